/*
 * Binds one article card. bindHolder loads the entry picture and fills the title, subtitle and
 * introduction. It also shows the like count and whether the user liked it, the number of related
 * goods, and the label row. The card frame and the details text both open ArticleActivity with the
 * recommend id. Each ignores a tap for which ClickUtils.isFastClick returns true.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ArticleActivity;
import com.teltatra.teltatra.bean.FanMiData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

//翻米
public class FanMiHolder extends RecyclerView.ViewHolder {
    private Context context;
    private FrameLayout fragment;
    private ImageView fanmiImg;
    private TextView titleTv;
    private TextView descTv;
    private TextView articleTv;
    private TextView zanTv;
    private TextView checkinfoTv;
    private LinearLayout linearLayout;

    public FanMiHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        fragment = (FrameLayout) itemView.findViewById(R.id.frameLayout);
        fanmiImg = (ImageView) itemView.findViewById(R.id.img_fanmi);
        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        descTv = (TextView) itemView.findViewById(R.id.tv_desc);
        articleTv = (TextView) itemView.findViewById(R.id.tv_article);
        zanTv = (TextView) itemView.findViewById(R.id.tv_zan);
        checkinfoTv = (TextView) itemView.findViewById(R.id.tv_checkinfo);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
    }

    public void bindHolder(final FanMiData data) {
        fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when isFastClick is true, so that tap starts nothing.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, ArticleActivity.class);
                intent.putExtra("recommend_id", data.getNew_items_recommend_id());
                context.startActivity(intent);
            }
        });
        // noFade() shows the loaded picture at once without Picasso's fade-in; the same
        // placeholder covers loading and errors.
        PicassoUtil.getPicasso().load(data.getFormat_entry_pic_url())
                .placeholder(R.mipmap.init_subject_img)
                .error(R.mipmap.init_subject_img)
                .noFade()
                .into(fanmiImg);
        titleTv.setText(data.getRecommend_title());
        descTv.setText(data.getSub_recommend_title());
        articleTv.setText(data.getIntroduction());
        // A count of zero or less shows the word "点赞" instead of a number, e.g. 0 shows "点赞" and
        // 12 shows "12".
        if (data.getDig_total() <= 0) {
            zanTv.setText("点赞");
        } else {
            zanTv.setText(data.getDig_total() + "");
        }
        // Only is_dig equal to 0 gives the default icon; any other value gives the checked icon,
        // placed left of the text.
        if (data.getIs_dig() == 0) {
            zanTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.like_default), null, null, null);
        } else {
            zanTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.like_checked), null, null, null);
        }
//      0代表没有相关商品
        if (!"0".equals(data.getGoods_total())) {
            checkinfoTv.setText(data.getGoods_total() + "款商品 | 查看详情");
        } else {
            checkinfoTv.setText("查看详情");
        }
        // Same destination and the same fast-tap check as the card frame click.
        checkinfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, ArticleActivity.class);
                intent.putExtra("recommend_id", data.getNew_items_recommend_id());
                context.startActivity(intent);
            }
        });
        setLayoutData(data.getLabelList(), linearLayout);
    }

    // 将label填充到布局中
    private void setLayoutData(ArrayList<String> labelList, LinearLayout linearLayout) {
        // Old labels are removed first, so a recycled card shows only this article's labels. Each
        // label then gets a newly inflated grey tag.
        linearLayout.removeAllViews();
        // A null or empty list leaves the row empty after the clear.
        if (labelList != null && labelList.size() > 0) {
            for (String labelName : labelList) {
                // Each tag is inflated against the row as parent without attaching, so the row's
                // layout params apply, and it is then added in list order.
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_gray_textview, linearLayout, false);
                textView.setText(labelName);
                linearLayout.addView(textView);
            }
        }

    }
}
