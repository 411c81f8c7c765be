/*
 * Shows a two-tab flash-sale screen whose pages are fragments in a ViewPager, with a cursor image
 * under the tabs that follows the swipe. onCreate builds the views, and initView starts the
 * product-list request. The reply's share data and whether a second tab exists are stored in
 * fields, and message 2 is then posted to MyHandler, which builds the pager adapter and shows or
 * hides the tab strip. Failures post message 1, which shows a toast. The share button reads the
 * stored share data, and a sticky ProInfoFinishEvent or an OK result for
 * FROM_PRODUCTINFO_REQUEST_CODE closes the screen.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.common.UmLog;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FlashSaleBean;
import com.teltatra.teltatra.bean.FlashSaleData;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.fragment.FlashSaleIssueFragment;
import com.teltatra.teltatra.fragment.FlashSaleNextFragment;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 限时秒杀页面
 */
public class FlashSaleActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Half the screen width in pixels: the distance the cursor travels between the two tab
     * positions.
     */
    private int bmpw = 0;
    private ImageView cursor;

    private TextView issueTv;
    private TextView nextTv;

    //标记后边是否有next
    private boolean hasNextTab = false;

    private ViewPager viewPager;
    /**
     * A third of the screen width, used as the cursor's width; initImg fills it before any
     * scrolling can happen.
     */
    private int mScreen1_3;
    private LinearLayout lyFlash;

    //动画图片偏移量
    private int fixLeftMargin;
    /**
     * Index of the selected page, kept by changeTextView; onPageScrolled uses it to decide which
     * way the cursor is moving.
     */
    private int mCurrentIndex = 0;
    /**
     * The cursor's own LayoutParams object, set up in initImg; onPageScrolled changes its
     * leftMargin and applies it again on every scroll callback.
     */
    private LinearLayout.LayoutParams params;
    private CompositeSubscription mSubscription;

    /**
     * Starts empty and is replaced by the reply's "share" object; it can become null if Gson gets
     * no share text, so onClick checks it.
     */
    private FlashSaleData flashSaleData = new FlashSaleData();

    private ShareBoardConfig shareBoardConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashsale);
        // initView must run first because initImg sizes the cursor view that initView looks up.
        initView();
        initImg();

        // umeng app内消息--卡片消息
        InAppMessageManager.getInstance(this).showCardMessage(this, "timedsalelist",
                new IUmengInAppMsgCloseCallback() {

                    @Override
                    public void onColse() {
                        UmLog.i("FlashSaleActivity", "card message close");
                    }
                });

        // Registering last means a sticky ProInfoFinishEvent that was posted earlier is delivered
        // now and closes the screen at once.
        EventBus.getDefault().register(this);

    }

    /**
     * Kept in a field so onStop can cancel this request and onRestart can see that it was
     * cancelled.
     */
    private Subscriber<String> getSeckillProductsListSubscriber;
    private void getSeckillProductsList() {
        // Without a connection no request is made and only a toast is shown, so the pager stays
        // without an adapter.
        if (NetworkUtil.isNetworkConnected(this)) {
            getSeckillProductsListSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // No case in MyHandler handles 100, so completion has no visible effect; the
                    // UI changes only through messages 1 and 2.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj ="错误"+ e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        List<FlashSaleBean> mlist = new ArrayList<>();
                        JSONObject object;
                        try {
                            object = new JSONObject(s);
                            if ("success".equals(object.optString("status"))) {
                                JSONObject object2 = object.optJSONObject("repsoneContent");
                                // When the reply has no "share" key, optString gives "", and Gson
                                // returns null for empty input.
                                flashSaleData = gson.fromJson(object2.optString("share"), FlashSaleData.class);
                                Type type = new TypeToken<List<FlashSaleBean>>() {
                                }.getType();
                                mlist = gson.fromJson(object2.optString("nextXianshiGoodsArray"), type);
                                // Only the size of this list is used. An empty array, or a missing
                                // key (Gson returns null), gives a single-page pager.
                                if (mlist != null && mlist.size() > 0) {
                                    hasNextTab = true;
                                } else {
                                    hasNextTab = false;
                                }

                                // A non-success status or a JSONException sends nothing, so the
                                // screen keeps an empty pager and shows no error.
                                myHandler.sendEmptyMessage(2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj ="没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // The subscriber is also added to mSubscription, which is created on first use, so
            // that onDestroy can cancel it.
            HttpMethods.getInstance().getSeckillProductsList(getSeckillProductsListSubscriber,20, 20);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getSeckillProductsListSubscriber);
        } else {
            ToastUtil.shortToast(FlashSaleActivity.this, "网络不给力，请稍后重试！");
        }
    }

    //设置页面统计部分
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FlashSaleActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FlashSaleActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again only when no adapter was built and the last subscriber was unsubscribed,
        // which is what onStop does to an unfinished request.
        if (viewPager.getAdapter() == null && getSeckillProductsListSubscriber != null
                && getSeckillProductsListSubscriber.isUnsubscribed()) {
            getSeckillProductsList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A request cancelled here is sent again from onRestart while the pager has no adapter.
        if (getSeckillProductsListSubscriber != null) {
            getSeckillProductsListSubscriber.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling before myHandler is set to null stops callbacks that would send messages to a
        // handler that no longer exists.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // 这里取消掉handler消息
        if (myHandler != null) {
            // Clears the weak reference and drops queued messages, so a pending message 1 or 2 is
            // never handled after destruction.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        // Removing the sticky event stops it from closing the next instance of this screen when
        // that instance registers.
        EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void executeProInfoFinishEvent(ProInfoFinishEvent proInfoFinishEvent) {
        // The sticky event is removed right after use so that it is delivered only once.
        finish();
        EventBus.getDefault().removeStickyEvent(proInfoFinishEvent);
    }


    private void initImg() {
        Display currDisplay = this.getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        currDisplay.getMetrics(displayMetrics);
        // For example, a width of 1080 gives a cursor 360 wide, a step of 540 and a base margin
        // (540 − 360) / 2 = 90, which centres the cursor under the first half.
        mScreen1_3 = displayMetrics.widthPixels / 3;
        bmpw = displayMetrics.widthPixels / 2;
        fixLeftMargin = (bmpw - mScreen1_3) / 2;

        ViewGroup.LayoutParams lp = cursor.getLayoutParams();
        lp.width = mScreen1_3;
        cursor.setLayoutParams(lp); // 此处cursor是Imageview


        // The same params object is kept in a field and changed by onPageScrolled, so the margin
        // set here is where the slide starts.
        params = (LinearLayout.LayoutParams) cursor.getLayoutParams();//拿到Layout Params
        params.leftMargin = fixLeftMargin;
        cursor.setLayoutParams(params);
    }

    private void changeTextView(int position) {
        // Both tabs are reset to grey first so that only the selected one stays highlighted; any
        // other position just leaves both grey.
        issueTv.setTextColor(Color.parseColor("#555555"));
        nextTv.setTextColor(Color.parseColor("#555555"));

        switch (position) {
            case 0:
                issueTv.setTextColor(Color.parseColor("#FF7198"));
                break;
            case 1:
                nextTv.setTextColor(Color.parseColor("#FF7198"));
                break;

            default:
                break;
        }
        mCurrentIndex = position;
    }

    private void initView() {
        lyFlash = (LinearLayout) findViewById(R.id.ly_flash);
        ImageView img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(this);

        LinearLayout layout_flash_issue = (LinearLayout) findViewById(R.id.layout_flash_issue);
        layout_flash_issue.setOnClickListener(this);
        LinearLayout layout_flash_next = (LinearLayout) findViewById(R.id.layout_flash_next);
        layout_flash_next.setOnClickListener(this);
        issueTv = (TextView) findViewById(R.id.tv_flash_issue);
        nextTv = (TextView) findViewById(R.id.tv_flash_next);

        ImageView mButtonBack = (ImageView) findViewById(R.id.img_back);
        mButtonBack.setOnClickListener(this);

        cursor = (ImageView) findViewById(R.id.cursor);

        viewPager = (ViewPager) findViewById(R.id.vPager);

        // params is still null at this point, but no scroll can happen before initImg runs,
        // because the adapter is only set later by a message on the main thread.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 滑动时实现动画效果
                if (mCurrentIndex == 0 && position == 0) {
                    // Moving from page 0 to page 1: with width 1080 and offset 0.5, the margin is
                    // 0 + 270 + 90 = 360, and at offset 1 it is 630, under the second tab.
                    params.leftMargin = (int) (mCurrentIndex * bmpw + positionOffset
                            * bmpw) + fixLeftMargin;
                } else if (mCurrentIndex == 1 && position == 0) {
                    // Moving back from page 1: position is 0 and the offset falls from 1 to 0, so
                    // the margin goes 540 + (offset − 1)·540 + 90, from 630 down to 90.
                    params.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset - 1)
                            * bmpw) + fixLeftMargin;
                }

                cursor.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                changeTextView(position);
            }
        });

        // The request starts here, before initImg, but its result reaches the views only through
        // myHandler on the main thread, so initImg has finished by then.
        getSeckillProductsList();
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;
        private ArrayList<Fragment> mDatas;
        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast assumes the handler was created by FlashSaleActivity, which is the only
            // place it is built.
            FlashSaleActivity activity = (FlashSaleActivity) mActivity.get();
            switch (msg.what) {
                case 1:
                    if(msg!=null&&msg.obj!=null){
                        String msgStr  = msg.obj.toString();
                        if(!TextUtils.isEmpty(msgStr)) {
                            ToastUtil.shortToast(activity, msgStr);
                        }
                    }
                    break;
                case 2:
                    // Only the "issue" page exists unless hasNextTab is set. The adapter's count
                    // follows mDatas, so the pager then has a single page.
                    mDatas = new ArrayList<>();
                    FlashSaleIssueFragment flashSaleIssueFragment = new FlashSaleIssueFragment();
                    FlashSaleNextFragment flashSaleNextFragment = new FlashSaleNextFragment();
                    mDatas.add(flashSaleIssueFragment);
                    if (activity.hasNextTab) {
                        mDatas.add(flashSaleNextFragment);
                        activity.lyFlash.setVisibility(View.VISIBLE);
                        activity.cursor.setVisibility(View.VISIBLE);
                    } else {
                        activity.lyFlash.setVisibility(View.GONE);
                        activity.cursor.setVisibility(View.GONE);
                    }
                    // getCount follows mDatas, so with one page a tap on the second tab cannot
                    // select a page that does not exist.
                    FragmentPagerAdapter myAdapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {

                        @Override
                        public int getCount() {
                            return mDatas.size();
                        }

                        @Override
                        public Fragment getItem(int position) {
                            return mDatas.get(position);
                        }
                    };
                    activity.viewPager.setAdapter(myAdapter);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on that
     * thread and may change views.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags are ignored for every button.
        if(ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                // Created on the first share tap and reused after that, with the page indicator
                // hidden.
                if (shareBoardConfig == null) {
                    shareBoardConfig = new ShareBoardConfig();
                    shareBoardConfig.setIndicatorVisibility(false);
                }
                if (flashSaleData != null) {
                    String share_url = flashSaleData.getShare_url();
                    String share_title = flashSaleData.getShare_title();
                    String share_image = flashSaleData.getShare_url();
                    String share_description = flashSaleData.getShare_description();

                    // A missing URL shows an error toast instead of the share board. A null title,
                    // image or description becomes "".
                    if (!TextUtils.isEmpty(share_url)) {
                        UMWeb web = new UMWeb(share_url);
                        web.setTitle(TextUtils.isEmpty(share_title) ? "" : share_title);
                        //设置缩略图
                        web.setThumb(new UMImage(FlashSaleActivity.this, TextUtils.isEmpty(share_image) ? "" : share_image));

                        web.setDescription(TextUtils.isEmpty(share_description) ? "" : share_description);
                        new ShareAction(FlashSaleActivity.this)
                                .withMedia(web)
                                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                                        SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener).open(shareBoardConfig);
                    } else {
                        ToastUtil.shortToast(FlashSaleActivity.this, "分享出错");
                    }
                }
                break;
            case R.id.layout_flash_issue:
                // The tab strip is hidden when there is only one page, so these taps matter only
                // when the second page exists.
                viewPager.setCurrentItem(0);

                break;
            case R.id.layout_flash_next:

                viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }


    }



    /**
     * Only a RESULT_OK returned for this request code closes the screen; any other result or code
     * leaves it open.
     */
    public static final int FROM_PRODUCTINFO_REQUEST_CODE = 0x6f;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == FROM_PRODUCTINFO_REQUEST_CODE) {
            finish();
        }

    }

    //分享的回调
    private UMShareListener umShareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each share outcome only shows a toast naming the platform; no state in the activity
            // changes.
            Log.d("plat", "platform" + platform);

            Toast.makeText(FlashSaleActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // An error shows two toasts: the failure notice first, then the throwable's message
            // when there is one.
            Toast.makeText(FlashSaleActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                ToastUtil.shortToast(FlashSaleActivity.this, t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(FlashSaleActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
