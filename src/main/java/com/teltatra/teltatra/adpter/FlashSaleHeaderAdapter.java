/*
 * Binds flash-sale sessions (FlashSaleEntity) to fragment_flashsale_top rows, each holding a
 * banner with an end time and a strip of up to seven goods. getView fills the banner and decides
 * where a banner tap leads. It then copies the first goods into a new list and passes it to
 * setLinearLayoutData, which rebuilds the strip cell by cell. Tapping a goods cell starts
 * ProductInfoActivity through the owning FlashSaleActivity, so that activity receives the result.
 * reflashData swaps the backing list and triggers a redraw.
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
import com.teltatra.teltatra.activity.FlashSaleActivity;
import com.teltatra.teltatra.activity.FlashSaleProjectActivity;
import com.teltatra.teltatra.activity.ProductInfoActivity;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.FlashSaleEntity;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.ArrayList;

public class FlashSaleHeaderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the same object as context, kept with its own type because startActivityForResult is
     * an Activity method.
     */
    private FlashSaleActivity flashSaleActivity;
    private ArrayList<FlashSaleEntity> mList;

    /**
     * Takes the activity itself as the Context, so inflation and the plain startActivity calls
     * also go through it.
     */
    public FlashSaleHeaderAdapter(FlashSaleActivity flashSaleActivity, ArrayList<FlashSaleEntity> list) {
        super();
        this.flashSaleActivity = flashSaleActivity;
        this.context = flashSaleActivity;
        this.inflater = LayoutInflater.from(flashSaleActivity);
        this.mList = list;
    }


    public void reflashData(ArrayList<FlashSaleEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the banner frame, its image, the end-time text and the goods strip for reuse on
     * recycled rows.
     */
    private class ViewHolder {

        TextView textView;
        ImageView imageView;
        FrameLayout frameLayout;
        LinearLayout linearLayout;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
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

        final FlashSaleEntity flashSaleEntity = mList.get(position);
        String imgPath = flashSaleEntity.getXianshi_actimg_url();

        // The end time is only set when the banner has an image. Without an image the whole frame
        // is hidden, so any old end time on a recycled row stays out of view.
        if (!TextUtils.isEmpty(imgPath)) {
            PicassoUtil.getPicasso().load(imgPath).placeholder(R.mipmap.init_subject_img)
                    .error(R.mipmap.init_subject_img).into(viewHolder.imageView);
            viewHolder.textView.setText(flashSaleEntity.getFormat_app_end_time());
            viewHolder.frameLayout.setVisibility(View.VISIBLE);
        }else {
            viewHolder.frameLayout.setVisibility(View.GONE);
        }

        // Set on every bind so the tap reads this row's entity. The web branch passes the click
        // URL under "weburl". The local branch passes the session id, turned into a string, under
        // "group_id" and the session name under "title".
        viewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //isMapping为1时打开网页，否则打开本地专场
                if (flashSaleEntity.getIsMapping() == 1) {

                    Intent intent_setting = new Intent(context, WebViewActivity.class);
                    intent_setting.putExtra("weburl", flashSaleEntity.getXianshi_click_url());
                    context.startActivity(intent_setting);

                } else {

                    Intent intent_project = new Intent(context, FlashSaleProjectActivity.class);
                    intent_project.putExtra("group_id", "" + flashSaleEntity.getXianshi_id());
                    intent_project.putExtra("title", flashSaleEntity.getXianshi_name());
                    context.startActivity(intent_project);
                }

            }
        });

        ArrayList<Goods> list = flashSaleEntity.getFlashSaleGoods();

        // Example: 10 goods give a strip of the first 7, 3 goods give all 3, and an empty or null
        // list hides the strip. A new list is built, so the entity's own list is left unchanged.
        if (list != null) {
            ArrayList<Goods> datas = new ArrayList<>();
            for (int i = 0; i < list.size() && i < 7; i++) {
                datas.add(list.get(i));
            }
            if (datas.size() > 0) {
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                setLinearLayoutData(datas, viewHolder.linearLayout);
            } else {
                viewHolder.linearLayout.setVisibility(View.GONE);
            }

        } else {
            viewHolder.linearLayout.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Clears the strip and inflates one fragment_flashsale_top_item per goods, so cells from the
     * previous bind never pile up on a recycled row. Because the cells are freshly inflated,
     * skipping the image load for an empty URL leaves the layout's default image rather than a
     * recycled one.
     */
    private void setLinearLayoutData(ArrayList<Goods> list, final LinearLayout linearLayout) {
        if (list != null && list.size() > 0) {
            //清空linearLayout
            linearLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {

                final Goods goods = list.get(i);

                View view = inflater.inflate(R.layout.fragment_flashsale_top_item, linearLayout, false);

                final LinearLayout fshLayout = (LinearLayout) view.findViewById(R.id.linearLayout_fsh);
                // The goods id is stored as the cell's tag. On a tap it is compared with the
                // captured goods' id, and only a match starts the product screen.
                fshLayout.setTag(goods.getGoods_id());
                fshLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String goods_id = (String) fshLayout.getTag();

                        if (goods_id.equals(goods.getGoods_id())) {

                            Intent intent = new Intent(context, ProductInfoActivity.class);
                            intent.putExtra("goods_id", goods_id);
                            // Started through FlashSaleActivity, so that activity's
                            // onActivityResult receives the result under FROM_PRODUCTINFO_REQUEST_CODE.
                            flashSaleActivity.startActivityForResult(intent, FlashSaleActivity.FROM_PRODUCTINFO_REQUEST_CODE);


                        }
                    }
                });

                ImageView img = (ImageView) view.findViewById(R.id.img_fsh);
                String imgPath = goods.getGoods_image_url();
                if (!TextUtils.isEmpty(imgPath)) {
                    PicassoUtil.getPicasso().load(imgPath).placeholder(R.mipmap.init_product_img).error(R.mipmap.init_product_img).fit().into(img);
                }

                TextView tvName = (TextView) view.findViewById(R.id.tv_name_fsh);
                tvName.setText(goods.getGoods_name());

                TextView tvPrice = (TextView) view.findViewById(R.id.tv_current_price_fsh);
                tvPrice.setText(goods.getFormat_final_price());

                TextView tvSpecialOffer = (TextView) view.findViewById(R.id.tv_special_offer_fsh);
                // INVISIBLE rather than GONE keeps the space of the offer line, so the cells keep
                // the same layout as when the line is shown.
                tvSpecialOffer.setVisibility(View.INVISIBLE);

                linearLayout.addView(view);
            }

        }
    }

}
