/*
 * Binds a product item inside an article, with two tap targets. The add-to-cart icon posts a
 * sticky AddShoppingCartEvent carrying the goods id on the default EventBus. The info area opens
 * the product detail screen for a result. Views and a LayoutInflater are looked up once in the
 * constructor. Each non-null bind refills the image, prefixed name, price and label tags and
 * replaces both listeners, so the taps act on the product of the last non-null bind.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.zflowlayout.FlowLayout;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ArticleActivity;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.ArticleContentItemEntity;
import com.teltatra.teltatra.event.AddShoppingCartEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

//文章内部商品item
public class ArticleGoodHolder extends RecyclerView.ViewHolder {
    Context context;
    /**
     * The inflater is kept so every label inflation in setSpecialOfferFlowLayoutData reuses one
     * inflater.
     */
    private LayoutInflater inflater;
    private ImageView gImg, addtocartImg;
    private TextView goodsNameTv;
    private TextView formatPriceTv;
    private FlowLayout specialOfferFlowLayout;
    private LinearLayout linearLayout;

    public ArticleGoodHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);

        linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_product_info);
        gImg = (ImageView) itemView.findViewById(R.id.img_goods_image_url);
        addtocartImg = (ImageView) itemView.findViewById(R.id.img_addtocart);
        goodsNameTv = (TextView) itemView.findViewById(R.id.tv_goods_name);
        formatPriceTv = (TextView) itemView.findViewById(R.id.tv_format_price);
        specialOfferFlowLayout = (FlowLayout) itemView.findViewById(R.id.flowlayout_special_offer);

    }

    public void bindHolder(final ArticleContentItemEntity data) {
        // A null item skips all work, leaving the views and listeners of the previous bind in
        // place.
        if (data != null) {
            //设置商品图片(商品图)
            String goods_image_url = data.getGoods_image_url();
            // An empty URL cancels any pending load and shows the placeholder.
            if (!TextUtils.isEmpty(goods_image_url)) {
                PicassoUtil.getPicasso().load(goods_image_url).placeholder(R.mipmap.init_product_img).error(R.mipmap.init_product_img).fit().into(gImg);
            } else {
                // Without this cancel, a load started for the item this row showed earlier could
                // finish later and replace the placeholder.
                PicassoUtil.getPicasso().cancelRequest(gImg);
                gImg.setImageResource(R.mipmap.init_product_img);
            }
            //商品名前缀标签(prefix商品)
            String prefix = data.getPrefix();
            if(!TextUtils.isEmpty(prefix)) {
                // The prefix comes first in #FF7198 with a trailing slash. For example, "二胎" and
                // "Y" give a pink "二胎/" followed by "Y". The combined string is parsed as HTML.
                prefix = "<font color='#FF7198'>" + prefix + "/</font>";
            } else {
                prefix = "";
            }
            //商品名
            goodsNameTv.setText(Html.fromHtml(prefix + data.getGoods_name()));
            formatPriceTv.setText(data.getFormat_price());
            setSpecialOfferFlowLayoutData(data.getLabelArray(), specialOfferFlowLayout);
            //点击加入购物车
            addtocartImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // A sticky post keeps the latest event in EventBus, so a subscriber that
                    // registers after the tap still receives it.
                    EventBus.getDefault().postSticky(new AddShoppingCartEvent(data.getGoods_id()));
                }
            });

            //点击跳转至商品详情页
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    //跳转至商品详情页
                    Intent intent = new Intent(context, ProductInfoActivityThree.class);
                    // The next call casts the row's context to Activity, so this row must be shown
                    // in an Activity context. The detail screen's result returns to that Activity
                    // with ArticleActivity.PRODUCTINFO_REQUEST_CODE.
                    intent.putExtra("goods_id", data.getGoods_id());
                    ((Activity) context).startActivityForResult(intent, ArticleActivity.PRODUCTINFO_REQUEST_CODE);
                }
            });
        }
    }

    /***
     * 显示商品在社区的标签（特惠“二件”,“专享”各种标签）
     **/
    private void setSpecialOfferFlowLayoutData(ArrayList<String> labelArray, FlowLayout flowLayout) {
        // Old tags are cleared first so a recycled row shows only the current item's labels. A
        // null or empty list ends with no tags.
        flowLayout.removeAllViews();
        if (labelArray != null && labelArray.size() > 0) {
            for (String featureName : labelArray) {
                TextView viewTag = (TextView) inflater.inflate(R.layout.tag_red_circular_textview2, flowLayout, false);
                viewTag.setText(featureName);
                flowLayout.addView(viewTag);
            }
        }
    }
}
