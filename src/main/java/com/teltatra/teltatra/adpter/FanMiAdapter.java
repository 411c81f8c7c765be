/*
 * Shows FanMiData rows in a RecyclerView, followed by at most one footer row. Positions below the
 * data size are data rows, and the next position is the footer. footerCount is decided once in the
 * constructor from whether a footer was given; the refresh methods change the data or the footer
 * object but never footerCount.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FanMiData;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.recyclerview.viewholder.FanMiHolder;
import com.teltatra.teltatra.recyclerview.viewholder.FooterHolder;

import java.util.ArrayList;

public class FanMiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ONE = 0x01;
    private static final int TYPE_TWO = 0x02;  // footer
    private int footerCount = 0;
    private LayoutInflater inflater;
    private ArrayList<FanMiData> mDatas = null;
    private FooterData footerData;

    public FanMiAdapter(Context context, ArrayList<FanMiData> mDatas, FooterData footerData){
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.footerData = footerData;
        // If no footer is passed here, getItemCount never includes a footer row.
        footerCount = this.footerData != null ? 1 : 0;
    }

    public void reflashFooterView(FooterData footerData){
        this.footerData = footerData;
        // The footer is the last position. For example, with 10 rows and a footer the count is 11,
        // so position 10 is refreshed.
        notifyItemChanged(getItemCount() -1);
    }

    public void reflashData(ArrayList<FanMiData> mDatas){
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * index must be inside mDatas, otherwise ArrayList.set throws. The new object is also passed
     * as a payload, but only the two-argument onBindViewHolder is overridden, so the row is fully
     * rebound.
     */
    public void reflashItemData(int index, FanMiData fanMiData){
        mDatas.set(index, fanMiData);
        notifyItemChanged(index, fanMiData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_ONE and TYPE_TWO ever come from getItemViewType, so each real view type gets a
        // holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_ONE:
                holder = new FanMiHolder(inflater.inflate(R.layout.fragment_fanmi_item, parent, false));
                break;
            case TYPE_TWO:
                holder = new FooterHolder(inflater.inflate(R.layout.layout_footer, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case TYPE_ONE:
                ((FanMiHolder)holder).bindHolder(mDatas.get(position));
                break;
            case TYPE_TWO:
                ((FooterHolder)holder).bindHolder(footerData);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 data rows, positions 0 to 9 give TYPE_ONE and position 10 gives the footer type.
        if(position >= mDatas.size()){
            return TYPE_TWO;
        }else{
            return TYPE_ONE;
        }
    }
}
