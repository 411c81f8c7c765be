/*
 * A view holder for flash-sale project rows that keeps its item view through the superclass and
 * binds nothing from FooterData.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.view.View;

import com.teltatra.teltatra.bean.FooterData;

/**
 * 限时抢购项目holder
 */
public class FlashSaleProjectHolder extends TypeAbstractViewHolder<FooterData>{
    public FlashSaleProjectHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindHolder(FooterData footerData) {

    }
}
