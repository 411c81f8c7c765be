/*
 * Fills one flash-sale product row from a SeckillData and wires up its clicks. The constructor
 * looks up the child views once. bindHolder, called on every binding, reads the SeckillEntity,
 * loads the image and sets the texts, price spans and label, then picks the buy button's look and
 * action from the seckill status. The top area and most button states open
 * ProductInfoActivityThree with a goods_id extra; a running sale opens an AddShoppingCartPwindow
 * instead.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.SeckillData;
import com.teltatra.teltatra.bean.SeckillEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsUtil;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;

/**
 * 限时秒杀--列表item
 */
public class TimedSaleThreeHolder extends RecyclerView.ViewHolder {
    /**
     * Taken from the item view and used both to start the detail activity and to build the cart
     * popup.
     */
    private Context context;
    private LinearLayout topLayout;
    private ImageView goodsImg;
    private TextView nameTv, descTv;
    private TextView priceTv, oPriceTv;
    private TextView buyNowTv;
    private ImageView labelImg;
    public TimedSaleThreeHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        topLayout = (LinearLayout) itemView.findViewById(R.id.layout_top);
        goodsImg = (ImageView) itemView.findViewById(R.id.img_goods);
        nameTv = (TextView) itemView.findViewById(R.id.tv_name);
        descTv = (TextView) itemView.findViewById(R.id.tv_desc);
        priceTv = (TextView) itemView.findViewById(R.id.tv_price);
        oPriceTv = (TextView) itemView.findViewById(R.id.tv_price_original);
        buyNowTv = (TextView) itemView.findViewById(R.id.tv_now_buy);
        labelImg = (ImageView) itemView.findViewById(R.id.img_goods_label);
    }
    /**
     * Returns early on null data or a null entity, and then the views keep whatever an earlier
     * binding put there. Note that the goods name goes into descTv and the slogan into nameTv.
     */
    public void bindHolder(SeckillData seckillData){
        if (seckillData == null)
            return;
        final SeckillEntity seckill = seckillData.getSeckill();
        if (seckill == null)
            return;
        PicassoUtil.getPicasso().load(seckill.getGoods_image_url()).into(goodsImg);
        descTv.setText(seckill.getGoods_name());
        nameTv.setText(seckill.getGoods_sologan());
        priceTv.setText("￥");
        // The text is reset to the currency sign before the span call so a reused row starts
        // fresh. The final price must be non-null, because its length sets the span range
        // 0..length.
        SpannableStringTextViewUtil.addFontSizeSpan(priceTv, seckill.getFinal_price(), 0, seckill.getFinal_price().length(), 48);
        oPriceTv.setText("");
        // Cleared first for the same reason. The formatted list price must be non-null because its
        // length is taken.
        SpannableStringTextViewUtil.addStrikeSpan(oPriceTv, seckill.getFormat_list_price(), 0, seckill.getFormat_list_price().length());
        // A resource id of 0 or less means the label type has no image, so the label is set only
        // for a positive id and cleared otherwise.
        if (GoodsUtil.getGoodLabelRes(seckill.getLabel_type()) > 0)
            labelImg.setImageResource(GoodsUtil.getGoodLabelRes(seckill.getLabel_type()));
        else
            labelImg.setImageDrawable(null);
        // The button text comes straight from the display status; only its colours and click
        // action depend on the numeric status below.
        buyNowTv.setText(seckill.getDisplay_status());
        // Status 0 gets a white button with grey text that opens the detail screen. Every branch
        // sets the background, the text colour and a new listener, so a recycled holder keeps
        // nothing from the previous row; each listener captures this binding's seckill.
        if (seckill.getSeckill_status() == 0){//未开始
            buyNowTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            buyNowTv.setTextColor(Color.parseColor("#aaaaaa"));
            buyNowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductInfoActivityThree.class);
                    intent.putExtra("goods_id", seckill.getGoods_id());
                    context.startActivity(intent);
                }
            });
        }else if (1 == seckill.getSeckill_status()){//进行中
            // goods_state is turned into a string for GoodsStateUtil. An existing item shows the
            // buy image, otherwise the done image, both with white text.
            if (GoodsStateUtil.isGoodsExist(seckill.getGoods_state() + "")) {
                buyNowTv.setBackgroundResource(R.mipmap.panicbuy_buy);
                buyNowTv.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                buyNowTv.setBackgroundResource(R.mipmap.panicbuy_done);
                buyNowTv.setTextColor(Color.parseColor("#FFFFFF"));
            }
            // The same listener is used in both cases, so the cart popup opens whether or not the
            // goods-state check passed, unless isFastClick() is true.
            buyNowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick())
                        return;
                    // The popup is created and not stored; nothing else in this holder refers to
                    // it.
                    new AddShoppingCartPwindow(context, seckill.getGoods_id());
                }
            });
        }else if (2 == seckill.getSeckill_status()){
            buyNowTv.setBackgroundResource(R.mipmap.panicbuy_done);
            buyNowTv.setTextColor(Color.parseColor("#FFFFFF"));
            buyNowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductInfoActivityThree.class);
                    intent.putExtra("goods_id", seckill.getGoods_id());
                    context.startActivity(intent);
                }
            });
        }else {
            buyNowTv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            buyNowTv.setTextColor(Color.parseColor("#FFFFFF"));
            buyNowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductInfoActivityThree.class);
                    intent.putExtra("goods_id", seckill.getGoods_id());
                    context.startActivity(intent);
                }
            });
        }
        // Set on every successful bind, so the top area opens the detail screen of the goods this
        // row currently shows.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductInfoActivityThree.class);
                intent.putExtra("goods_id", seckill.getGoods_id());
                context.startActivity(intent);
            }
        });
    }
}
