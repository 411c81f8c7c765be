package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ArticleContentEntity;

/**
 * Image block inside article content. data must not be null.
 */
public class ArticleThreeHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private Context context;

    public ArticleThreeHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        imageView =itemView.findViewById(R.id.image);
    }

    /**
     * 绑定data
     * @param data
     */
    public void bindHolder(ArticleContentEntity data){
        // The size comes from the entity. The int cast drops any fraction, e.g. 720.9 becomes 720.
        // The memory cache is skipped, so each bind reloads from the disk-cached result.
        Glide.with(context)
                .load(data.getString())
                .centerCrop()
                .placeholder(R.color.colorLightGray)
                .crossFade()
                .diskCacheStrategy( DiskCacheStrategy.RESULT)
                .override((int) data.getWidth(),(int) data.getHeight())
                .skipMemoryCache(true)
                .into(imageView);
    }
}
