// Stand-in for the Umeng share SDK (not served by any registry): Weibo share return screen; no Weibo client ever returns here.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微博分享回调页：没有微博客户端的结果可处理，直接关闭
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
