/*
 * Binds one subject card in the subject list. bindHolder loads a rounded cover image, sets the
 * view count, title and subtitle, and makes the whole card open ProjectInfoActivity for that
 * subject. The Context taken from the item view in the constructor is used both to start that
 * activity and to build the RoundTransform.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProjectInfoActivity;
import com.teltatra.teltatra.bean.SpecialSubjectBean;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.picasso_imgloader.RoundTransform;
import com.teltatra.teltatra.utils.ClickUtils;

/**
 * 专题分类
 */
public class ProjectTwoHolder extends RecyclerView.ViewHolder{
    private Context context;
    View itemView;
    ImageView imageView;
    TextView tvTitle;
    TextView tvSubTitle;
    TextView tvEyenum;

    public ProjectTwoHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.itemView = itemView;
        this.imageView = (ImageView) itemView.findViewById(R.id.img);
        this.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        this.tvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
        this.tvEyenum = (TextView) itemView.findViewById(R.id.tv_eyenum);
    }

    public void bindHolder(final SpecialSubjectBean data) {
        if(data == null)
            return;

        // The listener captures data, so a tap passes this bind's subject id and title under
        // "special_subject_id" and "title".
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickUtils.isFastClick()){
                    return;
                }

                Intent intent = new Intent(context, ProjectInfoActivity.class);
                intent.putExtra("special_subject_id", data.getSpecial_subject_id());
                intent.putExtra("title", data.getTitle());
                context.startActivity(intent);
            }
        });

        // The same drawable serves as placeholder and error image, and RoundTransform is given the
        // context and 6. noFade() skips Picasso's fade-in, so the image appears at once.
        PicassoUtil.getPicasso().load(data.getImage_url())
                .placeholder(R.mipmap.init_subject_img)
                .error(R.mipmap.init_subject_img)
                .transform(new RoundTransform(context,6))
                .noFade()
                .into(imageView);

        tvEyenum.setText(data.getPage_view());

        // Null and empty titles both set "" explicitly, so a recycled card never keeps its
        // previous subject's title; the subtitle below follows the same rule.
        if (data.getTitle() != null && !data.getTitle().equals(""))
            tvTitle.setText(data.getTitle());
        else
            tvTitle.setText("");

        if (data.getSub_title() != null && !data.getSub_title().equals(""))
            tvSubTitle.setText(data.getSub_title());
        else
            tvSubTitle.setText("");
    }

    static class ViewHolder{

    }
}
