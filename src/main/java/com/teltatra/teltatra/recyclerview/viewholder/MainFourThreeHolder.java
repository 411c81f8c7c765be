/*
 * Binds a one-image row from a MainXinBannerFrameData. The constructor finds the single ImageView.
 * bindHolder uses only the first detail entry: it loads that entry's picture through Picasso and
 * sets a listener that opens WebViewActivity on the entry's click URL when the mapping type is
 * "1".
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

//1格
public class MainFourThreeHolder extends RecyclerView.ViewHolder {
    /**
     * Needed by the click handler to build the Intent and start the activity.
     */
    private Context context;
    private ImageView type1Img;

    public MainFourThreeHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        type1Img = itemView.findViewById(R.id.img_type3);
    }

    /**
     * Null data or a null detail list returns early. An empty list leaves the image and listener
     * as they were.
     */
    public void bindHolder(MainXinBannerFrameData mainXinBannerFrameData) {
        if (mainXinBannerFrameData == null || mainXinBannerFrameData.getDetail() == null) {
            return;
        }

        ArrayList<MainXinBannerFrameEntity> detail = mainXinBannerFrameData.getDetail();
        // Every entry is read, but the index check below lets only the first one reach the view.
        for (int i = 0; i < detail.size(); i++) {
            // The listener captures these finals, so it keeps the first entry's URL and mapping
            // type.
            final String picUrl = detail.get(i).getPic_name();
            final String webUrl = detail.get(i).getPic_click_url();
            final String mappingType = detail.get(i).getMapping_type();
            if (i == 0) {
                type1Img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is ignored when ClickUtils.isFastClick() returns true.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }

                        // Only "1" opens the page. A null or different mapping type is a silent
                        // no-op.
                        if ("1".equals(mappingType)) {
                            //跳转到指定url
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("weburl", webUrl);
                            context.startActivity(intent);
                        }
                    }
                });
                loadImg(picUrl, type1Img);
            }
        }


    }

    /**
     * A fixed resource covers both the loading and the failure state. fit() scales the picture to
     * the measured view.
     */
    private void loadImg(String picUrl, ImageView imageView) {
        PicassoUtil.getPicasso()
                .load(picUrl)
                .placeholder(R.mipmap.combination_750x200)
                .error(R.mipmap.combination_750x200)
                .fit()
                .into(imageView);
    }
}
