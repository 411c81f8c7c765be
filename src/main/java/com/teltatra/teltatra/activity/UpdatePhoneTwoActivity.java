/*
 * Runs the second step of changing a phone number, where the user types a new 11-digit mobile
 * number and an SMS code. "Get code" sends the number with send_type 6 and starts a 60-second
 * countdown on an executor thread, which relabels the button through the UI thread. "Ensure" sends
 * the number and code to processCheckMobile. That request's callbacks post messages to a
 * weakly-referencing Handler, which closes the progress dialog and then shows a toast (what 1) or
 * returns RESULT_OK and finishes (what 2). The countdown state (time, isContinue) is shared by the
 * worker thread, the UI thread and the SMS error callback, and both requests are collected in one
 * CompositeSubscription.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.widget.Button;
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

public class UpdatePhoneTwoActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEd;
    private View phoneView;
    /**
     * Clear icon for the right end of the phone field, cached so it can be removed by passing null
     * and later put back.
     */
    private Drawable phoneRightDrawable;
    private EditText codeEd;
    private View codeView;
    private TextView getCodeTv;//获取验证码
    private Button ensureBtn;
    /**
     * Last trimmed number read by either click branch; processCheckMobile sends this field rather
     * than a parameter, so the ensure branch assigns it before calling.
     */
    private String mobile;
    private final int RETRY_INTERVAL = 60;
    /**
     * Seconds left in the countdown, decremented once per tick by the worker thread and set to 1
     * by the SMS error callback to cut the countdown short.
     */
    private int time = RETRY_INTERVAL;
    /**
     * Keeps the countdown loop running; the loop clears it when time drops below 1 and sets it
     * back to true when it finishes.
     */
    private boolean isContinue = true;
    /**
     * Runs the countdown task; shut down in onDestroy and recreated by countDown if found shut
     * down.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * Held so onStop can cancel whichever request is still in flight.
     */
    private Subscriber<String> sendPhoneMessageSubscriber, processCheckMobileSubscriber;
    private CompositeSubscription mSubscription;

    /**
     * Created during field initialisation, so the Handler binds to the main thread's Looper, and
     * handleMessage runs there even when subscriber callbacks arrive on another thread.
     */
    private MyHandler myHandler = new MyHandler(this);
    private ProDialog mProDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone_two);
        initView();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground closes the dialog and unsubscribes both requests, so their
        // callbacks stop reaching this screen.
        closeDialog();
        if (sendPhoneMessageSubscriber != null) {
            sendPhoneMessageSubscriber.unsubscribe();
        }
        if (processCheckMobileSubscriber != null) {
            processCheckMobileSubscriber.unsubscribe();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mExecutorService != null) {
            // shutdownNow interrupts the countdown's Thread.sleep; the resulting exception lands
            // in the catch in countDown and ends the loop.
            mExecutorService.shutdownNow();
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {
            // Clearing the reference and removing all pending messages keeps queued results from
            // reaching handleMessage after destruction.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }
    private void initView() {
        ImageView backImg = (ImageView)findViewById(R.id.img_back);
        if (null != backImg) {
            backImg.setOnClickListener(this);
        }
        phoneEd = (EditText) findViewById(R.id.ed_phone);
        // These listeners read codeEd, ensureBtn and phoneView, which are assigned further down,
        // so they depend on not firing before initView returns.
        phoneEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneView.setBackgroundColor(Color.parseColor("#FF7198"));
                } else {
                    phoneView.setBackgroundColor(Color.parseColor("#CCCCCC"));
                }
                // The clear icon shows only while the field has focus and is non-empty.
                setDrawableRightightVisible(hasFocus && !TextUtils.isEmpty(phoneEd.getText().toString()));
            }
        });
        phoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do nothing
            }
            @Override
            public void afterTextChanged(Editable s) {
                setDrawableRightightVisible(phoneEd.hasFocus() && !TextUtils.isEmpty(s));
                // The button is enabled only when both fields are non-empty; the code field's
                // watcher repeats the same check from its side, so typing in either field updates
                // the button.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(codeEd.getText().toString())) {
                    ensureBtn.setBackgroundResource(R.mipmap.newbind_bg);
                    ensureBtn.setEnabled(true);
                } else {
                    ensureBtn.setBackgroundResource(R.mipmap.newbind_notclick);
                    ensureBtn.setEnabled(false);
                }
            }
        });
        // Must follow the lookup of phoneEd because it reads that view's compound drawables.
        initPhoneRightDrawable();
        codeEd = (EditText) findViewById(R.id.ed_code);
        codeEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    codeView.setBackgroundColor(Color.parseColor("#FF7198"));
                } else {
                    codeView.setBackgroundColor(Color.parseColor("#CCCCCC"));
                }
            }
        });
        codeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do nothing
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phoneEd.getText().toString())) {
                    ensureBtn.setBackgroundResource(R.mipmap.newbind_bg);
                    ensureBtn.setEnabled(true);
                } else {
                    ensureBtn.setBackgroundResource(R.mipmap.newbind_notclick);
                    ensureBtn.setEnabled(false);
                }
            }
        });
        getCodeTv = (TextView) findViewById(R.id.tv_get_code);
        if (null != getCodeTv) {
            getCodeTv.setOnClickListener(this);
        }
        ensureBtn = (Button) findViewById(R.id.btn_ensure);
        if (null != ensureBtn) {
            ensureBtn.setOnClickListener(this);
        }
        phoneView = findViewById(R.id.view_phone);
        codeView = findViewById(R.id.view_code);
    }
    private void initPhoneRightDrawable() {
        // Index 2 of getCompoundDrawables is the right-hand drawable; if the layout sets none, the
        // newbind_delete resource is loaded instead, using the theme-aware overload on Lollipop
        // and later.
        phoneRightDrawable = phoneEd.getCompoundDrawables()[2];
        if (phoneRightDrawable == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                phoneRightDrawable = getResources().getDrawable(R.mipmap.newbind_delete, null);
            } else {
                phoneRightDrawable = getResources().getDrawable(R.mipmap.newbind_delete);
            }
        }
        // setCompoundDrawables draws with the drawable's current bounds, so intrinsic bounds are
        // set here once, or the icon would have zero size.
        phoneRightDrawable.setBounds(0, 0, phoneRightDrawable.getIntrinsicWidth(), phoneRightDrawable.getIntrinsicHeight());
    }
    private void setDrawableRightightVisible(boolean visible) {
        Drawable rightDrawable = visible ? phoneRightDrawable : null;
        // Re-reads the left, top and bottom drawables so only the right one changes.
        phoneEd.setCompoundDrawables(phoneEd.getCompoundDrawables()[0],
                phoneEd.getCompoundDrawables()[1], rightDrawable, phoneEd.getCompoundDrawables()[3]);
    }
    @Override
    public void onClick(View v) {
        // Taps arriving too soon after the previous one are ignored for every view handled here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_ensure:
                String codeStr = codeEd.getText().toString().trim();
                mobile = phoneEd.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.shortToast(UpdatePhoneTwoActivity.this, "请输入手机号");
                    return;
                }
                // Only the length is checked, so any 11-character trimmed string passes.
                if (mobile.length() != 11) {
                    ToastUtil.shortToast(UpdatePhoneTwoActivity.this, "手机号格式错误");
                    return;
                }
                if (TextUtils.isEmpty(codeStr)) {
                    ToastUtil.shortToast(UpdatePhoneTwoActivity.this, "请输入短信验证码");
                    return;
                }
                processCheckMobile(codeStr);
                break;
            case R.id.tv_get_code:
                mobile = phoneEd.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.diyToast(UpdatePhoneTwoActivity.this, "请输入需要更换的手机号码", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    return;
                }
                if (mobile.length() != 11) {
                    ToastUtil.diyToast(UpdatePhoneTwoActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("mobile_phone", mobile);
                map.put("send_type", "6");
                // sendPhoneMessage shows its own toast when offline; the second network check
                // below only keeps the countdown from starting in that case.
                sendPhoneMessage(new Gson().toJson(map));
                if (!NetworkUtil.isNetworkConnected(this)) {
                    return;
                }
                countDown(getCodeTv);
                // Resets the shared counter to a full interval together with the newly submitted
                // countdown.
                isContinue = true;
                time = RETRY_INTERVAL;
                break;
            default:
        }
    }
    private void showDialog() {
        // One ProDialog is created lazily and reused for every request.
        if (mProDialog == null) {
            mProDialog = new ProDialog(this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }
    private void closeDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }
    /**
     * Schedules a task that relabels textView once a second until the countdown ends, then
     * restores the "get code" text.
     */
    private void countDown(final TextView textView) {
        Thread startThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isContinue) {
                        // Pre-decrement trace: from 60 the first tick shows 59; when time goes
                        // from 1 to 0, isContinue becomes false, 0 is shown, the task sleeps once
                        // more and exits, giving 60 labelled ticks about one second apart. If
                        // onError has set time to 1, the next tick drops it to 0 and ends the
                        // loop.
                        isContinue = !(--time < 1);
                        String unReceive = getResources().getString(R.string.smssdk_receive_tip, time + "");
                        updateTvUnreceive(unReceive, textView);
                        Thread.sleep(1000);
                    }
                    String receive = getResources().getString(R.string.get_code);
                    updateTvUnreceive(receive, textView);
                    // Restores the state so the next countDown call starts from 60 with the loop
                    // enabled.
                    time = RETRY_INTERVAL;
                    isContinue = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Recreates the executor if onDestroy has already shut it down.
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        // The Thread object serves only as a Runnable, and its run() executes on a pool thread.
        mExecutorService.execute(startThread);
    }

    private void updateTvUnreceive(final String unReceive, final TextView textView) {
        UpdatePhoneTwoActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(Html.fromHtml(unReceive));
                // time is read when the UI runnable runs: values 1 to 59 disable the button during
                // a countdown, while 0 on the last tick and 60 after the reset enable it again.
                if (time < RETRY_INTERVAL && time > 0) {
                    textView.setEnabled(false);
                } else {
                    textView.setEnabled(true);
                }
            }
        });
    }
    private void sendPhoneMessage(String jsonString) {
        if (NetworkUtil.isNetworkConnected(UpdatePhoneTwoActivity.this)) {
            sendPhoneMessageSubscriber = new Subscriber<String>() {
                @Override
                public void onError(Throwable e) {
                    // Setting time to 1 makes a running countdown stop on its next tick and
                    // re-enables the button.
                    time = 1;
                    ToastUtil.shortToast(UpdatePhoneTwoActivity.this, "出错" + e.getMessage());
                }
                @Override
                public void onCompleted() {
                    //do nothing
                }
                @Override
                public void onNext(String s) {
                    // Success means a "status" field equal to "success"; a missing field yields an
                    // empty string from optString and shows the failure toast, and malformed JSON
                    // is only logged.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                ToastUtil.diyToast(UpdatePhoneTwoActivity.this, "验证码已成功发送", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                            } else {
                                ToastUtil.diyToast(UpdatePhoneTwoActivity.this, "验证码发送失败", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            HttpMethods.getInstance().sendPhoneMessage(sendPhoneMessageSubscriber, jsonString);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Adding to the composite lets onDestroy cancel the request along with the check
            // request.
            mSubscription.add(sendPhoneMessageSubscriber);
        } else {
            ToastUtil.shortToast(UpdatePhoneTwoActivity.this, "网络不给力，请稍后重试！");
        }
    }
    private void processCheckMobile(String code) {
        if(NetworkUtil.isNetworkConnected(UpdatePhoneTwoActivity.this)) {
            // The dialog stays up until the Handler receives any message, since each callback path
            // below sends one.
            showDialog();
            processCheckMobileSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // 100 matches no case in handleMessage, so completion only closes the dialog.
                    myHandler.sendEmptyMessage(100);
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
                                myHandler.sendEmptyMessage(2);
                            } else {
                                // On a non-success status, the server's "longMessage" text is
                                // shown as the toast.
                                String msg = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = new ToastEvent(msg);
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
            // Sends the mobile field set by the ensure branch, the trimmed code and the constant
            // 1.
            HttpMethods.getInstance().processCheckMobile(processCheckMobileSubscriber, mobile, code, 1);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processCheckMobileSubscriber);
        } else {
            ToastUtil.shortToast(UpdatePhoneTwoActivity.this, "网络不给力，请稍后重试！");
        }
    }
    /**
     * Shows the event's message as a short toast; called only from the Handler, on the main
     * thread.
     */
    private void executeToastEvent(ToastEvent toastEvent) {
        ToastUtil.shortToast(UpdatePhoneTwoActivity.this, toastEvent.getMessage());
    }
    /**
     * Static, and holding the activity through a WeakReference, so queued messages do not keep a
     * destroyed activity strongly reachable.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;
        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdatePhoneTwoActivity activity = (UpdatePhoneTwoActivity) mActivity.get();
            // Closes the dialog for every message, before the switch on msg.what.
            activity.closeDialog();
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        // Case 1 carries a ToastEvent in obj and shows its message when obj is
                        // set.
                        activity.executeToastEvent((ToastEvent) msg.obj);
                    }
                    break;
                case 2:
                    // Case 2 reports RESULT_OK to the caller and closes this screen after a
                    // successful check.
                    activity.setResult(RESULT_OK);
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }
}
