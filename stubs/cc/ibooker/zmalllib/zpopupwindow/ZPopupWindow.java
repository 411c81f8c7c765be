// Stand-in for the cc.ibooker zmalllib library (not served by any registry): bottom popup whose content the subclass builds.
package cc.ibooker.zmalllib.zpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 子类在generateCustomView中生成内容View，构造方法内即调用并设为内容。
 * 显示时把Activity窗口调暗，关闭时恢复。
 */
public abstract class ZPopupWindow extends PopupWindow {
    private Context context;

    public ZPopupWindow(Context context) {
        super(context);
        this.context = context;
        setContentView(generateCustomView(context));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    protected abstract View generateCustomView(Context context);

    /**
     * 在Activity底部显示
     */
    public void showBottom() {
        setBackgroundAlpha(0.5f);
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 在所给Activity底部显示
     */
    public void show(Activity activity) {
        setBackgroundAlpha(0.5f);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 在指定View下方显示
     *
     * @param offY Y轴偏移量
     */
    public void showViewBottom(View view, int offY) {
        setBackgroundAlpha(0.5f);
        showAsDropDown(view, 0, offY);
    }

    @Override
    public void dismiss() {
        setBackgroundAlpha(1f);
        super.dismiss();
    }

    // 调整Activity窗口透明度，作为弹窗下的遮罩
    private void setBackgroundAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }
}
