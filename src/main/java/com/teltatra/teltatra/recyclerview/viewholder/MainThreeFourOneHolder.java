/*
 * Binds a banner-frame entity to three image views, with each of detail entries 0, 1 and 2 going
 * to its own view. bindHolder returns early on a null bean or a null list. Otherwise, for every
 * entry it sets a click listener and starts a Picasso load through loadImg, which applies one
 * shared placeholder. A click opens WebViewActivity with the entry's click address, but only when
 * the mapping type is "1" and ClickUtils.isFastClick() does not reject the click. The item view's
 * Context is the one used to start the activity.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.MainThreeBannerFrameEntity;
import com.teltatra.teltatra.bean.MainThreeBannerFrameEntityDetail;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

public class MainThreeFourOneHolder extends RecyclerView.ViewHolder {
    /**
     * Context taken from the item view, used by the listeners to launch WebViewActivity.
     */
    private Context context;
    private ImageView type1Img;
    private ImageView type2Img;
    private ImageView type3Img;

    public MainThreeFourOneHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Looked up once in the constructor and reused on every bind. A missing id leaves the
        // field null, and binding that slot throws.
        type1Img = (ImageView) itemView.findViewById(R.id.img_type11);
        type2Img = (ImageView) itemView.findViewById(R.id.img_type12);
        type3Img = (ImageView) itemView.findViewById(R.id.img_type13);
    }

    public void bindHolder(MainThreeBannerFrameEntity bean) {
        // The early return leaves the three views as they were when the bean or its detail list is
        // null.
        if (bean == null || bean.getDetail() == null) {
            return;
        }
        ArrayList<MainThreeBannerFrameEntityDetail> list = bean.getDetail();
        for (int i = 0; i < list.size(); i++) {
            // Copying into final locals is what lets the anonymous listener below capture this
            // entry's values.
            final String pic_name = list.get(i).getPic_name();
            final String url = list.get(i).getPic_click_url();
            final String mapping_type = list.get(i).getMapping_type();
            // The position in the list decides the view. Index 3 and above have no case, so extra
            // entries are skipped.
            switch (i) {
                case 0:
                    type1Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks flagged by ClickUtils.isFastClick() are ignored.
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            // Calling equals on the literal copes with a null mapping type. Any
                            // value but "1" leaves the click without effect.
                            if ("1".equals(mapping_type)) {
                                //自定义链接
                                Intent intent = new Intent(context, WebViewActivity.class);
                                // The click address is passed as-is under the "weburl" key.
                                intent.putExtra("weburl", url);
                                context.startActivity(intent);
                            }

                        }
                    });
                    // Every slot gets the same placeholder, fixed inside loadImg.
                    loadImg(pic_name, type1Img);
                    break;
                case 1:
                    type2Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            if ("1".equals(mapping_type)) {
                                //自定义链接
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", url);
                                context.startActivity(intent);
                            }

                        }
                    });
                    loadImg(pic_name, type2Img);
                    break;
                case 2:
                    type3Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            if ("1".equals(mapping_type)) {
                                //自定义链接
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", url);
                                context.startActivity(intent);
                            }

                        }
                    });
                    loadImg(pic_name, type3Img);
                    break;
            }
        }
    }

    /**
     * Starts an asynchronous Picasso load into imageView. One resource serves as both the loading
     * placeholder and the error image, and fit() scales the picture to the view's size.
     */
    private void loadImg(String imgUrl, ImageView imageView) {
        PicassoUtil.getPicasso()
                .load(imgUrl)
                .placeholder(R.mipmap.combination_250x320)
                .error(R.mipmap.combination_250x320)
                .fit()
                .into(imageView);
    }
}
