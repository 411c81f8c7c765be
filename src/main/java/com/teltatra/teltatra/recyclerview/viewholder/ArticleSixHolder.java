package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ArticleReviewEntity;
import com.teltatra.teltatra.event.CheckArticleReviewEvent;
import com.teltatra.teltatra.glide_imgloader.GlideCircleTransform;
import com.teltatra.teltatra.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Row for a top-level review. One shared listener serves both the review text and the reply
 * button.
 */
public class ArticleSixHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView picImg;
    private TextView nameTv;
    private TextView timeTv;
    private TextView reviewTv;
    private TextView replyTv;
    private Context mContext;

    /**
     * Copied from the entity on bind because the shared onClick has no access to data. They are
     * overwritten on each rebind, so a click always uses the latest bound review.
     */
    private int review_id;
    private String member_name;

    public ArticleSixHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        picImg =itemView.findViewById(R.id.img_pic);
        nameTv =itemView.findViewById(R.id.tv_review_name);
        replyTv =itemView.findViewById(R.id.tv_reply);
        timeTv =itemView.findViewById(R.id.tv_time);
        reviewTv =itemView.findViewById(R.id.tv_review);
    }

    /**
     * With null data the fields keep the values from the previous bind.
     */
    public void bindHolder(final ArticleReviewEntity data){
        if(data != null){
            review_id = data.getReview_id();
            member_name = data.getMember_name();
            Glide.with(mContext)
                    .load(data.getMember_avatar_url())
                    .centerCrop()
                    .placeholder(R.mipmap.comment_imageyfj_small)
                    .error(R.mipmap.comment_imageyfj_small)
                    .transform(new GlideCircleTransform(mContext))
                    .crossFade()
                    .diskCacheStrategy( DiskCacheStrategy.ALL)
                    .into(picImg);
            nameTv.setText(data.getMember_name());
            timeTv.setText(data.getFormat_gmt_create());
            reviewTv.setText(data.getReview_content());

            reviewTv.setOnClickListener(this);
            replyTv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Both views post the same event.
        switch (v.getId()) {
            case R.id.tv_reply:
            case R.id.tv_review:
                // review_id is passed twice because a top-level review is both the parent and the
                // target. The order matches ArticleSevenHolder: parent, target, name.
                EventBus.getDefault().postSticky(new CheckArticleReviewEvent(review_id,review_id, member_name));
                break;
        }
    }
}
