package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ArticleReplayEntity;
import com.teltatra.teltatra.event.AriticleReplyEvent;
import com.teltatra.teltatra.glide_imgloader.GlideCircleTransform;
import com.teltatra.teltatra.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Row for one reply under an article review. The adapter can collapse a row through isShow without
 * removing it from the list.
 */
public class ArticleReviewTwoHolder extends RecyclerView.ViewHolder  {
    private ImageView picImg;
    private TextView nameTv;
    private TextView timeTv;
    private TextView replyContentTv;
    private TextView replyTv;
    private View view;
    private Context mContext;

    public ArticleReviewTwoHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        mContext = itemView.getContext();
        picImg =itemView.findViewById(R.id.img_pic);
        nameTv =itemView.findViewById(R.id.tv_review_name);
        replyTv =itemView.findViewById(R.id.tv_reply);
        timeTv =itemView.findViewById(R.id.tv_time);
        replyContentTv =itemView.findViewById(R.id.tv_reply_content);
    }

    /**
     * Does nothing when data is null.
     */
    public void bindHolder(final ArticleReplayEntity data, final int position){
        if(data != null){
            boolean isShow = data.isShow();
            // A recycled row may come from a hidden one, so a shown row has to restore
            // WRAP_CONTENT/MATCH_PARENT. A hidden row is sized 0x0 as well as GONE, so it takes no
            // space in the list.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (isShow) {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            // Reassigning the params makes the size change take effect on the next layout.
            itemView.setLayoutParams(layoutParams);

            // Avatar is cropped to a circle. The same small mipmap serves as placeholder and error
            // image.
            Glide.with(mContext)
                    .load(data.getMember_avatar_url())
                    .centerCrop()
                    .placeholder(R.mipmap.comment_imageyfj_small)
                    .error(R.mipmap.comment_imageyfj_small)
                    .transform(new GlideCircleTransform(mContext))
                    .crossFade()
                    .diskCacheStrategy( DiskCacheStrategy.ALL)
                    .into(picImg);
            // Review type "2" shows the author name in pink, any other type in grey.
            if("2".equals(data.getReview_type())){
                nameTv.setTextColor(Color.parseColor("#FF7198"));
            }else{
                nameTv.setTextColor(Color.parseColor("#999999"));
            }
            nameTv.setText(data.getMember_name());

            // The span calls below append to the current text. Clearing first keeps a recycled
            // view from showing the previous reply.
            replyContentTv.setText("");
            // When there is a replied-to name, the text becomes "回复" + name + "：" + content, e.g.
            // "回复A：好的". Without one, only the content is shown.
            if(!TextUtils.isEmpty(data.getReplay_name())){
                // Same colour rule as the author name: pink for type "2", otherwise green.
                if("2".equals(data.getReplay_review_type())){
                    SpannableStringTextViewUtil.addForeColorSpan(replyContentTv,"回复",0,"回复".length(),"#999999");
                    SpannableStringTextViewUtil.addForeColorSpan(replyContentTv,data.getReplay_name(),0,data.getReplay_name().length(),"#FF7198");
                    SpannableStringTextViewUtil.addForeColorSpan(replyContentTv,"：",0,"：".length(),"#999999");
                }else{
                    SpannableStringTextViewUtil.addForeColorSpan(replyContentTv,"回复",0,"回复".length(),"#999999");
                    SpannableStringTextViewUtil.addForeColorSpan(replyContentTv,data.getReplay_name(),0,data.getReplay_name().length(),"#96b878");
                    SpannableStringTextViewUtil.addForeColorSpan(replyContentTv,"：",0,"：".length(),"#999999");
                }
            }
            SpannableStringTextViewUtil.addForeColorSpan(replyContentTv,data.getReview_content(),0,data.getReview_content().length(),"#666666");

            timeTv.setText(data.getFormat_gmt_create());

            // Set on every bind so the listener captures this row's entity and position.
            replyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores rapid repeat taps.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Sticky, so a subscriber that registers after the tap still gets the reply
                    // target: review id, author name and position.
                    EventBus.getDefault().postSticky(new AriticleReplyEvent(data.getReview_id(), data.getMember_name(), position));
                }
            });
        }
    }
}
