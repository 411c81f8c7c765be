/*
 * ListView adapter that inflates a product row layout and keeps its two images and three text
 * views in a ViewHolder stored as the row's tag. getView either inflates a new row and looks up
 * those views once, or takes the holder back from a recycled row. It returns the row without
 * setting any content.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatra.teltatra.R;

public class BrandInfoGwAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private Context context;


    /**
     * Keeps the context and an inflater built from it for getView.
     */
    private BrandInfoGwAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its views looked up once; a recycled convertView already
        // holds its ViewHolder in the tag, which spares repeated findViewById calls.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_brandinfo_ry_item,parent,false);

            viewHolder.proImg = (ImageView) convertView.findViewById(R.id.img_pro);
            viewHolder.descTv = (TextView) convertView.findViewById(R.id.tv_pro_desc);
            viewHolder.proLabelImg = (ImageView) convertView.findViewById(R.id.img_pro_label);
            viewHolder.proPriceTv = (TextView) convertView.findViewById(R.id.tv_pro_price);
            viewHolder.proOriginalTv = (TextView) convertView.findViewById(R.id.tv_pro_original);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        return convertView;
    }

    /**
     * Views found in one inflated row, attached to that row through setTag.
     */
    static class ViewHolder{
        ImageView proImg;
        TextView descTv;
        ImageView proLabelImg;
        TextView proPriceTv;
        TextView proOriginalTv;
    }
}
