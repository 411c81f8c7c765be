/*
 * Multi-type RecyclerView adapter for the order settlement page. Each OrderSettlementData carries
 * a type code, which getItemViewType returns. onCreateViewHolder inflates the matching layout and
 * holder class for that code. onBindViewHolder casts the holder back and hands it the part of the
 * item it needs: the whole item, its cart region data or its goods. The list is held by reference
 * and replaced as a whole by reflashData.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.OrderSettlementData;
import com.teltatra.teltatra.recyclerview.viewholder.OrsFiveHolder;
import com.teltatra.teltatra.recyclerview.viewholder.OrsFourHolder;
import com.teltatra.teltatra.recyclerview.viewholder.OrsOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.OrsOnesHolder;
import com.teltatra.teltatra.recyclerview.viewholder.OrsThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.OrsTwoHolder;

import java.util.ArrayList;

public class OrderSettlementAdapter extends RecyclerView.Adapter {

    /**
     * item的类型
     */
    public static final int ORS_TYPE_ONE = 1;
    public static final int ORS_TYPE_TWO = 2;

    private ArrayList<OrderSettlementData> mDatas;
    private Context context;
    private LayoutInflater mInflater;

    /**
     * These codes continue the sequence above. Every value returned by OrderSettlementData.getType
     * must be one of these six constants, since the switches below map each code to exactly one
     * layout and holder class.
     */
    public static final int ORS_TYPE_THREE = 3;
    public static final int ORS_TYPE_FOUR = 4;
    public static final int ORS_TYPE_FIVE = 5;
    public static final int ORS_TYPE_ONES = 6;

    public OrderSettlementAdapter(Context context,ArrayList<OrderSettlementData> datas){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }
    /**
     * Swapping the reference and notifying redraws every row. Later edits to the passed list act
     * on the adapter's data directly.
     */
    public void reflashData(ArrayList<OrderSettlementData> datas){
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type code outside 1–6 matches no case, and null is returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case ORS_TYPE_ONE:
                holder = new OrsOneHolder(mInflater.inflate(R.layout.activity_ordersettlementxin_item_one,parent,false));
                break;
            case ORS_TYPE_TWO:
                holder = new OrsTwoHolder(mInflater.inflate(R.layout.activity_ordersettlementxin_item_two,parent,false));
                break;
            case ORS_TYPE_THREE:
                holder = new OrsThreeHolder(mInflater.inflate(R.layout.activity_ordersettlementxin_item_three,parent,false));
                break;
            case ORS_TYPE_FOUR:
                holder = new OrsFourHolder(mInflater.inflate(R.layout.activity_ordersettlementxin_item_four,parent,false));
                break;
            case ORS_TYPE_FIVE:
                holder = new OrsFiveHolder(mInflater.inflate(R.layout.activity_ordersettlementxin_item_five,parent,false));
                break;
            case ORS_TYPE_ONES:
                holder = new OrsOnesHolder(mInflater.inflate(R.layout.activity_ordersettlementxin_item_one_s,parent,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the same getItemViewType keeps the cast in step with the holder created for
        // that type. For example, a type 4 item received an OrsFourHolder and gets the inflater
        // here as well, so that holder can inflate views while binding.
        switch (getItemViewType(position)){
            case ORS_TYPE_ONE:
                ((OrsOneHolder)holder).onBindData(mDatas.get(position));
                break;
            case ORS_TYPE_TWO:
                ((OrsTwoHolder)holder).onBindData(mDatas.get(position).getCartRegionDataXin());
                break;
            case ORS_TYPE_THREE:
                ((OrsThreeHolder)holder).onBindData(mDatas.get(position).getGoods());
                break;
            case ORS_TYPE_FOUR:
                ((OrsFourHolder)holder).onBindData(mInflater, mDatas.get(position).getCartRegionDataXin());
                break;
            case ORS_TYPE_FIVE:
                ((OrsFiveHolder)holder).onBindData(mDatas.get(position));
                break;
            case ORS_TYPE_ONES:
                ((OrsOnesHolder)holder).onBindData(mDatas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the data item on every call, so changing an item's type needs a
        // notify before its row is rebuilt with a new holder.
        return mDatas.get(position).getType();
    }
}
