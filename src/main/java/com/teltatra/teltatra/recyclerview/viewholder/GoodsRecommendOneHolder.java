/*
 * Binds one Goods item into a recommendation row. The row shows the product image, a promotion
 * badge, the recommend reason and title, and the price with a font-size span from index 1 onward.
 * The constructor looks up the child views once and fixes the title to one ellipsized line. onBind
 * fills those views and resets the image, badge visibility and price text on each call, because a
 * recycled holder still carries the last item's state. Tapping the top layout opens
 * ProductInfoActivityThree with the goods id, unless ClickUtils.isFastClick() flags the tap. A
 * null Goods leaves the row as it was.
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

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

public class GoodsRecommendOneHolder extends RecyclerView.ViewHolder {

    private LinearLayout topLayout;
    private ImageView goodsImg, labelImg;
    private TextView titleTv, reasonTv, priceTv;

    /**
     * Taken from the item view; it is used both for the sp-to-pixel conversion and to start the
     * product activity.
     */
    private Context context;


    public GoodsRecommendOneHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        topLayout = (LinearLayout) itemView.findViewById(R.id.layout_top);
        goodsImg = (ImageView) itemView.findViewById(R.id.img_goods);
        labelImg = (ImageView) itemView.findViewById(R.id.img_label);
        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        titleTv.setSingleLine(true);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        reasonTv = (TextView) itemView.findViewById(R.id.tv_reason);
        priceTv = (TextView) itemView.findViewById(R.id.tv_price);

    }

    public void onBind(final Goods data) {

        if (null != data) {
            // 商品图片展示
            if (!TextUtils.isEmpty(data.getRecommend_image_url())) {
                // The same drawable serves as placeholder and as error image, so a slow or failed
                // load still shows the default product picture.
                PicassoUtil.getPicasso()
                        .load(data.getRecommend_image_url())
                        .placeholder(R.mipmap.init_product_img)
                        .error(R.mipmap.init_product_img)
                        .into(goodsImg);
            } else {
                // Cancelling first stops a load started for an earlier item bound to this recycled
                // view from replacing the default image set next.
                PicassoUtil.getPicasso().cancelRequest(goodsImg);
                goodsImg.setImageResource(R.mipmap.init_product_img);
            }

            // Visibility is restored before the branch because a previous item may have left the
            // badge GONE.
            labelImg.setVisibility(View.VISIBLE);
            // Tag 1 shows the promotion badge and tag 2 the panic-buying badge; any other value
            // hides the badge.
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
            // The text is cleared, then the span call gets the price with start 1 and end at its
            // length, so for "¥99" the characters "99" get the 18sp size and the first stays as it
            // was. length() is called on the price, so it must not be null.
            SpannableStringTextViewUtil.addFontSizeSpan(priceTv, data.getFormat_final_price(), 1, data.getFormat_final_price().length(), DensityUtil.sp2px(context, 18f));

            // The listener is replaced on every bind and captures this call's data, so a recycled
            // row opens the goods it currently shows.
            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap that ClickUtils.isFastClick() flags starts nothing.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent(context, ProductInfoActivityThree.class);
                    // The product activity reads the id under the "goods_id" key.
                    intent.putExtra("goods_id", data.getGoods_id());
                    context.startActivity(intent);
                }
            });

        }
    }
}
