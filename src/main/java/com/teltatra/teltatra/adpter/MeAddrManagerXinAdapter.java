/*
 * Binds a list of address records to rows showing name, phone, address and a default-address
 * checkbox, reusing row views through a ViewHolder kept as the view's tag. getView fills each row
 * and attaches click handlers. Tapping the row or the edit label opens AddrUpdateActivity with the
 * address id, and the delete label posts a sticky AddrManagerDelEvent. The checkbox marks that
 * record as the only default in the list, redraws, and posts a sticky
 * AddrManagerDefaultUpdateEvent. The adapter holds the caller's list reference, so flag changes
 * made here are visible through that same list object.
 */
package com.teltatra.teltatra.adpter;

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
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址管理适配器
 */
public class MeAddrManagerXinAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    //数据源
    private ArrayList<MyAddrData> mDatas;

    /**
     * Stores the list by reference; it must be non-null because getCount calls size on it
     * directly.
     */
    public MeAddrManagerXinAdapter(Context context, ArrayList<MyAddrData> mDatas) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.mDatas=mDatas;
    }
    /**
    * 刷新数据
    */
    public void reflashData(ArrayList<MyAddrData> mDatas){
        // Replaces the list reference outright; a null list would fail in getCount on the next
        // layout pass.
        this.mDatas=mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids shift whenever reflashData swaps in a
        // different list.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when there is no view to recycle; the findViewById lookups run
        // once here and are cached in the tag, so later binds skip them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView= inflater.inflate(R.layout.activity_addr_manager_xin_item,viewGroup,false);
            holder.infoLayout= (LinearLayout) convertView.findViewById(R.id.layout_info);
            holder.linearLayout= (LinearLayout) convertView.findViewById(R.id.layout_top);
            holder.lineImg= (ImageView)convertView. findViewById(R.id.img_line);
            // The divider image is hidden once at inflation and nothing in this adapter shows it
            // again.
            holder.lineImg.setVisibility(View.GONE);
            holder.nameTv= (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneTv= (TextView) convertView.findViewById(R.id.tv_phone);
            holder.addrTv= (TextView) convertView.findViewById(R.id.tv_addr);
            holder.editTv= (TextView) convertView.findViewById(R.id.tv_edit);
            holder.delTv= (TextView) convertView.findViewById(R.id.tv_del);
            holder.checkBox= (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so a recycled row keeps whatever the previous record put
        // into it.
        final MyAddrData data=mDatas.get(position);
        if (data!=null){
            // Only the exact string "1" counts as default; any other value, including null, takes
            // the else branch. The default row gets a coloured [默认] prefix rendered through
            // Html.fromHtml and a checked box.
            if("1".equals(data.getIs_default())){
                holder.addrTv.setText(Html.fromHtml("<font color='#FF7198'>[默认]</font>"+data.getShipping_address()));
                holder.checkBox.setChecked(true);
                holder.checkBox.setText("默认地址");
            }else {
                holder.addrTv.setText(data.getShipping_address());
                holder.checkBox.setChecked(false);
                holder.checkBox.setText("设置默认");
            }
            holder.nameTv.setText(data.getTrue_name());
            holder.phoneTv.setText(data.getMob_phone());

            // Listeners are replaced on every bind because the holder is recycled. Each closure
            // captures this row's data and position. Taps that ClickUtils.isFastClick() flags are
            // dropped.
            holder. linearLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    startAddrUpdateActivity(data.getAddress_id());
                }
            });
            holder. editTv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    startAddrUpdateActivity(data.getAddress_id());
                }
            });
            holder. delTv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    //点击了删除按钮,发送通知,更新页面
                    EventBus.getDefault().postSticky(new AddrManagerDelEvent(data,position));
                }
            });
            holder. checkBox.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    //点击了checkbox,发送通知,更新页面
                    int size=mDatas.size();
                    // Clearing every flag first keeps at most one record marked default: with
                    // three records where index 0 was default and index 2 is tapped, the loop sets
                    // all three to "0" and the next line sets index 2 to "1".
                    for (int i = 0; i < size; i++) {//将所有默认地址设置为0
                        mDatas.get(i).setIs_default("0");
                    }
                    mDatas.get(position).setIs_default("1");//将当前点击的地址默认地址设置为1
                    // Redraws so every visible row re-runs the default branch and shows the new
                    // checkbox state before the event is posted.
                    notifyDataSetChanged();
                    EventBus.getDefault().postSticky(new AddrManagerDefaultUpdateEvent(data,position));
                }
            });
            // Rows whose address spans two lines or exceeds 30 characters get the info block
            // forced to 163 pixels high. The rendered [默认] prefix counts toward that length. All
            // other rows wrap content. Both branches set new LayoutParams, so a recycled row never
            // keeps the fixed height from an earlier record.
            if (holder.addrTv.getLineCount() == 2||holder.addrTv.getText().length()>30) {
                ViewGroup.LayoutParams params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height=163;
                holder.infoLayout.setLayoutParams(params);
            } else {
                holder.infoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return convertView;
    }

    /**
     * 跳转到地址修改页面
     */
    private void startAddrUpdateActivity(String addr_id){
        // The only data handed to AddrUpdateActivity is the address id, under the extra key
        // address_id.
        Intent intent=new Intent(context,AddrUpdateActivity.class);
        intent.putExtra("address_id",addr_id);
        context.startActivity(intent);
    }

    /**
     * Caches the row's child views so rebinding a recycled row only sets text, checked state and
     * listeners.
     */
    static class ViewHolder {
        LinearLayout infoLayout;
        LinearLayout linearLayout;
        ImageView lineImg;
        TextView nameTv;
        TextView phoneTv;
        TextView addrTv;
        TextView delTv;
        TextView editTv;
        CheckBox checkBox;
    }
}
