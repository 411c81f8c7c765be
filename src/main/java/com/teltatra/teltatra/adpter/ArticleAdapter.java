/*
 * Displays an article detail page as a RecyclerView of mixed rows. Each ArticleEntity carries a
 * type code from 1 to 8 that picks both the layout and the holder class. getItemViewType reads
 * that code, onCreateViewHolder maps it to one of eight layouts, and onBindViewHolder maps the
 * same code to the part of the entity that holder needs. Types two and three both bind an
 * ArticleContentEntity, giving that content two row designs. reflashTop refreshes the first row
 * alone without redrawing the list.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ArticleData;
import com.teltatra.teltatra.bean.ArticleEntity;
import com.teltatra.teltatra.recyclerview.viewholder.ArticleEightHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ArticleFiveHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ArticleFourHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ArticleOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ArticleSevenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ArticleSixHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ArticleThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ArticleTwoHolder;

import java.util.ArrayList;

/**
 * Description: 文章详情activity对应的适配器，针对商品推荐类型中的ArticleContentEntity类型使用了两个类来进行显示
 */
public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type codes; each must match the value ArticleEntity.getType() returns for the rows that
     * use that layout.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    private LayoutInflater inflater;
    private ArrayList<ArticleEntity> mDatas;

    public ArticleAdapter(Context context, ArrayList<ArticleEntity> datas){
        this.inflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    /**
     * Takes the caller's list as the new backing list and redraws every row.
     */
    public void reflashData(ArrayList<ArticleEntity> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Only the two-argument onBindViewHolder is overridden, and RecyclerView's default
     * three-argument version forwards to it. Row 0 is therefore rebound from mDatas.get(0), and
     * the data argument travels only as the change payload.
     */
    public void reflashTop(ArticleData data) {
        notifyItemChanged(0,data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Example: an entity whose getType() returns 6 gets activity_article_item_six inside an
        // ArticleSixHolder.
        switch (viewType) {
            case TYPE_ONE:
                holder = new ArticleOneHolder(inflater.inflate(R.layout.activity_article_item_one, parent,false));
                break;
            case TYPE_TWO:
                holder = new ArticleTwoHolder(inflater.inflate(R.layout.activity_article_item_two, parent,false));
                break;
            case TYPE_THREE:
                holder = new ArticleThreeHolder(inflater.inflate(R.layout.activity_article_item_three, parent,false));
                break;
            case TYPE_FOUR:
                holder = new ArticleFourHolder(inflater.inflate(R.layout.activity_article_item_four, parent,false));
                break;
            case TYPE_FIVE:
                holder = new ArticleFiveHolder(inflater.inflate(R.layout.activity_article_item_five, parent,false));
                break;
            case TYPE_SIX:
                holder = new ArticleSixHolder(inflater.inflate(R.layout.activity_article_item_six, parent,false));
                break;
            case TYPE_SEVEN:
                holder = new ArticleSevenHolder(inflater.inflate(R.layout.activity_article_item_seven, parent,false));
                break;
            case TYPE_EIGHT:
                holder = new ArticleEightHolder(inflater.inflate(R.layout.activity_article_item_eight, parent,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the same code used at creation, so each cast below matches the holder built
        // for that code as long as the entity's type is unchanged in between.
        switch (getItemViewType(position)) {
            // Types one and eight both bind the entity's ArticleData, each in its own layout.
            case TYPE_ONE:
                ((ArticleOneHolder)holder).bindHolder(mDatas.get(position).getArticleData());
                break;
            case TYPE_TWO:
                ((ArticleTwoHolder)holder).bindHolder(mDatas.get(position).getArticleContentEntity());
                break;
            case TYPE_THREE:
                ((ArticleThreeHolder)holder).bindHolder(mDatas.get(position).getArticleContentEntity());
                break;
            case TYPE_FOUR:
                ((ArticleFourHolder)holder).bindHolder(mDatas.get(position).getArticleContentItemEntity());
                break;
            // Type five is the only holder given the whole entity rather than one part of it.
            case TYPE_FIVE:
                ((ArticleFiveHolder)holder).bindHolder(mDatas.get(position));
                break;
            case TYPE_SIX:
                ((ArticleSixHolder)holder).bindHolder(mDatas.get(position).getArticleReviewEntity());
                break;
            case TYPE_SEVEN:
                ((ArticleSevenHolder)holder).bindHolder(mDatas.get(position).getArticleReplayEntity());
                break;
            case TYPE_EIGHT:
                ((ArticleEightHolder)holder).bindHolder(mDatas.get(position).getArticleData());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entity's own code, so row order and types come entirely from whoever builds
        // mDatas.
        return mDatas.get(position).getType();
    }
}
