/*
 * Shows a list of NormalBean coupons in a RecyclerView with an empty-state label. The list enters
 * through the arguments Bundle at creation and is read back in onCreate, and setNormalData can
 * replace it later; both paths end in setAdapter, which builds the NormalAdapter once and
 * afterwards hands it the new data. Subclasses choose the layout through getLayoutId, and that
 * layout must contain the tv_no_coupon and recyclerview views.
 */
package com.teltatra.teltatra.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.NormalAdapter;
import com.teltatra.teltatra.bean.NormalBean;
import com.teltatra.teltatra.recyclerview.utils.MyLinearLayoutManager;

import java.util.ArrayList;

/**
 * 优享券（普通优惠券）列表，点击优惠券由 NormalHolder 发出使用事件
 */
public class NormalFragment extends BaseFragment {

    private View view;
    private TextView noCouponTv;
    private RecyclerView recyclerView;
    private NormalAdapter adapter;
    /**
     * Starts empty so setAdapter can read its size even when no coupons were passed.
     */
    private ArrayList<NormalBean> mDatas = new ArrayList<>();

    /**
     * Puts the coupons in the arguments Bundle, so onCreate reads them back, also after the
     * fragment is recreated.
     */
    public static NormalFragment newInstance(ArrayList<NormalBean> list) {
        return withCoupons(new NormalFragment(), list);
    }

    /**
     * Generic so PrivilegeFragment reuses the same Bundle key and gets its own type back without a
     * cast.
     */
    static <F extends NormalFragment> F withCoupons(F fragment, ArrayList<NormalBean> list) {
        Bundle bundle = new Bundle();
        // The key normal must match the one read in onCreate; a null list is stored as null, and
        // onCreate then keeps the empty default.
        bundle.putSerializable("normal", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 列表的布局；PrivilegeFragment 用自己的
     */
    protected int getLayoutId() {
        return R.layout.fragment_normal;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks keep the empty default list when there are no arguments or nothing is stored
        // under the key.
        if (getArguments() != null && getArguments().getSerializable("normal") != null) {
            mDatas = (ArrayList<NormalBean>) getArguments().getSerializable("normal");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates whatever getLayoutId returns, so a subclass changes the look without touching
        // this setup.
        view = inflater.inflate(getLayoutId(), container, false);
        noCouponTv = (TextView) view.findViewById(R.id.tv_no_coupon);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        setAdapter();
        return view;
    }

    /**
     * 刷新优惠券数据。The settlement page also calls this from a background event thread, so the
     * list is redrawn on the main thread through the RecyclerView.
     */
    public void setNormalData(ArrayList<NormalBean> list) {
        // A null list becomes an empty one, so setAdapter shows the empty label instead of failing
        // on size.
        mDatas = list == null ? new ArrayList<NormalBean>() : list;
        if (recyclerView != null) {
            // Before onCreateView there is no RecyclerView; the new list is only stored then, and
            // onCreateView's own setAdapter call uses it.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    setAdapter();
                }
            });
        }
    }

    private void setAdapter() {
        // The first call creates and attaches the adapter; later calls keep the same adapter and
        // pass it the new list.
        if (adapter == null) {
            adapter = new NormalAdapter(getContext(), mDatas);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.flashData(mDatas);
            adapter.notifyDataSetChanged();
        }
        // With 0 coupons the no-coupon label shows; with 1 or more it is hidden, while the
        // RecyclerView stays in place either way.
        noCouponTv.setVisibility(mDatas.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
