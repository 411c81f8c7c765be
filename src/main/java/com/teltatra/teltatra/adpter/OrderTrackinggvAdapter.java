/*
 * BaseAdapter for the goods thumbnails in order tracking. Each OrderGoodsBean cell shows an image
 * loaded through Picasso and, for counts other than one, a quantity badge. The adapter keeps its
 * own copy of the list, filled by the constructor and refilled by reflushData, which notifies the
 * view. Cells are recycled through a ViewHolder in the view tag.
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

import java.util.ArrayList;
import java.util.List;

public class OrderTrackinggvAdapter extends BaseAdapter{

    private Context context;
    private List<OrderGoodsBean> orderGoodsBeans;
    private LayoutInflater inflater;

    public OrderTrackinggvAdapter(Context context, List<OrderGoodsBean> data){
        inflater = LayoutInflater.from(context);
        this.context = context;
        // A copy is made so that clearing and refilling in reflushData never touches the caller's
        // list.
        orderGoodsBeans = new ArrayList<>();
        orderGoodsBeans.addAll(data);
    }

    public void reflushData(List<OrderGoodsBean> data){
        orderGoodsBeans.clear();
        orderGoodsBeans.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderGoodsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return orderGoodsBeans.get(position);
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
            convertView = inflater.inflate(R.layout.item_ordertracking,parent,false);

            holder.ivGoods = (ImageView)convertView.findViewById(R.id.iv_goods);
            holder.tvNum = (TextView)convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        OrderGoodsBean data = orderGoodsBeans.get(position);
        String goods_num = data.getGoods_num();
        // The badge shows only for a non-null count other than "1". For example, "3" shows "3件". A
        // count of "1" or null hides the badge with GONE, so it takes no space. The test is a
        // string comparison, so "01" still shows a badge.
        if (goods_num != null && !goods_num.equals("1")) {
            holder.tvNum.setText(data.getGoods_num()+"件");
            holder.tvNum.setVisibility(View.VISIBLE);
        }else{
            holder.tvNum.setVisibility(View.GONE);
        }
        String url = data.getGoods_image_url();
        // An empty URL cancels any pending load on this recycled cell before the default product
        // image is set, so an earlier item's image cannot land here later.
        if (!TextUtils.isEmpty(url)) {
            PicassoUtil.getPicasso().load(url).placeholder(R.mipmap.init_product_img).
                    error(R.mipmap.init_product_img).fit().into(holder.ivGoods);
        } else {
            PicassoUtil.getPicasso().cancelRequest(holder.ivGoods);
            holder.ivGoods.setImageResource(R.mipmap.init_product_img);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView ivGoods;
        TextView tvNum;
    }
}
