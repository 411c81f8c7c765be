/*
 * Supplies TitleValueAdapter with each DialogData row's text as the title and its value as the
 * amount, giving the fee-detail dialog its name and value pairs.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;

import com.teltatra.teltatra.bean.DialogData;

import java.util.ArrayList;

/**
 * 结算页税费、运费明细弹窗的适配器，每行左边名称右边金额
 */
public class DialogAdapter extends TitleValueAdapter<DialogData> {

    public DialogAdapter(Context context, ArrayList<DialogData> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected String getTitle(DialogData data) {
        return data.getText();
    }

    @Override
    protected String getValue(DialogData data) {
        return data.getValue();
    }
}
