/*
 * Shows goods search results in an Android list, one product row per Goods entry. getView inflates
 * a row once, caches its views in a ViewHolder kept as the view's tag, and refills every field
 * from the entry at that position on each call. Because rows are recycled, every visible state
 * must be set on both branches of each check. Images load through the shared Picasso instance.
 * Promotion labels become tag views in a flow layout, built by setSpecialOfferFlowLayoutData.
 * reflashData swaps the backing list and redraws.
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

import cc.ibooker.zmalllib.zflowlayout.FlowLayout;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.ArrayList;

public class SearchMainResultAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Goods> mDatas;

    public SearchMainResultAdapter(Context context, ArrayList<Goods> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
    }

    public void reflashData(ArrayList<Goods> mDatas) {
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
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.product_lv_item, parent, false);
            holder.gImg = (ImageView) convertView.findViewById(R.id.img_goods_image_url);
            holder.soldoutImg = (ImageView) convertView.findViewById(R.id.img_soldout);
            holder.addtocartImg = (ImageView) convertView.findViewById(R.id.img_addtocart);
            // The add-to-cart icon is hidden once at inflation and is not shown anywhere else in
            // this adapter.
            holder.addtocartImg.setVisibility(View.GONE);
            holder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.formatSpecTv = (TextView) convertView.findViewById(R.id.tv_format_spec);
            holder.formatPriceTv = (TextView) convertView.findViewById(R.id.tv_format_price);
            holder.formatListPriceTv = (TextView) convertView.findViewById(R.id.tv_format_list_price);

            holder.specialOfferFlowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_special_offer);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Goods data = mDatas.get(position);
        if (data != null) {
            String goodsimgUrl = data.getGoods_image_url();
            if (!TextUtils.isEmpty(goodsimgUrl)) {
                PicassoUtil.getPicasso().load(goodsimgUrl)
                        .placeholder(R.mipmap.init_product_img).
                        error(R.mipmap.init_product_img).
                        fit().into(holder.gImg);
            } else {
                // With no image URL, a null load still runs so that Picasso replaces a recycled
                // row's old image with the placeholder.
                PicassoUtil.getPicasso().load((String) null)
                        .placeholder(R.mipmap.init_product_img).into(holder.gImg);
            }
            // Any state other than "1", null included, shows the sold-out overlay. Both branches
            // set visibility because the row may have been recycled from another item.
            if (!"1".equals(data.getGoods_state())) {
                holder.soldoutImg.setVisibility(View.VISIBLE);
            } else {
                holder.soldoutImg.setVisibility(View.GONE);
            }
            String snap_up_label = data.getSnap_up_label();
            if (!TextUtils.isEmpty(snap_up_label)) {
                // A non-empty label is wrapped in a colored font tag ending in a slash. For label
                // "Hot" and name "Tea", Html.fromHtml renders a pink "Hot/" followed by "Tea".
                snap_up_label = "<font color='#FF7198'>" + snap_up_label + "/</font>";
            }
            holder.goodsNameTv.setText(Html.fromHtml(snap_up_label + data.getGoods_name()));
            if (!TextUtils.isEmpty(data.getFormat_spec())) {
                holder.formatSpecTv.setVisibility(View.VISIBLE);
                // The spec line appears only when the spec is non-empty and is prefixed with a
                // fixed label; otherwise the view is removed from the layout.
                holder.formatSpecTv.setText("规格：" + data.getFormat_spec());
            } else {
                holder.formatSpecTv.setVisibility(View.GONE);
            }

            holder.formatPriceTv.setText(data.getFormat_final_price());

            ArrayList<String> labelArray = data.getLabelArray();
            // With labels present, the flow layout shows them and the list price is hidden.
            // Without labels, the list price shows struck through and the flow layout is hidden.
            // Exactly one of the two is visible per row.
            if (labelArray != null && labelArray.size() > 0) {
                holder.specialOfferFlowLayout.setVisibility(View.VISIBLE);
                setSpecialOfferFlowLayoutData(labelArray, holder.specialOfferFlowLayout);
                holder.formatListPriceTv.setVisibility(View.GONE);
            } else {
                holder.formatListPriceTv.setVisibility(View.VISIBLE);
                holder.formatListPriceTv.setText("");
                // The strike span covers the whole list price, from index 0 to its length.
                SpannableStringTextViewUtil.addStrikeSpan(holder.formatListPriceTv, data.getFormat_list_price(), 0, data.getFormat_list_price().length());
                holder.specialOfferFlowLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView gImg;
        ImageView soldoutImg;
        ImageView addtocartImg;
        TextView goodsNameTv;
        TextView formatSpecTv;
        TextView formatPriceTv;
        TextView formatListPriceTv;

        FlowLayout specialOfferFlowLayout;
    }

    /**
     * Rebuilds the layout's children by inflating one tag text view per label, in list order.
     * Removing the old views first keeps a recycled row from piling up labels from earlier items.
     * A null or empty list leaves the layout untouched, and getView hides the layout in that case.
     */
    private void setSpecialOfferFlowLayoutData(ArrayList<String> labelArray, FlowLayout specialOfferFlowLayout) {
        if (labelArray != null && labelArray.size() > 0) {
            specialOfferFlowLayout.removeAllViews();
            for (String rule : labelArray) {
                TextView tagTextView = (TextView) inflater.inflate(R.layout.tag_red_circular_textview2, specialOfferFlowLayout, false);
                tagTextView.setText(rule);
                specialOfferFlowLayout.addView(tagTextView);
            }
        }
    }
}
