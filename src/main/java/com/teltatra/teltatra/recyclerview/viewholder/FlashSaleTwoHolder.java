/*
 * Binds one product of the second flash-sale section from a FlashSaleBean: name with an optional
 * pink snap-up prefix, optional spec, price enlarged to 18sp, image and sold-out badge. A label
 * image and a struck-through list price exclude each other, depending on the label type. The
 * add-to-cart icon opens an AddShoppingCartPwindow. The info area opens the product detail screen
 * for a result with FlashSaleActivity's request code.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.app.Activity;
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
import com.teltatra.teltatra.activity.FlashSaleActivity;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.FlashSaleBean;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.bean.LabelTypeUtil;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;

/**
 * 功能描述：抢购二区holder
 */

public class FlashSaleTwoHolder extends RecyclerView.ViewHolder{

    private LinearLayout proInfoLayout;//所有内容的父布局，点击时需要跳转到详情页
    private ImageView goodsImg;//商品图片
    private ImageView soldoutImg;//是否卖完
    private ImageView addtocartImg;//加入购物车
    private TextView goodsNameTv;//商品名字
    private TextView formatSpecTv;//规格
    private TextView formatPriceTv;//促销后价格
    private ImageView labelImg;//label
    private TextView formatListPriceTv;//市场价,品牌价

    /**
     * Taken from the item view; used for sp-to-pixel conversion, the cart window and starting the
     * detail screen.
     */
    private Context context;

    public FlashSaleTwoHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();

        initView(itemView);
    }

    private void initView(View itemView) {

        proInfoLayout=(LinearLayout)itemView.findViewById(R.id.layout_product_info);
        goodsImg=(ImageView)itemView.findViewById(R.id.img_goods_image_url);
        soldoutImg=(ImageView)itemView.findViewById(R.id.img_soldout);
        addtocartImg=(ImageView)itemView.findViewById(R.id.img_addtocart);
        goodsNameTv=(TextView)itemView.findViewById(R.id.tv_goods_name);
        formatSpecTv=(TextView)itemView.findViewById(R.id.tv_format_spec);
        formatPriceTv=(TextView)itemView.findViewById(R.id.tv_format_price);

        labelImg=(ImageView)itemView.findViewById(R.id.label_Img);
        formatListPriceTv=(TextView)itemView.findViewById(R.id.tv_format_list_price);
    }

    /**
     * A null bean changes nothing, so the views and listeners from the previous bind stay in
     * place.
     */
    public void bindHolder(final FlashSaleBean data){
        if(data!=null){
            // A non-empty snap-up label becomes a pink "label/" prefix before the name; an empty
            // label adds nothing.
            String startStr=data.getSnap_up_label();
            if(!TextUtils.isEmpty(startStr)){
                startStr="<font color='#FF7198'>"+startStr+"/</font>";
            }
            goodsNameTv.setText(Html.fromHtml(startStr+data.getGoods_name()));
            // The spec line is hidden when the spec is null or empty, so it takes no space.
            if(!TextUtils.isEmpty(data.getSpec_value())){
                formatSpecTv.setVisibility(View.VISIBLE);
                formatSpecTv.setText(data.getSpec_value());
            }else{
                formatSpecTv.setVisibility(View.GONE);
            }
            // The text is cleared before the span call. The range from index 1 leaves the first
            // character at the default size, and 18sp is converted to pixels for this screen's
            // density.
            formatPriceTv.setText("");
            SpannableStringTextViewUtil.addFontSizeSpan(formatPriceTv,data.getFormat_final_price(),
                    1,data.getFormat_final_price().length(),DensityUtil.sp2px(context,18));

            String img= data.getGoods_image_url();
            // With an empty URL no load is made, and the placeholder is shown.
            if(!TextUtils.isEmpty(img)){
                PicassoUtil.getPicasso().load(img)
                        .placeholder(R.mipmap.init_product_img)
                        .error(R.mipmap.init_product_img)
                        .fit()
                        .into(goodsImg);
            }else{
                // Cancelling first stops a load still pending from an earlier bind of this
                // recycled holder from replacing the placeholder later.
                PicassoUtil.getPicasso().cancelRequest(goodsImg);
                goodsImg.setImageResource(R.mipmap.init_product_img);
            }

            //是否卖完
            soldoutImg.setVisibility(GoodsStateUtil.isGoodsExist(""+data.getGoods_state())?View.GONE:View.VISIBLE);

            // Label id 0 means no label: the list price is shown and struck through instead. Any
            // other id shows that label image and hides the list price. Unlike FlashSaleOneHolder,
            // a sold-out goods keeps its label.
            int labelImgId= LabelTypeUtil.getLabelResource(""+data.getLabel_type());
            if(labelImgId==0){
                labelImg.setVisibility(View.GONE);
                formatListPriceTv.setText(data.getFormat_list_price());
                // The span end is the trimmed text length, so trailing whitespace in the list
                // price is left unstruck.
                SpannableStringTextViewUtil.updateStrikeMySelfSpan(formatListPriceTv,0,formatListPriceTv.getText().toString().trim().length());
                formatListPriceTv.setVisibility(View.VISIBLE);
            }else{
                labelImg.setVisibility(View.VISIBLE);
                labelImg.setImageResource(labelImgId);
                formatListPriceTv.setVisibility(View.GONE);
            }

            addtocartImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Each click that passes the fast-click guard creates a new window for this
                    // goods id.
                    new AddShoppingCartPwindow(context,data.getGoods_id());
                }
            });
            proInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // The context must be an Activity. The request code is shared with the other
                    // product rows.
                    Intent intent = new Intent(context, ProductInfoActivityThree.class);
                    // The goods id is passed without conversion to a String.
                    intent.putExtra("goods_id", data.getGoods_id());
                    ((Activity)context).startActivityForResult(intent,FlashSaleActivity.FROM_PRODUCTINFO_REQUEST_CODE);

                }
            });
        }
    }
}
