/*
 * ListView adapter for choosing a payment method. Each PayWayEntity row shows an icon, a name and
 * a radio button that reflects isChecked. Tapping an unchecked button marks only that entity as
 * checked, redraws the list and posts a sticky PayChooseEvent with the position and entity. The
 * checked state lives in the entities of a list held by reference, so the caller's list sees each
 * change.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.PayWayEntity;
import com.teltatra.teltatra.event.PayChooseEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PayChooseAdapter extends BaseAdapter {

    private ArrayList<PayWayEntity> mDatas;
    private Context context;
    private LayoutInflater inflater;


    public PayChooseAdapter(Context context,ArrayList<PayWayEntity> datas){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }
    public void reflashData(ArrayList<PayWayEntity> datas){
        this.mDatas = datas;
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder=null;
        if (view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.activity_pay_choose_item,viewGroup,false);

            holder.img = (ImageView)view.findViewById(R.id.img_pay);
            holder.nameTv = (TextView)view.findViewById(R.id.tv_name);
            holder.rb = (RadioButton)view.findViewById(R.id.rb_pay);

            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }
        final PayWayEntity data = mDatas.get(position);
        String img = data.getPayment_pic();
        if (!TextUtils.isEmpty(img)) {
            // No placeholder is set here. When there is no URL, the pending request is cancelled
            // and the drawable cleared, so a recycled row shows no icon from an earlier method.
            PicassoUtil.getPicasso().load(img).into(holder.img);
        } else {
            PicassoUtil.getPicasso().cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
        }
        holder.nameTv.setText(data.getName());
        // The radio state comes from the data on every bind, so recycled rows never keep an
        // earlier row's check mark.
        holder.rb.setChecked(data.isChecked());

        // A new listener is set on every bind and replaces the old one, so the captured position
        // and data always belong to the row now shown.
        holder.rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already checked method does nothing and posts no event. Otherwise
                // every entity is unchecked and only the tapped one is rechecked. For example,
                // with three methods and a tap on index 1, the states become false, true, false.
                if (!mDatas.get(position).isChecked()) {
                    for (int i=0;i<mDatas.size();i++){
                        PayWayEntity entity = mDatas.get(i);
                        entity.setChecked(false);
                        if (i == position){
                            entity.setChecked(true);
                        }
                        mDatas.set(i,entity);
                    }
                    notifyDataSetChanged();
                    // The event is posted as sticky, so the bus keeps it and subscribers that
                    // register later still receive the latest choice.
                    EventBus.getDefault().postSticky(new PayChooseEvent(position,data));
                }
            }
        });
        return view;
    }

    static class ViewHolder{
        ImageView img;
        TextView nameTv;
        RadioButton rb;

    }
}
