/*
 * Shows the user's coupons as a list loaded from the server, in a general mode or, when
 * isUseCoupon is true, a mode tied to a cart. A list request starts in onCreateView, in onStart if
 * onStop cancelled one mid-flight, and on two sticky EventBus events: an exchange refresh and a
 * category filter change. Each request's Subscriber stores parsed coupons in mDatas and reports to
 * MyHandler by code: 1 shows a toast, 2 shows the list or the empty label, 3 finishes the
 * activity. onDestroy cancels every request held in mSubscription, unregisters from EventBus and
 * detaches the handler.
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
import com.teltatra.teltatra.adpter.AvailableRVAdapter;
import com.teltatra.teltatra.app.MyApplication;
import com.teltatra.teltatra.bean.CouponDescEntity;
import com.teltatra.teltatra.bean.CouponEntity;
import com.teltatra.teltatra.bean.ShareData;
import com.teltatra.teltatra.event.CouponChooseEvent;
import com.teltatra.teltatra.event.ExchangeCouponSuccessEvent;
import com.teltatra.teltatra.event.MyCouponChangeEvent;
import com.teltatra.teltatra.event.UseVoucherCodeSuccessEvent;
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
 * 可用优惠券、可用代金券
 */

public class AvailableFragment extends BaseFragment {

    /**
     * Handler message 2 makes exactly one of noCouponTv and recyclerView visible, depending on
     * whether mDatas has entries.
     */
    private TextView noCouponTv;
    private RecyclerView recyclerView;
    private AvailableRVAdapter adapter;

    /**
     * Replaced by a fresh list on every successful parse rather than edited in place, so
     * setAdapter has to hand the new object to the adapter; it starts empty, so the first adapter
     * is built on an empty list.
     */
    private ArrayList<CouponEntity> mDatas = new ArrayList<>();
    private View view;
    private String cart_id;//购物车ID
    private CompositeSubscription mSubscription;// 管理订阅者个对象
    /**
     * Each list subscriber is kept in its own field so that a new request can cancel the previous
     * one and onStop can tell whether one was still running.
     */
    private Subscriber<String> getNormalCouponSubscriber;//获取一般优惠券
    private Subscriber<String> getCouponSubscriber;//获取代金券
    private Subscriber<String> useVoucherCodeSubscriber;
    /**
     * Built when the fragment is constructed so that subscriber callbacks always have a target;
     * onDestroy sets it to null after removing queued messages.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Set from each parsed list response and passed on in MyCouponChangeEvent.
     */
    private String pointsCouponUrl;//兑换优惠券及策略
    private String inviterFriendCouponUrl;
    private boolean isUseCoupon = false; //是否使用优惠券，true表示完成后结算使用优惠券，false表示获取优惠券
    /**
     * Sent with every list request and replaced by the argument in onCreate and by each
     * CouponChooseEvent, so the "0" default lasts only until onCreate.
     */
    private String voucher_categories = "0"; //优惠券类型
    private boolean needReload = false; //停止时未完成的请求被取消，恢复时重新请求

    /**
     * Packs the three values under the keys that onCreate reads back, so the fragment should be
     * created here rather than with the bare constructor, which leaves getArguments() null.
     */
    public static AvailableFragment newInstance(String cart_id, boolean isUseCoupon, String voucher_categories) {
        Bundle bundle = new Bundle();
        AvailableFragment fragment = new AvailableFragment();
        bundle.putString("cart_id", cart_id);
        bundle.putBoolean("isUseCoupon", isUseCoupon);
        bundle.putString("voucher_categories", voucher_categories);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cart_id = getArguments().getString("cart_id");
        isUseCoupon = getArguments().getBoolean("isUseCoupon", false);
        // EventBus registration follows, and any ExchangeCouponSuccessEvent or CouponChooseEvent
        // already posted as sticky is delivered during register, so its handler can start a
        // request before onCreateView, whose own request then cancels that one.
        voucher_categories = getArguments().getString("voucher_categories");
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * The view and the adapter are set up before the first request so that message 2 finds
     * noCouponTv and recyclerView when the response arrives.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //通过inflater实例化
        view = inflater.inflate(R.layout.fragment_coupon, container, false);
        //实例化控件
        initView();
        //请求网络获取优惠券
        if (!isUseCoupon) {
            // When no coupon is being applied at checkout the general list is loaded; otherwise
            // getCoupon loads the list for cart_id.
            getNormalCoupon();
        } else {
            getCoupon();
        }

        return view;
    }

    /**
     * On the first start needReload is still false, so the request made in onCreateView is not
     * repeated.
     */
    @Override
    public void onStart() {
        super.onStart();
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
    public void onStop() {
        // A list request cancelled here before it finished is started again in onStart.
        super.onStop();
        // These checks run before the unsubscribes below, because afterwards both subscribers
        // report isUnsubscribed as true and a pending list request could no longer be told apart.
        if (getNormalCouponSubscriber != null && !getNormalCouponSubscriber.isUnsubscribed())
            needReload = true;
        if (getCouponSubscriber != null && !getCouponSubscriber.isUnsubscribed())
            needReload = true;
        if (getNormalCouponSubscriber != null)
            getNormalCouponSubscriber.unsubscribe();
        if (getCouponSubscriber != null)
            getCouponSubscriber.unsubscribe();
        // A voucher code request is cancelled without being flagged, so it is not retried on the
        // next start.
        if (useVoucherCodeSubscriber != null)
            useVoucherCodeSubscriber.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every subscriber added so far, including earlier ones that were replaced in the
        // fields, ahead of dropping myHandler below, since their callbacks post to it.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Sticky events of both handled types are removed so a later registration does not replay
        // them.
        EventBus.getDefault().removeStickyEvent(ExchangeCouponSuccessEvent.class);
        EventBus.getDefault().removeStickyEvent(CouponChooseEvent.class);
        EventBus.getDefault().unregister(this);
        if (myHandler != null) {
            // Clearing the weak reference and removing every queued message means nothing already
            // posted is handled after destruction.
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }


    /*************************************************
     * eventbus 事件
     **************************************************/

    /**
     * 接收粘性事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeExchangeCouponSuccessEvent(ExchangeCouponSuccessEvent event) {
        // Only isReflash() true triggers a reload of the list for the current mode.
        if (event.isReflash()) {
            //兑换优惠券成功,刷新列表
            if (!isUseCoupon) {
                getNormalCoupon();
            } else {
                getCoupon();
            }
        }
        // Removed whether or not isReflash() was true, so the same sticky event is not delivered
        // again on a later register.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Stores the chosen category before reloading, because both list requests read
     * voucher_categories at call time; choosing category "2", for example, sends "2" with the next
     * getNormalCoupon or getCoupon.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeCouponChooseEvent(CouponChooseEvent event) {
        //筛选优惠券请求
        voucher_categories = event.getVoucher_categories();
        if (!isUseCoupon) {
            getNormalCoupon();
        } else {
            getCoupon();
        }

        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * Must run after the view is inflated, since it looks up both widgets there; the list scrolls
     * vertically and is not reversed.
     */
    private void initView() {
        noCouponTv = (TextView) view.findViewById(R.id.tv_no_coupon);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        setAdapter();
    }

    /**
     * The first call builds the adapter with the current mDatas and the isUseCoupon mode; later
     * calls pass the newest mDatas to flashData, because each parse replaces the list object the
     * adapter was built with.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new AvailableRVAdapter(getActivity(), mDatas, isUseCoupon);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.flashData(mDatas);
        }

    }

    /**
     * 一般优惠券
     */
    private void getNormalCoupon() {
        // When offline only a toast is shown: no request starts, and mDatas and the visible list
        // stay as they were.
        if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
            // The field is replaced on every call, after the earlier request is cancelled. Earlier
            // subscribers stay in mSubscription until onDestroy.
            if (getNormalCouponSubscriber != null)
                getNormalCouponSubscriber.unsubscribe();
            getNormalCouponSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Message 2 makes the handler show whatever onNext last stored in mDatas;
                    // onError posts only a toast, so after a failure the earlier list stays on
                    // screen.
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
                public void onNext(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        // The parse result replaces mDatas even when the status is not success,
                        // and in that case it is empty, so a failed status gives a toast with
                        // longMessage and then, on completion, the empty label.
                        mDatas = jSONAnalysisCouponData(response);
                    } else {
                        // mDatas is left unchanged here, so an empty body shows this toast and
                        // then the previous list once onCompleted posts message 2.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "未获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            HttpMethods.getInstance().getNormalCoupon(getNormalCouponSubscriber, 1, voucher_categories);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Created lazily on the first request; the subscriber is added after the request call
            // so that onDestroy can cancel it.
            mSubscription.add(getNormalCouponSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * 代金券
     */
    private void getCoupon() {
        // Same flow as getNormalCoupon, but the request also carries cart_id and fetches the list
        // for that cart; its messages update the same views.
        if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
            if (getCouponSubscriber != null)
                getCouponSubscriber.unsubscribe();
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
                public void onNext(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        mDatas = jSONAnalysisCouponData(response);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "未获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            HttpMethods.getInstance().getCoupon(getCouponSubscriber, 1, cart_id, voucher_categories);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getCouponSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }


    /**
     * 兑换代金券
     */
    private void useVoucherCode(String voucherCode) {
        // A new subscriber replaces the field on each call; earlier ones stay in mSubscription,
        // and onStop cancels only the one in the field.
        if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
            useVoucherCodeSubscriber = new Subscriber<String>() {
                // onCompleted follows onNext whatever the status, so a non-success reply shows its
                // longMessage toast and then message 3 still finishes the activity.
                @Override
                public void onCompleted() {
                    //请求完成 关闭页面
                    myHandler.sendEmptyMessage(3);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // Success is posted as a sticky UseVoucherCodeSuccessEvent so that a
                            // subscriber registering later still receives it.
                            if ("success".equals(status)) {
                                //兑换成功
                                EventBus.getDefault().postSticky(new UseVoucherCodeSuccessEvent(true));
                            } else {
                                String message = jsonObject.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = message;
                                myHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            Log.d("AvailableFragment", e.getMessage());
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
            HttpMethods.getInstance().useVoucherCode(useVoucherCodeSubscriber, cart_id, voucherCode);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(useVoucherCodeSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * 优惠券json解析
     */
    private ArrayList<CouponEntity> jSONAnalysisCouponData(String response) {
        // Builds a new list from the body. It is empty when the status is not success or the JSON
        // is malformed, and each of those cases also posts a toast; it is silently empty when
        // repsoneContent or couponArray is absent.
        ArrayList<CouponEntity> mList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                //成功
                JSONObject repsoneContentObj = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContentObj != null) {
                    // The URLs and share data come from every successful response, and
                    // MyCouponChangeEvent is posted sticky before any coupon is read, so it goes
                    // out even when the list is empty.
                    pointsCouponUrl = repsoneContentObj.optString("pointsCouponUrl");
                    inviterFriendCouponUrl = repsoneContentObj.optString("inviterFriendCouponUrl");
                    //发送eventbus 更换兑换优惠券 链接
                    ShareData data = new ShareData();
                    String title = repsoneContentObj.optString("share_title");
                    data.setShare_keywords(title);
                    String share_image_url = repsoneContentObj.optString("share_img_url");
                    data.setShare_img_url(share_image_url);
                    // share_url is read from the same inviterFriendCouponUrl key as the field
                    // above, so the event carries that URL twice: as its second argument and
                    // inside data.
                    String share_url = repsoneContentObj.optString("inviterFriendCouponUrl");
                    data.setShare_url(share_url);
                    data.setShare_description(repsoneContentObj.optString("share_description"));
                    data.setInviter_code(repsoneContentObj.optString("inviter_code"));
                    EventBus.getDefault().postSticky(new MyCouponChangeEvent(pointsCouponUrl, share_url, data));
                    JSONArray couponArray = repsoneContentObj.optJSONArray("couponArray");
                    if (couponArray != null) {
                        for (int i = 0; i < couponArray.length(); i++) {
                            JSONObject couponObj = couponArray.optJSONObject(i);
                            // Entries that are not JSON objects are skipped, so the list can be
                            // shorter than couponArray; through optString and optInt, missing
                            // string keys give "" and missing int keys give 0.
                            if (couponObj != null) {
                                CouponEntity couponEntity = new CouponEntity();
                                String title1 = couponObj.optString("title");
                                couponEntity.setTitle(title1);
                                String voucher_type = couponObj.optString("voucher_type");
                                couponEntity.setVoucher_type(voucher_type);
                                String amount = couponObj.optString("amount");
                                couponEntity.setAmount(amount);
                                String format_amount = couponObj.optString("format_amount");
                                couponEntity.setFormat_amount(format_amount);
                                String use_scope_desc = couponObj.optString("use_scope_desc");
                                couponEntity.setUse_scope_desc(use_scope_desc);

                                JSONArray descArray = couponObj.optJSONArray("desc");
                                // A coupon without a desc array gets no desc list set at all, not
                                // an empty one.
                                if (descArray != null) {
                                    ArrayList<CouponDescEntity> descList = new ArrayList<>();
                                    for (int j = 0; j < descArray.length(); j++) {
                                        JSONObject descObject = descArray.optJSONObject(j);
                                        if (descObject != null) {
                                            CouponDescEntity descEntity = new CouponDescEntity();
                                            String type_str = descObject.optString("type_str");
                                            descEntity.setType_str(type_str);
                                            String detail = descObject.optString("detail");
                                            descEntity.setDetail(detail);
                                            descList.add(descEntity);
                                        }
                                    }
                                    couponEntity.setDesc(descList);
                                }

                                String valid_date = couponObj.optString("valid_date");
                                couponEntity.setValid_date(valid_date);
                                String use_scope = couponObj.optString("use_scope");
                                couponEntity.setUse_scope(use_scope);

                                String mapping_url = couponObj.optString("mapping_url");
                                couponEntity.setMapping_url(mapping_url);

                                int is_new = couponObj.optInt("is_new");
                                couponEntity.setIs_new(is_new);
                                int group_id = couponObj.optInt("group_id");
                                couponEntity.setGroup_id(group_id);

                                String group_title = couponObj.optString("group_title");
                                couponEntity.setGroup_title(group_title);

                                int gc_id = couponObj.optInt("gc_id");
                                couponEntity.setGc_id(gc_id);

                                String gc_name = couponObj.optString("gc_name");
                                couponEntity.setGc_name(gc_name);

                                String group_name = couponObj.optString("group_name");
                                couponEntity.setGroup_name(group_name);

                                String voucher_id = couponObj.optString("voucher_id");
                                couponEntity.setVoucher_id(voucher_id);

                                // This local shadows the field, so a coupon's category is stored
                                // only on its entity and never changes the filter sent with
                                // requests.
                                String voucher_categories = couponObj.optString("voucher_categories");
                                couponEntity.setVoucher_categories(voucher_categories);

                                int is_valid = couponObj.optInt("is_valid");
                                couponEntity.setIs_valid(is_valid);

                                //添加item
                                mList.add(couponEntity);
                            }
                        }
                    }
                }
            } else {
                //失败
                String message = jsonObject.optString("longMessage");
                // optString yields "" when longMessage is absent, and since msg.obj is then
                // non-null, the toast shows empty text.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            Log.d("AvailableFragment", e.getMessage());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "数据解析异常";
            myHandler.sendMessage(msg);
        }
        // On any failure the caller still gets a list, not null, and assigns it to mDatas.
        return mList;
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment in memory.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment mFragment) {
            this.mFragment = new WeakReference<>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast holds because the only instance is built with this inside
            // AvailableFragment.
            AvailableFragment fragment = (AvailableFragment) mFragment.get();
            switch (msg.what) {
                case 1:
                    //显示toast
                    if (msg.obj != null) {
                        ToastUtil.diyToast(fragment.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                // Runs after onCompleted of either list request; the size check picks between the
                // list and the empty label, so zero parsed coupons shows noCouponTv.
                case 2:
                    //获取优惠券成功
                    //判断是否有数据
                    if (fragment.mDatas != null && fragment.mDatas.size() > 0) {
                        //有数据
                        fragment.noCouponTv.setVisibility(View.GONE);
                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        //展示数据
                        fragment.setAdapter();
                    } else {
                        //没数据
                        fragment.noCouponTv.setVisibility(View.VISIBLE);
                        fragment.recyclerView.setVisibility(View.GONE);
                    }
                    break;
                // Finishing the host activity closes the whole page, not only this fragment; only
                // the voucher code request posts this code.
                case 3:
                    //兑换完成,关闭页面
                    fragment.getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }
}
