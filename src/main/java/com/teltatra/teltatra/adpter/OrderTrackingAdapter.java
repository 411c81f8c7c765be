/*
 * Binds tracking steps to ListView rows that show a date, a time and a description. Each row
 * caches its child views in a ViewHolder kept in the view's tag, so recycled rows skip the
 * findViewById lookups. The adapter holds the caller's list by reference, and reflushData swaps in
 * a new list and triggers a redraw. Only position 0 gets the accent pair of colours on the dot and
 * the text; every other row gets the muted pair.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.OrderTrackingEntity;

import java.util.ArrayList;

/**
 * 物流详情列表：每步的日期、时间和物流信息，第一条（最新的一步）高亮显示
 */
public class OrderTrackingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<OrderTrackingEntity> mDatas;

    public OrderTrackingAdapter(Context context, ArrayList<OrderTrackingEntity> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    /**
     * Replaces the list reference and asks the attached list view to redraw. The new list must not
     * be null, because getCount calls size on it. An empty list simply shows no rows.
     */
    public void reflushData(ArrayList<OrderTrackingEntity> mDatas) {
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
        // Ids are plain positions, so the same step can get a different id after reflushData
        // reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated against parent without attaching it, because the list view
            // attaches rows itself. Passing parent still applies the row's layout params.
            convertView = inflater.inflate(R.layout.item_logistics, parent, false);
            holder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.dotView = convertView.findViewById(R.id.view_dot);
            holder.contextTv = (TextView) convertView.findViewById(R.id.tv_context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderTrackingEntity data = mDatas.get(position);
        holder.dateTv.setText(data.getLogistic_date());
        holder.timeTv.setText(data.getLogistic_time());
        holder.contextTv.setText(data.getContext());
        // The server lists the newest step first.
        if (position == 0) {
            holder.dotView.setBackgroundColor(Color.parseColor("#F43E70"));
            holder.contextTv.setTextColor(Color.parseColor("#F43E70"));
        } else {
            // The muted colours are set explicitly because a view that once showed position 0 may
            // be recycled here. Without this branch, that row would keep the accent colours.
            holder.dotView.setBackgroundColor(Color.parseColor("#CCCCCC"));
            holder.contextTv.setTextColor(Color.parseColor("#666666"));
        }
        return convertView;
    }

    /**
     * Holds the four child views, looked up once when a row is inflated and reused on every later
     * bind of that row.
     */
    static class ViewHolder {
        TextView dateTv;
        TextView timeTv;
        View dotView;
        TextView contextTv;
    }
}
