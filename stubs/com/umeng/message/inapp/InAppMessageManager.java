// Stand-in for the Umeng push SDK (not served by any registry): in-app messages; there is no message server, so no card is ever shown.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * 应用内消息管理：保存开屏后进入的主Activity；没有消息服务，插屏消息不会出现
 */
public class InAppMessageManager {
    private static final String TAG = "InAppMessageManager";
    private static InAppMessageManager instance;
    private boolean debugMode;
    // 开屏页结束后启动的Activity完整类名
    String mainActivityPath;

    private InAppMessageManager() {
    }

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new InAppMessageManager();
        }
        return instance;
    }

    public void setInAppMsgDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMainActivityPath(String mainActivityPath) {
        this.mainActivityPath = mainActivityPath;
    }

    /**
     * 展示label对应的插屏消息；没有消息可展示，因此不显示也不回调关闭
     */
    public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
        if (debugMode) {
            Log.d(TAG, "no card message for label " + label);
        }
    }
}
