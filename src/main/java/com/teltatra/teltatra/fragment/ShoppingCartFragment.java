/*
 * Runs the shopping cart screen. It loads the cart from the server and shows one of two views: the
 * cart list with a footer total and a settle button, or a grid of recommended goods when the
 * server reports an empty cart. It keeps a locally computed total of checked goods and a badge
 * count in step with check, quantity and delete actions. Those actions arrive as sticky EventBus
 * events, handled on the main thread, and become RxJava requests through HttpMethods. Each
 * request's subscriber parses the JSON reply and posts a numbered Message to MyHandler, which
 * closes the progress dialog and then refreshes the footer, applies a loaded cart, reloads, or
 * shows a toast.
 */
package com.teltatra.teltatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.LoginRegActivity;
import com.teltatra.teltatra.activity.OrderSettlementActivity;
import com.teltatra.teltatra.activity.ProductInfoActivity;
import com.teltatra.teltatra.adpter.ShoppingCartEmptyGwAdapter;
import com.teltatra.teltatra.adpter.ShoppingCartLvAdapter;
import com.teltatra.teltatra.bean.CartProdutsData;
import com.teltatra.teltatra.bean.CartStatistics;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.event.BuyAgainToCartShoppingEvent;
import com.teltatra.teltatra.event.IndexActivityUiThreadEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.ShoppingCartBadgeViewEvent;
import com.teltatra.teltatra.event.ShoppingCartCheckBoxEvent;
import com.teltatra.teltatra.event.ShoppingCartDeleteGoods;
import com.teltatra.teltatra.event.ShoppingCartEditTextChangeEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.SpannableStringTextViewUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.CustomProgressDialog;
import com.teltatra.teltatra.view.ListViewCompat;
import com.teltatra.teltatra.view.MyGridView;
import com.teltatra.teltatra.view.SlideView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 购物车页面
 */
public class ShoppingCartFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Root view inflated once in onCreateView and kept, so a later onCreateView returns the same
     * hierarchy instead of inflating again.
     */
    private View view;
    private ListViewCompat mListView;
    /**
     * Created on the first setAdapter call and afterwards only fed new data through reflashData,
     * so the ListView keeps one adapter instance.
     */
    private ShoppingCartLvAdapter adapter;

    //Handler持有Fragment的弱引用
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Moves results from the request subscribers onto the handler's Looper thread, where views may
     * be touched. Every message first closes the progress dialog, whatever its what code. The
     * codes are 1 for recomputing the footer, 2 for applying a parsed cart, 3 for a full reload
     * and 4 for a toast. The fragment is held only through a WeakReference, so a pending message
     * does not by itself keep the fragment alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;
        public MyHandler(Fragment fragment) {
            mFragment = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShoppingCartFragment current_fragment = (ShoppingCartFragment) mFragment.get();
            current_fragment.closeDialog();
            switch (msg.what) {
                // Sent after cartTotal has been changed by a quantity, check or delete reply, so
                // the footer shows the new sum.
                case 1://刷新底部合计和全选框
                    current_fragment.reflashFooter();
                    break;
                // Sent by JSONAnalysisShoppingCart once mDatas or emptyDatas has been refilled;
                // msg.obj carries the RefreshAndLoadEvent that executeRefreshAndLoadEvent
                // inspects.
                case 2://加载购物车数据
                    RefreshAndLoadEvent refreshAndLoadEvent = (RefreshAndLoadEvent) msg.obj;
                    current_fragment.executeRefreshAndLoadEvent(refreshAndLoadEvent);
                    break;
                // Used when a delete reply cannot be applied locally: the server rejected it, or
                // the local list was already empty. The whole cart is fetched again behind the
                // blocking dialog, because onRefresh resets cartTotal to 0 and getShoppingCart
                // rebuilds it.
                case 3://重新加载购物车
                    current_fragment.showDialog();
                    current_fragment.onRefresh();
                    break;
                // Ends any pull-to-refresh spinner before showing the text; a null obj only stops
                // the spinner.
                case 4://弹出提示信息
                    current_fragment.swipeRefreshLayout.setRefreshing(false);
                    if (msg.obj != null) {
                        ToastUtil.diyToast(current_fragment.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
            }
        }
    }
    private SwipeRefreshLayout swipeRefreshLayout;
    private View headerView;//购物车ListView头
    private SlideView headerSlideView;//可滑动的购物车ListView头
    private TextView sendTypeTv;//配送方式
    private RelativeLayout shoppingCartLayout;
    private RelativeLayout bottomLayout;//底部操作布局
    private CheckBox allCB;//全选框
    private TextView totalTv;//合计
    private Button settlementBtn;//结算
    private CustomProgressDialog mProgressDialog;
    /**
     * isFirst makes getShoppingCart show the blocking dialog only on the very first load; later
     * loads rely on the swipe spinner or on message 3. isCreate gates the sticky event handlers
     * until the views from initView exist.
     */
    private boolean isFirst = true;
    private boolean isCreate = false;
    private boolean needReload = false;//停止时未完成的请求被取消，恢复时重新请求
    /**
     * Badge count of all units in the cart. It is taken from cartQtyTotal in the server's cart
     * reply and then adjusted locally: +1 or −1 per quantity step, and minus the row's quantity
     * when a row is deleted.
     */
    private int cartQtyTotal = 0;
    private boolean isEmptyShoppingCart;//是否为空购物车
    private ScrollView emptyScrollView;//空购物车界面
    private TextView strollTv;//逛一逛
    private MyGridView myGridView;//空购物车推荐商品界面
    private ShoppingCartEmptyGwAdapter emptyGwAdapter;
    private ArrayList<Goods> emptyDatas = new ArrayList<>();//推荐商品数据
    //订阅RxJava
    private CompositeSubscription mSubscription;
    private Subscriber<String> getShoppingCartSubscriber;//加载购物车
    private Subscriber<String> removeCartByGoodsIdSubscriber;//删除单个商品
    private Subscriber<String> updateCartQtySubscriber;//更新购买数量

    /**
     * Sum of final_price × cart_qty over checked rows, kept incrementally by updateCartQty and
     * removeCartByGoodsId rather than read from the server. onClick checks it against 0 and 2000
     * before settlement.
     */
    private double cartTotal = 0;

    private CartProdutsData cartProdutsData = new CartProdutsData();//购物车数据对象
    private ArrayList<Goods> mDatas = new ArrayList<>();//购物车ListView数据
    private ArrayList<String> goods_ids;//再次购买的商品Id

    private HashMap<String, CartStatistics> cartStatisticsMap = new LinkedHashMap<>();//已选购物车数据

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; the other steps below run on every call, so views are
        // looked up again and a new cart load starts each time the view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        }
        isCreate = true;
        initView();
        getShoppingCart();

        // Registering last means any sticky events already posted are delivered now. Their
        // handlers see isCreate true and views already bound by initView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShoppingCartFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShoppingCartFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // needReload is set in onStop only when a cart load was still in flight, so a stop/start
        // with no pending load does not refetch.
        if (needReload) {
            needReload = false;
            getShoppingCart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        closeDialog();
        // Cancels only the latest request of each kind when the page stops; mSubscription itself
        // is cancelled in onDestroy. A cart load cancelled before it finished is started again in
        // onStart.
        if (getShoppingCartSubscriber != null) {
            if (!getShoppingCartSubscriber.isUnsubscribed()) {
                needReload = true;
            }
            getShoppingCartSubscriber.unsubscribe();
        }
        if (removeCartByGoodsIdSubscriber != null) {
            removeCartByGoodsIdSubscriber.unsubscribe();
        }
        if (updateCartQtySubscriber != null) {
            updateCartQtySubscriber.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping these sticky event types keeps a queued row action from being replayed into a
        // later instance of this fragment when it registers.
        EventBus.getDefault().removeStickyEvent(ShoppingCartLoadEvent.class);
        EventBus.getDefault().removeStickyEvent(ShoppingCartCheckBoxEvent.class);
        EventBus.getDefault().removeStickyEvent(ShoppingCartEditTextChangeEvent.class);
        EventBus.getDefault().removeStickyEvent(ShoppingCartDeleteGoods.class);
        EventBus.getDefault().unregister(this);
        // Cancels every subscriber ever added, including older ones whose fields were overwritten
        // by newer requests of the same kind.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    //监听加载购物车的消息，加载购物车数据
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executeShoppingCartLoadEventEvent(ShoppingCartLoadEvent event) {
        // The sticky event is removed in every case, even when it is ignored, so an ignored load
        // request is not redelivered later.
        if (event.isNeedLoad() && isCreate) {
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    //监听购物车选择框
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executeShoppingCartCheckBoxEvent(ShoppingCartCheckBoxEvent shoppingCartCheckBoxEvent) {
        if (isCreate) {
            Goods goods = shoppingCartCheckBoxEvent.getGoods();
            // Remove-then-add at the same index replaces the row with the event's Goods object and
            // leaves the list size unchanged.
            mDatas.remove(shoppingCartCheckBoxEvent.getPosition());
            mDatas.add(shoppingCartCheckBoxEvent.getPosition(), goods);
            setAdapter(mDatas);
            // The flag starts true and the loop stops at the first unchecked row. An empty mDatas
            // therefore leaves the box checked, and [checked, unchecked, checked] unchecks it.
            boolean isAllChecked = true;//判断购物车里面商品是否都已选中，是则将全选框改为已勾选状态
            try {
                for (Goods data : mDatas) {
                    isAllChecked = data.isChecked() ? true : false;
                    if (!isAllChecked) {
                        break;
                    }
                }
                allCB.setChecked(isAllChecked);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // isCheck is always true here, so the event's sign alone decides the change to
            // cartTotal. Sign 0 adds price × quantity and sign 1 subtracts it, both computed from
            // the server's reply rather than from the local row.
            updateCartQty(goods.getCart_id(), goods.getCart_qty(), shoppingCartCheckBoxEvent.getSign(), true, shoppingCartCheckBoxEvent.getPosition());
        }
        EventBus.getDefault().removeStickyEvent(shoppingCartCheckBoxEvent);
    }

    //监听购物车商品数量编辑框
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executeShoppingCartEditTextChangeEvent(ShoppingCartEditTextChangeEvent event) {
        if (isCreate) {
            Goods goods = event.getGoods();
            // Same in-place replacement as for the check box, but the adapter is not rebound here;
            // the row's new quantity goes straight to the server, and sign and isCheck come from
            // the event.
            mDatas.remove(event.getPosition());
            mDatas.add(event.getPosition(), goods);
            updateCartQty(goods.getCart_id(), goods.getCart_qty(), event.getSign(), event.isCheck(), event.getPosition());
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    //监听购物车删除单个商品按钮
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executeShoppingCartDeleteGoods(ShoppingCartDeleteGoods shoppingCartDeleteGoods) {
        // The row is not removed from mDatas here. Only the badge count and cartTotal are adjusted
        // when the delete reply arrives, or the whole cart is reloaded on failure.
        if (isCreate) {
            Goods goods = shoppingCartDeleteGoods.getGoods();
            removeCartByGoodsId(goods);
        }
        EventBus.getDefault().removeStickyEvent(shoppingCartDeleteGoods);
    }

    //接收再次购买后的购物车刷新通知
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void executeBuyAgainToCartShoppingEvent(BuyAgainToCartShoppingEvent buyAgainToCartShoppingEvent) {
        // The ids are stored for executeRefreshAndLoadEvent, which checks the matching rows once
        // the reload finishes and then clears the list. This handler has no isCreate check.
        if (buyAgainToCartShoppingEvent.isReflash()) {
            goods_ids = buyAgainToCartShoppingEvent.getGoods_ids();
            onRefresh();//刷新购物车数据
        }
        EventBus.getDefault().removeStickyEvent(buyAgainToCartShoppingEvent);
    }

    private void initView() {
        emptyScrollView = (ScrollView) view.findViewById(R.id.scrollview_shopping_cart_empty);
        // The empty-cart view starts hidden and the cart layout visible;
        // executeRefreshAndLoadEvent swaps them once the first reply says which applies.
        emptyScrollView.setVisibility(View.GONE);
        strollTv = (TextView) view.findViewById(R.id.tv_stroll);
        strollTv.setOnClickListener(this);
        myGridView = (MyGridView) view.findViewById(R.id.gw_empty_shopping_cart);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check stops a click from reading past emptyDatas, for example when
                // the grid has not yet caught up with a refreshed list. The goods id is passed as
                // a string extra.
                if (position >= 0 && position < emptyDatas.size()) {
                    Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
                    intent.putExtra("goods_id", "" + emptyDatas.get(position).getGoods_id());
                    startActivity(intent);
                }
            }

        });
        shoppingCartLayout = (RelativeLayout) view.findViewById(R.id.layout_shopping_cart);
        shoppingCartLayout.setVisibility(View.VISIBLE);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.layout_bottom);
        allCB = (CheckBox) view.findViewById(R.id.cb_check_all);
        allCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the CheckBox has already toggled itself, so isChecked
                // is the new state, and every row is forced to match it.
                boolean isChecked = allCB.isChecked();
                for (int i = 0;i<mDatas.size();i++) {
                    mDatas.get(i).setChecked(isChecked);
                }
                setAdapter(mDatas);
                // Resetting before the branch means unchecking all shows ￥0.0 with no request,
                // because roundNum(0) is 0.0.
                cartTotal = 0;
                if (isChecked) {
                    if (mDatas.size()>0) {
                        Goods goods = mDatas.get(0);
                        // No per-row request is made for select-all. One quantity update is sent
                        // for the first row with its unchanged quantity and sign 5, which lands in
                        // updateCartQty's final branch. That branch re-sums price × quantity over
                        // all checked rows from local data, and position −1 marks that no single
                        // row is meant.
                        updateCartQty(goods.getCart_id(), goods.getCart_qty(), 5, true, -1);
                    }
                } else {
                    String cartTotalStr = new StringBuffer().append("￥").append(roundNum(cartTotal)).toString();
                    totalTv.setText("合计（不计运费）：");
                    SpannableStringTextViewUtil.getInstance().addForeColorSpan(totalTv, cartTotalStr, 0, cartTotalStr.length(), "#FF7198");
                }
            }
        });
        totalTv = (TextView) view.findViewById(R.id.tv_total);
        settlementBtn = (Button) view.findViewById(R.id.btn_settlement);
        settlementBtn.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // 设置进度条的颜色主题
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);//设定下拉刷新的监听器
        mListView = (ListViewCompat) view.findViewById(R.id.lv_shopping_cart);
        // The header is inflated with mListView as parent only for layout params (attach is false)
        // and is wrapped in a SlideView before being added as the list header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopping_cart_lv_header, mListView, false);
        headerSlideView = new SlideView(getActivity(), null);
        headerSlideView.setContentView(headerView);
        headerSlideView.setmHolderWidth(0);
        mListView.addHeaderView(headerSlideView);
        // sendTypeTv lives inside the header, so it is looked up through headerSlideView rather
        // than the root view.
        sendTypeTv = (TextView) headerSlideView.findViewById(R.id.tv_send_type);
        setAdapter(mDatas);
    }

    private void showDialog() {
        // The dialog is created lazily and reused; each showing resets its message and progress
        // state.
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.createCustomProgressDialog(getActivity(), false, null);
        }
        mProgressDialog.setMessage("");
        mProgressDialog.setProgress(true);
        mProgressDialog.show();
        // Stopping the swipe spinner keeps just one loading indicator on screen while the dialog
        // is up.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void closeDialog() {
        if (mProgressDialog != null) {
            // Checking isShowing lets closeDialog run from every handler message and from onStop
            // without cancelling a dialog that is not showing.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
        }
    }

    /**
     * Creates the grid adapter on first use and afterwards refreshes it; a null list is ignored
     * and leaves the grid unchanged.
     */
    private void setEmptyGwAdapter(ArrayList<Goods> list) {
        if (list != null) {
            if (emptyGwAdapter == null) {
                emptyGwAdapter = new ShoppingCartEmptyGwAdapter(getActivity(), list);
                myGridView.setAdapter(emptyGwAdapter);
            } else {
                emptyGwAdapter.reflashData(list);
            }
        }
    }

    private void setAdapter(ArrayList<Goods> list) {
        if (list != null) {
            if (adapter == null) {
                adapter = new ShoppingCartLvAdapter(getActivity(), list);
                mListView.setAdapter(adapter);
            } else {
                adapter.reflashData(list);
            }
            // An empty list removes the header and hides the bottom bar. A non-empty one puts them
            // back, and the header count check stops the same header being added twice.
            if (list.size()<=0) {
                if (mListView.getHeaderViewsCount()>0) {
                    mListView.removeHeaderView(headerSlideView);
                }
                bottomLayout.setVisibility(View.GONE);
            } else {
                if (mListView.getHeaderViewsCount()<=0) {
                    mListView.addHeaderView(headerSlideView);
                }
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    //价格统计并刷新底部
    private void reflashFooter() {
        // Same all-checked scan as the check box handler: it stays true for an empty list and
        // becomes false at the first unchecked row.
        boolean isChecked = true;//判断购物车里面商品是否都已选中，是则将全选框改为已勾选状态
        try {
            for (Goods goods : mDatas) {
                isChecked = goods.isChecked() ? true : false;
                if (!isChecked) {
                    break;
                }
            }
            allCB.setChecked(isChecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The amount is rounded to two decimals and drawn as a coloured span after the fixed
        // label; for example, a cartTotal of 39.6 shows as ￥39.6.
        String cartTotalStr = new StringBuffer().append("￥").append(roundNum(cartTotal)).toString();
        totalTv.setText("合计（不计运费）：");
        SpannableStringTextViewUtil.getInstance().addForeColorSpan(totalTv, cartTotalStr, 0, cartTotalStr.length(), "#FF7198");
    }

    /**
     * Rounds to two decimal places by scaling: 3.14159 × 100 = 314.159, Math.round gives 314, and
     * 314 / 100 gives 3.14. Trailing zeros are not kept, so 2.5 stays 2.5.
     */
    private double roundNum(double num) {
        return (double) Math.round(num * 100) / 100;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_stroll:
                // The only effect of the stroll link is this sticky event with argument 0; whoever
                // subscribes to IndexActivityUiThreadEvent acts on it.
                EventBus.getDefault().postSticky(new IndexActivityUiThreadEvent(0));
                break;
            case R.id.btn_settlement:
                // The checks run in a fixed order. Nothing is selected when the total is 0 or
                // less, and an order over 2000 is refused before login is checked. A user_id that
                // is empty or the literal text "null" counts as logged out.
                if (cartTotal <= 0) {
                    ToastUtil.diyToast(getActivity(), "请选择你要购买的商品", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 350);
                } else if (cartTotal > 2000) {
                    ToastUtil.diyToast(getActivity(), "单次购买不能超过2000元额~", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 350);
                } else if (TextUtils.isEmpty(ConstantUtil.user_id) || "null".equals(ConstantUtil.user_id)) {
                    ToastUtil.diyToast(getActivity(), "您还未登录，请登录后再购买", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    Intent intent_login = new Intent(getActivity(), LoginRegActivity.class);
                    startActivity(intent_login);
                } else {//用户已登陆
                    String cart_id = null;
                    ArrayList<String> datas = new ArrayList<>();
                    for (Goods goods : mDatas) {
                        // Each checked row becomes "cart_id|qty"; for example cart 11 with
                        // quantity 2 gives "11|2".
                        if (goods.isChecked()) {//格式：cart_id|qty
                            datas.add("" + goods.getCart_id() + "|" + goods.getCart_qty());
                        }
                    }
                    if (datas.size()>0) {
                        for (int i = 0;i<datas.size();i++) {
                            String str = datas.get(i);
                            // Entries are joined with "@" and no leading separator, so "11|2" and
                            // "12|1" become "11|2@12|1". With no checked rows cart_id stays null,
                            // though the total check above normally stops that case first.
                            cart_id = new StringBuilder(cart_id==null?"":cart_id+"@").append(str).toString();
                        }
                    }
                    Intent intent = new Intent(getActivity(),OrderSettlementActivity.class);
                    intent.putExtra("cart_id", cart_id);
                    // send_type comes from the last parsed cart reply, the same value shown in the
                    // list header.
                    intent.putExtra("send_type", cartProdutsData.getSend_type());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The total is cleared before reloading because the new reply rebuilds the list. Checks
        // applied afterwards, such as re-bought goods, add their amounts back through
        // updateCartQty.
        cartTotal = 0;
        getShoppingCart();
    }

    // 加载购物车数据
    private void getShoppingCart() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // isFirst is cleared on the first call, so later reloads show only the swipe spinner
            // unless message 3 opens the dialog explicitly.
            if (isFirst) {//初次订阅需要使用对话框
                showDialog();
                isFirst = false;
            }
            // A new subscriber replaces the field on every call, so onStop only sees the newest
            // cart load, while mSubscription keeps all of them for onDestroy.
            getShoppingCartSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }
                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }
                @Override
                public void onNext(String s) {
                    // An empty body is treated like a failure and shown as a toast; a non-empty
                    // body is parsed off the handler thread and reported back through message 2 or
                    // 4.
                    if (!TextUtils.isEmpty(s)) {
                        JSONAnalysisShoppingCart(s);
                    } else {
                        Message message = new Message();
                        message.what = 4;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().getShoppingCart(getShoppingCartSubscriber);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(getShoppingCartSubscriber);
        } else {
            // Offline, no request is made; the spinner is stopped so a pull-to-refresh does not
            // hang, and a toast is shown.
            swipeRefreshLayout.setRefreshing(false);
            ToastUtil.diyToast(getActivity(), "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    //得到购物车数据
    private void JSONAnalysisShoppingCart(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.optString("status");
            // Anything other than "success" shows the server's longMessage as a toast. If
            // repsoneContent is absent, no message is sent at all, so the lists and the refresh
            // indicator are left as they were.
            if ("success".equals(status)) {
                JSONObject jsonObject2 = jsonObject.optJSONObject("repsoneContent");
                if (jsonObject2 != null) {
                    int isEmptyCart = jsonObject2.optInt("isEmptyCart");//是否为购物车产品：0-获取推荐产品
                    // isEmptyCart of 0, including a missing key since optInt defaults to 0,
                    // switches the screen to recommendations. Any other value is parsed as real
                    // cart contents.
                    if (isEmptyCart == 0) {//购物车为空
                        isEmptyShoppingCart = true;
                        HashMap<String, Goods> hashMap = JSONAnalysisEmptyDatas(jsonObject2);
                        if (hashMap != null) {
                            if (emptyDatas == null) {
                                emptyDatas = new ArrayList<>();
                            }
                            emptyDatas.clear();
                            // The maps are LinkedHashMaps filled in the order the JSON keys were
                            // iterated, so list order follows that iteration order.
                            for (String key : hashMap.keySet()) {
                                Goods goods = hashMap.get(key);
                                emptyDatas.add(goods);
                            }
                        }
                    } else {
                        isEmptyShoppingCart = false;
                        // This replaces the field that onClick reads send_type from and that
                        // executeRefreshAndLoadEvent reads the badge total from.
                        cartProdutsData = JSONAnalysisCartProdutsData(jsonObject2);
                        if (cartProdutsData != null) {
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            mDatas.clear();
                            HashMap<String, Goods> hashMap = cartProdutsData.getCartProdutsArray();
                            for (String key : hashMap.keySet()) {
                                Goods goods = hashMap.get(key);
                                mDatas.add(goods);
                            }
                        }
                    }
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }
            } else {
                String longMessage = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 4;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("ShoppingCartJsonE", e.getMessage());
        }
    }

    //解析空购物车推荐商品数据
    private HashMap<String, Goods> JSONAnalysisEmptyDatas(JSONObject jsonObject) {
        // An empty map is returned when the input or cartGroupProductsArray is missing, so callers
        // always receive a map. Entries whose value is not an object are skipped.
        HashMap<String, Goods> hashMap = new LinkedHashMap<>();
        if (jsonObject != null) {
            try {
                JSONObject cartGroupProductsArray = jsonObject.optJSONObject("cartGroupProductsArray");
                if (cartGroupProductsArray != null) {
                    for (Iterator<String> iterator = cartGroupProductsArray.keys();iterator.hasNext();) {
                        String key = iterator.next();
                        JSONObject cartGroupProducts = cartGroupProductsArray.optJSONObject(key);
                        if (cartGroupProducts != null) {
                            Goods goods = new Goods();
                            String goods_id = cartGroupProducts.optString("goods_id");
                            goods.setGoods_id(goods_id);
                            String goods_name = cartGroupProducts.optString("goods_name");
                            goods.setGoods_name(goods_name);
                            String goods_image_url = cartGroupProducts.optString("goods_image_url");
                            goods.setGoods_image_url(goods_image_url);
                            String goods_link_name = cartGroupProducts.optString("goods_link_name");
                            goods.setGoods_link_name(goods_link_name);
                            String format_final_price = cartGroupProducts.optString("format_final_price");
                            goods.setFormat_final_price(format_final_price);
                            String format_market_price = cartGroupProducts.optString("format_market_price");
                            goods.setFormat_market_price(format_market_price);
                            String format_list_price = cartGroupProducts.optString("format_list_price");
                            goods.setFormat_list_price(format_list_price);
                            int storage = cartGroupProducts.optInt("storage");
                            goods.setStorage(storage);
                            hashMap.put(key, goods);
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("ShoppingCartException", e.getMessage());
            }
        }
        return hashMap;
    }

    //解析购物车商品数据
    private CartProdutsData JSONAnalysisCartProdutsData(JSONObject jsonObject) {
        // A fresh object is always returned. Top-level totals read with optInt or optDouble fall
        // back to 0 or NaN when absent, and the goods map is set only if cartProdutsArray is
        // present.
        CartProdutsData cartProdutsData = new CartProdutsData();
        if (jsonObject != null) {
            try {
                String send_type = jsonObject.optString("send_type");
                cartProdutsData.setSend_type(send_type);
                double cartProductsTax = jsonObject.optDouble("cartProductsTax");
                cartProdutsData.setCartProductsTax(cartProductsTax);
                String formatCartProductsTax = jsonObject.optString("formatCartProductsTax");
                cartProdutsData.setFormatCartProductsTax(formatCartProductsTax);
                double cartTotal = jsonObject.optDouble("cartTotal");
                cartProdutsData.setCartTotal(cartTotal);
                int cartFreightTax = jsonObject.optInt("cartFreightTax");
                cartProdutsData.setCartFreightTax(cartFreightTax);
                int cartProductsTotal = jsonObject.optInt("cartProductsTotal");
                cartProdutsData.setCartProductsTotal(cartProductsTotal);
                int cartFreightTotal = jsonObject.optInt("cartFreightTotal");
                cartProdutsData.setCartFreightTotal(cartFreightTotal);
                int cartQtyTotal = jsonObject.optInt("cartQtyTotal");
                cartProdutsData.setCartQtyTotal(cartQtyTotal);
                int origProductsTotal = jsonObject.optInt("origProductsTotal");
                cartProdutsData.setOrigProductsTotal(origProductsTotal);
                int discountProductsTotal = jsonObject.optInt("discountProductsTotal");
                cartProdutsData.setDiscountProductsTotal(discountProductsTotal);
                int isEmptyCart = jsonObject.optInt("isEmptyCart");
                cartProdutsData.setIsEmptyCart(isEmptyCart);

                JSONObject jsonObject2 = jsonObject.optJSONObject("cartProdutsArray");
                if (jsonObject2 != null) {
                    LinkedHashMap<String, Goods> hashMap = new LinkedHashMap<>();
                    // Each key maps to one Goods row. Numeric fields go through optInt or
                    // optDouble, and cart_qty, final_price and cart_id stay strings that later
                    // code parses with Integer.valueOf and Double.valueOf.
                    for (Iterator<String> iterator = jsonObject2.keys();iterator.hasNext();){
                        String key = iterator.next();
                        JSONObject data = jsonObject2.optJSONObject(key);
                        if (data != null) {
                            Goods goods = new Goods();
                            String goods_id = data.optString("goods_id");
                            goods.setGoods_id(goods_id);
                            String goods_name = data.optString("goods_name");
                            goods.setGoods_name(goods_name);
                            String goods_commonid = data.optString("goods_commonid");
                            goods.setGoods_commonid(goods_commonid);
                            String goods_link_name = data.optString("goods_link_name");
                            goods.setGoods_link_name(goods_link_name);
                            String foramt_spec_value = data.optString("foramt_spec_value");
                            goods.setForamt_spec_value(foramt_spec_value);
                            String goods_image_url = data.optString("goods_image_url");
                            goods.setGoods_image_url(goods_image_url);
                            String cart_qty = data.optString("cart_qty");
                            goods.setCart_qty(cart_qty);
                            String cart_id = data.optString("cart_id");
                            goods.setCart_id(cart_id);
                            String market_price = data.optString("market_price");
                            goods.setMarket_price(market_price);
                            String list_price = data.optString("list_price");
                            goods.setList_price(list_price);
                            String format_list_price = data.optString("format_list_price");
                            goods.setFormat_list_price(format_list_price);
                            int list_products_total = data.optInt("list_products_total");
                            goods.setList_products_total(list_products_total);
                            int higher_limit = data.optInt("higher_limit");
                            goods.setHigher_limit(higher_limit);
                            int lower_limit = data.optInt("lower_limit");
                            goods.setLower_limit(lower_limit);
                            String format_list_products_total = data.optString("format_list_products_total");
                            goods.setFormat_list_products_total(format_list_products_total);
                            String final_price = data.optString("final_price");
                            goods.setFinal_price(final_price);
                            int storage = data.optInt("storage");
                            goods.setStorage(storage);
                            double tax = data.optDouble("tax");
                            goods.setTax(tax);
                            String format_tax = data.optString("format_tax");
                            goods.setFormat_tax(format_tax);
                            double tax_price = data.optDouble("tax_price");
                            goods.setTax_price(tax_price);
                            String format_tax_price = data.optString("format_tax_price");
                            goods.setFormat_tax_price(format_tax_price);
                            double final_products_total = data.optDouble("final_products_total");
                            goods.setFinal_products_total(final_products_total);
                            String format_final_products_total = data.optString("format_final_products_total");
                            goods.setFormat_final_products_total(format_final_products_total);
                            String format_market_price = data.optString("format_market_price");
                            goods.setFormat_market_price(format_market_price);
                            String format_final_price = data.optString("format_final_price");
                            goods.setFormat_final_price(format_final_price);
                            String storage_label = data.optString("storage_label");
                            goods.setStorage_label(storage_label);
                            JSONArray labelArray = data.optJSONArray("labelArray");
                            if (labelArray!=null) {
                                ArrayList<String> labels = new ArrayList<>();
                                for (int i = 0;i<labelArray.length();i++) {
                                    // labelArray.get throws JSONException on a bad index; that
                                    // exception is caught below, which abandons the remaining
                                    // goods and leaves cartProdutsArray unset.
                                    labels.add((String)labelArray.get(i));
                                }
                                goods.setLabelArray(labels);
                            }
                            int status = data.optInt("status");
                            goods.setStatus(status);
                            hashMap.put(key, goods);
                        }
                    }
                    cartProdutsData.setCartProdutsArray(hashMap);
                }
            } catch (JSONException e) {
                Log.d("jsonException", e.getMessage());
            }
        }
        return cartProdutsData;
    }

    //删除单个商品
    private void removeCartByGoodsId(final Goods goods) {
        // The goods object is final so the reply callback can read its quantity, price and checked
        // state after the request returns.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            removeCartByGoodsIdSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }
                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }
                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                // With rows still listed, the change is applied locally. The badge
                                // drops by the row's quantity, and cartTotal drops by price ×
                                // quantity only if the row was checked; for example price 5.5 and
                                // quantity 3 remove 16.5. Otherwise the cart is reloaded.
                                if (mDatas != null && mDatas.size()>0) {
                                    cartQtyTotal = cartQtyTotal - Integer.valueOf(goods.getCart_qty());
                                    EventBus.getDefault().postSticky(new ShoppingCartBadgeViewEvent(cartQtyTotal));
                                    if (goods.isChecked()) {
                                        cartTotal = cartTotal - Double.valueOf(goods.getFinal_price()) * Integer.valueOf(goods.getCart_qty());
                                        myHandler.sendEmptyMessage(1);
                                    }
                                } else {
                                    myHandler.sendEmptyMessage(3);
                                }
                            } else {
                                // A non-success reply falls back to a full reload (message 3)
                                // instead of a toast, so the screen shows the server's true cart.
                                myHandler.sendEmptyMessage(3);
                            }
                        } catch (Exception e) {
                            Log.d("ShoppingCartJsonE", e.getMessage());
                        }
                    } else {
                        Message message = new Message();
                        message.what = 4;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // The delete is keyed by goods id, not cart id.
            HttpMethods.getInstance().removeCartByGoodsId(removeCartByGoodsIdSubscriber, goods.getGoods_id());
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(removeCartByGoodsIdSubscriber);
        } else {
            ToastUtil.diyToast(getActivity(), "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    //更新购物车商品数量
    private void updateCartQty(String cart_id, String quantity, final int sign, final boolean isCheck, final int position) {
        // sign, isCheck and position are final for the callback. sign picks how cartTotal changes:
        // 0 checked, 1 unchecked, 3 one more unit, 4 one fewer unit, anything else re-sums every
        // checked row. position is not read in this method.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            updateCartQtySubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }
                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }
                @Override
                public void onNext(String s) {
                    Log.d("JsonResult", s);
                    if (!TextUtils.isEmpty(s)) {
                        CartStatistics cartStatistics = JSONAnalysisCartStatistics(s);
                        if (cartStatistics != null) {

                            // Check and uncheck use the server's price and quantity for the whole
                            // row; for example final_price "9.90" with cart_qty "2" adds or
                            // removes 19.8.
                            if (sign == 0) {//当前CheckBox选择
                                if (isCheck) {
                                    cartTotal = cartTotal + Double.valueOf(cartStatistics.getFinal_price()) * Integer.valueOf(cartStatistics.getCart_qty());
                                }
                            } else if (sign == 1) {//当前CheckBox未选择
                                if (isCheck) {
                                    cartTotal = cartTotal - Double.valueOf(cartStatistics.getFinal_price()) * Integer.valueOf(cartStatistics.getCart_qty());
                                }
                            } else if (sign == 3) {//添加商品
                                if (isCheck) {
                                    cartTotal = cartTotal + Double.valueOf(cartStatistics.getFinal_price());
                                }
                                cartQtyTotal ++;
                                EventBus.getDefault().postSticky(new ShoppingCartBadgeViewEvent(cartQtyTotal));
                            } else if (sign == 4) {//减少商品
                                if (isCheck) {
                                    cartTotal = cartTotal - Double.valueOf(cartStatistics.getFinal_price());
                                }
                                cartQtyTotal --;
                                EventBus.getDefault().postSticky(new ShoppingCartBadgeViewEvent(cartQtyTotal));
                            } else {//全选框
                                if (isCheck) {//全选
                                    cartTotal = 0d;
                                    for (Goods goods : mDatas) {
                                        if (goods.isChecked()) {
                                            cartTotal = cartTotal + Double.valueOf(goods.getFinal_price()) * Integer.valueOf(goods.getCart_qty());
                                        }
                                    }
                                }
                            }
                            // Every parsed reply, whatever the sign, ends with a footer refresh so
                            // the total and select-all box reflect the new cartTotal.
                            myHandler.sendEmptyMessage(1);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 4;
                        message.obj = "没有获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // Only one update subscriber is referenced at a time; a new quantity change replaces
            // the field, while all remain in mSubscription.
            HttpMethods.getInstance().updateCartQty(updateCartQtySubscriber, cart_id, quantity);
            if (mSubscription==null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(updateCartQtySubscriber);
        } else {
            ToastUtil.diyToast(getActivity(), "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    //解析更新购物车商品数量数据
    private CartStatistics JSONAnalysisCartStatistics(String s) {
        // A new object is returned on every path, so callers never get null. Its fields are filled
        // only for a success reply with repsoneContent; otherwise the server's longMessage is sent
        // as a toast and the fields keep their defaults.
        CartStatistics cartStatistics = new CartStatistics();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                JSONObject jsonObject2 = jsonObject.optJSONObject("repsoneContent");
                if (jsonObject2 != null) {
                    String goods_id = jsonObject2.optString("goods_id");
                    cartStatistics.setGoods_id(goods_id);
                    String cart_id = jsonObject2.optString("cart_id");
                    cartStatistics.setCart_id(cart_id);
                    String status1 = jsonObject2.optString("status");
                    cartStatistics.setStatus(status1);
                    String cart_qty = jsonObject2.optString("cart_qty");
                    cartStatistics.setCart_qty(cart_qty);
                    String market_price = jsonObject2.optString("market_price");
                    cartStatistics.setMarket_price(market_price);
                    String format_market_price = jsonObject2.optString("format_market_price");
                    // setFormat_final_price is called here, for format_list_price and for
                    // format_final_price; the value written last, from format_final_price, is the
                    // one that remains.
                    cartStatistics.setFormat_final_price(format_market_price);
                    String list_price = jsonObject2.optString("list_price");
                    cartStatistics.setList_price(list_price);
                    String format_list_price = jsonObject2.optString("format_list_price");
                    cartStatistics.setFormat_final_price(format_list_price);
                    String final_price = jsonObject2.optString("final_price");
                    cartStatistics.setFinal_price(final_price);
                    String format_final_price = jsonObject2.optString("format_final_price");
                    cartStatistics.setFormat_final_price(format_final_price);
                    int storage = jsonObject2.optInt("storage");
                    cartStatistics.setStorage(storage);

                    double tax = jsonObject2.optDouble("tax");
                    cartStatistics.setTax(tax);
                    double tax_price = jsonObject2.optDouble("tax_price");
                    cartStatistics.setTax_price(tax_price);
                    String format_tax_price = jsonObject2.optString("format_tax_price");
                    cartStatistics.setFormat_tax_price(format_tax_price);
                    int products_total = jsonObject2.optInt("products_total");
                    cartStatistics.setProducts_total(products_total);
                    String format_final_products_total = jsonObject2.optString("format_final_products_total");
                    cartStatistics.setFormat_final_products_total(format_final_products_total);
                    int list_products_total = jsonObject2.optInt("list_products_total");
                    cartStatistics.setList_products_total(list_products_total);
                    String format_list_products_total = jsonObject2.optString("format_list_products_total");
                    cartStatistics.setFormat_list_products_total(format_list_products_total);
                    double cartProductsTax = jsonObject2.optDouble("cartProductsTax");
                    cartStatistics.setCartProductsTax(cartProductsTax);
                    String formatCartProductsTax = jsonObject2.optString("formatCartProductsTax");
                    cartStatistics.setFormatCartProductsTax(formatCartProductsTax);
                    double cartTotal = jsonObject2.optDouble("cartTotal");
                    cartStatistics.setCartTotal(cartTotal);
                    double cartFreightTax = jsonObject2.optDouble("cartFreightTax");
                    cartStatistics.setCartFreightTax(cartFreightTax);
                    int cartProductsTotal = jsonObject2.optInt("cartProductsTotal");
                    cartStatistics.setCartProductsTotal(cartProductsTotal);
                    int cartFreightTotal = jsonObject2.optInt("cartFreightTotal");
                    cartStatistics.setCartFreightTotal(cartFreightTotal);
                    int cartQtyTotal = jsonObject2.optInt("cartQtyTotal");
                    cartStatistics.setCartQtyTotal(cartQtyTotal);
                    int origProductsTotal = jsonObject2.optInt("origProductsTotal");
                    cartStatistics.setOrigProductsTotal(origProductsTotal);
                    int discountProductsTotal = jsonObject2.optInt("discountProductsTotal");
                    cartStatistics.setDiscountProductsTotal(discountProductsTotal);
                }
            } else {
                String longMessage = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 4;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("ShoppingCartJson", e.getMessage());
        }
        return cartStatistics;
    }

    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent refreshAndLoadEvent) {
        closeDialog();
        swipeRefreshLayout.setRefreshing(false);
        // Only a completed load swaps views and updates the badge; an incomplete one can only show
        // its message as a toast.
        if (refreshAndLoadEvent.isComplete()) {
            if (isEmptyShoppingCart) {
                // Clearing mDatas keeps checkout and the select-all handler from acting on rows
                // from a previous non-empty cart while recommendations are shown.
                if (mDatas.size()>0) {
                    mDatas.clear();
                }
                emptyScrollView.setVisibility(View.VISIBLE);
                shoppingCartLayout.setVisibility(View.GONE);
                setEmptyGwAdapter(emptyDatas);
                // Returns the recommendation view to the top so a previous scroll position is not
                // carried into the freshly loaded grid.
                emptyScrollView.scrollTo(0,0);
                cartQtyTotal = 0;
            } else {
                emptyScrollView.setVisibility(View.GONE);
                shoppingCartLayout.setVisibility(View.VISIBLE);
                sendTypeTv.setText(cartProdutsData.getSend_type());
                if (goods_ids != null && goods_ids.size()>0) {
                    //勾选再次购买的商品
                    for (int j = 0;j<mDatas.size();j++) {
                        Goods goods = mDatas.get(j);
                        for (int i =0;i<goods_ids.size();i++) {
                            String goods_id = goods_ids.get(i);
                            if (goods_id.equals(goods.getGoods_id())) {
                                goods.setChecked(true);
                                mDatas.set(j, goods);
                                EventBus.getDefault().postSticky(new ShoppingCartCheckBoxEvent(goods, j, 0));
                                break;
                            }
                        }
                    }
                    // The ids are cleared after one use so a later ordinary refresh does not check
                    // those goods again.
                    goods_ids.clear();
                }
                setAdapter(mDatas);
                reflashFooter();
                // After a normal load the badge count is reset from the server's cartQtyTotal,
                // discarding any local +1/−1 drift; local adjustments resume from this value.
                cartQtyTotal = cartProdutsData.getCartQtyTotal();
            }
            // The badge event is sticky, so a subscriber that registers later still receives the
            // latest count.
            EventBus.getDefault().postSticky(new ShoppingCartBadgeViewEvent(cartQtyTotal));
        } else {
            if (refreshAndLoadEvent.isToast()) {
                ToastUtil.diyToast(getActivity(), refreshAndLoadEvent.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
            }
        }
    }
}
