/*
 * Shows the banner image at the first position of a flash-sale project detail list, and hides it
 * when the entity has no image URL.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FlashSaleProjectAppImgEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

/**
 * 功能描述：抢购专题详情中的品牌图片信息Holder，位于第一个位置
 */

public class FlashSaleProjectOneHolder extends RecyclerView.ViewHolder{

    private Context context;
    private ImageView imageView;//广告图

    public FlashSaleProjectOneHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();

        initView(itemView);

    }

    private void initView(View itemView) {
        imageView=(ImageView)itemView.findViewById(R.id.img_appImgArray);
    }

    /**
     * A null entity leaves the view as it was; an empty URL hides the image rather than showing
     * the placeholder, so the row takes no space.
     */
    public void bindHolder(FlashSaleProjectAppImgEntity data){
        if(data!=null){
            String appImgArray=data.getImage_url();
            if(TextUtils.isEmpty(appImgArray)){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
                // No fit() is applied here, so the image is loaded at its own size and the
                // ImageView's scaling decides how it is drawn.
                PicassoUtil.getPicasso().load(appImgArray)
                        .placeholder(R.mipmap.init_subject_img)
                        .error(R.mipmap.init_subject_img)
                        .into(imageView);
            }
        }
    }

}
