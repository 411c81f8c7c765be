/*
 * Renders a special-subject detail page as a RecyclerView of sections, where each ProjectInfoData
 * entry declares its section type from 1 to 10. getItemViewType returns that declared type, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder casts back to the
 * same holder and hands it the entire entry. The adapter also remembers the section-seven holder
 * it created, so scroll offsets from outside can be forwarded to it through updateFabLayout.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ProjectInfoData;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectInfoEightHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectInfoFiveHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectInfoFourHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectInfoNineHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectInfoOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectInfoSevenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectInfoSixHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectInfoTenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectInfoThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectInfoTwoHolder;

import java.util.ArrayList;

/**
 * Title 专题详情适配器
 */

public class ProjectInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;//通用版块
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;
    /**
     * Set only when a type-7 holder is created and overwritten by each later one, so it refers to
     * the most recently created section-seven holder. It stays null until the first one is
     * created.
     */
    private ProjectInfoSevenHolder projectInfoSevenHolder;
    private LayoutInflater inflater;
    /**
     * 版块数据源
     */
    private ArrayList<ProjectInfoData> mDatas;

    public ProjectInfoAdapter(Context context, ArrayList<ProjectInfoData> mDataS) {
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDataS;
    }

    /**
     * 刷新数据
     */
    public void reflashData(ArrayList<ProjectInfoData> mDataS) {
        // Swaps the section list by reference. Because types come from the entries, a new list may
        // need different holders, which notifyDataSetChanged lets the RecyclerView create as
        // needed.
        this.mDatas = mDataS;
        notifyDataSetChanged();
    }

    /**
     * 版块七 fab布局
     * @param scrollY 滑动距离
     */
    public void updateFabLayout(int scrollY) {
        projectInfoSevenHolder.updateFabLayout(scrollY);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Each type from 1 to 10 maps to exactly one holder class and layout.
        switch (viewType) {
            case TYPE_ONE:
                viewHolder = new ProjectInfoOneHolder(inflater.inflate(R.layout.activity_projectinfo_ry_item_one, parent, false));
                break;
            case TYPE_TWO:
                viewHolder = new ProjectInfoTwoHolder(inflater.inflate(R.layout.activity_projectinfo_ry_item_two, parent, false));
                break;
            case TYPE_THREE:
                viewHolder = new ProjectInfoThreeHolder(inflater.inflate(R.layout.activity_projectinfo_ry_item_three, parent, false));
                break;
            case TYPE_FOUR:
                viewHolder = new ProjectInfoFourHolder(inflater.inflate(R.layout.activity_projectinfo_ry_item_four, parent, false));
                break;
            case TYPE_FIVE:
                viewHolder = new ProjectInfoFiveHolder(inflater.inflate(R.layout.activity_projectinfo_ry_item_five, parent, false));
                break;
            case TYPE_SIX:
                viewHolder = new ProjectInfoSixHolder(inflater.inflate(R.layout.activity_projectinfo_ry_item_six, parent, false));
                break;
            case TYPE_SEVEN:
                // Kept in a field as well as returned, because updateFabLayout has to reach this
                // holder later, outside of binding.
                projectInfoSevenHolder = new ProjectInfoSevenHolder(inflater.inflate(R.layout.activity_projectinfo_ry_item_seven, parent, false));
                viewHolder=projectInfoSevenHolder;
                break;
            case TYPE_EIGHT:
                viewHolder = new ProjectInfoEightHolder(inflater.inflate(R.layout.activity_projectinfo_ry_item_eight, parent, false));
                break;
            case TYPE_NINE:
                viewHolder = new ProjectInfoNineHolder(inflater.inflate(R.layout.activity_projectinfo_ry_item_nine, parent, false));
                break;
            case TYPE_TEN:
                viewHolder = new ProjectInfoTenHolder(inflater.inflate(R.layout.activity_projectinfo_ry_item_ten, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the entry, matching the one used at creation, so each cast
        // targets the holder class made for that type.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_ONE:
                ((ProjectInfoOneHolder) holder).onBind(mDatas.get(position));
                break;
            case TYPE_TWO:
                ((ProjectInfoTwoHolder) holder).onBind(mDatas.get(position));
                break;
            case TYPE_THREE:
                ((ProjectInfoThreeHolder) holder).onBind(mDatas.get(position));
                break;
            case TYPE_FOUR:
                ((ProjectInfoFourHolder) holder).onBind(mDatas.get(position));
                break;
            case TYPE_FIVE:
                ((ProjectInfoFiveHolder) holder).onBind(mDatas.get(position));
                break;
            case TYPE_SIX:
                ((ProjectInfoSixHolder) holder).onBind(mDatas.get(position));
                break;
            case TYPE_SEVEN:
                ((ProjectInfoSevenHolder) holder).onBind(mDatas.get(position));
                break;
            case TYPE_EIGHT:
                ((ProjectInfoEightHolder) holder).onBind(mDatas.get(position));
                break;
            case TYPE_NINE:
                ((ProjectInfoNineHolder) holder).onBind(mDatas.get(position));
                break;
            case TYPE_TEN:
                ((ProjectInfoTenHolder) holder).onBind(mDatas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per section; this adapter adds no header or footer rows.
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type is returned without a range check, so each entry's type has to be one
        // of the ten constants for creation and binding to agree.
        return mDatas.get(position).getType();//版块对应的 type类别

    }


}
