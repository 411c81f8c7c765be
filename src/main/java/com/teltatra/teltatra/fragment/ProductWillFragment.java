/*
 * Fills a vertical list of full-width images from a list of URLs, shown as buyer photos under a
 * product's details, and shows an empty-text view when no image was added. setLinearLayoutData can
 * run before the views exist: it keeps the list in mDatas, and onCreateView calls it again once
 * the layout is inflated. After every rebuild the parent pager, when one was given, is asked to
 * remeasure its current page so that its height follows the new content.
 */
package com.teltatra.teltatra.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.view.ChildAutoHeightViewPager;

import java.util.ArrayList;

/**
 * 商品详情底部的买家秀：买家实拍图片依次排列
 */
public class ProductWillFragment extends BaseFragment {

    private TextView emptyTv;
    private LinearLayout linearLayout;
    private ArrayList<String> mDatas;
    /**
     * The parent pager whose height follows its pages; null when created without one.
     */
    private ChildAutoHeightViewPager viewPager;

    public ProductWillFragment() {
    }

    @SuppressLint("ValidFragment")
    public ProductWillFragment(ChildAutoHeightViewPager viewPager) {
        // Kept as a plain field, so an instance that the system rebuilds through the no-argument
        // constructor has no pager and skips the resize step.
        this.viewPager = viewPager;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_will, container, false);
        emptyTv = (TextView) view.findViewById(R.id.tv_empty);
        linearLayout = (LinearLayout) view.findViewById(R.id.layout_will);
        setLinearLayoutData(mDatas);
        return view;
    }

    /**
     * 设置买家秀图片
     */
    public void setLinearLayoutData(ArrayList<String> list) {
        // Stored before the view check so that a list set before onCreateView is not lost;
        // onCreateView replays it from here.
        mDatas = list;
        if (linearLayout == null) {
            return;
        }
        // Clears the earlier images so that a second call replaces the set instead of appending to
        // it.
        linearLayout.removeAllViews();
        if (list != null) {
            for (String url : list) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                ImageView img = new ImageView(getContext());
                img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // With MATCH_PARENT width and WRAP_CONTENT height, adjusting view bounds lets each
                // image's height follow its aspect ratio once the bitmap loads.
                img.setAdjustViewBounds(true);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                PicassoUtil.getPicasso().load(url)
                        .placeholder(R.mipmap.init_pic)
                        .error(R.mipmap.init_pic)
                        .into(img);
                linearLayout.addView(img);
            }
        }
        // Decided by the views actually added rather than by the list size, so a list holding only
        // empty URLs still shows the empty text.
        emptyTv.setVisibility(linearLayout.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        if (viewPager != null) {
            viewPager.resetHeight(viewPager.getCurrentItem());
        }
    }
}
