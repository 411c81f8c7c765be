/*
 * Renders a subject-page block of goods as a grid. onBind checks the data, hands the goods list to
 * a grid adapter and sets an item-click listener that opens ProductInfoActivityThree with the
 * tapped item's goods id. The adapter is created on the first bind and kept in a field, so later
 * binds only swap its list and notify the grid. Each cell shows the goods image, name and a price
 * with a resized span, and its cart icon opens AddShoppingCartPwindow for that item.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.ProjectInfoData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;
import com.teltatra.teltatra.view.MyGridView;

import java.util.ArrayList;

/**
 * Desc：专题 5
 */
public class ProjectInfoFiveHolder extends RecyclerView.ViewHolder {

    private Context context;
    private MyGridView myGridView;
    /**
     * Stays null until the first successful bind, and setAdapter uses that to choose between
     * creating and refreshing.
     */
    private MyGridViewAdapter adapter;

    public ProjectInfoFiveHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        myGridView = (MyGridView)itemView.findViewById(R.id.mygridview);
    }

    public void onBind(final ProjectInfoData data) {
        if(data == null){
            return;
        }

        if(data.getFiveData() == null){
            return;
        }

        if(data.getFiveData().getGoods_array() == null){
            return;
        }

        setAdapter(data.getFiveData().getGoods_array());

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list is read again at tap time, and the range check keeps a position outside
                // it from reaching get().
                if(position>=0&&position<data.getFiveData().getGoods_array().size()){
                    Intent intent = new Intent(context,ProductInfoActivityThree.class);
                    intent.putExtra("goods_id",data.getFiveData().getGoods_array().get(position).getGoods_id());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * On the first call the adapter is built and attached to the grid. Afterwards the same adapter
     * only receives the new list.
     */
    private void setAdapter(ArrayList<Goods> goods_array) {
        if(adapter==null){
            adapter = new MyGridViewAdapter(context,goods_array);
            myGridView.setAdapter(adapter);
        }else{
            adapter.reflashData(goods_array);
        }
    }

    /**
     * Desc: mygridview的适配器
     */
    class MyGridViewAdapter extends BaseAdapter{

        private ArrayList<Goods> mDatas = new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;

        public MyGridViewAdapter(Context context,ArrayList<Goods> mDatas){
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.mDatas = mDatas;
        }

        /**
         * Replaces the list reference without copying it, then notifyDataSetChanged makes the grid
         * call getCount and getView again.
         */
        private void reflashData(ArrayList<Goods> list){
            this.mDatas = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            final Goods goods = mDatas.get(i);

            // Cells are recycled. A new view is inflated, and its child views are stored in a
            // ViewHolder tag, only when none is passed in; a passed-in view supplies its holder
            // from that tag.
            ViewHolder holder = null;
            if(view == null){
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_infofive,viewGroup,false);
                holder.goodsImg = (ImageView)view.findViewById(R.id.img_goods_image_url);
                holder.addCartImg = (ImageView)view.findViewById(R.id.img_addtocart);
                holder.priceTv = (TextView)view.findViewById(R.id.tv_price);
                // Set only when a cell is created, so recycled cells keep this base size.
                holder.priceTv.setTextSize(10);
                holder.goodsNameTv = (TextView)view.findViewById(R.id.tv_goods_name);

                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }

            // 复用的item也要绑定当前商品
            holder.addCartImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    // The window gets this cell's goods id, captured as final when the cell was
                    // bound. The created object is not kept here.
                    new AddShoppingCartPwindow(context,goods.getGoods_id());
                }
            });

            String goods_image_url = goods.getGoods_image_url();
            // With an empty URL no load is made, and the placeholder is shown.
            if(!TextUtils.isEmpty(goods_image_url)){
                PicassoUtil.getPicasso().load(goods_image_url)
                        .placeholder(R.mipmap.init_product_img)
                        .error(R.mipmap.init_product_img)
                        .fit()
                        .into(holder.goodsImg);
            }else{
                // Cancelling any pending Picasso request for this ImageView keeps a load started
                // while the cell showed another item from replacing the placeholder.
                PicassoUtil.getPicasso().cancelRequest(holder.goodsImg);
                holder.goodsImg.setImageResource(R.mipmap.init_product_img);
            }

            holder.goodsNameTv.setText(goods.getGoods_name());

            // The text is cleared first. addFontSizeSpan then gets the formatted price with bounds
            // 1 to its length and size 36, so for a six-character price the span covers indices 1
            // to 6 and only the first character keeps the base size.
            holder.priceTv.setText("");
            SpannableStringTextViewUtil.addFontSizeSpan(holder.priceTv,
                    goods.getFormat_final_price(),
                    1,
                    goods.getFormat_final_price().length(),
                    36
            );

            return view;
        }

        class ViewHolder{
            ImageView goodsImg;
            ImageView addCartImg;
            TextView priceTv;
            TextView goodsNameTv;
        }

    }
}
