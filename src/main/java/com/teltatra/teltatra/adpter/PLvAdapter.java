/*
 * Lets TitleValueAdapter show product attributes, with each attribute's title on the left and its
 * value on the right. The base class does the inflating, view recycling and list replacement.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;

import com.teltatra.teltatra.bean.ProductDetailInfo;

import java.util.ArrayList;

/**
 * 商品属性列表的适配器，每行左边属性名右边属性值
 */
public class PLvAdapter extends TitleValueAdapter<ProductDetailInfo> {

    public PLvAdapter(Context context, ArrayList<ProductDetailInfo> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected String getTitle(ProductDetailInfo data) {
        return data.getAttribute_title();
    }

    @Override
    protected String getValue(ProductDetailInfo data) {
        return data.getAttribute_value();
    }
}
