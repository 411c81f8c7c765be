/*
 * Binds the promotion image at the second position of a flash-sale project detail list. Tapping it
 * opens the product detail screen for the entity's goods id, for a result with request code 111.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.FlashSaleProjectPromotionGoodsWithImgArrayEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

/**
 * 功能描述：抢购专题详情中的品牌图片信息Holder，位于第二个位置
 */

public class FlashSaleProjectTwoHolder extends RecyclerView.ViewHolder{

    private Context context;
    private ImageView imageView;//广告图

    public FlashSaleProjectTwoHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();

        initView(itemView);

    }

    private void initView(View itemView) {
        imageView=(ImageView)itemView.findViewById(R.id.img_promotionGoodsWithImgArray);
    }

    /**
     * The entity must not be null. An empty URL hides the image; the click listener is still
     * attached, but a GONE view receives no taps.
     */
    public void bindHolder(final FlashSaleProjectPromotionGoodsWithImgArrayEntity data){
        String promotionGoodsWithImgArray=data.getImage_url();
        if(TextUtils.isEmpty(promotionGoodsWithImgArray)){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            // No fit() is applied, so the image keeps its own size and the ImageView's scaling
            // decides how it is drawn.
            PicassoUtil.getPicasso().load(promotionGoodsWithImgArray)
                    .placeholder(R.mipmap.init_subject_img)
                    .error(R.mipmap.init_subject_img)
                    .into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The context is cast to Activity, so this works only when the row's views were
                // inflated with an Activity context; the request code 111 matches
                // FlashSaleProjectThreeHolder, so both rows return the same result code to the
                // Activity.
                Intent intent = new Intent(context, ProductInfoActivityThree.class);
                intent.putExtra("goods_id", data.getGoods_id());
                ((Activity)context).startActivityForResult(intent,111);
            }
        });

    }
}
