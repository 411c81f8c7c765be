/*
 * ListView adapter for an order's sub-entries. Each OrderSubBean row shows its order number and a
 * status line made of the creation time in brackets followed by the formatted status. Views are
 * recycled through a ViewHolder in the tag, and each field is reset to empty text when its value
 * is null, so recycled rows keep no old text.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.OrderSubBean;

import java.util.List;

/**
 * 订单的佐证信息
 */
public class OrderInfoSubAdapter extends BaseAdapter{

    private Context context;
    private List<OrderSubBean> orderSubs;
    private LayoutInflater inflater;

    public OrderInfoSubAdapter(Context context,List<OrderSubBean> data){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.orderSubs = data;
    }

    @Override
    public int getCount() {
        return orderSubs.size();
    }

    @Override
    public Object getItem(int position) {
        return orderSubs.get(position);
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
            convertView = inflater.inflate(R.layout.item_orderinfo_sub,parent,false);

            holder.tvOrderSn = (TextView)convertView.findViewById(R.id.tv_order_sn);
            holder.tvStaus = (TextView)convertView.findViewById(R.id.tv_staus);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        OrderSubBean orderSubBean = orderSubs.get(position);
        if (orderSubBean.getOrder_sn() != null) {
            holder.tvOrderSn.setText(orderSubBean.getOrder_sn());
        }else{
            holder.tvOrderSn.setText("");
        }
        // Only the creation time is checked. With time T and status S the line reads "[T] S". When
        // the time is missing the whole line is blank, even if a status exists.
        if (orderSubBean.getGmt_create() != null) {
            holder.tvStaus.setText("["+orderSubBean.getGmt_create()+"] "+orderSubBean.getFormat_front_status());
        }else{
            holder.tvStaus.setText("");
        }
        return convertView;
    }

    class ViewHolder{
        TextView tvOrderSn,tvStaus;
    }
}
