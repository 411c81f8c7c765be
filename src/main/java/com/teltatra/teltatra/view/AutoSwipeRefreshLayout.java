/*
 * Makes a SwipeRefreshLayout remember its refresh listener, so autoRefresh can show the spinner
 * and run the same callback that a pull would run.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 可手动触发刷新的SwipeRefreshLayout
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener mRefreshListener;

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Kept because setRefreshing(true) alone does not call the listener, so autoRefresh has to
        // call it directly.
        mRefreshListener = listener;
    }

    /**
     * 自动刷新：显示刷新圈并回调 onRefresh，如同用户下拉了一次
     */
    public void autoRefresh() {
        setRefreshing(true);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }
}
