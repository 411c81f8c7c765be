/*
 * Lets the user edit a nickname, pre-filled from the launching intent's "nickname" extra, and
 * submit it to the server. Pressing the ensure button trims the input and, when it is non-empty
 * and the network is connected, shows a progress dialog and starts a request through HttpMethods
 * with a new subscriber. The subscriber callbacks never touch views directly; they post MyHandler
 * messages instead: what 1 carries toast text, and what 2 closes the screen after a success event
 * has been posted to EventBus. onStop and onDestroy tear down the dialog, the subscriber, the
 * subscription set and the handler.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.event.SettingNickNameSuccessEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * @Description: 设置昵称
 */
public class SetNickNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText nickNameEd;
    private ProDialog mProDialog;
    private CompositeSubscription mSubscription;
    private String nick_name;
    /**
     * Holds this activity only through a WeakReference, so queued messages do not keep a finished
     * activity reachable.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * 发起设置昵称rx的订阅者
     */
    private Subscriber<String> settingNickNameSubscriber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_nickname);
        // The extra may be absent and then this is null; initView only fills the field when the
        // value is non-empty.
        nick_name = getIntent().getStringExtra("nickname");//获取传过来的昵称
        initView();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the progress dialog before the screen goes to the background, so it cannot
        // stay attached to a hidden window.
        closeDialog();
        if (settingNickNameSubscriber != null) {
            // Unsubscribing stops further callbacks, so no result or error messages reach the
            // handler while the screen is stopped.
            settingNickNameSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {// 释放Rx订阅资源
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {//释放handler资源
            // Clearing the reference and dropping pending messages means no queued result can act
            // on this activity after it is destroyed.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        if (backImg != null) {
            backImg.setOnClickListener(this);
        }

        nickNameEd = (EditText) findViewById(R.id.ed_nickname);
        if (nickNameEd != null && !TextUtils.isEmpty(nick_name)) {
            nickNameEd.setText(nick_name);
            // Places the cursor after the pre-filled text so the user can continue typing at the
            // end.
            nickNameEd.setSelection(nick_name.length());
        }

        Button btn = (Button) findViewById(R.id.btn_ensure);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
    }
    private void showDialog() {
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

    @Override
    public void onClick(View v) {
        //防止短时间内重复点击
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_ensure:
                //完成按钮
                nick_name = nickNameEd.getText().toString().trim();
                if (TextUtils.isEmpty(nick_name)) {
                    ToastUtil.shortToast(this, "\u8bf7\u8f93\u5165\u6635\u79f0");
                } else {
                    settingNickName();
                }
                break;
        }

    }

    /**
     * 发起设置昵称Rx请求
     */
    private void settingNickName() {
        // When offline, no dialog is shown and no request starts; only a toast appears.
        if (NetworkUtil.isNetworkConnected(SetNickNameActivity.this)) {
            showDialog();
            //创建新用户昵称的订阅者对象
            settingNickNameSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // No case in handleMessage matches 100, so completion only closes the progress
                    // dialog.
                    myHandler.sendEmptyMessage(100);
                }
                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "\u9519\u8bef\uff1a" + e.getMessage();//取出错误信息
                    myHandler.sendMessage(msg);
                }
                @Override
                public void onNext(String result) {
                    // For example, {"status":"success","repsoneContent":{"nickName":"Ann"}} posts
                    // an event carrying "Ann" and then sends what 2, which finishes the screen.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String status = obj.optString("status");
                            if ("success".equals(status)) {
                                JSONObject repsoneContent = obj.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    String nickName = repsoneContent.optString("nickName");//获取用户昵称
                                    //发送粘性eventBus事件
                                    EventBus.getDefault().postSticky(new SettingNickNameSuccessEvent(nickName));
                                }
                                // Sent on any "success" status, even when repsoneContent is
                                // missing and no event was posted.
                                myHandler.sendEmptyMessage(2);
                            } else {
                                //服务器错误信息
                                String message = obj.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = message;
                                myHandler.sendMessage(msg);
                            }

                        } catch (JSONException e1) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "\u6570\u636e\u89e3\u6790\u5f02\u5e38";
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        //无返回值
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "\u83b7\u53d6\u6570\u636e\u5931\u8d25";
                        myHandler.sendMessage(msg);
                    }
                }
            };//新用户昵称的订阅者初始化end

            // The subscriber is created fresh for each submit, and the field always refers to the
            // latest one, which is what onStop unsubscribes.
            HttpMethods.getInstance().settingNickName(settingNickNameSubscriber, nick_name);//发起Rx异步请求
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Added to the composite so that onDestroy also unsubscribes every request started on
            // this screen.
            mSubscription.add(settingNickNameSubscriber);
        } else {
            ToastUtil.shortToast(SetNickNameActivity.this, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
        }

    }
    /**
     * 处理请求结果：关闭加载框，提示错误信息或关闭页面
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is taken to be a SetNickNameActivity, because only this activity
            // constructs the handler.
            SetNickNameActivity activity = (SetNickNameActivity) mActivity.get();
            // The dialog is closed for every message, including what values that have no case
            // below.
            activity.closeDialog();
            switch (msg.what) {
                case 1://获取网络数据失败，错误提示
                    if (msg.obj != null) {
                        ToastUtil.shortToast(activity, msg.obj.toString());
                    }
                    break;
                case 2:
                    activity.finish();
                    break;

            }
        }
    }

}
