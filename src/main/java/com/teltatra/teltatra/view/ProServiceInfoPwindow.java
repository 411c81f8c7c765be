/*
 * Popup that lists product service entries in a ListView, with a close image that dismisses it.
 * The list passed to the constructor is applied right after super(context). setAdapter uses
 * listView, so the view from generateCustomView must exist by then.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cc.ibooker.zmalllib.zpopupwindow.ZPopupWindow;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.ProServiceInfoAdapter;
import com.teltatra.teltatra.bean.ProServiceEntity;

import java.util.List;

/**
 * 类说明:商品服务说明弹窗
 */
public class ProServiceInfoPwindow extends ZPopupWindow {

    private Context context;
    private ListView listView;
    private ProServiceInfoAdapter adapter;
    private List<ProServiceEntity> mDatas;

    public ProServiceInfoPwindow(Context context) {
        // With no list, setAdapter does nothing and the list stays empty.
        this(context, null);
    }

    public ProServiceInfoPwindow(Context context, List<ProServiceEntity> mDatas) {
        super(context);
        this.context = context;
        this.mDatas = mDatas;
        setAdapter();
    }

    @Override
    protected View generateCustomView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pro_service_info, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        if (view != null) {
            listView = (ListView) view.findViewById(R.id.lv_sinfo);
            ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProServiceInfoPwindow.this.dismiss();
                }
            });
        }
    }

    /**
     * A null list skips everything. Otherwise the first call creates the adapter and attaches it
     * to listView, and a later call hands the new list to the existing adapter.
     */
    private void setAdapter() {
        if (mDatas != null) {
            if (adapter == null) {
                adapter = new ProServiceInfoAdapter(context, mDatas);
                listView.setAdapter(adapter);
            } else {
                adapter.reflashData(mDatas);
            }
        }
    }
}
