/*
 * Shows product search results for a query passed in the launching intent or typed into the search
 * box, paging them twenty at a time. Each search sends a paged request through HttpMethods with an
 * RxJava Subscriber. The subscriber parses the JSON reply into Goods, replaces or extends mDatas,
 * and posts messages to a Handler that updates the list or shows toasts on the main thread.
 * Pull-to-refresh resets to page 1 and load-more advances the page, while onStop cancels the
 * request, onRestart resends it and onDestroy releases the handler and subscriptions. The screen
 * closes itself when the product detail it opened returns RESULT_OK or posts a sticky finish
 * event.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zedittext.ClearEditText;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.SearchMainResultAdapter;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.SearchGoods;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.RefreshAndLoadLayout;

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
 * Activity：搜索结果Activity
 */
public class SearchMainResultActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,RefreshAndLoadLayout.OnLoadListener,View.OnClickListener{

    private ClearEditText searchEd;  //搜索框
    private LinearLayout noResultLayout;
    private RefreshAndLoadLayout swipeLayout;
    private ListView mListView;
    /**
     * Accumulated results of every page loaded since the last page-1 response; the adapter is
     * given this same list.
     */
    private ArrayList<Goods> mDatas=new ArrayList<>();
    private SearchMainResultAdapter adapter;

    /**
     * 1-based page number of the current or next request: onRefresh resets it to 1, onLoad
     * increments it, and onError rolls it back when a later page fails.
     */
    private int page=1;
    /**
     * Cleared once the loaded item count equals the server's total, after which onLoad only hides
     * the loading indicator; onRefresh sets it again.
     */
    private boolean isAbleLoading=true;
    /**
     * Last parsed reply; onNext overwrites it on every non-empty response.
     */
    private SearchGoods searchGoods=new SearchGoods();
    private String searchStr;  //搜索的内容
    private Subscriber<String> searchProductSubscriber;
    /**
     * Set in onStop when the current request had not finished, so onRestart knows to send it
     * again.
     */
    private boolean searchPending;
    /**
     * Collects every search subscriber so onDestroy can cancel all of them at once.
     */
    private CompositeSubscription mSubscription;

    //来自商品详情页面
    private final int FROM_PRODUCTINFO_REQUEST_CODE=111;
    /**
     * Created together with the activity on the main thread, so its messages are handled there; it
     * holds the activity only through a weak reference.
     */
    private MyHandler myHandler=new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search_result);
        // The query comes from the launching intent; with none, the screen waits for the user to
        // search from the box.
        searchStr=getIntent().getStringExtra("searchStr");

        initView();
        // With a query present, the box is filled, the cursor is placed after the text and the
        // first page is requested straight away.
        if (!TextUtils.isEmpty(searchStr)){
            searchEd.setText(searchStr);
            searchEd.setSelection(searchStr.length());
            swipeLayout.autoRefresh();
            searchProduct();
        }

        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchMainResultActivity");  //统计页面
        MobclickAgent.onResume(this);    //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchMainResultActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // searchPending is only set by onStop, so this resends the query and page that were
        // interrupted when the screen went to the background.
        if (searchPending)
            searchProduct();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the request in flight; each new request has already cancelled the one before.
        // onRestart sends it again if it had not finished.
        if (searchProductSubscriber!=null) {
            // isUnsubscribed is read before unsubscribe, since afterwards it would always report
            // true.
            searchPending = !searchProductSubscriber.isUnsubscribed();
            searchProductSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every search subscriber added since creation, not just the latest one.
        if (mSubscription!=null)
            mSubscription.unsubscribe();

        if (myHandler!=null){
            // Clearing the weak reference and dropping queued messages keeps a late response from
            // reaching the destroyed activity through the handler.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler=null;
        }

        //移除事件、取消注册
        EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);
        EventBus.getDefault().unregister(this);
    }

    //商品详情完成回传事件
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeProInfoFinishEvent(ProInfoFinishEvent proInfoFinishEvent){
        // Because the event is sticky, this also runs on registration if the detail screen posted
        // it earlier; removing it keeps it from being delivered again to later subscribers.
        finish();
        EventBus.getDefault().removeStickyEvent(proInfoFinishEvent);
    }

    /**
     * Method：初始化视图控件
     */
    private void initView() {
        ImageView backIv=(ImageView)findViewById(R.id.img_back);
        if (backIv!=null)
            backIv.setOnClickListener(this);

        searchEd=(ClearEditText)findViewById(R.id.ed_search);
        searchEd.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME search action and a hardware Enter key start a new search from page
                // 1 with the trimmed text; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hintKbTwo();  //隐藏键盘
                    searchStr=searchEd.getText().toString().trim();
                    onRefresh();
                    return true;
                }
                return false;
            }
        });

        swipeLayout=(RefreshAndLoadLayout)findViewById(R.id.swipe_container);
        if (swipeLayout!=null){
            swipeLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setOnLoadListener(this);
        }

        mListView=(ListView)findViewById(R.id.lv_result);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When ClickUtils reports a fast click the tap is ignored, so one tap opens only
                // one detail screen.
                if (ClickUtils.isFastClick())
                    return;

                // Only rows backed by mDatas open a detail screen; it is started for a result so
                // onActivityResult can close this screen afterwards.
                if (position<mDatas.size()){
                    Goods goods=mDatas.get(position);
                    Intent intent=new Intent(SearchMainResultActivity.this,ProductInfoActivityThree.class);
                    intent.putExtra("goods_id",goods.getGoods_id());
                    startActivityForResult(intent,FROM_PRODUCTINFO_REQUEST_CODE);
                }
            }
        });

        noResultLayout=(LinearLayout)findViewById(R.id.layout_noresult);
        TextView tourTv=(TextView)findViewById(R.id.tv_stroll);
        if (tourTv!=null)
            tourTv.setOnClickListener(this);
    }


    /**
     * Method：设置适配器
     */
    private void setAdapter(){
        // Nothing is done for an empty list; the adapter is created once with mDatas and later
        // refreshed with the same list.
        if (mDatas!=null&&mDatas.size()>0){
            if (adapter==null){
                adapter=new SearchMainResultAdapter(SearchMainResultActivity.this,mDatas);
                mListView.setAdapter(adapter);
            }else{
                adapter.reflashData(mDatas);
            }
        }
    }

    /**
     * Method：刷新
     */
    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and re-enables paging; the load-more indicator is
        // cleared so only one indicator shows.
        page=1;
        isAbleLoading=true;
        searchProduct();
        swipeLayout.setLoading(false);
    }

    /**
     * Method：加载更多
     */
    @Override
    public void onLoad() {
        // Once paging is disabled the load indicator is simply dismissed and no request is sent.
        if (isAbleLoading){
            page+=1;
            searchProduct();
            swipeLayout.setRefreshing(false);
        }else{
            swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick())
            return;

        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_stroll:
                Intent tourIntent=new Intent(SearchMainResultActivity.this, FlashSaleActivity.class);
                startActivity(tourIntent);
                break;
        }
    }


    /**
     * Method：获取商品列表
     */
    private void searchProduct(){
        // Without a network, both indicators are stopped and a toast is shown instead of sending a
        // request.
        if (NetworkUtil.isNetworkConnected(SearchMainResultActivity.this)){
            // Cancelling the previous subscriber means only the latest request's results reach
            // mDatas, so a slow earlier page cannot append after a refresh.
            if (searchProductSubscriber!=null)
                searchProductSubscriber.unsubscribe();
            // The page is captured per request because the field may change before the reply
            // arrives; onNext and onError use this copy.
            final int requestPage=page;
            searchProductSubscriber=new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion posts a message with what 2, which the handler passes to
                    // executeRefreshAndLoadEvent to show the results or the no-result layout.
                    Message msg=new Message();
                    msg.what = 2;
                    msg.obj= new RefreshAndLoadEvent(true, false, null);;
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed later page rolls page back so the next load-more asks for the same
                    // page again; for example, a failure on page 3 leaves page at 2 and onLoad
                    // retries page 3.
                    if (requestPage>1)
                        page=requestPage-1;
                    Message msg=new Message();
                    msg.what = 1;
                    msg.obj="错误"+e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)){
                        searchGoods=jSONAnalysisSearchGoods(s);
                        if (searchGoods!=null){

                            // A first-page reply replaces the list; later pages append to it.
                            if (requestPage==1){
                                mDatas.clear();
                            }

                            ArrayList<Goods> goodases=searchGoods.getProductInfo();
                            if (goodases!=null&&goodases.size()!=0){
                                mDatas.addAll(goodases);
                            }

                            // Paging stops when the collected count equals the server total: with
                            // a total of 45 and 20 per page, pages of 20, 20 and 5 reach 45 after
                            // page 3.
                            if (mDatas.size()==searchGoods.getTotal()){
                                isAbleLoading=false;
                            }
                        }
                    }else{
                        // An empty body shows a toast through the handler with what 1.
                        Message msg=new Message();
                        msg.what = 1;
                        msg.obj="没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // Requests the current page with 20 items per page for the current query; the
            // subscriber is then kept in mSubscription.
            HttpMethods.getInstance().searchProduct(searchProductSubscriber,searchStr,"","",page,20);
            if (mSubscription==null)
                mSubscription=new CompositeSubscription();
            mSubscription.add(searchProductSubscriber);
        }else{
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoading(false);
            ToastUtil.shortToast(SearchMainResultActivity.this,"网络不给力，请稍后重试！");
        }
    }

    //解析搜索的结果json
    private SearchGoods jSONAnalysisSearchGoods(String s){
        // Always returns a SearchGoods, left partly empty where parsing stopped; missing keys take
        // the org.json defaults, an empty string from optString and 0 from optInt.
        SearchGoods searchGoods = new SearchGoods();
        try {
            JSONObject mainObj = new JSONObject(s);
            String status=mainObj.optString("status");
            // Only a status of success is parsed, reading the repsoneContent key as spelled; any
            // other status shows the server's longMessage as a toast.
            if ("success".equals(status)){
                JSONObject secondObj = mainObj.optJSONObject("repsoneContent");
                if (secondObj != null){
                    searchGoods.setSort(secondObj.optInt("sort"));
                    searchGoods.setTotal(secondObj.optInt("total"));
                    searchGoods.setPageTotal(secondObj.optInt("pageTotal"));
                    JSONArray array = secondObj.optJSONArray("productInfo");
                    if (array != null) {
                        ArrayList<Goods> goodsArrayList = new ArrayList<>();
                        // Entries that are not JSON objects are skipped, so the goods list may be
                        // shorter than the array.
                        for (int i = 0; i <array.length() ; i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            if (jsonObject != null) {
                                Goods goods = new Goods();
                                goods.setGoods_id(jsonObject.optString("goods_id"));
                                goods.setPromotion_label(jsonObject.optString("promotion_label"));
                                goods.setGoods_name(jsonObject.optString("goods_name"));
                                goods.setGoods_image_url(jsonObject.optString("goods_image_url"));
                                goods.setFormat_final_price(jsonObject.optString("format_final_price"));
                                goods.setStorage(jsonObject.optInt("storage"));
                                goods.setList_price(jsonObject.optString("list_price"));
                                goods.setFinal_price(jsonObject.optString("final_price"));
                                goods.setFormat_spec(jsonObject.optString("format_spec"));

                                JSONArray array1 = jsonObject.optJSONArray("labelArray");
                                // When labelArray is absent, setLabelArray is not called for that
                                // item.
                                if (array1 != null) {
                                    ArrayList<String> labels = new ArrayList<>();
                                    for (int j = 0; j <array1.length(); j++) {
                                        labels.add(array1.optString(j));
                                    }
                                    goods.setLabelArray(labels);
                                }
                                goods.setFormat_list_price(jsonObject.optString("format_list_price"));
                                goods.setStatus(jsonObject.optInt("status"));
                                goods.setGoods_state(jsonObject.optString("goods_state"));
                                goods.setLabel_type(jsonObject.optInt("label_type"));
                                goods.setSnap_up_label(jsonObject.optString("snap_up_label"));
                                goodsArrayList.add(goods);
                            }
                        }
                        searchGoods.setProductInfo(goodsArrayList);
                    }
                }
            }else {
                String longMessage=mainObj.optString("longMessage");
                Message msg=new Message();
                msg.what = 1;
                msg.obj=longMessage;
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            Log.d("SearchMainResultJsonE",e.getMessage());
            Message msg=new Message();
            msg.what=1;
            msg.obj="数据解析异常";
            myHandler.sendMessage(msg);
        }
        return searchGoods;
    }

    //刷新和加载事件
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent){
        // Both indicators are stopped whatever the outcome.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);

        if (refreshAndLoadEvent.isComplete()){
            // The no-result layout replaces the list only when a first-page search ended with no
            // items; otherwise the list is shown and the adapter updated.
            if (mDatas!=null&&mDatas.size()<=0&&page==1){
                swipeLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }else{
                swipeLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                setAdapter();
            }
        }else{
            // Other events keep the list visible and show their message only when isToast is set.
            swipeLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
            if (refreshAndLoadEvent.isToast()){
                //给出异常消息提示
                ToastUtil.shortToast(SearchMainResultActivity.this,refreshAndLoadEvent.getMessage());
            }
        }
    }

    /**
     * Method：隐藏键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view has a window
        // token; otherwise nothing happens.
        if(imm!=null && imm.isActive() && getCurrentFocus()!=null){
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("JsonResult",""+resultCode);

        // The detail screen returning RESULT_OK for this request closes the search results as
        // well.
        if (resultCode==RESULT_OK&&requestCode==FROM_PRODUCTINFO_REQUEST_CODE){
            Log.d("JsonResult","Anc");
            finish();
        }

    }

    //Handler Class
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // mActivity is cleared only in onDestroy, which also removes the queued messages.
            SearchMainResultActivity activity = (SearchMainResultActivity) mActivity.get();
            // Every message stops both indicators before its what code is handled: 1 shows msg.obj
            // as a short centered toast, and 2 hands a RefreshAndLoadEvent to
            // executeRefreshAndLoadEvent.
            activity.swipeLayout.setRefreshing(false);
            activity.swipeLayout.setLoading(false);
            switch (msg.what){
                case 1:
                    if (msg.obj!=null){
                        ToastUtil.diyToast(mActivity.get(),msg.obj.toString(),Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                    }
                    break;
                case 2:
                    if (msg.obj!=null){
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent)msg.obj);
                    }
                    break;
            }
        }
    }
}
