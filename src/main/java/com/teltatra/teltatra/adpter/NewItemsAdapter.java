/*
 * Binds new-goods records to rows showing a product image, a slogan with an optional highlighted
 * label, the name, the price and a price-label image, reusing views through a ViewHolder tag.
 * getView sets badge visibility from the promotion flag and the goods state, then loads the image
 * through the shared Picasso instance. It also builds the slogan as HTML and styles the price
 * text. reflashData swaps the list reference and redraws.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.NewItemsData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.bean.LabelTypeUtil;

import java.util.ArrayList;

/**
 * 发现新货
 */
public class NewItemsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    //数据源
    private ArrayList<NewItemsData> mDatas;

    public NewItemsAdapter(Context context, ArrayList<NewItemsData> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 刷新数据
     */
    public void reflashData(ArrayList<NewItemsData> mDatas) {
        // Stores the list by reference; a null list would fail in getCount.
        this.mDatas = mDatas;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag for recycled binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_main_ryitem_ten, viewGroup, false);
            holder.goodsImg = (ImageView) convertView.findViewById(R.id.img_goods);
            holder.soldoutImg = (ImageView) convertView.findViewById(R.id.img_soldout);
            holder.salespromotionImg = (ImageView) convertView.findViewById(R.id.img_salespromotion);
            holder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.specTv = (TextView) convertView.findViewById(R.id.tv_format_spec);
            holder.priceTv = (TextView) convertView.findViewById(R.id.tv_format_price);
            holder.labelImg = (ImageView) convertView.findViewById(R.id.img_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewItemsData data = mDatas.get(position);
        if (data != null) {

            // Only a promotion_label of exactly 1 shows the promotion badge.
            if (1 == data.getPromotion_label()) {
                holder.salespromotionImg.setVisibility(View.VISIBLE);
            } else {
                holder.salespromotionImg.setVisibility(View.GONE);
            }
            //商品是否已下架
            if (GoodsStateUtil.isGoodsExist(data.getGoods_state())) {
                holder.soldoutImg.setVisibility(View.GONE);
            } else {
                holder.soldoutImg.setVisibility(View.VISIBLE);
                holder.salespromotionImg.setVisibility(View.GONE);
            }

            // Placeholder and error use the same default product image, so a failed load shows
            // that image in the recycled view.
            PicassoUtil.getPicasso().load(data.getGoods_image_url())
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .fit()
                    .into(holder.goodsImg);

            //抢购标签+商品标语

            String snap_up_label = data.getSnap_up_label();
            // A non-empty label is wrapped in a coloured font tag with a trailing slash and put
            // before the slogan, so label X and slogan Y render as a coloured "X/" then Y. A null
            // or empty label adds nothing.
            if(!TextUtils.isEmpty(snap_up_label)){
                snap_up_label = "<font color='#FF7198'>"+snap_up_label +"/</font>";
            } else {
                snap_up_label = "";
            }
            holder.goodsNameTv.setText(Html.fromHtml( snap_up_label+data.getGoods_sologan()));
            // The spec view shows the goods name, while the name view above holds the label and
            // slogan.
            holder.specTv.setText(data.getGoods_name());

            //价格格式
            holder.priceTv.setText("");
            // The view is cleared first, then a 20sp size, converted to pixels, is requested for
            // characters from index 1 to the end of the formatted price. Index 0 is left outside
            // that range.
            SpannableStringTextViewUtil.addFontSizeSpan(
                    holder.priceTv,
                    data.getFormat_price(),
                    1,
                    data.getFormat_price().length(),
                    DensityUtil.sp2px(context, 20));

            //价格标签
            int labelResource = LabelTypeUtil.getLabelResource(data.getLabel_type());
            // A resource id of 0 is treated as no label and hides the view; any other id is shown
            // as the label image.
            if (labelResource == 0) {
                holder.labelImg.setVisibility(View.GONE);
            } else {
                holder.labelImg.setVisibility(View.VISIBLE);
                holder.labelImg.setImageResource(labelResource);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private ImageView goodsImg;
        private ImageView soldoutImg;
        private ImageView salespromotionImg;
        private TextView goodsNameTv;
        private TextView specTv;
        private TextView priceTv;
        private ImageView labelImg;
    }
}
