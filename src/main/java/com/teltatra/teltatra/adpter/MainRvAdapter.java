/*
 * Drives the home page RecyclerView, which mixes many row kinds and ends with an optional footer.
 * getItemViewType reads each MainXinData's own type, or returns TYPE_FOOT past the data;
 * onCreateViewHolder inflates the layout and holder for that type; onBindViewHolder then hands the
 * holder either the whole item or just the part its type uses, such as the banner frame data,
 * title entity, flash-sale data, load type or goods. setFlashData replaces all rows, and
 * reflashFooterView rebinds only the final one.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.MainXinData;
import com.teltatra.teltatra.recyclerview.viewholder.FooterHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainEightHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainFourEightHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainFourFiveHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainFourFourHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainFourNineHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainFourOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainFourSevenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainFourSixHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainFourThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainFourTwoHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainNineHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainSevenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainSixHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainTenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainTwoHolder;

import java.util.ArrayList;

/**
 * 首页（MainFragmentXin）的多类型列表：每条数据的 getType() 决定布局和Holder，数据之后跟一个footer
 */
public class MainRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared with MainXinData.getType(); MainFragmentXin sets these values when it builds the
     * rows. 41 to 49 are the banner frames with type_class 0 to 8.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    /**
     * Types 6 to 10 are single-purpose rows: one bound from a title entity, one from flash-sale
     * data, one from the load type, and two from the item's goods.
     */
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;
    public static final int TYPE_FOUR_ONE = 41;
    public static final int TYPE_FOUR_TWO = 42;
    public static final int TYPE_FOUR_THREE = 43;
    public static final int TYPE_FOUR_FOUR = 44;
    public static final int TYPE_FOUR_FIVE = 45;
    public static final int TYPE_FOUR_SIX = 46;
    public static final int TYPE_FOUR_SEVEN = 47;
    public static final int TYPE_FOUR_EIGHT = 48;
    public static final int TYPE_FOUR_NINE = 49;
    /**
     * Must stay distinct from every data type value.
     */
    public static final int TYPE_FOOT = 111;

    /**
     * Set only in the constructor, so the footer row exists only if footerData was non-null there.
     */
    private int footerCount = 0;
    /**
     * The adapter keeps its own list; the constructor and setFlashData copy the items in.
     */
    private ArrayList<MainXinData> mDatas = new ArrayList<>();
    private LayoutInflater inflater;
    private FooterData footerData;

    /**
     * Later edits to the caller's list are not seen here until the list is passed to setFlashData.
     */
    public MainRvAdapter(Context context, ArrayList<MainXinData> datas, FooterData footerData) {
        inflater = LayoutInflater.from(context);
        mDatas.addAll(datas);
        this.footerData = footerData;
        // With 10 items and a non-null footer, getItemCount gives 11 and position 10 is the
        // footer.
        footerCount = this.footerData == null ? 0 : 1;
    }

    /**
     * 刷新底部
     */
    public void reflashFooterView(FooterData footerData) {
        this.footerData = footerData;
        // getItemCount() - 1 is the footer position when a footer exists, so only that row is
        // rebound with the new data.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setFlashData(ArrayList<MainXinData> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        // A full refresh, since the row count and the row types can all change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each data type maps to exactly one layout and one holder class.
        switch (viewType) {
            case TYPE_ONE:
                viewHolder = new MainOneHolder(inflater.inflate(R.layout.fragment_main_ryitem_one, parent, false));
                break;
            case TYPE_TWO:
                viewHolder = new MainTwoHolder(inflater.inflate(R.layout.fragment_main_ryitem_two, parent, false));
                break;
            case TYPE_THREE:
                viewHolder = new MainThreeHolder(inflater.inflate(R.layout.item_main_xin_notice, parent, false));
                break;
            case TYPE_FOUR_ONE:
                viewHolder = new MainFourOneHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_one, parent, false));
                break;
            case TYPE_FOUR_TWO:
                viewHolder = new MainFourTwoHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_two, parent, false));
                break;
            case TYPE_FOUR_THREE:
                viewHolder = new MainFourThreeHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_three, parent, false));
                break;
            case TYPE_FOUR_FOUR:
                viewHolder = new MainFourFourHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_four, parent, false));
                break;
            case TYPE_FOUR_FIVE:
                viewHolder = new MainFourFiveHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_five, parent, false));
                break;
            case TYPE_FOUR_SIX:
                viewHolder = new MainFourSixHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_six, parent, false));
                break;
            case TYPE_FOUR_SEVEN:
                viewHolder = new MainFourSevenHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_seven, parent, false));
                break;
            case TYPE_FOUR_EIGHT:
                viewHolder = new MainFourEightHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_eight, parent, false));
                break;
            case TYPE_FOUR_NINE:
                viewHolder = new MainFourNineHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_nine, parent, false));
                break;
            case TYPE_SIX:
                viewHolder = new MainSixHolder(inflater.inflate(R.layout.fragment_main_xin_ryitem_title, parent, false));
                break;
            case TYPE_SEVEN:
                // This is the same layout FlashSaleRvAdapter uses for its activity rows.
                viewHolder = new MainSevenHolder(inflater.inflate(R.layout.fragment_main_ryitem_seven_itemthree, parent, false));
                break;
            case TYPE_EIGHT:
                viewHolder = new MainEightHolder(inflater.inflate(R.layout.fragment_main_ryitem_eight, parent, false));
                break;
            case TYPE_NINE:
                // TYPE_NINE and TYPE_TEN inflate the same layout but get different holders, so the
                // two goods rows differ only in how their holder binds.
                viewHolder = new MainNineHolder(inflater.inflate(R.layout.fragment_main_ryitem_seventeen, parent, false));
                break;
            case TYPE_TEN:
                viewHolder = new MainTenHolder(inflater.inflate(R.layout.fragment_main_ryitem_seventeen, parent, false));
                break;
            case TYPE_FOOT:
                // The footer here inflates its own layout, not the one FlashSaleRvAdapter uses,
                // but is drawn by the same FooterHolder.
                viewHolder = new FooterHolder(inflater.inflate(R.layout.fragment_main_ryitem_footer, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * The type is recomputed from the position, so each cast matches the holder onCreateViewHolder
     * built for that same type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Types ONE to THREE bind the whole item; the others bind the one field their type fills.
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                ((MainOneHolder) holder).bindHolder(mDatas.get(position));
                break;
            case TYPE_TWO:
                ((MainTwoHolder) holder).bindHolder(mDatas.get(position));
                break;
            case TYPE_THREE:
                ((MainThreeHolder) holder).bindHolder(mDatas.get(position));
                break;
            // Each of the nine banner types passes only the item's banner frame data; they differ
            // only in which holder draws it.
            case TYPE_FOUR_ONE:
                ((MainFourOneHolder) holder).bindHolder(mDatas.get(position).getMainXinBannerFrameData());
                break;
            case TYPE_FOUR_TWO:
                ((MainFourTwoHolder) holder).bindHolder(mDatas.get(position).getMainXinBannerFrameData());
                break;
            case TYPE_FOUR_THREE:
                ((MainFourThreeHolder) holder).bindHolder(mDatas.get(position).getMainXinBannerFrameData());
                break;
            case TYPE_FOUR_FOUR:
                ((MainFourFourHolder) holder).bindHolder(mDatas.get(position).getMainXinBannerFrameData());
                break;
            case TYPE_FOUR_FIVE:
                ((MainFourFiveHolder) holder).bindHolder(mDatas.get(position).getMainXinBannerFrameData());
                break;
            case TYPE_FOUR_SIX:
                ((MainFourSixHolder) holder).bindHolder(mDatas.get(position).getMainXinBannerFrameData());
                break;
            case TYPE_FOUR_SEVEN:
                ((MainFourSevenHolder) holder).bindHolder(mDatas.get(position).getMainXinBannerFrameData());
                break;
            case TYPE_FOUR_EIGHT:
                ((MainFourEightHolder) holder).bindHolder(mDatas.get(position).getMainXinBannerFrameData());
                break;
            case TYPE_FOUR_NINE:
                ((MainFourNineHolder) holder).bindHolder(mDatas.get(position).getMainXinBannerFrameData());
                break;
            // The title row is bound from its title entity alone.
            case TYPE_SIX:
                ((MainSixHolder) holder).bindHolder(mDatas.get(position).getMainXinTitleEntity());
                break;
            // The flash-sale row receives only the item's flash data.
            case TYPE_SEVEN:
                ((MainSevenHolder) holder).bindHolder(mDatas.get(position).getMainXinFlashData());
                break;
            // This row receives just the item's load type value, not the item.
            case TYPE_EIGHT:
                ((MainEightHolder) holder).bindHolder(mDatas.get(position).getLoad_type());
                break;
            // Both goods rows pass the item's goods, each drawn by its own holder.
            case TYPE_NINE:
                ((MainNineHolder) holder).bindHolder(mDatas.get(position).getGoods());
                break;
            case TYPE_TEN:
                ((MainTenHolder) holder).bindHolder(mDatas.get(position).getGoods());
                break;
            // footerData may have been replaced by reflashFooterView since the holder was created.
            case TYPE_FOOT:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
            // Types not listed above bind nothing.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds at most one row, after all data rows.
        return mDatas.size() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data are the footer; data positions return the item's type unchanged,
        // so that value has to be one of the constants above for onCreateViewHolder to find a
        // layout.
        if (position >= mDatas.size()) {
            return TYPE_FOOT;
        }
        return mDatas.get(position).getType();
    }
}
