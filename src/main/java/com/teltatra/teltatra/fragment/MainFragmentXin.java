/*
 * Drives a shop home screen built on one RecyclerView. onCreateView wires the views, starts a
 * pull-to-refresh and requests the index payload, whose JSON is parsed into a MainXinData and
 * flattened into mDatas as typed rows for MainRvAdapter. When the scroll listener calls onLoad,
 * more goods are paged in through getNewItems, twenty per page, while page, isAbleLoading and
 * footerData are kept in step by reflashFooterView and resetLoadMore. Network callbacks post
 * numbered messages to MyHandler, which ends the loading indicators and then toasts, rebinds the
 * adapter or shows the sign-in dialog. Sticky EventBus events open the invite share popup, start
 * the sign-in request or forward an event to the host, and each handler removes its event after
 * running.
 */
package com.teltatra.teltatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.DiyDialog;
import cc.ibooker.zmalllib.zdialog.ProDialog;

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
import com.teltatra.teltatra.activity.LoginActivity;
import com.teltatra.teltatra.activity.SearchMainActivity;
import com.teltatra.teltatra.adpter.MainRvAdapter;
import com.teltatra.teltatra.bean.MainThreeBannerEntity;
import com.teltatra.teltatra.bean.FanMimLabelEntity;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.ImageSizeEntity;
import com.teltatra.teltatra.bean.IntegralEntity;
import com.teltatra.teltatra.bean.MainXinBannerFrameData;
import com.teltatra.teltatra.bean.MainXinBannerFrameEntity;
import com.teltatra.teltatra.bean.MainXinData;
import com.teltatra.teltatra.bean.MainXinFanmiData;
import com.teltatra.teltatra.bean.MainXinFlashData;
import com.teltatra.teltatra.bean.MainXinTitleData;
import com.teltatra.teltatra.bean.MainXinTitleEntity;
import com.teltatra.teltatra.bean.ShareData;
import com.teltatra.teltatra.bean.SystemNotifyEntity;
import com.teltatra.teltatra.event.IndexActivityUiThreadEvent;
import com.teltatra.teltatra.event.MainXinInviteFriendsEvent;
import com.teltatra.teltatra.event.MainXinSignEvent;
import com.teltatra.teltatra.event.MainXinStartFanMiEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
import com.teltatra.teltatra.recyclerview.utils.RecyclerViewScrollListener;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.AutoSwipeRefreshLayout;
import com.teltatra.teltatra.view.InviteFriendPopuWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * RecyclerView主页面
 */
public class MainFragmentXin extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		RecyclerViewScrollListener.OnLoadListener, RecyclerViewScrollListener.OnScrollDistanceListener,
		RecyclerViewScrollListener.OnScrollStateChangedListener{

	/**
	 * Root view, inflated once and kept across onCreateView calls, so a returning fragment reuses
	 * its existing view tree and the adapter already attached to it.
	 */
	private View view;
	/**
	 * True only until the first setAdapter call; while it is true, setAdapter leaves the footer
	 * alone even for a list of 20 or more rows.
	 */
	private boolean isFirst = true;
	private AutoSwipeRefreshLayout swipeLayout;
	private RecyclerView recyclerView;
	/**
	 * Created anew by each initView call; reflashFooterView sets its loading flag together with
	 * the footer state.
	 */
	private RecyclerViewScrollListener rvScrollListener;
	/**
	 * Flattened rows shown by the adapter: getIndexInfo clears and rebuilds it, getNewItems
	 * appends type 10 goods rows to its end, and setAdapter passes it to the adapter.
	 */
	private ArrayList<MainXinData> mDatas = new ArrayList<>();
	private MainRvAdapter adapter;
	/**
	 * Footer state shared with the adapter; only reflashFooterView changes it, then pushes it to
	 * the adapter.
	 */
	private FooterData footerData;
	private ProDialog mProDialog;
	private RelativeLayout topLayout;
	private ImageView searchImg;
	private ImageView backTopImg;
	/**
	 * Last parsed index payload; the invite event reads its share fields, and while it is still
	 * null a logged-in invite request does nothing.
	 */
	private MainXinData mainXinData;
	/**
	 * Replaced by each invite request; onStop and the back key dismiss whichever popup is current.
	 */
	private InviteFriendPopuWindow sharePopuWindow;
	/**
	 * Collects every request subscriber so onDestroy can cancel them all; created lazily by the
	 * first request method that runs.
	 */
	private CompositeSubscription mSubscription;
	private Subscriber<String> getIndexInfoSubscriber;
	private Subscriber<String> getNewItemsSubscriber;
	private Subscriber<String> dailyAttendanceSubscriber;
	/**
	 * Starts as an empty entity and is replaced by each sign-in response, becoming null when that
	 * response cannot be parsed; the sign dialog and the share button read it.
	 */
	private IntegralEntity integral = new IntegralEntity();
	/**
	 * Page number for getNewItems: onRefresh sets 1, onLoad increments it before requesting, and
	 * resetLoadMore steps it back after a cancelled or failed load.
	 */
	private int page = 1;
	/**
	 * Cleared when a new-items page comes back empty, after which onLoad only shows the bottom
	 * tip; onRefresh turns it back on.
	 */
	private boolean isAbleLoading = true;
	/**
	 * True until an index response is parsed, and set again when an index request is skipped for
	 * lack of network; onNetChange refetches only while it is true.
	 */
	private boolean isNetReLoad = true;
	/**
	 * Built on first share and reused; its indicator is hidden.
	 */
	private ShareBoardConfig shareBoardConfig;
	/**
	 * Sign-in result dialog, inflated once by showDiyDialog and reused for every later sign-in.
	 */
	private DiyDialog diyDialog;
	TextView shareMsgTv;
	ImageView sharePimg;
	TextView pnameTv;
	TextView typeTv;
	/*----------------------------------自定义Handler----------------------------------------------*/
	private MyHandler myHandler = new MyHandler(this);
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that constructs the fragment; it only ever holds the delayed task that hides backTopImg.
	 */
	private Handler backTopHandler = new Handler();

	/**
	 * Carries every network result onto the looper of the thread that created it, holding the
	 * fragment weakly so queued messages do not keep a destroyed fragment reachable. what 1 toasts
	 * obj, 2 passes a RefreshAndLoadEvent to executeRefreshAndLoadEvent and 3 shows the sign
	 * dialog; any other code, such as the 100 sent on completion or the 4 sent after a share, only
	 * runs the common closing steps.
	 */
	static class MyHandler extends android.os.Handler {
		private final WeakReference<Fragment> mFragment;

		MyHandler(Fragment fragment) {
			this.mFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast is needed because the reference is typed as Fragment; the fragment passes
			// itself in when creating this handler.
			MainFragmentXin mainFragment = (MainFragmentXin) mFragment.get();
			/**关闭刷新提示*/
			mainFragment.swipeLayout.setRefreshing(false);
			/**关闭加载提示*/
			mainFragment.closeDialog();
			// The spinner and the progress dialog are closed before the switch for every message,
			// so completion, error and result messages all end the loading state.
			switch (msg.what) {
				case 1:
					if (msg.obj != null) {// 提示信息
						ToastUtil.diyToast(mainFragment.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
					}
					break;
				case 2:
					if (msg.obj != null) {// 刷新主界面UI
						mainFragment.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
					}
					break;
				case 3:// 显示签到信息
					mainFragment.showDiyDialog();
					break;
			}

		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (view == null) {
			// 防止多次inflate造成多次实例化
			view = inflater.inflate(R.layout.fragment_main_xin, container, false);
			// 返回键关闭分享弹窗
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Back returns true even when no share popup exists, so the key is consumed
					// whenever this view handles it.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (sharePopuWindow != null) {
							sharePopuWindow.dismiss();
						}
						return true;
					} else {
						return false;
					}
				}
			});
			// isFirst is reset only together with a fresh inflate, so a cached view keeps its
			// footer logic past the first-call stage.
			isFirst = true;
		}
		// Runs on every onCreateView, cached view or not: it looks the views up again, makes a new
		// scroll listener and footerData, and reuses an existing adapter through setFlashData.
		initView();
		/**自动刷新*/
		swipeLayout.autoRefresh();
		/**执行网络请求*/
		getIndexInfo();
		// Registration comes after the index request has started; sticky events already posted are
		// delivered on registration to the three sticky handlers below.
		EventBus.getDefault().register(this);

		// Shows the push SDK's card message for the "index" scene each time onCreateView runs; the
		// close callback only logs.
		InAppMessageManager inAppMsgMgr = InAppMessageManager.getInstance(getActivity());
		// 显示 "index" 场景下的插页消息, 并设置消息关闭回调接口.
		inAppMsgMgr.showCardMessage(getActivity(), "index", new IUmengInAppMsgCloseCallback() {
			@Override
			public void onColse() {
				UmLog.i("MainFragmentXin", "card message close");
			}
		});

		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		/**取消网络请求*/
		if (getIndexInfoSubscriber != null) {
			getIndexInfoSubscriber.unsubscribe();
		}
		if (getNewItemsSubscriber != null) {
			// A page load still in flight is rolled back before it is cancelled, so the same page
			// is requested again by the next onLoad.
			if (!getNewItemsSubscriber.isUnsubscribed()) {
				resetLoadMore();
			}
			getNewItemsSubscriber.unsubscribe();
		}
		if (dailyAttendanceSubscriber != null) {
			dailyAttendanceSubscriber.unsubscribe();
		}
		/**关闭显示*/
		if (sharePopuWindow != null) {
			sharePopuWindow.dismiss();
		}
		closeDiyDialog();
		closeDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also reaches subscribers already unsubscribed in onStop; adding them again later is not
		// needed because each request creates a new subscriber.
		if (mSubscription != null) {
			mSubscription.unsubscribe();
		}
		/**移除粘性事件*/
		EventBus.getDefault().removeStickyEvent(MainXinInviteFriendsEvent.class);
		EventBus.getDefault().removeStickyEvent(MainXinStartFanMiEvent.class);
		EventBus.getDefault().unregister(this);
		// Clearing the weak reference and emptying the queue drops messages already waiting; the
		// field is then set to null.
		if (myHandler != null) {
			myHandler.mFragment.clear();
			myHandler.removeCallbacksAndMessages(null);
			myHandler = null;
		}
	}

	@SuppressWarnings("unused")
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void executeMainXinInviteFriendsEvent(MainXinInviteFriendsEvent event) {
		// Only an event with isNowShare set acts; the event is removed either way.
		if (event.isNowShare()) {
			// Logged out means an empty user id, the literal string "null", or an empty token; in
			// that case the login screen opens instead of the share popup.
			if (TextUtils.isEmpty(ConstantUtil.user_id)||
					"null".equals(ConstantUtil.user_id)||
					TextUtils.isEmpty(ConstantUtil.app_token)) {
				/**没有登录*/
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				if (mainXinData != null) {
					ShareData data = new ShareData();
					data.setInvite_ranking_list_url(mainXinData.getInvite_ranking_list_url());
					data.setInvitation_record_url(mainXinData.getInvitation_record_url());
					data.setInvite_rule_url(mainXinData.getInvite_rule_url());
					data.setShare_description(mainXinData.getShare_description());
					data.setInviter_code(mainXinData.getInviter_code());
					data.setShare_img_url(mainXinData.getShare_img_url());
					// share_keywords is filled from the share title; no separate keyword field is
					// parsed.
					data.setShare_keywords(mainXinData.getShare_title());
					data.setShare_url(mainXinData.getShare_url());
					sharePopuWindow = new InviteFriendPopuWindow(getActivity(), data);
					sharePopuWindow.showBottom();
				}
			}
		}
		// Removed after handling so the same invite request does not fire again on the next
		// registration.
		EventBus.getDefault().removeStickyEvent(event);
	}

	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void executeMainXinStartFanMiEvent(MainXinStartFanMiEvent event) {
		// Forwards a sticky IndexActivityUiThreadEvent with code 4 to the host, only when
		// isNowExecute is set.
		if (event.isNowExecute()) {
			EventBus.getDefault().postSticky(new IndexActivityUiThreadEvent(4));
		}
		EventBus.getDefault().removeStickyEvent(event);
	}

	@SuppressWarnings("unused")
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void executeMainXinSignEvent(MainXinSignEvent event) {
		// Same logged-out test as the invite handler. The progress dialog shown below is closed
		// only by closeDialog, which MyHandler runs for every message it receives.
		if (TextUtils.isEmpty(ConstantUtil.user_id)||
				"null".equals(ConstantUtil.user_id)||
				TextUtils.isEmpty(ConstantUtil.app_token)) {
			/**没有登录*/
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			/**显示加载框*/
			showDialog();
			dailyAttendance();
		}
		EventBus.getDefault().removeStickyEvent(event);
	}

	/**
	 * Looks the views up on the cached root and routes their clicks to onClick; the search and
	 * message icons are hidden, leaving the top layout's search text as the entry to
	 * SearchMainActivity.
	 */
	private void initView() {
		/**顶部右边搜索*/
		searchImg = (ImageView) this.view.findViewById(R.id.img_search);
		searchImg.setOnClickListener(this);
		ImageView sweepImg = (ImageView) this.view.findViewById(R.id.img_message);
		sweepImg.setOnClickListener(this);
		sweepImg.setVisibility(View.GONE);
		/**回顶层*/
		backTopImg = (ImageView) this.view.findViewById(R.id.img_back_top);
		backTopImg.setOnClickListener(this);
		/**顶部搜索*/
		topLayout = (RelativeLayout) this.view.findViewById(R.id.layout_top);
		searchImg.setVisibility(View.GONE);
		topLayout.setVisibility(View.VISIBLE);
		TextView searchTxt = (TextView) this.view.findViewById(R.id.tv_search);
		searchTxt.setOnClickListener(this);
		/**下拉刷新*/
		swipeLayout = (AutoSwipeRefreshLayout) this.view.findViewById(R.id.swipe_container);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeLayout.setOnRefreshListener(this);
		/*---------------------RecyclerView----------------------------*/
		recyclerView = (RecyclerView) this.view.findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		/*---------------------RecyclerView滚动监听----------------------------*/
		rvScrollListener = new RecyclerViewScrollListener();
		rvScrollListener.setOnLoadListener(this);
		rvScrollListener.setOnScrollDistanceListener(this);
		rvScrollListener.setOnScrollStateChangedListener(this);
		recyclerView.addOnScrollListener(rvScrollListener);
		/**加载对象*/
		footerData = new FooterData(false, false,
				getResources().getString(R.string.load_more_before));
		setAdapter();
	}

	/**
	 * The first call creates the adapter over mDatas and footerData; later calls pass the rebuilt
	 * list with setFlashData. It then picks the footer from the row count, which includes banner,
	 * title and marker rows as well as goods.
	 */
	private void setAdapter() {
		if (adapter == null) {
			adapter = new MainRvAdapter(getActivity(), mDatas, footerData);
			recyclerView.setAdapter(adapter);
		} else {
			adapter.setFlashData(mDatas);
		}
		// Empty list gives -1 (hidden); fewer than 20 rows or paging switched off gives 2 (bottom
		// tip); 20 or more with paging on gives 0, but only after the first call and when the
		// adapter reports more than one item. Example: an index response producing 16 rows shows
		// the bottom tip, while a page that brings the list to 36 rows resets the footer to 0 so
		// another load can start.
		if (mDatas != null && mDatas.size() > 0) {
			if (mDatas.size() >= 20 && isAbleLoading) {
				if (!isFirst) {
					if (adapter.getItemCount() > 1) {
						reflashFooterView(0);
					}
				}
			} else {
				reflashFooterView(2);
			}
		} else {
			reflashFooterView(-1);
		}
		// From here on, 20 or more rows let setAdapter reset the footer to 0.
		isFirst = false;
	}

	@Override
	public void onRefresh() {
		// Refresh restarts paging at page 1 and re-enables it, then reloads the index payload; the
		// next onLoad therefore requests page 2.
		page = 1;
		isAbleLoading = true;
		getIndexInfo();
		reflashFooterView(0);
	}

	@Override
	public void onLoad() {
		// When allowed, page is advanced before the request and the footer switches to loading,
		// which also marks the scroll listener as loading; a failed or cancelled load undoes the
		// step through resetLoadMore. The swipe spinner is stopped while the footer shows
		// progress.
		if (isAbleLoading) {
			page++;
			reflashFooterView(1);
			getNewItems();
			swipeLayout.setRefreshing(false);
		} else {
			reflashFooterView(2);
		}
	}

	/**
	 * 更新底部加载状态：-1 无数据，0 加载更多前，1 加载中，2 已到底部
	 */
	private void reflashFooterView(int type) {
		// Each case sets the scroll listener's loading flag and the three footer fields together;
		// only case 1 marks loading. An unlisted code changes nothing here but still pushes the
		// current footer to the adapter.
		switch (type) {
			case -1:
				rvScrollListener.setLoadingMore(false);
				footerData.setShowProgressBar(false);
				footerData.setShowFooter(false);
				footerData.setTitle(getResources().getString(R.string.main_to_bottom_tip));
				break;
			case 0:
				rvScrollListener.setLoadingMore(false);
				footerData.setShowProgressBar(false);
				footerData.setShowFooter(true);
				footerData.setTitle(getResources().getString(R.string.load_more_before));
				break;
			case 1:
				rvScrollListener.setLoadingMore(true);
				footerData.setShowProgressBar(true);
				footerData.setShowFooter(true);
				footerData.setTitle(getResources().getString(R.string.load_more));
				break;
			case 2:
				rvScrollListener.setLoadingMore(false);
				footerData.setShowProgressBar(false);
				footerData.setShowFooter(true);
				footerData.setTitle(getResources().getString(R.string.main_to_bottom_tip));
				break;
		}
		// The footer fields are always updated; they are pushed to the adapter only once it
		// exists.
		if (adapter != null) {
			adapter.reflashFooterView(footerData);
		}
	}

	/**
	 * Created once and reused; closeDialog hides it, and MyHandler calls that for every message.
	 */
	private void showDialog() {
		if (mProDialog == null) {
			mProDialog = new ProDialog(getActivity());
		}
		mProDialog.setProgressBar(true).showProDialog();
	}

	private void closeDialog() {
		if (mProDialog != null) {
			mProDialog.closeProDialog();
		}
	}

	/**
	 * Undoes one page step and restores the idle footer so another load can start. Example: a
	 * failed request for page 3 sets page back to 2, and the next onLoad asks for page 3 again.
	 */
	private void resetLoadMore() {
		page--;
		reflashFooterView(0);
	}

	/**
	 * The back-to-top button shows during any scroll and is hidden 3000 ms after scrolling stops.
	 * Each change to idle replaces any pending hide, and a new scroll cancels it.
	 */
	@Override
	public void onScrollStateChanged(int state) {
		if (backTopImg != null) {
			if (state == RecyclerView.SCROLL_STATE_IDLE) {
				//当滚动状态变为静止时
				backTopHandler.removeCallbacksAndMessages(null);
				backTopHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						backTopImg.setVisibility(View.GONE);
					}
				}, 3000);
			} else {
				backTopHandler.removeCallbacksAndMessages(null);
				backTopImg.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onScrollDistance(int dis) {

	}

	@Override
	public void onClick(View v) {
		/**防止多次点击*/
		if (ClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.img_cancel:// 关闭签到
				closeDiyDialog();
				break;
			case R.id.btn_share:// 分享
				// Share first closes the sign dialog and builds the share board config once; the
				// sheet offers five platforms and reports back through umShareListener.
				if (integral != null) {
					closeDiyDialog();
					if(shareBoardConfig==null){
						shareBoardConfig = new ShareBoardConfig();
						shareBoardConfig.setIndicatorVisibility(false);
					}
					String share_url = integral.getShare_url();
					String share_title = integral.getShare_title();
					String share_img_url = integral.getShare_img_url();
					String share_description = integral.getShare_description();
					// Without a share URL nothing is shared and a toast reports the error; a
					// missing title, image URL or description is replaced with an empty string
					// before being passed on.
					if (!TextUtils.isEmpty(share_url)) {
						//创建一个UMWeb实例
						UMWeb umWeb = new UMWeb(share_url);
						//设置UMWeb标题
						umWeb.setTitle(TextUtils.isEmpty(share_title) ? "" : share_title);
						UMImage image = new UMImage(getActivity(), TextUtils.isEmpty(share_img_url) ? "" : share_img_url);
						//设置图片
						umWeb.setThumb(image);
						//设置描述
						umWeb.setDescription(TextUtils.isEmpty(share_description) ? "" : share_description);

						new ShareAction(getActivity())
								.withMedia(umWeb)
								.setDisplayList(SHARE_MEDIA.SINA,
										SHARE_MEDIA.QQ,
										SHARE_MEDIA.QZONE,
										SHARE_MEDIA.WEIXIN,
										SHARE_MEDIA.WEIXIN_CIRCLE)
								.setCallback(umShareListener)
								.open(shareBoardConfig);
					} else {
						ToastUtil.shortToast(getActivity(), "分享出错");
					}
				}
				break;
			case R.id.img_search:
			case R.id.tv_search:// 搜索
				startActivity(new Intent(getActivity(), SearchMainActivity.class));
				break;
			case R.id.img_back_top:// 回顶部
				// scrollToPosition jumps to the first row without animation.
				if (recyclerView != null) {
					recyclerView.scrollToPosition(0);
				}
				break;
		}
	}

	/**
	 * 获取首页数据
	 */
	private void getIndexInfo() {
		// Offline, no request is made: isNetReLoad is set so onNetChange retries after
		// reconnecting, and the spinner started by autoRefresh is stopped.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			// onNext rebuilds mDatas and hands the UI update to MyHandler as message 2;
			// onCompleted sends 100, which only closes the loading indicators.
			getIndexInfoSubscriber = new Subscriber<String>() {
				@Override
				public void onCompleted() {
					myHandler.sendEmptyMessage(100);
				}

				@Override
				public void onError(Throwable e) {
					Message message = new Message();
					message.what = 1;
					message.obj = "错误" + e.getMessage();
					myHandler.sendMessage(message);
				}

				@Override
				public void onNext(String s) {
					if (!TextUtils.isEmpty(s)) {
						// The parser returns a non-null object even when status is not success or
						// the JSON is malformed, having already posted its own error toast, so
						// this branch still runs and rebuilds the list from whatever fields were
						// set.
						mainXinData = jSONAnalysisMainXinData(s);
						if (mainXinData != null) {
							if (mDatas == null) {
								mDatas = new ArrayList<>();
							}
							// Rows are rebuilt in a fixed order: banner (type 1), change entry
							// (2), notifications (3), one row per banner frame (41 to 49), then
							// the group, top seller and new item sections, each led by an optional
							// type 6 title row.
							mDatas.clear();
							if (mainXinData.getBannerArray() != null) {
								MainXinData mainXinData01 = new MainXinData();
								mainXinData01.setBannerArray(mainXinData.getBannerArray());
								mainXinData01.setType(1);
								mDatas.add(mainXinData01);
							}
							// is_change comes from optString, which gives an empty string for a
							// missing key, so a response without it adds no change row.
							if (!TextUtils.isEmpty(mainXinData.getIs_change())) {
								MainXinData mainXinData02 = new MainXinData();
								mainXinData02.setIs_change(mainXinData.getIs_change());
								mainXinData02.setImg_url(mainXinData.getImg_url());
								mainXinData02.setIntegral_mall_url(mainXinData.getIntegral_mall_url());
								mainXinData02.setType(2);
								mDatas.add(mainXinData02);
							}
							if (mainXinData.getSystemNotifyArray() != null) {
								MainXinData mainXinData02 = new MainXinData();
								mainXinData02.setSystemNotifyArray(mainXinData.getSystemNotifyArray());
								mainXinData02.setType(3);
								mDatas.add(mainXinData02);
							}
							if (mainXinData.getBannerFrame() != null) {
								for (int i = 0; i < mainXinData.getBannerFrame().size(); i++) {
									MainXinBannerFrameData bannerFrameData = mainXinData.getBannerFrame().get(i);
									if (bannerFrameData != null) {
										MainXinData xinData = new MainXinData();
										xinData.setMainXinBannerFrameData(bannerFrameData);
										// type_class 0~8 对应条目类型 41~49
										switch (bannerFrameData.getType_class()) {
											case 0:
												xinData.setType(41);
												break;
											case 1:
												xinData.setType(42);
												break;
											case 2:
												xinData.setType(43);
												break;
											case 3:
												xinData.setType(44);
												break;
											case 4:
												xinData.setType(45);
												break;
											case 5:
												xinData.setType(46);
												break;
											case 6:
												xinData.setType(47);
												break;
											case 7:
												xinData.setType(48);
												break;
											case 8:
												xinData.setType(49);
												break;
										}
										mDatas.add(xinData);
									}
								}
							}
							if (mainXinData.getGroupArray() != null) {
								// A title row is added only when both the section and its title
								// entry exist; title_type 1, 2 and 3 mark the group, top seller
								// and new item titles on the shared entity.
								if (mainXinData.getTitleArray() != null &&
										mainXinData.getTitleArray().getGroupArray() != null) {
									MainXinData mainXinData02 = new MainXinData();
									MainXinTitleEntity groupArray = mainXinData.getTitleArray().getGroupArray();
									groupArray.setTitle_type(1);
									mainXinData02.setMainXinTitleEntity(groupArray);
									mainXinData02.setType(6);
									mDatas.add(mainXinData02);
								}
								ArrayList<MainXinFlashData> groupArray = mainXinData.getGroupArray();
								for (int i = 0; i < groupArray.size(); i++) {
									MainXinFlashData flashData = groupArray.get(i);
									ArrayList<Goods> goodsList = new ArrayList<>();
									// Each group keeps at most its first seven goods, copied out
									// of subList into a new list; shorter lists are used as they
									// are. Example: a group of 10 goods shows goods 0 to 6.
									if (flashData.getGoods().size() > 7) {
										goodsList.addAll(flashData.getGoods().subList(0, 7));
									} else {
										goodsList = flashData.getGoods();
									}
									flashData.setGoods(goodsList);
									MainXinData mainXinData02 = new MainXinData();
									mainXinData02.setMainXinFlashData(flashData);
									mainXinData02.setType(7);
									mDatas.add(mainXinData02);
								}
								// The group and top seller sections each end in a type 8 row, with
								// load_type 0 after groups and 1 after top sellers; the new item
								// section gets none.
								MainXinData mainXinData02 = new MainXinData();
								mainXinData02.setLoad_type(0);
								mainXinData02.setType(8);
								mDatas.add(mainXinData02);
							}
							if (mainXinData.getTopSeller() != null) {
								if (mainXinData.getTitleArray() != null &&
										mainXinData.getTitleArray().getTopSeller() != null) {
									MainXinData mainXinData02 = new MainXinData();
									MainXinTitleEntity topSeller = mainXinData.getTitleArray().getTopSeller();
									topSeller.setTitle_type(2);
									mainXinData02.setMainXinTitleEntity(topSeller);
									mainXinData02.setType(6);
									mDatas.add(mainXinData02);
								}
								for (int i = 0; i < mainXinData.getTopSeller().size(); i++) {
									MainXinData mainXinData02 = new MainXinData();
									mainXinData02.setGoods(mainXinData.getTopSeller().get(i));
									mainXinData02.setType(9);
									mDatas.add(mainXinData02);
								}
								MainXinData mainXinData02 = new MainXinData();
								mainXinData02.setLoad_type(1);
								mainXinData02.setType(8);
								mDatas.add(mainXinData02);
							}
							// New item rows use type 10, the same type getNewItems appends, so
							// later pages continue this section at the end of the list.
							if (mainXinData.getNewItems() != null) {
								if (mainXinData.getTitleArray() != null &&
										mainXinData.getTitleArray().getNewItems() != null) {
									MainXinData mainXinData02 = new MainXinData();
									MainXinTitleEntity newItems = mainXinData.getTitleArray().getNewItems();
									newItems.setTitle_type(3);
									mainXinData02.setMainXinTitleEntity(newItems);
									mainXinData02.setType(6);
									mDatas.add(mainXinData02);
								}
								for (int i = 0; i < mainXinData.getNewItems().size(); i++) {
									MainXinData mainXinData02 = new MainXinData();
									mainXinData02.setGoods(mainXinData.getNewItems().get(i));
									mainXinData02.setType(10);
									mDatas.add(mainXinData02);
								}
							}
							Message message = new Message();
							message.what = 2;
							message.obj = new RefreshAndLoadEvent(true,
									false, null);
							myHandler.sendMessage(message);
							// Cleared only here, after a rebuild, so a later reconnect no longer
							// triggers an automatic refetch.
							isNetReLoad = false;
						} else {
							Message message = new Message();
							message.what = 1;
							message.obj = "解析数据失败";
							myHandler.sendMessage(message);
						}
					} else {
						Message message = new Message();
						message.what = 1;
						message.obj = "没有获取到任何数据";
						myHandler.sendMessage(message);
					}
				}
			};
			// The subscriber is also added to mSubscription so onDestroy can cancel it.
			HttpMethods.getInstance().getIndexInfo(getIndexInfoSubscriber);
			if (mSubscription == null) {
				mSubscription = new CompositeSubscription();
			}
			mSubscription.add(getIndexInfoSubscriber);
		} else {
			isNetReLoad = true;
			swipeLayout.setRefreshing(false);
			ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
		}

	}

	/**
	 * 解析首页信息
	 */
	private MainXinData jSONAnalysisMainXinData(String data) {
		// itemObj is reused for nested objects; each outer iteration reads it again from its own
		// array, so reassigning it inside inner loops does not affect the outer object already
		// being filled.
		JSONObject itemObj;
		MainXinData xinData = new MainXinData();
		// Fields are read with opt getters, so missing keys give defaults, an empty string, 0 from
		// optInt or NaN from optDouble, and only malformed JSON reaches the catch.
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.optString("status");
			// Any other status posts the server's longMessage as a toast and returns the object
			// still empty.
			if (TextUtils.equals("success", status)) {
				JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
				if (repsoneContent != null) {
					JSONArray bannerArray = repsoneContent.optJSONArray("bannerArray");
					if (bannerArray != null) {
						ArrayList<MainThreeBannerEntity> advList = new ArrayList<>();
						for (int i = 0; i < bannerArray.length(); i++) {
							itemObj = bannerArray.optJSONObject(i);
							if (itemObj != null) {
								MainThreeBannerEntity mainBannerEntity = new MainThreeBannerEntity();
								mainBannerEntity.setAdv_id(itemObj.optString("adv_id"));
								mainBannerEntity.setAp_id(itemObj.optString("ap_id"));
								mainBannerEntity.setAdv_class(itemObj.optString("adv_class"));
								mainBannerEntity.setAdv_title(itemObj.optString("adv_title"));
								mainBannerEntity.setAdv_start_date(itemObj.optString("adv_start_date"));
								mainBannerEntity.setAdv_end_date(itemObj.optString("adv_end_date"));
								mainBannerEntity.setAdv_sort(itemObj.optString("adv_sort"));
								mainBannerEntity.setAdv_pic_url(itemObj.optString("adv_pic_url"));
								mainBannerEntity.setAdv_click_url(itemObj.optString("adv_click_url"));
								mainBannerEntity.setGroup_id(itemObj.optString("group_id"));
								advList.add(mainBannerEntity);
							}
						}
						xinData.setBannerArray(advList);
					}
					JSONArray bannerFrame = repsoneContent.optJSONArray("bannerFrame");
					if (bannerFrame != null) {
						ArrayList<MainXinBannerFrameData> itemArrayList = new ArrayList<>();
						for (int i = 0; i < bannerFrame.length(); i++) {
							itemObj = bannerFrame.optJSONObject(i);
							if (itemObj != null) {
								MainXinBannerFrameData frameData = new MainXinBannerFrameData();
								frameData.setType_class(itemObj.optInt("type_class"));
								frameData.setIs_mapping(itemObj.optString("is_mapping"));
								JSONArray jsonArray = itemObj.optJSONArray("detail");
								if (jsonArray != null) {
									ArrayList<MainXinBannerFrameEntity> frameEntityList = new ArrayList<>();
									for (int j = 0; j < jsonArray.length(); j++) {
										itemObj = jsonArray.optJSONObject(j);
										if (itemObj != null) {
											MainXinBannerFrameEntity frameEntity = new MainXinBannerFrameEntity();
											frameEntity.setPic_name(itemObj.optString("pic_name"));
											frameEntity.setPic_click_url(itemObj.optString("pic_click_url"));
											frameEntity.setMapping_type(itemObj.optString("mapping_type"));
											frameEntityList.add(frameEntity);
										}
									}
									frameData.setDetail(frameEntityList);
								}
								itemArrayList.add(frameData);
							}
						}
						xinData.setBannerFrame(itemArrayList);
					}
					JSONArray groupArray = repsoneContent.optJSONArray("groupArray");
					if (groupArray != null) {
						ArrayList<MainXinFlashData> itemArrayList = new ArrayList<>();
						for (int i = 0; i < groupArray.length(); i++) {
							itemObj = groupArray.optJSONObject(i);
							if (itemObj != null) {
								MainXinFlashData flashData = new MainXinFlashData();
								flashData.setXianshi_id(itemObj.optString("xianshi_id"));
								flashData.setXianshi_name(itemObj.optString("xianshi_name"));
								flashData.setStart_time(itemObj.optString("start_time"));
								flashData.setEnd_time(itemObj.optString("end_time"));
								flashData.setXianshi_type(itemObj.optString("xianshi_type"));
								flashData.setXianshi_label(itemObj.optString("xianshi_label"));
								flashData.setXianshi_price(itemObj.optString("xianshi_price"));
								flashData.setHaving_buy(itemObj.optString("having_buy"));
								flashData.setFormat_end_time(itemObj.optString("format_end_time"));
								flashData.setXianshi_url(itemObj.optString("xianshi_url"));
								flashData.setTuangou_image(itemObj.optString("tuangou_image"));
								JSONObject imageObj = itemObj.optJSONObject("image_size");
								if (imageObj != null) {
									ImageSizeEntity imageSizeEntity = new ImageSizeEntity();
									imageSizeEntity.setWidth(imageObj.optDouble("width"));
									imageSizeEntity.setHeight(imageObj.optDouble("height"));
									flashData.setImage_size(imageSizeEntity);
								}
								flashData.setIsMapping(itemObj.optInt("isMapping"));
								JSONArray goodsArray = itemObj.optJSONArray("goods");
								if (goodsArray != null) {
									ArrayList<Goods> goodsList = new ArrayList<>();
									for (int j = 0; j < goodsArray.length(); j++) {
										itemObj = goodsArray.optJSONObject(j);
										if (itemObj != null) {
											Goods goods = new Goods();
											goods.setGoods_id(itemObj.optString("goods_id"));
											goods.setGoods_name(itemObj.optString("goods_name"));
											goods.setGoods_image_url(itemObj.optString("goods_image_url"));
											goods.setProducts_url(itemObj.optString("products_url"));
											goods.setMarket_price(itemObj.optString("market_price"));
											goods.setList_price(itemObj.optString("list_price"));
											goods.setFinal_price(itemObj.optString("final_price"));
											goods.setStorage(itemObj.optInt("storage"));
											goods.setPromotion_type(itemObj.optString("promotion_type"));
											goods.setGoods_state(itemObj.optString("goods_state"));
											goods.setFormat_promotion_type(itemObj.optString("format_promotion_type"));
											goods.setFormat_market_price(itemObj.optString("format_market_price"));
											goods.setFormat_list_price(itemObj.optString("format_list_price"));
											goods.setFormat_final_price(itemObj.optString("format_final_price"));
											goods.setGoods_commonid(itemObj.optString("goods_commonid"));
											goods.setIs_free(itemObj.optString("is_free"));
											goods.setTax_price(itemObj.optDouble("tax_price"));
											goods.setFormat_tax_price(itemObj.optString("format_tax_price"));
											goods.setSnap_up_label(itemObj.optString("snap_up_label"));
											goods.setLabel_type(itemObj.optInt("label_type"));
											goods.setPromotion_label(itemObj.optString("promotion_label"));
											// Group goods read labels from labelArray into
											// setLabelArray, while new item and top seller goods
											// read label_array into setLabel_array.
											JSONArray labelArray = itemObj.optJSONArray("labelArray");
											if (labelArray != null) {
												ArrayList<String> labelList = new ArrayList<>();
												for (int k = 0; k < labelArray.length(); k++) {
													labelList.add(labelArray.optString(k));
												}
												goods.setLabelArray(labelList);
											}
											goodsList.add(goods);
										}
									}
									flashData.setGoods(goodsList);
								}
								itemArrayList.add(flashData);
							}
						}
						xinData.setGroupArray(itemArrayList);
					}
					JSONArray systemNotifyArray = repsoneContent.optJSONArray("systemNotifyArray");
					if (systemNotifyArray != null) {
						ArrayList<SystemNotifyEntity> systemNotifyList = new ArrayList<>();
						for (int i = 0; i < systemNotifyArray.length(); i++) {
							itemObj = systemNotifyArray.optJSONObject(i);
							if (itemObj != null) {
								SystemNotifyEntity notifyEntity = new SystemNotifyEntity();
								notifyEntity.setTitle(itemObj.optString("title"));
								notifyEntity.setContent(itemObj.optString("content"));
								notifyEntity.setUrl(itemObj.optString("url"));
								systemNotifyList.add(notifyEntity);
							}
						}
						xinData.setSystemNotifyArray(systemNotifyList);
					}
					JSONArray newItems = repsoneContent.optJSONArray("newItems");
					if (newItems != null) {
						ArrayList<Goods> goodsArrayList = new ArrayList<>();
						for (int i = 0; i < newItems.length(); i++) {
							itemObj = newItems.optJSONObject(i);
							if (itemObj != null) {
								Goods goods = new Goods();
								goods.setGoods_image_url(itemObj.optString("goods_image_url"));
								goods.setSpeciticationCnt(itemObj.optInt("speciticationCnt"));
								goods.setSnap_up_label(itemObj.optString("snap_up_label"));
								JSONArray labelArray = itemObj.optJSONArray("label_array");
								if (labelArray != null) {
									ArrayList<String> labelList = new ArrayList<>();
									for (int j = 0; j < labelArray.length(); j++) {
										labelList.add(labelArray.optString(j));
									}
									goods.setLabel_array(labelList);
								}
								goods.setLabel_type(itemObj.optInt("label_type"));
								goods.setPromotion_label(itemObj.optString("promotion_label"));
								goods.setGoods_state(itemObj.optString("goods_state"));
								goods.setGoods_name(itemObj.optString("goods_name"));
								goods.setGoods_jingle(itemObj.optString("goods_jingle"));
								goods.setGoods_sologan(itemObj.optString("goods_sologan"));
								goods.setFormat_spec(itemObj.optString("format_spec"));
								goods.setGoods_id(itemObj.optString("goods_id"));
								goods.setFormat_list_price(itemObj.optString("format_list_price"));
								goods.setFormat_price(itemObj.optString("format_price"));
								goods.setGoods_commonid(itemObj.optString("goods_commonid"));
								goodsArrayList.add(goods);
							}
						}
						xinData.setNewItems(goodsArrayList);
					}
					JSONArray topSeller = repsoneContent.optJSONArray("topSeller");
					if (topSeller != null) {
						ArrayList<Goods> goodsArrayList = new ArrayList<>();
						for (int i = 0; i < topSeller.length(); i++) {
							itemObj = topSeller.optJSONObject(i);
							if (itemObj != null) {
								Goods goods = new Goods();
								goods.setGoods_image_url(itemObj.optString("goods_image_url"));
								goods.setSpeciticationCnt(itemObj.optInt("speciticationCnt"));
								goods.setSnap_up_label(itemObj.optString("snap_up_label"));
								JSONArray labelArray = itemObj.optJSONArray("label_array");
								if (labelArray != null) {
									ArrayList<String> labelList = new ArrayList<>();
									for (int j = 0; j < labelArray.length(); j++) {
										labelList.add(labelArray.optString(j));
									}
									goods.setLabel_array(labelList);
								}
								goods.setLabel_type(itemObj.optInt("label_type"));
								goods.setPromotion_label(itemObj.optString("promotion_label"));
								goods.setGoods_state(itemObj.optString("goods_state"));
								goods.setGoods_name(itemObj.optString("goods_name"));
								goods.setGoods_jingle(itemObj.optString("goods_jingle"));
								goods.setGoods_sologan(itemObj.optString("goods_sologan"));
								goods.setFormat_spec(itemObj.optString("format_spec"));
								goods.setGoods_id(itemObj.optString("goods_id"));
								goods.setFormat_list_price(itemObj.optString("format_list_price"));
								goods.setFormat_price(itemObj.optString("format_price"));
								goods.setGoods_commonid(itemObj.optString("goods_commonid"));
								goodsArrayList.add(goods);
							}
						}
						xinData.setTopSeller(goodsArrayList);
					}
					JSONObject mainXinFanmiData = repsoneContent.optJSONObject("recommendArray");
					if (mainXinFanmiData != null) {
						MainXinFanmiData fanmiData = new MainXinFanmiData();
						fanmiData.setRecommend_title(mainXinFanmiData.optString("recommend_title"));
						fanmiData.setNew_items_recommend_id(mainXinFanmiData.optString("new_items_recommend_id"));
						fanmiData.setFormat_entry_pic_url(mainXinFanmiData.optString("format_entry_pic_url"));
						fanmiData.setPic_width(mainXinFanmiData.optDouble("pic_width"));
						fanmiData.setPic_height(mainXinFanmiData.optDouble("pic_height"));
						fanmiData.setGoods_total(mainXinFanmiData.optInt("goods_total"));
						fanmiData.setDig_total(mainXinFanmiData.optInt("dig_total"));
						fanmiData.setIs_dig(mainXinFanmiData.optInt("is_dig"));
						fanmiData.setSub_recommend_title(mainXinFanmiData.optString("sub_recommend_title"));
						JSONArray label = mainXinFanmiData.optJSONArray("label");
						if (label != null) {
							ArrayList<FanMimLabelEntity> labelList = new ArrayList<>();
							for (int i = 0; i < label.length(); i++) {
								itemObj = label.optJSONObject(i);
								if (itemObj != null) {
									FanMimLabelEntity labelEntity = new FanMimLabelEntity();
									labelEntity.setLabel_title(itemObj.optString("label_title"));
									labelEntity.setLabel_id(itemObj.optString("label_id"));
									labelList.add(labelEntity);
								}
							}
							fanmiData.setLabel(labelList);
						}
						xinData.setRecommendArray(fanmiData);
					}
					xinData.setInviter_code(repsoneContent.optString("inviter_code"));
					xinData.setShare_title(repsoneContent.optString("share_title"));
					xinData.setShare_img_url(repsoneContent.optString("share_img_url"));
					xinData.setShare_url(repsoneContent.optString("share_url"));
					xinData.setShare_description(repsoneContent.optString("share_description"));
					xinData.setInvite_rule_url(repsoneContent.optString("invite_rule_url"));
					xinData.setInvitation_record_url(repsoneContent.optString("invitation_record_url"));
					xinData.setInvite_ranking_list_url(repsoneContent.optString("invite_ranking_list_url"));
					xinData.setIs_change(repsoneContent.optString("is_change"));
					xinData.setIntegral_mall_url(repsoneContent.optString("integral_mall_url"));
					// Each entry is read with optString, so non-string entries are stored in their
					// string form.
					JSONArray img_url = repsoneContent.optJSONArray("img_url");
					if (img_url != null) {
						ArrayList<String> urlList = new ArrayList<>();
						for (int i = 0; i < img_url.length(); i++) {
							urlList.add(img_url.optString(i));
						}
						xinData.setImg_url(urlList);
					}
					// Each of the four title entries is set only when present; getIndexInfo checks
					// for the one it needs before adding a title row.
					JSONObject titleObj = repsoneContent.optJSONObject("titleArray");
					if (titleObj != null) {
						MainXinTitleData mainXinTitleData = new MainXinTitleData();
						JSONObject newItems2 = titleObj.optJSONObject("newItems");
						if (newItems2 != null) {
							MainXinTitleEntity mainXinTitleEntity = new MainXinTitleEntity();
							mainXinTitleEntity.setTitle(newItems2.optString("title"));
							mainXinTitleEntity.setSubTitle(newItems2.optString("subTitle"));
							mainXinTitleData.setNewItems(mainXinTitleEntity);
						}
						JSONObject topSeller2 = titleObj.optJSONObject("topSeller");
						if (topSeller2 != null) {
							MainXinTitleEntity mainXinTitleEntity = new MainXinTitleEntity();
							mainXinTitleEntity.setTitle(topSeller2.optString("title"));
							mainXinTitleEntity.setSubTitle(topSeller2.optString("subTitle"));
							mainXinTitleData.setTopSeller(mainXinTitleEntity);
						}
						JSONObject recommendArray2 = titleObj.optJSONObject("recommendArray");
						if (recommendArray2 != null) {
							MainXinTitleEntity mainXinTitleEntity = new MainXinTitleEntity();
							mainXinTitleEntity.setTitle(recommendArray2.optString("title"));
							mainXinTitleEntity.setSubTitle(recommendArray2.optString("subTitle"));
							mainXinTitleData.setRecommendArray(mainXinTitleEntity);
						}
						JSONObject groupArray2 = titleObj.optJSONObject("groupArray");
						if (groupArray2 != null) {
							MainXinTitleEntity mainXinTitleEntity = new MainXinTitleEntity();
							mainXinTitleEntity.setTitle(groupArray2.optString("title"));
							mainXinTitleEntity.setSubTitle(groupArray2.optString("subTitle"));
							mainXinTitleData.setGroupArray(mainXinTitleEntity);
						}
						xinData.setTitleArray(mainXinTitleData);
					}
				}
			} else {
				String msg = jsonObject.optString("longMessage");
				Message message = new Message();
				message.what = 1;
				message.obj = msg;
				myHandler.sendMessage(message);
			}
			return xinData;
		} catch (JSONException e) {
			Log.d("jSONAnalysisMainXinData", e.getMessage());
			Message message = new Message();
			message.what = 1;
			message.obj = "数据解析异常";
			myHandler.sendMessage(message);
		}
		// After a parse exception the partly filled object is still returned, never null.
		return xinData;
	}

	/**
	 * 获取中间新品列表接口
	 */
	private void getNewItems() {
		// Offline, the page step taken by onLoad is undone at once through resetLoadMore.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			getNewItemsSubscriber = new Subscriber<String>() {
				@Override
				public void onCompleted() {
					myHandler.sendEmptyMessage(100);
				}

				@Override
				public void onError(Throwable e) {
					Message message = new Message();
					message.what = 1;
					message.obj = "错误" + e.getMessage();
					myHandler.sendMessage(message);
					// The rollback is posted to the handler, after the toast message, so the
					// footer change runs on the handler's looper.
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							resetLoadMore();
						}
					});
				}

				@Override
				public void onNext(String s) {
					if (!TextUtils.isEmpty(s)) {
						ArrayList<Goods> goodsArrayList = jSONAnalysisNewItems(s);
						// An empty page, which is also what an unparsable or non-success response
						// yields, turns paging off; the setAdapter run by message 2 then shows the
						// bottom tip because isAbleLoading is false. Example: page 4 returning an
						// empty array sets isAbleLoading to false and the footer to 2.
						if (goodsArrayList != null && goodsArrayList.size() > 0) {
							for (int i = 0; i < goodsArrayList.size(); i++) {
								MainXinData mainXinData = new MainXinData();
								mainXinData.setGoods(goodsArrayList.get(i));
								mainXinData.setType(10);
								mDatas.add(mainXinData);
							}
						} else {
							isAbleLoading = false;
						}
						Message message = new Message();
						message.what = 2;
						message.obj = new RefreshAndLoadEvent(true,
								false, null);
						myHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 1;
						message.obj = "没有获取到任何数据";
						myHandler.sendMessage(message);
					}
				}
			};
			// Pages of 20, the same number setAdapter uses as its threshold for returning the
			// footer to the idle state.
			HttpMethods.getInstance().getNewItems(getNewItemsSubscriber, page, 20);
			if (mSubscription == null) {
				mSubscription = new CompositeSubscription();
			}
			mSubscription.add(getNewItemsSubscriber);
		} else {
			ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
			resetLoadMore();
		}
	}

	/**
	 * 解析获取中间新品列表接口信息
	 */
	private ArrayList<Goods> jSONAnalysisNewItems(String data) {
		JSONObject itemObj;
		ArrayList<Goods> goodsArrayList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.optString("status");
			// Same status handling as the index parser; the result is never null, only possibly
			// empty.
			if (TextUtils.equals("success", status)) {
				JSONArray repsoneContent = jsonObject.optJSONArray("repsoneContent");
				if (repsoneContent != null) {
					for (int i = 0; i < repsoneContent.length(); i++) {
						itemObj = repsoneContent.optJSONObject(i);
						if (itemObj != null) {
							Goods goods = new Goods();
							goods.setGoods_image_url(itemObj.optString("goods_image_url"));
							goods.setSpeciticationCnt(itemObj.optInt("speciticationCnt"));
							goods.setSnap_up_label(itemObj.optString("snap_up_label"));
							JSONArray labelArray = itemObj.optJSONArray("label_array");
							if (labelArray != null) {
								ArrayList<String> labelList = new ArrayList<>();
								for (int j = 0; j < labelArray.length(); j++) {
									labelList.add(labelArray.optString(j));
								}
								goods.setLabel_array(labelList);
							}
							goods.setLabel_type(itemObj.optInt("label_type"));
							goods.setPromotion_label(itemObj.optString("promotion_label"));
							goods.setGoods_state(itemObj.optString("goods_state"));
							goods.setGoods_name(itemObj.optString("goods_name"));
							goods.setGoods_jingle(itemObj.optString("goods_jingle"));
							goods.setGoods_sologan(itemObj.optString("goods_sologan"));
							goods.setFormat_spec(itemObj.optString("format_spec"));
							goods.setGoods_id(itemObj.optString("goods_id"));
							goods.setFormat_list_price(itemObj.optString("format_list_price"));
							goods.setFormat_price(itemObj.optString("format_price"));
							goods.setGoods_commonid(itemObj.optString("goods_commonid"));
							goodsArrayList.add(goods);
						}
					}
				}
			} else {
				String msg = jsonObject.optString("longMessage");
				Message message = new Message();
				message.what = 1;
				message.obj = msg;
				myHandler.sendMessage(message);
			}
			return goodsArrayList;
		} catch (JSONException e) {
			Log.d("jSONAnalysisNewItems", e.getMessage());
			Message message = new Message();
			message.what = 1;
			message.obj = "数据解析异常";
			myHandler.sendMessage(message);
		}
		return goodsArrayList;
	}

	/**
	 * 获取数据完成后，加载数据
	 */
	@SuppressWarnings("unused")
	public void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
		// Runs on MyHandler's looper for message 2; a complete event rebinds through setAdapter,
		// otherwise a message is toasted only when the event asks for it.
		swipeLayout.setRefreshing(false);
		if (event.isComplete()) {
			setAdapter();
		} else {
			if (event.isToast()) {
				ToastUtil.shortToast(getActivity(), event.getMessage());
			}
		}
	}

	@Override
	public void onNetChange(boolean isNetAvailable) {
		super.onNetChange(isNetAvailable);
		// A reconnect refetches only while isNetReLoad is true, which holds before the first
		// parsed index response and after an offline refresh attempt.
		if (isNetAvailable) {
			/** 重新加载数据 */
			if (isNetReLoad) {// 网络断了又重连
				/**自动刷新*/
				swipeLayout.autoRefresh();
				/**执行网络请求*/
				getIndexInfo();
			}
		}
	}

	/**
	 * The dialog is inflated and filled only on first use; later calls reuse it as already filled,
	 * so its texts and image keep the values integral had then. The share and cancel buttons route
	 * to onClick.
	 */
	private void showDiyDialog() {
		if (diyDialog == null) {
			View dialogView = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_layout_sign_success, null);
			LinearLayout layout = (LinearLayout) dialogView.
					findViewById(R.id.layout);
			layout.setOnClickListener(this);
			Button shareBtn = (Button) dialogView.findViewById(R.id.btn_share);
			shareBtn.setOnClickListener(this);
			ImageView cancelImg = (ImageView) dialogView.findViewById(R.id.img_cancel);
			cancelImg.setOnClickListener(this);
			shareMsgTv = (TextView) dialogView.findViewById(R.id.tv_share_msg);
			sharePimg = (ImageView) dialogView.findViewById(R.id.img_share_p);
			pnameTv = (TextView) dialogView.findViewById(R.id.tv_name);
			typeTv = (TextView) dialogView.findViewById(R.id.tv_type);
			diyDialog = new DiyDialog(getActivity(), R.style.Dialog_Fullscreen, dialogView);
			diyDialog.setDiyDialogWidth(100);
			diyDialog.setDiyDialogHeight(100);
			if (integral != null) {
				shareMsgTv.setText(integral.getTitle());
				pnameTv.setText(integral.getRecommend_title());
				typeTv.setText(integral.getRecommend_detail());
				PicassoUtil.getPicasso().load(integral.getRecommend_image_url())
						.fit().into(sharePimg);
			}
		}
		diyDialog.showDiyDialog();
	}

	private void closeDiyDialog() {
		if (diyDialog != null) {
			diyDialog.closeDiyDialog();
		}
	}

	private void dailyAttendance() {
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			// A parsed entity triggers message 3 to show the dialog; a null result sends nothing
			// from here, and onCompleted sends nothing at all.
			dailyAttendanceSubscriber = new Subscriber<String>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					Message message = new Message();
					message.what = 1;
					message.obj = "错误" + e.getMessage();
					myHandler.sendMessage(message);
				}

				@Override
				public void onNext(String s) {
					if (!TextUtils.isEmpty(s)) {
						integral = jSONAnalysisIntegralEntity(s);
						if (integral != null) {
							myHandler.sendEmptyMessage(3);
						}
					} else {
						Message message = new Message();
						message.what = 1;
						message.obj = "请求数据失败，请稍后重试!";
						myHandler.sendMessage(message);
					}

				}
			};
			HttpMethods.getInstance().dailyAttendance(dailyAttendanceSubscriber);
			if (mSubscription == null) {
				mSubscription = new CompositeSubscription();
			}
			mSubscription.add(dailyAttendanceSubscriber);
		} else {
			// Offline, only a toast is shown; no message is sent to MyHandler.
			ToastUtil.diyToast(getActivity(), "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
		}
	}

	/**
	 * Returns null when status is not success (after posting longMessage), when repsoneContent is
	 * missing, or when the JSON is malformed (after posting a parse error); the local integral
	 * shadows the field.
	 */
	private IntegralEntity jSONAnalysisIntegralEntity(String request) {
		JSONObject repsoneContent;
		try {
			IntegralEntity integral = null;
			JSONObject jsonObject = new JSONObject(request);
			String status = jsonObject.optString("status");
			if (TextUtils.equals("success", status)) {
				repsoneContent = jsonObject.optJSONObject("repsoneContent");
				if (repsoneContent != null) {
					integral = new IntegralEntity();
					integral.setTitle(repsoneContent.optString("title"));
					integral.setRecommend_image_url(repsoneContent.optString("recommend_image_url"));
					integral.setRecommend_title(repsoneContent.optString("recommend_title"));
					integral.setRecommend_detail(repsoneContent.optString("recommend_detail"));
					integral.setShare_title(repsoneContent.optString("share_title"));
					integral.setShare_img_url(repsoneContent.optString("share_img_url"));
					integral.setShare_url(repsoneContent.optString("share_url"));
					integral.setShare_description(repsoneContent.optString("share_description"));
					integral.setSuccess_title(repsoneContent.optString("success_title"));
				}
			} else {
				String msg = jsonObject.optString("longMessage");
				Message message = new Message();
				message.what = 1;
				message.obj = msg;
				myHandler.sendMessage(message);
			}
			return integral;
		} catch (JSONException e) {
			Log.d("MainFragmentJsonE", e.getMessage());
			Message message = new Message();
			message.what = 1;
			message.obj = "Json解析异常";
			myHandler.sendMessage(message);
		}
		return null;
	}

	/**
	 * onResult sends 4, which MyHandler only uses to close the loading indicators; errors and
	 * cancels toast through message 1, the error text prefixed with the platform enum's name.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			myHandler.sendEmptyMessage(4);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Message message = new Message();
			message.what = 1;
			message.obj = platform + "分享失败啦";
			myHandler.sendMessage(message);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Message message = new Message();
			message.what = 1;
			message.obj = "分享取消了";
			myHandler.sendMessage(message);
		}
	};

}
