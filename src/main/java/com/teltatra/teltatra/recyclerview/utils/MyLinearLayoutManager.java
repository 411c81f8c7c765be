package com.teltatra.teltatra.recyclerview.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager that survives a layout pass made while the adapter's list has already
 * changed but notify has not been called yet. The screens fill their lists in onNext and notify
 * later from a Handler message, so RecyclerView can meet that state and would otherwise throw
 * "Inconsistency detected". The next notify lays the list out again.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MyLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
