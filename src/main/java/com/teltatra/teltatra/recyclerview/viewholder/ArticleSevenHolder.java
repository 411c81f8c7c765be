package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ArticleReplayEntity;
import com.teltatra.teltatra.event.CheckArticleReplyEvent;
import com.teltatra.teltatra.event.CheckArticleReviewEvent;
import com.teltatra.teltatra.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Summary row showing one reply and a "共N条回复" link that opens the full reply list.
 */
public class ArticleSevenHolder extends RecyclerView.ViewHolder {
    private TextView replyContentTv;
    private TextView checkMoreTv;
    private Context mContext;

    public ArticleSevenHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        replyContentTv =itemView.findViewById(R.id.tv_reply_content);
        checkMoreTv =itemView.findViewById(R.id.tv_check_more);
    }

    public void bindHolder(final ArticleReplayEntity data){
        if(data != null){
            // Author name plus "：" in the default colour, followed by the content appended in
            // #666666.
            replyContentTv.setText(data.getMember_name()+"：");
            SpannableStringTextViewUtil.addForeColorSpan(replyContentTv,data.getReview_content(),0,data.getReview_content().length(),"#666666");

            replyContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Carries the parent review id first, then this reply's own id and author
                    // name.
                    EventBus.getDefault().postSticky(new CheckArticleReviewEvent(data.getA_review_id(),data.getReview_id(), data.getMember_name()));
                }
            });

            // e.g. replay_total 5 gives "共5条回复".
            checkMoreTv.setText("共"+data.getReplay_total()+"条回复");
            checkMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Only the parent review id and false are sent.
                    EventBus.getDefault().postSticky(new CheckArticleReplyEvent(data.getA_review_id(),false));
                }
            });
        }
    }
}
