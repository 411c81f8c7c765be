/*
 * Stores itself in a static field in onCreate, so getInstance works anywhere after that, and
 * registers a connectivity receiver that lasts as long as the process. It also holds newIndex,
 * which is read and written only through its accessors.
 */
package com.teltatra.teltatra.app;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.teltatra.teltatra.receiver.NetBroadcastReceiver;

/**
 * 应用入口：保存全局实例，注册网络变化广播
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * 最新打开的IndexActivity的标记，与IndexActivity的isNewIndex比较，决定IndexFinishEvent时保留哪一个
     */
    private int newIndex = 0;

    /**
     * Returns null if called before onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 网络变化通过NetBroadcastReceiver转给当前的BaseActivity和BaseFragment
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The value starts at 0 until setNewIndex is called.
     */
    public int getNewIndex() {
        return newIndex;
    }

    public void setNewIndex(int newIndex) {
        this.newIndex = newIndex;
    }
}
