/*
 * Feeds a RecyclerView with the goods of an article: every position gets one ArticleGoodHolder
 * built on the product row layout, and onBindViewHolder hands that holder the item to draw. The
 * list is held by reference and swapped through reflashData, which refreshes the whole list.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ArticleContentItemEntity;
import com.teltatra.teltatra.recyclerview.viewholder.ArticleGoodHolder;

import java.util.ArrayList;

/**
 * 文章中商品列表的适配器（ArticleGoodPopuWindow）
 */
public class ArticleGoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<ArticleContentItemEntity> mDatas;

    public ArticleGoodAdapter(Context context, ArrayList<ArticleContentItemEntity> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<ArticleContentItemEntity> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleGoodHolder(inflater.inflate(R.layout.product_lv_item, parent, false));
    }

    /**
     * The cast always holds because onCreateViewHolder creates only ArticleGoodHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ArticleGoodHolder) holder).bindHolder(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
