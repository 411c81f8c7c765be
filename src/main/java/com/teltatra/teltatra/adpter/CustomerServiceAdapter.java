/*
 * Binds after-sale order records to recycled list rows. Each row shows the order's time, status,
 * refund text and goods count, one flow-layout block per sub-order, and up to three action
 * buttons. Tapping the order area or any sub-order block opens WebViewActivity with the order's
 * url. Tapping an action button posts a sticky OrderClickEvent on the default EventBus, built from
 * the record, the tapped action and this adapter's index. Views are cached in a ViewHolder stored
 * in the row's tag, so the buttons and flow children are reset each time a non-null record is
 * bound.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.zflowlayout.FlowLayout;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.ActionEntity;
import com.teltatra.teltatra.bean.OrderBean;
import com.teltatra.teltatra.bean.OrderData;
import com.teltatra.teltatra.bean.OrderEntity;
import com.teltatra.teltatra.event.OrderClickEvent;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CustomerServiceAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OrderData> mDatas;
    private LayoutInflater inflater;
    /**
     * Not read by the adapter itself; it is copied unchanged into every OrderClickEvent the action
     * buttons post.
     */
    private int index;

    public CustomerServiceAdapter(Context context, ArrayList<OrderData> mDatas, int index){
        this.context = context;
        this.mDatas = mDatas;
        this.inflater = LayoutInflater.from(context);
        this.index = index;
    }

    /**
     * Swaps in the given list reference and redraws all rows; getCount, getItem and getView read
     * whichever list was set last.
     */
    public void reflashData(ArrayList<OrderData> mDatas){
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
        // The id is just the position, so ids follow positions and do not stay with a record after
        // reflashData reorders the list.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row starts with all three buttons hidden and without listeners; a recycled row
        // reuses the holder from its tag instead.
        if(view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.activity_coutomer_service_item, viewGroup,false);
            viewHolder.llMyorder = (LinearLayout) view.findViewById(R.id.ll_orderinfo);

            viewHolder.llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
            viewHolder.timeTv = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.stateTv = (TextView) view.findViewById(R.id.tv_state);
            viewHolder.flowLayout = (FlowLayout) view.findViewById(R.id.flowlayout);
            viewHolder.descTv = (TextView) view.findViewById(R.id.tv_desc);
            viewHolder.tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
            viewHolder.tvSendType = (TextView) view.findViewById(R.id.tv_send_type);
            viewHolder.oper1Tv = (TextView) view.findViewById(R.id.tv_oper1);
            viewHolder.oper1Tv.setOnClickListener(null);
            viewHolder.oper1Tv.setVisibility(View.GONE);
            viewHolder.oper2Tv = (TextView) view.findViewById(R.id.tv_oper2);
            viewHolder.oper2Tv.setOnClickListener(null);
            viewHolder.oper2Tv.setVisibility(View.GONE);
            viewHolder.oper3Tv = (TextView) view.findViewById(R.id.tv_oper3);
            viewHolder.oper3Tv.setOnClickListener(null);
            viewHolder.oper3Tv.setVisibility(View.GONE);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // If the record is null, none of the row's views are touched, so a recycled row keeps
        // whatever the previous record put there.
        final OrderData data = mDatas.get(position);
        if(data != null){
            viewHolder.tvSendType.setText(data.getOrder_title());
            // A tap on the order area opens the whole order page at data.getUrl(). Taps that
            // arrive while ClickUtils.isFastClick() returns true are ignored.
            viewHolder.llMyorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("weburl", data.getUrl());
                    context.startActivity(intent);
                }
            });
            viewHolder.timeTv.setText(data.getGmt_create());
            viewHolder.stateTv.setText(data.getFormat_front_status());
            viewHolder.descTv.setText(data.getFormat_refund_money());
            viewHolder.tvTotalNum.setText("申请售后商品共"+ data.getGoods_num_total()+ "件，申请退款:");

            List<OrderBean> subOrderArray = data.getSubOrderArray();
            if(subOrderArray != null){
                // Every sub-order block opens the same whole-order url, data.getUrl(), not a url
                // of its own.
                setFlowLayout(viewHolder.flowLayout, subOrderArray, data.getEntrepot_type(), data.getUrl());
                viewHolder.flowLayout.setVisibility(View.VISIBLE);
            }else {
                viewHolder.flowLayout.setVisibility(View.GONE);
            }

            // This reset is needed because a recycled row may still show buttons and listeners
            // from a record that had more actions than this one.
            viewHolder.oper1Tv.setOnClickListener(null);
            viewHolder.oper1Tv.setVisibility(View.GONE);
            viewHolder.oper2Tv.setOnClickListener(null);
            viewHolder.oper2Tv.setVisibility(View.GONE);
            viewHolder.oper3Tv.setOnClickListener(null);
            viewHolder.oper3Tv.setVisibility(View.GONE);

            final ArrayList<ActionEntity> action = data.getAction();
            // j walks the three buttons from right (2) to left (0) while i walks the actions from
            // last to first. With two actions, i=1 goes to button 3 (j=2) and i=0 goes to button 2
            // (j=1), and button 1 stays hidden. With four actions, j reaches -1 when i=0, so
            // action 0 is dropped and only the last three are shown.
            int j = 2;
            List<TextView> listOperator = new ArrayList<TextView>();
            listOperator.add(viewHolder.oper1Tv);
            listOperator.add(viewHolder.oper2Tv);
            listOperator.add(viewHolder.oper3Tv);
            LogUtils.i("action.size()"+(action != null ? action.size() : 0));
            if(action != null && action.size() > 0){
                // fill the operation buttons from the right, starting with the last action
                for(int i = action.size()-1;i>=0;i--){
                    LogUtils.i("i="+i);
                    if(j<0){
                        break;
                    }else{
                        final TextView operTv = listOperator.get(j);
                        j--;
                        final ActionEntity actionEntity = action.get(i);
                        // A null entry still uses up its button slot, which stays hidden.
                        if(actionEntity != null){
                            operTv.setText(actionEntity.getText());
                            // The action code is stored in the button's tag, and the click handler
                            // reads it back through toString().
                            operTv.setTag(actionEntity.getAction_code());
                            operTv.setVisibility(View.VISIBLE);
                            operTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(ClickUtils.isFastClick()){
                                        return;
                                    }
                                    String action_code = operTv.getTag().toString();
                                    // Goods ids are collected at click time from the values of the
                                    // products map, in its keySet order, skipping null entries. A
                                    // null or empty map gives an empty id list.
                                    Map<String,OrderEntity> productsArray = data.getProductsArray();
                                    ArrayList<String> ids = new ArrayList<String>();
                                    if(productsArray != null){
                                        Set<String> keys = productsArray.keySet();
                                        for(String key : keys){
                                            OrderEntity orderEntity = productsArray.get(key);
                                            if(orderEntity != null){
                                                ids.add(orderEntity.getGoods_id());
                                            }
                                        }
                                    }
                                    LogUtils.i("action_code="+action_code);

                                    // postSticky keeps this as the latest sticky OrderClickEvent,
                                    // so a subscriber that registers after the click still
                                    // receives it.
                                    EventBus.getDefault().postSticky(new OrderClickEvent(data.getMain_order_id(), actionEntity.getUrl(),
                                            ids, index, action_code, data.getPay_sns(), data.getFront_status()));
                                }
                            });
                        }else{
                            operTv.setOnClickListener(null);
                            operTv.setVisibility(View.GONE);
                        }
                    }
                }
                // The bottom bar shows whenever the action list is non-empty, even if every entry
                // in it is null and no button is visible.
                viewHolder.llBottom.setVisibility(View.VISIBLE);
            }else{
                viewHolder.llBottom.setVisibility(View.GONE);
            }
        }

        return view;
    }


    /**
     * Removes all existing children first because the flow layout belongs to a recycled row, then
     * inflates one block per sub-order with its sn, status text and image strip.
     */
    private void setFlowLayout(FlowLayout flowLayout, List<OrderBean> subOrderArray,String entrepot_type,final String url){
        flowLayout.removeAllViews();
        if(subOrderArray != null && subOrderArray.size() > 0){
            for(int i=0;i<subOrderArray.size();i++) {
                final OrderBean bean = subOrderArray.get(i);
                View view = inflater.inflate(R.layout.activity_customer_service_item_flow, flowLayout, false);
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_h_bottom);
                final TextView tvSn = (TextView) view.findViewById(R.id.tv_order_sn);
                TextView tvstaus = (TextView) view.findViewById(R.id.tv_staus);
                layout.removeAllViews();
                // Null sn or status is shown as empty text, so a reused TextView never keeps an
                // old value.
                if(bean.getOrder_sn() != null){
                    tvSn.setText(bean.getOrder_sn());
                }else{
                    tvSn.setText("");
                }
                if(bean.getFormat_front_status() != null){
                    tvstaus.setText(bean.getFormat_front_status());
                }else{
                    tvstaus.setText("");
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(ClickUtils.isFastClick()){
                            return;
                        }
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("weburl" , url);
                        context.startActivity(intent);
                    }
                });

                // at most five product images per sub order
                for(int j = 0; j < bean.getGoods_image_array().size(); j++){
                    // Only the first five images are shown; the loop still walks the rest but
                    // skips them.
                    if(j < 5){
                        String goods_img = bean.getGoods_image_array().get(j);
                        ImageView goodsImg = new ImageView(context);
                        // Each image is a square fifth of the screen width after 38dp is taken
                        // off. For example, on a 1080px-wide screen at density 3, 38dp is 114px,
                        // so (1080 - 114) / 5 = 193px.
                        int width = (DensityUtil.getScreenW(context) - DensityUtil.dp2px(context, 38))/5;
                        goodsImg.setLayoutParams(new ViewGroup.LayoutParams(width,width));
                        // Images with an empty url are not added at all, so a sub-order can show
                        // fewer than five images, and no slot is kept for the missing ones.
                        if(!TextUtils.isEmpty(goods_img)){
                            PicassoUtil.getPicasso().load(goods_img)
                                    .placeholder(R.mipmap.init_product_img)
                                    .error(R.mipmap.init_product_img)
                                    .fit().into(goodsImg);
                            layout.addView(goodsImg);
                        }
                    }
                }
                flowLayout.addView(view);
            }
        }
    }


    /**
     * Holds the row's looked-up views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        LinearLayout llMyorder;
        LinearLayout llBottom;
        TextView timeTv, stateTv, descTv, tvTotalNum, tvSendType;
        TextView oper1Tv, oper2Tv, oper3Tv;
        FlowLayout flowLayout;
    }
}
