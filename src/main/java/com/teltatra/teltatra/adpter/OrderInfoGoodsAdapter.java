/*
 * ListView adapter for the goods of an order detail. Each OrderGoodsBean row shows an image loaded
 * through Picasso, its name, formatted final price, spec value and quantity. Rows are recycled
 * through a ViewHolder stored in the view's tag, and each non-null item overwrites every field,
 * with empty text for null values. The caller's list is held by reference.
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
import com.teltatra.teltatra.bean.OrderGoodsBean;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.List;

/**
 * 订单详情中的商品adapter
 */
public class OrderInfoGoodsAdapter extends BaseAdapter{

    private Context context;
    private List<OrderGoodsBean> orderGoodss;
    private LayoutInflater inflater;

    public OrderInfoGoodsAdapter(Context context, List<OrderGoodsBean> data){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.orderGoodss = data;
    }

    @Override
    public int getCount() {
        return orderGoodss.size();
    }

    @Override
    public Object getItem(int position) {
        return orderGoodss.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_orderinfo_goods,parent,false);

            holder.goodsImg = (ImageView)convertView.findViewById(R.id.img_goods);
            holder.priceTv = (TextView)convertView.findViewById(R.id.tv_goods_price);
            holder.goodsNameTv = (TextView)convertView.findViewById(R.id.tv_goods_name);
            holder.specificationTv = (TextView)convertView.findViewById(R.id.tv_specification);
            holder.countTv = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }
        OrderGoodsBean orderGoodsBean = orderGoodss.get(position);
        // A null entry is not bound at all, so the row shows whatever its view held before, or the
        // layout defaults when the view was just inflated.
        if (orderGoodsBean !=  null){
            String imgUrl = orderGoodsBean.getGoods_image_url();
            // With a URL, Picasso shows the default image while loading and on error, and fits the
            // bitmap to the view size. Without one, any pending request on this recycled ImageView
            // is cancelled first, so a late load for an earlier item cannot replace the default
            // image.
            if (!TextUtils.isEmpty(imgUrl)) {
                PicassoUtil.getPicasso().load(imgUrl).placeholder(R.mipmap.init_ordersettlement_img).
                        error(R.mipmap.init_ordersettlement_img).fit().into(holder.goodsImg);
            } else {
                PicassoUtil.getPicasso().cancelRequest(holder.goodsImg);
                holder.goodsImg.setImageResource(R.mipmap.init_ordersettlement_img);
            }
            if (orderGoodsBean.getGoods_name() != null) {
                holder.goodsNameTv.setText(orderGoodsBean.getGoods_name());
            }else {
                holder.goodsNameTv.setText("");
            }
            // Whether goods_price is present decides if the formatted final price is shown.
            if (orderGoodsBean.getGoods_price() != null) {
                holder.priceTv.setText(orderGoodsBean.getFormat_final_price());
            }else{
                holder.priceTv.setText("");
            }
            if (orderGoodsBean.getGoods_spec_value() != null) {
                holder.specificationTv.setText(orderGoodsBean.getGoods_spec_value());
            }else{
                holder.specificationTv.setText("");
            }
            // The count gets an "x " prefix, so a goods_num of "3" shows as "x 3".
            if (orderGoodsBean.getGoods_num() != null) {
                holder.countTv.setText("x "+orderGoodsBean.getGoods_num());
            }else{
                holder.countTv.setText("");
            }
        }
        return convertView;
    }

    class ViewHolder{
        ImageView goodsImg;
        TextView goodsNameTv,priceTv,specificationTv,countTv;
    }
}
