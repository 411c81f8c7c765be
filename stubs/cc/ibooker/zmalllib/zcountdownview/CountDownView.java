// Stand-in for the cc.ibooker zmalllib library (not served by any registry): HH:MM:SS countdown built from TextViews.
package cc.ibooker.zmalllib.zcountdownview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 时:分:秒倒计时，每秒刷新；到0时回调CountDownEndListener（回调中可以重新设置时间并开始）
 */
public class CountDownView extends LinearLayout {
    private TextView hourTv, minuteTv, secondTv, hourColonTv, minuteColonTv;
    // 剩余秒数
    private long countTime;
    private CountDownEndListener countDownEndListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            countTime--;
            showTime();
            if (countTime > 0) {
                handler.postDelayed(this, 1000);
            } else if (countDownEndListener != null) {
                countDownEndListener.onCountDownEnd();
            }
        }
    };

    public enum CountDownViewGravity {
        GRAVITY_CENTER
    }

    public interface CountDownEndListener {
        void onCountDownEnd();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        hourTv = addTimeTv();
        hourColonTv = addColonTv();
        minuteTv = addTimeTv();
        minuteColonTv = addColonTv();
        secondTv = addTimeTv();
        showTime();
    }

    private TextView addTimeTv() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private TextView addColonTv() {
        TextView tv = new TextView(getContext());
        tv.setText(":");
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * @param seconds 倒计时秒数
     */
    public CountDownView setCountTime(long seconds) {
        countTime = seconds;
        showTime();
        return this;
    }

    public CountDownView setTimeTvBackgroundRes(int resId) {
        hourTv.setBackgroundResource(resId);
        minuteTv.setBackgroundResource(resId);
        secondTv.setBackgroundResource(resId);
        return this;
    }

    public CountDownView setHourColonTvPadding(int left, int top, int right, int bottom) {
        hourColonTv.setPadding(left, top, right, bottom);
        return this;
    }

    public CountDownView setMinuteColonTvPadding(int left, int top, int right, int bottom) {
        minuteColonTv.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * 时、分、秒文字框的宽高（px）
     */
    public CountDownView setTimeTvWH(int width, int height) {
        setWH(hourTv, width, height);
        setWH(minuteTv, width, height);
        setWH(secondTv, width, height);
        return this;
    }

    /**
     * 时、分、秒文字大小（sp）
     */
    public CountDownView setTimeTvSize(float size) {
        hourTv.setTextSize(size);
        minuteTv.setTextSize(size);
        secondTv.setTextSize(size);
        return this;
    }

    /**
     * 冒号文字大小（sp）
     */
    public CountDownView setColonTvSize(float size) {
        hourColonTv.setTextSize(size);
        minuteColonTv.setTextSize(size);
        return this;
    }

    /**
     * 冒号文字框的宽高（px）
     */
    public CountDownView setColonTvWH(int width, int height) {
        setWH(hourColonTv, width, height);
        setWH(minuteColonTv, width, height);
        return this;
    }

    public CountDownView setColonTvGravity(CountDownViewGravity gravity) {
        hourColonTv.setGravity(Gravity.CENTER);
        minuteColonTv.setGravity(Gravity.CENTER);
        return this;
    }

    public void setCountDownEndListener(CountDownEndListener countDownEndListener) {
        this.countDownEndListener = countDownEndListener;
    }

    /**
     * 从当前设置的秒数开始倒计时，已在计时则重新开始
     */
    public void startCountDown() {
        handler.removeCallbacks(tickRunnable);
        showTime();
        if (countTime > 0) {
            handler.postDelayed(tickRunnable, 1000);
        }
    }

    private void setWH(TextView tv, int width, int height) {
        LayoutParams lp = (LayoutParams) tv.getLayoutParams();
        lp.width = width;
        lp.height = height;
        tv.setLayoutParams(lp);
    }

    private void showTime() {
        long time = Math.max(countTime, 0);
        hourTv.setText(twoDigits(time / 3600));
        minuteTv.setText(twoDigits(time % 3600 / 60));
        secondTv.setText(twoDigits(time % 60));
    }

    private String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
