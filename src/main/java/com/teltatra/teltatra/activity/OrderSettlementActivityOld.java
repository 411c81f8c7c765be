/*
 * Runs a checkout screen: it loads a settlement for the cart id from the launching intent, shows
 * the goods in a list with an address and purchaser header and a price footer, and submits the
 * order. Rx Subscribers passed to HttpMethods never touch views. They post numbered messages to
 * MyHandler, which dispatches them on the main thread: 1 toast, 2 bind, 3 real-name dialog, 4
 * payment, 5 submit. Submitting runs getUserCardMessage, then process either directly or after the
 * real-name dialog and authentication, then opens the payment screen. Sticky EventBus events
 * update the address, purchaser or voucher state, and isReLoad decides whether onResume fetches
 * again.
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

import cc.ibooker.zmalllib.utils.RegularExpressionUtil;
import cc.ibooker.zmalllib.utils.ValidIDCard;
import cc.ibooker.zmalllib.zdialog.DiyDialog;
import cc.ibooker.zmalllib.zdialog.ProDialog;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 订单结算页
 */
public class OrderSettlementActivityOld extends BaseActivity implements View.OnClickListener {

    /**
     * 从订单结算页跳转添加地址的请求码
     */
    public static final int FROM_ORDERSETTLEMENTACTIVITY_TOADDRMANAGER_CODE = 199;
    /**
     * 返回此请求码时关闭结算页
     */
    public static final int FINISH_ORDERSETTLEMENTACTIVITY_CODE = 198;
    /**
     * Sent as the string "1" for the cart flag in every settlement request: the one from onResume,
     * the one after a voucher event and the one from onActivityResult.
     */
    private final int ifcart = 1;
    /**
     * Read from the launching intent in onCreate. It is only used when a settlement request is
     * built, so it is set before the first load in onResume.
     */
    private String cart_id;
    /**
     * True from onCreate until setAdapter runs after the first bind. While it is true, the scroll
     * listener keeps the compact recipient strip hidden, so the strip cannot appear before any
     * data is shown.
     */
    private boolean isFirst;
    private ListView mListView;
    /**
     * Replaced as a whole by each parsed response in the settlement onNext. The click handlers and
     * executeRefreshAndLoadEvent read whichever object is current. It starts as an empty instance,
     * so reads made before the first response still find an object.
     */
    private OrderSettlementData orderSettlementData = new OrderSettlementData();//订单结算数据
    /**
     * Rows for the list adapter. They are cleared and refilled on each response, in the key order
     * of the parsed cartProductsArray map.
     */
    private ArrayList<Goods> mDatas = new ArrayList<>(); //购买商品列表数据
    private TextView originalPriceTv;//原价
    private TextView taxesDuesTv;//税费
    private TextView freightTv;//运费
    private TextView isFreeShippingLabelTv;//免运费标签
    private TextView isFreeTaxLabelTv;//免税标签
    private TextView preferentialActivitiesTv;//优惠活动
    private RelativeLayout preferentialActivitiesLayout;
    private TextView discountCouponTv;//折扣优惠
    private RelativeLayout discountCouponLayout;
    private LinearLayout addrLayout;//如果没有地址，添加地址，否者，显示地址
    private OrderSettlementLvAdapter adapter;//商品适配器
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addrTv;
    private TextView addAddrTv;
    private TextView purchaserTv; //购买人
    private TextView chooseTv; //选择
    /**
     * Numeric cart total copied from the settlement on each bind. Submission is refused while it
     * exceeds 2000. A missing cartTotal parses as NaN, and NaN > 2000 is false, so a missing value
     * does not block submission.
     */
    private double cartToalCount = 0;
    private RelativeLayout taxesDuesLayout;//税费清单
    private RelativeLayout freightLayout;//运费清单
    private LinearLayout recipientLayout;
    private TextView nameRtTv;
    private TextView phoneRtTv;
    private TextView addressRtTv;
    private TextView sendTypeTv; //发货类型
    /**
     * Whether the next onResume fetches the settlement. It starts true for the first load and is
     * cleared after every onResume. onStop sets it when a load was cut off, and SaveAddressEvent
     * overwrites it. onActivityResult clears it because it has already reloaded.
     */
    private boolean isReLoad = true;
    /**
     * Formatted total text shown after the pay label.
     */
    private String cartTotal;
    private TextView payMoneyTv;
    private RelativeLayout topLayout;
    /**
     * True once an address is known. It chooses between managing and adding an address in the
     * header, gates submission, and allows the compact recipient strip to show while scrolling.
     */
    private boolean isAddressArray;
    /**
     * Created together with the activity and nulled in onDestroy. Every subscriber callback routes
     * its result through it rather than touching views.
     */
    private MyHandler myHandler = new MyHandler(this);
    private TextView dialogTitleTv;
    private TextView dialogPriceTv;
    private DialogAdapter dialogAdapter;
    private ListView dialogListView;
    private View lvDialogView;
    private View realnameDialogView;
    private DiyDialog lvDialog;
    private DiyDialog realnameDialog;
    private EditText realnameEd;
    private EditText cardIdEd;
    /**
     * Created lazily by the first request and unsubscribed as a whole in onDestroy. It holds every
     * subscriber started. The four fields below keep only the latest subscriber of each kind, for
     * onStop.
     */
    private CompositeSubscription mSubscription;
    private Subscriber<String> getOrderSettlementSubscriber;
    private Subscriber<String> getUserCardMessageSubscriber;
    private Subscriber<String> authenticationSubscriber;
    private Subscriber<String> processSubscriber;
    /**
     * Cart ids string taken from the last settlement. It is passed to the coupon screen and,
     * through message 5, to process.
     */
    private String json_cart_ids;
    private ProDialog mProDialog;
    /**
     * Address id for the order. It is set from the settlement's defaultAddressId, which is an int,
     * so a missing value becomes "0". A ChooseAddrEvent overwrites it.
     */
    private String shippingAddressId;
    /**
     * Payment serial from a successful order response. If the response has no repsoneContent it
     * keeps its previous value, which is initially null.
     */
    private String pay_sn;
    /**
     * Purchaser id that must be non-empty before submitting. It comes from the settlement's
     * default contact or from a SetDefaultContactEvent, whichever arrived last.
     */
    private String contact_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersettlement);
        isFirst = true;
        // Views must exist before anything below can fill them, including sticky event handlers
        // that run during registration.
        initView();
        cart_id = getIntent().getStringExtra("cart_id");
        // Registration comes last because EventBus delivers already-posted sticky events to sticky
        // subscribers on register, and the MAIN-mode handlers write straight into the views built
        // by initView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started, so each visible period is recorded once.
        MobclickAgent.onPageEnd("OrderSettlementActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume, and resumes flagged by onStop or SaveAddressEvent, fetch.
        // Clearing the flag afterwards keeps a plain return from another screen from reloading.
        if (isReLoad) {
            getOrderSettlement(ifcart, cart_id);
        }
        isReLoad = false;
        MobclickAgent.onPageStart("OrderSettlementActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeDialog();
        closeProgressDialog();
        // Unsubscribing in-flight requests on stop drops any result that arrives while the page is
        // hidden; an unfinished settlement load sets isReLoad so onResume starts it again. Dialogs
        // are closed so none is left showing.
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
        if (processSubscriber != null) {
            processSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each sticky type is removed before unregistering, so a leftover event is not handed to a
        // later instance of this screen when it registers.
        EventBus.getDefault().removeStickyEvent(SaveAddressEvent.class);
        EventBus.getDefault().removeStickyEvent(ChooseAddrEvent.class);
        EventBus.getDefault().removeStickyEvent(SetDefaultContactEvent.class);
        EventBus.getDefault().removeStickyEvent(UseVoucherCodeSuccessEvent.class);
        EventBus.getDefault().unregister(this);
        // Cancels every request ever started here, including older ones whose fields onStop no
        // longer reached.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The handler is detached last. Clearing its weak reference and its queued messages stops
        // messages that are already queued from running handleMessage against this finished
        // activity.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * ASYNC mode runs this off the main thread, so it only sets a flag and touches no views. The
     * flag takes effect at the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    public void executeSaveAddressEvent(SaveAddressEvent event) {
        // Saving a default address makes the next onResume reload. Saving a non-default one sets
        // the flag to false, which also overwrites a true value left by onStop.
        isReLoad = event.isIdDefaultAddr();
        // Each sticky handler removes its own event after use, so the same event is not delivered
        // again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeChooseAddrEvent(ChooseAddrEvent event) {
        MyAddrData myAddrData = event.getMyAddrData();
        addrLayout.setVisibility(View.VISIBLE);
        addAddrTv.setVisibility(View.GONE);
        // Marks an address as present, so submission is allowed and the header click now opens the
        // manager rather than the add screen.
        isAddressArray = true;
        shippingAddressId = myAddrData.getAddress_id();
        nameTv.setText(myAddrData.getTrue_name());
        phoneTv.setText(myAddrData.getMob_phone());
        addrTv.setText(myAddrData.getShipping_address());
        nameRtTv.setText(myAddrData.getTrue_name());
        phoneRtTv.setText(myAddrData.getMob_phone());
        setAddressRtTv(myAddrData.getShipping_address());
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeSetDefaultContactEvent(SetDefaultContactEvent event) {
        ContactPersonEntity contactPersonEntity = event.getContactPersonEntity();
        // Records the chosen purchaser. The next submission uses this contact_id until a
        // settlement refresh that carries a default contact replaces it.
        contact_id = contactPersonEntity.getContact_person_id();
        chooseTv.setText(contactPersonEntity.getMember_true_name());
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeUseVoucherCodeSuccessEvent(UseVoucherCodeSuccessEvent event) {
        // Reloads so the totals reflect the applied voucher. This runs on the main thread and
        // only starts the request.
        getOrderSettlement(ifcart, cart_id);
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void initView() {
        // Each back image and submit lookup is null-checked, but the header and footer lookups
        // below are used directly.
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
        //初始化ListView
        mListView = (ListView) findViewById(R.id.lv_ordersettlement);
        //添加头布局
        final View header = LayoutInflater.from(this).inflate(R.layout.activity_ordersettlement_lv_header, mListView, false);
        // The address and purchaser block sits in a list header, and the price breakdown in a
        // footer, so both scroll with the goods rows. The header reference is final because the
        // scroll listener measures its top.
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
        //添加尾布局
        View footer = LayoutInflater.from(this).inflate(R.layout.activity_ordersettlement_lv_footer, mListView, false);
        mListView.addFooterView(footer);
        originalPriceTv = (TextView) footer.findViewById(R.id.tv_original_price);
        taxesDuesTv = (TextView) footer.findViewById(R.id.tv_taxes_dues);
        taxesDuesLayout = (RelativeLayout) footer.findViewById(R.id.layout_taxes_dues);
        // The tax, freight and coupon rows open their own dialogs or screens through onClick. The
        // preferential-activities row only displays text.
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

        //ListView滚动监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the strip once the header has scrolled up past the address block. For
                // example, a header top of -300 and an address block 200 tall give 300 > 200, so
                // the strip shows. It needs a known address and at least one bind (isFirst false).
                if (isAddressArray && !isFirst && -header.getTop() > addrLayout.getHeight()) {
                    if (recipientLayout.getVisibility() != View.VISIBLE) {
                        recipientLayout.setVisibility(View.VISIBLE);
                        // Shown with wrap-content height and a grey background, so it overlays
                        // like a pinned summary of the recipient.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        recipientLayout.setLayoutParams(params);
                        recipientLayout.setBackgroundColor(Color.parseColor("#848484"));
                    }
                } else {
                    if (recipientLayout.getVisibility() != View.INVISIBLE) {
                        // Any other case, including scrolling back down or having no address,
                        // hides the strip and gives it zero height.
                        setInVisible();
                    }
                }
            }
        });
    }

    /**
     * Shortens an address for the compact strip. Null or empty input leaves the previous text
     * unchanged.
     */
    private void setAddressRtTv(String address) {
        if (!TextUtils.isEmpty(address)) {
            String[] split = address.split(" ");
            String addr = address;
            // The address is split on single spaces. With three or more parts, the third part
            // onward is joined without spaces. For example, "Prov City District Road 12" becomes
            // "DistrictRoad12". With fewer parts, only the last one is kept.
            if (split.length >= 3) {
                addr = split[2];
                for (int i = 3; i < split.length; i++) {
                    addr += split[i];
                }
            } else {
                addr = split[split.length - 1];
            }
            // Keeps only the last 14 characters, behind "...". For example, "LongDistrictNameRoad"
            // (20 characters) becomes "...strictNameRoad". A result of exactly 14 characters is
            // left as is.
            if (addr.length() > 14) {
                addr = "..." + addr.substring(addr.length() - 14, addr.length());
            }
            addressRtTv.setText(addr);
        }
    }

    /**
     * Creates the adapter on the first bind and afterwards only refreshes it with the same mDatas
     * list. Clearing isFirst here allows the scroll strip from then on.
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
     * Reuses one ProDialog for every request. MyHandler closes it at the start of every message,
     * whatever its code.
     */
    private void showDialog() {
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

    /**
     * Sets zero height as well as INVISIBLE so the hidden strip takes no space above the list.
     */
    private void setInVisible() {
        recipientLayout.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        recipientLayout.setLayoutParams(params);
        recipientLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped by ClickUtils before any branch runs, including the one
        // that starts order submission.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_top:
                // With an address, the manager screen is started plainly with the current id, and
                // this page picks up changes only through its event handlers. Without one, the add
                // screen is started for result 199, so onActivityResult can reload.
                if (isAddressArray) {
                    Intent intent = new Intent(this, AddrManagerActivityXin.class);
                    intent.putExtra("shippingid", shippingAddressId);
                    startActivity(intent);
                } else {
                    Intent addAddrIntent = new Intent(this, AddAddrActivity.class);
                    startActivityForResult(addAddrIntent, FROM_ORDERSETTLEMENTACTIVITY_TOADDRMANAGER_CODE);
                }
                break;
            case R.id.layout_freight:
                // The rows come from freightArray text and formatted freight. The total line is
                // the server's formatted freight total.
                String freightPrice = orderSettlementData.getFormatCartFreightTotal();
                ArrayList<DialogData> arrayList = new ArrayList<>();
                List<OrderSettlementeEntity> freightArray = orderSettlementData.getFreightArray();
                for (OrderSettlementeEntity freight : freightArray) {
                    arrayList.add(new DialogData(freight.getText(), freight.getFormatFreight()));
                }
                showLvDialog("运费清单", freightPrice, arrayList);
                break;
            case R.id.layout_taxes_dues:
                // The tax total is product tax plus freight tax, printed through a float. For
                // example, 10.0 + 2.5 gives "￥12.5", which matches the footer text set in
                // executeRefreshAndLoadEvent.
                double cartProductsTax = orderSettlementData.getCartProductsTax();
                double cartFreightTax = orderSettlementData.getCartFreightTax();
                double taxCount = cartProductsTax + cartFreightTax;
                String price = "￥" + Float.toString((float) taxCount);
                ArrayList<DialogData> list = new ArrayList<>();
                List<OrderSettlementeEntity> taxArray = orderSettlementData.getTaxArray();
                for (OrderSettlementeEntity tax : taxArray) {
                    list.add(new DialogData(tax.getText(), tax.getFormatTax()));
                }
                showLvDialog("税费清单", price, list);
                break;
            case R.id.layout_discount_coupon:
                // Started plainly with the cart ids. This page reloads when it receives a
                // UseVoucherCodeSuccessEvent.
                Intent intent = new Intent(this, MyCouponActivityXin.class);
                intent.putExtra("cart_id", json_cart_ids);
                intent.putExtra("isUseCoupon", true);
                startActivity(intent);
                break;
            case R.id.tv_submit_order:
                // Checks run in this order: the total limit, then the address, then the purchaser.
                // Only when all pass does the real-name lookup start. For example, a total of 2100
                // shows only the limit toast at the bottom.
                if (cartToalCount > 2000) {
                    ToastUtil.diyToast(this, "单次购买不能超过2000元额~", Toast.LENGTH_SHORT, 0, Gravity.BOTTOM, 350);
                } else {
                    if (!isAddressArray) {
                        ToastUtil.diyToast(this, "请您先添加地址", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        // Started without a request code, so onActivityResult does not reload for
                        // it. Only a later onResume with isReLoad set does.
                        Intent addAddrIntent = new Intent(this, AddAddrActivity.class);
                        startActivity(addAddrIntent);
                    } else {
                        if (!TextUtils.isEmpty(contact_id)) {
                            // Starts the submit chain. A successful lookup leads to process
                            // through message 5; otherwise message 3 opens the real-name dialog.
                            getUserCardMessage();
                        } else {
                            ToastUtil.diyToast(this, "请您先添加订购人", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        }
                    }
                }
                break;
            case R.id.tv_purchaser:
                // Explains that the purchaser is the declared buyer of the order and that their
                // cross-border personal consumption quota is used.
                ToastUtil.shortToast(this, "该订单的申报购买者，使用该订购人的跨境个人消费额度。");
                break;
            case R.id.tv_choose:
                // Started plainly. The page picks up the selection from a SetDefaultContactEvent.
                Intent chooseIntent = new Intent(this, PurchaserActivity.class);
                startActivity(chooseIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取订单结算数据
     */
    private void getOrderSettlement(final int ifcart, String cart_id) {
        // Offline, only a toast appears. onResume has already cleared isReLoad, so no automatic
        // retry follows.
        if (NetworkUtil.isNetworkConnected(this)) {
            // Each call replaces this field, so onStop cancels only the most recent load. Earlier
            // loads stay in mSubscription until onDestroy.
            getOrderSettlementSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion triggers the bind on the main thread. RefreshAndLoadEvent(true,
                    // false, null) is read by executeRefreshAndLoadEvent as a complete load.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors become a toast with a "错误" prefix. No bind happens, so the previous
                    // data stays on screen.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String orderSettlementData) {
                    // Parsing happens here and writes only fields, never views; message 2 from
                    // onCompleted updates the views later. An empty body leaves the previous data
                    // and rows in place.
                    if (!TextUtils.isEmpty(orderSettlementData)) {
                        OrderSettlementActivityOld.this.orderSettlementData = JSONAnalysisOrderSettlementData(orderSettlementData);
                        if (OrderSettlementActivityOld.this.orderSettlementData != null) {
                            json_cart_ids = OrderSettlementActivityOld.this.orderSettlementData.getJson_cart_ids();
                            // The int id is turned into a string; a missing id becomes "0".
                            shippingAddressId = OrderSettlementActivityOld.this.orderSettlementData.getDefaultAddressId() + "";
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            // Cleared before refilling so the rows reflect only this response.
                            // Null goods entries are skipped.
                            mDatas.clear();
                            Map<String, Goods> cartProductsArray = OrderSettlementActivityOld.this.orderSettlementData.getCartProductsArray();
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
            // The request is started before the subscriber is added to the composite, so onDestroy
            // can also cancel it.
            HttpMethods.getInstance().getOrderSettlement(getOrderSettlementSubscriber, ifcart + "", cart_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getOrderSettlementSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * 数据解析
     */
    private OrderSettlementData JSONAnalysisOrderSettlementData(String orderSettlementData) {
        // Always returns a new object. After a non-success status or a JSON error it comes back
        // mostly empty, once a toast message has been queued. Absent keys take the org.json
        // defaults: "" from optString, 0 from optInt and NaN from optDouble.
        OrderSettlementData orderSettlementData1 = new OrderSettlementData();
        try {
            JSONObject object = new JSONObject(orderSettlementData);
            String code = object.optString("status");
            if ("success".equals(code)) {
                JSONObject repsoneContent = object.optJSONObject("repsoneContent");
                if (repsoneContent != null) {
                    // Each element of cartId is read with optString, so a null element becomes an
                    // empty string rather than being dropped.
                    JSONArray cartId = repsoneContent.optJSONArray("cartId");
                    if (cartId != null) {
                        ArrayList<String> cartIdList = new ArrayList<>();
                        for (int i = 0; i < cartId.length(); i++) {
                            String cartId_Data = cartId.optString(i);
                            cartIdList.add(cartId_Data);
                        }
                        orderSettlementData1.setCartId(cartIdList);
                    }
                    orderSettlementData1.setFormatCartId(repsoneContent.optString("formatCartId"));
                    orderSettlementData1.setJson_cart_ids(repsoneContent.optString("json_cart_ids"));
                    orderSettlementData1.setGroupDiscountTotal(repsoneContent.optDouble("groupDiscountTotal"));
                    JSONObject addressArray = repsoneContent.optJSONObject("addressArray");
                    if (addressArray != null) {
                        ShoppingData addressEntity = new ShoppingData();
                        addressEntity.setShippingName(addressArray.optString("shippingName"));
                        addressEntity.setShippingAddress(addressArray.optString("shippingAddress"));
                        addressEntity.setShippingPhone(addressArray.optString("shippingPhone"));
                        addressEntity.setShippingId(addressArray.optString("shippingId"));
                        orderSettlementData1.setAddressArray(addressEntity);
                    }
                    JSONObject defaultContact = repsoneContent.optJSONObject("defaultContact");
                    if (defaultContact != null) {
                        ContactPersonEntity defaultContactEntity = new ContactPersonEntity();
                        defaultContactEntity.setContact_person_id(defaultContact.optString("contact_person_id"));
                        defaultContactEntity.setMember_id(defaultContact.optString("member_id"));
                        defaultContactEntity.setCard_id(defaultContact.optString("card_id"));
                        defaultContactEntity.setMember_true_name(defaultContact.optString("member_true_name"));
                        defaultContactEntity.setGmt_create(defaultContact.optString("gmt_create"));
                        defaultContactEntity.setIs_default(defaultContact.optString("is_default"));
                        orderSettlementData1.setDefaultContact(defaultContactEntity);
                    }
                    orderSettlementData1.setDefaultAddressId(repsoneContent.optInt("defaultAddressId"));
                    JSONObject cartProductsArray = repsoneContent.optJSONObject("cartProductsArray");
                    if (cartProductsArray != null) {
                        Iterator<String> cartProductsArrayIterator = cartProductsArray.keys();
                        // LinkedHashMap keeps the key order given by the JSON iterator, and onNext
                        // copies rows in that order. Values that are not objects are skipped.
                        Map<String, Goods> tempMap = new LinkedHashMap<>();
                        while (cartProductsArrayIterator.hasNext()) {
                            String next = cartProductsArrayIterator.next();
                            JSONObject tempJSONObject = cartProductsArray.optJSONObject(next);
                            if (tempJSONObject != null) {
                                Goods goods = new Goods();
                                goods.setGoods_id(tempJSONObject.optString("goods_id"));
                                goods.setGoods_name(tempJSONObject.optString("goods_name"));
                                goods.setGoods_image_url(tempJSONObject.optString("goods_image_url"));
                                goods.setForamt_spec_value(tempJSONObject.optString("foramt_spec_value"));
                                goods.setCart_qty(tempJSONObject.optString("cart_qty"));
                                goods.setFormat_list_price(tempJSONObject.optString("format_list_price"));
                                goods.setList_price(tempJSONObject.optString("list_price"));
                                goods.setList_products_total(tempJSONObject.optInt("list_products_total"));
                                goods.setFormat_list_products_total(tempJSONObject.optString("format_list_products_total"));
                                goods.setFormat_final_price(tempJSONObject.optString("format_final_price"));
                                goods.setFinal_price(tempJSONObject.optString("final_price"));
                                // The final products total is read from the products_total key,
                                // not from a final_-prefixed key.
                                goods.setFinal_products_total(tempJSONObject.optInt("products_total"));
                                goods.setFormat_final_products_total(tempJSONObject.optString("format_final_products_total"));
                                goods.setStorage(tempJSONObject.optInt("storage"));
                                goods.setStatus(tempJSONObject.optInt("status"));
                                // Labels are collected only when labelArray is present, so goods
                                // without it keep whatever default Goods has.
                                JSONArray labelArray = tempJSONObject.optJSONArray("labelArray");
                                if (labelArray != null) {
                                    ArrayList<String> labelList = new ArrayList<>();
                                    for (int i = 0; i < labelArray.length(); i++) {
                                        String label = labelArray.optString(i);
                                        labelList.add(label);
                                    }
                                    goods.setLabelArray(labelList);
                                }
                                tempMap.put(next, goods);
                            }
                        }
                        orderSettlementData1.setCartProductsArray(tempMap);
                    }
                    orderSettlementData1.setOrigProductsTotal(repsoneContent.optDouble("origProductsTotal"));
                    orderSettlementData1.setFormatOrigProductsTotal(repsoneContent.optString("formatOrigProductsTotal"));
                    orderSettlementData1.setCartFreightTotal(repsoneContent.optDouble("cartFreightTotal"));
                    orderSettlementData1.setFormatCartFreightTotal(repsoneContent.optString("formatCartFreightTotal"));
                    orderSettlementData1.setCartProductsTax(repsoneContent.optDouble("cartProductsTax"));
                    orderSettlementData1.setFormatCartProductsTax(repsoneContent.optString("formatCartProductsTax"));
                    orderSettlementData1.setCartFreightTax(repsoneContent.optDouble("cartFreightTax"));
                    orderSettlementData1.setFormatCartFreightTax(repsoneContent.optString("formatCartFreightTax"));
                    orderSettlementData1.setCartProductsTotal(repsoneContent.optInt("cartProductsTotal"));
                    orderSettlementData1.setDiscountProductsTotal(repsoneContent.optDouble("discountProductsTotal"));
                    orderSettlementData1.setFormatDiscountProductsTotal(repsoneContent.optString("formatDiscountProductsTotal"));
                    orderSettlementData1.setCartTotal(repsoneContent.optDouble("cartTotal"));
                    orderSettlementData1.setIsFreeShippingLabel(repsoneContent.optString("isFreeShippingLabel"));
                    orderSettlementData1.setIsFreeTaxLabel(repsoneContent.optString("isFreeTaxLabel"));
                    // Tax entries carry text and formatTax. Entries that are not objects are
                    // skipped, and a missing array leaves the tax list unset.
                    JSONArray taxArray = repsoneContent.optJSONArray("taxArray");
                    if (taxArray != null) {
                        ArrayList<OrderSettlementeEntity> taxArrayList = new ArrayList<>();
                        for (int i = 0; i < taxArray.length(); i++) {
                            JSONObject tempJSONObject = taxArray.optJSONObject(i);
                            if (tempJSONObject != null) {
                                OrderSettlementeEntity orderSettlementeEntity = new OrderSettlementeEntity();
                                orderSettlementeEntity.setText(tempJSONObject.optString("text"));
                                orderSettlementeEntity.setFormatTax(tempJSONObject.optString("formatTax"));
                                taxArrayList.add(orderSettlementeEntity);
                            }
                        }
                        orderSettlementData1.setTaxArray(taxArrayList);
                    }
                    // Freight entries also read formatFreight, which the freight dialog shows for
                    // each row.
                    JSONArray freightArray = repsoneContent.optJSONArray("freightArray");
                    if (freightArray != null) {
                        ArrayList<OrderSettlementeEntity> freightArrayList = new ArrayList<>();
                        for (int i = 0; i < freightArray.length(); i++) {
                            JSONObject tempJSONObject = freightArray.optJSONObject(i);
                            if (tempJSONObject != null) {
                                OrderSettlementeEntity orderSettlementeEntity = new OrderSettlementeEntity();
                                orderSettlementeEntity.setText(tempJSONObject.optString("text"));
                                orderSettlementeEntity.setFormatTax(tempJSONObject.optString("formatTax"));
                                orderSettlementeEntity.setFormatFreight(tempJSONObject.optString("formatFreight"));
                                freightArrayList.add(orderSettlementeEntity);
                            }
                        }
                        orderSettlementData1.setFreightArray(freightArrayList);
                    }
                    // Voucher entries are parsed the same way as freight entries and stored as
                    // usedVoucherArray.
                    JSONArray voucherArray = repsoneContent.optJSONArray("usedVoucherArray");
                    if (voucherArray != null) {
                        ArrayList<OrderSettlementeEntity> voucherArrayList = new ArrayList<>();
                        for (int i = 0; i < voucherArray.length(); i++) {
                            JSONObject tempJSONObject = voucherArray.optJSONObject(i);
                            if (tempJSONObject != null) {
                                OrderSettlementeEntity orderSettlementeEntity = new OrderSettlementeEntity();
                                orderSettlementeEntity.setText(tempJSONObject.optString("text"));
                                orderSettlementeEntity.setFormatTax(tempJSONObject.optString("formatTax"));
                                orderSettlementeEntity.setFormatFreight(tempJSONObject.optString("formatFreight"));
                                voucherArrayList.add(orderSettlementeEntity);
                            }
                        }
                        orderSettlementData1.setUsedVoucherArray(voucherArrayList);
                    }
                    orderSettlementData1.setVoucherOkCnt(repsoneContent.optInt("voucherOkCnt"));
                    orderSettlementData1.setFormatCartTotal(repsoneContent.optString("formatCartTotal"));
                    orderSettlementData1.setWebGoodsSource(repsoneContent.optString("webGoodsSource"));
                    orderSettlementData1.setVoucherOkCntMsg(repsoneContent.optString("voucherOkCntMsg"));
                }
            } else {
                // A non-success status queues its longMessage as a toast and finishes the page.
                // The empty object is still returned to onNext, and onCompleted then queues a
                // bind.
                String msg = object.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = msg;
                myHandler.sendMessage(message);
                finish();
            }
        } catch (JSONException e) {
            // A malformed body queues a parse-error toast but leaves the page open, with an empty
            // settlement returned.
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }
        return orderSettlementData1;
    }

    /**
     * Runs on the main thread from message 2 and refreshes every header and footer view from the
     * current settlement.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        if (event.isComplete()) {
            if (orderSettlementData != null) {
                // The numeric total feeds the 2000 limit. The formatted string is what the user
                // sees.
                cartToalCount = orderSettlementData.getCartTotal();
                cartTotal = "" + orderSettlementData.getFormatCartTotal();
                payMoneyTv.setText("应付金额：");
                // The label is set first, and then SpannableStringTextViewUtil gets the formatted
                // total with colour #FF7198 over its whole length, from 0 to cartTotal.length().
                SpannableStringTextViewUtil.addForeColorSpan(payMoneyTv, cartTotal, 0, cartTotal.length(), "#FF7198");
                String webGoodsSource = orderSettlementData.getWebGoodsSource();
                sendTypeTv.setText(webGoodsSource);
                // A default contact from the server replaces any chosen purchaser. If none is
                // sent, "请选择" is shown but contact_id keeps its previous value, so an earlier
                // choice still passes the submit check.
                if (orderSettlementData.getDefaultContact() != null) {
                    contact_id = orderSettlementData.getDefaultContact().getContact_person_id();
                    chooseTv.setText(orderSettlementData.getDefaultContact().getMember_true_name());
                } else {
                    chooseTv.setText("请选择");
                }
                ShoppingData addressArray = orderSettlementData.getAddressArray();
                // A server address shows the address block and enables submission. No address
                // shows the add prompt and clears isAddressArray.
                if (addressArray != null) {
                    addrLayout.setVisibility(View.VISIBLE);
                    addAddrTv.setVisibility(View.GONE);
                    isAddressArray = true;
                    nameTv.setText(addressArray.getShippingName());
                    phoneTv.setText(addressArray.getShippingPhone());
                    addrTv.setText(addressArray.getShippingAddress());
                    nameRtTv.setText(addressArray.getShippingName());
                    phoneRtTv.setText(addressArray.getShippingPhone());
                    setAddressRtTv(addressArray.getShippingAddress());
                } else {
                    isAddressArray = false;
                    addrLayout.setVisibility(View.GONE);
                    addAddrTv.setVisibility(View.VISIBLE);
                }
                originalPriceTv.setText(orderSettlementData.getFormatOrigProductsTotal());
                double cartProductsTax = orderSettlementData.getCartProductsTax();
                double cartFreightTax = orderSettlementData.getCartFreightTax();
                double taxCount = cartProductsTax + cartFreightTax;
                // Uses the same float-based tax string as the tax dialog, so both show the same
                // figure.
                taxesDuesTv.setText("￥" + Float.toString((float) taxCount));
                freightTv.setText(orderSettlementData.getFormatCartFreightTotal());
                String isFreeshipLabel = orderSettlementData.getIsFreeShippingLabel();
                // Free-shipping and free-tax labels are hidden when the server sends an empty
                // string.
                if (TextUtils.isEmpty(isFreeshipLabel)) {
                    isFreeShippingLabelTv.setVisibility(View.GONE);
                } else {
                    isFreeShippingLabelTv.setText(orderSettlementData.getIsFreeShippingLabel());
                    isFreeShippingLabelTv.setVisibility(View.VISIBLE);
                }
                String isFreetaxLabel = orderSettlementData.getIsFreeTaxLabel();
                if (TextUtils.isEmpty(isFreetaxLabel)) {
                    isFreeTaxLabelTv.setVisibility(View.GONE);
                } else {
                    isFreeTaxLabelTv.setVisibility(View.VISIBLE);
                    isFreeTaxLabelTv.setText(orderSettlementData.getIsFreeTaxLabel());
                }
                preferentialActivitiesTv.setText(orderSettlementData.getFormatDiscountProductsTotal());
                discountCouponTv.setText(orderSettlementData.getVoucherOkCntMsg());
                // The list is rebound and the strip is then reset to hidden, because the header's
                // position may have changed with the new rows.
                setAdapter();
                setInVisible();
            }
        } else if (event.isToast()) {
            // Events that are not complete but carry the toast flag show their message. The events
            // built in this class are always complete.
            ToastUtil.diyToast(this, event.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * 获取实名信息
     */
    private void getUserCardMessage() {
        // The progress dialog opened here is closed by whichever message arrives first, including
        // the plain completion message.
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            getUserCardMessageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Code 100 has no case in MyHandler. It serves only to close the progress
                    // dialog, which handleMessage does for every message.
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
                public void onNext(String userCardMessageResult) {
                    // An empty response posts nothing from onNext. Completion then only closes the
                    // progress dialog, and the chain stops.
                    if (!TextUtils.isEmpty(userCardMessageResult)) {
                        try {
                            JSONObject object = new JSONObject(userCardMessageResult);
                            String code = object.optString("status");
                            // Status "success" means real-name data exists, so message 5 submits
                            // the order. Any other status, including a missing one, sends message
                            // 3 to ask for name and ID.
                            if ("success".equals(code)) { //账户已有实名信息
                                myHandler.sendEmptyMessage(5);
                            } else {//若用户无实名信息，弹出实名认证框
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
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * Called from the real-name dialog after local validation. Success continues with message 5,
     * the same submit step a user who already has real-name data reaches.
     */
    private void authentication(String mTrueName, String mCardId) {
        if (NetworkUtil.isNetworkConnected(this)) {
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
                public void onNext(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String code = object.optString("status");
                            if ("success".equals(code)) { //实名认证成功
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
            HttpMethods.getInstance().authentication(authenticationSubscriber, mTrueName, mCardId);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(authenticationSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * Submits the order. The request carries address_id, the constant 1 and the current
     * contact_id, so a purchaser changed after the submit tap but before this call is the one
     * used.
     */
    private void process(String address_id, String cart_ids) {
        if (NetworkUtil.isNetworkConnected(this)) {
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
                public void onNext(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String code = object.optString("status");
                            // On success, pay_sn is taken from repsoneContent and sent with
                            // message 4.
                            if ("success".equals(code)) { //订单提交成功
                                JSONObject contentObject = object.optJSONObject("repsoneContent");
                                if (contentObject != null) {
                                    pay_sn = contentObject.optString("pay_sn");
                                }
                                // If pay_sn is null here, message 4 still counts the submission
                                // and posts the cart event, but does not open payment or close the
                                // page.
                                Message message = new Message();
                                message.what = 4;
                                message.obj = pay_sn;
                                myHandler.sendMessage(message);
                            } else {
                                String msg = object.optString("longMessage");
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
                        // An empty body shows a "no result" toast rather than being ignored as in
                        // the other requests.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "未获取任何结果";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().process(processSubscriber, address_id, 1, contact_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * The dialog view, its header and footer, the adapter and the dialog itself are each built
     * once and then reused by the freight and tax lists. Null data shows nothing.
     */
    private void showLvDialog(String title, String price, ArrayList<DialogData> datas) {
        if (datas != null) {
            if (lvDialogView == null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                lvDialogView = inflater.inflate(R.layout.layout_dialog_lv, null);
                View headerView = inflater.inflate(R.layout.layout_dialog_header, null);
                View footerView = inflater.inflate(R.layout.layout_dialog_footer, null);
                dialogListView = (ListView) lvDialogView.findViewById(R.id.lv_dialog);
                dialogListView.addHeaderView(headerView);
                dialogListView.addFooterView(footerView);
                dialogTitleTv = (TextView) headerView.findViewById(R.id.tv_title);
                dialogPriceTv = (TextView) footerView.findViewById(R.id.tv_price);
                ImageView closeImg = (ImageView) headerView.findViewById(R.id.img_close);
                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                });
            }
            // Title and total are set again on every call, before the dialog is shown, so a reused
            // view never shows the previous list's labels.
            dialogTitleTv.setText(title);
            dialogPriceTv.setText(price);
            if (dialogAdapter == null) {
                dialogAdapter = new DialogAdapter(this, datas);
                dialogListView.setAdapter(dialogAdapter);
            } else {
                // Later calls hand the new rows to the existing adapter rather than creating
                // another.
                dialogAdapter.reflashData(datas);
            }
            if (lvDialog == null) {
                lvDialog = new DiyDialog(this, R.style.listViewDialog, lvDialogView).setDiyDialogGravity(DiyDialog.DiyDialogGravity.GRAVITY_CENTER);
            }
            lvDialog.showDiyDialog();
        }
    }

    /**
     * The view and its listeners are built once, so typed name and ID stay in the fields between
     * openings of the dialog.
     */
    private void showRealNameDialog() {
        if (realnameDialogView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            realnameDialogView = inflater.inflate(R.layout.layout_dialog_realname, null);
            realnameEd = (EditText) realnameDialogView.findViewById(R.id.ed_realname);
            cardIdEd = (EditText) realnameDialogView.findViewById(R.id.ed_national_num);
            // Limits keyboard input to digits and X or x.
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
                    // Replaces a lowercase x with uppercase and moves the cursor to the end.
                    // setText triggers this watcher again, but the second pass finds no lowercase
                    // x and stops. For example, "11010x" becomes "11010X".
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
            ensureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mTrueName = realnameEd.getText().toString().trim();
                    String mIDCardNum = cardIdEd.getText().toString().trim();
                    // Checks run in this order: name present, name format, ID present, ID
                    // validity. Only the first failure is shown.
                    if (TextUtils.isEmpty(mTrueName)) {
                        ToastUtil.diyToast(OrderSettlementActivityOld.this, "请输入真实姓名", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    } else if (!RegularExpressionUtil.isName(mTrueName)) {
                        ToastUtil.diyToast(OrderSettlementActivityOld.this, "请输入正确的真实姓名", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    } else if (TextUtils.isEmpty(mIDCardNum)) {
                        ToastUtil.diyToast(OrderSettlementActivityOld.this, "请输入身份证号", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    } else {
                        // ValidIDCard returns an empty string for a valid number, and otherwise
                        // the message to show.
                        String errorMessage = ValidIDCard.iDCardValidate(mIDCardNum);
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtil.diyToast(OrderSettlementActivityOld.this, errorMessage, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        } else {
                            // The dialog is closed before the request. The ID is uppercased once
                            // more so a trailing x is always sent as X.
                            closeDialog();
                            authentication(mTrueName, mIDCardNum.toUpperCase());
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
     * Closes both dialogs. onStop and the dialog buttons use it, and closing a dialog that is not
     * showing is part of normal use.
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
        // Only RESULT_OK results are acted on; cancelled screens change nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 198 finishes this page as soon as the started screen returns it.
                case FINISH_ORDERSETTLEMENTACTIVITY_CODE:
                    finish();
                    break;
                case FROM_ORDERSETTLEMENTACTIVITY_TOADDRMANAGER_CODE:
                    getOrderSettlement(ifcart, cart_id);
                    // onActivityResult runs before onResume, so clearing the flag here stops
                    // onResume from issuing a second load.
                    isReLoad = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 统计提交订单次数
     */
    private void totalCountOrderSubmit() {
        // Records one analytics event per successful submission, called from message 4.
        MobclickAgent.onEvent(this, "Count_Order_Submit_");
    }

    /**
     * 防止Handler导致的内存泄漏
     */
    static class MyHandler extends Handler {

        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first closes the progress dialog, so each request's completion, error
            // or result hides it.
            OrderSettlementActivityOld activity = (OrderSettlementActivityOld) mActivity.get();
            activity.closeProgressDialog();
            switch (msg.what) {
                case 1://提示信息
                    if (msg.obj != null) {
                        ToastUtil.shortToast(activity, msg.obj.toString());
                    }
                    break;
                // The only sender of code 2 is the settlement onCompleted.
                case 2://订单结算RefreshAndLoadEvent
                    if (msg.obj != null) {
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
                case 3://showRealNameDialog()
                    activity.showRealNameDialog();
                    break;
                case 4://提交成功，跳至支付页
                    activity.totalCountOrderSubmit();
                    // Posted sticky, so a subscriber that registers later still receives the cart
                    // reload request.
                    EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                    if (msg.obj != null) {
                        String result = (String) msg.obj;
                        Intent intent = new Intent(activity, PayChooseActivityXin.class);
                        intent.putExtra("pay_sn", result);
                        activity.startActivity(intent);
                        // The page finishes after starting payment, so going back from payment
                        // does not return to this settlement.
                        activity.finish();
                    }
                    break;
                case 5://提交订单
                    // The address and cart ids are read from the activity when the message runs,
                    // so an address chosen while the real-name dialog was open is the one used.
                    activity.process(activity.shippingAddressId, activity.json_cart_ids);
                    break;
                default:
                    break;
            }
        }
    }
}
