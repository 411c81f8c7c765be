/*
 * Feeds a list with service entries, one row per element, each row showing the entry's title and
 * description. The list passed in is held by reference. reflashData swaps the list and asks for a
 * redraw. getView reuses recycled rows through a ViewHolder kept in the row's tag, so the two view
 * lookups run only when a row is first inflated.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ProServiceEntity;

import java.util.List;

/**
 * Title商品服务信息标题
 */

public class ProServiceInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ProServiceEntity> mDatas;

    public ProServiceInfoAdapter(Context context, List<ProServiceEntity> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    /**
     * Replaces the whole list rather than merging, so callers pass the complete current set.
     * notifyDataSetChanged makes the list query getCount again and rebind the visible rows.
     */
    public void reflashData(List<ProServiceEntity> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its text views are cached. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_pro_service_info_item, parent, false);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_sinfo_name);
            viewHolder.descTv = (TextView) convertView.findViewById(R.id.tv_sinfo_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ProServiceEntity bean = mDatas.get(position);

        //设置 名字
        viewHolder.nameTv.setText(bean.getTitle());
        //设置 描述
        viewHolder.descTv.setText(bean.getDescribe());

        return convertView;
    }

    private static class ViewHolder {
        TextView nameTv;
        TextView descTv;
    }
}
