/*
 * Shows the user's orders in a ViewPager with five fragment pages in a fixed order: all, waitpay,
 * waitsipping, waitreceiving and completed. A row of titles switches pages when clicked and
 * highlights the current one, and a cursor image under the titles follows the swipe. The starting
 * page comes from the "index" intent extra. Sticky CloseMyOrderActivityEvent and
 * ProInfoFinishEvent events close the screen. onActivityResult forwards results to every fragment
 * and closes the screen on BUY_AGAIN_RESULT_CODE.
 */
package com.teltatra.teltatra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.event.CloseMyOrderActivityEvent;
import com.teltatra.teltatra.event.ProInfoFinishEvent;
import com.teltatra.teltatra.fragment.MyOrdersAllFragment;
import com.teltatra.teltatra.fragment.MyOrdersCompletedFragment;
import com.teltatra.teltatra.fragment.MyOrdersWaitpayFragment;
import com.teltatra.teltatra.fragment.MyOrdersWaitreceivingFragment;
import com.teltatra.teltatra.fragment.MyOrdersWaitsippingFragment;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrdersActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout allLayout;
	private LinearLayout waitpayLayout;
	private LinearLayout waitsippingLayout;
	private LinearLayout waitreceivingLayout;
	private LinearLayout completeLayout;
	private LinearLayout waitevalLayout;
	private TextView allTv;
	private TextView waitpayTv;
	private TextView waitsippingTv;
	private TextView waitreceivingTv;
	private TextView completeTv;

	private ViewPager viewPager;
	private ImageView cursor;
	/**
	 * One fifth of the screen width, set in initImg, and used by onPageScrolled as the cursor's
	 * step per page.
	 */
	private int bmpw = 0;
	/**
	 * Index of the selected page; changeTextView writes it on selection, and onPageScrolled reads
	 * it to pick its branch.
	 */
	private int mCurrentIndex = 0;
	private int mScreen1_6;
	/**
	 * Half the gap between a fifth and a sixth of the width; e.g. a 1080 px screen gives bmpw 216,
	 * mScreen1_6 180 and 18 here.
	 */
	private int fixLeftMargin;
	/**
	 * The cursor's own layout params, mutated in place by every scroll callback and reapplied
	 * afterwards.
	 */
	private LinearLayout.LayoutParams params;
	private ArrayList<Fragment> mDatas;
	public static final int ORDERINFO_REQUEST_CODE = 111;//订单详情请求码
	/**
	 * When a started screen returns this result code, onActivityResult finishes this screen as
	 * well.
	 */
	public static final int BUY_AGAIN_RESULT_CODE  = 112;//再次购买响应码


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		// initView must run first, because initImg reads the cursor and allTv views that it looks
		// up.
		initView();
		initImg();

		Intent intent = getIntent();
		// Defaults to 0, the "all" page; values 0 to 4 map to the pages in the order they are
		// added to mDatas.
		mCurrentIndex = intent.getIntExtra("index", 0);
		viewPager.setCurrentItem(mCurrentIndex);
		// Registering delivers any sticky close event already posted, on the main thread, so the
		// screen can close right after opening.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the sticky events here stops a later instance of this screen from closing
		// itself as soon as it registers.
		EventBus.getDefault().removeStickyEvent(CloseMyOrderActivityEvent.class);
		EventBus.getDefault().removeStickyEvent(ProInfoFinishEvent.class);
		EventBus.getDefault().unregister(this);
	}


	/**
	 * 监听收到关闭MyOrdersActivity页面事件事件
	 * @param event 事件
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void executeCloseMyOrderActivityEvent(CloseMyOrderActivityEvent event){
		boolean close = event.isClose();
		if (close) finish(); //关闭这个Activity
		// Removing the consumed event keeps it from being delivered again to the next subscriber
		// that registers.
		EventBus.getDefault().removeStickyEvent(event);
	}

	/**
	 * 监听收到ProInfoFinishEvent事件，则关闭该页面
	 */
	@Subscribe(sticky =true, threadMode = ThreadMode.MAIN)
	public void executeProInfoFinishEvent(ProInfoFinishEvent event){
		finish();
		EventBus.getDefault().removeStickyEvent(event);
	}


	private void initImg() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		mScreen1_6 = dm.widthPixels / 6;
		bmpw = dm.widthPixels / 5;
		fixLeftMargin = (bmpw - mScreen1_6) / 2;
		params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		// Starts the cursor under the "all" title, with the same left position and width.
		params.leftMargin = allTv.getLeft();
		params.width = allTv.getWidth();
		cursor.setLayoutParams(params);
	
	}

	/**
	 * Resets all five titles to grey and then highlights one; a position outside 0 to 4 leaves
	 * every title grey but is still stored in mCurrentIndex.
	 */
	private void changeTextView(int position) {
		allTv.setTextColor(Color.parseColor("#665d5f"));
		waitpayTv.setTextColor(Color.parseColor("#665d5f"));
		waitsippingTv.setTextColor(Color.parseColor("#665d5f"));
		waitreceivingTv.setTextColor(Color.parseColor("#665d5f"));
		completeTv.setTextColor(Color.parseColor("#665d5f"));
		
		
		switch (position) {
		case 0:
			allTv.setTextColor(Color.parseColor("#f43e70"));
			break;
		case 1:
			waitpayTv.setTextColor(Color.parseColor("#f43e70"));
			break;
		case 2:
			waitsippingTv.setTextColor(Color.parseColor("#f43e70"));
			break;
		case 3:
			waitreceivingTv.setTextColor(Color.parseColor("#f43e70"));
			break;
		case 4:
			completeTv.setTextColor(Color.parseColor("#f43e70"));
			break;
		}
		mCurrentIndex = position;
	}
	
	private void initView() {
		allLayout = (LinearLayout) findViewById(R.id.layout_all);
		allLayout.setOnClickListener(this);
		waitpayLayout = (LinearLayout) findViewById(R.id.layout_waitpay);
		waitpayLayout.setOnClickListener(this);
		waitsippingLayout = (LinearLayout) findViewById(R.id.layout_waitsipping);
		waitsippingLayout.setOnClickListener(this);
		waitreceivingLayout = (LinearLayout) findViewById(R.id.layout_waitreceiving);
		waitreceivingLayout.setOnClickListener(this);
		completeLayout = (LinearLayout) findViewById(R.id.layout_complete);
		completeLayout.setOnClickListener(this);
		waitevalLayout = (LinearLayout) findViewById(R.id.layout_waiteval);
		waitevalLayout.setOnClickListener(this);
		allTv = (TextView) findViewById(R.id.tv_all);
		waitpayTv = (TextView) findViewById(R.id.tv_waitpay);
		waitsippingTv = (TextView) findViewById(R.id.tv_waitsipping);
		waitreceivingTv = (TextView) findViewById(R.id.tv_waitreceiving);
		completeTv = (TextView) findViewById(R.id.tv_complete);
		
		//返回
		ImageView backImg = (ImageView) findViewById(R.id.img_back);
		backImg.setOnClickListener(this);


		cursor = (ImageView) findViewById(R.id.cursor);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		// 左右滑动时也可以对应的改变上方的标题颜色
		mDatas = new ArrayList<Fragment>();
		
		MyOrdersAllFragment tab1 = new MyOrdersAllFragment();
		MyOrdersWaitpayFragment tab2 = new MyOrdersWaitpayFragment();
		MyOrdersWaitsippingFragment tab3 = new MyOrdersWaitsippingFragment();
		MyOrdersWaitreceivingFragment tab4 = new MyOrdersWaitreceivingFragment();
		MyOrdersCompletedFragment tab6 = new MyOrdersCompletedFragment();

		// The order of adds fixes the page indexes that onClick and changeTextView rely on.
		mDatas.add(tab1);
		mDatas.add(tab2);
		mDatas.add(tab3);
		mDatas.add(tab4);
		mDatas.add(tab6);
		
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Returns the same fragment instances kept in mDatas instead of creating new ones.
				return mDatas.get(position);
			}
			@Override
			public int getCount() {
				return mDatas.size();
			}
		};
		viewPager.setAdapter(adapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				//改变头标字体颜色
				changeTextView(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				//改变指示器粉红色线条
				if (mCurrentIndex == 0 && position == 0) {
					params.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset) * bmpw) + allTv.getLeft();
					params.width = allTv.getWidth();
				} else if (mCurrentIndex == 1 && position == 0) {
					params.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset - 1) * bmpw) + allTv.getLeft();
				} else if (mCurrentIndex == 1 && position == 1) {
					params.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset) * bmpw) + waitpayTv.getLeft();
					params.width = waitpayTv.getWidth();
				} else if (mCurrentIndex == 2 && position == 1) {
					params.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset - 1) * bmpw) + waitpayTv.getLeft();
				} else if (mCurrentIndex == 2 && position == 2) {
					params.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset) * bmpw) + waitsippingTv.getLeft();
					params.width = waitsippingTv.getWidth();
				} else if (mCurrentIndex == 3 && position == 2) {
					params.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset - 1) * bmpw) + waitsippingTv.getLeft();
				} else if (mCurrentIndex == 3 && position == 3) {
					params.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset) * bmpw) + waitreceivingTv.getLeft();
					params.width = waitreceivingTv.getWidth();
				} else if (mCurrentIndex == 4 && position == 3) {
					params.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset - 1) * bmpw) + waitreceivingTv.getLeft();
				} else if (mCurrentIndex == 4 && position == 4) {
					params.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset) * bmpw) + completeTv.getLeft();
					params.width = completeTv.getWidth();
				}
				cursor.setLayoutParams(params);  
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// A limit equal to the page count keeps all five fragments alive instead of recreating
		// them when swiping.
		viewPager.setOffscreenPageLimit(mDatas.size());
	}

	
	@Override
	public void onClick(View v) {
		//快速点击判断
		if (ClickUtils.isFastClick()){ return; }
		// Each title layout selects its page; the page listener then updates the title colours and
		// the cursor.
		switch (v.getId()) {

		case R.id.layout_all:
			viewPager.setCurrentItem(0);
			break;

		case R.id.layout_waitpay:
			viewPager.setCurrentItem(1);
			break;
			
		case R.id.layout_waitsipping:
			viewPager.setCurrentItem(2);
			break;

		case R.id.layout_waitreceiving:
			viewPager.setCurrentItem(3);
			break;

		case R.id.layout_complete:
			viewPager.setCurrentItem(4);
			break;
			
		//返回
		case R.id.img_back:
			finish();
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (getSupportFragmentManager().getFragments() != null
				&& getSupportFragmentManager().getFragments().size() > 0) {
			for (Fragment f : fragments) {
				// Every fragment in the fragment manager receives the result, whichever one
				// started the request.
				f.onActivityResult(requestCode, resultCode, data);
			}
		}

		// Checked after forwarding, so the fragments still see the result before this screen
		// finishes.
		if (resultCode == BUY_AGAIN_RESULT_CODE){
			finish();//结束该页面
		}
	}


}
