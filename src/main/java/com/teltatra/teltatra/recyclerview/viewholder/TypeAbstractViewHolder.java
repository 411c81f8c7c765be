/*
 * Base class for list view holders that bind one row value of type T through bindHolder, which
 * each subclass implements.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 多类型列表的Holder基类，T 为这一类型的行数据
 */
public abstract class TypeAbstractViewHolder<T> extends RecyclerView.ViewHolder {

    public TypeAbstractViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindHolder(T t);
}
