/*
 * Throttles clicks across all callers: a call within 500 ms of the last accepted click returns
 * true without resetting the timer.
 */
package com.teltatra.teltatra.utils;

public class ClickUtils {

    private static long lastClickTime;

    /**
     *  防止点击过快
     */
    public synchronized static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();

        if ((curClickTime - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

}
