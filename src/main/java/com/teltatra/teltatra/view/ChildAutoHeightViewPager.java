/*
 * Lets the caller choose which page sets the pager's height; resetHeight stores the index and
 * requests a layout, and selecting a page does not change it.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度由调用方指定的页决定的ViewPager：页内容加载完或滑动切换时调用 resetHeight
 */
public class ChildAutoHeightViewPager extends AutoHeightViewPager {
    /**
     * Starts at 0, so the first page decides the height until resetHeight is called.
     */
    private int mHeightPosition;

    public ChildAutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按第 position 页的内容重新设置高度
     */
    public void resetHeight(int position) {
        mHeightPosition = position;
        requestLayout();
    }

    @Override
    protected int getHeightPosition() {
        return mHeightPosition;
    }
}
