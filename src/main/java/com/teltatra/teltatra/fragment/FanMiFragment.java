/*
 * Shows a paged list of recommended new items, 20 per request, with pull-to-refresh and load-more
 * at the bottom of the list. The refresh and scroll listeners change page and isAbleLoading and
 * then call recommend. Its subscriber parses the reply, appends to mDatas (or replaces it on page
 * 1), and on completion posts to MyHandler. The handler then redraws the list and footer through
 * setAdapter. Footer state lives in the shared footerData object; reflashFooterView edits it and
 * pushes it to the adapter. Load more is turned off by an empty page and turned back on by a
 * refresh.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.FanMiAdapter;
import com.teltatra.teltatra.bean.FanMiData;
import com.teltatra.teltatra.bean.FanMimLabelEntity;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.recyclerview.utils.RecyclerViewScrollListener;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.AutoSwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 功能 : 新品推荐
 */

public class FanMiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerViewScrollListener.OnLoadListener {

    /**
     * Accumulates all loaded pages; it is cleared only when a page-1 reply brings items.
     */
    private ArrayList<FanMiData> mDatas = new ArrayList<>();

    private View view;
    private RecyclerView recyclerView;//列表控件
    private AutoSwipeRefreshLayout swipeLayout;
    private RecyclerViewScrollListener rvScrollListener;
    private FanMiAdapter adapter;

    /**
     * Shared with the adapter: reflashFooterView mutates this same object and then hands it back
     * for redrawing.
     */
    private FooterData footerData;

    private MyHandler myHandler = new MyHandler(this);
    private CompositeSubscription mSubscription;
    private Subscriber<String> recommendSubscriber;
    /**
     * Page numbers start at 1; onLoad increments the page before requesting, and failures roll it
     * back.
     */
    private int page = 1;
    /**
     * Cleared when a reply brings no items, which blocks onLoad until onRefresh sets it again.
     */
    private boolean isAbleLoading = true;
    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求

    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        MyHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FanMiFragment fragment = (FanMiFragment) mFragment.get();
            // Every message, error or completion, stops the refresh spinner.
            fragment.swipeLayout.setRefreshing(false);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.diyToast(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        fragment.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // An inflated view is reused, but initView still runs each time and sets a new listener
        // and footer on it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_fanmi, container, false);
        }
        //初始化控件
        initView();
        // Shows the spinner and requests the current page as soon as the view is created.
        swipeLayout.autoRefresh();
        recommend();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needReload) {
            needReload = false;
            recommend();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // As in the other request fragments, the state is checked before unsubscribing, so a
        // request still running is retried in onStart.
        if (null != recommendSubscriber) {
            if (!recommendSubscriber.isUnsubscribed()) {
                needReload = true;
            }
            recommendSubscriber.unsubscribe();
        }
    }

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

    /**
     * 初始化Views
     */
    private void initView() {
        swipeLayout = (AutoSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager my = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(my);
        //滑动控件
        rvScrollListener = new RecyclerViewScrollListener();
        rvScrollListener.setOnLoadListener(this);
        recyclerView.addOnScrollListener(rvScrollListener);
        // Starts in the "before load more" state with no footer shown, until setAdapter picks the
        // real state.
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));
        setAdapter();
    }

    //设置适配器
    public void setAdapter() {
        if (adapter == null) {
            adapter = new FanMiAdapter(getContext(), mDatas, footerData);
            recyclerView.setAdapter(adapter);
        } else {
            // Reached after each completed request, so the adapter always gets the accumulated
            // list.
            adapter.reflashData(mDatas);
        }
        //刷新FooterView
        if (null != mDatas && mDatas.size() > 0) {
            // The test uses the total size, not the last page size; for example, 45 items with
            // loading still allowed shows footer state 0, and 12 items shows state 2.
            if (mDatas.size() >= 20 && isAbleLoading) {
                reflashFooterView(0);
            } else {
                reflashFooterView(2);
            }
        } else {
            reflashFooterView(-1);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so that the next reply replaces the list and load more is allowed again.
        page = 1;
        isAbleLoading = true;
        recommend();
        reflashFooterView(0);
    }

    @Override
    public void onLoad() {
        // Footer state 1 marks the scroll listener as loading while this page is fetched.
        if (isAbleLoading) {
            page = page + 1;
            reflashFooterView(1);
            // Stops the pull spinner so that it does not show together with the footer progress.
            swipeLayout.setRefreshing(false);
            //请求数据
            recommend();
        } else {
            reflashFooterView(2);
        }
    }

    /**
     * 刷新FooterView
     *
     * @param state 状态 -1.隐藏 0.加载更多前 1.正在加载 2.加载完成
     */
    private void reflashFooterView(int state) {
        // Only state 1 flags loading and shows the progress bar; state -1 hides the footer; states
        // 0, 1 and 2 show it.
        switch (state) {
            case -1:
                rvScrollListener.setLoadingMore(false);
                footerData.setShowProgressBar(false);
                footerData.setShowFooter(false);
                footerData.setTitle(getResources().getString(R.string.fanmi_load_more_complete));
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
                footerData.setTitle(getResources().getString(R.string.fanmi_load_more_complete));
                break;
        }
        // Guards calls made before the adapter has been created.
        if (adapter != null) {
            adapter.reflashFooterView(footerData);
        }
    }

    /**
     * 请求新品推荐数据
     */
    private void recommend() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // A new subscriber is created on each call and kept for onStop; every one is also
            // added to mSubscription for onDestroy.
            recommendSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                    // Undoes onLoad's increment; for example, a failed page 3 sets page back to 2,
                    // so the next load asks for page 3 again.
                    if (page > 1) {
                        page = page - 1;
                    }
                    // Sent after the error toast, so the list and footer are redrawn from the data
                    // already held.
                    Message done = new Message();
                    done.what = 2;
                    done.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(done);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        ArrayList<FanMiData> recommends = JSONAnalysisFanMiData(s);
                        // Copies each item's label titles into a plain string list, which is
                        // stored with setLabelList.
                        if (null != recommends && recommends.size() > 0) {
                            for (int i = 0; i < recommends.size(); i++) {
                                FanMiData fanMiData = recommends.get(i);
                                ArrayList<FanMimLabelEntity> label = fanMiData.getLabel();
                                ArrayList<String> labels = new ArrayList<>();
                                for (int j = 0; j < label.size(); j++) {
                                    labels.add(label.get(j).getLabel_title());
                                }
                                fanMiData.setLabelList(labels);
                                recommends.set(i, fanMiData);
                            }
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            // A page-1 reply replaces the list; later pages are appended.
                            if (page == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(recommends);
                        } else {
                            // An empty page, which includes a failed status or unparsable text,
                            // ends paging until the next refresh.
                            isAbleLoading = false;
                        }
                    } else {
                        // An empty reply string leaves mDatas and isAbleLoading unchanged.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // Requests the current page with a page size of 20, which matches the size test in
            // setAdapter.
            HttpMethods.getInstance().recommend(recommendSubscriber, page, 20);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(recommendSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
            swipeLayout.setRefreshing(false);
            // Offline paging rolls the page back and restores footer state 0, so the user can try
            // loading again.
            if (page > 1) {
                page = page - 1;
                reflashFooterView(0);
            }
        }
    }

    /**
     * 解析新品推荐数据
     *
     * @param data 网络请求返回的新品推荐数据
     */
    private ArrayList<FanMiData> JSONAnalysisFanMiData(String data) {
        ArrayList<FanMiData> arrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A non-success status toasts longMessage and returns an empty list.
            if ("success".equals(jsonObject.optString("status"))) {
                JSONObject repsoneContentObj = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContentObj != null) {
                    JSONArray recommendListArray = repsoneContentObj.optJSONArray("recommendList");
                    if (recommendListArray != null) {
                        for (int i = 0; i < recommendListArray.length(); i++) {
                            JSONObject obj = recommendListArray.optJSONObject(i);
                            if (obj != null) {
                                FanMiData fanMiData = new FanMiData();
                                fanMiData.setRecommend_title(obj.optString("recommend_title"));
                                fanMiData.setNew_items_recommend_id(obj.optString("new_items_recommend_id"));
                                fanMiData.setFormat_entry_pic_url(obj.optString("format_entry_pic_url"));
                                fanMiData.setPic_width(obj.optString("pic_width"));
                                fanMiData.setPic_height(obj.optString("pic_height"));
                                fanMiData.setIntroduction(obj.optString("introduction"));
                                fanMiData.setDig_total(obj.optInt("dig_total"));
                                fanMiData.setReview_total(obj.optInt("review_total"));
                                fanMiData.setPurchase_number_total(obj.optInt("purchase_number_total"));
                                fanMiData.setGoods_total(obj.optString("goods_total"));
                                fanMiData.setSub_recommend_title(obj.optString("sub_recommend_title"));
                                // The label list is set only when the reply has a label array.
                                JSONArray labelArray = obj.optJSONArray("label");
                                if (labelArray != null) {
                                    ArrayList<FanMimLabelEntity> labelList = new ArrayList<>();
                                    for (int j = 0; j < labelArray.length(); j++) {
                                        JSONObject objLabel = labelArray.optJSONObject(j);
                                        if (objLabel != null) {
                                            FanMimLabelEntity labelEntity = new FanMimLabelEntity();
                                            labelEntity.setLabel_title(objLabel.optString("label_title"));
                                            labelEntity.setLabel_id(objLabel.optString("label_id"));
                                            labelList.add(labelEntity);
                                        }
                                    }
                                    fanMiData.setLabel(labelList);
                                }
                                fanMiData.setIs_dig(obj.optInt("is_dig"));
                                arrayList.add(fanMiData);
                            }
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
        } catch (JSONException e) {
            // A parse error is only logged; the empty list returned then turns load more off in
            // onNext.
            Log.d("FanmiFragmentJsonE", e.getMessage());
        }
        return arrayList;
    }

    //事件处理
    public void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        // For a completed request, setAdapter redraws the list and footer; otherwise a toast is
        // shown if the event asks for one.
        swipeLayout.setRefreshing(false);
        if (event.isComplete()) {
            setAdapter();
        } else if (event.isToast()) {
            ToastUtil.shortToast(getActivity(), event.getMessage());
        }
    }

}
