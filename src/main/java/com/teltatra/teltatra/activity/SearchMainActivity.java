/*
 * Shows the search entry screen: a text field whose typing fetches suggestion words, a tag cloud
 * of hot searches fetched from the server, and a tag cloud of recent searches read from a local
 * SQLite store. Network replies arrive through RxJava subscribers, which fill hotList or
 * suggestList and then post messages to MyHandler, whose handleMessage calls
 * setHotSearchFlowLayout or setSuggestAdapter, or shows a toast. Picking a suggestion or a tag, or
 * submitting the field, opens SearchMainResultActivity with the term and finishes this screen;
 * only a submitted field is saved to history. Every subscriber is added to mSubscription and
 * unsubscribed in onDestroy, while onStop and onRestart cancel and reissue requests that had not
 * finished.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zedittext.ClearEditText;
import cc.ibooker.zmalllib.zflowlayout.FlowLayout;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.SuggestAdapter;
import com.teltatra.teltatra.bean.HotSearchEntity;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.sqlite.SQLiteDao;
import com.teltatra.teltatra.sqlite.SQLiteDaoImpl;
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

public class SearchMainActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout hotSearchLayout;
    private LinearLayout recentSearchLayout;
    private FlowLayout hotSearchFlowLayout;
    private FlowLayout recentSearchFlowLayout;
    private TextView searchTv;
    private ClearEditText searchEd;
    private ListView mListView;
    /**
     * Rebuilt in onCreate; the initial empty list is replaced by whatever selectSearchHistory
     * returns.
     */
    private ArrayList<String> historyList = new ArrayList<>();   //最近搜索
    /**
     * Replaced as a whole by each hot-search reply; onRestart fetches again while it is still
     * empty.
     */
    private ArrayList<HotSearchEntity> hotList = new ArrayList<>(); //热门搜索
    /**
     * Handed to SuggestAdapter on first display, then cleared and refilled in place by each
     * successful suggestion reply.
     */
    private ArrayList<String> suggestList = new ArrayList<>(); //联想词汇
    private SQLiteDao sqLiteDao;
    private SuggestAdapter adapter;
    private CompositeSubscription mSubscription;
    private Subscriber<String> getHotSearchSubscriber;
    private Subscriber<String> suggestSubscriber;
    /**
     * Set in onStop to whether a suggestion request was still running when it was cancelled, so
     * onRestart knows to repeat it.
     */
    private boolean suggestPending;
    //handler相关
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Holds the activity through a WeakReference so queued messages do not keep a finished screen
     * alive; what=1 shows msg.obj as a toast, 2 passes a RefreshAndLoadEvent on, and 3 redraws the
     * suggestion list.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;
        public MyHandler(Activity activity){
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchMainActivity searchMainActivity = (SearchMainActivity) mActivity.get();
            switch (msg.what){
                case 1: //显示Toast
                    if(msg.obj!=null){
                        ToastUtil.diyToast(searchMainActivity,msg.obj.toString(),Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                    }
                    break;
                case 2:
                    if(msg.obj!=null){
                        RefreshAndLoadEvent event = (RefreshAndLoadEvent)msg.obj;
                        searchMainActivity.executeRefreshAndLoadEvent(event);
                    }
                    break;
                case 3:
                    searchMainActivity.setSuggestAdapter();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        initView();
        if(sqLiteDao==null){sqLiteDao = new SQLiteDaoImpl(this);}
        // The cast requires selectSearchHistory to return an ArrayList, since
        // setRecentSearchFlowLayout takes that type.
        historyList = (ArrayList<String>) sqLiteDao.selectSearchHistory();  //获取最近搜索表
        // With no stored history the recent-search section is hidden rather than shown empty.
        if(historyList!=null&&historyList.size()>0){
            recentSearchFlowLayout.setVisibility(View.VISIBLE);
            setRecentSearchFlowLayout(historyList);
        }else{
            recentSearchLayout.setVisibility(View.GONE);
        }
        // Hot searches are requested on every creation, while history comes from local storage
        // without any network check.
        getHotSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onPageStart("SearchMainActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPageEnd("SearchMainActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the latest hot-search and suggestion requests when the screen leaves the
        // foreground. Older suggestion requests are cancelled as each new one starts.
        if(getHotSearchSubscriber!=null){getHotSearchSubscriber.unsubscribe();}
        // isUnsubscribed is read before the unsubscribe call, so suggestPending records the state
        // the request had at stop time instead of always being true.
        if(suggestSubscriber!=null){suggestPending=!suggestSubscriber.isUnsubscribed();suggestSubscriber.unsubscribe();}
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests again what onStop cancelled before its reply arrived.
        if(hotList==null||hotList.isEmpty()){getHotSearch();}
        // Repeats the suggestion for the text still in the field; an empty field needs none, since
        // afterTextChanged already restored the default sections for it.
        if(suggestPending&&searchEd.getText().length()>0){suggest(searchEd.getText().toString());}
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the hot-search and suggestion subscribers held by the composite, so their callbacks
        // stop reaching myHandler.
        if(mSubscription!=null){mSubscription.unsubscribe();}
        if(myHandler!=null){
            // Clearing the weak reference and the message queue drops anything posted before
            // destruction.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void initView() {
        ImageView backImg = (ImageView)findViewById(R.id.img_back);
        if(backImg!=null){backImg.setOnClickListener(this);}
        searchTv = (TextView)findViewById(R.id.tv_search);
        if(searchTv!=null){searchTv.setOnClickListener(this);}
        TextView clearTv = (TextView)findViewById(R.id.tv_clear);
        if(clearTv!=null){clearTv.setOnClickListener(this);}
        //联想词建议列表
        mListView = (ListView)findViewById(R.id.lv_suggest);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against suggestList, the same list the adapter was
                // given, before it is read.
                if(position>=0&&position<suggestList.size()){
                    startSearchMainResultActivity(suggestList.get(position));
                }
            }
        });
        hotSearchLayout = (LinearLayout)findViewById(R.id.layout_hot_search);
        recentSearchLayout = (LinearLayout)findViewById(R.id.layout_recent_search);
        hotSearchFlowLayout = (FlowLayout)findViewById(R.id.flowlayout_hot_search);
        recentSearchFlowLayout = (FlowLayout)findViewById(R.id.flowlayout_recent_search);
        searchEd = (ClearEditText)findViewById(R.id.ed_search);
        searchEd.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search button carries the typed text as its label and is visible only while
                // the field is non-empty.
                if(s.length()>0){
                    searchTv.setVisibility(View.VISIBLE);
                    searchTv.setText(s.toString());
                }else{
                    searchTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit starts a new suggestion request; clearing the field hides
                // the suggestion list and brings back the hot and recent sections without any
                // request.
                if(s.toString().length()>0){
                    suggest(s.toString());
                }else{
                    mListView.setVisibility(View.GONE);
                    hotSearchLayout.setVisibility(View.VISIBLE);
                    recentSearchLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //去搜索
        searchEd.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key; returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    executeSearch();
                    return true;
                }else {
                    return false;
                }
            }
        });
    }

    private void setSuggestAdapter(){
        // With results, the suggestion list replaces the hot and recent sections; with none, those
        // sections come back. The adapter is built once over suggestList and later refreshed
        // through reflashData.
        if(suggestList!=null&&suggestList.size()>0){
            mListView.setVisibility(View.VISIBLE);
            hotSearchLayout.setVisibility(View.GONE);
            recentSearchLayout.setVisibility(View.GONE);
            if(adapter==null){
                adapter = new SuggestAdapter(this,suggestList);
                mListView.setAdapter(adapter);
            }else{
                adapter.reflashData(suggestList);
            }
        }else{
            mListView.setVisibility(View.GONE);
            hotSearchLayout.setVisibility(View.VISIBLE);
            recentSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setHotSearchFlowLayout(){
        if(hotList!=null&&hotList.size()>0){
            hotSearchLayout.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            hotSearchFlowLayout.removeAllViews();
            for (final HotSearchEntity value:hotList) {
                final TextView tv;
                // Example: an entry whose red-box flag is "0" gets the gray tag with #555555 text;
                // any other value, including a missing flag read through optString, gets the red
                // tag.
                if("0".equals(value.getHot_search_add_red_box())){
                    tv = (TextView) layoutInflater.inflate(R.layout.tag_gray_circular_textview, hotSearchFlowLayout, false);
                    tv.setTextColor(Color.parseColor("#555555"));
                }else{
                    tv = (TextView)layoutInflater.inflate(R.layout.tag_red_circular_textview3,hotSearchFlowLayout,false);
                    tv.setTextColor(Color.parseColor("#FF7198"));
                }
                tv.setText(value.getHot_search_name());
                // The tag holds the term so the click handler reads it back from the view and
                // opens results for it.
                tv.setTag(value.getHot_search_name());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) tv.getTag();
                        if(tag.equals(value.getHot_search_name())){
                            startSearchMainResultActivity(tag);
                        }
                    }
                });
                hotSearchFlowLayout.addView(tv);
            }
        }else{
            hotSearchLayout.setVisibility(View.GONE);
        }
    }

    private void setRecentSearchFlowLayout(ArrayList<String> list){
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Existing tags are removed first so that a repeated call does not duplicate them.
        recentSearchFlowLayout.removeAllViews();
        for (final String value:list) {
            final TextView tv = (TextView) layoutInflater.inflate(R.layout.tag_gray_circular_textview, recentSearchFlowLayout,false);
            tv.setText(value);
            tv.setTag(value);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) tv.getTag();
                    if(tag.equals(value)){
                        startSearchMainResultActivity(tag);
                    }
                }
            });
            recentSearchFlowLayout.addView(tv);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps on the back, search and clear controls; tag and list clicks do
        // not pass through this guard.
        if(ClickUtils.isFastClick()){return;}
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_search:
                executeSearch();
                break;
            case R.id.tv_clear:
                // Clearing deletes the stored history and the on-screen tags together; the hot
                // section is left untouched.
                sqLiteDao.deleteSearchHistory();
                recentSearchFlowLayout.removeAllViews();
                recentSearchLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void executeSearch(){
        // Surrounding whitespace is trimmed, so "  shoes " is saved and searched as "shoes", and a
        // field of only spaces gives the empty-input toast.
        String searchStr = searchEd.getText().toString().trim();
        if (TextUtils.isEmpty(searchStr)){
            ToastUtil.shortToast(this,"请输入搜索内容");
        }else{
            // Only searches submitted from the field are written to history; tag and suggestion
            // picks go straight to results.
            sqLiteDao.insertSearchHistory(searchStr);
            startSearchMainResultActivity(searchStr);
        }
    }
    //启动搜索结果界面
    private void startSearchMainResultActivity(String searchStr){
        Intent intent = new Intent(this, SearchMainResultActivity.class);
        intent.putExtra("searchStr",searchStr);
        startActivity(intent);
        // This screen finishes after launching results, so going back from results does not return
        // here.
        finish();
    }
    //获取热门搜索词汇
    private void getHotSearch() {
        if(NetworkUtil.isNetworkConnected(SearchMainActivity.this)){
            // A new subscriber is made on each call; the previous hot-search subscriber stays in
            // mSubscription until onDestroy.
            getHotSearchSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // RxJava ends a stream with either onCompleted or onError, so after a failed
                    // fetch only the error toast appears and the hot tags are not rebuilt.
                    Message m = new Message();
                    m.what=2;
                    m.obj = new RefreshAndLoadEvent(true,false,null);
                    myHandler.sendMessage(m);
                }

                @Override
                public void onError(Throwable e) {
                    Message m = new Message();
                    m.what=1;
                    m.obj="错误"+e.getMessage();
                    myHandler.sendMessage(m);
                }

                @Override
                public void onNext(String s) {
                    if(!TextUtils.isEmpty(s)){
                        if(hotList==null){
                            hotList = new ArrayList<>();
                        }
                        // Runs on whichever thread HttpMethods delivers on, so it only stores
                        // data; the views are touched later through the handler message sent in
                        // onCompleted.
                        hotList = jSONAnalysisHotSearch(s);
                    }else{
                        Message m = new Message();
                        m.what=1;
                        m.obj="没有获取到任何数据";
                        myHandler.sendMessage(m);
                    }
                }
            };
            HttpMethods.getInstance().getHotSearch(getHotSearchSubscriber);
            if(mSubscription==null){
                mSubscription=new CompositeSubscription();
            }
            mSubscription.add(getHotSearchSubscriber);
        }else{
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
        }
    }
    //解析热门搜索返回数据
    private ArrayList<HotSearchEntity> jSONAnalysisHotSearch(String result){
        // Expects a status field and, on "success", a repsoneContent object holding a hotSearch
        // array; array elements that are not objects are skipped. Example: a successful reply
        // whose array holds three objects and one number yields three entities. Any other status
        // toasts longMessage and returns an empty list, and malformed JSON does the same with a
        // parse-error toast.
        ArrayList<HotSearchEntity> list = new ArrayList<>();
        String status;
        try {
            JSONObject jsonObject = new JSONObject(result);
            status = jsonObject.optString("status");
            if("success".equals(status)){
                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                if(repsoneContent!=null){
                    JSONArray hotSearchArray = repsoneContent.optJSONArray("hotSearch");
                    if(hotSearchArray!=null){
                        for(int i=0;i<hotSearchArray.length();i++){
                            JSONObject hotSearchObject = hotSearchArray.optJSONObject(i);
                            if(hotSearchObject!=null){
                                HotSearchEntity entity = new HotSearchEntity();
                                entity.setHot_search_name(hotSearchObject.optString("hot_search_name"));
                                entity.setHot_search_add_red_box(hotSearchObject.optString("hot_search_add_red_box"));
                                list.add(entity);
                            }
                        }
                    }
                }
            }else{
                String longMessage = jsonObject.optString("longMessage");
                Message m = new Message();
                m.what=1;
                m.obj=longMessage;
                myHandler.sendMessage(m);
            }
        } catch (JSONException e) {
            Log.d("SearchMainJsonE",e.getMessage());
            Message m = new Message();
            m.what=1;
            m.obj="数据解析异常";
            myHandler.sendMessage(m);
        }
        return list;
    }

    /**
     * Reached through handler message 2; it rebuilds the hot tags when the event reports
     * completion, or else shows the event's message when the event is marked as a toast.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event){
        if(event.isComplete()){
            setHotSearchFlowLayout();
        }else if(event.isToast()){//显示消息
            ToastUtil.shortToast(this,event.getMessage());
        }
    }
    //获取联想词汇并显示列表
    private void suggest(final String keywords) {
        if(NetworkUtil.isNetworkConnected(SearchMainActivity.this)){
            // Each call cancels and removes the previous suggestSubscriber, then adds the new one
            // to mSubscription, so only the latest request made while typing stays active.
            if(suggestSubscriber!=null){
                suggestSubscriber.unsubscribe();
                if(mSubscription!=null){mSubscription.remove(suggestSubscriber);}
            }
            suggestSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Posted after onNext has filled suggestList, so the handler redraws from the
                    // new words.
                    myHandler.sendEmptyMessage(3);
                }

                @Override
                public void onError(Throwable e) {
                    Message m = new Message();
                    m.what=1;
                    m.obj="错误"+e.getMessage();
                    myHandler.sendMessage(m);
                }

                @Override
                public void onNext(String s) {
                    if(!TextUtils.isEmpty(s)){
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                if (suggestList == null) {
                                    suggestList = new ArrayList<>();
                                }
                                // Empties the list the adapter already holds before refilling it;
                                // a reply without a data array leaves it empty, and
                                // setSuggestAdapter then hides the list.
                                suggestList.clear();
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    JSONArray suggestArray = repsoneContent.optJSONArray("data");
                                    if (suggestArray != null) {
                                        for (int i = 0; i < suggestArray.length(); i++) {
                                            String data = suggestArray.optString(i);
                                            suggestList.add(data);
                                        }
                                    }
                                }
                            } else {
                                // A non-success status leaves suggestList as the previous reply
                                // left it, and onCompleted still redraws from that content.
                                String longMessage = jsonObject.optString("longMessage");
                                Message m = new Message();
                                m.what = 1;
                                m.obj = longMessage;
                                myHandler.sendMessage(m);
                            }
                        } catch (JSONException e) {
                            Log.d("SearchMainJsonE", e.getMessage());
                            Message m = new Message();
                            m.what = 1;
                            m.obj = "数据解析异常";
                            myHandler.sendMessage(m);
                        }
                    }
                }
            };
            HttpMethods.getInstance().suggest(suggestSubscriber,keywords);
            if(mSubscription==null){
                mSubscription=new CompositeSubscription();
            }
            // Adding to the composite lets onDestroy cancel this request, and the next suggest
            // call removes it again after unsubscribing it.
            mSubscription.add(suggestSubscriber);
        }else{
            ToastUtil.shortToast(this,"网络不给力，请稍后重试！");
        }
    }
}
