/*
 * Handles a row of five shortcut entries on the main screen. The constructor registers this holder
 * as the click listener for every entry. onClick routes each tap by view id. Invite-friends and
 * sign-in post sticky EventBus events, so the screen is left to a subscriber, which still receives
 * the event if it registers later. Grass guide and new items open their activities directly. The
 * integral mall opens WebViewActivity with the URL stored by bindHolder, and only once that URL is
 * non-empty.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.GoodsRecommendActivity;
import com.teltatra.teltatra.activity.NewItemsActivity;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.MainThreeData;
import com.teltatra.teltatra.event.MainXinInviteFriendsEvent;
import com.teltatra.teltatra.event.MainXinSignEvent;
import com.teltatra.teltatra.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

public class MainThreeTwoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;

    /**
     * Stays null until a bind supplies second-item data; a later bind without that data keeps the
     * earlier URL.
     */
    private String my_integral_url;


    public MainThreeTwoHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        // 邀请好友
        LinearLayout inviteFriendsLayout = (LinearLayout) itemView.findViewById(R.id.layout_invite_friends);
        inviteFriendsLayout.setOnClickListener(this);

        // 签到
        LinearLayout signLayout = (LinearLayout) itemView.findViewById(R.id.layout_sign);
        signLayout.setOnClickListener(this);

        // 种草指南
        LinearLayout grassGuideLayout = (LinearLayout) itemView.findViewById(R.id.layout_grass_guide);
        grassGuideLayout.setOnClickListener(this);

        // 积分商城
        LinearLayout integralMallLayout = (LinearLayout) itemView.findViewById(R.id.layout_integral_mall);
        integralMallLayout.setOnClickListener(this);

        // 新品上市
        itemView.findViewById(R.id.layout_new_express).setOnClickListener(this);
    }

    /**
     * Only the integral-mall URL depends on the data; all other entries behave the same whatever
     * is bound.
     */
    public void bindHolder(MainThreeData data) {
        if (data == null) {
            return;
        }

        if (data.getMainThreeSecondItems() != null) {
            my_integral_url = data.getMainThreeSecondItems().getUrl();
        }
    }

    @Override
    public void onClick(View v) {
        // One guard covers all five entries, so a quick second tap on any of them is dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.layout_invite_friends:// 邀请好友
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
            case R.id.layout_integral_mall:// 积分商城
                // A tap before a URL has been bound does nothing, instead of opening an empty web
                // page.
                if (!TextUtils.isEmpty(my_integral_url)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("weburl", my_integral_url);
                    // Passed along with the URL so WebViewActivity can treat it as a page that
                    // needs the user's login.
                    intent.putExtra("isLoginUrl", true);
                    context.startActivity(intent);
                }
                break;
            case R.id.layout_new_express: {// 新品上市
                Intent intent = new Intent(context, NewItemsActivity.class);
                context.startActivity(intent);
                break;
            }
        }
    }
}
