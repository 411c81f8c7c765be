/*
 * Shows a product's detail content as a vertical stack of views built in code: each non-empty
 * string becomes an ImageView loaded through Picasso when it starts with an http or https scheme,
 * and a padded TextView otherwise. Data can arrive before or after the view exists, because
 * setLinearLayoutData always stores the list in mDatas and onCreateView replays it once the
 * container is found. After each rebuild, the parent ChildAutoHeightViewPager, if one was given,
 * is told to resize for its current page.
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
 * 商品详情底部的图文详情：每条内容是图片地址时显示图片，否则显示文字
 */
public class GraphicDetailsFragment extends BaseFragment {

    private LinearLayout linearLayout;
    /**
     * Last list passed in, kept so onCreateView can rebuild the views when the data came first or
     * the view is recreated.
     */
    private ArrayList<String> mDatas;
    /**
     * The parent pager whose height follows its pages; null when created without one.
     */
    private ChildAutoHeightViewPager viewPager;

    /**
     * Leaves viewPager null, so no height reset happens after the content is built.
     */
    public GraphicDetailsFragment() {
    }

    /**
     * Keeps a reference to the parent pager; a fragment the system recreates goes through the
     * empty constructor instead and so has no pager.
     */
    @SuppressLint("ValidFragment")
    public GraphicDetailsFragment(ChildAutoHeightViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graphic_details, container, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.layout_graphic);
        // Data that arrived before the view existed is shown now.
        if (mDatas != null) {
            setLinearLayoutData(mDatas);
        }
        return view;
    }

    /**
     * 设置图文详情数据
     */
    public void setLinearLayoutData(ArrayList<String> list) {
        mDatas = list;
        // Without a view the list just waits in mDatas; a null list leaves the current views
        // untouched.
        if (linearLayout == null || list == null) {
            return;
        }
        // Clearing first makes repeated calls replace the content instead of appending to it.
        linearLayout.removeAllViews();
        for (String str : list) {
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            if (str.startsWith("http://") || str.startsWith("https://")) {
                ImageView img = new ImageView(getContext());
                img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Full width with the height from the picture's own proportions.
                img.setAdjustViewBounds(true);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                PicassoUtil.getPicasso().load(str)
                        .placeholder(R.mipmap.init_pic)
                        .error(R.mipmap.init_pic)
                        .into(img);
                linearLayout.addView(img);
            } else {
                TextView tv = new TextView(getContext());
                tv.setText(str);
                // Padding is in raw pixels, so its visible size changes with screen density.
                tv.setPadding(30, 20, 30, 20);
                linearLayout.addView(tv);
            }
        }
        // Runs after all views are added so the pager measures the new content; Picasso loads
        // images asynchronously, so a picture that arrives later is not part of this measurement.
        if (viewPager != null) {
            viewPager.resetHeight(viewPager.getCurrentItem());
        }
    }
}
