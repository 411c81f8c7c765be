/*
 * Fills the special-subject recommendation block of a detail list. onBind reads
 * getMainThreeSpecialSubjectData(), shows or hides the whole block, sets its title and subtitle,
 * and hands the subject list to setLayout. setLayout rebuilds a horizontal row from scratch on
 * every call: one inflated card per subject, followed by a single "view more" view that is
 * inflated once and kept in itemView2. The subtitle and the "view more" view both open
 * ProjectActivity, while each card calls mySpecialSubjectDetail on the hosting
 * ProjectInfoActivity.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProjectActivity;
import com.teltatra.teltatra.activity.ProjectInfoActivity;
import com.teltatra.teltatra.bean.MainThreeSpecialSubjectData;
import com.teltatra.teltatra.bean.MainThreeSpecialSubjectEntity;
import com.teltatra.teltatra.bean.ProjectInfoData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

/**
 * 专题推荐
 */
public class ProjectInfoTenHolder extends RecyclerView.ViewHolder{
    private Context context;
    private LinearLayout bottomLayout;
    private TextView bottomTitleTv;
    private TextView bottomSubTitleTv;
    private LinearLayout hBottomLayout;
    private HorizontalScrollView hvBottom;

    /**
     * Created once from the row's context and reused for every card inflated in setLayout.
     */
    private LayoutInflater inflater;
    /**
     * Holds the inflated "view more" layout across binds, so its inflation and listener setup
     * happen only on the first setLayout call for this holder.
     */
    private View itemView2;

    public ProjectInfoTenHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(itemView.getContext());

        bottomLayout = itemView.findViewById(R.id.layout_bottom);
        bottomTitleTv = itemView.findViewById(R.id.tv_title_bottom);
        bottomSubTitleTv = itemView.findViewById(R.id.tv_subtitle_bottom);
        hBottomLayout = itemView.findViewById(R.id.layout_h_bottom);
        hvBottom = itemView.findViewById(R.id.hv_bottom);
    }

    public void onBind(ProjectInfoData projectInfoData){
        if(projectInfoData == null)
            return;

        MainThreeSpecialSubjectData data = projectInfoData.getMainThreeSpecialSubjectData();
        // Missing data hides the block with GONE. When data is present, VISIBLE is set again
        // because a recycled row may have been hidden by an earlier bind.
        if (data != null) {
            bottomLayout.setVisibility(View.VISIBLE);

            bottomTitleTv.setText(data.getTitle());
            bottomSubTitleTv.setText(data.getSub_title());
            bottomSubTitleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }

                    Intent intent = new Intent(context, ProjectActivity.class);
                    context.startActivity(intent);
                }
            });

            // A null list leaves the horizontal row as the previous bind left it.
            if (data.getSpecial_subject_list() != null)
                setLayout(data.getSpecial_subject_list());

        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    // 设置专题布局
    private void setLayout(ArrayList<MainThreeSpecialSubjectEntity> list){
        // Emptying the row and scrolling back to the start makes each bind begin at the first
        // card, with no cards from an earlier subject list left behind.
        hBottomLayout.removeAllViews();
        hvBottom.scrollTo(0, 0);

        ViewHolder viewHolder;
        for(int i = 0; i < list.size(); i++){
            // The row was just emptied and one child is added per pass, so child i does not exist
            // yet when it is checked. Each entry therefore gets a freshly inflated card.
            View itemView = hBottomLayout.getChildAt(i);
            if(itemView == null){
                viewHolder = new ViewHolder();
                itemView = inflater.inflate(R.layout.fragment_main_ryitem_twelve_item, hBottomLayout, false);
                viewHolder.imageview = itemView.findViewById(R.id.imageview);
                viewHolder.titleTv = itemView.findViewById(R.id.tv_title);
                viewHolder.subTitleTv = itemView.findViewById(R.id.tv_subtitle);
                // The holder is stored as a tag on the row container, not on the individual card.
                hBottomLayout.setTag(viewHolder);
                hBottomLayout.addView(itemView);
            } else {
                viewHolder = (ViewHolder) hBottomLayout.getTag();
            }

            // Declared final so each card's click listener captures its own entity rather than the
            // loop's last one.
            final MainThreeSpecialSubjectEntity mainThreeSpecialSubjectEntity = list.get(i);
            PicassoUtil.getPicasso().load(mainThreeSpecialSubjectEntity.getImage_url()).into(viewHolder.imageview);
            viewHolder.titleTv.setText(mainThreeSpecialSubjectEntity.getTitle());
            viewHolder.subTitleTv.setText(mainThreeSpecialSubjectEntity.getSub_title());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }

                    //专题详细
                    ((ProjectInfoActivity)context).mySpecialSubjectDetail(mainThreeSpecialSubjectEntity.getTitle(),
                            mainThreeSpecialSubjectEntity.getSpecial_subject_id());

                }
            });
        }

        if(itemView2 == null){
            // 查看更多布局
            itemView2 = inflater.inflate(R.layout.layout_special_subject_more, hBottomLayout, false);
            LinearLayout moreLayout = itemView2.findViewById(R.id.layout_view_more);
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent(context, ProjectActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        // Added after the loop, so within setLayout the "view more" entry comes last. For example,
        // three subjects give four children, and the fourth is layout_view_more taken from
        // itemView2.
        hBottomLayout.addView(itemView2.findViewById(R.id.layout_view_more));
    }

    /**
     * Plain holder for the image, title and subtitle views of one subject card, filled in
     * setLayout.
     */
    static class ViewHolder{
        ImageView imageview;
        TextView titleTv;
        TextView subTitleTv;
    }
}
