/*
 * Renders a product's review summary and review list into views built by hand. setAdapter stores
 * the GoodsEvaluate and, once onCreateView has found the views, clears the review container, fills
 * the good and bad rate texts and inflates one item view per non-null Geval through getEvalView.
 * The empty label depends on how many item views were added, and afterwards the parent
 * ChildAutoHeightViewPager, when given, is asked to resize for its current page. Data set before
 * the view exists is kept and applied by onCreateView.
 */
package com.teltatra.teltatra.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.Geval;
import com.teltatra.teltatra.bean.GoodsEvaluate;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.view.ChildAutoHeightViewPager;

import java.util.ArrayList;

/**
 * 商品详情底部的商品评论：好评率、差评率和每条评论（用户、时间、内容、晒图、追评）
 */
public class ProductEvalInfoFragment extends BaseFragment {

    /**
     * Saved in onCreateView for getEvalView; setAdapter returns early while evalLayout is null, so
     * getEvalView only runs after this is set.
     */
    private LayoutInflater inflater;
    private LinearLayout percentLayout;
    private TextView normalPercentTv;
    private TextView badPercentTv;
    private TextView emptyTv;
    private LinearLayout evalLayout;
    /**
     * Latest data given to setAdapter, possibly null; onCreateView replays it.
     */
    private GoodsEvaluate goodsEvaluate;
    /**
     * The parent pager whose height follows its pages; null when created without one.
     */
    private ChildAutoHeightViewPager viewPager;

    /**
     * No pager is held, so setAdapter skips the height reset.
     */
    public ProductEvalInfoFragment() {
    }

    @SuppressLint("ValidFragment")
    public ProductEvalInfoFragment(ChildAutoHeightViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_product_eval_info, container, false);
        percentLayout = (LinearLayout) view.findViewById(R.id.layout_percent);
        normalPercentTv = (TextView) view.findViewById(R.id.tv_normal_percent);
        badPercentTv = (TextView) view.findViewById(R.id.tv_bad_percent);
        emptyTv = (TextView) view.findViewById(R.id.tv_empty);
        evalLayout = (LinearLayout) view.findViewById(R.id.layout_eval);
        // Passing the stored data, even null, puts the view in a consistent state: with null, the
        // rates hide and the empty label shows.
        setAdapter(goodsEvaluate);
        return view;
    }

    /**
     * 设置商品评论数据
     */
    public void setAdapter(GoodsEvaluate data) {
        goodsEvaluate = data;
        // Before the views exist, only the data is stored.
        if (evalLayout == null) {
            return;
        }
        // Clearing makes each call replace the reviews rather than add to them.
        evalLayout.removeAllViews();
        if (data != null) {
            percentLayout.setVisibility(View.VISIBLE);
            // Rates are shown as received after a label, and a null rate prints as the text null.
            normalPercentTv.setText("好评率 " + data.getNormal_percent());
            badPercentTv.setText("差评率 " + data.getBad_percent());
            if (data.getContent() != null) {
                // Reviews appear in the order values() returns them, and the keys are not used.
                for (Geval geval : data.getContent().values()) {
                    if (geval != null) {
                        evalLayout.addView(getEvalView(geval));
                    }
                }
            }
        } else {
            percentLayout.setVisibility(View.GONE);
        }
        // Counted from the views actually added, so data with rates but no reviews still shows the
        // empty label under the rates.
        emptyTv.setVisibility(evalLayout.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        if (viewPager != null) {
            viewPager.resetHeight(viewPager.getCurrentItem());
        }
    }

    /**
     * Builds one review row from item_product_eval; it needs inflater and evalLayout to be set,
     * which holds because setAdapter calls it only after onCreateView.
     */
    private View getEvalView(Geval geval) {
        View view = inflater.inflate(R.layout.item_product_eval, evalLayout, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(geval.getGeval_frommembername());
        ((TextView) view.findViewById(R.id.tv_time)).setText(geval.getGeval_addtime());
        ((TextView) view.findViewById(R.id.tv_content)).setText(geval.getGeval_content());

        TextView contentNextTv = (TextView) view.findViewById(R.id.tv_content_next);
        // A null or empty follow-up hides its line; otherwise the text gets the follow-up prefix.
        if (TextUtils.isEmpty(geval.getGeval_content_next())) {
            contentNextTv.setVisibility(View.GONE);
        } else {
            contentNextTv.setText("追加评论：" + geval.getGeval_content_next());
        }

        LinearLayout imagesLayout = (LinearLayout) view.findViewById(R.id.layout_images);
        ArrayList<String> images = geval.getGeval_image();
        // With no images the row is hidden so it takes no space.
        if (images == null || images.size() == 0) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            // Square thumbnails of 70dp in one row.
            int size = (int) (70 * getResources().getDisplayMetrics().density);
            // Empty URLs are skipped, so the row can hold fewer thumbnails than the list has
            // entries.
            for (String url : images) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                ImageView img = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // The gap is a tenth of the size: at density 2.0 the size is 140 px and the gap is
                // 14 px.
                params.rightMargin = size / 10;
                img.setLayoutParams(params);
                // CENTER_CROP with fit() fills each square, trimming the picture's longer side.
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                PicassoUtil.getPicasso().load(url)
                        .placeholder(R.mipmap.init_pic)
                        .error(R.mipmap.init_pic)
                        .fit()
                        .into(img);
                imagesLayout.addView(img);
            }
        }
        return view;
    }
}
