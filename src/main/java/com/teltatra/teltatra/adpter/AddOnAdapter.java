/*
 * Fills a ListView with order goods on the shared product row layout: each row shows the picture,
 * name, optional spec, final price with an enlarged part, and an optional label badge, and its
 * cart icon builds an add-to-cart window for that row's goods id. getView inflates a row and
 * caches its child views in a ViewHolder only when the ListView offers no recycled row, then
 * rebinds every field from the item at that position. The list is held by reference and replaced
 * through reflashData, which triggers the redraw.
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
import com.teltatra.teltatra.bean.OrderGoodsBean;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsUtil;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;

import java.util.List;

/**
 * 凑单商品列表适配器，点击购物车图标弹出加入购物车窗口
 */
public class AddOnAdapter extends BaseAdapter {

    /**
     * Kept for the cart-icon click handler, which builds the add-to-cart window from it.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<OrderGoodsBean> mDatas;

    public AddOnAdapter(Context context, List<OrderGoodsBean> mDatas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    /**
     * Swaps in the new list by reference, without copying it, and asks the ListView to redraw;
     * later edits to that same list show on the next redraw.
     */
    public void reflashData(List<OrderGoodsBean> mDatas) {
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

    /**
     * The id is just the position, so it names the slot rather than the goods item in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // holder stored in its tag, so every field below must be set on each call or the previous
        // item's values would remain.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.product_lv_item, parent, false);
            viewHolder.gImg = (ImageView) convertView.findViewById(R.id.img_goods_image_url);
            viewHolder.addtocartImg = (ImageView) convertView.findViewById(R.id.img_addtocart);
            viewHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.formatSpecTv = (TextView) convertView.findViewById(R.id.tv_format_spec);
            viewHolder.formatPriceTv = (TextView) convertView.findViewById(R.id.tv_format_price);
            viewHolder.labelImg = (ImageView) convertView.findViewById(R.id.label_Img);
            // The add-on goods carry no stock state, list price or offer tags, so these stay
            // hidden.
            convertView.findViewById(R.id.img_soldout).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_format_list_price).setVisibility(View.GONE);
            convertView.findViewById(R.id.flowlayout_special_offer).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OrderGoodsBean data = mDatas.get(position);

        String url = data.getGoods_image_url();
        if (!TextUtils.isEmpty(url)) {
            PicassoUtil.getPicasso().load(url)
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .fit()
                    .into(viewHolder.gImg);
        } else {
            // With no URL, any pending Picasso load on this recycled image view is cancelled
            // first, so a late result for an earlier item cannot replace the placeholder.
            PicassoUtil.getPicasso().cancelRequest(viewHolder.gImg);
            viewHolder.gImg.setImageResource(R.mipmap.init_product_img);
        }
        viewHolder.goodsNameTv.setText(data.getGoods_name());
        // The spec line is hidden when empty and made visible again otherwise, because a recycled
        // row may have hidden it for an earlier item.
        if (TextUtils.isEmpty(data.getGoods_spec_value())) {
            viewHolder.formatSpecTv.setVisibility(View.GONE);
        } else {
            viewHolder.formatSpecTv.setVisibility(View.VISIBLE);
            viewHolder.formatSpecTv.setText(data.getGoods_spec_value());
        }
        // Cleared before the span; characters from index 1 on (after the currency sign) are
        // enlarged.
        viewHolder.formatPriceTv.setText("");
        // Nothing is written when the final price is empty, so the field stays blank. For "¥12.50"
        // (length 6) the span runs from index 1 to 6 and covers "12.50", with 36 passed as the
        // size.
        if (!TextUtils.isEmpty(data.getFormat_final_price())) {
            SpannableStringTextViewUtil.addFontSizeSpan(viewHolder.formatPriceTv, data.getFormat_final_price(), 1, data.getFormat_final_price().length(), 36);
        }
        //商品标签
        if (data.getLabel_type() == 0) {
            // Label type 0 hides the badge; any other value is mapped to a drawable by GoodsUtil.
            viewHolder.labelImg.setVisibility(View.GONE);
        } else {
            viewHolder.labelImg.setVisibility(View.VISIBLE);
            viewHolder.labelImg.setImageResource(GoodsUtil.getGoodLabelRes(data.getLabel_type()));
        }
        // A new listener is attached on every bind so that it captures this position's item;
        // otherwise a recycled row would act on the goods it showed before.
        viewHolder.addtocartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils judges too quick are ignored, so one burst of taps does not
                // build several windows.
                if (ClickUtils.isFastClick())
                    return;
                new AddShoppingCartPwindow(context, data.getGoods_id());
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row, not on every bind.
     */
    static class ViewHolder {
        ImageView gImg;
        ImageView addtocartImg;
        TextView goodsNameTv;
        TextView formatSpecTv;
        TextView formatPriceTv;
        ImageView labelImg;
    }
}
