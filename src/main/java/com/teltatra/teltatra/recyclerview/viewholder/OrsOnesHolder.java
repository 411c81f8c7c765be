/*
 * Binds the purchaser row of the order settlement list: the default contact's true name, or a 请选择
 * prompt, and tvBaonded, shown when is_bonded is not 0. The holder is the click listener of both
 * text views, each tap behind a fast-click guard: the choose view posts a sticky
 * SelPurchaserEvent, and the purchaser label shows a toast explaining why identity details are
 * needed.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.OrderSettlementData;
import com.teltatra.teltatra.event.SelPurchaserEvent;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 结算page, 添加订购人
 */
public class OrsOnesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    /**
     * 是否添加了收货地址
     */
    private boolean isAddressArray;

    private TextView purchaserTv;
    private TextView chooseTv;

    private TextView tvBaonded;
    public OrsOnesHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        purchaserTv = (TextView) itemView.findViewById(R.id.tv_purchaser);
        chooseTv = itemView.findViewById(R.id.tv_choose);
        tvBaonded = itemView.findViewById(R.id.tv_baonded);
    }

    public void onBindData(OrderSettlementData data) {
        if (data != null) {
            data.getAddressArray();
            purchaserTv.setOnClickListener(this);
            chooseTv.setOnClickListener(this);

            // A missing default contact sets the text back to 请选择, so a reused holder does not
            // keep an earlier name.
            if (data.getDefaultContact()!=null){
                chooseTv.setText(data.getDefaultContact().getMember_true_name());
            }else {
                chooseTv.setText("请选择");
            }
            if (data.getIs_bonded() == 0){
                tvBaonded.setVisibility(View.GONE);
            }else{
                tvBaonded.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        //防止快速点击事件
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Clicks from any other view id fall through with no action.
        switch (v.getId()){
            case R.id.tv_choose:
                EventBus.getDefault().postSticky(new SelPurchaserEvent());//点击添加订购人
                break;
            case R.id.tv_purchaser:
                ToastUtil.shortToast(context,"因跨境商品涉及入境清关，根据海关规定，需要您完善订购人身份证信息。");
                break;
        }
    }

}
