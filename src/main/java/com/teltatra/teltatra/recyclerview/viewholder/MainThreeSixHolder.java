/*
 * Binds a section title row, whose style string decides two things: whether the subtitle shows a
 * right arrow, and where a tap on the row leads. Most styles start a list activity. The brand
 * style instead posts two sticky EventBus events for other screens to react to. The arrow drawable
 * is loaded and sized once in the constructor and shared by every bind.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.FlashSaleActivity;
import com.teltatra.teltatra.activity.GoodsRecommendActivity;
import com.teltatra.teltatra.activity.NewItemsActivity;
import com.teltatra.teltatra.activity.ProjectActivity;
import com.teltatra.teltatra.bean.MainThreeTitleEntity;
import com.teltatra.teltatra.event.ClassigyEvent;
import com.teltatra.teltatra.event.IndexActivityUiThreadEvent;

import org.greenrobot.eventbus.EventBus;

//设置各个标题
public class MainThreeSixHolder extends RecyclerView.ViewHolder {
    private LinearLayout layout;
    private TextView titleTv, subTitleTv;
    private Context context;
    /**
     * Bounds are set once here because setCompoundDrawables, unlike its WithIntrinsicBounds
     * variant, draws nothing for a drawable without bounds.
     */
    private Drawable rightDrawable;

    public MainThreeSixHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        layout = (LinearLayout) itemView.findViewById(R.id.layout);
        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        subTitleTv = (TextView) itemView.findViewById(R.id.tv_subtitle);
        rightDrawable = context.getResources().getDrawable(R.mipmap.icon_arrowright);
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
    }

    public void bindHolder(final MainThreeTitleEntity data) {
        if (data != null) {
            // Only the "recommended_for_fou" style drops the arrow. It also has no case in the
            // click switch, so tapping that title does nothing.
            if ("recommended_for_fou".equals(data.getStyle())) {
                subTitleTv.setCompoundDrawables(null, null, null, null);
            } else {
                subTitleTv.setCompoundDrawables(null, null, rightDrawable, null);
            }
            titleTv.setText(data.getTitle());
            subTitleTv.setText(data.getSubTitle());
            // The listener captures this bind's data, so a recycled row navigates by the style it
            // currently shows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each case ends with a break after its block, so there is no fall-through. A
                    // style that matches no case makes the tap do nothing.
                    switch (data.getStyle()) {
                        //跳转到秒杀页面
                        case "group": {
                            Intent intent = new Intent(context, FlashSaleActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                        //跳转到新品推荐
                        case "items": {
                            Intent intent = new Intent(context, NewItemsActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                        //跳转到精品推荐
                        case "goods_recommend": {
                            Intent intent = new Intent(context, GoodsRecommendActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                        //跳转到专题列表页
                        case "special_subject_list": {
                            Intent intent = new Intent(context, ProjectActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                        //跳转到专题列表页
                        case "top_special_subject_list": {
                            Intent intent = new Intent(context, ProjectActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                        //跳转到品牌页
                        case "home_page_brand": {
                            // EventBus keeps sticky posts, so a subscriber that registers after
                            // this tap still receives the last event of each type. Both events
                            // carry the value 1.
                            EventBus.getDefault().postSticky(new IndexActivityUiThreadEvent(1));
                            EventBus.getDefault().postSticky(new ClassigyEvent(1));
                        }
                        break;
                    }

                }
            });
        }
    }
}
