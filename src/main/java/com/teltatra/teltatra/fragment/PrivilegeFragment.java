/*
 * Reuses NormalFragment's whole flow and changes only the type the factory creates and the layout
 * returned by getLayoutId.
 */
package com.teltatra.teltatra.fragment;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.NormalBean;

import java.util.ArrayList;

/**
 * 特权券列表，与 NormalFragment 相同，点击优惠券由 NormalHolder 发出使用事件
 */
public class PrivilegeFragment extends NormalFragment {

    public static PrivilegeFragment newInstance(ArrayList<NormalBean> list) {
        return withCoupons(new PrivilegeFragment(), list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_privilege;
    }
}
