/*
 * Binds the related sub-brand row from brandSub's sub_brand_array into a LinearLayout and reuses
 * existing children by position. New children are inflated and tagged with the nested ViewHolder
 * only when the list outgrows the current children. Surplus children are removed after the loop.
 * Each child's click listener opens the brand page of the sub-brand bound to it.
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
import com.teltatra.teltatra.bean.BrandEntity;
import com.teltatra.teltatra.bean.BrandInfoData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.ArrayList;

/**
 * BrandInfo相关系列
 */
public class BrandInfoTwoHolder extends RecyclerView.ViewHolder {

    private TextView brandTv;
    private LinearLayout linearLayout;

    private LayoutInflater inflater;

    private Context context;

    public BrandInfoTwoHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        brandTv = (TextView) itemView.findViewById(R.id.tv_brand);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_series_brand_goods);

        inflater = LayoutInflater.from(itemView.getContext());
    }

    /**
     * Skipped when the data or its brandSub is null, which leaves the earlier children in place.
     */
    public void onBind(BrandInfoData data) {
        if (data != null && data.getBrandSub() != null) {
            //添加相关子brand
            setFlowlayout(data.getBrandSub().getSub_brand_array());
        }
    }

    /**
     * 设置摆放子brands的布局
     *
     * @param list
     */
    private void setFlowlayout(final ArrayList<BrandEntity> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // getChildAt returns null past the current child count, which triggers inflation.
                // With 3 children and 2 sub-brands, both are reused and the third is removed
                // below.
                View childView = linearLayout.getChildAt(i);

                ViewHolder holder = null;
                if (childView == null) {
                    holder = new ViewHolder();
                    childView = inflater.inflate(R.layout.activity_brandinfo_item_two_item, linearLayout, false);
                    holder.brandImg = (ImageView) childView.findViewById(R.id.img_brand);
                    holder.titleTv = (TextView) childView.findViewById(R.id.tv_title);
                    holder.numTv = (TextView) childView.findViewById(R.id.tv_num);

                    childView.setTag(holder);
                    linearLayout.addView(childView, i);
                } else {
                    holder = (ViewHolder) childView.getTag();
                }

                final BrandEntity data = list.get(i);

                //展示子brand的图片
                PicassoUtil.getPicasso().load(data.getBrand_img_url()).fit().into(holder.brandImg);

                //子品牌的名称
                holder.titleTv.setText(data.getBrand_name());

                //子品牌的归属商品数量
                if (data.getSell_goods_num() > 0) {
                    // Only a positive count is written. Otherwise the text view is cleared.
                    holder.numTv.setText(data.getSell_goods_num() + "");
                } else {
                    holder.numTv.setText("");
                }

                // Replaced on each bind, so it captures the sub-brand now at this position. It
                // passes that sub-brand's id and name and starts for a result with request code
                // 111. The context must be an Activity for the cast.
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BrandInfoActivity.class);
                        intent.putExtra("brand_id", data.getBrand_id());
                        intent.putExtra("brand_name", data.getBrand_name());
                        ((Activity) context).startActivityForResult(intent, 111);
                    }
                });
            }
            // Runs only for a non-null list, so a null list leaves the children unchanged. With 4
            // children and 1 sub-brand, removeViews(1, 3) drops the last three.
            if (linearLayout.getChildCount() > list.size()) {
                linearLayout.removeViews(list.size(), linearLayout.getChildCount() - list.size());
            }
        }
    }

    /**
     * Cache of the child's three views, stored as its tag and read back when the child is reused.
     */
    static class ViewHolder {
        ImageView brandImg;
        TextView titleTv;
        TextView numTv;
    }
}
