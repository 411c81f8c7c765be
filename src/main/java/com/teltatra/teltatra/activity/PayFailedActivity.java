/*
 * Shows the result screen for a failed payment. onCreate reads the "pay_sns" intent extra and
 * requests the failed-payment details over HTTP. The RxJava subscriber parses the JSON reply and
 * posts to MyHandler, which shows an error toast (what 1) or calls reflushView (what 2) on the
 * thread that created the activity. The parsed reply is kept in payFailed and shared by
 * reflushView and the check-order button. onStop and onRestart cancel and repeat an unfinished
 * request, and onDestroy unsubscribes and empties the handler.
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

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class PayFailedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value of the launching intent's "pay_sns" extra; it is sent with each request and passed
     * unchanged to the repay screen.
     */
    private String pay_sns;
    private Subscriber<String> payFailedSubscriber;
    /**
     * onStop sets this only when the request had not finished, so onRestart repeats the request
     * once per interruption.
     */
    private boolean payFailedCancelled;
    /**
     * Stays null until a success reply with a repsoneContent object is parsed; the check-order
     * button does nothing while it is null.
     */
    private PayFailedEntity payFailed;
    /**
     * Created lazily in payFailed and given each request's subscriber, so onDestroy can cancel all
     * of them at once.
     */
    private CompositeSubscription mSubscription;
    private TextView payWayTv, payMoneyTv, orderIdTv;
    /**
     * Built during construction on the main thread, so its messages are handled there; the network
     * callbacks reach the views only through it.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_failed);

        pay_sns = getIntent().getStringExtra("pay_sns");

        initView();

        // Started here rather than in onResume, so the request runs once per instance plus any
        // repeat from onRestart.
        payFailed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("PayFailedActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("PayFailedActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A request still in flight is dropped here and made again in onRestart.
        if (payFailedSubscriber != null) {
            if (!payFailedSubscriber.isUnsubscribed()) {
                payFailedCancelled = true;
            }
            payFailedSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (payFailedCancelled) {
            payFailedCancelled = false;
            payFailed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels every subscriber added in payFailed, so no reply is delivered to a finished
        // screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // Clearing the weak reference and removing queued messages keeps handleMessage from acting
        // after the screen is destroyed.
        if (myHandler != null) {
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

        TextView checkOrder = (TextView) findViewById(R.id.tv_check_order);
        if (checkOrder != null) {
            checkOrder.setOnClickListener(this);
        }

        TextView rePay = (TextView) findViewById(R.id.tv_repay);
        rePay.setOnClickListener(this);

        payWayTv = (TextView) findViewById(R.id.tv_pay_way);
        payMoneyTv = (TextView) findViewById(R.id.tv_pay_money);
        orderIdTv = (TextView) findViewById(R.id.tv_order_id);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as too fast are ignored, so a double tap cannot open a
        // screen twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_back:
                // The sticky post lets a subscriber that registers later still receive the cart
                // reload event. RESULT_OK is then reported to the caller.
                EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.tv_repay:
                Intent intent = new Intent(PayFailedActivity.this, PayChooseActivityXin.class);
                // The repay screen gets the whole pay_sns value under the key "pay_sn".
                intent.putExtra("pay_sn", pay_sns);
                startActivity(intent);
                break;
            case R.id.tv_check_order:
                // Works only once a reply is parsed. The order screen gets the reply's pay_sn as
                // "order_sn" and is started with request code 0, which onActivityResult handles.
                if (payFailed != null) {
                    Intent intent1 = new Intent(PayFailedActivity.this, OrderInfoActivity.class);
                    intent1.putExtra("order_sn", payFailed.getPay_sn());
                    intent1.putExtra("isPayFailedGo", true);
                    startActivityForResult(intent1, 0);
                }
                break;
        }
    }

    private void payFailed() {
        // With no connection, only a toast is shown and no request is made.
        if (NetworkUtil.isNetworkConnected(this)) {
            payFailedSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed request becomes a what 1 message, so its text, prefixed with 错误, is
                    // shown as a toast on the main thread.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    LogUtils.i("return=" + s);
                    // An empty or null body is ignored: no message is sent and the views stay as
                    // they are.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if ("success".equals(jsonObject.optString("status"))) {
                                JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
                                if (jsonObject1 != null) {
                                    // The entity is reused by a repeated request, so a later reply
                                    // overwrites the earlier values.
                                    if (payFailed == null) {
                                        payFailed = new PayFailedEntity();
                                    }

                                    JSONArray jsonArray = jsonObject1.optJSONArray("pay_sn_array");
                                    // Copies the JSON array into a new list; for example,
                                    // ["A","B"] becomes two entries that reflushView joins as
                                    // "A,B".
                                    List<String> pay_sn_array = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        pay_sn_array.add(jsonArray.getString(i));
                                    }
                                    payFailed.setPay_sn_array(pay_sn_array);

                                    String payment_name = jsonObject1.optString("payment_name");
                                    payFailed.setPayment_name(payment_name);

                                    String format_order_amount = jsonObject1.optString("format_order_amount");
                                    payFailed.setFormat_order_amount(format_order_amount);

                                    String pay_sn = jsonObject1.optString("pay_sn");
                                    payFailed.setPay_sn(pay_sn);

                                    // This local shadows the field. The reply's pay_sns goes only
                                    // into the entity, and the field used for repay keeps the
                                    // intent value.
                                    String pay_sns = jsonObject1.optString("pay_sns");
                                    payFailed.setPay_sns(pay_sns);
                                }

                                // Sent for every success status, after the entity is filled if
                                // repsoneContent was present.
                                myHandler.sendEmptyMessage(2);
                            } else {
                                // Any other status shows the server's longMessage through the what
                                // 1 toast path.
                                String longMessage = jsonObject.optString("longMessage");

                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            // A malformed body is logged and reported to the user with a fixed
                            // toast text.
                            Log.d("PayFailedJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "Json解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };

            // The request is made with the subscriber kept in payFailedSubscriber, so onStop can
            // cancel it.
            HttpMethods.getInstance().payFailed(payFailedSubscriber, pay_sns);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(payFailedSubscriber);
        } else {
            ToastUtil.shortToast(PayFailedActivity.this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * 刷新界面
     */
    private void reflushView() {
        // Runs only from a what 2 message and reads the entity filled in onNext.
        payWayTv.setText("支付方式：" + payFailed.getPayment_name());
        payMoneyTv.setText("支付金额：" + payFailed.getFormat_order_amount());
        // Joins pay_sn_array with commas. ["A","B","C"] gives "A,B,C", one entry gives that entry
        // alone, and an empty list leaves "".
        String pay_sns = "";
        for (int i = 0; i < payFailed.getPay_sn_array().size(); i++) {
            if (i == 0) {
                pay_sns = payFailed.getPay_sn_array().get(i);
            } else {
                pay_sns = pay_sns + "," + payFailed.getPay_sn_array().get(i);
            }
        }
        orderIdTv.setText("订单编号：" + pay_sns);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes only from check-order. Whatever the result code, returning from the
        // order screen closes this one the same way as back.
        if (requestCode == 0) {
            EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive.
     * what 1 shows msg.obj as a toast if it is present; what 2 refreshes the views.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayFailedActivity activity = (PayFailedActivity) mActivity.get();
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.shortToast(activity, msg.obj.toString());
                    }
                    break;
                case 2:
                    activity.reflushView();
                    break;
            }
        }
    }

    /**
     * Holds the fields parsed from repsoneContent. pay_sn feeds the order screen; payment_name,
     * format_order_amount and pay_sn_array feed the text views.
     */
    private class PayFailedEntity {
        String payment_name;
        String format_order_amount;
        String pay_sn;
        String pay_sns;
        List<String> pay_sn_array;

        public PayFailedEntity() {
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

        public String getFormat_order_amount() {
            return format_order_amount;
        }

        public void setFormat_order_amount(String format_order_amount) {
            this.format_order_amount = format_order_amount;
        }

        public String getPay_sn() {
            return pay_sn;
        }

        public void setPay_sn(String pay_sn) {
            this.pay_sn = pay_sn;
        }

        public String getPay_sns() {
            return pay_sns;
        }

        public void setPay_sns(String pay_sns) {
            this.pay_sns = pay_sns;
        }
    }
}
