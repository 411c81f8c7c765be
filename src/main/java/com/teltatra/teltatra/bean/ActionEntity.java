/*
 * Carries one order action as an action_code, a display text and a url, with plain accessors and
 * no checks. Each field stays null until it is set.
 */
package com.teltatra.teltatra.bean;

/**
 * 订单操作按钮（操作码、文字、链接）
 */
public class ActionEntity {
    private String action_code;
    private String text;
    private String url;

    public String getAction_code() {
        return action_code;
    }

    public void setAction_code(String action_code) {
        this.action_code = action_code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints all three fields in quotes; a null field shows as 'null'.
        return "ActionEntity{" +
                "action_code='" + action_code + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
