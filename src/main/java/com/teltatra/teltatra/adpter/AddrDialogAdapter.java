/*
 * Binds address entries to the shared choice-dialog row: getName supplies the region name, and
 * isChecked passes the entity's bool flag, which ChooseDialogAdapter turns into the highlight
 * colour.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;

import com.teltatra.teltatra.bean.Address;

import java.util.ArrayList;

/**
 * 省、市、区选择对话框的列表适配器，选中的地区以高亮色显示
 */
public class AddrDialogAdapter extends ChooseDialogAdapter<Address> {

    public AddrDialogAdapter(Context context, ArrayList<Address> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected String getName(Address data) {
        return data.getName();
    }

    @Override
    protected boolean isChecked(Address data) {
        return data.isBool();
    }
}
