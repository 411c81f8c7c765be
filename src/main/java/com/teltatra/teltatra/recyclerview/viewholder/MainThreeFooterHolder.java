/*
 * Wraps a footer row view for the RecyclerView; it has no data or binding of its own.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MainThreeFooterHolder extends RecyclerView.ViewHolder {
    public MainThreeFooterHolder(View itemView) {
        super(itemView);
    }
}
