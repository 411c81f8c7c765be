/*
 * Carries a refresh flag and a zero-based position, both required by the only constructor.
 */
package com.teltatra.teltatra.event;

/**
 * 支付成功之后刷新列表
 */

public class PaySuccessEvent {
    private boolean isReflash;
    private int position;//0代表第一个位置

    /**
     * The flag comes first and the position second. For example, new PaySuccessEvent(true, 0) sets
     * isReflash true and points at the first entry.
     */
    public PaySuccessEvent(boolean isReflash, int position) {
        this.isReflash = isReflash;
        this.position = position;
    }

    public boolean isReflash() {
        return isReflash;
    }

    public void setReflash(boolean reflash) {
        isReflash = reflash;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "PaySuccessEvent{" +
                "isReflash=" + isReflash +
                ", position=" + position +
                '}';
    }
}
