/*
 * Adapts a list of CouponEntity to a RecyclerView with one row type, inflating
 * fragment_coupon_item_alreadyuse for every row and handing each item, with the isUseCoupon flag,
 * to AlreadyUseHolder.bindHolder.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CouponEntity;
import com.teltatra.teltatra.recyclerview.viewholder.AlreadyUseHolder;

import java.util.ArrayList;

/**
 * Description:  已经使用优惠券完页面对应的recyclerview的适配器
 */
public class AlreadyUseRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty initial list is replaced by the constructor's argument, so a null argument leaves
     * mDatas null.
     */
    private ArrayList<CouponEntity> mDatas = new ArrayList<>();
    private boolean isUseCoupon;//判断是否是选择优惠券页面文字的显示时使用

    public AlreadyUseRVAdapter(Context context, ArrayList<CouponEntity> datas,boolean isUseCoupon){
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
        return new AlreadyUseHolder(inflater.inflate(R.layout.fragment_coupon_item_alreadyuse, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AlreadyUseHolder) holder).bindHolder(mDatas.get(position),isUseCoupon);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
