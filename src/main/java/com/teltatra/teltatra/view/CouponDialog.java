/*
 * Builds and controls a dialog that shows two coupon tabs, ordinary and privilege, over a
 * ViewPager with one fragment per tab. init inflates the layout, writes each tab's available count
 * into its title and makes a title tap switch pages. initImg sets up the sliding cursor under the
 * titles and attaches the pager. The page listener moves the cursor while a swipe is in progress,
 * and once a page is selected it recolours the titles and records the index. The dialog is
 * cancelable, dims what is behind it by half, takes the given width and sits at the bottom. The
 * setters return this, so calls can be chained.
 */
package com.teltatra.teltatra.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.OrderSettlementActivityXin;
import com.teltatra.teltatra.bean.CouponPopBean;
import com.teltatra.teltatra.fragment.NormalFragment;
import com.teltatra.teltatra.fragment.PrivilegeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券dialog
 */
public class CouponDialog {

    private LinearLayout llNormal;
    private TextView tvNormal;

    private LinearLayout llPrivilege;
    private TextView tvPrivilege;

    private ViewPager vpCoupon;

    private ImageView cursor;
    /**
     * Index of the last selected page. It changes only in changeTextView, so during a drag it
     * still names the page the drag started from.
     */
    private int mCurrentIndex;
    private LinearLayout.LayoutParams layoutParams;
    private int bmpw;//指示器每页的偏移量

    private NormalFragment tab01;
    private PrivilegeFragment tab02;

    private List<Fragment> fragmentList;

    private Dialog dialog;
    private MyAdapter myAdapter;
    private int widthPixels;
    private Context context;
    private CouponPopBean couponPop;


    /**
     * Uses the diydialog2 theme. widthPixels sets the dialog width and the cursor's step, and
     * couponPop supplies the counts shown in the tab titles.
     */
    public CouponDialog(@NonNull Context context, int widthPixels, CouponPopBean couponPop) {
        this(context, R.style.diydialog2, widthPixels, couponPop);
    }

    /**
     * The context is later cast to OrderSettlementActivityXin to reach its fragment manager, so
     * any other context fails with a ClassCastException in initImg.
     */
    public CouponDialog(@NonNull Context context, @StyleRes int theme, int widthPixels, CouponPopBean couponPop) {
        dialog = new Dialog(context, theme);
        this.widthPixels = widthPixels;
        this.context = context;
        this.couponPop = couponPop;
        init();
    }

    private void init() {
        dialog.setContentView(R.layout.dialog_coupon);

        llNormal = dialog.findViewById(R.id.ll_normal);
        tvNormal = dialog.findViewById(R.id.tv_normal);

        llPrivilege = dialog.findViewById(R.id.ll_privilege);
        tvPrivilege = dialog.findViewById(R.id.tv_privilege);

        // couponPop must be non-null here; its counts fill the tab titles, for example "优惠券(3)"
        // and "特权券(1)".
        tvNormal.setText("优惠券(" + couponPop.getVoucherOkCnt() + ")");
        tvPrivilege.setText("特权券(" + couponPop.getPrivilegeVoucherOkCnt() + ")");

        cursor = dialog.findViewById(R.id.cursor);

        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        vpCoupon = dialog.findViewById(R.id.vp_coupon);

        initImg();

        llNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpCoupon.setCurrentItem(0);
            }
        });

        llPrivilege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpCoupon.setCurrentItem(1);
            }
        });

        // Back or a tap outside the dialog closes it, in addition to the close icon.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // These run after the content is set up and use the same Window attributes a caller can
        // change later through the chained setters.
        setDimAmount(0.5f);
        setDialogWidth(widthPixels);
        setDialogGravity(CouponDialogGravity.GRAVITY_BOTTOM);
    }

    /**
     * 初始化指示器和页面
     */
    private void initImg() {

        // Each tab takes half the dialog width, so one page of scroll moves the cursor by half.
        // For example, a width of 1080 gives a step of 540.
        bmpw = this.widthPixels / 2;
        layoutParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        layoutParams.width = tvNormal.getWidth();
        layoutParams.leftMargin = tvNormal.getLeft();
        cursor.setLayoutParams(layoutParams);

        fragmentList = new ArrayList<>();

        tab01 = new NormalFragment();
        tab02 = new PrivilegeFragment();
        fragmentList.add(tab01);
        fragmentList.add(tab02);

        vpCoupon.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 正在滑动，指示器随之移动
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Dragging from page 0 toward page 1: the cursor's offset grows with the scroll
                // fraction. With a step of 540 and an offset of 0.5, it sits 270 px right of the
                // ordinary title's left edge.
                if (mCurrentIndex == 0 && position == 0)// 0->1
                {
                    layoutParams.leftMargin = (int) (mCurrentIndex * bmpw + positionOffset
                            * bmpw) + tvNormal.getLeft();
                    layoutParams.width = tvNormal.getWidth();

                } else if (mCurrentIndex == 1 && position == 0) // 1->0
                {
                    // Dragging from page 1 back to 0 reports position 0 with an offset falling
                    // from 1 to 0. The margin works out to offset × step plus the privilege
                    // title's left, so 0.25 gives 135 px.
                    layoutParams.leftMargin = (int) (mCurrentIndex * bmpw + (positionOffset - 1)
                            * bmpw) + tvPrivilege.getLeft();
                    layoutParams.width = tvPrivilege.getWidth();
                } else if (mCurrentIndex == 1 && position == 1)
                {
                    // Page 1 at rest reports an offset near 0, which puts the cursor one full step
                    // right of the privilege title's left edge.
                    layoutParams.leftMargin = (int) (mCurrentIndex * bmpw + positionOffset
                            * bmpw) + tvPrivilege.getLeft();
                    layoutParams.width = tvPrivilege.getWidth();
                }
                // Runs for every scroll callback. Combinations not matched above, such as page 0
                // selected with position 1, reapply the unchanged params.
                cursor.setLayoutParams(layoutParams);
            }

            /**
             * 滑动完成
             */
            @Override
            public void onPageSelected(int position) {
                // Fires once a page is settled, which is when mCurrentIndex moves to the new page.
                changeTextView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The FragmentPagerAdapter attaches the two fragments through the activity's fragment
        // manager.
        myAdapter = new MyAdapter(((OrderSettlementActivityXin) context).getSupportFragmentManager(), fragmentList);
        vpCoupon.setAdapter(myAdapter);
        // A limit of 2 covers both pages, so neither fragment is torn down when the other tab is
        // showing.
        vpCoupon.setOffscreenPageLimit(2);
        vpCoupon.setCurrentItem(mCurrentIndex);
    }

    /**
     * Both titles go back to grey first, then the title for position 0 or 1 turns pink. Any other
     * position leaves both grey while still updating the index.
     */
    private void changeTextView(int position) {
        tvNormal.setTextColor(Color.parseColor("#665d5f"));
        tvPrivilege.setTextColor(Color.parseColor("#665d5f"));
        switch (position) {
            case 0:
                tvNormal.setTextColor(Color.parseColor("#f43e70"));
                break;
            case 1:
                tvPrivilege.setTextColor(Color.parseColor("#f43e70"));
                break;
        }

        mCurrentIndex = position;
    }

    /**
     * 显示
     */
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 关闭
     */
    public void closeDialog() {
        // cancel() dismisses the dialog, and unlike dismiss() it also triggers any cancel
        // listener.
        if (dialog != null) {
            dialog.cancel();
        }
    }


    /**
     * 设置背景灰度
     */
    public CouponDialog setDimAmount(float dimAmount) {
        // dialog is always set by the constructor, so only a missing window is guarded. A
        // dimAmount of 0.5 darkens the content behind it halfway.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = dimAmount;
            window.setAttributes(layoutParams);
        }
        return this;
    }

    /**
     * 设置dialog的宽度
     */
    public CouponDialog setDialogWidth(int width) {
        // Writes the width in pixels into the window attributes and pushes them back with
        // setAttributes.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                window.setAttributes(params);
            }
        }
        return this;
    }

    /**
     * 设置dialog的位置
     */
    public CouponDialog setDialogGravity(CouponDialogGravity gravity) {
        // Falls back to center for null or an unmatched value, and maps left and right to START
        // and END.
        int gravitys = Gravity.CENTER;
        Window window = dialog.getWindow();
        if (gravity == CouponDialogGravity.GRAVITY_BOTTOM)
            gravitys = Gravity.BOTTOM;
        else if (gravity == CouponDialogGravity.GRAVITY_CENTER)
            gravitys = Gravity.CENTER;
        else if (gravity == CouponDialogGravity.GRAVITY_LEFT)
            gravitys = Gravity.START;
        else if (gravity == CouponDialogGravity.GRAVITY_RIGHT)
            gravitys = Gravity.END;
        else if (gravity == CouponDialogGravity.GRAVITY_TOP)
            gravitys = Gravity.TOP;
        // Writes the gravity straight into the window's current attributes object.
        if (window != null) {
            window.getAttributes().gravity = gravitys;
        }
        return this;
    }


    public static enum CouponDialogGravity {
        GRAVITY_CENTER,// 居中
        GRAVITY_LEFT,//居左
        GRAVITY_RIGHT,//居右
        GRAVITY_TOP,//居上
        GRAVITY_BOTTOM//居下
    }


    /**
     * Serves the fixed two-fragment list by position, and the count follows the list size.
     */
    class MyAdapter extends FragmentPagerAdapter {
        private List<Fragment> data;

        public MyAdapter(FragmentManager fm, List<Fragment> data) {
            super(fm);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Fragment getItem(int position) {
            return data.get(position);
        }
    }
}
