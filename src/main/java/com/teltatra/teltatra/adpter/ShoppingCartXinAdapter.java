/*
 * Builds the shopping cart as a RecyclerView with several row kinds, each with its own ViewHolder
 * class and layout, plus an optional footer view after the data. Each ShoppingCartXin item carries
 * its own type code, which getItemViewType returns. onCreateViewHolder maps that code to a layout
 * and holder. onBindViewHolder hands the holder the part of the item it needs, together with the
 * delete-mode flag and, for some types, the position. The adapter keeps its own copy of the list,
 * so changes to the caller's list show only after reflashData.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ShoppingCartXin;
import com.teltatra.teltatra.recyclerview.viewholder.ShoppingCartTypeFiveHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ShoppingCartTypeFourHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ShoppingCartTypeLineHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ShoppingCartTypeOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ShoppingCartTypeSixHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ShoppingCartTypeThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.ShoppingCartTypeTwoHolder;

import java.util.ArrayList;

public class ShoppingCartXinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int LEVEL_ONE = 0;
    public static final int LEVEL_TWO = 1;
    public static final int LEVEL_THREE = 2;
    public static final int LEVEL_FOUR = 3;
    public static final int LEVEL_FIVE = 4;
    public static final int LEVEL_SIX = 5;
    /**
     * LEVEL_LINE and LEVEL_FOOTER sit well above the codes 0 to 5, so neither collides with a
     * level code.
     */
    public static final int LEVEL_LINE = 110;
    /**
     * The footer row after the data, shown only while a footer view is set.
     */
    public static final int LEVEL_FOOTER = 111;

    private LayoutInflater inflater;
    private ArrayList<ShoppingCartXin> mDatas;
    private boolean isShowDel;
    private View footerView;
    /**
     * Number of footer rows, 0 or 1, added to the item count.
     */
    private int footCount;

    public ShoppingCartXinAdapter(Context context, ArrayList<ShoppingCartXin> mDatas, boolean isShowDel) {
        inflater = LayoutInflater.from(context);
        // Copies the entries into a list the adapter owns. reflashData clears and refills this
        // same list rather than replacing it.
        this.mDatas = new ArrayList<ShoppingCartXin>();
        this.mDatas.addAll(mDatas);
        this.isShowDel = isShowDel;
    }

    public void reflashData(ArrayList<ShoppingCartXin> mDatas, boolean isShowDel) {
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        this.isShowDel = isShowDel;
        notifyDataSetChanged();
    }

    public void reflashFooterView(View view) {
        this.footerView = view;
        // A null view removes the footer: the count drops to 0 and no position maps to
        // LEVEL_FOOTER any more.
        footCount = footerView == null ? 0 : 1;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        switch (viewType){
            case LEVEL_ONE:
                mHolder = new ShoppingCartTypeOneHolder(inflater.inflate(R.layout.fragment_shopping_cart_typeone, parent, false));
                break;
            case LEVEL_TWO:
                mHolder = new ShoppingCartTypeTwoHolder(inflater.inflate(R.layout.fragment_shopping_cart_typetwo, parent, false));
                break;
            case LEVEL_THREE:
                mHolder = new  ShoppingCartTypeThreeHolder(inflater.inflate(R.layout.fragment_shopping_cart_typethree, parent, false));
                break;
            case LEVEL_FOUR:
                mHolder = new ShoppingCartTypeFourHolder(inflater.inflate(R.layout.fragment_shopping_cart_typefour, parent, false));
                break;
            case LEVEL_FIVE:
                mHolder = new  ShoppingCartTypeFiveHolder(inflater.inflate(R.layout.fragment_shopping_cart_typefive, parent, false));
                break;
            case LEVEL_SIX:
                mHolder = new  ShoppingCartTypeSixHolder(inflater,inflater.inflate(R.layout.fragment_shopping_cart_typesix, parent, false));
                break;
            case LEVEL_LINE:
                mHolder = new  ShoppingCartTypeLineHolder(inflater.inflate(R.layout.fragment_shopping_cart_typeline, parent, false));
                break;
            case LEVEL_FOOTER:
                // Wraps the supplied footer view in an anonymous holder, since
                // RecyclerView.ViewHolder is abstract and needs a subclass.
                mHolder = new RecyclerView.ViewHolder(footerView) {};
                break;
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding switches on the same type getItemViewType gave, so each cast matches the holder
        // onCreateViewHolder built. LEVEL_ONE, FIVE and SIX receive the region data, LEVEL_LINE
        // the product data, and the rest the whole item. The footer type has no branch, and its
        // view is left as supplied.
        int type = getItemViewType(position);
        if(type == LEVEL_ONE){
            ((ShoppingCartTypeOneHolder)holder).bindHolder(mDatas.get(position).getCartRegionDataXin(),isShowDel,position);
        }else if(type == LEVEL_TWO){
            ((ShoppingCartTypeTwoHolder)holder).bindHolder(mDatas.get(position));
        }else if(type == LEVEL_THREE){
            ((ShoppingCartTypeThreeHolder)holder).bindHolder(mDatas.get(position),isShowDel,position);
        }else if(type == LEVEL_FOUR){
            ((ShoppingCartTypeFourHolder)holder).bindHolder(mDatas.get(position),isShowDel,position);
        }else if(type == LEVEL_FIVE){
            ((ShoppingCartTypeFiveHolder)holder).bindHolder(mDatas.get(position).getCartRegionDataXin(),isShowDel);
        }else if(type == LEVEL_LINE){
            ((ShoppingCartTypeLineHolder)holder).bindHolder(mDatas.get(position).getCartProdutsDataXin());
        }else if(type == LEVEL_SIX){
            ((ShoppingCartTypeSixHolder)holder).bindHolder(mDatas.get(position).getCartRegionDataXin(),isShowDel);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 items with a footer set give 6, with the footer at position 5.
        return mDatas.size() + footCount;
    }


    @Override
    public int getItemViewType(int position) {
        // The type is read from the item on every call. An item whose type changes needs a notify
        // so its holder is recreated. Positions past the data are the footer.
        return position < mDatas.size() ? mDatas.get(position).getType() : LEVEL_FOOTER;
    }
}
