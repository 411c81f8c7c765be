/*
 * Scrolls a list row's own content sideways to uncover a delete area. The content view is measured
 * mHolderWidth wider than the row and laid out from the left, so a scroll x between 0 and
 * mHolderWidth reveals the extra strip. ListViewCompat passes touch events in through
 * onRequireTouchEvent: moves follow the finger within that range, and a release snaps the row open
 * or shut with a Scroller that computeScroll advances each frame.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 左滑显示删除区的列表行。setContentView 的视图比本行宽 mHolderWidth，右侧多出的部分就是
 * 删除区（如 layout_holder），向左滑动时露出。配合 ListViewCompat 使用。
 */
public class SlideView extends LinearLayout {
    /**
     * 滑动状态回调，status 为 SLIDE_STATUS_OFF / SLIDE_STATUS_START / SLIDE_STATUS_ON
     */
    public interface OnSlideListener {
        public void onSlide(View view, int status);
    }

    /**
     * Statuses passed to OnSlideListener: START when a drag first leaves the closed position, then
     * ON or OFF after each release.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private static final int HOLDER_WIDTH_DP = 80;// 默认删除区宽度

    private View mContentView;
    private Scroller mScroller;
    private OnSlideListener mOnSlideListener;
    private int mHolderWidth;
    private float mLastX;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mScroller = new Scroller(context);
        // Gives each row an 80dp delete area until setmHolderWidth changes it.
        setmHolderWidth(HOLDER_WIDTH_DP);
    }

    /**
     * 设置本行的内容视图（含右侧删除区）
     */
    public void setContentView(View view) {
        removeAllViews();
        mContentView = view;
        addView(view);
    }

    /**
     * 设置删除区宽度（dp），0 表示不能滑动，如列表的头部、底部
     */
    public void setmHolderWidth(int holderWidth) {
        // dp to pixels, for example 80dp at density 3 is 240px; the result is rounded, not
        // truncated.
        mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, holderWidth,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    public boolean canSlide() {
        return mHolderWidth > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        // A row width of 1080 and a holder of 240px give content 1320px wide, with the last 240
        // lying past the right edge.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width + mHolderWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
        mContentView.measure(childWidthSpec, childHeightSpec);
        setMeasuredDimension(width, resolveSize(mContentView.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContentView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // Placed at the left edge at its full measured width, wider than this row; the overflow
        // can only be reached by scrolling.
        mContentView.layout(0, 0, mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
    }

    /**
     * 收起删除区
     */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /**
     * 由 ListViewCompat 转交的触摸事件：按下记录位置，移动时跟随手指，抬起时展开或收起
     */
    public void onRequireTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops a running snap, so the drag starts from where the row
                // currently is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving left raises scrollX: lastX 500 to x 480 adds 20, and the clamp keeps the
                // result within 0..mHolderWidth.
                int newScrollX = getScrollX() + (int) (mLastX - x);
                newScrollX = Math.max(0, Math.min(newScrollX, mHolderWidth));
                // START fires only when leaving the fully closed position, not on every move.
                if (getScrollX() == 0 && newScrollX != 0 && mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, SLIDE_STATUS_START);
                }
                scrollTo(newScrollX, 0);
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the holder width the row snaps open: with 240px, scrollX 130 opens and
                // 120 closes.
                boolean open = getScrollX() > mHolderWidth / 2;
                smoothScrollTo(open ? mHolderWidth : 0);
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                }
                break;
        }
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // The duration is 3ms per pixel, for example 720ms to travel 240px.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
