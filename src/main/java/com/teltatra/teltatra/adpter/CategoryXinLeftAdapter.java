/*
 * ListView adapter for the left-hand category titles, where each entity's selected flag sets the
 * row's text color, background and text size. The row's original text size is captured when it is
 * inflated, so an unselected row can be put back to it after being reused from a selected one.
 * reflashData swaps the list and redraws.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CategoryXinLeftEntity;

import java.util.ArrayList;

/**
 * 分类心左侧的适配器
 */

public class CategoryXinLeftAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private ArrayList<CategoryXinLeftEntity> mDatas ;
    public CategoryXinLeftAdapter(Context context,ArrayList<CategoryXinLeftEntity> datas){
        inflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    /**
     * Replaces the list and redraws, which is how a change of selected flags reaches the rows.
     */
    public void reflashData(ArrayList<CategoryXinLeftEntity> mDatas){
        this.mDatas = mDatas;
        this.notifyDataSetChanged();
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
        ViewHolder viewHolder = null;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_categoryxin_title_lv_item,parent,false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_title);
            // getTextSize returns pixels, hence COMPLEX_UNIT_PX when restoring it below; it is
            // read before any setTextSize, so it holds the layout's own size.
            viewHolder.defaultTextSize = viewHolder.textView.getTextSize();
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CategoryXinLeftEntity data = mDatas.get(position);
        viewHolder.textView.setText(data.getGc_name());
        boolean isSelected = data.isSelected();

        // Both branches set color, background and size, so a recycled row keeps nothing from its
        // earlier entry.
        if (isSelected){
            viewHolder.textView.setTextColor(Color.parseColor("#f43e70"));
            viewHolder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
            // The single-argument setTextSize takes sp, so selected rows use 15sp whatever the
            // layout says.
            viewHolder.textView.setTextSize(15);
        }else {
            viewHolder.textView.setTextColor(Color.parseColor("#332d2e"));
            viewHolder.textView.setBackgroundColor(Color.parseColor("#fafafa"));
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTextSize);
        }


        return convertView;
    }

    static class ViewHolder{
        TextView textView;
        /**
         * Pixel text size from the inflated layout, used to restore unselected rows.
         */
        float defaultTextSize;
    }
}
