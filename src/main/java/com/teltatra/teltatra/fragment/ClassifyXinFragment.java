/*
 * Shows a two-tab screen with category and brand child fragments in one container, switched with
 * hide and show. The selected tab is marked by pink text and a pink line under it, and a search
 * bar opens SearchMainActivity. Other code can select a tab by posting a sticky ClassigyEvent that
 * carries the tab index. The event is handled on the main thread and removed once delivered, and
 * it replaces the default selection of the first tab.
 */
package com.teltatra.teltatra.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.common.UmLog;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.SearchMainActivity;
import com.teltatra.teltatra.event.ClassigyEvent;
import com.teltatra.teltatra.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类界面
 *
 */
public class ClassifyXinFragment extends BaseFragment implements View.OnClickListener {

    private TextView categoryTv;
    private TextView brandTv;
    private View categoryView;
    private View brandView;
    private CategoryXinFragment categoryFragment;
    private BrandXinFragment brandFragment;
    private FragmentManager fragmentManager;
    /**
     * Kept across onCreateView calls, so the layout is inflated only the first time.
     */
    private View view;
    private LinearLayout llSearch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(view == null){
            view = inflater.inflate(R.layout.fragment_classifyxin, container,false);
        }
        initView();
        // Registering after initView matters: a pending sticky ClassigyEvent is delivered here
        // straight away and calls setTabSelection, which needs the views and the fragment manager.
        EventBus.getDefault().register(this);
        InAppMessageManager manager = InAppMessageManager.getInstance(getActivity());
        // Shows the in-app card message for the "sort" placement; the close callback only writes a
        // log line.
        manager.showCardMessage(getActivity(), "sort", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onColse() {
                UmLog.i("ClassifyXinFragment", "card message close");
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library can time the page.
        MobclickAgent.onPageStart("ClassifyXinFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClassifyXinFragment");
    }

    /**
     * Finds the child fragments by tag before creating them, so fragments restored by the child
     * manager are reused instead of added twice. The first tab is then selected by default.
     */
    private void initView() {
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);
        categoryTv = (TextView)view.findViewById(R.id.tv_category);
        categoryTv.setOnClickListener(this);
        categoryView = view.findViewById(R.id.view_category);
        brandTv = (TextView)view.findViewById(R.id.tv_brand);
        brandTv.setOnClickListener(this);
        brandView = view.findViewById(R.id.view_brand);
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        categoryFragment = (CategoryXinFragment) fragmentManager.findFragmentByTag("category");
        brandFragment = (BrandXinFragment) fragmentManager.findFragmentByTag("brand");
        if (categoryFragment == null) {
            categoryFragment = new CategoryXinFragment();
            transaction.add(R.id.content_classify, categoryFragment, "category");
        }
        if (brandFragment == null) {
            brandFragment = new BrandXinFragment();
            transaction.add(R.id.content_classify, brandFragment, "brand");
        }
        transaction.commit();
        setTabSelection(0);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils counts as too fast are ignored, including taps on the search bar.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_category:
                setTabSelection(0);
                break;
            case R.id.tv_brand:
                setTabSelection(1);
                break;
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchMainActivity.class));
                break;
        }
    }

    /**
     * Index 0 selects categories and 1 selects brands. Any other index, including one from a
     * ClassigyEvent, resets both tabs and leaves both fragments hidden.
     */
    private void setTabSelection(int index){
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                categoryTv.setTextColor(Color.parseColor("#f43e70"));
                categoryView.setBackgroundColor(Color.parseColor("#f43e70"));
                if (categoryFragment == null) {
                    categoryFragment = new CategoryXinFragment();
                    transaction.add(R.id.content_classify, categoryFragment);
                } else {
                    transaction.show(categoryFragment);
                }
                break;
            case 1:
                brandTv.setTextColor(Color.parseColor("#f43e70"));
                brandView.setBackgroundColor(Color.parseColor("#f43e70"));
                if (brandFragment == null) {
                    brandFragment = new BrandXinFragment();
                    transaction.add(R.id.content_classify, brandFragment);
                } else {
                    transaction.show(brandFragment);
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Resets both tabs to grey text with a white underline before one tab is highlighted.
     */
    private void clearSelection(){
        categoryView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        categoryTv.setTextColor(Color.parseColor("#999496"));
        brandView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        brandTv.setTextColor(Color.parseColor("#999496"));
    }

    private void hideFragments(FragmentTransaction transaction){
        if (categoryFragment != null) {
            transaction.hide(categoryFragment);
        }
        if (brandFragment != null) {
            transaction.hide(brandFragment);
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeClassigyEventUiThreadEvent(ClassigyEvent event){
        // Consuming the sticky event stops the same index from being applied again the next time
        // this fragment registers.
        setTabSelection(event.getIndex());
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any unconsumed tab event so it is not delivered to a later instance.
        EventBus.getDefault().removeStickyEvent(ClassigyEvent.class);
        EventBus.getDefault().unregister(this);
    }
}
