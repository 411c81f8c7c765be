package com.teltatra.teltatra.recyclerview.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView滑动到顶部和下部监听
 * Calls OnLoadListener.onLoad when the list is scrolled up to its last item, unless
 * setLoadingMore(true) says a load is running or no more loading is wanted; the caller sets it
 * back to false when the next load may start. Also reports each scroll step, the first visible
 * position and scroll state changes to the listeners that are set.
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * 滑动到底部时加载更多
     */
    public interface OnLoadListener {
        public void onLoad();
    }

    /**
     * 每次滚动后回调第一个可见项的位置
     */
    public interface OnPositionTopDistanceListener {
        public void onPositionTopDistance(int position);
    }

    /**
     * 滚动状态改变（RecyclerView.SCROLL_STATE_*）
     */
    public interface OnScrollStateChangedListener {
        public void onScrollStateChanged(int newState);
    }

    /**
     * 每次滚动的竖直距离 dy
     */
    public interface OnScrollDistanceListener {
        public void onScrollDistance(int dy);
    }

    private boolean isLoadingMore = false;
    private OnLoadListener onLoadListener;
    private OnPositionTopDistanceListener onPositionTopDistanceListener;
    private OnScrollStateChangedListener onScrollStateChangedListener;
    private OnScrollDistanceListener onScrollDistanceListener;

    /**
     * true：正在加载（或不能加载），到底部时不再回调 onLoad；false：可以加载
     */
    public void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setOnPositionTopDistanceListener(OnPositionTopDistanceListener onPositionTopDistanceListener) {
        this.onPositionTopDistanceListener = onPositionTopDistanceListener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener onScrollStateChangedListener) {
        this.onScrollStateChangedListener = onScrollStateChangedListener;
    }

    public void setOnScrollDistanceListener(OnScrollDistanceListener onScrollDistanceListener) {
        this.onScrollDistanceListener = onScrollDistanceListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (onScrollStateChangedListener != null) {
            onScrollStateChangedListener.onScrollStateChanged(newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (onScrollDistanceListener != null) {
            onScrollDistanceListener.onScrollDistance(dy);
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (onPositionTopDistanceListener != null) {
            onPositionTopDistanceListener.onPositionTopDistance(linearLayoutManager.findFirstVisibleItemPosition());
        }
        // 向上滑到最后一项时加载更多
        if (onLoadListener != null && !isLoadingMore && dy > 0) {
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            if (lastPosition >= linearLayoutManager.getItemCount() - 1) {
                onLoadListener.onLoad();
            }
        }
    }
}
