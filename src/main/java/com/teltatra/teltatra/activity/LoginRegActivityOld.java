/*
 * Runs a screen with a login tab and a registration tab. onClick checks the phone, password or SMS
 * code fields, packs them into a JSON string with Gson, and passes it to login, loginBySms,
 * register or sendPhoneMessage. Each of these builds an RxJava Subscriber, hands it to HttpMethods
 * and tracks it in mSubscription. Successful login or registration responses go through
 * JSONAnalysisUserInfo, which stores the token, id and name in ConstantUtil and SQLite, posts
 * sticky EventBus events and finishes the screen. Asking for an SMS code also starts a countdown
 * task on mExecutorService that rewrites the code button every second through the UI thread; the
 * fields time and isContinue are shared by the click handler, that thread and the SMS subscriber.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.RegularExpressionUtil;
import cc.ibooker.zmalllib.zdialog.ProDialog;
import cc.ibooker.zmalllib.zedittext.ClearEditText;
import cc.ibooker.zmalllib.zedittext.PasswdEditText;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.User;
import com.teltatra.teltatra.event.MainLoadEvent;
import com.teltatra.teltatra.event.MeFragmentLoadEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.event.SwitchMainFragmentEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.sqlite.SQLiteDaoImpl;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the click listener for every interactive view, so all user actions are routed through
 * the single switch in onClick.
 */
public class LoginRegActivityOld extends BaseActivity implements View.OnClickListener {
    /**
     * Marker under each tab; cleanTopSign hides both, then the clicked tab shows its own, so at
     * most one is visible after a tab click.
     */
    private ImageView loginImg, regImg;        //这两个是三角标志
    //--------------------------------------------
    private CompositeSubscription mSubscription;//存放所有订阅管理器
    /**
     * Each field holds only the most recent subscriber of its kind, because every request replaces
     * it; onStop therefore cancels only the latest ones, while earlier ones stay in mSubscription
     * until onDestroy.
     */
    private Subscriber<String> loginSubscriber, registerSubscriber, sendPhoneMessageSubscriber,
            loginBySmsSubscriber;    //登录注册订阅事件
    //--------------------------------------------
    private ProDialog mProDialog;  //加载动画

    //1.登录注册导航相关
    private TextView loginTv, regTv;  //着两个文本要进行设置
    private LinearLayout loginLayout, regLayout;    //这两个LinearLayout是总的

    //2.登录相关
    private ClearEditText accountEd;  //登录账号输入
    private PasswdEditText passwdEd;  //密码输入
    private TextView findPasswdTv;    //找回密码
    private TextView loginWayTv;  //登录方式
    private LinearLayout commonLoginLayout, smsVerifyLoginLayout;   //用以登录方式切换
    private ClearEditText phoneLoginEd;     //短信验证登录电话输入
    private EditText codeLoginEd;       //短信验证登录验证码
    private TextView getCodeLoginTv;    //短信验证登录获取验证码按钮

    //3.注册相关
    private ClearEditText phoneRegEd;   //手机号输入框
    private EditText codeRegEd;     //验证码输入框
    private EditText inviteEd;  //邀请码输入框
    private TextView getCodeRegTv, userAgreeTv;

    /**
     * True shows the account/password form and false the SMS form; tv_login_way flips it, and
     * btn_login reads it to choose which fields to check and which request to send.
     */
    private boolean mIsDefaultLogin = true;  //默认的是登录方式为帐号密码登录

    //耗时操作
    private final int RETRY_INTERVAL = 60; //最大重新请求时间间隔
    /**
     * Seconds left in the code countdown, counted down by the countdown thread and reset to
     * RETRY_INTERVAL when it ends and after each code click; sendPhoneMessage forces it to 1 on
     * failure so the loop stops at its next tick.
     */
    private int time = RETRY_INTERVAL;
    /**
     * Loop condition of the countdown thread; setting it false, as the tab clicks do, ends the
     * loop after the current one-second sleep.
     */
    private boolean isContinue = true;

    /**
     * A cached pool gives each countdown task its own thread; countDown builds a new pool if this
     * one was shut down.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();//根据需要创建新线程的线程池

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_reg);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics are opened here under the same page name that onPause closes, so the two
        // calls stay paired.
        MobclickAgent.onPageStart("LoginRegActivity"); //统计页面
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
        // Runs when the screen is hidden: closes the dialog and unsubscribes the latest
        // subscribers, so their callbacks stop firing and cannot show toasts or finish the screen.
        closeDialog();              //关闭加载动画
        //取消订阅
        if (loginSubscriber != null) loginSubscriber.unsubscribe();
        if (sendPhoneMessageSubscriber != null) sendPhoneMessageSubscriber.unsubscribe();
        if (registerSubscriber != null) registerSubscriber.unsubscribe();
        if (loginBySmsSubscriber != null) loginBySmsSubscriber.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) mSubscription.unsubscribe();
        // shutdownNow interrupts a running countdown; the sleep then throws, and the countdown's
        // catch block only prints the trace.
        if (mExecutorService != null) mExecutorService.shutdownNow();
    }

    /**
     * 初始化控件，并添加监听器
     */
    private void initView() {
        //返回
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
        //导航字
        loginImg = (ImageView) findViewById(R.id.img_triangle_login);
        regImg = (ImageView) findViewById(R.id.img_triangle_reg);

        loginTv = (TextView) findViewById(R.id.tv_login);
        loginTv.setOnClickListener(this);
        regTv = (TextView) findViewById(R.id.tv_reg);
        regTv.setOnClickListener(this);

        //1.登录相关
        accountEd = (ClearEditText) findViewById(R.id.ed_account);      //账号输入，这里要用自定义的清空文本按钮
        passwdEd = (PasswdEditText) findViewById(R.id.ed_passwd);   //密码输入，这里要用自定义的密码输入切换

        phoneLoginEd = (ClearEditText) findViewById(R.id.ed_phone_login);
        loginWayTv = (TextView) findViewById(R.id.tv_login_way);
        loginWayTv.setOnClickListener(this);
        findPasswdTv = (TextView) findViewById(R.id.tv_find_passwd);
        findPasswdTv.setOnClickListener(this);

        ((Button) findViewById(R.id.btn_login)).setOnClickListener(this);
        //导航父布局
        loginLayout = (LinearLayout) findViewById(R.id.linearLayout_login);     //登录
        commonLoginLayout = (LinearLayout) findViewById(R.id.linearLayout_common_login);  //常规登录
        smsVerifyLoginLayout = (LinearLayout) findViewById(R.id.linearLayout_sms_verify_login);   //短信登录
        //2.注册相关
        regLayout = (LinearLayout) findViewById(R.id.linearLayout_reg);     //注册
        userAgreeTv = (TextView) findViewById(R.id.tv_user_agreement);
        // Colors the agreement title across its whole length, from index 0 to the string's length,
        // with the given hex color.
        SpannableStringTextViewUtil.addForeColorSpan(userAgreeTv,
                "《一番街用户协议》", 0,
                "《一番街用户协议》".length(), "#FF7198");
        userAgreeTv.setOnClickListener(this);      //查看用户协议

        //获取验证码
        getCodeLoginTv = (TextView) findViewById(R.id.tv_get_code_login);
        getCodeLoginTv.setOnClickListener(this);
        getCodeRegTv = (TextView) findViewById(R.id.tv_get_code_reg);
        getCodeRegTv.setOnClickListener(this);
        //输入框
        phoneRegEd = (ClearEditText) findViewById(R.id.ed_phone_reg);
        codeRegEd = (EditText) findViewById(R.id.ed_code_reg);
        codeLoginEd = (EditText) findViewById(R.id.ed_code_login);
        //最下方的去登录注册
        ((Button) findViewById(R.id.btn_reg)).setOnClickListener(this);
        //  邀请码
        inviteEd = (EditText) findViewById(R.id.ed_invite);
    }


    /**
     * 清除登录和注册的Img和已经显示了的状态
     */
    private void cleanTopSign() {
        // Puts both tabs back in the unselected state: markers hidden, titles in white with 0x88
        // alpha, and both forms GONE. Each tab click then restyles only its own tab.
        loginImg.setVisibility(View.INVISIBLE);
        regImg.setVisibility(View.INVISIBLE);

        loginTv.setTextColor(Color.parseColor("#88ffffff"));
        regTv.setTextColor(Color.parseColor("#88ffffff"));

        loginLayout.setVisibility(View.GONE);
        regLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Returns before the switch whenever ClickUtils.isFastClick reports true, so such a click
        // does nothing.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_login:    //登录
                // Account/password mode reads accountEd and passwdEd and calls login; SMS mode
                // reads phoneLoginEd and codeLoginEd and calls loginBySms.
                if (mIsDefaultLogin) {
                    //正则表达式验证
                    String account = accountEd.getText().toString().trim();
                    String passwd = passwdEd.getText().toString().trim();
                    // Checks run in order: empty account, phone format, then empty password. The
                    // first failure shows a toast and breaks out of the switch without sending
                    // anything.
                    if (TextUtils.isEmpty(account)) {
                        ToastUtil.shortToast(this, "请输入手机号");
                        break;
                    }
                    if (!RegularExpressionUtil.isPhone(account)) {
                        ToastUtil.shortToast(this, "手机号输入不正确");
                        break;
                    }
                    if (TextUtils.isEmpty(passwd)) {
                        ToastUtil.shortToast(this, "请输入密码");
                        break;
                    }
                    //0.封装GSON视图页面传值参数
                    HashMap<String, String> valuesLogin = new HashMap<>();
                    valuesLogin.put("login_name", account);
                    valuesLogin.put("password", passwd);
                    valuesLogin.put("inviter_code", "");

                    Gson gson = new Gson();
                    //1.开始请求网络
                    login(gson.toJson(valuesLogin));
                } else {
                    //正则表达式验证
                    String phone = phoneLoginEd.getText().toString().trim();
                    String code = codeLoginEd.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.shortToast(this, "请输入手机号");
                        break;
                    }
                    if (!RegularExpressionUtil.isPhone(phone)) {
                        ToastUtil.shortToast(this, "手机号输入不正确");
                        break;
                    }
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.shortToast(this, "请输入验证码");
                        break;
                    }
                    //0.封装GSON视图页面传值参数
                    HashMap<String, String> valuesLogin = new HashMap<>();
                    // SMS login sends the phone under "phone" and the code under "sms_captcha",
                    // with an empty inviter_code.
                    valuesLogin.put("phone", phone);
                    valuesLogin.put("sms_captcha", code);
                    valuesLogin.put("inviter_code", "");

                    Gson gson = new Gson();
                    //1.开始请求网络
                    loginBySms(gson.toJson(valuesLogin));
                }
                break;
            case R.id.btn_reg:      //注册
                String regPhone = phoneRegEd.getText().toString().trim();
                String regCode = codeRegEd.getText().toString().trim();
                //正则表达式验证
                if (TextUtils.isEmpty(regPhone)) {
                    ToastUtil.shortToast(this, "请输入手机号");
                    break;
                }
                //正则表达式校验手机正确性
                if (!RegularExpressionUtil.isPhone(regPhone)) {
                    ToastUtil.shortToast(this, "手机号输入不正确");
                    break;
                }
                if (TextUtils.isEmpty(regCode)) {
                    ToastUtil.shortToast(this, "请输入短信验证码");
                    break;
                }
                // The invite code is not validated; an empty field is sent as an empty
                // inviter_code.
                String inviteCode = inviteEd.getText().toString().trim();
                //0.封装GSON视图页面传值对象
                HashMap<String, String> valuesReg = new HashMap<>();
                valuesReg.put("mobile_phone", regPhone);
                valuesReg.put("phone_invite_code", regCode);
                valuesReg.put("source", "1");
                valuesReg.put("inviter_code", inviteCode);

                Gson gson = new Gson();
                //1.开始请求注册的网络
                register(gson.toJson(valuesReg));
                break;
            case R.id.img_back:         //返回
                // Going back also posts a sticky MeFragmentLoadEvent and sets RESULT_OK, even when
                // nobody logged in.
                EventBus.getDefault().postSticky(new MeFragmentLoadEvent(true));
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.tv_find_passwd:       //忘记密码
                startActivity(new Intent(this, ForgetOneActivity.class));
                break;
            case R.id.tv_get_code_login:        //登录发送验证码
                String phone = phoneLoginEd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.shortToast(this, "请输入手机号");
                    break;
                }
                //正则表达式校验手机正确性
                if (!RegularExpressionUtil.isPhone(phone)) {
                    ToastUtil.shortToast(this, "手机号输入不正确");
                    break;
                }
                //0.封装GSON视图页面传值对象
                HashMap<String, String> valuesTwo = new HashMap<>();
                valuesTwo.put("mobile_phone", phone);
                valuesTwo.put("send_type", "2");

                //请求发送验证码
                sendPhoneMessage(new Gson().toJson(valuesTwo));

                // The flag and counter are reset right after the task is queued, so the new loop
                // starts at RETRY_INTERVAL with isContinue true, even if a tab switch had just
                // cleared it.
                countDown(getCodeLoginTv);
                isContinue = true;
                time = RETRY_INTERVAL;
                break;
            case R.id.tv_get_code_reg:        //注册发送验证码
                String registerPhone = phoneRegEd.getText().toString();
                if (TextUtils.isEmpty(registerPhone)) {
                    ToastUtil.diyToast(this, "请输入手机号", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    break;
                }
                //正则表达式校验手机正确性
                if (!RegularExpressionUtil.isPhone(registerPhone)) {
                    ToastUtil.diyToast(this, "手机号输入不正确", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    break;
                }
                //0.封装GSON视图页面传值对象
                HashMap<String, String> values = new HashMap<>();
                values.put("mobile_phone", registerPhone);
                values.put("send_type", "1");

                //开始获取手机验证码数据
                sendPhoneMessage(new Gson().toJson(values));
                countDown(getCodeRegTv);
                isContinue = true;
                time = RETRY_INTERVAL;
                break;
            case R.id.tv_login:         //登录导航
                cleanTopSign();
                loginImg.setVisibility(View.VISIBLE);
                loginTv.setTextColor(Color.parseColor("#ffffff"));
                loginLayout.setVisibility(View.VISIBLE);
                // Clearing the flag ends a running countdown; its thread then restores the
                // get-code text and resets time and isContinue itself.
                isContinue = false;
                break;
            case R.id.tv_login_way:     //登录方式切换
                if (mIsDefaultLogin) {
                    commonLoginLayout.setVisibility(View.GONE);
                    smsVerifyLoginLayout.setVisibility(View.VISIBLE);
                    findPasswdTv.setVisibility(View.GONE);  //找回密码隐藏
                    loginWayTv.setText(getString(R.string.common_login));
                } else {
                    smsVerifyLoginLayout.setVisibility(View.GONE);
                    commonLoginLayout.setVisibility(View.VISIBLE);
                    findPasswdTv.setVisibility(View.VISIBLE);   //找回密码显示
                    loginWayTv.setText(getString(R.string.sms_verify_login));
                }
                // The flag is flipped only after the views are updated, so the branch above acts
                // on the mode that was showing before the click.
                mIsDefaultLogin = !mIsDefaultLogin;
                break;
            case R.id.tv_reg:           //注册导航
                cleanTopSign();
                regImg.setVisibility(View.VISIBLE);
                regTv.setTextColor(Color.parseColor("#ffffff"));
                regLayout.setVisibility(View.VISIBLE);
                isContinue = false;//停止获取验证码
                break;
            case R.id.tv_user_agreement:    //用户协议
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码成功后 60倒计时再次发送
     * 这个是计算并格式化显示剩余时间
     *
     * @param textView 正在显示时间的文本
     */
    private void countDown(final TextView textView) {
        // The Thread object is only used as a Runnable; the executor calls its run method on a
        // pool thread and never starts the Thread itself.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //这个地进行重新获取剩余时间的原理是，另起一个线程，当按下这个上一个线程停止
                    //在显示重新获取时间倒数的时候不可被点击
                    while (isContinue) {
                        // Post-decrement trace: with time 60 the test 60 > 1 passes and time
                        // becomes 59, so 59 is shown. When time is 1, 1 > 1 fails, time becomes 0,
                        // 0 is shown and the loop exits after one more sleep. Values 59 down to 0
                        // take about 60 seconds.
                        if (time-- > 1) {
                            isContinue = true;
                        } else {
                            isContinue = false;
                        }
                        // The tip string is formatted with the seconds left, and updateTvUnreceive
                        // renders it as HTML.
                        String fullTime = getResources().getString(R.string.smssdk_receive_tip, ("" + time));
                        updateTvUnreceive(fullTime, textView);
                        Thread.sleep(1000);
                    }
                    // After the loop, the button shows the get-code text again, and the shared
                    // counter and flag are reset so the next click starts from a full interval.
                    String getCode = getResources().getString(R.string.get_code);
                    updateTvUnreceive(getCode, textView);
                    time = RETRY_INTERVAL;
                    isContinue = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // onDestroy shuts the pool down, so a new one is built here when needed rather than
        // submitting to a terminated pool.
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(thread);
    }

    /**
     * 为textView设置显示的文字，和可否点击
     *
     * @param unReceive 需要显示的文字
     * @param textView  要更新的文本
     */
    private void updateTvUnreceive(final String unReceive, final TextView textView) {
        // Views may only be touched on the main thread, so each update from the countdown thread
        // is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(Html.fromHtml(unReceive));
                // Enabled state is taken from time when the runnable runs: the button is disabled
                // for 1 to 59 and enabled at 0 or RETRY_INTERVAL. The final 0 tick and the
                // restored get-code text therefore leave it clickable.
                if (time < RETRY_INTERVAL && time > 0) {
                    textView.setEnabled(false);
                } else {
                    textView.setEnabled(true);
                }
            }
        });
    }

    /**
     * 显示动画对话框
     */
    private void showDialog() {
        // The dialog is created once and reused; later calls only show it again.
        if (mProDialog == null)
            mProDialog = new ProDialog(this);

        mProDialog.setProgressBar(true)       //设置是否显示进度条
                .showProDialog();
    }

    /**
     * 关闭动画对话框
     */
    private void closeDialog() {
        if (mProDialog != null)
            mProDialog.closeProDialog();
    }

    /**
     * login登录数据交互
     */
    private void login(String json) {
        // With no network, only a toast is shown; no subscriber is created, so onStop and
        // onDestroy have nothing new to cancel.
        if (NetworkUtil.isNetworkConnected(this)) {
            // onStart shows the loading dialog when the subscription begins, and both onCompleted
            // and onError close it, so it closes on either outcome.
            loginSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    closeDialog();
                }

                @Override
                public void onError(Throwable e) {
                    closeDialog();
                    ToastUtil.diyToast(LoginRegActivityOld.this, "出错" + e.getMessage(), Toast.LENGTH_SHORT, 0,
                            Gravity.CENTER, 0);
                }

                @Override
                public void onNext(String result) {
                    // An empty response body shows a login-failed toast; a non-empty one is parsed
                    // and may finish the screen.
                    if (!TextUtils.isEmpty(result)) {
                        JSONAnalysisUserInfo(result);
                    } else {
                        ToastUtil.shortToast(LoginRegActivityOld.this, "登录失败！");
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showDialog();   //加载对话框
                }
            };

            // HttpMethods receives the subscriber and delivers the response to it; adding it to
            // the composite lets onDestroy cancel it even after the field has been replaced.
            HttpMethods.getInstance().login(loginSubscriber, json);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(loginSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * 短信验证码登录数据交互
     */
    private void loginBySms(String json) {
        if (NetworkUtil.isNetworkConnected(this)) {
            loginBySmsSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    closeDialog();
                }

                @Override
                public void onError(Throwable e) {
                    closeDialog();
                    ToastUtil.diyToast(LoginRegActivityOld.this, "出错" + e.getMessage(), Toast.LENGTH_SHORT, 0,
                            Gravity.CENTER, 0);
                }

                @Override
                public void onNext(String result) {
                    // Unlike password login, an empty response here is ignored without a toast.
                    if (!TextUtils.isEmpty(result)) {
                        JSONAnalysisUserInfo(result);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showDialog();   //加载对话框
                }
            };

            HttpMethods.getInstance().loginBySms(loginBySmsSubscriber, json);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(loginBySmsSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * 对传递过来的json进行解释，并存入ConstantUtil对象中
     *
     * @param json 服务器返回的用户数据
     */
    private void JSONAnalysisUserInfo(String json) {
        try {
            // Expected shape: status "success" with repsoneContent holding app_token, user_id and
            // user_name; otherwise longMessage carries the text shown to the user.
            JSONObject jsonObject = new JSONObject(json);
            //返回登录成功后的数据
            if ("success".equals(jsonObject.optString("status"))) {
                final JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
                ConstantUtil.app_token = jsonObject1.optString("app_token");
                ConstantUtil.user_id = jsonObject1.optString("user_id");
                ConstantUtil.user_name = jsonObject1.optString("user_name");

                //判断是否获取到数据，仅仅是防止数据库添加出现空指针异常
                if (!TextUtils.isEmpty(ConstantUtil.user_id) && !"null".equals(ConstantUtil.user_id)) {
                    //重点，将我们需要的内容放入到数据库中，即存本地
                    SQLiteDaoImpl impl = new SQLiteDaoImpl(this);
                    impl.insertUserOne(new User(ConstantUtil.app_token, ConstantUtil.user_id, ConstantUtil.user_name));

                    // Sticky events stay on the bus, so main, cart and profile screens see them
                    // when they next subscribe and can reload for the new user. The screen then
                    // returns RESULT_OK and closes.
                    EventBus.getDefault().postSticky(new MainLoadEvent(true));
                    EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                    EventBus.getDefault().postSticky(new MeFragmentLoadEvent(true));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtil.diyToast(this, "获取数据失败", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }
            } else {
                // When the status is not success, the server's longMessage is shown as a centered
                // toast.
                ToastUtil.diyToast(this, jsonObject.optString("longMessage"), Toast.LENGTH_SHORT, 0,
                        Gravity.CENTER, 0);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged: no toast appears and the screen stays open.
            Log.d("jsonException", e.getMessage());
        }
    }

    /**
     * 获取手机验证码
     *
     * @param values 请求参数json
     */
    private void sendPhoneMessage(String values) {
        if (NetworkUtil.isNetworkConnected(this)) {
            sendPhoneMessageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Setting time to 1 makes the countdown end at its next tick and enable the
                    // button again, so the user can retry after a failed send.
                    time = 1;
                    ToastUtil.diyToast(LoginRegActivityOld.this, "出错" + e.getMessage(), Toast.LENGTH_SHORT, 0,
                            Gravity.CENTER, 0);
                }

                @Override
                public void onNext(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if ("success".equals(jsonObject.optString("status"))) {
                                ToastUtil.diyToast(LoginRegActivityOld.this, "验证码已成功发送", Toast.LENGTH_SHORT,
                                        0, Gravity.CENTER, 0);
                            } else {
                                // A reply without success status stops the countdown the same way
                                // as a transport error and shows the server's message.
                                time = 1;
                                String message = jsonObject.optString("longMessage");
                                ToastUtil.diyToast(LoginRegActivityOld.this, message, Toast.LENGTH_SHORT,
                                        0, Gravity.CENTER, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            HttpMethods.getInstance().sendPhoneMessage(sendPhoneMessageSubscriber, values);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(sendPhoneMessageSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * @param json 注册数据
     */
    private void register(String json) {
        if (NetworkUtil.isNetworkConnected(this)) {
            registerSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    //注册成功时onNext已关闭页面，通知切换主页面
                    if (isFinishing()) {
                        EventBus.getDefault().postSticky(new SwitchMainFragmentEvent(true));
                    }
                    closeDialog();
                }

                @Override
                public void onError(Throwable e) {
                    closeDialog();
                    ToastUtil.diyToast(LoginRegActivityOld.this, "出错" + e.getMessage(), Toast.LENGTH_SHORT, 0,
                            Gravity.CENTER, 0);
                }

                @Override
                public void onNext(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        JSONAnalysisUserInfo(result);

                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showDialog();
                }
            };

            // Registration uses the same track-and-cancel pattern as login; its dialog opens in
            // onStart and closes in onCompleted or onError.
            HttpMethods.getInstance().register(registerSubscriber, json);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(registerSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }
}
