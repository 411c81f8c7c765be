/*
 * Lets a user sign in with a phone number and an SMS code. Two text watchers re-run vaildParam to
 * enable the get-code link and the login button. The get-code link posts a JSON request through
 * HttpMethods and starts a 60-second countdown on a pool thread, and the login button posts the
 * phone and code as JSON. Countdown state lives in the volatile fields time and isContinue, which
 * the worker thread, the UI-thread updater and the request callbacks all read or write. A
 * successful login fills the global fields in ConstantUtil, stores the user in SQLite, posts
 * sticky EventBus events and finishes with RESULT_OK.
 */
package com.teltatra.teltatra.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;
import cc.ibooker.zmalllib.zedittext.ClearEditText;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.User;
import com.teltatra.teltatra.event.FinishLoginEvent;
import com.teltatra.teltatra.event.MainLoadEvent;
import com.teltatra.teltatra.event.MeFragmentLoadEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.event.ShowNewGiftBagDailogEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.sqlite.SQLiteDaoImpl;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 手机号快速登录
 */

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ProDialog mProDialog; //加载dialog
    //网络监听
    private Subscriber<String> sendPhoneMessageSubscriber, loginBySmsSubscriber;
    /**
     * Created lazily by the first request and given every subscriber, so onDestroy can cancel them
     * all at once.
     */
    private CompositeSubscription mSubscription;

    private TextView getCodeTv;
    private Button loginBtn;
    private EditText codeEd;
    private ClearEditText clearEditText;

    /**
     * Countdown length in seconds; time equal to this value means no countdown is running.
     */
    private final int RETRY_INTERVAL = 60;
    /**
     * Loop flag for the countdown thread; volatile because the worker thread writes it while the
     * UI thread resets it.
     */
    private volatile boolean isContinue = true;
    /**
     * Seconds left. A value strictly between 0 and 60 means a countdown is running, which keeps
     * the get-code link disabled in vaildParam and updateTvUnreceive; 0 or 60 counts as idle.
     */
    private volatile int time = RETRY_INTERVAL;

    /**
     * Runs the countdown loop off the UI thread; shut down in onDestroy and recreated by countDown
     * if needed.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        initView();
        // Focuses the phone field and forces the soft keyboard open so typing can start at once.
        clearEditText.setFocusable(true);
        clearEditText.setFocusableInTouchMode(true);
        clearEditText.requestFocus();
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginPhoneActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginPhoneActivity"); //记录跳转前的页面和当前页面的名称
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the screen leaves view, closes the progress dialog and cancels both pending
        // requests, so their callbacks stop; an unfinished login is dropped without a message.
        closeDialog();
        if (sendPhoneMessageSubscriber != null)
            sendPhoneMessageSubscriber.unsubscribe();
        if (loginBySmsSubscriber != null)
            loginBySmsSubscriber.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null)
            mSubscription.unsubscribe();
        /**关闭线程池*/
        if (mExecutorService != null) {
            // shutdownNow interrupts a sleeping countdown thread, whose InterruptedException is
            // caught and printed inside countDown.
            mExecutorService.shutdownNow();
        }
    }

    private void initView() {
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
        clearEditText = (ClearEditText) findViewById(R.id.ed_phone_login);
        // Both watchers re-run vaildParam after every edit, so the button states always follow the
        // current input.
        clearEditText.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                vaildParam();
            }
        });
        codeEd = (EditText) findViewById(R.id.ed_code_login);
        codeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                vaildParam();
            }
        });
        getCodeTv = (TextView) findViewById(R.id.tv_get_code_login);
        // Both controls start disabled until vaildParam sees valid input.
        getCodeTv.setEnabled(false);
        getCodeTv.setOnClickListener(this);
        loginBtn = (Button) findViewById(R.id.btn_login);
        loginBtn.setEnabled(false);
        loginBtn.setOnClickListener(this);
    }

    /**
     * The phone must be exactly 11 characters after trimming. The get-code link also needs time <=
     * 0 or >= 60: with time at 42 mid-countdown, a valid phone highlights the link but leaves it
     * disabled. Login needs a valid phone plus a code of at least 4 characters.
     */
    private void vaildParam() {
        String phone = clearEditText.getText().toString().trim();
        String code = codeEd.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            getCodeTv.setEnabled(time <= 0 || time >= RETRY_INTERVAL);
            getCodeTv.setTextColor(Color.parseColor("#FF7198"));
            getCodeTv.setBackgroundResource(R.mipmap.code_border_highlight);
        } else {
            getCodeTv.setEnabled(false);
            getCodeTv.setTextColor(Color.parseColor("#BBBBBB"));
            getCodeTv.setBackgroundResource(R.mipmap.code_border_normal);
        }
        if (!TextUtils.isEmpty(phone) && phone.length() == 11 && !TextUtils.isEmpty(code) && code.length() >= 4) {
            loginBtn.setEnabled(true);
            loginBtn.setBackgroundResource(R.mipmap.login_bg);
        } else {
            loginBtn.setEnabled(false);
            loginBtn.setBackgroundResource(R.mipmap.login_bg_notclick);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap throttled by ClickUtils.isFastClick is ignored for all three controls.
        if (ClickUtils.isFastClick()) return;//快速点击一次
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_login: //登录
                String phone = clearEditText.getText().toString().trim();
                String code = codeEd.getText().toString().trim();
                // Repeats vaildParam's phone and empty-code checks on click; the minimum code
                // length of 4 is enforced only through the button's enabled state.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.shortToast(this, "请输入手机号码");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtil.shortToast(this, "手机号码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.shortToast(this, "请输入验证码");
                    return;
                }
                // The body is a Gson-serialized JSON object with phone, sms_captcha and an empty
                // inviter_code.
                ArrayMap<String, String> arg = new ArrayMap<>();
                arg.put("phone", phone);
                arg.put("sms_captcha", code);
                arg.put("inviter_code", "");
                loginBySms(new Gson().toJson(arg));
                break;
            case R.id.tv_get_code_login: //获取验证码
                phone = clearEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.shortToast(this, "请输入手机号码");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtil.shortToast(this, "手机号码格式不正确");
                    return;
                }
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("mobile_phone", phone);
                // send_type is always sent as the string "2".
                map.put("send_type", "2");
                sendPhoneMessage(new Gson().toJson(map));
                // sendPhoneMessage already shows the no-network toast, so this only skips the
                // countdown when offline.
                if (!NetworkUtil.isNetworkConnected(this)) {
                    return;
                }
                // The countdown is submitted before time and isContinue are reset to their start
                // values; the worker reads them only once it runs.
                countDown(getCodeTv);
                isContinue = true;
                time = RETRY_INTERVAL;
                break;
        }
    }

    private void showDialog() {
        if (mProDialog == null)
            mProDialog = new ProDialog(this);
        mProDialog.setProgressBar(true).showProDialog();
    }

    private void closeDialog() {
        if (mProDialog != null)
            mProDialog.closeProDialog();
    }

    /**
     * 获取验证码按钮显示倒计时
     *
     * @param textView 获取验证码按钮
     */
    private void countDown(final TextView textView) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass compares, then decrements. From 60, the first pass tests 60 > 1
                    // and shows 59. The pass starting at 1 tests 1 > 1, sets isContinue false and
                    // shows 0, so the tip counts from 59 to 0 over about 60 seconds. A callback
                    // that sets time to 1 ends the loop on its next pass.
                    while (isContinue) {
                        isContinue = time-- > 1; //在计时，则一直为true
                        String unReceive = getResources().getString(R.string.smssdk_receive_tip,
                                time + "");
                        updateTvUnreceive(unReceive, textView);
                        Thread.sleep(1000L);
                    }
                    // Restores the normal get-code text and resets the state to 60 and true, so
                    // vaildParam and the next click see an idle countdown.
                    final String unReceive = getResources().getString(R.string.get_code);
                    updateTvUnreceive(unReceive, textView);
                    time = RETRY_INTERVAL;
                    isContinue = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Recreates the pool after onDestroy has shut it down, because a shut-down executor
        // rejects new tasks.
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        // The Thread object serves only as a Runnable; a pool thread runs its run method.
        mExecutorService.execute(thread);
    }

    /**
     * 请在另一个异步线程中使用此方法
     *
     * @param unReceive 提示语
     * @param textView  textview
     */
    private void updateTvUnreceive(final String unReceive, final TextView textView) {
        // Posted to the UI thread because views may only be changed there; the enabled state uses
        // time as read when the Runnable runs, not when it was posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(Html.fromHtml(unReceive));
                // Disabled while 0 < time < 60; the final tick at 0 and the reset value 60 both
                // enable the link again.
                if (time < RETRY_INTERVAL && time > 0)
                    textView.setEnabled(false); //禁用本控件
                else
                    textView.setEnabled(true);
            }
        });
    }

    private void sendPhoneMessage(String arg) {
        if (NetworkUtil.isNetworkConnected(this)) {
            sendPhoneMessageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Setting time to 1 makes the countdown loop stop on its next pass, so the
                    // user can ask again after a failed send.
                    time = 1; //结束倒计时
                    ToastUtil.diyToast(LoginPhoneActivity.this, "出错" + e.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }

                @Override
                public void onNext(String s) {
                    // An empty body is ignored: no toast, and the countdown keeps running.
                    if (TextUtils.isEmpty(s)) return;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.optString("status");
                        // Only status "success" counts. Any other status ends the countdown and
                        // shows the server's longMessage.
                        if ("success".equals(status)) {
                            ToastUtil.diyToast(LoginPhoneActivity.this, "验证码已成功发送", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        } else {
                            time = 1; //结束倒计时
                            String longMessage = jsonObject.optString("longMessage");
                            ToastUtil.diyToast(LoginPhoneActivity.this, longMessage, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            HttpMethods.getInstance().sendPhoneMessage(sendPhoneMessageSubscriber, arg);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            // Added to the composite so onDestroy can cancel it, in addition to the cancellation
            // in onStop.
            mSubscription.add(sendPhoneMessageSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    private void loginBySms(String arg) {
        if (NetworkUtil.isNetworkConnected(this)) {
            loginBySmsSubscriber = new Subscriber<String>() {
                // Shows the progress dialog when the request subscribes; onCompleted and onError
                // both close it.
                @Override
                public void onStart() {
                    super.onStart();
                    showDialog();
                }

                @Override
                public void onCompleted() {
                    closeDialog();
                }

                @Override
                public void onError(Throwable e) {
                    closeDialog();
                    ToastUtil.diyToast(LoginPhoneActivity.this, "出错" + e.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }

                @Override
                public void onNext(String s) {
                    // Empty responses are skipped; the dialog still closes in onCompleted.
                    if (!TextUtils.isEmpty(s))
                        jSONAnalysisUserInfo(s);
                }
            };
            HttpMethods.getInstance().loginBySms(loginBySmsSubscriber, arg);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(loginBySmsSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * Handles the login response. On status "success" it reads repsoneContent, saves the session,
     * notifies other screens and closes this one. Any other status shows longMessage, and a parse
     * failure shows a generic toast.
     */
    private void jSONAnalysisUserInfo(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                // These global fields are assigned before user_id is checked, so a response whose
                // user_id is empty or the text "null" still overwrites them while this screen
                // stays open.
                ConstantUtil.app_token = repsoneContent.optString("app_token");
                ConstantUtil.user_id = repsoneContent.optString("user_id");
                ConstantUtil.user_name = repsoneContent.optString("user_name");
                ConstantUtil.member_avatar_url = repsoneContent.optString("member_avatar_url");//用户头像
                ConstantUtil.cart_qty = repsoneContent.optString("cart_qty");
                if (TextUtils.isEmpty(ConstantUtil.user_id) || "null".equals(ConstantUtil.user_id)) {
                    ToastUtil.diyToast(this, "获取数据失败", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    return;
                }
                // Persists the token, id and name through SQLiteDaoImpl before any event is
                // posted.
                new SQLiteDaoImpl(this).insertUserOne(new User(ConstantUtil.app_token, ConstantUtil.user_id, ConstantUtil.user_name));
                // Sticky posts reach subscribers even if they register after this activity
                // finishes.
                EventBus.getDefault().postSticky(new MainLoadEvent(true));
                EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                EventBus.getDefault().postSticky(new MeFragmentLoadEvent(true));
                String login_type = repsoneContent.optString("login_type");
                // login_type "2" marks a new registration: it is counted as a registration and
                // triggers the new-user gift-bag dialog event. Any other value is counted as a
                // login.
                if ("2".equals(login_type)) {//新人注册
                    totalCountReg(ConstantUtil.user_id); //注册统计
                    EventBus.getDefault().postSticky(new ShowNewGiftBagDailogEvent(login_type));
                } else {
                    totalCountLogin(ConstantUtil.user_id);
                }
                // FinishLoginEvent is posted sticky; the caller of this activity receives
                // RESULT_OK once it finishes.
                EventBus.getDefault().postSticky(new FinishLoginEvent());
                setResult(RESULT_OK);
                finish();
            } else {
                String longMessage = jsonObject.optString("longMessage");
                ToastUtil.diyToast(LoginPhoneActivity.this, longMessage, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
            }
        } catch (JSONException e) {
            // Logs the parse message and shows a generic parse-error toast; the ConstantUtil
            // fields are set only after parsing succeeds, so they keep their values on this path.
            Log.d("LoginPhoneActivity", e.getMessage());
            ToastUtil.diyToast(LoginPhoneActivity.this, "数据解析异常", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * Sends two Umeng events for a registration: a plain total-count event and "__register"
     * carrying the user id under the key userid.
     */
    private void totalCountReg(String userId) {
        MobclickAgent.onEvent(this, "Count_Reg_");//友盟总注册统计
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", userId);
        MobclickAgent.onEvent(this, "__register", maps);
    }

    /**
     * Sends only the "__login" Umeng event, with the user id under the key userid.
     */
    private void totalCountLogin(String userId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", userId);
        MobclickAgent.onEvent(this, "__login", maps);
    }

}
