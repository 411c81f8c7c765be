/*
 * Splash screen built on Umeng's splash message activity; before the default pre-processing it
 * turns off in-app message debug mode and registers IndexActivity as the entry activity to open
 * next.
 */
package com.teltatra.teltatra.activity;

import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;

public class SplashActivity extends UmengSplashMessageActivity {


    @Override
    public boolean onCustomPretreatment() {
        InAppMessageManager.getInstance(this).setInAppMsgDebugMode(false);
        //开发者必须调用此函数，并绑定自定义主Activity入口
        InAppMessageManager.getInstance(this).setMainActivityPath("com.teltatra.teltatra.activity.IndexActivity");
        return super.onCustomPretreatment();
    }
}
