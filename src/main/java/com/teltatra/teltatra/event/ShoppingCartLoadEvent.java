/*
 * Carries one reload flag, set by the constructor and read back through isNeedLoad.
 */
package com.teltatra.teltatra.event;

/**
 * 购物车是否需要重新加载
 */
public class ShoppingCartLoadEvent {
    private boolean isNeedLoad;

    public ShoppingCartLoadEvent(boolean isNeedLoad) {
        this.isNeedLoad = isNeedLoad;
    }

    public boolean isNeedLoad() {
        return isNeedLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        isNeedLoad = needLoad;
    }
}
