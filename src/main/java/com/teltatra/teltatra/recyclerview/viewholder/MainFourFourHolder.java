/*
 * Binds a three-image row of the main list from a MainXinBannerFrameData. The constructor resolves
 * the three ImageViews once. bindHolder then sends detail entries 0, 1 and 2 to those views in
 * order. Each filled slot gets a Picasso load and a click listener that opens WebViewActivity with
 * the entry's click URL, but only when the entry's mapping type is "1". All three slots share one
 * placeholder and error image inside loadImg. Entries beyond the third have no slot.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.MainXinBannerFrameData;
import com.teltatra.teltatra.bean.MainXinBannerFrameEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

//3格
public class MainFourFourHolder extends RecyclerView.ViewHolder {
    /**
     * Kept from the item view so the click handlers can create and start the WebViewActivity
     * Intent.
     */
    private Context context;
    private ImageView type1Img;
    private ImageView type2Img;
    private ImageView type3Img;

    /**
     * Looks the views up once at creation, so later binds on a recycled holder skip findViewById.
     */
    public MainFourFourHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        type1Img = itemView.findViewById(R.id.img_type41);
        type2Img = itemView.findViewById(R.id.img_type42);
        type3Img = itemView.findViewById(R.id.img_type43);
    }

    /**
     * A null data object or a null detail list leaves the views untouched. An empty list does the
     * same, because the loop never runs.
     */
    public void bindHolder(MainXinBannerFrameData mainXinBannerFrameData) {

        if (mainXinBannerFrameData == null || mainXinBannerFrameData.getDetail() == null) {
            return;
        }
        ArrayList<MainXinBannerFrameEntity> detail = mainXinBannerFrameData.getDetail();
        // The switch on the index decides the slot. A list of one or two entries leaves the
        // remaining slots with the listener and image from any previous bind.
        for (int i = 0; i < detail.size(); i++) {
            // These are captured as finals by the listener below. A new set is made on each pass,
            // so every slot keeps its own entry's values.
            final String picUrl = detail.get(i).getPic_name();
            final String webUrl = detail.get(i).getPic_click_url();
            final String mappingType = detail.get(i).getMapping_type();
            switch (i) {
                case 0:
                    type1Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps that ClickUtils.isFastClick() flags are ignored before the
                            // mapping type is checked.
                            if (ClickUtils.isFastClick()){
                                return;
                            }
                            // Only a mapping type of exactly "1" navigates. Null or any other
                            // value makes the tap a no-op.
                            if ("1".equals(mappingType)) {
                                //跳转到指定url
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", webUrl);
                                context.startActivity(intent);
                            }
                        }
                    });
                    loadImg(picUrl, type1Img);
                    break;

                case 1:
                    type2Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()){
                                return;
                            }
                            if ("1".equals(mappingType)) {
                                //跳转到指定url
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", webUrl);
                                context.startActivity(intent);
                            }
                        }
                    });
                    loadImg(picUrl, type2Img);
                    break;

                case 2:
                    type3Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()){
                                return;
                            }
                            if ("1".equals(mappingType)) {
                                //跳转到指定url
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", webUrl);
                                context.startActivity(intent);
                            }
                        }
                    });
                    loadImg(picUrl, type3Img);

                    break;
            }
        }

    }

    /**
     * The same resource is used as the placeholder while loading and as the fallback on failure.
     * fit() defers the request until the ImageView has a size, then scales to it.
     */
    private void loadImg(String picUrl, ImageView imageView) {
        PicassoUtil.getPicasso()
                .load(picUrl)
                .placeholder(R.mipmap.combination_250x240)
                .error(R.mipmap.combination_250x240)
                .fit()
                .into(imageView);
    }
}
