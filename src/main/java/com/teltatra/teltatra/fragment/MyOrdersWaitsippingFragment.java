/*
 * Shows a paged list of orders for tab position 2 and runs the order actions offered on each row.
 * Pages come from HttpMethods.waittingSendOrders through Rx subscribers. Their callbacks post
 * Messages to MyHandler: what 1 shows a toast, what 2 carries a RefreshAndLoadEvent that stops the
 * spinners and redraws the list, and what 3 reloads after a successful action. Clicks, payment
 * results and evaluation results arrive as sticky EventBus events, and each handler removes its
 * event once read. The fields page, mDatas, action_code, main_order_id and click_url are shared
 * between the click handler, the confirmation dialog and the request callbacks.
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
 * 我的订单等待发货的界面
 */
@SuppressLint("ValidFragment")
public class MyOrdersWaitsippingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener, TipDialog.OnTipEnsureListener {
    private View view;
    private RefreshAndLoadLayout swipeLayout;
    private ListView mListView;
    /**
     * Backing list handed to MyOrdersAdapter. Page 1 replaces its contents and later pages append
     * to it.
     */
    private ArrayList<OrderData> mDatas = new ArrayList<OrderData>();
    private ProDialog mProDialog;
    private MyOrdersAdapter adapter;
    private View noResultView;
    /**
     * Updated by setUserVisibleHint. The first load starts only when this and isFirst are both
     * true.
     */
    private boolean isVisibleToUser = false;// 是否已经对用户可见
    /**
     * Set to true in onCreateView and cleared by getFirstData once the first load has started, so
     * the automatic load happens once per created view.
     */
    private boolean isFirst = false;// 是否第一次
    /**
     * 1-based page number sent with each list request. onLoad raises it before the request, and
     * every failure path lowers it again, but never below 1.
     */
    private int page = 1;
    /**
     * onLoad fetches the next page only while this is true. onRefresh sets it back to true.
     */
    private boolean isAbleLoading = true;// 是否可读取更多
    private boolean needReload = false;// 停止时未完成的请求被取消，恢复时重新请求
    /**
     * Collects every subscriber ever started, so onDestroy cancels all of them, while onStop
     * cancels only the latest of each kind.
     */
    private CompositeSubscription mSubscription;
    /**
     * Created when the fragment is constructed and bound to that thread's looper, so subscriber
     * callbacks reach the UI through it.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Each field holds only the most recent subscriber of its kind, because every new request
     * overwrites it.
     */
    private Subscriber<String> waittingSendOrdersSubscriber, doOrderActionSubscriber;
    /**
     * Saved when a row action is clicked, so that onEnsure and message 3 can still act on that
     * order after the confirmation dialog closes.
     */
    private String click_url, action_code, main_order_id;// 点击动作
    /**
     * Set only for buy_again, then carried in BuyAgainToCartShoppingEvent once the action
     * succeeds.
     */
    private ArrayList<String> goods_ids;
    private TipDialog tipDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before getFirstData, because getFirstData calls
        // swipeLayout.autoRefresh. isFirst is set before the call, so a tab that is already
        // visible loads now, and a hidden tab loads later from setUserVisibleHint. Registering
        // with EventBus last delivers any pending sticky events once the views exist.
        view = inflater.inflate(R.layout.activity_myorder_frag, container, false);
        initView();
        isFirst = true;
        getFirstData();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        getFirstData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // needReload is set by onStop only when a list request was cut off unfinished. Clearing
        // the flag first keeps a single reload per restart.
        if (needReload) {
            needReload = false;
            waittingSendOrders();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        closeDialog();
        closeTipDialog();
        // Only the most recent subscriber of each kind is cancelled on stop. Dialogs are closed so
        // no window stays attached to a stopped screen. A list request cancelled before it
        // finished is started again in onStart.
        if (waittingSendOrdersSubscriber != null) {
            // isUnsubscribed is checked before unsubscribe is called, because after that call it
            // would always report true and the reload flag could not be set.
            if (!waittingSendOrdersSubscriber.isUnsubscribed()) {
                needReload = true;
            }
            waittingSendOrdersSubscriber.unsubscribe();
        }
        if (doOrderActionSubscriber != null) {
            doOrderActionSubscriber.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing these sticky types means a stale click or result posted for this screen is not
        // replayed to a later instance.
        EventBus.getDefault().removeStickyEvent(OrderClickEvent.class);
        EventBus.getDefault().removeStickyEvent(PaySuccessEvent.class);
        EventBus.getDefault().removeStickyEvent(EvalSuccessEvent.class);
        EventBus.getDefault().unregister(this);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The weak reference is cleared and queued messages are dropped, so nothing queued reaches
        // this destroyed fragment.
        if (myHandler != null) {
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeOrderClickEvent(OrderClickEvent event) {
        // Only events for position 2 are handled here. The sticky event is removed at the end
        // whatever its position was.
        int position = event.getPosition();
        if (2 == position) {
            main_order_id = event.getMain_order_id();
            action_code = event.getAction_code();
            click_url = event.getUrl();
            switch (action_code) {
                case "immediate_pay":// 立即支付
                    String pay_sn = event.getPay_sns();
                    Intent pay = new Intent(getActivity(), PayChooseActivityXin.class);
                    pay.putExtra("index", 0);
                    pay.putExtra("pay_sn", pay_sn);
                    startActivity(pay);
                    break;
                case "cancel_order":// 取消订单
                    // cancel_order sends nothing yet. It picks the confirmation text by
                    // front_status ("1", "3" or anything else), and the action is sent only when
                    // onEnsure runs.
                    if (event.getFront_status().equals("1")) {
                        showTipDialog("提示", "确定要取消当前订单么？", "确定", "取消");
                    } else if (event.getFront_status().equals("3")) {
                        showTipDialog("提示", "取消订单，不会返还已使用的优惠券，您确定要取消订单么？", "确定", "取消");
                    } else {
                        showTipDialog("提示", "取消之后无法恢复", "确定", "取消");
                    }
                    break;
                case "delete_order":// 删除订单
                    // delete_order also waits for onEnsure, which then calls doOrderAction with
                    // the saved order id.
                    showTipDialog("是否确认删除订单？", "删除之后无法恢复", "确定", "取消");
                    break;
                case "buy_again":// 再次购买
                    // buy_again is sent at once without confirmation. goods_ids is kept so that
                    // message 3 can put the goods in the cart after success.
                    goods_ids = event.getGoods_id();
                    doOrderAction(main_order_id, action_code);
                    break;
                case "apply_service":// 申请售后
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("weburl",
                            event.getUrl());
                    startActivity(intent);
                    break;
                case "apply_refund":// 退款申请
                    // With front_status "3" a confirmation is shown first. Because action_code is
                    // apply_refund, onEnsure then opens click_url instead of calling the server.
                    if (event.getFront_status().equals("3")) {
                        showTipDialog("提示", "取消订单，不会返还已使用的优惠券，您确定要取消订单么？", "确定", "取消");
                    } else {
                        Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                        intent1.putExtra("weburl",
                                event.getUrl());
                        startActivity(intent1);
                    }
                    break;
                case "clearance_abnormal"://清关异常
                    Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                    intent2.putExtra("weburl",
                            event.getUrl());
                    startActivity(intent2);
                    break;
                case "cancel_apply_service":// 取消售后
                    showTipDialog("提示", "撤销后将无法再次申请售后，您确认撤销吗", "确定", "取消");
                    break;
                case "confrim_logistics":// 确认收货
                    // confrim_logistics is sent directly, with no confirmation dialog.
                    doOrderAction(main_order_id, action_code);
                    break;
                case "order_logistics":// 查看物流
                    Intent intent3 = new Intent(getActivity(), WebViewActivity.class);
                    intent3.putExtra("weburl",
                            event.getUrl());
                    startActivity(intent3);
                    break;
                case "modify_service":// 修改申请
                    Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
                    intent4.putExtra("weburl",
                            event.getUrl());
                    startActivity(intent4);
                    break;
                case "input_logistics_number":// 填写物流单号
                    Intent intent5 = new Intent(getActivity(), WebViewActivity.class);
                    intent5.putExtra("weburl",
                            event.getUrl());
                    startActivity(intent5);
                    break;
                case "evaluate":// 评价
                    Intent add = new Intent(getActivity(), AddEvalActivity.class);
                    // The evaluation screen receives main_order_id under the key order_sn, while
                    // order_details below uses pay_sns under the same key.
                    add.putExtra("order_sn", main_order_id);
                    startActivity(add);
                    break;
                case "again_apply_service":
                    // again_apply_service goes straight to doOrderAction, the same as the default
                    // branch.
                    doOrderAction(main_order_id, action_code);
                    break;
                case "Service_Details"://售后详情
                    Intent detail = new Intent(getActivity(), WebViewActivity.class);
                    detail.putExtra("weburl",
                            event.getUrl());
                    startActivity(detail);
                    break;
                case "order_details"://订单详情
                    String pay_sns = event.getPay_sns();
                    Intent order_info = new Intent(getActivity(), OrderInfoActivity.class);
                    order_info.putExtra("order_sn", pay_sns);
                    // ORDERINFO_REQUEST_CODE is matched in onActivityResult to refresh the list when the
                    // details screen returns RESULT_OK.
                    startActivityForResult(order_info, MyOrdersActivity.ORDERINFO_REQUEST_CODE);
                    break;
                default:
                    // Any action code not listed above is sent to the server directly, with no
                    // confirmation.
                    doOrderAction(main_order_id, action_code);
                    break;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executePaySuccessEvent(PaySuccessEvent event) {
        // Only a payment result for position 2 reloads this list.
        if (2 == event.getPosition()) {// 刷新数据
            if (event.isReflash()) {
                onRefresh();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeEvalSuccessEvent(EvalSuccessEvent event) {
        // An evaluation result reloads this list whatever tab it came from.
        if (event.isReflash()) {// 刷新全部订单
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void getFirstData() {
        // Both conditions are needed: the view must exist for autoRefresh, and the tab must be
        // visible. isFirst is cleared after the request starts, so repeated visibility changes do
        // not reload.
        if (isVisibleToUser && isFirst) {
            swipeLayout.autoRefresh();
            waittingSendOrders();
            isFirst = false;
        }
    }

    private void initView() {
        // Wires pull-to-refresh to onRefresh and pull-up loading to onLoad. The empty-result view
        // stays hidden until setAdapter finds no orders.
        swipeLayout = (RefreshAndLoadLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setLoadBg("#f5f5f5");
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        mListView = (ListView) view.findViewById(R.id.listview);
        noResultView = view.findViewById(R.id.layout_noresult);
        noResultView.setVisibility(View.GONE);
        noResultView.findViewById(R.id.tv_stroll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 去逛一逛
                // The stroll button posts a sticky SwitchMainFragmentEvent, so a receiver that
                // registers after this activity finishes still gets it, and then closes the host
                // activity.
                EventBus.getDefault().postSticky(new SwitchMainFragmentEvent(true));
                getActivity().finish();
            }
        });
    }

    /**
     * A single ProDialog is created lazily and reused. Every message MyHandler handles closes it.
     */
    private void showDialog() {
        if (mProDialog == null) {
            mProDialog = new ProDialog(getActivity());
        }
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();
    }

    private void closeDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    private void setAdapter() {
        // The adapter is built once, with mDatas and type 2, and later calls pass the list to
        // reflashData. An empty list hides the whole swipe layout and shows noResultView in its
        // place.
        if (mDatas != null && mDatas.size() > 0) {
            if (adapter == null) {
                adapter = new MyOrdersAdapter(getActivity(), mDatas, 2);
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
        // page is raised before the request. For example, on page 2 a pull-up asks for page 3; if
        // that request fails, onError puts page back to 2, so the next pull asks for page 3 again.
        if (isAbleLoading) {
            page++;
            waittingSendOrders();
            // Only the load-more indicator should stay visible while the next page is fetched.
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and cancels the running list request first. An older page-3 reply
        // arriving after the reset could otherwise be appended to the fresh page-1 list.
        page = 1;
        isAbleLoading = true;
        if (waittingSendOrdersSubscriber != null) {
            waittingSendOrdersSubscriber.unsubscribe();
        }
        waittingSendOrders();
        swipeLayout.setLoading(false);
    }

    private void waittingSendOrders() {
        // Without a network no request is sent. page is lowered to undo the increment from onLoad,
        // and both indicators are stopped.
        if (NetworkUtil.isNetworkConnected(getActivity())) {// 已连接网络
            // A new subscriber replaces the field on every call. Earlier ones remain in
            // mSubscription until onDestroy.
            waittingSendOrdersSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion posts a complete event, so handleMessage redraws the list from
                    // whatever onNext added to mDatas.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable e) {
                    // Undoes the page increment from onLoad. page 1 stays at 1.
                    if (page > 1) {
                        page--;
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new RefreshAndLoadEvent(false, true, "错误：" + e.getMessage());
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    LogUtils.i("return=" + s);
                    if (!TextUtils.isEmpty(s)) {
                        List<OrderData> mTempDatas = jSONAnalysisOrderDataMap(s);
                        if (mDatas == null) {
                            mDatas = new ArrayList<>();
                        }
                        // Page 1 replaces the list and later pages append to it. A page with no
                        // orders adds nothing; a refused one (null) keeps the list.
                        if (page == 1 && mTempDatas != null) {
                            mDatas.clear();
                        }
                        if (mTempDatas != null && mTempDatas.size() != 0) {
                            mDatas.addAll(mTempDatas);
                        }
                    } else {
                        // An empty response body leaves mDatas unchanged and shows a retry toast.
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = new RefreshAndLoadEvent(false, true, "获取数据失败，请稍后重试！");
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // Fetches the orders for the current page value into the subscriber above.
            HttpMethods.getInstance().waittingSendOrders(waittingSendOrdersSubscriber, page);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Added so that onDestroy can cancel it even after the field has been replaced by a
            // newer request.
            mSubscription.add(waittingSendOrdersSubscriber);
        } else {
            // Shown only when no network is found. Since no request is sent, no message reaches
            // the handler.
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
            if (page > 1) {
                page--;
            }
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * 解析json
     */
    private List<OrderData> jSONAnalysisOrderDataMap(String json) {
        List<OrderData> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.optString("status");
            // Only "success" yields a list. A success with no repsoneContent array gives an empty
            // list, and onNext then clears page 1 to nothing.
            if ("success".equals(status)) {
                JSONArray jsonArray = jsonObject.optJSONArray("repsoneContent");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {//遍历 repsoneContent中所有数据
                        JSONObject jsonobj = jsonArray.getJSONObject(i);
                        if (jsonobj != null) {
                            OrderData oData = new OrderData();
                            oData.setMain_order_id(jsonobj.optString("main_order_id"));
                            oData.setPay_sns(jsonobj.optString("pay_sn"));
                            oData.setGmt_create(jsonobj.optString("gmt_create"));
                            oData.setEntrepot_type(jsonobj.optString("entrepot_type"));
                            oData.setOrder_title(jsonobj.optString("order_title"));
                            oData.setPay_time_left(jsonobj.optInt("pay_time_left"));
                            oData.setGoods_num_total(jsonobj.optInt("goods_num_total"));
                            JSONArray jsarrOrder = jsonobj.optJSONArray("action");
                            if (jsarrOrder != null) {
                                ArrayList<ActionEntity> listAction = new ArrayList<>();
                                for (int k = 0; k < jsarrOrder.length(); k++) {
                                    // Action entries that are not JSON objects are skipped instead
                                    // of failing the parse.
                                    JSONObject joAction = jsarrOrder.optJSONObject(k);
                                    if (joAction != null) {
                                        ActionEntity action = new ActionEntity();
                                        action.setAction_code(joAction.optString("action_code"));
                                        action.setText(joAction.optString("text"));
                                        action.setUrl(joAction.optString("url"));
                                        listAction.add(action);
                                    }
                                }
                                oData.setAction(listAction);
                            }
                            oData.setFront_status(jsonobj.optString("front_status"));
                            oData.setFormat_front_status(jsonobj.optString("format_front_status"));
                            oData.setOrder_status(jsonobj.optString("order_status"));
                            oData.setFormat_order_status(jsonobj.optString("format_order_status"));
                            oData.setOrder_tax(jsonobj.optString("order_tax"));
                            oData.setFormat_order_tax(jsonobj.optString("format_order_tax"));
                            oData.setOrder_amount(jsonobj.optString("order_amount"));
                            oData.setFormat_order_amount(jsonobj.optString("format_order_amount"));
                            oData.setOrder_goods_qty_total(jsonobj.optInt("order_goods_qty_total"));

                            JSONArray jsonSubOrderArray = jsonobj.optJSONArray("sub_order_array");
                            if (jsonSubOrderArray != null) {
                                List<OrderBean> orderBeens = new ArrayList<>();
                                for (int j = 0; j < jsonSubOrderArray.length(); j++) {//遍历子订单集合中所有数据
                                    OrderBean order_bean = new OrderBean();
                                    // Unlike the action loop, a sub-order that is not an object
                                    // throws here and ends the parse.
                                    JSONObject jsonSubOrder = jsonSubOrderArray.getJSONObject(j);
                                    order_bean.setOrder_id(jsonSubOrder.optString("order_id"));
                                    order_bean.setOrder_sn(jsonSubOrder.optString("order_sn"));
                                    order_bean.setFormat_front_status(jsonSubOrder.optString("format_front_status"));

                                    // A missing goods_image_array throws here, so the null check
                                    // below never sees null.
                                    JSONArray jsonImgArray = jsonSubOrder.getJSONArray("goods_image_array");
                                    if (jsonImgArray != null) {
                                        List<String> goods_image_array = new ArrayList<>();
                                        for (int m = 0; m < jsonImgArray.length(); m++) {//商品图片集合
                                            goods_image_array.add(jsonImgArray.getString(m));

                                        }
                                        order_bean.setGoods_image_array(goods_image_array);
                                    }
                                    orderBeens.add(order_bean);
                                }
                                oData.setSubOrderArray(orderBeens);
                            }
                            list.add(oData);
                        }
                    }
                }
            } else {
                // A status other than "success" shows longMessage through message 2 and returns
                // null, so onNext keeps mDatas.
                String longMessage = jsonObject.optString("longMessage");
                Message msg = new Message();
                msg.what = 2;
                msg.obj = new RefreshAndLoadEvent(false, true, longMessage);
                myHandler.sendMessage(msg);
                return null;
            }
        } catch (JSONException e) {
            // 解析失败时返回已解析的部分
        }
        return list;
    }

    /**
     * 处理RefreshAndLoadEvent事件
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        // Both indicators stop for every event. A complete event redraws from mDatas; otherwise
        // the message is toasted when isToast is set.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        if (event.isComplete()) {
            if (mDatas != null) {
                setAdapter();
            }
        } else if (event.isToast()) {
            ToastUtil.shortToast(getActivity(), event.getMessage());
        }
    }

    /**
     * 执行订单操作
     */
    private void doOrderAction(String mainOrderId, String action_code) {
        // Shows the progress dialog, then reports through MyHandler. A success status posts
        // message 3, which reloads the list. onCompleted then adds the "操作成功" toast as message 1,
        // after onNext.
        if (NetworkUtil.isNetworkConnected(getActivity())) {// 已连接网络
            showDialog();
            doOrderActionSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "操作成功";
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    // Any non-success status leads to an "操作失败" toast. A parse exception is only
                    // logged, and onCompleted still closes the dialog.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {// 成功
                                myHandler.sendEmptyMessage(3);
                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "操作失败";
                                myHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            Log.d("MyOrdersWaiPayJsonE", e.getMessage());
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "获取数据失败，请稍后重试！";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // Sends the order id and the action code. The server decides what the code does.
            HttpMethods.getInstance().doOrderAction(doOrderActionSubscriber, mainOrderId, action_code);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Tracked alongside the list requests, so onDestroy cancels an action still in
            // progress.
            mSubscription.add(doOrderActionSubscriber);
        } else {
            // Without a network the dialog is never shown, so there is nothing to close.
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * 显示TipDialog
     */
    private void showTipDialog(String title, String desc, String ensure, String cancel) {
        // One TipDialog is created and given this fragment as its ensure listener. Each call only
        // replaces its texts before showing it.
        if (tipDialog == null) {
            tipDialog = new TipDialog(getActivity());
            tipDialog.setOnTipEnsureListener(this);
        }
        tipDialog.setTitleText(title).setDescText(desc)
                .setEnsureText(ensure).setCancelText(cancel).showTipDialog();
    }

    /**
     * 关闭TipDialog
     */
    private void closeTipDialog() {
        if (tipDialog != null) {
            tipDialog.closeTipDialog();
        }
    }

    @Override
    public void onEnsure() {
        // Acts on the code saved by the latest click. Only apply_refund opens a page, and every
        // other confirmed code is sent through doOrderAction.
        if (action_code.equals("apply_refund")) {// 退款申请
            Intent apply = new Intent(getActivity(), WebViewActivity.class);
            apply.putExtra("weburl", click_url);
            startActivity(apply);
        } else {
            doOrderAction(main_order_id, action_code);
        }
    }

    /**
     * A static class with a weak reference, so queued messages do not hold the fragment itself.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyOrdersWaitsippingFragment fragment = (MyOrdersWaitsippingFragment) mFragment.get();
            // Closes the progress dialog for every message kind, including list messages that
            // never opened it.
            fragment.closeDialog();
            String msgStr = "";
            switch (msg.what) {
                case 1:// Toast消息
                    // what 1 carries the toast text in obj. Null or empty text shows nothing.
                    if (msg.obj != null) {
                        msgStr = msg.obj.toString();
                        if (!TextUtils.isEmpty(msgStr)) {
                            ToastUtil.shortToast(fragment.getActivity(), msgStr);
                        }
                    }
                    break;
                case 2:
                    // what 2 must carry a RefreshAndLoadEvent. Both the list subscriber and the
                    // parser send this kind.
                    if (msg.obj != null) {
                        fragment.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
                case 3:// 更新订单数据
                    // After a successful action the list is reloaded from page 1. For buy_again
                    // the cart events are posted sticky, so receivers that register after this
                    // activity finishes still get them.
                    fragment.onRefresh();
                    // The action code is read from the fragment, so it is the code of the latest
                    // click.
                    if ("buy_again".equals(fragment.action_code)) {
                        EventBus.getDefault().postSticky(new BuyAgainToCartShoppingEvent(fragment.goods_ids, true)); // 发送加入购物车事件
                        EventBus.getDefault().postSticky(new IndexActivityEvent(2));// 底部标签切换到购物车
                        fragment.getActivity().finish();
                    }
                    break;

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list only when the details screen opened with this request code returns
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == MyOrdersActivity.ORDERINFO_REQUEST_CODE) {
            onRefresh();
        }
    }
}
