package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.SexData;

import java.util.ArrayList;

/**
 * 性别选择对话框的适配器，选中项以高亮色显示
 */
public class SexDialogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<SexData> mDatas;

    public SexDialogAdapter(Context context, ArrayList<SexData> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<SexData> mDatas) {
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
            convertView = inflater.inflate(R.layout.item_choose_dialog, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SexData data = mDatas.get(position);
        holder.nameTv.setText(data.getSex());
        // The selection lives on the item; the caller flips it and refreshes. Both branches set the
        // colour because rows are recycled.
        if (data.isCheck()) {
            holder.nameTv.setTextColor(Color.parseColor("#F43E70"));
        } else {
            holder.nameTv.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView nameTv;
    }
}
