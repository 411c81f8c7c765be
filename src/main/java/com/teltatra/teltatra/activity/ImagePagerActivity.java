/*
 * Shows full-screen images in a ViewPager; the image URLs, the start position and optional share
 * data come from the launching Intent. initData builds one ScaleImageView per URL up front, loads
 * each through Picasso and gives the array to MyAdapter, which adds and removes those same views.
 * A tap on an image closes the screen, and a long press opens an ImagePagerPwindow for that image.
 * The side buttons step through the images with wrap-around, and the share button opens the Umeng
 * share board with a web link built from the share data. currentPosition follows the pager through
 * the page listener and drives the "n/total" indicator.
 */
package com.teltatra.teltatra.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zimageview.ScaleImageView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ProGoodsShareInfoData;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.ImagePagerPwindow;

import java.util.List;

public class ImagePagerActivity extends BaseActivity implements View.OnClickListener {

    /**控件*/
    private ViewPager mViewPager;
    private TextView indicatorTv;

    /**图片*/
    private List<String> imageUrls;
    private int currentPosition;
    private MyAdapter mAdapter;
    private ImagePagerPwindow imagePagerPwindow;
    private int imagePagerPwindowIndex;

    /**分享*/
    private ProGoodsShareInfoData proGoodsShareInfoData;
    private ShareBoardConfig shareBoardConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgdetail_viewpager);
        setWindowStatusBarColor();

        // Extras are read before initView because it uses imageUrls.size() and currentPosition for
        // the indicator text.
        imageUrls = (List<String>)getIntent().getSerializableExtra("imageUrls");
        currentPosition = getIntent().getIntExtra("position",0);
        proGoodsShareInfoData = getIntent().getParcelableExtra("proGoodsShareInfoData");

        initView();
        initData();
        // The start page is selected before the listener is added, so the indicator keeps the text
        // that initView set.
        mViewPager.setCurrentItem(currentPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The indicator shows a one-based number: index 2 of 5 images reads "3/5".
                indicatorTv.setText((currentPosition +1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_right:
                // Steps to the next image and wraps from the last one to the first: with 5 images,
                // index 4 goes to 0.
                mViewPager.setCurrentItem(currentPosition == imageUrls.size() - 1 ? 0 : currentPosition + 1); /**下一个*/
                break;
            case R.id.img_left:
                // Steps back and wraps from the first to the last: at index 0 with 5 images the
                // result is 5 - 1 = 4.
                mViewPager.setCurrentItem((currentPosition == 0 ? imageUrls.size() : currentPosition) - 1);/**上一个*/
                break;
            case R.id.img_share:
                // Without share data the button does nothing. The board config is built once and
                // reused, with its indicator hidden.
                if(proGoodsShareInfoData!=null){
                    if(shareBoardConfig==null){
                        shareBoardConfig = new ShareBoardConfig();
                        shareBoardConfig.setIndicatorVisibility(false);
                    }
                    String share_goods_url = proGoodsShareInfoData.getShare_goods_url();
                    String share_goods_name = proGoodsShareInfoData.getShare_goods_name();
                    String share_goods_image_url = proGoodsShareInfoData.getShare_goods_image_url();
                    String share_description = proGoodsShareInfoData.getShare_description();
                    // A link is required to share. A missing title, thumbnail or description
                    // becomes an empty string instead of blocking the share.
                    if(!TextUtils.isEmpty(share_goods_url)){
                        UMWeb web = new UMWeb(share_goods_url);
                        web.setTitle(TextUtils.isEmpty(share_goods_name)?"":share_goods_name);//标题
                        UMImage image = new UMImage(ImagePagerActivity.this,TextUtils.isEmpty(share_goods_image_url)?"":share_goods_image_url);
                        web.setThumb(image);  //缩略图
                        web.setDescription(TextUtils.isEmpty(share_description)?"":share_description);//描述
                        // Offers five platforms on the share board and reports the outcome to
                        // umShareListener.
                        new ShareAction(ImagePagerActivity.this).withMedia(web)
                                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener)
                                .open(shareBoardConfig);
                    }else {
                        ToastUtil.shortToast(ImagePagerActivity.this,"分享出错");
                    }
                }
                break;
        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        ImageView imgShare = (ImageView) findViewById(R.id.img_share);
        imgShare.setOnClickListener(this);
        ImageView img_left = (ImageView) findViewById(R.id.img_left);
        img_left.setOnClickListener(this);
        ImageView img_right = (ImageView) findViewById(R.id.img_right);
        img_right.setOnClickListener(this);

        indicatorTv = (TextView) findViewById(R.id.tv_indicator);
        indicatorTv.setText(currentPosition +1 + "/" + imageUrls.size());

    }

    /**
     * 初始化图片数据
     */
    private void initData() {
        if (imageUrls != null && imageUrls.size() > 0) {
            // Every view is created at once, so the pager reuses these instances instead of
            // building pages on demand.
            ScaleImageView[] imageViews = new ScaleImageView[imageUrls.size()];
            for (int i = 0; i < imageUrls.size(); i++) {
                ScaleImageView photoView = new ScaleImageView(this);
                photoView.setOnMyClickListener(new ScaleImageView.OnMyClickListener() {
                    @Override
                    public void onMyClick(View v) {
                        finish();
                    }
                });
                // Copied into a final local so that each long-press listener refers to its own
                // image.
                final int index = i;
                photoView.setOnMyLongClickListener(new ScaleImageView.OnMyLongClickListener() {
                    @Override
                    public void onMyLongClick(View v) {
                        // The popup is built on the first long press, reused for the same image and rebuilt for another one.
                        if(imagePagerPwindow==null || imagePagerPwindowIndex!=index){
                            imagePagerPwindow = new ImagePagerPwindow(ImagePagerActivity.this,
                                    proGoodsShareInfoData,imageUrls.get(index));
                            imagePagerPwindowIndex = index;
                        }
                        imagePagerPwindow.showBottom();
                    }
                });
                String url = imageUrls.get(i);
                PicassoUtil.getPicasso().load(url).into(photoView);
                imageViews[i] = photoView;
            }
            setAdapter(imageViews);
        }
    }

    private void setAdapter(ScaleImageView[] imageViews) {
        if (mAdapter == null) {
            mAdapter = new MyAdapter(imageViews);
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.changeData(imageViews);
        }
    }

    /**
     * Serves the prebuilt views. instantiateItem adds the view at that position and returns it as
     * the page key, which is why isViewFromObject compares by identity and destroyItem removes the
     * same view.
     */
    class MyAdapter extends PagerAdapter {

        private ScaleImageView[] imageViews;

        public MyAdapter(ScaleImageView[] imageViews) {
            this.imageViews = imageViews;
        }

        public void changeData(ScaleImageView[] imageViews) {
            this.imageViews = imageViews;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return imageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ScaleImageView iv = imageViews[position];
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews[position]);
        }
    }

    /**
     * On API 21 and above, draws a black status bar and clears all system UI visibility flags. Any
     * exception is only printed.
     */
    public void setWindowStatusBarColor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.black));
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * umeng分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(ImagePagerActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ImagePagerActivity.this, platform +  " 分享失败啦", Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
                ToastUtil.shortToast(ImagePagerActivity.this,t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ImagePagerActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };
}
