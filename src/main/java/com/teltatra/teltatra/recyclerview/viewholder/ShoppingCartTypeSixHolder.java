/*
 * Rebuilds the amount summary rows of one cart region on every bind. Edit mode hides the whole
 * block. Each `DataDetail` with non-empty text becomes one inflated label and value row, and
 * details without text are skipped.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CartRegionDataXin;
import com.teltatra.teltatra.bean.DataDetail;

import java.util.ArrayList;

/**
 * 根据需要显示购物车数据
 *
 * 只显示存在的金额展示，不存在直接删除
 */

public class ShoppingCartTypeSixHolder extends RecyclerView.ViewHolder {
    private LayoutInflater inflater;
    private RelativeLayout rlShoppingcartsix;
    private LinearLayout llDiscountAmount;

    /**
     * The inflater is passed in by the caller and reused for every detail row this holder creates.
     */
    public ShoppingCartTypeSixHolder(LayoutInflater inflater,View itemView) {
        super(itemView);
        this.inflater=inflater;
        rlShoppingcartsix = (RelativeLayout) itemView.findViewById(R.id.rl_shoppingcartsix);
        llDiscountAmount=(LinearLayout) itemView.findViewById(R.id.ll_discount_Amount);
    }

    public void bindHolder(CartRegionDataXin data, boolean mIsEdit) {

        if (mIsEdit){//编辑删除页面隐藏
            rlShoppingcartsix.setVisibility(View.GONE);
        }else {
            rlShoppingcartsix.setVisibility(View.VISIBLE);
        }

        // Old rows are removed first, so a recycled holder never keeps rows from an earlier
        // region.
        llDiscountAmount.removeAllViews();
        ArrayList<DataDetail> shoppingDetails = data.getShoppingDetails();
        if (shoppingDetails!=null && shoppingDetails.size()>0){
            llDiscountAmount.setVisibility(View.VISIBLE);
            for (int i = 0; i < shoppingDetails.size(); i++) {
                // Inflated with `attachToRoot` false, so the row is added to the container only if
                // its text passes the check below.
                View discountView=inflater.inflate(R.layout.item_shoppingcartsix,llDiscountAmount,false);
                TextView tvText=(TextView)discountView.findViewById(R.id.tv_text);
                TextView tvValue=(TextView) discountView.findViewById(R.id.tv_value);
                DataDetail detail = shoppingDetails.get(i);
                // Rows with null or empty text are dropped entirely. If all details are like this,
                // the container stays visible but empty.
                if (detail.getText()!=null && !detail.getText().equals("")){
                    tvText.setText(detail.getText());
                    tvValue.setText(""+detail.getValue());

                    // Any label containing "活动优惠" gets a pink value; all others use a dark value.
                    if (detail.getText().contains("活动优惠")){
                        tvValue.setTextColor(Color.parseColor("#ff658f"));
                    }else {
                        tvValue.setTextColor(Color.parseColor("#332d2e"));
                    }

                    llDiscountAmount.addView(discountView);
                }
            }
        }else {
            llDiscountAmount.setVisibility(View.GONE);
        }
    }
}
