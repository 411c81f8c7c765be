/*
 * Shows a paged list of goods for one warehouse type so the user can add items toward free
 * shipping, under a banner showing the amount still missing. Intent extras set the warehouse type
 * and the starting shortfall. Pull-to-refresh and pull-up loading both call
 * getProductsByCategoriesId. Its RxJava subscriber fills mDatas and reports completion or errors
 * through MyHandler, which stops the indicators and rebinds the adapter. Sticky EventBus events
 * either lower the shortfall as goods go into the cart or close the screen. onStop cancels a
 * running request, and onRestart repeats it.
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
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.AddOnAdapter;
import com.teltatra.teltatra.bean.OrderGoodsBean;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.ShoppingCartAddOnEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.RefreshAndLoadLayout;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：凑单页面
 */
public class AddOnActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener, View.OnClickListener {
    TextView titleTv;
    TextView tvDifference;
    private RefreshAndLoadLayout swipeLayout;
    private ListView mListView;

    private AddOnAdapter adapter;
    private List<OrderGoodsBean> mDatas;
    private CompositeSubscription mSubscription;
    private Subscriber<String> getAddOnSubscriber;
    /**
     * Routes subscriber results to the main thread, holding the activity only weakly.
     */
    private MyHandler myHandler = new MyHandler(this);
    private String entrepot_type;
    private String difference;
    /**
     * Amount still needed for free shipping. It stays null when the intent carried no difference,
     * and then cart events leave it unchanged.
     */
    private Double allprice;
    private String currentRuleStr;
    /**
     * Page number sent with each request, starting at 1. On page 1 a non-empty or empty result
     * replaces mDatas instead of appending to it.
     */
    private int page = 1;
    /**
     * Cleared when a page comes back empty. After that, pull-up loading only stops its indicator
     * until a refresh sets this again.
     */
    private boolean isAbleLoading = true;
    /**
     * Set by onStop only when a request was still running, so onRestart knows it must repeat it.
     */
    private boolean isRequestCancelled = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_on);
        entrepot_type = getIntent().getStringExtra("entrepot_type");
        difference = getIntent().getStringExtra("difference");
        // A missing or empty extra leaves allprice null. parseDouble throws NumberFormatException
        // on a non-numeric value.
        if(difference!=null&&difference.length()>0){
            allprice = Double.parseDouble(difference);
        }
        currentRuleStr = getIntent().getStringExtra("CurrentRuleStr");
        initView();
        setDifference();
        swipeLayout.autoRefresh();
        // page is still 1 here, so the first reply replaces the empty list.
        getProductsByCategoriesId();
        // Registering last means sticky cart or close events posted before this screen opened are
        // delivered now, after the views and the banner exist.
        EventBus.getDefault().register(this);
    }
    /**
     * Formats allprice to two decimals and colours only the number. The two-character prefix ends
     * at index 2, so for 12.5 the text holds "12.50" and the span runs from 2 to 7. A null, zero
     * or negative amount instead shows the free-shipping-met text, one for warehouse type "1" and
     * one for any other type.
     */
    public void setDifference(){
        if(allprice!=null&&allprice>0){
            tvDifference.setText("");
            // Gives at least one integer digit and exactly two decimals, so 0.5 formats as "0.50"
            // and 5 as "5.00".
            DecimalFormat df = new DecimalFormat("######0.00");
            difference = df.format(allprice);
            String text = "还差"+difference+"元可享包邮";
            SpannableStringTextViewUtil.addForeColorSpan(tvDifference, text, 2, 2 + difference.length(), "#ff658f");
        } else{
            if(entrepot_type.equals("1")){
                tvDifference.setText("已满足保税仓免邮");
            } else{
                tvDifference.setText("已满足直邮仓免邮");
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("CategoriesProductActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("CategoriesProductActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Flags the request only if it was still live, so a finished request is not repeated on
        // restart. Unsubscribing stops callbacks while the screen is hidden.
        if (getAddOnSubscriber != null) {
            if (!getAddOnSubscriber.isUnsubscribed()) {
                isRequestCancelled = true;
            }
            getAddOnSubscriber.unsubscribe();
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-issues the request with the current page, so an interrupted pull-up load retries that
        // same page.
        if (isRequestCancelled) {
            isRequestCancelled = false;
            getProductsByCategoriesId();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSubscription != null){
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {
            // Clearing the weak reference and dropping queued messages keeps late subscriber
            // results from reaching a destroyed activity.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        // Drops leftover sticky events so they are not replayed to a later instance of this
        // screen.
        EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);
        EventBus.getDefault().removeStickyEvent(ShoppingCartAddOnEvent.class);
        //取消监听事件
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeProInfoFinishEvent(ProInfoFinishEvent event) {
        // A sticky close event finishes this screen and is then removed, so it acts only once.
        finish();
        EventBus.getDefault().removeStickyEvent(event);
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeShoppingCartAddOnEvent(ShoppingCartAddOnEvent event) {
        // Each cart addition is subtracted from the shortfall. For example, 30 minus 12.5 leaves
        // 17.5, and the banner shows 17.50. At zero or below, the banner switches to the met text.
        // Without a starting amount, only the banner is redrawn.
        Double total_price = event.getTotal_price();
        if (allprice != null) {
            allprice = allprice - total_price;
        }
        setDifference();

        // Removing the event stops the same addition from being subtracted again when a subscriber
        // registers later.
        EventBus.getDefault().removeStickyEvent(event);
    }
    private void initView() {
        mDatas = new ArrayList<>();
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        if (imgBack != null) {
            imgBack.setOnClickListener(this);
        }
        tvDifference = (TextView) findViewById(R.id.tv_difference);
        titleTv = (TextView) findViewById(R.id.tv_title);
        if (titleTv != null) {
            // Warehouse type "1" gets one title, and every other value gets the other.
            if (entrepot_type.equals("1")) {
                titleTv.setText("保税商品");
            } else {
                titleTv.setText("直邮商品");
            }
        }
        swipeLayout = (RefreshAndLoadLayout) findViewById(R.id.swipe_container);
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setOnLoadListener(this);
        }
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Ignores positions not backed by mDatas, so a click never indexes outside the
                // list.
                if (position >= 0 && position < mDatas.size()) {
                    Intent intent = new Intent(AddOnActivity.this,ProductInfoActivityThree.class);
                    intent.putExtra("goods_id", mDatas.get(position).getGoods_id());
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Creates the adapter once. Later calls pass the updated mDatas to reflashData so the list
     * view shows the new contents.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new AddOnAdapter(this, mDatas);
            mListView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }
    @Override
    public void onClick(View v) {
        // Drops taps that ClickUtils reports as too quick after the previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

        }
    }
    /**
     * 下拉刷新方法
     */
    @Override
    public void onRefresh() {
        // Resets paging and re-enables loading before fetching, so the reply replaces mDatas
        // rather than appending to it.
        page = 1;
        isAbleLoading = true;
        getProductsByCategoriesId();
        swipeLayout.setLoading(true);
    }
    /**
     * 上拉加载方法
     */
    @Override
    public void onLoad() {
        // page is advanced before the request goes out, and the refresh indicator is turned off.
        // Once an empty page has ended paging, only the loading state is cleared.
        if (isAbleLoading) {
            page++;
            getProductsByCategoriesId();
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoading(false);
        }
    }
    /**
     * 请求网络
     */
    private void getProductsByCategoriesId() {
        // Without a network, both indicators stop and a toast is shown, with no request or handler
        // message.
        if (NetworkUtil.isNetworkConnected(this)) {
            getAddOnSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion posts message 2 with a complete event. The adapter is rebound
                    // only there, after onNext has already updated mDatas.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    // Message 1 stops the indicators and shows this text as a centred toast.
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String result) {
                    LogUtils.i("return=" + result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            // Only a success status with a repsoneContent object changes mDatas.
                            // Any other reply leaves the list as it was.
                            if ("success".equals(status)) {
                                JSONObject repsoneContentObj = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContentObj != null) {
                                    String goodsList = repsoneContentObj.optString("goodsList");
                                    List<OrderGoodsBean> listTem = new ArrayList<OrderGoodsBean>();
                                    if (goodsList != null) {
                                        Gson gson = new Gson();
                                        // Gson maps the goodsList JSON array into OrderGoodsBean
                                        // objects.
                                        listTem = gson.fromJson(goodsList, new TypeToken<ArrayList<OrderGoodsBean>>() {
                                        }.getType());
                                    }

                                    // A non-empty page is appended, after clearing first when it
                                    // is page 1. An empty page ends paging, and on page 1 it also
                                    // empties the list.
                                    if (listTem.size() != 0) {// 数据正常加载
                                        if (page == 1) {
                                            mDatas.clear();
                                        }
                                        mDatas.addAll(listTem);

                                    } else {// 上拉加载不可用
                                        if (page == 1) {
                                            mDatas.clear();
                                        }
                                        isAbleLoading = false;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, and mDatas is not touched.
                            e.printStackTrace();
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // The subscriber is kept in the composite so onDestroy can unsubscribe every request
            // this screen started.
            HttpMethods.getInstance().addOn(getAddOnSubscriber,entrepot_type,page);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getAddOnSubscriber);
        } else {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }
    /**
     * Stops both indicators, then rebinds the adapter for a complete event, or shows the event's
     * message when it asks for a toast. Its only sender, onCompleted, always passes complete as
     * true.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        if (event.isComplete()) {
            setAdapter();

        } else {
            if (event.isToast()) {
                ToastUtil.shortToast(this, event.getMessage());
            }
        }
    }
    /**
     * Created with the activity on the main thread, so its messages run there. Every message first
     * stops both indicators. Then case 1 shows msg.obj as a toast, and case 2 applies a
     * RefreshAndLoadEvent.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AddOnActivity activity = (AddOnActivity) mActivity.get();
            activity.swipeLayout.setRefreshing(false);
            activity.swipeLayout.setLoading(false);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.diyToast(activity, msg.obj.toString(), Toast.LENGTH_SHORT,0, Gravity.CENTER, 0);
                    }
                    break;
                case 2://下拉/上拉刷新后要执行的方法 成功时
                    if (msg.obj != null) {
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    }


}
