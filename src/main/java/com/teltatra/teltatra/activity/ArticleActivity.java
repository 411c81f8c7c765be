/*
 * Shows one recommended article, fetched by the id passed in the launching intent, as a single
 * vertical list of typed rows, with like, share and product-picker controls. recommendDetail sends
 * the request, and its subscriber parses the reply with jSONAnalysisArticleData and rebuilds
 * mDatas. Every subscriber callback hands its result to MyHandler as a numbered Message (1 toast
 * text, 2 load finished, 3 like added, 4 like removed), so all view updates run on the main
 * thread. Sticky EventBus events raised from the list rows trigger a like or open
 * ArticleReviewActivity. Requests are cancelled in onStop, and the detail request is re-sent in
 * onRestart if the list was never shown.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.common.UmLog;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.ArticleAdapter;
import com.teltatra.teltatra.bean.ArticleContentData;
import com.teltatra.teltatra.bean.ArticleContentEntity;
import com.teltatra.teltatra.bean.ArticleContentItemEntity;
import com.teltatra.teltatra.bean.ArticleData;
import com.teltatra.teltatra.bean.ArticleEntity;
import com.teltatra.teltatra.bean.ArticleReplayEntity;
import com.teltatra.teltatra.bean.ArticleReviewEntity;
import com.teltatra.teltatra.event.ArticleZanEvent;
import com.teltatra.teltatra.event.CheckArticleReplyEvent;
import com.teltatra.teltatra.event.CheckArticleReviewEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.ArticleGoodPopuWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Screen state lives in fields that the network callbacks and MyHandler share. articleData, mDatas
 * and recommentItemsArray are replaced when the detail arrives. The view fields are only set by
 * initView, which runs in onCreate before any request is sent.
 */
public class ArticleActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerview;
    /**
     * Starts as an empty object rather than null, so the click and event handlers have an instance
     * to read before the detail arrives. It is replaced by the parsed result in recommendDetail
     * and changed in place by MyHandler after a like is added or removed.
     */
    private ArticleData articleData = new ArticleData();
    private String recommend_id;
    /**
     * Flat list of rows handed to ArticleAdapter. Each ArticleEntity carries a numeric type (1
     * top, 2 text, 3 image, 4 product, 5 review prompt, 6 review, 7 reply, 8 bottom) that
     * recommendDetail assigns while flattening the article.
     */
    private ArrayList<ArticleEntity> mDatas = new ArrayList<>();
    private ArticleAdapter adapter;
    /**
     * Products shown by the shopping-cart popup. The list object is replaced on each detail load
     * by the one inside the parsed ArticleData.
     */
    private ArrayList<ArticleContentItemEntity> recommentItemsArray = new ArrayList<>();
    private ArticleGoodPopuWindow articleGoodPopuWindow;
    private ShareBoardConfig shareBoardConfig;
    private TextView shoppingCartTv;
    private TextView zanTv;
    /**
     * Created lazily by the first request that needs it. It collects every subscriber so that
     * onDestroy can cancel whatever is still pending in one call.
     */
    private CompositeSubscription mSubscription;
    /**
     * Each request keeps its latest subscriber in its own field, so onStop can cancel that request
     * on its own without tearing down mSubscription.
     */
    private Subscriber<String> recommendDigSubscriber;
    private Subscriber<String> removeRecommendDigSubscriber;
    private Subscriber<String> recommendDetailSubscriber;
    /**
     * Created while the activity object is constructed on the main thread, so its messages are
     * handled on the main looper whichever thread the network callbacks run on.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Receives the outcome of the share board opened from the share button. Each outcome except
     * start shows a short toast naming the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            Toast.makeText(ArticleActivity.this,platform+" 分享成功啦",Toast.LENGTH_SHORT).show();
        }

        // The platform toast is always shown; the throwable's own message is logged and toasted as
        // well only when a throwable is supplied.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ArticleActivity.this,platform+" 分享失败啦",Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
                ToastUtil.shortToast(ArticleActivity.this,t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ArticleActivity.this,platform+" 分享取消了",Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Request code checked in onActivityResult; a RESULT_OK coming back with this code closes the
     * article screen too.
     */
    public static final int PRODUCTINFO_REQUEST_CODE = 202;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // The id must be read before recommendDetail on the next line, which sends it with
        // the request.
        recommend_id = getIntent().getStringExtra("recommend_id");
        // The views must exist before the request goes out, because the results that MyHandler
        // applies write to zanTv, shoppingCartTv and recyclerview.
        initView();
        recommendDetail();
        // Registration comes after the request is sent. Because the subscribers below are sticky,
        // any matching event posted before this point is delivered at once, on the main thread.
        EventBus.getDefault().register(this);
        // Asks the in-app messaging library to show the card message registered under "snsdetails"
        // over this screen; closing it only writes a log line.
        InAppMessageManager.getInstance(ArticleActivity.this).showCardMessage(ArticleActivity.this, "snsdetails", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onColse() {
                UmLog.i("ArticleActivity", "card message close");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the extras of the current intent, which onNewIntent replaces when the activity is
        // brought back with a new intent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Set<String> ketSet = bundle.keySet();
            // Each extra is read as a string and assigned in turn, so recommend_id ends up holding
            // the value of the key the set yields last. Nothing is reloaded here; the stored id is
            // only used when onRestart reissues the detail request.
            for (String key : ketSet) {
                recommend_id = bundle.getString(key);
            }
        }
    }

    /**
     * The detail request is reissued when the screen comes back before the article was shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // A non-null adapter means a detail response was already rendered, because the adapter is
        // only created in setAdapter after a completed load.
        if (adapter == null) {
            recommendDetail();
        }
    }

    /**
     * The in-flight requests are cancelled whenever the screen stops. onRestart reissues the
     * detail request if the article has not been shown yet.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing stops further callbacks to that subscriber, so no Message for that request
        // reaches MyHandler after this point.
        if (recommendDetailSubscriber != null) {
            recommendDetailSubscriber.unsubscribe();
        }

        if (recommendDigSubscriber != null) {
            recommendDigSubscriber.unsubscribe();
        }

        if (removeRecommendDigSubscriber != null) {
            removeRecommendDigSubscriber.unsubscribe();
        }

        // The popup is dismissed but kept, so it is shown again by the next cart click.
        if(articleGoodPopuWindow!=null){
            articleGoodPopuWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every subscriber ever added, including those already unsubscribed in onStop.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Sticky events persist in the bus after delivery; removing them keeps a later instance of
        // this screen from acting on a stale like or review request when it registers.
        EventBus.getDefault().removeStickyEvent(ArticleZanEvent.class);
        EventBus.getDefault().removeStickyEvent(CheckArticleReviewEvent.class);
        EventBus.getDefault().removeStickyEvent(CheckArticleReplyEvent.class);
        EventBus.getDefault().unregister(this);
        // Clearing the weak reference and dropping queued messages makes sure nothing already
        // posted by a callback runs against this destroyed activity.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this call getIntent would keep returning the first intent, and onResume would
        // read stale extras.
        setIntent(intent);
    }

    /**
     * Runs on the main thread, so dig() may show toasts. The sticky event is removed so it acts
     * once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeArticleZanEvent(ArticleZanEvent event) {
        dig();
        // Runs after dig() has started its request, so the same event is not delivered again the
        // next time a subscriber registers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeCheckArticleReviewEvent(CheckArticleReviewEvent event) {
        // Opens the review thread for this article. The article id comes from the loaded
        // articleData, and the other extras come from the event that a list row posted.
        Intent intent = new Intent(ArticleActivity.this, ArticleReviewActivity.class);
        intent.putExtra("recommend_id", articleData.getNew_items_recommend_id());
        intent.putExtra("a_review_id", event.getA_review_id());
        intent.putExtra("review_id",event.getReview_id());
        intent.putExtra("member_name",event.getMember_name());
        intent.putExtra("isOpenKey",true);
        startActivity(intent);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeCheckArticleReplyEvent(CheckArticleReplyEvent event) {
        // Both id extras carry the event's review_id, and whether the input opens immediately is
        // taken from the event rather than forced to true as in the review case.
        Intent intent = new Intent(ArticleActivity.this, ArticleReviewActivity.class);
        intent.putExtra("recommend_id", articleData.getNew_items_recommend_id());
        intent.putExtra("review_id", event.getReview_id());
        intent.putExtra("a_review_id", event.getReview_id());
        intent.putExtra("isOpenKey",event.isOpenKey());
        startActivity(intent);
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * 初始化View
     */
    private void initView() {

        /**
         * 返回
         */
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        // Each of these controls routes to onClick, which tells them apart by view id.
        imgBack.setOnClickListener(this);

        /**
         * 分享
         */
        ImageView imgShare = (ImageView) findViewById(R.id.img_share);
        imgShare.setOnClickListener(this);

        /**
         * 购物车
         */
        shoppingCartTv = (TextView) findViewById(R.id.tv_shopping_cart);
        shoppingCartTv.setOnClickListener(this);

        /**
         * 右边的赞
         */
        zanTv = (TextView) findViewById(R.id.tv_zan1);
        zanTv.setOnClickListener(this);


        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The project's own layout manager subclass is used in place of the platform one, laid out
        // vertically and not reversed.
        final LinearLayoutManager layoutManager = new MyLinearLayoutManager(ArticleActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);


    }

    /**
     * Binds mDatas to the list. The first call creates the adapter and attaches it, which is also
     * what later tells onRestart that the article was shown; later calls hand the rebuilt rows to
     * the existing adapter.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new ArticleAdapter(ArticleActivity.this, mDatas);
            recyclerview.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }


    /**
     * 注册点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // A click arriving within the fast-click window is ignored, so a double tap cannot send
        // two like requests or open the share board twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share: {
                // The share board config is built once and reused on later shares, with its page
                // indicator hidden.
                if (shareBoardConfig == null) {
                    shareBoardConfig = new ShareBoardConfig();
                    shareBoardConfig.setIndicatorVisibility(false);

                }
                if(articleData!=null){
                    String url = articleData.getShare_url();
                    String title  = articleData.getShare_title();
                    String description = articleData.getShare_description();
                    // A share needs a target URL; without one only an error toast is shown. Title
                    // and description fall back to empty strings so the media object never
                    // receives null for them.
                    if(TextUtils.isEmpty(url)){
                        ToastUtil.shortToast(ArticleActivity.this,"分享出错");
                    }else{
                        url = TextUtils.isEmpty(url) ? "" : url;
                        title = TextUtils.isEmpty(title) ? "" : title;
                        description = TextUtils.isEmpty(description) ? "" :description;

                        // The share payload is a web page: the article's share URL with its title,
                        // description and a thumbnail loaded from share_image_url.
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(new UMImage(ArticleActivity.this, articleData.getShare_image_url()));  //缩略图
                        web.setDescription(description);//描述

                        // Opens the share board offering five platforms; the result of whatever
                        // platform the user picks goes to umShareListener.
                        new ShareAction(ArticleActivity.this).withMedia(web)
                                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener).open(shareBoardConfig);
                    }
                }
                break;
            }
            case R.id.tv_shopping_cart:
                // The cart control only opens when the loaded article lists products; an empty or
                // missing list produces a toast instead.
                if (recommentItemsArray != null && recommentItemsArray.size() > 0) {
                    // The popup is created once with the product list current at that moment and
                    // reused on later clicks.
                    if (articleGoodPopuWindow == null) {
                        articleGoodPopuWindow = new ArticleGoodPopuWindow(ArticleActivity.this, recommentItemsArray);
                    }
                    articleGoodPopuWindow.showBottom();
                } else {
                    ToastUtil.shortToast(ArticleActivity.this, "当前没有商品可以选择");
                }

                break;
            case R.id.tv_zan1:
                dig();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the current user's like on the article. A user_id that is empty or the literal text
     * "null" counts as not logged in and opens LoginActivity instead; otherwise is_dig picks the
     * request, 0 adding a like and anything else removing it.
     */
    private void dig() {
        if (TextUtils.isEmpty(ConstantUtil.user_id) || ("null").equals(ConstantUtil.user_id) || TextUtils.isEmpty(ConstantUtil.user_id)) {
            Intent login = new Intent(ArticleActivity.this, LoginActivity.class);
            startActivity(login);
        } else {
            if (articleData.getIs_dig() == 0) {
                recommendDig(articleData.getNew_items_recommend_id());
            } else {
                removeRecommendDig(articleData.getNew_items_recommend_id());
            }
        }
    }

    /**
     * Redraws the like control from articleData and then gives the adapter the same data so its
     * top row agrees. A count of zero or less shows the plain label with the default icon whatever
     * is_dig holds; example: dig_total 5 and is_dig 1 shows "5" with the checked icon.
     */
    private void refalshZanTv() {
        if (articleData != null && articleData.getDig_total() > 0) {
            zanTv.setText(articleData.getDig_total() + "");
            if (articleData.getIs_dig() == 0){
                zanTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.like_default),null,null,null);
            }else {
                zanTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.like_checked),null,null,null);
            }
        } else {
            zanTv.setText("点赞");
            zanTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.like_default),null,null,null);
        }
        if (adapter != null) {
            adapter.reflashTop(articleData);
        }
    }

    /**
     * Sends the add-like request for the given article id when a network connection is present;
     * otherwise only a toast is shown and no request is made. The reply reaches MyHandler as
     * message 1 and, on success, message 3.
     */
    private void recommendDig(String recommend_id) {
        if (NetworkUtil.isNetworkConnected(ArticleActivity.this)) {
            // A fresh subscriber per request replaces the field, so onStop cancels only the latest
            // add-like request.
            recommendDigSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                    // The error text is passed as message 1, which MyHandler shows as a centred
                    // toast on the main thread.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {


                        try {
                            JSONObject object = new JSONObject(s);
                            // Any longMessage inside repsoneContent is toasted whether or not the
                            // request succeeded, so the server's own text reaches the user in both
                            // cases.
                            JSONObject repsoneContentObject = object.optJSONObject("repsoneContent");
                            if (repsoneContentObject != null) {
                                String longMessage = repsoneContentObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }

                            // Only a status of exactly "success" marks the like as added; message
                            // 3 then sets is_dig to 1 and adds one to the count. A reply that
                            // fails to parse is only logged.
                            String status = object.optString("status");
                            if ("success".equals(status)) {
                                Message message = new Message();
                                message.what = 3;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException jsE) {
                            Log.d("ArticleActivityJsonE", jsE.getMessage());
                        }


                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // The subscriber is subscribed by HttpMethods for this request and then kept in
            // mSubscription so onDestroy can cancel it.
            HttpMethods.getInstance().recommendDig(recommendDigSubscriber, recommend_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(recommendDigSubscriber);
        } else {
            ToastUtil.shortToast(ArticleActivity.this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Mirror of recommendDig for taking a like back: same network check and reply handling, but
     * success sends message 4, which takes one off the count and sets is_dig to 0.
     */
    private void removeRecommendDig(String recommend_id) {
        if (NetworkUtil.isNetworkConnected(ArticleActivity.this)) {
            removeRecommendDigSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject object = new JSONObject(s);
                            JSONObject repsoneContentObject = object.optJSONObject("repsoneContent");
                            if (repsoneContentObject != null) {
                                String longMessage = repsoneContentObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }

                            String status = object.optString("status");
                            if ("success".equals(status)) {
                                Message message = new Message();
                                message.what = 4;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException jsE) {
                            Log.d("ArticleActivityJsonE", jsE.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "Json解析异常";
                            myHandler.sendMessage(message);
                        }


                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().removeRecommendDig(removeRecommendDigSubscriber, recommend_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(removeRecommendDigSubscriber);
        } else {
            ToastUtil.shortToast(ArticleActivity.this, "网络不给力，请稍后重试！");
        }

    }


    /**
     * 文章详情、评论、回复
     */
    private void recommendDetail() {
        // Loads the article with its content, products, reviews and replies for recommend_id. With
        // no network connection only a toast is shown and nothing is requested, which leaves the
        // adapter null so onRestart tries again.
        if (NetworkUtil.isNetworkConnected(ArticleActivity.this)) {
            recommendDetailSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                    // The load is finished only here, not in onNext, so the list is bound once
                    // after all rows are built. Message 2 carries a completed RefreshAndLoadEvent,
                    // which makes MyHandler update the like and cart controls and call setAdapter.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // jSONAnalysisArticleData returns an ArticleData object even for a failed
                        // status or unparseable text, so the rows below are built from whatever
                        // fields were filled in.
                        articleData = jSONAnalysisArticleData(s);
                        if (articleData != null) {
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            // The rows are rebuilt from scratch on each load, so a repeated
                            // request replaces the list rather than appending to it.
                            mDatas.clear();

                            if (recommentItemsArray == null) {
                                recommentItemsArray = new ArrayList<>();
                            }
                            recommentItemsArray.clear();
                            // The cart list now refers to the parsed article's product list, which
                            // is null when the reply had no recommentItemsArray; the cart click
                            // treats null as no products.
                            recommentItemsArray = articleData.getRecommentItemsArray();

                            // Row type 1, the article header, always comes first and holds the
                            // whole ArticleData.
                            ArticleEntity topEntity = new ArticleEntity();
                            topEntity.setArticleData(articleData);
                            topEntity.setType(1);
                            mDatas.add(topEntity);

                            // Content groups are flattened in order. Each group's content blocks
                            // are followed by the products in the groupItemsContent entry with the
                            // same index.
                            ArticleContentData contentData = articleData.getContent();
                            if (contentData != null) {
                                ArrayList<ArrayList<ArticleContentEntity>> groupContent = contentData.getGroupContent();
                                ArrayList<ArrayList<ArticleContentItemEntity>> groupItemsContent = contentData.getGroupItemsContent();

                                // Example: groupContent [[text, image], [text]] with
                                // groupItemsContent [[item]] gives rows top, 2, 3, 4, 2, then the
                                // review rows and the bottom row. The second group gets no
                                // products because index 1 is past the end of groupItemsContent.
                                for (int i = 0; i < groupContent.size(); i++) {
                                    ArrayList<ArticleContentEntity> arrayList = groupContent.get(i);
                                    if (arrayList != null && arrayList.size() > 0) {
                                        for (int index = 0; index < arrayList.size(); index++) {
                                            ArticleContentEntity entity = arrayList.get(index);
                                            if (entity != null) {
                                                ArticleEntity mEntity = new ArticleEntity();
                                                mEntity.setArticleContentEntity(entity);
                                                String type = entity.getType();
                                                // Only "text" and "image" blocks get a row type
                                                // here; a block of any other type is still added,
                                                // but without a type being set.
                                                if ("text".equals(type)) {
                                                    mEntity.setType(2);
                                                } else if ("image".equals(type)) {
                                                    mEntity.setType(3);
                                                }
                                                mDatas.add(mEntity);
                                            }
                                        }
                                    }

                                    // A missing groupItemsContent, or one shorter than
                                    // groupContent, just means the later groups have no product
                                    // rows.
                                    if (groupItemsContent != null) {
                                        if (i < groupItemsContent.size()) {
                                            ArrayList<ArticleContentItemEntity> itemEntityArrayList = groupItemsContent.get(i);
                                            if (itemEntityArrayList != null && itemEntityArrayList.size() > 0) {
                                                for (int index = 0; index < itemEntityArrayList.size(); index++) {
                                                    ArticleContentItemEntity entity = itemEntityArrayList.get(index);
                                                    if (entity != null) {
                                                        ArticleEntity mEntity = new ArticleEntity();
                                                        mEntity.setType(4);
                                                        mEntity.setArticleContentItemEntity(entity);
                                                        mDatas.add(mEntity);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }


                            // Row type 5, the review prompt, is always added after the content,
                            // even when the article has no reviews, and carries the prompt text,
                            // article id and member avatar.
                            ArticleEntity reviewEntity = new ArticleEntity();
                            reviewEntity.setType(5);
                            reviewEntity.setReview_text_prompt(articleData.getReview_text_prompt());
                            reviewEntity.setRecommend_id(articleData.getNew_items_recommend_id());
                            reviewEntity.setMember_avatar_url(articleData.getMember_avatar_url());
                            mDatas.add(reviewEntity);
                            // Each review becomes a type 6 row immediately followed by its replies
                            // as type 7 rows, so replies appear under their parent.
                            if (articleData.getReviewArray() != null && articleData.getReviewArray().size() > 0) {
                                for (int i = 0; i < articleData.getReviewArray().size(); i++) {
                                    ArticleReviewEntity reviewTemp = articleData.getReviewArray().get(i);
                                    if (reviewTemp != null) {
                                        ArticleEntity mEntity = new ArticleEntity();
                                        mEntity.setType(6);
                                        mEntity.setArticleReviewEntity(reviewTemp);
                                        mDatas.add(mEntity);

                                        for (int index = 0; index < reviewTemp.getReplay().size(); index++) {
                                            ArticleReplayEntity replayTemp = reviewTemp.getReplay().get(index);
                                            if (replayTemp != null) {
                                                // Each reply is given its parent's reply total and
                                                // review id, so a reply row can report the thread
                                                // size and identify the review it belongs to.
                                                replayTemp.setReplay_total(reviewTemp.getReplay_total());
                                                replayTemp.setA_review_id(reviewTemp.getReview_id());
                                                ArticleEntity replay = new ArticleEntity();
                                                replay.setType(7);
                                                replay.setArticleReplayEntity(replayTemp);
                                                mDatas.add(replay);
                                            }
                                        }

                                    }
                                }
                            }

                            // Row type 8, the footer, always comes last and holds the whole
                            // ArticleData as the header does.
                            ArticleEntity bottomEntity = new ArticleEntity();
                            bottomEntity.setType(8);
                            bottomEntity.setArticleData(articleData);
                            mDatas.add(bottomEntity);


                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // HttpMethods starts the request with this subscriber; it is also kept in
            // mSubscription so onDestroy can cancel it.
            HttpMethods.getInstance().recommendDetail(recommendDetailSubscriber, recommend_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(recommendDetailSubscriber);
        } else {
            ToastUtil.shortToast(ArticleActivity.this, "网络不给力，请稍后重试！");
        }

    }

    /**
     * Turns the detail reply text into an ArticleData, walking repsoneContent field by field. A
     * field that is missing is left at org.json's fallback: empty string, 0 for ints, NaN for
     * doubles. The method never returns null; a failed status or malformed text gives an object
     * with only the fields set before the failure.
     */
    private ArticleData jSONAnalysisArticleData(String result) {
        ArticleData articleData1 = new ArticleData();
        try {
            JSONObject object = new JSONObject(result);

            String status = object.optString("status");
            // Any status other than exactly "success" skips all parsing and instead toasts the
            // top-level longMessage through message 1.
            if ("success".equals(status)) {

                JSONObject jSONObjectRepsoneContent = object.optJSONObject("repsoneContent");
                if (jSONObjectRepsoneContent != null) {
                    String review_text_prompt = jSONObjectRepsoneContent.optString("review_text_prompt");

                    articleData1.setReview_text_prompt(review_text_prompt);

                    String member_avatar_url = jSONObjectRepsoneContent.optString("member_avatar_url");

                    articleData1.setMember_avatar_url(member_avatar_url);


                    String new_items_recommend_id = jSONObjectRepsoneContent.optString("new_items_recommend_id");

                    articleData1.setNew_items_recommend_id(new_items_recommend_id);

                    String recommend_title = jSONObjectRepsoneContent.optString("recommend_title");

                    articleData1.setRecommend_title(recommend_title);

                    String meta_keywords = jSONObjectRepsoneContent.optString("meta_keywords");

                    articleData1.setMeta_keywords(meta_keywords);


                    String meta_description = jSONObjectRepsoneContent.optString("meta_description");

                    articleData1.setMeta_description(meta_description);

                    String format_entry_pic_url = jSONObjectRepsoneContent.optString("format_entry_pic_url");

                    articleData1.setFormat_entry_pic_url(format_entry_pic_url);

                    // Missing picture sizes come back as NaN rather than 0, so code using these
                    // values has to cope with NaN.
                    double pic_width = jSONObjectRepsoneContent.optDouble("pic_width");

                    articleData1.setPic_width(pic_width);

                    double pic_height = jSONObjectRepsoneContent.optDouble("pic_height");

                    articleData1.setPic_height(pic_height);

                    String share_image_url = jSONObjectRepsoneContent.optString("share_image_url");

                    articleData1.setShare_image_url(share_image_url);

                    String share_title = jSONObjectRepsoneContent.optString("share_title");

                    articleData1.setShare_title(share_title);


                    String share_description = jSONObjectRepsoneContent.optString("share_description");

                    articleData1.setShare_description(share_description);


                    String share_keywords = jSONObjectRepsoneContent.optString("share_keywords");

                    articleData1.setShare_keywords(share_keywords);


                    String share_url = jSONObjectRepsoneContent.optString("share_url");

                    articleData1.setShare_url(share_url);


                    String gmt_pulished = jSONObjectRepsoneContent.optString("gmt_pulished");

                    articleData1.setGmt_pulished(gmt_pulished);


                    int goods_total = jSONObjectRepsoneContent.optInt("goods_total");

                    articleData1.setGoods_total(goods_total);


                    int dig_total = jSONObjectRepsoneContent.optInt("dig_total");
                    articleData1.setDig_total(dig_total);

                    int review_total = jSONObjectRepsoneContent.optInt("review_total");
                    articleData1.setReview_total(review_total);

                    int purchase_number_total = jSONObjectRepsoneContent.optInt("purchase_number_total");
                    articleData1.setPurchase_number_total(purchase_number_total);


                    String sub_recommend_title = jSONObjectRepsoneContent.optString("sub_recommend_title");
                    articleData1.setSub_recommend_title(sub_recommend_title);

                    // Label arrays keep their order; an element that is not a string is converted
                    // to its text form, and a missing array leaves the field unset rather than
                    // empty.
                    JSONArray recommendLabelArray = jSONObjectRepsoneContent.optJSONArray("recommendLabelArray");
                    if (recommendLabelArray != null) {
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < recommendLabelArray.length(); i++) {
                            String label = recommendLabelArray.optString(i);
                            list.add(label);
                        }
                        articleData1.setRecommendLabelArray(list);
                    }

                    int is_dig = jSONObjectRepsoneContent.optInt("is_dig");
                    articleData1.setIs_dig(is_dig);

                    int reviewTotal = jSONObjectRepsoneContent.optInt("reviewTotal");
                    articleData1.setReviewTotal(reviewTotal);

                    // Both content arrays are lists of groups. A group entry that is not an array
                    // is skipped, while a group whose elements are all skipped is still added as
                    // an empty group, which keeps the two arrays aligned by index.
                    JSONObject contentJsonObject = jSONObjectRepsoneContent.optJSONObject("content");
                    if (contentJsonObject != null) {
                        ArticleContentData articleContentData = new ArticleContentData();

                        JSONArray groupContentArray = contentJsonObject.optJSONArray("groupContent");
                        if (groupContentArray != null) {
                            ArrayList<ArrayList<ArticleContentEntity>> groupContent = new ArrayList<>();
                            for (int i = 0; i < groupContentArray.length(); i++) {
                                JSONArray groupTempArr = groupContentArray.optJSONArray(i);
                                if (groupTempArr != null) {
                                    ArrayList<ArticleContentEntity> group = new ArrayList<>();
                                    for (int index = 0; index < groupTempArr.length(); index++) {
                                        JSONObject contentEntityJsonObject = groupTempArr.optJSONObject(index);
                                        if (contentEntityJsonObject != null) {
                                            ArticleContentEntity contentEntity = new ArticleContentEntity();
                                            double width = contentEntityJsonObject.optDouble("width");
                                            contentEntity.setWidth(width);
                                            double height = contentEntityJsonObject.optDouble("height");
                                            contentEntity.setHeight(height);
                                            String type = contentEntityJsonObject.optString("type");
                                            contentEntity.setType(type);
                                            String string = contentEntityJsonObject.optString("string");
                                            contentEntity.setString(string);
                                            group.add(contentEntity);
                                        }
                                    }
                                    groupContent.add(group);
                                }
                            }
                            articleContentData.setGroupContent(groupContent);
                        }

                        // Product groups are parsed the same way as content groups;
                        // recommendDetail pairs them with content groups by position.
                        JSONArray groupItemsContentArray = contentJsonObject.optJSONArray("groupItemsContent");
                        if (groupItemsContentArray != null) {
                            ArrayList<ArrayList<ArticleContentItemEntity>> groupItemsContent = new ArrayList<>();
                            for (int i = 0; i < groupItemsContentArray.length(); i++) {
                                JSONArray groupItemsTempArr = groupItemsContentArray.optJSONArray(i);
                                if (groupItemsTempArr != null) {
                                    ArrayList<ArticleContentItemEntity> group = new ArrayList<>();
                                    for (int index = 0; index < groupItemsTempArr.length(); index++) {
                                        JSONObject contentEntityJsonObject = groupItemsTempArr.optJSONObject(index);
                                        if (contentEntityJsonObject != null) {
                                            ArticleContentItemEntity itemEntity = new ArticleContentItemEntity();
                                            String goods_name = contentEntityJsonObject.optString("goods_name");
                                            itemEntity.setGoods_name(goods_name);
                                            String format_price = contentEntityJsonObject.optString("format_price");
                                            itemEntity.setFormat_price(format_price);
                                            String prefix = contentEntityJsonObject.optString("prefix");
                                            itemEntity.setPrefix(prefix);
                                            String goods_image_url = contentEntityJsonObject.optString("goods_image_url");
                                            itemEntity.setGoods_image_url(goods_image_url);
                                            String goods_id = contentEntityJsonObject.optString("goods_id");
                                            itemEntity.setGoods_id(goods_id);

                                            String goods_common_id = contentEntityJsonObject.optString("goods_common_id");
                                            itemEntity.setGoods_common_id(goods_common_id);

                                            JSONArray labelArray = contentEntityJsonObject.optJSONArray("labelArray");
                                            if (labelArray != null) {
                                                ArrayList<String> arrayList = new ArrayList<>();
                                                for (int i1 = 0; i1 < labelArray.length(); i1++) {
                                                    String label = labelArray.optString(i1);
                                                    arrayList.add(label);
                                                }
                                                itemEntity.setLabelArray(arrayList);
                                            }

                                            String label_type = contentEntityJsonObject.optString("label_type");
                                            itemEntity.setLabel_type(label_type);

                                            String promotion_label = contentEntityJsonObject.optString("promotion_label");
                                            itemEntity.setPromotion_label(promotion_label);

                                            group.add(itemEntity);
                                        }
                                    }
                                    groupItemsContent.add(group);
                                }
                            }
                            articleContentData.setGroupItemsContent(groupItemsContent);
                        }
                        articleData1.setContent(articleContentData);
                    }

                    // Reviews are parsed in reply order, each with its nested replies; entries
                    // that are not objects are skipped.
                    JSONArray jSONArrayReviewArray = jSONObjectRepsoneContent.optJSONArray("reviewArray");
                    if (jSONArrayReviewArray != null) {
                        ArrayList<ArticleReviewEntity> reviewArray = new ArrayList<>();
                        for (int i = 0; i < jSONArrayReviewArray.length(); i++) {
                            JSONObject reviewEntityJsonObject = jSONArrayReviewArray.optJSONObject(i);
                            if (reviewEntityJsonObject != null) {
                                ArticleReviewEntity reviewEntity = new ArticleReviewEntity();
                                int review_id = reviewEntityJsonObject.optInt("review_id");
                                reviewEntity.setReview_id(review_id);
                                String review_content = reviewEntityJsonObject.optString("review_content");
                                reviewEntity.setReview_content(review_content);
                                String member_name = reviewEntityJsonObject.optString("member_name");
                                reviewEntity.setMember_name(member_name);
                                String member_avatar_url_1 = reviewEntityJsonObject.optString("member_avatar_url");
                                reviewEntity.setMember_avatar_url(member_avatar_url_1);
                                String format_gmt_create = reviewEntityJsonObject.optString("format_gmt_create");
                                reviewEntity.setFormat_gmt_create(format_gmt_create);


                                int replay_total = reviewEntityJsonObject.optInt("replay_total");
                                reviewEntity.setReplay_total(replay_total);

                                // When a review has no replay array its reply list stays unset.
                                JSONArray jSONArrayReplay = reviewEntityJsonObject.optJSONArray("replay");
                                if (jSONArrayReplay != null) {
                                    ArrayList<ArticleReplayEntity> replay = new ArrayList<>();
                                    for (int index = 0; index < jSONArrayReplay.length(); index++) {
                                        JSONObject replayEntityJsonObject = jSONArrayReplay.optJSONObject(index);
                                        if (replayEntityJsonObject != null) {
                                            ArticleReplayEntity replayEntity = new ArticleReplayEntity();
                                            int reviewId = replayEntityJsonObject.optInt("review_id");
                                            replayEntity.setReview_id(reviewId);
                                            String replayReviewContent = replayEntityJsonObject.optString("review_content");
                                            replayEntity.setReview_content(replayReviewContent);
                                            String replayMemberName = replayEntityJsonObject.optString("member_name");
                                            replayEntity.setMember_name(replayMemberName);
                                            String replayReviewType = replayEntityJsonObject.optString("review_type");
                                            replayEntity.setReview_type(replayReviewType);
                                            String replayReviewReplayTpe = replayEntityJsonObject.optString("replay_review_type");
                                            replayEntity.setReplay_review_type(replayReviewReplayTpe);
                                            String replayName = replayEntityJsonObject.optString("replay_name");
                                            replayEntity.setReplay_name(replayName);
                                            String memberAvatarUrl = replayEntityJsonObject.optString("member_avatar_url");
                                            replayEntity.setMember_avatar_url(memberAvatarUrl);
                                            String formatGmtCreate = replayEntityJsonObject.optString("format_gmt_create");
                                            replayEntity.setFormat_gmt_create(formatGmtCreate);
                                            replay.add(replayEntity);
                                        }
                                    }
                                    reviewEntity.setReplay(replay);
                                }
                                reviewArray.add(reviewEntity);
                            }
                        }
                        articleData1.setReviewArray(reviewArray);
                    }


                    // Products for the cart popup use the same fields as the in-content products.
                    JSONArray recommentItemsArray = jSONObjectRepsoneContent.optJSONArray("recommentItemsArray");
                    if (recommentItemsArray != null) {
                        ArrayList<ArticleContentItemEntity> contentItemEntities = new ArrayList<>();
                        for (int i = 0; i < recommentItemsArray.length(); i++) {
                            JSONObject contentEntityJsonObject = recommentItemsArray.optJSONObject(i);
                            if (contentEntityJsonObject != null) {
                                ArticleContentItemEntity itemEntity = new ArticleContentItemEntity();
                                String goods_name = contentEntityJsonObject.optString("goods_name");
                                itemEntity.setGoods_name(goods_name);
                                String format_price = contentEntityJsonObject.optString("format_price");
                                itemEntity.setFormat_price(format_price);
                                String prefix = contentEntityJsonObject.optString("prefix");
                                itemEntity.setPrefix(prefix);
                                String goods_image_url = contentEntityJsonObject.optString("goods_image_url");
                                itemEntity.setGoods_image_url(goods_image_url);
                                String goods_id = contentEntityJsonObject.optString("goods_id");
                                itemEntity.setGoods_id(goods_id);

                                String goods_common_id = contentEntityJsonObject.optString("goods_common_id");
                                itemEntity.setGoods_common_id(goods_common_id);

                                String label_type = contentEntityJsonObject.optString("label_type");
                                itemEntity.setLabel_type(label_type);

                                String promotion_label = contentEntityJsonObject.optString("promotion_label");
                                itemEntity.setPromotion_label(promotion_label);

                                JSONArray labelArray = contentEntityJsonObject.optJSONArray("labelArray");
                                if (labelArray != null) {
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    for (int i1 = 0; i1 < labelArray.length(); i1++) {
                                        String label = labelArray.optString(i1);
                                        arrayList.add(label);
                                    }
                                    itemEntity.setLabelArray(arrayList);
                                }

                                contentItemEntities.add(itemEntity);
                            }
                        }
                        articleData1.setRecommentItemsArray(contentItemEntities);
                    }
                }

            } else {
                // Reached for a non-success status; the error text is read from the top level of
                // the reply, not from repsoneContent.
                String longMessage = object.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }



        } catch (JSONException e) {
            // Parsing stops at the first JSON error and only logs it; the partly filled object is
            // still returned.
            Log.d("ArticleResultJsonE", e.getMessage());
        }
        // The result replaces the activity's articleData in recommendDetail.
        return articleData1;
    }

    /**
     * Applies the load-finished signal from message 2. A completed event refreshes the like count
     * and icon and the cart summary from articleData, then binds the rows; an event marked as a
     * toast only shows its message.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        if (event.isComplete()) {
            if (articleData != null) {
                // A count of zero or less shows the plain like label; any positive count is shown
                // as a number.
                if (articleData.getDig_total() <= 0) {
                    zanTv.setText("点赞");
                } else {
                    zanTv.setText(articleData.getDig_total() + "");
                }

                // Unlike refalshZanTv, the icon here follows is_dig even when the count is zero.
                if (articleData.getIs_dig() == 0) {
                    zanTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ArticleActivity.this, R.mipmap.like_default), null, null, null);
                } else {
                    zanTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ArticleActivity.this, R.mipmap.like_checked), null, null, null);
                }

                // Cart summary text, for example goods_total 3 and purchase_number_total 120 gives
                // "3款商品 | 120人购买".
                shoppingCartTv.setText(articleData.getGoods_total() + "款商品 | " + articleData.getPurchase_number_total() + "人购买");


            }
            // Binding the rows here, after the load finished, is what makes the adapter non-null
            // and stops onRestart from reloading.
            setAdapter();
        } else if (event.isToast()) {
            ToastUtil.shortToast(ArticleActivity.this, event.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK carrying PRODUCTINFO_REQUEST_CODE closes this screen; other results are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PRODUCTINFO_REQUEST_CODE) {
                finish();
            }
        }
    }

    /**
     * Moves network results onto the main thread. It is static and holds the activity only weakly,
     * so queued messages do not keep a destroyed activity alive.
     */
    static class MyHandler extends Handler {
        /**
         * Cleared in onDestroy, which together with removing queued messages stops any further
         * handling for that activity.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference is read once per message, and every case works on that one
            // activity instance.
            ArticleActivity activity = (ArticleActivity) mActivity.get();
            switch (msg.what) {
                // Message 1 carries toast text; a null text shows nothing.
                case 1:
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        ToastUtil.diyToast(activity, message, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                // Message 2 carries the RefreshAndLoadEvent posted when the detail load completes.
                case 2:
                    if (msg.obj != null) {
                        RefreshAndLoadEvent event = (RefreshAndLoadEvent) msg.obj;
                        activity.executeRefreshAndLoadEvent(event);
                    }
                    break;
                // Message 3 follows a successful add-like: is_dig becomes 1 and the count goes up
                // by one, for example 5 to 6, before the control is redrawn.
                case 3:
                    activity.articleData.setIs_dig(1);
                    activity.articleData.setDig_total(activity.articleData.getDig_total() + 1);
                    activity.refalshZanTv();
                    break;
                // Message 4 follows a successful like removal: the count goes down by one, for
                // example 1 to 0, which shows the plain label, and is_dig becomes 0.
                case 4:
                    activity.articleData.setDig_total(activity.articleData.getDig_total() - 1);
                    activity.articleData.setIs_dig(0);
                    activity.refalshZanTv();
                default:
                    break;
            }
        }
    }


}
