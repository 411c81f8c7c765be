/*
 * Shows a three-level product category browser: a horizontal bar of top-level tabs, a list of
 * second-level categories and a grid of last-level categories. A caller passes the top-level list
 * to reflashCategoryFragmentData, which builds one tab per entry and selects the first tab.
 * Selecting a tab or a list row starts a network request whose subscriber parses the JSON reply
 * into titleDatas and contentDatas. The subscriber then posts an event through MyHandler, and
 * executeRefreshUiEvent pushes those lists into the adapters. Tapping a grid cell opens
 * CategoriesProductActivity for that category.
 */
package com.teltatra.teltatra.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.CategoriesProductActivity;
import com.teltatra.teltatra.adpter.CategoryGwContentAdapter;
import com.teltatra.teltatra.adpter.CategoryLvTitleAdapter;
import com.teltatra.teltatra.bean.Categories;
import com.teltatra.teltatra.bean.CategoriesData;
import com.teltatra.teltatra.bean.CategoryTitleData;
import com.teltatra.teltatra.bean.TopCategories;
import com.teltatra.teltatra.event.CategoryFragmentEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 类描述:分类
 */
public class CategoryFragment extends BaseFragment {

    /**
     * Inflated once and kept, so onCreateView reuses it when the fragment's view is recreated.
     */
    private View view;

    /**
     * Holds the tab row and is scrolled by selectMode to center the chosen tab.
     */
    private HorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Holds one TextView per top-level category; child index i is tab i and its tag is i.
     */
    private LinearLayout mColumnContent;
    /**
     * Tab labels built from datas, with id set to the position, so tab i always maps back to
     * datas.get(i).
     */
    private ArrayList<CategoryTitleData> mTitleDatas = new ArrayList<>();
    private ListView titleLv;
    private GridView contentGw;
    /**
     * Kept as the caller's own list rather than a copy; selectMode reads its gc_id by tab
     * position.
     */
    private ArrayList<TopCategories> datas = new ArrayList<>();//一级分类数据列表
    /**
     * Backs the second-level ListView adapter; rows carry a choose flag that marks the highlighted
     * row.
     */
    private ArrayList<Categories> titleDatas = new ArrayList<>();//二级分类数据列表
    /**
     * Backs the grid adapter and the grid click handler; both the top-id and the id requests clear
     * and refill it.
     */
    private ArrayList<Categories> contentDatas = new ArrayList<>();//最后一级分类数据列表

    private CategoryLvTitleAdapter categoryLvTitleAdapter;
    private CategoryGwContentAdapter categoryGwContentAdapter;

    /**
     * Created lazily on the first request and unsubscribed in onDestroy, which stops every request
     * added to it.
     */
    private CompositeSubscription mSubscription;//管理观察者 注意管理
    private Subscriber<String> getCategoriesByTopIdSubscriber;//通过一级分类id获取分类列表观察者
    private Subscriber<String> getCategoriesByIdSubscriber;//通过分类id获取分类列表观察者
    /**
     * Holds the last parse result of a top-id reply; JSONAnalysisCategoriesData replaces it on
     * each reply.
     */
    private CategoriesData categoriesTopData = new CategoriesData();//通过topid查出来数据
    /**
     * Delivers subscriber events to the looper of the thread that constructed the fragment, so
     * adapter updates run there.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * 刷新界面
     *
     * @param topCategories 一级分类数据
     */
    public void reflashCategoryFragmentData(ArrayList<TopCategories> topCategories) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        this.datas = topCategories;
        setMTitleDatas(this.datas);
        setChangelView();
    }

    /**
     * Static and holding only a WeakReference, so a queued message does not keep a destroyed
     * fragment alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment mFragment) {
            this.mFragment = new WeakReference<>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 2：刷新界面
            if (msg.what == 2 && msg.obj != null) {
                CategoryFragmentEvent event = (CategoryFragmentEvent) msg.obj;
                ((CategoryFragment) mFragment.get()).executeRefreshUiEvent(event);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInitialState) {
        // The view is inflated only on the first call, but initView runs every time to rebind the
        // fields and click listeners to it.
        if (view == null)
            view = inflater.inflate(R.layout.fragment_category, container, false);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CategoryFragment"); //统计页面(仅有Fragment的Activity里面使用)
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CategoryFragment");
    }

    /**
     * Cancels the network callbacks first, then cuts the handler's link to the fragment and drops
     * queued events, so no refresh reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消订阅
        if (mSubscription != null) mSubscription.unsubscribe();
        if (myHandler != null) {
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * Only finds views and installs listeners; data arrives later through
     * reflashCategoryFragmentData and the network subscribers.
     */
    private void initView() {
        mColumnHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.mColumnHorizontalScrollView_IntegralShop);
        mColumnContent = (LinearLayout) view.findViewById(R.id.mRadioGroup_content_IntegralShop);

        titleLv = (ListView) view.findViewById(R.id.lv_title);
        titleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one row, the tapped one, ends with choose set to true; the adapter is
                // then refreshed so the highlight moves before the new grid data arrives.
                for (int i = 0; i < titleDatas.size(); i++) {
                    if (i == position) {
                        titleDatas.get(i).setChoose(true);
                    } else {
                        titleDatas.get(i).setChoose(false);
                    }
                }
                Categories categories = titleDatas.get(position);
                setCategoryLvTitleAdapter(titleDatas);
                // Loads the last-level categories under the tapped second-level entry; the reply
                // replaces contentDatas and shows in the grid.
                getCategoriesById(categories.getCategories_id());
            }
        });
        contentGw = (GridView) view.findViewById(R.id.gw_content);
        contentGw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the position against the current contentDatas, which a later reply may
                // have cleared or shortened, before reading it.
                if (position >= 0 && position < contentDatas.size()) {
                    Categories categories = contentDatas.get(position);
                    if (categories != null) {
                        Intent intent = new Intent(getActivity(), CategoriesProductActivity.class);
                        // The product screen receives the category id and display name under these
                        // extra keys.
                        intent.putExtra("categories_id", categories.getCategories_id());
                        intent.putExtra("categories_name", categories.getCategories_name());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void setChangelView() {
        // mTitleDatas is created at field initialization and recreated in setMTitleDatas, so in
        // practice the tab bar is rebuilt and tab 0 is selected.
        if (mTitleDatas == null) {
            Log.d("NoData", "导航栏，没有数据");
            //没有数据
        } else {
            // 初始化横向导航
            initTabColumn();
            // Selecting tab 0 also restyles the tabs and starts the top-id request for
            // datas.get(0).
            selectMode(0);
        }
    }

    /**
     * 绑定导航
     * */
    private void initTabColumn() {
        // The count is taken before sorting; sorting only reorders, so it stays valid.
        int count = mTitleDatas.size();

        int screenW = DensityUtil.getScreenW(getActivity());
        // Each tab is a quarter of the screen, so four tabs show at once. For example, with a 1080
        // px screen each tab is 270 px, and six tabs make the row 1620 px wide.
        int width = screenW / 4;
        mColumnContent.removeAllViews();

        // Ids are the positions assigned in setMTitleDatas, so the ascending sort keeps the order
        // of datas and tab i stays aligned with datas.get(i).
        sortList();
        for (int i = 0; i < count; i++) {
            Resources.Theme theme = getActivity().getTheme();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView columnTV = new TextView(getActivity());
            columnTV.setTextSize(14);
            columnTV.setGravity(Gravity.CENTER);
            columnTV.setText(mTitleDatas.get(i).getArname());
            // The theme overload of getColorStateList exists from API 23 (M); older devices use
            // the deprecated one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                columnTV.setTextColor(getResources().getColorStateList(R.color.colorDarkGrey, theme));
            } else {
                columnTV.setTextColor(getResources().getColorStateList(R.color.colorDarkGrey));
            }
            // Tab 0 starts in the highlight color; selectMode(0) later applies the same colors
            // again.
            if (i == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    columnTV.setTextColor(getResources().getColorStateList(R.color.colorTitle, theme));
                } else {
                    columnTV.setTextColor(getResources().getColorStateList(R.color.colorTitle));
                }
            }
            mColumnContent.addView(columnTV, i, params);
        }
        // The container is sized to the total tab width so the HorizontalScrollView can scroll
        // across all tabs.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mColumnContent.getLayoutParams();
        params1.width = count * width;
        mColumnContent.setLayoutParams(params1);// 重绘

        // Listeners are attached after all tabs are added, because it walks the container's
        // current children.
        setModelClick();
    }

    /**
     * 导航栏数据按ID升序排序
     */
    private void sortList() {
        Collections.sort(mTitleDatas, new Comparator<CategoryTitleData>() {
            @Override
            public int compare(CategoryTitleData c1, CategoryTitleData c2) {
                // Subtraction is safe here because ids are small list positions. The result is
                // reduced to -1, 0 or 1.
                int ret = c1.getId() - c2.getId();
                if (ret == 0) return 0;
                else if (ret > 0) return 1;
                else return -1;
            }
        });
    }

    /**
     * 被选主体的外观
     */
    private void selectMode(int position) {
        TextView columnTV = null;
        for (int i = 0; i < mColumnContent.getChildCount(); i++) {
            TextView childTV = (TextView) mColumnContent.getChildAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                childTV.setTextColor(getResources().getColor(R.color.colorDarkGrey, getActivity().getTheme()));
            } else {
                childTV.setTextColor(getResources().getColor(R.color.colorDarkGrey));
            }
            if (i == position) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    childTV.setTextColor(getResources().getColor(R.color.colorTitle, getActivity().getTheme()));
                } else {
                    childTV.setTextColor(getResources().getColor(R.color.colorTitle));
                }
                columnTV = childTV;
            }
        }

        if (null != columnTV) {
            int left = columnTV.getLeft();
            int right = columnTV.getRight();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int itemLen = right - left;
            // Scrolls so the tab's center lines up with the screen center. For example, with width
            // 1080, left 540 and right 810, itemLen is 270 and len is 540 - 540 + 135 = 135. The
            // tab center at 675 then sits at 540 after the scroll. Before the first layout pass
            // left and right are still 0.
            int len = left - width / 2 + itemLen / 2;
            mColumnHorizontalScrollView.scrollTo(len, 0);
        }
        // A tab index beyond datas only restyles the tabs and sends no request.
        if (datas != null && position < datas.size()) {
            getCategoriesByTopId(datas.get(position).getGc_id());
        }
    }

    /**
     * 设置导航点击事件
     * */
    private void setModelClick() {
        // Stores each tab's index as its tag, so a single listener shape can tell which tab was
        // clicked.
        for (int i = 0; i < mColumnContent.getChildCount(); i++) {
            TextView columnTV = (TextView) mColumnContent.getChildAt(i);
            columnTV.setTag(i);
            columnTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer set just above and is unboxed back to the tab index.
                    int mId = (int) v.getTag();
                    selectMode(mId);
                }
            });
        }
    }

    /**
     * 一级菜单
     *
     * @param datas 数据
     */
    private void setMTitleDatas(ArrayList<TopCategories> datas) {
        // Rebuilds the labels from scratch, giving entry i the id i and the name of datas.get(i).
        // An empty input gives an empty tab bar.
        if (mTitleDatas == null) mTitleDatas = new ArrayList<>();
        mTitleDatas.clear();
        for (int i = 0; i < datas.size(); i++) {
            CategoryTitleData categoryTitleData = new CategoryTitleData();
            categoryTitleData.setId(i);
            categoryTitleData.setArname(datas.get(i).getGc_name());
            mTitleDatas.add(categoryTitleData);
        }
    }

    /**
     * The first call creates the adapter around the given list and attaches it. Later calls hand
     * the list to reflashData instead of creating a new adapter. A null list is ignored.
     */
    private void setCategoryLvTitleAdapter(ArrayList<Categories> datas) {
        if (datas != null) {
            if (categoryLvTitleAdapter == null) {
                categoryLvTitleAdapter = new CategoryLvTitleAdapter(getActivity(), datas);
                titleLv.setAdapter(categoryLvTitleAdapter);
            } else {
                categoryLvTitleAdapter.reflashData(datas);
            }
        }
    }

    /**
     * Same create-once pattern as the title adapter, always using the contentDatas field.
     */
    private void setCategoryGwContentAdapter() {
        if (contentDatas != null) {
            if (categoryGwContentAdapter == null) {
                categoryGwContentAdapter = new CategoryGwContentAdapter(getActivity(), contentDatas);
                contentGw.setAdapter(categoryGwContentAdapter);
            } else {
                categoryGwContentAdapter.reflashData(contentDatas);
            }
        }
    }

    /**
     * 通过topid获取分类信息
     *
     * @param topid 一级分类id
     */
    private void getCategoriesByTopId(String topid) {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // The field is replaced on every call, after the previous request is cancelled.
            // Earlier subscribers stay in mSubscription until onDestroy.
            if (getCategoriesByTopIdSubscriber != null) getCategoriesByTopIdSubscriber.unsubscribe();
            getCategoriesByTopIdSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // The completion event is tagged 4, which executeRefreshUiEvent handles by
                    // refreshing the list and, when it is non-empty, the grid.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new CategoryFragmentEvent(true, 4, false, null);
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors become a toast event carrying the throwable's message; the lists keep
                    // their previous contents.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new CategoryFragmentEvent(false, 0, true, "错误" + e.getMessage());
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String o) {
                    // An empty reply changes nothing, and onCompleted still triggers a refresh
                    // with the existing lists.
                    if (!TextUtils.isEmpty(o)) {
                        categoriesTopData = JSONAnalysisCategoriesData(o);
                        if (categoriesTopData != null) {
                            if (titleDatas == null) {
                                titleDatas = new ArrayList<>();
                            }
                            titleDatas.clear();
                            HashMap<String, Categories> childrenCategoriesArray = categoriesTopData.getChildrenCategoriesArray();
                            for (String key : childrenCategoriesArray.keySet()) {
                                Categories categories = childrenCategoriesArray.get(key);
                                categories.setChoose(false);
                                titleDatas.add(categories);
                            }
                            // The first second-level row starts highlighted, matching the grid,
                            // which is filled from the same reply's last-level entries.
                            if (titleDatas != null && titleDatas.size() > 0) {
                                Categories categories = titleDatas.get(0);
                                categories.setChoose(true);
                            }

                            // The grid shows the last-level entries from this same reply, so no
                            // separate request is needed after a tab is picked.
                            if (contentDatas == null) {
                                contentDatas = new ArrayList<>();
                            }
                            contentDatas.clear();
                            HashMap<String, Categories> lastChildrenCategoriesArray = categoriesTopData.getLastChildrenCategoriesArray();
                            for (String key : lastChildrenCategoriesArray.keySet()) {
                                Categories categories = lastChildrenCategoriesArray.get(key);
                                contentDatas.add(categories);
                            }
                        } else {
                            // Runs only if parsing returned null; JSONAnalysisCategoriesData
                            // always returns an object, even after a failure.
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = new CategoryFragmentEvent(false, 0, true, "解析数据失败");
                            myHandler.sendMessage(msg);
                        }
                    }
                }
            };
            // The subscriber is registered with the composite only after the call is made, so
            // onDestroy can cancel it with the others.
            HttpMethods.getInstance().getCategoriesByTopId(getCategoriesByTopIdSubscriber, topid);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getCategoriesByTopIdSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * 通过父级id获取分类信息
     *
     * @param id 父级分类id
     */
    private void getCategoriesById(String id) {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            if (getCategoriesByIdSubscriber != null) getCategoriesByIdSubscriber.unsubscribe();
            getCategoriesByIdSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new CategoryFragmentEvent(true, 3, false, null);
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new CategoryFragmentEvent(false, 0, true, "错误" + e.getMessage());
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String o) {
                    if (!TextUtils.isEmpty(o)) {
                        // The parser returns an empty list on a bad status or bad JSON. The grid
                        // is then cleared to empty rather than left unchanged.
                        ArrayList<HashMap<String, Categories>> hashMaps = JSONAnalysisCategoriesList(o);
                        if (hashMaps != null) {
                            if (contentDatas == null) {
                                contentDatas = new ArrayList<>();
                            }
                            contentDatas.clear();
                            // Flattens every map in the list into the grid in map iteration order;
                            // the parser produces at most one map.
                            for (int i = 0; i < hashMaps.size(); i++) {
                                HashMap<String, Categories> hashMap = hashMaps.get(i);
                                for (String key : hashMap.keySet()) {
                                    Categories categories = hashMap.get(key);
                                    categories.setChoose(false);
                                    contentDatas.add(categories);
                                }
                            }
                        }
                    }
                }
            };
            HttpMethods.getInstance().getCategoriesById(getCategoriesByIdSubscriber, id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getCategoriesByIdSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * 解析数据
     *
     * @param jsonData getCategoriesByTopId方法返回的数据
     * @return 解析结果
     */
    private CategoriesData JSONAnalysisCategoriesData(String jsonData) {
        CategoriesData categoriesData = new CategoriesData();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String status = jsonObject.getString("status");
            // Only a status of exactly "success" is parsed; any other status posts a toast event
            // with longMessage, which optString turns into "" when absent.
            if ("success".equals(status)) {
                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContent != null) {
                    // 先解析二级分类的数据，即childrenCategoriesArray
                    JSONObject childrenCategoriesArray = repsoneContent.optJSONObject("childrenCategoriesArray");
                    if (childrenCategoriesArray != null) {
                        // A LinkedHashMap keeps entries in the order the JSON keys are iterated,
                        // keyed by the JSON property name.
                        LinkedHashMap<String, Categories> mapRecc = new LinkedHashMap<>();
                        for (Iterator<String> iterRecc = childrenCategoriesArray.keys(); iterRecc.hasNext(); ) {
                            String jsonKey = iterRecc.next();
                            JSONObject goodsObject = childrenCategoriesArray.optJSONObject(jsonKey);
                            // Non-object values under a key are skipped; missing fields in an
                            // entry become "" through optString.
                            if (goodsObject != null) {
                                Categories categories = new Categories();
                                categories.setCategories_id(goodsObject.optString("categories_id"));
                                categories.setCategories_name(goodsObject.optString("categories_name"));
                                categories.setCategories_pic(goodsObject.optString("categories_pic"));
                                categories.setCategories_url(goodsObject.optString("categories_url"));
                                categories.setPc_categories_url(goodsObject.optString("pc_categories_url"));
                                mapRecc.put(jsonKey, categories);
                            }
                        }
                        categoriesData.setChildrenCategoriesArray(mapRecc);
                    }

                    // 再解析最后一级分类的数据，即lastChildrenCategoriesArray
                    JSONObject lastChildrenCategoriesArray = repsoneContent.optJSONObject("lastChildrenCategoriesArray");
                    if (lastChildrenCategoriesArray != null) {
                        LinkedHashMap<String, Categories> mapRecc = new LinkedHashMap<>();
                        for (Iterator<String> iterRecc = lastChildrenCategoriesArray.keys(); iterRecc.hasNext(); ) {
                            String jsonKey = iterRecc.next();
                            JSONObject goodsObject = lastChildrenCategoriesArray.optJSONObject(jsonKey);
                            if (goodsObject != null) {
                                Categories categories = new Categories();
                                categories.setCategories_id(goodsObject.optString("categories_id"));
                                categories.setCategories_name(goodsObject.optString("categories_name"));
                                categories.setCategories_pic(goodsObject.optString("categories_pic"));
                                categories.setCategories_url(goodsObject.optString("categories_url"));
                                categories.setPc_categories_url(goodsObject.optString("pc_categories_url"));
                                mapRecc.put(jsonKey, categories);
                            }
                        }
                        categoriesData.setLastChildrenCategoriesArray(mapRecc);
                    }
                }
            } else {
                // This error event reaches the handler separately from the subscriber's
                // onCompleted event, so the user sees the toast while the lists still refresh.
                String longMessage = jsonObject.optString("longMessage");
                Message msg = new Message();
                msg.what = 2;
                msg.obj = new CategoryFragmentEvent(false, 0, true, longMessage);
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            Log.d("CategoryFragment", e.getMessage());
        }
        return categoriesData;
    }

    /**
     * 解析数据
     *
     * @param jsonData getCategoriesById方法返回的数据
     * @return ArrayList<HashMap<String, Categories>> categoriesList;只有一个HashMap集合
     */
    private ArrayList<HashMap<String, Categories>> JSONAnalysisCategoriesList(String jsonData) {
        ArrayList<HashMap<String, Categories>> categoriesList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContent != null) {
                    // 先解析二级分类的数据，即childrenCategoriesArray
                    JSONObject childrenCategoriesArray = repsoneContent.optJSONObject("childrenCategoriesArray");
                    if (childrenCategoriesArray != null) {
                        LinkedHashMap<String, Categories> mapRecc = new LinkedHashMap<>();
                        for (Iterator<String> iterRecc = childrenCategoriesArray.keys(); iterRecc.hasNext(); ) {
                            String jsonKey = iterRecc.next();
                            JSONObject goodsObject = childrenCategoriesArray.optJSONObject(jsonKey);
                            if (goodsObject != null) {
                                Categories categories = new Categories();
                                categories.setCategories_id(goodsObject.optString("categories_id"));
                                categories.setCategories_name(goodsObject.optString("categories_name"));
                                categories.setCategories_pic(goodsObject.optString("categories_pic"));
                                categories.setCategories_url(goodsObject.optString("categories_url"));
                                categories.setPc_categories_url(goodsObject.optString("pc_categories_url"));
                                mapRecc.put(jsonKey, categories);
                            }
                        }
                        // Only childrenCategoriesArray is read from this reply; any
                        // lastChildrenCategoriesArray is ignored.
                        categoriesList.add(mapRecc);
                    }
                }
            } else {
                String longMessage = jsonObject.optString("longMessage");
                Message msg = new Message();
                msg.what = 2;
                msg.obj = new CategoryFragmentEvent(false, 0, true, longMessage);
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // On malformed JSON the list built so far is returned, which is empty because the map
            // is added only after its loop finishes.
            Log.d("CategoryFragment", e.getMessage());
        }
        return categoriesList;
    }

    /**
     * 刷新界面
     *
     * @param event 刷新事件
     */
    private void executeRefreshUiEvent(CategoryFragmentEvent event) {
        if (event.isComplete()) {
            switch (event.getScaleNum()) {
                case 3:
                    setCategoryGwContentAdapter();
                    break;
                case 4:
                    // With tag 4 and an empty contentDatas the grid adapter is not touched, so a
                    // grid shown earlier keeps its old cells.
                    setCategoryLvTitleAdapter(titleDatas);
                    if (contentDatas!=null&&contentDatas.size()>0){
                        setCategoryGwContentAdapter();
                    }
                    break;
            }
        } else if (event.isToast()) {
            ToastUtil.shortToast(getActivity(), event.getMessage());
        }
    }
}
