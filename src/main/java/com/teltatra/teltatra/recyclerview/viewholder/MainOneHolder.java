/*
 * Fills an auto-turning image carousel (ConvenientBanner) from the banner list of a MainXinData.
 * bindHolder hands the list and a holder factory to the banner, which creates an ImageHolderView
 * per page through createView and then fills it through UpdateUI. A tap on a page looks up the
 * same list by position and opens WebViewActivity when that entry has a non-empty click URL.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.MainThreeBannerEntity;
import com.teltatra.teltatra.bean.MainXinData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

public class MainOneHolder extends RecyclerView.ViewHolder {
    private Context context;
    /**
     * Typed to MainThreeBannerEntity so setPages and the page holders share the element type of
     * the banner list.
     */
    private ConvenientBanner<MainThreeBannerEntity> convenientBanner;



    public MainOneHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();
        convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
    }
    /**
     * With null data the banner keeps whatever pages it had before. Otherwise the pages,
     * indicator, auto-turn and click handling are all set again on each bind.
     */
    public void bindHolder(final MainXinData data){
        if(data != null){
            //Banner广告
            final ArrayList<MainThreeBannerEntity> bannerArray = data.getBannerArray();
            // The factory returns a fresh ImageHolderView on each call, so every page owns its own
            // ImageView. The chained calls show the two indicator dots centred, advance pages
            // every 5000 ms and still allow swiping.
            convenientBanner.setPages(new CBViewHolderCreator<ImageHolderView>() {
                @Override
                public ImageHolderView createHolder() {
                    return new ImageHolderView();
                }
            }, bannerArray)
                    .setPointViewVisible(true)
                    .setPageIndicator(new int[]{R.mipmap.icon_defaultdot,R.mipmap.icon_focusdot})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .startTurning(5000)
                    .setManualPageable(true);

            // The listener captures bannerArray, the same list passed to setPages, so the position
            // reported by the banner indexes the entry being shown.
            convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (ClickUtils.isFastClick()){
                            return;
                        }
                        //banner跳转
                        String adv_click_url = bannerArray.get(position).getAdv_click_url();
                        // Entries with a null or empty click URL do nothing on tap; others open
                        // the URL in WebViewActivity under the "weburl" extra.
                        if (!TextUtils.isEmpty(adv_click_url)) {
                            //使用前需判断
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("weburl", adv_click_url);
                            context.startActivity(intent);
                        }
                    }
                });
        }

    }

    /**
     * 自带的就是imageView
     * */
    private class ImageHolderView implements Holder<MainThreeBannerEntity> {
        /**
         * Set in createView and used by UpdateUI, so the banner must call createView on a holder
         * before UpdateUI.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // FIT_XY stretches the picture to the page bounds on both axes, ignoring aspect ratio.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }


        /**
         * Called with the entry for the page's position. The same mipmap covers both loading and
         * failed loads of the advert picture.
         */
        @Override
        public void UpdateUI(Context context, int position, MainThreeBannerEntity data) {
            PicassoUtil.getPicasso()
                    .load(data.getAdv_pic_url())
                    .placeholder(R.mipmap.home_banner_750x420)
                    .error(R.mipmap.home_banner_750x420)
                    .fit()
                    .into(imageView);
        }
    }
}
