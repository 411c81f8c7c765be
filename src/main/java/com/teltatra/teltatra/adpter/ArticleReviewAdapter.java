/*
 * Shows a review thread as RecyclerView rows whose types come from each ReviewData, plus an
 * optional trailing footer row. footerCount is fixed in the constructor at 1 when a FooterData is
 * given and 0 otherwise, and getItemCount adds it to the list size. Any position at or past the
 * list size is the footer (TYPE_FOUR), bound with footerData. The other types pass their position
 * to the holder along with their data.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.ReviewData;
import com.teltatra.teltatra.recyclerview.viewholder.ArticleReviewOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ArticleReviewThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ArticleReviewTwoHolder;
import com.teltatra.teltatra.recyclerview.viewholder.FooterHolder;

import java.util.ArrayList;

/**
 * Description:  评论文章详情页面所使用的适配器
 */
public class ArticleReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    private LayoutInflater inflater;
    private ArrayList<ReviewData> mDatas;
    /**
     * Set once in the constructor; reflashFooterView replaces footerData but does not change this
     * count.
     */
    private int footerCount = 0;
    private FooterData footerData;

    public ArticleReviewAdapter(Context context, ArrayList<ReviewData> datas, FooterData footerData){
        this.inflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.footerData = footerData;
        if (this.footerData != null) {
            footerCount = 1;
        }
    }

    /**
     * The footer is the last row only when footerCount is 1. For example, with 5 reviews the count
     * is 6 and position 5 is rebound with the new footerData.
     */
    public void reflashFooterView(FooterData footerData) {
        this.footerData = footerData;
        notifyItemChanged(getItemCount() - 1);
    }

    public void reflashData(ArrayList<ReviewData> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * The caller must already have put the new item into datas at position, so the list and the
     * insert notice agree and the other rows keep their bindings.
     */
    public void notifyItemInsertData(ArrayList<ReviewData> datas,int position) {
        this.mDatas = datas;
        notifyItemInserted(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ONE:
                holder = new ArticleReviewOneHolder(inflater.inflate(R.layout.activity_article_review_item_one, parent,false));
                break;
            case TYPE_TWO:
                holder = new ArticleReviewTwoHolder(inflater.inflate(R.layout.activity_article_review_item_two, parent,false));
                break;
            case TYPE_THREE:
                holder = new ArticleReviewThreeHolder(inflater.inflate(R.layout.activity_article_review_item_three, parent,false));
                break;
            case TYPE_FOUR:
                holder = new FooterHolder(inflater.inflate(R.layout.layout_footer, parent,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                ((ArticleReviewOneHolder)holder).bindHolder(mDatas.get(position).getReviewEntity(),position);
                break;
            case TYPE_TWO:
                ((ArticleReviewTwoHolder)holder).bindHolder(mDatas.get(position).getArticleReplayEntity(),position);
                break;
            case TYPE_THREE:
                ((ArticleReviewThreeHolder)holder).bindHolder(mDatas.get(position),position);
                break;
            case TYPE_FOUR:
                ((FooterHolder)holder).bindHolder(footerData);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size()+footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 reviews, positions 0 to 2 use their item's getType(), and position 3,
        // present only with a footer, returns TYPE_FOUR.
        return position>=mDatas.size()?TYPE_FOUR:mDatas.get(position).getType();
    }
}
