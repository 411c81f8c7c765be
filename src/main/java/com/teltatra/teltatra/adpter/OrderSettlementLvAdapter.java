/*
 * ListView adapter for the goods in order settlement. Each Goods row shows an image loaded through
 * Picasso, its name, formatted final price, spec value prefixed with "规格：" and cart quantity
 * prefixed with "x ". Rows are recycled through a static ViewHolder kept in the view's tag. The
 * list is held by reference and replaced as a whole by reflashData, which also notifies the view.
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

import java.util.ArrayList;

/**订单结算
 */
public class OrderSettlementLvAdapter extends BaseAdapter{

    private ArrayList<Goods> mDatas;
    private Context context;
    private LayoutInflater inflater;

    public OrderSettlementLvAdapter(Context context,ArrayList<Goods> datas){
        this.context = context;
        this.mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Assigning the new list and notifying makes the ListView rebuild its visible rows. Edits made
     * later to the same list object show only after another notify.
     */
    public void reflashData(ArrayList<Goods> data){
        mDatas = data;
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
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_ordersettlement_lv_item,parent,false);

            holder.goodsImg = (ImageView)convertView.findViewById(R.id.img_goods);
            holder.goodsNameTv = (TextView)convertView.findViewById(R.id.tv_goods_name);
            holder.priceTv = (TextView)convertView.findViewById(R.id.tv_goods_price);
            holder.specificationTv = (TextView)convertView.findViewById(R.id.tv_specification);
            holder.countTv = (TextView)convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Every text field is set on every bind, so a recycled row shows only the current item's
        // values. For example, a cart quantity of 2 gives "x 2". The ""+ turns whatever
        // getFormat_final_price returns into text.
        Goods data = mDatas.get(position);
        String url = data.getGoods_image_url();
        // An empty URL cancels any pending Picasso request on this recycled ImageView before the
        // default image is set, so a slow load for an earlier item cannot overwrite it.
        if (!TextUtils.isEmpty(url)) {
            PicassoUtil.getPicasso().load(url).placeholder(R.mipmap.init_ordersettlement_img).
                    error(R.mipmap.init_ordersettlement_img).fit().into(holder.goodsImg);
        } else {
            PicassoUtil.getPicasso().cancelRequest(holder.goodsImg);
            holder.goodsImg.setImageResource(R.mipmap.init_ordersettlement_img);
        }
        holder.goodsNameTv.setText(data.getGoods_name());
        holder.priceTv.setText(""+data.getFormat_final_price());
        holder.specificationTv.setText("规格："+data.getForamt_spec_value());
        holder.countTv.setText("x "+data.getCart_qty());
        return convertView;
    }

    static class ViewHolder{
        ImageView goodsImg;
        TextView goodsNameTv,priceTv,specificationTv,countTv;
    }
}
