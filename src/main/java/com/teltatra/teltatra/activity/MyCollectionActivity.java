/*
 * Shows the signed-in user's saved goods in a pull-to-refresh, load-more list and lets them select
 * and delete entries. myCollection fetches one page at a time and deleteCollectionGoods sends a
 * delete request, both through HttpMethods with RxJava subscribers. Results go through MyHandler
 * as message codes: 1 shows a toast, 2 redraws the list, 3 drops the deleted items. The list
 * mDatas, the page counter, the edit-mode flag and the pending-deletion list are shared by the
 * click handlers, the EventBus subscribers and the network callbacks. reflashFooterView keeps the
 * footer state, the scroll listener's loading flag and the edit button in step.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.MyCollectionAdapter;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.MyCollectionData;
import com.teltatra.teltatra.event.MyCollChooseGoodsEvent;
import com.teltatra.teltatra.event.MyCollDeleteGoodsEvent;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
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
 * 用户收藏的商品列表界面。
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerViewScrollListener.OnLoadListener {

    private AutoSwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private MyCollectionAdapter adapter;
    private ArrayList<MyCollectionData> mDatas = new ArrayList<MyCollectionData>();
    /**
     * 1-based page number sent to the server; onRefresh resets it to 1 and each successful
     * load-more trigger increments it.
     */
    private int page = 1;
    /**
     * Set back to false when a fetched page yields no items, which stops further load-more
     * requests until the next pull-to-refresh.
     */
    private boolean isAbleLoading = true;
    private RecyclerViewScrollListener rvScrollListener;
    private FooterData footerData;
    private CompositeSubscription mSubscription;
    private Subscriber<String> myCollectionSubscriber;
    private Subscriber<String> deleteCollectionGoodsSubscriber;
    private ProDialog proDialog;
    private TextView delTv;
    private TextView editTv;
    /**
     * Edit mode flag: when true the delete button is visible and the adapter is told to show
     * selection controls.
     */
    private boolean isShow = false;
    /**
     * Set by onStop when the list request was still running at cancellation, so onRestart knows to
     * fetch again.
     */
    private boolean isCollectionCancelled = false;
    /**
     * Items sent in the latest delete request; handler message 3 removes exactly these from mDatas
     * once the server reports success.
     */
    private ArrayList<MyCollectionData> waitDelDatas = new ArrayList<MyCollectionData>();
    //Handler管理者,负责操作UI线程。
    private MyHandler myHandler = new MyHandler(this);

    /**
     * 静态Handler，通过弱引用持有Activity，避免内存泄漏。
     */
    static class MyHandler extends Handler {
        /**
         * The weak reference keeps a queued message from holding the Activity alive after it is
         * destroyed.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyCollectionActivity activity = (MyCollectionActivity) mActivity.get();
            // Every message, including codes that match no case below, first closes the progress
            // dialog and stops the refresh spinner.
            activity.closeProDialog();     //关闭对话框
            activity.swipeLayout.setRefreshing(false);
            switch (msg.what) {
                // Code 1 carries a message text in obj and only shows it as a toast.
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.shortToast(activity, msg
                                .obj.toString());
                    }
                    break;
                // Code 2 follows a successful list fetch and rebuilds the list and footer from
                // mDatas.
                case 2:
                    activity.reflashView();
                    break;
                // Code 3 follows a successful delete; the pending items are removed locally rather
                // than refetching the list.
                case 3:
                    activity.mDatas.removeAll(activity.waitDelDatas);
                    activity.waitDelDatas.clear();
                    activity.setAdapter(activity.isShow);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        // Views must be bound before autoRefresh and before the first fetch, since both use
        // swipeLayout and the footer.
        initView();
        swipeLayout.autoRefresh();
        // Loads page 1; autoRefresh above shows the spinner and the handler hides it again.
        myCollection();
        //注册此Activity为事件订阅者。
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeProDialog();
        if (myCollectionSubscriber!=null) {
            // Still subscribed here means the list request had not finished, so it must be
            // reissued when the screen comes back.
            if (!myCollectionSubscriber.isUnsubscribed()) {
                isCollectionCancelled = true;
            }
            myCollectionSubscriber.unsubscribe();
        }
        if (deleteCollectionGoodsSubscriber!=null) {
            deleteCollectionGoodsSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isCollectionCancelled) {
            isCollectionCancelled = false;
            // Refetches the page held in page, not necessarily page 1, because the counter is not
            // reset here.
            myCollection();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every list and delete subscriber added in myCollection and
        // deleteCollectionGoods.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        //移除粘性事件
        EventBus.getDefault().removeStickyEvent(MyCollChooseGoodsEvent.class);
        //取消订阅事件。
        EventBus.getDefault().unregister(this);
        if (myHandler != null) {
            // Clearing the reference and pending messages stops queued results from reaching this
            // Activity after destruction.
            myHandler.mActivity.clear();//对象置空
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * 单个商品的选择事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void executeMyCollChooseGoodsEvent(MyCollChooseGoodsEvent event) {
        // Sticky delivery means an event posted before registration is still received once
        // onCreate registers.
        boolean isChecked = event.isChecked();
        MyCollectionData recData = event.getMyCollectionData();
        // Matching relies on MyCollectionData equality; an item no longer in mDatas gives -1 and
        // the event is ignored.
        int position = mDatas.indexOf(recData);
        if (position >=0 && position < mDatas.size()) {
            recData.setChoose(isChecked);
            // Writes the updated flag into mDatas and refreshes only that row, so selections
            // survive later full adapter refreshes.
            mDatas.set(position, recData);
            adapter.reflashItemData(position, recData);
        }
        //移除粘性事件
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 单个商品的删除收藏事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void executeMyCollDeleteGoodsEvent(MyCollDeleteGoodsEvent event) {
        MyCollectionData recData = event.getMyCollectionData();
        String goods_id = recData.getGoods_id();
        // The pending list is replaced by this single item so a success removes only it, not an
        // earlier multi-selection.
        waitDelDatas.clear();
        waitDelDatas.add(recData);
        deleteCollectionGoods(goods_id);
        //移除粘性事件
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 进行View控件初始化。
     */
    private void initView() {
        swipeLayout = (AutoSwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //给RecyclerView添加自定义的滚动监听器，以能够实现滑动底部加载更多数据。
        rvScrollListener = new RecyclerViewScrollListener();
        rvScrollListener.setOnLoadListener(this);
        recyclerView.addOnScrollListener(rvScrollListener);

        // The footer starts hidden with the "before loading" text; reflashFooterView mutates this
        // same object later.
        footerData = new FooterData(false, false,
                getResources().getString(R.string.load_more_before));

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(MyCollectionActivity.this);

        delTv = (TextView) findViewById(R.id.tv_del);
        delTv.setOnClickListener(MyCollectionActivity.this);
        editTv = (TextView) findViewById(R.id.tv_edit);
        editTv.setOnClickListener(MyCollectionActivity.this);
        //初始视图化
        updateView();
    }

    /**
     * The first call builds the adapter around mDatas and footerData; later calls pass the current
     * list and edit mode to the existing adapter.
     */
    public void setAdapter(boolean isShow) {
        if (adapter == null) {
            adapter = new MyCollectionAdapter(this, mDatas, footerData);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas,isShow);
        }
        // Footer rule: over 20 items with loading still allowed shows "load more" (type 0), over
        // 20 with loading stopped shows "all loaded" (type 2), and 20 or fewer hides it. Example:
        // 25 items and isAbleLoading true gives 0; 20 items gives -1.
        if (mDatas != null && mDatas.size() > 0) {
            if (mDatas.size() > 20) {
                if (mDatas.size() >= 20 && isAbleLoading) {
                    reflashFooterView(0);
                } else {
                    reflashFooterView(2);
                }
            } else {
                reflashFooterView(-1);
            }
        } else {
            reflashFooterView(-1);
        }
    }

    /**
     * 刷新视图。
     */
    private void updateView() {
        // Toggles the delete button and the edit button's label between edit and done.
        if (isShow) {
            delTv.setVisibility(View.VISIBLE);
            editTv.setText("完成");
        }else {
            delTv.setVisibility(View.GONE);
            editTv.setText("编辑");
        }
    }

    //显示对话框
    private void showProDialog() {
        if (proDialog == null) {
            proDialog = new ProDialog(this);
        }
        proDialog.showProDialog();
    }

    //关闭对话框
    private void closeProDialog() {
        if (proDialog != null) {
            proDialog.closeProDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_del:
                // Collects every selected item into the pending list and a comma-separated id
                // string, e.g. selected ids 5 and 9 give "5,9".
                waitDelDatas.clear();
                String goods_ids = "";
                for (int i=0;i<mDatas.size();i++) {
                    MyCollectionData recData = mDatas.get(i);
                    if (recData.isChoose()) {
                        if (!TextUtils.isEmpty(goods_ids)) {
                            goods_ids += ","+recData.getGoods_id();
                        }else{
                            goods_ids += recData.getGoods_id();
                        }
                        waitDelDatas.add(recData);
                    }
                }
                // With nothing selected the id string stays empty and no request is sent.
                if (!TextUtils.isEmpty(goods_ids)) {
                    deleteCollectionGoods(goods_ids);
                }
                break;
            case R.id.tv_edit:
                // Flipping edit mode redraws both the header buttons and the list so the selection
                // controls appear or vanish together.
                isShow = !isShow;
                updateView();
                setAdapter(isShow);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next result replace mDatas instead of appending to it.
        page = 1;
        isAbleLoading = true;
        myCollection();
        // Shows the idle footer right away; setAdapter recomputes it once data arrives.
        reflashFooterView(0);
    }

    @Override
    public void onLoad() {
        // Called by the scroll listener near the bottom; the page counter only advances when a
        // request can actually be sent.
        if (isAbleLoading) {
            if (NetworkUtil.isNetworkConnected(this)) {
                page++;
                myCollection();
                reflashFooterView(1);
            } else {
                ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
            }
            swipeLayout.setRefreshing(false);
        } else {
            // Loading already stopped, so the footer just shows the all-loaded text.
            reflashFooterView(2);
        }
    }

    /**
     * 刷新底部视图，便于用户体验。
     * 加载的四种状态：-1 隐藏底部，0 加载前，1 加载中，2 全部加载完成。
     */
    private void reflashFooterView(int type) {
        // Types: -1 hides the footer, 0 idle, 1 loading with progress bar, 2 all loaded; only type
        // 1 marks the scroll listener as loading, which keeps it from firing onLoad again
        // meanwhile.
        switch (type) {
            case 0:
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more_before));
                break;
            case 1:
                rvScrollListener.setLoadingMore(true);
                footerData.setShowProgressBar(true);
                footerData.setShowFooter(true);
                footerData.setTitle(getResources().getString(R.string.load_more));
                break;
            case 2:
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
        // Before the adapter exists only footerData is updated; the adapter picks it up when
        // constructed.
        if (adapter != null) {
            adapter.reflashFooterView(footerData);
        }
        // An empty list hides both the edit and delete buttons, since there is nothing to edit.
        if (mDatas != null && mDatas.size() > 0) {
            editTv.setVisibility(View.VISIBLE);
        } else {
            editTv.setVisibility(View.GONE);
            delTv.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户收藏的商品列表。
     * <br>采用的是简单的线程更新机制。
     */
    private void myCollection() {
        //判断网络是否连通
        if (NetworkUtil.isNetworkConnected(this)) {
            //RxJava的配置参数。
            myCollectionSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Code 100 matches no case in MyHandler, so completion only closes the dialog
                    // and stops the spinner.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        if (mDatas == null) {
                            mDatas = new ArrayList<MyCollectionData>();
                        }
                        // Page 1 replaces the whole list; any later page is appended to what is
                        // already shown.
                        if (page == 1) {
                            mDatas.clear();
                        }
                        ArrayList<MyCollectionData> newData = jSONAnalysisMyCollectionDatas(result);
                        if (newData != null && newData.size() > 0) {
                            for (int i=0;i<newData.size();i++) {
                                MyCollectionData recData = newData.get(i);
                                // Each newly loaded item starts unselected regardless of what the
                                // parsed data holds.
                                recData.setChoose(false);
                                newData.set(i,recData);
                            }
                            mDatas.addAll(newData);
                        } else {
                            // Reached for an empty page and also for a null parse result after a
                            // JSON error; both stop load-more.
                            isAbleLoading = false;
                        }
                        // Sent even when no items were added, so the footer and spinner are always
                        // updated after a non-empty response.
                        myHandler.sendEmptyMessage(2);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // Issues the request for the current page; the subscriber is also kept in the
            // composite so onDestroy can cancel it.
            HttpMethods.getInstance().myCollection(myCollectionSubscriber,page);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(myCollectionSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
            // Without this the spinner started by autoRefresh or a pull would keep spinning, since
            // no handler message is sent.
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Returns the parsed items on a success status, an empty list when the status is not success
     * (after posting its longMessage as a toast), and null on a JSON error.
     */
    private ArrayList<MyCollectionData> jSONAnalysisMyCollectionDatas(String result) {
        ArrayList<MyCollectionData> datas = new ArrayList<MyCollectionData>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                // A missing or non-array content field leaves the list empty rather than throwing.
                JSONArray jsonArray = jsonObject.optJSONArray("repsoneContent");
                if (jsonArray != null) {
                    for (int i=0;i<jsonArray.length();i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        if (json != null) {
                            MyCollectionData recData = new MyCollectionData();
                            recData.setGoods_image_url(json.optString("goods_image_url"));
                            // optInt yields 0 when the field is absent or not numeric.
                            recData.setPromotion_label(json.optInt("promotion_label"));
                            recData.setGoods_state(json.optString("goods_state"));
                            recData.setMin_price(json.optString("min_price"));
                            recData.setGoods_id(json.optString("goods_id"));
                            recData.setGoods_name(json.optString("goods_name"));
                            recData.setFormat_min_price(json.optString("format_min_price"));
                            recData.setGoods_commonid(json.optString("goods_commonid"));
                            datas.add(recData);
                        }
                    }
                }
            } else {
                String longMessage = jsonObject.optString("longMessage");

                Message msg = new Message();
                msg.what = 1;
                msg.obj = longMessage;
                myHandler.sendMessage(msg);
            }
            return datas;
        } catch (JSONException e) {
            Log.d("MyCollectionJsonE", e.getMessage());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "Json解析异常";
            myHandler.sendMessage(msg);
        }
        return null;
    }

    /**
     * 刷新视图
     */
    private void reflashView() {
        // Called for handler code 2 so the list keeps the current edit mode when redrawn.
        if (mDatas != null) {
            setAdapter(isShow);
        }
    }

    /**
     * 删除用户收藏的商品。
     * <br>采用的是简单的线程更新机制。
     */
    private void deleteCollectionGoods(String goods_ids) {
        //判断网络是否连通
        if (NetworkUtil.isNetworkConnected(this)) {
            // The dialog is closed by whichever handler message the subscriber sends next.
            showProDialog();
            //RxJava的配置参数。
            deleteCollectionGoodsSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String result) {
                    if (!TextUtils.isEmpty(result)) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            // Only a success status triggers local removal of the pending items;
                            // any other status shows the server's longMessage.
                            if ("success".equals(status)) {
                                myHandler.sendEmptyMessage(3);
                            } else {
                                String longMessage = jsonObject.optString("longMessage");

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = longMessage;
                                myHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            Log.d("MyCollectionJsonE", e.getMessage());
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "Json解析异常";
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // goods_ids is one id or a comma-separated list, built either from the selection in
            // onClick or from a single delete event.
            HttpMethods.getInstance().deleteCollectionGoods(deleteCollectionGoodsSubscriber, goods_ids);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(deleteCollectionGoodsSubscriber);
        } else {
            // No dialog was shown on this path, so only the toast is needed.
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }
}
