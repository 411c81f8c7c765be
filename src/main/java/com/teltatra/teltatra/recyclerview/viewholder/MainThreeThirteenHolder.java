/*
 * Binds a list of special-subject cards stacked in one LinearLayout. setLayout walks the subject
 * list and reuses the child at the same index when there is one, or inflates and appends a new
 * card when there is not. It fills each card with the rounded image, title, subtitle and view
 * count, then removes any cards beyond the list's length. Tapping a card opens ProjectInfoActivity
 * with that subject's id and title.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProjectInfoActivity;
import com.teltatra.teltatra.bean.MainThreeSpecialSubjectData;
import com.teltatra.teltatra.bean.MainThreeSpecialSubjectEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.picasso_imgloader.RoundTransform;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

public class MainThreeThirteenHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LinearLayout layout;
    private LayoutInflater inflater;

    public MainThreeThirteenHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);
        layout = (LinearLayout) itemView.findViewById(R.id.layout);
    }

    public void bindHolder(MainThreeSpecialSubjectData data) {
        if (data != null) {
            // A null data object or a null subject list leaves the cards from the previous bind
            // untouched.
            setLayout(data.getSpecial_subject_list());
        }
    }

    private void setLayout(ArrayList<MainThreeSpecialSubjectEntity> subjectList) {
        if (subjectList != null) {
            for (int i = 0; i < subjectList.size(); i++) {
                // Child i is reused for subject i. Its cached ViewHolder comes from the view tag,
                // so lookups run only for newly inflated cards.
                View itemView = layout.getChildAt(i);
                final ViewHolder vh;
                if (itemView == null) {
                    vh = new ViewHolder();
                    itemView = inflater.inflate(R.layout.fragment_main_ryitem_eightteen_item, layout, false);
                    vh.imageView = (ImageView) itemView.findViewById(R.id.img);
                    vh.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                    vh.tvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
                    vh.tvEyenum = (TextView) itemView.findViewById(R.id.tv_eyenum);
                    itemView.setTag(vh);
                    // Appending is enough here, because a null child at index i means the layout
                    // has exactly i children.
                    layout.addView(itemView);
                } else {
                    vh = (ViewHolder) itemView.getTag();
                }
                //设置点击事件
                final MainThreeSpecialSubjectEntity data = subjectList.get(i);
                // The listener is replaced on every bind so that it captures the subject now
                // shown, not one from an earlier bind.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(context, ProjectInfoActivity.class);
                        intent.putExtra("special_subject_id", data.getSpecial_subject_id());
                        intent.putExtra("title", data.getTitle());
                        context.startActivity(intent);
                    }
                });

                PicassoUtil.getPicasso().load(data.getImage_url())
                        .placeholder(R.mipmap.init_subject_img)//在调用图片之前设置loading图片
                        .error(R.mipmap.init_subject_img)//当出现错误的时候显示图片
                        .transform(new RoundTransform(context, 6))
                        .noFade()
                        .into(vh.imageView);
                vh.tvEyenum.setText(data.getPage_view());
                // A null or empty title or subtitle is written as an empty string, so a reused
                // card does not keep old text.
                if (data.getTitle() != null && !data.getTitle().equals("")) {
                    vh.tvTitle.setText(data.getTitle());
                } else {
                    vh.tvTitle.setText("");
                }
                if (data.getSub_title() != null && !data.getSub_title().equals("")) {
                    vh.tvSubTitle.setText(data.getSub_title());
                } else {
                    vh.tvSubTitle.setText("");
                }
            }
            // Trims surplus cards left from a longer earlier list. For example, 4 children and 2
            // subjects remove 2 views starting at index 2.
            if (layout.getChildCount() > subjectList.size()) {
                layout.removeViews(subjectList.size(), layout.getChildCount() - subjectList.size());
            }
        }
    }

    /**
     * A per-card view cache, stored as the card's tag.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView tvTitle, tvSubTitle, tvEyenum;
    }
}
