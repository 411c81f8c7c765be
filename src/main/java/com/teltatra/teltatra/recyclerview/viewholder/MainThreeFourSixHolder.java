/*
 * Binds up to three detail entries of a banner-frame entity to three image views. Each bindHolder
 * call first runs resetImg on all three views, cancelling pending Picasso loads, removing click
 * listeners and showing the slot's placeholder. It then binds entries 0 to 2 in order. Each bound
 * entry gets a click listener and a Picasso load through loadImg. A click opens WebViewActivity
 * with the entry's click address, but only for mapping type "1" and when ClickUtils.isFastClick()
 * lets it through. The item view's Context starts the activity.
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

public class MainThreeFourSixHolder extends RecyclerView.ViewHolder {
    /**
     * Context of the item view, used by the listeners to start WebViewActivity.
     */
    private Context context;
    private ImageView type1Img;
    private ImageView type2Img;
    private ImageView type3Img;

    public MainThreeFourSixHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // The lookups happen once, and every bind reuses the three fields.
        type1Img = (ImageView) itemView.findViewById(R.id.img_type61);
        type2Img = (ImageView) itemView.findViewById(R.id.img_type62);
        type3Img = (ImageView) itemView.findViewById(R.id.img_type63);
    }

    /**
     * bean and its detail list must not be null. Nothing checks them before getDetail() and size()
     * are called. Entries past index 2 match no case. With fewer than three entries, the remaining
     * views show their placeholder and have no click listener.
     */
    public void bindHolder(MainThreeBannerFrameEntity bean) {
        ArrayList<MainThreeBannerFrameEntityDetail> list = bean.getDetail();
        // Resetting before the loop clears what an earlier bind left on a reused holder. A slot
        // that gets no entry this time cannot later show the previous entry's picture or open its
        // address. Each reset resource matches the one loadImg uses for that slot.
        resetImg(R.mipmap.combination_315x440, type1Img);
        resetImg(R.mipmap.combination_435x220, type2Img);
        resetImg(R.mipmap.combination_435x220, type3Img);
        for (int i = 0; i < list.size(); i++) {
            // Final locals let each anonymous listener keep this entry's values.
            final String pic_name = list.get(i).getPic_name();
            final String url = list.get(i).getPic_click_url();
            final String mapping_type = list.get(i).getMapping_type();
            // The position chooses the view, and index 3 and beyond match no case.
            switch (i) {
                case 0:
                    type1Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click flagged by ClickUtils.isFastClick() is dropped.
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            // Calling equals on the literal gives false for a null mapping type.
                            // Only "1" navigates.
                            if ("1".equals(mapping_type)) {
                                //自定义链接
                                Intent intent = new Intent(context, WebViewActivity.class);
                                // The click address is passed unchanged under the "weburl" key.
                                intent.putExtra("weburl", url);
                                context.startActivity(intent);
                            }
                        }
                    });
                    // Loading with the same resource as the reset keeps the slot's look unchanged
                    // until the picture arrives or fails.
                    loadImg(R.mipmap.combination_315x440, pic_name, type1Img);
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
                    loadImg(R.mipmap.combination_435x220, pic_name, type2Img);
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
                    loadImg(R.mipmap.combination_435x220, pic_name, type3Img);
                    break;
            }
        }
    }

    /**
     * Asynchronous Picasso load with the given resource as both placeholder and error image. fit()
     * sizes the picture to the view.
     */
    private void loadImg(int mipmapId, String imgUrl, ImageView imageView) {
        PicassoUtil.getPicasso()
                .load(imgUrl)
                .placeholder(mipmapId)
                .error(mipmapId)
                .fit()
                .into(imageView);
    }

    /**
     * Cancels any pending Picasso request for the view, removes its click listener and sets the
     * resource directly without a load. It runs once per view at the start of bindHolder, before
     * any loadImg call.
     */
    private void resetImg(int mipmapId, ImageView imageView) {
        PicassoUtil.getPicasso().cancelRequest(imageView);
        imageView.setOnClickListener(null);
        imageView.setImageResource(mipmapId);
    }
}
