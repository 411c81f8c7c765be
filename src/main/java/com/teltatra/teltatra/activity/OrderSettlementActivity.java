/*
 * Drives the order-confirmation screen: it loads a settlement for the cart items named in the
 * intent, shows address, buyer, goods, taxes, freight and payable total, and submits the order.
 * Network callbacks never touch views themselves; they post Message codes to myHandler, which
 * closes the progress dialog and then acts on the main thread (2 refresh views, 1 toast, 3 ask for
 * real name, 5 submit, 4 open payment). Submission is a chain: local checks, then a
 * verification-status request, an optional real-name dialog and authentication, then the order
 * request. Sticky EventBus events from the address, buyer and coupon screens either patch the
 * views directly or set isReLoad or reload at once. Every request subscriber is kept in a field
 * and in mSubscription so onStop and onDestroy can cancel it.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zdialoglib.DiyDialog;
import cc.ibooker.zdialoglib.ProDialog;
import cc.ibooker.zregularexpressionlib.RegularExpressionUtil;
import cc.ibooker.zregularexpressionlib.ValidIDCard;
import cc.ibooker.ztextviewlib.SpannableStringTextViewUtil;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.DialogAdapter;
import com.teltatra.teltatra.adpter.OrderSettlementLvAdapter;
import com.teltatra.teltatra.bean.ContactPersonEntity;
import com.teltatra.teltatra.bean.DialogData;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.MyAddrData;
import com.teltatra.teltatra.bean.OrderSettlementData;
import com.teltatra.teltatra.bean.OrderSettlementeEntity;
import com.teltatra.teltatra.bean.ShoppingData;
import com.teltatra.teltatra.event.ChooseAddrEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.SaveAddressEvent;
import com.teltatra.teltatra.event.SetDefaultContactEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.event.UseVoucherCodeSuccessEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * des:提交订单页面
 */
public class OrderSettlementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Collects every request subscriber so onDestroy can cancel them all at once; it is created
     * lazily by whichever request runs first.
     */
    private CompositeSubscription mSubscription;
    /**
     * onActivityResult finishes this page when a screen started with this code returns RESULT_OK.
     */
    public static final int FINISH_ORDERSETTLEMENTACTIVITY_CODE = 198;
    /**
     * Used when opening the add-address screen for a result; an OK result triggers an immediate
     * reload in onActivityResult.
     */
    public static final int FROM_ORDERSETTLEMENTACTIVITY_TOADDRMANAGER_CODE = 199;

    /**
     * Shows the label "应付金额：" followed by the formatted payable total, coloured #FF7198, after
     * each completed load.
     */
    private TextView payMoneyTv;
    /**
     * Compact recipient bar (name, phone, shortened address) that the scroll listener expands once
     * the header's address block has scrolled out of view, and collapses otherwise.
     */
    private LinearLayout recipientLayout;
    private TextView nameRtTv;
    private TextView phoneRtTv;
    private TextView addressRtTv;
    private ListView mListView;
    private RelativeLayout topLayout;
    private LinearLayout addrLayout;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addrTv;
    private TextView sendTypeTv;//发货方
    private TextView addAddrTv;
    private TextView purchaserTv;//申报购买者购买者
    private TextView chooseTv;//选择购买人
    private TextView originalPriceTv;//订单原价
    private TextView taxesDuesTv;//本次税额
    private RelativeLayout taxesDuesLayout;
    private TextView freightTv;//运费
    private RelativeLayout freightLayout;
    private TextView preferentialActivitiesTv;//优惠活动;
    private RelativeLayout preferentialActivitiesLayout;
    private TextView discountCouponTv;//优惠券;
    private RelativeLayout discountCouponLayout;

    private TextView isFreeShippingLabelTv;//免邮标签
    private TextView isFreeTaxLabelTv;//免税标签

    /**
     * Buyer id sent with the order. It is filled from the response's defaultContact or from
     * SetDefaultContactEvent, and the submit button refuses to proceed while it is empty.
     */
    private String contact_id; //订购人id
    /**
     * True once a response carried an address or the user picked one. It decides whether the
     * header tap edits or adds an address, blocks submission while false, and keeps the pinned bar
     * hidden while false.
     */
    private boolean isAddressArray;//是否有地址
    /**
     * Stays true until setAdapter has bound the first load; while true the scroll listener keeps
     * the pinned bar hidden.
     */
    private boolean isFirst;
    /**
     * When true, the next onResume reloads the settlement and then clears the flag. onCreate sets
     * it, and so do saving a default address and onStop cancelling an unfinished load.
     */
    private boolean isReLoad;//是否需要重新加载数据

    /**
     * Replaced by each parsed response. Fields the response lacks are simply not set on the new
     * object, so the views show whatever the bean holds by default for them.
     */
    private OrderSettlementData orderSettlementData;
    /**
     * Goods rows bound to the list adapter; each completed load clears it and refills it from
     * cartProductsArray in the order the parser stored them.
     */
    private ArrayList<Goods> mDatas;
    private OrderSettlementLvAdapter adapter;
    /**
     * Read from the intent extra and passed unchanged to every settlement load; it is null if the
     * extra was not supplied.
     */
    private String cart_id;//从购物车过来的商品id
    /**
     * Taken from the server response, not the intent. It is sent to the coupon screen and to order
     * submission, and stays null until a load has delivered onNext.
     */
    private String json_cart_ids;//从购物车过来的商品json字符串
    /**
     * The settlement request sends this as the string "1".
     */
    private final int ifcart = 1;//从购物车过来时传1
    private ProDialog mProDialog;

    /**
     * Each field holds only the most recent request of its kind, so onStop can cancel it; an older
     * request started from the same method is no longer reachable through the field.
     */
    private Subscriber<String> getOrderSettlementSubscriber;
    private Subscriber<String> getUserCardMessageSubscriber;
    private Subscriber<String> authenticationSubscriber;
    private Subscriber<String> processSubscriber;

    /**
     * The list dialog and its views are inflated once on first use and reused by both the tax and
     * freight rows.
     */
    private DiyDialog lvDialog;
    private View lvDialogView;
    private ListView dialogListView;

    /**
     * The real-name dialog view is built once, so text typed into it stays there between showings.
     */
    private DiyDialog realnameDialog;
    private View realnameDialogView;
    private EditText realnameEd;
    private EditText cardIdEd;

    private DialogAdapter dialogAdapter;

    private TextView dialogTitleTv;
    private TextView dialogPriceTv;
    /**
     * Written by the order request's onNext from repsoneContent and passed to the handler with
     * message 4.
     */
    private String pay_sn;//获取支付编号
    /**
     * Numeric payable total copied from the last completed load. Submission is refused when it
     * exceeds 2000; exactly 2000 passes, and before the first load it is 0, so the check passes.
     */
    private double cartToalCount = 0;//计算出总价进行判断，不能超出2000
    /**
     * Set from defaultAddressId (an int turned into text, so a missing id becomes "0") or from a
     * chosen address; it is sent with the order and to the address manager.
     */
    private String shippingAddressId;//地址id
    private String cartTotal;//订单总价

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so its
     * messages run on the main looper, which is what lets network callbacks reach the views
     * through it.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Static and holding only a weak reference, so messages still queued do not keep the activity
     * strongly reachable. Every message closes the progress dialog before the switch, so codes
     * that match no case, such as 100, do nothing else.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderSettlementActivity currentActivity = (OrderSettlementActivity) mActivity.get();
            currentActivity.closeProgressDialog();
            switch (msg.what) {
                // Shows the text carried in msg.obj; a message without text only closes the
                // progress dialog.
                case 1://错误提示
                    if (msg.obj != null) {
                        ToastUtil.shortToast(currentActivity, msg.obj.toString());
                    }
                    break;
                // Sent by the settlement request's onCompleted; the view refresh happens here
                // because this runs on the main thread.
                case 2://数据加载完成
                    if (msg.obj != null) {
                        RefreshAndLoadEvent refreshAndLoadEvent = (RefreshAndLoadEvent) msg.obj;
                        currentActivity.executeRefreshAndLoadEvent(refreshAndLoadEvent);
                    }
                    break;
                // Sent when the verification-status check did not report success.
                case 3://需要实名认证
                    currentActivity.showRealNameDialog();
                    break;
                // The order succeeded: the submit count is recorded and a sticky
                // ShoppingCartLoadEvent is posted for cart subscribers before moving on. The
                // payment screen opens and this page closes only when a pay_sn came with the
                // message; otherwise the page stays open.
                case 4://下单成功
                    currentActivity.totalCountOrderSubmit();
                    EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                    if (msg.obj != null) {
                        String pay_sn = (String) msg.obj;
                        Intent intent_paychoose = new Intent(currentActivity, PayChooseActivityXin.class);
                        intent_paychoose.putExtra("pay_sn", pay_sn);
                        currentActivity.startActivity(intent_paychoose);
                        currentActivity.finish();
                    }
                    break;
                // Verification passed, either from the status check or from authentication, so the
                // order is submitted with the current address id and the server-provided cart ids.
                case 5://已实名认证，提交订单
                    currentActivity.process(currentActivity.shippingAddressId, currentActivity.json_cart_ids);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // isReLoad is set so the first onResume performs the initial load. EventBus registration
        // comes after initView because sticky events are delivered during register, and the
        // main-thread subscribers write straight into views that must already be looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersettlement);
        orderSettlementData = new OrderSettlementData();
        mDatas = new ArrayList<>();
        isReLoad = true;
        isFirst = true;
        initView();

        cart_id = getIntent().getStringExtra("cart_id");

        EventBus.getDefault().register(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the page start and resume calls in onResume for page-time analytics.
        MobclickAgent.onPageEnd("OrderSettlementActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Cancels any in-flight request and closes the dialogs when the page leaves the screen. Coming
     * back does not reload unless isReLoad was set meanwhile; an unfinished settlement load sets it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        closeDialog();
        closeProgressDialog();
        if (getOrderSettlementSubscriber != null) {
            if (!getOrderSettlementSubscriber.isUnsubscribed()) {
                isReLoad = true;
            }
            // Unsubscribing drops any later onNext/onCompleted, so message 2 for that load never
            // arrives; the reload flag set above brings the data back on the next onResume.
            getOrderSettlementSubscriber.unsubscribe();
        }
        if (getUserCardMessageSubscriber != null) {
            getUserCardMessageSubscriber.unsubscribe();
        }
        if (authenticationSubscriber != null) {
            authenticationSubscriber.unsubscribe();
        }
        if (processSubscriber != null) {
            processSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leftover sticky events are removed so a later instance of this page does not replay an
        // address, buyer or voucher result meant for this one.
        EventBus.getDefault().removeStickyEvent(SaveAddressEvent.class);
        EventBus.getDefault().removeStickyEvent(ChooseAddrEvent.class);
        EventBus.getDefault().removeStickyEvent(SetDefaultContactEvent.class);
        EventBus.getDefault().removeStickyEvent(UseVoucherCodeSuccessEvent.class);
        EventBus.getDefault().unregister(this);
        // Cancels every request added to the composite, including ones onStop already
        // unsubscribed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Delivered on a background thread. The flag is assigned, not OR-ed, so saving a non-default
     * address also clears a reload that was pending from earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.Async)
    public void executeSaveAddressEvent(SaveAddressEvent saveAddressEvent) {
        isReLoad = saveAddressEvent.isIdDefaultAddr();
        // Removing the sticky event stops it from being delivered again the next time any
        // subscriber registers.
        EventBus.getDefault().removeStickyEvent(saveAddressEvent);
    }

    /**
     * 选择地址返回刷新
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executeChooseAddrEvent(ChooseAddrEvent event) {
        //选择地址成功返回
        MyAddrData myAddrData = event.getMyAddrData();
        // The chosen address is written into both the header and the pinned bar without a server
        // reload, so the totals on screen stay those of the last load.
        addrLayout.setVisibility(View.VISIBLE);
        addAddrTv.setVisibility(View.GONE);
        isAddressArray = true;
        // Replacing the id here makes the next submission use the chosen address instead of the
        // server default.
        shippingAddressId = myAddrData.getAddress_id();
        nameTv.setText(myAddrData.getTrue_name());
        phoneTv.setText(myAddrData.getMob_phone());
        addrTv.setText(myAddrData.getShipping_address());

        nameRtTv.setText(myAddrData.getTrue_name());
        phoneRtTv.setText(myAddrData.getMob_phone());

        String addressRt = myAddrData.getShipping_address();
        setAddressRtTv(addressRt);

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 选择购买人返回
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executeSetDefaultContactEvent(SetDefaultContactEvent setDefaultContactEvent) {
        //购买人选择完毕后返回
        ContactPersonEntity contactPersonEntity = setDefaultContactEvent.getContactPersonEntity();
        // Only the local selection changes; a later completed load overwrites it whenever the
        // response carries a defaultContact.
        contact_id = contactPersonEntity.getContact_person_id();
        chooseTv.setText(contactPersonEntity.getMember_true_name());
        EventBus.getDefault().removeStickyEvent(setDefaultContactEvent);
    }

    /**
     * 兑换成功之后返回
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.Async)
    public void executeUseVoucherCodeSuccessEvent(UseVoucherCodeSuccessEvent event) {
        //兑换成功之后返回
        getOrderSettlement(ifcart, cart_id);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the check regardless, so later resumes skip the load until
        // onStop, a default-address save or onCreate sets it again.
        if (isReLoad) {
            getOrderSettlement(ifcart, cart_id);
        }
        isReLoad = false;
        MobclickAgent.onPageStart("OrderSettlementActivity");
        MobclickAgent.onResume(this);
    }

    /***
     * 初始化
     */
    private void initView() {
        // Back button and submit live in the activity layout; the address and buyer rows live in
        // the list header and the price rows in the list footer, hence the lookups on header and
        // footer below.
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        if (backImg != null) {
            backImg.setOnClickListener(this);
        }
        payMoneyTv = (TextView) findViewById(R.id.tv_pay_money);
        TextView submitTv = (TextView) findViewById(R.id.tv_submit_order);
        if (submitTv != null) {
            submitTv.setOnClickListener(this);
        }
        recipientLayout = (LinearLayout) findViewById(R.id.layout_recipient);
        nameRtTv = (TextView) findViewById(R.id.tv_rt_name);
        phoneRtTv = (TextView) findViewById(R.id.tv_rt_phone);
        addressRtTv = (TextView) findViewById(R.id.tv_rt_address);

        mListView = (ListView) findViewById(R.id.lv_ordersettlement);
        // Inflating against mListView with attach=false lets the header's root layout params be
        // resolved for a list child, while addHeaderView does the actual attaching.
        final View header = LayoutInflater.from(this).inflate(R.layout.activity_ordersettlement_lv_header, mListView, false);
        // Header and footer are added here, before setAdapter first runs after the initial load,
        // which older ListView versions require.
        mListView.addHeaderView(header);

        topLayout = (RelativeLayout) header.findViewById(R.id.layout_top);
        topLayout.setOnClickListener(this);
        addrLayout = (LinearLayout) header.findViewById(R.id.layout_addr);
        nameTv = (TextView) header.findViewById(R.id.tv_name);
        phoneTv = (TextView) header.findViewById(R.id.tv_phone);
        addrTv = (TextView) header.findViewById(R.id.tv_addr);
        sendTypeTv = (TextView) header.findViewById(R.id.tv_send_type);
        addAddrTv = (TextView) header.findViewById(R.id.tv_add_addr);
        purchaserTv = (TextView) header.findViewById(R.id.tv_purchaser);
        chooseTv = (TextView) header.findViewById(R.id.tv_choose);
        chooseTv.setOnClickListener(this);

        final View footer = LayoutInflater.from(this).inflate(R.layout.activity_ordersettlement_lv_footer, mListView, false);
        mListView.addFooterView(footer);

        originalPriceTv = (TextView) footer.findViewById(R.id.tv_original_price);
        taxesDuesTv = (TextView) footer.findViewById(R.id.tv_taxes_dues);
        taxesDuesLayout = (RelativeLayout) footer.findViewById(R.id.layout_taxes_dues);
        taxesDuesLayout.setOnClickListener(this);
        freightTv = (TextView) footer.findViewById(R.id.tv_freight);
        freightLayout = (RelativeLayout) footer.findViewById(R.id.layout_freight);
        freightLayout.setOnClickListener(this);

        isFreeShippingLabelTv = (TextView) footer.findViewById(R.id.tv_isFreeShippingLabel);
        isFreeTaxLabelTv = (TextView) footer.findViewById(R.id.tv_isFreeTaxLabel);

        preferentialActivitiesTv = (TextView) footer.findViewById(R.id.tv_preferential_activities);
        preferentialActivitiesLayout = (RelativeLayout) footer.findViewById(R.id.layout_preferential_activities);
        discountCouponTv = (TextView) footer.findViewById(R.id.tv_discount_coupon);
        discountCouponLayout = (RelativeLayout) footer.findViewById(R.id.layout_discount_coupon);
        discountCouponLayout.setOnClickListener(this);

        // Only onScroll does any work; it switches the pinned recipient bar on or off as the list
        // moves.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The bar appears only when an address exists, the first load is bound, and the
                // header's top has moved further above the list than the address block is tall.
                // Example: address block 200 px, header top at -250 → 250 > 200 → bar shown.
                if (isAddressArray && !isFirst && -header.getTop() > addrLayout.getHeight()) {
                    // The visibility checks keep layout params and background from being reset on
                    // every scroll callback, as only a change of state touches them.
                    if (recipientLayout.getVisibility() != View.VISIBLE) {
                        recipientLayout.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        recipientLayout.setLayoutParams(layoutParams);
                        recipientLayout.setBackgroundColor(Color.parseColor("#848484"));
                    }
                } else {
                    if (recipientLayout.getVisibility() != View.INVISIBLE) {
                        setInVisible();
                    }
                }
            }
        });
    }

    /**
     * 设置地址
     */
    private void setAddressRtTv(String addressRt) {
        // Null or empty text leaves the previous bar address in place. Otherwise the text is split
        // on single spaces; with three or more parts the first two are dropped and the rest joined
        // without spaces, else the last part is kept. Anything over 14 characters keeps only its
        // last 14 behind "...". Example: "P C District Street 5" → "DistrictStreet5" (15 chars) →
        // "...istrictStreet5".
        if (!TextUtils.isEmpty(addressRt)) {
            String[] addressRts = addressRt.split(" ");

            if (addressRts.length >= 3) {
                addressRt = addressRts[2];
                for (int i = 3; i < addressRts.length; i++) {
                    addressRt += addressRts[i];
                }
            } else {
                addressRt = addressRts[addressRts.length - 1];
            }
            if (addressRt.length() > 14) {
                addressRt = "..." + addressRt.substring(addressRt.length() - 14, addressRt.length());
            }
            addressRtTv.setText(addressRt);
        }
    }

    /**
     * The first call creates the adapter and attaches it; later calls refresh it with the same
     * list object. Clearing isFirst lets the pinned bar appear on subsequent scrolls.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new OrderSettlementLvAdapter(this, mDatas);
            mListView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
        isFirst = false;
    }

    /**
     * 显示ProgressDialog
     */
    private void showDialog() {
        // One ProDialog is created lazily and reused by all requests; the handler closes it when
        // any message arrives.
        if (mProDialog == null) {
            mProDialog = new ProDialog(this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }

    /**
     * 关闭ProgressDialog
     */
    private void closeProgressDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    /**
     * 设置地址栏隐藏
     */
    private void setInVisible() {
        // INVISIBLE alone would keep the bar's space, so its height is also set to 0 to let the
        // content move up.
        recipientLayout.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        recipientLayout.setLayoutParams(layoutParams);
        recipientLayout.setBackgroundColor(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // Clicks for which ClickUtils.isFastClick() returns true are ignored entirely, whatever
        // view was tapped.
        if (!ClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.layout_top:
                    // With an address, the manager opens with the current id. Without one, the add
                    // screen opens for a result, and an OK result reloads in onActivityResult.
                    if (isAddressArray) {
                        //编辑收货人的详细地址
                        Intent intent_addrmanager = new Intent(OrderSettlementActivity.this, AddrManagerActivityXin.class);
                        intent_addrmanager.putExtra("shippingid", shippingAddressId);
                        startActivity(intent_addrmanager);
                    } else {
                        //添加收货人的详细地址
                        Intent intent_addaddr = new Intent(OrderSettlementActivity.this, AddAddrActivity.class);
                        startActivityForResult(intent_addaddr, FROM_ORDERSETTLEMENTACTIVITY_TOADDRMANAGER_CODE);
                    }
                    break;
                case R.id.tv_submit_order:
                    //提交订单
                    if (cartToalCount > 2000.00) {
                        ToastUtil.diyToast(this, "单次购买不能超过2000元额~", Toast.LENGTH_SHORT, 0, Gravity.BOTTOM, 350);
                        return;
                    }
                    if (!isAddressArray) {
                        ToastUtil.diyToast(OrderSettlementActivity.this, "请您先添加地址", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        // Started without a result code, so returning from here does not reload
                        // through onActivityResult; a reload then depends on a SaveAddressEvent
                        // flagged as default.
                        Intent intent_addaddr = new Intent(OrderSettlementActivity.this, AddAddrActivity.class);
                        startActivity(intent_addaddr);
                        return;
                    }
                    if (TextUtils.isEmpty(contact_id)) {
                        ToastUtil.diyToast(OrderSettlementActivity.this, "请您先添加订购人", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        return;
                    }

                    // Starts the chain: status success → message 5 → process; any other status →
                    // message 3 → real-name dialog → authentication → message 5 → process.
                    getUserCardMessage();
                    break;
                case R.id.layout_taxes_dues:
                    // Total tax is product tax plus freight tax, printed through a float
                    // conversion. Example: 12.5 + 3.25 = 15.75 → "￥15.75"; a double sum such as
                    // 0.30000000000000004 becomes 0.3f and prints "￥0.3".
                    String title1 = "税费清单";
                    String price1;
                    double cartProductsTax1 = orderSettlementData.getCartProductsTax();
                    double cartFreightTax1 = orderSettlementData.getCartFreightTax();
                    double taxesDue = cartProductsTax1 + cartFreightTax1;
                    price1 = "￥" + Float.toString(Double.valueOf(taxesDue).floatValue());

                    ArrayList<DialogData> list1 = new ArrayList<>();
                    ArrayList<OrderSettlementeEntity> taxArray = orderSettlementData.getTaxArray();
                    // Each taxArray entry becomes one dialog row of its text and formatted tax.
                    for (OrderSettlementeEntity data : taxArray) {
                        DialogData dialogData = new DialogData(data.getText(), data.getFormatTax());
                        list1.add(dialogData);
                    }
                    showLvDialog(title1, price1, list1);
                    break;
                case R.id.layout_freight:
                    // The freight dialog uses the server's formatted freight total as its footer
                    // and each entry's formatFreight as the row value.
                    String title2 = "运费清单";
                    String price2;
                    price2 = orderSettlementData.getFormatCartFreightTotal();

                    ArrayList<DialogData> list2 = new ArrayList<>();
                    ArrayList<OrderSettlementeEntity> freightArray = orderSettlementData.getFreightArray();
                    for (OrderSettlementeEntity data : freightArray) {
                        DialogData dialogData = new DialogData(data.getText(), data.getFormatFreight());
                        list2.add(dialogData);
                    }

                    showLvDialog(title2, price2, list2);
                    break;
                case R.id.layout_discount_coupon:
                    //跳到优惠券界面
                    Intent intent = new Intent(this, MyCouponActivityXin.class);
                    // The coupon screen receives the server's cart ids; a successful redemption
                    // comes back as UseVoucherCodeSuccessEvent, which reloads this page.
                    intent.putExtra("cart_id", json_cart_ids);
                    intent.putExtra("isUseCoupon", true);
                    startActivity(intent);
                    break;
                case R.id.tv_purchaser:
                    ToastUtil.shortToast(OrderSettlementActivity.this, "该订单的申报购买者，使用该订购人的跨境个人消费额度。");
                    break;
                case R.id.tv_choose:
                    // The buyer picked there returns as a sticky SetDefaultContactEvent rather
                    // than as an activity result.
                    Intent intentchoose = new Intent(this, PurchaserActivity.class);
                    startActivity(intentchoose);
                    break;
            }
        }
    }

    /**
     * Offline, only a toast is shown and no flag changes. Online, onNext rebuilds
     * orderSettlementData and mDatas without touching views; onCompleted posts message 2 so the
     * handler refreshes the views, and onError posts message 1 with the error text behind "错误".
     */
    private void getOrderSettlement(int ifcart, String cart_id) {
        if (NetworkUtil.isNetworkConnected(OrderSettlementActivity.this)) {
            getOrderSettlementSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // The event in message 2 goes to executeRefreshAndLoadEvent, which fills the
                    // views when its isComplete() is true.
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
                        // The parser returns a non-null object even when the status is not
                        // success; in that case it has already posted an error and called
                        // finish().
                        orderSettlementData = JSONAnalysisOrderSettlementData(s);
                        if (orderSettlementData != null) {
                            //获得从购物车过来的json格式的商品数据
                            json_cart_ids = orderSettlementData.getJson_cart_ids();
                            // Concatenation turns the int id into text; a response without
                            // defaultAddressId yields "0".
                            shippingAddressId = orderSettlementData.getDefaultAddressId() + "";

                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            // Clearing before refilling keeps only the current response's goods;
                            // null values in the map are skipped.
                            mDatas.clear();
                            Map<String, Goods> cartProductsArray = orderSettlementData.getCartProductsArray();
                            if (cartProductsArray != null) {
                                Set<String> keySet = cartProductsArray.keySet();
                                for (String key : keySet) {
                                    Goods goods = cartProductsArray.get(key);
                                    if (goods != null) {
                                        mDatas.add(goods);
                                    }
                                }
                            }
                        }
                    }
                }
            };
            // ifcart is sent as text, so the request carries "1" together with the intent's
            // cart_id.
            HttpMethods.getInstance().getOrderSettlement(getOrderSettlementSubscriber, ifcart + "", cart_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getOrderSettlementSubscriber);
        } else {
            ToastUtil.diyToast(OrderSettlementActivity.this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * 提交订单页面获取的字符串数据解析
     */
    private OrderSettlementData JSONAnalysisOrderSettlementData(String json) {
        // A fresh object is filled only when status is exactly "success" and repsoneContent
        // exists; otherwise the object comes back empty. Missing keys give "" for optString, 0 for
        // optInt and NaN for optDouble; NaN in cartTotal makes the "> 2000" check false.
        OrderSettlementData data = new OrderSettlementData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
                if (jsonObject1 != null) {
                    // Every cartId entry is copied as text, with non-string values converted by
                    // optString.
                    JSONArray jsonArray = jsonObject1.optJSONArray("cartId");
                    if (jsonArray != null) {
                        ArrayList<String> cartId = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String str = jsonArray.optString(i);
                            cartId.add(str);
                        }
                        data.setCartId(cartId);
                    }

                    String formatCartId = jsonObject1.optString("formatCartId");
                    data.setFormatCartId(formatCartId);
                    String json_cart_ids = jsonObject1.optString("json_cart_ids");
                    data.setJson_cart_ids(json_cart_ids);
                    double groupDiscountTotal = jsonObject1.optDouble("groupDiscountTotal");
                    data.setGroupDiscountTotal(groupDiscountTotal);
                    // When addressArray is absent the field stays unset, and
                    // executeRefreshAndLoadEvent then shows the add-address prompt and blocks
                    // submission.
                    JSONObject jsonObject4 = jsonObject1.optJSONObject("addressArray");
                    if (jsonObject4 != null) {
                        ShoppingData addressArray = new ShoppingData();
                        String shippingName = jsonObject4.optString("shippingName");
                        addressArray.setShippingName(shippingName);
                        String shippingAddress = jsonObject4.optString("shippingAddress");
                        addressArray.setShippingAddress(shippingAddress);
                        String shippingPhone = jsonObject4.optString("shippingPhone");
                        addressArray.setShippingPhone(shippingPhone);
                        String shippingId = jsonObject4.optString("shippingId");
                        addressArray.setShippingId(shippingId);
                        data.setAddressArray(addressArray);
                    }

                    // When defaultContact is absent, the buyer row shows "请选择" and contact_id
                    // keeps its previous value.
                    JSONObject jsonObject5 = jsonObject1.optJSONObject("defaultContact");
                    if (jsonObject5 != null) {
                        ContactPersonEntity contactPersonEntity = new ContactPersonEntity();
                        String contact_person_id = jsonObject5.optString("contact_person_id");
                        contactPersonEntity.setContact_person_id(contact_person_id);
                        String member_id = jsonObject5.optString("member_id");
                        contactPersonEntity.setMember_id(member_id);
                        String card_id = jsonObject5.optString("card_id");
                        contactPersonEntity.setCard_id(card_id);
                        String member_true_name = jsonObject5.optString("member_true_name");
                        contactPersonEntity.setMember_true_name(member_true_name);
                        String gmt_create = jsonObject5.optString("gmt_create");
                        contactPersonEntity.setGmt_create(gmt_create);
                        String is_default = jsonObject5.optString("is_default");
                        contactPersonEntity.setIs_default(is_default);
                        data.setDefaultContact(contactPersonEntity);
                    }

                    int defaultAddressId = jsonObject1.optInt("defaultAddressId");
                    data.setDefaultAddressId(defaultAddressId);
                    // Each key of cartProductsArray whose value is an object becomes one Goods
                    // under that key; values that are not objects are skipped.
                    JSONObject jsonObject2 = jsonObject1.optJSONObject("cartProductsArray");
                    if (jsonObject2 != null) {
                        Iterator<String> keys = jsonObject2.keys();
                        Map<String, Goods> cartProductsArray = new LinkedHashMap<>();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject jsonObject3 = jsonObject2.optJSONObject(key);
                            if (jsonObject3 != null) {
                                Goods goods = new Goods();
                                String goods_id = jsonObject3.optString("goods_id");
                                goods.setGoods_id(goods_id);
                                String goods_name = jsonObject3.optString("goods_name");
                                goods.setGoods_name(goods_name);
                                String goods_image_url = jsonObject3.optString("goods_image_url");
                                goods.setGoods_image_url(goods_image_url);
                                String foramt_spec_value = jsonObject3.optString("foramt_spec_value");
                                goods.setForamt_spec_value(foramt_spec_value);
                                String cart_qty = jsonObject3.optString("cart_qty");
                                goods.setCart_qty(cart_qty);
                                String format_list_price = jsonObject3.optString("format_list_price");
                                goods.setFormat_list_price(format_list_price);
                                String list_price = jsonObject3.optString("list_price");
                                goods.setList_price(list_price);
                                // Read with optInt, so a fractional value loses its fraction, e.g.
                                // 12.9 is stored as 12.
                                int list_products_total = jsonObject3.optInt("list_products_total");
                                goods.setList_products_total(list_products_total);
                                String format_list_products_total = jsonObject3.optString("format_list_products_total");
                                goods.setFormat_list_products_total(format_list_products_total);
                                String format_final_price = jsonObject3.optString("format_final_price");
                                goods.setFormat_final_price(format_final_price);
                                String final_price = jsonObject3.optString("final_price");
                                goods.setFinal_price(final_price);

                                // The products_total key is stored through
                                // setFinal_products_total.
                                int products_total = jsonObject3.optInt("products_total");
                                goods.setFinal_products_total(products_total);
                                String format_final_products_total = jsonObject3.optString("format_final_products_total");
                                goods.setFormat_final_products_total(format_final_products_total);
                                int storage = jsonObject3.optInt("storage");
                                goods.setStorage(storage);
                                int status1 = jsonObject3.optInt("status");
                                goods.setStatus(status1);

                                // labelArray is copied only when present; goods without it keep no
                                // label list.
                                JSONArray jsonArray1 = jsonObject3.optJSONArray("labelArray");
                                if (jsonArray1 != null) {
                                    ArrayList<String> labelArray = new ArrayList<>();
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        String str = jsonArray1.optString(i);
                                        labelArray.add(str);
                                    }
                                    goods.setLabelArray(labelArray);
                                }
                                cartProductsArray.put(key, goods);
                            }
                        }
                        data.setCartProductsArray(cartProductsArray);
                    }

                    // Each amount is read twice: the double for arithmetic and limits, the
                    // server-formatted string for display.
                    double origProductsTotal = jsonObject1.optDouble("origProductsTotal");
                    data.setOrigProductsTotal(origProductsTotal);

                    String formatOrigProductsTotal = jsonObject1.optString("formatOrigProductsTotal");
                    data.setFormatOrigProductsTotal(formatOrigProductsTotal);

                    double cartFreightTotal = jsonObject1.optDouble("cartFreightTotal");
                    data.setCartFreightTotal(cartFreightTotal);

                    String formatCartFreightTotal = jsonObject1.optString("formatCartFreightTotal");
                    data.setFormatCartFreightTotal(formatCartFreightTotal);

                    double cartProductsTax = jsonObject1.optDouble("cartProductsTax");
                    data.setCartProductsTax(cartProductsTax);

                    String formatCartProductsTax = jsonObject1.optString("formatCartProductsTax");
                    data.setFormatCartProductsTax(formatCartProductsTax);

                    double cartFreightTax = jsonObject1.optDouble("cartFreightTax");
                    data.setCartFreightTax(cartFreightTax);

                    String formatCartFreightTax = jsonObject1.optString("formatCartFreightTax");
                    data.setFormatCartFreightTax(formatCartFreightTax);

                    int cartProductsTotal = jsonObject1.optInt("cartProductsTotal");
                    data.setCartProductsTotal(cartProductsTotal);

                    double discountProductsTotal = jsonObject1.optDouble("discountProductsTotal");
                    data.setDiscountProductsTotal(discountProductsTotal);

                    String formatDiscountProductsTotal = jsonObject1.optString("formatDiscountProductsTotal");
                    data.setFormatDiscountProductsTotal(formatDiscountProductsTotal);

                    // This double feeds cartToalCount and so the 2000 submission limit.
                    double cartTotal = jsonObject1.optDouble("cartTotal");
                    data.setCartTotal(cartTotal);
                    // An empty label hides its tag view; a non-empty one is shown as the tag text.
                    String isFreeShippingLabel = jsonObject1.optString("isFreeShippingLabel");
                    data.setIsFreeShippingLabel(isFreeShippingLabel);
                    String isFreeTaxLabel = jsonObject1.optString("isFreeTaxLabel");
                    data.setIsFreeTaxLabel(isFreeTaxLabel);

                    // Tax entries keep text and formatTax, the two values the tax dialog shows.
                    JSONArray jsonArray1 = jsonObject1.optJSONArray("taxArray");
                    if (jsonArray1 != null) {
                        ArrayList<OrderSettlementeEntity> taxArray = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject3 = jsonArray1.optJSONObject(i);
                            if (jsonObject3 != null) {
                                OrderSettlementeEntity jOrderSettlementeEntity = new OrderSettlementeEntity();
                                String text = jsonObject3.optString("text");
                                jOrderSettlementeEntity.setText(text);
                                String formatTax = jsonObject3.optString("formatTax");
                                jOrderSettlementeEntity.setFormatTax(formatTax);
                                taxArray.add(jOrderSettlementeEntity);
                            }
                        }
                        data.setTaxArray(taxArray);
                    }

                    // Freight entries also carry formatFreight, which the freight dialog displays
                    // as each row's value.
                    JSONArray jsonArray2 = jsonObject1.optJSONArray("freightArray");
                    if (jsonArray2 != null) {
                        ArrayList<OrderSettlementeEntity> freightArray = new ArrayList<>();
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject jsonObject3 = jsonArray2.optJSONObject(i);
                            if (jsonObject3 != null) {
                                OrderSettlementeEntity jOrderSettlementeEntity = new OrderSettlementeEntity();
                                String text = jsonObject3.optString("text");
                                jOrderSettlementeEntity.setText(text);
                                String formatTax = jsonObject3.optString("formatTax");
                                jOrderSettlementeEntity.setFormatTax(formatTax);
                                String formatFreight = jsonObject3.optString("formatFreight");
                                jOrderSettlementeEntity.setFormatFreight(formatFreight);
                                freightArray.add(jOrderSettlementeEntity);
                            }
                        }
                        data.setFreightArray(freightArray);
                    }

                    // Parsed with the same three fields as freightArray.
                    JSONArray jsonArray3 = jsonObject1.optJSONArray("usedVoucherArray");
                    if (jsonArray3 != null) {
                        ArrayList<OrderSettlementeEntity> usedVoucherArray = new ArrayList<>();
                        for (int i = 0; i < jsonArray3.length(); i++) {
                            JSONObject jsonObject3 = jsonArray3.optJSONObject(i);
                            if (jsonObject3 != null) {
                                OrderSettlementeEntity jOrderSettlementeEntity = new OrderSettlementeEntity();
                                String text = jsonObject3.optString("text");
                                jOrderSettlementeEntity.setText(text);
                                String formatTax = jsonObject3.optString("formatTax");
                                jOrderSettlementeEntity.setFormatTax(formatTax);
                                String formatFreight = jsonObject3.optString("formatFreight");
                                jOrderSettlementeEntity.setFormatFreight(formatFreight);
                                usedVoucherArray.add(jOrderSettlementeEntity);
                            }
                        }
                        data.setUsedVoucherArray(usedVoucherArray);
                    }
                    int voucherOkCnt = jsonObject1.optInt("voucherOkCnt");
                    data.setVoucherOkCnt(voucherOkCnt);
                    String formatCartTotal = jsonObject1.optString("formatCartTotal");
                    data.setFormatCartTotal(formatCartTotal);
                    String webGoodsSource = jsonObject1.optString("webGoodsSource");
                    data.setWebGoodsSource(webGoodsSource);
                    // voucherOkCntMsg is the text shown in the coupon row.
                    String voucherOkCntMsg = jsonObject1.optString("voucherOkCntMsg");
                    data.setVoucherOkCntMsg(voucherOkCntMsg);
                }
            } else {
                // A non-success status posts the server's longMessage as an error and closes the
                // page; the empty object is still returned to onNext.
                String longMessage = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
                finish();
            }
        } catch (JSONException e) {
            // Malformed JSON posts "数据解析异常" and returns whatever fields had been filled before the
            // failure.
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }
        return data;
    }

    /***
     * 当RefreshAndLoadEvent为刷新或加载时执行的操作
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
        if (refreshAndLoadEvent.isComplete()) {
            if (orderSettlementData != null) {
                // The numeric total feeds the submit limit, while the formatted string is what the
                // user sees.
                cartToalCount = orderSettlementData.getCartTotal();
                cartTotal = orderSettlementData.getFormatCartTotal() + "";
                payMoneyTv.setText("应付金额：");
                SpannableStringTextViewUtil.addForeColorSpan(payMoneyTv, cartTotal, 0, cartTotal.length(), "#FF7198");

                sendTypeTv.setText(orderSettlementData.getWebGoodsSource());

                // A default contact in the response replaces any buyer the user picked earlier on
                // this page.
                if (orderSettlementData.getDefaultContact() != null) {
                    contact_id = orderSettlementData.getDefaultContact().getContact_person_id();//订购人id
                    chooseTv.setText(orderSettlementData.getDefaultContact().getMember_true_name());//订购人姓名
                } else {
                    chooseTv.setText("请选择");
                }

                ShoppingData shoppingData = orderSettlementData.getAddressArray();
                // With an address, both the header and the pinned bar are filled. Without one,
                // isAddressArray turns false, which blocks submission and keeps the bar hidden.
                if (shoppingData != null) {
                    addrLayout.setVisibility(View.VISIBLE);
                    addAddrTv.setVisibility(View.GONE);
                    isAddressArray = true;
                    nameTv.setText(shoppingData.getShippingName());
                    phoneTv.setText(shoppingData.getShippingPhone());
                    addrTv.setText(shoppingData.getShippingAddress());

                    nameRtTv.setText(shoppingData.getShippingName());
                    phoneRtTv.setText(shoppingData.getShippingPhone());

                    String addressRt = shoppingData.getShippingAddress();
                    setAddressRtTv(addressRt);
                } else {
                    isAddressArray = false;
                    addrLayout.setVisibility(View.GONE);
                    addAddrTv.setVisibility(View.VISIBLE);
                }

                originalPriceTv.setText(orderSettlementData.getFormatOrigProductsTotal());

                double cartProductsTax = orderSettlementData.getCartProductsTax();
                double cartFreightTax = orderSettlementData.getCartFreightTax();
                // Same sum as the tax dialog, so the footer and the dialog show the same figure.
                double taxesDue = cartProductsTax + cartFreightTax;

                taxesDuesTv.setText("￥" + Float.toString(Double.valueOf(taxesDue).floatValue()));
                freightTv.setText(orderSettlementData.getFormatCartFreightTotal());

                if (TextUtils.isEmpty(orderSettlementData.getIsFreeShippingLabel())) {
                    isFreeShippingLabelTv.setVisibility(View.GONE);
                } else {
                    isFreeShippingLabelTv.setText(orderSettlementData.getIsFreeShippingLabel());
                    isFreeShippingLabelTv.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(orderSettlementData.getIsFreeTaxLabel())) {
                    isFreeTaxLabelTv.setVisibility(View.GONE);
                } else {
                    isFreeTaxLabelTv.setVisibility(View.VISIBLE);
                    isFreeTaxLabelTv.setText(orderSettlementData.getIsFreeTaxLabel());
                }

                preferentialActivitiesTv.setText(orderSettlementData.getFormatDiscountProductsTotal());

                discountCouponTv.setText(orderSettlementData.getVoucherOkCntMsg());

                // The list is rebound and the pinned bar collapsed, so after each reload the bar
                // stays hidden until the next scroll shows it.
                setAdapter();
                setInVisible();
            }
        } else if (refreshAndLoadEvent.isToast()) {
            ToastUtil.diyToast(OrderSettlementActivity.this, refreshAndLoadEvent.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * Offline, only a toast is shown. Online, the progress dialog opens, and onCompleted sends
     * code 100, which matches no handler case and so only closes it. An empty response sends
     * nothing else.
     */
    private void getUserCardMessage() {
        if (NetworkUtil.isNetworkConnected(OrderSettlementActivity.this)) {
            showDialog();
            getUserCardMessageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    //仅关闭进度框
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
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                myHandler.sendEmptyMessage(5);
                            } else {
                                // Any status other than "success", including a missing one, is
                                // treated as needing real-name verification.
                                myHandler.sendEmptyMessage(3);
                            }
                        } catch (JSONException e) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            HttpMethods.getInstance().getUserCardMessage(getUserCardMessageSubscriber);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getUserCardMessageSubscriber);
        } else {
            ToastUtil.diyToast(OrderSettlementActivity.this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }

    }

    /**
     * Sends the name and the upper-cased ID number. Success posts 5, which submits the order; any
     * other status shows "实名认证失败".
     */
    private void authentication(String real_name, String card_id) {
        if (NetworkUtil.isNetworkConnected(OrderSettlementActivity.this)) {
            showDialog();
            authenticationSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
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
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                myHandler.sendEmptyMessage(5);
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "实名认证失败";
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            HttpMethods.getInstance().authentication(authenticationSubscriber, real_name, card_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(authenticationSubscriber);
        } else {
            ToastUtil.diyToast(OrderSettlementActivity.this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * Submits the order with the given address id and cart ids plus the contact_id field as read
     * at call time. Success posts 4 with pay_sn, a failure status shows the server's longMessage,
     * and an empty response shows "未获取任何结果".
     */
    private void process(String shippingAddressId, String cart_ids) {
        if (NetworkUtil.isNetworkConnected(OrderSettlementActivity.this)) {
            showDialog();
            processSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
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
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                // Without repsoneContent, pay_sn keeps its earlier value (null on
                                // a first submission) and message 4 is still sent; the handler
                                // then does not open the payment screen.
                                JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
                                if (jsonObject1 != null) {
                                    pay_sn = jsonObject1.optString("pay_sn");
                                }
                                Message message = new Message();
                                message.what = 4;
                                message.obj = pay_sn;
                                myHandler.sendMessage(message);
                            } else {
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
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
                        message.obj = "未获取任何结果";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().process(processSubscriber, shippingAddressId, cart_ids, contact_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processSubscriber);
        } else {
            ToastUtil.diyToast(OrderSettlementActivity.this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }

    }

    /**
     * Shared by the tax and freight rows. The view with its header and footer is built once, and
     * each call only swaps title, price and rows. A null list does nothing.
     */
    private void showLvDialog(String title, String price, ArrayList<DialogData> list) {
        if (list != null) {
            if (lvDialogView == null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                lvDialogView = inflater.inflate(R.layout.layout_dialog_lv, null);
                View header = inflater.inflate(R.layout.layout_dialog_header, null);
                View footer = inflater.inflate(R.layout.layout_dialog_footer, null);

                dialogListView = (ListView) lvDialogView.findViewById(R.id.lv_dialog);
                dialogListView.addHeaderView(header);
                dialogListView.addFooterView(footer);

                dialogTitleTv = (TextView) header.findViewById(R.id.tv_title);
                dialogPriceTv = (TextView) footer.findViewById(R.id.tv_price);

                ImageView closeImg = (ImageView) header.findViewById(R.id.img_close);
                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                });
            }
            // Title and price are set on every call, since the same header and footer views serve
            // both dialog kinds.
            dialogTitleTv.setText(title);
            dialogPriceTv.setText(price);
            // The adapter is created on the first call and later refreshed with the new rows, so
            // the dialog list never keeps rows from the other kind.
            if (dialogAdapter == null) {
                dialogAdapter = new DialogAdapter(OrderSettlementActivity.this, list);
                dialogListView.setAdapter(dialogAdapter);
            } else {
                dialogAdapter.reflashData(list);
            }

            if (lvDialog == null) {
                // The dialog wrapper is built once around the same view and reused.
                lvDialog = new DiyDialog(this, R.style.listViewDialog, lvDialogView).setDiyDialogGravity(DiyDialog.DiyDialogGravity.GRAVITY_CENTER);
            }
            lvDialog.showDiyDialog();
        }

    }

    private void showRealNameDialog() {
        if (realnameDialogView == null) {
            realnameDialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_realname, null);

            realnameEd = (EditText) realnameDialogView.findViewById(R.id.ed_realname);
            cardIdEd = (EditText) realnameDialogView.findViewById(R.id.ed_national_num);
            // Only digits and the letter X in either case can be typed into the ID field.
            cardIdEd.setKeyListener(DigitsKeyListener.getInstance("1234567890Xx"));
            cardIdEd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A lowercase x is replaced by upper case. The setText call re-enters this
                    // method, but the new text no longer contains "x", so the rewrite stops after
                    // one round.
                    if (s.toString().length() > 0 && s.toString().contains("x")) {
                        cardIdEd.setText(s.toString().toUpperCase());
                        cardIdEd.setSelection(s.length());
                    }
                }
            });

            TextView cancelTv = (TextView) realnameDialogView.findViewById(R.id.tv_cancel);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                }
            });
            TextView ensureTv = (TextView) realnameDialogView.findViewById(R.id.tv_ensure);
            // Checks run in order: name present, name passes isName, ID present, and
            // iDCardValidate returns empty text; any non-empty result is shown as the error. Only
            // when all pass does the dialog close and authentication start with the upper-cased
            // ID.
            ensureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String real_name = realnameEd.getText().toString().trim();
                    String card_id = cardIdEd.getText().toString().trim();
                    if (TextUtils.isEmpty(real_name)) {
                        ToastUtil.diyToast(OrderSettlementActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    } else {
                        if (!RegularExpressionUtil.isName(real_name)) {
                            ToastUtil.diyToast(OrderSettlementActivity.this, "请输入正确的真实姓名", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        } else {
                            if (TextUtils.isEmpty(card_id)) {
                                ToastUtil.diyToast(OrderSettlementActivity.this, "请输入身份证号", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                            } else {
                                String errorInfo = ValidIDCard.iDCardValidate(card_id);
                                if (!TextUtils.isEmpty(errorInfo)) {
                                    ToastUtil.diyToast(OrderSettlementActivity.this, errorInfo, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                                } else {
                                    closeDialog();
                                    authentication(real_name, card_id.toUpperCase());
                                }
                            }
                        }
                    }
                }
            });
        }
        if (realnameDialog == null) {
            realnameDialog = new DiyDialog(this, R.style.TipDialogTheme, realnameDialogView).setDiyDialogGravity(DiyDialog.DiyDialogGravity.GRAVITY_CENTER).setDiyDialogWidth(80);
        }
        realnameDialog.showDiyDialog();
    }

    /**
     * Closes whichever of the two dialogs has been built; used by both close buttons and by
     * onStop.
     */
    private void closeDialog() {
        if (lvDialog != null) {
            lvDialog.closeDiyDialog();
        }
        if (realnameDialog != null) {
            realnameDialog.closeDiyDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FINISH_ORDERSETTLEMENTACTIVITY_CODE:
                    finish();
                    break;
                case FROM_ORDERSETTLEMENTACTIVITY_TOADDRMANAGER_CODE:
                    getOrderSettlement(ifcart, cart_id);
                    // onActivityResult runs before the following onResume, so clearing the flag
                    // here prevents a second load right after this one.
                    isReLoad = false;
                    break;
            }
        }
    }

    /**
     * 提交订单成功事件统计
     */
    private void totalCountOrderSubmit() {
        // Recorded from handler message 4, once for each successful order response.
        MobclickAgent.onEvent(this, "Count_Order_Submit_");
    }
}
