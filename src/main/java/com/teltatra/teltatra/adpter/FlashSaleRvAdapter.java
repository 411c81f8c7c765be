/*
 * Drives a RecyclerView of flash-sale rows followed by an optional footer: getItemViewType returns
 * each bean's own type for data positions and TYPE_FOOT past the end, onCreateViewHolder picks the
 * layout and holder for that type, and onBindViewHolder passes the bean or the footer data to the
 * holder. The row count is the data size plus one when a footer was given to the constructor.
 * setFlashData replaces the items wholesale, while reflashFooterView updates just the last row.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FlashSaleBean;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.recyclerview.viewholder.FlashSaleOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.FlashSaleTwoHolder;
import com.teltatra.teltatra.recyclerview.viewholder.FooterHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢购列表：FlashSaleBean.getType() 为 1 是抢购活动，2 是抢购商品，3 是活动与商品之间的分隔；
 * 数据之后跟一个加载更多的footer
 */
public class FlashSaleRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    /**
     * Must differ from every data type, since getItemViewType returns it for the footer position.
     */
    public static final int TYPE_FOOT = 111;

    /**
     * Set only in the constructor, so the footer row exists only if footerData was non-null there.
     */
    private int footerCount = 0;
    /**
     * The adapter keeps its own list; the constructor and setFlashData copy the items in.
     */
    private List<FlashSaleBean> mDatas = new ArrayList<>();
    private LayoutInflater inflater;
    private FooterData footerData;

    /**
     * Later edits to the caller's list are not seen here until the list is passed to setFlashData.
     */
    public FlashSaleRvAdapter(Context context, List<FlashSaleBean> datas, FooterData footerData) {
        inflater = LayoutInflater.from(context);
        mDatas.addAll(datas);
        this.footerData = footerData;
        footerCount = this.footerData == null ? 0 : 1;
    }

    /**
     * 刷新底部
     */
    public void reflashFooterView(FooterData footerData) {
        this.footerData = footerData;
        // The footer is the last position, getItemCount() - 1, so when a footer exists only that
        // row is rebound with the new footer data.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setFlashData(List<FlashSaleBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        // A full refresh, since both the number and the types of rows can change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each of the four types gets its own layout and holder; TYPE_TWO reuses the product row
        // layout used by the goods lists.
        switch (viewType) {
            case TYPE_ONE:
                viewHolder = new FlashSaleOneHolder(inflater.inflate(R.layout.fragment_main_ryitem_seven_itemthree, parent, false));
                break;
            case TYPE_TWO:
                viewHolder = new FlashSaleTwoHolder(inflater.inflate(R.layout.product_lv_item, parent, false));
                break;
            case TYPE_THREE:
                // The separator shows nothing of its own, so a plain holder is enough.
                View lineView = inflater.inflate(R.layout.item_flashsale_line, parent, false);
                viewHolder = new RecyclerView.ViewHolder(lineView) {
                };
                break;
            case TYPE_FOOT:
                viewHolder = new FooterHolder(inflater.inflate(R.layout.layout_footer, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so each cast matches the holder
        // onCreateViewHolder built for it; separator rows fall to the default branch and need no
        // binding.
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                ((FlashSaleOneHolder) holder).bindHolder(mDatas.get(position));
                break;
            case TYPE_TWO:
                ((FlashSaleTwoHolder) holder).bindHolder(mDatas.get(position));
                break;
            case TYPE_FOOT:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the data size is the footer; with 4 beans and a footer,
        // getItemCount is 5 and position 4 returns TYPE_FOOT.
        if (position >= mDatas.size()) {
            return TYPE_FOOT;
        }
        return mDatas.get(position).getType();
    }
}
