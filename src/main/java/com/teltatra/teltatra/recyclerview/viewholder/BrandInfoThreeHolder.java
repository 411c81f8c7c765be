/*
 * Binds the may-like section: a title, a subtitle and a run of goods cells in a LinearLayout.
 * setFlowlayout reuses child views already in the layout by position and inflates new ones only
 * when the list is longer. It removes surplus children at the end. Each new child keeps its image
 * and text views in the nested ViewHolder stored as its tag, so later binds skip findViewById.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.BrandInfoActivity;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.BrandInfoData;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.ArrayList;

/**
 * BrandInfo可能喜欢
 */
public class BrandInfoThreeHolder extends RecyclerView.ViewHolder {

    private LinearLayout linearLayout;

    private LayoutInflater inflater;

    private TextView titleTv;
    private TextView subTitleTv;

    private Context context;

    public BrandInfoThreeHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_vendors_push_goods);

        inflater = LayoutInflater.from(itemView.getContext());

        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        subTitleTv = (TextView) itemView.findViewById(R.id.tv_sub_title);
    }

    /**
     * Nothing changes when the data or its brandRecommend is null, so the previous title and
     * children remain.
     */
    public void onBind(BrandInfoData data) {
        if (data != null && data.getBrandRecommend() != null) {
            titleTv.setText(data.getBrandRecommend().getTitle());
            subTitleTv.setText(data.getBrandRecommend().getSub_title());

            //展示商品
            setFlowlayout(data.getBrandRecommend().getGoods_array());
        }
    }

    /**
     * 设置展示可能喜欢商品的线性布局
     *
     * @param list
     */
    private void setFlowlayout(ArrayList<Goods> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // getChildAt returns null once i passes the current child count, which triggers
                // inflation. With 2 children and 4 goods, indices 0 and 1 are reused and 2 and 3
                // are inflated.
                View childView = linearLayout.getChildAt(i);

                ViewHolder holder = null;
                if (childView == null) {
                    holder = new ViewHolder();
                    // Inflated with the parent for layout params but not attached, then added at
                    // index i, so the children stay in list order.
                    childView = inflater.inflate(R.layout.activity_brandinfo_item_three_item, linearLayout, false);
                    holder.proImg = (ImageView) childView.findViewById(R.id.img_pro);
                    holder.descTv = (TextView) childView.findViewById(R.id.tv_desc);

                    childView.setTag(holder);
                    linearLayout.addView(childView, i);
                } else {
                    holder = (ViewHolder) childView.getTag();
                }

                final Goods goods = list.get(i);

                //商品图片
                PicassoUtil.getPicasso().load(goods.getGoods_image_url()).fit().into(holder.proImg);

                //商品名称
                holder.descTv.setText(goods.getGoods_link_name());

                //商品点击事件
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is replaced on each bind, so a reused child opens the goods
                        // at its current position. The context must be an Activity.
                        Intent intent = new Intent(context, ProductInfoActivityThree.class);
                        intent.putExtra("goods_id", goods.getGoods_id());
                        ((Activity) context).startActivityForResult(intent, BrandInfoActivity.FROM_PRODUCTINFO_REQUEST_CODE);
                    }
                });
            }
        }

        // This trimming runs outside the null check, so a null list counts as empty and every
        // child is removed. With 5 children and 3 goods, removeViews(3, 2) drops the last two.
        int count = list == null ? 0 : list.size();
        if (linearLayout.getChildCount() > count) {
            linearLayout.removeViews(count, linearLayout.getChildCount() - count);
        }
    }

    /**
     * A per-child view cache stored as the child's tag. getTag is cast back to it, so children
     * must be created by setFlowlayout for the cast to hold.
     */
    static class ViewHolder {
        ImageView proImg;
        TextView descTv;
    }
}
