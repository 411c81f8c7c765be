/*
 * Binds one coupon row of a RecyclerView to a NormalBean, choosing its background, amount styling,
 * rule lines and colours from the bean's flags. The constructor looks up the views, saves descTv's
 * layout text and compound drawables, prepares the up and down arrows and attaches a hidden ￥
 * badge to numTv. bindHolder then resets and rewrites each of these views, so a recycled holder
 * keeps none of its previous coupon's text, colours or visibility. Tapping the card posts a sticky
 * EventBus event with the voucher id for usable coupons, and tapping descTv expands or collapses
 * the block of extra rule lines.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.jauker.widget.BadgeView;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CouponDescEntity;
import com.teltatra.teltatra.bean.NormalBean;
import com.teltatra.teltatra.event.UsePrivilegeVoucherCodeEvent;
import com.teltatra.teltatra.event.UseVoucherCodeEvent;
import com.teltatra.teltatra.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Function:优惠券选择Holder
 */
public class NormalHolder extends RecyclerView.ViewHolder {

    /**
     * 可用优惠券布局
     */
    private LinearLayout couponNormalLayout;
    /**
     * 优惠券面额
     */
    private TextView numTv;
    /**
     * 当前选择优惠券对勾
     */
    private ImageView ivChick;
    /**
     * 优惠券条件
     */
    private TextView conditionsTv;
    /**
     * 优惠券适用商品说明
     */
    private TextView styleTv;
    /**
     * 优惠券有效期
     */
    private TextView periodTv;
    /**
     * 新的优惠券标识
     */
    private ImageView newBgImg;
    /**
     * 优惠券使用事宜
     */
    private TextView descTv;
    /**
     * descTv 布局中的初始文字与图标
     */
    private CharSequence descDefaultText;
    private Drawable[] descDefaultDrawables;

    /**
     * 优惠券使用事宜(可用)(最多展示两个使用事宜,其余需要点击查看更多才展示)
     */
    private TextView descInfoYesTv;
    /**
     * 优惠券使用事宜(不可用)(最多展示两个使用事宜,其余需要点击查看更多才展示)
     */
    private TextView descInfoNoTv;

    /**
     * Container of the two rule lines; it is collapsed on every bind and opened or closed by
     * tapping descTv.
     */
    private LinearLayout linearLayout;
    /**
     * 最外层布局(cardview)
     */
    private CardView cardView;
    /**
     * 事宜查看更多向下箭头
     */
    private Drawable drawableDown;
    /**
     * 事宜查看更多向上箭头
     */
    private Drawable drawableUp;


    /**
     * Item view's context, used to load the arrow drawables and to build the badge.
     */
    private Context context;

    /**
     * 数字前面标示符号￥
     */
    private BadgeView badgeView;


    public NormalHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        cardView = (CardView) itemView.findViewById(R.id.carview);

        couponNormalLayout = (LinearLayout) itemView.findViewById(R.id.layout_coupon_normal);

        numTv = (TextView) itemView.findViewById(R.id.tv_num);

        ivChick = (ImageView) itemView.findViewById(R.id.iv_chick);

        conditionsTv = (TextView) itemView.findViewById(R.id.tv_conditions);

        styleTv = (TextView) itemView.findViewById(R.id.tv_style);

        periodTv = (TextView) itemView.findViewById(R.id.tv_period);

        newBgImg = (ImageView) itemView.findViewById(R.id.img_new_bg);

        descTv = (TextView) itemView.findViewById(R.id.tv_desc);
        // Read before any bind changes descTv, so the usable branch of bindHolder can put back the
        // layout's text and icons after an unusable coupon overwrote the text and cleared the
        // drawables.
        descDefaultText = descTv.getText();
        descDefaultDrawables = descTv.getCompoundDrawables();

        descInfoYesTv = (TextView) itemView.findViewById(R.id.tv_desc_info_yes);

        descInfoYesTv.setVisibility(View.GONE);

        descInfoNoTv = (TextView) itemView.findViewById(R.id.tv_desc_info_no);

        descInfoNoTv.setVisibility(View.GONE);

        // The two-argument getDrawable with a null theme exists from API 21 on; older releases
        // only offer the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableDown = context.getResources().getDrawable(R.mipmap.coupon_drop_down, null);
            drawableUp = context.getResources().getDrawable(R.mipmap.coupon_drop_up, null);
        } else {
            drawableDown = context.getResources().getDrawable(R.mipmap.coupon_drop_down);
            drawableUp = context.getResources().getDrawable(R.mipmap.coupon_drop_up);
        }
        // setCompoundDrawables draws each drawable within its own bounds, so both arrows need
        // bounds at their intrinsic size or they would have zero size when swapped into descTv.
        drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());

        drawableDown.setBounds(0, 0, drawableDown.getIntrinsicWidth(), drawableDown.getIntrinsicHeight());
        // The badge overlays numTv at its top start corner as a pink ￥ on a transparent background
        // and stays hidden until a type "1" amount is bound.
        badgeView = new BadgeView(context);
        badgeView.setBadgeGravity(Gravity.START | Gravity.TOP);
        badgeView.setTextSize(15);
        badgeView.setText("￥");
        badgeView.setBadgeMargin(0, 8, 0, 0);
        badgeView.setTextColor(Color.parseColor("#FF7198"));
        badgeView.setBackgroundColor(Color.parseColor("#00000000"));//BADGE默认是白色背景,这里改成透明色背景
        badgeView.setTargetView(numTv);
        badgeView.setVisibility(View.GONE);

        linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_desc_info);
        linearLayout.setVisibility(View.GONE);

    }

    /**
     * Rewrites every view of the row from the bean and sets fresh click listeners; a null bean
     * leaves the row exactly as the last bind left it.
     */
    public void bindHolder(final NormalBean data) {
        if (data != null) {

            // Four backgrounds come from two flags: category "2" picks the previlige pair, any
            // other category the normal pair, and ischick picks the highlighted image of that
            // pair.
            if ("2".equals(data.getVoucher_categories())) {
                if (data.isIschick()) {
                    couponNormalLayout.setBackgroundResource(R.mipmap.coupon_previlige_high);
                } else {
                    couponNormalLayout.setBackgroundResource(R.mipmap.coupon_previlige);
                }
            } else {
                if (data.isIschick()) {
                    couponNormalLayout.setBackgroundResource(R.mipmap.coupon_high);
                } else {
                    couponNormalLayout.setBackgroundResource(R.mipmap.coupon_normal);
                }
            }

            if (data.isIschick()) {
                ivChick.setVisibility(View.VISIBLE);
            } else {
                ivChick.setVisibility(View.GONE);
            }

            // Set again on each bind so the closure holds the current bean rather than the one a
            // recycled holder showed before.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //防止快速点击事件
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // A coupon with is_valid 0 ignores the tap; otherwise category "2" posts
                    // UsePrivilegeVoucherCodeEvent and any other category posts
                    // UseVoucherCodeEvent, both sticky so a subscriber that registers later still
                    // receives the last one.
                    if (data.getIs_valid() != 0) {//可用优惠卷,才可点击
                        if ("2".equals(data.getVoucher_categories())) {
                            EventBus.getDefault().postSticky(new UsePrivilegeVoucherCodeEvent(data.getVoucher_id()));
                        } else {
                            EventBus.getDefault().postSticky(new UseVoucherCodeEvent(data.getVoucher_id()));
                        }
                    }
                }
            });

            descTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the rule block and swaps only the right drawable (index 2 in left,
                    // top, right, bottom order) between the down arrow when collapsed and the up
                    // arrow when expanded, keeping the other three.
                    if (linearLayout.getVisibility() == View.VISIBLE) {
                        linearLayout.setVisibility(View.GONE);

                        //使用事宜查看更多事件
                        descTv.setCompoundDrawables(descTv.getCompoundDrawables()[0],
                                descTv.getCompoundDrawables()[1], drawableDown, descTv.getCompoundDrawables()[3]);
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                        //使用事宜查看更多事件
                        descTv.setCompoundDrawables(descTv.getCompoundDrawables()[0],
                                descTv.getCompoundDrawables()[1], drawableUp, descTv.getCompoundDrawables()[3]);

                    }
                }
            });



            // Reset first because the holder is reused: the badge is hidden, the amount text
            // emptied and the size put back to 36, so an empty amount or a type with no branch
            // below leaves numTv blank.
            badgeView.setVisibility(View.GONE);
            numTv.setText("");
            numTv.setTextSize(36);

            //优惠券字体处理
            if (!TextUtils.isEmpty(data.getAmount())) {
                //VoucherType优惠券类型
                if ("1".equals(data.getVoucher_type())) {//代金券0.2元,样式是23￥
                    if (data.getAmount() != null) {
                        // For type "1" an amount with no point is shown as is; with a point the
                        // size-50 span runs from the point to the end, e.g. "23.5" gives iPoint 2
                        // and a span over ".5".
                        int iPoint = data.getAmount().indexOf(".");
                        if (iPoint == -1) {
                            numTv.setText(data.getAmount());
                        } else {
                            SpannableStringTextViewUtil.addFontSizeSpan(numTv, data.getAmount().substring(0, data.getAmount().length()), iPoint, data.getAmount().length(), 50);
                        }

                    }

                    badgeView.setVisibility(View.VISIBLE);
                } else if ("2".equals(data.getVoucher_type())) {//服务,服务券样式是5.4折
                    // Type "2" passes three pieces: the first character at size 90, the rest at 60
                    // when the amount has at least two characters, then 折 at 30; e.g. "5.4" gives
                    // "5", then ".4", then 折.
                    SpannableStringTextViewUtil.addFontSizeSpan(numTv, data.getAmount().substring(0, 1), 0, 1, 90);
                    if (data.getAmount().length() >= 2) {
                        SpannableStringTextViewUtil.addFontSizeSpan(numTv, data.getAmount().substring(1, data.getAmount().length()), 0, data.getAmount().length() - 1, 60);
                    }
                    SpannableStringTextViewUtil.addFontSizeSpan(numTv, "折", 0, 1, 30);

                } else if ("3".equals(data.getVoucher_type())) {//返利,样式是多返利1500元
                    // Type "3" shows the amount unchanged at the smaller size 30, with the badge
                    // left hidden.
                    numTv.setText(data.getAmount());
                    numTv.setTextSize(30);
                }

            }
            conditionsTv.setText(data.getTitle());
            styleTv.setText(data.getUse_scope_desc());
            periodTv.setText(data.getValid_date());

            //使用事宜
            descInfoYesTv.setVisibility(View.GONE);
            // Both rule lines and their block are hidden first, so a single entry leaves the
            // second line hidden and the block always starts collapsed, matching the down arrow
            // set in the usable branch below.
            descInfoNoTv.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            if (data.getDesc() != null && data.getDesc().size() > 0) {
                descTv.setVisibility(View.VISIBLE);
                // Only the first two entries are shown, the first in descInfoYesTv and the second
                // in descInfoNoTv, each as its type_str followed by its detail coloured #888888;
                // the default case drops index 2 and above.
                for (int i = 0; i < data.getDesc().size(); i++) {
                    CouponDescEntity descEntity = data.getDesc().get(i);
                    switch (i) {
                        case 0:
                            descInfoYesTv.setText(descEntity.getType_str());
                            SpannableStringTextViewUtil.addForeColorSpan(descInfoYesTv, descEntity.getDetail(), 0, descEntity.getDetail().length(), "#888888");
                            descInfoYesTv.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            descInfoNoTv.setText(descEntity.getType_str());
                            SpannableStringTextViewUtil.addForeColorSpan(descInfoNoTv, descEntity.getDetail(), 0, descEntity.getDetail().length(), "#888888");
                            descInfoNoTv.setVisibility(View.VISIBLE);
                            break;
                        default:

                            break;
                    }

                }
            } else {
                descTv.setVisibility(View.GONE);//用使用事宜用于替换掉设计稿里面“查看部分使用规则”
            }

            if (1 == data.getIs_new()) {
                newBgImg.setVisibility(View.VISIBLE);
            } else {
                newBgImg.setVisibility(View.GONE);
            }

            // An unusable coupon overrides the rule handling above: descTv is shown even with no
            // entries, carries the fixed text and loses its icons, and every text turns pale pink
            // or grey.
            if (data.getIs_valid() == 0) {//隐藏金钱符号,灰色背景,灰色字体
                badgeView.setTextColor(Color.parseColor("#ffc6d6"));
                numTv.setTextColor(Color.parseColor("#ffc6d6"));
                conditionsTv.setTextColor(Color.parseColor("#cab3b5"));
                styleTv.setTextColor(Color.parseColor("#cab3b5"));
                periodTv.setTextColor(Color.parseColor("#cab3b5"));
                descTv.setTextColor(Color.parseColor("#cab3b5"));
                descTv.setText("未满足使用条件");
                descTv.setVisibility(View.VISIBLE);
                descTv.setCompoundDrawables(null, null, null, null);
            } else {
                // Usable coupons get their colours, descTv's layout text and the collapsed arrow
                // back, and the badge colour goes back to the constructor's pink.
                badgeView.setTextColor(Color.parseColor("#FF7198"));
                numTv.setTextColor(Color.parseColor("#FF7198"));
                conditionsTv.setTextColor(Color.parseColor("#7a4045"));
                styleTv.setTextColor(Color.parseColor("#7a4045"));
                periodTv.setTextColor(Color.parseColor("#7a4045"));
                descTv.setTextColor(Color.parseColor("#7a4045"));
                descTv.setText(descDefaultText);
                // The right slot gets drawableDown rather than the saved drawable, so the arrow
                // matches the block collapsed above.
                descTv.setCompoundDrawables(descDefaultDrawables[0], descDefaultDrawables[1],
                        drawableDown, descDefaultDrawables[3]);
            }
        }
    }
}
