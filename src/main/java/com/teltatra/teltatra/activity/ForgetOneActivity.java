/*
 * Resets a forgotten password in two steps. Tapping get code checks the phone number, asks the
 * server to send an SMS code and starts a 60-second countdown that disables the button; if the
 * send fails, the countdown ends early. Submitting checks the phone, the code and a 6 to 16
 * character password, then calls resetPassword with the phone alone. Only when that reply reports
 * success is updatePasswd called with the phone, code and password, and the progress dialog stays
 * up across both calls. Each subscriber is kept in a field so onStop can cancel it, while
 * mSubscription and the countdown are cleared in onDestroy.
 */
package com.teltatra.teltatra.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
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
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Title: ForgetOneActivity
 * --------------------------------------------------------------
 * Description: 忘记密码--手机号、短信验证码、新密码
 * 下一步：resetPassword 校验手机号；通过后 updatePasswd 重置密码
 * --------------------------------------------------------------
 */
public class ForgetOneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * In seconds. The countdown runs for RETRY_INTERVAL * 1000 ms and ticks once a second.
     */
    private final int RETRY_INTERVAL = 60;         //重发间隔时间（秒）
    private EditText phoneEd, codeEd, passwdEd;
    private TextView getCodeTv;
    private CountDownTimer countDownTimer;
    private ProDialog mProDialog;
    /**
     * Each field holds the latest request of its kind so onStop can unsubscribe it.
     */
    private Subscriber<String> sendPhoneMessageSubscriber, resetPasswordSubscriber, updatePasswdSubscriber;
    private CompositeSubscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_one);
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeDialog();
        if (sendPhoneMessageSubscriber != null)
            sendPhoneMessageSubscriber.unsubscribe();
        if (resetPasswordSubscriber != null)
            resetPasswordSubscriber.unsubscribe();
        if (updatePasswdSubscriber != null)
            updatePasswdSubscriber.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null)
            mSubscription.unsubscribe();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setOnClickListener(this);
        phoneEd = (EditText) findViewById(R.id.ed_phone);
        codeEd = (EditText) findViewById(R.id.ed_code);
        passwdEd = (EditText) findViewById(R.id.ed_passwd);
        getCodeTv = (TextView) findViewById(R.id.tv_get_code);
        getCodeTv.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick())
            return;
        // Read before the switch because both the get-code branch and the submit branch need it.
        String phone = phoneEd.getText().toString().trim();
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_get_code:
                if (!checkPhone(phone))
                    return;
                Map<String, String> map = new HashMap<>();
                map.put("mobile_phone", phone);
                map.put("send_type", "3");
                // sendPhoneMessage checks the network itself; the same check is repeated here so
                // the countdown starts only when a request was actually sent.
                sendPhoneMessage(new Gson().toJson(map));
                if (!NetworkUtil.isNetworkConnected(this))
                    return;
                countDown();
                break;
            case R.id.btn_submit:
                if (!checkPhone(phone))
                    return;
                String code = codeEd.getText().toString().trim();
                String passwd = passwdEd.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.diyToast(this, "请输入短信验证码", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(passwd)) {
                    ToastUtil.diyToast(this, "请输入新密码", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (passwd.length() < 6 || passwd.length() > 16) {
                    ToastUtil.diyToast(this, "请输入6~16位新密码", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else {
                    resetPassword(phone, code, passwd);
                }
                break;
        }
    }

    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.diyToast(this, "请输入手机号", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
            return false;
        }
        if (!RegularExpressionUtil.isPhone(phone)) {
            ToastUtil.diyToast(this, "手机号格式不正确", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
            return false;
        }
        return true;
    }

    /**
     * 获取验证码按钮倒计时，期间不可点击
     */
    private void countDown() {
        getCodeTv.setEnabled(false);
        // Runs for 60000 ms with a tick every 1000 ms; onTick shows millisUntilFinished / 1000, so
        // 59998 ms left shows 59. The button stays disabled until onFinish, so a second timer is
        // not started by tapping the button.
        countDownTimer = new CountDownTimer(RETRY_INTERVAL * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeTv.setText(getString(R.string.smssdk_receive_tip, "" + (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                getCodeTv.setText(getString(R.string.get_code));
                getCodeTv.setEnabled(true);
            }
        }.start();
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
                // 发送失败时结束倒计时，允许重新获取
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
                ToastUtil.shortToast(ForgetOneActivity.this, "出错" + e.getMessage());
            }

            @Override
            public void onNext(String s) {
                // An empty reply gives no feedback, and a status other than success shows the
                // server's longMessage.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if ("success".equals(jsonObject.optString("status"))) {
                            ToastUtil.diyToast(ForgetOneActivity.this, "验证码已成功发送", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        } else {
                            ToastUtil.diyToast(ForgetOneActivity.this, jsonObject.optString("longMessage"), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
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
     * 忘记密码 下一步：校验手机号，成功后重置密码
     */
    private void resetPassword(final String phone, final String code, final String passwd) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
            return;
        }
        showDialog();
        resetPasswordSubscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                ToastUtil.shortToast(ForgetOneActivity.this, "出错" + e.getMessage());
            }

            @Override
            public void onNext(String s) {
                // The dialog stays open into updatePasswd, which closes it when its own request
                // ends.
                if (isSuccess(s)) {
                    updatePasswd(phone, code, passwd);
                } else {
                    // isSuccess has already shown a toast with the reason.
                    closeDialog();
                }
            }
        };
        // Only the phone goes to this first step; the code and password wait in the closure until
        // updatePasswd runs.
        HttpMethods.getInstance().resetPassword(resetPasswordSubscriber, phone);
        if (mSubscription == null)
            mSubscription = new CompositeSubscription();
        mSubscription.add(resetPasswordSubscriber);
    }

    /**
     * 忘记密码 重置密码
     */
    private void updatePasswd(String phone, String code, String passwd) {
        // There is no network check here because this runs only from resetPassword's onNext, right
        // after a reply has arrived.
        updatePasswdSubscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                ToastUtil.shortToast(ForgetOneActivity.this, "出错" + e.getMessage());
            }

            @Override
            public void onNext(String s) {
                // On failure isSuccess shows the reason and the screen stays open; onCompleted
                // closes the dialog in both cases.
                if (isSuccess(s)) {
                    ToastUtil.diyToast(ForgetOneActivity.this, "密码重置成功，请重新登录", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().updatePasswd(updatePasswdSubscriber, phone, code, passwd);
        // Relies on mSubscription having been created by an earlier request on this screen.
        mSubscription.add(updatePasswdSubscriber);
    }

    /**
     * status 为 success 返回 true，否则提示 longMessage
     */
    private boolean isSuccess(String s) {
        // An empty reply, a status other than success and unparsable JSON each show their own
        // toast and return false, so callers need no message of their own.
        if (TextUtils.isEmpty(s)) {
            ToastUtil.shortToast(this, "没获取到任何数据，请稍后重试");
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            if ("success".equals(jsonObject.optString("status")))
                return true;
            ToastUtil.diyToast(this, jsonObject.optString("longMessage"), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        } catch (JSONException e) {
            ToastUtil.shortToast(this, "数据解析异常");
        }
        return false;
    }
}
