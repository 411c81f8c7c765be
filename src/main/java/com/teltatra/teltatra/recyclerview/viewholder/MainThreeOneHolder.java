/*
 * Binds the home page's image carousel. bindHolder passes the banner list from MainThreeData to a
 * ConvenientBanner, which makes one ImageHolderView per page to load each picture with Picasso.
 * The carousel shows its own dot indicator, turns pages every 5000 ms and can be swiped. Tapping a
 * banner opens its click URL in WebViewActivity. The banner view is looked up once in the
 * constructor and reused on every bind.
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
import com.teltatra.teltatra.bean.MainThreeData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

public class MainThreeOneHolder extends RecyclerView.ViewHolder {
    private ConvenientBanner<MainThreeBannerEntity> convenientBanner;
    private Context context;

    public MainThreeOneHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        convenientBanner = (ConvenientBanner<MainThreeBannerEntity>) itemView.findViewById(R.id.convenientBanner);
    }

    //初始化数据和页面
    public void bindHolder(MainThreeData data) {
        // Nothing is set when either the data or its banner block is null, so the carousel keeps
        // whatever pages an earlier bind gave it.
        if (data != null && data.getMainThreeBannerData() != null) {
            // This is final because the click listener below indexes into this same list by page
            // position.
            final ArrayList<MainThreeBannerEntity> bannerArray = data.getMainThreeBannerData().getBanner();
            //设置数据源
            convenientBanner.setPages(
                    new CBViewHolderCreator<ImageHolderView>() {
                        @Override
                        public ImageHolderView createHolder() {
                            return new ImageHolderView();
                        }
                    }, bannerArray)
                    //设置自带的指示点
                    .setPointViewVisible(true)
                    //设置指示点的的资源
                    .setPageIndicator(new int[]{R.mipmap.icon_defaultdot, R.mipmap.icon_focusdot})
                    //设置指示点的对齐方式
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    //实现自动翻页
                    .startTurning(5000)
                    //设置手动是否可以翻页
                    .setManualPageable(true);
            //设置点击监听
            convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A rapid repeat tap is dropped, so one quick double tap cannot open the web
                    // page twice.
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    String url = bannerArray.get(position).getAdv_click_url();
                    // A banner with a null or empty URL is only an image, and a tap on it is
                    // ignored.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("weburl", url);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    private class ImageHolderView implements Holder<MainThreeBannerEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);//填充控件
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, MainThreeBannerEntity data) {
            // This runs for each page. The view made in createView gets the entry's picture, with
            // the default banner image shown while loading and on failure, and fit() resizes the
            // picture to the ImageView's measured size.
            PicassoUtil.getPicasso().load(data.getAdv_pic_url())
                    .placeholder(R.mipmap.home_banner_750x420)
                    .error(R.mipmap.home_banner_750x420)
                    .fit()//平铺imageview
                    .into(imageView);
        }
    }

}
