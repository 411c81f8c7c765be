/*
 * Shows one product row from a Goods object with the same views as the single-product row. Here
 * the name line shows the slogan (after any flash-sale prefix) and the spec line shows the goods
 * name. Views are found once in the constructor and fully rewritten on each bind, and tapping the
 * info area opens ProductInfoActivityThree with the goods id.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.bean.LabelTypeUtil;

public class MainTenHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LinearLayout proInfoLayout;
    private ImageView goodsImg, soldoutImg, salespromotionImg,labelImg;
    private TextView goodsNameTv, specTv, priceTv;
    public MainTenHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        proInfoLayout = (LinearLayout) itemView.findViewById(R.id.layout_product_info);
        goodsImg = (ImageView) itemView.findViewById(R.id.img_goods);
        soldoutImg = (ImageView) itemView.findViewById(R.id.img_soldout);
        salespromotionImg = (ImageView) itemView.findViewById(R.id.img_salespromotion);
        goodsNameTv = (TextView) itemView.findViewById(R.id.tv_goods_name);
        specTv = (TextView) itemView.findViewById(R.id.tv_format_spec);
        priceTv = (TextView) itemView.findViewById(R.id.tv_format_price);
        labelImg = (ImageView) itemView.findViewById(R.id.img_label);
    }

    /**
     * A null Goods leaves the row unchanged from its previous bind. The final parameter lets the
     * click listener read the goods id when tapped.
     */
    public void bindHolder(final Goods data){
        if (data!=null){
            proInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()){
                        return;
                    }
                    //商品详情
                    Intent intent = new Intent(context, ProductInfoActivityThree.class);
                    intent.putExtra("goods_id",data.getGoods_id());
                    context.startActivity(intent);
                }
            });
            //商品状态
            boolean isExist=GoodsStateUtil.isGoodsExist(data.getGoods_state());
            // The overlay shows when GoodsStateUtil.isGoodsExist returns false. The promotion
            // badge below requires the exact string "1" and hides for null or any other value.
            soldoutImg.setVisibility(isExist ? View.GONE : View.VISIBLE);
            //是否参与买赠
            salespromotionImg.setVisibility("1".equals(data.getPromotion_label()) ? View.VISIBLE : View.GONE);
            //商品图片
            PicassoUtil.getPicasso()
                    .load(data.getGoods_image_url())
                    .placeholder(R.mipmap.init_product_img)
                    .error(R.mipmap.init_product_img)
                    .fit()
                    .into(goodsImg);

            //商品名称 goods_sologan
            String  snapUpLabel=data.getSnap_up_label();
            // A missing label gives an empty prefix. A present label such as "New" becomes a
            // coloured "New/" in front of the slogan.
            if (!TextUtils.isEmpty(snapUpLabel)){
                snapUpLabel="<font color='#FF7198'>"+snapUpLabel+"/</font>";
            }else {
                snapUpLabel="";
            }
            // The slogan, not the goods name, follows the prefix here, and the combined string is
            // parsed as HTML.
            goodsNameTv.setText(Html.fromHtml(snapUpLabel+data.getGoods_sologan()));

            //规格位置显示商品名称
            specTv.setText(data.getGoods_name());

            //价格
            priceTv.setText(data.getFormat_price());

            // The label type is converted to text by concatenation before lookup; a result of 0
            // means there is no icon.
            int labelResId= LabelTypeUtil.getLabelResource(""+data.getLabel_type());

            // The icon view is hidden for 0 and otherwise both shown and given the resolved
            // drawable, so a recycled row never keeps a stale icon.
            if (labelResId==0){//不显示图标；
                labelImg.setVisibility(View.GONE);
            }else {
                labelImg.setVisibility(View.VISIBLE);
                labelImg.setImageResource(labelResId);
            }
        }
    }
}
