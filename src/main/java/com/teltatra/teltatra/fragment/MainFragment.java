/*
 * Drives the shop home screen. It requests the index payload through HttpMethods and parses the
 * JSON reply into a MainInfoData in the subscriber's onNext. Completion and error messages go
 * through MyHandler, whose executeRefreshAndLoadEvent flattens the parsed maps into the lists
 * behind the banner pager, the flash-sale lists, the recommendation card and the main goods list.
 * Pull-to-refresh rebuilds every section. Load-more rebuilds only the main list and runs only once
 * at least ten items are shown. Banner auto-scroll is an AdsThread loop on a single-thread
 * executor that posts page indexes to IVPagerHandler every five seconds while isAbleScroll holds.
 * onStop cancels the pending request and onStart reissues it; onDestroy stops the loop, the
 * executor, all subscriptions and EventBus delivery.
 */
package com.teltatra.teltatra.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ArticleActivity;
import com.teltatra.teltatra.activity.FlashSaleActivity;
import com.teltatra.teltatra.activity.LoginRegActivity;
import com.teltatra.teltatra.activity.NewItemsActivity;
import com.teltatra.teltatra.activity.PopularBurstActivity;
import com.teltatra.teltatra.activity.ProductInfoActivity;
import com.teltatra.teltatra.activity.SearchMainActivity;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.adpter.MainFlashSaleAdAdapter;
import com.teltatra.teltatra.adpter.MainFlashSaleAdapter;
import com.teltatra.teltatra.adpter.MainLvAdapter;
import com.teltatra.teltatra.adpter.VPagerAdapter;
import com.teltatra.teltatra.bean.MainThreeBannerEntity;
import com.teltatra.teltatra.bean.FanMiData;
import com.teltatra.teltatra.bean.FanMimLabelEntity;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.MainInfoData;
import com.teltatra.teltatra.bean.ShareData;
import com.teltatra.teltatra.bean.XianShiData;
import com.teltatra.teltatra.event.IndexActivityUiThreadEvent;
import com.teltatra.teltatra.event.MainLoadEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.DecoratorViewPager;
import com.teltatra.teltatra.view.MyListView;
import com.teltatra.teltatra.view.RefreshAndLoadLayout;
import com.teltatra.teltatra.view.SharePopuWindow;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class MainFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener,
        View.OnClickListener {

    /**
     * Inflated only while null, so a later onCreateView call hands back the same view tree, and
     * initView then runs again on that tree.
     */
    private View view; //fragment view
    /**
     * Set in onCreateView before initView, so executeMainLoadEvent triggers a refresh only after
     * swipeLayout and the list exist.
     */
    private boolean isCreate = false;//当前框架必须是create状态下才能调用接口
    private RefreshAndLoadLayout swipeLayout;
    private ListView mListView;
    /**
     * True after a pull-to-refresh and false after a load-more. breakUpData and
     * executeRefreshAndLoadEvent rebuild the banner, both flash-sale lists and the recommendation
     * card only while it is true.
     */
    private boolean isAbleReflashHeader = true;//是否应该刷新header
    /**
     * header部分数据
     */
    private MyListView flashSaleAdMyListView;//限时活动的界面
    /**
     * One XianShiData per group of groupArray; breakUpData gives each group its own goods list
     * through setFlashSales.
     */
    private ArrayList<XianShiData> flashSaleDatas1 = new ArrayList<XianShiData>();//限时活动界面数据源
    private MainFlashSaleAdAdapter flashSaleAdAdapter;//限时活动界面适配器
    private ImageView inviteFriendsImg, limitedActivityImg,
            popularBurstImg, newExpressImg;//邀请好友与限时活动，热门爆款，新品速递图标
    private SharePopuWindow sharePopuWindow;//分享出来的popuwindow
    private ImageView fanmiImg;//重现今日推荐的图片
    private TextView fanmiTitleTv,
            fanmiDescTv,
            fanmiZanTv,
            fanmiCheckInfoTv;//反米header的标题，签名点赞，查看详情的数据
    /**
     * Starts as an empty object so the click handler has an instance before the first reply. It is
     * replaced from mainInfoData only on a header refresh, and may then be whatever getFanMiData
     * returns.
     */
    private FanMiData fanMiData = new FanMiData();//反米数据
    private LinearLayout fanmiLinearLayout;//反米详情的标签布局

    /**
     * 限时购部分数据
     */
    private MyListView flashSaleMyListView;//限时抢购的界面
    /**
     * Goods of every group, flattened in group order and then goods order, so a tap position in
     * flashSaleMyListView indexes it directly.
     */
    private ArrayList<Goods> flashSaleDatas2 = new ArrayList<Goods>();//限时抢购界面数据源
    private MainFlashSaleAdapter flashSaleAdapter;//限时抢购界面适配器

    /**
     * 获取数据的相关参数
     */
    private int page = 1;//页面页数
    /**
     * Only the most recent request is kept here, so onStop cancels the latest one. Every request
     * is also held by mSubscription.
     */
    private Subscriber<String> getIndexInfoSubscriber;//网络获取用户数据的指针
    /**
     * Read by onLoad together with the item count; onRefresh sets it back to true.
     */
    private boolean isAbleLoading = true;//是否能在加一次
    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求
    /**
     * Replaced in onNext by each parsed reply and read on the main thread when completion arrives;
     * the click handler reads its share fields.
     */
    private MainInfoData mainInfoData = new MainInfoData();

    /**
     * mainlv的数据
     */
    private MainLvAdapter mainLvAdapter;
    /**
     * Backing list of the main ListView; the same instance is cleared and refilled on every
     * completed request.
     */
    private ArrayList<Goods> mDatas = new ArrayList<Goods>();

    /**
     * Vpager的数据
     */
    private ArrayList<View> mAdvPics;//广告图片view
    /**
     * Banner entries in the order breakUpData reads them from bannerArray; index i here is also
     * pager page i and dot i.
     */
    private ArrayList<MainThreeBannerEntity> ads_list = new ArrayList<MainThreeBannerEntity>();
    private ViewGroup mVGroup;//点点viewgroup
    private DecoratorViewPager mVPager;//广告viewpager
    /**
     * One dot per banner page, sized from mAdvPics in setAdVPager, so its length equals the page
     * count that whatOption wraps on.
     */
    private ImageView[] mImageViews;//点点imageviews位置
    private VPagerAdapter mAdvAdapter;//viewpager适配器
    /**
     * 定时器相关
     */
    private AtomicInteger what = new AtomicInteger(0);//viewpager滑动控制变量
    /**
     * Loop condition of AdsThread. Touch, an empty banner list and onDestroy clear it; setAdVPager
     * and restartAdsScroll set it.
     */
    private boolean isAbleScroll = false;//线程控制
    /**
     * Used only as a Runnable handed to adsExecutorService.execute; it is built once in
     * setAdVPager and reused for every run.
     */
    private Thread adsThread;//获取viewpager滚动的线程
    /**
     * A single worker, so only one run of the scroll loop executes at a time; a further execute
     * waits in the queue until the running loop exits.
     */
    private ExecutorService adsExecutorService = Executors.newSingleThreadExecutor();//广告轮播线程池

    //与ui线程交互
    IVPagerHandler vPagerHandler= new IVPagerHandler(this);//自动滚动viewpager
    /**
     * Turns request callbacks into main-thread work: what 1 shows a toast, what 2 applies a
     * completed reply.
     */
    private MyHandler myHandler = new MyHandler(this);//获取网络数据handler
    /**
     * Collects every request subscriber so onDestroy can cancel all of them, including those no
     * longer referenced by getIndexInfoSubscriber.
     */
    private CompositeSubscription mSubscription;//取消网络请求用到的变量

    /**
     * Order matters. isCreate and initView must come first so that the refresh call and the views
     * it touches exist. autoRefresh shows the spinner and getIndexInfo issues the first request.
     * Registering last means a sticky MainLoadEvent, which EventBus delivers on registration,
     * finds the list already built.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main, container, false);
            view.setOnKeyListener(new View.OnKeyListener() {
                // Consumes the back key whenever this view gets key events, popup or not, so Back
                // does not fall through to the host while the view has focus.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean isBack = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回键，关闭分享弹窗
                        if (sharePopuWindow != null) {
                            sharePopuWindow.dismiss();
                        }
                        isBack = true;
                    }
                    return isBack;
                }
            });
        }
        isCreate = true;
        initView();
        swipeLayout.autoRefresh();//初始化的时候刷新
        getIndexInfo();
        EventBus.getDefault().register(this);//订阅事件
        return view;
    }

    /**
     * Page-view statistics start here and end in onPause, so each visible period is counted once.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainFragment");
    }

    /**
     * Reissues the request that onStop cancelled before it finished. The flag is cleared first so
     * one stop leads to exactly one reload.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (needReload) {
            needReload = false;
            getIndexInfo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the request in flight so its callbacks do not arrive while the fragment is
        // stopped. A request cancelled before it finished is started again in onStart.
        if (getIndexInfoSubscriber != null) {
            if (!getIndexInfoSubscriber.isUnsubscribed()) {
                needReload = true;
            }
            getIndexInfoSubscriber.unsubscribe();
        }
        // The share popup is dismissed on stop as well, so it is not left attached to a window
        // that is going away.
        if (sharePopuWindow != null) {
            sharePopuWindow.dismiss();
        }
    }

    /**
     * Clearing isAbleScroll first makes the scroll loop exit at its next check. shutdownNow
     * interrupts the worker, whose sleep in whatOption then ends early; the loop sees the cleared
     * flag and returns. Unsubscribing the composite drops every pending request callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isAbleScroll = false;
        if (adsThread != null) {
            adsThread.interrupt();
        }
        if (adsExecutorService != null) {
            adsExecutorService.shutdownNow();
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Drops any pending sticky MainLoadEvent, so it is not delivered to another subscriber
        // that registers later.
        EventBus.getDefault().removeStickyEvent(MainLoadEvent.class);
        EventBus.getDefault().unregister(this);
    }

    /**
     * eventbus事件接受处理区
     */

    /**
     * 切换显示fragment的时候的接受事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executeMainLoadEvent(MainLoadEvent event) {
        // Delivered on the main thread, and also at registration when the event was posted earlier
        // as sticky. When isCreate is still false, the event is only consumed. Removing it
        // afterwards makes one post cause at most one refresh.
        if (event.isNeedLoad() && isCreate) {
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(event);//取消粘性事件
    }

    /**
     * 设置按钮事件
     */
    private void initView() {
        // Builds the three list headers, ad/columns/recommendation, flash sale and new-items
        // title, and wires their clicks to onClick. All three adapters start here with the empty
        // backing lists.
        ImageView backTopImg = (ImageView) view.findViewById(R.id.img_back_top);
        backTopImg.setOnClickListener(this);
        ImageView searchImg = (ImageView) view.findViewById(R.id.img_search);
        searchImg.setOnClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        swipeLayout = (RefreshAndLoadLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setBackTopImg(backTopImg);
        swipeLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        mListView = (ListView) view.findViewById(R.id.lv_main);
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Positions include the three headers. Example: with 3 headers, position 3 maps to
            // mDatas index 0. Taps on headers give negative indexes and taps past the data are out
            // of range; both are ignored.
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemPostion = position - mListView.getHeaderViewsCount();
                if (itemPostion >= 0 && itemPostion < mDatas.size()) {
                    Goods datas = mDatas.get(itemPostion);
                    if (datas != null) {
                        Intent intent_productinfo = new Intent(getActivity(), ProductInfoActivity.class);
                        intent_productinfo.putExtra("goods_id", datas.getGoods_id());
                        startActivity(intent_productinfo);
                    }
                }
            }
        });


        View adHeader = inflater.inflate(R.layout.fragment_main_header_viewpager, mListView, false);
        //ads_viewpager
        mVGroup = (ViewGroup) adHeader.findViewById(R.id.viewGroup);
        mVPager = (DecoratorViewPager) adHeader.findViewById(R.id.ads_vpager);
        mVPager.addOnPageChangeListener(new ViewPageChangeListener());
        mVPager.setOnTouchListener(new View.OnTouchListener() {
            // ACTION_DOWN falls through into ACTION_MOVE, so both pause auto-scroll and stop the
            // parent list and refresh layout from taking horizontal drags. UP and CANCEL resume
            // scrolling, and CANCEL also hands interception back. Returning false lets the pager
            // still handle the swipe.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isAbleScroll = false;
                    case MotionEvent.ACTION_MOVE:
                        mVPager.requestDisallowInterceptTouchEvent(true);
                        isAbleScroll = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mVPager.requestDisallowInterceptTouchEvent(false);
                        restartAdsScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        restartAdsScroll();
                        break;
                }
                return false;
            }
        });


        //邀请好友，限时活动，热门爆款，新品速递
        LinearLayout inviteFLayout = (LinearLayout) adHeader.findViewById(R.id.layout_invite_friends);
        inviteFLayout.setOnClickListener(this);
        LinearLayout limitedActivityLayout = (LinearLayout) adHeader.findViewById(R.id.layout_limited_activity);
        limitedActivityLayout.setOnClickListener(this);
        LinearLayout popularBurstLayout = (LinearLayout) adHeader.findViewById(R.id.layout_popular_burst);
        popularBurstLayout.setOnClickListener(this);
        LinearLayout newExpressLayout = (LinearLayout) adHeader.findViewById(R.id.layout_new_express);
        newExpressLayout.setOnClickListener(this);

        // Targets for the replacement column icons loaded in executeRefreshAndLoadEvent, index 0
        // to 3 in this order.
        inviteFriendsImg = (ImageView) adHeader.findViewById(R.id.img_invite_friends);
        limitedActivityImg = (ImageView) adHeader.findViewById(R.id.img_limited_activity);
        popularBurstImg = (ImageView) adHeader.findViewById(R.id.img_popular_burst);
        newExpressImg = (ImageView) adHeader.findViewById(R.id.img_new_express);

        /**
         * fanmi的数据
         */
        LinearLayout fanmiLayout = (LinearLayout) adHeader.findViewById(R.id.layout_fanmi);
        // Both the card background and the image/details area are clickable. The background posts
        // an event to the host, and the image and details open the article.
        RelativeLayout rfanmiLayout = (RelativeLayout) fanmiLayout.findViewById(R.id.layout_rfanmi);//跳转到返米界面的布局
        rfanmiLayout.setOnClickListener(this);
        FrameLayout frameLayout = (FrameLayout) fanmiLayout.findViewById(R.id.frameLayout);
        frameLayout.setOnClickListener(this);
        fanmiImg = (ImageView) fanmiLayout.findViewById(R.id.img_fanmi);
        fanmiTitleTv = (TextView) fanmiLayout.findViewById(R.id.tv_title);
        fanmiDescTv = (TextView) fanmiLayout.findViewById(R.id.tv_desc);
        fanmiZanTv = (TextView) fanmiLayout.findViewById(R.id.tv_zan);
        fanmiCheckInfoTv = (TextView) fanmiLayout.findViewById(R.id.tv_checkinfo);
        fanmiCheckInfoTv.setOnClickListener(this);
        fanmiLinearLayout = (LinearLayout) fanmiLayout.findViewById(R.id.linearLayout);


        //flashsale数据
        View flashSaleView = inflater.inflate(R.layout.fragment_main_flash_sale, mListView, false);
        TextView titleTv = (TextView) flashSaleView.findViewById(R.id.tv_title);
        titleTv.setOnClickListener(this);

        flashSaleAdMyListView = (MyListView) flashSaleView.findViewById(R.id.lv_flash_sale_h);
        flashSaleMyListView = (MyListView) flashSaleView.findViewById(R.id.lv_flash_sale);
        flashSaleMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // No headers are added to flashSaleMyListView, so the position indexes flashSaleDatas2
            // directly. The goods id is passed on as a string.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < flashSaleDatas2.size()) {
                    Intent intent_productinfo = new Intent(getActivity(), ProductInfoActivity.class);
                    intent_productinfo.putExtra("goods_id", flashSaleDatas2.get(position).getGoods_id() + "");
                    startActivity(intent_productinfo);
                }
            }
        });

        //mainlv的header头部
        View newItemTitleHeader = inflater.inflate(R.layout.fragment_main_lv_itme_title, mListView, false);

        // The add order fixes getHeaderViewsCount at 3, which the main list click handler
        // subtracts.
        mListView.addHeaderView(adHeader);//必须添加header在lv先前
        mListView.addHeaderView(flashSaleView);
        mListView.addHeaderView(newItemTitleHeader);

        mListView.setHeaderDividersEnabled(false);//去掉header上的线

        //初始化适配器
        setFlashSaleAdAdapter();
        setFlashSaleAdapter();
        setMainLvAdapter();
    }

    /**
     * A click that ClickUtils.isFastClick reports as fast is ignored as a whole, which keeps
     * double taps from starting two activities.
     */
    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_title://更多
                    Intent intent_flashsale_title = new Intent(getActivity(), FlashSaleActivity.class);
                    startActivity(intent_flashsale_title);
                    break;
                case R.id.layout_rfanmi://背景
                    // Posts a sticky IndexActivityUiThreadEvent carrying 4 for the host's
                    // subscriber to handle. Sticky means it is kept until that subscriber consumes
                    // it.
                    EventBus.getDefault().postSticky(new IndexActivityUiThreadEvent(4));
                    break;
                case R.id.frameLayout://图片
                case R.id.tv_checkinfo://查看详情
                    // fanMiData is replaced by mainInfoData.getFanMiData on each header refresh.
                    // That value is not set when the reply has no recommendArray, hence the null
                    // check.
                    if (fanMiData != null) {
                        Intent intent_article = new Intent(getActivity(), ArticleActivity.class);
                        intent_article.putExtra("recommend_id", fanMiData.getNew_items_recommend_id());
                        startActivity(intent_article);
                    }
                    break;
                case R.id.img_search://搜索
                    Intent intent_search = new Intent(getActivity(), SearchMainActivity.class);
                    startActivity(intent_search);
                    break;
                case R.id.img_back_top:
                    setListViewBackUp();
                    break;
                case R.id.layout_invite_friends://邀请好友图片
                    // An empty user id, or the literal text "null", counts as logged out and opens
                    // the login screen instead of sharing.
                    if (TextUtils.isEmpty(ConstantUtil.user_id) || "null".equals(ConstantUtil.user_id) || TextUtils.isEmpty(ConstantUtil.user_id)) {
                        Intent intent_login = new Intent(getActivity(), LoginRegActivity.class);
                        startActivity(intent_login);
                    } else {
                        // The share data is copied from the last parsed reply; before any reply
                        // arrives, mainInfoData is the empty initial object. The share keywords
                        // take the share title.
                        if (mainInfoData != null) {
                            ShareData shareData = new ShareData();
                            shareData.setInvite_ranking_list_url(mainInfoData.getInvite_ranking_list_url());
                            shareData.setInvitation_record_url(mainInfoData.getInvitation_record_url());
                            shareData.setInvite_rule_url(mainInfoData.getInvite_rule_url());
                            shareData.setShare_description(mainInfoData.getShare_description());
                            shareData.setInviter_code(mainInfoData.getInviter_code());
                            shareData.setShare_img_url(mainInfoData.getShare_img_url());
                            shareData.setShare_keywords(mainInfoData.getShare_title());
                            shareData.setShare_url(mainInfoData.getShare_url());
                            // Kept in the field so the back key and onStop can dismiss it.
                            sharePopuWindow = new SharePopuWindow(getActivity(), shareData);
                            sharePopuWindow.show(getActivity());
                        }
                    }
                    break;
                case R.id.layout_limited_activity://限时活动图片
                    Intent intent_flashsale = new Intent(getActivity(), FlashSaleActivity.class);
                    startActivity(intent_flashsale);
                    break;
                case R.id.layout_popular_burst://热门爆款图片
                    Intent intent_popular_burst = new Intent(getActivity(), PopularBurstActivity.class);
                    startActivity(intent_popular_burst);
                    break;
                case R.id.layout_new_express://新品速递图片
                    Intent intent_new_items = new Intent(getActivity(), NewItemsActivity.class);
                    startActivity(intent_new_items);
                    break;
            }
        }
    }


    /**
     * 返回顶部按钮
     */
    private void setListViewBackUp() {
        // Selection 0 is the first header, the banner, so this scrolls to the very top.
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    /**
     * 设置mainlv数据
     */
    private void setMainLvAdapter() {
        // First call creates the adapter and attaches it. Later calls pass the same mDatas
        // instance to reflashNewItemData after breakUpData has refilled it.
        if (mDatas != null) {
            if (mainLvAdapter == null) {
                mainLvAdapter = new MainLvAdapter(getActivity(), mDatas);
                mListView.setAdapter(mainLvAdapter);
            } else {
                mainLvAdapter.reflashNewItemData(mDatas);
            }
        }
    }

    /**
     * 设置限时活动数据
     */
    private void setFlashSaleAdAdapter() {
        // Same create-once, then reflash pattern over flashSaleDatas1, which feeds the per-group
        // list.
        if (flashSaleDatas1 != null) {
            if (flashSaleAdAdapter == null) {
                flashSaleAdAdapter = new MainFlashSaleAdAdapter(getActivity(), flashSaleDatas1);
                flashSaleAdMyListView.setAdapter(flashSaleAdAdapter);
            } else {
                flashSaleAdAdapter.reflashData(flashSaleDatas1);
            }
        }
    }

    /**
     * 设置限时抢购数据
     */
    private void setFlashSaleAdapter() {
        // Same create-once, then reflash pattern over flashSaleDatas2, the flat goods list.
        if (flashSaleDatas2 != null) {
            if (flashSaleAdapter == null) {
                flashSaleAdapter = new MainFlashSaleAdapter(getActivity(), flashSaleDatas2);
                flashSaleMyListView.setAdapter(flashSaleAdapter);
            } else {
                flashSaleAdapter.reflashData(flashSaleDatas2);
            }
        }
    }

    /**
     * 设置图片反米数据
     */
    private void setFanMiLayout() {
        // Fills the recommendation card from fanMiData: image with a placeholder on load and
        // error, titles, like state, a details label and tag chips. RGB_565 halves the memory per
        // pixel compared with ARGB_8888.
        if (fanMiData != null) {
            PicassoUtil.getPicasso()
                    .load(fanMiData.getFormat_entry_pic_url())
                    .placeholder(R.mipmap.init_subject_img)
                    .error(R.mipmap.init_subject_img)
                    .config(Bitmap.Config.RGB_565)
                    .into(fanmiImg);
            //标题
            fanmiTitleTv.setText(fanMiData.getRecommend_title());
            //签名
            fanmiDescTv.setText(fanMiData.getSub_recommend_title());
            //赞
            refalshZanTv();
            //查看详情
            if ("0".equals(fanMiData.getGoods_total())) {
                fanmiCheckInfoTv.setText("查看详情");
            } else {
                fanmiCheckInfoTv.setText(fanMiData.getGoods_total() + "款商品 | 查看详情");
            }
            //标签布局
            setLayoutData(fanMiData.getLabelList(), fanmiLinearLayout);
        }
    }

    /**
     * 设置点赞按钮数据显示
     */
    private void refalshZanTv() {
        // A positive dig_total shows the count, with the checked icon when is_dig is non-zero.
        // Example: dig_total 5 and is_dig 1 show "5" with like_checked. Zero or less shows the
        // text 点赞 with the default icon.
        if (fanMiData != null && fanMiData.getDig_total() > 0) {
            fanmiZanTv.setText(fanMiData.getDig_total() + "");
            if (fanMiData.getIs_dig() == 0) {//没有点过赞
                fanmiZanTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.like_default), null, null, null);
            } else {//点过赞
                fanmiZanTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.like_checked), null, null, null);
            }
        } else {//如果没有点赞
            fanmiZanTv.setText("点赞");
            fanmiZanTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.like_default), null, null, null);
        }
    }

    /**
     * 设置标签布局数据
     **/
    private void setLayoutData(ArrayList<String> data, LinearLayout linearLayout) {
        // Old tags are removed only when new data exists. A null or empty list leaves the previous
        // refresh's chips in place.
        if (data != null && data.size() > 0) {
            linearLayout.removeAllViews();
            for (String value : data) {
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tag_gray_textview, linearLayout, false);
                tv.setText(value);
                linearLayout.addView(tv);
            }
        }
    }

    /**
     * Flattens the parsed maps into the adapter lists in their iteration order. With the
     * LinkedHashMaps from the parser, that order is the order the JSON keys were read. ads_list
     * and mDatas are rebuilt on every call; the flash-sale lists only when isAbleReflashHeader is
     * true.
     */
    private void breakUpData() {
        if (mainInfoData != null) {
            //break up ad_list
            if (ads_list == null) ads_list = new ArrayList<MainThreeBannerEntity>();
            ads_list.clear();
            HashMap<String, MainThreeBannerEntity> bannerArray = mainInfoData.getBannerArray();
            if (bannerArray != null) {
                for (String key : bannerArray.keySet()) {
                    MainThreeBannerEntity adv = bannerArray.get(key);
                    ads_list.add(adv);
                }
            }
            //break up flashSaleDatas1 ,flashSaleDatas2
            if (flashSaleDatas1 == null) flashSaleDatas1 = new ArrayList<XianShiData>();
            // On load-more the flash sale lists keep the data of the last refresh.
            if (isAbleReflashHeader) flashSaleDatas1.clear();
            if (flashSaleDatas2 == null) flashSaleDatas2 = new ArrayList<Goods>();
            if (isAbleReflashHeader) flashSaleDatas2.clear();
            HashMap<String, XianShiData> groupArray = mainInfoData.getGroupArray();
            // Each group's goods go both into the flat flashSaleDatas2 and into that group's own
            // flashSales list. Example: groups A{g1,g2} and B{g3} give flashSaleDatas1 [A,B],
            // flashSaleDatas2 [g1,g2,g3] and A.flashSales [g1,g2].
            if (groupArray != null && isAbleReflashHeader) {
                for (String key : groupArray.keySet()) {
                    XianShiData xianShiData = groupArray.get(key);
                    if (xianShiData != null) {
                        ArrayList<Goods> flashSales = new ArrayList<Goods>();
                        Map<String, Goods> goods = xianShiData.getGoods();
                        if (goods != null) {
                            for (String key2 : goods.keySet()) {
                                Goods goods1 = goods.get(key2);
                                flashSaleDatas2.add(goods1);
                                flashSales.add(goods1);
                            }
                        }
                        xianShiData.setFlashSales(flashSales);
                        flashSaleDatas1.add(xianShiData);
                    }
                }
            }
            //break up mDatas
            if (mDatas == null) mDatas = new ArrayList<Goods>();
            // Cleared on every completed request, load-more included, so the list then holds only
            // the newItems of the latest reply.
            mDatas.clear();
            HashMap<String, Goods> newItems = mainInfoData.getNewItems();
            if (newItems != null) {
                for (String key : newItems.keySet()) {
                    Goods goods = newItems.get(key);
                    if (goods != null) {
                        mDatas.add(goods);
                    }
                }
            }
        }
    }


    /**
     * 轮播图片
     */
    private void whatOption(ArrayList<View> advPics) {
        // Advances the page index and wraps it, then waits five seconds before the loop posts
        // again. Example: with 3 pages and what at 2, it becomes 3, which exceeds 2, and 3 − 3
        // gives 0. The test uses the dot count and the step uses the page count; both come from
        // mAdvPics.
        what.incrementAndGet();
        if (what.get() > (mImageViews.length - 1)) {
            what.getAndAdd(-advPics.size());
        }
        try {
            // An interrupt, such as from shutdownNow, ends the wait early. It is caught and
            // printed, and the loop then rechecks isAbleScroll.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告viewpager
     */
    private void setAdVPager() {
        // Rebuilds the banner pages, the dots and the image URL list from ads_list, then starts
        // auto-scroll. With no banners, scrolling stops and the old pages stay as they were.
        if (ads_list.size() > 0) {
            if (mAdvPics == null) mAdvPics = new ArrayList<View>();
            mAdvPics.clear();
            //先获取vpage的数据
            for (int i = 0; i < ads_list.size(); i++) {
                ImageView img = new ImageView(getActivity());
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setAdjustViewBounds(true);

                mAdvPics.add(img);
                // Captured per page so each image opens its own click URL. Pages with an empty URL
                // do nothing when tapped.
                final String path = ads_list.get(i).getAdv_click_url();
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (!ClickUtils.isFastClick() && !TextUtils.isEmpty(path)) {
                            Intent intent_setting = new Intent(getActivity(), WebViewActivity.class);
                            intent_setting.putExtra("weburl", path);
                            startActivity(intent_setting);
                        }
                    }
                });
            }
            // Dots are rebuilt to match the page count; dot 0 starts focused because the pager
            // begins on page 0 after a fresh adapter.
            mImageViews = new ImageView[mAdvPics.size()];
            if (mVGroup != null)
                mVGroup.removeAllViews();
            // 生成指示点
            for (int i = 0; i < mAdvPics.size(); i++) {
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A right margin of 15 px spaces the dots; vertical centring lines them up inside
                // mVGroup.
                dotParams.setMargins(0, 0, 15, 0);
                dotParams.gravity = Gravity.CENTER_VERTICAL;
                ImageView mImageView = new ImageView(getActivity());
                mImageView.setLayoutParams(dotParams);
                mImageViews[i] = mImageView;
                if (i == 0) {
                    mImageViews[i].setBackgroundResource(R.mipmap.icon_focusdot);
                } else {
                    mImageViews[i].setBackgroundResource(R.mipmap.icon_defaultdot);
                }
                mVGroup.addView(mImageViews[i]);
            }

            ArrayList<String> list = new ArrayList<String>();
            for (MainThreeBannerEntity datas : ads_list) {
                list.add(datas.getAdv_pic_url());
            }
            // The first banner load creates the adapter. Later loads hand the refilled lists to
            // reflashData, so the pager keeps the same adapter.
            if (mAdvAdapter == null) {
                mAdvAdapter = new VPagerAdapter(getActivity(), mAdvPics, list);
                mVPager.setAdapter(mAdvAdapter);
            } else {
                mAdvAdapter.reflashData(mAdvPics, list);
            }
            isAbleScroll = true;
            // Built once over mAdvPics. That list instance is cleared and refilled in place on
            // later refreshes, so this runnable always sees the current page count.
            if (adsThread == null)
                adsThread = new AdsThread(mAdvPics);
            // After onDestroy's shutdownNow the executor rejects work, so a new one is made before
            // submitting.
            if (adsExecutorService == null||adsExecutorService.isShutdown()) {
                adsExecutorService = Executors.newSingleThreadExecutor();
            }
            // Each header refresh submits another run. On the single worker it waits behind any
            // loop still running and starts when that loop returns.
            adsExecutorService.execute(adsThread);
        } else {
            isAbleScroll = false;
        }
    }

    /**
     * 恢复广告轮播
     */
    private void restartAdsScroll() {
        // The flag is set before submitting so the new run's loop condition holds. Nothing is
        // submitted before the first banner load, when adsThread is null, or once the executor is
        // shut down.
        isAbleScroll = true;
        if (adsThread != null && adsExecutorService != null && !adsExecutorService.isShutdown()) {
            adsExecutorService.execute(adsThread);
        }
    }

    /*刷新header相关*/
    @Override
    public void onRefresh() {
        // Marks the next reply as a full refresh: page back to 1, load-more allowed again and
        // header sections rebuilt. The load indicator is cleared so only the refresh spinner
        // shows. The root view stays disabled until executeRefreshAndLoadEvent re-enables it on
        // completion.
        isAbleReflashHeader = true;
        page = 1;//重新加载的时候页数变为1
        isAbleLoading = true;
        getIndexInfo();
        swipeLayout.setLoading(false);
        view.setEnabled(false);
    }

    /*加载loading相关*/
    @Override
    public void onLoad() {
        // Load-more needs at least ten shown items. Example: with 8 items the loader simply stops;
        // with 10, page goes from 1 to 2 and only the main list is rebuilt. The refresh spinner is
        // cleared so only the loader shows.
        if (mDatas.size() >= 10 && isAbleLoading) {
            isAbleReflashHeader = false;
            page = page + 1;
            getIndexInfo();
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoading(false);
        }
    }


    /**
     * 从网络获取指定界面下的数据
     */
    private void getIndexInfo() { //获取网络数据
        // Each call makes a new subscriber, stores it for onStop and adds it to mSubscription. The
        // callbacks only build Messages for myHandler, so view work waits for the handler's
        // thread. Without a network no request is made: a toast shows and both indicators stop.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            getIndexInfoSubscriber = new Subscriber<String>() {
                // Completion is message 2 with a complete, non-toast event. The handler turns it
                // into executeRefreshAndLoadEvent, which applies whatever onNext stored in
                // mainInfoData.
                @Override
                public void onCompleted() {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                // Errors become message 1 with the text prefixed by 错误. The handler stops the
                // indicators and shows that text as a toast.
                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                // An empty body is reported as message 1. A non-empty one is parsed right here, in
                // the callback, before completion is posted.
                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // mainInfoData is replaced even for a failed or partial response, since
                        // the parser always returns an object. Its lists are rebuilt on the main
                        // thread, in executeRefreshAndLoadEvent.
                        mainInfoData = JSONAnalysisMainInfoData(s);
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().getIndexInfo(getIndexInfoSubscriber);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getIndexInfoSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoading(false);
        }
    }

    /**
     * json解析
     */
    private MainInfoData JSONAnalysisMainInfoData(String json) {
        // A fresh object is returned on every path. Fields stay at their defaults unless status is
        // "success" and repsoneContent is present. optString gives an empty string, optInt 0 and
        // optDouble NaN for missing keys, so absent values never throw. Only the constructor can
        // raise JSONException; it is logged and the empty object is returned.
        MainInfoData mainInfoData = new MainInfoData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContent != null) {
                    JSONObject bannerArray = repsoneContent.optJSONObject("bannerArray");
                    if (bannerArray != null) {
                        // LinkedHashMap keeps the order in which keys() yields the entries, which
                        // breakUpData then preserves in ads_list.
                        LinkedHashMap<String, MainThreeBannerEntity> JSONBannerArray = new LinkedHashMap<>();
                        Iterator<String> keys = bannerArray.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject optJSONObject = bannerArray.optJSONObject(key);
                            if (optJSONObject != null) {
                                MainThreeBannerEntity adv = new MainThreeBannerEntity();
                                //adv_id
                                String adv_id = optJSONObject.optString("adv_id");
                                adv.setAdv_id(adv_id);
                                //ap_id
                                String ap_id = optJSONObject.optString("ap_id");
                                adv.setAp_id(ap_id);
                                //adv_class
                                String adv_class = optJSONObject.optString("adv_class");
                                adv.setAdv_class(adv_class);
                                //adv_title
                                String adv_title = optJSONObject.optString("adv_title");
                                adv.setAdv_title(adv_title);
                                //adv_start_date
                                String adv_start_date = optJSONObject.optString("adv_start_date");
                                adv.setAdv_start_date(adv_start_date);
                                //adv_end_date
                                String adv_end_date = optJSONObject.optString("adv_end_date");
                                adv.setAdv_end_date(adv_end_date);
                                //adv_sort
                                String adv_sort = optJSONObject.optString("adv_sort");
                                adv.setAdv_sort(adv_sort);
                                //group_id
                                String group_id = optJSONObject.optString("group_id");
                                adv.setGroup_id(group_id);
                                //adv_pic_url
                                String adv_pic_url = optJSONObject.optString("adv_pic_url");
                                adv.setAdv_pic_url(adv_pic_url);
                                //adv_click_url
                                String adv_click_url = optJSONObject.optString("adv_click_url");
                                adv.setAdv_click_url(adv_click_url);
                                JSONBannerArray.put(key, adv);
                            }
                        }
                        mainInfoData.setBannerArray(JSONBannerArray);
                    }
                    JSONObject groupArray = repsoneContent.optJSONObject("groupArray");
                    if (groupArray != null) {
                        // Groups are keyed by their JSON key. The same LinkedHashMap ordering
                        // carries through to flashSaleDatas1 and flashSaleDatas2.
                        LinkedHashMap<String, XianShiData> JSONGroupArray = new LinkedHashMap<>();
                        Iterator<String> keys1 = groupArray.keys();
                        while (keys1.hasNext()) {
                            String key = keys1.next();
                            JSONObject optJSONObject = groupArray.optJSONObject(key);
                            if (optJSONObject != null) {
                                XianShiData xianShiData = new XianShiData();
                                //xianshi_id
                                String xianshi_id = optJSONObject.optString("xianshi_id");
                                xianShiData.setXianshi_id(xianshi_id);
                                //xianshi_name
                                String xianshi_name = optJSONObject.optString("xianshi_name");
                                xianShiData.setXianshi_name(xianshi_name);
                                //start_time
                                String start_time = optJSONObject.optString("start_time");
                                xianShiData.setStart_time(start_time);
                                //end_time
                                String end_time = optJSONObject.optString("end_time");
                                xianShiData.setEnd_time(end_time);
                                //xianshi_type
                                String xianshi_type = optJSONObject.optString("xianshi_type");
                                xianShiData.setXianshi_type(xianshi_type);
                                //xianshi_label
                                String xianshi_label = optJSONObject.optString("xianshi_label");
                                xianShiData.setXianshi_label(xianshi_label);
                                //xianshi_price
                                xianShiData.setXianshi_price(optJSONObject.optDouble("xianshi_price"));
                                //having_buy
                                int having_buy = optJSONObject.optInt("having_buy");
                                xianShiData.setHaving_buy(having_buy);
                                //format_end_time
                                String format_end_time = optJSONObject.optString("format_end_time");
                                xianShiData.setFormat_end_time(format_end_time);
                                //xianshi_url
                                String xianshi_url = optJSONObject.optString("xianshi_url");
                                xianShiData.setXianshi_url(xianshi_url);
                                //tuangou_image
                                String tuangou_image = optJSONObject.optString("tuangou_image");
                                xianShiData.setTuangou_image(tuangou_image);
                                //image_size
                                JSONObject image_size = optJSONObject.optJSONObject("image_size");
                                if (image_size != null) {
                                    Map<String, Integer> imageSize = new LinkedHashMap<>();
                                    int width = image_size.optInt("width");
                                    int height = image_size.optInt("height");
                                    imageSize.put("width", width);
                                    imageSize.put("height", height);
                                    xianShiData.setImage_size(imageSize);
                                }
                                //isMapping
                                int isMapping = optJSONObject.optInt("isMapping");
                                xianShiData.setIsMapping(isMapping);
                                //goods
                                JSONObject goods = optJSONObject.optJSONObject("goods");
                                if (goods != null) {
                                    LinkedHashMap<String, Goods> JSONGoods = new LinkedHashMap<>();
                                    Iterator<String> keys2 = goods.keys();
                                    while (keys2.hasNext()) {
                                        String key1 = keys2.next();
                                        JSONObject optJSONObject1 = goods.optJSONObject(key1);
                                        if (optJSONObject1 != null) {
                                            Goods goods1 = new Goods();
                                            //goods_id
                                            String goods_id = optJSONObject1.optString("goods_id");
                                            goods1.setGoods_id(goods_id);
                                            //goods_name
                                            String goods_name = optJSONObject1.optString("goods_name");
                                            goods1.setGoods_name(goods_name);
                                            //goods_image_url
                                            String goods_image_url = optJSONObject1.optString("goods_image_url");
                                            goods1.setGoods_image_url(goods_image_url);
                                            //products_url
                                            String products_url = optJSONObject1.optString("products_url");
                                            goods1.setProducts_url(products_url);
                                            //market_price
                                            String market_price = optJSONObject1.optString("market_price");
                                            goods1.setMarket_price(market_price);
                                            //list_price
                                            String list_price = optJSONObject1.optString("list_price");
                                            goods1.setList_price(list_price);
                                            //final_price
                                            String final_price = optJSONObject1.optString("final_price");
                                            goods1.setFinal_price(final_price);
                                            //storage
                                            int storage = optJSONObject1.optInt("storage");
                                            goods1.setStorage(storage);
                                            //promotion_type
                                            String promotion_type = optJSONObject1.optString("promotion_type");
                                            goods1.setPromotion_type(promotion_type);
                                            //goods_state
                                            String goods_state = optJSONObject1.optString("goods_state");
                                            goods1.setGoods_state(goods_state);
                                            //format_promotion_type
                                            String format_promotion_type = optJSONObject1.optString("format_promotion_type");
                                            goods1.setFormat_promotion_type(format_promotion_type);
                                            //format_market_price
                                            String format_market_price = optJSONObject1.optString("format_market_price");
                                            goods1.setFormat_market_price(format_market_price);
                                            //format_list_price
                                            String format_list_price = optJSONObject1.optString("format_list_price");
                                            goods1.setFormat_list_price(format_list_price);
                                            //format_final_price
                                            String format_final_price = optJSONObject1.optString("format_final_price");
                                            goods1.setFormat_final_price(format_final_price);
                                            //goods_commonid
                                            String goods_commonid = optJSONObject1.optString("goods_commonid");
                                            goods1.setGoods_commonid(goods_commonid);
                                            //is_free
                                            String is_free = optJSONObject1.optString("is_free");
                                            goods1.setIs_free(is_free);
                                            //tax_price
                                            double tax_price = optJSONObject1.optDouble("tax_price");
                                            goods1.setTax_price(tax_price);
                                            //format_tax_price
                                            String format_tax_price = optJSONObject1.optString("format_tax_price");
                                            goods1.setFormat_tax_price(format_tax_price);
                                            //snap_up_label
                                            String snap_up_label = optJSONObject1.optString("snap_up_label");
                                            goods1.setSnap_up_label(snap_up_label);
                                            //labelArray
                                            JSONArray labelArray = optJSONObject1.optJSONArray("labelArray");
                                            if (labelArray != null) {
                                                ArrayList<String> labelArray1 = new ArrayList<>();
                                                for (int i = 0; i < labelArray.length(); i++) {
                                                    String string = labelArray.optString(i);
                                                    labelArray1.add(string);
                                                }
                                                goods1.setLabelArray(labelArray1);
                                            }
                                            JSONGoods.put(key1, goods1);
                                        }
                                    }
                                    xianShiData.setGoods(JSONGoods);
                                    JSONGroupArray.put(key, xianShiData);
                                }
                            }
                        }
                        mainInfoData.setGroupArray(JSONGroupArray);
                    }
                    // New items carry their own field set, spec count and formatted prices,
                    // separate from the flash-sale goods above. Each becomes one main list row in
                    // key order.
                    JSONObject newItems = repsoneContent.optJSONObject("newItems");
                    if (newItems != null) {
                        LinkedHashMap<String, Goods> JSONNewItems = new LinkedHashMap<>();
                        Iterator<String> keys3 = newItems.keys();
                        while (keys3.hasNext()) {
                            String key = keys3.next();
                            JSONObject optJSONObject = newItems.optJSONObject(key);
                            if (optJSONObject != null) {
                                Goods goods = new Goods();
                                //speciticationCnt
                                int speciticationCnt = optJSONObject.optInt("speciticationCnt");
                                goods.setSpeciticationCnt(speciticationCnt);
                                //goods_name
                                String goods_name = optJSONObject.optString("goods_name");
                                goods.setGoods_name(goods_name);
                                //goods_id
                                String goods_id = optJSONObject.optString("goods_id");
                                goods.setGoods_id(goods_id);
                                //goods_image_url
                                String goods_image_url = optJSONObject.optString("goods_image_url");
                                goods.setGoods_image_url(goods_image_url);
                                //format_spec
                                String format_spec = optJSONObject.optString("format_spec");
                                goods.setFormat_spec(format_spec);
                                //format_price
                                String format_price = optJSONObject.optString("format_price");
                                goods.setFormat_price(format_price);
                                //format_list_price
                                String format_list_price = optJSONObject.optString("format_list_price");
                                goods.setFormat_list_price(format_list_price);
                                JSONNewItems.put(key, goods);
                            }
                        }
                        mainInfoData.setNewItems(JSONNewItems);
                    }
                    JSONObject recommendArray = repsoneContent.optJSONObject("recommendArray");
                    // Only when recommendArray is an object is setFanMiData called. Otherwise it
                    // is left as MainInfoData holds it, and setFanMiLayout and onClick check for
                    // null.
                    if (recommendArray != null) {
                        FanMiData fanMiData = new FanMiData();
                        //recommend_title
                        String recommend_title = recommendArray.optString("recommend_title");
                        fanMiData.setRecommend_title(recommend_title);
                        //new_items_recommend_id
                        String new_items_recommend_id = recommendArray.optString("new_items_recommend_id");
                        fanMiData.setNew_items_recommend_id(new_items_recommend_id);
                        //format_entry_pic_url
                        String format_entry_pic_url = recommendArray.optString("format_entry_pic_url");
                        fanMiData.setFormat_entry_pic_url(format_entry_pic_url);
                        //pic_width
                        String pic_width = recommendArray.optString("pic_width");
                        fanMiData.setPic_width(pic_width);
                        //pic_height
                        String pic_height = recommendArray.optString("pic_height");
                        fanMiData.setPic_height(pic_height);
                        //dig_total
                        int dig_total = recommendArray.optInt("dig_total");
                        fanMiData.setDig_total(dig_total);
                        //review_total
                        int review_total = recommendArray.optInt("review_total");
                        fanMiData.setReview_total(review_total);
                        //purchase_number_total
                        int purchase_number_total = recommendArray.optInt("purchase_number_total");
                        fanMiData.setPurchase_number_total(purchase_number_total);
                        //goods_total
                        String goods_total = recommendArray.optString("goods_total");
                        fanMiData.setGoods_total(goods_total);
                        //sub_recommend_title
                        String sub_recommend_title = recommendArray.optString("sub_recommend_title");
                        fanMiData.setSub_recommend_title(sub_recommend_title);
                        //label
                        JSONArray label = recommendArray.optJSONArray("label");
                        if (label != null) {
                            ArrayList<FanMimLabelEntity> label1 = new ArrayList<>();
                            // A parallel list of just the titles, in the same order as label1.
                            // setLayoutData uses it to build the tag chips.
                            ArrayList<String> labelList = new ArrayList<>();
                            for (int i = 0; i < label.length(); i++) {
                                JSONObject optJSONObject = label.optJSONObject(i);
                                if (optJSONObject != null) {
                                    FanMimLabelEntity fanMimLabelEntity = new FanMimLabelEntity();
                                    //label_title
                                    String label_title = optJSONObject.optString("label_title");
                                    fanMimLabelEntity.setLabel_title(label_title);
                                    //label_id
                                    String label_id = optJSONObject.optString("label_id");
                                    fanMimLabelEntity.setLabel_id(label_id);
                                    label1.add(fanMimLabelEntity);
                                    labelList.add(label_title);
                                }
                            }
                            fanMiData.setLabel(label1);
                            fanMiData.setLabelList(labelList);
                        }
                        int is_dig = recommendArray.optInt("is_dig");
                        fanMiData.setIs_dig(is_dig);
                        mainInfoData.setFanMiData(fanMiData);
                    }

                    //inviter_code
                    String inviter_code = repsoneContent.optString("inviter_code");
                    mainInfoData.setInviter_code(inviter_code);
                    //share_title
                    String share_title = repsoneContent.optString("share_title");
                    mainInfoData.setShare_title(share_title);
                    //share_img_url
                    String share_img_url = repsoneContent.optString("share_img_url");
                    mainInfoData.setShare_img_url(share_img_url);
                    //share_url
                    String share_url = repsoneContent.optString("share_url");
                    mainInfoData.setShare_url(share_url);
                    //share_description
                    String share_description = repsoneContent.optString("share_description");
                    mainInfoData.setShare_description(share_description);
                    //invite_rule_url
                    String invite_rule_url = repsoneContent.optString("invite_rule_url");
                    mainInfoData.setInvite_rule_url(invite_rule_url);
                    //invitation_record_url
                    String invitation_record_url = repsoneContent.optString("invitation_record_url");
                    mainInfoData.setInvitation_record_url(invitation_record_url);
                    //invite_ranking_list_url
                    String invite_ranking_list_url = repsoneContent.optString("invite_ranking_list_url");
                    mainInfoData.setInvite_ranking_list_url(invite_ranking_list_url);
                    //is_change
                    String is_change = repsoneContent.optString("is_change");
                    mainInfoData.setIs_change(is_change);
                    //img_url
                    JSONArray img_urlArray = repsoneContent.optJSONArray("img_url");
                    if (img_urlArray != null) {
                        ArrayList<String> img_url = new ArrayList<>();
                        for (int i = 0; i < img_urlArray.length(); i++) {
                            String string = img_urlArray.optString(i);
                            img_url.add(string);
                        }
                        mainInfoData.setImg_url(img_url);
                    }
                } else {
                    // Reached when status is "success" but repsoneContent is absent; the server's
                    // longMessage is then shown through message 1.
                    String longMessage = jsonObject.optString("longMessage");
                    Message message = new Message();
                    message.what = 1;
                    message.obj = longMessage;
                    myHandler.sendMessage(message);
                }
            }
        } catch (JSONException e) {
            Log.d("MainFragmentJsonE", e.getMessage());
        }
        return mainInfoData;
    }

    /**
     * Runs from MyHandler on its looper thread. Both indicators stop first. A completed reply is
     * flattened by breakUpData, may swap the column icons, rebuilds the header sections only on a
     * full refresh, and always rebuilds the main list; the root view is then re-enabled. A
     * non-complete event with isToast shows its message instead.
     */
    public void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        if (refreshAndLoadEvent.isComplete()) {
            if (mainInfoData != null) {
                breakUpData();
                //更换栏目图标
                if ("1".equals(mainInfoData.getIs_change())) {
                    ArrayList<String> img_url = mainInfoData.getImg_url();
                    if (img_url != null)
                        for (int index = 0; index < img_url.size(); index++) {
                            switch (index) {
                                case 0:
                                    PicassoUtil.getPicasso().load(img_url.get(0)).placeholder(R.mipmap.column_icon_share).error(R.mipmap.column_icon_share).fit().into(inviteFriendsImg);
                                    break;
                                case 1:
                                    PicassoUtil.getPicasso().load(img_url.get(1)).placeholder(R.mipmap.column_icon_timedsales).error(R.mipmap.column_icon_timedsales).fit().into(limitedActivityImg);
                                    break;
                                case 2:
                                    PicassoUtil.getPicasso().load(img_url.get(2)).placeholder(R.mipmap.column_icon_notaxes).error(R.mipmap.column_icon_notaxes).fit().into(popularBurstImg);
                                    break;
                                case 3:
                                    PicassoUtil.getPicasso().load(img_url.get(3)).placeholder(R.mipmap.column_icon_newarrival).error(R.mipmap.column_icon_newarrival).fit().into(newExpressImg);
                                    break;
                            }
                        }
                }

                // Load-more replies skip this block, so banners, flash sales and the
                // recommendation card keep the last full refresh.
                if (isAbleReflashHeader) {
                    //初始化viewpager
                    setAdVPager();
                    //初始化限时活动列表
                    setFlashSaleAdAdapter();
                    //初始化限时抢购列表
                    setFlashSaleAdapter();
                    //初始化fanmi
                    fanMiData = mainInfoData.getFanMiData();
                    setFanMiLayout();
                }
                //初始化mainlv
                setMainLvAdapter();
            }
            view.setEnabled(true);
        } else if (refreshAndLoadEvent.isToast()) {
            ToastUtil.shortToast(getActivity(), refreshAndLoadEvent.getMessage());
        }
    }

    /*处理页面*/
    static class MyHandler extends Handler {//处理网络获取的handler
        /**
         * MyHandler holds the fragment weakly, so a queued message does not keep a destroyed
         * fragment reachable. Every message stops both indicators first; what 1 shows msg.obj as a
         * centred toast, and what 2 passes the RefreshAndLoadEvent on.
         */
        private final WeakReference<Fragment> mFragment;

        MyHandler(Fragment fragment) {
            mFragment = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainFragment current_fragment = (MainFragment) mFragment.get();
            current_fragment.swipeLayout.setRefreshing(false);
            current_fragment.swipeLayout.setLoading(false);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null)
                        ToastUtil.diyToast(current_fragment.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    break;
                case 2://切换事件显示ui
                    if (msg.obj != null) {
                        RefreshAndLoadEvent refreshAndLoadEvent = (RefreshAndLoadEvent) msg.obj;
                        current_fragment.executeRefreshAndLoadEvent(refreshAndLoadEvent);
                    }
                    break;
            }
        }
    }

    /*Viewpager换动*/
    private final class ViewPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Keeps the auto-scroll index and dots in step with the page actually shown, whether the
         * user or the loop changed it.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Setting what to the selected page makes the loop's next wait-and-advance continue from
         * where the user stopped. After the loop, only the selected dot shows the focus image.
         */
        @Override
        public void onPageSelected(int arg0) {
            what.getAndSet(arg0);
            for (int i = 0; i < mImageViews.length; i++) {
                mImageViews[arg0].setBackgroundResource(R.mipmap.icon_focusdot);

                if (arg0 != i) {

                    mImageViews[i].setBackgroundResource(R.mipmap.icon_defaultdot);

                }
            }
        }
    }

    /**
     * 采用静态内部类防止内存泄漏
     */
    private static class IVPagerHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        IVPagerHandler(Fragment fragment) {
            mFragment = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ((MainFragment) mFragment.get()).mVPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    }


    /**
     * 广告轮播线程
     */
    private class AdsThread extends Thread {
        /**
         * The page list of this loop; its size is the step whatOption subtracts when wrapping.
         */
        private ArrayList<View> advPics;

        AdsThread(ArrayList<View> advPics) {
            this.advPics = advPics;
        }

        /**
         * Each pass first posts the current index and then advances and sleeps. So a new run
         * re-shows the current page at once and moves on five seconds later. Example: from what 0,
         * page 0 is posted, then page 1 after five seconds. The loop returns once isAbleScroll is
         * false at the top of a pass.
         */
        @Override
        public void run() {
            while (isAbleScroll) {
                vPagerHandler.sendEmptyMessage(what.get());
                whatOption(advPics);
            }
        }

    }


}
