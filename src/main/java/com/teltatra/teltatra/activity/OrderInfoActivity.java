/*
 * Shows the detail of one order, named by the "order_sn" intent extra. It fetches the order,
 * parses the JSON reply into an OrderInfoBean and fills in status, address, goods, sub-orders,
 * totals and the action buttons that the server supplies. Request callbacks report through
 * Messages to the static MyHandler. Code 2 renders the order or shows a toast, code 1 shows the
 * outcome of an action and reloads the order, and code 3 finishes the screen after a successful
 * buy_again. An action click stores its code in action_code and goes through executeOper, which
 * opens a page, asks for confirmation (continued in onEnsure) or calls doOrderAction.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.google.gson.Gson;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.OrderInfoDetailAdapter;
import com.teltatra.teltatra.adpter.OrderInfoGoodsAdapter;
import com.teltatra.teltatra.adpter.OrderInfoSubAdapter;
import com.teltatra.teltatra.bean.ActionEntity;
import com.teltatra.teltatra.bean.OrderGoodsBean;
import com.teltatra.teltatra.bean.OrderInfoBean;
import com.teltatra.teltatra.bean.OrderSubBean;
import com.teltatra.teltatra.event.BuyAgainToCartShoppingEvent;
import com.teltatra.teltatra.event.IndexActivityEvent;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.MyListView;
import com.teltatra.teltatra.view.TipDialog;

import java.lang.ref.WeakReference;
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
 * Acts as the click listener for the fixed buttons and as the ensure listener of its own
 * TipDialog, so a confirmed dialog comes back through onEnsure.
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener, TipDialog.OnTipEnsureListener {
    private ImageView ivBack;
    private TextView stateTv;
    private TextView explainContentTv;
    private LinearLayout addrLayout;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addrTv;
    private TextView addAddrTv;
    private MyListView lyGoods;
    private TextView tvNum;
    private TextView tvPrice;
    private MyListView lyDetail, lySub;
    private TextView tvPaySn;
    private TextView tvCopy;
    private LinearLayout bottomLayout;
    private TextView oper3Tv, oper1Tv, oper2Tv;
    private TextView bottomTv1, bottomTv2;
    /**
     * Order serial taken from the intent in onCreate. It keys the detail request and is what the
     * copy button puts on the clipboard and what the evaluate screen receives.
     */
    private String order_sn;
    /**
     * Starts as an empty bean so clicks and rendering have an object before the first reply. Each
     * successful onNext replaces it with the newly parsed bean.
     */
    private OrderInfoBean orderInfoData = new OrderInfoBean();
    /**
     * After a load it refers to the same list object as the latest bean's goods list.
     */
    private List<OrderGoodsBean> orderProductsArray = new ArrayList<>();
    /**
     * Created with the activity and handed a weak reference to it. onDestroy clears the reference
     * and nulls the field.
     */
    private MyHandler myHandler = new MyHandler(this);
    private ProDialog mProDialog;
    private TipDialog tipDialog;
    /**
     * URL of the last action passed to executeOper, kept so that onEnsure can open it after the
     * refund confirmation.
     */
    private String click_url;
    /**
     * Code of the last clicked operation button. executeOper, onEnsure and handler case 3 read it,
     * so a button click must set it before any of them runs.
     */
    private String action_code;
    private Subscriber<String> doOrderActionSubscriber;
    private Subscriber<String> orderDetailSubscriber;
    /**
     * Set by onStop when a detail request was still running as it was cancelled. onRestart uses it
     * to reload once.
     */
    private boolean detailInterrupted;
    /**
     * Copied from the latest loaded order and forwarded to the tracking screen when a sub-order is
     * tapped.
     */
    private String entrepot_type;
    /**
     * Goods ids collected just before a buy_again request and carried by the
     * BuyAgainToCartShoppingEvent after it succeeds.
     */
    private ArrayList<String> goods_ids;
    /**
     * Decides the result code that handler case 1 sets after an action: RESULT_CANCELED when true,
     * RESULT_OK otherwise.
     */
    private boolean isPayFailedGo;
    /**
     * Created on the first request. It collects every detail and action subscriber so that
     * onDestroy can cancel them all at once.
     */
    private CompositeSubscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);

        Intent intent = getIntent();
        order_sn = intent.getStringExtra("order_sn");
        isPayFailedGo = intent.getBooleanExtra("isPayFailedGo", false);
        initView();
        // The load starts before registration. Any reply still arrives through myHandler on the
        // main thread, so the order of these two calls does not affect rendering.
        orderDetail();
        // The subscriber is sticky, so a ProInfoFinishEvent posted earlier is delivered during
        // this call and closes the screen right away.
        EventBus.getDefault().register(this);
    }

    /**
     * Closes both dialogs and cancels running requests whenever the screen leaves view, so no
     * callback posts results while it is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        closeDialog();
        closeTipDialog();
        if (orderDetailSubscriber != null) {
            // isUnsubscribed is read before unsubscribe because afterwards it would always be
            // true. A request that already finished therefore leaves the flag false.
            detailInterrupted = !orderDetailSubscriber.isUnsubscribed();
            orderDetailSubscriber.unsubscribe();
        }
        if (doOrderActionSubscriber != null)
            doOrderActionSubscriber.unsubscribe();
    }

    /**
     * Reloads only when onStop cut off a detail load. The flag is cleared first, so a second
     * restart does not reload again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (detailInterrupted) {
            detailInterrupted = false;
            orderDetail();
        }
    }

    /**
     * Cancels all requests and empties the handler so that no queued Message reaches this instance
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null)
            mSubscription.unsubscribe();
        if (myHandler != null) {
            // Clearing the weak reference together with removing every queued message stops
            // handleMessage from running for this activity.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        // Drops any pending ProInfoFinishEvent so that a screen registering later is not closed by
        // it.
        EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes this screen on a sticky ProInfoFinishEvent. The event is removed afterwards so it is
     * not delivered again on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeProInfoFinishEvent(ProInfoFinishEvent event) {
        finish();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Looks up the views and wires the fixed listeners. The bottom bar and all action buttons
     * start hidden until executeRefreshAndLoadEvent decides what the loaded order shows.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.img_back);
        if (ivBack != null)
            ivBack.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        if (bottomLayout != null)
            bottomLayout.setVisibility(View.GONE);
        oper3Tv = (TextView) findViewById(R.id.tv_oper3);
        if (oper3Tv != null)
            oper3Tv.setVisibility(View.GONE);
        oper1Tv = (TextView) findViewById(R.id.tv_oper1);
        if (oper1Tv != null)
            oper1Tv.setVisibility(View.GONE);
        oper2Tv = (TextView) findViewById(R.id.tv_oper2);
        if (oper2Tv != null)
            oper2Tv.setVisibility(View.GONE);
        stateTv = (TextView) findViewById(R.id.tv_state);
        explainContentTv = (TextView) findViewById(R.id.tv_explain_content);
        addrLayout = (LinearLayout) findViewById(R.id.layout_addr);
        nameTv = (TextView) findViewById(R.id.tv_name);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
        addrTv = (TextView) findViewById(R.id.tv_addr);
        addAddrTv = (TextView) findViewById(R.id.tv_add_addr);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        lyGoods = (MyListView) findViewById(R.id.ly_goods);
        lyDetail = (MyListView) findViewById(R.id.ly_detail);
        lySub = (MyListView) findViewById(R.id.ly_sub);
        lySub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps that come too soon after the previous one, as judged by
                // ClickUtils.isFastClick, are ignored, so one tap opens one tracking screen.
                if (ClickUtils.isFastClick())
                    return;

                // The index is checked against the current sub-order list because a reload may
                // have replaced the data after the rows were drawn.
                if (orderInfoData != null && orderInfoData.getSub_order_array().size() > i) {
                    Intent intent = new Intent(OrderInfoActivity.this, OrderTrackingActivity.class);
                    OrderSubBean subBean = orderInfoData.getSub_order_array().get(i);
                    intent.putExtra("order_sn", subBean.getOrder_sn());
                    intent.putExtra("order_id", subBean.getOrder_id());
                    intent.putExtra("entrepot_type", entrepot_type);
                    startActivity(intent);
                }
            }
        });
        if (addAddrTv != null)
            addAddrTv.setOnClickListener(this);
        tvPaySn = (TextView) findViewById(R.id.tv_pay_sn);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        tvCopy.setOnClickListener(this);
        bottomTv1 = (TextView) findViewById(R.id.tv_bottom_btn1);
        if (bottomTv1 != null) {
            bottomTv1.setOnClickListener(this);
            bottomTv1.setVisibility(View.GONE);
        }
        bottomTv2 = (TextView) findViewById(R.id.tv_bottom_btn2);
        if (bottomTv2 != null) {
            bottomTv2.setOnClickListener(this);
            bottomTv2.setVisibility(View.GONE);
        }
    }

    /**
     * Creates one ProDialog on first use and reuses it. It is closed by onStop and by MyHandler
     * when any message arrives.
     */
    private void showDialog() {
        if (mProDialog == null)
            mProDialog = new ProDialog(this);
        mProDialog.setProgressBar(true).showProDialog();
    }

    private void closeDialog() {
        if (mProDialog != null)
            mProDialog.closeProDialog();
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick())
            return;

        Intent intent;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_copy:
                // Copies the order serial from the intent, not the pay serial shown in tvPaySn.
                // Nothing is copied when the extra was missing.
                if (order_sn != null) {
                    ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", order_sn);
                    manager.setPrimaryClip(clipData);
                    ToastUtil.shortToast(this, "添加剪切板成功");
                }
                break;
            case R.id.tv_bottom_btn1:
                intent = new Intent(OrderInfoActivity.this, WebViewActivity.class);
                intent.putExtra("weburl", webUrl1);
                startActivity(intent);
                break;
            case R.id.tv_bottom_btn2:
                intent = new Intent(OrderInfoActivity.this, WebViewActivity.class);
                intent.putExtra("weburl", webUrl2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Carries out the clicked action_code with the action's URL. The URL is stored first because
     * the confirming cases finish in onEnsure, which reads click_url. Codes that need no
     * confirmation open a page or another screen, or call doOrderAction directly. Any code not
     * listed falls to the default branch and is sent to the server as it stands.
     */
    private void executeOper(String click_url) {
        this.click_url = click_url;
        Intent intent;
        switch (action_code) {
            case "immediate_pay":
                String pay_sn = orderInfoData.getPay_sn();
                intent = new Intent(OrderInfoActivity.this, PayChooseActivityXin.class);
                intent.putExtra("index", 0);
                intent.putExtra("pay_sn", pay_sn);
                startActivity(intent);
                break;
            case "cancel_order":
                // The cancel prompt text depends on the front status: "1" and "3" each get their
                // own wording, and any other value gets a generic warning. Every variant continues
                // in onEnsure.
                if (orderInfoData.getFront_status().equals("1"))
                    showTipDialog("提示", "确定要取消当前订单么？", "确定", "取消");
                else if (orderInfoData.getFront_status().equals("3"))
                    showTipDialog("提示", "取消订单，不会返还已使用的优惠券，您确定要取消订单么？", "确定", "取消");
                else
                    showTipDialog("提示", "取消之后无法恢复", "确定", "取消");
                break;
            case "delete_order":
                showTipDialog("是否确认删除订单？", "删除之后无法恢复", "确定", "取消");
                break;
            case "buy_again":
                List<OrderGoodsBean> orderGoodsList = orderInfoData.getOrderGoodsList();
                if (goods_ids == null)
                    goods_ids = new ArrayList<>();
                // The list is cleared and refilled on each buy_again, so repeated taps never pile
                // up ids. Example: an order with goods A and B always yields [A, B].
                goods_ids.clear();
                for (OrderGoodsBean orderGoodsBean : orderGoodsList) {
                    goods_ids.add(orderGoodsBean.getGoods_id());
                }
                doOrderAction(orderInfoData.getMain_order_id(), action_code);
                break;
            case "apply_service":
                intent = new Intent(OrderInfoActivity.this, WebViewActivity.class);
                intent.putExtra("weburl", click_url);
                startActivity(intent);
                break;
            case "apply_refund":
                // With front status "3" a refund first asks for confirmation, and onEnsure then
                // opens click_url. With any other status the page opens at once.
                if (orderInfoData.getFront_status().equals("3"))
                    showTipDialog("提示", "取消订单，不会返还已使用的优惠券，您确定要取消订单么？", "确定", "取消");
                else {
                    intent = new Intent(OrderInfoActivity.this, WebViewActivity.class);
                    intent.putExtra("weburl", click_url);
                    startActivity(intent);
                }
                break;
            case "clearance_abnormal":
                intent = new Intent(OrderInfoActivity.this, WebViewActivity.class);
                intent.putExtra("weburl", click_url);
                startActivity(intent);
                break;
            case "cancel_apply_service":
                showTipDialog("提示", "撤销后将无法再次申请售后，您确认撤销吗", "确定", "取消");
                break;
            case "confrim_logistics":
                doOrderAction(orderInfoData.getMain_order_id(), action_code);
                break;
            case "order_logistics":
                intent = new Intent(OrderInfoActivity.this, WebViewActivity.class);
                intent.putExtra("weburl", click_url);
                startActivity(intent);
                break;
            case "modify_service":
                intent = new Intent(OrderInfoActivity.this, WebViewActivity.class);
                intent.putExtra("weburl", click_url);
                startActivity(intent);
                break;
            case "input_logistics_number":
                intent = new Intent(OrderInfoActivity.this, WebViewActivity.class);
                intent.putExtra("weburl", click_url);
                startActivity(intent);
                break;
            case "evaluate":
                intent = new Intent(OrderInfoActivity.this, AddEvalActivity.class);
                intent.putExtra("order_sn", order_sn);
                startActivity(intent);
                break;
            case "again_apply_service":
                doOrderAction(orderInfoData.getMain_order_id(), action_code);
                break;
            case "Service_Details":
                intent = new Intent(OrderInfoActivity.this, WebViewActivity.class);
                intent.putExtra("weburl", click_url);
                startActivity(intent);
                break;
            default:
                doOrderAction(orderInfoData.getMain_order_id(), action_code);
                break;
        }
    }

    /**
     * 订单详情
     */
    private void orderDetail() {
        // Starts one detail request. Each call builds a new subscriber, overwrites
        // orderDetailSubscriber and adds it to mSubscription. Without a connection it only shows a
        // toast and sends no request.
        if (NetworkUtil.isNetworkConnected(this)) {
            orderDetailSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Rendering waits for this completion message because onNext only parses and
                    // stores the bean. Handler case 2 then renders whatever orderInfoData holds by
                    // then.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 2;
                    // A failed request shows the throwable's message in a toast through the same
                    // handler code 2.
                    message.obj = new RefreshAndLoadEvent(false, true, ("错误：" + e.getMessage()));
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    LogUtils.i("return=" + s);
                    if (!TextUtils.isEmpty(s)) {
                        // Even when parsing fails, the parser returns an empty bean, and
                        // onCompleted then renders it.
                        orderInfoData = jSONAnalysisOrderInfoData(s);
                        if (orderInfoData != null) {
                            entrepot_type = orderInfoData.getEntrepot_type();
                            if (orderProductsArray == null) {
                                orderProductsArray = new ArrayList<>();
                            }
                            orderProductsArray.clear();
                            // The old list is cleared and the field is then replaced by the bean's
                            // own list, so the field and the bean share one list.
                            orderProductsArray = orderInfoData.getOrderGoodsList();
                        }
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = new RefreshAndLoadEvent(false, true, "加载数据失败，请稍后重试");
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().orderDetail(orderDetailSubscriber, order_sn);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(orderDetailSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * JSON解析订单详情数据
     */
    private OrderInfoBean jSONAnalysisOrderInfoData(String json) {
        // Starts from an empty bean, so a non-success status or a JSON error returns this empty
        // bean after a toast message. The caller still renders it when the request completes.
        OrderInfoBean orderInfoData = new OrderInfoBean();
        try {
            JSONObject jsonObject = new JSONObject(json);

            // A reply counts only when its "status" field is exactly "success". The order itself
            // is read as a JSON string under the key "repsoneContent", spelled as shown, and
            // mapped by Gson.
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                String contentJson = jsonObject.optString("repsoneContent"); //optString是根据key值取值的
                if (contentJson != null) {
                    orderInfoData = new Gson().fromJson(contentJson, OrderInfoBean.class);
                }
            } else {
                // The server's "longMessage" is shown through handler code 2. The detail request
                // still completes, so the empty bean gets rendered too.
                String msg = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 2;
                message.obj = new RefreshAndLoadEvent(false, true, msg);
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("OrderInfoJsonE", e.getMessage());
            Message message = new Message();
            message.what = 2;
            message.obj = new RefreshAndLoadEvent(false, true, "加载数据失败，请稍后重试");
            myHandler.sendMessage(message);
        }
        return orderInfoData;
    }

    /**
     * Renders orderInfoData when the event reports completion. Otherwise it shows the event's
     * message as a short centered toast, if the event asks for one. Each field with a null value
     * is blanked so that a reload leaves no stale text.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        if (event.isComplete()) {
            if (orderInfoData != null) {
                stateTv.setText(orderInfoData.getFormat_front_status());
                explainContentTv.setText(orderInfoData.getOrder_detail_msg());
                // Adapters are replaced for non-empty lists. An empty or missing list clears the
                // previous adapter.
                if (orderInfoData.getSub_order_array() != null && orderInfoData.getSub_order_array().size() > 0) {
                    OrderInfoSubAdapter adapter = new OrderInfoSubAdapter(this, orderInfoData.getSub_order_array());
                    lySub.setAdapter(adapter);
                } else {
                    lySub.setAdapter(null);
                }
                if (orderInfoData.getOrderGoodsList() != null && orderInfoData.getOrderGoodsList().size() > 0) {
                    OrderInfoGoodsAdapter adapter = new OrderInfoGoodsAdapter(this, orderInfoData.getOrderGoodsList());
                    lyGoods.setAdapter(adapter);
                } else {
                    lyGoods.setAdapter(null);
                }
                if (orderInfoData.getDetail() != null && orderInfoData.getDetail().size() > 0) {
                    OrderInfoDetailAdapter adapter = new OrderInfoDetailAdapter(this, orderInfoData.getDetail());
                    lyDetail.setAdapter(adapter);
                } else {
                    lyDetail.setAdapter(null);
                }
                if (orderInfoData.getShipping_name() != null) {
                    nameTv.setText(orderInfoData.getShipping_name());
                } else {
                    nameTv.setText("");
                }
                // The presence of an address switches between the address block and the
                // add-address prompt. Without one, the name and phone views keep their text but
                // stay hidden.
                if (orderInfoData.getShipping_address() != null) {
                    addrLayout.setVisibility(View.VISIBLE);
                    addAddrTv.setVisibility(View.GONE);
                    nameTv.setText(TextUtils.isEmpty(orderInfoData.getShipping_name()) ? "" : orderInfoData.getShipping_name());
                    phoneTv.setText(TextUtils.isEmpty(orderInfoData.getShipping_phone()) ? "" : orderInfoData.getShipping_phone());
                    addrTv.setText(TextUtils.isEmpty(orderInfoData.getShipping_address()) ? "" : orderInfoData.getShipping_address());
                } else {
                    addAddrTv.setVisibility(View.VISIBLE);
                    addrLayout.setVisibility(View.GONE);
                }
                if (orderInfoData.getPay_sn() != null) {
                    tvPaySn.setText(orderInfoData.getPay_sn());
                } else {
                    tvPaySn.setText("");
                }
                if (orderInfoData.getTotalQty() != null) {
                    tvNum.setText("共" + orderInfoData.getTotalQty() + "件");
                } else {
                    tvNum.setText("");
                }
                if (orderInfoData.getOrder_amount() != null) {
                    tvPrice.setText("￥" + orderInfoData.getOrder_amount());
                } else {
                    tvPrice.setText("");
                }

                // All three operation buttons are hidden and lose their listeners first, so a
                // reload with fewer actions leaves no old button visible.
                final List<ActionEntity> action = orderInfoData.getAction();
                List<TextView> textViews = new ArrayList<>();
                textViews.add(oper1Tv);
                textViews.add(oper2Tv);
                textViews.add(oper3Tv);
                for (TextView tv : textViews) {
                    tv.setOnClickListener(null);
                    tv.setVisibility(View.GONE);
                }
                LogUtils.i("action.size()" + (action != null ? action.size() : 0));
                if (action != null && action.size() > 0) {
                    // actions fill the operation views from the last one backwards
                    for (int i = (action.size() - 1), count = 2; i >= 0; i--, count--) {
                        LogUtils.i("i=" + i);
                        // With four actions, indices 3, 2 and 1 fill the three buttons and
                        // action[0] is skipped when count drops below 0. With five or more, i
                        // starts above 3, the loop breaks at once and the bar shows no action
                        // button.
                        if (i > 3 || count < 0) { //是否显示操作
                            break;
                        }
                        // count starts at 2, so the last action goes to oper3Tv, the one before it
                        // to oper2Tv and the one before that to oper1Tv. With two actions,
                        // action[1] lands in oper3Tv and action[0] in oper2Tv, and oper1Tv keeps
                        // the GONE state set above.
                        final TextView operTv = textViews.get(count);
                        final ActionEntity actionEntity = action.get(i);
                        // A null entry still uses up its slot, which stays hidden.
                        if (actionEntity != null) {
                            operTv.setText(actionEntity.getText());
                            operTv.setTag(actionEntity.getAction_code());
                            operTv.setVisibility(View.VISIBLE);
                            operTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (ClickUtils.isFastClick())
                                        return;

                                    // The code is read from the button's tag at click time, so the
                                    // click always uses the action that was rendered into that
                                    // button.
                                    action_code = operTv.getTag().toString();
                                    // The server URL is passed on when the order has at least one
                                    // action. Otherwise executeOper receives an empty string.
                                    if ((orderInfoData.getAction() != null) && (orderInfoData.getAction().size() > 0)) {
                                        executeOper(actionEntity.getUrl());
                                    } else {
                                        executeOper("");
                                    }
                                }
                            });
                        } else {
                            operTv.setOnClickListener(null);
                            operTv.setVisibility(View.GONE);
                        }
                    }
                    // The bar becomes visible whenever the action list is non-empty, even when
                    // null entries leave every button hidden.
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }

                //大按钮流程操作
                List<ActionEntity> big_action = orderInfoData.getBig_action();
                // Both big buttons are hidden first because their visibility marks whether a slot
                // is free. The first non-null big action goes to bottomTv1, the second to
                // bottomTv2, and the loop stops at the third.
                bottomTv1.setVisibility(View.GONE);
                bottomTv2.setVisibility(View.GONE);
                if (big_action != null && big_action.size() > 0) {
                    for (int i = 0; i < big_action.size(); i++) {
                        ActionEntity actionEntity = big_action.get(i);
                        if (actionEntity != null) {
                            String text = actionEntity.getText();
                            // This local variable shadows the field, so rendering big actions
                            // never changes the field action_code.
                            String action_code = actionEntity.getAction_code();
                            if (bottomTv1.getVisibility() == View.GONE) {
                                bottomTv1.setText(text);
                                bottomTv1.setTag(action_code);
                                bottomTv1.setVisibility(View.VISIBLE);
                                webUrl1 = actionEntity.getUrl();
                            } else if (bottomTv2.getVisibility() == View.GONE) {
                                bottomTv2.setText(text);
                                bottomTv2.setTag(action_code);
                                bottomTv2.setVisibility(View.VISIBLE);
                                webUrl2 = actionEntity.getUrl();
                            } else {
                                break;
                            }
                        }
                    }
                } else {
                    bottomTv1.setVisibility(View.GONE);
                    bottomTv2.setVisibility(View.GONE);
                }
            }
        } else {
            if (event.isToast())
                ToastUtil.diyToast(this, event.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * URLs of the two big buttons, written during rendering and read by onClick. A slot never
     * filled keeps its value from an earlier render, or null.
     */
    private String webUrl1;
    private String webUrl2;

    /**
     * 显示提示框
     */
    private void showTipDialog(String title, String content, String enstrue, String enscancel) {
        // Creates one TipDialog on first use, wires it to this activity and then only changes its
        // texts for each prompt.
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setOnTipEnsureListener(this);
        }
        tipDialog.setTitleText(title).setDescText(content).setEnsureText(enstrue).setCancelText(enscancel).showTipDialog();
    }

    private void closeTipDialog() {
        if (tipDialog != null)
            tipDialog.closeTipDialog();
    }

    @Override
    public void onEnsure() {
        Intent intent;
        if (action_code.equals("apply_refund")) { //先判断下是否是APPLY_REFUND-申请退款，再判断
            intent = new Intent(OrderInfoActivity.this, WebViewActivity.class);
            intent.putExtra("weburl", click_url);
            startActivity(intent);
        } else {
            doOrderAction(orderInfoData.getMain_order_id(), action_code);
        }
    }

    /**
     * 处理订单
     */
    private void doOrderAction(final String main_order_id, final String action_code) {
        // Sends one order action to the server with the progress dialog showing. Each call gets a
        // new subscriber, whose "failed" flag lets onNext report a failure once and keeps
        // onCompleted from also posting the success text.
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
            showDialog();

            doOrderActionSubscriber = new Subscriber<String>() {
                private boolean failed;

                @Override
                public void onCompleted() {
                    if (failed)
                        return;
                    Message message = new Message();
                    message.what = 1;
                    // onCompleted posts a success text unless onNext reported a failure. MyHandler
                    // then shows it and reloads the detail.
                    message.obj = "操作成功";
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
                    // An empty reply, a status other than "success" or a parse exception each sets
                    // failed and posts its own text to handler code 1.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                // Queued before finishing, so handler case 3 runs after this
                                // callback returns, on the main thread.
                                myHandler.sendEmptyMessage(3);
                                if ("delete_order".equals(action_code)) {
                                    // Deleting an order returns RESULT_OK and closes the screen,
                                    // so the caller can drop that order.
                                    setResult(RESULT_OK);
                                    finish();
                                } else if ("buy_again".equals(action_code)) {
                                    // buy_again posts the collected goods ids and an
                                    // IndexActivityEvent(2) as sticky events, so screens that
                                    // register later still get them. It then finishes with
                                    // MyOrdersActivity.BUY_AGAIN_RESULT_CODE.
                                    EventBus.getDefault().postSticky(new BuyAgainToCartShoppingEvent(goods_ids, true));
                                    EventBus.getDefault().postSticky(new IndexActivityEvent(2));
                                    setResult(MyOrdersActivity.BUY_AGAIN_RESULT_CODE);
                                    finish();
                                }
                            } else {
                                failed = true;
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "操作失败";
                                myHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            failed = true;
                            Log.d("OrdersInfoJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "操作失败";
                            myHandler.sendMessage(message);
                        }
                    } else {
                        failed = true;
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "获取数据失败，请稍后重试！";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().doOrderAction(doOrderActionSubscriber, main_order_id, action_code);
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(doOrderActionSubscriber);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "网络不给力，请稍后重试！");
        }
    }

    /**********
     * Handler
     */
    static class MyHandler extends Handler {
        /**
         * Receives every request outcome on the main thread. Because it holds the activity through
         * a weak reference, a queued message does not keep a destroyed screen alive.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final OrderInfoActivity theActivity = (OrderInfoActivity) mActivity.get();
            // The progress dialog is closed for every message code before the switch, so any
            // outcome ends the spinner.
            theActivity.closeDialog();
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String massage = msg.obj.toString();
                        // An empty text stops here, with no toast, no reload and no result set.
                        if (TextUtils.isEmpty(massage))
                            return;
                        ToastUtil.shortToast(theActivity, massage);
                        // After any action result, success or failure, the order is fetched again
                        // so that its status and buttons match the server.
                        theActivity.orderDetail(); //更新订单状态
                        if (theActivity.isPayFailedGo)
                            theActivity.setResult(RESULT_CANCELED);
                        else
                            theActivity.setResult(RESULT_OK);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        theActivity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
                case 3:
                    // Only a buy_again action leads to navigation here. Other successful codes
                    // wait for onCompleted's code 1 message.
                    if ("buy_again".equals(theActivity.action_code)) {
                        EventBus.getDefault().postSticky(new BuyAgainToCartShoppingEvent(theActivity.goods_ids, true));
                        EventBus.getDefault().postSticky(new IndexActivityEvent(2));
                        theActivity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
