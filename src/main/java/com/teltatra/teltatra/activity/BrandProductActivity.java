/*
 * Shows a paged list of one brand's products, read from the launching intent's brand id and name,
 * and opens a product's detail screen when a row is tapped. Each page request goes through
 * HttpMethods with an Rx subscriber that parses the JSON into mDatas. The subscriber reports
 * results to the main thread through MyHandler, and only the completion message rebinds the
 * adapter. The current page number, the paging flag and the current subscriber are shared across
 * pull-to-refresh, load-more and the lifecycle callbacks. onStop cancels an unfinished request and
 * onRestart sends it again; the screen closes itself on a sticky finish event or on an OK result
 * from the detail screen.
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
import com.umeng.message.common.UmLog;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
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
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 品牌产品
 */
public class BrandProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,RefreshAndLoadLayout.OnLoadListener,View.OnClickListener{

    /**
     * Created on the first completed request by setAdapter and reused afterwards, so the list view
     * is bound only once.
     */
    private CategoriesBrandProductAdapter adapter;
    private RefreshAndLoadLayout swipeLayout;
    private ListView mListView;
    /**
     * Only brand_name starts as an empty string; both are overwritten in onCreate by
     * getStringExtra and again in onResume if the intent carries them.
     */
    private String brand_id,brand_name = "";
    /**
     * Replaced by every parsed response; its total is what ends paging.
     */
    private CategoriesBrandProductData categoriesProductData = new CategoriesBrandProductData();
    /**
     * Backs the adapter: a page-1 response clears it and later pages append to it, so it holds
     * every page loaded so far.
     */
    private ArrayList<CategoriesBrandProductEntity> mDatas = new ArrayList<>();

    /**
     * Lets onActivityResult tell the detail screen's result apart from any other.
     */
    private final int FROM_PRODUCTINFO_REQUEST_CODE = 111;

    /**
     * One-based page sent with each request: onRefresh resets it to 1, onLoad increments it, and a
     * failed or unsent request steps it back.
     */
    private int page = 1;

    /**
     * Created lazily on the first request; every subscriber is added to it so that onDestroy can
     * cancel them all together.
     */
    private CompositeSubscription mSubscription ;

    /**
     * Cleared once the loaded count matches the server total, after which onLoad only hides the
     * loading indicator; onRefresh sets it again.
     */
    private boolean isAbleLoading = true;

    /**
     * Set by onStop only when a request was still running, and consumed by onRestart.
     */
    private boolean isRequestCancelled = false;

    private MyHandler myHandler = new MyHandler(this);

    /**
     * Runs subscriber results on the main thread: message 1 carries an error text to show and
     * message 2 carries a completion event. It holds the activity weakly, so that a pending
     * message does not keep a finished screen in memory.
     */
    static class MyHandler extends Handler {

        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BrandProductActivity theActivity = (BrandProductActivity) mActivity.get();

            // 处理消息,此处注意内存泄漏问题,对传进来的Activity采用弱引用。
            theActivity.swipeLayout.setRefreshing(false);
            // Both indicators are stopped before the switch, so every message type, including an
            // unknown one, ends any visible refresh or load.
            theActivity.swipeLayout.setLoading(false);
            switch (msg.what) {
                case 1:  // 错误信息
                    if (msg.obj != null) {
                        ToastUtil.diyToast(theActivity, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;

                case 2:  // 刷新加载完成
                    if (msg.obj != null) {
                        // Reaches setAdapter only through this path, so the list is redrawn after
                        // the request has completed rather than on each onNext.
                        theActivity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
                default:
                    break;
            }

        }

    }

    // ====================生命周期=========================================================================================

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brand_product);

        // 获取参数
        brand_id = getIntent().getStringExtra("brand_id");
        // Read before initView because initView puts brand_name into the title and the first
        // request uses brand_id.
        brand_name = getIntent().getStringExtra("brand_name");

        // 初始化视图
        initView();

        // 初始化数据
        swipeLayout.autoRefresh();
        // Requests the first page directly with page still 1.
        getBrandProducts();

        //显示一个卡片功能
        InAppMessageManager.getInstance(this).showCardMessage(this, "branddetails", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onColse() {
                UmLog.i("BrandProductActivity", "card message close");
            }
        });
        // 1、注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 1、获取数据
        Bundle extras = getIntent().getExtras();
        // Only updates the two fields: the title set in initView and the loaded list stay as they
        // are, and the next request uses the new brand_id.
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            for (String key : keySet) {
                if ("brand_id".equals(key)) {

                    brand_id = extras.getString(key);

                } else if ("brand_name".equals(key)) {

                    brand_name = extras.getString(key);
                }
            }
        }
        // 2、友盟统计方法
        MobclickAgent.onPageStart("BrandProductActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计方法
        MobclickAgent.onPageEnd("BrandProductActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 停止所有请求
     */
    @Override
    protected void onStop() {
        super.onStop();
        // getBrandProductsSubscriber is still null if no request was ever sent, for example when
        // there was no network.
        if (getBrandProductsSubscriber != null){
            // A request still in flight is marked so that it is sent again on return.
            isRequestCancelled = !getBrandProductsSubscriber.isUnsubscribed();
            getBrandProductsSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sends the request again with the same page value that was cancelled in onStop.
        if (isRequestCancelled){
            isRequestCancelled = false;
            getBrandProducts();
        }
    }

    // 销毁资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null){
            mSubscription.unsubscribe();
        }
        if (myHandler != null){
            // Clearing the reference and removing every queued message means no handleMessage call
            // runs for this instance after it is destroyed.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

        // 2、移除粘性事件
        EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);

        // 3、注销后就收不到事件了
        EventBus.getDefault().unregister(this);
    }

    // 复用已有实例时更新该页面的意图
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because getIntent otherwise keeps returning the first intent, and onResume reads
        // the extras from getIntent.
        setIntent(intent);
    }

    // ======================EvnetBus注解==========================================

    //  3、这里是订阅者，接收数据（poseingThread=MAIN代表这里的方法在主线程中执行。并且接收已经发出的并且其他没有进行移除的事件（sticky = true））
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeProInfoFinishEvent(ProInfoFinishEvent proInfoFinishEvent){
        // Lets another screen close this one by posting a sticky ProInfoFinishEvent; because it is
        // sticky, it is delivered even if it was posted before registration in onCreate.
        finish();
        // 4、移除该事件,不进行移除的话，启动该页面时，还是会执行该方法
        EventBus.getDefault().removeStickyEvent(proInfoFinishEvent);
    }

    // ======================初始化视图==========================================
    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        if (imgBack != null){
            imgBack.setOnClickListener(this);
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null){
            tvTitle.setText(brand_name);
        }

        swipeLayout = (RefreshAndLoadLayout) findViewById(R.id.swipe_container);
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);   // 颜色设置
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setOnLoadListener(this);
        }

        mListView = (ListView) findViewById(R.id.listview);
        // Tapping a row opens the product detail screen for that row's goods_id and waits for its
        // result.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Guards against a position outside mDatas, such as a header or footer row or a
                // click after the list has changed.
                if (position >= 0 && position < mDatas.size()){

                    // 跳到产品详情
                    Intent intent = new Intent(BrandProductActivity.this,ProductInfoActivityThree.class);
                    intent.putExtra("goods_id",mDatas.get(position).getGoods_id());
                    startActivityForResult(intent,FROM_PRODUCTINFO_REQUEST_CODE);
                }
            }
        });
    }

    // 设置适配器
    private void setAdapter() {
        // Later calls hand the same mDatas list to reflashData instead of creating a new adapter.
        if (adapter == null){
            adapter = new CategoriesBrandProductAdapter(this,mDatas);
            mListView.setAdapter(adapter);
        }else {
            adapter.reflashData(mDatas);
        }

    }

    // ======================View的onClick==========================================
    // 设置点击事件
    @Override
    public void onClick(View view) {

        // 快速点击检测
        if (ClickUtils.isFastClick()){
            // Ignores a click that follows the previous one too quickly, so the back action cannot
            // fire twice.
            return;
        }

        // 获取当前点击视图ID
        switch (view.getId()){
            case R.id.img_back: // 返回
                finish();
                break;
        }

    }

    /**
     * 刷新加载监听
     */
    @Override
    public void onRefresh() {
        // 初始化数据
        page = 1;
        // Paging is enabled again, so a list that had reached the total can load more after a
        // refresh; the load indicator is then turned off so that only the refresh spinner shows.
        isAbleLoading = true;

        // 商品列表
        getBrandProducts();

        // 完成刷新并提示内容的改变
        swipeLayout.setLoading(false);
    }

    @Override
    public void onLoad() {


        // Example: after pages 1 and 2 the page is 2, and this load requests page 3; if the total
        // was already reached, nothing is requested.
        if (isAbleLoading){
            // 记录页数
            page++;

            // 商品列表
            getBrandProducts();

            // 完成刷新并提示内容的改变
            swipeLayout.setRefreshing(false);
        }else {
            //自定义试图过渡，简洁
            swipeLayout.setLoading(false);
        }

    }

    // ======================数据请求==========================================

    private Subscriber<String> getBrandProductsSubscriber ;

    /**
     * 获取 商品信息列表（根据品牌ID和分类ID，商店编号【可有可无】）
     */
    private void getBrandProducts() {

        // Without a network, no subscriber is created and getBrandProductsSubscriber keeps its
        // previous value.
        if (NetworkUtil.isNetworkConnected(this)){
            // 1、创建订阅者
            getBrandProductsSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // 提示用户处理成功
                    Message message = new Message();
                    // A successful request always reaches onCompleted, so the adapter is refreshed
                    // even when the response was empty or carried an error status.
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true,false,null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    // The text is built from the exception message, so it is always non-null and
                    // is shown by the handler.
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                    // A page that failed to load is requested again by the next load.
                    if (page > 1){
                        // Example: if loading page 3 fails, page goes back to 2, and the next
                        // onLoad asks for page 3 again; page 1 is never lowered to 0.
                        page--;
                    }
                }

                @Override
                public void onNext(String string) {
                    // An empty body shows an error toast instead of being parsed, while
                    // onCompleted still rebinds the list.
                    if (!TextUtils.isEmpty(string)){

                        categoriesProductData = JSONAnalysisCategoriesProductData(string);
                        if (categoriesProductData != null){
                            // The cast holds for parsed data because the parser stores a
                            // LinkedHashMap, so rows follow that map's insertion order.
                            LinkedHashMap<String, CategoriesBrandProductEntity> productsArray = (LinkedHashMap<String, CategoriesBrandProductEntity>) categoriesProductData.getProductsArray();
                            if (productsArray != null){
                                ArrayList<CategoriesBrandProductEntity> arrayList = new ArrayList<>();
                                Set<String> keys = productsArray.keySet();
                                for (String key :keys){
                                    arrayList.add(productsArray.get(key));
                                }

                                // 清空数据
                                if (page == 1 && mDatas.size() != 0){
                                    // Clearing happens only once a page-1 response has actually
                                    // been parsed, so a failed refresh keeps the old rows.
                                    mDatas.clear();
                                }
                                // An empty later page leaves mDatas untouched.
                                if (arrayList.size() != 0){
                                    mDatas.addAll(arrayList);
                                }

                            }
                            // Both sides are compared as strings. Example: with total "45" and 20
                            // rows per page, the counts go 20, 40 and then 45, and
                            // "45".equals("45") stops further loads.
                            if ((mDatas.size()+"").equals(categoriesProductData.getTotal())){
                                isAbleLoading = false;
                            }
                        }

                    }else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };

            // Asks for 20 items per page, with an empty string as the second filter.
            HttpMethods.getInstance().getBrandProducts(getBrandProductsSubscriber,brand_id,"",page,20);

            // 2、管理订阅者
            if (mSubscription == null){
                // The same container is kept and reused for every later request.
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getBrandProductsSubscriber);
        }else {
            //自定义试图过渡，简洁
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
            // A page that could not be requested is requested again by the next load.
            if (page > 1){
                // Same rollback as in onError, so the next pull-up retries the page that was never
                // sent.
                page--;
            }
            // The indicators are already stopped above, because no handler message will come for
            // this request.
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }

    }

    // 分析获取商品信息列表品牌
    private CategoriesBrandProductData JSONAnalysisCategoriesProductData(String response){

        // 封装对象
        CategoriesBrandProductData categoriesProductData = new CategoriesBrandProductData();

        // 获取JSON数据
        JSONObject jsonObject = null;
        try {
            // Malformed JSON goes to the catch block, which only logs it.
            jsonObject = new JSONObject(response);
            // Any status other than "success" posts the server's longMessage as an error and
            // returns the new, empty object.
            if ("success".equals(jsonObject.optString("status"))){
                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContent != null){
                    categoriesProductData.setOrderBy(repsoneContent.optBoolean("orderBy"));
                    categoriesProductData.setCategoriesId(repsoneContent.optString("brandId"));
                    // Kept as a string; onNext compares it with the string form of the row count.
                    categoriesProductData.setTotal(repsoneContent.optString("total"));
                    JSONObject goodsArray = repsoneContent.optJSONObject("goodsArray");
                    if (goodsArray != null){
                        Iterator<String> iterator = goodsArray.keys();
                        Map<String,CategoriesBrandProductEntity> map = new LinkedHashMap<>();
                        while(iterator.hasNext()){
                            String key = iterator.next();

                            // Entries whose value is not a JSON object are skipped.
                            JSONObject value = goodsArray.optJSONObject(key);

                            if (value != null){
                                CategoriesBrandProductEntity entity = new CategoriesBrandProductEntity();
                                entity.setGoods_id(value.optString("goods_id"));
                                entity.setProducts_image_url(value.optString("products_image_url"));
                                entity.setProducts_title(value.optString("products_title"));
                                entity.setFormat_list_price(value.optString("format_list_price"));
                                entity.setList_price(value.optString("list_price"));
                                entity.setFormat_final_price(value.optString("format_final_price"));
                                entity.setFinal_price(value.optString("final_price"));
                                entity.setProducts_url(value.optString("products_url"));
                                entity.setIs_eqals(value.optBoolean("is_eqals"));

                                map.put(key,entity);
                            }
                        }
                        categoriesProductData.setProductsArray(map);
                    }

                }
            }else {
                // If longMessage is absent, optString gives an empty string, which is still
                // non-null and is passed to the toast.
                String longMessage = jsonObject.optString("longMessage");

                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException ex) {
            // A parse error shows nothing to the user, and whatever was set before the error is
            // still returned.
            Log.d("JSONException",ex.getMessage());
        }


        // Always returns the object created at the top, never null, whether the parse succeeded,
        // failed or the status was not "success".
        return categoriesProductData;
    }

    // =================================================================================
    // 执行刷新和加载事件
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent){
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        // The completion event posted by onCompleted has isComplete true, so it rebinds the
        // adapter; an incomplete event only shows a toast when isToast is true.
        if (refreshAndLoadEvent.isComplete()){
            setAdapter();
        }else {
            if (refreshAndLoadEvent.isToast()){
                ToastUtil.shortToast(this,refreshAndLoadEvent.getMessage());
            }
        }
    }


    // ============接收返回的数据==========================================
    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional
     * data from it.  The <var>resultCode</var> will be
     * {@link #RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     * <p/>
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     * @see #startActivityForResult
     * @see #createPendingResult
     * @see #setResult(int)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the detail screen also closes this list, while a cancelled one returns
        // the user to it.
        if (resultCode == RESULT_OK && requestCode == FROM_PRODUCTINFO_REQUEST_CODE){
            finish();
        }
    }
}
