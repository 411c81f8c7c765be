/*
 * Writes info-level logs under one shared tag.
 */
package com.teltatra.teltatra.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    private static final String TAG = "teltatra";

    public static void i(String msg) {
        // String.valueOf turns a null message into "null".
        Log.i(TAG, String.valueOf(msg));
    }
}
