// Stand-in for the cc.ibooker zmalllib library (not served by any registry): auto-turning, looping ViewPager of holder-built pages.
package cc.ibooker.zmalllib.zviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 轮播：init设置页面与数据，start后每duration毫秒翻到下一页，首尾循环；按住时暂停。
 * 回调中的position都是数据列表中的位置。
 */
public class GeneralVpLayout<T> extends FrameLayout {
    // 循环翻页用的虚拟页数为数据条数的LOOP_TIMES倍，从中间开始
    private static final int LOOP_TIMES = 1000;
    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private List<T> data;
    private HolderCreator holderCreator;
    private long duration = 3000;
    private boolean turning;
    private int unselectedRes, selectedRes;
    private OnItemClickListener onItemClickListener;
    private OnViewPagerChangeListener onViewPagerChangeListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable turnRunnable = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            handler.postDelayed(this, duration);
        }
    };

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    public interface OnViewPagerChangeListener {
        void onPageSelected(int position);
    }

    public GeneralVpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        pointLayout.setPadding(padding, padding, padding, padding);
        addView(pointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int realPosition = position % data.size();
                updatePoints(realPosition);
                if (onViewPagerChangeListener != null) {
                    onViewPagerChangeListener.onPageSelected(realPosition);
                }
            }
        });
    }

    /**
     * 设置页面生成器与数据，从第一条开始显示
     */
    public GeneralVpLayout init(HolderCreator holderCreator, List<T> data) {
        this.holderCreator = holderCreator;
        this.data = data;
        viewPager.setAdapter(new LoopPagerAdapter());
        viewPager.setCurrentItem(data.size() > 1 ? data.size() * (LOOP_TIMES / 2) : 0, false);
        buildPoints();
        return this;
    }

    /**
     * 自动翻页间隔（毫秒）
     */
    public GeneralVpLayout setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public GeneralVpLayout setPointViewVisible(boolean visible) {
        pointLayout.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * @param unselectedRes 未选中页的指示点
     * @param selectedRes   当前页的指示点
     */
    public GeneralVpLayout setPageIndicator(int unselectedRes, int selectedRes) {
        this.unselectedRes = unselectedRes;
        this.selectedRes = selectedRes;
        buildPoints();
        return this;
    }

    public GeneralVpLayout setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) pointLayout.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        pointLayout.requestLayout();
        return this;
    }

    public GeneralVpLayout setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void setOnViewPagerChangeListener(OnViewPagerChangeListener onViewPagerChangeListener) {
        this.onViewPagerChangeListener = onViewPagerChangeListener;
    }

    /**
     * 开始自动翻页，只有一条数据时不翻页
     */
    public void start() {
        turning = true;
        handler.removeCallbacks(turnRunnable);
        if (data != null && data.size() > 1) {
            handler.postDelayed(turnRunnable, duration);
        }
    }

    public void stop() {
        turning = false;
        handler.removeCallbacks(turnRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停自动翻页，松开后继续
        if (turning) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(turnRunnable);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                start();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void buildPoints() {
        pointLayout.removeAllViews();
        if (data == null || selectedRes == 0) {
            return;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            pointLayout.addView(point, lp);
        }
        updatePoints(data.isEmpty() ? 0 : viewPager.getCurrentItem() % data.size());
    }

    private void updatePoints(int realPosition) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            ((ImageView) pointLayout.getChildAt(i)).setImageResource(i == realPosition ? selectedRes : unselectedRes);
        }
    }

    private class LoopPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size() > 1 ? data.size() * LOOP_TIMES : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = position % data.size();
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, data.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
