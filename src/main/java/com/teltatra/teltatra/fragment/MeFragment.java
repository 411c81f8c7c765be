/*
 * Drives the account ("me") tab. It loads the user's profile, order counts, points and version
 * info from the server and shows them, handles daily check-in and sharing, offers an app update
 * download, and shows a once-per-day gift-bag popup. Network results arrive in Rx subscribers,
 * which hand them to a handler as numbered messages, so every UI change runs on the handler's
 * thread. Requests are cancelled in onStop, and the interrupted profile load is re-issued in
 * onStart. Sticky bus events from other screens trigger reloads or avatar updates, and each
 * handler removes its event once consumed.
 */
package com.teltatra.teltatra.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.DateUtil;
import cc.ibooker.zmalllib.utils.FileUtil;
import cc.ibooker.zmalllib.zdialog.DiyDialog;
import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.jauker.widget.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.BasicInfoActivity;
import com.teltatra.teltatra.activity.CustomerServiceActivity;
import com.teltatra.teltatra.activity.LoginActivity;
import com.teltatra.teltatra.activity.MeAddrManagerActivityXin;
import com.teltatra.teltatra.activity.MyCollectionActivity;
import com.teltatra.teltatra.activity.MyCouponActivityXin;
import com.teltatra.teltatra.activity.MyOrdersActivity;
import com.teltatra.teltatra.activity.RealNameIdentifyManagerActivity;
import com.teltatra.teltatra.activity.ServiceCenterActivity;
import com.teltatra.teltatra.activity.SetActivity;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.IntegralEntity;
import com.teltatra.teltatra.bean.MeData;
import com.teltatra.teltatra.bean.MeInfoData;
import com.teltatra.teltatra.bean.NewGiftBagDiyDialogEntity;
import com.teltatra.teltatra.event.MeFragmentLoadEvent;
import com.teltatra.teltatra.event.MyInviterSuccessEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.ShowNewGiftBagDailogEvent;
import com.teltatra.teltatra.event.UpdatePicSuccessEvent;
import com.teltatra.teltatra.picasso_imgloader.CircleTransformation;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.DownLoadManager;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.sqlite.SQLiteDao;
import com.teltatra.teltatra.sqlite.SQLiteDaoImpl;
import com.teltatra.teltatra.utils.AppUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.TipDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the pull-to-refresh listener and the single click listener for the page, including views
 * inside the check-in dialog. Most click targets therefore need a login check before the click is
 * acted on.
 */
public class MeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{

    private View view;
    private DiyDialog diyDialog;
    private TipDialog tipDialog;
    private ProDialog mProDialog;
    private ImageView picImg;
    private TextView nameTv,tvCurrentVersion,tvAppVersionTip,logRegTv,integralTv,collectionTv,couponTv,signTv;
    private BadgeView waitObligationBgView,waitSendOutBgView,waitHarvestBgView,iconCommentBgView;
    private ImageView ivAppVersionTip;
    private String currentVersion,verName,appVersionTip,apkurl,my_integral_url,favourableComment;
    /**
     * Set in onCreateView before the bus registration, so a sticky load event delivered during
     * registration already sees it as true.
     */
    private boolean isCreate = false;
    private SwipeRefreshLayout swipeLayout;
    private DiyDialog newGiftBagDiyDialog;
    private ImageView loginImg,ncloseImg,ncancelImg;
    private View nreGiftBagView;
    /**
     * Created lazily in showNewGiftBagDailog. It stores one record per user per day, and that
     * record stops the gift-bag popup from showing again.
     */
    private SQLiteDao sqLiteDao;

    //友盟分享
    private ShareBoardConfig shareBoardConfig;
    TextView shareMsgTv,pnameTv,typeTv;
    ImageView sharePimg;
    private CompositeSubscription mSubscription;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them. 404 is the code
     * for the unknown-sources settings screen opened by updateApp.
     */
    public static final int FROM_MEFRAGMENT_TO_LONGINREGACTIVITY  = 403;
    private final int FROM_MEFRAGMENT_TO_SETACTIVITY = 402;
    public static final int PERMISSIONS_REQUEST_UPVERSION = 404;
    private ArrayList<MeData> mDatas = new ArrayList<>();
    private MeInfoData meInfoData = new MeInfoData();
    private IntegralEntity integral = new IntegralEntity();
    /**
     * Runs the APK download. onDestroy shuts it down, and updateApp builds a new pool if it finds
     * the pool shut down.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * Popup mode passed to showNewGiftBagDailog. It is replaced by each ShowNewGiftBagDailogEvent,
     * so onResume re-checks with the last type received; "2" selects the logged-in gift variant.
     */
    private String type = "0";
    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求

    /**
     * Each one is rebuilt on every request and kept here so onStop can unsubscribe it. Each is
     * also added to mSubscription, so onDestroy cancels them all.
     */
    private Subscriber<String> userCenterIndexSubscriber,dailyAttendanceSubscriber,versionCheckSubscriber;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_me,container,false);

        // Order matters: the version string must be read before initView writes it into the label,
        // and views must exist before isLoadData and the popup touch them.
        isCreate = true;
        currentVersion = AppUtil.getVersion(getActivity());
        initView();

        isLoadData();
        applyPermission();
        showNewGiftBagDailog(type);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * The popup check runs again on every resume; the per-user-per-day database record keeps it
     * from showing more than once a day.
     */
    @Override
    public void onResume() {
        super.onResume();
        showNewGiftBagDailog(type);
        MobclickAgent.onPageStart("MeFragment");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeFragment");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        //退订时未完成的请求在恢复时重新请求
        if (needReload){
            needReload = false;
            userCenterIndex();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        //RxJava当页面退出的时候退订
        if (userCenterIndexSubscriber != null){
            // Whether the request is still subscribed must be read before unsubscribe(), because
            // afterwards it always reports true. Only the profile load is marked for retry;
            // check-in and version-check requests are simply dropped.
            if (!userCenterIndexSubscriber.isUnsubscribed()){
                needReload = true;
            }
            userCenterIndexSubscriber.unsubscribe();
        }
        if (dailyAttendanceSubscriber != null){
            dailyAttendanceSubscriber.unsubscribe();
        }
        if (versionCheckSubscriber != null){
            versionCheckSubscriber.unsubscribe();
        }

        // Dialogs are dismissed on stop so none is left attached to a window that is going away.
        closeDialog();
        closeTipDialog();
        closeDiyDialog();
        closeNewGiftBagDiyDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscription != null){
            mSubscription.unsubscribe();
        }

        // Clears any sticky events still pending, so a new instance of this fragment does not
        // replay stale reloads or avatar changes.
        EventBus.getDefault().removeStickyEvent(MeFragmentLoadEvent.class);
        EventBus.getDefault().removeStickyEvent(UpdatePicSuccessEvent.class);
        EventBus.getDefault().removeStickyEvent(MyInviterSuccessEvent.class);

        EventBus.getDefault().unregister(this);
        // shutdownNow interrupts a download that is in progress; the download thread keeps its own
        // Activity reference for the install step.
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
        }
        // Clearing the weak reference and dropping queued messages stops late network callbacks
        // from reaching this fragment. The field is set to null so the download thread's null
        // check skips its failure message.
        if (myHandler != null){
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null); //很强大，把所有的消息和回调都销毁掉（一般写在activity的onDestroy方法中）
            myHandler = null;
        }
    }

    /**
     * handler如果定义为非静态，会造成内存泄露
     * 因为非静态内部类对象(Handler)会有一个对外部类（Activity）的引用，
     * 这样如果在该类的生命周期内有延迟操作的话，就会造成内存泄露，常见的场景是动画播放
     * 解决方法：
     *
     * 1.将handler定义为静态内部类（虽然可以，但是保不准会有诱发泄露的地方，）
     * 2.handler中持有外部类的弱引用
     * 3.当外部类结束生命周期时，清空Handler中的消息队列
     * handler里面有jsonanalyze，dialog，swipeLayout方法和控件都可能造成内存泄露
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the fragment. It reaches the fragment only through a weak reference, which lets the
     * fragment be collected while messages are pending.
     */
    static class MyHandler extends Handler{
        private final WeakReference<Fragment> mFragment;
        public MyHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first closes the progress and update-tip dialogs and stops the refresh
            // spinner, whatever its code. Code 100, sent when the version check completes, has no
            // case below, so it only does these shared steps.
            MeFragment mFragment1 = (MeFragment) mFragment.get();
            mFragment1.closeDialog();
            mFragment1.closeTipDialog();
            mFragment1.swipeLayout.setRefreshing(false);
            // Codes: 1 toasts obj as text; 2 applies a RefreshAndLoadEvent; 3 shows the check-in
            // result; 4 reports a share success; 5 starts the APK download.
            switch (msg.what){
                case 1:
                    if (msg.obj != null){
                        ToastUtil.shortToast(mFragment1.getActivity(),msg.obj.toString());
                    }
                    break;
                case 2:
                    if (msg.obj != null){
                        RefreshAndLoadEvent event = (RefreshAndLoadEvent) msg.obj;
                        mFragment1.executeRefreshAndLoadEvent(event);
                    }
                    break;
                case 3:
                    mFragment1.signIntegralView();
                    break;
                case 4:
                    ToastUtil.shortToast(mFragment1.getActivity(),"分享成功啦");
                    // After a share, the sign button shows the success title from the last
                    // check-in response held in integral.
                    mFragment1.signTv.setText(mFragment1.integral.getSuccess_title());
                    break;
                case 5:
                    mFragment1.updateApp();
                    break;
            }
        }
    }

    /**
     * Sticky delivery means an event posted before this fragment registered still arrives at
     * registration. Removing it afterwards stops it from being redelivered at the next
     * registration.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeMeFragmentLoadEvent(MeFragmentLoadEvent event){
        if (event.isNeedLoad() && isCreate){
            onRefresh();
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeUpdatePicSuccessEvent(UpdatePicSuccessEvent event){
        String image_url = event.getImage_url();
        if (!TextUtils.isEmpty(image_url)){
            PicassoUtil.getPicasso().load(event.getImage_url())
                    .placeholder(R.mipmap.init_pic)
                    .error(R.mipmap.init_pic)
                    .fit()
                    .transform(new CircleTransformation())
                    .into(picImg);
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 邀请成功后刷新
     * @param event
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeMyInviterSuccessEvent(MyInviterSuccessEvent event) {
        onRefresh();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 每次登录的新手礼包的赠送
     * @param event
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeShowNewGiftBagDailogEvent(ShowNewGiftBagDailogEvent event){
        // The received type is stored as well as used here, so later onResume checks use it too.
        type = event.getType();
        showNewGiftBagDailog(type);
        EventBus.getDefault().removeStickyEvent(event);
    }
    /**
     * Binds the views, sets this fragment as the listener, and attaches one badge to each
     * order-status icon. Every badge is hidden while its text is empty and stays hidden until the
     * first profile response fills it.
     */
    private void initView() {
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);

        //顶部
        view.findViewById(R.id.img_news).setOnClickListener(this);
        view.findViewById(R.id.img_set).setOnClickListener(this);
        picImg = (ImageView) view.findViewById(R.id.img_pic);
        picImg.setOnClickListener(this);
        nameTv = (TextView) view.findViewById(R.id.tv_name);
        nameTv.setOnClickListener(this);
        logRegTv = (TextView) view.findViewById(R.id.tv_login_reg);
        logRegTv.setOnClickListener(this);
        integralTv = (TextView) view.findViewById(R.id.tv_integral);
        tvCurrentVersion = (TextView) view.findViewById(R.id.tv_currentVersion);
        ivAppVersionTip = (ImageView) view.findViewById(R.id.iv_appVersionTip);
        tvCurrentVersion.setText("V"+currentVersion);
        tvAppVersionTip = (TextView) view.findViewById(R.id.tv_appVersionTip);
        tvAppVersionTip.setText("");
        signTv = (TextView) view.findViewById(R.id.tv_sign);
        signTv.setOnClickListener(this);
        //中部
        view.findViewById(R.id.layout_myorder).setOnClickListener(this);
        view.findViewById(R.id.layout_coupon).setOnClickListener(this);
        view.findViewById(R.id.layout_coll).setOnClickListener(this);
        collectionTv = (TextView) view.findViewById(R.id.tv_collection);
        couponTv = (TextView) view.findViewById(R.id.tv_coupon);
        view.findViewById(R.id.layout_myintegral).setOnClickListener(this);
        view.findViewById(R.id.layout_wait_obligation).setOnClickListener(this);
        view.findViewById(R.id.ly_addrmanager).setOnClickListener(this);
        view.findViewById(R.id.ly_realnameidentify).setOnClickListener(this);
        view.findViewById(R.id.ly_score).setOnClickListener(this);
        view.findViewById(R.id.ly_service).setOnClickListener(this);
        view.findViewById(R.id.ly_version).setOnClickListener(this);
        ImageView imgWaitObligation = (ImageView) view.findViewById(R.id.img_wait_obligation);
        // The same badge setup is repeated for the four order states; only the target icon
        // changes.
        waitObligationBgView = new BadgeView(getActivity());
        waitObligationBgView.setBadgeGravity(Gravity.TOP | Gravity.END);
        waitObligationBgView.setTextSize(10);
        waitObligationBgView.setMaxLines(1);//最大行数
        waitObligationBgView.setHideOnNull(true);//当item为空的时候会自动隐藏
        waitObligationBgView.setTextColor(Color.parseColor("#f43e70"));
        waitObligationBgView.setBackgroundResource(R.drawable.bg_red_circular2);
        waitObligationBgView.setTargetView(imgWaitObligation);
        //待发货
        view.findViewById(R.id.layout_wait_send_out).setOnClickListener(this);
        ImageView imgWaitSetOut = (ImageView) view.findViewById(R.id.img_wait_send_out);
        waitSendOutBgView = new BadgeView(getActivity());
        waitSendOutBgView.setBadgeGravity(Gravity.TOP | Gravity.END);
        waitSendOutBgView.setTextSize(10);
        waitSendOutBgView.setMaxLines(1);//最大行数
        waitSendOutBgView.setHideOnNull(true);//当item为空的时候会自动隐藏
        waitSendOutBgView.setTextColor(Color.parseColor("#f43e70"));
        waitSendOutBgView.setBackgroundResource(R.drawable.bg_red_circular2);
        waitSendOutBgView.setTargetView(imgWaitSetOut);
        //待收货
        view.findViewById(R.id.layout_wait_harvest).setOnClickListener(this);
        ImageView imgWaitHarvest = (ImageView) view.findViewById(R.id.img_wait_harvest);
        waitHarvestBgView = new BadgeView(getActivity());
        waitHarvestBgView.setBadgeGravity(Gravity.TOP | Gravity.END);
        waitHarvestBgView.setTextSize(10);
        waitHarvestBgView.setMaxLines(1);//最大行数
        waitHarvestBgView.setHideOnNull(true);//当item为空的时候会自动隐藏
        waitHarvestBgView.setTextColor(Color.parseColor("#f43e70"));
        waitHarvestBgView.setBackgroundResource(R.drawable.bg_red_circular2);
        waitHarvestBgView.setTargetView(imgWaitHarvest);
        //待评价
        view.findViewById(R.id.layout_customer_service).setOnClickListener(this);
        ImageView iconComment = (ImageView) view.findViewById(R.id.img_icon_comment);
        iconCommentBgView = new BadgeView(getActivity());
        iconCommentBgView.setBadgeGravity(Gravity.TOP | Gravity.END);
        iconCommentBgView.setTextSize(10);
        iconCommentBgView.setMaxLines(1);//最大行数
        iconCommentBgView.setHideOnNull(true);//当item为空的时候会自动隐藏
        iconCommentBgView.setTextColor(Color.parseColor("#f43e70"));
        iconCommentBgView.setBackgroundResource(R.drawable.bg_red_circular2);
        iconCommentBgView.setTargetView(iconComment);

        // Shows either the name and sign button or the login button, based on the stored
        // credentials; executeRefreshAndLoadEvent calls it again after each successful load.
        updateTop();
    }
    /**
     * The progress dialog is created once and reused. The download step also changes its message
     * text.
     */
    private void showDialog(){
        if (mProDialog == null){
            mProDialog = new ProDialog(getActivity());
        }
        mProDialog.setProgressBar(true).showProDialog();
    }
    private void closeDialog(){
        if (mProDialog !=null){
            mProDialog.closeProDialog();
        }
    }
    /**
     * Confirming the dialog calls versionCheck, which fetches the download URL and then posts code
     * 5 to start updateApp. verName is the server version saved by the last profile load.
     */
    private void showTipDialog() {
        if (tipDialog == null){
            tipDialog = new TipDialog(getActivity());
        }
        tipDialog.setTitleText("APP有新版本"+verName)
        .setDescText("是否马上更新")
        .setOnTipEnsureListener(new TipDialog.OnTipEnsureListener() {
            @Override
            public void onEnsure() {
                versionCheck();
            }
        });
        tipDialog.showTipDialog();
    }
    private void closeTipDialog(){
        if (tipDialog != null){
            tipDialog.closeTipDialog();
        }
    }
    /**
     * The dialog and its text views are inflated only on the first call, so shareMsgTv and the
     * other dialog fields stay null until then. Its share, cancel and backdrop views route clicks
     * to this fragment's onClick.
     */
    private void showDiyDialog() {
        if (diyDialog == null){
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout_sign_success, null);
            view.findViewById(R.id.layout).setOnClickListener(this);
            view.findViewById(R.id.btn_share).setOnClickListener(this);
            view.findViewById(R.id.img_cancel).setOnClickListener(this);
            shareMsgTv = (TextView) view.findViewById(R.id.tv_share_msg);
            sharePimg = (ImageView) view.findViewById(R.id.img_share_p);
            pnameTv = (TextView) view.findViewById(R.id.tv_name);
            typeTv = (TextView) view.findViewById(R.id.tv_type);
            diyDialog = new DiyDialog(getActivity(),R.style.Dialog_Fullscreen, view);
            diyDialog.setDiyDialogWidth(100);
            diyDialog.setDiyDialogHeight(100);
        }

        // integral becomes null when the last check-in response failed to parse; the dialog then
        // opens with whatever the previous call put in it.
        if (integral != null) {
            shareMsgTv.setText(integral.getTitle());
            pnameTv.setText(integral.getRecommend_title());
            typeTv.setText(integral.getRecommend_detail());
            PicassoUtil.getPicasso().load(integral.getRecommend_image_url()).fit().into(sharePimg);
        }
        diyDialog.showDiyDialog();
    }
    private void closeDiyDialog(){
        if (diyDialog != null){
            diyDialog.closeDiyDialog();
        }
    }
    /**
     * Runs at initView time, before any profile data arrives, so the top bar first reflects only
     * the stored login state.
     */
    private void updateTop() {
        if (isLogin()){
            nameTv.setVisibility(View.VISIBLE);
            signTv.setVisibility(View.VISIBLE);
            logRegTv.setVisibility(View.GONE);
        }else{
            nameTv.setVisibility(View.GONE);
            signTv.setVisibility(View.GONE);
            logRegTv.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Logged in means a non-empty user id that is not the literal text "null" and a non-empty app
     * token. All three checks read static fields on ConstantUtil, so a login elsewhere takes
     * effect here without a reload.
     */
    private boolean isLogin(){
        return !TextUtils.isEmpty(ConstantUtil.user_id) && !"null".equals(ConstantUtil.user_id) && !TextUtils.isEmpty(ConstantUtil.app_token);
    }
    /**
     * When not logged in, this opens the login screen for a result instead of loading. A
     * successful login comes back through onActivityResult, which then runs the profile load.
     */
    private void isLoadData() {
        if (!isLogin()) {
            Intent i = new Intent(getActivity(),LoginActivity.class);
            startActivityForResult(i,FROM_MEFRAGMENT_TO_LONGINREGACTIVITY);
        } else {
            userCenterIndex();
        }
    }
    @Override
    public void onRefresh() {
        userCenterIndex();
    }
    @Override
    public void onClick(View view) {

        //防止暴力点击
        if (ClickUtils.isFastClick()){
            return;
        }

        // The login, settings, service-center and version targets work without login. Every other
        // id falls through to the login-guarded switch below.
        if (R.id.tv_login_reg == view.getId()){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent,FROM_MEFRAGMENT_TO_LONGINREGACTIVITY);
        } else if (R.id.img_set == view.getId()){
            Intent intent = new Intent(getActivity(), SetActivity.class);
            startActivityForResult(intent,FROM_MEFRAGMENT_TO_SETACTIVITY);
        } else if (R.id.ly_service == view.getId()) {
            Intent intent = new Intent(getActivity(), ServiceCenterActivity.class);
            startActivity(intent);
        }else if (R.id.ly_version == view.getId()) {
            // The tip appears only when the server version sorts after the installed one as a
            // string. For example, "1.0.1" compared to "1.0.2" is negative, so the tip appears.
            if (!TextUtils.isEmpty(verName) && currentVersion.compareTo(verName) < 0) {
                showTipDialog();
            }
        } else {
            // A logged-out user gets a toast and the login screen for any guarded target. The
            // dialog's backdrop id has no case here, so clicking it does nothing.
            if (isLogin()) {
                switch (view.getId()){
                    case R.id.btn_share://分享的申请
                        // Uses the share fields from the last check-in response. The share board
                        // hides its page indicator, and the result reaches umShareListener.
                        if (integral != null) {
                        closeDiyDialog();
                        if (shareBoardConfig == null) {
                            shareBoardConfig = new ShareBoardConfig();
                            shareBoardConfig.setIndicatorVisibility(false);
                        }
                        //自定义的网址的跳转获取
                        String share_url = integral.getShare_url();
                        String share_title = integral.getShare_title();
                        String share_img_url = integral.getShare_img_url();
                        String share_description = integral.getShare_description();

                        // A web share needs a URL; missing title, thumbnail or description values
                        // are replaced with empty strings, but a missing URL aborts with a toast.
                        if (!TextUtils.isEmpty(share_url)) {
                            UMWeb web = new UMWeb(share_url);
                            web.setTitle(TextUtils.isEmpty(share_title) ? "" : share_title);//标题
                            web.setThumb(new UMImage(getActivity(), TextUtils.isEmpty(share_img_url) ? "" : share_img_url));  //缩略图
                            web.setDescription(TextUtils.isEmpty(share_description) ? "" : share_description);//描述
                            new ShareAction(getActivity()).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .open(shareBoardConfig);
                        } else {
                            ToastUtil.shortToast(getActivity(),"分享出错");
                        }
                    }
                    break;
                    case R.id.img_pic:
                    case R.id.tv_name:
                        // This repeats the outer isLogin() test, so it is always true when
                        // reached.
                        if (isLogin()) {
                            Intent intent = new Intent(getActivity(), BasicInfoActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case R.id.img_cancel://分享窗口的取消
                        closeDiyDialog();
                        break;
                    case R.id.layout_myorder:
                        Intent intent = new Intent(getActivity(), MyOrdersActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.layout_coll:
                        Intent intentColl = new Intent(getActivity(), MyCollectionActivity.class);
                        startActivity(intentColl);
                        break;
                    case R.id.layout_coupon:
                        Intent intentCoupon = new Intent(getActivity(), MyCouponActivityXin.class);
                        startActivity(intentCoupon);
                        break;
                    // The points page opens in the in-app web view with the URL saved by the last
                    // profile load. The extra flag marks it as a page that needs the login.
                    case R.id.layout_myintegral:
                        Intent intentGo = new Intent(getActivity(), WebViewActivity.class);
                        intentGo.putExtra("weburl",my_integral_url);
                        intentGo.putExtra("isLoginUrl",true);
                        startActivity(intentGo);
                        break;
                    case R.id.layout_wait_obligation:
                        Intent intentWaitObligation = new Intent(getActivity(), MyOrdersActivity.class);
                        // The index extra picks the order-list tab: 1 for awaiting payment, 2 for
                        // awaiting shipment, 3 for awaiting receipt. The plain order entry passes
                        // no index.
                        intentWaitObligation.putExtra("index",1);
                        startActivity(intentWaitObligation);
                        break;
                    case R.id.layout_wait_send_out:
                        Intent intentWaitSendOut = new Intent(getActivity(), MyOrdersActivity.class);
                        intentWaitSendOut.putExtra("index",2);
                        startActivity(intentWaitSendOut);
                        break;
                    case R.id.layout_wait_harvest:
                        Intent intentWaitHarvest = new Intent(getActivity(), MyOrdersActivity.class);
                        intentWaitHarvest.putExtra("index",3);
                        startActivity(intentWaitHarvest);
                        break;
                    case R.id.layout_customer_service:
                        Intent intentCustomerService = new Intent(getActivity(), CustomerServiceActivity.class);
                        startActivity(intentCustomerService);
                        break;
                    case R.id.ly_score:
                        // Builds a market URI for this app's own package. queryIntentActivities
                        // with MATCH_DEFAULT_ONLY checks that some app can open it, because
                        // startActivity with no handler would throw.
                        String str = "market://details?id="+getContext().getPackageName();
                        Intent localIntent = new Intent(Intent.ACTION_VIEW);
                        localIntent.setData(Uri.parse(str));

                        PackageManager manager = getContext().getPackageManager();
                        List<ResolveInfo> infos = manager.queryIntentActivities(localIntent,PackageManager.MATCH_DEFAULT_ONLY);

                        if (infos.size() > 0) {
                            startActivity(localIntent);
                        } else {
                            ToastUtil.diyToast(getActivity(),"未安装相关应用",Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                        }
                        break;
                    case R.id.ly_addrmanager://地址管理
                        Intent intenrAddrManager = new Intent(getActivity(), MeAddrManagerActivityXin.class);
                        startActivity(intenrAddrManager);
                        break;
                    case R.id.ly_realnameidentify://实名认证
                        Intent realnameidentify = new Intent(getActivity(), RealNameIdentifyManagerActivity.class);
                        startActivity(realnameidentify);
                        break;
                    // Check-in goes to the server; the button changes only after a successful
                    // response posts code 3.
                    case R.id.tv_sign:
                        dailyAttendance();
                        break;
                }
            } else {
                // The toast is shown first, then the login screen opens with the same request code
                // as the login button, so a successful login reloads the profile.
                ToastUtil.diyToast(getActivity(),"你还没有登录请登录",Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent,FROM_MEFRAGMENT_TO_LONGINREGACTIVITY);
            }
        }
    }

    /**
     * Without a network connection it only stops the spinner and toasts, and no subscriber is
     * created. With one, onNext parses the body into meInfoData and onCompleted posts code 2 so
     * the handler redraws from it.
     */
    private void userCenterIndex() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            userCenterIndexSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion always reports success. A response that failed to parse has
                    // already set meInfoData to null, and the redraw skips the fields in that
                    // case.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true,false,null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // On a non-success status or bad JSON the parser returns null and also
                        // posts its own error toast (code 1).
                        meInfoData = JSONAnalysisMeInfoData(s);
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = new RefreshAndLoadEvent(false,true,"请求数据失败，请稍后重试!");
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().userCenterIndex(userCenterIndexSubscriber);
            // The composite collects every subscriber this fragment creates, so one unsubscribe in
            // onDestroy cancels whatever is still running.
            if (mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(userCenterIndexSubscriber);
        } else {
            // Without this the spinner from a pull-to-refresh would keep spinning, because no
            // handler message will arrive.
            swipeLayout.setRefreshing(false);
            ToastUtil.diyToast(getActivity(),"网络不给力，请稍后重试！",Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
        }
    }

    /**
     * Returns null on a non-success status or malformed JSON. On success with no content object it
     * returns a MeInfoData with only its defaults. Missing string keys read as "" and missing
     * numbers as 0, because opt* is used.
     */
    private MeInfoData JSONAnalysisMeInfoData(String result) {
        MeInfoData data = null;
        try {
            JSONObject object = new JSONObject(result);
            // The content key is read as "repsoneContent" exactly, so it must match the server's
            // spelling.
            if ("success".equals(object.optString("status"))) {
                data = new MeInfoData();
                JSONObject contentObject = object.optJSONObject("repsoneContent");
                if (contentObject != null) {
                    data.setUser_name(contentObject.optString("user_name"));
                    data.setUser_id(contentObject.optString("user_id"));
                    data.setMember_avatar_url(contentObject.optString("member_avatar_url"));
                    data.setVoucher_number(contentObject.optInt("voucher_number"));
                    data.setWaitting_pay_number(contentObject.optInt("waitting_pay_number"));
                    data.setWaitting_send_number(contentObject.optInt("waitting_send_number"));
                    data.setWaitting_revieve_number(contentObject.optInt("waitting_revieve_number"));
                    data.setWaitting_evaluation_number(contentObject.optInt("waitting_evaluation_number"));
                    data.setIs_inviter(contentObject.optInt("is_inviter"));
                    data.setInviter_code(contentObject.optString("inviter_code"));
                    data.setShare_title(contentObject.optString("share_title"));
                    data.setShare_img_url(contentObject.optString("share_img_url"));
                    data.setShare_url(contentObject.optString("share_url"));
                    data.setShare_description(contentObject.optString("share_description"));
                    data.setInvite_rule_url(contentObject.optString("invite_rule_url"));
                    data.setInvitation_record_url(contentObject.optString("invitation_record_url"));
                    data.setInvite_ranking_list_url(contentObject.optString("invite_ranking_list_url"));
                    data.setAll_orders_number(contentObject.optInt("all_orders_number"));
                    data.setCollect_number(contentObject.optInt("collect_number"));
                    data.setPoints(contentObject.optInt("points"));
                    data.setNotification_message(contentObject.optString("notification_message"));
                    data.setInvite_gift(contentObject.optString("invite_gift"));
                    data.setFavourable_comment(contentObject.optString("favourable_comment"));
                    data.setMy_integral_url(contentObject.optString("my_integral_url"));
                    data.setIs_check_in(contentObject.optInt("is_check_in"));
                    data.setCheck_in_label(contentObject.optString("check_in_label"));
                    data.setIs_new_notification(contentObject.optInt("is_new_notification"));
                    data.setCurrent_version(contentObject.optString("current_version"));
                    data.setCurrent_version_str(contentObject.optString("current_version_str"));
                    data.setIs_new_version(contentObject.optInt("is_new_version"));
                }
            } else {
                // The server's longMessage is toasted through code 1; if that key is absent
                // optString yields "" and the toast is empty.
                String errorMessage = object.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = errorMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("MeFragmentJsonE",e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "Json解析异常";
            myHandler.sendMessage(message);
        }
        // data is still null here on both failure paths.
        return data;
    }

    /**
     * A complete event redraws every profile field from meInfoData and then the top bar. An
     * incomplete event only toasts its message when asked to; in both cases the spinner stops.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        swipeLayout.setRefreshing(false);

        if (event.isComplete()) {
            if (meInfoData != null) {
                // A missing name or the literal text "null" shows the not-logged-in label instead.
                nameTv.setText(!TextUtils.isEmpty(meInfoData.getUser_name()) && !"null".equals(meInfoData.getUser_name()) ? meInfoData.getUser_name() : "未登录");
                String member_avatar_url = meInfoData.getMember_avatar_url();
                if (!TextUtils.isEmpty(member_avatar_url)) {
                    PicassoUtil.getPicasso().load(member_avatar_url)
                            .placeholder(R.mipmap.init_pic)
                            .error(R.mipmap.init_pic)
                            .fit()
                            .transform(new CircleTransformation())
                            .into(picImg);
                } else {
                    picImg.setImageResource(R.mipmap.init_pic);
                }

                int number = meInfoData.getWaitting_pay_number();
                // The awaiting-payment badge shows the exact count with no cap: 25 shows "25", and
                // 0 hides it.
                if (number > 0) {
                    waitObligationBgView.setText(number + "");
                    waitObligationBgView.setVisibility(View.VISIBLE);
                } else {
                    waitObligationBgView.setVisibility(View.GONE);
                }

                int waitting_send_number = meInfoData.getWaitting_send_number();
                // The other three badges cap at ten: 12 shows "...", 10 shows "10", 3 shows "3",
                // and 0 or less hides the badge.
                if (waitting_send_number > 10) {
                    waitSendOutBgView.setText("...");
                    waitSendOutBgView.setVisibility(View.VISIBLE);
                }else if (waitting_send_number > 0) {
                    waitSendOutBgView.setText(waitting_send_number + "");
                    waitSendOutBgView.setVisibility(View.VISIBLE);
                }else {
                    waitSendOutBgView.setVisibility(View.GONE);
                }

                int waitWaitHarvest = meInfoData.getWaitting_revieve_number();
                if (waitWaitHarvest > 10) {
                    waitHarvestBgView.setText("...");
                    waitHarvestBgView.setVisibility(View.VISIBLE);
                }else if (waitWaitHarvest > 0) {
                    waitHarvestBgView.setText(waitWaitHarvest + "");
                    waitHarvestBgView.setVisibility(View.VISIBLE);
                }else {
                    waitHarvestBgView.setVisibility(View.GONE);
                }

                //待评价
                int waitEvaluationNumber = meInfoData.getWaitting_evaluation_number();
                if (waitEvaluationNumber > 10) {
                    iconCommentBgView.setText("...");
                    iconCommentBgView.setVisibility(View.VISIBLE);
                }else if (waitEvaluationNumber > 0) {
                    iconCommentBgView.setText(waitEvaluationNumber + "");
                    iconCommentBgView.setVisibility(View.VISIBLE);
                }else {
                    iconCommentBgView.setVisibility(View.GONE);
                }

                // Counts are turned into text by appending "", because setText with a plain int
                // would be treated as a resource id.
                collectionTv.setText(meInfoData.getCollect_number() + "");
                couponTv.setText(meInfoData.getVoucher_number() + "");
                integralTv.setText(meInfoData.getPoints() + "");
                signTv.setText(meInfoData.getCheck_in_label());
                // is_check_in 1 means today is already signed, so the button greys out and is
                // disabled. Any other value keeps it clickable.
                if (meInfoData.getIs_check_in() == 1){
                    signTv.setBackgroundResource(R.drawable.bg_lucency_blank_circular_left);
                    signTv.setEnabled(false);
                } else {
                    signTv.setBackgroundResource(R.drawable.bg_lucency_red_circular_left);
                    signTv.setEnabled(true);
                }

                favourableComment = meInfoData.getFavourable_comment();
                verName = meInfoData.getCurrent_version();
                appVersionTip = meInfoData.getCurrent_version_str();
                my_integral_url = meInfoData.getMy_integral_url();
                LogUtils.i("MeActivity:verName="+verName+",appVersionTip="+appVersionTip);
                // When the server gives a version, the local string comparison replaces the
                // server's tip text with a fixed label and toggles the new-version dot. An empty
                // version keeps current_version_str as the tip.
                if (!TextUtils.isEmpty(verName)) {
                    if (currentVersion.compareTo(verName) < 0) {
                        appVersionTip = "最新版本";
                        ivAppVersionTip.setVisibility(View.VISIBLE);
                    } else {
                        appVersionTip = "已是最新版本";
                        ivAppVersionTip.setVisibility(View.GONE);
                    }
                }
                // If the server sends no version string and no tip string, the label is cleared to
                // "".
                tvAppVersionTip.setText(appVersionTip);
            }
            updateTop();
        } else {
            if (event.isToast()) {
                ToastUtil.diyToast(getActivity(),event.getMessage(),Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
            }
        }
    }

    //签到
    private void signIntegralView() {
        // Shows the reward dialog, then marks the button as signed locally without reloading the
        // profile.
        showDiyDialog();
        signTv.setBackgroundResource(R.drawable.bg_lucency_blank_circular_left);
        signTv.setText("已签到");
        signTv.setEnabled(false);
    }

    /**
     * The install-permission request code is handled before, and apart from, the resultCode check,
     * because the settings screen does not return RESULT_OK. On API 26 and up the permission is
     * read again and the download resumes if it was granted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PERMISSIONS_REQUEST_UPVERSION && Build.VERSION.SDK_INT >= 26){
            if(getActivity().getPackageManager().canRequestPackageInstalls()){
                updateApp();
            }else{
                ToastUtil.shortToast(getActivity(),"未获取安装权限");
            }
        }

        // Only RESULT_OK results reach the switch, so a cancelled login leaves the page as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FROM_MEFRAGMENT_TO_LONGINREGACTIVITY:
                    userCenterIndex();
                    break;
                    // Returning OK from settings opens the login screen again, and its own OK
                    // result then reloads the profile.
                    case FROM_MEFRAGMENT_TO_SETACTIVITY:
                    Intent i = new Intent(getActivity(),LoginActivity.class);
                    startActivityForResult(i,FROM_MEFRAGMENT_TO_LONGINREGACTIVITY);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Share callbacks are turned into handler messages: success posts code 4 and updates the sign
     * button, while error and cancel post code 1 toasts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            myHandler.sendEmptyMessage(4);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("JsonResult", t.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = platform + "分享失败啦";
            myHandler.sendMessage(message);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Message message = new Message();
            message.what = 1;
            message.obj = "分享取消了";
            myHandler.sendMessage(message);
        }
    };
    /**
     * The server answers with the APK URL, and code 5 then runs updateApp. The shared progress
     * dialog stays up until some handler message closes it, including the code 100 sent on
     * completion.
     */
    private void versionCheck() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            showDialog();
            versionCheckSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
                }
                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if ("success".equals(object.optString("status"))) {
                                JSONObject contentObject = object.optJSONObject("repsoneContent");
                                if (contentObject != null) {
                                    // apkurl keeps the last value received; updateApp does nothing
                                    // while it is empty.
                                    apkurl = contentObject.optString("apkurl");
                                    myHandler.sendEmptyMessage(5);
                                }
                            } else {
                                String errorMessage = object.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = errorMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析失败";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            // The installed version string is sent with the request.
            HttpMethods.getInstance().versionCheck(versionCheckSubscriber,AppUtil.getVersion(getActivity()));
            if (mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(versionCheckSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(),"网络不给力，请稍后重试！");
        }
    }
    /**
     * Permissions are checked in a fixed order and only one is handled per call:
     * install-unknown-apps on API 26 and up, then read storage, then write storage. The download
     * starts only when all are in place. The settings path comes back through onActivityResult,
     * which calls this method again.
     */
    private void updateApp() {
        if (!TextUtils.isEmpty(apkurl)) {
            int permissionCheckRead = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            // The settings screen is started for a result so onActivityResult can resume the
            // update once the user returns.
            if (Build.VERSION.SDK_INT>=26 && !getActivity().getPackageManager().canRequestPackageInstalls()){
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent,PERMISSIONS_REQUEST_UPVERSION);
            }else if (permissionCheckRead != PackageManager.PERMISSION_GRANTED){
                //申请
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},223);
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},224);
            } else {
                ToastUtil.shortToast(getActivity(),"下载中，请保持网络畅通");
                showDialog();
                mProDialog.setMessage("下载中...");
                final Activity activity = getActivity();//下载完成时本页可能已离开
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The APK folder is created under ConstantUtil.SDPATH; if it cannot be
                        // created the task ends without downloading.
                        File createDir = FileUtil.createSDDirs(ConstantUtil.SDPATH + "APK");
                        if (createDir != null && createDir.exists()){
                            // A millisecond timestamp in the file name means each download gets a
                            // new file instead of overwriting an older one.
                            String sdSavePath = ConstantUtil.SDPATH + "APK" + File.separator + System.currentTimeMillis()+".apk";
                            File savePath = new File(sdSavePath);
                            boolean isF = DownLoadManager.downloadSmallFile(apkurl,savePath.getAbsolutePath());
                            if (isF) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // From API 24 a file URI cannot be handed to another app, so a
                                // FileProvider content URI with a read grant is used. Older
                                // versions use the file URI, plus NEW_TASK because the start
                                // happens off the main thread.
                                if (Build.VERSION.SDK_INT>= 24) {
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri uriForFile = FileProvider.getUriForFile(activity, "com.teltatra.teltatra.fileProvider", savePath);
                                    intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                                }else {
                                    intent.setDataAndType(Uri.fromFile(savePath), "application/vnd.android.package-archive");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                activity.startActivity(intent);
                            }else {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "下载失败";
                                // The handler field is copied once into a local and checked,
                                // because onDestroy sets it to null while this pool thread may
                                // still be running.
                                MyHandler handler = myHandler;
                                if (handler != null)
                                    handler.sendMessage(message);
                            }
                        }
                    }
                });
                // The pool is rebuilt when onDestroy has already shut it down. The Thread object
                // is only used as a Runnable, so its run method executes on a pool thread.
                if (mExecutorService == null || mExecutorService.isShutdown()) {
                    mExecutorService = Executors.newCachedThreadPool();
                }
                mExecutorService.execute(thread);
            }
        }
    }

    /**
     * Sends the check-in request. A parsable response replaces integral and posts code 3 to show
     * the reward dialog; an empty body toasts instead.
     */
    private void dailyAttendance() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            dailyAttendanceSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }
                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // A failed parse sets integral to null and toasts; the null checks in the
                        // share click and showDiyDialog depend on this.
                        integral = jSONAnalysisIntegralEntity(s);
                        if (integral != null) {
                            myHandler.sendEmptyMessage(3);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "请求数据失败，请稍后重试!";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().dailyAttendance(dailyAttendanceSubscriber);
            if (mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(dailyAttendanceSubscriber);
        } else {
            ToastUtil.diyToast(getActivity(),"网络不给力，请稍后重试！",Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
        }
    }
    /**
     * Returns a filled entity on success and an empty one if the content object is absent. Returns
     * null on a non-success status or bad JSON, after posting its own toast.
     */
    private IntegralEntity jSONAnalysisIntegralEntity(String result) {
        IntegralEntity entity = new IntegralEntity();
        try {
            JSONObject object = new JSONObject(result);
            if ("success".equals(object.optString("status"))) {
                JSONObject contentObject = object.optJSONObject("repsoneContent");
                if (contentObject != null) {
                    entity.setTitle(contentObject.optString("title"));
                    entity.setRecommend_image_url(contentObject.optString("recommend_image_url"));
                    entity.setRecommend_title(contentObject.optString("recommend_title"));
                    entity.setRecommend_detail(contentObject.optString("recommend_detail"));
                    entity.setShare_title(contentObject.optString("share_title"));
                    entity.setShare_img_url(contentObject.optString("share_img_url"));
                    entity.setShare_url(contentObject.optString("share_url"));
                    entity.setShare_description(contentObject.optString("share_description"));
                    entity.setSuccess_title(contentObject.optString("success_title"));
                }
            } else {
                String errorMessage = object.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = errorMessage;
                myHandler.sendMessage(message);
                // Returning null here, unlike the profile parser, keeps a failed check-in from
                // showing the reward dialog.
                return null;
            }
        } catch (JSONException e) {
            Log.d("MeFragmentJsonE", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "Json解析异常";
            myHandler.sendMessage(message);
            return null;
        }
        return entity;
    }

    /**
     * Only one permission is requested per call: write is asked for only when read is already
     * granted. The request codes match those used in updateApp.
     */
    private void applyPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 223);
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 224);
        }
    }

    /**
     * 首次登陆的弹窗
     * @param type
     */
    private void showNewGiftBagDailog(String type) {
        // The DAO may not exist yet, because this runs from onCreateView and onResume before any
        // other database use.
        if (sqLiteDao == null) {
            sqLiteDao = new SQLiteDaoImpl(getActivity());
        }
        //首次登陆的判断逻辑
        if (sqLiteDao.selectNewGiftBagDiyDialog(ConstantUtil.user_id, DateUtil.getCurrentDate()) == null) {
            // The layout is inflated once and reused; only the image, click target and button
            // visibility change between the two modes.
            if (newGiftBagDiyDialog == null) {
                nreGiftBagView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_new_gift_bag, null);
                loginImg = (ImageView) nreGiftBagView.findViewById(R.id.img_login);
                ncloseImg = (ImageView) nreGiftBagView.findViewById(R.id.img_close);
                ncloseImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeNewGiftBagDiyDialog();
                    }
                });
                ncancelImg = (ImageView) nreGiftBagView.findViewById(R.id.img_cancel);
                ncancelImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeNewGiftBagDiyDialog();
                    }
                });
                newGiftBagDiyDialog = new DiyDialog(getActivity(), R.style.Dialog_Fullscreen, nreGiftBagView);
                newGiftBagDiyDialog.setDiyDialogWidth(100);
                newGiftBagDiyDialog.setDiyDialogHeight(100);
            }
            // Logged in with type "2": shows the gift image linking to coupons and an explicit
            // close button, and the popup cannot be dismissed by touching outside.
            if ("2".equals(type)&& isLogin() == true){//新手礼包//登陆
                loginImg.setImageResource(R.mipmap.login_success);
                loginImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyCouponActivityXin.class);
                        startActivity(intent);
                    }
                });
                ncloseImg.setVisibility(View.VISIBLE);
                ncancelImg.setVisibility(View.GONE);
                //点击空白区域不会消失
                newGiftBagDiyDialog.setCanceledOnTouchOutside(false);
            } else if (isLogin()== false) {
                // Logged out: shows the login prompt linking to the login screen and a cancel
                // button, and touching outside dismisses it.
                loginImg.setImageResource(R.mipmap.login_leader);
                loginImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                });
                ncloseImg.setVisibility(View.GONE);
                ncancelImg.setVisibility(View.VISIBLE);
                //点击空白区域会消失
                newGiftBagDiyDialog.setCanceledOnTouchOutside(true);
            } else {//已登录且没有新手礼包：不弹窗，也不记录
                // Returning here skips the record insert, so a later call with type "2" on the
                // same day can still show the gift.
                return;
            }
            // Forces a redraw so the swapped image and button visibility appear when the reused
            // dialog opens again.
            nreGiftBagView.invalidate();
            newGiftBagDiyDialog.showDiyDialog();
            if (sqLiteDao == null) {
                sqLiteDao = new SQLiteDaoImpl(getActivity());
            }
            // Records today's showing for the current user id, so the database check above
            // suppresses the popup for the rest of the day.
            sqLiteDao.insertNewGiftBagDiyDialog(new NewGiftBagDiyDialogEntity("1", DateUtil.getCurrentDate(), ConstantUtil.user_id));
        }
    }

    /**
     * Safe to call before the popup has ever been built; onStop and both close buttons use it.
     */
    private void closeNewGiftBagDiyDialog() {
        if (newGiftBagDiyDialog != null) {
            newGiftBagDiyDialog.closeDiyDialog();
        }
    }
}
