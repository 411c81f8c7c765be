/*
 * Shows a grid of brand tiles and opens a brand's detail screen when a tile is tapped. bindHolder
 * fills the grid only while the holder's list is empty. It takes the incoming brand list as that
 * list, hands it to setAdapter, and installs an item-click listener that reads brand_id and
 * brand_name from the same list. setAdapter creates the inner GwAdapter on its first call and
 * afterwards only swaps its data. GwAdapter counts rows from its own mDatas, but getView reads
 * image URLs from the holder's list field, so the two must hold the same entries.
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

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.BrandInfoActivity;
import com.teltatra.teltatra.bean.BrandEntity;
import com.teltatra.teltatra.bean.MainThreeHomePageBrandData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.view.MyGridView;

import java.util.ArrayList;

public class MainThreeElevenHolder extends RecyclerView.ViewHolder {
    private Context context;
    private MyGridView myGridView;
    private GwAdapter adapter;
    /**
     * Starts empty so that the first bind with brand data populates the grid.
     */
    private ArrayList<BrandEntity> list = new ArrayList<>();

    public MainThreeElevenHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        myGridView = (MyGridView) itemView.findViewById(R.id.gridview);
    }

    public void bindHolder(MainThreeHomePageBrandData data){
        if(data == null || data.getHome_page_brand() == null){
            return;
        }
        if(list == null){
            list = new ArrayList<>();
        }
        // Once the list has entries, later binds leave the grid as it is. For example, a first
        // bind with 6 brands shows 6 tiles, and a later bind with 8 brands still shows those 6. An
        // empty incoming list leaves the list empty, so the next bind tries again.
        if(list.size() <= 0){
            list = data.getHome_page_brand();
            setAdapter(list);
            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position is checked against the holder's list before reading brand_id and
                    // brand_name from it.
                    if (position >= 0 && position < list.size()) {
                        Intent intent = new Intent(context,BrandInfoActivity.class);
                        intent.putExtra("brand_id",list.get(position).getBrand_id());
                        intent.putExtra("brand_name",list.get(position).getBrand_name());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    public void setAdapter(ArrayList<BrandEntity> list) {
        if(list == null){
            return;
        }
        // The first call attaches a new adapter to the grid. Later calls reuse it and call
        // notifyDataSetChanged through reflashData.
        if (adapter == null) {
            adapter = new GwAdapter(context, list);
            myGridView.setAdapter(adapter);
        } else {
            adapter.reflashData(list);
        }
    }

    private class GwAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private ArrayList<BrandEntity> mDatas;
        public GwAdapter(Context context,ArrayList<BrandEntity> mDatas) {
            this.inflater = LayoutInflater.from(context);
            // Keeps the caller's list reference; no copy is made.
            this.mDatas = mDatas;
        }
        /**
         * 刷新数据
         */
        public void reflashData(ArrayList<BrandEntity> mDatas1){
            // Swapping the reference and notifying makes the grid ask for its count and views
            // again.
            this.mDatas = mDatas1;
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
            // Row position doubles as the item id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard view recycling: a new row is inflated and its ImageViews are cached in a
            // tag once, and recycled rows reuse that tag.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.fragment_main_ryitem_fifteen_item, parent,false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                holder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // A null or empty URL skips the load and shows the placeholder in the ImageView.
            if(list.get(position).getBrand_img_url() != null && ! list.get(position).getBrand_img_url().equals("")){
                // Reads from the outer list rather than mDatas; position must be valid for both.
                PicassoUtil.getPicasso()
                        .load(list.get(position).getBrand_img_url())
                        .placeholder(R.mipmap.combination_375x220)
                        .error(R.mipmap.combination_375x220)
                        .fit()
                        .into(holder.imageView);
            } else {
                PicassoUtil.getPicasso().cancelRequest(holder.imageView);
                holder.imageView.setImageResource(R.mipmap.combination_375x220);
            }
            // Unlike the brand image, an empty goods URL leaves this ImageView untouched, with no
            // cancel and no placeholder set.
            if(list.get(position).getGoods_image_url() != null && ! list.get(position).getGoods_image_url().equals("")){
                PicassoUtil.getPicasso()
                        .load(list.get(position).getGoods_image_url())
                        .placeholder(R.mipmap.combination_375x220)
                        .error(R.mipmap.combination_375x220)
                        .fit()
                        .into(holder.ivGoods);
            }
            return convertView;
        }

        /**
         * Per-row cache of the two ImageViews, stored as the row view's tag.
         */
        class ViewHolder{
            ImageView imageView;
            ImageView ivGoods;
        }
    }

}
