/*
 * Feeds an address-management list whose rows are SlideView wrappers around an inflated item
 * layout, so each row can be swiped open to expose a delete area. getView builds or reuses a row,
 * fills in the name, phone and address, and wires three taps. The checkbox makes that address the
 * only default and posts AddrManagerDefaultUpdateEvent, the edit icon opens AddrUpdateActivity
 * with the address_id, and the delete area posts AddrManagerDelEvent. Every row reports its slides
 * to onSlide, which closes the previously opened row when a different one slides.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.AddrUpdateActivity;
import com.teltatra.teltatra.bean.MyAddrData;
import com.teltatra.teltatra.event.AddrManagerDefaultUpdateEvent;
import com.teltatra.teltatra.event.AddrManagerDelEvent;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.view.SlideView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:  地址管理页面列表的适配器
 */
public class AddrManagerAdapter extends BaseAdapter implements SlideView.OnSlideListener {
    private ArrayList<MyAddrData> mDatas;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Row last reported as slid open; onSlide shrinks it when a different row starts sliding. It
     * is replaced only when another row reaches SLIDE_STATUS_ON and is not cleared when a row
     * closes.
     */
    private SlideView mLastSlideViewWithStatusOn;

    public AddrManagerAdapter(Context context, ArrayList<MyAddrData> mDatas){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    /**
     * Takes the caller's list as the new backing list instead of copying into the old one, so
     * later changes to that list show after the next notify.
     */
    public void reflashData(ArrayList<MyAddrData> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows before it are inserted
        // or deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This method only ever returns SlideView rows, so a recycled view it produced passes this
        // cast.
        SlideView slideView = (SlideView) convertView;
        final ViewHolder viewHolder;
        if (slideView == null) {
            viewHolder = new ViewHolder();
            View itemView = inflater.inflate(R.layout.activity_addr_manager_item,parent, false);
            slideView = new SlideView(context);
            slideView.setContentView(itemView);
            // Every row reports slides to this adapter, which is what lets onSlide close the
            // previously opened row.
            slideView.setOnSlideListener(this);
            viewHolder.checkBox = (CheckBox) slideView.findViewById(R.id.cb);
            viewHolder.nameTv = (TextView) slideView.findViewById(R.id.tv_name);
            viewHolder.phoneTv = (TextView) slideView.findViewById(R.id.tv_phone);
            viewHolder.addrTv = (TextView) slideView.findViewById(R.id.tv_addr);
            viewHolder.editImg = (ImageView) slideView.findViewById(R.id.img_edit);
            viewHolder.deleteHolder = (ViewGroup) slideView.findViewById(R.id.layout_holder);
            slideView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) slideView.getTag();
        }
        final MyAddrData data = mDatas.get(position);
        // Only the string "1" checks the box; any other is_default value, including null, leaves
        // it unchecked.
        viewHolder.checkBox.setChecked("1".equals(data.getIs_default()));
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped before any default flag changes.
                if (ClickUtils.isFastClick()) return;
                for (int i = 0; i < mDatas.size(); i++) {//将集合内所有数据的is_default字段都设置为0
                    mDatas.get(i).setIs_default("0");
                }
                mDatas.get(position).setIs_default("1");//将被点击的item的is_default字段设置为1
                // Redraws all rows so the old default loses its tick and prefix, then announces
                // the change. postSticky keeps the event for subscribers that register later, and
                // position is the one captured when this row was last bound.
                notifyDataSetChanged();
                EventBus.getDefault().postSticky(new AddrManagerDefaultUpdateEvent(data, position));
            }
        });
        // Reads the checked state just set from is_default to choose between the prefixed and the
        // plain address.
        if (viewHolder.checkBox.isChecked()) {
            viewHolder.checkBox.setText("默认地址");
            String text = "[默认]" + data.getShipping_address();
            viewHolder.addrTv.setText(text);
            // Colours only the first four characters, the length of "[默认]". For example "[默认]Main
            // St" gets #FF7198 on "[默认]" and leaves the street text alone.
            SpannableStringTextViewUtil.updateForeColorSpan(viewHolder.addrTv, 0, "[默认]".length(), "#FF7198");
        } else {
            viewHolder.addrTv.setText(data.getShipping_address());
        }
        viewHolder.nameTv.setText(data.getTrue_name());
        viewHolder.phoneTv.setText(data.getMob_phone());
        viewHolder.editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                Intent intent = new Intent(context, AddrUpdateActivity.class);
                intent.putExtra("address_id", data.getAddress_id());
                context.startActivity(intent);
            }
        });
        viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                // Only the event is posted and the item stays in mDatas, so removing it and
                // calling reflashData is left to the event's handler.
                EventBus.getDefault().postSticky(new AddrManagerDelEvent(data,position));
            }
        });
        // Stores the row on its data item and shrinks it, so a reused view never appears still
        // slid open from its previous item.
        data.slideView = slideView;
        data.slideView.shrink();
        return slideView;
    }

    @Override
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
        // Only a row that has fully opened is remembered; closing slides just trigger the shrink
        // above.
        if (status == SlideView.SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    /**
     * Caches the child views found once per inflated row; it is stored as the SlideView's tag.
     */
    static class ViewHolder {
        CheckBox checkBox;
        TextView nameTv;
        TextView phoneTv;
        TextView addrTv;
        ImageView editImg;
        ViewGroup deleteHolder;

    }
}
