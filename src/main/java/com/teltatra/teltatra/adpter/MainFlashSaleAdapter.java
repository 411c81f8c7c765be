/*
 * Binds a list of Goods to product_lv_item rows for the main flash-sale product list, and reuses
 * rows through a ViewHolder kept in each row's tag. getView sets the name with an optional label,
 * the final price, either the offer-label strip or a struck-through list price, the image and an
 * add-to-cart handler. setSpecialOfferFlowLayoutData rebuilds the label strip. Unlike
 * FlashSaleAdapter, this adapter shows no sold-out marker and skips the strike-through when the
 * final and list prices are equal. reflashData swaps the backing list and redraws.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.SpannableStringTextViewUtil;
import com.teltatra.teltatra.view.AddShoppingCartPopuWindow;
import com.teltatra.teltatra.view.FlowLayout;

import java.util.ArrayList;

/**
 * Description：秒杀专场productAdapter
 */

public class MainFlashSaleAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Only the constructor and reflashData assign this; each holds the caller's list reference.
     */
    private ArrayList<Goods> mDatas;

    public MainFlashSaleAdapter(Context context, ArrayList<Goods> mDatas) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<Goods> mDatas){
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views so each new row is searched with findViewById only once.
     */
    private class ViewHolder {
        ImageView gImg;
        ImageView addtocartImg;
        TextView goodsNameTv;
        TextView formatSpecTv;
        TextView formatPriceTv;
        TextView formatListPriceTv;
        FlowLayout specialOfferFlowLayout;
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
        ViewHolder viewHolder;
        if (convertView == null) {



            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.product_lv_item, parent, false);
            viewHolder.gImg = (ImageView) convertView.findViewById(R.id.img_goods_image_url);

            viewHolder.addtocartImg = (ImageView) convertView.findViewById(R.id.img_addtocart);

            viewHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_goods_name);

            viewHolder.formatSpecTv = (TextView) convertView.findViewById(R.id.tv_format_spec);
            // The spec text is hidden once per new row, and this adapter never shows it again.
            viewHolder.formatSpecTv.setVisibility(View.GONE);

            viewHolder.formatPriceTv = (TextView) convertView.findViewById(R.id.tv_format_price);

            viewHolder.formatListPriceTv = (TextView) convertView.findViewById(R.id.tv_format_list_price);

            viewHolder.specialOfferFlowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_special_offer);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mDatas != null){

            final Goods goods = mDatas.get(position);
            if (goods != null) {
                String snap_up_label = goods.getSnap_up_label();
                if (!TextUtils.isEmpty(snap_up_label)) {
                    // Example: label "New" and name "Rice" become "<font
                    // color='#FF7198'>New/</font>Rice", displayed as "New/Rice" with the prefix in
                    // pink.
                    snap_up_label = "<font color='#FF7198'>" + snap_up_label + "/</font>";

                }
                viewHolder.goodsNameTv.setText( Html.fromHtml(snap_up_label+goods.getGoods_name()));
                viewHolder.formatPriceTv.setText(goods.getFormat_final_price());

                ArrayList<String> labelArray = goods.getLabelArray();
                // Both branches set the strip and the list price, because a recycled row may still
                // show whichever one the previous goods used.
                if (labelArray != null && labelArray.size() > 0) {
                    viewHolder.specialOfferFlowLayout.setVisibility(View.VISIBLE);
                    setSpecialOfferFlowLayoutData(labelArray, viewHolder.specialOfferFlowLayout);

                    viewHolder.formatListPriceTv.setVisibility(View.GONE);
                } else {
                    viewHolder.specialOfferFlowLayout.setVisibility(View.GONE);
                    viewHolder.formatListPriceTv.setVisibility(View.VISIBLE);
                    // Emptied first because the strike-through helper is skipped when the prices
                    // match; in that case the view stays blank instead of showing the previous
                    // goods' list price. Example: final and list price both "9.90" leave it empty.
                    viewHolder.formatListPriceTv.setText("");
                    //划去的价格

                    if(!goods.getFormat_final_price().equals(goods.getFormat_list_price())){
                        SpannableStringTextViewUtil.getInstance().addStrikeSpan(viewHolder.formatListPriceTv, goods.getFormat_list_price());
                    }
                }

                String imgPath = goods.getGoods_image_url();
                if (!TextUtils.isEmpty(imgPath)) {
                    PicassoUtil.getPicasso().load(imgPath)
                            .placeholder(R.mipmap.init_product_img)
                            .error(R.mipmap.init_product_img)
                            .fit()
                            .into(viewHolder.gImg);
                } else {
                    // Cancels any pending Picasso load aimed at this recycled ImageView, so it
                    // cannot replace the placeholder when it finishes.
                    PicassoUtil.getPicasso().cancelRequest(viewHolder.gImg);
                    viewHolder.gImg.setImageResource(R.mipmap.init_product_img);
                }

                // Reset on each bind so the tap uses this row's goods id; the created window is
                // not stored.
                viewHolder.addtocartImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AddShoppingCartPopuWindow(context,goods.getGoods_id());
                    }
                });

            }
        }

        return convertView;
    }

    /**
     * Clears the old labels first, then inflates one tag_red_circular_textview2 per label; null or
     * empty input changes nothing.
     */
    private void setSpecialOfferFlowLayoutData(ArrayList<String> data, FlowLayout flowLayout) {
        if (data != null && data.size() > 0) {
            //清空flowlayout
            flowLayout.removeAllViews();

            for (String value : data) {
                TextView tv = (TextView) inflater.inflate(R.layout.tag_red_circular_textview2,flowLayout,false);
                tv.setText(value);
                flowLayout.addView(tv);
            }
        }
    }

}
