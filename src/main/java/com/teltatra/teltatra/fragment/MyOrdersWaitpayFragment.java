/*
 * Shows a paged, pull-to-refresh list of orders awaiting payment. Pages are fetched through
 * HttpMethods.waittingPayOrder, parsed from JSON into OrderData and shown by MyOrdersAdapter, with
 * an empty-state view when nothing comes back. Network callbacks never touch views directly: they
 * post Messages to MyHandler, where code 1 shows a toast, code 2 updates the list and indicators,
 * and code 3 handles a successful order action. Sticky EventBus events for list position 1 drive
 * order actions: each either opens another screen, asks for confirmation through TipDialog and
 * then runs onEnsure, or calls doOrderAction straight away. The first load waits until the view
 * exists and the fragment is visible; onStop cancels requests and onStart repeats an unfinished
 * list request.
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
import android.widget.TextView;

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
 * 待支付订单
 */
@SuppressLint("ValidFragment")
public class MyOrdersWaitpayFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener, TipDialog.OnTipEnsureListener {
    private View view;
    private RefreshAndLoadLayout swipeLayout;
    private ListView mListView;
    /**
     * Accumulated orders across pages. onNext clears it for page 1 and appends later pages;
     * setAdapter hands it to the adapter once the request completes.
     */
    private ArrayList<OrderData> mDatas = new ArrayList<>();
    private MyOrdersAdapter adapter;
    /**
     * Latest subscriber for each request type, kept so onStop and onRefresh can cancel it; each
     * call to the request methods replaces it with a new one.
     */
    private Subscriber<String> waittingPayOrderSubscriber, doOrderActionSubscriber;
    /**
     * Last value passed to setUserVisibleHint; together with isFirst it decides when the first
     * load may run.
     */
    private boolean isVisibleToUser = false;
    private ProDialog mProDialog;
    private View noResultView;
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the fragment;
     * all UI work from request callbacks is funnelled through it.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * True only between onCreateView and the first successful start of getFirstData, so the
     * initial load happens once.
     */
    private boolean isFirst = false;
    /**
     * 1-based page index sent with the list request. onLoad raises it before requesting, and
     * failures lower it again so the next load-more retries the same page.
     */
    private int page = 1; //订单列表页数
    /**
     * Taken from the last OrderClickEvent, because onEnsure and MyHandler case 3 act on it later,
     * after the dialog closes or the request returns.
     */
    private String main_order_id, action_code, click_url;
    /**
     * Goods of the order chosen for buy_again, forwarded to the cart in MyHandler case 3.
     */
    private ArrayList<String> goods_ids;
    /**
     * Holds every subscriber ever started here, so onDestroy cancels all of them, including ones
     * no longer referenced by the two subscriber fields.
     */
    private CompositeSubscription mSubscription;

    /**
     * Gates onLoad; onRefresh sets it back to true.
     */
    private boolean isAbleLoading = true;
    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求
    private TipDialog tipDialog;


    /**
     * initView must run before getFirstData, because getFirstData uses swipeLayout. isFirst is
     * raised here so the load can start now if the fragment is already visible, or later from
     * setUserVisibleHint. Sticky order events are delivered when this fragment registers with
     * EventBus.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_myorder_frag, container, false);
        initView();
        isFirst = true;
        getFirstData();
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * May arrive before onCreateView. In that case isFirst is still false, so getFirstData does
     * nothing and swipeLayout, which is still null, is never touched.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        getFirstData();
    }

    /**
     * Repeats the list request that onStop cancelled while it was still running; needReload is
     * cleared first so the request is made only once.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (needReload) {
            needReload = false;
            waittingPayOrder();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        closeDialog();
        closeTipDialog();
        // Cancelling in-flight requests on stop keeps their callbacks from updating a hidden
        // screen. The open dialogs are closed for the same reason. A list request cancelled
        // before it finished is started again in onStart.
        if (waittingPayOrderSubscriber != null) {
            // needReload is set only when the list subscriber was still subscribed at stop time.
            if (!waittingPayOrderSubscriber.isUnsubscribed()) {
                needReload = true;
            }
            waittingPayOrderSubscriber.unsubscribe();
        }
        if (doOrderActionSubscriber != null) {
            doOrderActionSubscriber.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除所有同一类型的粘性事件
        EventBus.getDefault().removeStickyEvent(OrderClickEvent.class);
        EventBus.getDefault().removeStickyEvent(PaySuccessEvent.class);
        EventBus.getDefault().removeStickyEvent(EvalSuccessEvent.class);
        EventBus.getDefault().unregister(this);
        // Cancels every request started by this fragment so no callback posts to the handler after
        // destruction.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {
            // Clearing the weak reference and dropping queued messages keeps pending callbacks
            // from reaching this destroyed fragment.
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    //===========================事件监听================
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeOrderClickEvent(OrderClickEvent event) {
        final int position = event.getPosition();
        switch (position) {
            case 1: //待支付列表
                main_order_id = event.getMain_order_id();
                action_code = event.getAction_code();
                click_url = event.getUrl();
                // Each action either opens a screen, asks for confirmation (the request then runs
                // from onEnsure), or calls doOrderAction at once; unlisted codes fall to the
                // default branch and go straight to the server.
                switch (action_code) {
                    case "immediate_pay": //立即支付
                        String pay_sns = event.getPay_sns();
                        Intent intent = new Intent(getActivity(), PayChooseActivityXin.class);
                        intent.putExtra("index", 0);
                        intent.putExtra("pay_sn", pay_sns);
                        startActivity(intent);
                        break;
                    case "cancel_order":
                        //取消订单
                        if (event.getFront_status().equals("1")) {
                            showTipDialog("提示", "确定要取消当前订单么？", "确定", "取消");
                        } else if (event.getFront_status().equals("3")) {
                            showTipDialog("提示", "取消订单，不会返还已使用的优惠券，您确定要取消订单么？", "确定", "取消");
                        } else {
                            showTipDialog("提示", "取消之后无法恢复", "确定", "取消");
                        }
                        break;
                    case "buy_again":
                        //再次购买
                        goods_ids = event.getGoods_id();
                        doOrderAction(main_order_id, action_code);
                        break;
                    case "apply_service":
                        //申请售后
                        Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                        intent2.putExtra("weburl", event.getUrl());
                        startActivity(intent2);
                        break;
                    case "delete_order":
                        //删除订单
                        showTipDialog("是否确认删除订单？", "删除之后无法恢复", "确定", "取消");
                        break;
                    case "cancel_apply_service":
                        //撤销申请售后
                        showTipDialog("提示", "撤销后将无法再次申请售后，您确认撤销吗", "确定", "取消");
                        break;
                    case "confrim_logistics":
                        //确认收货
                        doOrderAction(main_order_id, action_code);
                        break;
                    case "apply_refund":
                        //申请退款
                        if (event.getFront_status().equals("3")) {
                            showTipDialog("提示", "取消订单，不会返还已使用的优惠券，您确定要取消订单么？", "确定", "取消");
                        } else {
                            Intent intent5 = new Intent(getActivity(), WebViewActivity.class);
                            intent5.putExtra("weburl", event.getUrl());
                            startActivity(intent5);
                        }
                        break;
                    case "order_logistics":
                        //查看物流
                        Intent intent6 = new Intent(getActivity(), WebViewActivity.class);
                        intent6.putExtra("weburl", event.getUrl());
                        startActivity(intent6);
                        break;
                    case "clearance_abnormal":
                        //报关异常
                        Intent intent7 = new Intent(getActivity(), WebViewActivity.class);
                        intent7.putExtra("weburl", event.getUrl());
                        startActivity(intent7);
                        break;
                    case "modify_service":
                        //修改售后
                        Intent intent8 = new Intent(getActivity(), WebViewActivity.class);
                        intent8.putExtra("weburl", event.getUrl());
                        startActivity(intent8);
                        break;
                    case "input_logistics_number":
                        //输入物流号
                        Intent intent9 = new Intent(getActivity(), WebViewActivity.class);
                        intent9.putExtra("weburl", event.getUrl());
                        startActivity(intent9);
                        break;
                    case "evaluate": //添加评价的页面
                        // The main order id is sent under the "order_sn" extra.
                        Intent intent10 = new Intent(getActivity(), AddEvalActivity.class);
                        intent10.putExtra("order_sn", main_order_id);
                        startActivity(intent10);
                        break;
                    case "again_apply_service":
                        //再次发起售后服务
                        doOrderAction(main_order_id, action_code);
                        break;
                    case "Service_Details": //售后详情
                        Intent intent11 = new Intent(getActivity(), WebViewActivity.class);
                        intent11.putExtra("weburl", event.getUrl());
                        startActivity(intent11);
                        break;
                    case "order_details": //订单详情
                        String pay_sns2 = event.getPay_sns();
                        // Here the pay_sns value, not the main order id, is sent under "order_sn".
                        Intent intent12 = new Intent(getActivity(), OrderInfoActivity.class);
                        intent12.putExtra("order_sn", pay_sns2);
                        // ORDERINFO_REQUEST_CODE pairs with onActivityResult, which refreshes the list
                        // when the details screen returns RESULT_OK.
                        startActivityForResult(intent12, MyOrdersActivity.ORDERINFO_REQUEST_CODE);
                        break;
                    default:
                        //其他操作直接提交
                        doOrderAction(main_order_id, action_code);
                        break;
                }
                break;
            default:
                break;
        }
        // Removed after handling so the same click is not replayed to a later registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executePaySuccessEvent(PaySuccessEvent event) {
        // Only position 1 applies to this list; when the payment screen asks for it, a full
        // refresh from page 1 follows.
        int position = event.getPosition();
        switch (position) {
            case 1:
                //付款成功之后,是否刷新列表
                if (event.isReflash()) {
                    onRefresh();
                }
                break;
            default:
                break;
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /***
     * 评价成功后，刷新列表
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeEvalSuccessEvent(EvalSuccessEvent event) {
        // No position check here, so any EvalSuccessEvent that asks for a refresh reloads this
        // list.
        if (event.isReflash()) {
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }
    //===========================事件监听結束================

    private void getFirstData() {
        if (isVisibleToUser && isFirst) {
            swipeLayout.autoRefresh();
            waittingPayOrder();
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
        noResultView.setVisibility(View.GONE);
        TextView tv_stroll = (TextView) noResultView.findViewById(R.id.tv_stroll);
        // Posts a sticky SwitchMainFragmentEvent and closes the host activity, leaving whoever
        // consumes that event to change the main screen.
        tv_stroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new SwitchMainFragmentEvent(true));
                getActivity().finish();
            }
        });
    }


    // 显示Dialog
    private void showDialog() {
        // One ProDialog is created lazily and reused for every order action.
        if (mProDialog == null) {
            mProDialog = new ProDialog(getActivity());
        }
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();
    }

    // 取消Dialog
    private void closeDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    /***
     * 没有数据，显示无数据页面
     */
    private void setAdapter() {
        // The adapter is built once in mode 1 and later given fresh data through reflashData. An
        // empty list hides the whole refresh layout and shows the no-result view instead.
        if (mDatas != null && mDatas.size() > 0) {
            if (adapter == null) {
                adapter = new MyOrdersAdapter(getActivity(), mDatas, 1);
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

    //上拉加载数据
    @Override
    public void onLoad() {
        // The page is raised before the request; onError or the no-network path lower it back.
        // Example: page 2 becomes 3, the request fails, and page returns to 2. The refresh spinner
        // is stopped so only the load-more indicator shows.
        if (isAbleLoading) { // 还有跟多页
            page++;
            waittingPayOrder();

            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and cancels a list request still running, so its callbacks cannot add an
        // older page to the list that this refresh rebuilds.
        page = 1;
        isAbleLoading = true;
        if (waittingPayOrderSubscriber != null) {
            waittingPayOrderSubscriber.unsubscribe();
        }
        waittingPayOrder();
        swipeLayout.setLoading(false);

    }

    /**
     * 获取待支付订单列表
     */
    private void waittingPayOrder() {
        // Builds a new subscriber for each request. onNext only changes mDatas; the adapter is
        // updated when onCompleted posts code 2. Without a network connection, the page increment
        // from onLoad is undone and both indicators are stopped.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            waittingPayOrderSubscriber = new Subscriber<String>() {

                @Override
                public void onCompleted() {
                    // Success message: MyHandler case 2 stops the indicators and calls setAdapter
                    // to show whatever is now in mDatas.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);

                }

                @Override
                public void onError(Throwable e) {
                    // Undoes the increment from onLoad; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(false, true, "错误：" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // A null list means the server status was not "success"; the parser has
                        // already queued the server's message, and the existing rows are kept.
                        List<OrderData> list = jSONAnalysisOrderDataMap(s);
                        if (mDatas == null) {
                            mDatas = new ArrayList<>();
                        }
                        //下拉刷新，请求被拒绝时保留原列表
                        if (page == 1 && list != null) {
                            // An empty page-1 result still clears the list. Example: a refresh
                            // returns zero orders, mDatas becomes empty, and on completion
                            // setAdapter shows the no-result view.
                            mDatas.clear();
                        }

                        if (null != list && list.size() != 0) {
                            mDatas.addAll(list);
                        }

                    } else {
                        // An empty body is reported as a failed load; the shown rows stay
                        // unchanged.
                        Message message = new Message();
                        message.what = 2;
                        message.obj = new RefreshAndLoadEvent(false, true, "获取数据失败，请稍后重试！");
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().waittingPayOrder(waittingPayOrderSubscriber, page);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Added so onDestroy can cancel it even after the field has been replaced by a newer
            // request.
            mSubscription.add(waittingPayOrderSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
            if (page > 1) {
                page--;
            }
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    /****
     * 解析实体
     *
     * @param s
     * @return
     */
    private List<OrderData> jSONAnalysisOrderDataMap(String s) {
        List<OrderData> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(s);
            // Any status other than "success" posts longMessage as a toast and returns null, so the
            // list already shown stays.
            String status = json.optString("status");//返回状态如果是fail，则直接返回错误信息
            // Any status other than "success" posts longMessage through code 2 as a failure and
            // returns null.
            if ("success".equals(status)) {

                JSONArray jSONArray = json.optJSONArray("repsoneContent");
                if (jSONArray != null) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        //获取对象
                        JSONObject jsonObject = jSONArray.getJSONObject(i);
                        if (null != jsonObject) {
                            OrderData orderData = new OrderData();
                            orderData.setMain_order_id(jsonObject.optString("main_order_id"));
                            orderData.setPay_sns(jsonObject.optString("pay_sn"));
                            orderData.setGmt_create(jsonObject.optString("gmt_create"));
                            orderData.setEntrepot_type(jsonObject.optString("entrepot_type"));
                            orderData.setOrder_title((jsonObject.optString("order_title")));
                            // optInt gives 0 when a numeric field is absent or not a number; the
                            // optString calls give an empty string.
                            orderData.setPay_time_left(jsonObject.optInt("pay_time_left"));
                            orderData.setGoods_num_total(jsonObject.optInt("goods_num_total"));
                            //action的解析
                            JSONArray actionArray = jsonObject.optJSONArray("action");
                            // Actions are set only when the array exists; entries that are not
                            // objects are skipped by optJSONObject.
                            if (null != actionArray) {
                                ArrayList<ActionEntity> actionEntityList = new ArrayList<ActionEntity>();
                                for (int j = 0; j < actionArray.length(); j++) {
                                    JSONObject actionJsonObject = actionArray.optJSONObject(j);
                                    if (null != actionJsonObject) {
                                        ActionEntity actionEntity = new ActionEntity();
                                        actionEntity.setAction_code(actionJsonObject.optString("action_code"));
                                        actionEntity.setText(actionJsonObject.optString("text"));
                                        actionEntity.setUrl(actionJsonObject.optString("url"));
                                        actionEntityList.add(actionEntity);
                                    }
                                }
                                orderData.setAction(actionEntityList);
                            }

                            orderData.setFront_status(jsonObject.optString("front_status"));
                            orderData.setFormat_front_status(jsonObject.optString("format_front_status"));
                            orderData.setOrder_status(jsonObject.optString("order_status"));
                            orderData.setFormat_order_status(jsonObject.optString("format_order_status"));
                            //order订单的解析
                            orderData.setOrder_tax(jsonObject.optString("order_tax"));
                            orderData.setFormat_order_tax(jsonObject.optString("format_order_tax"));
                            orderData.setOrder_amount(jsonObject.optString("order_amount"));
                            orderData.setFormat_order_amount(jsonObject.optString("format_order_amount"));
                            orderData.setOrder_goods_qty_total(jsonObject.optInt("order_goods_qty_total"));
                            //subOrderArray的解析
                            JSONArray subOrderArray = jsonObject.optJSONArray("sub_order_array");
                            // Unlike the lenient opt* calls, getJSONObject and getJSONArray throw.
                            // A sub-order without "goods_image_array" therefore ends the whole
                            // parse, and the current order and all later orders are left out.
                            if (null != subOrderArray) {
                                List<OrderBean> subOrderList = new ArrayList<OrderBean>();
                                for (int k = 0; k < subOrderArray.length(); k++) {
                                    OrderBean orderBean = new OrderBean();
                                    JSONObject object = subOrderArray.getJSONObject(k);
                                    orderBean.setOrder_id(object.optString("order_id"));
                                    orderBean.setOrder_sn(object.optString("order_sn"));
                                    orderBean.setFormat_front_status(object.optString("format_front_status"));
                                    //goodsImageList的解析
                                    JSONArray goodsImageArray = object.getJSONArray("goods_image_array");
                                    if (null != goodsImageArray) {
                                        List<String> ImageList = new ArrayList<String>();
                                        for (int g = 0; g < goodsImageArray.length(); g++) {
                                            ImageList.add(goodsImageArray.getString(g));
                                        }
                                        orderBean.setGoods_image_array(ImageList);
                                    }
                                    subOrderList.add(orderBean);
                                }
                                orderData.setSubOrderArray(subOrderList);
                            }
                            list.add(orderData);
                        }
                    }
                }
            } else {
                // The event carries the server's longMessage and is marked for a toast, so
                // executeRefreshAndLoadEvent shows it instead of rebuilding the list.
                String data = json.optString("longMessage");
                Message message = new Message();
                message.what = 2;
                message.obj = new RefreshAndLoadEvent(false, true, data);
                myHandler.sendMessage(message);
                return null;
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /***
     * 更新UI
     *
     * @param refreshAndLoadEvent
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        if (refreshAndLoadEvent.isComplete()) { //成功
            if (mDatas != null) {
                setAdapter();
            }
        } else {   //提示错误
            if (refreshAndLoadEvent.isToast()) {
                ToastUtil.shortToast(getActivity(), refreshAndLoadEvent.getMessage());
            }
        }
    }


    /***
     * 订单action操作
     */
    private void doOrderAction(String main_order_id, String action_code) {
        // Shows the progress dialog, then reports back through MyHandler. Every message closes the
        // dialog; code 1 also toasts any non-empty text and code 3 runs the success path. With no
        // network only a toast is shown and no dialog appears.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            showDialog();
            doOrderActionSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // A normal completion posts code 1 with no text. This closes the progress
                    // dialog without a toast, including after a success already handled by code 3.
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
                            JSONObject json = new JSONObject(s);
                            String status = json.optString("status");//返回状态
                            // Only status "success" counts as done; any other status gives a plain
                            // "操作失败" toast.
                            if ("success".equals(status)) {
                                // Success is signalled by code 3, whose handler shows the
                                // "操作成功" toast.
                                myHandler.sendEmptyMessage(3);
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "操作失败";
                                myHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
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
            // Replacing the field means onStop cancels only the latest action request; earlier
            // ones are cancelled only through mSubscription in onDestroy.
            HttpMethods.getInstance().doOrderAction(doOrderActionSubscriber, main_order_id, action_code);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(doOrderActionSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    //==============================提示框===============================
    private void showTipDialog(String title, String desc, String ensureText, String cancelText) {
        // A single TipDialog is made lazily with this fragment as its confirm listener; later
        // calls reuse it and reset all four texts.
        if (tipDialog == null) {
            tipDialog = new TipDialog(getActivity());
            tipDialog.setOnTipEnsureListener(this);
        }
        tipDialog.setTitleText(title).setDescText(desc).setEnsureText(ensureText).setCancelText(cancelText).showTipDialog();
    }

    private void closeTipDialog() {
        if (tipDialog != null) {
            tipDialog.closeTipDialog();
        }
    }

    @Override
    public void onEnsure() {
        // Uses the action saved by the last OrderClickEvent. apply_refund opens the saved URL;
        // every other confirmed action, such as cancel_order, delete_order or
        // cancel_apply_service, is sent to the server.
        if (action_code.equals("apply_refund")) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("weburl", click_url);
            startActivity(intent);
        } else {
            doOrderAction(main_order_id, action_code);
        }
    }
    //==============================提示框===============================

    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment fragment) {
            this.mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MyOrdersWaitpayFragment fragment = (MyOrdersWaitpayFragment) mFragment.get();
            // Done for every message code, so list updates also close a progress dialog that is
            // open.
            fragment.closeDialog();
            switch (msg.what) {
                case 1: //提示信息
                    if (msg.obj != null) {
                        String str = msg.obj.toString();
                        if (!TextUtils.isEmpty(str)) {
                            ToastUtil.shortToast(fragment.getActivity(), str);
                        }
                    }
                    break;
                case 2: //更新UI
                    if (msg.obj != null) {
                        fragment.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
                case 3:
                    //操作成功，如果点击了再次购买，则跳转
                    fragment.onRefresh();
                    ToastUtil.shortToast(fragment.getActivity(), "操作成功");
                    if ("buy_again".equals(fragment.action_code)) {
                        EventBus.getDefault().postSticky(new BuyAgainToCartShoppingEvent(fragment.goods_ids, true));
                        EventBus.getDefault().postSticky(new IndexActivityEvent(2));
                        fragment.getActivity().finish();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Only ORDERINFO_REQUEST_CODE with RESULT_OK refreshes; a cancelled result or any other
     * request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MyOrdersActivity.ORDERINFO_REQUEST_CODE:
                    onRefresh();
                    break;
            }
        }
    }
}
