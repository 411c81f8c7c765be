/*
 * Shows the about screen: on creation it requests the about content over the network, parses the
 * JSON reply into AboutTeltatraData and binds its about_list items to the list. The subscriber's
 * callbacks never touch views directly; they post Messages to MyHandler, where code 1 shows a
 * toast and code 2 rebuilds the list, so view work runs on the handler's thread. One click
 * listener serves the screen's back and contact buttons and also the cancel and dial buttons
 * inside the contact dialog. onStop cancels the request and closes the dialog, onRestart repeats
 * the request when no data has arrived, and onDestroy drops the subscriptions and pending
 * messages.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.zdialog.DiyDialog;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.AboutTeltatraAdapter;
import com.teltatra.teltatra.bean.AboutTeltatraData;
import com.teltatra.teltatra.bean.AboutTeltatraEntity;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.MyListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 功能描述：关于一番街界面
 */
public class AboutTeltatraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the network reply in onNext and stays null until the first successful reply arrives, so the
     * link-us and dial actions do nothing before data has loaded.
     */
    private AboutTeltatraData aboutTeltatraData; // 赋值关于一番街
    /**
     * Subscriber for the latest request; each call to aboutTeltatra replaces it, so onStop cancels
     * only the most recent one.
     */
    private Subscriber<String> aboutTeltatraSubscriber;
    /**
     * Created lazily on the first request and gathers every subscriber made here, so onDestroy can
     * cancel them all at once.
     */
    private CompositeSubscription mSubscription;

    private MyListView listView;// 赋值listView
    private AboutTeltatraAdapter adapter; // 赋值adapter

    private DiyDialog diyDialog;

    /**
     * Built by a field initializer while the activity is constructed on the main thread, so the
     * handler uses that thread's looper and its messages run where views may be touched.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_teltatra);
        initView();
        // The request starts only after initView, because the handler's code 2 binds data to
        // listView.
        aboutTeltatra();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancelled the request, so issue it again if its data never arrived.
        if (aboutTeltatraData == null && aboutTeltatraSubscriber != null) {
            aboutTeltatra();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (aboutTeltatraSubscriber != null) {
            // Cancelling here leaves aboutTeltatraData null if the reply had not arrived, which is
            // the condition onRestart checks before repeating the request.
            aboutTeltatraSubscriber.unsubscribe();
        }

        closeLinkUsDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        //结束Handler消息
        if (myHandler != null) {
            myHandler.mActivity.clear();//内部类持有外部类的弱引用
            // Passing null removes every queued message and callback, so no pending toast or
            // refresh is delivered after destruction.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }


    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        TextView tvLinkus = (TextView) findViewById(R.id.tv_linkus);
        tvLinkus.setOnClickListener(this);

        listView = (MyListView) findViewById(R.id.listview);
    }

    /**
     * The first call creates the adapter and attaches it to the list; later calls hand the new
     * list to that same adapter through reflashData instead of replacing it.
     */
    private void setAdapter(ArrayList<AboutTeltatraEntity> list) {
        if (adapter == null) {
            adapter = new AboutTeltatraAdapter(AboutTeltatraActivity.this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.reflashData(list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_linkus:
                // The dialog's texts come from aboutTeltatraData, so it opens only once data has
                // loaded.
                if (aboutTeltatraData != null) {
                    showLinkUsDialog();
                }
                break;
            case R.id.tv_cancel:
                closeLinkUsDialog();
                break;
            case R.id.tv_dial:
                if (aboutTeltatraData != null) {
                    // ACTION_DIAL opens the dialer with the number filled in, built by prefixing
                    // tel: to the customer_service_phone value from the reply; the call itself is
                    // left to the user.
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + aboutTeltatraData.getCustomer_service_phone()));
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phoneIntent);
                }

                break;
        }
    }

    private void showLinkUsDialog() {
        // The dialog is built once and reused, so its title and working-time texts are read from
        // aboutTeltatraData only at this first build.
        if (diyDialog == null) {
            View customView = LayoutInflater.from(AboutTeltatraActivity.this).inflate(R.layout.layout_linkus, null);
            TextView tvCustomerServiceTitle = (TextView) customView.findViewById(R.id.tv_customer_service_title);
            tvCustomerServiceTitle.setText(aboutTeltatraData.getCustomer_service_title());

            TextView tvCustomerServiceWorkingTime = (TextView) customView.findViewById(R.id.tv_customer_service_working_time);
            tvCustomerServiceWorkingTime.setText(aboutTeltatraData.getCustomer_service_working_time());

            TextView tvCancel = (TextView) customView.findViewById(R.id.tv_cancel);
            // Cancel and dial share the activity's listener, which is why onClick also handles
            // tv_cancel and tv_dial.
            tvCancel.setOnClickListener(this);

            TextView tvOkey = (TextView) customView.findViewById(R.id.tv_dial);
            tvOkey.setOnClickListener(this);

            diyDialog = new DiyDialog(AboutTeltatraActivity.this, customView);
        }
        diyDialog.showDiyDialog();
    }

    private void closeLinkUsDialog() {
        if (diyDialog != null) {
            diyDialog.closeDiyDialog();
        }
    }

    private void aboutTeltatra() {

        // Without a connection no subscriber is created, so if the first attempt happens offline,
        // onRestart's retry condition stays false.
        if (NetworkUtil.isNetworkConnected(AboutTeltatraActivity.this)) {

            aboutTeltatraSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Errors become code 1, with the exception message appended to the prefix, and
                    // MyHandler shows them as a toast.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "出错：" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // A null result means the parser has already posted its own code 1
                        // message, so only a non-null result requests the refresh.
                        aboutTeltatraData = jSONAnalysisAboutTeltatraData(s);
                        if (aboutTeltatraData != null) {
                            myHandler.sendEmptyMessage(2);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "未获取到任何数据";
                        myHandler.sendMessage(message);
                    }
                }
            };

            // The subscriber passed here is the same object then added to mSubscription, so
            // cancelling through either one stops this request.
            HttpMethods.getInstance().aboutTeltatra(aboutTeltatraSubscriber);

            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(aboutTeltatraSubscriber);
        } else {
            ToastUtil.diyToast(AboutTeltatraActivity.this, "网络不给力，请稍后重试！", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
        }
    }

    /**
     * 方法功能：Json解析关于一番街内容
     * 参数：json---json字符串
     * 返回值：AboutTeltatraData
     */
    private AboutTeltatraData jSONAnalysisAboutTeltatraData(String json) {
        // Returns null on a non-success status or a parse error, and a toast text is posted as
        // message 1. Missing string fields read as empty
        // strings through optString.
        AboutTeltatraData data = new AboutTeltatraData();
        try {
            JSONObject jsonObj = new JSONObject(json);
            String status = jsonObj.optString("status");
            if ("success".equals(status)) {
                // A success status with no repsoneContent object still returns the empty data
                // object, so onNext sends code 2 and refalshView finds a null about_list and
                // changes nothing.
                JSONObject content = jsonObj.optJSONObject("repsoneContent");
                if (content != null) {
                    JSONArray aboutList = content.optJSONArray("about_list");
                    if (aboutList != null) {
                        ArrayList<AboutTeltatraEntity> list = new ArrayList<>();
                        // Elements that are not JSON objects are skipped, so the list can be
                        // shorter than about_list; for example, an array of an object, the number
                        // 5 and another object gives two entities.
                        for (int i = 0; i < aboutList.length(); i++) {
                            JSONObject itemObj = aboutList.optJSONObject(i);
                            if (itemObj != null) {
                                AboutTeltatraEntity entity = new AboutTeltatraEntity();
                                entity.setTitle(itemObj.optString("title"));
                                entity.setMapping_url(itemObj.optString("mapping_url"));
                                list.add(entity);
                            }
                        }
                        data.setAbout_list(list);
                    }
                    data.setCustomer_service_title(content.optString("customer_service_title"));
                    data.setCustomer_service_working_time(content.optString("customer_service_working_time"));
                    data.setCustomer_service_phone(content.optString("customer_service_phone"));
                }
            } else {
                String msg = jsonObj.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = msg;
                myHandler.sendMessage(message);
                data = null;
            }
        } catch (JSONException e) {
            Log.d("AboutTeltatraActivity", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "数据解析异常";
            myHandler.sendMessage(message);
            data = null;
        }
        return data;
    }

    /**
     * 方法功能：刷新视图
     * 参数：无
     * 返回值：无
     */
    private void refalshView() {
        // Only a non-empty about_list reaches setAdapter; an empty or missing list leaves whatever
        // the adapter showed before.
        if (aboutTeltatraData != null) {
            ArrayList<AboutTeltatraEntity> list = aboutTeltatraData.getAbout_list();
            if (list != null) {
                if (list != null && list.size() > 0) {
                    setAdapter(list);
                }
            }
        }
    }

    /**
     * Message codes: 1 shows obj as toast text, 2 refreshes the list from aboutTeltatraData.
     */
    static class MyHandler extends Handler {
        /**
         * Holds the activity weakly so queued messages do not keep a finished activity in memory;
         * onDestroy also clears it explicitly.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast relies on the handler being created by AboutTeltatraActivity, which the
            // field initializer does.
            AboutTeltatraActivity activity = (AboutTeltatraActivity) mActivity.get();
            switch (msg.what) {
                case 1:
                    //显示提示信息
                    if (msg.obj != null) {
                        ToastUtil.diyToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    activity.refalshView();
                    break;
            }
        }
    }

}
