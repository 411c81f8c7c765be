/*
 * Lists the coupons that can be used with a cart, lets the user redeem a code for a new coupon,
 * and applies a tapped coupon to the cart. Each of the three network requests goes through
 * HttpMethods with its own RxJava subscriber, and the callbacks report back by posting Messages to
 * MyHandler: what=1 carries toast text, and what=2 carries a RefreshAndLoadEvent for
 * executeRefreshAndLoadEvent. getCoupon's onNext fills mDatas, and its onCompleted then asks for
 * the list to be redrawn. Redeeming a code always ends by reloading the list, and a coupon that is
 * applied posts a sticky SaveAddressEvent and closes the screen. onStop cancels running requests
 * and marks an unfinished coupon load for restart in onResume, while onDestroy cancels everything
 * and detaches the handler.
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
import com.teltatra.teltatra.event.SaveAddressEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**  
 * 优惠券  
*/
public class DiscountCouponActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list for the adapter and for item-click positions. It holds only the usable
     * (voucherOk) coupons, in the order of the parsed map, and each coupon load clears it and
     * fills it again.
     */
    private ArrayList<DiscountCouponEntity> mDatas=new ArrayList<DiscountCouponEntity>();
    private DiscountCouponAdapter adapter;//适配器
    private EditText exchangecodeEd;
    private TextView exchangeTv;
    private TextView noCouponTv;
    private ListView listView;
    private CompositeSubscription mSubscription;//管理订阅
    /**
     * Kept in a field so that onStop can check whether the coupon load is still subscribed and
     * mark it for reload.
     */
    private Subscriber<String> getCouponSubscriber;//获取优惠券数据
    private Subscriber<String> processRedeemCodeSubscriber;//兑换码兑换优惠券
    private Subscriber<String> useVoucherCodeSubscriber;//使用优惠券
    /**
     * Built while the activity is constructed, so it is bound to that thread's looper and messages
     * are handled there. It is the only route from the request callbacks to the views.
     */
    private MyHandler myHandler=new MyHandler(this);//自定义myHandler
    /**
     * Comes from the launching intent. It is sent with the coupon query and again when a coupon is
     * applied.
     */
    private String cart_id;
    /**
     * Comes from the launching intent and is used only by the coupon query.
     */
    private String voucher_categories;
    /**
     * Set in onStop and consumed in onResume. It is cleared before the reload, so each cancelled
     * load is restarted once.
     */
    private boolean reloadCoupon;//优惠券请求被取消，返回时重新加载

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_coupon);
        // Views are bound first, but getCoupon needs cart_id and voucher_categories, so the extras
        // must be read before the first load starts.
        initView();
        cart_id = getIntent().getStringExtra("cart_id");
        voucher_categories = getIntent().getStringExtra("voucher_categories");
        getCoupon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DiscountCouponActivity"); //统计页面
        MobclickAgent.onResume(this);
        // Only a coupon load that onStop cancelled while it was still subscribed is restarted
        // here. A cancelled redeem or a cancelled coupon use is lost.
        if (reloadCoupon) {
            reloadCoupon = false;
            getCoupon();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DiscountCouponActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels in-flight requests when the screen leaves the foreground. A cancelled coupon
        // load is started again in onResume; the other requests are not restarted.
        if (getCouponSubscriber!=null){
            // The subscription state must be read before unsubscribe(), because after that call
            // isUnsubscribed() reports true and the reload would never be flagged.
            if (!getCouponSubscriber.isUnsubscribed()) {
                reloadCoupon = true;
            }
            getCouponSubscriber.unsubscribe();
        }
        if(processRedeemCodeSubscriber!=null){
            processRedeemCodeSubscriber.unsubscribe();
        }
        if(useVoucherCodeSubscriber!=null){
            useVoucherCodeSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The composite holds every subscriber created on this screen, including older ones that
        // later requests replaced in the single fields.
        if(mSubscription!=null){
            mSubscription.unsubscribe();
        }
        if (myHandler!=null){
            // Clearing the weak reference and removing queued messages stops late results from
            // reaching this activity after it has been destroyed.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler=null;
        }
    }
    /**初始化View*/
    private void initView(){
        ImageView backImg = (ImageView) findViewById(R.id.img_back);//返回键
        if(backImg!=null){
            backImg.setOnClickListener(this);
        }
        exchangecodeEd = (EditText) findViewById(R.id.ed_exchangecode);
        exchangeTv = (TextView) findViewById(R.id.tv_exchange);
        if(exchangeTv!=null){
            exchangeTv.setOnClickListener(this);
        }
        noCouponTv = (TextView) findViewById(R.id.tv_no_coupon);
        listView = (ListView) findViewById(R.id.lv_coupon);
        // Tapping a row applies that coupon to the cart through useVoucherCode.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is checked against mDatas because a coupon load may already have
                // refilled the list before the adapter has redrawn.
                if(position>=0 && position<mDatas.size()){
                    String voucherID = mDatas.get(position).getVoucher_id();
                    useVoucherCode(voucherID);
                }
            }
        });
    }
    /**设置优惠券适配器*/
    private void setAdapter(){
        // The first call creates the adapter over mDatas. Later calls pass the refilled list to
        // reflashData instead of replacing the adapter.
        if(adapter==null){
            adapter = new DiscountCouponAdapter(this,mDatas);
            listView.setAdapter(adapter);
        }else{
            adapter.reflashData(mDatas);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come in too fast are dropped, so a double tap does not send the redeem request
        // twice or close the screen twice.
        if(ClickUtils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.img_back://返回键
                finish();
                break;
            case R.id.tv_exchange://兑换按钮
                // The input is trimmed, so a code made only of spaces counts as empty and triggers
                // the prompt instead of a request.
                String exchangecode = exchangecodeEd.getText().toString().trim();
                if(TextUtils.isEmpty(exchangecode)){
                    ToastUtil.shortToast(this,"请输入兑换码");
                }else{
                    processRedeemCode(exchangecode);//兑换码兑换优惠券
                }
                break;
        }
    }

    /**获取优惠券数据*/
    private void getCoupon() {
        if (NetworkUtil.isNetworkConnected(this)) {
            // Each call replaces the field with a new subscriber, so onStop only sees the latest
            // load.
            getCouponSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // The what=2 event is posted on completion, after onNext has refilled mDatas,
                    // so the list is redrawn from the new data.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true,false,null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    // The exception text is prefixed and shown as a toast. The list is not redrawn
                    // on error.
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        // The parser never returns null. When the status is not success or the
                        // JSON is bad, it returns an empty object after posting its own toast, so
                        // the check below always passes.
                        DiscountCouponData discountCouponData = jSONAnalysisDiscountCouponData(json);
                        if(discountCouponData!=null){
                            if (mDatas == null) {
                                mDatas = new ArrayList<DiscountCouponEntity>();
                            }
                            // The list is cleared before refilling, even when voucherOk is
                            // missing. For example, a failed status leaves mDatas empty, and
                            // onCompleted then shows the no-coupon text. A voucherOk holding keys
                            // a and b gives mDatas [a, b].
                            mDatas.clear();
                            Map<String,DiscountCouponEntity> voucherO = discountCouponData.getVoucherOk();
                            if(voucherO!=null){
                                Set<String> voucherO_names = voucherO.keySet();
                                for(String name : voucherO_names){
                                    DiscountCouponEntity entity = voucherO.get(name);
                                    mDatas.add(entity);
                                }
                            }
                        }
                    }
                }
            };
            // The request starts here, and its results come back through the subscriber above.
            HttpMethods.getInstance().getCoupon(getCouponSubscriber, 2, cart_id, voucher_categories);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // The subscriber is added to the composite so that onDestroy can cancel it even after
            // the field has been replaced.
            mSubscription.add(getCouponSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**解析优惠券数据*/
    private DiscountCouponData jSONAnalysisDiscountCouponData(String data) {
        // The result object is always returned. Its fields stay unset when the status is not
        // "success", when repsoneContent is absent, or when parsing throws.
        DiscountCouponData discountCouponData = new DiscountCouponData();
        try {
            JSONObject dataObject = new JSONObject(data);
            String status = dataObject.optString("status");
            if("success".equals(status)){//成功
                // Missing fields fall back to org.json defaults: optString gives "" and optInt
                // gives 0.
                JSONObject repsoneContent = dataObject.optJSONObject("repsoneContent");
                if(repsoneContent!=null){
                    int type = repsoneContent.optInt("type");
                    discountCouponData.setType(type);
                    String cartId = repsoneContent.optString("cartId");
                    discountCouponData.setCartId(cartId);
                    String origCartId = repsoneContent.optString("origCartId");
                    discountCouponData.setOrigCartId(origCartId);
                    //不可使用优惠券
                    JSONObject voucherNo = repsoneContent.optJSONObject("voucherNo");
                    if(voucherNo!=null){
                        // The LinkedHashMap keeps coupons in the order that keys() yields them.
                        // These unusable coupons are parsed and stored, but the list never shows
                        // them.
                        Map<String,DiscountCouponEntity> voucherN = new LinkedHashMap<String,DiscountCouponEntity>();
                        Iterator<String> it = voucherNo.keys();
                        while (it.hasNext()){
                            String key = it.next();
                            JSONObject value = voucherNo.optJSONObject(key);
                            // Entries whose value is not a JSON object are skipped and do not
                            // appear in the map.
                            if(value!=null){
                                DiscountCouponEntity discountCouponEntityN = new DiscountCouponEntity();
                                String voucher_id = value.optString("voucher_id");
                                discountCouponEntityN.setVoucher_id(voucher_id);
                                String formatPrice = value.optString("formatPrice");
                                discountCouponEntityN.setFormatPrice(formatPrice);
                                String voucher_title = value.optString("voucher_title");
                                discountCouponEntityN.setVoucher_title(voucher_title);
                                int status1 = value.optInt("status");
                                discountCouponEntityN.setStatus(status1);
                                String tips = value.optString("tips");
                                discountCouponEntityN.setTips(tips);
                                String format_end_date = value.optString("format_end_date");
                                discountCouponEntityN.setFormat_end_date(format_end_date);
                                voucherN.put(key,discountCouponEntityN);
                            }
                        }
                        discountCouponData.setVoucherNo(voucherN);
                    }
                    //可使用优惠券
                    JSONObject voucherOk = repsoneContent.optJSONObject("voucherOk");
                    if(voucherOk!=null){
                        // This map is the only one that getCoupon copies into mDatas, so its key
                        // order becomes the on-screen order.
                        Map<String,DiscountCouponEntity> voucherO = new LinkedHashMap<String,DiscountCouponEntity>();
                        Iterator<String> it = voucherOk.keys();
                        while (it.hasNext()){
                            String key = it.next();
                            JSONObject value = voucherOk.optJSONObject(key);
                            if(value!=null){
                                DiscountCouponEntity discountCouponEntityO = new DiscountCouponEntity();
                                String voucher_id = value.optString("voucher_id");
                                discountCouponEntityO.setVoucher_id(voucher_id);
                                String formatPrice = value.optString("formatPrice");
                                discountCouponEntityO.setFormatPrice(formatPrice);
                                String voucher_title = value.optString("voucher_title");
                                discountCouponEntityO.setVoucher_title(voucher_title);
                                int status1 = value.optInt("status");
                                discountCouponEntityO.setStatus(status1);
                                String tips = value.optString("tips");
                                discountCouponEntityO.setTips(tips);
                                String format_end_date = value.optString("format_end_date");
                                discountCouponEntityO.setFormat_end_date(format_end_date);
                                voucherO.put(key,discountCouponEntityO);
                            }
                        }
                        discountCouponData.setVoucherOk(voucherO);
                    }
                }
            }else{
                // A non-success response shows the server's longMessage as a toast, and the empty
                // result object is still returned.
                String longMessage = dataObject.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }
        }catch (JSONException e) {
            Log.d("DiscountCouponJsonE", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }
        return discountCouponData;
    }
    /**兑换码兑换优惠券*/
    private void processRedeemCode(String voucher_redeem_code) {
        if (NetworkUtil.isNetworkConnected(this)) {
            processRedeemCodeSubscriber = new Subscriber<String>() {
                // Nothing is done on completion, because the list refresh is triggered from onNext
                // instead.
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
                public void onNext(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject dataObject = new JSONObject(json);
                            String status = dataObject.optString("status");
                            if("success".equals(status)){//请求成功
                                Message message = new Message();
                                message.what = 2;
                                // A successful redeem only posts a toast event here. The new
                                // coupon appears through the reload below.
                                message.obj = new RefreshAndLoadEvent(false,true,"兑换成功");
                                myHandler.sendMessage(message);
                            }else{
                                // A failed redeem shows the server's longMessage as a toast.
                                String longMessage = dataObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("DiscountCouponJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                        // The list is reloaded after every non-empty response, whether the redeem
                        // succeeded, failed, or could not be parsed.
                        getCoupon();
                    }
                }
            };
            HttpMethods.getInstance().processRedeemCode(processRedeemCodeSubscriber, voucher_redeem_code);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processRedeemCodeSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**使用优惠券*/
    private void useVoucherCode(String voucherID) {
        if (NetworkUtil.isNetworkConnected(this)) {
            useVoucherCodeSubscriber = new Subscriber<String>() {
                // Nothing is done on completion. A coupon that is applied closes the screen from
                // onNext, and a failure reports itself there.
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 2;
                    // Errors here go through a what=2 toast event rather than a what=1 message.
                    // Either way they end as a short toast.
                    message.obj = new RefreshAndLoadEvent(false,true,"错误" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject dataObject = new JSONObject(json);
                            String status = dataObject.optString("status");
                            if("success".equals(status)){//请求成功
                                JSONObject repsoneContent = dataObject.optJSONObject("repsoneContent");
                                if(repsoneContent!=null){
                                    // Both the response status and repsoneContent.state must be
                                    // true. If repsoneContent is missing, nothing is shown.
                                    boolean state = repsoneContent.optBoolean("state");
                                    if(state){//使用优惠券成功
                                        // The event is posted as sticky so that a subscriber that
                                        // registers later still receives it, and then the screen
                                        // is closed.
                                        EventBus.getDefault().postSticky(new SaveAddressEvent(true));
                                        DiscountCouponActivity.this.finish();
                                    }else{
                                        Message message = new Message();
                                        message.what = 2;
                                        message.obj = new RefreshAndLoadEvent(false,true,"优惠券使用失败！");
                                        myHandler.sendMessage(message);
                                    }
                                }
                            }else{
                                // A non-success status shows the server's longMessage as a toast.
                                String longMessage = dataObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("SearchMainResultJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            HttpMethods.getInstance().useVoucherCode(useVoucherCodeSubscriber, cart_id, voucherID);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(useVoucherCodeSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }
    /**执行RefreshAndLoadEvent事件*/
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent){
        // A refresh takes priority over a toast, so one event never does both.
        if(refreshAndLoadEvent.isComplete()){//刷新优惠券列表
            // An empty list hides the ListView and shows the no-coupon text. The adapter is only
            // created or refreshed when there is something to show.
            if(mDatas!=null && mDatas.size()<=0){
                listView.setVisibility(View.GONE);
                noCouponTv.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.VISIBLE);
                noCouponTv.setVisibility(View.GONE);
                setAdapter();
            }
        }else if(refreshAndLoadEvent.isToast()){
            // Toast-only events carry their text in the event's message.
            ToastUtil.shortToast(this,refreshAndLoadEvent.getMessage());
        }
    }
    /**自定义Handler*/
    static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity alive.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The stored Activity is cast back to this screen to reach its private refresh method.
            DiscountCouponActivity discountCouponActivity = (DiscountCouponActivity) mActivity.get();
            switch (msg.what){
                case 1://抛Toast消息
                    if(msg.obj!=null){
                        // what=1 shows msg.obj's text as a short toast centred on the screen.
                        ToastUtil.diyToast(discountCouponActivity,msg.obj.toString(),Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                    }
                    break;
                case 2://执行RefreshAndLoadEvent事件
                    if(msg.obj!=null){
                        // what=2 hands the event to executeRefreshAndLoadEvent, which either
                        // redraws the list or shows a toast.
                        discountCouponActivity.executeRefreshAndLoadEvent((RefreshAndLoadEvent)msg.obj);
                    }
                    break;
            }

        }
    }
}
