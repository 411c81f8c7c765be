/*
 * Base for full-width popups that dim the screen with a separate translucent mask window, added
 * through the WindowManager. Subclasses supply the content through generateCustomView, which this
 * constructor calls before any subclass constructor body runs. Each positioning method sets
 * maskHeight and maskGravity. The show overrides add the mask just before the popup, and dismiss
 * removes it. The mask size and gravity are fields kept between calls, so a show method that
 * doesn't set them reuses the values of the previous call.
 */
package com.teltatra.teltatra.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.teltatra.teltatra.R;

public abstract class MPopupWindow extends PopupWindow {

    private Context context;
    private WindowManager wm;
    private View maskView;
    /**
     * Starts at the full screen height; showViewTop, showViewBottom and showWindosBottom overwrite
     * it.
     */
    private int maskHeight = 0; //背景阴影高度
    private int maskGravity = Gravity.CENTER;

    @SuppressLint("WrongConstant")
    public MPopupWindow(Context context) {
        super(context);
        this.context = context;
        this.maskHeight = getScreenH(context);
        this.wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取自定义布局文件view
        this.setContentView(generateCustomView(context));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.BottomPushPopupWindow);
    }

    protected abstract View generateCustomView(Context context);

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The mask is added first, so the popup, added afterwards with the same token, stacks
        // above it. A popup already showing keeps its one mask.
        if (!isShowing()) {
            addMaskView(parent.getWindowToken(), maskHeight, maskGravity);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (!isShowing()) {
            addMaskView(anchor.getWindowToken(), maskHeight, maskGravity);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void setAnimationStyle(int animationStyle) {
        super.setAnimationStyle(animationStyle);
    }

    @Override
    public void dismiss() {
        // The mask goes first; removeMaskView does nothing when no mask is present.
        removeMaskView();
        super.dismiss();
    }

    /**
     * 底部平移出现
     */
    public void showBottom() {
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 顶部平移出现
     */
    public void showTop() {
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 在指定视图上方显示
     *
     * @param offY Y轴偏移量
     */
    public void showViewTop(View view, int offY) {
        // Example: screen 1920, view height 100, offY 20 gives a mask of 1920 - 100 - 20 = 1800,
        // hung from the top.
        maskHeight = getScreenH(context) - view.getHeight() - offY;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size before
        // it is shown. The x centres the popup on the view: view x 100, width 200, popup width 120
        // gives 100 + 100 - 60 = 140.
        getContentView().measure(0, 0);
        int popHeight = getContentView().getMeasuredHeight();
        int popMidWidth = getContentView().getMeasuredWidth();
        maskGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The popup is centred over the view, and its bottom sits offY above it. Example: view at
        // y 1000, popHeight 300, offY 20 gives y 680.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popMidWidth / 2, location[1] - popHeight - offY);
    }

    /**
     * 在指定视图下方显示
     *
     * @param offY Y轴偏移量
     */
    public void showViewBottom(View view, int offY) {
        // The status bar height is also subtracted, and the mask is anchored at the bottom.
        // Example: screen 1920, status 60, view height 100, offY 10 gives 1750.
        maskHeight = getScreenH(context) - getStatusHeight((Activity) context) - view.getHeight() - offY;
        maskGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        showAsDropDown(view, 0, offY);
    }

    /**
     * 在窗口底部显示
     *
     * @param maskHeight 顶部遮盖阴影的高度
     * @param offY       底部Y轴偏移量
     */
    public void showWindosBottom(int maskHeight, int offY) {
        // The caller chooses the mask height, and the mask hangs from the top.
        this.maskHeight = maskHeight;
        maskGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offY);
    }

    /**
     * 添加阴影View
     *
     * @param gravity     用于设置正方向
     */
    private void addMaskView(IBinder windowToken, int height, int gravity) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height;
        lp.format = PixelFormat.TRANSLUCENT;
        // A sub-window type needs the parent window's token, which is why each show override
        // passes the anchor's window token.
        lp.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        lp.token = windowToken;
        lp.gravity = gravity;

        maskView = new View(context);
        // ARGB colour: black with alpha 0x9F, so the content beneath stays partly visible.
        maskView.setBackgroundColor(0x9F000000);
        maskView.setFitsSystemWindows(false);
        maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on the mask removes only the mask; the popup itself is not dismissed here.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeMaskView();
                    return true;
                }
                return false;
            }
        });
        wm.addView(maskView, lp);
    }

    /**
     * 移除阴影View
     */
    private void removeMaskView() {
        if (maskView != null) {
            wm.removeViewImmediate(maskView);
            // Cleared so that a second call does not remove the view again, for example a dismiss
            // after Back already took the mask away.
            maskView = null;
        }
    }

    /**
     * 获取屏幕高度
     */
    private int getScreenH(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        // Returns 0 when no WindowManager is available, since a fresh DisplayMetrics leaves
        // heightPixels at 0.
        return dm.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusHeight(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top edge of the decor view's visible frame serves as the status bar height.
        return rectangle.top;
    }
}
