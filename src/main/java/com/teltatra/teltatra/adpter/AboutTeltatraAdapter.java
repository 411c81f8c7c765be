/*
 * Backs a list of About links. Each row shows an entity's title and, when tapped, opens that
 * entity's mapping_url in WebViewActivity. Rows are reused through a ViewHolder kept in the view's
 * tag. reflashData swaps in a new list and redraws.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.AboutTeltatraEntity;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

/**
 * 关于我们的链接列表，点击条目打开对应的网页
 */
public class AboutTeltatraAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AboutTeltatraEntity> mDatas;

    /**
     * The list is kept by reference rather than copied, and getCount reads its size, so the list
     * passed in must not be null.
     */
    public AboutTeltatraAdapter(Context context, ArrayList<AboutTeltatraEntity> mDatas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<AboutTeltatraEntity> mDatas) {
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
        // A new row inflates the layout and stores its holder in the tag; a reused row reads the
        // holder back instead of looking up its views again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_about_teltatra, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AboutTeltatraEntity data = mDatas.get(position);
        holder.titleTv.setText(data.getTitle());
        // The listener is set on every bind, so a recycled row opens the page of its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick reports as too quick are ignored.
                if (ClickUtils.isFastClick()) return;
                // A tap on an item whose URL is null or empty does nothing.
                if (!TextUtils.isEmpty(data.getMapping_url())) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("weburl", data.getMapping_url());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView titleTv;
    }
}
