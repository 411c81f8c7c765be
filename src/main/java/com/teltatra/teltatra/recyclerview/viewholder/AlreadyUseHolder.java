/*
 * Binds one used coupon into a card row. The constructor finds the views and attaches a hidden
 * currency badge to the amount text. bindHolder restyles that text by voucher type, then fills the
 * title, scope and validity texts. Each bind of a non-null coupon first clears the amount, resets
 * its size and hides the badge, so a recycled row keeps no styling from an earlier coupon.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.jauker.widget.BadgeView;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CouponEntity;

//优惠券已经使用
public class AlreadyUseHolder extends RecyclerView.ViewHolder {
    private CardView cardView;
    private TextView  styleTv,conditionsTv,periodTv;      //优惠券的使用范围、过期时间
    private TextView numTv;                              //优惠券数量或者折数
    private Context context;
    private BadgeView badgeView;

    public AlreadyUseHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        cardView = (CardView) itemView.findViewById(R.id.carview);
        numTv = (TextView) itemView.findViewById(R.id.tv_num);
        conditionsTv = (TextView) itemView.findViewById(R.id.tv_conditions);
        styleTv = (TextView) itemView.findViewById(R.id.tv_style);
        periodTv = (TextView) itemView.findViewById(R.id.tv_period);

        // The badge is built once per holder and pinned to numTv. bindHolder only toggles its
        // visibility and shows it just for cash coupons.
        badgeView = new BadgeView(context);
        // 设置显示在目标的左上角
        badgeView.setBadgeGravity(Gravity.START | Gravity.TOP);
        // 设置字体大小
        badgeView.setTextSize(15);
        // 设置显示的值
        badgeView.setText("￥");
        badgeView.setBadgeMargin(0, 8, 0, 0);
        // 设置字体颜色
        badgeView.setTextColor(Color.parseColor("#999999"));
        // 设置背后的颜色,透明色
        badgeView.setBackgroundColor(Color.parseColor("#00000000"));
        // 在需要显示的控件上显示
        badgeView.setTargetView(numTv);
        badgeView.setVisibility(View.GONE);
    }


    /**
     * A null coupon changes nothing, so the row keeps whatever the previous bind showed.
     */
    public void bindHolder(CouponEntity couponEntity,boolean flag){
        if(couponEntity!=null){
            badgeView.setVisibility(View.GONE);
            numTv.setText("");
            // Type 3 shrinks the text to 30, so the default of 36 is restored here before any
            // branch runs.
            numTv.setTextSize(36.0f);
            // With an empty amount, or a type other than 1, 2 or 3, the amount stays blank and the
            // badge stays hidden, while the other texts are still filled.
            if(!TextUtils.isEmpty(couponEntity.getAmount())){//不为空
                if("1".equals(couponEntity.getVoucher_type())){//现金红包券
                    if(couponEntity.getAmount()!=null){
                        int indexInt=couponEntity.getAmount().indexOf(".");//小数点的位置
                        if(indexInt==-1){  //不存在
                            numTv.setText(couponEntity.getAmount());
                        }else{
                            // The range runs from the decimal point to the end, with size 50. For
                            // "12.50", indexInt is 2, so the range is 2 to 5 and covers ".50".
                            SpannableStringTextViewUtil.addFontSizeSpan(numTv,couponEntity.getAmount().substring(0,couponEntity.getAmount().length()),indexInt,couponEntity.getAmount().length(),50);
                        }
                    }
                    badgeView.setVisibility(View.VISIBLE);
                }else if("2".equals(couponEntity.getVoucher_type())) {//折扣券
                    // Each of these calls passes a piece of text, its range and a size. For "85",
                    // "8" gets 90, "5" gets 60 and "折" gets 30. For "9", the middle call is
                    // skipped.
                    SpannableStringTextViewUtil.addFontSizeSpan(numTv,couponEntity.getAmount().substring(0,1),0,1,90);
                    if(couponEntity.getAmount().length()>=2){
                        SpannableStringTextViewUtil.addFontSizeSpan(numTv,couponEntity.getAmount().substring(1,couponEntity.getAmount().length()),0,couponEntity.getAmount().length()-1,60);
                    }
                    SpannableStringTextViewUtil.addFontSizeSpan(numTv,"折",0,1,30);
                }else if("3".equals(couponEntity.getVoucher_type())) {//满N件M折
                    numTv.setText(couponEntity.getAmount());
                    numTv.setTextSize(30.0f);
                }
            }
            conditionsTv.setText(couponEntity.getTitle());
            styleTv.setText(couponEntity.getUse_scope_desc());
            periodTv.setText(couponEntity.getValid_date());
        }
    }



}
