/*
 * Runs the first step of changing the login password: it loads the user's bound phone number,
 * sends an SMS code to it with a 60-second resend countdown, and checks the code the user enters.
 * Each network call goes through HttpMethods with an RxJava Subscriber. The load and check
 * subscribers post results to MyHandler as message codes 1 (show a toast), 2 (bound number loaded)
 * and 3 (code accepted). The send subscriber shows its own toasts. Code 3 opens
 * UpdateCodeTwoActivity for a result, and a RESULT_OK reply finishes this screen as well. The
 * countdown runs on an executor thread and shares the time and isContinue fields with the UI
 * thread.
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
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.RegularExpressionUtil;
import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.google.gson.Gson;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.event.ToastEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Title: UpdateCodeActivity
 * --------------------------------------------------------------
 * Description: 修改登录密码一--发送验证码
 * --------------------------------------------------------------
 */

public class UpdateCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for UpdateCodeTwoActivity; onActivityResult finishes this screen only when a
     * result comes back under this same code.
     */
    private final int UPDATE_CODE_NEXT = 203;                //修改密码二界面

    private TextView bindPhoneTv, getCodeTv;
    private EditText codeEd;
    /**
     * Holds the activity only through a WeakReference; onDestroy clears it and sets this field to
     * null.
     */
    private MyHandler myHandler = new MyHandler(this);
    private ProDialog mProDialog;
    /**
     * Kept separately so onStop can cancel each request that is still running; each field holds
     * only the latest subscriber of its kind.
     */
    private Subscriber<String> mobileSubscriber, sendPhoneMessageSubscriber, processCheckMobileSubscriber;
    /**
     * Created on first use by whichever request starts first; every subscriber is added here so
     * onDestroy can cancel them all together.
     */
    private CompositeSubscription mSubscription;

    private final int RETRY_INTERVAL = 60;
    /**
     * Seconds left in the countdown; the worker thread counts it down and updateTvUnreceive reads
     * it to enable or disable the button.
     */
    private int time = RETRY_INTERVAL;          //重发间隔时间
    private String mobile;                      //绑定的手机号码
    /**
     * Loop flag for the countdown worker; it turns false once time reaches 0, and is set back to
     * true when the countdown ends.
     */
    private boolean isContinue = true;          //是否继续倒数归零
    /**
     * onDestroy calls shutdownNow on this executor, and countDown creates a new one if it finds it
     * shut down.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_code);
        initView();
        // The bound number must load before the get-code button can work, because onClick refuses
        // an empty mobile.
        mobile();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Tries again when the first load failed or onStop cancelled it before the number arrived;
        // a number already loaded is not fetched again.
        if (TextUtils.isEmpty(mobile))
            mobile();
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeDialog();
        // Cancelling here stops the callbacks from posting to the handler while the screen is not
        // visible.
        if (mobileSubscriber != null)
            mobileSubscriber.unsubscribe();
        if (sendPhoneMessageSubscriber != null)
            sendPhoneMessageSubscriber.unsubscribe();
        if (processCheckMobileSubscriber != null)
            processCheckMobileSubscriber.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The composite also holds the same subscribers cancelled in onStop, plus any that
        // finished earlier.
        if (mSubscription != null)
            mSubscription.unsubscribe();
        if (mExecutorService != null)
            mExecutorService.shutdownNow();
        if (myHandler != null){
            // Clearing the reference and dropping queued messages means no pending result is
            // handled after destroy.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * 初始化布局组件
     */
    private void initView() {
        ImageView back_ImageView = (ImageView) findViewById(R.id.img_back);
        if (back_ImageView != null)
            back_ImageView.setOnClickListener(this);

        bindPhoneTv = (TextView) findViewById(R.id.tv_phone);
        codeEd = (EditText) findViewById(R.id.ed_code);
        getCodeTv = (TextView) findViewById(R.id.tv_get_code);
        if (getCodeTv != null) getCodeTv.setOnClickListener(this);
        TextView nextTextView = (TextView) findViewById(R.id.tv_verify_identity);
        if (nextTextView != null) nextTextView.setOnClickListener(this);
    }

    /**
     * 显示大菊花dialog
     */
    private void showDialog() {
        if (mProDialog == null)
            mProDialog = new ProDialog(this);
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();
    }

    /**
     * 关闭大菊花dialog
     */
    private void closeDialog() {
        if (mProDialog != null)
            mProDialog.closeProDialog();
    }

    /**
     * view 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Ignores a tap that ClickUtils reports as too quick after the last one, so a double tap
        // cannot send two requests.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_get_code:
                // mobile is empty until a code 2 message sets it from the server reply.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.diyToast(this, "已绑定手机号获取失败", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    return;
                }
                if (!RegularExpressionUtil.isPhone(mobile)) {
                    ToastUtil.diyToast(this, "手机号格式不正确", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    return;
                }
                if (!NetworkUtil.isNetworkConnected(this)) {
                    ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
                    return;
                }
                // The request body is a JSON object built by Gson from this map, with mobile_phone
                // and send_type keys.
                Map<String, String> map = new HashMap<>();
                map.put("mobile_phone", mobile);
                map.put("send_type", "3");
                sendPhoneMessage(new Gson().toJson(map));
                // The countdown starts as soon as the request is sent, without waiting for the
                // reply; sendPhoneMessage's onError cuts it short.
                countDown(getCodeTv);
                isContinue = true;
                time = RETRY_INTERVAL;
                break;
            case R.id.tv_verify_identity:
                // Trimmed, so input made only of spaces counts as empty and is rejected.
                String phoneCode = codeEd.getText().toString().trim();
                if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtil.shortToast(this, "请输入短信验证码");
                    return;
                }

                // The typed code is checked against the bound number held in mobile.
                processCheckMobile(phoneCode);
                break;
        }
    }

    /**
     * 倒数计时
     *
     * @param textView 显示计时的控件
     */
    private void countDown(final TextView textView) {
        // The Thread is never started itself: the executor calls its run(), which passes the call
        // on to the wrapped Runnable.
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isContinue) {
                        // Checks before it decrements: from time=60, 60>1 keeps going and shows
                        // 59; at time=1, 1>1 is false, time becomes 0, 0 is shown, and the loop
                        // ends after the next sleep, 60 ticks in all.
                        isContinue = time-- > 1;
                        String unReceive = getResources().getString(R.string.smssdk_receive_tip, time + "");
                        updateTvUnreceive(unReceive, textView);
                        Thread.sleep(1000);
                    }

                    // After the loop the label goes back to the get-code text, and both fields are
                    // reset so the next tap starts a full 60 seconds.
                    String unReceive = getResources().getString(R.string.get_code);
                    updateTvUnreceive(unReceive, textView);
                    time = RETRY_INTERVAL;
                    isContinue = true;
                } catch (Exception e) {
                    // shutdownNow in onDestroy interrupts Thread.sleep, which lands here, so the
                    // loop stops without the label being restored.
                    e.printStackTrace();
                }
            }
        });

        // A new pool is made when onDestroy has already shut the old one down.
        if (mExecutorService == null || mExecutorService.isShutdown())
            mExecutorService = Executors.newCachedThreadPool();
        mExecutorService.execute(runnable);
    }

    /**
     * 更新UI
     */
    private void updateTvUnreceive(final String unReceive, final TextView textView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(Html.fromHtml(unReceive));
                // The button stays disabled only while 0 < time < 60. For example time=59 disables
                // it, while time=0 and time=60 enable it, so it is clickable on the last tick and
                // after the reset.
                if (time < RETRY_INTERVAL && time > 0) {
                    textView.setEnabled(false);
                } else {
                    textView.setEnabled(true);
                }
            }
        });
    }

    /**
     * 请求获取已绑定的手机号
     */
    private void mobile() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
            return;
        }

        // No code here closes this dialog directly; MyHandler closes it whenever it handles any
        // message.
        showDialog();
        mobileSubscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors go through the handler as code 1, which also closes the loading dialog.
                Message message = new Message();
                message.what = 1;
                message.obj = new ToastEvent("错误：" + e.getMessage());
                myHandler.sendMessage(message);
            }

            @Override
            public void onNext(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.optString("status");
                        // Any status other than "success" shows the server's longMessage as a
                        // toast.
                        if ("success".equals(status)) {
                            JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                            // A success reply with no repsoneContent object returns without
                            // posting a message, so the handler does not run for this response.
                            if (repsoneContent == null)
                                return;
                            UpdateCodeData data = new UpdateCodeData();
                            data.setMobile(repsoneContent.optString("mobile"));

                            data.setFromat_mobile(repsoneContent.optString("fromat_mobile"));
                            Message message = new Message();
                            message.what = 2;
                            message.obj = data;
                            myHandler.sendMessage(message);
                        } else {
                            String longMessage = jsonObject.optString("longMessage");
                            Message message = new Message();
                            message.what = 1;
                            message.obj = new ToastEvent(longMessage);
                            myHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = new ToastEvent("数据解析异常");
                        myHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = new ToastEvent("没获取到任何数据，请稍后重试");
                    myHandler.sendMessage(message);
                }
            }
        };
        // The subscriber must be passed to HttpMethods before it is added to the composite here.
        HttpMethods.getInstance().mobile(mobileSubscriber);
        if (mSubscription == null)
            mSubscription = new CompositeSubscription();
        mSubscription.add(mobileSubscriber);
    }

    /**
     * 请求发送短信验证码
     */
    private void sendPhoneMessage(String param) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
            return;
        }

        sendPhoneMessageSubscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Setting time to 1 makes the countdown's next check (1>1) fail, so the timer
                // stops within about a second and the get-code label comes back.
                time = 1;
                ToastUtil.shortToast(UpdateCodeActivity.this, "出错" + e.getMessage());
            }

            @Override
            public void onNext(String s) {
                // An empty reply or a JSON parse failure shows no toast for this request.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.optString("status");
                        if ("success".equals(status)) {
                            ToastUtil.diyToast(UpdateCodeActivity.this, "验证码已成功发送", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        } else {
                            ToastUtil.diyToast(UpdateCodeActivity.this, "验证码发送失败", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        HttpMethods.getInstance().sendPhoneMessage(sendPhoneMessageSubscriber, param);
        if (mSubscription == null)
            mSubscription = new CompositeSubscription();
        mSubscription.add(sendPhoneMessageSubscriber);
    }

    /**
     * 请求验证手机验证码是否正确
     */
    private void processCheckMobile(String phoneCode) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
            return;
        }

        processCheckMobileSubscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Message message = new Message();
                message.what = 1;
                message.obj = new ToastEvent("出错：" + e.getMessage());
                myHandler.sendMessage(message);
            }

            @Override
            public void onNext(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.optString("status");
                        if ("success".equals(status)) {
                            // Code 3 carries no payload; the handler reads the number to pass on
                            // from the activity's mobile field.
                            myHandler.sendEmptyMessage(3);
                        } else {
                            String longMessage = jsonObject.optString("longMessage");
                            Message message = new Message();
                            message.what = 1;
                            message.obj = new ToastEvent(longMessage);
                            myHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = new ToastEvent("数据解析异常");
                        myHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = new ToastEvent("没获取到任何数据，请稍后重试");
                    myHandler.sendMessage(message);
                }
            }
        };
        // Sends the bound number, the typed code and the fixed argument 2 to HttpMethods.
        HttpMethods.getInstance().processCheckMobile(processCheckMobileSubscriber, mobile, phoneCode, 2);
        if (mSubscription == null)
            mSubscription = new CompositeSubscription();
        mSubscription.add(processCheckMobileSubscriber);
    }

    /**
     * 显示 ToastEvent
     *
     * @param toastEvent
     */
    private void executeToastEvent(ToastEvent toastEvent) {
        ToastUtil.shortToast(this, toastEvent.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // UpdateCodeTwoActivity calls setResult(RESULT_OK) after a successful password change,
            // so this screen finishes along with it and the user does not land back on the code
            // step.
            case UPDATE_CODE_NEXT:
                finish();
                break;
        }
    }

    /**
     * 绑定手机号码数据类
     */
    private class UpdateCodeData {
        /**
         * Carries the bound number from the load subscriber to the handler as a code 2 payload:
         * the mobile field is used in later requests, and fromat_mobile is only shown on screen.
         */
        String mobile;                      //传参用的手机号码
        String fromat_mobile;               //展示用的手机号码

        public UpdateCodeData() {
        }

        public UpdateCodeData(String mobile, String fromat_mobile) {
            this.mobile = mobile;
            this.fromat_mobile = fromat_mobile;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getFromat_mobile() {
            return fromat_mobile;
        }

        public void setFromat_mobile(String fromat_mobile) {
            this.fromat_mobile = fromat_mobile;
        }

        @Override
        public String toString() {
            return "UpdateCodeData{" +
                    "mobile='" + mobile + '\'' +
                    ", fromat_mobile='" + fromat_mobile + '\'' +
                    '}';
        }
    }

    /**
     * 消息处理类
     */
    static class MyHandler extends Handler{
        /**
         * A weak reference stops queued messages from keeping a finished activity in memory.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdateCodeActivity activity = (UpdateCodeActivity) mActivity.get();
            // Every message closes the loading dialog first, whatever its code.
            activity.closeDialog();
            switch (msg.what){
                case 1:
                    if (msg.obj != null)
                        activity.executeToastEvent((ToastEvent) msg.obj);
                    break;
                case 2:
                    if (msg.obj != null) {
                        UpdateCodeData updateCodeData = (UpdateCodeData) msg.obj;
                        activity.bindPhoneTv.setText("已绑定手机号   " + updateCodeData.getFromat_mobile());
                        // The number used for the SMS request and the code check is taken from
                        // here, not from the text shown in bindPhoneTv.
                        activity.mobile = updateCodeData.getMobile();
                    }
                    break;
                case 3:
                    Intent updateCodeTwoIntent = new Intent(activity, UpdateCodeTwoActivity.class);
                    updateCodeTwoIntent.putExtra("mobile", activity.mobile);
                    // The result comes back in onActivityResult under UPDATE_CODE_NEXT.
                    activity.startActivityForResult(updateCodeTwoIntent, activity.UPDATE_CODE_NEXT);
                    break;
            }

        }
    }
}
