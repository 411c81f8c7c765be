package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ProductDetailInfo;

import java.util.ArrayList;

/**
 * 商品属性列表的适配器，每行左边属性名右边属性值
 */
public class PLvAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ProductDetailInfo> mDatas;

    public PLvAdapter(Context context, ArrayList<ProductDetailInfo> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<ProductDetailInfo> mDatas) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_title_value, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.valueTv = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductDetailInfo data = mDatas.get(position);
        holder.titleTv.setText(data.getAttribute_title());
        holder.valueTv.setText(data.getAttribute_value());
        return convertView;
    }

    static class ViewHolder {
        TextView titleTv;
        TextView valueTv;
    }
}
