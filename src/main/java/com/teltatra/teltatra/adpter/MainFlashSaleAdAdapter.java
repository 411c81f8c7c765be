/*
 * Binds XianShiData sessions to the same fragment_flashsale_top rows used for flash-sale headers:
 * a banner image with an end time above a strip of up to seven goods. getView handles null
 * entries, builds the goods strip from the first seven goods through setLinearLayoutData, then
 * loads the banner and wires its tap to a web page or a local session screen. Unlike
 * FlashSaleHeaderAdapter, goods taps start ProductInfoActivity with a plain startActivity on the
 * stored Context, so no result comes back. reflashData swaps the list and redraws.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.FlashSaleProjectActivity;
import com.teltatra.teltatra.activity.ProductInfoActivity;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.XianShiData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.ArrayList;

/**
 * Description：秒杀广告适配器
 */

public class MainFlashSaleAdAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Read by getCount, getItem and getView; only the constructor and reflashData assign it.
     */
    private ArrayList<XianShiData> mDatas;

    public MainFlashSaleAdAdapter(Context context, ArrayList<XianShiData> mDatas) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    /**
     * Keeps the caller's list itself, not a copy, then notifies so that visible rows are rebound.
     */
    public void reflashData(ArrayList<XianShiData> mDatas){
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView textView;
        ImageView imageView;
        FrameLayout frameLayout;
        LinearLayout linearLayout;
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
        // The position doubles as the item id, so ids follow rows rather than sessions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_flashsale_top, parent, false);

            viewHolder.frameLayout = (FrameLayout) convertView.findViewById(R.id.frameLayout);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_top_flash_sale);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.layout_img_flash_sale);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_end_time);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final XianShiData xianShiData = mDatas.get(position);

        if (xianShiData == null) {
            // A null entry hides the goods strip and the banner frame.
            viewHolder.linearLayout.setVisibility(View.GONE);
            viewHolder.frameLayout.setVisibility(View.GONE);
        } else {
            ArrayList<Goods> flashSales = xianShiData.getFlashSales();

            ArrayList<Goods> datas = new ArrayList<>();
            // The strip, the banner, its tap handler and the end time are all bound inside this
            // branch, so they are set only when the session carries a goods list.
            if (flashSales != null) {

                // Example: 12 goods give 7 cells, 4 goods give 4 cells, and an empty list hides
                // the strip.
                for (int i = 0; i < flashSales.size() && i < 7; i++) {
                    datas.add(flashSales.get(i));
                }

                if (datas.size() > 0) {
                    viewHolder.linearLayout.setVisibility(View.VISIBLE);
                    setLinearLayoutData(datas, viewHolder.linearLayout);
                } else {
                    viewHolder.linearLayout.setVisibility(View.GONE);
                }

                String imgPath = xianShiData.getTuangou_image();
                // Without a banner URL the frame is hidden, which also hides the end time and the
                // tap area that are set below.
                if (!TextUtils.isEmpty(imgPath)) {
                    PicassoUtil.getPicasso().load(imgPath)
                            .placeholder(R.mipmap.init_subject_img)
                            .error(R.mipmap.init_subject_img)
                            .into(viewHolder.imageView);
                    viewHolder.frameLayout.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.frameLayout.setVisibility(View.GONE);
                }


                // Rebound every time so the tap reads this position's session. When isMapping is
                // 1, WebViewActivity opens with getXianshi_url under "weburl". Any other value
                // opens FlashSaleProjectActivity with the id as a string under "group_id" and the
                // name under "title".
                viewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(xianShiData.getIsMapping()==1){
                            Intent intent_setting = new Intent(context, WebViewActivity.class);
                            intent_setting.putExtra("weburl", xianShiData.getXianshi_url());
                            context.startActivity(intent_setting);
                        }else {

                            Intent intent_project = new Intent(context, FlashSaleProjectActivity.class);
                            intent_project.putExtra("group_id", xianShiData.getXianshi_id()+"");
                            intent_project.putExtra("title", xianShiData.getXianshi_name());
                            context.startActivity(intent_project);
                        }

                    }
                });

                viewHolder.textView.setText(xianShiData.getFormat_end_time());
            }

        }
        return convertView;
    }


    /**
     * Empties the strip before adding one inflated fragment_flashsale_top_item per goods, so a
     * recycled row never keeps the previous session's cells. A null or empty list leaves the strip
     * as it was, and getView never passes one.
     */
    private void setLinearLayoutData(ArrayList<Goods> list, LinearLayout linearLayout) {
        if (list != null && list.size() > 0) {
            //清空linearLayout
            linearLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                View view = inflater.inflate(R.layout.fragment_flashsale_top_item, linearLayout, false);

                final LinearLayout fshLayout = (LinearLayout) view.findViewById(R.id.linearLayout_fsh);

                final Goods goods = list.get(i);
                // Captured as a final local for the tap handler and also stored as the cell's tag;
                // the handler opens the product only when the two match.
                final String goods_id = goods.getGoods_id();
                fshLayout.setTag(goods_id);
                fshLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String tagGoodsId = (String) fshLayout.getTag();

                        if(tagGoodsId.equals(goods_id)){
                            Intent intent = new Intent(context, ProductInfoActivity.class);
                            intent.putExtra("goods_id", tagGoodsId);
                            context.startActivity(intent);
                        }
                    }
                });

                ImageView img = (ImageView) view.findViewById(R.id.img_fsh);
                String imgPath = goods.getGoods_image_url();
                // Each cell is freshly inflated, so an empty URL leaves the layout's own image.
                // This load has no fit(), unlike the goods list rows.
                if (!TextUtils.isEmpty(imgPath)) {
                    PicassoUtil.getPicasso().load(imgPath)
                            .placeholder(R.mipmap.init_product_img)
                            .error(R.mipmap.init_product_img).into(img);
                }

                TextView tvName = (TextView) view.findViewById(R.id.tv_name_fsh);
                tvName.setText(goods.getGoods_name());

                TextView tvPrice = (TextView) view.findViewById(R.id.tv_current_price_fsh);
                tvPrice.setText(goods.getFormat_final_price());

                TextView tvSpecialOffer = (TextView) view.findViewById(R.id.tv_special_offer_fsh);
                // Hidden but still taking space, which keeps every cell laid out the same way.
                tvSpecialOffer.setVisibility(View.INVISIBLE);

                linearLayout.addView(view);
            }

        }
    }


}
