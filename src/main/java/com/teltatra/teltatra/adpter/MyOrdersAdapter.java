/*
 * Shows one row per order with its time, status, amount, piece count and delivery title, a block
 * per sub-order, and up to three action buttons. getView binds the order fields, rebuilds the
 * sub-order block in setFlowLayout, then fills the action buttons from the right. Tapping the row
 * opens OrderInfoActivity for a result, and tapping an action posts a sticky OrderClickEvent.
 * Tapping a sub-order's tracking area opens OrderTrackingActivity for a result. Both launches cast
 * the adapter's context to Activity, so the adapter must be created with an Activity.
 */
package com.teltatra.teltatra.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.zflowlayout.FlowLayout;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.MyOrdersActivity;
import com.teltatra.teltatra.activity.OrderInfoActivity;
import com.teltatra.teltatra.activity.OrderTrackingActivity;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单适配器
 */
public class MyOrdersAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    //数据源
    private ArrayList<OrderData> mDatas;
    /**
     * Copied unchanged into every OrderClickEvent this adapter posts; nothing else reads it.
     */
    private int index;//哪一项

    public MyOrdersAdapter(Context context, ArrayList<OrderData> mDatas, int index) {
        this.context = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
        this.index = index;
    }

    /**
     * 刷新数据
     */
    public void reflashData(ArrayList<OrderData> mDatas) {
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
        ViewHolder holder;
        // A fresh row starts with all three buttons hidden and without listeners. The same reset
        // is repeated on every bind below because rows are recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_myorder_item, viewGroup, false);
            holder.llMyorder = (LinearLayout) convertView.findViewById(R.id.ll_orderinfo);
            holder.llBottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.stateTv = (TextView) convertView.findViewById(R.id.tv_state);
            holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout);
            holder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tvTotalNum = (TextView) convertView.findViewById(R.id.tv_total_num);
            holder.tvSendType = (TextView) convertView.findViewById(R.id.tv_send_type);
            holder.oper1Tv = (TextView) convertView.findViewById(R.id.tv_oper1);
            holder.oper1Tv.setOnClickListener(null);
            holder.oper1Tv.setVisibility(View.GONE);
            holder.oper2Tv = (TextView) convertView.findViewById(R.id.tv_oper2);
            holder.oper2Tv.setOnClickListener(null);
            holder.oper2Tv.setVisibility(View.GONE);
            holder.oper3Tv = (TextView) convertView.findViewById(R.id.tv_oper3);
            holder.oper3Tv.setOnClickListener(null);
            holder.oper3Tv.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderData data = mDatas.get(position);
        if (data != null) {
            holder.tvSendType.setText(data.getOrder_title());
            holder.llMyorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, OrderInfoActivity.class);
                    // The order's pay_sns value is what travels under the key order_sn.
                    intent.putExtra("order_sn", data.getPay_sns());
                    ((Activity) context).startActivityForResult(intent, MyOrdersActivity.ORDERINFO_REQUEST_CODE);
                }
            });
            holder.timeTv.setText(data.getGmt_create());
            holder.stateTv.setText(data.getFormat_front_status());
            holder.descTv.setText(data.getFormat_order_amount());
            // Renders, for a goods total of 3, the text 共3件.
            holder.tvTotalNum.setText("共" + data.getGoods_num_total() + "件");

            List<OrderBean> subOrderArray = data.getSubOrderArray();
            // A null sub-order list hides the block. An empty list keeps the block visible, but
            // setFlowLayout adds no children to it.
            if (subOrderArray != null) {
                setFlowLayout(holder.flowLayout, subOrderArray,data.getEntrepot_type());
                holder.flowLayout.setVisibility(View.VISIBLE);
            } else {
                holder.flowLayout.setVisibility(View.GONE);
            }

            //设置按钮
            holder.oper1Tv.setOnClickListener(null);
            // All three buttons are reset so a recycled row keeps none of the previous order's
            // labels, visibility or listeners; only the loop below turns buttons back on.
            holder.oper1Tv.setVisibility(View.GONE);
            holder.oper2Tv.setOnClickListener(null);
            holder.oper2Tv.setVisibility(View.GONE);
            holder.oper3Tv.setOnClickListener(null);
            holder.oper3Tv.setVisibility(View.GONE);

            final ArrayList<ActionEntity> action = data.getAction();
            // Buttons in left-to-right order; the loop indexes this list from its end.
            List<TextView> tvList = new ArrayList<>();
            tvList.add(holder.oper1Tv);
            tvList.add(holder.oper2Tv);
            tvList.add(holder.oper3Tv);
            LogUtils.i("action.size()"+(action != null ? action.size() : 0));

            if (action != null && action.size() > 0) {
                // Actions are walked from last to first while j walks oper3, oper2, oper1, so the
                // last action lands in the rightmost button. With two actions, action 1 goes to
                // oper3Tv, action 0 goes to oper2Tv, and oper1Tv stays hidden. With four actions,
                // action 0 finds j at -1 and is dropped.
                int j = 2;
                for (int i = action.size() - 1; i >= 0; i--) {
                    LogUtils.i("i="+i);
                    if (j < 0) break;
                    final TextView oper_tv = tvList.get(j--);
                    final ActionEntity actionEntity = action.get(i);
                    // A null action leaves its button hidden but still uses up that slot, so the
                    // next action goes one button further left.
                    if (actionEntity != null) {
                        oper_tv.setText(actionEntity.getText());
                        // The action code is stored in the button's tag and read back when the
                        // button is tapped.
                        oper_tv.setTag(actionEntity.getAction_code());
                        oper_tv.setVisibility(View.VISIBLE);
                        oper_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    return;
                                }
                                //发送通知
                                String action_code=oper_tv.getTag().toString();

                                // Goods ids are gathered at tap time from the products map,
                                // skipping null entries, in the map's own key order. A null map
                                // yields an empty list.
                                Map<String, OrderEntity> dataMap=data.getProductsArray();
                                ArrayList<String> goods_ids=new ArrayList<String>();
                                if (dataMap != null) {
                                    //遍历
                                    for (String key : dataMap.keySet()) {
                                        OrderEntity orderEntity=dataMap.get(key);
                                        if (orderEntity != null) {
                                                goods_ids.add(orderEntity.getGoods_id());
                                        }
                                    }
                                }
                                LogUtils.i("action_code="+action_code);
                                // The event carries the main order id, the action url, the goods
                                // ids, this adapter's index, the action code, pay_sns and the
                                // front status. Because it is sticky, a subscriber that registers
                                // later still receives the last one posted.
                                EventBus.getDefault().postSticky(new OrderClickEvent(data.getMain_order_id(), actionEntity.getUrl(),goods_ids, index,action_code,data.getPay_sns(),data.getFront_status()));
                            }
                        });
                    } else {
                        oper_tv.setOnClickListener(null);
                        oper_tv.setVisibility(View.GONE);
                    }
                }
                // The bottom bar shows whenever the action list is non-empty, even if every entry
                // was null and no button became visible.
                holder.llBottom.setVisibility(View.VISIBLE);
            } else {
                holder.llBottom.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 设置流式布局
     */
    private void setFlowLayout(FlowLayout layout, List<OrderBean> beans, String entrepot_type) {

        // Children are cleared first because a recycled row's flow layout still holds the previous
        // order's sub-order views.
        layout.removeAllViews();//先全部清除 --->再添加
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                final OrderBean orderData = beans.get(i);
                //item布局
                View view = inflater.inflate(R.layout.activity_myorder_item_flow, layout, false);
                HorizontalScrollView hv_bottom = (HorizontalScrollView) view.findViewById(R.id.hv_bottom);
                LinearLayout layout_h_bottom = (LinearLayout) view.findViewById(R.id.layout_h_bottom);
                TextView tv_order_sn = (TextView) view.findViewById(R.id.tv_order_sn);
                TextView tv_state = (TextView) view.findViewById(R.id.tv_staus);
                LinearLayout ll_tracking = (LinearLayout) view.findViewById(R.id.ll_tracking);//跳转物流页面

                layout_h_bottom.removeAllViews();//清除旧图片
                hv_bottom.scrollTo(0, 0);//复位左右滑动到0点
                // A null sub-order number or status is shown as an empty string instead of keeping
                // old text.
                if (orderData.getOrder_sn() != null) {
                    tv_order_sn.setText(orderData.getOrder_sn());
                } else {
                    tv_order_sn.setText("");
                }
                if (orderData.getFormat_front_status() != null) {
                    tv_state.setText(orderData.getFormat_front_status());
                } else {
                    tv_state.setText("");
                }

                //生成左右滑动图片
                ImageView imgView = null;
                for (String img_url : orderData.getGoods_image_array()) {
                    imgView = new ImageView(context);
                    // Each thumbnail is a square one quarter of the screen width minus 115dp. On a
                    // 1080px screen where 115dp is 345px, that gives (1080 - 345) / 4 = 183px,
                    // with integer division dropping the remainder.
                    int width = (DensityUtil.getScreenW(context) - DensityUtil.dp2px(context, 115)) / 4;
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
                    imgView.setLayoutParams(params);
                    // Blank URLs add no thumbnail, so the strip holds only images that have a URL;
                    // Picasso shows the default product image while loading and on error.
                    if (!TextUtils.isEmpty(img_url)) {

                        PicassoUtil.getPicasso().load(img_url)
                                .placeholder(R.mipmap.init_product_img)
                                .error(R.mipmap.init_product_img)
                                .fit()
                                .into(imgView);
                        layout_h_bottom.addView(imgView);
                    }
                }
                //物流跟踪页面
                ll_tracking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(context, OrderTrackingActivity.class);
                        intent.putExtra("order_sn", orderData.getOrder_sn());
                        intent.putExtra("order_id", orderData.getOrder_id());
                        // The tracking screen gets this sub-order's number and id plus the parent
                        // order's entrepot_type, which each sub-order's listener captures
                        // separately.
                        intent.putExtra("entrepot_type",entrepot_type);
                        ((Activity) context).startActivityForResult(intent, 111);
                    }
                });

                layout.addView(view);//列表项增加
            }
        }
    }

    /**
     * Caches the row's views; oper1Tv to oper3Tv are the action buttons from left to right.
     */
    static class ViewHolder {
        LinearLayout llMyorder;
        LinearLayout llBottom;
        TextView timeTv;
        TextView stateTv;
        FlowLayout flowLayout;
        TextView descTv;
        TextView tvTotalNum;
        TextView tvSendType;
        TextView oper1Tv;
        TextView oper2Tv;
        TextView oper3Tv;
    }
}
