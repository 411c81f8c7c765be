// Stand-in for the cc.ibooker zmalllib library (not served by any registry): rotates a list of texts in an AutoVerticalScrollTextView.
package cc.ibooker.zmalllib.ztextview;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * 按duration间隔依次显示列表中的文字；重复start不会叠加计时
 */
public class AutoVerticalScrollTextViewUtil {
    private AutoVerticalScrollTextView textView;
    private ArrayList<CharSequence> list;
    private long duration = 3000;
    private int index;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!list.isEmpty()) {
                index = (index + 1) % list.size();
                textView.setText(list.get(index));
            }
            handler.postDelayed(this, duration);
        }
    };

    public AutoVerticalScrollTextViewUtil(AutoVerticalScrollTextView textView, ArrayList<CharSequence> list) {
        this.textView = textView;
        this.list = list;
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public AutoVerticalScrollTextViewUtil setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 从第一条开始显示并滚动
     */
    public void start() {
        handler.removeCallbacks(scrollRunnable);
        index = 0;
        if (!list.isEmpty()) {
            textView.setCurrentText(list.get(0));
        }
        handler.postDelayed(scrollRunnable, duration);
    }

    public void stop() {
        handler.removeCallbacks(scrollRunnable);
    }
}
