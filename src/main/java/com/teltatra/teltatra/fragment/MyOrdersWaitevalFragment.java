/*
 * Shows a paged, pull-to-refresh list of orders fetched through HttpMethods.waittingReviewOrders,
 * and runs the actions a user picks on those orders. Each request runs on an RxJava subscriber
 * whose callbacks post Messages to MyHandler. MyHandler closes the progress dialog and applies the
 * result through executeRefreshAndLoadEvent, onRefresh or a toast. Sticky EventBus events bring
 * order clicks, payment results and evaluation results into the fragment, and each handler removes
 * its event once seen. The first load waits until the view exists and the fragment is visible, and
 * order_sn, action_code and goods_ids carry a click's data to its later confirmation or server
 * reply.
 */
package com.teltatra.teltatra.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cc.ibooker.zdialoglib.ProDialog;
import cc.ibooker.zdialoglib.TipDialog;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.AddEvalActivity;
import com.teltatra.teltatra.activity.MyOrdersActivity;
import com.teltatra.teltatra.activity.PayChooseActivityXin;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.adpter.MyOrdersAdapter;
import com.teltatra.teltatra.bean.ActionEntity;
import com.teltatra.teltatra.bean.OrderData;
import com.teltatra.teltatra.bean.OrderEntity;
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

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * [全部订单-待评价]
 */

@SuppressLint("ValidFragment")
public class MyOrdersWaitevalFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener, TipDialog.OnTipEnsureListener {

    /**
     * Drives both pull-to-refresh (onRefresh) and load-more (onLoad). setAdapter hides it when
     * there are no orders and shows noResultView instead.
     */
    private RefreshAndLoadLayout swipeLayout;
    private ListView mListView;
    private MyOrdersAdapter adapter;
    /**
     * Holds every order shown so far, across pages. A page 1 result replaces the contents and
     * later pages append. The same list is given to MyOrdersAdapter when the adapter is created
     * and again through reflashData.
     */
    private ArrayList<OrderData> mDatas = new ArrayList<>();
    private View noResultView;
    /**
     * Root inflated in onCreateView. initView finds every child through it, so initView must run
     * after inflation.
     */
    private View view;
    /**
     * Last value passed to setUserVisibleHint. Together with isFirst it gates the automatic first
     * load in getFirstData.
     */
    private boolean isVisibleToUser = false;
    /**
     * True from onCreateView until the first load starts, so each created view loads automatically
     * at most once.
     */
    private boolean isFirst = false;
    /**
     * Collects every request subscriber so onDestroy can cancel them all. It is created lazily by
     * the first request.
     */
    private CompositeSubscription mSubscription;
    /**
     * Latest subscriber for each request kind. Each new request overwrites its field, and onStop
     * unsubscribes only what the fields hold.
     */
    private Subscriber<String> waittingReviewOrdersSubscriber, doOrderActionSubscriber;
    /**
     * 1-based page number sent to the server. onRefresh resets it to 1 and onLoad increments it.
     */
    private int page = 1;

    /**
     * Checked by onLoad before it asks for another page. onRefresh sets it back to true.
     */
    private boolean isAbleLoading = true;
    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求
    /**
     * Receives every request result. See MyHandler for the message codes.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Created once on first use. Only doOrderAction shows it, but MyHandler closes it for every
     * message it handles, and onStop closes it too.
     */
    private ProDialog mProDialog;
    /**
     * Confirmation dialog for cancel_order and delete_order. This fragment is its ensure listener,
     * so confirming leads to onEnsure.
     */
    private TipDialog tipDialog;
    /**
     * Order and action of the last handled click. onEnsure and the success case in MyHandler read
     * them after the click handler has returned.
     */
    private String order_sn, action_code;
    /**
     * Goods ids from the last buy_again click, posted for the cart when that action succeeds.
     */
    private ArrayList<String> goods_ids;

    /**
     * Inflates and wires the views, then marks the first load as pending. getFirstData starts the
     * load now only if the fragment is already visible; otherwise a later setUserVisibleHint(true)
     * starts it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_myorder_frag, container, false);
        initView();
        isFirst = true;
        getFirstData();

        // Registration happens after the views exist because any pending sticky OrderClickEvent,
        // PaySuccessEvent or EvalSuccessEvent is delivered on registering, and those handlers can
        // reach swipeLayout through onRefresh.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onCreateView. isFirst is still false then, so getFirstData
        // does nothing and never touches the unset swipeLayout.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        getFirstData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before the request, so one interrupted load causes one retry. The
        // page field is left unchanged, so an interrupted load-more asks for the same page again.
        if (needReload) {
            needReload = false;
            waittingReviewOrders();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both dialogs are closed before the subscribers are released, so none stays open while
        // the fragment is stopped.
        closeDialog();
        closeTipDialog();
        // A list request cancelled before it finished is started again in onStart.
        if (waittingReviewOrdersSubscriber != null && !waittingReviewOrdersSubscriber.isUnsubscribed())
            needReload = true;
        if (waittingReviewOrdersSubscriber != null)
            waittingReviewOrdersSubscriber.unsubscribe();
        // An interrupted order action is not retried, because only the list request sets
        // needReload.
        if (doOrderActionSubscriber != null)
            doOrderActionSubscriber.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any sticky event of the three handled types still waiting is dropped, so an instance
        // registering later does not receive stale clicks or results.
        EventBus.getDefault().removeStickyEvent(OrderClickEvent.class);
        EventBus.getDefault().removeStickyEvent(PaySuccessEvent.class);
        EventBus.getDefault().removeStickyEvent(EvalSuccessEvent.class);
        EventBus.getDefault().unregister(this);
        // Cancels every request ever added, including ones whose subscriber fields have since been
        // overwritten.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Only events whose position is 4 are acted on. Events with any other position are ignored
     * here but still removed from the sticky store at the end.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executeOrderClickEvent(OrderClickEvent orderClickEvent) {
        if (4 == orderClickEvent.getPosition()) {
            // The order and action are stored in fields because cancel and delete finish later in
            // onEnsure, and a server success is handled later in MyHandler.
            order_sn = orderClickEvent.getOrder_sn();
            action_code = orderClickEvent.getAction_code();
            // action_code must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (action_code) {
                case "immediate_pay":
                    String pay_sn = orderClickEvent.getPay_sn();

                    // Opens PayChooseActivityXin with the event's pay_sn and an index of 0.
                    // Nothing is refreshed here; a PaySuccessEvent with position 4 and its refresh
                    // flag set triggers the reload.
                    Intent intent_paychoose = new Intent(getActivity(), PayChooseActivityXin.class);
                    intent_paychoose.putExtra("index", 0);
                    intent_paychoose.putExtra("pay_sn", pay_sn);
                    startActivity(intent_paychoose);
                    break;

                case "cancel_order":
                    // Only the confirmation is shown here. The request is sent from onEnsure if
                    // the user confirms, using the order_sn and action_code stored above.
                    showTipDialog("\u662f\u5426\u786e\u8ba4\u53d6\u6d88\u8ba2\u5355\uff1f",
                            "\u53d6\u6d88\u4e4b\u540e\u65e0\u6cd5\u6062\u590d",
                            "\u786e\u5b9a", "\u53d6\u6d88");
                    break;

                case "delete_order":
                    showTipDialog("\u662f\u5426\u786e\u8ba4\u5220\u9664\u8ba2\u5355\uff1f",
                            "\u5220\u9664\u4e4b\u540e\u65e0\u6cd5\u6062\u590d",
                            "\u786e\u5b9a", "\u53d6\u6d88");
                    break;

                case "buy_again":
                    // goods_ids must be stored before the request, because MyHandler reads them
                    // once the server reports success.
                    goods_ids = orderClickEvent.getGoods_id();
                    doOrderAction(order_sn, action_code);
                    break;

                // The URL-based actions all open WebViewActivity with the event's url under
                // "weburl". None of them sends anything to the server from here.
                case "apply_service":
                    Intent intent_apply_customer_service = new Intent(getActivity(), WebViewActivity.class);
                    intent_apply_customer_service.putExtra("weburl", orderClickEvent.getUrl());
                    startActivity(intent_apply_customer_service);
                    break;

                case "apply_refund":
                    Intent intent_apply_refund = new Intent(getActivity(), WebViewActivity.class);
                    intent_apply_refund.putExtra("weburl", orderClickEvent.getUrl());
                    startActivity(intent_apply_refund);
                    break;

                case "clearance_abnormal":
                    Intent intent_apply_abnormal = new Intent(getActivity(), WebViewActivity.class);
                    intent_apply_abnormal.putExtra("weburl", orderClickEvent.getUrl());
                    startActivity(intent_apply_abnormal);
                    break;

                case "cancel_apply_service":
                    Intent intent_undo_apply = new Intent(getActivity(), WebViewActivity.class);
                    intent_undo_apply.putExtra("weburl", orderClickEvent.getUrl());
                    startActivity(intent_undo_apply);
                    break;

                // Sent straight to the server with no confirmation, unlike cancel and delete.
                case "confrim_logistics":
                    doOrderAction(order_sn, action_code);
                    break;

                case "order_logistics":
                    Intent intent_logistics = new Intent(getActivity(), WebViewActivity.class);
                    intent_logistics.putExtra("weburl", orderClickEvent.getUrl());
                    startActivity(intent_logistics);
                    break;

                case "modify_service":
                    Intent intent_update_apply = new Intent(getActivity(), WebViewActivity.class);
                    intent_update_apply.putExtra("weburl", orderClickEvent.getUrl());
                    startActivity(intent_update_apply);
                    break;

                case "input_logistics_number":
                    Intent intent_fillout_logistics_number = new Intent(getActivity(), WebViewActivity.class);
                    intent_fillout_logistics_number.putExtra("weburl", orderClickEvent.getUrl());
                    startActivity(intent_fillout_logistics_number);
                    break;

                case "evaluate":
                    // Only the order number is passed. The list reloads when an EvalSuccessEvent
                    // with its refresh flag set arrives.
                    Intent intent_eval = new Intent(getActivity(), AddEvalActivity.class);
                    intent_eval.putExtra("order_sn", order_sn);
                    startActivity(intent_eval);
                    break;

                // Like confrim_logistics, this goes to the server without a confirmation dialog.
                case "again_apply_service":
                    doOrderAction(order_sn, action_code);
                    break;

                case "Service_Details":
                    Intent intent_aftermarket_details = new Intent(getActivity(), WebViewActivity.class);
                    intent_aftermarket_details.putExtra("weburl", orderClickEvent.getUrl());
                    startActivity(intent_aftermarket_details);
                    break;

                // Any action code not listed above is sent to the server as it stands through
                // doOrderAction.
                default:
                    doOrderAction(order_sn, action_code);
                    break;
            }
        }
        // The event is removed whatever its position, so a click meant for another position is not
        // delivered again to any subscriber that registers later.
        EventBus.getDefault().removeStickyEvent(orderClickEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executePaySuccessEvent(PaySuccessEvent paySuccessEvent) {
        // The list reloads only when the position is 4 and the refresh flag is set. The event is
        // consumed in every case.
        if (4 == paySuccessEvent.getPosition()) {
            if (paySuccessEvent.isReflash()) {
                onRefresh();
            }
        }
        EventBus.getDefault().removeStickyEvent(paySuccessEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executeEvalSuccessEvent(EvalSuccessEvent evalSuccessEvent) {
        // Unlike the other two handlers, this one checks no position, so any EvalSuccessEvent with
        // its flag set reloads this list.
        if (evalSuccessEvent.isReflash()) {
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(evalSuccessEvent);
    }

    /**
     * Whichever of onCreateView or setUserVisibleHint(true) comes second starts the load, because
     * both must have set their flag first.
     */
    private void getFirstData() {
        if (isVisibleToUser && isFirst) {
            swipeLayout.autoRefresh();
            waittingReviewOrders();
            // Cleared after the load starts, so later visibility changes do not load again.
            isFirst = false;
        }
    }

    private void initView() {
        swipeLayout = (RefreshAndLoadLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull gesture calls this fragment's onRefresh, and reaching the end calls onLoad.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);

        mListView = (ListView) view.findViewById(R.id.listview);

        noResultView = view.findViewById(R.id.layout_noresult);
        // The empty-state view stays hidden until setAdapter finds no orders.
        noResultView.setVisibility(View.GONE);
        TextView strollTv = (TextView) noResultView.findViewById(R.id.tv_stroll);
        strollTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted as sticky so a subscriber that registers after this activity finishes
                // still receives it.
                EventBus.getDefault().postSticky(new SwitchMainFragmentEvent(true));
                getActivity().finish();
            }
        });
    }

    private void showDialog() {
        if (null == mProDialog) {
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

    /**
     * Builds the adapter once and afterwards only passes it the updated list. With a null or empty
     * list, the list layout is hidden and noResultView is shown instead.
     */
    private void setAdapter() {
        if (mDatas != null && mDatas.size() > 0) {
            if (adapter == null) {
                adapter = new MyOrdersAdapter(getActivity(), mDatas, 3);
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
        // No more pages are requested while fewer than 10 orders are held or isAbleLoading is
        // false. For example, if page 1 returned 7 orders, mDatas.size() is 7 and only the load
        // indicator is stopped.
        if (mDatas.size() < 10 || (!isAbleLoading)) {
            swipeLayout.setLoading(false);
        } else {
            // page is raised before the request, so the second load-more sends 3. onNext then
            // appends, because page is no longer 1.
            page++;
            waittingReviewOrders();
            // Any refresh indicator is stopped so that refresh and load-more never show together.
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes onNext clear mDatas before adding, so a refresh replaces the
        // list instead of appending to it. The load-more indicator is stopped for the same reason
        // as in onLoad.
        page = 1;
        isAbleLoading = true;
        waittingReviewOrders();
        swipeLayout.setLoading(false);
    }

    private void waittingReviewOrders() {
        // With no connection, no request or subscriber is created; a toast is shown and both
        // indicators are stopped.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // Each call stores a new subscriber in the field, so onStop checks only the latest
            // list request.
            waittingReviewOrdersSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message message = new Message();
                    // Code 2 goes to executeRefreshAndLoadEvent, which stops both indicators and
                    // then either rebuilds the list or shows a toast, depending on the event's
                    // flags.
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 2;
                    // The throwable's message goes into the event text for the toast.
                    message.obj = new RefreshAndLoadEvent(false, true, "\u9519\u8bef\uff1a" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // onNext only changes mDatas. Nothing is redrawn until a code 2 message
                    // reaches executeRefreshAndLoadEvent and then setAdapter.
                    if (!TextUtils.isEmpty(s)) {
                        // A malformed body or a non-success status gives an empty map, so a page 1
                        // request still empties the list.
                        Map<String, OrderData> mapdata = jSONAnalysisOrderDataMap(s);

                        if (mDatas == null) {
                            mDatas = new ArrayList<>();
                        }
                        // For example, a refresh while 20 orders are shown clears them to 0, then
                        // adds whatever this page holds.
                        if (page == 1) {
                            mDatas.clear();
                        }
                        if (mapdata != null) {
                            // Values are copied in the insertion order of the parser's
                            // LinkedHashMap, so the list follows the order in which the keys were
                            // read.
                            ArrayList<OrderData> listchild = new ArrayList<>();
                            for (String key : mapdata.keySet()) {
                                OrderData orderData = mapdata.get(key);
                                listchild.add(orderData);
                            }
                            if (listchild.size() != 0) {
                                mDatas.addAll(listchild);
                            }
                        }
                    } else {
                        // An empty body is reported as code 2 with a toast message, and mDatas is
                        // left unchanged.
                        Message message = new Message();
                        message.what = 2;
                        message.obj = new RefreshAndLoadEvent(false, true,
                                "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                        myHandler.sendMessage(message);
                    }
                }
            };
            // The subscriber is also added to mSubscription so onDestroy can cancel it.
            HttpMethods.getInstance().waittingReviewOrders(waittingReviewOrdersSubscriber, page);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(waittingReviewOrdersSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Returns an ordered map from each order's JSON key to its OrderData. The map is never null;
     * it is empty when the status is not success, the content object is missing, or the body is
     * not valid JSON.
     */
    private Map<String, OrderData> jSONAnalysisOrderDataMap(String json) {
        Map<String, OrderData> data = new LinkedHashMap<>();
        try {
            // The opt getters turn missing fields into empty strings, 0 or null instead of
            // throwing, so only a body that is not a JSON object reaches the catch.
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
                if (jsonObject1 != null) {
                    // Each entry under repsoneContent whose value is a JSON object becomes one
                    // OrderData. Entries with any other value type are skipped.
                    Iterator<String> iterator = jsonObject1.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject jsonObject2 = jsonObject1.optJSONObject(key);
                        if (jsonObject2 != null) {
                            OrderData orderData = new OrderData();

                            int order_id = jsonObject2.optInt("order_id");
                            orderData.setOrder_id(order_id);

                            String pre_id = jsonObject2.optString("pre_id");
                            orderData.setPre_id(pre_id);

                            String order_sn = jsonObject2.optString("order_sn");
                            orderData.setOrder_sn(order_sn);

                            String pay_sn = jsonObject2.optString("pay_sn");
                            orderData.setPay_sn(pay_sn);

                            String gmt_create = jsonObject2.optString("gmt_create");
                            orderData.setGmt_create(gmt_create);

                            int pay_time_left = jsonObject2.optInt("pay_time_left");
                            orderData.setPay_time_left(pay_time_left);

                            // A missing action array leaves the order's action list unset.
                            // Elements inside the array that are not objects are skipped.
                            JSONArray jsonArray = jsonObject2.optJSONArray("action");
                            if (jsonArray != null) {
                                ArrayList<ActionEntity> action = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject3 = jsonArray.optJSONObject(i);
                                    if (jsonObject3 != null) {
                                        ActionEntity actionEntity = new ActionEntity();

                                        String action_code = jsonObject3.optString("action_code");
                                        actionEntity.setAction_code(action_code);

                                        String text = jsonObject3.optString("text");
                                        actionEntity.setText(text);

                                        String url = jsonObject3.optString("url");
                                        actionEntity.setUrl(url);

                                        action.add(actionEntity);
                                    }
                                }
                                orderData.setAction(action);
                            }

                            String front_status = jsonObject2.optString("front_status");
                            orderData.setFront_status(front_status);

                            String format_front_staus = jsonObject2.optString("format_front_staus");
                            orderData.setFormat_front_staus(format_front_staus);

                            String order_status = jsonObject2.optString("order_status");
                            orderData.setOrder_status(order_status);

                            String format_order_status = jsonObject2.optString("format_order_status");
                            orderData.setFormat_order_status(format_order_status);

                            String order_tax = jsonObject2.optString("order_tax");
                            orderData.setOrder_tax(order_tax);

                            String format_order_tax = jsonObject2.optString("format_order_tax");
                            orderData.setFormat_order_tax(format_order_tax);

                            String order_amount = jsonObject2.optString("order_amount");
                            orderData.setOrder_amount(order_amount);

                            String format_order_amount = jsonObject2.optString("format_order_amount");
                            orderData.setFormat_order_amount(format_order_amount);

                            int order_goods_qty_total = jsonObject2.optInt("order_goods_qty_total");
                            orderData.setOrder_goods_qty_total(order_goods_qty_total);

                            // Products are kept under their own JSON keys in a LinkedHashMap, so
                            // their order follows the key iteration of productsArray.
                            JSONObject jsonObject3 = jsonObject2.optJSONObject("productsArray");
                            if (jsonObject3 != null) {
                                Map<String, OrderEntity> productsArray = new LinkedHashMap<>();
                                Iterator<String> iterator1 = jsonObject3.keys();
                                while (iterator1.hasNext()) {
                                    String key1 = iterator1.next();
                                    JSONObject jsonObject4 = jsonObject3.optJSONObject(key1);
                                    if (jsonObject4 != null) {
                                        OrderEntity orderEntity = new OrderEntity();

                                        String goods_id = jsonObject4.optString("goods_id");
                                        orderEntity.setGoods_id(goods_id);

                                        String goods_name = jsonObject4.optString("goods_name");
                                        orderEntity.setGoods_name(goods_name);

                                        String goods_price = jsonObject4.optString("goods_price");
                                        orderEntity.setGoods_price(goods_price);

                                        String format_goods_price = jsonObject4.optString("format_goods_price");
                                        orderEntity.setFormat_goods_price(format_goods_price);

                                        String goods_image_url = jsonObject4.optString("goods_image_url");
                                        orderEntity.setGoods_image_url(goods_image_url);

                                        String final_price = jsonObject4.optString("final_price");
                                        orderEntity.setFinal_price(final_price);

                                        String format_final_price = jsonObject4.optString("format_final_price");
                                        orderEntity.setFormat_final_price(format_final_price);

                                        String tax = jsonObject4.optString("tax");
                                        orderEntity.setTax(tax);

                                        String goods_spec_value = jsonObject4.optString("goods_spec_value");
                                        orderEntity.setGoods_spec_value(goods_spec_value);

                                        String goods_num = jsonObject4.optString("goods_num");
                                        orderEntity.setGoods_num(goods_num);

                                        String goods_tallage = jsonObject4.optString("goods_tallage");
                                        orderEntity.setGoods_tallage(goods_tallage);

                                        productsArray.put(key1, orderEntity);
                                    }
                                }
                                orderData.setProductsArray(productsArray);
                            }

                            // Orders are stored under the outer JSON key, so the map holds one
                            // entry per key.
                            data.put(key, orderData);
                        }
                    }
                }
            } else {
                // A non-success status sends code 2 with the server's longMessage for a toast, and
                // the method still returns the empty map.
                String longMessage = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 2;
                message.obj = new RefreshAndLoadEvent(false, true, longMessage);
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged and the empty map is returned; no message is sent from
            // here.
            Log.d("MyOrdersAllJsonE", e.getMessage());
        }
        return data;
    }

    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
        // Both indicators are stopped for every result, success or failure.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        // setAdapter runs only for a complete result. A failure shows a toast only when the event
        // asks for one, and leaves the list as it was.
        if (refreshAndLoadEvent.isComplete()) {
            if (mDatas != null) {
                setAdapter();
            }
        } else {
            if (refreshAndLoadEvent.isToast()) {
                ToastUtil.shortToast(getActivity(), refreshAndLoadEvent.getMessage());
            }
        }
    }

    private void doOrderAction(String order_sn, String action_code) {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // Every message MyHandler handles closes this dialog, so any reply code ends it.
            showDialog();
            doOrderActionSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message message = new Message();
                    // Code 1 only shows this text as a toast. If completion follows a success
                    // reply, two messages arrive: code 3 first, then code 1.
                    message.what = 1;
                    message.obj = "\u64cd\u4f5c\u6210\u529f";
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "\u9519\u8bef\uff1a" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            // Only a success status sends code 3, which reloads the list and, for
                            // buy_again, hands the goods to the cart.
                            if ("success".equals(status)) {
                                myHandler.sendEmptyMessage(3);
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "\u64cd\u4f5c\u5931\u8d25";
                                myHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            // A parse failure is only logged and sends no message, so the progress
                            // dialog closes only when a later message arrives.
                            Log.d("MyOrdersWaiPayJsonE", e.getMessage());
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // This overwrites the field's earlier subscriber, but both stay in mSubscription until
            // onDestroy.
            HttpMethods.getInstance().doOrderAction(doOrderActionSubscriber, order_sn, action_code);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(doOrderActionSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
        }
    }

    private void showTipDialog(String title, String desc, String ensure, String cancel) {
        // The dialog and its listener are set up once. Later calls only change the texts before
        // showing it.
        if (null == tipDialog) {
            tipDialog = new TipDialog(getActivity());
            tipDialog.setOnTipEnsureListener(this);
        }
        tipDialog.setTitleText(title)
                .setDescText(desc)
                .setEnsureText(ensure)
                .setCancelText(cancel)
                .showTipDialog();
    }

    private void closeTipDialog() {
        if (tipDialog != null) {
            tipDialog.closeTipDialog();
        }
    }

    @Override
    public void onEnsure() {
        // Sends the order_sn and action_code of the last handled click. Before this dialog is
        // shown they were set by the cancel_order or delete_order case.
        doOrderAction(order_sn, action_code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for RESULT_OK with ORDERINFO_REQUEST_CODE. Other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MyOrdersActivity.ORDERINFO_REQUEST_CODE:
                    onRefresh();
                    break;

                default:
                    break;
            }
        }
    }

    // Message codes: 1 = toast only, 2 = refresh/load result, 3 = order action succeeded
    static class MyHandler extends Handler {
        /**
         * Held weakly so that a queued message does not keep the fragment in memory.
         */
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The stored fragment is cast back to this class; the only instance created here is
            // given MyOrdersWaitevalFragment.this.
            MyOrdersWaitevalFragment current_fragment = (MyOrdersWaitevalFragment) mFragment.get();
            // The dialog is closed for every code, including list results that never opened it.
            current_fragment.closeDialog();
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String message = msg.obj.toString();
                        // A null or empty text shows no toast.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.shortToast(current_fragment.getActivity(), message);
                        }
                    }
                    break;

                case 2:
                    if (msg.obj != null) {
                        RefreshAndLoadEvent refreshAndLoadEvent = (RefreshAndLoadEvent) msg.obj;
                        current_fragment.executeRefreshAndLoadEvent(refreshAndLoadEvent);
                    }
                    break;

                case 3:
                    // The list is reloaded from page 1, so the orders already shown are replaced.
                    current_fragment.onRefresh();
                    // After a successful buy_again, the goods ids and an IndexActivityEvent(2) are
                    // posted as sticky events, so they survive this activity finishing right
                    // after.
                    if ("buy_again".equals(current_fragment.action_code)) {
                        EventBus.getDefault().postSticky(new BuyAgainToCartShoppingEvent(current_fragment.goods_ids, true));
                        EventBus.getDefault().postSticky(new IndexActivityEvent(2));
                        current_fragment.getActivity().finish();
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
