/*
 * Feeds a RecyclerView with a mixed list of brand entries, each choosing its own layout through
 * its type code, plus an optional footer row after the last entry. getItemViewType turns a
 * position into a type. onCreateViewHolder inflates the layout and holder for that type, and
 * onBindViewHolder casts the holder back by the same type. It then binds either the entry at that
 * position or the footer data. The footer exists only when a FooterData was passed to the
 * constructor, and the list and footer data can later be replaced through the two refresh methods.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.BrandInfoData;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.recyclerview.viewholder.BrandInfoFourHolder;
import com.teltatra.teltatra.recyclerview.viewholder.BrandInfoItemHolder;
import com.teltatra.teltatra.recyclerview.viewholder.BrandInfoOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.BrandInfoServenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.BrandInfoThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.BrandInfoTwoHolder;
import com.teltatra.teltatra.recyclerview.viewholder.FooterHolder;

import java.util.ArrayList;

/**
 * 品牌街的列表适配器
 */

public class BrandInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Type codes shared by getItemViewType and both switches; entries must return one of them from
     * getType, and 6 is the code given to the footer row.
     */
    public static final int BRANDINFO_ITEM_ONE = 1;
    public static final int BRANDINFO_ITEM_TWO = 2;
    public static final int BRANDINFO_ITEM_THREE = 3;
    public static final int BRANDINFO_ITEM_FOUR = 4;
    public static final int BRANDINFO_ITEM_FIVE = 5;
    public static final int BRANDINFO_ITEM_SIX = 6; // 底部加载提示文字
    public static final int BRANDINFO_ITEM_SERVEN = 7;

    private LayoutInflater inflater;
    private ArrayList<BrandInfoData> mDatas;
    private FooterData footerData;
    /**
     * Set once in the constructor to 1 when a footer was given, else 0; it is added to the row
     * count, and neither refresh method changes it.
     */
    private int footerCount = 0;
    public BrandInfoAdapter(Context context, ArrayList<BrandInfoData> mDatas,FooterData footerData){
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.footerData = footerData;
        footerCount = (footerData != null) ? 1 : 0;
    }
    /**
     * Replaces the footer data and redraws only the last row, which is the footer when footerCount
     * is 1; with 10 entries that is position 10.
     */
    public void reflashFooterView(FooterData footerData){
        this.footerData = footerData;
        notifyItemChanged(getItemCount() - 1);
    }
    /**
     * Swaps in the new list and redraws every row; whether a footer row exists still depends on
     * the constructor.
     */
    public void reflashData(ArrayList<BrandInfoData> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType missing from the switch leaves this null and returns it.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case BRANDINFO_ITEM_ONE:
                holder = new BrandInfoOneHolder(inflater.inflate(R.layout.activity_brandinfo_item_one,parent,false));
                break;
            case BRANDINFO_ITEM_TWO:
                holder = new BrandInfoTwoHolder(inflater.inflate(R.layout.activity_brandinfo_item_two,parent,false));
                break;
            case BRANDINFO_ITEM_THREE:
                holder = new BrandInfoThreeHolder(inflater.inflate(R.layout.activity_brandinfo_item_three,parent,false));
                break;
            case BRANDINFO_ITEM_FOUR:
                holder = new BrandInfoFourHolder(inflater.inflate(R.layout.activity_brandinfo_item_four,parent,false));
                break;
            // Type 7 inflates the layout named five and type 5 inflates the ry_item layout, so
            // constant names and layout names don't line up.
            case BRANDINFO_ITEM_SERVEN:
                holder = new BrandInfoServenHolder(inflater.inflate(R.layout.activity_brandinfo_item_five,parent,false));
                break;
            case BRANDINFO_ITEM_FIVE:
                holder = new BrandInfoItemHolder(inflater.inflate(R.layout.activity_brandinfo_ry_item,parent,false));
                break;
            case BRANDINFO_ITEM_SIX:
                holder = new FooterHolder(inflater.inflate(R.layout.layout_footer, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position so each cast below matches the holder that
        // onCreateViewHolder made for that type.
        int viewType = getItemViewType(position);
        switch (viewType){
            case BRANDINFO_ITEM_ONE:
                BrandInfoOneHolder mBrandInfoOneHolder = (BrandInfoOneHolder) holder;
                mBrandInfoOneHolder.onBind(mDatas.get(position));
                break;
            case BRANDINFO_ITEM_TWO:
                BrandInfoTwoHolder mBrandInfoTwoHolder = (BrandInfoTwoHolder) holder;
                mBrandInfoTwoHolder.onBind(mDatas.get(position));
                break;
            case BRANDINFO_ITEM_THREE:
                BrandInfoThreeHolder mBrandInfoThreeHolder= (BrandInfoThreeHolder) holder;
                mBrandInfoThreeHolder.onBind(mDatas.get(position));
                break;
            case BRANDINFO_ITEM_FIVE:
                BrandInfoItemHolder mBrandInfoItemHolder = (BrandInfoItemHolder) holder;
                mBrandInfoItemHolder.onBind(mDatas.get(position));
                break;
            case BRANDINFO_ITEM_SERVEN:
                BrandInfoServenHolder mBrandInfoServenHolder= (BrandInfoServenHolder) holder;
                mBrandInfoServenHolder.onBind(mDatas.get(position));
                break;
            // The footer position has no entry in mDatas, so it binds footerData instead of
            // reading the list.
            case BRANDINFO_ITEM_SIX:
                FooterHolder mFooterHolder = (FooterHolder) holder;
                mFooterHolder.bindHolder(this.footerData);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // With 10 entries and a footer this gives 11 rows.
        return mDatas.size() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the list size is the footer; with 10 entries, position 10
        // returns 6 without touching the list.
        if (position >= mDatas.size()) {
            return BRANDINFO_ITEM_SIX;
        } else {
            return mDatas.get(position).getType();
        }
    }


}
