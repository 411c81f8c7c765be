/*
 * Lists coupons on the coupon card layout: each card shows the formatted amount, title, end date
 * and an optional tip, and a status other than 0 switches all four texts to faded colours. getView
 * inflates and prepares a card only when none is recycled, fixing its background and hiding its
 * unused parts once, then rebinds the texts, the tip's visibility and the colours on every call.
 * reflashData swaps the list by reference and redraws.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.DiscountCouponEntity;

import java.util.ArrayList;

/**
 * 优惠券列表适配器（ListView），不可用的优惠券以淡色显示并给出原因
 */
public class DiscountCouponAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<DiscountCouponEntity> mDatas;

    public DiscountCouponAdapter(Context context, ArrayList<DiscountCouponEntity> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<DiscountCouponEntity> mDatas) {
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
        // The id is the position, not a coupon identifier.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Same coupon card as the coupon tabs; the parts this entity has no data for stay
            // hidden.
            convertView = inflater.inflate(R.layout.fragment_coupon_item_available, parent, false);
            // These settings are applied once per inflated card; no bind step changes them, so
            // recycled cards keep them.
            convertView.findViewById(R.id.layout_coupon_normal).setBackgroundResource(R.mipmap.coupon_normal);
            convertView.findViewById(R.id.img_new_bg).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_style).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_desc_info_yes).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_desc_info_no).setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_desc_info).setVisibility(View.GONE);
            holder.numTv = (TextView) convertView.findViewById(R.id.tv_num);
            holder.conditionsTv = (TextView) convertView.findViewById(R.id.tv_conditions);
            holder.periodTv = (TextView) convertView.findViewById(R.id.tv_period);
            holder.tipsTv = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiscountCouponEntity data = mDatas.get(position);
        holder.numTv.setText(data.getFormatPrice());
        holder.conditionsTv.setText(data.getVoucher_title());
        holder.periodTv.setText(data.getFormat_end_date());
        // The tip line is hidden when empty and shown again otherwise, since a recycled card may
        // have hidden it for an earlier coupon.
        if (TextUtils.isEmpty(data.getTips())) {
            holder.tipsTv.setVisibility(View.GONE);
        } else {
            holder.tipsTv.setVisibility(View.VISIBLE);
            holder.tipsTv.setText(data.getTips());
        }
        // status 0 is usable; any other value fades the card. Both branches set the colours
        // because rows are recycled.
        if (data.getStatus() == 0) {
            holder.numTv.setTextColor(Color.parseColor("#FF7198"));
            holder.conditionsTv.setTextColor(Color.parseColor("#7a4045"));
            holder.periodTv.setTextColor(Color.parseColor("#7a4045"));
            holder.tipsTv.setTextColor(Color.parseColor("#7a4045"));
        } else {
            holder.numTv.setTextColor(Color.parseColor("#ffc6d6"));
            holder.conditionsTv.setTextColor(Color.parseColor("#cab3b5"));
            holder.periodTv.setTextColor(Color.parseColor("#cab3b5"));
            holder.tipsTv.setTextColor(Color.parseColor("#cab3b5"));
        }
        return convertView;
    }

    /**
     * Only the four texts that change per coupon are cached; the rest of the card is fixed at
     * inflation.
     */
    static class ViewHolder {
        TextView numTv;
        TextView conditionsTv;
        TextView periodTv;
        TextView tipsTv;
    }
}
