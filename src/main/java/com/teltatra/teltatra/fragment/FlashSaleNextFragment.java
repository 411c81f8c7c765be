/*
 * Shows the next round of the flash sale in a pull-to-refresh RecyclerView with a load-more
 * footer, every row marked as next. A refresh resets page to 1 and rebuilds mDatas from the
 * next-round activities and goods. onLoad fetches further pages of next-round goods and appends
 * them. The Rx Subscriber callbacks update page, isAbleLoading and mDatas and post to myHandler,
 * which stops the refresh spinner and re-renders the list and footer. initView must run before any
 * footer change, and onDestroy unsubscribes the requests and drops queued handler messages.
 */
package com.teltatra.teltatra.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.FlashSaleRvAdapter;
import com.teltatra.teltatra.bean.FlashSaleBean;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
import com.teltatra.teltatra.recyclerview.utils.RecyclerViewScrollListener;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.AutoSwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 下一场
 */
public class FlashSaleNextFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerViewScrollListener.OnLoadListener {
    private View view;
    private RecyclerView recyclerView;
    private AutoSwipeRefreshLayout swipeLayout;
    private FooterData footerData;
    /**
     * Request page, always asked for in pages of 20. A refresh sets it to 1 and onLoad increments
     * it. Every load-more failure path decrements it, so a retry fetches the same page.
     */
    private int page = 1;
    /**
     * Cleared when a reply brings no goods. setAdapter then shows the complete footer, and onLoad
     * stops requesting.
     */
    private boolean isAbleLoading = true;   //是否可以上拉加载
    /**
     * The same list object is given to the adapter. A refresh clears it in place and load-more
     * appends to it.
     */
    private List<FlashSaleBean> mDatas = new ArrayList<>();
    private RecyclerViewScrollListener rvScrollListener;
    private FlashSaleRvAdapter adapter;

    private CompositeSubscription mSubscription;
    /**
     * Kept so that onRefresh can cancel a pending load-more. Both subscribers are also added to
     * mSubscription for onDestroy.
     */
    private Subscriber<String> getSeckillProductsListSubscriber;
    private Subscriber<String> getSeckillXianShiListSubscriber;

    /**
     * All subscriber callbacks report through this handler rather than touching views themselves.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Holds the fragment only weakly. Every message stops the spinner first. what 1 shows obj as a
     * toast, what 2 calls reflashView, and any other what, such as 100, does nothing more.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment fragment){
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FlashSaleNextFragment fragment = (FlashSaleNextFragment) mFragment.get();

            fragment.swipeLayout.setRefreshing(false);  //不论成功还是失败，都要停止刷新动作
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String msgStr = msg.obj.toString();
                        if (!TextUtils.isEmpty(msgStr)) {
                            ToastUtil.shortToast(fragment.getActivity(), msgStr);
                        }
                    }
                    break;
                case 2:
                    fragment.reflashView();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call, while initView runs on every call to look
        // up the children again.
        if (view == null) {
            view =  inflater.inflate(R.layout.fragment_flashsale, container, false);
        }
        initView();
        // Starts the swipe layout's automatic refresh as soon as the views are set up.
        swipeLayout.autoRefresh();
        return view;
    }

    private void initView() {
        swipeLayout = (AutoSwipeRefreshLayout) view.findViewById(R.id.swipe_flashsale);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);  //设置下拉刷新监听

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_flashsale);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvScrollListener = new RecyclerViewScrollListener();
        rvScrollListener.setOnLoadListener(this);
        recyclerView.addOnScrollListener(rvScrollListener);
        // The footer starts hidden. The adapter receives this object, and reflashFooterView edits
        // it in place before passing it back.
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));

        setAdapter();
    }

    /**
     * Creates the adapter on first use, otherwise hands it the list, then picks a footer from the
     * row count. Here mDatas holds only activities and goods. For example, 3 activities and 17
     * goods make 20 rows, which gives the idle footer (0) while loading is allowed. 3 activities
     * and 10 goods make 13 rows, which gives the complete footer (2). An empty list hides the
     * footer (-1).
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new FlashSaleRvAdapter(getActivity(), mDatas, footerData);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.setFlashData(mDatas);
        }
        if (mDatas != null && mDatas.size() > 0) {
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
     * Pushes the current list to the adapter, including an empty one, and updates the footer.
     */
    private void reflashView() {
        setAdapter();
    }

    /**
     * Status codes: -1 hides the footer, 0 shows the idle text, 1 shows the progress bar and sets
     * the scroll listener's loading flag, and 2 shows the complete text. Every code except 1
     * clears the flag. rvScrollListener and footerData are used without a check, so initView must
     * have run first.
     */
    private void reflashFooterView(int iLoadStatus) {
        switch (iLoadStatus) {
            case -1:
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                footerData.setTitle(getResources().getString(R.string.load_more_complete));
                break;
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
            default:
                break;
        }
        if (adapter != null) {  //adapter有可能为空，所以只能在这里加一个判断
            adapter.reflashFooterView(footerData);
        }
    }

    /**
     * Fetches the first page for a refresh: activities become type 1 and goods type 2, and both
     * are flagged next. No separator row is added, so if both arrays are empty mDatas ends empty
     * and setAdapter hides the footer. A non-success status changes nothing, and only the
     * completion message stops the spinner.
     */
    private void getSeckillProductsList() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            getSeckillProductsListSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100); //发送任意消息，以停止刷新动作
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String jsonStr) {
                    if (!TextUtils.isEmpty(jsonStr)) {
                        Gson gson = new Gson();
                        List<FlashSaleBean> tempDatas = new ArrayList<>();
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            if ("success".equals(obj.optString("status"))) {
                                // Cleared only after the status check, so a failed refresh leaves
                                // the old rows in place.
                                mDatas.clear();
                                JSONObject objContent = obj.optJSONObject("repsoneContent");

                                //下次限时活动
                                tempDatas = gson.fromJson(objContent.optString("nextXianshiArray"), new TypeToken<List<FlashSaleBean>>(){}.getType());

                                //下次限时商品
                                List<FlashSaleBean> gDatas = gson.fromJson(objContent.optString("nextXianshiGoodsArray"),
                                        new TypeToken<List<FlashSaleBean>>(){}.getType());
                                //下次限时活动
                                if (tempDatas != null && tempDatas.size() > 0) {
                                    // Null entries are skipped here but still added to mDatas.
                                    for(int i = 0;i < tempDatas.size(); i++) {
                                        if (tempDatas.get(i) != null) {
                                            tempDatas.get(i).setType(1);
                                            tempDatas.get(i).setIsnext(true);
                                        }
                                    }
                                    mDatas.addAll(tempDatas);
                                }

                                //下次限时商品
                                if (gDatas != null && gDatas.size() > 0) {
                                    for(int i = 0;i < gDatas.size(); i++) {
                                        if (gDatas.get(i) != null) {
                                            gDatas.get(i).setType(2);
                                            gDatas.get(i).setIsnext(true);
                                        }
                                    }
                                    mDatas.addAll(gDatas);
                                }else {
                                    //如果未能加载到数据了，设置不能加载更多
                                    isAbleLoading = false;
                                }

                                // Posted after mDatas is fully rebuilt, so the handler renders the
                                // complete list.
                                myHandler.sendEmptyMessage(2);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // The page size of 20 matches the row threshold setAdapter uses to offer loading more.
            HttpMethods.getInstance().getSeckillProductsList(getSeckillProductsListSubscriber, page, 20);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getSeckillProductsListSubscriber);
        }else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
            // No request is sent without a network, so what 100 is posted just to stop the
            // spinner.
            myHandler.sendEmptyMessage(100); //发送任意消息，以停止刷新动作
        }
    }

    /**
     * Requests the next-round goods page through getSeckillNextXianShiList and appends the rows as
     * type 2, flagged next. Every failure path decrements page before re-rendering. For example, a
     * failed page 4 returns page to 3, and the next onLoad asks for 4 again.
     */
    private void getSeckillXianShiList() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            getSeckillXianShiListSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100); //发送任意消息，以停止刷新动作
                }

                @Override
                public void onError(Throwable e) {
                    // Decremented before the messages are posted, so page is already restored when
                    // what 2 re-renders.
                    page--;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(2);
                }

                @Override
                public void onNext(String jsonStr) {
                    if (!TextUtils.isEmpty(jsonStr)) {
                        Gson gson = new Gson();
                        List<FlashSaleBean> tempDatas = new ArrayList<>();
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            if ("success".equals(obj.optString("status"))) {

                                //下次限时商品
                                tempDatas = gson.fromJson(obj.optString("repsoneContent"), new TypeToken<List<FlashSaleBean>>(){}.getType());
                                if (tempDatas != null && tempDatas.size() > 0) {
                                    for(int i = 0;i < tempDatas.size(); i++) {
                                        if (tempDatas.get(i) != null) {
                                            tempDatas.get(i).setType(2);
                                            tempDatas.get(i).setIsnext(true);
                                        }
                                    }
                                    // Appended after the current rows with nothing cleared; only a
                                    // refresh resets the list.
                                    mDatas.addAll(tempDatas);
                                }else {
                                    //如果未能加载到数据了，设置不能加载更多
                                    isAbleLoading = false;
                                }

                                myHandler.sendEmptyMessage(2);
                            } else {
                                page--;
                                myHandler.sendEmptyMessage(2);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            page--;
                            myHandler.sendEmptyMessage(2);
                        }
                    }else {
                        // An empty body counts as a failure too: page goes back and the footer is
                        // re-rendered after the toast.
                        page--;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                        myHandler.sendEmptyMessage(2);
                    }
                }
            };
            HttpMethods.getInstance().getSeckillNextXianShiList(getSeckillXianShiListSubscriber, page, 20);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getSeckillXianShiListSubscriber);
        }else {
            // This path calls reflashView directly instead of going through myHandler. The footer
            // leaves its loading state, but the swipe spinner is not touched.
            page--;
            reflashView();
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * Called by the scroll listener. page is increased before the request so that the next page is
     * fetched. The footer switches to loading before the request, and the reply reaches the list
     * only through myHandler.
     */
    @Override
    public void onLoad() {
        if (isAbleLoading) {
            page++;
            reflashFooterView(1);  //设置上拉加载
            getSeckillXianShiList();
        } else {
            //如果不能继续加载，点加载也是完成
            reflashFooterView(2);
        }
    }

    @Override
    public void onRefresh() {
        // Cancels a pending load-more so that its reply cannot append a later page onto the list
        // being rebuilt.
        if (getSeckillXianShiListSubscriber != null) {
            getSeckillXianShiListSubscriber.unsubscribe();
        }
        page = 1;
        // Re-enabled on every refresh; the reply turns it off again if no goods come back.
        isAbleLoading = true;
        getSeckillProductsList();
        // Hides the footer during the refresh; setAdapter sets it again once the reply is
        // rendered.
        reflashFooterView(-1);
    }

    /**
     * Unsubscribes both requests, then clears the weak reference and removes queued messages, so
     * no callback reaches the fragment afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }
}
