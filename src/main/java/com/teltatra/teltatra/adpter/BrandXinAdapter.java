/*
 * RecyclerView adapter for a list of brand entries in which each entry's getType picks one of
 * three layouts. getItemViewType reads the type straight from the list, and onCreateViewHolder
 * builds the holder for that type. onBindViewHolder then hands the entry at the position to that
 * holder's onBind. reflashData replaces the list and redraws all rows, and there is no footer or
 * extra row.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.BrandXinData;
import com.teltatra.teltatra.recyclerview.viewholder.BrandXinOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.BrandXinThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.BrandXinTwoHolder;

import java.util.ArrayList;

/**
 * 品牌心的列表适配器
 */

public class BrandXinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values an entry's getType must return; any other value gets no holder from
     * onCreateViewHolder.
     */
    public static final int BRANDXIN_TYPE_ONE = 1;
    public static final int BRANDXIN_TYPE_TWO = 2;
    public static final int BRANDXIN_TYPE_THREE = 3;

    private LayoutInflater inflater;
    private ArrayList<BrandXinData> mDatas;

    public BrandXinAdapter(Context context,ArrayList<BrandXinData> mDatas){
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }
    /**
     * Replaces the list reference and redraws every row, since positions and types may all have
     * changed.
     */
    public void reflashData(ArrayList<BrandXinData> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case BRANDXIN_TYPE_ONE:
                holder = new BrandXinOneHolder(inflater.inflate(R.layout.fragment_brandxin_ry_item_one,parent,false));
                break;
            case BRANDXIN_TYPE_TWO:
                holder = new BrandXinTwoHolder(inflater.inflate(R.layout.fragment_brandxin_ry_item_two,parent,false));
                break;
            case BRANDXIN_TYPE_THREE:
                holder = new BrandXinThreeHolder(inflater.inflate(R.layout.fragment_brandxin_ry_item_three,parent,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Fetched once before the switch because every branch binds the same entry.
        BrandXinData data = mDatas.get(position);
        switch (viewType){
            case BRANDXIN_TYPE_ONE:
                BrandXinOneHolder brandXinOneHolder = (BrandXinOneHolder) holder;
                brandXinOneHolder.onBind(data);
                break;
            case BRANDXIN_TYPE_TWO:
                BrandXinTwoHolder brandXinTwoHolder = (BrandXinTwoHolder) holder;
                brandXinTwoHolder.onBind(data);
                break;
            case BRANDXIN_TYPE_THREE:
                BrandXinThreeHolder brandXinThreeHolder = (BrandXinThreeHolder) holder;
                brandXinThreeHolder.onBind(data);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry, so positions index the list directly.
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row type comes from the data itself, so holder choice follows each entry.
        return mDatas.get(position).getType();
    }
}
