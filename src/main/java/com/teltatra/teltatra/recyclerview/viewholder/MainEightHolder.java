/*
 * Binds a "load more" footer whose look and target depend on the type passed in. Type 0 pulls the
 * layout up with a negative top margin and opens FlashSaleActivity. Type 1 uses no margin and
 * opens PopularBurstActivity. Any other type gets zero margin, and its tap starts nothing. Taps
 * flagged by ClickUtils.isFastClick() are ignored.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cc.ibooker.zmalllib.utils.DensityUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.FlashSaleActivity;
import com.teltatra.teltatra.activity.PopularBurstActivity;
import com.teltatra.teltatra.utils.ClickUtils;

public class MainEightHolder extends RecyclerView.ViewHolder  {

    private Context context;

    private LinearLayout linearLayout;

    public MainEightHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_load_more);
    }

    public void bindHolder(final int type) {

        // 修改布局样式
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // For type 0 the top margin is the negative of DensityUtil.dp2px(context, 10), so the
        // layout overlaps the section above it by that many pixels.
        if(type == 0) {
            layoutParams.setMargins(0, -DensityUtil.dp2px(context, 10), 0, 0);
        }else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // Fresh params are built on every bind, so a margin set for an earlier type does not carry
        // over to a recycled holder.
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The switch uses the type captured at bind time; values other than 0 and 1 fall
                // through with no activity started.
                switch (type) {
                    case 0:
                        Intent intent = new Intent(context, FlashSaleActivity.class);
                        context.startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(context, PopularBurstActivity.class);
                        context.startActivity(intent1);
                        break;
                }
            }
        });
    }
}
