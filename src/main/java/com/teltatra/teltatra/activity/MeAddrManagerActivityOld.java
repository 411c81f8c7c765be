/*
 * Shows the user's shipping addresses in a list, loads them from the server, and deletes an entry
 * or marks one as default when sticky EventBus events ask for it. Each network call is an RxJava
 * Subscriber handed to HttpMethods, and its callbacks post Messages to a static Handler: code 1
 * shows msg.obj as a toast, and code 2 carries a RefreshAndLoadEvent that either rebinds the
 * adapter or shows a toast. The list mDatas is shared by the load subscriber, the event handlers
 * and the adapter. The isReLoad flag links the lifecycle to the data: onResume fetches only when
 * it is set, then clears it.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 收货地址管理（ListView 版本）
 */
public class MeAddrManagerActivityOld extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the address rows plus a single footer row for adding an address, so footer clicks
     * report position mDatas.size().
     */
    private ListViewCompat mListView;
    /**
     * Addresses in the order the server returned them; the adapter is built on this same list
     * instance, and reflashData is passed it again on later refreshes.
     */
    private ArrayList<MyAddrData> mDatas = new ArrayList<>();
    /**
     * Created lazily by whichever request starts first and collects every subscriber ever started,
     * so onDestroy can cancel all of them at once.
     */
    private CompositeSubscription mSubscription;
    private AddrManagerAdapter adapter;
    /**
     * Each field keeps only the latest subscriber of its kind, so onStop cancels only the most
     * recent request of each kind.
     */
    private Subscriber<String> getAddressManageSubscriber, removeAddressSubscriber,
            settingDefaultAddressSubscriber;
    /**
     * Built during construction, so the Handler binds to the main thread's Looper and
     * handleMessage runs there.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Cleared at the end of every onResume whether or not a fetch was started.
     */
    private boolean isReLoad = true;//是否需要重新加载，如果进入编辑地址界面，没有更改，退出就不用重新加载,默认true

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_manager);
        initView();
        getAddressManage();
        // Registering after the views exist matters because the subscriptions are sticky: a
        // delete, default or save event posted before this screen opened is delivered here
        // immediately.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume; the same page name string must be used in both.
        MobclickAgent.onPageEnd("AddrManagerActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending requests are cancelled when the screen is hidden; a fetch cut off this way sets
        // isReLoad, so the next onResume requests the list again.
        if (getAddressManageSubscriber != null && !getAddressManageSubscriber.isUnsubscribed()) isReLoad = true;
        if (getAddressManageSubscriber != null) getAddressManageSubscriber.unsubscribe();
        if (removeAddressSubscriber != null) removeAddressSubscriber.unsubscribe();
        if (settingDefaultAddressSubscriber != null) settingDefaultAddressSubscriber.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the sticky events stops a later instance of this screen from replaying a delete
        // or default change on registration.
        EventBus.getDefault().removeStickyEvent(AddrManagerDelEvent.class);
        EventBus.getDefault().removeStickyEvent(AddrManagerDefaultUpdateEvent.class);
        EventBus.getDefault().removeStickyEvent(SaveAddressEvent.class);
        EventBus.getDefault().unregister(this);
        // Also cancels requests whose subscriber field has since been replaced by a newer request.
        if (mSubscription != null) mSubscription.unsubscribe();
        //清空工作
        if (myHandler != null) {
            // Clearing the weak reference and the queued messages keeps results that arrive later
            // from reaching the destroyed activity.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * The row is removed locally and the list rebound before the server is asked, so it disappears
     * at once; e.g. position 2 of 4 leaves 3 rows on screen, then the delete request goes out. The
     * position must be a valid index into mDatas. A failed request shows a toast and does not put
     * the row back.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeAddrManagerDelEvent(AddrManagerDelEvent event) {
        //执行删除收货地址以及刷新
        mDatas.remove(event.getPosition());
        setAdapter();
        // The default flag is read as the string "1" and travels through removeAddress into the
        // SaveAddressEvent posted on success.
        removeAddress(event.getMyAddrData().getAddress_id(), "1".equals(event.getMyAddrData().getIs_default()));
        // Removing the sticky event stops it from being delivered again the next time any
        // subscriber registers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Remove then add at the same index replaces the entry in place. The list is not rebound here;
     * the SaveAddressEvent(true) posted next marks a reload, so the next onResume fetches the list
     * again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeAddrManagerDefaultUpdateEvent(AddrManagerDefaultUpdateEvent event) {
        mDatas.remove(event.getPosition());
        mDatas.add(event.getPosition(), event.getMyAddrData());
        settingDefaultAddress(event.getMyAddrData().getAddress_id());
        EventBus.getDefault().postSticky(new SaveAddressEvent(true));
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * ASYNC mode runs this on a background thread rather than the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void executeSaveAddressEvent(SaveAddressEvent event) {
        /**
         * 不管是否进行设置默认地址，退出前刷新一次
         */
        // A reload is only marked here. The list is fetched again in the next onResume.
        isReLoad = true;
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True on the first resume, after a SaveAddressEvent, or after onStop cut a fetch short.
        if (isReLoad) {
            getAddressManage();
        }
        isReLoad = false;
        MobclickAgent.onPageStart("AddrManagerActivity");
        MobclickAgent.onResume(this);
    }



    private void initView() {
        //返回事件
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        if (img_back != null) {
            img_back.setOnClickListener(this);
        }
        mListView = (ListViewCompat) findViewById(R.id.lv_addr_list);
        // Tapping a row opens the edit screen with that row's address_id.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps coming too quickly after the previous one, as judged by ClickUtils, are
                // ignored.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The range check excludes the footer, whose position equals mDatas.size().
                if (position >= 0 && position < mDatas.size()) {
                    Intent intent = new Intent(MeAddrManagerActivityOld.this, AddrUpdateActivity.class);
                    intent.putExtra("address_id", mDatas.get(position).getAddress_id());
                    startActivity(intent);
                }
            }
        });
        /**设置添加地址的footer**/
        View footerView = LayoutInflater.from(this).inflate(R.layout.activity_addr_manager_footer, mListView, false);
        TextView tv_add_addr = (TextView) footerView.findViewById(R.id.tv_add_addr);
        tv_add_addr.setOnClickListener(this);
        //滑方式的处理
        SlideView slideView = new SlideView(this, null);
        slideView.setContentView(footerView);//给滑动的View设置内容
        slideView.setmHolderWidth(0);
        mListView.addFooterView(slideView);
    }


    /**
     * The adapter is created once on the first call; later calls hand it the current list instead
     * of replacing it.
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
        // The same fast-click guard as the list rows applies to back and add.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_add_addr://添加收货地址
                Intent intent = new Intent(this, AddAddrActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取收货地址列表
     */
    private void getAddressManage() {
        // When offline only a toast is shown: no request starts and isReLoad is not set, so the
        // list stays as it was until something else marks a reload.
        if (NetworkUtil.isNetworkConnected(this)) {
            /**初始化getAddressManageSubscriber**/
            getAddressManageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // The list is rebound only here, after the stream completes; onNext merely
                    // fills mDatas, and the message moves the rebind onto the main thread.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    // The error text becomes the toast body, appended to a fixed prefix.
                    message.obj = "\u9519\u8bef" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String subjects) {
                    // An empty body leaves the current list untouched.
                    if (!TextUtils.isEmpty(subjects)) {
                        Map<String, MyAddrData> map = JSONAnalysisMyAddrDataMap(subjects);
                        // The parser never returns null. On an error status or bad JSON it returns
                        // an empty map, so the list is cleared to zero rows and a toast explains
                        // why.
                        if (map != null) {
                            if (mDatas == null) {
                                mDatas = new ArrayList<MyAddrData>();
                            }
                            mDatas.clear();
                            Set<String> keset = map.keySet();

                            // The LinkedHashMap keeps the order in which keys() returned the
                            // entries, and that order becomes the row order.
                            for (String key : keset) {
                                MyAddrData myAddrData = map.get(key);
                                mDatas.add(myAddrData);
                            }
                        }
                    }
                }
            };
            /**请求收货地址列表**/
            HttpMethods.getInstance().getAddressManage(getAddressManageSubscriber);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Added to the composite so onDestroy can cancel it even after the field points at a
            // newer request.
            mSubscription.add(getAddressManageSubscriber);//可存储一对多 对象数据
        } else {
            ToastUtil.diyToast(this, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT,
                    0, Gravity.CENTER, 0);
        }
    }

    /**
     * @param jsonStr
     * @return Map<String, MyAddrData>
     * @Description 将JSON数据的有序Map类型解析
     * 数据形式
     * <p/>
     * "addressArray": {
     * "0": {
     * <p/>
     * }
     * }
     */
    private Map<String, MyAddrData> JSONAnalysisMyAddrDataMap(String jsonStr) {
        // Expects an object whose "status" is "success", holding repsoneContent.addressArray, an
        // object keyed "0", "1" and so on, with one address object per key. Keys whose value is
        // not an object are skipped. Because it runs inside onNext, failures are reported by
        // posting code 1 messages rather than showing a toast directly.
        MyAddrData myAddrData = null;
        Map<String, MyAddrData> myAddrDataMap = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            /**先判断有没有错误消息**/
            if ("success".equals(jsonObject.optString("status"))) {
                /**获取repsoneContent jsonObject节点**/
                JSONObject repsoneContentJsonObject = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContentJsonObject != null) {
                    JSONObject addressArrayJsonObject = repsoneContentJsonObject.optJSONObject("addressArray");
                    if (addressArrayJsonObject != null) {
                        Iterator isection = addressArrayJsonObject.keys();
                        while (isection.hasNext()) {
                            // Keys are the member names of addressArray, for example "0"; since
                            // they are map keys, each key yields at most one entry.
                            String key = (String) isection.next();
                            /**addrItemJsonObject代表 0: {
                             * a
                             * b
                             * c....
                             * }**/
                            JSONObject addrItemJsonObject = addressArrayJsonObject.optJSONObject(key);
                            if (addrItemJsonObject != null) {
                                myAddrData = new MyAddrData();
                                // optString yields an empty string for a missing field, so a
                                // partial item still becomes a row.
                                myAddrData.setAddress_id(addrItemJsonObject.optString("address_id"));
                                myAddrData.setMember_id(addrItemJsonObject.optString("member_id"));
                                myAddrData.setTrue_name(addrItemJsonObject.optString("true_name"));
                                myAddrData.setShipping_address(addrItemJsonObject.optString("shipping_address"));
                                myAddrData.setMob_phone(addrItemJsonObject.optString("mob_phone"));
                                myAddrData.setIs_default(addrItemJsonObject.optString("is_default"));
                                myAddrData.setEncrypt_phone(addrItemJsonObject.optString("encrypt_phone"));
                                myAddrDataMap.put(key, myAddrData);
                            }
                        }
                    }
                }
            } else {
                // A missing longMessage gives an empty string, so the toast would show empty text.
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
            message.obj = "\u6570\u636e\u89e3\u6790\u5f02\u5e38";
            myHandler.sendMessage(message);
        }
        // Empty, not null, whenever the status check fails or parsing throws.
        return myAddrDataMap;
    }


    /**
     * 删除收货地址
     */
    private void removeAddress(String addressId, final boolean isDefaultAddr) {
        // isDefaultAddr is final so the anonymous subscriber can pass it into the SaveAddressEvent
        // it posts on success.
        if (NetworkUtil.isNetworkConnected(this)) {
            /**初始化removeAddressSubscriber**/
            removeAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "\u9519\u8bef" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String result) {
                    // An empty response does nothing: no toast and no reload flag.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            // Posting SaveAddressEvent sets isReLoad in this same activity,
                            // because it is registered, so the server list replaces the local one
                            // on the next resume.
                            if ("success".equals(status)) {
                                //删除地址操作后，保存,通知
                                EventBus.getDefault().postSticky(new SaveAddressEvent(isDefaultAddr));
                                Message message = new Message();
                                message.what = 2;
                                // complete is false and toast is true, so the handler shows this
                                // message and does not rebind.
                                message.obj = new RefreshAndLoadEvent(false, true, "\u5220\u9664\u6536\u8d27\u5730\u5740\u6210\u529f");
                                myHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "\u5220\u9664\u6536\u8d27\u5730\u5740\u5931\u8d25";
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("AddrManagerJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "\u6570\u636e\u89e3\u6790\u5f02\u5e38";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            /**请求删除收货地址**/
            HttpMethods.getInstance().removeAddress(removeAddressSubscriber, addressId);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(removeAddressSubscriber);//可存储一对多 对象数据
        } else {
            ToastUtil.diyToast(this, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT,
                    0, Gravity.CENTER, 0);
        }
    }


    /**
     * 设置默认收货地址
     *
     * @param addressId
     */
    private void settingDefaultAddress(String addressId) {
        // Works like removeAddress, but always reports true in its SaveAddressEvent.
        if (NetworkUtil.isNetworkConnected(this)) {
            /**初始化settingDefaultAddressSubscriber**/
            settingDefaultAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "\u9519\u8bef" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                //设置默认,保存,通知
                                EventBus.getDefault().postSticky(new SaveAddressEvent(true));
                                Message message = new Message();
                                message.what = 2;
                                message.obj = new RefreshAndLoadEvent(false, true, "\u8bbe\u7f6e\u9ed8\u8ba4\u5730\u5740\u6210\u529f");
                                myHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "\u8bbe\u7f6e\u9ed8\u8ba4\u5730\u5740\u5931\u8d25";
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("AddrManagerJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "\u6570\u636e\u89e3\u6790\u5f02\u5e38";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            /**请求设置默认收货地址**/
            HttpMethods.getInstance().settingDefaultAddress(settingDefaultAddressSubscriber, addressId);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(settingDefaultAddressSubscriber);//可存储一对多 对象数据
        } else {
            ToastUtil.diyToast(this, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT,
                    0, Gravity.CENTER, 0);
        }
    }


    /**
     * 加载完成时刷新列表，否则按需提示消息
     *
     * @param refreshAndLoadEvent
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
        // Completion events rebind the list; other events only show their message when isToast is
        // set.
        if (refreshAndLoadEvent.isComplete()) {
            if (mDatas != null) {
                if (mDatas.size() >= 0) {
                    setAdapter();
                }
            }
        } else {
            if (refreshAndLoadEvent.isToast()) {
                ToastUtil.diyToast(this, refreshAndLoadEvent.getMessage(), Toast.LENGTH_SHORT,
                        0, Gravity.CENTER, 0);
            }
        }
    }

    /**
     * 创建静态Handler内部类，否则会出现内存泄露
     */
    static class MyHandler extends Handler {
        //防止内存泄露，弱引用方式
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread; the activity is reached through the weak reference cleared
            // in onDestroy.
            MeAddrManagerActivityOld myActivity = (MeAddrManagerActivityOld) mActivity.get();
            // Code 1 shows msg.obj as a toast; code 2 passes a RefreshAndLoadEvent to the
            // activity. Other codes are ignored.
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.diyToast(myActivity, msg.obj.toString(), Toast.LENGTH_SHORT,
                                0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        myActivity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
            }

        }
    }
}
