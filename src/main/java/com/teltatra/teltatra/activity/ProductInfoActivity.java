/*
 * Shows one product's detail page. It requests the product for the goods_id extra, parses the JSON
 * reply into ProductInfoData, and fills the header image carousel, the prices, tag rows, spec
 * chips and three bottom fragment tabs from it. Both request callbacks reach the UI through
 * MyHandler, which either shows a toast or calls reflashView. Tapping a spec chip posts a
 * SpecChangeEvent over EventBus, and this activity receives it to switch goods_id, prices, labels
 * and title to that SKU. A single-thread executor runs a loop that advances a shared AtomicInteger
 * every five seconds and has IVPagerHandler turn the carousel, while page-change listeners keep
 * that counter, the dots and the tab cursor in step. onStop cancels an unfinished request and
 * onRestart repeats it; onDestroy stops the loop and unregisters from EventBus.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.VPagerAdapter;
import com.teltatra.teltatra.adpter.VPagerFragmentAdapter;
import com.teltatra.teltatra.bean.Brand;
import com.teltatra.teltatra.bean.Geval;
import com.teltatra.teltatra.bean.GoodsEvaluate;
import com.teltatra.teltatra.bean.GroupInfoEntity;
import com.teltatra.teltatra.bean.ProductInfo;
import com.teltatra.teltatra.bean.ProductInfoData;
import com.teltatra.teltatra.bean.SpecEntity;
import com.teltatra.teltatra.bean.Specification;
import com.teltatra.teltatra.bean.ViewedProduct;
import com.teltatra.teltatra.event.IndexActivityEvent;
import com.teltatra.teltatra.event.SpecChangeEvent;
import com.teltatra.teltatra.event.ToastEvent;
import com.teltatra.teltatra.fragment.GraphicDetailsFragment;
import com.teltatra.teltatra.fragment.ProductEvalInfoFragment;
import com.teltatra.teltatra.fragment.ProductWillFragment;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import cc.ibooker.zmalllib.utils.DensityUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.SpannableStringTextViewUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.AddShoppingCartPopuWindow;
import com.teltatra.teltatra.view.AutoHeightViewPager;
import com.teltatra.teltatra.view.DecoratorViewPager;
import com.teltatra.teltatra.view.FlowLayout;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 商品详情页
 */
public class ProductInfoActivity extends BaseActivity implements View.OnClickListener {

    /**商品id*/
    private String goods_id;

    /**
     * Middle scroll container. Its scroll listener moves the classify bar and shows or hides the
     * back-to-top icon, and the back-to-top click scrolls it with smoothScrollTo.
     */
    private MyScrollView myScrollView;
    /**
     * Holds one image tag per brand. setBrandFlowLayoutData rebuilds it on each refresh and hides
     * it when the product has no brands.
     */
    private FlowLayout brandFlowLayout;

    //底部ViewPagerFragment
    private ArrayList<Fragment> mDatas;//底层Fragment数据
    /**
     * Bottom pager with three fragment pages. Its getTop() is the anchor for the sticky classify
     * bar and the target of the back-to-top scroll.
     */
    private AutoHeightViewPager bottomVPager;
    private VPagerFragmentAdapter bottomAdapter;
    /**
     * Created once in initView; reflashView hands it app_body_array whenever that list is present.
     */
    private GraphicDetailsFragment graphicDetailsFragment;//图文详情
    private ProductWillFragment productWillFragment;//买家秀
    private ProductEvalInfoFragment productEvalInfoFragment;//商品评论

    /**
     * Tab bar for the bottom pages. It starts INVISIBLE, and while the page scrolls it is shifted
     * with setTranslationY so it sits just above the bottom pager or follows the scroll offset.
     */
    private LinearLayout classifyLayout;

    private TextView imgtextInfoTv;
    private TextView photoInfoTv;
    private TextView evalInfoTv;

    //top
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Header image carousel. Pages change through user swipes and through IVPagerHandler, which
     * applies the index produced by the VpThread loop.
     */
    private DecoratorViewPager mtopVPager; //顶层切换页
    private VPagerAdapter mVPagerAdapter; //顶层适配
    /**
     * One ImageView per main image URL. It is cleared and refilled on each setProductTopViewPager
     * call, and VpThread reads only its size.
     */
    private ArrayList<View> mtopvPics; //顶层切图片的容器
    private ViewGroup mtopVGroup;//存放圆点的父容器
    private ImageView cursor;
    /**
     * Dot indicators, with index k matching carousel page k. ViewPageChangeListener marks the
     * selected one as focused and resets the rest.
     */
    private ImageView[] mImageViews; //顶层圆点图片

    private TextView officialPriceTv;//官方价
    private TextView currentPriceTv;//当前价格
    /**
     * Cleared before every price update, so it stays empty when the formatted final and list
     * prices are equal.
     */
    private TextView oldPriceTv;//原价(原来划线部分)

    //特殊优惠
    private FlowLayout specialOfferFlowLayout;
    //标题/outline
    private TextView titleTv;
    private ImageView openFeaturesImg;//展开更多产品特点
    //产品特点
    private FlowLayout productFeaturesFlowlayout;
    private TextView productDescTv;

    //规格选择
    private FlowLayout specificationsChoiceFlowlayout;

    private TextView postageTv;//运费
    private TextView shipAddressTv;//发货地
    private TextView afterSaleTv;//售后

    /**
     * Subscriber for the current request. onStop checks isUnsubscribed on it to find out whether
     * the response is still pending.
     */
    private Subscriber<String> getProductInfoByIdSubscriber;//获取商品详情数据

    /**
     * Set by onStop when the request had not finished, and cleared by onRestart when it requests
     * the data again.
     */
    private boolean isProductInfoCancelled;

    /**
     * Layout params of the tab cursor. initImg sets the cursor's width and starting margin, and
     * onPageScrolled rewrites leftMargin on every scroll frame.
     */
    private LinearLayout.LayoutParams params; //指示器params

    private ImageView backTopIv;//back to top
    /**
     * Recomputed on every scroll event as bottomVPager.getTop() minus classifyHeight. It is both
     * the lower bound of the bar's translation and the back-to-top target.
     */
    private int vpagerTopDistance;//距顶部的高度
    /**
     * Read once, after the first layout pass, through topLayout.post. Until then it is 0, so early
     * scroll events use the bottom pager's top alone.
     */
    private int classifyHeight;//分类栏高度
    /**
     * Width of one tab slot, a third of the screen width. The cursor moves this many pixels per
     * page.
     */
    private int bmpw = 0; //单个标签宽度
    /**
     * Last selected bottom page. changeTextView sets it, and onPageScrolled reads it to decide
     * which way the cursor is sliding.
     */
    private int mCurrentIndex = 0; //当前页面

    //产品图片定时
    private Thread adsThread;
    /**
     * Carousel page counter. The VpThread loop reads and advances it, and ViewPageChangeListener
     * resets it to a page the user selects. These run on different threads, so the counter is
     * atomic.
     */
    private AtomicInteger what = new AtomicInteger(0); //单线程计数器原子类
    /**
     * Runs the VpThread loop. setProductTopViewPager creates a new one if this one has been shut
     * down.
     */
    private ExecutorService adsExecutorService = Executors.newSingleThreadExecutor(); //单线程池
    /**
     * The VpThread loop keeps running while this is true. onDestroy clears it to end the carousel.
     */
    private boolean isContinue = true; //线程循环标记

    //指示器起始偏移
    private int fixLeftMargin;

    /**
     * True while productDescTv shows every line; false while it is limited to three.
     */
    private boolean isOpen=false;//标记是否展开产品介绍
    /**Rxjava*/
    private CompositeSubscription mSubscription;//Subscriptions容器

    //商品数据
    private ProductInfoData productInfoData=new ProductInfoData();
    //获取产品属性属性数组
    private ArrayList<String> attrArray=new ArrayList<>();
    //产品特点展开标识
    private boolean isOpenFeatures =true;

    /**
     * The order of calls matters. initImg reads the cursor view that initView looks up, and
     * goods_id has to be read before getProductInfoById sends it in the request. EventBus
     * registration comes last, so SpecChangeEvent handling only runs against views that already
     * exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productinfo);
        initView();
        initImg();
        goods_id=getIntent().getStringExtra("goods_id");
        getProductInfoById();
        //EventBus订阅者注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**友盟统计*/
        MobclickAgent.onPageStart("ProductInfoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests again only if onStop cut off a request that was still running; a finished load
        // is not repeated.
        if (isProductInfoCancelled) {
            isProductInfoCancelled = false;
            getProductInfoById();
        }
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
        // The add-to-cart popup is closed when the page leaves the screen, so it is not left
        // showing over another screen.
        if (addShoppingCartPopuWindow!=null){
            addShoppingCartPopuWindow.dismiss();
        }
        // Unsubscribing drops any response that arrives after the page stops. onRestart requests
        // again when the request had not finished.
        if (getProductInfoByIdSubscriber != null) {
            if (!getProductInfoByIdSubscriber.isUnsubscribed()) {
                isProductInfoCancelled = true;
            }
            getProductInfoByIdSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isContinue first means the loop exits at its next check. shutdownNow interrupts
        // the worker while it sleeps; whatOption catches the InterruptedException, and the loop
        // then sees the cleared flag and returns.
        isContinue = false;
        if (adsThread != null) {
            adsThread.interrupt();
        }
        if (adsExecutorService != null) {
            adsExecutorService.shutdownNow();
        }
        // Cancels the request subscribers added in getProductInfoById, so their onNext or onError
        // no longer sends anything to myHandler after destroy.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        //取消粘性事件
        EventBus.getDefault().removeStickyEvent(SpecChangeEvent.class);
        //EventBus取消注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 执行规格变化事件
     * @param specChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void executeSpecChangeEvent(SpecChangeEvent specChangeEvent){
        //获取选中sku_id
        int id = specChangeEvent.getId();
        // Looks the SKU up in the spec map by its id as a string key, so id 12 reads key "12". If
        // the data, productInfo, spec map or entry is missing, the page stays as it is, but the
        // event is still removed at the end.
        if (productInfoData!=null){
            ProductInfo productInfo = productInfoData.getProductInfo();
            if (productInfo!=null){
                //获取当前选中的规格
                Map<String, SpecEntity> spec = productInfo.getSpec();
                if (spec!=null){
                    SpecEntity specEntity = spec.get("" + id);
                    if (specEntity!=null){
                        // From now on goods_id follows the chosen SKU, so add-to-cart and later
                        // chip highlighting use it.
                        goods_id=specEntity.getGoods_id();

                        //设置官方价
                        if (!TextUtils.isEmpty(specEntity.getFormat_market_price())){
                            // An empty value leaves the price already shown instead of blanking
                            // it.
                            officialPriceTv.setText(specEntity.getFormat_market_price());
                        }

                        //设置当前价格
                        if (!TextUtils.isEmpty(specEntity.getFinal_price())){
                            // The old-price line is only touched inside this branch, so a SKU
                            // without final_price keeps the current, old and official prices from
                            // before.
                            currentPriceTv.setText("￥");
                            SpannableStringTextViewUtil.getInstance().addFontLargeSpan(currentPriceTv,specEntity.getFinal_price(),72);

                            //设置原价(原来划线部分)
                            if (!TextUtils.isEmpty(specEntity.getFormat_list_price())){
                                oldPriceTv.setText("");//给oldPriceTv做初始化
                                //如果当前价格与原价不相同，设置中划线
                                if (!specEntity.getFormat_final_price().equals(specEntity.getFormat_list_price())){
                                    SpannableStringTextViewUtil.getInstance().addStrikeSpan(oldPriceTv,specEntity.getFormat_list_price());
                                }
                            }
                        }

                        //设置特殊优惠标签
                        setSpecialOfferFlowLayoutData(specEntity.getLabelArray());

                        //设置标题
                        if (!TextUtils.isEmpty(specEntity.getGoods_name())){
                            // With snap_up_label "抢购" and goods name "X", the markup becomes
                            // "<font color='#FF7198'>抢购/</font>X", which Html.fromHtml renders as
                            // a colored prefix. An empty label is used as it is, giving just the
                            // name.
                            String snap_up_label = specEntity.getSnap_up_label();
                            if (!TextUtils.isEmpty(snap_up_label)){
                                snap_up_label="<font color='#FF7198'>"+snap_up_label+"/</font>";
                            }
                            titleTv.setText(Html.fromHtml(snap_up_label+specEntity.getGoods_name()));
                        }
                    }
                }
            }
        }
        //删除粘性事件
        EventBus.getDefault().removeStickyEvent(specChangeEvent);
    }

    /**
     * 初始化控件、事件
     */
    private void initView() {
        // The back and share icons, like most clickable views here, go through onClick and its
        // fast-click guard.
        ImageView backImg = (ImageView) findViewById(R.id.iv_back);//返回图标
        if (backImg != null) {
            backImg.setOnClickListener(this);
        }

        ImageView shareImg = (ImageView) findViewById(R.id.img_share);//分享图标
        if (shareImg != null) {
            shareImg.setOnClickListener(this);
        }

        brandFlowLayout=(FlowLayout) findViewById(R.id.flowlayout_brand);

        //底部Fragment页面的初始化
        if (mDatas == null) {
            // Created only if null, so the three fragments below are appended to an empty list
            // exactly once per onCreate.
            mDatas = new ArrayList<>();
        }
        graphicDetailsFragment = new GraphicDetailsFragment();
        productWillFragment = new ProductWillFragment();
        productEvalInfoFragment = new ProductEvalInfoFragment();
        // The order here fixes the page indices 0, 1 and 2 that onClick, changeTextView and the
        // cursor math in onPageScrolled rely on.
        mDatas.add(graphicDetailsFragment);
        mDatas.add(productWillFragment);
        mDatas.add(productEvalInfoFragment);

        //设置底部的ViewPager适配器、事件
        bottomVPager = (AutoHeightViewPager) findViewById(R.id.bottomvpager);
        bottomAdapter = new VPagerFragmentAdapter(getSupportFragmentManager(), mDatas);
        bottomVPager.setAdapter(bottomAdapter);
        // A limit equal to the page count keeps all three pages in memory, so none of them is torn
        // down when another tab is selected.
        bottomVPager.setOffscreenPageLimit(mDatas.size());
        bottomVPager.addOnPageChangeListener(new BottomPageChangeListener());

        classifyLayout=(LinearLayout)findViewById(R.id.layout_classify);
        if (classifyLayout!=null){
            // INVISIBLE rather than GONE keeps the bar in the layout, so the posted Runnable below
            // measures its real height. The first scroll event makes it visible.
            classifyLayout.setVisibility(View.INVISIBLE);
        }
        //图文详情
        imgtextInfoTv = (TextView) findViewById(R.id.tv_info_imgtext);
        if (imgtextInfoTv != null) {
            imgtextInfoTv.setOnClickListener(this);
        }
        //买家秀
        photoInfoTv = (TextView) findViewById(R.id.tv_info_photo);
        if (photoInfoTv != null) {
            photoInfoTv.setOnClickListener(this);
        }
        //评论
        evalInfoTv= (TextView) findViewById(R.id.tv_info_eval);
        if (evalInfoTv != null) {
            evalInfoTv.setOnClickListener(this);
        }
        //指示器
        cursor = (ImageView) findViewById(R.id.cursor);

        LinearLayout topLayout=(LinearLayout)findViewById(R.id.layout_header);
        // post runs the code after the layout pass, when getHeight() returns the measured height
        // of the classify bar instead of 0.
        topLayout.post(new Runnable() {
            @Override
            public void run() {
                classifyHeight=classifyLayout.getHeight();
            }
        });

        RelativeLayout headerVpLayout=(RelativeLayout)findViewById(R.id.activity_productinfo_header_viewpager);

        // The carousel pager and dot container are only wired when their header container exists;
        // setProductTopViewPager uses both later without further checks.
        if (headerVpLayout!=null){
            //顶层ViewPager
            mtopVPager = (DecoratorViewPager) headerVpLayout.findViewById(R.id.decoratorViewPager);
            //圆点
            mtopVGroup = (ViewGroup) headerVpLayout.findViewById(R.id.viewGroup);
            //设置viewpager切换事件监听
            mtopVPager.addOnPageChangeListener(new ViewPageChangeListener());
        }

        officialPriceTv=(TextView)findViewById(R.id.tv_official_price);//官方价

        currentPriceTv=(TextView)findViewById(R.id.tv_current_price);//当前价格
        if (currentPriceTv!=null){
            // Starts with the bare currency sign until a price arrives.
            currentPriceTv.setText("￥");
        }

        oldPriceTv=(TextView)findViewById(R.id.tv_old_price);//原价(原来划线部分)
        if (oldPriceTv!=null){
            oldPriceTv.setText("");
        }

        specialOfferFlowLayout=(FlowLayout)findViewById(R.id.flowlayout_special_offer);//特殊优惠
        //税费说明
        TextView taxesDuesTv=(TextView)findViewById(R.id.tv_taxes_dues);
        if (taxesDuesTv!=null){
            // The tax label shows a toast with the parsed format_tax; see the tv_taxes_dues case
            // in onClick.
            taxesDuesTv.setOnClickListener(this);
        }
        titleTv=(TextView)findViewById(R.id.tv_title);//标题

        //产品特点
        productFeaturesFlowlayout=(FlowLayout)findViewById(R.id.flowlayout_product_features);
        openFeaturesImg=(ImageView)findViewById(R.id.img_open_features);//展开更多产品特点
        if (openFeaturesImg!=null){
            // The arrow toggles the features row between one collapsed line and its full height
            // through setProductFeaturesFlowlayoutHeight.
            openFeaturesImg.setOnClickListener(this);
        }

        //商品介绍
        productDescTv=(TextView)findViewById(R.id.tv_product_desc);
        // Taps alternate between three lines and no limit. isFastClick drops quick repeated taps,
        // so one gesture flips the state only once.
        productDescTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止连续点击事件处理
                if (!ClickUtils.isFastClick()){
                    if (!isOpen){
                        //取消最大行数
                        productDescTv.setMaxLines(Integer.MAX_VALUE);
                        //展开
                        isOpen=true;
                    }else {
                        //设置最大行数限制为3行
                        productDescTv.setMaxLines(3);
                        //收起
                        isOpen=false;
                    }
                }
            }
        });

        //海一帆
        ImageView heyifanImg = (ImageView) findViewById(R.id.iv_productdetails_heyifan);
        if (heyifanImg!=null){
            // Glide plays the bundled GIF resource with RESULT disk caching. skipMemoryCache(true)
            // keeps the animation out of Glide's memory cache.
            Glide.with(this)
                    .load(R.mipmap.productdetails_image_heyifan)
                    .asGif()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)
                    .into(heyifanImg);
            // The tap opens WebViewActivity with hyf_link_url from the parsed data.
            heyifanImg.setOnClickListener(this);
        }

        //商品规格
        specificationsChoiceFlowlayout=(FlowLayout)findViewById(R.id.flowlayout_specifications_choice);

        //运费
        postageTv=(TextView)findViewById(R.id.tv_postage);
        if (postageTv!=null){
            // Postage, ship-from and after-sale are registered with onClick, but onClick has no
            // case for their ids, so taps on them do nothing.
            postageTv.setOnClickListener(this);
        }

        //发货地
        shipAddressTv=(TextView)findViewById(R.id.tv_ship_address);
        if (shipAddressTv!=null){
            shipAddressTv.setOnClickListener(this);
        }

        //售后
        afterSaleTv=(TextView)findViewById(R.id.tv_after_sale);
        if (afterSaleTv!=null){
            afterSaleTv.setOnClickListener(this);
        }

        //加入购物车
        Button addShoppingCartBtn=(Button)findViewById(R.id.btn_add_shopping_cart);
        if (addShoppingCartBtn!=null){
            // Add-to-cart builds a new AddShoppingCartPopuWindow for the current goods_id.
            // Check-cart posts a sticky IndexActivityEvent and closes the page.
            addShoppingCartBtn.setOnClickListener(this);
        }
        //查看购物车
        Button checkShoppingCartBtn=(Button)findViewById(R.id.btn_check_shopping_cart);
        if (checkShoppingCartBtn!=null){
            checkShoppingCartBtn.setOnClickListener(this);
        }

        //获取详情页容器(中间)
        myScrollView=(MyScrollView)findViewById(R.id.myScrollView);
        //滚动事件
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            // Called with the current vertical scroll offset x. It keeps the classify bar at or
            // below the bottom pager's top edge and toggles the back-to-top icon.
            @Override
            public void onScrollchanged(int x) {

                //底部ViewPager距顶部的距离
                vpagerTopDistance = bottomVPager.getTop() -classifyHeight;
                //取大值
                int translation=Math.max(x, vpagerTopDistance);
                // Worked example: if the bottom pager's top is 1500 and the bar is 100 high, the
                // distance is 1400. At x = 300 the translation is 1400, so the bar sits just above
                // the pager; at x = 1600 it is 1600, so the bar moves down with the scroll.
                classifyLayout.setTranslationY(translation);
                classifyLayout.setVisibility(View.VISIBLE);

                // The icon appears once the bar starts following the scroll: with a distance of
                // 1400, x = 1399 hides it and x = 1400 shows it.
                if (x>=vpagerTopDistance){
                    backTopIv.setVisibility(View.VISIBLE);
                }else {
                    backTopIv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTouchUp() {

            }
            @Override
            public void onTouchDown() {

            }
        });

        // Asks the scroll view to start at the top of the content.
        myScrollView.smoothScrollTo(0,0);

        backTopIv=(ImageView)findViewById(R.id.iv_back_top);
        if (backTopIv!=null){
            // Hidden at first; the scroll listener shows it once the scroll offset reaches
            // vpagerTopDistance.
            backTopIv.setVisibility(View.GONE);
            //监听backTopIv点击返回Top
            backTopIv.setOnClickListener(this);
        }

    }

    /**
     * 将Brand（品牌）转换成ImageView，设置到流式布局（BrandFlowLayout）
     * @param data
     */
    private void setBrandFlowLayoutData(ArrayList<Brand> data){
        // Old tags are removed first, so a refresh replaces them rather than adding duplicates. A
        // null or empty list hides the row instead.
        if (data!=null&&data.size()>0){
            LayoutInflater mInflater = LayoutInflater.from(this);
            //先删除全部
            brandFlowLayout.removeAllViews();
            for (final Brand value:data){
                // attachToRoot is false, so the inflated view gets layout params for this
                // FlowLayout but is only added by the explicit addView below.
                ImageView iv = (ImageView) mInflater.inflate(R.layout.tag_image, brandFlowLayout, false);
                //防止连续点击事件
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastClick()){
                            //跳转品牌详情
                            Intent intent=new Intent(ProductInfoActivity.this, BrandProductActivity.class);
                            // Every brand tag opens BrandProductActivity with its own brand_id.
                            intent.putExtra("brand_id",value.getBrand_id());
                            startActivity(intent);
                        }
                    }
                });
                String imgPath = value.getBrand_image();
                // A tag without an image path is still added and still clickable, just without an
                // image.
                if (!TextUtils.isEmpty(imgPath)){
                    PicassoUtil.getPicasso().load(imgPath).noFade().fit().into(iv);
                }
                brandFlowLayout.addView(iv);
            }
            brandFlowLayout.setVisibility(View.VISIBLE);
        }else {
            brandFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置特殊优惠流式布局
     * @param data
     */
    private void setSpecialOfferFlowLayoutData(ArrayList<String> data){
        // Only a non-empty list replaces the tags. Null or empty data leaves the current tags and
        // visibility untouched, which executeSpecChangeEvent relies on when a SKU has no labels.
        if (data!=null&&data.size()>0){
            LayoutInflater mInflater = LayoutInflater.from(this);
            //先删除全部
            specialOfferFlowLayout.removeAllViews();
            for (String value:data){
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_red_circular_textview, specialOfferFlowLayout, false);
                tv.setText(value);
                specialOfferFlowLayout.addView(tv);
            }
        }
    }

    /**
     * 设置商品特点流式布局
     * @param data
     */
    private void setProductFeaturesFlowlayoutData(ArrayList<String> data){
        // Rebuilds the feature tags from attrArray, then stores the row's params and applies the
        // height toggle; with no data both the row and its arrow are hidden.
        if (data!=null&&data.size()>0){
            LayoutInflater mInflater = LayoutInflater.from(this);
            //先删除全部
            productFeaturesFlowlayout.removeAllViews();
            for (String value:data){
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_gray_circular_textview,productFeaturesFlowlayout, false);
                tv.setText(value);
                productFeaturesFlowlayout.addView(tv);
            }
            //展开
            productFeaturesFlowlayout.setVisibility(View.VISIBLE);
            // The params go into the shared field because setProductFeaturesFlowlayoutHeight edits
            // them. They must be set before that method runs, including from the arrow click in
            // onClick, and the arrow only becomes visible at this point.
            layoutParams = (LinearLayout.LayoutParams) productFeaturesFlowlayout.getLayoutParams();
            setProductFeaturesFlowlayoutHeight();
            openFeaturesImg.setVisibility(View.VISIBLE);
        }else {
            //不展开
            productFeaturesFlowlayout.setVisibility(View.GONE);
            openFeaturesImg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置商品特点流式布局高度
     */
    private void setProductFeaturesFlowlayoutHeight(){
        // isOpenFeatures starts true. The first call, from the data setter, collapses the row to
        // 33dp with a down arrow and sets the flag to false; an arrow tap then expands it to
        // WRAP_CONTENT with an up arrow and sets it back to true. Every call flips the state,
        // including the one made on each refresh.
        if (isOpenFeatures){
            layoutParams.height = DensityUtil.dp2px(this,33);
            openFeaturesImg.setImageResource(R.mipmap.productdetails_icon_arrowdown);
        }else {
            layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            openFeaturesImg.setImageResource(R.mipmap.productdetails_icon_arrowup);
        }
        isOpenFeatures=!isOpenFeatures;
        // setLayoutParams has to be called again so the changed height is laid out.
        productFeaturesFlowlayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置规格选择流式布局
     * @param data
     */
    private void setSpecificationsChoiceFlowlayoutData(final ArrayList<Specification> data){
        // Builds one chip per SKU. Each chip's tag holds its id, which lets the click handler find
        // sibling chips and lets the initial pass highlight the chip matching goods_id.
        if (data!=null&&data.size()>0){
            LayoutInflater mInflater = LayoutInflater.from(this);
            //先删除全部
            specificationsChoiceFlowlayout.removeAllViews();
            for (final Specification value:data){
                final TextView tv = (TextView) mInflater.inflate(R.layout.tag_gray_circular_textview, specificationsChoiceFlowlayout, false);

                // The tag is a boxed Integer. The click handler casts it back to int, and
                // findViewWithTag finds chips by comparing with equals against the same kind of
                // boxed id.
                tv.setTag(value.getId());//设置tag
                tv.setText(value.getText());

                //防止连续点击事件处理
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap walks all specs: the chip whose id matches turns red and posts
                        // SpecChangeEvent, and every other chip, found by its tag, turns grey. For
                        // example, with ids 11, 12 and 13, tapping 12 paints 12 red, posts event
                        // 12 and greys 11 and 13.
                        if (!ClickUtils.isFastClick()){
                            //将标签的tag转换成int类型
                            int tvTag=((int)v.getTag());
                            for (int i=0;i<data.size();i++){
                                Specification specification = data.get(i);
                                if (specification.getId()==tvTag){
                                    //设置背景
                                    tv.setBackgroundResource(R.drawable.bg_red_circular2);
                                    //设置字体颜色
                                    tv.setTextColor(getResources().getColor(R.color.colorTitle));
                                    //发布规格变化事件
                                    EventBus.getDefault().post(new SpecChangeEvent(tvTag));
                                }else {
                                    // Looked up in the container by the spec id; this relies on
                                    // ids being distinct so each tag maps to one chip.
                                    TextView tagView = (TextView) specificationsChoiceFlowlayout.findViewWithTag(specification.getId());
                                    //设置背景
                                    tagView.setBackgroundResource(R.drawable.bg_gray_circular);
                                    //设置字体颜色
                                    tagView.setTextColor(getResources().getColor(R.color.colorSomber));
                                }
                            }
                        }
                    }
                });
                //根据获取的sku_id与 规格中的sku_id做比对，刷新规格选择
                if (!TextUtils.isEmpty(goods_id)&&goods_id.equals(""+value.getId())){
                    //设置背景
                    tv.setBackgroundResource(R.drawable.bg_red_circular2);
                    //设置字体颜色
                    tv.setTextColor(getResources().getColor(R.color.colorTitle));
                }
                // Just before this add, a chip whose id string equals goods_id has been painted
                // red. For example, goods_id "12" marks the chip with id 12; the others keep the
                // grey style they were inflated with.
                specificationsChoiceFlowlayout.addView(tv);
            }
            specificationsChoiceFlowlayout.setVisibility(View.VISIBLE);
        }else {
            // A product without SKUs hides the whole spec row.
            specificationsChoiceFlowlayout.setVisibility(View.GONE);

        }
    }

    /**
     * 添加商品到购物车弹出窗口
     */
    private AddShoppingCartPopuWindow addShoppingCartPopuWindow;

    @Override
    public void onClick(View view) {
        //防止点击多次
        if (!ClickUtils.isFastClick()){
            // The whole switch is skipped when ClickUtils.isFastClick reports a rapid repeat, so
            // no case needs its own guard.
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.img_share:
                    // The share board config is built once and reused for later shares.
                    if (shareBoardConfig==null){
                        shareBoardConfig = new ShareBoardConfig();
                        //设置指示器消失
                        shareBoardConfig.setIndicatorVisibility(false);
                    }
                    ProductInfo productInfo = productInfoData.getProductInfo();
                    // Before the first successful response productInfo is null, and the share tap
                    // does nothing.
                    if (productInfo!=null){
                        String url = productInfo.getShare_goods_url();
                        String title = productInfo.getShare_goods_name();
                        String imgPath = productInfo.getShare_goods_image_url();
                        String desc=productInfo.getShare_description();
                        // A share link is required; a missing one only shows a toast. Missing
                        // title, image path or description are replaced by "" so UMWeb receives
                        // non-null strings.
                        if (!TextUtils.isEmpty(url)){
                            UMWeb web = new UMWeb(url);
                            if (TextUtils.isEmpty(title)){
                                title="";
                            }
                            web.setTitle(title);//标题
                            if (TextUtils.isEmpty(imgPath)){
                                imgPath="";
                            }
                            web.setThumb(new UMImage(ProductInfoActivity.this, imgPath));  //缩略图
                            if (TextUtils.isEmpty(desc)){
                                desc="";
                            }
                            web.setDescription(desc);//描述
                            new ShareAction(ProductInfoActivity.this)
                                    .withMedia(web)
                                    .setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener)
                                    .open(shareBoardConfig);
                        }else {
                            ToastUtil.shortToast(this,"分享出错");
                        }
                    }
                    break;
                case R.id.tv_taxes_dues://税费说明
                    // Example: with format_tax "11.9%", the centered toast reads
                    // "税率约11.9%，实际税费以订单结算时为准".
                    if (productInfoData!=null&&productInfoData.getProductInfo()!=null){
                        String message = "税率约" + productInfoData.getProductInfo().getFormat_tax() + "，实际税费以订单结算时为准";
                        ToastUtil.diyToast(this,message, Toast.LENGTH_SHORT,0, Gravity.CENTER, 0);
                    }
                    break;
                case R.id.img_open_features://展开/隐藏商品属性
                    // Uses the same toggle as the data refresh, so the row alternates between 33dp
                    // and WRAP_CONTENT on each tap.
                    setProductFeaturesFlowlayoutHeight();
                    break;
                case R.id.iv_productdetails_heyifan://跳转海一帆
                    Intent intent_heyifan=new Intent(this,WebViewActivity.class);
                    // hyf_link_url is read with optString, so it is "" when the response lacks the
                    // key.
                    intent_heyifan.putExtra("weburl",productInfoData.getHyf_link_url());
                    startActivity(intent_heyifan);
                    break;
                case R.id.tv_info_imgtext:
                    //切换到图文详情
                    bottomVPager.setCurrentItem(0);
                    break;
                case R.id.tv_info_photo:
                    //买家秀
                    bottomVPager.setCurrentItem(1);
                    break;
                case R.id.tv_info_eval:
                    //评论
                    bottomVPager.setCurrentItem(2);
                    break;
                case R.id.iv_back_top://返回顶部
                    //设置滚动高度
                    myScrollView.smoothScrollTo(0,vpagerTopDistance);
                    break;
                case R.id.btn_add_shopping_cart://添加购物车
                    // goods_id may already be the SKU from the last SpecChangeEvent rather than
                    // the one passed in the intent. The field keeps the popup so onStop can
                    // dismiss it.
                    addShoppingCartPopuWindow=new AddShoppingCartPopuWindow(this,goods_id);
                    break;
                case R.id.btn_check_shopping_cart://跳转到购物车
                    // The event is posted sticky so a subscriber that registers later still
                    // receives it. RESULT_OK tells the calling screen that the user chose the
                    // cart.
                    EventBus.getDefault().postSticky(new IndexActivityEvent(2));//选中购物车
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * 将商品主图转换成imageview设置到topVpager显示图片
     * @param data
     */
    private void setProductTopViewPager(ArrayList<String> data){
        // Needs a non-empty URL list; otherwise the carousel, dots and loop stay as they were.
        if (data!=null&&productInfoData!=null&&data.size()>0) {
            // The ImageView list is reused, so the adapter sees the same list object on later
            // refreshes.
            if (mtopvPics == null) {
                mtopvPics = new ArrayList<>();
            } else {
                mtopvPics.clear();
            }

            for (int k = 0; k < data.size(); k++) {
                ImageView img = new ImageView(this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mtopvPics.add(img);
            }

            // The dot array is only allocated while null, so its length comes from the first image
            // list shown.
            if (mImageViews == null) {
                mImageViews = new ImageView[mtopvPics.size()];
            }
            mtopVGroup.removeAllViews();//清除所有子视图
            for (int k = 0; k < mtopvPics.size(); k++) {
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 20 px right margin between dots, vertically centered in the container.
                dotParams.setMargins(0, 0, 20, 0);
                dotParams.gravity = Gravity.CENTER_VERTICAL;
                ImageView mImageView = new ImageView(this);
                mImageView.setLayoutParams(dotParams);
                //每张图片对应一个小圆点
                mImageViews[k] = mImageView;
                // The first dot starts focused to match page 0, which the counter also starts on.
                if (k == 0) {
                    mImageViews[k].setBackgroundResource(R.mipmap.icon_focusdot);//将第一个小圆点置为选中
                } else {
                    mImageViews[k].setBackgroundResource(R.mipmap.icon_defaultdot);
                }
                mtopVGroup.addView(mImageViews[k]);
            }
            // The adapter is created on the first call; later calls pass the new views and URLs to
            // reflashData instead.
            if (mVPagerAdapter == null) {
                mVPagerAdapter = new VPagerAdapter(this, mtopvPics, data);
                mtopVPager.setAdapter(mVPagerAdapter);
            } else {
                mVPagerAdapter.reflashData(mtopvPics, data);
            }
            // A single VpThread object is reused. The single-thread executor runs one submission
            // at a time, so a submission made while the loop is still running waits until that
            // loop ends.
            if (adsThread == null) {
                adsThread = new VpThread(mtopvPics);
            }
            if (adsExecutorService == null || adsExecutorService.isShutdown()) {
                adsExecutorService = Executors.newSingleThreadExecutor();
            }
            adsExecutorService.execute(adsThread);
        }
    }

    /**
     * 静态handler，弱引用持有Activity
     */
    private static class IVPagerHandler extends Handler {
        /**
         * A weak reference, so queued carousel messages do not keep the activity reachable.
         */
        private final WeakReference<Activity> mActivity;

        IVPagerHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProductInfoActivity current_activity = (ProductInfoActivity) mActivity.get();
            try {
                // msg.what carries the page index read from the counter in VpThread. It is applied
                // only when it is below the page count of the pager's adapter. Any exception while
                // switching is printed and dropped.
                int index = msg.what;
                int count = current_activity.mtopVPager.getAdapter().getCount();
                if (index < count) {
                    current_activity.mtopVPager.setCurrentItem(msg.what);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it. This
     * field is set when the activity is instantiated on the main thread, so page switches sent
     * from VpThread run on the main thread.
     */
    IVPagerHandler vPagerHandler = new IVPagerHandler(this);

    /**
     * 线程计数 循环
     **/
    private void whatOption(ArrayList<View> advPics) {
        // Advances the counter and wraps it. With three images it goes 0 to 1 to 2; the step to 3
        // exceeds mImageViews.length - 1 = 2, so 3 is subtracted and it returns to 0. An empty or
        // null list leaves the counter as it is and skips the pause.
        if (advPics != null && advPics.size() > 0) {
            what.incrementAndGet();
            if (what.get() > mImageViews.length - 1) {
                what.getAndAdd(-advPics.size());
            }
            try {
                // Five seconds between pages. An interrupt is caught here, so the loop only ends
                // when isContinue is false.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Submitted to adsExecutorService as a Runnable, so run() executes on the pool's worker
     * thread.
     */
    private class VpThread extends Thread {
        private ArrayList<View> aVpPics;

        VpThread(ArrayList<View> aVpPics) {
            this.aVpPics = aVpPics;
        }

        @Override
        public void run() {
            // Each pass sends the current index and then advances and sleeps, so page 0 is sent at
            // once and each next index follows five seconds later.
            while (isContinue) {
                // Locking on the class object makes each send-and-advance pair one step against
                // any other VpThread instance.
                synchronized (VpThread.class) {
                    vPagerHandler.sendEmptyMessage(what.get());
                    whatOption(aVpPics);
                }
            }
        }
    }

    /**
     * 初始化底部指示器
     */
    private void initImg() {
        // Example for a 1080 px wide screen: the cursor is 270 px wide, a slot is 360 px, and the
        // start margin is (360 - 270) / 2 = 45, which centers the cursor under the first tab.
        Display disPlay = ProductInfoActivity.this.getWindowManager().getDefaultDisplay();//得到窗口管理器
        DisplayMetrics outMetrics = new DisplayMetrics();
        disPlay.getMetrics(outMetrics);//获取度量
        int mScreen1_4 = outMetrics.widthPixels / 4;
        bmpw = outMetrics.widthPixels / 3;//窗口宽度的三分之一
        //下划线偏移量
        fixLeftMargin = (bmpw - mScreen1_4) / 2;//偏移量
        //底部指示器
        ViewGroup.LayoutParams layoutParams_appmain = cursor.getLayoutParams();
        // The cursor is a quarter of the screen wide, narrower than its third-width slot, which
        // leaves room for the centering offset.
        layoutParams_appmain.width = mScreen1_4;
        cursor.setLayoutParams(layoutParams_appmain);
        params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        params.leftMargin = fixLeftMargin;
        cursor.setLayoutParams(params);
    }

    /**
     * 切换字样
     *
     * @param position
     */
    private void changeTextView(int position) {
        // All three labels are reset to grey before the selected one is colored, so only one tab
        // is highlighted at a time.
        imgtextInfoTv.setTextColor(Color.parseColor("#666666"));
        photoInfoTv.setTextColor(Color.parseColor("#666666"));
        evalInfoTv.setTextColor(Color.parseColor("#666666"));
        switch (position) {
            case 0:
                imgtextInfoTv.setTextColor(Color.parseColor("#FF7198"));
                break;
            case 1:
                photoInfoTv.setTextColor(Color.parseColor("#FF7198"));
                break;
            case 2:
                evalInfoTv.setTextColor(Color.parseColor("#FF7198"));
                break;
        }
        // onPageScrolled depends on this value, so it must be updated on every selection.
        mCurrentIndex = position;
    }

    /**
     * viewpager选择监听事件,切换字体颜色，移动指示器
     */
    private class BottomPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageSelected(int arg0) {
            // Selection updates the tab colors and mCurrentIndex; the cursor position itself comes
            // from onPageScrolled.
            changeTextView(arg0);
        }
        /**
         * 当前位置，当前的位置偏移量，当前偏移的像素位置
         */
        @Override
        public void onPageScrolled(int positon, float positonOffset, int positonOffsetPx) {
            // leftMargin is current slot plus or minus the swipe fraction, plus the offset. With
            // bmpw 360 and offset 45: from page 0 with positonOffset 0.5 it is 0 + 180 + 45 = 225;
            // from page 1 swiping back with position 0 and offset 0.5 it is 360 - 180 + 45 = 225.
            // Other combinations keep the previous margin.
            if (mCurrentIndex == 0 && positon == 0) {//原点0
                //positonOffset 0 >> 1
                //根据当前位置(1/2), 偏移量
                params.leftMargin = (int) (mCurrentIndex * bmpw + bmpw * positonOffset) + fixLeftMargin;
                //原点1
            } else if (mCurrentIndex == 1 && positon == 0) {
                //positonOffset 1 >> 0
                params.leftMargin = (int) (mCurrentIndex * bmpw + (positonOffset - 1) * bmpw) + fixLeftMargin;
                //原点1
            } else if (mCurrentIndex == 1 && positon == 1) {
                params.leftMargin = (int) (mCurrentIndex * bmpw + bmpw * positonOffset) + fixLeftMargin;
                //原点2
            } else if (mCurrentIndex == 2 && positon == 1) {
                params.leftMargin = (int) (mCurrentIndex * bmpw + (positonOffset - 1) * bmpw) + fixLeftMargin;
            }
            // Reapplied on every frame so the new margin is laid out as the finger moves.
            cursor.setLayoutParams(params);
        }
    }

    /**
     * 顶部viewpager选择监听事件,圆点置为焦点，同步轮播计数
     */
    private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageSelected(int arg0) {
            // This method will be invoked when a new page becomes selected.
            what.getAndSet(arg0);
            // The counter was just set to the chosen page, so after a manual swipe the loop
            // continues from that page. This loop focuses dot arg0 and resets every other dot.
            for (int i = 0; i < mImageViews.length; i++) {
                //选定某个圆点
                mImageViews[arg0].setBackgroundResource(R.mipmap.icon_focusdot);
                if (arg0 != i) {
                    mImageViews[i].setBackgroundResource(R.mipmap.icon_defaultdot);
                }
            }
        }
    }

    /**
     * 刷新页面
     */
    private void reflashView(){
        // Fills the page from productInfoData in order: carousel, prices, brands, title,
        // description, spec chips and the bottom fragments. Tag rows, shipping texts and the
        // fragment adapter refresh follow even when productInfo is null.
        if (productInfoData!=null){
            ProductInfo productInfo = productInfoData.getProductInfo();
            if (productInfo!=null){
                //设置顶部大图
                setProductTopViewPager(productInfo.getProduct_main_images());

                //设置官方价
                if (!TextUtils.isEmpty(productInfo.getFormat_market_price())){
                    officialPriceTv.setText(productInfo.getFormat_market_price());
                }

                //设置当前价格
                if (!TextUtils.isEmpty(productInfo.getFinal_price())){
                    currentPriceTv.setText("￥");
                    // As in executeSpecChangeEvent, the old price is only touched when a final
                    // price exists, and it is struck through only when the formatted final and
                    // list prices differ.
                    SpannableStringTextViewUtil.getInstance().addFontLargeSpan(currentPriceTv,productInfo.getFinal_price(),72);

                    //设置原价(原来划线部分)
                    if (!TextUtils.isEmpty(productInfo.getFormat_list_price())){
                        oldPriceTv.setText("");//给oldPriceTv做初始化
                        //如果当前价格与原价不相同，设置中划线
                        if (!productInfo.getFormat_final_price().equals(productInfo.getFormat_list_price())){
                            SpannableStringTextViewUtil.getInstance().addStrikeSpan(oldPriceTv,productInfo.getFormat_list_price());
                        }
                    }
                }

                //设置品牌流式布局
                setBrandFlowLayoutData(productInfo.getProduct_brand_infos());

                //设置标题
                if (!TextUtils.isEmpty(productInfo.getGoods_name())){
                    String snap_up_label = productInfo.getSnap_up_label();
                    if (!TextUtils.isEmpty(snap_up_label)){
                        snap_up_label="<font color='#FF7198'>"+snap_up_label+"/</font>";
                    }
                    // Same title markup as for a SKU change: a non-empty snap-up label becomes a
                    // colored prefix ending in "/".
                    titleTv.setText(Html.fromHtml(snap_up_label+productInfo.getGoods_name()));
                }

                //设置商品介绍
                if (!TextUtils.isEmpty(productInfo.getGoods_jingle())){
                    // An empty jingle keeps whatever text the description view already has.
                    productDescTv.setText(productInfo.getGoods_jingle());
                }

                //设置规格流式布局
                setSpecificationsChoiceFlowlayoutData(productInfo.getProduct_sku_info());

                //设置产品详情图文说明
                if (productInfo.getApp_body_array()!=null){
                    // Only the graphic-details fragment is guarded against a null list; the
                    // buyer-show and evaluation fragments receive their values as they are.
                    graphicDetailsFragment.setLinearLayoutData(productInfo.getApp_body_array());
                }
                //设置买家秀
                productWillFragment.setLinearLayoutData(productInfo.getProduct_real_images());
                //设置商品评论
                productEvalInfoFragment.setAdapter(productInfo.getGoods_evaluate());
            }
            //设置标签流式布局
            setSpecialOfferFlowLayoutData(productInfoData.getLabelArray());
            //设置商品特点流式布局
            setProductFeaturesFlowlayoutData(attrArray);
            //设置运费信息
            String postageinfo=productInfoData.getPostage()+"  |  满"+productInfoData.getFreeShippingMoney()+"元包邮";
            // Example: postage "10元" and freeShippingMoney "99" give "10元  |  满99元包邮", all colored
            // #333333.
            SpannableStringTextViewUtil.getInstance().addForeColorSpan(postageTv,postageinfo,0,postageinfo.length(),"#333333");

            //设置发货地
            if (!TextUtils.isEmpty(productInfoData.getShippingFrom())){
                // Ship-from and after-sale texts are updated only when non-empty, so missing
                // values keep the layout's text.
                SpannableStringTextViewUtil.getInstance().addForeColorSpan(shipAddressTv,productInfoData.getShippingFrom(),0,productInfoData.getShippingFrom().length(),"#333333");
            }
            //设置售后
            if (!TextUtils.isEmpty(productInfoData.getCustomerService())){
                SpannableStringTextViewUtil.getInstance().addForeColorSpan(afterSaleTv,productInfoData.getCustomerService(),0,productInfoData.getCustomerService().length(),"#333333");
            }
            //刷新底部Fragment
            bottomAdapter.reflashData(mDatas);
        }
    }

    /**
     * 获取商品信息
     */
    private void getProductInfoById(){
        // Offline, only a toast is shown and no new subscriber is created, so the fields still
        // refer to any earlier request.
        if (NetworkUtil.isNetworkConnected(this)) {
            getProductInfoByIdSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                    // Errors go through myHandler with what = 1, so the toast is shown by the
                    // main-thread handler however the callback is delivered.
                    Message message = new Message();
                    message.what=1;
                    message.obj=new ToastEvent("错误"+e.getMessage());
                    myHandler.sendMessage(message);

                }

                @Override
                public void onNext(String s) {
                    // An empty body is ignored, and the page keeps its current data.
                    if (!TextUtils.isEmpty(s)){
                        ProductInfoData parsedData=JSONAnalysisProductInfoData(s);
                        if (parsedData!=null){
                            productInfoData=parsedData;
                            // The field list is emptied and refilled rather than replaced, keeping
                            // the same ArrayList that reflashView passes to the features row.
                            if (attrArray==null){
                                attrArray=new ArrayList<>();
                            }
                            attrArray.clear();
                            Map<String, String> attrArrayMap = productInfoData.getAttrArray();
                            if (attrArrayMap!=null){
                                // Values are taken in the map's iteration order, which the
                                // parser's LinkedHashMap makes the order read from the JSON. For
                                // example, {"a":"棉","b":"M"} yields ["棉","M"].
                                for (String key:attrArrayMap.keySet()){
                                    attrArray.add(attrArrayMap.get(key));
                                }
                            }
                            // Sent only for a parsed body. After a failed status the parser queues
                            // an error toast and returns null, so the current data stays and no
                            // refresh runs.
                            myHandler.sendEmptyMessage(2);
                        }
                    }
                }
            };
            // Sends the current goods_id, which after a spec change is the chosen SKU's id.
            HttpMethods.getInstance().getProductInfoById(getProductInfoByIdSubscriber,goods_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Added to the composite so onDestroy can cancel it together with earlier requests.
            mSubscription.add(getProductInfoByIdSubscriber);
        }else {
            ToastUtil.shortToast(ProductInfoActivity.this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * JSON解析获取ProductInfoData
     * @param json
     * @return
     */
    private ProductInfoData JSONAnalysisProductInfoData(String json){
        // data exists before parsing starts, so a JSONException partway through still returns what
        // was filled in up to that point.
        ProductInfoData data=new ProductInfoData();
        try {
            JSONObject jsonObject=new JSONObject(json);
            String status=jsonObject.optString("status");
            // Only status "success" is parsed. Any other status shows longMessage and returns
            // null, so onNext keeps the current data.
            if ("success".equals(status)){
                // Key is "repsoneContent" exactly as spelled here; the reply must use the same key
                // for anything to be read.
                JSONObject jsonObject1=jsonObject.optJSONObject("repsoneContent");
                if (jsonObject1!=null){
                    //解析产品信息
                    JSONObject jsonObject2=jsonObject1.optJSONObject("productInfo");
                    if (jsonObject2!=null){
                        ProductInfo productInfo=new ProductInfo();
                        //解析品牌列表
                        JSONArray jsonArray=jsonObject2.optJSONArray("product_brand_infos");
                        if (jsonArray!=null){
                            ArrayList<Brand> product_brand_infos=new ArrayList<>();
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject3=jsonArray.optJSONObject(i);
                                if (jsonObject3!=null){
                                    Brand brand=new Brand();
                                    //获取品牌id
                                    String brand_id=jsonObject3.optString("brand_id");
                                    brand.setBrand_id(brand_id);
                                    //获取品牌图片url
                                    String brand_image=jsonObject3.optString("brand_image");
                                    brand.setBrand_image(brand_image);
                                    //获取品牌url
                                    String brand_url=jsonObject3.optString("brand_url");
                                    brand.setBrand_url(brand_url);
                                    product_brand_infos.add(brand);
                                }
                            }
                            productInfo.setProduct_brand_infos(product_brand_infos);
                        }
                        //解析顶部图片滚动
                        JSONArray jsonArray1=jsonObject2.optJSONArray("product_main_images");
                        if (jsonArray1!=null){
                            ArrayList<String> product_main_images=new ArrayList<>();
                            for (int i=0;i<jsonArray1.length();i++){
                                // optString turns each entry into a string; a missing or null
                                // entry gives "".
                                String str=jsonArray1.optString(i);
                                product_main_images.add(str);
                            }
                            productInfo.setProduct_main_images(product_main_images);
                        }

                        //获取格式化最终价格
                        String format_final_price=jsonObject2.optString("format_final_price");
                        productInfo.setFormat_final_price(format_final_price);

                        //获取格式化原价
                        String format_list_price=jsonObject2.optString("format_list_price");
                        productInfo.setFormat_list_price(format_list_price);

                        //获取格式化官方价
                        String format_market_price=jsonObject2.optString("format_market_price");
                        productInfo.setFormat_market_price(format_market_price);

                        //获取原价
                        String list_price=jsonObject2.optString("list_price");
                        productInfo.setList_price(list_price);

                        //获取最终购买价格
                        String final_price=jsonObject2.optString("final_price");
                        productInfo.setFinal_price(final_price);

                        // optBoolean returns false when the key is missing.
                        boolean is_eqals=jsonObject2.optBoolean("is_eqals");
                        productInfo.setIs_eqals(is_eqals);

                        //获取商品名称
                        String goods_name=jsonObject2.optString("goods_name");
                        productInfo.setGoods_name(goods_name);

                        //获取分享产品名称
                        String share_goods_name=jsonObject2.optString("share_goods_name");
                        productInfo.setShare_goods_name(share_goods_name);

                        //获取分享产品图片链接
                        String share_goods_image_url=jsonObject2.optString("share_goods_image_url");
                        productInfo.setShare_goods_image_url(share_goods_image_url);

                        //获取分享关键字
                        String share_keywords=jsonObject2.optString("share_keywords");
                        productInfo.setShare_keywords(share_keywords);

                        //获取分享产品链接
                        String share_goods_url=jsonObject2.optString("share_goods_url");
                        productInfo.setShare_goods_url(share_goods_url);

                        //获取分享描述
                        String share_description=jsonObject2.optString("share_description");
                        productInfo.setShare_description(share_description);

                        String goods_tallage=jsonObject2.optString("goods_tallage");
                        productInfo.setGoods_tallage(goods_tallage);

                        //获取介绍语
                        String goods_jingle=jsonObject2.optString("goods_jingle");
                        productInfo.setGoods_jingle(goods_jingle);

                        //获取sku销量
                        String sale_num=jsonObject2.optString("sale_num");
                        productInfo.setSale_num(sale_num);

                        //正在购买sku id值
                        String product_id=jsonObject2.optString("product_id");
                        productInfo.setProduct_id(product_id);

                        //sku所有库存
                        String storage=jsonObject2.optString("storage");
                        productInfo.setStorage(storage);

                        //返回商品限时抢购标签
                        String snap_up_label=jsonObject2.optString("snap_up_label");
                        productInfo.setSnap_up_label(snap_up_label);

                        //促销类型
                        String promotion_type=jsonObject2.optString("promotion_type");
                        // Stored through setFormat_promotion_type; the format_promotion_type value
                        // read further down overwrites it.
                        productInfo.setFormat_promotion_type(promotion_type);

                        //获取goods_common_id_and_product_id_array
                        JSONObject jsonObject3=jsonObject2.optJSONObject("goods_common_id_and_product_id_array");
                        if (jsonObject3!=null){
                            // LinkedHashMap keeps the keys in the order the JSON iterator returns
                            // them. Entries whose value is not an array are skipped.
                            LinkedHashMap<String,List<String>> hashMap=new LinkedHashMap<>();
                            Iterator<String> keys = jsonObject3.keys();
                            while (keys.hasNext()){
                                String key=keys.next();
                                JSONArray jsonArray2 = jsonObject3.optJSONArray(key);
                                if (jsonArray2!=null){
                                    ArrayList<String> strs=new ArrayList<>();
                                    for (int i=0;i<jsonArray2.length();i++){
                                        String str = jsonArray2.optString(i);
                                        strs.add(str);
                                    }
                                    hashMap.put(key,strs);
                                }
                            }
                            productInfo.setGoods_common_id_and_product_id_array(hashMap);
                        }

                        //获取税率
                        double tax=jsonObject2.optDouble("tax");
                        productInfo.setTax(tax);

                        //获取格式化税率
                        String format_tax=jsonObject2.optString("format_tax");
                        productInfo.setFormat_tax(format_tax);

                        //格式化后的促销类型
                        String format_promotion_type=jsonObject2.optString("format_promotion_type");
                        productInfo.setFormat_promotion_type(format_promotion_type);

                        //商品状态
                        String goods_state=jsonObject2.optString("goods_state");
                        productInfo.setGoods_state(goods_state);

                        //配送方式
                        String send_type=jsonObject2.optString("send_type");
                        productInfo.setSend_type(send_type);
                        //质保服务
                        String support=jsonObject2.optString("support");
                        productInfo.setSupport(support);

                        //产品规格
                        JSONArray jsonArray2=jsonObject2.optJSONArray("product_sku_info");
                        if (jsonArray2!=null){
                            ArrayList<Specification> product_sku_info=new ArrayList<>();
                            for (int i=0;i<jsonArray2.length();i++){
                                JSONObject jsonObject4=jsonArray2.optJSONObject(i);
                                if (jsonObject4!=null){
                                    Specification specification=new Specification();

                                    //获取规格id
                                    int id=jsonObject4.optInt("id");
                                    specification.setId(id);
                                    //规格对应文本
                                    String text=jsonObject4.optString("text");
                                    specification.setText(text);
                                    //规格图片 60x60 的
                                    String goods_image_url_60x60=jsonObject4.optString("goods_image_url_60x60");
                                    specification.setGoods_image_url_60x60(goods_image_url_60x60);
                                    product_sku_info.add(specification);
                                }
                            }
                            productInfo.setProduct_sku_info(product_sku_info);
                        }

                        //富文本数据
                        JSONArray jsonArray3=jsonObject2.optJSONArray("app_body_array");
                        if (jsonArray3!=null){
                            ArrayList<String> app_body_array=new ArrayList<>();
                            for (int i=0;i<jsonArray3.length();i++){
                                String str=jsonArray3.optString(i);
                                app_body_array.add(str);
                            }
                            productInfo.setApp_body_array(app_body_array);
                        }

                        //买家秀数据
                        JSONArray jsonArray4=jsonObject2.optJSONArray("product_real_images");
                        if (jsonArray4!=null){
                            ArrayList<String> product_real_images=new ArrayList<>();
                            for (int i=0;i<jsonArray4.length();i++){
                                String str=jsonArray4.optString(i);
                                product_real_images.add(str);
                            }
                            productInfo.setProduct_real_images(product_real_images);
                        }

                        //商品评论信息
                        JSONObject jsonObject4 =jsonObject2.optJSONObject("goods_evaluate");
                        if (jsonObject4!=null){
                            GoodsEvaluate goods_evaluate = new GoodsEvaluate();

                            //好评率
                            String normal_percent = jsonObject4.optString("normal_percent");
                            goods_evaluate.setNormal_percent(normal_percent);
                            //差评率
                            String bad_percent = jsonObject4.optString("bad_percent");
                            goods_evaluate.setBad_percent(bad_percent);
                            //平均评分
                            int star_average = jsonObject4.optInt("star_average");
                            goods_evaluate.setStar_average(star_average);

                            // 评论
                            JSONObject jsonObject5 = jsonObject4.optJSONObject("content");
                            if (jsonObject5!=null){
                                // Comments are stored under their JSON keys in iteration order;
                                // values that are not objects are skipped.
                                LinkedHashMap<String,Geval> hashMap2=new LinkedHashMap<>();
                                Iterator<String> keys2 = jsonObject5.keys();
                                while (keys2.hasNext()){
                                    String key=keys2.next();
                                    JSONObject jsonObject6 = jsonObject5.optJSONObject(key);
                                    if (jsonObject6!=null){
                                        Geval geval=new Geval();
                                        //评论id
                                        String geval_id = jsonObject6.optString("geval_id");
                                        geval.setGeval_id(geval_id);
                                        //评论产品id
                                        String geval_goodsid = jsonObject6.optString("geval_goodsid");
                                        geval.setGeval_goodsid(geval_goodsid);
                                        //评论内容
                                        String geval_content = jsonObject6.optString("geval_content");
                                        geval.setGeval_content(geval_content);
                                        //评论时星星
                                        String geval_scores = jsonObject6.optString("geval_scores");
                                        geval.setGeval_scores(geval_scores);

                                        //图片
                                        JSONArray jsonArray5 = jsonObject6.optJSONArray("geval_image");
                                        if (jsonArray5!=null){
                                            ArrayList<String> geval_image = new ArrayList<>();
                                            for (int i=0;i<jsonArray5.length();i++){
                                                String str = jsonArray5.optString(i);
                                                geval_image.add(str);
                                            }
                                            geval.setGeval_image(geval_image);
                                        }

                                        //后续评论内容
                                        String geval_content_next = jsonObject6.optString("geval_content_next");
                                        geval.setGeval_content_next(geval_content_next);

                                        //评论时间
                                        String geval_addtime = jsonObject6.optString("geval_addtime");
                                        geval.setGeval_addtime(geval_addtime);

                                        //会员id
                                        String geval_frommemberid = jsonObject6.optString("geval_frommemberid");
                                        geval.setGeval_frommemberid(geval_frommemberid);

                                        //会员名
                                        String geval_frommembername = jsonObject6.optString("geval_frommembername");
                                        geval.setGeval_frommembername(geval_frommembername);

                                        //创建时间
                                        String createTime = jsonObject6.optString("createTime");
                                        geval.setCreateTime(createTime);

                                        //头像
                                        String userAvatarUrl = jsonObject6.optString("userAvatarUrl");
                                        geval.setUserAvatarUrl(userAvatarUrl);

                                        //评论解释
                                        String geval_explain = jsonObject6.optString("geval_explain");
                                        geval.setGeval_explain(geval_explain);

                                        //格式化评论
                                        String format_reviews = jsonObject6.optString("format_reviews");
                                        geval.setFormat_reviews(format_reviews);

                                        hashMap2.put(key,geval);
                                    }
                                    goods_evaluate.setContent(hashMap2);
                                }
                            }
                            productInfo.setGoods_evaluate(goods_evaluate);
                        }
                        //是否包邮
                        String is_free=jsonObject2.optString("is_free");
                        productInfo.setIs_free(is_free);

                        //商品对应品牌
                        String brand_id=jsonObject2.optString("brand_id");
                        productInfo.setBrand_id(brand_id);

                        //产品所有规格
                        JSONObject jsonObject5 =jsonObject2.optJSONObject("spec");
                        // The keys of this map are the strings executeSpecChangeEvent builds from
                        // a SKU id, so they must match the ids in product_sku_info.
                        if (jsonObject5!=null){
                            Iterator<String> iterator = jsonObject5.keys();
                            Map<String,SpecEntity> spec=new LinkedHashMap<>();
                            while (iterator.hasNext()){
                                String key=iterator.next();
                                JSONObject jsonObject6 =jsonObject5.optJSONObject(key);
                                if (jsonObject6!=null){
                                    SpecEntity specEntity=new SpecEntity();
                                    String sign=jsonObject6.optString("sign");
                                    specEntity.setSign(sign);

                                    String url=jsonObject6.optString("url");
                                    specEntity.setUrl(url);

                                    JSONObject jsonObject7 =jsonObject6.optJSONObject("goods_spec");
                                    if (jsonObject7!=null){
                                        // A plain HashMap, so the goods_spec entries keep no
                                        // particular order.
                                        Map<String,String> goods_spec=new HashMap<>();
                                        Iterator<String> iterator1 = jsonObject7.keys();
                                        while (iterator1.hasNext()){
                                            String key1=iterator1.next();
                                            goods_spec.put(key1,jsonObject7.optString(key1));
                                        }
                                        specEntity.setGoods_spec(goods_spec);
                                    }
                                    String goods_id=jsonObject6.optString("goods_id");
                                    specEntity.setGoods_id(goods_id);

                                    int storage1=jsonObject6.optInt("storage");
                                    specEntity.setStorage(storage1);

                                    String list_price1=jsonObject6.optString("list_price");
                                    specEntity.setList_price(list_price1);

                                    String market_price=jsonObject6.optString("market_price");
                                    specEntity.setMarket_price(market_price);

                                    String final_price1=jsonObject6.optString("final_price");
                                    specEntity.setFinal_price(final_price1);

                                    String promotion_type1=jsonObject6.optString("promotion_type");
                                    specEntity.setPromotion_type(promotion_type1);

                                    String format_market_price1=jsonObject6.optString("format_market_price");
                                    specEntity.setFormat_market_price(format_market_price1);

                                    String format_list_price1=jsonObject6.optString("format_list_price");
                                    specEntity.setFormat_list_price(format_list_price1);

                                    String format_final_price1=jsonObject6.optString("format_final_price");
                                    specEntity.setFormat_final_price(format_final_price1);

                                    boolean is_free1=jsonObject6.optBoolean("is_free");
                                    specEntity.setIs_free(is_free1);

                                    double tax1=jsonObject6.optDouble("tax");
                                    specEntity.setTax(tax1);

                                    String storage_alarm=jsonObject6.optString("storage_alarm");
                                    specEntity.setStorage_alarm(storage_alarm);

                                    JSONArray jsonArray5 =jsonObject6.optJSONArray("labelArray");
                                    if (jsonArray5!=null){
                                        ArrayList<String> labelArray = new ArrayList<>();
                                        for (int i=0;i<jsonArray5.length();i++){
                                            // Unlike the other arrays, this one uses getString,
                                            // which throws JSONException for a bad entry. The
                                            // outer catch then logs it and returns the data parsed
                                            // so far.
                                            labelArray.add(jsonArray5.getString(i));
                                        }
                                        specEntity.setLabelArray(labelArray);
                                    }

                                    String label_str=jsonObject6.optString("label_str");
                                    specEntity.setLabel_str(label_str);

                                    String storage_label=jsonObject6.optString("storage_label");
                                    specEntity.setStorage_label(storage_label);

                                    String xianshi_id=jsonObject6.optString("xianshi_id");
                                    specEntity.setXianshi_id(xianshi_id);

                                    int lower_limit=jsonObject6.optInt("lower_limit");
                                    specEntity.setLower_limit(lower_limit);

                                    int higher_limit=jsonObject6.optInt("higher_limit");
                                    specEntity.setHigher_limit(higher_limit);

                                    String snap_up_label1=jsonObject6.optString("snap_up_label");
                                    specEntity.setSnap_up_label(snap_up_label1);

                                    String goods_name1=jsonObject6.optString("goods_name");
                                    specEntity.setGoods_name(goods_name1);

                                    String end_time=jsonObject6.optString("end_time");
                                    specEntity.setEnd_time(end_time);
                                    spec.put(key,specEntity);
                                }
                            }
                            productInfo.setSpec(spec);
                        }
                        data.setProductInfo(productInfo);
                    }
                    //浏览过的产品
                    JSONArray jsonArray5 = jsonObject1.optJSONArray("viewedProducts");
                    // Viewed products that are not objects are skipped; missing numeric ids become
                    // 0 through optInt.
                    if (jsonArray5!=null){
                        ArrayList<ViewedProduct> viewedProducts = new ArrayList<>();
                        for (int i=0;i<jsonArray5.length();i++){
                            JSONObject jsonObject5 = jsonArray5.optJSONObject(i);
                            if (jsonObject5!=null){
                                ViewedProduct viewedProduct = new ViewedProduct();

                                //产品id
                                int product_id1=jsonObject5.optInt("product_id");
                                viewedProduct.setProduct_id(product_id1);

                                //产品名称
                                String product_name1=jsonObject5.optString("product_name");
                                viewedProduct.setProduct_name(product_name1);

                                //产品图片url
                                String product_image1=jsonObject5.optString("product_image");
                                viewedProduct.setProduct_image(product_image1);

                                //格式化价格
                                String format_final_price1 = jsonObject5.optString("format_final_price");
                                viewedProduct.setFormat_final_price(format_final_price1);

                                //产品url
                                String products_url1 = jsonObject5.optString("products_url");
                                viewedProduct.setProducts_url(products_url1);
                                viewedProducts.add(viewedProduct);
                            }
                        }
                        data.setViewedProducts(viewedProducts);
                    }
                    //是否收藏
                    boolean favoritesInfo = jsonObject1.optBoolean("favoritesInfo");
                    // Missing favoritesInfo reads as false.
                    data.setFavoritesInfo(favoritesInfo);

                    //属性数组
                    JSONObject jsonObject3 = jsonObject1.optJSONObject("attrArray");
                    if (jsonObject3!=null){
                        // Kept as a LinkedHashMap so onNext builds the feature tags in the order
                        // the keys were read.
                        Map<String,String> attrArray = new LinkedHashMap<>();
                        Iterator<String> iterator = jsonObject3.keys();
                        while (iterator.hasNext()){
                            String key = iterator.next();
                            String value = jsonObject3.optString(key);
                            attrArray.put(key,value);
                        }
                        data.setAttrArray(attrArray);
                    }

                    //标签数组
                    JSONArray jsonArray7 = jsonObject1.optJSONArray("labelArray");
                    if (jsonArray7!=null){
                        ArrayList<String> labelArray = new ArrayList<>();
                        for (int i=0;i<jsonArray7.length();i++){
                            String str = jsonArray7.optString(i);
                            labelArray.add(str);
                        }
                        data.setLabelArray(labelArray);
                    }

                    //运费
                    String postage = jsonObject1.optString("postage");
                    data.setPostage(postage);

                    //包邮金额
                    String freeShippingMoney = jsonObject1.optString("freeShippingMoney");
                    data.setFreeShippingMoney(freeShippingMoney);

                    //分组信息
                    JSONObject jsonObject4 = jsonObject1.optJSONObject("groupInfo");
                    if (jsonObject4!=null){
                        GroupInfoEntity groupInfoEntity = new GroupInfoEntity();

                        //小组类型信息
                        String group_type_str = jsonObject4.optString("group_type_str");
                        groupInfoEntity.setGroup_type_str(group_type_str);

                        //格式化后的时间标题
                        String group_time_title = jsonObject4.optString("group_time_title");
                        groupInfoEntity.setGroup_time_title(group_time_title);

                        //截团剩余秒数
                        int group_surplus_seconds = jsonObject4.optInt("group_surplus_seconds");
                        // optInt gives 0 seconds when the key is missing.
                        groupInfoEntity.setGroup_surplus_seconds(group_surplus_seconds);
                        data.setGroupInfo(groupInfoEntity);
                    }

                    //发货地
                    String shippingFrom = jsonObject1.optString("shippingFrom");
                    data.setShippingFrom(shippingFrom);

                    //客服
                    String customerService = jsonObject1.optString("customerService");
                    data.setCustomerService(customerService);

                    //优惠券叠加使用信息
                    String superimposedUseCouone = jsonObject1.optString("superimposedUseCouone");
                    data.setSuperimposedUseCouone(superimposedUseCouone);

                    // 默认商品id
                    String default_goods_id = jsonObject1.optString("default_goods_id");
                    data.setDefault_goods_id(default_goods_id);

                    //海一帆link
                    String hyf_link_url=jsonObject1.optString("hyf_link_url");
                    data.setHyf_link_url(hyf_link_url);
                }
            }else {
                //返回错误的长信息
                String longMessage=jsonObject.optString("longMessage");
                Message message=new Message();
                message.what=1;
                message.obj=new ToastEvent(longMessage);
                myHandler.sendMessage(message);
                return null;
            }
        } catch (JSONException e) {
            // Only logged; the partly filled data below is still returned to onNext and shown.
            Log.d("ProductInfoActivityJson",e.getMessage());
        }
        return data;
    }
    /**
     * 执行ToastEvent
     * @param toastEvent
     */
    public void executeToastEvent(ToastEvent toastEvent){
        // Runs on the main thread because MyHandler calls it for messages with what = 1.
        ToastUtil.shortToast(this,toastEvent.getMessage());
    }

    /**弱引用处理Handler持有的对象*/
    static class MyHandler extends Handler {
        /**
         * Weak reference, so queued toast and refresh messages do not keep the activity reachable.
         */
        private final WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProductInfoActivity current_activity = (ProductInfoActivity) mActivity.get();

            // what = 1 carries a ToastEvent in obj and shows it; what = 2 redraws the page from
            // the parsed data. Other codes are ignored.
            switch (msg.what){
                case 1:
                    if (msg.obj != null) {
                        ToastEvent toastEvent = (ToastEvent)msg.obj;
                        current_activity.executeToastEvent(toastEvent);
                    }
                    break;
                case 2:
                    //刷新页面
                    current_activity.reflashView();
                    break;
            }
        }
    }

    /**错误提示及刷新页面Handler*/
    private MyHandler myHandler=new MyHandler(this);


    /**
     * 友盟分享ShareBoardConfig
     */
    private ShareBoardConfig shareBoardConfig;
    //分享回调
    private UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each share callback shows a toast naming the platform; onError also shows the
            // throwable's message when there is one.
            Log.d("plat", "platform" + platform);

            Toast.makeText(ProductInfoActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ProductInfoActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // Umeng may call onError with a null throwable, so the extra log and toast depend on
            // this check.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                ToastUtil.shortToast(ProductInfoActivity.this,t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ProductInfoActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Forwards every result to UMShareAPI so Umeng can complete a share that went through another
     * app.
     */
    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

}
