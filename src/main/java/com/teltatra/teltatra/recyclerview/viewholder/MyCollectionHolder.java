/*
 * Binds one collected-goods row. The row shows image, name, price, a promotion label, a sold-out
 * mark and a selection checkbox whose visibility follows the show flag. A tap opens product
 * details for the item's goods_id. A long press shows a delete dialog, and confirming it posts
 * MyCollDeleteGoodsEvent. Toggling the checkbox flips the item's choose flag and posts
 * MyCollChooseGoodsEvent. Both events are posted as sticky EventBus events for the list's owner to
 * act on. bindHolder sets every listener again on each call, so a recycled row always acts on the
 * item it currently shows.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.zdialog.DelDialog;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.MyCollectionData;
import com.teltatra.teltatra.event.MyCollChooseGoodsEvent;
import com.teltatra.teltatra.event.MyCollDeleteGoodsEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsStateUtil;

import org.greenrobot.eventbus.EventBus;

public class MyCollectionHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LinearLayout layout;
    private CheckBox checkBox;
    private ImageView imageView, soldoutImg;
    private TextView titleTv, priceTv, elseTv;

    /**
     * Created on the first long press and kept for this holder's lifetime.
     */
    private DelDialog delDialog;

    public MyCollectionHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        layout = (LinearLayout) itemView.findViewById(R.id.layout_coll);
        checkBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
        imageView = (ImageView) itemView.findViewById(R.id.img_coll);
        soldoutImg = (ImageView) itemView.findViewById(R.id.img_soldout);
        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        priceTv = (TextView) itemView.findViewById(R.id.tv_price);
        elseTv = (TextView) itemView.findViewById(R.id.tv_else);
    }

    /**
     * The show flag toggles the checkbox, letting the same row serve both normal browsing and
     * selection mode.
     */
    public void bindHolder(final MyCollectionData data, boolean show) {
        if (data == null) {
            return;
        }

        // 长按删除
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (delDialog == null) {
                    delDialog = new DelDialog(context);
                }

                // The delete listener is set on every long press, so the confirmation deletes the
                // currently bound item and not one bound earlier.
                delDialog.setOnDelListener(new DelDialog.OnDelListener() {
                    @Override
                    public void onDel() {
                        EventBus.getDefault().postSticky(new MyCollDeleteGoodsEvent(data));
                    }
                });

                delDialog.showDelDialog();
                // Returning true consumes the long press, so the tap handler does not also open
                // the product page.
                return true;
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(context, ProductInfoActivityThree.class);
                intent.putExtra("goods_id", data.getGoods_id());
                context.startActivity(intent);
            }
        });

        PicassoUtil.getPicasso().load(data.getGoods_image_url())
                .placeholder(R.mipmap.init_product_img)
                .error(R.mipmap.init_product_img)
                .fit()
                .noFade()
                .into(imageView);

        // The sold-out overlay is visible only when GoodsStateUtil reports that the goods no
        // longer exist.
        if (GoodsStateUtil.isGoodsExist(data.getGoods_state())) {
            soldoutImg.setVisibility(View.GONE);
        } else {
            soldoutImg.setVisibility(View.VISIBLE);
        }

        titleTv.setText(data.getGoods_name());

        if (!TextUtils.isEmpty(data.getMin_price())) {
            priceTv.setText("￥");
            // The span covers the whole price string at size 36, from 0 to its length; for "59.9"
            // that is 0 to 4. The symbol set just before is left at the view's normal size.
            SpannableStringTextViewUtil.addFontSizeSpan(priceTv, data.getMin_price(), 0, data.getMin_price().length(), 36);

            priceTv.setVisibility(View.VISIBLE);
        } else {
            priceTv.setVisibility(View.GONE);
        }

        // 促销(活动)
        if (data.getPromotion_label() == 1) {
            elseTv.setVisibility(View.VISIBLE);
        } else {
            elseTv.setVisibility(View.GONE);
        }

        // Set before the listener is attached, and setChecked does not trigger a click listener,
        // so binding never posts a selection event.
        checkBox.setChecked(data.isChoose());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is derived from the data, not from the widget. The model's choose
                // flag therefore drives the toggle and the event.
                boolean isChecked = !data.isChoose();
                data.setChoose(isChecked);
                EventBus.getDefault().postSticky(new MyCollChooseGoodsEvent(data, isChecked));
            }
        });

        if (show) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }
}
