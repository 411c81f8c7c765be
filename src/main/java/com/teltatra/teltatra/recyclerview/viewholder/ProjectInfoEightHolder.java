/*
 * Shows one full-width image for a subject-page block and routes a tap by the link type of the
 * first entry in the block's detail list. onBind stops at the first null among the data, its
 * one-data part and the detail list. Otherwise it loads that entry's image with Picasso and sets a
 * click listener. The listener reads the same entry again at tap time, so it sees the bean as it
 * is then.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.ProjectInfoData;
import com.teltatra.teltatra.bean.ProjectInfoOneBean;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;

/**
 * 专题，类型8
 */

public class ProjectInfoEightHolder extends RecyclerView.ViewHolder{
    private Context context;
    private ImageView imageView;

    public ProjectInfoEightHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        imageView = (ImageView)itemView.findViewById(R.id.imgview);
    }

    public void onBind(final ProjectInfoData data) {

        if(data == null){
            return;
        }

        // Only nulls are checked, so the detail list must still hold at least one entry, because
        // index 0 is read below and in the listener.
        if(data.getOneData() == null ){
            return;
        }

        if(data.getOneData().getDetail() == null){
            return;
        }

        PicassoUtil.getPicasso()
                .load(data.getOneData().getDetail().get(0).getImage_url())
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Type 1 opens the url in WebViewActivity as "weburl". Type 2 treats the same url
                // field as a goods id for ProductInfoActivityThree. Any other type does nothing.
                switch (data.getOneData().getDetail().get(0).getUrl_type()){
                    case 1:
                        Intent intent = new Intent(context,WebViewActivity.class);
                        intent.putExtra("weburl",data.getOneData().getDetail().get(0).getUrl());
                        context.startActivity(intent);
                        break;
                    case 2:
                        Intent intent2 = new Intent(context,ProductInfoActivityThree.class);
                        intent2.putExtra("goods_id",data.getOneData().getDetail().get(0).getUrl());
                        context.startActivity(intent2);
                        break;
                    default:
                        break;
                }

            }
        });
    }
}
