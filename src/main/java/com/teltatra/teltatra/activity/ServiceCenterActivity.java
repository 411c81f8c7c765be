/*
 * Shows a paged FAQ list with pull-to-refresh and load-more. A sticky ServiceCenterEvent flips the
 * open flag of one entry, and a link opens the service URL taken from the reply in
 * WebViewActivity. faq() requests the current page through HttpMethods, and onNext parses it with
 * jSONAnalysisFaqEntitys into mDatas: page 1 replaces the list and later pages append to it.
 * Failures and server messages reach MyHandler as what 1 toasts, and onCompleted sends what 2,
 * which redraws. onStop cancels an unfinished request, onRestart resends it, and onDestroy cancels
 * everything, drops sticky events and unregisters.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.ServiceCenterAdapter;
import com.teltatra.teltatra.bean.FaqEntity;
import com.teltatra.teltatra.event.ServiceCenterEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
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
 * 帮助
 */
public class ServiceCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener,View.OnClickListener{

    private RefreshAndLoadLayout swipeLayout;
    private ListView mListView;
    /**
     * Accumulates every loaded page and is shared with the adapter; entries are toggled in place
     * by executeServiceCenterEvent.
     */
    private ArrayList<FaqEntity> mDatas=new ArrayList<>();
    private ServiceCenterAdapter adapter;

    //分页
    private int page=1;
    /**
     * onLoad advances page only while this is true; onRefresh sets it back to true along with page
     * 1.
     */
    private boolean isAbleLoading=true;

    /**
     * Refreshed from each successful reply with repsoneContent; until one arrives it is null, and
     * that null is what the link passes as weburl.
     */
    private String serviceOnlineUrl;

    private MyHandler myHandler=new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicecenter);

        // initView runs before faq() because faq's no-network branch calls swipeLayout.
        initView();

        faq();

        // Registering delivers any sticky ServiceCenterEvent already posted straight away to
        // executeServiceCenterEvent.
        EventBus.getDefault().register(this);
    }

    private CompositeSubscription mSubscription;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests again the page that onStop cancelled before its reply arrived.
        if(faqRunning){
            faq();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(faqSubscriber!=null){
            // faqRunning is true only if this request was still running when stopped; onRestart
            // then asks again for the same page, since page was not changed.
            faqRunning = !faqSubscriber.isUnsubscribed();
            faqSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Dropping the sticky event keeps a leftover toggle from being delivered to the next
        // instance that registers.
        EventBus.getDefault().removeStickyEvent(ServiceCenterEvent.class);
        EventBus.getDefault().unregister(this);
        if(myHandler!=null){
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler=null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void executeServiceCenterEvent(ServiceCenterEvent event){
        //点击问题更新列表数据
        int postion=event.getPostion();
        // The event's position indexes mDatas directly; the toggled entry is written back, the
        // list redraws, and removing the sticky event makes each toggle apply once.
        FaqEntity faqEntity=mDatas.get(postion);
        faqEntity.setOpen(!faqEntity.isOpen());
        mDatas.set(postion,faqEntity);
        setAdapter();
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void initView(){
        //返回
        ImageView imgBack= (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        TextView tvLinkKefu= (TextView) findViewById(R.id.tv_linkkefu);
        tvLinkKefu.setOnClickListener(this);

        //刷新
        swipeLayout = (RefreshAndLoadLayout) findViewById(R.id.swipe_container);
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // 设置下拉刷新监听器
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setOnLoadListener(this);

        }

        //问题列表
        mListView=(ListView)findViewById(R.id.listview);
        // Builds the adapter over the still-empty list so later calls only need reflashData.
        setAdapter();
    }

    private void setAdapter(){
       if(adapter==null){
            adapter=new ServiceCenterAdapter(ServiceCenterActivity.this,mDatas);
            mListView.setAdapter(adapter);
        }else{
           adapter.reflashData(mDatas);
       }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_linkkefu:
                //跳转到webactivity
                Intent intent = new Intent(ServiceCenterActivity.this, WebViewActivity.class);
                intent.putExtra("weburl",serviceOnlineUrl);
                startActivity(intent);
                break;
        }
    }

    /**
     * 刷新事件
     */
    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 and stops any load-more spinner, since the page 1 reply
        // replaces the list.
        page=1;
        isAbleLoading=true;
        faq();
        swipeLayout.setLoading(false);
    }

    /**
     * 加载事件
     */
    @Override
    public void onLoad() {
        // Each load asks for the next page, e.g. page 2 becomes 3, and the reply is appended. When
        // loading is disabled, the spinner just stops.
        if(isAbleLoading){
            page+=1;
            faq();
            swipeLayout.setRefreshing(false);
        }else{
            swipeLayout.setLoading(false);
        }
    }

    private Subscriber<String> faqSubscriber;
    private boolean faqRunning;
    private void faq(){
        if (NetworkUtil.isNetworkConnected(ServiceCenterActivity.this)) {
            // Each call replaces faqSubscriber; onStop and onRestart act only on the latest one.
            faqSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(2);
                }

                @Override
                public void onError(Throwable e) {
                    Message message=new Message();
                    message.what=1;
                    message.obj="错误"+e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // An empty reply shows a toast and leaves mDatas and isAbleLoading unchanged.
                    if (!TextUtils.isEmpty(s)) {
                        ArrayList<FaqEntity> faqList=jSONAnalysisFaqEntitys(s);
                        if(faqList!=null){
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            //加载更多
                            if(faqList.size()!=0){
                                //第一页并且表中有数据，那么刷新数据
                                if (page == 1 && mDatas.size() != 0) {
                                    mDatas.clear();
                                }
                                mDatas.addAll(faqList);
                            }
                        }else{
                            isAbleLoading=false;
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // Sends the page value current at call time, so onLoad and onRefresh must set page
            // before calling faq().
            HttpMethods.getInstance().faq(faqSubscriber, page);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(faqSubscriber);

        } else {
            // With no request sent, no handler message will stop the spinners, so both are stopped
            // here.
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
            ToastUtil.shortToast(ServiceCenterActivity.this, "网络不给力，请稍后重试！");
        }

    }

    /*
    解析faq列表
     */
    private ArrayList<FaqEntity> jSONAnalysisFaqEntitys(String s){
        // Returns the parsed questions, each starting collapsed, and also updates
        // serviceOnlineUrl. A non-success status or a parse error posts a toast and returns the
        // entries gathered so far, which may be none.
        ArrayList<FaqEntity> faqEntityArray=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                JSONObject repsoneContentObj = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContentObj != null) {
                    JSONArray faqArray = repsoneContentObj.optJSONArray("faqArray");
                    for (int i = 0; i < faqArray.length(); i++) {
                        JSONObject obj = faqArray.optJSONObject(i);
                        if (obj != null) {

                            FaqEntity faqEntity = new FaqEntity();
                            faqEntity.setQuestion(obj.optString("question"));
                            faqEntity.setAnswer(obj.optString("answer"));
                            faqEntity.setOpen(false);

                            faqEntityArray.add(faqEntity);
                        }
                    }

                    //在线客服地址
                    serviceOnlineUrl=repsoneContentObj.optString("serviceOnlineUrl");
                }
            } else {
                String longMessage = jsonObject.optString("longMessage");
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
        return faqEntityArray;
    }

    private void reflashView() {
        // Redraws only when mDatas has rows, so a reply that adds nothing leaves the list as it
        // was.
        if (mDatas != null && mDatas.size() > 0) {
            setAdapter();
        }
    }

    /***************** 定义静态类Handler *****************/
    static class MyHandler extends Handler {
        //持有弱引用Activity,GC回收时会被回收掉.
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ServiceCenterActivity serviceCenterActivity = (ServiceCenterActivity) mActivity.get();
            // Every message, toast or redraw, ends both the refresh and the load-more spinners
            // first.
            serviceCenterActivity.swipeLayout.setRefreshing(false);
            serviceCenterActivity.swipeLayout.setLoading(false);
            // what 2 comes from onCompleted and redraws; what 1 toasts its String; any other code
            // only stops the spinners.
            switch (msg.what) {
                case 2:
                    serviceCenterActivity.reflashView();
                    break;
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.diyToast(serviceCenterActivity, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
            }
        }
    }
}
