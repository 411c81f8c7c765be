/*
 * Serves pager pages straight from a caller-supplied list of fragments, with the page count equal
 * to the list size. reflashData swaps the list and notifies the pager.
 */
package com.teltatra.teltatra.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 商品详情底部（图文详情、买家秀、评论）ViewPager的Fragment适配器
 */
public class VPagerFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mDatas;

    public VPagerFragmentAdapter(FragmentManager fm, ArrayList<Fragment> mDatas) {
        super(fm);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<Fragment> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
        // Fragments it already created stay in place after the list is replaced.
        return mDatas.get(position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }
}
