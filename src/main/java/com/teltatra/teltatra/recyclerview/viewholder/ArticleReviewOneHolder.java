/*
 * Binds a top-level article comment: a circular avatar, the author name, the time and the text,
 * plus a reply link. Tapping reply posts a sticky AriticleReplyEvent on the default EventBus. The
 * event carries the review id, the author name and the position given to bindHolder, and whatever
 * subscribes handles the reply input.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ReviewEntity;
import com.teltatra.teltatra.event.AriticleReplyEvent;
import com.teltatra.teltatra.glide_imgloader.GlideCircleTransform;
import com.teltatra.teltatra.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

//文章评论一级评论
public class ArticleReviewOneHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private ImageView picImg;
    private TextView nameTv, timeTv, reviewTv;
    private TextView replyTv;

    public ArticleReviewOneHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        picImg = (ImageView) itemView.findViewById(R.id.img_pic);
        nameTv = (TextView) itemView.findViewById(R.id.tv_review_name);
        replyTv = (TextView) itemView.findViewById(R.id.tv_reply);
        timeTv = (TextView) itemView.findViewById(R.id.tv_time);
        reviewTv = (TextView) itemView.findViewById(R.id.tv_review);
    }

    /**
     * position is the value the adapter passed when binding, and the listener captures it
     * unchanged.
     */
    public void bindHolder(final ReviewEntity data, final int position) {
        // A null review leaves the row as previously bound. The avatar is centre-cropped, made
        // circular by GlideCircleTransform and cached at every disk level. The small comment image
        // shows while it loads and on error.
        if (data != null) {
            //设置用户头像
            Glide.with(mContext).load(data.getMember_avatar_url()).centerCrop()
                    .placeholder(R.mipmap.comment_imageyfj_small)
                    .error(R.mipmap.comment_imageyfj_small)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(picImg);
            nameTv.setText(data.getMember_name());
            timeTv.setText(data.getFormat_gmt_create());
            reviewTv.setText(data.getReview_content());

            replyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps flagged by ClickUtils.isFastClick post nothing.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    EventBus.getDefault().postSticky(new AriticleReplyEvent(data.getReview_id(),data.getMember_name(),position));
                }
            });
        }
    }
}
