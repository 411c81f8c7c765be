/*
 * Keeps horizontal swipes for the pager and gives vertical drags back to an enclosing scroller. On
 * each down it asks the parent not to intercept. It lifts that request once the finger has moved
 * mostly vertically past the touch slop, and again when the gesture ends.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在可竖直滚动的父布局（列表头部、ScrollView）中的轮播ViewPager：
 * 横向拖动时不让父布局拦截，竖直拖动时交还给父布局
 */
public class DecoratorViewPager extends ViewPager {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Claimed on down because once the parent intercepts a gesture, the pager gets no
                // further events from it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // With a slop of 24, moving 30 down and 10 sideways releases the parent; moving 30
                // sideways keeps it blocked.
                if (dy > mTouchSlop && dy > dx) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
