/*
 * Shows one coupon in a coupon list. The constructor attaches a hidden BadgeView with a "￥" sign
 * to the top start corner of the amount text. bindHolder resets the amount view and then formats
 * the amount by voucher type. Type 1 shows the amount with the badge, type 2 builds the number and
 * "折" from sized spans, and type 3 shows the raw amount at a smaller size. Title, scope
 * description and validity text are set for every coupon.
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

public class ExpiredHolder extends RecyclerView.ViewHolder {
    private Context context;
    private CardView cardView;
    private TextView numTv;
    private TextView conditionsTv;
    private TextView styleTv;
    private TextView periodTv;
    private BadgeView badgeView;

    public ExpiredHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        cardView = (CardView) itemView.findViewById(R.id.carview);
        numTv = (TextView) itemView.findViewById(R.id.tv_num);
        conditionsTv = (TextView) itemView.findViewById(R.id.tv_conditions);
        styleTv = (TextView) itemView.findViewById(R.id.tv_style);
        periodTv = (TextView) itemView.findViewById(R.id.tv_period);

        badgeView = new BadgeView(context);
        badgeView.setBadgeGravity(Gravity.START | Gravity.TOP);
        badgeView.setTextSize(15);
        badgeView.setText("￥");
        badgeView.setBadgeMargin(0, 8, 0, 0);
        badgeView.setTextColor(Color.parseColor("#999999"));
        // A fully transparent background, so only the grey sign shows next to the amount.
        badgeView.setBackgroundColor(Color.parseColor("#00000000"));
        badgeView.setTargetView(numTv);
        badgeView.setVisibility(View.GONE);
    }

    public void bindHolder(CouponEntity data, boolean isUsed) {
        // Reset first because rows are recycled; without it, a type-3 text size of 30 or a type-1
        // badge would carry over to the next coupon bound here.
        badgeView.setVisibility(View.GONE);
        numTv.setText("");
        numTv.setTextSize(36);
        if (!TextUtils.isEmpty(data.getAmount())) {
            // 优惠券类型：1 减免金额券 2 打折券
            if ("1".equals(data.getVoucher_type())) {
                if (data.getAmount() != null) {
                    // Example: "12.50" gives pointIndex 2, so the span covers indices 2 to 5, the
                    // ".50" part; "12" has no point and is shown as it is.
                    int pointIndex = data.getAmount().indexOf(".");
                    if (pointIndex == -1) { // 没有小数点时直接显示
                        numTv.setText(data.getAmount());
                    } else {
                        SpannableStringTextViewUtil.addFontSizeSpan(numTv, data.getAmount().substring(0, data.getAmount().length()), pointIndex, data.getAmount().length(), 50);
                    }
                }
                badgeView.setVisibility(View.VISIBLE);
            } else if ("2".equals(data.getVoucher_type())) {
                // Example: "85" gives a call for "8" with 90 and one for "5" with 60, then "折"
                // with 30; a one-character amount skips the middle call.
                SpannableStringTextViewUtil.addFontSizeSpan(numTv, data.getAmount().substring(0, 1), 0, 1, 90);
                if (data.getAmount().length() >= 2) {
                    SpannableStringTextViewUtil.addFontSizeSpan(numTv, data.getAmount().substring(1, data.getAmount().length()), 0, data.getAmount().length() - 1, 60);
                }
                SpannableStringTextViewUtil.addFontSizeSpan(numTv, "折", 0, 1, 30);
            } else if ("3".equals(data.getVoucher_type())) {
                numTv.setText(data.getAmount());
                numTv.setTextSize(30);
            }
        }
        conditionsTv.setText(data.getTitle());
        styleTv.setText(data.getUse_scope_desc());
        periodTv.setText(data.getValid_date());

    }
}
