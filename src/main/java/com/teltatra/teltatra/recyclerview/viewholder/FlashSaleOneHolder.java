/*
 * Binds one flash-sale section row: an optional top banner image and up to three product tiles
 * inflated into a container. bindHolder keeps the bean in flashSaleBean so the banner click
 * handler can read it later and choose between a web page and a project list screen.
 * setLinearLayoutData rebuilds the tiles on each bind and clears the container first, because the
 * holder is reused across rows. Each tile opens the product detail screen with its goods id as a
 * string.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.FlashSaleProjectActivity;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.FlashSaleBean;
import com.teltatra.teltatra.bean.GoodsBean;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.picasso_imgloader.TopRoundTransform;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.bean.LabelTypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:抢购一区holder
 */

public class FlashSaleOneHolder extends RecyclerView.ViewHolder{

    private Context context;
    /**
     * Created once per holder from the item view's context and reused for every tile inflated in
     * setLinearLayoutData.
     */
    private LayoutInflater inflater;
    private ImageView topImg;//img
    private LinearLayout linearLayout;

    /**
     * Holds the most recently bound bean; the banner listener reads it when clicked instead of
     * capturing the bean when the listener is created.
     */
    private FlashSaleBean flashSaleBean;

    public FlashSaleOneHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();
        inflater= LayoutInflater.from(context);
        initView(itemView);
    }

    private void initView(View itemView) {
        topImg=(ImageView)itemView.findViewById(R.id.img_top_flash_sale);
        linearLayout=(LinearLayout)itemView.findViewById(R.id.linearLayout);
    }

    /**
     * A null bean changes nothing, so the views, tiles and listeners from the previous bind stay
     * in place.
     */
    public void bindHolder(FlashSaleBean data){
        if(data!=null){
            flashSaleBean=data;

            String img= data.getEntryImg();
            // A null or empty URL hides the banner entirely instead of showing the placeholder.
            if(TextUtils.isEmpty(img)){
                topImg.setVisibility(View.GONE);
            }else{
                topImg.setVisibility(View.VISIBLE);
                // The placeholder and the error image are the same subject image, so a failed load
                // still fills the banner area.
                PicassoUtil.getPicasso().load(img)
                        .placeholder(R.mipmap.init_subject_img)
                        .error(R.mipmap.init_subject_img)
                        .transform(new TopRoundTransform(context,2))
                        .noFade()
                        .into(topImg);
            }
            // The listener is attached even when the banner is GONE; a GONE view receives no taps,
            // so it only acts when an image is shown.
            topImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    executeCheckMore();
                }
            });

            // Only the first three goods are shown: with five goods, indexes 0, 1 and 2 are copied
            // into a new list; with one to three goods the bean's own list is passed as is.
            if (data.getGoods()!=null&&data.getGoods().size()>0) {
                List<GoodsBean> listInfo=new ArrayList<>();
                if(data.getGoods().size()>3){
                    for(int i=0;i<3;i++){
                        listInfo.add(data.getGoods().get(i));
                    }
                }else{
                    listInfo=data.getGoods();
                }
                linearLayout.setVisibility(View.VISIBLE);
                setLinearLayoutData(listInfo,linearLayout,data.isIsnext());
            }else{
                // With no goods the container is only hidden; tiles from an earlier bind stay
                // inside it until the next non-empty bind clears them.
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 动态添加数据到View上
     */
    private void setLinearLayoutData(List<GoodsBean> list, LinearLayout linearLayoutRecommend, boolean isNext){
        if(list!=null&&list.size()>0){
            // Clears tiles from an earlier bind; without this a recycled row would keep adding
            // tiles on every bind.
            linearLayoutRecommend.removeAllViews();
            for (int i=0;i<list.size();i++){
                final GoodsBean goodsBean=list.get(i);
                // Null entries are skipped, so no tile is created for them.
                if(goodsBean!=null){
                    // Inflated with attachToRoot false so the container's layout params are
                    // applied; the view is added to the container explicitly just below.
                    View view = inflater.inflate(R.layout.fragment_flashsale_top_item, linearLayoutRecommend, false);
                    LinearLayout rlfsh = (LinearLayout) view.findViewById(R.id.layout_fsh);
                    ImageView imgfsh = (ImageView) view.findViewById(R.id.img_fsh);//img
                    ImageView imgLabel=(ImageView)view.findViewById(R.id.img_label);
                    ImageView imgSoldout=(ImageView) view.findViewById(R.id.img_soldout);
                    TextView tvName=(TextView)view.findViewById(R.id.tv_name);//name
                    final TextView tvPrice=(TextView)view.findViewById(R.id.tv_price);

                    linearLayoutRecommend.addView(view,i);
                    rlfsh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            Intent intent = new Intent(context, ProductInfoActivityThree.class);
                            // The id is concatenated into a String before being put in the intent.
                            intent.putExtra("goods_id", ""+goodsBean.getGoods_id());
                            context.startActivity(intent);
                        }
                    });
                    PicassoUtil.getPicasso().load(goodsBean.getGoods_image_url())
                            .placeholder(R.mipmap.init_product_img)
                            .error(R.mipmap.init_product_img)
                            .fit()
                            .into(imgfsh);
                    // The label type is passed as a String; a result of 0 means no label image,
                    // and the label is hidden.
                    int labelImgId=LabelTypeUtil.getLabelResource(""+goodsBean.getLabel_type());
                    if(labelImgId==0){
                        imgLabel.setVisibility(View.GONE);
                    }else{
                        imgLabel.setVisibility(View.VISIBLE);
                        imgLabel.setImageResource(labelImgId);
                    }
                    //是否卖完
                    if(GoodsStateUtil.isGoodsExist(""+goodsBean.getGoods_state())){
                        imgSoldout.setVisibility(View.GONE);
                    }else{
                        // When the goods is sold out, the label is hidden even if one was found
                        // above, leaving only the sold-out badge.
                        imgSoldout.setVisibility(View.VISIBLE);
                        imgLabel.setVisibility(View.GONE);
                    }

                    // A non-empty snap-up label becomes a pink HTML font span with a trailing
                    // slash, so "Hot" with name "Tea" renders as a pink "Hot/" followed by "Tea";
                    // an empty label adds nothing.
                    String startStr=goodsBean.getSnap_up_label();
                    if(!TextUtils.isEmpty(startStr)){
                        startStr="<font color='#FF7198'>"+startStr+"/</font>";
                    }
                    tvName.setText(Html.fromHtml(startStr+goodsBean.getGoods_name()));
                    // The text is cleared before the span call. The enlarged range starts at index
                    // 1, so for a 6-character price indexes 1 to 6 get the 15sp size (converted to
                    // pixels) and the first character keeps the default size.
                    tvPrice.setText("");
                    SpannableStringTextViewUtil.addFontSizeSpan(tvPrice,goodsBean.getFormat_final_price(),
                            1,goodsBean.getFormat_final_price().length(), DensityUtil.sp2px(context,15));
                }
            }
        }
    }

    /**
     * 查看更多
     */
    private void executeCheckMore(){
        // Does nothing until a bean has been bound. IsMapping 1 opens the click URL in a web view;
        // any other value, not only 0, opens the project list with the group id as a String and
        // the name as title.
        if(flashSaleBean!=null){
            //0:项目,1:链接
            if(flashSaleBean.getIsMapping()==1){
                Intent intent=new Intent(context, WebViewActivity.class);
                intent.putExtra("weburl",flashSaleBean.getXianshi_click_url());
                context.startActivity(intent);
            }else{
                Intent intent=new Intent(context, FlashSaleProjectActivity.class);
                intent.putExtra("group_id",flashSaleBean.getXianshi_id()+"");
                intent.putExtra("title",flashSaleBean.getXianshi_name());
                context.startActivity(intent);
            }
        }
    }
}
