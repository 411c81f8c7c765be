/*
 * Shows a paged product list for one category, taken from the launching Intent, and opens a
 * product detail screen when a row is tapped. Pull-to-refresh and load-more adjust the shared page
 * counter and call getProductsByCategoriesId. Its subscriber parses each JSON reply into mDatas
 * and posts messages to MyHandler, which stops both indicators and then shows a toast or rebinds
 * the adapter. The request is cancelled in onStop and sent again in onRestart if it had not
 * finished. A sticky ProInfoFinishEvent or an OK result from the detail screen closes this screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.CategoriesBrandProductAdapter;
import com.teltatra.teltatra.bean.CategoriesBrandProductData;
import com.teltatra.teltatra.bean.CategoriesBrandProductEntity;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.RefreshAndLoadLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/*
    分类商品详情
*/
public class CategoriesProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener,
        View.OnClickListener {
    /**
     * Both are read from Intent extras in onCreate. The id goes into every request, and the name
     * becomes the title only when it is non-empty.
     */
    private String categories_name = "", categories_id;
    /**
     * Holds the subscriber of the most recent request and is replaced on each call, so onStop only
     * sees the latest one.
     */
    private Subscriber<String> getProductsByCategoriesIdSubscriber;

    private ListView mListView;

    private CategoriesBrandProductAdapter adapter;

    /**
     * Backing list handed to the adapter and used to bound item clicks. Page 1 replaces its
     * contents and later pages append to it.
     */
    private ArrayList<CategoriesBrandProductEntity> mDatas = new ArrayList<>();

    /**
     * Holds the last parsed reply, whose total is compared with the list size to decide when
     * load-more stops.
     */
    private CategoriesBrandProductData categoriesProductData = new CategoriesBrandProductData();

    /**
     * One-based page sent with a page size of 20. It is raised in onLoad before the request and
     * lowered again on error, on an empty reply or on missing products, so the next load asks for
     * the same page.
     */
    private int page = 1;

    private MyHandler myHandler;
    private RefreshAndLoadLayout swipeLayout;

    /**
     * Cleared once the list size matches the server total, and set again only by onRefresh.
     */
    private boolean isAbleLoading = true;
    /**
     * Set in onStop to whether a request was cut off, and read by onRestart.
     */
    private boolean isRequesting = false;
    /**
     * Collects every request subscriber so that onDestroy can cancel them together.
     */
    private CompositeSubscription mSubscription;
    /**
     * Request code for the detail screen. An OK result for it also finishes this screen.
     */
    private final int FROM_PRODUCTINFO_REQUEST_CODE = 111;

    /**
     * Keeps only a weak reference to the activity, so queued messages do not hold it. what 1
     * carries toast text in obj, and what 2 carries a RefreshAndLoadEvent.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CategoriesProductActivity activity = (CategoriesProductActivity) mActivity.get();
            // Both indicators are stopped for every message, whatever its kind.
            activity.swipeLayout.setRefreshing(false);
            activity.swipeLayout.setLoading(false);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.diyToast(activity, msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
            }
        }
    }

    public CategoriesProductActivity() {
        // Created in the constructor, so the handler exists before onCreate starts the first
        // request.
        myHandler = new MyHandler(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_product);
        categories_id = getIntent().getStringExtra("categories_id");
        categories_name = getIntent().getStringExtra("categories_name");
        initView();
        // Page 1 is requested directly after the indicator starts. Registration comes last, and
        // because the subscriber is sticky, a ProInfoFinishEvent posted earlier is delivered as
        // soon as registration happens.
        swipeLayout.autoRefresh();
        getProductsByCategoriesId();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CategoriesProductActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CategoriesProductActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getProductsByCategoriesIdSubscriber != null) {
            // Records true only when the subscriber had not yet been unsubscribed, that is, when
            // the request was still running as it is cancelled.
            isRequesting = !getProductsByCategoriesIdSubscriber.isUnsubscribed();
            getProductsByCategoriesIdSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A request cancelled in onStop is sent again for the same page.
        if (isRequesting) {
            getProductsByCategoriesId();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {
            myHandler.mActivity.clear();
            // Drops every pending message, so no toast or adapter update runs after destruction.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        // Removes any leftover sticky finish event so that it is not delivered to a later instance
        // when that instance registers.
        EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeProInfoFinishEvent(final ProInfoFinishEvent mEvent) {
        // Closes the screen and consumes the sticky event so it is delivered only once.
        finish();
        EventBus.getDefault().removeStickyEvent(mEvent);
    }

    /******************************************
     * 功能函数
     *****************************************
     */
    private void initView() {
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        if (img_back != null) {
            img_back.setOnClickListener(this);
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            if (!TextUtils.isEmpty(categories_name)) {
                tv_title.setText(categories_name);
            }
        }

        swipeLayout = (RefreshAndLoadLayout) findViewById(R.id.swipe_container);
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setOnLoadListener(this);
        }

        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions outside mDatas before reading the goods id. The detail
                // screen is started for a result so that onActivityResult can react.
                if (position >= 0 && position < mDatas.size()) {
                    Intent intent = new Intent(CategoriesProductActivity.this, ProductInfoActivityThree.class);
                    intent.putExtra("goods_id", mDatas.get(position).getGoods_id());
                    startActivityForResult(intent, FROM_PRODUCTINFO_REQUEST_CODE);
                }
            }
        });
    }

    private void setAdapter() {
        // Builds the adapter once on the first call. Later calls pass the same mDatas list to
        // reflashData.
        if (adapter == null) {
            adapter = new CategoriesBrandProductAdapter(this, mDatas);
            mListView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any action runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and turns load-more back on.
        page = 1;
        isAbleLoading = true;
        getProductsByCategoriesId();
        swipeLayout.setLoading(true);
    }

    @Override
    public void onLoad() {
        // When the end of the list has been reached, the load indicator is only stopped and no
        // request is sent.
        if (isAbleLoading) {
            page++;
            getProductsByCategoriesId();
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoading(false);
        }
    }

    /*
        获取商品列表
     */
    private void getProductsByCategoriesId() {
        if (NetworkUtil.isNetworkConnected(this)) {
            // A fresh subscriber is built for each request and captures the current page only
            // through the shared field.
            getProductsByCategoriesIdSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion is routed through the handler to executeRefreshAndLoadEvent,
                    // which rebinds the adapter when the event reports completion.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed load-more rolls the page back so the same page is asked for again.
                    // Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {

                    if (!TextUtils.isEmpty(s)) {
                        // The parser always returns an object. When the status was not success or
                        // parsing failed, the object has no products map, and the branch below
                        // rolls back the page.
                        categoriesProductData = JSONAnalysisCategoriesProductData(s);
                        if (categoriesProductData != null) {
                            Map<String, CategoriesBrandProductEntity> productsArray = categoriesProductData.getProductsArray();
                            if (productsArray != null) {
                                ArrayList<CategoriesBrandProductEntity> tempDatas = new ArrayList<>();
                                // Entries are copied in map order. The parser fills a
                                // LinkedHashMap, so this is the order in which the keys were read.
                                for (String key : productsArray.keySet()) {
                                    CategoriesBrandProductEntity entity = productsArray.get(key);
                                    tempDatas.add(entity);
                                }

                                // Only page 1 replaces the list, and later pages append. An
                                // empty later page changes nothing.
                                if (page == 1) {
                                    mDatas.clear();
                                }
                                if (tempDatas.size() != 0) {
                                    mDatas.addAll(tempDatas);
                                }
                            } else if (page > 1) {
                                page--;
                            }
                        }
                        // Compares as strings. For example, with total "40", two pages of 20 give
                        // a size of 40, "40" equals "40", and load-more stops. A missing total
                        // comes back from optString as an empty string and never matches.
                        if ((mDatas.size() + "").equals(categoriesProductData.getTotal())) {
                            isAbleLoading = false;
                        }

                    } else {
                        // An empty body counts as a failed load: the page is rolled back and a
                        // toast is posted.
                        if (page > 1) {
                            page--;
                        }
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // Always asks for 20 items per page, with an empty string as the third argument.
            HttpMethods.getInstance().getProductsByCategoriesId(getProductsByCategoriesIdSubscriber, categories_id, "", page, 20);
            // The composite is created lazily on the first request and kept until onDestroy.
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getProductsByCategoriesIdSubscriber);
        } else {
            // When offline no request is made. The page is rolled back and both indicators stop at
            // once.
            if (page > 1) {
                page--;
            }
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Turns the reply into a CategoriesBrandProductData. A non-success status posts the server's
     * longMessage as a toast, a JSONException posts a fixed message, and in both cases the
     * returned object has unset fields.
     */
    private CategoriesBrandProductData JSONAnalysisCategoriesProductData(String json) {
        CategoriesBrandProductData productData = new CategoriesBrandProductData();
        try {
            JSONObject rootObj = new JSONObject(json);
            String status = rootObj.optString("status");
            if ("success".equals(status)) {
                JSONObject repsonContent = rootObj.optJSONObject("repsoneContent");
                if (repsonContent != null) {
                    boolean orderBy = repsonContent.optBoolean("orderBy");
                    productData.setOrderBy(orderBy);
                    String categoriesId = repsonContent.optString("categoriesId");
                    productData.setCategoriesId(categoriesId);
                    String total = repsonContent.optString("total");
                    productData.setTotal(total);

                    JSONObject brandProductsArray = repsonContent.optJSONObject("categoriesProductsArray");
                    if (brandProductsArray != null) {
                        Iterator<String> keys = brandProductsArray.keys();
                        // Keys are kept in the order they were read. Values that are not JSON
                        // objects are skipped.
                        Map<String, CategoriesBrandProductEntity> products = new LinkedHashMap<>();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject productObj = brandProductsArray.optJSONObject(key);
                            if (productObj != null) {
                                CategoriesBrandProductEntity entity = new CategoriesBrandProductEntity();
                                entity.setGoods_id(productObj.optString("goods_id"));
                                entity.setProducts_image_url(productObj.optString("products_image_url"));
                                entity.setProducts_title(productObj.optString("products_title"));
                                entity.setFormat_list_price(productObj.optString("format_list_price"));
                                entity.setList_price(productObj.optString("list_price"));
                                entity.setFormat_final_price(productObj.optString("format_final_price"));
                                entity.setFinal_price(productObj.optString("final_price"));
                                entity.setProducts_url(productObj.optString("products_url"));
                                entity.setGoods_state(productObj.optString("goods_state"));
                                // A missing label_type reads as 0 and a missing is_eqals reads as
                                // false, through the opt defaults.
                                entity.setLabel_type(productObj.optInt("label_type"));
                                entity.setIs_eqals(productObj.optBoolean("is_eqals"));
                                products.put(key, entity);
                            }
                        }
                        productData.setProductsArray(products);
                    }
                }

            } else {
                String reason = rootObj.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = reason;
                myHandler.sendMessage(message);
            }

        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }
        return productData;
    }

    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        // The indicators are stopped again here because this method is the single place that acts
        // on a finished request.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        if (event.isComplete()) {
            setAdapter();
        } else if (event.isToast()) {
            ToastUtil.shortToast(this, event.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK combined with the detail request code closes this screen. All other
        // results are ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case FROM_PRODUCTINFO_REQUEST_CODE:
                        finish();
                        break;
                }
                break;
        }
    }
}
