/*
 * Builds a menu of titled entries for a subject page inside a LinearLayout and marks one entry as
 * selected. onBind stores the three-data detail list in a field and calls setLayout only while
 * that field is null or empty, so the menu is built once per holder. setLayout reuses or inflates
 * one child per entry, each with a title and an indicator view. A tap highlights the entry through
 * updateFabLayout and reports its index and bound module id to the hosting ProjectInfoActivity.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProjectInfoActivity;
import com.teltatra.teltatra.bean.ProjectInfoData;
import com.teltatra.teltatra.bean.ProjectInfoThreeBean;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

/**
 * 专题，菜单
 */

public class ProjectInfoSevenHolder extends RecyclerView.ViewHolder{

    private Context context;
    private LayoutInflater inflater;
    private LinearLayout layout;

    public ProjectInfoSevenHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);

        layout = (LinearLayout)itemView.findViewById(R.id.layout_ryseven);
    }

    private ArrayList<ProjectInfoThreeBean> list;
    public void onBind(final ProjectInfoData data) {
        if(data == null){
            return;
        }

        if(data.getThreeData() == null){
            return;
        }

        // Once a non-empty list is stored, every later bind returns here, even when given
        // different data.
        if(list!=null&&list.size()>0){
            return;
        }

        list = data.getThreeData().getDetail();

        setLayout();
    }

    private void setLayout() {

        if(list == null){
            return;
        }

        for(int i=0;i<list.size();i++){
            ViewHolder holder = null;
            View view = layout.getChildAt(i);
            if(view == null){
                view = inflater.inflate(R.layout.activity_projectinfo_ry_item_seven_item,layout,false);
                holder = new ViewHolder();
                holder.textView = (TextView)view.findViewById(R.id.textview);
                holder.view = view.findViewById(R.id.view);
                // The indicator starts INVISIBLE rather than GONE, so it keeps its space and
                // showing it on selection does not resize the row.
                holder.view.setVisibility(View.INVISIBLE);
                view.setTag(holder);
                layout.addView(view);
            }else{
                holder = (ViewHolder)view.getTag();
            }

            final ProjectInfoThreeBean data = list.get(i);

            holder.textView.setText(data.getTitle());
            // The index is stored as the title's tag and read back on click to pick the entry. The
            // click handler casts the context to ProjectInfoActivity, so the holder must live in
            // that activity.
            holder.textView.setTag(Integer.valueOf(i));
            final ViewHolder clickHolder = holder;
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    int tag = (int) clickHolder.textView.getTag();
                    updateFabLayout(tag);
                    ((ProjectInfoActivity)context).infoPosition(tag,data.getBind_modular_id());
                }
            });

        }
        // Removes children beyond the list's length; when the counts match, the count argument is
        // zero and nothing is removed.
        layout.removeViews(list.size(), layout.getChildCount() - list.size());
    }

    /**
     * Expects a child for every list entry, which setLayout provides. For position 2 of 4, child 2
     * shows its indicator with a colorTitle title, and children 0, 1 and 3 hide theirs with gray
     * #666666 titles.
     */
    public void updateFabLayout(int position) {

        for(int i=0;i<list.size();i++){
            View oView = layout.getChildAt(i);
            View view = oView.findViewById(R.id.view);
            TextView textView = (TextView)oView.findViewById(R.id.textview);
            if(position == i){
                //选中

                view.setVisibility(View.VISIBLE);
                textView.setTextColor(context.getResources().getColor(R.color.colorTitle));
            }else{
                //未选中
                view.setVisibility(View.INVISIBLE);
                textView.setTextColor(Color.parseColor("#666666"));
            }
        }
    }


    static class ViewHolder {
        TextView textView;
        View view;
    }
}
