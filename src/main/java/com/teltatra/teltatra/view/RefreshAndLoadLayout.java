/*
 * Adds pull-up loading to a SwipeRefreshLayout. On the first layout it finds the inner ListView
 * and becomes its scroll listener, and dispatchTouchEvent tracks the raw finger y. When the list
 * shows its last row after an upward drag of at least the touch slop, it adds a loading footer and
 * calls OnLoadListener.onLoad. isLoading blocks further loads until the caller's setLoading(false)
 * removes the footer and clears the drag distance. The same scroll callback shows or hides an
 * optional back-to-top image.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局
 * The list is the ListView placed inside this layout. When the user pulls the list up past its
 * last row, the "load more" footer is shown and OnLoadListener.onLoad is called once; it stays
 * in the loading state until setLoading(false).
 */
public class RefreshAndLoadLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    /**
     * 加载更多的回调接口
     */
    public interface OnLoadListener {
        public void onLoad();
    }

    private OnLoadListener mOnLoadListener;
    /**
     * Found lazily, since inflated children are added after the constructor runs; stays null if no
     * ListView exists.
     */
    private ListView mListView;
    /**
     * Built once, then added to and removed from the list as loading starts and ends.
     */
    private View mFooterView;
    private ImageView mBackTopImg;
    private final int mTouchSlop;
    /**
     * Raw screen y of the last down and of the latest move; their difference is the upward pull
     * distance.
     */
    private float mYDown;
    private float mLastY;
    private boolean isLoading = false;
    private boolean isFooterAdded = false;

    public RefreshAndLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterView = createFooterView(context);
    }

    /**
     * 底部"正在加载"视图：一个小进度圈加一行文字
     */
    private View createFooterView(Context context) {
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        // 12dp converted to pixels, for example 36px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        footer.setPadding(0, padding, 0, padding);
        footer.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footer.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setText("正在加载...");
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(padding / 2, 0, 0, 0);
        footer.addView(textView);
        return footer;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are only known after layout, so the search runs here; it stops after the first
        // success.
        findListViewOnce();
    }

    private void findListViewOnce() {
        if (mListView == null) {
            mListView = findListView(this);
            if (mListView != null) {
                // A ListView holds a single scroll listener, so this replaces any listener set on
                // the list elsewhere.
                mListView.setOnScrollListener(this);
            }
        }
    }

    /**
     * The ListView is normally the direct child; otherwise the first one found inside.
     */
    private ListView findListView(ViewGroup group) {
        // Direct children are checked before going deeper, so a shallow ListView wins over a
        // nested one that comes earlier in child order.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                ListView listView = findListView((ViewGroup) child);
                if (listView != null) {
                    return listView;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = event.getRawY();
                // 手指抬起时列表已在底部，也触发加载
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 上拉到列表底部、当前没有在加载、且设置了监听时才能加载
     */
    private boolean canLoad() {
        return mOnLoadListener != null && !isLoading && isBottom() && isPullUp();
    }

    private boolean isBottom() {
        // getCount includes header and footer rows, so the last visible position must be the very
        // last row.
        return mListView != null && mListView.getAdapter() != null && mListView.getCount() > 0
                && mListView.getLastVisiblePosition() == mListView.getCount() - 1;
    }

    private boolean isPullUp() {
        // Positive when the finger moved up: down at 1200 and now at 1150 gives 50, which is
        // enough with a slop of 24.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        // Set before onLoad runs, so a scroll callback during it cannot start a second load.
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    /**
     * 设置加载状态：true 显示底部加载视图，false 移除它并允许下一次加载
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        // Searches again in case this runs before the first layout found the list; without a list,
        // only the flag is recorded.
        findListViewOnce();
        if (mListView == null) {
            return;
        }
        if (loading) {
            if (!isFooterAdded) {
                // Added as not selectable, so tapping the footer does nothing.
                mListView.addFooterView(mFooterView, null, false);
                isFooterAdded = true;
            }
        } else {
            if (isFooterAdded) {
                mListView.removeFooterView(mFooterView);
                isFooterAdded = false;
            }
            // Clearing the pull distance stops onScroll from loading again at once from the old
            // drag.
            mYDown = 0;
            mLastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /**
     * 设置底部加载视图的背景色，如 "#f5f5f5"
     */
    public void setLoadBg(String color) {
        mFooterView.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * 返回顶部按钮：列表离开第一行时显示，回到顶部时隐藏（点击事件由调用方设置）
     */
    public void setBackTopImg(ImageView backTopImg) {
        mBackTopImg = backTopImg;
        mBackTopImg.setVisibility(View.GONE);
    }

    /**
     * 显示刷新圈（不回调 OnRefreshListener，调用方自己发起第一次请求）
     */
    public void autoRefresh() {
        setRefreshing(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mBackTopImg != null) {
            // firstVisibleItem counts headers too, so the button appears as soon as the first row,
            // header or not, leaves the top.
            mBackTopImg.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
        }
        // 滑动到底部时自动加载
        if (canLoad()) {
            loadData();
        }
    }
}
