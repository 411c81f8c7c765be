package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.DialogData;

import java.util.ArrayList;

/**
 * 结算页税费、运费明细弹窗的适配器，每行左边名称右边金额
 */
public class DialogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<DialogData> mDatas;

    public DialogAdapter(Context context, ArrayList<DialogData> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<DialogData> mDatas) {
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
        DialogData data = mDatas.get(position);
        holder.titleTv.setText(data.getText());
        holder.valueTv.setText(data.getValue());
        return convertView;
    }

    static class ViewHolder {
        TextView titleTv;
        TextView valueTv;
    }
}
