// Stand-in for the JuHe payment SDK (not served by any registry): Alipay payment dialog; no Alipay client is installed, so the result is always unpaid.
package com.juhe.juhesdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合支付宝支付对话框。本机没有支付宝客户端，支付无法完成；
 * toGetAliPayResult查询到的结果为未支付，通过ret(json)返回（retCode不是"0000"）。
 */
public abstract class JuHeAliPay extends Dialog {
    private static final String RET_CODE_UNPAID = "0001";
    private Activity activity;
    private String tokenId;
    private Handler handler = new Handler(Looper.getMainLooper());

    public JuHeAliPay(Activity activity, String tokenId, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.tokenId = tokenId;
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleTv = new TextView(activity);
        titleTv.setText("支付宝支付");
        titleTv.setTextSize(18);
        titleTv.setGravity(Gravity.CENTER);
        layout.addView(titleTv);
        Button payBtn = new Button(activity);
        payBtn.setText("去支付宝付款");
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(JuHeAliPay.this.activity, "未安装支付宝客户端", Toast.LENGTH_SHORT).show();
                dismiss();
                toGetAliPayResult();
            }
        });
        layout.addView(payBtn);
        Button cancelBtn = new Button(activity);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        layout.addView(cancelBtn);
        setContentView(layout);
    }

    /**
     * 查询本次支付（tokenId）的结果，在主线程通过ret返回
     */
    public void toGetAliPayResult() {
        final String json;
        try {
            json = new JSONObject().put("retCode", RET_CODE_UNPAID).put("retMsg", "订单未支付").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ret(json);
            }
        });
    }

    /**
     * 支付结果，json含retCode（"0000"为支付成功）和retMsg
     */
    protected abstract void ret(String json);
}
