/*
 * Fills four fixed image slots from a banner frame's detail list and makes each slot open a web
 * page. bindHolder walks the details in order and sends entry i to slot i for indexes 0 to 3. For
 * each slot it installs a click listener and loads the picture through loadImg. The click listener
 * ignores rapid repeat taps. It starts WebViewActivity with the entry's click URL under "weburl"
 * only when mapping_type is "1".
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

public class MainThreeFourEightHolder extends RecyclerView.ViewHolder {
    private Context context;
    /**
     * The four slots, in the order the detail entries fill them.
     */
    private ImageView type1Img,type2Img,type3Img,type4Img;

    public MainThreeFourEightHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        type1Img = (ImageView) itemView.findViewById(R.id.img_type81);
        type2Img = (ImageView) itemView.findViewById(R.id.img_type82);
        type3Img = (ImageView) itemView.findViewById(R.id.img_type83);
        type4Img = (ImageView) itemView.findViewById(R.id.img_type84);
    }

    public void bindHolder(MainThreeBannerFrameEntity bannerFrameEntity){
        // A missing frame or detail list leaves all four slots as they were.
        if(bannerFrameEntity == null || bannerFrameEntity.getDetail() == null){
            return;
        }
        ArrayList<MainThreeBannerFrameEntityDetail> detailList = bannerFrameEntity.getDetail();
        // Entries past index 3 match no case and are ignored. A short list leaves the later slots
        // unchanged. For example, 2 entries update slots 1 and 2, while slots 3 and 4 keep their
        // previous image and listener.
        for(int i = 0;i < detailList.size();i ++){
            // Copied into final locals so each listener uses its own entry's values when tapped.
            final String imgUrl = detailList.get(i).getPic_name();
            final String url = detailList.get(i).getPic_click_url();
            final String mapping_type = detailList.get(i).getMapping_type();
            switch (i){
                case 0:
                    type1Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            // Putting the constant first means a null mapping_type just fails the
                            // test. Any value other than "1" makes the tap do nothing.
                            if("1".equals(mapping_type)) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", url);
                                context.startActivity(intent);
                            }
                        }
                    });
                    loadImg(imgUrl,type1Img);
                    break;
                case 1:
                    // Same behaviour as slot 0, for the second detail entry.
                    type2Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            if("1".equals(mapping_type)) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", url);
                                context.startActivity(intent);
                            }
                        }
                    });
                    loadImg(imgUrl,type2Img);
                    break;
                case 2:
                    // Same behaviour as slot 0, for the third detail entry.
                    type3Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            if("1".equals(mapping_type)) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", url);
                                context.startActivity(intent);
                            }
                        }
                    });
                    loadImg(imgUrl,type3Img);
                    break;
                case 3:
                    // Same behaviour as slot 0, for the fourth detail entry. It is the last slot,
                    // so any further entries are dropped.
                    type4Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            if("1".equals(mapping_type)) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("weburl", url);
                                context.startActivity(intent);
                            }
                        }
                    });
                    loadImg(imgUrl,type4Img);
                    break;
            }
        }
    }

    /**
     * Shows the 188x240 placeholder while loading and on error, and fit() scales the picture to
     * the ImageView's measured size.
     */
    private void loadImg(String imgUrl,ImageView imgView){
        PicassoUtil.getPicasso()
                .load(imgUrl)
                .placeholder(R.mipmap.combination_188x240)
                .error(R.mipmap.combination_188x240)
                .fit()
                .into(imgView);
    }
}
