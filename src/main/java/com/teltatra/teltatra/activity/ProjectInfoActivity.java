/*
 * Loads one subject page from the server and shows it as a list of typed rows. onCreate reads the
 * subject id and title from the Intent, initView wires the views and the scroll listener, and
 * specialSubjectDetail requests the page. The response is parsed into mDatas, and message code 2
 * on MyHandler makes flashView hand those rows to ProjectInfoAdapter. An "anchor" module becomes a
 * floating bar that follows the scrolled-to section and jumps to a section when tapped. A
 * back-to-top button is hidden by a background poll after scrolling stops. onStop cancels the poll
 * and the request, and onResume and onRestart start them again.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.ProjectInfoAdapter;
import com.teltatra.teltatra.app.MyApplication;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.MainThreeSpecialSubjectData;
import com.teltatra.teltatra.bean.MainThreeSpecialSubjectEntity;
import com.teltatra.teltatra.bean.ProjectInfoData;
import com.teltatra.teltatra.bean.ProjectInfoFiveData;
import com.teltatra.teltatra.bean.ProjectInfoFourData;
import com.teltatra.teltatra.bean.ProjectInfoOneBean;
import com.teltatra.teltatra.bean.ProjectInfoOneData;
import com.teltatra.teltatra.bean.ProjectInfoSixData;
import com.teltatra.teltatra.bean.ProjectInfoThreeBean;
import com.teltatra.teltatra.bean.ProjectInfoThreeData;
import com.teltatra.teltatra.bean.ProjectInfoTwoData;
import com.teltatra.teltatra.bean.ShareData;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
import com.teltatra.teltatra.recyclerview.utils.RecyclerViewScrollListener;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * One onClick, switching on the view id, handles the back, share, shopping-cart and back-to-top
 * buttons that initView registers.
 */
public class ProjectInfoActivity extends BaseActivity implements View.OnClickListener {

    //接收传过来的参数
    private String special_subject_id;
    /**
     * Both values come from the Intent in onCreate, and mySpecialSubjectDetail can replace them.
     * The title appears on screen only after a response arrives, because flashView is the only
     * place that sets it.
     */
    private String title;

    //请求数据的相关方法
    private Subscriber<String> specialSubjectDetailSubscriber;
    /**
     * Holds every detail subscriber that specialSubjectDetail creates. It is created on the first
     * request and unsubscribed as a whole in onDestroy, which ends any of those requests still
     * pending.
     */
    private CompositeSubscription mSubscription;

    private TextView titleTv;
    private RecyclerView recyclerView;
    private ImageView imgBackTop;//回到顶部BTN
    private MyLinearLayoutManager layoutManager;
    private RecyclerViewScrollListener rvScrollListener;//RecyclerView滑动到顶部和下部监听
    private View fabLayout;//悬浮View
    /**
     * Written on the main thread in onResume and onStop and read by the polling loop on an IO
     * thread, hence volatile. Setting it to false ends the loop at its next check.
     */
    private volatile boolean iswhile;
    /**
     * Countdown in 300 ms ticks. Each scroll event resets it to 10, the poll decrements it, and at
     * zero or below the back-to-top button is hidden.
     */
    private int time;
    /**
     * A new subscription is made in each onResume and unsubscribed in onStop.
     */
    private Subscription backTopSubscription;
    /**
     * Set only when the subscriber is still subscribed at onStop. A request that has already
     * finished is therefore not sent again on restart.
     */
    private boolean detailCancelled;
    /**
     * Built on the first share tap with the page indicator turned off, then reused for later taps.
     */
    private ShareBoardConfig shareBoardConfig;
    /**
     * Filled by the "share" module during parsing. A response without that module leaves whatever
     * values the object already held.
     */
    private ShareData shareData = new ShareData();//分享需要的数据

    /**
     * Each row carries a type code set in jSONAnalysisProjectInfoData: 1 text, 2 section title, 3
     * and 6 single goods, 4 and 5 goods groups, 7 anchor, 8 and 9 image modules, 10 subject list.
     */
    private ArrayList<ProjectInfoData> mDatas;//存储全部数据的集合
    /**
     * Entries of the first "anchor" module in the response. Each entry is given the mDatas index
     * of its matching section-title row, and the list drives the floating bar.
     */
    private ArrayList<ProjectInfoThreeBean> list;

    private LinearLayout contentView;//悬浮layout
    private ProjectInfoAdapter adapter;

    /**
     * Index in mDatas of the anchor row. The floating bar is shown only while the position
     * reported by the scroll listener is greater than this index.
     */
    private int targetPosition;//锚点模块的位置

    /**
     * Built while the activity is constructed on the main thread, so messages posted from request
     * and share callbacks are handled there. Code 1 shows msg.obj as a toast, and code 2 runs
     * flashView.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Order matters here. The extras must be read before specialSubjectDetail sends
     * special_subject_id, and initView must run first because setAdapter and flashView use the
     * views it looks up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectinfo);
        //接收传递过来的数据
        special_subject_id = getIntent().getStringExtra("special_subject_id");
        title = getIntent().getStringExtra("title");

        initView();
        specialSubjectDetail();
    }

    /**
     * Starts the background poll that hides the back-to-top button once scrolling has been idle
     * for a while. onStop ends the poll.
     */
    @Override
    protected void onResume() {
        super.onRestart();
        //滑动停止一段时间后隐藏回到顶部按钮
        iswhile = true;
        backTopSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on a Schedulers.io() thread and keeps going until onStop clears iswhile or
                // unsubscribes.
                while (iswhile && !subscriber.isUnsubscribed()) {
                    try {
                        // With time reset to 10 on every scroll, the button hides about 10 × 300 =
                        // 3000 ms after the last scroll event.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checked again after the sleep, so a loop that was unsubscribed during the
                    // sleep emits nothing.
                    if (subscriber.isUnsubscribed()) {
                        break;
                    }
                    LogUtils.i("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                    --time;
                    // Once time reaches 0 it keeps falling, and an item is emitted on every tick
                    // until the next scroll resets it. For example, a scroll sets 10, and after
                    // ten ticks time is 0 and the first item goes out.
                    if (time <= 0) {
                        subscriber.onNext("");
                    }
                }
            }
        }).subscribeOn(Schedulers.io())// 指定subscribe()发生在IO线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Runs on the main thread because of observeOn. The check makes the
                        // repeated emissions change nothing once the button is already gone.
                        if (imgBackTop.getVisibility() == View.VISIBLE)
                            imgBackTop.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onStop() {
        // Clearing iswhile ends the loop at its next check. Unsubscribing stops delivery of any
        // item already on its way to the main thread.
        super.onStop();
        iswhile = false;
        if (backTopSubscription != null) {
            backTopSubscription.unsubscribe();
        }
        // Cancels the request in flight so its callbacks don't reach a stopped page. The composite
        // subscription is released later in onDestroy. onRestart sends a cancelled request again.
        if (specialSubjectDetailSubscriber != null) {
            // Only a request still subscribed at this point counts as cut off. One that has
            // already completed leaves detailCancelled false.
            if (!specialSubjectDetailSubscriber.isUnsubscribed()) {
                detailCancelled = true;
            }
            specialSubjectDetailSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        // The flag is cleared before the request is sent, so one restart sends at most one
        // request.
        super.onRestart();
        if (detailCancelled) {
            detailCancelled = false;
            specialSubjectDetail();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing the composite ends every detail request it holds. Clearing the weak
        // reference and removing queued messages stops pending toasts or refreshes from running
        // afterwards, and myHandler is then null.
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * Scrolls the first row whose modular_id equals bind_modular_id to the top, then highlights
     * floating-bar entry index. For example, if mDatas[5] matches, the list scrolls to 5 with
     * offset 0. If no row matches, position stays 0 and the list jumps to the top. An empty id
     * returns without scrolling or highlighting.
     */
    public void infoPosition(int index, String bind_modular_id) {
        if(TextUtils.isEmpty(bind_modular_id)){
            return;
        }
        int position = 0;
        for (int a = 0; a < mDatas.size(); a++) {
            if (bind_modular_id.equals(mDatas.get(a).getModular_id())) {
                position = a;
                break;
            }
        }
        moveToPosition(position);
        updateFabLayout(index);
    }

    /**
     * Switches the page to another subject. The pending request is unsubscribed so its result
     * cannot overwrite the new one. The bar is hidden and list is emptied so scroll callbacks skip
     * bar updates until new anchor data arrives. The old rows stay in mDatas until the new
     * response replaces them.
     */
    public void mySpecialSubjectDetail(String title, String special_subject_id) {
        if (specialSubjectDetailSubscriber != null) {
            specialSubjectDetailSubscriber.unsubscribe();
        }
        this.special_subject_id = special_subject_id;
        this.title = title;
        fabLayout.setVisibility(View.GONE);
        if(list != null){
            list.clear();
        }
        //先让RecyclerView滚到顶部
        recyclerView.scrollToPosition(0);
        specialSubjectDetail();
    }

    /**
     * Every later method uses the views looked up here. The scroll listener has two callbacks: the
     * distance callback restarts the hide countdown, and the position callback drives the floating
     * bar and the back-to-top button.
     */
    private void initView() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);

        //回到顶部
        imgBackTop = (ImageView) findViewById(R.id.img_back_top);
        imgBackTop.setOnClickListener(this);
        findViewById(R.id.img_shopping_cart).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);

        //悬浮布局
        fabLayout = findViewById(R.id.layout_fab);
        contentView = (LinearLayout) findViewById(R.id.layout_ryseven);

        //RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new MyLinearLayoutManager(this, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        rvScrollListener = new RecyclerViewScrollListener();
        rvScrollListener.setOnScrollDistanceListener(new RecyclerViewScrollListener.OnScrollDistanceListener() {
            @Override
            public void onScrollDistance(int distance) {
                // Any scroll, whatever its distance, restarts the 10-tick countdown that the
                // onResume poll decrements.
                time = 10;
            }
        });
        rvScrollListener.setOnPositionTopDistanceListener(new RecyclerViewScrollListener.OnPositionTopDistanceListener() {
            @Override
            public void onPositionTopDistance(int position) {

                // A null or empty list means no anchor module is loaded, so the floating bar is
                // left alone.
                if (list != null && list.size() > 0) {

                    if (targetPosition < position) {
                        fabLayout.setVisibility(View.VISIBLE);
                    } else {
                        fabLayout.setVisibility(View.GONE);
                    }

                    // Walks the anchors from last to first and highlights the first one whose
                    // title row index is at most position. For example, with item positions 2 and
                    // 5 and position 4, the check 5 > 5 fails and 5 > 2 passes, so entry 0 is
                    // highlighted. At position 1 nothing matches and the highlight is unchanged.
                    for (int a = list.size() - 1; a >= 0; a--) {
                        if (position + 1 > list.get(a).getItemposition()) {
                            updateFabLayout(a);
                            break;
                        }
                    }
                }
                if (imgBackTop != null) {
                    // The button is hidden at position 0 and shown at every position from 1
                    // upward.
                    if (1 > position) {
                        imgBackTop.setVisibility(View.GONE);
                    } else {
                        imgBackTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(rvScrollListener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_share:
                //分享的方法
                if (shareData != null) {
                    if (shareBoardConfig == null) {
                        shareBoardConfig = new ShareBoardConfig();
                        shareBoardConfig.setIndicatorVisibility(false);
                    }

                    String share_url = shareData.getShare_url();
                    String share_title = shareData.getShare_title();
                    String share_img_url = shareData.getShare_img_url();
                    String share_description = shareData.getShare_description();
                    if (!TextUtils.isEmpty(share_url)) {
                        UMWeb web = new UMWeb(share_url);
                        web.setTitle(TextUtils.isEmpty(share_title) ? "" : share_title);
                        UMImage image = new UMImage(ProjectInfoActivity.this, TextUtils.isEmpty(share_img_url) ? "" : share_img_url);
                        web.setThumb(image);
                        web.setDescription(TextUtils.isEmpty(share_description) ? "" : share_description);
                        // The share board offers only these five platforms, and the outcome
                        // arrives in umShareListener.
                        new ShareAction(ProjectInfoActivity.this).withMedia(web)
                                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener)
                                .open(shareBoardConfig);
                    } else {
                        ToastUtil.shortToast(this, "分享出错");
                    }
                }
                break;
            case R.id.img_shopping_cart:
                Intent intent = new Intent(ProjectInfoActivity.this, IndexActivity.class);
                //通过全局application递增的index跳转到IndexActivity的购物车页
                intent.putExtra("index", 2);
                // Each tap stores a counter one higher in the application object and sends it as
                // isNewIndex. If the counter was 2, for example, successive taps send 3 and then
                // 4.
                int newIndex = ((MyApplication) getApplication()).getNewIndex() + 1;
                ((MyApplication) getApplication()).setNewIndex(newIndex);
                intent.putExtra("isNewIndex", newIndex);
                startActivity(intent);
                break;
            case R.id.img_back_top://回到顶部
                if (recyclerView != null) {
                    // Hides the button right away instead of waiting for the countdown.
                    recyclerView.scrollToPosition(0);
                }
                imgBackTop.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Error and cancel outcomes post code 1 with a text, and success posts code 4. Going through
     * myHandler puts each toast on the main-thread queue, whatever thread the callback runs on.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);
            myHandler.sendEmptyMessage(4);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Message message = new Message();
            message.what = 1;
            message.obj = platform +"分享失败啦";
            myHandler.sendMessage(message);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Message message = new Message();
            message.what = 1;
            message.obj = "分享取消了";
            myHandler.sendMessage(message);
        }
    };

    /**
     * The first load creates the adapter and attaches it. Later loads give the new rows to the
     * same adapter through reflashData instead of replacing it.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new ProjectInfoAdapter(this, mDatas);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }

    private void moveToPosition(int item) {
        // Offset 0 puts the chosen row at the very top of the list, so a section title lines up
        // under the floating bar's position checks.
        layoutManager.scrollToPositionWithOffset(item, 0);
    }

    /**
     * Rebuilds the floating bar with one inflated row per anchor entry, so child index a matches
     * list index a, which updateFabLayout depends on. Every underline starts invisible, so nothing
     * is highlighted until a scroll or a tap. The tag stores the entry's index.
     */
    private void setFabLayout() {
        //初始化悬浮导航View
        if (list != null) {
            contentView.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int a = 0; a < list.size(); a++) {
                View view = inflater.inflate(R.layout.activity_projectinfo_ry_item_seven_item, contentView, false);
                final TextView textView = view.findViewById(R.id.textview);
                View view1 = view.findViewById(R.id.view);
                view1.setVisibility(View.INVISIBLE);
                contentView.addView(view);
                final ProjectInfoThreeBean data = list.get(a);
                textView.setText(data.getTitle());
                textView.setTag(a);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap that ClickUtils.isFastClick reports as a rapid repeat is ignored.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        int index = (int) textView.getTag();
                        // Highlights the same entry in the adapter's in-list anchor row as in the
                        // floating bar, then scrolls to the bound section.
                        adapter.updateFabLayout(index);
                        infoPosition(index, data.getBind_modular_id());
                    }
                });
            }
        }
    }

    /**
     * Shows the underline and colorTitle text for entry index and resets every other entry to an
     * invisible underline and grey text. contentView must already hold at least list.size()
     * children, so setFabLayout must run after list changes. An index outside the range leaves
     * every entry reset.
     */
    private void updateFabLayout(int index) {
        for (int a = 0; a < list.size(); a++) {
            View view = contentView.getChildAt(a);
            View view1 = view.findViewById(R.id.view);
            TextView textView = (TextView) view.findViewById(R.id.textview);
            if (index == a) {
                view1.setVisibility(View.VISIBLE);
                textView.setTextColor(getResources().getColor(R.color.colorTitle));
            } else {
                view1.setVisibility(View.INVISIBLE);
                textView.setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    /**
     * With no network only a toast appears; no request is sent and detailCancelled is not set.
     * Otherwise the subscriber is kept in a field so onStop and mySpecialSubjectDetail can cancel
     * it, and it is added to the composite for onDestroy.
     */
    private void specialSubjectDetail() {

        if (NetworkUtil.isNetworkConnected(this)) {

            specialSubjectDetailSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.obj = e.getMessage();
                    message.what = 1;
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // An empty response leaves mDatas and the screen unchanged and only shows the
                    // "no data" toast.
                    if (!TextUtils.isEmpty(s)) {
                        if (mDatas == null) {
                            mDatas = new ArrayList<>();
                        }
                        mDatas.clear();
                        // mDatas is replaced by the parser's new list. If the status is not
                        // "success", that list is empty, and code 2 still follows, so flashView
                        // hands an empty list to the adapter.
                        mDatas = jSONAnalysisProjectInfoData(s);
                        for (int a = 0; a < mDatas.size(); a++) {
                            ProjectInfoData data = mDatas.get(a);
                            // Only the first anchor module is used, because the loop breaks after
                            // handling it.
                            if ("anchor".equals(data.getModular_type())) {
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                list.clear();
                                list = data.getThreeData().getDetail();
                                //记录每个锚点对应的标题条目位置
                                int num = 0;
                                for (int b = 0; b < mDatas.size(); b++) {
                                    ProjectInfoData data1 = mDatas.get(b);
                                    if (data1.getType() == 2) {
                                        if (num < list.size()) {
                                            list.get(num).setItemposition(b);
                                            num += 1;
                                        }
                                    }
                                }
                                // setFabLayout touches views, so it is posted to the UI thread.
                                // runOnUiThread runs it at once when the caller is already on that
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setFabLayout();
                                    }
                                });
                                targetPosition = a;
                                break;
                            }
                        }
                        // Code 2 runs flashView through the handler, so the adapter is updated on
                        // the main thread.
                        myHandler.sendEmptyMessage(2);
                    } else {
                        Message message = new Message();
                        message.obj = "未获取到任何数据";
                        message.what = 1;
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().specialSubjectDetail(specialSubjectDetailSubscriber, special_subject_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(specialSubjectDetailSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    //解析返回过来的Json数据
    private ArrayList<ProjectInfoData> jSONAnalysisProjectInfoData(String s) {
        // Always returns a non-null list, possibly empty. Each element of "repsoneContent" adds
        // zero or more rows depending on its modular_type, and missing fields come back as "" or 0
        // from the opt getters.
        ArrayList<ProjectInfoData> infoDatas = new ArrayList<>();
        try {
            //最外层对象
            JSONObject rootObject = new JSONObject(s);
            // Any other status shows the server's longMessage as a toast and returns the empty
            // list.
            String status = rootObject.optString("status");
            if ("success".equals(status)) {
                JSONArray repsoneContent = rootObject.optJSONArray("repsoneContent");
                if (repsoneContent != null) {
                    for (int a = 0; a < repsoneContent.length(); a++) {
                        JSONObject modulars = repsoneContent.optJSONObject(a);
                        if (modulars != null) {
                            String modular_type = modulars.optString("modular_type");//模块类型
                            String modular_id = modulars.optString("modular_id");//模块id
                            // optString returns "" for a missing type, which falls to default and
                            // is skipped like any unknown type.
                            switch (modular_type) {
                                //文字
                                case "add-text":
                                    ProjectInfoTwoData txtBean = new ProjectInfoTwoData();
                                    txtBean.setModular_type(modular_type);
                                    txtBean.setModular_id(modular_id);
                                    String color = modulars.optString("color");
                                    txtBean.setColor(color);
                                    String background = modulars.optString("background");
                                    txtBean.setBackground(background);
                                    String content = modulars.optString("content");
                                    txtBean.setContent(content);
                                    ProjectInfoData data1 = new ProjectInfoData();
                                    data1.setTwoData(txtBean);
                                    data1.setType(1);
                                    data1.setModular_id(modular_id);
                                    data1.setModular_type(modular_type);
                                    infoDatas.add(data1);
                                    break;
                                //条目标题
                                case "title":
                                    ProjectInfoFourData titleBean = new ProjectInfoFourData();
                                    titleBean.setModular_type(modular_type);
                                    titleBean.setModular_id(modular_id);
                                    String title = modulars.optString("title");
                                    titleBean.setTitle(title);
                                    ProjectInfoData data2 = new ProjectInfoData();
                                    data2.setFourData(titleBean);
                                    data2.setType(2);
                                    data2.setModular_id(modular_id);
                                    data2.setModular_type(modular_type);
                                    infoDatas.add(data2);
                                    break;
                                // Each goods item becomes its own row of type 3, so a module with
                                // four goods adds four rows that share one modular_id.
                                // infoPosition jumps to the first of them.
                                case "list1":
                                    JSONArray goods_array = modulars.optJSONArray("goods_array");
                                    if (goods_array != null) {
                                        for (int b = 0; b < goods_array.length(); b++) {
                                            JSONObject jsonObject1 = goods_array.optJSONObject(b);
                                            if (jsonObject1 != null) {
                                                ProjectInfoSixData list1Item = new ProjectInfoSixData();
                                                list1Item.setModular_type(modular_type);
                                                list1Item.setModular_id(modular_id);
                                                Goods goods1 = new Goods();
                                                String goods_id = jsonObject1.optString("goods_id");
                                                goods1.setGoods_id(goods_id);
                                                String goods_sologan = jsonObject1.optString("goods_sologan");
                                                goods1.setGoods_sologan(goods_sologan);
                                                String format_final_price = jsonObject1.optString("format_final_price");
                                                goods1.setFormat_final_price(format_final_price);
                                                String format_list_price = jsonObject1.optString("format_list_price");
                                                goods1.setFormat_list_price(format_list_price);
                                                String goods_name = jsonObject1.optString("goods_name");
                                                goods1.setGoods_name(goods_name);
                                                String goods_image_url = jsonObject1.optString("goods_image_url");
                                                goods1.setGoods_image_url(goods_image_url);
                                                String goods_name_pre = jsonObject1.optString("goods_name_pre");
                                                goods1.setGoods_name_pre(goods_name_pre);
                                                int goods_storage = jsonObject1.optInt("goods_storage");
                                                goods1.setStorage(goods_storage);
                                                int label_type = jsonObject1.optInt("label_type");
                                                goods1.setLabel_type(label_type);
                                                list1Item.setGoods(goods1);
                                                ProjectInfoData data3 = new ProjectInfoData();
                                                data3.setSixData(list1Item);
                                                data3.setType(3);
                                                data3.setModular_id(modular_id);
                                                data3.setModular_type(modular_type);
                                                infoDatas.add(data3);
                                            }
                                        }
                                    }
                                    break;
                                // The whole module becomes one row of type 4 holding all its
                                // goods. Without a goods_array, no goods list is set on it.
                                case "list2":
                                    ProjectInfoFiveData list2Data = new ProjectInfoFiveData();
                                    list2Data.setModular_type(modular_type);
                                    list2Data.setModular_id(modular_id);
                                    JSONArray goods_array1 = modulars.optJSONArray("goods_array");
                                    if (goods_array1 != null) {
                                        ArrayList<Goods> goodsArrayList = new ArrayList<>();
                                        for (int b = 0; b < goods_array1.length(); b++) {
                                            JSONObject jsonObject2 = goods_array1.optJSONObject(b);
                                            if (jsonObject2 != null) {
                                                Goods goods2 = new Goods();
                                                String goods_id = jsonObject2.optString("goods_id");
                                                goods2.setGoods_id(goods_id);
                                                String goods_sologan = jsonObject2.optString("goods_sologan");
                                                goods2.setGoods_sologan(goods_sologan);
                                                String format_final_price = jsonObject2.optString("format_final_price");
                                                goods2.setFormat_final_price(format_final_price);
                                                String format_list_price = jsonObject2.optString("format_list_price");
                                                goods2.setFormat_list_price(format_list_price);
                                                String goods_name = jsonObject2.optString("goods_name");
                                                goods2.setGoods_name(goods_name);
                                                String goods_image_url = jsonObject2.optString("goods_image_url");
                                                goods2.setGoods_image_url(goods_image_url);
                                                String goods_name_pre = jsonObject2.optString("goods_name_pre");
                                                goods2.setGoods_name_pre(goods_name_pre);
                                                int goods_storage = jsonObject2.optInt("goods_storage");
                                                goods2.setStorage(goods_storage);
                                                int label_type = jsonObject2.optInt("label_type");
                                                goods2.setLabel_type(label_type);
                                                goodsArrayList.add(goods2);
                                            }
                                        }
                                        list2Data.setGoods_array(goodsArrayList);
                                    }
                                    ProjectInfoData data5 = new ProjectInfoData();
                                    data5.setFiveData(list2Data);
                                    data5.setType(4);
                                    data5.setModular_id(modular_id);
                                    data5.setModular_type(modular_type);
                                    infoDatas.add(data5);
                                    break;
                                // Parsed the same way as "list2"; only the row type, 5, differs.
                                case "list3":
                                    ProjectInfoFiveData list3Data = new ProjectInfoFiveData();
                                    list3Data.setModular_type(modular_type);
                                    list3Data.setModular_id(modular_id);
                                    JSONArray goods_array2 = modulars.optJSONArray("goods_array");
                                    if (goods_array2 != null) {
                                        ArrayList<Goods> goodsArrayList = new ArrayList<>();
                                        for (int b = 0; b < goods_array2.length(); b++) {
                                            JSONObject jsonObject2 = goods_array2.optJSONObject(b);
                                            if (jsonObject2 != null) {
                                                Goods goods3 = new Goods();
                                                String goods_id = jsonObject2.optString("goods_id");
                                                goods3.setGoods_id(goods_id);
                                                String goods_sologan = jsonObject2.optString("goods_sologan");
                                                goods3.setGoods_sologan(goods_sologan);
                                                String format_final_price = jsonObject2.optString("format_final_price");
                                                goods3.setFormat_final_price(format_final_price);
                                                String format_list_price = jsonObject2.optString("format_list_price");
                                                goods3.setFormat_list_price(format_list_price);
                                                String goods_name = jsonObject2.optString("goods_name");
                                                goods3.setGoods_name(goods_name);
                                                String goods_image_url = jsonObject2.optString("goods_image_url");
                                                goods3.setGoods_image_url(goods_image_url);
                                                String goods_name_pre = jsonObject2.optString("goods_name_pre");
                                                goods3.setGoods_name_pre(goods_name_pre);
                                                int goods_storage = jsonObject2.optInt("goods_storage");
                                                goods3.setStorage(goods_storage);
                                                int label_type = jsonObject2.optInt("label_type");
                                                goods3.setLabel_type(label_type);
                                                goodsArrayList.add(goods3);
                                            }
                                        }
                                        list3Data.setGoods_array(goodsArrayList);
                                    }
                                    ProjectInfoData data6 = new ProjectInfoData();
                                    data6.setFiveData(list3Data);
                                    data6.setType(5);
                                    data6.setModular_id(modular_id);
                                    data6.setModular_type(modular_type);
                                    infoDatas.add(data6);
                                    break;
                                // Like "list1", each goods item becomes a separate row, here of
                                // type 6.
                                case "list4":
                                    JSONArray goods_array3 = modulars.optJSONArray("goods_array");
                                    if (goods_array3 != null) {
                                        for (int b = 0; b < goods_array3.length(); b++) {
                                            JSONObject jsonObject3 = goods_array3.optJSONObject(b);
                                            if (jsonObject3 != null) {
                                                ProjectInfoSixData list4Item = new ProjectInfoSixData();
                                                list4Item.setModular_type(modular_type);
                                                list4Item.setModular_id(modular_id);
                                                Goods goods4 = new Goods();
                                                String goods_id = jsonObject3.optString("goods_id");
                                                goods4.setGoods_id(goods_id);
                                                String goods_sologan = jsonObject3.optString("goods_sologan");
                                                goods4.setGoods_sologan(goods_sologan);
                                                String format_final_price = jsonObject3.optString("format_final_price");
                                                goods4.setFormat_final_price(format_final_price);
                                                String format_list_price = jsonObject3.optString("format_list_price");
                                                goods4.setFormat_list_price(format_list_price);
                                                String goods_name = jsonObject3.optString("goods_name");
                                                goods4.setGoods_name(goods_name);
                                                String goods_image_url = jsonObject3.optString("goods_image_url");
                                                goods4.setGoods_image_url(goods_image_url);
                                                String goods_name_pre = jsonObject3.optString("goods_name_pre");
                                                goods4.setGoods_name_pre(goods_name_pre);
                                                int goods_storage = jsonObject3.optInt("goods_storage");
                                                goods4.setStorage(goods_storage);
                                                int label_type = jsonObject3.optInt("label_type");
                                                goods4.setLabel_type(label_type);
                                                list4Item.setGoods(goods4);
                                                ProjectInfoData data7 = new ProjectInfoData();
                                                data7.setSixData(list4Item);
                                                data7.setType(6);
                                                data7.setModular_id(modular_id);
                                                data7.setModular_type(modular_type);
                                                infoDatas.add(data7);
                                            }
                                        }
                                    }
                                    break;
                                //锚点
                                case "anchor":
                                    ProjectInfoThreeData anchorBean = new ProjectInfoThreeData();
                                    anchorBean.setModular_type(modular_type);
                                    anchorBean.setModular_id(modular_id);
                                    JSONArray detail = modulars.optJSONArray("detail");
                                    if (detail != null) {
                                        ArrayList<ProjectInfoThreeBean> anchorList = new ArrayList<>();
                                        for (int b = 0; b < detail.length(); b++) {
                                            JSONObject jsonObject = detail.optJSONObject(b);
                                            if (jsonObject != null) {
                                                ProjectInfoThreeBean threeBean = new ProjectInfoThreeBean();
                                                String bind_modular_id = jsonObject.optString("bind_modular_id");
                                                threeBean.setBind_modular_id(bind_modular_id);
                                                String anchorTitle = jsonObject.optString("title");
                                                threeBean.setTitle(anchorTitle);
                                                int index = jsonObject.optInt("index");
                                                threeBean.setIndex(index);
                                                anchorList.add(threeBean);
                                            }
                                        }
                                        anchorBean.setDetail(anchorList);
                                    }
                                    ProjectInfoData threeData = new ProjectInfoData();
                                    threeData.setThreeData(anchorBean);
                                    threeData.setType(7);
                                    threeData.setModular_id(modular_id);
                                    threeData.setModular_type(modular_type);
                                    infoDatas.add(threeData);
                                    break;
                                //一张banner
                                case "one-img":
                                    ProjectInfoOneData projectInfoOneData = new ProjectInfoOneData();
                                    projectInfoOneData.setModular_type(modular_type);
                                    projectInfoOneData.setModular_id(modular_id);
                                    int image_height1 = modulars.optInt("image_height");
                                    projectInfoOneData.setImage_height(image_height1);
                                    JSONArray jsonArray = modulars.optJSONArray("detail");
                                    if (jsonArray != null) {
                                        ArrayList<ProjectInfoOneBean> oneBeenList = new ArrayList<>();
                                        for (int b = 0; b < jsonArray.length(); b++) {
                                            JSONObject jsonObject = jsonArray.optJSONObject(b);
                                            if (jsonObject != null) {
                                                ProjectInfoOneBean infoOneBean = new ProjectInfoOneBean();
                                                String image_url = jsonObject.optString("image_url");
                                                infoOneBean.setImage_url(image_url);
                                                String url = jsonObject.optString("url");
                                                infoOneBean.setUrl(url);
                                                int url_type = jsonObject.optInt("url_type");
                                                infoOneBean.setUrl_type(url_type);
                                                oneBeenList.add(infoOneBean);
                                            }
                                        }
                                        projectInfoOneData.setDetail(oneBeenList);
                                    }
                                    ProjectInfoData oneData = new ProjectInfoData();
                                    oneData.setOneData(projectInfoOneData);
                                    oneData.setType(8);
                                    oneData.setModular_id(modular_id);
                                    oneData.setModular_type(modular_type);
                                    infoDatas.add(oneData);
                                    break;
                                //二张banner
                                case "two-img":
                                    ProjectInfoOneData projectInfoOneData1 = new ProjectInfoOneData();
                                    projectInfoOneData1.setModular_type(modular_type);
                                    projectInfoOneData1.setModular_id(modular_id);
                                    int image_height2 = modulars.optInt("image_height");
                                    projectInfoOneData1.setImage_height(image_height2);
                                    JSONArray jsonArray1 = modulars.optJSONArray("detail");
                                    if (jsonArray1 != null) {
                                        ArrayList<ProjectInfoOneBean> oneBeenList = new ArrayList<>();
                                        for (int b = 0; b < jsonArray1.length(); b++) {
                                            JSONObject jsonObject = jsonArray1.optJSONObject(b);
                                            if (jsonObject != null) {
                                                ProjectInfoOneBean infoOneBean = new ProjectInfoOneBean();
                                                String image_url = jsonObject.optString("image_url");
                                                infoOneBean.setImage_url(image_url);
                                                String url = jsonObject.optString("url");
                                                infoOneBean.setUrl(url);
                                                int url_type = jsonObject.optInt("url_type");
                                                infoOneBean.setUrl_type(url_type);
                                                oneBeenList.add(infoOneBean);
                                            }
                                        }
                                        projectInfoOneData1.setDetail(oneBeenList);
                                    }
                                    ProjectInfoData oneData1 = new ProjectInfoData();
                                    oneData1.setOneData(projectInfoOneData1);
                                    oneData1.setType(9);
                                    oneData1.setModular_id(modular_id);
                                    oneData1.setModular_type(modular_type);
                                    infoDatas.add(oneData1);
                                    break;
                                // The row has type 10. Its title and subject list come from the
                                // module, and modular_id and type are set only on the wrapping
                                // row.
                                case "top_special_subject_list":
                                    MainThreeSpecialSubjectData threeSpecialSubjectData = new MainThreeSpecialSubjectData();
                                    String subjectTitle = modulars.optString("title");
                                    threeSpecialSubjectData.setTitle(subjectTitle);
                                    String sub_title = modulars.optString("sub_title");
                                    threeSpecialSubjectData.setSub_title(sub_title);
                                    JSONArray special_subject_list = modulars.optJSONArray("top_special_subject_list");
                                    if (special_subject_list != null) {
                                        ArrayList<MainThreeSpecialSubjectEntity> entityArrayList = new ArrayList<>();
                                        for (int b = 0; b < special_subject_list.length(); b++) {
                                            JSONObject jsonObject = special_subject_list.optJSONObject(b);
                                            if (jsonObject != null) {
                                                MainThreeSpecialSubjectEntity entity = new MainThreeSpecialSubjectEntity();
                                                // This local hides the special_subject_id field, so
                                                // the page's own id does not change here.
                                                String special_subject_id = jsonObject.optString("special_subject_id");
                                                entity.setSpecial_subject_id(special_subject_id);
                                                String title1 = jsonObject.optString("title");
                                                entity.setTitle(title1);
                                                String sub_title1 = jsonObject.optString("sub_title");
                                                entity.setSub_title(sub_title1);
                                                String image_url = jsonObject.optString("image_url");
                                                entity.setImage_url(image_url);
                                                int image_height = jsonObject.optInt("image_height");
                                                entity.setImage_height(image_height);
                                                entityArrayList.add(entity);
                                            }
                                        }
                                        threeSpecialSubjectData.setSpecial_subject_list(entityArrayList);
                                    }
                                    ProjectInfoData data = new ProjectInfoData();
                                    data.setMainThreeSpecialSubjectData(threeSpecialSubjectData);
                                    data.setType(10);
                                    data.setModular_id(modular_id);
                                    data.setModular_type(modular_type);
                                    infoDatas.add(data);

                                    break;
                                //分享数据
                                case "share":
                                    String share_title = modulars.optString("share_title");
                                    shareData.setShare_title(share_title);
                                    String share_img_url = modulars.optString("share_img_url");
                                    shareData.setShare_img_url(share_img_url);
                                    String share_url = modulars.optString("share_url");
                                    shareData.setShare_url(share_url);
                                    String share_description = modulars.optString("share_description");
                                    shareData.setShare_description(share_description);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            } else {
                String longMessage = rootObject.optString("longMessage");
                Message message = new Message();
                message.obj = longMessage;
                message.what = 1;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message message = new Message();
            message.obj = "解析JSON数据异常";
            message.what = 1;
            myHandler.sendMessage(message);
        }
        return infoDatas;
    }

    //静态内部类  防止内存泄漏
    private static class MyHandler extends Handler {
        /**
         * A weak reference, so a message waiting in the queue does not keep the activity
         * reachable.
         */
        private WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Only codes 1 and 2 do anything, and every other code reaches the default branch.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ProjectInfoActivity myActivity = (ProjectInfoActivity) mActivity.get();
            switch (msg.what) {
                //提示信息
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.shortToast(myActivity, msg.obj.toString());
                    }
                    break;
                //请求成功
                case 2:
                    myActivity.flashView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The adapter is set only once rows exist, while the title is set on every call.
     */
    private void flashView() {
        if (mDatas != null) {
            setAdapter();
        }
        titleTv.setText(title);
    }
}
