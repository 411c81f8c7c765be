/*
 * Carries the message text only; the class does no thread switching itself.
 */
package com.teltatra.teltatra.event;

/**
 * 在主线程显示提示信息
 */
public class ToastEvent {
    private String message;

    public ToastEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
