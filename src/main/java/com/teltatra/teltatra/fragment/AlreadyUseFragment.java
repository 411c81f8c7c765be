/*
 * Shows a list of coupons, fetching them over the network the first time the page becomes visible
 * to the user and again whenever a sticky category-choice event arrives. The fragment arguments
 * choose between two requests: the user's own coupons, or coupons for a given cart id, both
 * filtered by voucher_categories. Each request's subscriber parses the JSON body into mDatas in
 * onNext, then posts message 2 from onCompleted so the handler shows either the list or the
 * empty-state text; errors post message 1 for a toast. Unfinished requests are cancelled in onStop
 * and replayed in onStart, and onDestroy cancels everything and unregisters from EventBus.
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
import com.teltatra.teltatra.adpter.AlreadyUseRVAdapter;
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

/***********************************
 * 作用： 可用优惠券页面
 ***********************************/
public class AlreadyUseFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; initView finds the child views inside it.
     */
    private View view;
    private RecyclerView recyclerView;
    private AlreadyUseRVAdapter adapter;

    /**
     * Starts empty, so the first setAdapter call in initView builds the adapter around an empty
     * list; each successful parse replaces this reference with a new list rather than filling the
     * old one.
     */
    private ArrayList<CouponEntity> mDatas = new ArrayList<>();

    /**
     * Created with the fragment and set to null in onDestroy; it holds the fragment only through a
     * weak reference, so queued messages don't keep the fragment reachable.
     */
    private MyHandler myHandler = new MyHandler(this);
    //请求Cart页面的优惠券,
    private Subscriber<String> getCouponSubscriber;
    // 请求我的优惠券
    private Subscriber<String> getNormalCouponSubscriber;

    /**
     * Created lazily by the first request and collects every subscriber started, including ones
     * later replaced, so onDestroy can cancel them all in one call.
     */
    private CompositeSubscription mSubscription;

    /**
     * Makes only the first change to visible start a load; later loads come from onStart or from
     * the category event.
     */
    private boolean isFirst = true;//是否第一次可见

    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求

    /**
     * Decides which request every load path makes: false calls getNormalCoupon, true calls
     * getCoupon with cart_id; the adapter also receives it.
     */
    private boolean isUseCoupon = false;//是否是选择Cart页面的可用优惠券，默认为false

    /**
     * Both URLs are refreshed on each successful parse; pointsCouponUrl is also posted in
     * MyCouponChangeEvent.
     */
    private String inviterFriendCouponUrl;//邀请好友优惠券
    private String pointsCouponUrl;//积分兑换优惠券
    private String cart_id;//要请求的购物车id

//上一个页面传过来的参数
    private String voucher_categories = "0";//请求优惠券类别

    /**
     * Shown in place of the list when the parsed list is empty.
     */
    private TextView noCouponTv;

    /**
     * Puts the three values into the argument Bundle that onCreate reads back; fragment arguments
     * survive the framework re-creating the fragment, unlike constructor parameters.
     */
    public static AlreadyUseFragment newInstance(String cart_id,boolean isUseCoupon,String voucher_categories){
        Bundle args = new Bundle();
        AlreadyUseFragment fragment = new AlreadyUseFragment();
        args.putString("cart_id",cart_id);
        args.putBoolean("isUseCoupon",isUseCoupon);
        args.putString("voucher_categories",voucher_categories);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced without a null check, so the fragment must be created
        // through newInstance or be given the same keys.
        cart_id = getArguments().getString("cart_id");
        isUseCoupon = getArguments().getBoolean("isUseCoupon",false);
        voucher_categories = getArguments().getString("voucher_categories");
        // If a CouponChooseEvent is already sticky, EventBus delivers it during this call, so a
        // request can start before onCreateView has run.
        EventBus.getDefault().register(AlreadyUseFragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here; the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_coupon, container, false);
        initView();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the latest request of each kind is cancelled. A request cancelled before it
        // finished is started again in onStart.
        if (getNormalCouponSubscriber != null){
            // Tested before unsubscribe, because unsubscribe always leaves the subscriber marked
            // as unsubscribed; one already unsubscribed leaves needReload unchanged.
            if (!getNormalCouponSubscriber.isUnsubscribed()) {
                needReload = true;
            }
            getNormalCouponSubscriber.unsubscribe();
        }
        if (getCouponSubscriber != null){
            if (!getCouponSubscriber.isUnsubscribed()) {
                needReload = true;
            }
            getCouponSubscriber.unsubscribe();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replays only the request kind selected by isUseCoupon, using the current
        // voucher_categories.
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
        // Cancels every subscriber ever added, including ones that later calls replaced in the
        // fields.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Removing queued messages and clearing the weak reference keeps anything posted earlier
        // from running against this destroyed fragment.
        if (myHandler != null) {
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler=null;
        }

        // Drops any CouponChooseEvent still held as sticky so that a later registration does not
        // receive this screen's old category choice.
        EventBus.getDefault().removeStickyEvent(CouponChooseEvent.class);

        EventBus.getDefault().unregister(AlreadyUseFragment.this);
    }

    /**
     * Carries UI work from the request callbacks: what 1 shows msg.obj as a toast when it is
     * non-null, and what 2 shows either the parsed list or the empty-state text.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;
        public MyHandler(Fragment fragment) {
            mFragment = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is typed as Fragment, so it is cast back; the only instance passed in
            // is the owning AlreadyUseFragment.
            AlreadyUseFragment alreadyUseFragment = (AlreadyUseFragment) mFragment.get();
            switch (msg.what) {
                case 1://弹出报错信息
                    if (msg.obj != null){
                        ToastUtil.diyToast(alreadyUseFragment.getActivity(),msg.obj.toString(),Toast.LENGTH_SHORT,0, Gravity.CENTER,0);
                    }

                    break;
                case 2:
                    // An empty result hides the list without calling setAdapter, so the adapter
                    // keeps its earlier rows while hidden.
                    if (alreadyUseFragment.mDatas != null && alreadyUseFragment.mDatas.size() > 0) {
                        alreadyUseFragment.noCouponTv.setVisibility(View.GONE);
                        alreadyUseFragment.recyclerView.setVisibility(View.VISIBLE);
                        // Passes the current mDatas reference to the adapter, because each parse
                        // created a new list object.
                        alreadyUseFragment.setAdapter();
                    }else {
                        alreadyUseFragment.noCouponTv.setVisibility(View.VISIBLE);
                        alreadyUseFragment.recyclerView.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    }
    /**
     * Called with the user-visibility hint; the isFirst check makes the initial load wait until
     * the page is first shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFirst && isVisibleToUser){
            isFirst = false;
            if (!isUseCoupon) {
                getNormalCoupon();
            } else {
                getCoupon();
            }
        }
    }
    //收到优惠券类别选择事件后，按新的类别重新请求优惠券
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeCouponChooseEvent(CouponChooseEvent event){
        // The new category is kept in the field, so a later reload from onStart uses it too.
        voucher_categories = event.getVoucher_categories();
        if (!isUseCoupon) {
            getNormalCoupon();
        } else {
            getCoupon();
        }
        // Removing the sticky event after handling it stops it from being delivered again at a
        // later registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Runs from onCreateView; the layout manager must be set before the adapter is attached.
     */
    private void initView() {
        noCouponTv = (TextView) view.findViewById(R.id.tv_no_coupon);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(myLinearLayoutManager);
        // On the first view the adapter is still null, so this creates it around mDatas, which is
        // empty until a result arrives.
        setAdapter();
    }

    /**
     * Builds the adapter once; after that it hands the current list to flashData instead of
     * creating a new adapter.
     */
    private void setAdapter() {

        if (adapter == null){
            adapter = new AlreadyUseRVAdapter(getActivity(), mDatas,isUseCoupon);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.flashData(mDatas);
        }
    }

    /**
     * 获取我的优惠券
     */
    private void getNormalCoupon() {

        // With no connection, no request is made and the list already on screen stays unchanged.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // Cancels the previous request of this kind so that an older response can't overwrite
            // mDatas after a newer request has started.
            if (getNormalCouponSubscriber != null) {
                getNormalCouponSubscriber.unsubscribe();
            }
            getNormalCouponSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Display is driven from here, after onNext has set mDatas; if the body was
                    // empty, mDatas still holds the previous list and message 2 shows that list
                    // again.
                    myHandler.sendEmptyMessage(2);
                }

                @Override
                public void onError(Throwable e) {
                    // onError ends the stream without onCompleted, so the list isn't refreshed;
                    // only a toast with the error text appears.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // The parser always returns a list: on a non-success status or bad JSON it
                        // posts its own message 1 and returns an empty list, so message 2 then
                        // shows the empty state.
                        mDatas = jSONAnalysisCouponData(s);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "未获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // Each call replaces the subscriber field after unsubscribing the earlier one, which
            // stays in mSubscription, which is unsubscribed in onDestroy.
            HttpMethods.getInstance().getNormalCoupon(getNormalCouponSubscriber, 2,voucher_categories);
            if (mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getNormalCouponSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * 获取购物车页面的可用优惠券
     */
    private void getCoupon() {

        // Follows the same flow as getNormalCoupon, but also sends cart_id and keeps its own
        // subscriber field, so the two request kinds cancel independently.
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
            HttpMethods.getInstance().getCoupon(getCouponSubscriber,2, cart_id,voucher_categories);
            if (mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getCouponSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * 解析优惠券数据
     */
    private ArrayList<CouponEntity> jSONAnalysisCouponData(String result) {
        // Returned in every case; it stays empty when status isn't success, when repsoneContent is
        // missing or when parsing throws.
        ArrayList<CouponEntity> datas = new ArrayList<>();
        try {
            JSONObject jo = new JSONObject(result);
            // Only the exact string "success" counts as success; any other value, including a
            // missing status, takes the error branch.
            String status = jo.optString("status");
            if ("success".equals(status)) {
                // A missing or non-object repsoneContent yields an empty list and posts neither
                // the event nor an error message.
                JSONObject json = jo.optJSONObject("repsoneContent");
                if (json != null) {
                    pointsCouponUrl = json.optString("pointsCouponUrl");
                    inviterFriendCouponUrl = json.optString("inviterFriendCouponUrl");
                    ShareData shareData = new ShareData();
                    shareData.setShare_keywords(json.optString("share_title"));
                    shareData.setShare_img_url(json.optString("share_img_url"));
                    // Read from the same key as inviterFriendCouponUrl, so the share URL and the
                    // invite URL always carry the same value.
                    String share_url = json.optString("inviterFriendCouponUrl");
                    shareData.setShare_url(share_url);
                    shareData.setShare_description(json.optString("share_description"));
                    shareData.setInviter_code(json.optString("inviter_code"));
                    // Posted sticky on every successful parse, before the coupons are read, so it
                    // is sent even when couponArray is empty, and a subscriber that registers
                    // later still gets the latest values.
                    EventBus.getDefault().postSticky(new MyCouponChangeEvent(pointsCouponUrl,share_url,shareData));
                    JSONArray couponArray = json.optJSONArray("couponArray");
                    if (couponArray != null) {
                        // Entries that aren't JSON objects are skipped, so the result can be
                        // shorter than the array; for example, an array of three items with one
                        // null gives two coupons.
                        for (int i = 0; i < couponArray.length(); i++) {
                            JSONObject couponObject = couponArray.optJSONObject(i);
                            if (couponObject != null) {
                                CouponEntity couponEntity = new CouponEntity();
                                couponEntity.setTitle(couponObject.optString("title"));
                                couponEntity.setVoucher_type(couponObject.optString("voucher_type"));
                                couponEntity.setAmount(couponObject.optString("amount"));
                                couponEntity.setFormat_amount(couponObject.optString("format_amount"));
                                couponEntity.setUse_scope_desc(couponObject.optString("use_scope_desc"));
                                JSONArray descArray = couponObject.optJSONArray("desc");

                                // When desc is absent the entity's desc is never set; an empty
                                // array gives an empty list.
                                if (descArray != null) {
                                    ArrayList<CouponDescEntity> descDatas = new ArrayList<>();
                                    for (int a = 0; a < descArray.length(); a++) {
                                        JSONObject desdObject = descArray.optJSONObject(a);
                                        if (desdObject != null) {
                                            CouponDescEntity couponDescEntity = new CouponDescEntity();
                                            couponDescEntity.setType_str(desdObject.optString("type_str"));
                                            couponDescEntity.setDetail(desdObject.optString("detail"));
                                            descDatas.add(couponDescEntity);
                                        }
                                    }
                                    couponEntity.setDesc(descDatas);
                                }

                                couponEntity.setValid_date(couponObject.optString("valid_date"));
                                couponEntity.setUse_scope(couponObject.optString("use_scope"));
                                couponEntity.setMapping_url(couponObject.optString("mapping_url"));
                                // optInt yields 0 for a missing or non-numeric value, so an absent
                                // is_new becomes 0; a numeric string such as "1" is converted to
                                // 1.
                                couponEntity.setIs_new(couponObject.optInt("is_new"));
                                couponEntity.setGroup_id(couponObject.optInt("group_id"));
                                couponEntity.setGroup_title(couponObject.optString("group_title"));
                                couponEntity.setGc_id(couponObject.optInt("gc_id"));
                                couponEntity.setGc_name(couponObject.optString("gc_name"));
                                couponEntity.setGroup_name(couponObject.optString("group_name"));
                                couponEntity.setVoucher_id(couponObject.optString("voucher_id"));
                                couponEntity.setVoucher_categories(couponObject.optString("voucher_categories"));
                                couponEntity.setIs_valid(couponObject.optInt("is_valid"));
                                datas.add(couponEntity);
                            }

                        }
                    }

                }

            } else {
                // The server's longMessage becomes the toast text through message 1, and the
                // method returns the empty list.
                String longMessage = jo.optString("longMessage");
                Message msg = new Message();
                msg.what = 1;
                msg.obj =longMessage;
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            Log.d("AlreadyUseFragment", e.getMessage());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "数据解析异常";
            myHandler.sendMessage(msg);
        }
        return datas;
    }
}
