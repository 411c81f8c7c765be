/*
 * Collects an inviter code typed by the user, sends it to the server through
 * HttpMethods.saveInviteCode, and reports the outcome. The Rx subscriber turns the JSON reply into
 * Message objects for the static MyHandler. A message with what 1 carries an error text to toast,
 * what 2 carries the inviter name, and 100 only closes the dialog. On success the handler posts a
 * sticky MyInviterSuccessEvent and finishes the screen. onStop cancels the pending request, and
 * onDestroy cancels every request and empties the handler.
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
import com.teltatra.teltatra.event.MyInviterSuccessEvent;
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

public class MyInviterActivity extends BaseActivity implements View.OnClickListener{

    private EditText recommendedCodeEd;//推荐码
    /**
     * Trimmed text read from the field at the moment Save is clicked; saveInviteCode sends this
     * value, not the live field content.
     */
    private String inviter_code;//推荐码
    /**
     * Created lazily on the first save and collects every request subscriber, so onDestroy can
     * cancel them all at once.
     */
    private CompositeSubscription mSubscription;
    /**
     * Holds only the latest request, because each save replaces it; onStop unsubscribes just this
     * one.
     */
    private Subscriber<String> saveInviteCodeSubscriber;
    /**
     * Keeps the activity through a WeakReference, so queued messages do not hold a strong
     * reference to the screen.
     */
    private MyHandler myHandler = new MyHandler(this);
    private ProDialog mProDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinviter);
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the dialog and unsubscribing here means a request left running does not deliver
        // its result once the screen is no longer visible.
        closeDialog();
        if (saveInviteCodeSubscriber != null) saveInviteCodeSubscriber.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) mSubscription.unsubscribe();
        if (myHandler != null){
            // Clearing the reference and removing all callbacks (a null token matches every
            // message) stops queued results from reaching a destroyed screen.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

    }

    private void initView(){
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setOnClickListener(this);
        recommendedCodeEd = (EditText) findViewById(R.id.ed_recommended_code);
        Button saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //快速点击判断
        if (ClickUtils.isFastClick()){ return; }
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_save://保存邀请码
                //判断填写的邀请码是否为空
                inviter_code = recommendedCodeEd.getText().toString().trim();
                if (TextUtils.isEmpty(inviter_code)){
                    ToastUtil.shortToast(this,"请填写邀请人推荐码");
                } else {
                    //提交推荐码至服务器
                    saveInviteCode();
                }
                break;
        }
    }

    //显示加载提示框
    private void showDialog(){
        if (mProDialog == null){ mProDialog = new ProDialog(this); }
        mProDialog.setProgressBar(true)
                .showProDialog();
    }

    //关闭加载提示框
    private void closeDialog(){
        if (mProDialog != null) { mProDialog.closeProDialog(); }
    }

    //绑定邀请码
    private void saveInviteCode() {
        //判断是否有网络连接
        if (NetworkUtil.isNetworkConnected(MyInviterActivity.this)) {
            //显示加载提示框
            showDialog();
            // Callbacks never touch views directly; every outcome is posted to myHandler, which
            // runs on the looper of the thread that created the activity.
            saveInviteCodeSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // 100 matches no case in handleMessage, but that method closes the dialog
                    // before its switch, so this only ends the loading state.
                    myHandler.sendEmptyMessage(100); //关闭提示框
                }
                @Override
                public void onError(Throwable e) {//发生异常
                    Message m = new Message();
                    m.what = 1;
                    m.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(m);

                }
                @Override
                public void onNext(String s) {
                    // A reply with status "success" and a repsoneContent object sends what 2 with
                    // inviter_name. Success without repsoneContent sends nothing. Any other status
                    // sends longMessage as what 1, e.g. {"status":"fail","longMessage":"x"} toasts
                    // "x".
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null){
                                    String inviterName = repsoneContent.optString("inviter_name");
                                    Message m = new Message();
                                    m.what = 2;
                                    m.obj = inviterName;
                                    myHandler.sendMessage(m);
                                }
                            } else {
                                String longMessage = jsonObject.optString("longMessage");
                                Message m = new Message();
                                m.what = 1;
                                m.obj = longMessage;
                                myHandler.sendMessage(m);
                            }
                        } catch (JSONException e) {
                            Log.d("MyInviterActivityJsonE", e.getMessage());
                            Message m = new Message();
                            m.what = 1;
                            m.obj = "数据解析异常";
                            myHandler.sendMessage(m);
                        }
                    } else {
                        Message m = new Message();
                        m.what = 1;
                        m.obj = "没有获取到任何数据";
                        myHandler.sendMessage(m);
                    }
                }
            };
            // The subscriber is handed to the request first and then added to mSubscription, so a
            // later onDestroy can still cancel it.
            HttpMethods.getInstance().saveInviteCode(saveInviteCodeSubscriber, inviter_code);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(saveInviteCodeSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Static nested class, so it carries no implicit reference to the outer activity.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyInviterActivity theActivity = (MyInviterActivity) mActivity.get();
            // The dialog is closed for every message before dispatch, including the code-100
            // completion message.
            theActivity.closeDialog();
            switch (msg.what) {
                case 1://错误提示
                    if (msg.obj != null){
                        String errorMessage = msg.obj.toString();
                        ToastUtil.shortToast(theActivity,errorMessage);
                    }
                    break;
                case 2://成功
                    if (msg.obj != null){
                        String inviterName = msg.obj.toString();
                        MyInviterSuccessEvent event = new MyInviterSuccessEvent(inviterName);
                        // Sticky posting lets subscribers that register after this screen finishes
                        // still receive the inviter name.
                        EventBus.getDefault().postSticky(event);
                        theActivity.finish();
                    }
                    break;

            }
        }
    }
}
