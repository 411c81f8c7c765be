/*
 * Fills a grid with invite-friend rewards, one cell per entry showing its picture, title and
 * content. getView inflates a cell and caches its views in the tag only when none is recycled,
 * then rebinds all three from the entry at that position. Pictures come through the shared Picasso
 * instance with a placeholder; reflashData swaps the list by reference and redraws.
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

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.InviteFriendEntity;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;

import java.util.ArrayList;

/**
 * 邀请好友奖品网格的适配器（奖品图片、标题、内容）
 */
public class InviteGwAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<InviteFriendEntity> mDatas;

    public InviteGwAdapter(Context context, ArrayList<InviteFriendEntity> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<InviteFriendEntity> mDatas) {
        this.mDatas = mDatas;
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
        // Only fresh cells look up their views; recycled ones reuse the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_invite_award, parent, false);
            holder.awardImg = (ImageView) convertView.findViewById(R.id.img_award);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_award_title);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_award_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InviteFriendEntity data = mDatas.get(position);
        // A non-empty URL loads with the placeholder shown while loading and on error.
        if (!TextUtils.isEmpty(data.getAward_image_url())) {
            PicassoUtil.getPicasso().load(data.getAward_image_url())
                    .placeholder(R.mipmap.init_pic)
                    .error(R.mipmap.init_pic)
                    .fit()
                    .into(holder.awardImg);
        } else {
            // With no URL, any pending load on this recycled view is cancelled first, so a late
            // result for an earlier entry cannot replace the placeholder.
            PicassoUtil.getPicasso().cancelRequest(holder.awardImg);
            holder.awardImg.setImageResource(R.mipmap.init_pic);
        }
        holder.titleTv.setText(data.getAward_title());
        holder.contentTv.setText(data.getAward_content());
        return convertView;
    }

    static class ViewHolder {
        ImageView awardImg;
        TextView titleTv;
        TextView contentTv;
    }
}
