/*
 * Shows a three-option popup for choosing which coupons to list: all, ordinary or privilege. The
 * chosen style is kept as 0, 1 or 2. updateView colours only the matching option, and a tap stores
 * the new style, recolours, reports it through the optional listener and closes the window. The
 * constructor's style picks the option that is highlighted when the window opens.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cc.ibooker.zmalllib.zpopupwindow.ZPopupWindow;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.utils.ClickUtils;

/**
 * 选择使用那种优惠券popuWindow
 */
public class CouponChoosePopuWindow extends ZPopupWindow implements View.OnClickListener {
    private TextView allTv;
    private TextView ordinaryTv;
    private TextView privilegeTv;

    private Context context;
    private int choosenStyle;//0全部优惠券，1普通优惠券，2 特权优惠券
    /**
     * These values match the style codes given to the constructor and reported to the listener.
     */
    private static final int ALLSTYLE = 0;
    private static final int ORDINARY = 1;
    private static final int PRIVILEGE = 2;

    public CouponChoosePopuWindow(Context context) {
        this(context, ALLSTYLE);

    }

    /**
     * updateView touches the three TextViews, so it relies on initView having run through
     * generateCustomView during super(context).
     */
    public CouponChoosePopuWindow(Context context, int style) {//style：默认选中方式  0:全部 1：普通 2：特权
        super(context);
        this.choosenStyle = style;
        updateView();
    }

    @Override
    protected android.view.View generateCustomView(Context context) {
        this.context = context;
        android.view.View view = View.inflate(context, R.layout.layout_coupon_choose, null);
        initView(view);
        return view;
    }

    private void initView(android.view.View view) {

        allTv = (TextView) view.findViewById(R.id.tv_all_coupon);
        allTv.setOnClickListener(this);

        ordinaryTv = (TextView) view.findViewById(R.id.tv_ordinary_coupon);
        ordinaryTv.setOnClickListener(this);

        privilegeTv = (TextView) view.findViewById(R.id.tv_privilege_coupon);
        privilegeTv.setOnClickListener(this);
    }

    /**
     * Every option is first set back to grey, so only one stays highlighted. A style other than 0,
     * 1 or 2 leaves all three grey.
     */
    private void updateView() {
        resetView();
        switch (choosenStyle) {
            case ALLSTYLE:
                allTv.setTextColor(Color.parseColor("#FF7198"));
                break;
            case ORDINARY:
                ordinaryTv.setTextColor(Color.parseColor("#FF7198"));
                break;
            case PRIVILEGE:
                privilegeTv.setTextColor(Color.parseColor("#FF7198"));
                break;
        }
    }

    private void resetView() {
        allTv.setTextColor(Color.parseColor("#444444"));
        ordinaryTv.setTextColor(Color.parseColor("#444444"));
        privilegeTv.setTextColor(Color.parseColor("#444444"));
    }

    @Override
    public void onClick(android.view.View view) {
        // Taps that ClickUtils reports as too quick are ignored entirely: no style change, no
        // callback, no dismiss.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_all_coupon:
                choosenStyle = ALLSTYLE;
                break;
            case R.id.tv_ordinary_coupon:
                choosenStyle = ORDINARY;
                break;
            case R.id.tv_privilege_coupon:
                choosenStyle = PRIVILEGE;
                break;
        }
        // A click on any other view keeps the previous style but still recolours, reports and
        // closes.
        updateView();

        if (couponChoosePopuWindowClickListener != null)
            couponChoosePopuWindowClickListener.onCouponChoosePopuWindowClick(choosenStyle);
        // The window closes on every accepted tap, after the listener has received the style.
        dismiss();
    }


    private CouponChoosePopuWindowClickListener couponChoosePopuWindowClickListener;

    public interface CouponChoosePopuWindowClickListener {
        void onCouponChoosePopuWindowClick(int choosenStyle);
    }

    public void setCouponChoosePopuWindowClickListener(CouponChoosePopuWindowClickListener couponChoosePopuWindowClickListener) {
        this.couponChoosePopuWindowClickListener = couponChoosePopuWindowClickListener;
    }
}
