/*
 * Feeds an address list used both to pick a shipping address and to manage addresses. Each bind
 * marks the default address with a coloured "[默认]" prefix and a checked box, and shows the line
 * image only on the row whose address_id equals shippingid. It wires four taps. The top area posts
 * ChooseAddrEvent and closes the hosting activity, edit opens AddrUpdateActivity, delete posts
 * AddrManagerDelEvent, and the checkbox makes that row the sole default before posting
 * AddrManagerDefaultUpdateEvent. The info block's height is then fixed or left to wrap, depending
 * on address length.
 */
package com.teltatra.teltatra.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.AddrUpdateActivity;
import com.teltatra.teltatra.bean.MyAddrData;
import com.teltatra.teltatra.event.AddrManagerDefaultUpdateEvent;
import com.teltatra.teltatra.event.AddrManagerDelEvent;
import com.teltatra.teltatra.event.ChooseAddrEvent;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 地址列表的适配器
 */
public class AddrManagerXinAdapter extends BaseAdapter {
    private ArrayList<MyAddrData> mDatas;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Address id of the currently selected shipping address. The row whose getAddress_id() equals
     * it gets the visible line image.
     */
    private String shippingid;

    public AddrManagerXinAdapter(Context context, ArrayList<MyAddrData> mDatas,String shippingid){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.shippingid = shippingid;
    }

    /**
     * Replaces the list reference and redraws; the shippingid marker stays as it was.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =  inflater.inflate(R.layout.activity_addr_manager_xin_item,
                    parent, false);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.layout_top);
            viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.layout_info);
            viewHolder.lineImg = (ImageView) convertView.findViewById(R.id.img_line);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.phoneTv = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.addrTv = (TextView) convertView.findViewById(R.id.tv_addr);
            viewHolder.editTv = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.delTv = (TextView) convertView.findViewById(R.id.tv_del);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MyAddrData data = mDatas.get(position);
        // A null entry skips all binding, so a recycled row keeps whatever text and listeners its
        // previous item left.
        if (data != null) {
            // Both branches set the checked state and the text, so a reused row never carries over
            // the previous item's default label.
            if ("1".equals(data.getIs_default())) {
                viewHolder.addrTv.setText(Html.fromHtml("<font color='#FF7198'>[默认]</font>" + data.getShipping_address()));
                viewHolder.checkBox.setChecked(true);
                viewHolder.checkBox.setText("默认地址");
            } else {
                viewHolder.addrTv.setText(data.getShipping_address());
                viewHolder.checkBox.setChecked(false);
                viewHolder.checkBox.setText("设置默认");
            }
            // Visibility is set in both branches so a recycled row never keeps the line from its
            // previous item.
            if (data.getAddress_id().equals(shippingid)){
                viewHolder.lineImg.setVisibility(View.VISIBLE);
            }else{
                viewHolder.lineImg.setVisibility(View.GONE);
            }
            viewHolder.nameTv.setText(data.getTrue_name());
            viewHolder.phoneTv.setText(data.getMob_phone());
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    // Reads mDatas at tap time using the position captured at bind, then finishes
                    // the host. context must be an Activity here, or the cast throws
                    // ClassCastException.
                    EventBus.getDefault().postSticky(new ChooseAddrEvent(mDatas.get(position)));
                    ((Activity)context).finish();
                }
            });
            viewHolder.editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    // Routed through the shared helper so the extra key stays the same as
                    // elsewhere in this class.
                    startAddrUpdateActivity(data.getAddress_id());
                }
            });
            viewHolder.delTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    // The list is not changed here; removal is left to the event's handler.
                    EventBus.getDefault().postSticky(new AddrManagerDelEvent(data,position));
                }
            });
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeated taps are dropped before any default flag changes.
                    if (ClickUtils.isFastClick()) return;
                    for (int i = 0; i < mDatas.size(); i++) {//将集合内所有数据的is_default字段都设置为0
                        mDatas.get(i).setIs_default("0");
                    }
                    mDatas.get(position).setIs_default("1");//将被点击的item的is_default字段设置为1
                    // Redraws every row so only the new default shows the prefix and checked box,
                    // then posts the sticky event with the bind-time position.
                    notifyDataSetChanged();
                    EventBus.getDefault().postSticky(new AddrManagerDefaultUpdateEvent(data, position));
                }
            });
            // The text length includes the "[默认]" prefix. A default address of 27 characters
            // becomes 31 and takes the fixed height, while a 30-character non-default address
            // stays on wrap_content unless the view already reports two lines.
            if (viewHolder.addrTv.getLineCount() == 2 || viewHolder.addrTv.getText().length() > 30) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // LayoutParams.height is in pixels, so this is 163 px whatever the screen density.
                linearParams.height = 163;
                viewHolder.infoLayout.setLayoutParams(linearParams);
            } else {
                // Reset explicitly so a recycled row that had the fixed height returns to
                // wrap_content.
                viewHolder.infoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return convertView;
    }

    /**
     * Used by the edit tap; passes the id under the "address_id" extra key.
     */
    private void startAddrUpdateActivity(String addressId) {
        Intent intent = new Intent(context, AddrUpdateActivity.class);
        intent.putExtra("address_id", addressId);
        context.startActivity(intent);
    }

    /**
     * Caches the child views found once per inflated row; it is stored as the row's tag.
     */
    static class ViewHolder {
        LinearLayout linearLayout;
        LinearLayout infoLayout;
        ImageView lineImg;
        CheckBox checkBox;
        TextView nameTv;
        TextView phoneTv;
        TextView addrTv;
        TextView editTv;
        TextView delTv;

    }
}
