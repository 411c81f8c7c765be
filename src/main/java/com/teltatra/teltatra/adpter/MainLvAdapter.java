/*
 * Binds a list of Goods to product rows. Each row shows the name, an optional spec line, the
 * formatted price, an image loaded through Picasso, and an add-to-cart icon. Rows are recycled
 * through a ViewHolder stored as the view's tag, so every bind has to set each changing field both
 * ways. The list is held by reference. reflashNewItemData replaces it as a whole and tells the
 * ListView to redraw.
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

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.view.AddShoppingCartPopuWindow;
import com.teltatra.teltatra.view.FlowLayout;

import java.util.ArrayList;

public class MainLvAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;
    /**
     * The initial empty list is overwritten by the constructor. The adapter keeps the caller's
     * list itself rather than a copy, so getCount and getView read whatever that list holds at the
     * time.
     */
    private ArrayList<Goods> datas = new ArrayList<Goods>();

    public MainLvAdapter(Context context, ArrayList<Goods> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    /**
     * Swaps in the new list reference and calls notifyDataSetChanged, so the ListView re-queries
     * getCount and rebinds the visible rows. The old list is no longer read.
     */
    public void  reflashNewItemData(ArrayList<Goods> mDatas) {
        this.datas = mDatas;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflation happens only when no recycled view is offered, and the child views are
            // looked up once and cached in the holder. The special-offer flow layout and the list
            // price are hidden here and not touched again in getView, so they stay hidden on every
            // row.
            convertView = inflater.inflate(R.layout.product_lv_item, parent, false);
            holder.gImg = (ImageView) convertView.findViewById(R.id.img_goods_image_url);
            holder.addtocartImg = (ImageView) convertView.findViewById(R.id.img_addtocart);
            holder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.formatSpecTv = (TextView) convertView.findViewById(R.id.tv_format_spec);
            holder.formatPriceTv = (TextView) convertView.findViewById(R.id.tv_format_price);
            holder.specialOfferFlowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_special_offer);
            holder.specialOfferFlowLayout.setVisibility(View.GONE);
            holder.formatListPriceTv = (TextView) convertView.findViewById(R.id.tv_format_list_price);
            holder.formatListPriceTv.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Goods goods = datas.get(position);
        holder.goodsNameTv.setText(goods.getGoods_name());
        // The spec line is shown only for a non-empty spec. The GONE branch matters because a
        // recycled row may still show the previous item's spec.
        if (!TextUtils.isEmpty(goods.getFormat_spec())) {
            holder.formatSpecTv.setVisibility(View.VISIBLE);
            holder.formatSpecTv.setText("规格：" + goods.getFormat_spec());
        } else {
            holder.formatSpecTv.setVisibility(View.GONE);
        }
        holder.formatPriceTv.setText(goods.getFormat_price());
        String imgPath = goods.getGoods_image_url();
        // fit() waits until the ImageView is measured and resizes to its size. The same mipmap
        // image is used while loading and on failure.
        if (!TextUtils.isEmpty(imgPath)) {
            //加载商品图片
             PicassoUtil.getPicasso().load(imgPath)
                    .placeholder(R.mipmap.init_product_img)//预览图
                    .error(R.mipmap.init_product_img)
                    .fit()
                    .into(holder.gImg);
        } else {
            // With no URL, any load still pending from the row's earlier item is cancelled first,
            // so it cannot finish later and replace the placeholder.
            PicassoUtil.getPicasso().cancelRequest(holder.gImg);
            holder.gImg.setImageResource(R.mipmap.init_product_img);
        }
        // The listener is set on every bind so the click uses this row's goods. It constructs an
        // AddShoppingCartPopuWindow from the goods id and keeps no reference to it.
        holder.addtocartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddShoppingCartPopuWindow(context, goods.getGoods_id());
            }
        });
        return convertView;
    }

    /**
     * Fills the flow layout with one inflated red label per string. On null or empty input it
     * returns without clearing, so any existing labels remain.
     */
    private void setSpecialOfferFlowLayoutData(ArrayList<String> labelArray, FlowLayout specialOfferFlowLayout) {
        if (labelArray != null && labelArray.size() > 0) {
            specialOfferFlowLayout.removeAllViews();
            for (String labellname : labelArray) {
                TextView specialofferTv = (TextView) inflater.inflate(R.layout.tag_red_circular_textview, specialOfferFlowLayout, false);
                specialofferTv.setText(labellname);
                specialOfferFlowLayout.addView(specialofferTv);
            }
        }
    }

    private class ViewHolder {
        ImageView gImg;
        TextView goodsNameTv;
        TextView formatSpecTv;
        TextView formatPriceTv;
        FlowLayout specialOfferFlowLayout;
        TextView formatListPriceTv;
        ImageView addtocartImg;
    }
}
