/*
 * Runs the payment screen for one pay number taken from the launching intent: it asks the server
 * for the amount, the countdown and the payment methods, shows a ticking countdown, and on tap
 * starts an Alipay payment and reports the result back to the server. Every network or SDK result
 * is wrapped in a Message and handed to myHandler, whose what code picks the step: 2 updates the
 * screen or shows an error, SDK_PAY_FLAG reads the Alipay result, and 3 opens the success or
 * failure screen. pay must complete before processPay, since the what-2 completion step fills the
 * list and sets payment. time and isContinue are shared by the countdown worker and the UI thread.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import cc.ibooker.zmalllib.utils.DensityUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.StringUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.MyListView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for the back image and the pay button wired in initView; the dialog
 * buttons use their own anonymous listeners.
 */
public class PayChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by each parse in pay's onNext; executeRefreshAndLoadEvent reads its amount and
     * countdown once the request completes.
     */
    private PayChooseData payChooseData = new PayChooseData();//页面数据
    /**
     * Holds every method the server returned until the completion step cuts it down to a single
     * entry; the adapter is given this same list.
     */
    private ArrayList<PayWayEntity> mDatas = new ArrayList<>();//列表数据集
    private PayChooseAdapter adapter;
    private TextView payTimeTv, payMoneyTv, payTv;//显示剩余支付时间和待支付总金额
    private TextView dialogTitleTv, dialogCancelTv, dialogEnsureTv;//提示框相关控件
    private View delDialogView;
    private Dialog delDialog;
    private Window delWindow;
    private MyListView listView;
    /**
     * Seconds left; set from countDownTime on the completion step and decremented by the countdown
     * worker once per second.
     */
    private int time = 0;//当前支付剩余时间
    /**
     * Written by the countdown worker thread and read on the UI thread; while false, a tap on the
     * pay button shows the expired toast instead of paying.
     */
    private boolean isContinue = true;//是否继续倒计时
    /**
     * Runs the countdown worker; onDestroy shuts it down, and countDown recreates it if it is
     * already shut down.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();//线程池
    private static final int SDK_PAY_FLAG = 100;//支付宝支付结果标志
    private String pay_sn;//支付单号
    /**
     * Set only as a side effect of the loop in executeRefreshAndLoadEvent and sent by processPay,
     * so a tap before that step passes it unset.
     */
    private String payment;//当前所选用支付方式编号
    /**
     * Filled from the server's reply to the payment notification and passed to PaySuccessActivity.
     */
    private String order_sn;//订单编号
    /**
     * Forwarded inside PaySuccessEvent; stays -1 when the intent carries no index.
     */
    private int index = -1;//如果是从待支付界面跳转过来则用来标记订单所在位置，下标
    private Subscriber<String> paySubscriber, processPaySubscriber, appSynchronizationNotificationSubscriber;
    private CompositeSubscription mSubscription; //管理所有订阅者
    /**
     * Created during field initialisation, so it binds to the looper of the thread constructing
     * the activity, the main thread, and handleMessage runs there.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_choose);
        initView();//初始化控件
        pay_sn = getIntent().getStringExtra("pay_sn");//获取支付单号
        index = getIntent().getIntExtra("index", -1);//如果是从待支付界面跳转过来则获取订单所在位置，下标
        // Must run after pay_sn is read from the intent, because the request sends it.
        pay();//订单支付初始化
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause so the analytics page time
        // covers only the visible span.
        MobclickAgent.onPageStart("PayChooseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PayChooseActivity");
        MobclickAgent.onPause(this);
    }

    //订阅关系在onDestroy中解除
    @Override
    protected void onStop() {
        super.onStop();
        // In-flight requests keep running while the screen is stopped; their subscriptions are
        // released in onDestroy.
    }

    //关闭线程池，解除程序订阅关系
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the countdown worker while it sleeps; its catch block then ends
        // the thread, so no further text updates are posted.
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
        }
        // Unsubscribing drops the request subscribers added in pay, processPay and
        // appSynchronizationNotification, so their callbacks stop posting messages.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Listeners are set only on views found in the layout; the two text views and the list are
     * kept for later updates.
     */
    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        if (backImg != null) {
            backImg.setOnClickListener(this);
        }
        payTv = (TextView) findViewById(R.id.tv_immediate_pay);
        if (payTv != null) {
            payTv.setOnClickListener(this);
        }
        payTimeTv = (TextView) findViewById(R.id.tv_pay_time_remaining);
        payMoneyTv = (TextView) findViewById(R.id.tv_pay_money);
        listView = (MyListView) findViewById(R.id.lv_pay_way);
    }

    //初始化或刷新列表数据
    private void setAdapter() {
        // The first call creates the adapter and binds it to listView; later calls hand the list
        // to the existing adapter to refresh it.
        if (adapter == null) {
            adapter = new PayChooseAdapter(this, mDatas);
            listView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }

    @Override
    public void onClick(View v) {
        //获取了第一下焦点，再来一个点击则不理睬
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                // Back asks for confirmation through the reusable dialog instead of leaving at
                // once.
                showDelDialog("确定放弃付款吗？");
                break;

            case R.id.tv_immediate_pay:
                //继续倒计时，订单还可支付则开始支付
                if (isContinue) {
                    processPay();
                } else {
                    ToastUtil.shortToast(this, "支付过期");
                }
                break;
            default:
                break;
        }
    }

    //订单支付初始化
    private void pay() {
        if (NetworkUtil.isNetworkConnected(this)) {
            paySubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Under the Rx contract onCompleted follows onNext, so the completion event is
                    // handled after payChooseData and mDatas have been filled.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 2;
                    // The message is the prefix plus the exception text; this event is not a
                    // completion, so no countdown starts from it.
                    message.obj = new RefreshAndLoadEvent(false, true, "错误" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // For a reply whose status is not success, the parser posts its own error
                        // message and still returns an object.
                        payChooseData = JSONAnalysisPayChooseData(s);//解析数据
                        if (payChooseData != null) {
                            String defaultPayment = payChooseData.getDefaultPayment();
                            ArrayList<PayWayEntity> paymentMethodArray = payChooseData.getPaymentMethodArray();
                            if (paymentMethodArray != null) {
                                if (mDatas == null) {
                                    mDatas = new ArrayList<>();
                                }
                                mDatas.clear();
                                for (PayWayEntity payWayEntity : paymentMethodArray) {
                                    // Only the entry whose code equals defaultPayment is checked;
                                    // with an empty default none is. For example, default "alipay"
                                    // among "alipay" and one other code checks only the first.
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
                        // An empty reply string is reported as an error message instead of being
                        // parsed.
                        Message message = new Message();
                        message.what = 2;
                        message.obj = new RefreshAndLoadEvent(false, true, "未获取到任何数据");
                        myHandler.sendMessage(message);
                    }
                }
            };
            // The composite is created lazily on the first request and shared by all later ones.
            HttpMethods.getInstance().pay(paySubscriber, pay_sn);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(paySubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    //解析初始化数据
    private PayChooseData JSONAnalysisPayChooseData(String data) {
        // Starts from a fresh object so absent keys keep their defaults; optString gives "" and
        // optInt gives 0 for a missing key, so a reply without countDownTime yields 0.
        PayChooseData payChooseData = new PayChooseData();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                // Read under the exact key "repsoneContent"; a reply keyed any other way leaves
                // every field unset.
                JSONObject contentJSONObj = jsonObject.optJSONObject("repsoneContent");//内容
                if (contentJSONObj != null) {
                    String order_amount = contentJSONObj.optString("order_amount");//总金额
                    payChooseData.setOrder_amount(order_amount);
                    String pay_sn = contentJSONObj.optString("pay_sn");//支付单号
                    payChooseData.setPay_sn(pay_sn);
                    int countDownTime = contentJSONObj.optInt("countDownTime");//倒计时
                    payChooseData.setCountDownTime(countDownTime);
                    String defaultPayment = contentJSONObj.optString("defaultPayment");//默认支付方式
                    payChooseData.setDefaultPayment(defaultPayment);
                    // The methods arrive as a JSON object of named entries, not an array; only
                    // entry values that are themselves objects become PayWayEntity items, others
                    // are skipped.
                    JSONObject paymentMethodArrayJSONObj = contentJSONObj.optJSONObject("paymentMethodArray");//可供支付方式集
                    if (paymentMethodArrayJSONObj != null) {
                        Iterator<String> iterator = paymentMethodArrayJSONObj.keys();
                        // LinkedHashMap keeps the order in which the keys iterator returns the
                        // keys, so the resulting list follows that order.
                        Map<String, PayWayEntity> map = new LinkedHashMap<>();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            JSONObject paymentMethodArrayItemJSONObj = paymentMethodArrayJSONObj.optJSONObject(key);
                            if (paymentMethodArrayItemJSONObj != null) {
                                PayWayEntity payWayEntity = new PayWayEntity();
                                String payment = paymentMethodArrayItemJSONObj.optString("payment");//支付编号
                                payWayEntity.setPayment(payment);
                                String name = paymentMethodArrayItemJSONObj.optString("name");//支付名
                                payWayEntity.setName(name);
                                String payment_pic = paymentMethodArrayItemJSONObj.optString("payment_pic");//支付图标
                                payWayEntity.setPayment_pic(payment_pic);
                                map.put(key, payWayEntity);
                            }
                        }
                        payChooseData.setPaymentMethodArray(new ArrayList<>(map.values()));
                    }
                }
            } else {
                // A non-success status posts an error event carrying longMessage and returns the
                // unfilled object.
                String longMessage = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 2;
                message.obj = new RefreshAndLoadEvent(false, true, longMessage);
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            // On malformed JSON the partly filled object is still returned and only a debug log
            // line is written.
            Log.d("PayChooseActivityJsonE", e.getMessage());
        }
        return payChooseData;
    }

    //倒计时
    private void countDown(final TextView textView) {
        // Each pass tests the value before the decrement and then shows the new value. With time 3
        // it shows 2, then 1, then 0 with isContinue now false; every update is followed by a
        // one-second sleep, then the loop exits and shows the expired text. A start value of 0 or
        // less ends after one update.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isContinue) {
                        isContinue = time-- > 1;
                        String unReceive = getResources().getString(R.string.pay_time_tip, "" + StringUtil.secToTime(time));
                        updateTvUnreceive(unReceive, textView);
                        Thread.sleep(1000);
                    }
                    updateTvUnreceive("支付过期", textView);
                    isContinue = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A pool already shut down by onDestroy rejects new work, so a fresh pool is made before
        // executing.
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        // The Thread object serves only as a Runnable here; the pool calls its run method on one
        // of its own threads.
        mExecutorService.execute(thread);
    }

    //刷新UI显示倒计时
    private void updateTvUnreceive(final String unReceive, final TextView textView) {
        // Views may only be changed on the UI thread, so the update is posted there; isContinue is
        // read when the runnable runs, not when it is posted, and once it is false the pay button
        // is disabled and greyed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text is parsed as HTML so that markup in the tip string is rendered.
                textView.setText(Html.fromHtml(unReceive));
                if (!isContinue) {
                    payTv.setEnabled(false);
                    payTv.setBackgroundResource(R.drawable.bg_gray_circular_solid2);
                }
            }
        });
    }

    //执行异步数据更新
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        // This runs for every type-2 message, error ones included. Only the completion message
        // starts the countdown.
        if (payChooseData != null && event.isComplete()) {
            time = payChooseData.getCountDownTime();
            countDown(payTimeTv);
            // The amount string is shown with a yuan sign in front, so "12.50" becomes "￥12.50".
            payMoneyTv.setText("￥" + payChooseData.getOrder_amount());
        }
        if (event.isComplete()) {
            if (mDatas != null && mDatas.size() > 0) {
                // temp starts as a blank entry, so if no item has payment "alipay" the list ends
                // up holding that blank entry. The loop also leaves payment set to the last code
                // it examined, which is "alipay" when it stops on a match.
                PayWayEntity temp = new PayWayEntity();
                for (PayWayEntity item : mDatas) {
                    payment = item.getPayment();
                    if ("alipay".equals(payment)) {
                        item.setChecked(true);
                        temp = item;
                        break;
                    }
                }
                mDatas.clear();
                mDatas.add(temp);//当前只使用支付宝支付，其他支付方式先去掉
                setAdapter();
            } else {
                // An empty list at completion, such as after a reply without paymentMethodArray,
                // is reported by a toast and nothing is listed.
                ToastUtil.shortToast(this, "获取支付方式失败，请稍后重试！");
            }
        } else {
            // Non-completion events show their message only when the event asks for a toast.
            if (event.isToast()) {
                ToastUtil.shortToast(this, event.getMessage());
            }
        }
    }

    //支付
    private void processPay() {
        if (NetworkUtil.isNetworkConnected(this)) {
            processPaySubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(false, true, "错误" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                JSONObject contentJSONObj = jsonObject.optJSONObject("repsoneContent");//内容
                                if (contentJSONObj != null) {
                                    // alipay_param is the order string handed unchanged to the
                                    // Alipay SDK.
                                    final String alipay_param = contentJSONObj.optString("alipay_param");
                                    contentJSONObj.optString("partner");
                                    contentJSONObj.optString("seller");
                                    if (!TextUtils.isEmpty(alipay_param)) {
                                        // payV2 is a blocking call, so it runs on its own thread
                                        // and the result map is posted to myHandler under
                                        // SDK_PAY_FLAG.
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask task = new PayTask(PayChooseActivity.this);
                                                Map<String, String> map = task.payV2(alipay_param, true);
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = map;
                                                myHandler.sendMessage(msg);
                                            }
                                        };
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    } else {
                                        // A success reply without alipay_param posts an error; a
                                        // success reply with no content object posts nothing at
                                        // all.
                                        Message message = new Message();
                                        message.what = 2;
                                        message.obj = new RefreshAndLoadEvent(false, true, "获取数据失败，请重试！");
                                        myHandler.sendMessage(message);
                                    }
                                }
                            } else {
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 2;
                                message.obj = new RefreshAndLoadEvent(false, true, longMessage);
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, so the user sees no message and
                            // the pay button can be tapped again.
                            Log.d("PayChooseActivityJsonE", e.getMessage());
                        }
                    }
                }
            };
            // Sends pay_sn from the intent and the payment code chosen by the completion step.
            HttpMethods.getInstance().processPay(processPaySubscriber, pay_sn, payment);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processPaySubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    //支付成功通知app服务器
    private void appSynchronizationNotification(String alipay_result) {
        // With no network the failure is posted straight away, which opens the payment-failed
        // screen even though Alipay reported success.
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
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                JSONObject contentJSONObj = jsonObject.optJSONObject("repsoneContent");//内容
                                if (contentJSONObj != null) {
                                    // order_sn stays unset when the success reply has no content
                                    // object, and the success screen then receives it unset.
                                    order_sn = contentJSONObj.optString("order_sn");
                                }
                                // Both success and failure go through what 3, so navigation
                                // happens on the UI thread.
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
                        } catch (JSONException e) {
                            Log.d("PayChooseActivityJsonE", e.getMessage());
                        }
                    }
                }
            };
            HttpMethods.getInstance().appSynchronizationNotification(appSynchronizationNotificationSubscriber, alipay_result);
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
        // Request code 198 with RESULT_OK passes RESULT_OK on to this screen's caller and closes
        // the screen.
        if (resultCode == RESULT_OK && requestCode == 198) {
            setResult(RESULT_OK);
            finish();
        }
    }

    //删除提示对话框
    private void showDelDialog(String title) {
        // The view, its listeners, the dialog and its window are built once and reused; only the
        // title changes from call to call.
        if (delDialogView == null) {
            delDialogView = LayoutInflater.from(this).inflate(R.layout.layout_tipdialog, null);
            dialogTitleTv = (TextView) delDialogView.findViewById(R.id.tv_title);
            dialogCancelTv = (TextView) delDialogView.findViewById(R.id.tv_cancel);
            dialogEnsureTv = (TextView) delDialogView.findViewById(R.id.tv_ensure);

            dialogCancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDelDialog();
                }
            });

            dialogEnsureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming closes the dialog, posts a sticky event so that a subscriber
                    // which registers later can still reload the shopping cart, and returns
                    // RESULT_OK before finishing.
                    closeDelDialog();
                    EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        dialogTitleTv.setText(title);
        if (delDialog == null) {
            delDialog = new Dialog(this, R.style.TipDialogTheme);
            delDialog.setContentView(delDialogView);
            delDialog.setCanceledOnTouchOutside(true);
        }
        if (delWindow == null) {
            delWindow = delDialog.getWindow();
            if (delWindow != null) {
                delWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = delWindow.getAttributes();
                // The width is three quarters of the screen width in integer math; for example,
                // 1080 gives 810.
                lp.width = DensityUtil.getScreenW(this) * 3 / 4;
                delWindow.setAttributes(lp);
            }
        }
        delDialog.show();
    }

    private void closeDelDialog() {
        // cancel is called only while the dialog is showing, so a repeated close does nothing.
        if (delDialog != null && delDialog.isShowing()) {
            delDialog.cancel();
        }
    }

    //更新UI操作
    static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued;
         * handleMessage drops any message that arrives after that.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast relies on the handler being built with a PayChooseActivity, which the field
            // initialiser does.
            PayChooseActivity current_activity = (PayChooseActivity) mActivity.get();
            if (current_activity == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    //请求结束
                    if (msg.obj != null) {
                        RefreshAndLoadEvent event = (RefreshAndLoadEvent) msg.obj;
                        current_activity.executeRefreshAndLoadEvent(event);
                    }
                    break;
                case 3:
                    if (msg.obj != null) {
                        // Unboxes the Boolean that appSynchronizationNotification placed in obj.
                        boolean isSuccess = (boolean) msg.obj;
                        if (isSuccess) {
                            //支付成功，通知服务器成功，则进入支付成功页面
                            Intent intent = new Intent(current_activity, PaySuccessActivity.class);
                            intent.putExtra("order_sn", current_activity.order_sn);
                            current_activity.startActivity(intent);
                            current_activity.finish();
                        } else {
                            //通知服务器失败，则进入支付失败界面
                            Intent intent = new Intent(current_activity, PayFailedActivity.class);
                            intent.putExtra("pay_sn", current_activity.pay_sn);
                            current_activity.startActivity(intent);
                            current_activity.finish();
                        }
                    }
                    break;
                case SDK_PAY_FLAG: {
                    if (msg.obj != null) {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (!TextUtils.isEmpty(resultStatus)) {
                            String resultInfo = payResult.getResult();
                            if (TextUtils.equals(resultStatus, "9000")) {
                                ToastUtil.shortToast(current_activity, "支付成功");
                                //支付成功，界面通知
                                EventBus.getDefault().postSticky(new PaySuccessEvent(true, current_activity.index));//刷新主界面
                                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                try {
                                    // The raw result string is URL-encoded as UTF-8 before being
                                    // sent, and the server's reply then drives the what-3 step. If
                                    // encoding fails, no notification is sent and the screen
                                    // stays.
                                    resultInfo = URLEncoder.encode(resultInfo, "utf-8");
                                    current_activity.appSynchronizationNotification(resultInfo);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                ToastUtil.shortToast(current_activity, "支付失败");
                                //支付失败，则进入支付失败界面
                                Intent intent = new Intent(current_activity, PayFailedActivity.class);
                                intent.putExtra("pay_sn", current_activity.pay_sn);
                                current_activity.startActivity(intent);
                                current_activity.finish();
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
}
