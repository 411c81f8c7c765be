package com.teltatra.teltatra.bean;

/**
 * 结算页弹窗中的一行：名称和金额，字段同 DataDetail
 */
public class DialogData extends DataDetail {

    public DialogData(String text, String value) {
        setText(text);
        setValue(value);
    }
}
