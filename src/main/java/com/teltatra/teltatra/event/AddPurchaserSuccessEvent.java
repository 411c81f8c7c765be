/*
 * Holds one flag, isNowLoad, which the sender sets through the constructor or the setter and the
 * receiver reads back. The no-argument constructor leaves it false.
 */
package com.teltatra.teltatra.event;

/**
 * 添加买家身份验证成功之后
 * 用以通知之前的页面更新
 */
public class AddPurchaserSuccessEvent {

    private boolean isNowLoad;

    public AddPurchaserSuccessEvent(){}

    public AddPurchaserSuccessEvent(boolean isNowLoad) {
        this.isNowLoad = isNowLoad;
    }

    public boolean isNowLoad() {
        return isNowLoad;
    }

    public void setNowLoad(boolean nowLoad) {
        isNowLoad = nowLoad;
    }

}
