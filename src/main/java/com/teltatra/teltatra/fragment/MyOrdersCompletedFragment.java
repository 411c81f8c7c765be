/*
 * Shows one tab of a paged order list loaded from a web API, and carries out the per-order actions
 * that list rows post as sticky OrderClickEvent messages. Requests go through HttpMethods with rx
 * Subscribers. Their callbacks never touch views directly: they post numbered Messages to
 * MyHandler, which closes the progress dialog and hands off to the toast, list or refresh code.
 * The paging state (page, mDatas, isAbleLoading) is shared by pull-to-refresh, load-more and the
 * list subscriber. The first load waits until the view exists and the tab is visible, and a list
 * request cancelled in onStop is sent again in onStart. Confirmable actions go through a TipDialog
 * whose onEnsure reuses the order id and action code saved from the last click.
 */
package com.teltatra.teltatra.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.AddEvalActivity;
import com.teltatra.teltatra.activity.MyOrdersActivity;
import com.teltatra.teltatra.activity.OrderInfoActivity;
import com.teltatra.teltatra.activity.PayChooseActivityXin;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.adpter.MyOrdersAdapter;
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
 * Registers itself as the refresh, load-more and dialog-confirm listener, so the layout and the
 * TipDialog call back into onRefresh, onLoad and onEnsure on this object.
 */
@SuppressLint("ValidFragment")
public class MyOrdersCompletedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener, TipDialog.OnTipEnsureListener {
    private View view;
    private RefreshAndLoadLayout swipeLayout;
    private ListView mListView;
    private View noResultView;
    private MyOrdersAdapter adapter;
    /**
     * Holds every row loaded so far across pages; the adapter is built on this same list and later
     * refreshed with it.
     */
    private ArrayList<OrderData> mDatas = new ArrayList<OrderData>();
    /**
     * getFirstData loads only when both this and isFirst are true, because the tab may become
     * visible before or after the view is created.
     */
    private boolean isVisibleToUser = false;
    /**
     * Set in onCreateView and cleared after the first load, so a visibility hint that arrives
     * before the view exists does nothing and later hints do not reload.
     */
    private boolean isFirst = false;
    private ProDialog mProDialog;
    /**
     * One-based page number sent with the list request; onLoad raises it before asking, and
     * failures lower it again.
     */
    private int page = 1;
    /**
     * onLoad asks for a further page only while this is true; onRefresh sets it back to true.
     */
    private boolean isAbleLoading = true;
    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求
    /**
     * Kept so onStop and onRefresh can cancel the latest list request; each call to
     * completedOrders replaces it with a new subscriber.
     */
    private Subscriber<String> completedOrdersSubscriber;
    private Subscriber<String> doOrderActionSubscriber;
    /**
     * Receives every result from both request types and runs it on the handler's looper; it keeps
     * only a weak reference to this fragment.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Collects every subscriber started here so all of them are unsubscribed together in
     * onDestroy.
     */
    private CompositeSubscription mSubscription;
    private TipDialog tipDialog;
    /**
     * These three fields are saved from the latest order click, because onEnsure runs later, when
     * the user confirms the dialog, and needs them then.
     */
    private String main_order_id;
    private String action_code;
    private String click_url; // 申请退款的url

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before getFirstData, which uses swipeLayout, and isFirst is set just
        // before it so a tab that is already visible loads at once.
        view = inflater.inflate(R.layout.activity_myorder_frag, container, false);
        initView();
        isFirst = true;
        getFirstData();
        // Registration comes last; any sticky click, pay or evaluation event posted earlier is
        // delivered at this point.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // This can run before onCreateView; getFirstData then returns early because isFirst is
        // still false.
        getFirstData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before the request so a second onStart does not send it twice.
        if (needReload) {
            needReload = false;
            completedOrders();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        closeDialog();
        closeTipDialog();
        // A list request cancelled before it finished is started again in onStart.
        if (completedOrdersSubscriber != null && !completedOrdersSubscriber.isUnsubscribed()) needReload = true;
        if (completedOrdersSubscriber != null) completedOrdersSubscriber.unsubscribe();
        // Order actions that are cut off here are not repeated later; only the list request is.
        if (doOrderActionSubscriber != null) doOrderActionSubscriber.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sticky events are removed so a later instance does not receive old clicks or results
        // when it registers.
        EventBus.getDefault().removeStickyEvent(OrderClickEvent.class);
        EventBus.getDefault().removeStickyEvent(PaySuccessEvent.class);
        EventBus.getDefault().removeStickyEvent(EvalSuccessEvent.class);
        EventBus.getDefault().unregister(this);
        if (mSubscription != null) mSubscription.unsubscribe();
        // Drops queued messages and the weak reference before letting go of the handler.
        if (myHandler != null) {
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * Goods ids from a buy_again click; MyHandler reads them after the action succeeds and passes
     * them on to the cart.
     */
    private ArrayList<String> goods_ids;

    /**
     * Handles only events whose position is 4, the same value this fragment gives its adapter.
     * Each action either opens a screen, asks for confirmation through showTipDialog (onEnsure
     * then finishes it), or calls doOrderAction at once. The event is removed at the end in every
     * case, so it is handled once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeOrderClickEvent(OrderClickEvent event) {
        int position = event.getPosition();
        if (4 == position) {
            main_order_id = event.getMain_order_id();
            action_code = event.getAction_code();
            click_url = event.getUrl();
            switch (action_code) {
                case "immediate_pay": {// 立即支付
                    String pay_sn = event.getPay_sns();
                    Intent intent = new Intent(getActivity(), PayChooseActivityXin.class);
                    intent.putExtra("index", 0);
                    intent.putExtra("pay_sn", pay_sn);
                    startActivity(intent);
                }
                break;
                case "cancel_order":// 取消订单
                {
                    // The wording of the confirmation depends on front_status; any value other
                    // than "1" or "3" gets the generic text.
                    if (event.getFront_status().equals("1")) {
                        showTipDialog("提示", "确定要取消当前订单么？", "确定", "取消");
                    } else if (event.getFront_status().equals("3")) {
                        showTipDialog("提示", "取消订单，不会返还已使用的优惠券，您确定要取消订单么？", "确定", "取消");
                    } else {
                        showTipDialog("提示", "取消之后无法恢复", "确定", "取消");
                    }
                }
                break;
                case "delete_order":  // 删除订单
                    showTipDialog("是否确认删除订单？", "删除之后无法恢复", "确定", "取消");
                    break;
                case "buy_again":// 再次购买
                    // Saved before the request starts, because the success message that uses it
                    // arrives later.
                    goods_ids = event.getGoods_id();
                    doOrderAction(main_order_id, action_code);
                    break;
                case "apply_service":// 申请售后
                {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    LogUtils.i("weburl=" + event.getUrl());
                    intent.putExtra("weburl", event.getUrl());
                    startActivity(intent);
                }
                break;
                case "clearance_abnormal":// 清关异常
                {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("weburl", event.getUrl());
                    startActivity(intent);
                }
                break;
                case "apply_refund":// 申请退款
                    // With front_status "3" the refund needs confirmation first, and onEnsure then
                    // opens click_url instead of calling the API.
                    if (event.getFront_status().equals("3")) {
                        showTipDialog("提示", "取消订单，不会返还已使用的优惠券，您确定要取消订单么？", "确定", "取消");
                    } else {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("weburl", event.getUrl());
                        startActivity(intent);
                    }
                    break;
                case "cancel_apply_service":// 取消申请售后
                    showTipDialog("提示", "撤销后将无法再次申请售后，您确认撤销吗", "确定", "取消");
                    break;
                case "confrim_logistics":// 确认收货
                    doOrderAction(main_order_id, action_code);
                    break;
                case "order_logistics":// 查看物流
                {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("weburl", event.getUrl());
                    startActivity(intent);
                }
                break;
                case "modify_service":// 修改申请
                {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("weburl", event.getUrl());
                    startActivity(intent);
                }
                break;
                case "input_logistics_number":// 填写物流单号
                {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("weburl", event.getUrl());
                    startActivity(intent);
                }
                break;
                case "evaluate":// 评价
                {
                    Intent intent = new Intent(getActivity(), AddEvalActivity.class);
                    // The evaluation screen is given main_order_id under the key order_sn.
                    intent.putExtra("order_sn", main_order_id);
                    startActivity(intent);
                }
                break;
                case "again_apply_service":// 再次申请售后
                    doOrderAction(main_order_id, action_code);
                    break;
                case "Service_Details":// 售后详情
                {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("weburl", event.getUrl());
                    startActivity(intent);
                }
                break;
                case "order_details":// 订单详情
                {
                    // Order details pass the pay serial, not the main order id, as order_sn.
                    String pay_sns = event.getPay_sns();
                    Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
                    intent.putExtra("order_sn", pay_sns);
                    // ORDERINFO_REQUEST_CODE is checked in onActivityResult, which refreshes the list on
                    // RESULT_OK.
                    startActivityForResult(intent, MyOrdersActivity.ORDERINFO_REQUEST_CODE);
                }
                break;
                // Any action code not listed above is sent straight to the server with no
                // confirmation.
                default:
                    doOrderAction(main_order_id, action_code);
                    break;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executePaySuccessEvent(PaySuccessEvent event) {
        // Refreshes only for position 4 with the reload flag set; the event is removed either way.
        if (4 == event.getPosition() && event.isReflash()) {
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeEvalSuccessEvent(EvalSuccessEvent event) {
        // No position check here, so any evaluation success that asks for a reload refreshes this
        // list.
        if (event.isReflash()) {
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void getFirstData() {
        // autoRefresh shows the spinner and completedOrders sends the request; clearing isFirst
        // keeps later visibility changes from reloading.
        if (isVisibleToUser && isFirst) {
            swipeLayout.autoRefresh();
            completedOrders();
            isFirst = false;
        }
    }

    private void initView() {
        swipeLayout = (RefreshAndLoadLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setLoadBg("#f5f5f5");
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);

        mListView = (ListView) view.findViewById(R.id.listview);
        noResultView = view.findViewById(R.id.layout_noresult);
        // Stays hidden until a load finishes with no rows, at which point setAdapter shows it in
        // place of the list.
        noResultView.setVisibility(View.GONE);
        noResultView.findViewById(R.id.tv_stroll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 请求切换到首页
                EventBus.getDefault().postSticky(new SwitchMainFragmentEvent(true));
                getActivity().finish();
            }
        });
    }

    private void showDialog() {
        // A single ProDialog is created on first use and reused for every later request.
        if (mProDialog == null) {
            mProDialog = new ProDialog(getActivity());
        }
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();
    }

    private void closeDialog() {
        if (mProDialog != null) mProDialog.closeProDialog();
    }

    private void setAdapter() {
        // An empty or null list hides the whole refresh layout and shows the no-result view
        // instead. The adapter is created once, with the shared list and position 4; later calls
        // pass the list to reflashData.
        if (mDatas != null && mDatas.size() > 0) {
            if (adapter == null) {
                adapter = new MyOrdersAdapter(getActivity(), mDatas, 4);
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
        // page is raised before the request. If it fails, onError or the offline branch lowers it
        // again, so a retry asks for the same page. Example: a load at page 2 fails, page goes
        // back to 1, and the next load asks for 2 again. The refresh spinner is stopped so only
        // the load indicator stays.
        if (isAbleLoading) {
            page++;
            completedOrders();
            swipeLayout.setRefreshing(false);
        } else swipeLayout.setLoading(false);
    }

    @Override
    public void onRefresh() {
        // The list request in flight is cancelled so a late page from the old sequence is not
        // added after page 1 is cleared.
        page = 1;
        isAbleLoading = true;
        if (completedOrdersSubscriber != null) {
            completedOrdersSubscriber.unsubscribe();
        }
        completedOrders();
        swipeLayout.setLoading(false);
    }

    /**
     * 已完成订单 WEBAPI
     */
    private void completedOrders() {
        // onNext fills mDatas directly, but the view is only redrawn when onCompleted posts a
        // complete event (message 2) that reaches setAdapter. Errors and empty bodies post message
        // 2 with a toast text instead.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            completedOrdersSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    // Undoes the increment from onLoad; page 1 is left as it is.
                    if (page > 1) page--;
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(false, true, "错误：" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // The parser may itself post a toast message and return null when the server
                    // reports a failure status.
                    if (!TextUtils.isEmpty(s)) {
                        List<OrderData> dataMap = jSONAnalysisOrderDataMap(s);
                        if (mDatas == null) {
                            mDatas = new ArrayList<OrderData>();
                        }
                        // Example: a refresh sets page to 1 and the list is rebuilt from scratch;
                        // a load at page 2 keeps the existing rows and appends. An empty page
                        // leaves the list unchanged, and so does a refused refresh (null).
                        if (page == 1 && dataMap != null) {
                            mDatas.clear();
                        }
                        if (dataMap != null && dataMap.size() != 0) {
                            mDatas.addAll(dataMap);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = new RefreshAndLoadEvent(false, true, "获取数据失败，请稍后重试！");
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().completedOrders(completedOrdersSubscriber, page);
            // The composite is created lazily and shared with order-action requests.
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(completedOrdersSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
            // Offline, nothing is sent; the page step-back and both stop calls leave the layout
            // ready for another pull.
            if (page > 1) page--;
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * 已完成订单解析
     *
     * @param strData
     * @return
     */
    private List<OrderData> jSONAnalysisOrderDataMap(String strData) {
        List<OrderData> list = new ArrayList<OrderData>();
        try {
            JSONObject jsObject = new JSONObject(strData);
            String status = jsObject.optString("status");
            if ("success".equals(status)) {
                // The rows array is read from this key exactly as spelled; a missing or non-array
                // value leaves the list empty.
                JSONArray jSONArray = jsObject.optJSONArray("repsoneContent");
                if (jSONArray != null) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        // getJSONObject throws for an entry that is not an object, which jumps to
                        // the catch and returns the rows parsed before it.
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        if (jSONObject != null) {
                            OrderData orderData = new OrderData();
                            orderData.setMain_order_id(jSONObject.optString("main_order_id"));
                            orderData.setPay_sns(jSONObject.optString("pay_sn"));
                            orderData.setGmt_create(jSONObject.optString("gmt_create"));
                            orderData.setEntrepot_type(jSONObject.optString("entrepot_type"));
                            orderData.setOrder_title(jSONObject.optString("order_title"));
                            orderData.setPay_time_left(jSONObject.optInt("pay_time_left"));
                            orderData.setGoods_num_total(jSONObject.optInt("goods_num_total"));
                            JSONArray action = jSONObject.optJSONArray("action");
                            if (action != null) {
                                ArrayList<ActionEntity> actionEntities = new ArrayList<>();
                                for (int j = 0; j < action.length(); j++) {
                                    // Action entries that are not objects are skipped; an order
                                    // with no action array is not given an action list here.
                                    JSONObject object = action.optJSONObject(j);
                                    if (object != null) {
                                        ActionEntity actionEntity = new ActionEntity();
                                        actionEntity.setAction_code(object.optString("action_code"));
                                        actionEntity.setText(object.optString("text"));
                                        actionEntity.setUrl(object.optString("url"));
                                        actionEntities.add(actionEntity);
                                    }
                                }
                                orderData.setAction(actionEntities);
                            }
                            orderData.setFront_status(jSONObject.optString("front_status"));
                            orderData.setFormat_front_status(jSONObject.optString("format_front_status"));
                            orderData.setOrder_status(jSONObject.optString("order_status"));
                            orderData.setFormat_order_status(jSONObject.optString("format_order_status"));
                            orderData.setOrder_tax(jSONObject.optString("order_tax"));
                            orderData.setFormat_order_tax(jSONObject.optString("format_order_tax"));
                            orderData.setOrder_amount(jSONObject.optString("order_amount"));
                            orderData.setFormat_order_amount(jSONObject.optString("format_order_amount"));
                            orderData.setOrder_goods_qty_total(jSONObject.optInt("order_goods_qty_total"));

                            JSONArray sub_order_array = jSONObject.optJSONArray("sub_order_array");
                            if (sub_order_array != null) {
                                List<OrderBean> orderBeans = new ArrayList<OrderBean>();
                                for (int j = 0; j < sub_order_array.length(); j++) {
                                    OrderBean orderBean = new OrderBean();
                                    // getJSONObject and the getJSONArray below throw when a
                                    // sub-order or its image array is missing, which ends the
                                    // whole parse at the catch.
                                    JSONObject object = sub_order_array.getJSONObject(j);
                                    orderBean.setOrder_id(object.optString("order_id"));
                                    orderBean.setOrder_sn(object.optString("order_sn"));
                                    orderBean.setFormat_front_status(object.optString("format_front_status"));
                                    JSONArray image = object.getJSONArray("goods_image_array");
                                    if (image != null) {
                                        List<String> goods_image_array = new ArrayList<String>();
                                        for (int k = 0; k < image.length(); k++) {
                                            String imageUrl = image.getString(k);
                                            goods_image_array.add(imageUrl);
                                        }
                                        orderBean.setGoods_image_array(goods_image_array);
                                    }
                                    orderBeans.add(orderBean);
                                }
                                orderData.setSubOrderArray(orderBeans);
                            }
                            list.add(orderData);
                        }
                    }
                }
            } else {
                String longMessage = jsObject.optString("longMessage");
                Message message = new Message();
                message.what = 2;
                message.obj = new RefreshAndLoadEvent(false, true, longMessage);
                myHandler.sendMessage(message);
                return null;
            }
        } catch (JSONException e) {
            // 解析失败时返回已解析的部分
        }
        return list;
    }

    /**
     * 处理刷新与加载结果
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        // Both spinners are stopped first, whether the event reports completion or an error.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        if (event.isComplete()) {
            // A complete event redraws from mDatas even when no rows were added; an empty list
            // then shows the no-result view.
            if (mDatas != null) {
                setAdapter();
            }
        } else if (event.isToast()) {
            ToastUtil.shortToast(getActivity(), event.getMessage());
        }
    }

    /**
     * 订单操作 WEBAPI
     *
     * @param main_order_id 主订单ID
     * @param actionCode    订单操作
     */
    private void doOrderAction(String main_order_id, String actionCode) {
        // The progress dialog opens before the request, and every handler message closes it. A
        // success status posts message 3, and any other status, an empty body or an error posts
        // message 1 with a toast text. Offline, only a toast is shown and no dialog opens.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            showDialog();
            doOrderActionSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = null;// 只关闭进度框；成功提示由 case 3 显示
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsObject = new JSONObject(s);
                            String status = jsObject.optString("status");
                            if ("success".equals(status)) {
                                // Success is reported as message 3, whose handler shows the
                                // "操作成功" toast.
                                myHandler.sendEmptyMessage(3);
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "操作失败";
                                myHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            // A parse failure is only logged; the dialog is still closed by the
                            // message from onCompleted.
                            Log.d("MyOrdersWaiPayJsonE", e.getMessage());
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "获取数据失败，请稍后重试！";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().doOrderAction(doOrderActionSubscriber, main_order_id, actionCode);
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(doOrderActionSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment; the fragment is reached only
     * through the weak reference.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment fragment) {
            mFragment = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast relies on the constructor being given this fragment type, as it is in the
            // field above.
            MyOrdersCompletedFragment userReferenceFragment = (MyOrdersCompletedFragment) mFragment.get();
            // Every message closes the progress dialog before the switch, so success, failure and
            // list results all end it.
            userReferenceFragment.closeDialog();
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String message = msg.obj.toString();
                        if (!TextUtils.isEmpty(message))
                            ToastUtil.shortToast(userReferenceFragment.getActivity(), message);
                    }
                    break;
                case 2:
                    if (msg.obj != null)
                        userReferenceFragment.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    break;
                case 3:
                    // This reloads the list from page 1, so the orders already shown are replaced.
                    userReferenceFragment.onRefresh();
                    ToastUtil.shortToast(userReferenceFragment.getActivity(), "操作成功");
                    if ("buy_again".equals(userReferenceFragment.action_code)) {
                        // Both sticky events are posted before the host activity finishes, so the
                        // screens that register afterwards still receive them.
                        EventBus.getDefault().postSticky(new BuyAgainToCartShoppingEvent(userReferenceFragment.goods_ids, true));
                        EventBus.getDefault().postSticky(new IndexActivityEvent(2));
                        userReferenceFragment.getActivity().finish();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private void showTipDialog(String title, String desc, String ensureStr, String cancelStr) {
        // One dialog is created and its listener set once; each call rewrites all four texts
        // before showing it.
        if (tipDialog == null) {
            tipDialog = new TipDialog(getActivity());
            tipDialog.setOnTipEnsureListener(this);
        }
        tipDialog.setTitleText(title).setDescText(desc)
                .setEnsureText(ensureStr).setCancelText(cancelStr)
                .showTipDialog();
    }

    private void closeTipDialog() {
        if (tipDialog != null) tipDialog.closeTipDialog();
    }

    @Override
    public void onEnsure() {
        // For apply_refund the stored URL is opened; every other confirmed action is sent to the
        // server with the stored order id and action code.
        if (action_code.equals("apply_refund")) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("weburl", click_url);
            startActivity(intent);
        } else {
            doOrderAction(main_order_id, action_code);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the order-details screen, started with this request code, triggers a reload when it
        // returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == MyOrdersActivity.ORDERINFO_REQUEST_CODE) {
            onRefresh();
        }
    }
}
