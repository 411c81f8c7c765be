/*
 * Binds the brand header: banner, logo, name, goods count and a collapsible description. Two arrow
 * drawables are built in the constructor. The description's click listener swaps them into its
 * bottom compound slot and flips isOpenState. The description view is hidden when the brand has no
 * description text, and nothing is bound when the data or its brand is null.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.BrandEntity;
import com.teltatra.teltatra.bean.BrandInfoData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

/**
 * BrandInfo的Brand信息Holder
 */
public class BrandInfoOneHolder extends RecyclerView.ViewHolder {

    private ImageView brandBannerImg;
    private ImageView brandLogoImg;
    private TextView nameTv;
    private TextView numTv;
    private TextView descTv;

    private Drawable downDrawable;
    private Drawable upDrawable;

    /**
     * Whether the description is shown in full. It lives on the holder, not the data, so a reused
     * holder keeps the state from its previous brand.
     */
    private boolean isOpenState = false;

    public BrandInfoOneHolder(View itemView) {
        super(itemView);

        brandBannerImg = (ImageView) itemView.findViewById(R.id.img_brand_banner);
        brandLogoImg = (ImageView) itemView.findViewById(R.id.img_brand_logo);
        nameTv = (TextView) itemView.findViewById(R.id.tv_name);
        numTv = (TextView) itemView.findViewById(R.id.tv_num);
        descTv = (TextView) itemView.findViewById(R.id.tv_desc);

        // The fields are still null at this point in the constructor, so both drawables are
        // created here. Their bounds are set because setCompoundDrawables uses them as they are.
        if (downDrawable == null) {
            downDrawable = itemView.getResources().getDrawable(R.mipmap.brand_drop_down);
            downDrawable.setBounds(0, 0, downDrawable.getIntrinsicWidth(), downDrawable.getIntrinsicHeight());
        }

        if (upDrawable == null) {
            upDrawable = itemView.getResources().getDrawable(R.mipmap.brand_drop_up);
            upDrawable.setBounds(0, 0, upDrawable.getIntrinsicWidth(), upDrawable.getIntrinsicHeight());
        }
    }

    public void onBind(BrandInfoData data) {
        if (data != null) {
            final BrandEntity brand = data.getBrand();
            if (brand != null) {
                //品牌背景图
                PicassoUtil.getPicasso().load(brand.getBrand_banner_url()).fit().into(brandBannerImg);

                //品牌图标
                PicassoUtil.getPicasso().load(brand.getBrand_img_url()).fit().into(brandLogoImg);

                //品牌name
                nameTv.setText(brand.getBrand_name());

                //商品数量
                numTv.setText(brand.getSell_goods_num() + "件");

                if (!TextUtils.isEmpty(brand.getBrand_describe())) {
                    //品牌描述
                    descTv.setText(brand.getBrand_describe());
                    descTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collapses only when the text is open and longer than three lines: it
                            // shows the down arrow and keeps three lines. In every other case the
                            // text opens fully with Integer.MAX_VALUE lines and the up arrow.
                            if (isOpenState && descTv.getLineCount() > 3) {
                                descTv.setCompoundDrawables(descTv.getCompoundDrawables()[0], descTv.getCompoundDrawables()[1], descTv.getCompoundDrawables()[2], downDrawable);
                                descTv.setMaxLines(3);
                            } else {
                                descTv.setCompoundDrawables(descTv.getCompoundDrawables()[0], descTv.getCompoundDrawables()[1], descTv.getCompoundDrawables()[2], upDrawable);
                                descTv.setMaxLines(Integer.MAX_VALUE);
                            }

                            // Flipped on every tap, after the branch above has read the old value.
                            isOpenState = !isOpenState;
                        }
                    });

                    descTv.setVisibility(View.VISIBLE);
                } else {
                    descTv.setVisibility(View.GONE);
                }
            }
        }
    }
}
