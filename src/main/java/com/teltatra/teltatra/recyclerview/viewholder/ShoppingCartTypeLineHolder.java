/*
 * Shows a divider line for a cart product group only when it has both an activity type and a
 * current rule text, and the type is not "折扣". Every other case hides the line.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CartProdutsDataXin;
import com.teltatra.teltatra.utils.LogUtils;

/**
 * 购物车 分组
 */
public class ShoppingCartTypeLineHolder extends RecyclerView.ViewHolder {

    private View vLine;

    public ShoppingCartTypeLineHolder(View itemView) {
        super(itemView);
        vLine = (View) itemView.findViewById(R.id.v_line);
    }

    public void bindHolder(CartProdutsDataXin datasAllBodies) {
        String activityType = datasAllBodies.getActivityTypeStr();//活动优惠类型
        String currentRuleStr = datasAllBodies.getCurrentRuleStr();//现行优惠信息
        LogUtils.i("currentRuleStr="+currentRuleStr);
        LogUtils.i("activityTypeStr="+activityType);
        // `TextUtils.isEmpty` treats null and "" the same, so a missing value of either kind hides
        // the line.
        if (!TextUtils.isEmpty(activityType) && !TextUtils.isEmpty(currentRuleStr) && !activityType.equals("折扣")){
            vLine.setVisibility(View.VISIBLE);
        }else {
            LogUtils.i("");
            vLine.setVisibility(View.GONE);
        }
    }
}
