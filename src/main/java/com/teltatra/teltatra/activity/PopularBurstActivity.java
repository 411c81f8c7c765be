/*
 * Shows a paged list of best-selling goods with pull-to-refresh and load-more, and opens a product
 * detail screen when an item is tapped. getTopSellerGoods requests the current page of 20 items
 * through HttpMethods; its subscriber parses the JSON into Goods, replaces or extends mDatas, and
 * posts messages to MyHandler. MyHandler stops both indicators and then either shows a toast (what
 * 1) or rebinds the adapter (what 2). The shared page counter is reset by onRefresh, advanced by
 * onLoad and rolled back when a page fails or comes back empty. onStop cancels a live request and
 * onRestart sends it again.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.common.UmLog;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.ProductAdapter;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.RefreshAndLoadLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class PopularBurstActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener, View.OnClickListener {

    private ImageView topImg;
    private RefreshAndLoadLayout swipeLayout;
    private ListView mListView;
    private ProductAdapter adapter;
    private ArrayList<Goods> mDatas = new ArrayList<>();
    /**
     * One-based page number sent to the server. Failure paths decrement it, so the next load asks
     * for the same page again.
     */
    private int page = 1;
    /**
     * Cleared after an empty or unparseable page so that further scrolling only stops the load
     * indicator; onRefresh sets it back to true.
     */
    private boolean isAbleLoading = true;
    /**
     * True only when onStop actually interrupted a request that was still active.
     */
    private boolean isRequestCancelled;
    /**
     * Holds only the most recent request's subscriber; earlier ones stay reachable through
     * mSubscription.
     */
    private Subscriber<String> getTopSellerGoodsSubscriber;
    private CompositeSubscription mSubscription;
    private final int FROM_PRODUCTINFO_REQUEST_CODE = 111;
    /**
     * MyHandler keeps only a weak reference to this activity, so queued messages do not hold it in
     * memory.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_burst);
        initView();

        swipeLayout.autoRefresh();
        // Fetches page 1 directly when the screen opens.
        getTopSellerGoods();

        // Shows the in-app card message registered under "topsalelist"; closing it only writes a
        // log line.
        InAppMessageManager.getInstance(this).showCardMessage(this, "topsalelist", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onColse() {
                UmLog.i("PopularBurstActivity", "card message close");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart("PopularBurstActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PopularBurstActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The check means isRequestCancelled is set only when a request was really cut off, not
        // when the last one had already finished.
        if (getTopSellerGoodsSubscriber != null && !getTopSellerGoodsSubscriber.isUnsubscribed()) {
            getTopSellerGoodsSubscriber.unsubscribe();
            isRequestCancelled = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A page cancelled by onStop is requested again, so it is neither lost nor skipped.
        if (isRequestCancelled) {
            isRequestCancelled = false;
            getTopSellerGoods();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every subscriber that getTopSellerGoods has added, so none of them delivers
        // results after destruction.
        if (mSubscription != null)
            mSubscription.unsubscribe();
        if (myHandler != null) {
            // Clears the weak reference and drops queued messages before the handler is released.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void initView() {
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        if (img_back != null) {
            img_back.setOnClickListener(this);
        }
        topImg = (ImageView) findViewById(R.id.img_top);
        swipeLayout = (RefreshAndLoadLayout) findViewById(R.id.swipe_container);
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setOnLoadListener(this);
        }
        mListView = (ListView) findViewById(R.id.lv_popular_burst);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Positions outside mDatas are ignored, so a stale tap cannot index past the list.
                if (position >= 0 && position < mDatas.size()) {

                    Intent intent = new Intent(PopularBurstActivity.this, ProductInfoActivityThree.class);
                    intent.putExtra("goods_id", "" + mDatas.get(position).getDefault_goods_id());
                    // Started for a result so that onActivityResult can react when the detail
                    // screen returns.
                    startActivityForResult(intent, FROM_PRODUCTINFO_REQUEST_CODE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void setAdapter() {
        // The first call creates the adapter over mDatas. Later calls hand the same list to
        // reflashData instead of creating a new adapter.
        if (mDatas != null) {
            if (adapter == null) {
                adapter = new ProductAdapter(this, mDatas);
                mListView.setAdapter(adapter);
            } else {
                adapter.reflashData(mDatas);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page before the request makes requestPage 1, which lets onNext replace the old
        // rows instead of appending to them.
        page = 1;
        isAbleLoading = true;
        getTopSellerGoods();
        // Stops any load-more indicator so that only the refresh indicator remains.
        swipeLayout.setLoading(false);
    }

    @Override
    public void onLoad() {
        // Example: after page 3 has loaded, onLoad requests page 4. If page 4 is empty, page
        // returns to 3 and further loads are disabled until the next refresh.
        if (isAbleLoading) {
            page++;
            getTopSellerGoods();
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoading(false);
        }
    }

    private void getTopSellerGoods() {
        if (NetworkUtil.isNetworkConnected(this)) {
            // Captures the page this request is for. The callbacks roll back page only while it
            // still equals this value, so a refresh that reset page to 1 in the meantime is not
            // undone by a late failure of page 3.
            final int requestPage = page;
            getTopSellerGoodsSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion posts what 2 on the handler, which stops the indicators and
                    // rebinds the adapter on the main thread through executeRefreshAndLoadEvent.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    // Page 1 is never decremented, so page stays at 1 or higher.
                    if (page == requestPage && page > 1) {
                        page--;
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // An empty body is treated as a failure: the page is given back and a toast is
                    // posted.
                    if (!TextUtils.isEmpty(s)) {
                        ArrayList<Goods> goods = jSONAnalysisGoods(s);
                        if (goods != null) {
                            if (mDatas == null) {
                                mDatas = new ArrayList<Goods>();
                            }
                            if (goods.size() != 0) {
                                // Old rows are cleared only when a refresh actually returned rows,
                                // so a refresh that brings back nothing leaves the previous list
                                // on screen.
                                if (requestPage == 1 && mDatas.size() != 0) {
                                    mDatas.clear();
                                }
                                mDatas.addAll(goods);
                            } else {
                                // An empty page ends paging. Because jSONAnalysisGoods also
                                // returns an empty list on a parse error or a non-success status,
                                // those cases end paging too, in addition to the toast that the
                                // parser posts.
                                isAbleLoading = false;
                                if (page == requestPage && page > 1) {
                                    page--;
                                }
                            }
                        } else {
                            isAbleLoading = false;
                        }
                    } else {
                        if (page == requestPage && page > 1) {
                            page--;
                        }
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // Requests the current page with a page size of 20.
            HttpMethods.getInstance().getTopSellerGoods(getTopSellerGoodsSubscriber, page, 20);
            // The composite is created lazily and collects every subscriber made here, so
            // onDestroy can unsubscribe them all at once.
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(getTopSellerGoodsSubscriber);
        } else {
            // With no network no request starts, so both indicators must be stopped here or they
            // keep spinning. The page that was not requested is given back.
            if (page > 1)
                page--;
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
            ToastUtil.shortToast(PopularBurstActivity.this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Builds a Goods list from the response. On a JSON error or a status other than "success" it
     * posts a what 1 toast and returns an empty list rather than null.
     */
    private ArrayList<Goods> jSONAnalysisGoods(String s) {
        Goods goods;
        ArrayList<Goods> al = new ArrayList<Goods>();
        try {
            JSONObject jb = new JSONObject(s);
            String status = jb.optString("status");
            if ("success".equals(status)) {
                // The key is read exactly as spelled here; if the key is missing the list stays
                // empty.
                JSONArray jsonArray = jb.optJSONArray("repsoneContent");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.optJSONObject(i);
                        // Array entries that are not objects are skipped.
                        if (jo != null) {
                            goods = new Goods();
                            goods.setIs_promotion(jo.optString("is_promotion"));
                            goods.setSnap_up_label(jo.optString("snap_up_label"));
                            goods.setGoods_state(jo.optString("goods_state"));
                            // goods_state is stored both as a string and as an int; optInt yields
                            // 0 when the value is missing or not numeric.
                            goods.setStatus(jo.optInt("goods_state"));

                            JSONArray jsonArray1 = jo.optJSONArray("label_array");
                            // The label fields are set only when label_array is present, otherwise
                            // they keep whatever Goods defaults to.
                            if (jsonArray1 != null) {
                                ArrayList<String> label_array = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    label_array.add(jsonArray1.optString(j));
                                }
                                // the labels are stored in both fields
                                goods.setLabel_array(label_array);
                                goods.setLabelArray(label_array);
                            }

                            goods.setLabel_type(jo.optInt("label_type"));
                            goods.setPromotion_label(jo.optString("promotion_label"));
                            goods.setDefault_goods_id(jo.optString("default_goods_id"));
                            goods.setGoods_name(jo.optString("goods_name"));
                            goods.setFormat_list_price(jo.optString("format_list_price"));

                            goods.setFormat_final_price(jo.optString("format_final_price"));
                            // the specifications are stored in both fields
                            String specifications = jo.optString("specifications");
                            // An absent key gives an empty string through optString, so both
                            // fields receive an empty string rather than null.
                            goods.setSpecifications(specifications);
                            goods.setFormat_spec(specifications);
                            goods.setGoods_image_url(jo.optString("goods_image_url"));
                            al.add(goods);
                        }
                    }
                }
            } else {
                // The server's longMessage is shown as the toast text; if it is absent, the empty
                // string from optString is still posted.
                String longMessage = jb.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("PopularBurstJsonE", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }

        return al;
    }

    /**
     * Runs on the thread whose Looper it was created with, which for the field initializer is the
     * activity's main thread, so subscriber callbacks from other threads reach the views through
     * it.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity acvtivity) {
            mActivity = new WeakReference<Activity>(acvtivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopularBurstActivity pba = (PopularBurstActivity) mActivity.get();
            // Both indicators are stopped for every message, whatever its type.
            pba.swipeLayout.setRefreshing(false);
            pba.swipeLayout.setLoading(false);
            switch (msg.what) {
                case 1:
                    // what 1 carries a text that is shown in a short toast centered on the screen.
                    if (msg.obj != null)
                        ToastUtil.diyToast(pba, (String) msg.obj, Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                    break;
                case 2:
                    if (msg.obj != null) {
                        // what 2 carries a RefreshAndLoadEvent that decides between rebinding the
                        // list and showing a message.
                        pba.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
            }
        }
    }

    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent raae) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        // A completed event rebinds the list. Otherwise a toast is shown only when the event asks
        // for one.
        if (raae.isComplete()) {
            setAdapter();
        } else if (raae.isToast()) {
            ToastUtil.shortToast(this, raae.getMessage());
        }
    }

    //重写onActivityResult方法 当退出时会进入这个方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the product detail screen returns RESULT_OK, this list screen closes as well.
        if (resultCode == RESULT_OK && requestCode == FROM_PRODUCTINFO_REQUEST_CODE) {
            finish();
        }
    }
}
