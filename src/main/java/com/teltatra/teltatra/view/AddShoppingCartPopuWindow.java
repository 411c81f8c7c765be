/*
 * Shows a bottom popup that loads one product over the network and lets the user pick a
 * specification and a quantity before sending an add-to-cart request. The constructor that takes a
 * product id starts the fetch. Its subscriber parses the reply with JSONAnalysisGoods, fills
 * goodsSpecData and posts message 2 to MyHandler, which calls initData and then shows the popup.
 * initData and reflashLayout set the shared fields goods_id, goods_spec, storage, count and the
 * two limits. The quantity editor, the spec tags and the add button all read and change these
 * fields. A successful add posts a sticky ShoppingCartLoadEvent and records an analytics event.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;
import cc.ibooker.zmalllib.zedittext.DrawableEditText;
import cc.ibooker.zmalllib.zflowlayout.FlowLayout;
import cc.ibooker.zmalllib.zpopupwindow.ZPopupWindow;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.GoodsSpec;
import com.teltatra.teltatra.bean.GoodsSpecData;
import com.teltatra.teltatra.event.ShoppingCartLoadEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class AddShoppingCartPopuWindow extends ZPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Context context;
    private FlowLayout specificationsChoiceFlowlayout;
    private Button addBtn;
    private TextView goodsCountTv,goodsPriceTv,goodsNameTv;
    private ImageView goodsImg;
    private DrawableEditText xEditText;
    /**
     * Created eagerly and refilled in place by the fetch subscriber, so MyHandler's message 2
     * always finds a non-null object to pass to initData.
     */
    private GoodsSpecData goodsSpecData=new GoodsSpecData();
    private LinearLayout linearLayout;
    private CompositeSubscription mSubscription;
    /**
     * True when the product has no spec list; onClick then skips the "choose a specification"
     * check.
     */
    private boolean single_specification=false;
    /**
     * count is the quantity that will be sent; storage is stock; a higher_limit of 0 means no
     * upper cap (JSON optInt yields 0 for a missing key), and lower_limit stays 0 until data
     * arrives.
     */
    private int count=1,storage=0,higher_limit,lower_limit;
    private String limit_msg;
    private String goods_id,goods_spec;
    /**
     * Created on the thread that builds the popup, so subscriber callbacks reach the views through
     * it on that thread.
     */
    private MyHandler myHandler=new MyHandler(this);
    private ProDialog mProDialog;
    private Subscriber<String> getProductsMessageByIdSubscriber,addToCartSubscriber;

    public AddShoppingCartPopuWindow(Context context) {
        super(context);
    }

    public AddShoppingCartPopuWindow(Context context,String products_id) {
        super(context);
        // generateCustomView also assigns context; this check keeps any value it has already set.
        if (this.context==null) {
            this.context=context;
        }
        // Passing this routes dismiss callbacks to onDismiss; the overridden setter also closes
        // the progress dialog and cancels subscriptions each time it is called.
        setOnDismissListener(this);
        getProductsMessageById(products_id);//根据id获取商品数据
    }

    @Override
    protected View generateCustomView(Context context) {
        // The quantity and spec listeners use this context for toasts and colors, so it must be
        // set before initView wires them up.
        this.context=context;
        View view = View.inflate(context, R.layout.layout_add_shoppingcart, null);
        initView(view);
        return view;
    }

    public void initView(View view){
        //商品图片
        goodsImg=(ImageView)view.findViewById(R.id.img_goods);
        //关闭按钮
        ImageView closePopupBt=(ImageView)view.findViewById(R.id.img_close);
        closePopupBt.setOnClickListener(this);
        //商品价格
        goodsPriceTv=(TextView)view.findViewById(R.id.tv_goods_price);
        //商品名称
        goodsNameTv=(TextView)view.findViewById(R.id.tv_goods_name);
        //已选数量
        goodsCountTv=(TextView)view.findViewById(R.id.tv_count);
        //规格流式布局
        specificationsChoiceFlowlayout=(FlowLayout)view.findViewById(R.id.flowlayout);
        //规格布局
        linearLayout=(LinearLayout)view.findViewById(R.id.linearLayout_specifications_choice);
        // Hidden until initData finds a non-empty spec list.
        linearLayout.setVisibility(View.GONE);
        //添加购物车按钮
        addBtn=(Button)view.findViewById(R.id.btn_add_shopping_cart);
        addBtn.setOnClickListener(this);
        xEditText=(DrawableEditText)view.findViewById(R.id.ed_update_count);
        xEditText.setOnDrawableLeftListener(new DrawableEditText.OnDrawableLeftListener() {
            @Override
            public void onDrawableLeftClick() {
                // Decrements only while above both zero and the minimum. Example: with lower_limit
                // 2 and count 2 the toast shows and the text is rewritten as "2".
                if(count>0&&count>lower_limit){
                    count--;
                }else{
                    ToastUtil.diyToast(context,"最低起购"+lower_limit+"件！", Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                }
                // Rewriting the text runs afterTextChanged, which copies the value back into count
                // once it passes the limit checks.
                xEditText.setText(""+count);
            }
        });

        xEditText.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightListener() {
            @Override
            public void onDrawableRightClick() {
                // The cap is tested before stock, and only when higher_limit is positive. Example:
                // with higher_limit 5, storage 10 and count 5, limit_msg is shown. With
                // higher_limit 0, storage 3 and count 3, the stock toast is shown instead.
                if(count>=higher_limit&&higher_limit>0){
                    ToastUtil.diyToast(context,limit_msg,Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                }else if(count>=storage){
                    ToastUtil.diyToast(context,"您购买的数量已经达到库存上线！", Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                }else {
                    count++;
                    xEditText.setText(""+count);
                }
            }
        });
        xEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The parameter count here shadows the quantity field. The cursor is moved to the
                // end so typed digits append after the current value.
                if(!TextUtils.isEmpty(s))//等于null时会报错
                    Selection.setSelection((Spannable)s, s.length());//让光标显示在最后
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text=s.toString().trim();
                // An empty box leaves count at its previous value, so the add button validates the
                // last accepted quantity.
                if(TextUtils.isEmpty(text))//输入框清空时不处理
                    return;
                // Out-of-range input only raises a toast and leaves count unchanged, while the box
                // keeps showing what was typed. Example: lower_limit 2, count 3, typed "1" gives a
                // toast and count stays 3. Stock is not checked here; onClick checks it.
                int num=Integer.parseInt(text);
                if(num<lower_limit){
                    if(AddShoppingCartPopuWindow.this.context!=null)
                    ToastUtil.shortToast(AddShoppingCartPopuWindow.this.context,"最低起购"+lower_limit+"件！");
                }else if(num>higher_limit&&higher_limit>0){
                    if(AddShoppingCartPopuWindow.this.context!=null)
                    ToastUtil.shortToast(AddShoppingCartPopuWindow.this.context,limit_msg);
                }else{
                    AddShoppingCartPopuWindow.this.count=num;
                }
            }
        });
        // Runs before any data arrives, when lower_limit is still 0, so afterTextChanged sets
        // count to 1.
        xEditText.setText("1");
    }

    /**
     * Starts from the product-level values and replaces them with those of the spec whose key
     * matches the current goods_id. It then hands the result to reflashLayout so the first display
     * and a later tag click refresh the views the same way.
     */
    private void initData(GoodsSpecData data){
        if(data!=null){
            goods_id=data.getGoods_id();
            // storage and the limits are written to the fields here, but reflashLayout overwrites
            // them again from the GoodsSpec built below.
            storage=data.getCurrent_goods_storage();
            higher_limit=data.getHigher_limit();
            lower_limit=data.getLower_limit();
            String goods_img_url=data.getGoods_image_url();//商品图片
            String final_price=data.getFinal_price();
            String goods_name=data.getGoods_name();
            String snap_up_label=data.getSnap_up_label();
            ArrayList<GoodsSpec> list=data.getSpec_array();
            if(list!=null&&list.size()>0){//包含规格集合,重新赋值
                for (GoodsSpec spec:list) {
                    // Spec keys were copied into each spec's goods id during the fetch, so this
                    // finds the variant that the product record itself refers to.
                    if(!TextUtils.isEmpty(goods_id)&&goods_id.equals(spec.getGoods_id())){
                        goods_img_url=spec.getGoods_image_url();
                        final_price=spec.getFormat_final_price();
                        goods_name=spec.getGoods_name();
                        snap_up_label=spec.getSnap_up_label();
                        goods_spec=spec.getSpec();
                        storage=spec.getStorage();
                        goods_id=spec.getGoods_id();
                        higher_limit=spec.getHigher_limit();
                        lower_limit=spec.getLower_limit();
                        limit_msg=spec.getLimit_msg();
                        break;
                    }
                }
                // Tags are built after the matching loop, so goods_id already points to the
                // variant that should start highlighted.
                setSpecificationsChoiceFlowlayoutData(list);
                single_specification=false;
                linearLayout.setVisibility(View.VISIBLE);
            }else{
                single_specification=true;
                linearLayout.setVisibility(View.GONE);
            }
            // limit_msg is taken from the field set during the fetch or by the matching spec, and
            // storage_label always comes from the product level.
            GoodsSpec goodsSpec=new GoodsSpec();
            goodsSpec.setStorage_label(data.getStorage_label());
            goodsSpec.setFormat_final_price(final_price);
            goodsSpec.setGoods_image_url(goods_img_url);
            goodsSpec.setGoods_name(goods_name);
            goodsSpec.setGoods_id(goods_id);
            goodsSpec.setStorage(storage);
            goodsSpec.setSpec(goods_spec);
            goodsSpec.setHigher_limit(higher_limit);
            goodsSpec.setLower_limit(lower_limit);
            goodsSpec.setLimit_msg(limit_msg);
            goodsSpec.setSnap_up_label(snap_up_label);
            reflashLayout(goodsSpec);
        }
    }

    /**
     * Makes the given variant the current selection: it overwrites the shared id, spec, limits and
     * stock, and resets the quantity to that variant's minimum.
     */
    private void reflashLayout(GoodsSpec goodsSpec){
        if(goodsSpec!=null){
            goods_id=goodsSpec.getGoods_id();
            goods_spec=goodsSpec.getSpec();
            higher_limit=goodsSpec.getHigher_limit();
            lower_limit=goodsSpec.getLower_limit();
            limit_msg=goodsSpec.getLimit_msg();
            String goods_img_url=goodsSpec.getGoods_image_url();//商品图片
            if(!TextUtils.isEmpty(goods_img_url)){//使用Picasso加载商品图片
                PicassoUtil.getPicasso().load(goods_img_url)
                        .placeholder(R.mipmap.init_product_img)
                        .error(R.mipmap.init_product_img)
                        .fit()
                        .into(goodsImg);
            }
            goodsPriceTv.setText(goodsSpec.getFormat_final_price());
            String html="";
            String snap_up_label=goodsSpec.getSnap_up_label();
            // A non-empty label is prefixed in color with a trailing slash; otherwise the empty
            // label adds nothing before the name.
            if(!TextUtils.isEmpty(snap_up_label)){
               html="<font color='#FF7198'>"+snap_up_label+"/</font>";
            }else {
                html=snap_up_label;
            }
            goodsNameTv.setText(Html.fromHtml(html+goodsSpec.getGoods_name()));
            storage=goodsSpec.getStorage();
            // Setting the text runs afterTextChanged, but count is assigned directly below as
            // well. With lower_limit 0, count becomes 0 and the add button reports that a quantity
            // is needed.
            xEditText.setText(""+lower_limit);
            count=lower_limit;
            goodsCountTv.setText("数量（"+goodsSpec.getStorage_label()+"）");
            // With no stock the add button is disabled and greyed, so onClick is not reached for
            // that variant.
            if(storage<=0){
                addBtn.setEnabled(false);
                addBtn.setBackgroundResource(R.drawable.bg_gray_circular_solid2);
            }else {
                addBtn.setEnabled(true);
                addBtn.setBackgroundResource(R.drawable.bg_red_circular_solid);
            }
        }
    }

    /** 规格选择流式布局数据添加*/
    private void setSpecificationsChoiceFlowlayoutData(final ArrayList<GoodsSpec> list){
        // Each tag's view tag is its spec string, and the click handler finds the other tags by
        // that string. A duplicated spec string would match the first tag that carries it.
        if(list!=null&&list.size()>0){
            LayoutInflater mInflater = LayoutInflater.from(context);
            // Clearing first keeps a second call from stacking duplicate tags.
            specificationsChoiceFlowlayout.removeAllViews();
            for(int i=0;i<list.size();i++){
                final TextView tv = (TextView)mInflater.inflate(R.layout.tag_gray_circular_textview, specificationsChoiceFlowlayout, false);
                tv.setBackgroundResource(R.drawable.bg_gray_circular);
                GoodsSpec data=list.get(i);
                tv.setTag(data.getSpec());
                tv.setText(data.getSpec());
               //点击规格，重新刷新布局
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Walks every spec: the clicked one is highlighted and becomes the
                        // selection through reflashLayout, and each other tag is looked up by its
                        // spec string and reset to grey.
                        String tag=(String)v.getTag();
                        for (int j=0;j<list.size();j++){
                            if(list.get(j).getSpec().equals(tag)){
                                tv.setBackgroundResource(R.drawable.bg_red_circular2);
                                tv.setTextColor(context.getResources().getColor(R.color.colorTitle));
                                reflashLayout(list.get(j));
                            }else{
                                TextView textView=(TextView)specificationsChoiceFlowlayout.findViewWithTag(list.get(j).getSpec());
                                textView.setBackgroundResource(R.drawable.bg_gray_circular);
                                textView.setTextColor(context.getResources().getColor(R.color.colorSomber));
                            }
                        }

                    }
                });
                // Pre-highlights the tag of the variant that initData chose.
                if(!TextUtils.isEmpty(goods_id)&&goods_id.equals(data.getGoods_id())){
                    tv.setBackgroundResource(R.drawable.bg_red_circular2);
                    tv.setTextColor(context.getResources().getColor(R.color.colorTitle));
                }
                specificationsChoiceFlowlayout.addView(tv);
            }
        }
    }

    private void showDialog(){
        // One ProDialog is reused for both requests.
        if(mProDialog==null){
            mProDialog = new ProDialog(context);
        }
        mProDialog.setProgressBar(true);
        mProDialog.showProDialog();
    }

    private void closeDialog(){
        if(mProDialog!=null)
            mProDialog.closeProDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon and the add button register this listener.
        switch (v.getId()){
            case R.id.img_close://关闭
                dismiss();
                break;
            case R.id.btn_add_shopping_cart://添加购物车
                // Checks run in a fixed order: minimum, cap (only when positive), stock,
                // non-positive quantity, missing id, and missing spec for multi-spec products. The
                // first failing check shows its toast. Example: lower 1, cap 3, stock 10, count 4
                // gives "限购3件！".
                if(count<lower_limit){//数量小于最低起购
                    ToastUtil.diyToast(context,"最低起购"+lower_limit+"件！",Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                }else if(count>higher_limit&&higher_limit>0){//数量大于限购
                    ToastUtil.diyToast(context,"限购"+higher_limit+"件！",Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                }else if(count>storage){//购买数量超过库存上限
                    ToastUtil.diyToast(context,"您购买的数量已经达到库存上限！",Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                }else if(count<=0){
                    ToastUtil.diyToast(context,"请添加购买数量",Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                }else if(TextUtils.isEmpty(goods_id)){
                    ToastUtil.diyToast(context,"选择商品不确定",Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                }else if(TextUtils.isEmpty(goods_spec)&&!single_specification){
                    ToastUtil.diyToast(context,"请选择商品规格",Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                }else{
                    // The popup is dismissed before the request starts, so onDismiss notifies the
                    // listener at this point. The reply is then handled by jSONAnalysis through
                    // context toasts.
                    dismiss();
                    addToCart(goods_id,count);
                }
                break;
        }
    }

    private void getProductsMessageById(String productId){
        // Without a connection no request is made, and the popup is never shown because message 2
        // is never posted.
        if(NetworkUtil.isNetworkConnected(context)) {
            showDialog();
           // Every outcome goes through myHandler. Completion posts 100, which only closes the
           // progress dialog. Errors and empty replies post 1 with a toast text. A parsed product
           // posts 2.
           getProductsMessageByIdSubscriber=new Subscriber<String>(){
               @Override
               public void onCompleted() {
                   myHandler.sendEmptyMessage(100);
               }

               @Override
               public void onError(Throwable e) {
                   Message message=new Message();
                   message.what=1;
                   message.obj="出错"+e.getMessage();
                   myHandler.sendMessage(message);
               }

               @Override
               public void onNext(String s) {
                   if(!TextUtils.isEmpty(s)){
                       // A null result means JSONAnalysisGoods has already posted message 1, so
                       // nothing more is sent here.
                       Goods goods=JSONAnalysisGoods(s);
                       if(goods!=null){
                           ArrayList<GoodsSpec> spec_array=new ArrayList<>();
                           Map<String,GoodsSpec> map= goods.getSpec_array();
                           if(map!=null){
                               // Each map key becomes the goods id of its spec. Spec tags and
                               // initData's matching depend on this. The map holds only non-null
                               // specs, so get never returns null here.
                               for (String key:map.keySet()) {
                                   GoodsSpec goodsSpec=map.get(key);
                                   goodsSpec.setGoods_id(key);
                                   spec_array.add(goodsSpec);
                               }
                           }
                           // These fields are set before message 2, so they already hold
                           // product-level values when initData runs.
                           storage=goods.getStorage();
                           higher_limit=goods.getHigher_limit();
                           lower_limit=goods.getLower_limit();
                           limit_msg=goods.getLimit_msg();
                           if(goodsSpecData==null){
                               goodsSpecData=new GoodsSpecData();
                           }
                           goodsSpecData.setProductsId(goods.getProductsId());
                           goodsSpecData.setGoods_image_url(goods.getGoods_image_url());
                           goodsSpecData.setGoods_name(goods.getGoods_name());
                           goodsSpecData.setFinal_price(goods.getFinal_price());
                           goodsSpecData.setGoods_id(goods.getGoods_id());
                           goodsSpecData.setCurrent_goods_storage(goods.getStorage());
                           goodsSpecData.setSpec_array(spec_array);
                           goodsSpecData.setHigher_limit(goods.getHigher_limit());
                           goodsSpecData.setLower_limit(goods.getLower_limit());
                           goodsSpecData.setStorage_label(goods.getStorage_label());
                           goodsSpecData.setSnap_up_label(goods.getSnap_up_label());
                           myHandler.sendEmptyMessage(2);
                       }
                   }else {
                       Message message=new Message();
                       message.what=1;
                       message.obj="获取数据失败";
                       myHandler.sendMessage(message);
                   }
               }
           };
            HttpMethods.getInstance().getProductsMessageById(getProductsMessageByIdSubscriber,productId);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            // Added to the composite so a later unsubscribe can cancel it together with the
            // add-to-cart request.
            mSubscription.add(getProductsMessageByIdSubscriber);
        }else{
            ToastUtil.shortToast(context,"网络不给力，请稍后重试！");
        }
    }

    /**
     * Returns null when the status is not success or the JSON cannot be parsed. Those failures
     * are also reported by posting message 1.
     */
    private Goods JSONAnalysisGoods(String s){
        Goods goods=new Goods();
        try {
            // optString returns "" and optInt returns 0 for missing keys. A success reply without
            // repsoneContent or productsInfo therefore still returns a Goods, with empty fields,
            // not null.
            JSONObject root=new JSONObject(s);
            String status=root.optString("status");
            // Only the exact status string "success" counts; any other value, including a missing
            // one, takes the failure branch.
            if("success".equals(status)){
                JSONObject repsoneContent=root.optJSONObject("repsoneContent");
                if(repsoneContent!=null){
                    JSONObject productsInfo=repsoneContent.optJSONObject("productsInfo");
                    if(productsInfo!=null){
                        goods.setGoods_id(productsInfo.optString("goods_id"));
                        goods.setGoods_commonid(productsInfo.optString("goods_commonid"));
                        goods.setGoods_name(productsInfo.optString("goods_name"));
                        goods.setGoods_image_url(productsInfo.optString("goods_image_url"));
                        goods.setFinal_price(productsInfo.optString("final_price"));
                        goods.setFormat_list_price(productsInfo.optString("format_list_price"));
                        goods.setStorage(productsInfo.optInt("current_goods_storage"));
                        JSONArray labelArrayArray=productsInfo.optJSONArray("labelArray");
                        if(labelArrayArray!=null){
                            ArrayList<String> labelArray=new ArrayList<>();
                            for (int i=0;i<labelArrayArray.length();i++){
                                labelArray.add(labelArrayArray.optString(i));
                            }
                            goods.setLabelArray(labelArray);
                        }
                        goods.setHigher_limit(productsInfo.optInt("higher_limit"));
                        goods.setLimit_msg(productsInfo.optString("limit_msg"));
                        goods.setLower_limit(productsInfo.optInt("lower_limit"));
                        goods.setStorage_label(productsInfo.optString("storage_label"));
                        goods.setSnap_up_label(productsInfo.optString("snap_up_label"));
                        JSONObject spec_array=productsInfo.optJSONObject("spec_array");
                        if(spec_array!=null){
                            // A LinkedHashMap keeps the JSON key order, so the spec tags appear in
                            // the order the server listed them.
                            LinkedHashMap<String,GoodsSpec> specMap=new LinkedHashMap<>();
                            Iterator<String> spec_iterator= spec_array.keys();
                            while (spec_iterator.hasNext()){
                                String spec_key=spec_iterator.next();
                                JSONObject spec_obj=spec_array.optJSONObject(spec_key);
                                // Entries whose value is not a JSON object are skipped, so every
                                // stored spec is non-null.
                                if(spec_obj!=null){
                                    GoodsSpec goodsSpec=new GoodsSpec();
                                    goodsSpec.setSpec(spec_obj.optString("spec"));
                                    goodsSpec.setFinal_price(spec_obj.optString("final_price"));
                                    JSONArray spec_labelArrayArray=spec_obj.optJSONArray("labelArray");
                                    if(spec_labelArrayArray!=null){
                                        ArrayList<String> spec_labelArray=new ArrayList<>();
                                        for (int i=0;i<spec_labelArrayArray.length();i++){
                                            spec_labelArray.add(spec_labelArrayArray.optString(i));
                                        }
                                        goodsSpec.setLabelArray(spec_labelArray);
                                    }
                                    goodsSpec.setStorage(spec_obj.optInt("storage"));
                                    goodsSpec.setPromotion_type(spec_obj.optInt("promotion_type"));
                                    goodsSpec.setFormat_final_price(spec_obj.optString("format_final_price"));
                                    goodsSpec.setList_price(spec_obj.optString("list_price"));
                                    goodsSpec.setFormat_list_price(spec_obj.optString("format_list_price"));
                                    goodsSpec.setGoods_name(spec_obj.optString("goods_name"));
                                    goodsSpec.setGoods_image_url(spec_obj.optString("goods_image_url"));
                                    goodsSpec.setHigher_limit(spec_obj.optInt("higher_limit"));
                                    goodsSpec.setLower_limit(spec_obj.optInt("lower_limit"));
                                    goodsSpec.setLimit_msg(spec_obj.optString("limit_msg"));
                                    goodsSpec.setStorage_label(spec_obj.optString("storage_label"));
                                    goodsSpec.setSnap_up_label(spec_obj.optString("snap_up_label"));
                                    specMap.put(spec_key,goodsSpec);
                                }
                            }
                            goods.setSpec_array(specMap);
                        }
                    }
                }
            }else{
                // The server's longMessage is posted as the toast text, so a missing field yields
                // an empty string, which is still shown.
                String longMessage=root.optString("longMessage");
                Message message=new Message();
                message.what=1;
                message.obj=longMessage;
                myHandler.sendMessage(message);
                return null;
            }
        } catch (JSONException e) {
            Message message=new Message();
            message.what=1;
            message.obj="Json解析异常";
            myHandler.sendMessage(message);
            return null;
        }
        return goods;
    }

    /**
     * Holds the popup through a WeakReference so that queued messages do not keep it reachable.
     */
    static class MyHandler extends Handler {
        private final WeakReference<AddShoppingCartPopuWindow> mAddShoppingCartPopuWindow;

        public MyHandler(AddShoppingCartPopuWindow popuWindow) {
            mAddShoppingCartPopuWindow = new WeakReference<AddShoppingCartPopuWindow>(popuWindow);
        }

        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);
            AddShoppingCartPopuWindow popuWindow = mAddShoppingCartPopuWindow.get();
            // Every message closes the progress dialog before its own case runs. This is why code
            // 100 needs no case of its own.
            popuWindow.closeDialog();
            switch (msg.what){
                case 1:
                    if(msg.obj!=null){
                        ToastUtil.diyToast(popuWindow.context,msg.obj.toString(),Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                    }
                    break;
                case 2:
                    // Message 2 fills the views from goodsSpecData and only then shows the popup,
                    // so the user never sees it empty.
                    popuWindow.initData(popuWindow.goodsSpecData);
                    popuWindow.showBottom();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加购物车到购物车
     * @param goodsId
     * @param quantity
     */
    private void addToCart(String goodsId,int quantity){
        // Mirrors the product fetch. Completion and error post 100 to close the dialog, error and
        // empty-reply toasts are shown directly, and a reply is parsed by jSONAnalysis.
        if(NetworkUtil.isNetworkConnected(context)) {
            showDialog();
            addToCartSubscriber=new Subscriber<String>(){
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    myHandler.sendEmptyMessage(100);
                    ToastUtil.shortToast(context,"出错"+e.getMessage());
                }

                @Override
                public void onNext(String s) {
                    if(!TextUtils.isEmpty(s)){
                        jSONAnalysis(s);
                    }else {
                        ToastUtil.shortToast(context,"获取数据失败");
                    }
                }
            };
            // The subscriber is handed over before it is added to mSubscription; both requests
            // share the same composite.
            HttpMethods.getInstance().addToCart(addToCartSubscriber,goodsId,quantity);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(addToCartSubscriber);
        }else{
            ToastUtil.diyToast(context,"网络不给力，请稍后重试！",Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
        }
    }

    private void jSONAnalysis(String s){
        try {
            JSONObject root=new JSONObject(s);
            String status=root.optString("status");
            // On success the sticky event is posted before the toast. Observers that register
            // later still receive the cart-reload signal.
            if("success".equals(status)){
                JSONObject repsoneContent=root.optJSONObject("repsoneContent");
                if(repsoneContent!=null){
                    // item and amount are passed as strings, exactly as returned, to the analytics
                    // call; missing values become "".
                    String item=repsoneContent.optString("item");
                    String amount=repsoneContent.optString("amount");
                    String longMessage=repsoneContent.optString("longMessage");//信息
                    EventBus.getDefault().postSticky(new ShoppingCartLoadEvent(true));
                    ToastUtil.diyToast(context,longMessage,Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
                    //统计用户加入购物车总次数与总商品数量
                    totalCountAddShoppingCart(context,item,amount);
                }
            }else{
                // On a non-success status, the top-level longMessage is used, not the one inside
                // repsoneContent.
                String longMessage=root.optString("longMessage");
                ToastUtil.diyToast(context,longMessage,Toast.LENGTH_SHORT,0,Gravity.CENTER,0);
            }
        } catch (JSONException e) {
            // Only a parse failure goes through the handler. It also closes the progress dialog
            // there.
            Message message=new Message();
            message.what=1;
            message.obj="Json解析异常";
            myHandler.sendMessage(message);
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // Every call, including the one in the constructor before any request exists, also closes
        // the dialog and cancels both subscribers and the composite. The null checks cover that
        // early call.
        super.setOnDismissListener(onDismissListener);
        closeDialog();
        if(getProductsMessageByIdSubscriber!=null)
            getProductsMessageByIdSubscriber.unsubscribe();//RxJava解绑,防止内存泄漏
        if(addToCartSubscriber!=null)//RxJava解绑,防止内存泄漏
            addToCartSubscriber.unsubscribe();
        if(mSubscription!=null){
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onDismiss() {
        // Runs on every dismiss, whether from the close icon or after a valid add. The listener is
        // therefore called in both cases.
        if(onAddShoppingSuccessListener!=null)
            onAddShoppingSuccessListener.onAddShoppingSuccess();
    }

    public interface OnAddShoppingSuccessListener{
        void onAddShoppingSuccess();
    }
    /**
     * Optional; onDismiss checks it for null before calling it.
     */
    private OnAddShoppingSuccessListener onAddShoppingSuccessListener;
    //接口回调
    public void setOnAddShoppingSuccessListener(OnAddShoppingSuccessListener onAddShoppingSuccessListener){
        this.onAddShoppingSuccessListener=onAddShoppingSuccessListener;
    }

    /**
     * 统计用户加入购物车总次数与总商品数量
     * @param context
     * @param item
     * @param amount
     */
    private void totalCountAddShoppingCart(Context context,String item,String amount){
        // Attributes are sent as strings keyed "item" and "amount" with the "__add_cart" event
        // through MobclickAgent.
        Map<String,String> map=new HashMap<>();
        map.put("item",item);
        map.put("amount",amount);
        MobclickAgent.onEvent(context, "__add_cart",map);
    }
}
