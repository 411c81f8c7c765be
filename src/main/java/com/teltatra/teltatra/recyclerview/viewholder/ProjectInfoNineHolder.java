/*
 * Shows two images side by side for a subject-page block, taken from the first two entries of the
 * one-data detail list. onBind changes nothing unless the data, its one-data part and a detail
 * list of at least two entries are all present. It then loads each image with Picasso and gives
 * each view its own listener. Both listeners pass their entry's link type and url to visitWeb,
 * which decides where a tap goes.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.ProjectInfoData;
import com.teltatra.teltatra.bean.ProjectInfoOneBean;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

/**
 * Desc：两图并排
 */
public class ProjectInfoNineHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ImageView img1;
    private ImageView img2;

    public ProjectInfoNineHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        img1 = (ImageView)itemView.findViewById(R.id.imgview1);
        img2 = (ImageView)itemView.findViewById(R.id.imgview2);
    }

    public void onBind(final ProjectInfoData data) {
        if (data == null) {
            return;
        }

        if (data.getOneData() == null) {
            return;
        }

        if (data.getOneData().getDetail() == null) {
            return;
        }

        // With fewer than two entries, both views keep whatever images and listeners an earlier
        // bind gave them.
        if (data.getOneData().getDetail().size()<2) {
            return;
        }

        /*
         * 图片一
         */
        PicassoUtil.getPicasso()
                .load(data.getOneData().getDetail().get(0).getImage_url())
                .into(img1);

        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitWeb(data.getOneData().getDetail().get(0).getUrl_type(),
                        data.getOneData().getDetail().get(0).getUrl());
            }
        });

        /*
         * 图片二
         */
        PicassoUtil.getPicasso()
                .load(data.getOneData().getDetail().get(1).getImage_url())
                .into(img2);
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitWeb(data.getOneData().getDetail().get(1).getUrl_type(),
                        data.getOneData().getDetail().get(1).getUrl());
            }
        });

    }

    /**
     * Returns early when ClickUtils.isFastClick() is true. Type 1 opens the url in WebViewActivity
     * as "weburl", type 2 passes it as a goods id to ProductInfoActivityThree, and other types are
     * ignored. For example, (2, "123") opens the product screen with goods_id "123".
     */
    private void visitWeb(int url_type, String url) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (url_type) {
            case 1:
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("weburl", url);
                context.startActivity(intent);
                break;
            case 2:
                Intent intent2 = new Intent(context, ProductInfoActivityThree.class);
                intent2.putExtra("goods_id", url);
                context.startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
