/*
 * Carries one boolean close flag, set at construction and still mutable through setClose.
 */
package com.teltatra.teltatra.event;

/**
 * 关闭我的订单页面
 */
public class CloseMyOrderActivityEvent {
    private boolean isClose;

    public CloseMyOrderActivityEvent(boolean isClose) {
        this.isClose = isClose;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }
}
