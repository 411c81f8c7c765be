/*
 * Popup for a goods-detail image with cancel, save and share buttons, each wired to onClick in
 * initView. Cancel only closes the popup. Save closes it, downloads imgPath on a new thread into
 * an Image folder under ConstantUtil.SDPATH, and then reports the result on the UI thread. Share
 * closes it and, when share data was passed in, opens the share board for the product link, with
 * umShareListener toasting the outcome. Save and share both cast the stored context to Activity,
 * so the popup has to be built with an Activity.
 */
package com.teltatra.teltatra.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.FileUtil;
import cc.ibooker.zmalllib.zpopupwindow.ZPopupWindow;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ProGoodsShareInfoData;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.DownLoadManager;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.io.File;

/**
 * 商品详情->图片
 */

public class ImagePagerPwindow extends ZPopupWindow implements View.OnClickListener {
    private Context context;
    private TextView cancelTv, saveTv, shareTv; //取消、保存、 分享
    /**
     * Created on the first share tap and reused for every later share from this popup.
     */
    private ShareBoardConfig shareBoardConfig;
    /**
     * Null when built with the one-argument constructor. In that case the share button only closes
     * the popup.
     */
    private ProGoodsShareInfoData proGoodsShareInfoData = null;
    /**
     * Remote image address that the save action downloads.
     */
    private String imgPath;

    public ImagePagerPwindow(Context context) {
        this(context, null, null);
    }

    public ImagePagerPwindow(Context context, ProGoodsShareInfoData proGoodsShareInfoData, String imgPath) {
        super(context);
        this.context=context;
        this.proGoodsShareInfoData = proGoodsShareInfoData;
        this.imgPath = imgPath;
    }

    @Override
    protected View generateCustomView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_imagepager_pwindow, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        shareTv = (TextView) view.findViewById(R.id.tv_share);
        shareTv.setOnClickListener(this);
        saveTv = (TextView) view.findViewById(R.id.tv_save);
        saveTv.setOnClickListener(this);
        cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags are dropped before any action runs, so a quick
        // double tap does not start two downloads or open two share boards.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_save:
                dismiss();
                // The download runs on its own thread because it does blocking network and file
                // work. The toast is posted back through runOnUiThread, since Android Toasts must
                // be shown from the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = FileUtil.createSDDirs(ConstantUtil.SDPATH + "Image");
                        // If the folder cannot be created or found, the thread ends without any
                        // toast.
                        if (file != null && file.exists()) {
                            // Each save gets a new file name from the current time in
                            // milliseconds, such as <folder>/<millis>.jpg, so earlier saves are
                            // not overwritten.
                            final String imgFilePath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                            final File imgFile = new File(imgFilePath);
                            // The boolean result of downloadSmallFile decides between the toast
                            // with the saved path and the failure toast.
                            final boolean bool = DownLoadManager.downloadSmallFile(imgPath, imgFile.getAbsolutePath());
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bool) {
                                        ToastUtil.shortToast(context, "图片已保存到" + imgFilePath);
                                    } else {
                                        ToastUtil.shortToast(context, "图片下载失败");
                                    }
                                }
                            });
                        }
                    }
                }).start();
                break;
            case R.id.tv_share:
                dismiss();
                if (proGoodsShareInfoData != null) {
                    //分享
                    if (shareBoardConfig == null) {
                        shareBoardConfig = new ShareBoardConfig();
                        shareBoardConfig.setIndicatorVisibility(false);
                    }
                    String shareGoodsUrl = proGoodsShareInfoData.getShare_goods_url();//分享的url
                    String shareGoodsName = proGoodsShareInfoData.getShare_goods_name();//分享商品的名字
                    String shareGoodsImgUrl = proGoodsShareInfoData.getShare_goods_image_url(); //分享的图片url
                    String shareDescription = proGoodsShareInfoData.getShare_description();//分享商品的描述
                    // A share URL is required; without one, only an error toast appears. An empty
                    // title, thumbnail address or description is replaced by an empty string.
                    if (TextUtils.isEmpty(shareGoodsUrl)) {
                        ToastUtil.shortToast(context, "分享出错");
                    } else {
                        UMWeb web = new UMWeb(shareGoodsUrl);
                        web.setTitle((TextUtils.isEmpty(shareGoodsName) ? "" : shareGoodsName));//标题
                        web.setThumb(new UMImage(context, (TextUtils.isEmpty(shareGoodsImgUrl) ? "" : shareGoodsImgUrl)));  //缩略图
                        web.setDescription((TextUtils.isEmpty(shareDescription) ? "" : shareDescription));//描述
                        // Opens the share board limited to the five listed targets, using
                        // shareBoardConfig with its indicator hidden. Results go to
                        // umShareListener.
                        new ShareAction((Activity) context).withMedia(web)
                                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener)
                                .open(shareBoardConfig);
                    }
                }
                break;
        }
    }

    /**
     * Receives share results. Success, error and cancel each toast the platform name, and onError
     * also toasts the throwable's message when one is given. onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                ToastUtil.shortToast(context, t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };
}
