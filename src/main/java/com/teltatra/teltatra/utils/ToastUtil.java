/*
 * Shows short toasts, optionally placed by a gravity and pixel offsets; diysToast is diyToast with
 * a short duration and no horizontal offset.
 */
package com.teltatra.teltatra.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 自定义位置的提示
     *
     * @param duration Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     * @param xOffset  横向偏移
     * @param gravity  位置，如Gravity.CENTER
     * @param yOffset  纵向偏移
     */
    public static void diyToast(Context context, String msg, int duration, int xOffset, int gravity, int yOffset) {
        Toast toast = Toast.makeText(context, msg, duration);
        // The argument order differs here: diyToast takes xOffset before gravity, while setGravity
        // takes gravity first.
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /**
     * 自定义位置的短提示
     */
    public static void diysToast(Context context, String msg, int gravity, int yOffset) {
        diyToast(context, msg, Toast.LENGTH_SHORT, 0, gravity, yOffset);
    }
}
