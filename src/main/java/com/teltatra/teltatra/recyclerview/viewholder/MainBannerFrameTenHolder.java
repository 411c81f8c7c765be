/*
 * Binds one banner image from the first entry of the entity's detail list. The image loads with a
 * 750x200 placeholder and error image. Tapping it opens WebViewActivity with the entry's click URL
 * when the mapping type equals "1" and ClickUtils.isFastClick() does not flag the tap. A null
 * entity, a null detail list or an empty list leaves the image as it was, and later entries have
 * no effect.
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

public class MainBannerFrameTenHolder extends RecyclerView.ViewHolder {
    private Context context;

    private ImageView typeImg;


    public MainBannerFrameTenHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        typeImg = (ImageView) itemView.findViewById(R.id.img_type);
    }

    public void bindHolder(MainThreeBannerFrameEntity data) {

        if (null != data && null != data.getDetail()) {
            ArrayList<MainThreeBannerFrameEntityDetail> list = data.getDetail();
            for (int i = 0; i < list.size(); i++) {
                // Held as final locals so the anonymous listener captures this entry's values.
                final String imgUrl = list.get(i).getPic_name();
                final String url = list.get(i).getPic_click_url();
                final String mapping_type = list.get(i).getMapping_type();
                // The switch maps list positions to views; with a single image, only position 0 is
                // handled.
                switch (i) {
                    case 0:
                        typeImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A tap that ClickUtils.isFastClick() flags returns before any
                                // navigation.
                                if (ClickUtils.isFastClick()) {
                                    return;
                                }

                                // Mapping type "1" means a web link; null or any other type leaves
                                // the tap without effect.
                                if ("1".equals(mapping_type)) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("weburl", url);
                                    context.startActivity(intent);
                                }

                            }
                        });
                        loadImg(imgUrl, typeImg);
                        break;
                }
            }
        }
    }

    /**
     * The image URL is passed to Picasso as given, with the same drawable for loading and failure.
     */
    private void loadImg(String pic_url, ImageView imgView) {
        PicassoUtil.getPicasso()
                .load(pic_url)
                .placeholder(R.mipmap.combination_750x200)
                .error(R.mipmap.combination_750x200)
                .into(imgView);
    }
}
