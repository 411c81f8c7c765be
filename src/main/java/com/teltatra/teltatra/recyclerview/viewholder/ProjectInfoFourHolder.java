/*
 * Lays out a subject-page list of goods as rows inside a LinearLayout, reusing the layout's
 * existing children by index instead of using an adapter. onBind takes the goods array from the
 * data's five-data part and passes it to setLayout. For each goods, setLayout either inflates a
 * new row and stores its views in a VHolder tag, or takes the VHolder from the child already at
 * that index. Each row gets a click listener, a Picasso image, an HTML-built name and the
 * formatted price, and children past the list's length are removed at the end.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.ProjectInfoData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

public class ProjectInfoFourHolder extends RecyclerView.ViewHolder {

    private Context context;
    private LinearLayout layout;
    private LayoutInflater inflater;

    public ProjectInfoFourHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        inflater = LayoutInflater.from(context);

        layout = (LinearLayout)itemView.findViewById(R.id.layout_ryfour);
    }

    public void onBind(ProjectInfoData data) {
        if(data == null){
            return;
        }

        if(data.getFiveData() == null){
            return;
        }

        setLayout(data.getFiveData().getGoods_array());
    }

    private void setLayout(ArrayList<Goods> dataArray) {

        // A null or empty list returns before the trim at the end, so rows from an earlier bind
        // are left in place.
        if(dataArray ==null || dataArray.size()<=0){
            return;
        }

        for(int i=0;i<dataArray.size();i++){

            final Goods goods = dataArray.get(i);
            // Null entries are skipped, so no row is created or updated at that index.
            if(goods == null){
                continue;
            }

            VHolder viewHolder;
            View oldView = layout.getChildAt(i);
            if(oldView == null){
                viewHolder = new VHolder();
                View itemView = inflater.inflate(R.layout.fragment_main_ryitem_seven_itemone,layout,false);
                viewHolder.fshLayout = (LinearLayout)itemView.findViewById(R.id.layout_fsh);
                viewHolder.goodsImg = (ImageView)itemView.findViewById(R.id.img_fsh);
                viewHolder.labelImg = (ImageView)itemView.findViewById(R.id.img_label);
                // The label and sold-out images are hidden once, at creation, and are not touched
                // on later binds.
                viewHolder.labelImg.setVisibility(View.GONE);
                viewHolder.soldoutImg = (ImageView)itemView.findViewById(R.id.img_soldout);
                viewHolder.soldoutImg.setVisibility(View.GONE);
                viewHolder.nameTv = (TextView)itemView.findViewById(R.id.tv_name);
                viewHolder.priceTv = (TextView)itemView.findViewById(R.id.tv_price);
                itemView.setTag(viewHolder);
                layout.addView(itemView,i);
            }else{
                viewHolder = (VHolder)oldView.getTag();
            }

            /*
             *跳转至商品详情界面
             */
            viewHolder.fshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent(context,ProductInfoActivityThree.class);
                    intent.putExtra("goods_id",goods.getGoods_id());
                    context.startActivity(intent);
                }
            });

            /*
             *加载图片
             */
            PicassoUtil.getPicasso()
                    .load(goods.getGoods_image_url())
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .fit()
                    .into(viewHolder.goodsImg);

            /*
             * 设置商品名字
             */
            String goods_name_pre = goods.getGoods_name_pre();
            // A non-empty prefix is wrapped in a colored font tag and placed before the name, and
            // Html.fromHtml renders both. For prefix "New" and name "Shirt" the input is "<font
            // color='#FF7198'>New</font>Shirt". An empty prefix adds nothing.
            if(!TextUtils.isEmpty(goods_name_pre)){
                goods_name_pre = "<font color='#FF7198'>"+goods_name_pre+"</font>";
            }else{
                goods_name_pre = "";
            }
            viewHolder.nameTv.setText(Html.fromHtml(goods_name_pre+goods.getGoods_name()));

            /*
             * 设置商品价格
             */
            viewHolder.priceTv.setText(goods.getFormat_final_price());

        }
        // Drops surplus rows: with 5 children and 3 goods, removeViews(3, 2) leaves the first
        // three.
        if(layout.getChildCount() > dataArray.size()){
            layout.removeViews(dataArray.size(), layout.getChildCount() - dataArray.size());
        }
    }

    static class VHolder {
        LinearLayout fshLayout;
        ImageView goodsImg;
        ImageView labelImg;
        ImageView soldoutImg;
        TextView nameTv;
        TextView priceTv;
    }

}
