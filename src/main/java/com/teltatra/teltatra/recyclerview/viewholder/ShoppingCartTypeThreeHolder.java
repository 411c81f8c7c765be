/*
 * Binds one product row of the shopping cart from the Goods inside a ShoppingCartXin. It fills the
 * image, the title, the spec, the price, the tax and the quantity, and it attaches a handler to
 * every control in the row. None of the handlers changes the cart itself: each one posts a sticky
 * EventBus event that carries the Goods (select, delete-mode check, new quantity, delete), so
 * whoever receives the event has to apply the change and rebind the row. The delState flag
 * switches the row between its normal check box and its delete-mode check box. Tapping the image,
 * the title or the spec opens the product detail screen.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * 购物车三级
 */
public class ShoppingCartTypeThreeHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LayoutInflater inflater;

    private RelativeLayout holderLayout;
    private LinearLayout goodsLayout;
    private TextView tvDelete;

    private ImageView ivDelScart;
    private ImageView goodsImg;
    private ImageView soldoutImg;

    private TextView titleTv;
    private TextView specificationTv;
    private TextView priceTv;

    private ImageButton reduceImg;
    private TextView storageTv;
    private ImageButton addImg;

    private TextView taxRateTv;

    private ImageView ivScart;
    private SwipeItemLayout slThree;
    private View linewhite;
    private TextView tvFormatTax;

    //标签
    private ImageView labelImg;

    /**
     * Created lazily on the first long press and then reused for every later long press on this
     * holder.
     */
    private DelDialog delDialog;

    /**
     * Looks up every child view once, so bindHolder can be called again and again as the
     * RecyclerView recycles this holder.
     */
    public ShoppingCartTypeThreeHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);
        holderLayout = (RelativeLayout) itemView.findViewById(R.id.layout_holder);
        tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        goodsLayout = (LinearLayout) itemView.findViewById(R.id.layout_goods);

        ivDelScart = (ImageView) itemView.findViewById(R.id.iv_del_scart);
        goodsImg = (ImageView) itemView.findViewById(R.id.img_goods);
        soldoutImg = (ImageView) itemView.findViewById(R.id.img_soldout);

        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        specificationTv = (TextView) itemView.findViewById(R.id.tv_specification);
        priceTv = (TextView) itemView.findViewById(R.id.tv_price);

        reduceImg = (ImageButton) itemView.findViewById(R.id.img_reduce);
        storageTv = (TextView) itemView.findViewById(R.id.tv_update_count);
        addImg = (ImageButton) itemView.findViewById(R.id.img_add);

        taxRateTv = (TextView) itemView.findViewById(R.id.tv_tax_rate);
        ivScart = (ImageView) itemView.findViewById(R.id.iv_scart);

        slThree = (SwipeItemLayout) itemView.findViewById(R.id.sl_three);
        linewhite = itemView.findViewById(R.id.line_white);

        tvFormatTax = (TextView) itemView.findViewById(R.id.tv_format_tax);

        labelImg = (ImageView) itemView.findViewById(R.id.img_label);
    }

    /**
     * All listeners are set again on each bind because the holder is recycled, so each click acts
     * on the goods and position of the latest binding. Nothing at all is updated when the item has
     * no Goods, so the row keeps whatever an earlier binding showed.
     */
    public void bindHolder(final ShoppingCartXin shoppingCartXin, boolean delState, final int position) {
        final Goods goods = shoppingCartXin.getGoods();
        if (goods != null) {
            // The rounded top and rounded bottom-right backgrounds are used only in delete mode on
            // an item whose isIsenditem flag is set. In every other case the row gets the plain
            // shapes and the divider line stays visible.
            if (delState && shoppingCartXin.isIsenditem()) {
                linewhite.setVisibility(View.GONE);
                slThree.setBackgroundResource(R.drawable.bg_gray_circular_top);
                tvDelete.setBackgroundResource(R.drawable.bg_red_circular_rbottom);
            } else {
                linewhite.setVisibility(View.VISIBLE);
                slThree.setBackgroundResource(R.drawable.bg_gray_circular7);
                tvDelete.setBackgroundColor(Color.parseColor("#ff3a31"));
            }
            //跳转商品详情
            goodsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    startProductInfoActivityXin(goods.getGoods_id());
                }
            });
            titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    startProductInfoActivityXin(goods.getGoods_id());
                }
            });
            specificationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    startProductInfoActivityXin(goods.getGoods_id());
                }
            });


            // The placeholder and the error image are the same resource, so a slow load and a
            // failed load look the same.
            PicassoUtil.getPicasso()
                    .load(goods.getGoods_image_url())
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .fit()
                    .noFade()
                    .into(goodsImg);
            // Any status other than 1 shows the sold-out overlay over the image.
            if (goods.getStatus() != 1) {
                soldoutImg.setVisibility(View.VISIBLE);
            } else {
                soldoutImg.setVisibility(View.GONE);
            }

            // Visibility depends only on entrepot_type being "1". The text below is set whatever
            // the visibility is, so a hidden view may still hold a tax string.
            if (goods.getEntrepot_type().equals("1")) {
                tvFormatTax.setVisibility(View.VISIBLE);
            } else {
                tvFormatTax.setVisibility(View.GONE);
            }

            if (goods.getFormat_tax() != null && !goods.getFormat_tax().equals("")) {
                tvFormatTax.setText("税率: " + goods.getFormat_tax());
            } else {
                tvFormatTax.setText("");
            }

            // A resource id of 0 from LabelTypeUtil means there is no label image, so the view is
            // hidden instead of being set to resource 0.
            int label = LabelTypeUtil.getLabelResource(goods.getLabel_type() + "");
            if (label == 0) {
                labelImg.setVisibility(View.GONE);
            } else {
                labelImg.setVisibility(View.VISIBLE);
                labelImg.setImageResource(label);
            }

            // A non-empty snap-up label becomes a colored HTML span that ends in "/" and is put in
            // front of the name. For example, with the label "A", the title becomes the colored
            // "A/" followed by the goods name.
            String snap_up_label = goods.getSnap_up_label();
            if (!TextUtils.isEmpty(snap_up_label)) {
                snap_up_label = "<font color='#FF7198'>" + snap_up_label + "/</font>";
            } else {
                snap_up_label = "";
            }
            titleTv.setText(Html.fromHtml(snap_up_label + goods.getGoods_name()));

            specificationTv.setText(goods.getForamt_spec_value());

            priceTv.setText("");
            // The view is cleared first, then the span covers index 1 to the end. For a
            // 6-character price, characters 2 to 6 are drawn at 17sp, converted to pixels, and the
            // first character keeps the view's own size.
            SpannableStringTextViewUtil.addFontSizeSpan(priceTv, goods.getFormat_final_price(), 1, goods.getFormat_final_price().length(), DensityUtil.sp2px(context, 17));
            storageTv.setText(goods.getCart_qty());

            taxRateTv.setText("税费" + goods.getFormat_tax_price());

            if (goods.isDelCheck()) {
                ivDelScart.setImageResource(R.mipmap.icon_check_selected);
            } else {
                ivDelScart.setImageResource(R.mipmap.icon_check_default);
            }

            if (goods.isChecked()) {
                ivScart.setImageResource(R.mipmap.icon_check_selected);
            } else {
                ivScart.setImageResource(R.mipmap.icon_check_default);
            }
            // Only one of the two check boxes is visible at a time: the delete-mode box in delete
            // mode, and the purchase-selection box otherwise.
            if (delState) {
                ivDelScart.setVisibility(View.VISIBLE);
                ivScart.setVisibility(View.GONE);
            } else {
                ivDelScart.setVisibility(View.GONE);
                ivScart.setVisibility(View.VISIBLE);
            }
            ivDelScart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    // Posts the opposite of the current delCheck value together with the adapter
                    // position. The icon changes only when the row is bound again.
                    EventBus.getDefault().postSticky(new ShoppingCartGoodsDelCheckEvent(position, !goods.isDelCheck(), goods));
                }
            });

            ivScart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    EventBus.getDefault().postSticky(new ShoppingCartRadioEvent(goods));
                }
            });

            // The quantity buttons read the current count from the text shown in storageTv, not
            // from the Goods, and they never change that text themselves.
            final int lower_limit = goods.getLower_limit();

            reduceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    String count = storageTv.getText().toString().trim();
                    if (TextUtils.isEmpty(count)) return;
                    int reduceCount = Integer.parseInt(count);
                    // A count below the minimum is reset to the minimum. For example, with
                    // lower_limit 3, a count of 2 posts "3", a count of 3 shows the
                    // minimum-purchase toast, and a count of 5 posts "4".
                    if (reduceCount < lower_limit) {
                        EventBus.getDefault().postSticky(new ShoppingCartNumChangeEvent(goods, "" + lower_limit));
                        return;
                    }
                    if (reduceCount == lower_limit) {
                        ToastUtil.diyToast(context, "该商品最低" + lower_limit + "件起购", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        return;
                    }
                    // When lower_limit is 0 or 1, a count of 1 goes past both checks above and is
                    // not reduced any further, so the quantity never drops below 1 here.
                    if (reduceCount > 1) {
                        reduceCount--;
                        EventBus.getDefault().postSticky(new ShoppingCartNumChangeEvent(goods, "" + reduceCount));
                    }
                }
            });
            final int storage = goods.getStorage();
            final int higher_limit = goods.getHigher_limit();
            addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    String count = storageTv.getText().toString().trim();
                    if (TextUtils.isEmpty(count)) return;
                    int addCount = Integer.parseInt(count);
                    // A higher_limit of 0 or less means there is no per-item cap, and both cap
                    // checks are skipped. With higher_limit 5, a count of 7 posts "5" and a count
                    // of 5 shows the item's own limit message.
                    if (addCount > higher_limit && higher_limit > 0) {
                        EventBus.getDefault().postSticky(new ShoppingCartNumChangeEvent(goods, "" + higher_limit));
                        return;
                    }
                    if (addCount == higher_limit && higher_limit > 0) {
                        ToastUtil.diyToast(context, goods.getLimit_msg(), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        return;
                    }
                    // The hard ceiling of 99 is checked before stock. For example, with storage
                    // 10, a count of 9 posts "10", a count of 10 shows the max-stock toast, and a
                    // count of 12 shows the insufficient-stock toast. With storage 200, a count of
                    // 98 posts "99" and a count of 99 shows the 99-item toast.
                    if (addCount < 99) {
                        if (addCount < storage) {
                            addCount++;
                            EventBus.getDefault().postSticky(new ShoppingCartNumChangeEvent(goods, "" + addCount));
                        } else {
                            if (addCount == storage) {
                                ToastUtil.diyToast(context, "已达到最大库存", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                            } else {
                                ToastUtil.diyToast(context, "库存不足", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                            }
                        }
                    } else {
                        ToastUtil.diyToast(context, "单个商品最多添加99件商品", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                }
            });

            goodsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (delDialog == null) {
                        delDialog = new DelDialog(context);
                    }
                    // The delete listener is replaced on every long press, so the shared dialog
                    // always deletes the goods of the current binding.
                    delDialog.setOnDelListener(new DelDialog.OnDelListener() {
                        @Override
                        public void onDel() {
                            EventBus.getDefault().postSticky(new ShoppingCartDeleteGoodsEvent(goods));
                        }
                    });
                    delDialog.showDelDialog();
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    // The swipe-revealed delete button deletes straight away with no confirmation,
                    // unlike the long-press path, which goes through the dialog.
                    EventBus.getDefault().postSticky(new ShoppingCartDeleteGoodsEvent(goods));
                }
            });
        }
    }

    /**
     * 商品详情
     */
    private void startProductInfoActivityXin(String goods_id) {
        // The product detail screen gets only the goods id, under the extra key "goods_id".
        Intent intent = new Intent(context, ProductInfoActivityThree.class);
        intent.putExtra("goods_id", goods_id);
        context.startActivity(intent);
    }
}
