/*
 * Binds an article card: title, subtitle, like count, goods count, entry picture and a row of
 * label tags. The holder itself is the click listener for the picture frame and the details text.
 * bindHolder stores the data in a field so that onClick opens ArticleActivity with the recommend
 * id of the item last bound. Tag views are rebuilt on every bind. A null data object skips all
 * updates, including the field, the listeners and the tags.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ArticleActivity;
import com.teltatra.teltatra.bean.FanMimLabelEntity;
import com.teltatra.teltatra.bean.MainXinFanmiData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

public class MainFiveHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    /**
     * Shared between bindHolder and onClick; it stays null until the first non-null bind, and
     * onClick checks for that.
     */
    private MainXinFanmiData fanMiData;

    private FrameLayout fragment;
    private ImageView fanmiImg;
    private TextView titleTv, descTv, zanTv, checkinfoTv;
    private LinearLayout linearLayout;

    public MainFiveHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        fragment = (FrameLayout) itemView.findViewById(R.id.frameLayout);
        fanmiImg = (ImageView) itemView.findViewById(R.id.img_fanmi);
        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        descTv = (TextView) itemView.findViewById(R.id.tv_desc);
        zanTv = (TextView) itemView.findViewById(R.id.tv_zan);
        checkinfoTv = (TextView) itemView.findViewById(R.id.tv_checkinfo);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
    }

    public void bindHolder(MainXinFanmiData data) {
        if (null != data) {
            fanMiData = data;
            // Both views register this holder, so their taps meet in one onClick that tells them
            // apart by view id.
            fragment.setOnClickListener(this);
            checkinfoTv.setOnClickListener(this);

            titleTv.setText(data.getRecommend_title());
            descTv.setText(data.getSub_recommend_title());
            // A count of zero or below shows the "点赞" text with the default icon. A positive count
            // shows the count with the checked icon.
            if (data.getDig_total() <= 0) {
                zanTv.setText("点赞");
                zanTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.like_default), null, null, null);
            } else {
                zanTv.setText(String.valueOf(data.getDig_total()));
                zanTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.like_checked), null, null, null);
            }
            // A zero total shows only "查看详情"; a total of 3 gives "3款商品 | 查看详情".
            if (data.getGoods_total() == 0) {
                checkinfoTv.setText("查看详情");
            } else {
                checkinfoTv.setText(data.getGoods_total() + "款商品 | " + "查看详情");
            }

            // noFade() makes the loaded picture appear at once, without Picasso's fade-in from the
            // placeholder.
            PicassoUtil.getPicasso()
                    .load(data.getFormat_entry_pic_url())
                    .placeholder(R.mipmap.init_subject_img)
                    .error(R.mipmap.init_subject_img)
                    .noFade()
                    .into(fanmiImg);

            // Tags are built after the text and picture, from the label list of the same data.
            setLayoutData(data.getLabel(), linearLayout);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The frame and the details text fall through to the same branch, so both open the same
        // article.
        switch (v.getId()) {
            case R.id.frameLayout:
            case R.id.tv_checkinfo:
                if (fanMiData != null) {
                    Intent intent = new Intent(context, ArticleActivity.class);
                    intent.putExtra("recommend_id", fanMiData.getNew_items_recommend_id());
                    context.startActivity(intent);
                }
                break;
        }
    }

    private void setLayoutData(ArrayList<FanMimLabelEntity> data, LinearLayout layout) {
        // Existing children are removed first so tags from an item bound earlier do not pile up; a
        // null or empty list leaves the row empty.
        layout.removeAllViews();
        if (null != data && data.size() > 0) {
            for (FanMimLabelEntity eData : data) {
                // Inflating against the layout without attaching gives the tag the LayoutParams
                // meant for this parent; addView then attaches it once.
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_gray_textview, layout, false);
                tv.setText(eData.getLabel_title());
                layout.addView(tv);
            }
        }
    }
}
