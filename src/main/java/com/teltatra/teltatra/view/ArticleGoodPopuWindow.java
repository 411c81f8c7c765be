/*
 * Shows a bottom popup listing an article's goods and lets a goods item start an add-to-cart flow.
 * The list constructor builds the RecyclerView adapter over the given items, caps the window at
 * half the screen height when there are more than three, and registers on EventBus. A sticky
 * AddShoppingCartEvent opens an AddShoppingCartPwindow for that goods id and hides this popup. A
 * successful add shows this popup at the bottom again, and onDismiss clears the sticky event and
 * unregisters.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.zpopupwindow.ZPopupWindow;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.ArticleGoodAdapter;
import com.teltatra.teltatra.bean.ArticleContentItemEntity;
import com.teltatra.teltatra.event.AddShoppingCartEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章中商品列表PopuWindow
 */

public class ArticleGoodPopuWindow extends ZPopupWindow implements View.OnClickListener, AddShoppingCartPwindow.OnAddShoppingSuccessListener,PopupWindow.OnDismissListener {
    private Context context;
    private RecyclerView recyclerView;
    private ArticleGoodAdapter adapter;
    /**
     * Replaced by the constructor's list, which the adapter is then built over.
     */
    private ArrayList<ArticleContentItemEntity> mDatas = new ArrayList<>();
    public ArticleGoodPopuWindow(Context context) {
        super(context);
    }
    /**
     * setAdapter needs recyclerView to be set already by initView through generateCustomView, so
     * it must run after super(context) has produced the content view.
     */
    public ArticleGoodPopuWindow(Context context, ArrayList<ArticleContentItemEntity> datas) {

        super(context);
        this.context = context;
        mDatas = datas;
        setAdapter();
        // Up to three items keep the base class's height; four or more fix the height at half the
        // screen, for example 960 px on a 1920 px screen, and the RecyclerView scrolls inside it.
        if (datas.size()>3){
            setHeight(DensityUtil.getScreenHeight(context)/2);
        }
        // Registration is done only in this constructor, so only popups built with a list receive
        // AddShoppingCartEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View generateCustomView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.activity_article_goods, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView closeTv = view.findViewById(R.id.tv_close);
        closeTv.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The first call creates the adapter and attaches it; later calls hand the current mDatas to
     * the existing adapter through reflashData.
     */
    public void setAdapter(){
        if (adapter==null){
             adapter = new ArticleGoodAdapter(context,mDatas);
             recyclerView.setAdapter(adapter);
        }else{
            adapter.reflashData(mDatas);
        }
    }

    /**
     * Sticky delivery lets an event posted before registration still reach this popup, and MAIN
     * mode runs it on the UI thread because it creates and dismisses windows.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void executeAddShoppingCartEvent(AddShoppingCartEvent addShoppingCartEvent){
        new AddShoppingCartPwindow(context,addShoppingCartEvent.getGoods_id()).setOnAddShoppingSuccessListener(this);
        // Removing the sticky event stops it from being delivered again to the next subscriber
        // that registers for it.
        EventBus.getDefault().removeStickyEvent(addShoppingCartEvent);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_close) {
            dismiss();
        }
    }

    /**
     * After the item is added to the cart, the goods list is shown again at the bottom; state and
     * cart_count are not used.
     */
    @Override
    public void onAddShoppingSuccess(String state, int cart_count) {
        showBottom();
    }


    /**
     * Clears any leftover sticky add-to-cart event and stops event delivery to this window.
     */
    @Override
    public void onDismiss() {
        EventBus.getDefault().removeStickyEvent(AddShoppingCartEvent.class);
        EventBus.getDefault().unregister(this);
    }
}
