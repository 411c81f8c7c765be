/*
 * Lists product attributes as rows that each show a name plus either a text description or an
 * image, chosen per entry by its type. Each bind first hides both optional views and then shows
 * only the one the entry needs, so a recycled row never keeps the description or image of the
 * entry it showed before. The image size comes from the entry's width and height, halved and
 * converted from dp to pixels, before Picasso resizes the download.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ProAttributeEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.ArrayList;

/**
 * Title 3:5
 */
public class ProThreeFiveAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ProAttributeEntity> mDatas;

    public ProThreeFiveAdapter(Context context, ArrayList<ProAttributeEntity> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    /**
     * Swaps in the new list by reference and redraws every visible row from it.
     */
    public void reflashData(ArrayList<ProAttributeEntity> datas) {
        this.mDatas = datas;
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_productinfo_three_five_item, parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ProAttributeEntity bean = mDatas.get(position);

        //设置 title
        viewHolder.titleTv.setText(bean.getName());

        // 隐藏 desc 和 img
        viewHolder.descTv.setVisibility(View.GONE);
        viewHolder.imageView.setVisibility(View.GONE);
        //设置 描述 和 图片
        if (bean.getType() == 0) {//文字
            // An empty or null description clears the text instead of leaving the recycled row's
            // old string. A non-empty description is trimmed of surrounding whitespace first.
            if (!TextUtils.isEmpty(bean.getDescribe())) {
                viewHolder.descTv.setText(bean.getDescribe().trim());
            } else {
                viewHolder.descTv.setText("");
            }
            viewHolder.descTv.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(bean.getImage_url())) {
                // Worked example: width 301 and height 200 become 150 dp and 100 dp, since integer
                // division drops the half, and are then converted to pixels for the screen
                // density. A value of zero or less skips the conversion and is passed to resize
                // unchanged.
                int widthV = bean.getWidth();
                int heightV = bean.getHeight();
                if (widthV > 0) {
                    widthV = DensityUtil.dp2px(context, widthV / 2);//除以2
                }
                if (heightV > 0) {
                    heightV = DensityUtil.dp2px(context, heightV / 2);//除以2
                }

                //设置图片
                PicassoUtil.getPicasso()
                        .load(bean.getImage_url())
                        .resize(widthV, heightV)
                        .into(viewHolder.imageView);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Caches the three views found at inflation so later binds of this row skip findViewById.
     */
    private static class ViewHolder {
        private ImageView imageView;
        private TextView titleTv;
        private TextView descTv;
    }
}
