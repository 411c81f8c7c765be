/*
 * Draws the strip of flash-sale time-slot tabs and, for the selected slot, its countdown and tip
 * text. bindHolder compares the given groupId with the one from the last bind and rebuilds the
 * strip through setLayout only when they differ. setLayout styles the tab whose group id matches
 * as selected and passes that tab's seconds to updateCountdownView. Tapping any tab posts a sticky
 * TimedSaleSwitchEvent with that tab's group id on the default EventBus.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.zcountdownview.CountDownView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.SeckillData;
import com.teltatra.teltatra.bean.SeckillTabEntity;
import com.teltatra.teltatra.event.TimedSaleSwitchEvent;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 限时秒杀 --- 顶部标签
 */
public class TimedSaleTwoHolder extends RecyclerView.ViewHolder{
    private Context context;
    private TextView tipTv;
    private LinearLayout hLayout;
    private CountDownView countdownView;
    private LayoutInflater inflater;
    /**
     * Group id of the last bind. It is null until the first call, so the first bind always builds
     * the strip.
     */
    private String groupId;
    public TimedSaleTwoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(itemView.getContext());
        tipTv = (TextView) itemView.findViewById(R.id.tv_tip);
        HorizontalScrollView horsv = (HorizontalScrollView) itemView.findViewById(R.id.layout_horsv);
        hLayout = (LinearLayout) horsv.findViewById(R.id.layout);
        countdownView = (CountDownView) itemView.findViewById(R.id.countdownView);
    }
    public void bindHolder(SeckillData seckillData, String groupId){
        if (seckillData == null)
            return;
        // groupId must be non-null, since equals is called on it. Example: binds with "3", "3",
        // then "5" build, skip, then rebuild; a changed list under the same id is not redrawn.
        if (!groupId.equals(this.groupId))
            setLayout(seckillData.getSeckill_list(), groupId);
        // Stored even when the list was null, so a later bind with the same id will not retry.
        this.groupId = groupId;
    }
    private void setLayout(ArrayList<SeckillTabEntity> list, String groupId){
        if (list == null)
            return;
        // Old tabs are dropped first, so the loop adds one child per entry in list order.
        hLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++){
            final SeckillTabEntity data = list.get(i);
            ViewHolder holder;
            View view = hLayout.getChildAt(i);
            if (view == null) {
                holder = new ViewHolder();
                // A new tab is inflated without being attached, given its click handler and tagged
                // with its ViewHolder before it is added at index i.
                view = inflater.inflate(R.layout.activity_timedsale_vh_two_layout_item, hLayout, false);
                holder.timeTv = (TextView) view.findViewById(R.id.tv_time);
                holder.descTv = (TextView) view.findViewById(R.id.tv_desc);
                holder.lineView = view.findViewById(R.id.view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick())
                            return;
                        // Posting it as sticky keeps the event in EventBus, so subscribers that
                        // register later still receive it.
                        EventBus.getDefault().postSticky(new TimedSaleSwitchEvent(data.getGroup_id()));
                    }
                });
                view.setTag(holder);
                hLayout.addView(view, i);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            holder.timeTv.setText(data.getDisplay_time());
            holder.descTv.setText(data.getDisplay_status());
            // Only the matching tab updates the countdown and tip; if no tab matches, both keep
            // their previous values. Sizes passed to setTextSize are in sp.
            if (groupId.equals(data.getGroup_id())) {
                holder.lineView.setVisibility(View.VISIBLE);
                updateCountdownView(data.getSurplus_second());
                tipTv.setText(data.getSeckill_tip());
                holder.descTv.setTextColor(Color.parseColor("#FF7198"));
                holder.timeTv.setTypeface(Typeface.DEFAULT_BOLD);
                holder.timeTv.setTextColor(Color.parseColor("#FF7fa2"));
                holder.timeTv.setTextSize(17);
            }else{
                // INVISIBLE rather than GONE keeps the underline's space, so selected and
                // unselected tabs lay out alike.
                holder.lineView.setVisibility(View.INVISIBLE);
                holder.descTv.setTextColor(Color.parseColor("#777777"));
                holder.timeTv.setTypeface(Typeface.DEFAULT);
                holder.timeTv.setTextColor(Color.parseColor("#777777"));
                holder.timeTv.setTextSize(16);
            }
        }
    }
    /**
     * Per-tab cache of child views, kept in the tab view's tag.
     */
    static class ViewHolder{
        TextView timeTv, descTv;
        View lineView;
    }
    private void updateCountdownView(int seconds) {
        // A positive value, e.g. 3600 seconds, sets up 26dp boxes converted to whole pixels and
        // starts the count; zero or less hides the view with GONE.
        if (seconds > 0) {
            countdownView.setCountTime(seconds)
                    .setTimeTvBackgroundRes(R.drawable.bg_red_circular_solid2)
                    .setTimeTvWH((int) context.getResources().getDimension(R.dimen.dp26), (int) context.getResources().getDimension(R.dimen.dp26))
                    .setTimeTvSize(12)
                    .setColonTvWH(18, (int) context.getResources().getDimension(R.dimen.dp26))
                    .setColonTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                    .startCountDown();
            countdownView.setVisibility(View.VISIBLE);
        } else
            countdownView.setVisibility(View.GONE);
    }
}
