/*
 * Shows a two-tab screen that switches between a category child fragment and a brand child
 * fragment, both filled from one network request. When a sticky visibility event arrives and no
 * categories are held, getCategories starts the request. Its subscriber turns the JSON string into
 * three lists: top categories, hot brands, and all brands flattened from groups keyed by initial.
 * The subscriber never touches the views; it posts a message with what 2 to a Handler, and the
 * Handler calls executeRefreshUiEvent to push the lists into the children or to show a toast.
 * onStop cancels an unfinished request and onStart repeats it; onDestroy cancels all requests,
 * unregisters from EventBus and clears the Handler.
 */
package com.teltatra.teltatra.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.common.UmLog;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.Brand;
import com.teltatra.teltatra.bean.ClassifyFirstData;
import com.teltatra.teltatra.bean.TopCategories;
import com.teltatra.teltatra.event.ClassifyFragmentEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 分类界面
 *
 */
public class ClassifyFragment extends BaseFragment implements View.OnClickListener {
    //二级分类&品牌类
    private ClassifyFirstData classifyFirstData = new ClassifyFirstData();
    /**
     * Top categories in the key order of the parsed map, refilled by each successful response; an
     * empty list makes the next visibility event fetch again.
     */
    private ArrayList<TopCategories> topCategoriesList = new ArrayList<>();
    /**
     * Every brand from every initial group, concatenated group by group.
     */
    private ArrayList<Brand> brands = new ArrayList<>();
    /**
     * Brands read from the brandPicArray section of the response.
     */
    private ArrayList<Brand> hotBrands = new ArrayList<>();
    /**
     * Created on the first request and holds every request subscriber, so onDestroy can cancel
     * them all in one call.
     */
    private CompositeSubscription mSubscription;

    private TextView classifyTv;
    private TextView brandTv;
    private CategoryFragment categoryFragment;
    private BrandFragment brandFragment;
    private FragmentManager fragmentManager;
    /**
     * Kept across onCreateView calls, so the layout is inflated only the first time.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A later onCreateView returns the same view object instead of inflating a new one.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_classify, container,false);
        }
        // Runs on every onCreateView, including when the view is reused; the tag lookup in
        // initView stops child fragments from being added twice.
        initView();
        // Registering delivers any pending sticky ClassifyFragmentEvent straight away. It comes
        // after initView because a delivered event can lead to calls that use the child fragments.
        EventBus.getDefault().register(this);
        InAppMessageManager manager = InAppMessageManager.getInstance(getActivity());
        // Shows the in-app card message for the "sort" placement; the close callback only writes a
        // log line.
        manager.showCardMessage(getActivity(), "sort", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onColse() {
                UmLog.i("ClassifyFragment", "card message close");
            }
        });

        return view;
    }

    /**
     * Sticky, so a visibility event posted before this fragment registers is still delivered on
     * register. It runs on the main thread.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeClassifyFragmentEvent(ClassifyFragmentEvent event){
        // Only an event that marks the page as visible can start a fetch; events that mark it
        // hidden are consumed with no other effect.
        if(event.isVisibleToUser()) {
            // The parser returns a new object in every case, so in practice this test comes down
            // to an empty category list. Data that is already loaded is reused, while a response
            // with no top categories leads to another fetch on the next visible event.
            if (classifyFirstData == null || topCategoriesList.size() <= 0) {
                getCategories();
            }
        }
        // Consuming the sticky event stops it from being delivered again when this fragment
        // registers after its view is recreated.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library can time the page.
        MobclickAgent.onPageStart("ClassifyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClassifyFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // needReload is true only when onStop cancelled a request that had not finished.
        if(needReload){
            needReload = false;
            getCategories();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending request so its callbacks do not post results after the fragment
        // stops. A request cancelled before it finished is started again in onStart.
        if(getCategoriesSubscriber != null){
            if(!getCategoriesSubscriber.isUnsubscribed()){
                needReload = true;
            }
            getCategoriesSubscriber.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mSubscription is still null if no request was ever started, for example when there was
        // no network.
        if(mSubscription != null){
            // Cancelling the requests first means no callback can post to the Handler while it is
            // being cleared below.
            mSubscription.unsubscribe();
        }
        // Drops any visibility event that was never consumed, so a later instance of this fragment
        // does not receive a stale one.
        EventBus.getDefault().removeStickyEvent(ClassifyFragmentEvent.class);
        EventBus.getDefault().unregister(this);
        if(myHandler!= null){
            // Clearing the weak reference and the queued messages means no result reaches this
            // fragment after it is destroyed.
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * Finds the child fragments by tag before creating them. A child fragment restored by the
     * child manager, for example after a configuration change, is reused instead of added a second
     * time. Both children sit in the same container, and setTabSelection switches between them
     * with hide and show.
     */
    private void initView() {
        classifyTv = (TextView)view.findViewById(R.id.tv_classify);
        classifyTv.setOnClickListener(this);
        brandTv = (TextView)view.findViewById(R.id.tv_brand);
        brandTv.setOnClickListener(this);
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        categoryFragment = (CategoryFragment) fragmentManager.findFragmentByTag("category");
        brandFragment = (BrandFragment) fragmentManager.findFragmentByTag("brand");
        if (categoryFragment == null) {
            categoryFragment = new CategoryFragment();
            transaction.add(R.id.content_classify, categoryFragment, "category");
        }
        if (brandFragment == null) {
            brandFragment = new BrandFragment();
            transaction.add(R.id.content_classify, brandFragment, "brand");
        }
        // The commit runs asynchronously; the transaction in setTabSelection is queued after it,
        // so its hide and show apply to the fragments added here.
        transaction.commit();
        setTabSelection(0);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils counts as too fast are ignored, so a double tap does not start two
        // transactions.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_classify:
                setTabSelection(0);
                break;
            case R.id.tv_brand:
                setTabSelection(1);
                break;
        }
    }

    /**
     * Index 0 selects categories and 1 selects brands. Any other value resets both tabs and leaves
     * both fragments hidden. commitAllowingStateLoss does not throw when the state has already
     * been saved; in that case the change can be lost on restore.
     */
    private void setTabSelection(int index){
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                classifyTv.setBackgroundResource(R.drawable.bg_red_left_shi_btn);
                classifyTv.setTextColor(Color.parseColor("#FFFFFF"));
                // The fragments are normally created in initView; this branch adds a new one
                // without a tag, so a later findFragmentByTag call would not find it.
                if (categoryFragment == null) {
                    categoryFragment = new CategoryFragment();
                    transaction.add(R.id.content_classify, categoryFragment);
                } else {
                    transaction.show(categoryFragment);
                }
                break;
            case 1:
                brandTv.setBackgroundResource(R.drawable.bg_red_right_shi_btn);
                brandTv.setTextColor(Color.parseColor("#FFFFFF"));
                if (brandFragment == null) {
                    brandFragment = new BrandFragment();
                    transaction.add(R.id.content_classify, brandFragment);
                } else {
                    transaction.show(brandFragment);
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Unselected look for both tabs: plain drawables and pink text. setTabSelection then gives the
     * chosen tab the filled drawable and white text.
     */
    private void clearSelection(){
        classifyTv.setBackgroundResource(R.drawable.bg_red_left_btn);
        classifyTv.setTextColor(Color.parseColor("#FF7198"));
        brandTv.setBackgroundResource(R.drawable.bg_red_right_btn);
        brandTv.setTextColor(Color.parseColor("#FF7198"));
    }

    /**
     * Hides every existing child, so only the fragment shown afterwards is visible.
     */
    private void hideFragments(FragmentTransaction transaction){
        if (categoryFragment != null) {
            transaction.hide(categoryFragment);
        }
        if (brandFragment != null) {
            transaction.hide(brandFragment);
        }
    }

    /**
     * Subscriber of the most recent request; onStop checks it to decide whether to set needReload
     * and then cancels it.
     */
    private Subscriber<String> getCategoriesSubscriber;
    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求

    /**
     * With no network the method shows a toast and does nothing else, so needReload stays as it
     * was. Each call creates a new subscriber and replaces the field; the earlier subscriber stays
     * in mSubscription until onDestroy.
     */
    private void getCategories(){
        if(NetworkUtil.isNetworkConnected(getActivity())) {
            getCategoriesSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Completion posts a completed event, and the Handler then pushes the current
                    // lists into both children.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true,false,null);
                    // The Handler was created with the fragment, so handleMessage runs on the
                    // Looper of the thread that created the fragment, not on the thread that
                    // delivers this callback.
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 2;
                    // Failures become an event that shows a toast; the text starts with the prefix
                    // "错误" followed by the exception message.
                    message.obj = new RefreshAndLoadEvent(false,true,"错误" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String result) {
                    // An empty response body leaves every list unchanged, and onCompleted still
                    // pushes those unchanged lists to the children.
                    if(!TextUtils.isEmpty(result)) {
                        classifyFirstData = JSONAnalysisClassifyFirstData(result);
                        if (classifyFirstData != null) {
                            HashMap<String, TopCategories> topCategoriesArray = classifyFirstData.getTopCategoriesArray();
                            if(topCategoriesList == null){
                                topCategoriesList = new ArrayList<>();
                            }
                            // Clearing before refilling means that a second load replaces the list
                            // instead of adding to it.
                            topCategoriesList.clear();
                            for (String key:topCategoriesArray.keySet()) {
                                TopCategories value = topCategoriesArray.get(key);
                                topCategoriesList.add(value);
                            }
                            HashMap<String, Brand> brandPicArray = classifyFirstData.getBrandPicArray();
                            if(hotBrands == null){
                                hotBrands = new ArrayList<>();
                            }
                            hotBrands.clear();
                            for (String key:brandPicArray.keySet()) {
                                Brand value = brandPicArray.get(key);
                                hotBrands.add(value);
                            }
                            HashMap<String, HashMap<String, Brand>> brandToInitialArray = classifyFirstData.getBrandToInitialArray();
                            if(brands == null){
                                brands = new ArrayList<>();
                            }
                            brands.clear();
                            // Flattens the groups in order. For example, {A:{1:b1,2:b2}, B:{3:b3}}
                            // becomes [b1, b2, b3].
                            for (String keyHead:brandToInitialArray.keySet()) {
                                HashMap<String, Brand> item = brandToInitialArray.get(keyHead);
                                for (String keyChild:item.keySet()) {
                                    Brand brand = item.get(keyChild);
                                    brands.add(brand);
                                }
                            }
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            message.obj = new RefreshAndLoadEvent(false,true,"解析数据失败");
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            // The request is started first and the subscriber is then added to mSubscription.
            HttpMethods.getInstance().getCategories(getCategoriesSubscriber);
            if(mSubscription == null){
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getCategoriesSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
        }
    }

    /**
     * Parses the response only when "status" equals "success", reading its sections from the
     * "repsoneContent" key as the server spells it. Any section that is absent stays unset on the
     * result. When the status is anything else, the server's "longMessage" is posted as a toast.
     * When the JSON is malformed, the error is logged. In every case a new ClassifyFirstData is
     * returned, never null.
     */
    private ClassifyFirstData JSONAnalysisClassifyFirstData(String data) {
        ClassifyFirstData classifyFirstData = new ClassifyFirstData();
        try {
            JSONObject json = new JSONObject(data);
            String status = json.optString("status");
            if("success".equals(status)){
                JSONObject repsoneContent = json.optJSONObject("repsoneContent");
                if(null != repsoneContent){
                    //topCategoriesArray
                    JSONObject topCategoriesArray = repsoneContent.optJSONObject("topCategoriesArray");
                    if(null != topCategoriesArray){
                        LinkedHashMap<String,TopCategories> topCategoriesHashMap = new LinkedHashMap<>();
                        // LinkedHashMap keeps the order that JSONObject.keys() yields, so the
                        // lists built in onNext follow the order of the response.
                        for(Iterator<String> iterator = topCategoriesArray.keys(); iterator.hasNext();){
                            String index = iterator.next();
                            JSONObject jsonObject = topCategoriesArray.optJSONObject(index);
                            // Entries whose value is not a JSON object are skipped without an
                            // error.
                            if(null != jsonObject){
                                TopCategories topCategories = new TopCategories();
                                // optString gives an empty string for a missing field, so no field
                                // is ever null.
                                topCategories.setGc_name(jsonObject.optString("gc_name"));
                                topCategories.setGc_show(jsonObject.optString("gc_show"));
                                topCategories.setGc_id(jsonObject.optString("gc_id"));
                                topCategoriesHashMap.put(index ,topCategories);
                            }
                        }
                        classifyFirstData.setTopCategoriesArray(topCategoriesHashMap);
                    }
                    //brandPicArray
                    JSONObject brandPicArray = repsoneContent.optJSONObject("brandPicArray");
                    if(null != brandPicArray){
                        LinkedHashMap<String,Brand> brandHashMap = new LinkedHashMap<>();
                        for(Iterator<String> iterator = brandPicArray.keys(); iterator.hasNext();){
                            String index = iterator.next();
                            JSONObject jsonObject = brandPicArray.optJSONObject(index);
                            if(null != jsonObject){
                                Brand brand = new Brand();
                                brand.setBrand_id(jsonObject.optString("brand_id"));
                                brand.setBrand_name(jsonObject.optString("brand_name"));
                                brand.setBrand_initial(jsonObject.optString("brand_initial"));
                                brand.setBrand_class(jsonObject.optString("brand_class"));
                                brand.setBrand_pic(jsonObject.optString("brand_pic"));
                                brand.setBrand_sort(jsonObject.optString("brand_sort"));
                                brand.setBrand_recommend(jsonObject.optString("brand_recommend"));
                                brand.setStore_id(jsonObject.optString("store_id"));
                                brand.setBrand_apply(jsonObject.optString("brand_apply"));
                                brand.setClass_id(jsonObject.optString("class_id"));
                                brand.setShow_type(jsonObject.optString("show_type"));
                                brand.setParent_id(jsonObject.optString("parent_id"));
                                brand.setBrand_describe(jsonObject.optString("brand_describe"));
                                brand.setBrand_pic_url(jsonObject.optString("brand_pic_url"));
                                // Unlike the brands grouped by initial below, hot brands also read
                                // goods_image_url.
                                brand.setGoods_image_url(jsonObject.optString("goods_image_url"));
                                brandHashMap.put(index,brand);
                            }
                        }
                        classifyFirstData.setBrandPicArray(brandHashMap);
                    }
                    //brandToInitialArray
                    JSONObject brandToInitialArray = repsoneContent.optJSONObject("brandToInitialArray");
                    if(null != brandToInitialArray){
                        LinkedHashMap<String,HashMap<String,Brand>> headHashMap = new LinkedHashMap<>();
                        for(Iterator<String> iteratorHead = brandToInitialArray.keys(); iteratorHead.hasNext();){
                            String indexHead = iteratorHead.next();
                            LinkedHashMap<String,Brand> linkedHashMap = new LinkedHashMap<>();
                            JSONObject jsonObjectHead = brandToInitialArray.optJSONObject(indexHead);
                            // A group whose value is not an object still gets an empty inner map,
                            // so its initial is kept with no brands.
                            if(null != jsonObjectHead){
                                for(Iterator<String> iteratorChild = jsonObjectHead.keys(); iteratorChild.hasNext();){
                                    String indexChild = iteratorChild.next();
                                    JSONObject jsonObjectChild = jsonObjectHead.optJSONObject(indexChild);
                                    if(null != jsonObjectChild){
                                        Brand brand = new Brand();
                                        brand.setBrand_id(jsonObjectChild.optString("brand_id"));
                                        brand.setBrand_name(jsonObjectChild.optString("brand_name"));
                                        brand.setBrand_initial(jsonObjectChild.optString("brand_initial"));
                                        brand.setBrand_class(jsonObjectChild.optString("brand_class"));
                                        brand.setBrand_pic(jsonObjectChild.optString("brand_pic"));
                                        brand.setBrand_sort(jsonObjectChild.optString("brand_sort"));
                                        brand.setBrand_recommend(jsonObjectChild.optString("brand_recommend"));
                                        brand.setStore_id(jsonObjectChild.optString("store_id"));
                                        brand.setBrand_apply(jsonObjectChild.optString("brand_apply"));
                                        brand.setClass_id(jsonObjectChild.optString("class_id"));
                                        brand.setShow_type(jsonObjectChild.optString("show_type"));
                                        brand.setParent_id(jsonObjectChild.optString("parent_id"));
                                        brand.setBrand_describe(jsonObjectChild.optString("brand_describe"));
                                        brand.setBrand_pic_url(jsonObjectChild.optString("brand_pic_url"));
                                        linkedHashMap.put(indexChild,brand);
                                    }
                                }
                            }
                            headHashMap.put(indexHead,linkedHashMap);
                        }
                        classifyFirstData.setBrandToInitialArray(headHashMap);
                    }
                }
            } else {
                // Runs inside onNext, so this posts through the Handler like the subscriber's own
                // messages and leads to a toast of the server's message.
                String longmessage = json.optString("longMessage");
                Message message = new Message();
                message.what = 2;
                message.obj = new RefreshAndLoadEvent(false,true,longmessage);
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("jsonException", e.getMessage());
        }

        return classifyFirstData;
    }

    /**
     * Runs on the Handler's thread. A completed event pushes the top categories into the category
     * child and the hot and full brand lists into the brand child. Any other event shows a toast
     * only when its toast flag is set. Both children are assigned in initView before any request
     * can finish.
     */
    private void executeRefreshUiEvent(RefreshAndLoadEvent refreshAndLoadEvent){
        if(refreshAndLoadEvent.isComplete()){
            if(topCategoriesList != null){
                categoryFragment.reflashCategoryFragmentData(topCategoriesList);
            }
            brandFragment.reflashBrandFragmentData(hotBrands,brands);
        } else {
            if(refreshAndLoadEvent.isToast()){
                ToastUtil.shortToast(getActivity(),refreshAndLoadEvent.getMessage());
            }
        }
    }

    //UI Handler
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Holds the fragment through a weak reference, so queued messages do not keep it alive. It
     * handles only messages with what 2 and a non-null object, and casts the referent to
     * ClassifyFragment.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment fragment) {
            mFragment = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 2 && msg.obj != null){
                RefreshAndLoadEvent refreshAndLoadEvent = (RefreshAndLoadEvent)msg.obj;
                ((ClassifyFragment)mFragment.get()).executeRefreshUiEvent(refreshAndLoadEvent);
            }
        }
    }
}
