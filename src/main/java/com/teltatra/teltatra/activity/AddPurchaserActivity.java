/*
 * Collects a purchaser's real name and identity card number and saves them to the server. The save
 * button is enabled only while both trimmed fields hold text. Tapping it checks the name format
 * and the card number, then addContact shows a progress dialog and sends the pair through
 * HttpMethods. The RxJava subscriber reports through MyHandler, where every message closes the
 * dialog. Message 1 shows an error toast, and message 2 confirms, posts a sticky
 * AddPurchaserSuccessEvent and closes the screen.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.RegularExpressionUtil;
import cc.ibooker.zmalllib.utils.ValidIDCard;
import cc.ibooker.zmalllib.zdialog.ProDialog;
import cc.ibooker.zmalllib.zedittext.ClearEditText;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.event.AddPurchaserSuccessEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class AddPurchaserActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText realnameEd;
    private TextView saveTv;
    private ClearEditText idCartEd;

    /**
     * Moves subscriber results onto the main thread, holding the activity only weakly.
     */
    private MyHandler myHandler = new MyHandler(this);
    private ProDialog mProDialog;
    private Subscriber<String> addContactSubscriber;
    private CompositeSubscription mSubscription;

    /**
     * Latest trimmed field values, refreshed by both text listeners and again when save is tapped.
     */
    private String real_name;
    private String card_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_identify);
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the dialog and unsubscribing drops an interrupted save. Nothing retries it, so
        // the user has to tap save again after returning.
        closeDialog();
        if (addContactSubscriber != null) {
            addContactSubscriber.unsubscribe();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {
            // Clearing the weak reference and dropping queued messages keeps late results from
            // touching a destroyed activity.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        if (imgBack != null) {
            imgBack.setOnClickListener(this);
        }

        saveTv = (TextView) findViewById(R.id.tv_save);
        if (saveTv != null) {
            saveTv.setOnClickListener(this);
            // Starts disabled until both fields hold text, as changeSavaTv decides on every edit.
            saveTv.setEnabled(false);
        }

        realnameEd = (ClearEditText) findViewById(R.id.ed_realname);
        realnameEd.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each listener reads its own text and the other field's current text, so the
                // button state reflects both fields whichever one changed.
                real_name = s.toString().trim();
                card_id = idCartEd.getText().toString().trim();
                changeSavaTv();
            }
        });
        idCartEd = (ClearEditText) findViewById(R.id.ed_national_num);
        // Limits typing to digits and X or x.
        idCartEd.setKeyListener(DigitsKeyListener.getInstance("1234567890Xx"));
        idCartEd.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                card_id = s.toString().trim();
                real_name = realnameEd.getText().toString().trim();
                changeSavaTv();
                // Rewrites a lower-case x in upper case. setText runs this listener again, but the
                // new text has no lower-case x, so it stops after one round. The cursor is then
                // moved back to the end of the replaced text.
                if(s.toString().length()>0&&s.toString().contains("x")){
                    idCartEd.setText(s.toString().toUpperCase());
                    idCartEd.setSelection(idCartEd.getText().length());
                }
            }
        });

    }

    /**
     * Only checks that both values are non-empty, switching between an enabled accent colour and a
     * disabled grey. Format checks wait for the click.
     */
    private void changeSavaTv() {
        String name = real_name;
        String cartId = card_id;
        if (TextUtils.isEmpty(name) || name.length() <= 0 || TextUtils.isEmpty(cartId) || cartId.length() <= 0) {
            saveTv.setEnabled(false);
            saveTv.setTextColor(Color.parseColor("#999999"));
        } else {
            saveTv.setEnabled(true);
            saveTv.setTextColor(Color.parseColor("#FF7198"));
        }
    }

    /**
     * Reuses one dialog instance, so repeated saves do not stack dialogs.
     */
    private void showDialog() {
        if(mProDialog==null) {
            mProDialog = new ProDialog(this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }
    private void closeDialog() {
        if(mProDialog!=null) {
            mProDialog.closeProDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                // Re-reads both fields rather than relying on the cached values. Checks then run
                // in order: name present, name format, card present, card validity. The first
                // failure shows a centred toast and stops the save.
                real_name = realnameEd.getText().toString().trim();
                card_id = idCartEd.getText().toString().trim();
                if (TextUtils.isEmpty(real_name)) {
                    ToastUtil.diyToast(this, "请输入真实姓名", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    return;
                }
                if(!RegularExpressionUtil.isName(real_name)){
                    ToastUtil.diyToast(this, "请输入正确的真实姓名", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    return;
                }
                if (TextUtils.isEmpty(card_id)) {
                    ToastUtil.diyToast(this, "请输入身份证号", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    return;
                }
                // The number counts as valid only when the returned text is empty. Any other text
                // is shown to the user as the error.
                String iDCardValidate = ValidIDCard.iDCardValidate(card_id);
                if (!TextUtils.isEmpty(iDCardValidate)) {
                    ToastUtil.diyToast(this, iDCardValidate, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    return;
                }

                // The card number is always sent in upper case.
                addContact(real_name,card_id.toUpperCase());

                break;


        }
    }

    private void addContact(String realname,String card_id){
        // Without a network, only a toast is shown, and no dialog opens.
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            addContactSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Message 100 has no case of its own. It serves only to close the dialog,
                    // which handleMessage does for every message.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            // A success status leads to message 2. Otherwise the server's
                            // longMessage becomes the error toast.
                            if ("success".equals(status)) {
                                myHandler.sendEmptyMessage(2);
                            } else {
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }

                        } catch (JSONException e) {
                            // A malformed reply is logged and reported to the user as a parse
                            // error.
                            Log.d("AddPurchaserJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "Json解析异常";
                            myHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "获取数据为空";
                        myHandler.sendMessage(message);
                    }
                }
            };
            // The subscriber is kept in the composite so onDestroy also unsubscribes it.
            HttpMethods.getInstance().addContact(addContactSubscriber, realname, card_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(addContactSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Every message first closes the progress dialog. Case 1 then shows msg.obj as a toast, and
     * case 2 completes a successful save.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AddPurchaserActivity activity = (AddPurchaserActivity) mActivity.get();
            activity.closeDialog();
            switch (msg.what) {

                case 1:
                    if (msg.obj != null) {
                        String obj = (String) msg.obj;
                        ToastUtil.diyToast(activity, obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:// 成功时
                    ToastUtil.diyToast(activity, "信息保存成功", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    // Posted sticky so a screen that registers later still receives the success
                    // flag, after which this screen finishes.
                    EventBus.getDefault().postSticky(new AddPurchaserSuccessEvent(true));
                    activity.finish();
                    break;

                default:
                    break;
            }
        }
    }
}
