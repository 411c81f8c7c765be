// Stand-in for the cc.ibooker zmalllib library (not served by any registry): delete confirmation dialog.
package cc.ibooker.zmalllib.zdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 删除确认框，点“删除”后回调onDel
 */
public class DelDialog {
    private AlertDialog dialog;
    private OnDelListener onDelListener;

    public interface OnDelListener {
        void onDel();
    }

    public DelDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("确定要删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onDelListener != null) {
                            onDelListener.onDel();
                        }
                    }
                })
                .create();
    }

    public void setOnDelListener(OnDelListener onDelListener) {
        this.onDelListener = onDelListener;
    }

    public void showDelDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeDelDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
