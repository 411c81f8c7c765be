/*
 * Loads the payment methods for the order whose number arrives in the "pay_sn" extra, counts down
 * the time left to pay, and starts payment through the channel named in the server's reply.
 * Network callbacks do no UI work themselves. They queue Message objects on MyHandler, whose what
 * codes drive the screen: 1 shows a toast, 2 fills the header and list, 3 opens the success or
 * failure page, 4 shows the JuHeAliPay dialog, 5 sends a WeChat request, and SDK_PAY_FLAG handles
 * the Alipay SDK result. The flow is pay(), then processPay() on tap, then a channel result, then
 * appSynchronizationNotification(), whose reply navigates and finishes. The field payment is
 * shared state written by pay() and by list clicks and read by both payment requests.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.alipay.sdk.app.PayTask;
import com.juhe.juhesdk.JuHeAliPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.PayChooseAdapter;
import com.teltatra.teltatra.bean.PayChooseData;
import com.teltatra.teltatra.bean.PayResult;
import com.teltatra.teltatra.bean.PayWayEntity;
import com.teltatra.teltatra.event.PayChooseEvent;
import com.teltatra.teltatra.event.PaySuccessEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.event.WXPayEntryEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.StringUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.MyListView;
import com.teltatra.teltatra.view.TipDialog;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class PayChooseActivityXin extends BaseActivity implements View.OnClickListener {
    private PayChooseAdapter adapter;
    /**
     * pay_sns holds the order number from the intent and is sent with every request and passed to
     * the result pages; pay_sn comes from the processPay reply and feeds only the sync
     * notification; payment is the currently selected payment code; order_sn is filled from the
     * sync reply.
     */
    private String pay_sn, pay_sns, payment, order_sn;
    /**
     * Replaced by the parsed reply in pay(); its countdown seconds and order amount are copied
     * into the header once, in executeRefreshAndLoadEvent.
     */
    private PayChooseData payChooseData = new PayChooseData();
    private TextView payTimeTv, payMoneyTv, payTv;
    private MyListView listView;
    /**
     * Backing list of the adapter; the item click handler leaves exactly one entry checked.
     */
    private ArrayList<PayWayEntity> mDatas = new ArrayList<>();
    /**
     * Remaining seconds, set from countDownTime and decremented once per second by the countdown
     * worker.
     */
    private int time = 0;
    /**
     * True while time remains; the countdown sets it false on the last tick, and the pay button
     * refuses to start a payment while it is false.
     */
    private boolean isContinue = true;
    /**
     * Kept in fields so onStop and onDestroy can unsubscribe them.
     */
    private Subscriber<String> paySubscriber, processPaySubscriber, appSynchronizationNotificationSubscriber;
    /**
     * Runs the countdown loop; shutdownNow in onDestroy interrupts its sleep, and countDown
     * recreates the pool if it is shut down.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    private CompositeSubscription mSubscription;
    private ProDialog proDialog;
    /**
     * Item index from the intent, passed into PaySuccessEvent; stays -1 when the extra is absent.
     */
    private int index = -1;
    /**
     * Message code for the Alipay SDK result, distinct from the codes 1 to 5 used by the other
     * cases.
     */
    private static final int SDK_PAY_FLAG = 101;
    private TipDialog delDialog;
    private JuHeAliPay juHeAliPay;
    /**
     * Set when the JuHeAliPay dialog is shown, so the next onResume asks it for the result after
     * the user comes back from the external payment app.
     */
    private boolean isAlipay = false;
    /**
     * Written in a subscriber callback and read in onRestart, hence volatile; it becomes true only
     * when the method load completes, so returning to the screen reloads only after an unfinished
     * load.
     */
    private volatile boolean payLoaded = false;
    /**
     * Ensures the countdown and amount are set up only on the first code-2 message, even when
     * pay() runs again or a failed parse also queues a code-2 message.
     */
    private boolean isCountingDown = false;
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Holds the activity weakly so queued messages do not keep a finished screen alive; onDestroy
     * clears the reference and drops queued messages.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity){
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PayChooseActivityXin currentActivity = (PayChooseActivityXin) mActivity.get();
            // Every message first closes the abandon dialog, the progress dialog and any showing
            // JuHeAliPay dialog, so whichever step finishes, the screen is left without an
            // overlay.
            currentActivity.closeDelDialog();
            currentActivity.closeProDialog();
            if (currentActivity.juHeAliPay != null && currentActivity.juHeAliPay.isShowing()) {
                currentActivity.juHeAliPay.cancel();
            }
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    if (msg.obj != null) {
                        // msg.obj is the map returned by PayTask.payV2 on the payment thread.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        currentActivity.executePayResult(TextUtils.equals(resultStatus, "9000"), resultInfo);
                    }
                    break;
                case 1: // 后台数据解析失败，或者后台得到异常数据消息
                    if (msg.obj != null) {
                        ToastUtil.shortToast(currentActivity, msg.obj.toString());
                    }
                    break;
                case 2: // 根据页面是否加载完毕，判断分页加载还是刷新是否完成，以及执行后续的操作
                    if (msg.obj != null) {
                        currentActivity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
                case 3: // 数据同步通知
                    if (msg.obj != null) {
                        // true only when the sync reply had status "success"; both branches pass
                        // pay_sns along and close this screen.
                        boolean bool = (boolean) msg.obj;
                        if (bool) {
                            Intent intent = new Intent(currentActivity, PaySuccessActivity.class);
                            intent.putExtra("pay_sns", currentActivity.pay_sns);
                            currentActivity.startActivity(intent);
                            currentActivity.finish();
                        } else {
                            Intent intent = new Intent(currentActivity, PayFailedActivity.class);
                            intent.putExtra("pay_sns", currentActivity.pay_sns);
                            currentActivity.startActivity(intent);
                            currentActivity.finish();
                        }
                    }
                    break;
                case 4: // 宝付支付宝密钥返回
                    if (msg.obj != null) {
                        // Tells onResume to query the dialog for a result once the user returns
                        // from the external flow.
                        currentActivity.isAlipay = true;
                        PayMent payMent = (PayMent) msg.obj;
                        // ret gets the JSON result of the dialog. With retCode "0000" it counts
                        // the success, posts PaySuccessEvent and starts the sync, and navigation
                        // then waits for message 3. An empty string, another code or a parse
                        // exception opens the failure page instead.
                        currentActivity.juHeAliPay = new JuHeAliPay(currentActivity, payMent.getToken_id(), R.style.Dialog_Fullscreen) {

                            @Override
                            protected void ret(String json) {
                                Log.d("宝付支付宝返回:", json);
                                boolean bool = false;
                                if (!TextUtils.isEmpty(json)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        String retMsg = jsonObject.optString("retMsg");
                                        ToastUtil.shortToast(currentActivity, retMsg);
                                        String retCode = jsonObject.optString("retCode");
                                        if ("0000".equals(retCode)) {
                                            currentActivity.totalCountPaySuccess();
                                            bool = true;
                                            EventBus.getDefault().postSticky(new PaySuccessEvent(true, currentActivity.index));
                                            // In this path the URL-encoded order number, not an
                                            // SDK result string, is sent as the sync's result
                                            // parameter.
                                            String encode = URLEncoder.encode(currentActivity.pay_sns, "utf-8");
                                            currentActivity.appSynchronizationNotification(encode);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (!bool) {
                                    Intent intent = new Intent(currentActivity, PayFailedActivity.class);
                                    intent.putExtra("pay_sns", currentActivity.pay_sns);
                                    currentActivity.startActivity(intent);
                                    currentActivity.finish();
                                }
                            }
                        };
                        currentActivity.juHeAliPay.show();
                    }
                    break;
                case 5: // 微信支付密钥返回
                    if (msg.obj != null) {
                        final PayReq req = (PayReq) msg.obj;
                        // The WeChat API object is created and registered once, with the appid of
                        // the first request, and that appid is stored in the static wxAppId; later
                        // requests reuse the same instance.
                        if (currentActivity.iwxapi == null) {
                            //创建微信支付API实例
                            currentActivity.iwxapi = WXAPIFactory.createWXAPI(currentActivity, req.appId, true);
                            currentActivity.iwxapi.registerApp(req.appId);
                            wxAppId = req.appId;
                        }
                        // The outcome returns as a sticky WXPayEntryEvent, handled in
                        // executeWXPayEntryEvent.
                        currentActivity.iwxapi.sendReq(req);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_choose);
        initView();
        // The extra key "pay_sn" is stored in pay_sns, the order number sent with every request.
        pay_sns = getIntent().getStringExtra("pay_sn");
        index = getIntent().getIntExtra("index", -1);
        pay();
        // Registering delivers at once any sticky PayChooseEvent or WXPayEntryEvent posted before
        // this point.
        EventBus.getDefault().register(this);
    }

    /**
     * 从宝付支付宝支付返回时，查询支付结果
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the query, so each return from the external flow asks for the
        // result only once.
        if (isAlipay) {
            isAlipay = false;
            if (juHeAliPay != null) {
                juHeAliPay.toGetAliPayResult();
            }
        }

        MobclickAgent.onPageStart("PayChooseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("PayChooseActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A load that was unsubscribed in onStop or ended in an error left payLoaded false, so it
        // is retried here.
        if (!payLoaded) {
            pay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeDelDialog();
        closeProDialog();

        // Cancels an in-flight method load or pay request while the screen is hidden; the sync
        // subscriber is left running until onDestroy so a finished payment can still navigate.
        if (paySubscriber != null) {
            paySubscriber.unsubscribe();
        }
        if (processPaySubscriber != null) {
            processPaySubscriber.unsubscribe();
        }
        if (juHeAliPay != null) {
            juHeAliPay.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appSynchronizationNotificationSubscriber != null) {
            appSynchronizationNotificationSubscriber.unsubscribe();
        }
        if (mExecutorService != null) {
            // shutdownNow interrupts the countdown thread's sleep; the resulting exception is
            // caught and ends its loop.
            mExecutorService.shutdownNow();
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Drops leftover sticky events so a later instance of this screen does not receive a stale
        // payment choice or WeChat result.
        EventBus.getDefault().removeStickyEvent(PayChooseEvent.class);
        EventBus.getDefault().removeStickyEvent(WXPayEntryEvent.class);
        EventBus.getDefault().unregister(this);

        if (myHandler != null) {
            // Clearing the reference and queued messages, then nulling the field, makes the Alipay
            // thread's null check skip sending its result to a destroyed screen.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * ASYNC mode runs this on a background thread. Removing the sticky event after reading it
     * stops the choice from reaching the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void executePayChooseEvent(PayChooseEvent payChooseEvent) {
        if (payChooseEvent != null) {
            payment = payChooseEvent.getPayWayEntity().getPayment();
            EventBus.getDefault().removeStickyEvent(payChooseEvent);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeWXPayEntryEvent(WXPayEntryEvent wxPayEntryEvent) {
        // Code 0 counts as success; the code turned into a string becomes resultInfo, which
        // executePayResult URL-encodes for the sync call.
        executePayResult(wxPayEntryEvent.getCode() == 0, wxPayEntryEvent.getCode() + "");
        EventBus.getDefault().removeStickyEvent(wxPayEntryEvent);
    }

    /**
     * 初始化布局并添加相关监听
     */
    private void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.img_back);
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        payTv = (TextView) findViewById(R.id.tv_immediate_pay);
        if (payTv != null) {
            payTv.setOnClickListener(this);
        }
        payTimeTv = (TextView) findViewById(R.id.tv_pay_time_remaining);
        payMoneyTv = (TextView) findViewById(R.id.tv_pay_money);
        listView = (MyListView) findViewById(R.id.lv_pay_way);
        // Tapping an unchecked row unchecks every row, checks the tapped one, redraws the list,
        // and posts a sticky PayChooseEvent that this screen's own subscriber turns into payment.
        // For rows [A checked, B], tapping position 1 gives [A unchecked, B checked], and payment
        // becomes B's code. Tapping the checked row does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < mDatas.size()) {
                    PayWayEntity payWayEntity = mDatas.get(position);
                    if (!payWayEntity.isChecked()) { // 该item没有被选中才做点击事件
                        for (int i = 0; i < mDatas.size(); i++) {
                            PayWayEntity data = mDatas.get(i);
                            data.setChecked(false);
                            if (i == position) {
                                data.setChecked(true);
                            }
                            mDatas.set(i, data);
                        }
                        setAdapter();
                        EventBus.getDefault().postSticky(new PayChooseEvent(position, payWayEntity));
                    }
                }
            }
        });
        setAdapter();
    }

    /**
     * 设置适配器，并填充数据，刷新数据
     */
    private void setAdapter() {
        // The first call attaches a new adapter to the list; later calls pass the same list to
        // reflashData.
        if (adapter == null) {
            adapter = new PayChooseAdapter(this, mDatas);
            listView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps for which ClickUtils.isFastClick returns true are ignored, so a quick second tap
        // does not start another payment.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.img_back:
                showDelDialog();
                break;
            case R.id.tv_immediate_pay: // 立即支付
                // isContinue is false only after the countdown has reached zero.
                if (isContinue) {
                    // The progress dialog stays open until some handler message closes it.
                    showProDialog();
                    processPay();
                } else {
                    ToastUtil.shortToast(this, "支付过期");
                }
                break;
        }
    }

    /**
     * 显示加载框
     */
    private void showProDialog() {
        if (proDialog == null) {
            proDialog = new ProDialog(this);
        }
        proDialog.setProgressBar(true).showProDialog();
    }

    /**
     * 关闭加载框
     */
    private void closeProDialog() {
        if (proDialog != null) {
            proDialog.closeProDialog();
        }
    }

    /**
     * 联网取支付方式
     */
    private void pay() {
        // When offline only a toast is shown; payLoaded stays false, so onRestart tries again.
        if (NetworkUtil.isNetworkConnected(this)) {
            paySubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion marks the load done and queues code 2 with complete=true, so the
                    // handler fills the header and the list.
                    payLoaded = true;
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors become a toast via code 1, and payLoaded stays false.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // The parser returns an object in every case. After a non-success status
                        // it is empty, and mDatas is left untouched because the method list is
                        // absent.
                        payChooseData = JSONAnalysisPayChooseData(s);
                        if (payChooseData != null) {
                            payment = payChooseData.getDefaultPayment();
                            ArrayList<PayWayEntity> payWayEntities = payChooseData.getPaymentMethodArray();
                            if (payWayEntities != null) {
                                if (mDatas == null) {
                                    mDatas = new ArrayList<>();
                                }
                                // The list is rebuilt, and an entry is checked when its code
                                // equals the default. For default "wxpay" with entries [alipay,
                                // wxpay], only the second is checked.
                                mDatas.clear();
                                for (PayWayEntity payWayEntity : payWayEntities) {
                                    if (!TextUtils.isEmpty(payment) && payment.equals(payWayEntity.getPayment())) {
                                        payWayEntity.setChecked(true);
                                    } else {
                                        payWayEntity.setChecked(false);
                                    }
                                    mDatas.add(payWayEntity);
                                }
                            }
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "未获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // The request carries pay_sns; adding the subscriber to the composite lets onDestroy
            // cancel it.
            HttpMethods.getInstance().pay(paySubscriber, pay_sns);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(paySubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * json数据解析
     *
     * @param json
     * @return
     */
    private PayChooseData JSONAnalysisPayChooseData(String json) {
        // Fields missing from the reply become "" or 0 through the opt getters; on a non-success
        // status or invalid JSON the object keeps its defaults.
        PayChooseData payChooseData = new PayChooseData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.optString("status");
            // "repsoneContent" is the key spelled as the server sends it, here and in the other
            // parsers.
            if ("success".equals(status)) {
                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContent != null) {
                    payChooseData.setOrder_amount(repsoneContent.optString("order_amount"));
                    payChooseData.setPay_sn(repsoneContent.optString("pay_sn"));
                    payChooseData.setCountDownTime(repsoneContent.optInt("countDownTime"));
                    payChooseData.setDefaultPayment(repsoneContent.optString("defaultPayment"));
                    JSONArray jsonArray = repsoneContent.optJSONArray("paymentMethodArray");
                    if (jsonArray != null) {
                        ArrayList<PayWayEntity> payWayEntities = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            if (jsonObject1 != null) {
                                PayWayEntity payWayEntity = new PayWayEntity();
                                payWayEntity.setPayment(jsonObject1.optString("payment"));
                                payWayEntity.setName(jsonObject1.optString("name"));
                                payWayEntity.setPayment_pic(jsonObject1.optString("payment_pic"));
                                payWayEntity.setIs_default(jsonObject1.optString("is_default"));
                                payWayEntities.add(payWayEntity);
                            }
                        }
                        payChooseData.setPaymentMethodArray(payWayEntities);
                    }
                }
            } else {
                // A non-success status queues code 2 with complete=false and toast=true, so the
                // server's longMessage is shown; onCompleted later queues another code 2 message.
                String longMessage = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 2;
                message.obj = new RefreshAndLoadEvent(false, true, longMessage);
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("PayChooseActivityJsonE", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }
        return payChooseData;
    }

    /**
     * 倒计时
     *
     * @param textView
     */
    private void countDown(final TextView textView) {
        // Each pass decides whether to go on, decrements time, shows the new value and sleeps one
        // second. With time=3: 3>1 leaves 2 shown, 2>1 leaves 1, then 1>1 is false, leaving 0
        // shown and isContinue false. The loop then ends, shows the expired text and sets
        // isContinue back to true.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isContinue) {
                        isContinue = time-- > 1;
                        // pay_time_tip is filled with StringUtil.secToTime of the remaining
                        // seconds and rendered as HTML.
                        String unReceive = getResources().getString(R.string.pay_time_tip, "" + StringUtil.secToTime(time));
                        updateTvUnreceive(unReceive, textView);
                        Thread.sleep(1000L);
                    }
                    updateTvUnreceive("支付过期", textView);
                    isContinue = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // onDestroy may already have shut the pool down; a fresh pool keeps execute from being
        // rejected.
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(thread);
    }

    /**
     * 更新TextView上的文本内容
     *
     * @param unReceive
     * @param textView
     */
    private void updateTvUnreceive(final String unReceive, final TextView textView) {
        // Called from the countdown thread, so the text change is posted to the main thread. The
        // button is disabled when isContinue is false at the moment the posted code runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(Html.fromHtml(unReceive));
                if (!isContinue) {
                    payTv.setEnabled(false);
                    payTv.setBackgroundResource(R.drawable.bg_gray_circular_solid2);
                }
            }
        });
    }

    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
        // Only the first code-2 message starts the countdown and shows the amount; reloads leave
        // both untouched.
        if (payChooseData != null && !isCountingDown) {
            isCountingDown = true;
            time = payChooseData.getCountDownTime();
            countDown(payTimeTv);
            payMoneyTv.setText("￥" + payChooseData.getOrder_amount());
        }
        // A complete load either shows the methods or, with none parsed, a toast; an incomplete
        // one shows its message when isToast is set.
        if (refreshAndLoadEvent.isComplete()) {
            if (mDatas != null && mDatas.size() > 0) {
                setAdapter();
            } else {
                ToastUtil.shortToast(this, "获取支付方式失败，请稍后重试！");
            }
        } else {
            if (refreshAndLoadEvent.isToast()) {
                ToastUtil.shortToast(this, refreshAndLoadEvent.getMessage());
            }
        }
    }

    /**
     * The reply's payment_code picks the channel. "alipay" runs PayTask on a new thread,
     * "bf_alipay" queues code 4 with its token_id, and "wxpay" builds a PayReq and queues code 5.
     */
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
                public void onNext(String s) {
                    LogUtils.i("return=" + s);
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
                                LogUtils.i("jsonObject1" + jsonObject1);
                                if (jsonObject1 != null) {
                                    String payment_code = jsonObject1.optString("payment_code");
                                    // Kept for appSynchronizationNotification, which sends this
                                    // value rather than pay_sns.
                                    pay_sn = jsonObject1.optString("pay_sn");
                                    if ("alipay".equals(payment_code)) {
                                        final String alipay_param = jsonObject1.optString("alipay_param");
                                        if (!TextUtils.isEmpty(alipay_param)) {
                                            Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    // payV2 blocks until the Alipay flow ends, which is
                                                    // why it runs on its own thread; true asks the SDK
                                                    // to show its loading indicator.
                                                    PayTask alipay = new PayTask(PayChooseActivityXin.this);
                                                    Map<String, String> result = alipay.payV2(alipay_param, true);
                                                    Message message = new Message();
                                                    message.what = SDK_PAY_FLAG;
                                                    message.obj = result;
                                                    // The field is read once into a local, because
                                                    // onDestroy may null it while payment is in
                                                    // progress.
                                                    MyHandler handler = myHandler;
                                                    if (handler != null) {
                                                        handler.sendMessage(message);
                                                    }
                                                }
                                            };
                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        } else {
                                            // An empty alipay_param ends the attempt with a toast
                                            // via code 2.
                                            Message message = new Message();
                                            message.what = 2;
                                            message.obj = new RefreshAndLoadEvent(false, true, "获取数据失败，请重试！");
                                            myHandler.sendMessage(message);
                                        }
                                    } else if ("bf_alipay".equals(payment_code)) {
                                        PayMent payMent = new PayMent();
                                        payMent.setPayment_code(jsonObject1.optString("payment_code"));
                                        payMent.setToken_id(jsonObject1.optString("token_id"));
                                        Message message = new Message();
                                        message.what = 4;
                                        message.obj = payMent;
                                        myHandler.sendMessage(message);
                                    } else if ("wxpay".equals(payment_code)) {
                                        PayReq req = new PayReq();
                                        req.appId = jsonObject1.optString("appid");
                                        req.partnerId = jsonObject1.optString("partnerid");
                                        req.prepayId = jsonObject1.optString("prepayid");
                                        req.packageValue = jsonObject1.optString("package");
                                        req.nonceStr = jsonObject1.optString("noncestr");
                                        req.timeStamp = jsonObject1.optString("timestamp");
                                        req.sign = jsonObject1.optString("sign");
                                        Message message = new Message();
                                        message.what = 5;
                                        message.obj = req;
                                        myHandler.sendMessage(message);
                                    }
                                }
                            } else {
                                // A non-success status shows the server's longMessage via code 1.
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("PayChooseActivityJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            // payment may have changed through list clicks since the methods were loaded.
            HttpMethods.getInstance().processPay(processPaySubscriber, pay_sns, payment);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processPaySubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Reports a finished payment to the server with the URL-encoded result: the Alipay result
     * info, the WeChat code, or the order number on the JuHeAliPay path. Being offline, an error,
     * an empty reply, invalid JSON and a non-success status each queue code 3 with false; status
     * "success" queues true.
     */
    private void appSynchronizationNotification(String result) {
        if (NetworkUtil.isNetworkConnected(this)) {
            appSynchronizationNotificationSubscriber = new Subscriber<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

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
                    LogUtils.i("return=" + s);
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    // order_sn is stored only when repsoneContent exists; success
                                    // is reported either way.
                                    order_sn = repsoneContent.optString("order_sn");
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
                        } catch (JSONException e) {
                            Log.d("PayChooseActivityJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 3;
                            message.obj = false;
                            myHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = false;
                        myHandler.sendMessage(message);
                    }
                }
            };
            // Sends pay_sn from the processPay reply together with the result and the current
            // payment code.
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

    /**
     * ActivityResult的回调方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 198 with RESULT_OK is handled: the OK result is passed on and the
        // screen closes.
        if (resultCode == RESULT_OK && requestCode == 198) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The dialog is built once. Confirming posts a sticky ShoppingCartLoadEvent(true), sets
     * RESULT_OK and closes the screen; the title is set again each time it is shown.
     */
    private void showDelDialog() {
        if (delDialog == null) {
            delDialog = new TipDialog(this);
            delDialog.setOnTipEnsureListener(new TipDialog.OnTipEnsureListener() {
                @Override
                public void onEnsure() {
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
            delDialog.closeTipDialog();
        }
    }

    /**
     * On success it shows a toast, posts a sticky PaySuccessEvent with index, starts the sync and
     * returns, so navigation waits for message 3. If encoding throws (URLEncoder.encode throws on
     * a null string), control falls through to the failure path, which shows a toast, opens
     * PayFailedActivity with pay_sns and finishes.
     */
    private void executePayResult(boolean isSuccess, String resultInfo) {
        LogUtils.i("bool=" + isSuccess);
        if (isSuccess) {
            try {
                ToastUtil.shortToast(this, "支付成功");
                EventBus.getDefault().postSticky(new PaySuccessEvent(true, index));
                String encode = URLEncoder.encode(resultInfo, "utf-8");
                appSynchronizationNotification(encode);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ToastUtil.shortToast(this, "支付失败");
        Intent intent = new Intent(this, PayFailedActivity.class);
        intent.putExtra("pay_sns", pay_sns);
        startActivity(intent);
        finish();
    }

    //将该app拉回到最前端
    public void moveTaskToFront() {
        // Checks up to 20 running tasks and moves the first one whose top activity's package name
        // contains the app package to the front.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo recentTaskInfo : manager.getRunningTasks(20)) {
            if (recentTaskInfo.topActivity.getPackageName().contains("com.teltatra.teltatra")) {
                manager.moveTaskToFront(recentTaskInfo.id, 0);
                return;
            }
        }
    }

    private void totalCountPaySuccess() {
        // Records an analytics event for a success reported by the JuHeAliPay dialog.
        MobclickAgent.onEvent(this, "Count_Pay_Success_");
    }

    /**
     * Carries payment_code and token_id from the processPay reply to handler case 4, which reads
     * only token_id.
     */
    private class PayMent {
        private String payment_code;
        private String token_id;

        public String getPayment_code() {
            return payment_code;
        }

        public void setPayment_code(String payment_code) {
            this.payment_code = payment_code;
        }

        public String getToken_id() {
            return token_id;
        }

        public void setToken_id(String token_id) {
            this.token_id = token_id;
        }
    }

    /**
     * Set when the WeChat API object is first created in handler case 5.
     */
    public static String wxAppId;
    /**
     * Created lazily in handler case 5 and reused for every later WeChat request.
     */
    private IWXAPI iwxapi;
}
