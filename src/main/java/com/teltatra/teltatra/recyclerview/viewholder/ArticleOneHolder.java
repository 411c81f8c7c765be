/*
 * Binds the article header: the cover image, the like count and like state, the title, the
 * subtitle and gray label tags. Tapping the like text posts a sticky ArticleZanEvent on the
 * default EventBus. The event carries nothing about the article, so whatever handles it works from
 * its own state.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.zflowlayout.FlowLayout;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ArticleData;
import com.teltatra.teltatra.event.ArticleZanEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

//文章头部
public class ArticleOneHolder extends RecyclerView.ViewHolder {
    private ImageView topImg;
    private TextView zanTv, timeTv,titleTv, descTv;
    private FlowLayout flowLayout;
    private Context context;

    public ArticleOneHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        topImg = (ImageView) itemView.findViewById(R.id.img_top);
        zanTv = (TextView) itemView.findViewById(R.id.tv_zan);
        timeTv = (TextView) itemView.findViewById(R.id.tv_time);
        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        descTv = (TextView) itemView.findViewById(R.id.tv_desc);
        flowLayout = (FlowLayout) itemView.findViewById(R.id.flowlayout);
    }

    /**
     * data is used without a null check, so the caller must pass a loaded article.
     */
    public void bindHolder(final ArticleData data) {
        //设置图片
        PicassoUtil.getPicasso().load(data.getFormat_entry_pic_url()).placeholder(R.mipmap.init_subject_img).error(R.mipmap.init_subject_img).fit().into(topImg);
        //设置赞
        if(data.getDig_total() <= 0) {
            // A count of zero or below shows the word "点赞" instead of a number. A count of 5 shows
            // "5".
            zanTv.setText("点赞");
        } else {
            zanTv.setText(data.getDig_total() + "");
        }

        //设置是否已赞的图标
        if (data.getIs_dig() == 0) {
            // Only an Is_dig value of 0 gives the unliked icon; any other value, such as 1, gives
            // the checked one. The icon sits at the start of the text at its intrinsic size.
            zanTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.like_default), null, null, null);
        } else {
            zanTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.like_checked), null, null, null);
        }

        //点击赞
        zanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps flagged by ClickUtils.isFastClick are dropped before any event is posted.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // This holder does not update the count or the icon itself; they change only when
                // the article is bound again.
                EventBus.getDefault().postSticky(new ArticleZanEvent());
            }
        });

        titleTv.setText(data.getRecommend_title());
        descTv.setText(data.getSub_recommend_title());
        setFlowLayoutData(data.getRecommendLabelArray(), flowLayout);
    }

    //  设置标签信息
    private void setFlowLayoutData(ArrayList<String> recommendLabelArray, FlowLayout flowLayout) {
        // Clearing first stops labels from a previous bind piling up. A null or empty list leaves
        // no tags.
        flowLayout.removeAllViews();
        if (recommendLabelArray != null && recommendLabelArray.size() > 0) {
            for (String featureName : recommendLabelArray) {
                TextView viewTag = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_gray_textview, flowLayout, false);
                viewTag.setText(featureName);
                flowLayout.addView(viewTag);
            }
        }

    }
}
