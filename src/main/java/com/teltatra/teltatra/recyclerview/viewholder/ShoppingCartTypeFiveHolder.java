/*
 * Binds the footer row of one cart region: the free-shipping or promotion hint, an add-on button
 * and the freight amount. The `visibilityFree` flag hides or shows the whole row. The hint text is
 * cut before the add-on marker. When a difference amount occurs inside it, the text before the
 * amount goes into the first view and the text after it into a second view. The add-on button and
 * the hint text both open `AddOnActivity` with the same three extras taken from the bound region.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.AddOnActivity;
import com.teltatra.teltatra.bean.CartRegionDataXin;
import com.teltatra.teltatra.utils.LogUtils;

public class ShoppingCartTypeFiveHolder extends RecyclerView.ViewHolder {
    private Context context;

    private RelativeLayout llShoppingcartfive;
    private TextView tvCurrentRuleStr, tvCurrentRuleStr1;
    private TextView tvShopping;//促销跳转 关联 TextView
    private TextView tvFreight;//运费

    public ShoppingCartTypeFiveHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();
        llShoppingcartfive = (RelativeLayout) itemView.findViewById(R.id.ll_shoppingcartfive);
        tvCurrentRuleStr = (TextView) itemView.findViewById(R.id.tv_currentRuleStr);
        tvCurrentRuleStr1 = (TextView) itemView.findViewById(R.id.tv_currentRuleStr1);
        tvShopping= (TextView) itemView.findViewById(R.id.tv_shopping);
        tvFreight = (TextView) itemView.findViewById(R.id.tv_freight);
    }

    /**
     * When `cartRegionDataXin` is null only the row visibility changes, so the text views keep
     * whatever an earlier bind put in them.
     */
    public void bindHolder(final CartRegionDataXin cartRegionDataXin, boolean visibilityFree) {
        if (visibilityFree){
            llShoppingcartfive.setVisibility(View.GONE);
        }else {
            llShoppingcartfive.setVisibility(View.VISIBLE);
        }
        if (cartRegionDataXin!=null){
            /**
             * 判断现行 提示信息
             */
            if (cartRegionDataXin.getShippingStatus()!=null && !cartRegionDataXin.getShippingStatus().equals("")){
                // The split is tried only when a difference exists and `buyMore` is non-zero;
                // otherwise the whole shipping status is shown unchanged in the first view.
                if (cartRegionDataXin.getDifference()!=null && cartRegionDataXin.getBuyMore()!=0){
                    // Only the part before the add-on marker is used for display, so the marker
                    // and anything after it never appear in the hint.
                    String currentRuleStrs[] = cartRegionDataXin.getShippingStatus().split("去凑单");
                    tvCurrentRuleStr.setText("");
                    String difference = cartRegionDataXin.getDifference();

                    // `split` yields more than one element only when the difference has text after
                    // it, because trailing empty strings are dropped. For example, "A10" split on
                    // "10" gives ["A"], which takes the else branch.
                    String split[] = currentRuleStrs[0].split(difference);
                    if (split.length>1){
                        tvCurrentRuleStr.setText(split[0]);
                        SpannableStringTextViewUtil.addForeColorSpan(tvCurrentRuleStr , difference ,0, difference.length() ,"#ff658f");
                        // Takes the text after the amount. For example, with "A10B" and difference
                        // "10", `split[0]` is "A" (length 1), so substring(1+2) = substring(3)
                        // gives "B".
                        tvCurrentRuleStr1.setText(currentRuleStrs[0].substring(difference.length() + split[0].length()));
                        tvCurrentRuleStr1.setVisibility(View.VISIBLE);
                    }else {
                        tvCurrentRuleStr.setText(currentRuleStrs[0]);
                        tvCurrentRuleStr1.setVisibility(View.GONE);
                    }
                }else {
                    tvCurrentRuleStr.setText(cartRegionDataXin.getShippingStatus());
                    tvCurrentRuleStr1.setVisibility(View.GONE);
                }
            }else {
                tvCurrentRuleStr.setText("");
                tvCurrentRuleStr1.setVisibility(View.GONE);
            }

            /**
             * 去凑单 根据现行判断显示
             */
            if (cartRegionDataXin.getBuyMore()==1){
                tvShopping.setVisibility(View.VISIBLE);
            }else {
                tvShopping.setVisibility(View.GONE);
            }
            LogUtils.i("difference="+cartRegionDataXin.getDifference());
            // The listeners are attached even while the button is hidden. They read the region
            // captured at this bind, so a rebind replaces them with the new region's values.
            tvShopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, AddOnActivity.class);
                    intent.putExtra("entrepot_type",cartRegionDataXin.getEntrepot_type());//入库信息
                    intent.putExtra("difference",cartRegionDataXin.getDifference());//还差多少钱
                    intent.putExtra("CurrentRuleStr",cartRegionDataXin.getShippingStatus());//现行信息
                    context.startActivity(intent);
                }
            });
            tvCurrentRuleStr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, AddOnActivity.class);
                    intent.putExtra("entrepot_type",cartRegionDataXin.getEntrepot_type());//入库信息
                    intent.putExtra("difference",cartRegionDataXin.getDifference());//还差多少钱
                    intent.putExtra("CurrentRuleStr",cartRegionDataXin.getShippingStatus());//现行信息
                    context.startActivity(intent);
                }
            });

            // Null or empty freight clears the view; any other value is shown after a yen sign.
            if (cartRegionDataXin.getFreight()==null || cartRegionDataXin.getFreight().equals("")){
                tvFreight.setText("");
            }else {
                tvFreight.setText("￥"+cartRegionDataXin.getFreight());
            }
        }
    }
}
