/*
 * Lets the user evaluate the products of one order, whose number arrives as the order_sn intent
 * extra. On creation it requests the products waiting for evaluation, parses the reply into
 * AddEvalData and copies its products into mDatas, which is bound to the list when the request
 * completes. Submitting gathers each item's text and type from the adapter and sends them keyed by
 * order product id; a success reply posts a sticky EvalSuccessEvent and closes the screen. Network
 * callbacks only post Messages to MyHandler, which closes the progress dialog for every message
 * and then handles code 1 (toast), 2 (list refresh event) and 3 (success). onStop cancels both
 * requests and records whether the product request was still open, so onRestart can repeat it.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.AddEvalAdapter;
import com.teltatra.teltatra.bean.AddEvalData;
import com.teltatra.teltatra.bean.AddEvalEntity;
import com.teltatra.teltatra.bean.EvalItemData;
import com.teltatra.teltatra.event.EvalSuccessEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 功能描述：添加评价界面
 */
public class AddEvalActivity extends BaseActivity implements View.OnClickListener {

    private Subscriber<String> getWaittingEvaluteProductsSubscriber; // 获取待评论商品Json
    private Subscriber<String> processEvaluateSubscriber; // 处理订单评论
    private CompositeSubscription mSubscription;
    /**
     * Set in onStop to whether the product subscriber was not yet unsubscribed at that moment;
     * onRestart repeats the product request only when this is true.
     */
    private boolean waittingEvaluteProductsPending; // 待评论商品请求未完成

    private ListView listView;// 赋值listView
    private AddEvalAdapter adapter; // 赋值adapter
    private String order_sn; //订单号
    private AddEvalData addEvalData = new AddEvalData(); // 添加评价数据
    /**
     * Replaced by a new list on every product reply, and setAdapter passes whichever list is
     * current at bind time.
     */
    private ArrayList<AddEvalEntity> mDatas = new ArrayList<>(); // 添加评价实体类列表

    /**
     * One progress dialog is reused by both requests.
     */
    private ProDialog mProDialog; // 加载动画

    private MyHandler myHandler = new MyHandler(this); //Handler

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_eval);
        // Read before any request, since both the product request and the submit send order_sn; a
        // missing extra leaves it null.
        order_sn = getIntent().getStringExtra("order_sn");
        initView();
        getWaittingEvaluteProducts();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (waittingEvaluteProductsPending) {
            getWaittingEvaluteProducts();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The dialog is closed here because the requests cancelled below will no longer post the
        // message that would otherwise close it.
        closeDialog();

        if (getWaittingEvaluteProductsSubscriber != null) {
            // Read before unsubscribing, because afterwards isUnsubscribed would always be true
            // and the flag would always end up false.
            waittingEvaluteProductsPending = !getWaittingEvaluteProductsSubscriber.isUnsubscribed();
            getWaittingEvaluteProductsSubscriber.unsubscribe();
        }
        if (processEvaluateSubscriber != null) {
            // The submit request is cancelled but not recorded, so onRestart never resends it.
            processEvaluateSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        //结束Handler消息
        if (myHandler != null) {
            myHandler.mActivity.clear();//内部类持有外部类的弱引用
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        if (imgBack != null) {
            imgBack.setOnClickListener(this);
        }

        TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);
        if (tvSubmit != null) {
            tvSubmit.setOnClickListener(this);
        }
        listView = (ListView) findViewById(R.id.listview);
    }

    /**
     * The first call builds the adapter and attaches it; later calls pass the current mDatas to
     * reflashData on that same adapter.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new AddEvalAdapter(AddEvalActivity.this, mDatas);
            listView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }

    private void showDialog() {
        if (mProDialog == null) {
            mProDialog = new ProDialog(AddEvalActivity.this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }

    private void closeDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick reports as too quick are ignored for every view handled
        // here, before any case is checked.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_submit:
                // With no adapter the list was never bound, so submit does nothing and shows
                // nothing.
                if (adapter != null) {
                    Map<String, String> evals = new LinkedHashMap<>();
                    Map<String, String> types = new LinkedHashMap<>();
                    ArrayList<EvalItemData> evalItemDatas = adapter.getEvalItemDatas();
                    for (EvalItemData data : evalItemDatas) {
                        // Keys carry the order product id; an item with id 42, text good and type
                        // 1 yields evaluate_content_42=good and evaluate_type_42=1. Items sharing
                        // an id overwrite each other, with the last one kept.
                        int orderProductsId = data.getOrder_products_id();
                        evals.put("evaluate_content_" + orderProductsId, data.getEval());
                        types.put("evaluate_type_" + orderProductsId, data.getEvaluate_type() + "");
                    }
                    // Every item adds an entry even when its text is empty, so this toast appears
                    // only when the adapter returns no items at all.
                    if (evals.size() == 0) {
                        ToastUtil.shortToast(AddEvalActivity.this, "请输入评价内容");
                    } else {
                        processEvaluate(types, evals);
                    }
                }
                break;
        }
    }

    /**
     * 方法功能：获取待评价商品
     * 参数：无
     * 返回值：无
     */
    private void getWaittingEvaluteProducts() {
        if (NetworkUtil.isNetworkConnected(AddEvalActivity.this)) {

            // The dialog closes when MyHandler receives any message, or in onStop.
            showDialog();

            getWaittingEvaluteProductsSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // The bind is triggered by completion rather than by onNext, so the list is
                    // set from mDatas only after the reply has been fully handled.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // The parser never returns null: on a non-success status or a parse error
                        // it posts its own toast and returns an empty object, leaving mDatas empty
                        // so the later bind is skipped.
                        addEvalData = JSONAnalysisAddEvalData(s);
                        if (mDatas == null) {
                            mDatas = new ArrayList<>();
                        }
                        // mDatas always becomes a fresh list here, and its entries follow the key
                        // order of the parsed map.
                        mDatas = new ArrayList<>();
                        if (addEvalData != null) {
                            Map<String, AddEvalEntity> evaluateProductsArray = addEvalData.getEvaluateProductsArray();
                            if (evaluateProductsArray != null) {
                                for (String key : evaluateProductsArray.keySet()) {
                                    AddEvalEntity entity = evaluateProductsArray.get(key);
                                    mDatas.add(entity);
                                }
                            }
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };

            // The subscriber is started, then added to mSubscription so that onDestroy can cancel
            // it as well.
            HttpMethods.getInstance().getWaittingEvaluteProducts(getWaittingEvaluteProductsSubscriber, order_sn);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getWaittingEvaluteProductsSubscriber);
        } else {
            ToastUtil.shortToast(AddEvalActivity.this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * 方法功能：提交评论
     * 参数：types---评价类型，evals---评价内容
     * 返回值：无
     */
    private void processEvaluate(Map<String, String> types, Map<String, String> evals) {
        if (NetworkUtil.isNetworkConnected(AddEvalActivity.this)) {
            showDialog();
            processEvaluateSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Code 100 matches no case in MyHandler; its only effect is that the handler
                    // closes the progress dialog.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObj = new JSONObject(s);
                            String status = jsonObj.optString("status");
                            // Only a success status ends the screen, through code 3; any other
                            // status shows the server's longMessage as a toast.
                            if ("success".equals(status)) {
                                Message message = new Message();
                                message.what = 3;
                                message.obj = "谢谢您的评价，一番街会继续努力";
                                myHandler.sendMessage(message);
                            } else {
                                String msg = jsonObj.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = msg;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };

            HttpMethods.getInstance().processEvaluate(processEvaluateSubscriber, order_sn, types, evals);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processEvaluateSubscriber);
        } else {
            ToastUtil.shortToast(AddEvalActivity.this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * 方法功能：添加评论Json
     * 参数：s---Json数据
     * 返回值：AddEvalData
     */
    private AddEvalData JSONAnalysisAddEvalData(String s) {
        AddEvalData addEvalData = new AddEvalData();
        try {
            JSONObject jsonObj = new JSONObject(s);
            String status = jsonObj.optString("status");
            // Order-level fields are read with optString and optInt, so missing values become
            // empty strings or 0 instead of throwing.
            if (("success").equals(status)) {
                JSONObject content = jsonObj.optJSONObject("repsoneContent");
                if (content != null) {
                    addEvalData.setOrder_id(content.optString("order_id"));
                    addEvalData.setOrder_sn(content.optString("order_sn"));
                    addEvalData.setEvaluate_type(content.optInt("evaluate_type"));

                    JSONObject evaluateProductsArray = content.optJSONObject("evaluateProductsArray");
                    if (evaluateProductsArray != null) {
                        Map<String, AddEvalEntity> map = new LinkedHashMap<>();

                        // Products arrive as a JSON object keyed by name rather than as an array,
                        // so keys() walks them and the LinkedHashMap keeps the order in which they
                        // were visited.
                        Iterator<String> keys = evaluateProductsArray.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject itemObj = evaluateProductsArray.optJSONObject(key);
                            if (itemObj != null) {
                                AddEvalEntity entity = new AddEvalEntity();
                                // A missing order_products_id reads as 0, which on submit forms
                                // the keys evaluate_content_0 and evaluate_type_0.
                                entity.setOrder_products_id(itemObj.optInt("order_products_id"));
                                entity.setGoods_name(itemObj.optString("goods_name"));
                                entity.setGoods_image_url(itemObj.optString("goods_image_url"));
                                entity.setGoods_spec_value(itemObj.optString("goods_spec_value"));
                                entity.setGoods_id(itemObj.optString("goods_id"));
                                entity.setGeval_content(itemObj.optString("geval_content"));
                                entity.setGeval_explain(itemObj.optString("geval_explain"));
                                entity.setGeval_content_next(itemObj.optString("geval_content_next"));
                                entity.setEvaluate_type(itemObj.optInt("evaluate_type"));
                                entity.setGmt_create(itemObj.optString("gmt_create"));
                                map.put(key, entity);
                            }
                        }
                        addEvalData.setEvaluateProductsArray(map);
                    }
                }
            } else {
                // A non-success status still returns the empty object created above, so the caller
                // sees no products rather than null.
                String msg = jsonObj.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = msg;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("AddEvalJsonE", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "Json解析失败";
            myHandler.sendMessage(message);
        }

        return addEvalData;
    }

    /**
     * 方法功能：执行刷新和加载事件
     * 参数：rload-->刷新事件
     * 返回值：无
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent rload) {
        // Only a non-empty product list is bound, and otherwise the current list stays as it is; a
        // toast appears only when the event asks for one.
        if (rload.isComplete()) {
            if (mDatas != null && mDatas.size() > 0) {
                setAdapter();
            }
        } else {// 如果未执行成功获取数据成功
            if (rload.isToast()) {
                ToastUtil.shortToast(AddEvalActivity.this, rload.getMessage());
            }
        }
    }

    static class MyHandler extends Handler {
        /**
         * A weak reference so that queued messages do not keep a finished activity in memory;
         * onDestroy also clears it.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddEvalActivity activity = (AddEvalActivity) mActivity.get();
            // Closing the dialog before the switch means every message, including code 100, ends
            // the loading animation.
            activity.closeDialog();
            switch (msg.what) {
                case 1:
                    //显示提示信息
                    if (msg.obj != null) {
                        ToastUtil.diyToast(activity, msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 3:
                    //显示提示信息
                    if (msg.obj != null) {
                        ToastUtil.diyToast(activity, msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    //关闭界面
                    EventBus.getDefault().postSticky(new EvalSuccessEvent(true));
                    // The success event is posted as sticky before finishing, so a subscriber that
                    // registers later still receives the most recent one.
                    activity.finish();
                    break;
                case 2:
                    // The cast holds because only the product request's onCompleted posts code 2,
                    // always with a RefreshAndLoadEvent.
                    activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    break;
            }
        }
    }
}
