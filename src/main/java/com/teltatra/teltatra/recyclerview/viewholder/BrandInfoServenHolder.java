/*
 * Binds one recommended-brand cell with image, name and goods count, and makes its bottom layout
 * open another brand page. The click listener captures the brand of the current bind and passes
 * its id and name as extras. Binding is skipped when the data or its pBrand is null.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.BrandInfoActivity;
import com.teltatra.teltatra.bean.BrandEntity;
import com.teltatra.teltatra.bean.BrandInfoData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

/**
 * BrandInfo的推荐的品牌
 */
public class BrandInfoServenHolder extends RecyclerView.ViewHolder {

    private RelativeLayout layout;
    private ImageView img;
    private TextView nameTv;
    private TextView numTv;

    private Context context;

    public BrandInfoServenHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        layout = (RelativeLayout) itemView.findViewById(R.id.layout_bottom);
        img = (ImageView) itemView.findViewById(R.id.img);
        nameTv = (TextView) itemView.findViewById(R.id.tv_name);
        numTv = (TextView) itemView.findViewById(R.id.tv_num);
    }

    public void onBind(BrandInfoData data) {
        if (data != null) {
            final BrandEntity brand = data.getpBrand();
            if (brand != null) {
                // With an empty URL no load is started, and the image view is not touched.
                if (!TextUtils.isEmpty(brand.getBrand_img_url())) {
                    PicassoUtil.getPicasso().load(brand.getBrand_img_url()).into(img);
                }

                nameTv.setText(brand.getBrand_name());

                // The count is written as plain digits; joining it with an empty string turns the
                // number into text.
                numTv.setText(brand.getSell_goods_num() + "");

                //推荐brand条目点击事件
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns early when isFastClick reports true, so a rapid second tap does
                        // not start a second activity.
                        if (ClickUtils.isFastClick()) return;

                        // Started with startActivity, not for a result, using the row view's
                        // context.
                        Intent intent = new Intent(context, BrandInfoActivity.class);
                        intent.putExtra("brand_id", brand.getBrand_id());
                        intent.putExtra("brand_name", brand.getBrand_name());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }
}
