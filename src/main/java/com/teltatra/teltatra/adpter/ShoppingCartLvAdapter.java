/*
 * Binds cart Goods to swipeable rows. Each row layout is wrapped in a SlideView that can slide
 * aside to expose a delete area, and the adapter listens to every SlideView so that only one row
 * stays open. User actions change the Goods objects in the shared list directly, then post sticky
 * EventBus events carrying the item and its position: check state, quantity down (code 4),
 * quantity up (code 3) and deletion. Quantities are stored as strings on Goods and re-parsed from
 * the count text on each tap. Increases are capped by both stock and 99.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivity;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.event.ShoppingCartCheckBoxEvent;
import com.teltatra.teltatra.event.ShoppingCartDeleteGoods;
import com.teltatra.teltatra.event.ShoppingCartEditTextChangeEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.FlowLayout;
import com.teltatra.teltatra.view.SlideView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 购物车单个商品列表适配器
 */
public class ShoppingCartLvAdapter extends BaseAdapter implements SlideView.OnSlideListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's list itself, not a copy, so deletions and the quantity and check
     * changes made here are visible to whoever passed it in.
     */
    private ArrayList<Goods> mDatas;

    public ShoppingCartLvAdapter(Context context, ArrayList<Goods> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    //刷新数据
    public void reflashData(ArrayList<Goods> datas) {
        this.mDatas = datas;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The cast relies on this adapter returning only SlideViews, so any recycled view it is
        // offered is one.
        SlideView slideView = (SlideView) convertView;
        if (slideView == null) {
            holder = new ViewHolder();
            // The row layout becomes the SlideView's content, and the ids below are looked up
            // through the SlideView, which finds them inside that content. Each SlideView reports
            // its slides to this adapter's onSlide.
            final View itemView = inflater.inflate(R.layout.fragment_shopping_cart_lv_item, parent, false);
            slideView = new SlideView(context);
            slideView.setContentView(itemView);
            slideView.setOnSlideListener(this);
            holder.checkBox = (CheckBox) slideView.findViewById(R.id.cb_scart);
            holder.goodsImg = (ImageView) slideView.findViewById(R.id.img_goods);
            holder.titleTv = (TextView) slideView.findViewById(R.id.tv_title);
            holder.specificationTv = (TextView) slideView.findViewById(R.id.tv_specification);
            holder.flowlayout = (FlowLayout) slideView.findViewById(R.id.flowlayout);
            holder.priceTv = (TextView) slideView.findViewById(R.id.tv_price);
            holder.taxRateTv = (TextView) slideView.findViewById(R.id.tv_tax_rate);
            holder.forPurchasingTv = (TextView) slideView.findViewById(R.id.tv_for_purchasing);
            // The purchasing label is hidden once at creation and never shown again by this
            // adapter.
            holder.forPurchasingTv.setVisibility(View.GONE);
            holder.taxRateExplainTv = (TextView) slideView.findViewById(R.id.tv_tax_rate_explain);
            holder.countTv = (TextView) slideView.findViewById(R.id.tv_update_count);
            holder.reduceImg = (ImageView) slideView.findViewById(R.id.img_reduce);
            holder.addImg = (ImageView) slideView.findViewById(R.id.img_add);
            // Both buttons start enabled and nothing here disables them. The quantity limits are
            // enforced inside their click handlers.
            holder.reduceImg.setEnabled(true);
            holder.addImg.setEnabled(true);
            holder.deleteHolder = (ViewGroup) slideView.findViewById(R.id.layout_holder);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }

        final Goods goods = mDatas.get(position);
        //加载商品图片
        String imgPath = goods.getGoods_image_url();
        if (!TextUtils.isEmpty(imgPath)) {
           PicassoUtil.getPicasso().load(imgPath)
                    .placeholder(R.mipmap.init_product_img)//预览图
                    .error(R.mipmap.init_product_img)
                    .into(holder.goodsImg);
            // Tapping the image opens ProductInfoActivity with the goods id as a String extra
            // under goods_id. Without an image the listener is cleared, so a recycled row does not
            // open the previous item.
            holder.goodsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent2ProductInfo = new Intent(context, ProductInfoActivity.class);
                    intent2ProductInfo.putExtra("goods_id", "" + goods.getGoods_id());
                    context.startActivity(intent2ProductInfo);
                }
            });
        } else {
            holder.goodsImg.setImageResource(R.mipmap.init_product_img);
            holder.goodsImg.setOnClickListener(null);
        }
        holder.titleTv.setText(goods.getGoods_name());
        holder.specificationTv.setText("规格：" + goods.getForamt_spec_value());
        holder.priceTv.setText(goods.getFormat_final_price());
        // The cart quantity is a string on Goods. The reduce and add handlers read it back from
        // this TextView, not from the model.
        holder.countTv.setText(goods.getCart_qty());
        if (!TextUtils.isEmpty(goods.getFormat_tax_price())) {
            // This gives the average tax per piece, rounded to two decimals. For example,
            // tax_price 25.0 and cart_qty 3 give round(2500 / 3) = round(833.33) = 833, and 833 /
            // 100.0 = 8.33. Double.valueOf throws NumberFormatException if cart_qty is not
            // numeric.
            double tax_price = goods.getTax_price();
            double cart_qty = Double.valueOf(goods.getCart_qty());
            double avgTax = Math.round(tax_price * 100 / cart_qty) / 100.0;
            holder.taxRateTv.setText("单件税费约￥" + avgTax);
        }
        // Toggles the explanation line and swaps the right-hand arrow: up when the explanation is
        // shown, down when it is hidden.
        holder.taxRateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawableRight;
                if (holder.taxRateExplainTv.getVisibility() == View.GONE) {
                    holder.taxRateExplainTv.setVisibility(View.VISIBLE);
                    drawableRight = context.getResources().getDrawable(R.mipmap.icon_arrowup);
                } else {
                    holder.taxRateExplainTv.setVisibility(View.GONE);
                    drawableRight = context.getResources().getDrawable(R.mipmap.icon_arrowdown);
               }
                // setCompoundDrawables draws each drawable using its own bounds, so the bounds
                // must be set first or the arrow would have zero size.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                holder.taxRateTv.setCompoundDrawables(null, null, drawableRight, null);
                holder.taxRateTv.invalidate();
            }
        });
        holder.taxRateExplainTv.setText("适用税率" + goods.getFormat_tax() + "，实际税费以订单结算为准");
        // setChecked does not trigger the click listener below, so binding posts no event; only a
        // user tap does.
        holder.checkBox.setChecked(goods.isChecked());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked returns the
                // new state. That state is written to the model before the sticky event is posted,
                // with 0 for checked and 1 for unchecked.
                mDatas.get(position).setChecked(holder.checkBox.isChecked());
                if (holder.checkBox.isChecked()) {
                    EventBus.getDefault().postSticky(new ShoppingCartCheckBoxEvent(mDatas.get(position), position, 0));//选中
                } else {
                    EventBus.getDefault().postSticky(new ShoppingCartCheckBoxEvent(mDatas.get(position), position, 1));//取消选中
                }
            }
        });
        ArrayList<String> data = goods.getLabelArray();//标签
        // Labels are cleared and rebuilt on every bind, which also leaves the layout empty for
        // goods without labels.
        setSpecialOfferFlowLayoutData(data, holder.flowlayout);
        holder.reduceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edittext_Content = holder.countTv.getText().toString().trim();
                if (!TextUtils.isEmpty(edittext_Content)) {
                    int newNumber = Integer.parseInt(edittext_Content);
                    // At 1 the count stays 1 and no event is posted. Above 1 the count drops, for
                    // example 3 becomes 2, and a code 4 event is posted before the model's
                    // cart_qty is updated.
                    if (newNumber > 1) {
                        newNumber--;//减数量
                        EventBus.getDefault().postSticky(new ShoppingCartEditTextChangeEvent(mDatas.get(position), 4, position, goods.isChecked()));//减数量
                    } else {
                        newNumber = 1;
                    }
                    holder.countTv.setText("" + newNumber);
                    mDatas.get(position).setCart_qty("" + newNumber);
               }

            }
        });
        holder.addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int storage = goods.getStorage();
                String edittext_Content = holder.countTv.getText().toString().trim();
                if (!TextUtils.isEmpty(edittext_Content)) {
                    int newNumber = Integer.parseInt(edittext_Content);
                    // The upper limit is the smaller of 99 and the stock, checked in that order. A
                    // count of 98 with storage 200 becomes 99. A count of 5 with storage 5 shows
                    // the stock toast. A count of 99 shows the 99-item toast whatever the stock.
                    // Here the model is updated before the code 3 event is posted.
                    if (newNumber < 99) {
                        if (newNumber < storage) {
                            newNumber++;//加数量
                            holder.countTv.setText("" + newNumber);
                            mDatas.get(position).setCart_qty("" + newNumber);
                            EventBus.getDefault().postSticky(new ShoppingCartEditTextChangeEvent(mDatas.get(position), 3, position, goods.isChecked()));//加数量
                        } else {
                            ToastUtil.diyToast(context, "库存不足", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        }
                    } else {
                        ToastUtil.diyToast(context, "单个商品最多添加99件商品", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                }
            }
        });
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item at the position captured when this row was bound and redraws
                // the list. It then posts the removed goods and that position as a sticky delete
                // event.
                mDatas.remove(position);
                notifyDataSetChanged();
                EventBus.getDefault().postSticky(new ShoppingCartDeleteGoods(goods, position));
            }
        });
        // Each Goods remembers its current row. The row is collapsed on every bind, so a recycled
        // view never appears already slid open.
        goods.slideView = slideView;
        goods.slideView.shrink();
        return slideView;
    }

    /**
     * Unlike the helper in the product list adapter, this one clears the layout before checking
     * the input, so null or empty label lists leave it empty.
     */
    private void setSpecialOfferFlowLayoutData(ArrayList<String> labelArray, FlowLayout specialOfferFlowLayout) {
        specialOfferFlowLayout.removeAllViews();
        if (labelArray != null && labelArray.size() > 0) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            for (String labelName : labelArray) {
                TextView specialofferTv = (TextView) mInflater.inflate(R.layout.tag_red_circular_textview2, specialOfferFlowLayout, false);
                specialofferTv.setText(labelName);
                specialOfferFlowLayout.addView(specialofferTv);
            }
        }
    }

    /**
     * Holds the row that onSlide last saw opened. This class only ever replaces it and never
     * clears it.
     */
    private SlideView mLastSlideViewWithStatusOn;

    /**
     * When another row slides, the one opened last is closed, so at most one row is open. SLIDE_STATUS_ON
     * records the newly opened row.
     */
    @Override
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
        if (status == SlideView.SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    /**
     * Holds the views found once per SlideView and stored as that SlideView's tag.
     */
    private class ViewHolder {
        CheckBox checkBox;
        ImageView goodsImg;
        TextView titleTv;
        TextView specificationTv;
        FlowLayout flowlayout;
        TextView priceTv;
        TextView taxRateTv;
        TextView forPurchasingTv;
        TextView taxRateExplainTv;
        TextView countTv;
        ImageView reduceImg;
        ImageView addImg;
        ViewGroup deleteHolder;
    }
}
