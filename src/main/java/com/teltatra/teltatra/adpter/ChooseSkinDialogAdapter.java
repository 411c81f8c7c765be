package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.BasicInfoEntity;

import java.util.ArrayList;

/**
 * 选择肤质对话框的适配器
 */
public class ChooseSkinDialogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<BasicInfoEntity> mDatas;

    public ChooseSkinDialogAdapter(Context context, ArrayList<BasicInfoEntity> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<BasicInfoEntity> mDatas) {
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
        BasicInfoEntity data = mDatas.get(position);
        holder.nameTv.setText(data.getSkin_type());
        return convertView;
    }

    static class ViewHolder {
        TextView nameTv;
    }
}
