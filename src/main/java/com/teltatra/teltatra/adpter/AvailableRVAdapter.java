/*
 * Adapts CouponEntity items to a RecyclerView with a single row type, inflating
 * fragment_coupon_item_available for each row and passing the item and the isUseCoupon flag to
 * AvailableHolder.bindHolder.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CouponEntity;
import com.teltatra.teltatra.recyclerview.viewholder.AvailableHolder;

import java.util.ArrayList;

/**
 * Description:  可使用优惠券页面对应的recyclerview的适配器
 */
public class AvailableRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CouponEntity> mDatas;
    /**
     * Forwarded unchanged to every bindHolder call.
     */
    private boolean isUseCoupon;

    public AvailableRVAdapter(Context context, ArrayList<CouponEntity> datas,boolean isUseCoupon){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.isUseCoupon = isUseCoupon;
    }

    /**
     * Takes the caller's list as the new backing list and redraws every row.
     */
    public void flashData(ArrayList<CouponEntity> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvailableHolder(inflater.inflate(R.layout.fragment_coupon_item_available, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AvailableHolder) holder).bindHolder(mDatas.get(position),isUseCoupon);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
