/*
 * Binds one product card in a detail list. A ProjectInfoData item is unwrapped through
 * getSixData().getGoods(), and its image, label badge, colored-prefix title, description and two
 * formatted prices are written into views looked up once in the constructor. Each bind also
 * replaces the listeners on the whole card and on the cart icon, and these capture that bind's
 * Goods. Tapping the card opens ProductInfoActivityThree with the goods id, and tapping the cart
 * icon builds an AddShoppingCartPwindow for the same id.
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
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.ProjectInfoData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.bean.LabelTypeUtil;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;

/**
 * 单品展示
 */
public class ProjectInfoSixHolder extends RecyclerView.ViewHolder{
    private View view;
    private Context context;
    private ImageView goodsImg;
    private TextView titleTv;
    private TextView descTv;
    private ImageView labelImg;
    private TextView priceTv;
    private TextView priceOriginalTv;
    private ImageView shoppingCartImg;

    public ProjectInfoSixHolder(View itemView) {
        super(itemView);
        // Context of the inflated row, used both to start the product activity and to build the
        // cart window.
        context = itemView.getContext();
        view = itemView;
        goodsImg = itemView.findViewById(R.id.img_goods);
        titleTv = itemView.findViewById(R.id.tv_title);
        descTv = itemView.findViewById(R.id.tv_desc);
        labelImg = itemView.findViewById(R.id.img_label);
        priceTv = itemView.findViewById(R.id.tv_price);
        priceOriginalTv = itemView.findViewById(R.id.tv_price_original);
        shoppingCartImg = itemView.findViewById(R.id.img_shopping_cart);
    }

    public void onBind(ProjectInfoData projectInfoData){
        // A missing level anywhere in the chain ends the bind early, so the recycled row keeps
        // whatever it showed before.
        if (projectInfoData == null || projectInfoData.getSixData() == null || projectInfoData.getSixData().getGoods() == null)
            return;

        // Declared final so the two click listeners below can capture this bind's item; every
        // rebind installs new listeners that hold the new item.
        final Goods goods = projectInfoData.getSixData().getGoods();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps for which ClickUtils.isFastClick() reports true are dropped before any
                // activity is started.
                if(ClickUtils.isFastClick()){
                    return;
                }

                Intent intent = new Intent(context, ProductInfoActivityThree.class);
                // The id travels under the extra key "goods_id", so the receiving screen has to
                // read that same key.
                intent.putExtra("goods_id", goods.getGoods_id());
                context.startActivity(intent);
            }
        });

        // The same drawable is shown while loading and on failure, and fit() scales the bitmap to
        // the measured size of goodsImg.
        PicassoUtil.getPicasso().load(goods.getGoods_image_url())
                .placeholder(R.mipmap.init_product_img)
                .error(R.mipmap.init_product_img)
                .fit()
                .into(goodsImg);

        // Appending "" turns the label type into a string for the lookup. A returned id of 0 means
        // no badge, so the view is set to GONE instead of keeping an image from an earlier bind.
        int labelId = LabelTypeUtil.getLabelResource(goods.getLabel_type() + "");
        if(labelId == 0){
            labelImg.setVisibility(View.GONE);
        } else {
            labelImg.setVisibility(View.VISIBLE);
            labelImg.setImageResource(labelId);
        }

        String goodsName1 = goods.getGoods_name_pre();
        String goodsName2 = "";

        // Only a non-empty prefix is wrapped in a font tag. For example, prefix "New" and slogan
        // "Fresh" give "<font color='#FF7198'>New</font>Fresh", which Html.fromHtml renders with
        // only "New" colored.
        if(!TextUtils.isEmpty(goodsName1)){
            goodsName1 = "<font color='#FF7198'>" + goodsName1 + "</font>";
        }

        goodsName2 = goodsName1 + goods.getGoods_sologan();
        titleTv.setText(Html.fromHtml(goodsName2));

        // The title line above carries the slogan, and this line shows the plain goods name.
        descTv.setText(goods.getGoods_name());

        // Emptied before the span helper runs so that no price from a previously bound item stays
        // in the recycled row. The sized range runs from index 1 to the string length, so the
        // first character sits outside it; for "¥12.50" the range is 1 to 6. The final price
        // string must be non-null because length() is called on it.
        priceTv.setText("");
        SpannableStringTextViewUtil.addFontSizeSpan(priceTv, projectInfoData.getSixData().getGoods().getFormat_final_price(),
                1, projectInfoData.getSixData().getGoods().getFormat_final_price().length(), 40);

        // The strike range covers the whole list price, from 0 to its length, so this string must
        // also be non-null.
        priceOriginalTv.setText("");
        SpannableStringTextViewUtil.addStrikeSpan(priceOriginalTv, projectInfoData.getSixData().getGoods().getFormat_list_price(),
                0, projectInfoData.getSixData().getGoods().getFormat_list_price().length());

        shoppingCartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickUtils.isFastClick()){
                    return;
                }

                // Only the construction happens here, with the context and the goods id; the
                // instance is not kept in a field.
                new AddShoppingCartPwindow(context, goods.getGoods_id());
            }
        });
    }
}
