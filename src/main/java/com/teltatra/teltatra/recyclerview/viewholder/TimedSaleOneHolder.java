/*
 * Shows the top banner of the timed-sale page as a ConvenientBanner of images taken from
 * SeckillData's banner list. Each page is drawn by an ImageHolderView, which loads the banner's
 * picture URL with Picasso. Tapping a page opens that banner's click URL in WebViewActivity when
 * the URL is non-empty.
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
import com.teltatra.teltatra.bean.SeckillBannerEntity;
import com.teltatra.teltatra.bean.SeckillData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

/**
 * 掌上降价banner
 */
public class TimedSaleOneHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ConvenientBanner<SeckillBannerEntity> convenientBanner;

    public TimedSaleOneHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        convenientBanner = (ConvenientBanner<SeckillBannerEntity>) itemView.findViewById(R.id.vp_banner);
    }

    /**
     * Does nothing for null data. The pages, the indicator, auto-turning and the click listener
     * are all set up again on each bind.
     */
    public void bindHolder(SeckillData data) {
        if (data != null) {
            final ArrayList<SeckillBannerEntity> bannerArray = data.getBanner_list();
            // Looping is turned off, so the banner does not wrap from the last page back to the
            // first.
            convenientBanner.setCanLoop(false);//不能轮播
            //设置所需要的数据源
            convenientBanner.setPages(new CBViewHolderCreator<ImageHolderView>() {
                @Override
                public ImageHolderView createHolder() {
                    return new ImageHolderView();
                }
            }, bannerArray).setPointViewVisible(true)
                    .setPageIndicator(new int[]{R.mipmap.icon_defaultdot, R.mipmap.icon_focusdot})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setManualPageable(true);

            //开始滚动
            convenientBanner.startTurning(5000);

            //监听
            convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (ClickUtils.isFastClick()) return;
                    // The position indexes the same list that was passed to setPages, so it
                    // matches the page the user tapped.
                    String adv_click_url = bannerArray.get(position).getAdv_click_url();
                    if (!TextUtils.isEmpty(adv_click_url)) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("weburl", adv_click_url);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * The banner creates one of these per page; each keeps the single ImageView it built in
     * createView, and UpdateUI fills that view.
     */
    private class ImageHolderView implements Holder<SeckillBannerEntity> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the picture to the view's bounds without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, SeckillBannerEntity data) {
            // fit() makes Picasso wait until the ImageView has been measured and then resize the
            // image to it.
            PicassoUtil.getPicasso().load(data.getAdv_pic_url()).fit().into(imageView);
        }
    }
}
