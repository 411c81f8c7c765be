/*
 * Lists purchaser contacts fetched from the server, lets the user tap one to make it the default
 * or long-press one to delete it, and opens the search and add screens. Each request builds an
 * RxJava Subscriber that parses the JSON reply and sends a numbered Message to MyHandler. The
 * handler closes any open dialog and then updates the UI: code 1 toasts a text, 2 refreshes the
 * list, 3 publishes the chosen contact and finishes, and 4 fetches the list again. Every
 * subscriber joins mSubscription, which is cancelled on destroy. onStop drops pending replies, and
 * onRestart fetches again if a list load was cut off.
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
import com.teltatra.teltatra.adpter.PurchaserAdapter;
import com.teltatra.teltatra.bean.ContactPersonEntity;
import com.teltatra.teltatra.event.AddPurchaserSuccessEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.SetDefaultContactEvent;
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
 * 采购人
 */
public class PurchaserActivity extends BaseActivity implements View.OnClickListener, DelDialog.OnDelListener {
    /**
     * Read from the launching Intent's "order" extra, which defaults to 0. Long-press delete is
     * wired only when it is 0, but item taps set the default contact whatever its value.
     */
    private int order;
    /**
     * Request code for the search screen; a RESULT_OK reply to it also closes this screen. It is
     * unrelated to the handler's message code 100, which uses a separate numbering.
     */
    private final int FROM_PURCHASER_SEARCH = 100;  //页面跳转标记
    private LinearLayout noresultLayout;
    private ListView listView;
    private PurchaserAdapter adapter;
    /**
     * The list fetch clears and refills this list in place. The click listeners read it by
     * position after checking the index against its size.
     */
    private ArrayList<ContactPersonEntity> mDatas = new ArrayList<>();
    private Subscriber<String> getContactPersonListSubscriber;
    private Subscriber<String> setDefaultContactSubscriber;
    private Subscriber<String> deleteContactSubscriber;
    /**
     * Set only when onStop cancels a list fetch that is still running. onRestart clears it and
     * fetches again, so the screen is not left without a reply.
     */
    private boolean reloadOnRestart;
    /**
     * Id of the row last long-pressed. It is kept until the delete dialog's confirm calls onDel,
     * which passes it to deleteContact.
     */
    private String del_contact_id;
    private DelDialog delDialog;
    private ProDialog mProDialog;
    /**
     * Created lazily by whichever request runs first; it collects every request subscriber so
     * onDestroy can cancel them all at once.
     */
    private CompositeSubscription mSubscription;
    /**
     * Carries results from the request callbacks to the UI. It holds the activity only weakly and
     * is cleared and set to null in onDestroy.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchaser);
        // Must be read before initView, which uses it to decide whether to attach the long-press
        // listener.
        order = getIntent().getIntExtra("order", 0);
        initView();
        // The first load starts before EventBus registration. A pending sticky
        // AddPurchaserSuccessEvent delivered on register can start a second load.
        getContactPersonList();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeDialog();
        closeDelDialog();
        // Responses that arrive after the screen stops are dropped. A cancelled list fetch is
        // started again in onRestart.
        if (getContactPersonListSubscriber != null && !getContactPersonListSubscriber.isUnsubscribed()) {
            getContactPersonListSubscriber.unsubscribe();
            reloadOnRestart = true;
        }
        // Set-default and delete requests are cancelled without a retry flag, so a user who leaves
        // mid-request has to act again.
        if (setDefaultContactSubscriber != null) {
            setDefaultContactSubscriber.unsubscribe();
        }
        if (deleteContactSubscriber != null) {
            deleteContactSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (reloadOnRestart) {
            reloadOnRestart = false;
            getContactPersonList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Drops any leftover sticky add event so it is not replayed to the next instance of this
        // screen when that instance registers.
        EventBus.getDefault().removeStickyEvent(AddPurchaserSuccessEvent.class);
        EventBus.getDefault().unregister(this);
        if (myHandler != null) {
            // Clearing the reference and removing pending messages keeps queued results from being
            // applied to this destroyed activity.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * 添加采购人成功事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeAddPurchaserSuccessEvent(AddPurchaserSuccessEvent addPurchaserSuccessEvent) {
        // Sticky and MAIN, so an event posted before register() runs as soon as this screen
        // registers, on the main thread. Removing it afterwards stops it being delivered
        // again.
        if (addPurchaserSuccessEvent.isNowLoad()) {
            getContactPersonList();
        }
        EventBus.getDefault().removeStickyEvent(addPurchaserSuccessEvent);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        TextView tv_why_realname = (TextView) findViewById(R.id.tv_why_realname);
        tv_why_realname.setOnClickListener(this);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        noresultLayout = (LinearLayout) findViewById(R.id.layout_noresult);
        listView = (ListView) findViewById(R.id.listview);
        //设置item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A repeat tap that ClickUtils judges too fast is ignored, so one tap does not
                // start two set-default requests.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Bounds check: a position at or past mDatas.size() does nothing.
                if (position < mDatas.size()) {
                    ContactPersonEntity contactPersonEntity = mDatas.get(position);
                    // On success, the handler publishes this contact as a sticky event and closes
                    // the screen.
                    setDefaultContact(contactPersonEntity);
                }
            }
        });
        if (order == 0) {  //order为0时才允许长按删除采购人
            //设置item长按事件
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position < mDatas.size()) {
                        ContactPersonEntity contactPersonEntity = mDatas.get(position);
                        // Only the id is stored here; confirming the dialog later runs the delete
                        // through onDel.
                        del_contact_id = contactPersonEntity.getContact_person_id();
                        showDelDialog();
                    }
                    // Returning true consumes the long press, so no item click follows it and no
                    // set-default request starts.
                    return true;
                }
            });
        }
        TextView tv_add_purchaser = (TextView) findViewById(R.id.tv_add_purchaser);
        tv_add_purchaser.setOnClickListener(this);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The adapter is built once over mDatas; later refreshes hand the list to it again through
        // reflashData.
        if (adapter == null) {
            adapter = new PurchaserAdapter(this, mDatas);
            listView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
        // An empty list swaps the ListView for the no-result layout. For example, a reply with an
        // empty contact array clears mDatas and ends up here.
        if (mDatas == null || mDatas.size() <= 0) {
            noresultLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noresultLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示ProgressDialog
     */
    private void showDialog() {
        // One ProDialog is created lazily and reused; every handler message closes it.
        if (mProDialog == null) {
            mProDialog = new ProDialog(this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }

    /**
     * 关闭ProgressDialog
     */
    private void closeDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    /**
     * 显示删除Dialog
     */
    private void showDelDialog() {
        // The delete dialog is created once, with this activity as its listener, so its confirm
        // comes back as onDel.
        if (delDialog == null) {
            delDialog = new DelDialog(this);
            delDialog.setOnDelListener(this);
        }
        delDialog.showDelDialog();
    }

    /**
     * 关闭删除对话框
     */
    private void closeDelDialog() {
        if (delDialog != null) {
            delDialog.closeDelDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_why_realname: //为什么需要真实姓名
                Intent whyRealnameIntent = new Intent(this, WebViewActivity.class);
                // Opens an explanation page in WebViewActivity, which receives the address through
                // the "weburl" extra.
                whyRealnameIntent.putExtra("weburl", "http://m.shop.example/zc/user/address/get_contact_person_tip.html");
                startActivity(whyRealnameIntent);
                break;
            case R.id.img_back: //返回按钮
                finish();
                break;
            case R.id.img_search:  //搜索
                Intent searchIntent = new Intent(this, SearchPurchaserActivity.class);
                // Started for a result: if search returns RESULT_OK, onActivityResult finishes
                // this screen as well.
                startActivityForResult(searchIntent, FROM_PURCHASER_SEARCH);
                break;
            case R.id.tv_add_purchaser: //添加采购人
                Intent addPurchaserIntent = new Intent(this, AddPurchaserActivity.class);
                // Started without a result; this screen reloads only when an
                // AddPurchaserSuccessEvent arrives with isNowLoad set.
                startActivity(addPurchaserIntent);
                break;
        }
    }

    @Override
    public void onDel() {
        // Uses the id stored by the most recent long press.
        deleteContact(this.del_contact_id);
    }

    /**
     * 获取采购人列表
     */
    private void getContactPersonList() {
        // When offline, only a toast is shown and no subscriber is created, so the list stays as
        // it was.
        if (NetworkUtil.isNetworkConnected(this)) {
            getContactPersonListSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A transport error becomes code 1: a toast of a fixed prefix followed by the
                    // exception message.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // Each branch below sends exactly one message, so the handler runs for every
                    // reply.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {   //成功
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    JSONArray contact = repsoneContent.optJSONArray("contact");
                                    // The rows are replaced only when a contact array is present.
                                    // A success reply without one keeps the old rows but still
                                    // sends the refresh message.
                                    if (contact != null) {
                                        if (mDatas == null) {
                                            mDatas = new ArrayList<>();
                                        }
                                        mDatas.clear();
                                        // optJSONObject returns null for entries that are not
                                        // objects, and those entries are skipped. For example, an
                                        // array of three holding one string yields two rows.
                                        for (int i = 0; i < contact.length(); i++) {
                                            JSONObject contactJsonObject = contact.optJSONObject(i);
                                            if (contactJsonObject != null) {
                                                ContactPersonEntity contactPersonEntity = new ContactPersonEntity();
                                                contactPersonEntity.setContact_person_id(contactJsonObject.optString("contact_person_id"));
                                                contactPersonEntity.setMember_id(contactJsonObject.optString("member_id"));
                                                contactPersonEntity.setCard_id(contactJsonObject.optString("card_id"));
                                                contactPersonEntity.setMember_true_name(contactJsonObject.optString("member_true_name"));
                                                contactPersonEntity.setGmt_create(contactJsonObject.optString("gmt_create"));
                                                contactPersonEntity.setIs_default(contactJsonObject.optString("is_default"));
                                                mDatas.add(contactPersonEntity);
                                            }
                                        }
                                    }
                                }
                                Message message = new Message();
                                message.what = 2;
                                // Code 2 makes the handler call executeRefreshAndLoadEvent, which
                                // rebuilds the list when the event reports itself complete.
                                message.obj = new RefreshAndLoadEvent(true, false, null);
                                myHandler.sendMessage(message);
                            } else { //失败
                                // On a non-success status, the server's longMessage is toasted.
                                // optString returns an empty string if the field is absent, so the
                                // handler's null check still passes.
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("PurchaserJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // The subscriber is added to mSubscription after the request starts. The field keeps
            // only the latest list subscriber, which is the one onStop checks.
            HttpMethods.getInstance().getContactPersonList(getContactPersonListSubscriber);
            if(mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getContactPersonListSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    private void setDefaultContact(final ContactPersonEntity contactPersonEntity) {
        if (NetworkUtil.isNetworkConnected(this)) {
            // The progress dialog stays up until a handler message arrives. onCompleted's code 100
            // matches no case but still closes it.
            showDialog();
            setDefaultContactSubscriber = new Subscriber<String>() {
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
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {   //成功
                                Message message = new Message();
                                message.what = 3;
                                // The tapped entity travels in the message so the handler can
                                // publish it; nothing from the reply body is used beyond the
                                // status.
                                message.obj = contactPersonEntity;
                                myHandler.sendMessage(message);
                            } else { //失败
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("PurchaserJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().setDefaultContact(setDefaultContactSubscriber, contactPersonEntity.getContact_person_id());
            if(mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(setDefaultContactSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    private void deleteContact(String contactPersonId) {
        if (NetworkUtil.isNetworkConnected(this)) {
            // The progress dialog is shown here because the delete confirm dialog has already been
            // dismissed by this point.
            showDialog();
            deleteContactSubscriber = new Subscriber<String>() {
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
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {   //成功
                                // Code 4 makes the handler fetch the list again rather than
                                // removing the row locally, so the screen shows the server's list
                                // after the delete.
                                myHandler.sendEmptyMessage(4);
                            } else { //失败
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("PurchaserJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "数据解析异常";
                            myHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().deleteContact(deleteContactSubscriber, contactPersonId);
            if(mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(deleteContactSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * 设置适配器数据改变事件
     */
    public void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
        // Complete takes priority: a complete event never shows a toast, even if it also asks for
        // one.
        if (refreshAndLoadEvent.isComplete()) {
            setAdapter();
        } else if (refreshAndLoadEvent.isToast()) {
            ToastUtil.shortToast(this, refreshAndLoadEvent.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a search that returns without RESULT_OK leaves this screen and
        // its list unchanged.
        if (resultCode == RESULT_OK && requestCode == FROM_PURCHASER_SEARCH) {
            finish();
        }
    }

    /**
     * Static, with a weak activity reference, so queued messages do not keep the activity alive
     * through an implicit outer reference.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The stored reference is typed as Activity and cast back here to reach this screen's
            // private helpers.
            PurchaserActivity ca = (PurchaserActivity) mActivity.get();
            // Both dialogs close before any case runs, so every message, including code 100 from
            // onCompleted, ends the progress and delete dialogs.
            ca.closeDialog();
            ca.closeDelDialog();
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.diyToast(ca, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        RefreshAndLoadEvent refreshAndLoadEvent = (RefreshAndLoadEvent) msg.obj;
                        ca.executeRefreshAndLoadEvent(refreshAndLoadEvent);
                    }
                    break;
                case 3:
                    if (msg.obj != null) {
                        ContactPersonEntity contactPersonEntity = (ContactPersonEntity) msg.obj;
                        // Posted sticky so a screen that registers later still receives the chosen
                        // contact; this screen then closes.
                        EventBus.getDefault().postSticky(new SetDefaultContactEvent(contactPersonEntity));
                        ca.finish();
                    }
                    break;
                case 4:
                    // Reload after a successful delete; the new list reply comes back as code 2.
                    ca.getContactPersonList();
                    break;
            }
        }
    }
}
