/*
 * Runs the timed-sale screen: a vertical list built from one mixed row list, plus a horizontal
 * strip of round tabs that floats over the list once the in-list tab row has scrolled past.
 * Loading starts with seckillList, whose response supplies a banner row, a tab row and a first
 * batch of item rows. Scrolling to the end calls onLoad, which fetches further item pages with
 * seckillProductList. Both network callbacks send their interface work through MyHandler codes 1
 * (toast), 2 (refresh list and footer) and 200 (rebuild the tab strip). Tapping a tab posts a
 * sticky TimedSaleSwitchEvent that this activity consumes to reset paging and reload for the
 * chosen round.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.TimedSaleAdapter;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.SeckillBannerEntity;
import com.teltatra.teltatra.bean.SeckillData;
import com.teltatra.teltatra.bean.SeckillEntity;
import com.teltatra.teltatra.bean.SeckillTabEntity;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.event.TimedSaleSwitchEvent;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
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
 * Acts as its own click listener for the header buttons, its own load-more listener, and its own
 * listener for the tab row's reported position, all driven by the RecyclerViewScrollListener set
 * up in initView.
 */
public class TimedSaleActivity extends BaseActivity implements View.OnClickListener, RecyclerViewScrollListener.OnLoadListener, RecyclerViewScrollListener.OnPositionTopDistanceListener {

    private RecyclerView recyclerView;
    private TimedSaleAdapter adapter;
    private HorizontalScrollView hScrollView;// 横向滚动条
    private LinearLayout hLayout;// 定义横向滚动条的线性布局最外容器
    /**
     * Rows of three kinds told apart by getType: 1 holds the banner list, 2 holds the tab list,
     * and 3 holds a single product; the adapter is built on this same list.
     */
    private ArrayList<SeckillData> mDatas = new ArrayList<>();
    /**
     * The current round's id; it is replaced by each seckillList response and by tab switches, and
     * is sent with every request and used to highlight the selected tab.
     */
    private String group_id;
    /**
     * Index of the tab row (type 2) inside mDatas, compared against the scroll listener's value to
     * decide when the floating strip shows.
     */
    private int tabposition;
    private RecyclerViewScrollListener rvScrollListener;
    private FooterData footerData;
    /**
     * Product page number, starting at 1; onLoad raises it before each request and the failure
     * paths lower it again so the same page is asked for next time.
     */
    private int page = 1;
    /**
     * Becomes false once a product page comes back empty, which turns later scroll-to-end events
     * into a "loaded all" footer instead of a request.
     */
    private boolean isAbleLoading = true;
    /**
     * Created in a field initializer, so it runs on the thread that builds the activity and
     * carries interface work from the request callbacks back to it.
     */
    private MyHandler myHandler = new MyHandler(this);
    private Subscriber<String> seckillListSubscriber;
    private Subscriber<String> seckillProductListSubscriber;
    /**
     * Set in onStop for a request that was still subscribed, so onRestart knows to send that
     * request again.
     */
    private boolean seckillListPending;
    private boolean seckillProductListPending;
    /**
     * Gathers every request subscriber so that onDestroy can cancel any still running in one call.
     */
    private CompositeSubscription mSubscription;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timedsale);
        initView();

        // The first request goes out before registering; if a sticky TimedSaleSwitchEvent is
        // waiting, EventBus hands it over during register, and that handler cancels this request
        // and reloads for the event's round.
        seckillList();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each flag is cleared before its request is resent, so a second restart does not send the
        // request twice.
        if (seckillListPending) {
            seckillListPending = false;
            seckillList();
        }
        if (seckillProductListPending) {
            seckillProductListPending = false;
            seckillProductList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels in-flight requests when the screen stops, so their results are not delivered
        // afterwards; onRestart sends an unfinished one again.
        if (seckillListSubscriber != null) {
            // A subscriber already unsubscribed, for example by a tab switch, is not marked, so
            // onRestart does not resend it.
            if (!seckillListSubscriber.isUnsubscribed())
                seckillListPending = true;
            seckillListSubscriber.unsubscribe();
        }
        if (seckillProductListSubscriber != null) {
            if (!seckillProductListSubscriber.isUnsubscribed())
                seckillProductListPending = true;
            seckillProductListSubscriber.unsubscribe();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // Dropping any leftover sticky switch event keeps a later instance of this screen from
        // replaying a round choice made here.
        EventBus.getDefault().removeStickyEvent(TimedSaleSwitchEvent.class);
        EventBus.getDefault().unregister(this);

        // Clearing the weak reference and queued messages stops messages already posted by late
        // callbacks from reaching a destroyed activity.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * Sticky, so a switch posted from the tab strip is delivered even if it was posted while this
     * subscriber was not registered; it runs on the main thread because it touches mDatas and
     * starts requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeTimedSaleSwitchEvent(TimedSaleSwitchEvent event) {
        if (mDatas != null) {
            mDatas.clear();
        }
        group_id = event.getGroup_id();
        // Paging restarts at 1 and loading is re-enabled, because the new round's product pages
        // are counted from the beginning.
        page = 1;
        isAbleLoading = true;
        // The previous round's requests are cancelled, so their rows cannot join the new round's list.
        if (seckillListSubscriber != null) {
            seckillListSubscriber.unsubscribe();
        }
        if (seckillProductListSubscriber != null) {
            seckillProductListSubscriber.unsubscribe();
        }
        seckillList();

        // Removing the event after handling it stops EventBus from delivering it again to the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Another screen signals through this sticky event that this one should close; the event is
     * removed so it does not also close a later instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeProInfoFinishEvent(ProInfoFinishEvent event) {
        finish();

        EventBus.getDefault().removeStickyEvent(event);
    }

    private void initView() {
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_shopping_cart)).setOnClickListener(this);
        hScrollView = (HorizontalScrollView) findViewById(R.id.layout_suspension);
        hLayout = (LinearLayout) hScrollView.findViewById(R.id.layout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The scroll listener is the source of both onLoad and onPositionTopDistance; the position
        // callback is only hooked up later, once a tab row exists.
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(myLinearLayoutManager);
        rvScrollListener = new RecyclerViewScrollListener();
        rvScrollListener.setOnLoadListener(this);
        recyclerView.addOnScrollListener(rvScrollListener);
        // This one FooterData object is handed to the adapter, and reflashFooterView edits it in
        // place before pushing it again.
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.img_shopping_cart:
                // Opens IndexActivity with the two int extras it reads to pick what it shows.
                Intent intent = new Intent(this, IndexActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra("isNewIndex", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoad() {
        // Example: with page at 1, a scroll to the end sets page to 2, requests page 2 and shows
        // the spinner footer; once an empty page has cleared isAbleLoading, the same scroll only
        // shows "loaded all".
        if (isAbleLoading) {
            page = page + 1;
            seckillProductList();
            reflashFooterView(1);
        } else {
            reflashFooterView(2);
        }
    }

    /**
     * Maps a state code onto the shared footer: -1 hides it, 0 shows the idle pull-to-load prompt,
     * 1 shows the spinner and marks the listener as loading, 2 shows the "loaded all" text; any
     * other code leaves the footer as it was.
     */
    private void reflashFooterView(int state) {
        switch (state) {
            case -1://加载结束
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
            case 0://加载上拉加载更多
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
            case 2://加载结束
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
        }

        // Before the adapter exists, changes stay in footerData, which the adapter receives when
        // setAdapter first builds it.
        if (adapter != null) {
            adapter.reflashFooterView(footerData);
        }
    }

    //定义横向滚动条上面的内容
    private void setHLayout(final ArrayList<SeckillTabEntity> list, String group_id) {
        if (list != null) {
            // All old tab views are removed first, so each pass inflates a fresh view for every
            // tab.
            hLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final SeckillTabEntity data = list.get(i);
                final ViewHolder holder;
                View converView = hLayout.getChildAt(i);
                if (converView == null) {
                    holder = new ViewHolder();
                    converView = LayoutInflater.from(this).inflate(R.layout.activity_timedsale_vh_two_layout_item, hLayout, false);
                    holder.timeTv = (TextView) converView.findViewById(R.id.tv_time);
                    holder.descTv = (TextView) converView.findViewById(R.id.tv_desc);
                    holder.lineView = converView.findViewById(R.id.view);
                    converView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps that ClickUtils judges too fast are ignored, so a burst of taps
                            // does not post several switches and start several reloads.
                            if (ClickUtils.isFastClick()) {
                                return;
                            }

                            // The sticky event comes back to executeTimedSaleSwitchEvent, which
                            // reloads the list, and the new response rebuilds this strip with the
                            // new selection.
                            EventBus.getDefault().postSticky(new TimedSaleSwitchEvent(data.getGroup_id()));// 通知限时特卖Activity改变时间段
                        }
                    });
                    converView.setTag(holder);
                    hLayout.addView(converView, i);
                } else {
                    holder = (ViewHolder) converView.getTag();
                }

                holder.timeTv.setText(data.getDisplay_time());
                holder.descTv.setText(data.getDisplay_status());

                // Only the tab whose id matches the current round gets the underline, accent
                // colours, bold time and larger text; every other tab gets the plain styling, so a
                // rebuilt strip always shows one consistent selection.
                if (group_id.equals(data.getGroup_id())) {
                    holder.lineView.setVisibility(View.VISIBLE);
                    holder.descTv.setTextColor(Color.parseColor("#FF7198"));
                    holder.timeTv.setTypeface(Typeface.DEFAULT_BOLD);// 加粗
                    holder.timeTv.setTextColor(Color.parseColor("#FF7fa2"));
                    holder.timeTv.setTextSize(17F);
                } else {
                    holder.lineView.setVisibility(View.INVISIBLE);
                    holder.descTv.setTextColor(Color.parseColor("#777777"));
                    holder.timeTv.setTypeface(Typeface.DEFAULT);
                    holder.timeTv.setTextColor(Color.parseColor("#777777"));
                    holder.timeTv.setTextSize(16F);
                }
            }
        }
    }

    @Override
    public void onPositionTopDistance(int distancetop) {
        // The strip is shown while the reported value is past tabposition and hidden otherwise.
        // Example: banner row at 0 and tab row at 1 give tabposition 1, so a value of 2 shows the
        // strip and a value of 1 hides it.
        if (tabposition < distancetop) {
            hScrollView.setVisibility(View.VISIBLE);
        } else {
            hScrollView.setVisibility(View.GONE);
        }
    }

    private void setAdapter() {
        // The adapter is built once and afterwards only fed the current list and round id.
        if (adapter == null) {
            adapter = new TimedSaleAdapter(this, mDatas, group_id, footerData);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas, group_id);
        }

        if (mDatas != null && mDatas.size() > 0) {
            // The count includes the banner and tab rows. Example: banner, tab and 18 items make
            // 20 rows, so the prompt shows; banner, tab and 17 items make 19 rows, so "loaded all"
            // shows.
            if (mDatas.size() >= 20 && isAbleLoading) {// 说明后面还有数据，显示上拉加载更多
                reflashFooterView(0);
            } else {// 说明数据加载完毕，显示已加载全部
                reflashFooterView(2);
            }
        } else {
            reflashFooterView(-1);
        }
    }

    /**
     * 获取限时特卖位置左右滑动集合数据
     */
    private void seckillList() {
        // Without a network connection no request is made and only a toast appears, so the list
        // keeps whatever it already holds.
        if (NetworkUtil.isNetworkConnected(this)) {
            seckillListSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(2);//更新UI
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        SeckillData seckillData = jSONAnalysisSeckillData(json);
                        if (seckillData != null) {
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            // On page 1 the earlier banner and tab rows are taken out before this
                            // response appends its own, so the list never holds two tab rows;
                            // product rows stay in place.
                            if (page == 1) {// 只对第一页进行数据位置的预留
                                ArrayList<SeckillData> deleteBannerAndTabList = new ArrayList<>();
                                for (int i = 0; i < mDatas.size(); i++) {
                                    if (mDatas.get(i).getType() != 3) {// 只添加不是ITEM的数据
                                        deleteBannerAndTabList.add(mDatas.get(i));
                                    }
                                }
                                mDatas.removeAll(deleteBannerAndTabList);
                            }
                            // The response's round id replaces the field, so later product-page
                            // requests and the tab highlighting follow the round the server
                            // returned.
                            group_id = seckillData.getGroup_id();
                            if (seckillData.getBanner_list() != null) {
                                //数据集合中加入数据
                                SeckillData bannerData = new SeckillData();
                                bannerData.setBanner_list(seckillData.getBanner_list());
                                bannerData.setType(1);
                                mDatas.add(bannerData);
                            }
                            if (seckillData.getSeckill_list() != null) {
                                //数据集合中加入数据
                                SeckillData tabData = new SeckillData();
                                tabData.setSeckill_list(seckillData.getSeckill_list());
                                tabData.setType(2);
                                // Read before the add, so this is the tab row's index; with a
                                // banner row already present it is 1, without one it is 0.
                                tabposition = mDatas.size();
                                mDatas.add(tabData);
                                // The position listener is hooked up only when a tab row exists,
                                // so the floating strip is never toggled for a list without one.
                                rvScrollListener.setOnPositionTopDistanceListener(TimedSaleActivity.this);

                                // Code 200 makes the handler rebuild the tab strip on its own
                                // thread, using the current group_id for the highlight.
                                Message message = new Message();
                                message.obj = seckillData.getSeckill_list();
                                message.what = 200;
                                myHandler.sendMessage(message);

                            }
                            // Each product becomes its own type-3 row, placed after the banner and
                            // tab rows.
                            if (seckillData.getItem_list() != null) {
                                for (SeckillEntity item : seckillData.getItem_list()) {
                                    SeckillData data = new SeckillData();
                                    data.setSeckill(item);
                                    data.setType(3);
                                    mDatas.add(data);
                                }
                            }
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // The subscriber is kept in a field so that onStop and a tab switch can cancel this
            // request.
            HttpMethods.getInstance().seckillList(seckillListSubscriber, group_id);
            // The composite is created when the first request is made and keeps every subscriber
            // added after that.
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(seckillListSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Turns the response text into a SeckillData; missing strings come back as empty and missing
     * numbers as 0 from the opt calls, and each list stays unset when its key is absent.
     */
    private SeckillData jSONAnalysisSeckillData(String json) {
        SeckillData data = new SeckillData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only a "success" status is read further; any other status sends the server's
            // longMessage as a toast and returns an object with no fields set.
            if ("success".equals(jsonObject.optString("status"))) {
                JSONObject repsoneContentObject = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContentObject != null) {
                    data.setGroup_id(repsoneContentObject.optString("group_id"));
                    JSONArray banner_listObjects = repsoneContentObject.optJSONArray("banner_list");
                    if (banner_listObjects != null) {
                        ArrayList<SeckillBannerEntity> banner_list = new ArrayList<>();
                        for (int i = 0; i < banner_listObjects.length(); i++) {
                            // Array entries that are not JSON objects are skipped, so the built
                            // list can be shorter than the array.
                            JSONObject banner_listObject = banner_listObjects.optJSONObject(i);
                            if (banner_listObject != null) {
                                SeckillBannerEntity banner = new SeckillBannerEntity();
                                banner.setAdv_id(banner_listObject.optString("adv_id"));
                                banner.setAp_id(banner_listObject.optString("ap_id"));
                                banner.setAdv_class(banner_listObject.optString("adv_class"));
                                banner.setAdv_title(banner_listObject.optString("adv_title"));
                                banner.setAdv_start_date(banner_listObject.optString("adv_start_date"));
                                banner.setAdv_end_date(banner_listObject.optString("adv_end_date"));
                                banner.setAdv_sort(banner_listObject.optString("adv_sort"));
                                banner.setAdv_pic_url(banner_listObject.optString("adv_pic_url"));
                                banner.setAdv_click_url(banner_listObject.optString("adv_click_url"));

                                banner_list.add(banner);
                            }
                        }
                        data.setBanner_list(banner_list);
                    }
                    JSONArray seckill_listObjects = repsoneContentObject.optJSONArray("seckill_list");
                    if (seckill_listObjects != null) {
                        ArrayList<SeckillTabEntity> seckill_list = new ArrayList<>();
                        for (int i = 0; i < seckill_listObjects.length(); i++) {
                            JSONObject seckill_listObject = seckill_listObjects.optJSONObject(i);
                            if (seckill_listObject != null) {
                                SeckillTabEntity tab = new SeckillTabEntity();
                                tab.setGroup_id(seckill_listObject.optString("group_id"));
                                tab.setStart_time(seckill_listObject.optString("start_time"));
                                tab.setEnd_time(seckill_listObject.optString("end_time"));
                                tab.setDisplay_time(seckill_listObject.optString("display_time"));
                                tab.setDisplay_status(seckill_listObject.optString("display_status"));
                                tab.setSeckill_status(seckill_listObject.optInt("seckill_status"));
                                tab.setSurplus_second(seckill_listObject.optInt("surplus_second"));
                                tab.setSeckill_tip(seckill_listObject.optString("seckill_tip"));

                                seckill_list.add(tab);
                            }
                        }
                        data.setSeckill_list(seckill_list);
                    }
                    JSONArray item_listObjects = repsoneContentObject.optJSONArray("item_list");
                    if (item_listObjects != null) {
                        ArrayList<SeckillEntity> item_list = new ArrayList<>();
                        for (int i = 0; i < item_listObjects.length(); i++) {
                            JSONObject item_listObject = item_listObjects.optJSONObject(i);
                            if (item_listObject != null) {
                                SeckillEntity item = new SeckillEntity();
                                item.setGoods_id(item_listObject.optString("goods_id"));
                                item.setGoods_name(item_listObject.optString("goods_name"));
                                item.setGoods_sologan(item_listObject.optString("goods_sologan"));
                                item.setGoods_state(item_listObject.optInt("goods_state"));
                                item.setGoods_image_url(item_listObject.optString("goods_image_url"));
                                item.setSeckill_status(item_listObject.optInt("seckill_status"));
                                item.setSnap_up_label(item_listObject.optString("snap_up_label"));
                                item.setFinal_price(item_listObject.optString("final_price"));
                                item.setList_price(item_listObject.optString("list_price"));
                                item.setFormat_final_price(item_listObject.optString("format_final_price"));
                                item.setFormat_list_price(item_listObject.optString("format_list_price"));
                                item.setCoupon_is_available(item_listObject.optInt("coupon_is_available"));
                                item.setIs_free_shipping(item_listObject.optInt("is_free_shipping"));
                                item.setIs_free_tax(item_listObject.optInt("is_free_tax"));
                                item.setDisplay_status(item_listObject.optString("display_status"));
                                item.setLabel_type(item_listObject.optInt("label_type"));

                                item_list.add(item);
                            }
                        }
                        data.setItem_list(item_list);
                    }
                }
            } else {
                String reason = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = reason;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("TimedSaleJsonE", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }
        // A fresh object is returned on every path, so callers receive an object even when parsing
        // failed.
        return data;
    }

    /**
     * 获取限时特卖上拉加载的集合数据
     */
    private void seckillProductList() {
        // Requests one page of products for the current round using the current page value.
        if (NetworkUtil.isNetworkConnected(this)) {
            seckillProductListSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(2);//更新UI
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                    // The page is stepped back and the footer reset, so the next scroll asks again.
                    page--;
                    myHandler.sendEmptyMessage(2);
                }

                @Override
                public void onNext(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if ("success".equals(jsonObject.optString("status"))) {
                                // Here the content is a plain array of products, unlike the object
                                // with three lists that seckillList reads.
                                JSONArray repsoneContentObjects = jsonObject.optJSONArray("repsoneContent");
                                if (repsoneContentObjects != null) {
                                    // Entries are appended to mDatas as type-3 rows right away;
                                    // the list is redrawn only when onCompleted sends code 2.
                                    for (int i = 0; i < repsoneContentObjects.length(); i++) {
                                        JSONObject item_listObject = repsoneContentObjects.optJSONObject(i);
                                        if (item_listObject != null) {
                                            SeckillEntity item = new SeckillEntity();
                                            item.setGoods_id(item_listObject.optString("goods_id"));
                                            item.setGoods_name(item_listObject.optString("goods_name"));
                                            item.setGoods_sologan(item_listObject.optString("goods_sologan"));
                                            item.setGoods_state(item_listObject.optInt("goods_state"));
                                            item.setGoods_image_url(item_listObject.optString("goods_image_url"));
                                            item.setSeckill_status(item_listObject.optInt("seckill_status"));
                                            item.setSnap_up_label(item_listObject.optString("snap_up_label"));
                                            item.setFinal_price(item_listObject.optString("final_price"));
                                            item.setList_price(item_listObject.optString("list_price"));
                                            item.setFormat_final_price(item_listObject.optString("format_final_price"));
                                            item.setFormat_list_price(item_listObject.optString("format_list_price"));
                                            item.setCoupon_is_available(item_listObject.optInt("coupon_is_available"));
                                            item.setIs_free_shipping(item_listObject.optInt("is_free_shipping"));
                                            item.setIs_free_tax(item_listObject.optInt("is_free_tax"));
                                            item.setDisplay_status(item_listObject.optString("display_status"));
                                            item.setLabel_type(item_listObject.optInt("label_type"));

                                            SeckillData data = new SeckillData();
                                            data.setSeckill(item);
                                            data.setType(3);
                                            mDatas.add(data);
                                        }
                                    }
                                }
                                // An empty page means the last one has been loaded.
                                if (repsoneContentObjects == null || repsoneContentObjects.length() == 0) {
                                    isAbleLoading = false;
                                }
                            } else {
                                String reason = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = reason;
                                myHandler.sendMessage(message);
                                // Example: onLoad raised page from 2 to 3, the server answered
                                // without success, so page returns to 2 and the next scroll asks
                                // for page 3 again.
                                page--;
                            }
                        } catch (JSONException e) {
                            Log.d("TimedSaleJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                            // Unreadable text is handled like a failed status: a toast, and the
                            // page number is stepped back.
                            page--;
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // Shares the same group_id as the tab request, so after a switch the product pages
            // come from the new round.
            HttpMethods.getInstance().seckillProductList(seckillProductListSubscriber, group_id, page);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(seckillProductListSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Does nothing while the list is empty, so an empty response leaves the adapter and footer as
     * they were.
     */
    private void reflushView() {
        if (mDatas != null && mDatas.size() > 0) {
            setAdapter();
        }

    }

    /**
     * Static and holding the activity only through a WeakReference, so queued messages do not keep
     * a finished activity in memory.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is cast back to TimedSaleActivity to reach its private methods and
            // fields.
            TimedSaleActivity timedSaleActivity = (TimedSaleActivity) mActivity.get();

            switch (msg.what) {
                case 1:
                    if (msg.obj != null)
                        ToastUtil.diyToast(timedSaleActivity, msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    break;
                case 2:
                    timedSaleActivity.reflushView();
                    break;
                case 200:
                    if (msg.obj != null) {
                        // The round id is read when the message is handled, not when it was sent,
                        // so a later change to group_id decides which tab is highlighted.
                        timedSaleActivity.setHLayout((ArrayList<SeckillTabEntity>) msg.obj, timedSaleActivity.group_id);
                    }
                    break;
            }
        }
    }

    /**
     * Caches a tab cell's time text, status text and underline view; it is stored as the cell's
     * tag.
     */
    static class ViewHolder {
        public TextView timeTv;
        public TextView descTv;
        public View lineView;
    }

}
