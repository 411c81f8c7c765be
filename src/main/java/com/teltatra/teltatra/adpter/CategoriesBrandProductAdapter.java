/*
 * ListView adapter for a category's brand products. Each row shows an image, a title, the final
 * price, a sold-out mark, an optional label image and an add-to-cart button. getView reuses rows
 * through a tag-held ViewHolder and then resets every changing view from the entity at that
 * position, because a recycled row still shows its previous item. The cart button opens an
 * AddShoppingCartPwindow for the row's goods id, skipping taps that ClickUtils reports as fast
 * clicks. A helper fills a FlowLayout with one tag text view per string.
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

import cc.ibooker.zmalllib.zflowlayout.FlowLayout;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CategoriesBrandProductEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsUtil;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;

import java.util.ArrayList;

/**
 * 分类品牌商品列表适配器
 */

public class CategoriesBrandProductAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<CategoriesBrandProductEntity> mDatas;
    private LayoutInflater inflater;
    /**
     * The context is kept because each cart tap creates its popup window with it.
     */
    public CategoriesBrandProductAdapter(Context context, ArrayList<CategoriesBrandProductEntity> mDatas){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }
    /**
     * Swaps the list reference and redraws all rows.
     */
    public void reflashData(ArrayList<CategoriesBrandProductEntity> mDatas){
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
        ViewHolder viewHolder = null;
        // On a fresh row the list price, spec text and offer flow layout are hidden once here;
        // getView never shows them again, so they stay hidden through reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.product_lv_item, parent, false);

            viewHolder.gImg = (ImageView) convertView.findViewById(R.id.img_goods_image_url);
            viewHolder.addtocartImg = (ImageView) convertView.findViewById(R.id.img_addtocart);
            viewHolder.soldoutImg = (ImageView) convertView.findViewById(R.id.img_soldout);                     //已经售罄的标签
            viewHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_goods_name); //商品名称
            viewHolder.formatPriceTv = (TextView) convertView.findViewById(R.id.tv_format_price);    //单价
            viewHolder.formatListPriceTv = (TextView) convertView.findViewById(R.id.tv_format_list_price); //划线的价格
            viewHolder.formatListPriceTv.setVisibility(View.GONE);
            viewHolder.labelImg = (ImageView) convertView.findViewById(R.id.label_Img);
            viewHolder.formatSpecTv = (TextView) convertView.findViewById(R.id.tv_format_spec);
            viewHolder.formatSpecTv.setVisibility(View.GONE);
            viewHolder.specialOfferFlowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_special_offer);
            viewHolder.specialOfferFlowLayout.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CategoriesBrandProductEntity data = mDatas.get(position);

        // Both branches set visibility so a recycled row never keeps the sold-out mark of a
        // different product.
        if (GoodsStateUtil.isGoodsExist(data.getGoods_state())) {
            viewHolder.soldoutImg.setVisibility(View.GONE);
        } else {
            viewHolder.soldoutImg.setVisibility(View.VISIBLE);
        }

        String products_image_url = data.getProducts_image_url();
        // With no URL, any pending Picasso load into this ImageView is cancelled so a late image
        // from the row's earlier item cannot land there, then the placeholder is shown directly.
        if (!TextUtils.isEmpty(products_image_url)) {
            PicassoUtil.getPicasso().load(products_image_url)
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .fit()
                    .into(viewHolder.gImg);
        } else {
            PicassoUtil.getPicasso().cancelRequest(viewHolder.gImg);
            viewHolder.gImg.setImageResource(R.mipmap.init_product_img);
        }

        viewHolder.goodsNameTv.setText(data.getProducts_title());
        // The text is cleared before the span helper sets the price, which it styles from index 1
        // to the string's end at size 36; for a five-character price that covers indices 1 to 5,
        // leaving the first character unstyled.
        viewHolder.formatPriceTv.setText("");
        //单价
        SpannableStringTextViewUtil.addFontSizeSpan(viewHolder.formatPriceTv, data.getFormat_final_price(), 1, data.getFormat_final_price().length(), 36);

        //商品标签的处理
        if (data.getLabel_type() == 0){
            // Label type 0 hides the label; any other value shows the image GoodsUtil maps that
            // type to, so reused rows are always reset.
            viewHolder.labelImg.setVisibility(View.GONE);
        }else {
            viewHolder.labelImg.setVisibility(View.VISIBLE);
            viewHolder.labelImg.setImageResource(GoodsUtil.getGoodLabelRes(data.getLabel_type()));
        }


        // A new listener is set on every bind and captures this position's entity, so a recycled
        // row opens the cart for the product it now shows.
        viewHolder.addtocartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickUtils reports as too fast is dropped without opening the popup.
                if (ClickUtils.isFastClick())
                    return;
                new AddShoppingCartPwindow(context,data.getGoods_id());
            }
        });

        return convertView;
    }
    /**
     * Views of one inflated row, attached through setTag and read back for recycled rows.
     */
    static class ViewHolder{
        ImageView gImg;
        ImageView addtocartImg;             //添加到购物车的标签
        ImageView soldoutImg;                     //已经售罄的标签
        TextView goodsNameTv; //商品名称
        TextView formatPriceTv;    //单价
        TextView formatListPriceTv; //划线的价格
        ImageView labelImg;                 //商品标签
        TextView formatSpecTv;
        FlowLayout specialOfferFlowLayout;
    }
    /**
     * 赋值优惠化的流布局
     *
     * @param list
     * @param flowLayout
     */
    private void setSpecialOfferFlowLayoutData(ArrayList<String> list, FlowLayout flowLayout) {
        // Old tags are removed only when the list has entries; a null or empty list leaves the
        // layout's children as they were.
        if (list != null && list.size() > 0) {
            flowLayout.removeAllViews();
            for (String spac : list) {
                // Inflated with the flow layout as parent for layout params but not attached, then
                // added explicitly in list order.
                TextView tv = (TextView) inflater.inflate(R.layout.tag_gray_circular_textview3, flowLayout, false);
                tv.setText(spac);
                flowLayout.addView(tv);
            }
        }
    }
}
