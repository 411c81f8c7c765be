/*
 * Builds a mixed-layout RecyclerView from a list of MainThreeData, with an optional footer row at
 * the end. Each item reports its own row kind through getType. getItemViewType returns that kind,
 * or TYPE_FOOT for the position after the last item. onCreateViewHolder maps each kind to a layout
 * and holder class, and onBindViewHolder casts to that same class. Depending on the kind, it hands
 * over either the whole item or one part of it. The adapter keeps its own copy of the list, which
 * setFlashData replaces, while the footer data is swapped separately through reflashFooterView.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.bean.MainThreeData;
import com.teltatra.teltatra.recyclerview.viewholder.FooterHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainBannerFrameElevenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainBannerFrameNineHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainBannerFrameTenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeEightHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeElevenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeFiveHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeFourEightHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeFourFiveHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeFourFourHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeFourNineHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeFourOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeFourSevenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeFourSixHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeFourTeenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeFourThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeFourTwoHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeNineHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeOneHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeSevenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeSixHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeTenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeThirteenHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeThreeHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeTwelveHolder;
import com.teltatra.teltatra.recyclerview.viewholder.MainThreeTwoHolder;

import java.util.ArrayList;

public class MainThreeRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes that must equal the values MainThreeData.getType returns for each row kind.
     * They are public so that other code can use the same numbers. There is no 4.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;
    public static final int TYPE_ELEVEN = 11;
    public static final int TYPE_TWELVE = 12;
    public static final int TYPE_THIRTEEN = 13;
    public static final int TYPE_FOURTEEN = 14;
    /**
     * The 41 to 49 group: each uses its own layout and holder, but all of them are bound with the
     * item's getMainThreeBannerFrame value.
     */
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
     * These three kinds are also bound from getMainThreeBannerFrame, each with a separate banner
     * layout and holder.
     */
    public static final int TYPE_BANNER_FRAME_NINE = 209;
    public static final int TYPE_BANNER_FRAME_TEN = 210;
    public static final int TYPE_BANNER_FRAME_ELEVEN = 211;


    /**
     * Never comes from the data. getItemViewType returns it only for the position just past the
     * list. An item whose getType returned 111 would be built and bound as a footer.
     */
    public static final int TYPE_FOOT = 111;

    /**
     * 1 when footer data was given to the constructor, otherwise 0. Nothing else changes it.
     */
    private int footerCount = 0;
    /**
     * The adapter owns this list. The constructor and setFlashData copy elements into it with
     * addAll, so later changes to the caller's list reach the adapter only through setFlashData.
     */
    private ArrayList<MainThreeData> mDatas = new ArrayList<>();
    private LayoutInflater inflater;
    private FooterData footerData;

    public MainThreeRvAdapter(Context context,
                              ArrayList<MainThreeData> datas,
                              FooterData footerData) {
        inflater = LayoutInflater.from(context);
        // addAll throws on a null list, so datas must not be null here or in setFlashData.
        mDatas.addAll(datas);
        this.footerData = footerData;
        footerCount = this.footerData == null ? 0 : 1;
    }

    /**
     * 刷新底部
     * @param footerData
     */
    public void reflashFooterView(FooterData footerData){
        this.footerData = footerData;
        // The footer is the last row. With 3 items plus a footer, getItemCount() is 4, so position
        // 3 is rebound with the new footer data.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Clearing before adding replaces the contents instead of appending. Passing an empty list
     * leaves only the footer row, if there is one.
     */
    public void setFlashData(ArrayList<MainThreeData> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        // Row kinds and count may all change, so every row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for a viewType that none of the cases cover.
        RecyclerView.ViewHolder viewHolder = null;
        // Layout names do not follow the type numbers; for example, TYPE_FIVE uses the layout
        // named eleven. When adding a kind, add the code constant, a case here, a case in
        // onBindViewHolder with the same holder class, and make getType return the code.
        switch (viewType) {
            case TYPE_ONE:
                viewHolder = new MainThreeOneHolder(inflater.inflate(R.layout.fragment_main_ryitem_one, parent,
                        false));
                break;
            case TYPE_TWO:
                viewHolder = new MainThreeTwoHolder(inflater.inflate(R.layout.fragment_main_ryitem_two, parent,
                        false));
                break;
            case TYPE_THREE:
                viewHolder = new MainThreeThreeHolder(inflater.inflate(R.layout.fragment_main_ryitem_three, parent,
                        false));
                break;
            case TYPE_FIVE:
                viewHolder = new MainThreeFiveHolder(inflater.inflate(R.layout.fragment_main_ryitem_eleven,
                        parent, false));
                break;
            case TYPE_SIX:
                viewHolder = new MainThreeSixHolder(inflater.inflate(R.layout.fragment_main_ryitem_sixteen,
                        parent, false));
                break;
            case TYPE_SEVEN:
                viewHolder = new MainThreeSevenHolder(inflater.inflate(R.layout.fragment_main_ryitem_seven_itemthree,
                        parent, false));
                break;
            case TYPE_EIGHT:
                viewHolder = new MainThreeEightHolder(inflater.inflate(R.layout.fragment_main_ryitem_eight,
                        parent, false));
                break;
            case TYPE_NINE:
                viewHolder = new MainThreeNineHolder(inflater.inflate(R.layout.fragment_main_ryitem_fourteen1,
                        parent, false));
                break;
            case TYPE_TEN:
                viewHolder = new MainThreeTenHolder(inflater.inflate(R.layout.fragment_main_ryitem_seventeen,
                        parent, false));
                break;
            case TYPE_ELEVEN:
                viewHolder = new MainThreeElevenHolder(inflater.inflate(R.layout.fragment_main_ryitem_fifteen,
                        parent, false));
                break;
            case TYPE_TWELVE:
                viewHolder = new MainThreeTwelveHolder(inflater.inflate(R.layout.fragment_main_ryitem_twelve,
                        parent, false));
                break;
            case TYPE_THIRTEEN:
                viewHolder = new MainThreeThirteenHolder(inflater.inflate(R.layout.fragment_main_ryitem_eightteen,
                        parent, false));
                break;
            case TYPE_FOURTEEN:
                viewHolder = new MainThreeFourTeenHolder(inflater.inflate(R.layout.fragment_main_ryitem_fourteen,
                        parent, false));
                break;
            case TYPE_FOUR_ONE:
                viewHolder = new MainThreeFourOneHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_one,
                        parent, false));
                break;
            case TYPE_FOUR_TWO:
                viewHolder = new MainThreeFourTwoHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_two,
                        parent, false));
                break;
            case TYPE_FOUR_THREE:
                viewHolder = new MainThreeFourThreeHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_three,
                        parent, false));
                break;
            case TYPE_FOUR_FOUR:
                viewHolder = new MainThreeFourFourHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_four,
                        parent, false));
                break;
            case TYPE_FOUR_FIVE:
                viewHolder = new MainThreeFourFiveHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_five,
                        parent, false));
                break;
            case TYPE_FOUR_SIX:
                viewHolder = new MainThreeFourSixHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_six,
                        parent, false));
                break;
            case TYPE_FOUR_SEVEN:
                viewHolder = new MainThreeFourSevenHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_seven,
                        parent, false));
                break;
            case TYPE_FOUR_EIGHT:
                viewHolder = new MainThreeFourEightHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_eight,
                        parent, false));
                break;
            case TYPE_FOUR_NINE:
                viewHolder = new MainThreeFourNineHolder(inflater.inflate(R.layout.fragment_main_ryitem_four_nine,
                        parent, false));
                break;
            case TYPE_BANNER_FRAME_NINE:
                viewHolder = new MainBannerFrameNineHolder(inflater.inflate(R.layout.fragment_main_banner_frame_nine,
                        parent, false));
                break;
            case TYPE_BANNER_FRAME_TEN:
                viewHolder = new MainBannerFrameTenHolder(inflater.inflate(R.layout.fragment_main_banner_frame_ten,
                        parent, false));
                break;
            case TYPE_BANNER_FRAME_ELEVEN:
                viewHolder = new MainBannerFrameElevenHolder(inflater.inflate(R.layout.fragment_main_banner_frame_eleven,
                        parent, false));
                break;
            case TYPE_FOOT:
                viewHolder = new FooterHolder(inflater.inflate(R.layout.fragment_main_ryitem_footer,
                        parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each case below must cast to the same holder class that onCreateViewHolder created for
        // the type, or the cast fails at runtime.
        switch (getItemViewType(position)) {
            // Types 1, 2, 3 and 5 receive the whole MainThreeData item. Their holders read
            // whatever fields they need from it.
            case TYPE_ONE:
                ((MainThreeOneHolder) holder).bindHolder(mDatas.get(position));
                break;
            case TYPE_TWO:
                ((MainThreeTwoHolder) holder).bindHolder(mDatas.get(position));
                break;
            case TYPE_THREE:
                ((MainThreeThreeHolder) holder).bindHolder(mDatas.get(position));
                break;
            case TYPE_FIVE:
                ((MainThreeFiveHolder) holder).bindHolder(mDatas.get(position));
                break;
            // From type 6 onward, each holder receives a single part of the item, taken with one
            // getter. That part must be filled in for items of that type.
            case TYPE_SIX:
                ((MainThreeSixHolder) holder).bindHolder(mDatas.get(position).getMainThreeTitle());
                break;
            case TYPE_SEVEN:
                ((MainThreeSevenHolder) holder).bindHolder(mDatas.get(position).getMainThreeGroup());
                break;
            case TYPE_EIGHT:
                ((MainThreeEightHolder) holder).bindHolder(mDatas.get(position).getLoad_type());
                break;
            case TYPE_NINE:
                ((MainThreeNineHolder) holder).bindHolder(mDatas.get(position).getMainThreeGoodsRecommendData());
                break;
            case TYPE_TEN:
                ((MainThreeTenHolder) holder).bindHolder(mDatas.get(position).getGoods());
                break;
            case TYPE_ELEVEN:
                ((MainThreeElevenHolder) holder).bindHolder(mDatas.get(position).getMainThreeHomePageBrandData());
                break;
            case TYPE_TWELVE:
                ((MainThreeTwelveHolder) holder).bindHolder(mDatas.get(position).getMainThreeSpecialSubjectData());
                break;
            case TYPE_THIRTEEN:
                ((MainThreeThirteenHolder) holder).bindHolder(mDatas.get(position).getMainThreeSpecialSubjectData1());
                break;
            case TYPE_FOURTEEN:
                ((MainThreeFourTeenHolder) holder).bindHolder(mDatas.get(position).getMainRecommendBean());
                break;
            // All twelve banner-frame kinds (41 to 49 and 209 to 211) pass the same
            // getMainThreeBannerFrame value. Only the holder and layout differ.
            case TYPE_FOUR_ONE:
                ((MainThreeFourOneHolder) holder).bindHolder(mDatas.get(position).getMainThreeBannerFrame());
                break;
            case TYPE_FOUR_TWO:
                ((MainThreeFourTwoHolder) holder).bindHolder(mDatas.get(position).getMainThreeBannerFrame());
                break;
            case TYPE_FOUR_THREE:
                ((MainThreeFourThreeHolder) holder).bindHolder(mDatas.get(position).getMainThreeBannerFrame());
                break;
            case TYPE_FOUR_FOUR:
                ((MainThreeFourFourHolder) holder).bindHolder(mDatas.get(position).getMainThreeBannerFrame());
                break;
            case TYPE_FOUR_FIVE:
                ((MainThreeFourFiveHolder) holder).bindHolder(mDatas.get(position).getMainThreeBannerFrame());
                break;
            case TYPE_FOUR_SIX:
                ((MainThreeFourSixHolder) holder).bindHolder(mDatas.get(position).getMainThreeBannerFrame());
                break;
            case TYPE_FOUR_SEVEN:
                ((MainThreeFourSevenHolder) holder).bindHolder(mDatas.get(position).getMainThreeBannerFrame());
                break;
            case TYPE_FOUR_EIGHT:
                ((MainThreeFourEightHolder) holder).bindHolder(mDatas.get(position).getMainThreeBannerFrame());
                break;
            case TYPE_FOUR_NINE:
                ((MainThreeFourNineHolder) holder).bindHolder(mDatas.get(position).getMainThreeBannerFrame());
                break;
            case TYPE_BANNER_FRAME_NINE:
                ((MainBannerFrameNineHolder) holder).bindHolder(mDatas.get(position).getMainThreeBannerFrame());
                break;
            case TYPE_BANNER_FRAME_TEN:
                ((MainBannerFrameTenHolder) holder).bindHolder(mDatas.get(position).getMainThreeBannerFrame());
                break;
            case TYPE_BANNER_FRAME_ELEVEN:
                ((MainBannerFrameElevenHolder) holder).bindHolder(mDatas.get(position).getMainThreeBannerFrame());
                break;
            // The footer is bound from footerData, not from the list. Its position equals
            // mDatas.size(), so calling mDatas.get there would be out of range.
            case TYPE_FOOT:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // For example, 6 items with footer data give 7 rows, and 6 items without it give 6.
        return mDatas.size() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // This check must come before mDatas.get. With 3 items plus a footer, positions 0 to 2
        // return their items' types and position 3 returns TYPE_FOOT.
        if (position >= mDatas.size()){
            return TYPE_FOOT;
        }
        // The data alone decides the row's layout, so the order and kind of rows follow the list
        // that was passed in.
        return mDatas.get(position).getType();
    }
}
