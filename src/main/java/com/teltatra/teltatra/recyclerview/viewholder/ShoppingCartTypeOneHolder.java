/*
 * Binds one region header row of the shopping cart: the region name, an optional shipping label
 * and two check icons, of which only one is shown. The checkout check shows in normal mode and the
 * delete check shows in edit mode. A click does not change any data here: it posts a sticky
 * EventBus event carrying the region, plus the adapter position for delete, and the receiving side
 * updates the data and redraws the list.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CartRegionDataXin;
import com.teltatra.teltatra.event.ShoppingCartMultiSelectEvent;
import com.teltatra.teltatra.event.ShoppingCartRegionDelCheckEvent;
import com.teltatra.teltatra.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 购物车一级：仓库（区域）的头部，带全选框；编辑状态下换成删除选择框
 */
public class ShoppingCartTypeOneHolder extends RecyclerView.ViewHolder {

    private ImageView ivScart;
    private ImageView ivDelScart;
    private TextView titleTv;
    private TextView shippingTv;

    public ShoppingCartTypeOneHolder(View itemView) {
        super(itemView);
        ivScart = (ImageView) itemView.findViewById(R.id.iv_scart);
        ivDelScart = (ImageView) itemView.findViewById(R.id.iv_del_scart);
        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        shippingTv = (TextView) itemView.findViewById(R.id.tv_shipping);
    }

    /**
     * delState switches between delete-selection mode and checkout mode, as in the goods rows.
     */
    public void bindHolder(final CartRegionDataXin cartRegionDataXin, boolean delState, final int position) {
        // A null region leaves the row and its click listeners as an earlier binding set them.
        if (cartRegionDataXin != null) {
            titleTv.setText(cartRegionDataXin.getWebGoodsSource());
            // Without a label the shipping text is removed from the layout instead of showing an
            // empty line.
            if (TextUtils.isEmpty(cartRegionDataXin.getLabel())) {
                shippingTv.setVisibility(View.GONE);
            } else {
                shippingTv.setVisibility(View.VISIBLE);
                shippingTv.setText(cartRegionDataXin.getLabel());
            }

            // Both check icons are set from their own flags on every bind, and delState below
            // decides which one is visible.
            if (cartRegionDataXin.isCartRegionCheck()) {
                ivScart.setImageResource(R.mipmap.icon_check_selected);
            } else {
                ivScart.setImageResource(R.mipmap.icon_check_default);
            }
            if (cartRegionDataXin.isDelCheck()) {
                ivDelScart.setImageResource(R.mipmap.icon_check_selected);
            } else {
                ivDelScart.setImageResource(R.mipmap.icon_check_default);
            }
            // Both visibilities are set in each branch because the holder may have been bound in
            // the other mode before.
            if (delState) {
                ivDelScart.setVisibility(View.VISIBLE);
                ivScart.setVisibility(View.GONE);
            } else {
                ivDelScart.setVisibility(View.GONE);
                ivScart.setVisibility(View.VISIBLE);
            }

            // The listeners are replaced on each bind and capture this bind's region, so a
            // recycled row does not act on its old data.
            ivScart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickUtils.isFastClick drops quick repeated taps. The check flag is read at
                    // click time, not at bind time.
                    if (ClickUtils.isFastClick()) return;
                    // "1" selects every goods of the region, "2" clears them; a checked region
                    // clears.
                    String type = cartRegionDataXin.isCartRegionCheck() ? "2" : "1";
                    // postSticky keeps the last event of this class in EventBus, so a subscriber
                    // that registers afterwards still receives it.
                    EventBus.getDefault().postSticky(new ShoppingCartMultiSelectEvent(cartRegionDataXin, type));
                }
            });
            ivDelScart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value passed at this bind. The new delete flag is the
                    // inverse of the current one, e.g. an unchecked region posts true.
                    if (ClickUtils.isFastClick()) return;
                    // Posts the toggled value with the adapter position; the fragment updates the
                    // region and its goods and redraws.
                    EventBus.getDefault().postSticky(new ShoppingCartRegionDelCheckEvent(position, !cartRegionDataXin.isDelCheck(), cartRegionDataXin));
                }
            });
        }
    }
}
