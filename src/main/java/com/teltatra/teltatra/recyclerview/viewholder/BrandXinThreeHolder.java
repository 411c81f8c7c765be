/*
 * Binds one brand entry of the brand hall list to a row. onBind loads the brand picture with
 * Picasso and shows the brand name. It then sets a click on the row layout that opens
 * BrandInfoActivity with the brand's id and name as extras. A null data object leaves the row as
 * it was.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.BrandInfoActivity;
import com.teltatra.teltatra.bean.BrandXinData;
import com.teltatra.teltatra.bean.BrandXinEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

//品牌馆普通item的holder
public class BrandXinThreeHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LinearLayout layout;
    private ImageView imageView;
    private TextView textView;
    public BrandXinThreeHolder(View itemView) {
        super(itemView);
        // Kept so the click listener can build the Intent and start the activity.
        context=itemView.getContext();
        layout=(LinearLayout)itemView.findViewById(R.id.layout);
        imageView=(ImageView)itemView.findViewById(R.id.img_brand);
        textView=(TextView)itemView.findViewById(R.id.tv_brand_name);
    }
    public void onBind(BrandXinData data){
        if(data!=null){
            // Final so the click listener captures this brand; each bind replaces the listener, so
            // a recycled row opens the brand bound to it most recently.
            final BrandXinEntity brandXin=data.getBrandXin();
            //图片
            PicassoUtil.getPicasso().load(brandXin.getBrand_pic_url())
                    .into(imageView);
            //文字
            textView.setText(brandXin.getBrand_name());

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, BrandInfoActivity.class);
                    intent.putExtra("brand_id",brandXin.getBrand_id());
                    intent.putExtra("brand_name",brandXin.getBrand_name());
                    context.startActivity(intent);
                }
            });
        }
    }
}
