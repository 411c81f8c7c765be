/*
 * Shows where an order-confirmation delivery comes from: the holder caches the row's context and
 * send-type label, and onBindData copies the bean's goods-source string into that label.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CartRegionDataXin;

/**
 * Desc：订单确认-》第二个holder(配送哪里来)
 */
public class OrsTwoHolder extends RecyclerView.ViewHolder{


    private Context context;
    private TextView sendTypeTv;
    private TextView sendDescTv;
    public OrsTwoHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        sendTypeTv = (TextView)itemView.findViewById(R.id.tv_send_type);
    }

    /**
     * A null bean leaves the label untouched, so a recycled row keeps the text from its previous
     * bind.
     */
    public void onBindData(CartRegionDataXin data) {
        if(data!=null){
            sendTypeTv.setText(data.getWebGoodsSource());
        }
    }
}
