/*
 * An AppCompatEditText that reports taps on its left or right compound drawable to listeners set
 * by the caller. On each touch release it compares the tap's x position with the drawable widths.
 * On a hit it calls the matching listener and consumes the event. Otherwise the normal EditText
 * touch handling runs.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class XEditText extends AppCompatEditText {
    /**
     * 点击左右drawable时交给外部处理的回调接口
     */
    public interface DrawableLeftListener {
        public void onDrawableLeftClick(View view);
    }
    public interface DrawableRightListener {
        public void onDrawableRightClick(View view);
    }

    /**
     * Null until set; while a side's listener is null, no hit testing is done for that side.
     */
    private DrawableLeftListener mLeftListener;
    private DrawableRightListener mRightListener;
    public XEditText(Context context) {
        super(context);
    }
    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setDrawableLeftListener(
            DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }
    public void setDrawableRightListener(
            DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    /**
     * Only ACTION_UP is examined, so down and move events always reach the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mRightListener != null) {
                    // Right is tested before left, so when both areas match, the right listener
                    // wins.
                    Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
                    // The hit area is the rightmost strip as wide as the drawable bounds, so a 300
                    // px view with a 48 px icon matches x >= 252; padding is not taken into
                    // account.
                    if (drawableRight != null
                            && event.getX() >= (getWidth() - drawableRight
                            .getBounds().width())) {
                        mRightListener.onDrawableRightClick(this);
                        return true;
                    }
                }
                if (mLeftListener != null) {
                    // Returning true consumes the tap, so the field's own touch handling is
                    // skipped.
                    Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
                    // The left hit area runs from x = 0 to the drawable width, so a 48 px icon
                    // matches taps with x <= 48.
                    if (drawableLeft != null
                            && event.getX() <= (drawableLeft
                            .getBounds().width())) {
                        mLeftListener.onDrawableLeftClick(this);
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * These are indices into getCompoundDrawables(), which returns left, top, right and bottom in
     * that order.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;
}
