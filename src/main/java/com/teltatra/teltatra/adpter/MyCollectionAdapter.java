/*
 * Feeds a RecyclerView with collection items followed by an optional footer, or with an
 * empty-state view when there are no items. getItemViewType picks the type from the position and
 * list size, and onCreateViewHolder inflates the matching layout. onBindViewHolder then hands each
 * item plus the isShow flag to MyCollectionHolder, or the footer data to FooterHolder. Each
 * refresh method updates the list or footer and then issues the matching notify call.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.MyCollectionData;
import com.teltatra.teltatra.recyclerview.viewholder.FooterHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MyCollectionEmptyHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MyCollectionHolder;

import java.util.ArrayList;

public class MyCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //数据源
    private ArrayList<MyCollectionData> mDatas;
    private FooterData footerData;
    /**
     * Passed to every item bind; only reflashData changes it.
     */
    private boolean isShow = false;
    /**
     * Set only in the constructor: 1 if a footer was supplied, otherwise 0. reflashFooterView does
     * not change it.
     */
    private int footerCount = 0;
    private LayoutInflater inflater;

    public MyCollectionAdapter(Context context, ArrayList<MyCollectionData> mDatas, FooterData footerData) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.footerData = footerData;
        footerCount = footerData != null ? 1 : 0;
    }

    /**
     * 刷新footer
     *
     * @param footerData
     */
    public void reflashFooterView(FooterData footerData) {
        this.footerData = footerData;
        // The footer always occupies the last adapter position, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 刷新Data
     *
     * @param datas
     * @param isShow
     */
    public void reflashData(ArrayList<MyCollectionData> datas, boolean isShow) {
        this.isShow = isShow;
        this.mDatas = datas;
        notifyDataSetChanged();

    }

    /**
     * 刷新ItemData
     *
     * @param position
     * @param myCollectionData
     */
    public void reflashItemData(int position, MyCollectionData myCollectionData) {
        // Replaces the entry in place and notifies with the new item as payload, leaving the list
        // size and the other rows untouched; position must lie inside the list.
        mDatas.set(position, myCollectionData);
        notifyItemChanged(position, myCollectionData);
    }

    /**
     * 删除数据
     * @param positionList
     */
    public void delItemData(ArrayList<Integer> positionList) {
        // Positions are applied one by one against the shrinking list, so each later position
        // refers to indices after earlier removals. Removing [1, 3] from five items deletes the
        // original items 1 and 4. Out-of-range positions are skipped.
        for (int position:positionList){
            if (position >= 0 && position < mDatas.size()) {
                mDatas.remove(position);
                notifyItemRemoved(position);
                // When the removed row was not the last one, the row that slid into its index is
                // also rebound.
                if (position != mDatas.size()) {
                    notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ONE:
                holder = new MyCollectionHolder(inflater.inflate(R.layout.activity_mycollection_item, parent, false));
                break;
            case TYPE_TWO:
                holder = new FooterHolder(inflater.inflate(R.layout.layout_footer, parent, false));
                break;
            case TYPE_THREE:
                holder = new MyCollectionEmptyHolder(inflater.inflate(R.layout.activity_mycoll_empty, parent, false));
                break;
        }
        return holder;
    }

    /**
     * 数据绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty-state type needs no data, so it has no case here.
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                ((MyCollectionHolder) holder).bindHolder(mDatas.get(position),isShow);
                break;
            case TYPE_TWO:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With an empty list and a footer this returns 1, and getItemViewType maps that single
        // position to the empty-state type rather than the footer.
        return mDatas.size() + footerCount;
    }

    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;

    /**
     * 确定Item类型
     *
     * @param position
     */
    @Override
    public int getItemViewType(int position) {
        // A null or empty list makes every position the empty view. Otherwise any position at or
        // past the data size is the footer, e.g. position 5 of five items.
        if (mDatas != null && mDatas.size() > 0) {
            if (position >= mDatas.size()) {
                return TYPE_TWO;
            }
            return TYPE_ONE;
        } else {
            return TYPE_THREE;
        }
    }
}
