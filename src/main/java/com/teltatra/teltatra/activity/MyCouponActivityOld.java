/*
 * Shows the user's coupon list and lets them redeem a code for a new coupon. Network calls go
 * through HttpMethods with RxJava Subscribers, and their callbacks report results by posting
 * Messages to a static Handler that holds the activity only weakly: what 1 carries toast text and
 * what 2 carries a RefreshAndLoadEvent. A completed fetch ends in executeRefreshAndLoadEvent,
 * which switches between the list and the empty-state text. A non-empty redeem reply triggers a
 * new fetch. The lifecycle methods cancel requests on stop, fetch again on restart if a coupon
 * fetch was cut short, and on destroy drop all subscriptions and queued messages.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.DiscountCouponAdapter;
import com.teltatra.teltatra.bean.DiscountCouponData;
import com.teltatra.teltatra.bean.DiscountCouponEntity;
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

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * @desc 我的优惠券页面
 */
public class MyCouponActivityOld extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * Backing list given to the adapter; executeRefreshAndLoadEvent reads its size to choose
     * between the list and the empty-state text.
     */
    private ArrayList<DiscountCouponEntity> mDatas = new ArrayList<>();
    private DiscountCouponAdapter adapter;
    /**
     * Subscriber of the latest coupon fetch, replaced on each getNormalCoupon call that finds a
     * network; onStop checks it to decide whether a reload is owed.
     */
    private Subscriber<String> getNormalCouponSubscriber;
    /**
     * Created on the first request and given every request subscriber, so onDestroy can cancel all
     * of them with one call.
     */
    private CompositeSubscription mSubscription;
    private Subscriber<String> processRedeemCodeSubscriber;
    private boolean couponCancelled;//优惠券请求在onStop被取消，返回时重新加载
    private EditText exchangecodeEd;
    private TextView exchangeTv;
    private TextView noCouponTv;
    /**
     * Built while the activity is constructed, which happens on the main thread, so Handler's
     * no-arg constructor binds it to the main Looper and handleMessage runs there.
     */
    private MyHandler myHandler = new MyHandler(MyCouponActivityOld.this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_coupon);
        initView();
        getNormalCoupon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking are paired: onPageStart and onResume here match onPageEnd and
        // onPause in onPause, using the same page name.
        MobclickAgent.onPageStart("MyCouponActivity");//统计页面
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyCouponActivity");//onPageEnd在onPause之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 避免内存泄露
        // A coupon fetch cancelled here is made again in onRestart.
        if (getNormalCouponSubscriber != null) {
            // Only a fetch still subscribed at this point counts as cut short; one already
            // unsubscribed leaves the flag untouched and causes no reload.
            if (!getNormalCouponSubscriber.isUnsubscribed())
                couponCancelled = true;
            getNormalCouponSubscriber.unsubscribe();
        }

        // A redeem request is cancelled without setting any flag, so it is not retried when the
        // user returns.
        if (processRedeemCodeSubscriber != null)
            processRedeemCodeSubscriber.unsubscribe();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before fetching, so a later stop and restart reloads only if that
        // new fetch was interrupted as well.
        if (couponCancelled) {
            couponCancelled = false;
            getNormalCoupon();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing the composite cancels every request added to it, including any still
        // running.
        if (mSubscription != null)
            mSubscription.unsubscribe();

        // Clearing the weak reference and removing all queued messages keeps handleMessage from
        // acting on this finished activity.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {

        //拿到返回键的图片，并设置点击事件，
        ImageView image = (ImageView) findViewById(R.id.img_back);
        // These views are null-checked, but listView below is used without a check, so the layout
        // must contain lv_coupon.
        if (image != null)
            image.setOnClickListener(this);

        exchangecodeEd = (EditText) findViewById(R.id.ed_exchangecode);
        exchangeTv = (TextView) findViewById(R.id.tv_exchange);
        if (exchangeTv != null)
            exchangeTv.setOnClickListener(this);

        noCouponTv = (TextView) findViewById(R.id.tv_no_coupon);
        listView = (ListView) findViewById(R.id.lv_coupon);
        //抵用卷的条目单击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position >= 0) {
                    mDatas.size();
                }
            }
        });
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        //初始化适配器
        if (adapter == null) {
            // The adapter is created and attached only once; later calls hand the same mDatas list
            // to reflashData so the existing adapter redraws.
            adapter = new DiscountCouponAdapter(MyCouponActivityOld.this, mDatas);
            listView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }

    @Override
    public void onClick(View v) {

        // 点击过快 过滤处理
        if (ClickUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_exchange:
                // The input is trimmed first, so "  AB12 " is sent as "AB12", while a blank entry
                // such as "   " becomes empty and only shows the prompt toast.
                String code = exchangecodeEd.getText().toString().trim();
                if (TextUtils.isEmpty(code))
                    ToastUtil.shortToast(MyCouponActivityOld.this, "请输入兑换码");
                else
                    processRedeemCode(code);
                break;
            default:
                break;
        }
    }

    /**
     * 获取相应的优惠券信息
     */
    private void getNormalCoupon() {

        // Without a connection no subscriber is created, so getNormalCouponSubscriber keeps its
        // previous value and only a toast is shown.
        if (NetworkUtil.isNetworkConnected(this)) {
            // onNext ignores the response string; only the end events are reported, completion as
            // a what 2 refresh event and failure as what 1 toast text prefixed with 错误.
            getNormalCouponSubscriber = new Subscriber<String>() {

                @Override
                public void onCompleted() {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                }
            };
            HttpMethods.getInstance().getNormalCoupon(getNormalCouponSubscriber, 1, "0");

            // Each fetch adds its new subscriber to the composite, which is created here on first
            // use.
            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(getNormalCouponSubscriber);
        } else
            ToastUtil.shortToast(MyCouponActivityOld.this, "网络不给力，请稍后重试！");
    }

    /**
     * 解析返回的优惠券数据信息
     *
     * @param data
     * @return
     */
    private DiscountCouponData JSONAnalysisDiscountCouponData(String data) {

        // This object is returned on every path, filled or not, so the method never returns null.
        DiscountCouponData discountCouponData = new DiscountCouponData();

        try {
            JSONObject jsonObject = new JSONObject(data);
            // Example: {"status":"fail","longMessage":"expired"} skips all parsing, posts
            // "expired" as a what 1 toast and returns the empty object.
            if ("success".equals(jsonObject.optString("status"))) {
                // The key is read exactly as spelled here; if it is absent or not an object,
                // optJSONObject gives null and the empty object is returned.
                JSONObject responseJsonObject = jsonObject.optJSONObject("repsoneContent");

                if (responseJsonObject == null)
                    return discountCouponData;

                // The opt getters do not throw on a missing key: an absent string becomes an empty
                // string and an absent int becomes 0.
                discountCouponData.setType(responseJsonObject.optInt("type"));
                discountCouponData.setCartId(responseJsonObject.optString("cartId"));
                discountCouponData.setOrigCartId(responseJsonObject.optString("origCartId"));

                //voucherNo数据解析
                JSONObject voucherNoJsonObject = responseJsonObject.optJSONObject("voucherNo");

                if (voucherNoJsonObject != null) {
                    DiscountCouponEntity discountCouponEntity = null;
                    // LinkedHashMap keeps entries in the order keys() yields them, each keyed by
                    // its JSON property name; values that are not JSON objects are skipped.
                    Map<String, DiscountCouponEntity> voucherNoMap = new LinkedHashMap<>();

                    for (Iterator iterator = voucherNoJsonObject.keys(); iterator.hasNext(); ) {
                        String keyStr = (String) iterator.next();
                        JSONObject dataJson = voucherNoJsonObject.optJSONObject(keyStr);

                        if (dataJson != null) {
                            discountCouponEntity = new DiscountCouponEntity();
                            discountCouponEntity.setVoucher_id(dataJson.optString("voucher_id"));
                            discountCouponEntity.setFormatPrice(dataJson.optString("formatPrice"));
                            discountCouponEntity.setVoucher_title(dataJson.optString("voucher_title"));
                            discountCouponEntity.setStatus(dataJson.optInt("status"));
                            discountCouponEntity.setTips(dataJson.optString("tips"));
                            discountCouponEntity.setFormat_end_date(dataJson.optString("format_end_date"));

                            voucherNoMap.put(keyStr, discountCouponEntity);
                        }
                    }

                    discountCouponData.setVoucherNo(voucherNoMap);
                }

                //voucherOk数据解析
                JSONObject voucherOkJsonObject = responseJsonObject.optJSONObject("voucherOk");

                // Parsed the same way as voucherNo but into its own map; a missing voucherOk
                // leaves that field unset on the result.
                if (voucherOkJsonObject != null) {
                    DiscountCouponEntity discountCouponEntity = null;
                    Map<String, DiscountCouponEntity> voucherOkMap = new LinkedHashMap<>();

                    for (Iterator iterator = voucherOkJsonObject.keys(); iterator.hasNext(); ) {
                        String keyStr = (String) iterator.next();
                        JSONObject dataJson = voucherOkJsonObject.optJSONObject(keyStr);

                        if (dataJson != null) {
                            discountCouponEntity = new DiscountCouponEntity();
                            discountCouponEntity.setVoucher_id(dataJson.optString("voucher_id"));
                            discountCouponEntity.setFormatPrice(dataJson.optString("formatPrice"));
                            discountCouponEntity.setVoucher_title(dataJson.optString("voucher_title"));
                            discountCouponEntity.setStatus(dataJson.optInt("status"));
                            discountCouponEntity.setTips(dataJson.optString("tips"));
                            discountCouponEntity.setFormat_end_date(dataJson.optString("format_end_date"));

                            voucherOkMap.put(keyStr, discountCouponEntity);
                        }
                    }

                    discountCouponData.setVoucherOk(voucherOkMap);
                }

            } else {

                //提示失败信息到前台
                String longMessage = jsonObject.optString("longMessage");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = longMessage;
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // A parse failure part way through is only logged, and the fields already set before
            // it are returned.
            Log.d("MyCouponJsonE", e.getMessage());
        }

        return discountCouponData;
    }

    /**
     * 兑换码兑换优惠券，然后刷新
     *
     * @param code
     */
    private void processRedeemCode(String code) {

        if (NetworkUtil.isNetworkConnected(this)) {
            // onCompleted does nothing here; the result comes from onNext, and failures arrive
            // through onError as what 1 toast text.
            processRedeemCodeSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    // An empty reply is ignored entirely: no toast and no list reload.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            String status = jsonObject.optString("status");

                            // 成功请求到接口，
                            if ("success".equals(status)) {
                                //请求网络成功，调用刷新接口
                                Message msg1 = new Message();
                                // Sent as a what 2 event rather than plain toast text, so it goes
                                // through executeRefreshAndLoadEvent, which shows getMessage only
                                // in its isToast branch.
                                msg1.what = 2;
                                msg1.obj = new RefreshAndLoadEvent(false, true, "兑换成功");
                                myHandler.sendMessage(msg1);
                            } else {

                                // On failure the server's longMessage is shown as is; if the key
                                // is missing the handler receives an empty string.
                                String longMessage = jsonObject.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = longMessage;
                                myHandler.sendMessage(msg);

                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, yet control still falls through to
                            // the reload below.
                            Log.d("MyCouponJsonE", e.getMessage());
                        }

                        //调用优惠券列表请求
                        getNormalCoupon();
                    }
                }
            };

            HttpMethods.getInstance().processRedeemCode(processRedeemCodeSubscriber, code);

            if (mSubscription == null)
                mSubscription = new CompositeSubscription();
            mSubscription.add(processRedeemCodeSubscriber);
        } else
            ToastUtil.shortToast(MyCouponActivityOld.this, "网络不给力，请稍后重试！");
    }

    /**
     * 解析成功处理请求
     *
     * @param event
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {

        // A complete event decides visibility from mDatas: an empty list hides the ListView and
        // shows tv_no_coupon, otherwise the list is shown and the adapter is created or refreshed.
        // Other events only toast when isToast is set and are otherwise ignored.
        if (event.isComplete()) {
            //优惠券为0的情况下，提示进入，否则加载adapter
            if (mDatas != null && mDatas.size() <= 0) {
                listView.setVisibility(View.GONE);
                noCouponTv.setVisibility(View.VISIBLE);

            } else {
                listView.setVisibility(View.VISIBLE);
                noCouponTv.setVisibility(View.GONE);

                setAdapter();
            }
        } else if (event.isToast())
            ToastUtil.shortToast(MyCouponActivityOld.this, event.getMessage());
    }

//---------------------------------------------------内部类--------------------------------------------------------

    /**
     * 自定义的Handle
     */
    static class MyHandler extends Handler {

        /**
         * 解决与Activity之间的内存泄露
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast requires the handler to have been built with this activity; get() returns
            // null once onDestroy clears the reference, which is why onDestroy also removes queued
            // messages.
            MyCouponActivityOld activity = (MyCouponActivityOld) mActivity.get();

            // what 1 expects a String and shows it centered for Toast.LENGTH_SHORT; what 2 expects
            // a RefreshAndLoadEvent; other codes and null objects do nothing.
            switch (msg.what) {
                case 1:
                    if (msg.obj != null)
                        ToastUtil.diyToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    break;
                case 2:
                    if (msg.obj != null)
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    break;
            }
        }
    }
}
