/*
 * Has no layout of its own. onCreate starts WebViewActivity with the user agreement page in the
 * weburl extra and finishes at once, so going back from the page returns to the screen that opened
 * it.
 */
package com.teltatra.teltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 用户协议：与 LoginActivity 一样在 WebViewActivity 中打开协议页面
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("weburl", "http://m.shop.example/zc/user/login/user_agreement.html");
        startActivity(intent);
        finish();
    }
}
