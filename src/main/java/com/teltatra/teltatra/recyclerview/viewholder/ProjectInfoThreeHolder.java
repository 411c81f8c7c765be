/*
 * Binds a recommended-product card from the same getSixData().getGoods() path as the
 * single-product card. It shows a banner image, the slogan as the name, a colored prefix plus the
 * goods name as the description, two formatted prices and a label badge. The card and its cart
 * icon get new listeners on each bind. These capture the whole ProjectInfoData and read the goods
 * id from it at tap time, either opening ProductInfoActivityThree or building an
 * AddShoppingCartPwindow.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.ProjectInfoData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsUtil;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;

/**
 * 推荐商品
 */
public class ProjectInfoThreeHolder extends RecyclerView.ViewHolder{
    private Context context;
    private View view;
    private ImageView bannerImg;
    private TextView nameTv;
    private TextView descTv;
    private TextView priceTv;
    private TextView priceOriginalTv;
    private ImageView labelImg;
    private ImageView shoppingCartImg;

    public ProjectInfoThreeHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        view = itemView;
        bannerImg = itemView.findViewById(R.id.img_banner);
        nameTv = itemView.findViewById(R.id.tv_name);
        descTv = itemView.findViewById(R.id.tv_desc);
        priceTv = itemView.findViewById(R.id.tv_price);
        priceOriginalTv = itemView.findViewById(R.id.tv_price_original);
        labelImg = itemView.findViewById(R.id.img_label);
        shoppingCartImg = itemView.findViewById(R.id.img_shopping_cart);
    }

    public void onBind(final ProjectInfoData projectInfoData){
        // Nothing is rebound when any level of the chain is null, so the recycled row keeps its
        // earlier content.
        if(projectInfoData == null || projectInfoData.getSixData() == null || projectInfoData.getSixData().getGoods() == null)
            return;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickUtils.isFastClick()){
                    return;
                }

                Intent intent = new Intent(context, ProductInfoActivityThree.class);
                // The id is read from projectInfoData when the tap happens, not at bind time, and
                // is passed under "goods_id".
                intent.putExtra("goods_id", projectInfoData.getSixData().getGoods().getGoods_id());
                context.startActivity(intent);
            }
        });

        PicassoUtil.getPicasso().load(projectInfoData.getSixData().getGoods().getGoods_image_url()).into(bannerImg);
        nameTv.setText(projectInfoData.getSixData().getGoods().getGoods_sologan());

        String goodsName1 = projectInfoData.getSixData().getGoods().getGoods_name_pre();
        String goodsName2 = "";

        // A non-empty prefix is wrapped in a font tag and placed before the goods name. For
        // example, prefix "Hot" and name "Tea" become "<font color='#FF7198'>Hot</font>Tea" before
        // Html.fromHtml renders it.
        if(!TextUtils.isEmpty(goodsName1)){
            goodsName1 = "<font color='#FF7198'>" + goodsName1 + "</font>";
        }

        goodsName2 = goodsName1 + projectInfoData.getSixData().getGoods().getGoods_name();
        descTv.setText(Html.fromHtml(goodsName2));

        // Cleared before the size span is applied. The span runs from index 1 to the end, so a
        // 5-character price gets the range 1 to 5, and the final price string must be non-null.
        priceTv.setText("");
        SpannableStringTextViewUtil.addFontSizeSpan(priceTv, projectInfoData.getSixData().getGoods().getFormat_final_price(),
                1, projectInfoData.getSixData().getGoods().getFormat_final_price().length(), 40);

        // The whole list price, from 0 to its length, is struck through, so this string must also
        // be non-null.
        priceOriginalTv.setText("");
        SpannableStringTextViewUtil.addStrikeSpan(priceOriginalTv, projectInfoData.getSixData().getGoods().getFormat_list_price(),
                0, projectInfoData.getSixData().getGoods().getFormat_list_price().length());

        // Any id above 0 is shown. Otherwise the drawable is cleared while the view stays visible,
        // so no badge from an earlier bind remains.
        int resId = GoodsUtil.getGoodLabelRes(projectInfoData.getSixData().getGoods().getLabel_type());
        if(resId > 0){
            labelImg.setImageResource(resId);
        } else {
            labelImg.setImageDrawable(null);
        }

        shoppingCartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickUtils.isFastClick()){
                    return;
                }

                // Only the construction happens here, using the goods id read at tap time; the
                // window is not stored.
                new AddShoppingCartPwindow(context, projectInfoData.getSixData().getGoods().getGoods_id());
            }
        });
    }
}
