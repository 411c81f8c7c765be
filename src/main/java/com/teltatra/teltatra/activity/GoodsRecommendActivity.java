/*
 * Shows a paged two-column grid of recommended goods with pull-to-refresh and load-more.
 * goodsRecommend sends a request through HttpMethods with a new Subscriber. Its callbacks parse
 * the JSON into the shared mDatas list and post codes to MyHandler: 1 for an error toast, 2 when
 * data is ready, 100 when finished. The handler stops the spinner, then shows the toast (rolling
 * back the page on request errors) or rebuilds the adapter. page, isAbleLoading and footerData are
 * shared by onRefresh, onLoad and the callbacks. A request cut off by onStop is sent again in
 * onRestart, and a sticky ProInfoFinishEvent closes the screen.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.GoodsRecommendAdapter;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.recyclerview.utils.RecyclerViewScrollListener;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.AutoSwipeRefreshLayout;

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
 * 商品推荐列表
 */
public class GoodsRecommendActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, RecyclerViewScrollListener.OnLoadListener {
    private CompositeSubscription mSubscription;
    private RecyclerView recyclerView;
    private AutoSwipeRefreshLayout swipeLayout;
    private GoodsRecommendAdapter adapter;
    private FooterData footerData;
    /**
     * One-based page number. onRefresh resets it to 1, onLoad increments it before requesting, and
     * MyHandler decrements it when a later page's request fails.
     */
    private int page = 1;
    /**
     * Set false when a response yields no goods, and set true again only by onRefresh.
     */
    private boolean isAbleLoading = true;//是否可以加载更多
    private RecyclerViewScrollListener rvScrollListener;
    /**
     * Holds the activity weakly; onDestroy clears the reference, drops queued messages and nulls
     * this field.
     */
    private MyHandler myHandler = new MyHandler(this);
    private Subscriber<String> goodsRecommendSubscriber;
    /**
     * Set in onStop when the latest subscriber had not yet been unsubscribed, so onRestart knows
     * to repeat that request.
     */
    private boolean isRequestStopped = false;
    /**
     * Stays null until the first non-empty response. Page 1 replaces its contents and later pages
     * append to it.
     */
    private ArrayList<Goods> mDatas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_recommend);
        initView();
        // Shows the spinner while the first page is requested; every handler message turns it off
        // again.
        swipeLayout.autoRefresh();
        goodsRecommend();

        //注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A request still in flight when the screen stops is dropped, so no result messages reach
        // the handler for it. It is requested again when the screen restarts.
        if(goodsRecommendSubscriber!=null){
            // Checked before unsubscribe(), which would make isUnsubscribed() true and lose the
            // information.
            isRequestStopped = !goodsRecommendSubscriber.isUnsubscribed();
            goodsRecommendSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isRequestStopped) {
            isRequestStopped = false;
            goodsRecommend();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mSubscription) {
            mSubscription.unsubscribe();
        }
        // The reference is cleared and pending messages are removed so that no queued result runs
        // against this destroyed screen.
        if (null != myHandler) {//防止内存泄露
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

        //移除粘性事件
        EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到ProInfoFinishEvent时关闭界面
     * @param proInfoFinishEvent
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeProInfoFinishEvent(ProInfoFinishEvent proInfoFinishEvent){
         // The event is sticky, so one posted before this screen registered still closes it.
         // Removing it afterwards stops it from closing later instances.
         finish();
        EventBus.getDefault().removeStickyEvent(proInfoFinishEvent);
    }

    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        swipeLayout = (AutoSwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 and the footer position (index mDatas.size() and beyond) span both
                // columns. With the 15 goods of page 1, item 0 is full width and items 1–14 fill 7
                // rows. Later pages of 14 keep the rows full.
                if(position == 0 || position >= mDatas.size()){//首项和更多布局占据两个位置
                    return 2;
                }else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        rvScrollListener = new RecyclerViewScrollListener();
        rvScrollListener.setOnLoadListener(this);
        recyclerView.addOnScrollListener(rvScrollListener);
        footerData = new FooterData(false, false,
                getResources().getString(R.string.load_more_before));
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1, allows loading more again and puts the footer back to
        // its before-loading state.
        page = 1;
        isAbleLoading = true;
        goodsRecommend();

        reflashFooterView(0);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoad() {
        // Network is checked before page++, so an offline scroll leaves the page number unchanged.
        if (isAbleLoading) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
                return;
            }
            page++;
            goodsRecommend();
            reflashFooterView(1);
        } else {
            reflashFooterView(2);
        }
    }

    /**
     * 刷新底部Item页面
     *
     * @param moreStatus 0：加载之前状态、1：正在加载、2：加载完成、-1：没有加载出数据
     */
    private void reflashFooterView(int moreStatus) {
        // Each state sets the scroll listener's loading flag together with the footer data. -1
        // hides the footer entirely. Any other value changes nothing but still pushes footerData
        // to the adapter.
        switch (moreStatus) {
            case 0://加载之前状态
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_before));
                break;
            case 1://正在加载
                rvScrollListener.setLoadingMore(true);
                footerData.setShowProgressBar(true);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more));
                break;
            case 2://加载完成
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            case -1:
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
        }

        if (null != adapter){
            adapter.reflashFooterView(footerData);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The first data creates the adapter with the shared footerData; later data only passes
        // the list back in.
        if (null == adapter) {
            adapter = new GoodsRecommendAdapter(this, mDatas, footerData);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
        if (mDatas != null && mDatas.size() > 0) {
            // The footer offers more only when at least 20 goods are listed and loading is still
            // allowed. After page 1's 15 goods, 15 < 20 gives state 2, while isAbleLoading stays
            // true. After page 2 the total of 29 gives state 0.
            if (mDatas.size() >= 20 && isAbleLoading) {
                reflashFooterView(0);
            } else {
                reflashFooterView(2);
            }
        } else {
            reflashFooterView(-1);
        }
    }


    /**
     * 获取推荐商品
     */
    private void goodsRecommend() {
        // Page 1 asks for 15 goods and later pages for 14, matching the span lookup that gives
        // item 0 a full row.
        int page_size = 14;
        if(page==1){
            page_size = 15;
        }
        if (NetworkUtil.isNetworkConnected(this)) {
            // A new subscriber replaces the field on each call, so onStop only checks the most
            // recent request.
            goodsRecommendSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Code 100 matches no case in MyHandler; it only stops the refresh spinner.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    // arg1 = 1 marks a failed request, so the handler rolls a later page back.
                    message.arg1 = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        // If parsing fails or the status isn't "success", jSONAnalysisGoods has
                        // already posted an error and returns an empty list. That list then also
                        // stops further loading below.
                        ArrayList<Goods> goodsList = jSONAnalysisGoods(json);
                        if (goodsList != null && goodsList.size() > 0) {
                            if (mDatas == null) {
                                mDatas = new ArrayList<Goods>();
                            }
                            // The list is cleared only once a non-empty page 1 arrives, so a
                            // refresh that returns nothing keeps the old goods on screen.
                            if (page == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(goodsList);
                        } else {
                            isAbleLoading = false;
                        }
                        myHandler.sendEmptyMessage(2);
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().goodsRecommend(goodsRecommendSubscriber, page, page_size);
            if (null == mSubscription) {
                mSubscription = new CompositeSubscription();
            }
            // Kept in the composite so that onDestroy unsubscribes any request still running.
            mSubscription.add(goodsRecommendSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
            // With no network the request is skipped and only the spinner is stopped.
            myHandler.sendEmptyMessage(100);
        }
    }

    /**
     * json解析商品信息
     */
    private ArrayList<Goods> jSONAnalysisGoods(String json) {
        ArrayList<Goods> goodsArrayList = new ArrayList<>();
        try {
            JSONObject result = new JSONObject(json);
            // A missing item object is skipped. Missing fields become "" through optString or 0
            // through optInt.
            if ("success".equals(result.optString("status"))) {
                JSONArray goodsArray = result.optJSONArray("repsoneContent");
                if(goodsArray!=null){
                    for (int i = 0; i < goodsArray.length(); i++) {
                        JSONObject goodsItem = goodsArray.optJSONObject(i);
                        if(goodsItem!=null){
                            Goods goods = new Goods();
                            goods.setGoods_id(goodsItem.optString("goods_id"));
                            goods.setFormat_list_price(goodsItem.optString("format_list_price"));
                            goods.setSnap_up_label(goodsItem.optString("snap_up_label"));
                            goods.setFinal_price(goodsItem.optString("final_price"));
                            goods.setFormat_final_price(goodsItem.optString("format_final_price"));
                            goods.setPromotion_tag(goodsItem.optInt("promotion_tag"));
                            goods.setRecommend_title(goodsItem.optString("recommend_title"));
                            goods.setRecommend_reason(goodsItem.optString("recommend_reason"));
                            goods.setRecommend_image_url(goodsItem.optString("recommend_image_url"));
                            goodsArrayList.add(goods);
                        }
                    }
                }
            } else {
                // On a non-success status the server's longMessage is toasted and an empty list is
                // returned.
                String errorMessage = result.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = errorMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("jSONAnalysisGoods", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }
        return goodsArrayList;
    }

    /**
     * The activity is held weakly so that a queued message does not keep the screen alive. The
     * cast requires that this handler is only built with a GoodsRecommendActivity.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoodsRecommendActivity activity = (GoodsRecommendActivity) mActivity.get();
            // Every message ends the refresh spinner, including code 100, which has no case below.
            activity.swipeLayout.setRefreshing(false);
            switch (msg.what) {
                case 1:
                    // Only failed requests (arg1 == 1) past page 1 roll back. If page 3 fails,
                    // page returns to 2 and the footer returns to state 0, so the next scroll
                    // requests page 3 again.
                    if (msg.arg1 == 1 && activity.page > 1) {
                        activity.page--;
                        activity.reflashFooterView(0);
                    }
                    if (null != msg.obj) {
                        ToastUtil.diyToast(activity, msg.obj.toString(), Toast.LENGTH_SHORT, 0,
                                Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    activity.reflashView();
                    break;
            }
        }
    }

    /**
     * 刷新界面
     */
    private void reflashView() {
        // An empty list leaves the grid and footer untouched, so an empty first response shows no
        // adapter at all.
        if (mDatas != null) {
            if (mDatas.size() > 0) {
                setAdapter();
            }
        }
    }
}
