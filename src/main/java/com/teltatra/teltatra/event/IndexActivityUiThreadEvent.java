/*
 * Carries a tab index as an int; only the class differs from IndexActivityEvent, so handlers can
 * tell the two apart by type.
 */
package com.teltatra.teltatra.event;

/**
 * 切换首页的标签（主线程）
 */
public class IndexActivityUiThreadEvent {
    private int index;

    public IndexActivityUiThreadEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
