/*
 * Shows a bottom popup for choosing a product's spec and quantity, then adds that choice to the
 * shopping cart. Creating the window starts a request for the product's specs. A successful reply
 * is parsed into ProSpecsData and handed to MyHandler, which opens the window and builds one or
 * two rows of spec chips. Rendering the selected chip copies its goods_id, stock and purchase
 * limits into fields that the quantity box and the add button later check. The add button sends an
 * add-to-cart request, posts cart events and closes the window. Dismissing cancels pending work
 * and reports the added quantity to the optional listener.
 */
package com.teltatra.teltatra.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.zdialog.ProDialog;
import cc.ibooker.zmalllib.zedittext.DrawableEditText;
import cc.ibooker.zmalllib.zflowlayout.FlowLayout;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ProSpecEntity;
import com.teltatra.teltatra.bean.ProSpecsData;
import com.teltatra.teltatra.bean.ProSpecsEntity;
import com.teltatra.teltatra.event.ShoppingCartAddOnEvent;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.GoodsUtil;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * The window listens to its own dismissal, so closing it from any path runs the same cleanup and
 * listener callback in onDismiss.
 */
public class AddShoppingCartPwindow extends MPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener{

    /**********************************************+弹窗数据+*************************************************/
    private TextView priceTv;// 商品价格
    private TextView originalPriceTv;// 商品原价
    private TextView chooseSpecTv;// 已选文字
    /**
     * Optional host layout that is scaled to 0.9 while the window is open and back to 1 on
     * dismiss; when it is null, both animations are skipped.
     */
    private FrameLayout frameLayout;
    private ImageView proinfoImg;// 商品图标
    private ImageView soldoutImg;// 售罄标识
    private ImageView preferentialImg;// 是否优惠
    private TextView labelTv;// 标签
    private LinearLayout specChoiceLayout;// 商品规格
    private TextView countTv;// 数量
    /**
     * Quantity editor whose left and right compound drawables act as the minus and plus buttons
     * through DrawableEditText's click listeners.
     */
    private DrawableEditText updateCountEd;// 数量

    private Button addBtn;// 添加购物车按钮
    private TextView specChoiceTitleTv;
    private FlowLayout specOneFlowlayout;
    private LinearLayout specChoiceTwoLayout;
    private TextView specChoiceTwoTitleTv;
    private FlowLayout specTwoFlowlayout;

    private Context context;
    /**
     * Starts as the id given to the constructor and is overwritten with the id of whichever spec
     * chip is drawn as selected, so the id sent to addToCart is the chosen variant's.
     */
    private String goods_id;// 商品编号
    private LayoutInflater inflater;
    /**
     * Points at the list held by proSpecsData, not a copy, so selection flags set by chip clicks
     * change the parsed data itself.
     */
    private List<ProSpecsEntity> proSpecs;
    /**
     * A separate list that holds the same second-level entries as the selected first-level spec;
     * it is cleared and refilled each time that spec is drawn as selected.
     */
    private List<ProSpecEntity> proSpecList;

    /**
     * Holds both request subscribers so one unsubscribe call in onDismiss stops whichever requests
     * are still running.
     */
    private CompositeSubscription mSubscription;// RxJava订阅组
    private ProSpecsData proSpecsData;
    private ProDialog mProDialog;
    private Subscriber<String> getProductsMessageByIdSubscriber;
    private Subscriber<String> addToCartSubscriber;
    // 购买数量
    private int count = 1;
    /**
     * Quantity actually added; it stays 0 unless an add-to-cart reply reports success, and it is
     * what the dismiss listener receives.
     */
    private int addcount = 0;
    /**
     * Stock of the selected variant; 0 until spec data has been drawn, which keeps the plus button
     * blocked and the add button disabled.
     */
    private int storage = 0;
    // 最低购买数量
    private int lower_limit;
    /**
     * Upper purchase limit of the selected variant; 0 means no limit, since every check against it
     * also requires higher_limit > 0.
     */
    private int higher_limit;
    //限购信息
    private String limit_msg;
    /**
     * The four arrow drawables are loaded once and swapped onto the quantity editor to show
     * whether plus and minus can still be used.
     */
    private Drawable highAddDrawable;
    private Drawable downAddDrawable;
    private Drawable highReduceDrawable;
    private Drawable downReduceDrawable;

    /**
     * Optional callback run on every dismissal, not only after a successful add.
     */
    private OnAddShoppingSuccessListener onAddShoppingSuccessListener;
    /**
     * Loads spec data right away; the window is not shown here but only when MyHandler gets
     * message 2 from a successful reply.
     */
    public AddShoppingCartPwindow(Context con,String goods_id) {
        super(con);
        context=con;
        // Must run before getProductsMessageById because the overridden setOnDismissListener
        // unsubscribes any running request and the shared CompositeSubscription.
        setOnDismissListener(this);
        this.goods_id=goods_id;
        getProductsMessageById();
    }

    /**
     * Same as the two-argument constructor but also keeps a host layout for the open and close
     * scale animations.
     */
    public AddShoppingCartPwindow(Context con,String goods_id,FrameLayout frameLayout) {
        super(con);
        context=con;
        setOnDismissListener(this);
        this.goods_id=goods_id;
        this.frameLayout=frameLayout;
        getProductsMessageById();
    }
    /**
     * Passes a null goods_id, so the first request has no product id; onClick refuses to add while
     * goods_id is empty unless a selected spec chip has supplied one.
     */
    public AddShoppingCartPwindow(Context con) {
        this(con,null);

    }

    /**
     * Inflates the popup layout and wires its views; the context passed in replaces the stored
     * one.
     */
    @Override
    protected View generateCustomView(Context con) {
        context=con;
        View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.layout_add_shoppingcart_xin, null, false);
        initView(popupWindow_view);
        return popupWindow_view;
    }

    /**
     * Sets up the views and the quantity editor. The order of listener setup and the final
     * setText("1") matters because that setText runs afterTextChanged and so sets the first count
     * and the first arrow icons.
     */
    private void initView(View view) {
        LogUtils.i("getProductsMessageById");
        // 将setSoftInputMode属性值设置为SOFT_INPUT_ADJUST_RESIZE
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 禁用领域检测
        setClippingEnabled(false);

        proinfoImg = (ImageView) view.findViewById(R.id.img_goods);
        soldoutImg = (ImageView) view.findViewById(R.id.img_soldout);
        priceTv = (TextView) view.findViewById(R.id.tv_goods_price);
        originalPriceTv = (TextView) view.findViewById(R.id.tv_original_price);
        preferentialImg = (ImageView) view.findViewById(R.id.img_preferential);
        labelTv = (TextView) view.findViewById(R.id.tv_label);
        chooseSpecTv = (TextView) view.findViewById(R.id.tv_choose_spec);
        specChoiceLayout = (LinearLayout) view.findViewById(R.id.layout_spec_choice);
        specChoiceTitleTv = (TextView) view.findViewById(R.id.tv_spec_choice_title);
        specOneFlowlayout = (FlowLayout) view.findViewById(R.id.flowlayout_spec_one);
        specChoiceTwoLayout = (LinearLayout)view.findViewById(R.id.layout_spec_choice_two);
        specChoiceTwoTitleTv = (TextView) view.findViewById(R.id.tv_spec_choice_two_title);
        specTwoFlowlayout = (FlowLayout) view.findViewById(R.id.flowlayout_spec_two);
        countTv = (TextView) view.findViewById(R.id.tv_count);
        // Bounds are set by hand because setCompoundDrawables, used in afterTextChanged, draws a
        // drawable at its current bounds, and a drawable with no bounds set has zero size.
        if(highAddDrawable==null)
            highAddDrawable = context.getResources().getDrawable(R.mipmap.detail_up_high);
        highAddDrawable.setBounds(0, 0, highAddDrawable.getIntrinsicWidth(), highAddDrawable.getIntrinsicHeight());
        if(downAddDrawable==null)
            downAddDrawable = context.getResources().getDrawable(R.mipmap.detail_up);
        downAddDrawable.setBounds(0, 0, downAddDrawable.getIntrinsicWidth(), downAddDrawable.getIntrinsicHeight());
        if(highReduceDrawable==null)
            highReduceDrawable = context.getResources().getDrawable(R.mipmap.detail_down_high);
        highReduceDrawable.setBounds(0, 0, highReduceDrawable.getIntrinsicWidth(), highReduceDrawable.getIntrinsicHeight());
        if(downReduceDrawable==null)
            downReduceDrawable = context.getResources().getDrawable(R.mipmap.detail_down);
        downReduceDrawable.setBounds(0, 0, downReduceDrawable.getIntrinsicWidth(), downReduceDrawable.getIntrinsicHeight());
        updateCountEd = (DrawableEditText) view.findViewById(R.id.ed_update_count);
        // Minus button: it lowers count only while count is above both 0 and lower_limit. For
        // example, with lower_limit 2 and count 2, it shows the minimum-quantity toast and
        // rewrites "2".
        updateCountEd.setOnDrawableLeftListener(new DrawableEditText.OnDrawableLeftListener() {
            @Override
            public void onDrawableLeftClick() {
                // The setText below always runs, even when the count did not change, so
                // afterTextChanged re-checks the value and refreshes the arrow icons.
                if (count > 0  && count > lower_limit) {
                    count--;
                } else {
                    ToastUtil.diyToast(context, "最低起购" + lower_limit + "件！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }
                updateCountEd.setText(count + "");
            }
        });
        // Plus button: the purchase limit is checked before stock, so with higher_limit 5, storage
        // 10 and count 5, the server's limit_msg is shown rather than the stock message.
        updateCountEd.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightListener() {
            @Override
            public void onDrawableRightClick() {
                // A higher_limit of 0 skips the limit check; count >= storage then blocks, so
                // nothing can be added while storage is still 0.
                if (count >= higher_limit && higher_limit > 0) {
                    // 限购
                    ToastUtil.diyToast(context, limit_msg, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if(count >= storage){
                    ToastUtil.diyToast(context, "您购买的数量已经达到库存上线！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                }else {
                    count++;
                    updateCountEd.setText(count + "");
                }

            }
        });
        // Validates typed or programmatic text and updates count and the arrow icons. Inside these
        // callbacks the parameter named count hides the field of the same name.
        updateCountEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the cursor after the last digit; the cast works because an EditText's text
                // is an Editable, which is Spannable.
                if (!TextUtils.isEmpty(s)) {
                    Selection.setSelection((Spannable) s, s.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // An out-of-range number shows a toast but leaves both count and the text unchanged.
            // For example, with lower_limit 2 and count 3, typing 1 keeps count at 3 while the box
            // shows 1.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // 输入框被清空时不做处理
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // An empty or whitespace-only box was already returned above, so only non-empty
                // text reaches parseInt.
                int inCount = Integer.parseInt(text);
                if (inCount < lower_limit) {
                    // 最低起购
                    if(AddShoppingCartPwindow.this.context!=null){
                        ToastUtil.shortToast(context, "最低起购" + lower_limit + "件！");
                    }

                } else if (inCount > higher_limit && higher_limit > 0) {
                    // 超出限购
                    if(AddShoppingCartPwindow.this.context!=null){
                        ToastUtil.shortToast(context, limit_msg);
                    }

                } else {
                    // Only an in-range value changes count; the icon updates below use count, not
                    // the typed number.
                    count = inCount;
                }
                // With storage 3 and count 3, the plus drawable becomes detail_up; below that it
                // is detail_up_high. Indexes 0 to 3 of getCompoundDrawables are left, top, right
                // and bottom, so each call keeps the other three sides.
                if(count>=storage){
                    updateCountEd.setCompoundDrawables(updateCountEd.getCompoundDrawables()[0], updateCountEd.getCompoundDrawables()[1],
                            downAddDrawable, updateCountEd.getCompoundDrawables()[3]);
                }else{
                    updateCountEd.setCompoundDrawables(updateCountEd.getCompoundDrawables()[0], updateCountEd.getCompoundDrawables()[1],
                            highAddDrawable, updateCountEd.getCompoundDrawables()[3]);
                }
                // The minus icon tracks count > 1, not lower_limit, so with lower_limit 3 and
                // count 3 it still shows the high variant.
                if (count > 1) {
                    updateCountEd.setCompoundDrawables(highReduceDrawable, updateCountEd.getCompoundDrawables()[1],
                            updateCountEd.getCompoundDrawables()[2], updateCountEd.getCompoundDrawables()[3]);
                }else{
                    updateCountEd.setCompoundDrawables(downReduceDrawable, updateCountEd.getCompoundDrawables()[1],
                            updateCountEd.getCompoundDrawables()[2], updateCountEd.getCompoundDrawables()[3]);
                }
            }
        });
        // With no spec data yet, both limits are 0, so this sets count to 1, and because storage
        // is 0, the plus icon starts as detail_up and the minus icon as detail_down.
        updateCountEd.setText("1");
        addBtn = (Button) view.findViewById(R.id.btn_add_shopping_cart);
        addBtn.setOnClickListener(this);
    }

    /**
     * Disables the add button whenever the selected variant has no stock; it is called from
     * reflashView after storage has been set from the selected chip.
     */
    private void updateAddShoppingCartBtn() {
        if (storage <= 0) {
            addBtn.setBackgroundResource(R.mipmap.detail_car_gray);
            addBtn.setEnabled(false);
        } else {
            addBtn.setBackgroundResource(R.mipmap.detail_car_red);
            addBtn.setEnabled(true);
        }
    }

    /**
     * The add button checks in this order: minimum, purchase limit, stock, non-positive count,
     * then goods_id. For example, with lower_limit 0, storage 5 and count 0, it reaches the
     * "please add a quantity" toast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_shopping_cart://添加购物车
                if (count < lower_limit) {
                    // 最低起购
                    ToastUtil.diyToast(context, "最低起购" + lower_limit + "件！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (count > higher_limit && higher_limit > 0) {
                    // 限购
                    ToastUtil.diyToast(context, "限购" + higher_limit + "件！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (count > storage) {
                    // 购买数量超出商品库存
                    ToastUtil.diyToast(context, "您购买的数量已经达到库存上限！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (count <= 0) {
                    ToastUtil.diyToast(context, "请添加购买数量", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(goods_id)) {
                    ToastUtil.diyToast(context, "选择商品不确定", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else {
                    // count here is the value from the last accepted edit or button press, which
                    // can differ from a rejected number still shown in the box.
                    addToCart(goods_id, count);
                }
                break;
        }
    }
    /**
     * Besides setting the listener, this closes the progress dialog and unsubscribes both
     * subscribers and the CompositeSubscription.
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        closeDialog();
        // In RxJava 1, a CompositeSubscription that has been unsubscribed also unsubscribes
        // anything added to it later, so this override is only called before any request starts,
        // as the constructors do.
        if (getProductsMessageByIdSubscriber != null) {
            getProductsMessageByIdSubscriber.unsubscribe();
        }
        if (addToCartSubscriber != null) {
            addToCartSubscriber.unsubscribe();
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * Undoes the host animation, then releases request and handler work before reporting, so the
     * listener gets goods_id and addcount after nothing else can change them.
     */
    @Override
    public void onDismiss() {
        hideAnimator();
        closeDialog();
        // Both requests are in mSubscription, so this cancels them; a late reply cannot reopen the
        // window.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        // A null token removes every pending message, including a message 2 that would otherwise
        // open the window again or rebuild chips.
        myHandler.removeCallbacksAndMessages(null);
        // addcount is 0 when the window closes without a successful add, so the listener can tell
        // a cancel from an add.
        if(onAddShoppingSuccessListener!=null){
            onAddShoppingSuccessListener.onAddShoppingSuccess(goods_id,addcount);
        }
    }

    /**
     * Reuses one ProDialog per window so repeated requests do not stack dialogs.
     */
    private void showDialog() {
        if (mProDialog == null) {
            mProDialog = new ProDialog(context);
        }
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();

    }
    /**
     * Scales the host layout from 0.9 back to 1 over 500 ms; only the scale animators are added to
     * the set and played.
     */
    protected void hideAnimator(){
        if(frameLayout!=null){
            //放大
            float[] values={0.9f,1f};
            int durations=500;
            ObjectAnimator animator = ObjectAnimator.ofFloat(frameLayout,"scaleX",values).setDuration(durations);
            ObjectAnimator animator2=ObjectAnimator.ofFloat(frameLayout,"scaleY",values).setDuration(durations);
            ObjectAnimator animator3=ObjectAnimator.ofFloat(frameLayout,"rotationX",new float[]{0,30,0}).setDuration(durations);
            float[] values2={0f};
            ObjectAnimator animator4=ObjectAnimator.ofFloat(frameLayout,"translationY",values2).setDuration(durations);
            AnimatorSet set= new AnimatorSet();
            set.playTogether(animator,animator2);
            set.setTarget(frameLayout);
            set.start();
        }
    }
    /**
     * Shrinks the host layout from 1 to 0.9 over 500 ms while the popup opens. The cast to
     * Activity requires an Activity context whenever frameLayout is set.
     */
    private void showwindowDialog(){
        if(frameLayout!=null){
            Display display=((Activity)context).getWindowManager().getDefaultDisplay();
            float[] values={1f,0.9f};
            int durations=500;
            ObjectAnimator animator = ObjectAnimator.ofFloat(frameLayout,"scaleX",values).setDuration(durations);
            ObjectAnimator animator2=ObjectAnimator.ofFloat(frameLayout,"scaleY",values).setDuration(durations);
            ObjectAnimator animator3=ObjectAnimator.ofFloat(frameLayout,"rotationX",new float[]{0,30,0}).setDuration(durations);
            float[] values2={-display.getWidth()*0.2f/2};
            ObjectAnimator animator4=ObjectAnimator.ofFloat(frameLayout,"translationY",values2).setDuration(durations);
            AnimatorSet set= new AnimatorSet();
            set.playTogether(animator,animator2);
            set.setTarget(frameLayout);
            set.start();

        }
    }
    /**
     * Safe to call when no dialog was ever created; MyHandler calls it for every message,
     * including the 100 sent on completion.
     */
    private void closeDialog() {
        if (mProDialog != null)
            mProDialog.closeProDialog();
    }

    /**
     * Without a network connection, only a toast is shown and no message 2 is ever sent, so the
     * window does not open.
     */
    private void getProductsMessageById() {
        if (NetworkUtil.isNetworkConnected(context)) {

            showDialog();
            // Every callback reports through myHandler instead of touching views directly; the
            // handler is bound to the thread that created the window.
            getProductsMessageByIdSubscriber = new Subscriber<String>() {

                @Override
                public void onCompleted() {
                    // Code 100 has no case in MyHandler, which still closes the progress dialog
                    // before its switch, so this only ends the loading state.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "出错" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {

                    LogUtils.i("return=" + s);
                    if (!TextUtils.isEmpty(s)) {
                        // The parser always returns an object, so message 2 is sent even after a
                        // failed status. The failed-status toast (message 1) was queued first, and
                        // an empty window then opens.
                        proSpecsData = jSONAnalysisProSpecsData(s);
                        myHandler.sendEmptyMessage(2);

                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "获取数据失败";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            LogUtils.i("goods_id=" + goods_id);
            HttpMethods.getInstance().getProductsMessageById(getProductsMessageByIdSubscriber, goods_id);
            LogUtils.i("onError2");
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            LogUtils.i("onError3");
            // The subscriber is added only after the request has been started, so it is in the
            // group by the time the window can be dismissed.
            mSubscription.add(getProductsMessageByIdSubscriber);

        } else {
            ToastUtil.shortToast(context, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Expects status, longMessage and repsoneContent at the top level, with repsoneContent holding
     * spec_title and a specs array of up to two levels. Missing strings become "" and missing
     * numbers become 0 through opt*, so a missing higher_limit means no limit.
     */
    private ProSpecsData jSONAnalysisProSpecsData(String s) {
        ProSpecsData proSpecsData=new ProSpecsData();
        try {
            JSONObject jb = new JSONObject(s);
            // On any other status, the server's longMessage is queued as a toast, and the empty
            // ProSpecsData below is still returned.
            if ("success".equals(jb.optString("status"))) {
                JSONObject specsJs = jb.optJSONObject("repsoneContent");
                if (specsJs != null) {
                    proSpecsData.setSpec_title(specsJs.optString("spec_title"));
                    JSONArray array = specsJs.optJSONArray("specs");
                    // When repsoneContent or specs is missing, the specs list is never set, and
                    // reflashSpecView then hands null to setSpecOneFlowlayout, which draws no
                    // chips.
                    if (array != null) {

                        List<ProSpecsEntity> list=new ArrayList<>();
                        for (int j = 0; j < array.length(); j++) {

                            // Non-object array entries are skipped, so chip positions follow only
                            // the objects that parsed.
                            JSONObject specsBigJs = array.optJSONObject(j);
                            if (specsBigJs != null) {
                                ProSpecsEntity specsBigEntity=new ProSpecsEntity();
                                specsBigEntity.setLimit_msg(specsBigJs.optString("limit_msg"));
                                specsBigEntity.setIs_sku_limit(specsBigJs.optInt("is_sku_limit"));
                                specsBigEntity.setLower_limit(specsBigJs.optInt("lower_limit"));
                                specsBigEntity.setHigher_limit(specsBigJs.optInt("higher_limit"));
                                specsBigEntity.setIs_purchase_limit(specsBigJs.optInt("is_purchase_limit"));
                                specsBigEntity.setGoods_spec_name(specsBigJs.optString("goods_spec_name"));
                                specsBigEntity.setCosme_title(specsBigJs.optString("cosme_title"));
                                specsBigEntity.setGoods_id(specsBigJs.optString("goods_id"));
                                specsBigEntity.setStorage_label(specsBigJs.optString("storage_label"));
                                specsBigEntity.setStorage(specsBigJs.optInt("storage"));
                                specsBigEntity.setTotal_storage(specsBigJs.optInt("total_storage"));
                                specsBigEntity.setGoods_state(specsBigJs.optInt("goods_state"));
                                specsBigEntity.setLabel_type(specsBigJs.optInt("label_type"));
                                specsBigEntity.setFinal_price(specsBigJs.optString("final_price"));
                                specsBigEntity.setFormat_final_price(specsBigJs.optString("format_final_price"));
                                specsBigEntity.setFormat_list_price(specsBigJs.optString("format_list_price"));
                                specsBigEntity.setList_price(specsBigJs.optString("list_price"));
                                specsBigEntity.setGoods_image(specsBigJs.optString("goods_image"));
                                specsBigEntity.setSpec_value(specsBigJs.optString("spec_value"));
                                specsBigEntity.setIs_selected(specsBigJs.optInt("is_selected"));
                                specsBigEntity.setSpec_id(specsBigJs.optInt("spec_id"));
                                specsBigEntity.setSpec_title(specsBigJs.optString("spec_title"));

                                // The nested level reads a subset of the first-level keys; it has
                                // no total_storage, spec_id or spec_title.
                                JSONArray smallArray = specsBigJs
                                        .optJSONArray("specs");
                                if (smallArray != null) {
                                    List<ProSpecEntity> proSpecList=new ArrayList<>();
                                    for (int k = 0; k < smallArray.length(); k++) {
                                        JSONObject smallJs = smallArray
                                                .optJSONObject(k);
                                        if (smallJs != null) {
                                            ProSpecEntity proSpecEntity=new ProSpecEntity();
                                            proSpecEntity.setLimit_msg(smallJs.optString("limit_msg"));
                                            proSpecEntity.setIs_sku_limit( smallJs.optInt("is_sku_limit"));
                                            proSpecEntity.setLower_limit(smallJs.optInt("lower_limit"));
                                            proSpecEntity.setHigher_limit(smallJs.optInt("higher_limit"));
                                            proSpecEntity.setIs_purchase_limit(smallJs.optInt("is_purchase_limit"));
                                            proSpecEntity.setGoods_spec_name(smallJs.optString("goods_spec_name"));
                                            proSpecEntity.setCosme_title(smallJs.optString("cosme_title"));
                                            proSpecEntity.setGoods_id(smallJs.optString("goods_id"));
                                            proSpecEntity.setStorage_label(smallJs.optString("storage_label"));
                                            proSpecEntity.setStorage(smallJs.optInt("storage"));
                                            proSpecEntity.setGoods_state(smallJs.optInt("goods_state"));
                                            proSpecEntity.setLabel_type(smallJs.optInt("label_type"));
                                            proSpecEntity.setFinal_price(smallJs.optString("final_price"));
                                            proSpecEntity.setFormat_final_price(smallJs.optString("format_final_price"));
                                            proSpecEntity.setFormat_list_price(smallJs.optString("format_list_price"));
                                            proSpecEntity.setList_price(smallJs.optString("list_price"));
                                            proSpecEntity.setGoods_image(smallJs.optString("goods_image"));
                                            proSpecEntity.setSpec_value(smallJs.optString("spec_value"));
                                            proSpecEntity.setIs_selected(smallJs.optInt("is_selected"));
                                            proSpecList.add(proSpecEntity);
                                        }
                                    }
                                    specsBigEntity.setSpecs(proSpecList);
                                }
                                list.add(specsBigEntity);
                            }
                        }
                        // Set only after all entries are read, so a JSONException part way through
                        // leaves the specs unset and queues the parse-error toast.
                        proSpecsData.setSpecs(list);
                    }
                }
            } else {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = jb.optString("longMessage");
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON queues the parse-error toast and still returns the
            // empty ProSpecsData.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "Json解析异常";
            myHandler.sendMessage(msg);
        }
        return proSpecsData;
    }

    /**
     * Rebuilds the first chip row from proSpecs. Drawing a chip whose is_selected is 1 copies its
     * id, stock and limits into the fields; if several are flagged, the last one drawn wins, and
     * if none is flagged, the old values stay.
     */
    private void setSpecOneFlowlayout() {

        if (proSpecs != null) {
            // Views are removed first because chip clicks call this method again to redraw the
            // whole row.
            specOneFlowlayout.removeAllViews();
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            for (int i = 0; i < proSpecs.size(); i++) {

                final ProSpecsEntity big = proSpecs.get(i);
                final TextView textView = (TextView)inflater.inflate(R.layout.tag_pro_addw_tv,specOneFlowlayout,false);
                // The list position is stored as the tag, and the click handler reads it back to
                // find which entry to flag.
                textView.setTag(i);
                textView.setText(big.getSpec_value());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Makes the tapped entry the only selected one. The click listener is
                        // attached to every chip, whatever style it gets below.
                        int index=(int)textView.getTag();
                        //点击操作
                        for (int j = 0; j < proSpecs.size(); j++) {
                            if (j == index) {
                                proSpecs.get(index).setIs_selected(1);
                            } else {
                                proSpecs.get(j).setIs_selected(0);
                            }
                        }
                        // Selecting a first-level spec resets its nested choices to the first
                        // entry, so the redraw below always has one nested chip to take values
                        // from.
                        if(proSpecs.get(index)!=null&&proSpecs.get(index).getSpecs()!=null&&proSpecs.get(index).getSpecs().size()>0){
                            for (int j = 0; j < proSpecs.get(index).getSpecs().size(); j++) {
                                proSpecs.get(index).getSpecs().get(j).setIs_selected(0);
                            }
                            proSpecs.get(index).getSpecs().get(0).setIs_selected(1);
                        }
                        // Redrawing applies the new flags and, through the selected chip,
                        // refreshes the fields, the second row and the header.
                        setSpecOneFlowlayout();


                    }
                });

                if (big.getIs_selected() == 1) {
                    //高亮选中方式展现
                    textView.setBackgroundResource(R.drawable.bg_pro_addw_selected);
                    textView.setTextColor(context.getResources().getColor(R.color.colortxt));

                    // These values hold unless the second row has a selected chip, which
                    // overwrites them with the nested variant's values.
                    goods_id = big.getGoods_id();
                    // 可购买数量
                    storage = big.getStorage();
                    // 最高购买数量
                    higher_limit = big.getHigher_limit();
                    // 最低购买数量
                    lower_limit = big.getLower_limit();
                    // 限购信息
                    limit_msg = big.getLimit_msg();
                    // With nested specs, the header refresh is left to setSpecTwoFlowlayout.
                    // Without them, this chip's own values are shown right away.
                    if(big.getSpecs()!=null&&big.getSpecs().size()>0){
                        specChoiceTwoTitleTv.setText(big.getSpec_title());
                        specChoiceTwoTitleTv.setVisibility(View.VISIBLE);
                        if(proSpecList==null){
                            proSpecList=new ArrayList<>();
                        }
                        proSpecList.clear();
                        // Copies references to the nested entries, so flags set through
                        // proSpecList also change the entries in proSpecs.
                        proSpecList.addAll(big.getSpecs());
                        specTwoFlowlayout.setVisibility(View.VISIBLE);
                        setSpecTwoFlowlayout();
                    }else{
                        specChoiceTwoTitleTv.setVisibility(View.GONE);
                        specTwoFlowlayout.setVisibility(View.GONE);
                        reflashView(big.getGoods_image(), big.getGoods_state(),
                                big.getFinal_price(), big.getFormat_list_price(),
                                big.getLabel_type(), big.getCosme_title(),
                                big.getGoods_spec_name(), big.getStorage_label(),
                                big.getIs_purchase_limit());
                    }

                } else if (big.getTotal_storage()> 0) {
                    // An unselected chip gets the normal style when total_storage is above 0 and
                    // the greyed style when it is 0 or missing.
                    textView.setBackgroundResource(R.drawable.bg_pro_addw_default);
                    textView.setTextColor(Color.parseColor("#454142"));
                } else {
                    //失效方式展现
                    textView.setBackgroundResource(R.drawable.bg_pro_addw_unselected);
                    textView.setTextColor(Color.parseColor("#aba6a7"));
                }
                specOneFlowlayout.addView(textView);
            }
        }
    }

    /**
     * Draws the second chip row from proSpecList, or hides it when the list is null or empty. Its
     * selected chip sets the same fields as the first row and refreshes the header.
     */
    private void setSpecTwoFlowlayout() {

        if (proSpecList != null&&proSpecList.size()>0) {
            specTwoFlowlayout.setVisibility(View.VISIBLE);
            specTwoFlowlayout.removeAllViews();
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            for (int i = 0; i < proSpecList.size(); i++) {

                final ProSpecEntity small = proSpecList.get(i);
                final TextView textView =(TextView)inflater.inflate(R.layout.tag_pro_addw_tv,specTwoFlowlayout,false);
                textView.setTag(i);
                textView.setText(small.getSpec_value());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the flags in this row change, so the first-row selection and its
                        // fields stay until this row's selected chip is redrawn.
                        int index=(int)textView.getTag();
                        //点击操作
                        for (int j = 0; j < proSpecList.size(); j++) {
                            if (j == index) {
                                proSpecList.get(index).setIs_selected(1);
                            } else {
                                proSpecList.get(j).setIs_selected(0);
                            }
                        }
                        setSpecTwoFlowlayout();
                    }
                });
                // Unselected nested chips are styled by their own storage, since nested entries
                // carry no total_storage.
                if (small.getIs_selected() == 1) {
                    //点击状态
                    textView.setBackgroundResource(R.drawable.bg_pro_addw_selected);
                    textView.setTextColor(context.getResources().getColor(R.color.colortxt));
                    // These assignments happen before reflashView because reflashView reads
                    // storage and lower_limit for the button state and the starting quantity.
                    goods_id = small.getGoods_id();
                    // 可购买数量
                    storage = small.getStorage();
                    // 最高购买数量
                    higher_limit = small.getHigher_limit();
                    // 最低购买数量
                    lower_limit = small.getLower_limit();
                    // 限购信息
                    limit_msg = small.getLimit_msg();
                    reflashView(small.getGoods_image(), small.getGoods_state(),
                            small.getFinal_price(), small.getFormat_list_price(),
                            small.getLabel_type(), small.getCosme_title(),
                            small.getGoods_spec_name(), small.getStorage_label(),
                            small.getIs_purchase_limit());
                } else if (small.getStorage() > 0) {
                    textView.setBackgroundResource(R.drawable.bg_pro_addw_default);
                    textView.setTextColor(Color.parseColor("#454142"));
                } else {
                    textView.setBackgroundResource(R.drawable.bg_pro_addw_unselected);
                    textView.setTextColor(Color.parseColor("#aba6a7"));
                }
                specTwoFlowlayout.addView(textView);
            }
        }else{
            specTwoFlowlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time message 2 arrives: it sets the section title and points proSpecs at the
     * parsed list before building the chips.
     */
    private void reflashSpecView() {
        if (proSpecsData != null) {
            // 商品规格
            specChoiceTitleTv.setText(proSpecsData.getSpec_title());
            if(proSpecs!=null){
                proSpecs=new ArrayList<>();
            }
            proSpecs = proSpecsData.getSpecs();
            setSpecOneFlowlayout();
        }
    }

    /**
     * Fills the header area for the chosen variant and resets the quantity. It expects non-null
     * strings, which the parser ensures because optString returns "" for missing keys.
     */
    private void reflashView(String goods_image, int goods_state,
                             String final_price, String format_list_price,
                             int label_type, String cosme_title, String goods_spec_name,
                             String storage_label, int is_purchase_limit) {/*goods_image
     * 商品图片路径 goods_state 商品状态 final_price 商品现价
     * format_list_price 商品原价 label_type 标签 CosmeTitle 美丽志
     * goods_spec_name 商品规格名 storage_label 库存显示文字 is_purchase_limit
     * 不是活动商品，是否显示用户的可购买量*/

        PicassoUtil
                .getPicasso().load(goods_image)
                .placeholder(R.mipmap.init_product_img)
                .error(R.mipmap.init_product_img).fit()
                .into(proinfoImg);
        // The sold-out mark shows unless GoodsStateUtil.isGoodsExist accepts the state written as
        // a decimal string.
        soldoutImg.setVisibility(GoodsStateUtil.isGoodsExist(goods_state + "")?View.GONE:View.VISIBLE);
        priceTv.setText("￥");
        // Starts the text with the currency sign and has SpannableStringTextViewUtil apply a 19sp
        // font size to final_price, converted to pixels.
        SpannableStringTextViewUtil.addFontSizeSpan(priceTv, final_price, 0,final_price.length(), DensityUtil.sp2px(context,19f));
        // The list price is hidden when it is empty; otherwise the view is cleared before the
        // strike-through span is added, so the old price does not remain.
        if (TextUtils.isEmpty(format_list_price)) {
            originalPriceTv.setVisibility(View.GONE);
        } else {
            originalPriceTv.setVisibility(View.VISIBLE);
            originalPriceTv.setText("");
            SpannableStringTextViewUtil.addStrikeSpan(originalPriceTv,format_list_price, 0, format_list_price.length());
        }
        if (GoodsUtil.getGoodLabelRes(label_type)==-1) {
            preferentialImg.setVisibility(View.GONE);
        } else {
            preferentialImg.setVisibility(View.VISIBLE);
            preferentialImg.setImageResource(GoodsUtil.getGoodLabelRes(label_type));
        }
        if (TextUtils.isEmpty(cosme_title)) {
            labelTv.setVisibility(View.GONE);
        } else {
            labelTv.setVisibility(View.VISIBLE);
            labelTv.setText(cosme_title);
        }
        // goods_spec_name may be "" from the parser, which leaves only the "selected:" prefix.
        chooseSpecTv.setText("已选：" + goods_spec_name);
        // The stock label is wrapped in full-width brackets. For example, a label of "12" gives
        // "（12）".
        String storageText=("（"+storage_label+"）");
        countTv.setText("");
        // When is_purchase_limit is 0, the label is plain text after the quantity title; otherwise
        // it goes through a span coloured #999496.
        if (is_purchase_limit == 0) {
            countTv.setText("数量"+storageText);
        } else {
            countTv.setText("数量");
            SpannableStringTextViewUtil.addForeColorSpan(countTv,storageText, 0, storageText.length(), "#999496");
        }
        // Must follow the field updates in the chip-drawing code so the button reflects the newly
        // chosen variant's stock.
        updateAddShoppingCartBtn();
        // Starting at lower_limit runs afterTextChanged, which accepts the value and sets count.
        // For example, lower_limit 2 gives count 2, but a missing lower_limit gives 0, which
        // onClick rejects with the add-quantity toast.
        updateCountEd.setText(lower_limit+"");

    }

    /**
     * Usable display height from DisplayMetrics; if there is no WindowManager, it returns 0 from
     * the empty metrics.
     */
    private int getScreenH() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }
    /**
     * Height taken by on-screen navigation keys: real height minus usable height. For example,
     * 1920 - 1794 gives 126 pixels. If getAccurateScreenDpi fails, it returns {0, 0}, which makes
     * the result negative.
     */
    public int getBottomKeyboardHeight() {
        int[] acSize = getAccurateScreenDpi();
        int h1 = acSize[1];//高度包含虚拟键帽

        DisplayMetrics dm2 = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm2);
        int h2 = dm2.heightPixels;
        return h1 - h2;
    }
    /**
     * Fills {width, height} from Display.getRealMetrics, looked up by reflection, which includes
     * the area of on-screen keys. Any exception leaves both values at 0.
     */
    public int[] getAccurateScreenDpi() {
        int[] screenWH = new int[2];
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            // 通过反射获取包含虚拟按键的真实屏幕尺寸
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, dm);
            screenWH[0] = dm.widthPixels;
            screenWH[1] = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWH;
    }

    /**
     * Created as a field initializer, so the handler exists before each constructor body runs and
     * starts the first request.
     */
    private Handler myHandler = new MyHandler(this);

    /**
     * Static and holding the window only weakly, so queued messages do not keep a dismissed window
     * alive; a message arriving after that window has been collected would find get() returning
     * null.
     */
    static class MyHandler extends Handler {
        private final WeakReference<AddShoppingCartPwindow> mAddShoppingCartPwindow;

        public MyHandler(AddShoppingCartPwindow addShoppingCartPwindow) {
            mAddShoppingCartPwindow = new WeakReference<>(addShoppingCartPwindow);
        }

        @Override
        public void handleMessage(Message msg) {

            // Every message, including code 100, first closes the progress dialog; only codes 1
            // and 2 do more.
            super.handleMessage(msg);
            AddShoppingCartPwindow parent = mAddShoppingCartPwindow.get();
            parent.closeDialog();
            // Code 1 shows msg.obj as a toast. Code 2 opens the window if it is closed and then
            // rebuilds the spec chips.
            switch (msg.what) {
                case 1:
                    if(msg.obj!=null){
                        ToastUtil.diyToast(parent.context, msg.obj.toString(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                // The window is shown only if it is not already showing, so a repeated message 2
                // only refreshes the chips and does not replay the shrink animation.
                case 2://弹开显示
                    if(!parent.isShowing()){
                        parent.showWindosBottom(parent.getScreenH(),parent.getBottomKeyboardHeight());
                        parent.showwindowDialog();
                    }
                    parent.reflashSpecView();
                    break;

            }
        }
    }
    /**
     * Sends the add request for the chosen variant and quantity. The count parameter hides the
     * field, but onClick passes the field's value, so both are the same.
     */
    private void addToCart(String goods_id,int count){
        if(NetworkUtil.isNetworkConnected(context)){
            showDialog();
            // Unlike the spec request, a non-empty reply is handled directly by jSONAnalysis,
            // which shows toasts and dismisses the window itself.
            addToCartSubscriber=new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "出错" + e.getMessage();
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        jSONAnalysis(s);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "获取数据失败";
                        myHandler.sendMessage(msg);
                    }
                }
            };
            // The subscriber goes into the same group as the spec request, so dismissing during
            // the add also cancels it.
            HttpMethods.getInstance().addToCart(addToCartSubscriber, goods_id, count);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(addToCartSubscriber);
        }else{
            ToastUtil.diyToast(context, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * On status "success", posts sticky cart events, records addcount and reports analytics. Any
     * other status shows the server's longMessage. The window is dismissed in both cases; only a
     * JSON error keeps it open.
     */
    private void jSONAnalysis(String s) {
        try {
            JSONObject jb = new JSONObject(s);
            if ("success".equals(jb.optString("status"))) {
                JSONObject repsoneContentjb = jb
                        .optJSONObject("repsoneContent");
                if (repsoneContentjb != null) {
                    // item and amount are read only for the analytics event, and longMessage only
                    // for the toast.
                    String item = repsoneContentjb.optString("item");
                    String amount = repsoneContentjb.optString("amount");
                    String longMessage = repsoneContentjb.optString("longMessage");
                    // optDouble gives NaN when total_price is missing, and that value is still
                    // sent in ShoppingCartAddOnEvent.
                    Double total_price = repsoneContentjb.optDouble("total_price");
                    // Sticky posts stay with EventBus after delivery, so cart screens registered
                    // later still receive the reload request and the new total.
                    EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                    EventBus.getDefault().postSticky(new ShoppingCartAddOnEvent(total_price));
                    // Copies the field count so that the dismissal below reports the quantity just
                    // added.
                    addcount=count;
                    ToastUtil.diyToast(context, longMessage, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    //汇报
                    totalCountAddShoppingCart(context,item,amount);
                    // Dismissing runs onDismiss, which reports addcount to the listener.
                    this.dismiss();
                }
            } else {
                ToastUtil.diyToast(context, jb.optString("longMessage"), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
            }
            // Also runs after a non-success status, so a rejected add closes the window after its
            // toast.
            this.dismiss();
        } catch (JSONException e) {
            // Malformed JSON goes through the handler's toast path and leaves the window open.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "Json解析异常";
            myHandler.sendMessage(msg);
        }
    }
    /**
     * 加入购物车统计
     * @param context
     * @param item
     * @param amount
     */
    private void totalCountAddShoppingCart(Context context,String item,String amount){
        // Sends an analytics event named "__add_cart" with the item and amount strings from the
        // reply.
        Map<String,String> map=new HashMap<String,String>();
        map.put("item", item);
        map.put("amount", amount);
        MobclickAgent.onEvent(context, "__add_cart", map);
    }
    /**
     * Optional; it can be set at any time before dismissal, because it is read only in onDismiss.
     */
    public void setOnAddShoppingSuccessListener(OnAddShoppingSuccessListener onAddShoppingSuccessListener) {
        this.onAddShoppingSuccessListener = onAddShoppingSuccessListener;
    }

    /**
     * Called with the window's final goods_id and added quantity, which is 0 when nothing was
     * added.
     */
    public interface OnAddShoppingSuccessListener {
        void onAddShoppingSuccess(String goods_id,int count);
    }
}
