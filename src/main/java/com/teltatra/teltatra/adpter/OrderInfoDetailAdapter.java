/*
 * ListView adapter for the cost breakdown lines of an order, turning each DataDetail into a row
 * with an icon, its text and its value. Rows are recycled through a ViewHolder kept in the view's
 * tag. The icon is picked by matching key phrases in the row text. The caller's list is held by
 * reference, so changes to it show once the adapter is notified.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.DataDetail;

import java.util.List;

/**
 * 订单详情的详情的adapter
 */
public class OrderInfoDetailAdapter extends BaseAdapter{

    private Context context;
    private List<DataDetail> details;
    private LayoutInflater inflater;

    public OrderInfoDetailAdapter(Context context,List<DataDetail> details){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and has its child lookups cached; a recycled convertView
        // already carries its ViewHolder in the tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_orderinfo_detail,parent,false);

            holder.ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.tvContext = (TextView)convertView.findViewById(R.id.tv_context);
            holder.tvPrice = (TextView)convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        DataDetail dataDetail = details.get(position);
        if (dataDetail.getText() != null) {
            holder.tvContext.setText(dataDetail.getText());
            // The phrases are tested in order and the first match wins, so a text containing both
            // 订单原价 and 订单运费 gets the price icon. Text that matches none keeps resId 0, and no icon
            // image is shown.
            int resId = 0;
            if (dataDetail.getText().contains("订单原价")) {
                resId = R.mipmap.order_price;
            } else if(dataDetail.getText().contains("订单运费")) {
                resId = R.mipmap.order_car;
            } else if(dataDetail.getText().contains("订单税费")) {
                resId = R.mipmap.order_tax;
            } else if(dataDetail.getText().contains("活动优惠")) {
                resId = R.mipmap.order_activity;
            } else if(dataDetail.getText().contains("使用优惠券")) {
                resId = R.mipmap.order_ticket;
            }
            holder.ivIcon.setImageResource(resId);
        }else{
            holder.tvContext.setText("");
            holder.ivIcon.setImageResource(0);
        }
        // A null value clears the price text for the same reason, so recycled rows show only the
        // current item.
        if (dataDetail.getValue() != null) {
            holder.tvPrice.setText(dataDetail.getValue());
        }else{
            holder.tvPrice.setText("");
        }
        return convertView;
    }

    class ViewHolder{
        ImageView ivIcon;
        TextView tvContext,tvPrice;
    }
}
