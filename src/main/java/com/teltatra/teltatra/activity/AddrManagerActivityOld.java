/*
 * Shows the user's shipping addresses in a swipeable list and lets the user pick one to hand back
 * or open the add screen. It also reacts to delete and set-default requests that arrive as sticky
 * EventBus events. Each server call (list fetch, delete, set default) runs through an RxJava
 * Subscriber kept in a field and in mSubscription, and its callbacks turn results into
 * RefreshAndLoadEvent messages for myHandler, which rebinds the adapter or shows a toast. mDatas
 * is the list behind the adapter: fetches rewrite it, and the event handlers edit it in place.
 * SaveAddressEvent sets isReLoad so the next onResume refetches; onStop cancels in-flight calls,
 * and onDestroy clears sticky events, the bus registration and the handler.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.AddrManagerAdapter;
import com.teltatra.teltatra.bean.MyAddrData;
import com.teltatra.teltatra.event.AddrManagerDefaultUpdateEvent;
import com.teltatra.teltatra.event.AddrManagerDelEvent;
import com.teltatra.teltatra.event.ChooseAddrEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.SaveAddressEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.ListViewCompat;
import com.teltatra.teltatra.view.SlideView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class AddrManagerActivityOld extends BaseActivity implements View.OnClickListener{
	private ListViewCompat mListView;//左右滑动的List控件
	/**
	 * The list the adapter is built from; positions carried by delete and default events index
	 * into it, and the footer row sits at position mDatas.size().
	 */
	private ArrayList<MyAddrData> mDatas = new ArrayList<>();
	private Subscriber<String> getAddressManageSubscriber;//获取收货地址管理列表的抽象类
	private Subscriber<String> settingDefaultAddressSubscriber;//设置默认收货地址的抽象类
	private Subscriber<String> removeAddressSubscriber;//删除收货地址的抽象类
	/**
	 * Starts true, so the first onResume fetches again after onCreate; every onResume resets it to
	 * false. onStop sets it when it cancels a running fetch.
	 */
	private boolean isReLoad = true;//是否要重新加载
	private AddrManagerAdapter adapter;
	private CompositeSubscription mSubscription;
	/**
	 * Holds the SaveAddressEvent this screen last reposted, so executeSaveAddressEvent can
	 * recognise its own repost when the bus delivers it back; volatile because that handler runs
	 * on a background thread (ASYNC).
	 */
	private volatile SaveAddressEvent repostedSaveAddressEvent;//本页面重新发送的保存地址事件

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_manager);
		initView();
		getAddressManage();
		// EventBus delivers already-posted sticky events on register, so pending delete or default
		// events are handled right after the first fetch is started.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddrManagerActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// In-flight requests are dropped when the screen stops; their results are not shown later.
		// A dropped list fetch is requested again by the next onResume.
		if (getAddressManageSubscriber != null && !getAddressManageSubscriber.isUnsubscribed())
			isReLoad = true;
		// Each subscriber field holds only the latest subscriber of its kind; earlier ones stay in
		// mSubscription until onDestroy.
		if (getAddressManageSubscriber != null)
			getAddressManageSubscriber.unsubscribe();
		if (removeAddressSubscriber != null)
			removeAddressSubscriber.unsubscribe();
		if (settingDefaultAddressSubscriber != null)
			settingDefaultAddressSubscriber.unsubscribe();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears leftover sticky events of these types, including any SaveAddressEvent this screen
		// reposted, so a later registration does not replay them.
		EventBus.getDefault().removeStickyEvent(AddrManagerDelEvent.class);
		EventBus.getDefault().removeStickyEvent(AddrManagerDefaultUpdateEvent.class);
		EventBus.getDefault().removeStickyEvent(SaveAddressEvent.class);
		EventBus.getDefault().unregister(this);
		if (mSubscription != null)
			mSubscription.unsubscribe();
		// Clearing the weak reference and the queued messages keeps pending RefreshAndLoadEvent
		// messages from reaching the destroyed activity.
		if (myHandler != null) {
			myHandler.mActivity.clear();
			myHandler.removeCallbacksAndMessages(null);
			myHandler = null;
		}
	}

	/**
	 * 删除Addr事件
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void executeAddrManagerDelEvent(AddrManagerDelEvent addrManagerDelEvent) {
		if (addrManagerDelEvent != null) {
			// getPosition is an index into mDatas. The row is removed before the server answers,
			// and a failed delete shows a toast and reloads the list.
			mDatas.remove(addrManagerDelEvent.getPosition());
			setAdapter();
			//删除收货地址
			removeAddress(addrManagerDelEvent.getMyAddrData().getAddress_id(), "1".equals(
					addrManagerDelEvent.getMyAddrData().getIs_default()));
			// Removing the sticky copy stops it from being replayed on a later registration, where
			// it would remove another row at the same position.
			EventBus.getDefault().removeStickyEvent(addrManagerDelEvent);
		}
	}

	/**
	 * 设置默认Addr事件
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void executeAddrManagerDefaultUpdateEvent(AddrManagerDefaultUpdateEvent addrManagerDefaultUpdateEvent) {
		// ThreadMode.MAIN runs this on the main thread, where the list view reads mDatas.
		if (addrManagerDefaultUpdateEvent != null) {
			// Replaces the row at that position with the event's copy of the address while keeping
			// its index in the list.
			mDatas.remove(addrManagerDefaultUpdateEvent.getPosition());
			mDatas.add(addrManagerDefaultUpdateEvent.getPosition(), addrManagerDefaultUpdateEvent.getMyAddrData());
			//设置默认地址
			settingDefaultAddress(addrManagerDefaultUpdateEvent.getMyAddrData().getAddress_id());
			// Posted before the server answers; executeSaveAddressEvent receives it and marks the
			// list for reload, and a successful reply posts another SaveAddressEvent(true).
			EventBus.getDefault().postSticky(new SaveAddressEvent(true));
			EventBus.getDefault().removeStickyEvent(addrManagerDefaultUpdateEvent);
		}
	}
	/**
	 * 保存地址的事件
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
	public void executeSaveAddressEvent(SaveAddressEvent saveAddressEvent) {
		// The identity check stops an endless loop. Example: event A arrives, copy B is stored and
		// posted, then B comes back through this handler, equals the field and is ignored.
		if (saveAddressEvent != null && saveAddressEvent != repostedSaveAddressEvent) {
			//重新发送保存地址事件
			repostedSaveAddressEvent = new SaveAddressEvent(saveAddressEvent.isIdDefaultAddr());
			EventBus.getDefault().postSticky(repostedSaveAddressEvent);
			// Makes the next onResume fetch the list again.
			isReLoad = true;
			EventBus.getDefault().removeStickyEvent(saveAddressEvent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isReLoad) {
			getAddressManage();
		}
		isReLoad = false;
		MobclickAgent.onPageStart("AddrManagerActivity");
		MobclickAgent.onResume(this);
	}

	private void initView() {
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		if (img_back != null)
			img_back.setOnClickListener(this);
		mListView = (ListViewCompat) findViewById(R.id.lv_addr_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bounds check drops clicks on the footer, whose position equals
				// mDatas.size(); the chosen address is posted sticky so a subscriber that
				// registers later still receives it.
				if (position >= 0 && position < mDatas.size()) {//执行选择收货地址用来返回
					EventBus.getDefault().postSticky(new ChooseAddrEvent(mDatas.get(position)));
					finish();
				}
			}
		});
		View footer = LayoutInflater.from(this).inflate(R.layout.activity_addr_manager_footer, mListView, false);
		TextView tv_add_addr = (TextView) footer.findViewById(R.id.tv_add_addr);
		tv_add_addr.setOnClickListener(this);
		//用SlideView包装底部视图
		SlideView slideView = new SlideView(this, null);
		slideView.setContentView(footer);
		slideView.setmHolderWidth(0);
		mListView.addFooterView(slideView);
	}

	private void setAdapter() {
		// The first call builds the adapter around mDatas itself; later calls hand the same list
		// to reflashData.
		if (adapter == null) {//第一次
			adapter = new AddrManagerAdapter(this, mDatas);
			mListView.setAdapter(adapter);
		} else {
			adapter.reflashData(mDatas);
		}
	}

	@Override
	public void onClick(View v) {
		if (ClickUtils.isFastClick()) {//防止双击
			return;
		}
		switch (v.getId()) {
		case R.id.img_back://返回
			finish();
			break;
		case R.id.tv_add_addr://添加新的收货地址
			startActivity(new Intent(this, AddAddrActivity.class));
			break;
		}
	}

	/**
	 * 获取收货地址管理列表
	 */
	private void getAddressManage() {
		if (NetworkUtil.isNetworkConnected(this)) {
			// A new subscriber is made per call: onNext rebuilds mDatas, onCompleted asks the
			// handler to rebind the adapter, and onError sends a toast message instead.
			getAddressManageSubscriber = new Subscriber<String>() {
				@Override
				public void onCompleted() {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = new RefreshAndLoadEvent(true, false, null);
					myHandler.sendMessage(msg);
				}

				@Override
				public void onError(Throwable e) {//出现错误
					Message msg = new Message();
					msg.what = 2;
					msg.obj = new RefreshAndLoadEvent(false, true, "错误" + e.getMessage());
					myHandler.sendMessage(msg);
				}

				@Override
				public void onNext(String str) {
					if (!TextUtils.isEmpty(str)) {
						Map<String, MyAddrData> myAddrDataMapMap = JSONAnalysisMyAddrDataMap(str);
						// JSONAnalysisMyAddrDataMap never returns null, so mDatas is cleared on
						// every non-empty reply. Example: status "fail" with longMessage "x"
						// toasts "x", yields an empty map and an empty list, and onCompleted then
						// shows that empty list.
						if (myAddrDataMapMap != null) {
							if (mDatas == null)
								mDatas = new ArrayList<>();
							mDatas.clear();
							// LinkedHashMap iteration keeps the order the keys had in the JSON
							// object, so rows appear in that order.
							Set<String> key = myAddrDataMapMap.keySet();
							Iterator<String> it = key.iterator();
							for (; it.hasNext(); ) {
								String s = it.next();
								MyAddrData myAddrData = myAddrDataMapMap.get(s);
								mDatas.add(myAddrData);
							}
						}
					}
				}
			};
			HttpMethods.getInstance().getAddressManage(getAddressManageSubscriber);
			if (mSubscription == null)
				mSubscription = new CompositeSubscription();
			// Added to mSubscription so onDestroy cancels it together with any earlier subscriber.
			mSubscription.add(getAddressManageSubscriber);
		} else {
			ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
		}
	}

	/**
	 * JSON解析类
	 */
	private Map<String, MyAddrData> JSONAnalysisMyAddrDataMap(String result) {
		Map<String, MyAddrData> mapMyAddrDataHashMap = new LinkedHashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.optString("status");
			// Expected shape: status "success", then repsoneContent.addressArray as an object
			// whose values are address objects; its keys serve only as map keys.
			if ("success".equals(status)) {
				JSONObject jsonObject1 = jsonObject.optJSONObject("repsoneContent");
				if (jsonObject1 != null) {
					JSONObject jsonObject11 = jsonObject1.optJSONObject("addressArray");
					if (jsonObject11 != null) {
						Iterator<String> it = jsonObject11.keys();
						for (; it.hasNext(); ) {
							String key = it.next();
							JSONObject jsonObject2 = jsonObject11.optJSONObject(key);
							// Non-object entries are skipped, and missing fields become empty
							// strings through optString.
							if (jsonObject2 != null) {
								MyAddrData myAddrData = new MyAddrData();
								myAddrData.setAddress_id(jsonObject2.optString("address_id"));
								myAddrData.setMember_id(jsonObject2.optString("member_id"));
								myAddrData.setTrue_name(jsonObject2.optString("true_name"));
								myAddrData.setShipping_address(jsonObject2.optString("shipping_address"));
								myAddrData.setMob_phone(jsonObject2.optString("mob_phone"));
								myAddrData.setIs_default(jsonObject2.optString("is_default"));
								myAddrData.setEncrypt_phone(jsonObject2.optString("encrypt_phone"));
								mapMyAddrDataHashMap.put(key, myAddrData);
							}
						}
					}
				}

			} else {
				// On a non-success status the server's longMessage is toasted and the empty map is
				// returned.
				String msg = jsonObject.optString("longMessage");
				Message msg2 = new Message();
				msg2.what = 2;
				msg2.obj = new RefreshAndLoadEvent(false, true, msg);
				myHandler.sendMessage(msg2);
			}
		} catch (JSONException e) {
			// Malformed JSON only writes a log line; entries parsed before the error are still
			// returned.
			Log.d("AddrManagerJsonE", e.getMessage());
		}
		return mapMyAddrDataHashMap;
	}

	/**
	 * 删除收货地址
	 */
	private void removeAddress(String id, final boolean isDefaultAddr) {
		// Without a network only a toast is shown, and the row already removed by
		// executeAddrManagerDelEvent stays gone until the next fetch.
		if (NetworkUtil.isNetworkConnected(this)) {
			removeAddressSubscriber = new Subscriber<String>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {//出现错误
					Message msg = new Message();
					msg.what = 2;
					msg.obj = new RefreshAndLoadEvent(false, true, "错误" + e.getMessage());
					myHandler.sendMessage(msg);
					// Refetching brings back the row that was removed before the request.
					getAddressManage();
				}

				@Override
				public void onNext(String str) {
					// An empty reply does nothing: no toast, no event and no reload.
					if (!TextUtils.isEmpty(str)) {
						try {
							JSONObject jsonObject = new JSONObject(str);
							String status = jsonObject.optString("status");
							if ("success".equals(status)) {//如果删除的是默认地址，则将SaveAddressEvent设为true
								// isDefaultAddr tells listeners whether the deleted address was
								// the default one.
								EventBus.getDefault().postSticky(new SaveAddressEvent(isDefaultAddr));
								Message msg2 = new Message();
								msg2.what = 2;
								msg2.obj = new RefreshAndLoadEvent(false, true, "删除收货地址成功");
								myHandler.sendMessage(msg2);

							} else {
								Message msg2 = new Message();
								msg2.what = 2;
								msg2.obj = new RefreshAndLoadEvent(false, true, "删除收货地址失败");
								myHandler.sendMessage(msg2);
								getAddressManage();
							}
						} catch (JSONException e) {
							Log.d("AddrManagerJsonE", e.getMessage());
						}
					}
				}
			};
			HttpMethods.getInstance().removeAddress(removeAddressSubscriber, id);
			if (mSubscription == null)
				mSubscription = new CompositeSubscription();
			mSubscription.add(removeAddressSubscriber);
		} else {
			ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
		}
	}

	/**
	 * 设置默认收货地址
	 */
	private void settingDefaultAddress(String id) {
		if (NetworkUtil.isNetworkConnected(this)) {
			settingDefaultAddressSubscriber = new Subscriber<String>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {//出现错误
					Message msg = new Message();
					msg.what = 2;
					msg.obj = new RefreshAndLoadEvent(false, true, "错误" + e.getMessage());
					myHandler.sendMessage(msg);
				}

				@Override
				public void onNext(String str) {
					if (!TextUtils.isEmpty(str)) {
						try {
							JSONObject jsonObject = new JSONObject(str);
							String status = jsonObject.optString("status");
							if ("success".equals(status)) {//成功后发送默认地址的SaveAddressEvent事件
								EventBus.getDefault().postSticky(new SaveAddressEvent(true));
								Message msg2 = new Message();
								msg2.what = 2;
								msg2.obj = new RefreshAndLoadEvent(false, true, "设置默认地址成功");
								myHandler.sendMessage(msg2);
							} else {
								// A failure only shows a toast; mDatas keeps the replacement row
								// set by executeAddrManagerDefaultUpdateEvent.
								Message msg2 = new Message();
								msg2.what = 2;
								msg2.obj = new RefreshAndLoadEvent(false, true, "设置默认地址失败");
								myHandler.sendMessage(msg2);
							}
						} catch (JSONException e) {
							Log.d("AddrManagerJsonE", e.getMessage());
						}
					}
				}
			};
			HttpMethods.getInstance().settingDefaultAddress(settingDefaultAddressSubscriber, id);
			if (mSubscription == null)
				mSubscription = new CompositeSubscription();
			mSubscription.add(settingDefaultAddressSubscriber);
		} else {
			ToastUtil.diyToast(this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
		}
	}

	/**
	 * 消息处理器，弱引用持有Activity
	 */
	static class MyHandler extends Handler {
		/**
		 * Weak reference so a queued message does not keep a finished activity alive.
		 */
		private final WeakReference<Activity> mActivity;

		public MyHandler(Activity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AddrManagerActivityOld activity = (AddrManagerActivityOld) mActivity.get();
			switch (msg.what) {
			// Only what == 2 is handled, and every sender in this class uses it for a
			// RefreshAndLoadEvent.
			case 2:
				activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
				break;
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so subscriber callbacks reach the UI there; being a field initialiser, it exists
	 * before onCreate starts the first fetch.
	 */
	private MyHandler myHandler = new MyHandler(this);//消息处理器

	private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
		// Only the list fetch's onCompleted sends a completed event; every other message is a
		// toast.
		if (refreshAndLoadEvent.isComplete()) {//已完成加载
			if (mDatas != null && mDatas.size() >= 0) {
				setAdapter();
			}
		} else if (refreshAndLoadEvent.isToast()) {
			String msg = refreshAndLoadEvent.getMessage();
			ToastUtil.diyToast(this, msg, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
		}
	}
}
