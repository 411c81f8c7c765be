/*
 * Runs the order confirmation screen for a cart: it loads a settlement from the server, flattens
 * it into typed rows for a RecyclerView, lets the user change address, purchaser and vouchers, and
 * then submits the order. Network callbacks report to the UI by posting numbered messages to
 * MyHandler, which closes the progress dialog and then refreshes views, reloads, places the order
 * or navigates. Other screens and the list rows reach this class through sticky EventBus events,
 * and each handler removes its event once it has run. The flags isReLoad and etaddress decide when
 * the settlement is fetched again and whether the server's default address replaces one the user
 * picked.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.zdialog.DiyDialog;
import cc.ibooker.zmalllib.zdialog.ProDialog;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.DialogAdapter;
import com.teltatra.teltatra.adpter.OrderSettlementAdapter;
import com.teltatra.teltatra.bean.CartRegionDataXin;
import com.teltatra.teltatra.bean.ContactPersonEntity;
import com.teltatra.teltatra.bean.CouponPopBean;
import com.teltatra.teltatra.bean.DataDetail;
import com.teltatra.teltatra.bean.DialogData;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.MyAddrData;
import com.teltatra.teltatra.bean.OrderSettlementData;
import com.teltatra.teltatra.bean.OrderSettlementeEntity;
import com.teltatra.teltatra.bean.ShoppingData;
import com.teltatra.teltatra.event.AddrManagerEvent;
import com.teltatra.teltatra.event.ChooseAddrEvent;
import com.teltatra.teltatra.event.ChooseCouponEvent;
import com.teltatra.teltatra.event.ExchangeCouponSuccessEvent;
import com.teltatra.teltatra.event.PreferentialActivitiesEvent;
import com.teltatra.teltatra.event.PrivilegeEvent;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.SaveAddressEvent;
import com.teltatra.teltatra.event.SelPurchaserEvent;
import com.teltatra.teltatra.event.SetDefaultContactEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.event.UsePrivilegeVoucherCodeEvent;
import com.teltatra.teltatra.event.UseVoucherCodeEvent;
import com.teltatra.teltatra.event.VoucherMsgEvent;
import com.teltatra.teltatra.fragment.NormalFragment;
import com.teltatra.teltatra.fragment.PrivilegeFragment;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
import com.teltatra.teltatra.recyclerview.utils.RecyclerViewScrollListener;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 功能    : 确认订单
 */

public class OrderSettlementActivityXin extends BaseActivity implements View.OnClickListener {

    /**
     * Holds every request subscriber once it is created. Each request method creates the group
     * lazily on first use, onDestroy unsubscribes the whole group at once, and onStop cancels the
     * individual subscribers it keeps references to.
     */
    private CompositeSubscription mSubscription;
    /**
     * Every network callback reports back through this handler, using the message codes handled in
     * MyHandler. onDestroy clears its activity reference, drops any pending messages and sets the
     * field to null.
     */
    private MyHandler myHandler = new MyHandler(this);
    private TextView payMoneyTv;
    private TextView tvCartNum;
    private TextView tvAddress;
    private LinearLayout llAddress;
    private RecyclerView recyclerView;
    private RelativeLayout bottomLayout;
    private LinearLayout llCoupon;

    private ImageView cursor;// 动画图片
    /**
     * Despite the comment, initImg sets this to half the screen width, which is the distance the
     * tab cursor travels between the two coupon pages. On a 1080-pixel-wide screen it is 540.
     */
    private int bmpw;// 动画图片宽度
    private ViewPager viewPager;// 页卡内容

    private NormalFragment tab01;
    private PrivilegeFragment tab02;

    /**
     * Index of the coupon page selected last. changeTextView writes it, and onPageScrolled reads
     * it to pick which cursor formula applies.
     */
    private int mCurrentIndex;
    /**
     * The cursor's layout params. initImg fetches them, and every scroll step changes them and
     * sets them back on the cursor.
     */
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout llNormal;
    private TextView tvNormal;
    private LinearLayout llPrivilege;
    private TextView tvPrivilege;
    private DiyDialog realnameDialog;
    private View realnameDialogView;
    private EditText realnameEd;
    private EditText cardIdEd;


    /**
     * Cart id taken from the launching intent. It must be set before the first settlement request,
     * which sends it.
     */
    private String cart_id;
    /**
     * Cart id list taken from the settlement reply. It goes to the coupon screens and to process,
     * not back into the settlement request.
     */
    private String json_cart_ids;
    /**
     * Payment serial from the last successful order reply. It keeps its previous value, starting
     * as null, when the reply has no repsoneContent.
     */
    private String pay_sns;
    /**
     * Purchaser id sent with the order. It is filled from the settlement's default contact or from
     * SetDefaultContactEvent, and when it is empty, submitting depends on is_bonded.
     */
    private String contact_id;
    /**
     * Tells whether a shipping address is available, and submit stops while it is false.
     * executeRefreshAndLoadEvent recomputes it from each reply, and executeChooseAddrEvent sets it
     * to true.
     */
    private boolean isAddressArray;


    /**
     * The last parsed settlement reply. It starts as an empty object, so the preferential dialog
     * and the submit checks have something to read before the first load finishes.
     */
    private OrderSettlementData orderSettlementData = new OrderSettlementData();
    /**
     * Rows shown by OrderSettlementAdapter. After a load that returned text, row 0 is the address
     * row (type 1) and row 1 the purchaser row (type 6), with region and goods rows after them.
     */
    private ArrayList<OrderSettlementData> mDatas = new ArrayList<>();

    private OrderSettlementAdapter adapter;
    private RecyclerViewScrollListener rvScrollListener;
    private DiyDialog lvDialog;
    private View lvDialogView;
    private TextView dialogTitleTv;
    private TextView dialogPriceTv;
    private DialogAdapter dialogAdapter;
    private ListView dialogListView;

    /**
     * Request codes checked in onActivityResult. In this class only the address code is passed to
     * startActivityForResult.
     */
    public static final int FROM_ORDERSETTLEMENTACTIVITY_TOPURCHASER_CODE = 188;
    public static final int FROM_ORDERSETTLEMENTACTIVITY_TOADDRMANAGER_CODE = 199;
    public static final int FINISH_ORDERSETTLEMENTACTIVITY_CODE = 198;
    private final int ifcart = 1;

    private ProDialog mProDialog;
    /**
     * Kept as its own field so onStop can tell an unfinished settlement load apart from one that
     * has completed.
     */
    private Subscriber<String> getOrderSettlementSubscriber;
    private Subscriber<String> processSubscriber;
    private Subscriber<String> processRedeemCodeSubscriber;
    /**
     * True only for the first resume, after a default address was saved, or after onStop cancelled
     * an unfinished load. onResume uses it to decide whether to refetch.
     */
    private boolean isReLoad = true;
    private Subscriber<String> getUserCardMessageSubscriber;
    private Subscriber<String> authenticationSubscriber;
    private Subscriber<String> getCouponPopSubscriber;
    private Subscriber<String> useVoucherCodeSubscriber;

    /**
     * Coupon lists from the last coupon reply. Their checked flags are the selection that both
     * fragments display, and the two toggle events edit them in place.
     */
    private CouponPopBean couponPop;
    /**
     * Warehouse type from the last VoucherMsgEvent. It picks which coupon list is fetched and is
     * sent again when the chosen vouchers are applied.
     */
    private String voucherEntrepotType;
    /**
     * Id of the selected normal voucher, or "" when none is selected. privilegeId does the same
     * for privilege vouchers, and useVoucherCode joins the two.
     */
    private String voucherId;
    private String privilegeId;
    private DiyDialog diyDialog;
    private EditText couponCodeEd;
    /**
     * The address currently chosen for the order. It is copied from the server's default address
     * on the first load or after an address is added, and from ChooseAddrEvent otherwise. Later
     * loads put it back into row 0.
     */
    private ShoppingData nowaddress;
    /**
     * Numeric order total from the last settlement. Submit refuses totals above 2000, and code 4
     * opens the success screen instead of payment when the total equals 0.
     */
    private double cartToalCount = 0.0d;
    private String cartTotal;
    /**
     * Address id sent with the order. A reply without defaultAddressId parses it as 0, so this
     * becomes "0".
     */
    private String shippingAddressId;
    /**
     * Starts true, so the first load takes the server's default address. getOrderSettlement clears
     * it after using it.
     */
    private boolean etaddress = true;

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive.
     * handleMessage closes the progress dialog before it reads msg.what, so every code ends the
     * spinner. That includes 100, which onCompleted callbacks send and which matches no case.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderSettlementActivityXin theActivity = (OrderSettlementActivityXin) mActivity.get();
            theActivity.closeProgressDialog();
            switch (msg.what) {
                // Code 1 carries an error or a server message. With non-null text it shows a
                // toast, asks the cart screen to reload through a sticky event, and closes this
                // screen. Null text does nothing beyond closing the spinner.
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.shortToast(theActivity, msg.obj.toString());
                        EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                        theActivity.finish();
                    }
                    break;
                // Code 2 comes from the settlement's onCompleted, after onNext has rebuilt the
                // rows, and pushes the new totals, address and rows into the views.
                case 2:
                    if (msg.obj != null) {
                        theActivity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
                case 3:
                    ToastUtil.shortToast(theActivity, "请进行实名认证");
                    break;
                // Code 4 follows a successful order. A total of exactly 0 needs no payment, so the
                // success screen opens with the serial. Otherwise a non-null serial opens the
                // payment chooser; a total of 150.5, for example, goes to PayChooseActivityXin
                // under the pay_sn key.
                case 4:
                    theActivity.totalCountOrderSubmit();
                    EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                    if (theActivity.cartToalCount == 0) {
                        String pay_sns = (String) msg.obj;
                        LogUtils.i("pay_sns=" + pay_sns);
                        Intent intent2 = new Intent(theActivity, PaySuccessActivity.class);
                        intent2.putExtra("pay_sns", pay_sns);
                        theActivity.startActivity(intent2);
                        theActivity.finish();
                    } else {
                        if (msg.obj != null) {
                            String pay_sn = (String) msg.obj;
                            Intent intent = new Intent(theActivity, PayChooseActivityXin.class);
                            intent.putExtra("pay_sn", pay_sn);
                            theActivity.startActivity(intent);
                            theActivity.finish();
                        }
                    }
                    break;
                // Code 5 places the order with the current address id and cart ids. It is reached
                // after a passed card check, after a successful authentication, or straight from
                // submit when there is no purchaser and is_bonded is 0.
                case 5:
                    theActivity.process(theActivity.shippingAddressId, theActivity.json_cart_ids);
                    break;
                // Code 6 follows a coupon fetch and shows the coupon panel with the lists stored
                // in couponPop.
                case 6:
                    if (msg.obj != null) {
                        theActivity.upCouponPop((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
                // Code 7 follows a successful voucher apply and loads the settlement again, so
                // totals and rows show the discount.
                case 7:
                    theActivity.getOrderSettlement();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersettlementxin);
        // The cart id has to be read before onResume starts the first load, because that request
        // sends it.
        cart_id = getIntent().getStringExtra("cart_id");
        initView();
        // Registering also delivers any sticky events already posted for the subscribed types.
        // Their handlers may run during this call or shortly after, depending on thread mode.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume, or one flagged by SaveAddressEvent or by onStop cancelling a load,
        // fetches the settlement. The flag is then cleared so returning from other screens does not
        // refetch.
        if (isReLoad) {
            getOrderSettlement();
        }
        isReLoad = false;
        MobclickAgent.onPageStart("OrderSettlementActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * In-flight requests are cancelled when the screen stops. An unfinished settlement load sets
     * isReLoad so onResume starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        closeDialog();
        closeProgressDialog();
        if (diyDialog != null) {
            diyDialog.closeDiyDialog();
        }
        if (lvDialog != null) {
            lvDialog.closeDiyDialog();
        }
        // isUnsubscribed is checked before unsubscribe is called, because afterwards it is true in
        // every case and an unfinished load could no longer be told apart.
        if (getOrderSettlementSubscriber != null) {
            if (!getOrderSettlementSubscriber.isUnsubscribed()) {
                isReLoad = true;
            }
            getOrderSettlementSubscriber.unsubscribe();
        }
        if (getUserCardMessageSubscriber != null) {
            getUserCardMessageSubscriber.unsubscribe();
        }
        if (authenticationSubscriber != null) {
            authenticationSubscriber.unsubscribe();
        }
        if (getCouponPopSubscriber != null) {
            getCouponPopSubscriber.unsubscribe();
        }
        if (processSubscriber != null) {
            processSubscriber.unsubscribe();
        }
        if (processRedeemCodeSubscriber != null) {
            processRedeemCodeSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sticky events stay in EventBus after this screen ends unless they are removed, and a
        // later instance would receive them again when it registers. Each handler also removes its
        // own event after it runs.
        EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);
        EventBus.getDefault().removeStickyEvent(AddrManagerEvent.class);
        EventBus.getDefault().removeStickyEvent(ChooseAddrEvent.class);
        EventBus.getDefault().removeStickyEvent(SaveAddressEvent.class);
        EventBus.getDefault().removeStickyEvent(SetDefaultContactEvent.class);
        EventBus.getDefault().removeStickyEvent(ChooseCouponEvent.class);
        EventBus.getDefault().removeStickyEvent(VoucherMsgEvent.class);
        EventBus.getDefault().removeStickyEvent(UsePrivilegeVoucherCodeEvent.class);
        EventBus.getDefault().removeStickyEvent(UseVoucherCodeEvent.class);
        EventBus.getDefault().removeStickyEvent(PrivilegeEvent.class);
        EventBus.getDefault().removeStickyEvent(PreferentialActivitiesEvent.class);
        EventBus.getDefault().unregister(this);
        // Cancels every request still held in the group, including the voucher apply request,
        // which onStop does not cancel by itself.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Clearing the weak reference and removing queued messages means no message posted earlier
        // is handled after the activity is gone.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

    }

    /**
     * Sticky, so a finish request posted before this screen registered is still delivered and
     * still closes it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeProInfoFinishEvent(ProInfoFinishEvent event) {
        finish();
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void initView() {
        // Empty strings stand for "no voucher selected". useVoucherCode calls equals on both
        // fields, so they must start non-null.
        voucherId = "";
        privilegeId = "";
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        TextView tvSubmitOrder = (TextView) findViewById(R.id.tv_submit_order);
        tvSubmitOrder.setOnClickListener(this);
        payMoneyTv = (TextView) findViewById(R.id.tv_pay_money);
        tvCartNum = (TextView) findViewById(R.id.tv_cart_num);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        rvScrollListener = new RecyclerViewScrollListener();
        recyclerView.addOnScrollListener(rvScrollListener);
        // The scroll listener reports a distance. A positive distance shows the address bar at the
        // top, and zero or less hides it.
        rvScrollListener.setOnPositionTopDistanceListener(new RecyclerViewScrollListener.OnPositionTopDistanceListener() {
            @Override
            public void onPositionTopDistance(int distance) {
                if (distance > 0) {
                    llAddress.setVisibility(View.VISIBLE);
                } else {
                    llAddress.setVisibility(View.GONE);
                }
            }
        });
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);
        llCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        llNormal = (LinearLayout) findViewById(R.id.ll_normal);
        llNormal.setOnClickListener(this);
        tvNormal = (TextView) findViewById(R.id.tv_normal);
        llPrivilege = (LinearLayout) findViewById(R.id.ll_privilege);
        llPrivilege.setOnClickListener(this);
        tvPrivilege = (TextView) findViewById(R.id.tv_privilege);
        cursor = (ImageView) findViewById(R.id.cursor);
        TextView tvUse = (TextView) findViewById(R.id.tv_use);
        tvUse.setOnClickListener(this);
        TextView tvExchangeCode = (TextView) findViewById(R.id.tv_exchange_code);
        tvExchangeCode.setOnClickListener(this);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        View vClose = findViewById(R.id.v_close);
        vClose.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The list is created again here, so this is the list that upCouponPop later fills with
        // the two coupon fragments.
        fragmentList = new ArrayList<>();
        // The coupon panel stays hidden until upCouponPop has coupon data to show.
        llCoupon.setVisibility(View.GONE);
    }

    private void initImg() {
        // upCouponPop calls this each time coupon data arrives, after making the panel visible. It
        // measures the screen, puts the cursor under the normal tab's text, and registers a page
        // listener that moves the cursor while swiping.
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        currentDisplay.getMetrics(displayMetrics);
        bmpw = displayMetrics.widthPixels / 2;
        layoutParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        // The cursor copies the width and left position of the normal tab's text view, so it
        // starts under that label.
        layoutParams.width = tvNormal.getWidth();
        layoutParams.leftMargin = tvNormal.getLeft();
        cursor.setLayoutParams(layoutParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // There are three cases: scrolling forward from page 0, dragging back from page 1
                // toward page 0 (position 0 while the index is 1), and sitting on page 1. With
                // bmpw 540 and an offset of 0.5, the first gives 270 plus the normal tab's left.
                // The second gives 540 + (0.5 − 1) × 540 = 270 plus the privilege tab's left. At
                // offset 0, the third gives 540 plus the privilege tab's left.
                if (mCurrentIndex == 0 && position == 0) {
                    layoutParams.leftMargin = (int) (mCurrentIndex * bmpw
                            + positionOffset * bmpw) + tvNormal.getLeft();
                    layoutParams.width = tvNormal.getWidth();
                } else if (mCurrentIndex == 1 && position == 0) {
                    layoutParams.leftMargin = (int) (mCurrentIndex * bmpw
                            + (positionOffset - 1) * bmpw) + tvPrivilege.getLeft();
                    layoutParams.width = tvPrivilege.getWidth();
                } else if (mCurrentIndex == 1 && position == 1) {
                    layoutParams.leftMargin = (int) (mCurrentIndex * bmpw
                            + positionOffset * bmpw) + tvPrivilege.getLeft();
                    layoutParams.width = tvPrivilege.getWidth();
                }
                // Any other combination of index and position leaves the margin and width as they
                // were, but they are still applied.
                cursor.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                changeTextView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With only two pages, a limit of 2 keeps both coupon fragments alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(mCurrentIndex);
    }

    private void changeTextView(int position) {
        // Both labels are first reset to the unselected colour, so only the chosen one ends up
        // highlighted. A position other than 0 or 1 leaves both unselected but is still stored as
        // the index.
        tvNormal.setTextColor(Color.parseColor("#665d5f"));
        tvPrivilege.setTextColor(Color.parseColor("#665d5f"));
        switch (position) {
            case 0:
                tvNormal.setTextColor(Color.parseColor("#f43e70"));
                break;
            case 1:
                tvPrivilege.setTextColor(Color.parseColor("#f43e70"));
                break;
        }

        mCurrentIndex = position;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void executeUseVoucherCodeEvent(UseVoucherCodeEvent event) {
        if (event.getVoucher_id() != null) {
            if (couponPop != null && couponPop.getNormal() != null) {
                for (int i = 0; i < couponPop.getNormal().size(); i++) {
                    if (couponPop.getNormal().get(i).getVoucher_id().equals(event.getVoucher_id())) {
                        if (couponPop.getNormal().get(i).isIschick()) {
                            couponPop.getNormal().get(i).setIschick(false);
                            voucherId = "";
                        } else {
                            couponPop.getNormal().get(i).setIschick(true);
                            voucherId = event.getVoucher_id();
                        }
                    } else {
                        couponPop.getNormal().get(i).setIschick(false);
                    }
                }
                // The fragment gets the edited list so its checkmarks redraw. This handler runs on
                // a background thread (ThreadMode.ASYNC), not on the main thread.
                tab01.setNormalData(couponPop.getNormal());
            }
        } else {
            // A null voucher id clears the selected id but leaves the checked flags in the list as
            // they were.
            voucherId = "";
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void executeUsePrivilegeVoucherCodeEvent(UsePrivilegeVoucherCodeEvent event) {
        if (event.getVoucher_id() != null) {
            if (couponPop != null && couponPop.getPrivilege() != null) {
                for (int i = 0; i < couponPop.getPrivilege().size(); i++) {
                    if (couponPop.getPrivilege().get(i).getVoucher_id().equals(event.getVoucher_id())) {
                        if (couponPop.getPrivilege().get(i).isIschick()) {
                            couponPop.getPrivilege().get(i).setIschick(false);
                            privilegeId = "";
                        } else {
                            couponPop.getPrivilege().get(i).setIschick(true);
                            privilegeId = event.getVoucher_id();
                        }
                    } else {
                        couponPop.getPrivilege().get(i).setIschick(false);
                    }
                }
                tab02.setNormalData(couponPop.getPrivilege());
            }
        } else {
            privilegeId = "";
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeAddrManagerEvent(AddrManagerEvent event) {
        // If the event reports existing addresses, the manager screen opens with the current
        // address id and returns no result. Otherwise the add screen opens with the address
        // request code, so onActivityResult reloads and picks up the new address.
        if (event.isAddressArray()) {
            Intent intent = new Intent(this, AddrManagerActivityXin.class);
            intent.putExtra("shippingid", shippingAddressId);
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(this, AddAddrActivity.class), FROM_ORDERSETTLEMENTACTIVITY_TOADDRMANAGER_CODE);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeSelPurchaserEvent(SelPurchaserEvent event) {
        // Opens the purchaser list with an order flag of 1. No result is requested, so nothing
        // here reloads when that screen closes.
        Intent intent = new Intent(this, PurchaserActivity.class);
        intent.putExtra("order", 1);
        startActivity(intent);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeChooseAddrEvent(ChooseAddrEvent event) {
        // The picked address replaces nowaddress and shippingAddressId. etaddress is false after
        // the first load, so later settlement loads keep this choice instead of the server's
        // default.
        isAddressArray = true;
        MyAddrData myAddrData = event.getMyAddrData();
        shippingAddressId = myAddrData.getAddress_id();
        if (nowaddress == null) {
            nowaddress = new ShoppingData();
        }
        if (mDatas != null) {
            if (mDatas.get(0) != null) {
                nowaddress.setShippingId(myAddrData.getAddress_id());
                nowaddress.setShippingAddress(myAddrData.getShipping_address());
                nowaddress.setShippingName(myAddrData.getTrue_name());
                nowaddress.setShippingPhone(myAddrData.getMob_phone());

                // Row 0 is the address row built by getOrderSettlement, so the picked address is
                // written into it before the list refreshes.
                mDatas.get(0).setAddressArray(nowaddress);
                // A missing or empty address text shows the add-address prompt in the top bar
                // instead.
                if (myAddrData.getShipping_address() != null && !myAddrData.getShipping_address().equals("")) {
                    tvAddress.setText(myAddrData.getShipping_address());
                } else {
                    tvAddress.setText("新增地址");
                }
            }
        }
        setAdapter();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeSetDefaultContactEvent(SetDefaultContactEvent event) {
        ContactPersonEntity contactPersonEntity = event.getContactPersonEntity();
        // The new contact id becomes the purchaser sent with the order, and row 1, the purchaser
        // row, shows the new contact.
        contact_id = contactPersonEntity.getContact_person_id();
        if (mDatas != null) {
            if (mDatas.get(0) != null) {
                mDatas.get(1).setDefaultContact(contactPersonEntity);
            }
        }
        setAdapter();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void executeSaveAddressEvent(SaveAddressEvent event) {
        // Only a save that made the address the default triggers a reload on the next resume; any
        // other save clears the flag. This handler runs on a background thread.
        isReLoad = event.isIdDefaultAddr();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeVoucherMsgEvent(VoucherMsgEvent event) {
        // entrepot_type chooses which coupon list is fetched now, and it is sent again later when
        // the chosen vouchers are applied. A null type only resets it to "".
        if (event.getEntrepot_type() != null) {
            voucherEntrepotType = event.getEntrepot_type();
            getCouponPop(voucherEntrepotType);
        } else {
            voucherEntrepotType = "";
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeChooseCouponEvent(ChooseCouponEvent event) {
        // Opens the voucher screen for normal coupons, using category "1" and the server's cart id
        // list. PrivilegeEvent below opens the same screen for privilege vouchers, with category
        // "2" and the two flags swapped.
        Intent intent = new Intent(this, MyCouponActivityXin.class);
        intent.putExtra("cart_id", json_cart_ids);
        intent.putExtra("isUsePrivilege", false);
        intent.putExtra("isUseCostCoupon", true);
        intent.putExtra("voucher_categories", "1");
        startActivity(intent);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executePrivilegeEvent(PrivilegeEvent event) {
        Intent intent = new Intent(this, MyCouponActivityXin.class);
        intent.putExtra("cart_id", json_cart_ids);
        intent.putExtra("isUsePrivilege", true);
        intent.putExtra("isUseCostCoupon", false);
        intent.putExtra("voucher_categories", "2");
        startActivity(intent);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executePreferentialActivitiesEvent(PreferentialActivitiesEvent event) {
        // Builds one dialog row from each used voucher's text and formatTax value, under the
        // discount total of the last settlement. Two used vouchers, for example, give two rows
        // between the header and footer.
        String formatDiscountProductsTotal = orderSettlementData.getFormatDiscountProductsTotal();
        ArrayList<DialogData> dataList = new ArrayList<>();
        for (OrderSettlementeEntity entity : orderSettlementData.getUsedVoucherArray()) {
            dataList.add(new DialogData(entity.getText(), entity.getFormatTax()));
        }
        showLvDialog("活动优惠", formatDiscountProductsTotal, dataList);
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void showProgressDialog() {
        // A single ProDialog is created on first use and shared by every request.
        // closeProgressDialog only hides it.
        if (mProDialog == null) {
            mProDialog = new ProDialog(this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }

    private void closeProgressDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    private void setAdapter() {
        // The adapter is created once and bound to mDatas. Later calls pass the same list to
        // reflashData after it has been rebuilt in place.
        if (adapter == null) {
            adapter = new OrderSettlementAdapter(this, mDatas);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener handles both the screen's buttons and the exchange dialog's buttons,
        // telling them apart by view id.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_exchange_cancel:
                diyDialog.closeDiyDialog();
                break;
            case R.id.ll_normal:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_privilege:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_use:
                // isFastClick ignores repeated taps, so one press sends the voucher request once.
                // The panel hides before the request goes out.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                llCoupon.setVisibility(View.GONE);
                useVoucherCode();
                break;
            case R.id.iv_close:
            case R.id.v_close:
                llCoupon.setVisibility(View.GONE);
                break;
            case R.id.tv_ensure:
                // The code is trimmed first. An empty code shows a prompt and leaves the dialog
                // open, while any other code closes the dialog and is sent.
                String code = couponCodeEd.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.shortToast(this, "请输入兑换码");
                    return;
                }
                diyDialog.closeDiyDialog();
                processRedeemCode(code);
                break;
            case R.id.tv_cancel:
                diyDialog.closeDiyDialog();
                break;
            case R.id.tv_exchange_code:
                // The exchange dialog is built on first use, with this activity as the listener
                // for its close, cancel and confirm buttons, and then reused.
                if (diyDialog == null) {
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange, null, false);
                    ImageView imgClose = (ImageView) view.findViewById(R.id.img_exchange_cancel);
                    imgClose.setOnClickListener(this);
                    couponCodeEd = (EditText) view.findViewById(R.id.ed_coupon_code);
                    TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                    tvCancel.setOnClickListener(this);
                    TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
                    tvEnsure.setOnClickListener(this);
                    diyDialog = new DiyDialog(this, R.style.diydialog2, view);
                }
                diyDialog.showDiyDialog();
                break;
            case R.id.tv_submit_order:
                // Checks run in order: total limit, address, purchaser. A total of 2000.0 passes
                // and 2000.01 is refused. A missing address also opens the add screen, but without
                // a request code, so returning does not reload here.
                if (cartToalCount > 2000) {
                    ToastUtil.diyToast(this, "单次购买不能超过2000元额~", Toast.LENGTH_SHORT, 0,
                            Gravity.BOTTOM, 350);
                    return;
                }
                if (!isAddressArray) {
                    ToastUtil.diyToast(this, "请您先添加地址", Toast.LENGTH_SHORT, 0,
                            Gravity.CENTER, 0);
                    startActivity(new Intent(this, AddAddrActivity.class));
                    return;
                }
                // Without a purchaser, an order whose is_bonded is 0 is placed at once through
                // code 5 with an empty contact id. Any other is_bonded value asks the user to add
                // a purchaser and stops.
                if (TextUtils.isEmpty(contact_id)) {
                    if (orderSettlementData.getIs_bonded() == 0) {
                        myHandler.sendEmptyMessage(5);
                    } else {
                        ToastUtil.diyToast(this, "请您先添加订购人", Toast.LENGTH_SHORT, 0,
                                Gravity.CENTER, 0);
                    }
                    return;
                }
                // With a purchaser set, the identity card check runs first, and only a "success"
                // reply goes on to the order.
                getUserCardMessage();
                break;
        }
    }

    /**
     * Redeems a typed exchange code. A success reply that has content shows the server's message
     * through code 1, which also closes the screen, and a sticky ExchangeCouponSuccessEvent is
     * posted either way. Failure statuses, parse errors and empty replies are reported through
     * code 1 too.
     */
    private void processRedeemCode(String couponCode) {
        if (NetworkUtil.isNetworkConnected(this)) {
            processRedeemCodeSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A network error arrives as code 1, which shows the text, asks the cart to
                    // reload and closes this screen.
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
                                JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
                                if (jsonObject1 != null) {
                                    String message1 = jsonObject1.optString("message");
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = message1;
                                    myHandler.sendMessage(message);
                                }
                                EventBus.getDefault().postSticky(new ExchangeCouponSuccessEvent(true));
                            } else {
                                String message1 = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = message1;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("MyCouponActivityXin", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "未获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().processRedeemCode(processRedeemCodeSubscriber, couponCode);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processRedeemCodeSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Applies the chosen vouchers. A success reply posts code 7, which reloads the settlement so
     * prices include them. Any other result is shown through code 1 and closes the screen.
     */
    private void useVoucherCode() {
        if (NetworkUtil.isNetworkConnected(this)) {
            useVoucherCodeSubscriber = new Subscriber<String>() {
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
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                Message message = new Message();
                                message.what = 7;
                                myHandler.sendMessage(message);
                            } else {
                                String message1 = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = message1;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("AvailableFragment", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "未获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // Joins the two selections. With voucherId "12" and privilegeId "34" the request gets
            // "12,34". With only one set it gets that id, and with neither it gets "".
            String voucher_codes = "";
            if (!voucherId.equals("") && !privilegeId.equals("")) {
                voucher_codes = voucherId + "," + privilegeId;
            } else if (!voucherId.equals("")) {
                voucher_codes = voucherId;
            } else if (!privilegeId.equals("")) {
                voucher_codes = privilegeId;
            }
            HttpMethods.getInstance().useVoucherCode(useVoucherCodeSubscriber, voucher_codes, voucherEntrepotType);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(useVoucherCodeSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * The progress dialog shows, onNext parses the reply and rebuilds mDatas off-screen, and
     * onCompleted posts code 2 to copy the result into the views. onError posts code 1 instead,
     * which closes the screen.
     */
    private void getOrderSettlement() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showProgressDialog();
            getOrderSettlementSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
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
                    LogUtils.i("return=" + s);
                    if (!TextUtils.isEmpty(s)) {
                        // The parser returns a new object in every case, holding whatever fields
                        // it read before any failure. On a non-success status it has already asked
                        // the screen to close.
                        orderSettlementData = JSONAnalysisOrderSettlementData(s);
                        if (orderSettlementData != null) {
                            json_cart_ids = orderSettlementData.getJson_cart_ids();
                            if (orderSettlementData.getDefaultContact() != null) {
                                // A contact in the reply overwrites contact_id. Without one, the
                                // previous value stays, including one set through
                                // SetDefaultContactEvent.
                                contact_id = orderSettlementData.getDefaultContact().getContact_person_id();
                            }
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            // Rows are rebuilt from scratch in a fixed order: address (type 1),
                            // purchaser (type 6), and then for each region an optional header
                            // (type 2), one row per product (type 3) and an optional footer (type
                            // 4).
                            mDatas.clear();
                            OrderSettlementData orderSettlementData1 = new OrderSettlementData();
                            orderSettlementData1.setType(1);
                            // etaddress is true only for the first load and after returning from
                            // adding an address. Only then, or while nowaddress is still null, is
                            // the server's default address copied into nowaddress and
                            // shippingAddressId. Later loads keep the address picked through
                            // ChooseAddrEvent.
                            if (etaddress || nowaddress == null) {
                                shippingAddressId = orderSettlementData.getDefaultAddressId() + "";
                                orderSettlementData1.setAddressArray(orderSettlementData.getAddressArray());
                                nowaddress = orderSettlementData.getAddressArray();
                                etaddress = false;
                            } else {
                                orderSettlementData1.setAddressArray(nowaddress);
                            }
                            orderSettlementData1.setDefaultAddressId(orderSettlementData.getDefaultAddressId());
                            mDatas.add(orderSettlementData1);
                            OrderSettlementData orderSettlementData2 = new OrderSettlementData();
                            orderSettlementData2.setType(6);
                            orderSettlementData2.setDefaultContact(orderSettlementData.getDefaultContact());
                            orderSettlementData2.setIs_bonded(orderSettlementData.getIs_bonded());
                            mDatas.add(orderSettlementData2);
                            // Header and footer rows appear only for regions with a non-empty
                            // webGoodsSource. A region with a source and 3 products plus a region
                            // without one and 2 products give 2 + (1 + 3 + 1) + 2 = 9 rows. Null
                            // regions are skipped.
                            if (orderSettlementData.getCartRegionList() != null) {
                                for (int i = 0; i < orderSettlementData.getCartRegionList().size(); i++) {
                                    CartRegionDataXin cartRegionDataXin = orderSettlementData.getCartRegionList().get(i);
                                    if (cartRegionDataXin != null) {
                                        if (!TextUtils.isEmpty(cartRegionDataXin.getWebGoodsSource())) {
                                            // The header row gets a new region object that carries
                                            // only the source and the label.
                                            OrderSettlementData orderSettlementData3 = new OrderSettlementData();
                                            orderSettlementData3.setType(2);
                                            CartRegionDataXin cartRegionDataXin1 = new CartRegionDataXin();
                                            cartRegionDataXin1.setWebGoodsSource(cartRegionDataXin.getWebGoodsSource());
                                            cartRegionDataXin1.setLabel(cartRegionDataXin.getLabel());
                                            orderSettlementData3.setCartRegionDataXin(cartRegionDataXin1);
                                            mDatas.add(orderSettlementData3);
                                        }
                                        if (cartRegionDataXin.getCartProductsArray1() != null) {
                                            for (int j = 0; j < cartRegionDataXin.getCartProductsArray1().size(); j++) {
                                                OrderSettlementData orderSettlementData4 = new OrderSettlementData();
                                                orderSettlementData4.setType(3);
                                                orderSettlementData4.setGoods(cartRegionDataXin.getCartProductsArray1().get(j));
                                                mDatas.add(orderSettlementData4);
                                            }
                                        }
                                        if (!TextUtils.isEmpty(cartRegionDataXin.getWebGoodsSource())) {
                                            // The footer row gets a region copy with quantity,
                                            // totals, detail lines, voucher message and
                                            // entrepot_type. The list rows read entrepot_type from
                                            // it for the coupon request.
                                            OrderSettlementData orderSettlementData5 = new OrderSettlementData();
                                            orderSettlementData5.setType(4);
                                            CartRegionDataXin cartRegionDataXin1 = new CartRegionDataXin();
                                            cartRegionDataXin1.setWarehouseCartQty(cartRegionDataXin.getWarehouseCartQty());
                                            cartRegionDataXin1.setWarehouseTotal(cartRegionDataXin.getWarehouseTotal());
                                            cartRegionDataXin1.setFormatWarehouseTotal(cartRegionDataXin.getFormatWarehouseTotal());
                                            cartRegionDataXin1.setShoppingDetails(cartRegionDataXin.getShoppingDetails());
                                            cartRegionDataXin1.setVoucherMsg(cartRegionDataXin.getVoucherMsg());
                                            cartRegionDataXin1.setEntrepot_type(cartRegionDataXin.getEntrepot_type());
                                            orderSettlementData5.setCartRegionDataXin(cartRegionDataXin1);
                                            mDatas.add(orderSettlementData5);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            };
            HttpMethods.getInstance().getOrderSettlement(getOrderSettlementSubscriber, "1", cart_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Adding the subscriber to the group lets onDestroy cancel it. onStop cancels it
            // through the field.
            mSubscription.add(getOrderSettlementSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0,
                    Gravity.CENTER, 0);
        }
    }

    private void getCouponPop(String voucherEntrepotType) {
        if (NetworkUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // onNext stores couponPop and the preselected ids. onCompleted then posts code 6,
            // which shows the panel from couponPop.
            getCouponPopSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message message = new Message();
                    message.what = 6;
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
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                String repsoneContent = jsonObject.optString("repsoneContent");
                                if (repsoneContent != null) {
                                    Gson gson = new Gson();
                                    couponPop = gson.fromJson(repsoneContent, CouponPopBean.class);
                                    // Both selections are cleared before the server's marks are
                                    // read, so an id from an older list does not survive. If
                                    // several vouchers in one list are marked "1", all are
                                    // checked, but the last one supplies the id.
                                    voucherId = "";
                                    privilegeId = "";
                                    if (couponPop.getNormal() != null && couponPop.getNormal().size() > 0) {
                                        for (int i = 0; i < couponPop.getNormal().size(); i++) {
                                            // Vouchers the server marks with is_select "1" come
                                            // back ticked, and their ids fill voucherId or
                                            // privilegeId.
                                            if (couponPop.getNormal().get(i).getIs_select().equals("1")) {
                                                couponPop.getNormal().get(i).setIschick(true);
                                                voucherId = couponPop.getNormal().get(i).getVoucher_id();
                                            } else {
                                                couponPop.getNormal().get(i).setIschick(false);
                                            }
                                        }
                                    }
                                    if (couponPop.getPrivilege() != null && couponPop.getPrivilege().size() > 0) {
                                        for (int i = 0; i < couponPop.getPrivilege().size(); i++) {
                                            if (couponPop.getPrivilege().get(i).getIs_select().equals("1")) {
                                                couponPop.getPrivilege().get(i).setIschick(true);
                                                privilegeId = couponPop.getPrivilege().get(i).getVoucher_id();
                                            } else {
                                                couponPop.getPrivilege().get(i).setIschick(false);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure only prints the trace. couponPop keeps its previous
                            // value, and onCompleted still posts code 6 from it.
                            e.printStackTrace();
                        }
                    }
                }
            };
            HttpMethods.getInstance().getCouponPop(getCouponPopSubscriber, voucherEntrepotType);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getCouponPopSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0,
                    Gravity.CENTER, 0);
        }
    }

    /**
     * Parses the settlement reply by hand with org.json. A missing key gives the opt default: ""
     * for strings, 0 for ints and NaN for doubles. A reply without cartTotal therefore yields NaN,
     * which is neither greater than 2000 nor equal to 0 in the checks that use it.
     */
    private OrderSettlementData JSONAnalysisOrderSettlementData(String s) {
        OrderSettlementData orderSettlementData1 = new OrderSettlementData();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
                if (jsonObject1 != null) {
                    // cartId entries are read as strings in array order, so numeric ids become
                    // their text form.
                    JSONArray cartId_jsonArray = jsonObject1.optJSONArray("cartId");
                    if (cartId_jsonArray != null) {
                        ArrayList<String> cartId_strArray = new ArrayList<>();
                        for (int i = 0; i < cartId_jsonArray.length(); i++) {
                            String str = cartId_jsonArray.optString(i);
                            cartId_strArray.add(str);
                        }
                        orderSettlementData1.setCartId(cartId_strArray);
                    }
                    orderSettlementData1.setFormatCartId(jsonObject1.optString("formatCartId"));
                    orderSettlementData1.setJson_cart_ids(jsonObject1.optString("json_cart_ids"));
                    orderSettlementData1.setGroupDiscountTotal(jsonObject1.optDouble("groupDiscountTotal"));

                    // The address object is optional. When it is absent, the address stays null,
                    // and executeRefreshAndLoadEvent treats the order as having no address.
                    JSONObject jsonObject2 = jsonObject1.optJSONObject("addressArray");
                    if (jsonObject2 != null) {
                        ShoppingData shoppingData = new ShoppingData();
                        shoppingData.setShippingName(jsonObject2.optString("shippingName"));
                        shoppingData.setShippingAddress(jsonObject2.optString("shippingAddress"));
                        shoppingData.setShippingPhone(jsonObject2.optString("shippingPhone"));
                        shoppingData.setShippingId(jsonObject2.optString("shippingId"));
                        shoppingData.setIs_default(jsonObject2.optString("is_default"));

                        orderSettlementData1.setAddressArray(shoppingData);
                    }
                    //获取联系人
                    JSONObject jsonObject3 = jsonObject1.optJSONObject("contact");
                    if (jsonObject3 != null) {
                        ContactPersonEntity contactPersonEntity = new ContactPersonEntity();
                        contactPersonEntity.setContact_person_id(jsonObject3.optString("contact_person_id"));
                        contactPersonEntity.setMember_id(jsonObject3.optString("member_id"));
                        contactPersonEntity.setCard_id(jsonObject3.optString("card_id"));
                        contactPersonEntity.setMember_true_name(jsonObject3.optString("member_true_name"));
                        contactPersonEntity.setGmt_create(jsonObject3.optString("gmt_create"));
                        contactPersonEntity.setIs_default(jsonObject3.optString("is_default"));

                        orderSettlementData1.setDefaultContact(contactPersonEntity);
                    }
                    // Read with optInt, so a missing defaultAddressId becomes 0.
                    orderSettlementData1.setDefaultAddressId(jsonObject1.optInt("defaultAddressId"));

                    JSONArray jsonArray3 = jsonObject1.optJSONArray("cartRegionList");
                    if (jsonArray3 != null) {
                        ArrayList<CartRegionDataXin> cartRegionDatas = new ArrayList<>();
                        for (int i = 0; i < jsonArray3.length(); i++) {
                            JSONObject jsonObject4 = jsonArray3.optJSONObject(i);
                            if (jsonObject4 != null) {
                                CartRegionDataXin cartRegionDataXin = new CartRegionDataXin();

                                cartRegionDataXin.setCartTotal(jsonObject4.optDouble("cartTotal"));
                                cartRegionDataXin.setFormatCartTotal(jsonObject4.optString("formatCartTotal"));
                                cartRegionDataXin.setWebGoodsSource(jsonObject4.optString("webGoodsSource"));
                                cartRegionDataXin.setLabel(jsonObject4.optString("label"));
                                cartRegionDataXin.setWarehouseTotal(jsonObject4.optString("warehouseTotal"));
                                cartRegionDataXin.setFormatWarehouseTotal(jsonObject4.optString("formatWarehouseTotal"));
                                cartRegionDataXin.setWarehouseCartQty(jsonObject4.optString("warehouseCartQty"));
                                cartRegionDataXin.setEntrepot_type(jsonObject4.optString("entrepot_type"));
                                cartRegionDataXin.setVoucherMsg(jsonObject4.optString("voucherMsg"));

                                // Detail lines are text and value pairs. Null entries are skipped,
                                // so the list can be shorter than the JSON array.
                                JSONArray jsonArray = jsonObject4.optJSONArray("detail");
                                if (jsonArray != null) {
                                    ArrayList<DataDetail> shoppingDetails = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject5 = jsonArray.optJSONObject(j);
                                        if (jsonObject5 != null) {
                                            DataDetail shoppingDetail = new DataDetail();

                                            shoppingDetail.setText(jsonObject5.optString("text"));
                                            shoppingDetail.setValue(jsonObject5.optString("value"));
                                            shoppingDetails.add(shoppingDetail);
                                        }
                                    }
                                    cartRegionDataXin.setShoppingDetails(shoppingDetails);
                                }
                                JSONArray jsonArray1 = jsonObject4.optJSONArray("cartProductsArray");//结算产品信息
                                if (jsonArray1 != null) {
                                    ArrayList<Goods> goodsArrayList = new ArrayList<>();
                                    for (int k = 0; k < jsonArray1.length(); k++) {
                                        JSONObject jsonObject2_1 = jsonArray1.optJSONObject(k);
                                        if (jsonObject2_1 != null) {
                                            // Each product keeps both list and final prices. The
                                            // two totals come from different keys,
                                            // list_products_total and products_total, and both are
                                            // read with optInt, so a fraction such as 12.5 becomes
                                            // 12.
                                            Goods goods = new Goods();
                                            goods.setGoods_id(jsonObject2_1.optString("goods_id"));
                                            goods.setGoods_name(jsonObject2_1.optString("goods_name"));
                                            goods.setGoods_image_url(jsonObject2_1.optString("goods_image_url"));
                                            goods.setForamt_spec_value(jsonObject2_1.optString("foramt_spec_value"));
                                            goods.setCart_qty(jsonObject2_1.optString("cart_qty"));
                                            goods.setFormat_list_price(jsonObject2_1.optString("format_list_price"));
                                            goods.setList_price(jsonObject2_1.optString("list_price"));
                                            goods.setList_products_total(jsonObject2_1.optInt("list_products_total"));
                                            goods.setFormat_list_products_total(jsonObject2_1.optString("format_list_products_total"));
                                            goods.setFormat_final_price(jsonObject2_1.optString("format_final_price"));
                                            goods.setFinal_price(jsonObject2_1.optString("final_price"));
                                            goods.setFinal_products_total(jsonObject2_1.optInt("products_total"));
                                            goods.setFormat_final_products_total(jsonObject2_1.optString("format_final_products_total"));
                                            goods.setStorage(jsonObject2_1.optInt("storage"));
                                            goods.setStatus(jsonObject2_1.optInt("status"));
                                            // Labels are kept as plain strings in array order. A
                                            // product without labelArray keeps no label list at
                                            // all.
                                            JSONArray jsonArray2 = jsonObject2_1.optJSONArray("labelArray");
                                            if (jsonArray2 != null) {
                                                ArrayList<String> labelArrays = new ArrayList<String>();
                                                for (int m = 0; m < jsonArray2.length(); m++) {
                                                    String str = jsonArray2.optString(m);
                                                    labelArrays.add(str);
                                                }
                                                goods.setLabelArray(labelArrays);
                                            }
                                            goodsArrayList.add(goods);
                                        }
                                    }
                                    cartRegionDataXin.setCartProductsArray1(goodsArrayList);
                                }
                                cartRegionDatas.add(cartRegionDataXin);
                            }
                        }
                        orderSettlementData1.setCartRegionList(cartRegionDatas);
                    }
                    orderSettlementData1.setDiscountProductsTotal(jsonObject1.optDouble("discountProductsTotal"));
                    orderSettlementData1.setFormatDiscountProductsTotal(jsonObject1.optString("formatDiscountProductsTotal"));

                    // Entries in favourableArray keep text and formatFavourablePrice. Entries in
                    // usedVoucherArray keep text, formatTax and formatFreight, and the
                    // preferential dialog reads usedVoucherArray.
                    JSONArray jsonArray = jsonObject1.optJSONArray("favourableArray");
                    if (jsonArray != null) {
                        ArrayList<OrderSettlementeEntity> orderSettlementList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject2 = jsonArray.optJSONObject(i);
                            if (jsonObject2 != null) {
                                OrderSettlementeEntity orderSettlementeEntity = new OrderSettlementeEntity();
                                orderSettlementeEntity.setText(jsonObject2.optString("text"));
                                orderSettlementeEntity.setFormatFavourablePrice(jsonObject2.optString("formatFavourablePrice"));

                                orderSettlementList.add(orderSettlementeEntity);
                            }
                        }
                        orderSettlementData1.setFavourableArray(orderSettlementList);
                    }
                    JSONArray jsonArray2 = jsonObject1.optJSONArray("usedVoucherArray");
                    if (jsonArray2 != null) {
                        ArrayList<OrderSettlementeEntity> orderSettlementList1 = new ArrayList<>();
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            jsonObject2 = jsonArray2.optJSONObject(i);
                            if (jsonObject2 != null) {
                                OrderSettlementeEntity orderSettlementeEntity = new OrderSettlementeEntity();
                                orderSettlementeEntity.setText(jsonObject2.optString("text"));
                                orderSettlementeEntity.setFormatTax(jsonObject2.optString("formatTax"));
                                orderSettlementeEntity.setFormatFreight(jsonObject2.optString("formatFreight"));

                                orderSettlementList1.add(orderSettlementeEntity);
                            }
                        }
                        orderSettlementData1.setUsedVoucherArray(orderSettlementList1);
                    }
                    orderSettlementData1.setVoucherOkCnt(jsonObject1.optInt("voucherOkCnt"));
                    orderSettlementData1.setPrivilegeVoucherOkCnt(jsonObject1.optInt("privilegeVoucherOkCnt"));
                    orderSettlementData1.setPrivilegeVoucherOkCntMsg(jsonObject1.optString("privilegeVoucherOkCntMsg"));
                    orderSettlementData1.setVoucherOkCntMsg(jsonObject1.optString("voucherOkCntMsg"));

                    orderSettlementData1.setCartTotal(jsonObject1.optDouble("cartTotal"));
                    orderSettlementData1.setCartQty(jsonObject1.optString("cartQty"));
                    orderSettlementData1.setIs_bonded(jsonObject1.optInt("is_bonded"));
                    orderSettlementData1.setFormatCartTotal(jsonObject1.optString("formatCartTotal"));
                    // freightAndTax is an array of arrays and keeps that shape. [[a, b], [c]]
                    // gives two lists of sizes 2 and 1, and inner entries that are not arrays are
                    // skipped.
                    JSONArray freightAndTaxArrays = jsonObject1.optJSONArray("freightAndTax");
                    if (freightAndTaxArrays != null) {
                        ArrayList<ArrayList<OrderSettlementeEntity>> freightAndTaxList1 = new ArrayList<>();
                        for (int i = 0; i < freightAndTaxArrays.length(); i++) {
                            JSONArray freightAndTaxArray = freightAndTaxArrays.optJSONArray(i);
                            if (freightAndTaxArray != null) {
                                ArrayList<OrderSettlementeEntity> freightAndTax = new ArrayList<>();
                                for (int j = 0; j < freightAndTaxArray.length(); j++) {
                                    jsonObject2 = freightAndTaxArray.optJSONObject(j);
                                    if (jsonObject2 != null) {
                                        OrderSettlementeEntity orderSettlementeEntity = new OrderSettlementeEntity();
                                        orderSettlementeEntity.setText(jsonObject2.optString("text"));
                                        orderSettlementeEntity.setFormatValue(jsonObject2.optString("formatValue"));
                                        orderSettlementeEntity.setLabel(jsonObject2.optString("label"));

                                        freightAndTax.add(orderSettlementeEntity);
                                    }
                                }
                                freightAndTaxList1.add(freightAndTax);
                            }
                        }
                        orderSettlementData1.setFreightAndTax(freightAndTaxList1);
                    }
                }
            } else {
                // A non-success status posts the server's longMessage as code 1 and finishes right
                // away. Parsing stops there, and the caller still receives the mostly empty
                // object.
                String message1 = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = message1;
                myHandler.sendMessage(message);
                finish();
            }

        } catch (JSONException e) {
            // A JSON error is reported as code 1 with fixed text, which also closes the screen.
            // The object returned holds only the fields read before the error.
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }
        return orderSettlementData1;
    }

    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        // Runs from code 2 on the main thread. cartToalCount and isAddressArray set here are what
        // the submit checks and code 4 later rely on.
        if (event.isComplete()) {
            if (orderSettlementData != null) {
                cartToalCount = orderSettlementData.getCartTotal();
                cartTotal = orderSettlementData.getFormatCartTotal() + "";
                tvCartNum.setText("共" + orderSettlementData.getCartQty() + "件商品");
                payMoneyTv.setText("");
                // The size span covers characters from index 1 to the end of the formatted total,
                // at 18sp converted to pixels, while the first character keeps the view's own
                // size.
                SpannableStringTextViewUtil.addFontSizeSpan(payMoneyTv, cartTotal, 1,
                        cartTotal.length(), DensityUtil.sp2px(this, 18));
                // isAddressArray follows the reply, but the text shown comes from nowaddress,
                // which can be an address the user picked rather than the reply's.
                if (orderSettlementData.getAddressArray() != null) {
                    isAddressArray = true;
                } else {
                    isAddressArray = false;
                }
                if (isAddressArray) {
                    if (nowaddress.getShippingAddress() != null && !nowaddress.getShippingAddress().equals("")) {
                        tvAddress.setText(nowaddress.getShippingAddress());
                    } else {
                        tvAddress.setText("新增地址");
                    }
                } else {
                    tvAddress.setText("新增地址");
                }
                setAdapter();
            }
        } else {
            // Toasts the event's message only when its toast flag is set.
            if (event.isToast()) {
                ToastUtil.diyToast(this, event.getMessage(), Toast.LENGTH_SHORT, 0,
                        Gravity.CENTER, 0);
            }
        }
    }


    private void upCouponPop(RefreshAndLoadEvent event) {
        // Runs from code 6. The two fragments and the pager adapter are created only on the first
        // reply, and later replies are pushed into the existing fragments. The pager returns to
        // the normal tab each time.
        if (event.isComplete()) {
            if (couponPop != null) {
                llCoupon.setVisibility(View.VISIBLE);
                // Tab titles show the counts from the coupon reply, not the counts in the
                // settlement reply.
                tvNormal.setText("优享券(" + couponPop.getVoucherOkCnt() + ")");
                tvPrivilege.setText("特权券(" + couponPop.getPrivilegeVoucherOkCnt() + ")");
                // Runs on every call: it measures the cursor again and adds another page listener
                // to the pager.
                initImg();
                if (myAdapter == null) {
                    tab01 = NormalFragment.newInstance(couponPop.getNormal());
                    tab02 = PrivilegeFragment.newInstance(couponPop.getPrivilege());
                    fragmentList.add(tab01);
                    fragmentList.add(tab02);
                    myAdapter = new MyAdapter(getSupportFragmentManager(), fragmentList);
                    viewPager.setAdapter(myAdapter);
                } else {
                    tab01.setNormalData(couponPop.getNormal());
                    tab02.setNormalData(couponPop.getPrivilege());
                }
                viewPager.setCurrentItem(0);
            }
        } else {
            if (event.isToast()) {
                ToastUtil.diyToast(this, event.getMessage(), Toast.LENGTH_SHORT, 0,
                        Gravity.CENTER, 0);
            }
        }
    }

    /**
     * Checks the user's identity card details before ordering. A "success" status leads to code 5
     * and the order, and any other status shows the prompt from code 3. An empty reply sends
     * nothing except onCompleted's code 100, which only closes the spinner.
     */
    private void getUserCardMessage() {
        LogUtils.i("getUserCardMessage=");
        if (NetworkUtil.isNetworkConnected(this)) {
            showProgressDialog();
            getUserCardMessageSubscriber = new Subscriber<String>() {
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
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0,
                    Gravity.CENTER, 0);
        }
    }

    /**
     * Sends a real name and card number. Success places the order through code 5, and any other
     * status reports a failure text through code 1, which also closes the screen.
     */
    private void authentication(String true_name, String card_id) {
        if (NetworkUtil.isNetworkConnected(this)) {
            showProgressDialog();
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
            HttpMethods.getInstance().authentication(authenticationSubscriber, true_name, card_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(authenticationSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0,
                    Gravity.CENTER, 0);
        }
    }

    /**
     * Places the order with the address id and contact_id. On success it logs an analytics event
     * with the reply's user id, serial, item and amount, then posts code 4 with the serial, which
     * decides between the payment and success screens.
     */
    private void process(String shipping_id, String json_cart_ids) {
        if (NetworkUtil.isNetworkConnected(this)) {
            showProgressDialog();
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
                    LogUtils.i("return=" + s);
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
                                if (jsonObject1 != null) {
                                    pay_sns = jsonObject1.optString("pay_sns");
                                    String userid = jsonObject1.optString("userid");
                                    String item = jsonObject1.optString("item");
                                    String amount = jsonObject1.optString("amount");
                                    totalCountOrderSubmit2(userid, pay_sns, item, amount);
                                }
                                // Code 4 is posted whenever the status is success, even without
                                // repsoneContent. In that case it carries the previous pay_sns
                                // value.
                                Message message = new Message();
                                message.what = 4;
                                message.obj = pay_sns;
                                myHandler.sendMessage(message);
                            } else {
                                String message1 = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = message1;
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
                        message.obj = "未获取任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            int payOfflineTag = 1;
            HttpMethods.getInstance().process(processSubscriber, shipping_id, payOfflineTag, contact_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0,
                    Gravity.CENTER, 0);
        }
    }

    /**
     * Builds the list dialog on first use: the view, header, footer and close button are inflated
     * once and then reused. Later calls only replace title, price and rows. A null row list does
     * nothing.
     */
    private void showLvDialog(String title, String price, ArrayList<DialogData> arrays) {
        if (arrays != null) {
            if (lvDialogView == null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                lvDialogView = inflater.inflate(R.layout.layout_dialog_lv, null);
                View headView = inflater.inflate(R.layout.layout_dialog_header, null);
                View footView = inflater.inflate(R.layout.layout_dialog_footer, null);
                dialogListView = (ListView) lvDialogView.findViewById(R.id.lv_dialog);
                dialogListView.addHeaderView(headView);
                // Header and footer are added only inside the first-use branch, so repeated calls
                // do not stack extra copies in the list.
                dialogListView.addFooterView(footView);
                dialogTitleTv = (TextView) headView.findViewById(R.id.tv_title);
                dialogPriceTv = (TextView) footView.findViewById(R.id.tv_price);
                ImageView imgClose = (ImageView) headView.findViewById(R.id.img_close);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lvDialog != null) {
                            lvDialog.closeDiyDialog();
                        }
                    }
                });
            }
            dialogTitleTv.setText(title);
            dialogPriceTv.setText(price);
            // The adapter is created once. Later calls hand it the new rows through reflashData.
            if (dialogAdapter == null) {
                dialogAdapter = new DialogAdapter(this, arrays);
                dialogListView.setAdapter(dialogAdapter);
            } else {
                dialogAdapter.reflashData(arrays);
            }
            if (lvDialog == null) {
                lvDialog = new DiyDialog(this, R.style.listViewDialog, lvDialogView)
                        .setDiyDialogGravity(DiyDialog.DiyDialogGravity.GRAVITY_CENTER);
            }
            lvDialog.showDiyDialog();
        }
    }

    private void closeDialog() {
        if (realnameDialog != null) {
            realnameDialog.closeDiyDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android calls this before onResume when returning, so clearing isReLoad after an
        // explicit load keeps onResume from starting a second one.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("requestCode=" + requestCode);
        LogUtils.i("RESULT_OK=" + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FINISH_ORDERSETTLEMENTACTIVITY_CODE:
                    finish();
                    break;
                case FROM_ORDERSETTLEMENTACTIVITY_TOADDRMANAGER_CODE:
                    // Returning from adding an address sets etaddress, so the reload takes the
                    // server's default address. The purchaser case clears it, so a picked address
                    // survives the reload.
                    etaddress = true;
                    getOrderSettlement();
                    isReLoad = false;
                    break;
                case FROM_ORDERSETTLEMENTACTIVITY_TOPURCHASER_CODE:
                    LogUtils.i("FROM_ORDERSETTLEMENTACTIVITY_TOPURCHASER_CODE");
                    etaddress = false;
                    getOrderSettlement();
                    isReLoad = false;
                    break;
            }
        }
    }

    //事件统计
    private void totalCountOrderSubmit() {
        // Records an order submission in Umeng analytics. Code 4 calls it right after a successful
        // order, before navigating.
        MobclickAgent.onEvent(this, "Count_Order_Submit_");
    }

    /**
     * Sends a custom Umeng event with the order's user id, serial, item and amount as string
     * attributes. Values missing from the reply arrive as "".
     */
    private void totalCountOrderSubmit2(String userid, String orderid, String item, String amount) {
        Map<String, String> map = new HashMap<>();

        map.put("userid", userid);
        map.put("orderid", orderid);
        map.put("item", item);
        map.put("amount", amount);
        MobclickAgent.onEvent(this, "__submit_payment", map);
    }

    class MyAdapter extends FragmentPagerAdapter {
        /**
         * The list passed in is the activity's fragmentList, so the pages are exactly the two
         * coupon fragments added in upCouponPop.
         */
        private List<Fragment> data;

        public MyAdapter(FragmentManager fm, List<Fragment> data) {
            super(fm);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Fragment getItem(int position) {
            return data.get(position);
        }
    }

    /**
     * Null until the first coupon reply. upCouponPop uses its null state to decide between
     * building the fragments and refreshing them.
     */
    private MyAdapter myAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();

}
