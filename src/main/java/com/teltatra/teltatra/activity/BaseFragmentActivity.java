package com.teltatra.teltatra.activity;

/**
 * 含多个Fragment页（ViewPager/Tab）界面的基类
 */
public class BaseFragmentActivity extends BaseActivity {
}
