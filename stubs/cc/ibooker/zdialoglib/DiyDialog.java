// Stand-in for the cc.ibooker zdialoglib library (not served by any registry): the zmalllib custom-view dialog.
package cc.ibooker.zdialoglib;

import android.content.Context;
import android.view.View;

public class DiyDialog extends cc.ibooker.zmalllib.zdialog.DiyDialog {

    public DiyDialog(Context context, int themeResId, View view) {
        super(context, themeResId, view);
    }

    @Override
    public DiyDialog setDiyDialogGravity(DiyDialogGravity gravity) {
        super.setDiyDialogGravity(gravity);
        return this;
    }

    @Override
    public DiyDialog setDiyDialogWidth(int percent) {
        super.setDiyDialogWidth(percent);
        return this;
    }
}
