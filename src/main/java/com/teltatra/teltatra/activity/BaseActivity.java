/*
 * Base screen for the app's activities. It adds itself to the ActivityUtil stack in onCreate and
 * removes itself in onDestroy, and it offers helpers to check and request runtime permissions. The
 * static netEvent points at the screen resumed most recently. onDestroy clears it only while it
 * still points at this instance, so a screen destroyed behind a newer one leaves the newer one's
 * registration in place.
 */
package com.teltatra.teltatra.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.teltatra.teltatra.receiver.NetBroadcastReceiver;
import com.teltatra.teltatra.utils.ActivityUtil;

/**
 * 所有界面的基类：权限申请、网络变化回调、加入Activity栈
 */
public class BaseActivity extends FragmentActivity implements NetBroadcastReceiver.NetEvent {

    /**
     * Static, so it holds only the activity in front; each onResume replaces it.
     */
    public static NetBroadcastReceiver.NetEvent netEvent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        netEvent = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netEvent == this)
            netEvent = null;
        ActivityUtil.getInstance().removeActivity(this);
    }

    /**
     * 是否已有全部权限
     */
    public boolean hasPermission(String... permissions) {
        // Returns false at the first permission that is not granted. When no permissions are
        // passed, the loop never runs and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * 申请权限，结果回到onRequestPermissionsResult
     */
    public void requestPermission(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onNetChange(boolean netState) {
        //网络状态的改变
        Log.d("BaseActivityNet", String.valueOf(netState));
    }
}
