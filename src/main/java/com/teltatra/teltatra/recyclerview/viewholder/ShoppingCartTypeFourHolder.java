/*
 * Binds one general-goods cart row: image, name with an optional snap-up label, spec, price,
 * quantity, tax, label icon and the two check icons. The `checkIsedit` flag switches which check
 * icon is visible and the row styling. User actions do not change the goods object here. They post
 * sticky EventBus events for selection, delete-check, quantity change and deletion, so whatever
 * subscribes must update the data and rebind for the row to change. Taps on the image, title or
 * spec open the product detail screen. Most click handlers first drop rapid repeat taps through
 * `ClickUtils.isFastClick`.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.zdialog.DelDialog;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.ShoppingCartXin;
import com.teltatra.teltatra.event.ShoppingCartDeleteGoodsEvent;
import com.teltatra.teltatra.event.ShoppingCartGoodsDelCheckEvent;
import com.teltatra.teltatra.event.ShoppingCartNumChangeEvent;
import com.teltatra.teltatra.event.ShoppingCartRadioEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.bean.LabelTypeUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.SwipeItemLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 普货类商品的Holder
 */

public class ShoppingCartTypeFourHolder extends RecyclerView.ViewHolder {
    /**
     * Taken from the item view; used to start activities, show toasts, convert sp sizes and build
     * the delete dialog.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Created on the first long press and then reused by this holder across rebinds.
     */
    private DelDialog delDialog;

    private LinearLayout goodsLayout;
    private ImageView goodsImg, soldoutImg, labelImg;//商品图片，售罄,图片类型标识
    private TextView titleTv, tvFormatTax;//商品名称.type 类型，税率
    private TextView specificationTv;//商品规格
    private TextView priceTv;//商品价格

    private ImageView reduceImg;//减法数量
    private TextView storageTv;//中间数量
    private ImageView addImg;//增加数量
    private TextView taxRateTv;//税费

    private TextView tvDelete;


    private ImageView ivScart;
    private ImageView ivDelScart;
    private SwipeItemLayout slFour;
    private View linewhite;//左侧滑动View
    public ShoppingCartTypeFourHolder(View view) {
        super(view);
        context = view.getContext();
        inflater = LayoutInflater.from(context);

        goodsLayout = (LinearLayout) view.findViewById(R.id.layout_goods);
        goodsImg = (ImageView)view.findViewById(R.id.img_goods);
        soldoutImg = (ImageView)view.findViewById(R.id.img_soldout);
        titleTv = (TextView) view.findViewById(R.id.tv_title);
        specificationTv = (TextView) view.findViewById(R.id.tv_specification);
        priceTv = (TextView) view.findViewById(R.id.tv_price);

        reduceImg = (ImageView)view.findViewById(R.id.img_reduce);
        storageTv = (TextView) view.findViewById(R.id.tv_update_count);
        addImg = (ImageView)view.findViewById(R.id.img_add);
        taxRateTv = (TextView) view.findViewById(R.id.tv_tax_rate);
        tvDelete= (TextView) view.findViewById(R.id.tv_delete);

        ivScart= (ImageView) view.findViewById(R.id.iv_scart);
        ivDelScart= (ImageView) view.findViewById(R.id.iv_del_scart);
        slFour= (SwipeItemLayout) view.findViewById(R.id.sl_four);
        linewhite= view.findViewById(R.id.line_white);
        tvFormatTax = (TextView) view.findViewById(R.id.tv_format_tax);
        labelImg= (ImageView) view.findViewById(R.id.img_label);
    }

    /**
     * `position` is only forwarded in the delete-check event. If the row has no goods nothing is
     * rebound, and the views keep the previous item's content and listeners.
     */
    public void bindHolder(ShoppingCartXin shoppingCartXin, boolean checkIsedit, final int position) {
        final Goods goods = shoppingCartXin.getGoods();
        if (goods!=null) {

            // In edit mode an item flagged with `isenditem` gets a top-rounded white background, a
            // bottom-right-rounded red delete button and no white side line. Every other case uses
            // the gray rounded background and a flat red delete button.
            if (checkIsedit && shoppingCartXin.isIsenditem()){
                linewhite.setVisibility(View.GONE);
                slFour.setBackgroundResource(R.drawable.bg_white_circular_top);
                tvDelete.setBackgroundResource(R.drawable.bg_red_circular_rbottom);
            }else {
                linewhite.setVisibility(View.VISIBLE);
                slFour.setBackgroundResource(R.drawable.bg_gray_circular11);
                tvDelete.setBackgroundColor(Color.parseColor("#ff3a31"));
            }
            //设置点击事件
            goodsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores a tap that `isFastClick` reports as too soon, so one tap does not
                    // open the detail screen twice.
                    if (ClickUtils.isFastClick())return;
                    startProductInfoActivityXin(goods.getGoods_id());
                }
            });
            titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick())return;
                    startProductInfoActivityXin(goods.getGoods_id());
                }
            });
            specificationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick())return;
                    startProductInfoActivityXin(goods.getGoods_id());
                }
            });

            //商品图片
            PicassoUtil.getPicasso().load(goods.getGoods_image_url())
                    .placeholder(R.mipmap.init_product_img).error(R.mipmap.init_product_img)
                    .fit().noFade().into(goodsImg);

            //商品状态
            if (goods.getStatus()!=1){
                //显示售罄
                soldoutImg.setVisibility(View.VISIBLE);
            }else {
                soldoutImg.setVisibility(View.GONE);
            }

            //设置商品税率信息
            if (goods.getEntrepot_type().equals("1")) {
                tvFormatTax.setVisibility(View.VISIBLE);
            } else {
                tvFormatTax.setVisibility(View.GONE);
            }
            if (goods.getFormat_tax()==null || goods.getFormat_tax().equals("")){
                tvFormatTax.setText("");
            }else {
                tvFormatTax.setText("税率: "+goods.getFormat_tax());
            }


            //拼接秒杀商品名称
            String snap_up_label = goods.getSnap_up_label();
            if (!TextUtils.isEmpty(snap_up_label)){
                snap_up_label = "<font color='#FF7198'>"+snap_up_label+"/</font>";
            } else {
                snap_up_label = "";
            }
            titleTv.setText(Html.fromHtml(snap_up_label+goods.getGoods_name()));
            //普货 商品规格展示
            specificationTv.setText(goods.getForamt_spec_value());
            //商品标签展示
            int labelTypeResource = LabelTypeUtil.getLabelResource(goods.getLabel_type() + "");
            if (labelTypeResource==0){
                //设置隐藏
                labelImg.setVisibility(View.GONE);
            }else {
                //显示
                labelImg.setVisibility(View.VISIBLE);
                labelImg.setImageResource(labelTypeResource);
            }
            //商品价格
            priceTv.setText("");
            SpannableStringTextViewUtil.addFontSizeSpan(priceTv , goods.getFormat_final_price() ,1, goods.getFormat_final_price().length() , DensityUtil.sp2px(context,17.0F));

            // This text is the quantity the minus and plus handlers parse later, so the count
            // always comes from what is displayed.
            storageTv.setText(goods.getCart_qty());
            taxRateTv.setText("税费" + goods.getFormat_tax_price());

            // Both icons are set from their own flags; the edit-mode check below only decides
            // which of the two is visible.
            if (goods.isDelCheck()){
                ivDelScart.setImageResource(R.mipmap.icon_check_selected);
            }else {
                ivDelScart.setImageResource(R.mipmap.icon_check_default);
            }
            /**
             * 选择按键图片显示
             * 编辑删除按键颜色显示
             */
            if (goods.isChecked()){
                ivScart.setImageResource(R.mipmap.icon_check_selected);
            }else {
                ivScart.setImageResource(R.mipmap.icon_check_default);
            }
            if (checkIsedit){//编辑删除布局
                ivDelScart.setVisibility(View.VISIBLE);
                ivScart.setVisibility(View.GONE);
            }else {
                ivDelScart.setVisibility(View.GONE);
                ivScart.setVisibility(View.VISIBLE);
            }
            ivDelScart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick())return;
                    // Posts the toggled delete-check state; the icon itself only changes when the
                    // row is rebound.
                    EventBus.getDefault().postSticky(new ShoppingCartGoodsDelCheckEvent(position,!goods.isDelCheck(),goods));
                }
            });
            ivScart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick())return;
                    EventBus.getDefault().postSticky(new ShoppingCartRadioEvent(goods));
                }
            });
            //减法
            final int lower_limit = goods.getLower_limit();
            reduceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick())return;
                    String countStr = storageTv.getText().toString().trim();
                    if (!TextUtils.isEmpty(countStr)){
                        int countInt = Integer.parseInt(countStr);
                        //如果小于最小限购数量 变为最小限购数量
                        if (countInt<lower_limit){
                            EventBus.getDefault().postSticky(new ShoppingCartNumChangeEvent(goods, lower_limit+""));
                        }else if (countInt == lower_limit){
                            ToastUtil.diyToast(context,"该商品最低"+lower_limit+"件起购", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        }else if (countInt>1){
                            countInt--;
                            EventBus.getDefault().postSticky(new ShoppingCartNumChangeEvent(goods, countInt+""));
                        }
                    }
                }
            });
            //限购 storage
            final int storage = goods.getStorage();
            final int higher_limit = goods.getHigher_limit();
            addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    String countStr = storageTv.getText().toString().trim();
                    if (!TextUtils.isEmpty(countStr)) {
                        int countInt = Integer.parseInt(countStr);
                        // A higher limit counts only when positive. At or above it, the limit is
                        // posted, which also pulls an over-limit count down, and the limit message
                        // is shown. Without it, 99 is the cap, then storage.
                        if (countInt >= higher_limit && higher_limit>0) {
                            EventBus.getDefault().postSticky(new ShoppingCartNumChangeEvent(goods,higher_limit+""));
                            ToastUtil.diyToast(context,goods.getLimit_msg(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        }else if (countInt < 99) {
                            // For example, with storage 5, a count of 4 becomes 5; a count of 5
                            // shows the max-stock toast; a count of 7 shows the insufficient-stock
                            // toast.
                            if (countInt < storage) {
                                countInt++;
                                EventBus.getDefault().postSticky(new ShoppingCartNumChangeEvent(goods, countInt+""));
                            } else if (countInt == storage) {
                                ToastUtil.diyToast(context, "已达到最大库存", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                            } else {
                                ToastUtil.diyToast(context, "库存不足", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                            }
                        }else {
                            ToastUtil.diyToast(context,"单个商品最多添加99件商品", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        }
                    }
                }
            });
            goodsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (delDialog == null) {
                        delDialog = new DelDialog(context);
                    }
                    // The listener is replaced on every long press, so the shared dialog always
                    // deletes the goods bound at the last bind.
                    delDialog.setOnDelListener(new DelDialog.OnDelListener() {
                        @Override
                        public void onDel() {
                            EventBus.getDefault().postSticky(new ShoppingCartDeleteGoodsEvent(goods));
                        }
                    });
                    delDialog.showDelDialog();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick())return;
                    // The swipe delete button posts the delete event directly, without the
                    // confirmation dialog the long press shows.
                    EventBus.getDefault().postSticky(new ShoppingCartDeleteGoodsEvent(goods));
                }
            });
        }
    }

    /**
     * Opens `ProductInfoActivityThree` with only the goods id as the "goods_id" extra.
     */
    private void startProductInfoActivityXin(String gid) {
        Intent productIntent = new Intent(context, ProductInfoActivityThree.class);
        productIntent.putExtra("goods_id", gid);
        context.startActivity(productIntent);
    }

}
