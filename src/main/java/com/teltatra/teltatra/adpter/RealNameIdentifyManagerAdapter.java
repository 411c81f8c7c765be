/*
 * Lists contact persons as name and ID-card rows in a plain Android list, followed by one extra
 * row that opens a web page. getCount, getItem and getView all treat the position equal to the
 * data size as that extra row, so for a list of n entries position n never reads the list.
 * reflashData replaces the list and tells the list view to redraw.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.ContactPersonEntity;

import java.util.ArrayList;

public class RealNameIdentifyManagerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ContactPersonEntity> mDatas;

    private int selectItem = -1;

    public RealNameIdentifyManagerAdapter(Context context, ArrayList<ContactPersonEntity> mDatas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<ContactPersonEntity> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the data size, for the trailing link row; with an empty list the count is
        // 1 and only that row shows.
        return mDatas.size()+1;
    }

    @Override
    public Object getItem(int position) {
        if(mDatas.size()==position){
            // The trailing row has no entity behind it, so an empty string is returned instead of
            // reading past the end of the list.
            return "";
        }
        return mDatas.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Each call inflates a new view for the row's layout and ignores convertView. A recycled
        // view built from the other layout therefore never reaches the wrong branch.
        if(position!=mDatas.size()){
            mHolder=new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_realname_identify_manager_item, parent, false);
            mHolder.nameTv= (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.idcardTv= (TextView) convertView.findViewById(R.id.tv_idcard);

            convertView.setTag(mHolder);

            ContactPersonEntity contactPersonEntity = mDatas.get(position);
            if (contactPersonEntity != null) {
                mHolder.nameTv.setText(contactPersonEntity.getMember_true_name());
                mHolder.idcardTv.setText(contactPersonEntity.getCard_id());
            }
        }else{
            // Last row: link to the real-name tip page
            mHolder=new ViewHolder();
            convertView = inflater.inflate(R.layout.item_realname, parent, false);
            mHolder.tvRealname= (TextView) convertView.findViewById(R.id.tv_realname);
            convertView.setTag(mHolder);
            mHolder.tvRealname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click starts WebViewActivity from the adapter's context and passes the
                    // page address under the "weburl" extra.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("weburl", "http://m.shop.example/zc/user/address/get_contact_person_tip.html");
                    context.startActivity(intent);
                }
            });
        }


        return convertView;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView idcardTv;
        TextView tvRealname;
    }
}
