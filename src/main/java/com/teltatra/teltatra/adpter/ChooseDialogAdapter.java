/*
 * Shared base for the choice dialogs' lists: each row is one text view whose text comes from
 * getName and whose colour comes from isChecked, both supplied by the subclass for its own item
 * type. getView inflates a row only when none is recycled, keeps its text view in the tag, and
 * rebinds text and colour on every call. The list is held by reference; reflashData swaps it and
 * redraws.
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

import java.util.ArrayList;

/**
 * 选择对话框（地区、生日、性别、肤质）列表的适配器：每行一个名称，选中项以高亮色显示
 */
public abstract class ChooseDialogAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<T> mDatas;

    /**
     * Subclasses pass their typed list straight through; it is stored as given, not copied.
     */
    public ChooseDialogAdapter(Context context, ArrayList<T> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<T> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * 行上显示的名称
     */
    protected abstract String getName(T data);

    /**
     * 是否选中；肤质列表没有选中状态，用默认的 false
     */
    protected boolean isChecked(T data) {
        return false;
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
        // The id is the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated; recycled rows reuse the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_choose_dialog, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T data = mDatas.get(position);
        holder.nameTv.setText(getName(data));
        // The selection lives on the item; the caller flips it and refreshes. Both branches set the
        // colour because rows are recycled (#333333 is also the row layout's own colour).
        if (isChecked(data)) {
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
