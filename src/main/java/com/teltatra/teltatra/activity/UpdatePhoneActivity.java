/*
 * Verifies the user's currently bound phone number by SMS code before moving on to the next
 * screen. On creation it requests the bound number through HttpMethods. Each request's subscriber
 * passes its result to MyHandler as a message: 1 shows a toast, 2 stores the number, 3 opens
 * UpdatePhoneTwoActivity. The handler closes the progress dialog before acting on any of them.
 * Tapping the get-code button sends an SMS request and runs a countdown on a pool thread, which
 * updates the button's label through runOnUiThread. onStop cancels the three pending requests, and
 * onDestroy tears down the subscriptions, the executor and the handler.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 类描述：原手机号认证
 */
public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener{



    /**
     * Request code for UpdatePhoneTwoActivity; onActivityResult finishes this screen only when
     * this code comes back with RESULT_OK.
     */
    private final int UPDATE_PHONE_NEXT_CODE = 211;
    private final int RETRY_INTERVAL = 60;//重新获取验证码的时间间隔
    /**
     * Seconds left in the countdown. It is shared by the countdown thread, the UI runnable that
     * reads it to enable the button, and the send-code error callback, which sets it to 1 to end
     * the countdown early.
     */
    private int time = RETRY_INTERVAL;
    /**
     * Loop flag for the countdown thread; the thread sets it back to true when a run ends so the
     * next tap can loop again.
     */
    private boolean isContinue = true;

    private TextView bindPhoneTv;
    private EditText codeEd;
    private TextView getCodeTv,verifyIdentifyTv;

    /**
     * Raw bound number, set only by handler message 2. While it is empty, get-code is refused and
     * onRestart requests it again.
     */
    private String mobile;

    /**
     * Collects every request subscriber so that onDestroy can cancel them all in one call.
     */
    private CompositeSubscription mSubscription;
    private Subscriber<String> mobileSubscriber;

    private ProDialog mProDialog;
    /**
     * Runs the countdown tasks; countDown builds a new pool if this one has been shut down.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);

        initView();

        mobile();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The bound number is requested again if onStop cancelled it before it arrived.
        if (TextUtils.isEmpty(mobile)){
            mobile();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A request cancelled below would never reach the handler, which is the only place the
        // dialog is closed, so it is closed here.
        closeDialog();

        // Cancelling keeps responses from being delivered after the screen is hidden; the
        // subscribers stay in mSubscription until onDestroy.
        if (mobileSubscriber != null){
            mobileSubscriber.unsubscribe();
        }

        if (sendPhoneMessageSubscriber != null){
            sendPhoneMessageSubscriber.unsubscribe();
        }

        if (processCheckMobileSubscriber != null){
            processCheckMobileSubscriber.unsubscribe();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mSubscription != null){
            mSubscription.unsubscribe();
        }

        if (mExecutorService != null){
            // shutdownNow interrupts a sleeping countdown thread, which leaves its loop through
            // the catch block without resetting the label.
            mExecutorService.shutdownNow();

        }

        // Clearing the weak reference and removing queued messages keeps pending results from
        // being handled after destruction.
        if (myHandler != null){
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

    }

    /**
     * 初始控件
     */
    private void initView() {
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        if (img_back!=null){
            img_back.setOnClickListener(this);
        }

        bindPhoneTv = (TextView) findViewById(R.id.tv_phone);
        codeEd = (EditText) findViewById(R.id.ed_code);
        getCodeTv = (TextView) findViewById(R.id.tv_get_code);
        if (getCodeTv!=null){
            getCodeTv.setOnClickListener(this);
        }

        verifyIdentifyTv = (TextView) findViewById(R.id.tv_verify_identity);

        // The verify button is enabled, with the clickable background, only while the code box
        // holds at least one character.
        codeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)){//不为空
                    verifyIdentifyTv.setBackgroundResource(R.mipmap.check_nextbg);
                    verifyIdentifyTv.setEnabled(true);
                }else {//为空
                    verifyIdentifyTv.setBackgroundResource(R.mipmap.check_notclickbg);
                    verifyIdentifyTv.setEnabled(false);
                }
            }
        });
        if (verifyIdentifyTv!=null){
            verifyIdentifyTv.setOnClickListener(this);
        }

    }

    /**
     * 显示ProDialog
     */
    private void showDialog(){
        if (mProDialog == null)
            mProDialog = new ProDialog(UpdatePhoneActivity.this);
        mProDialog.setProgressBar(true).showProDialog();
    }

    /**
     * 取消ProDlalog
     */
    private void closeDialog(){
        if (mProDialog != null)
            mProDialog.closeProDialog();
    }

    @Override
    public void onClick(View v) {

        // Taps that follow too quickly after the previous one are ignored, so a double tap cannot
        // send two requests.
        if (ClickUtils.isFastClick()){
            return;
        }

        switch (v.getId()){
            case R.id.img_back://返回
                finish();
                break;

            case R.id.tv_get_code://发送验证码
                if (TextUtils.isEmpty(mobile)){
                    ToastUtil.diyToast(this,"已绑定手机号获取失败",Toast.LENGTH_SHORT,0, Gravity.CENTER,0);
                    return;
                }

                // The bound number must have exactly 11 characters before any SMS request is sent.
                if(mobile.length() != 11) {
                    ToastUtil.diyToast(this,"手机号格式不正确",Toast.LENGTH_SHORT,0, Gravity.CENTER,0);
                    return;
                }

                // Request body is a JSON object such as
                // {"mobile_phone":"<number>","send_type":"6"}, built with Gson from this map.
                HashMap<String,String> map = new HashMap<>();
                map.put("mobile_phone",mobile);
                map.put("send_type","6");

                sendPhoneMessage(new Gson().toJson(map));
                // sendPhoneMessage already shows the offline toast; this repeated check only keeps
                // the countdown from starting while offline.
                if (!NetworkUtil.isNetworkConnected(this)){
                    return;
                }
                countDown(getCodeTv);
                // Resets the loop flag and the counter to their starting values after the
                // countdown task has been queued.
                isContinue = true;
                time = RETRY_INTERVAL;

                break;

            case R.id.tv_verify_identity://验证身份
                // The code is trimmed, so input made only of spaces counts as empty and is not
                // sent.
                String code = codeEd.getText().toString().trim();
                if (TextUtils.isEmpty(code)){
                    ToastUtil.shortToast(this,"请输入短信验证码");
                    return;
                }
                processCheckMobile(code);
                break;

        }
    }

    /**
     * 倒计时
     */
    private void countDown(final TextView textView){
        // The Thread is only used as a Runnable for the executor and is never started itself. With
        // time at 60, the first pass sets isContinue to 60 > 1 and time to 59. The pass that
        // starts at 1 sets isContinue false and time to 0. The label therefore reads 59 down to 0
        // over about 60 seconds, then time returns to 60 and the get-code text comes back.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isContinue){
                        // Post-decrement: the comparison uses the old value, and the label shows
                        // the new one.
                        isContinue = time-- > 1;
                        String unReceive = getResources().getString(R.string.smssdk_receive_tip_gray,time + "");
                        updateTvUnreceive(unReceive,textView);
                        Thread.sleep(1000);
                    }
                    time = RETRY_INTERVAL;
                    isContinue = true;
                    String unReceive = getResources().getString(R.string.get_code);
                    updateTvUnreceive(unReceive,textView);

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        if(mExecutorService == null || mExecutorService.isShutdown()){
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(mThread);
    }

    /**
     * 更新时间,根据时间长短是否显示
     */
    private void updateTvUnreceive(final String unReceive,final TextView textView){
        // Views may only be changed on the main thread, so the countdown thread hands each label
        // change to runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text is passed through Html.fromHtml, so the string resources can carry
                // markup such as colours.
                textView.setText(Html.fromHtml(unReceive));

                // Any value from 0 to 59 means a countdown is running: the button is disabled and
                // grey. The reset value 60 enables it again in pink.
                if (time < RETRY_INTERVAL && time >= 0) {
                    textView.setEnabled(false);
                    textView.setTextColor(Color.parseColor("#CCCCCC"));
                } else{
                    textView.setEnabled(true);
                    textView.setTextColor(Color.parseColor("#FF7198"));

                }
            }
        });
    }

    /**
     * 获取绑定手机号
     */
    private void mobile(){
        // Offline, only a toast is shown; no dialog opens and mobile stays empty.
        if (NetworkUtil.isNetworkConnected(UpdatePhoneActivity.this)) {
            showDialog();

            // On a "success" status, mobile and fromat_mobile are read from repsoneContent and
            // sent as message 2. If that object is absent, no message is sent. Any other status
            // sends longMessage as a toast, and unparsable JSON sends a fixed toast. An empty
            // response is ignored.
            mobileSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Errors go through the handler as message 1, so the dialog is closed and the
                    // toast is shown on the handler's thread.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = new ToastEvent("错误："+e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            if ("success".equals(obj.optString("status"))){//成功
                                JSONObject content = obj.optJSONObject("repsoneContent");
                                if (content != null){
                                    UpdatePhoneData data = new UpdatePhoneData();
                                    data.setMobile(content.optString("mobile"));
                                    data.setFromat_mobile(content.optString("fromat_mobile"));
                                    Message message = new Message();
                                    message.what = 2;
                                    message.obj = data;
                                    myHandler.sendMessage(message);
                                }
                            }else {//失败
                                String longMessage = obj.optString("longMessage");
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
                    }
                }
            };

            // The request starts before the subscriber is added to mSubscription; both happen on
            // this call.
            HttpMethods.getInstance().mobile(mobileSubscriber);

            if (mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(mobileSubscriber);

        }else {
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
        }

    }

    private Subscriber<String> sendPhoneMessageSubscriber;
    /**
     * body is the JSON string built in onClick; no dialog is shown for this request.
     */
    private void sendPhoneMessage(String body){
        if (NetworkUtil.isNetworkConnected(UpdatePhoneActivity.this)) {

            sendPhoneMessageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Setting time to 1 makes the countdown's next check fail. The loop then ends,
                    // time returns to 60, and the get-code button is enabled again.
                    time = 1;
                    ToastUtil.shortToast(UpdatePhoneActivity.this,"出错"+e.getMessage());
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)){
                        try {
                            JSONObject obj = new JSONObject(s);
                            // Success and failure are shown as toasts straight from the callback,
                            // without using the handler.
                            if ("success".equals(obj.optString("status"))){
                                ToastUtil.diyToast(UpdatePhoneActivity.this,"验证码已成功发送",Toast.LENGTH_SHORT,0, Gravity.CENTER,0);
                            }else {
                                ToastUtil.diyToast(UpdatePhoneActivity.this,"验证码发送失败",Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            HttpMethods.getInstance().sendPhoneMessage(sendPhoneMessageSubscriber, body);

            if (mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(sendPhoneMessageSubscriber);

        }else {
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
        }

    }

    private Subscriber<String> processCheckMobileSubscriber;
    /**
     * Sends the stored bound number, the entered code and the constant 2 in one request.
     */
    private void processCheckMobile(String code){
        if (NetworkUtil.isNetworkConnected(UpdatePhoneActivity.this)) {

            processCheckMobileSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // What 100 matches no case in MyHandler; it only makes the handler close the
                    // dialog once the stream completes.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = new ToastEvent("出错："+e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {

                    if (!TextUtils.isEmpty(s)){
                        try {
                            JSONObject obj = new JSONObject(s);
                            // A "success" status sends message 3, which opens the next screen.
                            // Otherwise longMessage, a parse-error text or a no-data text is shown
                            // as a toast.
                            if ("success".equals(obj.optString("status"))){
                                myHandler.sendEmptyMessage(3);
                            }else {
                                String longMessage = obj.optString("longMessage");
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
                    }else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = new ToastEvent("没获取到任何数据，请稍后重试");
                        myHandler.sendMessage(message);
                    }

                }
            };

            HttpMethods.getInstance().processCheckMobile(processCheckMobileSubscriber,mobile,code,2);

            if (mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processCheckMobileSubscriber);

        }else {
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
        }
    }

    /**
     * Carries the raw and display forms of the bound number from the mobile() callback to handler
     * message 2.
     */
    private class UpdatePhoneData{
        String mobile;
        String fromat_mobile;

        public UpdatePhoneData(){

        }

        public UpdatePhoneData(String mobile,String fromat_mobile){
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
            return "UpdatePhoneData{" +
                    "mobile='" + mobile + '\'' +
                    ", fromat_mobile='" + fromat_mobile + '\'' +
                    '}';
        }
    }

    /**
     * 执行Toast事件
     */
    private void executeToastEvent(ToastEvent toastEvent){
        // Shows the event's message as a short toast; called only from handler message 1 with a
        // non-null event.
        ToastUtil.shortToast(this,toastEvent.getMessage());
    }

    /**
     * Built together with the activity and given a weak reference to it.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Declared static with a weak reference, so messages waiting in the queue do not keep the
     * activity strongly reachable.
     */
    static class MyHandler extends Handler {

        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity){
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdatePhoneActivity activity = (UpdatePhoneActivity) mActivity.get();
            // Every message, whatever its code, closes the progress dialog first.
            activity.closeDialog();
            switch (msg.what){
                case 1://执行ToastEvent

                    if (msg.obj != null){
                        activity.executeToastEvent((ToastEvent) msg.obj);
                    }
                    break;

                case 2://更新手机号
                    if (msg.obj != null){
                        UpdatePhoneActivity.UpdatePhoneData data = (UpdatePhoneActivity.UpdatePhoneData) msg.obj;
                        // The label shows the formatted number, while the raw number is kept in
                        // mobile for the SMS and verification requests.
                        activity.bindPhoneTv.setText("手机号   "+data.getFromat_mobile());
                        activity.mobile = data.getMobile();
                    }

                    break;

                case 3://跳转到下一个页面
                    // Opened for result, so that a successful finish of the next step also closes
                    // this screen.
                    activity.startActivityForResult(new Intent(activity,UpdatePhoneTwoActivity.class),activity.UPDATE_PHONE_NEXT_CODE);
                    break;

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as backing out of the next screen, leaves this screen open
        // so the user can try again.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case UPDATE_PHONE_NEXT_CODE:
                    finish();
                    break;
            }
        }
    }



}
