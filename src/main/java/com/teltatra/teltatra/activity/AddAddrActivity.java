/*
 * Screen for creating a delivery address. On start it fetches the province, city and area lists
 * from the server, parses the JSON into AddressData and pre-selects the first entry at each level,
 * cascading down. A bottom picker dialog with three linked lists lets the user change the choice.
 * Save validates the fields, sends them to the server, and on success posts a sticky
 * SaveAddressEvent and finishes with RESULT_OK. Both network callbacks report to MyHandler, which
 * closes the dialogs and shows any error text. Subscribers are unsubscribed in onStop, and the
 * shared CompositeSubscription in onDestroy.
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
import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.AddrDialogAdapter;
import com.teltatra.teltatra.bean.Address;
import com.teltatra.teltatra.bean.AddressData;
import com.teltatra.teltatra.event.SaveAddressEvent;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 新增收货地址页面
 */
public class AddAddrActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Input widgets; pCityTv shows "province-city-area" text and is written only when the picker's
     * confirm button passes its checks.
     */
    private EditText nameEd, telEd, addrEd, phoneEd;
    private TextView pCityTv, saveTv;

    /**
     * Text values are kept in sync by the text watchers and read again in onClick just before
     * validation, so they match the screen when sent.
     */
    private String address;        // 详细地址
    private String email = null;       // 邮箱
    private String mobile_phone;   // 手机号
    /**
     * Sent as-is to saveAddress and compared with "1" to build SaveAddressEvent; the checkbox
     * listener switches it between "0" and "1".
     */
    private String is_default = "0";   // 是否默认 0,否，1，是
    private String real_name;      // 真实姓名
    private String tel_phone;      // 本地电话号
    /**
     * Id/name pairs for the current selection at each level. They are set by the automatic
     * first-entry selection after loading and by clicks in the picker, and all six must be
     * non-empty to save.
     */
    private String provText, provId;
    private String cityText, cityId;
    private String areaText, areaId;
    /**
     * provinceArray is replaced by AddressData's own list once loading finishes. cityArray and
     * areaArray are filtered subsets rebuilt in place by the split methods, so the Address objects
     * are shared with addressData and setBool marks them directly.
     */
    private ArrayList<Address> provinceArray = new ArrayList<>();
    private ArrayList<Address> cityArray = new ArrayList<>();
    private ArrayList<Address> areaArray = new ArrayList<>();
    /**
     * Created lazily by the set*Adapter methods, the first time each list is shown.
     */
    private AddrDialogAdapter provAdapter, cityAdapter, areaApdpter;
    private ListView provLv, cityLv, areaLv;

    /**
     * The dialog and its inflated view are built on the first showDialog call and reused after
     * that, together with their listeners.
     */
    private DiyDialog addrDialog;
    private View dialogView;
    private ProDialog mProDialog;                      // ProDialog对象
    /**
     * Holds every subscriber created by addAddress and saveAddress and is unsubscribed only in
     * onDestroy; created on first use.
     */
    private CompositeSubscription mSubscription;
    private Subscriber<String> addAddressSubscriber;   // 获取新建地址信息-Subscriber
    private Subscriber<String> saveAddressSubscriber;  // 保存地址信息-Subscriber
    private AddressData addressData = new AddressData(); // 地址数据实体类
    /**
     * Receives completion (what 100) and error (what 1) messages from both network subscribers.
     */
    private MyHandler myHandler = new MyHandler(this);   // Handler

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views. addAddress then starts
        // loading the region lists and shows the progress dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_add_update);
        initView();
        addAddress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddAddrActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddAddrActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        // provinceArray may be empty because onStop unsubscribed the load before it finished, or
        // null because onNext assigns AddressData's list directly; in either case the load runs
        // again.
        super.onRestart();
        // 地址数据未加载完成时重新获取
        if (provinceArray == null || provinceArray.isEmpty()) {
            addAddress();
        }
    }

    @Override
    protected void onStop() {
        // Unsubscribing here means an unfinished load delivers nothing, which leaves provinceArray
        // empty; onRestart checks for that case.
        super.onStop();
        // 关闭Dialog
        closeDialog();
        closeProDialog();
        // 网路请求取消注册
        if (addAddressSubscriber != null) {
            addAddressSubscriber.unsubscribe();
        }
        if (saveAddressSubscriber != null) {
            saveAddressSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes every subscriber ever added to the composite, including ones already
        // stopped in onStop.
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // 清空Handler资源
        if (myHandler != null) {
            // Removing queued messages stops pending completion or error messages from being
            // handled after the screen is gone.
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Each text watcher stores the trimmed text in its field and recolours the save button, so
        // the button colour follows the typed input.
        ImageView backView = (ImageView) findViewById(R.id.img_back);
        if (backView != null) {
            backView.setOnClickListener(this);
        }
        saveTv = (TextView) findViewById(R.id.tv_save);
        if (saveTv != null) {
            saveTv.setOnClickListener(this);
        }
        nameEd = (EditText) findViewById(R.id.ed_receiver_name);
        if (nameEd != null) {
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
        CheckBox setCb = (CheckBox) findViewById(R.id.cb_set);
        setCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change updates is_default: "1" means default and "0" means not default,
                // which is the format saveAddress sends.
                if (isChecked) {
                    is_default = "1";
                } else {
                    is_default = "0";
                }
            }
        });
    }

    /**
     * 打开进度条
     */
    private void showProDialog() {
        if (mProDialog == null) {
            mProDialog = new ProDialog(this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }

    /**
     * 关闭进度条
     */
    private void closeProDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // ClickUtils.isFastClick debounces repeated taps for every clickable view here, including
        // save.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:  // 保存收货地址信息至服务器
                // Re-reads the three text fields so the values being checked are the current ones,
                // regardless of the watchers.
                real_name = nameEd.getText().toString().trim();
                mobile_phone = phoneEd.getText().toString().trim();
                address = addrEd.getText().toString().trim();
                // The checks run in order and stop at the first failure, which shows a toast and
                // sends nothing. For example, a valid name with an empty phone shows the phone
                // message. Only emptiness is checked for the phone.
                if (TextUtils.isEmpty(real_name)) {
                    ToastUtil.diyToast(AddAddrActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (!RegularExpressionUtil.isName(real_name)) {
                    ToastUtil.diyToast(AddAddrActivity.this, "真实姓名2~7个中文或者3~10个英文", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(mobile_phone)) {
                    ToastUtil.diyToast(AddAddrActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(pCityTv.getText().toString().trim())) {
                    ToastUtil.diyToast(AddAddrActivity.this, "请输入省市区", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(provId) || TextUtils.isEmpty(provText)) {
                    ToastUtil.diyToast(AddAddrActivity.this, "请输入省份", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityText)) {
                    ToastUtil.diyToast(AddAddrActivity.this, "请输入地级市", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(areaId) || TextUtils.isEmpty(areaText)) {
                    ToastUtil.diyToast(AddAddrActivity.this, "请输入地区", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtil.diyToast(AddAddrActivity.this, "请输入详细地址", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                } else {
                    saveAddress();
                }
                break;
            case R.id.tv_provincial_city:   // 选择省市区
                // Passing provinceArray here makes the dialog open only when the list is non-null;
                // an empty list still opens it with empty columns.
                showDialog(provinceArray);
                break;
        }
    }

    /**
     * 改变保存按钮颜色
     */
    private void changeSaveTv() {
        if (!TextUtils.isEmpty(real_name) && !TextUtils.isEmpty(mobile_phone)
                && !TextUtils.isEmpty(provId) && !TextUtils.isEmpty(provText)
                && !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityText)
                && !TextUtils.isEmpty(areaId) && !TextUtils.isEmpty(areaText)
                && !TextUtils.isEmpty(address)
                && !TextUtils.isEmpty(pCityTv.getText().toString().trim())) {
            saveTv.setTextColor(Color.parseColor("#FF7198"));
        } else {
            saveTv.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 分离cityData
     */
    private void splitCityData(String parentId) {
        if (addressData != null) {
            // 遍历城市集合
            ArrayList<Address> cityArr = addressData.getCityArray();
            // Returns before clearing when no city data was parsed, so cityArray keeps its
            // previous contents.
            if (cityArr == null) return;
            if (cityArray == null) {
                cityArray = new ArrayList<>();
            }
            // Cleared and refilled in place, so the same list object is used again when
            // setCityAdapter runs.
            cityArray.clear();
            for (int i = 0; i < cityArr.size(); i++) {
                Address address = cityArr.get(i);
                if (parentId.equals(address.getParent_id())) {// 省ID = 市的parent_id
                    address.setBool(false);
                    cityArray.add(address);
                }
            }
            // Example: for province id "11" with cities whose parent ids are "11", "11" and "12",
            // cityArray gets two entries and the first becomes selected. If nothing matches,
            // cityId, cityText and the area list keep their previous values.
            if (cityArray.size() > 0) {
                cityArray.get(0).setBool(true);
                Address address = cityArray.get(0);
                cityId = address.getId();
                cityText = address.getName();
                splitAreaData(cityArray.get(0).getId());
            }
        }
    }

    /**
     * 分离areaData
     */
    private void splitAreaData(String parentId) {
        if (addressData != null) {
            // 遍历地区集合
            ArrayList<Address> areaArr = addressData.getAreaArray();
            if (areaArr == null) return;
            if (areaArray == null) {
                areaArray = new ArrayList<>();
            }
            areaArray.clear();
            for (int i = 0; i < areaArr.size(); i++) {
                Address address = areaArr.get(i);
                if (parentId.equals(address.getParent_id())) { //地级市ID = 地区的parent_id
                    address.setBool(false);
                    areaArray.add(address);
                }
            }
            if (areaArray.size() > 0) {
                areaArray.get(0).setBool(true);
                Address address = areaArray.get(0);
                areaId = address.getId();
                areaText = address.getName();
            }
        }
    }

    /**
     * 获取新建地址信息
     */
    private void addAddress() {
        // 判断当前网络状态
        if (NetworkUtil.isNetworkConnected(this)) {
            // 打开ProDialog
            showProDialog();
            // 获取RxJava-Subscriber对象
            addAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // 执行Handler
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    // 将错误信息交给Handler处理
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // 得到数据时,对数据的进一步处理
                    if (!TextUtils.isEmpty(s)) {
                        // 解析Json数据,获得各种集合
                        addressData = jSONAnalysisOrderAddressData(s);
                        if (addressData != null) {
                            // 设置省份数据
                            if (provinceArray == null) {
                                provinceArray = new ArrayList<>();
                            }
                            provinceArray.clear();
                            // The clear on the line before empties the previous list object, which
                            // an existing provAdapter may still hold until setProvAdapter passes
                            // it this new list.
                            provinceArray = addressData.getProvinceArray();
                            if (provinceArray.size() > 0) {
                                provinceArray.get(0).setBool(true);
                                Address address = provinceArray.get(0);
                                provId = address.getId();
                                provText = address.getName();
                            }
                            // 设置地级市数据
                            splitCityData(provId);
                        }
                    }
                }
            };
            // 请求服务器获取信息
            HttpMethods.getInstance().addAddress(addAddressSubscriber);

            // 注册订阅
            if (mSubscription == null) { //避免多次注册订阅
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(addAddressSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * 解析Json数据
     */
    private AddressData jSONAnalysisOrderAddressData(String s) {
        AddressData addressData = new AddressData();
        ArrayList<Address> addrProAddressArray, addrCityAddressArray, addrAreaAddressArray;// 用于保存解析出来的省份、城市、地区数据
        Address addressItem;
        try {
            JSONObject repsoneJson = new JSONObject(s);
            String status = repsoneJson.optString("status");
            // Any status other than exactly "success" counts as failure, including a missing
            // status key.
            if ("success".equals(status)) {
                JSONObject repsoneContent = repsoneJson.optJSONObject("repsoneContent");
                if (repsoneContent != null) {
                    // 解析省份集合
                    addrProAddressArray = new ArrayList<>();
                    // Each of the three arrays is optional; a list is set on the result only when
                    // its JSON array is present.
                    JSONArray provinceArray = repsoneContent.optJSONArray("provinceArray");
                    if (provinceArray != null) {
                        for (int i = 0; i < provinceArray.length(); i++) {
                            JSONObject proJson = provinceArray.optJSONObject(i);
                            if (proJson != null) {
                                addressItem = new Address();
                                addressItem.setId(proJson.optString("id"));
                                addressItem.setName(proJson.optString("name"));
                                addressItem.setPost_code(proJson.optString("post_code"));
                                addressItem.setParent_id(proJson.optString("parent_id"));
                                addrProAddressArray.add(addressItem);
                            }
                        }
                        addressData.setProvinceArray(addrProAddressArray);
                    }
                    // 解析城市集合
                    addrCityAddressArray = new ArrayList<>();
                    JSONArray cityArray = repsoneContent.optJSONArray("cityArray");
                    if (cityArray != null) {
                        for (int i = 0; i < cityArray.length(); i++) {
                            JSONObject cityJson = cityArray.optJSONObject(i);
                            if (cityJson != null) {
                                addressItem = new Address();
                                addressItem.setId(cityJson.optString("id"));
                                addressItem.setName(cityJson.optString("name"));
                                addressItem.setPost_code(cityJson.optString("post_code"));
                                addressItem.setParent_id(cityJson.optString("parent_id"));
                                addrCityAddressArray.add(addressItem);
                            }
                        }
                        addressData.setCityArray(addrCityAddressArray);
                    }
                    // 解析地区集合
                    addrAreaAddressArray = new ArrayList<>();
                    JSONArray areaArray = repsoneContent.optJSONArray("areaArray");
                    if (areaArray != null) {
                        for (int i = 0; i < areaArray.length(); i++) {
                            JSONObject areaJson = areaArray.optJSONObject(i);
                            if (areaJson != null) {
                                addressItem = new Address();
                                addressItem.setId(areaJson.optString("id"));
                                addressItem.setName(areaJson.optString("name"));
                                addressItem.setPost_code(areaJson.optString("post_code"));
                                addressItem.setParent_id(areaJson.optString("parent_id"));
                                addrAreaAddressArray.add(addressItem);
                            }
                        }
                        addressData.setAreaArray(addrAreaAddressArray);
                    }
                }
            } else {
                // 如果没有可用数据，则将错误信息给Handler处理
                String longMessage = repsoneJson.optString("longMessage");
                // 将错误信息交给Handler处理
                Message message = new Message();
                message.what = 1;
                message.obj = longMessage;
                myHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            Log.d("AddAddrActivityJsonE", e.getMessage());
            // 出现异常直接提示Json解析失败
            Message message = new Message();
            message.what = 1;
            message.obj = "Json解析失败";
            myHandler.sendMessage(message);
        }
        return addressData;
    }

    /**
     * 显示Dialog
     */
    private void showDialog(ArrayList<Address> provArrays) {
        if (provArrays != null) {
            if (dialogView == null) { // DIALOG的view
                dialogView = LayoutInflater.from(this).inflate(R.layout.layout_choose_addr, null);
                // 点击确定
                TextView ensureTv = (TextView) dialogView.findViewById(R.id.tv_ensure);
                ensureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this confirm path writes pCityTv, and only once all three levels
                        // have an id and a name.
                        if (TextUtils.isEmpty(provId) || TextUtils.isEmpty(provText)) {
                            ToastUtil.diyToast(AddAddrActivity.this, "请选择省份", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        } else if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityText)) {
                            ToastUtil.diyToast(AddAddrActivity.this, "请选择地级市", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        } else if (TextUtils.isEmpty(areaId) || TextUtils.isEmpty(areaText)) {
                            ToastUtil.diyToast(AddAddrActivity.this, "请选择地区", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        } else {
                            closeDialog();
                            pCityTv.setText(provText + "-" + cityText + "-" + areaText);
                        }
                    }
                });
                // 点击取消
                TextView cancelTv = (TextView) dialogView.findViewById(R.id.tv_cancel);
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                });
                provLv = (ListView) dialogView.findViewById(R.id.lv_prov);
                provLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Marks only the clicked province as selected, then rebuilds the cities
                        // and areas, which selects their first entries. All three adapters are
                        // refreshed because all three lists changed.
                        for (int i = 0; i < provinceArray.size(); i++) {
                            provinceArray.get(i).setBool(i == position);
                        }
                        Address address = provinceArray.get(position);
                        splitCityData(address.getId());
                        provId = address.getId();
                        provText = address.getName();
                        setProvAdapter();
                        setCityAdapter();
                        setAreaApdpter();
                    }
                });
                cityLv = (ListView) dialogView.findViewById(R.id.lv_city);
                cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A city click leaves the province alone and rebuilds only the areas, so
                        // only the city and area adapters need refreshing.
                        for (int i = 0; i < cityArray.size(); i++) {
                            cityArray.get(i).setBool(i == position);
                        }
                        Address address = cityArray.get(position);
                        splitAreaData(address.getId());
                        cityId = address.getId();
                        cityText = address.getName();
                        setCityAdapter();
                        setAreaApdpter();
                    }
                });
                areaLv = (ListView) dialogView.findViewById(R.id.lv_area);
                areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The bottom level has no children, so only the area selection and its
                        // adapter change.
                        for (int i = 0; i < areaArray.size(); i++) {
                            areaArray.get(i).setBool(i == position);
                        }
                        Address address = areaArray.get(position);
                        areaId = address.getId();
                        areaText = address.getName();
                        setAreaApdpter();
                    }
                });
            }

            // 初始化省市区集合数据
            setProvAdapter();
            setCityAdapter();
            setAreaApdpter();

            // The DiyDialog wraps the single dialogView and is built once; later calls just show
            // it again.
            if (addrDialog == null) {
                addrDialog = new DiyDialog(this, R.style.listViewDialog, dialogView)
                        .setDiyDialogGravity(DiyDialog.DiyDialogGravity.GRAVITY_BOTTOM)
                        .setDiyDialogHeight(50).setWindowAnimations(R.style.BottomPushPopupWindow);
            }
            addrDialog.showDiyDialog();
        }
    }

    /**
     * 关闭Dialog
     */
    private void closeDialog() {
        if (addrDialog != null) {
            addrDialog.closeDiyDialog();
        }
    }

    /**
     * 设置省份adapter
     */
    private void setProvAdapter() {
        if (provAdapter == null) {
            provAdapter = new AddrDialogAdapter(AddAddrActivity.this, provinceArray);
            provLv.setAdapter(provAdapter);
        } else {
            provAdapter.reflashData(provinceArray);
        }
    }

    /**
     * 设置城市adapter
     */
    private void setCityAdapter() {
        if (cityAdapter == null) {
            cityAdapter = new AddrDialogAdapter(AddAddrActivity.this, cityArray);
            cityLv.setAdapter(cityAdapter);
        } else {
            cityAdapter.reflashData(cityArray);
        }
    }

    /**
     * 设置地区adapter
     */
    private void setAreaApdpter() {
        if (areaApdpter == null) {
            areaApdpter = new AddrDialogAdapter(AddAddrActivity.this, areaArray);
            areaLv.setAdapter(areaApdpter);
        } else {
            areaApdpter.reflashData(areaArray);
        }
    }

    /**
     * 保存收货地址信息至服务器
     */
    private void saveAddress() {
        // 判断当前网络状态
        if (NetworkUtil.isNetworkConnected(this)) {
            // 打开ProDialog
            showProDialog();
            // 获取RxJava-Subscriber对象
            saveAddressSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // 执行Handler
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    // 将错误信息交给Handler处理
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    // 得到数据时,对数据的进一步处理
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                // 保存地址成功,发送通知
                                EventBus.getDefault().postSticky(new SaveAddressEvent("1".equals(is_default)));
                                // setResult must come before finish so the calling activity
                                // receives RESULT_OK.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                String longMessage = jsonObject.optString("longMessage");
                                // 将错误信息交给Handler处理
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.d("AddAddrActivityJsonE", e.getMessage());
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "Json解析失败";
                            myHandler.sendMessage(message);
                        }
                    }
                }
            };
            // 请求服务器保存信息
            HttpMethods.getInstance().saveAddress(saveAddressSubscriber, null, real_name,
                    mobile_phone, tel_phone, address, email, is_default, provId, cityId, areaId);

            // 注册订阅
            if (mSubscription == null) { //避免多次注册订阅
                mSubscription = new CompositeSubscription();
            }
            mSubscription.add(saveAddressSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * A static nested class holding only a weak reference, so queued messages do not keep the
     * activity alive. Every message closes the progress and picker dialogs; only what 1 with a
     * non-null obj also shows a toast with that text.
     */
    static class MyHandler extends Handler {

        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddAddrActivity addrActivity = (AddAddrActivity) mActivity.get();
            // 关闭ProDialog
            addrActivity.closeProDialog();
            addrActivity.closeDialog();
            // 获取错误信息并提示
            if (msg.what == 1 && msg.obj != null) {
                ToastUtil.shortToast(addrActivity, msg.obj.toString());
            }
        }
    }
}
