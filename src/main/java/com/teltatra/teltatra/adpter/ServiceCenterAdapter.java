/*
 * Renders FAQ rows whose answer is shown or hidden according to each item's open flag, with the
 * arrow icon matching that state. The adapter never changes the flag itself. A tap on a question
 * posts a sticky ServiceCenterEvent carrying only the row position. The row changes only after the
 * flag in the shared list has been flipped and the adapter has been told to redraw.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FaqEntity;
import com.teltatra.teltatra.event.ServiceCenterEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 常见问题列表：点击问题展开或收起答案
 */
public class ServiceCenterAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<FaqEntity> mDatas;

    public ServiceCenterAdapter(Context context, ArrayList<FaqEntity> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<FaqEntity> mDatas) {
        this.mDatas = mDatas;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_faq, parent, false);
            holder.questionLayout = convertView.findViewById(R.id.layout_question);
            holder.questionTv = (TextView) convertView.findViewById(R.id.tv_question);
            holder.arrowImg = (ImageView) convertView.findViewById(R.id.img_arrow);
            holder.answerTv = (TextView) convertView.findViewById(R.id.tv_answer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FaqEntity data = mDatas.get(position);
        holder.questionTv.setText(data.getQuestion());
        holder.answerTv.setText(data.getAnswer());
        // Both branches set the answer's visibility and the arrow, so a recycled row cannot keep
        // the previous item's expanded state.
        if (data.isOpen()) {
            holder.answerTv.setVisibility(View.VISIBLE);
            holder.arrowImg.setImageResource(R.mipmap.icon_arrowup);
        } else {
            holder.answerTv.setVisibility(View.GONE);
            holder.arrowImg.setImageResource(R.mipmap.icon_arrowdown);
        }
        // The activity toggles the open flag of this position and refreshes the list.
        holder.questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sticky post keeps the last event of this type on the default bus, so a
                // subscriber that registers later still receives it. A new listener is set on
                // every bind, so a recycled row always posts the position it shows now.
                EventBus.getDefault().postSticky(new ServiceCenterEvent(position));
            }
        });
        return convertView;
    }

    /**
     * Caches the tappable question area, the question text, the arrow and the answer of a row.
     */
    static class ViewHolder {
        View questionLayout;
        TextView questionTv;
        ImageView arrowImg;
        TextView answerTv;
    }
}
