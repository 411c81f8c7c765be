/*
 * Binds one banner image from the first detail entry of a MainThreeBannerFrameEntity. bindHolder
 * walks the detail list, and only index 0 gets a click listener and an image load. A tap opens
 * WebViewActivity with that entry's click URL, but only when its mapping type is "1".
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
 * 首页Adapter=4  类型=3 专用
 */
public class MainThreeFourThreeHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ImageView type1Img;

    public MainThreeFourThreeHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        type1Img = (ImageView) itemView.findViewById(R.id.img_type3);
    }

    public void bindHolder(MainThreeBannerFrameEntity data) {
        if (data != null) {
            if (data.getDetail() != null) {
                ArrayList<MainThreeBannerFrameEntityDetail> list = data.getDetail();
                // Entries after the first are read but not used. With an empty list nothing is
                // set, so a recycled view keeps its earlier image and listener.
                for (int i = 0; i < list.size(); i++) {
                    final String pic = list.get(i).getPic_name();
                    final String picUrl = list.get(i).getPic_click_url();
                    final String pic_type = list.get(i).getMapping_type();

                    if (i == 0) {
                        type1Img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!ClickUtils.isFastClick()) {// 快速点击判断（true=快速）
                                    // Calling equals on the literal keeps a null mapping type from
                                    // throwing; any value other than "1" makes the tap do nothing.
                                    if ("1".equals(pic_type)) {
                                        Intent intent = new Intent(context, WebViewActivity.class);
                                        intent.putExtra("weburl", picUrl);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        });

                        loadImg(pic, type1Img);
                    }

                }
            }
        }
    }

    /**
     * The same drawable serves as both placeholder and error image, and fit scales the download to
     * the view's laid-out size.
     */
    private void loadImg(String url, final ImageView showImgView) {
        PicassoUtil.getPicasso().load(url)
                .placeholder(R.mipmap.combination_750x200)//加载前图片
                .error(R.mipmap.combination_750x200)// 加载错误图片
                .fit()
                .into(showImgView);
    }
}
