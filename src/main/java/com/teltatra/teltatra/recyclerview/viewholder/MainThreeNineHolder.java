/*
 * Shows one featured recommendation in a header block and the rest in a grid, and a tap on either
 * opens the product detail screen. The constructor attaches GwAdapter to the grid with the
 * still-empty list field. bindHolder later refills that same list and calls setAdapter, which then
 * only notifies the adapter. The first recommendation drives the header views, and the ones after
 * it become grid cells rendered by GwAdapter.getView. Taps in both places pass through
 * ClickUtils.isFastClick before starting ProductInfoActivityThree with the goods id.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.MainThreeGoodsRecommendData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.view.MyGridView;

import java.util.ArrayList;

/**
 * 首页Adapter=9 专用
 */
public class MainThreeNineHolder extends RecyclerView.ViewHolder {

    private Context context;

    private LinearLayout layout;
    private ImageView goodsImg;
    private ImageView labelImg;
    private TextView titleTv;
    private TextView reasonTv;
    private TextView priceTv;

    private MyGridView gridView;
    private GwAdapter adapter;
    /**
     * Shared by GwAdapter and the grid click listener. Each bind with data refills it in place.
     */
    private ArrayList<Goods> list = new ArrayList<>();

    public MainThreeNineHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        layout = (LinearLayout) itemView.findViewById(R.id.include);
        goodsImg = (ImageView) layout.findViewById(R.id.img_goods);
        labelImg = (ImageView) layout.findViewById(R.id.img_label);
        titleTv = (TextView) layout.findViewById(R.id.tv_title);
        reasonTv = (TextView) layout.findViewById(R.id.tv_reason);
        priceTv = (TextView) layout.findViewById(R.id.tv_price);
        gridView = (MyGridView) itemView.findViewById(R.id.gridview);
        // Attaching the adapter here means the grid starts with zero cells, and every later
        // setAdapter call takes the refresh branch.
        setAdapter(list);
    }

    public void bindHolder(MainThreeGoodsRecommendData data) {
        if (data != null) {
            // With a null or empty recommendation list nothing is touched, so a recycled holder
            // keeps its previous header and grid.
            if (data.getGoods_recommend() != null && data.getGoods_recommend().size() > 0) {
                // Declared final so that the header click listener captures this entry and opens
                // its goods id.
                final Goods goods = data.getGoods_recommend().get(0);
                PicassoUtil.getPicasso().load(goods.getRecommend_image_url())
                        .placeholder(R.mipmap.init_product_img)
                        .error(R.mipmap.init_product_img)
                        .into(goodsImg);
                // Visibility is reset to VISIBLE before the tag check because the view may be
                // recycled with the label hidden. Tag 1 shows the promotion drawable, tag 2 shows
                // the panic-buying drawable, and any other value hides the label.
                labelImg.setVisibility(View.VISIBLE);
                if (1 == goods.getPromotion_tag()) {
                    labelImg.setImageResource(R.mipmap.home_promotion);
                } else if (2 == goods.getPromotion_tag()) {
                    labelImg.setImageResource(R.mipmap.home_panic_buying);
                } else {
                    labelImg.setVisibility(View.GONE);
                }
                reasonTv.setText(goods.getRecommend_reason());
                titleTv.setText(goods.getRecommend_title());
                // The text is cleared, and then the span helper gets the price with the range from
                // index 1 to its end at 18sp, one size larger than the 16sp used in grid cells.
                priceTv.setText("");
                SpannableStringTextViewUtil.addFontSizeSpan(priceTv, goods.getFormat_final_price(), 1,
                        goods.getFormat_final_price().length(), DensityUtil.sp2px(context, 18));

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick()) {// 快速点击判断（true=快速）
                            Intent intent = new Intent(context, ProductInfoActivityThree.class);
                            intent.putExtra("goods_id", goods.getGoods_id());
                            context.startActivity(intent);
                        }
                    }
                });

                // The grid entries are replaced on every bind with data, so the grid always shows
                // the current recommendations.
                if(list == null){ list = new ArrayList<>(); }
                list.clear();
                // Starting at 1 skips the header entry: with 5 recommendations the grid gets 4,
                // and grid position 2 holds recommendation 3.
                for (int i = 1; i < data.getGoods_recommend().size(); i++) {
                    list.add(data.getGoods_recommend().get(i));
                }
                // The adapter already exists from the constructor, so this call passes the same
                // list to reflashData, and its notify makes the grid redraw.
                setAdapter(list);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!ClickUtils.isFastClick()) {// 快速点击判断（true=快速）
                            // The bounds check uses the current list size, so a position outside
                            // it, such as 4 when there are 4 cells, starts nothing.
                            if (position >= 0 && position < list.size()) {
                                Intent intent = new Intent(context, ProductInfoActivityThree.class);
                                intent.putExtra("goods_id", list.get(position).getGoods_id());
                                context.startActivity(intent);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * A null list is ignored. Otherwise the first call creates and attaches the adapter, and later
     * calls only refresh it.
     */
    public void setAdapter(ArrayList<Goods> list) {
        if (list != null) {
            if(adapter == null){
                adapter = new GwAdapter(context, list);
                gridView.setAdapter(adapter);
            }else {
                adapter.reflashData(list);
            }
        }
    }

    private class GwAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<Goods> mDatas;

        public GwAdapter(Context context, ArrayList<Goods> datas) {
            inflater = LayoutInflater.from(context);
            mDatas = datas;
        }

        /**
         * After the notify, the grid calls getCount and getView again against the list held here.
         */
        public void reflashData(ArrayList<Goods> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A cell layout is inflated only when the grid offers no recycled view; the ViewHolder
            // stored in the tag avoids repeating the findViewById lookups on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.fragment_main_ryitem_fourteen_item1, parent, false);

                holder.cGoodsImg = (ImageView) convertView.findViewById(R.id.img_c_goods);
                holder.cLabelImg = (ImageView) convertView.findViewById(R.id.img_c_label);
                holder.cTitleTv = (TextView) convertView.findViewById(R.id.tv_c_title);
                holder.cReasonTv = (TextView) convertView.findViewById(R.id.tv_c_reason);
                holder.cPriceTv = (TextView) convertView.findViewById(R.id.tv_c_price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Grid position maps straight into mDatas, which holds only the recommendations after
            // the header entry.
            Goods goods = mDatas.get(position);
            PicassoUtil.getPicasso().load(goods.getRecommend_image_url())
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .into(holder.cGoodsImg);
            holder.cLabelImg.setVisibility(View.VISIBLE);
            if (1 == goods.getPromotion_tag()) {
                holder.cLabelImg.setImageResource(R.mipmap.home_promotion);
            } else if (2 == goods.getPromotion_tag()) {
                holder.cLabelImg.setImageResource(R.mipmap.home_panic_buying);
            } else {
                holder.cLabelImg.setVisibility(View.GONE);
            }
            holder.cReasonTv.setText(goods.getRecommend_reason());
            holder.cTitleTv.setText(goods.getRecommend_title());
            holder.cPriceTv.setText("");
            SpannableStringTextViewUtil.addFontSizeSpan(holder.cPriceTv, goods.getFormat_final_price(), 1,
                    goods.getFormat_final_price().length(), DensityUtil.sp2px(context, 16));

            return convertView;
        }

        class ViewHolder {
            ImageView cGoodsImg;
            ImageView cLabelImg;
            TextView cTitleTv;
            TextView cReasonTv;
            TextView cPriceTv;
        }
    }

}
