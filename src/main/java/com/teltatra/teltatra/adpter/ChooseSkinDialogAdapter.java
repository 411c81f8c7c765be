/*
 * Shows skin types in the shared choice-dialog list; it overrides only getName, using each
 * entity's skin type as the row text.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;

import com.teltatra.teltatra.bean.BasicInfoEntity;

import java.util.ArrayList;

/**
 * 选择肤质对话框的适配器
 */
public class ChooseSkinDialogAdapter extends ChooseDialogAdapter<BasicInfoEntity> {

    public ChooseSkinDialogAdapter(Context context, ArrayList<BasicInfoEntity> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected String getName(BasicInfoEntity data) {
        return data.getSkin_type();
    }
}
