// Stand-in for the cc.ibooker zmalllib library (not served by any registry): take-photo / pick-from-gallery chooser.
package cc.ibooker.zmalllib.zdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 选择图片对话框：拍照或从相册选择，结果由Activity的onActivityResult接收（见ChoosePictrueUtil）
 */
public class ChoosePictrueDialog {
    private Activity activity;
    private AlertDialog dialog;

    public ChoosePictrueDialog(Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (which == 0) {
                            startPhoto();
                        } else {
                            ChoosePictrueUtil.startLocal(ChoosePictrueDialog.this.activity);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * 拍照；缺少权限时先申请权限
     */
    public void startPhoto() {
        ChoosePictrueUtil.startPhoto(activity);
    }

    public void showChoosePictrueDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeChoosePictrueDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
