/*
 * Hosts the home screen's five-tab bottom bar: clicks, EventBus events and Handler messages drive
 * setTabSelection, which shows lazily created fragments in R.id.content and repaints the tab
 * icons, from remote URLs when ConstantUtil.appBottomBtnData has them. A launch instance
 * (isNewIndex 0) also requests permissions, fills device info, restores or fetches the app token,
 * loads the icon URLs, pushes a one-shot location fix and checks the app version. Network
 * callbacks report back through MyHandler messages 1 to 5. A daily gift-bag dialog, a
 * signature-checked APK update and a double-back-press exit complete the flow.
 */
package com.teltatra.teltatra.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.DateUtil;
import cc.ibooker.zmalllib.utils.FileUtil;
import cc.ibooker.zmalllib.zdialog.DiyDialog;
import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jauker.widget.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.app.MyApplication;
import com.teltatra.teltatra.bean.AppBottomBtnData;
import com.teltatra.teltatra.bean.NewGiftBagDiyDialogEntity;
import com.teltatra.teltatra.bean.User;
import com.teltatra.teltatra.bean.VersionCheckData;
import com.teltatra.teltatra.event.ClassifyFragmentEvent;
import com.teltatra.teltatra.event.IndexActivityEvent;
import com.teltatra.teltatra.event.IndexActivityUiThreadEvent;
import com.teltatra.teltatra.event.IndexFinishEvent;
import com.teltatra.teltatra.event.MainLoadEvent;
import com.teltatra.teltatra.event.MeFragmentLoadEvent;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.event.ShoppingCartBadgeViewEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.event.ShowNewGiftBagDailogEvent;
import com.teltatra.teltatra.event.SwitchMainFragmentEvent;
import com.teltatra.teltatra.fragment.ClassifyXinFragment;
import com.teltatra.teltatra.fragment.FanMiFragment;
import com.teltatra.teltatra.fragment.MainFragmentThree;
import com.teltatra.teltatra.fragment.MeFragment;
import com.teltatra.teltatra.fragment.ShoppingCartFragmentXin;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.DownLoadManager;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.sqlite.SQLiteDao;
import com.teltatra.teltatra.sqlite.SQLiteDaoImpl;
import com.teltatra.teltatra.utils.ActivityUtil;
import com.teltatra.teltatra.utils.AppUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class IndexActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;

    /**
     * Deferred reload requests stored by the sticky load events while another tab is showing;
     * setTabSelection forwards each one to its fragment when that tab is next opened and then
     * clears it. isswitchoverMainFragment instead makes onResume jump back to the main tab.
     */
    private boolean isNeedLoadShoppingCartFragment = false;
    private boolean isswitchoverMainFragment = false;
    private boolean isNeedLoadMeFragment = false;
    private boolean isNeedLoadMainFragment = false;

    /**
     * Tab chosen from the launch intent's index extra; checkGetBtnUrl reselects it once icon URLs
     * arrive so the new icons get painted.
     */
    private int startIndex = 0;

    /**
     * Tab requested by an IndexActivityEvent, applied in onResume when it lies in 0..3 and then
     * reset to -1, which means no pending request.
     */
    private int cmdIndex = -1;

    /**
     * Tab index currently shown: 0 main, 1 classify, 2 shopping cart, 3 me, 4 fanmi. The
     * load-event handlers compare against it so a request for the visible tab is not stored.
     */
    private int currentIndex = 0;

    /**
     * Nonzero when this instance was launched with an isNewIndex extra; compared with
     * MyApplication.getNewIndex() to decide which instance survives an IndexFinishEvent, and a
     * nonzero value skips the start-up network work in onCreate.
     */
    public int isNewIndex = 0;

    private SQLiteDao sqLiteDao;

    /**
     * Each is created on its tab's first selection and afterwards only hidden or shown, so a tab
     * keeps its fragment and state for the life of the activity.
     */
    private Fragment mainFragment;
    private Fragment classifyFragment;
    private Fragment fanmiFragment;
    private Fragment shoppingCartFragment;
    private Fragment meFragment;

    private ImageView mainImg;
    private TextView mainTv;
    private ImageView classifyImg;
    private TextView classifyTv;
    private ImageView shoppingCartImg;
    private TextView shoppingCartTv;
    private ImageView meImg;
    private TextView meTv;
    private ImageView fanmiImg;
    private TextView fanmiTv;


    /**
     * Created lazily by setBadgeView and attached to the shopping-cart icon.
     */
    private BadgeView badgeView;

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Collects every request subscriber so onDestroy can cancel them in one call; onStop also
     * cancels the latest subscriber of each kind individually.
     */
    private CompositeSubscription mSubscription;
    private Subscriber<String> getAppTokenSubscriber;
    private Subscriber<String> versionCheckSubscriber;
    private Subscriber<String> checkGetBtnUrlSubscriber;
    private Subscriber<String> pushPositionSubscriber;

    /**
     * Filled by the location callback; until it runs they hold 0.0, 0.0 and null, which is what
     * getAppToken sends if it fires first.
     */
    private double longitude;
    private double latitude;
    private String address;

    /**
     * Requested together at start-up; all five must be granted for initIndexData to skip the
     * permission prompt.
     */
    private String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Request code for the start-up permission batch, handled in onRequestPermissionsResult.
     */
    private final int NEED_PERMISSION_REQUEST_CODE = 521;

    /**
     * Request code for the unknown-sources settings screen opened by updateApp; onActivityResult
     * retries the update under it.
     */
    private final int PERMISSIONS_REQUEST_UPVERSION = 404;

    /**
     * Filled by the version-check response and read later by the update dialog (tips) and the
     * download task (apkurl).
     */
    private VersionCheckData versionCheckData = new VersionCheckData();
    private boolean isShowForceUpdateDialog = false;

    private DiyDialog diyDialog;
    private DiyDialog forcedUpdateDialog;
    private ProDialog proDialog;
    /**
     * isShowingNewGiftBagDiyDialog prevents showDiyDialog being called on a gift-bag dialog
     * already marked open; closeNewGiftBagDiyDialog clears it.
     */
    private DiyDialog newGiftBagDiyDialog;
    private boolean isShowingNewGiftBagDiyDialog;

    /**
     * Gift-bag mode from the last ShowNewGiftBagDailogEvent; "2" together with a login selects the
     * success variant, and onResume reuses the stored value.
     */
    private String type="0";

    private MyHandler myHandler;

    /**
     * Created in onCreate, so it runs on the main thread and turns worker-thread results into UI
     * work; the WeakReference does not keep the activity reachable, and onDestroy clears it and
     * drops queued messages.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IndexActivity iA = (IndexActivity) mActivity.get();
            iA.closeProDialog();
            iA.closeForcedUpdateDialog();
            // Before any case, every message closes the progress and forced-update dialogs, so
            // even a toast message (1) dismisses them.
            switch (msg.what) {
                //Toast显示提示语
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.shortToast(iA, msg.obj.toString());
                    }
                    break;
                // Reselects the tab given in arg1; checkGetBtnUrl sends this after the icon URLs
                // load.
                case 2:
                    iA.setTabSelection(msg.arg1);
                    break;
                // Only a non-null obj opens the dialog: versionCheck's empty message 3 after a
                // failed response therefore just closes dialogs, while the offline path passes
                // text and gets the exit-only mode (111).
                case 3:
                    if (msg.obj != null)
                        iA.showForcedUpdateDialog("" + msg.obj, "退出程序", 111);
                    break;
                // 4 and 5 come from the version check: flag "2" gives the forced dialog, flag "1"
                // the dismissible one.
                case 4:
                    iA.showDiyUpdateAppDialog(true);
                    break;
                case 5:
                    iA.showDiyUpdateAppDialog(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A tab is selected before any network work so something is visible at once; only the instance
     * with isNewIndex 0 loads start-up data and may show the gift bag, and EventBus registration
     * comes last.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        fragmentManager = getSupportFragmentManager();
        myHandler = new MyHandler(this);

        initView();
        Intent intent = getIntent();

        //第一次启动时选择第i个Tab
        startIndex = intent.getIntExtra("index", 0);

        // Defaults to 0 when the extra is absent, which marks this as the ordinary launch
        // instance.
        isNewIndex = intent.getIntExtra("isNewIndex", 0);


        setTabSelection(startIndex);

        if (isNewIndex == 0) {
            initIndexData();
            //弹出新礼包界面
            showNewGiftBagDailog(type);
        }

        // Registering delivers any sticky events already posted, so the handlers below may run
        // right away and see the tab chosen above.
        EventBus.getDefault().register(this);
    }

    public int getIsNewIndex() {
        return isNewIndex;
    }

    /**
     * With all permissions granted the device info, location and version check start at once;
     * otherwise they wait for onRequestPermissionsResult. The token and icon-URL requests below
     * run regardless of the permission outcome. onNetChange repeats this method while isNetReLoad
     * is true.
     */
    private void initIndexData() {
        if (hasPermission(needPermissions)) {
            initApp();
            startLocation();
            versionCheck();
        } else
            requestPermission(NEED_PERMISSION_REQUEST_CODE, needPermissions);

        // Reuses the DAO when showNewGiftBagDailog or an earlier call already created one.
        if (sqLiteDao == null) {
            sqLiteDao = new SQLiteDaoImpl(this);
        }
        User user = sqLiteDao.selectUser();
        // A stored user restores token, id and name into ConstantUtil; with no stored user a token
        // is requested from the server instead.
        if (user != null) {
            ConstantUtil.app_token = user.getApp_token();
            ConstantUtil
                    .user_id = user.getUser_id();
            ConstantUtil.user_name = user.getUser_name();
        } else
            getAppToken();
        checkGetBtnUrl();
    }

    /**
     * Leaving the foreground closes all three dialogs and cancels the latest request of each kind,
     * so responses arriving afterwards are dropped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        closeForcedUpdateDialog();
        closeProDialog();
        closeNewGiftBagDiyDialog();
        if (getAppTokenSubscriber != null)
            getAppTokenSubscriber.unsubscribe();
        if (versionCheckSubscriber != null)
            versionCheckSubscriber.unsubscribe();
        if (checkGetBtnUrlSubscriber != null)
            checkGetBtnUrlSubscriber.unsubscribe();
        if (pushPositionSubscriber != null)
            pushPositionSubscriber.unsubscribe();
    }

    /**
     * Removes the sticky events this activity posts or consumes so a later instance does not
     * replay stale state, then releases EventBus, the requests, the location client, the download
     * pool and the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(ShoppingCartLoadEvent.class);
        EventBus.getDefault().removeStickyEvent(MeFragmentLoadEvent.class);
        EventBus.getDefault().removeStickyEvent(ShoppingCartBadgeViewEvent.class);
        EventBus.getDefault().removeStickyEvent(SwitchMainFragmentEvent.class);
        EventBus.getDefault().removeStickyEvent(IndexFinishEvent.class);
        EventBus.getDefault().removeStickyEvent(IndexActivityEvent.class);
        EventBus.getDefault().removeStickyEvent(IndexActivityUiThreadEvent.class);
        EventBus.getDefault().removeStickyEvent(ShowNewGiftBagDailogEvent.class);
        EventBus.getDefault().unregister(this);
        if (mSubscription != null)
            mSubscription.unsubscribe();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }

        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
        }
        // Clearing the weak reference and removing queued messages before nulling the field leaves
        // no pending handler work pointing at this activity; the download task re-reads the field
        // and skips its message when it is null.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * Runs on a background thread; a request is stored only when the main tab is not showing, and
     * the sticky copy is removed so later registrations do not receive it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void executeMainLoadEvent(MainLoadEvent mainLoadEvent) {
        if (currentIndex != 0)
            isNeedLoadMainFragment = mainLoadEvent.isNeedLoad();
        EventBus.getDefault().removeStickyEvent(mainLoadEvent);
    }

    /**
     * Same pattern for the shopping-cart tab (index 2).
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void executeShoppingCartLoadEvent(ShoppingCartLoadEvent shoppingCartLoadEvent) {
        if (currentIndex != 2)
            isNeedLoadShoppingCartFragment = shoppingCartLoadEvent.isNeedLoad();
        EventBus.getDefault().removeStickyEvent(shoppingCartLoadEvent);
    }

    /**
     * Same pattern for the me tab (index 3).
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void executeMeFragmentLoadEvent(MeFragmentLoadEvent shoppingCartLoadEvent) {
        if (currentIndex != 3)
            isNeedLoadMeFragment = shoppingCartLoadEvent.isNeedLoad();
        EventBus.getDefault().removeStickyEvent(shoppingCartLoadEvent);
    }

    /**
     * Main-thread delivery because it touches views; the event's count drives the shopping-cart
     * badge.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeShoppingCartBadgeView(ShoppingCartBadgeViewEvent shoppingCartBadgeViewEvent) {
        setBadgeView(shoppingCartBadgeViewEvent.getCount());
        EventBus.getDefault().removeStickyEvent(shoppingCartBadgeViewEvent);
    }

    /**
     * Badge text rules: a count of 0 or below hides it, 1..99 shows the number (7 shows "7"), and
     * anything above 99, such as 120, shows "...".
     */
    private void setBadgeView(int count) {
        // Built on the first call, which initView makes with 0, and configured once; later calls
        // only change text and visibility.
        if (badgeView == null) {
            badgeView = new BadgeView(this);
            badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
            badgeView.setTextSize(10);
            badgeView.setMaxLines(1);
            badgeView.setBadgeMargin(13, 0, 0, 0);
            badgeView.setHideOnNull(true);
            badgeView.setBackground(10, Color.parseColor("#FF7198"));
            badgeView.setTargetView(shoppingCartImg);
        }
        if (count <= 0)
            badgeView.setVisibility(View.GONE);
        else {
            if (count > 99)
                badgeView.setText("...");
            else
                badgeView.setText("" + count);
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides which IndexActivity instance survives: one whose isNewIndex differs from the
     * application's value, or that is the plain launch instance (0), finishes; the one matching a
     * nonzero application value stays and resets both values to 0. Example: application value 3,
     * instances with 0 and 3; the 0 instance finishes and the 3 instance resets. Order does not
     * matter: if the 3 instance resets first, the other then sees 0 equal to 0 and still finishes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeIndexFinishEvent(IndexFinishEvent indexFinishEvent) {
        int i = ((MyApplication) getApplication()).getNewIndex();
        if (isNewIndex != i){
            finish();
        }
        else {
            if (isNewIndex == 0)
                finish();
            else {
                ((MyApplication) getApplication()).setNewIndex(0);
                isNewIndex = 0;
            }
        }
        EventBus.getDefault().removeStickyEvent(indexFinishEvent);
    }

    /**
     * Remembers a request to return to the main tab, acted on in onResume; ignored when the main
     * tab is already showing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void executeSwitchMainFragmentEvent(SwitchMainFragmentEvent shoppingCartLoadEvent) {
        if (currentIndex != 0)
            isswitchoverMainFragment = shoppingCartLoadEvent.isswitchover();
        EventBus.getDefault().removeStickyEvent(shoppingCartLoadEvent);
    }

    /**
     * Background delivery only stores the index; onResume performs the switch on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void executeIndexActivityEvent(IndexActivityEvent indexActivityEvent) {
        cmdIndex = indexActivityEvent.getIndex();
        EventBus.getDefault().removeStickyEvent(indexActivityEvent);
    }

    /**
     * Main-thread variant that switches the tab immediately.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeIndexIndexActivityUiThreadEvent(IndexActivityUiThreadEvent indexActivityUiThreadEvent) {
        setTabSelection(indexActivityUiThreadEvent.getIndex());
        EventBus.getDefault().removeStickyEvent(indexActivityUiThreadEvent);
    }

    /**
     * Keeps the type so onResume shows the same variant again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeShowNewGiftBagDailogEvent(ShowNewGiftBagDailogEvent showNewGiftBagDailogEvent) {
        type = showNewGiftBagDailogEvent.getType();
        showNewGiftBagDailog(type);
        EventBus.getDefault().removeStickyEvent(showNewGiftBagDailogEvent);
    }

    /**
     * Binds the five tab containers to onClick; the null checks let a layout without one of these
     * containers still inflate without failing here.
     */
    private void initView() {
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        if (mainLayout != null)
            mainLayout.setOnClickListener(this);
        mainImg = (ImageView) findViewById(R.id.img_main);
        mainTv = (TextView) findViewById(R.id.tv_main);

        LinearLayout classifyLayout = (LinearLayout) findViewById(R.id.layout_classify);
        if (classifyLayout != null)
            classifyLayout.setOnClickListener(this);
        classifyImg = (ImageView) findViewById(R.id.img_classify);
        classifyTv = (TextView) findViewById(R.id.tv_classify);

        LinearLayout shoppingCartLayout = (LinearLayout) findViewById(R.id.layout_shopping_cart);
        if (shoppingCartLayout != null)
            shoppingCartLayout.setOnClickListener(this);
        shoppingCartImg = (ImageView) findViewById(R.id.img_shopping_cart);
        shoppingCartTv = (TextView) findViewById(R.id.tv_shopping_cart);

        // Creates the badge now, hidden, since shoppingCartImg is bound just above.
        setBadgeView(0);

        LinearLayout meLayout = (LinearLayout) findViewById(R.id.layout_me);
        if (meLayout != null)
            meLayout.setOnClickListener(this);
        meImg = (ImageView) findViewById(R.id.img_me);
        meTv = (TextView) findViewById(R.id.tv_me);

        LinearLayout fanmiLayout = (LinearLayout) findViewById(R.id.layout_fanmi);
        if (fanmiLayout != null)
            fanmiLayout.setOnClickListener(this);
        fanmiImg = (ImageView) findViewById(R.id.img_fanmi);
        fanmiTv = (TextView) findViewById(R.id.tv_fanmi);
    }


    /**
     * Device details go into ConstantUtil for later requests; they are read only with
     * READ_PHONE_STATE, otherwise a separate request with code 111 is made and
     * onRequestPermissionsResult fills them.
     */
    private void initApp() {
        if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            ConstantUtil.IMEI = AppUtil.getImei(this);
            ConstantUtil.DEVICE_ID = AppUtil.getAndroidId(this);
            ConstantUtil.APP_VERSION = AppUtil.getVersion(this);
            ConstantUtil.CLIENT_OS = "1";
            ConstantUtil.DEVICE_SDK_LEVEL = AppUtil.getSystemVersion();
            ConstantUtil.DEVICE_BRAND = AppUtil.getDeviceBrand();
            ConstantUtil.DEVICE_TYPE = AppUtil.getSystemModel();
        } else
            requestPermission(111, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     */
    private void setTabSelection(int index) {
        // Resets every icon and label to the normal look and hides all existing fragments in one
        // transaction, then highlights the chosen tab and shows or adds its fragment.
        clearSelection();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideFragments(transaction);

        // Tab index and icon slot differ: slots in the appBottomBtnData lists run main 0, classify
        // 1, fanmi 2, cart 3, me 4, so tab 2 uses slot 3, tab 3 slot 4 and tab 4 slot 2.
        switch (index) {
            case 0:
                selectedSelection(0);
                if (mainFragment == null) {
                    mainFragment = new MainFragmentThree();
                    transaction.add(R.id.content, mainFragment);
                } else {
                    transaction.show(mainFragment);
                }
                // Hands the deferred reload flag to the fragment as a sticky event, so a fragment
                // that registers later still receives it, then clears the request.
                EventBus.getDefault().postSticky(new MainLoadEvent(isNeedLoadMainFragment));
                isNeedLoadMainFragment = false;
                isswitchoverMainFragment = false;
                currentIndex = 0;
                break;
            case 1:
                selectedSelection(1);
                if (classifyFragment == null) {
                    classifyFragment = new ClassifyXinFragment();
                    transaction.add(R.id.content, classifyFragment);
                } else {
                    transaction.show(classifyFragment);
                }
                // Classify always gets a load event with true.
                EventBus.getDefault().postSticky(new ClassifyFragmentEvent((true)));
                currentIndex = 1;
                break;
            case 2:
                selectedSelection(3);
                if (shoppingCartFragment == null) {
                    shoppingCartFragment = new ShoppingCartFragmentXin();
                    transaction.add(R.id.content, shoppingCartFragment);
                } else {
                    transaction.show(shoppingCartFragment);
                }
                EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(isNeedLoadShoppingCartFragment));
                isNeedLoadShoppingCartFragment = false;
                currentIndex = 2;
                break;
            case 3:
                selectedSelection(4);
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    transaction.add(R.id.content, meFragment);
                } else {
                    transaction.show(meFragment);
                }
                EventBus.getDefault().postSticky(new MeFragmentLoadEvent(isNeedLoadMeFragment));
                isNeedLoadMeFragment = false;
                currentIndex = 3;
                break;
            // Fanmi gets no load event.
            case 4:
                selectedSelection(2);
                if (fanmiFragment == null) {
                    fanmiFragment = new FanMiFragment();
                    transaction.add(R.id.content, fanmiFragment);
                } else {
                    transaction.show(fanmiFragment);
                }
                currentIndex = 4;
                break;
            default:
                break;
        }

        // A secondary instance (nonzero isNewIndex matching the application's value) posts
        // ProInfoFinishEvent and IndexFinishEvent on any tab except the shopping cart;
        // executeIndexFinishEvent then keeps this instance and finishes the others.
        int i = ((MyApplication) getApplication()).getNewIndex();
        if (isNewIndex == i && isNewIndex != 0 && index != 2){
            EventBus.getDefault().postSticky(new ProInfoFinishEvent());
            EventBus.getDefault().postSticky(new IndexFinishEvent());
        }

        // Allows committing after onSaveInstanceState, for example when a handler message selects
        // a tab while stopped, at the cost of the change being lost if state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Every label gets the same normal color; icons come from the remote normal-state URLs when a
     * list exists, otherwise from bundled resources.
     */
    private void clearSelection() {
        mainTv.setTextColor(Color.parseColor("#120609"));
        classifyTv.setTextColor(Color.parseColor("#120609"));
        fanmiTv.setTextColor(Color.parseColor("#120609"));
        shoppingCartTv.setTextColor(Color.parseColor("#120609"));
        meTv.setTextColor(Color.parseColor("#120609"));

        if (ConstantUtil.appBottomBtnData != null) {
            ArrayList<String> img_url_normal = ConstantUtil.appBottomBtnData.getImg_url_normal();
            if (img_url_normal != null) {
                // List positions 0..4 each map to one icon; a list shorter than five leaves the
                // remaining icons unchanged, and positions past 4 are ignored.
                for (int i = 0; i < img_url_normal.size(); i++) {
                    switch (i) {
                        case 0:
                            PicassoUtil.getPicasso().load(img_url_normal.get(0)).placeholder
                                    (R.mipmap.tab_icon_home_normal).error(R
                                    .mipmap
                                    .tab_icon_home_normal).fit().into(mainImg);
                            break;
                        case 1:
                            PicassoUtil.getPicasso().load(img_url_normal.get(1)).placeholder
                                    (R.mipmap
                                            .tab_icon_category_normal).error(R.mipmap
                                    .tab_icon_category_normal).fit().into(classifyImg);
                            break;
                        case 2:
                            PicassoUtil.getPicasso().load(img_url_normal.get(2)).placeholder
                                    (R.mipmap.tab_icon_fanmi_normal).error(R.mipmap
                                    .tab_icon_fanmi_normal).fit().into(fanmiImg);
                            break;
                        case 3:
                            PicassoUtil.getPicasso().load(img_url_normal.get(3)).placeholder
                                    (R.mipmap.tab_icon_shopping_cart_n).error(R.mipmap
                                    .tab_icon_shopping_cart_n).fit().into(shoppingCartImg);
                            break;
                        case 4:
                            PicassoUtil.getPicasso().load(img_url_normal.get(4)).placeholder
                                    (R.mipmap
                                            .tab_icon_personal_center_normal).error(R.mipmap
                                    .tab_icon_personal_center_normal).fit().into(meImg);
                            break;
                    }
                }
                // Returning here skips the bundled-resource fallback below whenever a URL list
                // exists, even an empty one.
                return;
            }
        }
        mainImg.setImageResource(R.mipmap.tab_icon_home_normal);
        classifyImg.setImageResource(R.mipmap.tab_icon_category_normal);
        shoppingCartImg.setImageResource(R.mipmap.tab_icon_shopping_cart_n);
        meImg.setImageResource(R.mipmap.tab_icon_personal_center_normal);
        fanmiImg.setImageResource(R.mipmap.tab_icon_fanmi_normal);
    }

    /**
     * index is an icon slot (0 main, 1 classify, 2 fanmi, 3 cart, 4 me), not a tab index;
     * setTabSelection translates.
     */
    private void selectedSelection(int index) {
        if (ConstantUtil.appBottomBtnData != null) {
            ArrayList<String> img_url_select = ConstantUtil.appBottomBtnData.getImg_url_select();
            if (img_url_select != null) {
                for (int i = 0; i < img_url_select.size(); i++) {
                    // Only the matching slot loads; an index at or past the list size highlights
                    // nothing and still returns before the fallback.
                    if (i == index) {
                        switch (i) {
                            case 0:
                                mainTv.setTextColor(Color.parseColor("#120609"));
                                PicassoUtil.getPicasso().load(img_url_select.get(0)).placeholder
                                        (R.mipmap.tab_icon_home_hilight).error(R.mipmap
                                        .tab_icon_home_hilight).fit().into(mainImg);
                                break;
                            case 1:
                                classifyTv.setTextColor(Color.parseColor("#120609"));
                                PicassoUtil.getPicasso().load(img_url_select.get(1)).placeholder
                                        (R
                                                .mipmap.tab_icon_category_hilight).error(R.mipmap
                                        .tab_icon_category_hilight).fit().into(classifyImg);
                                break;
                            case 2:
                                fanmiTv.setTextColor(Color.parseColor("#120609"));
                                PicassoUtil.getPicasso().load(img_url_select.get(2)).placeholder
                                        (R.mipmap
                                                .tab_icon_fanmi_highlight).error(R.mipmap
                                        .tab_icon_fanmi_highlight).fit().into(fanmiImg);
                                break;
                            case 3:
                                shoppingCartTv.setTextColor(Color.parseColor("#120609"));
                                PicassoUtil.getPicasso().load(img_url_select.get(3)).placeholder
                                        (R.mipmap
                                                .tab_icon_shopping_cart_h).error(R.mipmap
                                        .tab_icon_shopping_cart_h).fit().into(shoppingCartImg);
                                break;
                            case 4:
                                meTv.setTextColor(Color.parseColor("#120609"));
                                PicassoUtil.getPicasso().load(img_url_select.get(4)).placeholder
                                        (R.mipmap
                                                .tab_icon_personal_center_hilight).error(R
                                        .mipmap
                                        .tab_icon_personal_center_hilight).fit().into(meImg);
                                break;
                        }
                    }
                }
                return;
            }
        }
        // Fallback with bundled highlight icons and the highlight label color, used only when no
        // selected-state URL list exists.
        switch (index) {
            case 0:
                mainImg.setImageResource(R.mipmap.tab_icon_home_hilight);
                mainTv.setTextColor(Color.parseColor("#FF7198"));
                break;
            case 1:
                classifyImg.setImageResource(R.mipmap.tab_icon_category_hilight);
                classifyTv.setTextColor(Color.parseColor("#FF7198"));
                break;
            case 2:
                fanmiImg.setImageResource(R.mipmap.tab_icon_fanmi_highlight);
                fanmiTv.setTextColor(Color.parseColor("#FF7198"));
                break;
            case 3:
                shoppingCartImg.setImageResource(R.mipmap.tab_icon_shopping_cart_h);
                shoppingCartTv.setTextColor(Color.parseColor("#FF7198"));
                break;
            case 4:
                meImg.setImageResource(R.mipmap.tab_icon_personal_center_hilight);
                meTv.setTextColor(Color.parseColor("#FF7198"));
                break;
        }
    }

    /**
     * Hides every fragment added so far so the one shown next is the only visible one.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mainFragment != null)
            transaction.hide(mainFragment);
        if (classifyFragment != null)
            transaction.hide(classifyFragment);
        if (shoppingCartFragment != null)
            transaction.hide(shoppingCartFragment);
        if (meFragment != null)
            transaction.hide(meFragment);
        if (fanmiFragment != null)
            transaction.hide(fanmiFragment);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that ClickUtils counts as too quick a repeat, so a double tap does not run
        // two transactions.
        if (ClickUtils.isFastClick())
            return;
        // Maps each container to a tab index; see currentIndex for the numbering.
        switch (v.getId()) {
            case R.id.layout_classify:
                // 当点击了Tab时，选中第i个Tab
                setTabSelection(1);
                break;
            case R.id.layout_fanmi:
                setTabSelection(4);
                break;
            case R.id.layout_main:
                // 当点击了Tab时，选中第i个Tab
                setTabSelection(0);
                break;
            case R.id.layout_me:
                // 当点击了Tab时，选中第i个Tab
                setTabSelection(3);
                break;
            case R.id.layout_shopping_cart:
                // 当点击了Tab时，选中第i个Tab
                setTabSelection(2);
                break;
            default:
                break;
        }
    }

    /**
     * Handles both request codes used here; neither branch reads grantResults, so the start-up
     * work runs whether or not the user granted anything.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case NEED_PERMISSION_REQUEST_CODE:
                initApp();
                startLocation();
                versionCheck();
                break;
            // 111 is the phone-state-only request from initApp; it fills the same device fields.
            case 111:
                ConstantUtil.IMEI = AppUtil.getImei(this);
                ConstantUtil.DEVICE_ID = AppUtil.getAndroidId(this);
                ConstantUtil.APP_VERSION = AppUtil.getVersion(this);
                ConstantUtil.CLIENT_OS = "1";
                ConstantUtil.DEVICE_SDK_LEVEL = AppUtil.getSystemVersion();
                ConstantUtil.DEVICE_BRAND = AppUtil.getDeviceBrand();
                ConstantUtil.DEVICE_TYPE = AppUtil.getSystemModel();
                break;
            default:
                break;
        }
    }

    /**
     * Requests an app token when no user is stored; the body carries location and device details,
     * which may still be defaults. Success writes ConstantUtil.app_token; a failed status, parse
     * error or transport error becomes a toast via message 1. Offline, only a toast is shown and
     * nothing here retries.
     */
    private void getAppToken() {
        if (NetworkUtil.isNetworkConnected(this)) {
            getAppTokenSubscriber = new Subscriber<String>() {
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
                    // An empty body is ignored without any message.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject allObj = new JSONObject(s);
                            String status = allObj.optString("status");
                            if ("success".equals(status)) {
                                JSONObject reObj = allObj.optJSONObject("repsoneContent");
                                // A success without repsoneContent leaves the token unchanged.
                                if (reObj != null)
                                    ConstantUtil.app_token = reObj.optString("app_token");
                            } else {
                                String longMessage = allObj.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("longitude", longitude);
            map.put("latitude", latitude);
            map.put("clientOS", 1);
            map.put("address", address);
            map.put("appVersion", ConstantUtil.APP_VERSION);
            map.put("deviceBrand", ConstantUtil.DEVICE_BRAND);
            map.put("deviceSDKLevel", ConstantUtil.DEVICE_SDK_LEVEL);
            map.put("userId", ConstantUtil.user_id);
            map.put("imei", ConstantUtil.IMEI);
            map.put("deviceType", ConstantUtil.DEVICE_TYPE);
            map.put("deviceId", ConstantUtil.DEVICE_ID);
            HttpMethods.getInstance().getAppToken(getAppTokenSubscriber, map);
            // The composite is created lazily by whichever request runs first.
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getAppTokenSubscriber);
        } else
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
    }

    /**
     * Fetches the latest version info for AppUtil.getVersion and stores it in versionCheckData.
     * Flag "2" leads to the forced dialog, "1" to the optional one, any other value to no dialog.
     * Success clears isNetReLoad so later reconnects do not repeat start-up; offline sets it and
     * shows the exit-only dialog.
     */
    private void versionCheck() {
        if (NetworkUtil.isNetworkConnected(this)) {
            versionCheckSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "出错：" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject allObj = new JSONObject(s);
                            String status = allObj.optString("status");
                            if ("success".equals(status)) {
                                JSONObject reObj = allObj.optJSONObject("repsoneContent");
                                if (reObj != null) {
                                    String appname = reObj.optString("appname");
                                    versionCheckData.setAppname(appname);
                                    String apkurl = reObj.optString("apkurl");
                                    versionCheckData.setApkurl(apkurl);
                                    String verName = reObj.optString("verName");
                                    versionCheckData.setVerName(verName);
                                    String flag = reObj.optString("flag");
                                    versionCheckData.setFlag(flag);
                                    String open_update_tips = reObj.optString
                                            ("open_update_tips");
                                    versionCheckData.setOpen_update_tips(open_update_tips);
                                    // update_tips is optional; without it the tips from an earlier
                                    // response stay in versionCheckData.
                                    JSONArray upObj = reObj.optJSONArray("update_tips");
                                    if (upObj != null) {
                                        ArrayList<String> stringArrayList = new ArrayList<>();
                                        for (int i = 0; i < upObj.length(); i++) {
                                            String string = upObj.optString(i);
                                            stringArrayList.add(string);
                                        }
                                        versionCheckData.setUpdate_tips(stringArrayList);
                                    }
                                    // Dialogs are opened through myHandler so they run on the main
                                    // thread whichever thread delivers onNext.
                                    if ("2".equals(flag)) {
                                        myHandler.sendEmptyMessage(4);
                                    } else if ("1".equals(flag)) {
                                        myHandler.sendEmptyMessage(5);
                                    }
                                }
                                // Cleared on any success status, even when repsoneContent is
                                // missing.
                                isNetReLoad = false;
                            } else {
                                String longMessage = allObj.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                                // Empty message 3 carries no obj, so it only closes dialogs; see
                                // MyHandler.
                                myHandler.sendEmptyMessage(3);
                            }
                        } catch (JSONException e) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                            myHandler.sendEmptyMessage(3);
                        }
                    }
                }
            };
            HttpMethods.getInstance().versionCheck(versionCheckSubscriber, AppUtil.getVersion(this));
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(versionCheckSubscriber);
        } else {
            // Marks start-up as incomplete so onNetChange re-runs initIndexData when the
            // connection returns.
            isNetReLoad = true;
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
            Message message = new Message();
            message.what = 3;
            message.obj = "网络连接异常";
            myHandler.sendMessage(message);
        }
    }

    /**
     * Fetches optional remote tab icon URLs into ConstantUtil.appBottomBtnData; only is_change "1"
     * replaces the lists, and each list is replaced only when present in the response. onCompleted
     * then reselects startIndex so clearSelection and selectedSelection use the new URLs.
     */
    private void checkGetBtnUrl() {
        if (NetworkUtil.isNetworkConnected(this)) {
            checkGetBtnUrlSubscriber = new Subscriber<String>() {

                // onCompleted follows a normal finish only, so after an error the tabs keep their
                // current icons.
                @Override
                public void onCompleted() {
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = startIndex;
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
                        try {
                            JSONObject allObj = new JSONObject(s);
                            String status = allObj.optString("status");
                            if ("success".equals(status)) {
                                JSONObject reObj = allObj.optJSONObject("repsoneContent");
                                if (reObj != null) {
                                    // The holder is created on any success response with content,
                                    // even when is_change is not "1".
                                    if (ConstantUtil.appBottomBtnData == null)
                                        ConstantUtil.appBottomBtnData = new AppBottomBtnData();
                                    String is_change = reObj.optString("is_change");
                                    if ("1".equals(is_change)) {
                                        ConstantUtil.appBottomBtnData.setIs_change(is_change);
                                        JSONArray img_url_normal = reObj.optJSONArray("img_url_normal");
                                        if (img_url_normal != null) {
                                            ArrayList<String> imgUrlNomal = new ArrayList<>();
                                            for (int i = 0; i < img_url_normal.length(); i++) {
                                                String optString = img_url_normal.optString(i);
                                                imgUrlNomal.add(optString);
                                            }
                                            ConstantUtil.appBottomBtnData.setImg_url_normal
                                                    (imgUrlNomal);
                                        }
                                        JSONArray img_url_select = reObj.optJSONArray
                                                ("img_url_select");
                                        if (img_url_select != null) {
                                            ArrayList<String> imgUrlSelect = new ArrayList<>();
                                            for (int i = 0; i < img_url_select.length(); i++) {
                                                String optString = img_url_select.optString(i);
                                                imgUrlSelect.add(optString);
                                            }
                                            ConstantUtil.appBottomBtnData.setImg_url_select
                                                    (imgUrlSelect);
                                        }
                                    }
                                }
                            } else {
                                String longMessage = allObj.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("IndexActivityJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            HttpMethods.getInstance().checkGetBtnUrl(checkGetBtnUrlSubscriber);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(checkGetBtnUrlSubscriber);
        } else
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
    }

    /**
     * Client and option are built once and reused; each call applies the option and starts a
     * one-shot, high-accuracy fix with address lookup, reported to mLocationListener.
     */
    private void startLocation() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
        }

        if (mLocationOption == null) {
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置只定位一次
            mLocationOption.setOnceLocation(true);
            //获取最近精度最高的一次定位结果
            mLocationOption.setOnceLocationLatest(true);
            //设置返回地址信息
            mLocationOption.setNeedAddress(true);
            // Disables cached fixes so the result is a fresh reading.
            mLocationOption.setLocationCacheEnable(false);
        }
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * On a successful fix (error code 0) stores coordinates and address and reports them with
     * device and user ids through pushPosition; otherwise logs the error. Either way the client is
     * stopped afterwards, since one result is all that is needed.
     */
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                //解析定位结果
                if (location.getErrorCode() == 0) {
                    longitude = location.getLongitude();//获取经度
                    latitude = location.getLatitude();//获取纬度
                    String country = location.getCountry();// 国家信息
                    String province = location.getProvince();//省信息
                    String city = location.getCity();//城市信息
                    String district = location.getDistrict();//城区信息
                    String street = location.getStreet();//街道信息
                    String streetNum = location.getStreetNum();//街道门牌号信息

                    // Only street and street number form the stored address; country, province,
                    // city and district go to the server as separate fields.
                    address = street + streetNum;

                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("longitude", longitude);
                    map.put("latitude", latitude);
                    map.put("address", address);
                    map.put("country", country);
                    map.put("province", province);
                    map.put("city", city);
                    map.put("area", district);
                    map.put("clientOS", 1);
                    map.put("imei", ConstantUtil.IMEI);
                    map.put("userId", ConstantUtil.user_id);
                    pushPosition(map);
                } else {
                    //错误码不为0，打印错误信息
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
            if (mLocationClient != null)
                mLocationClient.stopLocation();
        }
    };

    /**
     * Fire-and-forget report: the response and any error are ignored. Offline it only shows a
     * toast.
     */
    private void pushPosition(ArrayMap<String, Object> map) {
        if (NetworkUtil.isNetworkConnected(this)) {
            pushPositionSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String s) {
                }
            };
            HttpMethods.getInstance().pushPosition(pushPositionSubscriber, map);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(pushPositionSubscriber);
        }else
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
    }

    /**
     * Finishes all activities tracked by ActivityUtil, then ends the process with exit status 0.
     */
    private void systemExit() {
        //退出程序
        ActivityUtil.getInstance().exit();
        System.exit(0);
    }

    /**
     * Builds the full-screen update dialog once and refreshes it on each call. Tips are joined one
     * per line and trimmed, so ["a","b"] becomes "a\nb". Forced mode hides the cancel icon and
     * exits the app if the dialog is cancelled; optional mode lets the user dismiss it. The update
     * button starts updateApp.
     */
    private void showDiyUpdateAppDialog(boolean isShowForceUpdateDialog) {
        //提示更新信息的Dialog
        if (diyDialog == null) {
            diyView = LayoutInflater.from(this).inflate(R.layout.layout_update_app, null);
            Button updateBtn = (Button) diyView.findViewById(R.id.btn_update);
            updateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateApp();
                }
            });
            cancelImg = (ImageView) diyView.findViewById(R.id.img_cancel);
            cancelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDiyUpdateAppDialog();
                }
            });
            updateTv = (TextView) diyView.findViewById(R.id.tv_update);
            updateTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            diyDialog = new DiyDialog(IndexActivity.this, R.style.Dialog_Fullscreen, diyView);
            diyDialog.setDiyDialogWidth(100);
            diyDialog.setDiyDialogHeight(100);
        }
        // With no tips the text view keeps whatever it showed before.
        if (versionCheckData != null && versionCheckData.getUpdate_tips() != null) {
            StringBuilder tips = new StringBuilder();
            for (String str : versionCheckData.getUpdate_tips()) {
                tips.append(str).append("\n");
            }
            updateTv.setText(tips.toString().trim());
        }
        this.isShowForceUpdateDialog = isShowForceUpdateDialog;
        if (isShowForceUpdateDialog) {
            cancelImg.setVisibility(View.INVISIBLE);
            diyDialog.setCancelable(false);
            diyDialog.setCanceledOnTouchOutside(true);
            diyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    //退出程序
                    ActivityUtil.getInstance().exit();
                }
            });
        } else {
            cancelImg.setVisibility(View.VISIBLE);
            diyDialog.setCancelable(true);
            diyDialog.setCanceledOnTouchOutside(true);
        }
        diyView.invalidate();
        diyDialog.showDiyDialog();
        // Closing the gift-bag dialog afterwards keeps it from being shown together with the
        // update prompt.
        closeNewGiftBagDiyDialog();
    }

    private void closeDiyUpdateAppDialog() {
        if (diyDialog != null)
            diyDialog.closeDiyDialog();
    }

    /**
     * Non-cancellable dialog with two modes chosen by requestCode: 111 shows msg with an exit
     * button that ends the process, any other value shows a fixed update title with an update
     * button. The view and dialog are built once; text and click listener are replaced on each
     * call.
     */
    private void showForcedUpdateDialog(String msg, String btnTxt, int requestCode) {
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_forced_update, null);
            textView = (TextView) view.findViewById(R.id.tv_ensure);
            titleTv = (TextView) view.findViewById(R.id.tv_title);
        }
        if (requestCode == 111) {
            titleTv.setText(msg);
            textView.setText(btnTxt);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    systemExit();
                }
            });
        } else {
            isShowForceUpdateDialog = true;
            titleTv.setText("发现重要版本，烦请更新");
            textView.setText("立即更新");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateApp();
                }
            });
        }
        if (forcedUpdateDialog == null) {
            forcedUpdateDialog = new DiyDialog(this, view);
            forcedUpdateDialog.setCancelable(false);
            forcedUpdateDialog.setCanceledOnTouchOutside(false);
        }
        view.invalidate();
        forcedUpdateDialog.showDiyDialog();
        closeNewGiftBagDiyDialog();
    }

    /**
     * Views of the forced-update dialog (view, textView, titleTv) and of the update dialog
     * (diyView, updateTv, cancelImg), kept so later calls can rewrite text and visibility without
     * inflating again.
     */
    private View view;
    private TextView textView;
    private TextView titleTv;
    private TextView updateTv;
    private ImageView cancelImg;
    private View diyView;

    /**
     * Progress dialog shown during the APK download; any MyHandler message closes it.
     */
    private void showProDialog() {
        if (proDialog == null)
            proDialog = new ProDialog(this);
        proDialog.setProgressBar(true).showProDialog();
    }

    private void closeForcedUpdateDialog() {
        if (forcedUpdateDialog != null)
            forcedUpdateDialog.closeDiyDialog();
    }

    private void closeProDialog() {
        if (proDialog != null)
            proDialog.closeProDialog();
    }

    /**
     * Gift-bag dialog views, bound once in showNewGiftBagDailog and reused.
     */
    private View nreGiftBagView;
    private ImageView loginImg;
    private ImageView ncloseImg;
    private ImageView ncancelImg;

    /**
     * Shows the gift-bag dialog at most once per user id and day: a stored record for
     * ConstantUtil.user_id and today's date ends the call. Otherwise a record is written first;
     * then type "2" with a login shows the success image that opens the coupon screen, no login
     * shows the login prompt that opens LoginActivity, and a login with another type closes the
     * dialog instead.
     */
    private void showNewGiftBagDailog(String type) {
        if (sqLiteDao == null)
            sqLiteDao = new SQLiteDaoImpl(this);
        // Keyed by the current user id, so logging in changes the key: a prompt shown before login
        // does not suppress the check after login on the same day.
        NewGiftBagDiyDialogEntity newGiftBagDiyDialogEntity = sqLiteDao.selectNewGiftBagDiyDialog
                (ConstantUtil.user_id, DateUtil.getCurrentDate());
        if (newGiftBagDiyDialogEntity == null) {
            if (newGiftBagDiyDialog == null) {
                nreGiftBagView = LayoutInflater.from(this).inflate(R.layout.layout_new_gift_bag,
                        null);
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
                    public void onClick(View v) {
                        closeNewGiftBagDiyDialog();
                    }
                });
                newGiftBagDiyDialog = new DiyDialog(this, R.style.Dialog_Fullscreen,
                        nreGiftBagView);
                newGiftBagDiyDialog.setDiyDialogWidth(100);
                newGiftBagDiyDialog.setDiyDialogHeight(100);
            }
            if (sqLiteDao == null)
                sqLiteDao = new SQLiteDaoImpl(this);
            // Inserted before the variant is chosen, so even the logged-in, non-"2" case that
            // shows nothing uses up today's record.
            sqLiteDao.insertNewGiftBagDiyDialog(new NewGiftBagDiyDialogEntity("1", DateUtil
                    .getCurrentDate(), ConstantUtil.user_id));
            if ("2".equals(type) && isLogin()) {
                loginImg.setImageResource(R.mipmap.login_success);
                loginImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(IndexActivity.this, MyCouponActivityXin .class);
                        startActivity(intent);
                    }
                });
                ncloseImg.setVisibility(View.VISIBLE);
                ncancelImg.setVisibility(View.GONE);
                // The success variant closes only through its close icon; the login prompt also
                // closes on an outside touch.
                newGiftBagDiyDialog.setCanceledOnTouchOutside(false);
            } else {
                if (isLogin()) {
                    newGiftBagDiyDialog.closeDiyDialog();
                    return;
                } else {
                    loginImg.setImageResource(R.mipmap.login_leader);
                    loginImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    ncloseImg.setVisibility(View.GONE);
                    ncancelImg.setVisibility(View.VISIBLE);
                    newGiftBagDiyDialog.setCanceledOnTouchOutside(true);
                }
            }
            nreGiftBagView.invalidate();
            // The flag stops showDiyDialog being called again on a dialog already marked open.
            if (!isShowingNewGiftBagDiyDialog)
                newGiftBagDiyDialog.showDiyDialog();
            isShowingNewGiftBagDiyDialog = true;
        }
    }

    /**
     * Also resets the open flag so the next qualifying call shows the dialog again.
     */
    private void closeNewGiftBagDiyDialog() {
        if (newGiftBagDiyDialog != null)
            newGiftBagDiyDialog.closeDiyDialog();
        isShowingNewGiftBagDiyDialog = false;
    }

    /**
     * Return from the unknown-sources settings screen: on API 26 and above updateApp is retried if
     * installing is now allowed, otherwise a toast reports the missing permission.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_UPVERSION:
                if (Build.VERSION.SDK_INT >= 26) {
                    if (getPackageManager().canRequestPackageInstalls()) {
                        updateApp();
                    } else
                        ToastUtil.shortToast(this, "未获取安装权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * On API 26+ without install permission the user is sent to the settings screen first.
     * Otherwise the APK is downloaded on mExecutorService to a new file under ConstantUtil.SDPATH
     * + "APK", checked against this app and handed to the installer. Any failure, including an
     * exception or a file that fails the check, posts the download-failed toast through message 1;
     * success sends no message.
     */
    private void updateApp() {
        if (Build.VERSION.SDK_INT >= 26 &&
                !getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            startActivityForResult(intent, PERMISSIONS_REQUEST_UPVERSION);
        } else {
            ToastUtil.shortToast(this, "APP下载中...");
            showProDialog();
            // The Thread is only used as a Runnable for the pool and is never started itself.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean down = false;
                    try {
                        File dirs = FileUtil.createSDDirs(ConstantUtil.SDPATH + "APK");
                        if (dirs != null && dirs.exists()) {
                            // Named by the current time in milliseconds plus .apk, so each
                            // download goes to a separate file.
                            String fileName = dirs.getAbsolutePath() + File.separator + System.currentTimeMillis() + (".apk");
                            File file = new File(fileName);
                            down = DownLoadManager.downloadSmallFile(versionCheckData.getApkurl(),
                                    file.getAbsolutePath());
                            // An APK with another package name or signature is deleted and treated
                            // as a failed download, so only an update signed like the installed
                            // app reaches the installer.
                            if (down && !isPackageOfThisApp(file)) {
                                file.delete();
                                down = false;
                            }
                            if (down) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // From API 24 file URIs may not be shared with other apps, so a
                                // FileProvider content URI with read permission is used; older
                                // versions take the plain file URI with FLAG_ACTIVITY_NEW_TASK.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri uri = FileProvider.getUriForFile(IndexActivity.this,
                                            "com.teltatra.teltatra.fileProvider",
                                            file);
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                } else {
                                    intent.setDataAndType(Uri.fromFile(file),
                                            "application/vnd.android.package-archive");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Read once into a local because onDestroy may null the field while this runs;
                    // the null check then skips the message.
                    MyHandler handler = myHandler;
                    if (!down && handler != null) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "下载失败";
                        handler.sendMessage(message);
                    }
                }
            });
            // Recreated only if missing; the field initializer normally supplies it.
            if (mExecutorService == null)
                mExecutorService = Executors.newCachedThreadPool();
            mExecutorService.execute(thread);
        }
    }

    /**
     * True only when the archive parses with signatures, declares this app's package name, and its
     * signature array equals the installed one element by element in order; a parse failure,
     * missing signatures or a failed lookup gives false.
     */
    private boolean isPackageOfThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName))
            return false;
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Download pool, shut down with shutdownNow in onDestroy.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * Same value as the literal 111 used for the phone-state request and the exit-only dialog
     * mode.
     */
    private final int QUIT_SYS_CODE = 111;
    /**
     * True until a version check succeeds; while true, onNetChange repeats start-up on reconnect.
     */
    private boolean isNetReLoad = true;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Re-evaluates the gift bag (the daily record stops repeats), applies tab requests that
     * arrived through events while in the background, and starts analytics page tracking only when
     * online.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showNewGiftBagDailog(type);
        // Switches to main and clears the flag only when another tab is showing; if main is
        // already showing the flag stays set.
        if (isswitchoverMainFragment) {
            if (currentIndex != 0) {
                setTabSelection(0);
                isswitchoverMainFragment = false;
            }
        }
        // Only 0..3 are honored, so a request for tab 4 is dropped; the request is cleared whether
        // or not a switch was needed.
        if (cmdIndex >= 0 && cmdIndex <= 3) {
            if (currentIndex != cmdIndex)
                setTabSelection(cmdIndex);
            cmdIndex = -1;
        }
        //判断是否有网啊
        if (NetworkUtil.isNetworkConnected(this)) {
            MobclickAgent.onPageStart("IndexActivity");
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //判断是否有网啊
        if (NetworkUtil.isNetworkConnected(this)) {
            MobclickAgent.onPageEnd("IndexActivity");
            MobclickAgent.onPause(this);
        }
    }

    /**
     * Reconnecting re-runs the whole start-up, including the permission check and the token and
     * icon requests, while isNetReLoad is true.
     */
    @Override
    public void onNetChange(boolean netWorkState) {
        super.onNetChange(netWorkState);
        if (netWorkState && isNetReLoad)
            initIndexData();
    }

    /**
     * A user id that is empty or the literal string "null", or an empty token, counts as logged
     * out.
     */
    private boolean isLogin() {
        if (!TextUtils.isEmpty(ConstantUtil.user_id) && !"null".equals(ConstantUtil.user_id) && !TextUtils.isEmpty(ConstantUtil.app_token))
            return true;
        return false;
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long exitTime = 0;

    /**
     * Back needs two presses within 5000 ms to exit. Example: a first press at t with exitTime 0
     * shows the hint and stores t; a press at t+3000 gives 3000, not over 5000, so all activities
     * exit; a press at t+6000 would show the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 5秒内再按一次返回键退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 5000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityUtil.getInstance().exit();
            }
            // Consuming the back press keeps the default handler from finishing only this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
