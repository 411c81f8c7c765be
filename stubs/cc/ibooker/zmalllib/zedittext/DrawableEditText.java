// Stand-in for the cc.ibooker zmalllib library (not served by any registry): EditText whose left/right drawables are tappable.
package cc.ibooker.zmalllib.zedittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 点击左侧或右侧的图标时回调对应监听；按当前设置的图标判断点击位置
 */
public class DrawableEditText extends EditText {
    private static final int LEFT = 1, RIGHT = 2;
    private OnDrawableLeftListener onDrawableLeftListener;
    private OnDrawableRightListener onDrawableRightListener;
    // 按下时所在的图标，0表示不在图标上
    private int touchedSide;

    public interface OnDrawableLeftListener {
        void onDrawableLeftClick();
    }

    public interface OnDrawableRightListener {
        void onDrawableRightClick();
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawableLeftListener(OnDrawableLeftListener onDrawableLeftListener) {
        this.onDrawableLeftListener = onDrawableLeftListener;
    }

    public void setOnDrawableRightListener(OnDrawableRightListener onDrawableRightListener) {
        this.onDrawableRightListener = onDrawableRightListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchedSide = sideAt(event.getX());
        }
        if (touchedSide == 0) {
            return super.onTouchEvent(event);
        }
        // 图标上的触摸由这里处理，不移动光标
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchedSide == sideAt(event.getX())) {
                if (touchedSide == LEFT && onDrawableLeftListener != null) {
                    onDrawableLeftListener.onDrawableLeftClick();
                } else if (touchedSide == RIGHT && onDrawableRightListener != null) {
                    onDrawableRightListener.onDrawableRightClick();
                }
            }
            touchedSide = 0;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchedSide = 0;
        }
        return true;
    }

    private int sideAt(float x) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] != null && x < getCompoundPaddingLeft()) {
            return LEFT;
        }
        if (drawables[2] != null && x > getWidth() - getCompoundPaddingRight()) {
            return RIGHT;
        }
        return 0;
    }
}
