/*
 * Binds the address header of the order settlement list from OrderSettlementData. When the bean
 * carries an address it fills name, phone and address and shows or hides a default tag; otherwise
 * it shows only the add-address prompt. The holder is itself the click listener of the top layout
 * and posts a sticky AddrManagerEvent that tells the receiver whether an address was present at
 * the last bind.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.OrderSettlementData;
import com.teltatra.teltatra.bean.ShoppingData;
import com.teltatra.teltatra.event.AddrManagerEvent;
import com.teltatra.teltatra.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 结算page, 地址管理
 */
public class OrsOneHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;

    private RelativeLayout topLayout;
    private LinearLayout addrLayout;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addrTv;

    /**
     * 添加地址Tv
     */
    private TextView addAddrTv;

    private TextView tvDefault;

    /**
     * Written by onBindData and read by onClick, so the event reflects the most recent bind.
     */
    private boolean isAddressArray;

    public OrsOneHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        topLayout = (RelativeLayout) itemView.findViewById(R.id.layout_top);
        addrLayout = (LinearLayout) itemView.findViewById(R.id.layout_addr);

        nameTv = (TextView) itemView.findViewById(R.id.tv_name);
        phoneTv = (TextView) itemView.findViewById(R.id.tv_phone);
        addrTv = (TextView) itemView.findViewById(R.id.tv_addr);
        addAddrTv = (TextView) itemView.findViewById(R.id.tv_add_addr);
        tvDefault = itemView.findViewById(R.id.tv_default);
    }

    public void onBindData(OrderSettlementData data) {
        if (data != null) {
            ShoppingData addressArray = data.getAddressArray();
            if (addressArray != null) {
                isAddressArray = true;
                addrLayout.setVisibility(View.VISIBLE);
                addAddrTv.setVisibility(View.GONE);
                nameTv.setText(addressArray.getShippingName());
                phoneTv.setText(addressArray.getShippingPhone());
                addrTv.setText(addressArray.getShippingAddress());
                // Only the exact string "1" shows the default tag; any other value hides it.
                if (addressArray.getIs_default().equals("1")) {//是否是默认地址 0 否 1 是
                    tvDefault.setVisibility(View.VISIBLE);
                } else {
                    tvDefault.setVisibility(View.GONE);
                }
            } else {
                isAddressArray = false;
                addrLayout.setVisibility(View.GONE);
                addAddrTv.setVisibility(View.VISIBLE);//显示加号到地址管理
            }
            // Registered only for a non-null bean; with a null bean any listener from an earlier
            // bind stays.
            topLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        //防止快速点击事件
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The id check limits the event to the top layout, the only view this holder registers
        // itself on.
        if (v.getId() == R.id.layout_top) {
            EventBus.getDefault().postSticky(new AddrManagerEvent(isAddressArray));
        }
    }
}
