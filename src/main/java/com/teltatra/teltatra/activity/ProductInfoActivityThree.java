/*
 * Shows one product's detail page: it fetches the product by goods_id, parses the JSON reply into
 * a ProductInfoThreeData, and fills the image carousel, promotion strip, price block, spec and
 * service rows, attribute list and brand strip from it. Network callbacks never touch views
 * themselves; they post messages to MyHandler, which closes the loading dialog and then shows a
 * toast, runs reflashView or updates the favourite icon. A promotion countdown runs on a pooled
 * worker thread that decrements the shared time field once a second and requests the product again
 * when it runs out. onStop cancels requests and remembers an unfinished product load for onResume,
 * while onDestroy stops the carousel, subscriptions, worker pool, event bus registration and
 * handler.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;
import cc.ibooker.zmalllib.zflowlayout.FlowLayout;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;
import cc.ibooker.zmalllib.zviewpager.GeneralVpLayout;
import cc.ibooker.zmalllib.zviewpager.Holder;
import cc.ibooker.zmalllib.zviewpager.HolderCreator;
import cc.ibooker.zmalllib.zviewpager.OnItemClickListener;

import com.jauker.widget.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.ProThreeFiveAdapter;
import com.teltatra.teltatra.app.MyApplication;
import com.teltatra.teltatra.bean.GoodsBaseInfoEntity;
import com.teltatra.teltatra.bean.ProAttributeEntity;
import com.teltatra.teltatra.bean.ProBrandInfoData;
import com.teltatra.teltatra.bean.RecommendedForFouBean;
import com.teltatra.teltatra.bean.ProGoodsExtendInfoData;
import com.teltatra.teltatra.bean.ProGoodsShareInfoData;
import com.teltatra.teltatra.bean.ProGroupInfoEntity;
import com.teltatra.teltatra.bean.ProServiceEntity;
import com.teltatra.teltatra.bean.ProSpecInfoEntity;
import com.teltatra.teltatra.bean.ProductInfoThreeData;
import com.teltatra.teltatra.event.IndexActivityEvent;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.event.ShoppingCartBadgeViewEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.StringUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;
import com.teltatra.teltatra.view.MyListView;
import com.teltatra.teltatra.view.MyScrollView;
import com.teltatra.teltatra.view.ProServiceInfoPwindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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

/**
 * Serves as the click listener for every tappable view wired in initView, and as the listener an
 * AddShoppingCartPwindow calls back after a successful add.
 */
public class ProductInfoActivityThree extends BaseActivity implements View.OnClickListener ,
        AddShoppingCartPwindow.OnAddShoppingSuccessListener{
    /**
     * Root container handed to each AddShoppingCartPwindow this page creates.
     */
    private FrameLayout flRoot;
    private MyScrollView scrollView;
    /**
     * Its background alpha starts at 0 and is raised by the scroll listener, so the toolbar fades
     * in as the page scrolls down.
     */
    private RelativeLayout toolbarLayout;
    //view1
    private GeneralVpLayout generalVpLayout;
    /**
     * Carousel indicator dots, one per image, rebuilt by setProductTopViewPager; the page-change
     * listener indexes into this array, so its length must match the image list handed to the
     * carousel.
     */
    private ImageView [] mImageViews;
    private LinearLayout mtopVGroup;
    //view2
    private LinearLayout proinfoTwoLayout;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private TextView saTimeTipTv;//倒计时提示
    private LinearLayout groupCountDownLayout;//倒计时Layout
    private TextView saEndTipTv;//活动已结束
    private TextView hourTv;//小时数
    private TextView minuteTv;//分钟数
    private TextView secondsTv;//秒数
    private TextView saNameTv;//活动名
    private TextView saDescTv;//活动描述
    private TextView hourColonTv;//冒号
    private TextView miniteColonTv;//冒号
    //view3
    private TextView proTitleTv;//商品名称
    private TextView finalPriceTv;//价格
    private TextView originalPriceTv;//原价
    private ImageView labelImg;//商品标签
    private TextView proDescTv;//商品描述
    private FlowLayout featureFlowlayout;//标签
    private TextView shipAddrTv;//发货地区
    private TextView postageTv;//邮费
    private TextView taxesDuesTv;//税费
    //view4
    private RelativeLayout specLayout;//规格
    private TextView chooseSpecTv;//已选标签
    private TextView specTv;//规格内容
    private TextView proServiceOneTv;//商品服务一
    private TextView proServiceTwoTv;//商品服务二
    private TextView proServiceThreeTv;//商品服务三
    //view5
    private MyListView proThreeFiveLv;
    private LinearLayout openLayout;//全部展开
    private TextView openTv;//全部展开\点击收起
    //view6
    private LinearLayout proinfoSixLayout;
    private ImageView heyifanImg;
    // brand
    private ImageView brandImg;//品牌Logo
    private TextView brandNameTv;//品牌名称
    private TextView brandProNumTv;//品牌商品数量
    private LinearLayout brandHLayout;//品牌水平布局
    //End
    //底部
    private ImageView shoppingCartImg;//购物车
    private BadgeView badgeView; //显示（数量）的控件
    private ImageView collImg;//收藏图片
    /**
     * Toggled by the expand row and read by setProThreeFiveAdapter; it is not reset on reload, so
     * an expanded list stays expanded for the next product shown.
     */
    private boolean isOpenAllProInfo = false;//是否展开全部产品信息
    private LayoutInflater inflater;
    private ProThreeFiveAdapter proThreeFiveAdapter;
    private AddShoppingCartPwindow addShoppingCartPwindow;
    /**
     * Last parsed reply; null until the first onNext. Click handlers check it so taps before the
     * first load do nothing.
     */
    private ProductInfoThreeData productInfoThreeData;
    /**
     * Set from the server on each refresh, then raised locally by onAddShoppingSuccess; drives the
     * cart badge.
     */
    private int cartProductNum = 0;
    /**
     * Read from the launching intent, then replaced by the id in each parsed reply and by a
     * different id chosen in the add-to-cart popup.
     */
    private String goods_id;//商品ID

    /**
     * Only the most recent product request; onStop inspects it to decide whether onResume must
     * send the request again.
     */
    private Subscriber<String> getProductInfoByIdSubscriber;
    /**
     * Set in onStop only when the request was still running, and cleared in onResume just before
     * the request is resent.
     */
    private boolean productInfoRequestCancelled;//商品详情请求是否需要重新发送
    private Subscriber<String> shareGoodsGetPointsSubscriber;
    private Subscriber<String> collectionGoodsSubscriber;

    private ProDialog mProDialog;//设置预加载动画
    private CompositeSubscription mSubscription;//CompositeSubscription 能容纳多个subscription，然后同时解绑这些在其保持的所有subscription，方法unsubscribe结合Activity、Fragment的生命周期可以实现自动解绑订阅关系。

    private boolean isStartDialog = false;

    /**
     * Remaining countdown seconds: written on the UI thread by updateActivityCountDown and
     * decremented by the ticker thread; volatile so the ticker sees the newly written value.
     */
    private volatile long time = 0;
    /**
     * Loop flag of the ticker; the ticker clears it when the count reaches its end and sets it
     * back to true when its loop exits.
     */
    private volatile boolean isContinue = true;
    /**
     * Raised for each new countdown, so a ticker started earlier stops.
     */
    private volatile int countDownGeneration = 0;
    /**
     * Runs the countdown tickers; onDestroy shuts it down and countDown builds a new one if it
     * finds it shut down.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    /**
     * Built lazily on the first share tap and reused for later taps.
     */
    private ShareBoardConfig shareBoardConfig;

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the main looper where views may be changed.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Passed as the callback of every ShareAction this page opens; only a successful share leads
     * to a server call.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);

            Toast.makeText(ProductInfoActivityThree.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            // Each successful share reports to the server through shareGoodsGetPoints, whose reply
            // is ignored.
            shareGoodsGetPoints();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ProductInfoActivityThree.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The error cause may be null, in which case only the generic failure toast is shown.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
                ToastUtil.shortToast(ProductInfoActivityThree.this,t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ProductInfoActivityThree.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productinfo_three);
        // Views must be looked up before the request below, because the reply is rendered by
        // reflashView into these fields; goods_id must be read before getProductInfoById sends it.
        initView();
        goods_id =getIntent().getStringExtra("goods_id");
        getProductInfoById();
        // Registration delivers any sticky ProInfoFinishEvent still held by the bus at once, so a
        // page opened while one is pending finishes right away.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the goods_id extra is read, and only while goods_id is empty, so a product switched
        // to on this page is kept. A product request that onStop dropped unfinished is sent again.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null){
            Iterator<String> iterator = bundle.keySet().iterator();
            while (iterator.hasNext()){
                String key =iterator.next();
                if("goods_id".equals(key)&&TextUtils.isEmpty(goods_id)){
                    goods_id =bundle.getString(key);
                }
            }
        }
        if(productInfoRequestCancelled){
            productInfoRequestCancelled = false;
            getProductInfoById();
        }
        // The page name must match the one ended in onPause so the analytics agent can pair start
        // and end.
        MobclickAgent.onPageStart("ProductInfoActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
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
        // A loading dialog left open would outlive the visible page, so it is closed here;
        // MyHandler closes it too when a reply arrives.
        closeDialog();
        if(addShoppingCartPwindow!=null){
            addShoppingCartPwindow.dismiss();
        }
        // A product reply that arrives after the page stops is dropped, and onResume requests it
        // again.
        if(getProductInfoByIdSubscriber!=null){
            // Read before unsubscribe, since after the call the subscriber always reports itself
            // unsubscribed and a finished request could not be told from a dropped one.
            productInfoRequestCancelled = !getProductInfoByIdSubscriber.isUnsubscribed();
            getProductInfoByIdSubscriber.unsubscribe();
        }
        if(shareGoodsGetPointsSubscriber!=null){
            // Share and favourite requests are only dropped, not resent on resume.
            shareGoodsGetPointsSubscriber.unsubscribe();
        }
        if(collectionGoodsSubscriber!=null){
            collectionGoodsSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(generalVpLayout!=null){
            // Stops the carousel that setProductTopViewPager started.
            generalVpLayout.stop();
        }
        if(mSubscription != null){
            // The composite holds every subscriber created by the three request methods, so this
            // one call drops any request still in flight.
            mSubscription.unsubscribe();
        }
        if(mExecutorService!=null){
            // shutdownNow interrupts a ticker blocked in Thread.sleep; its InterruptedException is
            // caught inside the ticker, which then ends.
            mExecutorService.shutdownNow();
        }
        // Removing the sticky event here keeps a product page opened later from finishing as soon
        // as it registers.
        EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);

        EventBus.getDefault().unregister(this);
        if(myHandler!=null){
            // Clearing the weak reference and removing every pending message and posted runnable,
            // including the delayed scroll to top, keeps them from running after the page is gone.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler=null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes getIntent in onResume return its extras; onResume only
        // adopts its goods_id while the current one is empty.
        setIntent(intent);
    }

    /**
     * Posted sticky by the home button; every product page registered at that moment finishes, and
     * the event is then removed from the bus so pages opened afterwards stay open.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeProInfoFinishEvent(ProInfoFinishEvent proInfoFinishEvent){
        finish();
        EventBus.getDefault().removeStickyEvent(proInfoFinishEvent);
    }

    /**
     * Finds views inside each included section layout and registers this activity as their click
     * listener; it must run before any reply is rendered, since reflashView and the click handlers
     * use these fields without null checks.
     */
    private void initView(){
        flRoot=findViewById(R.id.root_content);
        toolbarLayout =findViewById(R.id.layout_top);
        ImageView backImg = findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);
        ImageView shareImg =findViewById(R.id.img_share);
        shareImg.setOnClickListener(this);
        ImageView indexImg = findViewById(R.id.img_index);
        indexImg.setOnClickListener(this);
        LinearLayout collLayout =findViewById(R.id.layout_coll);
        collLayout.setOnClickListener(this);
        collImg=findViewById(R.id.img_coll);
        LinearLayout shoppingCartLayout =findViewById(R.id.layout_shopping_cart);
        shoppingCartLayout.setOnClickListener(this);
        shoppingCartImg =findViewById(R.id.img_shopping_cart);
        TextView addShoppingCartTv =findViewById(R.id.btn_add_shopping_cart);
        addShoppingCartTv.setOnClickListener(this);
        // mutate gives this view its own copy of the background drawable, so changing its alpha
        // does not change other views that share the same drawable resource.
        toolbarLayout.getBackground().mutate().setAlpha(0);//透明度为0
        scrollView =findViewById(R.id.myScrollView);
        //对ScrollView滚动的距离进行监听
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollchanged(int l, int t, int oldl, int oldt) {
                // Alpha grows as t / 3 below 190 pixels of scroll: t = 0 gives 0, t = 90 gives 30,
                // t = 189 gives 63; from 190 on it is fixed at 229. Negative scroll values leave
                // the alpha unchanged.
                if (t >= 0 && t < 190) {//调节渐变范围
                    toolbarLayout.getBackground().mutate().setAlpha(t / 3);
                } else if (t >= 190) {
                    toolbarLayout.getBackground().mutate().setAlpha(229);
                }
            }
            @Override
            public void onTouchDown() {

            }
            @Override
            public void onTouchUp() {

            }
        });
        RelativeLayout indPiThreeOneLayout = findViewById(R.id.ind_pithree_one);
        // Section one holds the image carousel and the row that receives the indicator dots.
        generalVpLayout=indPiThreeOneLayout.findViewById(R.id.generalVpLayout);
        mtopVGroup = indPiThreeOneLayout.findViewById(R.id.viewGroup);

        proinfoTwoLayout = findViewById(R.id.ind_pithree_two);
        // Tapping anywhere on the promotion strip opens the group's page, handled under
        // ind_pithree_two in onClick.
        proinfoTwoLayout.setOnClickListener(this);
        leftLayout =proinfoTwoLayout.findViewById(R.id.layout_left);
        rightLayout =proinfoTwoLayout.findViewById(R.id.layout_right);
        groupCountDownLayout =proinfoTwoLayout.findViewById(R.id.layout_group_countdown);
        saNameTv =proinfoTwoLayout.findViewById(R.id.tv_sa_name);
        saDescTv =proinfoTwoLayout.findViewById(R.id.tv_sa_desc);
        saTimeTipTv =proinfoTwoLayout.findViewById(R.id.tv_sa_time_tip);
        hourTv =proinfoTwoLayout.findViewById(R.id.tv_hour);
        minuteTv =proinfoTwoLayout.findViewById(R.id.tv_minute);
        secondsTv =proinfoTwoLayout.findViewById(R.id.tv_seconds);
        saEndTipTv =proinfoTwoLayout.findViewById(R.id.tv_sa_end_tip);
        hourColonTv =proinfoTwoLayout.findViewById(R.id.tv_hour_colon);
        miniteColonTv =proinfoTwoLayout.findViewById(R.id.tv_minute_colon);

        LinearLayout indPiThreeThreeLayout =findViewById(R.id.ind_pithree_three);
        proTitleTv =indPiThreeThreeLayout.findViewById(R.id.tv_pro_title);
        finalPriceTv =indPiThreeThreeLayout.findViewById(R.id.tv_final_price);
        originalPriceTv =indPiThreeThreeLayout.findViewById(R.id.tv_original_price);
        labelImg =indPiThreeThreeLayout.findViewById(R.id.img_label);
        proDescTv =indPiThreeThreeLayout.findViewById(R.id.tv_pro_desc);
        featureFlowlayout=indPiThreeThreeLayout.findViewById(R.id.flowlayout_feature);
        shipAddrTv = indPiThreeThreeLayout.findViewById(R.id.tv_ship_address);
        postageTv = indPiThreeThreeLayout.findViewById(R.id.tv_postage);
        taxesDuesTv = indPiThreeThreeLayout.findViewById(R.id.tv_taxes_dues);
        // Tapping the tax text shows the formatted tax string as a centred toast.
        taxesDuesTv.setOnClickListener(this);

        LinearLayout indPiThreeFourLayout =findViewById(R.id.ind_pithree_four);
        specLayout = indPiThreeFourLayout.findViewById(R.id.layout_spec);
        specLayout.setOnClickListener(this);
        chooseSpecTv =indPiThreeFourLayout.findViewById(R.id.tv_choose_spec);
        specTv = indPiThreeFourLayout.findViewById(R.id.tv_spec);
        RelativeLayout proServiceLayout =indPiThreeFourLayout.findViewById(R.id.layout_pro_service);
        proServiceLayout.setOnClickListener(this);
        proServiceOneTv = indPiThreeFourLayout.findViewById(R.id.tv_pro_service_one);
        // The three service rows start hidden and reflashView shows only those it fills.
        proServiceOneTv.setVisibility(View.GONE);
        proServiceTwoTv = indPiThreeFourLayout.findViewById(R.id.tv_pro_service_two);
        proServiceTwoTv.setVisibility(View.GONE);
        proServiceThreeTv = indPiThreeFourLayout.findViewById(R.id.tv_pro_service_three);
        proServiceThreeTv.setVisibility(View.GONE);
        heyifanImg =indPiThreeFourLayout.findViewById(R.id.iv_productdetails_heyifan);
        heyifanImg.setOnClickListener(this);

        LinearLayout indPiThreeFiveLayout =findViewById(R.id.ind_pithree_five);
        // The attribute list; setProThreeFiveAdapter decides how many rows it shows and whether
        // the expand row is visible.
        proThreeFiveLv =indPiThreeFiveLayout.findViewById(R.id.lv_prothree_f);
        openLayout =indPiThreeFiveLayout.findViewById(R.id.layout_open);
        openLayout.setOnClickListener(this);
        openTv =indPiThreeFiveLayout.findViewById(R.id.tv_open);

        proinfoSixLayout = findViewById(R.id.ind_pithree_six);
        RelativeLayout bandLayout = proinfoSixLayout.findViewById(R.id.layout_brand);
        bandLayout.setOnClickListener(this);
        brandImg = proinfoSixLayout.findViewById(R.id.img_brand);
        brandNameTv = proinfoSixLayout.findViewById(R.id.tv_brand_name);
        brandProNumTv = proinfoSixLayout.findViewById(R.id.tv_brand_pronum);
        brandHLayout = proinfoSixLayout.findViewById(R.id.layout_brand_h);
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils reports as too soon after the previous one is ignored, which
        // guards every case below against double launches.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.btn_add_shopping_cart://加入购物车
                // Each tap builds a fresh popup for the current goods_id; its success callback
                // lands in onAddShoppingSuccess, and onStop dismisses it.
                addShoppingCartPwindow = new AddShoppingCartPwindow(this,goods_id,flRoot);
                addShoppingCartPwindow.setOnAddShoppingSuccessListener(this);
                break;
            case R.id.img_index://回首页
                // The finish event closes every open product page through
                // executeProInfoFinishEvent; the second event, with argument 0, is posted sticky
                // for whichever screen subscribes to it.
                EventBus.getDefault().postSticky(new ProInfoFinishEvent());
                EventBus.getDefault().postSticky(new IndexActivityEvent(0));
                break;
            case R.id.img_share://分享
                if(productInfoThreeData!=null){
                    if(shareBoardConfig==null){
                        // Created once and reused for every later share tap.
                        shareBoardConfig = new ShareBoardConfig();
                        // 隐藏分享列表的指示器(小圆点)
                        shareBoardConfig.setIndicatorVisibility(false);
                    }

                    ProGoodsShareInfoData proGoodsShareInfoData = productInfoThreeData.getProGoodsShareInfoData();
                    if(proGoodsShareInfoData!=null){
                        String shareUrl =proGoodsShareInfoData.getShare_goods_url();
                        String shareGoodsName =proGoodsShareInfoData.getShare_goods_name();
                        String shareImageUrl=proGoodsShareInfoData.getShare_goods_image_url();
                        String shareDescription =proGoodsShareInfoData.getShare_description();
                        // An empty share link aborts with an error toast; missing title, image or
                        // description fall back to empty strings. Without share info the tap does
                        // nothing.
                        if(!TextUtils.isEmpty(shareUrl)){
                            UMWeb web = new UMWeb(shareUrl);
                            web.setTitle(TextUtils.isEmpty(shareGoodsName)?"":shareGoodsName);//标题
                            web.setThumb(new UMImage(this, TextUtils.isEmpty(shareImageUrl)?"":shareImageUrl));  //缩略图
                            web.setDescription(TextUtils.isEmpty(shareDescription)?"":shareDescription);//描述
                            // The board lists five platforms and reports its outcome to
                            // umShareListener.
                            new ShareAction(this).withMedia( web )
                                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE )
                                    .setCallback(umShareListener)
                                    .open(shareBoardConfig);
                        }else {
                            ToastUtil.shortToast(this,"分享出错");
                        }
                    }
                }
                break;
            case R.id.ind_pithree_two://限时优惠
                if(productInfoThreeData!=null){
                    // The strip opens the group page only when the reply carried group info; group
                    // id and title are passed as extras.
                    if(productInfoThreeData.getProGroupInfo()!=null){
                        Intent intent =new Intent(this,FlashSaleProjectActivity.class);
                        intent.putExtra("group_id",productInfoThreeData.getProGroupInfo().getGroup_id());
                        intent.putExtra("title",productInfoThreeData.getProGroupInfo().getGroup_title());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_productdetails_heyifan://公益
                if(productInfoThreeData!=null){
                    if(productInfoThreeData.getProGoodsExtendInfoData()!=null){
                        // The link comes from public_welfare.hyf_link_url in the reply; an empty
                        // link leaves the tap without effect.
                        if(!TextUtils.isEmpty(productInfoThreeData.getProGoodsExtendInfoData().getPublicWelfare())){
                            Intent intent = new Intent(this,WebViewActivity.class);
                            intent.putExtra("weburl",productInfoThreeData.getProGoodsExtendInfoData().getPublicWelfare());
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.layout_brand://品牌
                if(productInfoThreeData!=null){
                    if(productInfoThreeData.getProBrandInfoData()!=null){
                        Intent intent =new Intent(this,BrandInfoActivity.class);
                        intent.putExtra("brand_id",productInfoThreeData.getProBrandInfoData().getBrand_id());
                        intent.putExtra("brand_name",productInfoThreeData.getProBrandInfoData().getName());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.layout_coll://收藏
                collectionGoods();
                break;
            case R.id.layout_open://是否全部展开
                // The flag flips even when no data is loaded yet, so the next loaded list opens in
                // the flipped state.
                isOpenAllProInfo=!isOpenAllProInfo;
                if(productInfoThreeData!=null){
                    if(productInfoThreeData.getAttributeArray() !=null){
                        // The cast holds because the parser stores the attributes in an ArrayList.
                        setProThreeFiveAdapter((ArrayList<ProAttributeEntity>)productInfoThreeData.getAttributeArray());
                    }
                }
                break;
            case R.id.layout_pro_service://商品服务
                if(productInfoThreeData!=null){
                    if(productInfoThreeData.getProGoodsExtendInfoData()!=null){
                        if(productInfoThreeData.getProGoodsExtendInfoData().getServiceArray()!=null){
                            // The popup receives the full service list, while the page itself
                            // shows at most three titles.
                            ProServiceInfoPwindow proServiceInfoPwindow =new ProServiceInfoPwindow(ProductInfoActivityThree.this,productInfoThreeData.getProGoodsExtendInfoData().getServiceArray());
                            proServiceInfoPwindow.showBottom();
                        }
                    }
                }
                break;
            case R.id.layout_shopping_cart://购物车
                Intent intent =new Intent(this,IndexActivity.class);
                intent.putExtra("index",2);
                // Each cart tap raises the application-wide counter and passes the new value, so
                // every launch of IndexActivity carries a larger isNewIndex than the one before,
                // alongside index 2.
                int newIndex =((MyApplication)getApplication()).getNewIndex();
                newIndex++;
                ((MyApplication)getApplication()).setNewIndex(newIndex);
                intent.putExtra("isNewIndex",newIndex);
                startActivity(intent);
                break;
            case R.id.layout_spec://选择规格
                // Choosing a spec opens the same add-to-cart popup as the add button.
                addShoppingCartPwindow = new AddShoppingCartPwindow(this,goods_id,flRoot);
                addShoppingCartPwindow.setOnAddShoppingSuccessListener(this);
                break;
            case R.id.tv_taxes_dues://税费
                if(productInfoThreeData!=null){
                    if(productInfoThreeData.getGoodsBaseInfo()!=null){
                        // Shows the goods_format_tax string from the base info; nothing happens
                        // before base info is loaded.
                        ToastUtil.diysToast(this,
                                productInfoThreeData.getGoodsBaseInfo().getGoods_format_tax(),
                                Gravity.CENTER,
                                0);
                    }
                }
                break;
        }
    }
    /**
     * 创建宿主Activity的弱引用
     * 当前对象持有宿主的弱引用，GC回收时会被回收掉。
     */
    static class MyHandler extends Handler {
        /**
         * Weak so that messages still queued do not keep a finished activity in memory; onDestroy
         * clears it explicitly.
         */
        private final WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProductInfoActivityThree productInfoActivity = (ProductInfoActivityThree) mActivity.get();
            // Every message closes the loading dialog first, including the what = 100 sent by
            // onCompleted, which matches no case and so only closes it.
            productInfoActivity.closeDialog();
            switch (msg.what) {
                case 1:
                    if(msg.obj!=null){
                        // what = 1 carries an error or server message text to show as a toast.
                        ToastUtil.shortToast(productInfoActivity,msg.obj.toString());
                    }
                    break;
                case 2:
                    // what = 2 means a reply has been parsed into productInfoThreeData and the
                    // page is rendered from it.
                    productInfoActivity.reflashView();
                    break;
                case 3:
                    if(msg.obj!=null){
                        // what = 3 carries the boxed int sent by collectionGoods: 1 shows the
                        // favourited icon and message, any other value the plain icon and the
                        // removal message.
                        int isCollection =(int)msg.obj;
                        if(isCollection==1){
                            productInfoActivity.collImg.setImageResource(R.mipmap.detail_collect);
                            ToastUtil.shortToast(productInfoActivity,"收藏成功");
                        }else {
                            productInfoActivity.collImg.setImageResource(R.mipmap.detail_like);
                            ToastUtil.shortToast(productInfoActivity,"取消收藏成功");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds the cart badge once, attached to the cart image; later calls only update it. Traced:
     * 0 or fewer hides it, 42 shows 42, and 100 or more shows an ellipsis.
     */
    private void setBadgeView(){
        if(badgeView==null){
            badgeView =new BadgeView(this);
            badgeView.setBadgeGravity(Gravity.END|Gravity.TOP);
            badgeView.setTextSize(10);
            badgeView.setMaxLines(1);
            badgeView.setBadgeMargin(13, 0, 0, 0);
            // Together with the GONE branch below, this keeps an empty badge from being drawn.
            badgeView.setHideOnNull(true);//隐藏红色小圆点
            badgeView.setBackground(10, Color.parseColor("#FF7198"));//设置圆角半径和颜色
            badgeView.setTargetView(shoppingCartImg);
        }
        if(cartProductNum<=0){
            badgeView.setVisibility(View.GONE);
        }else{
            if(cartProductNum>=100){
                badgeView.setText("...");
            }else{
                badgeView.setText(""+cartProductNum);
            }
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the add-to-cart popup. A positive count is added to the badge and rebroadcast as a
     * sticky ShoppingCartBadgeViewEvent; for example 3 in the cart plus 2 added posts 5.
     */
    @Override
    public void onAddShoppingSuccess(String goods_id,int AddShoppingNum){
        if(AddShoppingNum>0){
            cartProductNum += AddShoppingNum;
            setBadgeView();
            EventBus.getDefault().postSticky(new ShoppingCartBadgeViewEvent(cartProductNum));
        }
        // A different goods_id from the popup means another spec was chosen, so the page reloads
        // for that product; the same id or an empty one keeps the current page.
        if(!TextUtils.isEmpty(goods_id)&&!this.goods_id.equals(goods_id)){
            this.goods_id = goods_id;
            getProductInfoById();
        }
    }

    /**
     * 设置顶部商品图片轮播
     * @param topAdvertisementEntityArrayList
     */
    private void setProductTopViewPager(final List<String> topAdvertisementEntityArrayList){
        // A null or empty list returns without touching the carousel or the dots, so the previous
        // images stay.
        if(topAdvertisementEntityArrayList!=null){
            if(topAdvertisementEntityArrayList.size()>0){
                generalVpLayout.setVisibility(View.VISIBLE);
                // One dot per image is rebuilt on each call; for three images the row holds dots 0
                // to 2 with dot 0 focused.
                mImageViews = new ImageView[topAdvertisementEntityArrayList.size()];
                mtopVGroup.removeAllViews();
                // 图片索引圆点
                for (int i = 0; i < topAdvertisementEntityArrayList.size(); i++) {
                    // 循环加入点点
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 20, 0);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(lp);
                    mImageViews[i] = imageView;
                    if (i == 0) {
                        // 默认选中第一张图片
                        mImageViews[i].setBackgroundResource(R.mipmap.icon_focusdot);
                    } else {
                        mImageViews[i].setBackgroundResource(R.mipmap.icon_defaultdot);
                    }
                    mtopVGroup.addView(mImageViews[i]);
                }

                // The carousel shows one ImageViewHolder per URL, advances every 5000 ms, and
                // hides its own indicator because this page draws the dots itself.
                generalVpLayout.init(new HolderCreator<ImageViewHolder>() {
                    @Override
                    public ImageViewHolder createHolder() {
                        return new ImageViewHolder();
                    }
                },topAdvertisementEntityArrayList)
                        .setDuration(5000L)//5s切换
                        .setPointViewVisible(false)//不显示indicatorView
                        .setOnItemClickListener(new OnItemClickListener() {//添加每项点击事件
                            @Override
                            public void onItemClickListener(int position) {
                                if (ClickUtils.isFastClick()) {
                                    return;
                                }
                                // A tapped image opens the full-screen pager at that position with
                                // the whole list and the share info; the cast holds because the
                                // parser builds an ArrayList.
                                if(productInfoThreeData!=null){
                                    Intent intent =new Intent(ProductInfoActivityThree.this,ImagePagerActivity.class);
                                    intent.putExtra("position",position);
                                    intent.putStringArrayListExtra("imageUrls",(ArrayList<String>) topAdvertisementEntityArrayList);
                                    intent.putExtra("proGoodsShareInfoData",productInfoThreeData.getProGoodsShareInfoData());
                                    startActivity(intent);
                                }
                            }
                        })
                        .start();

                generalVpLayout.setOnViewPagerChangeListener(new GeneralVpLayout.OnViewPagerChangeListener() {
                    @Override
                    public void onPageSelected(int index) {
                        // Every pass marks the selected dot focused and any other dot default; for
                        // index 1 of three, dot 1 ends focused and dots 0 and 2 default.
                        for (int i = 0; i < mImageViews.length; i++) {
                            mImageViews[index].setBackgroundResource(R.mipmap.icon_focusdot);
                            if(index!=i){
                                mImageViews[i].setBackgroundResource(R.mipmap.icon_defaultdot);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * One carousel page: createView makes the page's ImageView once and UpdateUI fills that view
     * from the page's URL.
     */
    private class ImageViewHolder implements Holder<String>{
        private ImageView imageView;

        public ImageViewHolder() {
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(ProductInfoActivityThree.this);
            return imageView;
        }

        @Override
        public void UpdateUI(final Context context,  int position, final String topAdvertisementEntity) {
            // An empty URL hides the page image instead of asking Picasso to load it.
            if(TextUtils.isEmpty(topAdvertisementEntity)){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
                PicassoUtil.getPicasso().load(topAdvertisementEntity).into(imageView);
            }
        }
    }

    /**
     * Raising the generation first makes any ticker already running stop at its next check. A
     * remaining time of 0 or 1 second starts no ticker and requests the product again at once;
     * anything larger starts a fresh ticker.
     */
    private void updateActivityCountDown(long activityCountdown){
        countDownGeneration++;
        time =activityCountdown;
        if(time<=1){
            isContinue = false;
            getProductInfoById();
        }else{
            isContinue = true;
            countDown();
        }
    }
    /**
     * Ticks once a second on a pooled thread. Traced from time = 3: the first pass compares 3 > 1,
     * leaves 2 and shows it; the next leaves 1; the third compares 1 > 1, leaves 0 and shows it,
     * sleeps, then posts a product reload to the UI thread and exits.
     */
    private void countDown() {
        // The ticker keeps the generation it was started under; a later updateActivityCountDown
        // raises the field, so this loop's comparison fails and it exits.
        final int generation = countDownGeneration;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isContinue && generation == countDownGeneration) {
                        // The comparison uses the value before decrementing, so the loop ends
                        // after the pass that takes time from 1 to 0.
                        isContinue = time-- > 1;
                        // Elements 0, 1 and 2 of the returned array go to the hour, minute and
                        // second views; any further elements are skipped.
                        String[] restTime =StringUtil.secToTime3(time);
                        for(int i=0;i<restTime.length;i++){
                            switch (i){
                                case 0:
                                    updateTvUnreceive(restTime[0],hourTv);
                                    break;
                                case 1:
                                    updateTvUnreceive(restTime[1],minuteTv);
                                    break;
                                case 2:
                                    updateTvUnreceive(restTime[2],secondsTv);
                                    break;
                            }
                        }
                        // An interrupt from shutdownNow during this sleep throws, and the catch
                        // below ends the ticker.
                        Thread.sleep(1000);
                        // Only the ticker of the current generation reloads the product at the end
                        // of the count, and the reload is posted to the UI thread because it shows
                        // the dialog and sends the request from there.
                        if (!isContinue && generation == countDownGeneration) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getProductInfoById();
                                }
                            });
                        }
                    }
                    // Setting the flag back to true when the loop ends restores its default value.
                    isContinue = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The pool is rebuilt if a countdown starts after onDestroy has shut it down.
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(thread);
    }

    /**
     * Called from the ticker thread, so each text change is posted to the UI thread.
     */
    private void updateTvUnreceive(final String unReceive,final TextView tv) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv.setText(unReceive);
            }
        });
    }

    private void setFeatureFlowlayout(List<String> featureList){
        // A null or empty list hides the tag row; otherwise the row is cleared and one tag view is
        // inflated per label, in list order.
        if(featureList!=null&&featureList.size()>0){
            featureFlowlayout.removeAllViews();
            featureFlowlayout.setVisibility(View.VISIBLE);
            if (inflater==null){
                inflater =LayoutInflater.from(this);
            }
            for (String label :featureList){
                TextView textView =(TextView)inflater.inflate(R.layout.tag_gray_circular_textview4,featureFlowlayout,false);
                textView.setText(label);
                featureFlowlayout.addView(textView);
            }
        }else {
            featureFlowlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lists over three attributes show the expand row: five attributes give three rows while
     * collapsed and five once expanded; three or fewer are shown in full with the row hidden. A
     * null list changes nothing.
     */
    private void setProThreeFiveAdapter(ArrayList<ProAttributeEntity> attributeArray){
        if(attributeArray!=null){
            ArrayList<ProAttributeEntity> temp = new ArrayList<>();
            if(attributeArray.size()>3){
                openLayout.setVisibility(View.VISIBLE);
                if(!isOpenAllProInfo){
                    for(int i=0;i<3;i++){
                        temp.add(attributeArray.get(i));
                    }
                }else{
                    temp.addAll(attributeArray);
                }
            }else{
                openLayout.setVisibility(View.GONE);
                temp.addAll(attributeArray);
            }
            // The adapter is created on the first call and then only handed the new rows, so the
            // list keeps its adapter across reloads.
            if(proThreeFiveAdapter==null){
                proThreeFiveAdapter = new ProThreeFiveAdapter(this,temp);
                proThreeFiveLv.setAdapter(proThreeFiveAdapter);
            }else{
                proThreeFiveAdapter.reflashData(temp);
            }
            Drawable drawable;
            if(isOpenAllProInfo){
                // API 21 and later use the theme-aware getDrawable overload; older versions use
                // the one-argument form.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    drawable = getResources().getDrawable(R.mipmap.detail_close,null);
                }else {
                    drawable = getResources().getDrawable(R.mipmap.detail_close);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its intrinsic size first or the icon would not appear.
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                openTv.setText("点击收起");
            }else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    drawable = getResources().getDrawable(R.mipmap.detail_open,null);
                }else {
                    drawable = getResources().getDrawable(R.mipmap.detail_open);
                }
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                openTv.setText("全部展开");
            }
            openTv.setCompoundDrawables(drawable,null,null,null);
        }
    }

    /**
     * Rebuilds the brand strip: one tile per recommended product, plus a trailing more tile when
     * isShowMore is 1. A null list leaves the strip as it was.
     */
    private void setBrandFlowlayout(final List<RecommendedForFouBean> brandProducts, int isShowMore){
        if(brandProducts!=null){
            brandHLayout.removeAllViews();
            if (inflater==null){
                inflater =LayoutInflater.from(this);
            }
            for (int i=0;i<brandProducts.size();i++){
                final RecommendedForFouBean proBrandInfo =brandProducts.get(i);
                View view =inflater.inflate(R.layout.layout_proinfo_six_fl_item,brandHLayout,false);
                ImageView image =view.findViewById(R.id.img_pro);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // A tile's image opens a new instance of this page for that product rather
                        // than reloading this one.
                        Intent intent =new Intent(ProductInfoActivityThree.this,ProductInfoActivityThree.class);
                        intent.putExtra("goods_id",proBrandInfo.getGoods_id());
                        startActivity(intent);
                    }
                });
                TextView descTv =view.findViewById(R.id.tv_desc);
                // The empty listener makes the tile itself clickable, so taps outside the image
                // are consumed and do nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                PicassoUtil.getPicasso().load(proBrandInfo.getGoods_image_url())
                        .placeholder(R.mipmap.init_product_img)
                        .error(R.mipmap.init_product_img)
                        .fit()
                        .into(image);
                // An empty link name leaves the tile's text as inflated from the layout.
                if(!TextUtils.isEmpty(proBrandInfo.getGoods_link_name())){
                    descTv.setText(proBrandInfo.getGoods_link_name());
                }
                brandHLayout.addView(view);
            }
            if(1==isShowMore){
                // The more tile opens the brand page with the current reply's brand id and name.
                View view =inflater.inflate(R.layout.layout_proinfo_six_fl_item_more,brandHLayout,false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        if(productInfoThreeData!=null){
                            if(productInfoThreeData.getProBrandInfoData()!=null){
                                Intent intent =new Intent(ProductInfoActivityThree.this,BrandInfoActivity.class);
                                intent.putExtra("brand_id",productInfoThreeData.getProBrandInfoData().getBrand_id());
                                intent.putExtra("brand_name",productInfoThreeData.getProBrandInfoData().getName());
                                startActivity(intent);
                            }
                        }
                    }
                });
                brandHLayout.addView(view);
            }
        }
    }

    /**
     * 显示ProDialog
     */
    private void showDialog() {
        // The dialog is created on first use and reused; closeDialog does nothing before then.
        if(mProDialog==null){
            mProDialog=new ProDialog(this);
        }
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();
    }

    /**
     * 停止显示ProDialog
     */
    private void closeDialog() {
        if(mProDialog!=null){
            mProDialog.closeProDialog();
        }
    }

    /**
     *  根据商品ID获取商品信息
     */
    private void getProductInfoById(){
        // Without a connection only a toast is shown and no request is sent, so the page keeps
        // whatever it showed before.
        if(NetworkUtil.isNetworkConnected(this)){
            showDialog();
            // A new subscriber per call replaces the field, so onStop only ever inspects the most
            // recent request.
            getProductInfoByIdSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // onCompleted sends a code with no case in MyHandler, which still closes the
                    // dialog.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what=1;
                    message.obj="错误"+e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if(!TextUtils.isEmpty(s)){
                        // Parsing runs inside onNext and always returns an object, so what = 2
                        // follows any non-empty reply, even a failed one; an empty reply sends
                        // nothing here and the dialog closes via onCompleted.
                        productInfoThreeData = jSONAnalysisProductInfoThreeData(s);
                        myHandler.sendEmptyMessage(2);
                    }
                }
            };
            HttpMethods.getInstance().getProductInfoById(getProductInfoByIdSubscriber,goods_id);
            if(mSubscription ==null){
                mSubscription =new CompositeSubscription();
            }
            // Adding to the composite lets onDestroy drop this request together with any others.
            mSubscription.add(getProductInfoByIdSubscriber);
        } else{
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
        }
    }

    /**
     * Always returns a non-null object: sections missing from the reply stay null, and a failure
     * status or a JSON syntax error also sends a what = 1 message and returns the partly or wholly
     * empty result.
     */
    private ProductInfoThreeData jSONAnalysisProductInfoThreeData(String jsonString){
        ProductInfoThreeData productInfoThreeData =new ProductInfoThreeData();
        try {
            JSONObject jsonObject =new JSONObject(jsonString);
            // optString returns an empty string for a missing key, so a reply without status takes
            // the failure branch.
            String status = jsonObject.optString("status");
            if("success".equals(status)){
                JSONObject repsoneContent =jsonObject.optJSONObject("repsoneContent");
                if(repsoneContent!=null){
                    JSONObject goods_base_infoJsonObject =repsoneContent.optJSONObject("goods_base_info");
                    if(goods_base_infoJsonObject!=null){
                        GoodsBaseInfoEntity goodsBaseInfoEntity =new GoodsBaseInfoEntity();
                        // The opt getters fill missing fields with an empty string or 0 instead of
                        // throwing, so a sparse goods_base_info still yields an entity.
                        goodsBaseInfoEntity.setGoods_id(goods_base_infoJsonObject.optString("goods_id"));
                        goodsBaseInfoEntity.setGoods_name(goods_base_infoJsonObject.optString("goods_name"));
                        goodsBaseInfoEntity.setGoods_commonid(goods_base_infoJsonObject.optString("goods_commonid"));
                        goodsBaseInfoEntity.setGoods_link_name(goods_base_infoJsonObject.optString("goods_link_name"));
                        goodsBaseInfoEntity.setLink_number(goods_base_infoJsonObject.optString("link_number"));
                        goodsBaseInfoEntity.setEntrepot_type(goods_base_infoJsonObject.optString("entrepot_type"));
                        goodsBaseInfoEntity.setBrand_id(goods_base_infoJsonObject.optString("brand_id"));
                        goodsBaseInfoEntity.setGoods_format_tax(goods_base_infoJsonObject.optString("goods_format_tax"));
                        goodsBaseInfoEntity.setGoods_seo_keywords(goods_base_infoJsonObject.optString("goods_seo_keywords"));
                        goodsBaseInfoEntity.setGoods_seo_description(goods_base_infoJsonObject.optString("goods_seo_description"));
                        goodsBaseInfoEntity.setEntrepot_name(goods_base_infoJsonObject.optString("entrepot_name"));
                        goodsBaseInfoEntity.setPostage(goods_base_infoJsonObject.optString("postage"));
                        // Labels keep the array's order; a missing array leaves the label list
                        // null, which setFeatureFlowlayout treats as empty.
                        JSONArray label_array= goods_base_infoJsonObject.optJSONArray("label_array");
                        if(label_array!=null){
                            List<String> labelList =new ArrayList<>();
                            for(int i=0;i<label_array.length();i++){
                                labelList.add(label_array.optString(i));
                            }
                            goodsBaseInfoEntity.setLabel_array(labelList);
                        }
                        goodsBaseInfoEntity.setSnap_up_label(goods_base_infoJsonObject.optString("snap_up_label"));
                        goodsBaseInfoEntity.setLabel_type(goods_base_infoJsonObject.optInt("label_type"));
                        goodsBaseInfoEntity.setFinal_price(goods_base_infoJsonObject.optString("final_price"));
                        goodsBaseInfoEntity.setFormat_final_price(goods_base_infoJsonObject.optString("format_final_price"));
                        goodsBaseInfoEntity.setList_price(goods_base_infoJsonObject.optString("list_price"));
                        goodsBaseInfoEntity.setFormat_list_price(goods_base_infoJsonObject.optString("format_list_price"));
                        // cart_product_num seeds the badge count and collection drives the
                        // favourite icon in reflashView.
                        goodsBaseInfoEntity.setCart_product_num(goods_base_infoJsonObject.optInt("cart_product_num"));
                        goodsBaseInfoEntity.setCollection(goods_base_infoJsonObject.optInt("collection"));
                        productInfoThreeData.setGoodsBaseInfo(goodsBaseInfoEntity);
                    }
                    JSONArray goods_main_image_array = repsoneContent.optJSONArray("goods_main_image_array");
                    if(goods_main_image_array!=null){
                        List<String> goodImageList =new ArrayList<>();
                        for(int i=0;i<goods_main_image_array.length();i++){
                            goodImageList.add(goods_main_image_array.optString(i));
                        }
                        productInfoThreeData.setGoodsMainImageArray(goodImageList);
                    }
                    JSONObject group_infoJsonObject =repsoneContent.optJSONObject("group_info");
                    if(group_infoJsonObject!=null){
                        ProGroupInfoEntity proGroupInfoEntity  = new ProGroupInfoEntity();
                        proGroupInfoEntity.setGroup_title(group_infoJsonObject.optString("group_title"));
                        proGroupInfoEntity.setGroup_time_title(group_infoJsonObject.optString("group_time_title"));
                        proGroupInfoEntity.setGroup_describe(group_infoJsonObject.optString("group_describe"));
                        // Remaining seconds of the promotion; a missing value reads as 0, which
                        // updateActivityCountDown turns into an immediate reload when a countdown
                        // is shown.
                        proGroupInfoEntity.setGroup_surplus_seconds(group_infoJsonObject.optLong("group_surplus_seconds"));
                        proGroupInfoEntity.setGroup_id(group_infoJsonObject.optString("group_id"));
                        proGroupInfoEntity.setTime_show_type(group_infoJsonObject.optString("time_show_type"));
                        proGroupInfoEntity.setGroup_is_begin(group_infoJsonObject.optString("group_is_begin"));
                        proGroupInfoEntity.setStr_group_time(group_infoJsonObject.optString("str_group_time"));
                        productInfoThreeData.setProGroupInfo(proGroupInfoEntity);
                    }
                    JSONObject goods_extend_infoJsonObject =repsoneContent.optJSONObject("goods_extend_info");
                    if(goods_extend_infoJsonObject!=null){
                        ProGoodsExtendInfoData proGoodsExtendInfoData = new ProGoodsExtendInfoData();
                        JSONObject spec_infoJsonObject =goods_extend_infoJsonObject.optJSONObject("spec_info");
                        if(spec_infoJsonObject!=null){
                            ProSpecInfoEntity proSpecInfoEntity =new ProSpecInfoEntity();
                            proSpecInfoEntity.setGoods_spec_name(spec_infoJsonObject.optString("goods_spec_name"));
                            proSpecInfoEntity.setGoods_spec_num(spec_infoJsonObject.optInt("goods_spec_num"));
                            proSpecInfoEntity.setFormat_spec_num(spec_infoJsonObject.optString("format_spec_num"));
                            proGoodsExtendInfoData.setProSpecInfo(proSpecInfoEntity);
                        }
                        JSONArray service_array =goods_extend_infoJsonObject.optJSONArray("service_array");
                        if(service_array!=null){
                            List<ProServiceEntity> serviceList =new ArrayList<>();
                            for(int i=0;i<service_array.length();i++){
                                // Entries that are not JSON objects are skipped, so the list can
                                // be shorter than the array.
                                JSONObject json =service_array.optJSONObject(i);
                                if(json!=null){
                                    ProServiceEntity proServiceEntity =new ProServiceEntity();
                                    proServiceEntity.setTitle(json.optString("title"));
                                    proServiceEntity.setDescribe(json.optString("describe"));
                                    serviceList.add(proServiceEntity);
                                }
                            }
                            proGoodsExtendInfoData.setServiceArray(serviceList);
                        }
                        JSONObject public_welfareJsonObject =goods_extend_infoJsonObject.optJSONObject("public_welfare");
                        if(public_welfareJsonObject!=null){
                            // Only the hyf_link_url field of public_welfare is kept; it is the
                            // link opened by the heyifan image.
                            proGoodsExtendInfoData.setPublicWelfare(public_welfareJsonObject.optString("hyf_link_url"));
                        }
                        productInfoThreeData.setProGoodsExtendInfoData(proGoodsExtendInfoData);
                    }
                    JSONArray attribute_array =repsoneContent.optJSONArray("attribute_array");
                    if(attribute_array!=null){
                        List<ProAttributeEntity> productAttributeList = new ArrayList<>();
                        for(int i=0;i<attribute_array.length();i++){
                            JSONObject json =attribute_array.optJSONObject(i);
                            if(json!=null){
                                ProAttributeEntity productAttributeEntity =new ProAttributeEntity();
                                productAttributeEntity.setName(json.optString("name"));
                                productAttributeEntity.setDescribe(json.optString("describe"));
                                // type, height and width read as 0 when missing, since optInt
                                // supplies 0.
                                productAttributeEntity.setType(json.optInt("type"));
                                productAttributeEntity.setIs_shrink(json.optString("is_shrink"));
                                productAttributeEntity.setImage_url(json.optString("image_url"));
                                productAttributeEntity.setHeight(json.optInt("height"));
                                productAttributeEntity.setWidth(json.optInt("width"));
                                productAttributeList.add(productAttributeEntity);
                            }
                        }
                        productInfoThreeData.setAttributeArray(productAttributeList);
                    }

                    JSONObject brand_infoJsonObject =repsoneContent.optJSONObject("brand_info");
                    if(brand_infoJsonObject!=null){
                        ProBrandInfoData proBrandInfoData =new ProBrandInfoData();
                        proBrandInfoData.setBrand_id(brand_infoJsonObject.optString("brand_id"));
                        proBrandInfoData.setName(brand_infoJsonObject.optString("name"));
                        proBrandInfoData.setImage_url(brand_infoJsonObject.optString("image_url"));
                        proBrandInfoData.setProduct_num(brand_infoJsonObject.optInt("product_num"));
                        proBrandInfoData.setShow_product_num(brand_infoJsonObject.optInt("show_product_num"));
                        // is_show_more is compared with 1 in setBrandFlowlayout to decide whether
                        // the more tile is added.
                        proBrandInfoData.setIs_show_more(brand_infoJsonObject.optInt("is_show_more"));
                        JSONArray product_array =brand_infoJsonObject.optJSONArray("product_array");
                        if(product_array!=null){
                            List<RecommendedForFouBean> proBrandInfoList =new ArrayList<>();
                            for(int i=0;i<product_array.length();i++){
                                JSONObject json =product_array.optJSONObject(i);
                                if(json!=null){
                                    RecommendedForFouBean proBrandInfoEntity =new RecommendedForFouBean();
                                    proBrandInfoEntity.setGoods_id(json.optString("goods_id"));
                                    proBrandInfoEntity.setGoods_name(json.optString("goods_name"));
                                    proBrandInfoEntity.setGoods_image_url(json.optString("goods_image_url"));
                                    proBrandInfoEntity.setGoods_link_name(json.optString("goods_link_name"));
                                    proBrandInfoList.add(proBrandInfoEntity);
                                }
                            }
                            proBrandInfoData.setProduct_array(proBrandInfoList);
                        }
                        productInfoThreeData.setProBrandInfoData(proBrandInfoData);
                    }
                    JSONObject goods_share_info =repsoneContent.optJSONObject("goods_share_info");
                    if(goods_share_info!=null){
                        ProGoodsShareInfoData proGoodsShareInfoData =new ProGoodsShareInfoData();
                        proGoodsShareInfoData.setShare_goods_name(goods_share_info.optString("share_goods_name"));
                        proGoodsShareInfoData.setShare_goods_image_url(goods_share_info.optString("share_goods_image_url"));
                        proGoodsShareInfoData.setShare_keywords(goods_share_info.optString("share_keywords"));
                        proGoodsShareInfoData.setShare_goods_url(goods_share_info.optString("share_goods_url"));
                        proGoodsShareInfoData.setShare_description(goods_share_info.optString("share_description"));
                        productInfoThreeData.setProGoodsShareInfoData(proGoodsShareInfoData);
                    }
                }
            }else {
                // A failure status carries its text in longMessage, which is shown as a toast.
                String longMessage =jsonObject.optString("longMessage");
                Message message = new Message();
                message.what=1;
                message.obj=longMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("ProductInfoActivityJson",e.getMessage());
            Message message = new Message();
            message.what=1;
            message.obj="Json解析异常";
            myHandler.sendMessage(message);
        }
        return productInfoThreeData;
    }

    /**
     * Renders productInfoThreeData into every section. Sections missing from the reply are skipped
     * and keep their previous content, except the promotion strip, which is hidden when no group
     * info is present.
     */
    private void reflashView(){
        if(productInfoThreeData!=null){
            GoodsBaseInfoEntity goodsBaseInfoEntity = productInfoThreeData.getGoodsBaseInfo();
            if(goodsBaseInfoEntity!=null){
                // The server's id replaces goods_id, so later cart, favourite and reload requests
                // use the product actually shown.
                goods_id = goodsBaseInfoEntity.getGoods_id();
                this.proTitleTv.setText(goodsBaseInfoEntity.getGoods_link_name());
                this.finalPriceTv.setText(goodsBaseInfoEntity.getFinal_price());
                // A result of -1 from GoodsUtil means no label image, and the label view is
                // hidden.
                if(GoodsUtil.getGoodLabelRes(goodsBaseInfoEntity.getLabel_type())==-1){
                    this.labelImg.setVisibility(View.GONE);
                }else{
                    this.labelImg.setVisibility(View.VISIBLE);
                    this.labelImg.setImageResource(GoodsUtil.getGoodLabelRes(goodsBaseInfoEntity.getLabel_type()));
                }
                if(!TextUtils.isEmpty(goodsBaseInfoEntity.getFormat_list_price())){
                    // The text is cleared before the strike-through span is applied over the whole
                    // formatted list price.
                    originalPriceTv.setText("");
                    SpannableStringTextViewUtil.addStrikeSpan(originalPriceTv,goodsBaseInfoEntity.getFormat_list_price(),0,goodsBaseInfoEntity.getFormat_list_price().length());
                    originalPriceTv.setVisibility(View.VISIBLE);
                }else {
                    originalPriceTv.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(goodsBaseInfoEntity.getGoods_name())){
                    String snapUpLabel = goodsBaseInfoEntity.getSnap_up_label();
                    if(!TextUtils.isEmpty(snapUpLabel)){
                        // The snap-up label is wrapped in a font tag so Html.fromHtml renders it
                        // coloured directly before the goods name; an empty label adds nothing.
                        snapUpLabel ="<font color='#FF7198'>"+snapUpLabel+"</font>";
                    }
                    this.proDescTv.setText(Html.fromHtml(snapUpLabel+goodsBaseInfoEntity.getGoods_name()));
                }
                setFeatureFlowlayout(goodsBaseInfoEntity.getLabel_array());
                this.shipAddrTv.setText(goodsBaseInfoEntity.getEntrepot_name());
                this.postageTv.setText(goodsBaseInfoEntity.getPostage());
                // The server count replaces any count built up locally, and the badge is redrawn
                // from it.
                cartProductNum = goodsBaseInfoEntity.getCart_product_num();
                setBadgeView();
                if(goodsBaseInfoEntity.getCollection()==1){
                    collImg.setImageResource(R.mipmap.detail_collect);
                }else {
                    collImg.setImageResource(R.mipmap.detail_like);
                }
            }
            List<String> goodsMainImageArray = productInfoThreeData.getGoodsMainImageArray();
            if(goodsMainImageArray!=null){
                setProductTopViewPager(goodsMainImageArray);
            }
            ProGoodsExtendInfoData proGoodsExtendInfoData =productInfoThreeData.getProGoodsExtendInfoData();
            if(proGoodsExtendInfoData!=null){
                ProSpecInfoEntity proSpecInfoEntity = proGoodsExtendInfoData.getProSpecInfo();
                // Spec name and formatted count are shown only when spec info is present.
                if(proSpecInfoEntity!=null){
                    this.chooseSpecTv.setText("已选："+proSpecInfoEntity.getGoods_spec_name());
                    this.specTv.setText(proSpecInfoEntity.getFormat_spec_num());
                }
                List<ProServiceEntity> serviceArray =proGoodsExtendInfoData.getServiceArray();
                if(serviceArray!=null){
                    // Only the first three services get a slot. Those views are hidden first and
                    // are shown as they are filled. The full list goes to the service
                    // popup.
                    this.proServiceOneTv.setVisibility(View.GONE);
                    this.proServiceTwoTv.setVisibility(View.GONE);
                    this.proServiceThreeTv.setVisibility(View.GONE);
                    for(int i=0;i<serviceArray.size();i++){
                        ProServiceEntity proServiceEntity =serviceArray.get(i);
                        switch (i){
                            case 0:
                                this.proServiceOneTv.setText(proServiceEntity.getTitle());
                                this.proServiceOneTv.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                this.proServiceTwoTv.setText(proServiceEntity.getTitle());
                                this.proServiceTwoTv.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                this.proServiceThreeTv.setText(proServiceEntity.getTitle());
                                this.proServiceThreeTv.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }
            ProGroupInfoEntity proGroupInfoEntity =productInfoThreeData.getProGroupInfo();
            if(proGroupInfoEntity!=null){
                this.proinfoTwoLayout.setVisibility(View.VISIBLE);
                this.saNameTv.setText(proGroupInfoEntity.getGroup_title());
                this.saDescTv.setText(proGroupInfoEntity.getGroup_describe());
                // A group_is_begin of 0 selects the trailer backgrounds and white-circle digit
                // styling; any other value selects the promotion backgrounds and darker circles in
                // red.
                if("0".equals(proGroupInfoEntity.getGroup_is_begin())){
                    this.leftLayout.setBackgroundResource(R.mipmap.detail_trailer_left);
                    this.rightLayout.setBackgroundResource(R.mipmap.detail_trailer_right);
                    // A time_show_type of 0 shows the static time text and hides the countdown;
                    // any other value shows the title and starts a countdown from
                    // group_surplus_seconds.
                    if("0".equals(proGroupInfoEntity.getTime_show_type())){
                        this.saEndTipTv.setText(proGroupInfoEntity.getStr_group_time());
                        this.saEndTipTv.setVisibility(View.VISIBLE);
                        groupCountDownLayout.setVisibility(View.GONE);
                    }else{
                        this.saTimeTipTv.setText(proGroupInfoEntity.getGroup_time_title());
                        // Starting the countdown stops any earlier ticker through the generation
                        // check, so each reload restarts the count from the server's value.
                        updateActivityCountDown(proGroupInfoEntity.getGroup_surplus_seconds());
                        groupCountDownLayout.setVisibility(View.VISIBLE);
                        this.saEndTipTv.setVisibility(View.GONE);
                        this.hourColonTv.setTextColor(Color.parseColor("#FFFFFF"));
                        this.miniteColonTv.setTextColor(Color.parseColor("#FFFFFF"));

                        this.hourTv.setTextColor(Color.parseColor("#2b5696"));
                        this.hourTv.setBackgroundResource(R.drawable.bg_white_circular);
                        this.minuteTv.setTextColor(Color.parseColor("#2b5696"));
                        this.minuteTv.setBackgroundResource(R.drawable.bg_white_circular);
                        this.secondsTv.setTextColor(Color.parseColor("#2b5696"));
                        this.secondsTv.setBackgroundResource(R.drawable.bg_white_circular);
                    }
                }else {
                    this.leftLayout.setBackgroundResource(R.mipmap.detail_promotion_left);
                    this.rightLayout.setBackgroundResource(R.mipmap.detail_promotion_right);
                    if("0".equals(proGroupInfoEntity.getTime_show_type())){
                        this.saEndTipTv.setText(proGroupInfoEntity.getStr_group_time());
                        this.saEndTipTv.setVisibility(View.VISIBLE);
                        groupCountDownLayout.setVisibility(View.GONE);
                    }else{
                        this.saTimeTipTv.setText(proGroupInfoEntity.getGroup_time_title());
                        updateActivityCountDown(proGroupInfoEntity.getGroup_surplus_seconds());
                        groupCountDownLayout.setVisibility(View.VISIBLE);
                        this.saEndTipTv.setVisibility(View.GONE);
                        this.hourColonTv.setTextColor(Color.parseColor("#ffffff"));
                        this.miniteColonTv.setTextColor(Color.parseColor("#ffffff"));

                        this.hourTv.setTextColor(Color.parseColor("#d4343c"));
                        this.hourTv.setBackgroundResource(R.drawable.bg_dark_white_circular);
                        this.minuteTv.setTextColor(Color.parseColor("#d4343c"));
                        this.minuteTv.setBackgroundResource(R.drawable.bg_dark_white_circular);
                        this.secondsTv.setTextColor(Color.parseColor("#d4343c"));
                        this.secondsTv.setBackgroundResource(R.drawable.bg_dark_white_circular);
                    }
                }
            }else {
                // Without group info the whole promotion strip is hidden.
                this.proinfoTwoLayout.setVisibility(View.GONE);
            }
            List<ProAttributeEntity> proAttributeEntityList =productInfoThreeData.getAttributeArray();
            if(proAttributeEntityList!=null){
                // The cast holds because the parser builds an ArrayList.
                setProThreeFiveAdapter((ArrayList<ProAttributeEntity>)proAttributeEntityList);
            }
            ProBrandInfoData proBrandInfoData =productInfoThreeData.getProBrandInfoData();
            if(proBrandInfoData!=null){
                PicassoUtil.getPicasso().load(proBrandInfoData.getImage_url()).into(brandImg);
                brandNameTv.setText(proBrandInfoData.getName());
                // The brand's product count is shown as a plain number between fixed text.
                brandProNumTv.setText("在售商品 "+proBrandInfoData.getProduct_num()+"件");
                List<RecommendedForFouBean> product_array =proBrandInfoData.getProduct_array();
                if(product_array!=null){
                    // The strip is rebuilt only when the reply lists brand products.
                    setBrandFlowlayout(product_array,proBrandInfoData.getIs_show_more());
                }
            }
            // The scroll to top is delayed 100 ms, which lets the views filled above take their
            // new sizes first.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProductInfoActivityThree.this.scrollView.fullScroll(ScrollView.FOCUS_UP);//调到顶部
                }
            }, 100);
        }
    }

    /**
     * Fire-and-forget request made after each successful share; all three callbacks are empty, so
     * success and failure look the same to the user.
     */
    private void shareGoodsGetPoints(){
        if(NetworkUtil.isNetworkConnected(this)){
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
            // Sent without any product id; the subscriber goes into the composite so onDestroy can
            // drop it.
            HttpMethods.getInstance().shareGoodsGetPoints(shareGoodsGetPointsSubscriber);
            if(mSubscription ==null){
                mSubscription =new CompositeSubscription();
            }
            mSubscription.add(shareGoodsGetPointsSubscriber);
        } else{
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
        }
    }

    /**
     *  收藏商品
     */
    private void collectionGoods(){
        // Each tap toggles the favourite on the server for the current goods_id; the returned
        // collection flag, not a local guess, sets the icon.
        if(NetworkUtil.isNetworkConnected(this)){
            showDialog();
            collectionGoodsSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what=1;
                    message.obj="错误"+e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    try {
                        if(!TextUtils.isEmpty(s)){
                            JSONObject jsonObject =new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if("success".equals(status)){
                                JSONObject repsoneContent =jsonObject.optJSONObject("repsoneContent");
                                if(repsoneContent!=null){
                                    int collection  = repsoneContent.optInt("collection");
                                    Message message = new Message();
                                    message.what=3;
                                    // The flag goes as a boxed int because MyHandler casts obj
                                    // back to int for what = 3.
                                    message.obj=collection;
                                    myHandler.sendMessage(message);
                                }
                            }else {
                                // A failure status sends the server's longMessage as a toast; the
                                // dialog closes with it.
                                String longMessage =jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what=1;
                                message.obj=longMessage;
                                myHandler.sendMessage(message);
                            }
                        }else{
                            // An empty reply still sends a message, so the loading dialog shown
                            // above gets closed.
                            Message message = new Message();
                            message.what=1;
                            message.obj="未获取到任何数据";
                            myHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply shows a parse-error toast and leaves the favourite
                        // icon unchanged.
                        Message message = new Message();
                        message.what=1;
                        message.obj="解析数据异常";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // The request carries goods_id, which reflashView keeps in step with the product on
            // screen.
            HttpMethods.getInstance().collectionGoods(collectionGoodsSubscriber,goods_id);
            if(mSubscription ==null){
                mSubscription =new CompositeSubscription();
            }
            mSubscription.add(collectionGoodsSubscriber);
        } else{
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
        }
    }
}
