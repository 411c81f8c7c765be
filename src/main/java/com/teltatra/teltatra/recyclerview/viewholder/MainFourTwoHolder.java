/*
 * Binds a two-slot image block on a list row from a MainXinBannerFrameData. The constructor finds
 * two ImageViews once, and bindHolder walks the detail list, assigning entry 0 to the first image
 * and entry 1 to the second. Each slot gets a Picasso-loaded picture and a click listener. The
 * listener opens WebViewActivity with the entry's click URL, but only when the entry's
 * mapping_type is "1".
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

public class MainFourTwoHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ImageView type1Img,type2Img;

    public MainFourTwoHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();
        type1Img = (ImageView) itemView.findViewById(R.id.img_type21);
        type2Img = (ImageView) itemView.findViewById(R.id.img_type22);
    }

    /**
     * Returns without touching either image when the data or its detail list is null, so a
     * recycled holder then keeps its previous pictures and listeners.
     */
    public void bindHolder(MainXinBannerFrameData bannerFrameData){
        if (bannerFrameData!=null&&bannerFrameData.getDetail()!=null){
            ArrayList<MainXinBannerFrameEntity> detail = bannerFrameData.getDetail();

            // Only indices 0 and 1 have a case, so entries past the second are ignored. With a
            // single entry, the second ImageView is not touched by this call.
            for (int i=0;i<detail.size();i++){
                 // Copied into final locals so each anonymous listener captures the values of its
                 // own entry rather than reading the list when clicked.
                 final String pic_name = detail.get(i).getPic_name();
                final String url=detail.get(i).getPic_click_url();
                final String mapping_type=detail.get(i).getMapping_type();
                // The index picks the target view: entry 0 goes to img_type21, entry 1 to
                // img_type22.
                switch(i){
                    case 0:
                        type1Img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Drops the tap when ClickUtils.isFastClick reports a rapid
                                // repeat, which keeps a double tap from opening two activities.
                                if (ClickUtils.isFastClick()){
                                    return;
                                }
                                //1：跳转webview
                                if ("1".equals(mapping_type)){
                                    // Reached only for mapping_type "1"; any other value,
                                    // including null, makes the tap do nothing beyond the
                                    // fast-click check.
                                    Intent intent = new Intent(context,WebViewActivity.class);
                                    intent.putExtra("weburl",url);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        // The listener is attached before the image loads, so the slot is
                        // clickable while the placeholder is still showing.
                        loadImg(pic_name,type1Img);
                        break;

                    case 1:
                        type2Img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()){
                                    return;
                                }
                                //1：跳转webview
                                if ("1".equals(mapping_type)){
                                    Intent intent = new Intent(context,WebViewActivity.class);
                                    intent.putExtra("weburl",url);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        loadImg(pic_name,type2Img);
                        break;

                }

            }
        }

    }



    /**
     * The same mipmap serves as placeholder and error image. fit() makes Picasso resize to the
     * ImageView's measured bounds, so a failed or missing URL still fills the slot.
     */
    private void loadImg(String url, ImageView imageView) {
        PicassoUtil.getPicasso()
                .load(url)
                .placeholder(R.mipmap.combination_375x220)
                .error(R.mipmap.combination_375x220)
                .fit()
                .into(imageView);
    }

}
