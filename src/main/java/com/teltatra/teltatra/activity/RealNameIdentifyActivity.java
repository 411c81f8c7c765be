/*
 * Shows a form for entering a real name and an ID card number and submits them for identity
 * verification. On creation it builds the views and then requests any existing verification data.
 * That request and the submit request each use an RxJava subscriber that parses the JSON reply and
 * turns it into a Message for MyHandler. MyHandler keeps only a weak reference to the activity and
 * fills in the fields or shows a toast. Text watchers on both fields enable the save button only
 * while both are non-empty, and a save click checks the input locally before submitting. Both
 * subscribers share one CompositeSubscription, which onDestroy unsubscribes, and onDestroy also
 * clears the handler.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.RegularExpressionUtil;
import cc.ibooker.zmalllib.utils.ValidIDCard;
import cc.ibooker.zmalllib.zedittext.ClearEditText;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.event.ToastEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 用法-------实名认证页面
 * 类名-----RealNameIdentifyActivity
 */
public class RealNameIdentifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by both text watchers and onClick; each of them overwrites both values with the
     * current trimmed contents of the two fields.
     */
    private String real_name, card_id;
    private TextView saveTv;
    private ClearEditText realnameEd, idCartEd;

    /**
     * Created lazily by whichever request runs first, so one unsubscribe in onDestroy cancels both
     * the load request and the submit request.
     */
    private CompositeSubscription mSubscription;
    private Subscriber<String> authenticationIndexSubscriber;//进入实名认证页面
    private Subscriber<String> authenticationSubscriber;//实名认证
    /**
     * Built when the activity is constructed, so it is ready before any reply arrives; onDestroy
     * sets it to null.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_identify);
        initView();
        // The load request starts only after initView, because the what-1 handler branch writes
        // into realnameEd and idCartEd.
        authenticationIndex();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RealNameIdentifyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RealNameIdentifyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            // Stops pending requests so their subscribers deliver no more results to this
            // activity.
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {
            // Clearing the weak reference and removing queued messages stops replies already
            // posted from reaching views after destruction.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        if (backImg != null) backImg.setOnClickListener(this);
        saveTv = (TextView) findViewById(R.id.tv_save);
        if (saveTv != null) {
            saveTv.setOnClickListener(this);
            // Save starts disabled; only the text watchers below turn it on.
            saveTv.setEnabled(false);
        }
        realnameEd = (ClearEditText) findViewById(R.id.ed_realname);
        // This watcher reads idCartEd, which is assigned further down; that works because
        // afterTextChanged only fires on later edits, after initView has returned.
        realnameEd.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                real_name = s.toString().trim();
                card_id = idCartEd.getText().toString().trim();
                // The length checks repeat the isEmpty checks; both trimmed values must be
                // non-empty, so a name of only spaces counts as empty. When both are filled the
                // button is enabled and turned pink, otherwise disabled and grey.
                if (!TextUtils.isEmpty(real_name) && real_name.length() > 0
                        && !TextUtils.isEmpty(card_id) && card_id.length() > 0) {
                    saveTv.setEnabled(true);
                    saveTv.setTextColor(Color.parseColor("#FF7198"));
                } else {
                    saveTv.setEnabled(false);
                    saveTv.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
        idCartEd = (ClearEditText) findViewById(R.id.ed_national_num);
        // Limits typing to the digits plus X or x, the characters an ID card number can contain.
        idCartEd.setKeyListener(DigitsKeyListener.getInstance("1234567890Xx"));
        idCartEd.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                card_id = s.toString().trim();
                real_name = realnameEd.getText().toString().trim();
                if (!TextUtils.isEmpty(real_name) && real_name.length() > 0
                        && !TextUtils.isEmpty(card_id) && card_id.length() > 0) {
                    saveTv.setEnabled(true);
                    saveTv.setTextColor(Color.parseColor("#FF7198"));
                } else {
                    saveTv.setEnabled(false);
                    saveTv.setTextColor(Color.parseColor("#999999"));
                }
                // Upper-cases a lower-case x, so "11010519491231002x" becomes
                // "11010519491231002X". The setText call runs this watcher again, but the text
                // then has no "x", so it stops after one pass. setSelection puts the cursor back
                // at the end, because setText moves it.
                if (s.toString().length() > 0&&s.toString().contains("x")) {
                    idCartEd.setText(s.toString().toUpperCase());
                    idCartEd.setSelection(idCartEd.getText().length());
                }
            }
        });
    }

    public void onClick(View v) {
        // Ignores rapid repeat clicks, for example a double tap on save that would otherwise send
        // two submit requests.
        if (ClickUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                // Reads the fields again here rather than relying on what the watchers last
                // stored.
                real_name = realnameEd.getText().toString().trim();
                card_id = idCartEd.getText().toString().trim();
                // Checks run in order: empty name, name format, empty ID, then full ID validation.
                // The first failure shows its message and nothing is sent.
                if (TextUtils.isEmpty(real_name)) {
                    ToastUtil.diyToast(this, "请输入真实姓名", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (!RegularExpressionUtil.isName(real_name)) {
                    ToastUtil.diyToast(this, "请输入正确的真实姓名", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(card_id)) {
                    ToastUtil.diyToast(this, "请输入身份证号", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else {
                    // Any non-empty result is shown to the user as the error; only an empty or
                    // null result lets the submit go ahead.
                    String errorTip = ValidIDCard.iDCardValidate(card_id);
                    if (!TextUtils.isEmpty(errorTip)) {
                        ToastUtil.diyToast(this, errorTip, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    } else {
                        // Upper-casing again guarantees a trailing x is sent as X whatever the
                        // watcher did.
                        authentication(real_name, card_id.toUpperCase());
                    }
                }

                break;
        }
    }

    /**
     * 进入实名认证
     */
    private void authenticationIndex() {
        // With no connection it only shows a toast; no subscriber is created and no request is
        // made.
        if (NetworkUtil.isNetworkConnected(this)) {
            authenticationIndexSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Failures travel through the handler as what 2, with the exception message
                    // shown after a fixed prefix.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new ToastEvent("错误" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // An empty reply is ignored, and a reply that is not valid JSON is only
                    // logged, so the user sees nothing in either case.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            // Only status "success" with a "repsoneContent" object prefills the
                            // form. optString yields an empty string for a missing key, which
                            // leaves that field blank.
                            if ("success".equals(status)) {
                                JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
                                if (jsonObject1 != null) {
                                    RealNameData realNameData = new RealNameData();
                                    realNameData.setTrue_name(jsonObject1.optString("true_name"));
                                    realNameData.setCard_ID(jsonObject1.optString("card_ID"));

                                    // what 1 tells the handler that obj is a RealNameData to copy
                                    // into the fields.
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = realNameData;
                                    myHandler.sendMessage(message);
                                }
                            } else {
                                // For any status other than "success", the server's longMessage is
                                // shown as a toast.
                                String msg = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 2;
                                message.obj = new ToastEvent(msg);
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("RealNameJsonE", e.getMessage());
                        }
                    }
                }
            };
            // HttpMethods performs the call and feeds its reply to this subscriber; adding the
            // subscriber to the composite makes onDestroy cancel it.
            HttpMethods.getInstance().authenticationIndex(authenticationIndexSubscriber);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(authenticationIndexSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * 实名认证
     */
    private void authentication(String real_name, String card_id) {
        // Same network guard and subscriber pattern as authenticationIndex; here success shows a
        // confirmation instead of prefilling.
        if (NetworkUtil.isNetworkConnected(this)) {
            authenticationSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new ToastEvent("错误" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // As in the load request, an empty reply is ignored and a JSON parse failure
                    // is only logged.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                // On success it posts the confirmation toast and then closes the
                                // screen with finish().
                                Message message = new Message();
                                message.what = 2;
                                message.obj = new ToastEvent("实名认证成功");
                                myHandler.sendMessage(message);
                                finish();
                            } else {
                                String msg = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 2;
                                message.obj = new ToastEvent(msg);
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("RealNameJsonE", e.getMessage());
                        }
                    }
                }
            };
            HttpMethods.getInstance().authentication(authenticationSubscriber, real_name, card_id);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            // The composite may already exist from the load request; both subscribers share it.
            mSubscription.add(authenticationSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * 执行操作ToastEvent事件
     */
    private void executeToastEvent(ToastEvent event) {
        // Every message from this screen is shown as a short toast centred on the screen.
        ToastUtil.diyToast(this, event.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
    }

    /**
     * Carries the parsed name and ID from the load subscriber to the handler as msg.obj.
     */
    private class RealNameData {
        private String true_name;
        private String card_ID;

        public RealNameData() {
        }

        public RealNameData(String true_name, String card_ID) {
            this.true_name = true_name;
            this.card_ID = card_ID;
        }

        public String getTrue_name() {
            return true_name;
        }

        public void setTrue_name(String true_name) {
            this.true_name = true_name;
        }

        public String getCard_ID() {
            return card_ID;
        }

        public void setCard_ID(String card_ID) {
            this.card_ID = card_ID;
        }

        @Override
        public String toString() {
            return "RealNameData{" +
                    "true_name='" + true_name + '\'' +
                    ", card_ID='" + card_ID + '\'' +
                    '}';
        }
    }

    /**
     * MyHandler 继承Handler 静态化，并持有外部弱引用
     */
    static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity in memory.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RealNameIdentifyActivity realNameIdentifyActivity = (RealNameIdentifyActivity) mActivity.get();
            switch (msg.what) {
                // setText here fires both text watchers, so a prefilled pair enables save and any
                // x is upper-cased; the selections then put each cursor at the end of its text.
                case 1:
                    if (msg.obj != null) {
                        final RealNameData realNameData = (RealNameData) msg.obj;
                        realNameIdentifyActivity.realnameEd.setText(realNameData.getTrue_name());
                        realNameIdentifyActivity.idCartEd.setText(realNameData.getCard_ID());
                        //进入时光标显示到最后
                        realNameIdentifyActivity.realnameEd.setSelection(realNameIdentifyActivity.realnameEd.getText().length());
                        realNameIdentifyActivity.idCartEd.setSelection(realNameIdentifyActivity.idCartEd.getText().length());
                    }
                    break;
                case 2:
                    // what 2 always carries a ToastEvent, which is shown through
                    // executeToastEvent.
                    if (msg.obj != null)
                        realNameIdentifyActivity.executeToastEvent((ToastEvent) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
