/*
 * Pages through a list of ready-made views: instantiateItem adds the view at that position to the
 * pager's container and returns the view itself as the page key, and destroyItem removes it again.
 * The same view objects are reused whenever a page comes back into range.
 */
package com.teltatra.teltatra.adpter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页ViewPager的适配器，每页是一个已经填充好的View
 */
public class LoadViewPageAdapter extends PagerAdapter {

    private List<View> views;

    public LoadViewPageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view can have only one parent, so it must be detached here before instantiateItem can
        // add it again later.
        container.removeView((View) object);
    }
}
