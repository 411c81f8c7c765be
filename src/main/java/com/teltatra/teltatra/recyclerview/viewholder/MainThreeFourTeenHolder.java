/*
 * Fills a grid of recommended goods from the list in a MainRecommendBean and opens the product
 * detail screen when a cell is tapped. bindHolder stores the bean's list in the list field and
 * passes it to setAdapter. setAdapter creates the inner GwAdapter on the first call and only swaps
 * its data on later calls. GwAdapter inflates or reuses a cell for each position and fills its
 * image, label, sold-out mark, link name, name and price. The click listener reads the list field
 * at tap time, so it follows whatever list the latest bind stored.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.MainRecommendBean;
import com.teltatra.teltatra.bean.RecommendedForFouBean;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.bean.LabelTypeUtil;
import com.teltatra.teltatra.view.MyGridView;

import java.util.ArrayList;

/**
 * 首页Adapter=14 专用
 */
public class MainThreeFourTeenHolder extends RecyclerView.ViewHolder {

    private Context context;
    private MyGridView myGridView;
    private GwAdapter adapter;
    /**
     * Holds the list taken from the last bound bean. bindHolder replaces this reference rather
     * than copying into it, and both the grid click listener and the cell rendering read it.
     */
    private ArrayList<RecommendedForFouBean> list = new ArrayList<>();

    public MainThreeFourTeenHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        myGridView = (MyGridView) itemView.findViewById(R.id.gridview);
    }

    /**
     * Nothing changes when data or its list is null, so a recycled holder keeps showing its
     * previous bind.
     */
    public void bindHolder(MainRecommendBean data) {
        if (data != null) {
            if (data.getRecommended_for_fou() != null) {
                if(list == null){ list = new ArrayList<>(); }
                list = data.getRecommended_for_fou();
                setAdapter(list);
                // A new listener is set on every bind. ClickUtils.isFastClick drops rapid repeat
                // taps, and the bounds check ignores any position outside the current list, such
                // as 5 when the list holds 5 entries.
                myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!ClickUtils.isFastClick()) {// 快速点击判断（true=快速）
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
     * The adapter is built once, so a first bind with 6 goods creates and attaches it, and a later
     * bind with 4 goods only calls reflashData and the grid redraws 4 cells. A null list is
     * ignored.
     */
    public void setAdapter(ArrayList<RecommendedForFouBean> list) {
        if (list != null) {
            if(adapter == null){
                adapter = new GwAdapter(context, list);
                myGridView.setAdapter(adapter);
            }else {
                adapter.reflashData(list);
            }
        }
    }

    private class GwAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<RecommendedForFouBean> mDatas;

        public GwAdapter(Context context, ArrayList<RecommendedForFouBean> datas) {
            inflater = LayoutInflater.from(context);
            mDatas = datas;
        }

        public void reflashData(ArrayList<RecommendedForFouBean> datas) {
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

            // A cell is inflated only when the grid offers no view to recycle; the ViewHolder kept
            // in the tag avoids repeating the findViewById lookups on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.fragment_main_ryitem_seven_fourteenitem, parent, false);

                holder.ivGoods = (ImageView) convertView.findViewById(R.id.img_goods);
                holder.imgSoldout = (ImageView) convertView.findViewById(R.id.img_soldout);
                holder.imgLabel = (ImageView) convertView.findViewById(R.id.img_label);
                holder.tvLinkname = (TextView) convertView.findViewById(R.id.tv_linkname);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RecommendedForFouBean goods = list.get(position);
            PicassoUtil.getPicasso().load(goods.getGoods_image_url()).into(holder.ivGoods);

            // The label type is passed to LabelTypeUtil as a string. A result of 0 means there is
            // no drawable and hides the label; any other result is used as the image resource.
            int labelType = LabelTypeUtil.getLabelResource(goods.getLabel_type() + "");
            if (labelType == 0) {
                holder.imgLabel.setVisibility(View.GONE);
            } else {
                holder.imgLabel.setVisibility(View.VISIBLE);
                holder.imgLabel.setImageResource(labelType);
            }

            // The sold-out overlay is shown only when GoodsStateUtil reports that the goods state
            // does not exist.
            if (GoodsStateUtil.isGoodsExist(goods.getGoods_state() + "")) {
                holder.imgSoldout.setVisibility(View.GONE);
            } else {
                holder.imgSoldout.setVisibility(View.VISIBLE);
            }

            // Both branches set text, so a recycled cell never keeps the previous entry's link
            // name.
            if(goods.getGoods_link_name() != null){
                holder.tvLinkname.setText(goods.getGoods_link_name());
            }else{
                holder.tvLinkname.setText("");
            }

            // A non-empty prefix is wrapped in a font color tag and placed before the name for
            // Html.fromHtml, so prefix P and name N display as P in the highlight color followed
            // by N.
            String pre = "";
            if(!TextUtils.isEmpty(goods.getGoods_name_pre())){
                pre = "<font color='#f43e70'>"+goods.getGoods_name_pre()+"</font>";
            }

            if(goods.getGoods_name() != null){
                holder.tvName.setText(Html.fromHtml(pre+goods.getGoods_name()));
            }else{
                holder.tvName.setText("");
            }

            // Clearing the text first makes a cell with a null or empty price show nothing instead
            // of a recycled price. Otherwise the span helper gets the range from index 1 to the
            // end, e.g. 1 to 6 for a six-character price, with 16sp converted to pixels.
            holder.tvPrice.setText("");
            if (goods.getFormat_final_price() != null && goods.getFormat_final_price().length() > 0) {
                SpannableStringTextViewUtil.addFontSizeSpan(holder.tvPrice, goods.getFormat_final_price(), 1,
                        goods.getFormat_final_price().length(), DensityUtil.sp2px(context, 16));
            }

            return convertView;
        }

        class ViewHolder {
            ImageView ivGoods;
            ImageView imgSoldout;
            ImageView imgLabel;
            TextView tvLinkname;
            TextView tvName;
            TextView tvPrice;
        }
    }

}
