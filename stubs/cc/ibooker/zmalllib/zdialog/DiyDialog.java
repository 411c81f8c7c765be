// Stand-in for the cc.ibooker zmalllib library (not served by any registry): dialog hosting the caller's view.
package cc.ibooker.zmalllib.zdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义内容对话框，宽高按屏幕百分比设置
 */
public class DiyDialog extends Dialog {

    public enum DiyDialogGravity {
        GRAVITY_CENTER, GRAVITY_BOTTOM
    }

    public DiyDialog(Context context, View view) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 未指定主题时去掉默认的对话框背景，由调用方的布局自己决定背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
    }

    public DiyDialog(Context context, int themeResId, View view) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    public DiyDialog setDiyDialogGravity(DiyDialogGravity gravity) {
        getWindow().setGravity(gravity == DiyDialogGravity.GRAVITY_BOTTOM ? Gravity.BOTTOM : Gravity.CENTER);
        return this;
    }

    /**
     * @param percent 占屏幕宽度的百分比，如80
     */
    public DiyDialog setDiyDialogWidth(int percent) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * percent / 100;
        getWindow().setAttributes(lp);
        return this;
    }

    /**
     * @param percent 占屏幕高度的百分比，如50
     */
    public DiyDialog setDiyDialogHeight(int percent) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = getContext().getResources().getDisplayMetrics().heightPixels * percent / 100;
        getWindow().setAttributes(lp);
        return this;
    }

    public DiyDialog setWindowAnimations(int styleResId) {
        getWindow().setWindowAnimations(styleResId);
        return this;
    }

    public void showDiyDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void closeDiyDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
