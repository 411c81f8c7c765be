/*
 * Carries the payment result code as an int; per the class comment 0 means success, and other
 * values are stored as given.
 */
package com.teltatra.teltatra.event;

/**
 * 微信支付结果，code 为 0 表示成功
 */
public class WXPayEntryEvent {
    private int code;

    public WXPayEntryEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
