/*
 * Lists category titles, one text row per entry, and paints the row whose choose flag is set with
 * a highlight text colour on white, while other rows get dark text on a light grey background.
 * Rows are recycled through a ViewHolder kept in the tag, so the colour branch runs on every bind.
 * reflashData swaps the list by reference and redraws it.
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
import com.teltatra.teltatra.bean.Categories;

import java.util.ArrayList;

/**
 * 分类左侧二级分类标题列表的适配器，选中的分类高亮显示
 */
public class CategoryLvTitleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Categories> mDatas;

    public CategoryLvTitleAdapter(Context context, ArrayList<Categories> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<Categories> mDatas) {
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
        ViewHolder viewHolder;
        // A new row is inflated only when the ListView has none to recycle.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_categoryxin_title_lv_item, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Categories data = mDatas.get(position);
        viewHolder.textView.setText(data.getCategories_name());
        // The chosen flag is kept on each entity and set by the caller before refreshing.
        if (data.isChoose()) {
            viewHolder.textView.setTextColor(Color.parseColor("#f43e70"));
            viewHolder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            // Text and background are both reset here because a recycled row may still carry the
            // highlight from an entry that was chosen before.
            viewHolder.textView.setTextColor(Color.parseColor("#332d2e"));
            viewHolder.textView.setBackgroundColor(Color.parseColor("#fafafa"));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
    }
}
