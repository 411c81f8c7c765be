/*
 * Binds evaluation items to recycled list rows, each showing a product image, the product name and
 * a flow layout of attached images. Every attached image carries a delete mark, which is shown or
 * hidden by the item's isShow flag. Views are cached in a ViewHolder kept in the row's tag, and
 * the flow children are rebuilt from scratch on each bind.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.zflowlayout.FlowLayout;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.EvalItemData;
import com.teltatra.teltatra.bean.ImgGwData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.ArrayList;

public class EvalProductAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EvalItemData> mDatas;
    private LayoutInflater inflater;

    public EvalProductAdapter(Context context, ArrayList<EvalItemData> mDatas){
        this.context = context;
        this.mDatas = mDatas;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void reflashData(ArrayList<EvalItemData> mDatas){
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
        // The id is the position, so ids are not stable across reflashData.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.activity_evalproduct_item, viewGroup,false);
            viewHolder.goodsImg = (ImageView) view.findViewById(R.id.img_goods_image);
            viewHolder.goodsNameTv = (TextView) view.findViewById(R.id.tv_goods_name);
            viewHolder.evalEd = (EditText) view.findViewById(R.id.ed_eval);
            viewHolder.flowlayout = (FlowLayout) view.findViewById(R.id.flowlayout);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        EvalItemData data = mDatas.get(position);

        String goods_img = data.getGoods_img();
        // If there is no url, the pending Picasso request for this reused ImageView is cancelled,
        // so an earlier item's load cannot land here later. The placeholder is then set directly.
        if(!TextUtils.isEmpty(goods_img)){
            PicassoUtil.getPicasso().load(goods_img)
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .fit().into(viewHolder.goodsImg);
        }else{
            PicassoUtil.getPicasso().cancelRequest(viewHolder.goodsImg);
            viewHolder.goodsImg.setImageResource(R.mipmap.init_product_img);
        }
        viewHolder.goodsNameTv.setText(data.getGoods_name());
        // Passes the item's image list. A null or empty list leaves the flow layout with no
        // children.
        setFlowLayout(viewHolder.flowlayout, data.getImgGwDatas());

        return view;
    }

    /**
     * Clears the reused layout first, then adds one inflated image cell per entry. A null or empty
     * list leaves it empty.
     */
    private void setFlowLayout(FlowLayout layout, ArrayList<ImgGwData> list){
        layout.removeAllViews();
        if(list != null && list.size() > 0){
            for(ImgGwData data : list){
                View view = inflater.inflate(R.layout.activity_img_layout_item, layout, false);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_imageView);
                // Attached images load without a placeholder, unlike the main product image.
                PicassoUtil.getPicasso().load(data.getFile())
                        .fit().into(iv);
                ImageView dv = (ImageView) view.findViewById(R.id.delete_markView);
                dv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // The delete mark's visibility is set on every cell, so cells built here never
                // carry over a stale state.
                if(data.isShow()){
                    dv.setVisibility(View.VISIBLE);
                }else{
                    dv.setVisibility(View.GONE);
                }
                layout.addView(view);
            }
        }
    }


    static class ViewHolder{
        ImageView goodsImg;
        TextView goodsNameTv;
        EditText evalEd;
        FlowLayout flowlayout;
    }
}
