/*
 * Builds the product list rows. Each Goods entry becomes a row with an image, a sold-out marker, a
 * name optionally prefixed by a coloured snap-up label, a spec line and the final price, plus
 * either a set of offer tags or a struck-through list price. getView inflates a row once and
 * caches its views in a ViewHolder tag. On every bind it sets each view's content and visibility
 * in both branches, so recycled rows carry nothing over. The cart icon opens an add-to-cart window
 * for the goods' default id, guarded against rapid repeated taps.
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

import cc.ibooker.zmalllib.zflowlayout.FlowLayout;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;

import java.util.ArrayList;

/**
 * 商品列表适配器
 */

public class ProductAdapter extends BaseAdapter {

    private ArrayList<Goods> mDatas;
    private Context context;
    private LayoutInflater inflater;

    public ProductAdapter(Context context, ArrayList<Goods> data) {
        this.context = context;
        this.mDatas = data;
        this.inflater = LayoutInflater.from(context);
    }

    public void reflashData(ArrayList<Goods> data) {
        this.mDatas = data;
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
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.product_lv_item, parent, false);
            //找控件
            viewHolder.gImg = (ImageView) convertView.findViewById(R.id.img_goods_image_url);
            viewHolder.soldoutImg = (ImageView) convertView.findViewById(R.id.img_soldout);
            viewHolder.addtocartImg = (ImageView) convertView.findViewById(R.id.img_addtocart);
            viewHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.formatSpecTv = (TextView) convertView.findViewById(R.id.tv_format_spec);
            viewHolder.formatPriceTv = (TextView) convertView.findViewById(R.id.tv_format_price);
            viewHolder.formatListPriceTv = (TextView) convertView.findViewById(R.id.tv_format_list_price);
            viewHolder.specialOfferFlowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_special_offer);

            //obj存储到convertView
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //填充数据
        final Goods goods = mDatas.get(position);
        // 商品 image_url
        String goods_image_url = goods.getGoods_image_url();
        // With a URL, Picasso shows the placeholder while loading and the same image on failure,
        // and fits the result to the view's measured size.
        if (!TextUtils.isEmpty(goods_image_url)) { //使用Picasso 下载图片
            PicassoUtil.getPicasso()
                    .load(goods_image_url)
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .fit()
                    .into(viewHolder.gImg);
        } else {
            // Cancelling first stops a load still pending for the goods this recycled view showed
            // earlier from arriving later and replacing the placeholder.
            PicassoUtil.getPicasso().cancelRequest(viewHolder.gImg);
            viewHolder.gImg.setImageResource(R.mipmap.init_product_img);
        }
        // 商品 是否是 售完：展示
        if (goods.getStatus() != 1) {
            viewHolder.soldoutImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.soldoutImg.setVisibility(View.GONE);
        }
        //商品 名称
        String goods_name = goods.getGoods_name();
        String snap_up_label = goods.getSnap_up_label();
        String htmlGoodName = snap_up_label;
        // Example: label "Hot" and name "Tea" give "<font color='#FF7198'>Hot/</font>Tea", so the
        // label shows in pink followed by a slash. With an empty-string label the name is used as
        // is. The result goes through Html.fromHtml, so markup inside either value is interpreted
        // too.
        if (!TextUtils.isEmpty(htmlGoodName)) {
            htmlGoodName = "<font color='#FF7198'>" + snap_up_label + "/</font>";
        }
        htmlGoodName += goods_name;
        viewHolder.goodsNameTv.setText(Html.fromHtml(htmlGoodName));//支持标签解析
        //商品规格 format_spec
        if (!TextUtils.isEmpty(goods.getFormat_spec())) {
            viewHolder.formatSpecTv.setVisibility(View.VISIBLE);
            viewHolder.formatSpecTv.setText("规格：" + goods.getFormat_spec());
        } else {
            viewHolder.formatSpecTv.setVisibility(View.GONE);
        }
        //商品 format_final_price 最终价格
        viewHolder.formatPriceTv.setText(goods.getFormat_final_price());
        //商品 优惠信息 列表
        ArrayList<String> labelArray = goods.getLabelArray();
        // Offer tags and the list price are shown one at a time. When tags are present the list
        // price is hidden; otherwise the list price shows and the tag layout is hidden.
        if (labelArray != null && labelArray.size() > 0) {
            viewHolder.specialOfferFlowLayout.setVisibility(View.VISIBLE);
            setSpecialOfferFlowLayoutData(labelArray, viewHolder.specialOfferFlowLayout);
            viewHolder.formatListPriceTv.setVisibility(View.GONE);
        } else {
            viewHolder.formatListPriceTv.setVisibility(View.VISIBLE);
            // Clearing the text first drops whatever the recycled view held. The strike span then
            // covers the whole list price string, from index 0 to its length.
            viewHolder.formatListPriceTv.setText("");
            //商品 format_list_price 原价 线出来
            SpannableStringTextViewUtil.addStrikeSpan(viewHolder.formatListPriceTv, goods.getFormat_list_price(), 0, goods.getFormat_list_price().length());
            viewHolder.specialOfferFlowLayout.setVisibility(View.GONE);
        }
        //添加到购物车
        viewHolder.addtocartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止双击
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The adapter keeps no reference to the window. It only passes the context and the
                // goods' default id.
                new AddShoppingCartPwindow(context, goods.getDefault_goods_id());
            }
        });

        return convertView;
    }

    //++++++++++++++++++++++++++++++++++++++优惠信息+++++++++++++++++++++++++++++++++

    /**
     * 设置 mSpecialOfferFlowLayout 优惠信息列表
     */
    private void setSpecialOfferFlowLayoutData(ArrayList<String> strings, FlowLayout specialOfferFlowLayout) {
        // Strings are added in list order, one inflated tag view each. A null or empty list leaves
        // the layout's current children untouched, though getView only calls this with a non-empty
        // list.
        if (strings != null && strings.size() > 0) {
            //先移除子视图
            specialOfferFlowLayout.removeAllViews();
            //在添加子试图
            for (String s : strings) {
                TextView tagTv = (TextView) inflater.inflate(R.layout.tag_red_circular_textview2, specialOfferFlowLayout, false);
                tagTv.setText(s);
                specialOfferFlowLayout.addView(tagTv);
            }
        }
    }


    //===========================ViewHolder==================================
    static class ViewHolder {
        /**
         * Views looked up once per inflated row and reused on every later bind of that row.
         */
        ImageView gImg;
        ImageView soldoutImg;
        ImageView addtocartImg;
        TextView goodsNameTv;
        TextView formatSpecTv;
        TextView formatPriceTv;
        TextView formatListPriceTv;
        FlowLayout specialOfferFlowLayout; //优惠列表
    }
}
