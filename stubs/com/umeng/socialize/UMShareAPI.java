// Stand-in for the Umeng share SDK (not served by any registry): no platform client is installed, so sign-in fails.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方登录授权。本机没有各平台客户端：获取用户资料回调onError；删除授权只清除本地记录，回调onComplete。
 * 回调都在主线程异步进行。
 */
public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * 授权并获取用户资料
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // The activity argument is unused in this stub and no sign-in page or client is opened,
        // unlike Umeng's getPlatformInfo, which starts the platform's authorization.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装" + clientName(platform) + "客户端"));
            }
        });
    }

    /**
     * 删除本地保存的授权（本地没有保存任何授权）
     */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, null);
            }
        });
    }

    /**
     * 释放对Activity的引用（这里不持有任何引用）
     */
    public void release() {
    }

    /**
     * 保存授权中的状态（没有进行中的授权）
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 接收平台客户端返回的结果（没有客户端会返回）
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static String clientName(SHARE_MEDIA platform) {
        switch (platform) {
            case SINA:
                return "微博";
            case QQ:
            case QZONE:
                return "QQ";
            default:
                return "微信";
        }
    }
}
