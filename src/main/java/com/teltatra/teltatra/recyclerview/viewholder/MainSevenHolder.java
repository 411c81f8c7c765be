/*
 * Builds a home-list block made of an optional header picture and a vertical list of product
 * cards, ending in a "check more" card. bindHolder stores the MainXinFlashData in a field, then
 * rebuilds the card list inside the LinearLayout through setLinearLayoutData. Both the header
 * picture and the final card call executeCheckMore. That method reads the stored field to choose
 * between a web page and FlashSaleProjectActivity, so bindHolder must run before either view is
 * tapped.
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

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.FlashSaleProjectActivity;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.Goods;
import com.teltatra.teltatra.bean.MainXinFlashData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.GoodsStateUtil;
import com.teltatra.teltatra.bean.LabelTypeUtil;

import java.util.ArrayList;

/**
 * 图片+商品 样式
 * */
public class MainSevenHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LayoutInflater inflater;
    private ImageView topImg;
    private LinearLayout linearLayout;

    //点击查看更多
    private MainXinFlashData mainXinFlashData;
    /**
     * The LayoutInflater is created once here and reused for every card inflated in
     * setLinearLayoutData.
     */
    public MainSevenHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();
        inflater=LayoutInflater.from(context);
        topImg = (ImageView) itemView.findViewById(R.id.img_top_flash_sale);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
    }

    /**
     * A null argument leaves both the stored data and all views from the previous bind unchanged.
     */
    public void bindHolder(MainXinFlashData flashData){
        if (flashData!=null){
            // Saved before any listener is attached because executeCheckMore reads this field at
            // tap time rather than a captured parameter.
            mainXinFlashData=flashData;
            //顶部图片
            String tuangou_image = flashData.getTuangou_image();
            // An empty or null picture URL hides the header. noFade() makes Picasso swap in the
            // loaded picture without its fade animation.
            if (TextUtils.isEmpty(tuangou_image)){
                topImg.setVisibility(View.GONE);
            }else {
                topImg.setVisibility(View.VISIBLE);
                PicassoUtil.getPicasso()
                        .load(tuangou_image)
                        .placeholder(R.mipmap.init_subject_img)
                        .error(R.mipmap.init_subject_img)
                        .noFade()
                        .into(topImg);
            }
            // The listener is attached even when the header is hidden; a hidden view receives no
            // taps, so it only matters once a later bind shows the picture.
            topImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()){
                        return;
                    }
                    executeCheckMore();
                }
            });

            //动态设置数据
            if (flashData.getGoods()!=null&&flashData.getGoods().size()>0){
                // The card container is shown only for a non-empty goods list. A null or empty
                // list hides the container along with its check-more card.
                linearLayout.setVisibility(View.VISIBLE);
                //动态加载布局 显示里面的内容
                setLinearLayoutData(flashData.getGoods(), linearLayout);
            }else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The list is rebuilt from scratch on each call. One card per non-null Goods is added in list
     * order, then one check-more card is appended last. For three goods with one null, the
     * container ends up with two product cards plus the check-more card.
     */
    private void setLinearLayoutData(ArrayList<Goods> mGoods, LinearLayout linearLayout) {

        // removeAllViews runs first so that cards added by an earlier bind of this recycled holder
        // do not stack under the new ones.
        if (mGoods!=null&&mGoods.size()>0){
            //防止数据复用
            linearLayout.removeAllViews();
            for (int i = 0; i < mGoods.size(); i++) {

                    Goods goods = mGoods.get(i);
                    // Null entries are skipped without a card, so card positions can differ from
                    // list indices.
                    if (goods != null) {
                        // Inflated with the container as parent for layout params but attachToRoot
                        // false, because the card is added explicitly once filled.
                        View view = inflater.inflate(R.layout.fragment_main_ryitem_seven_itemone, linearLayout, false);
                        LinearLayout fshLayout = (LinearLayout) view.findViewById(R.id.layout_fsh);
                        final String goods_id = goods.getGoods_id();
                        // The goods id is stored as the view's tag and later compared in the
                        // listener with the captured goods_id. Only when they match does the
                        // detail screen open with that id.
                        fshLayout.setTag(goods_id);
                        fshLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    return;
                                }
                                //商品详情
                                String id = (String) fshLayout.getTag();
                                if (id.equals(goods_id)) {
                                    Intent intent = new Intent(context, ProductInfoActivityThree.class);
                                    intent.putExtra("goods_id", id);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        ImageView fshImg = (ImageView) view.findViewById(R.id.img_fsh);
                        ImageView labelImg = (ImageView) view.findViewById(R.id.img_label);
                        ImageView soldoutImg = (ImageView) view.findViewById(R.id.img_soldout);
                        TextView nameTv = (TextView) view.findViewById(R.id.tv_name); //商品名称
                        TextView priceTv = (TextView) view.findViewById(R.id.tv_price); //商品价格

                        // Each card loads its own product picture. The same fallback mipmap is
                        // used while loading and on failure.
                        PicassoUtil.getPicasso()
                                .load(goods.getGoods_image_url())
                                .placeholder(R.mipmap.init_product_img)
                                .error(R.mipmap.init_product_img)
                                .fit()
                                .into(fshImg);

                        //是否存在
                        boolean isExist = GoodsStateUtil.isGoodsExist(goods.getGoods_state());
                        // The sold-out overlay shows when GoodsStateUtil.isGoodsExist is false for
                        // the goods state.
                        soldoutImg.setVisibility(isExist ? View.GONE : View.VISIBLE);


                        // The label type is turned into text by concatenation before the lookup. A
                        // 0 result hides the icon; any other id is set and shown.
                        int labelResId = LabelTypeUtil.getLabelResource("" + goods.getLabel_type());

                        if (labelResId == 0) {//不显示图标
                            labelImg.setVisibility(View.GONE);
                        } else {
                            labelImg.setVisibility(View.VISIBLE);
                            labelImg.setImageResource(labelResId);
                        }
                        //名称 snap_up_label：限时抢购标签
                        String snapUpLabel = goods.getSnap_up_label();
                        // A non-empty flash-sale label becomes an HTML font-tag prefix ending in
                        // "/". For example, "Hot" with name "Rice" renders as "Hot/Rice", with
                        // only the prefix coloured.
                        if (!TextUtils.isEmpty(snapUpLabel)) {
                            snapUpLabel = "<font color='#FF7198'>" + snapUpLabel + "/</font>";
                        } else {
                            snapUpLabel = "";
                        }
                        nameTv.setText(Html.fromHtml(snapUpLabel + goods.getGoods_name()));

                        //价格
                        priceTv.setText(goods.getFormat_final_price());

                        // Added only after every child view is filled, so the card enters the
                        // container complete.
                        linearLayout.addView(view);
                    }

            }



            //最后添加一个点击查看更多
            View view = inflater.inflate(R.layout.fragment_main_ryitem_seven_itemtwo, linearLayout, false);
            // The check-more card is inflated on every rebuild and only appears when at least one
            // goods entry exists, since the outer guard wraps it.
            LinearLayout checkMoreLayout = (LinearLayout) view.findViewById(R.id.layout_checkmore);
            checkMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    //点击查看更多
                    executeCheckMore();
                }
            });
            // The layout_checkmore view found inside the inflated card is what gets added to the
            // container.
            linearLayout.addView(checkMoreLayout);



        }
    }

    /**
     *  点击查看更多
     * */
    private void executeCheckMore() {
        // Does nothing until a bind has stored data. getIsMapping()==1 opens the stored web URL in
        // WebViewActivity; any other value opens the native flash-sale screen.
        if(mainXinFlashData != null){
            //判断是否是服务器地址
            if (mainXinFlashData.getIsMapping() == 1){
                //需服务器提供H5链接

                Intent webIntent=new Intent(context,WebViewActivity.class);
                // The URL travels under the "weburl" extra, the same key the other holders use for
                // WebViewActivity.
                webIntent.putExtra("weburl",mainXinFlashData.getXianshi_url());
                context.startActivity(webIntent);

            }else{
                //原生地址
                Intent intent = new Intent(context, FlashSaleProjectActivity.class);
                // The id is sent as a String through concatenation, e.g. 12 becomes "12", together
                // with the name as the screen title.
                intent.putExtra("group_id",""+mainXinFlashData.getXianshi_id());
                intent.putExtra("title",mainXinFlashData.getXianshi_name());
                context.startActivity(intent);
            }
        }

    }
}
