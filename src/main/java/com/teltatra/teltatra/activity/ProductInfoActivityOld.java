/*
 * Shows a product's detail screen for the goods_id passed in the launch intent. getProductInfoById
 * requests the product JSON, jSONAnalysisProductInfoData parses it by hand into a ProductInfoData,
 * and MyHandler carries the outcome to the main thread, where code 2 runs reflashView to fill the
 * image carousel, prices, tags, brand logos, spec choices, shipping text and the three bottom
 * fragments. Tapping a spec tag posts a SpecChangeEvent on EventBus, and executeSpecChangeEvent
 * answers it by swapping prices, offer tags and title from the matching spec entry and keeping its
 * goods_id. A scroll listener keeps the tab strip above the bottom ViewPager, and a cursor under
 * the tabs follows the pager's drag offset. onStop cancels an unfinished request and onStart
 * retries it; onDestroy unsubscribes, unregisters from EventBus and detaches the handler.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Context;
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

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.zdialog.ProDialog;
import cc.ibooker.zmalllib.zflowlayout.FlowLayout;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;
import cc.ibooker.zmalllib.zviewpager.GeneralVpLayout;
import cc.ibooker.zmalllib.zviewpager.Holder;
import cc.ibooker.zmalllib.zviewpager.HolderCreator;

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
import com.teltatra.teltatra.fragment.GraphicDetailsFragment;
import com.teltatra.teltatra.fragment.ProductEvalInfoFragment;
import com.teltatra.teltatra.fragment.ProductWillFragment;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.AddShoppingCartPopuWindow;
import com.teltatra.teltatra.view.ChildAutoHeightViewPager;
import com.teltatra.teltatra.view.MyScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 旧版产品详情页
 */

public class ProductInfoActivityOld extends BaseActivity implements View.OnClickListener {

    //顶部信息
    private GeneralVpLayout<String> generalVpLayout;//滚动图
    /**
     * Row of dot indicators for the top carousel. setProductTopViewPager empties and refills it on
     * every load, one dot per main image.
     */
    private ViewGroup mtopVGroup;
    /**
     * reflashView writes these from the product as a whole, and executeSpecChangeEvent later
     * overwrites them with the prices of the selected spec.
     */
    private TextView officialPriceTv,currentPriceTv,oldPriceTv;//官方价，当前价，原价
    private FlowLayout specialOfferFlowLayout;//优惠标签layout
    private TextView titleTv;//商品标题
    private FlowLayout productFeaturesFlowlayout, specificationsChoiceFlowlayout;//特点layout，规格选择layout
    private ImageView openFeaturesImg;//特点收起图标
    /**
     * When true, the next call to setProductFeaturesFlowlayoutHeight collapses the features row to
     * 33dp. That method flips the flag after every call, so the row is collapsed on the first fill
     * and toggles on each arrow tap after that.
     */
    private boolean isOpenFeatures = true;//特点是否收起
    /**
     * Taken from productFeaturesFlowlayout in setProductFeaturesFlowlayoutData, so it is null
     * until a response with features arrives. The arrow that toggles the height is only made
     * visible at that point.
     */
    private LinearLayout.LayoutParams layoutParams;//特点layout布局参数
    /**
     * The cursor's LinearLayout params. initImg sets them, and onPageScrolled changes their
     * leftMargin on every drag frame and writes them back to the cursor.
     */
    private LinearLayout.LayoutParams params;//指示条布局参数，用于动态改变定位

    private TextView productDescTv;//商品描述超出隐藏，展开
    /**
     * Tracks the state of productDescTv's click handler. False means the next tap lifts the line
     * limit to Integer.MAX_VALUE, and true means the next tap puts it back to 3 lines.
     */
    private boolean isOpen=false;//商品描述是否超出隐藏展开切换

    private TextView postageTv;//邮费
    private TextView  shipAddressTv;//配送地址
    private TextView afterSaleTv;//售后

    private FlowLayout brandFlowLayout;//品牌layout

    private ImageView backTopIv;//返回顶部ImageView

    //底部信息：图文详情、商品晒图(--下面新增商品须知)、商品评价
    private TextView imgtextInfoTv, photoInfoTv, evalInfoTv;
    private LinearLayout classifyLayout;//图文详情、商品晒图、商品评价选择layout父布局
    private ImageView cursor;//指示条
    /**
     * One third of the screen width in pixels, which is both the width of one tab and the distance
     * the cursor moves between neighbouring pages.
     */
    private int bmpw = 0;// 每个选项卡宽度
    /**
     * Offset that centres the quarter-width cursor inside its third. On a 1080 px wide screen,
     * bmpw is 360 and the cursor is 270 wide, so this is (360 - 270) / 2 = 45.
     */
    private int fixLeftMargin;//控制iV的left在LinearLayout中的位置
    /**
     * Index of the selected bottom page. changeTextView updates it from onPageSelected, and
     * onPageScrolled uses it to choose which margin formula applies while dragging.
     */
    private int mCurrentIndex = 0;//当前在第几页
    private ChildAutoHeightViewPager bottomVPager;//父ViewPager
    private GraphicDetailsFragment graphicDetailsFragment;//图文详情
    private ProductWillFragment productWillFragment;//晒图
    private ProductEvalInfoFragment productEvalInfoFragment;//商品评价
    private ArrayList<Fragment> mDatas;//存放Fragment
    private VPagerFragmentAdapter bottomAdapter;//适配器
    /**
     * Recomputed on every scroll callback as bottomVPager's top minus the tab strip height. The
     * back-to-top button scrolls to this value, and it stays 0 until the first scroll event.
     */
    private int vpagerTopDistance;//下信息顶端到屏幕顶端距离
    /**
     * Filled by a Runnable posted in initView, because the height is only known after the first
     * layout pass. Until then it is 0.
     */
    private int classifyHeight;//classifyLayout布局高度
    private MyScrollView myScrollView;//自定义可以监听scrollview

    private AddShoppingCartPopuWindow addShoppingCartPopuWindow;//添加购物车弹出框

    private ShareBoardConfig shareBoardConfig;//友盟配置对象

    /**
     * Product id sent with the detail request. It starts as the intent extra and is later replaced
     * by spec selection or by onNewIntent. The cart popup and the initial highlight of a spec tag
     * also read it.
     */
    private String goods_id;
    /**
     * Starts as an empty object, so handlers that read it before the first response only see empty
     * fields. onNext replaces it only when the parser returns non-null.
     */
    private ProductInfoData productInfoData=new ProductInfoData();
    /**
     * Values of the parsed attribute map, in map order. onNext rebuilds it for each parsed
     * response, and reflashView shows it as the feature tags.
     */
    private ArrayList<String> attrArray=new ArrayList<>();

    /**
     * Carousel dot views, indexed by image position. The array is allocated on the first call to
     * setProductTopViewPager with the size of that call's image list.
     */
    private ImageView[] mImageViews;
    private ProDialog mProDialog;

    /**
     * Gathers every detail subscriber this screen creates, so that onDestroy can cancel all of
     * them with one unsubscribe call.
     */
    private CompositeSubscription mSubscription;//用于管理RXjava
    /**
     * Subscriber of the most recent detail request. onStop inspects it to decide whether a load
     * was cut short.
     */
    private Subscriber<String> getProductInfoByIdSubscriber;
    private boolean isLoadInterrupted;//详情请求是否在onStop时被中断

    /**
     * Created while the activity is being constructed on the main thread. Its no-argument Handler
     * constructor binds it to that thread's looper, so messages sent from request callbacks are
     * handled on the main thread.
     */
    private MyHandler myHandler=new MyHandler(this);

    /**
     * Turns request outcomes into UI work on the main thread. Code 1 shows msg.obj as a toast,
     * code 2 redraws the page through reflashView, and any other code (onCompleted sends 100) only
     * closes the progress dialog. The activity is held weakly, so queued messages do not keep a
     * finished screen alive.
     */
    static class MyHandler extends Handler{
        /**
         * onDestroy clears this reference and removes all queued messages, so results that arrive
         * later do not reach a destroyed activity.
         */
        private final WeakReference<Activity> mActivity;

        MyHandler(Activity activity){
            mActivity=new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast holds because only ProductInfoActivityOld creates a MyHandler, passing
            // itself.
            ProductInfoActivityOld activityOld= (ProductInfoActivityOld) mActivity.get();
            // Every message closes the dialog first, so success, error and completion each end the
            // progress display that getProductInfoById opened.
            activityOld.closeDialog();
            switch (msg.what){
                case 1:
                    // A null obj skips the toast, so the message then only closes the dialog.
                    if (msg.obj != null) {
                        ToastUtil.shortToast(activityOld, msg.obj.toString());
                    }
                    break;
                case 2:
                    activityOld.reflashView();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productinfo);
        // initView must run before initImg, because initImg sizes the cursor view that initView
        // looks up.
        initView();
        initImg();
        // goods_id has to be read before the request starts, because getProductInfoById sends it.
        goods_id=getIntent().getStringExtra("goods_id");
        getProductInfoById();
        // Registering enables executeSpecChangeEvent. Spec tags are only built after a response
        // arrives, so registration here comes before any tag can post an event.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name goes to onPageEnd in onPause, so the statistics calls pair up across
        // each resume and pause.
        MobclickAgent.onPageStart("ProductInfoActivity"); //统计页面
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProductInfoActivity"); //统计页面
        MobclickAgent.onPause(this);//统计时长
    }


    @Override
    protected void onStart() {
        super.onStart();
        // False on the first start, so the request started in onCreate is the only one then. It is
        // true only when onStop cancelled a request that had not finished.
        if (isLoadInterrupted) {
            isLoadInterrupted = false;
            getProductInfoById();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen dismisses the dialog and the cart popup and cancels an in-flight
        // detail request. onStart restarts a request that was interrupted here.
        closeDialog();
        if (addShoppingCartPopuWindow != null) {
            addShoppingCartPopuWindow.dismiss();
        }
        if(getProductInfoByIdSubscriber!=null){
            if (!getProductInfoByIdSubscriber.isUnsubscribed()) {
                isLoadInterrupted = true;
            }
            getProductInfoByIdSubscriber.unsubscribe();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the carousel's automatic paging so it does not keep running after the screen is
        // gone.
        if (generalVpLayout != null) {
            generalVpLayout.stop();
        }
        // Cancels every detail subscriber added to the composite, including any request that is
        // still running.
        if(mSubscription!=null){
            mSubscription.unsubscribe();
        }
        // Drops any sticky SpecChangeEvent still held by EventBus, so a subscriber registered
        // later does not receive this screen's selection.
        EventBus.getDefault().removeStickyEvent(SpecChangeEvent.class);
        EventBus.getDefault().unregister(this);
        // After the weak reference is cleared and pending messages are removed, no queued result
        // can reach this activity. The field is then set to null.
        if(myHandler!=null){
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler=null;
        }
    }

    //new Intent需要设置当前intent
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the new intent instead of the launch
        // intent.
        setIntent(intent);
        // goods_id becomes the String value of the last key the extras iteration visits, so with
        // only a "goods_id" extra it is that id. Assigning it here starts no new request; later
        // reads, such as the cart popup, use it.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            Set<String> keySet = extras.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                goods_id=extras.getString(key);
            }
        }
    }

    /**
     * Called on the main thread for each SpecChangeEvent. It looks up the spec map by the event id
     * turned into a String key, so id 12 reads entry "12". If there is no data, no product, no map
     * or no entry, nothing changes except removal of the event. Fields are only overwritten when
     * their new value is non-empty, so an empty price keeps the value shown before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void executeSpecChangeEvent(SpecChangeEvent specChangeEvent){
        int id = specChangeEvent.getId();
        if(productInfoData!=null){
            ProductInfo productInfo = productInfoData.getProductInfo();
            if(productInfo!=null){
                Map<String, SpecEntity> spec_map = productInfo.getSpec();
                if(spec_map!=null){
                    SpecEntity specEntity = spec_map.get(id + "");
                    if(specEntity!=null){
                        // goods_id is switched before the UI is updated, so later cart popups and
                        // spec highlighting use the selected spec's id. No new detail request is
                        // made.
                        goods_id=specEntity.getGoods_id();
                        //重新加载数据：官方价、现价、原价、优惠信息
                        if (!TextUtils.isEmpty(specEntity.getFormat_market_price())) {
                            officialPriceTv.setText(specEntity.getFormat_market_price());//官方价
                        }
                        if (!TextUtils.isEmpty(specEntity.getFinal_price())) {
                            // The text is reset to the currency sign before the span helper
                            // receives the final price, the range 0 to its length, and 72.
                            // reflashView follows the same order.
                            currentPriceTv.setText("￥");
                            SpannableStringTextViewUtil.addFontSizeSpan(currentPriceTv, specEntity.getFinal_price(), 0, specEntity.getFinal_price().length(), 72);
                        }
                        // Cleared on every spec change, so a spec whose list and final prices are
                        // equal shows no struck-through price left over from the previous spec.
                        oldPriceTv.setText("");//设置默认值
                        if (!TextUtils.isEmpty(specEntity.getFormat_list_price())) {
                            // The parser fills these through optString, which returns "" for a
                            // missing key, so for parsed entries the receiver of equals is never
                            // null.
                            if (!specEntity.getFormat_final_price().equals(specEntity.getFormat_list_price())) {//列表价与最终价不相等的时候
                                SpannableStringTextViewUtil.addStrikeSpan(oldPriceTv, specEntity.getFormat_list_price(), 0, specEntity.getFormat_list_price().length());
                            }
                        }
                        // Offer tags come from the spec's own labelArray. A spec without labels
                        // empties the row, as the helper's comment describes.
                        setSpecialOfferFlowLayoutData(specEntity.getLabelArray());
                        //加载数据：商品名称
                        if (!TextUtils.isEmpty(specEntity.getGoods_name())) {
                            // A missing label arrives as "" from optString. With label A and name
                            // B, the HTML is the label A followed by a slash in the highlight
                            // colour, then B. With an empty label only the name is shown.
                            String tag = specEntity.getSnap_up_label();//标签
                            if (!TextUtils.isEmpty(tag)) {
                                tag = "<font color='#FF7198'>" + tag + "/</font>";
                            }
                            titleTv.setText(Html.fromHtml(tag + specEntity.getGoods_name()));//名称
                        }

                    }
                }
            }
        }

        // Removes this event if it was posted as sticky, so it is not delivered again to
        // subscribers that register later.
        EventBus.getDefault().removeStickyEvent(specChangeEvent);

    }

    private void initView() {
        //顶部信息
        RelativeLayout layoutHeaderVp = (RelativeLayout) findViewById(R.id.layout_header_vp);//滚动图父布局
        // The carousel and its dot row are only looked up when the header container exists. The
        // carousel itself is found through the activity, not through the container.
        if (layoutHeaderVp != null) {
            generalVpLayout = (GeneralVpLayout) findViewById(R.id.generalVpLayout);
            mtopVGroup = (ViewGroup) layoutHeaderVp.findViewById(R.id.viewGroup);
        }
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        if(iv_back!=null){
            iv_back.setOnClickListener(this);
        }
        ImageView img_share = (ImageView) findViewById(R.id.img_share);
        if(img_share!=null){
            img_share.setOnClickListener(this);
        }
        brandFlowLayout = (FlowLayout) findViewById(R.id.flowlayout_brand);
        //底部信息
        bottomVPager = (ChildAutoHeightViewPager) findViewById(R.id.bottomvpager);
        // The list is created once. The three fragments are added in the order 0, 1, 2, and
        // onClick and changeTextView use the same indices for the tabs.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // Each fragment receives the bottom pager, and onPageScrolled and reflashView call the
        // pager's resetHeight with a page position.
        graphicDetailsFragment = new GraphicDetailsFragment(bottomVPager);
        productWillFragment = new ProductWillFragment(bottomVPager);
        productEvalInfoFragment = new ProductEvalInfoFragment(bottomVPager);
        mDatas.add(graphicDetailsFragment);
        mDatas.add(productWillFragment);
        mDatas.add(productEvalInfoFragment);
        bottomAdapter = new VPagerFragmentAdapter(getSupportFragmentManager(), mDatas);
        bottomVPager.setAdapter(bottomAdapter);
        // The limit equals the page count, 3, so all fragments stay alive offscreen and
        // reflashView can hand data to pages that are not visible.
        bottomVPager.setOffscreenPageLimit(mDatas.size());
        bottomVPager.addOnPageChangeListener(new BottomPageChangeListener());

        classifyLayout = (LinearLayout) findViewById(R.id.layout_classify);
        if(classifyLayout!=null){
            // Hidden until the first scroll callback moves the strip into place and makes it
            // visible.
            classifyLayout.setVisibility(View.INVISIBLE);//classifyLayout不可见
        }
        imgtextInfoTv = (TextView) findViewById(R.id.tv_info_imgtext);//图文详情
        if(imgtextInfoTv!=null){
            imgtextInfoTv.setOnClickListener(this);
        }
        photoInfoTv = (TextView) findViewById(R.id.tv_info_photo);//商品晒图
        if(photoInfoTv!=null){
            photoInfoTv.setOnClickListener(this);
        }
        evalInfoTv = (TextView) findViewById(R.id.tv_info_eval);//评论详情
        if(evalInfoTv!=null){
            evalInfoTv.setOnClickListener(this);
        }
        cursor = (ImageView) findViewById(R.id.cursor);//指示条
        LinearLayout layout_header = (LinearLayout) findViewById(R.id.layout_header);
        // post delays the read until after layout. Read any earlier, classifyLayout.getHeight()
        // would return 0.
        layout_header.post(new Runnable() {//获取classifyLayout的高度，要用post方法
            @Override
            public void run() {
                classifyHeight = classifyLayout.getHeight();
            }
        });
        officialPriceTv = (TextView) findViewById(R.id.tv_official_price);//官方价
        currentPriceTv = (TextView) findViewById(R.id.tv_current_price);//当前价
        if(currentPriceTv!=null){
            currentPriceTv.setText("￥");
        }
        oldPriceTv = (TextView) findViewById(R.id.tv_old_price);//原价
        if(oldPriceTv!=null){
            oldPriceTv.setText("");
        }
        specialOfferFlowLayout = (FlowLayout) findViewById(R.id.flowlayout_special_offer);
        //税费布局点击事件
        TextView tax_dues_Tv = (TextView) findViewById(R.id.tv_taxes_dues);
        if(tax_dues_Tv!=null){
            tax_dues_Tv.setOnClickListener(this);
        }

        titleTv = (TextView) findViewById(R.id.tv_title);
        productFeaturesFlowlayout = (FlowLayout) findViewById(R.id.flowlayout_product_features);//商品特点
        openFeaturesImg = (ImageView) findViewById(R.id.img_open_features);//特点展开
        if(openFeaturesImg!=null){
            openFeaturesImg.setOnClickListener(this);
        }
        productDescTv= (TextView) findViewById(R.id.tv_product_desc);
        // Tapping the description switches between three lines and no limit, as tracked by isOpen.
        productDescTv.setOnClickListener(new View.OnClickListener() {//展开收缩
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as too fast are ignored, so a double tap does not
                // expand and then collapse at once.
                if(ClickUtils.isFastClick()){
                    return;
                }
                if(!isOpen){
                    productDescTv.setMaxLines(Integer.MAX_VALUE);
                    isOpen=true;
                }else{
                    productDescTv.setMaxLines(3);
                    isOpen=false;
                }
            }
        });
        ImageView heyifanImg = (ImageView) findViewById(R.id.iv_productdetails_heyifan);//合一返
        if (heyifanImg != null) {
            //加载GIF
            Glide.with(this).load(R.mipmap.productdetails_image_heyifan).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(heyifanImg);
            heyifanImg.setOnClickListener(this);
        }
        specificationsChoiceFlowlayout = (FlowLayout) findViewById(R.id.flowlayout_specifications_choice);
        postageTv = (TextView) findViewById(R.id.tv_postage);//包邮式样
        if(postageTv!=null){
            postageTv.setOnClickListener(this);
        }
        shipAddressTv = (TextView) findViewById(R.id.tv_ship_address);//配送地址
        if(shipAddressTv!=null){
            shipAddressTv.setOnClickListener(this);
        }
        afterSaleTv = (TextView) findViewById(R.id.tv_after_sale);//售后
        if(afterSaleTv!=null){
            afterSaleTv.setOnClickListener(this);
        }
        //加入购物车按钮
        Button btn_add_shopping_cart = (Button) findViewById(R.id.btn_add_shopping_cart);
        if(btn_add_shopping_cart!=null){
            btn_add_shopping_cart.setOnClickListener(this);
        }
        //查看购物车按钮
        Button btn_check_shopping_cart = (Button) findViewById(R.id.btn_check_shopping_cart);
        if(btn_check_shopping_cart!=null){
            btn_check_shopping_cart.setOnClickListener(this);

        }
        //监听详情的滑动
        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        // Keeps the tab strip just above the bottom pager until the scroll passes that point, then
        // moves it along with the scroll. Example: pager top 1500 and strip height 120 give 1380.
        // At t = 400 the translation is max(400, 1380) = 1380. At t = 1600 it is 1600, and because
        // t >= 1380 the back-to-top button is shown.
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollchanged(int l, int t, int oldl, int oldt) {
                //选项卡布局跟随滑动，不超过bottomVPager顶部位置
                vpagerTopDistance= (bottomVPager.getTop() - classifyHeight);//bottomVPager离顶部距离减去选项卡布局高度
                int translationY=Math.max( t, vpagerTopDistance);
                classifyLayout.setTranslationY(translationY);
                classifyLayout.setVisibility(View.VISIBLE);

                if(t>=vpagerTopDistance){
                    // backTopIv is assigned further down in initView. The listener reads the field
                    // each time it runs.
                    backTopIv.setVisibility(View.VISIBLE);
                }else{
                    backTopIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp() {

            }
        });

        //定位在顶部
        myScrollView.smoothScrollTo(0, 0);

        backTopIv = (ImageView) findViewById(R.id.iv_back_top);//返回顶部
        if(backTopIv!=null){
            // Hidden at first; the scroll listener shows it once the scroll reaches the pager.
            backTopIv.setVisibility(View.GONE);
            backTopIv.setOnClickListener(this);
        }

    }

    /**
     * 设置BrandFlowLayout数据
     */
    private void setBrandFlowLayoutData(ArrayList<Brand> product_brand_infos) {
        // A null or empty list hides the brand row. Otherwise the row is emptied and rebuilt, so
        // repeated responses do not add duplicate logos.
        if (product_brand_infos != null && product_brand_infos.size() > 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            brandFlowLayout.removeAllViews();
            // Each tag opens BrandProductActivity with the tapped Brand's own id.
            for (final Brand brand : product_brand_infos) {
                final ImageView tag = (ImageView) layoutInflater.inflate(R.layout.tag_image, brandFlowLayout, false);
                tag.setOnClickListener(new View.OnClickListener() {//品牌点击后跳转到制定品牌商品列表
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent=new Intent(ProductInfoActivityOld.this, BrandProductActivity.class);
                        intent.putExtra("brand_id",brand.getBrand_id());
                        startActivity(intent);
                    }
                });
                String brand_image_url = brand.getBrand_image();
                // A brand with an empty image URL still gets a clickable tag, but no image is
                // loaded into it.
                if (!TextUtils.isEmpty(brand_image_url)) {
                    PicassoUtil.getPicasso().load(brand_image_url).noFade().into(tag);
                }
                brandFlowLayout.addView(tag);
            }
            brandFlowLayout.setVisibility(View.VISIBLE);
        } else {
            brandFlowLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 设置SpecialOfferFlowLayout数据
     */
    private void setSpecialOfferFlowLayoutData(ArrayList<String> labelArray) {
        // A null or empty list clears the offer tags and leaves their visibility as it was.
        specialOfferFlowLayout.removeAllViews();
        if (labelArray != null&&labelArray.size()>0) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            for (String temp : labelArray) {
                TextView tag = (TextView) layoutInflater.inflate(R.layout.tag_red_circular_textview, specialOfferFlowLayout, false);
                tag.setText(temp);
                specialOfferFlowLayout.addView(tag);
            }
        }
    }

    /**
     * 设置ProductFeaturesFlowlayout数据
     */
    private void setProductFeaturesFlowlayoutData(ArrayList<String> labelArray) {
        // Null or empty input hides both the features row and its arrow. Otherwise the row is
        // rebuilt from the strings in the order given.
        if (labelArray != null&&labelArray.size()>0) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            productFeaturesFlowlayout.removeAllViews();
            for (String temp : labelArray) {
                TextView tag = (TextView) layoutInflater.inflate(R.layout.tag_gray_circular_textview, productFeaturesFlowlayout, false);
                tag.setText(temp);
                productFeaturesFlowlayout.addView(tag);
            }
            productFeaturesFlowlayout.setVisibility(View.VISIBLE);
            // The params are captured before the height is applied, and
            // setProductFeaturesFlowlayoutHeight then reuses them for every toggle.
            layoutParams = (LinearLayout.LayoutParams) productFeaturesFlowlayout.getLayoutParams();
            // This call flips isOpenFeatures as well. The first fill collapses the row; a second
            // response that has features toggles it again and expands it.
            setProductFeaturesFlowlayoutHeight();
            openFeaturesImg.setVisibility(View.VISIBLE);
        }else{
            productFeaturesFlowlayout.setVisibility(View.GONE);
            openFeaturesImg.setVisibility(View.GONE);
        }
    }


    /**
     * 设置ProductFeaturesFlowlayout高度，收起时为33dp
     */
    private void setProductFeaturesFlowlayoutHeight() {
        // True collapses the row to 33dp and shows the down arrow. False sets WRAP_CONTENT and
        // shows the up arrow. In both cases the flag flips and the params are written back.
        if (isOpenFeatures) {//收起 改变高度
            layoutParams.height = DensityUtil.dp2px(this, 33);
            openFeaturesImg.setImageResource(R.mipmap.productdetails_icon_arrowdown);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            openFeaturesImg.setImageResource(R.mipmap.productdetails_icon_arrowup);
        }
        isOpenFeatures = !isOpenFeatures;//取反赋值
        productFeaturesFlowlayout.setLayoutParams(layoutParams);//设置布局参数
    }


    /**
     * 设置SpecificationsChoiceFlowlayout数据
     */
    private void setSpecificationsChoiceFlowlayoutData(final ArrayList<Specification> data) {
        // Null or empty input hides the spec row. Otherwise one tag per Specification is built,
        // and each tag stores its spec id as an Integer view tag.
        if (data != null&&data.size()>0) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            specificationsChoiceFlowlayout.removeAllViews();
            for (Specification temp : data) {
                final TextView tag = (TextView) layoutInflater.inflate(R.layout.tag_gray_circular_textview, specificationsChoiceFlowlayout, false);
                // Two things depend on this tag: the click handler reads the id back by casting
                // it, and findViewWithTag uses it to find the sibling tags to reset.
                tag.setTag(temp.getId());
                tag.setText(temp.getText());
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // Walks the full spec list. The entry whose id matches the tapped tag gets
                        // the red background and posts a SpecChangeEvent with that id. Every other
                        // entry's tag is looked up by its id and reset to gray.
                        int viewId= (int) v.getTag();
                        Specification specification;
                        for (int i = 0; i <data.size() ; i++) {
                            specification = data.get(i);
                            if(specification.getId()==viewId){
                                tag.setBackgroundResource(R.drawable.bg_red_circular2);
                                tag.setTextColor(getResources().getColor(R.color.colorTitle));
                                EventBus.getDefault().post(new SpecChangeEvent(viewId));
                            }else{
                                // findViewWithTag compares with equals, so the boxed Integer id
                                // stored at creation matches the id read here.
                                TextView siblingAllSpecTV= (TextView) specificationsChoiceFlowlayout.findViewWithTag(specification.getId());
                                siblingAllSpecTV.setBackgroundResource(R.drawable.bg_gray_circular);
                                siblingAllSpecTV.setTextColor(getResources().getColor(R.color.colorSomber));
                            }

                        }
                    }
                });
                // The tag whose spec id, written as text, equals goods_id starts out highlighted.
                // For example, goods_id "12" highlights the spec with id 12.
                if(!TextUtils.isEmpty(goods_id)&&goods_id.equals(temp.getId()+"")){
                     tag.setBackgroundResource(R.drawable.bg_red_circular2);
                     tag.setTextColor(getResources().getColor(R.color.colorTitle));
                }
                specificationsChoiceFlowlayout.addView(tag);
            }
            specificationsChoiceFlowlayout.setVisibility(View.VISIBLE);
        }else{
            specificationsChoiceFlowlayout.setVisibility(View.GONE);
        }
    }


    //提示框
    private void showDialog() {
        // The dialog is created once and reused. Every call turns on its progress bar before
        // showing it.
        if (mProDialog == null) {
            mProDialog = new ProDialog(this);
        }
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();
    }

    private void closeDialog() {
        // Can be called before any dialog exists: MyHandler and onStop both call it, and a null
        // dialog is skipped.
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    /**
     * 点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // One fast-click check covers every view routed through this handler, so rapid repeated
        // taps are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_info_imgtext:
                // Tab indices 0, 1 and 2 match the order the fragments were added to mDatas. The
                // pager's page listener then recolours the tabs.
                bottomVPager.setCurrentItem(0);
                break;
            case R.id.tv_info_photo:
                bottomVPager.setCurrentItem(1);
                break;
            case R.id.tv_info_eval:
                bottomVPager.setCurrentItem(2);
                break;
            case R.id.img_open_features:
                setProductFeaturesFlowlayoutHeight();
                break;
            case R.id.btn_add_shopping_cart:
                // Each tap creates a new popup for the current goods_id. Keeping the latest one in
                // the field lets onStop dismiss it.
                addShoppingCartPopuWindow = new AddShoppingCartPopuWindow(ProductInfoActivityOld.this,goods_id);
                break;
            case R.id.btn_check_shopping_cart:
                //发送购物车切换指令
                EventBus.getDefault().postSticky(new IndexActivityEvent(2));
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.tv_taxes_dues:
                // Before the first load the product is null and the tap does nothing. A missing
                // format_tax is "" from the parser, so the toast text then has an empty rate.
                if(productInfoData!=null&&productInfoData.getProductInfo()!=null){
                    String format_tax = productInfoData.getProductInfo().getFormat_tax();
                    ToastUtil.diyToast(this, "税率约"+format_tax+"，实际税费以订单结算时为准", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }
                break;
            case R.id.iv_productdetails_heyifan:
                //传url
                Intent intent=new Intent(ProductInfoActivityOld.this,WebViewActivity.class);
                intent.putExtra("weburl",productInfoData.getHyf_link_url());
                startActivity(intent);
                break;
            case R.id.img_share:
                // The share board config is created on the first share tap and reused afterwards,
                // with its indicator hidden.
                if (shareBoardConfig == null) {//首次创建分享面板配置
                    shareBoardConfig = new ShareBoardConfig();
                    shareBoardConfig.setIndicatorVisibility(false);
                }
                // Sharing needs a non-empty share URL. Missing title, image and description are
                // replaced with "" before they are given to UMWeb.
                ProductInfo productInfo = productInfoData.getProductInfo();
                if(productInfo!=null){
                    String share_goods_url = productInfo.getShare_goods_url();
                    String share_goods_name = productInfo.getShare_goods_name();
                    String share_goods_image_url = productInfo.getShare_goods_image_url();
                    String share_description = productInfo.getShare_description();
                    if(!TextUtils.isEmpty(share_goods_url)){
                        UMWeb web = new UMWeb(share_goods_url);
                        if(TextUtils.isEmpty(share_goods_name)){
                            share_goods_name="";
                        }
                        web.setTitle(share_goods_name);
                        if(TextUtils.isEmpty(share_goods_image_url)){
                            share_goods_image_url="";
                        }
                        web.setThumb(new UMImage(ProductInfoActivityOld.this, share_goods_image_url));
                        if(TextUtils.isEmpty(share_description)){
                            share_description="";
                        }
                        web.setDescription(share_description);
                        // Opens the share board with five platforms and reports each outcome
                        // through umShareListener.
                        new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).open(shareBoardConfig);
                    }else{
                        ToastUtil.shortToast(this,"分享出错");
                    }
                }

                break;
            case R.id.iv_back_top:
                // Scrolls to where the tab strip meets the bottom pager, not to the top of the
                // page. The target is the value last computed by the scroll listener.
                myScrollView.smoothScrollTo(0, vpagerTopDistance);

                break;
            default:
                break;
        }
    }



    /**
     * Shows a toast for success, failure and cancel, including the platform name. onStart does
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(ProductInfoActivityOld.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ProductInfoActivityOld.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // A non-null Throwable is logged, and its message is also shown as a toast.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                ToastUtil.shortToast(ProductInfoActivityOld.this,t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ProductInfoActivityOld.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    /**
     * GeneralVpLayout gets one holder per page through the HolderCreator. createView builds the
     * ImageView that UpdateUI later fills, so createView has to run first.
     */
    private class ImageViewHolder implements Holder<String> {
        private ImageView imageView;
        //开始时实例化工厂
        @Override
        public View createView(Context context) {
            imageView = new ImageView(ProductInfoActivityOld.this);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // An empty URL hides that page's image instead of loading it.
            if (TextUtils.isEmpty(data)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                PicassoUtil.getPicasso().load(data).into(imageView);
            }
        }
    }


    /**
     * 顶部滚动图
     *
     * @param product_main_images
     */
    private void setProductTopViewPager(ArrayList<String> product_main_images) {
        // A null or empty image list hides the carousel. Otherwise the dots are rebuilt and the
        // carousel is started with the list.
        if (product_main_images != null&&product_main_images.size()>0) {

            generalVpLayout.setVisibility(View.VISIBLE);
            // Allocated only on the first call, with that call's image count. Later calls reuse
            // the same array.
            if (mImageViews == null) {
                mImageViews = new ImageView[product_main_images.size()];
            }
            mtopVGroup.removeAllViews();
            ImageView imageView;
            LinearLayout.LayoutParams params;
            for (int i = 0; i < product_main_images.size(); i++) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each dot gets a 20 px right margin and is centred vertically in the row.
                params.setMargins(0, 0, 20, 0);
                params.gravity = Gravity.CENTER_VERTICAL;
                imageView = new ImageView(this);
                imageView.setLayoutParams(params);
                mImageViews[i] = imageView;
                // Dot 0 starts focused to match the carousel's first page.
                if (i == 0) {
                    mImageViews[i].setBackgroundResource(R.mipmap.icon_focusdot);
                } else {
                    mImageViews[i].setBackgroundResource(R.mipmap.icon_defaultdot);
                }
                mtopVGroup.addView(mImageViews[i]);
            }
            generalVpLayout.init(new HolderCreator<ImageViewHolder>() {//调用自定义的生成Holder的工厂接口
                @Override
                public ImageViewHolder createHolder() {
                    return new ImageViewHolder();
                }
            }, product_main_images)
                    .setDuration(5000)
                    .setPointViewVisible(false)
                    .start();
            //监听GeneralVpLayout的位置改变监听器，必须放置init之后
            generalVpLayout.setOnViewPagerChangeListener(new GeneralVpLayout.OnViewPagerChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Marks the selected dot as focused and every other dot as default. With three
                    // images and position 1, dots 0 and 2 are default and dot 1 is focused.
                    for (int i = 0; i < mImageViews.length; i++) {
                        mImageViews[position].setBackgroundResource(R.mipmap.icon_focusdot);
                        if (position != i) {
                            mImageViews[i].setBackgroundResource(R.mipmap.icon_defaultdot);
                        }
                    }
                }
            });
        } else {
            generalVpLayout.setVisibility(View.GONE);
        }
    }



    /**
     * 初始化动画
     */
    private void initImg() {
        Display currDisplay = this.getWindowManager().getDefaultDisplay(); //获取屏幕当前分辨率
        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);
        int cw = dm.widthPixels / 4;//指示条宽度为屏幕宽度的四分之一
        bmpw = dm.widthPixels / 3;//完全平分
        //设置动画左边空余
        fixLeftMargin = (bmpw - cw) / 2;
        ViewGroup.LayoutParams cursorParams = cursor.getLayoutParams();
        cursorParams.width = cw;
        cursor.setLayoutParams(cursorParams);
        //重设位置
        params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        params.leftMargin = fixLeftMargin;
        cursor.setLayoutParams(params);
    }

    // 页卡切换监听
    private class BottomPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Only recolours the tabs. changeTextView also stores the position as mCurrentIndex.
         */
        @Override
        public void onPageSelected(int position) {
            // 改变字体颜色
            changeTextView(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            // Moves the cursor with the drag, based on the selected page and the page being
            // scrolled. With bmpw 360 and margin 45: index 0, position 0, offset 0.5 gives 225.
            // Index 1, position 0, offset 0.75 gives 315. Index 1, position 1, offset 0.5 gives
            // 585. Index 2, position 1, offset 0.5 gives 585. Other pairs keep the previous
            // margin.
            if (mCurrentIndex == 0 && position == 0) {
                params.leftMargin = (int) ((mCurrentIndex * bmpw) + (positionOffset * bmpw)) + fixLeftMargin;
            } else if (mCurrentIndex == 1 && position == 0) {
                params.leftMargin = (int) ((mCurrentIndex * bmpw) + ((positionOffset - 1) * bmpw)) + fixLeftMargin;
            } else if (mCurrentIndex == 1 && position == 1) {
                params.leftMargin = (int) ((mCurrentIndex * bmpw) + (positionOffset * bmpw)) + fixLeftMargin;
            } else if (mCurrentIndex == 2 && position == 1) {
                params.leftMargin = (int) ((mCurrentIndex * bmpw) + ((positionOffset - 1) * bmpw)) + fixLeftMargin;
            }

            cursor.setLayoutParams(params);
            // The pager's height is reset to the page under the drag on every scroll frame, so it
            // tracks the content that is coming into view.
            bottomVPager.resetHeight(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 根据ViewPager变化改变选项卡颜色
     *
     * @param position
     */

    private void changeTextView(int position) {
        // All three tabs are first set to gray, then the tab at position is given the highlight
        // colour. A position outside 0 to 2 leaves all of them gray but is still stored.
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
            default:
                break;
        }
        // Stored here so that onPageScrolled picks the right margin formula for the next drag.
        mCurrentIndex = position;
    }

    /**
     * 重新调用产品信息
     */
    private void reflashView() {
        // Runs on the main thread for message code 2 after a parse succeeds. It fills the page
        // from productInfoData and attrArray. Blocks that depend on ProductInfo are skipped when
        // the response had no productInfo object, but the offer tags, feature tags and shipping
        // lines are still filled.
        if(productInfoData!=null){
            ProductInfo productInfo = productInfoData.getProductInfo();
            if(productInfo!=null){
                setProductTopViewPager(productInfo.getProduct_main_images());
                if (!TextUtils.isEmpty(productInfo.getFormat_market_price())) {
                    officialPriceTv.setText(productInfo.getFormat_market_price());//官方价
                }
                // The old-price line is only touched when both the final price and the list price
                // are non-empty. Otherwise it keeps its current text.
                if (!TextUtils.isEmpty(productInfo.getFinal_price())) {
                    currentPriceTv.setText("￥");
                    SpannableStringTextViewUtil.addFontSizeSpan(currentPriceTv, productInfo.getFinal_price(), 0, productInfo.getFinal_price().length(), 72);
                    if (!TextUtils.isEmpty(productInfo.getFormat_list_price())) {
                        oldPriceTv.setText("");//设置默认值
                        // Both values come from optString, so they are "" rather than null when
                        // missing. Equal strings leave the old price empty.
                        if (!productInfo.getFormat_final_price().equals(productInfo.getFormat_list_price())) {//列表价与最终价不相等的时候
                            SpannableStringTextViewUtil.addStrikeSpan(oldPriceTv, productInfo.getFormat_list_price(), 0, productInfo.getFormat_list_price().length());
                        }
                    }
                }
                setBrandFlowLayoutData(productInfo.getProduct_brand_infos());
                if (!TextUtils.isEmpty(productInfo.getGoods_name())) {
                    String tag = productInfo.getSnap_up_label();//标签
                    if (!TextUtils.isEmpty(tag)) {
                        tag = "<font color='#FF7198'>" + tag + "/</font>";
                    }
                    titleTv.setText(Html.fromHtml(tag + productInfo.getGoods_name()));//名称
                }
                if(!TextUtils.isEmpty(productInfo.getGoods_jingle())){
                    productDescTv.setText(productInfo.getGoods_jingle());
                }
                // Spec tags are built using the current goods_id, so the tag whose id matches it
                // starts highlighted.
                setSpecificationsChoiceFlowlayoutData(productInfo.getProduct_sku_info());
                // Only the graphic details are guarded against null. The real images and the
                // evaluation object are passed on exactly as parsed.
                if(productInfo.getApp_body_array()!=null){
                    graphicDetailsFragment.setLinearLayoutData(productInfo.getApp_body_array());
                }
                productWillFragment.setLinearLayoutData(productInfo.getProduct_real_images());
                productEvalInfoFragment.setAdapter(productInfo.getGoods_evaluate());
            }
            // These are the response-level labels. A later spec change replaces them with the
            // spec's own labels.
            setSpecialOfferFlowLayoutData(productInfoData.getLabelArray());
            // attrArray is rebuilt in onNext just before code 2 is sent, so it always matches this
            // productInfoData.
            setProductFeaturesFlowlayoutData(attrArray);

            // 邮费  |  满…元包邮
            String postageStr=productInfoData.getPostage()+"  |  "+"满"+productInfoData.getFreeShippingMoney()+"元包邮";
            SpannableStringTextViewUtil.addForeColorSpan(postageTv,postageStr,0,postageStr.length(),"#333333");
            // The shipping origin and customer service lines are only replaced when non-empty.
            // Otherwise they keep their layout text.
            if(!TextUtils.isEmpty(productInfoData.getShippingFrom())){
                SpannableStringTextViewUtil.addForeColorSpan(shipAddressTv,productInfoData.getShippingFrom(),0,productInfoData.getShippingFrom().length(),"#333333");
            }
            if(!TextUtils.isEmpty(productInfoData.getCustomerService())){
                SpannableStringTextViewUtil.addForeColorSpan(afterSaleTv,productInfoData.getCustomerService(),0,productInfoData.getCustomerService().length(),"#333333");
            }
            // The adapter is refreshed with the same fragment list, and the pager's height is
            // reset for page 0.
            bottomAdapter.reflashData(mDatas);
            bottomVPager.resetHeight(0);
        }


    }



    /**************
     * 商品详情接口
     *************/
    private void getProductInfoById(){
        // Without a network connection the request is not made: only a toast is shown, and the
        // progress dialog is not opened.
        if(NetworkUtil.isNetworkConnected(this)){
            // Opened before the request starts. The first message that MyHandler handles closes
            // it.
            showDialog();
            // A new subscriber is created on each call and replaces the field, so onStop only
            // checks the latest request.
            getProductInfoByIdSubscriber= new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Code 100 matches neither case in MyHandler, so completion only closes the
                    // dialog.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    // Code 1 with the error text makes MyHandler show a toast. The page keeps its
                    // current data.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String jsonString) {
                    if(!TextUtils.isEmpty(jsonString)){
                        // After a failed status the parser has already queued code 1 with its
                        // message and returns null, so the current data stays and no redraw runs.
                        ProductInfoData parsedData=jSONAnalysisProductInfoData(jsonString);
                        if(parsedData!=null){
                            productInfoData=parsedData;
                            // Cleared before filling, so repeated loads do not add attributes on
                            // top of older ones.
                            if(attrArray==null){
                                attrArray=new ArrayList<String>();
                            }
                            attrArray.clear();
                            Map<String, String> attrMap = productInfoData.getAttrArray();
                            if(attrMap!=null){
                                // The parser stores the attributes in a LinkedHashMap, so the tags
                                // follow the order in which the JSON keys were iterated.
                                for (String mapKey:attrMap.keySet()) {
                                    attrArray.add(attrMap.get(mapKey));
                                }
                            }
                            // Code 2 is sent only for a parsed body; an empty string leaves the
                            // current data on screen.
                            myHandler.sendEmptyMessage(2);
                        }
                    }

                }
            };
            // Requests details for the current goods_id and delivers the body to this subscriber
            // as a String.
            HttpMethods.getInstance().getProductInfoById(getProductInfoByIdSubscriber,goods_id);
            if(mSubscription==null){
                mSubscription=new CompositeSubscription();
            }
            // Added to the composite so that onDestroy cancels it even after a newer request has
            // replaced the field.
            mSubscription.add(getProductInfoByIdSubscriber);
        }else{
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Builds a ProductInfoData from the response body. A status other than "success" sends code 1
     * with longMessage and returns null. On success, only the parts present are filled; a missing
     * repsoneContent yields an empty object. A JSONException sends code 1 and still returns the
     * partly filled object, which onNext then stores and redraws.
     */
    private ProductInfoData jSONAnalysisProductInfoData(String jsonString) {
        ProductInfoData data = new ProductInfoData();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString returns "" for a missing status, so that case also falls into the failure
            // branch.
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                JSONObject repsoneContentJson = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContentJson != null) {
                    JSONObject productInfoJson = repsoneContentJson.optJSONObject("productInfo");
                    if (productInfoJson != null) {
                        ProductInfo productInfo=new ProductInfo();

                        JSONArray product_brand_infosJsonArray = productInfoJson.optJSONArray("product_brand_infos");
                        if(product_brand_infosJsonArray!=null){
                            Brand brand;
                            JSONObject product_brand_infosJsonObject;
                            ArrayList<Brand> brands=new ArrayList<Brand>();
                            // Non-object elements are skipped, so the brand list can be shorter
                            // than the JSON array.
                            for (int i=0;i<product_brand_infosJsonArray.length();i++) {
                                product_brand_infosJsonObject = product_brand_infosJsonArray.optJSONObject(i);
                                if(product_brand_infosJsonObject!=null){
                                    brand=new Brand();
                                    brand.setBrand_id(product_brand_infosJsonObject.optString("brand_id"));
                                    brand.setBrand_image(product_brand_infosJsonObject.optString("brand_image"));
                                    brand.setBrand_url(product_brand_infosJsonObject.optString("brand_url"));
                                    brands.add(brand);
                                }
                            }
                            productInfo.setProduct_brand_infos(brands);
                        }

                        JSONArray product_main_imagesJsonArray = productInfoJson.optJSONArray("product_main_images");
                        if(product_main_imagesJsonArray!=null){
                            ArrayList<String> product_main_images_array=new ArrayList<String>();
                            for (int i=0;i<product_main_imagesJsonArray.length();i++) {
                                // Image URLs are kept in array order. An empty entry is still
                                // added, and ImageViewHolder hides it.
                                product_main_images_array.add(product_main_imagesJsonArray.optString(i));
                            }
                            productInfo.setProduct_main_images(product_main_images_array);
                        }

                        productInfo.setFormat_final_price(productInfoJson.optString("format_final_price"));
                        productInfo.setFormat_list_price(productInfoJson.optString("format_list_price"));
                        productInfo.setFormat_market_price(productInfoJson.optString("format_market_price"));
                        productInfo.setList_price(productInfoJson.optString("list_price"));
                        productInfo.setFinal_price(productInfoJson.optString("final_price"));
                        productInfo.setIs_eqals(productInfoJson.optBoolean("is_eqals"));
                        productInfo.setGoods_name(productInfoJson.optString("goods_name"));
                        productInfo.setShare_goods_name(productInfoJson.optString("share_goods_name"));
                        productInfo.setShare_goods_image_url(productInfoJson.optString("share_goods_image_url"));
                        productInfo.setShare_keywords(productInfoJson.optString("share_keywords"));
                        productInfo.setShare_goods_url(productInfoJson.optString("share_goods_url"));
                        productInfo.setShare_description(productInfoJson.optString("share_description"));
                        productInfo.setGoods_tallage(productInfoJson.optString("goods_tallage"));
                        productInfo.setGoods_jingle(productInfoJson.optString("goods_jingle"));
                        productInfo.setSale_num(productInfoJson.optString("sale_num"));
                        productInfo.setProduct_id(productInfoJson.optString("product_id"));
                        productInfo.setStorage(productInfoJson.optString("storage"));
                        productInfo.setSnap_up_label(productInfoJson.optString("snap_up_label"));
                        productInfo.setFormat_promotion_type(productInfoJson.optString("promotion_type"));
                        JSONObject goods_common_id_and_product_id_arrayJsonObject = productInfoJson.optJSONObject("goods_common_id_and_product_id_array");
                        if(goods_common_id_and_product_id_arrayJsonObject!=null){
                            // A LinkedHashMap keeps the keys in the order the JSON iterator
                            // returns them.
                            LinkedHashMap<String,List<String>> goods_common_id_and_product_id_array = new LinkedHashMap<String,List<String>>();
                            Iterator<String> iterator = goods_common_id_and_product_id_arrayJsonObject.keys();
                            String key;
                            JSONArray goods_common_id_and_product_id_arrayTempJsonArray;
                            while (iterator.hasNext()) {
                                key = iterator.next();
                                goods_common_id_and_product_id_arrayTempJsonArray = goods_common_id_and_product_id_arrayJsonObject.optJSONArray(key);
                                if(goods_common_id_and_product_id_arrayTempJsonArray!=null){
                                    ArrayList<String> goods_common_id_and_product_id_arrayTemp=new ArrayList<String>();
                                    for (int i=0;i<goods_common_id_and_product_id_arrayTempJsonArray.length();i++){
                                        goods_common_id_and_product_id_arrayTemp.add(goods_common_id_and_product_id_arrayTempJsonArray.optString(i));
                                    }
                                    goods_common_id_and_product_id_array.put(key, goods_common_id_and_product_id_arrayTemp);
                                }
                              }
                            productInfo.setGoods_common_id_and_product_id_array(goods_common_id_and_product_id_array);
                        }

                        // optDouble returns NaN when tax is missing or not numeric. The tax toast
                        // uses format_tax, not this value.
                        productInfo.setTax(productInfoJson.optDouble("tax"));
                        productInfo.setFormat_tax(productInfoJson.optString("format_tax"));

                        productInfo.setFormat_promotion_type(productInfoJson.optString("format_promotion_type"));
                        productInfo.setGoods_state(productInfoJson.optString("goods_state"));
                        productInfo.setSend_type(productInfoJson.optString("send_type"));
                        productInfo.setSupport(productInfoJson.optString("support"));
                        JSONArray product_sku_infoJsonArray = productInfoJson.optJSONArray("product_sku_info");
                        if(product_sku_infoJsonArray!=null){
                            JSONObject product_sku_infoTempJsonObject;
                            Specification specification;
                            ArrayList<Specification> product_sku_info=new ArrayList<Specification>();
                            for (int i=0;i<product_sku_infoJsonArray.length();i++) {
                                product_sku_infoTempJsonObject = product_sku_infoJsonArray.optJSONObject(i);
                                if(product_sku_infoTempJsonObject!=null){
                                    specification=new Specification();
                                    // optInt returns 0 for a missing id. Spec tags, spec lookups
                                    // and the goods_id highlight all compare against this id.
                                    specification.setId(product_sku_infoTempJsonObject.optInt("id"));
                                    specification.setText(product_sku_infoTempJsonObject.optString("text"));
                                    specification.setGoods_image_url_60x60(product_sku_infoTempJsonObject.optString("goods_image_url_60x60"));
                                    product_sku_info.add(specification);
                                }

                            }
                            productInfo.setProduct_sku_info(product_sku_info);
                        }

                        JSONArray app_body_arrayJsonArray = productInfoJson.optJSONArray("app_body_array");
                        if(app_body_arrayJsonArray!=null){
                            ArrayList<String> app_body_array=new ArrayList<String>();
                            for (int i=0;i<app_body_arrayJsonArray.length();i++) {
                                app_body_array.add(app_body_arrayJsonArray.optString(i));
                            }
                            productInfo.setApp_body_array(app_body_array);
                        }
                        JSONArray product_real_imagesJsonArray = productInfoJson.optJSONArray("product_real_images");
                        if(product_real_imagesJsonArray!=null){
                            ArrayList<String> product_real_images=new ArrayList<String>();
                            for (int i=0;i<product_real_imagesJsonArray.length();i++) {
                                product_real_images.add(product_real_imagesJsonArray.optString(i));
                            }
                            productInfo.setProduct_real_images(product_real_images);
                        }

                        JSONObject goods_evaluateJsonObject = productInfoJson.optJSONObject("goods_evaluate");
                        if(goods_evaluateJsonObject!=null){
                            GoodsEvaluate goodsEvaluate=new GoodsEvaluate();
                            goodsEvaluate.setNormal_percent(goods_evaluateJsonObject.optString("normal_percent"));
                            goodsEvaluate.setBad_percent(goods_evaluateJsonObject.optString("bad_percent"));
                            goodsEvaluate.setStar_average(goods_evaluateJsonObject.optInt("star_average"));
                            JSONObject goods_evaluateContentJsonObject = goods_evaluateJsonObject.optJSONObject("content");
                            if(goods_evaluateContentJsonObject!=null){
                                // Evaluations are keyed by their JSON key and kept in iteration
                                // order. Entries that are not objects are skipped.
                                LinkedHashMap<String, Geval> content=new LinkedHashMap<String, Geval>();
                                Iterator<String> contentIterator = goods_evaluateContentJsonObject.keys();
                                String contentKey;
                                Geval geval;
                                JSONObject goods_evaluateContentTempJsonObject;
                                while (contentIterator.hasNext()) {
                                    contentKey = contentIterator.next();
                                    goods_evaluateContentTempJsonObject = goods_evaluateContentJsonObject.optJSONObject(contentKey);
                                    if(goods_evaluateContentTempJsonObject!=null){
                                        geval=new Geval();
                                        geval.setGeval_id(goods_evaluateContentTempJsonObject.optString("geval_id"));
                                        geval.setGeval_goodsid(goods_evaluateContentTempJsonObject.optString("geval_goodsid"));
                                        geval.setGeval_content(goods_evaluateContentTempJsonObject.optString("geval_content"));
                                        geval.setGeval_scores(goods_evaluateContentTempJsonObject.optString("geval_scores"));
                                        JSONArray goods_evaluateContentTempGeval_imageJsonArray = goods_evaluateContentTempJsonObject.optJSONArray("geval_image");
                                        // Review images are only set when geval_image is an array.
                                        if(goods_evaluateContentTempGeval_imageJsonArray!=null){
                                            ArrayList<String> goods_evaluateContentTempGeval_image=new ArrayList<String>();
                                            for (int i=0;i<goods_evaluateContentTempGeval_imageJsonArray.length();i++) {
                                                goods_evaluateContentTempGeval_image.add(goods_evaluateContentTempGeval_imageJsonArray.optString(i));
                                            }
                                            geval.setGeval_image(goods_evaluateContentTempGeval_image);
                                        }

                                        geval.setGeval_content_next(goods_evaluateContentTempJsonObject.optString("geval_content_next"));
                                        geval.setGeval_addtime(goods_evaluateContentTempJsonObject.optString("geval_addtime"));
                                        geval.setGeval_frommemberid(goods_evaluateContentTempJsonObject.optString("geval_frommemberid"));
                                        geval.setGeval_frommembername(goods_evaluateContentTempJsonObject.optString("geval_frommembername"));
                                        geval.setCreateTime(goods_evaluateContentTempJsonObject.optString("createTime"));
                                        geval.setUserAvatarUrl(goods_evaluateContentTempJsonObject.optString("userAvatarUrl"));
                                        geval.setGeval_explain(goods_evaluateContentTempJsonObject.optString("geval_explain"));
                                        geval.setFormat_reviews(goods_evaluateContentTempJsonObject.optString("format_reviews"));
                                        content.put(contentKey, geval);
                                    }
                                    goodsEvaluate.setContent(content);
                                }
                            }
                            productInfo.setGoods_evaluate(goodsEvaluate);
                        }
                        productInfo.setIs_free(productInfoJson.optString("is_free"));
                        productInfo.setBrand_id(productInfoJson.optString("brand_id"));
                        JSONObject specJsonObject = productInfoJson.optJSONObject("spec");
                        if(specJsonObject!=null){
                            Iterator<String> specIterator = specJsonObject.keys();
                            String specKey;
                            SpecEntity specEntity;
                            JSONObject specTempJsonObject,goods_specJsonObject;
                            // Keys are the JSON keys. executeSpecChangeEvent looks entries up by a
                            // Specification id written as text, so a spec can only be selected
                            // when its id matches one of these keys.
                            Map<String, SpecEntity> spec = new LinkedHashMap<String,SpecEntity>();
                            while (specIterator.hasNext()) {
                                specKey = specIterator.next();
                                specTempJsonObject = specJsonObject.optJSONObject(specKey);
                                if(specTempJsonObject!=null){
                                    specEntity=new SpecEntity();
                                    specEntity.setSign(specTempJsonObject.optString("sign"));
                                    specEntity.setUrl(specTempJsonObject.optString("url"));
                                    goods_specJsonObject = specTempJsonObject.optJSONObject("goods_spec");
                                    if(goods_specJsonObject!=null){
                                        // A plain HashMap, so the order of the spec attributes is
                                        // not kept.
                                        Map<String, String> goods_spec=new HashMap<String, String>();
                                        Iterator<String> goods_specIterator = goods_specJsonObject.keys();
                                        String goods_specKey;
                                        while (goods_specIterator.hasNext()) {
                                            goods_specKey=goods_specIterator.next();
                                            goods_spec.put(goods_specKey, goods_specJsonObject.optString(goods_specKey));
                                        }
                                        specEntity.setGoods_spec(goods_spec);
                                    }

                                    specEntity.setGoods_id(specTempJsonObject.optString("goods_id"));
                                    specEntity.setStorage(specTempJsonObject.optInt("storage"));
                                    specEntity.setList_price(specTempJsonObject.optString("list_price"));
                                    specEntity.setMarket_price(specTempJsonObject.optString("market_price"));
                                    specEntity.setFinal_price(specTempJsonObject.optString("final_price"));
                                    specEntity.setPromotion_type(specTempJsonObject.optString("promotion_type"));
                                    specEntity.setFormat_market_price(specTempJsonObject.optString("format_market_price"));
                                    specEntity.setFormat_list_price(specTempJsonObject.optString("format_list_price"));
                                    specEntity.setFormat_final_price(specTempJsonObject.optString("format_final_price"));
                                    specEntity.setIs_free(specTempJsonObject.optBoolean("is_free"));
                                    specEntity.setTax(specTempJsonObject.optDouble("tax"));
                                    specEntity.setStorage_alarm(specTempJsonObject.optString("storage_alarm"));
                                    JSONArray labelArrayJsonArray = specTempJsonObject.optJSONArray("labelArray");
                                    if(labelArrayJsonArray!=null){
                                        ArrayList<String> labelArray=new ArrayList<String>();
                                        for (int i=0;i<labelArrayJsonArray.length();i++) {
                                            // Unlike the optString calls elsewhere, getString
                                            // throws on an element it cannot return. Such a
                                            // JSONException ends the whole parse at this point and
                                            // is handled by the catch below.
                                            labelArray.add(labelArrayJsonArray.getString(i));
                                        }
                                        specEntity.setLabelArray(labelArray);
                                    }

                                    specEntity.setLabel_str(specTempJsonObject.optString("label_str"));
                                    specEntity.setStorage_label(specTempJsonObject.optString("storage_label"));
                                    specEntity.setXianshi_id(specTempJsonObject.optString("xianshi_id"));
                                    specEntity.setLower_limit(specTempJsonObject.optInt("lower_limit"));
                                    specEntity.setHigher_limit(specTempJsonObject.optInt("higher_limit"));
                                    specEntity.setSnap_up_label(specTempJsonObject.optString("snap_up_label"));
                                    specEntity.setGoods_name(specTempJsonObject.optString("goods_name"));
                                    specEntity.setEnd_time(specTempJsonObject.optString("end_time"));
                                    spec.put(specKey, specEntity);
                                }
                            }
                            productInfo.setSpec(spec);
                        }
                        data.setProductInfo(productInfo);
                    }

                    JSONArray  viewedProductsJsonArray= repsoneContentJson.optJSONArray("viewedProducts");
                    if(viewedProductsJsonArray!=null){
                        ViewedProduct viewedProduct;
                        ArrayList<ViewedProduct>viewedProducts=new ArrayList<ViewedProduct>();
                        JSONObject viewedProductsJsonObject;
                        for (int i=0;i<viewedProductsJsonArray.length();i++) {
                            viewedProductsJsonObject = viewedProductsJsonArray.optJSONObject(i);
                            if(viewedProductsJsonObject!=null){
                                viewedProduct=new ViewedProduct();
                                viewedProduct.setProduct_id(viewedProductsJsonObject.optInt("product_id"));
                                viewedProduct.setProduct_name(viewedProductsJsonObject.optString("product_name"));
                                viewedProduct.setProduct_image(viewedProductsJsonObject.optString("product_image"));
                                viewedProduct.setFormat_final_price(viewedProductsJsonObject.optString("format_final_price"));
                                viewedProduct.setProducts_url(viewedProductsJsonObject.optString("products_url"));
                                viewedProducts.add(viewedProduct);
                            }
                        }
                        data.setViewedProducts(viewedProducts);
                    }

                    // optBoolean returns false when favoritesInfo is missing.
                    data.setFavoritesInfo(repsoneContentJson.optBoolean("favoritesInfo"));
                    JSONObject attrArrayJSONObject = repsoneContentJson.optJSONObject("attrArray");
                    if(attrArrayJSONObject!=null){
                        Iterator<String> attrArrayJSONObjectIterator = attrArrayJSONObject.keys();
                        String attrArrayJSONObjectKey;
                        // Insertion order is kept here, and onNext copies these values into
                        // attrArray in that order.
                        Map<String,String> attrArray=new LinkedHashMap<String,String>();
                        while (attrArrayJSONObjectIterator.hasNext()) {
                            attrArrayJSONObjectKey = attrArrayJSONObjectIterator.next();
                            attrArray.put(attrArrayJSONObjectKey, attrArrayJSONObject.optString(attrArrayJSONObjectKey));
                        }
                        data.setAttrArray(attrArray);
                    }


                    JSONArray labelArrayJSONArray = repsoneContentJson.optJSONArray("labelArray");
                    if(labelArrayJSONArray!=null){
                        ArrayList<String> labelArray=new ArrayList<String>();
                        for (int i=0;i<labelArrayJSONArray.length();i++) {
                            labelArray.add(labelArrayJSONArray.optString(i));
                        }
                        data.setLabelArray(labelArray);
                    }

                    // Both values feed the shipping line in reflashView. A missing key becomes ""
                    // there.
                    data.setPostage(repsoneContentJson.optString("postage"));
                    data.setFreeShippingMoney(repsoneContentJson.optString("freeShippingMoney"));

                    JSONObject groupInfoJSONObject = repsoneContentJson.optJSONObject("groupInfo");
                    if (groupInfoJSONObject != null) {
                        GroupInfoEntity groupInfo=new GroupInfoEntity();
                        groupInfo.setGroup_type_str(groupInfoJSONObject.optString("group_type_str"));
                        groupInfo.setGroup_time_title(groupInfoJSONObject.optString("group_time_title"));
                        // optInt returns 0 when the remaining seconds are missing.
                        groupInfo.setGroup_surplus_seconds(groupInfoJSONObject.optInt("group_surplus_seconds"));
                        data.setGroupInfo(groupInfo);
                    }
                    data.setShippingFrom(repsoneContentJson.optString("shippingFrom"));
                    data.setCustomerService(repsoneContentJson.optString("customerService"));
                    data.setSuperimposedUseCouone(repsoneContentJson.optString("superimposedUseCouone"));
                    data.setDefault_goods_id(repsoneContentJson.optString("default_goods_id"));
                    data.setHyf_link_url(repsoneContentJson.optString("hyf_link_url"));
                }
            }else{
                //不成功处理数据
                String longMessage=jsonObject.optString("longMessage");
                Message message=new Message();
                message.what=1;
                message.obj=longMessage;
                myHandler.sendMessage(message);
                // Returning null makes onNext keep the current data and skip code 2, so only the
                // toast appears.
                return null;
            }
        } catch (JSONException e) {
            // The parse stops at the exception. Fields set before it stay in data, which is still
            // returned below.
            Log.d("ProductInfoActivityJson",e.getMessage());
            Message message=new Message();
            message.what=1;
            message.obj="Json解析异常";
            myHandler.sendMessage(message);
        }
        // Reached on success and after a JSONException. The caller receives a non-null object in
        // both cases.
        return data;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share API, which needs them to complete shares
        // that go through other apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
