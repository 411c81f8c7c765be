/*
 * Lists the goods of an order for evaluation and keeps what the user enters. For each goods entity
 * the adapter builds a matching EvalItemData, seeded from the server's existing text and review
 * type. Each row's text box and bad-review check box write straight into that entry, using the
 * position stored in the holder. getEvalItemDatas returns these entries for submitting, and
 * reflashData rebuilds them from the new list, which drops any earlier typing.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.AddEvalEntity;
import com.teltatra.teltatra.bean.EvalItemData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.ArrayList;

/**
 * 添加评价界面的商品列表，每个商品一行：商品图、名称、规格、评价输入框和差评选项
 */
public class AddEvalAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<AddEvalEntity> mDatas;
    /**
     * One entry per goods row, in the same order as mDatas. The input box and the bad-review box
     * write into these, and getEvalItemDatas hands them to the submit.
     */
    private ArrayList<EvalItemData> evalItemDatas = new ArrayList<>();

    /**
     * The entries are built at once, so evalItemDatas has the same size as mDatas before the first
     * getView.
     */
    public AddEvalAdapter(Context context, ArrayList<AddEvalEntity> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        initEvalItemDatas();
    }

    /**
     * Replaces the goods and starts the typed evaluations afresh from the new list.
     */
    public void reflashData(ArrayList<AddEvalEntity> mDatas) {
        this.mDatas = mDatas;
        initEvalItemDatas();
        notifyDataSetChanged();
    }

    /**
     * 获取用户填写的评价
     */
    public ArrayList<EvalItemData> getEvalItemDatas() {
        // Returns the live list, not a copy. reflashData replaces the list rather than clearing
        // it, so a reference taken earlier keeps the old entries.
        return evalItemDatas;
    }

    private void initEvalItemDatas() {
        evalItemDatas = new ArrayList<>();
        for (AddEvalEntity entity : mDatas) {
            EvalItemData data = new EvalItemData();
            data.setOrder_products_id(entity.getOrder_products_id());
            data.setGoods_name(entity.getGoods_name());
            data.setGoods_img(entity.getGoods_image_url());
            data.setEval(entity.getGeval_content());
            // 1:普通评论, 2:差评. Anything else from the server starts as a normal review.
            data.setEvaluate_type(entity.getEvaluate_type() == 2 ? 2 : 1);
            evalItemDatas.add(data);
        }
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_add_eval, parent, false);
            holder.goodsImg = (ImageView) convertView.findViewById(R.id.img_goods);
            holder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.goodsSpecTv = (TextView) convertView.findViewById(R.id.tv_goods_spec);
            holder.evalEd = (EditText) convertView.findViewById(R.id.ed_eval);
            holder.badCb = (CheckBox) convertView.findViewById(R.id.cb_bad);
            // One watcher per row view. It writes into the entry of the position bound last, so a
            // recycled row never writes into the goods it showed before.
            holder.evalEd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The size check covers a holder whose position comes from an earlier, longer
                    // list and has not been bound again since reflashData.
                    if (holder.position < evalItemDatas.size()) {
                        evalItemDatas.get(holder.position).setEval(s.toString().trim());
                    }
                }
            });
            holder.badCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.position < evalItemDatas.size()) {
                        // Checked stores 2 (bad review); unchecked stores 1.
                        evalItemDatas.get(holder.position).setEvaluate_type(holder.badCb.isChecked() ? 2 : 1);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before the text, so the watcher fired by setText writes back into this same entry.
        holder.position = position;
        AddEvalEntity entity = mDatas.get(position);
        // Both lists use the same index, and initEvalItemDatas builds them in the same order, so
        // each entry stays paired with its goods.
        EvalItemData data = evalItemDatas.get(position);

        String url = entity.getGoods_image_url();
        // With an empty URL, any load still pending for this reused ImageView is cancelled, so an
        // older image cannot land on it, and the placeholder is shown instead.
        if (!TextUtils.isEmpty(url)) {
            PicassoUtil.getPicasso().load(url)
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .fit().into(holder.goodsImg);
        } else {
            PicassoUtil.getPicasso().cancelRequest(holder.goodsImg);
            holder.goodsImg.setImageResource(R.mipmap.init_product_img);
        }
        holder.goodsNameTv.setText(entity.getGoods_name());
        holder.goodsSpecTv.setText(entity.getGoods_spec_value());
        // setText fires afterTextChanged, which writes the trimmed text back into the same entry,
        // so a stored " good " becomes "good".
        holder.evalEd.setText(data.getEval());
        // setChecked does not fire the click listener, so binding a row never changes
        // evaluate_type.
        holder.badCb.setChecked(data.getEvaluate_type() == 2);
        return convertView;
    }

    static class ViewHolder {
        int position;
        ImageView goodsImg;
        TextView goodsNameTv;
        TextView goodsSpecTv;
        EditText evalEd;
        CheckBox badCb;
    }
}
