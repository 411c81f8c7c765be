/*
 * Carries the new skin type as a String given to the constructor; getSkin_type returns it
 * unchanged.
 */
package com.teltatra.teltatra.event;

/**
 * 设置肤质成功
 */
public class SettingSkinSuccessEvent {
    private String skin_type;

    public SettingSkinSuccessEvent(String skin_type) {
        this.skin_type = skin_type;
    }

    public String getSkin_type() {
        return skin_type;
    }

    public void setSkin_type(String skin_type) {
        this.skin_type = skin_type;
    }
}
