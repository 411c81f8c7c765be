/*
 * Fills a subject-page introduction text from the data's two-data part, with optional text and
 * background colors given as strings and parsed by Color.parseColor.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ProjectInfoData;

public class ProjectInfoOneHolder extends RecyclerView.ViewHolder {

    private TextView introduceTv;

    public ProjectInfoOneHolder(View itemView) {
        super(itemView);
        introduceTv = (TextView)itemView.findViewById(R.id.tv_introduction);
    }

    public void onBind(ProjectInfoData data) {

        if(data == null){
            return;
        }

        if(data.getTwoData() ==null){
            return;
        }

        // Color.parseColor throws on a string it cannot parse, and the catch only logs it. Because
        // content is set first and color before background, a bad text color leaves the text shown
        // but skips the background.
        try {
            introduceTv.setText(data.getTwoData().getContent());

            String color = data.getTwoData().getColor();
            String background = data.getTwoData().getBackground();

            if(!TextUtils.isEmpty(color)){
                introduceTv.setTextColor(Color.parseColor(color));
            }

            if(!TextUtils.isEmpty(background)){
                introduceTv.setBackgroundColor(Color.parseColor(background));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
