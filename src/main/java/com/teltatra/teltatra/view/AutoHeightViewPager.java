/*
 * Makes a ViewPager take the height of one page's content instead of filling its parent. onMeasure
 * asks getHeightPosition which page decides, measures the children with no height limit to find
 * that page's height, and then forces an exact height of that value plus padding. Selecting a page
 * requests a new layout, so by default the height follows the current item; a subclass can choose
 * another page.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随当前页内容变化的ViewPager（放在ScrollView中使用）
 */
public class AutoHeightViewPager extends ViewPager {

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Without this the pager would keep the previous page's height until something
                // else triggers a layout.
                requestLayout();
            }
        });
    }

    /**
     * 决定高度的那一页
     */
    protected int getHeightPosition() {
        return getCurrentItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measurePageHeight(getHeightPosition(), widthMeasureSpec);
        // A result of zero, for example when there are no children yet, leaves the parent's height
        // spec unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 量出第 position 页内容的高度。布局后各页横向排开，第 position 页的左边在 position 倍页宽处；
     * 还没有布局过（各页都在最左边）或该页还没创建时，取所有页中最高的。
     */
    private int measurePageHeight(int position, int widthMeasureSpec) {
        int pageWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
        // UNSPECIFIED lets each page report its full content height.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        boolean laidOut = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).isDecor && child.getLeft() != getPaddingLeft()) {
                laidOut = true;
            }
        }
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            // For example, with a page width of 1080 and no padding, page 2 is the child whose
            // left edge is at 2160.
            if (laidOut && child.getLeft() == getPaddingLeft() + position * pageWidth) {
                return child.getMeasuredHeight();
            }
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        return maxHeight;
    }
}
