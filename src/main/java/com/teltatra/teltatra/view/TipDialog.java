package com.teltatra.teltatra.view;

import android.content.Context;

/**
 * 提示框，即 cc.ibooker.zdialoglib.TipDialog；链式设置宽度、位置时返回本类
 */
public class TipDialog extends cc.ibooker.zdialoglib.TipDialog {

    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public TipDialog setTipDialogWidth(int percent) {
        super.setTipDialogWidth(percent);
        return this;
    }

    @Override
    public TipDialog setTipDialogGravity(TipDialogGravity gravity) {
        super.setTipDialogGravity(gravity);
        return this;
    }
}
