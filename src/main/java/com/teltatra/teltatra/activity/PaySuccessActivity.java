/*
 * Shows the result screen after a successful payment. The "pay_sns" intent extra is sent to the
 * pay-success request, and the reply fills paySuccessData and records a Umeng custom event.
 * Subscriber callbacks never touch views; each posts a RefreshAndLoadEvent as a what 2 message to
 * MyHandler. MyHandler passes it to executeRefreshAndLoadEvent on the main thread, which fills the
 * order number, payment way, amount and tip or shows a toast. onStop and onRestart cancel and
 * repeat an unfinished request; onDestroy unsubscribes everything and empties the handler.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.event.SwitchMainFragmentEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView payWayTv, payMoneyTv, orderIdTv, tvTip;
    /**
     * Created up front, so it is never null in this code; its fields stay null until a success
     * reply is parsed.
     */
    private PaySuccessData paySuccessData = new PaySuccessData();
    private CompositeSubscription mSubscription;
    /**
     * Value of the "pay_sns" intent extra, sent with every request.
     */
    private String pay_sns;
    private Subscriber<String> paySuccessSubscriber;
    /**
     * True only when onStop cancelled a request that had not finished; onRestart clears it and
     * requests again.
     */
    private boolean paySuccessPending;
    /**
     * Built during construction on the main thread, so executeRefreshAndLoadEvent runs there and
     * can touch the views.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_success);

        pay_sns = getIntent().getStringExtra("pay_sns");

        initView();
        // Started in onCreate, so the request runs once per instance plus any repeat from
        // onRestart.
        paySuccess();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (paySuccessPending) {
            paySuccessPending = false;
            paySuccess();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("PaySuccessActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("PaySuccessActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops a request still in flight when the screen is hidden. It is restarted in
        // onRestart on return.
        if (paySuccessSubscriber != null && !paySuccessSubscriber.isUnsubscribed()) {
            paySuccessSubscriber.unsubscribe();
            paySuccessPending = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels every subscriber added in paySuccess, so no callback posts a message after the
        // screen is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        if (myHandler != null) {
            // Clearing the weak reference and removing queued messages keeps handleMessage from
            // running against a destroyed screen.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.img_back);
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }

        tvTip = (TextView) findViewById(R.id.tv_tip);
        orderIdTv = (TextView) findViewById(R.id.tv_order_id);

        payWayTv = (TextView) findViewById(R.id.tv_pay_way);
        payMoneyTv = (TextView) findViewById(R.id.tv_pay_money);

        TextView backHome = (TextView) findViewById(R.id.tv_back_home);
        if (backHome != null) {
            backHome.setOnClickListener(this);
        }

        TextView checkOrder = (TextView) findViewById(R.id.tv_check_order);
        if (checkOrder != null) {
            checkOrder.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as too fast are ignored, so a double tap cannot act twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_back:
                // A sticky cart reload event reaches subscribers that register later; RESULT_OK
                // then goes to the caller.
                EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.tv_back_home:
                // Back-home posts a sticky SwitchMainFragmentEvent(true) instead of the cart
                // event, then closes the same way.
                EventBus.getDefault().postSticky(new SwitchMainFragmentEvent(true));
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.tv_check_order:
                // This check always passes because the data object exists from construction.
                // Before a reply, getPay_sn() is null and "order_sn" carries null. The order
                // screen is opened without a request code, so this screen stays open.
                if (paySuccessData != null) {
                    Intent intent = new Intent(PaySuccessActivity.this, OrderInfoActivity.class);
                    intent.putExtra("order_sn", paySuccessData.getPay_sn());
                    intent.putExtra("isPayFailedGo", true);
                    startActivity(intent);
                }
                break;
        }
    }

    private void paySuccess() {
        if (NetworkUtil.isNetworkConnected(this)) {
            paySuccessSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    // An error ends the stream without onCompleted, so this message, prefixed with
                    // 错误, is the only one sent for the request.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(false, true, "错误" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    LogUtils.i("return=" + s);
                    // An empty or null body is skipped here; onCompleted still sends its event
                    // afterwards.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if ("success".equals(jsonObject.optString("status"))) {
                                //成功
                                JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
                                if (jsonObject1 != null) {
                                    if (paySuccessData == null) {
                                        paySuccessData = new PaySuccessData();
                                    }

                                    JSONArray jsonArray = jsonObject1.optJSONArray("pay_sn_array");
                                    List<String> pay_sn_array = new ArrayList<>();
                                    // Copies the JSON array into a new list; for example,
                                    // ["A","B"] becomes two entries that are later shown as "A,B".
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        pay_sn_array.add(jsonArray.getString(i));
                                    }
                                    paySuccessData.setPay_sn_array(pay_sn_array);

                                    String payment_name = jsonObject1.optString("payment_name");
                                    paySuccessData.setPayment_name(payment_name);

                                    // This local shadows the field. The reply's pay_sns is stored
                                    // only in paySuccessData, and the request field keeps the
                                    // intent value.
                                    String pay_sns = jsonObject1.optString("pay_sns");
                                    paySuccessData.setPay_sns(pay_sns);

                                    String format_order_amount = jsonObject1.optString("format_order_amount");
                                    paySuccessData.setFormat_order_amount(format_order_amount);

                                    String shipping_from = jsonObject1.optString("shipping_from");
                                    paySuccessData.setShipping_from(shipping_from);

                                    String pay_sn = jsonObject1.optString("pay_sn");
                                    paySuccessData.setPay_sn(pay_sn);

                                    String tip = jsonObject1.optString("tip");
                                    paySuccessData.setTip(tip);

                                    // userid, item and amount are read only for the analytics
                                    // event and are not kept in paySuccessData; optString gives ""
                                    // for a missing key.
                                    String userid = jsonObject1.optString("userid");
                                    String item = jsonObject1.optString("item");
                                    String amount = jsonObject1.optString("amount");

                                    // Each parsed success reply with a repsoneContent object
                                    // records one analytics event.
                                    totalCountPaySuccess(userid, pay_sn, item, amount);
                                }
                            } else {
                                // A non-success status sends the server's longMessage in a what 2
                                // message; onCompleted then also sends its own event.
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 2;
                                message.obj = new RefreshAndLoadEvent(false, true, longMessage);
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; no toast is sent, and onCompleted
                            // still fills the views from the previous data.
                            Log.d("PaySuccessJsonE", e.getMessage());
                        }
                    }
                }
            };

            // The subscriber is kept in paySuccessSubscriber so onStop can cancel it while the
            // request is in flight.
            HttpMethods.getInstance().paySuccess(paySuccessSubscriber, pay_sns);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(paySuccessSubscriber);
        } else {
            ToastUtil.shortToast(PaySuccessActivity.this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Runs on the main thread from MyHandler. A completion event fills the views from
     * paySuccessData, a toast event shows its message, and an event that is neither does nothing.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
        if (refreshAndLoadEvent != null) {
            if (refreshAndLoadEvent.isComplete()) {
                if (paySuccessData != null) {
                    String orderId = "";
                    // Joins pay_sn_array with commas; for example, ["A","B"] gives "A,B". When the
                    // array is null or empty, the single pay_sn is shown instead.
                    if (paySuccessData.getPay_sn_array() != null && paySuccessData.getPay_sn_array().size() > 0) {
                        for (int i = 0; i < paySuccessData.getPay_sn_array().size(); i++) {
                            if (i == 0) {
                                orderId = paySuccessData.getPay_sn_array().get(i);
                            } else {
                                orderId = orderId + "," + paySuccessData.getPay_sn_array().get(i);
                            }
                        }
                    } else {
                        orderId = paySuccessData.getPay_sn();
                    }
                    orderIdTv.setText("订单编号：" + orderId);

                    String paymentName = "支付方式：" + paySuccessData.getPayment_name();
                    if (paymentName != null) {
                        payWayTv.setText(paymentName);
                    }

                    String format_order_amount = paySuccessData.getFormat_order_amount();
                    // The label is set first; the amount is then handed to
                    // SpannableStringTextViewUtil with a colour span over its whole length, 0 to
                    // length().
                    payMoneyTv.setText("应付金额：");
                    if (format_order_amount != null) {
                        SpannableStringTextViewUtil.addForeColorSpan(payMoneyTv, format_order_amount,
                                0, format_order_amount.length(), "#FF7198");
                    }

                    String tip = paySuccessData.getTip();
                    // optString returns "" for a missing tip, so the tip view is shown only when
                    // the reply carries non-empty text.
                    if (tip != null && !tip.equals("")) {
                        tvTip.setText(tip);
                        tvTip.setVisibility(View.VISIBLE);
                    } else {
                        tvTip.setVisibility(View.GONE);
                    }
                }
            } else if (refreshAndLoadEvent.isToast()) {
                ToastUtil.shortToast(PaySuccessActivity.this, refreshAndLoadEvent.getMessage());
            }
        }
    }

    /**
     * Static with a weak reference so queued messages do not hold the activity; only what 2 is
     * handled, and only when msg.obj is set.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaySuccessActivity activity = (PaySuccessActivity) mActivity.get();
            switch (msg.what) {
                case 2:
                    if (msg.obj != null) {
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the attribute map for the Umeng custom event "__finish_payment"; orderid carries the
     * reply's pay_sn.
     */
    private void totalCountPaySuccess(String userid, String orderid, String item, String amount) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        map.put("item", item);
        map.put("amount", amount);
        MobclickAgent.onEvent(PaySuccessActivity.this, "__finish_payment", map);
    }

    /**
     * Holds the fields parsed from repsoneContent; executeRefreshAndLoadEvent and the check-order
     * button read them.
     */
    private class PaySuccessData {
        private String payment_name;
        private String pay_sns;
        private String format_order_amount;
        private String shipping_from;
        private String pay_sn;
        private String tip;
        private List<String> pay_sn_array;

        public PaySuccessData() {
        }

        public List<String> getPay_sn_array() {
            return pay_sn_array;
        }

        public void setPay_sn_array(List<String> pay_sn_array) {
            this.pay_sn_array = pay_sn_array;
        }

        public String getPayment_name() {
            return payment_name;
        }

        public void setPayment_name(String payment_name) {
            this.payment_name = payment_name;
        }

        public String getShipping_from() {
            return shipping_from;
        }

        public void setShipping_from(String shipping_from) {
            this.shipping_from = shipping_from;
        }

        public String getFormat_order_amount() {
            return format_order_amount;
        }

        public void setFormat_order_amount(String format_order_amount) {
            this.format_order_amount = format_order_amount;
        }

        public String getPay_sns() {
            return pay_sns;
        }

        public void setPay_sns(String pay_sns) {
            this.pay_sns = pay_sns;
        }

        public String getPay_sn() {
            return pay_sn;
        }

        public void setPay_sn(String pay_sn) {
            this.pay_sn = pay_sn;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        /**
         * Lists five fields; tip and pay_sn_array are not included.
         */
        @Override
        public String toString() {
            return "PaySuccessData{" +
                    "payment_name='" + payment_name + '\'' +
                    ", pay_sns='" + pay_sns + '\'' +
                    ", format_order_amount='" + format_order_amount + '\'' +
                    ", shipping_from='" + shipping_from + '\'' +
                    ", pay_sn='" + pay_sn + '\'' +
                    '}';
        }
    }
}
