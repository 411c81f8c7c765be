// Stand-in for the Umeng share SDK (not served by any registry): the share/sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
