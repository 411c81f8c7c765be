/*
 * Binds one product row of a flash-sale project: name with an optional pink snap-up prefix,
 * enlarged price, spec, image and sold-out badge. The row shows either tag chips or a
 * struck-through list price, never both. There are two click targets: the add-to-cart icon opens
 * an AddShoppingCartPwindow for the goods, and the info area opens the product detail screen for a
 * result.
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
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.FlashSaleProjectGoodsEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;

import java.util.ArrayList;

/**
 * 功能描述：抢购专题的产品数据信息
 */

public class FlashSaleProjectThreeHolder extends RecyclerView.ViewHolder{

    /**
     * Used only to inflate the tag chips in setSpecialOfferFlowLayoutData.
     */
    private LayoutInflater inflater;
    private Context context;

    private ImageView gImg;//图片
    private ImageView addtocartImg;
    private ImageView soldoutImg;//是否卖完
    private TextView goodsNameTv;//商品名字
    private TextView formatSpecTv;//规格
    private TextView formatPriceTv;//商品价格
    private TextView formatListPriceTv;//市场价,品牌价
    private LinearLayout linearLayout;//可以跳转的父布局
    private FlowLayout specialOfferFlowLayout;//特惠商品

    public FlashSaleProjectThreeHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();
        inflater= LayoutInflater.from(context);

        initView(itemView);
    }

    private void initView(View itemView) {
        linearLayout=(LinearLayout)itemView.findViewById(R.id.layout_product_info);
        gImg=(ImageView)itemView.findViewById(R.id.img_goods_image_url);
        addtocartImg=(ImageView)itemView.findViewById(R.id.img_addtocart);
        soldoutImg=(ImageView)itemView.findViewById(R.id.img_soldout);
        goodsNameTv=(TextView)itemView.findViewById(R.id.tv_goods_name);
        formatSpecTv=(TextView)itemView.findViewById(R.id.tv_format_spec);
        formatPriceTv=(TextView)itemView.findViewById(R.id.tv_format_price);

        formatListPriceTv=(TextView)itemView.findViewById(R.id.tv_format_list_price);
        specialOfferFlowLayout=(FlowLayout)itemView.findViewById(R.id.flowlayout_special_offer);
    }

    /**
     * The entity must not be null, because its getters are called without a check; the final price
     * must also be non-null, because its length is read.
     */
    public void bindHolder(final FlashSaleProjectGoodsEntity data){
        // A non-empty snap-up label is wrapped in a pink font tag with a trailing slash and
        // prepended to the name; an empty one adds nothing.
        String startStr=data.getSnap_up_label();
        if(!TextUtils.isEmpty(startStr)){
            startStr="<font color='#FF7198'>"+startStr+"/</font>";
        }
        goodsNameTv.setText(Html.fromHtml(startStr+data.getGoods_name()));

        // The text is cleared before the span call. The size 36 is passed as is, not converted
        // from sp as in the flash-sale section holders, and the range from index 1 leaves the
        // first character at the default size.
        formatPriceTv.setText("");
        SpannableStringTextViewUtil.addFontSizeSpan(formatPriceTv,data.getFormat_final_price(),
                1,data.getFormat_final_price().length(),36);

        // The spec line is always shown with its prefix, even when the spec value is empty.
        formatSpecTv.setText("规格："+data.getGoods_spec());

        ArrayList<String> specialOfferArray=data.getLabelArray();
        // Tags and list price exclude each other: with at least one tag the chips show and the
        // list price is hidden; otherwise the list price shows and the chips are hidden.
        if(specialOfferArray!=null&&specialOfferArray.size()>0) {

            specialOfferFlowLayout.setVisibility(View.VISIBLE);
            setSpecialOfferFlowLayoutData(specialOfferArray,specialOfferFlowLayout);

            formatListPriceTv.setVisibility(View.GONE);
        }else{
            formatListPriceTv.setVisibility(View.VISIBLE);

            formatListPriceTv.setText("");
            // The strike range runs from 0 to the full length, so the whole list price is struck
            // through; this branch needs a non-null list price.
            SpannableStringTextViewUtil.addStrikeSpan(formatListPriceTv, data.getFormat_list_price(), 0,data.getFormat_list_price().length());

            specialOfferFlowLayout.setVisibility(View.GONE);
        }

        String imgUrl=data.getImage_url();
        // With an empty URL no load is made, and the placeholder is shown.
        if(!TextUtils.isEmpty(imgUrl)){
            PicassoUtil.getPicasso().load(imgUrl)
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .fit()
                    .into(gImg);
        }else{
            // Cancelling first stops a load still pending from an earlier bind of this recycled
            // holder from replacing the placeholder later.
            PicassoUtil.getPicasso().cancelRequest(gImg);
            gImg.setImageResource(R.mipmap.init_product_img);
        }

        // The state is passed as a String; the sold-out badge shows whenever isGoodsExist returns
        // false.
        soldoutImg.setVisibility(GoodsStateUtil.isGoodsExist(""+data.getGoods_state())?View.GONE:View.VISIBLE);
        addtocartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Each click that passes the fast-click guard creates a new window for this goods
                // id.
                new AddShoppingCartPwindow(context,data.getGoods_id());
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, ProductInfoActivityThree.class);
                // Unlike FlashSaleOneHolder, the goods id is passed without conversion to a
                // String. The context is cast to Activity, so the holder must be created from an
                // Activity's views; request code 111 is the one FlashSaleProjectTwoHolder uses
                // too.
                intent.putExtra("goods_id", data.getGoods_id());
                ((Activity)context).startActivityForResult(intent,111);
            }
        });
    }

    /**
     * 设置特价商品标签
     */
    private void setSpecialOfferFlowLayoutData(ArrayList<String> array, FlowLayout flowLayout){
        // Existing chips are removed first so a recycled row does not keep old tags; each string
        // becomes one chip, in list order. A null or empty array changes nothing.
        if(array!=null&&array.size()>0){
            flowLayout.removeAllViews();
            for (String str:array) {
                TextView tagTextView = (TextView) inflater.inflate(R.layout.tag_red_circular_textview2,flowLayout,false);
                tagTextView.setText(str);
                flowLayout.addView(tagTextView);
            }
        }
    }


}
