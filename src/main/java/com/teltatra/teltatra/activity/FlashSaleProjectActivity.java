/*
 * Shows one flash-sale group. onCreate reads group_id and an optional title from the intent, then
 * requests the group data. The JSON reply is parsed into FlashSaleProjectData, and its three
 * arrays are flattened into mDatas as typed rows. onCompleted then hands mDatas to the adapter. If
 * the screen stops while a request is still running, the request is unsubscribed and
 * groupCancelled is set; onRestart repeats the request only in that case. mSubscription collects
 * every subscriber and is unsubscribed in onDestroy.
 */
package com.teltatra.teltatra.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.google.gson.Gson;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.FlashSaleProjectAdapter;
import com.teltatra.teltatra.bean.FlashSaleProjectAppImgEntity;
import com.teltatra.teltatra.bean.FlashSaleProjectData;
import com.teltatra.teltatra.bean.FlashSaleProjectGoodsEntity;
import com.teltatra.teltatra.bean.FlashSaleProjectPromotionGoodsWithImgArrayEntity;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 限时抢购专题：一个抢购分组（group_id）的图片、带图促销商品和商品列表
 */
public class FlashSaleProjectActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private RecyclerView recyclerView;
    private FlashSaleProjectAdapter adapter;
    /**
     * Flat list of typed rows shared with the adapter. Each successful parse clears it and fills
     * it again.
     */
    private ArrayList<FlashSaleProjectData> mDatas = new ArrayList<>();
    private String group_id;
    private ProDialog mProDialog;
    private Subscriber<String> groupSubscriber;
    /**
     * Set by onStop when it cut off a request that was still subscribed. onRestart reads it and
     * resets it.
     */
    private boolean groupCancelled;
    private CompositeSubscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashsale_project);
        group_id = getIntent().getStringExtra("group_id");
        initView();
        // 标题来自 intent；没有传时，数据返回后用分享标题
        titleTv.setText(getIntent().getStringExtra("title"));
        group();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (groupCancelled) {
            groupCancelled = false;
            group();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeProDialog();
        if (groupSubscriber != null) {
            // Records whether the request was still subscribed before cutting it off, so onRestart
            // knows whether to send it again.
            groupCancelled = !groupSubscriber.isUnsubscribed();
            groupSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null)
            mSubscription.unsubscribe();
    }

    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void showProDialog() {
        if (mProDialog == null)
            mProDialog = new ProDialog(this);
        mProDialog.setProgressBar(true).showProDialog();
    }

    private void closeProDialog() {
        if (mProDialog != null)
            mProDialog.closeProDialog();
    }

    private void setAdapter() {
        // The first load creates the adapter; later loads pass the same, refilled list to
        // reflashData.
        if (adapter == null) {
            adapter = new FlashSaleProjectAdapter(this, mDatas, null);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.reflashData(mDatas);
        }
    }

    /**
     * 获取抢购分组的专题数据
     */
    private void group() {
        // With no network, no dialog is shown and no request is made, and groupSubscriber keeps
        // its previous value.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
            return;
        }
        showProDialog();
        // Each call creates a new subscriber. Earlier ones stay in mSubscription until onDestroy.
        groupSubscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
                closeProDialog();
                // Rows are built in onNext, so the adapter is set only once the stream completes.
                // If parsing returned early, the adapter shows whatever mDatas already held, which
                // is an empty list on the first load.
                setAdapter();
            }

            @Override
            public void onError(Throwable e) {
                // The adapter is not touched on error, so a list shown earlier stays on screen.
                closeProDialog();
                ToastUtil.shortToast(FlashSaleProjectActivity.this, "错误" + e.getMessage());
            }

            @Override
            public void onNext(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.shortToast(FlashSaleProjectActivity.this, "没有获取到任何数据");
                    return;
                }
                jSONAnalysisGroup(s);
            }
        };
        HttpMethods.getInstance().group(groupSubscriber, group_id);
        if (mSubscription == null)
            mSubscription = new CompositeSubscription();
        mSubscription.add(groupSubscriber);
    }

    /**
     * repsoneContent 与 FlashSaleProjectData 字段同名：appImgArray、promotionGoodsWithImgArray、
     * promotionGoodsWithoutPicArray 和 share_*。三个列表按顺序展开成三种列表项。
     */
    private void jSONAnalysisGroup(String data) {
        try {
            JSONObject rootJsonObject = new JSONObject(data);
            // Any status other than success shows the server's longMessage and leaves mDatas as it
            // was.
            if (!"success".equals(rootJsonObject.optString("status"))) {
                ToastUtil.diyToast(this, rootJsonObject.optString("longMessage"), Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                return;
            }
            JSONObject repsoneContent = rootJsonObject.optJSONObject("repsoneContent");
            if (repsoneContent == null)
                return;
            FlashSaleProjectData projectData = new Gson().fromJson(repsoneContent.toString(), FlashSaleProjectData.class);
            // A title passed in the intent wins; the share title only fills a title view that is
            // still empty.
            if (TextUtils.isEmpty(titleTv.getText()))
                titleTv.setText(projectData.getShare_title());
            // Rows go in a fixed order: all image rows, then goods with images, then goods without
            // pictures. For example, 2 images with 3 and 4 goods give 9 rows: positions 0-1 are
            // TYPE_ONE, 2-4 are TYPE_TWO and 5-8 are TYPE_THREE.
            mDatas.clear();
            // A missing array adds no rows.
            if (projectData.getAppImgArray() != null) {
                for (FlashSaleProjectAppImgEntity entity : projectData.getAppImgArray()) {
                    FlashSaleProjectData item = new FlashSaleProjectData();
                    item.setType(FlashSaleProjectAdapter.TYPE_ONE);
                    item.setAppImgEntity(entity);
                    mDatas.add(item);
                }
            }
            if (projectData.getPromotionGoodsWithImgArray() != null) {
                for (FlashSaleProjectPromotionGoodsWithImgArrayEntity entity : projectData.getPromotionGoodsWithImgArray()) {
                    FlashSaleProjectData item = new FlashSaleProjectData();
                    item.setType(FlashSaleProjectAdapter.TYPE_TWO);
                    item.setPromotionGoodsWithImgEntity(entity);
                    mDatas.add(item);
                }
            }
            if (projectData.getPromotionGoodsWithoutPicArray() != null) {
                for (FlashSaleProjectGoodsEntity entity : projectData.getPromotionGoodsWithoutPicArray()) {
                    FlashSaleProjectData item = new FlashSaleProjectData();
                    item.setType(FlashSaleProjectAdapter.TYPE_THREE);
                    item.setPromotionGoodsWithoutPicEntity(entity);
                    mDatas.add(item);
                }
            }
        } catch (JSONException e) {
            // This exception can only come from parsing the root object, which happens before
            // mDatas is cleared, so the list stays unchanged.
            ToastUtil.shortToast(this, "数据解析异常");
        }
    }
}
