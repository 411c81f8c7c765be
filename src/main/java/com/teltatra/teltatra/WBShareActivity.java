package com.teltatra.teltatra;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * Weibo Share
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
