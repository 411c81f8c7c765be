/*
 * Reports connectivity by asking ConnectivityManager for the active network. A missing service or
 * no active network yields false.
 */
package com.teltatra.teltatra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network can be active while still connecting, so isConnected is checked as well.
        return networkInfo != null && networkInfo.isConnected();
    }
}
