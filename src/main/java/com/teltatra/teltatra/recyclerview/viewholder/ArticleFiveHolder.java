/*
 * Binds the review-prompt row of an article. It shows the article's prompt text and makes the row
 * open the review screen for that article.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ArticleReviewActivity;
import com.teltatra.teltatra.bean.ArticleEntity;
import com.teltatra.teltatra.utils.ClickUtils;

public class ArticleFiveHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private ImageView picImg;
    private TextView evalTipTv;
    private LinearLayout layout;

    public ArticleFiveHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        layout = (LinearLayout) itemView.findViewById(R.id.layout_eval);
        evalTipTv = (TextView) itemView.findViewById(R.id.tv_eval_tip);
        picImg = (ImageView) itemView.findViewById(R.id.img_pic);
    }

    public void bindHolder(final ArticleEntity data) {
        if (data != null) {
            String review_text_prompt = data.getReview_text_prompt();
            // An empty prompt skips setText, so the row keeps the layout's own text or the text
            // from a previous bind.
            if(!TextUtils.isEmpty(review_text_prompt)) {
                evalTipTv.setText(review_text_prompt);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that ClickUtils.isFastClick flags as too quick is ignored.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    Intent it = new Intent(mContext, ArticleReviewActivity.class);
                    it.putExtra("recommend_id",data.getRecommend_id());
                    // This passes true, unlike the footer link in ArticleEightHolder, which opens
                    // the same screen with false. The recommend id comes from the entity captured
                    // when the listener was set.
                    it.putExtra("isOpenKey",true);
                    mContext.startActivity(it);
                }
            });

        }
    }
}
