/*
 * Share popup for the invite campaign. Besides the invite code, link copy and the WeChat, Moments
 * and Sina Weibo share buttons, it opens the invite rules, ranking list and the user's invite
 * records in WebViewActivity. The two-argument constructor copies the ShareData fields into
 * strings that onClick and doShareEvent read later. initData writes into inviteCodeTv, so the
 * layout from generateCustomView has to be inflated during super(context). Share outcomes come
 * back to a single listener that reports them with toasts.
 */
package com.teltatra.teltatra.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zpopupwindow.ZPopupWindow;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.bean.ShareData;
import com.teltatra.teltatra.utils.ToastUtil;

/**
 * 类说明:  分享
 */
public class SharePopuWindow extends ZPopupWindow implements View.OnClickListener {
    /**
     * Only generateCustomView sets this. Because the field has no initializer, a value set during
     * super(context) is not overwritten by the field initializers that run afterwards.
     */
    private Context context;
    private TextView inviteCodeTv;//邀请码
    private ShareData shareData;

    private String invitteCode;//邀请码
    private String inviteUrl;//邀请地址
    /**
     * These three URLs are passed as the "weburl" extra when the matching text is tapped; they
     * stay null if no ShareData was given.
     */
    private String inviteRuleUrl;//邀请规则
    private String inviteRankUrl;//邀请排行榜
    private String inviteRecordUrl;//邀请记录
    private String title;
    private String imgPath;
    private String desc;

    /**
     * Leaves every string null: sharing then shows 分享出错, and the page buttons start
     * WebViewActivity with a null URL.
     */
    public SharePopuWindow(Context context) {
        super(context);
    }

    public SharePopuWindow(Context context, ShareData shareData) {
        super(context);
        this.shareData = shareData;
        initData();
    }

    //生成自定义的View
    @Override
    protected View generateCustomView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.layout_diy_share, null);
        initView(view);
        return view;
    }

    /**
     * Each clickable child, from the close image to the three page links, sends its click to
     * onClick, which switches on the view id.
     */
    private void initView(View view) {

        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);

        inviteCodeTv = (TextView) view.findViewById(R.id.tv_invite_code);
        inviteCodeTv.setOnClickListener(this);
        TextView tv_more_invite_rule = (TextView) view.findViewById(R.id.tv_more_invite_rule);
        tv_more_invite_rule.setOnClickListener(this);
        TextView tv_wxfriends = (TextView) view.findViewById(R.id.tv_wxfriends);
        tv_wxfriends.setOnClickListener(this);
        TextView tv_wxcirclefriends = (TextView) view.findViewById(R.id.tv_wxcirclefriends);
        tv_wxcirclefriends.setOnClickListener(this);
        TextView tv_xlweibo = (TextView) view.findViewById(R.id.tv_xlweibo);
        tv_xlweibo.setOnClickListener(this);
        TextView tv_copylink = (TextView) view.findViewById(R.id.tv_copylink);
        tv_copylink.setOnClickListener(this);
        TextView tv_invite_rankinglist = (TextView) view.findViewById(R.id.tv_invite_rankinglist);
        tv_invite_rankinglist.setOnClickListener(this);
        TextView tv_my_invite_list = (TextView) view.findViewById(R.id.tv_my_invite_list);
        tv_my_invite_list.setOnClickListener(this);


    }

    private void initData() {
        if (shareData != null) {
            // Needs inviteCodeTv from initView; the invite code both fills this text and is the
            // value the code button copies.
            inviteCodeTv.setText(shareData.getInviter_code());
            this.inviteRuleUrl = shareData.getInvite_rule_url();
            this.inviteUrl = shareData.getShare_url();
            this.inviteRankUrl = shareData.getInvite_ranking_list_url();
            this.inviteRecordUrl = shareData.getInvitation_record_url();
            this.title = shareData.getShare_keywords();
            this.imgPath = shareData.getShare_img_url();
            this.desc = shareData.getShare_description();
            this.invitteCode = shareData.getInviter_code();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                //取消
                dismiss();
                break;
            case R.id.tv_wxfriends:
                //微信好友
                doShareEvent(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_wxcirclefriends:
                //微信朋友圈
                doShareEvent(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_xlweibo:
                //新浪微博
                doShareEvent(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_copylink:
                //复制链接
                ClipboardManager copy = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                // Copies the share link, not the code; the toast follows whether or not a link was
                // set.
                ClipData textCd = ClipData.newPlainText("simple text", inviteUrl);
                copy.setPrimaryClip(textCd);
                ToastUtil.shortToast(context, "复制成功");
                break;
            case R.id.tv_invite_code:
                //复制邀请码
                ClipboardManager copy2 = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                ClipData textCd2 = ClipData.newPlainText("simple text", invitteCode);
                copy2.setPrimaryClip(textCd2);
                ToastUtil.shortToast(context, "复制成功");
                break;
            case R.id.tv_invite_rankinglist:
                //排行榜
                Intent intent3 = new Intent(context, WebViewActivity.class);
                intent3.putExtra("weburl", inviteRankUrl);
                context.startActivity(intent3);
                break;
            case R.id.tv_more_invite_rule:
                //邀请规则
                Intent intent2 = new Intent(context, WebViewActivity.class);
                intent2.putExtra("weburl", inviteRuleUrl);
                context.startActivity(intent2);
                break;
            case R.id.tv_my_invite_list:
                //邀请记录
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("weburl", inviteRecordUrl);
                context.startActivity(intent);
                break;

        }

    }

    /**
     * Wraps inviteUrl in a UMWeb card with title, thumbnail image and description, and shares it
     * on the chosen platform with umShareListener as callback. With no URL, the toast 分享出错 is
     * shown and nothing is sent. Blank text fields go out as "", so a null title becomes an empty
     * title.
     */
    private void doShareEvent(SHARE_MEDIA share) {
        if (!TextUtils.isEmpty(inviteUrl)) {
            UMWeb web = new UMWeb(inviteUrl);
            web.setTitle(TextUtils.isEmpty(title) ? "" : title);//标题
            web.setThumb(new UMImage(context, TextUtils.isEmpty(imgPath) ? "" : imgPath));  //缩略图
            web.setDescription(TextUtils.isEmpty(desc) ? "" : desc);//描述
            // context must be an Activity here, or the cast throws ClassCastException.
            new ShareAction((Activity) context).setPlatform(share)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        } else {
            ToastUtil.shortToast(context, "分享出错");
        }

    }

    /**
     * One listener serves every platform: success, failure and cancel each show a short toast
     * naming the platform, and onStart is left empty.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // A failure may come with no Throwable, so its message is logged only when one is
            // present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


}
