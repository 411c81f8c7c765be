/*
 * Searches contacts by keyword as the user types or submits, lists the matches, and hands the
 * tapped contact's contact_person_id back with RESULT_OK before closing. Each search goes through
 * HttpMethods with an RxJava Subscriber. Its onNext parses the JSON reply into mDatas and posts to
 * MyHandler: what 1 shows a toast, and what 2 carries a RefreshAndLoadEvent that reaches
 * executeRefreshAndLoadEvent and then setAdapter. onStop cancels an unfinished search and
 * onRestart sends it again with the last keyword. onDestroy cancels every search and detaches the
 * handler.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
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

import cc.ibooker.zmalllib.zedittext.ClearEditText;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.SearchPurchaserAdapter;
import com.teltatra.teltatra.bean.ContactPersonEntity;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class SearchRealNameIdentifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown in place of the list whenever setAdapter finds mDatas empty.
     */
    private LinearLayout noresultLayout;
    private ListView listView;
    private SearchPurchaserAdapter adapter;
    private ClearEditText searchEd;

    /**
     * Cleared and refilled in place by each successful reply and passed to the adapter, so item
     * positions from the list index straight into it.
     */
    private ArrayList<ContactPersonEntity> mDatas = new ArrayList<>();
    private String searchStr;//搜索的关键字

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there;
     * subscriber callbacks make their toasts and list redraws through it.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_purchaser);

        initView();

    }

    /**
     * Created on the first search and given every search subscriber, so onDestroy can cancel all
     * of them at once.
     */
    private CompositeSubscription mSubscription;
    /**
     * Set by onStop only when it cut off a search that had not yet finished; onRestart clears it
     * before resending, so one stop leads to at most one resend.
     */
    private boolean searchPending;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (searchPending) {
            searchPending = false;
            // searchStr holds the last keyword typed or submitted, so the resent search matches
            // what the field showed.
            searchContact(searchStr);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the search in flight; each new search has already cancelled the one before.
        // onRestart sends it again if it had not finished.
        if (searchContactSubscriber != null) {
            if (!searchContactSubscriber.isUnsubscribed())
                searchPending = true;
            searchContactSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Clearing the weak reference and dropping queued messages keeps any pending toast or
        // redraw from running once the activity is destroyed.
        if(myHandler!=null){
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler=null;
        }
    }

    private void initView() {
        //返回按钮
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        noresultLayout = (LinearLayout) findViewById(R.id.layout_noresult);
        //搜索关键字
        searchEd = (ClearEditText) findViewById(R.id.ed_search);
        //添加文字监听器
        searchEd.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text starts no search, so clearing the field leaves the
                // previous results on screen. Every other edit sends a request, and searchContact
                // cancels the one before, so only the latest keyword's reply fills the list.
                if (s.toString().trim().length() > 0) {
                    searchStr = s.toString().trim();
                    searchContact(searchStr);
                }
            }
        });
        searchEd.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's search action and also a hardware Enter key. Unlike the
                // text watcher, this path searches even when the trimmed text is empty. Returning
                // true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hintKbTwo();
                    searchStr = searchEd.getText().toString().trim();
                    searchContact(searchStr);
                    return true;
                }
                return false;
            }
        });

        //列表
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mDatas.size() are ignored; any other tap returns that
                // contact's id and finishes.
                if(position<mDatas.size()){
                    Intent intent = new Intent();
                    intent.putExtra("contact_person_id",mDatas.get(position).getContact_person_id());
                    //返回选中的联系人
                    SearchRealNameIdentifyActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input service is active and a focused view with a
        // window token exists; otherwise nothing happens.
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The first call builds the adapter with the list and current keyword; later calls pass both
     * to reflashData. The two layouts then swap so that exactly one is visible, e.g. zero results
     * shows noresultLayout and hides the list.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new SearchPurchaserAdapter(this, mDatas, searchStr);
            listView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas, searchStr);
        }
        if (mDatas != null && mDatas.size() > 0) {
            noresultLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            noresultLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick reports are dropped before any handling.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }

    }

    /*
        搜索联系人
     */
    private Subscriber<String> searchContactSubscriber;

    /**
     * Without a network, only a toast is shown and no request is made. Each call cancels and
     * replaces searchContactSubscriber, and all of them are added to mSubscription.
     */
    public void searchContact(String keywords) {
        if (NetworkUtil.isNetworkConnected(SearchRealNameIdentifyActivity.this)) {
            if (searchContactSubscriber != null) {
                searchContactSubscriber.unsubscribe();
            }
            // View changes go through myHandler; onCompleted does nothing, so only onNext and
            // onError produce visible output.
            searchContactSubscriber = new Subscriber<String>() {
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
                    // An empty reply leads to a what 1 toast, and mDatas is left unchanged.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            // On "success" each object in repsoneContent.contact becomes one
                            // ContactPersonEntity, and non-object entries are skipped. A contact
                            // array of three objects leaves three entries. A what 2 redraw is
                            // posted even when repsoneContent or contact is absent, in which case
                            // mDatas keeps its earlier content.
                            if ("success".equals(status)) {
                                JSONObject repsoneContentObj = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContentObj != null) {
                                    JSONArray memberDetailArray = repsoneContentObj.optJSONArray("contact");
                                    if (memberDetailArray != null) {
                                        if (mDatas == null) {
                                            mDatas = new ArrayList<>();
                                        }
                                        // Clearing before filling means the list holds only this
                                        // reply's contacts, never those of an earlier keyword.
                                        mDatas.clear();
                                        for (int i = 0; i < memberDetailArray.length(); i++) {
                                            JSONObject obj = memberDetailArray.optJSONObject(i);
                                            if (obj != null) {
                                                ContactPersonEntity contactPersonEntity = new ContactPersonEntity();
                                                contactPersonEntity.setContact_person_id(obj.optString("contact_person_id"));
                                                contactPersonEntity.setMember_id(obj.optString("member_id"));
                                                contactPersonEntity.setCard_id(obj.optString("card_id"));
                                                contactPersonEntity.setMember_true_name(obj.optString("member_true_name"));
                                                contactPersonEntity.setGmt_create(obj.optString("gmt_create"));
                                                contactPersonEntity.setIs_default(obj.optString("is_default"));

                                                mDatas.add(contactPersonEntity);
                                            }
                                        }
                                    }
                                }
                                Message message = new Message();
                                message.what = 2;
                                // The event is handed to executeRefreshAndLoadEvent, which redraws
                                // only when its isComplete() is true.
                                message.obj = new RefreshAndLoadEvent(true, false, null);
                                myHandler.sendMessage(message);
                            } else {
                                // On any status other than "success", the reply's longMessage is
                                // shown as a toast.
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            // A parse failure is logged and reported with a fixed toast; mDatas
                            // may be partly filled if the failure came after clear().
                            Log.d("SearchRealNameJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "JSON解析异常";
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
            // The request starts first, and then the subscriber is registered so onDestroy can
            // cancel it.
            HttpMethods.getInstance().searchContact(searchContactSubscriber, keywords);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(searchContactSubscriber);

        } else {
            ToastUtil.shortToast(SearchRealNameIdentifyActivity.this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * isComplete takes priority: a complete event redraws the list, an incomplete one with isToast
     * shows its message, and any other event does nothing.
     */
    public void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        if (event.isComplete()) {
            setAdapter();
        } else if (event.isToast()) {
            ToastUtil.shortToast(SearchRealNameIdentifyActivity.this, event.getMessage());
        }
    }

    /*************
     * 定义静态类Handler
     *****************/
    static class MyHandler extends Handler {
        //持有弱引用Activity,GC回收时会被回收掉.
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchRealNameIdentifyActivity searchRealNameIdentifyActivity = (SearchRealNameIdentifyActivity) mActivity.get();

            // what 1 carries a String to toast and what 2 a RefreshAndLoadEvent; a message with a
            // null obj or any other code is ignored.
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.diyToast(searchRealNameIdentifyActivity, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        searchRealNameIdentifyActivity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);

                    }
                    break;
            }
        }
    }

}
