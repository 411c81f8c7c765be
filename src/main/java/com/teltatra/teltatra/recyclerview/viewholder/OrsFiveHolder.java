/*
 * Binds the discount section of the order settlement list from OrderSettlementData: the activity
 * discount total, the usable coupon message and the privilege coupon message. Each sits on a row
 * that posts its own sticky EventBus event when tapped, PreferentialActivitiesEvent,
 * ChooseCouponEvent or PrivilegeEvent, none carrying data. A null bean hides the whole section
 * instead.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.OrderSettlementData;
import com.teltatra.teltatra.event.ChooseCouponEvent;
import com.teltatra.teltatra.event.PreferentialActivitiesEvent;
import com.teltatra.teltatra.event.PrivilegeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 结算页优惠信息
 */

public class OrsFiveHolder extends RecyclerView.ViewHolder {

    private Context context;

    /**
     * Root of the section, shown on a non-null bind and hidden on a null one.
     */
    private LinearLayout layout;

    private RelativeLayout activityCostLayout;
    private RelativeLayout couponCostLayout;
    private TextView activityCostTv;
    private TextView couponCostTv;

    private RelativeLayout privilegeLayout;
    private TextView privilegeTv;

    public OrsFiveHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        layout = (LinearLayout) itemView.findViewById(R.id.layout);

        activityCostLayout = (RelativeLayout) itemView.findViewById(R.id.layout_cost_activity);
        couponCostLayout = (RelativeLayout) itemView.findViewById(R.id.layout_cost_coupon);

        activityCostTv = (TextView) itemView.findViewById(R.id.tv_cost_activity);

        couponCostTv = (TextView) itemView.findViewById(R.id.tv_cost_coupon);

        privilegeLayout = itemView.findViewById(R.id.layout_privilege);
        privilegeTv = itemView.findViewById(R.id.tv_privilege);
    }

    public void onBindData(OrderSettlementData data) {
        if (data != null) {
            layout.setVisibility(View.VISIBLE);
            // Each text is written only when the bean's string is non-empty, so an empty or null
            // value leaves whatever the view already held, either the layout's text or a previous
            // bind's.
            if (!TextUtils.isEmpty(data.getFormatDiscountProductsTotal())) {
                activityCostTv.setText(data.getFormatDiscountProductsTotal());
            }
            // Posted sticky, so a subscriber that registers after the tap still receives the last
            // event.
            activityCostLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().postSticky(new PreferentialActivitiesEvent());
                }
            });
            if (!TextUtils.isEmpty(data.getVoucherOkCntMsg())) {
                couponCostTv.setText(data.getVoucherOkCntMsg());
            }
            couponCostLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().postSticky(new ChooseCouponEvent());
                }
            });

            if (!TextUtils.isEmpty(data.getPrivilegeVoucherOkCntMsg())) {
                privilegeTv.setText(data.getPrivilegeVoucherOkCntMsg());
            }

            privilegeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().postSticky(new PrivilegeEvent());
                }
            });

        } else {
            // Texts and listeners from an earlier bind stay in place, but the section is no longer
            // visible.
            layout.setVisibility(View.GONE);
        }

    }
}
