/*
 * Binds one product card inside an article: the image, a name with an optional coloured prefix,
 * the formatted price and a row of label tags. bindHolder sets a click listener that opens the
 * product detail screen for the bound goods id, then fills the views.
 * setSpecialOfferFlowLayoutData rebuilds the tags from scratch on every bind.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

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
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.ArticleContentItemEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

//文章包含商品列表
public class ArticleFourHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ImageView goodsImg;
    private TextView titleTv;
    private TextView priceTv;
    private FlowLayout flowLayout;
    private LinearLayout goodsLayout;

    public ArticleFourHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        goodsLayout = (LinearLayout) itemView.findViewById(R.id.layout_goods);
        goodsImg = (ImageView) itemView.findViewById(R.id.img_goods);
        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        priceTv = (TextView) itemView.findViewById(R.id.tv_price);
        flowLayout = (FlowLayout) itemView.findViewById(R.id.flowlayout);
    }

    /**
     * data must not be null, because every step uses it without a check.
     */
    public void bindHolder(final ArticleContentItemEntity data) {
        // The listener is replaced on each bind and captures data, so a recycled row opens the
        // product it currently shows.
        goodsLayout.setOnClickListener(new View.OnClickListener() {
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

        //设置商品图片(商品图)
        PicassoUtil.getPicasso().load(data.getGoods_image_url()).placeholder(R.mipmap.init_product_img).error(R.mipmap.init_product_img).fit().into(goodsImg);

        //标题
        String prefix =data.getPrefix();
        // For prefix "特惠" and name "X", the HTML is "特惠/" in #FF7198 followed by "X". With no
        // prefix, only the name remains. The name is parsed as HTML too.
        if (!TextUtils.isEmpty(prefix)) {
            prefix = "<font color='#FF7198'>" + data.getPrefix() + "/</font>";
        } else {
            prefix = "";
        }
        titleTv.setText(Html.fromHtml(prefix+data.getGoods_name()));
        priceTv.setText(data.getFormat_price());
        setSpecialOfferFlowLayoutData(data.getLabelArray(),flowLayout);
    }

    /***
     *  设置"特惠"，"二胎",“专享”等数据
     * **/
    private void setSpecialOfferFlowLayoutData( ArrayList<String> labelArray,FlowLayout flowLayout) {
        // The old tags are removed first so a recycled row does not pile up labels. A null or
        // empty list leaves the layout empty.
        flowLayout.removeAllViews();
        if(labelArray!=null && labelArray.size()>0){
            for (String featureName : labelArray) {
                // Inflating with attachToRoot false gives the tag the flow layout's params without
                // adding it, and addView then adds it once.
                TextView viewTag = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_red_circular_textview2, flowLayout, false);
                viewTag.setText(featureName);
                flowLayout.addView(viewTag);
            }
        }

    }
}
