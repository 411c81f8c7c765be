/*
 * Base adapter for two-column rows. Subclasses only say how to pull a title and a value out of an
 * item. This class inflates item_title_value, caches both text views in a tag-held holder and
 * swaps lists. PLvAdapter is one such subclass.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatra.teltatra.R;

import java.util.ArrayList;

/**
 * 每行左边名称右边数值的列表适配器（结算页明细弹窗、商品属性列表）
 */
public abstract class TitleValueAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<T> mDatas;

    public TitleValueAdapter(Context context, ArrayList<T> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    /**
     * Swaps the list reference and redraws. The list must not be null, because getCount calls size
     * on it.
     */
    public void reflashData(ArrayList<T> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Called on every bind with the row's item; its result fills the left text view.
     */
    protected abstract String getTitle(T data);

    /**
     * Called right after getTitle for the same item; its result fills the right text view.
     */
    protected abstract String getValue(T data);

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
        // Both hooks get the same item, fetched once per bind, so a subclass may read both columns
        // from one object.
        T data = mDatas.get(position);
        holder.titleTv.setText(getTitle(data));
        holder.valueTv.setText(getValue(data));
        return convertView;
    }

    /**
     * Caches the title and value views of a row.
     */
    static class ViewHolder {
        TextView titleTv;
        TextView valueTv;
    }
}
