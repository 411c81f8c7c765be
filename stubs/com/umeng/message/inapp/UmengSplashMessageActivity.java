// Stand-in for the Umeng push SDK (not served by any registry): splash Activity; with no splash message it goes straight to the main Activity.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 开屏页：先调用onCustomPretreatment()；返回false时启动setMainActivityPath设置的主Activity并关闭自己。
 * 返回true表示开发者自行处理跳转。
 */
public class UmengSplashMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!onCustomPretreatment()) {
            Intent intent = new Intent();
            intent.setClassName(this, InAppMessageManager.getInstance(this).mainActivityPath);
            startActivity(intent);
            finish();
        }
    }

    public boolean onCustomPretreatment() {
        return false;
    }
}
