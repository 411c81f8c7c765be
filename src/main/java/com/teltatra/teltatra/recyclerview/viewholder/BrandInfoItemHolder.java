/*
 * Binds one goods cell from a BrandInfoData: margins by column, label and sold-out badges, image,
 * name with an optional colored prefix, and price. It also installs two click listeners, one
 * opening the product page for a result and one opening the add-to-cart popup. Both listeners
 * capture the goods of this bind. Nothing is changed when the data or its goods is null, so the
 * views keep the content of the previous bind.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.utils.DensityUtil;
import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.BrandInfoActivity;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.bean.BrandInfoData;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.bean.LabelTypeUtil;
import com.teltatra.teltatra.utils.LogUtils;
import com.teltatra.teltatra.view.AddShoppingCartPwindow;

/**
 * BrandInfo商品Holder
 */
public class BrandInfoItemHolder extends RecyclerView.ViewHolder {

    /**
     * Shadows the base class itemView with the same row view, assigned in the constructor.
     */
    private View itemView;
    private Context context;

    ImageView goodsImg;
    ImageView addCartImg;
    ImageView ivsoldout;
    ImageView imgLabel;
    TextView priceTv;
    TextView goodsNameTv;

    public BrandInfoItemHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;

        context = itemView.getContext();

        goodsImg = (ImageView) itemView.findViewById(R.id.img_goods_image_url);
        addCartImg = (ImageView) itemView.findViewById(R.id.img_addtocart);
        ivsoldout = (ImageView) itemView.findViewById(R.id.iv_sold_out);
        imgLabel = (ImageView) itemView.findViewById(R.id.img_label);
        priceTv = (TextView) itemView.findViewById(R.id.tv_price);
        goodsNameTv = (TextView) itemView.findViewById(R.id.tv_goods_name);
    }

    public void onBind(BrandInfoData data) {
        if (data != null && data.getGoods() != null) {
            final Goods goods = data.getGoods();

            LogUtils.i("isleft=" + data.isIsleft());

            //根据左右列设置条目间距
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();

            // The pixel value the helper returns for 5 dp; every margin is a multiple of it. If it
            // returns 10, a left-column cell gets left 30, top 20, right 10 and bottom 0. A
            // right-column cell swaps left and right.
            int dp5 = DensityUtil.dp2px(context, 5f);

            if (data.isIsleft()) {
                lp.setMargins(dp5 * 3, dp5 * 2, dp5, 0);
            } else {
                lp.setMargins(dp5, dp5 * 2, dp5 * 3, 0);
            }

            // Reapplies the edited params so the new margins take effect on the next layout.
            itemView.setLayoutParams(lp);

            // The label type is turned into a string before the lookup. A result of 0 means no
            // drawable, which hides the label view.
            int label = LabelTypeUtil.getLabelResource(goods.getLabel_type() + "");
            if (label == 0) {
                imgLabel.setVisibility(View.GONE);
            } else {
                imgLabel.setVisibility(View.VISIBLE);
                imgLabel.setImageResource(label);
            }

            // Runs after the label step, so goods that are not available show the sold-out badge
            // and hide any label set just above.
            if (GoodsStateUtil.isGoodsExist(goods.getGoods_state())) {
                ivsoldout.setVisibility(View.GONE);
            } else {
                ivsoldout.setVisibility(View.VISIBLE);
                imgLabel.setVisibility(View.GONE);
            }

            //得到图片的URL
            String goods_image_url = goods.getGoods_image_url();
            // With an empty URL no load is issued; the placeholder is shown instead.
            if (!TextUtils.isEmpty(goods_image_url)) {
                PicassoUtil.getPicasso().load(goods_image_url)
                        .placeholder(R.mipmap.init_product_img)
                        .error(R.mipmap.init_product_img)
                        .fit()
                        .into(goodsImg);
            } else {
                // Cancels any load still pending for this reused ImageView, so an earlier goods'
                // image cannot arrive after the placeholder is set.
                PicassoUtil.getPicasso().cancelRequest(goodsImg);
                goodsImg.setImageResource(R.mipmap.init_product_img);
            }

            //商品名称
            String goods_name_pre = goods.getGoods_name_pre();
            // The prefix is wrapped in a font tag and joined in front of the name. The whole
            // string then goes through Html.fromHtml, so the prefix gets its own color and any
            // markup in the name is interpreted too.
            if (!TextUtils.isEmpty(goods_name_pre)) {
                goods_name_pre = "<font color='#FF7198'>" + goods_name_pre + "</font>";
            }

            goodsNameTv.setText(Html.fromHtml(goods_name_pre + goods.getGoods_name()));

            //商品最终售价
            priceTv.setText("");
            // Passes the formatted price, the range from index 1 to its length, and a 16sp size in
            // pixels. The first character falls outside that range.
            SpannableStringTextViewUtil.addFontSizeSpan(priceTv, goods.getFormat_final_price(), 1, goods.getFormat_final_price().length(), DensityUtil.sp2px(context, 16));

            //商品条目点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), ProductInfoActivityThree.class);
                    // FROM_PRODUCTINFO_REQUEST_CODE identifies the return from the product page in the host's
                    // onActivityResult. The context must be an Activity for the cast below.
                    intent.putExtra("goods_id", goods.getGoods_id());
                    ((Activity) itemView.getContext()).startActivityForResult(intent, BrandInfoActivity.FROM_PRODUCTINFO_REQUEST_CODE);
                }
            });

            //点击加入购物车
            addCartImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when isFastClick reports true, so a quick second tap does not
                    // open a second popup.
                    if (ClickUtils.isFastClick()) return;

                    // Created only for its effect; the instance is not kept.
                    new AddShoppingCartPwindow(context, goods.getGoods_id());
                }
            });
        }
    }
}
