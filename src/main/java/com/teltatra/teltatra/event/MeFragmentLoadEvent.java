/*
 * Carries one reload flag, set by the constructor, read through isNeedLoad and changeable through
 * setNeedLoad.
 */
package com.teltatra.teltatra.event;

/**
 * 我的页面是否需要重新加载
 */
public class MeFragmentLoadEvent {
    private boolean isNeedLoad;

    public MeFragmentLoadEvent(boolean isNeedLoad) {
        this.isNeedLoad = isNeedLoad;
    }

    public boolean isNeedLoad() {
        return isNeedLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        isNeedLoad = needLoad;
    }
}
