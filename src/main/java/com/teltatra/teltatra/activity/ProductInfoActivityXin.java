/*
 * Shows one product's detail screen. getProductInfoById requests the product for goods_id,
 * jSONAnalysisProductInfoData turns the reply into a ProductInfoData, and MyHandler message 2
 * hands it to reflashView, which fills the pager, prices, spec chips, brands, postage, cart badge
 * and favourite icon. Tapping a spec chip posts a SpecChangeEvent, and executeSpecChangeEvent
 * answers it by switching goods_id, prices and name to that spec. A promotion countdown runs as a
 * task on mExecutorService, shares time, isContinue and timeCount with the UI code, and writes its
 * label through runOnUiThread. onStop drops pending requests, onResume resends an interrupted
 * product request, and onDestroy stops the pager, the executor and the EventBus registration.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zdialoglib.ProDialog;
import cc.ibooker.ztextviewlib.SpannableStringTextViewUtil;
import cc.ibooker.zviewpagerlib.GeneralVpLayout;
import cc.ibooker.zviewpagerlib.HolderCreator;

import com.jauker.widget.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.PLvAdapter;
import com.teltatra.teltatra.bean.Brand;
import com.teltatra.teltatra.bean.Geval;
import com.teltatra.teltatra.bean.GoodsEvaluate;
import com.teltatra.teltatra.bean.GroupInfoEntity;
import com.teltatra.teltatra.bean.ProductBrandDetail;
import com.teltatra.teltatra.bean.ProductDetailInfo;
import com.teltatra.teltatra.bean.ProductInfo;
import com.teltatra.teltatra.bean.ProductInfoData;
import com.teltatra.teltatra.bean.SpecEntity;
import com.teltatra.teltatra.bean.Specification;
import com.teltatra.teltatra.bean.ViewedProduct;
import com.teltatra.teltatra.event.IndexActivityEvent;
import com.teltatra.teltatra.event.SpecChangeEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.StringUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.AddShoppingCartPopuWindow;
import com.teltatra.teltatra.view.FlowLayout;
import com.teltatra.teltatra.view.MyListView;
import com.teltatra.teltatra.view.MyScrollView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class ProductInfoActivityXin extends BaseActivity implements View.OnClickListener{
    /**
     * Each request method keeps its newest subscriber in one of these fields so onStop can
     * unsubscribe it. The same object is also added to mSubscription, which unsubscribes it again
     * in onDestroy.
     */
    private Subscriber<String> getProductInfoByIdSubscriber;
    private Subscriber<String> shareGoodsGetPointsSubscriber;
    private Subscriber<String> collectionGoodsSubscriber;
    private TextView activityTv;
    private TextView titleTv;
    private TextView descTv;
    private TextView priceTv;
    private TextView oldPriceTv;
    private TextView officialPriceTv;
    private TextView shipAddressTv;
    private TextView postageTv;
    private TextView taxesDuesTv;
    private FlowLayout specificationsChoiceFlowlayout;
    private FlowLayout brandFlowLayout;
    private TextView sellingGoodsTv;
    private TextView brandTv;
    private TextView enterBrandTv;
    private MyListView myListView;
    private ImageView heyifanImg;
    private BadgeView badgeView;
    private ImageView shoppingCartImg;
    private ImageView collImg;
    private TextView addShoppingCartTv;
    /**
     * Created lazily by whichever request method runs first. It collects every request subscriber
     * so that one unsubscribe call in onDestroy ends them all.
     */
    private CompositeSubscription mSubscription;
    /**
     * Assigned only when the add-to-cart button is tapped, and kept so onStop can dismiss the
     * popup when the screen leaves the foreground.
     */
    private AddShoppingCartPopuWindow addShoppingCartPopuWindow;
    private RelativeLayout toolbarLayout;
    private ViewGroup mtopVGroup;
    private ImageView[] mImageViews;//顶部滚动界面引用小圆点Imageview
    private PLvAdapter adapter;
    private GeneralVpLayout<String> generalVpLayout;
    private ShareBoardConfig shareBoardConfig;
    private MyScrollView scrollView;
    private ProDialog mProDialog;

    /**
     * Promotion group id and title passed as "group_id" and "title" when tv_activity is tapped.
     * They come from the chosen spec, or from the group info whose countdown is running, which
     * overrides the spec values when time is positive.
     */
    private String xianshi_id;
    private String group_title;// 父标题

    private String goods_id;// 产品ID 获取参数
    /**
     * Starts non-null so click handlers can call getProductInfo before any reply arrives. Each
     * non-empty onNext replaces it with a freshly parsed object.
     */
    private ProductInfoData productInfoData = new ProductInfoData();
    private String goods_commonid;
    /**
     * Seconds left on the promotion countdown. Both the countdown task and the UI thread write it,
     * so it is volatile, and the task decrements it once per pass under the activity lock.
     */
    private volatile long time = 0;
    /**
     * Raised by one on every reflashView through a pool task, and subtracted from the server's
     * remaining seconds in updateActivityCountDown.
     */
    private long timeCount = 0;
    /**
     * Loop flag of the countdown task. It is cleared when time runs out or when there is no
     * promotion, and set back to true after a loop ends so the next task can run.
     */
    private volatile boolean isContinue = true;
    /**
     * Handle of the latest submitted countdown task, kept so countDown can cancel it before
     * submitting another.
     */
    private Future<?> countDownFuture;
    /**
     * True when onStop cut off a product request that had not yet been marked unsubscribed.
     * onResume clears it and sends the request again.
     */
    private boolean productRequestStopped = false;
    /**
     * Runs the countdown and timeCount tasks. onDestroy shuts it down, and reflashView or
     * countDown replace it with a new cached pool if they find it shut down.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Moves the work reported by the request subscribers and the parser onto the thread that
     * created the handler, which is the main thread because the field is built during activity
     * construction. It holds the activity only weakly, so queued messages do not keep the activity
     * alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;
        MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProductInfoActivityXin currentActivity = (ProductInfoActivityXin) mActivity.get();
            // Every message, whatever its what value, first hides the loading dialog. Message 100
            // from onCompleted falls to the default branch and does only this.
            currentActivity.closeDialog();
            switch (msg.what){
                // what 1 carries an error text in obj. The text is shown as a short toast only
                // when obj is present.
                case 1:
                    if(msg.obj!=null){
                        ToastUtil.shortToast(currentActivity,msg.obj.toString());
                    }
                 break;
                // what 2 is sent after onNext stored new productInfoData. reflashView then redraws
                // the screen from that object.
                case 2:
                    currentActivity.reflashView();
                 break;
                default:
                 break;
            }
        }
    }

    /**
     * Binds the views first, so that reflashView has targets, then reads goods_id from the
     * launching intent and starts the product request at once. Registering with EventBus enables
     * SpecChangeEvent delivery, and onDestroy undoes the registration.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productinfo_xin);
        initView();
        // A missing extra leaves goods_id null, and the request below is still made with that
        // value.
        goods_id = getIntent().getStringExtra("goods_id");
        getProductInfoById();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the "goods_id" extra is read, and only while goods_id is empty, so a spec chosen on
        // this screen is kept. The product request is made in onCreate, and again here if onStop
        // dropped it before the data arrived.
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            Set<String> keySet = bun.keySet();
            for (String key : keySet) {
                if ("goods_id".equals(key) && TextUtils.isEmpty(goods_id)) {
                    goods_id = bun.getString(key);
                }
            }
        }
        if (productRequestStopped) {
            productRequestStopped = false;
            getProductInfoById();
        }
        // MobclickAgent gets this page name here, and onPause ends a page with the same name. The
        // two strings must stay equal for the page to be tracked as one.
        MobclickAgent.onPageStart("ProductInfoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProductInfoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the screen leaves the foreground, the dialog and any cart popup are closed and the
        // pending request callbacks are dropped. An unfinished product request is sent again in
        // onResume. mSubscription unsubscribes the same subscribers again in onDestroy.
        closeDialog();
        if (addShoppingCartPopuWindow != null) {
            addShoppingCartPopuWindow.dismiss();
        }
        if(getProductInfoByIdSubscriber!=null) {
            // Must be read before the unsubscribe call below, because that call marks the
            // subscriber as unsubscribed. A subscriber already marked leaves the flag false, so
            // onResume sends nothing.
            productRequestStopped = !getProductInfoByIdSubscriber.isUnsubscribed();
            getProductInfoByIdSubscriber.unsubscribe();
        }
        if(shareGoodsGetPointsSubscriber!=null)
            shareGoodsGetPointsSubscriber.unsubscribe();
        if(collectionGoodsSubscriber!=null)
            collectionGoodsSubscriber.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pager's automatic paging so it does not keep running after the screen is gone.
        if (generalVpLayout != null)
            generalVpLayout.stop();
        if (mSubscription != null)
            mSubscription.unsubscribe();
        // shutdownNow interrupts a running countdown task. Its sleep then throws, the catch at the
        // end of the task ends it, and no further label updates are posted.
        if (mExecutorService != null)
            mExecutorService.shutdownNow();
        // Removes any sticky SpecChangeEvent still held by EventBus before this activity
        // unregisters.
        EventBus.getDefault().removeStickyEvent(SpecChangeEvent.class);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent and takes its goods_id. Without this,
        // getIntent keeps returning the intent that first started the activity.
        setIntent(intent);
        // Only goods_id changes here. A new request follows only if onResume finds
        // productRequestStopped set.
        goods_id = intent.getStringExtra("goods_id");
    }
    /**
     * Runs on the main thread for each SpecChangeEvent and is synchronized on the activity, the
     * same lock the countdown task takes around its decrement. The event's int id becomes the
     * string key into the spec map, so id 42 looks up "42". An id with no entry changes nothing,
     * apart from removing the sticky copy at the end.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public synchronized void executeSpecChangeEvent(SpecChangeEvent specChangeEvent) {
        int id = specChangeEvent.getId();
        if (productInfoData != null && productInfoData.getProductInfo() != null){
            ProductInfo productInfo = productInfoData.getProductInfo();
            if(productInfo!=null && productInfo.getSpec() != null){
                SpecEntity specEntity = productInfo.getSpec().get(id + "");
                if (specEntity != null) {
                    // From here on goods_id names the chosen spec, so the add-to-cart popup and
                    // any later product request use that spec.
                    goods_id = specEntity.getGoods_id();//更改产品对应ID
                    xianshi_id = specEntity.getXianshi_id();
                    group_title = specEntity.getGroup_title();
                    // The price is replaced only when the spec has a non-empty final price.
                    // Otherwise the previously shown price stays.
                    if (!TextUtils.isEmpty(specEntity.getFinal_price())) {
                        priceTv.setText("￥");
                        SpannableStringTextViewUtil.addFontSizeSpan(priceTv, specEntity.getFinal_price(), 0, specEntity.getFinal_price().length(), 72);
                    }
                    // The old price is cleared first, so any show_price_type other than 1 or 2
                    // leaves it empty. Type 1 shows the formatted list price struck through, and
                    // type 2 shows the formatted market price as plain text.
                    oldPriceTv.setText("");
                    if (specEntity.getShow_price_type() == 1) {
                        SpannableStringTextViewUtil.addStrikeSpan(oldPriceTv, specEntity.getFormat_list_price(), 0, specEntity.getFormat_list_price().length());
                    } else if (specEntity.getShow_price_type() == 2) {
                        oldPriceTv.setText(specEntity.getFormat_market_price());
                    }
                    if (!TextUtils.isEmpty(specEntity.getGoods_name())) {
                        // A non-empty snap-up label is wrapped in a pink font tag with a trailing
                        // slash and put before the name, which Html.fromHtml then renders. An
                        // empty label is prepended as it is, so only the name shows.
                        String snap_up_label = specEntity.getSnap_up_label();
                        if (!TextUtils.isEmpty(snap_up_label)) {
                            snap_up_label = "<font color='#FF7198'>" + snap_up_label + "/</font>";
                        }
                        descTv.setText(Html.fromHtml(snap_up_label + specEntity.getGoods_name()));
                    }
                    GroupInfoEntity groupInfo = specEntity.getGroupInfo();
                    if (groupInfo != null) {
                        // The remaining seconds are taken only when is_surplus_seconds is 1.
                        // Otherwise time keeps whatever value it already had, including the value
                        // of a countdown in progress.
                        if (groupInfo.getIs_surplus_seconds() == 1) {
                            time = groupInfo.getGroup_surplus_seconds();
                        }
                        // This branch neither subtracts timeCount nor touches isContinue, so the
                        // task it starts loops only if isContinue is already true. The spec chip
                        // click calls updateActivityCountDown straight after posting the event,
                        // and that call sets the flag and restarts the countdown.
                        if (time <= 0) {// 倒计时结束则隐藏
                            activityTv.setVisibility(View.GONE);
                        } else {
                            xianshi_id = groupInfo.getXianshi_id();
                            group_title = groupInfo.getGroup_title();
                            activityTv.setVisibility(View.VISIBLE);
                            countDown(activityTv, groupInfo.getGroup_time_title());
                        }
                    }
                }
            }
        }
        // The event is removed from the sticky store after handling, whether or not a spec
        // matched.
        EventBus.getDefault().removeStickyEvent(specChangeEvent);
    }

    /**
     * Binds every view once and routes the taps to onClick. pdescTv starts hidden and the toolbar
     * background starts fully transparent, and the scroll listener below changes both as the page
     * moves.
     */
    private void initView() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar);
        ImageView backImg = (ImageView) findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);
        ImageView shareImg = (ImageView) findViewById(R.id.img_share);
        shareImg.setOnClickListener(this);
        final TextView pdescTv = (TextView) findViewById(R.id.tv_product_desc);
        pdescTv.setVisibility(View.GONE);
        // mutate gives this view its own drawable state, so the alpha change does not reach other
        // views that share the same background drawable.
        toolbarLayout.getBackground().mutate().setAlpha(00);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollchanged(int l, int t, int oldl, int oldt) {
                // Alpha grows with the scroll offset. t = 150 gives 150 / 3 = 50 and t = 189 gives
                // 63. From t = 190 on, alpha jumps to 229 and the short description shows in the
                // toolbar. A negative t matches neither branch and changes nothing.
                if (t >= 0 && t < 190) {
                    toolbarLayout.getBackground().mutate().setAlpha(t / 3);
                    pdescTv.setVisibility(View.GONE);
                } else if (t >= 190) {
                    toolbarLayout.getBackground().mutate().setAlpha(229);
                    pdescTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onTouchDown() {

            }
        });
        RelativeLayout vpRLayout = (RelativeLayout) findViewById(R.id.layout_header_vp);//轮播图片
        generalVpLayout = (GeneralVpLayout<String>) findViewById(R.id.generalVpLayout);
        // Container for the page-indicator dots that setProductTopViewPager fills, one per image.
        mtopVGroup = (LinearLayout) vpRLayout.findViewById(R.id.viewGroup);
        activityTv = (TextView) findViewById(R.id.tv_activity);
        activityTv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        descTv = (TextView) findViewById(R.id.tv_desc);
        priceTv = (TextView) findViewById(R.id.tv_price);
        oldPriceTv = (TextView) findViewById(R.id.tv_old_price);
        officialPriceTv = (TextView) findViewById(R.id.tv_official_price);
        officialPriceTv.setVisibility(View.GONE);
        shipAddressTv = (TextView) findViewById(R.id.tv_ship_address);
        postageTv = (TextView) findViewById(R.id.tv_postage);
        taxesDuesTv = (TextView) findViewById(R.id.tv_taxes_dues);
        taxesDuesTv.setOnClickListener(this);
        specificationsChoiceFlowlayout = (FlowLayout) findViewById(R.id.flowlayout_product_features);
        brandFlowLayout = (FlowLayout) findViewById(R.id.flowlayout_brand);
        sellingGoodsTv = (TextView) findViewById(R.id.tv_selling_goods);
        brandTv = (TextView) findViewById(R.id.tv_brand);
        enterBrandTv = (TextView) findViewById(R.id.tv_enter_brand);
        enterBrandTv.setOnClickListener(this);
        myListView = (MyListView) findViewById(R.id.listview);
        heyifanImg = (ImageView) findViewById(R.id.iv_productdetails_heyifan);
        heyifanImg.setOnClickListener(this);
        shoppingCartImg = (ImageView) findViewById(R.id.img_shopping_cart);
        LinearLayout collLayout = (LinearLayout) findViewById(R.id.layout_coll);
        collLayout.setOnClickListener(this);
        collImg = (ImageView) findViewById(R.id.img_coll);
        LinearLayout shoppingCartLayout = (LinearLayout) findViewById(R.id.layout_shopping_cart);
        shoppingCartLayout.setOnClickListener(this);
        addShoppingCartTv = (TextView) findViewById(R.id.btn_add_shopping_cart);
        addShoppingCartTv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Every tap first goes through ClickUtils.isFastClick. A tap that it reports as too fast
        // after the last one is dropped entirely.
        if(!ClickUtils.isFastClick()){
            switch (v.getId()) {
                case R.id.img_share://分享
                    // The share board configuration is built on the first share and reused
                    // afterwards, with its indicator hidden.
                    if (shareBoardConfig == null) {
                        shareBoardConfig = new ShareBoardConfig();
                        shareBoardConfig.setIndicatorVisibility(false);
                    }
                    ProductInfo productInfo = productInfoData.getProductInfo();//开始分享
                    // With no product loaded, nothing happens. A product without a share URL shows
                    // a "分享出错" toast instead of the board.
                    if(productInfo!=null){
                        String url = productInfo.getShare_goods_url();
                        String title = productInfo.getShare_goods_name();
                        String imgPath = productInfo.getShare_goods_image_url();
                        String desc = productInfo.getShare_description();
                        if(!TextUtils.isEmpty(url)){
                            UMWeb  web = new UMWeb(url);
                            // TextUtils.isEmpty also covers null, so a missing title, image path
                            // or description is passed on as "" instead.
                            title = TextUtils.isEmpty(title)?"":title;
                            web.setTitle(title);//标题
                            imgPath = TextUtils.isEmpty(imgPath)?"":imgPath;
                            web.setThumb(new UMImage(ProductInfoActivityXin.this, imgPath));  //缩略图
                            desc = TextUtils.isEmpty(desc)?"":desc;
                            web.setDescription(desc);//描述
                            // The board offers five platforms, and results go to umShareListener,
                            // where only a successful share calls shareGoodsGetPoints.
                            new ShareAction(ProductInfoActivityXin.this).withMedia(web).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,  SHARE_MEDIA.WEIXIN,  SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener).open(shareBoardConfig);
                        }else{
                            ToastUtil.shortToast(ProductInfoActivityXin.this,"分享出错");
                        }
                    }
                 break;
                case R.id.iv_back:
                    finish();
                 break;
                case R.id.iv_productdetails_heyifan:
                    Intent intent_heyifan=new Intent(this, WebViewActivity.class);
                    // Uses the top-level hyf_link_url of the reply, not the copy stored in
                    // ProductInfo. The parser reads it with optString, so an absent value arrives
                    // as "".
                    intent_heyifan.putExtra("weburl",productInfoData.getHyf_link_url());
                    startActivity(intent_heyifan);
                 break;
                case R.id.btn_add_shopping_cart:
                    // The popup is built with the current goods_id, which executeSpecChangeEvent
                    // switches when a spec is chosen. It is kept in the field so onStop can
                    // dismiss it.
                    addShoppingCartPopuWindow = new AddShoppingCartPopuWindow(this, goods_id);
                 break;
                case R.id.layout_shopping_cart:
                    // Posts a sticky IndexActivityEvent carrying 2 for whichever screen handles
                    // it, and returns RESULT_OK to the caller before this screen closes.
                    EventBus.getDefault().postSticky(new IndexActivityEvent(2));
                    setResult(Activity.RESULT_OK);
                    finish();
                 break;
                case R.id.tv_enter_brand:
                    ProductInfo brandProductInfo = productInfoData.getProductInfo();
                    // The brand page opens only when the reply included a productBrandDetail
                    // object, and it receives that object's id and title.
                    if (brandProductInfo != null && brandProductInfo.getProductBrandDetail() != null) {
                        Intent intent = new Intent(this, BrandProductActivity.class);
                        intent.putExtra("brand_id", brandProductInfo.getProductBrandDetail().getBrand_id());
                        intent.putExtra("brand_name", brandProductInfo.getProductBrandDetail().getBrand_title());
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_activity:
                    // Opens the promotion list with the group id and title saved when the
                    // countdown label was last set up.
                    Intent intent_a = new Intent(ProductInfoActivityXin.this, FlashSaleProjectActivity.class);
                    intent_a.putExtra("group_id", xianshi_id);
                    intent_a.putExtra("title", group_title);
                    startActivity(intent_a);
                 break;
                case R.id.tv_taxes_dues://税收
                    if (productInfoData != null && productInfoData.getProductInfo() != null) {
                        // The tip reads "税率约" plus format_tax plus "，实际税费以订单结算时为准". It is shown
                        // centred as a custom toast.
                        String remark = "税率约" + productInfoData.getProductInfo().getFormat_tax() + "，实际税费以订单结算时为准";
                        ToastUtil.diyToast(this, remark, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                 break;
                case R.id.layout_coll://收藏
                    // Sends goods_commonid to the server. The reply body is not read, so collImg
                    // keeps its icon until the next reflashView.
                    collectionGoods();
                 break;
                default:
             break;
            }
        }
    }
    private UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            Toast.makeText(ProductInfoActivityXin.this,platform + " 分享成功啦",Toast.LENGTH_SHORT).show();
            // Only a successful share requests the reward points. Error and cancel only show
            // toasts.
            shareGoodsGetPoints();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ProductInfoActivityXin.this,platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
            // When a throwable is present, its message is logged and also shown as a second toast
            // after the failure toast.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
                ToastUtil.shortToast(ProductInfoActivityXin.this,t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ProductInfoActivityXin.this,platform + " 分享取消了",Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * 设置 角标 购物车商品数量
     *
     */
    private void setBadgeView(int count) {
        // The badge is created on the first call and attached to the top end of shoppingCartImg. A
        // count of 0 or less hides it, 1 to 9 show the digit (3 shows "3"), and 10 or more show
        // "...".
        if (badgeView == null) {
            badgeView = new BadgeView(this);
            badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
            badgeView.setTextSize(10);
            badgeView.setMaxLines(1);
            badgeView.setBadgeMargin(13, 0, 0, 0);//dp
            badgeView.setHideOnNull(true);
            badgeView.setBackground(10, Color.parseColor("#FF7198"));//圆角
            badgeView.setTargetView(shoppingCartImg);
        }
        if (count <= 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            if (count >= 10) {
                badgeView.setText("...");
            }else{
                badgeView.setText(count +"");
            }
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置 详细信息
     * @param data
     */
    private void setPLvAdapter(ArrayList<ProductDetailInfo> data) {
        // The adapter is created on the first call. Later calls hand the new list to reflashData,
        // so the list view keeps the same adapter.
        if (adapter == null) {
            adapter = new PLvAdapter(this, data);
            myListView.setAdapter(adapter);
        } else {
            adapter.reflashData(data);
        }
    }
    /**
     * 设置 顶部轮播图
     * @param data
     */
    private void setProductTopViewPager(ArrayList<String> data) {
        // A null or empty list returns without touching the pager, the dots or their visibility.
        if (data!=null && data.size() > 0) {
            generalVpLayout.setVisibility(View.VISIBLE);
            // The dot array is sized on the first call only, and later calls reuse the same array.
            if (mImageViews == null) {
                mImageViews = new ImageView[data.size()];
            }
            // Old dots are removed before one dot per image is added. The first dot starts focused
            // to match page 0.
            mtopVGroup.removeAllViews();
            for (int k = 0; k < data.size(); k++) {
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dotParams.setMargins(0, 0, 20, 0);
                dotParams.gravity = Gravity.CENTER_VERTICAL;
                ImageView mImageView = new ImageView(this);
                mImageView.setLayoutParams(dotParams);
                mImageViews[k] = mImageView;
                if (k == 0) {
                    mImageViews[k].setBackgroundResource(R.mipmap.icon_focusdot);
                } else {
                    mImageViews[k].setBackgroundResource(R.mipmap.icon_defaultdot);
                }
                mtopVGroup.addView(mImageViews[k]);
            }
            // The pager gets the image URLs, an interval value of 5000 and its own point view
            // hidden, because the dots above replace it. Each page is drawn by an ImageViewHolder.
            generalVpLayout.init(new HolderCreator<ImageViewHolder>() {
                @Override
                public ImageViewHolder createHolder() {
                    return new ImageViewHolder();
                }
            }, data).setDuration(5000).setPointViewVisible(false).start();
            generalVpLayout.setOnViewPagerChangeListener(new GeneralVpLayout.OnViewPagerChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The selected page's dot gets the focus image and every other index gets the
                    // default image. With three images and position 1, dot 1 is focused and dots 0
                    // and 2 are default.
                    for (int i = 0; i < mImageViews.length; i++) {
                        mImageViews[position].setBackgroundResource(R.mipmap.icon_focusdot);
                        //不是当前选中的page，其小圆点设置为未选中的状态
                        if (position != i) {
                            mImageViews[i].setBackgroundResource(R.mipmap.icon_defaultdot);
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示 活动倒计时
     * @param groupInfo
     */
    private synchronized void updateActivityCountDown(GroupInfoEntity groupInfo) {
        // Resets the label, then computes time as the group's remaining seconds minus timeCount.
        // For example, 600 from the server with timeCount 1 gives 599. It then starts the
        // countdown or hides the label. Being synchronized, it does not interleave with the
        // countdown task's decrement.
        activityTv.setText("");
        if (groupInfo != null) {
            // The seconds are used only when is_surplus_seconds is 1. Otherwise time keeps its
            // current value and the check below decides on that value.
            if (groupInfo.getIs_surplus_seconds() == 1) {
                time = groupInfo.getGroup_surplus_seconds() - timeCount;
            }
            if (time <= 0) {// 倒计时结束则隐藏
                // Clearing the flag makes a running countdown loop stop at its next check.
                isContinue = false;
                activityTv.setVisibility(View.GONE);
            } else {
                // The flag is set before countDown so the new task's loop runs at least once.
                isContinue = true;
                xianshi_id = groupInfo.getXianshi_id();
                group_title = groupInfo.getGroup_title();
                activityTv.setVisibility(View.VISIBLE);
                countDown(activityTv, groupInfo.getGroup_time_title());
            }
        } else {
            // No group means no promotion, so the loop flag and time are reset and the label is
            // hidden.
            isContinue = false;
            time = 0;
            activityTv.setVisibility(View.GONE);
        }
    }
    /**
     * 设置库存情况
     * @param tv
     * @param value
     */
    private void setNoStorageTv(TextView tv, final Specification value){
        // Looks up the chip's spec by the id's string form, and a missing entry leaves the chip
        // unchanged. Stock of 0 or less disables the chip and greys its background and text.
        // Positive stock only enables the chip and leaves its colours to the caller.
        if(productInfoData!=null && productInfoData.getProductInfo()!=null && productInfoData.getProductInfo().getSpec()!=null) {
            SpecEntity specEntity = productInfoData.getProductInfo().getSpec().get(value.getId()+"");
            if (specEntity == null) {
                return;
            }
            int storage = specEntity.getStorage();
            if(storage<=0){
                Log.d("tvTag",""+value.getId());
                tv.setEnabled(false);
                tv.setBackgroundResource(R.drawable.bg_gray_circular4);
                tv.setTextColor(Color.parseColor("#999999"));
            }else{
                tv.setEnabled(true);
            }
        }
    }
    /**
     * 设置 规格选择
     *
     * @param data
     */
    private void setSpecificationsChoiceFlowlayoutData(final ArrayList<Specification> data) {
        if (data != null && data.size() > 0) {
            LayoutInflater mInflater = LayoutInflater.from(this);
            specificationsChoiceFlowlayout.removeAllViews();
            for ( final Specification value : data) {
                // One chip per spec, inflated without attaching and tagged with the spec's int id.
                // The tag is what findViewWithTag matches later to find the chip again.
                final TextView tv = (TextView) mInflater.inflate(R.layout.tag_gray_circular_textview, specificationsChoiceFlowlayout, false);
                tv.setTag(value.getId());
                tv.setText(value.getText());
                setNoStorageTv(tv,value);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickUtils.isFastClick()){
                            // The tapped chip's tag is compared with every spec id. The matching
                            // chip is highlighted, and every other chip is reset to grey and then
                            // checked for stock again so out-of-stock chips stay disabled and
                            // grey.
                            int tvTag = (int) v.getTag();
                            for (int i = 0; i <data.size(); i++) {
                                Specification specification = data.get(i);
                                if (specification.getId() == tvTag) {//获取当前选中
                                    tv.setBackgroundResource(R.drawable.bg_red_circular3);
                                    tv.setTextColor(getResources().getColor(R.color.colorTitle));
                                    // The event is posted from the main thread to a MainThread
                                    // subscriber, so EventBus calls executeSpecChangeEvent before
                                    // the next line runs. The countdown is then reset from this
                                    // spec's group info by updateActivityCountDown.
                                    EventBus.getDefault().post(new SpecChangeEvent(tvTag));
                                    if(productInfoData!=null && productInfoData.getProductInfo()!=null && productInfoData.getProductInfo().getSpec()!=null){
                                        SpecEntity specEntity = productInfoData.getProductInfo().getSpec().get(specification.getId()+"");
                                        if(specEntity!=null){
                                            GroupInfoEntity groupInfo = specEntity.getGroupInfo();
                                            updateActivityCountDown(groupInfo);
                                        }
                                    }
                                } else {
                                    TextView tagView = (TextView) specificationsChoiceFlowlayout.findViewWithTag(specification.getId());
                                    if(tagView!=null){
                                        tagView.setBackgroundResource(R.drawable.bg_gray_circular5);
                                        tagView.setTextColor(getResources().getColor(R.color.colorSomber));
                                    }
                                    setNoStorageTv(tagView,specification);
                                }
                            }
                        }
                    }
                });
                // Initial highlight. The chip whose id, as a string, equals the current goods_id
                // is marked, so goods_id "42" marks the chip with id 42. This is applied after the
                // stock check, so it overrides the grey background.
                if (!TextUtils.isEmpty(goods_id) && goods_id.equals(value.getId()+"")) {
                    tv.setBackgroundResource(R.drawable.bg_red_circular3);
                    tv.setTextColor(getResources().getColor(R.color.colorTitle));
                }
                specificationsChoiceFlowlayout.addView(tv);
            }
            specificationsChoiceFlowlayout.setVisibility(View.VISIBLE);
        } else {
            specificationsChoiceFlowlayout.setVisibility(View.GONE);
        }
    }
    /**
     * 设置品牌列表
     * @param data
     */
    private void setBrandFlowLayoutData(final ArrayList<Brand> data) {
        if (data != null && data.size() > 0) {
            LayoutInflater mInflater = LayoutInflater.from(this);
            brandFlowLayout.removeAllViews();
            // One image per brand, each opening BrandProductActivity with that brand's own id and
            // name.
            for ( final Brand value : data) {
                ImageView iv = (ImageView) mInflater.inflate(R.layout.tag_image_pbrand, brandFlowLayout, false);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ClickUtils.isFastClick()){
                            Intent intent=new Intent(ProductInfoActivityXin.this, BrandProductActivity.class);
                            intent.putExtra("brand_id", value.getBrand_id());
                            intent.putExtra("brand_name", value.getBrand_name());
                            startActivity(intent);
                        }
                    }
                });
                // A brand with an empty image URL still gets its image view added, with nothing
                // loaded into it.
                String imgPath = value.getBrand_image();
                if (!TextUtils.isEmpty(imgPath)) {
                    PicassoUtil.getPicasso().load(imgPath).noFade().fit().into(iv);
                }
                brandFlowLayout.addView(iv);
            }
            brandFlowLayout.setVisibility(View.VISIBLE);
        } else {
            brandFlowLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 关闭 加载对话框
     */
    private void closeDialog() {
        // Does nothing when no dialog has been created yet. It is called for every handler message
        // and from onStop.
        if (mProDialog != null)
            mProDialog.closeProDialog();
    }
    /**
     * 打开 加载对话框
     */
    private void showDialog() {
        // The dialog is created on first use and reused afterwards, with its progress bar turned
        // on each time it is shown.
        if (mProDialog == null)
            mProDialog = new ProDialog(this);
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();
    }
    /**
     * 获取产品详情 信息
     */
    private void getProductInfoById() {
        // Without a network, only a toast is shown, with no dialog and no request. Otherwise the
        // dialog appears, a new subscriber replaces the field, the request for goods_id starts,
        // and the subscriber joins mSubscription.
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            getProductInfoByIdSubscriber=new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Message 100 matches no case in MyHandler, so it only closes the loading
                    // dialog.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors reach the handler as what 1 with "错误" plus the throwable's message,
                    // which is shown as a toast.
                    Message message=new Message();
                    message.what=1;
                    message.obj="错误"+e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // An empty reply is ignored. Otherwise the parsed object replaces
                    // productInfoData even when the status was not success, because the parser
                    // then returns a new ProductInfoData with nothing set, and what 2 redraws from
                    // it.
                    if (!TextUtils.isEmpty(s)) {
                        productInfoData = jSONAnalysisProductInfoData(s);
                        myHandler.sendEmptyMessage(2);
                    }
                }
            };
            HttpMethods.getInstance().getProductInfoById(getProductInfoByIdSubscriber, goods_id);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(getProductInfoByIdSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }
    /**
     * Builds a ProductInfoData from the reply text. Absent fields take the org.json opt defaults:
     * "" for strings, 0 for numbers, false for booleans and NaN for optDouble. When status is not
     * "success", longMessage is posted as a toast and an empty object is returned. Malformed JSON
     * posts "Json解析异常" instead and returns whatever was filled in before the exception.
     */
    private ProductInfoData jSONAnalysisProductInfoData(String jsonString) {
        ProductInfoData pData = new ProductInfoData();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String status=jsonObject.optString("status");
            if("success".equals(status)){
                // Every field below is read only when "repsoneContent" is a JSON object, and the
                // key must keep exactly this spelling to match the reply.
                JSONObject repsoneContentJson = jsonObject.optJSONObject("repsoneContent");
                if(repsoneContentJson!=null){
                    JSONObject productInfoJson = repsoneContentJson.optJSONObject("productInfo");
                    // The product object is attached to pData only at the end of this block. An
                    // exception anywhere inside the block therefore leaves pData without product
                    // info.
                    if(productInfoJson!=null){
                        ProductInfo productInfo = new ProductInfo();
                        JSONArray productBrandInfosJsonArray = productInfoJson.optJSONArray("product_brand_infos");
                        if(productBrandInfosJsonArray!=null){
                            ArrayList<Brand> product_brand_infos = new ArrayList<>();
                            for (int i = 0; i<productBrandInfosJsonArray.length(); i++){
                                JSONObject productBrandInfosJsonObject = productBrandInfosJsonArray.optJSONObject(i);
                                if(productBrandInfosJsonObject!=null){
                                    Brand brand = new Brand();
                                    String brand_id = productBrandInfosJsonObject.optString("brand_id");
                                    brand.setBrand_id(brand_id);
                                    String brand_image = productBrandInfosJsonObject.optString("brand_image");
                                    brand.setBrand_image(brand_image);
                                    String brand_url = productBrandInfosJsonObject.optString("brand_url");
                                    brand.setBrand_url(brand_url);
                                    String brand_name = productBrandInfosJsonObject.optString("brand_name");
                                    brand.setBrand_name(brand_name);
                                    product_brand_infos.add(brand);
                                }
                            }
                            productInfo.setProduct_brand_infos(product_brand_infos);
                        }
                        JSONObject productBrandDetailJson = productInfoJson.optJSONObject("productBrandDetail");
                        if(productBrandDetailJson!=null){
                            ProductBrandDetail productBrandDetail = new ProductBrandDetail();
                            String brand_name = productBrandDetailJson.optString("brand_name");
                            productBrandDetail.setBrand_name(brand_name);
                            String brand_product_num = productBrandDetailJson.optString("brand_product_num");
                            productBrandDetail.setBrand_product_num(brand_product_num);
                            String brand_id = productBrandDetailJson.optString("brand_id");
                            productBrandDetail.setBrand_id(brand_id);
                            String brand_title = productBrandDetailJson.optString("brand_title");
                            productBrandDetail.setBrand_title(brand_title);
                            productInfo.setProductBrandDetail(productBrandDetail);
                        }
                        JSONArray productDetailInfoJsonArray = productInfoJson.optJSONArray("productDetailInfo");
                        if(productDetailInfoJsonArray!=null){
                            ArrayList<ProductDetailInfo> productDetailInfo = new ArrayList<>();
                            for (int i = 0; i<productDetailInfoJsonArray.length(); i++){
                                JSONObject productDetailInfoJsonObject = productDetailInfoJsonArray.optJSONObject(i);
                                if(productDetailInfoJsonObject!=null){
                                    ProductDetailInfo product = new ProductDetailInfo();
                                    String attribute_title = productDetailInfoJsonObject.optString("attribute_title");
                                    product.setAttribute_title(attribute_title);
                                    String attribute_value = productDetailInfoJsonObject.optString("attribute_value");
                                    product.setAttribute_value(attribute_value);
                                    productDetailInfo.add(product);
                                }
                            }
                            productInfo.setProductDetailInfo(productDetailInfo);
                        }
                        JSONArray productMainImagesJsonArray = productInfoJson.optJSONArray("product_main_images");
                        if(productMainImagesJsonArray!=null){
                            ArrayList<String> product_main_images = new ArrayList<>();
                            for (int i = 0; i<productMainImagesJsonArray.length(); i++){
                                String product_image = productMainImagesJsonArray.optString(i);
                                product_main_images.add(product_image);
                            }
                            productInfo.setProduct_main_images(product_main_images);
                        }
                        String format_final_price = productInfoJson.optString("format_final_price");
                        productInfo.setFormat_final_price(format_final_price);
                        String format_list_price = productInfoJson.optString("format_list_price");
                        productInfo.setFormat_list_price(format_list_price);
                        String format_market_price = productInfoJson.optString("format_market_price");
                        productInfo.setFormat_market_price(format_market_price);
                        String list_price = productInfoJson.optString("list_price");
                        productInfo.setList_price(list_price);
                        int show_price_type = productInfoJson.optInt("show_price_type");
                        productInfo.setShow_price_type(show_price_type);
                        String final_price = productInfoJson.optString("final_price");
                        productInfo.setFinal_price(final_price);
                        boolean is_eqals = productInfoJson.optBoolean("is_eqals");
                        productInfo.setIs_eqals(is_eqals);
                        String goods_name = productInfoJson.optString("goods_name");
                        productInfo.setGoods_name(goods_name);
                        String goods_slogan = productInfoJson.optString("goods_slogan");
                        productInfo.setGoods_slogan(goods_slogan);
                        String share_goods_name = productInfoJson.optString("share_goods_name");
                        productInfo.setShare_goods_name(share_goods_name);
                        String share_goods_image_url = productInfoJson.optString("share_goods_image_url");
                        productInfo.setShare_goods_image_url(share_goods_image_url);
                        String share_keywords = productInfoJson.optString("share_keywords");
                        productInfo.setShare_keywords(share_keywords);
                        String share_goods_url = productInfoJson.optString("share_goods_url");
                        productInfo.setShare_goods_url(share_goods_url);
                        String share_description = productInfoJson.optString("share_description");
                        productInfo.setShare_description(share_description);
                        String goods_tallage = productInfoJson.optString("goods_tallage");
                        productInfo.setGoods_tallage(goods_tallage);
                        String goods_jingle = productInfoJson.optString("goods_jingle");
                        productInfo.setGoods_jingle(goods_jingle);
                        String sale_num = productInfoJson.optString("sale_num");
                        productInfo.setSale_num(sale_num);
                        String product_id = productInfoJson.optString("product_id");
                        productInfo.setProduct_id(product_id);
                        String storage = productInfoJson.optString("storage");
                        productInfo.setStorage(storage);
                        String snap_up_label = productInfoJson.optString("snap_up_label");
                        productInfo.setSnap_up_label(snap_up_label);
                        String promotion_type = productInfoJson.optString("promotion_type");
                        productInfo.setFormat_promotion_type(promotion_type);
                        JSONObject goodsCommonIdAndProductIdArrayJsonObject = productInfoJson.optJSONObject("goods_common_id_and_product_id_array");
                        if(goodsCommonIdAndProductIdArrayJsonObject!=null){
                            LinkedHashMap<String, List<String>> goods_common_id_and_product_id_array = new LinkedHashMap<>();
                            // Entries keep the order in which keys() yields them, because a
                            // LinkedHashMap is used. A key whose value is not an array is skipped.
                            Iterator<String> iterator = goodsCommonIdAndProductIdArrayJsonObject.keys();
                            while (iterator.hasNext()){
                                String key = iterator.next();
                                JSONArray goodsCommonIdAndProductIdArrayJsonArray = goodsCommonIdAndProductIdArrayJsonObject.optJSONArray(key);
                                if(goodsCommonIdAndProductIdArrayJsonArray!=null){
                                    ArrayList<String> list = new ArrayList<>();
                                    for (int i = 0; i<goodsCommonIdAndProductIdArrayJsonArray.length(); i++){
                                        String value = goodsCommonIdAndProductIdArrayJsonArray.optString(i);
                                        list.add(value);
                                    }
                                    goods_common_id_and_product_id_array.put(key,list);
                                }
                            }
                            productInfo.setGoods_common_id_and_product_id_array(goods_common_id_and_product_id_array);
                        }
                        // optDouble yields NaN when "tax" is absent, not 0.
                        double tax = productInfoJson.optDouble("tax");
                        productInfo.setTax(tax);
                        String format_tax = productInfoJson.optString("format_tax");
                        productInfo.setFormat_tax(format_tax);
                        String format_promotion_type = productInfoJson.optString("format_promotion_type");
                        productInfo.setFormat_promotion_type(format_promotion_type);
                        String goods_state = productInfoJson.optString("goods_state");
                        productInfo.setGoods_state(goods_state);
                        String send_type = productInfoJson.optString("send_type");
                        productInfo.setSend_type(send_type);
                        String support = productInfoJson.optString("support");
                        productInfo.setSupport(support);
                        JSONArray products_info_list_jsonArray = productInfoJson.optJSONArray("product_sku_info");
                        if(products_info_list_jsonArray!=null){
                            ArrayList<Specification> products_info_list = new ArrayList<>();
                            for (int i = 0; i<products_info_list_jsonArray.length(); i++){
                                JSONObject products_info_list_jsonObject = products_info_list_jsonArray.optJSONObject(i);
                                if(products_info_list_jsonObject!=null){
                                    Specification specification = new Specification();
                                    // The chip id is read as an int. Its string form is the key
                                    // that the click handlers look up in the "spec" map parsed
                                    // below.
                                    int skuid = products_info_list_jsonObject.optInt("id");
                                    specification.setId(skuid);
                                    String sku_name = products_info_list_jsonObject.optString("text");
                                    specification.setText(sku_name);
                                    String sku_img = products_info_list_jsonObject.optString("goods_image_url_60x60");
                                    specification.setGoods_image_url_60x60(sku_img);
                                    products_info_list.add(specification);
                                }
                            }
                            productInfo.setProduct_sku_info(products_info_list);
                        }
                        JSONArray app_body_array_jsonArray = productInfoJson.optJSONArray("app_body_array");
                        if(app_body_array_jsonArray!=null){
                            ArrayList<String> app_body_array = new ArrayList<>();
                            for (int i = 0; i<app_body_array_jsonArray.length(); i++){
                                String product_image = app_body_array_jsonArray.optString(i);
                                app_body_array.add(product_image);
                            }
                            productInfo.setApp_body_array(app_body_array);
                        }

                        JSONArray product_real_images_jsonArray = productInfoJson.optJSONArray("product_real_images");
                        if(product_real_images_jsonArray!=null){
                            ArrayList<String> product_real_images = new ArrayList<>();
                            for (int i = 0; i<product_real_images_jsonArray.length(); i++){
                                String product_image = product_real_images_jsonArray.optString(i);
                                product_real_images.add(product_image);
                            }
                            productInfo.setProduct_real_images(product_real_images);
                        }
                        JSONObject goodsEvaluateJson = productInfoJson.optJSONObject("goods_evaluate");
                        if(goodsEvaluateJson!=null){
                            GoodsEvaluate goodsEvaluate = new GoodsEvaluate();
                            String normalPercent = goodsEvaluateJson.optString("normal_percent");
                            goodsEvaluate.setNormal_percent(normalPercent);
                            String badPercent = goodsEvaluateJson.optString("bad_percent");
                            goodsEvaluate.setBad_percent(badPercent);
                            int starAverage = goodsEvaluateJson.optInt("star_average");
                            goodsEvaluate.setStar_average(starAverage);
                            // Reviews are keyed by their JSON key. goodsEvaluate is stored on
                            // productInfo only when a "content" object exists, so percentages and
                            // stars alone are dropped.
                            JSONObject contentJson = goodsEvaluateJson.optJSONObject("content");
                            if(contentJson!=null){
                                LinkedHashMap<String, Geval> content = new LinkedHashMap<>();
                                Iterator<String> iterator = contentJson.keys();
                                while (iterator.hasNext()){
                                    String key = iterator.next();
                                    JSONObject gevalJsonObject = contentJson.optJSONObject(key);
                                    if(gevalJsonObject!=null){
                                        Geval geval = new Geval();
                                        String geval_id = gevalJsonObject.optString("geval_id");
                                        geval.setGeval_id(geval_id);
                                        String geval_goodsid = gevalJsonObject.optString("geval_goodsid");
                                        geval.setGeval_goodsid(geval_goodsid);
                                        String geval_content = gevalJsonObject.optString("geval_content");
                                        geval.setGeval_content(geval_content);
                                        String geval_scores = gevalJsonObject.optString("geval_scores");
                                        geval.setGeval_scores(geval_scores);
                                        JSONArray geval_image_jsonArray = gevalJsonObject.optJSONArray("geval_image");
                                        if(geval_image_jsonArray!=null){
                                            ArrayList<String> geval_image = new ArrayList<>();
                                            for (int i = 0; i<geval_image_jsonArray.length(); i++){
                                                String product_image = geval_image_jsonArray.optString(i);
                                                geval_image.add(product_image);
                                            }
                                            geval.setGeval_image(geval_image);
                                        }
                                        String geval_content_next = gevalJsonObject.optString("geval_content_next");
                                        geval.setGeval_content_next(geval_content_next);
                                        String geval_addtime = gevalJsonObject.optString("geval_addtime");
                                        geval.setGeval_addtime(geval_addtime);
                                        String geval_frommemberid = gevalJsonObject.optString("geval_frommemberid");
                                        geval.setGeval_frommemberid(geval_frommemberid);
                                        String geval_frommembername = gevalJsonObject.optString("geval_frommembername");
                                        geval.setGeval_frommembername(geval_frommembername);
                                        String createTime = gevalJsonObject.optString("createTime");
                                        geval.setCreateTime(createTime);
                                        String userAvatarUrl = gevalJsonObject.optString("userAvatarUrl");
                                        geval.setUserAvatarUrl(userAvatarUrl);
                                        String geval_explain = gevalJsonObject.optString("geval_explain");
                                        geval.setGeval_explain(geval_explain);
                                        String format_reviews = gevalJsonObject.optString("format_reviews");
                                        geval.setFormat_reviews(format_reviews);
                                        content.put(key,geval);
                                    }
                                    // The same map object is set again after each entry is read,
                                    // so the final call leaves it holding every parsed review.
                                    goodsEvaluate.setContent(content);
                                }
                                productInfo.setGoods_evaluate(goodsEvaluate);
                            }
                        }
                        String is_free = productInfoJson.optString("is_free");
                        productInfo.setIs_free(is_free);
                        String brandId=productInfoJson.optString("brand_id");
                        productInfo.setBrand_id(brandId);
                        String labelType=productInfoJson.optString("label_type");
                        productInfo.setLabel_type(labelType);
                        String promotionLabel= productInfoJson.optString("promotion_label");
                        productInfo.setPromotion_label(promotionLabel);
                        // Each key of "spec" maps to one SpecEntity. That key is the string form
                        // of a chip id, which is what executeSpecChangeEvent and setNoStorageTv
                        // look up.
                        JSONObject specJson = productInfoJson.optJSONObject("spec");
                        if(specJson!=null){
                            Iterator<String> iterator = specJson.keys();
                            Map<String,SpecEntity> specs = new LinkedHashMap<>();
                            while (iterator.hasNext()){
                                String key = iterator.next();
                                JSONObject specJsonInfo = specJson.optJSONObject(key);
                                if(specJsonInfo!=null){
                                    SpecEntity specEntity = new SpecEntity();
                                    String sign = specJsonInfo.optString("sign");
                                    specEntity.setSign(sign);
                                    String url = specJsonInfo.optString("url");
                                    specEntity.setUrl(url);
                                    JSONObject specSpecJson = specJsonInfo.optJSONObject("goods_spec");
                                    if(specSpecJson!=null){
                                        // A plain HashMap is used here, so the order of the
                                        // goods_spec entries is not kept, unlike the other maps in
                                        // this parser.
                                        Map<String,String> specSpec = new HashMap<>();
                                        Iterator<String> iterator1 = specSpecJson.keys();
                                        while (iterator1.hasNext()){
                                            String key1 = iterator1.next();
                                            specSpec.put(key1,specSpecJson.optString(key1));
                                        }
                                        specEntity.setGoods_spec(specSpec);
                                    }
                                    String goods_id = specJsonInfo.optString("goods_id");
                                    specEntity.setGoods_id(goods_id);
                                    int storage1 = specJsonInfo.optInt("storage");
                                    specEntity.setStorage(storage1);
                                    String list_price1 = specJsonInfo.optString("list_price");
                                    specEntity.setList_price(list_price1);
                                    String market_price = specJsonInfo.optString("market_price");
                                    specEntity.setMarket_price(market_price);
                                    String final_price1 = specJsonInfo.optString("final_price");
                                    specEntity.setFinal_price(final_price1);
                                    int show_price_type1 = specJsonInfo.optInt("show_price_type");
                                    specEntity.setShow_price_type(show_price_type1);
                                    String promotion_type1 = specJsonInfo.optString("promotion_type");
                                    specEntity.setPromotion_type(promotion_type1);
                                    String format_market_price1 = specJsonInfo.optString("format_market_price");
                                    specEntity.setFormat_market_price(format_market_price1);
                                    String format_list_price1 = specJsonInfo.optString("format_list_price");
                                    specEntity.setFormat_list_price(format_list_price1);
                                    String format_final_price1 = specJsonInfo.optString("format_final_price");
                                    specEntity.setFormat_final_price(format_final_price1);
                                    boolean is_free1 = specJsonInfo.optBoolean("is_free");
                                    specEntity.setIs_free(is_free1);
                                    double tax1 = specJsonInfo.optDouble("tax");
                                    specEntity.setTax(tax1);
                                    String storage_alarm = specJsonInfo.optString("storage_alarm");
                                    specEntity.setStorage_alarm(storage_alarm);
                                    JSONArray labelArrayJsonArray = specJsonInfo.optJSONArray("labelArray");
                                    if(labelArrayJsonArray!=null){
                                        ArrayList<String> labelArray = new ArrayList<>();
                                        for (int i = 0; i <labelArrayJsonArray.length(); i++) {
                                            // getString throws JSONException where optString would
                                            // return a default. Such an exception ends the whole
                                            // parse at the catch below, so the product is never
                                            // attached.
                                            labelArray.add(labelArrayJsonArray.getString(i));
                                        }
                                        specEntity.setLabelArray(labelArray);
                                    }
                                    String label_str = specJsonInfo.optString("label_str");
                                    specEntity.setLabel_str(label_str);
                                    String storage_label = specJsonInfo.optString("storage_label");
                                    specEntity.setStorage_label(storage_label);
                                    String xianshi_id = specJsonInfo.optString("xianshi_id");
                                    specEntity.setXianshi_id(xianshi_id);
                                    String group_title = specJsonInfo.optString("group_title");
                                    specEntity.setGroup_title(group_title);
                                    int lower_limit = specJsonInfo.optInt("lower_limit");
                                    specEntity.setLower_limit(lower_limit);
                                    int higher_limit = specJsonInfo.optInt("higher_limit");
                                    specEntity.setHigher_limit(higher_limit);
                                    String snap_up_label1=specJsonInfo.optString("snap_up_label");
                                    specEntity.setSnap_up_label(snap_up_label1);
                                    String label_type=specJsonInfo.optString("label_type");
                                    specEntity.setLabel_type(label_type);
                                    String promotion_label=specJsonInfo.optString("promotion_label");
                                    specEntity.setPromotion_label(promotion_label);
                                    String goods_name1=specJsonInfo.optString("goods_name");
                                    specEntity.setGoods_name(goods_name1);
                                    String end_time=specJsonInfo.optString("end_time");
                                    specEntity.setEnd_time(end_time);
                                    // The per-spec group info drives the countdown after a spec is
                                    // picked. Unlike the top-level block, it also carries
                                    // group_title.
                                    JSONObject group_infoJson = specJsonInfo.optJSONObject("group_info");
                                    if (group_infoJson != null) {
                                        GroupInfoEntity groupInfoEntity = new GroupInfoEntity();
                                        String group_type_str = group_infoJson.optString("group_type_str");
                                        groupInfoEntity.setGroup_type_str(group_type_str);
                                        String group_time_title = group_infoJson.optString("group_time_title");
                                        groupInfoEntity.setGroup_time_title(group_time_title);
                                        String group_left_time = group_infoJson.optString("group_left_time");
                                        groupInfoEntity.setGroup_left_time(group_left_time);
                                        String xianshi_id1 = group_infoJson.optString("xianshi_id");
                                        groupInfoEntity.setXianshi_id(xianshi_id1);
                                        String group_title1 = group_infoJson.optString("group_title");
                                        groupInfoEntity.setGroup_title(group_title1);
                                        long group_surplus_seconds = group_infoJson.optLong("group_surplus_seconds");
                                        groupInfoEntity.setGroup_surplus_seconds(group_surplus_seconds);
                                        int is_surplus_seconds = group_infoJson.optInt("is_surplus_seconds");
                                        groupInfoEntity.setIs_surplus_seconds(is_surplus_seconds);
                                        specEntity.setGroupInfo(groupInfoEntity);
                                    }
                                    specs.put(key,specEntity);
                                }
                            }
                            productInfo.setSpec(specs);
                        }
                        JSONArray labelArrayJsonArray = productInfoJson.optJSONArray("labelArray");
                        if(labelArrayJsonArray!=null){
                            ArrayList<String> labelArray = new ArrayList<>();
                            for (int i = 0; i <labelArrayJsonArray.length(); i++) {
                                labelArray.add(labelArrayJsonArray.getString(i));
                            }
                            productInfo.setLabelArray(labelArray);
                        }
                        String hyf_link_url=productInfoJson.optString("hyf_link_url");
                        productInfo.setHyf_link_url(hyf_link_url);
                        pData.setProductInfo(productInfo);
                    }
                    // The cart count is 0 when absent, and setBadgeView then hides the badge.
                    int cartProductNum = repsoneContentJson.optInt("cartProductNum");
                    pData.setCartProductNum(cartProductNum);
                    JSONArray viewed_products_jsonArray = repsoneContentJson.optJSONArray("viewedProducts");
                    if(viewed_products_jsonArray!=null){
                        ArrayList<ViewedProduct> viewed_products = new ArrayList<>();
                        for (int i = 0; i<viewed_products_jsonArray.length(); i++){
                            JSONObject viewed_products_jsonObject = viewed_products_jsonArray.optJSONObject(i);
                            if(viewed_products_jsonObject!=null){
                                ViewedProduct product = new ViewedProduct();
                                int product_id = viewed_products_jsonObject.optInt("product_id");
                                product.setProduct_id(product_id);
                                String product_name = viewed_products_jsonObject.optString("product_name");
                                product.setProduct_name(product_name);
                                String product_image = viewed_products_jsonObject.optString("product_image");
                                product.setProduct_image(product_image);
                                String format_final_price = viewed_products_jsonObject.optString("format_final_price");
                                product.setFormat_final_price(format_final_price);
                                String products_url = viewed_products_jsonObject.optString("products_url");
                                product.setProducts_url(products_url);
                                viewed_products.add(product);
                            }
                        }
                        pData.setViewedProducts(viewed_products);
                    }
                    // This flag chooses collImg's icon in reflashView, and it is false when
                    // absent.
                    boolean favoritesInfo= repsoneContentJson.optBoolean("favoritesInfo");
                    pData.setFavoritesInfo(favoritesInfo);
                    JSONObject attrArrayJson = repsoneContentJson.optJSONObject("attrArray");
                    if(attrArrayJson!=null){
                        Map<String,String> map = new LinkedHashMap<>();
                        Iterator<String> iterator = attrArrayJson.keys();
                        while (iterator.hasNext()){
                            String key = iterator.next();
                            String value = attrArrayJson.optString(key);
                            map.put(key,value);
                        }
                        pData.setAttrArray(map);
                    }
                    JSONArray labelArrayJsonArray = repsoneContentJson.optJSONArray("labelArray");
                    if(labelArrayJsonArray!=null){
                        ArrayList<String> labelArray = new ArrayList<>();
                        for (int i = 0; i<labelArrayJsonArray.length(); i++){
                            String value = labelArrayJsonArray.optString(i);
                            labelArray.add(value);
                        }
                        pData.setLabelArray(labelArray);
                    }
                    String postage= repsoneContentJson.optString("postage");
                    pData.setPostage(postage);
                    String freeShippingMoney=repsoneContentJson.optString("freeShippingMoney");
                    pData.setFreeShippingMoney(freeShippingMoney);
                    // The top-level group info drives the countdown after each refresh. Unlike the
                    // per-spec block, no group_title is read here.
                    JSONObject groupInfoJson = repsoneContentJson.optJSONObject("groupInfo");
                    if(groupInfoJson!=null){
                        GroupInfoEntity groupInfoEntity = new GroupInfoEntity();
                        String group_type_str = groupInfoJson.optString("group_type_str");
                        groupInfoEntity.setGroup_type_str(group_type_str);
                        String group_time_title = groupInfoJson.optString("group_time_title");
                        groupInfoEntity.setGroup_time_title(group_time_title);
                        long group_surplus_seconds = groupInfoJson.optLong("group_surplus_seconds");
                        groupInfoEntity.setGroup_surplus_seconds(group_surplus_seconds);
                        String group_left_time = groupInfoJson.optString("group_left_time");
                        groupInfoEntity.setGroup_left_time(group_left_time);
                        String xianshi_id = groupInfoJson.optString("xianshi_id");
                        int is_surplus_seconds = groupInfoJson.optInt("is_surplus_seconds");
                        groupInfoEntity.setIs_surplus_seconds(is_surplus_seconds);
                        groupInfoEntity.setXianshi_id(xianshi_id);
                        pData.setGroupInfo(groupInfoEntity);
                    }
                    String shippingFrom = repsoneContentJson.optString("shippingFrom");
                    pData.setShippingFrom(shippingFrom);
                    String customerService = repsoneContentJson.optString("customerService");
                    pData.setCustomerService(customerService);
                    String superimposedUseCouone = repsoneContentJson.optString("superimposedUseCouone");
                    pData.setSuperimposedUseCouone(superimposedUseCouone);
                    String default_goods_id = repsoneContentJson.optString("default_goods_id");
                    pData.setDefault_goods_id(default_goods_id);
                    String hyf_link_url = repsoneContentJson.optString("hyf_link_url");
                    pData.setHyf_link_url(hyf_link_url);
                    // collectionGoods sends this common id, copied into the goods_commonid field
                    // by reflashView.
                    pData.setGoods_commonid(repsoneContentJson.optString("goods_commonid"));
                }

            }else{
                // A non-success status reports longMessage through what 1. The caller still
                // receives the empty pData and sends what 2 afterwards.
                String longMessage = jsonObject.optString("longMessage");
                Message message=new Message();
                message.what=1;
                message.obj=longMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            // A parse failure is logged and reported as a toast through what 1.
            Log.d("ProductInfoActivityJson", e.getMessage());
            Message message=new Message();
            message.what=1;
            message.obj="Json解析异常";
            myHandler.sendMessage(message);
        }
        return pData;
    }

    /**
     * Called on the main thread from MyHandler what 2. It redraws the whole screen from
     * productInfoData and ends at the top of the page. Before drawing, it queues a pool task that
     * adds one to timeCount.
     */
    private void reflashView() {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                timeCount++;
            }
        });
        // The pool is rebuilt when it was shut down, so a refresh after onDestroy's shutdownNow
        // can still queue work.
        if(mExecutorService==null||mExecutorService.isShutdown()){
            mExecutorService= Executors.newCachedThreadPool();
        }
        mExecutorService.execute(thread);
        if(productInfoData!=null){
            ProductInfo productInfo = productInfoData.getProductInfo();
            if(productInfo!=null){
                // The detail list shows only when the reply had a productDetailInfo array, and is
                // hidden otherwise.
                if (productInfo.getProductDetailInfo() != null) {
                    setPLvAdapter(productInfo.getProductDetailInfo());
                    myListView.setVisibility(View.VISIBLE);
                } else {
                    myListView.setVisibility(View.GONE);
                }
                setProductTopViewPager(productInfo.getProduct_main_images());
                titleTv.setText(productInfo.getGoods_slogan());
                if (!TextUtils.isEmpty(productInfo.getGoods_name())) {
                    String snap_up_label = productInfo.getSnap_up_label();
                    if (!TextUtils.isEmpty(snap_up_label)) {
                        snap_up_label="<font color='#FF7198'>" + snap_up_label + "/</font>";
                    }
                    descTv.setText(Html.fromHtml(snap_up_label + productInfo.getGoods_name()));
                }
                priceTv.setText("￥");
                // final_price comes from optString, so it is "" rather than null when absent, and
                // the size-72 span covers its whole length.
                SpannableStringTextViewUtil.addFontSizeSpan(priceTv, productInfo.getFinal_price(), 0, productInfo.getFinal_price().length(), 72);
                oldPriceTv.setText("");
                if (productInfo.getShow_price_type() == 1) {
                    SpannableStringTextViewUtil.addStrikeSpan(oldPriceTv,productInfo.getFormat_list_price(), 0, productInfo.getFormat_list_price().length());
                } else if (productInfo.getShow_price_type() == 2) {
                    oldPriceTv.setText(productInfo.getFormat_market_price());
                }
                ArrayList<Specification> productSkuInfo = productInfo.getProduct_sku_info();
                if(productSkuInfo != null && !productSkuInfo.isEmpty()){
                    setSpecificationsChoiceFlowlayoutData(productSkuInfo);
                    specificationsChoiceFlowlayout.setVisibility(View.VISIBLE);
                }else{
                    specificationsChoiceFlowlayout.setVisibility(View.GONE);
                }
                if(productInfo.getProduct_brand_infos()!=null && !productInfo.getProduct_brand_infos().isEmpty()){
                    setBrandFlowLayoutData(productInfo.getProduct_brand_infos());
                    brandFlowLayout.setVisibility(View.VISIBLE);
                }else{
                    brandFlowLayout.setVisibility(View.GONE);
                }
                ProductBrandDetail productBrandDetail = productInfo.getProductBrandDetail();
                // An empty brand name hides brandTv, and no branch here makes it visible again on
                // a later refresh.
                if(productBrandDetail!=null){
                    if(!TextUtils.isEmpty(productBrandDetail.getBrand_name())){
                        brandTv.setText(productBrandDetail.getBrand_name());
                    }else{
                        brandTv.setVisibility(View.GONE);
                    }
                    // The on-sale count is embedded in the text, so brand_product_num "12" shows
                    // "在售商品12件".
                    sellingGoodsTv.setText("在售商品" + productBrandDetail.getBrand_product_num() + "件");
                }
            }
            // The top-level group info starts or stops the countdown. A reply without it hides the
            // label.
            GroupInfoEntity groupInfo = productInfoData.getGroupInfo();
            updateActivityCountDown(groupInfo);
            shipAddressTv.setText(productInfoData.getShippingFrom());
            // Postage "10" and freeShippingMoney "99" give "邮费10元  |  满99元包邮".
            postageTv.setText("邮费" + productInfoData.getPostage() + "元  |  满" + productInfoData.getFreeShippingMoney() + "元包邮");
            int cartProductNum = productInfoData.getCartProductNum();
            setBadgeView(cartProductNum);
            // Stored for collectionGoods. Before the first refresh the field is still null.
            goods_commonid = productInfoData.getGoods_commonid();
            if (productInfoData.isFavoritesInfo()) {
                collImg.setImageResource(R.mipmap.detail_collect);
            } else {
                collImg.setImageResource(R.mipmap.detail_like);
            }
        }
        // Every refresh returns the page to its top.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * 计时器
     *
     * @param textView
     * @param title
     */
    private void countDown(final TextView textView, final String title) {
        // The task loops while isContinue holds. Each pass decrements time under the activity
        // lock, shows the title plus the remaining time and sleeps a second. Starting at time 3,
        // the passes leave 2, 1 and 0, and the third pass clears isContinue because 1 > 1 fails.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isContinue) {
                        synchronized (ProductInfoActivityXin.this) {
                            isContinue = time-- > 1;
                        }
                        // The activity_time_tip resource is formatted with
                        // StringUtil.secToTime2(time), and the whole text passes through
                        // Html.fromHtml in updateTvUnreceive.
                        final String unReceive = title + " " + getResources().getString(R.string.activity_time_tip, StringUtil.secToTime2(time));
                        updateTvUnreceive(unReceive, textView);
                        Thread.sleep(1000);
                    }
                    // After the loop, the text "0" is posted. The label ends up hidden because
                    // time is 0 at that point, unless another path has set time again. The flag is
                    // then set back to true so the next countdown task can loop.
                    updateTvUnreceive("0", textView);
                    isContinue = true;
                } catch (Exception e) {
                    // Cancellation through countDownFuture, or shutdownNow, interrupts the sleep.
                    // The exception ends the task here without the final "0" update.
                    e.printStackTrace();
                }
            }
        });
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        // A countdown task from an earlier call is cancelled, so only one task runs at a time.
        if (countDownFuture != null) {
            countDownFuture.cancel(true);
        }
        countDownFuture = mExecutorService.submit(thread);
    }

    /**
     * Posts the text to the UI thread. The label stays visible and tappable only if isContinue is
     * true and time is positive when the post runs, not when it was queued.
     */
    private void updateTvUnreceive(final String unReceive, final TextView textView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(Html.fromHtml(unReceive));
                if (isContinue && time > 0) {
                    textView.setEnabled(true);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setEnabled(false);
                    textView.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * 分享 获取积分 接口
     */
    private void shareGoodsGetPoints() {
        // Reward request after a successful share. Its reply and errors are ignored, and no
        // loading dialog is shown.
        if (NetworkUtil.isNetworkConnected(this)) {
            shareGoodsGetPointsSubscriber=new Subscriber<String>() {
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
            HttpMethods.getInstance().shareGoodsGetPoints(shareGoodsGetPointsSubscriber);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(shareGoodsGetPointsSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * 收藏 取消 收藏
     * goods_commonid:<产品公共ID>
     */
    private void collectionGoods() {
        // Collect request without a loading dialog. Errors become a what 1 toast through
        // MyHandler, and a successful reply is not used.
        if (NetworkUtil.isNetworkConnected(this)) {
            collectionGoodsSubscriber=new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }
                @Override
                public void onError(Throwable e) {
                    Message message=new Message();
                    message.what=1;
                    message.obj="错误"+e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {

                    }
                }
            };
            // goods_commonid is null until the first reflashView stores it.
            HttpMethods.getInstance().collectionGoods(collectionGoodsSubscriber, goods_commonid);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(collectionGoodsSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }
    /**
     * One holder per pager page. createView makes the ImageView that UpdateUI fills later for the
     * page's URL.
     */
    private class ImageViewHolder implements cc.ibooker.zviewpagerlib.Holder<String> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(ProductInfoActivityXin.this);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String imgPath) {
            // An empty URL hides the page image. Otherwise it is made visible again and Picasso
            // loads the URL into it, so a reused holder does not stay hidden.
            if (TextUtils.isEmpty(imgPath)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                PicassoUtil.getPicasso().load(imgPath).into(imageView);
            }
        }
    }
}
