/*
 * Carries one reload flag, set by the constructor and read back through isNeedLoad.
 */
package com.teltatra.teltatra.event;

/**
 * 首页是否需要重新加载
 */
public class MainLoadEvent {
    private boolean isNeedLoad;

    public MainLoadEvent(boolean isNeedLoad) {
        this.isNeedLoad = isNeedLoad;
    }

    public boolean isNeedLoad() {
        return isNeedLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        isNeedLoad = needLoad;
    }
}
