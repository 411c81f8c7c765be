/*
 * Shows a section header with a title and subtitle, and sends a tap on its top area to a
 * destination chosen by the entity's title_type. bindHolder records the type in a field and
 * toggles a divider view. onClick, registered on the holder itself, checks the tapped view id and
 * calls executeClick, which switches on that stored type. The type is read when the tap happens,
 * so it always reflects the most recent bind.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.FlashSaleActivity;
import com.teltatra.teltatra.activity.NewItemsActivity;
import com.teltatra.teltatra.activity.PopularBurstActivity;
import com.teltatra.teltatra.bean.MainXinTitleEntity;
import com.teltatra.teltatra.event.MainXinStartFanMiEvent;
import com.teltatra.teltatra.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

/**
 *  底部 翻他一米 标题
 *  分为 翻他引导和 三大楼层
 * */
public class MainSixHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context  context;
    private LinearLayout topLayout;
    private TextView titleTv,descTv;
    private View view;

    /**
     * Written only by bindHolder and read by executeClick. Before any bind it is 0, which maps to
     * posting the sticky event.
     */
    private int title_type;
    public MainSixHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();
        topLayout = (LinearLayout) itemView.findViewById(R.id.layout_top);
        titleTv = (TextView) itemView.findViewById(R.id.tv_fanmi_title);
        descTv = (TextView) itemView.findViewById(R.id.tv_fanmi_desc);
        view = itemView.findViewById(R.id.view);

    }

    public void bindHolder(MainXinTitleEntity titleEntity){
        if (titleEntity!=null){
            // Stored so the shared listener can decide the destination later without keeping the
            // entity.
            title_type=titleEntity.getTitle_type();
            // Type 0 hides the divider view; every other type shows it.
            if (title_type==0){//翻他一米
                //隐藏分割线
                view.setVisibility(View.GONE);
            }else {//楼层
                view.setVisibility(View.VISIBLE);
            }
            // The holder itself is the listener, so reassigning it on each bind costs no new
            // object.
            topLayout.setOnClickListener(this);

            titleTv.setText(titleEntity.getTitle());
            descTv.setText(titleEntity.getSubTitle());
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()){
            return;
        }
        // The id check limits the action to layout_top, the only view this holder registers for
        // clicks.
        if(v.getId() ==R.id.layout_top ){
            executeClick();
        }
    }

    /**
     * 执行跳转操作
     * */
    private void executeClick() {
        //title_type 0:翻他一米；1:闪购；2:爆款;3:新品
        switch (title_type){
            // Types 1, 2 and 3 open their own activity, and any value outside 0 to 3 matches no
            // case, so the tap does nothing.
            case 0:
                // Posted as sticky on the default EventBus, so a subscriber that registers after
                // the tap still receives the event with the value true.
                EventBus.getDefault().postSticky(new MainXinStartFanMiEvent(true));
                break;

            case 1:
                 //跳转至闪购
                Intent intentFSale=new Intent(context, FlashSaleActivity.class);
                context.startActivity(intentFSale);
                break;

            case 2:
                //跳转至爆款
                Intent intentPop=new Intent(context, PopularBurstActivity.class);
                context.startActivity(intentPop);

                break;

            case 3:
                //跳转至新品
                Intent intentNew=new Intent(context, NewItemsActivity.class);
                context.startActivity(intentNew);
                break;
        }
    }
}
