/*
 * Carries a tab index as an int, with the same fields as IndexActivityUiThreadEvent.
 */
package com.teltatra.teltatra.event;

/**
 * 切换首页的标签（后台线程）
 */
public class IndexActivityEvent {
    private int index;

    public IndexActivityEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
