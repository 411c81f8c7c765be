/*
 * Binds the "view all replies" row under a comment. The comment's isShowCheckReply flag decides
 * whether the row shows. A tap posts a sticky AriticleReplyAllShowEvent on the default EventBus
 * with the row's position.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ReviewData;
import com.teltatra.teltatra.bean.ReviewEntity;
import com.teltatra.teltatra.event.AriticleReplyAllShowEvent;
import com.teltatra.teltatra.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

//查看全部回复
public class ArticleReviewThreeHolder extends RecyclerView.ViewHolder {

    private TextView checkReplyTv;
    private Context mContext;
    private View view;

    public ArticleReviewThreeHolder(View itemView) {
        super(itemView);
        view = itemView;
        mContext = itemView.getContext();
        checkReplyTv = (TextView) itemView.findViewById(R.id.tv_check_reply);
    }

    public void bindHolder(final ReviewData data, final int position) {
        if (data != null) {
            final ReviewEntity reviewEntity = data.getReviewEntity();
            // A null ReviewData or comment leaves the visibility, size and text from the previous
            // bind.
            if (reviewEntity!= null) {
                //内部判断是否需要显示
                boolean showCheckReply = reviewEntity.isShowCheckReply();
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The hidden case sets GONE and also zeros the width and height so the row takes
                // no size in the list. The shown case must restore wrap-content height and full
                // width, because a recycled holder may still carry that zero size.
                if (showCheckReply) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView.setVisibility(View.GONE);
                    params.height = 0;
                    params.width = 0;
                }
                // params is the view's own object, but setting it again makes the layout apply the
                // new size.
                itemView.setLayoutParams(params);

                checkReplyTv.setText("查看"+reviewEntity.getReplay_total()+"条回复");
                checkReplyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        EventBus.getDefault().postSticky(new AriticleReplyAllShowEvent(position));
                    }
                });
            }

        }
    }
}
