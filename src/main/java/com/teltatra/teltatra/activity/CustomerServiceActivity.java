/*
 * Shows a paged list of after-sales orders and runs the actions on each order's buttons.
 * customerService fetches one page through HttpMethods and parses the JSON into OrderData in
 * jSONAnalysisOrderDataMap. Results go back as MyHandler messages: what=2 ends a refresh or load
 * and redraws the list, what=1 shows a toast, and what=3 means an order action succeeded. Button
 * clicks arrive as sticky EventBus OrderClickEvents, and the clicked order's id, action code and
 * URL are stored in fields. onEnsure and the handler read those fields later, after the
 * confirmation dialog or the request finishes. Requests still running are cancelled in onStop, and
 * a cancelled list load is made again in onRestart.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.CustomerServiceAdapter;
import com.teltatra.teltatra.bean.ActionEntity;
import com.teltatra.teltatra.bean.OrderBean;
import com.teltatra.teltatra.bean.OrderData;
import com.teltatra.teltatra.event.BuyAgainToCartShoppingEvent;
import com.teltatra.teltatra.event.EvalSuccessEvent;
import com.teltatra.teltatra.event.IndexActivityEvent;
import com.teltatra.teltatra.event.OrderClickEvent;
import com.teltatra.teltatra.event.PaySuccessEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.SwitchMainFragmentEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.RefreshAndLoadLayout;
import com.teltatra.teltatra.view.TipDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as its own pull-to-refresh listener (onRefresh), load-more listener (onLoad) and
 * confirmation listener (onEnsure), so every list reload and every confirmed action starts from
 * one of these callbacks.
 */
public class CustomerServiceActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener,
        TipDialog.OnTipEnsureListener {
    /**
     * Set true in onCreate and cleared by getFirstData once the first load has started, so that
     * method starts a load only once.
     */
    private boolean isFirst = false;
    private boolean isVisibleToUser = false;
    /**
     * 1-based page number sent with each list request. onLoad raises it before the request,
     * onRefresh resets it to 1, and a failed load lowers it again so the next attempt asks for the
     * same page: page 3 fails, page becomes 2, and the next onLoad asks for 3 again.
     */
    private int page = 1;
    /**
     * onRefresh sets this true; while it is false, onLoad only stops the loading spinner and sends
     * no request.
     */
    private boolean isAbleLoading = true;
    private RefreshAndLoadLayout swipeLayout;
    private ListView mListView;
    private View noResultView;
    /**
     * Orders from every page loaded so far. onNext clears it for page 1 and appends for later
     * pages, and setAdapter hands it to the adapter.
     */
    private ArrayList<OrderData> mDatas;
    private CustomerServiceAdapter adapter;
    private ProDialog mProDialog;
    private TipDialog tipDialog;
    /**
     * Holds every list and action subscriber created here so that onDestroy can cancel them all at
     * once.
     */
    private CompositeSubscription mSubscription;
    /**
     * Replaced on each customerService call, so onStop can only cancel the most recent list
     * request.
     */
    private Subscriber<String> orderIndexSubscriber;
    private Subscriber<String> doOrderActionSubscriber;
    private boolean orderIndexCancelled;//订单列表请求在onStop被取消，返回时重新加载
    /**
     * Receives the subscribers' results as messages and handles them in handleMessage, where the
     * dialogs, spinners and list are updated.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * This field and the next three are copied from the last OrderClickEvent, because onEnsure and
     * the what=3 handler run later and need the same order, action code, goods ids and URL.
     */
    private String main_order_id;
    private String action_code;
    private ArrayList<String> goods_ids;
    private String click_url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and initView must come first, because autoRefresh and getFirstData use
        // swipeLayout.
        setContentView(R.layout.activity_customer_service);
        initView();
        isFirst = true;
        isVisibleToUser = true;// an activity is shown once created (nothing else sets this flag here)
        swipeLayout.autoRefresh();
        getFirstData();
        // Registering last means a sticky PaySuccessEvent, EvalSuccessEvent or OrderClickEvent
        // posted before this screen existed is delivered right away, once the views and data
        // fields are ready.
        EventBus.getDefault().register(this);
    }



    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any progress or confirmation dialog while the screen is no longer visible.
        closeDialog();
        closeTipDialog();
        // Unsubscribe in-flight requests so their results are not delivered after the screen
        // leaves the foreground. A cancelled list load is made again in onRestart.
        if (orderIndexSubscriber != null) {
            // The flag is set only for a request still in flight; a finished request has nothing
            // to redo.
            if (!orderIndexSubscriber.isUnsubscribed()) {
                orderIndexCancelled = true;
            }
            orderIndexSubscriber.unsubscribe();
        }
        if (doOrderActionSubscriber != null) {
            doOrderActionSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the page number current at the time of the cancel, so a cancelled load of page 2
        // asks for page 2 again.
        if (orderIndexCancelled) {
            orderIndexCancelled = false;
            customerService();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing these sticky events stops a later registration from receiving old clicks or
        // success notices again.
        EventBus.getDefault().removeStickyEvent(OrderClickEvent.class);
        EventBus.getDefault().removeStickyEvent(PaySuccessEvent.class);
        EventBus.getDefault().removeStickyEvent(EvalSuccessEvent.class);
        EventBus.getDefault().unregister(this);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Clearing the weak reference and the queued messages ensures that a result arriving after
        // destruction is not handled by this activity.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }



    /**
     * 选项卡中点击订单列表内 部选项按钮事件，
     * @param event 事件
     * <p>
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeOrderClickEvent(OrderClickEvent event) {
        // Only clicks tagged with position 5 are handled here, which is the value this screen
        // passes when it builds its adapter.
        int position  = event.getPosition();
        if (5 == position) {
            main_order_id = event.getMain_order_id();
            action_code = event.getAction_code();
            click_url = event.getUrl();
            // Cases that show a TipDialog wait for onEnsure before acting. buy_again,
            // confrim_logistics, again_apply_service and any unlisted code go to the server right
            // away, and the other cases open another screen.
            switch (action_code) {
                case "cancel_order":// 取消订单
                    // front_status "1" or "3" only changes the dialog wording; in every branch a
                    // confirm calls onEnsure, which sends cancel_order to doOrderAction.
                    if (event.getFront_status().equals("1")) {
                        showTipDialog("提示", "确定要取消当前订单么？", "确定", "取消");
                    } else if (event.getFront_status().equals("3")) {
                        showTipDialog("提示", "取消订单，不会返还已使用的优惠券，您确定要取消订单么？", "确定","取消");
                    } else {
                        showTipDialog("提示", "取消之后无法恢复", "确定", "取消");
                    }
                    break;
                case "buy_again":// 再次购买
                    // Kept so the what=3 handler can post these goods to the cart after the server
                    // confirms the repurchase.
                    goods_ids = event.getGoods_id();
                    doOrderAction(main_order_id, action_code);
                    break;
                case "delete_order":// 删除订单
                    showTipDialog("是否确认删除订单？", "删除之后无法恢复", "确定", "取消");
                    break;
                case "confrim_logistics":// 确认收货
                    doOrderAction(main_order_id, action_code);
                    break;
                case "cancel_apply_service":// 取消申请
                    showTipDialog("提示", "撤销后将无法再次申请售后，您确认撤销吗", "确定", "取消");
                    break;
                case "again_apply_service":// 再次申请
                    doOrderAction(main_order_id, action_code);
                    break;
                case "clearance_abnormal":// 清关异常
                    Intent intent1 = new Intent(this, WebViewActivity.class);
                    intent1.putExtra("weburl", event.getUrl());
                    startActivity(intent1);
                    break;
                case "order_details": {// 订单详情
                    String order_sn = event.getPay_sns();
                    Intent orderInfoIntent = new Intent(this, OrderInfoActivity.class);
                    orderInfoIntent.putExtra("order_sn", order_sn);
                    // This request code is what onActivityResult matches to refresh the list when
                    // the detail page returns OK.
                    startActivityForResult(orderInfoIntent, MyOrdersActivity.ORDERINFO_REQUEST_CODE);
                }
                break;
                case "apply_refund":// 退款
                    // For front_status "3", confirming the dialog makes onEnsure open click_url in
                    // a web view; for any other status the URL opens at once.
                    if (event.getFront_status().equals("3")) {
                        showTipDialog("提示", "取消订单，不会返还已使用的优惠券，您确定要取消订单么？", "确定", "取消");
                    } else {
                        Intent intent2 = new Intent(this, WebViewActivity.class);
                        intent2.putExtra("weburl", event.getUrl());
                        startActivity(intent2);
                    }
                    break;
                case "evaluate":// 评价
                    Intent intent4 = new Intent(this, AddEvalActivity.class);
                    intent4.putExtra("order_sn", main_order_id);
                    startActivity(intent4);
                    break;
                case "apply_service":// 申请售后
                    Intent intent3 = new Intent(this, WebViewActivity.class);
                    intent3.putExtra("weburl", event.getUrl());
                    startActivity(intent3);
                    break;
                case "order_logistics":// 查看物流
                    Intent intent5 = new Intent(this, WebViewActivity.class);
                    intent5.putExtra("weburl", event.getUrl());
                    startActivity(intent5);
                    break;
                case "modify_service":// 修改申请
                    Intent intent6 = new Intent(this, WebViewActivity.class);
                    intent6.putExtra("weburl", event.getUrl());
                    startActivity(intent6);
                    break;
                case "input_logistics_number":// 填写快递单号
                    Intent intent7 = new Intent(this, WebViewActivity.class);
                    intent7.putExtra("weburl", event.getUrl());
                    startActivity(intent7);
                    break;
                case "Service_Details":// 售后详情
                    Intent intent8 = new Intent(this, WebViewActivity.class);
                    intent8.putExtra("weburl", event.getUrl());
                    startActivity(intent8);
                    break;
                case "immediate_pay":// 立即付款
                    String pay_sns = event.getPay_sns();
                    // Opens the payment chooser with index 0 and the order's pay_sns as "pay_sn".
                    Intent intentPay = new Intent(this,PayChooseActivityXin.class);
                    intentPay.putExtra("index",0);
                    intentPay.putExtra("pay_sn",pay_sns);
                    startActivity(intentPay);
                    break;
                default:
                    // Any action code not named above is sent to the server as it stands, with the
                    // stored main_order_id.
                    doOrderAction(main_order_id, action_code);
                    break;
            }
        }
        // Removed for every position, so this click is not delivered again when the activity
        // registers anew.
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * 点击支付成功后，跳转到选项卡Activity 中，通过此事件执行刷新数据
     * @param event 刷新数据事件
     * <p>
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executePaySuccessEvent(PaySuccessEvent event) {
        // Only a success event with position 0 and the reflash flag set reloads the list, starting
        // again from page 1.
        if (0 == event.getPosition() && event.isReflash()) {
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * 点击评论成功,刷新数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeEvalSuccessEvent(EvalSuccessEvent event) {
        // A successful review reloads the list from page 1 so the order's buttons reflect its new
        // state.
        if (event.isReflash()) {
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }



    /**
     * 首次显示页面时，执行刷新数据
     * <p>
     */
    private void getFirstData() {
        // Both flags are true only on the call from onCreate, so later calls do nothing.
        if (isVisibleToUser && isFirst) {
            swipeLayout.autoRefresh();
            customerService();
            isFirst = false;
        }
    }




    /**
     * 初始化布局和控件
     */
    private void initView() {
        ImageView img_back = (ImageView) findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeLayout = (RefreshAndLoadLayout) findViewById(R.id.swipe_container);
        // Four colors, which the refresh spinner cycles through.
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setLoadBg("#f5f5f5");

        swipeLayout.setOnRefreshListener(this);
        // The same activity handles both pulling down (onRefresh) and reaching the bottom
        // (onLoad).
        swipeLayout.setOnLoadListener(this);

        mListView = (ListView) findViewById(R.id.listview);
        noResultView = findViewById(R.id.layout_noresult);
        // Hidden until setAdapter finds the list empty.
        noResultView.setVisibility(View.GONE);
        TextView tv_stroll = (TextView) noResultView.findViewById(R.id.tv_stroll);
        tv_stroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到首页
                EventBus.getDefault().postSticky(new SwitchMainFragmentEvent(true));
                finish();
            }
        });
    }




    /**
     * 显示加载中的dialog弹窗
     * <p>
     */
    private void showDialog() {
        if (mProDialog == null) {
            // Created once on first use and reused for each later action request.
            mProDialog = new ProDialog(this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }


    /**
     * 关闭弹窗
     * <p>
     */
    private void closeDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }


    /**
     * 初始化适配器
     * <p>
     */
    private void setAdapter() {
        // A null or empty list hides the list container and shows the empty view; otherwise the
        // reverse.
        if (mDatas != null && mDatas.size() > 0) {
            if (adapter == null) {
                // The adapter is created once; later pages and refreshes pass the whole list to
                // reflashData.
                adapter = new CustomerServiceAdapter(this, mDatas, 5);
                mListView.setAdapter(adapter);
            } else {
                adapter.reflashData(mDatas);
            }
            swipeLayout.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
        } else {
            swipeLayout.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onLoad() {
        if (isAbleLoading) {
            // The page is raised before the request, and executeRefreshAndLoadEvent lowers it
            // again if the load fails.
            page++;
            customerService();
            // Stops any pull-down spinner so it does not run alongside the bottom loading
            // indicator.
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        // Starting again at page 1 makes onNext clear mDatas, so a refresh after three pages
        // leaves only the first page.
        page = 1;
        isAbleLoading = true;
        customerService();
        swipeLayout.setLoading(false);
    }

    /**
     * 加载售后订单列表
     * <p>
     */
    @SuppressWarnings(value = {"unchecked", "deprecation"})
    private void customerService() {
        // Without a network, no request is sent; the page is rolled back and both spinners stop.
        if (NetworkUtil.isNetworkConnected(this)) {
            //创建加载订单信息改变观察者
            orderIndexSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // onNext only fills mDatas, and the list is drawn when this completion message
                    // reaches executeRefreshAndLoadEvent.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 2;
                    // The false complete flag makes executeRefreshAndLoadEvent roll the page back,
                    // and the true toast flag shows this error text.
                    msg.obj = new RefreshAndLoadEvent(false, true, "错误：" + e.getMessage());
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String returnString) {
                    LogUtils.i("return=" + returnString);
                    if (!TextUtils.isEmpty(returnString)) {
                        List<OrderData> datas = jSONAnalysisOrderDataMap(returnString);

                        if (mDatas == null) {
                            mDatas = new ArrayList<>();
                        }
                        // Page 1 replaces what was shown, while later pages append to it.
                        if (page == 1) {
                            mDatas.clear();
                        }
                        if (datas != null && datas.size() != 0) {
                            mDatas.addAll(datas);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = new RefreshAndLoadEvent(false, true, "获取数据失败，请稍后重试！");
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // Starts the request for the current page and delivers its result to the subscriber
            // created above.
            HttpMethods.getInstance().customerService(orderIndexSubscriber, page);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Tracked so onDestroy can cancel it along with every other request.
            mSubscription.add(orderIndexSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
            // Undoes the increment made in onLoad, because this page was never requested.
            if (page > 1) {
                page--;
            }
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }

    }


    /**
     * 解析订单数据
     *
     * @param jsonStr 需要解析的json字符串
     * @return 返回解析之后的list集合
     */
    private List<OrderData> jSONAnalysisOrderDataMap(String jsonStr) {
        // Orders are added one by one as each is parsed, so the list returned holds every order
        // finished before any failure.
        List<OrderData> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            String status = json.optString("status");
            // Any status other than "success" sends a failure message carrying the server's
            // longMessage and returns an empty list.
            if ("success".equals(status)) {
                // The key "repsoneContent" is read exactly as written; if that array is missing,
                // an empty list is returned.
                JSONArray content = json.optJSONArray("repsoneContent");
                if (content != null) {
                    OrderData orderData = null;
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject obj = content.getJSONObject(i);
                        if (obj != null) {
                            orderData = new OrderData();
                            orderData.setMain_order_id(obj.optString("main_order_id"));
                            orderData.setPay_sns(obj.optString("pay_sns"));
                            orderData.setUrl(obj.optString("url"));
                            orderData.setGmt_create(obj.optString("gmt_create"));
                            orderData.setEntrepot_type(obj.optString("entrepot_type"));
                            orderData.setOrder_title(obj.optString("order_title"));
                            // optInt gives 0 and optString gives an empty string when a key is
                            // missing, so an incomplete order still produces an OrderData.
                            orderData.setPay_time_left(obj.optInt("pay_time_left"));
                            orderData.setGoods_num_total(obj.optInt("goods_num_total"));
                            // Each action object becomes one ActionEntity. If the array is
                            // missing, no action list is set on the order.
                            JSONArray actions = obj.optJSONArray("action");
                            if (actions != null) {
                                ArrayList<ActionEntity> actionEntities = new ArrayList<>();
                                for (int j = 0; j < actions.length(); j++) {
                                    JSONObject actionObject = actions.optJSONObject(j);
                                    if (actionObject != null) {
                                        ActionEntity actionEntity = new ActionEntity();
                                        actionEntity.setAction_code(actionObject.optString("action_code"));
                                        actionEntity.setText(actionObject.optString("text"));
                                        actionEntity.setUrl(actionObject.optString("url"));
                                        actionEntities.add(actionEntity);
                                    }
                                }
                                orderData.setAction(actionEntities);
                            }
                            orderData.setFront_status(obj.optString("front_status"));
                            orderData.setFormat_front_status(obj.optString("format_front_status"));
                            orderData.setFormat_refund_money(obj.optString("format_refund_money"));
                            orderData.setOrder_status(obj.optString("order_status"));
                            orderData.setFormat_order_status(obj.optString("format_order_status"));
                            orderData.setOrder_tax(obj.optString("order_tax"));
                            orderData.setFormat_order_tax(obj.optString("format_order_tax"));
                            orderData.setOrder_amount(obj.optString("order_amount"));
                            orderData.setFormat_order_amount(obj.optString("format_order_amount"));
                            orderData.setOrder_goods_qty_total(obj.optInt("order_goods_qty_total"));

                            // Each sub-order keeps its id, serial number, status text and image
                            // URLs.
                            JSONArray jsonArray = obj.optJSONArray("sub_order_array");
                            if (jsonArray != null) {
                                List<OrderBean> orderBeanList = new ArrayList<>();
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    OrderBean bean = new OrderBean();
                                    JSONObject o = jsonArray.getJSONObject(k);
                                    bean.setOrder_id(o.optString("order_id"));
                                    bean.setOrder_sn(o.optString("order_sn"));
                                    bean.setFormat_front_status(o.optString("format_front_status"));
                                    // getJSONArray throws a JSONException when the key is missing,
                                    // which ends the whole parse. For example, if the third order
                                    // lacks "goods_image_array", only the first two orders are
                                    // returned.
                                    JSONArray imageArray = o.getJSONArray("goods_image_array");
                                    if (imageArray != null) {
                                        List<String> imagelist = new ArrayList<>();
                                        for (int l = 0; l < imageArray.length(); l++) {
                                            imagelist.add(imageArray.getString(l));
                                        }
                                        bean.setGoods_image_array(imagelist);
                                    }
                                    orderBeanList.add(bean);
                                }
                                orderData.setSubOrderArray(orderBeanList);
                            }
                            list.add(orderData);
                        }
                    }
                }
            } else {
                // The server's longMessage becomes the toast text through a what=2 failure
                // message.
                String errmsg = json.optString("longMessage");
                Message msg1 = new Message();
                msg1.what = 2;
                msg1.obj = new RefreshAndLoadEvent(false, true, errmsg);
                myHandler.sendMessage(msg1);
            }
        } catch (JSONException e) {
            // 解析出错时返回已解析的部分
        }
        return list;
    }


    /**
     * 停止刷新和加载动画，设置订单适配器
     * <p>
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        // Both spinners stop whatever the outcome, because this runs for the end of both refreshes
        // and loads.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        if (event.isComplete()) {
            // mDatas stays null until onNext has received a non-empty body, and in that case the
            // view is left as it is.
            if (mDatas != null) {
                setAdapter();
            }
        } else {
            // Rolls back the increment from onLoad so that the failed page is requested again next
            // time.
            if (page > 1) {
                page--;
            }
            if (event.isToast()) {
                ToastUtil.shortToast(this, event.getMessage());
            }
        }
    }



    /**
     * 执行点击按钮事件，比如确认收货
     *
     * @param main_order_id 订单号，需传送到服务器的
     * @param action_code   动作码，用于区分按钮的操作
     */
    @SuppressWarnings(value = {"unchecked", "deprecation"})
    private void doOrderAction(String main_order_id, String action_code) {
        if (NetworkUtil.isNetworkConnected(this)) {
            // The progress dialog stays up until a handler message arrives, since handleMessage
            // closes it for every message.
            showDialog();
            //创建加载订单信息改变观察者
            doOrderActionSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String returnString) {
                    if (!TextUtils.isEmpty(returnString)) {
                        try {
                            JSONObject json = new JSONObject(returnString);
                            String status = json.optString("status");
                            // A "success" status sends what=3, which reloads the list and handles
                            // buy_again.
                            if ("success".equals(status)) {
                                myHandler.sendEmptyMessage(3);
                            } else {
                                Message msg1 = new Message();
                                msg1.what = 1;
                                msg1.obj = "操作失败";
                                myHandler.sendMessage(msg1);
                            }


                        } catch (Exception e) {
                            Log.d("MyOrdersAllJsonE", e.getMessage());
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "获取数据失败，请稍后重试！";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // Sends the stored order id and action code; the result comes back to the subscriber
            // created above.
            HttpMethods.getInstance().doOrderAction(doOrderActionSubscriber, main_order_id, action_code);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Tracked so onDestroy can cancel it.
            mSubscription.add(doOrderActionSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }



    /**
     * 统一的提示框
     */
    private void showTipDialog(String title, String desc, String ensure, String cancel) {
        // One dialog is created and its listener set once; each call only replaces the texts
        // before showing it.
        if (tipDialog == null) {
            tipDialog = new TipDialog(CustomerServiceActivity.this);
            tipDialog.setOnTipEnsureListener(this);
        }
        tipDialog.setTitleText(title).setDescText(desc).setEnsureText(ensure).setCancelText(cancel).showTipDialog();
    }

    private void closeTipDialog() {
        if (tipDialog != null) {
            tipDialog.closeTipDialog();
        }
    }

    @Override
    public void onEnsure() {
        // Uses the action code stored by the last click event. These two codes open click_url in a
        // web view, and the others confirmed by a dialog (cancel_order, delete_order) are sent to
        // the server.
        if (action_code.equals("cancel_apply_service") || action_code.equals("apply_refund")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("weburl", click_url);
            startActivity(intent);
        } else {
            doOrderAction(main_order_id, action_code);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Results other than RESULT_OK leave the list unchanged.
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Only the order detail page, started from the order_details case, triggers a
                    // reload from page 1.
                    case MyOrdersActivity.ORDERINFO_REQUEST_CODE:
                        onRefresh();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive. Codes: 1 shows a toast, 2 ends a refresh or load, and 3 means an order action
     * succeeded.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomerServiceActivity activity = (CustomerServiceActivity) mActivity.get();
            // Runs for every message, which is how the dialog shown by doOrderAction closes on
            // success, failure or error.
            activity.closeDialog();
            switch (msg.what) {
                case 1:
                    if (null != msg.obj) {
                        String obj = msg.obj.toString();
                        if (!TextUtils.isEmpty(obj)) {
                            ToastUtil.shortToast(activity, obj);
                        }
                    }
                    break;
                case 2:
                    if (null != msg.obj) {
                        // The message object is the RefreshAndLoadEvent built by customerService
                        // or jSONAnalysisOrderDataMap.
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
                case 3:
                    // A successful action reloads the list from page 1.
                    activity.onRefresh();
                    // For buy_again, the stored goods ids go to the cart as a sticky event, and a
                    // second sticky event switches to index 2. Both are sticky so screens that
                    // register after this activity finishes still receive them.
                    if ("buy_again".equals(activity.action_code)) {
                        // 通过EventBus发送购物车Fragment刷新事件
                        EventBus.getDefault().postSticky(new BuyAgainToCartShoppingEvent(activity.goods_ids, true));
                        // 通过EventBus发送Fragment切换事件
                        EventBus.getDefault().postSticky(new IndexActivityEvent(2));
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }




}
