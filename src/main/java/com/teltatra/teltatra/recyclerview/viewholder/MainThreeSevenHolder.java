/*
 * Binds a flash-sale block: an optional header image above a row of goods cards held in a
 * LinearLayout. bindHolder stores the block, shows or hides the header, and passes the goods to
 * setLinearLayoutData. That method reuses the card views already in the layout by position,
 * inflates cards only where they are missing, and trims any extras. Tapping the header runs
 * executeCheckMore, which uses the stored block to choose between a web page and the flash-sale
 * project screen. Tapping a card opens that product's detail page.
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
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.MainThreeGroupEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.picasso_imgloader.TopRoundTransform;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.bean.LabelTypeUtil;

import java.util.ArrayList;

public class MainThreeSevenHolder extends RecyclerView.ViewHolder {
    private LayoutInflater inflater;
    private ImageView topImg;
    private LinearLayout linearLayout;
    private Context context;
    /**
     * This is set on each non-null bind and read by executeCheckMore when the header is tapped, so
     * a tap acts on the most recently bound block.
     */
    private MainThreeGroupEntity mainXinFlashData;
    private View itemView2;

    public MainThreeSevenHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);
        topImg = (ImageView) itemView.findViewById(R.id.img_top_flash_sale);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
    }

    public void bindHolder(MainThreeGroupEntity data) {
        if (data != null) {
            mainXinFlashData = data;
            String topUrl = data.getTuangou_image();
            // An empty image URL hides the header completely rather than leaving a placeholder
            // gap.
            if (TextUtils.isEmpty(topUrl)) {
                topImg.setVisibility(View.GONE);
            } else {
                topImg.setVisibility(View.VISIBLE);
                PicassoUtil.getPicasso().load(topUrl)
                        .placeholder(R.mipmap.init_subject_img)//在调用图片之前设置loading图片
                        .error(R.mipmap.init_subject_img)//当出现错误的时候显示图片
                        .transform(new TopRoundTransform(context, 6))
                        .noFade()
                        .into(topImg);
            }
            topImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    executeCheckMore();
                }
            });
            // With no goods the row is hidden, and its old cards stay in the layout until a later
            // bind with goods trims them.
            if (data.getGoods() != null && data.getGoods().size() > 0) {
                linearLayout.setVisibility(View.VISIBLE);
                setLinearLayoutData(data.getGoods(), linearLayout);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    //设置fshLayout数据
    private void setLinearLayoutData(ArrayList<Goods> data, LinearLayout layout) {
        if (data != null && data.size() > 0) {
            VHolder vh;
            for (int i = 0; i < data.size(); i++) {
                final Goods goods = data.get(i);
                if (goods != null) {
                    // Cards are matched by position: child i is reused for goods i. Its VHolder
                    // comes from the view tag, so findViewById runs only when a card is first
                    // inflated.
                    itemView2 = layout.getChildAt(i);
                    if (itemView2 == null) {
                        vh = new VHolder();
                        itemView2 = inflater.inflate(R.layout.fragment_main_ryitem_seven_itemone, layout, false);
                        vh.fshLayout = (LinearLayout) itemView2.findViewById(R.id.layout_fsh);
                        vh.goodsImg = (ImageView) itemView2.findViewById(R.id.img_fsh);
                        vh.labelImg = (ImageView) itemView2.findViewById(R.id.img_label);
                        vh.soldoutImg = (ImageView) itemView2.findViewById(R.id.img_soldout);

                        vh.nameTv = (TextView) itemView2.findViewById(R.id.tv_name);
                        vh.priceTv = (TextView) itemView2.findViewById(R.id.tv_price);
                        itemView2.setTag(vh);
                        layout.addView(itemView2, i);
                    } else {
                        vh = (VHolder) itemView2.getTag();
                    }

                    // A new listener is set on every bind because a reused card may now show a
                    // different product, and the listener must capture the current goods.
                    vh.fshLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            Intent intent = new Intent(context, ProductInfoActivityThree.class);
                            intent.putExtra("goods_id", goods.getGoods_id());
                            context.startActivity(intent);
                        }
                    });
                    PicassoUtil.getPicasso().load(goods.getGoods_image_url())
                            .placeholder(R.mipmap.init_product_img)//在调用图片之前设置loading图片
                            .error(R.mipmap.init_product_img)//当出现错误的时候显示图片
                            .fit()
                            .into(vh.goodsImg);
                    // getLabelResource maps the label type, turned into a string, to a drawable
                    // id. A result of 0 means there is no label image.
                    int labelType = LabelTypeUtil.getLabelResource(goods.getLabel_type() + "");
                    if (labelType == 0) {
                        vh.labelImg.setVisibility(View.GONE);
                    } else {
                        vh.labelImg.setVisibility(View.VISIBLE);
                        vh.labelImg.setImageResource(labelType);
                    }
                    // This check must stay after the label step. A sold-out product shows the
                    // sold-out image and hides the label, even if the label was just made visible.
                    if (GoodsStateUtil.isGoodsExist(goods.getGoods_state())) {
                        vh.soldoutImg.setVisibility(View.GONE);
                    } else {
                        vh.soldoutImg.setVisibility(View.VISIBLE);
                        vh.labelImg.setVisibility(View.GONE);
                    }
                    String labelStr = goods.getSnap_up_label();
                    // A non-empty snap-up label is wrapped in a pink font tag ending with a slash
                    // and placed before the name. For example, label "Hot" with name "Tea" becomes
                    // "<font color='#FF7198'>Hot/</font>Tea", which shows as "Hot/Tea" with "Hot/"
                    // coloured.
                    if (!TextUtils.isEmpty(labelStr)) {
                        labelStr = "<font color='#FF7198'>" + labelStr + "/</font>";
                    }
                    vh.nameTv.setText(Html.fromHtml(labelStr + goods.getGoods_name()));

                    // The reused price view is cleared first. The helper then sizes the part from
                    // index 1 to the end at 15sp, so for a six-character price, characters 1 to 5
                    // are enlarged and the first keeps the view's own size.
                    vh.priceTv.setText("");
                    SpannableStringTextViewUtil.addFontSizeSpan(vh.priceTv, goods.getFormat_final_price(),
                            1, goods.getFormat_final_price().length(), DensityUtil.sp2px(context, 15));
                }
            }
            // When the new list is shorter than the cards on screen, the surplus cards are
            // removed. For example, 5 children and 3 goods remove 2 views starting at index 3.
            if (layout.getChildCount() > data.size()) {
                layout.removeViews(data.size(), layout.getChildCount() - data.size());
            }
        }
    }

    private void executeCheckMore() {
        if (mainXinFlashData != null) {
            // A mapping flag of 1 opens the block's web URL. Any other value opens the native
            // flash-sale project screen.
            if (mainXinFlashData.getIsMapping() == 1) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("weburl", mainXinFlashData.getXianshi_url());
                context.startActivity(intent);
            } else {
                // The id goes in as a String built by concatenation, so the receiving screen must
                // read it with getStringExtra.
                Intent intent = new Intent(context, FlashSaleProjectActivity.class);
                //group_id	团购ID
                intent.putExtra("group_id", "" + mainXinFlashData.getXianshi_id());
                intent.putExtra("title", mainXinFlashData.getXianshi_name());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Caches one card's child views. It is stored as the card's tag so that reused cards skip the
     * lookups.
     */
    static class VHolder {
        LinearLayout fshLayout;
        TextView nameTv, priceTv;
        ImageView goodsImg, labelImg, soldoutImg;
    }
}
