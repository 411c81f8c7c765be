/*
 * Carries one refresh flag; the constructor sets it and a receiver reads it with isReflash.
 */
package com.teltatra.teltatra.event;

/**
 * 评价成功之后刷新订单列表
 */
public class EvalSuccessEvent {
    private boolean isReflash;

    public EvalSuccessEvent(boolean isReflash) {
        this.isReflash = isReflash;
    }

    public boolean isReflash() {
        return isReflash;
    }

    public void setReflash(boolean reflash) {
        isReflash = reflash;
    }
}
