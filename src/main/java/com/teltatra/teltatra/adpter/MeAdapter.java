/*
 * Feeds a ListView with rows built from MeData: an icon, a title, a description, an optional title
 * tip and a divider view below. getView inflates a row only when no recycled view is given. In
 * that case it stores the child views and the divider's layout params in a ViewHolder kept as the
 * view's tag. Every call then rewrites each field and the per-position styling, because a recycled
 * view still carries the previous row's state. The data list is kept by reference and replaced
 * whole by reflashData.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.MeData;

import java.util.ArrayList;

public class MeAdapter extends BaseAdapter {

    /**
     * Kept so divider heights can be converted from dp to pixels in getView.
     */
    private Context context;
    private ArrayList<MeData> mDatas;
    private LayoutInflater inflater;

    public MeAdapter(Context context, ArrayList<MeData> datas) {
        this.context = context;
        this.mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    public void reflashData(ArrayList<MeData> datas){
        // Only the reference is swapped; notifyDataSetChanged makes the ListView ask for every row
        // again.
        mDatas = datas;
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
        // The id is just the position, so it names a slot rather than a particular MeData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        // Child views are looked up only when a view is first inflated. Recycled views reuse the
        // lookups stored in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.fragment_me_lv_item, parent, false);
            viewHolder.img = view.findViewById(R.id.img);
            viewHolder.titleTv = view.findViewById(R.id.tv_title);
            viewHolder.descTv = view.findViewById(R.id.tv_desc);
            viewHolder.titleTipTv = view.findViewById(R.id.tv_title_tip);
            viewHolder.view = view.findViewById(R.id.view);
            viewHolder.view.setBackgroundColor(Color.parseColor("#f5f5f5"));
            // The params object is kept and changed in place on each bind, then set back on the
            // view so the new height takes effect.
            viewHolder.params = viewHolder.view.getLayoutParams();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        MeData meData = mDatas.get(position);
        viewHolder.img.setImageResource(meData.getSource());
        viewHolder.titleTv.setText(meData.getTitle());
        viewHolder.descTv.setText(meData.getDesc());
        // Both branches set visibility, because a recycled view may still show the tip of a row
        // that had one.
        if (!TextUtils.isEmpty(meData.getTitleTip())) {
            viewHolder.titleTipTv.setVisibility(View.VISIBLE);
            viewHolder.titleTipTv.setText(meData.getTitleTip());
        } else {
            viewHolder.titleTipTv.setVisibility(View.GONE);

        }

        // Position 1 gets a divider 10 dp tall and every other position gets 1 dp. The else branch
        // is needed to undo the taller height when a view from position 1 is reused elsewhere.
        if (position == 1) {
            viewHolder.params.height = DensityUtil.dp2px(context, 10);
            viewHolder.view.setLayoutParams(viewHolder.params);
            viewHolder.view.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.params.height = DensityUtil.dp2px(context, 1);
            viewHolder.view.setLayoutParams(viewHolder.params);
        }
        // The last row's description gets a different text color from the others. Both branches
        // set it, because views move between positions.
        if (position == mDatas.size() - 1) {
            viewHolder.descTv.setTextColor(Color.parseColor("#999999"));
        } else {
            viewHolder.descTv.setTextColor(Color.parseColor("#FF7198"));
        }
        return view;
    }

    /**
     * Caches a row's child views and the divider's layout params, so they are not looked up again
     * on each getView.
     */
    static class ViewHolder {
        ImageView img;
        TextView titleTv;
        TextView descTv;
        TextView titleTipTv;
        View view;
        ViewGroup.LayoutParams params;
    }
}
