/*
 * Backs an image carousel with page views built by the caller. The page count is the number of
 * views, and urls gives the image for the page at the same index when one exists. Each time a page
 * is instantiated, an image is loaded into it if the view is an ImageView with a non-empty URL;
 * otherwise the view is shown as it is. reflashData replaces both lists together, and
 * getItemPosition makes the pager rebuild every page afterwards.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.ArrayList;

/**
 * 图片轮播ViewPager的适配器：views 与 urls 按下标一一对应，页面显示时把图片加载到对应的ImageView
 */
public class VPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<View> views;
    private ArrayList<String> urls;

    public VPagerAdapter(Context context, ArrayList<View> views, ArrayList<String> urls) {
        this.context = context;
        this.views = views;
        this.urls = urls;
    }

    public void reflashData(ArrayList<View> views, ArrayList<String> urls) {
        this.views = views;
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count follows views, not urls, so a shorter URL list still gives one page per view.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough to match a key to its view.
        return view == object;
    }

    /**
     * The callers rebuild the page views on every refresh, so every page is treated as changed
     * and instantiated again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // Pages beyond the end of urls, pages with an empty URL and views that are not ImageViews
        // get no load. For example, 3 views and 2 URLs leave the third page unchanged.
        if (position < urls.size() && !TextUtils.isEmpty(urls.get(position)) && view instanceof ImageView) {
            PicassoUtil.getPicasso().load(urls.get(position))
                    .placeholder(R.mipmap.init_pic)
                    .error(R.mipmap.init_pic)
                    .into((ImageView) view);
        }
        // A view still attached from an earlier instantiation is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The view doubles as the page key returned to the pager.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in views so it can be added again when the pager needs
        // that page.
        container.removeView((View) object);
    }
}
