package com.teltatra.teltatra.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ArticleContentEntity;

/**
 * Plain text block inside article content. data must not be null.
 */
public class ArticleTwoHolder extends RecyclerView.ViewHolder {
    private TextView textView;

    public ArticleTwoHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.text);
    }

    public void bindHolder(ArticleContentEntity data){
        textView.setText(data.getString());
    }
}
