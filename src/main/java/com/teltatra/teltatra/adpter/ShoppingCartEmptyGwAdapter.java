/*
 * Fills a grid of recommended goods, each cell showing an image, a name, a price and an
 * add-to-cart button. The list may hold either of two bean types, so getView first reads the same
 * four fields from whichever type it finds, then binds them the same way. Images come through the
 * shared Picasso instance, and the price is drawn larger from its second character on. Tapping the
 * cart icon opens AddShoppingCartPwindow for that goods id, unless ClickUtils reports a repeated
 * fast click.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.NullShoppingCartBean;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;

import java.util.ArrayList;

/**
 * 购物车为空时的推荐商品网格。新购物车传入 NullShoppingCartBean 列表，旧购物车传入 Goods 列表，
 * 两种都按商品图、名称、价格和加入购物车显示
 */
public class ShoppingCartEmptyGwAdapter extends BaseAdapter {

    /**
     * Kept so that the click listener can build the add-to-cart window with it.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds NullShoppingCartBean or Goods items; getView reads the fields of whichever it is.
     */
    private ArrayList<?> mDatas;

    public ShoppingCartEmptyGwAdapter(Context context, ArrayList<?> mDatas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    /**
     * Accepts a list of either bean type. The list must not be null, because getCount calls size
     * on it.
     */
    public void reflashData(ArrayList<?> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_infofive, parent, false);
            holder.goodsImg = (ImageView) convertView.findViewById(R.id.img_goods_image_url);
            holder.addCartImg = (ImageView) convertView.findViewById(R.id.img_addtocart);
            holder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
            // The span below starts at index 1, so the currency sign keeps this base size.
            holder.priceTv.setTextSize(10);
            holder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_goods_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // goods_id is final because the cart click listener captures it.
        final String goods_id;
        String goods_name;
        String goods_image_url;
        String format_final_price;
        Object item = mDatas.get(position);
        // Every element that is not a NullShoppingCartBean is cast to Goods, so a list holding any
        // other type throws ClassCastException at this point.
        if (item instanceof NullShoppingCartBean) {
            NullShoppingCartBean bean = (NullShoppingCartBean) item;
            goods_id = bean.getGoods_id();
            goods_name = bean.getGoods_name();
            goods_image_url = bean.getGoods_image_url();
            format_final_price = bean.getFormat_final_price();
        } else {
            Goods goods = (Goods) item;
            goods_id = goods.getGoods_id();
            goods_name = goods.getGoods_name();
            goods_image_url = goods.getGoods_image_url();
            format_final_price = goods.getFormat_final_price();
        }

        if (!TextUtils.isEmpty(goods_image_url)) {
            // The same placeholder is used while loading and on error, and fit scales the image to
            // the view's measured size.
            PicassoUtil.getPicasso().load(goods_image_url)
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .fit()
                    .into(holder.goodsImg);
        } else {
            // With no image URL, any load still pending for this recycled view is cancelled, so it
            // cannot replace the placeholder afterwards.
            PicassoUtil.getPicasso().cancelRequest(holder.goodsImg);
            holder.goodsImg.setImageResource(R.mipmap.init_product_img);
        }
        holder.goodsNameTv.setText(goods_name);
        // The price is cleared first, so a recycled cell shows no stale price when the new item
        // has none.
        holder.priceTv.setText("");
        if (!TextUtils.isEmpty(format_final_price)) {
            // For example, "¥12.50" has length 6, so indices 1 to 6 ("12.50") get size 36 while
            // index 0 keeps the base size of 10. A one-character price gives the empty range 1 to
            // 1.
            SpannableStringTextViewUtil.addFontSizeSpan(holder.priceTv, format_final_price, 1, format_final_price.length(), 36);
        }
        holder.addCartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickUtils judges too soon after the last one is ignored, which stops
                // repeated taps from opening several windows.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The window object is not kept. Constructing it with the context and the goods id
                // is the whole action of the tap.
                new AddShoppingCartPwindow(context, goods_id);
            }
        });
        return convertView;
    }

    /**
     * Caches the goods image, cart icon, price and name views of a grid cell.
     */
    static class ViewHolder {
        ImageView goodsImg;
        ImageView addCartImg;
        TextView priceTv;
        TextView goodsNameTv;
    }
}
