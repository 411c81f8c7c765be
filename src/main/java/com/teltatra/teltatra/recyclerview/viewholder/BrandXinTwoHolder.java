/*
 * Shows the hot-brand grid inside one list row. onBind installs an item-click handler that opens
 * BrandInfoActivity for the tapped brand, then passes the hot list to setAdapter. setAdapter
 * builds GwAdapter on the first bind and afterwards only swaps its data and notifies the grid.
 * GwAdapter inflates item_brand cells, reuses them through a tag-held ViewHolder, and fills each
 * cell's brand and goods pictures with Picasso, falling back to one placeholder image. Nothing
 * happens when data or its hot list is null.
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
import com.teltatra.teltatra.bean.BrandXinData;
import com.teltatra.teltatra.bean.BrandXinEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.view.MyGridView;

import java.util.ArrayList;

//品牌馆gridview(热门品牌)的holder
public class BrandXinTwoHolder extends RecyclerView.ViewHolder {
    private Context context;
    private MyGridView myGridView;
    /**
     * Created once per holder on the first bind and reused by later binds, so the grid keeps a
     * single adapter while rows are recycled.
     */
    private GwAdapter adapter;

    public BrandXinTwoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        myGridView = (MyGridView) itemView.findViewById(R.id.mygridview);
    }

    public void onBind(final BrandXinData data) {
        if (data != null) {
            if (data.getHotData() != null) {
                myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is checked against the hot list of the bind that set this
                        // listener, so an out-of-range position, e.g. 5 in a 5-item list, starts
                        // nothing.
                        if (position >= 0 && position < data.getHotData().size()) {
                            Intent intent = new Intent(context, BrandInfoActivity.class);
                            intent.putExtra("brand_id", data.getHotData().get(position).getBrand_id());
                            intent.putExtra("brand_name", data.getHotData().get(position).getBrand_name());
                            context.startActivity(intent);
                        }
                    }
                });
                setAdapter(data.getHotData());
            }
        }
    }

    private void setAdapter(ArrayList<BrandXinEntity> hotData) {
        if (hotData != null) {
            if (adapter == null) {
                adapter = new GwAdapter(context, hotData);
                myGridView.setAdapter(adapter);
            } else {
                // A later bind passes its list here, and notifyDataSetChanged makes the grid call
                // getView again for the new entries.
                adapter.reflashData(hotData);
            }
        }
    }

    private static class GwAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<BrandXinEntity> mDatas;

        public GwAdapter(Context context, ArrayList<BrandXinEntity> mDatas) {
            inflater = LayoutInflater.from(context);
            this.mDatas = mDatas;
        }

        public void reflashData(ArrayList<BrandXinEntity> hotData) {
            this.mDatas = hotData;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // mDatas is not null here, because setAdapter only passes a list it has already
            // checked.
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order rather than the brand.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // With no convertView to reuse, a cell is inflated and its two image views are looked
            // up once and stored in the tag; otherwise the stored holder is read back.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_brand,
                        parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                holder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BrandXinEntity entity = mDatas.get(position);
            if (entity.getBrand_pic_url() != null && !entity.getBrand_pic_url().equals("")) {
                PicassoUtil.getPicasso().load(entity.getBrand_pic_url())
                        .placeholder(R.mipmap.combination_375x220)
                        .error(R.mipmap.combination_375x220)
                        .fit()
                        .into(holder.imageView);
            } else {
                // With no URL, any pending Picasso load into this reused view is cancelled before
                // the placeholder is set, so an image requested for an earlier entry cannot land
                // here later.
                PicassoUtil.getPicasso().cancelRequest(holder.imageView);
                holder.imageView.setImageResource(R.mipmap.combination_375x220);
            }
            if (entity.getGoods_image_url() != null && !entity.getGoods_image_url().equals("")) {
                // fit() scales the goods image to the view's size, and the same placeholder is
                // shown while loading and on error.
                PicassoUtil.getPicasso().load(entity.getGoods_image_url())
                        .placeholder(R.mipmap.combination_375x220)
                        .error(R.mipmap.combination_375x220)
                        .fit()
                        .into(holder.ivGoods);
            } else {
                PicassoUtil.getPicasso().cancelRequest(holder.ivGoods);
                holder.ivGoods.setImageResource(R.mipmap.combination_375x220);
            }
            return convertView;
        }


        /**
         * Holds a cell's two image views so that getView skips findViewById on reused cells.
         */
        static class ViewHolder {
            ImageView imageView;
            ImageView ivGoods;
        }
    }
}
