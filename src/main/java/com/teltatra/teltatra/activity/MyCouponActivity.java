/*
 * Shows the user's coupons and lets them redeem an exchange code, with both actions run as RxJava
 * requests through HttpMethods. The subscriber callbacks never touch views directly: they post
 * Messages to MyHandler, which either shows a toast (what 1) or passes a RefreshAndLoadEvent to
 * executeRefreshAndLoadEvent (what 2). Every subscriber is also added to one
 * CompositeSubscription, which is cleared in onDestroy, while onStop cancels the two current
 * subscribers. The couponCancelled flag lets onRestart repeat a coupon fetch that onStop
 * interrupted. A non-empty redeem reply always triggers a fresh coupon fetch.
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

public class MyCouponActivity extends BaseActivity implements View.OnClickListener {

    /**
     * List that backs the adapter; executeRefreshAndLoadEvent checks its size to choose between
     * the list and the empty-state text.
     */
    private ArrayList<DiscountCouponEntity> mDatas = new ArrayList<>();
    private DiscountCouponAdapter adapter;
    private ImageView backImg;
    private EditText exchangecodeEd;
    private TextView exchangeTv;
    private TextView noCouponTv;
    private ListView listView;
    /**
     * Only the most recent subscriber of each request is held here, so onStop can cancel it; each
     * new request overwrites the field.
     */
    private Subscriber<String> getNormalCouponSubscriber;
    /**
     * Created lazily by the first request that actually starts, so it stays null when no request
     * ever ran (for example, when there is no network in onCreate).
     */
    private CompositeSubscription mSubscription;
    private Subscriber<String> processRedeemCodeSubscriber;
    private boolean couponCancelled;//优惠券请求在onStop被取消，返回时重新加载
    /**
     * The no-argument Handler constructor binds the handler to the looper of the thread creating
     * the activity, so messages posted from network callbacks are handled on that thread.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Static, and holds the activity only weakly, so queued messages do not keep a finished
     * activity reachable.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast works because the only construction shown passes this MyCouponActivity.
            MyCouponActivity current_activity = (MyCouponActivity) mActivity.get();
            // what 1 carries a String for a centered short toast; what 2 carries a
            // RefreshAndLoadEvent; any other code is ignored.
            switch (msg.what) {
                case 1://弹提示
                    String message = "";
                    // A message with a null obj shows nothing, so an empty toast is never built.
                    if (msg.obj != null) {
                        message = (String) msg.obj;
                        ToastUtil.diyToast(current_activity, message, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2://执行刷新数据和弹提示
                    if (msg.obj != null) {
                        RefreshAndLoadEvent refreshAndLoadEvent = (RefreshAndLoadEvent) msg.obj;
                        current_activity.executeRefreshAndLoadEvent(refreshAndLoadEvent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_coupon);

        //初始化控件
        initView();

        //获取普通优惠券
        getNormalCoupon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyCouponActivity"); //统计页面
        MobclickAgent.onResume(this);  //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyCouponActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Cancels in-flight requests when the page leaves the foreground, so their callbacks stop
     * posting. A coupon fetch cancelled here is made again in onRestart; a redeem is not.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // A subscriber that is not yet unsubscribed is taken to be a fetch still in flight, so the
        // flag is set before cancelling it.
        if (getNormalCouponSubscriber != null) {
            if (!getNormalCouponSubscriber.isUnsubscribed()) {
                couponCancelled = true;
            }
            getNormalCouponSubscriber.unsubscribe();
        }
        if (processRedeemCodeSubscriber != null) {
            processRedeemCodeSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before refetching, so a later restart without a new cancellation
        // does not fetch again.
        if (couponCancelled) {
            couponCancelled = false;
            getNormalCoupon();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every subscriber added by either request, including older ones whose fields
        // were overwritten.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
    /**
     * The back and exchange views are null-checked, but the list view is used directly, so the
     * layout must provide lv_coupon.
     */
    private void initView() {
        backImg = (ImageView) findViewById(R.id.img_back);
        if (backImg != null) {
            backImg.setOnClickListener(this);
        }

        exchangecodeEd = (EditText) findViewById(R.id.ed_exchangecode);
        exchangeTv = (TextView) findViewById(R.id.tv_exchange);
        if (exchangeTv != null) {
            exchangeTv.setOnClickListener(this);
        }
        noCouponTv = (TextView) findViewById(R.id.tv_no_coupon);

        listView = (ListView) findViewById(R.id.lv_coupon);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < mDatas.size()) {
                }
            }
        });
    }

    /**
     * The first call builds the adapter around mDatas; later calls hand the same list to
     * reflashData instead of replacing the adapter.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new DiscountCouponAdapter(this, mDatas);
            listView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils judges too fast are dropped entirely, for both the back button
        // and the exchange button.
        if (!ClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_exchange:
                    // Trimming makes whitespace-only input count as empty, so "  " becomes "" and
                    // produces the prompt toast instead of a request.
                    String code = exchangecodeEd.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.shortToast(this, "请输入兑换码");
                        return;
                    }
                    processRedeemCode(code);
                    break;
            }
        }
    }


    //获取普通优惠券
    private void getNormalCoupon() {
        // Without a network connection, only a toast is shown and no subscriber is created, so the
        // field keeps its previous value.
        if (NetworkUtil.isNetworkConnected(this)) {
            //普通优惠券查询
            getNormalCouponSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion posts a what-2 event, and executeRefreshAndLoadEvent then chooses
                    // on the handler's thread between the list and the empty-state text.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);


                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    // A failure becomes a toast prefixed with "错误", followed by the exception
                    // message.
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                }
            };
            // The subscriber is stored in its field before the call, so onStop can cancel it even
            // if the request is still running.
            HttpMethods.getInstance().getNormalCoupon(getNormalCouponSubscriber, 1);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getNormalCouponSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    //我的优惠券Json解析
    private DiscountCouponData JSONAnalysisDiscountCouponData(String s) {
        DiscountCouponData discountCouponData = new DiscountCouponData();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                // If repsoneContent is absent or not an object, the data stays unfilled without
                // any toast.
                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContent != null) {
                    //类型
                    int type = repsoneContent.optInt("type");
                    discountCouponData.setType(type);
                    //订单Id
                    String cartId = repsoneContent.optString("cartId");
                    discountCouponData.setCartId(cartId);
                    //原始订单Id
                    String origCartId = repsoneContent.optString("origCartId");
                    discountCouponData.setOrigCartId(origCartId);
                    //voucherNo
                    JSONObject voucherNoJO = repsoneContent.optJSONObject("voucherNo");
                    if (voucherNoJO != null) {
                        // LinkedHashMap keeps entries in the order keys() returned them, so the
                        // map mirrors the response order.
                        Map<String, DiscountCouponEntity> voucherNo = new LinkedHashMap<>();
                        Iterator<String> iterator = voucherNoJO.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // Keys whose value is not an object are skipped. For example,
                            // {"a":{...},"b":5} yields a map holding only "a".
                            JSONObject discountCouponEntityJO = voucherNoJO.optJSONObject(key);
                            DiscountCouponEntity discountCouponEntity;
                            if (discountCouponEntityJO != null) {
                                discountCouponEntity = new DiscountCouponEntity();
                                //VoucherId
                                String voucher_id = discountCouponEntityJO.optString("voucher_id");
                                discountCouponEntity.setVoucher_id(voucher_id);
                                //价格
                                String formatPrice = discountCouponEntityJO.optString("formatPrice");
                                discountCouponEntity.setFormatPrice(formatPrice);
                                //标题
                                String voucher_title = discountCouponEntityJO.optString("voucher_title");
                                discountCouponEntity.setVoucher_title(voucher_title);
                                //状态
                                int status1 = discountCouponEntityJO.optInt("status");
                                discountCouponEntity.setStatus(status1);
                                //不可使用的提示信息
                                String tips = discountCouponEntityJO.optString("tips");
                                discountCouponEntity.setTips(tips);
                                //失效时间
                                String format_end_date = discountCouponEntityJO.optString("format_end_date");
                                discountCouponEntity.setFormat_end_date(format_end_date);

                                voucherNo.put(key, discountCouponEntity);
                            }
                        }
                        discountCouponData.setVoucherNo(voucherNo);
                    }
                    //voucherOk
                    JSONObject voucherOkJO = repsoneContent.optJSONObject("voucherOk");
                    if (voucherOkJO != null) {
                        Map<String, DiscountCouponEntity> voucherOk = new LinkedHashMap<>();
                        Iterator<String> iterator = voucherOkJO.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            JSONObject discountCouponEntityJO = voucherOkJO.optJSONObject(key);
                            DiscountCouponEntity discountCouponEntity;
                            if (discountCouponEntityJO != null) {
                                discountCouponEntity = new DiscountCouponEntity();
                                //VoucherId
                                String voucher_id = discountCouponEntityJO.optString("voucher_id");
                                discountCouponEntity.setVoucher_id(voucher_id);
                                //价格
                                String formatPrice = discountCouponEntityJO.optString("formatPrice");
                                discountCouponEntity.setFormatPrice(formatPrice);
                                //标题
                                String voucher_title = discountCouponEntityJO.optString("voucher_title");
                                discountCouponEntity.setVoucher_title(voucher_title);
                                //状态
                                int status1 = discountCouponEntityJO.optInt("status");
                                discountCouponEntity.setStatus(status1);
                                //不可使用的提示信息
                                String tips = discountCouponEntityJO.optString("tips");
                                discountCouponEntity.setTips(tips);
                                //失效时间
                                String format_end_date = discountCouponEntityJO.optString("format_end_date");
                                discountCouponEntity.setFormat_end_date(format_end_date);

                                voucherOk.put(key, discountCouponEntity);
                            }
                        }
                        discountCouponData.setVoucherOk(voucherOk);
                    }
                }
            } else {
                // In this branch the response's longMessage is shown through the handler as a
                // what-1 toast, and "" is posted if the field is missing.
                String longMessage = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            // Parsing stops at the first malformed part, and the partly filled object is still
            // returned below.
            Log.d("MyCouponJsonE", e.getMessage());
        }
        return discountCouponData;
    }

    //兑换码
    private void processRedeemCode(String code) {
        if (NetworkUtil.isNetworkConnected(this)) {
            // The redeem result is handled entirely in onNext; onCompleted posts nothing.
            processRedeemCodeSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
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
                    // An empty reply skips both the toast and the refetch.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                Message message = new Message();
                                message.what = 2;
                                // On success, a what-2 event carrying the text "兑换成功" is posted
                                // for executeRefreshAndLoadEvent to handle.
                                message.obj = new RefreshAndLoadEvent(false, true, "兑换成功");
                                myHandler.sendMessage(message);
                            } else {
                                // On a non-success status, the server's longMessage is shown as a
                                // plain what-1 toast.
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("MyCouponJsonE", e.getMessage());
                        }
                        // This runs after every non-empty reply, whether it succeeded, failed or
                        // could not be parsed, because it sits outside the try block.
                        getNormalCoupon();
                    }
                }
            };
            // As with the coupon fetch, the field is set before the request, so onStop can cancel
            // it; onRestart does not repeat a cancelled redeem.
            HttpMethods.getInstance().processRedeemCode(processRedeemCodeSubscriber, code);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processRedeemCodeSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * isComplete is checked first, so an event that is both complete and a toast only refreshes
     * the view and shows no toast.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
        if (refreshAndLoadEvent.isComplete()) {
            // An empty list hides the ListView and shows the no-coupon text without touching the
            // adapter. Any other size shows the list and creates or refreshes the adapter.
            if (mDatas != null && mDatas.size() <= 0) {
                listView.setVisibility(View.GONE);
                noCouponTv.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                noCouponTv.setVisibility(View.GONE);
                setAdapter();
            }
        } else if (refreshAndLoadEvent.isToast()) {
            // The toast text comes from the event itself, for example "兑换成功" after a successful
            // redeem.
            ToastUtil.shortToast(this, refreshAndLoadEvent.getMessage());
        }
    }

}
