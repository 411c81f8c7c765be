/*
 * Shows coupons in a RecyclerView, every row using the expired-coupon layout. Binding is handed to
 * ExpiredHolder together with the isUseCoupon flag, which is fixed when the adapter is
 * constructed.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CouponEntity;
import com.teltatra.teltatra.recyclerview.viewholder.ExpiredHolder;

import java.util.ArrayList;

public class ExpiredRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty list set here is replaced by the constructor argument.
     */
    private ArrayList<CouponEntity> mDatas = new ArrayList();
    private boolean isUseCoupon;

    public ExpiredRVAdapter(Context context, ArrayList<CouponEntity> mDatas, boolean isUseCoupon){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.isUseCoupon = isUseCoupon;
    }

    /**
     * Replaces the list reference and rebinds all items; the isUseCoupon flag stays as it was.
     */
    public void flashData(ArrayList<CouponEntity> mDatas){
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpiredHolder(inflater.inflate(R.layout.fragment_coupon_item_expired,parent,false));
    }

    /**
     * onCreateViewHolder always returns an ExpiredHolder, which is why the cast during binding
     * holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ExpiredHolder)holder).bindHolder(mDatas.get(position), isUseCoupon);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
