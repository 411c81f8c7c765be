/*
 * Lists contact persons, followed by one extra row that opens a real-name verification tip page.
 * Counting and item lookup treat the position equal to the data size as that extra row. getView
 * builds a fresh view for every position without reusing convertView, since contact rows and the
 * tip row use different layouts. A contact marked as default shows a line image.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.ContactPersonEntity;

import java.util.ArrayList;

/**
 * Title 联系人适配器
 */

public class PurchaserAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ContactPersonEntity> mDatas;//有数据源,要在构造函数中被设定

    public PurchaserAdapter(Context context, ArrayList<ContactPersonEntity> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    public void reflashData(ArrayList<ContactPersonEntity> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: three contacts give four rows. Positions 0 to 2 are contacts and position 3 is
        // the tip row.
        return mDatas.size() + 1; //+1是为了实名认证提示布局
    }

    @Override
    public Object getItem(int position) {
        if (mDatas.size() == position) {
            return "";//实名认证提示布局
        } else {
            return mDatas.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // convertView is ignored, since a recycled view could have either layout, so each call
        // inflates the right one. The holder is still set as the tag, but nothing in this adapter
        // reads it back.
        if (position != mDatas.size()) {  //常规数据
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.activity_purchaser_item, parent, false);
            //绑定
            viewHolder.lineImg = (ImageView) view.findViewById(R.id.img_line);
            viewHolder.nameTv = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.idcardTv = (TextView) view.findViewById(R.id.tv_idcard);
            //存储
            view.setTag(viewHolder);
            //数据填充
            ContactPersonEntity bean = mDatas.get(position);
            // A null entry still yields a row, left with the layout's default text and line
            // visibility.
            if (bean != null) {
                viewHolder.nameTv.setText(bean.getMember_true_name());
                viewHolder.idcardTv.setText(bean.getCard_id());
                //是否默认   0:否 1:是
                if ("1".equals(bean.getIs_default())) {
                    viewHolder.lineImg.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lineImg.setVisibility(View.GONE);
                }
            }
        } else {//实名认证提示布局
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_realname, parent, false);
            //绑定
            viewHolder.tvRealname = (TextView) view.findViewById(R.id.tv_realname);
            //存储
            view.setTag(viewHolder);
            viewHolder.tvRealname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //WEB 跳转 实名认证提示
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("weburl", "http://m.shop.example/zc/user/address/get_contact_person_tip.html");
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    static class ViewHolder {
        ImageView lineImg;
        TextView nameTv;
        TextView idcardTv;
        TextView tvRealname;//实名认证提示
    }
}
