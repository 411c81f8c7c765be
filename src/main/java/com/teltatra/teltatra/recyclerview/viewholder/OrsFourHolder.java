/*
 * Binds the footer of one warehouse group in the cart settlement list from CartRegionDataXin: the
 * item count, the group total, a coupon message row and a list of discount lines. The discount
 * lines are rebuilt on each bind by inflating one item_orsfour row per shopping detail into
 * llDiscountAmount. Tapping the coupon row posts a sticky VoucherMsgEvent carrying the group's
 * entrepot_type, behind a fast-click guard.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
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
import com.teltatra.teltatra.event.VoucherMsgEvent;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OrsFourHolder extends RecyclerView.ViewHolder {

    private Context context;

    private RelativeLayout rlVoucher;

    private TextView numTotalTv;
    private TextView sumTotalTv;
    private TextView tvVoucher;
    private LinearLayout llDiscountAmount;

    public OrsFourHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        rlVoucher = itemView.findViewById(R.id.rl_voucher);
        numTotalTv = (TextView) itemView.findViewById(R.id.tv_total_num);
        sumTotalTv = (TextView) itemView.findViewById(R.id.tv_total_sum);
        tvVoucher = itemView.findViewById(R.id.tv_voucher);
        llDiscountAmount = itemView.findViewById(R.id.ll_discount_Amount);
    }

    /**
     * The caller supplies the inflater used to build the detail rows; a null bean leaves every
     * view as the last bind set it.
     */
    public void onBindData(final LayoutInflater inflater, final CartRegionDataXin cartRegionDataXin) {
        if (cartRegionDataXin != null) {

            rlVoucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止快速点击事件
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    EventBus.getDefault().postSticky(new VoucherMsgEvent(cartRegionDataXin.getEntrepot_type()));// 优惠券信息
                }
            });

            // E.g. a quantity of 3 gives 共3件商品.
            numTotalTv.setText("共" + cartRegionDataXin.getWarehouseCartQty() + "件商品");
            sumTotalTv.setText(cartRegionDataXin.getFormatWarehouseTotal());
            tvVoucher.setText(cartRegionDataXin.getVoucherMsg());//优惠券使用情况描述

            // Cleared first because the holder is reused; without it rows from earlier binds would
            // pile up under the new ones.
            llDiscountAmount.removeAllViews();
            ArrayList<DataDetail> shoppingDetails = cartRegionDataXin.getShoppingDetails();
            if (shoppingDetails != null && shoppingDetails.size() > 0) {
                llDiscountAmount.setVisibility(View.VISIBLE);
                for (int j = 0; j < shoppingDetails.size(); j++) {
                    // Inflated with the container as parent but not attached, so the row takes the
                    // container's layout params and is added only if its entry passes the check
                    // below.
                    View view = inflater.inflate(R.layout.item_orsfour, llDiscountAmount, false);
                    TextView tvText = (TextView) view.findViewById(R.id.tv_text);
                    TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
                    DataDetail dataDetail = shoppingDetails.get(j);

                    // An entry whose text is null or empty adds no row; if every entry is skipped
                    // the container stays visible but empty.
                    if (dataDetail.getText() == null || dataDetail.getText().equals(""))
                        continue;//跳过此处代码块，请开始下一次循环
                    tvText.setText(dataDetail.getText());
                    // Concatenating with "" turns the value into a string whatever its type; a
                    // null value shows as the text null.
                    tvValue.setText(dataDetail.getValue() + "");

                    // Any label containing 活动优惠 shows its value in #f43e70, every other label's
                    // value in #211111.
                    if (dataDetail.getText().contains("活动优惠")) {//活动优惠显示颜色不同
                        tvValue.setTextColor(Color.parseColor("#f43e70"));
                    } else {
                        tvValue.setTextColor(Color.parseColor("#211111"));
                    }
                    llDiscountAmount.addView(view);
                }
            } else {
                llDiscountAmount.setVisibility(View.GONE);
            }

        }
    }
}
