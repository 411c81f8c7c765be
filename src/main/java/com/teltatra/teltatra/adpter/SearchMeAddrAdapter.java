/*
 * Shows address search results as rows of name, phone and address. Each of these texts passes
 * through setHighlightText, which colours the first place the current search string appears. The
 * list and the search string are separate fields that reflashData replaces in one call before the
 * redraw, so every row is highlighted against the same query. Rows reuse a ViewHolder stored in
 * the view's tag.
 */
package com.teltatra.teltatra.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.SearchMeAddrEntity;

import java.util.ArrayList;

/**
 * 收货地址搜索结果。姓名、电话和地址中与搜索词相同的部分以高亮色显示
 */
public class SearchMeAddrAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<SearchMeAddrEntity> mDatas;
    /**
     * Replaced together with the list in reflashData, so the highlight follows the current search.
     */
    private String searchStr;

    public SearchMeAddrAdapter(Context context, ArrayList<SearchMeAddrEntity> mDatas, String searchStr) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.searchStr = searchStr;
    }

    /**
     * Both values are stored before notifyDataSetChanged, so no redraw can pair the new rows with
     * the old query. The list must not be null, since getCount calls size on it.
     */
    public void reflashData(ArrayList<SearchMeAddrEntity> mDatas, String searchStr) {
        this.mDatas = mDatas;
        this.searchStr = searchStr;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_search_addr, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.addrTv = (TextView) convertView.findViewById(R.id.tv_addr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchMeAddrEntity data = mDatas.get(position);
        setHighlightText(holder.nameTv, data.getTrue_name());
        setHighlightText(holder.phoneTv, data.getMob_phone());
        // A null area or street part becomes an empty string, so the concatenation never shows the
        // word null. With both parts null, the field shows a single space, which only a search
        // consisting of spaces could match.
        String area_info = data.getArea_info() == null ? "" : data.getArea_info();
        String address = data.getAddress() == null ? "" : data.getAddress();
        setHighlightText(holder.addrTv, area_info + " " + address);
        return convertView;
    }

    /**
     * Shows text and colours the first occurrence of the search string. An empty search or no
     * match leaves the text plain; for example "张小明" with search "小明" colours characters 1 to 2.
     */
    private void setHighlightText(TextView textView, String text) {
        // Setting plain text first drops any colour span left on a recycled row from its previous
        // item, before the new match is coloured.
        textView.setText(text);
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(searchStr)) {
            // indexOf is case-sensitive and returns only the first match, so later repeats of the
            // search string stay plain.
            int start = text.indexOf(searchStr);
            if (start >= 0) {
                // The end index passed is start plus the search length. In the 张小明 example that is
                // 1 plus 2, so 3.
                SpannableStringTextViewUtil.updateForeColorSpan(textView, start, start + searchStr.length(), "#33A1C9");
            }
        }
    }

    /**
     * Caches the three text views of a row so that getView only rebinds their text.
     */
    static class ViewHolder {
        TextView nameTv;
        TextView phoneTv;
        TextView addrTv;
    }
}
