/*
 * Runs the login screen, where a user can sign in through WeChat or by phone, read the user
 * agreement, or leave. The WeChat path goes from the click to UMShareAPI.getPlatformInfo, then
 * umAuthListener builds request parameters, wxSign sends them through HttpMethods, and
 * jSONAnalysisUserInfo parses the reply. The parsed user fields are written into the static fields
 * of ConstantUtil, and the outcome is handed to MyHandler as a message code. MyHandler then shows
 * an error toast (1), saves the user and finishes (2), or opens phone binding (3). Any child
 * screen that returns RESULT_OK also ends this screen, and sticky EventBus events tell other
 * screens to reload.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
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

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the phone login and bind-phone screens started for a result.
     */
    private final int FROM_LOGIN_TO_LOGINPHONE=1001;
    private final int FROM_LOGIN_TO_BINDPHONE=1002;
    private ProDialog proDialog;
    private Subscriber<String> wxSignSubscriber;
    private CompositeSubscription mSubscription;
    private UMShareAPI mShareAPI;

    /**
     * Created during field initialization on the main thread, so the handler uses the main looper
     * and handleMessage runs there even when a network callback sends the message.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity alive by itself.
     */
    static class MyHandler extends Handler{
        private final WeakReference<Activity> mActivity;
        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = (LoginActivity) mActivity.get();
            // Every message code ends the wait that started in umAuthListener.onStart, so the
            // dialog is closed before the switch.
            activity.closeProDialog();
            switch (msg.what){
                case 1:
                    if (msg.obj!=null){
                        ToastUtil.diyToast(activity, msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    // Android's optString turns a JSON null into the text "null", so that text
                    // counts as a missing user id, just like an empty one.
                    if (TextUtils.isEmpty(ConstantUtil.user_id)||"null".equals(ConstantUtil.user_id)){
                        ToastUtil.diyToast(activity, "获取数据失败", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        return;
                    }
                    SQLiteDaoImpl dao=new SQLiteDaoImpl(activity);
                    // The user row is stored before the reload events are posted and the screen
                    // finishes, so screens reacting to those events can read it.
                    dao.insertUserOne(new User(ConstantUtil.app_token, ConstantUtil.user_id, ConstantUtil.user_name));
                    EventBus.getDefault().postSticky(new MainLoadEvent(true));
                    EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));//发送一个需要加载购物车数据的通知
                    EventBus.getDefault().postSticky(new MeFragmentLoadEvent(true));//发送一个需要加载User数据的通知
                    ToastUtil.diyToast(activity, "登录成功", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    // mShareAPI is set only by the WeChat click, so this release and
                    // de-authorization run only after a WeChat attempt; the outcome goes to the
                    // no-op deleteAuthListener.
                    if (activity.mShareAPI!=null) {
                        activity.mShareAPI.release();
                        activity.mShareAPI.deleteOauth(activity,SHARE_MEDIA.WEIXIN, activity.deleteAuthListener);
                    }
                    activity.setResult(RESULT_OK);
                    activity.finish();
                    break;
                case 3:
                    // obj is the wx_open_id string from jSONAnalysisUserInfo; optString gives ""
                    // rather than null for a missing key, so a missing id reaches the failure
                    // toast.
                    String wx_open_id = msg.obj.toString();
                    if (!TextUtils.isEmpty(wx_open_id)) {
                    Intent intent = new Intent(activity, BindPhoneActivity.class);
                    intent.putExtra("wx_open_id", wx_open_id);
                    // onActivityResult does not check this request code and only looks at the
                    // result code.
                    activity.startActivityForResult(intent, activity.FROM_LOGIN_TO_BINDPHONE);
                    }else{
                        ToastUtil.diyToast(activity, "获取数据失败", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
            }
        }
    }
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout. activity_login);
      initView();
      // Registering makes the sticky FinishLoginEvent subscriber fire at once if such an event was
      // posted before this screen opened.
      EventBus.getDefault().register(this);
   }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the share SDK store its own state in the same bundle as the activity's state.
        UMShareAPI.get( this ).onSaveInstanceState(outState) ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");// 保证 onPageEnd 在onPause之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides a still-open progress dialog once the screen is no longer visible.
        closeProDialog();
    }

    //Activity销毁的时候，取消网络请求
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消wxSign
        if (wxSignSubscriber!=null){
            wxSignSubscriber.unsubscribe();
        }
        if (mShareAPI!=null) {
            mShareAPI.release();
            mShareAPI.deleteOauth(this, SHARE_MEDIA.WEIXIN, deleteAuthListener);
            mShareAPI = null;
        }
        // Removes any leftover FinishLoginEvent so that a LoginActivity opened later is not closed
        // right away.
        EventBus.getDefault().removeStickyEvent(FinishLoginEvent.class);
        EventBus.getDefault().unregister(this);
        //取消订阅
        if (mSubscription!=null){
            mSubscription.unsubscribe();
        }
        // Clears the weak reference and drops queued messages so that no pending result reaches
        // this destroyed activity.
        if (myHandler!=null) {//回收Handler
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler=null;
        }
    }

    /**
     * Being sticky, this also receives an event posted before registration; removing the event
     * afterwards makes it act only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeFinishLoginEvent(FinishLoginEvent fle){
        LoginActivity.this.finish();
        EventBus.getDefault().removeStickyEvent(fle);
    }

    private void initView() {
        findViewById(R.id.img_cancel).setOnClickListener(this);
        findViewById(R.id.layout_phone_login).setOnClickListener(this);
        findViewById(R.id.layout_wx_login).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that ClickUtils counts as too fast, so a double tap does not start two
        // logins.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()){
            case R.id.img_cancel:
                // Cancelling still asks the Me screen to reload and returns RESULT_OK to the
                // caller.
                EventBus.getDefault().postSticky(new MeFragmentLoadEvent(true));//发送一个需要加载User数据的通知
                setResult(RESULT_OK);
                LoginActivity.this.finish();
                break;
            case R.id.layout_wx_login:
                //从微信登录，获取openId
                mShareAPI = UMShareAPI.get(this);
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.layout_phone_login:
                Intent intent = new Intent(this, LoginPhoneActivity.class);
                // The result comes back through onActivityResult, which finishes this screen on
                // RESULT_OK.
                startActivityForResult(intent,FROM_LOGIN_TO_LOGINPHONE);
                break;
            case R.id.tv_protocol:
                //查看协议
                Intent intentW = new Intent(this, WebViewActivity.class);
                // WebViewActivity reads the page address from the "weburl" extra.
                intentW.putExtra("weburl", "http://m.shop.example/zc/user/login/user_agreement.html");
                startActivity(intentW);
                break;
        }
    }

    /**
     * deleteOauth needs a listener, but the result of de-authorization is not used, so every
     * callback is empty.
     */
    private UMAuthListener deleteAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {}
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {}
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {}
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {}
    };

    /**
     * onStart shows the progress dialog; every later path either closes it directly or passes to
     * wxSign, whose results close it in MyHandler.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showProDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_LONG).show();
            if (data!=null){
                Log.d("Rredata", data.toString());
                // Copies the WeChat profile keys into the server's parameter names; a key missing
                // from data is stored as a null value, inviter_code is always empty and the
                // current app_token is sent.
                ArrayMap<String, String> par = new ArrayMap<>();
                par.put("open_id", data.get("openid"));
                par.put("nick_name", data.get("name"));
                par.put("head_img_url", data.get("profile_image_url"));
                par.put("sex", data.get("gender"));
                par.put("province", data.get("province"));
                par.put("city", data.get("city"));
                par.put("country", data.get("country"));
                par.put("inviter_code", "");
                par.put("app_token", ConstantUtil.app_token);

                wxSign(par);
            }else{
                // A null profile ends the wait without any message.
                closeProDialog();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // If the throwable has no message, string concatenation appends the text "null".
            Toast.makeText(LoginActivity.this, "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
            closeProDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this, "授权失败，请重新登录", Toast.LENGTH_LONG).show();
            closeProDialog();
        }
    };

    private void showProDialog(){
        // The dialog is created once and reused for later logins.
        if (proDialog==null)proDialog=new ProDialog(this);
        proDialog.showProDialog();
    }
    private void closeProDialog(){
        if (proDialog!=null){
            proDialog.closeProDialog();
        }
    }

    /**
     * When online, creates the subscriber, starts the request and adds the subscriber to
     * mSubscription so onDestroy can cancel it; when offline, it closes the dialog and shows a
     * toast instead.
     */
    private void wxSign(ArrayMap<String, String> params){
        if (NetworkUtil.isNetworkConnected(this)){
            wxSignSubscriber=new Subscriber<String>() {
                @Override
                public void onCompleted() {}
                @Override
                public void onError(Throwable e) {
                    // Request failures become code 1, with the error text shown in the toast.
                    Message msg=new Message();
                    msg.what=1;
                    msg.obj="出错"+e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    // An empty body is treated as a failure and becomes code 1.
                    if (!TextUtils.isEmpty(s)){
                        jSONAnalysisUserInfo(s);
                    }else{
                        Message msg=new Message();
                        msg.what=1;
                        msg.obj="获取数据失败";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            HttpMethods.getInstance().wxSign(wxSignSubscriber, params);
            // The composite is created on first use; repeated WeChat logins add more subscribers,
            // while wxSignSubscriber keeps only the newest.
            if (mSubscription==null){
                mSubscription=new CompositeSubscription();
            }
            mSubscription.add(wxSignSubscriber);
        }else{
            closeProDialog();
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * Only a status of "success" is treated as success; any other status sends the server's
     * longMessage as a code 1 toast.
     */
    private void jSONAnalysisUserInfo(String s) {
        try {
            JSONObject jsonObject=new JSONObject(s);
            String status=jsonObject.optString("status");
            if ("success".equals(status)){
                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                // These static fields are written before the handler message is sent, so case 2
                // reads the new user id and token.
                ConstantUtil.app_token=repsoneContent.optString("app_token");
                ConstantUtil.user_id=repsoneContent.optString("user_id");
                ConstantUtil.user_name=repsoneContent.optString("user_name");
                ConstantUtil.member_avatar_url=repsoneContent.optString("member_avatar_url");
                ConstantUtil.cart_qty=repsoneContent.optString("cart_qty");
                String wx_open_id = repsoneContent.optString("wx_open_id");//微信openId
                String request_phone_bind = repsoneContent.optString("request_phone_bind");//是否需要绑定手机，0不需要
                // Only the exact value "0" logs in. Any other value, including "" for a missing
                // key, sends wx_open_id to the binding path; for example, "1" leads to code 3.
                if ("0".equals(request_phone_bind)){//执行登录
                    String login_type=repsoneContent.optString("login_type");//登录类型
                    // A login_type of "2" is counted as a registration and triggers the new-user
                    // gift dialog event; any other value is counted as a login.
                    if ("2".equals(login_type)){//统计注册，弹出新人礼包
                        totalCountReg(ConstantUtil.user_id);
                        EventBus.getDefault().postSticky(new ShowNewGiftBagDailogEvent(login_type));//发送一个显示新人礼包弹窗的通知
                    }else{
                        totalCountLogin(ConstantUtil.user_id);
                    }
                    myHandler.sendEmptyMessage(2);
                }else{//执行绑定
                    Message msg=new Message();
                    msg.obj=wx_open_id;
                    msg.what=3;
                    myHandler.sendMessage(msg);
                }
            }else{
                String longMessage=jsonObject.optString("longMessage");
                Message msg=new Message();
                msg.what=1;
                msg.obj=longMessage;
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            Log.d("LoginActivity", e.getMessage());
            Message msg=new Message();
            msg.what=1;
            msg.obj="数据解析异常";
            myHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so RESULT_OK from either phone login or phone binding
        // reloads user data, passes RESULT_OK upward and finishes; other result codes leave this
        // screen open.
        switch (resultCode){
            case RESULT_OK:
                EventBus.getDefault().postSticky(new MeFragmentLoadEvent(true));//发送一个需要加载User数据的通知
                setResult(RESULT_OK);
                LoginActivity.this.finish();
                break;
        }
    }

    /**
     * Sends the plain registration count event and a "__register" event carrying the user id.
     */
    private void totalCountReg(String user_id) {
        //统计用户注册事件
        MobclickAgent.onEvent(this, "Count_Reg_");
        Map<String, String> map = new HashMap<>();
        map.put("userid", user_id);
        MobclickAgent.onEvent(this, "__register", map);
    }

    /**
     * Sends a "__login" analytics event carrying the user id for a returning user.
     */
    private void totalCountLogin(String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", user_id);
        MobclickAgent.onEvent(this, "__login", map);
    }

}
