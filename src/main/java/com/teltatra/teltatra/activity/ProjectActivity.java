/*
 * Shows a paged list of special subjects from the server, 20 per request, with a banner row ahead
 * of each page's subjects when the response carries banners. Pull-to-refresh (onRefresh) resets to
 * page 1, and reaching the list end (onLoad) asks for the next page; both go through
 * specialSubjectIndex, whose subscriber parses the JSON into mDatas. Display changes are routed
 * through MyHandler, which toasts messages and calls flashView to rebind the adapter and reset the
 * footer and spinners. footerData is shared with the adapter and updated in place before each
 * adapter.reflashFooterView call. onStop cancels a pending request and onRestart sends it again;
 * onDestroy cancels every request and detaches the handler.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.DensityUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.ProjectAdapter;
import com.teltatra.teltatra.bean.MainThreeBannerEntity;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.SpecialSubjectBean;
import com.teltatra.teltatra.bean.SpecialSubjectData;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
import com.teltatra.teltatra.recyclerview.utils.RecyclerViewScrollListener;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.LogUtils;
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

public class ProjectActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerViewScrollListener.OnLoadListener {

    private TextView tvTitle;
    private AutoSwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private ProjectAdapter adapter;
    /**
     * Rows handed to the adapter: type 4 rows carry the banner list and type 2 rows carry one
     * SpecialSubjectBean each.
     */
    private ArrayList<SpecialSubjectData> mDatas = new ArrayList<>();
    /**
     * One instance shared with the adapter for its whole life; reflashFooterView mutates it and
     * then pushes it to the adapter.
     */
    private FooterData footerData;
    private RecyclerViewScrollListener rvScrollListener;
    /**
     * 1-based page to request next: onLoad increments it, onRefresh resets it to 1, and a failed
     * later page rolls it back.
     */
    private int page = 1;
    /**
     * Set in onStop to whether the current subscriber was still subscribed, so onRestart knows to
     * repeat the request.
     */
    private boolean isRequesting = false;
    private Subscriber<String> specialSubjectIndexSubscriber;
    /**
     * True when the last parsed page held at least 20 subjects; onRefresh sets it optimistically
     * before the response arrives.
     */
    private boolean isAbleLoading = false;
    /**
     * Running total of every dy reported by the scroll listener, used as the list's vertical
     * offset.
     */
    private int rvy;
    private RelativeLayout toolbar;
    /**
     * Collects each request's subscriber so onDestroy can cancel all of them at once.
     */
    private CompositeSubscription mSubscription;
    private MyHandler myHandler = new MyHandler(this);



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        initView();
        specialSubjectIndex();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (specialSubjectIndexSubscriber != null) {
            // Must be read before unsubscribe below, which would otherwise make isUnsubscribed
            // always true.
            isRequesting = !specialSubjectIndexSubscriber.isUnsubscribed();
            specialSubjectIndexSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A request cancelled in onStop is sent again so the indicators are cleared by its result.
        if (isRequesting) {
            specialSubjectIndex();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // Clearing the reference and removing queued messages stops pending toasts or refreshes
        // from reaching a destroyed activity.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

    }

    private void initView() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        swipeLayout = (AutoSwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvScrollListener = new RecyclerViewScrollListener();
        rvScrollListener.setOnScrollDistanceListener(new RecyclerViewScrollListener.OnScrollDistanceListener() {
            @Override
            public void onScrollDistance(int dy) {
                LogUtils.i("dy=" + dy);
                rvy = rvy + dy;
                // 120dp converted to pixels on every scroll event, so the fade range follows
                // screen density.
                int halfHeight = DensityUtil.dp2px(ProjectActivity.this, 120);
                LogUtils.i("alpha" + rvy / halfHeight);
                int distanceY = rvy;
                // Title fades in once the list has scrolled past the header height
                tvTitle.setAlpha((float) rvy / (float) halfHeight - 1);
            }
        });

        recyclerView.addOnScrollListener(rvScrollListener);
        // Initial footer is hidden, without progress bar, showing the load_more_before text.
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Builds the adapter on first use and afterwards only passes it the new rows. The footer
     * appears only when at least 20 rows exist (the banner row counts too), then shows code 0 if
     * another page may exist or code 2 if not; shorter lists hide it.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new ProjectAdapter(this, mDatas, footerData);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }

        if (mDatas != null && mDatas.size() >= 20) {
            footerData.setShowFooter(true);
            if (mDatas == null || mDatas.size() <= 0) {
                reflashFooterView(-1);
            } else if (mDatas.size() >= 20 && isAbleLoading) {
                reflashFooterView(0);
            } else {
                reflashFooterView(2);
            }
        } else {
            footerData.setShowFooter(false);
        }

    }

    /**
     * Footer states: -1 hidden, 0 idle and ready to load, 1 loading with progress bar, 2
     * everything loaded. Every code except 1 clears the scroll listener's loading flag; the
     * adapter is told only once it exists.
     */
    private void reflashFooterView(int code) {
        switch (code) {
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
        }
        if (adapter != null) {
            adapter.reflashFooterView(footerData);
        }
    }

    @Override
    public void onLoad(){
        // With no network the page number is left alone and the footer returns to idle, so a later
        // scroll retries the same page.
        if (isAbleLoading) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                reflashFooterView(0);
                ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
                return;
            }
            // page is incremented before the request so specialSubjectIndex asks for the next
            // page; the footer switches to loading right after the call.
            page++;
            specialSubjectIndex();
            swipeLayout.setRefreshing(false);
            reflashFooterView(1);

        } else {
            // No more pages: the loading flag is dropped and the footer shows the completed state.
            rvScrollListener.setLoadingMore(false);
            reflashFooterView(2);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Enabled before the answer arrives; onNext replaces it with the real result when the
        // response lists subjects.
        isAbleLoading = true;
        specialSubjectIndex();
        rvScrollListener.setLoadingMore(false);

    }

    private void specialSubjectIndex() {
        if (NetworkUtil.isNetworkConnected(this)) {
            // Captured so the callbacks know which page they answer even if page changes before
            // the response arrives.
            final int requestPage = page;
            specialSubjectIndexSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion only asks the handler to refresh the view; the rows were already
                    // filled in by onNext.
                    myHandler.sendEmptyMessage(2);
                }

                @Override
                public void onError(Throwable e) {
                    // Only a failed later page that is still the current page is rolled back: page
                    // 3 failing with page still 3 returns it to 2, so the next onLoad asks for
                    // page 3 again. A page 1 failure leaves page at 1.
                    if (requestPage > 1 && page == requestPage) {
                        page--;
                    }
                    Message msg = new Message();
                    msg.obj = e.getMessage();
                    msg.what = 1;
                    myHandler.sendMessage(msg);
                    // Sent after the toast message, so the handler shows the error before
                    // resetting spinners and footer.
                    myHandler.sendEmptyMessage(2);
                }

                @Override
                public void onNext(String s) {
                    LogUtils.i("return=" + s);

                    if (!TextUtils.isEmpty(s)) {
                        SpecialSubjectData specialSubjectData = jSONAnalysisSpecialSubjectData(s);
                        if (specialSubjectData != null) {
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }

                            // Page 1 replaces the list; this runs even when the response status
                            // was not success, since the parser still returns an object, so a
                            // failed refresh empties the list.
                            if (requestPage == 1) {
                                mDatas.clear();
                            }

                            // A banner row is appended for any page whose response has banners,
                            // not only the first.
                            if (specialSubjectData.getBanner() != null && specialSubjectData.getBanner().size() > 0) {
                                SpecialSubjectData banner = new SpecialSubjectData();
                                banner.setType(4);
                                banner.setBanner(specialSubjectData.getBanner());
                                mDatas.add(banner);
                            }

                            if (specialSubjectData.getSpecial_subject() != null) {
                                for (int i = 0; i < specialSubjectData.getSpecial_subject().size(); i++) {
                                    SpecialSubjectData specialSubject = new SpecialSubjectData();
                                    specialSubject.setType(2);
                                    specialSubject.setSpecialSubjectBean(specialSubjectData.getSpecial_subject().get(i));
                                    mDatas.add(specialSubject);
                                }

                                // Fewer than 20 subjects means the server has no further page;
                                // without a special_subject array the flag keeps its old value.
                                isAbleLoading = specialSubjectData.getSpecial_subject().size() >= 20 ? true : false;
                            }
                        }
                    } else {
                        // An empty body produces a toast but no refresh message here; the refresh
                        // comes from onCompleted.
                        Message msg = new Message();
                        msg.obj = "未获取到任何数据";
                        msg.what = 1;
                        myHandler.sendMessage(msg);
                    }

                }
            };
            // Requests the page current at this moment with a page size of 20, matching the
            // 20-item thresholds used for paging.
            HttpMethods.getInstance().specialSubjectIndex(specialSubjectIndexSubscriber, page, 20);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(specialSubjectIndexSubscriber);
        } else {
            // Offline: the refresh spinner is stopped here because no response will arrive to stop
            // it.
            swipeLayout.setRefreshing(false);
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Always returns a SpecialSubjectData, never null; on a non-success status, bad JSON or an
     * empty string it is returned without banner or subject lists and a toast message is posted to
     * the handler instead.
     */
    private SpecialSubjectData jSONAnalysisSpecialSubjectData(String s) {
        SpecialSubjectData specialSubjectData = new SpecialSubjectData();
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");
                // Anything other than the exact status "success" sends the server's longMessage
                // text as the toast.
                if ("success".equals(status)) {
                    // Key spelled as the server sends it; a missing object yields no lists and no
                    // error message.
                    JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");

                    if (repsoneContent != null) {
                        JSONArray banner = repsoneContent.optJSONArray("banner");
                        if (banner != null) {

                            ArrayList<MainThreeBannerEntity> bannerLists = new ArrayList<>();

                            for (int i = 0; i < banner.length(); i++) {
                                // Entries that are not JSON objects are skipped; missing fields
                                // become empty strings through optString.
                                JSONObject advJsonObject = banner.optJSONObject(i);
                                if (advJsonObject != null) {
                                    MainThreeBannerEntity adv = new MainThreeBannerEntity();
                                    adv.setAdv_id(advJsonObject.optString("adv_id"));
                                    adv.setAp_id(advJsonObject.optString("ap_id"));
                                    adv.setAdv_class(advJsonObject.optString("adv_class"));
                                    adv.setAdv_title(advJsonObject.optString("adv_title"));
                                    adv.setAdv_start_date(advJsonObject.optString("adv_start_date"));
                                    adv.setAdv_end_date(advJsonObject.optString("adv_end_date"));
                                    adv.setAdv_sort(advJsonObject.optString("adv_sort"));
                                    adv.setAdv_pic_url(advJsonObject.optString("adv_pic_url"));
                                    adv.setAdv_click_url(advJsonObject.optString("adv_click_url"));
                                    adv.setGroup_id(advJsonObject.optString("group_id"));
                                    bannerLists.add(adv);
                                }
                            }
                            specialSubjectData.setBanner(bannerLists);
                        }

                        JSONArray special_subject = repsoneContent.optJSONArray("special_subject");
                        if (special_subject != null) {
                            // Subjects keep the order of the server array, which onNext preserves
                            // when it wraps them as type 2 rows.
                            ArrayList<SpecialSubjectBean> specialSubjectBeens = new ArrayList<>();

                            for (int i = 0; i < special_subject.length(); i++) {
                                JSONObject special_SubjectJsonObject = special_subject.optJSONObject(i);
                                if (special_SubjectJsonObject != null) {
                                    SpecialSubjectBean specialSubjectBean = new SpecialSubjectBean();
                                    specialSubjectBean.setTitle(special_SubjectJsonObject.optString("title"));
                                    specialSubjectBean.setImage_url(special_SubjectJsonObject.optString("image_url"));
                                    specialSubjectBean.setSpecial_subject_id(special_SubjectJsonObject.optString("special_subject_id"));
                                    specialSubjectBean.setSub_title(special_SubjectJsonObject.optString("sub_title"));
                                    specialSubjectBean.setPage_view(special_SubjectJsonObject.optString("page_view"));
                                    specialSubjectBeens.add(specialSubjectBean);
                                }
                            }
                            specialSubjectData.setSpecial_subject(specialSubjectBeens);
                        }


                    }
                } else {
                    String msg = jsonObject.optString("longMessage");
                    Message msgs = new Message();
                    msgs.obj = msg;
                    msgs.what = 1;
                    myHandler.sendMessage(msgs);
                }

            } catch (JSONException e) {
                // Malformed JSON is reported with a fixed toast text and the empty result is still
                // returned.
                e.printStackTrace();
                Message msg = new Message();
                msg.obj = "解析JSON数据异常";
                msg.what = 1;
                myHandler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.obj = "未获取到任何数据";
            msg.what = 1;
            myHandler.sendMessage(msg);
        }
        return specialSubjectData;
    }

    /**
     * Run for handler message 2: stops the pull-to-refresh spinner, clears the loading flag and
     * rebinds the rows with the matching footer.
     */
    private void flashView() {
        swipeLayout.setRefreshing(false);
        rvScrollListener.setLoadingMore(false);
        if (mDatas != null) {
            setAdapter();
        }
    }

    // what 1: show msg.obj as a toast, what 2: refresh the list
    static class MyHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a finished activity alive; onDestroy also
         * clears it.
         */
        WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cast to ProjectActivity because case 2 calls its private flashView.
            ProjectActivity activity = (ProjectActivity) mActivity.get();
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    activity.flashView();
                    break;
            }
        }
    }
}
