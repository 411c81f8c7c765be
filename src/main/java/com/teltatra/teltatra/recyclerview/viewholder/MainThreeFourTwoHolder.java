/*
 * Binds two banner images from the detail list of a MainThreeBannerFrameEntity. Entry 0 goes to
 * the first image and entry 1 to the second, and each gets its own click listener and image load.
 * A tap opens WebViewActivity with that entry's click URL only when its mapping type is "1".
 * ClickUtils.isFastClick filters out rapid repeat taps.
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

/**
 * 首页Adapter=4  类型=2 专用
 */
public class MainThreeFourTwoHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ImageView type1Img;
    private ImageView type2Img;

    public MainThreeFourTwoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        type1Img = (ImageView) itemView.findViewById(R.id.img_type21);
        type2Img = (ImageView) itemView.findViewById(R.id.img_type22);
    }

    public void bindHolder(MainThreeBannerFrameEntity data) {
        if (data != null) {
            if (data.getDetail() != null) {
                ArrayList<MainThreeBannerFrameEntityDetail> list = data.getDetail();
                // The switch maps list position to an image, so entries from index 2 on are
                // skipped. With only one entry, the second image keeps whatever a previous bind
                // left on it.
                for (int i = 0; i < list.size(); i++) {
                    // A new set of final locals is created on each pass, so each anonymous
                    // listener captures its own entry's values rather than those of the last
                    // entry.
                    final String pic = list.get(i).getPic_name();
                    final String picUrl = list.get(i).getPic_click_url();
                    final String pic_type = list.get(i).getMapping_type();
                    switch (i) {
                        case 0:
                            type1Img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!ClickUtils.isFastClick()) {// 快速点击判断（true=快速）
                                        // Calling equals on the literal means a null mapping type
                                        // just leaves the tap without effect.
                                        if ("1".equals(pic_type)) {
                                            Intent intent = new Intent(context, WebViewActivity.class);
                                            intent.putExtra("weburl", picUrl);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                            loadImg(pic, type1Img);
                            break;
                        case 1:
                            type2Img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!ClickUtils.isFastClick()) {// 快速点击判断（true=快速）
                                        if ("1".equals(pic_type)) {
                                            Intent intent = new Intent(context, WebViewActivity.class);
                                            intent.putExtra("weburl", picUrl);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                            loadImg(pic, type2Img);
                            break;
                    }

                }
            }
        }
    }

    /**
     * Both images use the same drawable as placeholder and error image. fit waits for the view to
     * be measured and then scales the download to its bounds.
     */
    private void loadImg(String url, final ImageView showImgView) {
        PicassoUtil.getPicasso().load(url)
                .placeholder(R.mipmap.combination_375x220)//加载前图片
                .error(R.mipmap.combination_375x220)// 加载错误图片
                .fit()
                .into(showImgView);
    }
}
