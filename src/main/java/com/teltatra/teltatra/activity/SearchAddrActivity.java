/*
 * Searches the user's saved delivery addresses on the server as they type and shows the matches in
 * a list, or a no-result panel when there are none. Tapping a row returns that row's address_id to
 * the caller through setResult and finishes. Text edits and the keyboard search action both call
 * searchAddress, which builds one subscriber per request and registers it in a
 * CompositeSubscription. The subscriber fills mDatas and posts messages to MyHandler: what 0x02
 * leads to setAdapter, and what 0x01 carries toast text. onStop cancels an unfinished search and
 * onRestart resends it; onDestroy cancels everything and detaches the handler.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Context;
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

/**
 * 搜索收货地址界面
 */

public class SearchAddrActivity extends BaseActivity implements View.OnClickListener{

    private ClearEditText searchEd;
    private ListView listView;
    /**
     * Filled in place by the subscriber and handed to the adapter; each successful parse clears
     * and refills this same instance rather than replacing it.
     */
    private ArrayList<SearchMeAddrEntity> mDatas = new ArrayList<>();
    private SearchMeAddrAdapter adapter;
    private LinearLayout noresultLayout;
    /**
     * Last query sent; onRestart reuses it to resend, and setAdapter passes it to the adapter
     * alongside the results.
     */
    private String searchStr;
    /**
     * True only between an onStop that cancelled a still-subscribed search and the following
     * onRestart.
     */
    private boolean searchPending;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity, and its handleMessage runs there.
     */
    private MyHandler myHandler = new MyHandler(this);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_meaddr);
        initView();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows only an onStop, so this resends exactly the search that onStop
        // interrupted.
        if(searchPending) {
            searchPending = false;
            searchAddress(searchStr);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the search in flight; each new search has already cancelled the one before.
        // onRestart sends it again if it had not finished.
        if(searchAddressSubscriber!=null) {
            // A subscriber that is already unsubscribed is taken as finished and is not resent.
            if(!searchAddressSubscriber.isUnsubscribed())
                searchPending = true;
            searchAddressSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The composite holds every subscriber added since creation, so this one call cancels all
        // of them.
        if(mSubscription!=null) {
            mSubscription.unsubscribe();
        }
        if(myHandler!=null) {
            // Clearing the weak reference and dropping queued messages stops any pending 0x01 or
            // 0x02 message from reaching the destroyed activity.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        noresultLayout = (LinearLayout) findViewById(R.id.layout_noresult);
        searchEd = (ClearEditText) findViewById(R.id.ed_search);
        searchEd.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-blank text starts a search, so emptying the field leaves the previous
                // results on screen; every other edit sends a request and cancels the one before
                // it.
                if(s.toString().trim().length()>0) {
                    searchStr = s.toString().trim();
                    searchAddress(searchStr);
                }
            }
        });
        searchEd.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions usually arrive with a null event, hence the null check before
                // reading the key code; returning true consumes the action. Unlike the text
                // watcher, this path searches even when the trimmed text is empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //进行搜索操作的方法实现
                    hintKbTwo();
                    searchStr = searchEd.getText().toString().trim();
                    searchAddress(searchStr);
                    return true;
                }
                return false;
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the index inside mDatas before reading the address_id that becomes the
                // RESULT_OK payload.
                if(position<mDatas.size()){
                    Intent intent = new Intent();
                    intent.putExtra("address_id",mDatas.get(position).getAddress_id());
                    setResult(RESULT_OK,intent);
                    SearchAddrActivity.this.finish();
                }
            }
        });
    }

    /**
     * 隐藏显示键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null&&imm.isActive()){
            // hideSoftInputFromWindow needs a window token, so without a focused view there is
            // nothing to hide.
            if(this.getCurrentFocus()==null||this.getCurrentFocus().getWindowToken()==null) {
                return;
            }
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The first call creates the adapter on mDatas and the query; later calls pass both to
     * reflashData instead of building a new adapter. The visibility toggle then shows the list for
     * one or more entries and the no-result panel for an empty list.
     */
    private void setAdapter() {
        if(adapter==null){
            adapter = new SearchMeAddrAdapter(SearchAddrActivity.this,mDatas,searchStr);
            listView.setAdapter(adapter);
        }else{
            adapter.reflashData(mDatas,searchStr);
        }
        if(mDatas!=null && mDatas.size()>0) {
            noresultLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else{
            noresultLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps judged too quick by ClickUtils are ignored, so a double tap does not act twice.
        if(ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.img_back:
                SearchAddrActivity.this.finish();
                break;
        }
    }

    /**
     * Latest request's subscriber; onStop and each new search cancel it, and it stays referenced
     * after completion.
     */
    private Subscriber<String> searchAddressSubscriber;
    private CompositeSubscription mSubscription;
    public void searchAddress(String content) {
        // A new search supersedes the previous one, so its results can no longer reach the list.
        if(searchAddressSubscriber!=null) {
            searchAddressSubscriber.unsubscribe();
        }
        // When offline only a toast is shown; the previous request is already cancelled and the
        // list keeps its old contents.
        if(NetworkUtil.isNetworkConnected(SearchAddrActivity.this)) {
            searchAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Failures travel as what 0x01, whose text the handler shows as a centred
                    // toast.
                    Message msg = new Message();
                    msg.what = 0x01;
                    msg.obj = "错误"+e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    if(!TextUtils.isEmpty(s)){
                        try {
                            JSONObject jobj = new JSONObject(s);
                            // For a body like
                            // {"status":"success","repsoneContent":{"address":[{...},{...}]}} two
                            // entities are built. If repsoneContent or its address array is
                            // absent, mDatas is left untouched but 0x02 is still sent, so the old
                            // results are redisplayed.
                            if("success".equals(jobj.optString("status"))){
                                JSONObject responseObj = jobj.optJSONObject("repsoneContent");
                                if(responseObj!=null){
                                    JSONArray jarray = responseObj.optJSONArray("address");
                                    if(jarray!=null){
                                        if(mDatas==null){
                                            mDatas = new ArrayList<SearchMeAddrEntity>();
                                        }
                                        // Clearing before the loop makes the list hold only this
                                        // response's rows.
                                        mDatas.clear();
                                        for(int i=0;i<jarray.length();i++){
                                            // Array items that are not JSON objects come back null
                                            // and are skipped.
                                            JSONObject jobjtemp = jarray.optJSONObject(i);
                                            if(jobjtemp!=null){
                                                SearchMeAddrEntity entity = new SearchMeAddrEntity();
                                                // optString yields an empty string for a missing
                                                // key, so every field is non-null.
                                                entity.setAddress_id(jobjtemp.optString("address_id"));
                                                entity.setMember_id(jobjtemp.optString("member_id"));
                                                entity.setTrue_name(jobjtemp.optString("true_name"));
                                                entity.setArea_id(jobjtemp.optString("area_id"));
                                                entity.setCity_id(jobjtemp.optString("city_id"));
                                                entity.setArea_info(jobjtemp.optString("area_info"));
                                                entity.setAddress(jobjtemp.optString("address"));
                                                entity.setTel_phone(jobjtemp.optString("tel_phone"));
                                                entity.setMob_phone(jobjtemp.optString("mob_phone"));
                                                entity.setIs_default(jobjtemp.optString("is_default"));
                                                entity.setDlyp_id(jobjtemp.optString("dlyp_id"));
                                                entity.setID_card(jobjtemp.optString("ID_card"));
                                                entity.setEmail(jobjtemp.optString("email"));
                                                entity.setProvince_id(jobjtemp.optString("province_id"));
                                                mDatas.add(entity);
                                            }
                                        }
                                    }
                                }
                                Message msg = new Message();
                                msg.what = 0x02;
                                // The 0x02 message is the only route to setAdapter; the list is
                                // refreshed on the handler's thread rather than in this callback.
                                RefreshAndLoadEvent event = new RefreshAndLoadEvent(true,false,null);
                                msg.obj = event;
                                myHandler.sendMessage(msg);
                            }else{
                                // A non-success status surfaces the server's longMessage as the
                                // toast text.
                                String longMsg = jobj.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 0x01;
                                msg.obj = longMsg;
                                myHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is logged and reported as a parse
                            // failure toast.
                            Log.d("SearchAddrJsonE",e.getMessage());
                            Message msg = new Message();
                            msg.what = 0x01;
                            msg.obj = "数据解析异常";
                            myHandler.sendMessage(msg);
                        }
                    }else{
                        Message msg = new Message();
                        msg.what = 0x01;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // HttpMethods receives the subscriber to deliver the response to; it is then added to
            // the composite so onDestroy can cancel it.
            HttpMethods.getInstance().searchAddress(searchAddressSubscriber,content);
            if(mSubscription==null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(searchAddressSubscriber);
        }else{
            ToastUtil.shortToast(SearchAddrActivity.this,"网络不给力，请稍后重试！");
        }
    }

    /**
     * A completed event refreshes the list; an incomplete one only toasts, and only when the event
     * asks for it.
     */
    public void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        if(event.isComplete()){
            setAdapter();
        }else{
            if(event.isToast()) {
                ToastUtil.shortToast(SearchAddrActivity.this,event.getMessage());
            }
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the activity reachable;
     * messages are dispatched by their what code.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity){
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cast to the concrete activity because handleMessage calls
            // executeRefreshAndLoadEvent, which Activity does not have.
            SearchAddrActivity mMainThis = (SearchAddrActivity) mActivity.get();
            switch (msg.what) {
                case 0x01:
                    if(msg.obj!=null) {
                        ToastUtil.diyToast(mMainThis, (String) msg.obj, Toast.LENGTH_SHORT, 0,
                                Gravity.CENTER, 0);
                    }
                    break;
                case 0x02:
                    if(msg.obj!=null){
                        mMainThis.executeRefreshAndLoadEvent((RefreshAndLoadEvent)msg.obj);
                    }
                    break;
            }
        }
    }
}
