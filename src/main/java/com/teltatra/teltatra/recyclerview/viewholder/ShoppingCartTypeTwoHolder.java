/*
 * Binds the header row of a promotion group in the cart from the CartProdutsDataXin inside a
 * ShoppingCartXin. The whole promotion strip is hidden unless both the activity type and the rule
 * text are present and the type is not the discount value tested here. When the strip is shown,
 * tapping it opens the group link in WebViewActivity. Inside the rule text, the first occurrence
 * of the "difference" string is colored, but only while buyMore is non-zero.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.CartProdutsDataXin;
import com.teltatra.teltatra.bean.ShoppingCartXin;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.LogUtils;

/**
 * 购物车二级
 */
public class ShoppingCartTypeTwoHolder extends TypeAbstractViewHolder<ShoppingCartXin> {
    private Context context;
    private LinearLayout llTypetwp;
    private TextView activityTypeStrTv;
    private TextView currentRuleStrTv;
    private TextView shoppingTv;


    public ShoppingCartTypeTwoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        llTypetwp = (LinearLayout) itemView.findViewById(R.id.ll_typetwp);
        activityTypeStrTv = (TextView) itemView.findViewById(R.id.tv_activityTypeStr);
        currentRuleStrTv = (TextView) itemView.findViewById(R.id.tv_currentRuleStr);
        shoppingTv = (TextView) itemView.findViewById(R.id.tv_shopping);
    }

    /**
     * Nothing is changed when the item has no CartProdutsDataXin, so a recycled row keeps the
     * views of its earlier binding.
     */
    @Override
    public void bindHolder(ShoppingCartXin shoppingCartXin) {
        final CartProdutsDataXin cartProdutsDataXin = shoppingCartXin.getCartProdutsDataXin();
        if (cartProdutsDataXin != null) {
            // The extra shopping label is shown only for a non-zero buyMore.
            if (cartProdutsDataXin.getBuyMore() == 0) {
                shoppingTv.setVisibility(View.GONE);
            } else {
                shoppingTv.setVisibility(View.VISIBLE);
            }
            String activityTypeStr = cartProdutsDataXin.getActivityTypeStr();
            String currentRuleStr = cartProdutsDataXin.getCurrentRuleStr();
            // Hiding the outer layout covers every case that lacks text, so the branch below
            // always has both strings.
            if (TextUtils.isEmpty(activityTypeStr) || TextUtils.isEmpty(currentRuleStr) || activityTypeStr.equals("折扣")) {
                LogUtils.i("");
                llTypetwp.setVisibility(View.GONE);
            } else {
                llTypetwp.setVisibility(View.VISIBLE);

                llTypetwp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) return;
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("weburl", cartProdutsDataXin.getGroupLink());
                        context.startActivity(intent);
                    }
                });

                if (TextUtils.isEmpty(activityTypeStr)) {
                    activityTypeStrTv.setVisibility(View.GONE);
                } else {
                    activityTypeStrTv.setVisibility(View.VISIBLE);
                    activityTypeStrTv.setText(activityTypeStr);
                }

                if (currentRuleStr == null || currentRuleStr.equals("")) {
                    currentRuleStrTv.setText("");
                } else {
                    if (cartProdutsDataXin.getDifference() != null && !cartProdutsDataXin.getDifference().equals("") && cartProdutsDataXin.getBuyMore() != 0) {
                        currentRuleStrTv.setText("");
                        // split treats the difference as a regular expression and drops trailing
                        // empty strings. With the rule "need 30 more" and the difference "30", arr
                        // is ["need ", " more"], so characters 5 to 7 are colored. With "need 30",
                        // arr is only ["need "], so the text is shown plain with no highlight.
                        String[] arr = currentRuleStr.split(cartProdutsDataXin.getDifference());
                        if (arr.length > 1) {
                            SpannableStringTextViewUtil.addForeColorSpan(currentRuleStrTv, currentRuleStr, arr[0].length(), arr[0].length() + cartProdutsDataXin.getDifference().length(), "#ff658f");
                        } else {
                            currentRuleStrTv.setText(currentRuleStr);
                        }
                    } else {
                        currentRuleStrTv.setText(currentRuleStr);
                    }
                }
            }
        }
    }
}
