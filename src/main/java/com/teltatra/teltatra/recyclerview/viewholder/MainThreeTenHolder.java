/*
 * Binds one recommended product card: the image, the promotion, sold-out and label badges, the
 * name line, the slogan, the current price and the struck-through list price. The card opens the
 * product detail page when tapped. Every view is looked up once in the constructor, and each
 * visibility is set explicitly on every bind, so a recycled card never shows badges left from
 * another product.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.bean.LabelTypeUtil;

//设置推荐商品的数据
public class MainThreeTenHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LinearLayout proInfoLayout;
    private ImageView goodsImg, soldoutImg, salespromotionImg, labelImg;
    private TextView goodsNameTv, specTv, priceTv, oPriceTv;

    public MainThreeTenHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        proInfoLayout = (LinearLayout) itemView.findViewById(R.id.layout_product_info);
        goodsImg = (ImageView) itemView.findViewById(R.id.img_goods);
        soldoutImg = (ImageView) itemView.findViewById(R.id.img_soldout);
        salespromotionImg = (ImageView) itemView.findViewById(R.id.img_salespromotion);
        goodsNameTv = (TextView) itemView.findViewById(R.id.tv_goods_name);
        specTv = (TextView) itemView.findViewById(R.id.tv_format_spec);
        priceTv = (TextView) itemView.findViewById(R.id.tv_format_price);
        labelImg = (ImageView) itemView.findViewById(R.id.img_label);
        oPriceTv = (TextView) itemView.findViewById(R.id.tv_price_original);
    }

    public void bindHolder(final Goods data) {
        if (data != null) {
            // The listener captures this bind's Goods, so the detail page opens with the id of the
            // product now shown. Rapid repeat taps are dropped.
            proInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, ProductInfoActivityThree.class);
                    intent.putExtra("goods_id", data.getGoods_id());
                    context.startActivity(intent);
                }
            });
            //设置促销图片
            String prom = data.getPromotion_label();
            // "1" shows the promotion badge and "2" the panic-buying badge. Any other value,
            // including null, hides the badge.
            if ("1".equals(prom)) {
                salespromotionImg.setImageResource(R.mipmap.home_promotion);
                salespromotionImg.setVisibility(View.VISIBLE);
            } else if ("2".equals(prom)) {
                salespromotionImg.setImageResource(R.mipmap.home_panic_buying);
                salespromotionImg.setVisibility(View.VISIBLE);
            } else {
                salespromotionImg.setVisibility(View.GONE);
            }

            //可售时隐藏售罄图，不可售时显示售罄图并隐藏促销图
            if(GoodsStateUtil.isGoodsExist(data.getGoods_state())){
                soldoutImg.setVisibility(View.GONE);
            }else{
                // This has to run after the promotion step above, or a sold-out product could keep
                // its badge.
                soldoutImg.setVisibility(View.VISIBLE);
                salespromotionImg.setVisibility(View.GONE);
            }

            PicassoUtil.getPicasso().load(data.getGoods_image_url())
                    .placeholder(R.mipmap.init_product_img)//在调用图片之前设置loading图片
                    .error(R.mipmap.init_product_img)//当出现错误的时候显示图片
                    .fit()
                    .into(goodsImg);

            // A non-empty snap-up label goes before the name inside a pink font tag with a
            // trailing slash. This combined line goes into specTv, while goodsNameTv gets the
            // slogan.
            String labelStr = data.getSnap_up_label();
            if (!TextUtils.isEmpty(labelStr)) {
                labelStr = "<font color='#FF7198'>" + labelStr + "/</font>";
            }
            specTv.setText(Html.fromHtml(labelStr + data.getGoods_name()));
            goodsNameTv.setText(data.getGoods_sologan());
            // The view is cleared first so the span helper starts from empty text. The span from
            // index 1 to the end is set to 20sp, so for a six-character price the last 5
            // characters are enlarged.
            priceTv.setText("");
            SpannableStringTextViewUtil.addFontSizeSpan(priceTv, data.getFormat_price(),
                    1, data.getFormat_price().length(), DensityUtil.sp2px(context, 20));

            // A result of 0 from getLabelResource means no label. Any other value is used as a
            // drawable id.
            int labelType = LabelTypeUtil.getLabelResource(data.getLabel_type() + "");
            if (labelType == 0) {
                labelImg.setVisibility(View.GONE);
            } else {
                labelImg.setVisibility(View.VISIBLE);
                labelImg.setImageResource(labelType);
            }
            // The list price is cleared, then struck through over its whole length, from index 0
            // to its end.
            oPriceTv.setText("");
            SpannableStringTextViewUtil.addStrikeSpan(oPriceTv, data.getFormat_list_price(), 0, data.getFormat_list_price().length());
        }
    }
}
