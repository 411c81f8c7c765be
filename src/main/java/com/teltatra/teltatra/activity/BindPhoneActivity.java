/*
 * Lets a user who signed in through WeChat attach a phone number: they request an SMS code, type
 * it, then submit the phone, the code and the WeChat open id taken from the launching Intent. Both
 * network calls go through HttpMethods as RxJava subscribers kept in one CompositeSubscription.
 * The bind callbacks post numbered messages to a static Handler, which closes the progress dialog
 * and reacts on the main thread. On success it stores the user in SQLite, posts sticky EventBus
 * events, clears the WeChat authorization and finishes with RESULT_OK. The resend countdown runs
 * on a pooled thread that shares the time and isContinue fields with the click handler.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.DiyDialog;
import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.User;
import com.teltatra.teltatra.event.MainLoadEvent;
import com.teltatra.teltatra.event.MeFragmentLoadEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.event.ToastEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.sqlite.SQLiteDaoImpl;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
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
 * 微信登录绑定手机
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Underline views under the two inputs, recolored by the focus listeners; they are looked up
     * at the end of initView, which works because focus events only arrive after setup finishes.
     */
    private View phoneView,codeView;
    private EditText phoneEd,codeEd;
    private TextView getCodeTv;
    private Button ensureBtn;
    private ProDialog mProDialog;
    /**
     * Created once in showTipDialog and reused on later calls; onStop closes it if it is showing.
     */
    private DiyDialog diyDialog;//温馨提示
    /**
     * Clear icon drawn at the right end of the phone field while it has focus and holds text.
     */
    private Drawable phoneRightDrawable;

    /**
     * Reassigned on every request, so onStop unsubscribes only the most recent of each; earlier
     * ones stay in mSubscription until onDestroy.
     */
    private Subscriber<String> sendPhoneMessageSubscriber,wxSignBindPhoneSubscriber;//短信验证码
    private CompositeSubscription mSubscription;//请求订阅封装管理类

    //验证码
    private final int  RETRY_INTERVAL = 60; //时间间隔
    /**
     * Seconds left in the countdown, decremented by the worker thread; onError of the SMS request
     * sets it to 1 so the loop ends on its next tick.
     */
    private int time=RETRY_INTERVAL;
    /**
     * Loop condition for the countdown thread; it is reset to true after each run so the next tap
     * can start a new countdown.
     */
    private boolean isContinue = true;//是否继续读秒
    /**
     * Runs the countdown task; shut down in onDestroy and recreated by countDown if it was already
     * shut down.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();//获取缓存线程池

    //跳转传值
    private String wx_open_id,mobile;

    /**
     * Static handler holding the activity through a WeakReference, so queued messages do not keep
     * the finished screen strongly reachable; every message is handled on the main thread.
     */
    private MyHandler myHandler=new MyHandler(this);
    static class MyHandler extends  Handler{
        private final WeakReference<Activity> mActivity;
        public MyHandler(Activity activity){
            mActivity=new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 shows the ToastEvent in obj, 2 completes a successful bind, 3 opens
            // the tip dialog; any other code, such as the 100 sent from onCompleted, only closes
            // the progress dialog.
            final BindPhoneActivity activity= (BindPhoneActivity) mActivity.get();
            // Runs before the switch, so every reply to the bind request hides the progress
            // dialog, whatever its outcome.
            activity.closeDialog();
            switch (msg.what){
                case 1://异常
                    if (msg.obj!=null)
                    activity.executeToastEvent((ToastEvent) msg.obj);
                    break;
                case 2://正常，跳转
                    // user_id was just filled from the bind response; the check rejects both an
                    // empty id and the literal text "null", which org.json's optString returns for
                    // a JSON null value.
                    if (!TextUtils.isEmpty(ConstantUtil.user_id) && !"null".equals(ConstantUtil.user_id)){
                        //保存用户信息
                        SQLiteDaoImpl sQLiteDao = new SQLiteDaoImpl(activity);
                        User user = new User(ConstantUtil.app_token, ConstantUtil.user_id, ConstantUtil.user_name);
                        // Persists the token, id and name from ConstantUtil as one User row.
                        sQLiteDao.insertUserOne(user);
                        //发送事件
                        EventBus.getDefault().postSticky(new MainLoadEvent(true));//通知主页面进行账户变更
                        EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));//通知购物车进行加载
                        EventBus.getDefault().postSticky(new MeFragmentLoadEvent(true));
                        ToastUtil.diyToast(activity, "登录成功", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        //清空之前保存微信登录信息
                        UMShareAPI.get(activity).release();
                        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {

                            }
                        });//清除保存的微信授权信息
                        //退出当前Activity
                        activity.setResult(RESULT_OK);
                        activity.finish();
                    }else{
                        ToastUtil.diyToast(activity,"获取数据失败", Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                    }
                    break;
                case 3://显示提示框
                    // Sent when the bind response carries the one result code that onNext checks
                    // for.
                    activity.showTipDialog();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone_two);
        // Read once; null when the extra is missing, and sent unchanged with the bind request.
        wx_open_id = getIntent().getStringExtra("wx_open_id");
        initView();
    }

    @Override
    protected void onStop() {
        // Closing the dialogs and cancelling requests here keeps callbacks from touching the
        // screen while it is not visible.
        super.onStop();
        //关闭加载框
        closeDialog();
        //取消请求订阅
        if (sendPhoneMessageSubscriber!=null) sendPhoneMessageSubscriber.unsubscribe();
        if (wxSignBindPhoneSubscriber!=null) wxSignBindPhoneSubscriber.unsubscribe();
        //关闭提示框
        if (diyDialog!=null)diyDialog.closeDiyDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //线程池
        if (mExecutorService!=null){
            // shutdownNow interrupts the countdown's sleep; the resulting InterruptedException is
            // caught inside the task, which then stops.
            mExecutorService.shutdownNow();
        }
        //取消订阅
        if (mSubscription!=null){
            mSubscription.unsubscribe();
        }
        //清除handler
        if (myHandler!=null){
            // Clears the weak reference and drops pending messages before the handler field is set
            // to null.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void initView(){
        //返回
        ImageView img_back= (ImageView) findViewById(R.id.img_back);
        if (img_back!=null)img_back.setOnClickListener(this);
        //手机号
        phoneEd= (EditText) findViewById(R.id.ed_phone);
        // Switches the underline between its focused and unfocused colors.
        phoneEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {//焦点改变
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){//获得焦点时
                    phoneView.setBackgroundColor(Color.parseColor("#FF7198"));
                }else{//失去焦点
                    phoneView.setBackgroundColor(Color.parseColor("#CCCCCC"));
                }
                // The clear icon appears only when the field is focused and not empty; for
                // example, focusing an empty field shows no icon.
                boolean isVisible=hasFocus && !TextUtils.isEmpty(phoneEd.getText().toString());
                setDrawableRightightVisible(isVisible);
            }
        });
        phoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {//改变手机号码相应改动
                // The confirm button is enabled only when both fields hold text; the code field's
                // watcher applies the same rule from its side.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(codeEd.getText().toString())){
                    ensureBtn.setBackgroundResource(R.mipmap.newbind_bg);
                    ensureBtn.setEnabled(true);
                }else{
                    ensureBtn.setBackgroundResource(R.mipmap.newbind_notclick);
                    ensureBtn.setEnabled(false);
                }
            }
        });
        // Must run after phoneEd is found, because it reads that view's compound drawables.
        initPhoneRightDrawable();//初始化清除图标
        //验证码
        codeEd= (EditText) findViewById(R.id.ed_code);
        codeEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){//获得焦点时
                    codeView.setBackgroundColor(Color.parseColor("#FF7198"));
                }else{//失去焦点
                    codeView.setBackgroundColor(Color.parseColor("#CCCCCC"));
                }
            }
        });
        codeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {//相应改动
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phoneEd.getText().toString())){
                    ensureBtn.setBackgroundResource(R.mipmap.newbind_bg);
                    ensureBtn.setEnabled(true);
                }else{
                    ensureBtn.setBackgroundResource(R.mipmap.newbind_notclick);
                    ensureBtn.setEnabled(false);
                }
            }
        });
        //获取验证码
        getCodeTv= (TextView) findViewById(R.id.tv_get_code);
        if (getCodeTv!=null)getCodeTv.setOnClickListener(this);
        //确定
        ensureBtn= (Button) findViewById(R.id.btn_ensure);
        if (ensureBtn!=null)ensureBtn.setOnClickListener(this);
        //横线
        phoneView=findViewById(R.id.view_phone);
        codeView=findViewById(R.id.view_code);
    }

    //初始化清除图标
    private void initPhoneRightDrawable() {
        // Index 2 of getCompoundDrawables is the right-hand drawable (the order is left, top,
        // right, bottom); a right drawable set in the layout is kept, otherwise the delete icon is
        // loaded.
        phoneRightDrawable = phoneEd.getCompoundDrawables()[2];
        if (phoneRightDrawable == null) {
            // The two-argument getDrawable with a theme exists only from API 21, so older devices
            // use the single-argument form.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                phoneRightDrawable = getResources().getDrawable(R.mipmap.newbind_delete,null);
            }else {
                phoneRightDrawable = getResources().getDrawable(R.mipmap.newbind_delete);
            }
        }
        // setCompoundDrawables draws a drawable at its own bounds, so without this the icon would
        // have zero size and not show.
        phoneRightDrawable.setBounds(0, 0, phoneRightDrawable.getIntrinsicWidth(), phoneRightDrawable.getIntrinsicHeight());
    }

    //设置图标资源
    private void setDrawableRightightVisible(boolean isVisible){
        // Passes back the other three drawables unchanged, so only the right-hand slot is toggled.
        Drawable mShowDrawable = isVisible ? phoneRightDrawable : null;
        phoneEd.setCompoundDrawables(phoneEd.getCompoundDrawables()[0],
                phoneEd.getCompoundDrawables()[1], mShowDrawable, phoneEd.getCompoundDrawables()[3]);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Repeated taps inside ClickUtils' interval are dropped for every view in this handler.
        if(ClickUtils.isFastClick())return;
        switch (v.getId()){
            case R.id.img_back://返回
                this.finish();
                break;
            case R.id.tv_get_code://获取验证码
                // Kept in a field because wxSignBindPhone reads it later; the confirm button
                // overwrites it with the current text.
                mobile = phoneEd.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.diyToast(this, "请输入需要更换的手机号码", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }else{
                    // Only the length is checked: a 10-character entry is rejected, but any 11
                    // characters pass.
                    if(mobile.length() != 11){
                        ToastUtil.diyToast(this, "手机号格式不正确", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }else{
                        Map<String, String> map1 = new HashMap<String, String>();
                        map1.put("mobile_phone", mobile);
                        map1.put("send_type", "6");
                        // sendPhoneMessage checks the network itself and shows the offline toast;
                        // the check below then skips the countdown, so the button stays usable
                        // while offline.
                        sendPhoneMessage(new Gson().toJson(map1));
                        if (!NetworkUtil.isNetworkConnected(this)){
                            return;
                        }
                        // The countdown starts as soon as the request is sent, not when the server
                        // replies.
                        countDown(getCodeTv);
                        isContinue = true;
                        time = RETRY_INTERVAL;
                    }
                }
                break;
            case R.id.btn_ensure:
                String code = codeEd.getText().toString().trim();
                mobile = phoneEd.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.shortToast(this, "请输入手机号");
                }else{
                    if (mobile.length()!=11){
                        ToastUtil.shortToast(this, "手机号格式错误");
                    }else{
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.shortToast(this, "请输入短信验证码");
                        }else{
                            // All validation passed; the bind call also uses the mobile field set
                            // just above.
                            wxSignBindPhone(code);
                        }
                    }
                }
                break;
        }
    }

    //显示加载框
    private void showDialog() {
        // Created lazily and reused, so repeated binds share one progress dialog.
        if (mProDialog == null) {
            mProDialog = new ProDialog(this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }
    private void closeDialog(){
        if (mProDialog!=null)mProDialog.closeProDialog();
    }

    //显示提示框
    private void showTipDialog(){
        // The dialog and its layout are built only on the first call; later calls just show the
        // same instance.
        if (diyDialog==null){
            View view= LayoutInflater.from(this).inflate(R.layout.layout_bind_phone,null);
            //跳转验证码登录
            TextView LoginBtn= (TextView) view.findViewById(R.id.tv_login_byphone);
            LoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves this flow for the phone-code login screen and closes the bind screen.
                    Intent callPhoneIntent = new Intent(BindPhoneActivity.this, LoginPhoneActivity.class);
                    BindPhoneActivity.this.startActivity(callPhoneIntent);
                    BindPhoneActivity.this.finish();
                }
            });
            //关闭提示框
            ImageView closeImg= (ImageView) view.findViewById(R.id.img_close);
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diyDialog.closeDiyDialog();
                }
            });
            diyDialog=new DiyDialog(this,view);
        }
        diyDialog.showDiyDialog();
    }

    //验证码相关
    //读秒
    private void countDown(final TextView textView){
        // The Thread object is never started; the pool runs it as a plain Runnable.
        Thread thread = new Thread(new Runnable() {
            @Override public void run() {
                try{
                    while (isContinue) {
                        // Post-decrement trace: with time 60, isContinue becomes 60 > 1 and the
                        // label shows 59; with time 1, isContinue becomes false, the label shows 0
                        // and the loop ends after that sleep.
                        isContinue = time-- > 1;
                        // Formats the waiting text resource with the remaining seconds.
                        final String unReceive = getResources().getString(R.string.smssdk_receive_tip, time+"");
                        updateTvUnreceive(unReceive, textView);
                        Thread.sleep(1*1000);
                    }
                    final String desc = getResources().getString(R.string.get_code);
                    updateTvUnreceive(desc, textView);
                    //重置时间和是否计时
                    time = RETRY_INTERVAL;
                    isContinue = true;
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The pool is shut down in onDestroy, so a new one is made if that has already happened.
        if(mExecutorService == null || mExecutorService.isShutdown()){
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(thread);
    }
    //更新未收到验证码视图UI
    private void updateTvUnreceive(final String unReceive, final TextView textView){
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // Html.fromHtml lets the string resources carry markup, such as colored text.
                textView.setText(Html.fromHtml(unReceive));
                // The button stays disabled while 0 < time < RETRY_INTERVAL, so it is locked for
                // ticks 59 down to 1 and enabled again at 0 or after the reset to 60.
                if(time < RETRY_INTERVAL && time > 0){
                    textView.setEnabled(false);
                }else{
                    textView.setEnabled(true);
                }
            }
        });
    }
    //发送短信验证码
    private void sendPhoneMessage(String toJson) {
        // When offline, no subscriber is created and only a toast is shown.
        if (NetworkUtil.isNetworkConnected(this)){
            sendPhoneMessageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }
                @Override
                public void onError(Throwable e) {
                    // Ends the countdown early: on the next loop check, time 1 gives isContinue
                    // false, and the label returns to the request text.
                    time = 1;
                    ToastUtil.shortToast(BindPhoneActivity.this,"出错" + e.getMessage());
                }
                @Override
                public void onNext(String s) {
                    // An empty reply is ignored without a message, and a parse error is only
                    // printed.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if ("success".equals(jsonObject.optString("status"))) {
                                ToastUtil.diyToast(BindPhoneActivity.this, "验证码已成功发送", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                            } else {
                                ToastUtil.diyToast(BindPhoneActivity.this, "验证码发送失败", Toast.LENGTH_SHORT,0, Gravity.CENTER, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            //发送请求
            HttpMethods.getInstance().sendPhoneMessage(sendPhoneMessageSubscriber,toJson);
            //添加订阅事件
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(sendPhoneMessageSubscriber);
        }else{
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
        }
    }

    //绑定手机号
    private void wxSignBindPhone(String s){
        if (NetworkUtil.isNetworkConnected(this)){
            // Shown before the request; the handler closes it for any message the subscriber
            // sends.
            showDialog();
            wxSignBindPhoneSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Code 100 matches no case, so it only closes the progress dialog.
                    myHandler.sendEmptyMessage(100);
                }
                @Override
                public void onError(Throwable e) {
                    Message msg=new Message();
                    msg.what=1;
                    msg.obj=new ToastEvent("出错：" + e.getMessage());
                    myHandler.sendMessage(msg);
                }
                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)){
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if ("success".equals(jsonObject.optString("status"))) {//绑定成功跳转
                                JSONObject response=jsonObject.optJSONObject("repsoneContent");
                                //保存数据
                                ConstantUtil.app_token =response.optString("app_token");
                                ConstantUtil.user_id=response.optString("user_id");
                                ConstantUtil.user_name=response.optString("user_name");
                                ConstantUtil.member_avatar_url=response.optString("member_avatar_url");
                                ConstantUtil.cart_qty = response.optString("cart_qty");
                                myHandler.sendEmptyMessage(2);
                            }else{
                                String LongMessage = jsonObject.optString("longMessage");
                                String code = jsonObject.optString("resultCode");
                                // This one result code opens the tip dialog, which offers phone
                                // login; any other failure is shown as a toast with the server's
                                // longMessage.
                                if("60000007".equals(code)){
                                    Message msg=new Message();
                                    msg.what=3;
                                    msg.obj=LongMessage;
                                    myHandler.sendMessage(msg);
                                }else{
                                    Message msg=new Message();
                                    msg.what=1;
                                    msg.obj=new ToastEvent(LongMessage);
                                    myHandler.sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is reported to the user through message 1 instead
                            // of failing silently.
                            Message msg=new Message();
                            msg.what=1;
                            msg.obj=new ToastEvent("数据解析异常");
                            myHandler.sendMessage(msg);
                        }
                    }else{
                        // An empty reply also becomes a toast through message 1, so the progress
                        // dialog still closes.
                        Message msg=new Message();
                        msg.what=1;
                        msg.obj=new ToastEvent("没获取到任何数据，请稍后重试");
                        myHandler.sendMessage(msg);
                    }
                }
            };
            //发送请求
            HttpMethods.getInstance().wxSignBindPhone(wxSignBindPhoneSubscriber,wx_open_id,mobile,s);
            //添加订阅事件
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(wxSignBindPhoneSubscriber);
        }else{//没链接到网络
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
        }
    }

    //吐司事件
    private void executeToastEvent(ToastEvent toastEvent) {
        // Called from the handler on the main thread, with message 1's ToastEvent.
        ToastUtil.shortToast(this,toastEvent.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from any activity started for a result is passed on to this screen's caller,
        // and this screen closes.
        if (resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

}
