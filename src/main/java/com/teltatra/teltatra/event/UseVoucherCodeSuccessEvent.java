/*
 * Carries one refresh flag set at construction; isReflash reads it and setReflash can change it
 * later.
 */
package com.teltatra.teltatra.event;

/**
 * 使用优惠券成功之后刷新结算页面
 */
public class UseVoucherCodeSuccessEvent {
    private boolean isReflash;

    public UseVoucherCodeSuccessEvent(boolean isReflash) {
        this.isReflash = isReflash;
    }

    public boolean isReflash() {
        return isReflash;
    }

    public void setReflash(boolean reflash) {
        isReflash = reflash;
    }
}
