/*
 * Binds one Goods item into the second recommendation layout, using the same image, badge, reason,
 * title and price steps as the first holder but with this layout's view ids. Here the whole item
 * view takes the click. The constructor caches the views and sets the title to one ellipsized
 * line. onBind resets image, badge visibility and price text on each call so a recycled holder
 * does not keep the last item's state. A tap opens ProductInfoActivityThree with the goods id
 * unless ClickUtils.isFastClick() flags it. A null Goods changes nothing.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

public class GoodsRecommendTwoHolder extends RecyclerView.ViewHolder {

    /**
     * The item view is kept so onBind can put the click listener on the whole row.
     */
    private View view;
    private ImageView goodsImg;
    private ImageView labelImg;
    private TextView titleTv;
    private TextView reasonTv;
    private TextView priceTv;

    private Context context;

    public GoodsRecommendTwoHolder(View itemView) {
        super(itemView);
        view = itemView;
        context = itemView.getContext();
        titleTv = (TextView) itemView.findViewById(R.id.tv_c_title);
        titleTv.setSingleLine(true);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        reasonTv = (TextView) itemView.findViewById(R.id.tv_c_reason);
        priceTv = (TextView) itemView.findViewById(R.id.tv_c_price);
        labelImg = (ImageView) itemView.findViewById(R.id.img_c_label);
        goodsImg = (ImageView) itemView.findViewById(R.id.img_c_goods);
    }

    public void onBind(final Goods data){

        if(null != data) {

            // With a non-empty URL Picasso loads it, showing the default product image while
            // loading and on failure.
            if (!TextUtils.isEmpty(data.getRecommend_image_url())) {
                PicassoUtil.getPicasso()
                        .load(data.getRecommend_image_url())
                        .placeholder(R.mipmap.init_product_img)
                        .error(R.mipmap.init_product_img)
                        .into(goodsImg);
            } else {
                // With no URL, any load still pending for this recycled view is cancelled before
                // the default image is set, so an older picture cannot arrive later.
                PicassoUtil.getPicasso().cancelRequest(goodsImg);
                goodsImg.setImageResource(R.mipmap.init_product_img);
            }

            // Reset to VISIBLE first since the last item bound here may have hidden the badge.
            labelImg.setVisibility(View.VISIBLE);
            // 1 selects the promotion badge, 2 the panic-buying badge, and every other tag hides
            // it.
            if (1 == data.getPromotion_tag()) {
                labelImg.setImageResource(R.mipmap.home_promotion);
            } else if (2 == data.getPromotion_tag()) {
                labelImg.setImageResource(R.mipmap.home_panic_buying);
            } else {
                labelImg.setVisibility(View.GONE);
            }

            reasonTv.setText(data.getRecommend_reason());
            reasonTv.setMaxLines(2);
            reasonTv.setEllipsize(TextUtils.TruncateAt.END);
            titleTv.setText(data.getRecommend_title());
            // 价格
            priceTv.setText("");
            // The span runs from index 1 to the end of the price, for "¥99" enlarging "99" to
            // 18sp. The price must be non-null because its length() is read.
            SpannableStringTextViewUtil.addFontSizeSpan(priceTv, data.getFormat_final_price(), 1, data.getFormat_final_price().length(), DensityUtil.sp2px(context, 18f));

            // A new listener per bind captures the current data, so the goods id always matches
            // the item on screen.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap that ClickUtils.isFastClick() flags opens nothing.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent(context, ProductInfoActivityThree.class);
                    intent.putExtra("goods_id", data.getGoods_id());
                    context.startActivity(intent);
                }
            });


        }

    }
}
