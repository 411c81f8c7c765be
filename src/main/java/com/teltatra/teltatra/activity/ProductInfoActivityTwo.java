/*
 * Shows one product's detail page and keeps it in step with the spec the user picks. onCreate
 * reads goods_id from the intent and starts an RxJava request; its onNext parses the JSON into a
 * ProductInfoData and posts message 2 to MyHandler, which calls reflashView on the main thread to
 * fill the banner, title, prices, spec chips, brands, postage, cart badge and favourite icon.
 * Tapping a spec chip posts a SpecChangeEvent through EventBus; executeSpecChangeEvent then swaps
 * goods_id, prices, title and postage to that spec. The flash-sale countdown runs on a thread
 * pool, decrementing the shared time field and pushing text back through runOnUiThread, with
 * isContinue and countDownFuture coordinating workers. onStop unsubscribes the requests, and a
 * detail request cut off there is sent again from the next onResume.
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
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;
import cc.ibooker.zmalllib.zflowlayout.FlowLayout;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;
import cc.ibooker.zmalllib.zviewpager.GeneralVpLayout;
import cc.ibooker.zmalllib.zviewpager.Holder;
import cc.ibooker.zmalllib.zviewpager.HolderCreator;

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
import com.teltatra.teltatra.bean.PostageEntity;
import com.teltatra.teltatra.bean.ProductBrandDetail;
import com.teltatra.teltatra.bean.ProductDetailInfo;
import com.teltatra.teltatra.bean.ProductInfo;
import com.teltatra.teltatra.bean.ProductInfoData;
import com.teltatra.teltatra.bean.SpecEntity;
import com.teltatra.teltatra.bean.Specification;
import com.teltatra.teltatra.bean.ViewedProduct;
import com.teltatra.teltatra.event.SpecChangeEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.StringUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.AddShoppingCartPopuWindow;
import com.teltatra.teltatra.view.MyListView;
import com.teltatra.teltatra.view.MyScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 商品详情界面
 */

public class ProductInfoActivityTwo extends BaseActivity implements View.OnClickListener {

    /**
     * Its background alpha is driven by the scroll offset in initView, from fully transparent at
     * the top to a fixed 229 further down.
     */
    private RelativeLayout toolbarLayout;
    private MyScrollView scrollView;

    /**
     * Banner pager for the main product images; started in setProductTopViewPager and stopped in
     * onDestroy.
     */
    private GeneralVpLayout<String> generalVpLayout;
    /**
     * Holds the indicator dots drawn under the banner, one ImageView per image.
     */
    private ViewGroup mtopVGroup;
    /**
     * Indicator dots, allocated only while null, so the array length is the image count of the
     * first non-empty list shown; onPageSelected indexes into it by page position.
     */
    private ImageView[] mImageViews;
    /**
     * Flash-sale countdown text; it is made visible only while a countdown runs, and tapping it
     * opens FlashSaleProjectActivity with xianshi_id and group_title.
     */
    private TextView activityTv;
    private TextView titleTv;
    private TextView descTv;
    private TextView priceTv;
    private TextView oldPriceTv;
    private TextView officialPriceTv;
    private TextView shipAddressTv;
    private TextView postageTv;
    private TextView taxesDuesTv;
    /**
     * Holds one chip per Specification, each tagged with its int id so a click handler can find
     * the other chips with findViewWithTag.
     */
    private FlowLayout specificationsChoiceFlowlayout;
    private FlowLayout brandFlowLayout;

    private TextView sellingGoodsTv;
    private TextView brandTv;
    private RelativeLayout enterBrandLayout;
    private TextView enterBrandTv;
    private MyListView myListView;
    private ImageView heyifanImg;

    private ImageView shoppingCartImg;
    private ImageView collImg;
    private TextView addShoppingCartTv;

    /**
     * Created lazily by setBadgeView and attached to shoppingCartImg.
     */
    private BadgeView badgeView;

    /**
     * Starts as an empty object so the null checks in click handlers pass before the first
     * response arrives; onNext replaces it with a freshly parsed object on each response.
     */
    private ProductInfoData productInfoData = new ProductInfoData();  //请求接口返回的数据
    /**
     * Sent with the detail request and handed to the add-to-cart popup; chips whose id equals it
     * are drawn as selected, and executeSpecChangeEvent overwrites it with the chosen spec's
     * goods_id.
     */
    private String goods_id;  //商品属性id
    /**
     * Passed as group_id to FlashSaleProjectActivity; set from the chosen spec or from the group
     * info whose countdown is running.
     */
    private String xianshi_id; //限时购id
    private String group_title; //限时购标题

    /**
     * Copied from the response in reflashView and sent by collectionGoods, so it is unset until
     * the first detail response has been shown.
     */
    private String goods_commonid;//收藏该商品需要用到的id；

    private PLvAdapter adapter; //ListView数据适配器

    /**
     * Runs the timeCount increments and the countdown workers; onDestroy shuts it down, and
     * reflashView and countDown recreate it if it was shut down.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();//线程池
    /**
     * Seconds left on the countdown; written on the main thread by updateActivityCountDown and
     * executeSpecChangeEvent, and decremented once a second by the countdown worker.
     */
    private long time = 0;//时间
    /**
     * Incremented once per reflashView call on the pool; updateActivityCountDown subtracts it from
     * the server's remaining seconds.
     */
    private long timeCount = 0; //不断自增的时间
    /**
     * Loop flag of the countdown worker; when it is false updateTvUnreceive hides and disables the
     * countdown text.
     */
    private boolean isContinue = true; //用来判断时间是否结束的
    /**
     * Kept so countDown can cancel the previous worker before submitting a new one, leaving one
     * countdown running at a time.
     */
    private Future<?> countDownFuture; //当前倒计时任务

    private ShareBoardConfig shareBoardConfig;  //友盟分享面板

    private ProDialog mProDialog;
    private AddShoppingCartPopuWindow addShoppingCartPopuWindow;//底部弹窗

    private CompositeSubscription mSubscription;
    private Subscriber<String> getProductInfoByIdSubscriber; //获取商品详情订阅器
    /**
     * Set by onStop when the detail request was still subscribed; onResume clears it and sends the
     * request again.
     */
    private boolean productInfoRequestCancelled; //商品详情请求是否需要重新发送
    private Subscriber<String> shareGoodsGetPointsSubscriber;//获取加积分订阅器
    private Subscriber<String> collectionGoodsSubscriber;//收藏订阅器

    /**
     * Built while the activity is constructed on the main thread, so its messages are handled
     * there; it understands codes 1, 2 and 3.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Reaches the activity only through a WeakReference, so messages still queued do not keep a
     * finished activity strongly reachable.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ProductInfoActivityTwo activity = (ProductInfoActivityTwo) mActivity.get();
            // Runs for every message before the switch, so code 100, posted by the detail
            // request's onCompleted and matched by no case, only closes the loading dialog.
            activity.closeDialog();
            switch (message.what) {
                // Code 1 carries a text to show in a toast: a server longMessage, a parse error or
                // a network error.
                case 1:
                    if (message.obj != null) {
                        ToastUtil.shortToast(activity, message.obj.toString());
                    }
                    break;
                // Code 2 follows a parsed detail response and refills every view from
                // productInfoData.
                case 2:
                    activity.reflashView();
                    break;
                // Code 3 carries the collection flag returned by collectionGoods: 1 shows the
                // favourited icon and a success toast, any other value the plain icon and a
                // removal toast.
                case 3:
                    if (message.obj != null) {
                        int collection = (int) message.obj;
                        if (collection == 1) {
                            activity.collImg.setImageResource(R.mipmap.detail_collect);
                            ToastUtil.shortToast(activity, "收藏成功");
                        } else {
                            activity.collImg.setImageResource(R.mipmap.detail_like);
                            ToastUtil.shortToast(activity, "取消收藏成功");
                        }
                    }
                    break;

            }
        }
    }

    /**
     * initView runs before the request so the views reflashView fills already exist; the EventBus
     * registration enables executeSpecChangeEvent for chip clicks.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productinfo_xin);
        initView();
        goods_id = getIntent().getStringExtra("goods_id");
        getProductInfoById();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //拿到传过来的字符串中的属性id
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Set<String> ss = extras.keySet();
            // Only the "goods_id" extra is read, and only while goods_id is empty, so a spec chosen
            // on this page is kept for a re-sent request, adding to the cart and the spec highlight.
            for (String s : ss) {
                if ("goods_id".equals(s) && TextUtils.isEmpty(goods_id)) {
                    goods_id = extras.getString(s);
                }
            }
        }

        // The flag is only set when onStop interrupted an unfinished request, so a normal return
        // to the page does not reload it.
        if (productInfoRequestCancelled) {
            productInfoRequestCancelled = false;
            getProductInfoById();
        }

        // Page start and resume here pair with the page end and pause calls in onPause, letting
        // the analytics agent time this screen.
        MobclickAgent.onPageStart("ProductInfoActivity"); //统计页面
        MobclickAgent.onResume(this); //统计时长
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
        closeDialog();
        if (addShoppingCartPopuWindow != null) {
            addShoppingCartPopuWindow.dismiss();
        }
        // A subscriber that is not yet unsubscribed here is treated as a request still in flight,
        // so it is flagged for re-sending before being unsubscribed.
        if (getProductInfoByIdSubscriber != null) {
            if (!getProductInfoByIdSubscriber.isUnsubscribed()) {
                productInfoRequestCancelled = true;
            }
            getProductInfoByIdSubscriber.unsubscribe();
        }
        if (shareGoodsGetPointsSubscriber != null) {
            shareGoodsGetPointsSubscriber.unsubscribe();
        }
        if (collectionGoodsSubscriber != null) {
            collectionGoodsSubscriber.unsubscribe();
        }
    }

    /**
     * shutdownNow interrupts the countdown worker's sleep, ending its loop through the caught
     * exception; the handler's reference and queued messages are dropped last so late callbacks
     * find nothing to post to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (generalVpLayout != null) {
            generalVpLayout.stop();
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
        }
        // Clears any sticky SpecChangeEvent so a later page registering for this event does not
        // receive this page's spec choice.
        EventBus.getDefault().removeStickyEvent(SpecChangeEvent.class);
        EventBus.getDefault().unregister(this);
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * The new intent is stored so onResume reads its extras; the activity itself is reused, not
     * recreated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //保存新的intent，onResume中读取其中的参数
        setIntent(intent);
    }

    /**
     * Delivered on the main thread. The spec map is keyed by the chip id as a string, so choosing
     * chip id 12 looks up the entry "12"; fields are only replaced when that entry exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void executeSpecChangeEvent(SpecChangeEvent event) {
        int id = event.getId();

        if (productInfoData != null) {
            ProductInfo productInfo = productInfoData.getProductInfo();

            if (productInfo != null) {
                Map<String, SpecEntity> spec = productInfo.getSpec();

                if (spec != null) {
                    SpecEntity specEntity = spec.get("" + id);

                    if (specEntity != null) {
                        goods_id = specEntity.getGoods_id();
                        xianshi_id = specEntity.getXianshi_id();
                        group_title = specEntity.getGroup_title();

                        // The price is replaced only when the spec has a final price; otherwise
                        // the previous price stays on screen.
                        if (!TextUtils.isEmpty(specEntity.getFinal_price())) {
                            priceTv.setText("￥");
                            SpannableStringTextViewUtil.addFontSizeSpan(priceTv, specEntity.getFinal_price(), 0, specEntity.getFinal_price().length(), 72);
                        }
                        //赋值价格、折扣
                        oldPriceTv.setText(""); //先重置，因为有可能设置成会出错的价格
                        // Type 1 shows the list price struck through, type 2 the market price as
                        // plain text, and any other value leaves the old price blank after the
                        // reset above.
                        int show_price_type = specEntity.getShow_price_type(); //判断是原价还是旧价显示
                        if (show_price_type == 1) {
                            SpannableStringTextViewUtil.addStrikeSpan(oldPriceTv, specEntity.getFormat_list_price(), 0, specEntity.getFormat_list_price().length());
                        } else if (show_price_type == 2) {
                            oldPriceTv.setText(specEntity.getFormat_market_price());
                        }

                        // A non-empty snap-up label is prepended in pink followed by a slash, so
                        // label "秒" and name "Tea" render as a pink "秒/" then "Tea".
                        if (!TextUtils.isEmpty(specEntity.getGoods_name())) {
                            String snapUpLable = specEntity.getSnap_up_label(); //是否秒
                            String titlePrefix = snapUpLable;
                            if (!TextUtils.isEmpty(snapUpLable)) {
                                titlePrefix = "<font color='#FF7198'>" + snapUpLable + "/</font>";
                            }
                            descTv.setText(Html.fromHtml(titlePrefix + specEntity.getGoods_name()));
                        }

                        // Postage text uses the spec's warehouse values, e.g. postage 10 and
                        // threshold 99 give "邮费10元  |  满99元包邮".
                        if (specEntity.getPostage() != null) {
                            shipAddressTv.setText(specEntity.getPostage().getShippingFrom());
                            postageTv.setText("邮费" + specEntity.getPostage().getEntrepot_postage() + "元  |  满" + specEntity.getPostage().getShipping_free_price() + "元包邮");
                        }
                        //判断活动时间是否大于0
                        GroupInfoEntity groupInfo = specEntity.getGroupInfo();
                        // time is only reset when the spec reports remaining seconds (flag 1);
                        // otherwise its current value decides whether a countdown starts. A chip
                        // click posts this event and then calls updateActivityCountDown for the
                        // same spec, and that call's countDown cancels the worker started here.
                        if (groupInfo != null) {
                            if (groupInfo.getIs_surplus_seconds() == 1) {
                                time = groupInfo.getGroup_surplus_seconds();
                            }
                            if (time > 0) {
                                xianshi_id = groupInfo.getXianshi_id();
                                group_title = groupInfo.getGroup_title();
                                activityTv.setVisibility(View.VISIBLE);
                                countDown(activityTv, groupInfo.getGroup_time_title());
                            } else {
                                activityTv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }


        // Removing the event keeps it from being redelivered as a sticky event after it has been
        // applied.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Wires views and click listeners only; all text and images are filled later by reflashView
     * once the response arrives.
     */
    private void initView() {
        toolbarLayout = findViewById(R.id.toolbar);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);

        final TextView pdescTv = findViewById(R.id.tv_product_desc);
        pdescTv.setVisibility(View.GONE);

        // mutate gives this view its own drawable state, so changing alpha does not alter other
        // views sharing the same background drawable; the toolbar starts fully transparent.
        toolbarLayout.getBackground().mutate().setAlpha(0);

        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onTouchDown() {


            }

            @Override
            public void onScrollchanged(int l, int t, int oldl, int oldt) {
                // Below 190 px the alpha is a third of the offset, e.g. scroll 150 gives alpha 50;
                // from 190 px on it is fixed at 229 and the short description is shown in the
                // toolbar.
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
        });
        RelativeLayout vpLayout = findViewById(R.id.layout_header_vp);
        generalVpLayout = findViewById(R.id.generalVpLayout);

        // The dot container sits inside the banner header and is refilled by
        // setProductTopViewPager.
        mtopVGroup = (LinearLayout) vpLayout.findViewById(R.id.viewGroup);

        activityTv = findViewById(R.id.tv_activity);
        activityTv.setOnClickListener(this);
        titleTv = findViewById(R.id.tv_title);
        descTv = findViewById(R.id.tv_desc);
        priceTv = findViewById(R.id.tv_price);
        oldPriceTv = findViewById(R.id.tv_old_price);
        officialPriceTv = findViewById(R.id.tv_official_price);
        officialPriceTv.setVisibility(View.GONE);
        shipAddressTv = findViewById(R.id.tv_ship_address);
        postageTv = findViewById(R.id.tv_postage);
        taxesDuesTv = findViewById(R.id.tv_taxes_dues);
        taxesDuesTv.setOnClickListener(this);
        specificationsChoiceFlowlayout = findViewById(R.id.flowlayout_product_features);
        brandFlowLayout = findViewById(R.id.flowlayout_brand);
        sellingGoodsTv = findViewById(R.id.tv_selling_goods);
        brandTv = findViewById(R.id.tv_brand);
        enterBrandLayout = findViewById(R.id.layout_enter_brand);
        enterBrandTv = findViewById(R.id.tv_enter_brand);
        enterBrandLayout.setOnClickListener(this);
        myListView = findViewById(R.id.listview);
        heyifanImg = findViewById(R.id.iv_productdetails_heyifan);
        heyifanImg.setOnClickListener(this);

        shoppingCartImg = findViewById(R.id.img_shopping_cart);

        LinearLayout collLayout;
        collLayout = findViewById(R.id.layout_coll);
        collLayout.setOnClickListener(this);
        collImg = findViewById(R.id.img_coll);

        LinearLayout shoppingCartLayout;
        shoppingCartLayout = findViewById(R.id.layout_shopping_cart);
        shoppingCartLayout.setOnClickListener(this);

        addShoppingCartTv = findViewById(R.id.btn_add_shopping_cart);
        addShoppingCartTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A single fast-click guard covers every button this listener handles, dropping repeated
        // taps within the interval ClickUtils uses.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opens a web page using the hyf_link_url read from the response level, not the
            // product level.
            case R.id.iv_productdetails_heyifan: //wap版的链接
                if (productInfoData != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("weburl", productInfoData.getHyf_link_url());
                    startActivity(intent);
                }
                break;
            case R.id.layout_enter_brand: //点击进入品牌馆

                if (productInfoData != null) {
                    if (productInfoData.getProductInfo() != null && productInfoData.getProductInfo().getProductBrandDetail() != null) {
                        Intent intent = new Intent(this, BrandProductActivity.class);
                        intent.putExtra("brand_id", productInfoData.getProductInfo().getProductBrandDetail().getBrand_id());
                        intent.putExtra("brand_name", productInfoData.getProductInfo().getProductBrandDetail().getBrand_title());
                        startActivity(intent);
                    }
                }

                break;
            // The share board config is built once and reused. Sharing needs a non-empty share
            // URL; missing title, thumbnail or description fall back to empty strings, and an
            // empty URL gives an error toast instead.
            case R.id.img_share: //分享功能
                if (shareBoardConfig == null) {
                    shareBoardConfig = new ShareBoardConfig();
                    shareBoardConfig.setIndicatorVisibility(false);
                }

                if (productInfoData != null) {
                    ProductInfo productInfo = productInfoData.getProductInfo();
                    if (productInfo != null) {
                        String share_goods_url = productInfo.getShare_goods_url(); //该字段为跳转链接
                        String share_goods_name = productInfo.getShare_goods_name(); //该字段是分享标题
                        String share_goods_image_url = productInfo.getShare_goods_image_url(); //该字段为分享图片imageUrl
                        String share_description = productInfo.getShare_description(); //分享描述
                        if (!TextUtils.isEmpty(share_goods_url)) {
                            UMWeb web = new UMWeb(share_goods_url); //跳转链接
                            web.setTitle(TextUtils.isEmpty(share_goods_name) ? "" : share_goods_name);//标题
                            web.setThumb(new UMImage(ProductInfoActivityTwo.this, TextUtils.isEmpty(share_goods_image_url) ? "" : share_goods_image_url));  //缩略图
                            web.setDescription(TextUtils.isEmpty(share_description) ? "" : share_description);//描述

                            new ShareAction(ProductInfoActivityTwo.this).withMedia(web)
                                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener)
                                    .open(shareBoardConfig);
                        } else {
                            ToastUtil.shortToast(this, "分享出错");
                        }
                    }
                }
                break;
            // collectionGoods sends goods_commonid, which is filled only after reflashView has
            // run.
            case R.id.layout_coll: //收藏
                collectionGoods();
                break;
            // Opens IndexActivity on tab index 2 and sets RESULT_OK for the caller, but this page
            // is left open.
            case R.id.layout_shopping_cart: //购物车
                Intent newIntent = new Intent(this, IndexActivity.class);
                newIntent.putExtra("index", 2);
                newIntent.putExtra("isNewIndex", 1);
                startActivity(newIntent);
                setResult(RESULT_OK);
                break;
            // A new popup is built on each tap with the current goods_id, which may have been
            // switched to a chosen spec; onStop dismisses the one referenced here.
            case R.id.btn_add_shopping_cart: //加入购物车
                addShoppingCartPopuWindow = new AddShoppingCartPopuWindow(this, goods_id);
                break;
            case R.id.tv_activity: //限时
                Intent intent1 = new Intent(this, FlashSaleProjectActivity.class);
                intent1.putExtra("group_id", xianshi_id);
                intent1.putExtra("title", group_title);
                startActivity(intent1);
                break;
            // Shows the product-level formatted tax rate in a centred toast.
            case R.id.tv_taxes_dues: //税费说明
                if (productInfoData != null) {
                    if (productInfoData.getProductInfo() != null) {
                        ToastUtil.diyToast(this, "税率约" + productInfoData.getProductInfo().getFormat_tax() + "，实际税费以订单结算时为准", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    //友盟回调函数
    private UMShareListener umShareListener = new UMShareListener() {
        // A successful share also requests the share reward through shareGoodsGetPoints.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(ProductInfoActivityTwo.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            //分享成功应调用接口加金币
            shareGoodsGetPoints();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ProductInfoActivityTwo.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                ToastUtil.shortToast(ProductInfoActivityTwo.this, t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ProductInfoActivityTwo.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };


    /**
     * 设置listview adapter
     *
     * @param list listview数据
     */

    private void setPLvAdapter(ArrayList<ProductDetailInfo> list) {
        // The adapter is created on the first call; later calls hand the new list to reflashData
        // so the ListView keeps the same adapter.
        if (adapter == null) {
            adapter = new PLvAdapter(this, list);
            myListView.setAdapter(adapter);
        } else {
            adapter.reflashData(list);
        }
    }

    /**
     * 设置数量角标视图
     *
     * @param num 角标数字
     */
    private void setBadgeView(int num) {
        // The badge is created once and pinned to the top end of the cart icon; later calls only
        // update its text and visibility.
        if (badgeView == null) {
            badgeView = new BadgeView(this);
            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            badgeView.setTextSize(10);
            badgeView.setMaxLines(1);
            badgeView.setBadgeMargin(13, 0, 0, 0);
            badgeView.setHideOnNull(true);
            badgeView.setBackground(10, Color.parseColor("#FF7198"));
            badgeView.setTargetView(shoppingCartImg);
        }
        // Zero or negative counts hide the badge; 1 to 9 are shown as digits and 10 or more as
        // "...", e.g. 12 shows "...".
        if (num <= 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            if (num >= 10) {
                badgeView.setText("...");
            } else {
                badgeView.setText(num + "");
            }
            badgeView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 商品顶部轮播
     *
     * @param data 数据列表
     */
    private void setProductTopViewPager(ArrayList<String> data) {
        // A null or empty list returns early and leaves the banner as it was.
        if (data == null || data.size() <= 0) {
            return;
        }

        generalVpLayout.setVisibility(View.VISIBLE);
        if (mImageViews == null) {
            mImageViews = new ImageView[data.size()];
        }


        // Dots are rebuilt on each call; the first dot starts focused to match the pager's first
        // page.
        mtopVGroup.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 20, 0);
            lp.gravity = Gravity.CENTER_VERTICAL;
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(lp);
            mImageViews[i] = imageView;

            if (i == 0) {
                mImageViews[i].setBackgroundResource(R.mipmap.icon_focusdot);
            } else {
                mImageViews[i].setBackgroundResource(R.mipmap.icon_defaultdot);
            }
            mtopVGroup.addView(mImageViews[i]);
        }

        //图片轮播
        generalVpLayout.init(new HolderCreator<ProductInfoActivityTwo.ImageViewHolder>() {
            // The library's own indicator is hidden because the dots above are used instead; pages
            // rotate every 5000 ms.
            @Override
            public ImageViewHolder createHolder() {
                return new ImageViewHolder();
            }
        }, data).setDuration(5000).setPointViewVisible(false).start();

        // Marks the dot at the selected position as focused and every other dot as default.
        generalVpLayout.setOnViewPagerChangeListener(new GeneralVpLayout.OnViewPagerChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mImageViews.length; i++) {
                    mImageViews[position].setBackgroundResource(R.mipmap.icon_focusdot);
                    if (position != i) {
                        mImageViews[i].setBackgroundResource(R.mipmap.icon_defaultdot);
                    }
                }
            }
        });
    }

    /**
     * Each holder owns one ImageView created in createView; UpdateUI hides it for an empty URL and
     * otherwise loads the image with Picasso.
     */
    private class ImageViewHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(ProductInfoActivityTwo.this);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {

            if (TextUtils.isEmpty(data)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                PicassoUtil.getPicasso().load(data).into(imageView);
            }
        }
    }

    /**
     * 更新活动时间
     *
     * @param groupInfo 活动信息
     */
    private void updateActivityCountDown(GroupInfoEntity groupInfo) {
        // Clears the text first so an old countdown text does not flash before the new worker
        // writes. With flag 1 the remaining time is the server's seconds minus timeCount, e.g.
        // 3600 with timeCount 2 gives 3598; without the flag time keeps its current value.
        activityTv.setText(""); //先清空
        if (groupInfo != null) {

            if (groupInfo.getIs_surplus_seconds() == 1) {
                long surplus_seconds = groupInfo.getGroup_surplus_seconds();
                time = surplus_seconds - timeCount;
            }

            if (time > 0) {
                isContinue = true;
                xianshi_id = groupInfo.getXianshi_id();
                group_title = groupInfo.getGroup_title();

                activityTv.setVisibility(View.VISIBLE);
                countDown(activityTv, groupInfo.getGroup_time_title());
            } else {
                isContinue = false;
                activityTv.setVisibility(View.GONE);
            }
        } else {
            // Without group info the countdown is stopped and time reset to 0, so a later spec
            // without remaining seconds does not reuse an old value.
            isContinue = false;
            time = 0;
            activityTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置没有库存商品的控件状态
     *
     * @param tv            控件
     * @param specification 商品
     */
    private void setNoStorageTv(TextView tv, Specification specification) {
        // Expects the spec map to hold an entry for the chip's id. Stock of zero or less disables
        // the chip and greys it; otherwise it is only re-enabled and keeps whatever colours the
        // caller set.
        if (productInfoData != null) {
            if (productInfoData.getProductInfo() != null) {
                if (productInfoData.getProductInfo().getSpec() != null) {

                    SpecEntity specEntity = productInfoData.getProductInfo().getSpec().get(specification.getId() + "");
                    int storage = specEntity.getStorage();
                    if (storage <= 0) {
                        tv.setEnabled(false);
                        tv.setBackgroundResource(R.drawable.bg_gray_circular4);
                        tv.setTextColor(Color.parseColor("#999999"));
                    } else {
                        tv.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * 设置商品规格选择和宝贝货号数据
     *
     * @param data 商品属性数据集合
     */
    private void setSpecificationsChoiceFlowlayoutData(final ArrayList<Specification> data) {
        // An empty or null list hides the chip row and leaves existing chips untouched.
        if (data == null || data.size() <= 0) {
            specificationsChoiceFlowlayout.setVisibility(View.GONE);
            return;
        }

        LayoutInflater mInflater = LayoutInflater.from(ProductInfoActivityTwo.this);
        specificationsChoiceFlowlayout.removeAllViews(); //先清空
        for (final Specification data_bean : data) {
            // Inflating with the parent but without attaching gives the chip the FlowLayout's
            // layout params; it is added after its state is set.
            final TextView tv = (TextView) mInflater.inflate(
                    R.layout.tag_gray_circular_textview_productinfo, specificationsChoiceFlowlayout, false);
            tv.setTag(data_bean.getId());
            tv.setText(data_bean.getText());
            //根据库存设置控件状态
            setNoStorageTv(tv, data_bean);

            // The click reads the chip id back from the tag. The matching chip turns red, posts a
            // SpecChangeEvent and restarts the countdown for that spec; every other chip is reset
            // to grey and its stock state reapplied, so out-of-stock chips get the disabled look
            // again.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    int id = (int) view.getTag();

                    for (int i = 0; i < data.size(); i++) {
                        Specification specification = data.get(i);
                        if (specification.getId() == id) {
                            tv.setBackgroundResource(R.drawable.bg_red_circular3);
                            tv.setTextColor(getResources().getColor(R.color.colorTitle));

                            EventBus.getDefault().post(new SpecChangeEvent(id));


                            if (productInfoData != null) {
                                if (productInfoData.getProductInfo() != null && productInfoData.getProductInfo().getSpec() != null) {
                                    SpecEntity specEntity = productInfoData.getProductInfo().getSpec().get(specification.getId() + "");
                                    if (specEntity != null) {
                                        GroupInfoEntity groupInfo = specEntity.getGroupInfo();
                                        updateActivityCountDown(groupInfo);
                                    }
                                }
                            }
                        } else {
                            TextView tag_textview = (TextView) specificationsChoiceFlowlayout.findViewWithTag(specification.getId());
                            if (tag_textview != null) {
                                tag_textview.setBackgroundResource(R.drawable.bg_gray_circular5);
                                tag_textview.setTextColor(getResources().getColor(R.color.colorSomber));
                            }
                            //根据当前商品此属性是否有库存
                            setNoStorageTv(tag_textview, specification);
                        }
                    }
                }
            });

            // The chip whose id string equals goods_id starts selected, e.g. goods_id "205"
            // highlights the chip with id 205.
            if (!TextUtils.isEmpty(goods_id)) {
                if (goods_id.equals(data_bean.getId() + "")) {
                    tv.setBackgroundResource(R.drawable.bg_red_circular3);
                    tv.setTextColor(getResources().getColor(R.color.colorTitle));
                }
            }
            specificationsChoiceFlowlayout.addView(tv);
        }

        specificationsChoiceFlowlayout.setVisibility(View.VISIBLE);
    }


    /**
     * 品牌列表
     *
     * @param data 数据
     */
    private void setBrandFlowLayoutData(final ArrayList<Brand> data) {
        // An empty or null list hides the brand row and returns without clearing it.
        if (data == null || data.size() <= 0) {
            brandFlowLayout.setVisibility(View.GONE);
            return;
        }

        LayoutInflater mInflater = LayoutInflater.from(ProductInfoActivityTwo.this);
        brandFlowLayout.removeAllViews(); //先清空
        for (final Brand value : data) {
            ImageView iv = (ImageView) mInflater.inflate(R.layout.tag_image_pbrand, brandFlowLayout, false);
            // Each brand logo opens BrandProductActivity with that brand's id and name.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent(ProductInfoActivityTwo.this, BrandProductActivity.class);
                    intent.putExtra("brand_id", value.getBrand_id());
                    intent.putExtra("brand_name", value.getBrand_name());
                    startActivity(intent);
                }
            });
            String imageUrl = value.getBrand_image();
            // Logos without an image URL are still added, just left without an image.
            if (!TextUtils.isEmpty(imageUrl)) {
                PicassoUtil.getPicasso().load(imageUrl).noFade().fit().into(iv);
            }

            brandFlowLayout.addView(iv);
        }

        brandFlowLayout.setVisibility(View.VISIBLE);
    }

    //加载对话框
    private void showDialog() {
        // One dialog is reused across requests; every handler message closes it.
        if (mProDialog == null) {
            mProDialog = new ProDialog(this);
        }
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();
    }

    //关闭对话框
    private void closeDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    //根据商品id获取信息
    private void getProductInfoById() {
        // Without a connection only a toast is shown and no request starts. Each call builds a new
        // subscriber and stores it so onStop can unsubscribe it, and adds it to the composite that
        // onDestroy unsubscribes.
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            getProductInfoByIdSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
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
                    // An empty body sends no message 2; the dialog is then closed by the code 100
                    // that onCompleted posts.
                    if (!TextUtils.isEmpty(s)) {
                        productInfoData = jSONAnalysisProductInfoData(s);
                        myHandler.sendEmptyMessage(2);
                    }
                }
            };

            HttpMethods.getInstance().getProductInfoById(getProductInfoByIdSubscriber, goods_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getProductInfoByIdSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }

    }

    /**
     * 解析json
     *
     * @param jsonString 接口返回的数据
     * @return 解析后的商品详情数据
     */
    private ProductInfoData jSONAnalysisProductInfoData(String jsonString) {
        // Always returns a new object. On a non-success status it posts code 1 and returns it
        // empty, and onNext still posts code 2, so reflashView runs with no product info. Missing
        // keys take the opt defaults: empty string, 0, false, and NaN for optDouble.
        ProductInfoData data = new ProductInfoData();
        try {
            // Only this constructor and the getString calls in the labelArray loops can throw
            // JSONException here; every other read uses the non-throwing opt methods.
            JSONObject obj = new JSONObject(jsonString);
            String status = obj.optString("status");
            if ("success".equals(status)) {

                JSONObject repsoneContent = obj.optJSONObject("repsoneContent");
                if (repsoneContent != null) {
                    JSONObject productInfo = repsoneContent.optJSONObject("productInfo");
                    if (productInfo != null) {

                        ProductInfo productInfoModel = new ProductInfo();
                        //Brand分析
                        JSONArray product_brand_infos = productInfo.optJSONArray("product_brand_infos");
                        // Brand entries that are not JSON objects are skipped; a missing array
                        // leaves the brand list unset, so reflashView hides the brand row.
                        if (product_brand_infos != null) {
                            ArrayList<Brand> brandList = new ArrayList<>();
                            for (int i = 0; i < product_brand_infos.length(); i++) {
                                JSONObject brand_obj = product_brand_infos.optJSONObject(i);
                                if (brand_obj != null) {
                                    Brand brandModel = new Brand();
                                    brandModel.setBrand_id(brand_obj.optString("brand_id"));
                                    brandModel.setBrand_image(brand_obj.optString("brand_image"));
                                    brandModel.setBrand_url(brand_obj.optString("brand_url"));
                                    brandModel.setBrand_name(brand_obj.optString("brand_name"));
                                    brandList.add(brandModel);
                                }
                            }
                            productInfoModel.setProduct_brand_infos(brandList);
                        }
                        //品牌相关
                        JSONObject productBrandDetail = productInfo.optJSONObject("productBrandDetail");
                        if (productBrandDetail != null) {
                            ProductBrandDetail productBrandDetailModel = new ProductBrandDetail();
                            productBrandDetailModel.setBrand_name(productBrandDetail.optString("brand_name"));
                            productBrandDetailModel.setBrand_product_num(productBrandDetail.optString("brand_product_num"));
                            productBrandDetailModel.setBrand_id(productBrandDetail.optString("brand_id"));
                            productBrandDetailModel.setBrand_title(productBrandDetail.optString("brand_title"));
                            productInfoModel.setProductBrandDetail(productBrandDetailModel);
                        }


                        JSONArray productDetailInfoArray = productInfo.optJSONArray("productDetailInfo");
                        if (productDetailInfoArray != null) {
                            ArrayList<ProductDetailInfo> productDetailInfoList = new ArrayList<>();
                            for (int i = 0; i < productDetailInfoArray.length(); i++) {
                                JSONObject productDetailInfo = productDetailInfoArray.optJSONObject(i);
                                if (productDetailInfo != null) {
                                    ProductDetailInfo productDetailInfoModel = new ProductDetailInfo();
                                    productDetailInfoModel.setAttribute_title(productDetailInfo.optString("attribute_title"));
                                    productDetailInfoModel.setAttribute_value(productDetailInfo.optString("attribute_value"));
                                    productDetailInfoList.add(productDetailInfoModel);
                                }
                            }
                            productInfoModel.setProductDetailInfo(productDetailInfoList);
                        }

                        // optString turns a null element into an empty string, which
                        // ImageViewHolder then hides.
                        JSONArray product_main_imagesArray = productInfo.optJSONArray("product_main_images");
                        if (product_main_imagesArray != null) {
                            ArrayList<String> stringArrayList = new ArrayList<>();
                            for (int i = 0; i < product_main_imagesArray.length(); i++) {
                                stringArrayList.add(product_main_imagesArray.optString(i));
                            }

                            productInfoModel.setProduct_main_images(stringArrayList);
                        }

                        productInfoModel.setFormat_final_price(productInfo.optString("format_final_price"));
                        productInfoModel.setFormat_list_price(productInfo.optString("format_list_price"));
                        productInfoModel.setFormat_market_price(productInfo.optString("format_market_price"));
                        productInfoModel.setList_price(productInfo.optString("list_price"));
                        productInfoModel.setShow_price_type(productInfo.optInt("show_price_type"));
                        productInfoModel.setFinal_price(productInfo.optString("final_price"));
                        productInfoModel.setIs_eqals(productInfo.optBoolean("is_eqals"));
                        productInfoModel.setGoods_name(productInfo.optString("goods_name"));
                        productInfoModel.setGoods_slogan(productInfo.optString("goods_slogan"));
                        productInfoModel.setShare_goods_name(productInfo.optString("share_goods_name"));
                        productInfoModel.setShare_goods_image_url(productInfo.optString("share_goods_image_url"));
                        productInfoModel.setShare_keywords(productInfo.optString("share_keywords"));
                        productInfoModel.setShare_goods_url(productInfo.optString("share_goods_url"));
                        productInfoModel.setShare_description(productInfo.optString("share_description"));
                        productInfoModel.setGoods_tallage(productInfo.optString("goods_tallage"));
                        productInfoModel.setGoods_jingle(productInfo.optString("goods_jingle"));
                        productInfoModel.setSale_num(productInfo.optString("sale_num"));
                        productInfoModel.setProduct_id(productInfo.optString("product_id"));
                        productInfoModel.setStorage(productInfo.optString("storage"));
                        productInfoModel.setSnap_up_label(productInfo.optString("snap_up_label"));
                        // This reads promotion_type; the value read from format_promotion_type
                        // further down is set through the same setter and replaces it.
                        productInfoModel.setFormat_promotion_type(productInfo.optString("promotion_type"));
                        JSONObject goods_common_id_and_product_id_array = productInfo.optJSONObject("goods_common_id_and_product_id_array");
                        if (goods_common_id_and_product_id_array != null) {
                            // Keys keep the order they are read in, mapping each key to its list
                            // of string values; keys whose value is not an array are skipped.
                            LinkedHashMap goods_common_id_and_product_id_array_list = new LinkedHashMap<>();
                            Iterator<String> keys = goods_common_id_and_product_id_array.keys();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                JSONArray jsonArray = goods_common_id_and_product_id_array.optJSONArray(next);
                                if (jsonArray != null) {
                                    ArrayList<String> mList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        mList.add(jsonArray.optString(i));
                                    }
                                    goods_common_id_and_product_id_array_list.put(next, mList);
                                }
                            }

                            productInfoModel.setGoods_common_id_and_product_id_array(goods_common_id_and_product_id_array_list);
                        }

                        productInfoModel.setTax(productInfo.optDouble("tax"));
                        productInfoModel.setFormat_tax(productInfo.optString("format_tax"));
                        productInfoModel.setFormat_promotion_type(productInfo.optString("format_promotion_type"));
                        productInfoModel.setGoods_state(productInfo.optString("goods_state"));
                        productInfoModel.setSend_type(productInfo.optString("send_type"));
                        productInfoModel.setSupport(productInfo.optString("support"));


                        // Each sku becomes one chip; its int id is what chip clicks use as the
                        // spec map key.
                        JSONArray product_sku_info = productInfo.optJSONArray("product_sku_info");
                        if (product_sku_info != null) {
                            ArrayList<Specification> specificationsList = new ArrayList<>();
                            for (int i = 0; i < product_sku_info.length(); i++) {
                                JSONObject skuJsonObject = product_sku_info.optJSONObject(i);
                                if (skuJsonObject != null) {
                                    Specification specificationModel = new Specification();
                                    specificationModel.setId(skuJsonObject.optInt("id"));
                                    specificationModel.setText(skuJsonObject.optString("text"));
                                    specificationModel.setGoods_image_url_60x60(skuJsonObject.optString("goods_image_url_60x60"));
                                    specificationsList.add(specificationModel);
                                }
                            }

                            productInfoModel.setProduct_sku_info(specificationsList);
                        }

                        JSONArray app_body_array = productInfo.optJSONArray("app_body_array");
                        if (app_body_array != null) {
                            ArrayList<String> appBodyList = new ArrayList<>();
                            for (int i = 0; i < app_body_array.length(); i++) {
                                appBodyList.add(app_body_array.optString(i));
                            }
                            productInfoModel.setApp_body_array(appBodyList);
                        }

                        JSONArray product_real_images = productInfo.optJSONArray("product_real_images");
                        if (product_real_images != null) {
                            ArrayList<String> productRealImagesArray = new ArrayList<>();
                            for (int i = 0; i < product_real_images.length(); i++) {
                                productRealImagesArray.add(product_real_images.optString(i));
                            }
                            productInfoModel.setProduct_real_images(productRealImagesArray);
                        }

                        // The evaluation summary is attached only when it has a content object;
                        // without one the summary fields read here are dropped.
                        JSONObject goods_evaluate = productInfo.optJSONObject("goods_evaluate");
                        if (goods_evaluate != null) {
                            GoodsEvaluate goodsEvaluateModel = new GoodsEvaluate();
                            goodsEvaluateModel.setNormal_percent(goods_evaluate.optString("normal_percent"));
                            goodsEvaluateModel.setBad_percent(goods_evaluate.optString("bad_percent"));
                            goodsEvaluateModel.setStar_average(goods_evaluate.optInt("star_average"));

                            JSONObject content = goods_evaluate.optJSONObject("content");

                            if (content != null) {

                                LinkedHashMap<String, Geval> mContentMap = new LinkedHashMap<>();

                                Iterator<String> keys = content.keys();
                                while (keys.hasNext()) {
                                    String next = keys.next();
                                    JSONObject jsonObject = content.optJSONObject(next);
                                    if (jsonObject != null) {
                                        //Gevals实体
                                        Geval gevalsModel = new Geval();
                                        gevalsModel.setGeval_id(jsonObject.optString("geval_id"));
                                        gevalsModel.setGeval_goodsid(jsonObject.optString("geval_goodsid"));
                                        gevalsModel.setGeval_content(jsonObject.optString("geval_content"));
                                        gevalsModel.setGeval_scores(jsonObject.optString("geval_scores"));

                                        JSONArray gevalImage = jsonObject.optJSONArray("geval_image");
                                        if (gevalImage != null) {
                                            ArrayList<String> productRealImagesArray = new ArrayList<>();
                                            for (int i = 0; i < gevalImage.length(); i++) {
                                                productRealImagesArray.add(gevalImage.optString(i));
                                            }

                                            gevalsModel.setGeval_image(productRealImagesArray);
                                        }

                                        gevalsModel.setGeval_content_next(jsonObject.optString("geval_content_next"));
                                        gevalsModel.setGeval_addtime(jsonObject.optString("geval_addtime"));
                                        gevalsModel.setGeval_frommemberid(jsonObject.optString("geval_frommemberid"));
                                        gevalsModel.setGeval_frommembername(jsonObject.optString("geval_frommembername"));

                                        gevalsModel.setCreateTime(jsonObject.optString("createTime"));
                                        gevalsModel.setUserAvatarUrl(jsonObject.optString("userAvatarUrl"));
                                        gevalsModel.setGeval_explain(jsonObject.optString("geval_explain"));
                                        gevalsModel.setFormat_reviews(jsonObject.optString("format_reviews"));
                                        mContentMap.put(next, gevalsModel);
                                    }
                                    // The same map instance is set on every pass, so after the
                                    // loop the model holds all parsed evaluations.
                                    goodsEvaluateModel.setContent(mContentMap);

                                }

                                productInfoModel.setGoods_evaluate(goodsEvaluateModel);
                            }
                        }

                        productInfoModel.setIs_free(productInfo.optString("is_free"));
                        productInfoModel.setBrand_id(productInfo.optString("brand_id"));
                        productInfoModel.setLabel_type(productInfo.optString("label_type"));
                        productInfoModel.setPromotion_label(productInfo.optString("promotion_label"));


                        // Spec entries are stored under their JSON keys; lookups elsewhere use the
                        // sku id as a string, so entries are only found when the server keys them
                        // by sku id.
                        JSONObject spec = productInfo.optJSONObject("spec");
                        if (spec != null) {
                            Iterator<String> keys_spec = spec.keys();

                            // A LinkedHashMap keeps the specs in the order they were read.
                            Map<String, SpecEntity> specificationsArray = new LinkedHashMap<>();
                            while (keys_spec.hasNext()) {
                                String next = keys_spec.next();
                                JSONObject s_spec_jsonObject = spec.optJSONObject(next);
                                if (s_spec_jsonObject != null) {
                                    SpecEntity specEntity = new SpecEntity();
                                    specEntity.setSign(s_spec_jsonObject.optString("sign"));
                                    specEntity.setUrl(s_spec_jsonObject.optString("url"));

                                    JSONObject goods_spec = s_spec_jsonObject.optJSONObject("goods_spec");
                                    if (goods_spec != null) {
                                        Map<String, String> spec_goods_spec_map = new HashMap<>();
                                        Iterator<String> keys_goods_spec = goods_spec.keys();
                                        while (keys_goods_spec.hasNext()) {
                                            String next_goods_spec = keys_goods_spec.next();
                                            spec_goods_spec_map.put(next_goods_spec, goods_spec.optString(next_goods_spec));
                                        }
                                        specEntity.setGoods_spec(spec_goods_spec_map);
                                    }
                                    specEntity.setGoods_id(s_spec_jsonObject.optString("goods_id"));
                                    specEntity.setStorage(s_spec_jsonObject.optInt("storage"));
                                    specEntity.setList_price(s_spec_jsonObject.optString("list_price"));
                                    specEntity.setMarket_price(s_spec_jsonObject.optString("market_price"));
                                    specEntity.setFinal_price(s_spec_jsonObject.optString("final_price"));
                                    specEntity.setShow_price_type(s_spec_jsonObject.optInt("show_price_type"));
                                    specEntity.setPromotion_type(s_spec_jsonObject.optString("promotion_type"));
                                    specEntity.setFormat_market_price(s_spec_jsonObject.optString("format_market_price"));
                                    specEntity.setFormat_list_price(s_spec_jsonObject.optString("format_list_price"));
                                    specEntity.setFormat_final_price(s_spec_jsonObject.optString("format_final_price"));
                                    specEntity.setIs_free(s_spec_jsonObject.optBoolean("is_free"));
                                    specEntity.setTax(s_spec_jsonObject.optDouble("tax"));
                                    specEntity.setStorage_alarm(s_spec_jsonObject.optString("storage_alarm"));

                                    JSONArray labelArray = s_spec_jsonObject.optJSONArray("labelArray");
                                    if (labelArray != null) {
                                        ArrayList<String> specLabelArray = new ArrayList<>();
                                        for (int k = 0; k < labelArray.length(); k++) {
                                            // getString throws on a missing element, which sends
                                            // the whole parse to the JSONException branch.
                                            specLabelArray.add(labelArray.getString(k));
                                        }
                                        specEntity.setLabelArray(specLabelArray);
                                    }

                                    specEntity.setLabel_str(s_spec_jsonObject.optString("label_str"));
                                    specEntity.setStorage_label(s_spec_jsonObject.optString("storage_label"));

                                    specEntity.setXianshi_id(s_spec_jsonObject.optString("xianshi_id"));
                                    specEntity.setGroup_title(s_spec_jsonObject.optString("group_title"));
                                    specEntity.setLower_limit(s_spec_jsonObject.optInt("lower_limit"));
                                    specEntity.setHigher_limit(s_spec_jsonObject.optInt("higher_limit"));

                                    specEntity.setSnap_up_label(s_spec_jsonObject.optString("snap_up_label"));
                                    specEntity.setLabel_type(s_spec_jsonObject.optString("label_type"));
                                    specEntity.setPromotion_label(s_spec_jsonObject.optString("promotion_label"));
                                    specEntity.setGoods_name(s_spec_jsonObject.optString("goods_name"));
                                    specEntity.setEnd_time(s_spec_jsonObject.optString("end_time"));


                                    // Each spec may carry its own group info and postage, which
                                    // executeSpecChangeEvent shows when that spec is chosen.
                                    JSONObject group_info = s_spec_jsonObject.optJSONObject("group_info");
                                    if (group_info != null) {
                                        GroupInfoEntity groupInfoEntity = new GroupInfoEntity();
                                        groupInfoEntity.setGroup_type_str(group_info.optString("group_type_str"));
                                        groupInfoEntity.setGroup_time_title(group_info.optString("group_time_title"));
                                        groupInfoEntity.setGroup_left_time(group_info.optString("group_left_time"));
                                        groupInfoEntity.setXianshi_id(group_info.optString("xianshi_id"));
                                        groupInfoEntity.setGroup_title(group_info.optString("group_title"));
                                        groupInfoEntity.setGroup_surplus_seconds(group_info.optLong("group_surplus_seconds"));
                                        groupInfoEntity.setIs_surplus_seconds(group_info.optInt("is_surplus_seconds"));
                                        specEntity.setGroupInfo(groupInfoEntity);
                                    }

                                    JSONObject postage = s_spec_jsonObject.optJSONObject("postage");
                                    if (postage != null) {
                                        PostageEntity postageEntity = new PostageEntity();
                                        postageEntity.setEntrepot_id(postage.optString("entrepot_id"));
                                        postageEntity.setEntrepot_name(postage.optString("entrepot_name"));
                                        postageEntity.setEntrepot_postage(postage.optString("entrepot_postage"));
                                        postageEntity.setShipping_free_price(postage.optString("shipping_free_price"));
                                        postageEntity.setState(postage.optString("state"));
                                        postageEntity.setShippingFrom(postage.optString("shippingFrom"));
                                        specEntity.setPostage(postageEntity);
                                    }


                                    specificationsArray.put(next, specEntity);
                                }
                            }
                            productInfoModel.setSpec(specificationsArray);
                        }

                        JSONArray labelArray = productInfo.optJSONArray("labelArray");
                        if (labelArray != null) {
                            ArrayList<String> productLabelArray = new ArrayList<>();
                            for (int i = 0; i < labelArray.length(); i++) {
                                productLabelArray.add(labelArray.getString(i));
                            }
                            productInfoModel.setLabelArray(productLabelArray);
                        }

                        productInfoModel.setHyf_link_url(productInfo.optString("hyf_link_url"));

                        // Product info is attached only after every part of it has been read, so
                        // an exception in between leaves it unset.
                        data.setProductInfo(productInfoModel);
                    }


                    // A missing count gives 0, which hides the cart badge.
                    int cartProductNum = repsoneContent.optInt("cartProductNum");
                    data.setCartProductNum(cartProductNum);


                    JSONArray viewedProducts = repsoneContent.optJSONArray("viewedProducts");
                    if (viewedProducts != null) {

                        ArrayList<ViewedProduct> viewedProductsArrayList = new ArrayList<>();
                        for (int i = 0; i < viewedProducts.length(); i++) {
                            JSONObject viewedProductsobj = viewedProducts.optJSONObject(i);
                            if (viewedProductsobj != null) {
                                ViewedProduct viewedProduct = new ViewedProduct();
                                viewedProduct.setProduct_id(viewedProductsobj.optInt("product_id"));
                                viewedProduct.setProduct_name(viewedProductsobj.optString("product_name"));
                                viewedProduct.setProduct_image(viewedProductsobj.optString("product_image"));
                                viewedProduct.setFormat_final_price(viewedProductsobj.optString("format_final_price"));
                                viewedProduct.setProducts_url(viewedProductsobj.optString("products_url"));
                                viewedProductsArrayList.add(viewedProduct);
                            }
                        }
                        data.setViewedProducts(viewedProductsArrayList);
                    }

                    data.setFavoritesInfo(repsoneContent.optBoolean("favoritesInfo"));
                    //attrArray
                    JSONObject attrArray = repsoneContent.optJSONObject("attrArray");

                    if (attrArray != null) {
                        Map<String, String> attrArrayMap = new LinkedHashMap<>(); //这个要用linkedHashMap要不装数据的时候是乱序的
                        Iterator<String> keys_attrArray = attrArray.keys();
                        while (keys_attrArray.hasNext()) {
                            String next = keys_attrArray.next();

                            attrArrayMap.put(next, attrArray.optString(next));
                        }
                        data.setAttrArray(attrArrayMap);
                    }

                    //labelArray
                    JSONArray labelArray = repsoneContent.optJSONArray("labelArray");
                    if (labelArray != null) {
                        ArrayList<String> repsoneContentLabelArray = new ArrayList<>();
                        for (int i = 0; i < labelArray.length(); i++) {
                            repsoneContentLabelArray.add(labelArray.optString(i));
                        }
                        data.setLabelArray(repsoneContentLabelArray);
                    }

                    //postage
                    String postage = repsoneContent.optString("postage");
                    data.setPostage(postage);

                    //freeShippingMoney
                    String freeShippingMoney = repsoneContent.optString("freeShippingMoney");
                    data.setFreeShippingMoney(freeShippingMoney);

                    // This page-level group info, unlike the per-spec one, reads no group_title,
                    // so the title passed on a tap of the countdown comes only from what
                    // GroupInfoEntity holds by default.
                    JSONObject groupInfo = repsoneContent.optJSONObject("groupInfo");
                    if (groupInfo != null) {
                        GroupInfoEntity mGroupInfo = new GroupInfoEntity();
                        mGroupInfo.setGroup_type_str(groupInfo.optString("group_type_str"));
                        mGroupInfo.setGroup_time_title(groupInfo.optString("group_time_title"));
                        mGroupInfo.setGroup_surplus_seconds(groupInfo.optLong("group_surplus_seconds"));
                        mGroupInfo.setGroup_left_time(groupInfo.optString("group_left_time"));

                        String xianshi_id = groupInfo.optString("xianshi_id");
                        mGroupInfo.setIs_surplus_seconds(groupInfo.optInt("is_surplus_seconds"));
                        mGroupInfo.setXianshi_id(xianshi_id);

                        data.setGroupInfo(mGroupInfo);
                    }

                    //shippingFrom
                    String shippingFrom = repsoneContent.optString("shippingFrom");
                    data.setShippingFrom(shippingFrom);
                    //customerService
                    String customerService = repsoneContent.optString("customerService");
                    data.setCustomerService(customerService);
                    //superimposedUseCouone
                    String superimposedUseCouone = repsoneContent.optString("superimposedUseCouone");
                    data.setSuperimposedUseCouone(superimposedUseCouone);
                    //default_goods_id
                    data.setDefault_goods_id(repsoneContent.optString("default_goods_id"));
                    //hyf_link_url
                    data.setHyf_link_url(repsoneContent.optString("hyf_link_url"));
                    //goods_commonid
                    data.setGoods_commonid(repsoneContent.optString("goods_commonid"));
                    //判断是否是收藏的 1收藏，0未收藏
                    data.setCollection(repsoneContent.optInt("collection"));

                }
            } else {
                // The server's error text reaches the user through code 1 while the empty data
                // object is still returned.
                String longMessage = obj.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            // The handler shows a fixed parse-error text, and whatever was filled before the
            // exception is returned.
            Log.d("ProductInfoActivityJson", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "Json解析异常";
            myHandler.sendMessage(message);
        }
        return data;
    }

    /**
     * Called only from handler code 2. Each call bumps timeCount once on the pool, then fills the
     * views; the pool is recreated first if onDestroy shut it down.
     */
    private void reflashView() {
        //时间自增加
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                timeCount++;
            }
        };
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(runnable);


        if (productInfoData != null) {
            goods_commonid = productInfoData.getGoods_commonid();
            ProductInfo productInfo = productInfoData.getProductInfo();
            if (productInfo != null) {

                // Without a detail-info list the attribute list is hidden; with one the adapter is
                // created or refreshed.
                if (productInfo.getProductDetailInfo() != null) {
                    //listview
                    setPLvAdapter(productInfo.getProductDetailInfo());
                    myListView.setVisibility(View.VISIBLE);
                } else {
                    myListView.setVisibility(View.GONE);
                }

                //设置轮播图
                setProductTopViewPager(productInfo.getProduct_main_images());

                //title
                titleTv.setText(productInfo.getGoods_slogan());
                if (!TextUtils.isEmpty(productInfo.getGoods_name())) {
                    String snapUpLable = productInfo.getSnap_up_label(); //是否秒
                    String titlePrefix = snapUpLable;
                    if (!TextUtils.isEmpty(snapUpLable)) {
                        titlePrefix = "<font color='#FF7198'>" + snapUpLable + "/</font>";
                    }
                    descTv.setText(Html.fromHtml(titlePrefix + productInfo.getGoods_name()));
                }

                //赋值价格、折扣
                priceTv.setText("￥");
                // format of the price text: the currency sign followed by the final price enlarged
                // to size 72.
                SpannableStringTextViewUtil.addFontSizeSpan(priceTv, productInfo.getFinal_price(), 0, productInfo.getFinal_price().length(), 72);

                oldPriceTv.setText(""); //先重置，因为有可能设置成会出错的价格
                //在设置oldPrice
                int show_price_type = productInfo.getShow_price_type(); //判断是原价还是旧价显示
                // Same rule as for a chosen spec: type 1 strikes the list price, type 2 shows the
                // market price, other values leave it blank.
                if (show_price_type == 1) {
                    SpannableStringTextViewUtil.addStrikeSpan(oldPriceTv, productInfo.getFormat_list_price(), 0, productInfo.getFormat_list_price().length());
                } else if (show_price_type == 2) {
                    oldPriceTv.setText(productInfo.getFormat_market_price());
                }

                //添加规格列表
                ArrayList<Specification> product_sku_info = productInfo.getProduct_sku_info();
                // A missing sku list hides the chip row; a present one is drawn with the current
                // goods_id highlighted.
                if (product_sku_info != null) {
                    setSpecificationsChoiceFlowlayoutData(product_sku_info);
                    specificationsChoiceFlowlayout.setVisibility(View.VISIBLE);
                } else {
                    specificationsChoiceFlowlayout.setVisibility(View.GONE);
                }

                //添加品牌列表
                if (productInfo.getProduct_brand_infos() != null) {
                    // The brand row lists related brands; the brand store entry below uses
                    // productBrandDetail instead.
                    setBrandFlowLayoutData(productInfo.getProduct_brand_infos());
                    brandFlowLayout.setVisibility(View.VISIBLE);
                } else {
                    brandFlowLayout.setVisibility(View.GONE);
                }

                //品牌店
                ProductBrandDetail productBrandDetail = productInfo.getProductBrandDetail();
                // An empty brand name hides the label, and nothing here shows it again on a later
                // refresh.
                if (productBrandDetail != null) {
                    if (!TextUtils.isEmpty(productBrandDetail.getBrand_name())) {
                        brandTv.setText(productBrandDetail.getBrand_name());
                    } else {
                        brandTv.setVisibility(View.GONE);
                    }
                    sellingGoodsTv.setText("在售商品" + productBrandDetail.getBrand_product_num() + "件");
                }
            }
            //活动时间
            GroupInfoEntity groupInfo = productInfoData.getGroupInfo();
            // The page-level group info drives the countdown here; a chosen spec's own group info
            // replaces it later.
            updateActivityCountDown(groupInfo);

            //赋值邮费等
            shipAddressTv.setText(productInfoData.getShippingFrom());
            // Page-level postage values are used until a spec is chosen, e.g. "10" and "99" give
            // "邮费10元  |  满99元包邮".
            postageTv.setText("邮费" + productInfoData.getPostage() + "元  |  满" + productInfoData.getFreeShippingMoney() + "元包邮");

            //设置角标
            int cartProductNum = productInfoData.getCartProductNum(); //获取购物车数量
            // The favourite icon follows the collection flag: 1 shows favourited, anything else
            // the plain icon.
            setBadgeView(cartProductNum);

            if (productInfoData.getCollection() == 1) {
                collImg.setImageResource(R.mipmap.detail_collect);
            } else {
                collImg.setImageResource(R.mipmap.detail_like);
            }
        }

        // Scrolls back to the top so a refreshed product starts at its banner.
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * 倒计时
     *
     * @param textView 控件
     * @param title    标题
     */

    private void countDown(final TextView textView, final String title) {
        // Each pass tests and then decrements time, shows the new value and sleeps a second.
        // Starting at 3 it shows 2 and 1, then compares 1 > 1, sets isContinue false, shows 0 and
        // hides the text, leaves the loop and resets isContinue for the next countdown.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    while (isContinue) {
                        isContinue = time-- > 1; //time不断自减的
                        String unReceive = title + " " + getResources().getString(R.string.activity_time_tip, StringUtil.secToTime2(time));
                        updateTvUnreceive(unReceive, textView);
                        Thread.sleep(1000);
                    }
                    updateTvUnreceive("0", textView);
                    isContinue = true;
                } catch (Exception e) {
                    // An interrupt from cancel(true) or shutdownNow ends the loop here, skipping
                    // the final reset of isContinue.
                    e.printStackTrace();
                }
            }
        };

        // The previous worker is cancelled and isContinue set back to true before submitting, so
        // the new worker's loop starts even if the old one had cleared the flag.
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        if (countDownFuture != null) {
            countDownFuture.cancel(true);
        }
        isContinue = true;
        countDownFuture = mExecutorService.submit(runnable);
    }


    //更新控件文字
    private void updateTvUnreceive(final String unReceive, final TextView textView) {
        // Runs on the main thread because the worker thread may not touch views; the text is
        // parsed as HTML and shown only while isContinue holds and time is above 0.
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


    //分享获取金币
    private void shareGoodsGetPoints() {
        // The reward result is not read; all three callbacks are empty, and the subscriber joins
        // the composite so onDestroy unsubscribes it.
        if (NetworkUtil.isNetworkConnected(this)) {
            shareGoodsGetPointsSubscriber = new Subscriber<String>() {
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

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(shareGoodsGetPointsSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }


    //收藏该商品
    private void collectionGoods() {
        // Shows the dialog and sends goods_commonid; every reply path posts a handler message,
        // which closes the dialog: code 3 with the new collection flag, or code 1 with an error
        // text.
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            collectionGoodsSubscriber = new Subscriber<String>() {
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
                        try {
                            JSONObject mJsonObject = new JSONObject(s);
                            String status = mJsonObject.optString("status");
                            // A success reply carries the new flag in repsoneContent; code 3 then
                            // switches the icon and shows the matching toast.
                            if ("success".equals(status)) {
                                JSONObject repsoneContent = mJsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    int collection = repsoneContent.optInt("collection");
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = collection;
                                    myHandler.sendMessage(message);
                                }

                            } else {
                                // A non-success status shows the server's longMessage through code
                                // 1.
                                String longMessage = mJsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "解析数据异常";
                            myHandler.sendMessage(message);
                        }
                    } else {
                        // An empty reply body is reported as a no-data toast through code 1.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "未获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };

            HttpMethods.getInstance().collectionGoods(collectionGoodsSubscriber, goods_commonid);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(collectionGoodsSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

}
