/*
 * Binds a banner-frame entity to three image views, with detail entries 0, 1 and 2 each going to
 * one view. For each entry, bindHolder reads the picture address, the click address and the
 * mapping type. It then attaches a click listener to the matching view and loads the picture
 * through loadImg with a placeholder chosen for that slot. A click opens WebViewActivity with the
 * click address, but only when the mapping type is "1" and ClickUtils.isFastClick() does not flag
 * the click. The Context taken from the item view in the constructor starts that activity.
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

public class MainThreeFourFiveHolder extends RecyclerView.ViewHolder {
    /**
     * Context of the item view, kept so the click listeners can start WebViewActivity.
     */
    private Context context;
    private ImageView type1Img;
    private ImageView type2Img;
    private ImageView type3Img;

    public MainThreeFourFiveHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // The views are looked up once here and reused on every bindHolder call. If the layout
        // lacks one of these ids, findViewById returns null and binding that slot throws.
        type1Img = (ImageView) itemView.findViewById(R.id.img_type51);
        type2Img = (ImageView) itemView.findViewById(R.id.img_type52);
        type3Img = (ImageView) itemView.findViewById(R.id.img_type53);
    }

    public void bindHolder(MainThreeBannerFrameEntity bean) {
        // Nothing checks bean or its list here, so a null bean or a null list throws here or at
        // size(). An empty list leaves all three views untouched.
        ArrayList<MainThreeBannerFrameEntityDetail> list = bean.getDetail();
        for (int i = 0; i < list.size(); i++) {
            // The values are copied into final locals so each anonymous listener keeps its own
            // entry's values.
            final String pic_name = list.get(i).getPic_name();
            final String url = list.get(i).getPic_click_url();
            final String mapping_type = list.get(i).getMapping_type();
            // The entry's position picks the view. Entries from index 3 on match no case, so a
            // list of five entries binds only the first three.
            switch (i) {
                case 0:
                    type1Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click that ClickUtils.isFastClick() flags is dropped before any
                            // navigation.
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            // Calling equals on the literal makes a null mapping type give false
                            // rather than throw. Any value other than "1" makes the click do
                            // nothing.
                            if ("1".equals(mapping_type)) {
                                //自定义链接
                                Intent intent = new Intent(context, WebViewActivity.class);
                                // The click address is passed unchecked under the "weburl" key.
                                intent.putExtra("weburl", url);
                                context.startActivity(intent);
                            }

                        }
                    });
                    // Slot 0 uses its own placeholder resource. Slots 1 and 2 each use a different
                    // one.
                    loadImg(R.mipmap.combination_375x220, pic_name, type1Img);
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
                    loadImg(R.mipmap.combination_188x220, pic_name, type2Img);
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
                    loadImg(R.mipmap.combination_187x220, pic_name, type3Img);
                    break;
            }
        }
    }

    /**
     * Starts an asynchronous Picasso load of imgUrl into imageView. The same resource is shown
     * while loading and again if the load fails. fit() resizes the picture to the view's measured
     * size.
     */
    private void loadImg(int mipmapId, String imgUrl, ImageView imageView) {
        PicassoUtil.getPicasso()
                .load(imgUrl)
                .placeholder(mipmapId)
                .error(mipmapId)
                .fit()
                .into(imageView);
    }
}
