/*
 * Shows the user's shipping addresses in a list and keeps it in step with the server.
 * getAddressManage fetches the list through HttpMethods, and JSONAnalysisMyAddrDataMap parses it
 * into mDatas. The subscriber callbacks report back only through MyHandler messages: what 1 shows
 * a toast, what 2 rebinds the list through executeRefreshAndLoadEvent and setAdapter, and any
 * other value only closes dialogs. Sticky EventBus events start the other flows: a delete event
 * opens a confirm dialog that leads to removeAddress, a default-update event calls
 * settingDefaultAddress, and a save event refetches. A success from either request refetches the
 * list, and all request subscribers are cancelled in onStop and onDestroy.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.MeAddrManagerXinAdapter;
import com.teltatra.teltatra.bean.MyAddrData;
import com.teltatra.teltatra.event.AddrManagerDefaultUpdateEvent;
import com.teltatra.teltatra.event.AddrManagerDelEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.SaveAddressEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.TipDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 收货地址管理界面
 */

public class MeAddrManagerActivityXin extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell a search result (locate and highlight a row)
     * from an add-address result (refetch).
     */
    private final int FROM_MEADDR_SEARCH_CODE = 111;
    private final int FROM_MEADDR_ADDADDR_CODE = 122;

    private ListView listView;
    private MeAddrManagerXinAdapter adapter;
    private LinearLayout noresultLayout;

    private ProDialog mProDialog;
    private CompositeSubscription mSubscription;

    /**
     * The single list shared by every flow: the adapter is created over it, the fetch's onNext
     * clears and refills it, and the delete and default handlers change it in place by index.
     */
    private ArrayList<MyAddrData> mDatas = new ArrayList<>();
    /**
     * Each request stores its subscriber here so onStop can cancel it; a new call overwrites the
     * field, and earlier subscribers are then reachable only through mSubscription.
     */
    private Subscriber<String> getAddressManageSubscriber;
    private Subscriber<String> removeAddressSubscriber;
    private Subscriber<String> settingDefaultAddressSubscriber;
    /**
     * True until the first onResume, and again when onStop cancels a running fetch; otherwise
     * resumes do not refetch, and reloads
     * come from events, the add-address result and successful default or delete calls.
     */
    private boolean isReLoad = true;

    /**
     * Filled by the delete event and read later by the confirm listener, so if several delete
     * events arrive before the user confirms, the last one decides what is removed.
     */
    private int position;
    private String address_id;
    private TipDialog delDialog;

    /**
     * Every request callback posts here rather than touching views directly; onDestroy clears it
     * and sets it to null.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_manager_xin);

        // Views must exist before any fetch result reaches setAdapter, which uses listView and
        // noresultLayout.
        initView();

        // Because isReLoad starts true, the first onResume issues a second fetch as well; each
        // fetch replaces getAddressManageSubscriber.
        getAddressManage();

        // Registering delivers any sticky events already posted, on the main thread, to the three
        // handlers below.
        EventBus.getDefault().register(this);
    }

    /**
     * 统计分析
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeAddrManagerActivityXin");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An address fetch cancelled here is reissued by the next onResume.
        closeDialog();
        closeDelDialog();
        // Only a fetch that is still running marks isReLoad, so a finished fetch does not cause a
        // refetch on return.
        if (getAddressManageSubscriber != null && !getAddressManageSubscriber.isUnsubscribed())
            isReLoad = true;
        if (getAddressManageSubscriber != null)
            getAddressManageSubscriber.unsubscribe();
        if (removeAddressSubscriber != null)
            removeAddressSubscriber.unsubscribe();
        if (settingDefaultAddressSubscriber != null)
            settingDefaultAddressSubscriber.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping these sticky events keeps a later registration from receiving a stale delete,
        // default or save request.
        EventBus.getDefault().removeStickyEvent(AddrManagerDelEvent.class);
        EventBus.getDefault().removeStickyEvent(AddrManagerDefaultUpdateEvent.class);
        EventBus.getDefault().removeStickyEvent(SaveAddressEvent.class);
        EventBus.getDefault().unregister(this);
        if (mSubscription != null)
            mSubscription.unsubscribe();
        if (myHandler != null) {
            // Clearing the weak reference and the queued messages stops a late request callback
            // from reaching this destroyed screen.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    //删除地址
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeAddrManagerDelEvent(AddrManagerDelEvent event) {
        position = event.getPosition();
        address_id = event.getMyAddrData().getAddress_id();
        // No request is sent yet; removeAddress runs only when the user confirms in the dialog.
        showDelDialog();
        // Removing the event after handling it stops it from being delivered again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    //设置默认地址
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeAddrManagerDefaultUpdateEvent(AddrManagerDefaultUpdateEvent event) {
        // Removing and then re-adding at the same index swaps in the updated entry without
        // changing its place; the position must be a valid index, or remove throws.
        mDatas.remove(event.getPosition());
        mDatas.add(event.getPosition(), event.getMyAddrData());
        settingDefaultAddress(event.getMyAddrData().getAddress_id());
        EventBus.getDefault().removeStickyEvent(event);
    }

    //保存地址信息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeSaveAddressEvent(SaveAddressEvent event) {
        // Any saved address triggers a full refetch instead of a local edit.
        getAddressManage();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches only on the first resume or after onStop cancelled a running fetch, then
        // clears the flag for later resumes.
        if (isReLoad) {
            getAddressManage();
        }
        isReLoad = false;
        MobclickAgent.onPageStart("MeAddrManagerActivityXin");
        MobclickAgent.onResume(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);
        findViewById(R.id.tv_add_addr).setOnClickListener(this);

        noresultLayout = (LinearLayout) findViewById(R.id.layout_noresult);

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeated taps inside the ClickUtils window are ignored, so at most one edit
                // screen opens.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The bounds check ignores positions outside the data, such as list header or
                // footer rows.
                if (position >= 0 && position < mDatas.size()) {
                    Intent intent = new Intent(MeAddrManagerActivityXin.this, AddrUpdateActivity.class);
                    intent.putExtra("address_id", mDatas.get(position).getAddress_id());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The adapter is built once over mDatas; later calls only pass the refreshed list to
        // reflashData.
        if (adapter == null) {
            adapter = new MeAddrManagerXinAdapter(this, mDatas);
            listView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
        // An empty list hides the ListView and shows the no-result layout. For example, a fetch
        // whose status is not success leaves mDatas empty, so this branch shows the empty view.
        if (mDatas != null && mDatas.size() > 0) {
            noresultLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            noresultLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        // One progress dialog is created lazily and reused by every request.
        if (mProDialog == null)
            mProDialog = new ProDialog(this);
        mProDialog.setProgressBar(true)
                .showProDialog();
    }

    /**
     * 关闭对话框
     */
    private void closeDialog() {
        if (mProDialog != null)
            mProDialog.closeProDialog();
    }

    @Override
    public void onClick(View v) {
        // The same fast-click guard covers all three buttons, so a double tap cannot open two
        // screens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search:
                startActivityForResult(new Intent(this, SearchMeAddrActivity.class), FROM_MEADDR_SEARCH_CODE);
                break;
            case R.id.tv_add_addr:
                startActivityForResult(new Intent(this, AddAddrActivity.class), FROM_MEADDR_ADDADDR_CODE);
                break;
        }
    }

    /**
     * 获取地址管理数据
     */
    private void getAddressManage() {
        if (NetworkUtil.isNetworkConnected(this)) {
            // A new subscriber is built on each call, so an earlier subscriber that was cancelled
            // never receives this response.
            getAddressManageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion posts what 2, which executeRefreshAndLoadEvent handles: it calls
                    // setAdapter when the event reports completion. mDatas has already been
                    // refilled by onNext at this point.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors become a what 1 toast made of a prefix plus the exception message.
                    // The list is not rebound.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // An empty response leaves mDatas untouched. Otherwise the list is replaced,
                    // even when the parsed map is empty.
                    if (!TextUtils.isEmpty(s)) {
                        Map<String, MyAddrData> mapAddrData = JSONAnalysisMyAddrDataMap(s);
                        if (mapAddrData != null) {
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            mDatas.clear();
                            // Keys come out in insertion order, so the rows follow the order of
                            // the keys in the server's JSON object.
                            for (String key : mapAddrData.keySet()) {
                                MyAddrData myAddrData = mapAddrData.get(key);
                                mDatas.add(myAddrData);
                            }
                        }
                    }
                }
            };
            // The request is started first, then tracked in mSubscription, so onDestroy can cancel
            // it even after the field is overwritten.
            HttpMethods.getInstance().getAddressManage(getAddressManageSubscriber);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getAddressManageSubscriber);
        } else {
            // When offline, no request is made, and the current list and dialogs stay as they are.
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * 地址管理JSON数据解析
     *
     * @param str
     * @return
     */
    private Map<String, MyAddrData> JSONAnalysisMyAddrDataMap(String str) {
        // A LinkedHashMap keeps the parsed entries in the order the JSON keys were read.
        Map<String, MyAddrData> map = new LinkedHashMap<>();
        try {
            JSONObject mJson = new JSONObject(str);
            // A status other than success sends the server's longMessage as a toast and returns an
            // empty map.
            if ("success".equals(mJson.optString("status"))) {
                JSONObject repsoneContentJson = mJson.optJSONObject("repsoneContent");
                if (repsoneContentJson != null) {
                    JSONObject addressArrayJson = repsoneContentJson.optJSONObject("addressArray");
                    if (addressArrayJson != null) {
                        // addressArray is read as a JSON object keyed by id-like strings, not as
                        // an array. Each key whose value is an object becomes one entry, and other
                        // values are skipped.
                        Iterator iterable = addressArrayJson.keys();
                        if (iterable != null) {
                            while (iterable.hasNext()) {
                                String key = (String) iterable.next();
                                JSONObject jsonObject = addressArrayJson.optJSONObject(key);
                                if (jsonObject != null) {
                                    MyAddrData myAddrData = new MyAddrData();
                                    // optString yields an empty string for a missing field, so
                                    // every MyAddrData field is set even when the server omits it.
                                    myAddrData.setAddress_id(jsonObject.optString("address_id"));
                                    myAddrData.setMember_id(jsonObject.optString("member_id"));
                                    myAddrData.setTrue_name(jsonObject.optString("true_name"));
                                    myAddrData.setShipping_address(jsonObject.optString("shipping_address"));
                                    myAddrData.setMob_phone(jsonObject.optString("mob_phone"));
                                    myAddrData.setIs_default(jsonObject.optString("is_default"));
                                    myAddrData.setEncrypt_phone(jsonObject.optString("encrypt_phone"));
                                    map.put(key, myAddrData);
                                }
                            }
                        }
                    }
                }
            } else {
                String servicePrompt = mJson.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = servicePrompt;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            // Of the calls here only the JSONObject constructor throws JSONException, so on
            // malformed text a toast is shown and an empty map is returned.
            Log.d("MeAddrManagerXinJsonE", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }
        return map;
    }

    /**
     * 设置默认地址
     *
     * @param address_id 地址ID
     */
    private void settingDefaultAddress(String address_id) {
        if (NetworkUtil.isNetworkConnected(this)) {
            // The progress dialog shown here is closed by the first handler message, whether a
            // toast or the completion message 100.
            showDialog();
            settingDefaultAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Code 100 matches no case in MyHandler, so completion only closes the
                    // progress and delete dialogs.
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
                    Log.d("JsonResult", s);
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject mJson = new JSONObject(s);
                            // On success a toast is shown and the list is refetched, which
                            // replaces the entry swapped in locally by the event handler.
                            if ("success".equals(mJson.optString("status"))) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "设置默认地址成功";
                                myHandler.sendMessage(message);
                                getAddressManage();
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "设置默认地址失败";
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("MeAddrManagerXinJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            // The address id is passed straight to HttpMethods, and the subscriber is kept in
            // mSubscription so onDestroy cancels it.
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
     * 删除收货地址
     *
     * @param address_id 地址ID
     */
    private void removeAddress(String address_id) {
        if (NetworkUtil.isNetworkConnected(this)) {
            // The row was already removed from mDatas before this call, so the dialog covers the
            // request while the list shows the deletion.
            showDialog();
            removeAddressSubscriber = new Subscriber<String>() {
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
                            JSONObject mJson = new JSONObject(s);
                            // Success refetches the list from the server. On failure only a toast
                            // is shown and the row stays removed locally until the next fetch.
                            if ("success".equals(mJson.optString("status"))) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "删除收货地址成功";
                                myHandler.sendMessage(message);
                                getAddressManage();
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "删除收货地址失败";
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("MeAddrManagerJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            // The request runs with the id captured from the delete event.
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
     * 刷新和加载
     *
     * @param event
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        // A completed event rebinds the list. Otherwise the event's message is shown as a toast
        // when the event asks for one.
        if (event.isComplete()) {
            if (mDatas != null) {
                setAdapter();
            }
        } else if (event.isToast()) {
            ToastUtil.diyToast(this, event.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * 搜索返回时定位并短暂高亮对应地址，新增地址返回时刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a cancel, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FROM_MEADDR_SEARCH_CODE:
                    // The row defaults to 0 when no id is returned or no entry matches, so the
                    // list then jumps to the first row.
                    String address_id = data.getStringExtra("address_id");
                    int position = 0;
                    if (!TextUtils.isEmpty(address_id)) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (address_id.equals(mDatas.get(i).getAddress_id())) {
                                position = i;
                                break;
                            }
                        }
                    }
                    listView.setSelection(position);
                    final int target = position;
                    // getChildAt indexes only the views currently laid out, so the index is taken
                    // relative to the first visible row after layout, and the highlight is
                    // skipped when no child exists at that index.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            final View view = listView.getChildAt(target - listView.getFirstVisiblePosition());
                            if (view != null) {
                                view.setBackgroundColor(Color.parseColor("#fff0f5"));
                                // Resets the row's background after 3000 ms. The view was captured
                                // after layout and may be recycled by then.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setBackgroundColor(Color.parseColor("#ffffff"));
                                    }
                                }, 3000);
                            }
                        }
                    });
                    break;
                case FROM_MEADDR_ADDADDR_CODE:
                    // A new address is shown by refetching, not by a local insert.
                    getAddressManage();
                    break;
            }
        }
    }

    private void showDelDialog() {
        // The dialog and its listener are created once, and the listener reads position and
        // address_id when confirm is pressed, not when the dialog is created.
        if (delDialog == null) {
            delDialog = new TipDialog(this);
            delDialog.setOnTipEnsureListener(new TipDialog.OnTipEnsureListener() {
                @Override
                public void onEnsure() {
                    // The row is removed and the list rebound before the request, so the deletion
                    // shows at once even if the request fails.
                    mDatas.remove(position);
                    setAdapter();
                    removeAddress(address_id);
                }
            });
        }
        delDialog.setTitleText("确认删除该地址？");
        delDialog.showTipDialog();
    }

    private void closeDelDialog() {
        if (delDialog != null)
            delDialog.closeTipDialog();
    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep the activity
     * object alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message first closes the progress dialog; all but list refreshes also close the
            // delete dialog.
            final MeAddrManagerActivityXin activity = (MeAddrManagerActivityXin) mActivity.get();
            // Both dialogs are closed here, so a toast or a rebind always replaces any progress
            // indicator that is still showing.
            activity.closeDialog();
            if (msg.what != 2)
                activity.closeDelDialog();
            // Dispatch: 1 shows msg.obj as a toast, 2 passes a RefreshAndLoadEvent to
            // executeRefreshAndLoadEvent, and anything else, such as 100, does nothing more.
            switch (msg.what) {
                case 1:
                    if (msg.obj != null)
                        ToastUtil.diyToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    break;
                case 2:
                    if (msg.obj != null)
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    break;
                default:
                    break;

            }
        }
    }
}
