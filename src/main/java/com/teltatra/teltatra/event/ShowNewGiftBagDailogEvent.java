/*
 * Carries a String type chosen by the sender; the class gives it no fixed values.
 */
package com.teltatra.teltatra.event;

/**
 * 显示新人礼包弹窗
 */
public class ShowNewGiftBagDailogEvent {
    private String type;

    public ShowNewGiftBagDailogEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
