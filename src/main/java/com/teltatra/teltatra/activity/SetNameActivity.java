/*
 * Lets the user enter a name and sends it to the server through HttpMethods, with a progress
 * dialog shown while the request runs. onClick checks the trimmed text, then settingMemberTrueName
 * checks the network, builds a Subscriber, hands it to HttpMethods with the name and adds it to a
 * shared CompositeSubscription. onStop closes the dialog and unsubscribes the latest request, and
 * onDestroy unsubscribes everything and tears down the handler. MyHandler holds the activity only
 * weakly and closes the dialog when it handles a message.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 设置姓名页面
 */

public class SetNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEd;
    /**
     * Trimmed, non-empty text saved by onClick just before settingMemberTrueName reads it for the
     * request.
     */
    private String true_name;
    /**
     * Replaced on every submit, so onStop can only unsubscribe the most recent request, not
     * earlier ones.
     */
    private Subscriber<String> settingMemberTrueNameSubscriber;
    /**
     * Created lazily on the first request and collects every subscriber, so onDestroy can cancel
     * all of them with one call.
     */
    private CompositeSubscription mSubscription;
    /**
     * Created on the first showDialog and reused afterwards, so closeDialog is a no-op until a
     * request has been started.
     */
    private ProDialog mProDialog;

    /**
     * 自定义一个handle 处理消息对应的逻辑
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the dialog and unsubscribing here stops the request's callbacks from touching
        // the UI once the screen is no longer visible.
        closeDialog();
        if (settingMemberTrueNameSubscriber != null) settingMemberTrueNameSubscriber.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) mSubscription.unsubscribe();
        if (myHandler != null) {
            // Clearing the weak reference and dropping pending messages means no queued message
            // can reach this activity after it is destroyed.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void initView() {
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        // Views are null-checked because the listeners are only attached when the layout provides
        // these ids.
        if (img_back != null) img_back.setOnClickListener(this);
        nameEd = (EditText) findViewById(R.id.ed_name);
        Button mBtn_ensure = (Button) findViewById(R.id.btn_ensure);
        if (mBtn_ensure != null) mBtn_ensure.setOnClickListener(this);
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        if (mProDialog == null) {
            mProDialog = new ProDialog(SetNameActivity.this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }

    /**
     * 隐藏对话框
     */
    private void closeDialog() {
        if (mProDialog != null) mProDialog.closeProDialog();
    }


    @Override
    public void onClick(View v) {
        // When ClickUtils reports a rapid repeat click, nothing happens, which keeps a double tap
        // on confirm from sending two requests.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_ensure:
                // Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and
                // only the prompt toast is shown.
                true_name = nameEd.getText().toString().trim();
                if (TextUtils.isEmpty(true_name)) {
                    ToastUtil.shortToast(this, "请输入用户名");
                } else {
                    settingMemberTrueName();//编辑真实姓名
                }
                break;
        }

    }

    /**
     * 编辑用户姓名
     */
    private void settingMemberTrueName() {
        // With no connection neither the dialog nor a request is started; the user only sees a
        // toast.
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            settingMemberTrueNameSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request logs the error, closes the dialog and shows a retry toast.
                    Log.d("JsonResult", "settingMemberTrueName error", e);
                    closeDialog();
                    ToastUtil.shortToast(SetNameActivity.this, "设置失败，请稍后重试！");
                }

                @Override
                public void onNext(String s) {
                    Log.d("JsonResult", s);
                }
            };
            HttpMethods.getInstance().settingMemberTrueName(settingMemberTrueNameSubscriber, true_name);//编辑真实姓名
            // The subscriber is added after the call is issued; the composite keeps it for
            // cancellation in onDestroy.
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(settingMemberTrueNameSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }


    /**
     * Static with a weak reference so a queued message does not keep the activity alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        /**
         * Any message, whatever its what value, closes the progress dialog of the referenced
         * activity.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ((SetNameActivity) mActivity.get()).closeDialog();//关闭进度框
            int what = msg.what;
        }
    }

}
