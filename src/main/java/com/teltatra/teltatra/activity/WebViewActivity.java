/*
 * Shows web pages in a WebView and routes navigation through refactorUrlLoad instead of letting
 * the WebView load links itself. refactorUrlLoad sends certain shop URLs (home, user center,
 * login, payment, product detail) to native activities and otherwise adds the app_token to
 * shop-host URLs before loading them. Intent extras set isLoginUrl, isRefactorUrl and isTel, which
 * control login gating, token appending and a script that turns the page's customerTel element
 * into a dialer launch via alert. WebChromeClient progress and page-finish callbacks drive the
 * progress bar and header visibility, and isBack lets the header back button finish the activity
 * when navigation returns to the current page.
 */
package com.teltatra.teltatra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.common.UmLog;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.event.JavaScriptMixUpEvent;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.LogUtils;

/**
 * 浏览器
 */
@SuppressLint("JavascriptInterface")
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private ProgressBar hProgressBar;
    private TextView titleTv;
    private String weburl;
    private RelativeLayout topLayout;
    /**
     * Overwritten in onCreate with the extra's value, which defaults to false there.
     */
    private boolean isLoginUrl = true;//是否登陆地址(部分地址可直接访问 不需要登陆)
    /**
     * Set in onCreate from the extra, defaulting to true; when false, URLs are loaded exactly as
     * given.
     */
    private boolean isRefactorUrl = true;//是否重构链接
    /**
     * Enables both the script injection in onPageFinished and the dial intent in onJsAlert.
     */
    private boolean isTel = false;//是否电话
    /**
     * Set only by the header back button and cleared after the next intercepted navigation goes
     * through refactorUrlLoad.
     */
    private boolean isBack = false;//是否点击返回

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        ImageView backView = (ImageView) findViewById(R.id.img_back);
        if (backView != null) backView.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        hProgressBar = (ProgressBar) findViewById(R.id.hprogressBar);
        webView = (WebView) findViewById(R.id.webview);
        // The clients and settings must be installed before the first load so that the first page
        // already gets progress, title and interception handling.
        initWebView();
        weburl = getIntent().getStringExtra("weburl");
        LogUtils.i("url=" + weburl);
        // These flags are read before refactorUrlLoad because it consults isLoginUrl and
        // isRefactorUrl for the very first URL.
        isLoginUrl = getIntent().getBooleanExtra("isLoginUrl", false);
        isRefactorUrl = getIntent().getBooleanExtra("isRefactorUrl", true);//默认重构
        isTel = getIntent().getBooleanExtra("isTel", false);
        refactorUrlLoad(weburl);
        // Shows a Umeng card message for the "webpage" label; the close callback only logs.
        InAppMessageManager.getInstance(this).showCardMessage(this, "webpage",
                new IUmengInAppMsgCloseCallback() {
                    @Override
                    public void onColse() {
                        UmLog.i("WebViewActivity", "card message close");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the string value of each extra in weburl, so with several extras the last key
        // iterated wins; the value is only stored here, not loaded.
        Intent nintent = getIntent();
        Bundle nbundle = nintent.getExtras();
        if (nbundle != null) {
            for (String key : nbundle.keySet()) {
                weburl = nbundle.getString(key);
            }
        }
        MobclickAgent.onPageStart("WebViewActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebViewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets the following onResume read the new extras.
        setIntent(intent);

    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("url=" + url);
                if (!TextUtils.isEmpty(url)) {
                    // Splitting at "&app_token=" removes the appended token, e.g. current
                    // "…/a?x=1&app_token=T" gives urls[0] "…/a?x=1"; if back was pressed and the
                    // request equals that, the activity finishes.
                    String[] urls = (view.getUrl() == null ? "" : view.getUrl()).split("&app_token=");
                    LogUtils.i("view=" + urls[0] + "，url=" + url);
                    if (isBack && urls[0].equals(url)) {
                        finish();
                    } else {
                        refactorUrlLoad(url);
                        isBack = false;
                    }

                }
                // Returning true means the WebView never loads the link itself; any load happens
                // only inside refactorUrlLoad, and an empty url does nothing.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // After a load error the progress bar is hidden and the header is shown again so
                // the user can still go back.
                hProgressBar.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hProgressBar.setVisibility(View.GONE);
                // Pages on the third-party customer-service host keep the header hidden.
                if (!url.contains("chat8.live800.com")) {//第三方客服界面不展示头部
                    topLayout.setVisibility(View.VISIBLE);
                }
                if (isTel) {
                    // Defines addMethod, which disables customerTel's href and makes its click
                    // alert the result of the page's getTel(); onJsAlert turns that alert text
                    // into a phone number.
                    view.loadUrl("javascript:function addMethod() {document.getElementById('customerTel').setAttribute('href','javascript:;');document.getElementById('customerTel').onclick = function() {alert(getTel());}}");
                    view.loadUrl("javascript:addMethod();");
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //设置title
                titleTv.setText(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming first lets the page's alert call return; returning true suppresses
                // the WebView's own alert dialog.
                result.confirm();
                if (isTel) {
                    // ACTION_DIAL opens the dialer with the number filled in, e.g. alert "123"
                    // gives "tel:123", without placing the call.
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + message));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the header is restored as in onPageFinished; below 100 the header is
                // hidden and the bar shows the current percentage.
                if (newProgress == 100) {
                    hProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    if (!view.getUrl().contains("chat8.live800.com")) {//第三方客服界面不展示头部
                        topLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    hProgressBar.setProgress(newProgress);//设置进度值
                    hProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    topLayout.setVisibility(View.GONE);
                }
            }

        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            }
        });


        /* 设置网页加载时的属性 */
        WebSettings webSettings = webView.getSettings();
        // Form data is not saved and the app cache is off, while file access and script-opened
        // windows are allowed.
        webSettings.setSaveFormData(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高优先级
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);//缩放 屏蔽掉 解决掉屏效果  但是界面展示量有所减少
        // Exposes a JavaScriptMixUpEvent to page scripts under the global name jsObj.
        webView.addJavascriptInterface(new JavaScriptMixUpEvent(), "jsObj");
        // 优先使用缓存，无缓存时从网络加载
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    //输出网页源码
    private class InJavaScriptLocalObj {
        /**
         * Writes the given page source to the log under the "HTML" tag.
         */
        public void showSource(String html) {
            Log.d("HTML", html);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes back in history without setting isBack, so only the header
        // button triggers the finish-on-same-URL check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack(); //返回上个页面
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.img_back:
                if (webView.canGoBack()) {
                    // Flagging the back press lets shouldOverrideUrlLoading finish the activity if
                    // the previous page just redirects back here.
                    isBack = true;
                    webView.goBack(); //返回上一页面
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView to release its resources after the activity's own teardown.
        webView.destroy();
    }

    /**
     * 重构跳转链接(重新接住链接地址)
     *
     * @param refactorUrl
     */
    private void refactorUrlLoad(String refactorUrl) {

        // Checks run in order: home URLs open IndexActivity and finish, user center finishes,
        // login opens LoginActivity, payment and product URLs open native screens, and anything
        // else is login-gated and loaded.
        if (!TextUtils.isEmpty(refactorUrl)) {

            if ("http://m.shop.example/".equals(refactorUrl) || "http://m.shop.example".equals(refactorUrl) ||
                    "http://m.shop.example/zc/front/home/index.html".equals(refactorUrl)) {
                //首页
                startActivity(new Intent(WebViewActivity.this, IndexActivity.class));
                finish();
            } else if ("http://m.shop.example/zc/user/center/index.html".equals(refactorUrl)) {
                //个人中心返回掉当前页面
                finish();
            } else if ("http://m.shop.example/zc/user/login/sign.html".equals(refactorUrl)) {
                //去登陆页面
                Intent backIntent = new Intent(WebViewActivity.this, LoginActivity.class);
                startActivity(backIntent);
            } else if (refactorUrl.contains("http://m.shop.example/zc/checkout/confirmation/pay.html?pay_sn=")) {
                //去支付页面
                String[] pay_snstr = refactorUrl.split("pay_sn=");
                String pay_sn = pay_snstr[pay_snstr.length - 1];
                Intent mIntent = new Intent(WebViewActivity.this, PayChooseActivityXin.class);
                mIntent.putExtra("pay_sn", pay_sn);
                startActivity(mIntent);
            } else if (refactorUrl.contains("http://m.shop.example/product/")) {
                // 商品详情跳转商品详情
                String idstr[] = refactorUrl.split("/");
                String goods_id_str = idstr[idstr.length - 1];
                String[] goods_ids = goods_id_str.split(".html");
                String goods_id = goods_ids[0];
                if (!TextUtils.isEmpty(goods_id)) {
                    Intent backIntent = new Intent(WebViewActivity.this, ProductInfoActivityThree.class);
                    backIntent.putExtra("goods_id", goods_id);
                    startActivity(backIntent);
                    // Finishes only when there is no web history, so a product page opened
                    // directly returns to the previous screen.
                    if (!webView.canGoBack()) finish();
                }
            } else {
                //判断是否登录  处理非登陆判断
                if (isLoginUrl) {
                    //未登录则去登陆页面
                    if (!isLogin()) {
                        Intent newIntent = new Intent(this, LoginActivity.class);
                        startActivity(newIntent);
                        finish();
                        return;
                    }
                }
                // 判断链接地址是否可展示
                if (!TextUtils.isEmpty(refactorUrl)) {
                    //这里处理返回重复调用问题
                    if (isRefactorUrl && !refactorUrl.contains("app_token=")) {

                        if (!isShopHost(refactorUrl)) {
                            weburl = refactorUrl;
                        } else if (refactorUrl.contains("?") && refactorUrl.contains("=")) {
                            weburl = refactorUrl + "&app_token=" + ConstantUtil.app_token;
                        } else {
                            weburl = refactorUrl + "?app_token=" + ConstantUtil.app_token;
                        }
                    } else {
                        weburl = refactorUrl;
                    }
                    webView.loadUrl(weburl);
                }
            }
        }

    }


    //判断链接是否为商城站点
    private boolean isShopHost(String url) {
        // Relative or malformed URLs yield a null scheme or host and return false; scheme and host
        // compare case-insensitively.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return scheme != null && host != null
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "m.shop.example".equalsIgnoreCase(host);
    }

    //判断是否登录
    private boolean isLogin() {
        // Logged in means a user_id that is neither empty nor the literal text "null", plus a
        // non-empty app_token.
        return !TextUtils.isEmpty(ConstantUtil.user_id) && !"null".equals(ConstantUtil.user_id)
                && !TextUtils.isEmpty(ConstantUtil.app_token);
    }
}
