/*
 * Shows the user's shipping addresses in a list and lets them delete one, make one the default,
 * search for one or add a new one. The list is fetched through HttpMethods, parsed into mDatas and
 * shown by setAdapter. Delete and set-default requests arrive as sticky EventBus events, and each
 * one starts its own request. Every network callback reports back by posting a Message to
 * MyHandler, which closes the progress dialog and then either toasts a string (code 1) or passes a
 * RefreshAndLoadEvent to executeRefreshAndLoadEvent (code 2). The isReLoad flag is set by save
 * events and by loads cancelled in onStop, and it decides whether onResume fetches the list again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.AddrManagerXinAdapter;
import com.teltatra.teltatra.bean.MyAddrData;
import com.teltatra.teltatra.event.AddrManagerDefaultUpdateEvent;
import com.teltatra.teltatra.event.AddrManagerDelEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.SaveAddressEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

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
 * 收货地址管理-新
 *
 */

public class AddrManagerActivityXin extends BaseActivity implements View.OnClickListener{


    /**
     * Request code for the search screen; a RESULT_OK reply to it carries an "address_id" extra
     * that is scrolled to and highlighted in the list.
     */
    private final int FROM_MEADDR_SEARCH_CODE=111;
    /**
     * Request code for the add-address screen; a RESULT_OK reply to it only triggers a fresh list
     * load.
     */
    private final int FROM_MEADDR_ADDADDR_CODE=122;


    /**
     * Collects every request's subscriber so onDestroy can cancel them all at once; the first
     * request to run creates it.
     */
    private CompositeSubscription mSubscription;
    /**
     * Latest subscriber of each request kind, kept so onStop can cancel it; a new request
     * overwrites the field, so only the most recent one of each kind is cancelled there.
     */
    private Subscriber<String> getAddressManageSubscriber,removeAddressSubscriber,settingDefaultAddressSubscriber;

    private LinearLayout noresultLayout;
    private ListView listView;
    /**
     * Backing list shared with the adapter; list loads clear and refill it, and delete and
     * set-default events edit it by position.
     */
    private ArrayList<MyAddrData> mDatas=new ArrayList<>();
    private AddrManagerXinAdapter adapter;

    private ProDialog mProDialog;

    private boolean isReLoad=true;

    /**
     * Built by the field initializer, so it exists before onCreate starts the first request;
     * onDestroy clears its reference and sets it to null.
     */
    private MyHandler myHandler=new MyHandler(this);

    /**
     * Passed unchanged to the adapter when it is first built; it is null when the starting intent
     * has no "shippingid" extra.
     */
    private String shippingid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_manager_xin);
        shippingid=getIntent().getStringExtra("shippingid");
        initView();
        getAddressManage();
        // Registering delivers any sticky event EventBus still holds to the matching handler
        // below, so an event posted before this screen opened is acted on at this point.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume starts under the same page name.
        MobclickAgent.onPageEnd("MeAddrManagerActivityXin");//页面统计
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        closeDialog();
        // In-flight requests are cancelled when the screen stops, so their messages never arrive.
        // That is why the dialog is closed here instead. A cancelled list load is requested again
        // by the next onResume.
        if (getAddressManageSubscriber!=null){
            if (!getAddressManageSubscriber.isUnsubscribed()){
                isReLoad=true;
            }
            getAddressManageSubscriber.unsubscribe();
        }
        // Delete and set-default requests cancelled here are not retried; only an unfinished list
        // load is marked for reload.
        if (removeAddressSubscriber!=null){
            removeAddressSubscriber.unsubscribe();
        }
        if (settingDefaultAddressSubscriber!=null){
            settingDefaultAddressSubscriber.unsubscribe();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any sticky events still held, so a later instance of this screen does not replay
        // them when it registers.
        EventBus.getDefault().removeStickyEvent(AddrManagerDelEvent.class);
        EventBus.getDefault().removeStickyEvent(AddrManagerDefaultUpdateEvent.class);
        EventBus.getDefault().removeStickyEvent(SaveAddressEvent.class);
        EventBus.getDefault().unregister(this);
        // Cancels every subscriber added to the composite, including ones the three fields no
        // longer point to.
        if (mSubscription!=null){
            mSubscription.unsubscribe();
        }
        if (myHandler!=null){
            myHandler.mActivity.clear();
            // Removes messages already queued, so none of them reaches handleMessage after the
            // screen is destroyed.
            myHandler.removeCallbacksAndMessages(null);
            myHandler=null;
        }


    }

    //地址管理删除收货地址事件
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeAddrManagerDelEvent(AddrManagerDelEvent addrManagerDelEvent){
        if(addrManagerDelEvent!=null){
            // The row is removed locally before the server is asked, so the list shrinks at once;
            // for example, deleting position 1 of 3 rows shows 2 rows straight away. If the server
            // rejects the delete, removeAddress reloads the list to restore it.
            mDatas.remove(addrManagerDelEvent.getPosition());
            setAdapter();
            // The default flag is true only when is_default is exactly "1"; it is passed on in the
            // SaveAddressEvent posted after a successful delete.
            removeAddress(addrManagerDelEvent.getMyAddrData().getAddress_id(),"1".equals(addrManagerDelEvent.getMyAddrData().getIs_default()));
            // Removing the handled sticky event keeps it from being delivered again on a later
            // registration.
            EventBus.getDefault().removeStickyEvent(addrManagerDelEvent);
        }
    }

    //地址管理设置默认收货地址事件
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeAddrManagerDefaultUpdateEvent(AddrManagerDefaultUpdateEvent addrManagerDefaultUpdateEvent){
        if(addrManagerDefaultUpdateEvent!=null){
            mDatas.remove(addrManagerDefaultUpdateEvent.getPosition());
            // Removing and then re-adding at the same index swaps in the updated item while
            // keeping the list size and order. The adapter is not refreshed here; the list is
            // reloaded after the server accepts the change.
            mDatas.add(addrManagerDefaultUpdateEvent.getPosition(),addrManagerDefaultUpdateEvent.getMyAddrData());
            settingDefaultAddress(addrManagerDefaultUpdateEvent.getMyAddrData().getAddress_id());
            EventBus.getDefault().removeStickyEvent(addrManagerDefaultUpdateEvent);
        }
    }

    //地址管理保存地址事件：保留粘性事件，并标记在onResume中重新加载
    @Subscribe(sticky = true,threadMode = ThreadMode.ASYNC)
    public void executeSaveAddressEvent(SaveAddressEvent saveAddressEvent){
        // The event stays sticky until onDestroy removes it, and this screen also receives the
        // events that its own delete and default requests post; ThreadMode.ASYNC runs this handler
        // on a background thread.
        if(saveAddressEvent!=null){
            isReLoad=true;//在onResume中统一刷新
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isReLoad starts true, so the first onResume also loads. It is reset after every resume,
        // so later resumes reload only after a save event or a load cancelled in onStop.
        if (isReLoad){
            getAddressManage();
        }
        isReLoad=false;
        MobclickAgent.onPageStart("MeAddrManagerActivityXin");//页面统计
        MobclickAgent.onResume(this);


    }

    /**
     * Only binds views and click listeners; the list adapter is created later by the first
     * setAdapter call.
     */
    private void initView(){
        ImageView img_back= (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        ImageView img_search= (ImageView) findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        TextView tv_add_addr= (TextView) findViewById(R.id.tv_add_addr);
        tv_add_addr.setOnClickListener(this);

        TextView tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择收货地址");

        noresultLayout= (LinearLayout) findViewById(R.id.layout_noresult);
        listView = (ListView) findViewById(R.id.listview);
    }
    private void setAdapter(){
        // The adapter is built once, with shippingid, and later calls hand the same list to
        // reflashData; afterwards the list is shown when it has at least one row, and the
        // no-result layout is shown when it is empty.
        if (adapter==null){
            adapter= new AddrManagerXinAdapter(this, mDatas,shippingid);
            listView.setAdapter(adapter);
        }else{
            adapter.reflashData(mDatas);
        }
        if(mDatas!=null&& mDatas.size()>0){
            noresultLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else {
            noresultLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    //显示自定义dialog
    private void showDialog(){
        // A single ProDialog is created on first use and reused for every later request.
        if (mProDialog==null){
            mProDialog= new ProDialog(this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }
    //关闭dialog
    private void closeDialog(){
        // Does nothing when no dialog was ever created; it is called for every handled message and
        // from onStop.
        if (mProDialog!=null){
            mProDialog.closeProDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // When ClickUtils.isFastClick returns true, the click is dropped before any action runs.
        if(ClickUtils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search:
                // The reply arrives in onActivityResult under this request code.
                startActivityForResult(new Intent(this, SearchAddrActivity.class),FROM_MEADDR_SEARCH_CODE);
                break;
            case R.id.tv_add_addr:
                startActivityForResult(new Intent(this, AddAddrActivity.class),FROM_MEADDR_ADDADDR_CODE);
                break;
        }
    }

    //我的收货地址列表
    private void getAddressManage() {
        // With no network connection, only a toast is shown and no request starts, so the list and
        // isReLoad stay as they were.
        if (NetworkUtil.isNetworkConnected(this)){
            // Callback order: onNext parses the reply into mDatas, then onCompleted posts code 2,
            // which rebinds the adapter; onError posts only a code 1 toast and leaves the list
            // unchanged.
            getAddressManageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message message=new Message();
                    message.what=2;
                    message.obj=new RefreshAndLoadEvent(true,false,null);//接口调用成功后，刷新结果
                    myHandler.sendMessage(message);
                }
                @Override
                public void onError(Throwable e) {
                    Message message=new Message();
                    message.what=1;
                    message.obj="错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }
                @Override
                public void onNext(String string) {
                    // An empty reply leaves mDatas untouched.
                    if (!TextUtils.isEmpty(string)){
                        Map<String ,MyAddrData> myAddrDataMap=JSONAnalysisMyAddrDataMap(string);
                        // The parser always returns a map, so this branch runs for every non-empty
                        // reply. A failed status or a JSON error yields an empty map, so the shown
                        // list is cleared after its toast.
                        if (myAddrDataMap!=null){
                            if (mDatas==null){
                                mDatas=new ArrayList<>();
                            }
                            // Clearing and refilling changes the list in place, so it stays the
                            // same object the adapter was given.
                            mDatas.clear();
                            // Rows follow the map's insertion order, which is the order in which
                            // the address keys were read from the reply.
                            for (String strKey :myAddrDataMap.keySet()){
                                MyAddrData myAddrData=myAddrDataMap.get(strKey);
                                mDatas.add(myAddrData);
                            }

                        }
                    }
                }
            };
            // The request starts here; the subscriber is then added to mSubscription so onDestroy
            // can cancel it.
            HttpMethods.getInstance().getAddressManage(getAddressManageSubscriber);
            if (mSubscription==null){
                mSubscription=new CompositeSubscription();
            }
            mSubscription.add(getAddressManageSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }
    /**
     *解析收货地址列表接口返回的字符串为Map<String,MyAddrData>
     *
     */
    private Map<String,MyAddrData> JSONAnalysisMyAddrDataMap(String jsonStr){
        // Each entry of "addressArray" is keyed by an address id string; entries whose value is
        // not a JSON object are skipped.
        Map<String,MyAddrData> map=new LinkedHashMap<>();//LinkedHashMap的遍历输出结果按插入顺序输出，而为HashMap的输出是无序的

        try {
            JSONObject jsonObject=new JSONObject(jsonStr);
            String status=jsonObject.optString("status");
            // Only status "success" fills the map; any other status posts a code 1 toast with the
            // reply's longMessage and returns the empty map.
            if ("success".equals(status)){
                JSONObject jsonContent=jsonObject.optJSONObject("repsoneContent");
                if (jsonContent!=null){
                    JSONObject jsonaddressArray=jsonContent.optJSONObject("addressArray");
                    if (jsonaddressArray!=null){
                        Iterator<String> stringIterator=jsonaddressArray.keys();
                        while (stringIterator.hasNext()) {
                            String addressId = stringIterator.next();
                            JSONObject jsonObjectContent = jsonaddressArray.optJSONObject(addressId);
                            if (jsonObjectContent != null) {
                                MyAddrData myAddrData = new MyAddrData();
                                myAddrData.setAddress_id(jsonObjectContent.optString("address_id"));
                                myAddrData.setMember_id(jsonObjectContent.optString("member_id"));
                                myAddrData.setTrue_name(jsonObjectContent.optString("true_name"));
                                myAddrData.setShipping_address(jsonObjectContent.optString("shipping_address"));
                                myAddrData.setMob_phone(jsonObjectContent.optString("mob_phone"));
                                myAddrData.setIs_default(jsonObjectContent.optString("is_default"));
                                myAddrData.setEncrypt_phone(jsonObjectContent.optString("encrypt_phone"));
                                map.put(addressId, myAddrData);
                            }
                        }

                    }
                }
            }else{
                String longMessage=jsonObject.optString("longMessage");
                Message message=new Message();
                message.what=1;
                message.obj=longMessage;
                myHandler.sendMessage(message);
            }
        }catch (JSONException e){
            // A malformed reply posts a code 1 toast and returns the map with whatever entries
            // were parsed before the error.
            Log.d("MeAddrManagerXinJsonE",e.getMessage());
            Message message=new Message();
            message.what=1;
            message.obj="Json解析异常";
            myHandler.sendMessage(message);
        }
        return map;
    }


    //删除收货地址
    private void removeAddress(String address_id,final boolean isDefaultAddr) {
        if (NetworkUtil.isNetworkConnected(this)){
            // The dialog is shown before the request, and every outcome posts a message whose
            // handling closes it; onCompleted posts code 100, which only closes the dialog.
            showDialog();
            removeAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
                }
                @Override
                public void onError(Throwable e) {
                    Message message=new Message();
                    message.what=2;
                    // The error path and both replies below use code 2 with isComplete false. A
                    // toast appears, and a failed delete reloads the list from the server.
                    message.obj=new RefreshAndLoadEvent(false,true,"错误" + e.getMessage());//接口访问结束，展示错误信息
                    myHandler.sendMessage(message);
                    getAddressManage();
                }
                @Override
                public void onNext(String string) {
                    // An empty reply posts nothing from onNext; the dialog still closes through
                    // onCompleted.
                    if (!TextUtils.isEmpty(string)){
                        try {
                            JSONObject jsonObject=new JSONObject(string);
                            if ("success".equals(jsonObject.optString("status"))){
                                //实现通信
                                EventBus.getDefault().postSticky(new SaveAddressEvent(isDefaultAddr));
                                Message message=new Message();
                                message.what=2;
                                message.obj=new RefreshAndLoadEvent(false,true,"删除收货地址成功");
                                myHandler.sendMessage(message);
                            }else {
                                Message message=new Message();
                                message.what=2;
                                message.obj=new RefreshAndLoadEvent(false,true,"删除收货地址失败");//接口访问结束，展示错误信息
                                myHandler.sendMessage(message);
                                getAddressManage();
                            }
                        }catch (JSONException e){
                            // A malformed reply only shows a toast; the row stays removed locally
                            // and no reload follows.
                            Log.d("AddrManagerJsonE",e.getMessage());
                            Message message=new Message();
                            message.what=1;
                            message.obj="Json解析异常";
                            myHandler.sendMessage(message);
                        }

                    }
                }
            };
            HttpMethods.getInstance().removeAddress(removeAddressSubscriber,address_id);
            if (mSubscription==null){
                mSubscription=new CompositeSubscription();
            }
            mSubscription.add(removeAddressSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }


    //设置默认收货地址
    private void settingDefaultAddress(String address_id) {
        if (NetworkUtil.isNetworkConnected(this)){
            // Unlike a delete, the local list has already been edited by the event handler, and it
            // is only redrawn by the reload that follows a successful reply.
            showDialog();
            settingDefaultAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
                }
                @Override
                public void onError(Throwable e) {
                    Message message=new Message();
                    // A failed request shows only a toast, and no reload follows.
                    message.what=1;
                    message.obj="错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }
                @Override
                public void onNext(String string) {
                    if (!TextUtils.isEmpty(string)){
                        try {
                            JSONObject jsonObject=new JSONObject(string);
                            if ("success".equals(jsonObject.optString("status"))){
                                //实现通信
                                EventBus.getDefault().postSticky(new SaveAddressEvent(true));
                                Message message=new Message();
                                message.what=1;
                                message.obj="设置默认地址成功";
                                myHandler.sendMessage(message);
                                // The reload runs straight away, so the new default shows without
                                // waiting for onResume, even though the posted SaveAddressEvent
                                // also marks a reload for the next onResume.
                                getAddressManage();
                            }else {
                                Message message=new Message();
                                message.what=1;
                                message.obj="设置默认地址失败";//接口访问结束，展示错误信息
                                // A rejected request shows only a toast, and no reload follows.
                                myHandler.sendMessage(message);
                            }
                        }catch (JSONException e){
                            Log.d("MeAddrManagerXinJsonE",e.getMessage());
                            Message message=new Message();
                            message.what=1;
                            message.obj="Json解析异常";
                            myHandler.sendMessage(message);
                        }

                    }
                }
            };
            HttpMethods.getInstance().settingDefaultAddress(settingDefaultAddressSubscriber,address_id);
            if (mSubscription==null){
                mSubscription=new CompositeSubscription();
            }
            mSubscription.add(settingDefaultAddressSubscriber);
        } else {
            ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }





    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent){
        // Runs on the main thread through MyHandler. A completed event rebinds the adapter from
        // mDatas; otherwise the message is toasted only when the event asks for it, and an event
        // that is neither does nothing.
        if (refreshAndLoadEvent.isComplete()){
            if (mDatas !=null&& mDatas.size()>=0){
                setAdapter();
            }

        }else if (refreshAndLoadEvent.isToast()){
            ToastUtil.diyToast(this,refreshAndLoadEvent.getMessage(),Toast.LENGTH_SHORT, 0,Gravity.CENTER,0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are acted on; a cancelled screen changes nothing here.
        switch (resultCode){
            case Activity.RESULT_OK:
                switch (requestCode){
                    case FROM_MEADDR_SEARCH_CODE:
                        if(data!=null){
                            String addr_id=data.getStringExtra("address_id");
                            //如果收货地址数组列表存在此收货地址id
                            int pos=-1;
                            if (!TextUtils.isEmpty(addr_id)){
                                for (int i = 0; i < mDatas.size(); i++) {
                                    if (addr_id.equals(mDatas.get(i).getAddress_id())){
                                        pos=i;
                                        break;
                                    }
                                }
                            }
                            // pos stays -1 when the id is empty or is not found in mDatas, and
                            // then nothing is scrolled or highlighted.
                            if (pos>=0){
                                listView.smoothScrollToPosition(pos);//滚动到被选位置
                            }
                            //设置区别item显示
                            final View view =pos>=0?listView.getChildAt(pos-listView.getFirstVisiblePosition()):null;
                            if (view!=null){
                                //改变所选item的显示
                                view.setBackgroundColor(Color.parseColor("#fff0f5"));
                                // A new Handler created on the main thread resets the row
                                // background to white after 3000 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setBackgroundColor(Color.parseColor("#ffffff"));
                                    }
                                },3000);
                            }
                        }
                        break;
                    case FROM_MEADDR_ADDADDR_CODE:

                        // A RESULT_OK reply from the add screen simply reloads the whole list.
                        getAddressManage();
                        break;
                }
                break;
            default:
                break;
        }

    }


    /**
     * 静态内部类持有Activity的弱引用，避免Handler导致的内存泄漏
     */
    static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed activity alive.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AddrManagerActivityXin activity= (AddrManagerActivityXin) mActivity.get();
            // Every message closes the dialog first, so code 100, which has no case below, serves
            // only to close it.
            activity.closeDialog();
            switch (msg.what){
                case 1:
                    if (msg.obj!=null){
                        // Code 1 carries a String to toast; a message with a null obj is skipped.
                        ToastUtil.diyToast(activity,(String)msg.obj,Toast.LENGTH_SHORT, 0,Gravity.CENTER,0);
                    }
                    break;
                case 2:
                    if (msg.obj!=null){
                        // Code 2 carries a RefreshAndLoadEvent, which is handled on this
                        // main-thread handler.
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
            }
        }
    }
}
