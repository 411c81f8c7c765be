package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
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
import com.teltatra.teltatra.activity.BrandProductActivity;
import com.teltatra.teltatra.activity.FlashSaleProjectActivity;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.CouponDescEntity;
import com.teltatra.teltatra.bean.CouponEntity;

/**
 * Coupon card. The description panel under it opens and closes through descTv.
 */
public class AvailableHolder extends RecyclerView.ViewHolder {
    private Context context;
    private CardView cardView;
    private LinearLayout couponNormalLayout;
    private TextView descInfoNoTv;
    private Drawable drawableDown;
    private Drawable drawableUp;
    private TextView descInfoYesTv;
    private TextView descTv;
    private CharSequence descText;
    private TextView numTv;
    private TextView conditionsTv;
    private TextView styleTv;
    private TextView periodTv;
    private ImageView newBgImg;
    private BadgeView badgeView;
    private LinearLayout linearLayout;

    public AvailableHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        cardView = (CardView) itemView.findViewById(R.id.carview);
        couponNormalLayout = (LinearLayout) itemView.findViewById(R.id.layout_coupon_normal);
        numTv = (TextView) itemView.findViewById(R.id.tv_num);
        conditionsTv = (TextView) itemView.findViewById(R.id.tv_conditions);
        styleTv = (TextView) itemView.findViewById(R.id.tv_style);
        periodTv = (TextView) itemView.findViewById(R.id.tv_period);
        newBgImg = (ImageView) itemView.findViewById(R.id.img_new_bg);
        descTv = (TextView) itemView.findViewById(R.id.tv_desc);
        descText = descTv.getText();
        descInfoYesTv = (TextView) itemView.findViewById(R.id.tv_desc_info_yes);
        // Both description lines start hidden. bind shows only the ones that have entries.
        descInfoYesTv.setVisibility(View.GONE);
        descInfoNoTv = (TextView) itemView.findViewById(R.id.tv_desc_info_no);
        descInfoNoTv.setVisibility(View.GONE);

        // API 21 added the theme-aware getDrawable overload; older versions use the one-argument
        // form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            drawableDown = context.getResources().getDrawable(R.mipmap.coupon_drop_down, null);
            drawableUp = context.getResources().getDrawable(R.mipmap.coupon_drop_up, null);
        }else{
            drawableDown = context.getResources().getDrawable(R.mipmap.coupon_drop_down);
            drawableUp = context.getResources().getDrawable(R.mipmap.coupon_drop_up);
        }

        // setCompoundDrawables draws with the drawable's own bounds. Without these bounds the
        // arrows would have zero size.
        drawableUp.setBounds(0,0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());
        drawableDown.setBounds(0,0, drawableDown.getIntrinsicWidth(), drawableDown.getIntrinsicHeight());

        // "￥" badge pinned to the amount's top-start corner. It is hidden here and shown only for
        // voucher type "1".
        badgeView = new BadgeView(context);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.START);
        badgeView.setTextSize(15);
        badgeView.setText("￥");
        badgeView.setBadgeMargin(0,8,0,0);
        badgeView.setTextColor(Color.parseColor("#FF7198"));
        badgeView.setBackgroundColor(Color.parseColor("#00000000"));
        badgeView.setTargetView(numTv);
        badgeView.setVisibility(View.GONE);

        linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_desc_info);
        linearLayout.setVisibility(View.GONE);
    }

    public void bindHolder(final CouponEntity data, boolean isfailure) {
        if (data != null) {

            //设置背景图片 voucher_categories "2"特权券
            if("2".equals(data.getVoucher_categories())){
                couponNormalLayout.setBackgroundResource(R.mipmap.coupon_previlige);
            }else{
                couponNormalLayout.setBackgroundResource(R.mipmap.coupon_normal);
            }

            // use_scope "1" opens the brand product page, "2" the flash sale page, "4" a web page.
            // "3" and any other value do nothing. Every extra is sent as a String.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("1".equals(data.getUse_scope())){ //专题
                        Intent intent = new Intent(context, BrandProductActivity.class);
                        intent.putExtra("brand_id",""+data.getGc_id());
                        intent.putExtra("brand_name",""+data.getGc_name());
                        context.startActivity(intent);
                    }else if("2".equals(data.getUse_scope())){ //抢购
                        Intent intent = new Intent(context, FlashSaleProjectActivity.class);

                        intent.putExtra("group_id",""+data.getGroup_id());
                        intent.putExtra("title",""+data.getGroup_title());
                        context.startActivity(intent);
                    }else if("3".equals(data.getUse_scope())){

                    }else if("4".equals(data.getUse_scope())){ //铭感跳转
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("weburl",""+data.getMapping_url());

                        context.startActivity(intent);
                    }
                }
            });

            // Toggles the detail panel. The end arrow points up while it is open.
            descTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(linearLayout.getVisibility() == View.VISIBLE){
                        linearLayout.setVisibility(View.GONE);
                        descTv.setCompoundDrawables(descTv.getCompoundDrawables()[0],  descTv.getCompoundDrawables()[1], drawableDown,  descTv.getCompoundDrawables()[3]);
                    }else{
                        linearLayout.setVisibility(View.VISIBLE);
                        descTv.setCompoundDrawables(descTv.getCompoundDrawables()[0],  descTv.getCompoundDrawables()[1], drawableUp,  descTv.getCompoundDrawables()[3]);
                    }
                }
            });

            // Reset before the type branches because the holder is reused. Type "3" then shrinks
            // the text to 30.
            badgeView.setVisibility(View.GONE);
            numTv.setText("");
            numTv.setTextSize(36);
            //1：满减券  2：折扣券  3：不区分满减和折扣
            if(!TextUtils.isEmpty(data.getAmount())){
                if("1".equals(data.getVoucher_type())){
                    if(data.getAmount() != null){
                        // With no decimal point the amount is shown as is. Otherwise the text from
                        // the dot onward gets size 50, e.g. "10.5" keeps "10" at 36 and ".5" at
                        // 50.
                        int index = data.getAmount().indexOf(".");
                        if(index == -1){
                            numTv.setText(data.getAmount());
                        }else{
                            SpannableStringTextViewUtil.addFontSizeSpan(numTv, data.getAmount().substring(0,data.getAmount().length()), index, data.getAmount().length(), 50);
                        }
                    }
                    badgeView.setVisibility(View.VISIBLE);
                }else if("2".equals(data.getVoucher_type())){
                    // Discount coupon: first character at size 90, the rest at 60, then "折" at 30,
                    // e.g. "85" renders as 8, 5, 折.
                    SpannableStringTextViewUtil.addFontSizeSpan(numTv, data.getAmount().substring(0,1), 0, 1, 90);
                    if(data.getAmount().length() >= 2){
                        SpannableStringTextViewUtil.addFontSizeSpan(numTv, data.getAmount().substring(1,data.getAmount().length()), 0, data.getAmount().length() - 1, 60);
                    }
                    SpannableStringTextViewUtil.addFontSizeSpan(numTv, "折", 0, 1, 30);
                }else if("3".equals(data.getVoucher_type())){
                    numTv.setText(data.getAmount());
                    numTv.setTextSize(30);
                }
            }

            conditionsTv.setText(data.getTitle());
            styleTv.setText(data.getUse_scope_desc()); //Use_scope 1：专题 2：抢购  3：全店
            periodTv.setText(data.getValid_date());//"12.8-12.20"

            // Only the first two entries are used: index 0 fills descInfoYesTv, index 1 fills
            // descInfoNoTv. Any further entries are ignored.
            descInfoYesTv.setVisibility(View.GONE);
            descInfoNoTv.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            if (data.getDesc() != null && data.getDesc().size() > 0) {
                descTv.setVisibility(View.VISIBLE);

                for(int i=0;i<data.getDesc().size();i++){
                    CouponDescEntity descEntity = data.getDesc().get(i);
                    switch (i){
                        case 0:
                            descInfoYesTv.setText(descEntity.getType_str());
                            SpannableStringTextViewUtil.addForeColorSpan(descInfoYesTv,descEntity.getDetail(),0,descEntity.getDetail().length(),"#888888");
                            descInfoYesTv.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            descInfoNoTv.setText(descEntity.getType_str());
                            SpannableStringTextViewUtil.addForeColorSpan(descInfoNoTv,descEntity.getDetail(),0,descEntity.getDetail().length(),"#888888");
                            descInfoNoTv.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            } else {
                descTv.setVisibility(View.GONE);
            }

            // is_new 1 shows the "new" background image; any other value hides it.
            if (1 == data.getIs_new()) {
                newBgImg.setVisibility(View.VISIBLE);
            } else {
                newBgImg.setVisibility(View.GONE);
            }

            // is_valid 0 fades every text colour and replaces the description link with "未满足使用条件".
            // It also removes the arrow, even when there are no description entries.
            if (0 == data.getIs_valid()) { //不可使用
                badgeView.setTextColor(Color.parseColor("#ffc6d6"));
                numTv.setTextColor(Color.parseColor("#ffc6d6"));
                conditionsTv.setTextColor(Color.parseColor("#cab3b5"));
                styleTv.setTextColor(Color.parseColor("#cab3b5"));
                periodTv.setTextColor(Color.parseColor("#cab3b5"));
                descTv.setTextColor(Color.parseColor("#cab3b5"));
                descTv.setText("未满足使用条件");
                descTv.setVisibility(View.VISIBLE);
                descTv.setCompoundDrawables(null, null, null,  null);
            } else {
                // Any other value restores the normal colours, since a recycled card may have been
                // faded.
                badgeView.setTextColor(Color.parseColor("#FF7198"));
                numTv.setTextColor(Color.parseColor("#FF7198"));
                conditionsTv.setTextColor(Color.parseColor("#7a4045"));
                styleTv.setTextColor(Color.parseColor("#7a4045"));
                periodTv.setTextColor(Color.parseColor("#7a4045"));
                descTv.setTextColor(Color.parseColor("#7a4045"));
                descTv.setText(descText);
                descTv.setCompoundDrawables(descTv.getCompoundDrawables()[0],  descTv.getCompoundDrawables()[1], drawableDown,  descTv.getCompoundDrawables()[3]);
            }
        }
    }
}
