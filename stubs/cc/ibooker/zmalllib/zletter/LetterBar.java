// Stand-in for the cc.ibooker zmalllib library (not served by any registry): vertical letter index bar.
package cc.ibooker.zmalllib.zletter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排字母索引，触摸或滑过某个字母时回调该字母；默认字母为“热”、A~Z、“#”
 */
public class LetterBar extends View {
    private String[] letters = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    // 上下两端留白（px）
    private int bothSidesMargin;
    private int chosen = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public LetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public LetterBar setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
        return this;
    }

    /**
     * @param margin 上下两端留白（dp）
     */
    public LetterBar setbothSidesMargin(int margin) {
        bothSidesMargin = (int) (margin * getResources().getDisplayMetrics().density);
        invalidate();
        return this;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    private float cellHeight() {
        return letters.length == 0 ? 0 : (getHeight() - 2f * bothSidesMargin) / letters.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(Math.min(cell * 0.8f, 12 * density));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#FF7198") : Color.parseColor("#666666"));
            float baseline = bothSidesMargin + cell * i + (cell - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = cellHeight();
        int index = -1;
        if (cell > 0) {
            index = Math.max(0, Math.min((int) ((event.getY() - bothSidesMargin) / cell), letters.length - 1));
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != chosen && index >= 0) {
                    chosen = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
                    }
                    invalidate();
                }
                break;
            default:
                chosen = -1;
                invalidate();
                break;
        }
        return true;
    }
}
