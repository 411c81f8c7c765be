/*
 * Binds one second-level category of the category hall. Its name becomes a title that opens
 * CategoryXinActivity with the parent id and this category's id. Its sub-categories are laid out
 * as tags in a FlowLayout, each opening CategoriesProductActivity with that sub-category's id and
 * name. onBind does nothing when data or its second-level data is null, and setFlowLayout does
 * nothing for a null list.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.ibooker.zmalllib.zflowlayout.FlowLayout;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.CategoriesProductActivity;
import com.teltatra.teltatra.activity.CategoryXinActivity;
import com.teltatra.teltatra.bean.CategoryXinEntity;
import com.teltatra.teltatra.bean.TopCategories;

import java.util.ArrayList;

/**
 * 类别馆二级标题的holder
 */
public class CategoryXinTwoHolder extends RecyclerView.ViewHolder {
    private Context context;
    /**
     * Created once in the constructor and reused for every tag inflated in setFlowLayout.
     */
    private LayoutInflater inflater;
    private TextView titleTv;
    private FlowLayout flowLayout;
    public CategoryXinTwoHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();
        inflater=LayoutInflater.from(itemView.getContext());
        titleTv=(TextView)itemView.findViewById(R.id.tv_title);
        flowLayout=(FlowLayout)itemView.findViewById(R.id.flowlayout);
    }
    public void onBind(final CategoryXinEntity data){
        if(data!=null) {
            if(data.getCategoryXinSecondData()!=null){
                titleTv.setText(data.getCategoryXinSecondData().getGc_name());
                titleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, CategoryXinActivity.class);
                        // The top id comes from the entity itself, while the second id comes from
                        // its second-level data.
                        intent.putExtra("top_categories_id",data.getGc_id());
                        intent.putExtra("categories_id",data.getCategoryXinSecondData().getGc_id());
                        context.startActivity(intent);
                    }
                });
                setFlowLayout(data.getCategoryXinSecondData().getSub());
            }
        }
    }

    //流式布局
    private void setFlowLayout(ArrayList<TopCategories> dataList) {
        if(dataList!=null){
            // Clearing the layout first means a recycled row shows only the current
            // sub-categories; an empty list leaves it empty.
            flowLayout.removeAllViews();
            for (int i = 0; i < dataList.size(); i++) {
                // After the clear the layout has no child at index i, so each entry is inflated
                // here, tagged with its holder and added in list order.
                View view = flowLayout.getChildAt(i);
                ViewHolder viewholder;
                if(view == null){
                    viewholder = new ViewHolder();
                    view = inflater.inflate(R.layout.fragment_categoryxin_content_lv_fl_item, flowLayout, false);
                    viewholder.textView = (TextView) view.findViewById(R.id.textView);

                    view.setTag(viewholder);
                    flowLayout.addView(view);
                }else{
                    viewholder = (ViewHolder) view.getTag();
                }
                // Final so that each tag's listener captures its own sub-category.
                final TopCategories data=dataList.get(i);
                viewholder.textView.setText(data.getGc_name());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CategoriesProductActivity.class);
                        intent.putExtra("categories_id",data.getGc_id());
                        intent.putExtra("categories_name", data.getGc_name());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Holds a tag's TextView and is stored in that view's tag.
     */
    static class ViewHolder{
        TextView textView;

    }
}
