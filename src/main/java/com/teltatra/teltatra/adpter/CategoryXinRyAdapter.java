/*
 * RecyclerView adapter for a goods list with an optional footer row at the end. Positions inside
 * the list take their type from each Goods' getType, and positions past the list are the footer.
 * onCreateViewHolder and onBindViewHolder use that type to make and fill either a
 * CategoryXinHolder or a FooterHolder. Whether a footer exists is fixed by the constructor, and
 * the two refresh methods replace the goods or the footer data.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.recyclerview.viewholder.CategoryXinHolder;
import com.teltatra.teltatra.recyclerview.viewholder.FooterHolder;

import java.util.ArrayList;

/**
 * 分类心的recyclerview的列表适配器
 */

public class CategoryXinRyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Type 2 is the footer; a Goods whose getType returns 2 would take the footer path and be
     * bound with footerData.
     */
    public static final int CATEGORYXIN_RY_TYPE_ONE = 1;
    public static final int CATEGORYXIN_RY_TYPE_TWO = 2;
    private LayoutInflater inflater;
    private ArrayList<Goods> mDatas;
    private FooterData footerData;
    private int footerCount = 0;
    public CategoryXinRyAdapter(Context context,ArrayList<Goods> mDatas,FooterData footerData){
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.footerData = footerData;
        // Fixed here as 1 with footer data, else 0; later refreshes don't change it.
        footerCount = (footerData != null) ? 1 : 0;
    }
    /**
     * Redraws only the last row, the footer when one exists; with 20 goods plus a footer that is
     * position 20.
     */
    public void reflashFooterView(FooterData footerData){
        this.footerData = footerData;
        notifyItemChanged(getItemCount() - 1);
    }
    public void reflashData(ArrayList<Goods> mDatas){
        this.mDatas = mDatas;
        this.notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case CATEGORYXIN_RY_TYPE_ONE:
                holder = new CategoryXinHolder(inflater.inflate(R.layout.activity_categoryxin_ry_item,parent,false));
                break;
            case CATEGORYXIN_RY_TYPE_TWO:
                holder = new FooterHolder(inflater.inflate(R.layout.layout_footer, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
            case CATEGORYXIN_RY_TYPE_ONE:
                CategoryXinHolder categoryXinHolder = (CategoryXinHolder) holder;
                // This branch is reached only for positions below the list size, so the get stays
                // in range.
                categoryXinHolder.onBind(mDatas.get(position));
                break;
            case CATEGORYXIN_RY_TYPE_TWO:
                FooterHolder mFooterHolder = (FooterHolder) holder;
                mFooterHolder.bindHolder(this.footerData);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 goods and a footer there are 21 rows, and position 20 returns type 2 without
        // reading the list.
        if (position >= mDatas.size()) {
            return CATEGORYXIN_RY_TYPE_TWO;
        } else {
            return mDatas.get(position).getType();
        }
    }
}
