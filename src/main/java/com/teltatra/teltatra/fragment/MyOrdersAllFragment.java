/*
 * Shows the all-orders tab of the order list. It loads orders page by page from the server, parses
 * the JSON into OrderData items and shows them in a ListView with pull-to-refresh and load-more.
 * Rx subscribers report back by posting Message objects to a static handler that holds the
 * fragment weakly: 1 shows a toast, 2 ends refresh or load and redraws the list, and 3 reloads
 * after an order action succeeds. Order buttons arrive as sticky OrderClickEvent for position 0.
 * Each one opens a screen, asks for confirmation through a TipDialog whose onEnsure sends the
 * stored action, or calls the action endpoint directly. The page counter, mDatas and the last
 * clicked order id, action code and url are shared by all these paths.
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
 * 功能:我的订单(全部订单)Fragment
 */
@SuppressLint("ValidFragment")
public class MyOrdersAllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener, TipDialog.OnTipEnsureListener {

    /**
     * Root layout inflated in onCreateView; initView finds every child view through it, so it must
     * be assigned before initView runs.
     */
    private View view;
    private RefreshAndLoadLayout swipeLayout;
    //数据展示
    private ListView mListView;

    //数据
    private MyOrdersAdapter adapter;
    /**
     * Orders gathered across pages: a page-1 response replaces the contents, later pages append.
     * The adapter is given this same list instance.
     */
    private ArrayList<OrderData> mDatas = new ArrayList<>();
    /**
     * Last value passed to setUserVisibleHint; together with isFirst it decides when the first
     * load happens.
     */
    private boolean isVisibleToUser = false;
    /**
     * Set true in onCreateView and cleared once the first load starts, so getFirstData fetches at
     * most once per created view.
     */
    private boolean isFirst = false;
    private ProDialog mProDialog;
    private TipDialog tipDialog;
    private View noResultView;
    /**
     * One-based page sent with orderIndex. onLoad increments it, onRefresh resets it to 1, and a
     * failed later page steps it back; for example, loading page 3 without network leaves it at 2.
     */
    private int page = 1;
    /**
     * Read by onLoad before advancing the page; onRefresh resets it to true.
     */
    private boolean isAbleLoading = true;//是否可以加载更多
    /**
     * Set by onStop only when the list subscriber had not yet finished, and consumed once by the
     * next onStart.
     */
    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求

    /**
     * Only the most recent list request is held here, so onRefresh and onStop can cancel just that
     * one.
     */
    private Subscriber<String> orderIndexSubscriber;
    /**
     * Created lazily by either request method; every list and action subscriber is added so
     * onDestroy can end them together.
     */
    private CompositeSubscription mSubscription;
    /**
     * Kept from the last click so onEnsure can act after the user confirms, and so the handler's
     * case 3 can recognise buy_again.
     */
    private String main_order_id, action_code;
    private Subscriber<String> doOrderActionSubscriber;
    /**
     * Goods ids from the last buy_again click, passed to BuyAgainToCartShoppingEvent once the
     * server reports success.
     */
    private ArrayList<String> goods_ids;
    /**
     * Created with the fragment, so it is bound to the looper of the constructing thread;
     * subscriber callbacks reach the UI only through it.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Url from the last click; onEnsure opens it when a refund is confirmed.
     */
    private String click_url;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_myorder_frag, container, false);
        // initView must run before getFirstData, which uses swipeLayout.
        initView();
        // Marks the view as fresh; if the tab is already visible, getFirstData loads right away,
        // otherwise the next visible hint does.
        isFirst = true;
        getFirstData();
        // Registration delivers any sticky OrderClickEvent, PaySuccessEvent or EvalSuccessEvent
        // posted earlier, so their handlers may run during this call.
        EventBus.getDefault().register(this);
        return view;
    }


    //可见性改变时会执行这个
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // This can be called before onCreateView; getFirstData then does nothing because isFirst
        // is still false, so swipeLayout is never touched before it exists.
        getFirstData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-requests the same page that onStop interrupted, since page was left unchanged.
        if (needReload) {
            needReload = false;
            orderIndex();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses both dialogs so neither stays open over a stopped screen.
        closeDialog();
        closeTipDialog();
        // Pending requests are cancelled when the page stops. The composite subscription is
        // cleared only in onDestroy. A list request cancelled before it finished is started
        // again in onStart.
        if (orderIndexSubscriber != null) {
            // A subscriber that already finished is unsubscribed, so a completed load does not
            // mark the list for reload.
            if (!orderIndexSubscriber.isUnsubscribed()) {
                needReload = true;
            }
            orderIndexSubscriber.unsubscribe();
        }
        if (doOrderActionSubscriber != null) {
            // Unlike the list request, a cancelled order action is not retried.
            doOrderActionSubscriber.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears these sticky types so an old click, payment or review event is not replayed to a
        // later registered instance.
        EventBus.getDefault().removeStickyEvent(OrderClickEvent.class);
        EventBus.getDefault().removeStickyEvent(PaySuccessEvent.class);
        EventBus.getDefault().removeStickyEvent(EvalSuccessEvent.class);
        EventBus.getDefault().unregister(this);
        if (mSubscription != null) {
            // Ends every list and action subscriber added to the composite.
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {
            // Clearing the weak reference and the queue keeps already-posted messages from
            // reaching the destroyed fragment.
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * Event事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeOrderClickEvent(OrderClickEvent event) {
        LogUtils.i("000000=" + event.getPosition());
        // Only events for tab position 0 are handled here; the event is removed from sticky
        // storage in either case.
        if (event.getPosition() == 0) {
            LogUtils.i("000000=" + event.getPosition());
            // Stored in fields because confirmation cases act on them later in onEnsure.
            main_order_id = event.getMain_order_id();
            action_code = event.getAction_code();
            click_url = event.getUrl();
            // Codes fall into three groups: confirm first with a TipDialog (onEnsure then acts),
            // open another screen, or call doOrderAction at once. Any code not listed reaches the
            // server through the default branch.
            switch (action_code) {
                case "cancel_order":
                    // front_status chooses the prompt: "1" a plain cancel question, "3" a warning
                    // that used coupons are not returned, anything else a cannot-undo notice.
                    // After confirmation all three send cancel_order.
                    if (event.getFront_status().equals("1")) {
                        showTipDialog("提示", "确定要取消当前订单么？", "确定", "取消");
                    } else if (event.getFront_status().equals("3")) {
                        showTipDialog("提示", "取消订单，不会返还已使用的优惠券，您确定要取消订单么？", "确定", "取消");
                    } else {
                        showTipDialog("提示", "取消之后无法恢复", "确定", "取消");
                    }
                    break;
                case "delete_order":
                    showTipDialog("是否确认删除订单？", "删除之后无法恢复", "确定", "取消");
                    break;
                case "immediate_pay":
                    String pay_sns = event.getPay_sns();
                    // Opens the payment chooser with index 0 and this order's pay_sn.
                    Intent intent1 = new Intent(getActivity(), PayChooseActivityXin.class);
                    intent1.putExtra("index", 0);
                    intent1.putExtra("pay_sn", pay_sns);
                    startActivity(intent1);
                    break;
                case "buy_again":
                    // Saved for the handler, which moves these goods to the cart after the server
                    // accepts buy_again.
                    goods_ids = event.getGoods_id();
                    doOrderAction(main_order_id, action_code);
                    break;
                case "apply_service":
                    // 申请售后(申请售后)
                    Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                    intent2.putExtra("weburl", event.getUrl());
                    startActivity(intent2);
                    break;
                case "cancel_apply_service":
                    // 撤销售后申请
                    showTipDialog("提示", "撤销后将无法再次申请售后，您确认撤销吗", "确定", "取消");
                    break;
                case "confrim_logistics":
                    // 确认收货
                    doOrderAction(main_order_id, action_code);
                    break;
                case "order_logistics":
                    // 订单流程(订单流程)
                    Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
                    intent4.putExtra("weburl", event.getUrl());
                    startActivity(intent4);
                    break;
                case "modify_service":
                    // 修改售后申请
                    Intent intent5 = new Intent(getActivity(), WebViewActivity.class);
                    intent5.putExtra("weburl", event.getUrl());
                    startActivity(intent5);
                    break;
                case "input_logistics_number":
                    // 填写物流单号
                    Intent intent6 = new Intent(getActivity(), WebViewActivity.class);
                    intent6.putExtra("weburl", event.getUrl());
                    startActivity(intent6);
                    break;
                case "evaluate":
                    // 评价(编写评价)
                    Intent intent7 = new Intent(getActivity(), AddEvalActivity.class);
                    intent7.putExtra("order_sn", main_order_id);
                    startActivity(intent7);
                    break;
                case "again_apply_service":
                    // 重新申请售后
                    doOrderAction(main_order_id, action_code);
                    break;
                case "Service_Details":
                    // 售后详情
                    Intent intent9 = new Intent(getActivity(), WebViewActivity.class);
                    intent9.putExtra("weburl", event.getUrl());
                    startActivity(intent9);
                    break;
                case "apply_refund":
                    // With front_status "3" the refund is confirmed first, and onEnsure then opens
                    // click_url instead of calling the server; otherwise the url opens directly.
                    if (event.getFront_status().equals("3")) {
                        showTipDialog("提示", "取消订单，不会返还已使用的优惠券，您确定要取消订单么？", "确定", "取消");
                    } else {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("weburl", event.getUrl());
                        startActivity(intent);
                    }
                    break;
                case "clearance_abnormal":
                    Intent intent21 = new Intent(getActivity(), WebViewActivity.class);
                    intent21.putExtra("weburl", event.getUrl());
                    startActivity(intent21);
                    break;
                // ORDERINFO_REQUEST_CODE must match onActivityResult, which refreshes the list when the
                // details screen returns RESULT_OK.
                case "order_details":
                    // The details screen receives the pay_sn value under the extra name order_sn.
                    String pay_sns2 = event.getPay_sns();
                    Intent intent10 = new Intent(getActivity(), OrderInfoActivity.class);
                    intent10.putExtra("order_sn", pay_sns2);
                    startActivityForResult(intent10, MyOrdersActivity.ORDERINFO_REQUEST_CODE);
                    break;
                default:
                    doOrderAction(main_order_id, action_code);
            }
        }
        // Removing the consumed event keeps it from firing again the next time a subscriber
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * Event 支付成功后
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executePaySuccessEvent(PaySuccessEvent event) {
        // Only the all-orders tab reloads, and only when the event asks for it.
        if (event.getPosition() == 0) {
            if (event.isReflash()) {
                onRefresh();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Event 评价成功后
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeEvalSuccessEvent(EvalSuccessEvent event) {
        // There is no position check here, so any review success that sets the flag reloads this
        // list.
        if (event.isReflash()) {
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Loads the first page once both conditions hold: the view exists (isFirst) and the tab is
     * visible. Whichever of onCreateView and setUserVisibleHint comes second triggers it.
     * autoRefresh shows the spinner, and orderIndex fetches the current page.
     */
    private void getFirstData() {
        if (isVisibleToUser && isFirst) {
            swipeLayout.autoRefresh();
            orderIndex();
            isFirst = false;
        }
    }

    /**
     * Finds the views in the inflated layout and registers this fragment as both the refresh and
     * the load listener. The empty-result button posts a sticky SwitchMainFragmentEvent and then
     * finishes the host activity; being sticky, the event still reaches subscribers that register
     * after this screen closes.
     */
    private void initView() {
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
        TextView tv_stroll = (TextView) noResultView.findViewById(R.id.tv_stroll);
        tv_stroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new SwitchMainFragmentEvent(true));
                getActivity().finish();

            }
        });
    }

    /**
     * Creates one progress dialog on first use and reuses it; the handler closes it on every
     * message it receives.
     */
    private void showDialog() {
        if (mProDialog == null) {
            mProDialog = new ProDialog(getActivity());
        }
        mProDialog.setProgressBar(true).showProDialog();
    }

    private void closeDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    /**
     * With data, the adapter is created once with tab index 0 and later refreshed with the same
     * list. With no data, the refresh layout is hidden and the no-result view is shown in its
     * place.
     */
    private void setAdapter() {
        if (mDatas != null && mDatas.size() > 0) {
            if (adapter == null) {
                adapter = new MyOrdersAdapter(getActivity(), mDatas, 0);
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
        // The page advances before the request is made; onError and the no-network branch step it
        // back, so the next load retries the same page.
        if (isAbleLoading) {//判断当前是否可以加载
            page++;
            orderIndex();
            // Stops any refresh spinner so only the load indicator remains.
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isAbleLoading = true;
        // Cancelling the running request keeps a late response for an old page from being appended
        // after page is reset to 1.
        if (orderIndexSubscriber != null) {
            orderIndexSubscriber.unsubscribe();
        }
        orderIndex();
        swipeLayout.setLoading(false);
    }

    /**
     * Requests the current page and builds a subscriber whose callbacks report to myHandler with
     * message 2. The subscriber is kept both in the field and in the composite.
     */
    private void orderIndex() {
        LogUtils.i("orderIndex");
        // Without a network no request is made: a failed load-more rolls page back by one, and
        // both indicators stop.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            orderIndexSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion posts a complete event, which redraws the list from mDatas;
                    // onNext only changes the list.
                    Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(msg1);

                }

                @Override
                public void onError(Throwable e) {
                    // Keeps page on the last page that loaded; an error while fetching page 4 sets
                    // it back to 3.
                    if (page > 1) {
                        page--;
                    }
                    Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.obj = new RefreshAndLoadEvent(false, true, "错误：" + e.getMessage());
                    myHandler.sendMessage(msg1);
                }

                @Override
                public void onNext(String response) {
                    LogUtils.i("return=" + response);
                    if (!TextUtils.isEmpty(response)) {
                        List<OrderData> mDatasNew = jSONAnalysisOrderDataMap(response);
                        if (mDatas == null) {
                            mDatas = new ArrayList<>();
                        }
                        // Page 1 replaces the rows only when parsing returned a list. A null
                        // result (server status not success) keeps the current rows, but a
                        // malformed response yields an empty list, which clears them.
                        if (page == 1 && mDatasNew != null) {
                            mDatas.clear();
                        }
                        // Later pages are appended; an empty page adds nothing.
                        if (mDatasNew != null && mDatasNew.size() != 0) {
                            mDatas.addAll(mDatasNew);
                        }

                    } else {
                        Message msg1 = new Message();
                        msg1.what = 2;
                        msg1.obj = new RefreshAndLoadEvent(false, true, "获取数据失败，请稍后重试！");
                        myHandler.sendMessage(msg1);
                    }
                }
            };
            // HttpMethods runs the request and delivers the response to this subscriber.
            HttpMethods.getInstance().orderIndex(orderIndexSubscriber, page);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(orderIndexSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
            if (page > 1) {
                page--;
            }
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Parses one list response. It returns the parsed orders when status is "success" and null for
     * any other status. If a JSONException is thrown, it returns the orders parsed before the
     * failure; for example, a missing goods_image_array in the second order's sub-order leaves
     * only the first order.
     */
    private List<OrderData> jSONAnalysisOrderDataMap(String orderResponse) {
        List<OrderData> mData = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(orderResponse);
            // Any status other than "success" posts the server's longMessage as a toast through
            // message 2 and yields null.
            if ("success".equals(jsonObject.optString("status"))) {
                OrderData orderData;
                ActionEntity action;
                // A missing repsoneContent array gives an empty list, which on page 1 clears the
                // display.
                JSONArray repsoneContent = jsonObject.optJSONArray("repsoneContent");
                if (repsoneContent != null) {
                    for (int i = 0; i < repsoneContent.length(); i++) {
                        // getJSONObject throws for a non-object entry, which ends parsing through
                        // the catch below.
                        JSONObject jsonObject1 = repsoneContent.getJSONObject(i);
                        if(jsonObject1 != null) {
                            orderData = new OrderData();
                            orderData.setMain_order_id(jsonObject1.optString("main_order_id"));
                            orderData.setPay_sns(jsonObject1.optString("pay_sn"));
                            orderData.setGmt_create(jsonObject1.optString("gmt_create"));
                            orderData.setEntrepot_type(jsonObject1.optString("entrepot_type"));
                            orderData.setOrder_title(jsonObject1.optString("order_title"));
                            // optInt gives 0 and optString gives an empty string for missing
                            // fields, so an incomplete order still produces a row.
                            orderData.setPay_time_left(jsonObject1.optInt("pay_time_left"));
                            orderData.setGoods_num_total(jsonObject1.optInt("goods_num_total"));
                            JSONArray action1 = jsonObject1.optJSONArray("action");
                            // setAction is called only when the action array exists.
                            if (action1 != null) {
                                ArrayList<ActionEntity> actionArr = new ArrayList<>();
                                for (int j = 0; j < action1.length(); j++) {
                                    // At this level optJSONObject skips non-object entries
                                    // silently instead of aborting.
                                    JSONObject action2 = action1.optJSONObject(j);
                                    if(action2 != null) {
                                        action = new ActionEntity();
                                        action.setAction_code(action2.optString("action_code"));
                                        action.setText(action2.optString("text"));
                                        action.setUrl(action2.optString("url"));
                                        actionArr.add(action);
                                    }
                                }
                                orderData.setAction(actionArr);
                            }
                            orderData.setFront_status(jsonObject1.optString("front_status"));
                            orderData.setFormat_front_status(jsonObject1.optString("format_front_status"));
                            orderData.setFormat_refund_money(jsonObject1.optString("format_refund_money"));
                            orderData.setOrder_status(jsonObject1.optString("order_status"));
                            orderData.setFormat_order_status(jsonObject1.optString("format_order_status"));
                            orderData.setOrder_tax(jsonObject1.optString("order_tax"));
                            orderData.setFormat_order_tax(jsonObject1.optString("format_order_tax"));
                            orderData.setOrder_amount(jsonObject1.optString("order_amount"));
                            orderData.setFormat_order_amount(jsonObject1.optString("format_order_amount"));
                            orderData.setOrder_goods_qty_total(jsonObject1.optInt("order_goods_qty_total"));
                            JSONArray sub_order_array = jsonObject1.optJSONArray("sub_order_array");
                            if (sub_order_array != null) {
                                OrderBean orderBean;
                                List<OrderBean> orderBeanList = new ArrayList<>();
                                for (int k = 0; k < sub_order_array.length(); k++) {
                                    orderBean = new OrderBean();
                                    // Sub-orders use the throwing getters: a non-object sub-order,
                                    // a missing goods_image_array or a non-string image entry
                                    // stops the whole parse.
                                    JSONObject jsonObject2 = sub_order_array.getJSONObject(k);
                                    orderBean.setOrder_id(jsonObject2.optString("order_id"));
                                    orderBean.setOrder_sn(jsonObject2.optString("order_sn"));
                                    orderBean.setFormat_front_status(jsonObject2.optString("format_front_status"));
                                    JSONArray goods_image_array = jsonObject2.getJSONArray("goods_image_array");
                                    if (goods_image_array != null) {
                                        List<String> imgs = new ArrayList<>();
                                        for (int z = 0; z < goods_image_array.length(); z++) {
                                            imgs.add(goods_image_array.getString(z));
                                        }
                                        orderBean.setGoods_image_array(imgs);
                                    }
                                    orderBeanList.add(orderBean);
                                }
                                orderData.setSubOrderArray(orderBeanList);
                            }
                            mData.add(orderData);
                        }
                    }
                }
                return mData;
            } else {
                // The server's message reaches the user as a toast, and null tells onNext to leave
                // mDatas untouched.
                String longMessage = jsonObject.optString("longMessage");
                Message msg1 = new Message();
                msg1.what = 2;
                msg1.obj = new RefreshAndLoadEvent(false, true, longMessage);
                myHandler.sendMessage(msg1);
                return null;
            }
        } catch (JSONException e) {
            return mData;
        }
    }


    /**
     * Runs on the handler's thread. It always stops both indicators, then either redraws the list
     * for a complete event (true, false, null) or shows the message of a failure event (false,
     * true, text) when isToast is set.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        if (event.isComplete()) {
            if (mDatas != null) {
                setAdapter();
            }
        } else {
            if (event.isToast()) {
                ToastUtil.shortToast(getActivity(), event.getMessage());
            }
        }
    }


    /**
     * Sends one order action to the server behind the progress dialog. The result comes back as
     * message 1 with toast text, or message 3 on success, which reloads the list.
     */
    private void doOrderAction(final String main_order_id1, final String action_code1) {
        LogUtils.i("action_code=" + action_code1);
        LogUtils.i("main_order_id=" + main_order_id1);
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // The dialog is shown before the request; the handler closes it when any message
            // arrives.
            showDialog();
            doOrderActionSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message msg1 = new Message();
                    msg1.what = 1;
                    msg1.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(msg1);
                }

                @Override
                public void onNext(String response) {
                    LogUtils.i("return=" + response);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only status "success" counts; any other status gives a generic
                            // failure toast.
                            if ("success".equals(jsonObject.optString("status"))) {
                                myHandler.sendEmptyMessage(3);
                            } else {
                                Message msg1 = new Message();
                                msg1.what = 1;
                                msg1.obj = "操作失败";
                                myHandler.sendMessage(msg1);
                            }
                        } catch (Exception e) {
                            // A body that is not valid JSON is only logged.
                            Log.d("MyOrdersAllJsonE", e.getMessage());
                        }
                    } else {
                        Message msg1 = new Message();
                        msg1.what = 1;
                        msg1.obj = "获取数据失败，请稍后重试！";
                        myHandler.sendMessage(msg1);

                    }
                }
            };
            // The subscriber is also stored in a field so onStop can cancel it.
            HttpMethods.getInstance().doOrderAction(doOrderActionSubscriber, main_order_id1, action_code1);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(doOrderActionSubscriber);
        } else {
            // No dialog is shown on this branch, so nothing needs closing.
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * Creates one TipDialog on first use and reuses it for every prompt, replacing its texts each
     * time. Its confirm button calls onEnsure on this fragment.
     */
    private void showTipDialog(String title, String descText, String ensureText, String
            cancelText) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(getActivity());
            tipDialog.setOnTipEnsureListener(this);
        }
        tipDialog.setTitleText(title)
                .setDescText(descText)
                .setEnsureText(ensureText)
                .setCancelText(cancelText)
                .showTipDialog();

    }

    private void closeTipDialog() {
        if (tipDialog != null) {
            tipDialog.closeTipDialog();
        }
    }

    /**
     * Acts on the action stored by the last click. apply_refund opens the stored url; every other
     * confirmed action is sent to the server with the stored order id.
     */
    @Override
    public void onEnsure() {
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
        // Only RESULT_OK from the order details screen reloads the list; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MyOrdersActivity.ORDERINFO_REQUEST_CODE) {
                onRefresh();
            }
        }
    }

    /**
     * A static nested class holds no implicit reference to the fragment, and the weak reference
     * lets the fragment be collected while messages are still queued.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message closes the progress dialog first, list-load messages included.
            MyOrdersAllFragment fragment = (MyOrdersAllFragment) mFragment.get();
            fragment.closeDialog();
            LogUtils.i("msg=" + msg.what);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String message = msg.obj.toString();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.shortToast(fragment.getActivity(), message);
                        }
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        fragment.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;

                case 3:
                    // After a successful action the list is reloaded from page 1 so the order's new
                    // status and buttons show.
                    fragment.onRefresh();
                    // After buy_again succeeds, the goods are posted to the cart and
                    // IndexActivityEvent(2) is posted before the activity finishes. Both are
                    // sticky, so they reach screens that subscribe after this one closes.
                    if ("buy_again".equals(fragment.action_code)) {
                        EventBus.getDefault().postSticky(new BuyAgainToCartShoppingEvent(fragment.goods_ids, true));
                        EventBus.getDefault().postSticky(new IndexActivityEvent(2));
                        fragment.getActivity().finish();
                    }
                    break;
                default:
                    break;
            }
            // The base Handler implementation does nothing here; it is called only for
            // completeness.
            super.handleMessage(msg);
        }
    }
}
