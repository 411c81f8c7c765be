/*
 * Binds a four-image banner grid from the entity's detail list. Index 0 to 3 map to the four
 * images, and later entries are skipped. For each entry a click listener and a picture load are
 * set on its image. A tap opens WebViewActivity with the entry's click URL when the mapping type
 * is "1", unless ClickUtils.isFastClick() flags it. An image with no matching entry is left as it
 * was, and a null entity or null list changes nothing.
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

public class MainFourEightHolder extends RecyclerView.ViewHolder {
    private Context context;

    /**
     * Image views in slot order; slot n takes entry n of the detail list.
     */
    private ImageView type1Img, type2Img, type3Img, type4Img;

    public MainFourEightHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        type1Img = (ImageView) itemView.findViewById(R.id.img_type81);
        type2Img = (ImageView) itemView.findViewById(R.id.img_type82);
        type3Img = (ImageView) itemView.findViewById(R.id.img_type83);
        type4Img = (ImageView) itemView.findViewById(R.id.img_type84);
    }

    public void bindHolder(MainXinBannerFrameData data) {

        // Both the entity and its detail list must be non-null before the loop reads sizes and
        // entries.
        if (null != data && null != data.getDetail()) {
            ArrayList<MainXinBannerFrameEntity> list = data.getDetail();
            for (int i = 0; i < list.size(); i++) {
                // Stored in final locals so each listener keeps its own entry's URL and mapping
                // type.
                final String imgUrl = list.get(i).getPic_name();
                final String url = list.get(i).getPic_click_url();
                final String mapping_type = list.get(i).getMapping_type();
                // The entry's position decides its image; with, say, three entries, slots 0 to 2
                // are bound and the fourth image keeps its earlier state.
                switch (i) {
                    case 0:
                        type1Img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    return;
                                }

                                // Only mapping type "1" leads to the web page; "".equals-style
                                // comparison from the literal also treats a null type as no match.
                                if ("1".equals(mapping_type)) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("weburl", url);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        loadImg(imgUrl, type1Img);
                        break;
                    case 1:
                        type2Img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    return;
                                }
                                // Same rule for the second slot: the fast-click check runs first,
                                // then only type "1" navigates.
                                if ("1".equals(mapping_type)) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("weburl", url);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        loadImg(imgUrl, type2Img);
                        break;
                    case 2:
                        type3Img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    return;
                                }
                                // The third slot opens its own captured URL under the "weburl"
                                // key.
                                if ("1".equals(mapping_type)) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("weburl", url);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        loadImg(imgUrl, type3Img);
                        break;
                    case 3:
                        type4Img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    return;
                                }
                                // The fourth slot follows the same check; taps on other mapping
                                // types do nothing.
                                if ("1".equals(mapping_type)) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("weburl", url);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        loadImg(imgUrl, type4Img);
                        break;
                }
            }
        }
    }

    /**
     * fit() has Picasso resize the picture to the image view's measured size, so the load waits
     * until the view is laid out. The 188x240 drawable is shown while loading and on failure.
     */
    private void loadImg(String pic_url, ImageView imgView) {
        PicassoUtil.getPicasso()
                .load(pic_url)
                .placeholder(R.mipmap.combination_188x240)
                .error(R.mipmap.combination_188x240)
                .fit()
                .into(imgView);
    }
}
