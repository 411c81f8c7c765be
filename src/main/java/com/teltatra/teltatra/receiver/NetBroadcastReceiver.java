/*
 * Receives connectivity broadcasts and passes the current connected state to the NetEvent
 * listeners held in the static fields BaseActivity.netEvent and BaseFragment.netEvent. Both fields
 * are read at each delivery, so only the listener stored in each field last gets a change, and a
 * null field is skipped.
 */
package com.teltatra.teltatra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.teltatra.teltatra.activity.BaseActivity;
import com.teltatra.teltatra.fragment.BaseFragment;
import com.teltatra.teltatra.utils.NetworkUtil;

/**
 * 网络变化 广播接收者
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 注册时系统补发的粘性广播不是一次变化，不转发
        if (isInitialStickyBroadcast())
            return;
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The state is read from the device through NetworkUtil, not from the intent's extras.
            boolean netState = NetworkUtil.isNetworkConnected(context);
            // 通知当前的Activity和最近创建的Fragment
            if (BaseActivity.netEvent != null)
                BaseActivity.netEvent.onNetChange(netState);
            if (BaseFragment.netEvent != null)
                BaseFragment.netEvent.onNetChange(netState);
        }
    }

    /**
     * 网络状态变化的回调
     */
    public interface NetEvent {
        /**
         * netState is true when NetworkUtil reports a connection.
         */
        void onNetChange(boolean netState);
    }
}
