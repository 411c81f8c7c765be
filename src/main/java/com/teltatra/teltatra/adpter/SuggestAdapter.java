/*
 * Lists suggestion strings, one text per row. Rows are inflated once and keep their text view in a
 * tag-held holder. reflashData swaps in a new list and redraws, and getItem returns the row's
 * String as it is.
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
 * 搜索联想词列表的适配器
 */
public class SuggestAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<String> mDatas;

    public SuggestAdapter(Context context, ArrayList<String> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    /**
     * The new list must not be null, since getCount reads its size. An empty list just shows no
     * rows.
     */
    public void reflashData(ArrayList<String> mDatas) {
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
            convertView = inflater.inflate(R.layout.item_suggest, parent, false);
            holder.suggestTv = (TextView) convertView.findViewById(R.id.tv_suggest);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is read from the current list at bind time, so changes to the same list object
        // appear only after a notifyDataSetChanged call.
        holder.suggestTv.setText(mDatas.get(position));
        return convertView;
    }

    /**
     * Caches the one text view of a suggestion row.
     */
    static class ViewHolder {
        TextView suggestTv;
    }
}
