/*
 * Searches the user's contact persons and makes the tapped one the default contact. Text changes
 * or the keyboard search action call searchContact, whose subscriber parses the JSON reply into
 * mDatas and reports to MyHandler on the main thread. Tapping a row calls setDefaultContact, which
 * shows a progress dialog and sends that contact's id. On success, handler code 3 posts a sticky
 * SetDefaultContactEvent on EventBus, sets RESULT_OK with no data and finishes. Code 100 closes
 * the dialog when that request completes or fails. onStop closes the dialog and cancels both kinds
 * of request, and onRestart resends only an unfinished search.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;
import cc.ibooker.zmalllib.zedittext.ClearEditText;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.SearchPurchaserAdapter;
import com.teltatra.teltatra.bean.ContactPersonEntity;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.SetDefaultContactEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class SearchPurchaserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the search and set-default subscribers until onDestroy cancels them all. searchContact
     * removes each superseded search subscriber from it, while set-default subscribers stay until
     * then.
     */
    private CompositeSubscription mSubscription; //管理所有的订阅者
    private ClearEditText searchEd;
    private ListView listView;
    private SearchPurchaserAdapter adapter;
    private String searchStr;//搜索的关键字
    //没有结果时显示
    private LinearLayout noresultLayout;
    //数据源
    private ArrayList<ContactPersonEntity> mDatas=new ArrayList<>();
    /**
     * Created by the first showDialog and reused afterwards. Before that, closeDialog does
     * nothing.
     */
    private ProDialog mProDialog;
    /**
     * Runs on the main thread. Code 1 shows a toast, 2 refreshes the list, 3 publishes the new
     * default contact and finishes, and 100 closes the progress dialog.
     */
    private MyHandler myHandler=new MyHandler(this);

    private Subscriber<String> searchContactSubscriber; //搜索联系人
    /**
     * onStop sets this when the search subscriber was still subscribed. onRestart clears it and
     * sends searchStr again.
     */
    private boolean searchPending;
    /**
     * Holds the most recent set-default request so onStop can cancel it. Unlike a new search, a
     * new tap does not cancel an earlier set-default request.
     */
    private Subscriber<String> setDefaultContactSubscriber; //设置默认联系人

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_purchaser);
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only an interrupted search is repeated. An interrupted set-default request is not, so
        // the user has to tap the row again.
        if (searchPending) {
            searchPending = false;
            searchContact(searchStr);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the progress dialog opened by setDefaultContact so it does not stay up over a
        // stopped screen, then cancels the latest request of each kind. An unfinished search is
        // sent again in onRestart.
        closeDialog();
        if (searchContactSubscriber != null) {
            if (!searchContactSubscriber.isUnsubscribed())
                searchPending = true;
            searchContactSubscriber.unsubscribe();
        }
        if (setDefaultContactSubscriber != null) {
            setDefaultContactSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every search and set-default request still held in the composite.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Clearing the weak reference and removing all queued messages keeps queued results,
        // including a pending finish from code 3, from reaching this destroyed screen.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void initView(){
        ImageView img_back=(ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        noresultLayout=(LinearLayout)findViewById(R.id.layout_noresult);
        searchEd=(ClearEditText)findViewById(R.id.ed_search);
        searchEd.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text starts no search, so clearing the field leaves the
                // last results on screen.
                if (s.toString().trim().length()>0){
                    searchStr=s.toString().trim();
                    searchContact(searchStr);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        searchEd.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or a hardware Enter key. The keyboard is hidden
                // before the search is sent.
                if (actionId== EditorInfo.IME_ACTION_SEARCH||(event!=null&&event.getKeyCode()== KeyEvent.KEYCODE_ENTER)){
                    hintKbTwo();
                    // This path searches even when the trimmed text is empty, and then sends "" as
                    // the query.
                    searchStr=searchEd.getText().toString().trim();
                    searchContact(searchStr);
                    return true;
                }
                return false;
            }
        });

        listView=(ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap does not return the contact at once. The screen first asks the server to
                // make it the default, and closes only after success.
                if (position < mDatas.size()){
                    ContactPersonEntity entity=mDatas.get(position);
                    setDefaultContact(entity);
                }
            }
        });
    }

    //隐藏键盘2
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager)getSystemService(this.INPUT_METHOD_SERVICE);
        if(imm !=null&& imm.isActive() && getCurrentFocus()!=null){
            // The keyboard is hidden only when the input method is active and a focused view has a
            // window token.
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The first call creates and attaches the adapter, and later calls refresh it through
     * reflashData. With 0 results the empty layout replaces the list, and with any results the
     * list is shown.
     */
    private void setAdapter(){
        if (adapter==null){
            adapter=new SearchPurchaserAdapter(this,mDatas,searchStr);
            listView.setAdapter(adapter);
        }else {
            adapter.reflashData(mDatas,searchStr);
        }
        if (mDatas!=null&&mDatas.size()>0){
            noresultLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else {
            noresultLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void showDialog() {
        if (mProDialog == null) {
            mProDialog = new ProDialog(this);
        }
        // The same dialog is reshown for each set-default request, and handler code 100 or onStop
        // closes it.
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();
    }

    private void closeDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick reports as too quick are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 搜索联系人
     * @param name 联系人名字
     */
    public void searchContact(String name){
        // The network is checked before the previous search is cancelled, so when offline the
        // earlier search keeps running and can still refill the list.
        if (NetworkUtil.isNetworkConnected(this)) {
            if (searchContactSubscriber != null) {
                searchContactSubscriber.unsubscribe();
                // The cancelled subscriber is also removed from the composite, so it does not stay
                // there until onDestroy.
                if (mSubscription != null) {
                    mSubscription.remove(searchContactSubscriber);
                }
            }
            searchContactSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Code 1 shows the exception message, with a fixed prefix, as a toast.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    // An empty or null body is reported as a toast and leaves mDatas unchanged.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            // Only the status value "success" updates the list. Any other status
                            // shows the server's longMessage instead.
                            if ("success".equals(status)) {
                                //操作成功
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    JSONArray contact = repsoneContent.optJSONArray("contact");
                                    // When repsoneContent or its contact array is missing, mDatas
                                    // is not cleared, yet the refresh below still runs, so the old
                                    // results stay on screen.
                                    if (contact != null) {//有联系人数据
                                        if (mDatas == null) {
                                            mDatas = new ArrayList<>();
                                        }
                                        mDatas.clear();
                                        for (int i = 0; i < contact.length(); i++) {
                                            JSONObject contactObj = contact.optJSONObject(i);
                                            if (contactObj != null) {
                                                ContactPersonEntity entity = new ContactPersonEntity();
                                                // optString returns "" for an absent key, so a
                                                // missing field becomes an empty string rather than
                                                // null.
                                                entity.setContact_person_id(contactObj.optString("contact_person_id"));
                                                entity.setMember_id(contactObj.optString("member_id"));
                                                entity.setCard_id(contactObj.optString("card_id"));
                                                entity.setMember_true_name(contactObj.optString("member_true_name"));
                                                entity.setGmt_create(contactObj.optString("gmt_create"));
                                                entity.setIs_default(contactObj.optString("is_default"));
                                                mDatas.add(entity);
                                            }
                                        }
                                    }
                                }
                                // Code 2 makes the handler call setAdapter on the main thread with
                                // the refilled mDatas.
                                Message message = new Message();
                                message.what = 2;
                                message.obj = new RefreshAndLoadEvent(true, false, null);
                                myHandler.sendMessage(message);
                            } else {
                                //搜索联系人失败
                                String longMessage = jsonObject.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = longMessage;
                                myHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            Log.d("PurchaserJsonE", e.getMessage());
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "JSON解析异常";
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // The request starts here. The subscriber is then tracked in mSubscription so
            // onDestroy can cancel it.
            HttpMethods.getInstance().searchContact(searchContactSubscriber, name);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(searchContactSubscriber);
        }else {
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
        }
    }

    /**
     * 执行设置默认联系人
     */
    private void setDefaultContact(final ContactPersonEntity entity) {
        if (NetworkUtil.isNetworkConnected(this)) {
            // The dialog is shown before the request and closed only by code 100 or onStop. When
            // offline, no dialog appears and only a toast is shown.
            showDialog();
            setDefaultContactSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Code 100 is sent on completion whatever the reply said, so the dialog closes
                    // after a success, a failure status or a parse error alike.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    // A transport error shows a toast first, then sends 100 so the dialog does not
                    // stay open.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                //设置默认联系人成功
                                Message msg = new Message();
                                msg.what = 3;
                                msg.obj = entity;
                                myHandler.sendMessage(msg);
                            } else {
                                //设置默认联系人失败
                                String longMessage = jsonObject.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = longMessage;
                                myHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            Log.d("PurchaserJsonE", e.getMessage());
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "数据解析异常";
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // Only the contact's contact_person_id is sent to the server.
            HttpMethods.getInstance().setDefaultContact(setDefaultContactSubscriber, entity.getContact_person_id());
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(setDefaultContactSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * 处理RefreshAndLoadEvent
     */
    public void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        // A complete event redraws the list. Otherwise the event's message is shown as a toast
        // when its toast flag is set.
        if (event.isComplete()) {//刷新和加载完成
            setAdapter();
        } else if (event.isToast()) {
            ToastUtil.shortToast(this, event.getMessage());
        }
    }

    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;
        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity is read back from the weak reference for each message. onDestroy clears
            // that reference and drops the queued messages.
            SearchPurchaserActivity activity = (SearchPurchaserActivity) mActivity.get();
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        // Code 1 shows the text as a centred toast. A null text shows nothing.
                        ToastUtil.diyToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
                case 3://设置默认联系人完成
                    if (msg.obj != null) {
                        // A sticky post keeps the event for EventBus subscribers that register
                        // later. The result intent carries no data, so the caller gets the chosen
                        // contact only from this event.
                        EventBus.getDefault().postSticky(new SetDefaultContactEvent((ContactPersonEntity) msg.obj));
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    break;
                case 100:
                    // Code 100 closes the dialog. It still runs after code 3 has called finish,
                    // because onCompleted follows onNext.
                    activity.closeDialog();
                    break;
            }
        }
    }
}
