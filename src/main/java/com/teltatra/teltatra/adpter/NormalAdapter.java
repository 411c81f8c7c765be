/*
 * RecyclerView adapter that shows a list of NormalBean coupons, each row a NormalHolder inflated
 * from the normal coupon item layout. It keeps its own copy of the list, filled by the constructor
 * and refilled by flashData, and leaves the display of each row to NormalHolder.bindHolder.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.NormalBean;
import com.teltatra.teltatra.recyclerview.viewholder.NormalHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通优惠券的adapter
 */
public class NormalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<NormalBean> mDatas;

    public NormalAdapter(Context context, List<NormalBean> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The rows are copied into a new list, so later changes to the caller's list do not reach
        // the adapter.
        this.mDatas = new ArrayList<>();
        mDatas.addAll(data);
    }

    /**
     * Only the contents are swapped here, so the caller has to notify the adapter afterwards
     * before the RecyclerView redraws.
     */
    public void flashData(List<NormalBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalHolder(inflater.inflate(R.layout.fragment_coupon_item_normal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NormalHolder) holder).bindHolder(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
