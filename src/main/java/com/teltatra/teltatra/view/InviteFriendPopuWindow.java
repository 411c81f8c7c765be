/*
 * Bottom popup for inviting friends. It shows an invite code, copies the code or the invite link
 * to the clipboard, and sends a web-page share card to WeChat friends, WeChat Moments or Sina
 * Weibo through the UMeng share SDK. The two-argument constructor copies the ShareData fields into
 * plain strings, and onClick reads those strings for each action. initData writes into
 * inviteCodeTv, so the view from generateCustomView must already exist when the constructor body
 * runs, that is, inside super(context). Share results come back to one shared listener that shows
 * a toast.
 */
package com.teltatra.teltatra.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zpopupwindow.ZPopupWindow;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.ShareData;
import com.teltatra.teltatra.utils.ToastUtil;

/**
 * 自定义：邀请好友分享弹窗
 */
public class InviteFriendPopuWindow extends ZPopupWindow implements View.OnClickListener {
    /**
     * Assigned in generateCustomView, not in a constructor, and kept free of an initializer: if
     * generateCustomView runs from super(context), an initializer would run later and overwrite
     * the value.
     */
    private Context context;
    private TextView inviteCodeTv;//邀请码
    private ShareData shareData;

    private String invitteCode;//邀请码
    private String inviteUrl;//邀请地址
    private String title;
    private String imgPath;
    private String desc;

    /**
     * Leaves shareData and every string field null, so each share button only shows the 分享出错
     * toast.
     */
    public InviteFriendPopuWindow(Context context) {
        super(context);
    }

    /**
     * shareData is set before initData is called, and initData does nothing when it is null.
     */
    public InviteFriendPopuWindow(Context context, ShareData shareData) {
        super(context);
        this.shareData = shareData;
        initData();
    }

    //生成自定义的View
    @Override
    protected View generateCustomView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.layout_invite_friend, null);
        initView(view);
        return view;
    }

    /**
     * Every clickable child routes to this object's onClick, which tells them apart by view id; a
     * new button needs a listener here and a case there.
     */
    private void initView(View view) {

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        inviteCodeTv = (TextView) view.findViewById(R.id.tv_invite_code);
        inviteCodeTv.setOnClickListener(this);
        TextView tv_wxfriends = (TextView) view.findViewById(R.id.tv_wxfriends);
        tv_wxfriends.setOnClickListener(this);
        TextView tv_wxcirclefriends = (TextView) view.findViewById(R.id.tv_wxcirclefriends);
        tv_wxcirclefriends.setOnClickListener(this);
        TextView tv_xlweibo = (TextView) view.findViewById(R.id.tv_xlweibo);
        tv_xlweibo.setOnClickListener(this);
        TextView tv_copylink = (TextView) view.findViewById(R.id.tv_copylink);
        tv_copylink.setOnClickListener(this);
    }

    private void initData() {
        if (shareData != null) {
            // Relies on inviteCodeTv already being set by initView; if the custom view had not
            // been generated yet, this would throw NullPointerException.
            inviteCodeTv.setText(shareData.getInviter_code());
            this.inviteUrl = shareData.getShare_url();
            this.title = shareData.getShare_keywords();
            this.imgPath = shareData.getShare_img_url();
            this.desc = shareData.getShare_description();
            this.invitteCode = shareData.getInviter_code();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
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
                ClipData textCd = ClipData.newPlainText("simple text", inviteUrl);
                copy.setPrimaryClip(textCd);
                ToastUtil.shortToast(context, "复制成功");
                break;
            case R.id.tv_invite_code:
                //复制邀请码
                ClipboardManager copy2 = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                ClipData textCd2 = ClipData.newPlainText("simple text", invitteCode);
                // getSystemService may return null; then nothing is copied, but the success toast
                // still appears.
                if (copy2 != null) {
                    copy2.setPrimaryClip(textCd2);
                }
                ToastUtil.shortToast(context, "复制成功");
                break;
        }

    }

    /**
     * Builds a UMWeb card from inviteUrl, title, thumbnail and description, and hands it to
     * ShareAction for the given platform. A null or empty inviteUrl skips sharing and shows 分享出错
     * instead. Null or empty text fields are replaced by "", so a null desc gives an empty
     * description.
     */
    private void doShareEvent(SHARE_MEDIA share) {
        if (!TextUtils.isEmpty(inviteUrl)) {
            UMWeb web = new UMWeb(inviteUrl);
            web.setTitle(TextUtils.isEmpty(title) ? "" : title);//标题
            web.setThumb(new UMImage(context, TextUtils.isEmpty(imgPath) ? "" : imgPath));  //缩略图
            web.setDescription(TextUtils.isEmpty(desc) ? "" : desc);//描述
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here.
            new ShareAction((Activity) context).setPlatform(share)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        } else {
            ToastUtil.shortToast(context, "分享出错");
        }
    }


    /**
     * Each callback only reports through a short toast that includes the platform, so repeated
     * shares need no reset.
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
            // An error may arrive without a Throwable, so the message is logged only when one is
            // given.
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
