/*
 * Shows a three-page ViewPager of coupon lists (available, used, expired) under a tab row with a
 * sliding cursor, and lets the user redeem a code, switch coupon category, or, when opened to pick
 * a coupon, decline one. Intent extras set the mode and category in onCreate before initView
 * builds the views and fragments; initImg then sizes the cursor, which page-scroll callbacks move
 * using the mCurrentIndex that changeTextView keeps. Links and share data arrive through a sticky
 * EventBus event. The redeem and unset calls run through HttpMethods with RxJava subscribers;
 * their text results reach toasts through MyHandler, and successes are broadcast as sticky events.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.DiyDialog;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ShareData;
import com.teltatra.teltatra.event.CouponChooseEvent;
import com.teltatra.teltatra.event.ExchangeCouponSuccessEvent;
import com.teltatra.teltatra.event.MyCouponChangeEvent;
import com.teltatra.teltatra.event.UseVoucherCodeSuccessEvent;
import com.teltatra.teltatra.fragment.AlreadyUseFragment;
import com.teltatra.teltatra.fragment.AvailableFragment;
import com.teltatra.teltatra.fragment.ExpiredFragment;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.CouponChoosePopuWindow;
import com.teltatra.teltatra.view.InviteFriendPopuWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class MyCouponActivityXin extends BaseFragmentActivity
        implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * bmpw is the width of one tab slot (a third of the screen) and mScreen1_5 the cursor width (a
     * fifth); both are set in initImg and read by the scroll math.
     */
    private int bmpw = 0, mScreen1_5;
    private ImageView cursor;
    /**
     * mCurrentIndex is the selected page (0 to 2) as last recorded by changeTextView;
     * fixLeftMargin is the offset that centres the cursor inside its slot.
     */
    private int mCurrentIndex = 0, fixLeftMargin;

    /**
     * The cursor's own layout params, kept so onPageScrolled can change leftMargin in place and
     * reapply it on every scroll frame.
     */
    private LinearLayout.LayoutParams params;
    private CouponChoosePopuWindow couponChoosePopuWindow;
    private ArrayList<Fragment> mDatas;
    private TextView titleTv;
    private RelativeLayout topLayout;
    private TextView availableTv, alreadyUseTv, expiredTv;
    private DiyDialog diyDialog;
    private EditText couponCodeEd;
    private String pointsCouponUrl;
    private String inviterFriendCouponUrl;
    private ShareData shareData;
    private InviteFriendPopuWindow sharePopuWindow;
    /**
     * Only the latest subscriber of each call is kept here, so onStop unsubscribes the most recent
     * redeem and unset requests; earlier ones stay in mSubscription until onDestroy.
     */
    private Subscriber<String> processRedeemCodeSubscriber, unsetCouponSubscriber;
    private CompositeSubscription mSubscription;
    private ViewPager viewPager;

    /**
     * True when either use flag is set; passed to all three fragments.
     */
    private boolean isUseCoupon = false;
    private boolean isUseCostCoupon = false;//是否是使用普通优惠券
    private boolean isUsePrivilege = false;//是否是使用特权券
    private String cart_id = null;
    /**
     * Category code sent to the fragments and to unsetCoupon: "0" for all, "1" ordinary and "2"
     * privilege, matching the popup choices.
     */
    private String voucher_categories = "";

    /**
     * Created with the no-argument Handler constructor while the activity is built, so it binds to
     * the main thread's looper and its toasts run there.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // The extras must be read before initView, which passes cart_id, isUseCoupon and
        // voucher_categories to the fragments it creates.
        Intent intent = getIntent();
        isUseCostCoupon = intent.getBooleanExtra("isUseCostCoupon", false);
        isUsePrivilege = intent.getBooleanExtra("isUsePrivilege", false);
        isUseCoupon = isUseCostCoupon || isUsePrivilege;
        cart_id = intent.getStringExtra("cart_id");
        voucher_categories = intent.getStringExtra("voucher_categories");
        // A missing or empty category falls back to "0", the all-coupons choice.
        if (TextUtils.isEmpty(voucher_categories)) {
            voucher_categories = "0";
        }
        // initView must run before initImg, because initImg reads the cursor view that initView
        // looks up.
        initView();

        initImg();
        // Registering here delivers any pending sticky MyCouponChangeEvent at once, filling the
        // exchange link and share data.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the dialog, stops the newest network requests and hides the share popup whenever
        // the screen leaves view, so their results do not arrive while it is hidden.
        if (diyDialog != null) {
            diyDialog.closeDiyDialog();
        }
        if (unsetCouponSubscriber != null) {
            unsetCouponSubscriber.unsubscribe();
        }
        if (processRedeemCodeSubscriber != null) {
            processRedeemCodeSubscriber.unsubscribe();
        }
        if (sharePopuWindow != null) {
            sharePopuWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Dropping the sticky event means a later instance only gets links and share data if the
        // event is posted again.
        EventBus.getDefault().removeStickyEvent(MyCouponChangeEvent.class);
        EventBus.getDefault().unregister(this);
        // Clearing the weak reference and removing queued messages keeps pending toasts from being
        // shown after the activity is gone.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered; ASYNC runs it
     * on a background thread, not the main one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void executeMyCouponChangeEvent(MyCouponChangeEvent event) {
        pointsCouponUrl = event.getPointsCouponUrl();
        inviterFriendCouponUrl = event.getInviterFriendCouponUrl();
        shareData = event.getShareData();
        // Removing the event once read stops it being delivered again to any later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void initImg() {
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);

        // Example with a 1080-pixel-wide screen: cursor width 216, slot width 360, and left margin
        // (360 - 216) / 2 = 72, which centres the cursor under the first third.
        mScreen1_5 = dm.widthPixels / 5;
        bmpw = dm.widthPixels / 3;
        fixLeftMargin = (bmpw - mScreen1_5) / 2;

        //给下标设置宽度
        ViewGroup.LayoutParams para = cursor.getLayoutParams();
        para.width = mScreen1_5;
        cursor.setLayoutParams(para);

        params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        params.leftMargin = fixLeftMargin;
        cursor.setLayoutParams(params);
    }

    /**
     * Resets all three tab labels to grey and then highlights the one at position; a position
     * outside 0 to 2 leaves all of them grey but is still stored in mCurrentIndex.
     */
    private void changeTextView(int position) {
        availableTv.setTextColor(android.graphics.Color.parseColor("#555555"));
        alreadyUseTv.setTextColor(android.graphics.Color.parseColor("#555555"));
        expiredTv.setTextColor(android.graphics.Color.parseColor("#555555"));
        switch (position) {
            case 0:
                availableTv.setTextColor(android.graphics.Color.parseColor("#FF7198"));
                break;
            case 1:
                alreadyUseTv.setTextColor(android.graphics.Color.parseColor("#FF7198"));
                break;
            case 2:
                expiredTv.setTextColor(android.graphics.Color.parseColor("#FF7198"));
                break;
        }
        // onPageScrolled compares against this value to choose its formula, so it must be updated
        // on every page change.
        mCurrentIndex = position;
    }

    private void initView() {

        topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setOnClickListener(this);
        TextView noUseCouponTv = (TextView) findViewById(R.id.no_use_coupon);
        noUseCouponTv.setOnClickListener(this);
        TextView exchangeTv = (TextView) findViewById(R.id.tv_exchange_coupon);
        exchangeTv.setOnClickListener(this);
        TextView inviteFriendTv = (TextView) findViewById(R.id.tv_invite_friend_coupon);
        inviteFriendTv.setOnClickListener(this);

        LinearLayout availableLayout = (LinearLayout) findViewById(R.id.layout_available);
        availableLayout.setOnClickListener(this);
        LinearLayout alreadyUseLayout = (LinearLayout) findViewById(R.id.layout_already_use);
        alreadyUseLayout.setOnClickListener(this);
        LinearLayout expiredLayout = (LinearLayout) findViewById(R.id.layout_expired);
        expiredLayout.setOnClickListener(this);

        availableTv = (TextView) findViewById(R.id.tv_available);
        alreadyUseTv = (TextView) findViewById(R.id.tv_already_use);
        expiredTv = (TextView) findViewById(R.id.tv_expired);
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setOnClickListener(this);
        TextView exchangeCode = (TextView) findViewById(R.id.tv_exchange_code);
        exchangeCode.setOnClickListener(this);

        cursor = (ImageView) findViewById(R.id.cursor);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // All three fragments get the category as it stands now, before the use-mode branches
        // below may change voucher_categories.
        AvailableFragment availableFragment = AvailableFragment.newInstance(cart_id, isUseCoupon, voucher_categories);
        AlreadyUseFragment alreadyUseFragment = AlreadyUseFragment.newInstance(cart_id, isUseCoupon, voucher_categories);
        ExpiredFragment expiredFragment = ExpiredFragment.newInstance(cart_id, isUseCoupon, voucher_categories);
        mDatas = new ArrayList<>();
        mDatas.add(availableFragment);
        mDatas.add(alreadyUseFragment);
        mDatas.add(expiredFragment);

        // The adapter returns the prebuilt fragments in order, so page index 0, 1, 2 matches the
        // tab order used by changeTextView and the tab clicks.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mDatas.get(position);
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changeTextView(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair being shown, so every branch works out to
                // position * bmpw + positionOffset * bmpw + fixLeftMargin. Example with bmpw 360:
                // on page 0, dragging half way (offset 0.5) gives 180 + 72 = 252; on page 1,
                // dragging back with position 0 and offset 0.25 gives 360 - 270 + 72 = 162.
                if (mCurrentIndex == 0 && position == 0) {
                    //下标滑动的逻辑处理
                    params.leftMargin = (int) (mCurrentIndex * bmpw + positionOffset * bmpw) + fixLeftMargin;
                } else if (mCurrentIndex == 1 && position == 0) {
                    params.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset - 1) * bmpw) + fixLeftMargin;
                } else if (mCurrentIndex == 1 && position == 1) {
                    params.leftMargin = (int) (mCurrentIndex * bmpw + positionOffset * bmpw) + fixLeftMargin;
                } else if (mCurrentIndex == 2 && position == 1) {
                    params.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset - 1) * bmpw) + fixLeftMargin;
                } else if (mCurrentIndex == 2 && position == 2) {
                    params.leftMargin = (int) (mCurrentIndex * bmpw + positionOffset * bmpw) + fixLeftMargin;
                }
                // Any other combination of mCurrentIndex and position leaves leftMargin as it was,
                // but the params are still reapplied.
                cursor.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit equal to the page count keeps all three fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(mDatas.size());

        // In use mode the title loses its popup arrow and click listener, so the category can't be
        // changed; the decline button appears and the exchange and invite entries are hidden.
        if (isUseCostCoupon) {
            voucher_categories = "1";
            titleTv.setText("使用优惠券");
            titleTv.setTypeface(Typeface.DEFAULT);
            titleTv.setCompoundDrawables(null, null, null, null);
            titleTv.setOnClickListener(null);
            noUseCouponTv.setVisibility(View.VISIBLE);
            noUseCouponTv.setText("不使用优惠券");
            exchangeTv.setVisibility(View.GONE);
            inviteFriendTv.setVisibility(View.GONE);
        }
        // If both flags are set this branch runs last, so category "2" and the privilege texts
        // win.
        if (isUsePrivilege) {
            voucher_categories = "2";
            titleTv.setText("使用特权券");
            titleTv.setTypeface(Typeface.DEFAULT);
            titleTv.setCompoundDrawables(null, null, null, null);
            titleTv.setOnClickListener(null);
            noUseCouponTv.setVisibility(View.VISIBLE);
            noUseCouponTv.setText("不使用特权券");
            exchangeTv.setVisibility(View.GONE);
            inviteFriendTv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        // Clicks arriving faster than ClickUtils allows are dropped for every view handled here,
        // including the dialog buttons.
        if (ClickUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.tv_title:
                // The popup is built once and reused; its listener updates the category and title,
                // then posts a sticky CouponChooseEvent so subscribers can reload with the new
                // category.
                if (null == couponChoosePopuWindow) {
                    couponChoosePopuWindow = new CouponChoosePopuWindow(this);
                    couponChoosePopuWindow.setAnimationStyle(android.R.style.Animation_Toast);
                    couponChoosePopuWindow.setOnDismissListener(this);
                    couponChoosePopuWindow.setCouponChoosePopuWindowClickListener(new CouponChoosePopuWindow.CouponChoosePopuWindowClickListener() {
                        @Override
                        public void onCouponChoosePopuWindowClick(int type) {
                            switch (type) {
                                case 0:
                                    voucher_categories = "0";
                                    titleTv.setText(getString(R.string.all_coupon));
                                    break;
                                case 1:
                                    voucher_categories = "1";
                                    titleTv.setText(getString(R.string.ordinary_coupon));
                                    break;
                                case 2:
                                    voucher_categories = "2";
                                    titleTv.setText(getString(R.string.privilege_coupon));
                                    break;
                            }
                            EventBus.getDefault().postSticky(new CouponChooseEvent(voucher_categories));
                        }
                    });
                }
                couponChoosePopuWindow.showViewBottom(topLayout, 0);
                // The up and down arrow swaps in this method and onDismiss only happen on API 21
                // and above, where Context.getDrawable(int) exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.list_up), null);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_available:
                viewPager.setCurrentItem(0);
                break;
            case R.id.layout_already_use:
                viewPager.setCurrentItem(1);
                break;
            case R.id.layout_expired:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_exchange_coupon:
                //积分换券
                if (!TextUtils.isEmpty(pointsCouponUrl)) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("weburl", pointsCouponUrl);
                    startActivity(intent);
                }
                break;
            case R.id.no_use_coupon:
                // The screen closes once the server has cleared the coupon (see unsetCoupon).
                unsetCoupon();
                break;
            case R.id.tv_exchange_code:
                // The dialog is inflated once; its cancel and confirm views use this same
                // listener, so the img_exchange_cancel, tv_cancel and tv_ensure cases depend on
                // diyDialog and couponCodeEd being set here first.
                if (null == diyDialog) {
                    View dialogView = LayoutInflater.from(this).inflate
                            (R.layout.dialog_exchange, null, false);
                    ImageView cancelImg = (ImageView) dialogView.findViewById(R.id.img_exchange_cancel);
                    cancelImg.setOnClickListener(this);
                    couponCodeEd = (EditText) dialogView.findViewById(R.id.ed_coupon_code);
                    TextView cancelTv = (TextView) dialogView.findViewById(R.id.tv_cancel);
                    cancelTv.setOnClickListener(this);
                    TextView enSureTv = (TextView) dialogView.findViewById(R.id.tv_ensure);
                    enSureTv.setOnClickListener(this);
                    diyDialog = new DiyDialog(this, R.style.diydialog2, dialogView);
                }
                diyDialog.showDiyDialog();
                break;
            case R.id.img_exchange_cancel:
                diyDialog.closeDiyDialog();
                break;
            case R.id.tv_cancel:
                diyDialog.closeDiyDialog();
                break;
            case R.id.tv_ensure:
                String couponCode = couponCodeEd.getText().toString().trim();
                // Input is trimmed first, so a code of only spaces counts as empty; the dialog
                // then stays open and shows a prompt.
                if (TextUtils.isEmpty(couponCode)) {
                    ToastUtil.shortToast(this, "请输入兑换码");
                } else {
                    diyDialog.closeDiyDialog();
                    processRedeemCode(couponCode);
                }
                break;
            case R.id.tv_invite_friend_coupon:
                // A new popup is built on each tap and replaces the field, so onStop dismisses
                // only the newest one.
                if (shareData != null) {
                    sharePopuWindow = new InviteFriendPopuWindow(this, shareData);
                    sharePopuWindow.showBottom();
                }
                break;
        }

    }

    @Override
    public void onDismiss() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.list_down), null);
        }
    }

    /**
     * 处理兑换码
     *
     * @param code 兑换码
     */
    private void processRedeemCode(String code) {
        // Without a connection no request is made and only a toast is shown.
        if (NetworkUtil.isNetworkConnected(this)) {
            processRedeemCodeSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Every outcome, errors included, is sent as a what = 1 message whose text
                    // MyHandler shows as a toast, so the display happens on the main thread.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // On success the server message is shown only if the repsoneContent
                            // object exists, but the sticky ExchangeCouponSuccessEvent is posted
                            // in either case.
                            if ("success".equals(jsonObject.optString("status"))) {
                                JSONObject obj = jsonObject.optJSONObject("repsoneContent");
                                if (obj != null) {
                                    String message = obj.optString("message");
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = message;
                                    myHandler.sendMessage(msg);
                                }
                                EventBus.getDefault().postSticky(new ExchangeCouponSuccessEvent(true));
                            } else {
                                // For a non-success status the longMessage field becomes the toast
                                // text, or an empty string if it is missing.
                                String errMsg = jsonObject.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = errMsg;
                                myHandler.sendMessage(msg);
                            }
                        } catch (JSONException json) {
                            Log.d("MyCouponActivityXin", json.getMessage());
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "数据解析异常";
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
            HttpMethods.getInstance().processRedeemCode(processRedeemCodeSubscriber, code);
            // The composite is created lazily by whichever call runs first and is unsubscribed in
            // onDestroy, which stops every request still running.
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(processRedeemCodeSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Sends the current voucher_categories, which in use mode is the "1" or "2" that initView set,
     * to ask the server to clear the chosen coupon.
     */
    private void unsetCoupon() {
        if (NetworkUtil.isNetworkConnected(this)) {
            unsetCouponSubscriber = new Subscriber<String>() {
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
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A successful unset closes the screen, and the sticky
                            // UseVoucherCodeSuccessEvent stays for its subscribers. Failures,
                            // parse errors and empty replies show a toast and keep the screen.
                            if (!"success".equals(jsonObject.optString("status"))) {
                                String errMsg = jsonObject.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = errMsg;
                                myHandler.sendMessage(msg);
                            } else {
                                EventBus.getDefault().postSticky(new UseVoucherCodeSuccessEvent(true));
                                finish();
                            }
                        } catch (JSONException json) {
                            Log.d("MyCouponActivityXin", json.getMessage());
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "数据解析异常";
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
            // The request is started before the subscriber is added to the composite, in the same
            // order as processRedeemCode.
            HttpMethods.getInstance().unsetCoupon(unsetCouponSubscriber, voucher_categories);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(unsetCouponSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Static with only a weak reference to the activity, so queued messages do not keep the
     * activity from being collected.
     */
    static class MyHandler extends Handler {

        private final WeakReference<Activity> mActivity;
        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with a what other than 1, or with no text, are ignored; the toast uses the
            // activity the weak reference still holds.
            MyCouponActivityXin myCouponActivity = (MyCouponActivityXin) mActivity.get();
            if (msg.what == 1) {
                if (msg.obj != null) {
                    ToastUtil.diyToast(myCouponActivity, msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }
            }
        }
    }

}
