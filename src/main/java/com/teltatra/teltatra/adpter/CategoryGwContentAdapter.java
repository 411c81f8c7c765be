/*
 * Fills a grid with categories, one cell per entry showing its picture and name. getView inflates
 * a cell only when the grid has none to recycle, caches its two views in the tag, and rebinds both
 * on every call. Pictures load through the shared Picasso instance, with the same placeholder
 * shown while loading and on failure. reflashData swaps the list by reference and redraws.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.Categories;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.ArrayList;

/**
 * 分类右侧最后一级分类的网格适配器（分类图片和名称）
 */
public class CategoryGwContentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Categories> mDatas;

    public CategoryGwContentAdapter(Context context, ArrayList<Categories> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<Categories> mDatas) {
        this.mDatas = mDatas;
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
        // The id is the position, not anything taken from the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only fresh cells look up their views; recycled ones reuse the holder kept in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_category_content, parent, false);
            viewHolder.categoriesImg = (ImageView) convertView.findViewById(R.id.img_categories);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_categories_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Categories data = mDatas.get(position);
        // The placeholder is set first, so a recycled cell never shows the previous category's
        // picture when this one has none.
        viewHolder.categoriesImg.setImageResource(R.mipmap.init_classfity_product);
        // A load starts only for a non-empty URL; otherwise the placeholder set just above stays
        // in place.
        if (!TextUtils.isEmpty(data.getCategories_url())) {
            PicassoUtil.getPicasso().load(data.getCategories_url())
                    .placeholder(R.mipmap.init_classfity_product)
                    .error(R.mipmap.init_classfity_product)
                    .fit()
                    .into(viewHolder.categoriesImg);
        }
        // Set on every call because a recycled cell may still show another category's name.
        viewHolder.nameTv.setText(data.getCategories_name());
        return convertView;
    }

    static class ViewHolder {
        ImageView categoriesImg;
        TextView nameTv;
    }
}
