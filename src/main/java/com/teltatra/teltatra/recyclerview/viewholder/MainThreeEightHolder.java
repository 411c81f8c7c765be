/*
 * Turns a "load more" row into a button that opens one of several listing screens. The constructor
 * caches the item's context and the clickable layout. bindHolder installs a click listener that
 * picks the screen from the type string it is given. The listener first drops rapid repeat taps,
 * then starts FlashSaleActivity, NewItemsActivity, GoodsRecommendActivity or ProjectActivity for
 * the four known type values.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.FlashSaleActivity;
import com.teltatra.teltatra.activity.GoodsRecommendActivity;
import com.teltatra.teltatra.activity.NewItemsActivity;
import com.teltatra.teltatra.activity.ProjectActivity;
import com.teltatra.teltatra.utils.ClickUtils;

public class MainThreeEightHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LinearLayout linearLayout;

    public MainThreeEightHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_load_more);
    }

    public void bindHolder(final String type){
        // Each bind replaces the earlier listener, so a recycled holder follows the most recent
        // type it was bound with.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ClickUtils.isFastClick() returns true are dropped before any
                // screen is started.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // A type value that matches no case makes the tap do nothing. Because this is a
                // switch on a String, type must not be null, or the switch throws a
                // NullPointerException when tapped.
                switch (type){
                    case "group"://团购
                        Intent flashSaleIntent = new Intent(context, FlashSaleActivity.class);
                        context.startActivity(flashSaleIntent);
                        break;
                    case "items"://新品上架
                        Intent newItemIntent = new Intent(context, NewItemsActivity.class);
                        context.startActivity(newItemIntent);
                        break;
                    case "goods_recommend"://商品推荐
                        Intent goodsRecommendIntent = new Intent(context, GoodsRecommendActivity.class);
                        context.startActivity(goodsRecommendIntent);
                        break;
                    case "special_subject_list":
                        Intent projectIntent = new Intent(context, ProjectActivity.class);
                        context.startActivity(projectIntent);
                        break;
                }
            }
        });
    }
}
