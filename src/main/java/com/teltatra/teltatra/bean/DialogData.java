package com.teltatra.teltatra.bean;

/**
 * 结算页弹窗中的一行：名称和金额
 */
public class DialogData {
    private String text;
    private String value;

    public DialogData(String text, String value) {
        this.text = text;
        this.value = value;
    }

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

    @Override
    public String toString() {
        return "DialogData{" +
                "text='" + text + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
