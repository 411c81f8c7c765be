/*
 * Shows the user's invite screen: it requests invite data over the network, parses the JSON reply
 * inside the RxJava subscriber, and passes results to the UI through a Handler that holds the
 * activity only weakly. Message 1 shows a toast and message 2 calls reflashView, which fills the
 * invite code, the invited count and the prize grid, and copies the share fields into meInfoData.
 * The invite button does nothing until that refresh has built meInfoData. onStop unsubscribes the
 * pending request, onRestart requests again only if nothing was parsed, and onDestroy unsubscribes
 * all requests and detaches the handler.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.InviteGwAdapter;
import com.teltatra.teltatra.bean.InviteFriendData;
import com.teltatra.teltatra.bean.InviteFriendEntity;
import com.teltatra.teltatra.bean.MeInfoData;
import com.teltatra.teltatra.bean.ShareData;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.InviteFriendPopuWindow;
import com.teltatra.teltatra.view.MyGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
    private TextView inviteCodeTv;
    private TextView successInviteTv;
    private MyGridView myGridView;
    private InviteGwAdapter adapter;
    /**
     * Subscriber for the current request; it is replaced on each inviteFriend call and
     * unsubscribed in onStop.
     */
    private Subscriber<String> inviteFriendSubscriber;
    /**
     * Parsed reply; it stays null until onNext receives a non-empty body, and onRestart uses that
     * null to decide whether to request again.
     */
    private InviteFriendData inviteFriendData;
    /**
     * Created during construction, so the no-argument Handler constructor binds it to the Looper
     * of the thread that creates the activity.
     */
    private MyHandler myHandler = new MyHandler(this);
    private InviteFriendPopuWindow sharePopuWindow;
    private ScrollView scrollView;
    /**
     * Created lazily by the first request and collects every subscriber, so onDestroy can cancel
     * them all at once.
     */
    private CompositeSubscription mSubscription;
    /**
     * Share data for the invite popup; only reflashView sets it, so it stays null until a refresh
     * finds a non-null inviter code.
     */
    private MeInfoData meInfoData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        initView();
        inviteFriend();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only refetch when no reply has been parsed yet, so returning to the screen does not
        // repeat a successful load.
        if (inviteFriendData == null)
            inviteFriend();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here keeps a reply that arrives while the screen is stopped from posting
        // messages, and dismissing the popup avoids leaving it shown over a stopped activity.
        if (null != inviteFriendSubscriber)
            inviteFriendSubscriber.unsubscribe();
        if (null != sharePopuWindow)
            sharePopuWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解绑事件订阅
        if (mSubscription != null)
            mSubscription.unsubscribe();
        // handler销毁
        if (null != myHandler) {
            // Clearing the weak reference and removing queued messages means nothing posted before
            // destroy reaches the activity afterwards; subscriptions are cancelled first so
            // callbacks stop before the field is set to null.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        inviteCodeTv = (TextView) findViewById(R.id.tv_invite_code);
        successInviteTv = (TextView) findViewById(R.id.tv_success_invite_num);
        myGridView = (MyGridView) findViewById(R.id.gv_invite);
        Button inviteBtn = (Button) findViewById(R.id.btn_invite_friend);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        //监听
        backImg.setOnClickListener(this);
        inviteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.btn_invite_friend://邀请好友
                // Taps are ignored until reflashView has run on valid data; the share title is
                // passed in as the share keywords.
                if (meInfoData != null) {
                    ShareData data = new ShareData();
                    data.setShare_description(meInfoData.getShare_description());
                    data.setInviter_code(meInfoData.getInviter_code());
                    data.setShare_img_url(meInfoData.getShare_img_url());
                    data.setShare_keywords(meInfoData.getShare_title());
                    data.setShare_url(meInfoData.getShare_url());
                    sharePopuWindow = new InviteFriendPopuWindow(this, data);
                    sharePopuWindow.showBottom();
                }

                break;
        }
    }

    private void setGwAdapter(ArrayList<InviteFriendEntity> entities) {
        // The first call creates the adapter and attaches it to the grid, and later refreshes
        // reuse it through reflashData instead of building a new one.
        if (adapter == null) {
            adapter = new InviteGwAdapter(this, entities);
            myGridView.setAdapter(adapter);
        } else {
            adapter.reflashData(entities);
        }
    }

    /***
     * 发送请求
     */
    private void inviteFriend() {
        // When offline, only a toast is shown and no request is made, so inviteFriendData stays
        // null and onRestart will try again.
        if (NetworkUtil.isNetworkConnected(this)) {
            inviteFriendSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Request failures become message 1, so the error text is shown as a toast
                    // through the handler.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // Parsing happens in the subscriber callback, but the views are touched
                        // only when the handler processes message 2.
                        inviteFriendData = jSONAnalysisInviteFriendData(s);
                        // Message 2 is posted even if parsing failed; reflashView skips the field
                        // updates when the inviter code is missing.
                        myHandler.sendEmptyMessage(2);
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "未获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // Starts the request with this subscriber; adding it to the composite below lets
            // onDestroy cancel it as well.
            HttpMethods.getInstance().inviteFriend(inviteFriendSubscriber);
            //订阅事件的管理
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(inviteFriendSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /***
     * 解析字符串
     */
    private InviteFriendData jSONAnalysisInviteFriendData(String s) {
        // Always returns this new object, never null; on a failed status or bad JSON its fields
        // stay unset and an error toast is queued as message 1.
        InviteFriendData data = new InviteFriendData();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String status = jsonObject.optString("status");
            // Fields are read only when status equals "success"; any other status sends the
            // server's longMessage as a toast.
            if ("success".equals(status)) {
                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                if (repsoneContent != null) {
                    //邀请码
                    data.setInviter_code(repsoneContent.optString("inviter_code"));
                    //已邀请人数
                    data.setInviter_num(repsoneContent.optString("inviter_num"));
                    //分享标题
                    data.setShare_title(repsoneContent.optString("share_title"));
                    //分享图片
                    data.setShare_img_url(repsoneContent.optString("share_img_url"));
                    //分享链接
                    data.setShare_url(repsoneContent.optString("share_url"));
                    //分享描述
                    data.setShare_description(repsoneContent.optString("share_description"));
                    //获取邀请奖品
                    JSONArray award = repsoneContent.optJSONArray("award");
                    // If the award array is missing, the award list is left unset; entries that
                    // are not objects are skipped, so an array of 3 with one non-object yields 2
                    // entities.
                    if (award != null) {
                        ArrayList<InviteFriendEntity> inviteFriendEntities = new ArrayList<InviteFriendEntity>();
                        for (int i = 0; i < award.length(); i++) {
                            JSONObject award_object = award.optJSONObject(i);
                            if (award_object != null) {
                                InviteFriendEntity entity = new InviteFriendEntity();
                                //奖品名称
                                entity.setAward_title(award_object.optString("award_title"));
                                //奖品内容
                                entity.setAward_content(award_object.optString("award_content"));
                                //图片地址
                                entity.setAward_image_url(award_object.optString("award_image_url"));
                                inviteFriendEntities.add(entity);
                            }
                        }
                        data.setAward(inviteFriendEntities);
                    }


                }
            } else {
                // optString gives "" when longMessage is absent, so the toast can be empty but obj
                // is never null.
                String longMessage = jsonObject.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }


        } catch (JSONException e) {
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
        }


        return data;
    }

    /***
     * 刷新界面
     */
    private void reflashView() {
        // Because optString never returns null, a non-null code means a successful parse reached
        // repsoneContent.
        if (inviteFriendData != null && inviteFriendData.getInviter_code() != null) {
            //礼品数据刷新
            setGwAdapter(inviteFriendData.getAward());
            //邀请码
            String inviter_code = inviteFriendData.getInviter_code();
            // Colors the whole code, from index 0 to its length, so "AB12" is colored over
            // characters 0 to 4.
            SpannableStringTextViewUtil.addForeColorSpan(inviteCodeTv, inviter_code, 0, inviter_code.length(), "#FF7198");
            //已邀请好友数量
            successInviteTv.setText(inviteFriendData.getInviter_num() + "");

            // Building meInfoData here is what enables the invite button in onClick.
            meInfoData = new MeInfoData();
            meInfoData.setShare_description(inviteFriendData.getShare_description());
            meInfoData.setInviter_code(inviteFriendData.getInviter_code());
            meInfoData.setShare_img_url(inviteFriendData.getShare_img_url());
            meInfoData.setShare_title(inviteFriendData.getShare_title());
            meInfoData.setShare_url(inviteFriendData.getShare_url());

        }

        // Runs on every refresh, even when the data was unusable, so the screen always returns to
        // the top.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a
     * finished activity in memory.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The constructor takes any Activity, so the stored reference is cast back to reach
            // reflashView.
            InviteFriendActivity activity = (InviteFriendActivity) mActivity.get();
            switch (msg.what) {
                case 1://吐司提示
                    // Toasts are shown only when the message carries text.
                    if (msg.obj != null)
                        ToastUtil.shortToast(activity, msg.obj.toString());
                    break;
                case 2:
                    activity.reflashView();
                    break;

            }
        }
    }

}
