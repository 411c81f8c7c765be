/*
 * Static helpers that read the app version, device identifiers and build properties from Android
 * APIs. getVersion and getImei return "" instead of throwing when their lookup fails.
 */
package com.teltatra.teltatra.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备及应用信息
 */
public class AppUtil {

    /**
     * 应用版本名，如"1.0.0"
     */
    public static String getVersion(Context context) {
        try {
            // Flags 0 asks for no extra package details. NameNotFoundException only occurs if the
            // package's own name is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 设备IMEI，无权限或系统不再提供时返回""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // getDeviceId can return null, for example on devices without telephony, and that is
            // mapped to "".
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Needs no permission, unlike getImei. The value is returned as the platform gives it,
        // with no fallback.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本号，如"9"
     */
    public static String getSystemVersion() {
        // This is the user-visible release string, not the numeric API level.
        return Build.VERSION.RELEASE;
    }
}
