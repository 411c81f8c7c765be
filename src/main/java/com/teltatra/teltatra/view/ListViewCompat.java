/*
 * Lets SlideView rows in a ListView be dragged sideways. handleSlide runs from both
 * onInterceptTouchEvent and onTouchEvent and passes the down event to the row under it. When a
 * move is mostly horizontal past the touch slop, it claims the gesture, cancels the list's own
 * press handling and forwards the later events to the row until up or cancel. Vertical moves fall
 * through to normal scrolling.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 左右滑动的List控件：行是 SlideView 时，水平拖动交给该行滑出删除区，竖直拖动照常滚动列表
 */
public class ListViewCompat extends ListView {
    private SlideView mFocusedItemView;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean isSliding;

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (handleSlide(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (handleSlide(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 返回 true 表示本次事件由滑动的行处理
     */
    private boolean handleSlide(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isSliding = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                // pointToPosition gives an adapter position, and subtracting the first visible
                // position turns it into a child index: adapter position 12 with first visible 10
                // is child 2.
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mFocusedItemView = child instanceof SlideView ? (SlideView) child : null;
                if (mFocusedItemView != null) {
                    mFocusedItemView.onRequireTouchEvent(ev);
                }
                // Returning false on down lets the list handle the press normally until a slide is
                // recognized.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isSliding && mFocusedItemView != null && mFocusedItemView.canSlide()) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    if (dx > mTouchSlop && dx > dy) {
                        isSliding = true;
                        // Stops an outer scrolling parent from taking the gesture during a slide.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // 取消列表自身对这次按下的处理（点击、长按、滚动）
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                break;
        }
        // Both callbacks reach this point. Once intercept returns true, the rest of the gesture
        // goes to onTouchEvent, which forwards it here as well.
        if (isSliding) {
            mFocusedItemView.onRequireTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isSliding = false;
            }
            return true;
        }
        return false;
    }
}
