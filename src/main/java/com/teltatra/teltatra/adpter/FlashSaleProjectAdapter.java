/*
 * Shows flash-sale rows in a RecyclerView. There are three row kinds, chosen by each
 * FlashSaleProjectData's getType(), plus an optional footer at the end. For each row, the holder
 * matching its type is created and bound with the matching part of the record: the app image
 * entity, the goods entity with image, or the goods entity without a picture. footerCount is fixed
 * at construction from whether a footer was given, and the footer occupies the position right
 * after the last record.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FlashSaleProjectData;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.recyclerview.viewholder.FlashSaleProjectOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.FlashSaleProjectThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.FlashSaleProjectTwoHolder;
import com.teltatra.teltatra.recyclerview.viewholder.FooterHolder;

import java.util.ArrayList;

public class FlashSaleProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values 1 to 3 are the only row types that get a holder, so FlashSaleProjectData.getType()
     * must return one of them. Value 4 is used only for the footer position.
     */
    public static final int TYPE_ONE = 0x01;
    public static final int TYPE_TWO = 0X02;
    public static final int TYPE_THREE = 0X03;
    public static final int TYPE_FOUR = 0X04; // footer
    private LayoutInflater inflater;
    private ArrayList<FlashSaleProjectData> mDatas;
    private int footerCount = 0;
    private FooterData footerData;

    public FlashSaleProjectAdapter(Context context, ArrayList<FlashSaleProjectData> mDatas, FooterData footerData){
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.footerData = footerData;
        footerCount = this.footerData != null ? 1 : 0;
    }

    public void reflashFooterView(FooterData footerData){
        this.footerData = footerData;
        // The footer is the last position; with 5 records and a footer, position 5 is refreshed.
        notifyItemChanged(getItemCount() -1);
    }

    public void reflashData(ArrayList<FlashSaleProjectData> mDatas){
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_ONE:
                holder = new FlashSaleProjectOneHolder(inflater.inflate(R.layout.activity_flashsale_project_item_one, parent, false));
                break;
            case TYPE_TWO:
                holder = new FlashSaleProjectTwoHolder(inflater.inflate(R.layout.activity_flashsale_project_item_two, parent, false));
                break;
            case TYPE_THREE:
                // Rows without a picture reuse the product_lv_item layout.
                holder = new FlashSaleProjectThreeHolder(inflater.inflate(R.layout.product_lv_item, parent, false));
                break;
            case TYPE_FOUR:
                holder = new FooterHolder(inflater.inflate(R.layout.layout_footer, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so each cast matches the holder that
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)){
            case TYPE_ONE:
                ((FlashSaleProjectOneHolder)holder).bindHolder(mDatas.get(position).getAppImgEntity());
                break;
            case TYPE_TWO:
                ((FlashSaleProjectTwoHolder)holder).bindHolder(mDatas.get(position).getPromotionGoodsWithImgEntity());
                break;
            case TYPE_THREE:
                ((FlashSaleProjectThreeHolder)holder).bindHolder(mDatas.get(position).getPromotionGoodsWithoutPicEntity());
                break;
            case TYPE_FOUR:
                ((FooterHolder)holder).bindHolder(footerData);
                break;
            // Types with no case here are left unbound.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, records of types 2, 3, 3 plus a footer give view types 2, 3, 3, 4 at
        // positions 0 to 3.
        if(position >= mDatas.size()){
            return TYPE_FOUR;
        }else{
            return mDatas.get(position).getType();
        }
    }
}
