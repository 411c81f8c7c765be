/*
 * Loads one order's logistics record over the network, parses the JSON reply into an
 * OrderTrackingData, and renders it as a stage header, a list of logistics entries and a goods
 * grid. The request's subscriber callbacks never touch views: they post message 1 (toast text in
 * obj) or 2 (data ready) to MyHandler, which calls reflushView. reflushView fills the order and
 * express lines, then calls updateLvHeaderData and setAdapter, which in turn calls setGAdapter.
 * The header layout is picked once in initLvHeader from the entrepot_type extra, and
 * updateLvHeaderData must branch on that same value because each layout binds a different set of
 * stage views.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.OrderTrackingAdapter;
import com.teltatra.teltatra.adpter.OrderTrackinggvAdapter;
import com.teltatra.teltatra.bean.OrderGoodsBean;
import com.teltatra.teltatra.bean.OrderTrackingData;
import com.teltatra.teltatra.bean.OrderTrackingEntity;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.MyGridView;
import com.teltatra.teltatra.view.MyListView;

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
 * Shows tracking for one order: header progress, logistics entries and a collapsible goods grid.
 * Data is fetched in onCreate, and again on return if a stop cancelled the request, and reaches
 * the views through MyHandler.
 */
public class OrderTrackingActivity extends BaseActivity implements View.OnClickListener {

    private MyListView listView;
    private MyGridView gridview;

    private TextView orderTxtTv;
    private TextView orderNumTv;
    private TextView tvDrawer;
    private ImageView ivDrawer;

    private TextView expressTxtTv;
    private TextView expressInfoTv;
    private TextView expressInfoCopyTv;

    private TextView linkKefuTv;

    /**
     * The subscriber for the most recent logistics request; onStop unsubscribes it and checks
     * whether it was still running.
     */
    private Subscriber<String> logisticsSubscriber;
    /**
     * Set in onStop only when the request had not finished; onRestart consumes it so that only an
     * interrupted request is repeated.
     */
    private boolean logisticsCancelled;
    /**
     * Created lazily by the first logistics call; each new request's subscriber is added, and
     * onDestroy unsubscribes them all at once.
     */
    private CompositeSubscription mSubscription;

    private OrderTrackingAdapter adapter;
    private OrderTrackinggvAdapter goodsadapter;
    /**
     * The rows of the logistics list; reflushView replaces it with the parsed list, which may be
     * null when the reply had no logistics array, and setAdapter skips null or empty values.
     */
    private ArrayList<OrderTrackingEntity> mDatas = new ArrayList<>();
    /**
     * Holds the latest parsed reply. onNext writes into it and the views read it only after
     * message 2 arrives, so the copy and service-link clicks use whatever the last successful
     * reply set.
     */
    private OrderTrackingData orderTrackingData = new OrderTrackingData();

    private String order_sn;//从上个页面中获取
    private String order_id;//从上个页面中获取
    /**
     * The value "2" selects the direct-mail header with four stages; any other value, including
     * null, selects the five-stage header.
     */
    private String entrepot_type;//从上个页面中获取
    /**
     * Created with the activity, so its messages are handled on the thread that built the
     * activity; onDestroy clears its reference and sets the field to null.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * True means collapsed: the grid shows at most the first five goods and the toggle offers to
     * expand.
     */
    private boolean isDrawer;
    /**
     * The stage views below are bound from whichever header layout initLvHeader inflated;
     * waitClearance and clearance views exist only for the five-stage header, waitSend views only
     * for the direct-mail one.
     */
    private TextView clearanceDownTv;
    private TextView clearanceTv;
    private TextView distributionDownTv;
    private TextView distributionTv;
    private TextView signDownTv;
    private TextView signTv;
    private TextView waitClearanceDownTv;
    private TextView waitClearanceTv;
    private TextView waitObligationDownTv;
    private TextView waitObligationTv;
    private TextView tvTitle;
    private ProgressBar progressBar;
    private TextView waitSendDownTv;
    private TextView waitSendTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);

        // These extras are read before initView because initLvHeader chooses the header layout
        // from entrepot_type and logistics sends order_sn and order_id.
        order_sn = getIntent().getStringExtra("order_sn");
        order_id = getIntent().getStringExtra("order_id");
        entrepot_type = getIntent().getStringExtra("entrepot_type");

        initView();
        // The request starts before EventBus registration; if a sticky finish event is pending,
        // registering delivers it at once and the screen closes even though the request was
        // already sent.
        logistics();

        //第一步：注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops an in-flight request once the screen stops. onRestart makes it again when the
        // screen returns.
        if(logisticsSubscriber != null){
            // A subscriber that has already finished reports itself unsubscribed, so the flag
            // stays false and onRestart does not repeat a completed load.
            if (!logisticsSubscriber.isUnsubscribed()) {
                logisticsCancelled = true;
            }
            logisticsSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only an interrupted request is repeated; a completed one keeps the views it already
        // filled.
        if (logisticsCancelled) {
            logisticsCancelled = false;
            logistics();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends every request this screen started, including those repeated after onRestart.
        if (mSubscription != null){
            mSubscription.unsubscribe();
        }

        if (myHandler != null) {
            // Clearing the weak reference and removing pending messages keeps a late message 1 or
            // 2 from reaching this destroyed activity.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

        // Removes any leftover finish event so that a later screen registering for it does not
        // close itself on arrival.
        EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);
        //第三步：注销
        EventBus.getDefault().unregister(this);

    }

    //第二步：订阅方法，ThreadMode：可以选择在那个线程执行
    @Subscribe(sticky = true ,threadMode = ThreadMode.MAIN)
    public void executeProInfoFinishEvent(ProInfoFinishEvent event){
        // Because the subscription is sticky, an event posted before this screen registered still
        // closes it when register runs in onCreate; the event is then removed so it is not
        // delivered again.
        finish();
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void initView() {
        // 头部返回
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        listView = (MyListView) findViewById(R.id.listview);
        gridview = (MyGridView) findViewById(R.id.gridview);
        orderNumTv = (TextView) findViewById(R.id.tv_order_num);
        orderTxtTv = (TextView) findViewById(R.id.tv_order_txt);
        tvDrawer = (TextView) findViewById(R.id.tv_drawer);
        ivDrawer = (ImageView) findViewById(R.id.iv_drawer);

        TextView orderNumCopyTv = (TextView) findViewById(R.id.tv_order_num_copy);
        orderNumCopyTv.setOnClickListener(this);

        LinearLayout llDrawer = (LinearLayout) findViewById(R.id.ll_drawer);
        llDrawer.setOnClickListener(this);

        expressTxtTv = (TextView) findViewById(R.id.tv_express_txt);
        expressInfoTv = (TextView) findViewById(R.id.tv_express_info);

        expressInfoCopyTv = (TextView) findViewById(R.id.tv_express_info_copy);
        expressInfoCopyTv.setOnClickListener(this);

        linkKefuTv = (TextView) findViewById(R.id.tv_linkkefu);
        linkKefuTv.setOnClickListener(this);

        // The grid starts collapsed; setGAdapter reads this flag, so it must be set before
        // setAdapter runs.
        isDrawer = true;
        // The header is added here, before setAdapter first runs, so it sits above the logistics
        // rows.
        initLvHeader();
        setAdapter();
    }

    //LV头
    private void initLvHeader() {
        // A null entrepot_type also lands in this five-stage branch, since "2".equals(null) is
        // false.
        if (!"2".equals(entrepot_type)) {
            View headView = LayoutInflater.from(this).inflate(R.layout.activity_order_tracking_header, listView, false);
            listView.addHeaderView(headView);

            tvTitle = (TextView) headView.findViewById(R.id.tv_title);
            progressBar = (ProgressBar) headView.findViewById(R.id.progress);
            waitObligationTv = (TextView) headView.findViewById(R.id.tv_wait_obligation);//待付款
            waitClearanceTv = (TextView) headView.findViewById(R.id.tv_wait_clearance);//待清关
            clearanceTv = (TextView) headView.findViewById(R.id.tv_clearance);//已清关
            distributionTv = (TextView) headView.findViewById(R.id.tv_distribution);//配送中
            signTv = (TextView) headView.findViewById(R.id.tv_sign_in);//已签收

            waitObligationDownTv = (TextView) headView.findViewById(R.id.tv_wait_obligation_down);
            waitClearanceDownTv = (TextView) headView.findViewById(R.id.tv_wait_clearance_down);
            clearanceDownTv = (TextView) headView.findViewById(R.id.tv_clearance_down);
            distributionDownTv = (TextView) headView.findViewById(R.id.tv_distribution_down);
            signDownTv = (TextView) headView.findViewById(R.id.tv_sign_in_down);
        } else {
            // The direct-mail layout has no clearance stages; its four stage views are bound here
            // and the clearance fields stay null.
            View headView = LayoutInflater.from(this).inflate(R.layout.activity_order_tracking_direct_mail_header, listView, false);
            listView.addHeaderView(headView);

            tvTitle = (TextView) headView.findViewById(R.id.tv_title);
            progressBar = (ProgressBar) headView.findViewById(R.id.progress);

            waitObligationTv = (TextView) headView.findViewById(R.id.tv_wait_obligation);
            waitSendTv = (TextView) headView.findViewById(R.id.tv_wait_send);
            distributionTv = (TextView) headView.findViewById(R.id.tv_distribution);
            signTv = (TextView) headView.findViewById(R.id.tv_sign_in);

            waitObligationDownTv = (TextView) headView.findViewById(R.id.tv_wait_obligation_down);
            waitSendDownTv = (TextView) headView.findViewById(R.id.tv_wait_send_down);
            distributionDownTv = (TextView) headView.findViewById(R.id.tv_distribution_down);
            signDownTv = (TextView) headView.findViewById(R.id.tv_sign_in_down);
        }
    }

    // 物流详情
    private void setAdapter() {
        // Before any data arrives the list is empty, so no adapter is attached; the first
        // non-empty list creates it and later lists refresh it in place.
        if (mDatas != null && mDatas.size() > 0) {
            if (adapter == null) {
                adapter = new OrderTrackingAdapter(this, mDatas);
                listView.setAdapter(adapter);
            } else {
                adapter.reflushData(mDatas);
            }
        }
        // The goods grid is refreshed on every call, even when the logistics list was skipped.
        setGAdapter();
    }

    // 商品图片信息
    public void setGAdapter() {
        //设置展开按钮的显示
        if (isDrawer) {
            // Collapsed shows the expand label and down arrow; expanded shows the collapse label
            // and up arrow.
            tvDrawer.setText("展开");
            ivDrawer.setImageResource(R.mipmap.personal_icon_down);
        } else {
            tvDrawer.setText("收起");
            ivDrawer.setImageResource(R.mipmap.personal_icon_up);
        }

        //商品小于5个的时候不显示展开和收起的按钮
        if(orderTrackingData.getOrderGoodsList() != null && orderTrackingData.getOrderGoodsList().size() < 5){
            ivDrawer.setVisibility(View.GONE);
            tvDrawer.setVisibility(View.GONE);
        }

        // An empty or null goods list leaves the grid adapter untouched, so the grid keeps what it
        // showed before.
        if (orderTrackingData.getOrderGoodsList() != null && orderTrackingData.getOrderGoodsList().size() > 0) {
            List<OrderGoodsBean> shownGoodsList = new ArrayList<>();
            if (isDrawer) {
                // Collapsed copies at most the first five goods, for example five of a list of
                // eight; expanded copies all eight.
                for (int i = 0; i < orderTrackingData.getOrderGoodsList().size(); i++) {
                    if (i < 5) {
                        shownGoodsList.add(orderTrackingData.getOrderGoodsList().get(i));
                    }
                }
            } else {
                shownGoodsList.addAll(orderTrackingData.getOrderGoodsList());
            }
            if (goodsadapter == null) {
                goodsadapter = new OrderTrackinggvAdapter(this, shownGoodsList);
                gridview.setAdapter(goodsadapter);
            } else {
                goodsadapter.reflushData(shownGoodsList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isFastClick reports are dropped before any action runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.ll_drawer:
                // Flips between collapsed and expanded, then rebuilds the label and the grid
                // contents from the stored goods list.
                if (isDrawer) {
                    isDrawer = false;
                } else {
                    isDrawer = true;
                }
                setGAdapter();
                break;
            case R.id.tv_order_num_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (cmb != null) {
                    //将文本数据拷贝到剪贴板
                    cmb.setPrimaryClip(ClipData.newPlainText("order_sn",orderTrackingData.getOrder_sn()));
                    ToastUtil.diyToast(this, "添加剪贴板成功", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);

                } else {
                    //添加剪贴板失败
                    ToastUtil.diyToast(this, "添加剪贴板失败", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }
                break;

            case R.id.tv_express_info_copy:
                ClipboardManager clipBoard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipBoard != null) {
                    // Copies the shipping code; its copy button is shown by reflushView only when
                    // that code is non-empty.
                    clipBoard.setPrimaryClip(ClipData.newPlainText("shipping_code",orderTrackingData.getShipping_code()));
                    ToastUtil.diyToast(this, "添加剪贴板成功", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);

                } else {
                    //添加剪贴板失败
                    ToastUtil.diyToast(this, "添加剪贴板失败", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }
                break;
            case R.id.tv_linkkefu:
                //线上客服地址
                Intent intent = new Intent(OrderTrackingActivity.this, WebViewActivity.class);
                // The service page address comes from the last reply; this link is hidden while
                // the order is at stage 1.
                intent.putExtra("weburl", orderTrackingData.getServiceOnlineUrl());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 物流详情
    private void logistics() {
        // Without a network connection no request is made, logisticsSubscriber keeps its old
        // value, and only a toast is shown.
        if (NetworkUtil.isNetworkConnected(this)) {
            logisticsSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Network or stream errors become a message-1 toast carrying the exception
                    // text.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    LogUtils.i("return=" + s);
                    // An empty or null reply is reported as a message-1 toast and leaves the
                    // stored data unchanged.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            // Any status other than "success" shows the server's longMessage
                            // instead; an absent longMessage yields an empty string from
                            // optString.
                            if ("success".equals(status)) {
                                if (orderTrackingData == null) {
                                    orderTrackingData = new OrderTrackingData();
                                }
                                // If repsoneContent is missing, nothing is written but message 2
                                // is still sent, so the views are redrawn from earlier data.
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    // optInt gives 0 when the key is missing or not a number;
                                    // updateLvHeaderData then sets no progress and matches no
                                    // stage branch.
                                    int delivery_schedule = repsoneContent.optInt("delivery_schedule");
                                    orderTrackingData.setDelivery_schedule(delivery_schedule);

                                    JSONArray logistisc = repsoneContent.optJSONArray("logistisc");
                                    // A missing logistics array keeps the previous list; a present
                                    // one replaces it fully, and null elements inside it are
                                    // skipped.
                                    if (logistisc != null) {
                                        ArrayList<OrderTrackingEntity> logistiscList = new ArrayList<>();
                                        for (int i = 0; i < logistisc.length(); i++) {
                                            JSONObject jsonObject1 = logistisc.optJSONObject(i);
                                            if (jsonObject1 != null) {
                                                OrderTrackingEntity logisticsEntry = new OrderTrackingEntity();
                                                String time = jsonObject1.optString("time");
                                                logisticsEntry.setTime(time);
                                                String context = jsonObject1.optString("context");
                                                logisticsEntry.setContext(context);
                                                String location = jsonObject1.optString("location");
                                                logisticsEntry.setLocation(location);
                                                String logistic_date = jsonObject1.optString("logistic_date");
                                                logisticsEntry.setLogistic_date(logistic_date);
                                                String logistic_time = jsonObject1.optString("logistic_time");
                                                logisticsEntry.setLogistic_time(logistic_time);

                                                logistiscList.add(logisticsEntry);
                                            }
                                        }
                                        orderTrackingData.setLogistisc(logistiscList);
                                    }

                                    JSONArray orderGoodsList = repsoneContent.optJSONArray("orderGoodsList");
                                    // Goods are parsed the same way: a missing array keeps the old
                                    // goods, and a present one replaces them, skipping null
                                    // elements.
                                    if (orderGoodsList != null) {
                                        ArrayList<OrderGoodsBean> goodsList = new ArrayList<>();
                                        for (int i = 0; i < orderGoodsList.length(); i++) {
                                            JSONObject jsonObject1 = orderGoodsList.optJSONObject(i);
                                            if (jsonObject1 != null) {
                                                OrderGoodsBean orderGoodsBean = new OrderGoodsBean();
                                                String goods_image = jsonObject1.optString("goods_image");
                                                orderGoodsBean.setGoods_image(goods_image);
                                                String goods_num = jsonObject1.optString("goods_num");
                                                orderGoodsBean.setGoods_num(goods_num);
                                                // This local entrepot_type, like order_sn below,
                                                // shadows the field of the same name; the screen's
                                                // fields keep their values from the Intent.
                                                String entrepot_type = jsonObject1.optString("entrepot_type");
                                                orderGoodsBean.setEntrepot_type(entrepot_type);
                                                String goods_image_url = jsonObject1.optString("goods_image_url");
                                                orderGoodsBean.setGoods_image_url(goods_image_url);

                                                goodsList.add(orderGoodsBean);
                                            }
                                        }
                                        orderTrackingData.setOrderGoodsList(goodsList);
                                    }

                                    // Every string read with optString becomes an empty string
                                    // when its key is absent, so these setters never receive null
                                    // from here.
                                    String order_sn = repsoneContent.optString("order_sn");
                                    orderTrackingData.setOrder_sn(order_sn);
                                    String shipping_method = repsoneContent.optString("shipping_method");
                                    orderTrackingData.setShipping_method(shipping_method);
                                    String shipping_code = repsoneContent.optString("shipping_code");
                                    orderTrackingData.setShipping_code(shipping_code);
                                    String no_shipping_str = repsoneContent.optString("no_shipping_str");
                                    orderTrackingData.setNo_shipping_str(no_shipping_str);
                                    String serviceOnlineUrl = repsoneContent.optString("serviceOnlineUrl");
                                    orderTrackingData.setServiceOnlineUrl(serviceOnlineUrl);
                                    String order_state = repsoneContent.optString("order_state");
                                    orderTrackingData.setOrder_state(order_state);
                                    // The reply's entrepot_type is stored but not used for the
                                    // header; the header already inflated stays keyed to the
                                    // Intent extra.
                                    String entrepot_type = repsoneContent.optString("entrepot_type");
                                    orderTrackingData.setEntrepot_type(entrepot_type);

                                    String trade_no_code = repsoneContent.optString("trade_no_code");
                                    orderTrackingData.setTrade_no_code(trade_no_code);

                                    String logistisc_state = repsoneContent.optString("logistisc_state");
                                    orderTrackingData.setLogistisc_state(logistisc_state);

                                    String title = repsoneContent.optString("title");
                                    orderTrackingData.setTitle(title);
                                }
                                // Message 2 hands the parsed data to the handler, which calls
                                // reflushView.
                                myHandler.sendEmptyMessage(2);
                            } else {
                                String longMessage = jsonObject.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = longMessage;
                                myHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is logged and shown to the user as a message-1
                            // toast with a fixed text.
                            Log.d("OrderTrackingJsonE", e.getMessage());
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "Json解析异常";
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "未获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // The subscriber is stored and added to the composite right after the request starts,
            // so onStop and onDestroy can end it.
            HttpMethods.getInstance().logistics(logisticsSubscriber, order_sn, order_id);
            if (mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(logisticsSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    private void reflushView() {
        if (orderTrackingData != null) {
            // Runs for every message 2, so all texts are rewritten from the stored reply each
            // time.
            orderTxtTv.setText("订单编号：");
            orderNumTv.setText(orderTrackingData.getOrder_sn());

            // A non-empty shipping code shows "method：code" with a copy button; otherwise only the
            // no-shipping text is shown and the code and copy views are removed.
            if (!TextUtils.isEmpty(orderTrackingData.getShipping_code())) {
                expressTxtTv.setText(orderTrackingData.getShipping_method() + "：");
                expressInfoTv.setText(orderTrackingData.getShipping_code());
                expressInfoTv.setVisibility(View.VISIBLE);
                expressInfoCopyTv.setVisibility(View.VISIBLE);
            } else {
                expressTxtTv.setText(orderTrackingData.getNo_shipping_str());
                expressInfoTv.setVisibility(View.GONE);
                expressInfoCopyTv.setVisibility(View.GONE);
            }

            updateLvHeaderData();

            // The list rows are taken from the reply after the header is updated, and setAdapter
            // then refreshes both the list and the goods grid.
            mDatas = orderTrackingData.getLogistisc();
            setAdapter();
        }
    }

    /**
     * 更新两种物流的HeaderView的数据
     */
    private void updateLvHeaderData() {

        // Must branch on the same entrepot_type that initLvHeader used, or it would write to stage
        // views that were never bound.
        tvTitle.setText(orderTrackingData.getTitle());

        if (!"2".equals(entrepot_type)) {

            int delivery_schedule = orderTrackingData.getDelivery_schedule();
            if (delivery_schedule > 0) {
                // Maps five stages onto the bar: 1→8, 2→31, 3→54, 4→77, 5→100. A value of 0 leaves
                // the bar unchanged.
                progressBar.setProgress((delivery_schedule - 1) * 23 + 8);
            }

            // The service link is hidden only at stage 1; any other value, including 0 or values
            // above the last stage, shows it.
            if (delivery_schedule == 1) {//待付款
                linkKefuTv.setVisibility(View.GONE);
            } else {
                linkKefuTv.setVisibility(View.VISIBLE);
            }

            // For stage n, the labels of stages 1..n are visible and label n gets the highlight
            // color; the down views mark the remaining stages. For example, 3 shows three labels
            // with the clearance label highlighted, and only the distribution and sign down views.
            if (delivery_schedule == 1) {//待付款
                waitObligationTv.setVisibility(View.VISIBLE);
                waitObligationTv.setTextColor(Color.parseColor("#f43e70"));

                waitClearanceTv.setVisibility(View.INVISIBLE);
                clearanceTv.setVisibility(View.INVISIBLE);
                distributionTv.setVisibility(View.INVISIBLE);
                signTv.setVisibility(View.INVISIBLE);

                waitObligationDownTv.setVisibility(View.INVISIBLE);
                waitClearanceDownTv.setVisibility(View.VISIBLE);
                clearanceDownTv.setVisibility(View.VISIBLE);
                distributionDownTv.setVisibility(View.VISIBLE);
                signDownTv.setVisibility(View.VISIBLE);

            } else if (delivery_schedule == 2) {//待清关
                waitObligationTv.setVisibility(View.VISIBLE);
                waitClearanceTv.setVisibility(View.VISIBLE);
                waitClearanceTv.setTextColor(Color.parseColor("#f43e70"));

                clearanceTv.setVisibility(View.INVISIBLE);
                distributionTv.setVisibility(View.INVISIBLE);
                signTv.setVisibility(View.INVISIBLE);

                waitObligationDownTv.setVisibility(View.INVISIBLE);
                waitClearanceDownTv.setVisibility(View.INVISIBLE);
                clearanceDownTv.setVisibility(View.VISIBLE);
                distributionDownTv.setVisibility(View.VISIBLE);
                signDownTv.setVisibility(View.VISIBLE);

            } else if (delivery_schedule == 3) {//已清关
                waitObligationTv.setVisibility(View.VISIBLE);
                waitClearanceTv.setVisibility(View.VISIBLE);
                clearanceTv.setVisibility(View.VISIBLE);
                clearanceTv.setTextColor(Color.parseColor("#f43e70"));

                distributionTv.setVisibility(View.INVISIBLE);
                signTv.setVisibility(View.INVISIBLE);

                waitObligationDownTv.setVisibility(View.INVISIBLE);
                waitClearanceDownTv.setVisibility(View.INVISIBLE);
                clearanceDownTv.setVisibility(View.INVISIBLE);
                distributionDownTv.setVisibility(View.VISIBLE);
                signDownTv.setVisibility(View.VISIBLE);

            } else if (delivery_schedule == 4) {//待收货
                waitObligationTv.setVisibility(View.VISIBLE);
                waitClearanceTv.setVisibility(View.VISIBLE);
                clearanceTv.setVisibility(View.VISIBLE);
                distributionTv.setVisibility(View.VISIBLE);
                distributionTv.setTextColor(Color.parseColor("#f43e70"));

                signTv.setVisibility(View.INVISIBLE);

                waitObligationDownTv.setVisibility(View.INVISIBLE);
                waitClearanceDownTv.setVisibility(View.INVISIBLE);
                clearanceDownTv.setVisibility(View.INVISIBLE);
                distributionDownTv.setVisibility(View.INVISIBLE);
                signDownTv.setVisibility(View.VISIBLE);

            } else if (delivery_schedule == 5) {//已完成
                waitObligationTv.setVisibility(View.VISIBLE);
                waitClearanceTv.setVisibility(View.VISIBLE);
                clearanceTv.setVisibility(View.VISIBLE);
                distributionTv.setVisibility(View.VISIBLE);
                signTv.setVisibility(View.VISIBLE);
                signTv.setTextColor(Color.parseColor("#f43e70"));

                waitObligationDownTv.setVisibility(View.INVISIBLE);
                waitClearanceDownTv.setVisibility(View.INVISIBLE);
                clearanceDownTv.setVisibility(View.INVISIBLE);
                distributionDownTv.setVisibility(View.INVISIBLE);
                signDownTv.setVisibility(View.INVISIBLE);

            }
        } else {

            int delivery_schedule = orderTrackingData.getDelivery_schedule();
            if (delivery_schedule > 0) {
                // Maps four stages onto the bar: 1→10, 2→40, 3→70, 4→100.
                progressBar.setProgress((delivery_schedule - 1) * 30 + 10);
            }

            if (delivery_schedule == 1) {//待付款
                linkKefuTv.setVisibility(View.GONE);
            } else {
                linkKefuTv.setVisibility(View.VISIBLE);
            }

            // Follows the same pattern over four stages: for example, 2 shows the payment and send
            // labels with send highlighted, and keeps the distribution and sign down views
            // visible.
            if (delivery_schedule == 1) {//待付款
                waitObligationTv.setVisibility(View.VISIBLE);
                waitObligationTv.setTextColor(Color.parseColor("#f43e70"));

                waitSendTv.setVisibility(View.INVISIBLE);
                distributionTv.setVisibility(View.INVISIBLE);
                signTv.setVisibility(View.INVISIBLE);

                waitObligationDownTv.setVisibility(View.INVISIBLE);
                waitSendDownTv.setVisibility(View.VISIBLE);
                distributionDownTv.setVisibility(View.VISIBLE);
                signDownTv.setVisibility(View.VISIBLE);

            } else if (delivery_schedule == 2) {//待发货
                waitObligationTv.setVisibility(View.VISIBLE);
                waitSendTv.setVisibility(View.VISIBLE);
                waitSendTv.setTextColor(Color.parseColor("#f43e70"));

                distributionTv.setVisibility(View.INVISIBLE);
                signTv.setVisibility(View.INVISIBLE);

                waitObligationDownTv.setVisibility(View.INVISIBLE);
                waitSendDownTv.setVisibility(View.INVISIBLE);
                distributionDownTv.setVisibility(View.VISIBLE);
                signDownTv.setVisibility(View.VISIBLE);
            } else if (delivery_schedule == 3) {//配送中
                waitObligationTv.setVisibility(View.VISIBLE);
                waitSendTv.setVisibility(View.VISIBLE);
                distributionTv.setVisibility(View.VISIBLE);
                distributionTv.setTextColor(Color.parseColor("#f43e70"));

                signTv.setVisibility(View.INVISIBLE);

                waitObligationDownTv.setVisibility(View.INVISIBLE);
                distributionDownTv.setVisibility(View.INVISIBLE);
                waitSendDownTv.setVisibility(View.INVISIBLE);
                signDownTv.setVisibility(View.VISIBLE);

            } else if (delivery_schedule == 4) {//已签收
                waitObligationTv.setVisibility(View.VISIBLE);
                waitSendTv.setVisibility(View.VISIBLE);
                distributionTv.setVisibility(View.VISIBLE);
                signTv.setVisibility(View.VISIBLE);
                signTv.setTextColor(Color.parseColor("#f43e70"));

                waitObligationDownTv.setVisibility(View.INVISIBLE);
                waitSendDownTv.setVisibility(View.INVISIBLE);
                distributionDownTv.setVisibility(View.INVISIBLE);
                signDownTv.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * Static, and holds the activity only through a WeakReference, so a queued message does not
     * keep a finished activity alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is cast to this activity type; messages 1 and 2 both use it.
            OrderTrackingActivity activity = (OrderTrackingActivity) mActivity.get();
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        // Message 1 shows the text in obj as a toast; a null obj shows nothing.
                        ToastUtil.shortToast(activity, msg.obj.toString());
                    }
                    break;
                case 2:
                    // Message 2 redraws every view from the activity's stored OrderTrackingData.
                    activity.reflushView();
                    break;
                default:
                    break;
            }
        }
    }

}
