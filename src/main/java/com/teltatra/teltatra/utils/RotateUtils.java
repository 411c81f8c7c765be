package com.teltatra.teltatra.utils;

import android.widget.ImageView;

/**
 * 箭头旋转
 */
public class RotateUtils {

    /**
     * 箭头动画旋转
     *
     * @param isRestore true 转回原方向（收起）；false 转向相反方向（展开）
     */
    public static void rotateArrow(ImageView arrow, boolean isRestore) {
        arrow.animate().setDuration(200).rotation(isRestore ? 0 : 180).start();
    }
}
