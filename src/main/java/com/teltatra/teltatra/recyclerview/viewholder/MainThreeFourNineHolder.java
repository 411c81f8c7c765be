/*
 * Binds only the first entry of a banner-frame entity's detail list to one image view. It installs
 * a click listener that opens WebViewActivity with the entry's click address when the mapping type
 * is "1". It then starts a Picasso load of the entry's picture over a fixed placeholder.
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

public class MainThreeFourNineHolder extends RecyclerView.ViewHolder {
    /**
     * Context of the item view, used to start WebViewActivity on click.
     */
    private Context context;
    private ImageView typeImg;


    public MainThreeFourNineHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        typeImg = (ImageView) itemView.findViewById(R.id.img_type);
    }

    public void bindHolder(MainThreeBannerFrameEntity bean) {
        // With a null bean or a null list, nothing is bound and the view keeps its earlier state.
        if (bean == null || bean.getDetail() == null) {
            return;
        }
        ArrayList<MainThreeBannerFrameEntityDetail> list = bean.getDetail();
        for (int i = 0; i < list.size(); i++) {
            final String pic_name = list.get(i).getPic_name();
            final String url = list.get(i).getPic_click_url();
            final String mapping_type = list.get(i).getMapping_type();
            // Only index 0 has a case. A list of three entries runs the loop three times, but only
            // the first pass binds.
            switch (i) {
                case 0:
                    typeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            // A null mapping type gives false here. Only "1" navigates, and only
                            // after the fast-click check above lets the click through.
                            if ("1".equals(mapping_type)) {
                                //自定义链接
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", url);
                                context.startActivity(intent);
                            }

                        }
                    });
                    loadImg(pic_name, typeImg);
                    break;

            }
        }
    }

    /**
     * Asynchronous Picasso load that shows the same resource while loading and on failure. fit()
     * resizes the result to the view's bounds.
     */
    private void loadImg(String imgUrl, ImageView imageView) {
        PicassoUtil.getPicasso()
                .load(imgUrl)
                .placeholder(R.mipmap.combination_750x200)
                .error(R.mipmap.combination_750x200)
                .fit()
                .into(imageView);
    }
}
