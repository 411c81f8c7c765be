/*
 * Carries one int postion that the only constructor requires, with no range check applied.
 */
package com.teltatra.teltatra.event;

/**
 * 服务中心事件
 */

public class ServiceCenterEvent {
    private int postion;//当前的value

    public ServiceCenterEvent(int postion) {
        this.postion = postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getPostion() {
        return postion;
    }
}
