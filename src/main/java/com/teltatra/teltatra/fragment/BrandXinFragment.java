/*
 * Loads a grouped brand list from the network and shows it in a RecyclerView with a side
 * LetterBar. The response's key array supplies section titles and its value array a brand list per
 * title; onNext flattens them into mDatas rows and records each title's position in sectionMap.
 * Subscriber callbacks reach the screen only through MyHandler: message 1 shows a toast and
 * message 2 runs reflashView, which binds the rows and the letters. Loading starts in
 * onCreateView, again from a sticky ClassifyFragmentEvent or onStart when no rows exist yet, and
 * from the reload button.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zletter.LetterBar;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.BrandXinAdapter;
import com.teltatra.teltatra.bean.BrandXinData;
import com.teltatra.teltatra.bean.BrandXinEntity;
import com.teltatra.teltatra.event.ClassifyFragmentEvent;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 品牌Fragment
 */
public class BrandXinFragment extends BaseFragment {

    private View view;
    private RecyclerView recyclerView;
    private BrandXinAdapter adapter;
    private MyLinearLayoutManager layoutManager;
    private LetterBar letterBar;
    /**
     * Section titles from the last parsed response, handed to the LetterBar in reflashView.
     */
    private ArrayList<String> keyList;
    /**
     * Maps each upper-cased section title to its header row's index plus one, because
     * mDatas.size() is stored just after the header is added. Keys "热", "A", "B" with groups
     * [hot], [a1, a2], [b1] give rows 0 header 热, 1 hot row, 2 header A, 3 a1, 4 a2, 5 header B, 6
     * b1, so the map holds 热→1, A→3, B→6.
     */
    private HashMap<String, Object> sectionMap = new HashMap<>();
    private LinearLayout nonetLayout;
    private RelativeLayout contentLayout;
    /**
     * Collects every request subscriber so onDestroy can cancel them all at once, while onStop
     * cancels only the latest one.
     */
    private CompositeSubscription mSubscription;
    /**
     * The latest request only; replaced on each getBrandList call.
     */
    private Subscriber<String> getBrandListSubscriber;
    /**
     * Flat row list for BrandXinAdapter: header rows (type 1), one hot-brand row (type 2) and
     * brand rows (type 3). Each parsed response clears the rows before adding its own.
     */
    private ArrayList<BrandXinData> mDatas = new ArrayList<>();
    /**
     * Created with the fragment, so the no-argument Handler is bound to the Looper of the thread
     * constructing it; onDestroy sets it to null.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * 接收切换到品牌页界面请求
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeClassifyFragmentEvent(ClassifyFragmentEvent event) {
        // 可见且还没有数据时才加载
        if (event.isVisibleToUser()) {
            // Loads only when the page becomes visible and no rows exist yet.
            if (mDatas == null || mDatas.size() <= 0) {
                getBrandList();
            }
        }
        // Removed once handled so the same sticky event is not delivered again on a later
        // registration. This method runs on the main thread.
        EventBus.getDefault().removeStickyEvent(event);
    }

    // Handler内存泄漏警告引起，防止内存泄漏问题
    static class MyHandler extends Handler {
        /**
         * Weak, so a pending message does not keep a destroyed fragment alive; onDestroy also
         * clears it.
         */
        private final WeakReference<Fragment> mFragment;

        MyHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BrandXinFragment brandXinFragment = (BrandXinFragment) mFragment.get();
            // what 1 carries toast text in obj and what 2 asks for a view refresh; other codes do
            // nothing.
            switch (msg.what) {
                case 1:
                    // 提示信息
                    if (msg.obj != null) {
                        ToastUtil.diyToast(brandXinFragment.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    brandXinFragment.reflashView();
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_brandxin, container, false);
        }

        // init must run before getBrandList, whose offline branch uses contentLayout and
        // nonetLayout. Registration comes after the first request, so a sticky event delivered on
        // register may still find mDatas empty.
        init();

        getBrandList();

        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BrandXinFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BrandXinFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // A request cancelled in onStop before any rows arrived is started again.
        if (getBrandListSubscriber != null && getBrandListSubscriber.isUnsubscribed()
                && (mDatas == null || mDatas.size() <= 0)) {
            getBrandList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only the latest request; onStart restarts it if no rows arrived.
        if (getBrandListSubscriber != null) {
            getBrandListSubscriber.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending sticky event of this type, then stops event delivery and cancels all
        // requests kept in the composite.
        EventBus.getDefault().removeStickyEvent(ClassifyFragmentEvent.class);
        EventBus.getDefault().unregister(this);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Handler内存泄漏警告引起
        if (myHandler != null) {
            // Clearing the weak reference and the queued messages stops late callbacks from
            // reaching this fragment.
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void init() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        letterBar = (LetterBar) view.findViewById(R.id.letterbar);
        letterBar.setOnTouchingLetterChangedListener(new LetterBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters are upper-cased to match the sectionMap keys, and subtracting one turns
                // the stored value into the header row index; with the sectionMap example,
                // touching "B" scrolls to row 5.
                if (!TextUtils.isEmpty(s) && sectionMap != null && sectionMap.get(s.toUpperCase()) != null) {
                    int position = (int) sectionMap.get(s.toUpperCase()) - 1;
                    if (position >= 0 && position < mDatas.size()) {
                        moveToPosition(position);
                    }
                }
            }
        });

        contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
        nonetLayout = (LinearLayout) view.findViewById(R.id.layout_nonet);
        // The reload button hides the offline layout, shows the content and retries.
        nonetLayout.setVisibility(View.GONE);
        TextView textView = (TextView) view.findViewById(R.id.tv_reload);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nonetLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                getBrandList();
            }
        });
    }

    /**
     * 滚动到指定位置
     */
    private void moveToPosition(int n) {
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // A target at or above the first visible row, or below the last, is handed to
        // scrollToPosition. A target already on screen is scrolled by its child's top offset so it
        // reaches the top; getChildAt counts only visible children, hence n - firstItem.
        int lastItem = layoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.scrollToPosition(n);
        }
    }

    /**
     * The first call hands mDatas to a new adapter; later calls pass the same list object to
     * reflashData.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new BrandXinAdapter(getActivity(), mDatas);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }

    // 获取品牌数据
    private void getBrandList() {
        // When offline this shows a toast, hides the content and shows the reload layout, and no
        // request is made.
        boolean flag = NetworkUtil.isNetworkConnected(getContext());
        if (flag) {
            getBrandListSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion posts message 2 so reflashView runs on the handler's thread after
                    // onNext has filled the rows.
                    myHandler.sendEmptyMessage(2);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors only show a toast; existing rows stay as they were.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String string) {
                    if (!TextUtils.isEmpty(string)) {
                        BrandXinData brandXinData = jSONAnalysisBrandXinData(string);
                        if (brandXinData != null) {
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            // Rows are rebuilt only when both key and value were parsed; a failed
                            // or non-success response leaves the previous rows and letters in
                            // place.
                            if (brandXinData.getKey() != null && brandXinData.getValue() != null) {
                                if (keyList == null) {
                                    keyList = new ArrayList<>();
                                }
                                // 字母栏字符串集合
                                keyList.clear();
                                keyList.addAll(brandXinData.getKey());

                                if (sectionMap == null) {
                                    sectionMap = new HashMap<>();
                                }
                                // Cleared together so the positions in sectionMap match the
                                // rebuilt rows.
                                sectionMap.clear();
                                mDatas.clear();
                                // Key i pairs with value group i, so value must have at least as
                                // many groups as key has entries. The first key gets a header plus
                                // one row holding its whole group as hot brands; every later key
                                // gets a header followed by one row per brand.
                                for (int i = 0; i < brandXinData.getKey().size(); i++) {
                                    if (i == 0) {// 热门品牌
                                        BrandXinData sectionData = new BrandXinData();
                                        // 热门品牌分组栏
                                        String sectionStr = brandXinData.getKey().get(i);
                                        sectionData.setSectionStr(sectionStr);
                                        sectionData.setType(1);// 分组栏类型
                                        mDatas.add(sectionData);
                                        sectionMap.put(sectionStr.toUpperCase(), mDatas.size());

                                        // 热门品牌集合
                                        BrandXinData hotdata = new BrandXinData();
                                        hotdata.setHotData(brandXinData.getValue().get(0));
                                        hotdata.setType(2);// 热门品牌类型
                                        mDatas.add(hotdata);
                                    } else {
                                        BrandXinData sectionData = new BrandXinData();

                                        // 分组栏
                                        String sectionStr = brandXinData.getKey().get(i);
                                        sectionData.setSectionStr(sectionStr);
                                        sectionData.setType(1);// 分组栏类型
                                        mDatas.add(sectionData);
                                        sectionMap.put(sectionStr.toUpperCase(), mDatas.size());

                                        ArrayList<BrandXinEntity> entities = brandXinData.getValue().get(i);
                                        for (int j = 0; j < entities.size(); j++) {
                                            BrandXinData xinData = new BrandXinData();
                                            xinData.setBrandXin(entities.get(j));
                                            xinData.setType(3);// 品牌类型
                                            mDatas.add(xinData);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().getBrandList(getBrandListSubscriber);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Kept in the composite as well, so onDestroy cancels this request even after a newer
            // one replaced getBrandListSubscriber.
            mSubscription.add(getBrandListSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
            contentLayout.setVisibility(View.GONE);
            nonetLayout.setVisibility(View.VISIBLE);
        }
    }

    // 品牌json数据解析
    private BrandXinData jSONAnalysisBrandXinData(String string) {
        // Expects {"status":"success","repsoneContent":{"key":[...],"value":[[{brand_id,
        // brand_name, brand_pic_url, goods_pic_url}, ...], ...]}}. The object is returned in every
        // case, with key or value left unset when absent.
        BrandXinData brandXinData = new BrandXinData();
        try {
            JSONObject object = new JSONObject(string);
            String status = object.optString("status");
            if ("success".equals(status)) {
                JSONObject fatherObject = object.optJSONObject("repsoneContent");
                if (fatherObject != null) {
                    JSONArray keyArray = fatherObject.optJSONArray("key");
                    if (keyArray != null) {
                        ArrayList<String> keyList = new ArrayList<>();
                        for (int x = 0; x < keyArray.length(); x++) {
                            keyList.add(keyArray.optString(x));
                        }
                        brandXinData.setKey(keyList);
                    }

                    JSONArray valueArray = fatherObject.optJSONArray("value");
                    if (valueArray != null) {
                        ArrayList<ArrayList<BrandXinEntity>> entityListLists = new ArrayList<>();
                        for (int i = 0; i < valueArray.length(); i++) {
                            JSONArray entityArray = valueArray.optJSONArray(i);
                            // A value element that is not an array is skipped, so later groups
                            // move up one index relative to key.
                            if (entityArray != null) {
                                ArrayList<BrandXinEntity> entityList = new ArrayList<>();
                                for (int j = 0; j < entityArray.length(); j++) {
                                    // Entries that are not objects are skipped; fields missing
                                    // from an entry come back from optString as empty strings.
                                    JSONObject childObject = entityArray.optJSONObject(j);
                                    if (childObject != null) {
                                        BrandXinEntity entity = new BrandXinEntity();
                                        entity.setBrand_id(childObject.optString("brand_id"));
                                        entity.setBrand_name(childObject.optString("brand_name"));
                                        entity.setBrand_pic_url(childObject.optString("brand_pic_url"));
                                        entity.setGoods_image_url(childObject.optString("goods_pic_url"));
                                        entityList.add(entity);
                                    }
                                }
                                entityListLists.add(entityList);
                            }
                        }
                        brandXinData.setValue(entityListLists);
                    }
                }
            } else {
                // Non-success responses show the server's longMessage as a toast and return an
                // object without key or value.
                String longMessage = object.optString("longMessage");

                // 提示错误信息
                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }

        } catch (JSONException e) {
            // Parse failures are logged and reported by toast; the partly filled object is still
            // returned.
            Log.d("jsonException", e.getMessage());
            // 提示错误信息
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }
        return brandXinData;
    }

    // reflash数据
    private void reflashView() {
        // The adapter is created or refreshed only when rows exist, so an empty result keeps any
        // earlier adapter contents.
        if (mDatas != null && mDatas.size() > 0) {
            setAdapter();
        }

        // The LetterBar shows the section titles in response order.
        if (keyList != null && keyList.size() > 0) {
            // 字母栏
            letterBar.setLetters(keyList.toArray(new String[0])).setbothSidesMargin(14);
        }
    }
}
