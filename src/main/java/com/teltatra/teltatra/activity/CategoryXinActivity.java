/*
 * Shows the goods of one category in a two-column grid, with a strip of sub-category tabs, three
 * sort tabs, a top-category picker and page-by-page loading. Each filter change sets the id, sort
 * key or page fields and calls categoriesProductsList, which cancels any earlier request and sends
 * the four values through HttpMethods. The reply is parsed into MyCategoryXinData and merged into
 * the shared lists, and MyHandler then shows error toasts or calls reflashView to rebuild the
 * tabs, title and adapter. A sticky EventBus event switches to another top category, and a drag
 * anywhere on screen resizes the header.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.DensityUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.CategoryXinRyAdapter;
import com.teltatra.teltatra.bean.CategoryXinFourthData;
import com.teltatra.teltatra.bean.TopCategories;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.event.CategoryXinSwitchEvent;
import com.teltatra.teltatra.recyclerview.utils.RecyclerViewScrollListener;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.RotateUtils;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.CategoryXinPopuWindow;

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
 * Acts as its own listener for view clicks, for load-more calls from the RecyclerView scroll
 * listener, and for the dismissal of the category popup.
 */
public class CategoryXinActivity extends BaseActivity implements View.OnClickListener,
        RecyclerViewScrollListener.OnLoadListener,CategoryXinPopuWindow.CategoryPwDismissListener{

    private String top_categories_id;//大类id
    private String categories_id;//进来所点击的子类id
    /**
     * Holds "default", "sales-volume-desc", "price-asc" or "price-desc" once a sort tab or
     * sub-category tab is used, "" after a switch event, and null before either, and is sent with
     * every request.
     */
    private String orderBy;//排序

    private HorizontalScrollView horizontalScrollView;
    private LinearLayout hLayout;
    /**
     * Only assigned inside the delayed tab-scroll task, where it holds the strip's last child.
     */
    private View preView;
    private ArrayList<TopCategories> topCategoriesArray = new ArrayList<>();
    /**
     * Sub-category tabs, replaced whenever a reply brings a non-empty list; is_selected equal to 1
     * marks the highlighted tab.
     */
    private ArrayList<CategoryXinFourthData> categoriesArray = new ArrayList<>();
    /**
     * The same list object is handed to the adapter and kept afterwards; page 1 clears it and
     * later pages append to it.
     */
    private ArrayList<Goods> mDatas = new ArrayList<>();
    private CategoryXinRyAdapter adapter;
    /**
     * Mutated in place by reflashFooterView and passed to the adapter, which is given the same
     * object on creation and on every footer refresh.
     */
    private FooterData footerData;
    private RecyclerView recyclerView;
    private RecyclerViewScrollListener rvScrollListener;
    private TextView titleTv;
    /**
     * 1-based page sent with each request; every filter change resets it to 1, onLoad raises it,
     * and a failed or offline request lowers it again.
     */
    private int page = 1;
    /**
     * True only when the last parsed reply carried at least one good; an empty page stops further
     * load-more requests.
     */
    private boolean isAbleLoading = true;

    private Drawable priceDefaultDrawable;
    private Drawable priceSelectUpDrawable;
    private Drawable priceSelectDownDrawable;

    private TextView comprehensiveTv,salesVolumeTv,priceTv;
    /**
     * Flips on each price-tab tap, so taps alternate between descending and ascending price.
     */
    private boolean isPriceUp;

    private CategoryXinPopuWindow categoryXinPopuWindow;
    private ImageView ivChick;

    private RelativeLayout topLayout;

    private LinearLayout llContext;
    private LinearLayout llHead;
    /**
     * Upper limit in pixels for the header height during a drag, fixed at 93dp.
     */
    private int head;
    /**
     * Y of the previous touch event, so each MOVE adds only the distance since the last event.
     */
    private int touchY;
    private LinearLayout llTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoryxin);

        // getStringExtra gives null when an extra is absent, and that null is passed on to the
        // request unchanged.
        top_categories_id = getIntent().getStringExtra("top_categories_id");
        categories_id = getIntent().getStringExtra("categories_id");

        initView();
        // The first request is sent before registering; a sticky switch event delivered on
        // register sends a new request, which cancels this one.
        categoriesProductsList();
        EventBus.getDefault().register(this);//订阅事件
    }

    private Subscriber<String> categoriesProductsListSubscriber;
    private CompositeSubscription mSubscription;
    /**
     * True from the moment a request is sent until it completes, fails or is skipped offline; a
     * subscriber cancelled in onStop gets neither callback, so the flag stays true.
     */
    private boolean isRequestPending;

    @Override
    protected void onRestart() {
        super.onRestart();
        // A request cancelled in onStop before it finished is issued again.
        if(isRequestPending){
            categoriesProductsList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here leaves isRequestPending set, which is what lets onRestart send the
        // request again.
        if(categoriesProductsListSubscriber != null){
            categoriesProductsListSubscriber.unsubscribe();
        }

        if(categoryXinPopuWindow != null){
            categoryXinPopuWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every subscriber ever issued is added to this composite, so one call cancels any that
        // are still running.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Removing the sticky event by class keeps it from being delivered to the next
        // registration.
        EventBus.getDefault().removeStickyEvent(CategoryXinSwitchEvent.class);
        EventBus.getDefault().unregister(this);
        // Queued toast and refresh messages are dropped and the weak reference cleared, so
        // handleMessage does not run for the destroyed activity.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * Being sticky, an event posted before this activity registered is still delivered once
     * register is called in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeCategoryXinSwitchEvent(CategoryXinSwitchEvent event) {
        TopCategories categoryXinThirdData = event.getData();
        if(categoryXinThirdData != null){
            this.top_categories_id = categoryXinThirdData.getGc_id();
            LogUtils.i("top_categories_id");
            this.page = 1;
            // An empty sub-category id and sort key go with the new top-category id, and page is
            // 1, so the first page of the new category is fetched unfiltered.
            this.categories_id = "";
            this.orderBy = "";
            this.titleTv.setText(categoryXinThirdData.getGc_name());
        }
        categoriesProductsList();
        // Removing the event after handling keeps it from being delivered again to a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 初始化view
     */
    private void initView(){
        topLayout = (RelativeLayout) findViewById(R.id.layout_top);

        llContext = (LinearLayout) findViewById(R.id.ll_context);
        llHead = (LinearLayout) findViewById(R.id.ll_head);
        // 93dp converted with DensityUtil; for example 279 px when a dp equals 3 px.
        head = DensityUtil.dp2px(this,93);

        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.tv_title);
        ivChick = (ImageView) findViewById(R.id.iv_chick);

        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llTitle.setOnClickListener(this);

        hLayout = (LinearLayout) findViewById(R.id.layout);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);

        comprehensiveTv = (TextView) findViewById(R.id.tv_comprehensive);
        comprehensiveTv.setOnClickListener(this);
        salesVolumeTv = (TextView) findViewById(R.id.tv_sales_volume);
        salesVolumeTv.setOnClickListener(this);
        LinearLayout layoutPrice = (LinearLayout) findViewById(R.id.layout_price);
        layoutPrice.setOnClickListener(this);
        priceTv = (TextView) findViewById(R.id.tv_price);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Positions 0 to mDatas.size()-1 take one of the two columns, any other position takes the
        // full width; with 20 goods, positions 0 to 19 fill ten rows and position 20 spans both
        // columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= 0 && position < mDatas.size()) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        // Only logs the touch Y and returns false, so the touch is not consumed.
        llContext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.i("llContextevent=" + event.getY());
                return false;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        rvScrollListener = new RecyclerViewScrollListener();
        rvScrollListener.setOnLoadListener(this);
        rvScrollListener.setOnScrollDistanceListener(new RecyclerViewScrollListener.OnScrollDistanceListener() {
            @Override
            public void onScrollDistance(int totalScrollY) {
            }
        });
        recyclerView.addOnScrollListener(rvScrollListener);

        // The footer starts hidden with no progress bar; setAdapter replaces this state after the
        // first reply.
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));

        // setCompoundDrawables draws a drawable with the bounds it already has, so each price
        // arrow gets its intrinsic size here before switchProTab uses it.
        priceDefaultDrawable = getResources().getDrawable(R.mipmap.price_normal);
        priceDefaultDrawable.setBounds(0, 0, priceDefaultDrawable.getIntrinsicWidth(), priceDefaultDrawable.getIntrinsicHeight());
        priceSelectUpDrawable = getResources().getDrawable(R.mipmap.price_up);
        priceSelectUpDrawable.setBounds(0, 0, priceSelectUpDrawable.getIntrinsicWidth(), priceSelectUpDrawable.getIntrinsicHeight());
        priceSelectDownDrawable = getResources().getDrawable(R.mipmap.price_down);
        priceSelectDownDrawable.setBounds(0, 0, priceSelectDownDrawable.getIntrinsicWidth(), priceSelectDownDrawable.getIntrinsicHeight());

    }

    /**
     * DOWN MOVE UP
     * 拖动时按手指位移调整头部高度，限制在0到head之间
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        LogUtils.i("ev = " + ev.getY());
        // Runs for every touch on the screen before any child sees it, so a drag on the grid also
        // resizes the header.
        switch (ev.getAction()) { //判断事件类型
            case MotionEvent.ACTION_DOWN:
                touchY = (int) ev.getY();

                Log.i("MyViewGroupA", "dispatchTouchEvent_ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("MyViewGroupA", "dispatchTouchEvent_ACTION_MOVE");

                ViewGroup.LayoutParams params = llHead.getLayoutParams();

                LogUtils.i("params.height=" + params.height + ",dy" + ev.getY() + ",touchY="+touchY);
                // Adds the finger movement since the last event: with height 50, touchY 400 and a
                // new Y of 430, the height becomes 80 and touchY becomes 430; dragging up shrinks
                // it the same way.
                params.height += (int) (ev.getY() - touchY);
                touchY = (int) ev.getY();
                // Clamps the height to 0..head; with head at 279, a height of 300 is cut to 279
                // and a height of -10 is raised to 0.
                if(params.height > head){
                    params.height = head;
                }else if(params.height < 0){
                    params.height = 0;
                }
                llHead.setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                Log.i("MyViewGroupA", "dispatchTouchEvent_ACTION_UP");
                break;
        }

        // The event is always passed on, so children still get taps and scrolls while the header
        // is resized.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtils.i("onTouchEventevent=" + ev.getY());
        return super.onTouchEvent(ev);
    }

    @Override
    public void onCategoryPwDismiss() {
        RotateUtils.rotateArrow(ivChick, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_title:
                // A new popup is built on each tap from the current topCategoriesArray, so it
                // lists whatever the last reply held.
                categoryXinPopuWindow = new CategoryXinPopuWindow(this,topCategoriesArray);
                categoryXinPopuWindow.setCategoryPwDismissListener(this);
                categoryXinPopuWindow.showViewBottom(topLayout,0);
                // Paired with the call in onCategoryPwDismiss, which passes true when the popup
                // closes.
                RotateUtils.rotateArrow(ivChick, false);
                break;
            case R.id.tv_comprehensive://综合
                switchProTab(0);
                break;
            case R.id.tv_sales_volume://销量
                switchProTab(1);
                break;
            case R.id.layout_price://价格
                switchProTab(2);
                break;
        }
    }

    @Override
    public void onLoad() {
        // page is raised before the request so the request asks for the next page; if it fails,
        // the error or offline path lowers page again.
        if(isAbleLoading){
            page++;
            categoriesProductsList();
            reflashFooterView(1);
        }else{
            reflashFooterView(2);
        }
    }

    /**
     * 重置FootView状态
     */
    private void reflashFooterView(int flag) {
        // Only flag 1 marks the scroll listener as loading; -1 hides the footer, while 0 and 2
        // show it without the progress bar.
        switch (flag) {
            case -1://-1表示暂无数据 不显示 不显示 暂无数据
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            case 0://0表示加载更多前 不显示 显示 加载更多
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_before));
                break;
            case 1://1表示正在加载 显示 显示 正在加载...
                rvScrollListener.setLoadingMore(true);
                footerData.setShowProgressBar(true);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more));
                break;
            case 2://2表示没有更多数据 不显示 显示 没有更多...
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
        }

        // Before the adapter exists only footerData changes, and setAdapter hands that object to
        // the adapter when it creates it.
        if (adapter != null) {
            adapter.reflashFooterView(footerData);
        }
    }

    /**
     * 组装水平ll
     */
    private void sethLayout(){
        // Rebuilds the whole strip from categoriesArray after removing the old tab views, so it
        // reflects the selection flags of the latest reply.
        if(categoriesArray != null && categoriesArray.size() > 0){
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            hLayout.removeAllViews();
            for(int i=0; i<categoriesArray.size(); i++){
                View view = layoutInflater.inflate(R.layout.activity_categoryxin_item, hLayout, false);
                final TextView subTitleTv = (TextView) view.findViewById(R.id.tv_sub_title);
                final View vView = view.findViewById(R.id.view);
                final CategoryXinFourthData data = categoriesArray.get(i);
                subTitleTv.setText(data.getCategories_name());
                // A selected tab gets the pink text and a visible indicator view; any other value
                // gets dark text and a hidden indicator.
                if(data.getIs_selected() == 1){
                    subTitleTv.setTextColor(Color.parseColor("#FF7198"));
                    vView.setVisibility(View.VISIBLE);
                }else{
                    subTitleTv.setTextColor(Color.parseColor("#232323"));
                    vView.setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View iv) {
                        // A tab tap sets the sub-category, returns to page 1 and to the default
                        // sort.
                        CategoryXinActivity.this.categories_id = data.getCategories_id();
                        CategoryXinActivity.this.page = 1;
                        CategoryXinActivity.this.orderBy = "default";

                        // Marks only tabs whose id equals the tapped id as selected; duplicate ids
                        // would all be marked.
                        for(int j=0; j<categoriesArray.size(); j++){
                            if(categories_id.equals(categoriesArray.get(j).getCategories_id())){
                                categoriesArray.get(j).setIs_selected(1);
                            }else{
                                categoriesArray.get(j).setIs_selected(0);
                            }
                        }

                        // The centring scroll runs 100 ms later on a Handler bound to the thread
                        // creating it, while the request below is sent at once.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Centres the tapped tab when possible. With a screen width of
                                // 1080 (half 540) and a tab at x 900, width 200, the centre is
                                // 1000: on a 1600-wide strip the scroll goes to 460; on a
                                // 1400-wide strip only 400 remains right of the centre, so the
                                // strip's right end is aligned with the screen. A centre at or
                                // left of 540 scrolls back to 0.
                                float halfScreenW = DensityUtil.getScreenW(CategoryXinActivity.this)/2;
                                //execute the task
                                if(iv.getX() + iv.getWidth() / 2 > halfScreenW){
                                    if(hLayout.getWidth()-(iv.getX()+iv.getWidth()/2) < halfScreenW){
                                        // Taken from the laid-out strip: the last tab is the one nearest its right end.
                                        preView = hLayout.getChildAt(hLayout.getChildCount() - 1);
                                        horizontalScrollView.scrollTo((int) (preView.getX()+preView.getWidth()-halfScreenW*2), 0);
                                    }else{
                                        horizontalScrollView.scrollTo((int) (iv.getX() + iv.getWidth() / 2 - halfScreenW), 0);
                                    }
                                }else{
                                    horizontalScrollView.scrollTo(0, 0);
                                }

                            }
                        }, 100);

                        // switchProTab(0) resets the sort tabs to the default look, sets orderBy
                        // to "default" and sends a request of its own.
                        switchProTab(0);
                        categoriesProductsList();
                    }
                });
                hLayout.addView(view);
            }
        }
    }

    /**
     * 组装适配器
     */
    private void setAdapter(){
        // The adapter is created once, using mDatas and footerData; later calls give it the same
        // list again to redraw.
        if(adapter == null){
            adapter = new CategoryXinRyAdapter(this,mDatas,footerData);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.reflashData(mDatas);
        }

        if(mDatas != null && mDatas.size() > 0){
            // The footer offers more loading only when at least 20 goods are shown and the last
            // reply had goods: a first page of 12 goods shows "no more", and 40 goods after a
            // non-empty second page show "load more".
            if(mDatas.size() >= 20 && isAbleLoading){
                reflashFooterView(0);
            }else{
                reflashFooterView(2);
            }
        }else{
            reflashFooterView(-1);
        }
    }

    /**
     * 销量 价格点击切换
     * @param index 0综合 1销量 2价格
     */
    private void switchProTab(int index){
        // Resets the text colour of all three sort tabs and the price arrow to their defaults,
        // then highlights only the chosen tab.
        comprehensiveTv.setTextColor(Color.parseColor("#444444"));
        salesVolumeTv.setTextColor(Color.parseColor("#444444"));
        priceTv.setTextColor(Color.parseColor("#444444"));
        // The four compound drawables are left, top, right and bottom; only the right one, the
        // arrow, is swapped.
        priceTv.setCompoundDrawables(priceTv.getCompoundDrawables()[0], priceTv.getCompoundDrawables()[1],
                priceDefaultDrawable, priceTv.getCompoundDrawables()[3]);
        switch (index){
            case 0:
                comprehensiveTv.setTextColor(Color.parseColor("#FF7198"));
                orderBy = "default";
                break;
            case 1:
                salesVolumeTv.setTextColor(Color.parseColor("#FF7198"));
                orderBy = "sales-volume-desc";
                break;
            case 2:
                priceTv.setTextColor(Color.parseColor("#FF7198"));
                // isPriceUp starts false, so the first price tap sorts by "price-desc" with the
                // down arrow, the second by "price-asc" with the up arrow, and so on.
                if(isPriceUp){
                    priceTv.setCompoundDrawables(priceTv.getCompoundDrawables()[0], priceTv.getCompoundDrawables()[1],
                            priceSelectUpDrawable, priceTv.getCompoundDrawables()[3]);
                    orderBy = "price-asc";
                }else{
                    priceTv.setCompoundDrawables(priceTv.getCompoundDrawables()[0], priceTv.getCompoundDrawables()[1],
                            priceSelectDownDrawable, priceTv.getCompoundDrawables()[3]);
                    orderBy = "price-desc";
                }
                isPriceUp = !isPriceUp;
                break;
        }
        // Each sort change starts again from page 1 and sends a new request.
        page = 1;
        categoriesProductsList();
    }

    /**
     * 数据接口请求
     */
    private void categoriesProductsList(){
        // When offline, no request is made, but a refresh message is still sent so the footer
        // leaves its loading state.
        if(NetworkUtil.isNetworkConnected(this)){
            // An earlier request still running is cancelled so only the latest reply is used.
            if(categoriesProductsListSubscriber != null){
                categoriesProductsListSubscriber.unsubscribe();
            }
            // Set before the subscriber is built, so onRestart can tell that this request has not
            // finished yet.
            isRequestPending = true;
            categoriesProductsListSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion (what=2) triggers reflashView; an error shows a toast (what=1)
                    // and also refreshes.
                    isRequestPending = false;
                    myHandler.sendEmptyMessage(2);
                }

                @Override
                public void onError(Throwable e) {
                    isRequestPending = false;
                    // A failed next page is asked for again on the next load.
                    if(page > 1){
                        page--;
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    // The error text is prefixed with "错误" and shown as a centred toast by
                    // MyHandler.
                    msg.obj = "错误"+e.getMessage();
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(2);
                }

                @Override
                public void onNext(String s) {
                    // An empty reply string only shows a toast; the lists stay as they were, and
                    // the refresh comes from onCompleted.
                    if(!TextUtils.isEmpty(s)){
                        MyCategoryXinData myCategoryXinData = jSONAnalysisMyCategoryXinData(s);

                        if(myCategoryXinData == null){
                            return;
                        }

                        // Tabs and top categories are replaced only by non-empty lists, so a reply
                        // without them keeps the ones already shown.
                        if(myCategoryXinData.getTopCategoriesArray() != null && myCategoryXinData.getTopCategoriesArray().size() > 0){
                            if(topCategoriesArray == null){
                                topCategoriesArray = new ArrayList<>();
                            }
                            topCategoriesArray.clear();
                            topCategoriesArray = myCategoryXinData.getTopCategoriesArray();
                        }

                        if(myCategoryXinData.getCategoriesArray() != null && myCategoryXinData.getCategoriesArray().size() > 0){
                            if(categoriesArray == null){
                                categoriesArray = new ArrayList<>();
                            }
                            categoriesArray.clear();
                            categoriesArray = myCategoryXinData.getCategoriesArray();
                        }

                        if(mDatas == null){
                            mDatas = new ArrayList<>();
                        }
                        // Page 1 replaces the goods, while later pages append to the same list.
                        if(page == 1){
                            mDatas.clear();
                        }
                        // Cleared before parsing and set again only when this reply carried goods,
                        // so an empty page ends paging.
                        isAbleLoading = false;
                        if(myCategoryXinData.getGoodsArray() != null ){
                            ArrayList<Goods> goodsArray = myCategoryXinData.getGoodsArray();
                            if(goodsArray != null && goodsArray.size() > 0){
                                for(int i=0; i<goodsArray.size(); i++){
                                    goodsArray.get(i).setType(1);
                                }
                                isAbleLoading = true;
                                mDatas.addAll(goodsArray);
                            }
                        }
                    }else{
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // The request carries the top-category id, sub-category id, sort key and page exactly
            // as the fields hold them now.
            HttpMethods.getInstance()
                    .categoriesProductsList(categoriesProductsListSubscriber, top_categories_id, categories_id,orderBy,page);
            // The composite is created lazily the first time a request is sent and is unsubscribed
            // in onDestroy.
            if(mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(categoriesProductsListSubscriber);
        }else{
            isRequestPending = false;
            // A next page that could not be asked for is asked for again on the next load.
            if(page > 1){
                page--;
            }
            myHandler.sendEmptyMessage(2);
            ToastUtil.shortToast(CategoryXinActivity.this, "网络不给力，请稍后重试！");
        }

    }

    /**
     * 解析数据
     * @param str 接口返回的JSON
     * @return 解析结果
     */
    private MyCategoryXinData jSONAnalysisMyCategoryXinData(String str){
        // The result is never null: lists not present in the reply stay empty, and on a status
        // other than "success" all three lists are empty.
        MyCategoryXinData myCategoryXinData = new MyCategoryXinData();
        try {
            // Only this constructor can throw, since the opt* getters return defaults instead;
            // unparseable text leaves every list empty, which on page 1 clears the goods and stops
            // paging.
            JSONObject jsonObject = new JSONObject(str);
            String status = jsonObject.optString("status");
            if("success".equals(status)){
                // The reply's content is read from the "repsoneContent" key, spelled this way in
                // the code.
                JSONObject repsoneContentOb = jsonObject.optJSONObject("repsoneContent");
                if(repsoneContentOb != null){
                    JSONArray topCategoriesJa = repsoneContentOb.optJSONArray("top_categories_array");
                    if(topCategoriesJa != null){
                        ArrayList<TopCategories> topCategoriesArr = new ArrayList<>();
                        for(int i=0; i<topCategoriesJa.length(); i++){
                            JSONObject topCategoryJSON = topCategoriesJa.optJSONObject(i);
                            if(topCategoryJSON != null){
                                TopCategories categoryXinThirdData = new TopCategories();
                                categoryXinThirdData.setGc_name(topCategoryJSON.optString("gc_name"));
                                categoryXinThirdData.setGc_show(topCategoryJSON.optString("gc_show"));
                                categoryXinThirdData.setGc_id(topCategoryJSON.optString("gc_id"));
                                topCategoriesArr.add(categoryXinThirdData);
                            }
                        }
                        myCategoryXinData.setTopCategoriesArray(topCategoriesArr);
                    }
                    JSONArray categoriesJa = repsoneContentOb.optJSONArray("categories_array");
                    if(categoriesJa != null){
                        ArrayList<CategoryXinFourthData> categoriesArr = new ArrayList<>();

                        for(int i=0; i<categoriesJa.length(); i++){
                            JSONObject categoryJSON = categoriesJa.optJSONObject(i);
                            if(categoryJSON != null){
                                //is_selected 是否被选择：1,0

                                CategoryXinFourthData categoryXinFourthData = new CategoryXinFourthData();
                                // optInt gives 0 when "is_selected" is missing, so such a tab is
                                // drawn unselected.
                                categoryXinFourthData.setIs_selected(categoryJSON.optInt("is_selected"));
                                categoryXinFourthData.setCategories_id(categoryJSON.optString("categories_id"));
                                categoryXinFourthData.setCategories_name(categoryJSON.optString("categories_name"));
                                categoriesArr.add(categoryXinFourthData);
                            }
                        }
                        myCategoryXinData.setCategoriesArray(categoriesArr);
                    }
                    JSONArray goodsJa = repsoneContentOb.optJSONArray("goods_array");
                    if(goodsJa != null){
                        ArrayList<Goods> goodsArr = new ArrayList<>();
                        for(int i=0; i<goodsJa.length(); i++){
                            JSONObject dataJSON = goodsJa.optJSONObject(i);
                            if(dataJSON != null){
                                Goods goods = new Goods();
                                goods.setGoods_id(dataJSON.optString("goods_id"));
                                goods.setFinal_price(dataJSON.optString("final_price"));
                                goods.setFormat_final_price(dataJSON.optString("format_final_price"));
                                goods.setList_price(dataJSON.optString("list_price"));
                                goods.setFormat_list_price(dataJSON.optString("format_list_price"));
                                goods.setGoods_state(dataJSON.optString("goods_state"));
                                goods.setGoods_name(dataJSON.optString("goods_name"));
                                goods.setGoods_image_url(dataJSON.optString("goods_image_url"));
                                goods.setGoods_name_pre(dataJSON.optString("goods_name_pre"));

                                goods.setLabel_type(dataJSON.optInt("label_type"));
                                goods.setSnap_up_label(dataJSON.optString("snap_up_label"));
                                goodsArr.add(goods);
                            }
                        }
                        myCategoryXinData.setGoodsArray(goodsArr);
                    }
                }
            }else{
                // On any status other than "success", the server's longMessage is posted as a
                // toast and no data is filled in.
                String longMessage = jsonObject.optString("longMessage");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = longMessage;
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // The parse error is only logged; the caller still gets an empty MyCategoryXinData.
            Log.d("JSONException",e.getMessage());
        }
        return myCategoryXinData;
    }

    /**
     * 负责主线程展示数据
     */
    private void reflashView(){
        // The tabs and title are redrawn only when they have data; the goods list and footer are
        // always refreshed, also when empty.
        if(categoriesArray != null && categoriesArray.size() > 0){
            sethLayout();
        }
        if(topCategoriesArray != null && topCategoriesArray.size() > 0){
            // The title always takes the first top category's name, replacing any title set by a
            // switch event once the reply is shown.
            titleTv.setText(topCategoriesArray.get(0).getGc_name());
        }
        if(mDatas != null){
            setAdapter();
        }
    }

    /**
     * Created while the activity is built on the main thread, so its messages are handled on the
     * main thread.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Static with a weak reference, so queued messages do not keep the activity alive; what 1
     * shows msg.obj as a toast and what 2 calls reflashView.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // 处理各种事件
            super.handleMessage(msg);
            // The activity is taken from the weak reference each time a message is handled and is
            // not checked for null.
            CategoryXinActivity activity = ((CategoryXinActivity) mActivity.get());
            switch (msg.what) {
                case 1:
                    if (msg.obj != null)
                        ToastUtil.diyToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    break;
                case 2:
                    activity.reflashView();
                    break;
            }
        }
    }

    /**
     * Holds the three lists parsed from one reply; each starts empty and is replaced only when its
     * key is present in the JSON.
     */
    private class MyCategoryXinData{
        private ArrayList<TopCategories> topCategoriesArray = new ArrayList<>();
        private ArrayList<CategoryXinFourthData> categoriesArray = new ArrayList<>();
        private ArrayList<Goods> goodsArray = new ArrayList<>();
        public ArrayList<TopCategories> getTopCategoriesArray() {
            return topCategoriesArray;
        }
        public void setTopCategoriesArray(ArrayList<TopCategories> topCategoriesArray) {
            this.topCategoriesArray = topCategoriesArray;
        }
        public ArrayList<CategoryXinFourthData> getCategoriesArray() {
            return categoriesArray;
        }
        public void setCategoriesArray(ArrayList<CategoryXinFourthData> categoriesArray) {
            this.categoriesArray = categoriesArray;
        }
        public ArrayList<Goods> getGoodsArray() {
            return goodsArray;
        }
        public void setGoodsArray(ArrayList<Goods> goodsArray) {
            this.goodsArray = goodsArray;
        }
    }
}
