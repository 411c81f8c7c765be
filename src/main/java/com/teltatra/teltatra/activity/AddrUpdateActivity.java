/*
 * Lets the user edit or delete one saved shipping address, identified by the address_id intent
 * extra. onCreate builds the form and calls editAddress. Its subscriber parses the response into
 * addressData and the three region lists, and its completion reaches MyHandler as a what=2 event
 * that copies the saved values into the fields and views. The province-city-area picker filters
 * cities and areas by parent_id and holds tentative choose* values until they are confirmed into
 * provId/cityId/areaId. Save validates the form and calls saveAddress, delete asks through
 * TipDialog and calls removeAddress, and on a success status both post a sticky SaveAddressEvent
 * and finish.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.RegularExpressionUtil;
import cc.ibooker.zmalllib.zdialog.DiyDialog;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.AddrDialogAdapter;
import com.teltatra.teltatra.bean.Address;
import com.teltatra.teltatra.bean.AddressData;
import com.teltatra.teltatra.event.RefreshAndLoadEvent;
import com.teltatra.teltatra.event.SaveAddressEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.TipDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：修改收货人地址.
 */
public class AddrUpdateActivity extends BaseActivity implements View.OnClickListener {
    private TextView delTv, titleTv, saveTv;
    private EditText nameEd, phoneEd, addrEd;
    /**
     * pCityTv shows the region text, either area_info from the server or "province-city-area" from
     * the picker, and opens the picker when clicked; both save validation and changeSaveTv check
     * that its text is non-empty.
     */
    private TextView pCityTv, locationTv;
    private CheckBox setCb;

    /**
     * The picker content view and its dialog are created on the first showDialog call and reused
     * afterwards; the three lists cascade from province to city to area.
     */
    private View dialogView;
    private DiyDialog addrDialog;
    private ListView provLv, cityLv, areaLv;

    /**
     * Created once and reused; showDelDialog sets its title and ensure listener again on every
     * show, and onStop closes it.
     */
    private TipDialog delDialog;   // 删除提示框

    /**
     * Read once in onCreate and sent with all three requests: edit, save and remove.
     */
    private String address_id;
    /**
     * These are the form values sent by saveAddress. The watchers and onClick keep the first three
     * trimmed, tel_phone and email are never reassigned in this class so they go out as null, and
     * the checkbox sets is_default to "1" or "0".
     */
    private String real_name, mobile_phone, tel_phone = null, address, email = null, is_default = "1";
    /**
     * Confirmed region ids, taken from the loaded address or from a picker confirm that passes its
     * checks; save needs all three ids together with their texts.
     */
    private String provId, cityId, areaId;
    private String provText, cityText, areaText;
    /**
     * Tentative picker selection. List clicks and the split methods update it, and it becomes
     * provId/cityId/areaId only on confirm, so cancelling the picker leaves the confirmed region
     * as it was.
     */
    private String chooseProvId, chooseCityId, chooseAreaId;
    private String chooseProvText, chooseCityText, chooseAreaText;

    /**
     * Last parsed edit response, replaced by each editAddress onNext; it holds every province,
     * city and area, and the split methods filter them by parent_id.
     */
    private AddressData addressData = new AddressData();
    /**
     * The lists shown in the picker. cityArray and areaArray are filtered subsets that hold the
     * same Address objects as addressData, so setBool on them changes the selection flags those
     * objects share.
     */
    private ArrayList<Address> provinceArray = new ArrayList<>();
    private ArrayList<Address> cityArray = new ArrayList<>();
    private ArrayList<Address> areaArray = new ArrayList<>();

    /**
     * Each adapter is built on first use and afterwards receives the current list through
     * reflashData, because the arrays can be reassigned.
     */
    private AddrDialogAdapter provAdapter, cityAdapter, areaApdpter;

    //  -- 网络请求相关声明 --
    private Subscriber<String> editAddressSubscriber, removeAddressSubscriber, saveAddressSubscriber;
    /**
     * Set when the edit request completes or fails; onRestart issues the request again only while
     * this is still false, which happens when onStop unsubscribed it before it finished.
     */
    private boolean editAddressDone;
    /**
     * Created by whichever request runs first; it collects every subscriber started here so that
     * onDestroy can unsubscribe them together.
     */
    private CompositeSubscription mSubscription;
    /**
     * Passes subscriber results to handleMessage: what=1 carries a toast string, what=2 carries a
     * RefreshAndLoadEvent, and any other value only closes the picker.
     */
    private MyHandler myHandler = new MyHandler(this);
    // --网络请求相关声明 end --


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_add_update);
        initView();

        // address_id has to be read before editAddress runs, because the request sends it.
        Intent intent = getIntent();
        address_id = intent.getStringExtra("address_id");
        editAddress();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A non-null subscriber means the load had started, and onStop unsubscribed it; without
        // this retry a screen left before loading finished would come back with an empty form.
        if (editAddressSubscriber != null && !editAddressDone) {
            editAddress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so that Umeng can pair
        // the page visit.
        MobclickAgent.onPageStart("AddrUpdateActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddrUpdateActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the screen leaves view, both dialogs close and every request still running is
        // unsubscribed; onRestart retries only the edit request.
        closeDialog();
        closeDelDialog();
        if (editAddressSubscriber != null) {
            editAddressSubscriber.unsubscribe();
        }
        if (removeAddressSubscriber != null) {
            removeAddressSubscriber.unsubscribe();
        }
        if (saveAddressSubscriber != null) {
            saveAddressSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes everything added to the composite, including subscribers that onStop
        // already unsubscribed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (myHandler != null) {
            // Clearing the weak reference and dropping queued messages keeps late results from
            // reaching this destroyed activity; the handler field is then nulled.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * 初始化view控件.
     */
    private void initView() {
        delTv = (TextView) findViewById(R.id.tv_del);
        if (delTv != null) {
            delTv.setVisibility(View.VISIBLE);
            delTv.setOnClickListener(this);
        }

        // --- 标题头-中间 ---
        titleTv = (TextView) findViewById(R.id.tv_title);
        if (titleTv != null) {
            titleTv.setText("修改地址");
        }

        // --- 标题头-返回 ---
        ImageView ivBack = (ImageView) findViewById(R.id.img_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(this);
        }

        /** 标题头-右侧 */
        saveTv = (TextView) findViewById(R.id.tv_save);
        if (saveTv != null) {
            saveTv.setOnClickListener(this);
        }

        nameEd = (EditText) findViewById(R.id.ed_receiver_name);
        if (nameEd != null) {
            // Each watcher stores the trimmed text in its field and recomputes the save colour, so
            // the colour follows typing without pressing save.
            nameEd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    real_name = s.toString().trim();
                    changeSaveTv();
                }
            });
        }

        phoneEd = (EditText) findViewById(R.id.ed_phone);
        if (phoneEd != null) {
            phoneEd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mobile_phone = s.toString().trim();
                    changeSaveTv();
                }
            });
        }

        pCityTv = (TextView) findViewById(R.id.tv_provincial_city);
        if (pCityTv != null) {
            pCityTv.setOnClickListener(this);
        }

        addrEd = (EditText) findViewById(R.id.ed_address);
        if (addrEd != null) {
            addrEd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    address = s.toString().trim();
                    changeSaveTv();
                }
            });
        }

        setCb = (CheckBox) findViewById(R.id.cb_set);
        // Maps the check state to the is_default string sent on save; CompoundButton calls this
        // only when the state actually changes.
        setCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    is_default = "1";
                } else {
                    is_default = "0";
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Returns early when ClickUtils.isFastClick reports a repeated click, so a double tap does
        // not start two requests or open two dialogs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:  // 点击返回
                finish();
                break;
            case R.id.tv_del:  // 删除
                showDelDialog();
                break;
            case R.id.tv_save:  // 保存
                // Reads the fields again instead of relying on the watcher values, then checks in
                // this order: name, name pattern, phone, phone pattern, region text, each region
                // id/text pair, and the detail address. Only the first failing check shows a
                // toast, and saveAddress runs only when every check passes.
                real_name = nameEd.getText().toString().trim();
                mobile_phone = phoneEd.getText().toString().trim();
                address = addrEd.getText().toString().trim();
                if (TextUtils.isEmpty(real_name)) {
                    ToastUtil.diyToast(AddrUpdateActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT, 0, Gravity.CENTER,
                            0);
                } else if (!RegularExpressionUtil.isName(real_name)) {
                    ToastUtil.diyToast(AddrUpdateActivity.this, "真实姓名2~7个中文或者3~10个英文", Toast.LENGTH_SHORT, 0, Gravity
                            .CENTER, 0);
                } else if (TextUtils.isEmpty(mobile_phone)) {
                    ToastUtil.diyToast(AddrUpdateActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT, 0, Gravity.CENTER,
                            0);
                } else if (!RegularExpressionUtil.isPhone(mobile_phone)) {
                    ToastUtil.diyToast(AddrUpdateActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(pCityTv.getText().toString().trim())) {
                    ToastUtil.diyToast(AddrUpdateActivity.this, "请输入省市区", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(provId) || TextUtils.isEmpty(provText)) {
                    ToastUtil.diyToast(AddrUpdateActivity.this, "请输入省份", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityText)) {
                    ToastUtil.diyToast(AddrUpdateActivity.this, "请输入地级市", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(areaId) || TextUtils.isEmpty(areaText)) {
                    ToastUtil.diyToast(AddrUpdateActivity.this, "请输入地区", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtil.diyToast(AddrUpdateActivity.this, "请输入详细地址", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else {
                    saveAddress();
                }
                break;
            case R.id.tv_provincial_city:
                // provinceArray starts as an empty list, so opening the picker before the edit
                // response arrives shows empty lists.
                showDialog(provinceArray);
                break;
        }
    }

    /**
     * 更换保存TextView颜色.
     */
    private void changeSaveTv() {
        // The save text turns pink (#FF7198) only when every value that save validation requires
        // is non-empty, and grey otherwise; the name and phone patterns are not checked here, so a
        // pink button can still fail on save.
        if (!TextUtils.isEmpty(real_name) && !TextUtils.isEmpty(mobile_phone) && !TextUtils.isEmpty(provId) && !
                TextUtils.isEmpty(provText) && !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityText) && !
                TextUtils.isEmpty(areaId) && !TextUtils.isEmpty(areaText) && !TextUtils.isEmpty(address) && !
                TextUtils.isEmpty(pCityTv.getText().toString().trim())) {
            saveTv.setTextColor(Color.parseColor("#FF7198"));
        } else {
            saveTv.setTextColor(Color.parseColor("#999999"));
        }
    }


    /**
     * 分离选中省份的城市.
     */
    private void splitCityData(String id) {
        // Rebuilds cityArray from every city whose parent_id equals id, clears their flags, then
        // preselects the first city and cascades into splitAreaData. For example, with id "11" and
        // cities (a,"11"), (b,"12"), (c,"11"), the list becomes [a, c] and a becomes chooseCity*.
        // If nothing matches, the list stays empty, and chooseCity* and areaArray keep their
        // previous contents.
        if (addressData != null) {
            ArrayList<Address> addressList = addressData.getCityArray();
            if (addressList != null) {
                if (cityArray == null) {
                    cityArray = new ArrayList<>();
                }
                // Cleared in place, so cityArray stays the same list object across every refilter.
                cityArray.clear();
                for (int i = 0; i < addressList.size(); i++) {
                    Address address = addressList.get(i);
                    if (id.equals(address.getParent_id())) {
                        address.setBool(false);
                        cityArray.add(address);
                    }
                }
                if (cityArray.size() > 0) {
                    cityArray.get(0).setBool(true);
                    Address address = cityArray.get(0);
                    chooseCityId = address.getId();
                    chooseCityText = address.getName();
                    splitAreaData(cityArray.get(0).getId());
                }
            }
        }
    }

    /**
     * 分离某市区数据.
     */
    private void splitAreaData(String id) {
        // Filters the same way one level down: it keeps the areas whose parent_id equals the city
        // id and preselects the first one into chooseArea*. This is the last level, so nothing
        // cascades further.
        if (addressData != null) {
            ArrayList<Address> addressList = addressData.getAreaArray();
            if (addressList != null) {
                if (areaArray == null) {
                    areaArray = new ArrayList<>();
                }
                areaArray.clear();
                for (int i = 0; i < addressList.size(); i++) {
                    Address address = addressList.get(i);
                    if (id.equals(address.getParent_id())) {
                        address.setBool(false);
                        areaArray.add(address);
                    }
                }
                if (areaArray.size() > 0) {
                    areaArray.get(0).setBool(true);
                    Address address = areaArray.get(0);
                    chooseAreaId = address.getId();
                    chooseAreaText = address.getName();
                }
            }
        }
    }


    /*
     *  -------------------------- 网络请求相关：删除地址、保存修改、编辑地址 --------------------
     */

    /**
     * Address-执行删除收货地址操作.
     */
    private void removeAddress() {
        // Runs only when a network connection exists: it builds the subscriber, starts the remove
        // call with address_id and adds the subscriber to mSubscription; without a connection it
        // shows a toast and sends nothing.
        if (NetworkUtil.isNetworkConnected(AddrUpdateActivity.this)) {
            removeAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // No case in handleMessage matches what=100, so completion only closes the
                    // picker dialog.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors go out as what=1, so handleMessage shows the prefixed exception
                    // message as a toast.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // An empty body is ignored; the user then sees only the completion message.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if ("success".equals(jsonObject.optString("status"))) {
                                // postSticky keeps the event available to subscribers that
                                // register after this activity has finished.
                                EventBus.getDefault().postSticky(new SaveAddressEvent(true));
                                finish();
                            } else {  // 请求失败：具体问题
                                // A non-success status shows the server's longMessage as a toast
                                // through the handler.
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("AddrUpdateActivityJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "Json解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            // The subscriber joins mSubscription after the call starts, so onDestroy can still
            // cancel it, while onStop cancels it directly through the field.
            HttpMethods.getInstance().removeAddress(removeAddressSubscriber, address_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(removeAddressSubscriber);
        } else {
            ToastUtil.shortToast(AddrUpdateActivity.this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Address-保存收货地址修改操作.
     */
    private void saveAddress() {
        // Follows the same flow as removeAddress, but sends every form field together with the
        // confirmed region ids and is_default.
        if (NetworkUtil.isNetworkConnected(AddrUpdateActivity.this)) {
            saveAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    // Unlike removeAddress, an error here travels as a what=2 RefreshAndLoadEvent
                    // with complete false and toast true, which executeRefreshAndLoadEvent turns
                    // into a short toast.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(false, true, "错误" + e.getMessage());
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if ("success".equals(jsonObject.optString("status"))) {
                                EventBus.getDefault().postSticky(new SaveAddressEvent(true));
                                finish();
                            } else {  // 请求失败：具体问题
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("AddrUpdateActivityJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "Json解析异常";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            HttpMethods.getInstance().saveAddress(saveAddressSubscriber, address_id, real_name, mobile_phone,
                    tel_phone, address, email, is_default, provId, cityId,
                    areaId);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(saveAddressSubscriber);
        } else {
            ToastUtil.shortToast(AddrUpdateActivity.this, "网络不给力，请稍后重试！");
        }
    }


    /**
     * Address-执行编辑收货地址.
     */
    private void editAddress() {
        if (NetworkUtil.isNetworkConnected(AddrUpdateActivity.this)) {
            editAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Marks the load as finished so onRestart will not repeat it, then asks the
                    // handler to fill the form from addressData.
                    editAddressDone = true;
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new RefreshAndLoadEvent(true, false, null);
                    myHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed load also counts as finished, so it is not retried when the screen
                    // restarts.
                    editAddressDone = true;
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // The parser always returns an object; on a non-success status or bad JSON
                        // it posts its own toast message first.
                        addressData = JSONAnalysisOrderAddressData(s);
                        if (addressData != null) {
                            if (provinceArray == null) {
                                provinceArray = new ArrayList<>();
                            }
                            provinceArray.clear();
                            // The field is replaced by the parsed list, and setProvAdapter passes
                            // the new list to the adapter on the next showDialog.
                            provinceArray = addressData.getProvinceArray();
                            // Preselects the first province as the tentative pick and cascades to
                            // its cities, the first city and that city's areas, so the picker
                            // opens with a full chain already chosen.
                            if (provinceArray.size() > 0) {
                                provinceArray.get(0).setBool(true);
                                Address address = provinceArray.get(0);
                                chooseProvId = address.getId();
                                chooseProvText = address.getName();
                            }
                            splitCityData(chooseProvId);
                        }
                    }
                }
            };
            HttpMethods.getInstance().editAddress(editAddressSubscriber, address_id);
            if (mSubscription == null) {
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(editAddressSubscriber);
        } else {
            ToastUtil.shortToast(AddrUpdateActivity.this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * 数据解析-编辑地址.
     */
    private AddressData JSONAnalysisOrderAddressData(String json) {
        // Builds a new AddressData. On status "success" it copies the saved address fields from
        // repsoneContent and parses provinceArray, cityArray and areaArray into Address lists. On
        // any other status, or on a JSONException, it posts a what=1 toast and returns the object
        // with whatever had been set by then.
        AddressData addressData = new AddressData();
        try {
            JSONObject jsonObjectMain = new JSONObject(json);
            if ("success".equals(jsonObjectMain.optString("status"))) {  // 请求成功
                JSONObject jsonObjectData = jsonObjectMain.optJSONObject("repsoneContent");
                // A missing repsoneContent leaves the result empty, and no message is posted.
                if (jsonObjectData != null) {
                    addressData.setAddress_id(jsonObjectData.optString("address_id"));
                    addressData.setMember_id(jsonObjectData.optString("member_id"));
                    addressData.setShipping_name(jsonObjectData.optString("shipping_name"));
                    addressData.setArea_id(jsonObjectData.optString("area_id"));
                    addressData.setCity_id(jsonObjectData.optString("city_id"));
                    addressData.setProvince_id(jsonObjectData.optString("province_id"));
                    addressData.setArea_info(jsonObjectData.optString("area_info"));
                    addressData.setShipping_address(jsonObjectData.optString("shipping_address"));
                    addressData.setShipping_phone(jsonObjectData.optString("shipping_phone"));
                    addressData.setIs_default(jsonObjectData.optString("is_default"));
                    addressData.setProvText(jsonObjectData.optString("provText"));
                    addressData.setCityText(jsonObjectData.optString("cityText"));
                    addressData.setAreaText(jsonObjectData.optString("areaText"));
                    addressData.setProvince_national_standard(jsonObjectData.optString
                            ("province_national_standard"));
                    addressData.setCity_national_standard(jsonObjectData.optString("city_national_standard"));
                    addressData.setArea_national_standard(jsonObjectData.optString("area_national_standard"));

                    // Each list is stored only when its JSON array exists, so an absent key leaves
                    // that AddressData list as it was.
                    ArrayList<Address> provinceArray = new ArrayList<>();
                    JSONArray provinceArrayJa = jsonObjectData.optJSONArray("provinceArray");
                    if (provinceArrayJa != null) {
                        for (int i = 0; i < provinceArrayJa.length(); i++) {
                            // Entries that are not objects are skipped; the three region arrays
                            // share the same shape, and parent_id links cities to provinces and
                            // areas to cities.
                            JSONObject jsonObjectMsg = provinceArrayJa.optJSONObject(i);
                            if (jsonObjectMsg != null) {
                                Address address = new Address();
                                address.setId(jsonObjectMsg.optString("id"));
                                address.setName(jsonObjectMsg.optString("name"));
                                address.setPost_code(jsonObjectMsg.optString("post_code"));
                                address.setParent_id(jsonObjectMsg.optString("parent_id"));
                                provinceArray.add(address);
                            }
                        }
                        addressData.setProvinceArray(provinceArray);
                    }
                    // 设置城市数据
                    ArrayList<Address> cityArray = new ArrayList<>();
                    JSONArray cityArrayJa = jsonObjectData.optJSONArray("cityArray");
                    if (cityArrayJa != null) {
                        for (int i = 0; i < cityArrayJa.length(); i++) {
                            JSONObject jsonObjectMsg = cityArrayJa.optJSONObject(i);
                            if (jsonObjectMsg != null) {
                                Address address = new Address();
                                address.setId(jsonObjectMsg.optString("id"));
                                address.setName(jsonObjectMsg.optString("name"));
                                address.setPost_code(jsonObjectMsg.optString("post_code"));
                                address.setParent_id(jsonObjectMsg.optString("parent_id"));
                                cityArray.add(address);
                            }
                        }
                        addressData.setCityArray(cityArray);
                    }
                    // 设置地区数据
                    ArrayList<Address> areaArray = new ArrayList<>();
                    JSONArray areaArrayJa = jsonObjectData.optJSONArray("areaArray");
                    if (areaArrayJa != null) {
                        for (int i = 0; i < areaArrayJa.length(); i++) {
                            JSONObject jsonObjectMsg = areaArrayJa.optJSONObject(i);
                            if (jsonObjectMsg != null) {
                                Address address = new Address();
                                address.setId(jsonObjectMsg.optString("id"));
                                address.setName(jsonObjectMsg.optString("name"));
                                address.setPost_code(jsonObjectMsg.optString("post_code"));
                                address.setParent_id(jsonObjectMsg.optString("parent_id"));
                                areaArray.add(address);
                            }
                        }
                        addressData.setAreaArray(areaArray);
                    }
                }
            } else {  // 请求失败：具体问题
                String longMessage = jsonObjectMain.optString("longMessage");
                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("AddAddrActivityJsonE", e.getMessage());
            Message message = new Message();
            message.what = 1;
            message.obj = "Json解析异常";
            myHandler.sendMessage(message);
        }
        return addressData;
    }

    /**
     * 执行事件-请求成功后配置UI界面.
     */
    private void executeRefreshAndLoadEvent(RefreshAndLoadEvent message) {
        // When complete is true, the loaded address is copied into the form state. The id and text
        // fields are assigned before any setText call, because each setText fires a watcher that
        // runs changeSaveTv and reads them.
        if (message.isComplete()) {
            provId = addressData.getProvince_id();
            cityId = addressData.getCity_id();
            areaId = addressData.getArea_id();
            provText = addressData.getProvText();
            cityText = addressData.getCityText();
            areaText = addressData.getAreaText();
            real_name = addressData.getShipping_name();
            mobile_phone = addressData.getShipping_phone();
            address = addressData.getShipping_address();
            is_default = addressData.getIs_default();
            nameEd.setText(real_name);
            nameEd.setSelection(nameEd.getText().length());
            phoneEd.setText(mobile_phone);
            // pCityTv shows the server's area_info until the picker replaces it. It is set before
            // addrEd, so the final watcher call sees every value and gives the save button the
            // right colour.
            pCityTv.setText(addressData.getArea_info());
            addrEd.setText(address);
            // Only "1" checks the box; the checkbox listener rewrites is_default only if the
            // checked state changes.
            setCb.setChecked("1".equals(is_default));
        } else {
            // 如果要提示用户错误
            if (message.isToast()) {
                ToastUtil.shortToast(AddrUpdateActivity.this, message.getMessage());
            }
        }
    }

    /*
     * ----------------------- 城市地址选择器 ---------------------------------
     */

    /**
     * 创建地址选择器.
     */
    private void showDialog(ArrayList<Address> addressList) {
        // A null list does nothing, and the argument is used only for that check because the
        // adapters read the fields. The view and its listeners are built once, the three adapters
        // are refreshed on every call, and the DiyDialog is created once at the bottom with a
        // height argument of 50 and a push animation.
        if (addressList != null) {
            if (dialogView == null) {
                dialogView = LayoutInflater.from(AddrUpdateActivity.this).inflate(R.layout.layout_choose_addr, null);
                //确定
                TextView ensureTv = (TextView) dialogView.findViewById(R.id.tv_ensure);
                ensureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks the tentative province, city and area in that order and shows a
                        // toast for the first one missing; only a complete chain is copied into
                        // the confirmed fields.
                        if (TextUtils.isEmpty(chooseProvId) || TextUtils.isEmpty(chooseProvText)) {
                            ToastUtil.shortToast(AddrUpdateActivity.this, "请输入省份");
                        } else if (TextUtils.isEmpty(chooseCityId) || TextUtils.isEmpty(chooseCityText)) {
                            ToastUtil.shortToast(AddrUpdateActivity.this, "请输入地级市");
                        } else if (TextUtils.isEmpty(chooseAreaId) || TextUtils.isEmpty(chooseAreaText)) {
                            ToastUtil.shortToast(AddrUpdateActivity.this, "请输入地区");
                        } else {
                            closeDialog();
                            // 设置选择好的地址
                            provId = chooseProvId;
                            provText = chooseProvText;
                            cityId = chooseCityId;
                            cityText = chooseCityText;
                            areaId = chooseAreaId;
                            areaText = chooseAreaText;
                            // 设置省市区
                            pCityTv.setText(provText + "-" + cityText + "-" + areaText);
                        }
                    }
                });
                // 取消
                TextView cancelTv = (TextView) dialogView.findViewById(R.id.tv_cancel);
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                });
                // 省份
                provLv = (ListView) dialogView.findViewById(R.id.lv_prov);
                provLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Flags only the clicked province and refilters its cities, which also
                        // auto-picks the first city and its areas, before recording the province.
                        // All three lists are refreshed because every level may have changed.
                        for (int i = 0; i < provinceArray.size(); i++) {
                            provinceArray.get(i).setBool(i == position);
                        }
                        Address address = provinceArray.get(position);
                        splitCityData(address.getId());
                        //  更新省份选中的数据
                        chooseProvId = address.getId();
                        chooseProvText = address.getName();
                        setProvAdapter();
                        setCityAdapter();
                        setAreaApdpter();
                    }
                });
                // 城市
                cityLv = (ListView) dialogView.findViewById(R.id.lv_city);
                cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A city click re-flags the cities and refilters only the areas; the
                        // province list is untouched, so only the city and area adapters are
                        // refreshed.
                        for (int i = 0; i < cityArray.size(); i++) {
                            cityArray.get(i).setBool(i == position);
                        }
                        Address address = cityArray.get(position);
                        splitAreaData(address.getId());
                        //  更新城市选中的数据
                        chooseCityId = address.getId();
                        chooseCityText = address.getName();
                        setCityAdapter();
                        setAreaApdpter();
                    }
                });
                // 地区
                areaLv = (ListView) dialogView.findViewById(R.id.lv_area);
                areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Area is the last level, so the click only re-flags and records the area
                        // and refreshes the area list.
                        for (int i = 0; i < areaArray.size(); i++) {
                            areaArray.get(i).setBool(i == position);
                        }
                        Address address = areaArray.get(position);
                        //  更新地区选中的数据
                        chooseAreaId = address.getId();
                        chooseAreaText = address.getName();
                        setAreaApdpter();
                    }
                });
            }
            setProvAdapter();
            setCityAdapter();
            setAreaApdpter();
            if (addrDialog == null) {
                addrDialog = new DiyDialog(AddrUpdateActivity.this, R.style.listViewDialog, dialogView)
                        .setDiyDialogGravity(DiyDialog.DiyDialogGravity.GRAVITY_BOTTOM)
                        .setDiyDialogHeight(50).setWindowAnimations(R.style.BottomPushPopupWindow);
            }
            addrDialog.showDiyDialog();
        }
    }

    /**
     * 关闭对话框.
     */
    private void closeDialog() {
        if (addrDialog != null) {
            addrDialog.closeDiyDialog();
        }
    }

    /**
     * 设置省份适配器.
     */
    private void setProvAdapter() {
        // The first call binds a new adapter to the ListView, and later calls pass the current
        // list object; this matters because editAddress replaces provinceArray with a new list.
        if (provAdapter == null) {
            provAdapter = new AddrDialogAdapter(AddrUpdateActivity.this, provinceArray);
            provLv.setAdapter(provAdapter);
        } else {
            provAdapter.reflashData(provinceArray);
        }
    }

    /**
     * 设置城市适配器.
     */
    private void setCityAdapter() {
        // Uses the same create-or-refresh pattern for cities; cityArray is refilled in place by
        // splitCityData and is passed again after each refilter.
        if (cityAdapter == null) {
            cityAdapter = new AddrDialogAdapter(AddrUpdateActivity.this, cityArray);
            cityLv.setAdapter(cityAdapter);
        } else {
            cityAdapter.reflashData(cityArray);
        }
    }

    /**
     * 设置地区适配器.
     */
    private void setAreaApdpter() {
        // Uses the same create-or-refresh pattern for the area list, which splitAreaData refills
        // in place.
        if (areaApdpter == null) {
            areaApdpter = new AddrDialogAdapter(AddrUpdateActivity.this, areaArray);
            areaLv.setAdapter(areaApdpter);
        } else {
            areaApdpter.reflashData(areaArray);
        }
    }


    /**
     * 显示删除提示框.
     */
    private void showDelDialog() {
        // The dialog is created once, while the title and ensure listener are set on every show,
        // so confirming always calls removeAddress for the current address_id.
        if (delDialog == null) {
            delDialog = new TipDialog(AddrUpdateActivity.this);
        }
        delDialog.setTitleText("确认删除该地址？");
        delDialog.setOnTipEnsureListener(new TipDialog.OnTipEnsureListener() {
            @Override
            public void onEnsure() {
                removeAddress();
            }
        });
        delDialog.showTipDialog();
    }

    /**
     * 关闭删除提示框.
     */
    private void closeDelDialog() {
        if (delDialog != null) {
            delDialog.closeTipDialog();
        }
    }

    // --静态Handler内部类--
    static class MyHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued;
         * onDestroy also clears it explicitly.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddrUpdateActivity activity = (AddrUpdateActivity) mActivity.get();
            // Every message closes the picker dialog first, whatever its what value.
            activity.closeDialog();
            // what=1 shows msg.obj as a centred toast, what=2 passes the RefreshAndLoadEvent to
            // executeRefreshAndLoadEvent, and other values such as 100 match no case.
            switch (msg.what) {
                // 错误提示
                case 1:
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        ToastUtil.diyToast(activity, message, Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        activity.executeRefreshAndLoadEvent((RefreshAndLoadEvent) msg.obj);
                    }
                    break;
            }
        }
    }
    // --静态Handler内部类end--

}
