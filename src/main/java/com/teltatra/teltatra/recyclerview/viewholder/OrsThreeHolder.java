/*
 * Binds one goods row of the order settlement list from a Goods bean: image, name, final price,
 * spec text and quantity. Every field is written on each bind, with an empty string for a null
 * value and the placeholder image for a missing URL, so a reused holder never keeps an earlier
 * row's content. A null bean leaves the row untouched.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

public class OrsThreeHolder extends RecyclerView.ViewHolder {

    private Context context;

    private ImageView goodsImg;
    private TextView priceTv;
    private TextView goodsNameTv;
    private TextView specificationTv;
    private TextView countTv;

    public OrsThreeHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        goodsImg = (ImageView) itemView.findViewById(R.id.img_goods);
        priceTv = (TextView) itemView.findViewById(R.id.tv_goods_price);
        goodsNameTv = (TextView) itemView.findViewById(R.id.tv_goods_name);
        specificationTv = (TextView) itemView.findViewById(R.id.tv_specification);
        countTv = (TextView) itemView.findViewById(R.id.tv_count);
    }

    public void onBindData(Goods goods) {
        if (goods != null) {
            String goods_image_url = goods.getGoods_image_url();

            if (!TextUtils.isEmpty(goods_image_url)) {//加载图片
                // fit() scales the image to the ImageView's measured size; the same placeholder
                // stands in while loading and on error.
                PicassoUtil.getPicasso().load(goods_image_url).placeholder(R.mipmap.init_ordersettlement_img)
                        .error(R.mipmap.init_ordersettlement_img)
                        .fit().into(goodsImg);
            } else {
                // Cancels any load still pending for this reused view first, so a late result for
                // an earlier row cannot replace the placeholder.
                PicassoUtil.getPicasso().cancelRequest(goodsImg);
                goodsImg.setImageResource(R.mipmap.init_ordersettlement_img);
            }
            if (goods.getGoods_name() != null) {
                goodsNameTv.setText(goods.getGoods_name());
            } else {
                goodsNameTv.setText("");
            }
            if (goods.getFormat_final_price() != null) {
                priceTv.setText(goods.getFormat_final_price());
            } else {
                priceTv.setText("");
            }
            if (goods.getForamt_spec_value() != null) {
                specificationTv.setText(goods.getForamt_spec_value());
            } else {
                specificationTv.setText("");
            }
            if (goods.getCart_qty() != null) {
                // E.g. a cart_qty of 2 shows x 2.
                countTv.setText("x " + goods.getCart_qty());
            } else {
                countTv.setText("");
            }

        }
    }
}
