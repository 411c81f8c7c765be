/*
 * Binds the section header of a subject detail list, showing getFourData().getTitle() in a single
 * TextView.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ProjectInfoData;

/**
 * 专题分类信息
 */
public class ProjectInfoTwoHolder extends RecyclerView.ViewHolder{
    private TextView titleTv;

    public ProjectInfoTwoHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.tv_title);
    }

    public void onBind(ProjectInfoData projectInfoData){
        // A null item or null section data returns early, leaving the previous title in the
        // recycled row.
        if(projectInfoData == null || projectInfoData.getFourData() == null)
            return;

        titleTv.setText(projectInfoData.getFourData().getTitle());
    }
}
