/*
 * Renders a timed-sale section with a title, subtitle, status text, a day count, a running
 * countdown clock and a row of sale goods. bindHolder compares the incoming seckill data with the
 * last bound copy. Only when a compared field differs does it reset the day counter, restart the
 * countdown and set the section's click to open TimedSaleActivity. The goods row is refreshed on
 * every bind by setLinearLayoutData, which reuses child views by index. The holder is also the
 * countdown's end listener. onCountDownEnd counts the day down and restarts a 24-hour countdown
 * until the days run out, then posts a sticky ReflashMainFragmentThreeEvent on EventBus.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.zcountdownview.CountDownView;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.activity.TimedSaleActivity;
import com.teltatra.teltatra.bean.MainThreeData;
import com.teltatra.teltatra.bean.MainThreeSeckillData;
import com.teltatra.teltatra.bean.MainThreeSeckillEntity;
import com.teltatra.teltatra.event.ReflashMainFragmentThreeEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.bean.LabelTypeUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MainThreeFiveHolder extends RecyclerView.ViewHolder implements CountDownView.CountDownEndListener {
    private Context context;
    private LayoutInflater inflater;
    private View view;
    private TextView titleTv, subtitle, dayTv;
    private CountDownView countDownView;
    private LinearLayout lyTimeLimit;
    /**
     * -1 means no day count yet. updateDayTv adopts a new value only while this is negative.
     */
    private int day = -1;
    private TextView tvTimeState;
    private ArrayList<MainThreeSeckillEntity> list = new ArrayList<>();
    /**
     * The last data drawn, used to skip redrawing the header when nothing changed. Null forces a
     * redraw.
     */
    MainThreeSeckillData currentData = new MainThreeSeckillData();

    public MainThreeFiveHolder(View itemView) {
        super(itemView);
        view = itemView;
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);
        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        subtitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
        dayTv = (TextView) itemView.findViewById(R.id.tv_day);
        lyTimeLimit = (LinearLayout) itemView.findViewById(R.id.ly_timelimit);
        countDownView = (CountDownView) itemView.findViewById(R.id.countdownView);
        tvTimeState = (TextView) itemView.findViewById(R.id.tv_time_state);
    }

    public void bindHolder(MainThreeData data) {
        // Missing data clears the saved state, so the next bind with real data redraws the header.
        if (data == null || data.getMainThreeSeckillData() == null) {
            destroyData();
            return;
        }

        MainThreeSeckillData dataTmp = data.getMainThreeSeckillData();
        // Any compared field that differs triggers a full header redraw. The string fields are
        // read from the incoming data with equals, so dataTmp's group id, statuses and titles must
        // not be null.
        if (currentData == null
                || !dataTmp.getGroupId().equals(currentData.getGroupId())
                || !dataTmp.getDisplay_status().equals(currentData.getDisplay_status())
                || dataTmp.getSurplus_day()!=currentData.getSurplus_day()
                || dataTmp.getSurplus_second()!=currentData.getSurplus_second()
                || !dataTmp.getSeckill_status().equals(currentData.getSeckill_status())
                || !dataTmp.getSeckill_title().equals(currentData.getSeckill_title())
                || !dataTmp.getSub_title().equals(currentData.getSub_title())) {

            // Must run before updateDayTv. Resetting day to -1 lets it adopt the new surplus day.
            // For example, an old day of 2 and a new surplus of 5 gives -1, then 5, and the text
            // shows "5天". Without the reset it would keep showing 2.
            destroyData();
            currentData = dataTmp;
            titleTv.setText(dataTmp.getTitle());
            subtitle.setText(dataTmp.getSub_title());
            tvTimeState.setText(dataTmp.getDisplay_status());
            updateDayTv(dataTmp.getSurplus_day());

            // Counts down the remaining seconds of the current day, with fixed cell sizes
            // converted from dp to pixels.
            countDownView.setCountTime(dataTmp.getSurplus_second())
                    .setTimeTvBackgroundRes(R.mipmap.panicbuy_time)
                    .setHourColonTvPadding(8, 0, 8, 0)
                    .setMinuteColonTvPadding(8, 0, 8, 0)
                    .setTimeTvWH(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 18))
                    .setTimeTvSize(11).setColonTvSize(11).startCountDown();
            // When the clock reaches zero, the count continues in onCountDownEnd.
            countDownView.setCountDownEndListener(this);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TimedSaleActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        // The goods row is hidden when there are no items. Otherwise it is refreshed on every
        // bind, even when the header stayed the same.
        if (dataTmp.getSeckill() == null || dataTmp.getSeckill().size() <= 0) {
            lyTimeLimit.setVisibility(View.GONE);
        } else {
            lyTimeLimit.setVisibility(View.VISIBLE);
            setLinearLayoutData(dataTmp.getSeckill(), lyTimeLimit);
        }

    }

    /**
     * Child views are reused by index: child i is inflated and added only when it does not exist
     * yet. Null entries are skipped. Children beyond the current list size are removed.
     */
    private void setLinearLayoutData(ArrayList<MainThreeSeckillEntity> list, LinearLayout linearLayout) {
        if (list == null || list.size() <= 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {

            final MainThreeSeckillEntity goods = list.get(i);
            if (goods == null) {
                continue;
            }

            VHolder vHolder;
            // getChildAt returns null when index i is past the existing children, which is the
            // signal to inflate a new child.
            View childView = linearLayout.getChildAt(i);

            if (childView == null) {
                vHolder = new VHolder();
                // Inflated without attaching, then added at index i, so child order matches list
                // order.
                childView = inflater.inflate(R.layout.fragment_main_ryitem_five_item, linearLayout, false);
                vHolder.fshLayout = (LinearLayout) childView.findViewById(R.id.layout_fsh);
                vHolder.goodsImg = (ImageView) childView.findViewById(R.id.img_fsh);
                vHolder.labelImg = (ImageView) childView.findViewById(R.id.img_label);
                vHolder.soldoutImg = (ImageView) childView.findViewById(R.id.img_soldout);
                vHolder.priceTv = (TextView) childView.findViewById(R.id.tv_price);
                vHolder.tvListPrice = (TextView) childView.findViewById(R.id.tv_list_price);

                childView.setTag(vHolder);
                linearLayout.addView(childView, i);
            } else {
                vHolder = (VHolder) childView.getTag();
            }

            //添加点击事件
            vHolder.fshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, ProductInfoActivityThree.class);
                    intent.putExtra("goods_id", goods.getGoods_id());
                    context.startActivity(intent);
                }
            });


            PicassoUtil.getPicasso()
                    .load(goods.getGoods_image_url())
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .fit()
                    .into(vHolder.goodsImg);

            // The sold-out overlay shows whenever GoodsStateUtil does not report the goods state
            // as existing.
            if (GoodsStateUtil.isGoodsExist(goods.getGoods_state())) {
                vHolder.soldoutImg.setVisibility(View.GONE);
            } else {
                vHolder.soldoutImg.setVisibility(View.VISIBLE);
            }

            // Cleared first so a reused child does not keep an old price when the new one is
            // empty.
            vHolder.priceTv.setText("");
            if (null != goods.getFormat_final_price() && ! goods.getFormat_final_price().equals("")){
                // Only characters 1 to the end are set to 16sp. For a 6-character price,
                // characters 1–5 are enlarged and character 0 keeps the TextView's size.
                SpannableStringTextViewUtil.addFontSizeSpan(vHolder.priceTv, goods.getFormat_final_price(),
                        1, goods.getFormat_final_price().length(), DensityUtil.sp2px(context, 16f));
            }

            vHolder.tvListPrice.setText("");
            if (null != goods.getFormat_list_price() && ! goods.getFormat_list_price().equals("")){
                vHolder.tvListPrice.setVisibility(View.VISIBLE);
                // The whole list price is struck through, and the label badge is hidden whenever a
                // list price is shown.
                SpannableStringTextViewUtil.addStrikeSpan(vHolder.tvListPrice, goods.getFormat_list_price(),
                        0, goods.getFormat_list_price().length());
                vHolder.labelImg.setVisibility(View.GONE);
            } else {
                // The label badge is only shown on this branch. A getLabelResource result of 0
                // means no badge.
                vHolder.tvListPrice.setVisibility(View.GONE);
                // label_type is turned into a String by concatenation before the resource lookup.
                int labelResId = LabelTypeUtil.getLabelResource(goods.getLabel_type()+"");
                if (0 == labelResId){
                    vHolder.labelImg.setVisibility(View.GONE);
                } else {
                    vHolder.labelImg.setVisibility(View.VISIBLE);
                    vHolder.labelImg.setImageResource(labelResId);
                }
            }

        }
        // For example, 5 existing children and 3 entries gives removeViews(3, 2).
        if (linearLayout.getChildCount() > list.size()) {
            linearLayout.removeViews(list.size(), linearLayout.getChildCount() - list.size());
        }
    }

    /**
     * The parameter is used only while the stored day is negative; otherwise the stored day is
     * shown. A positive day shows "N天", and zero or less shows an empty text.
     */
    private void updateDayTv(int day) {
        if (this.day < 0) {
            this.day = day;
        }
        if (this.day > 0) {
            dayTv.setText(this.day + "天");
        } else {
            dayTv.setText("");
        }
    }

    /**
     * Worked example starting at day 2. The first end gives 1 ("1天") and a new 86400-second
     * countdown. The next gives 0 (empty text) and another day. The next gives -1, so no restart
     * and the refresh event is posted.
     */
    @Override
    public void onCountDownEnd() {
        day--;
        updateDayTv(day);
        if (day >= 0) {
            // 24 * 60 * 60 = 86400 seconds, one full day.
            countDownView.setCountTime(24 * 60 * 60).startCountDown();
        } else {//刷新缓存数据
            // Posted as sticky, so a subscriber that registers later still receives the last
            // event.
            EventBus.getDefault().postSticky(new ReflashMainFragmentThreeEvent());
        }
    }

    /**
     * 清空数据
     */
    private void destroyData() {
        // Both resets are needed so that the next bind passes the change check and updateDayTv
        // adopts the new day.
        day = -1;
        currentData = null;
    }

    /**
     * Cached views of one goods child, kept as that child's tag.
     */
    static class VHolder {
        ImageView goodsImg, soldoutImg, labelImg;
        LinearLayout fshLayout;
        TextView priceTv, tvListPrice;
    }
}
