// Stand-in for the cc.ibooker zdialoglib library (not served by any registry): the zmalllib loading dialog.
package cc.ibooker.zdialoglib;

import android.content.Context;

public class ProDialog extends cc.ibooker.zmalllib.zdialog.ProDialog {

    public ProDialog(Context context) {
        super(context);
    }

    @Override
    public ProDialog setProgressBar(boolean isShow) {
        super.setProgressBar(isShow);
        return this;
    }
}
