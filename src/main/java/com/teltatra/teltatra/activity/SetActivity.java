/*
 * Builds the settings screen: it binds the profile, phone, cache, inviter and sign-out rows, loads
 * the account settings from the server when the screen is created, and sizes or clears the app
 * cache on a thread pool. Network callbacks and worker threads never touch views directly. They
 * post Message objects to the static MyHandler, whose handleMessage closes the wait dialog and
 * then dispatches on what: 1 for settings data, 2 for an error toast or plain dismissal, 3 to
 * finish after logout, 4 for the update flag and 5 for the cache size. onStop cancels the running
 * subscribers, and onRestart reissues a settings request that was cut off. onDestroy shuts the
 * pool and detaches the handler, so background work that finishes later finds no handler to post
 * to.
 */
package com.teltatra.teltatra.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.FileUtil;
import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.event.MyInviterSuccessEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.DownLoadManager;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.sqlite.SQLiteDaoImpl;
import com.teltatra.teltatra.utils.AppUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.TipDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/*设置*/
public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Row that opens the inviter screen; changeInviterTv disables it once an inviter name is
     * known, so the inviter can't be changed again from here.
     */
    private RelativeLayout inviterLayout; // 我的邀请人布局
    private TextView inviterTv; // 我的邀请人
    private ProgressBar progressBar; // 清除缓存进度条
    private TextView clearCacheTv; // 清除缓存
    private TipDialog tipDialog; // 弹框
    private ProDialog mProDialog; // 等待框
    /**
     * Null until the first successful settings response, then reused and overwritten by each later
     * one; onClick reads it to choose between the change-phone and bind-phone screens.
     */
    private SetData setData; // 设置JavaBean
    /**
     * Shows either the bound mobile number or the server's bind tip, chosen in handleMessage case
     * 1.
     */
    private TextView phoneTv;
    private TextView tvPhoneTipTv;
    /**
     * appname, apkurl and verName are filled by versionCheck's onNext; an empty apkurl makes
     * updateApp do nothing, and verName is appended to the update dialog's title.
     */
    private String appname; // 更新app的名字
    private String apkurl; // 更新Url地址
    private String verName; // 新版本的名字

    /*******************************************************************/
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * onDestroy sets this field to null, so each background Runnable copies it to a local and
     * checks that copy before posting.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Static and holding only a WeakReference, so messages still queued do not keep the activity
     * itself reachable through the handler.
     */
    static class MyHandler extends Handler {
        //弱引用
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SetActivity activity = (SetActivity) mActivity.get();
            // Every message closes the wait dialog before the switch, so a what=2 message with no
            // obj works as a plain dismissal when a request completes.
            activity.closeDialog(); //移除等待框
            switch (msg.what) {
                case 1: // 设置接口
                    try {
                        if (msg.obj != null) {
                            SetData data = (SetData) msg.obj;
                            // An empty mobile shows the server-supplied bind tip in the highlight
                            // colour; otherwise the number itself is shown in the muted colour.
                            if (TextUtils.isEmpty(data.getMobile())) {
                                activity.phoneTv.setTextColor(Color.parseColor("#FF7198"));
                                activity.phoneTv.setText(data.getMobile_bind_tip());
                            } else {
                                activity.phoneTv.setTextColor(Color.parseColor("#999999"));
                                activity.phoneTv.setText(data.getMobile());
                            }

                            // Only the value 1 selects the change-number label; 0, which optInt
                            // returns when the field is missing, or any other value selects the
                            // bind-number label.
                            if (data.getIs_bind_mobile() == 1) {
                                activity.tvPhoneTipTv.setText("更换手机号码");
                            } else {
                                activity.tvPhoneTipTv.setText("绑定手机号码");
                            }

                            // 输入邀请人
                            activity.changeInviterTv(data.getInvite_member_name());
                        }
                    } catch (Exception e) {
                        // A failure while filling the views is only logged, so the screen keeps
                        // whatever it showed before.
                        e.printStackTrace();
                    }
                    break;
                // Used both for server and parse errors (obj holds the text) and for onCompleted
                // (no obj), where only the dialog dismissal above takes effect.
                case 2: // 显示错误
                    if (msg.obj != null) {
                        ToastUtil.shortToast(activity, msg.obj.toString());
                    }
                    break;
                // Sent by logoff after the local session has been cleared; the caller receives
                // RESULT_OK before this screen closes.
                case 3:
                    activity.setResult(RESULT_OK);
                    activity.finish();
                    break;
                case 4: // 版本检查
                    if (msg.obj != null) {
                        // Flag "2" starts the download at once, "1" asks first through the tip
                        // dialog, and any other value ends with the wait dialog closed and nothing
                        // else.
                        String flag = msg.obj.toString();
                        if ("2".equals(flag)) // 强制升级
                            activity.updateApp(); // 更新app
                        else if ("1".equals(flag)) // 显示弹框
                            activity.showTipDialog();
                    }
                    break;
                case 5: // 获取缓存
                    // Sent after measuring the cache (obj holds the formatted size) and after
                    // clearing it (no obj), so after a clear the label ends up blank.
                    activity.progressBar.setVisibility(View.GONE);
                    activity.clearCacheTv.setVisibility(View.VISIBLE);
                    activity.clearCacheTv.setText("");
                    if (msg.obj != null) {
                        String cacheSize = msg.obj.toString();
                        // A formatted size of exactly "0B" is left blank rather than shown.
                        if (!"0B".equals(cacheSize))
                            activity.clearCacheTv.setText(cacheSize);
                    }
                    break;
            }
        }
    }

    /************************************************************************************************/
    private CompositeSubscription mSubscription; // 设置的订阅
    /**
     * Each request keeps its own subscriber so onStop can cancel it individually; mSubscription
     * also holds all of them for onDestroy.
     */
    private Subscriber<String> settingBasicSubscriber;
    private Subscriber<String> versionCheckSubscriber;
    private Subscriber<String> logoffSubscriber;
    /**
     * Set in onStop only when the settings request had not yet finished; onRestart reads it to
     * fetch again once.
     */
    private boolean settingBasicPending;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before settingBasic and before registration, because the handler and
        // the sticky inviter event both write into views found there.
        setContentView(R.layout.activity_set);//加载布局
        initView();//初始化控件
        settingBasic(); //设置
        // Registering a subscriber with a sticky method delivers the most recent posted
        // MyInviterSuccessEvent right away, so a change made before this screen existed is still
        // shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking, paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("SetActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before the call, so one interruption leads to exactly one refetch.
        if (settingBasicPending) {
            settingBasicPending = false;
            settingBasic();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs are closed here so they are not left attached while the screen is hidden.
        closeDialog(); //移除等待框
        closeTipDialog();
        if (settingBasicSubscriber != null) {
            // A subscriber that has already finished or been cancelled reports isUnsubscribed as
            // true, so only a request still in flight marks the settings as pending.
            if (!settingBasicSubscriber.isUnsubscribed())
                settingBasicPending = true;
            settingBasicSubscriber.unsubscribe();
        }
        if (versionCheckSubscriber != null)
            versionCheckSubscriber.unsubscribe();
        if (logoffSubscriber != null)
            logoffSubscriber.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every subscriber added by settingBasic, versionCheck and logoff, including ones
        // that onStop already cancelled.
        if (mSubscription != null)
            mSubscription.unsubscribe();
        //注销粘性消息
        EventBus.getDefault().removeStickyEvent(MyInviterSuccessEvent.class);
        // Pairs with the register call in onCreate; unregistering stops further event delivery to
        // this destroyed instance.
        EventBus.getDefault().unregister(this); //登出EventBus

        //关闭线程池
        if (mExecutorService != null)
            mExecutorService.shutdownNow();

        //释放
        if (myHandler != null) {
            // Clearing the reference, dropping queued messages and nulling the field together stop
            // any delivery to this instance after destruction.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    // 邀请人修改成功
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeMyInviterSuccessEvent(MyInviterSuccessEvent event) {
        // Runs on the main thread, so it can write to the views directly.
        changeInviterTv(event.getInviter_name()); // 改变我的邀请人
        //移除当前粘性消息
        EventBus.getDefault().removeStickyEvent(event);
    }


    /*数据绑定*/
    private void initView() {
        // Container for the account-only rows, hidden below when no user is logged in.
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back); // 返回
        if (imgBack != null)
            imgBack.setOnClickListener(this);
        TextView basicInfoTv = (TextView) findViewById(R.id.tv_basic_info); // 基本资料
        if (basicInfoTv != null)
            basicInfoTv.setOnClickListener(this);
        RelativeLayout changePhoneLayout = (RelativeLayout) findViewById(R.id.layout_change_phone); // 修改手机
        if (changePhoneLayout != null)
            changePhoneLayout.setOnClickListener(this);
        phoneTv = (TextView) findViewById(R.id.tv_phone); // 手机绑定
        tvPhoneTipTv = (TextView) findViewById(R.id.tv_phone_tip);
        TextView aboutTv = (TextView) findViewById(R.id.tv_about_teltatra); // 关于
        // Unlike most of the other views, this one is used without a null check.
        aboutTv.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress); // 清理缓存进度条
        clearCacheTv = (TextView) findViewById(R.id.tv_clear_cache); // 清理缓存

        // The Thread object is only passed to the pool as a Runnable; the cache size is measured
        // off the main thread and posted as what=5.
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String cacheSize = FileUtil.formatFileSize(FileUtil.getTotalCacheSize(getApplicationContext()));
                MyHandler handler = myHandler;
                // An empty formatted size posts nothing, so the progress state is left as the
                // layout set it.
                if (!TextUtils.isEmpty(cacheSize) && handler != null) {
                    Message message = new Message();
                    message.obj = cacheSize;
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        });
        // Guards against running on a pool that onDestroy already shut down, which would reject
        // the task.
        if (mExecutorService == null || mExecutorService.isShutdown())
            mExecutorService = Executors.newCachedThreadPool();
        mExecutorService.execute(myThread);


        RelativeLayout clearCacheLayout = (RelativeLayout) findViewById(R.id.layout_clear_cache);// 清理缓存
        if (clearCacheLayout != null)
            clearCacheLayout.setOnClickListener(this);
        inviterLayout = (RelativeLayout) findViewById(R.id.layout_my_inviter); // 我的邀请人
        inviterLayout.setOnClickListener(this);
        inviterTv = (TextView) findViewById(R.id.tv_inviter); // 邀请人
        TextView quitTv = (TextView) findViewById(R.id.tv_quit); // 退出
        if (quitTv != null)
            quitTv.setOnClickListener(this);

        // Logged out: the account rows are hidden and the quit row becomes a login entry; the
        // tv_quit branch in onClick uses the same isLogin test to decide what a tap does.
        if (!isLogin()) {
            layout.setVisibility(View.GONE);
            if (quitTv != null)
                quitTv.setText("登录");
        } else
            layout.setVisibility(View.VISIBLE);
    }

    private boolean isLogin() {
        // Counts as logged in only when user_id is neither empty nor the literal text "null" and a
        // token is present; logoff empties user_id, so this returns false afterwards.
        return !TextUtils.isEmpty(ConstantUtil.user_id) && !"null".equals(ConstantUtil.user_id)
                && !TextUtils.isEmpty(ConstantUtil.app_token); // 是否登录
    }

    // 显示等待框
    private void showDialog() {
        // A single ProDialog is created lazily and reused for every request and for the download.
        if (mProDialog == null)
            mProDialog = new ProDialog(this);
        mProDialog.setProgressBar(true).showProDialog();
    }

    // 移除等待框
    private void closeDialog() {
        if (mProDialog != null)
            mProDialog.closeProDialog();
    }

    // 弹框
    private void showTipDialog() {
        // The dialog is reused, but its title and confirm listener are set again on each call so
        // they reflect the latest verName.
        if (tipDialog == null)
            tipDialog = new TipDialog(this);
        tipDialog.setTitleText("APP有新版本" + verName).setDescText("是否马上更新").setOnTipEnsureListener(new TipDialog.OnTipEnsureListener() {
            @Override
            public void onEnsure() {
                updateApp(); // 更新app
            }
        });
        tipDialog.showTipDialog();
    }

    private void closeTipDialog() {
        if (tipDialog != null)
            tipDialog.closeTipDialog();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped before any branch runs.
        if (ClickUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.img_back: // 返回
                finish();
                break;
            case R.id.layout_change_phone: // 修改手机号码
                // When settings have not loaded yet (setData null), or the account has no bound
                // phone, the bind screen opens instead of the change screen.
                if (setData != null && setData.getIs_bind_mobile() == 1)
                    startActivity(new Intent(this, UpdatePhoneActivity.class));
                else
                    startActivity(new Intent(this, UpdatePhoneTwoActivity.class));
                break;
            case R.id.tv_basic_info: // 基本资料
                startActivity(new Intent(this, BasicInfoActivity.class));
                break;
            case R.id.tv_about_teltatra: // 关于
                startActivity(new Intent(this, AboutTeltatraActivity.class));
                break;
            case R.id.layout_clear_cache: // 清理缓存
                // Swaps the size label for the progress bar; the what=5 message sent after
                // clearing swaps them back.
                progressBar.setVisibility(View.VISIBLE);
                clearCacheTv.setVisibility(View.GONE);
                Thread myThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Clears only when there is something to clear; any exception is
                            // logged and the message is still sent, so the progress bar always
                            // hides.
                            long cacheSize = FileUtil.getTotalCacheSize(getApplicationContext());
                            if (cacheSize > 0)
                                FileUtil.clearAllCache(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyHandler handler = myHandler;
                        if (handler != null)
                            handler.sendEmptyMessage(5);
                    }
                });
                if (mExecutorService == null || mExecutorService.isShutdown())
                    mExecutorService = Executors.newCachedThreadPool();
                mExecutorService.execute(myThread);
                break;
            case R.id.layout_my_inviter: // 我的邀请人
                startActivity(new Intent(this, MyInviterActivity.class));
                break;
            case R.id.tv_quit: // 退出, 登录
                // Logged in: signs out through the server. Logged out: opens the login screen and
                // closes this one.
                if (isLogin())
                    logoff();
                else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 403);
                    finish();
                }
                break;
        }
    }

    // 改变邀请人的名字
    private void changeInviterTv(String inviter_name) {
        // A non-empty name is shown and locks the row; an empty name unlocks the row without
        // touching its text.
        if (!TextUtils.isEmpty(inviter_name)) {
            inviterLayout.setEnabled(false);
            inviterTv.setText(inviter_name);
        } else {
            inviterLayout.setEnabled(true);
        }
    }

    // 下载安装新版本
    private void updateApp() {
        // Without a download URL from versionCheck, the method returns without any feedback.
        if (!TextUtils.isEmpty(apkurl)) {
            //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 223);
            } else {
                // The write permission is checked only after read is granted; each grant re-enters
                // updateApp through onRequestPermissionsResult, so both requests are made one
                // after the other.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 224);
                } else {
                    ToastUtil.shortToast(SetActivity.this, "下载中，请保持网络畅通");
                    // showDialog runs first so mProDialog exists before its message is set.
                    showDialog();
                    mProDialog.setMessage("下载中...");
                    // 创建下载文件夹
                    Thread mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //保存路径
                            File f = FileUtil.createSDDirs(ConstantUtil.SDPATH + "APK");
                            // A missing download folder skips the download silently; otherwise the
                            // file name is the current time in milliseconds, so each download gets
                            // a new file.
                            if (f != null && f.exists()) {
                                String path = ConstantUtil.SDPATH + "APK" + File.separator + System.currentTimeMillis() + ".apk"; //下载路径
                                File mAPKFile = new File(path);
                                // On success the saved file is opened with the package-archive
                                // MIME type through a file URI; on failure a what=2 message shows
                                // the error and closes the wait dialog.
                                if (DownLoadManager.downloadSmallFile(apkurl, mAPKFile.getAbsolutePath())) {
                                    //安装 apk
                                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                    installIntent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                                    startActivity(installIntent);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = "下载失败";
                                    MyHandler handler = myHandler;
                                    if (handler != null)
                                        handler.sendMessage(msg);
                                }
                            }
                        }
                    });
                    if (mExecutorService == null || mExecutorService.isShutdown())
                        mExecutorService = Executors.newCachedThreadPool();
                    mExecutorService.execute(mThread); //执行
                }
            }
        }
    }

    // 设置
    private void settingBasic() {
        // With no network the user only gets a toast; no dialog or request is started.
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog(); // 显示等待框

            // Callbacks never touch views; each result is turned into a handler message.
            settingBasicSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // No obj is attached, so handleMessage only closes the wait dialog.
                    Message msg = new Message();
                    msg.what = 2;
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    // An empty body posts nothing; onCompleted still closes the dialog afterwards.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jObject = new JSONObject(s);
                            // On success, missing fields fall back to 0 for optInt and "" for
                            // optString, so a partial response still produces a full SetData.
                            if ("success".equals(jObject.optString("status"))) {
                                JSONObject repsoneContentObject = jObject.optJSONObject("repsoneContent");
                                if (repsoneContentObject != null) {
                                    // The same SetData is reused across refetches, so onClick
                                    // always sees the latest values.
                                    if (setData == null)
                                        setData = new SetData();

                                    int newVersion = repsoneContentObject.optInt("new_version");
                                    setData.setNew_version(newVersion);
                                    String mobile = repsoneContentObject.optString("mobile");
                                    setData.setMobile(mobile);
                                    String tip = repsoneContentObject.optString("mobile_bind_tip");
                                    setData.setMobile_bind_tip(tip);
                                    String invite_member_name = repsoneContentObject.optString("invite_member_name");
                                    setData.setInvite_member_name(invite_member_name);
                                    String is_inviter = repsoneContentObject.optString("is_inviter");
                                    setData.setIs_inviter(is_inviter);
                                    int is_bind_mobile = repsoneContentObject.optInt("is_bind_mobile");
                                    setData.setIs_bind_mobile(is_bind_mobile);

                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = setData;
                                    myHandler.sendMessage(msg);
                                }
                            } else {
                                // Any status other than "success" shows the server's longMessage
                                // as a toast.
                                String err = jObject.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = err;
                                myHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            Log.d("SetActivityJsonE", e.getMessage());
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = "数据解析异常";
                            myHandler.sendMessage(msg);
                        }
                    }
                }
            };
            // The subscriber is started and then added to the composite, so onDestroy cancels it
            // while onStop cancels it through the field.
            HttpMethods.getInstance().settingBasic(settingBasicSubscriber);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(settingBasicSubscriber);
        } else {
            ToastUtil.shortToast(SetActivity.this, "网络不给力，请稍后重试！");
        }

    }


    // 版本检查
    private void versionCheck() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog(); // 显示等待框


            // Follows the same message pattern as settingBasic, but its result goes into the
            // update fields and a what=4 flag.
            versionCheckSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message msg = new Message();
                    msg.what = 2;
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jObject = new JSONObject(s);
                            if ("success".equals(jObject.optString("status"))) {
                                JSONObject repsoneContentObject = jObject.optJSONObject("repsoneContent");
                                if (repsoneContentObject != null) {
                                    // Stored in fields rather than in the message, because
                                    // updateApp and showTipDialog read them later.
                                    appname = repsoneContentObject.optString("appname");
                                    apkurl = repsoneContentObject.optString("apkurl");
                                    verName = repsoneContentObject.optString("verName");
                                    String flag = repsoneContentObject.optString("flag"); // 2:强制升级， 1:弹框， 其它不升级
                                    Message msg = new Message();
                                    msg.what = 4;
                                    msg.obj = flag;
                                    myHandler.sendMessage(msg);
                                }
                            } else {
                                String err = jObject.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = err;
                                myHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            Log.d("SetActivtyResult", e.getMessage());
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = "数据解析失败";
                            myHandler.sendMessage(msg);
                        }
                    }
                }
            };
            // The installed version is sent with the request so the server can decide the update
            // flag.
            HttpMethods.getInstance().versionCheck(versionCheckSubscriber, AppUtil.getVersion(this));
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(versionCheckSubscriber);
        } else {
            ToastUtil.shortToast(SetActivity.this, "网络不给力，请稍后重试！");
        }
    }


    // 登出
    private void logoff() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog(); // 显示等待框


            // Follows the same message pattern; on success the local session is cleared before the
            // screen finishes.
            logoffSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message msg = new Message();
                    msg.what = 2;
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jObject = new JSONObject(s);
                            if ("success".equals(jObject.optString("status"))) {
                                JSONObject repsoneContentObject = jObject.optJSONObject("repsoneContent");
                                if (repsoneContentObject != null) {
                                    // The token is replaced with whatever the server returns;
                                    // user_id and user_name are emptied, so isLogin is false from
                                    // then on.
                                    ConstantUtil.app_token = repsoneContentObject.optString("app_token");

                                    ConstantUtil.user_id = "";
                                    ConstantUtil.user_name = "";

                                    //创建数据库操作对象
                                    SQLiteDaoImpl sqLiteDao = new SQLiteDaoImpl(SetActivity.this);
                                    //删除数据库用户
                                    sqLiteDao.deleteUser();

                                    // what=3 closes the dialog, sets RESULT_OK and finishes the
                                    // screen.
                                    myHandler.sendEmptyMessage(3);
                                }
                            } else {
                                String err = jObject.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = err;
                                myHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            Log.d("SetActivityJsonE", e.getMessage());
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = "数据解析失败";
                            myHandler.sendMessage(msg);
                        }
                    }
                }
            };
            HttpMethods.getInstance().logoff(logoffSubscriber);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(logoffSubscriber);
        } else {
            ToastUtil.shortToast(SetActivity.this, "网络不给力，请稍后重试！");
        }

    }

    /*****************************************************************************/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request codes match the ones used in updateApp: 223 for read and 224 for write.
        switch (requestCode) {
            case 223:  //读取SDCard
                // A grant re-enters updateApp, which then moves on to the write check or the
                // download; a denial shows a toast and stops the update.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意授权
                    updateApp();
                } else {
                    Toast.makeText(this, "sdcard中读取数据的权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 224: // 写入数据到扩展存储卡
                // Once write is also granted, updateApp finds both permissions in place and starts
                // the download.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意授权
                    updateApp();
                } else {
                    Toast.makeText(this, "写入数据到扩展存储卡(SD)权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /***************************************************************************************/
    // 设置JavaBean
    private class SetData {
        /**
         * Holds the settings fields that onNext copies from the server response; handleMessage
         * case 1 and onClick read it on the main thread.
         */
        private int new_version; // 新版本
        private String mobile; // 绑定手机号码
        private String invite_member_name; // 我的邀请人
        private String is_inviter; // 是否有邀请人
        private String mobile_bind_tip;
        /**
         * Compared with 1 both when choosing the phone label and when choosing which phone screen
         * to open.
         */
        private int is_bind_mobile; // 是否绑定手机,不为1则显示"绑定手机号码"

        SetData() {
        }

        public int getNew_version() {
            return new_version;
        }

        public void setNew_version(int new_version) {
            this.new_version = new_version;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getInvite_member_name() {
            return invite_member_name;
        }

        public void setInvite_member_name(String invite_member_name) {
            this.invite_member_name = invite_member_name;
        }

        public String getIs_inviter() {
            return is_inviter;
        }

        public void setIs_inviter(String is_inviter) {
            this.is_inviter = is_inviter;
        }

        public String getMobile_bind_tip() {
            return mobile_bind_tip;
        }

        public void setMobile_bind_tip(String mobile_bind_tip) {
            this.mobile_bind_tip = mobile_bind_tip;
        }

        public int getIs_bind_mobile() {
            return is_bind_mobile;
        }

        public void setIs_bind_mobile(int is_bind_mobile) {
            this.is_bind_mobile = is_bind_mobile;
        }
    }

}
