/*
 * Binds the article footer row. When the article has reviews, the row shows a link with the total
 * count that opens the full review list; otherwise the row is hidden.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ArticleReviewActivity;
import com.teltatra.teltatra.bean.ArticleData;
import com.teltatra.teltatra.utils.ClickUtils;

//文章底部
public class ArticleEightHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private LinearLayout layout;
    private TextView checkAllEval;


    public ArticleEightHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        layout = (LinearLayout) itemView.findViewById(R.id.layout);
        checkAllEval = (TextView) itemView.findViewById(R.id.tv_check_eval);

    }

    /**
     * A null article leaves the row as the last bind left it. A total of zero or below hides the
     * layout, so a recycled holder never shows an old count.
     */
    public void bindHolder(final ArticleData data) {
        if (data != null) {
            if(data.getReviewTotal() > 0) {
                layout.setVisibility(View.VISIBLE);
                checkAllEval.setText("查看全部评论（共"+data.getReviewTotal()+"条）");
                checkAllEval.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When ClickUtils.isFastClick reports true, the tap is dropped, so a quick
                        // double tap does not open the review screen twice.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        Intent it = new Intent(mContext, ArticleReviewActivity.class);
                        it.putExtra("recommend_id",data.getNew_items_recommend_id());
                        // This passes false, while the prompt row in ArticleFiveHolder opens the
                        // same screen with true.
                        it.putExtra("isOpenKey",false);
                        mContext.startActivity(it);
                    }
                });
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }
}
