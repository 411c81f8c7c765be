/*
 * Loads the payment options for the order number passed in the intent, shows the amount due and a
 * countdown, and on tap asks the server for Alipay parameters, runs the Alipay SDK, then reports
 * the SDK result back to the server before opening a success or failure screen. Network callbacks
 * and worker threads never touch views directly: they post Messages to the static MyHandler, which
 * checks its weak reference to the activity and dispatches on the message code. The selected
 * payment code in the payment field is set only after the option list arrives, and is then sent by
 * both processPay and appSynchronizationNotification, so the list load must finish before paying.
 * The countdown thread and the UI thread share time and isContinue; the three subscribers are
 * tracked both in fields and in mSubscription so lifecycle callbacks can cancel them.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.PayChooseAdapter;
import com.teltatra.teltatra.bean.PayChooseData;
import com.teltatra.teltatra.bean.PayResult;
import com.teltatra.teltatra.bean.PayWayEntity;
import com.teltatra.teltatra.event.PaySuccessEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.StringUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.MyListView;
import com.teltatra.teltatra.view.TipDialog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class PayChooseActivityOld extends BaseActivity implements View.OnClickListener {


    /**
     * Replaced by each parsed load response; executeRefreshAndLoadEvent reads its countdown
     * seconds and order amount from here.
     */
    private PayChooseData payChooseData = new PayChooseData();

    private MyListView listView;
    /**
     * Rebuilt from the server list in the load subscriber's onNext, then reduced to the single
     * Alipay entry before it reaches the adapter.
     */
    private ArrayList<PayWayEntity> mDatas = new ArrayList<>();
    private PayChooseAdapter adapter;
    /**
     * Comes from the launching intent and is sent with all three requests; it is also handed to
     * PayFailedActivity.
     */
    private String pay_sn;

    private TextView payTimeTv;
    private TextView payMoneyTv;
    private TextView payTv;
    /**
     * Remaining seconds; written on the UI thread from the server value, then decremented once per
     * second by the countdown runnable.
     */
    private int time = 0;
    /**
     * Stays true while the countdown runs and becomes false only on the final tick, which disables
     * the pay button and makes onClick refuse to pay; the countdown runnable sets it back to true
     * after the loop ends.
     */
    private boolean isContinue = true;

    /**
     * Runs only the countdown runnable; onDestroy shuts it down, and countDown creates a new pool
     * if it finds it shut down.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();//创建线程池

    /**
     * Holds every subscriber added by pay, processPay and appSynchronizationNotification so
     * onDestroy can cancel all of them in one call.
     */
    private CompositeSubscription mSubscription;
    private Subscriber<String> paySubscriber;
    private Subscriber<String> processPaySubscriber;
    private Subscriber<String> appSynchronizationNotificationSubscriber;
    /**
     * Set in onStop when the option load had not finished, so onRestart issues the load again.
     */
    private boolean payPending;

    private TipDialog delDialog;

    /**
     * Filled from a successful sync response before the success message is posted, so the handler
     * can pass it to PaySuccessActivity.
     */
    private String order_sn;
    /**
     * Read from the intent, defaulting to -1, and only forwarded inside PaySuccessEvent.
     */
    private int index = -1;
    /**
     * Payment code chosen in executeRefreshAndLoadEvent; it stays null until the option list has
     * loaded.
     */
    private String payment;

    /**
     * Built during field initialisation on the main thread, so it binds to the main looper and
     * every handled message runs on the UI thread.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Kept apart from the codes 1, 2 and 3 the other senders use, so Alipay result maps reach
     * their own branch.
     */
    private static final int SDK_PAY_FLAG = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_choose);

        // Views are looked up before the request starts, because the handler later writes the
        // amount, countdown and list into them.
        initView();

        pay_sn = getIntent().getStringExtra("pay_sn");
        index = getIntent().getIntExtra("index", -1);

        // The option list is requested straight away; nothing is shown until the handler receives
        // the completion event.
        pay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计：startPage须与endPage成对调用，否则将导致该页面停留时间数据无法正确统计
        MobclickAgent.onPageStart("PayChooseActivity");
        //友盟统计的集成：所有Activity的父类
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面统计：startPage须与endPage成对调用，否则将导致该页面停留时间数据无法正确统计
        MobclickAgent.onPageEnd("PayChooseActivity");
        //友盟统计的集成：所有Activity的父类
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared first so a second stop during the repeated load can set it again
        // without causing a duplicate reload.
        if (payPending) {
            payPending = false;
            pay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The quit-confirmation dialog is dismissed whenever the screen stops.
        closeDelDialog();

        if (paySubscriber != null) {
            // Only an unfinished option load is marked for retry; the pay and sync requests below
            // are cancelled without any retry.
            if (!paySubscriber.isUnsubscribed()) {
                payPending = true;
            }
            paySubscriber.unsubscribe();
        }

        if (processPaySubscriber != null) {
            processPaySubscriber.unsubscribe();
        }

        if (appSynchronizationNotificationSubscriber != null) {
            appSynchronizationNotificationSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //关闭线程池及防止http反馈时的线程延迟
        if (mExecutorService != null) {
            // shutdownNow interrupts the countdown thread inside Thread.sleep; the resulting
            // InterruptedException is caught and printed, which ends the loop.
            mExecutorService.shutdownNow();
        }

        //取消所有订阅
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        if (myHandler != null) {
            // Clearing the reference makes any message already in flight return early in
            // handleMessage, and removing queued messages drops the rest.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initView() {
        ImageView backView = findViewById(R.id.img_back);
        if (backView != null) {
            backView.setOnClickListener(this);
        }

        payTv = findViewById(R.id.tv_immediate_pay);
        if (payTv != null) {
            payTv.setOnClickListener(this);
        }

        payTimeTv = findViewById(R.id.tv_pay_time_remaining);
        payMoneyTv = findViewById(R.id.tv_pay_money);
        listView = findViewById(R.id.lv_pay_way);
    }

    private void setAdapter() {
        // The adapter is created on the first call and only given new data afterwards, so the list
        // keeps its adapter instance.
        if (adapter == null) {
            adapter = new PayChooseAdapter(this, mDatas);
            listView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after a previous one are dropped, so a double tap cannot send
        // two pay requests.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_back:
                showDelDialog();
                break;

            case R.id.tv_immediate_pay:

                // Once the countdown reaches zero the button is also disabled in
                // updateTvUnreceive, so the expiry toast shows only while the flag is false during
                // the final second.
                if (isContinue) {
                    processPay();
                } else {
                    ToastUtil.shortToast(PayChooseActivityOld.this, "支付过期");
                }
                break;
        }
    }


    private void pay() {
        if (NetworkUtil.isNetworkConnected(this)) {
            // onNext fills mDatas and onCompleted then posts the completion event, so the list is
            // ready before the handler builds the UI from it.
            paySubscriber = new Subscriber<String>() {

                @Override
                public void onCompleted() {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String httpResult) {
                    if (!TextUtils.isEmpty(httpResult)) {
                        // The parser never returns null; a failed parse or non-success status
                        // yields an empty PayChooseData and posts its own message.
                        payChooseData = JSONAnalysisPayChooseData(httpResult);
                        if (payChooseData != null) {
                            String defaultPayment = payChooseData.getDefaultPayment();

                            ArrayList<PayWayEntity> paymentMethodArray = payChooseData.getPaymentMethodArray();
                            if (paymentMethodArray != null) {
                                if (mDatas == null) {
                                    mDatas = new ArrayList<>();
                                }
                                mDatas.clear();
                                for (PayWayEntity payWayEntity : paymentMethodArray) {
                                    // The server's default is marked: with defaultPayment "a" and
                                    // entries "a" and "b", only "a" is checked; an empty default
                                    // leaves every entry unchecked.
                                    if (!TextUtils.isEmpty(defaultPayment) && defaultPayment.equals(payWayEntity.getPayment())) {
                                        payWayEntity.setChecked(true);
                                    } else {
                                        payWayEntity.setChecked(false);
                                    }
                                    mDatas.add(payWayEntity);
                                }
                            }
                        }
                    } else {
                        // An empty body is reported as a toast through code 1.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "未获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };

            // The subscriber is registered with the HTTP layer first, then added to the composite
            // so onDestroy can cancel it.
            HttpMethods.getInstance().pay(paySubscriber, pay_sn);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(paySubscriber);
        } else {
            // When offline only a toast is shown; no load is queued, so the screen stays empty
            // until it is reopened.
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * JSON数据解析
     *
     * @param httpResult httpResult
     */
    private PayChooseData JSONAnalysisPayChooseData(String httpResult) {

        // A fresh object is returned on every path, so callers get blank fields rather than null
        // when parsing fails.
        PayChooseData payChooseData = new PayChooseData();
        try {
            JSONObject obj = new JSONObject(httpResult);
            // Only a status of exactly "success" is accepted; anything else sends the server's
            // longMessage as a toast event through code 2.
            if ("success".equals(obj.optString("status"))) {
                JSONObject payChooseDataObject = obj.optJSONObject("repsoneContent");

                if (payChooseDataObject != null) {
                    payChooseData.setOrder_amount(payChooseDataObject.optString("order_amount"));
                    payChooseData.setPay_sn(payChooseDataObject.optString("pay_sn"));
                    // org.json's optInt yields 0 when the key is missing or not numeric, and that
                    // value becomes the countdown length.
                    payChooseData.setCountDownTime(payChooseDataObject.optInt("countDownTime"));
                    payChooseData.setDefaultPayment(payChooseDataObject.optString("defaultPayment"));

                    JSONArray paymentMethodArray = payChooseDataObject.optJSONArray("paymentMethodArray");
                    if (paymentMethodArray != null) {
                        ArrayList<PayWayEntity> arrayList = new ArrayList<>();
                        for (int i = 0; i < paymentMethodArray.length(); i++) {
                            JSONObject paymentMethodObject = paymentMethodArray.optJSONObject(i);
                            // Array elements that are not JSON objects are skipped, so the result
                            // can be shorter than the server array.
                            if (paymentMethodObject != null) {
                                PayWayEntity payWayEntity = new PayWayEntity();
                                payWayEntity.setPayment(paymentMethodObject.optString("payment"));
                                payWayEntity.setName(paymentMethodObject.optString("name"));
                                payWayEntity.setPayment_pic(paymentMethodObject.optString("payment_pic"));
                                payWayEntity.setIs_default(paymentMethodObject.optString("is_default"));

                                arrayList.add(payWayEntity);
                            }
                        }
                        payChooseData.setPaymentMethodArray(arrayList);
                    }
                }

            } else {

                String longMessage = obj.optString("longMessage");

                Message message = new Message();
                message.what = 2;
                message.obj = new RefreshAndLoadEvent(false, true, longMessage);
                myHandler.sendMessage(message);
            }

        } catch (JSONException je) {
            Log.d("PayChooseActivityJsonE", je.getMessage());

            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }
        // Returned even after an error message has been posted, so the load subscriber still
        // copies its (possibly empty) option list.
        return payChooseData;
    }

    /**
     * 倒计时
     *
     * @param textView 文案
     */
    private void countDown(final TextView textView) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // With time 3 the ticks show 2, 1 and then 0; at 0 the test 1 > 1 fails, so
                    // isContinue turns false before that last update and the button is disabled.
                    while (isContinue) {
                        isContinue = time-- > 1;
                        // The pay_time_tip resource is formatted with the remaining time converted
                        // by StringUtil.secToTime.
                        String unreceive = getResources().getString(R.string.pay_time_tip, ("" + StringUtil.secToTime(time)));
                        updateTvUnreceive(unreceive, textView);
                        Thread.sleep(1000);
                    }
                    // After the last one-second sleep the label switches to the expiry text, and
                    // the flag is reset to true.
                    updateTvUnreceive("支付过期", textView);
                    isContinue = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A pool shut down earlier would reject new tasks, so a fresh one is created.
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        // The Thread object is passed as a plain Runnable, so its run method executes on a pool
        // thread and the Thread itself is never started.
        mExecutorService.execute(thread);
    }

    private void updateTvUnreceive(final String unreceive, final TextView textView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text goes through Html.fromHtml, so markup in the formatted string resource
                // is rendered.
                textView.setText(Html.fromHtml(unreceive));

                //支付过期
                if (!isContinue) {
                    // The button is disabled only on the tick where the countdown flag is false,
                    // i.e. the zero-second update.
                    payTv.setEnabled(false);
                    payTv.setBackgroundResource(R.drawable.bg_gray_circular_solid2);
                }
            }
        });
    }

    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        // The countdown starts and the amount is shown each time a code 2 message arrives, whether
        // it carries the completion flag or a toast.
        if (payChooseData != null) {
            time = payChooseData.getCountDownTime();
            countDown(payTimeTv);
            payMoneyTv.setText("￥" + payChooseData.getOrder_amount());
        }

        if (event.isComplete()) {

            // The server list is searched for the "alipay" code; the matching entry is checked,
            // becomes the only item in mDatas, and its code stays in payment for the pay request.
            if (mDatas != null && mDatas.size() > 0) {
                PayWayEntity payWayEntity = new PayWayEntity();
                for (PayWayEntity entity : mDatas) {
                    payment = entity.getPayment();
                    if ("alipay".equals(payment)) {
                        entity.setChecked(true);
                        payWayEntity = entity;
                        break;
                    }
                }
                mDatas.clear();
                mDatas.add(payWayEntity);
                setAdapter();

            } else {
                // A successful load that returned no options leaves the list empty and only shows
                // a toast.
                ToastUtil.shortToast(PayChooseActivityOld.this, "获取支付方式失败，请稍后重试！");
            }

        } else if (event.isToast()) {
            // Error events from the parser or from processPay carry their message for this toast.
            ToastUtil.shortToast(PayChooseActivityOld.this, event.getMessage());
        }
    }


    private void processPay() {
        if (NetworkUtil.isNetworkConnected(this)) {
            processPaySubscriber = new Subscriber<String>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String httpResult) {
                    if (!TextUtils.isEmpty(httpResult)) {
                        try {
                            JSONObject json = new JSONObject(httpResult);
                            JSONObject jsonObject;
                            if ("success".equals(json.optString("status"))) {
                                jsonObject = json.optJSONObject("repsoneContent");
                                if (jsonObject != null) {

                                    // Only alipay_param is passed to the SDK; if it is empty the
                                    // request is treated as failed.
                                    final String alipay_param = jsonObject.optString("alipay_param");
                                    String partner = jsonObject.optString("partner");
                                    String seller = jsonObject.optString("seller");

                                    if (!TextUtils.isEmpty(alipay_param)) {

                                        Runnable payRunnable = new Runnable() {

                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(PayChooseActivityOld.this);
                                                // payV2 blocks until the Alipay flow ends, which is
                                                // why it runs on its own thread; its result map goes
                                                // to the handler under SDK_PAY_FLAG.
                                                Map<String, String> result = alipay.payV2(alipay_param, true);

                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                myHandler.sendMessage(msg);
                                            }
                                        };

                                        // 必须异步调用
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();

                                    } else {
                                        // A success status without Alipay parameters is reported
                                        // as a toast through code 2, which also restarts the
                                        // countdown in executeRefreshAndLoadEvent.
                                        Message message = new Message();
                                        message.what = 2;
                                        message.obj = new RefreshAndLoadEvent(false, true, "获取数据失败，请重试！");
                                        myHandler.sendMessage(message);
                                    }
                                }
                            } else {
                                // A non-success status shows the server's longMessage through code
                                // 1, leaving the user on this screen.
                                String longMessage = json.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException je) {
                            Log.d("PayChooseActivityJsonE", je.getMessage());

                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };

            // Sends the order number and the payment code selected when the list loaded.
            HttpMethods.getInstance().processPay(processPaySubscriber, pay_sn, payment);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processPaySubscriber);
        } else {
            ToastUtil.shortToast(PayChooseActivityOld.this, "网络不给力，请稍后重试！");
        }
    }


    /**
     * Reports the URL-encoded Alipay result string to the server; a success status opens the
     * success page, while a network error, a non-success status or no connection open the failure
     * page through code 3.
     */
    private void appSynchronizationNotification(String result) {
        if (NetworkUtil.isNetworkConnected(this)) {
            appSynchronizationNotificationSubscriber = new Subscriber<String>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = false;
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String httpResult) {
                    // An empty body posts nothing, so the user stays on this screen with no
                    // navigation.
                    if (!TextUtils.isEmpty(httpResult)) {
                        try {
                            JSONObject json = new JSONObject(httpResult);
                            JSONObject jsonObject;
                            if ("success".equals(json.optString("status"))) {
                                jsonObject = json.optJSONObject("repsoneContent");
                                if (jsonObject != null) {
                                    // order_sn is stored before the message is sent, so the
                                    // handler reads the new value when it opens the success page.
                                    order_sn = jsonObject.optString("order_sn");
                                }

                                Message message = new Message();
                                message.what = 3;
                                message.obj = true;
                                myHandler.sendMessage(message);

                            } else {
                                Message message = new Message();
                                message.what = 3;
                                message.obj = false;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException je) {
                            Log.d("PayChooseActivityJsonE", je.getMessage());

                            Message message = new Message();
                            // A parse failure only shows a toast; unlike the other failures it
                            // opens no result page.
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };

            HttpMethods.getInstance().appSynchronizationNotification(appSynchronizationNotificationSubscriber, pay_sn, result, payment);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(appSynchronizationNotificationSubscriber);
        } else {
            Message message = new Message();
            message.what = 3;
            message.obj = false;
            myHandler.sendMessage(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 198 is handled; it passes RESULT_OK on to this
        // screen's caller and closes the screen.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 198:
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * 静态内部类handle防止内存溢出
     */
    static class MyHandler extends Handler {

        /**
         * A weak reference lets the activity be collected while messages are still queued.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The cast assumes this handler is only ever constructed with PayChooseActivityOld.
            final PayChooseActivityOld activity = (PayChooseActivityOld) mActivity.get();
            // 页面已回收时不再处理
            if (activity == null) {
                return;
            }
            // Any message, including a success or error, first dismisses the quit-confirmation
            // dialog.
            activity.closeDelDialog();

            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.shortToast(activity, msg.obj.toString());
                    }

                    break;

                case 2:
                    if (msg.obj != null) {
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }

                    break;

                case 3:
                    if (msg.obj != null) {
                        // The Boolean payload posted by the sync paths picks between the success
                        // and failure pages; either way this screen finishes.
                        if ((boolean) msg.obj) {
                            Intent intent = new Intent(activity, PaySuccessActivity.class);
                            intent.putExtra("order_sn", activity.order_sn);
                            activity.startActivity(intent);

                            activity.finish();
                        } else {
                            //进入支付失败页面
                            Intent intent = new Intent(activity, PayFailedActivity.class);
                            intent.putExtra("pay_sn", activity.pay_sn);
                            activity.startActivity(intent);

                            activity.finish();
                        }
                    }

                    break;

                case SDK_PAY_FLAG: {
                    if (msg.obj != null) {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功
                        if (!TextUtils.isEmpty(resultStatus)) {
                            String resultContent = payResult.getResult();

                            if (TextUtils.equals(resultStatus, "9000")) {
                                ToastUtil.shortToast(activity, "支付成功");

                                //设置返回状态
                                EventBus.getDefault().postSticky(new PaySuccessEvent(true, activity.index));

                                //支付回调同步，传payResult给server
                                try {
                                    // The SDK result string is URL-encoded before being sent to
                                    // the server; UTF-8 is a charset every Java platform must
                                    // support, so the catch below does not run in practice.
                                    activity.appSynchronizationNotification(URLEncoder.encode(resultContent, "utf-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // 判断resultStatus 为非“9000”则代表可能支付失败
                                // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                                // “6002”代表网络连接错误
                                ToastUtil.shortToast(activity, "支付失败");

                                //进入支付失败页面
                                Intent intent = new Intent(activity, PayFailedActivity.class);
                                intent.putExtra("pay_sn", activity.pay_sn);
                                activity.startActivity(intent);

                                activity.finish();
                            }
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    }

    private void showDelDialog() {
        if (delDialog == null) {
            // The dialog is built once and reused; title and visibility settings are reapplied on
            // each show.
            delDialog = new TipDialog(PayChooseActivityOld.this, R.style.TipDialogTheme)
                    .setTipDialogWidth(75)
                    .setTipDialogGravity(TipDialog.TipDialogGravity.GRAVITY_CENTER);
            delDialog.setOnTipEnsureListener(new TipDialog.OnTipEnsureListener() {
                @Override
                public void onEnsure() {
                    // Confirming quits payment: a sticky event asks the cart to reload, and the
                    // caller receives RESULT_OK.
                    EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        delDialog.setTitleText("确定放弃付款吗？");
        delDialog.setDescVisible(false);
        delDialog.showTipDialog();
    }

    private void closeDelDialog() {
        if (delDialog != null) {
            // Safe to call before the dialog exists, which happens when the handler or onStop runs
            // before back was pressed.
            delDialog.closeTipDialog();
        }
    }
}
