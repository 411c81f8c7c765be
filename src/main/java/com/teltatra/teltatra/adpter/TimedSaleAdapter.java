/*
 * Shows a timed-sale page as a RecyclerView whose rows come in three kinds, chosen by each
 * SeckillData item's type, followed by a footer row bound to FooterData. getItemViewType maps
 * positions inside the data to the item's own type and positions after it to the footer type.
 * onCreateViewHolder and onBindViewHolder switch on that type to build and fill the matching
 * holder. The group id is kept alongside the list and passed to the second row kind on bind.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.SeckillData;
import com.teltatra.teltatra.recyclerview.viewholder.FooterHolder;
import com.teltatra.teltatra.recyclerview.viewholder.TimedSaleOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.TimedSaleThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.TimedSaleTwoHolder;

import java.util.ArrayList;

public class TimedSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Item types 1 to 3 come from SeckillData.getType, and 4 marks the footer row.
     */
    public static final int TIMEDSALE_ONE=1;
    public static final int TIMEDSALE_TWO=2;
    public static final int TIMEDSALE_THREE=3;
    public static final int TIMEDSALE_FOUR=4;
    private LayoutInflater inflater;
    private ArrayList<SeckillData> mDatas;
    private FooterData footerData;
    /**
     * Set to 1 only when the constructor receives footer data; while it is 0, no position reaches
     * the footer type.
     */
    private int footerCount = 0;
    private String group_id;

    public TimedSaleAdapter(Context context, ArrayList<SeckillData> mDatas, String group_id, FooterData footerData) {
        inflater = LayoutInflater.from(context);
        this.mDatas =mDatas;
        this.group_id = group_id;
        this.footerData = footerData;
        footerCount = footerData != null ? 1 : 0;
    }
    public void reflashFooterView(FooterData footerData){
        this.footerData = footerData;
        // With a footer present, the last position is the footer, so only that row is rebound with
        // the new data and the sale rows are left as they are.
        notifyItemChanged(getItemCount()-1);
    }
    public void reflashData(ArrayList<SeckillData> mDatas,String group_id){
        this.mDatas =mDatas;
        this.group_id = group_id;
        // A full redraw is needed because the list and the group id passed to type-two rows may
        // both have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TIMEDSALE_ONE:
                holder = new TimedSaleOneHolder(inflater.inflate(R.layout.activity_timedsale_vh_one, parent, false));
                break;
            case TIMEDSALE_TWO:
                holder = new TimedSaleTwoHolder(inflater.inflate(R.layout.activity_timedsale_vh_two, parent, false));
                break;
            case TIMEDSALE_THREE:
                holder = new TimedSaleThreeHolder(inflater.inflate(R.layout.activity_timedsale_vh_three, parent, false));
                break;
            case TIMEDSALE_FOUR:
                holder = new FooterHolder(inflater.inflate(R.layout.layout_footer, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Types 1 to 3 read the item at this position. Type 4 ignores the list and binds the
        // footer data, at the position equal to the list size.
        int itemViewType = getItemViewType( position);
        switch (itemViewType){
            case TIMEDSALE_ONE:
                ((TimedSaleOneHolder)holder).bindHolder(mDatas.get(position));
                break;
            case TIMEDSALE_TWO:
                ((TimedSaleTwoHolder)holder).bindHolder(mDatas.get(position),group_id);
                break;
            case TIMEDSALE_THREE:
                ((TimedSaleThreeHolder)holder).bindHolder(mDatas.get(position));
                break;
            case TIMEDSALE_FOUR:
                ((FooterHolder)holder).bindHolder(footerData);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 8 sale items with footer data give 9 rows, with the footer at position 8.
        return mDatas.size()+footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data are the footer
        if (position >= mDatas.size()) {
            return TIMEDSALE_FOUR;
        }
        return mDatas.get(position).getType();
    }
}
