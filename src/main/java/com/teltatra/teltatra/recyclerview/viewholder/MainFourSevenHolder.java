/*
 * Fills a five-image row of the main list from a MainXinBannerFrameData. The constructor looks up
 * all five ImageViews once. bindHolder maps detail entries 0 through 4 onto them by index. Each
 * mapped entry gets a Picasso load with a placeholder picked per slot, plus a click listener. The
 * listener opens WebViewActivity on the entry's click URL when the mapping type is "1". The second
 * and fourth slots share one placeholder resource, as do the third and fifth. Entries after index
 * 4 are read but have no slot.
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

/**
 * 5格
 */
public class MainFourSevenHolder extends RecyclerView.ViewHolder {
    /**
     * The item view's context, which the handlers need to build and start the WebViewActivity
     * Intent.
     */
    private Context context;
    private ImageView type1Img;
    private ImageView type2Img;
    private ImageView type3Img;
    private ImageView type4Img;
    private ImageView type5Img;

    /**
     * Resolves the five views once per holder, so a recycled holder rebinds without new lookups.
     */
    public MainFourSevenHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        type1Img = itemView.findViewById(R.id.img_type71);
        type2Img = itemView.findViewById(R.id.img_type72);
        type3Img = itemView.findViewById(R.id.img_type73);
        type4Img = itemView.findViewById(R.id.img_type74);
        type5Img = itemView.findViewById(R.id.img_type75);
    }

    /**
     * The data and its detail list are used without a null check, so callers must pass both
     * non-null. An empty list changes nothing.
     */
    public void bindHolder(MainXinBannerFrameData mainXinBannerFrameData) {

        ArrayList<MainXinBannerFrameEntity> detail = mainXinBannerFrameData.getDetail();
        // The switch routes index 0 to the first view, 1 to the second, and so on up to 4. With
        // three entries, the fourth and fifth views keep whatever an earlier bind set on them.
        for (int i = 0; i < detail.size(); i++) {
            // Declared final inside the loop, so each listener captures its own entry. For
            // example, tapping slot 3 uses the URL of entry 2, not the last entry read.
            final String picUrl = detail.get(i).getPic_name();
            final String webUrl = detail.get(i).getPic_click_url();
            final String mappingType = detail.get(i).getMapping_type();
            switch (i) {
                case 0:
                    type1Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ClickUtils.isFastClick() returning true ends the handler with no
                            // navigation.
                            if (ClickUtils.isFastClick()){
                                return;
                            }
                            // Only the exact string "1" triggers the page. Null and other values
                            // are ignored without error.
                            if ("1".equals(mappingType)) {
                                //跳转到指定url
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", webUrl);
                                context.startActivity(intent);
                            }
                        }
                    });
                    // Slot one uses a placeholder of its own. Slots two and four share one
                    // resource, and slots three and five share another.
                    loadImg(R.mipmap.combination_315x440, picUrl, type1Img);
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
                    loadImg(R.mipmap.combination_218x220, picUrl, type2Img);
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
                    loadImg(R.mipmap.combination_217x220, picUrl, type3Img);

                    break;

                case 3:
                    type4Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()){
                                return;
                            }
                            // Same navigation rule as the other slots, applied to entry 3.
                            if ("1".equals(mappingType)) {
                                //跳转到指定url
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", webUrl);
                                context.startActivity(intent);
                            }
                        }
                    });
                    loadImg(R.mipmap.combination_218x220, picUrl, type4Img);

                    break;

                case 4:
                    type5Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()){
                                return;
                            }
                            // Entry 4 follows the same mapping-type check.
                            if ("1".equals(mappingType)) {
                                //跳转到指定url
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", webUrl);
                                context.startActivity(intent);
                            }
                        }
                    });
                    loadImg(R.mipmap.combination_217x220, picUrl, type5Img);

                    break;

            }
        }

    }

    /**
     * The per-slot resId is shown while loading and again if the load fails. fit() holds the
     * request until the ImageView is measured, then scales the picture to fit.
     */
    private void loadImg(int resId, String picUrl, ImageView imageView) {
        PicassoUtil.getPicasso()
                .load(picUrl)
                .placeholder(resId)
                .error(resId)
                .fit()
                .into(imageView);

    }
}
