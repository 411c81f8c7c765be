/*
 * Binds a list of Goods to product_lv_item rows for a flash-sale listing, and reuses inflated rows
 * through a ViewHolder stored in each row's tag. reflashData swaps the backing list and asks the
 * list view to redraw, after which getView rebinds each visible row from the new list. For each
 * goods, getView sets the name with an optional coloured label, the final price, either a strip of
 * offer labels or a struck-through list price, the image, a sold-out marker and an add-to-cart
 * click handler. setSpecialOfferFlowLayoutData fills the label strip.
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
 * Description：秒杀专场adapter
 */

public class FlashSaleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only the constructor and reflashData assign this, so getCount, getItem and getView read the
     * list that was last handed in.
     */
    private ArrayList<Goods> mDatas = new ArrayList<>();
    private LayoutInflater inflater;

    public FlashSaleAdapter(Context context, ArrayList<Goods> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    /**
     * Stores the caller's list reference rather than a copy, then notifies so that visible rows
     * are rebound from it.
     */
    public void reflashData(ArrayList<Goods> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private class ViewHolder {
        ImageView gImg;
        ImageView soldoutImg;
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
        // The id follows the position, not the goods, so after reflashData the same id can refer
        // to different goods.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.product_lv_item, parent, false);
            viewHolder.gImg = (ImageView) convertView.findViewById(R.id.img_goods_image_url);
            viewHolder.soldoutImg= (ImageView) convertView.findViewById(R.id.img_soldout);
            viewHolder.addtocartImg = (ImageView) convertView.findViewById(R.id.img_addtocart);
            viewHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.formatPriceTv = (TextView) convertView.findViewById(R.id.tv_format_price);
            viewHolder.formatListPriceTv = (TextView) convertView.findViewById(R.id.tv_format_list_price);
            viewHolder.formatSpecTv = (TextView) convertView.findViewById(R.id.tv_format_spec);
            // The spec text and the label strip start hidden on a new row; the strip's visibility
            // is set again on every bind below.
            viewHolder.formatSpecTv.setVisibility(View.GONE);
            viewHolder.specialOfferFlowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_special_offer);
            viewHolder.specialOfferFlowLayout.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Goods goods = mDatas.get(position);
        if (goods != null) {
            String snap_up_label = goods.getSnap_up_label();
            // Example: label "Hot" and name "Tea" give "<font color='#FF7198'>Hot/</font>Tea",
            // which Html.fromHtml shows as "Hot/Tea" with "Hot/" in pink.
            if (!TextUtils.isEmpty(snap_up_label)) {
                snap_up_label = "<font color='#FF7198'>" + snap_up_label + "/</font>";
            }
            viewHolder.goodsNameTv.setText( Html.fromHtml(snap_up_label+goods.getGoods_name()));
            viewHolder.formatPriceTv.setText(goods.getFormat_final_price());

            ArrayList<String> labelArray = goods.getLabelArray();
            // The offer labels and the list price exclude each other: a non-empty label list shows
            // the strip and hides the list price, otherwise the reverse. Both branches set both
            // views because a recycled row may carry the other state.
            if (labelArray != null && labelArray.size() > 0) {
                viewHolder.specialOfferFlowLayout.setVisibility(View.VISIBLE);
                setSpecialOfferFlowLayoutData(labelArray, viewHolder.specialOfferFlowLayout);
                viewHolder.formatListPriceTv.setVisibility(View.GONE);
            } else {
                viewHolder.formatListPriceTv.setVisibility(View.VISIBLE);
                // Emptied before the strike-through helper is called, so the helper starts from a
                // blank view on a recycled row.
                viewHolder.formatListPriceTv.setText("");
                SpannableStringTextViewUtil.getInstance().addStrikeSpan(viewHolder.formatListPriceTv, goods.getFormat_list_price());
                viewHolder.specialOfferFlowLayout.setVisibility(View.GONE);
            }

            String imgPath = goods.getGoods_image_url();
            if (!TextUtils.isEmpty(imgPath)) {
                PicassoUtil.getPicasso().load(imgPath).placeholder(R.mipmap.init_product_img).error(R.mipmap.init_product_img).fit().into(viewHolder.gImg);
            } else {
                // With no image URL, any load still pending for this recycled ImageView is
                // cancelled, so it cannot later overwrite the placeholder set next.
                PicassoUtil.getPicasso().cancelRequest(viewHolder.gImg);
                viewHolder.gImg.setImageResource(R.mipmap.init_product_img);
            }

            // Any status other than 1 shows the sold-out overlay; the else branch hides it again
            // on recycled rows.
            if(goods.getStatus() != 1){
                viewHolder.soldoutImg.setVisibility(View.VISIBLE);
            }else{
                viewHolder.soldoutImg.setVisibility(View.GONE);
            }

            // A new listener is set on every bind so the tap uses this position's goods id, not
            // the goods the recycled row showed before. The created window is not stored anywhere.
            viewHolder.addtocartImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AddShoppingCartPopuWindow(context,goods.getGoods_id());
                }
            });
        }

        return convertView;
    }

    /**
     * Rebuilds the strip from scratch: removeAllViews drops labels from the previous bind, then
     * one tag_red_circular_textview2 view is inflated per label. A null or empty list leaves the
     * strip untouched, and getView only calls this with a non-empty list.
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
