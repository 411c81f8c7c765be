/*
 * Runs a single screen that signs a user in with phone and password or phone and SMS code, or
 * registers them with phone, SMS code and an invite code, toggling between a login panel and a
 * registration panel. onClick checks the inputs, packs them into a map serialized by Gson, and
 * hands the JSON to login, loginBySms, sendPhoneMessage or register. Each of these builds an
 * RxJava Subscriber, passes it to HttpMethods and adds it to a shared CompositeSubscription. Login
 * and registration responses all go through JSONAnalysisUserInfo, which saves the token and user
 * fields to ConstantUtil and SQLite, posts sticky EventBus events and finishes the screen. An SMS
 * request also starts a 60-second countdown on a pooled thread; the click handler, the countdown
 * thread and the SMS subscriber all read and write time and isContinue.
 */
package com.teltatra.teltatra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.User;
import com.teltatra.teltatra.event.MainLoadEvent;
import com.teltatra.teltatra.event.MeFragmentLoadEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.event.SwitchMainFragmentEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.sqlite.SQLiteDao;
import com.teltatra.teltatra.sqlite.SQLiteDaoImpl;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import cc.ibooker.zmalllib.utils.RegularExpressionUtil;
import com.teltatra.teltatra.utils.SpannableStringTextViewUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.CustomProgressDialog;
import com.teltatra.teltatra.view.XEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

//登录注册 Activity
public class LoginRegActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Triangles that mark the active tab; cleanTopSign hides both before onClick shows the one for
     * the tab chosen.
     */
    private ImageView loginImg; //登录三角
    private ImageView regImg; //注册三角
    private TextView loginTv; //登录
    private TextView regTv; //注册
    private XEditText passwdEd; //密码
    private XEditText accountEd; //账号
    private XEditText phoneLoginEd; //手机号 短信登录
    private TextView loginWayTv; //切换登录方式
    private TextView findPasswdTv; //找回密码

    private LinearLayout loginLayout; //登录布局
    private LinearLayout commonLoginLayout; //普通登录布局
    private LinearLayout smsVerifyLoginLayout; //短信验证码登录布局
    private LinearLayout regLayout; //注册布局

    private TextView userAgreeTv; //用户协议
    private TextView getCodeLoginTv; //短信验证码获取 ---登录
    private TextView getCodeRegTv; //短信验证码获取 ---注册
    private EditText inviteEd; //邀请码

    /**
     * Toggled by DrawableRightClickListener; false means the password is masked and the open-eye
     * icon is shown.
     */
    private boolean mIsShow = false; //密码是否显示

    /**
     * Each field keeps the latest request of its kind so onStop can unsubscribe it; a new request
     * replaces the reference, while earlier ones remain only in mSubscription.
     */
    private Subscriber<String> loginSubscriber;
    private Subscriber<String> sendPhoneMessageSubscriber;
    private Subscriber<String> registerSubscriber;
    private Subscriber<String> loginBySmsSubscriber;

    /**
     * Created lazily by the first request and unsubscribed only in onDestroy, so it collects every
     * subscriber started while the screen lives.
     */
    private CompositeSubscription mSubscription;
    private CustomProgressDialog mProgressDialog;

    /**
     * Captured once in initView, while the layout's right icons are still in place, so
     * setDrawableRightVisible can put them back after it has set the right slot to null.
     */
    private Drawable drawableAccountRight; //账号 --- get drawable right
    private Drawable drawablephoneLoginRight; //短信登录 手机号 --- get drawable right
    private Drawable drawablephoneRegRight; //注册 手机号 --- get drawable right

    /**
     * Set by the focus listeners; the text watchers change the clear icon only while this is true,
     * so text changes in an unfocused field never show it.
     */
    private boolean accountHasFocusF; //账号 --- has focus
    private boolean phoneLoginHasFocusF; //短信登录 手机号 --- has focus
    private boolean phoneRegHasFocusF; //注册 手机号 --- has focus

    /**
     * True while the password panel is shown; btn_login reads it to choose between login and
     * loginBySms, and tv_login_way flips it.
     */
    private boolean mIsDefaultLogin = true; //切换登录方式 is default

    /**
     * Length of the SMS countdown, in seconds.
     */
    private final int RETRY_INTERVAL = 60; //重试间隔
    /**
     * Seconds left in the countdown. The countdown thread decrements it, and the SMS subscriber
     * sets it to 1 on failure so the loop ends at its next check.
     */
    private int time = RETRY_INTERVAL;
    /**
     * Guard for the countdown loop; tab clicks set it to false to stop a running countdown.
     */
    private boolean isContinue = true;
    /**
     * Runs countdown tasks; countDown rebuilds it if it is null or shut down.
     */
    private ExecutorService mExecutorService;

    private XEditText phoneRegEd; //注册 手机号
    private EditText codeRegEd;
    private EditText codeLoginEd;

    /**
     * The executor is made at construction, so countDown normally reuses this pool.
     */
    public LoginRegActivity() {
        mExecutorService = Executors.newCachedThreadPool();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_reg);
        // All views and listeners are wired here, after the layout is inflated.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is started here and ended in onPause, so each visible period is reported
        // as one page view.
        MobclickAgent.onPageStart("LoginRegActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginRegActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is closed before unsubscribing, because an unsubscribed subscriber gets no
        // onCompleted or onError to close it.
        closeDialog();

        if (loginSubscriber != null) {
            loginSubscriber.unsubscribe();
        }

        if (sendPhoneMessageSubscriber != null) {
            sendPhoneMessageSubscriber.unsubscribe();
        }

        if (registerSubscriber != null) {
            registerSubscriber.unsubscribe();
        }

        if (loginBySmsSubscriber != null) {
            loginBySmsSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any request still held by the composite, including ones whose field reference was
        // replaced.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    //初始化View
    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setOnClickListener(this);

        loginImg = (ImageView) findViewById(R.id.img_triangle_login);
        regImg = (ImageView) findViewById(R.id.img_triangle_reg);
        loginTv = (TextView) findViewById(R.id.tv_login);
        loginTv.setOnClickListener(this);
        regTv = (TextView) findViewById(R.id.tv_reg);
        regTv.setOnClickListener(this);

        passwdEd = (XEditText) findViewById(R.id.ed_passwd);
        passwdEd.setDrawableRightListener(new DrawableRightClickListener());

        accountEd = (XEditText) findViewById(R.id.ed_account);
        // Index 2 of getCompoundDrawables is the right slot (left, top, right, bottom), which
        // holds the clear icon.
        drawableAccountRight = (accountEd != null ?
                accountEd.getCompoundDrawables() : new Drawable[0])[2];
        accountEd.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                // Emptying the text fires afterTextChanged with length 0, which hides the icon
                // while the field is focused.
                accountEd.setText("");
            }
        });
        accountEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (accountHasFocusF) {
                    // For example, typing one character into an empty focused field gives length
                    // 1, and the saved icon is put back.
                    setDrawableRightVisible((s.length() > 0), 0);
                }
            }
        });
        accountEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The flag is stored first so that later text changes use the current focus state.
                accountHasFocusF = hasFocus;

                if (hasFocus) {
                    // On gaining focus the icon shows only if text is already there; losing focus
                    // always hides it.
                    setDrawableRightVisible((accountEd.getText().length() > 0), 0);
                } else {
                    setDrawableRightVisible(false, 0);
                }
            }
        });

        // Same clear-icon wiring as the account field, for the SMS-login phone field, using sign
        // 1.
        phoneLoginEd = (XEditText) findViewById(R.id.ed_phone_login);
        drawablephoneLoginRight = (phoneLoginEd != null ?
                phoneLoginEd.getCompoundDrawables() : new Drawable[0])[2];
        phoneLoginEd.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                phoneLoginEd.setText("");
            }
        });
        phoneLoginEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneLoginHasFocusF) {
                    setDrawableRightVisible((s.length() > 0), 1);
                }
            }
        });
        phoneLoginEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneLoginHasFocusF = hasFocus;

                if (hasFocus) {
                    setDrawableRightVisible((phoneLoginEd.getText().length() > 0 ? true : false), 1);
                } else {
                    setDrawableRightVisible(false, 1);
                }
            }
        });

        loginWayTv = (TextView) findViewById(R.id.tv_login_way);
        loginWayTv.setOnClickListener(this);
        findPasswdTv = (TextView) findViewById(R.id.tv_find_passwd);
        findPasswdTv.setOnClickListener(this);

        Button loginBtn = (Button) findViewById(R.id.btn_login);
        loginBtn.setOnClickListener(this);
        Button regBtn = (Button) findViewById(R.id.btn_reg);
        regBtn.setOnClickListener(this);

        loginLayout = (LinearLayout) findViewById(R.id.linearLayout_login);
        commonLoginLayout = (LinearLayout) findViewById(R.id.linearLayout_common_login);
        smsVerifyLoginLayout = (LinearLayout) findViewById(R.id.linearLayout_sms_verify_login);
        regLayout = (LinearLayout) findViewById(R.id.linearLayout_reg);

        userAgreeTv = (TextView) findViewById(R.id.tv_user_agreement);
        String userAgree = "《一番街用户协议》";
        // Colors the whole agreement title, from 0 to its full length, pink.
        SpannableStringTextViewUtil.getInstance().addForeColorSpan(userAgreeTv, userAgree, 0,
                userAgree.length(), "#FF7198");
        userAgreeTv.setOnClickListener(this);

        getCodeLoginTv = (TextView) findViewById(R.id.tv_get_code_login);
        getCodeLoginTv.setOnClickListener(this);
        getCodeRegTv = (TextView) findViewById(R.id.tv_get_code_reg);
        getCodeRegTv.setOnClickListener(this);

        // Same clear-icon wiring for the registration phone field, using sign 2.
        phoneRegEd = (XEditText) findViewById(R.id.ed_phone_reg);
        drawablephoneRegRight = (phoneRegEd != null ?
                phoneRegEd.getCompoundDrawables() : new Drawable[0])[2];
        phoneRegEd.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                phoneRegEd.setText("");
            }
        });
        phoneRegEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneRegHasFocusF) {
                    setDrawableRightVisible((s.length() > 0), 2);
                }
            }
        });
        phoneRegEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneRegHasFocusF = hasFocus;

                if (hasFocus) {
                    setDrawableRightVisible((phoneRegEd.getText().length() > 0 ? true : false), 2);
                } else {
                    setDrawableRightVisible(false, 2);
                }
            }
        });
        codeRegEd = (EditText) findViewById(R.id.ed_code_reg);
        codeLoginEd = (EditText) findViewById(R.id.ed_code_login);

        inviteEd = (EditText) findViewById(R.id.ed_invite);
    }

    /**
     * Shows or hides one field's clear icon: sign 0 is the account field, 1 the SMS-login phone
     * field, 2 the registration phone field. The other three drawable slots are read back and
     * passed through unchanged. setCompoundDrawables reuses the bounds the saved drawable already
     * carries.
     */
    private void setDrawableRightVisible(boolean cond, int sign) {
        Drawable right = null;
        switch (sign) {
            case 0:
                if (cond) right = drawableAccountRight;
                else right = null;
                accountEd.setCompoundDrawables(accountEd.getCompoundDrawables()[0],
                        accountEd.getCompoundDrawables()[1],
                        right,
                        accountEd.getCompoundDrawables()[3]);
                break;
            case 1:
                if (cond) right = drawablephoneLoginRight;
                else right = null;
                phoneLoginEd.setCompoundDrawables(phoneLoginEd.getCompoundDrawables()[0],
                        phoneLoginEd.getCompoundDrawables()[1],
                        right,
                        phoneLoginEd.getCompoundDrawables()[3]);
                break;
            case 2:
                if (cond) right = drawablephoneRegRight;
                else right = null;
                phoneRegEd.setCompoundDrawables(phoneRegEd.getCompoundDrawables()[0],
                        phoneRegEd.getCompoundDrawables()[1],
                        right,
                        phoneRegEd.getCompoundDrawables()[3]);
                break;
            // Any other sign leaves every field untouched.
            default:
                break;
        }
    }

    //清除顶部标识
    private void cleanTopSign() {
        // Resets both tabs to the dimmed, partly transparent white and hides both panels; callers
        // then highlight and show exactly one.
        loginImg.setVisibility(View.INVISIBLE);
        regImg.setVisibility(View.INVISIBLE);
        loginTv.setTextColor(Color.parseColor("#88ffffff"));
        regTv.setTextColor(Color.parseColor("#88ffffff"));
        loginLayout.setVisibility(View.GONE);
        regLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped for every view before any case runs.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.img_back:
                // The sticky event reaches the "me" screen even if it registers later; RESULT_OK
                // is also returned to the caller.
                EventBus.getDefault().postSticky(new MeFragmentLoadEvent(true));
                this.setResult(RESULT_OK);
                finish();
                break;

            case R.id.tv_login:
                cleanTopSign();
                loginImg.setVisibility(View.VISIBLE);
                loginTv.setTextColor(Color.parseColor("#ffffff"));
                loginLayout.setVisibility(View.VISIBLE);
                // Stops a running countdown at its next check. The thread then restores the button
                // text and resets time to 60 and isContinue to true.
                isContinue = false;
                break;

            case R.id.tv_reg:
                cleanTopSign();
                regImg.setVisibility(View.VISIBLE);
                regTv.setTextColor(Color.parseColor("#ffffff"));
                regLayout.setVisibility(View.VISIBLE);
                isContinue = false;
                break;

            case R.id.tv_get_code_login:
                String mobile_phone_login = phoneLoginEd.getText().toString().trim();
                // The login code request sends send_type "2"; the registration request sends "1".
                String send_type_login = "2";
                if (TextUtils.isEmpty(mobile_phone_login)) {
                    ToastUtil.shortToast(this, "请输入手机号");
                    return;
                }

                if (!RegularExpressionUtil.isPhone(mobile_phone_login)) {
                    ToastUtil.shortToast(this, "手机号输入不正确");
                    return;
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("mobile_phone", mobile_phone_login);
                map.put("send_type", send_type_login);
                // The request is sent, then the countdown starts without waiting for the reply; a
                // failed reply ends the countdown early by setting time to 1.
                sendPhoneMessage(new Gson().toJson(map));
                countDown(getCodeLoginTv);
                // The countdown task is submitted just before these lines; they reset the shared
                // state so the new countdown runs from the full 60 seconds.
                isContinue = true;
                time = RETRY_INTERVAL;
                break;

            case R.id.btn_login:
                // mIsDefaultLogin picks the path: account plus password, or phone plus SMS code.
                if (mIsDefaultLogin) {
                    String login_name = accountEd.getText().toString().trim();
                    String password = passwdEd.getText().toString().trim();
                    if (TextUtils.isEmpty(login_name)) {
                        ToastUtil.shortToast(this, "请输入手机号");
                        return;
                    }

                    if (!RegularExpressionUtil.isPhone(login_name)) {
                        ToastUtil.shortToast(this, "手机号输入不正确");
                        return;
                    }

                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.shortToast(this, "请输入密码");
                        return;
                    }

                    // Both values are trimmed, so leading or trailing spaces in the password are
                    // not sent.
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("login_name", login_name);
                    map1.put("password", password);
                    login(new Gson().toJson(map1));
                } else {
                    String phone = phoneLoginEd.getText().toString().trim();
                    String sms_captcha = codeLoginEd.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.shortToast(this, "请输入手机号");
                        return;
                    }

                    if (!RegularExpressionUtil.isPhone(phone)) {
                        ToastUtil.shortToast(this, "手机号输入不正确");
                        return;
                    }

                    if (TextUtils.isEmpty(sms_captcha)) {
                        ToastUtil.shortToast(this,"请输入验证码");
                        return;
                    }
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("phone", phone);
                    map1.put("sms_captcha", sms_captcha);
                    loginBySms(new Gson().toJson(map1));
                }
                break;

            case R.id.tv_login_way:
                // Swaps panels and hides "find password" while SMS login is shown; the link text
                // names the mode the user can switch to.
                if (mIsDefaultLogin) {
                    commonLoginLayout.setVisibility(View.GONE);
                    smsVerifyLoginLayout.setVisibility(View.VISIBLE);
                    findPasswdTv.setVisibility(View.GONE);
                    loginWayTv.setText(getString(R.string.common_login));
                } else {
                    smsVerifyLoginLayout.setVisibility(View.GONE);
                    commonLoginLayout.setVisibility(View.VISIBLE);
                    findPasswdTv.setVisibility(View.VISIBLE);
                    loginWayTv.setText(getString(R.string.sms_verify_login));
                }
                mIsDefaultLogin = !mIsDefaultLogin;
                break;

            case R.id.tv_find_passwd:
                Intent intent = new Intent(LoginRegActivity.this, ForgetOneActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_get_code_reg:
                // Unlike the other phone reads, this value is not trimmed before it is checked and
                // sent.
                String mobile_phone_reg = phoneRegEd.getText().toString();
                String send_type_reg = "1";
                if (TextUtils.isEmpty(mobile_phone_reg)) {
                    ToastUtil.diyToast(this, "请输入手机号", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    return;
                }

                if (!RegularExpressionUtil.isPhone(mobile_phone_reg)) {
                    ToastUtil.diyToast(this, "手机号输入不正确", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    return;
                }
                HashMap<String, Object> map_reg = new HashMap<>();
                map_reg.put("mobile_phone", mobile_phone_reg);
                map_reg.put("send_type", send_type_reg);
                sendPhoneMessage(new Gson().toJson(map_reg));
                countDown(getCodeRegTv);
                isContinue = true;
                time = RETRY_INTERVAL;
                break;

            case R.id.btn_reg:
                String mobile_phone = phoneRegEd.getText().toString().trim();
                // The SMS code typed in codeRegEd is sent under the key phone_invite_code.
                String phone_invite_code = codeRegEd.getText().toString().trim();

                if (TextUtils.isEmpty(mobile_phone)) {
                    ToastUtil.shortToast(this, "请输入手机号");
                    return;
                }

                if (RegularExpressionUtil.isPhone(mobile_phone) == false) {
                    ToastUtil.shortToast(this,"手机号输入不正确");
                    return;
                }

                if (TextUtils.isEmpty(phone_invite_code)) {
                    ToastUtil.shortToast(this, "请输入短信验证码");
                    return;
                }

                // The inviter code is optional; an empty string is still sent.
                String inviter_code = inviteEd.getText().toString().trim();
                HashMap<String, Object> map_r = new HashMap<>();
                map_r.put("mobile_phone", mobile_phone);
                map_r.put("phone_invite_code", phone_invite_code);
                // source is always sent as "1".
                map_r.put("source", "1");
                map_r.put("inviter_code", inviter_code);
                register(new Gson().toJson(map_r));
                break;

            case R.id.tv_user_agreement:
                Intent intent_protocol = new Intent(this, ProtocolActivity.class);
                startActivity(intent_protocol);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the countdown on the given code button. The Thread is only a Runnable here: the pool
     * runs it and it is never started itself. Starting from time 60, the loop shows 59, 58 and so
     * on down to 0, about one per second, and then restores the button text.
     */
    private void countDown(final TextView textView) {
        Thread countThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isContinue) {
                        // Post-decrement trace: with time 2 the test 2 > 1 is true and time
                        // becomes 1; on the next pass 1 > 1 is false, time becomes 0, 0 is shown
                        // and the loop ends.
                        isContinue = time-- > 1 ? true : false;
                        final String unReceive = getResources().
                                getString(R.string.smssdk_receive_tip, time + "");
                        updateTvUnreceive(unReceive, textView);
                        Thread.sleep(1000);
                    }

                    // After the loop the button text is restored and the shared state is reset to
                    // 60 and true for the next request.
                    final String unReceive = getResources().getString(R.string.get_code);
                    updateTvUnreceive(unReceive, textView);
                    time = RETRY_INTERVAL;
                    isContinue = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Rebuilds the pool if it was never made or has been shut down, so execute does not fail.
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }

        mExecutorService.execute(countThread);
    }

    /**
     * Sets the text on the UI thread. Enabled state depends on time when the post runs: it is
     * disabled only for values 1 to 59, so it is enabled at 0 and again after the reset to 60.
     */
    private void updateTvUnreceive(final String unReceive, final TextView textView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(Html.fromHtml(unReceive));
                if (time < RETRY_INTERVAL && time > 0) {
                    textView.setEnabled(false);
                } else {
                    textView.setEnabled(true);
                }
            }
        });
    }

    //显示加载Dialog
    private void showDialog() {
        // The dialog is built once and reused; it cannot be cancelled by the user.
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.createCustomProgressDialog(this, false, null);
        }
        mProgressDialog.setMessage("");
        mProgressDialog.setProgress(true);
        mProgressDialog.show();
    }

    //关闭加载Dialog
    private void closeDialog() {
        // cancel is called only when the dialog exists and is showing, so this is safe to call
        // repeatedly from onStop and the callbacks.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    /**
     * Sends a password login. onStart shows the dialog when HttpMethods subscribes; onCompleted or
     * onError closes it. An empty body shows a login-failed toast, and any other body goes to
     * JSONAnalysisUserInfo.
     */
    private void login(String data) {
        if (NetworkUtil.isNetworkConnected(this)) {
            loginSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    closeDialog();
                }

                @Override
                public void onError(Throwable e) {
                    closeDialog();
                    ToastUtil.diyToast(LoginRegActivity.this, "出错" + e.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        JSONAnalysisUserInfo(s);
                    } else {
                        ToastUtil.shortToast(LoginRegActivity.this, "登录失败！");
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showDialog();
                }
            };

            HttpMethods.getInstance().login(loginSubscriber, data);
            // The subscriber is added only after HttpMethods has subscribed it.
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(loginSubscriber);
        } else {
            // Without a network connection no request is made and no dialog appears.
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * SMS-code login, handled the same way as login, except an empty body is ignored without a
     * message.
     */
    private void loginBySms(String data) {
        if (NetworkUtil.isNetworkConnected(this)) {
            loginBySmsSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    closeDialog();
                }

                @Override
                public void onError(Throwable e) {
                    closeDialog();
                    ToastUtil.diyToast(LoginRegActivity.this, "出错" + e.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        JSONAnalysisUserInfo(s);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showDialog();
                }
            };

            HttpMethods.getInstance().loginBySms(loginBySmsSubscriber, data);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(loginBySmsSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * Handles login and registration replies. On status "success" it reads the user fields from
     * the object under "repsoneContent" into the static ConstantUtil fields. If user_id is
     * non-empty and not the text "null", it stores the user in SQLite, broadcasts the reload
     * events and closes the screen. Any other status shows the server's longMessage.
     */
    private void JSONAnalysisUserInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                JSONObject content = jsonObject.optJSONObject("repsoneContent");
                ConstantUtil.app_token = content.optString("app_token");
                ConstantUtil.user_id = content.optString("user_id");
                ConstantUtil.user_name = content.optString("user_name");
                if (!TextUtils.isEmpty(ConstantUtil.user_id) &&
                        !"null".equals(ConstantUtil.user_id)) {
                    SQLiteDao sqLiteDao = new SQLiteDaoImpl(this);
                    sqLiteDao.insertUserOne(
                            new User(ConstantUtil.app_token,
                                    ConstantUtil.user_id,
                                    ConstantUtil.user_name));
                    // Sticky posts stay available to screens that register after this activity
                    // finishes, so the main, cart and "me" screens reload the signed-in user.
                    EventBus.getDefault().postSticky(new MainLoadEvent(true));
                    EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                    EventBus.getDefault().postSticky(new MeFragmentLoadEvent(true));
                    this.setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.diyToast(this, "获取数据失败", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }
            } else {
                String longMessage = jsonObject.optString("longMessage");
                ToastUtil.diyToast(this, longMessage, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; the screen stays open and no toast is shown.
            Log.d("jsonException", e.getMessage());
        }
    }

    //发送短信
    private void sendPhoneMessage(String data) {
        if (NetworkUtil.isNetworkConnected(this)) {
            sendPhoneMessageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    time = 1;
                    ToastUtil.diyToast(LoginRegActivity.this, "出错" + e.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                ToastUtil.diyToast(LoginRegActivity.this, "验证码已成功发送", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                            } else {
                                time = 1;
                                String longMessage = jsonObject.optString("longMessage");
                                ToastUtil.diyToast(LoginRegActivity.this, longMessage, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            HttpMethods.getInstance().sendPhoneMessage(sendPhoneMessageSubscriber, data);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(sendPhoneMessageSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    //注册
    private void register(String data) {
        // Registers through the same subscriber pattern as login; a successful reply goes to
        // JSONAnalysisUserInfo, which signs the new user in.
        if (NetworkUtil.isNetworkConnected(this)) {
            registerSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // onNext finishes the activity only for a successful registration; a refused
                    // one keeps the form open for another try.
                    if (isFinishing()) {
                        EventBus.getDefault().postSticky(new SwitchMainFragmentEvent(true));
                    }
                    closeDialog();
                }

                @Override
                public void onError(Throwable e) {
                    closeDialog();
                    ToastUtil.diyToast(LoginRegActivity.this, "出错" + e.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        JSONAnalysisUserInfo(s);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showDialog();
                }
            };

            HttpMethods.getInstance().register(registerSubscriber, data);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(registerSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    //密码 Drawable Right 点击事件
    private class DrawableRightClickListener implements XEditText.DrawableRightListener {
        @Override
        public void onDrawableRightClick(View view) {
            if (!mIsShow) {
                // While the password is visible, the eye icon is shown closed; masking again
                // restores the open-eye icon.
                passwdEd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_close_eye, 0);
                passwdEd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwdEd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_open_eye, 0);
                // The masked state needs TYPE_CLASS_TEXT combined with the password variation.
                passwdEd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }

            mIsShow = !mIsShow;
            if (passwdEd != null) {
                // Puts the cursor back at the end of the text after the input type change.
                passwdEd.setSelection(passwdEd.length());
            }
        }
    }
}
