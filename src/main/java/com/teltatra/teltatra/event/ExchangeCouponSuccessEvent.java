/*
 * Holds a refresh flag that the only constructor requires. The setter may change it before the
 * getter reads it.
 */
package com.teltatra.teltatra.event;

/**
 * 兑换成功之后
 */

public class ExchangeCouponSuccessEvent {

    private boolean isReflash;

    public ExchangeCouponSuccessEvent(boolean isReflash){
        this.isReflash = isReflash;
    }

    public void setReflash(boolean reflash) {
        isReflash = reflash;
    }
    public boolean isReflash(){
        return isReflash;
    }
}
