/*
 * Base fragment that stores the most recently created instance as the shared static network-change
 * listener and only logs the state it is told.
 */
package com.teltatra.teltatra.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.teltatra.teltatra.receiver.NetBroadcastReceiver;

/**
 * 网络变化 广播接收者
 */

public class BaseFragment extends Fragment implements NetBroadcastReceiver.NetEvent{

    public static NetBroadcastReceiver.NetEvent netEvent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netEvent = this;
    }

    @Override
    public void onNetChange(boolean netState) {
        //网络状态的改变
        Log.d("BaseFragmentNet", new StringBuilder().append(netState).toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points here, so destroying an older fragment does not drop a
        // newer one's registration.
        if (netEvent == this) netEvent = null;
        System.gc();
    }
}
