/*
 * Builds a scrolling feed: a cached copy of the last index response from SharedPreferences is
 * parsed and shown first, then a network request replaces it, and each response section is
 * flattened into typed MainThreeData rows in mDatas for MainThreeRvAdapter. Reaching the list end
 * pages in "recommended for you" items two per row, with page, isAbleLoading and the footer state
 * deciding whether another page is requested. Request callbacks and parsers never change views
 * directly; they post numbered messages to MyHandler, which stops the spinner, closes the progress
 * dialog and then shows an error, rebuilds the list or opens the sign-in reward dialog. Sticky
 * EventBus events received after registration in onCreateView start invite sharing, sign-in, a
 * reload or a forwarded UI event, and each handler removes its event after use.
 */
package com.teltatra.teltatra.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.DiyDialog;
import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.common.UmLog;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.CaptureActivity;
import com.teltatra.teltatra.activity.LoginActivity;
import com.teltatra.teltatra.activity.SearchMainActivity;
import com.teltatra.teltatra.adpter.MainThreeRvAdapter;
import com.teltatra.teltatra.bean.BrandEntity;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.ImageSizeEntity;
import com.teltatra.teltatra.bean.IntegralEntity;
import com.teltatra.teltatra.bean.MainRecommendBean;
import com.teltatra.teltatra.bean.MainThreeBannerData;
import com.teltatra.teltatra.bean.MainThreeBannerEntity;
import com.teltatra.teltatra.bean.MainThreeBannerFrameData;
import com.teltatra.teltatra.bean.MainThreeBannerFrameEntity;
import com.teltatra.teltatra.bean.MainThreeBannerFrameEntityDetail;
import com.teltatra.teltatra.bean.MainThreeData;
import com.teltatra.teltatra.bean.MainThreeFourthItemsEntity;
import com.teltatra.teltatra.bean.MainThreeGoodsRecommendData;
import com.teltatra.teltatra.bean.MainThreeGroupData;
import com.teltatra.teltatra.bean.MainThreeGroupEntity;
import com.teltatra.teltatra.bean.MainThreeHomePageBrandData;
import com.teltatra.teltatra.bean.MainThreeItemsData;
import com.teltatra.teltatra.bean.MainThreeNotifyData;
import com.teltatra.teltatra.bean.MainThreeNotifyEntity;
import com.teltatra.teltatra.bean.MainThreeSeckillData;
import com.teltatra.teltatra.bean.MainThreeSeckillEntity;
import com.teltatra.teltatra.bean.MainThreeSecondItemsEntity;
import com.teltatra.teltatra.bean.MainThreeSpecialSubjectData;
import com.teltatra.teltatra.bean.MainThreeSpecialSubjectEntity;
import com.teltatra.teltatra.bean.MainThreeThirdItemsEntity;
import com.teltatra.teltatra.bean.MainThreeTitleEntity;
import com.teltatra.teltatra.bean.RecommendedForFouBean;
import com.teltatra.teltatra.bean.ShareData;
import com.teltatra.teltatra.event.IndexActivityUiThreadEvent;
import com.teltatra.teltatra.event.MainXinInviteFriendsEvent;
import com.teltatra.teltatra.event.MainXinSignEvent;
import com.teltatra.teltatra.event.MainXinStartFanMiEvent;
import com.teltatra.teltatra.event.ReflashMainFragmentThreeEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
import com.teltatra.teltatra.recyclerview.utils.RecyclerViewScrollListener;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.SharedPreferencesUtils;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.AutoSwipeRefreshLayout;
import com.teltatra.teltatra.view.InviteFriendPopuWindow;
import com.teltatra.teltatra.view.TipDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class MainFragmentThree extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerViewScrollListener.OnScrollStateChangedListener, RecyclerViewScrollListener.OnLoadListener, TipDialog.OnTipEnsureListener {
    /**
     * Root view inflated on the first onCreateView and kept, so later calls return the same
     * object; initView still runs every time and looks the children up again.
     */
    private View view;
    /**
     * Rows are appended in display order. The adapter receives this same list reference when it is
     * created and again through setFlashData; jSONAnalysisMainThreeData clears it before each full
     * parse, while jSONAnalysisRecommended only appends pages to its end.
     */
    private ArrayList<MainThreeData> mDatas = new ArrayList<>();//主界面数据集合
    private RecyclerView recyclerView;
    /**
     * Scroll listener that calls onLoad at the list end and onScrollStateChanged on state changes;
     * reflashFooterView toggles its loading-more flag together with the footer.
     */
    private RecyclerViewScrollListener rvScrollListener;
    /**
     * Created once by setAdapter and kept; until it exists, footer updates only change footerData.
     */
    private MainThreeRvAdapter adapter;
    /**
     * Its refresh spinner is stopped by every MyHandler message and by the offline branches of the
     * request methods.
     */
    private AutoSwipeRefreshLayout swipeLayout;//可手动触发刷新的SwipeRefreshLayout
    /**
     * Shown in place of swipeLayout when a request finds no network; the reload text inside it
     * restores the list and retries.
     */
    private LinearLayout nonetLayout;
    /**
     * Kept as fields so onStop can cancel the latest index request; every new request replaces the
     * reference, and each subscriber is also added to mSubscription so onDestroy can cancel it.
     */
    private Subscriber<String> getIndexInfoSubscriber, getRecommendedForFouSubscriber;
    /**
     * Assigned only in the banner branch of jSONAnalysisMainThreeData, so it stays null until a
     * response containing a banner section has been parsed; the invite-friends handler reads its
     * fourth items.
     */
    private MainThreeData mainThreeData;//解析出来的主三数据的整体集合
    private DiyDialog diyDialog;
    private Subscriber<String> dailyAttendanceSubscriber;
    /**
     * Starts as an empty entity so the share button has an object before any sign-in;
     * dailyAttendance replaces it with the parse result, which can be null.
     */
    private IntegralEntity integral = new IntegralEntity();
    /**
     * Views inside the sign-in reward dialog, bound once in showDiyDialog and refilled from
     * integral each time the dialog opens.
     */
    TextView shareMsgTv, pnameTv, typeTv;
    ImageView sharePimg;
    /**
     * Created on the first share tap and reused for later ones, so the indicator setting is
     * applied once.
     */
    private ShareBoardConfig shareBoardConfig;
    private ImageView backTopImg;//返回顶部
    /**
     * Collects every request subscriber so onDestroy can cancel all outstanding requests together;
     * whichever request method runs first creates it.
     */
    private CompositeSubscription mSubscription;
    private InviteFriendPopuWindow sharePopuWindow;
    private ProDialog mProDialog;//Dialog唯一实例
    /**
     * Set true whenever a request is skipped because there is no network, and false after a
     * successful parse; onNetChange reloads only while it is true.
     */
    private boolean isNetReLoad = true;//若为true,即表示之前网络不可用,重新加载；若为false,则不需要重新加载
    /**
     * page rises in onLoad before the request and falls again if that request fails, so a retry
     * asks for the same page: page 3 failing returns it to 2, and the next onLoad asks for 3
     * again. onRefresh resets it to 1. A full page of 16 items gives 8 rows of two.
     */
    private int page = 1, pageSize = 16;//请求的当前页数，每页数据条数
    /**
     * One footer state object shared with the adapter; reflashFooterView changes its fields and
     * pushes it to the adapter.
     */
    private FooterData footerData;//footer(加载更多布局)对应 的data对象
    /**
     * Cleared when a page comes back empty or with a non-success status, or when the initial
     * recommended section has no items; only onRefresh sets it back to true.
     */
    private boolean isAbleLoading = true;//是否可以加载更多,若为true,表示可以加载更多,若为false,表示不可以加载
    private final int PERMISSIONS_CAMERA = 401;//检测摄像头
    private TipDialog tipDialog;
    /**
     * Posted with a delay by onScrollStateChanged and removed again whenever scrolling resumes, so
     * the back-to-top button hides only after the list has stayed idle.
     */
    private final Runnable hideBackTopRunnable = new Runnable() {
        @Override
        public void run() {
            backTopImg.setVisibility(View.GONE);
        }
    };

    /**
     * Built with the no-argument Handler constructor during field initialization, so messages run
     * on the looper of the thread that creates the fragment; request callbacks post here instead
     * of touching views.
     */
    static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed fragment in memory.
         */
        private final WeakReference<Fragment> mFragment;//弱引用，防止内存泄漏

        MyHandler(Fragment mFragment) {
            this.mFragment = new WeakReference<>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first stops the swipe spinner and closes the progress dialog, whatever
            // its code; codes without a case, such as 100 from onCompleted and 4 from a share
            // result, do nothing more.
            MainFragmentThree mainFragment = (MainFragmentThree) mFragment.get();
            mainFragment.swipeLayout.setRefreshing(false);
            mainFragment.closeDialog();
            switch (msg.what) {
                case 1://若是解析错误或请求失败(发生错误)，则不为空，有message提示
                    if (msg.obj != null) {
                        // A null obj, for example a longMessage lookup that found no object, skips
                        // the toast but still runs the footer update below.
                        ToastUtil.diyToast(mainFragment.getActivity(), msg.obj.toString(),
                                Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    // After any error the footer shows its end text and the scroll listener leaves
                    // loading mode, so a failed page does not leave a spinning footer.
                    mainFragment.reflashFooterView(2);
                    break;
                case 2://刷新适配器
                    // Code 2 is posted after a parse has finished filling mDatas, so the adapter
                    // always sees the complete list.
                    mainFragment.reflashView();
                    break;
                case 3://显示diyDialog
                    // Code 3 is posted only after a non-null reward entity was stored in integral.
                    mainFragment.showDiyDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created with the fragment itself so the weak reference points back here; onDestroy clears
     * that reference, drops queued messages and sets this field to null.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and the key listener run only the first time; later calls return the cached
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main_xin, container, false);
            // Key events reach this listener only while the view holds focus.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (sharePopuWindow != null) {
                            sharePopuWindow.dismiss();//收起PopuWindow
                        }
                        // Every back-key event reaching this view is consumed, dismissing the
                        // share popup when one exists; other keys pass through.
                        return true;
                    }
                    return false;
                }
            });
        }
        // Runs on every call, so listeners and view lookups are refreshed even when the cached
        // view is reused.
        initView();
        // The last successful index response, saved by getIndexInfo, is parsed first so cached
        // content can appear before the network answers; the parse posts message 2, so the adapter
        // is built after onCreateView returns.
        String mainXinData = SharedPreferencesUtils.getMainData(getActivity());
        if (!TextUtils.isEmpty(mainXinData)) {
            jSONAnalysisMainThreeData(mainXinData);
        }
        // Starts the network reload right away; its result replaces the cached rows because each
        // full parse clears mDatas.
        getIndexInfo();
        // Registration delivers sticky events posted earlier, such as a pending sign-in or invite
        // request, to the subscriber methods at once on the main thread.
        EventBus.getDefault().register(this);
        // 在主线程中调用
        InAppMessageManager.getInstance(getActivity()).showCardMessage(getActivity(),
                "index", new IUmengInAppMsgCloseCallback() {
                    // The card message keyed "index" is requested on each onCreateView; closing it
                    // only writes a log line.
                    @Override
                    public void onColse() {
                        UmLog.i("MainFragmentXin", "card message close");
                    }
                });

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the index and sign-in requests when the fragment leaves the screen, and closes
        // the share popup and all three dialogs so none stays attached to a hidden fragment.
        if (getIndexInfoSubscriber != null) {
            getIndexInfoSubscriber.unsubscribe();
        }
        if (dailyAttendanceSubscriber != null) {
            dailyAttendanceSubscriber.unsubscribe();
        }
        if (sharePopuWindow != null) {
            sharePopuWindow.dismiss();//收起PopuWindow
        }
        closeDiyDialog();
        // Closing the progress dialog here covers a sign-in started just before the fragment
        // stopped.
        closeDialog();
        closeTipDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request added to mSubscription, including recommended-item pages.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Clearing these sticky events keeps them from being delivered again when a later instance
        // registers; MainXinSignEvent is removed by its own handler.
        EventBus.getDefault().removeStickyEvent(MainXinInviteFriendsEvent.class);
        EventBus.getDefault().removeStickyEvent(MainXinStartFanMiEvent.class);
        EventBus.getDefault().removeStickyEvent(ReflashMainFragmentThreeEvent.class);
        EventBus.getDefault().unregister(this);
        // Clearing the weak reference and removing every queued message keeps handleMessage from
        // running for this fragment after destruction.
        if (myHandler != null) {
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * 邀请好友事件
     *
     * @param eventXin MainXinInviteFriendsEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeMainXinInviteFriendsEvent(MainXinInviteFriendsEvent eventXin) {
        // Only an event flagged for immediate sharing acts; the event is removed in every case at
        // the end.
        if (eventXin.isNowShare()) {
            // A user id that is empty or the literal string "null", or an empty token, counts as
            // logged out and opens LoginActivity instead of sharing.
            if (TextUtils.isEmpty(ConstantUtil.user_id) || "null".equals(ConstantUtil.user_id) ||
                    TextUtils.isEmpty(ConstantUtil.app_token)) {
                // The event has already been consumed, so after logging in the user has to trigger
                // the invite again.
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // Nothing is shown if no banner section with fourth items has been parsed yet.
                if (mainThreeData != null && mainThreeData.getMainThreeBannerData() != null &&
                        mainThreeData.getMainThreeBannerData().getMainThreeFourthItems() != null) {
                    // Each ShareData field is copied from the fourth items of the stored banner
                    // section.
                    ShareData shareData = new ShareData();
                    shareData.setInvite_ranking_list_url(mainThreeData.getMainThreeBannerData().getMainThreeFourthItems().getInvite_ranking_list_url());
                    shareData.setInvitation_record_url(mainThreeData.getMainThreeBannerData().getMainThreeFourthItems().getInvitation_record_url());
                    shareData.setInvite_rule_url(mainThreeData.getMainThreeBannerData().getMainThreeFourthItems().getInvite_rule_url());
                    shareData.setShare_description(mainThreeData.getMainThreeBannerData().getMainThreeFourthItems().getShare_description());
                    shareData.setInviter_code(mainThreeData.getMainThreeBannerData().getMainThreeFourthItems().getInviter_code());
                    shareData.setShare_img_url(mainThreeData.getMainThreeBannerData().getMainThreeFourthItems().getShare_img_url());
                    // The share title is stored as ShareData's keywords value.
                    shareData.setShare_keywords(mainThreeData.getMainThreeBannerData().getMainThreeFourthItems().getShare_title());
                    shareData.setShare_url(mainThreeData.getMainThreeBannerData().getMainThreeFourthItems().getShare_url());
                    // A new popup is built for each event and kept in sharePopuWindow so the back
                    // key and onStop can dismiss the latest one.
                    sharePopuWindow = new InviteFriendPopuWindow(getActivity(), shareData);
                    sharePopuWindow.showBottom();
                }
            }
        }
        // Removed whether or not it acted, so the same sticky event is not delivered again on the
        // next registration.
        EventBus.getDefault().removeStickyEvent(eventXin);
    }

    /**
     * 开始返啦事件
     *
     * @param xinStartFanMiEvent MainXinStartFanMiEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeMainXinStartFanMiEvent(MainXinStartFanMiEvent xinStartFanMiEvent) {
        // Forwards the request as a sticky IndexActivityUiThreadEvent with code 4 for whichever
        // subscriber handles that event; this fragment does nothing else with it.
        if (xinStartFanMiEvent.isNowExecute()) {
            EventBus.getDefault().postSticky(new IndexActivityUiThreadEvent(4));
        }
        // Removing the event right after forwarding prevents a second forward on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(xinStartFanMiEvent);//移除粘性事件
    }

    /**
     * 判断是否需要刷新主界面
     *
     * @param eventThree ReflashMainFragmentThreeEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeReflashMainFragmentThreeEvent(ReflashMainFragmentThreeEvent eventThree) {
        // Any delivery of this event triggers a full reload, resetting paging exactly as a
        // pull-to-refresh does.
        onRefresh();
        // Removed so a later registration does not reload again for the same event.
        EventBus.getDefault().removeStickyEvent(eventThree);//移除粘性事件
    }

    /**
     * 签到事件
     *
     * @param signEvent MainXinSignEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeMainXinSignEvent(MainXinSignEvent signEvent) {
        // Same logged-out test as the invite handler: empty user id, the string "null", or an
        // empty token opens LoginActivity.
        if (TextUtils.isEmpty(ConstantUtil.user_id) || "null".equals(ConstantUtil.user_id) ||
                TextUtils.isEmpty(ConstantUtil.app_token)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            // The progress dialog opens before the request and closes when MyHandler receives a
            // message, either the success code 3 or an error code 1.
            showDialog();
            dailyAttendance();
        }
        EventBus.getDefault().removeStickyEvent(signEvent);//移除粘性事件
    }

    /**
     * 初始化视图操作
     */
    private void initView() {
        // Binds the toolbar buttons, swipe container, list and no-network layout. The fragment is
        // the click listener for scan, search, back-to-top and the search box, and onClick tells
        // them apart by view id.
        ImageView scanImg = (ImageView) view.findViewById(R.id.iv_scan);
        scanImg.setOnClickListener(this);

        ImageView searchImg = (ImageView) view.findViewById(R.id.img_search);
        searchImg.setOnClickListener(this);

        ImageView messageImg = (ImageView) view.findViewById(R.id.img_message);
        messageImg.setOnClickListener(this);
        // The message icon stays hidden; it still has the click listener, but onClick has no case
        // for its id.
        messageImg.setVisibility(View.GONE);//不显示消息按钮

        backTopImg = (ImageView) view.findViewById(R.id.img_back_top);
        backTopImg.setOnClickListener(this);

        LinearLayout searchLayout = (LinearLayout) view.findViewById(R.id.layout_top);
        // The standalone search icon is hidden and the search box layout is shown instead; tapping
        // the box opens SearchMainActivity.
        searchImg.setVisibility(View.GONE);//隐藏搜索按钮
        searchLayout.setVisibility(View.VISIBLE);//显示搜索提示框

        LinearLayout llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);

        swipeLayout = (AutoSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // Four colours are passed, which the spinner cycles through while refreshing.
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);

        // The footer starts hidden with the pre-load text; setAdapter chooses its real state once
        // data arrives.
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));//footer对应的data数据的初始化

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // The scroll listener decides when the list end is reached and calls onLoad; its state
        // changes drive the back-to-top button.
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvScrollListener = new RecyclerViewScrollListener();//自定义的addOnScrollListener监听器
        rvScrollListener.setOnLoadListener(this);//触发加载时的监听
        rvScrollListener.setOnScrollStateChangedListener(this);//滚动状态改变时的监听
        recyclerView.addOnScrollListener(rvScrollListener);

        nonetLayout = (LinearLayout) view.findViewById(R.id.layout_nonet);
        // Hidden until a request finds no network, when it takes the place of the swipe container.
        nonetLayout.setVisibility(View.GONE);
        TextView reloadTv = (TextView) view.findViewById(R.id.tv_reload);
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload restores the list container, shows the spinner and runs the same path as
                // pull-to-refresh; if the network is still down, getIndexInfo swaps the layouts
                // back.
                nonetLayout.setVisibility(View.GONE);
                swipeLayout.setVisibility(View.VISIBLE);
                // autoRefresh only shows the spinner here; onRefresh on the next line starts the
                // actual request.
                swipeLayout.autoRefresh();//手动调用实现刷新操作
                onRefresh();
            }
        });
    }


    /**
     * 添加适配器数据
     */
    private void setAdapter() {
        // The adapter is created once with mDatas and footerData and attached to the list; later
        // calls hand the list over again through setFlashData.
        if (adapter == null) {//初始化适配器，以及刷新适配器中的数据集
            adapter = new MainThreeRvAdapter(getActivity(), mDatas, footerData);
            recyclerView.setAdapter(adapter);
        } else {//刷新适配器数据集
            adapter.setFlashData(mDatas);
        }
        // Footer choice: an empty list hides it (-1), an exhausted feed shows the end text (2),
        // otherwise the idle load-more text (0). Example: a refresh whose recommended section was
        // empty clears isAbleLoading, so a non-empty list gets state 2.
        if (mDatas == null || mDatas.size() <= 0) {
            reflashFooterView(-1);
        } else {
            if (!isAbleLoading) {
                reflashFooterView(2);
            } else {
                reflashFooterView(0);
            }
        }
    }

    /**
     * 刷新加载更多数据布局
     */
    private void reflashFooterView(int type) {
        // Footer states: -1 hidden with end text, 0 visible idle, 1 visible with progress while a
        // page loads, 2 visible with end text. State 1 is the only one that puts the scroll
        // listener into loading mode; the others clear it.
        switch (type) {
            case -1:
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                // The end text is set even though the footer is hidden, so showing it later
                // without a new title would display the end text.
                footerData.setTitle(getResources().getString(R.string.load_main_end));
                break;
            case 0:
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_before));
                break;
            case 1:
                // Loading mode is set together with the progress bar, matching the request that
                // onLoad has just started.
                rvScrollListener.setLoadingMore(true);
                footerData.setShowProgressBar(true);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more));
                break;
            case 2:
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_main_end));
                break;
            default:
                break;
        }
        // Other values change no fields but still push the current footer; before the adapter
        // exists, the updated footerData is picked up when setAdapter creates the adapter with it.
        if (adapter != null)
            adapter.reflashFooterView(footerData);
    }

    @Override
    public void onRefresh() {
        // Paging restarts from page 1 and loading is allowed again before the request; the footer
        // is hidden until new rows arrive and setAdapter picks its state.
        page = 1;
        isAbleLoading = true;
        getIndexInfo();//重新获取首页数据
        reflashFooterView(-1);//隐藏footerView
    }

    @Override
    public void onLoad() {
        // page is raised before getRecommended reads it, and the footer shows its spinner while
        // the request runs; once the feed is exhausted the end text is shown and no request is
        // made.
        if (isAbleLoading) {
            page++;
            getRecommended();
            reflashFooterView(1);
        } else {//没有更多数据
            reflashFooterView(2);
        }
    }

    private void showDialog() {
        if (mProDialog == null) {
            // One ProDialog is created on first use and reused afterwards.
            mProDialog = new ProDialog(getActivity());
        }
        // The progress bar is enabled on every show.
        mProDialog.setProgressBar(true).showProDialog();
    }

    private void closeDialog() {
        if (mProDialog != null) {
            // Does nothing before the first showDialog, which lets MyHandler and onStop call it
            // unconditionally.
            mProDialog.closeProDialog();
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
        if (backTopImg != null) {
            // The button shows while the list moves and hides 3000 ms after it stops.
            backTopImg.removeCallbacks(hideBackTopRunnable);
            // Because the pending hide is removed first, at most one is queued: stopping,
            // scrolling again 1000 ms later and stopping again hides the button 3000 ms after the
            // second stop.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                backTopImg.postDelayed(hideBackTopRunnable, 3000);
            } else {
                // Any non-idle state, dragging or settling, shows the button.
                backTopImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps rejected by ClickUtils.isFastClick are ignored for every view this fragment listens
        // to, including the dialog buttons.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back_top://返回顶部
                if (recyclerView != null) {
                    // Jumps to the first row without animation.
                    recyclerView.scrollToPosition(0);
                }
                break;
            case R.id.iv_scan://扫描
                LogUtils.i("aaaaaa");
                // Without the camera permission the tip dialog is shown instead of the scanner,
                // and its ensure button opens system settings through onEnsure; the permission is
                // not requested here.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showTipDialog("提示", "弹窗提示：未获取相机权限，此功能无法使用。请前往“设置>应用管理“打开相机权限。", "去设置", "取消");
                    return;
                }
                // Reached only when the camera permission is already granted.
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
            case R.id.img_cancel://取消dialog
                closeDiyDialog();
                break;
            case R.id.ll_search://搜索
                // Opens the search screen from the search box layout.
                startActivity(new Intent(getActivity(), SearchMainActivity.class));
                break;
            case R.id.btn_share://分享
                // The share button belongs to the sign-in reward dialog and shares the link from
                // the sign-in response; integral is null when that response had no content object,
                // and then the tap does nothing.
                if (integral == null) {
                    return;
                }
                closeDiyDialog();
                // The share board configuration is built on the first share and reused for later
                // ones.
                if (shareBoardConfig == null) {
                    shareBoardConfig = new ShareBoardConfig();
                    shareBoardConfig.setIndicatorVisibility(false);//是否显示指示器，即底部亮点
                }
                // A missing share URL shows an error toast and stops before anything is built; the
                // other three fields are optional.
                String shareUrl = integral.getShare_url();
                String title = integral.getShare_title();
                String imgurl = integral.getShare_img_url();
                String content = integral.getShare_description();
                if (TextUtils.isEmpty(shareUrl)) {
                    ToastUtil.shortToast(getActivity(), "分享出错");
                    return;
                }
                UMWeb web = new UMWeb(shareUrl);
                // An empty title, image URL or description is replaced with an empty string so the
                // share builder never receives null.
                web.setTitle(TextUtils.isEmpty(title) ? "" : title);
                web.setThumb(new UMImage(getActivity(), TextUtils.isEmpty(imgurl) ? "" : imgurl));  //缩略图
                web.setDescription(TextUtils.isEmpty(content) ? "" : content);
                // The share board offers five targets, and the outcome reaches umShareListener,
                // which reports through MyHandler.
                new ShareAction(getActivity()).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).open(shareBoardConfig);
                break;
            default:
                break;
        }
    }

    /**
     * 首页数据
     */
    private void getIndexInfo() {
        // With a connection, the subscriber caches each non-empty response in SharedPreferences
        // before parsing it, so the next onCreateView can show it at once; empty bodies and errors
        // become code 1 messages. Without one, the list gives way to the no-network layout and
        // isNetReLoad is set so onNetChange reloads later.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            getIndexInfoSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Code 100 has no case in MyHandler, so completion only stops the spinner and
                    // closes the progress dialog.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    // The error text is prefixed to the exception message and shown as a toast by
                    // MyHandler.
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String sad) {
                    if (!TextUtils.isEmpty(sad)) {
                        // The raw response is stored before parsing, so a body that later fails to
                        // parse is still cached and parsed again on the next onCreateView.
                        SharedPreferencesUtils.setMainData(getActivity(), sad);//将获取到的数据存入SharedPreferences中
                        jSONAnalysisMainThreeData(sad);//解析请求返回的数据
                    } else {
                        // An empty body produces a code 1 message, which also switches the footer
                        // to its end state.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            HttpMethods.getInstance().getIndexInfo(getIndexInfoSubscriber);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // The request starts before the subscriber is added to mSubscription; the field keeps
            // the latest subscriber for onStop.
            mSubscription.add(getIndexInfoSubscriber);
        } else {
            // Marks the data as stale so a later reconnect triggers a reload.
            isNetReLoad = true;
            swipeLayout.setRefreshing(false);
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
            // The list container is hidden and the no-network layout shown; the reload text or a
            // reconnect reverses this.
            swipeLayout.setVisibility(View.GONE);
            nonetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取为你推荐(Recommended for you)的数据
     */
    private void getRecommended() {
        // Requests one page of recommended items using the current page and pageSize.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            getRecommendedForFouSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    // Undoing onLoad's increment keeps page pointing at the last page that loaded.
                    page--;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    // A non-empty body is parsed and appended; an empty body ends paging for good
                    // until the next refresh.
                    if (!TextUtils.isEmpty(s)) {
                        jSONAnalysisRecommended(s);
                    } else {
                        // Set before the message is posted, so the footer update in MyHandler sees
                        // the feed as exhausted.
                        isAbleLoading = false;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // page and pageSize are read here, after onLoad has already incremented page.
            HttpMethods.getInstance().getRecommendedForFou(getRecommendedForFouSubscriber, page, pageSize);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getRecommendedForFouSubscriber);
        } else {
            // Offline handling matches getIndexInfo: the list is hidden behind the no-network
            // layout, and isNetReLoad lets onNetChange reload the index when the connection
            // returns.
            isNetReLoad = true;
            swipeLayout.setRefreshing(false);
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
            swipeLayout.setVisibility(View.GONE);
            nonetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 解析获取到的“为你推荐”数据
     *
     * @param json
     */
    private void jSONAnalysisRecommended(String json) {
        // Parses one page with Gson and appends rows of two items (type 14) to the end of mDatas
        // without clearing it; a non-success status, missing content or an empty page clear
        // isAbleLoading, and all of these paths still post code 2 so list and footer refresh.
        if (mDatas == null) {
            return;
        }
        JSONObject mObject = null;
        try {
            mObject = new JSONObject(json);
            Gson gson = new Gson();
            String status = mObject.optString("status");
            // Only the exact status "success" is accepted; anything else ends paging.
            if ("success".equals(status)) {
                String repsoneContentStr = mObject.optString("repsoneContent");
                // An empty or missing repsoneContent string also ends paging.
                if (null != repsoneContentStr && !repsoneContentStr.equals("")) {
                    // The TypeToken keeps the element type so Gson builds RecommendedForFouBean
                    // objects rather than generic maps.
                    ArrayList<RecommendedForFouBean> recommended_for_fou = gson.fromJson(repsoneContentStr, new TypeToken<ArrayList<RecommendedForFouBean>>() {
                    }.getType());
                    // An empty page ends paging; the list itself is left unchanged.
                    if (recommended_for_fou.size() > 0) {
                        // If the last row is a type-14 row holding one item, the first new item
                        // fills its second slot before the rest are paired. Example: last row has
                        // 1 item and a page of 5 arrives; item 0 completes that row and the other
                        // 4 become two new rows.
                        if (mDatas.get(mDatas.size() - 1).getType() == 14 && mDatas.get(mDatas.size() - 1).getMainRecommendBean().getRecommended_for_fou().size() == 1) {
                            mDatas.get(mDatas.size() - 1).getMainRecommendBean().getRecommended_for_fou().add(recommended_for_fou.get(0));
                            recommended_for_fou.remove(0);
                        }
                        for (int y = 0; y < recommended_for_fou.size(); y++) {
                            MainThreeData mainThreeData9 = new MainThreeData();
                            MainRecommendBean mainRecommendBean = new MainRecommendBean();
                            // Only even indexes start a row, taking the item at y and the next one
                            // when it exists: 5 items give rows [0,1], [2,3] and [4].
                            if (y % 2 == 0) {//每两个一行
                                ArrayList<RecommendedForFouBean> recommendedForFouBeen = new ArrayList<>();
                                recommendedForFouBeen.add(recommended_for_fou.get(y));
                                if (y + 1 < recommended_for_fou.size()) {
                                    recommendedForFouBeen.add(recommended_for_fou.get(y + 1));
                                }
                                mainRecommendBean.setRecommended_for_fou(recommendedForFouBeen);
                                mainThreeData9.setType(14);
                                mainThreeData9.setMainRecommendBean(mainRecommendBean);
                                mDatas.add(mainThreeData9);
                            }
                        }
                    } else {
                        isAbleLoading = false;
                    }
                } else {
                    isAbleLoading = false;
                }
            } else {
                isAbleLoading = false;
            }
            // Code 2 rebuilds the adapter and sets the footer from isAbleLoading, so an exhausted
            // feed shows the end text.
            myHandler.sendEmptyMessage(2);
            // A parsed page counts as fresh data, so a later reconnect will not reload the index.
            isNetReLoad = false;
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the server's longMessage is used when the outer object was parsed;
            // when parsing failed at the top, obj is null and MyHandler shows no toast, only the
            // end footer.
            String longMsg = mObject != null ? mObject.optString("longMessage") : null;
            Message msg = new Message();
            msg.what = 1;
            msg.obj = longMsg;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * 解析获取到的Main数据
     *
     * @param json
     */
    private void jSONAnalysisMainThreeData(String json) {
        // Rebuilds mDatas from a full index response: each element of repsoneContent carries a
        // style string that is mapped to a styleInt and then to one or more typed rows appended in
        // response order. It serves both the cached copy and network responses and ends by posting
        // code 2 so the view is rebuilt on the handler's thread.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // Cleared before parsing, so rows from the cache or an earlier load are replaced rather
        // than duplicated; appended recommended pages are dropped as well.
        mDatas.clear();
        JSONObject mObject = null;
        try {
            mObject = new JSONObject(json);
            // The status is read with optString, so a missing status yields an empty string and no
            // rows are built.
            String status = mObject.optString("status");
            if ("success".equals(status)) {
                // optJSONArray returns null when repsoneContent is absent or not an array, which
                // leads to the longMessage branch below.
                JSONArray repsoneContentStr = mObject.optJSONArray("repsoneContent");
                if (null != repsoneContentStr) {
                    for (int index = 0; index < repsoneContentStr.length(); index++) {
                        // Fresh holders per element: mainThreeDataAll takes the section body and
                        // mainThreeData2 serves either as the type-2 row after a banner or as the
                        // type-6 title row of a titled section, so no two sections share a row
                        // object.
                        MainThreeData mainThreeDataAll = new MainThreeData();
                        MainThreeData mainThreeData2 = new MainThreeData();
                        MainThreeData mainThreeData4 = new MainThreeData();
                        // Elements that are not JSON objects come back null and are skipped.
                        JSONObject repsoneContentObject = repsoneContentStr.optJSONObject(index);
                        if (repsoneContentObject != null) {
                            String style = repsoneContentObject.optString("style");
                            int styleInt;
                            // Unknown styles map to -1 and reach the default case, adding no rows;
                            // the style string alone decides the rows, not the element's position.
                            switch (style) {
                                case "banner":
                                    styleInt = 0;
                                    break;
                                case "notify":
                                    styleInt = 1;
                                    break;
                                case "seckill":
                                    styleInt = 3;
                                    break;
                                case "group":
                                    styleInt = 4;
                                    break;
                                case "items":
                                    styleInt = 5;
                                    break;
                                case "goods_recommend":
                                    styleInt = 6;
                                    break;
                                case "home_page_brand":
                                    styleInt = 7;
                                    break;
                                case "top_special_subject_list":
                                    styleInt = 8;
                                    break;
                                case "special_subject_list":
                                    styleInt = 9;
                                    break;
                                case "recommended_for_fou":
                                    styleInt = 10;
                                    break;
                                case "banner_frame":
                                    styleInt = 2;
                                    break;
                                default:
                                    styleInt = -1;
                                    break;
                            }
                            // Row types produced: banner 1 then 2, notify 3, banner_frame 41 to 49
                            // and 209 to 211, seckill 5, group title 6 plus one 7 per group,
                            // home_page_brand 6 plus 11, special_subject_list 6 plus 13,
                            // recommended_for_fou 6 plus one 14 per pair.
                            switch (styleInt) {
                                case 0:
                                    MainThreeBannerData mainThreeBannerData = new MainThreeBannerData();
                                    // Each non-null banner entry becomes one
                                    // MainThreeBannerEntity; missing fields become empty strings
                                    // through optString.
                                    JSONArray banner = repsoneContentObject.optJSONArray("banner");
                                    if (banner != null) {
                                        ArrayList<MainThreeBannerEntity> banners = new ArrayList<>();
                                        for (int i = 0; i < banner.length(); i++) {
                                            JSONObject bannerFrameListItem1Object = banner.optJSONObject(i);
                                            if (bannerFrameListItem1Object != null) {
                                                MainThreeBannerEntity bannerEntity = new MainThreeBannerEntity();
                                                bannerEntity.setAdv_id(bannerFrameListItem1Object.optString("adv_id"));
                                                bannerEntity.setAp_id(bannerFrameListItem1Object.optString("ap_id"));
                                                bannerEntity.setAdv_class(bannerFrameListItem1Object.optString("adv_class"));
                                                bannerEntity.setAdv_title(bannerFrameListItem1Object.optString("adv_title"));
                                                bannerEntity.setAdv_start_date(bannerFrameListItem1Object.optString("adv_start_date"));
                                                bannerEntity.setAdv_end_date(bannerFrameListItem1Object.optString("adv_end_date"));
                                                bannerEntity.setAdv_sort(bannerFrameListItem1Object.optString("adv_sort"));
                                                bannerEntity.setAdv_pic_url(bannerFrameListItem1Object.optString("adv_pic_url"));
                                                bannerEntity.setAdv_click_url(bannerFrameListItem1Object.optString("adv_click_url"));
                                                bannerEntity.setGroup_id(bannerFrameListItem1Object.optString("group_id"));
                                                banners.add(bannerEntity);
                                            }
                                        }
                                        mainThreeBannerData.setBanner(banners);
                                    }
                                    // The second and third items are optional; when absent their
                                    // setters are not called.
                                    JSONObject second_items = repsoneContentObject.optJSONObject("second_items");
                                    if (second_items != null) {
                                        MainThreeSecondItemsEntity mainThreeSecondItems = new MainThreeSecondItemsEntity();
                                        mainThreeSecondItems.setTitle(second_items.optString("title"));
                                        mainThreeSecondItems.setUrl(second_items.optString("url"));
                                        mainThreeBannerData.setMainThreeSecondItems(mainThreeSecondItems);
                                    }
                                    JSONObject third_items = repsoneContentObject.optJSONObject("third_items");
                                    if (third_items != null) {
                                        MainThreeThirdItemsEntity mainThreeThirdItems = new MainThreeThirdItemsEntity();
                                        mainThreeThirdItems.setTitle(third_items.optString("title"));
                                        mainThreeThirdItems.setUrl(third_items.optString("url"));
                                        mainThreeBannerData.setMainThreeThirdItems(mainThreeThirdItems);
                                    }
                                    // getJSONObject, unlike the opt calls around it, throws
                                    // JSONException when fourth_items is missing, which sends the
                                    // whole parse to the catch block and its parse-error message.
                                    JSONObject fourth_items = repsoneContentObject.getJSONObject("fourth_items");
                                    if (fourth_items != null) {
                                        MainThreeFourthItemsEntity mainThreeFourthItems = new MainThreeFourthItemsEntity();
                                        mainThreeFourthItems.setInviter_code(fourth_items.optString("inviter_code"));
                                        mainThreeFourthItems.setShare_title(fourth_items.optString("share_title"));
                                        mainThreeFourthItems.setShare_img_url(fourth_items.optString("share_img_url"));
                                        mainThreeFourthItems.setShare_url(fourth_items.optString("share_url"));
                                        mainThreeFourthItems.setShare_description(fourth_items.optString("share_description"));
                                        mainThreeFourthItems.setInvite_rule_url(fourth_items.optString("invite_rule_url"));
                                        mainThreeFourthItems.setInvitation_record_url(fourth_items.optString("invitation_record_url"));
                                        mainThreeFourthItems.setInvite_ranking_list_url(fourth_items.optString("invite_ranking_list_url"));
                                        mainThreeBannerData.setMainThreeFourthItems(mainThreeFourthItems);
                                    }
                                    // The style string is kept on the section data as well as
                                    // being used for the row mapping.
                                    mainThreeBannerData.setStyle(style);
                                    mainThreeDataAll.setMainThreeBannerData(mainThreeBannerData);
                                    // The banner section becomes a type-1 row, immediately
                                    // followed by the type-2 row built from its second items.
                                    mainThreeDataAll.setType(1);
                                    mDatas.add(mainThreeDataAll);
                                    mainThreeData = mainThreeDataAll;// the invite popup reads the fourth items from it
                                    MainThreeSecondItemsEntity mainThreeSecondItems = mainThreeBannerData.getMainThreeSecondItems();
                                    // 邀请好友、签到、种草指南、积分商城 一行（type 2）
                                    mainThreeData2.setMainThreeSecondItems(mainThreeSecondItems);
                                    // The type-2 row carries the second items taken from the
                                    // banner just parsed, or null when that response had none.
                                    mainThreeData2.setType(2);
                                    mDatas.add(mainThreeData2);
                                    break;
                                case 1:
                                    MainThreeNotifyData mainThreeNotifyData = new MainThreeNotifyData();
                                    JSONArray notify = repsoneContentObject.optJSONArray("notify");
                                    if (notify != null) {
                                        ArrayList<MainThreeNotifyEntity> notifys = new ArrayList<>();
                                        for (int i = 0; i < notify.length(); i++) {
                                            JSONObject bannerFrameListItem1Object = notify.optJSONObject(i);
                                            if (bannerFrameListItem1Object != null) {
                                                MainThreeNotifyEntity notifyEntity = new MainThreeNotifyEntity();
                                                notifyEntity.setTitle(bannerFrameListItem1Object.optString("title"));
                                                notifyEntity.setContent(bannerFrameListItem1Object.optString("content"));
                                                notifys.add(notifyEntity);
                                            }
                                        }
                                        mainThreeNotifyData.setNotify(notifys);
                                    }
                                    mainThreeNotifyData.setStyle(style);
                                    mainThreeDataAll.setMainThreeNotifyData(mainThreeNotifyData);
                                    // Notify becomes a single type-3 row holding every notice
                                    // entry.
                                    mainThreeDataAll.setType(3);
                                    mDatas.add(mainThreeDataAll);
                                    break;
                                case 2:
                                    MainThreeBannerFrameData mainThreeBannerFrameData = new MainThreeBannerFrameData();
                                    JSONArray bannerFrameList = repsoneContentObject.optJSONArray("banner_frame");
                                    if (bannerFrameList != null) {
                                        // Each frame in the array becomes its own row; null
                                        // entries are skipped.
                                        for (int i = 0; i < bannerFrameList.length(); i++) {
                                            MainThreeData mainThreeDataAll1 = new MainThreeData();
                                            JSONObject bannerFrameListItem1Object = bannerFrameList.optJSONObject(i);
                                            if (bannerFrameListItem1Object != null) {
                                                MainThreeBannerFrameEntity mainThreeBannerFrameEntity = new MainThreeBannerFrameEntity();
                                                // type_class picks the row type: 0 to 8 map to 41 to
                                                // 49 and 9 to 11 to 209 to 211, so type_class 4
                                                // gives 45 and type_class 10 gives 210; other values
                                                // leave the type unset by this code.
                                                int type = bannerFrameListItem1Object.optInt("type_class");
                                                mainThreeBannerFrameEntity.setType_class(type);
                                                mainThreeBannerFrameEntity.setIs_mapping(bannerFrameListItem1Object.optString("is_mapping"));
                                                JSONArray detailList = bannerFrameListItem1Object.optJSONArray("detail");
                                                if (detailList != null) {
                                                    ArrayList<MainThreeBannerFrameEntityDetail> entityDetails = new ArrayList<>();
                                                    for (int j = 0; j < detailList.length(); j++) {
                                                        JSONObject detailListItem1Object = detailList.optJSONObject(j);
                                                        if (detailListItem1Object != null) {
                                                            MainThreeBannerFrameEntityDetail entityDetail = new MainThreeBannerFrameEntityDetail();
                                                            entityDetail.setPic_name(detailListItem1Object.optString("pic_name"));
                                                            entityDetail.setPic_click_url(detailListItem1Object.optString("pic_click_url"));
                                                            entityDetail.setMapping_type(detailListItem1Object.optString("mapping_type"));
                                                            entityDetails.add(entityDetail);
                                                        }
                                                    }
                                                    mainThreeBannerFrameEntity.setDetail(entityDetails);
                                                }
                                                // The frame entity is attached before the type is
                                                // chosen, so the row carries its data whatever
                                                // type_class is.
                                                mainThreeDataAll1.setMainThreeBannerFrame(mainThreeBannerFrameEntity);
                                                switch (type) {
                                                    case 0:
                                                        mainThreeDataAll1.setType(41);
                                                        break;
                                                    case 1:
                                                        mainThreeDataAll1.setType(42);
                                                        break;
                                                    case 2:
                                                        mainThreeDataAll1.setType(43);
                                                        break;
                                                    case 3:
                                                        mainThreeDataAll1.setType(44);
                                                        break;
                                                    case 4:
                                                        mainThreeDataAll1.setType(45);
                                                        break;
                                                    case 5:
                                                        mainThreeDataAll1.setType(46);
                                                        break;
                                                    case 6:
                                                        mainThreeDataAll1.setType(47);
                                                        break;
                                                    case 7:
                                                        mainThreeDataAll1.setType(48);
                                                        break;
                                                    case 8:
                                                        mainThreeDataAll1.setType(49);
                                                        break;
                                                    case 9:
                                                        mainThreeDataAll1.setType(209);
                                                        break;
                                                    case 10:
                                                        mainThreeDataAll1.setType(210);
                                                        break;
                                                    case 11:
                                                        mainThreeDataAll1.setType(211);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                // Frames are added in array order, directly after
                                                // whatever section came before them.
                                                mDatas.add(mainThreeDataAll1);
                                            }
                                        }
                                    }
                                    break;
                                case 3:
                                    MainThreeSeckillData mainThreeSeckillData = new MainThreeSeckillData();
                                    // Seckill fields are read from the element itself rather than
                                    // from a nested object.
                                    mainThreeSeckillData.setGroupId(repsoneContentObject.optString("groupId"));
                                    mainThreeSeckillData.setSeckill_title(repsoneContentObject.optString("seckill_title"));
                                    mainThreeSeckillData.setSeckill_status(repsoneContentObject.optString("seckill_status"));
                                    // surplus_second is read as a long and surplus_day as an int;
                                    // both default to 0 when missing.
                                    mainThreeSeckillData.setSurplus_second(repsoneContentObject.optLong("surplus_second"));
                                    mainThreeSeckillData.setSurplus_day(repsoneContentObject.optInt("surplus_day"));
                                    mainThreeSeckillData.setDisplay_status(repsoneContentObject.optString("display_status"));
                                    mainThreeSeckillData.setTitle(repsoneContentObject.optString("title"));
                                    mainThreeSeckillData.setSub_title(repsoneContentObject.optString("sub_title"));
                                    JSONArray seckill = repsoneContentObject.optJSONArray("seckill");
                                    if (seckill != null) {
                                        ArrayList<MainThreeSeckillEntity> seckills = new ArrayList<>();
                                        for (int i = 0; i < seckill.length(); i++) {
                                            JSONObject seckillObject = seckill.optJSONObject(i);
                                            // Entries past the third are skipped: with 5 entries,
                                            // indexes 0, 1 and 2 are kept.
                                            if (seckillObject != null && i < 3) {//最多只要三个
                                                MainThreeSeckillEntity seckillEntity = new MainThreeSeckillEntity();
                                                seckillEntity.setGoods_id(seckillObject.optString("goods_id"));
                                                seckillEntity.setGoods_image_url(seckillObject.optString("goods_image_url"));
                                                seckillEntity.setGoods_state(seckillObject.optString("goods_state"));
                                                seckillEntity.setFormat_final_price(seckillObject.optString("format_final_price"));
                                                seckillEntity.setFormat_list_price(seckillObject.optString("format_list_price"));
                                                seckillEntity.setActivity_label(seckillObject.optString("activity_label"));
                                                seckillEntity.setLabel_type(seckillObject.optInt("label_type"));
                                                seckills.add(seckillEntity);
                                            }
                                        }
                                        mainThreeSeckillData.setSeckill(seckills);
                                    }
                                    mainThreeSeckillData.setStyle(style);
                                    mainThreeDataAll.setMainThreeSeckillData(mainThreeSeckillData);
                                    // The whole seckill section becomes one type-5 row.
                                    mainThreeDataAll.setType(5);
                                    mDatas.add(mainThreeDataAll);
                                    break;
                                case 4:
                                    MainThreeGroupData mainThreeGroupData = new MainThreeGroupData();
                                    String title = repsoneContentObject.optString("title");
                                    mainThreeGroupData.setTitle(title);
                                    String sub_title = repsoneContentObject.optString("sub_title");
                                    mainThreeGroupData.setSub_title(sub_title);
                                    MainThreeTitleEntity mainThreeTitleEntity = new MainThreeTitleEntity();
                                    mainThreeTitleEntity.setStyle("group");
                                    mainThreeTitleEntity.setSubTitle(sub_title);
                                    mainThreeTitleEntity.setTitle(title);
                                    // The group title becomes its own type-6 row placed before the
                                    // group rows.
                                    mainThreeData2.setMainThreeTitle(mainThreeTitleEntity);
                                    mainThreeData2.setType(6);
                                    mDatas.add(mainThreeData2);
                                    // Each group entry becomes one type-7 row.
                                    JSONArray group = repsoneContentObject.optJSONArray("group");
                                    if (group != null) {
                                        for (int i = 0; i < group.length(); i++) {
                                            MainThreeData dataDetailData7 = new MainThreeData();
                                            JSONObject groupObject = group.optJSONObject(i);
                                            if (groupObject != null) {
                                                MainThreeGroupEntity groupEntity = new MainThreeGroupEntity();
                                                groupEntity.setXianshi_id(groupObject.optString("xianshi_id"));
                                                groupEntity.setXianshi_name(groupObject.optString("xianshi_name"));
                                                groupEntity.setStart_time(groupObject.optString("start_time"));
                                                groupEntity.setEnd_time(groupObject.optString("end_time"));
                                                groupEntity.setXianshi_type(groupObject.optString("xianshi_type"));
                                                groupEntity.setXianshi_label(groupObject.optString("xianshi_label"));
                                                groupEntity.setXianshi_price(groupObject.optString("xianshi_price"));
                                                groupEntity.setHaving_buy(groupObject.optString("having_buy"));
                                                groupEntity.setFormat_end_time(groupObject.optString("format_end_time"));
                                                groupEntity.setXianshi_url(groupObject.optString("xianshi_url"));
                                                groupEntity.setTuangou_image(groupObject.optString("tuangou_image"));
                                                // image_size is optional; optDouble yields NaN for a
                                                // missing width or height.
                                                JSONObject image_size = groupObject.optJSONObject("image_size");
                                                if (image_size != null) {
                                                    ImageSizeEntity imageSizeEntity = new ImageSizeEntity();
                                                    imageSizeEntity.setWidth(image_size.optDouble("width"));
                                                    imageSizeEntity.setHeight(image_size.optDouble("height"));
                                                    groupEntity.setImage_size(imageSizeEntity);
                                                }
                                                // isMapping is read as an int, 0 when missing.
                                                groupEntity.setIsMapping(groupObject.optInt("isMapping"));
                                                JSONArray goods1 = groupObject.optJSONArray("goods");
                                                if (goods1 != null) {
                                                    ArrayList<Goods> goods = new ArrayList<>();
                                                    for (int j = 0; j < goods1.length(); j++) {
                                                        JSONObject bannerFrameListItem1Object = goods1.optJSONObject(j);
                                                        // Only the first three goods of each group are kept;
                                                        // later ones are skipped.
                                                        if (bannerFrameListItem1Object != null && j < 3) {
                                                            Goods good = new Goods();
                                                            good.setGoods_id(bannerFrameListItem1Object.optString("goods_id"));
                                                            good.setGoods_name(bannerFrameListItem1Object.optString("goods_name"));
                                                            good.setGoods_image_url(bannerFrameListItem1Object.optString("goods_image_url"));
                                                            good.setProducts_url(bannerFrameListItem1Object.optString("products_url"));
                                                            good.setMarket_price(bannerFrameListItem1Object.optString("market_price"));
                                                            good.setList_price(bannerFrameListItem1Object.optString("list_price"));
                                                            good.setFinal_price(bannerFrameListItem1Object.optString("final_price"));
                                                            good.setStorage(bannerFrameListItem1Object.optInt("storage"));
                                                            good.setPromotion_type(bannerFrameListItem1Object.optString("promotion_type"));
                                                            good.setGoods_state(bannerFrameListItem1Object.optString("goods_state"));
                                                            good.setFormat_promotion_type(bannerFrameListItem1Object.optString("format_promotion_type"));
                                                            good.setFormat_market_price(bannerFrameListItem1Object.optString("format_market_price"));
                                                            good.setFormat_list_price(bannerFrameListItem1Object.optString("format_list_price"));
                                                            good.setFormat_final_price(bannerFrameListItem1Object.optString("format_final_price"));
                                                            good.setGoods_commonid(bannerFrameListItem1Object.optString("goods_commonid"));
                                                            good.setIs_free(bannerFrameListItem1Object.optString("is_free"));
                                                            good.setTax_price(bannerFrameListItem1Object.optDouble("tax_price"));
                                                            good.setFormat_tax_price(bannerFrameListItem1Object.optString("format_tax_price"));
                                                            good.setSnap_up_label(bannerFrameListItem1Object.optString("snap_up_label"));
                                                            good.setLabel_type(bannerFrameListItem1Object.optInt("label_type"));
                                                            good.setPromotion_label(bannerFrameListItem1Object.optString("promotion_label"));
                                                            // Group goods read labels from labelArray, while the
                                                            // items section reads label_array.
                                                            JSONArray labelArray = bannerFrameListItem1Object.optJSONArray("labelArray");
                                                            if (labelArray != null) {
                                                                ArrayList<String> labelArrays = new ArrayList<>();
                                                                for (int k = 0; k < labelArray.length(); k++) {
                                                                    labelArrays.add(labelArray.optString(k));
                                                                }
                                                                good.setLabelArray(labelArrays);
                                                            }
                                                            goods.add(good);
                                                        }
                                                    }
                                                    groupEntity.setGoods(goods);
                                                    // A group row is added only when its goods array
                                                    // exists, so a group without goods adds no type-7
                                                    // row.
                                                    dataDetailData7.setMainThreeGroup(groupEntity);
                                                    dataDetailData7.setType(7);
                                                    mDatas.add(dataDetailData7);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 5:
                                    // Parses the items section: title, subtitle and one Goods per
                                    // non-null entry, with labels from label_array.
                                    MainThreeItemsData mainThreeItemsData = new MainThreeItemsData();
                                    mainThreeItemsData.setTitle(repsoneContentObject.optString("title"));
                                    mainThreeItemsData.setSub_title(repsoneContentObject.optString("sub_title"));
                                    JSONArray items6 = repsoneContentObject.optJSONArray("items");
                                    if (items6 != null) {
                                        ArrayList<Goods> items = new ArrayList<>();
                                        for (int i = 0; i < items6.length(); i++) {
                                            JSONObject bannerFrameListItem1Object = items6.optJSONObject(i);
                                            if (bannerFrameListItem1Object != null) {
                                                Goods good = new Goods();
                                                good.setSpeciticationCnt(bannerFrameListItem1Object.optInt("speciticationCnt"));
                                                good.setSnap_up_label(bannerFrameListItem1Object.optString("snap_up_label"));
                                                JSONArray labelArray = bannerFrameListItem1Object.optJSONArray("label_array");
                                                if (labelArray != null) {
                                                    ArrayList<String> labelArrays = new ArrayList<>();
                                                    for (int k = 0; k < labelArray.length(); k++) {
                                                        labelArrays.add(labelArray.optString(k));
                                                    }
                                                    good.setLabelArray(labelArrays);
                                                }
                                                good.setLabel_type(bannerFrameListItem1Object.optInt("label_type"));
                                                good.setPromotion_label(bannerFrameListItem1Object.optString("promotion_label"));
                                                good.setGoods_state(bannerFrameListItem1Object.optString("goods_state"));
                                                good.setGoods_name(bannerFrameListItem1Object.optString("goods_name"));
                                                good.setGoods_image_url(bannerFrameListItem1Object.optString("goods_image_url"));
                                                good.setGoods_jingle(bannerFrameListItem1Object.optString("goods_jingle"));
                                                good.setGoods_sologan(bannerFrameListItem1Object.optString("goods_sologan"));
                                                good.setFormat_spec(bannerFrameListItem1Object.optString("format_spec"));
                                                good.setGoods_id(bannerFrameListItem1Object.optString("goods_id"));
                                                good.setFormat_list_price(bannerFrameListItem1Object.optString("format_list_price"));
                                                good.setFormat_price(bannerFrameListItem1Object.optString("format_price"));
                                                good.setGoods_commonid(bannerFrameListItem1Object.optString("goods_commonid"));
                                                good.setMin_price(bannerFrameListItem1Object.optString("min_price"));
                                                items.add(good);
                                            }
                                        }
                                        mainThreeItemsData.setItems(items);
                                    }
                                    // The parsed items stay on mainThreeDataAll; this branch adds
                                    // no row to mDatas.
                                    mainThreeItemsData.setStyle(style);
                                    mainThreeDataAll.setMainThreeItemsData(mainThreeItemsData);
                                    break;
                                case 6:
                                    // Parses the goods-recommend section; optInt gives
                                    // promotion_tag 0 when it is missing or not numeric.
                                    MainThreeGoodsRecommendData mainThreeGoodsRecommendData = new MainThreeGoodsRecommendData();
                                    mainThreeGoodsRecommendData.setTitle(repsoneContentObject.optString("title"));
                                    mainThreeGoodsRecommendData.setSub_title(repsoneContentObject.optString("sub_title"));
                                    JSONArray goods_recommend = repsoneContentObject.optJSONArray("goods_recommend");
                                    if (goods_recommend != null) {
                                        ArrayList<Goods> goods_recommends = new ArrayList<>();
                                        for (int i = 0; i < goods_recommend.length(); i++) {
                                            JSONObject goods_recommendObject = goods_recommend.optJSONObject(i);
                                            if (goods_recommendObject != null) {
                                                Goods goods = new Goods();
                                                goods.setGoods_id(goods_recommendObject.optString("goods_id"));
                                                goods.setFormat_list_price(goods_recommendObject.optString("format_list_price"));
                                                goods.setSnap_up_label(goods_recommendObject.optString("snap_up_label"));
                                                goods.setFormat_final_price(goods_recommendObject.optString("format_final_price"));
                                                goods.setPromotion_tag(goods_recommendObject.optInt("promotion_tag"));
                                                goods.setRecommend_title(goods_recommendObject.optString("recommend_title"));
                                                goods.setRecommend_reason(goods_recommendObject.optString("recommend_reason"));
                                                goods.setRecommend_image_url(goods_recommendObject.optString("recommend_image_url"));
                                                goods_recommends.add(goods);
                                            }
                                        }
                                        mainThreeGoodsRecommendData.setGoods_recommend(goods_recommends);
                                    }
                                    // As with items, this branch stores the section on
                                    // mainThreeDataAll without appending a row.
                                    mainThreeGoodsRecommendData.setStyle(style);
                                    mainThreeDataAll.setMainThreeGoodsRecommendData(mainThreeGoodsRecommendData);
                                    break;
                                case 7:
                                    MainThreeHomePageBrandData homePageBrand = new MainThreeHomePageBrandData();
                                    String title1 = repsoneContentObject.optString("title");
                                    homePageBrand.setTitle(title1);
                                    String sub_title1 = repsoneContentObject.optString("sub_title");
                                    homePageBrand.setSub_title(sub_title1);
                                    MainThreeTitleEntity mainThreeTitleEntity1 = new MainThreeTitleEntity();
                                    mainThreeTitleEntity1.setStyle("home_page_brand");
                                    mainThreeTitleEntity1.setSubTitle(sub_title1);
                                    mainThreeTitleEntity1.setTitle(title1);
                                    mainThreeData2.setMainThreeTitle(mainThreeTitleEntity1);
                                    mainThreeData2.setType(6);
                                    mDatas.add(mainThreeData2);
                                    JSONArray home_page_brand = repsoneContentObject.optJSONArray("home_page_brand");
                                    if (home_page_brand != null) {
                                        ArrayList<BrandEntity> brandEntities = new ArrayList<>();
                                        for (int i = 0; i < home_page_brand.length(); i++) {
                                            JSONObject home_page_brandObject = home_page_brand.optJSONObject(i);
                                            // Brands past the sixth entry are skipped: with 8
                                            // brands, indexes 0 to 5 are kept.
                                            if (home_page_brandObject != null && i < 6) {//最多只要六个
                                                BrandEntity brandEntity = new BrandEntity();
                                                brandEntity.setBrand_id(home_page_brandObject.optString("brand_id"));
                                                brandEntity.setBrand_img_url(home_page_brandObject.optString("brand_img_url"));
                                                brandEntity.setBrand_name(home_page_brandObject.optString("brand_name"));
                                                brandEntity.setGoods_image_url(home_page_brandObject.optString("goods_image_url"));
                                                brandEntities.add(brandEntity);
                                            }
                                        }
                                        homePageBrand.setHome_page_brand(brandEntities);
                                    }
                                    homePageBrand.setStyle(style);
                                    mainThreeDataAll.setMainThreeHomePageBrandData(homePageBrand);
                                    // All kept brands go into one type-11 row after the type-6
                                    // title row.
                                    mainThreeDataAll.setType(11);
                                    mDatas.add(mainThreeDataAll);
                                    break;
                                case 8:
                                    MainThreeSpecialSubjectData specialSubjectData1 = new MainThreeSpecialSubjectData();
                                    specialSubjectData1.setTitle(repsoneContentObject.optString("title"));
                                    specialSubjectData1.setSub_title(repsoneContentObject.optString("sub_title"));
                                    // getJSONArray throws JSONException when
                                    // top_special_subject_list is absent, which sends the whole
                                    // parse to the catch block.
                                    JSONArray top_special_subject_list = repsoneContentObject.getJSONArray("top_special_subject_list");
                                    if (top_special_subject_list != null) {
                                        ArrayList<MainThreeSpecialSubjectEntity> specialSubjectEntities = new ArrayList<>();
                                        for (int i = 0; i < top_special_subject_list.length(); i++) {
                                            JSONObject top_special_subject_listObject = top_special_subject_list.optJSONObject(i);
                                            if (top_special_subject_listObject != null) {
                                                MainThreeSpecialSubjectEntity specialSubjectEntity = new MainThreeSpecialSubjectEntity();
                                                specialSubjectEntity.setSpecial_subject_id(top_special_subject_listObject.optString("special_subject_id"));
                                                specialSubjectEntity.setTitle(top_special_subject_listObject.optString("title"));
                                                specialSubjectEntity.setSub_title(top_special_subject_listObject.optString("sub_title"));
                                                specialSubjectEntity.setImage_url(top_special_subject_listObject.optString("image_url"));
                                                // image_height defaults to 0 through optInt when
                                                // missing.
                                                specialSubjectEntity.setImage_height(top_special_subject_listObject.optInt("image_height"));
                                                specialSubjectEntities.add(specialSubjectEntity);
                                            }
                                        }
                                        specialSubjectData1.setSpecial_subject_list(specialSubjectEntities);
                                    }
                                    specialSubjectData1.setStyle(style);
                                    mainThreeDataAll.setMainThreeSpecialSubjectData(specialSubjectData1);
                                    break;
                                case 9:
                                    MainThreeSpecialSubjectData specialSubjectData = new MainThreeSpecialSubjectData();
                                    String title2 = repsoneContentObject.optString("title");
                                    specialSubjectData.setTitle(title2);
                                    String sub_title2 = repsoneContentObject.optString("sub_title");
                                    specialSubjectData.setSub_title(sub_title2);
                                    MainThreeTitleEntity mainThreeTitleEntity2 = new MainThreeTitleEntity();
                                    mainThreeTitleEntity2.setStyle("special_subject_list");
                                    mainThreeTitleEntity2.setSubTitle(sub_title2);
                                    mainThreeTitleEntity2.setTitle(title2);
                                    mainThreeData2.setMainThreeTitle(mainThreeTitleEntity2);
                                    mainThreeData2.setType(6);
                                    mDatas.add(mainThreeData2);
                                    JSONArray special_subject_list1 = repsoneContentObject.optJSONArray("special_subject_list");
                                    if (special_subject_list1 != null) {
                                        ArrayList<MainThreeSpecialSubjectEntity> special_subject_list = new ArrayList<>();
                                        for (int i = 0; i < special_subject_list1.length(); i++) {
                                            JSONObject special_subject_listObject = special_subject_list1.optJSONObject(i);
                                            if (special_subject_listObject != null) {
                                                MainThreeSpecialSubjectEntity specialSubjectEntity = new MainThreeSpecialSubjectEntity();
                                                specialSubjectEntity.setSpecial_subject_id(special_subject_listObject.optString("special_subject_id"));
                                                specialSubjectEntity.setTitle(special_subject_listObject.optString("title"));
                                                specialSubjectEntity.setSub_title(special_subject_listObject.optString("sub_title"));
                                                specialSubjectEntity.setImage_url(special_subject_listObject.optString("image_url"));
                                                specialSubjectEntity.setPage_view(special_subject_listObject.optString("page_view"));
                                                specialSubjectEntity.setImage_height(special_subject_listObject.optInt("image_height"));
                                                special_subject_list.add(specialSubjectEntity);
                                            }
                                        }
                                        specialSubjectData.setSpecial_subject_list(special_subject_list);
                                    }
                                    specialSubjectData.setStyle(style);
                                    // The special-subject list becomes one type-13 row after its
                                    // title row.
                                    mainThreeDataAll.setMainThreeSpecialSubjectData1(specialSubjectData);
                                    mainThreeDataAll.setType(13);
                                    mDatas.add(mainThreeDataAll);
                                    break;
                                case 10:
                                    // This section is mapped with Gson into MainRecommendBean; its
                                    // title and subtitle form the type-6 title row and its items
                                    // are paired into type-14 rows, the same layout
                                    // jSONAnalysisRecommended appends to.
                                    Gson gson = new Gson();
                                    MainRecommendBean mainRecommendBean = gson.fromJson(repsoneContentObject.toString(), MainRecommendBean.class);
                                    MainThreeTitleEntity mainThreeTitleEntity3 = new MainThreeTitleEntity();
                                    mainThreeTitleEntity3.setStyle("recommended_for_fou");
                                    // getSub_title and getTitle read what Gson mapped from the
                                    // element.
                                    mainThreeTitleEntity3.setSubTitle(mainRecommendBean.getSub_title());
                                    mainThreeTitleEntity3.setTitle(mainRecommendBean.getTitle());
                                    mainThreeData2.setMainThreeTitle(mainThreeTitleEntity3);
                                    mainThreeData2.setType(6);
                                    mDatas.add(mainThreeData2);
                                    ArrayList<RecommendedForFouBean> recommended_for_fou = mainRecommendBean.getRecommended_for_fou();
                                    // A missing or empty list produces only the title row.
                                    if (recommended_for_fou != null && recommended_for_fou.size() > 0) {
                                        for (int y = 0; y < recommended_for_fou.size(); y++) {
                                            MainThreeData mainThreeData9 = new MainThreeData();
                                            MainRecommendBean mainRecommendBean1 = new MainRecommendBean();
                                            if (y % 2 == 0) {//每两个一行
                                                ArrayList<RecommendedForFouBean> recommendedForFouBeen = new ArrayList<>();
                                                recommendedForFouBeen.add(recommended_for_fou.get(y));
                                                if (y + 1 < recommended_for_fou.size()) {
                                                    recommendedForFouBeen.add(recommended_for_fou.get(y + 1));
                                                }
                                                mainRecommendBean1.setRecommended_for_fou(recommendedForFouBeen);
                                                mainThreeData9.setType(14);
                                                mainThreeData9.setMainRecommendBean(mainRecommendBean1);
                                                mDatas.add(mainThreeData9);
                                            }
                                        }
                                    } else {
                                        // An empty initial section marks the feed exhausted, so
                                        // onLoad shows the end footer without requesting page 2.
                                        isAbleLoading = false;
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Posted once after all elements are processed, so the adapter refresh sees
                    // the complete list; isNetReLoad is cleared because usable data arrived.
                    myHandler.sendEmptyMessage(2);
                    isNetReLoad = false;
                } else {
                    // Reached when status is success but repsoneContent is missing or not an
                    // array; the server's longMessage becomes the toast text.
                    String longMsg = mObject.optString("longMessage");
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = longMsg;
                    myHandler.sendMessage(msg);
                }
            }
        } catch (JSONException e) {
            // Any JSONException, including those from getJSONObject and getJSONArray above, leaves
            // mDatas holding the rows added before the failure and reports a generic parse error.
            Log.d("jSONAnalysisMainXinData", e.getMessage());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "数据解析异常";
            myHandler.sendMessage(msg);
        }

    }

    /**
     * 将解析出的整体数据组装为列表数据
     *
     * @param json
     */
    private void AddMainThreeData(String json) {

        // Parses the response through jSONAnalysisMainThreeData, then, when a banner section has
        // set mainThreeData, clears mDatas again and rebuilds it from the section objects held by
        // mainThreeData in a fixed order: banner, notify, frames, seckill, group, special subject,
        // goods recommend, items, special subject list and brand, ending with a type-111 row.
        jSONAnalysisMainThreeData(json);
        if (mainThreeData != null) {

            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            // The rows from the parse are discarded here; only the sections read from
            // mainThreeData are added back.
            mDatas.clear();

            // banner
            if (mainThreeData.getMainThreeBannerData() != null) {
                // The banner section becomes a type-1 row.
                MainThreeData dataDetail1 = new MainThreeData();

                dataDetail1.setMainThreeBannerData(mainThreeData.getMainThreeBannerData());
                dataDetail1.setType(1);

                mDatas.add(dataDetail1);
            }
            // 通知
            if (mainThreeData.getMainThreeNotifyData() != null) {
                // Notify becomes a type-3 row.
                MainThreeData dataDetail2 = new MainThreeData();

                dataDetail2.setMainThreeNotifyData(mainThreeData.getMainThreeNotifyData());
                dataDetail2.setType(3);

                mDatas.add(dataDetail2);
            }
            // banner_frame模块
            if (mainThreeData.getMainThreeBannerFrameData() != null && mainThreeData.getMainThreeBannerFrameData().getBanner_frame() != null) {
                // Each non-null banner frame becomes its own row, typed from type_class.
                for (int i = 0; i < mainThreeData.getMainThreeBannerFrameData().getBanner_frame().size(); i++) {
                    if (mainThreeData.getMainThreeBannerFrameData().getBanner_frame().get(i) != null) {
                        MainThreeData dataDetail41 = new MainThreeData();

                        dataDetail41.setMainThreeBannerFrame(mainThreeData.getMainThreeBannerFrameData().getBanner_frame().get(i));
                        switch (mainThreeData.getMainThreeBannerFrameData().getBanner_frame().get(i).getType_class()) {
                            case 0:
                                dataDetail41.setType(41);
                                break;
                            case 1:
                                dataDetail41.setType(42);
                                break;
                            case 2:
                                dataDetail41.setType(43);
                                break;
                            case 3:
                                dataDetail41.setType(44);
                                break;
                            case 4:
                                dataDetail41.setType(45);
                                break;
                            case 5:
                                dataDetail41.setType(46);
                                break;
                            case 6:
                                dataDetail41.setType(47);
                                break;
                            case 7:
                                dataDetail41.setType(48);
                                break;
                            case 8:
                                dataDetail41.setType(49);
                                break;
                            default:
                                break;
                        }
                        mDatas.add(dataDetail41);
                    }
                }
            }
            // 秒杀
            if (mainThreeData.getMainThreeSeckillData() != null) {
                // Seckill becomes a type-5 row.
                MainThreeData dataDetail5 = new MainThreeData();

                dataDetail5.setMainThreeSeckillData(mainThreeData.getMainThreeSeckillData());
                dataDetail5.setType(5);

                mDatas.add(dataDetail5);
            }
            // 团购
            if (mainThreeData.getMainThreeGroupData() != null && mainThreeData.getMainThreeGroupData().getGroup() != null) {
                // Titled sections get a type-6 title row built from the section's style, title and
                // subtitle, placed before their content rows.
                MainThreeData dataDetail6 = new MainThreeData();
                // 标题
                MainThreeTitleEntity mainThreeTitleEntity1 = new MainThreeTitleEntity();

                mainThreeTitleEntity1.setStyle(mainThreeData.getMainThreeGroupData().getStyle());
                mainThreeTitleEntity1.setSubTitle(mainThreeData.getMainThreeGroupData().getSub_title());
                mainThreeTitleEntity1.setTitle(mainThreeData.getMainThreeGroupData().getTitle());
                dataDetail6.setMainThreeTitle(mainThreeTitleEntity1);
                dataDetail6.setType(6);
                mDatas.add(dataDetail6);
                // One type-7 row per group entry, in list order.
                for (int i = 0; i < mainThreeData.getMainThreeGroupData().getGroup().size(); i++) {
                    MainThreeData dataDetailData7 = new MainThreeData();

                    dataDetailData7.setMainThreeGroup(mainThreeData.getMainThreeGroupData().getGroup().get(i));
                    dataDetailData7.setType(7);
                    mDatas.add(dataDetailData7);
                }
            }
            // 专题
            if (mainThreeData.getMainThreeSpecialSubjectData() != null && mainThreeData.getMainThreeSpecialSubjectData().getSpecial_subject_list() != null) {
                // The special subject gets a title row followed by one type-12 row.
                MainThreeData dataDetail12 = new MainThreeData();
                // 标题
                MainThreeTitleEntity mainThreeTitleEntity2 = new MainThreeTitleEntity();

                mainThreeTitleEntity2.setStyle(mainThreeData.getMainThreeSpecialSubjectData().getStyle());
                mainThreeTitleEntity2.setSubTitle(mainThreeData.getMainThreeSpecialSubjectData().getSub_title());
                mainThreeTitleEntity2.setTitle(mainThreeData.getMainThreeSpecialSubjectData().getTitle());
                dataDetail12.setMainThreeTitle(mainThreeTitleEntity2);
                dataDetail12.setType(6);
                mDatas.add(dataDetail12);
                MainThreeData dataDetailData12 = new MainThreeData();

                dataDetailData12.setMainThreeSpecialSubjectData(mainThreeData.getMainThreeSpecialSubjectData());
                dataDetailData12.setType(12);
                mDatas.add(dataDetailData12);
            }
            // 推荐商品
            if (mainThreeData.getMainThreeGoodsRecommendData() != null && mainThreeData.getMainThreeGoodsRecommendData().getGoods_recommend() != null) {
                // Goods recommend ends with a type-8 row whose load_type is the section style,
                // after the title row and the type-9 content row.
                MainThreeData dataDetail9 = new MainThreeData();
                // 标题
                MainThreeTitleEntity mainThreeTitleEntity3 = new MainThreeTitleEntity();

                mainThreeTitleEntity3.setStyle(mainThreeData.getMainThreeGoodsRecommendData().getStyle());
                mainThreeTitleEntity3.setSubTitle(mainThreeData.getMainThreeGoodsRecommendData().getSub_title());
                mainThreeTitleEntity3.setTitle(mainThreeData.getMainThreeGoodsRecommendData().getTitle());
                dataDetail9.setMainThreeTitle(mainThreeTitleEntity3);
                dataDetail9.setType(6);
                mDatas.add(dataDetail9);

                MainThreeData dataDetailData9 = new MainThreeData();

                dataDetailData9.setMainThreeGoodsRecommendData(mainThreeData.getMainThreeGoodsRecommendData());
                dataDetailData9.setType(9);
                mDatas.add(dataDetailData9);
                MainThreeData loadTypeData = new MainThreeData();
                loadTypeData.setLoad_type(mainThreeData.getMainThreeGoodsRecommendData().getStyle());
                loadTypeData.setType(8);
                mDatas.add(loadTypeData);
            }
            // 单品
            if (mainThreeData.getMainThreeItemsData() != null && mainThreeData.getMainThreeItemsData().getItems() != null) {
                // Items produce one type-10 row per good, then a type-8 row carrying the section
                // style.
                MainThreeData dataDetail10 = new MainThreeData();
                // 标题
                MainThreeTitleEntity mainThreeTitleEntity4 = new MainThreeTitleEntity();

                mainThreeTitleEntity4.setStyle(mainThreeData.getMainThreeItemsData().getStyle());
                mainThreeTitleEntity4.setSubTitle(mainThreeData.getMainThreeItemsData().getSub_title());
                mainThreeTitleEntity4.setTitle(mainThreeData.getMainThreeItemsData().getTitle());
                dataDetail10.setMainThreeTitle(mainThreeTitleEntity4);
                dataDetail10.setType(6);
                mDatas.add(dataDetail10);
                for (int i = 0; i < mainThreeData.getMainThreeItemsData().getItems().size(); i++) {
                    MainThreeData dataDetailData8 = new MainThreeData();

                    dataDetailData8.setGoods(mainThreeData.getMainThreeItemsData().getItems().get(i));
                    dataDetailData8.setType(10);
                    mDatas.add(dataDetailData8);
                }
                MainThreeData loadTypeData = new MainThreeData();
                loadTypeData.setLoad_type(mainThreeData.getMainThreeItemsData().getStyle());
                loadTypeData.setType(8);
                mDatas.add(loadTypeData);
            }
            // 专题列表
            if (mainThreeData.getMainThreeSpecialSubjectData1() != null && mainThreeData.getMainThreeSpecialSubjectData1().getSpecial_subject_list() != null) {
                // The special subject list gets a title row and a type-13 row.
                MainThreeData dataDetail13 = new MainThreeData();
                // 标题
                MainThreeTitleEntity mainThreeTitleEntity5 = new MainThreeTitleEntity();

                mainThreeTitleEntity5.setStyle(mainThreeData.getMainThreeSpecialSubjectData1().getStyle());
                mainThreeTitleEntity5.setSubTitle(mainThreeData.getMainThreeSpecialSubjectData1().getSub_title());
                mainThreeTitleEntity5.setTitle(mainThreeData.getMainThreeSpecialSubjectData1().getTitle());
                dataDetail13.setMainThreeTitle(mainThreeTitleEntity5);
                dataDetail13.setType(6);
                mDatas.add(dataDetail13);

                MainThreeData dataDetailData13 = new MainThreeData();
                dataDetailData13.setMainThreeSpecialSubjectData1(mainThreeData.getMainThreeSpecialSubjectData1());
                dataDetailData13.setType(13);
                mDatas.add(dataDetailData13);
            }
            // 首页品牌
            if (mainThreeData.getMainThreeHomePageBrandData() != null) {
                // Brands get a title row and a type-11 row.
                MainThreeData dataDetail11 = new MainThreeData();
                // 标题
                MainThreeTitleEntity mainThreeTitleEntity6 = new MainThreeTitleEntity();
                mainThreeTitleEntity6.setStyle(mainThreeData.getMainThreeHomePageBrandData().getStyle());
                mainThreeTitleEntity6.setSubTitle(mainThreeData.getMainThreeHomePageBrandData().getSub_title());
                mainThreeTitleEntity6.setTitle(mainThreeData.getMainThreeHomePageBrandData().getTitle());
                dataDetail11.setMainThreeTitle(mainThreeTitleEntity6);
                dataDetail11.setType(6);
                mDatas.add(dataDetail11);

                MainThreeData dataDetailData = new MainThreeData();
                dataDetailData.setMainThreeHomePageBrandData(mainThreeData.getMainThreeHomePageBrandData());
                dataDetailData.setType(11);
                mDatas.add(dataDetailData);
            }

            // A type-111 row always closes the rebuilt list.
            MainThreeData mThreeData = new MainThreeData();
            mThreeData.setType(111);
            mDatas.add(mThreeData);

            // Code 2 rebuilds the adapter; without mainThreeData a parse-failure toast is shown
            // instead.
            myHandler.sendEmptyMessage(2);
            isNetReLoad = false;
        } else {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "解析数据失败";
            myHandler.sendMessage(msg);
        }

    }

    /**
     * 主动刷新界面
     */
    private void reflashView() {
        // Runs on MyHandler code 2: shows the list container, hides the no-network layout, and
        // calls setAdapter only when mDatas has rows.
        swipeLayout.setVisibility(View.VISIBLE);
        nonetLayout.setVisibility(View.GONE);
        if (mDatas != null && mDatas.size() > 0) {
            setAdapter();
        }
    }

    /**
     * 每日签到
     */
    private void dailyAttendance() {
        // Sends the sign-in request; a parsed reward arrives as MyHandler code 3, which opens the
        // reward dialog, while errors and empty bodies become code 1 toasts. Offline, a toast is
        // shown and no request is made.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            dailyAttendanceSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String sad) {
                    if (!TextUtils.isEmpty(sad)) {
                        // integral is replaced even when parsing returns null, so a later share
                        // tap finds null and does nothing; code 3 is sent only for a non-null
                        // result.
                        integral = jSONAnalysisIntegralEntity(sad);
                        if (integral != null) {
                            // Code 3 opens the reward dialog filled from the integral just stored.
                            myHandler.sendEmptyMessage(3);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "请求数据失败，请稍后重试!";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // The subscriber goes into mSubscription so onDestroy can cancel it, and onStop
            // cancels it through the field.
            HttpMethods.getInstance().dailyAttendance(dailyAttendanceSubscriber);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(dailyAttendanceSubscriber);
        } else {
            // Offline, only this toast is shown.
            ToastUtil.diyToast(getActivity(), "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * 解析签到获取奖励最基础信息
     *
     * @param json
     */
    private IntegralEntity jSONAnalysisIntegralEntity(String json) {
        // Returns a filled entity only when status is success and repsoneContent is an object. A
        // non-success status posts the server's longMessage and returns null; success without an
        // object returns null without a message; malformed JSON posts a parse-error message and
        // returns null.
        IntegralEntity integralEntity = null;
        try {
            JSONObject mObject = new JSONObject(json);
            String status = mObject.optString("status");
            if ("success".equals(status)) {
                JSONObject object = mObject.optJSONObject("repsoneContent");
                if (object != null) {
                    integralEntity = new IntegralEntity();
                    integralEntity.setTitle(object.optString("title"));
                    integralEntity.setRecommend_image_url(object.optString("recommend_image_url"));
                    integralEntity.setRecommend_title(object.optString("recommend_title"));
                    integralEntity.setRecommend_detail(object.optString("recommend_detail"));
                    integralEntity.setShare_title(object.optString("share_title"));
                    integralEntity.setShare_img_url(object.optString("share_img_url"));
                    integralEntity.setShare_url(object.optString("share_url"));
                    integralEntity.setShare_description(object.optString("share_description"));
                    integralEntity.setSuccess_title(object.optString("success_title"));
                }
            } else {
                // The server's longMessage is shown as the toast for a rejected sign-in.
                String longMsg = mObject.optString("longMessage");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = longMsg;
                myHandler.sendMessage(msg);
            }
            return integralEntity;
        } catch (JSONException e) {
            Log.d("MainFragmentJsonE", e.getMessage());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "Json解析异常";
            myHandler.sendMessage(msg);
            return null;
        }
    }

    private void showDiyDialog() {
        // The dialog and its views are inflated once; later calls only refill texts and image from
        // integral and show it again. The root layout, share button and cancel icon all report to
        // onClick, where the share and cancel ids have cases.
        if (diyDialog == null) {
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout_sign_success, null);
            LinearLayout ll = (LinearLayout) dialogView.findViewById(R.id.layout);
            ll.setOnClickListener(this);
            Button shareBtn = (Button) dialogView.findViewById(R.id.btn_share);
            shareBtn.setOnClickListener(this);
            ImageView cancelImg = (ImageView) dialogView.findViewById(R.id.img_cancel);
            cancelImg.setOnClickListener(this);
            shareMsgTv = (TextView) dialogView.findViewById(R.id.tv_share_msg);
            sharePimg = (ImageView) dialogView.findViewById(R.id.img_share_p);
            pnameTv = (TextView) dialogView.findViewById(R.id.tv_name);
            typeTv = (TextView) dialogView.findViewById(R.id.tv_type);

            // The dialog uses the full-screen style with the inflated view as its content.
            diyDialog = new DiyDialog(getActivity(), R.style.Dialog_Fullscreen, dialogView);

            diyDialog.setDiyDialogWidth(100);
            diyDialog.setDiyDialogHeight(100);

        }
        // Texts come from the reward title, recommended title and detail; the image is loaded with
        // Picasso and resized to fit the view.
        if (integral != null) {
            shareMsgTv.setText(integral.getTitle());
            pnameTv.setText(integral.getRecommend_title());
            typeTv.setText(integral.getRecommend_detail());
            PicassoUtil.getPicasso().load(integral.getRecommend_image_url()).fit().into(sharePimg);
        }
        // Shown on every call, reusing the same dialog object.
        diyDialog.showDiyDialog();
    }

    /**
     * Does nothing until showDiyDialog has created the dialog, so onStop and the share branch can
     * call it unconditionally.
     */
    private void closeDiyDialog() {
        if (diyDialog != null) {
            diyDialog.closeDiyDialog();
        }
    }

    @Override
    public void onNetChange(boolean isNetConnect) {
        super.onNetChange(isNetConnect);
        // Reloads the index only when a connection returns and an earlier request was skipped
        // offline; reconnecting after a successful load does nothing.
        if (isNetConnect && isNetReLoad) {
            // Shows the spinner to match the request started on the next line.
            swipeLayout.autoRefresh();
            getIndexInfo();
        }
    }

    /**
     * 显示详细的提示框
     *
     * @param tittle    标题
     * @param desc      描述
     * @param ensureStr 确定
     * @param cancelStr 取消
     */
    private void showTipDialog(String tittle, String desc, String ensureStr, String cancelStr) {
        // One TipDialog is reused with this fragment as its ensure listener; each call overwrites
        // its four texts before showing.
        if (tipDialog == null) {
            tipDialog = new TipDialog(getActivity());
            tipDialog.setOnTipEnsureListener(this);
        }
        // Title, description and both button texts are set through chained calls before showing.
        tipDialog.setTitleText(tittle).setDescText(desc).setEnsureText(ensureStr).setCancelText(cancelStr).showTipDialog();
    }

    /**
     * Does nothing until showTipDialog has created the dialog.
     */
    private void closeTipDialog() {
        if (tipDialog != null) {
            tipDialog.closeTipDialog();
        }
    }

    @Override
    public void onEnsure() {
        Intent intent = new Intent();
        // Opens the general system settings screen; the user navigates to the camera permission
        // from there.
        intent = new Intent(Settings.ACTION_SETTINGS);
        getActivity().startActivity(intent);
    }

    /**
     * Reports share outcomes through MyHandler: success posts code 4, which has no case and so
     * only stops the spinner and closes the progress dialog; errors and cancellation post code 1
     * with a toast text, which also switches the footer to its end state.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Code 4 reaches the default branch of MyHandler.
            myHandler.sendEmptyMessage(4);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Message msg = new Message();
            msg.what = 1;
            // The platform enum's string form is put before the failure text.
            msg.obj = platform + "分享失败啦";
            myHandler.sendMessage(msg);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "分享取消了";
            myHandler.sendMessage(msg);
        }
    };

}
