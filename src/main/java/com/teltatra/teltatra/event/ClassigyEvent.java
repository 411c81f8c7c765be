/*
 * Carries the target tab index as an int; the class does not check it against any tab count.
 */
package com.teltatra.teltatra.event;

/**
 * 跳转到分类页面的第 index 个标签
 */
public class ClassigyEvent {
    private int index;

    public ClassigyEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
