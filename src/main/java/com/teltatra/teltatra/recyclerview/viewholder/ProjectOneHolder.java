/*
 * Drives the top banner carousel of the subject screen through GeneralVpLayout. onBind initializes
 * it with the banner list and an ImageViewHolder factory, configures the dot indicator and timing,
 * starts it, and then installs the page click handler. Each page is an ImageViewHolder: createView
 * builds its ImageView and UpdateUI loads that page's picture into it. Tapping a page opens
 * WebViewActivity with that banner's click URL.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cc.ibooker.zmalllib.zviewpager.GeneralVpLayout;
import cc.ibooker.zmalllib.zviewpager.HolderCreator;
import cc.ibooker.zmalllib.zviewpager.OnItemClickListener;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.MainThreeBannerEntity;
import com.teltatra.teltatra.bean.SpecialSubjectData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

/**
 * 专题顶部轮播
 */
public class ProjectOneHolder extends RecyclerView.ViewHolder{
    private Context context;
    private GeneralVpLayout generalVpLayout;

    public ProjectOneHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        generalVpLayout = itemView.findViewById(R.id.generalVpLayout);
    }

    public void onBind(final SpecialSubjectData data) {
        // A null or empty banner list returns before init, so the carousel is neither set up nor
        // started for that bind.
        if (data == null || data.getBanner() == null || data.getBanner().size() <= 0)
            return;

        // The chained setters run before start(), so the carousel begins with the indicator,
        // alignment and duration already applied.
        generalVpLayout.init(new HolderCreator<ImageViewHolder>() {
            @Override
            public ImageViewHolder createHolder() {
                // Returns a new holder on each call because every page keeps its own ImageView in
                // a field.
                return new ImageViewHolder();
            }
        }, data.getBanner())
                .setPointViewVisible(true)
                .setPageIndicator(R.mipmap.icon_defaultdot, R.mipmap.icon_focusdot)
                .setPageIndicatorAlign(GeneralVpLayout.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setDuration(5000)
                .start();

        generalVpLayout.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The position indexes data.getBanner(), the same list passed to init. An empty
                // click URL makes the tap do nothing; otherwise the URL travels under the "weburl"
                // extra.
                String adv_click_url = data.getBanner().get(position).getAdv_click_url();
                if (!TextUtils.isEmpty(adv_click_url)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("weburl", adv_click_url);
                    context.startActivity(intent);
                }
            }
        });
    }

    private class ImageViewHolder implements cc.ibooker.zmalllib.zviewpager.Holder<MainThreeBannerEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Kept in a field because UpdateUI writes into it, so createView must run before
            // UpdateUI on the same holder.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, MainThreeBannerEntity adv) {
            String url = adv.getAdv_pic_url();
            // Pages without a picture URL are hidden. The other branch sets VISIBLE again, so a
            // view hidden for an earlier page reappears when it is reused with a URL.
            if (TextUtils.isEmpty(url)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                PicassoUtil.getPicasso().load(url).into(imageView);
            }
        }
    }
}
