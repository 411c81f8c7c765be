/*
 * Shows a vertically scrolling strip of system notices from MainXinData, or hides the strip and
 * shows a substitute view when there are none. Each notice title gets a colored label prefix
 * through Html.fromHtml. The scrolling helper is created on the first bind, and later binds refill
 * the same list.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import cc.ibooker.zmalllib.ztextview.AutoVerticalScrollTextView;
import cc.ibooker.zmalllib.ztextview.AutoVerticalScrollTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.MainXinData;
import com.teltatra.teltatra.bean.SystemNotifyEntity;

import java.util.ArrayList;

public class MainThreeHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LinearLayout linearLayout;
    private AutoVerticalScrollTextView noticeTv;
    private ArrayList<CharSequence> list;
    private View view;

    private AutoVerticalScrollTextViewUtil aUtil;

    public MainThreeHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        linearLayout = (LinearLayout) itemView.findViewById(R.id.layout);
        noticeTv = (AutoVerticalScrollTextView) itemView.findViewById(R.id.tv_notice);
        view = itemView.findViewById(R.id.view);
    }

    public void bindHolder(MainXinData data) {
        if (data != null && data.getSystemNotifyArray() != null && data.getSystemNotifyArray().size() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            ArrayList<SystemNotifyEntity> notifyList = data.getSystemNotifyArray();

            // The list is cleared and refilled in place rather than replaced, so the helper built
            // on the first bind keeps working on the same list object.
            if(list == null){ list = new ArrayList<>();}
            list.clear();
            for (int i = 0; i < notifyList.size(); i++) {
                list.add(Html.fromHtml("<font color='#FF7198'>公告  </font>" + notifyList.get(i).getTitle()));
            }
            if (aUtil == null) {
                aUtil = new AutoVerticalScrollTextViewUtil(noticeTv, list);
            }
            aUtil.setTextSize(13f);
            // A single notice is set directly and scrolling is stopped; two or more notices start
            // scrolling with a duration of 5000.
            if(list.size() == 1){
                noticeTv.setText(list.get(0));
                aUtil.stop();
            }else {
                aUtil.setDuration(5000).start();
            }
        } else {
            linearLayout.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }

}
