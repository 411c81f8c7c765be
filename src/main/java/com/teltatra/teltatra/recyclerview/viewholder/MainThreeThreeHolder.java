/*
 * Binds the notice bar. The notice contents are copied into a reused list of CharSequence and
 * shown in an auto vertical scroll view, which scrolls only when there is more than one notice.
 * The bar is hidden when there are no notices.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cc.ibooker.zmalllib.ztextview.AutoVerticalScrollTextView;
import cc.ibooker.zmalllib.ztextview.AutoVerticalScrollTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.MainThreeData;
import com.teltatra.teltatra.bean.MainThreeNotifyEntity;

import java.util.ArrayList;

//通告栏
public class MainThreeThreeHolder extends RecyclerView.ViewHolder {
    private AutoVerticalScrollTextViewUtil aUtil;
    private LinearLayout linearLayout;
    private AutoVerticalScrollTextView noticeTv;
    private ArrayList<CharSequence> list;

    public MainThreeThreeHolder(View itemView) {
        super(itemView);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.layout);
        noticeTv = (AutoVerticalScrollTextView) itemView.findViewById(R.id.tv_notice);
    }

    public void bindHolder(MainThreeData data) {
        if (data != null && data.getMainThreeNotifyData() != null
                && data.getMainThreeNotifyData().getNotify() != null && data.getMainThreeNotifyData().getNotify().size() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            ArrayList<MainThreeNotifyEntity> notifyList = data.getMainThreeNotifyData().getNotify();
            // The list and the scroll helper are created on the first bind only, and later binds
            // clear and refill the same list object.
            if (list == null) {
                list = new ArrayList<>();
            }
            list.clear();
            for (int j = 0; j < notifyList.size(); j++) {
                list.add(notifyList.get(j).getContent());
            }
            if (aUtil == null) {
                aUtil = new AutoVerticalScrollTextViewUtil(noticeTv, list);
            }
            aUtil.setTextSize(13);
            // A single notice is set directly and scrolling is stopped. Two or more notices start
            // scrolling with a duration of 5000 ms.
            if (list.size() == 1) {
                noticeTv.setText(list.get(0));
                aUtil.stop();
            } else {
                aUtil.setDuration(5 * 1000).start();
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }
}
