// Stand-in for the Umeng push SDK (not served by any registry): in-app message close callback.
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {
    void onColse();
}
