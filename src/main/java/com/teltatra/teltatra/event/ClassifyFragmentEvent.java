/*
 * Carries one visibility flag; the constructor sets it, isVisibleToUser reads it, and
 * setVisibleToUser can overwrite it later.
 */
package com.teltatra.teltatra.event;

/**
 * 分类页面是否对用户可见
 */
public class ClassifyFragmentEvent {
    private boolean isVisibleToUser;

    public ClassifyFragmentEvent(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
    }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    public void setVisibleToUser(boolean visibleToUser) {
        isVisibleToUser = visibleToUser;
    }
}
