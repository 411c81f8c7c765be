/*
 * Fills one goods card in the category hall list from a Goods object and wires its two actions.
 * onBind loads the goods picture, puts an optional snap-up label in front of the name as HTML, and
 * shows the final price and a struck-through list price. It then picks the label image and the
 * sold-out overlay. The card click opens ProductInfoActivityThree, and the cart icon opens an
 * AddShoppingCartPwindow, both with the goods id. A null Goods leaves the card unchanged.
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

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.GoodsUtil;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;

/**
 * 类别馆的holder
 */
public class CategoryXinHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LinearLayout layout;
    private ImageView proImg;
    private ImageView soldoutImg;
    private TextView proDescTv;
    private TextView priceTv;
    private TextView proOriginalTv;
    private ImageView labelImg;
    private ImageView addshoppingImg;
    public CategoryXinHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();
        layout=(LinearLayout)itemView.findViewById(R.id.layout);
        proImg=(ImageView)itemView.findViewById(R.id.img_pro);
        soldoutImg=(ImageView)itemView.findViewById(R.id.img_soldout);
        proDescTv=(TextView)itemView.findViewById(R.id.tv_pro_desc);
        priceTv=(TextView)itemView.findViewById(R.id.tv_pro_price);
        proOriginalTv=(TextView)itemView.findViewById(R.id.tv_pro_original);
        labelImg=(ImageView)itemView.findViewById(R.id.img_pro_label);
        addshoppingImg=(ImageView)itemView.findViewById(R.id.img_addshoppingcart);
    }
    public void onBind(final Goods data){
        if(data!=null) {
            //图片
            PicassoUtil.getPicasso().load(data.getGoods_image_url())
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .into(proImg);
            // A non-empty label becomes pink font markup ending in a slash, e.g. label "A" and
            // name "B" give "<font color='#FF7198'>A/</font>B", which Html.fromHtml renders as a
            // pink "A/" before the name; an empty or null label adds nothing.
            String snapUpLabel = data.getSnap_up_label();
            if (!TextUtils.isEmpty(snapUpLabel)) {
                snapUpLabel = "<font color='#FF7198'>" + snapUpLabel + "/</font>";
            } else {
                snapUpLabel = "";
            }
            // 加上限时抢购的标签
            proDescTv.setText(Html.fromHtml(snapUpLabel + data.getGoods_name()));
            priceTv.setText(data.getFormat_final_price());
            // The original-price view is cleared first, and then the strike-through span is given
            // the whole list price, from index 0 to its length.
            proOriginalTv.setText("");
            SpannableStringTextViewUtil.addStrikeSpan(proOriginalTv, data.getFormat_list_price(), 0, data.getFormat_list_price().length());
            //判断商品新品、特价商品的标签
            if(data.getLabel_type()>0){
                // Only positive label types are mapped to a drawable through GoodsUtil; for zero
                // or less the image is cleared, so a recycled card drops an earlier label.
                labelImg.setImageResource(GoodsUtil.getGoodLabelRes(data.getLabel_type()));
            }else{
                labelImg.setImageDrawable(null);
            }
            //判断商品是否抢光
            if(GoodsStateUtil.isGoodsExist(data.getGoods_state())){
                // The sold-out overlay is shown only when GoodsStateUtil.isGoodsExist returns
                // false for the goods state.
                soldoutImg.setVisibility(View.GONE);
            }else{
                soldoutImg.setVisibility(View.VISIBLE);
            }
            //点击商品图片
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, ProductInfoActivityThree.class);
                    intent.putExtra("goods_id",data.getGoods_id());
                    context.startActivity(intent);
                }
            });
            //添加到购物车按钮
            addshoppingImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AddShoppingCartPwindow(context,data.getGoods_id());
                }
            });
        }
    }
}
