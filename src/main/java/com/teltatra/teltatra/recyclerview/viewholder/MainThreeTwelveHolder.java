/*
 * Fills a vertical LinearLayout with one row per special-subject entry, then keeps a single "view
 * more" entry after those rows. bindHolder passes the entry list to setLayout. setLayout reuses a
 * row already inflated on an earlier bind when that child carries a ViewHolder tag, and inflates a
 * new row otherwise. Tapping a row opens ProjectInfoActivity with that entry's id and title.
 * Tapping the "view more" entry opens ProjectActivity. Both taps are ignored while
 * ClickUtils.isFastClick reports a fast repeat.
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
import com.teltatra.teltatra.activity.ProjectActivity;
import com.teltatra.teltatra.activity.ProjectInfoActivity;
import com.teltatra.teltatra.bean.MainThreeSpecialSubjectData;
import com.teltatra.teltatra.bean.MainThreeSpecialSubjectEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

import java.util.ArrayList;

public class MainThreeTwelveHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Container for the rows and the "view more" entry; its children persist across binds, so it
     * also serves as the row cache.
     */
    private LinearLayout layout;
    /**
     * Non-null once the "view more" layout has been inflated, so that entry is added only once for
     * the lifetime of this holder.
     */
    private View itemView2;

    public MainThreeTwelveHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.inflater = LayoutInflater.from(itemView.getContext());

        layout = (LinearLayout) itemView.findViewById(R.id.layout);
    }

    /**
     * A null data object leaves the previously bound rows unchanged.
     */
    public void bindHolder(MainThreeSpecialSubjectData data) {
        if (data == null) {
            return;
        }

        setLayout(data.getSpecial_subject_list());
    }

    private void setLayout(ArrayList<MainThreeSpecialSubjectEntity> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ViewHolder holder;
                // getChildAt returns null past the last child, and that null, or reaching the
                // untagged "view more" entry, is what triggers inflating a new row.
                View childView = layout.getChildAt(i);
                // Example: a first bind of 3 entries gives rows at 0 to 2, with "view more" at 3.
                // A second bind of 4 entries reuses rows 0 to 2. At i=3 it finds the untagged
                // "view more" entry and inflates a new row there.
                if (childView == null || !(childView.getTag() instanceof ViewHolder)) {
                    holder = new ViewHolder();
                    childView = inflater.inflate(R.layout.fragment_main_ryitem_twelve_item, layout, false);
                    holder.imageView = (ImageView) childView.findViewById(R.id.imageview);
                    holder.titleTv = (TextView) childView.findViewById(R.id.tv_title);
                    holder.subtitleTv = (TextView) childView.findViewById(R.id.tv_subtitle);
                    // Inserting at index i places the new row before the "view more" entry, which
                    // is pushed to the end.
                    layout.addView(childView, i);

                    // The tag marks this child as a reusable row on later binds; only tagged
                    // children are recycled.
                    childView.setTag(holder);
                } else {
                    holder = (ViewHolder) childView.getTag();
                }

                // The final local is captured by the click listener below, so each row opens the
                // entry it was last bound to.
                final MainThreeSpecialSubjectEntity data = list.get(i);

                // A fresh listener is set on every bind because a reused row must now point at the
                // new entry.
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                        .into(holder.imageView);
                holder.titleTv.setText(data.getTitle());
                holder.subtitleTv.setText(data.getSub_title());
            }
        }

        // This runs even for a null or empty list, so the "view more" entry is shown with no rows
        // before it.
        if (itemView2 == null) {
            itemView2 = inflater.inflate(R.layout.layout_special_subject_more, layout, false);
            LinearLayout moreLayout = (LinearLayout) itemView2.findViewById(R.id.layout_view_more);
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent(context, ProjectActivity.class);
                    context.startActivity(intent);
                }
            });

            layout.addView(moreLayout);
        }
    }


    /**
     * Caches the three child views of one row so that reuse skips the findViewById lookups.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView titleTv, subtitleTv;
    }
}
