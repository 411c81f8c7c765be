/*
 * Searches the user's saved delivery addresses and returns the one they tap. A non-blank edit of
 * the search field, or the keyboard search action, calls searchAddress, which cancels the earlier
 * request and subscribes a new one through HttpMethods. The subscriber parses the JSON reply into
 * mDatas and reports to MyHandler, which holds the activity weakly and runs on the main thread,
 * where it either shows a toast or rebuilds the list through executeRefreshAndLoadEvent and
 * setAdapter. Tapping a row finishes with RESULT_OK and that row's address_id. onStop cancels an
 * unfinished search, onRestart sends it again, and onDestroy cancels every request and empties the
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
import com.teltatra.teltatra.adpter.SearchMeAddrAdapter;
import com.teltatra.teltatra.bean.SearchMeAddrEntity;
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

public class SearchMeAddrActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Every search subscriber is added here and stays until onDestroy, where unsubscribing the
     * whole set cancels any search still running.
     */
    private CompositeSubscription mSubscription; //管理所有的订阅者
    private ClearEditText searchEd;
    private ListView listView;
    private SearchMeAddrAdapter adapter;
    //没有结果时显示
    private LinearLayout noresultLayout;
    //数据源
    private ArrayList<SearchMeAddrEntity> mDatas=new ArrayList<>();
    /**
     * Created while the activity is constructed, so its messages run on the main thread. Code 1
     * carries toast text and code 2 carries a RefreshAndLoadEvent.
     */
    private MyHandler myHandler=new MyHandler(this);

    /**
     * Last trimmed query. onRestart sends it again, and setAdapter passes it to the adapter along
     * with the results.
     */
    private String searchStr;
    private Subscriber<String> searchAddressSubscriber; //查找收货地址
    /**
     * onStop sets this when the search subscriber was still subscribed. onRestart clears it before
     * resending, so the interrupted search is sent again only once.
     */
    private boolean searchPending;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_meaddr);

        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a search cut short by onStop is repeated. A search that was never interrupted is
        // not sent again.
        if (searchPending) {
            searchPending = false;
            searchAddress(searchStr);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the search in flight; each new search has already cancelled the one before.
        // onRestart sends it again if it had not finished.
        if (searchAddressSubscriber != null) {
            if (!searchAddressSubscriber.isUnsubscribed())
                searchPending = true;
            searchAddressSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every search that was added to the composite.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // Clearing the weak reference and removing all queued messages keeps results that are
        // already queued from reaching this destroyed screen. The field is then set to null.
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
                    searchAddress(searchStr);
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
                // Accepts both the IME search action and a hardware Enter key. Returning true
                // consumes the event, and any other action falls through to the default handling.
                if (actionId== EditorInfo.IME_ACTION_SEARCH||(event!=null&&event.getKeyCode()== KeyEvent.KEYCODE_ENTER)){
                    hintKbTwo();
                    // Unlike the text listener, this path searches even when the trimmed text is
                    // empty, and then sends "" as the query.
                    searchStr=searchEd.getText().toString().trim();
                    searchAddress(searchStr);
                    return true;
                }
                return false;
            }
        });

        listView=(ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a position that has no entry in mDatas.
                if (position < mDatas.size()){
                    SearchMeAddrEntity entity=mDatas.get(position);
                    Intent intent=new Intent();
                    // Only the address id goes back to the caller, which reads it from the
                    // "address_id" extra of the result intent.
                    intent.putExtra("address_id",entity.getAddress_id());
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    //隐藏键盘2
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager)getSystemService(this.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view has a
        // window token. Otherwise nothing happens.
        if(imm !=null&& imm.isActive() && getCurrentFocus()!=null){
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The first call creates the adapter and attaches it to the list. Later calls give the
     * refreshed list and query to reflashData on the same adapter. Exactly one of the list and the
     * empty view is then shown: 0 results hide the list and show layout_noresult, and 3 results do
     * the opposite.
     */
    private void setAdapter(){
        if (adapter==null){
            adapter=new SearchMeAddrAdapter(this,mDatas,searchStr);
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
     * 搜索地址
     * @param name 地址名字
     */
    public void searchAddress(String name){
        // A new search supersedes the previous one, so its results can no longer reach the list.
        if (searchAddressSubscriber != null) {
            searchAddressSubscriber.unsubscribe();
        }
        // When offline the query only shows a toast. The previous search was already cancelled
        // above, so the list keeps its old contents.
        if (NetworkUtil.isNetworkConnected(this)){
            searchAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Code 1 makes the handler show msg.obj as a toast; here that is the exception
                    // message with a fixed prefix.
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
                            // Only the status value "success" updates the list. Any other status,
                            // including a missing one, shows the server's longMessage as a toast.
                            if ("success".equals(status)) {
                                //搜索地址成功
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    JSONArray address = repsoneContent.optJSONArray("address");
                                    // When repsoneContent or its address array is missing, mDatas
                                    // is not cleared, yet the refresh below still runs, so the
                                    // previous results stay on screen.
                                    if (address != null) {//有地址数据
                                        if (mDatas == null) {
                                            mDatas = new ArrayList<>();
                                        }
                                        mDatas.clear();
                                        for (int i = 0; i < address.length(); i++) {
                                            JSONObject addressObj = address.optJSONObject(i);
                                            if (addressObj != null) {
                                                SearchMeAddrEntity entity = new SearchMeAddrEntity();
                                                // optString returns "" for an absent key, so each
                                                // missing field becomes an empty string rather than
                                                // null.
                                                entity.setAddress_id(addressObj.optString("address_id"));
                                                entity.setMember_id(addressObj.optString("member_id"));
                                                entity.setTrue_name(addressObj.optString("true_name"));
                                                entity.setArea_id(addressObj.optString("area_id"));
                                                entity.setCity_id(addressObj.optString("city_id"));
                                                entity.setArea_info(addressObj.optString("area_info"));
                                                entity.setAddress(addressObj.optString("address"));
                                                entity.setTel_phone(addressObj.optString("tel_phone"));
                                                entity.setMob_phone(addressObj.optString("mob_phone"));
                                                entity.setIs_default(addressObj.optString("is_default"));
                                                entity.setDlyp_id(addressObj.optString("dlyp_id"));
                                                entity.setID_card(addressObj.optString("ID_card"));
                                                entity.setEmail(addressObj.optString("email"));
                                                entity.setProvince_id(addressObj.optString("province_id"));
                                                mDatas.add(entity);
                                            }
                                        }
                                    }
                                }
                                // Code 2 sends this event to executeRefreshAndLoadEvent on the
                                // main thread, where it redraws the list from the refilled mDatas.
                                Message message = new Message();
                                message.what = 2;
                                message.obj = new RefreshAndLoadEvent(true, false, null);
                                myHandler.sendMessage(message);
                            } else {
                                //搜索地址失败
                                String longMessage = jsonObject.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = longMessage;
                                myHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            Log.d("SearchMeAddrJsonE", e.getMessage());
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
            HttpMethods.getInstance().searchAddress(searchAddressSubscriber, name);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(searchAddressSubscriber);
        }else {
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
        }
    }

    /**
     * 处理RefreshAndLoadEvent
     */
    public void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        // A complete event redraws the list. Otherwise the event's message is shown as a toast
        // when its toast flag is set. An event with neither flag does nothing.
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
            // the reference and the message queue together.
            SearchMeAddrActivity activity = (SearchMeAddrActivity) mActivity.get();
            switch (msg.what) {
                // Code 1 shows the text as a centred toast. A null text shows nothing.
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.diyToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
            }
        }
    }
}
