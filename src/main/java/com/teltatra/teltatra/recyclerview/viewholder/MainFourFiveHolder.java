/*
 * Fills a three-image RecyclerView row from a MainXinBannerFrameData. The constructor finds the
 * three ImageViews once. bindHolder then walks the data's detail list and maps entries 0, 1 and 2
 * onto the first, second and third image. For each of those entries it loads the picture through
 * the shared Picasso instance with a placeholder chosen for that slot. It also attaches a click
 * listener that opens WebViewActivity on the entry's click URL when the entry's mapping type is
 * "1". Entries after index 2 are read but never shown.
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
 * 3格
 */
public class MainFourFiveHolder extends RecyclerView.ViewHolder {
    /**
     * The item view's context, which the click handlers use to build the Intent and start the
     * activity.
     */
    private Context context;
    private ImageView type1Img;
    private ImageView type2Img;
    private ImageView type3Img;

    /**
     * Runs once per created holder, so a recycled holder reuses these three view references
     * instead of looking them up on every bind.
     */
    public MainFourFiveHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        type1Img = itemView.findViewById(R.id.img_type51);
        type2Img = itemView.findViewById(R.id.img_type52);
        type3Img = itemView.findViewById(R.id.img_type53);
    }


    /**
     * Both the data and its detail list are dereferenced with no check, so neither may be null.
     * With only two entries, the third slot keeps whatever listener and image an earlier bind left
     * on it.
     */
    public void bindHolder(MainXinBannerFrameData mainXinBannerFrameData) {

        ArrayList<MainXinBannerFrameEntity> detail = mainXinBannerFrameData.getDetail();
        for (int i = 0; i < detail.size(); i++) {
            // These are final locals so the anonymous listener can capture this entry's values.
            // Each loop pass creates fresh locals, so each slot's listener keeps its own URL and
            // mapping type.
            final String picUrl = detail.get(i).getPic_name();
            final String webUrl = detail.get(i).getPic_click_url();
            final String mappingType = detail.get(i).getMapping_type();
            switch (i) {
                case 0:
                    type1Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When ClickUtils.isFastClick() returns true, the tap is dropped
                            // before any navigation.
                            if (ClickUtils.isFastClick()){
                                return;
                            }
                            // Calling equals on the constant tolerates a null mapping type. Any
                            // value other than "1" makes the tap do nothing.
                            if ("1".equals(mappingType)) {
                                //跳转到指定url
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", webUrl);
                                context.startActivity(intent);
                            }
                        }
                    });
                    loadImg(R.mipmap.combination_375x220, picUrl, type1Img);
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
                    loadImg(R.mipmap.combination_188x220, picUrl, type2Img);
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
                    loadImg(R.mipmap.combination_187x220, picUrl, type3Img);

                    break;
            }
        }

    }

    /**
     * resId serves as both the placeholder during the download and the image shown if the load
     * fails. fit() waits until the ImageView is measured and then scales the picture to its
     * bounds.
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
