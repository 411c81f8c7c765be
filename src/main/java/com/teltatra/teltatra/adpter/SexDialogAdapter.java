/*
 * Lets ChooseDialogAdapter draw sex options, using each item's sex text as the label and its check
 * flag to pick the highlighted row.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;

import com.teltatra.teltatra.bean.SexData;

import java.util.ArrayList;

/**
 * 性别选择对话框的适配器，选中项以高亮色显示
 */
public class SexDialogAdapter extends ChooseDialogAdapter<SexData> {

    public SexDialogAdapter(Context context, ArrayList<SexData> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected String getName(SexData data) {
        return data.getSex();
    }

    @Override
    protected boolean isChecked(SexData data) {
        return data.isCheck();
    }
}
