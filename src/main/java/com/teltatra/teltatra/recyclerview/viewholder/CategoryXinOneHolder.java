/*
 * Binds one top-category header row: a banner image loaded with Picasso when the category has an
 * image URL, and the category name.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CategoryXinEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

/**
 * 类别馆一级分类的头部holder：分类的横幅图片和名称
 */
public class CategoryXinOneHolder extends RecyclerView.ViewHolder {

    private ImageView bannerImg;
    private TextView titleTv;

    public CategoryXinOneHolder(View itemView) {
        super(itemView);
        // The views are looked up once here and reused on every bind of this recycled holder.
        bannerImg = (ImageView) itemView.findViewById(R.id.img_banner);
        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
    }

    public void onBind(CategoryXinEntity data) {
        // A null item skips binding, so the row keeps whatever the previous binding showed.
        if (data != null) {
            // A top category without a picture shows no banner rather than an empty gap.
            if (TextUtils.isEmpty(data.getImg_url())) {
                bannerImg.setVisibility(View.GONE);
            } else {
                // Set again on each bind because a recycled holder may have been hidden for an
                // earlier category that had no image.
                bannerImg.setVisibility(View.VISIBLE);
                // fit() waits until the ImageView has a size and then scales the image to it; the
                // placeholder also stands in when the load fails.
                PicassoUtil.getPicasso().load(data.getImg_url())
                        .placeholder(R.mipmap.init_subject_img)
                        .error(R.mipmap.init_subject_img)
                        .fit()
                        .into(bannerImg);
            }
            titleTv.setText(data.getGc_name());
        }
    }
}
