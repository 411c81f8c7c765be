/*
 * Populates a three-image row from a MainXinBannerFrameData. The constructor captures the three
 * ImageViews. bindHolder walks the detail list and routes entries 0, 1 and 2 to those views. For
 * each routed entry, loadImg fetches the picture via the shared Picasso instance, and a listener
 * opens WebViewActivity with the entry's click URL when its mapping type is "1". One placeholder
 * resource covers all slots. Entries after the third are skipped by the switch.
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
public class MainFourOneHolder extends RecyclerView.ViewHolder {
    /**
     * Used by the click handlers to construct the Intent and launch the activity.
     */
    private Context context;
    private ImageView type1Img;
    private ImageView type2Img;
    private ImageView type3Img;

    /**
     * View references are resolved once here, so each rebind of this holder only updates listeners
     * and images.
     */
    public MainFourOneHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        type1Img = itemView.findViewById(R.id.img_type11);
        type2Img = itemView.findViewById(R.id.img_type12);
        type3Img = itemView.findViewById(R.id.img_type13);
    }

    /**
     * Null data or a null detail list returns early, and an empty list falls through the loop. In
     * every such case the views are left as they were.
     */
    public void bindHolder(MainXinBannerFrameData mainXinBannerFrameData) {
        if (mainXinBannerFrameData == null || mainXinBannerFrameData.getDetail() == null) {
            return;
        }

        ArrayList<MainXinBannerFrameEntity> detail = mainXinBannerFrameData.getDetail();
        // The loop index picks the slot through the switch. A short list fills only the leading
        // slots, and the rest keep their earlier listeners and images.
        for (int i = 0; i < detail.size(); i++) {
            // These finals are what each anonymous listener captures. Because they are declared
            // inside the loop, every slot holds the values of its own entry.
            final String picUrl = detail.get(i).getPic_name();
            final String webUrl = detail.get(i).getPic_click_url();
            final String mappingType = detail.get(i).getMapping_type();
            switch (i) {
                case 0:
                    type1Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks that ClickUtils.isFastClick() marks as fast stop here.
                            if (ClickUtils.isFastClick()){
                                return;
                            }

                            // Navigation happens only for mapping type "1". The constant-first
                            // form also accepts null without throwing.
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
     * Shares one resource as both placeholder and error image across the three slots. fit() waits
     * for layout and scales the picture to the view.
     */
    private void loadImg(String picUrl, ImageView imageView) {
        PicassoUtil.getPicasso()
                .load(picUrl)
                .placeholder(R.mipmap.combination_250x320)
                .error(R.mipmap.combination_250x320)
                .fit()
                .into(imageView);
    }
}
