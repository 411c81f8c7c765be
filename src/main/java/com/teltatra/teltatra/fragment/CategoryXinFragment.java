/*
 * Shows a two-pane product category browser: a left ListView of first-level categories and a right
 * RecyclerView with the selected category's header and its sub-categories. getCategories
 * subscribes to an HTTP request whose onNext parses the JSON into categoryXinData and rebuilds
 * lvList. onCompleted then posts message 2 to MyHandler, which calls reflashView to select the
 * first entry and fill both panes. A left-pane click rebuilds mDatas from the cached
 * categoryXinData for that id, with no new request. A request still open at onStop is cancelled
 * and repeated at the next onStart, and a sticky ClassifyFragmentEvent can trigger a fetch while
 * the right pane is empty.
 */
package com.teltatra.teltatra.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.CategoryXinFmAdapter;
import com.teltatra.teltatra.adpter.CategoryXinLeftAdapter;
import com.teltatra.teltatra.bean.CategoryXinData;
import com.teltatra.teltatra.bean.CategoryXinEntity;
import com.teltatra.teltatra.bean.CategoryXinFirstData;
import com.teltatra.teltatra.bean.CategoryXinLeftEntity;
import com.teltatra.teltatra.bean.CategoryXinSecondData;
import com.teltatra.teltatra.bean.TopCategories;
import com.teltatra.teltatra.event.ClassifyFragmentEvent;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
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

public class CategoryXinFragment extends BaseFragment {
    private View view;
    private ListView listView;
    private RecyclerView recyclerView;
    private LinearLayout contentLayout, nonetLayout;

    private CategoryXinLeftAdapter lvAdapter;
    private CategoryXinFmAdapter ryAdapter;
    /**
     * Left-pane rows, one per first-level category in server order; rebuilt on each successful
     * response and handed by reference to the left adapter.
     */
    private ArrayList<CategoryXinLeftEntity> lvList = new ArrayList<>();
    /**
     * Last parsed response; the parser never returns null, but failed parses leave its category
     * list null.
     */
    private CategoryXinData categoryXinData = new CategoryXinData();
    /**
     * Right-pane rows for the selected first-level id: one type 1 header followed by one type 2
     * row per second-level entry.
     */
    private ArrayList<CategoryXinEntity> mDatas = new ArrayList<>();

    /**
     * The current request's subscriber; onStop checks it to decide whether a reload is needed.
     */
    private Subscriber<String> getCategoriesscriber;
    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求
    /**
     * Created with the fragment, so it delivers on the looper of the thread that built the
     * fragment; onDestroy clears and nulls it.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Collects every request subscriber so onDestroy can cancel them all at once.
     */
    private CompositeSubscription mSubscription;

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive; what 1
     * shows obj as a toast, what 2 redraws both panes.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment fragment) {
            this.mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast assumes the referent is this fragment class, the only type that constructs
            // this handler here.
            CategoryXinFragment categoryFragment = (CategoryXinFragment) mFragment.get();
            switch (msg.what) {
                case 1:// 错误消息
                    if (msg.obj != null) {
                        ToastUtil.shortToast(categoryFragment.getActivity(), msg.obj.toString());
                    }
                    break;
                case 2:// 请求成功刷新界面
                    categoryFragment.reflashView();
                    break;
                default:
                    break;
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy reuses it; initView and
        // getCategories still run on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_categoryxin, container, false);
        }
        initView();
        getCategories();
        // Registering here means any sticky ClassifyFragmentEvent already posted is delivered
        // right away to executeClassifyFragmentEvent.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CategoryFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CategoryFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // needReload is only set by onStop when a request was still running, so a normal first
        // start does not fetch twice.
        if (needReload) {
            needReload = false;
            getCategories();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getCategoriesscriber != null) {
            // Still subscribed means onCompleted or onError has not run yet, so the data never
            // arrived and must be fetched again.
            if (!getCategoriesscriber.isUnsubscribed()) {
                needReload = true;
            }
            getCategoriesscriber.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every subscriber added in getCategories, including ones already unsubscribed by
        // onStop.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Drops any pending sticky event so it is not redelivered to a later instance on
        // registration.
        EventBus.getDefault().removeStickyEvent(ClassifyFragmentEvent.class);
        EventBus.getDefault().unregister(this);
        if (myHandler != null) {
            // Clearing the reference and removing queued messages stops a late response from
            // reaching this fragment after destruction.
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered when it
     * registers. Runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeClassifyFragmentEvent(ClassifyFragmentEvent classifyFragmentEvent) {
        // Fetches only when the page is reported visible and the right pane has no rows yet, so an
        // already loaded page is not requested again.
        if (classifyFragmentEvent.isVisibleToUser() && (mDatas == null || mDatas.size() <= 0)) {
            getCategories();
        }
        // Consuming the sticky event prevents it from firing again on the next registration.
        EventBus.getDefault().removeStickyEvent(classifyFragmentEvent);
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.lv_title);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions outside lvList, for example header or footer rows.
                if (position >= 0 && position < lvList.size()) {
                    // Exactly one row ends selected: the clicked one is set true and every other
                    // row false.
                    for (int i = 0; i < lvList.size(); i++) {
                        if (i == position) {
                            lvList.get(position).setSelected(true);
                        } else {
                            lvList.get(i).setSelected(false);
                        }
                    }
                    setLvAdapter();
                    // Rebuilds the right pane from cached data for the clicked id; no network
                    // request is made.
                    setRightData(lvList.get(position).getGc_id());
                    setRyAdapter();
                }
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // 设置布局管理器
        recyclerView.setLayoutManager(new MyLinearLayoutManager(
                getActivity()));
        contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        nonetLayout = (LinearLayout) view.findViewById(R.id.layout_nonet);
        nonetLayout.setVisibility(View.GONE);
        // Retry button: hides the no-network layout and requests again; if still offline
        // getCategories shows that layout again.
        view.findViewById(R.id.tv_reload)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nonetLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        getCategories();
                    }
                });
    }

    private void setLvAdapter() {
        // The first call creates the adapter over lvList; later calls pass the same list to
        // reflashData.
        if (lvAdapter == null) {
            lvAdapter = new CategoryXinLeftAdapter(getActivity(), lvList);
            listView.setAdapter(lvAdapter);
        } else {
            lvAdapter.reflashData(lvList);
        }
    }

    private void setRyAdapter() {
        if (ryAdapter == null) {
            ryAdapter = new CategoryXinFmAdapter(getActivity(), mDatas);
            recyclerView.setAdapter(ryAdapter);
        } else {
            ryAdapter.flashData(mDatas);
        }
        // Each newly chosen category starts the right pane at its top row.
        recyclerView.scrollToPosition(0);
    }

    private void setRightData(String gc_id) {
        // mDatas is left untouched when there is no parsed data, but cleared below whenever data
        // exists, even if its category list is null.
        if (categoryXinData == null) {
            return;
        }
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.clear();

        if (categoryXinData.getCategoriesArray() == null) {
            return;
        }

        CategoryXinEntity mEntity;
        CategoryXinFirstData firstData;
        CategoryXinSecondData secondData;
        for (int i = 0; i < categoryXinData.getCategoriesArray().size(); i++) {
            firstData = categoryXinData.getCategoriesArray().get(i);
            // Matches on the first-level gc_id; for example with categories ids "3" and "5" and
            // gc_id "5", only the second entry adds rows.
            if (gc_id.equals(firstData.getGc_id())) {
                mEntity = new CategoryXinEntity(firstData.getGc_id(), firstData.getGc_name(), firstData.getImg_url(), null, 1);
                mDatas.add(mEntity);
                // A match with no sub list leaves only the type 1 header, e.g. mDatas of size 1.
                if (firstData.getSub() == null) {
                    return;
                }
                for (int j = 0; j < firstData.getSub().size(); j++) {
                    secondData = firstData.getSub().get(j);
                    // Each type 2 row takes its id from the previous entity, which began as the
                    // first-level id, so all rows carry that id; a match with 2 sub entries gives
                    // 3 rows.
                    mEntity = new CategoryXinEntity(mEntity.getGc_id(), null, null, secondData, 2);
                    mDatas.add(mEntity);
                }
                // Ids are assumed distinct, so the search stops at the first match.
                break;
            }
        }

    }

    private void getCategories() {
        // Offline skips the request and switches to the no-network layout instead.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            getCategoriesscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // onCompleted follows onNext, so lvList and categoryXinData are already built
                    // when reflashView runs.
                    myHandler.sendEmptyMessage(2);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors become a what 1 message so the toast is shown on the handler's thread
                    // with the exception text appended.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    // An empty body is reported as a parse failure and lvList keeps its old
                    // contents.
                    if (!TextUtils.isEmpty(s)) {
                        categoryXinData = jSONAnalysisCategoryXinData(s);
                        if (categoryXinData == null) {
                            return;
                        }
                        if (lvList == null) {
                            lvList = new ArrayList<>();
                        }
                        // Cleared before checking the category list, so a response without
                        // categories leaves lvList empty and reflashView does nothing.
                        lvList.clear();

                        if (categoryXinData.getCategoriesArray() == null) {
                            return;
                        }
                        CategoryXinFirstData firstData;
                        CategoryXinLeftEntity leftEntity;
                        for (int i = 0; i < categoryXinData.getCategoriesArray().size(); i++) {
                            firstData = categoryXinData.getCategoriesArray().get(i);
                            // Every left row starts unselected; reflashView later selects index 0.
                            leftEntity = new CategoryXinLeftEntity(firstData.getGc_id(), firstData.getGc_name(), false);
                            lvList.add(leftEntity);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "解析数据失败";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            HttpMethods.getInstance().getCategories(getCategoriesscriber);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Added after the request starts, so onDestroy can cancel it along with earlier ones.
            mSubscription.add(getCategoriesscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
            contentLayout.setVisibility(View.GONE);
            nonetLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Turns the response JSON into a CategoryXinData with up to three nested levels; a status
     * other than success or a JSON error returns an empty object rather than null.
     */
    private CategoryXinData jSONAnalysisCategoryXinData(String reponse) {
        CategoryXinData categoryXinData = new CategoryXinData();
        try {
            JSONObject mJsonObject = new JSONObject(reponse);
            // getString throws if status is missing, which lands in the catch and returns the
            // empty object.
            String status = mJsonObject.getString("status");
            // A non-success status toasts the server's longMessage and returns data with a null
            // category list.
            if ("success".equals(status)) {
                JSONObject mRepsoneContent = mJsonObject.optJSONObject("repsoneContent");
                // A missing or non-object content field yields empty data without any message.
                if (mRepsoneContent == null) {
                    return categoryXinData;
                }
                JSONArray top_categories_array = mRepsoneContent.optJSONArray("top_categories_array");
                if (top_categories_array != null) {
                    ArrayList<String> topCategoriesArray = new ArrayList<>();
                    for (int j = 0; j < top_categories_array.length(); j++) {
                        // optString yields an empty string for a null or missing element, so the
                        // list keeps one entry per array slot.
                        String category = top_categories_array.optString(j);
                        topCategoriesArray.add(category);
                    }
                    categoryXinData.setTopCategoriesArray(topCategoriesArray);
                }
                JSONArray categories_array = mRepsoneContent.optJSONArray("categories_array");
                if (categories_array != null) {
                    ArrayList<CategoryXinFirstData> categoriesArray = new ArrayList<>();
                    for (int j = 0; j < categories_array.length(); j++) {
                        JSONObject mFirstObject = categories_array.optJSONObject(j);
                        // Entries that are not JSON objects are skipped, so categoriesArray can be
                        // shorter than the JSON array.
                        if (mFirstObject != null) {
                            CategoryXinFirstData categoryXinFirstData = new CategoryXinFirstData();
                            // Missing fields become empty strings rather than null, so later
                            // equals checks on gc_id do not see null.
                            String gc_id = mFirstObject.optString("gc_id");
                            categoryXinFirstData.setGc_id(gc_id);
                            String gc_name = mFirstObject.optString("gc_name");
                            categoryXinFirstData.setGc_name(gc_name);
                            String img_url = mFirstObject.optString("img_url");
                            categoryXinFirstData.setImg_url(img_url);

                            JSONArray first_sub = mFirstObject.optJSONArray("sub");
                            if (first_sub != null) {
                                ArrayList<CategoryXinSecondData> subFirstArray = new ArrayList<>();
                                for (int m = 0; m < first_sub.length(); m++) {
                                    JSONObject mSecondObject = first_sub.optJSONObject(m);
                                    if (mSecondObject != null) {
                                        CategoryXinSecondData categoryXinSecondData = new CategoryXinSecondData();
                                        String second_gc_id = mSecondObject.optString("gc_id");
                                        categoryXinSecondData.setGc_id(second_gc_id);
                                        String second_gc_name = mSecondObject.optString("gc_name");
                                        categoryXinSecondData.setGc_name(second_gc_name);

                                        JSONArray second_sub = mSecondObject.optJSONArray("sub");
                                        if (second_sub != null) {
                                            ArrayList<TopCategories> subSecondArray = new ArrayList<>();
                                            for (int n = 0; n < second_sub.length(); n++) {
                                                JSONObject mThirdObject = second_sub.optJSONObject(n);
                                                if (mThirdObject != null) {
                                                    TopCategories categoryXinThirdData = new TopCategories();
                                                    String third_gc_id = mThirdObject.optString("gc_id");
                                                    categoryXinThirdData.setGc_id(third_gc_id);
                                                    String third_gc_name = mThirdObject.optString("gc_name");
                                                    categoryXinThirdData.setGc_name(third_gc_name);

                                                    subSecondArray.add(categoryXinThirdData);
                                                }
                                            }
                                            categoryXinSecondData.setSub(subSecondArray);
                                        }

                                        subFirstArray.add(categoryXinSecondData);
                                    }
                                }
                                categoryXinFirstData.setSub(subFirstArray);
                            }
                            categoriesArray.add(categoryXinFirstData);
                        }

                    }
                    categoryXinData.setCategoriesArray(categoriesArray);
                }
            } else {
                String string = mJsonObject.optString("longMessage");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = string;
                myHandler.sendMessage(msg);
            }
            return categoryXinData;
        } catch (JSONException e) {
            Log.d("CategoryFragment", e.getMessage());
            return categoryXinData;
        }
    }

    private void reflashView() {
        // Without left rows there is nothing to select, so both panes keep their previous
        // adapters.
        if (lvList == null || lvList.size() <= 0) {
            return;
        }
        if (categoryXinData == null) {
            return;
        }
        // lvList was just rebuilt with every row unselected, so setting index 0 leaves exactly one
        // row selected; the right pane then shows that first category.
        lvList.get(0).setSelected(true);
        setLvAdapter();
        setRightData(lvList.get(0).getGc_id());
        setRyAdapter();
    }

}
