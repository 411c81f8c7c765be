/*
 * Lists contact persons that match a search in an Android list, showing each name with the
 * searched text colored and the ID-card number beneath it. The search string travels with the
 * data: reflashData replaces both together and redraws, and getView reads the current search
 * string on every bind. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ContactPersonEntity;

import java.util.ArrayList;

public class SearchPurchaserAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ContactPersonEntity> mDatas;
    private String searchStr;

    public SearchPurchaserAdapter(Context context, ArrayList<ContactPersonEntity> mDatas,String searchStr) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.searchStr=searchStr;
    }

    public void reflashData(ArrayList<ContactPersonEntity> mDatas,String searchStr) {
        this.mDatas = mDatas;
        this.searchStr=searchStr;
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
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_purchaser_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.lineImg = (ImageView) convertView.findViewById(R.id.img_line);
            // The divider image is hidden once at inflation, for every row.
            mHolder.lineImg.setVisibility(View.GONE);
            mHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.idcardTv = (TextView) convertView.findViewById(R.id.tv_idcard);
            convertView.setTag(mHolder);


        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ContactPersonEntity contactPersonEntity = mDatas.get(position);
        if (contactPersonEntity != null) {
            // Cleared before the colored span is applied to the name.
            mHolder.nameTv.setText("");
            // Highlight the matched part of the name
            int start=0;
            int end=0;
            // With an empty search, start and end stay 0, so the range is empty and no characters
            // are colored. For name "abcab" and search "ca", indexOf gives 2 and end is 4, so "ca"
            // is colored. Only the first occurrence is marked.
            if(!TextUtils.isEmpty(searchStr)){
                start=contactPersonEntity.getMember_true_name().indexOf(searchStr);
                end=start+searchStr.length();
            }
            SpannableStringTextViewUtil.addForeColorSpan(mHolder.nameTv,contactPersonEntity.getMember_true_name(),start,end,"#33A1C9");
            mHolder.idcardTv.setText(contactPersonEntity.getCard_id());
        }


        return convertView;
    }

    static class ViewHolder {
        ImageView lineImg;
        TextView nameTv;
        TextView idcardTv;
    }
}
