/*
 * Drives the home page special-subject RecyclerView. Each SpecialSubjectData entry supplies its
 * own view type (banner, channel or banner description), and an optional footer row follows all
 * data rows. getItemViewType maps positions past the data to the footer type, and getItemCount
 * adds one row when a footer exists. onCreateViewHolder and onBindViewHolder dispatch on that same
 * type to the matching holder class. The footer flag is set once a non-null FooterData is supplied
 * and is never cleared.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.SpecialSubjectData;
import com.teltatra.teltatra.recyclerview.viewholder.FooterHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectFourHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ProjectTwoHolder;

import java.util.ArrayList;

/**
 * Title 首页 专题适配器
 */

public class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 轮播图
     */
    public static final int TYPE_ONE = 1;
    /**
     * 会场频道
     */
    public static final int TYPE_TWO = 2;
    /**
     * 脚布局
     */
    public static final int TYPE_THREE = 3;
    /**
     * 轮播图下面描述
     */
    public static final int TYPE_FOUR = 4;

    private LayoutInflater inflater;
    private ArrayList<SpecialSubjectData> mDatas = new ArrayList<>();
    //Footer数据源
    private FooterData footerData;
    /**
     * 是否有脚布局
     */
    private boolean isHasFooter = false;


    /**
     * 构造
     * @param context 上下文
     * @param datas 数据集
     * @param footerDataF footer数据源
     */
    public ProjectAdapter(Context context, ArrayList<SpecialSubjectData> datas, FooterData footerDataF) {
        this.inflater = LayoutInflater.from(context);
        this.mDatas = datas;
        // A null footer leaves isHasFooter false, so the list has exactly as many rows as data
        // entries until reflashFooterView supplies one.
        if (footerDataF != null) {
            this.isHasFooter = true;
            this.footerData = footerDataF;
        }
    }

    /**
     * 刷新数据
     */
    public void reflashData(ArrayList<SpecialSubjectData> datas) {
        // The footer flag and footer data are kept across data swaps; only the data rows change.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * 刷新footer数据，并且刷新布局
     */
    public void reflashFooterView(FooterData footerData) {
        // A null argument keeps the current footer state and data, but the last position is still
        // refreshed. A footer given to an adapter made without one is a new last row.
        boolean isNewFooter = footerData != null && !isHasFooter;
        if (footerData != null) {
            isHasFooter = true;
            this.footerData = footerData;
        }
        // Example: five data rows and no footer. A non-null footer makes the count 6, so row 5 is
        // announced as inserted. With a footer already present the count stays 6, and row 5 is
        // rebound instead.
        if (isNewFooter) {
            notifyItemInserted(getItemCount() - 1);
        } else {
            notifyItemChanged(getItemCount() - 1);//最后一个
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ONE:
                viewHolder = new ProjectOneHolder(inflater.inflate(R.layout.activity_project_vpager, parent, false));
                break;
            case TYPE_TWO:
                viewHolder = new ProjectTwoHolder(inflater.inflate(R.layout.activity_project_item, parent, false));
                break;
            case TYPE_THREE:
                viewHolder = new FooterHolder(inflater.inflate(R.layout.layout_footer, parent, false));
                break;
            case TYPE_FOUR:
                viewHolder = new ProjectFourHolder(inflater.inflate(R.layout.activity_project_head, parent, false));
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Types 1, 2 and 4 read the data entry at the same position. This holds because only
        // positions below the data size get those types; the footer binds the shared footerData
        // instead.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_ONE:
                ((ProjectOneHolder) holder).onBind(mDatas.get(position));
                break;
            // The channel holder receives only the nested special-subject bean, while the other
            // data holders get the whole entry.
            case TYPE_TWO:
                ((ProjectTwoHolder) holder).bindHolder(mDatas.get(position).getSpecialSubjectBean());
                break;
            case TYPE_THREE:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
            case TYPE_FOUR:
                ((ProjectFourHolder) holder).bindHolder(mDatas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: four entries with a footer give five rows. Positions 0 to 3 are typed by their
        // entries and position 4 is the footer.
        return isHasFooter ? mDatas.size() + 1 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position < mDatas.size()) {
            type = mDatas.get(position).getType();
        } else {
            type = TYPE_THREE;
        }

        return type;
    }

}
