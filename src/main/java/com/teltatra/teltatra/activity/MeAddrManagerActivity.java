/*
 * Shows the user's shipping addresses in a list, opens the edit screen for a tapped row or the add
 * screen from the footer, and carries out deletes and default-address changes that arrive as
 * sticky EventBus events. The three server calls share one path: a Subscriber is built, passed to
 * HttpMethods, and added to mSubscription, and its callbacks report back by sending a Message to
 * MyHandler. In MyHandler, what 1 shows obj as a toast and what 2 passes a RefreshAndLoadEvent to
 * executeRefreshAndLoadEvent. Deletes and default changes edit mDatas and redraw before their
 * request is sent. The isReLoad flag, written by onResume, onStop and executeSaveAddressEvent,
 * decides whether the list is fetched again on resume.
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
 * 账户设置中的收货地址管理
 */
public class MeAddrManagerActivity extends BaseActivity implements View.OnClickListener {
    // ui
    private ListViewCompat mListView;
    // footer
    private View footerView;
    /**
     * Footer text that opens the add-address screen; its clicks reach onClick under the id
     * tv_add_addr.
     */
    private TextView addAddrTv;
    // adapter
    private AddrManagerAdapter adapter;
    // data
    private ArrayList<MyAddrData> mDatas = new ArrayList<>();
    // 判断是否可更新
    private boolean isReLoad = true;
    // handler对象
    private MyHandler myHandler = new MyHandler(this);
    // 订阅管理
    private CompositeSubscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_manager);
        initView();
        getAddressManage();
        // Registering delivers any sticky delete, default-change or save event already held by
        // EventBus, so one posted before this screen opened is applied right away.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume so the analytics page
        // start and end pair up.
        MobclickAgent.onPageEnd("AddrManagerActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing here drops any result still in flight. A delete or default change already
        // applied to mDatas then shows neither a success nor a failure toast. A list load that had
        // not completed is requested again on the next resume.
        if(getAddressManageSubscriber != null) {
            if(!getAddressManageSubscriber.isUnsubscribed()) {
                isReLoad = true;
            }
            getAddressManageSubscriber.unsubscribe();
        }
        if(removeAddressSubscriber != null) {
            removeAddressSubscriber.unsubscribe();
        }
        if(settingDefaultAddressSubscriber != null) {
            settingDefaultAddressSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any sticky events of these three types still held, so a later instance of this
        // screen does not apply them again when it registers.
        EventBus.getDefault().removeStickyEvent(AddrManagerDelEvent.class);
        EventBus.getDefault().removeStickyEvent(AddrManagerDefaultUpdateEvent.class);
        EventBus.getDefault().removeStickyEvent(SaveAddressEvent.class);
        EventBus.getDefault().unregister(this);
        if(mSubscription != null) {
            // Ends every subscriber added by the three request methods, including any already
            // unsubscribed in onStop.
            mSubscription.unsubscribe();
        }
    }

    // --------------------------------------------------------------------------------------------
    /**
     * sticky
     * 订阅者将会在发布还没发生之前，收到最新一个sticky事件
     * 只要在注册之前，事件已发送，仍然可以收到。
     * MainThread
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.MainThread)
    public void executeAddrManagerDelEvent(AddrManagerDelEvent addrManagerDelEvent) {
        // 刷新数据
        mDatas.remove(addrManagerDelEvent.getPosition());
        // The row is removed and the list redrawn before the server is asked, so the position must
        // index mDatas as it is shown, or remove throws IndexOutOfBoundsException. For example,
        // with three addresses and position 1, the second row goes and the others become 0 and 1.
        // The second argument of removeAddress is true only when the row's is_default is "1".
        setAdapter();
        // 请求服务器
        removeAddress(addrManagerDelEvent.getMyAddrData().getAddress_id(),"1".equals(addrManagerDelEvent.getMyAddrData().getIs_default()));
        // 删除缓存事件
        EventBus.getDefault().removeStickyEvent(addrManagerDelEvent);
    }

    /**
     * sticky
     * 订阅者将会在发布还没发生之前，收到最新一个sticky事件
     * 只要在注册之前，事件已发送，仍然可以收到。
     * MainThread
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.MainThread)
    public void executeAddrManagerDefaultUpdateEvent(AddrManagerDefaultUpdateEvent addrManagerDefaultUpdateEvent) {
        // 刷新数据
        mDatas.remove(addrManagerDefaultUpdateEvent.getPosition());
        // Removing and re-inserting at the same index replaces the entry in place, so the other
        // rows keep their positions.
        mDatas.add(addrManagerDefaultUpdateEvent.getPosition(), addrManagerDefaultUpdateEvent.getMyAddrData());
        // The SaveAddressEvent posted below is delivered to this activity's own
        // executeSaveAddressEvent because it is registered. That sets isReLoad, so the next resume
        // fetches the list again, even before the server answers the default change.
        setAdapter();
        // 请求服务器
        settingDefaultAddress(addrManagerDefaultUpdateEvent.getMyAddrData().getAddress_id());
        // 共享是否有更新
        EventBus.getDefault().postSticky(new SaveAddressEvent(true));
        // 删除缓存事件
        EventBus.getDefault().removeStickyEvent(addrManagerDefaultUpdateEvent);
    }

    /**
     * executeSaveAddressEvent
     * sticky
     * 订阅者将会在发布还没发生之前，收到最新一个sticky事件
     * 只要在注册之前，事件已发送，仍然可以收到。
     * 非主线程
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.Async)
    public void executeSaveAddressEvent(SaveAddressEvent saveAddressEvent) {
        // 是否进行更新
        isReLoad = true;
        // 删除缓存事件
        EventBus.getDefault().removeStickyEvent(saveAddressEvent);
    }

    // --------------------------------------------------------------------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        if(isReLoad) {
            getAddressManage();
        }
        // This flag is cleared on every resume, and only executeSaveAddressEvent or a list load
        // cancelled in onStop sets it back to true. Coming back from the add or update screen reloads the list only if a
        // SaveAddressEvent was delivered meanwhile. On first start the list is requested twice,
        // once from onCreate and once here.
        isReLoad = false;
        MobclickAgent.onPageStart("AddrManagerActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Must run after setContentView, since it looks up views in that layout. The back button may
     * be missing from the layout, but the list view and footer text are used without a check.
     */
    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        if(backImg!=null) {
            backImg.setOnClickListener(this);
        }
        mListView = (ListViewCompat) findViewById(R.id.lv_addr_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check rejects taps on the footer row, whose position equals
                // mDatas.size(). With two addresses, for example, the footer is position 2 and is
                // ignored. isFastClick drops taps that come too close together, as in onClick.
                if (!ClickUtils.isFastClick() && position >= 0 && position < mDatas.size()) {
                    //设置修改收货地址界面
                    Intent intent_update_addr = new Intent(MeAddrManagerActivity.this, AddrUpdateActivity.class);
                    // Only address_id is passed to the edit screen.
                    intent_update_addr.putExtra("address_id", mDatas.get(position).getAddress_id());
                    startActivity(intent_update_addr);
                }
            }
        });

        //增加添加按钮
        footerView = LayoutInflater.from(this).inflate(R.layout.activity_addr_manager_footer, mListView, false);
        addAddrTv = (TextView) footerView.findViewById(R.id.tv_add_addr);
        addAddrTv.setOnClickListener(this);
        // The footer is wrapped in a SlideView and added before any adapter exists, because
        // initView runs before the first setAdapter call. Older ListView versions only accept
        // footers added before setAdapter.
        SlideView footerSlideView = new SlideView(this, null);
        footerSlideView.setContentView(footerView);
        footerSlideView.setmHolderWidth(0);
        mListView.addFooterView(footerSlideView);
    }

    /**
     * The first call creates the adapter over mDatas and attaches it. Later calls hand the current
     * list to reflashData, so the ListView keeps the same adapter.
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
        // Both the back button and the add footer go through this same fast-click guard.
        if (!ClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_add_addr:
                    //设置新增收货地址界面
                    Intent intent_addaddr = new Intent(this, AddAddrActivity.class);
                    startActivity(intent_addaddr);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取收货地址列表
     */
    private Subscriber<String> getAddressManageSubscriber;
    /**
     * Without a network it shows a toast and sends nothing, and getAddressManageSubscriber keeps
     * its previous value. Otherwise each call replaces that field with a new subscriber, and
     * onStop reads the field to decide whether a load was cut short.
     */
    private void getAddressManage() {
        if (NetworkUtil.isNetworkConnected(this)) {
            getAddressManageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Rx calls onNext before onCompleted, so by the time this what-2 message is
                    // handled, mDatas already holds the parsed rows. complete=true makes
                    // executeRefreshAndLoadEvent redraw the list.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true,false,null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    // Any transport error is shown as a toast, with e.getMessage() after the
                    // prefix.
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // An empty body changes nothing, and onCompleted then redraws whatever mDatas
                    // already held.
                    if (!TextUtils.isEmpty(s)) {
                        Map<String, MyAddrData> map = JSONAnalysisMyAddrDataMap(s);
                        if (map != null) {
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            // The parser returns an empty map on a non-success status or bad JSON,
                            // so in those cases the list is cleared and the redraw shows no
                            // addresses, alongside the parser's toast.
                            mDatas.clear();
                            // Rows appear in the map's insertion order, which is the order
                            // JSONObject.keys() returned them from addressArray.
                            for (String key : map.keySet()) {
                                MyAddrData myAddrData = map.get(key);
                                mDatas.add(myAddrData);
                            }
                        }
                    }
                }
            };
            // 调用请求方法开始网络请求
            HttpMethods.getInstance().getAddressManage(getAddressManageSubscriber);
            // 注册CompositeSubscription全局对象
            if(mSubscription == null) {
                // Created on first use and shared by all three request methods, then unsubscribed
                // as a whole in onDestroy.
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getAddressManageSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * Expects status plus a repsoneContent object holding an addressArray object, whose values are
     * address objects under arbitrary keys. Each address becomes a MyAddrData keyed by its
     * addressArray key. Missing fields become empty strings through optString, and values that are
     * not objects are skipped.
     */
    private Map<String, MyAddrData> JSONAnalysisMyAddrDataMap(String json) {
        Map<String, MyAddrData> data = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.optString("status");
            // Only the exact string "success" counts. Any other status, including a missing one,
            // takes the else branch.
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
                                MyAddrData myAddrData = new MyAddrData();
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
                                data.put(key, myAddrData);
                            }
                        }
                    }
                }
            } else {
                // The server's longMessage is shown as a toast through MyHandler, and an empty map
                // is returned.
                String longMessage = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("AddrManagerJsonE", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }
        // The result is never null. It is empty on a failed status, bad JSON, or a missing
        // repsoneContent or addressArray.
        return data;
    }

    /**
     * 删除收货地址
     * @param address_id 地址编号
     * @param isDefaultAddr 是否是默认地址
     */
    private Subscriber<String> removeAddressSubscriber;
    /**
     * onCompleted does nothing here, so only onNext and onError report back. On success, the
     * sticky SaveAddressEvent is also delivered to this activity and sets isReLoad, so the next
     * resume fetches the list again. executeSaveAddressEvent does not read the event's flag, so
     * any delivery triggers that reload.
     */
    private void removeAddress(String address_id,final boolean isDefaultAddr) {
        if (NetworkUtil.isNetworkConnected(this)) {
            removeAddressSubscriber = new Subscriber<String>() {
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
                    // An empty body produces no toast and no event.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                // 发送成功事件
                                EventBus.getDefault().postSticky(new SaveAddressEvent(isDefaultAddr));
                                // 成功删除收货地址
                                Message message = new Message();
                                // complete=false with toast=true means executeRefreshAndLoadEvent
                                // only shows the message. The row was already removed locally, so
                                // no redraw is needed.
                                message.what = 2;
                                message.obj = new RefreshAndLoadEvent(false, true,"删除收货地址成功");
                                myHandler.sendMessage(message);
                            } else {
                                // 失败删除收货地址
                                Message message = new Message();
                                // A non-success status only shows this toast.
                                message.what = 1;
                                message.obj = "删除收货地址失败";
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("AddrManagerJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            // 调用请求
            HttpMethods.getInstance().removeAddress(removeAddressSubscriber,address_id);
            // 注册CompositeSubscription全局对象
            if(mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(removeAddressSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * 设置默认收货地址
     */
    private Subscriber<String> settingDefaultAddressSubscriber;

    /**
     * Same flow as removeAddress, except a successful reply always posts SaveAddressEvent(true).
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
                                // 发送成功事件
                                EventBus.getDefault().postSticky(new SaveAddressEvent(true));
                                // 成功设置默认地址
                                Message message = new Message();
                                // Only a toast follows, because
                                // executeAddrManagerDefaultUpdateEvent already replaced the row
                                // and redrew the list.
                                message.what = 2;
                                message.obj = new RefreshAndLoadEvent(false, true,"设置默认地址成功");
                                myHandler.sendMessage(message);
                            } else {
                                // 失败设置默认地址
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "设置默认地址失败";
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("AddrManagerJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            // 调用请求
            HttpMethods.getInstance().settingDefaultAddress(settingDefaultAddressSubscriber,address_id);
            // 注册CompositeSubscription全局对象
            if(mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(settingDefaultAddressSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * Runs on the main thread, because MyHandler is created in a field initializer of the activity
     * and so uses that thread's Looper. A complete event redraws from mDatas, and any other event
     * only shows its message when isToast is set.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
        if(refreshAndLoadEvent.isComplete()) {
            if (mDatas != null) {
                if(mDatas.size() >= 0) {
                    setAdapter();
                }
            }
        }else {
            if (refreshAndLoadEvent.isToast()) {
                // Reached by the success messages of removeAddress and settingDefaultAddress.
                ToastUtil.diyToast(this, refreshAndLoadEvent.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
            }
        }
    }

    // 静态内部类，Handler对象持有Activity实例的弱引用
    static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued.
         * handleMessage then finds null and drops the message.
         */
        private final WeakReference<Activity> mActivity;
        public MyHandler(Activity activity){
            mActivity = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast holds because the only MyHandler is created with this activity as its
            // argument.
            MeAddrManagerActivity currentActivity = (MeAddrManagerActivity)mActivity.get();
            // Activity已被回收
            if (currentActivity == null) {
                return;
            }
            // Code 1 carries a message string for a toast, and code 2 carries a
            // RefreshAndLoadEvent. Other codes are ignored.
            switch (msg.what) {
                case 1:
                    // A null obj is skipped, so no empty toast is shown.
                    if (msg.obj != null) {
                        ToastUtil.diyToast(currentActivity, msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        RefreshAndLoadEvent refreshAndLoadEvent = (RefreshAndLoadEvent) msg.obj;
                        currentActivity.executeRefreshAndLoadEvent(refreshAndLoadEvent);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
