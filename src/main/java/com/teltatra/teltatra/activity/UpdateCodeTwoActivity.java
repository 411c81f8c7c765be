/*
 * Takes a new login password for the number passed in by the previous screen and sends it to the
 * server. The password is trimmed and must be 6 to 16 characters long before updatePasswd runs.
 * The subscriber shows the loading dialog when the request starts and closes it when the request
 * completes or fails. On a "success" status the screen sets RESULT_OK and finishes, which makes
 * the calling code-verification screen finish too.
 */
package com.teltatra.teltatra.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;
import cc.ibooker.zmalllib.zedittext.PasswdEditText;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Title: UpdateCodeTwoActivity
 * --------------------------------------------------------------
 * Description: 修改登录密码二--新密码输入
 * --------------------------------------------------------------
 */

public class UpdateCodeTwoActivity extends BaseActivity implements View.OnClickListener {
    private PasswdEditText passwdEd;
    private ProDialog mProDialog;
    private Subscriber<String> updatePasswdSubscriber;
    private CompositeSubscription mSubscription;

    /**
     * Read from the "mobile" extra; getStringExtra gives null when the caller did not supply it.
     */
    private String mobile_phone;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_code_two);
        mobile_phone = getIntent().getStringExtra("mobile");
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeDialog();
        // Cancelling stops further callbacks, so a reply that arrives after the screen is hidden
        // does not toast or finish it.
        if (updatePasswdSubscriber != null)
            updatePasswdSubscriber.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null)
            mSubscription.unsubscribe();
    }

    private void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.img_back);
        if (imageView != null)
            imageView.setOnClickListener(this);

        passwdEd = (PasswdEditText) findViewById(R.id.ed_passwd);
        Button button = (Button) findViewById(R.id.btn_submit);
        if (button != null)
            button.setOnClickListener(this);
    }

    /**
     * 显示大菊花dialog
     */
    private void showDialog() {
        if (mProDialog == null)
            mProDialog = new ProDialog(this);
        mProDialog.setProgressBar(true).showProDialog();
    }

    /**
     * 关闭大菊花dialog
     */
    private void closeDialog() {
        if (mProDialog != null)
            mProDialog.closeProDialog();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                // The length check runs on the trimmed text, so "  abc123  " counts as 6
                // characters and is accepted.
                String passwd = passwdEd.getText().toString().trim();
                if (TextUtils.isEmpty(passwd)) {
                    ToastUtil.diyToast(this, "请输入新密码", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (passwd.length() < 6 || passwd.length() > 16) {
                    ToastUtil.diyToast(this, "请输入6~16位新密码", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else {
                    // The code argument is passed as null; this request sends only the number and
                    // the new password.
                    updatePasswd(mobile_phone, null, passwd);
                }
                break;

        }
    }

    private void updatePasswd(String mobile_phone, String mobile_code, String password) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
            return;
        }

        // onStart shows the dialog, and both onCompleted and onError close it, so the dialog lasts
        // exactly as long as the request.
        updatePasswdSubscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                ToastUtil.shortToast(UpdateCodeTwoActivity.this, "出错" + e.getMessage());
            }

            @Override
            public void onNext(String s) {
                // An empty reply or a JSON parse failure leaves the screen open with no message to
                // the user.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.optString("status");
                        if ("success".equals(status)) {
                            ToastUtil.diyToast(UpdateCodeTwoActivity.this, "密码修改成功，下次登录生效", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                            // The caller reads RESULT_OK as the end of the whole password-change
                            // flow and finishes itself too.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.diyToast(UpdateCodeTwoActivity.this, "密码修改失败", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }
        };
        // The subscriber must be passed to HttpMethods before it is added to the composite, which
        // onDestroy cancels.
        HttpMethods.getInstance().updatePasswd(updatePasswdSubscriber, mobile_phone, mobile_code, password);
        if (mSubscription == null)
            mSubscription = new CompositeSubscription();
        mSubscription.add(updatePasswdSubscriber);
    }

}
