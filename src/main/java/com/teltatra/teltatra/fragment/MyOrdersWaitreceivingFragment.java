/*
 * Shows the orders that belong to list position 3 as a paged, pull-to-refresh list, and runs the
 * per-order actions chosen in that list. List requests and action requests both run through Rx
 * subscribers. Their callbacks do not touch the views: they post Messages to MyHandler, where code
 * 1 closes the progress dialog with an optional toast, code 2 ends the spinners and rebinds the
 * adapter, and code 3 reloads after an action succeeds. Sticky EventBus events for order clicks,
 * payment and evaluation results trigger actions and reloads. The first load waits until the view
 * exists and the fragment is visible, and onStop/onStart cancel and restart an unfinished list
 * request.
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
 * 订单：待收货
 */
@SuppressLint("ValidFragment")
public class MyOrdersWaitreceivingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadLayout.OnLoadListener, TipDialog.OnTipEnsureListener {

    /**
     * Holds every page loaded so far and is the same list handed to the adapter. It is cleared
     * only when page 1 comes back with a non-null parse result, so a failed refresh keeps the old
     * rows on screen.
     */
    private ArrayList<OrderData> mDatas = new ArrayList<>();

    private ListView mListView;
    private MyOrdersAdapter adapter;

    private RefreshAndLoadLayout swipeLayout;

    private View view;

    private View noResultView;

    /**
     * Written by setUserVisibleHint and read with isFirst in getFirstData, so the first load
     * happens only once the page is actually shown.
     */
    private boolean isVisibleToUser = false;

    /**
     * Stays false until onCreateView has built the views, and is cleared by the first load. The
     * load therefore runs exactly once, whichever comes first: the visibility hint or view
     * creation.
     */
    private boolean isFirst = false;
    /**
     * One-based page number sent with each list request. onLoad advances it before requesting and
     * onRefresh resets it to 1. Failures step it back, so if a load of page 2 fails the page
     * returns to 1 and the next onLoad asks for page 2 again.
     */
    private int page = 1;
    /**
     * onLoad fetches the next page only while this is true, and onRefresh sets it back to true.
     */
    private boolean isAbleLoading = true;
    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求

    private TipDialog tipDialog;
    private ProDialog mProDialog;
    private CompositeSubscription mSubscription;
    /**
     * Kept so onRefresh and onStop can cancel the list request in flight; onStop also uses it to
     * decide whether a reload is needed.
     */
    private Subscriber<String> sendOrdersSubscriber;
    private Subscriber<String> doOrderActionSubscriber;

    /**
     * Receives every result from both kinds of request; onDestroy sets it to null after clearing
     * its messages.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * main_order_id, action_code and click_url record the latest position-3 click. They are read
     * later by onEnsure once the tip dialog is confirmed, and action_code is also checked by
     * handler code 3 for buy_again.
     */
    private String main_order_id;
    private String action_code;
    private String click_url;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_myorder_frag, container, false);
        // initView must run before isFirst is set, because getFirstData uses swipeLayout as soon
        // as both flags are true.
        initView();
        isFirst = true;
        getFirstData();
        // Registering last means sticky events posted before the view existed are delivered now,
        // after swipeLayout and the list are ready for the refreshes they may trigger.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * 可见性变化时尝试首次加载数据
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // May run before onCreateView; isFirst is still false then, so nothing loads until the
        // view exists.
        getFirstData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // needReload is set only by onStop, when it cancels a list request that had not finished.
        if (needReload) {
            needReload = false;
            sendOrders();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        closeDialog();
        closeTipDialog();
        // Cancels the requests in flight, so their callbacks do not post to the handler once the
        // fragment has stopped. A list request cancelled before it finished is started again in
        // onStart.
        if (sendOrdersSubscriber != null && !sendOrdersSubscriber.isUnsubscribed()) needReload = true;
        if (sendOrdersSubscriber != null) sendOrdersSubscriber.unsubscribe();
        if (doOrderActionSubscriber != null) doOrderActionSubscriber.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the sticky events this class handles, so none left unconsumed are delivered to a
        // later subscriber.
        EventBus.getDefault().removeStickyEvent(OrderClickEvent.class);
        EventBus.getDefault().removeStickyEvent(PaySuccessEvent.class);
        EventBus.getDefault().removeStickyEvent(EvalSuccessEvent.class);
        EventBus.getDefault().unregister(this);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {
            // Clears the weak reference and drops queued messages, so results that arrive after
            // destruction are never handled.
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeOrderClickEvent(OrderClickEvent event) {
        // Only events carrying position 3 are acted on; any other event is still removed from the
        // sticky store at the end of this method.
        int position = event.getPosition();
        if (3 == position) {
            main_order_id = event.getMain_order_id();
            action_code = event.getAction_code();
            click_url = event.getUrl();
            // Actions that need confirmation only show a tip dialog and leave the request to
            // onEnsure, which reads the stored fields. Navigation actions open a screen with the
            // event's URL, and any unlisted code goes straight to doOrderAction.
            switch (action_code) {
                case "immediate_pay"://立即付款
                    String pay_sns = event.getPay_sns();
                    Intent doPayIntent = new Intent(getActivity(), PayChooseActivityXin.class);
                    doPayIntent.putExtra("index", 0);
                    doPayIntent.putExtra("pay_sn", pay_sns);
                    startActivity(doPayIntent);
                    break;
                case "delete_order"://删除订单
                    showTipDialog("\u662f\u5426\u786e\u8ba4\u5220\u9664\u8ba2\u5355\uff1f", "\u5220\u9664\u4e4b\u540e\u65e0\u6cd5\u6062\u590d", "\u786e\u5b9a", "\u53d6\u6d88");
                    break;
                case "cancel_order"://取消订单
                    // front_status picks the dialog wording: "1", "3" and any other value each get
                    // their own text, and all of them lead to the same onEnsure path.
                    if (event.getFront_status().equals("1")) {
                        showTipDialog("\u63d0\u793a", "\u786e\u5b9a\u8981\u53d6\u6d88\u5f53\u524d\u8ba2\u5355\u4e48\uff1f", "\u786e\u5b9a", "\u53d6\u6d88");
                    } else if (event.getFront_status().equals("3")) {
                        showTipDialog("\u63d0\u793a", "\u53d6\u6d88\u8ba2\u5355\uff0c\u4e0d\u4f1a\u8fd4\u8fd8\u5df2\u4f7f\u7528\u7684\u4f18\u60e0\u5238\uff0c\u60a8\u786e\u5b9a\u8981\u53d6\u6d88\u8ba2\u5355\u4e48\uff1f", "\u786e\u5b9a", "\u53d6\u6d88");
                    } else {
                        showTipDialog("\u63d0\u793a", "\u53d6\u6d88\u4e4b\u540e\u65e0\u6cd5\u6062\u590d", "\u786e\u5b9a", "\u53d6\u6d88");
                    }
                    break;
                case "apply_service"://申请售后
                    Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                    webIntent.putExtra("weburl", event.getUrl());
                    startActivity(webIntent);
                    break;
                case "apply_refund"://申请退款
                    // With front_status "3" the user confirms first, and onEnsure then opens
                    // click_url instead of calling the order action. For any other status the URL
                    // opens at once.
                    if (event.getFront_status().equals("3")) {
                        showTipDialog("\u63d0\u793a", "\u53d6\u6d88\u8ba2\u5355\uff0c\u4e0d\u4f1a\u8fd4\u8fd8\u5df2\u4f7f\u7528\u7684\u4f18\u60e0\u5238\uff0c\u60a8\u786e\u5b9a\u8981\u53d6\u6d88\u8ba2\u5355\u4e48\uff1f", "\u786e\u5b9a", "\u53d6\u6d88");
                    } else {
                        Intent refundIntent = new Intent(getActivity(), WebViewActivity.class);
                        refundIntent.putExtra("weburl", event.getUrl());
                        startActivity(refundIntent);
                    }
                    break;
                case "clearance_abnormal"://海关异常详情
                    Intent customsIntent = new Intent(getActivity(), WebViewActivity.class);
                    customsIntent.putExtra("weburl", event.getUrl());
                    startActivity(customsIntent);
                    break;
                case "cancel_apply_service"://撤销售后申请
                    showTipDialog("\u63d0\u793a", "\u64a4\u9500\u540e\u5c06\u65e0\u6cd5\u518d\u6b21\u7533\u8bf7\u552e\u540e\uff0c\u60a8\u786e\u8ba4\u64a4\u9500\u5417", "\u786e\u5b9a", "\u53d6\u6d88");
                    break;
                case "buy_again"://再次购买
                    // Stored for handler code 3, which passes these ids to the cart event once the
                    // server reports success.
                    goods_ids = event.getGoods_id();
                    doOrderAction(main_order_id, action_code);
                    break;
                case "confrim_logistics"://确认收货
                    doOrderAction(main_order_id, action_code);
                    break;
                case "order_logistics"://查看物流
                    Intent lisIntent = new Intent(getActivity(), WebViewActivity.class);
                    lisIntent.putExtra("weburl", event.getUrl());
                    startActivity(lisIntent);
                    break;
                case "modify_service"://修改申请
                    Intent upApplyIntent = new Intent(getActivity(), WebViewActivity.class);
                    upApplyIntent.putExtra("weburl", event.getUrl());
                    startActivity(upApplyIntent);
                    break;
                case "input_logistics_number"://填写物流单号
                    Intent phpIntent = new Intent(getActivity(), WebViewActivity.class);
                    phpIntent.putExtra("weburl", event.getUrl());
                    startActivity(phpIntent);
                    break;
                case "evaluate"://添加评价
                    Intent addEvalIntent = new Intent(getActivity(), AddEvalActivity.class);
                    addEvalIntent.putExtra("order_sn", main_order_id);
                    startActivity(addEvalIntent);
                    break;
                case "again_apply_service"://重新申请售后
                    doOrderAction(main_order_id, action_code);
                    break;
                case "Service_Details"://售后详情
                    Intent serviceDetailIntent = new Intent(getActivity(), WebViewActivity.class);
                    serviceDetailIntent.putExtra("weburl", event.getUrl());
                    startActivity(serviceDetailIntent);
                    break;
                case "order_details"://订单详情
                    // The value read by getPay_sns is sent to the detail screen under the order_sn
                    // key.
                    String order_sn = event.getPay_sns();
                    Intent orderDetailIntent = new Intent(getActivity(), OrderInfoActivity.class);
                    orderDetailIntent.putExtra("order_sn", order_sn);
                    // ORDERINFO_REQUEST_CODE is matched in onActivityResult, and a RESULT_OK result
                    // reloads the list.
                    startActivityForResult(orderDetailIntent, MyOrdersActivity.ORDERINFO_REQUEST_CODE);
                    break;
                default:
                    doOrderAction(main_order_id, action_code);
                    break;
            }
        }
        // Removing the event keeps it from being redelivered when an instance registers again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executePaySuccessEvent(PaySuccessEvent event) {
        int position = event.getPosition();
        if (3 == position) {//待收货
            if (event.isReflash()) {
                // Reloads from page 1 only when the event targets position 3 and asks for a
                // refresh.
                onRefresh();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeEvalSuccessEvent(EvalSuccessEvent event) {
        // Unlike the other handlers, this one has no position check and refreshes whenever the
        // event asks for it.
        if (event.isReflash()) {
            this.onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void getFirstData() {
        if (isVisibleToUser && isFirst) {
            // autoRefresh shows the refresh spinner while sendOrders fetches page 1. Clearing
            // isFirst afterwards stops later visibility changes from reloading.
            swipeLayout.autoRefresh();
            sendOrders();
            isFirst = false;
        }
    }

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
        TextView tvStroll = (TextView) noResultView.findViewById(R.id.tv_stroll);
        tvStroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticky event outlives this activity, so whichever screen takes over after
                // finish can still receive it.
                EventBus.getDefault().postSticky(new SwitchMainFragmentEvent(true));
                getActivity().finish();
            }
        });
    }

    /**
     * show dialog
     */
    private void showDialog() {
        // The dialog is created lazily on first use and reused for later actions.
        if (mProDialog == null) mProDialog = new ProDialog(getActivity());
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();
    }

    /**
     * close dialog
     */
    private void closeDialog() {
        if (mProDialog != null) mProDialog.closeProDialog();
    }

    private void setAdapter() {
        // A non-empty list builds the adapter once with position 3 and reuses it afterwards. An
        // empty list hides the list layout and shows the no-result view.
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
        if (isAbleLoading) {
            // The page advances before the request so sendOrders asks for the next page.
            // setRefreshing(false) ends any pull-to-refresh spinner so both indicators are not
            // shown at once.
            page++;
            sendOrders();
            swipeLayout.setRefreshing(false);
        } else {
            // While loading is disabled, only the load indicator is dismissed and no request is
            // made.
            swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isAbleLoading = true;
        // Cancelling the running request keeps a late response for an older page from appending to
        // the list that this reset empties.
        if (sendOrdersSubscriber != null) {
            sendOrdersSubscriber.unsubscribe();
        }
        sendOrders();
        swipeLayout.setLoading(false);
    }

    private void sendOrders() {
        // When offline, the request is skipped, the page is rolled back so the same page can be
        // retried, and both spinners stop.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            sendOrdersSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // A completed request posts a complete event; handler code 2 then stops the
                    // spinners and rebinds the adapter with mDatas.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    // Rolls the page back after a failed load, but never below 1.
                    if (page > 1) page--;
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(false, true, "\u9519\u8bef\uff1a" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String string) {
                    // Only mutates mDatas; the views are updated later through onCompleted. For
                    // example, a refresh returning 5 orders clears the list and adds 5, while a
                    // page 2 returning 0 leaves it unchanged.
                    if (!TextUtils.isEmpty(string)) {
                        List<OrderData> datas = jSONAnalysisOrderDataMap(string);
                        if (mDatas == null) mDatas = new ArrayList<>();
                        // A null result means the server status was not success, so the existing
                        // rows are kept instead of being cleared.
                        if (page == 1 && datas != null) mDatas.clear();
                        if (datas != null && datas.size() != 0) {
                            mDatas.addAll(datas);
                        }
                    } else {
                        // An empty body posts a toast-only event and leaves the list unchanged.
                        Message message = new Message();
                        message.what = 2;
                        message.obj = new RefreshAndLoadEvent(false, true, "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().sendOrders(sendOrdersSubscriber, page);
            // Adding the subscriber to the composite lets onDestroy cancel every request started
            // here in one call.
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(sendOrdersSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
            if (page > 1) page--;
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Returns null when the status is not "success", after posting the server's longMessage as a
     * toast event. Otherwise it returns the parsed orders, which is an empty list if the array is
     * absent. A JSONException is swallowed and yields the orders parsed before it, and missing
     * fields become "" or 0 through optString and optInt.
     */
    private List<OrderData> jSONAnalysisOrderDataMap(String string) {
        List<OrderData> datas = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(string);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                JSONArray content = jsonObject.optJSONArray("repsoneContent");
                if (content != null) {
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject jObj = content.getJSONObject(i);
                        if (jObj != null) {
                            OrderData data = new OrderData();
                            data.setMain_order_id(jObj.optString("main_order_id"));
                            data.setPay_sns(jObj.optString("pay_sn"));
                            data.setGmt_create(jObj.optString("gmt_create"));
                            data.setEntrepot_type(jObj.optString("entrepot_type"));
                            data.setOrder_title(jObj.optString("order_title"));
                            data.setPay_time_left(jObj.optInt("pay_time_left"));
                            data.setGoods_num_total(jObj.optInt("goods_num_total"));

                            // Null entries in the action array are skipped; when the array is
                            // absent, no action list is set on the order.
                            JSONArray action = jObj.optJSONArray("action");
                            if (action != null) {
                                ArrayList<ActionEntity> arrAction = new ArrayList<>();
                                for (int j = 0; j < action.length(); j++) {
                                    JSONObject actionObject = action.optJSONObject(j);
                                    if (actionObject != null) {
                                        ActionEntity actionEntity = new ActionEntity();
                                        actionEntity.setAction_code(actionObject.optString("action_code"));
                                        actionEntity.setText(actionObject.optString("text"));
                                        actionEntity.setUrl(actionObject.optString("url"));
                                        arrAction.add(actionEntity);
                                    }
                                }
                                data.setAction(arrAction);
                            }

                            data.setFront_status(jObj.optString("front_status"));
                            data.setFormat_front_status(jObj.optString("format_front_status"));
                            data.setOrder_status(jObj.optString("order_status"));
                            data.setFormat_order_status(jObj.optString("format_order_status"));
                            data.setOrder_tax(jObj.optString("order_tax"));
                            data.setFormat_order_tax(jObj.optString("format_order_tax"));
                            data.setOrder_amount(jObj.optString("order_amount"));
                            data.setFormat_order_amount(jObj.optString("format_order_amount"));
                            data.setOrder_goods_qty_total(jObj.optInt("order_goods_qty_total"));
                            // Each sub-order keeps its ids, status text and the list of image
                            // strings found under goods_image_array.
                            JSONArray subOrderArray = jObj.optJSONArray("sub_order_array");
                            if (subOrderArray != null) {
                                List<OrderBean> subOrderBeans = new ArrayList<>();
                                for (int s = 0; s < subOrderArray.length(); s++) {
                                    OrderBean bean = new OrderBean();
                                    JSONObject subObject = subOrderArray.getJSONObject(s);
                                    bean.setOrder_id(subObject.optString("order_id"));
                                    bean.setOrder_sn(subObject.optString("order_sn"));
                                    bean.setFormat_front_status(subObject.optString("format_front_status"));
                                    JSONArray goodsArray = subObject.getJSONArray("goods_image_array");
                                    if (goodsArray != null) {
                                        List<String> goods_image_array = new ArrayList<>();
                                        for (int g = 0; g < goodsArray.length(); g++) {
                                            goods_image_array.add(goodsArray.getString(g));
                                        }
                                        bean.setGoods_image_array(goods_image_array);
                                    }
                                    subOrderBeans.add(bean);
                                }
                                data.setSubOrderArray(subOrderBeans);
                            }
                            datas.add(data);
                        }
                    }
                }
            } else {
                // A non-success status is reported to the handler here, and the null return tells
                // onNext to keep the current rows.
                String message = jsonObject.optString("longMessage");
                Message msg = new Message();
                msg.what = 2;
                msg.obj = new RefreshAndLoadEvent(false, true, message);
                myHandler.sendMessage(msg);
                return null;
            }
        } catch (JSONException e) {
        }
        return datas;
    }

    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        // Both spinners stop for every outcome. Only a complete event rebinds the list; otherwise
        // a message is toasted if the event asks for one.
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
     * 执行操作
     *
     * @param main_order_id 订单号
     * @param action_code   操作码
     */
    private void doOrderAction(String main_order_id, String action_code) {
        // Shows the progress dialog before the request. Every handler message closes it, so
        // onCompleted's null message only dismisses it, and a success status posts code 3 for the
        // reload and the success toast.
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
                    message.obj = "\u9519\u8bef\uff1a" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if ("success".equals(jsonObject.optString("status"))) {
                                // Code 3 reloads the list and shows the success toast.
                                myHandler.sendEmptyMessage(3);
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "\u64cd\u4f5c\u5931\u8d25";
                                myHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            // A malformed body is only logged; this branch posts no handler
                            // message of its own.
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
            HttpMethods.getInstance().doOrderAction(doOrderActionSubscriber, main_order_id, action_code);
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(doOrderActionSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
        }
    }

    private void showTipDialog(String title, String desc, String ensure, String cancel) {
        // The dialog and its listener are set up once. Its texts are replaced on every call, so
        // one instance serves every confirmation.
        if (tipDialog == null) {
            tipDialog = new TipDialog(getActivity());
            tipDialog.setOnTipEnsureListener(this);
        }
        tipDialog.setTitleText(title).setDescText(desc)
                .setEnsureText(ensure)
                .setCancelText(cancel)
                .showTipDialog();
    }

    private void closeTipDialog() {
        if (tipDialog != null) tipDialog.closeTipDialog();
    }

    @Override
    public void onEnsure() {//确定
        // Runs on confirmation and uses the fields saved by the last click event. apply_refund
        // opens the saved URL, and every other code sends the stored order action.
        if (action_code.equals("apply_refund")) {
            Intent refundIntent = new Intent(getActivity(), WebViewActivity.class);
            refundIntent.putExtra("weburl", click_url);
            startActivity(refundIntent);
        } else {
            doOrderAction(main_order_id, action_code);
        }
    }

    private ArrayList<String> goods_ids;

    /**
     * Being a static nested class, the handler holds no implicit reference to the fragment; it
     * reaches the fragment only through the weak reference.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment fragment) {
            mFragment = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MyOrdersWaitreceivingFragment fragment = (MyOrdersWaitreceivingFragment) mFragment.get();
            // Runs before the switch, so every message code dismisses the progress dialog.
            fragment.closeDialog();
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        // Code 1 carries either null, which only closes the dialog, or a text to
                        // toast.
                        String messageStr = msg.obj.toString();
                        if (!TextUtils.isEmpty(messageStr))
                            ToastUtil.shortToast(fragment.getActivity(), messageStr);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        RefreshAndLoadEvent event = (RefreshAndLoadEvent) msg.obj;
                        fragment.executeRefreshAndLoadEvent(event);
                    }
                    break;
                case 3:
                    // Reloads the list from page 1, so it reflects the action that just
                    // succeeded.
                    fragment.onRefresh();
                    ToastUtil.shortToast(fragment.getActivity(), "\u64cd\u4f5c\u6210\u529f");
                    //如果再次购买
                    if ("buy_again".equals(fragment.action_code)) {
                        //去跳转
                        EventBus.getDefault().postSticky(new BuyAgainToCartShoppingEvent(fragment.goods_ids, true));
                        EventBus.getDefault().postSticky(new IndexActivityEvent(2));
                        fragment.getActivity().finish();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the order-detail request reloads the list from page 1.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case MyOrdersActivity.ORDERINFO_REQUEST_CODE:
                    onRefresh();
                    break;
            }
        }
    }
}
