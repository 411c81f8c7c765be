/*
 * Shows a paged list of new items, with pull-to-refresh reloading page one and load-more fetching
 * the next page of 20 through HttpMethods. Results come back to an Rx Subscriber, are parsed into
 * mDatas, and reach the UI through the static MyHandler: message 1 shows a toast, and message 2
 * rebuilds or refreshes the adapter. An in-flight request is cancelled in onStop and re-issued for
 * the same page in onRestart. The screen closes itself when a product detail screen opened from it
 * returns RESULT_OK, or when a sticky ProInfoFinishEvent arrives.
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
import com.teltatra.teltatra.adpter.NewItemsAdapter;
import com.teltatra.teltatra.bean.NewItemsData;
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

public class NewItemsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener, View.OnClickListener {

    private RefreshAndLoadLayout swipeLayout;
    private ListView mListView;
    private NewItemsAdapter adapter;
    /**
     * Holds every page loaded so far and is handed to the adapter. It is cleared only when page
     * one returns a non-empty result, so a failed or empty refresh keeps the old rows.
     */
    private ArrayList<NewItemsData> mDatas = new ArrayList<>();
    /**
     * One-based page number. It is incremented before a load-more request and decremented again
     * when that request fails, so the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Turns false once a response holds no items. It stops onLoad from asking for further pages
     * until onRefresh sets it back to true.
     */
    private boolean isAbleLoading =true;
    /**
     * Set only when onStop cancels a live request, so onRestart knows whether it must re-fetch.
     */
    private boolean isRequestCancelled = false;
    private Subscriber<String> getNewItemsSubscriber;
    private CompositeSubscription mSubscription;
    /**
     * Request code for the product detail screen; onActivityResult checks it to close this list.
     */
    private final int FROM_PRODUCTINFO_REQUEST_CODE=111;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newitems);
        initView();
        // Shows the refresh spinner for the first page, which getNewItems then requests with page
        // still at 1.
        swipeLayout.autoRefresh();
        getNewItems();
        // The subscriber is sticky, so a ProInfoFinishEvent posted before this call is delivered
        // during registration.
        EventBus.getDefault().register(this);
        InAppMessageManager mInAppMessageManager = InAppMessageManager.getInstance(this);
        mInAppMessageManager.showCardMessage(this, "newlistsending", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onColse() {
                UmLog.i("NewItemsActivity", "card message close");
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewItemsActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewItemsActivity");
        MobclickAgent.onPause(this);
    }
    /**
     * 界面停止的时候取消当前请求
     * */
    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing drops the response, so the flag is set to have onRestart request the same
        // page again.
        if(getNewItemsSubscriber!=null&&!getNewItemsSubscriber.isUnsubscribed()){
            getNewItemsSubscriber.unsubscribe();
            isRequestCancelled=true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(isRequestCancelled){
            isRequestCancelled=false;
            getNewItems();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSubscription!=null)mSubscription.unsubscribe();
        // Clearing the weak reference and queued messages stops any pending message from reaching
        // this destroyed activity.
        if(myHandler!=null){
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        // Drops the sticky event so it is not handed to a later instance on its register call.
        EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void executeProInfoFinishEvent(ProInfoFinishEvent event){
        finish();
        EventBus.getDefault().removeStickyEvent(event);
    }
    private void initView() {
        ImageView img_back= (ImageView) findViewById(R.id.img_back);
        if(img_back!=null)img_back.setOnClickListener(this);
        ImageView img_top= (ImageView) findViewById(R.id.img_top);
        img_top.setVisibility(View.GONE);
        swipeLayout = (RefreshAndLoadLayout) findViewById(R.id.swipe_container);
        if(swipeLayout!=null){
            swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setOnLoadListener(this);
        }
        mListView = (ListView) findViewById(R.id.lv_newitems);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The fast-click check keeps repeated taps from opening several detail screens;
                // the bounds check ignores positions outside mDatas.
                if(ClickUtils.isFastClick())return;
                if(position>=0&&position<mDatas.size()){
                    Intent productinfo_intent=new Intent(NewItemsActivity.this, ProductInfoActivityThree.class);
                    productinfo_intent.putExtra("goods_id",mDatas.get(position).getGoods_id()+"");
                    startActivityForResult(productinfo_intent, FROM_PRODUCTINFO_REQUEST_CODE);

                }
            }
        });
    }



    /**
     * 点击事件监听
     * */
    @Override
    public void onClick(View v) {
        if(ClickUtils.isFastClick())return;
        switch(v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
    /**
     * Creates the adapter on the first successful load, then only passes the grown or replaced
     * list to reflashData.
     */
    private void setAdapter(){
        if(adapter==null){

            adapter = new NewItemsAdapter(this, mDatas);
            mListView.setAdapter(adapter);

        }else {

            adapter.reflashData(mDatas);
        }
    }

    @Override
    public void onRefresh() {
        // Restarting from page one with loading re-enabled; the load-more indicator is turned off
        // so both indicators never show at once.
        page=1;
        isAbleLoading=true;
        getNewItems();
        swipeLayout.setLoading(false);
    }

    @Override
    public void onLoad() {
        // When a previous response was empty, the load gesture only hides its indicator and no
        // request is made.
        if(isAbleLoading){
            // Example: after pages 1 and 2 this asks for page 3; if that fails, onError puts page
            // back to 2.
            page++;
            getNewItems();
            swipeLayout.setRefreshing(false);

        }else {

            swipeLayout.setLoading(false);
        }
    }
    /**
     *  新品上架列表的加载方法
     * */
    private void getNewItems(){
        if(NetworkUtil.isNetworkConnected(this)){
            getNewItemsSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // A normal completion posts message 2 with a complete event, which makes the
                    // handler show mDatas through setAdapter.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true,false,null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    // Undoes the increment made by onLoad so the failed page is requested again
                    // next time.
                    if(page>1)page--;
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误"+e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // Page one replaces the list and later pages append to it. An empty page marks
                    // the end of the data, while an empty response string only produces a toast.
                    if(!TextUtils.isEmpty(s)){
                        ArrayList<NewItemsData> returnArray = jSONAnalysisNewItemsData(s);
                        if (returnArray != null) {
                            if(returnArray.size()!=0){
                                if(page==1){
                                    mDatas.clear();
                                }

                                mDatas.addAll(returnArray);
                            }else {
                                isAbleLoading=false;
                            }
                        }else {
                            isAbleLoading=false;
                        }
                    }else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }


                }
            };
            HttpMethods.getInstance().getNewItems(getNewItemsSubscriber, page, 20);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getNewItemsSubscriber);

        }else {
            // The page increment from onLoad is undone here too, since no request is sent.
            if(page>1)page--;
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");

        }
    }
    /**
     * Builds one NewItemsData per JSON object in the "repsoneContent" array when "status" is
     * "success". Missing fields become empty strings or 0 through the opt getters, and entries
     * that are not objects are skipped. Any other status, or a JSONException, posts a toast
     * message and returns an empty list, which onNext then treats as the end of the data.
     */
    private ArrayList<NewItemsData> jSONAnalysisNewItemsData(String data) {
        ArrayList<NewItemsData> returnList = new ArrayList<>();
        try {
            JSONObject rootJsonObject = new JSONObject(data);
            if("success".equals(rootJsonObject.optString("status"))){
                JSONArray array = rootJsonObject.optJSONArray("repsoneContent");
                if(array!=null){
                    for (int i = 0; i<array.length();i++){
                        JSONObject jo_Data = array.optJSONObject(i);
                        if (jo_Data != null) {
                            NewItemsData newitemsdata = new NewItemsData();
                            newitemsdata.setSpeciticationCnt(jo_Data.optInt("speciticationCnt"));
                            newitemsdata.setSnap_up_label(jo_Data.optString("snap_up_label"));
                            newitemsdata.setGoods_state(jo_Data.optString("goods_state"));
                            newitemsdata.setGoods_name(jo_Data.optString("goods_name"));
                            newitemsdata.setGoods_id(jo_Data.optString("goods_id"));
                            newitemsdata.setGoods_image_url(jo_Data.optString("goods_image_url"));
                            newitemsdata.setFormat_spec(jo_Data.optString("format_spec"));
                            newitemsdata.setFormat_price(jo_Data.optString("format_price"));
                            newitemsdata.setFormat_list_price(jo_Data.optString("format_list_price"));
                            newitemsdata.setGoods_commonid(jo_Data.optString("goods_commonid"));
                            JSONArray label_array = jo_Data.optJSONArray("label_array");
                            // The label list is set only when the array is present; otherwise the
                            // bean keeps its own default.
                            if(label_array!=null){
                                ArrayList<String> arrayList=new ArrayList<String>();
                                for(int j=0;j<label_array.length();j++){
                                    arrayList.add(label_array.optString(j));
                                }
                                newitemsdata.setLabel_array(arrayList);
                            }
                            newitemsdata.setLabel_type(jo_Data.optString("label_type"));
                            newitemsdata.setPromotion_label(jo_Data.optInt("promotion_label"));
                            newitemsdata.setGoods_jingle(jo_Data.optString("goods_jingle"));
                            newitemsdata.setGoods_sologan(jo_Data.optString("goods_sologan"));
                            returnList.add(newitemsdata);
                        }
                    }
                }
            }else {
                String longMessage = rootJsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("NewItemsActivityJsonE", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
            return returnList;
        }
        return  returnList;
    }
    /**
     * Holds the activity weakly so queued messages do not keep a finished screen in memory. Each
     * message first stops both the refresh and load indicators.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;
        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewItemsActivity activity = (NewItemsActivity)mActivity.get();
            activity. swipeLayout.setRefreshing(false);
            activity.swipeLayout.setLoading(false);
            switch (msg.what){
                // Message 1 carries a plain string shown as a short centered toast.
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.diyToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                // Message 2 carries a RefreshAndLoadEvent that executeRefreshAndLoadEvent applies.
                case 2:
                    if (msg.obj != null) {
                        activity. executeRefreshAndLoadEvent((RefreshAndLoadEvent)msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Initialized when the activity object is constructed, so it exists before onCreate starts the
     * first request.
     */
    private MyHandler myHandler = new MyHandler(this);
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event){
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        // A complete event shows the data; otherwise a toast appears only if the event asks for
        // one.
        if(event.isComplete()){
            setAdapter();
        }else {
            if(event.isToast())ToastUtil.shortToast(this, event.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the product detail screen closes this list as well; other
        // results leave it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FROM_PRODUCTINFO_REQUEST_CODE:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
