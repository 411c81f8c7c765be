/*
 * Binds a three-image row of the main list. The constructor stores the three ImageViews.
 * bindHolder assigns detail entries 0, 1 and 2 to them by index. Each assigned entry is loaded
 * with Picasso using a per-slot placeholder, and it gets a listener that opens WebViewActivity
 * with the entry's click URL when the mapping type is "1". The second and third slots share a
 * placeholder, while the first has its own. Entries past the third go unused.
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
public class MainFourSixHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the item view's context for creating and launching the web page Intent.
     */
    private Context context;
    private ImageView type1Img;
    private ImageView type2Img;
    private ImageView type3Img;

    /**
     * Finds the views once at creation, so every bind after that works on the same references.
     */
    public MainFourSixHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        type1Img = itemView.findViewById(R.id.img_type61);
        type2Img = itemView.findViewById(R.id.img_type62);
        type3Img = itemView.findViewById(R.id.img_type63);
    }

    /**
     * The data and its detail list are dereferenced directly and must be non-null. A short list
     * leaves the trailing slots with their previous listener and image.
     */
    public void bindHolder(MainXinBannerFrameData mainXinBannerFrameData) {

        ArrayList<MainXinBannerFrameEntity> detail = mainXinBannerFrameData.getDetail();
        for (int i = 0; i < detail.size(); i++) {
            // Fresh final locals on each pass let the anonymous listener keep this entry's values,
            // independent of later iterations.
            final String picUrl = detail.get(i).getPic_name();
            final String webUrl = detail.get(i).getPic_click_url();
            final String mappingType = detail.get(i).getMapping_type();
            switch (i) {
                case 0:
                    type1Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap that ClickUtils.isFastClick() flags is dropped here.
                            if (ClickUtils.isFastClick()){
                                return;
                            }

                            // The tap only navigates for mapping type "1". A null type is handled,
                            // because equals is called on the constant.
                            if ("1".equals(mappingType)) {
                                //跳转到指定url
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", webUrl);
                                context.startActivity(intent);
                            }
                        }
                    });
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
                    // Slots two and three use the same placeholder resource.
                    loadImg(R.mipmap.combination_435x220, picUrl, type2Img);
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
                    loadImg(R.mipmap.combination_435x220, picUrl, type3Img);

                    break;
            }
        }

    }

    /**
     * The resource passed in acts as both the loading placeholder and the failure image. fit()
     * scales the result to the view's laid-out size.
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
