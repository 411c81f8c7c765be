/*
 * Binds a two-image banner frame from the entity's detail list. Entry 0 feeds the first image and
 * entry 1 the second, and later entries are skipped by the switch. An image whose entry is missing
 * is not touched by this call. Each bound image loads its picture with a 375x220 placeholder. A
 * tap opens WebViewActivity with the entry's click URL when the mapping type is "1" and
 * ClickUtils.isFastClick() does not flag it.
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

public class MainBannerFrameElevenHolder extends RecyclerView.ViewHolder {
    private Context context;

    private ImageView type1Img, type2Img;

    public MainBannerFrameElevenHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        type1Img = (ImageView) itemView.findViewById(R.id.img_type21);
        type2Img = (ImageView) itemView.findViewById(R.id.img_type22);
    }

    public void bindHolder(MainThreeBannerFrameEntity data) {

        // A null entity or a null detail list leaves both images and listeners unchanged.
        if (null != data && null != data.getDetail()) {
            ArrayList<MainThreeBannerFrameEntityDetail> list = data.getDetail();
            for (int i = 0; i < list.size(); i++) {
                // Copied into final locals so each anonymous listener keeps the values of its own
                // entry, not the loop's last one.
                final String imgUrl = list.get(i).getPic_name();
                final String url = list.get(i).getPic_click_url();
                final String mapping_type = list.get(i).getMapping_type();
                // The list index picks the image: 0 to the first, 1 to the second; a third entry
                // or beyond matches no case.
                switch (i) {
                    case 0:
                        type1Img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (ClickUtils.isFastClick()) {
                                    return;
                                }

                                // Comparing from the literal side means a null mapping type simply
                                // matches nothing; for any value other than "1" the tap has no
                                // effect.
                                if ("1".equals(mapping_type)) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    // WebViewActivity receives the page under the "weburl" key.
                                    intent.putExtra("weburl", url);
                                    context.startActivity(intent);
                                }

                            }
                        });
                        loadImg(imgUrl, type1Img);
                        break;
                    case 1:
                        type2Img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (ClickUtils.isFastClick()) {
                                    return;
                                }

                                // The second image follows the same rule: only mapping type "1"
                                // opens the web page.
                                if ("1".equals(mapping_type)) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("weburl", url);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        loadImg(imgUrl, type2Img);
                        break;
                }
            }
        }
    }

    /**
     * Shared by both slots. The 375x220 drawable is shown while the picture loads and stays if the
     * load fails.
     */
    private void loadImg(String pic_url, ImageView imgView) {
        PicassoUtil.getPicasso()
                .load(pic_url)
                .placeholder(R.mipmap.combination_375x220)
                .error(R.mipmap.combination_375x220)
                .into(imgView);
    }
}
