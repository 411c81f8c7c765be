/*
 * Drives the main screen's shortcut row and can swap its icons for server-supplied images.
 * bindHolder stores the integral-mall URL. When the data's is_change flag is "1", it loads each
 * image URL into the icon slot matching its list position. onClick maps each entry's view id to
 * its destination. Invite-friends and sign-in are posted as sticky EventBus events for a
 * subscriber to handle. The other entries start activities. Repeated taps are filtered by
 * ClickUtils.isFastClick.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.FlashSaleActivity;
import com.teltatra.teltatra.activity.GoodsRecommendActivity;
import com.teltatra.teltatra.activity.NewItemsActivity;
import com.teltatra.teltatra.activity.PopularBurstActivity;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.MainXinData;
import com.teltatra.teltatra.event.MainXinInviteFriendsEvent;
import com.teltatra.teltatra.event.MainXinSignEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

public class MainTwoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    /**
     * Set directly from the data on each bind, so it may be null when the integral mall is tapped.
     */
    private String my_integral_url;
    /**
     * Icon views held so bindHolder can replace the default images.
     */
    private ImageView inviteFriendsImg, signImg, grassGuideImg, integralMallImg,
            popularBurstImg, newExpressImg, limitedActivityImg;

    public MainTwoHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        // 邀请好友
        LinearLayout inviteFriendsLayout = (LinearLayout) itemView.findViewById(R.id.layout_invite_friends);
        inviteFriendsLayout.setOnClickListener(this);
        inviteFriendsImg = (ImageView) itemView.findViewById(R.id.img_invite_friends);

        // 签到
        LinearLayout signLayout = (LinearLayout) itemView.findViewById(R.id.layout_sign);
        signLayout.setOnClickListener(this);
        signImg = (ImageView) itemView.findViewById(R.id.img_sign);

        // 种草指南
        LinearLayout grassGuideLayout = (LinearLayout) itemView.findViewById(R.id.layout_grass_guide);
        grassGuideLayout.setOnClickListener(this);
        grassGuideImg = (ImageView) itemView.findViewById(R.id.img_grass_guide);

        // 积分商城
        LinearLayout integralMallLayout = (LinearLayout) itemView.findViewById(R.id.layout_integral_mall);
        integralMallLayout.setOnClickListener(this);
        integralMallImg = (ImageView) itemView.findViewById(R.id.img_integral_mall);
    }

    /**
     * A null data object keeps the previous URL and icons.
     */
    public void bindHolder(MainXinData data) {
        if (data == null) {
            return;
        }

        my_integral_url = data.getIntegral_mall_url();

        // 动态改变图标
        if ("1".equals(data.getIs_change())) {
            if (data.getImg_url() != null) {
                // Position decides the slot: 0 is sign, 1 is integral mall, 2 is grass guide, 3 is
                // invite. Example: a two-element list changes only the sign and integral icons.
                // Entries past index 3 are ignored.
                for (int i = 0; i < data.getImg_url().size(); i++) {
                    String url = data.getImg_url().get(i);
                    switch (i) {
                        case 0:// 显示签到
                            loadImg(R.mipmap.column_icon_sign, url, signImg);
                            break;
                        case 1:// 显示积分商城
                            loadImg(R.mipmap.column_icon_integral, url, integralMallImg);
                            break;
                        case 2:// 显示种草指南
                            loadImg(R.mipmap.column_icon_grass, url, grassGuideImg);
                            break;
                        case 3:// 显示分享有礼
                            loadImg(R.mipmap.column_icon_share, url, inviteFriendsImg);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.layout_invite_friends:// 邀请好友
                // The true argument is passed into the event for the subscriber to read.
                EventBus.getDefault().postSticky(new MainXinInviteFriendsEvent(true));
                break;
            case R.id.layout_sign:// 签到
                EventBus.getDefault().postSticky(new MainXinSignEvent());
                break;
            case R.id.layout_grass_guide: {// 种草指南
                Intent intent = new Intent(context, GoodsRecommendActivity.class);
                context.startActivity(intent);
                break;
            }
            // Unlike the sibling holder, this opens the web page even when no URL has been bound.
            case R.id.layout_integral_mall: {// 积分商城
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("weburl", my_integral_url);
                intent.putExtra("isLoginUrl", true);
                context.startActivity(intent);
                break;
            }
            case R.id.layout_new_express: {// 新品上市
                Intent intent = new Intent(context, NewItemsActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.layout_popular_burst: {// 人气爆款
                Intent intent = new Intent(context, PopularBurstActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.layout_limited_activity: {// 限时活动
                Intent intent = new Intent(context, FlashSaleActivity.class);
                context.startActivity(intent);
                break;
            }
        }
    }

    /**
     * The local resource serves as both placeholder and error image, so the default icon shows
     * while loading and if the download fails. fit() scales the image to the view's size.
     */
    private void loadImg(int res, String url, ImageView imageView) {
        // Skips slots whose view was not found in the inflated layout.
        if (imageView != null) {
            PicassoUtil.getPicasso().load(url)
                    .placeholder(res)
                    .error(res)
                    .fit()
                    .into(imageView);
        }
    }
}
