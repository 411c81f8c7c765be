/*
 * Reports scroll changes and finger down and up to one optional listener. onScrollChanged calls
 * both scroll callbacks in turn with the same change, and dispatchTouchEvent reports the press
 * before the scroll view itself handles it.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可以监听滚动距离和手指按下、抬起的ScrollView
 */
public class MyScrollView extends ScrollView {
    /**
     * 滚动监听。两个 onScrollchanged 都会回调，调用方实现需要的那一个。
     */
    public interface OnScrollListener {
        /**
         * 滚动位置变化，参数同 View.onScrollChanged
         */
        default void onScrollchanged(int l, int t, int oldl, int oldt) {
        }

        /**
         * 滚动位置变化，y 为当前竖直滚动距离
         */
        default void onScrollchanged(int y) {
        }

        /**
         * Unlike the scroll callbacks, these two have no default body and must be implemented.
         */
        public void onTouchDown();

        public void onTouchUp();
    }

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollchanged(l, t, oldl, oldt);
            // t is the new vertical scroll offset, for example 0 at the top.
            onScrollListener.onScrollchanged(t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    onScrollListener.onTouchDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel counts as a lift, so a gesture taken over by a parent still ends with
                    // onTouchUp.
                    onScrollListener.onTouchUp();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
