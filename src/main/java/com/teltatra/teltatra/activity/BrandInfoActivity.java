/*
 * Shows one brand's page as a two-column grid: a brand header, a parent brand, sub brands,
 * recommendations, a sort tab row and paged goods. getBrandProducts sends an Rx request with
 * brand_id, orderBy, page and PAGE_SIZE. Its onNext parses the JSON into a BrandInfoData and
 * flattens the parts into typed rows in mDatas, and onCompleted posts message 2 to MyHandler so
 * the adapter is built or refreshed there. Scrolling to the end calls onLoad, which raises page
 * and asks again, while reflashFooterView keeps the footer and the scroll listener's loading flag
 * in step. Sticky EventBus events re-sort the goods or close the screen, and the share button uses
 * the ShareData filled in while parsing.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.BrandInfoAdapter;
import com.teltatra.teltatra.bean.BrandEntity;
import com.teltatra.teltatra.bean.BrandGoodsEntity;
import com.teltatra.teltatra.bean.BrandInfoData;
import com.teltatra.teltatra.bean.BrandRecommendEntity;
import com.teltatra.teltatra.bean.BrandSubEntity;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.ShareData;
import com.teltatra.teltatra.event.BrandInfoSwitchEvent;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.recyclerview.utils.RecyclerViewScrollListener;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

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

/**
 * 品牌的商品信息
 */
public class BrandInfoActivity extends BaseActivity implements View.OnClickListener, RecyclerViewScrollListener.OnLoadListener
{
    /**
     * onActivityResult closes this screen when a result with this request code comes back as
     * RESULT_OK.
     */
    public static final int FROM_PRODUCTINFO_REQUEST_CODE = 111;
    /**
     * Read from the starting Intent in onCreate; brand_id goes into every request, and brand_name
     * sets the title only when it is not empty.
     */
    private String brand_id;
    private String brand_name;
    /**
     * Null until a BrandInfoSwitchEvent sets it; it is passed to HttpMethods as it is.
     */
    private String orderBy;
    private RecyclerView recyclerView;
    /**
     * Holds the last parsed response; onNext replaces it each time and copies its parts into new
     * row objects instead of adding it to the list.
     */
    private BrandInfoData brandInfoData = new BrandInfoData();
    /**
     * Filled in only when a parsed response holds a "brand" item; onClick checks its share_url
     * before opening the share board.
     */
    private ShareData shareData = new ShareData();
    private RecyclerViewScrollListener rvScrollListener;
    private BrandInfoAdapter adapter;
    /**
     * Flat row list shared by the adapter and the span lookup; each row's type picks its view: 1
     * brand, 7 parent brand, 2 sub brands, 3 recommend, 4 tab row, 5 one goods item. Only the sort
     * event clears it, and that event puts back every row that is not type 5.
     */
    private ArrayList<BrandInfoData> mDatas = new ArrayList<>();
    /**
     * Number of items asked for per page; setAdapter shows the "load more" footer only when the
     * list holds at least this many rows.
     */
    private final int PAGE_SIZE = 10;
    /**
     * 1-based page number; onLoad raises it before a request and onLoadFailed lowers it again, so
     * a page that failed is asked for on the next load.
     */
    private int page = 1;
    /**
     * The one tab row (type 4); once it exists no later page or re-sort adds another.
     */
    private BrandInfoData tabBrandInfoData;
    /**
     * Whether onLoad may ask for another page; onNext sets it from whether the last page had
     * goods.
     */
    private boolean isAbleLoading = true;
    /**
     * One object the adapter renders after the rows; reflashFooterView changes it and hands it
     * back to the adapter.
     */
    private FooterData footerData;
    /**
     * The current request; every getBrandProducts call replaces it with a new subscriber.
     */
    private Subscriber<String> getBrandProductsSubscriber;
    /**
     * True only while a request that onStop cut off still has to be sent again.
     */
    private boolean isRequestStopped;
    /**
     * Created on the first request and collects every request subscriber, so onDestroy can cancel
     * them all at once.
     */
    private CompositeSubscription mSubscription;
    /**
     * Built during field initialization with this activity held through a weak reference;
     * onDestroy clears that reference, drops queued messages and sets this field to null.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Built on the first share click and reused for later ones.
     */
    private ShareBoardConfig shareBoardConfig;
    /**
     * Assigned in the instance initializer at the end of the class, which runs during
     * construction, so it is set before any click can happen.
     */
    private UMShareListener umShareListener;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Order matters: initView creates rvScrollListener and footerData before getBrandProducts
        // can lead to setAdapter and reflashFooterView, which use both. Registration comes last,
        // so a sticky sort event already posted is delivered during register, after the first
        // request has gone out; that event cancels the request and sends one with its orderBy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brandinfo);
        Intent intent = getIntent();
        brand_id = intent.getStringExtra("brand_id");
        brand_name = intent.getStringExtra("brand_name");
        initView();
        getBrandProducts();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onStop()
    {
        // An unsubscribed request no longer delivers onCompleted, so a request that was in flight
        // is sent again in onRestart.
        super.onStop();
        if (getBrandProductsSubscriber != null && !getBrandProductsSubscriber.isUnsubscribed())
        {
            getBrandProductsSubscriber.unsubscribe();
            isRequestStopped = true;
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // A load that finished before onStop is not repeated when the screen comes back.
        if (isRequestStopped)
        {
            isRequestStopped = false;
            getBrandProducts();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels every request added in getBrandProducts, so none of them reports to the handler
        // after this.
        if (mSubscription != null)
            mSubscription.unsubscribe();

        if (myHandler != null)
        {
            // Clearing the weak reference and removing queued messages keeps a late message from
            // reaching this finished activity.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

        //去除订阅事件
        EventBus.getDefault().removeStickyEvent(BrandInfoSwitchEvent.class);
        EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus 接收分发事件
     * 品牌详情 综合、销量、价格排序回来的数据
     * ThreadMode = ThreadMode.MAIN
     * event.getOrderBy()在子线程网络访问
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeBrandInfoSwitchEvent(BrandInfoSwitchEvent event)
    {
        // Cancels a page that is still loading, so its rows do not mix into the list for the new
        // order.
        if (getBrandProductsSubscriber != null)
            getBrandProductsSubscriber.unsubscribe();
        // Keeps every row that is not a goods row, so the headers stay while goods reload.
        // Example: row types [1,2,3,4,5,5,5] become [1,2,3,4].
        ArrayList<BrandInfoData> oldDatas = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++)
        {
            if (mDatas.get(i).getType() != 5)
                oldDatas.add(mDatas.get(i));
        }
        if (mDatas != null)
            mDatas.clear();
        mDatas.addAll(oldDatas);
        // A new order always starts again from page 1.
        this.orderBy = event.getOrderBy();
        this.page = 1;
        getBrandProducts();
        //去除订阅事件
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * EventBus 接收分发事件
     * 收到后关闭当前界面
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeProInfoFinishEvent(ProInfoFinishEvent event)
    {
        // Finishes first and then removes the sticky event, so it cannot close a later instance of
        // this screen.
        finish();
        //去除订阅事件
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void initView()
    {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        ImageView imgShare = (ImageView) findViewById(R.id.img_share);
        imgShare.setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(brand_name))
            textView.setText(brand_name);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Two spans per line; getSpanSize gives goods rows one span so two sit side by side, and
        // every other row takes the full width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                int type;
                // A position at or past mDatas.size(), such as a row after the data, gets type 6
                // and so falls to the full-width default.
                if(position < mDatas.size())
                    type = mDatas.get(position).getType();
                else
                    type = 6;

                switch (type)
                {
                    case 5:
                        return 1;
                    default:
                        return 2;
                }
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        // The listener reports to onLoad; reflashFooterView sets its loading-more flag, which is
        // true only while a page is loading.
        rvScrollListener = new RecyclerViewScrollListener();
        rvScrollListener.setOnLoadListener(this);
        recyclerView.addOnScrollListener(rvScrollListener);

        // The footer starts hidden with the pre-load text; setAdapter hands this same object to
        // the adapter.
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));


    }

    @Override
    public void onClick(View view)
    {
        // Fast repeated taps are dropped, so a double tap does not finish twice or open two share
        // boards.
        if (ClickUtils.isFastClick())
            return;
        switch (view.getId())
        {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                if (shareData != null)
                {
                    if (shareBoardConfig == null)
                    {
                        shareBoardConfig = new ShareBoardConfig();
                        shareBoardConfig.setIndicatorVisibility(false);
                    }

                    String share_url = shareData.getShare_url();
                    String share_title = shareData.getShare_title();
                    String share_img_url = shareData.getShare_img_url();
                    String share_description = shareData.getShare_description();
                    // share_url is set only by a "brand" item in a successful response; without it
                    // an error toast is shown instead of the share board. Empty title, image URL
                    // or description are passed on as empty text.
                    if (!TextUtils.isEmpty(share_url))
                    {
                        UMWeb web = new UMWeb(share_url);
                        web.setTitle(TextUtils.isEmpty(share_title) ? "" : share_title);//标题
                        web.setThumb(new UMImage(this, TextUtils.isEmpty(share_img_url) ? "" : share_img_url));  //缩略图
                        web.setDescription(TextUtils.isEmpty(share_description) ? "" : share_description);//描述

                        // Offers five platforms; the result goes to umShareListener, which reports
                        // failure or cancellation through message 1.
                        new ShareAction(this).withMedia(web)
                                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener).open(shareBoardConfig);
                    }
                    else
                    {
                        ToastUtil.shortToast(BrandInfoActivity.this, "分享出错");
                    }
                }
                break;

        }
    }

    private void setAdapter()
    {
        // The first call builds the adapter on mDatas and footerData; later calls hand the same
        // list to reflashData.
        if (adapter == null)
        {
            adapter = new BrandInfoAdapter(BrandInfoActivity.this, mDatas, footerData);
            recyclerView.setAdapter(adapter);
        }
        else
        {
            adapter.reflashData(mDatas);
        }

        // Picks the footer: at least PAGE_SIZE rows with paging still open gives "load more" (0),
        // fewer rows or paging ended gives "no more" (2), no rows hides it (-1). Header rows count
        // too: 4 header rows plus 6 goods make 10 rows and meet PAGE_SIZE.
        if (mDatas != null && mDatas.size() > 0)
        {
            if (mDatas.size() >= PAGE_SIZE && isAbleLoading)
                reflashFooterView(0);
            else
                reflashFooterView(2);
        }
        else
        {
            reflashFooterView(-1);
        }
    }


    /**
     * 加载更多事件
     */
    @Override
    public void onLoad()
    {
        // State 1 sets the listener's loading flag, which holds back further onLoad calls until
        // the request is answered or undone.
        if (isAbleLoading)
        {
            page++;
            reflashFooterView(1);
            getBrandProducts();
        }
        else
            reflashFooterView(2);
    }


    /**
     * FooterView状态
     * -1隐藏，1显示正在加载，0显示上拉加载更多，2显示没有更多数据
     */
    private void reflashFooterView(int type)
    {
        // Only state 1 sets loading-more to true; every other state clears it so scrolling can
        // call onLoad again. Values outside -1 to 2 change nothing but still hand footerData to
        // the adapter.
        switch (type)
        {
            case -1:
                rvScrollListener.setLoadingMore(false);  //可以加载
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            case 0:
                rvScrollListener.setLoadingMore(false);  //可以加载
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_before));
                break;
            case 1:
                rvScrollListener.setLoadingMore(true); // 不能加载
                footerData.setShowProgressBar(true);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more));
                break;
            case 2:
                rvScrollListener.setLoadingMore(false);  //可以加载
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            default:
                break;
        }

        // Before the adapter exists the change stays only in footerData, which the adapter
        // receives when setAdapter builds it.
        if (adapter != null)
            adapter.reflashFooterView(footerData);
    }


    /**
     * 获取品牌信息
     */
    private void getBrandProducts()
    {
        // Without a network nothing is requested and a raised page is set back.
        if (NetworkUtil.isNetworkConnected(this))
        {
            // A new subscriber on every call, so a cancelled one is never reused; onNext appends
            // rows to mDatas, while onCompleted and onError only post messages to myHandler.
            getBrandProductsSubscriber = new Subscriber<String>()
            {
                @Override
                public void onCompleted()
                {
                    //数据刷新
                    myHandler.sendEmptyMessage(2);
                }

                @Override
                public void onError(Throwable e)
                {
                    // Posts the error text for a toast (1), then message 3 so a raised page is set
                    // back; on page 1 that second step changes nothing.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(3);
                }

                @Override
                public void onNext(String json)
                {
                    // An empty body adds no rows and only posts a toast message.
                    if(!TextUtils.isEmpty(json))
                    {
                        // The parser always returns an object; a failed status or bad JSON gives
                        // one with no parts, which adds at most the tab row and ends paging.
                        brandInfoData = jSONAnalysisBrandInfoData(json);
                        if (brandInfoData != null)
                        {
                            if (mDatas == null)
                                mDatas = new ArrayList<BrandInfoData>();

                            // Each header part present in the response becomes its own row,
                            // appended in the fixed order 1, 7, 2, 3.
                            if(brandInfoData.getBrand() != null)
                            {
                                BrandInfoData listBrandInfoData = new BrandInfoData();
                                listBrandInfoData.setBrand(brandInfoData.getBrand());
                                listBrandInfoData.setType(1);
                                mDatas.add(listBrandInfoData);
                            }

                            if(brandInfoData.getpBrand() != null)
                            {
                                BrandInfoData listBrandInfoData = new BrandInfoData();
                                listBrandInfoData.setpBrand(brandInfoData.getpBrand());
                                listBrandInfoData.setType(7);
                                mDatas.add(listBrandInfoData);
                            }

                            if(brandInfoData.getBrandSub() != null)
                            {
                                BrandInfoData listBrandInfoData = new BrandInfoData();
                                listBrandInfoData.setBrandSub(brandInfoData.getBrandSub());
                                listBrandInfoData.setType(2);
                                mDatas.add(listBrandInfoData);
                            }

                            if(brandInfoData.getBrandRecommend() != null)
                            {
                                BrandInfoData listBrandInfoData = new BrandInfoData();
                                listBrandInfoData.setBrandRecommend(brandInfoData.getBrandRecommend());
                                listBrandInfoData.setType(3);
                                mDatas.add(listBrandInfoData);
                            }


                            //只设置一次
                            if (tabBrandInfoData == null)
                            {
                                tabBrandInfoData = new BrandInfoData();
                                tabBrandInfoData.setType(4);
                                mDatas.add(tabBrandInfoData);
                            }


                            // Paging ends unless this response has at least one goods item.
                            // Example: page 3 returns no goods, so the next onLoad only shows the
                            // "no more" footer.
                            isAbleLoading = false;
                            if (brandInfoData.getBrandGoods() != null)
                            {
                                ArrayList<Goods> goods_array = brandInfoData.getBrandGoods().getGoods_array();
                                if (goods_array != null && goods_array.size() > 0)
                                {
                                    isAbleLoading = true;
                                    for (int i = 0; i < goods_array.size(); i++)
                                    {
                                        BrandInfoData listBrandInfoData = new BrandInfoData();
                                        listBrandInfoData.setGoods(goods_array.get(i));
                                        listBrandInfoData.setType(5);
                                        //标记左边和右边，根据i的偶数和奇数，
                                        if (i % 2 == 0)
                                            listBrandInfoData.setIsleft(true);
                                        else
                                            listBrandInfoData.setIsleft(false);

                                        mDatas.add(listBrandInfoData);
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };

            // orderBy is still null here unless a sort event has set it.
            HttpMethods.getInstance().getBrandProducts(getBrandProductsSubscriber, brand_id, orderBy, page, PAGE_SIZE);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            // Kept in mSubscription so onDestroy can cancel it along with any earlier request.
            mSubscription.add(getBrandProductsSubscriber);
        }
        else
        {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
            onLoadFailed();
        }
    }

    /**
     * Sets a raised page back and reopens loading after a load-more request could not finish.
     */
    private void onLoadFailed()
    {
        // Example: onLoad raised page to 3 and the request failed, so page goes back to 2 with the
        // "load more" footer, and the next onLoad asks for page 3 again. On page 1 nothing changes
        // and the footer keeps its state.
        if (page > 1)
        {
            page--;
            reflashFooterView(0);
        }
    }


    /**
     * 解析获取到的品牌商品信息json数据
     */
    private BrandInfoData jSONAnalysisBrandInfoData(String json)
    {
        // Always returns a new object, with each part left null unless its item appears. The opt
        // methods give empty text or 0 for missing fields, so only an unparsable body throws; that
        // exception is logged and the empty object is returned.
        BrandInfoData brandInfoData = new BrandInfoData();
        try
        {
            JSONObject jSONObject = new JSONObject(json);
            String status = jSONObject.optString("status");
            // Any other status sends longMessage for a toast and yields no parts.
            if ("success".equals(status))
            {
                // A missing or non-array repsoneContent yields no parts.
                JSONArray jSONArray = jSONObject.optJSONArray("repsoneContent");
                if (jSONArray != null)
                {
                    //没有style的条目是单个商品，收集到brandGoods中
                    BrandGoodsEntity brandGoods = new BrandGoodsEntity();
                    ArrayList<Goods> goodsArrayList = new ArrayList<>();

                    // Each item is read by its style: none means a single goods item collected
                    // into goodsArrayList, a known style fills one part, and an unknown style is
                    // skipped. A later item with the same style replaces the part set by an
                    // earlier one.
                    for (int j = 0; j < jSONArray.length(); j++)
                    {
                        JSONObject jSONObjectRepsoneContent = jSONArray.optJSONObject(j);
                        if (jSONObjectRepsoneContent != null)
                        {
                            String style = jSONObjectRepsoneContent.optString("style");
                            if (TextUtils.isEmpty(style))
                            {
                                Goods goods = new Goods();
                                goods.setGoods_id(jSONObjectRepsoneContent.optString("goods_id"));
                                goods.setFinal_price(jSONObjectRepsoneContent.optString("final_price"));
                                goods.setFormat_final_price(jSONObjectRepsoneContent.optString("format_final_price"));
                                goods.setGoods_state(jSONObjectRepsoneContent.optString("goods_state"));
                                goods.setGoods_name(jSONObjectRepsoneContent.optString("goods_name"));
                                goods.setGoods_image_url(jSONObjectRepsoneContent.optString("goods_image_url"));
                                goods.setGoods_name_pre(jSONObjectRepsoneContent.optString("goods_name_pre"));
                                goods.setLabel_type(jSONObjectRepsoneContent.optInt("label_type"));
                                goodsArrayList.add(goods);
                            }
                            else
                            {
                                switch (style)
                                {
                                    case "brand":
                                        BrandEntity brand = new BrandEntity();
                                        brand.setBrand_id(jSONObjectRepsoneContent.optString("brand_id"));
                                        brand.setBrand_name(jSONObjectRepsoneContent.optString("brand_name"));
                                        brand.setBrand_describe(jSONObjectRepsoneContent.optString("brand_describe"));
                                        brand.setBrand_img_url(jSONObjectRepsoneContent.optString("brand_img_url"));
                                        brand.setBrand_banner_url(jSONObjectRepsoneContent.optString("brand_banner_url"));
                                        brand.setSell_goods_num(jSONObjectRepsoneContent.optInt("sell_goods_num"));
                                        brand.setStyle(style);

                                        brandInfoData.setBrand(brand);

                                        // shareData is a field, so the share values outlive this
                                        // parse; every "brand" item overwrites all four of them.
                                        if (shareData == null)
                                            shareData = new ShareData();

                                        String share_title = jSONObjectRepsoneContent.optString("share_title");
                                        shareData.setShare_title(share_title);

                                        String share_img_url = jSONObjectRepsoneContent.optString("share_img_url");
                                        shareData.setShare_img_url(share_img_url);

                                        String share_url = jSONObjectRepsoneContent.optString("share_url");
                                        shareData.setShare_url(share_url);

                                        String share_description = jSONObjectRepsoneContent.optString("share_description");
                                        shareData.setShare_description(share_description);

                                        break;

                                    case "parent_brand":
                                        BrandEntity pBrand = new BrandEntity();
                                        pBrand.setBrand_id(jSONObjectRepsoneContent.optString("brand_id"));
                                        pBrand.setBrand_name(jSONObjectRepsoneContent.optString("brand_name"));
                                        pBrand.setBrand_img_url(jSONObjectRepsoneContent.optString("brand_img_url"));
                                        pBrand.setSell_goods_num(jSONObjectRepsoneContent.optInt("sell_goods_num"));
                                        pBrand.setStyle(style);

                                        brandInfoData.setpBrand(pBrand);
                                        break;

                                    // The part is set even when the inner array is missing, then
                                    // without any sub brand list.
                                    case "sub_brand_array":
                                        BrandSubEntity brandSubEntity = new BrandSubEntity();
                                        JSONArray sub_brand_array = jSONObjectRepsoneContent.optJSONArray("sub_brand_array");
                                        if (sub_brand_array != null)
                                        {
                                            ArrayList<BrandEntity> sub_list = new ArrayList<>();
                                            for (int k = 0; k < sub_brand_array.length(); k++)
                                            {
                                                JSONObject jSONObjectsub_brand_array = sub_brand_array.optJSONObject(k);
                                                if (jSONObjectsub_brand_array != null)
                                                {

                                                    BrandEntity brandSub = new BrandEntity();
                                                    brandSub.setBrand_id(jSONObjectsub_brand_array.optString("brand_id"));
                                                    brandSub.setBrand_name(jSONObjectsub_brand_array.optString("brand_name"));
                                                    brandSub.setBrand_img_url(jSONObjectsub_brand_array.optString("brand_img_url"));
                                                    brandSub.setSell_goods_num(jSONObjectsub_brand_array.optInt("sell_goods_num"));
                                                    sub_list.add(brandSub);
                                                }
                                            }
                                            brandSubEntity.setSub_brand_array(sub_list);
                                        }
                                        brandSubEntity.setStyle(style);
                                        brandInfoData.setBrandSub(brandSubEntity);

                                        break;

                                    case "recommend":
                                        BrandRecommendEntity brandRecommend = new BrandRecommendEntity();
                                        brandRecommend.setTitle(jSONObjectRepsoneContent.optString("title"));
                                        brandRecommend.setSub_title(jSONObjectRepsoneContent.optString("sub_title"));
                                        JSONArray recowmend_goods_array = jSONObjectRepsoneContent.optJSONArray("goods_array");
                                        if (recowmend_goods_array != null)
                                        {
                                            ArrayList<Goods> recowmendGoodsList = new ArrayList<>();
                                            for (int k = 0; k < recowmend_goods_array.length(); k++)
                                            {
                                                JSONObject jSONObjectgoods_array = recowmend_goods_array.optJSONObject(k);
                                                if (jSONObjectgoods_array != null)
                                                {
                                                    Goods goodsRecowmend = new Goods();
                                                    goodsRecowmend.setGoods_id(jSONObjectgoods_array.optString("goods_id"));
                                                    goodsRecowmend.setGoods_name(jSONObjectgoods_array.optString("goods_name"));
                                                    goodsRecowmend.setGoods_link_name(jSONObjectgoods_array.optString("goods_link_name"));
                                                    goodsRecowmend.setGoods_image_url(jSONObjectgoods_array.optString("goods_image_url"));
                                                    recowmendGoodsList.add(goodsRecowmend);
                                                }
                                            }
                                            brandRecommend.setGoods_array(recowmendGoodsList);
                                        }

                                        brandRecommend.setStyle(style);
                                        brandInfoData.setBrandRecommend(brandRecommend);

                                        break;

                                    // If the response also has goods items without a style, the
                                    // check after the loop replaces this part with those items.
                                    case "goods_array":
                                        BrandGoodsEntity brandGoodsRepsoneArray = new BrandGoodsEntity();
                                        JSONArray goods_array = jSONObjectRepsoneContent.optJSONArray("goods_array");
                                        if (goods_array != null)
                                        {
                                            ArrayList<Goods> goodsArray = new ArrayList<>();
                                            for (int k = 0; k < goods_array.length(); k++)
                                            {
                                                JSONObject jSONObjectGoods = goods_array.optJSONObject(k);
                                                if (jSONObjectGoods != null)
                                                {
                                                    Goods goods = new Goods();
                                                    goods.setGoods_id(jSONObjectGoods.optString("goods_id"));
                                                    goods.setFinal_price(jSONObjectGoods.optString("final_price"));
                                                    goods.setFormat_final_price(jSONObjectGoods.optString("format_final_price"));
                                                    goods.setGoods_state(jSONObjectGoods.optString("goods_state"));
                                                    goods.setGoods_name(jSONObjectGoods.optString("goods_name"));
                                                    goods.setGoods_image_url(jSONObjectGoods.optString("goods_image_url"));
                                                    goods.setGoods_name_pre(jSONObjectGoods.optString("goods_name_pre"));
                                                    goods.setLabel_type(jSONObjectGoods.optInt("label_type"));
                                                    goodsArray.add(goods);
                                                }
                                            }
                                            brandGoodsRepsoneArray.setGoods_array(goodsArray);
                                        }

                                        brandGoodsRepsoneArray.setStyle(style);
                                        brandInfoData.setBrandGoods(brandGoodsRepsoneArray);
                                        break;
                                }
                            }
                        }
                    }

                    // Loose goods items win over a "goods_array" item; with none, any part set by
                    // that item stays.
                    if (goodsArrayList != null && goodsArrayList.size() > 0)
                    {
                        brandGoods.setGoods_array(goodsArrayList);
                        brandInfoData.setBrandGoods(brandGoods);
                    }
                }
            }
            else
            {
                String longMessage = jSONObject.optString("longMessage");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = longMessage;
                myHandler.sendMessage(msg);
            }

        }
        catch (JSONException e)
        {
            Log.d("JSONException", e.getMessage());
        }

        return brandInfoData;
    }


    /**
     * Runs for message 2; with no rows nothing changes, so the footer keeps its last state.
     */
    private void reflushView()
    {
        if (mDatas != null && mDatas.size() > 0)
            setAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when the page started with FROM_PRODUCTINFO_REQUEST_CODE returns
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == FROM_PRODUCTINFO_REQUEST_CODE)
            finish();
    }

    /**
     * 用来更新UI的Handler
     */
    static class MyHandler extends Handler
    {
        /**
         * Held weakly so a queued message does not keep a finished activity in memory.
         */
        private final WeakReference<Activity> mActivity;

        /**
         * Uses the Looper of the thread that builds the activity, the main thread for an activity,
         * so handleMessage runs there.
         */
        public MyHandler(Activity activity)
        {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            BrandInfoActivity activity = (BrandInfoActivity) mActivity.get();
            // 2 refreshes the list, 3 reopens a failed load-more and 1 shows msg.obj as a toast,
            // which must be a String. Any other code is ignored.
            switch (msg.what)
            {
                case 2:
                    activity.reflushView();
                    break;

                case 3:
                    activity.onLoadFailed();
                    break;

                // obj is cast to String; the parser, the request callbacks and the share callbacks
                // all put Strings here.
                case 1:
                    if (msg.obj != null)
                        ToastUtil.diyToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    break;

                default:
                    break;
            }
        }
    }


    /**
     *分享回调
     */
    {
        // Runs during construction after the field initializers above, so myHandler is already set
        // when these callbacks are created.
        umShareListener = new UMShareListener()
        {
            @Override
            public void onStart(SHARE_MEDIA share_media)
            {

            }

            @Override
            public void onResult(SHARE_MEDIA platform)
            {
                Log.d("plat", "platform" + platform);
                // handleMessage has no case for 4, so a successful share shows nothing.
                myHandler.sendEmptyMessage(4);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t)
            {
                Message msg = new Message();
                msg.what = 1;
                // The platform enum's name is joined to the failure text shown by message 1.
                msg.obj = platform + "分享失败啦";
                myHandler.sendMessage(msg);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform)
            {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "分享取消了";
                myHandler.sendMessage(msg);
            }
        };
    }
}
