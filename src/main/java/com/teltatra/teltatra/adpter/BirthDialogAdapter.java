/*
 * Binds date entries to the shared choice-dialog row, using each entry's title as the row text and
 * its check flag to decide whether ChooseDialogAdapter paints it in the highlight colour.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;

import com.teltatra.teltatra.bean.DateData;

import java.util.ArrayList;

/**
 * 生日选择对话框中年、月、日列表的适配器，选中项以高亮色显示
 */
public class BirthDialogAdapter extends ChooseDialogAdapter<DateData> {

    public BirthDialogAdapter(Context context, ArrayList<DateData> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected String getName(DateData data) {
        return data.getTitle();
    }

    @Override
    protected boolean isChecked(DateData data) {
        return data.isCheck();
    }
}
