/*
 * Mutable static fields shared across the app for session state, device details and the storage
 * root. They are plain fields with no locking, so each reader sees whatever value was last
 * assigned.
 */
package com.teltatra.teltatra.utils;

import android.os.Environment;

import com.teltatra.teltatra.bean.AppBottomBtnData;

import java.io.File;

/**
 * 全局的会话和设备信息，每次请求由HttpMethods带上
 */
public class ConstantUtil {

    /**
     * 存储根目录（以分隔符结尾），下载的APK、图片和拍照缓存放在其下
     */
    public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "teltatra" + File.separator;

    // 会话：未登录时user_id、user_name为""，app_token为初始化时取得的匿名token
    public static String app_token = "";
    /**
     * Absent values are "", not null, so they can be sent or concatenated without null checks.
     */
    public static String user_id = "";
    public static String user_name = "";
    public static String member_avatar_url = "";
    public static String cart_qty = "";

    // 设备信息，在IndexActivity中获取
    public static String IMEI = "";
    public static String DEVICE_ID = "";
    public static String APP_VERSION = "";
    public static String CLIENT_OS = "1";//1：Android
    public static String DEVICE_SDK_LEVEL = "";
    public static String DEVICE_BRAND = "";
    public static String DEVICE_TYPE = "";

    /**
     * 底部Tab按钮图标地址，为null时用本地图标
     */
    public static AppBottomBtnData appBottomBtnData;
}
