package com.teltatra.teltatra.bean;

/**
 * 文字和数值一行（订单、购物车明细）
 */
public class DataDetail {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Fields left null print as text='null'.
     */
    @Override
    public String toString() {
        return "DataDetail{" +
                "text='" + text + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
