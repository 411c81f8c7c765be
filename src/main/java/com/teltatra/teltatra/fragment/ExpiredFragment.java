/*
 * Shows the user's expired coupons in a list, or a "no coupon" text when there are none. The first
 * load starts the first time the fragment becomes visible to the user; a sticky CouponChooseEvent
 * reloads with a new voucher category, and onStop/onStart retry a request that was cancelled
 * mid-flight. One of two network requests is chosen by the isUseCoupon argument. Each request's
 * subscriber parses the JSON reply into mDatas and then posts to MyHandler. The handler shows
 * toasts or switches between the list and the empty text.
 */
package com.teltatra.teltatra.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.ExpiredRVAdapter;
import com.teltatra.teltatra.bean.CouponDescEntity;
import com.teltatra.teltatra.bean.CouponEntity;
import com.teltatra.teltatra.bean.ShareData;
import com.teltatra.teltatra.event.CouponChooseEvent;
import com.teltatra.teltatra.event.MyCouponChangeEvent;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 功能 : 优惠券已过期
 */

public class ExpiredFragment extends BaseFragment {

    /**
     * Replaced as a whole by each parsed reply rather than appended to; MyHandler's message 2
     * reads it to decide between the list and the empty text.
     */
    private ArrayList<CouponEntity> mDatas = new ArrayList<>();

    private View view;
    private TextView noCouponTv;
    private RecyclerView recyclerView;
    private ExpiredRVAdapter adapter;

    /**
     * isFirst lets setUserVisibleHint load only once; isUseCoupon picks getCoupon over
     * getNormalCoupon everywhere a load is started.
     */
    private boolean isFirst = true, isUseCoupon = false;
    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求
    private String cart_id;
    /**
     * Sent with both requests; onCreate replaces this default with the argument, and each
     * CouponChooseEvent replaces it again.
     */
    private String voucher_categories = "0";
    /**
     * Created with the fragment, so its messages run on the looper of the thread that constructed
     * the fragment.
     */
    private MyHandler myHandler = new MyHandler(this);
    private CompositeSubscription mSubscription;
    /**
     * One field per request kind; starting a new request of a kind cancels the subscriber held in
     * that kind's field first.
     */
    private Subscriber<String> getNormalCouponSubscriber, getCouponSubscriber;

    /**
     * Both URLs are filled during parsing and forwarded to other screens in a sticky
     * MyCouponChangeEvent.
     */
    private String pointsCouponUrl;//积分兑换优惠券
    private String inviterFriendCouponUrl;//邀请好友送优惠券

    /**
     * 创建fragment
     */
    public static ExpiredFragment newInstance(String cart_id, boolean isUseCoupon, String voucher_categories) {
        Bundle bundle = new Bundle();
        ExpiredFragment fragment = new ExpiredFragment();
        bundle.putString("cart_id", cart_id);
        bundle.putBoolean("isUseCoupon", isUseCoupon);
        bundle.putString("voucher_categories", voucher_categories);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment alive;
     * message 1 toasts the text in obj, message 2 shows the loaded data.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExpiredFragment fragment = (ExpiredFragment) mFragment.get();
            switch (msg.what) {
                case 1:
                    // A message 1 with no obj shows nothing.
                    if (msg.obj != null) {
                        ToastUtil.diyToast(fragment.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    // For example, a reply with two coupons hides the empty text and shows the
                    // list; a failed status yields an empty list, so the empty text appears
                    // instead.
                    if (fragment.mDatas != null && fragment.mDatas.size() > 0) {
                        fragment.noCouponTv.setVisibility(View.GONE);
                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        fragment.setAdapter();
                    } else {
                        fragment.noCouponTv.setVisibility(View.VISIBLE);
                        fragment.recyclerView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the values that newInstance stored.
        cart_id = getArguments().getString("cart_id");
        isUseCoupon = getArguments().getBoolean("isUseCoupon", false);
        voucher_categories = getArguments().getString("voucher_categories");
        //eventBus
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_coupon, container, false);
        initView();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A request cancelled here before it finished is started again in onStart.
        if (null != getNormalCouponSubscriber) {
            if (!getNormalCouponSubscriber.isUnsubscribed()) {
                needReload = true;
            }
            // The isUnsubscribed check has to run before this call, because unsubscribing makes it
            // true and the pending request would never be marked for reload.
            getNormalCouponSubscriber.unsubscribe();
        }
        if (null != getCouponSubscriber) {
            if (!getCouponSubscriber.isUnsubscribed()) {
                needReload = true;
            }
            getCouponSubscriber.unsubscribe();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before requesting, so each stop triggers at most one retry.
        if (needReload) {
            needReload = false;
            if (!isUseCoupon) {
                getNormalCoupon();
            } else {
                getCoupon();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every subscriber ever added, including ones already replaced in the fields.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {
            // Clearing the reference and the queue means messages still pending are never handled
            // after destruction.
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        // Removing the sticky event keeps a later instance from reloading with this category
        // choice.
        EventBus.getDefault().removeStickyEvent(CouponChooseEvent.class);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the page becomes visible starts a load; later reloads come from
        // onStart or from CouponChooseEvent.
        if (isFirst && isVisibleToUser) {
            isFirst = false;
            if (!isUseCoupon) {
                getNormalCoupon();
            } else {
                getCoupon();
            }
        }
    }

    //事件处理
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeCouponChooseEvent(CouponChooseEvent event) {
        voucher_categories = event.getVoucher_categories();
        if (!isUseCoupon) {
            getNormalCoupon();
        } else {
            getCoupon();
        }
        // Removing the event after handling stops it from being delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        noCouponTv = (TextView) view.findViewById(R.id.tv_no_coupon);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        MyLinearLayoutManager my = new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(my);
        // The adapter is attached to the still-empty list, so later handler messages only refresh
        // it.
        setAdapter();
    }

    /**
     * 设置列表适配
     */
    private void setAdapter() {
        // Later calls pass the current mDatas, because parsing assigns a new list object instead
        // of filling the old one.
        if (adapter == null) {
            adapter = new ExpiredRVAdapter(getActivity(), mDatas, isUseCoupon);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.flashData(mDatas);
        }
    }

    /**
     * 请求优惠券数据
     *
     */
    private void getNormalCoupon() {
        // When offline, only a toast appears; no handler message is sent, so the visible list
        // stays as it was.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            if (getNormalCouponSubscriber != null) {
                getNormalCouponSubscriber.unsubscribe();
            }
            getNormalCouponSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion comes after onNext has stored the data, so message 2 decides
                    // visibility on the new list.
                    myHandler.sendEmptyMessage(2);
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
                    // An empty reply keeps the previous mDatas and only shows a toast.
                    if (!TextUtils.isEmpty(s)) {
                        mDatas = jSONAnalysisCouponData(s);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "未获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // The subscriber field is replaced on every call after the earlier one is cancelled.
            // The earlier one stays in mSubscription, which onDestroy cancels as a whole.
            HttpMethods.getInstance().getNormalCoupon(getNormalCouponSubscriber, 3, voucher_categories);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getNormalCouponSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * 请求优惠券数据
     *
     */
    private void getCoupon() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            if (getCouponSubscriber != null) {
                getCouponSubscriber.unsubscribe();
            }
            getCouponSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(2);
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
                        mDatas = jSONAnalysisCouponData(s);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "未获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // Unlike getNormalCoupon, this request also sends cart_id.
            HttpMethods.getInstance().getCoupon(getCouponSubscriber, 3, cart_id, voucher_categories);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getCouponSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * 解析优惠券数据
     *
     * @param data 网络请求返回的优惠券数据
     */
    private ArrayList<CouponEntity> jSONAnalysisCouponData(String data) {
        // Returns an empty list on a failed status or unparsable text; the caller still assigns it
        // to mDatas, so the old coupons disappear.
        ArrayList<CouponEntity> couponList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A non-success status toasts the server's longMessage instead of parsing.
            if ("success".equals(jsonObject.optString("status"))) {
                JSONObject repsoneContentObj = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContentObj != null) {
                    // optString gives an empty string for a missing key, so these URLs are never
                    // null.
                    pointsCouponUrl = repsoneContentObj.optString("pointsCouponUrl");
                    inviterFriendCouponUrl = repsoneContentObj.optString("inviterFriendCouponUrl");

                    //分享内容
                    ShareData shareData = new ShareData();
                    shareData.setShare_keywords(repsoneContentObj.optString("share_title"));
                    shareData.setShare_img_url(repsoneContentObj.optString("share_img_url"));
                    shareData.setShare_url(repsoneContentObj.optString("inviterFriendCouponUrl"));
                    shareData.setShare_description(repsoneContentObj.optString("share_description"));
                    shareData.setInviter_code(repsoneContentObj.optString("inviter_code"));
                    // Posted on every successful reply, even one with no coupons; the share URL is
                    // the same inviterFriendCouponUrl value.
                    EventBus.getDefault().postSticky(new MyCouponChangeEvent(pointsCouponUrl, inviterFriendCouponUrl, shareData));
                    JSONArray couponArray = repsoneContentObj.optJSONArray("couponArray");
                    if (couponArray != null) {
                        // Entries that are not JSON objects are skipped; for example, a
                        // couponArray of [{...}, "x", {...}] yields two coupons.
                        for (int i = 0; i < couponArray.length(); i++) {
                            JSONObject obj = couponArray.optJSONObject(i);
                            if (obj != null) {
                                CouponEntity coupon = new CouponEntity();
                                coupon.setTitle(obj.optString("title"));
                                coupon.setVoucher_type(obj.optString("voucher_type"));
                                coupon.setAmount(obj.optString("amount"));
                                coupon.setFormat_amount(obj.optString("format_amount"));
                                coupon.setUse_scope_desc(obj.optString("use_scope_desc"));
                                // desc is set only when the reply contains the array; otherwise
                                // the entity keeps whatever default it has.
                                JSONArray descArray = obj.optJSONArray("desc");
                                if (descArray != null) {
                                    ArrayList<CouponDescEntity> descList = new ArrayList<>();
                                    for (int j = 0; j < descArray.length(); j++) {
                                        JSONObject objDesc = descArray.optJSONObject(j);
                                        if (objDesc != null) {
                                            CouponDescEntity couponDesc = new CouponDescEntity();
                                            couponDesc.setType_str(objDesc.optString("type_str"));
                                            couponDesc.setDetail(objDesc.optString("detail"));
                                            descList.add(couponDesc);
                                        }
                                    }
                                    coupon.setDesc(descList);
                                }
                                coupon.setValid_date(obj.optString("valid_date"));
                                coupon.setUse_scope(obj.optString("use_scope"));
                                coupon.setMapping_url(obj.optString("mapping_url"));
                                // optInt gives 0 for a missing or non-numeric value.
                                coupon.setIs_new(obj.optInt("is_new"));
                                coupon.setGroup_id(obj.optInt("group_id"));
                                coupon.setGroup_title(obj.optString("group_title"));
                                coupon.setGc_id(obj.optInt("gc_id"));
                                coupon.setGc_name(obj.optString("gc_name"));
                                coupon.setGroup_name(obj.optString("group_name"));
                                coupon.setVoucher_id(obj.optString("voucher_id"));
                                coupon.setVoucher_categories(obj.optString("voucher_categories"));
                                coupon.setIs_valid(obj.optInt("is_valid"));
                                couponList.add(coupon);
                            }
                        }
                    }
                }
            } else {
                String longMessage = jsonObject.optString("longMessage");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = longMessage;
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            Log.d("AvailableFragment", e.getMessage());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "数据解析异常";
            myHandler.sendMessage(msg);
        }
        return couponList;
    }

}
