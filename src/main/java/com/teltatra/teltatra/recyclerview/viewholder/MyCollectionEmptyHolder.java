/*
 * Holds the row shown when the collection list is empty; it binds no data and handles no clicks.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyCollectionEmptyHolder extends RecyclerView.ViewHolder {
    public MyCollectionEmptyHolder(View itemView) {
        super(itemView);
    }
}
