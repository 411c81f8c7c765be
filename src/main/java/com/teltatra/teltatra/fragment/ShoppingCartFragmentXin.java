/*
 * Shows the shopping cart. It paints any cached cart JSON first, then loads the cart from the
 * server. It flattens regions, activity groups and goods into one typed row list for a
 * RecyclerView, and handles select, quantity, delete and checkout actions. Each network call runs
 * through an RxJava subscriber. Replies go to executeCartList, which rebuilds the shared mDatas,
 * shoppingCartDataXin and order limits, then hands a message to MyHandler: 2 redraws, 3 reloads
 * after a delete, 4 shows a toast, and any other code only hides progress. Adapter rows send user
 * actions back as EventBus sticky events, and each subscriber removes its event once it has been
 * handled.
 */
package com.teltatra.teltatra.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.activity.LoginActivity;
import com.teltatra.teltatra.activity.OrderSettlementActivityXin;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.adpter.ShoppingCartEmptyGwAdapter;
import com.teltatra.teltatra.adpter.ShoppingCartXinAdapter;
import com.teltatra.teltatra.app.MyApplication;
import com.teltatra.teltatra.bean.CartProdutsDataXin;
import com.teltatra.teltatra.bean.CartRegionDataXin;
import com.teltatra.teltatra.bean.DataDetail;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.NullShoppingCartBean;
import com.teltatra.teltatra.bean.ShoppingCartDataXin;
import com.teltatra.teltatra.bean.ShoppingCartXin;
import com.teltatra.teltatra.event.BackActivityEvent;
import com.teltatra.teltatra.event.BuyAgainToCartShoppingEvent;
import com.teltatra.teltatra.event.IndexActivityUiThreadEvent;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.ShoppingCartBadgeViewEvent;
import com.teltatra.teltatra.event.ShoppingCartDeleteGoodsEvent;
import com.teltatra.teltatra.event.ShoppingCartGoodsDelCheckEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.event.ShoppingCartMultiSelectEvent;
import com.teltatra.teltatra.event.ShoppingCartNumChangeEvent;
import com.teltatra.teltatra.event.ShoppingCartRadioEvent;
import com.teltatra.teltatra.event.ShoppingCartRegionDelCheckEvent;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.SharedPreferencesUtils;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.MyGridView;
import com.teltatra.teltatra.view.SwipeItemLayout;
import com.teltatra.teltatra.view.TipDialog;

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
 * 购物车Fragment
 */

public class ShoppingCartFragmentXin extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TipDialog.OnTipEnsureListener {
    private View view;
    private LinearLayout nonetLayout;
    private LinearLayout contentLayout;
    private ImageView backImg;
    private CheckBox allCB;
    private LinearLayout lyCheckAll;
    private TextView totalTv;
    private TextView tvEmpty;
    private ScrollView emptyScrollView;
    private MyGridView myGridView;
    private RelativeLayout shoppingCartLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView freightTv;
    private TextView taxesDuesTv;
    private TextView preferentialActivitiesTv;
    private TextView amountPayableTv;
    private TextView editTv;
    private RelativeLayout bottomLayout;
    private RelativeLayout delBottomLayout;
    private CheckBox delAllCB;
    private Button delBtn;
    private int type;
    private String goods_id;
    private ProDialog mProDialog;
    /**
     * Set only by executeCartList from the server's isEmptyCart flag (0 gives true, 1 gives
     * false). It chooses between the empty-cart grid and the cart list, and whether the edit
     * button is shown.
     */
    private boolean isEmptyShoppingCart;
    private ShoppingCartEmptyGwAdapter emptyGwAdapter;
    private ShoppingCartXinAdapter adapter;
    /**
     * Turned true in onCreateView before EventBus registration. Most event subscribers check it,
     * so that only a fragment whose views exist starts cart requests.
     */
    private boolean isCreate = false;
    /**
     * Delete (edit) mode flag. It is passed to the adapter on every setAdapter call and decides
     * which bottom bar updateEditTv shows. Events that reload the cart reset it to false.
     */
    private boolean isShowDel = false;
    /**
     * Recommendation goods shown in the grid when the cart is empty; replaced wholesale by each
     * empty-cart reply.
     */
    private ArrayList<NullShoppingCartBean> emptyDatas = new ArrayList<NullShoppingCartBean>();
    /**
     * Whole-cart totals and limits from the last successful reply; read by the settlement check
     * and by reflashFooter.
     */
    private ShoppingCartDataXin shoppingCartDataXin = new ShoppingCartDataXin();
    /**
     * Flat row list that the adapter renders. Rows are told apart by ShoppingCartXin.getType(): 0
     * region header, 1 activity group, 2 or 3 goods, 4 and 5 region rows closing each region.
     * Cleared and refilled on each non-empty reply.
     */
    private ArrayList<ShoppingCartXin> mDatas = new ArrayList<ShoppingCartXin>();
    /**
     * Created during field initialisation, so the Handler binds to the looper of the thread that
     * constructs the fragment; subscriber callbacks post here instead of touching views directly.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment alive;
     * onDestroy also clears the reference and drops pending messages.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Fragment> mFragment;

        public MyHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShoppingCartFragmentXin fragment = (ShoppingCartFragmentXin) mFragment.get();
            // Every message, including the -1 sent from onCompleted, first stops the
            // pull-to-refresh spinner and the progress dialog; a code outside 2, 3 and 4 does
            // nothing more.
            fragment.swipeRefreshLayout.setRefreshing(false);
            fragment.closeDialog();

            switch (msg.what) {
                // Applies a finished parse: executeCartList posts a RefreshAndLoadEvent here so
                // the views are updated on the handler's thread.
                case 2:
                    if (msg.obj != null) {
                        fragment.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;

                // Sent after a successful delete; the delete reply carries no cart data, so the
                // cart is fetched again with a progress dialog.
                case 3:
                    fragment.showDialog();
                    fragment.onRefresh();
                    break;

                // msg.obj holds the text to toast, for example a server longMessage or "错误：" plus
                // an exception message.
                case 4:
                    if (msg.obj != null) {
                        ToastUtil.diyToast(fragment.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Each request method overwrites its own field with a new subscriber; the earlier ones stay in
     * mSubscription, so onDestroy can still unsubscribe them through the composite.
     */
    private Subscriber<String> cartSubscriber;
    private Subscriber<String> selectCartSubscriber;
    private Subscriber<String> updateCartQtySubscriber;
    private Subscriber<String> removeCartSubscriber;
    /**
     * Created lazily by the first request and collects every subscriber; unsubscribed once in
     * onDestroy.
     */
    private CompositeSubscription mSubscription;

    /**
     * Upper limits for the direct-mail and bonded region totals, copied from each non-empty cart
     * reply; both stay 0 until such a reply has been parsed.
     */
    private int jpOrderAmountLimit;
    private int bsOrderAmountLimit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and only inflated once, so a second onCreateView
        // call reuses it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shopping_cart_xin, container, false);
        }

        isCreate = true;
        initView();
        // A cached reply is parsed first so the cart shows at once; the fresh reply from cart()
        // then rebuilds the same state.
        String shoppingcartData = SharedPreferencesUtils.getShoppingcartData(getActivity());
        if (!TextUtils.isEmpty(shoppingcartData)) {
            //先展示缓存的数据，然后再进行网络请求
            executeCartList(shoppingcartData);
        }
        showDialog();
        cart();
        // Registration comes after initView and the first load because EventBus hands over pending
        // sticky events during register, and the subscribers need the views and isCreate to be
        // ready.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back arrow is only shown when the host activity reports a non-zero new-index value;
        // the same check is repeated whenever a load event arrives.
        if (((IndexActivity)getActivity()).getIsNewIndex() != 0) {
            backImg.setVisibility(View.VISIBLE);
        } else {
            backImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
        closeDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing the composite stops callbacks from requests still in flight after the
        // fragment is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // Clearing the weak reference and removing queued messages keeps late messages from
        // reaching this fragment; myHandler is then null for anything that runs afterwards.
        if (myHandler != null) {
            myHandler.mFragment.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (cartSubscriber != null) {
            cartSubscriber.unsubscribe();
        }
        if (selectCartSubscriber != null) {
            selectCartSubscriber.unsubscribe();
        }
        if (updateCartQtySubscriber != null) {
            updateCartQtySubscriber.unsubscribe();
        }
        if (removeCartSubscriber != null) {
            removeCartSubscriber.unsubscribe();
        }
        // Removes any sticky events still pending, so they are not replayed to the next cart
        // fragment that registers.
        EventBus.getDefault().removeStickyEvent(ShoppingCartLoadEvent.class);
        EventBus.getDefault().removeStickyEvent(ShoppingCartRadioEvent.class);
        EventBus.getDefault().removeStickyEvent(ShoppingCartMultiSelectEvent.class);
        EventBus.getDefault().removeStickyEvent(ShoppingCartNumChangeEvent.class);
        EventBus.getDefault().removeStickyEvent(ShoppingCartDeleteGoodsEvent.class);
        EventBus.getDefault().removeStickyEvent(BuyAgainToCartShoppingEvent.class);
        EventBus.getDefault().removeStickyEvent(ShoppingCartGoodsDelCheckEvent.class);
        EventBus.getDefault().removeStickyEvent(ShoppingCartRegionDelCheckEvent.class);
        EventBus.getDefault().removeStickyEvent(BackActivityEvent.class);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 购物车加载
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeShoppingCartLoadEvent(ShoppingCartLoadEvent shoppingCartLoadEvent) {
        if (((IndexActivity)getActivity()).getIsNewIndex() != 0) {
            backImg.setVisibility(View.VISIBLE);
        } else {
            backImg.setVisibility(View.GONE);
        }

        // A reload needs both the event's request and a created view. It leaves delete mode first
        // so the refreshed list is drawn in normal mode.
        if (shoppingCartLoadEvent.isNeedLoad() && isCreate) {
            isShowDel = false;
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(shoppingCartLoadEvent);
    }

    /**
     * 选择单个商品
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeShoppingCartRadioEvent(ShoppingCartRadioEvent shoppingCartRadioEvent) {
        if (isCreate) {
            Goods goods = shoppingCartRadioEvent.getGoods();
            // Toggles one goods line on the server: its cart id is passed with type "0" and its
            // warehouse type, and the reply is the updated cart.
            selectCart(goods.getCart_id(), "0", goods.getEntrepot_type());
        }
        EventBus.getDefault().removeStickyEvent(shoppingCartRadioEvent);
    }

    /**
     * 将商铺下属商品全选或全不选
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeShoppingCartMultiSelectEvent(ShoppingCartMultiSelectEvent shoppingCartMultiSelectEvent) {
        if (isCreate) {
            CartRegionDataXin cartRegionDataXin = shoppingCartMultiSelectEvent.getCartRegionDataXin();
            // For a region checkbox the cart id argument is the fixed "1", and the event's type
            // ("1" all, "2" none) applies to every goods line of that entrepot_type.
            selectCart("1", shoppingCartMultiSelectEvent.getType(), cartRegionDataXin.getEntrepot_type());
        }
        EventBus.getDefault().removeStickyEvent(shoppingCartMultiSelectEvent);
    }

    /**
     * 商品数量变化，并且传入变化之后的最新值
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeShoppingCartNumChangeEvent(ShoppingCartNumChangeEvent shoppingCartNumChangeEvent) {
        if (isCreate) {
            Goods goods = shoppingCartNumChangeEvent.getGoods();
            // Sends the new quantity straight to the server. The reply replaces the whole cart
            // list, so the adapter need not keep its own count.
            updateCartQty(goods.getCart_id(), shoppingCartNumChangeEvent.getQuantity());
        }
        EventBus.getDefault().removeStickyEvent(shoppingCartNumChangeEvent);
    }

    /**
     * 删除单个商品
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeShoppingCartDeleteGoodsEvent(ShoppingCartDeleteGoodsEvent shoppingCartDeleteGoodsEvent) {
        if (isCreate) {
            Goods goods = shoppingCartDeleteGoodsEvent.getGoods();
            // Deletes a single line by goods id, not by cart id; a success triggers a full reload
            // through handler message 3.
            removeCart(goods.getGoods_id());
        }
        EventBus.getDefault().removeStickyEvent(shoppingCartDeleteGoodsEvent);
    }

    /**
     * 再次购买后刷新购物车
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeBuyAgainToCartShoppingEvent(BuyAgainToCartShoppingEvent event) {
        // MAIN mode delivers this on the main thread. onRefresh starts the cart request from
        // there.
        if (event.isReflash()) {
            isShowDel = false;
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 删除单个商品checkbox状态
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeShoppingCartGoodsDelCheckEvent(ShoppingCartGoodsDelCheckEvent event){
        int position = event.getPosition();
        // The position comes from the adapter and is used directly as an index into mDatas, so it
        // must refer to the list that is currently drawn.
        ShoppingCartXin shoppingCartXin = mDatas.get(position);
        if(shoppingCartXin.getGoods() != null){
            mDatas.get(position).getGoods().setDelCheck(event.isDelCheck());
            boolean isDelAll = true;
            for (ShoppingCartXin shoppingCart:mDatas) {
                if(shoppingCart.getGoods() != null){
                    // Goods are grouped by warehouseType here. executeCartList copies the region's
                    // warehouseType onto each goods, which is what makes this comparison work.
                    if(shoppingCartXin.getGoods().getWarehouseType() == shoppingCart.getGoods().getWarehouseType()){
                        if(!shoppingCart.getGoods().isDelCheck()){
                            isDelAll = false;
                        }
                    }
                }
            }

            // Example: if a warehouse has goods A and B and both are now delete-checked, every
            // region row of that warehouse becomes checked. Unchecking A clears them again.
            if(isDelAll){
                for(int i = 0;i< mDatas.size();i++){
                    ShoppingCartXin shoppingCart = mDatas.get(i);
                    if(shoppingCart.getCartRegionDataXin() != null){
                        if(shoppingCart.getCartRegionDataXin().getWarehouseType() == shoppingCartXin.getGoods().getWarehouseType()){
                            shoppingCart.getCartRegionDataXin().setDelCheck(true);
                        }
                    }
                }
            }else{
                for(int i = 0;i< mDatas.size();i++){
                    ShoppingCartXin shoppingCart = mDatas.get(i);
                    if(shoppingCart.getCartRegionDataXin() != null){
                        if(shoppingCart.getCartRegionDataXin().getWarehouseType() == shoppingCartXin.getGoods().getWarehouseType()) {
                            shoppingCart.getCartRegionDataXin().setDelCheck(false);
                        }
                    }
                }
            }
        }
        // After any delete-check change, the select-all box, the delete button and the list are
        // brought back in line with the row flags.
        updateAllCb();
        updateDelBtn();
        setAdapter();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 删除商家区域checkbox状态
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeShoppingCartRegionDelCheckEvent(ShoppingCartRegionDelCheckEvent event){
        int position = event.getPosition();
        ShoppingCartXin shoppingCartXin = mDatas.get(position);
        // The tapped region row takes the new state, and the loop below spreads that state to
        // related rows.
        if(shoppingCartXin.getCartRegionDataXin() != null){
            shoppingCartXin.getCartRegionDataXin().setDelCheck(event.isDelCheck());
        }
        for (ShoppingCartXin shoppingCart:mDatas) {
            if(shoppingCart.getGoods() != null){
                // Goods are matched by entrepot_type, but region rows by webGoodsSource. Two
                // regions with the same entrepot_type therefore share their goods check state.
                if(event.getCartRegionDataXin().getEntrepot_type().equals(shoppingCart.getGoods().getEntrepot_type())){
                    shoppingCart.getGoods().setDelCheck(event.isDelCheck());
                }
            }
            if(shoppingCart.getCartRegionDataXin() != null){
                if(event.getCartRegionDataXin().getWebGoodsSource().equals(shoppingCart.getCartRegionDataXin().getWebGoodsSource())){
                    shoppingCart.getCartRegionDataXin().setDelCheck(event.isDelCheck());
                }
            }
        }
        updateAllCb();
        updateDelBtn();
        setAdapter();
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void initView() {
        this.backImg = (ImageView) this.view.findViewById(R.id.img_back);
        this.backImg.setOnClickListener(this);

        this.allCB = (CheckBox) this.view.findViewById(R.id.cb_check_all);
        this.lyCheckAll = (LinearLayout) this.view.findViewById(R.id.ly_check_all);
        this.lyCheckAll.setOnClickListener(this);

        this.totalTv = (TextView) this.view.findViewById(R.id.tv_total);
        // The settlement button has no field; its click is told apart by id in onClick.
        this.view.findViewById(R.id.btn_settlement).setOnClickListener(this);

        this.tvEmpty = (TextView) this.view.findViewById(R.id.tv_empty);
        this.emptyScrollView = (ScrollView)this.view.findViewById(R.id.scrollview_shopping_cart_empty);
        this.emptyScrollView.setVisibility(View.GONE);

        this.view.findViewById(R.id.tv_stroll).setOnClickListener(this);
        this.myGridView = (MyGridView)this.view.findViewById(R.id.gw_empty_shopping_cart);
        this.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A quick second tap within ClickUtils' window is ignored, so the product page is
                // not opened twice.
                if(ClickUtils.isFastClick()){
                    return;
                }
                // The bounds check guards against a tap on a grid cell whose data was replaced by
                // a newer empty-cart reply.
                if(position >= 0 && position < emptyDatas.size()){
                    Intent intent = new Intent(getActivity(), ProductInfoActivityThree.class);
                    intent.putExtra("goods_id", "" + emptyDatas.get(position).getGoods_id());
                    startActivity(intent);
                }

            }
        });

        this.shoppingCartLayout = (RelativeLayout)this.view.findViewById(R.id.layout_shopping_cart);
        this.swipeRefreshLayout = (SwipeRefreshLayout)this.view.findViewById(R.id.swipe_container);
        this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.swipeRefreshLayout.setOnRefreshListener(this);

        this.recyclerView = (RecyclerView)this.view.findViewById(R.id.recyclerview);
        // Vertical list; the swipe touch listener lets rows slide open to reveal their own
        // actions.
        this.recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));

        // The footer is inflated against the RecyclerView's layout params. Only its four total
        // views are kept, and reflashFooter fills them.
        View lvFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopping_cart_lv_footer, this.recyclerView, false);
        this.freightTv = (TextView)lvFooterView.findViewById(R.id.tv_freight);
        this.taxesDuesTv = (TextView)lvFooterView.findViewById(R.id.tv_taxes_dues);
        this.preferentialActivitiesTv = (TextView)lvFooterView.findViewById(R.id.tv_preferential_activities);
        this.amountPayableTv = (TextView)lvFooterView.findViewById(R.id.tv_amount_payable);

        this.editTv = (TextView)this.view.findViewById(R.id.tv_edit);
        this.editTv.setOnClickListener(this);
        this.bottomLayout = (RelativeLayout)this.view.findViewById(R.id.layout_bottom);
        this.delBottomLayout = (RelativeLayout)this.view.findViewById(R.id.layout_bottom_del);
        this.delAllCB = (CheckBox)this.view.findViewById(R.id.cb_check_all_del);
        this.delAllCB.setOnClickListener(this);
        this.delBtn = (Button)this.view.findViewById(R.id.btn_del);
        this.delBtn.setOnClickListener(this);

        // Binds an adapter to the current, maybe empty, mDatas so later reloads only need
        // reflashData.
        setAdapter();

        //无网络布局
        contentLayout = (LinearLayout) this.view.findViewById(R.id.layout_content);
        nonetLayout = (LinearLayout) this.view.findViewById(R.id.layout_nonet);
        nonetLayout.setVisibility(View.GONE);
        this.view.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //网络错误，重新加载
                nonetLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // Retrying hides the no-network layout first; if the network is still down, cart()
                // shows that layout again.
                onRefresh();
            }
        });
    }

    private void showDialog() {
        if (mProDialog == null) {
            mProDialog = new ProDialog(getActivity());
        }
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();
        // The pull-to-refresh spinner is stopped whenever the dialog appears, so only one progress
        // indicator is visible.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void closeDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    private void setEmptyGwAdapter(ArrayList<NullShoppingCartBean> list){
        if(list != null) {
            // The first call creates and attaches the grid adapter; later calls pass the new list
            // to the same adapter.
            if (emptyGwAdapter == null) {
                emptyGwAdapter = new ShoppingCartEmptyGwAdapter(getActivity(), list);
                myGridView.setAdapter(emptyGwAdapter);
            } else {
                emptyGwAdapter.reflashData(list);
            }

            // The "empty cart" text is only shown when there are recommendations to list under it.
            if(list.size() > 0){
                tvEmpty.setVisibility(View.VISIBLE);
            }else{
                tvEmpty.setVisibility(View.GONE);
            }
        }
    }

    private void setAdapter() {
        // The adapter always gets the latest mDatas and the current isShowDel, so flipping delete
        // mode redraws the rows.
        if(mDatas != null) {
            if (adapter == null) {
                adapter = new ShoppingCartXinAdapter(getActivity(), mDatas, isShowDel);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.reflashData(mDatas, isShowDel);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh calls cart() without showDialog, so only the swipe spinner shows until
        // MyHandler stops it.
        cart();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.img_back:
                // Lowers the application's new-index count by one before closing the host
                // activity.
                int i = ((MyApplication) getActivity().getApplication()).getNewIndex();
                ((MyApplication) getActivity().getApplication()).setNewIndex(i - 1);
                getActivity().finish();
                break;
            case R.id.ly_check_all:
                allCB.toggle();// the box is not clickable itself: the row toggles it
                // The cart id "1" with entrepot_type "0" asks the server to set every line; the
                // box's new state picks "1" (all) or "2" (none).
                selectCart("1", allCB.isChecked() ? "1" : "2","0");
                break;
            case R.id.btn_settlement:
                //检查保税和直邮商品金额是否超过各自的上限
                double cartProductsTotal = shoppingCartDataXin.getCartProductsTotal(); //所有商品总价
                double productsTotal1 =0;
                double productsTotal2 =0;
                // Region totals are split by entrepot_type; if two regions share a type, the later
                // one overwrites the earlier total.
                for(CartRegionDataXin cartRegionDataXin : shoppingCartDataXin.getCartRegionList()){
                    //得到地区类型 1：保税，2：直邮
                    String entrepot_type = cartRegionDataXin.getEntrepot_type();
                    if("1".equals(entrepot_type)){
                        productsTotal1 = cartRegionDataXin.getCartProductsTotal();
                    }else if("2".equals(entrepot_type)){
                        productsTotal2 = cartRegionDataXin.getCartProductsTotal();
                    }
                }

                // Checks run in order: nothing selected, bonded limit, direct-mail limit, then
                // login. Example: bonded total 2100 with limit 2000 gives the bonded toast, even
                // if the user is not logged in.
                if(cartProductsTotal <= 0){
                    ToastUtil.diyToast(getActivity(), "请选择你要购买的商品", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 350);
                }else if(productsTotal1 > bsOrderAmountLimit){
                    ToastUtil.diyToast(getActivity(), "保税订单金额不能超过" + bsOrderAmountLimit + "元额~", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 350);
                }else if(productsTotal2 > jpOrderAmountLimit){
                    ToastUtil.diyToast(getActivity(), "直邮订单金额不能超过" + jpOrderAmountLimit + "元额~", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 350);
                }else if (!TextUtils.isEmpty(ConstantUtil.user_id) && !("null".equals(ConstantUtil.user_id)) ) {
                    submitShoppingCart();
                } else {
                    ToastUtil.diyToast(getActivity(), "您还未登录，请登录后再购买", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_edit:
                // The delete button and select-all box are refreshed before delete mode flips, so
                // they show the current check flags when the delete bar appears.
                updateDelBtn();
                updateAllCb();
                isShowDel = !isShowDel;
                updateEditTv();
                setAdapter();
                break;
            case R.id.cb_check_all_del:
                // Select-all in delete mode sets the flag on every row object, including goods
                // lists still nested under activity rows, then redraws.
                for (int m = 0;m<mDatas.size();m++) {
                    ShoppingCartXin shoppingCartXin = mDatas.get(m);
                    if(shoppingCartXin != null){
                        if(shoppingCartXin.getCartRegionDataXin() != null){
                            shoppingCartXin.getCartRegionDataXin().setDelCheck(delAllCB.isChecked());
                        }
                        if(shoppingCartXin.getGoods() != null){
                            shoppingCartXin.getGoods().setDelCheck(delAllCB.isChecked());
                        }
                        if(shoppingCartXin.getCartProdutsDataXin() != null){
                            if(shoppingCartXin.getCartProdutsDataXin().getGoods() != null){
                                ArrayList<Goods> gs = shoppingCartXin.getCartProdutsDataXin().getGoods();
                                for (int j = 0;j<gs.size();j++){
                                    Goods good =gs.get(j);
                                    good.setDelCheck(delAllCB.isChecked());
                                    gs.set(j,good);
                                }
                                shoppingCartXin.getCartProdutsDataXin().setGoods(gs);
                            }
                        }
                        mDatas.set(m,shoppingCartXin);
                    }
                }
                setAdapter();
                updateDelBtn();
                break;
            case R.id.btn_del:
                // Deleting only happens after confirmation; the dialog calls back into onEnsure on
                // this fragment.
                showTipDialog("提示", "是否确认删除?", "确定", "取消");
                break;
            case R.id.tv_stroll:
                // Posts a sticky event with 0 for the host activity to handle, which leads the
                // user out of the empty cart.
                EventBus.getDefault().postSticky(new IndexActivityUiThreadEvent(0));
                break;
            default:
        }
    }

    public void updateEditTv() {
        // The edit button is hidden whenever the cart is empty, whatever the mode.
        if (isEmptyShoppingCart) {
            editTv.setVisibility(View.GONE);
        } else {
            editTv.setVisibility(View.VISIBLE);
        }

        // Delete mode swaps the checkout bar for the delete bar. With an empty cart and normal
        // mode neither bar is changed here.
        if (isShowDel) {
            editTv.setText("完成");
            editTv.setTextColor(Color.parseColor("#ff658f"));
            bottomLayout.setVisibility(View.GONE);
            delBottomLayout.setVisibility(View.VISIBLE);
        } else {
            if (!isEmptyShoppingCart) {
                editTv.setText("编辑");
                editTv.setTextColor(Color.parseColor("#666666"));
                bottomLayout.setVisibility(View.VISIBLE);
                delBottomLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateDelBtn() {
        // The button is enabled as soon as any region row or goods row is delete-checked; the loop
        // stops at the first match.
        boolean delBtnIsEnabled = false;
        for (ShoppingCartXin shoppingCartXin:mDatas) {
            if((shoppingCartXin.getCartRegionDataXin() != null)){
                if( shoppingCartXin.getCartRegionDataXin().isDelCheck()){
                    delBtnIsEnabled = true;
                    break;
                }
            }
            if((shoppingCartXin.getGoods() != null)) {
                if (shoppingCartXin.getGoods().isDelCheck()) {
                    delBtnIsEnabled = true;
                    break;
                }
            }
        }
        delBtn.setEnabled(delBtnIsEnabled);
        if (delBtnIsEnabled) {
            delBtn.setBackgroundResource(R.drawable.bg_red_circular_solid5);
        } else {
            delBtn.setBackgroundResource(R.drawable.bg_gray_circular6);
        }
    }

    private void updateAllCb() {
        // The delete select-all box counts as checked only if every region row and every goods row
        // is checked, but goods with status 0 are skipped. Example: two goods, one checked and one
        // with status 0, still give true.
        boolean isDelAll = true;
        for (ShoppingCartXin shoppingCartXin:mDatas) {
            if (shoppingCartXin.getCartRegionDataXin() != null) {
                if (!shoppingCartXin.getCartRegionDataXin().isDelCheck()) {
                    isDelAll = false;
                    break;
                }
            }
            if (shoppingCartXin.getGoods() != null) {
                if (!shoppingCartXin.getGoods().isDelCheck() && shoppingCartXin.getGoods().getStatus() != 0) {
                    isDelAll = false;
                    break;
                }
            }
        }

        delAllCB.setChecked(isDelAll);
    }

    /**
     * 提交选中的购物车
     */
    public void submitShoppingCart() {
        // Only goods that the client marks as checked, that the server marks as selected (1) and
        // whose status is 1 are sent to settlement.
        ArrayList<String> cartParams = new ArrayList<String>();
        for (ShoppingCartXin shoppingCartXin : mDatas) {
            Goods goods = shoppingCartXin.getGoods();
            if(goods != null)
                LogUtils.i("goods.getSelected()="+goods.getSelected()+",goods.getStatus()="+goods.getStatus());
            if (goods != null && goods.isChecked() && goods.getSelected() == 1 && goods.getStatus() == 1) {
                LogUtils.i("Cart_id()="+goods.getCart_id()+",tCart_qty()="+goods.getCart_qty()+",name"+goods.getGoods_name());
                // Each entry is "cartId|quantity", read from the parsed goods.
                cartParams.add(goods.getCart_id() + "|" + goods.getCart_qty());
            }
        }

        // null means nothing was picked; it decides between opening settlement and a toast.
        String cart_id = null;
        if(cartParams.size() > 0) {
            for (int i = 0; i < cartParams.size(); i++) {
                String param = cartParams.get(i);
                // Entries are joined with "@". Example: cart 7 with quantity 2 and cart 9 with
                // quantity 1 give "7|2@9|1".
                cart_id = (cart_id == null ? "" : cart_id + "@") + param;
            }
        }

        LogUtils.i("cart_id=" + cart_id);
        if (cart_id != null) {
            Intent intent = new Intent(getActivity(), OrderSettlementActivityXin.class);
            intent.putExtra("cart_id", cart_id);
            startActivity(intent);

        } else {
            // The toast goes through message 4, which also closes any dialog on the way.
            Message msg = new Message();
            msg.what = 4;
            msg.obj = "请先选择要结算的商品！";
            myHandler.sendMessage(msg);
        }

    }

    /**
     * 获取购物车商品
     */
    private void cart( ) {

        // Without a network the request is skipped; message -1 stops the progress indicators and
        // the content is swapped for the retry layout.
        if (NetworkUtil.isNetworkConnected(getActivity())) {

            cartSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // onCompleted only sends -1, which MyHandler handles by hiding progress; the
                    // list itself is updated by the message that executeCartList posts.
                    myHandler.sendEmptyMessage(-1);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String response) {
                    LogUtils.i("return=" + response);
                    // A non-empty reply is cached before it is parsed, so the next onCreateView
                    // can draw it at once.
                    if (!TextUtils.isEmpty(response)) {
                        SharedPreferencesUtils.setShoppingcartData(getActivity(), response);
                        executeCartList(response);
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = "未获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // Subscribing is done inside HttpMethods. Adding the subscriber to the composite lets
            // onDestroy cancel it.
            HttpMethods.getInstance().cart(cartSubscriber);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(cartSubscriber);
        } else {
            // Offline, the toast is shown directly, and message -1 closes a dialog that
            // onCreateView may have opened.
            ToastUtil.shortToast(getActivity(), "网络不给力，请稍后重试！");
            myHandler.sendEmptyMessage(-1);//发送消息，关闭动态进度条

            //网络异常
            contentLayout.setVisibility(View.GONE);
            nonetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选中购物车商品
     *
     * cart_id     若操作的是商铺对应的全选，则为"1"
     * typeCart    "1"为全选，"2"为全不选
     *
     */
    private void selectCart(String cart_id, String typeCart,String entrepot_type) {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // A dialog covers the list until the updated cart arrives, so the user cannot tap
            // selections while one is in flight.
            showDialog();
            selectCartSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(-1);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String response) {
                    LogUtils.i("RETURN=" + response);
                    //刷新购物车数据
                    if (!TextUtils.isEmpty(response)) {
                        SharedPreferencesUtils.setShoppingcartData(getActivity(), response);
                        executeCartList(response);
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = "未获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // The reply is the full cart, handled the same way as cart(); it is cached and parsed
            // straight away.
            HttpMethods.getInstance().selectCart(selectCartSubscriber, cart_id, typeCart ,entrepot_type);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(selectCartSubscriber);
        } else {
            ToastUtil.shortToast(getActivity(),"网络不给力，请稍后重试！");
        }
    }

    /**
     * 购物车修改数量
     */
    private void updateCartQty(String cart_id, String cart_qty) {
        // Unlike selectCart and removeCart, no progress dialog is shown for a quantity change.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            updateCartQtySubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(-1);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        SharedPreferencesUtils.setShoppingcartData(getActivity(), response);
                        executeCartList(response);
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = "未获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // The quantity is passed as the string the event carried, and the reply again replaces
            // the whole cart.
            HttpMethods.getInstance().updateCartQty(updateCartQtySubscriber, cart_id, cart_qty);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(updateCartQtySubscriber);
        } else {
            ToastUtil.shortToast(getActivity(),"网络不给力，请稍后重试！");
        }
    }

    /**
     * 将购物车商品删除
     */
    private void removeCart(String id_cart) {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // A dialog is shown here; if the delete succeeds, handler message 3 opens it again for
            // the reload.
            showDialog();
            removeCartSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(-1);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String response) {
                    // The reply only holds a status; "success" triggers a reload, and anything
                    // else toasts the server's longMessage.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject root = new JSONObject(response);
                            String status = root.optString("status");
                            if ("success".equals(status)) {
                                myHandler.sendEmptyMessage(3);
                            } else {
                                String longMessage = root.optString("longMessage");
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = longMessage;
                                myHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = "JSON解析失败";
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = "没有获取到任何数据";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // id_cart may be one goods id, or the comma-joined list built in onEnsure.
            HttpMethods.getInstance().removeCart(removeCartSubscriber, id_cart);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(removeCartSubscriber);
        } else {
            ToastUtil.diyToast(getActivity(), "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * 解析cart接口返回的数据
     */
    private void executeCartList(String content) {

        // Every path sends exactly one handler message: 2 after a success status with content, 4
        // on a failure status or a bad parse, and none when repsoneContent is missing.
        try {
            JSONObject root = new JSONObject(content);
            String status = root.optString("status");
            if ("success".equals(status)) {
                JSONObject repsoneContent = root.optJSONObject("repsoneContent");
                if (repsoneContent != null) {
                    // optInt gives 0 when the key is missing, so a reply without isEmptyCart is
                    // treated as empty. A value other than 0 or 1 leaves the previous cart state
                    // in place.
                    int isEmptyCart = repsoneContent.optInt("isEmptyCart");
                    if(isEmptyCart == 0){
                        isEmptyShoppingCart = true;
                        emptyDatas = JSONAnalysisEmptyDatas(repsoneContent);
                    }else if(isEmptyCart == 1){
                        isEmptyShoppingCart = false;
                        if(shoppingCartDataXin == null)
                            shoppingCartDataXin = new ShoppingCartDataXin();

                        // A new object is assigned either way, so the null check just above has no
                        // lasting effect.
                        shoppingCartDataXin = jSONAnalysisShoppingCartDataXin(repsoneContent);
                        if(mDatas == null)
                            mDatas = new ArrayList<ShoppingCartXin>();
                        // The list is cleared in place because the adapter was given this same
                        // ArrayList object.
                        mDatas.clear();
                        if(shoppingCartDataXin != null){

                            // The limits are only refreshed when the cart is not empty; an empty
                            // reply keeps the old values.
                            jpOrderAmountLimit = shoppingCartDataXin.getJpOrderAmountLimit();
                            bsOrderAmountLimit = shoppingCartDataXin.getBsOrderAmountLimit();
                            ArrayList<CartRegionDataXin> cartRegionList = shoppingCartDataXin.getCartRegionList();
                            if(cartRegionList != null && cartRegionList.size() > 0){

                                for (CartRegionDataXin cartRegionDataXin: cartRegionList) {
                                    if(cartRegionDataXin != null){
                                        // A header row (type 0) is only added for regions with a
                                        // non-empty webGoodsSource; the rows for the region's
                                        // goods are added either way.
                                        if(!TextUtils.isEmpty(cartRegionDataXin.getWebGoodsSource())){
                                            ShoppingCartXin cartRegionData = new ShoppingCartXin();
                                            // The region checkbox comes from the server's selected
                                            // flag: 1 means checked, anything else unchecked.
                                            cartRegionDataXin.setCartRegionCheck(1 == cartRegionDataXin.getSelected() ? true : false); //设置是否选中
                                            cartRegionData.setCartRegionDataXin(cartRegionDataXin);
                                            cartRegionData.setType(0);
                                            mDatas.add(cartRegionData);
                                        }

                                        ArrayList<CartProdutsDataXin> cartProdutsData = cartRegionDataXin.getCartProductsArray();
                                        if(cartProdutsData != null && cartProdutsData.size() > 0){

                                            for (int i = 0;i<cartProdutsData.size();i++){
                                                CartProdutsDataXin cartProdutsDataXin = cartProdutsData.get(i);

                                                // An activity row (type 1) wraps the whole product
                                                // group. Its goods are then listed as separate rows
                                                // below it.
                                                if(cartProdutsDataXin != null){

                                                  //有活动说明时，添加活动条目
                                                  if(! (TextUtils.isEmpty(cartProdutsDataXin.getActivityTypeStr()) && TextUtils.isEmpty(cartProdutsDataXin.getCurrentRuleStr()))){
                                                          ShoppingCartXin cartProdutsData1 = new ShoppingCartXin();
                                                          cartProdutsData1.setCartProdutsDataXin(cartProdutsDataXin);
                                                          cartProdutsData1.setEntrepot_type(cartRegionDataXin.getEntrepot_type());
                                                          cartProdutsData1.setType(1);
                                                          mDatas.add(cartProdutsData1);
                                                  }

                                                    ArrayList<Goods> goodsList = cartProdutsDataXin.getGoods();
                                                    if(goodsList != null && goodsList.size() > 0){

                                                        for(int g = 0;g<goodsList.size();g++){
                                                            Goods goods = goodsList.get(g);
                                                            if(goods != null){
                                                                ShoppingCartXin goodsItem = new ShoppingCartXin();
                                                                // Each goods row copies its region's warehouseType
                                                                // and entrepot_type, because the goods and region
                                                                // delete-check handlers match rows on those fields.
                                                                goods.setWarehouseType(cartRegionDataXin.getWarehouseType());
                                                                goods.setChecked((1 == goods.getSelected()) ? true : false);//是否选中
                                                                LogUtils.i("goods1="+ goods.isChecked());
                                                                goods.setEntrepot_type(cartRegionDataXin.getEntrepot_type());
                                                                goodsItem.setGoods(goods);
                                                                // Only the last goods of the last product group in a
                                                                // region is marked as the end item. Example: groups
                                                                // with 2 and 3 goods mark just the 3rd goods of the
                                                                // second group.
                                                                if((g== goodsList.size()-1) && (i == cartProdutsData.size()-1)){
                                                                    goodsItem.setIsenditem(true);
                                                                }else{
                                                                    goodsItem.setIsenditem(false);
                                                                }
                                                                // Goods with dashed == 1 become type 3 (the existing
                                                                // note says dashed line); all others are type 2.
                                                                if(goods.getDashed() == 1){
                                                                    goodsItem.setType(3); //虚线
                                                                }else{
                                                                    goodsItem.setType(2);
                                                                }
                                                                mDatas.add(goodsItem);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Each region always ends with two rows, type 4 then type
                                        // 5. Both hold the same region object as the header row.
                                        ShoppingCartXin goodsItem = new ShoppingCartXin();
                                        goodsItem.setCartRegionDataXin(cartRegionDataXin);
                                        goodsItem.setType(4);
                                        mDatas.add(goodsItem);

                                        goodsItem = new ShoppingCartXin();
                                        goodsItem.setCartRegionDataXin(cartRegionDataXin);
                                        goodsItem.setType(5);
                                        mDatas.add(goodsItem);
                                    }
                                }
                            }
                        }

                        // This pass runs after the list is built. It drops the nested goods lists
                        // from header and activity rows so their goods are only reached through
                        // their own rows. Types 4 and 5 share the header's region object, so they
                        // lose its product array too.
                        for(int m = 0;m<mDatas.size();m++){
                            ShoppingCartXin shoppingCartXin = mDatas.get(m);
                            if(shoppingCartXin.getType() == 0){
                                shoppingCartXin.getCartRegionDataXin().setCartProductsArray(null);
                            }else if(shoppingCartXin.getType() == 1){
                                shoppingCartXin.getCartProdutsDataXin().setGoods(null);
                            }
                            mDatas.set(m,shoppingCartXin);
                        }

                    }

                    // A RefreshAndLoadEvent built with (true, false, null) is sent for both empty
                    // and non-empty carts; executeRefreshAndLoadEvent picks the layout from
                    // isEmptyShoppingCart.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(msg);
                }
            } else {
                // A non-success status leaves all list state as it was and only toasts the
                // server's longMessage.
                String longMessage = root.optString("longMessage");
                Message msg = new Message();
                msg.what = 4;
                msg.obj = longMessage;
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // Unparseable JSON, for example a truncated cache, only shows a toast; the current
            // list stays as it is.
            Message msg = new Message();
            msg.what = 4;
            msg.obj = "JSON解析失败";
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Parses cartGroupProductsArray with Gson. The list created on the first line is replaced
     * before use, and a null repsoneContent returns an empty list.
     */
    private ArrayList<NullShoppingCartBean> JSONAnalysisEmptyDatas(JSONObject repsoneContent) {
        ArrayList<NullShoppingCartBean> emptys = new ArrayList<>();
        emptys = new ArrayList<NullShoppingCartBean>();
        Gson gson = new Gson();
        if (repsoneContent != null) {
            // A missing key gives "" from optString, and Gson returns null for empty input.
            // setEmptyGwAdapter then ignores the null list.
            emptys = gson.fromJson(repsoneContent.optString("cartGroupProductsArray"), new TypeToken<ArrayList<NullShoppingCartBean>>() {
            }.getType());
        }else{
            return emptys;
        }
        return emptys;
    }



    /**
     * Maps repsoneContent field by field into a new ShoppingCartDataXin. Missing numbers become 0
     * (optInt) or NaN (optDouble), and missing strings become "".
     */
    private ShoppingCartDataXin jSONAnalysisShoppingCartDataXin(JSONObject repsoneContent) {
        ShoppingCartDataXin shoppingCartDataXin = new ShoppingCartDataXin();
        if (repsoneContent != null) {
            shoppingCartDataXin.setSend_type(repsoneContent.optString("send_type"));
            shoppingCartDataXin.setCartProductsTax(repsoneContent.optDouble("cartProductsTax"));   //商品总税金
            shoppingCartDataXin.setFormatCartProductsTax(repsoneContent.optString("formatCartProductsTax"));
            shoppingCartDataXin.setCartTotal(repsoneContent.optDouble("cartTotal"));
            shoppingCartDataXin.setFormatCartTotal(repsoneContent.optString("formatCartTotal"));
            shoppingCartDataXin.setCartFreightTax(repsoneContent.optDouble("cartFreightTax")); //运费税金总计
            shoppingCartDataXin.setCartProductsTotal(repsoneContent.optDouble("cartProductsTotal"));
            shoppingCartDataXin.setFormatCartProductsTotal(repsoneContent.optString("formatCartProductsTotal"));

            // These two limits are what the settlement click compares the direct-mail and bonded
            // region totals against.
            shoppingCartDataXin.setJpOrderAmountLimit(repsoneContent.optInt("jpOrderAmountLimit"));   //直邮商品总价上限
            shoppingCartDataXin.setBsOrderAmountLimit(repsoneContent.optInt("bsOrderAmountLimit"));   //保税商品总价上限

            shoppingCartDataXin.setCartFreightTotal(repsoneContent.optString("cartFreightTotal"));
            shoppingCartDataXin.setCartQtyTotal(repsoneContent.optInt("cartQtyTotal"));
            shoppingCartDataXin.setOrigProductsTotal(repsoneContent.optDouble("origProductsTotal"));
            shoppingCartDataXin.setDiscountProductsTotal(repsoneContent.optDouble("discountProductsTotal"));
            shoppingCartDataXin.setFormatDiscountProductsTotal(repsoneContent.optString("formatDiscountProductsTotal"));
            shoppingCartDataXin.setSelected(repsoneContent.optInt("selected"));
            shoppingCartDataXin.setIsEmptyCart(repsoneContent.optInt("isEmptyCart"));
            // Without cartRegionList the result keeps whatever region list a new
            // ShoppingCartDataXin starts with; executeCartList null-checks it before looping.
            JSONArray cartRegionList = repsoneContent.optJSONArray("cartRegionList");
            if (cartRegionList != null) {
                ArrayList<CartRegionDataXin> cartRegionDatas = new ArrayList<>();
                CartRegionDataXin cartRegionDataXin;
                for (int i = 0; i < cartRegionList.length(); i++) {
                    JSONObject json = cartRegionList.optJSONObject(i);
                    if (json != null) {
                        cartRegionDataXin = new CartRegionDataXin();
                        cartRegionDataXin.setEntrepot_id(json.optInt("entrepot_id"));
                        cartRegionDataXin.setEntrepot_type(json.optString("entrepot_type"));
                        cartRegionDataXin.setWarehouseLabel(json.optString("warehouseLabel"));
                        cartRegionDataXin.setWebGoodsSource(json.optString("webGoodsSource"));
                        cartRegionDataXin.setShippingStatus(json.optString("shippingStatus"));
                        cartRegionDataXin.setFreeShipping(json.optInt("freeShipping"));
                        cartRegionDataXin.setWarehouseType(json.optInt("warehouseType"));
                        cartRegionDataXin.setSelected(json.optInt("selected"));
                        cartRegionDataXin.setCartTotal(json.optDouble("cartTotal"));
                        cartRegionDataXin.setCartFreightTax(json.optDouble("cartFreightTax"));
                        cartRegionDataXin.setCartProductsTotal(json.optDouble("cartProductsTotal"));
                        cartRegionDataXin.setCartFreightTotal(json.optDouble("cartFreightTotal"));
                        cartRegionDataXin.setCartQtyTotal(json.optInt("cartQtyTotal"));
                        cartRegionDataXin.setOrigProductsTotal(json.optDouble("origProductsTotal"));
                        cartRegionDataXin.setDiscountProductsTotal(json.optDouble("discountProductsTotal"));


                        // The region's difference text is read as a string and logged before being
                        // stored.
                        String difference = json.optString("difference");
                        cartRegionDataXin.setDifference(difference);
                        LogUtils.i("difference="+difference);
                        cartRegionDataXin.setFreight(json.optString("freight"));
                        JSONArray detailArray = json.optJSONArray("detail");
                        cartRegionDataXin.setBuyMore(json.optInt("buyMore"));
                        if (detailArray != null) {
                            ArrayList<DataDetail> dataDetails = new ArrayList<DataDetail>();
                            DataDetail dataDetail;
                            for (int j = 0; j < detailArray.length(); j++) {
                                JSONObject detailObj = detailArray.optJSONObject(j);
                                if (detailObj != null) {
                                    dataDetail = new DataDetail();
                                    dataDetail.setText(detailObj.optString("text"));
                                    dataDetail.setValue(detailObj.optString("value"));
                                    dataDetails.add(dataDetail);
                                }
                            }
                            cartRegionDataXin.setShoppingDetails(dataDetails);

                        }
                        // Product groups are read from the key "cartProdutsArray", spelled that
                        // way, and stored as the region's cart products array.
                        JSONArray carProdutsArrays = json.optJSONArray("cartProdutsArray");
                        if (carProdutsArrays != null) {
                            ArrayList<CartProdutsDataXin> cartProdutsDatas = new ArrayList<CartProdutsDataXin>();
                            CartProdutsDataXin cartProdutsDataXin;
                            for (int k = 0; k < carProdutsArrays.length(); k++) {
                                JSONObject cartProduntsObj = carProdutsArrays.optJSONObject(k);
                                if (cartProduntsObj != null) {
                                    cartProdutsDataXin = new CartProdutsDataXin();

                                    cartProdutsDataXin.setCurrentRuleStr(cartProduntsObj.optString("currentRuleStr"));
                                    cartProdutsDataXin.setTotalPrice(cartProduntsObj.optString("totalPrice"));
                                    cartProdutsDataXin.setGroupId(cartProduntsObj.optInt("groupId"));
                                    cartProdutsDataXin.setGroupLink(cartProduntsObj.optString("groupLink"));
                                    cartProdutsDataXin.setActivityDiscountAmount(cartProduntsObj.optString("activityDiscountAmount"));
                                    cartProdutsDataXin.setActivityTypeStr(cartProduntsObj.optString("activityTypeStr"));
                                    String difference1 = cartProduntsObj.optString("difference");
                                    cartProdutsDataXin.setDifference(difference1);
                                    LogUtils.i("difference1="+difference1);
                                    cartProdutsDataXin.setBuyMore(cartProduntsObj.optInt("buyMore"));
                                    // Each group's goods array is parsed into Goods objects; a
                                    // group without one keeps no goods list.
                                    JSONArray goodsArray = cartProduntsObj.optJSONArray("goods");
                                    if (goodsArray != null) {
                                        ArrayList<Goods> goodsArrayList = new ArrayList<Goods>();
                                        Goods goods;
                                        for (int l = 0; l < goodsArray.length(); l++) {
                                            JSONObject goodsObj = goodsArray.optJSONObject(l);
                                            if (goodsObj != null) {
                                                goods = new Goods();
                                                goods.setDashed(goodsObj.optInt("dashed"));
                                                goods.setGoods_id(goodsObj.optString("goods_id"));
                                                goods.setLabel_type(goodsObj.optInt("label_type"));
                                                goods.setGoods_name(goodsObj.optString("goods_name"));
                                                goods.setGoods_commonid(goodsObj.optString("goods_commonid"));
                                                goods.setGoods_link_name(goodsObj.optString("goods_link_name"));
                                                goods.setForamt_spec_value(goodsObj.optString("foramt_spec_value"));
                                                goods.setGoods_image_url(goodsObj.optString("goods_image_url"));
                                                goods.setCart_qty(goodsObj.optString("cart_qty"));
                                                goods.setCart_id(goodsObj.optString("cart_id"));
                                                goods.setMarket_price(goodsObj.optString("market_price"));
                                                goods.setList_price(goodsObj.optString("list_price"));
                                                goods.setFormat_list_price(goodsObj.optString("format_list_price"));
                                                goods.setList_products_total(goodsObj.optInt("list_products_total"));
                                                goods.setHigher_limit(goodsObj.optInt("higher_limit"));
                                                goods.setLimit_msg(goodsObj.optString("limit_msg"));
                                                goods.setLower_limit(goodsObj.optInt("lower_limit"));
                                                goods.setFormat_list_products_total(goodsObj.optString("format_list_products_total"));
                                                goods.setFinal_price(goodsObj.optString("final_price"));

                                                goods.setStorage(goodsObj.optInt("storage"));
                                                goods.setTax(goodsObj.optDouble("tax"));
                                                goods.setFormat_tax(goodsObj.optString("format_tax"));
                                                goods.setTax_price(goodsObj.optInt("tax_price"));

                                                goods.setFormat_tax_price(goodsObj.optString("format_tax_price"));
                                                goods.setSingle_tax_price(goodsObj.optString("single_tax_price"));
                                                goods.setFinal_products_total(goodsObj.optInt("final_products_total"));
                                                goods.setFormat_final_products_total(goodsObj.optString("format_final_products_total"));
                                                goods.setFormat_market_price(goodsObj.optString("format_market_price"));
                                                goods.setFormat_final_price(goodsObj.optString("format_final_price"));
                                                goods.setStorage_label(goodsObj.optString("storage_label"));
                                                // selected is the server's own pick state;
                                                // executeCartList turns it into the client's checked
                                                // flag, and submitShoppingCart needs both.
                                                int selected = goodsObj.optInt("selected");
                                                LogUtils.i("selected="+selected);
                                                goods.setSelected(selected);
                                                goods.setSnap_up_label(goodsObj.optString("snap_up_label"));
                                                JSONArray labelArray = goodsObj.optJSONArray("labelArray");
                                                if (labelArray != null) {
                                                    ArrayList<String> array = new ArrayList<>();
                                                    for (int m = 0; m < labelArray.length(); m++) {
                                                        String label = labelArray.optString(m);
                                                        array.add(label);
                                                    }
                                                    goods.setLabelArray(array);
                                                }
                                                // status is checked against 1 at checkout, and goods
                                                // with status 0 are skipped by updateAllCb.
                                                goods.setStatus(goodsObj.optInt("status"));
                                                goodsArrayList.add(goods);
                                            }
                                        }
                                        cartProdutsDataXin.setGoods(goodsArrayList);
                                    }
                                    cartProdutsDatas.add(cartProdutsDataXin);
                                }
                            }
                            cartRegionDataXin.setCartProductsArray(cartProdutsDatas);
                        }
                        cartRegionDatas.add(cartRegionDataXin);
                    }
                }
                shoppingCartDataXin.setCartRegionList(cartRegionDatas);
            }
        }

        return shoppingCartDataXin;
    }


    /**
     * Fills the footer totals and the checkout bar straight from the last parsed whole-cart data;
     * the checkout select-all box follows the server's selected flag (1 means checked).
     */
    private void reflashFooter() {
        freightTv.setText(shoppingCartDataXin.getCartFreightTotal());
        taxesDuesTv.setText(shoppingCartDataXin.getFormatCartProductsTax());
        preferentialActivitiesTv.setText(shoppingCartDataXin.getFormatDiscountProductsTotal());
        amountPayableTv.setText(shoppingCartDataXin.getFormatCartProductsTotal());
        // The checkout select-all state comes from the server rather than the rows, so it matches
        // whatever selectCart last returned.
        allCB.setChecked((1 == shoppingCartDataXin.getSelected()) ? true : false);
        totalTv.setText(shoppingCartDataXin.getFormatCartTotal());
    }

    /**
     * Runs on MyHandler's thread for message 2. It closes progress, sets the edit button, then
     * shows either the empty-cart grid or the cart list with its footer.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent event) {
        closeDialog();
        swipeRefreshLayout.setRefreshing(false);
        updateEditTv();
        LogUtils.i("isEmptyShoppingCart="+isEmptyShoppingCart);
        LogUtils.i("isShowDel="+isShowDel);
        if (event.isComplete()) {
            int CartQtyTotal = 0;
            if (isEmptyShoppingCart) {
                // An empty cart clears the rows so that later delete-check and onEnsure loops find
                // nothing left over from an earlier cart.
                if(mDatas.size() > 0){
                    mDatas.clear();
                }
                emptyScrollView.setVisibility(View.VISIBLE);
                shoppingCartLayout.setVisibility(View.GONE);
                setEmptyGwAdapter(emptyDatas);
                emptyScrollView.scrollTo(0, 0);

                editTv.setEnabled(false);
            } else {
                emptyScrollView.setVisibility(View.GONE);
                shoppingCartLayout.setVisibility(View.VISIBLE);
                setAdapter();
                updateAllCb();
                updateDelBtn();
                reflashFooter();
                // The badge count is 0 for an empty cart and cartQtyTotal otherwise; it is posted
                // sticky so the badge picks it up even if it registers later.
                CartQtyTotal = shoppingCartDataXin.getCartQtyTotal();

                editTv.setEnabled(true);
            }
            //更新购物车数量
            EventBus.getDefault().postSticky(new ShoppingCartBadgeViewEvent(CartQtyTotal));
        } else {
            //提示信息
            if (event.isToast()) {
                ToastUtil.diyToast(getActivity(), event.getMessage(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
            }
        }
    }

    private TipDialog tipDialog;

    /**
     * The dialog is created once and reused; this fragment is its ensure listener, so confirming
     * calls onEnsure.
     */
    private void showTipDialog(String title, String desc, String ensureText, String cancelText) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(getActivity());
            tipDialog.setOnTipEnsureListener(this);
        }
        tipDialog.setTitleText(title)
                .setDescText(desc)
                .setEnsureText(ensureText)
                .setCancelText(cancelText)
                .showTipDialog();
    }

    /**
     * Closes the confirm dialog if one was ever created; does nothing when it was not.
     */
    private void closeTipDialog() {
        if (tipDialog != null) {
            tipDialog.closeTipDialog();
        }
    }

    /**
     * Collects the goods ids of every delete-checked goods from all rows into one comma-separated
     * string. Example: ids 12 and 15 give ",12,15", and nothing is sent when no goods is checked.
     */
    @Override
    public void onEnsure() {
        StringBuilder builder = new StringBuilder();
        for (int m = 0;m<mDatas.size();m++) {
            ShoppingCartXin shoppingCartXin = mDatas.get(m);
            // Nested lists only count here where executeCartList did not null them, so most ids
            // come from the goods rows checked further down.
            if(shoppingCartXin.getCartRegionDataXin() != null){
                ArrayList<CartProdutsDataXin> cartProdutsDataXins = shoppingCartXin.getCartRegionDataXin().getCartProductsArray();
                if(cartProdutsDataXins != null){
                    for(CartProdutsDataXin xin:cartProdutsDataXins){
                        ArrayList<Goods> goods1List = xin.getGoods();
                        if(goods1List != null){
                            for(Goods goods1:goods1List){
                                if(goods1.isDelCheck()){
                                    builder.append(",");
                                    builder.append(goods1.getGoods_id());
                                }
                            }
                        }
                    }
                }
            }
            if(shoppingCartXin.getCartProdutsDataXin() != null){
                ArrayList<Goods> goods1List =  shoppingCartXin.getCartProdutsDataXin().getGoods();
                if(goods1List != null){
                    for(Goods goods1:goods1List){
                        if(goods1.isDelCheck()){
                            builder.append(",");
                            builder.append(goods1.getGoods_id());
                        }
                    }
                }
            }
            if(shoppingCartXin.getGoods() != null && shoppingCartXin.getGoods().isDelCheck()){
                Goods goods2 = shoppingCartXin.getGoods();
                builder.append(",");
                builder.append(goods2.getGoods_id());
            }
        }

        // A non-empty builder means at least one id was appended; the full string, leading comma
        // included, goes to removeCart.
        if (!TextUtils.isEmpty(builder.toString())) {
            removeCart(builder.toString());
        }
    }
}
