/*
 * RecyclerView adapter for the content side of a category screen. Each entity's getType picks a
 * header-style layout (1) or an item layout (2). Type lookup, holder creation and binding all
 * follow that same position-to-type path, and flashData swaps the list and redraws every row.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.CategoryXinEntity;
import com.teltatra.teltatra.recyclerview.viewholder.CategoryXinOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.CategoryXinTwoHolder;

import java.util.ArrayList;

/**
 * 分类心的fragmnet的适配器
 */

public class CategoryXinFmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Each entity must return one of these from getType; any other value leaves the holder null in
     * onCreateViewHolder.
     */
    public static final int CATEGORYXIN_TYPE_ONE = 1;
    public static final int CATEGORYXIN_TYPE_TWO = 2;

    private LayoutInflater inflater;
    private ArrayList<CategoryXinEntity> mDatas;
    public CategoryXinFmAdapter(Context context, ArrayList<CategoryXinEntity> datas){
        inflater = LayoutInflater.from(context);
        mDatas = datas;
    }
    /**
     * Replaces the list and redraws all rows, since the mix of header and item rows may change.
     */
    public void flashData(ArrayList<CategoryXinEntity> datas){
        mDatas = datas;
        this.notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case CATEGORYXIN_TYPE_ONE:
                holder = new CategoryXinOneHolder(inflater.inflate(R.layout.fragment_categoryxin_content_lv_header,parent,false));
                break;
            case CATEGORYXIN_TYPE_TWO:
                holder = new CategoryXinTwoHolder(inflater.inflate(R.layout.fragment_categoryxin_content_lv_item,parent,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read once up front because both branches bind the same entity.
        CategoryXinEntity data = mDatas.get(position);
        int viewType = getItemViewType(position);
        switch (viewType){
            case CATEGORYXIN_TYPE_ONE:
                CategoryXinOneHolder oneHolder = (CategoryXinOneHolder) holder;
                oneHolder.onBind(data);
                break;
            case CATEGORYXIN_TYPE_TWO:
                CategoryXinTwoHolder twoHolder = (CategoryXinTwoHolder) holder;
                twoHolder.onBind(data);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per entity, with no footer.
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getType();
    }
}
