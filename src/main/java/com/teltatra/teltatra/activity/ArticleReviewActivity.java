/*
 * Shows the reviews of one article, loads them 20 per request from HttpMethods.recommendReview
 * with pull-to-refresh and load-more, and posts a new review or a reply through
 * insertRecommendReview. Each response is parsed in the subscriber and flattened into mDatas as
 * rows of type 1 (review), 2 (reply) and 3 (expand-all-replies row), and the outcome is posted as
 * a Message to MyHandler, which updates the list, footer, title and input box. The paging state
 * (page, isAbleLoading), footerData and the reply target (review_id, member_name, position) are
 * shared by the refresh, load and send paths. Sticky EventBus events pick a reply target or expand
 * the hidden replies of one review.
 */
package com.teltatra.teltatra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.ArticleReviewAdapter;
import com.teltatra.teltatra.bean.ArticleReplayEntity;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.ReviewData;
import com.teltatra.teltatra.bean.ReviewEntity;
import com.teltatra.teltatra.event.AriticleReplyAllShowEvent;
import com.teltatra.teltatra.event.AriticleReplyEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
import com.teltatra.teltatra.recyclerview.utils.RecyclerViewScrollListener;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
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

/* 文章评论页 */
public class ArticleReviewActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, RecyclerViewScrollListener.OnLoadListener, View.OnClickListener {
    /**
     * Created on first use by either request method, and collects both kinds of request so that
     * onDestroy can cancel every one still running in a single call.
     */
    private CompositeSubscription mSubscription;
    /**
     * Each field holds only the most recent request of its kind, so onStop can cancel only that
     * one.
     */
    private Subscriber<String> recommendReviewSubscriber, insertRecommendReviewSubscriber;
    private ProDialog mProDialog;
    private InputMethodManager inputManager;
    /**
     * Replaced by every parsed list response; its prompt becomes the input hint and its total
     * becomes the title on the first successful load.
     */
    private ReviewData reviewData = new ReviewData();
    /**
     * Flattened rows for the adapter: a review row (type 1), then its replies (type 2), then an
     * optional expand row (type 3) when the review has more than two replies.
     */
    private ArrayList<ReviewData> mDatas = new ArrayList<>();
    private String recommend_id, member_name, review_content;

    private RecyclerView recyclerView;
    private AutoSwipeRefreshLayout swipeLayout;
    private TextView titleTv;
    private EditText evalEd;
    /**
     * True until changeEvalEd first runs; while true, list responses look for a_review_id and
     * review_id to set the scroll target and to show every reply of the target review.
     */
    private boolean isFirst = true;
    private FooterData footerData;
    private ArticleReviewAdapter adapter;
    /**
     * 1-based page number sent with each list request; 1 makes the response replace mDatas instead
     * of appending to it.
     */
    private int page = 1;
    /**
     * Cleared when a response carries no reviews, which stops onLoad from asking for more pages
     * until a refresh sets it again.
     */
    private boolean isAbleLoading = true;
    /**
     * Index of the row a new reply is inserted after; 0 means no target, which makes a successful
     * send reload the list.
     */
    private int position = 0;
    private RecyclerViewScrollListener rvScrollListener;
    private boolean isOpenKey = false;
    /**
     * targetPosition starts at 0, so the first successful load scrolls to the top unless a review
     * matching a_review_id sets it first; it is then set to -1 so later loads do not scroll.
     */
    private int a_review_id = 0, review_id = 0, targetPosition = 0;
    private boolean reviewCancelled;//评论列表请求在onStop被取消，返回时重新加载

    /**
     * Receives every request result, so views are touched only from handleMessage.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView runs before the first request and before EventBus registration because the
        // request, the footer updates and the sticky event handlers all use the views and
        // listeners it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_review);
        member_name = getIntent().getStringExtra("member_name");
        recommend_id = getIntent().getStringExtra("recommend_id");
        review_id = getIntent().getIntExtra("review_id", 0);//回复哪个评论的id
        a_review_id = getIntent().getIntExtra("a_review_id", 0);//打开回复哪个评论的id
        isOpenKey = getIntent().getBooleanExtra("isOpenKey", false);//是否默认弹出键盘
        isFirst = true;

        initView();
        swipeLayout.autoRefresh();
        recommendReview();

        // Registering delivers any waiting sticky reply events right away, which is why this comes
        // after initView has set up evalEd.
        EventBus.getDefault().register(this);
    }

    /**
     * stop的时候清除订阅事件
     */
    @Override
    protected void onStop() {
        // Requests still running are cancelled once the page leaves the screen, so their callbacks
        // do not fire afterwards. A cancelled list load is made again in onRestart.
        super.onStop();
        // reviewCancelled is set only when the list request was still running; a finished one
        // needs no reload in onRestart.
        if (recommendReviewSubscriber != null) {
            if (!recommendReviewSubscriber.isUnsubscribed()) {
                reviewCancelled = true;
            }
            recommendReviewSubscriber.unsubscribe();
        }
        if (insertRecommendReviewSubscriber != null) {
            insertRecommendReviewSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (reviewCancelled) {
            reviewCancelled = false;
            recommendReview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // Leftover sticky events are removed so they are not delivered to a later instance of this
        // page.
        EventBus.getDefault().removeStickyEvent(AriticleReplyAllShowEvent.class);
        EventBus.getDefault().removeStickyEvent(AriticleReplyEvent.class);
        EventBus.getDefault().unregister(this);
        // Clearing the weak reference and dropping queued messages keeps results that arrive after
        // destruction from reaching this activity.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * 设置查看全部回复
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeAriticleReplyAllShowEvent(AriticleReplyAllShowEvent evnet) {
        // The event position is the index of the type 3 expand row that was tapped.
        int position = evnet.getPosition();
        // When the position is out of range the event is not removed and stays sticky.
        if (position < mDatas.size()) {//先判断position是否超出边界
            // The expand row holds the same ReviewEntity as its review, so this hides the expand
            // link for that review.
            mDatas.get(position).getReviewEntity().setShowCheckReply(false);
            // Walks up from the expand row, making each reply row visible, and stops at the first
            // row that is not a reply, which is the review that owns them; for example, with the
            // review at 3, replies at 4 to 7 and the expand row at 8, rows 7 down to 4 are shown.
            for (int i = position - 1; i > 0; i--) {
                ReviewData reviewdata = mDatas.get(i);
                if (reviewdata != null) {
                    if (reviewdata.getType() == 2) {
                        reviewdata.getArticleReplayEntity().setShow(true);
                    } else {
                        break;
                    }
                }
            }
            adapter.reflashData(mDatas);
            EventBus.getDefault().removeStickyEvent(evnet);
        }
    }

    /**
     * 设置回复内容
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeAriticleReplyEvent(AriticleReplyEvent evnet) {
        // These values are used when sending and when inserting the new reply row in MyHandler
        // case 3.
        review_id = evnet.getReview_id();//回复哪个评论的id（父类）
        member_name = evnet.getMember_name();//回复哪个评论（评论人的名字）
        position = evnet.getPosition();//回复后添加在集合的什么位置

        // Setting isOpenKey before changeEvalEd makes it focus the input box, which opens the
        // keyboard through the focus listener.
        isOpenKey = true;
        changeEvalEd();
        EventBus.getDefault().removeStickyEvent(evnet);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        //返回键
        findViewById(R.id.img_back).setOnClickListener(this);

        //标题
        titleTv = (TextView) findViewById(R.id.tv_title);
        //发送
        findViewById(R.id.tv_send).setOnClickListener(this);
        //输入框
        evalEd = (EditText) findViewById(R.id.ed_eval);
        // Kept so the focus listener can show and hide the keyboard.
        inputManager = (InputMethodManager) evalEd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        evalEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus shows the keyboard; losing focus hides it and discards any typed
                // text.
                if (b) {
                    inputManager.showSoftInput(evalEd, 0);
                } else {
                    inputManager.hideSoftInputFromWindow(evalEd.getWindowToken(), 0);//强制隐藏键盘
                    evalEd.setText("");
                }
            }
        });

        //装recyclerView的下拉刷新控件

        swipeLayout = (AutoSwipeRefreshLayout) findViewById(R.id.swipe_container);
        // 设置下拉进度的颜色
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-down runs onRefresh, which restarts from page 1.
        swipeLayout.setOnRefreshListener(this);

        //RecyclerView控件
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        MyLinearLayoutManager lm = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);

        // The scroll listener calls onLoad for the next page; reflashFooterView tells it whether a
        // load is in progress.
        rvScrollListener = new RecyclerViewScrollListener();
        rvScrollListener.setOnLoadListener(this);
        recyclerView.addOnScrollListener(rvScrollListener);

        // Any touch on the list clears focus from the input box, which hides the keyboard and
        // empties the text; returning false lets the list still scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                evalEd.clearFocus();
                return false;
            }
        });

        // Starts hidden with the "load more" title; reflashFooterView changes it after each load.
        footerData = new FooterData(false, false, getResources().getString(R.string.load_more_before));
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps are ignored, which keeps a double tap on send from posting twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back://返回键
                finish();
                break;
            case R.id.tv_send://发送
                // Trimmed so input made only of spaces counts as empty and is not sent.
                review_content = evalEd.getText().toString().trim();
                if (TextUtils.isEmpty(review_content)) {
                    ToastUtil.shortToast(this, "请输入评价内容");
                } else {
                    insertRecommendReview();
                }
                break;
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // Before the first result the adapter is created with mDatas and footerData; after that
        // only the data is refreshed.
        if (reviewData != null) {
            if (adapter == null) {
                adapter = new ArticleReviewAdapter(this, mDatas, footerData);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.reflashData(mDatas);
            }
        }
        // With rows present the footer shows "load more" (0) when loading is enabled and at least
        // 20 rows are held, otherwise "complete" (2). Without rows it is hidden (-1).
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
     * 显示加载中...
     */
    private void showDialog() {
        // Created on first use and reused for each send.
        if (mProDialog == null) {
            mProDialog = new ProDialog(this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }

    /**
     * 关闭加载中...
     */
    private void closeDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    /**
     * 改变底部评价
     */
    private void changeEvalEd() {
        // With no reply target the server prompt is the hint; otherwise the hint names the member
        // being replied to.
        if (TextUtils.isEmpty(member_name)) {
            evalEd.setHint(reviewData.getReview_text_prompt());
        } else {
            evalEd.setHint("回复" + member_name);
        }
        // Ends first-load handling, so later list responses no longer set a scroll target or
        // expand a target review.
        isFirst = false;

        // isOpenKey is cleared after use so later calls do not open the keyboard again.
        if (isOpenKey) {
            evalEd.requestFocus();
            isOpenKey = false;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refresh goes back to page 1 and lets paging run again; the footer shows its idle "load
        // more" state while the request runs.
        page = 1;
        isAbleLoading = true;
        recommendReview();
        reflashFooterView(0);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoad() {
        // Asks for the next page and shows the loading footer; with paging stopped it only shows
        // the "complete" footer.
        if (isAbleLoading) {
            page++;
            recommendReview();
            reflashFooterView(1);
            // Stops any pull-down spinner so both indicators are not shown together.
            swipeLayout.setRefreshing(false);
        } else {
            reflashFooterView(2);
        }
    }

    /**
     * 改变RecyclerView底部显示
     *
     * @param type- 2代表没有更多数据了
     */
    private void reflashFooterView(int type) {
        // -1 hides the footer, 0 is idle "load more", 1 is loading with a progress bar, and 2 is
        // "complete"; every case except 1 clears the loading flag of the scroll listener.
        switch (type) {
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
        // Before the first result there is no adapter, so footerData only keeps the state until
        // setAdapter passes it in.
        if (adapter != null) {
            adapter.reflashFooterView(footerData);
        }
    }

    /**
     * 获取评论列表
     */
    private void recommendReview() {
        // Without a network no request is sent; the spinner is stopped and a toast is shown.
        if (NetworkUtil.isNetworkConnected(this)) {
            // A new subscriber is made for each request because an unsubscribed one cannot be
            // reused.
            recommendReviewSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Code 100 has no case in MyHandler, so it only closes the dialog and stops
                    // the spinner.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    // Code 1 carries text that MyHandler shows as a toast.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        // jSONAnalysisReviewData returns a new ReviewData on every path, so the
                        // null check below is true whenever it returns.
                        reviewData = jSONAnalysisReviewData(response);
                        if (reviewData != null) {
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            // Page 1 replaces the rows; later pages append to them.
                            if (page == 1) {
                                mDatas.clear();
                            }
                            ArrayList<ReviewEntity> reviewArray = reviewData.getReviewArray();
                            if (reviewArray != null && reviewArray.size() > 0) {
                                for (int i = 0; i < reviewArray.size(); i++) {
                                    ReviewEntity reviewEntity = reviewArray.get(i);
                                    if (reviewEntity != null) {
                                        //从回复界面点进来的，记录要滚动到的位置
                                        if (isFirst && (a_review_id != -1) && (reviewEntity.getReview_id() == a_review_id)) {
                                            targetPosition = mDatas.size();//评论
                                        }

                                        //回复哪个评论的id（父）
                                        boolean isHave = false;
                                        // Only on the first load, the review named by review_id is
                                        // marked so that all of its replies are shown.
                                        if (isFirst && review_id > 0 && reviewEntity.getReview_id() == review_id) {
                                            isHave = true;
                                        }

                                        ReviewData rd = new ReviewData();
                                        rd.setReviewEntity(reviewEntity);
                                        rd.setType(1);
                                        mDatas.add(rd);

                                        ArrayList<ArticleReplayEntity> replays = reviewEntity.getReplay();
                                        if (replays != null && replays.size() > 0) {
                                            for (int j = 0; j < replays.size(); j++) {
                                                ArticleReplayEntity articleReplayEntity = replays.get(j);
                                                if (articleReplayEntity != null) {
                                                    // Only the first two replies are visible by default;
                                                    // for example, with 5 replies, j = 0 and 1 are shown
                                                    // and j = 2 to 4 are shown only for the target
                                                    // review.
                                                    if (j >= 2) {
                                                        articleReplayEntity.setShow(isHave);//从回复全部点击过来的，全部显示
                                                    } else {
                                                        articleReplayEntity.setShow(true);
                                                    }
                                                    ReviewData rrd = new ReviewData();
                                                    rrd.setArticleReplayEntity(articleReplayEntity);
                                                    rrd.setType(2);
                                                    mDatas.add(rrd);
                                                }
                                            }
                                        }
                                        // The expand row is added only when the server count is
                                        // above two; for the target review its link is hidden
                                        // because every reply is already shown.
                                        if (reviewEntity.getReplay_total() > 2) {
                                            reviewEntity.setShowCheckReply(!isHave);
                                            ReviewData rcData = new ReviewData();
                                            rcData.setReviewEntity(reviewEntity);
                                            rcData.setType(3);
                                            mDatas.add(rcData);
                                        }
                                    }
                                }
                            } else {
                                // A page with no reviews, such as one past the last, stops further
                                // load-more requests.
                                isAbleLoading = false;
                            }
                        } else {
                            isAbleLoading = false;
                        }

                        // A success message is sent after any non-empty response, even when
                        // parsing failed and an error message was posted too, so the list and
                        // footer are refreshed either way.
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = new RefreshAndLoadEvent(true, false, null);
                        myHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // Requests 20 reviews per page, the same count setAdapter uses to decide whether
            // another page may exist.
            HttpMethods.getInstance().recommendReview(recommendReviewSubscriber, recommend_id, page, 20);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(recommendReviewSubscriber);
        } else {
            swipeLayout.setRefreshing(false);
            ToastUtil.shortToast(ArticleReviewActivity.this, "网络不给力，请稍后重试！");
        }
    }


    /**
     * json分析reviewData数据
     */
    private ReviewData jSONAnalysisReviewData(String response) {
        // Returned whatever happens; on a failed status or a JSON error it holds only its
        // defaults, and the error is reported through MyHandler code 1.
        ReviewData reviewData1 = new ReviewData();
        try {
            JSONObject jSONObject = new JSONObject(response);
            String status = jSONObject.optString("status");
            if ("success".equals(status)) {
                JSONObject repsoneContentObject = jSONObject.optJSONObject("repsoneContent");
                if (repsoneContentObject != null) {
                    // optInt and optString give 0 or an empty string for missing keys instead of
                    // throwing, so absent fields do not abort the parse.
                    reviewData1.setReviewTotal(repsoneContentObject.optInt("reviewTotal"));//评论总数
                    reviewData1.setPageTotal(repsoneContentObject.optInt("pageTotal"));//评论总页数
                    reviewData1.setReview_text_prompt(repsoneContentObject.optString("review_text_prompt"));//评论提示语

                    //更多评论解析
                    JSONArray reviewArrayJson = repsoneContentObject.optJSONArray("reviewArray");//评论列表
                    // Without a review array the result keeps no review list, which the caller
                    // treats as the end of paging.
                    if (reviewArrayJson != null) {
                        ArrayList<ReviewEntity> reviewArray = new ArrayList<>();
                        for (int i = 0; i < reviewArrayJson.length(); i++) {
                            JSONObject reviewObject = reviewArrayJson.optJSONObject(i);
                            if (reviewObject != null) {
                                ReviewEntity re = new ReviewEntity();
                                re.setReview_id(reviewObject.optInt("review_id"));
                                re.setReview_content(reviewObject.optString("review_content"));
                                re.setMember_name(reviewObject.optString("member_name"));
                                re.setMember_avatar_url(reviewObject.optString("member_avatar_url"));
                                re.setFormat_gmt_create(reviewObject.optString("format_gmt_create"));
                                re.setReplay_total(reviewObject.optInt("replay_total"));

                                //回复
                                JSONArray replayArray = reviewObject.optJSONArray("replay");
                                if (replayArray != null) {
                                    ArrayList<ArticleReplayEntity> replay = new ArrayList<>();
                                    for (int j = 0; j < replayArray.length(); j++) {
                                        JSONObject replayObject = replayArray.optJSONObject(j);
                                        if (replayObject != null) {
                                            ArticleReplayEntity are = new ArticleReplayEntity();
                                            are.setReview_id(replayObject.optInt("review_id"));
                                            are.setReview_content(replayObject.optString("review_content"));
                                            are.setMember_name(replayObject.optString("member_name"));
                                            are.setReview_type(replayObject.optString("review_type"));
                                            are.setReplay_review_type(replayObject.optString("replay_review_type"));
                                            are.setReplay_name(replayObject.optString("replay_name"));
                                            are.setMember_avatar_url(replayObject.optString("member_avatar_url"));
                                            are.setFormat_gmt_create(replayObject.optString("format_gmt_create"));
                                            replay.add(are);
                                        }
                                    }
                                    re.setReplay(replay);
                                }
                                reviewArray.add(re);
                            }
                        }

                        reviewData1.setReviewArray(reviewArray);
                    }
                }
            } else {
                // The server's longMessage is shown as a toast when the status is not "success".
                String longMessage = jSONObject.optString("longMessage");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = longMessage;
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, and after it the empty ReviewData is still
            // returned.
            Log.d("ArticleReviewJsonE", e.getMessage());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "JSON解析异常";
            myHandler.sendMessage(msg);
        }

        return reviewData1;
    }

    /**
     * 添加一条评论
     */
    private void insertRecommendReview() {
        // A user id that is empty or the literal text "null" counts as not logged in, so the login
        // page is opened instead of sending.
        if (!TextUtils.isEmpty(ConstantUtil.user_id) && !"null".equals(ConstantUtil.user_id)) {
            if (NetworkUtil.isNetworkConnected(this)) {
                // The dialog stays up until MyHandler receives any message for this request.
                showDialog();
                insertRecommendReviewSubscriber = new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        myHandler.sendEmptyMessage(100);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "错误" + e.getMessage();
                        myHandler.sendMessage(msg);
                    }

                    @Override
                    public void onNext(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jSONObject = new JSONObject(response);
                                String status = jSONObject.optString("status");
                                // Only a success status produces a reply row; otherwise the
                                // server's longMessage is shown.
                                if ("success".equals(status)) {
                                    ReviewData rd = new ReviewData();
                                    JSONObject repsoneContentObject = jSONObject.optJSONObject("repsoneContent");
                                    if (repsoneContentObject != null) {
                                        // The new reply is built like a parsed reply and marked
                                        // visible so it appears at once when inserted.
                                        JSONObject replayObjact = repsoneContentObject.optJSONObject("replay");
                                        if (replayObjact != null) {
                                            ArticleReplayEntity are = new ArticleReplayEntity();
                                            are.setReview_id(replayObjact.optInt("review_id"));
                                            are.setReview_content(replayObjact.optString("review_content"));
                                            are.setMember_name(replayObjact.optString("member_name"));
                                            are.setReview_type(replayObjact.optString("review_type"));
                                            are.setReplay_review_type(replayObjact.optString("replay_review_type"));
                                            are.setReplay_name(replayObjact.optString("replay_name"));
                                            are.setMember_avatar_url(replayObjact.optString("member_avatar_url"));
                                            are.setFormat_gmt_create(replayObjact.optString("format_gmt_create"));
                                            are.setShow(true);

                                            rd.setType(2);
                                            rd.setArticleReplayEntity(are);
                                        }
                                    }

                                    // rd is sent on every success, even when the response has no
                                    // reply object and rd has no entity set.
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.obj = rd;
                                    myHandler.sendMessage(msg);
                                } else {
                                    String longMessage = jSONObject.optString("longMessage");
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = longMessage;
                                    myHandler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                Log.d("ArticleReviewJsonE", e.getMessage());
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "JSON解析异常";
                                myHandler.sendMessage(msg);
                            }
                        }
                    }
                };
                // Sends the current review_id as the parent; it is 0 unless the page was opened
                // for a reply or a reply event set it, and it is reset to 0 after each successful
                // send.
                HttpMethods.getInstance().insertRecommendReview(insertRecommendReviewSubscriber, recommend_id, review_id, review_content);
                if (mSubscription == null) {
                    mSubscription = new CompositeSubscription();
                }
                mSubscription.add(insertRecommendReviewSubscriber);
            } else {
                // Without a network nothing is sent, and the dialog was never shown.
                swipeLayout.setRefreshing(false);
                ToastUtil.shortToast(ArticleReviewActivity.this, "网络不给力，请稍后重试！");
            }
        } else {
            ToastUtil.diyToast(ArticleReviewActivity.this, "你还没有登录请登录", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
            startActivity(new Intent(ArticleReviewActivity.this, LoginActivity.class));
        }
    }


    /**
     * 执行下拉刷新、上拉加载
     */
    public void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoad) {
        // Every result stops the pull-down spinner, whether it succeeded or not.
        swipeLayout.setRefreshing(false);
        if (refreshAndLoad.isComplete()) {//获取数据成功
            setAdapter();
            // Title, hint and scrolling are set only on the first successful load, since
            // changeEvalEd then clears isFirst.
            if (isFirst) {
                titleTv.setText(reviewData.getReviewTotal() + "条评价");
                changeEvalEd();

                // After one scroll targetPosition becomes -1, so later loads keep the user's
                // scroll place.
                if (targetPosition >= 0) {
                    recyclerView.scrollToPosition(targetPosition);
                    targetPosition = -1;
                }
            }
        } else {//获取失败
            if (refreshAndLoad.isToast()) {
                ToastUtil.shortToast(this, refreshAndLoad.getMessage());
            }
        }
    }

    /**
     * 创建一个子类Handler
     */
    static class MyHandler extends Handler {

        /**
         * A weak reference keeps queued messages from holding the activity strongly.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first closes the dialog and stops the spinner, so each request's end,
            // success or failure, clears the loading indicators.
            ArticleReviewActivity activity = (ArticleReviewActivity) mActivity.get();
            activity.closeDialog();
            activity.swipeLayout.setRefreshing(false);
            switch (msg.what) {
                // Error text from failed requests, failed statuses or JSON errors.
                case 1://错误信息
                    if (msg.obj != null) {
                        ToastUtil.diyToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                // List results, passed to executeRefreshAndLoadEvent.
                case 2://执行下拉刷新、上拉加载
                    if (msg.obj != null) {
                        RefreshAndLoadEvent refreshAndLoad = (RefreshAndLoadEvent) msg.obj;
                        activity.executeRefreshAndLoadEvent(refreshAndLoad);
                    }
                    break;
                // A posted review or reply; msg.obj is the row built in insertRecommendReview.
                case 3:
                    if (msg.obj != null) {
                        ToastUtil.shortToast(activity, "评价成功");
                    }
                    // position 0 means no reply target, so the list is reloaded instead. Otherwise
                    // the reply goes just below the row at position. For example, with size 10 and
                    // position 4 it goes in at 5, and with position 9 it goes in at 10, the end of
                    // the list.
                    if (activity.adapter != null && activity.mDatas != null && activity.position != 0) {
                        // A reply row goes right under its target row, pushing later rows down by
                        // one.
                        if ((activity.position + 1) <= activity.mDatas.size()) {
                            activity.mDatas.add((activity.position + 1), (ReviewData) msg.obj);
                            activity.adapter.notifyItemInsertData(activity.mDatas, (activity.position + 1));
                        } else {
                            activity.mDatas.add(activity.position, (ReviewData) msg.obj);
                            activity.adapter.notifyItemInsertData(activity.mDatas, activity.position);
                        }
                    } else {
                        // Reloads through recommendReview starting again from page 1.
                        activity.page = 1;
                        activity.isAbleLoading = true;
                        activity.recommendReview();
                    }
                    // After a send the input goes back to the default state: text cleared, the
                    // server prompt as hint and focus removed.
                    activity.evalEd.setText("");
                    if (activity.reviewData != null) {
                        activity.evalEd.setHint(activity.reviewData.getReview_text_prompt());
                    } else {
                        activity.evalEd.setHint("");
                    }
                    activity.evalEd.clearFocus();
                    // Clearing the reply target means the next send is a top-level review and a
                    // later success reloads the list instead of inserting a row.
                    activity.member_name = "";
                    activity.review_id = 0;
                    activity.a_review_id = 0;
                    activity.position = 0;
                    break;
            }
        }
    }
}
