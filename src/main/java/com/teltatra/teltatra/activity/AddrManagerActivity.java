/*
 * Shows the user's saved delivery addresses in a list. Tapping a row picks that address, a footer
 * button opens AddAddrActivity, and sticky delete and set-default events change the list at once
 * and then call the server. Requests go through HttpMethods with RxJava subscribers, and their
 * callbacks report back by sending what == 2 messages that carry a RefreshAndLoadEvent to
 * MyHandler. MyHandler then either rebinds the adapter or shows a toast. The isReLoad flag, set by
 * SaveAddressEvent or by onStop cancelling a load, decides whether onResume fetches the list
 * again. mDatas is shared by the adapter, the event handlers and the load subscriber.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.AddrManagerAdapter;
import com.teltatra.teltatra.bean.MyAddrData;
import com.teltatra.teltatra.event.AddrManagerDefaultUpdateEvent;
import com.teltatra.teltatra.event.AddrManagerDelEvent;
import com.teltatra.teltatra.event.ChooseAddrEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.SaveAddressEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.ListViewCompat;
import com.teltatra.teltatra.view.SlideView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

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
 * 收货地址管理
 */
public class AddrManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created lazily by the first request and given every subscriber started here, including ones
     * whose field was later overwritten; onDestroy unsubscribes all of them together.
     */
    private CompositeSubscription mSubscription;
    private ListViewCompat mListView;
    /**
     * The same list object is given to the adapter on creation and on each reflashData, so
     * in-place edits here change what the adapter shows. Positions carried by the delete and
     * set-default events index into this list.
     */
    private ArrayList<MyAddrData> mDatas = new ArrayList<MyAddrData>();
    private AddrManagerAdapter adapter;
    /**
     * Each of these three fields holds only the latest request of its kind, replaced on every new
     * call; onStop reads them.
     */
    private Subscriber<String> getAddressManageSubscriber;
    private Subscriber<String> removeAddressSubscriber;
    private Subscriber<String> settingDefaultAddressSubscriber;
    /**
     * Starts true, so the first onResume loads the list. It is set again by
     * executeSaveAddressEvent or by onStop cancelling a running load, and cleared after each onResume.
     */
    private boolean isReLoad=true;  //是否重新加载收货地址列表

    /**
     * EventBus registration comes after initView, so sticky events delivered on registration reach
     * handlers that call setAdapter after mListView has been found.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_manager);
        initView();
        getAddressManage();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts, so each visible period is counted once.
        MobclickAgent.onPageEnd("AddrManagerActivity");
        MobclickAgent.onPause(AddrManagerActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each request method overwrites its subscriber field, so only the most recent request of
        // each kind is cancelled here. Earlier ones are still held by mSubscription. A list load
        // cancelled here is requested again by the next onResume.
        if (getAddressManageSubscriber != null) {
            if (!getAddressManageSubscriber.isUnsubscribed()) {
                isReLoad = true;
            }
            getAddressManageSubscriber.unsubscribe();
        }
        if (removeAddressSubscriber != null) {
            removeAddressSubscriber.unsubscribe();
        }
        if (settingDefaultAddressSubscriber != null) {
            settingDefaultAddressSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any sticky events of these types still held by the bus, so a later registration
        // does not receive them.
        EventBus.getDefault().removeStickyEvent(AddrManagerDelEvent.class);
        EventBus.getDefault().removeStickyEvent(AddrManagerDefaultUpdateEvent.class);
        EventBus.getDefault().removeStickyEvent(SaveAddressEvent.class);
        EventBus.getDefault().unregister(this);

        // Stops every request this instance started, not just the latest of each kind cancelled in
        // onStop.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    //删除收货地址
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executeAddrManagerDelEvent(AddrManagerDelEvent addrManagerDelEvent) {
        if (addrManagerDelEvent != null) {

            mDatas.remove(addrManagerDelEvent.getPosition());

            setAdapter();

            removeAddress(addrManagerDelEvent.getMyAddrData().getAddress_id(), "1".equals(addrManagerDelEvent.getMyAddrData().getIs_default()));

            // Removing the consumed sticky event stops it from being applied a second time on a
            // later registration.
            EventBus.getDefault().removeStickyEvent(addrManagerDelEvent);
        }
    }

    //设置默认收货地址
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executeAddrManagerDefaultUpdateEvent(AddrManagerDefaultUpdateEvent addrManagerDefaultUpdateEvent) {
        if (addrManagerDefaultUpdateEvent != null) {
            // Remove-then-add at the same index swaps in the updated entry and keeps the order:
            // position 1 in [A, B, C] gives [A, B', C].
            mDatas.remove(addrManagerDefaultUpdateEvent.getPosition());
            mDatas.add(addrManagerDefaultUpdateEvent.getPosition(), addrManagerDefaultUpdateEvent.getMyAddrData());
            setAdapter();

            settingDefaultAddress(addrManagerDefaultUpdateEvent.getMyAddrData().getAddress_id());
            // Posted before the server answers, so the next onResume reloads the list even if the
            // request fails or is cancelled.
            EventBus.getDefault().postSticky(new SaveAddressEvent(true));
            EventBus.getDefault().removeStickyEvent(addrManagerDefaultUpdateEvent);
        }
    }

    //保存收货地址事件
    @Subscribe(sticky = true, threadMode = ThreadMode.Async)
    public void executeSaveAddressEvent(SaveAddressEvent saveAddressEvent) {
        if (saveAddressEvent != null) {
            isReLoad=true;
            EventBus.getDefault().removeStickyEvent(saveAddressEvent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads only when flagged. The flag is then cleared whether or not a load started, for
        // example when offline.
        if(isReLoad){
            getAddressManage();
        }
        isReLoad=false;
        MobclickAgent.onPageStart("AddrManagerActivity");
        MobclickAgent.onResume(this);
    }

    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        if (backImg != null) {
            backImg.setOnClickListener(this);
        }

        mListView = (ListViewCompat) findViewById(R.id.lv_addr_list);
        // The check rejects the footer row: with three addresses the footer sits at position 3,
        // which equals mDatas.size().
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < mDatas.size()) {
                    // The chosen address goes out as a sticky event, so a subscriber that
                    // registers after this screen finishes still receives it.
                    EventBus.getDefault().postSticky(new ChooseAddrEvent(mDatas.get(position)));
                    AddrManagerActivity.this.finish();
                }
            }
        });

        // Inflated with attachToRoot false because addFooterView attaches the view itself.
        View footerView = LayoutInflater.from(this).inflate(R.layout.activity_addr_manager_footer, mListView,false);
        TextView addAddrTv = (TextView) footerView.findViewById(R.id.tv_add_addr);
        addAddrTv.setOnClickListener(this);
        // The footer is wrapped in a SlideView like the list's rows, with its holder width set to
        // 0.
        SlideView footerSlideView = new SlideView(AddrManagerActivity.this, null);
        footerSlideView.setContentView(footerView);
        footerSlideView.setmHolderWidth(0);
        mListView.addFooterView(footerSlideView);
    }

    /**
     * The first call creates the adapter over mDatas and attaches it; later calls hand the same
     * list to reflashData.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new AddrManagerAdapter(this, mDatas);
            mListView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils reports as too quick are dropped, so a double tap cannot finish
        // twice or open two add screens.
        if (!ClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.img_back:
                    this.finish();
                    break;
                case R.id.tv_add_addr: {
                    Intent intent_addaddr = new Intent(this, AddAddrActivity.class);
                    startActivity(intent_addaddr);
                    break;
                }
            }
        }
    }


    //获取收货地址列表
    private void getAddressManage() {
        // When offline only a toast is shown. Since onResume has already cleared isReLoad, the
        // list is not fetched again until another trigger sets it.
        if (NetworkUtil.isNetworkConnected(this)) {

            // This subscriber only fills mDatas. Views are refreshed later from onCompleted,
            // through the handler.
            getAddressManageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message message = new Message();
                    message.what = 2;
                    // complete = true makes executeRefreshAndLoadEvent rebind the adapter.
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 2;
                    // A failed load shows the error text with a prefix as a toast and leaves
                    // mDatas as it was.
                    message.obj = new RefreshAndLoadEvent(false, true, "错误" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // The parser always returns a map, empty on a non-success status or bad
                        // JSON, so such a reply clears the list. Example: status "fail" leaves
                        // mDatas empty, and onCompleted then shows an empty list.
                        Map<String, MyAddrData> map=  JSONAnalysisMyAddrDataMap(s);
                        if(map!=null){
                            if(mDatas==null) mDatas=new ArrayList<MyAddrData>();
                            // Cleared and refilled in place rather than replaced, keeping the list
                            // object the adapter already holds.
                            mDatas.clear();
                            // The LinkedHashMap keeps the entries in the order the parser's keys()
                            // returned them, so rows follow that order.
                            for(String key:map.keySet()){
                                MyAddrData myAddrData=map.get(key);
                                mDatas.add(myAddrData);

                            }

                        }

                    }
                }
            };

            HttpMethods.getInstance().getAddressManage(getAddressManageSubscriber);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getAddressManageSubscriber);

        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }


    //解析获取收货地址列表
    private Map<String, MyAddrData> JSONAnalysisMyAddrDataMap(String json) {
        Map<String, MyAddrData> data = new LinkedHashMap<String, MyAddrData>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
                if (jsonObject1 != null) {
                    JSONObject jsonObject2 = jsonObject1.optJSONObject("addressArray");

                    if (jsonObject2 != null) {
                        Iterator<String> iterator = jsonObject2.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            JSONObject jsonObject3 = jsonObject2.optJSONObject(key);
                            if (jsonObject3 != null) {

                                MyAddrData myAddrData=new MyAddrData();
                                String address_id = jsonObject3.optString("address_id");
                                myAddrData.setAddress_id(address_id);
                                String member_id = jsonObject3.optString("member_id");
                                myAddrData.setMember_id(member_id);
                                String true_name = jsonObject3.optString("true_name");
                                myAddrData.setTrue_name(true_name);
                                String shipping_address = jsonObject3.optString("shipping_address");
                                myAddrData.setShipping_address(shipping_address);
                                String mob_phone = jsonObject3.optString("mob_phone");
                                myAddrData.setMob_phone(mob_phone);
                                String is_default = jsonObject3.optString("is_default");
                                myAddrData.setIs_default(is_default);
                                String encrypt_phone = jsonObject3.optString("encrypt_phone");
                                myAddrData.setEncrypt_phone(encrypt_phone);

                                data.put(key,myAddrData);
                            }
                        }
                    }

                }

            }else{
                // A non-success status sends the server's longMessage to the handler as a toast,
                // while an empty map is still returned.
                String longMessage = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 2;
                message.obj=new RefreshAndLoadEvent(false,true,longMessage);
                myHandler.sendMessage(message);
            }
        } catch (JSONException ex) {
            // A parse failure is only logged, and the map collected so far is returned.
            Log.d("AddrManagerJsonE",ex.getMessage());
        }
        return data;
    }


    /**
     * isDefaultAddr is final so the anonymous subscriber can capture it and pass it on with the
     * success event.
     */
    private void removeAddress(String address_id, final boolean isDefaultAddr) {
        if (NetworkUtil.isNetworkConnected(this)) {

            removeAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(false, true, "错误" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // The row was already removed locally, so each outcome here only produces a
                    // toast message and never rebinds.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status=jsonObject.optString("status");
                            if("success".equals(status)){
                                // Posted as sticky, so executeSaveAddressEvent sets isReLoad and
                                // the next onResume refetches, whatever the flag's value.
                                EventBus.getDefault().postSticky(new SaveAddressEvent(isDefaultAddr));

                                Message message = new Message();
                                message.what = 2;
                                message.obj = new RefreshAndLoadEvent(false, true, "删除收货地址成功");
                                myHandler.sendMessage(message);
                            }else{
                                Message message = new Message();
                                message.what = 2;
                                message.obj = new RefreshAndLoadEvent(false, true, "删除收货地址失败");
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("AddrManagerJsonE",e.getMessage());
                        }
                    }

                }
            };

            HttpMethods.getInstance().removeAddress(removeAddressSubscriber, address_id);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(removeAddressSubscriber);

        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }

    }

    /**
     * Same pattern as removeAddress. The list was already updated by the event handler, so replies
     * only cause a toast and a reload flag.
     */
    private void settingDefaultAddress(String address_id) {
        if (NetworkUtil.isNetworkConnected(this)) {

            settingDefaultAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(false, true, "错误" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status=jsonObject.optString("status");
                            if("success".equals(status)){
                                // On success a reload is flagged for the next onResume, repeating
                                // the event already posted when the default was changed locally.
                                EventBus.getDefault().postSticky(new SaveAddressEvent(true));

                                Message message = new Message();
                                message.what = 2;
                                message.obj = new RefreshAndLoadEvent(false, true, "设置默认地址成功");
                                myHandler.sendMessage(message);
                            }else{
                                Message message = new Message();
                                message.what = 2;
                                message.obj = new RefreshAndLoadEvent(false, true, "设置默认地址失败");
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("AddrManagerJsonE",e.getMessage());
                        }
                    }

                }
            };

            HttpMethods.getInstance().settingDefaultAddress(settingDefaultAddressSubscriber, address_id);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(settingDefaultAddressSubscriber);

        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }

    }

    /**
     * Being static and holding only a weak reference, the handler cannot keep a finished activity
     * in memory while messages are queued.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast holds because the only instance is built with this activity.
            final AddrManagerActivity current_activity = (AddrManagerActivity) mActivity.get();
            // the activity may already have been collected
            if (current_activity == null) {
                return;
            }
            switch (msg.what) {
                // Only what == 2 is handled, and every sender in this class uses it; other codes
                // are ignored.
                case 2: {
                    RefreshAndLoadEvent refreshAndLoadEvent = (RefreshAndLoadEvent) msg.obj;
                    current_activity.executeRefreshAndLoadEvent(refreshAndLoadEvent);
                    break;
                }
            }
        }
    }

    /**
     * complete takes priority: a completed load rebinds, and otherwise the message is shown as a
     * toast when isToast is set. An empty mDatas still rebinds, which clears the rows.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
        if (refreshAndLoadEvent.isComplete()) {

            if (mDatas != null&&mDatas.size()>=0) {
                setAdapter();
            }
        } else if (refreshAndLoadEvent.isToast()) {
            ToastUtil.diyToast(this, refreshAndLoadEvent.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * Built while the activity is constructed, on the main thread, so this Handler uses the main
     * looper and handleMessage can touch views.
     */
    private MyHandler myHandler = new MyHandler(this);
}
