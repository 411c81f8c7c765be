/*
 * Lists contact entries fetched through HttpMethods, deletes one after a long press and a
 * confirmation, and opens search, add and help screens. Both network requests run through rx
 * Subscribers kept in mSubscription. Their callbacks never touch views; they post Messages to
 * myHandler, whose handleMessage closes the progress dialog and then redraws the list, reloads it
 * or shows a toast. A successful delete starts a fresh list fetch instead of removing the row
 * locally, and the list is also refetched for an AddPurchaserSuccessEvent that asks for a load. A
 * contact id returned from the search screen is scrolled to and briefly highlighted.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.DelDialog;
import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.RealNameIdentifyManagerAdapter;
import com.teltatra.teltatra.bean.ContactPersonEntity;
import com.teltatra.teltatra.event.AddPurchaserSuccessEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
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
 * 姓名身份证管理界面
 */

public class RealNameIdentifyManagerActivity extends BaseActivity implements View.OnClickListener,DelDialog.OnDelListener{
    private DelDialog delDialog;
    private ProDialog mProDialog;
    private LinearLayout noresultLayout;
    private ListView listView;
    private RealNameIdentifyManagerAdapter adapter;

    /**
     * Request code for the search screen; onActivityResult acts only on a result carrying this
     * code together with RESULT_OK.
     */
    private final int FROM_REALNAMEIDENTIFY_SEARCH=100;
    /**
     * 关闭对话框，并显示提示信息
     */
    private static final int CLOSE_DIALOG_AND_SHOW_MESSAGE=1;
    /**
     * 需要执行刷新与下一页刷新的消息
     */
    private static final int REFLASH_ADAPTER=2;
    /**
     * 删除联系人成功后，刷新列表
     */
    private static final int DEL_SUCCESS_AND_RELOAD_LIST=4;
    /**
     * 仅关闭对话框
     */
    private static final int CLOSE_DIALOG=100;

    /**
     * Backing list shared with the adapter; the list fetch clears and refills it in place, and the
     * long-press and search-result lookups index into it by list position.
     */
    private ArrayList<ContactPersonEntity> mDatas=new ArrayList<>();
    private Subscriber<String> getContactPersonListSubscriber;
    private Subscriber<String> deleteContactSubscriber;
    /**
     * Holds every subscriber started here so onDestroy can cancel them all at once; it is created
     * by the first request that actually starts.
     */
    private CompositeSubscription mSubscription;
    /**
     * Id of the contact chosen by the most recent long press, read when the user confirms deletion
     * in onDel.
     */
    private String del_contact_id;
    private int targetPosition=0;//高亮显示的位置
    /**
     * Set by onStop only when it cancels an unfinished list fetch, so onRestart refetches once and
     * only in that case.
     */
    private boolean reloadOnRestart;
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * constructor binds it to the main looper and every network result is handled there.
     */
    private MyHandler myHandler=new MyHandler(this);
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView looks up children; registering after the first
        // fetch delivers any sticky AddPurchaserSuccessEvent at once, which may start a second
        // fetch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_identify_manager);
        initView();
        getContactPersonList();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen closes both dialogs and cancels in-flight requests. A cancelled list
        // fetch is started again in onRestart.
        closeDialog();
        // delDialog exists only after the first long press, hence the null check.
        if(delDialog!=null){
            delDialog.closeDelDialog();
        }
        if(getContactPersonListSubscriber!=null && !getContactPersonListSubscriber.isUnsubscribed()){
            getContactPersonListSubscriber.unsubscribe();
            reloadOnRestart=true;
        }
        // The delete is cancelled without setting reloadOnRestart, so an interrupted delete is
        // neither retried nor followed by a refetch.
        if(deleteContactSubscriber!=null){
            deleteContactSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(reloadOnRestart){
            reloadOnRestart=false;
            getContactPersonList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mSubscription stays null if no request ever started, for example when the network was
        // down at every attempt.
        if(mSubscription!=null){
            mSubscription.unsubscribe();
        }
        // Drops any sticky AddPurchaserSuccessEvent still held so it is not replayed to a later
        // instance of this screen.
        EventBus.getDefault().removeStickyEvent(AddPurchaserSuccessEvent.class);
        EventBus.getDefault().unregister(this);
        // Clearing the weak reference and removing queued messages stops results already posted
        // from being handled after destruction.
        if(myHandler!=null){
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler=null;
        }
    }

    /**
     * Sticky delivery lets an AddPurchaserSuccessEvent posted before this screen registered still
     * reach it. MAIN runs this method on the main thread, so the fetch it starts may show a toast;
     * its results still report back through myHandler.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeAddPurchaserSuccessEvent(AddPurchaserSuccessEvent event){
        // Only events flagged for an immediate load trigger a refetch; in either case the event is
        // then removed so it is handled once.
        if(event.isNowLoad()){
            getContactPersonList();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }
    private void initView(){
        //noinspection ConstantConditions
        ((TextView)findViewById(R.id.tv_why_realname)).setOnClickListener(this);
        //noinspection ConstantConditions
        ((ImageView)findViewById(R.id.img_back)).setOnClickListener(this);
        //noinspection ConstantConditions
        ((ImageView)findViewById(R.id.img_search)).setOnClickListener(this);
        noresultLayout=(LinearLayout)findViewById(R.id.layout_noresult);
        listView=(ListView)findViewById(R.id.listview);
        // A long press records the row and its contact id, then asks for confirmation; deletion
        // itself starts only from onDel.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the end of mDatas is ignored, so mDatas.get cannot go out of
                // range.
                if(position<mDatas.size()){
                    targetPosition=position;
                    ContactPersonEntity entity=mDatas.get(position);
                    del_contact_id=entity.getContact_person_id();
                    showDelDialog();
                }
                // Returning true consumes the long press, so no ordinary click is fired for it as
                // well.
                return true;
            }
        });
        //noinspection ConstantConditions
        ((TextView)findViewById(R.id.tv_add_realnameidentify)).setOnClickListener(this);
    }

    /**
     * 执行Adapter初始化事件
     */
    private void setAdapter(){
        // The adapter is built once around mDatas; later calls hand the same list to reflashData
        // to redraw it.
        if(adapter==null){
            adapter=new RealNameIdentifyManagerAdapter(this,mDatas);
            listView.setAdapter(adapter);
        }else{
            adapter.reflashData(mDatas);
        }
        // An empty list swaps the list view for the no-result layout; for example, a fetch that
        // returns zero contacts shows only noresultLayout.
        if(mDatas!=null && mDatas.size()>0){
            noresultLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else{
            noresultLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void showDialog(){
        // One progress dialog is created on first use and reused; only the delete path shows it,
        // but every handled message closes it.
        if(mProDialog==null){
            mProDialog=new ProDialog(this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }
    private void closeDialog(){
        if(mProDialog!=null){
            mProDialog.closeProDialog();
        }
    }

    /**
     * 显示删除列表项Dialog
     */
    private void showDelDialog(){
        if(delDialog==null){
            delDialog=new DelDialog(this);
            delDialog.setOnDelListener(this);
        }
        delDialog.showDelDialog();
    }
    @Override
    public void onClick(View v) {
        // Any click for which ClickUtils.isFastClick returns true is dropped before the switch.
        if(ClickUtils.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search:

                // Started for a result so the search screen can hand back a contact_person_id,
                // handled in onActivityResult.
                startActivityForResult(new Intent(this, SearchRealNameIdentifyActivity.class), FROM_REALNAMEIDENTIFY_SEARCH);
                break;
            case R.id.tv_add_realnameidentify:
                // No result is awaited here; a refetch comes from executeAddPurchaserSuccessEvent
                // when such an event asks for a load.
                startActivity(new Intent(this,AddPurchaserActivity.class));
                break;
            case R.id.tv_why_realname:
                Intent intent=new Intent(this,WebViewActivity.class);
                // WebViewActivity receives the page address under the weburl extra.
                intent.putExtra("weburl","http://m.shop.example/zc/user/address/get_contact_person_tip.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDel() {
        // Deletes the contact whose id the latest long press stored.
        deleteContact(del_contact_id);
    }

    /**
     * 获取联系人列表
     */
    private void getContactPersonList(){
        // Without a network the fetch is skipped with a toast, leaving the current rows and
        // getContactPersonListSubscriber as they were.
        if(!NetworkUtil.isNetworkConnected(this)){
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
            return;
        }
        // A new subscriber replaces the field on every call, so onStop cancels only the latest
        // fetch; earlier ones stay in mSubscription until onDestroy.
        getContactPersonListSubscriber=new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors reach the screen as a toast through myHandler, the exception message
                // prefixed with a fixed label.
                Message message=new Message();
                message.what=CLOSE_DIALOG_AND_SHOW_MESSAGE;
                message.obj="错误"+e.getMessage();
                myHandler.sendMessage(message);
            }

            @Override
            public void onNext(String s) {
                // A success reply carries its rows in the contact array inside repsoneContent; any
                // other status shows its longMessage as a toast.
                if(!TextUtils.isEmpty(s)){
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        if("success".equals(jsonObject.optString("status"))){
                            JSONObject responseContent=jsonObject.optJSONObject("repsoneContent");
                            if(responseContent!=null){
                                JSONArray contactArray=responseContent.optJSONArray("contact");
                                if(contactArray!=null){
                                    // mDatas is cleared only when the contact array is present, so
                                    // a success reply without it keeps the old rows yet still
                                    // triggers the redraw below.
                                    if(mDatas==null){
                                        mDatas=new ArrayList<>();
                                    }
                                    mDatas.clear();
                                    for(int i=0;i<contactArray.length();i++){
                                        JSONObject contactJO=contactArray.optJSONObject(i);
                                        // Array items that are not JSON objects are skipped;
                                        // missing fields become empty strings through optString.
                                        if(contactJO!=null){
                                            ContactPersonEntity entity=new ContactPersonEntity();
                                            entity.setContact_person_id(contactJO.optString("contact_person_id"));
                                            entity.setMember_id(contactJO.optString("member_id"));
                                            entity.setCard_id(contactJO.optString("card_id"));
                                            entity.setMember_true_name(contactJO.optString("member_true_name"));
                                            entity.setGmt_create(contactJO.optString("gmt_create"));
                                            entity.setIs_default(contactJO.optString("is_default"));
                                            mDatas.add(entity);
                                        }
                                    }
                                }
                            }
                            // Sent even when repsoneContent or contact is missing, so every
                            // success reply refreshes the adapter and the empty-state view.
                            Message message=new Message();
                            message.what=REFLASH_ADAPTER;
                            message.obj=new RefreshAndLoadEvent(true,false,null);
                            myHandler.sendMessage(message);
                        }else{
                            String longMessage=jsonObject.optString("longMessage");
                            Message message=new Message();
                            message.what=CLOSE_DIALOG_AND_SHOW_MESSAGE;
                            message.obj=longMessage;
                            myHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        // A malformed body is logged and reported as a parse-error toast instead
                        // of throwing out of onNext.
                        Log.d("PurchaserJsonE",e.getMessage());
                        Message message=new Message();
                        message.what=CLOSE_DIALOG_AND_SHOW_MESSAGE;
                        message.obj="数据解析异常";
                        myHandler.sendMessage(message);
                    }
                }else{
                    // A null or empty body counts as a failure and gets its own toast.
                    Message message=new Message();
                    message.what=CLOSE_DIALOG_AND_SHOW_MESSAGE;
                    message.obj="没有获取到任何数据";
                    myHandler.sendMessage(message);
                }
            }
        };
        // The subscriber joins mSubscription right after the request starts, so onDestroy can
        // cancel it together with any delete.
        HttpMethods.getInstance().getContactPersonList(getContactPersonListSubscriber);
        if(mSubscription==null){
            mSubscription=new CompositeSubscription();
        }
        mSubscription.add(getContactPersonListSubscriber);
    }

    /**
     * 删除联系人
     * @param contact_person_id 联系人ID
     */
    private void deleteContact(String contact_person_id){
        if(!NetworkUtil.isNetworkConnected(this)){
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
            return;
        }
        // Only the delete shows the progress dialog; the first message myHandler handles for it
        // closes the dialog.
        showDialog();
        deleteContactSubscriber=new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // After onNext has posted its result, completion posts CLOSE_DIALOG, which matches
                // no case in handleMessage but still closes the dialog, since that happens before
                // the switch.
                myHandler.sendEmptyMessage(CLOSE_DIALOG);
            }

            @Override
            public void onError(Throwable e) {
                Message message=new Message();
                message.what=CLOSE_DIALOG_AND_SHOW_MESSAGE;
                message.obj="错误"+e.getMessage();
                myHandler.sendMessage(message);
            }

            @Override
            public void onNext(String s) {
                if(!TextUtils.isEmpty(s)){
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        if("success".equals(jsonObject.optString("status"))){
                            // Success leaves mDatas untouched; the handler refetches the whole
                            // list instead.
                            myHandler.sendEmptyMessage(DEL_SUCCESS_AND_RELOAD_LIST);
                        }else{
                            String longMessage=jsonObject.optString("longMessage");
                            Message message=new Message();
                            message.what=CLOSE_DIALOG_AND_SHOW_MESSAGE;
                            message.obj=longMessage;
                            myHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        Log.d("PurchaserJsonE",e.getMessage());
                        Message message=new Message();
                        message.what=CLOSE_DIALOG_AND_SHOW_MESSAGE;
                        message.obj="数据解析异常";
                        myHandler.sendMessage(message);
                    }
                }else{
                    Message message=new Message();
                    message.what=CLOSE_DIALOG_AND_SHOW_MESSAGE;
                    message.obj="没有获取到任何数据";
                    myHandler.sendMessage(message);
                }
            }
        };
        // Registered the same way as the list fetch; deleteContactSubscriber is the only delete
        // that onStop cancels.
        HttpMethods.getInstance().deleteContact(deleteContactSubscriber,contact_person_id);
        if(mSubscription==null){
            mSubscription=new CompositeSubscription();
        }
        mSubscription.add(deleteContactSubscriber);
    }
    /**
     * Static with a weak reference, so queued messages do not keep the activity strongly
     * reachable.
     */
    static class MyHandler extends Handler{
        private final WeakReference<Activity> mActivity;
        public MyHandler(Activity activity){
            mActivity=new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The referent is cast straight to this activity type, so the handler must be built
            // with a RealNameIdentifyManagerActivity.
            RealNameIdentifyManagerActivity realNameIdentifyManagerActivity=(RealNameIdentifyManagerActivity)mActivity.get();
            // Every message, whatever its what value, closes the progress dialog first.
            realNameIdentifyManagerActivity.closeDialog();
            switch (msg.what) {
                case DEL_SUCCESS_AND_RELOAD_LIST:
                    realNameIdentifyManagerActivity.getContactPersonList();
                    break;
                // Hands the event built in getContactPersonList to executeRefreshAndLoadEvent,
                // which redraws through setAdapter when isComplete is true.
                case REFLASH_ADAPTER:
                    if(msg.obj!=null){
                        realNameIdentifyManagerActivity.executeRefreshAndLoadEvent((RefreshAndLoadEvent)msg.obj);
                    }
                    break;
                // Server and error texts are shown centered with a short duration.
                case CLOSE_DIALOG_AND_SHOW_MESSAGE:
                    if(msg.obj!=null){
                        ToastUtil.diyToast(realNameIdentifyManagerActivity,(String)msg.obj,Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                    }
                    break;
            }
        }
    }

    /**
     * A complete event redraws the list; otherwise its message is toasted only when isToast is
     * true, and nothing happens when both are false.
     */
    public void executeRefreshAndLoadEvent(RefreshAndLoadEvent event){
        if(event.isComplete()){
            setAdapter();
        }else if(event.isToast()){
            ToastUtil.shortToast(this,event.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FROM_REALNAMEIDENTIFY_SEARCH:
                    if(data!=null){
                        String contactPersonId=data.getStringExtra("contact_person_id");
                        // If no entry matches the returned id, nothing is scrolled or highlighted.
                        targetPosition=-1;
                        for(int i=0;i<mDatas.size();i++){
                            // Rows are matched by contact_person_id and the first match wins; ids
                            // stored here come from optString, so each is a non-null string.
                            if(mDatas.get(i).getContact_person_id().equals(contactPersonId)){
                                targetPosition=i;
                                break;
                            }
                        }
                        // The break leaves the switch early after restoring targetPosition to its
                        // default of 0.
                        if(targetPosition<0){
                            targetPosition=0;
                            break;
                        }
                        // The scroll is animated, so the child lookup below still sees the rows
                        // visible before it; with target 12 and first visible 8 the row is child
                        // 4, while an off-screen target yields null and no highlight.
                        listView.smoothScrollToPosition(targetPosition);
                        //根据targetPosition获取View
                        final View targetView = listView.getChildAt(targetPosition - listView.getFirstVisiblePosition());
                        //判断View是否存在，存在则高亮3秒
                        if (targetView != null) {
                            // The highlight is undone after 3000 ms by a Handler created here on
                            // the main thread.
                            targetView.setBackgroundColor(Color.parseColor("#fff0f5"));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    targetView.setBackgroundColor(Color.parseColor("#ffffff"));
                                }
                            }, 3000);
                        }
                        // Reset once the highlight is set up so the searched position does not
                        // linger in targetPosition.
                        targetPosition=0;
                    }
                    break;
            }
        }
    }
}
