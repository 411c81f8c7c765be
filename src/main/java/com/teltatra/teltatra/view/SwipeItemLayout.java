/*
 * Lays out a row whose first child fills the row and whose other children sit one after another to
 * its right, so scrolling the layout left uncovers them as a menu. OnSwipeItemTouchListener, added
 * to the RecyclerView, finds the touched row and starts a drag once a move is mostly horizontal
 * past the touch slop. It moves the row with dragBy and, on release, calls open or close, which
 * animate through a Scroller advanced in computeScroll. The listener remembers the opened row, so
 * a touch anywhere but its menu first closes it.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * RecyclerView 中可左滑删除的行。第一个子视图是行内容，占满宽度；其余子视图是菜单（如删除按钮），
 * 依次排在内容右侧，左滑时露出。拖动由 OnSwipeItemTouchListener 处理，需添加到 RecyclerView 上。
 */
public class SwipeItemLayout extends ViewGroup {
    private Scroller mScroller;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View main = getChildAt(0);
        // Only the first child sets this layout's size; the menus never widen the row.
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(main.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(main.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // 菜单与内容等高
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(main.getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Menu width comes from the menu's own layout params, for example a fixed 80dp button
            // stays 80dp wide.
            int menuWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width);
            menu.measure(menuWidthSpec, menuHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are placed left to right from the padding: content 1080 wide at 0, then
            // menus from 1080 onward, off screen until scrolled.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /**
     * 菜单总宽度，即最大左滑距离
     */
    public int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Sums measured widths, so the result only holds after measurement; two 200px menus
            // allow 400px of swipe.
            if (menu.getVisibility() != GONE) {
                width += menu.getMeasuredWidth();
            }
        }
        return width;
    }

    public boolean isOpen() {
        return getScrollX() != 0;
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int destX) {
        // Aborting first lets a new target replace a running animation.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        int delta = destX - getScrollX();
        // 2ms per pixel, for example 400ms to close a 200px menu.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
    }

    /**
     * 跟随手指移动 dx，限制在 0 到菜单宽度之间
     */
    void dragBy(int dx) {
        // A drag takes over from any running animation, so the row follows the finger directly.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // Clamped: at scroll 190 with a 200px menu, dx 30 gives 200 and dx -250 gives 0.
        int scrollX = Math.max(0, Math.min(getScrollX() + dx, getMenuWidth()));
        scrollTo(scrollX, 0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 被回收复用的行不保留展开状态
        mScroller.abortAnimation();
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    /**
     * 添加到 RecyclerView 上，处理 SwipeItemLayout 行的左右拖动；同一时间只展开一行，
     * 点在别处时先收起已展开的行。
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int mTouchSlop;
        /**
         * The row under the current down event, or null when the touch is not on a
         * SwipeItemLayout.
         */
        private SwipeItemLayout mTouchedItem;
        /**
         * The row left open by the last swipe; cleared when a later tap closes it.
         */
        private SwipeItemLayout mOpenedItem;
        private float mDownX;
        private float mDownY;
        private float mLastX;
        private boolean isDragging;
        /**
         * Set when a down only closed the open row; the rest of that gesture is consumed and
         * ignored.
         */
        private boolean isIgnoring;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    isDragging = false;
                    isIgnoring = false;
                    mDownX = e.getX();
                    mDownY = e.getY();
                    mLastX = mDownX;
                    // findChildViewUnder returns the RecyclerView child; the swipe row may be that
                    // child or nested inside it.
                    mTouchedItem = findSwipeItem(rv.findChildViewUnder(e.getX(), e.getY()));
                    if (mOpenedItem != null && mOpenedItem.isOpen()) {
                        // 点在已展开行的菜单上照常响应点击，点在其他地方只收起它
                        if (mOpenedItem != mTouchedItem || !isInMenu(mOpenedItem, e)) {
                            mOpenedItem.close();
                            mOpenedItem = null;
                            isIgnoring = true;
                            // Intercepting the down keeps the tap from reaching the rows, so it
                            // only closes the open menu.
                            return true;
                        }
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (isIgnoring) {
                        return true;
                    }
                    // Skipped while the list is already being dragged vertically, so a scroll
                    // never turns into a swipe.
                    if (mTouchedItem != null && !isDragging && rv.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                        float dx = Math.abs(e.getX() - mDownX);
                        float dy = Math.abs(e.getY() - mDownY);
                        if (dx > mTouchSlop && dx > dy) {
                            isDragging = true;
                            mLastX = e.getX();
                            // Keeps an outer scrolling parent from taking over the horizontal
                            // drag.
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                    }
                    return false;
                default:
                    return isIgnoring;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!isDragging) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // mLastX minus x is positive when moving left, which scrolls the menu into
                    // view.
                    mTouchedItem.dragBy((int) (mLastX - e.getX()));
                    mLastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDragging = false;
                    // 超过菜单一半宽度就展开，否则收起
                    if (mTouchedItem.getScrollX() > mTouchedItem.getMenuWidth() / 2) {
                        mTouchedItem.open();
                        // Remembered so the next touch elsewhere closes this row first.
                        mOpenedItem = mTouchedItem;
                    } else {
                        mTouchedItem.close();
                    }
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * 行视图本身或其中的第一个 SwipeItemLayout
         */
        private SwipeItemLayout findSwipeItem(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout item = findSwipeItem(group.getChildAt(i));
                    if (item != null) {
                        return item;
                    }
                }
            }
            return null;
        }

        private boolean isInMenu(SwipeItemLayout item, MotionEvent e) {
            int[] location = new int[2];
            item.getLocationOnScreen(location);
            // Touch x measured from the row's left edge on screen.
            float x = e.getRawX() - location[0];
            // The menu occupies the rightmost scrollX pixels: a row 1080 wide opened by 200 has
            // its menu from x 880.
            return x >= item.getWidth() - item.getScrollX();
        }
    }
}
