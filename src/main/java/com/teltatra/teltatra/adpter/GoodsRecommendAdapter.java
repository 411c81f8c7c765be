/*
 * Shows a list of Goods in a RecyclerView, followed by an optional footer row. The goods at
 * position 0 gets its own layout and holder, every later goods shares a second one, and any
 * position past the goods list is the footer. getItemViewType decides the row kind from the
 * position alone, and both onCreateViewHolder and onBindViewHolder switch on that result, so the
 * three methods must agree. The goods list is kept by reference, so reflashData swaps in the
 * caller's list directly.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.recyclerview.viewholder.FooterHolder;
import com.teltatra.teltatra.recyclerview.viewholder.GoodsRecommendOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.GoodsRecommendTwoHolder;

import java.util.ArrayList;

public class GoodsRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds: TYPE_ONE for the first goods, TYPE_TWO for the rest, TYPE_THREE for the footer.
     * The values only need to differ from each other.
     */
    private final int TYPE_ONE = 1;
    private final int TYPE_TWO = 2;
    private final int TYPE_THREE = 3;

    private LayoutInflater inflater;
    private ArrayList<Goods> mDatas;
    private FooterData footerData;
    /**
     * Either 0 or 1, and added to the goods count in getItemCount. It is only set in the
     * constructor, so reflashFooterView never changes whether a footer row exists.
     */
    private int footerCount = 0;

    /**
     * constructors
     */
    public GoodsRecommendAdapter(Context context,
                                 ArrayList<Goods> datas,
                                 FooterData footerData) {

        this.inflater = LayoutInflater.from(context);
        mDatas = datas;
        this.footerData = footerData;
        // A footer row exists only when footer data was passed in. For example, 4 goods with a
        // footer give 5 rows, and 4 goods with null give 4.
        footerCount = this.footerData == null ? 0 : 1;
    }

    /**
     * 刷新底部
     *
     * @param footerData
     */
    public void reflashFooterView(FooterData footerData) {
        this.footerData = footerData;
        // The footer is always the last row. With 5 goods plus a footer, getItemCount() is 6, so
        // position 5 is rebound with the new data.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 全部刷新
     *
     * @param datas
     */
    public void reflashData(ArrayList<Goods> datas) {
        mDatas = datas;
        // The whole list may have changed size and order, so every row is rebound instead of a
        // single range.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ONE:
                viewHolder = new GoodsRecommendOneHolder(inflater.inflate(R.layout.fragment_main_ryitem_fourteen_one,
                        parent, false));
                break;
            case TYPE_TWO:
                viewHolder = new GoodsRecommendTwoHolder(inflater.inflate(R.layout.fragment_main_ryitem_fourteen_item1,
                        parent, false));
                break;
            case TYPE_THREE:
                viewHolder = new FooterHolder(inflater.inflate(R.layout.layout_footer, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position. The casts below only succeed because
        // onCreateViewHolder built a holder for that same type.
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                ((GoodsRecommendOneHolder) holder).onBind(mDatas.get(position));
                break;
            case TYPE_TWO:
                ((GoodsRecommendTwoHolder) holder).onBind(mDatas.get(position));
                break;
            case TYPE_THREE:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one extra row after the goods. An empty goods list with a footer gives a
        // count of 1.
        return mDatas.size() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // This check runs before the position-0 check. With an empty goods list and a footer,
        // position 0 is 0 >= 0, so it becomes the footer, and mDatas.get is never called for it.
        if (position >= mDatas.size()){
            return TYPE_THREE;
        }

        if (position == 0){
            return TYPE_ONE;
        }

        return TYPE_TWO;
    }

}
