/*
 * Renders the sort bar with three tabs and turns a tab tap into a sticky EventBus
 * BrandInfoSwitchEvent that carries a sort key. The constructor prepares three price arrow
 * drawables and gives the three tab containers to onClick. onClick maps the tapped container to a
 * tab index for switchProTab. switchProTab first resets every tab to the unselected look and then
 * highlights one. The price tab keeps a direction flag across taps, so repeated taps alternate
 * between descending and ascending order.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.event.BrandInfoSwitchEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * BrandInfo的分类Holder
 */
public class BrandInfoFourHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView comprehensiveUnderlineImg;
    private TextView comprehensiveTv;
    private ImageView salesVolumeUnderlineImg;
    private TextView salesVolumeTv;
    private ImageView priceUnderlineImg;
    private TextView priceTv;

    /**
     * Drawn at the right of the price label. Their bounds are set in the constructor because
     * setCompoundDrawables draws with the bounds already on the drawable.
     */
    private Drawable priceDefaultDrawable;
    private Drawable priceSelectUpDrawable;
    private Drawable priceSelectDownDrawable;
    /**
     * Holds the direction of the next price sort. It starts false, so the first price tap posts
     * price-desc and sets it true. The second tap then posts price-asc and sets it false.
     */
    private boolean isPriceUp;

    public BrandInfoFourHolder(View itemView) {
        super(itemView);

        priceDefaultDrawable = itemView.getContext().getResources().getDrawable(R.mipmap.price_normal);
        priceDefaultDrawable.setBounds(0, 0, priceDefaultDrawable.getIntrinsicWidth(), priceDefaultDrawable.getIntrinsicHeight());
        priceSelectUpDrawable = itemView.getContext().getResources().getDrawable(R.mipmap.price_up);
        priceSelectUpDrawable.setBounds(0, 0, priceSelectUpDrawable.getIntrinsicWidth(), priceSelectUpDrawable.getIntrinsicHeight());
        priceSelectDownDrawable = itemView.getContext().getResources().getDrawable(R.mipmap.price_down);
        priceSelectDownDrawable.setBounds(0, 0, priceSelectDownDrawable.getIntrinsicWidth(), priceSelectDownDrawable.getIntrinsicHeight());

        ((RelativeLayout) itemView.findViewById(R.id.layout_comprehensive)).setOnClickListener(this);
        comprehensiveUnderlineImg = (ImageView) itemView.findViewById(R.id.img_comprehensive_underline);
        comprehensiveTv = (TextView) itemView.findViewById(R.id.tv_comprehensive);

        ((RelativeLayout) itemView.findViewById(R.id.layout_sales_volume)).setOnClickListener(this);
        salesVolumeUnderlineImg = (ImageView) itemView.findViewById(R.id.img_sales_volume_underline);
        salesVolumeTv = (TextView) itemView.findViewById(R.id.tv_sales_volume);

        ((RelativeLayout) itemView.findViewById(R.id.layout_price)).setOnClickListener(this);
        priceUnderlineImg = (ImageView) itemView.findViewById(R.id.img_price_underline);
        priceTv = (TextView) itemView.findViewById(R.id.tv_price);
    }

    @Override
    public void onClick(View v) {
        // Matches the ids of the three containers that got this listener in the constructor. Index
        // 0 is the comprehensive tab, 1 is sales volume and 2 is price.
        switch (v.getId()) {
            case R.id.layout_comprehensive:
                switchProTab(0);
                break;
            case R.id.layout_sales_volume:
                switchProTab(1);
                break;
            case R.id.layout_price:
                switchProTab(2);
                break;
        }
    }

    /**
     * Resets all three tabs, then highlights the one at selectType and posts its key as a sticky
     * event. A sticky event still reaches subscribers that register later. An index outside 0 to 2
     * leaves every tab reset.
     */
    private void switchProTab(int selectType) {
        comprehensiveTv.setTextColor(Color.parseColor("#332d2e"));
        comprehensiveUnderlineImg.setVisibility(View.INVISIBLE);
        salesVolumeTv.setTextColor(Color.parseColor("#332d2e"));
        salesVolumeUnderlineImg.setVisibility(View.INVISIBLE);
        priceTv.setTextColor(Color.parseColor("#332d2e"));
        priceUnderlineImg.setVisibility(View.INVISIBLE);
        // Only the right-hand slot (index 2) is replaced. Left, top and bottom are read back from
        // the current array, so they are kept.
        priceTv.setCompoundDrawables(priceTv.getCompoundDrawables()[0], priceTv.getCompoundDrawables()[1], priceDefaultDrawable, priceTv.getCompoundDrawables()[3]);

        switch (selectType) {
            case 0:
                comprehensiveTv.setTextColor(Color.parseColor("#f43e70"));
                comprehensiveUnderlineImg.setVisibility(View.VISIBLE);
                EventBus.getDefault().postSticky(new BrandInfoSwitchEvent("default"));
                break;
            case 1:
                salesVolumeTv.setTextColor(Color.parseColor("#f43e70"));
                salesVolumeUnderlineImg.setVisibility(View.VISIBLE);
                EventBus.getDefault().postSticky(new BrandInfoSwitchEvent("sales-volume-desc"));
                break;
            case 2:
                priceTv.setTextColor(Color.parseColor("#f43e70"));
                priceUnderlineImg.setVisibility(View.VISIBLE);

                // The arrow drawn matches the order posted: the up arrow goes with price-asc and
                // the down arrow with price-desc.
                if (isPriceUp) {
                    priceTv.setCompoundDrawables(priceTv.getCompoundDrawables()[0], priceTv.getCompoundDrawables()[1], priceSelectUpDrawable, priceTv.getCompoundDrawables()[3]);
                    EventBus.getDefault().postSticky(new BrandInfoSwitchEvent("price-asc"));
                } else {
                    priceTv.setCompoundDrawables(priceTv.getCompoundDrawables()[0], priceTv.getCompoundDrawables()[1], priceSelectDownDrawable, priceTv.getCompoundDrawables()[3]);
                    EventBus.getDefault().postSticky(new BrandInfoSwitchEvent("price-desc"));
                }

                // Flipped after posting, so the flag gives the direction for the next tap.
                // Choosing another tab does not reset it, so returning to price continues the
                // alternation.
                isPriceUp = !isPriceUp;
                break;
        }
    }
}
