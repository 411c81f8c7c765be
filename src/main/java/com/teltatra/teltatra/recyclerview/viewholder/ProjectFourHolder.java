/*
 * Binds one banner image for a subject page from the first entry of the data's banner list.
 * bindHolder first sets a local placeholder image and a click listener. It then hides the view
 * when that entry has no picture URL, or shows it and loads the URL with Picasso. A tap opens
 * WebViewActivity with the entry's click URL under the "weburl" extra.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.MainThreeBannerEntity;
import com.teltatra.teltatra.bean.SpecialSubjectData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

/**
 * 专题 第四个
 */

public class ProjectFourHolder extends RecyclerView.ViewHolder{
    private Context context;
    private ImageView type1Img;

    public ProjectFourHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        type1Img = (ImageView)itemView.findViewById(R.id.img_type4);
    }

    /**
     * The banner list must hold at least one entry, since both the click handler and the image
     * step read index 0 without a size check.
     */
    public void bindHolder(final SpecialSubjectData data) {

        type1Img.setImageResource(R.mipmap.guide_banner);
        type1Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When ClickUtils.isFastClick() returns true, the tap is dropped before any URL is
                // read or activity started.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                String adv_click_url = data.getBanner().get(0).getAdv_click_url();
                // An empty click URL makes the tap do nothing, while the image may still be shown.
                if(!TextUtils.isEmpty(adv_click_url)){
                    Intent intent = new Intent(context,WebViewActivity.class);
                    intent.putExtra("weburl",adv_click_url);
                    context.startActivity(intent);
                }
            }
        });

        //BANNER索引为0的图片,不为空则加载
        String adv_pic_url = data.getBanner().get(0).getAdv_pic_url();
        if(TextUtils.isEmpty(adv_pic_url)){
            type1Img.setVisibility(View.GONE);
        }else{
            type1Img.setVisibility(View.VISIBLE);
            PicassoUtil.getPicasso().load(adv_pic_url).into(type1Img);
        }
    }
}
