/*
 * Shows the data's section string in the holder's single text view; a null data leaves the
 * previous text in place.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.BrandXinData;

/**
 * 品牌信首页Holder
 */
public class BrandXinOneHolder extends RecyclerView.ViewHolder {

    private TextView textView;

    public BrandXinOneHolder(View itemView) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.textView);
    }

    public void onBind(BrandXinData data) {
        if (data != null) {
            textView.setText(data.getSectionStr());
        }
    }
}
