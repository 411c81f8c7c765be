/*
 * Shows the user's profile (avatar, nickname, sex, birthday and skin type) plus a WEIXIN account
 * link, and lets the user edit each item. On create it loads the profile over the network and
 * keeps the parsed result in data, then fills the views from it; each row opens a dialog whose
 * choice is sent to the server by its own request method. Every request stores its rx Subscriber
 * both in a field and in mSubscription, and reports to the UI through numbered messages to
 * MyHandler, which closes the progress and picker dialogs before acting; nickname and skin results
 * also come back as sticky EventBus events that this activity receives itself. The avatar path
 * runs from the picture dialog to the system crop screen, then background compression to Base64,
 * then message 3, then upload.
 */
package com.teltatra.teltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ibooker.zmalllib.utils.DateUtil;
import cc.ibooker.zmalllib.utils.FileUtil;
import cc.ibooker.zmalllib.zbitmap.BitmapFun;
import cc.ibooker.zmalllib.zdialog.ChoosePictrueDialog;
import cc.ibooker.zmalllib.zdialog.ChoosePictrueUtil;
import cc.ibooker.zmalllib.zdialog.DiyDialog;
import cc.ibooker.zmalllib.zdialog.ProDialog;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.BirthDialogAdapter;
import com.teltatra.teltatra.adpter.ChooseSkinDialogAdapter;
import com.teltatra.teltatra.adpter.SexDialogAdapter;
import com.teltatra.teltatra.bean.BasicInfoEntity;
import com.teltatra.teltatra.bean.DateData;
import com.teltatra.teltatra.bean.SexData;
import com.teltatra.teltatra.event.SettingNickNameSuccessEvent;
import com.teltatra.teltatra.event.SettingSkinSuccessEvent;
import com.teltatra.teltatra.event.UpdatePicSuccessEvent;
import com.teltatra.teltatra.picasso_imgloader.CircleTransformation;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice.HttpMethods;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.utils.NetworkUtil;
import com.teltatra.teltatra.utils.ToastUtil;
import com.teltatra.teltatra.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Description:基本信息
 */
public class BasicInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Avatar view: shows the server URL through Picasso cropped to a circle, or, after a local
     * crop, the compressed bitmap rounded by CircleImageView.
     */
    private ImageView picImg;

    /**
     * Link icon: set to the coloured image when wx_is_bind is not "0" or a bind starts, and to the
     * gray image after an unbind or a failed, cancelled or empty authorization.
     */
    private ImageView bindImg;

    private TextView nickNameTv;//昵称

    private TextView birthdayTv;//生日

    private TextView sexTv;//性别

    private TextView skinTv;//肤质

    /**
     * nameTv, bindTipTv and statusTv show the server fields wx_name, wx_bind_tip and
     * wx_bind_status as they are; statusTv doubles as the bind or unbind button in onClick.
     */
    private TextView nameTv;

    private TextView bindTipTv;

    private TextView statusTv;

    /**
     * Birthday text built by the birth dialog's confirm button: titles Y年, 3月 and 5日 give Y-3-5,
     * with no zero padding; the same string is shown in birthdayTv and sent by settingBirthday.
     */
    private String member_birthday;

    /**
     * Sex text from the loaded profile; showSexDialog reads it only when it first builds sexList.
     */
    private String member_sex;

    /**
     * Sex code sent by settingSex: "2" for 男, "3" for 女, and "1" when member_sex matched neither
     * on the first open of the sex dialog.
     */
    private String sex;

    private ChoosePictrueDialog choosePictrueDialog;

    private DiyDialog nickNameDialog;

    /**
     * Trimmed nickname from the dialog; it must be set before settingNickName is called because
     * that method reads this field, not a parameter.
     */
    private String nick_name;

    /**
     * Path of the file the crop screen writes to; set by cropImageUri just before the crop starts
     * and read back when request code 10 returns.
     */
    private String imgPath;

    /**
     * Compressed avatar bitmap, written by the worker in compressUri and read by MyHandler case 3
     * on the main thread; recycled in onDestroy.
     */
    private Bitmap picBitmap;

    private DiyDialog chooseSkinDialog;

    /**
     * One shared progress dialog: every request and compressUri open it, and MyHandler closes it
     * on any message.
     */
    private ProDialog mProDialog;

    /**
     * Base64 JPEG text of picBitmap, or "" when decoding gave no bitmap; updatePic sends it as the
     * avatar.
     */
    private String imgfile;

    /**
     * Last parsed profile; stays null until a load succeeds with a repsoneContent object, and
     * while null the skin row and the bind button do nothing and onRestart retries the load.
     */
    private BasicInfoData data;

    private ChooseSkinDialogAdapter chooseSkinDialogAdapter;

    /**
     * The year, month and day lists back the three columns of the birth dialog; each DateData
     * holds its title, its numeric value and a check flag, and after each rebuild or tap one item
     * per list is checked.
     */
    private ArrayList<DateData> monthList;

    private ArrayList<DateData> yearList;
    private DiyDialog birthDialog;
    private View birthView;
    private BirthDialogAdapter monthAdapter;
    private BirthDialogAdapter yearAdapter;
    private ArrayList<DateData> dayList;
    private BirthDialogAdapter dayApdpter;
    /**
     * Titles of the selected year, month and day, such as "3月"; the confirm button strips the
     * suffixes from these to build member_birthday.
     */
    private String yearStr;
    private String monthStr;
    private String dayStr;
    /**
     * Numeric year, month and day of the selection; they start as today and feed setDayList so the
     * day column always matches the chosen year and month.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private ListView yearLv;
    private ListView dayLv;
    private ListView monthLv;
    /**
     * The two choices 男 (code "2") and 女 (code "3"), built on the first open of the sex dialog and
     * kept for the life of the activity.
     */
    private ArrayList<SexData> sexList;
    private SexDialogAdapter sexDialogAdapter;
    private ListView sexLv;
    private DiyDialog sexDialog;
    private View sexView;
    /**
     * Text of the chosen sex; a tap puts it in sexTv at once, before the server answers.
     */
    private String sexStr;
    /**
     * Created on the first bind attempt or in MyHandler case 4, which releases it after a
     * successful bind.
     */
    private UMShareAPI mShareAPI;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        initView();
        // Seeds the date lists and the three title strings with today before any click can open
        // the birth dialog, whose confirm checks depend on them.
        initBirthData();
        userBasciMessage();
        // Registered last because EventBus delivers an already posted sticky event during
        // register, and on the main thread its handler writes to nickNameTv or skinTv, which
        // initView must have found first.
        EventBus.getDefault().register(this);
    }

    /**
     * Every request subscriber is unsubscribed and every dialog closed when the screen stops. A
     * request still in flight then never reports back, even if the user only left briefly. A
     * profile load that had produced no data yet is started again in onRestart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        closeChoosePictrueDialog();
        closeDialog();
        closeNickNameDialog();
        closeChooseSkinDialog();
        if (settingAvatarSubscriber != null) settingAvatarSubscriber.unsubscribe();
        if (settingBirthdaySubscriber != null) settingBirthdaySubscriber.unsubscribe();
        if (userBasciMessageSubscriber != null) userBasciMessageSubscriber.unsubscribe();
        if (settingSexSubscriber != null) settingSexSubscriber.unsubscribe();
        if (settingNickNameSubscriber != null) settingNickNameSubscriber.unsubscribe();
        if (setttingSkinSubscriber != null) setttingSkinSubscriber.unsubscribe();
        if (wxBindSubscriber != null) wxBindSubscriber.unsubscribe();
        if (wxUnbindSubscriber != null) wxUnbindSubscriber.unsubscribe();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (data == null) userBasciMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mSubscription holds every request subscriber added since creation; unsubscribing it ends
        // any of them still running.
        if (mSubscription != null) mSubscription.unsubscribe();
        // shutdownNow interrupts a compression still running; if it finishes anyway it sends
        // message 3 only while myHandler is set, and the block below clears that field.
        if (mExecutorService != null) mExecutorService.shutdownNow();
        // Dropping these sticky events keeps the next instance of this screen from replaying an
        // old nickname or skin when it registers.
        EventBus.getDefault().removeStickyEvent(SettingNickNameSuccessEvent.class);
        EventBus.getDefault().removeStickyEvent(SettingSkinSuccessEvent.class);
        EventBus.getDefault().unregister(this);
        // The avatar bitmap's pixels are freed and the field cleared so MyHandler case 3 cannot
        // reach it afterwards.
        if (picBitmap != null) {
            picBitmap.recycle();
            picBitmap = null;
            System.gc();
        }
        // Clearing the weak reference and removing every queued message with a null token stops
        // pending results from reaching this finished activity through handleMessage.
        if (myHandler != null) {
            myHandler.mActivity.clear();
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeSettingNickNameSuccessEvent(SettingNickNameSuccessEvent event) {
        String nick_name = event.getNickName();
        if (!TextUtils.isEmpty(nick_name)) nickNameTv.setText(nick_name);
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void executeSettingSkinSuccessEvent(SettingSkinSuccessEvent event) {
        String skin_type = event.getSkin_type();
        if (!TextUtils.isEmpty(skin_type)) skinTv.setText(skin_type);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Looks up the views and routes clicks of the back arrow, avatar, the four info rows and the
     * bind status text to onClick; only those views get a listener, the others are only written
     * to.
     */
    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.img_back);
        if (backImg != null) {
            backImg.setOnClickListener(this);
        }
        picImg = (ImageView) findViewById(R.id.img_pic);
        if (picImg != null) {
            picImg.setOnClickListener(this);
        }
        nickNameTv = (TextView) findViewById(R.id.tv_nickname);
        RelativeLayout layoutNickName = (RelativeLayout) findViewById(R.id.layout_nickname);
        if (layoutNickName != null) {
            layoutNickName.setOnClickListener(this);
        }

        sexTv = (TextView) findViewById(R.id.tv_sex);
        RelativeLayout layoutSex = (RelativeLayout) findViewById(R.id.layout_sex);
        if (layoutSex != null) {
            layoutSex.setOnClickListener(this);
        }

        birthdayTv = (TextView) findViewById(R.id.tv_birthday);
        RelativeLayout layoutBirthday = (RelativeLayout) findViewById(R.id.layout_birthday);
        if (layoutBirthday != null) {
            layoutBirthday.setOnClickListener(this);
        }

        skinTv = (TextView) findViewById(R.id.tv_skin);
        RelativeLayout layoutSkin = (RelativeLayout) findViewById(R.id.layout_skin);
        if (layoutSkin != null) {
            layoutSkin.setOnClickListener(this);
        }
        bindImg = (ImageView) findViewById(R.id.img_bind);
        nameTv = (TextView) findViewById(R.id.tv_name);
        bindTipTv = (TextView) findViewById(R.id.tv_bind_tip);
        statusTv = (TextView) findViewById(R.id.tv_status);
        statusTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every click is dropped while ClickUtils.isFastClick returns true, before any case runs.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_pic://头像
                showChoosePictrueDialog();
                break;
            case R.id.layout_birthday://生日
                showBirthDialog();
                break;
            case R.id.layout_nickname://昵称
                showNickNameDialog();
                break;
            case R.id.layout_sex://性别
                showSexDialog();
                break;
            case R.id.layout_skin://肤质
                // The skin row only responds after a profile load that included a skin_type_list,
                // because the dialog lists data.getSkin_list().
                if (data != null && data.getSkin_list() != null)
                    showChooseSkinDialog();
                break;
            case R.id.tv_status:
                if (data != null) {
                    // wx_is_bind "0" starts authorization and shows the coloured icon at once;
                    // umAuthListener turns it gray again on failure, cancel or empty data. "1"
                    // sends the unbind request and grays the icon before the server answers. Any
                    // other value, or no profile yet, does nothing.
                    if ("0".equals(data.getWx_is_bind())) {
                        if (mShareAPI == null) {
                            mShareAPI = UMShareAPI.get(this);
                        }
                        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                        bindImg.setImageResource(R.mipmap.account_wechat);
                    } else if ("1".equals(data.getWx_is_bind())) {
                        wxUnbind();
                        bindImg.setImageResource(R.mipmap.account_wechat_gray);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 展示选择图片提示对话框
     */
    private void showChoosePictrueDialog() {
        // The picture dialog is created once and reused; onRequestPermissionsResult calls
        // startPhoto on this same instance.
        if (choosePictrueDialog == null) {
            choosePictrueDialog = new ChoosePictrueDialog(BasicInfoActivity.this);
        }
        choosePictrueDialog.showChoosePictrueDialog();
    }

    /**
     * 关闭选择图片提示框
     */
    private void closeChoosePictrueDialog() {
        if (choosePictrueDialog != null)
            choosePictrueDialog.closeChoosePictrueDialog();
    }

    /**
     * 打开对话框
     */
    private void showDialog() {
        // Created on first use and reused; setProgressBar(true) is applied on every open because
        // compressUri changes the message of the same dialog.
        if (mProDialog == null) {
            mProDialog = new ProDialog(this);
        }
        mProDialog.setProgressBar(true).showProDialog();
    }

    /**
     * 关闭对话框
     */
    private void closeDialog() {
        if (mProDialog != null) {
            mProDialog.closeProDialog();
        }
    }

    /**
     * 显示修改昵称对话框
     */
    private void showNickNameDialog() {
        // The view is inflated once, so the EditText keeps what was last typed between openings.
        if (nickNameDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_setnickname, null);
            final EditText nickNameEd = (EditText) view.findViewById(R.id.ed_nickname);
            TextView cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeNickNameDialog();
                }
            });
            TextView ensureTv = (TextView) view.findViewById(R.id.tv_ensure);
            ensureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank or all-space entry only shows a toast and keeps the dialog open;
                    // otherwise the request starts and the dialog closes without waiting for the
                    // answer.
                    nick_name = nickNameEd.getText().toString().trim();
                    if (TextUtils.isEmpty(nick_name)) {
                        ToastUtil.shortToast(BasicInfoActivity.this, "请输入昵称");
                    } else {
                        settingNickName();
                        closeNickNameDialog();
                    }
                }
            });
            nickNameDialog = new DiyDialog(this, view);
        }
        nickNameDialog.showDiyDialog();
    }

    /**
     * 关闭修改昵称对话框
     */
    private void closeNickNameDialog() {
        if (nickNameDialog != null) nickNameDialog.closeDiyDialog();
    }


    /**
     * 展示选择肤质对话框
     */
    private void showChooseSkinDialog() {
        // Built on the first open only, and its adapter is attached at that point from data's skin
        // list.
        if (chooseSkinDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_skin, null);
            ListView chooseSkinLv = (ListView) view.findViewById(R.id.lv_choose_skin);
            chooseSkinLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The bounds check keeps a tap from indexing past the current skin list; the
                    // chosen entry's skin_type_id, not its text, is what the server receives.
                    if (data != null && data.getSkin_list() != null && position < data.getSkin_list().size()) {
                        BasicInfoEntity entity = data.getSkin_list().get(position);
                        setttingSkin(entity.getSkin_type_id());
                        closeChooseSkinDialog();
                    }
                }
            });
            if (data != null && data.getSkin_list() != null) {
                setChooseSkinDialogAdapter(chooseSkinLv, data.getSkin_list());
            }
            chooseSkinDialog = new DiyDialog(this, view);
        }
        chooseSkinDialog.showDiyDialog();
    }

    /**
     * 关闭选择肤质对话框
     */
    private void closeChooseSkinDialog() {
        if (chooseSkinDialog != null) chooseSkinDialog.closeDiyDialog();
    }

    /**
     * 设置选择肤质对话框适配器
     *
     * @param listView ListView
     * @param list     对话框显示数据
     */
    private void setChooseSkinDialogAdapter(ListView listView, ArrayList<BasicInfoEntity> list) {
        // The first call creates the adapter and attaches it to listView; later calls only hand
        // the new list to reflashData, so listView is used on the first call alone.
        if (chooseSkinDialogAdapter == null) {
            chooseSkinDialogAdapter = new ChooseSkinDialogAdapter(this, list);
            listView.setAdapter(chooseSkinDialogAdapter);
        } else {
            chooseSkinDialogAdapter.reflashData(list);
        }
    }

    /**
     * 获取月份对应的天数
     *
     * @param year  年份
     * @param month 月份
     * @return 天数
     */
    private int getDaysByMonth(int year, int month) {
        // Month is 1-based, 1 to 12. February follows isLeapYear, the seven long months get 31,
        // and any other value, including one outside 1..12, gets 30. For example month 2 of 1900
        // gives 28 and month 2 of 2000 gives 29.
        int days;
        if (month == 2) {
            if (isLeapYear(year)) {
                days = 29;
            } else {
                days = 28;
            }
        } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            days = 31;
        } else {
            days = 30;
        }
        return days;
    }

    /**
     * 判断是否为闰年
     *
     * @param year 年份
     * @return 是否闰年
     */
    private boolean isLeapYear(int year) {
        // && binds tighter than ||, so this reads (divisible by 4 and not by 100) or divisible by
        // 400. 1900: 1900 % 100 is 0 and 1900 % 400 is 300, so false; 2000: 2000 % 400 is 0, so
        // true; 1996: 1996 % 4 is 0 and 1996 % 100 is 96, so true.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * 生日初始化数据
     */
    private void initBirthData() {
        // Today's values set both the numeric selection and the checked item in each column, so
        // the dialog first opens on today.
        currentYear = DateUtil.getCurrentYear();
        currentMonth = DateUtil.getCurrentMonth();
        currentDay = DateUtil.getCurrentDay();
        setYearList(currentYear);
        setMonthList(currentMonth);
        setDayList(currentYear, currentMonth, currentDay);
    }

    /**
     * 设置年份数据
     *
     * @param currentYear 当前年份
     */
    public void setYearList(int currentYear) {
        // Built once: later calls do nothing. It holds 101 years from currentYear down to
        // currentYear - 100, newest first, so position 0 is the current year and position 100 the
        // oldest; only the current year is checked and its title becomes yearStr.
        if (yearList == null) {
            yearList = new ArrayList<>();
            for (int i = currentYear; i >= currentYear - 100; i--) {
                String title = i + "年";
                boolean check = false;
                if (i == currentYear) {
                    yearStr = title;
                    check = true;
                }
                DateData data = new DateData();
                data.setTitle(title);
                data.setCheck(check);
                data.setDate(i);
                yearList.add(data);
            }
        }
    }

    /**
     * 设置月份数据
     *
     * @param currentMonth 当前月份
     */
    public void setMonthList(int currentMonth) {
        // Unlike the year list this one is cleared and refilled on each call, keeping the same
        // list object, with months in order so position p holds month p + 1. Only currentMonth is
        // checked; a value outside 1..12 checks nothing and leaves monthStr as it was.
        if (monthList == null) {
            monthList = new ArrayList<>();
        }
        monthList.clear();
        for (int i = 1; i <= 12; i++) {
            String title = i + "月";
            boolean check = false;
            if (i == currentMonth) {
                monthStr = title;
                check = true;
            }
            DateData data = new DateData();
            data.setTitle(title);
            data.setCheck(check);
            data.setDate(i);
            monthList.add(data);
        }
    }

    /**
     * 设置天数数据
     *
     * @param currentYear  年份
     * @param currentMonth 月份
     * @param currentDay   选中的日
     */
    public void setDayList(int currentYear, int currentMonth, int currentDay) {
        // Cleared and refilled on each call with one entry per day of the given month. currentDay
        // picks the checked entry and dayStr; a day past the month's end checks nothing and keeps
        // the old dayStr. Example: year 2001, month 2 gives 28 entries titled 1日 to 28日.
        if (dayList == null) dayList = new ArrayList<>();
        dayList.clear();
        int days = getDaysByMonth(currentYear, currentMonth);
        for (int i = 1; i <= days; i++) {
            String title = i + "日";
            boolean check = false;
            if (i == currentDay) {
                dayStr = title;
                check = true;
            }
            DateData data = new DateData();
            data.setTitle(title);
            data.setCheck(check);
            data.setDate(i);
            dayList.add(data);
        }
    }

    /**
     * 展示选择生日的对话框
     */
    private void showBirthDialog() {
        // The view and its listeners are made once; the listeners read the shared list and
        // selection fields, so later changes show without rebuilding the view.
        if (birthView == null) {
            birthView = LayoutInflater.from(this).inflate(R.layout.layout_choose_date, null);
            TextView ensureTv = (TextView) birthView.findViewById(R.id.tv_ensure);
            ensureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // initBirthData fills all three titles before any click and later code only
                    // replaces them with non-empty titles, so each toast guards a title that was
                    // never set.
                    if (TextUtils.isEmpty(yearStr)) {
                        ToastUtil.diyToast(BasicInfoActivity.this, "请选择年份", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        return;
                    }
                    if (TextUtils.isEmpty(monthStr)) {
                        ToastUtil.diyToast(BasicInfoActivity.this, "请选择月份", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        return;
                    }
                    if (TextUtils.isEmpty(dayStr)) {
                        ToastUtil.diyToast(BasicInfoActivity.this, "请选择日", Toast.LENGTH_SHORT, 0, Gravity.CENTER, 0);
                        return;
                    }
                    closeWindowDialog();
                    // The suffixes 年 and 月 become dashes and 日 is dropped: Y年, 3月 and 5日 give
                    // Y-3-5. The text view shows the new value before the request is sent.
                    member_birthday = yearStr.replace("年", "-") + monthStr.replace("月", "-") + dayStr.replace("日", "");
                    birthdayTv.setText(member_birthday);
                    settingBirthday();
                }
            });
            TextView cancelTv = (TextView) birthView.findViewById(R.id.tv_cancel);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWindowDialog();
                }
            });
            yearLv = (ListView) birthView.findViewById(R.id.lv_year);
            yearLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the tapped year stays checked. The day column is rebuilt for the new
                    // year with day 1 selected, so February gets 28 or 29 entries and dayStr names
                    // a day the month has.
                    for (int i = 0; i < yearList.size(); i++) {
                        yearList.get(i).setCheck(i == position);
                    }
                    yearStr = yearList.get(position).getTitle();
                    currentYear = yearList.get(position).getDate();
                    setYearAdapter();
                    setDayList(currentYear, currentMonth, 1);
                    setDayApdpter();
                }
            });
            monthLv = (ListView) birthView.findViewById(R.id.lv_month);
            monthLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same as the year column: a new month rebuilds the day list for currentYear
                    // and that month and resets the selection to day 1, so switching from 1月 to 4月
                    // drops day 31.
                    for (int i = 0; i < monthList.size(); i++) {
                        monthList.get(i).setCheck(i == position);
                    }
                    monthStr = monthList.get(position).getTitle();
                    currentMonth = monthList.get(position).getDate();
                    setMonthAdapter();
                    setDayList(currentYear, currentMonth, 1);
                    setDayApdpter();
                }
            });
            dayLv = (ListView) birthView.findViewById(R.id.lv_day);
            dayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the check flags, dayStr and currentDay change; the list keeps its
                    // length.
                    for (int i = 0; i < dayList.size(); i++) {
                        dayList.get(i).setCheck(i == position);
                    }
                    dayStr = dayList.get(position).getTitle();
                    currentDay = dayList.get(position).getDate();
                    setDayApdpter();
                }
            });
        }
        // Adapters are refreshed on every open so the checks made by the last taps show; they use
        // yearLv, monthLv and dayLv, which exist only after the view block above has run.
        setYearAdapter();
        setMonthAdapter();
        setDayApdpter();
        // Built once and reused, pinned to the bottom of the screen with its own style and window
        // animation.
        if (birthDialog == null) {
            birthDialog = new DiyDialog(this, R.style.listViewDialog, birthView)
                    .setDiyDialogGravity(DiyDialog.DiyDialogGravity.GRAVITY_BOTTOM)
                    .setDiyDialogWidth(100)
                    .setDiyDialogHeight(50)
                    .setWindowAnimations(R.style.BottomPushPopupWindow);
        }
        birthDialog.showDiyDialog();
    }

    /**
     * Closes both the birth and the sex picker; MyHandler calls this for every message, so any
     * request result also dismisses a picker left open.
     */
    private void closeWindowDialog() {
        if (birthDialog != null) birthDialog.closeDiyDialog();
        if (sexDialog != null) sexDialog.closeDiyDialog();
    }

    private void setYearAdapter() {
        // The same pattern holds for all three columns: the first call creates the adapter and
        // attaches it, later calls pass the list to reflashData. The month and day lists are the
        // same objects each time, since setMonthList and setDayList clear and refill rather than
        // replace them.
        if (yearAdapter == null) {
            yearAdapter = new BirthDialogAdapter(this, yearList);
            yearLv.setAdapter(yearAdapter);
        } else {
            yearAdapter.reflashData(yearList);
        }
    }

    private void setMonthAdapter() {
        if (monthAdapter == null) {
            monthAdapter = new BirthDialogAdapter(this, monthList);
            monthLv.setAdapter(monthAdapter);
        } else {
            monthAdapter.reflashData(monthList);
        }
    }

    private void setDayApdpter() {
        if (dayApdpter == null) {
            dayApdpter = new BirthDialogAdapter(this, dayList);
            dayLv.setAdapter(dayApdpter);
        } else {
            dayApdpter.reflashData(dayList);
        }
    }

    /**
     * Builds the sex picker on first use: a centred dialog listing sexList, where a tap sends the
     * new code at once without a confirm button.
     */
    private void showSexDialog() {
        if (sexView == null) {
            if (sexList == null) {
                sexList = new ArrayList<>();
                // Default code "1" with text 无 covers a member_sex that is neither 男 nor 女, for
                // example an empty string or "null" from the profile; no row is then checked,
                // since the list holds only codes "2" and "3".
                sex = "1";
                sexStr = "无";
                if ("男".equals(member_sex)) {
                    sex = "2";
                    sexStr = "男";
                } else if ("女".equals(member_sex)) {
                    sex = "3";
                    sexStr = "女";
                }
                SexData sexData1 = new SexData("2", "2".equals(sex), "男");
                SexData sexData2 = new SexData("3", "3".equals(sex), "女");
                sexList.add(sexData1);
                sexList.add(sexData2);
            }
            sexView = LayoutInflater.from(this).inflate(R.layout.layout_choose_sex, null);
            sexLv = (ListView) sexView.findViewById(R.id.lv_sex);
            sexLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap marks only that row, stores its code and text, closes the picker,
                    // shows the text at once and sends the code through settingSex.
                    if (position >= 0 && position < sexList.size()) {
                        for (int i = 0; i < sexList.size(); i++) {
                            sexList.get(i).setCheck(i == position);
                        }
                        SexData sexData = sexList.get(position);
                        sexStr = sexData.getSex();
                        sex = sexData.getSexcode();
                        closeWindowDialog();
                        sexTv.setText(sexStr);
                        settingSex();
                    }
                }
            });
        }
        setSexAdapter();
        // Built once and centred on screen, unlike the birth dialog, which sits at the bottom.
        if (sexDialog == null) {
            sexDialog = new DiyDialog(this, R.style.diydialog, sexView)
                    .setDiyDialogGravity(DiyDialog.DiyDialogGravity.GRAVITY_CENTER);
        }
        sexDialog.showDiyDialog();
    }

    /**
     * First call creates the adapter for sexLv; later calls refresh it with the same sexList,
     * whose check flags taps have changed.
     */
    private void setSexAdapter() {
        if (sexDialogAdapter == null) {
            sexDialogAdapter = new SexDialogAdapter(this, sexList);
            sexLv.setAdapter(sexDialogAdapter);
        } else {
            sexDialogAdapter.reflashData(sexList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request codes: 10 crop result, 11 gallery pick, 12 camera shot. resultCode is
            // checked only for 12. Code 10 relies on a non-null intent and then reads the cropped image from
            // imgPath, not from the intent.
            case 10://裁剪图片返回
                if (data != null) {
                    compressUri(imgPath);
                }
                break;
            case 11://相册选取
                // The picture dialog is closed before the result is examined, so it goes away even
                // when nothing was picked.
                closeChoosePictrueDialog();
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uri != null) {
                    cropImageUri(uri);
                }
                break;
            case 12://照相
                closeChoosePictrueDialog();
                Uri photoUri = ChoosePictrueUtil.photoUri;
                // The photo Uri comes from a static field on ChoosePictrueUtil, not from the
                // result intent, and only a RESULT_OK return is used; the media scan is requested
                // before cropping.
                if (photoUri != null && resultCode == RESULT_OK) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                    cropImageUri(photoUri);
                }
                break;
        }
    }

    /**
     * 调用系统裁剪照片
     *
     * @param uri 图片Uri
     */
    private void cropImageUri(Uri uri) {
        // Each crop gets a new file named by the current time in milliseconds inside the
        // photoCache folder, and imgPath keeps that path for request code 10.
        try {
            //创建SD卡内存目录
            String dir = ConstantUtil.SDPATH + "photoCache";
            if (!FileUtil.isFileExist(dir)) {//判断缓存目录是否存在
                FileUtil.createSDDirs(dir);
            }
            imgPath = dir + File.separator + System.currentTimeMillis() + ".jpg";//创建裁剪后缓存文件
            Uri outUri = Uri.fromFile(new File(imgPath));//创建裁剪后缓存Uri
            final Intent intent = new Intent("com.android.camera.action.CROP");
            // The read grant lets the crop activity open the source Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // Equal aspectX and aspectY give a square frame, and the output is 500 by 500 pixels.
            // With return-data false the crop is written to outUri instead of coming back in the
            // intent, which is why code 10 reads imgPath.
            intent.putExtra("aspectX", 100);
            intent.putExtra("aspectY", 100);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);
            intent.putExtra("orientation", 0);// 图片旋转角度
            startActivityForResult(intent, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩图片
     *
     * @param imgPath 图片缓存路径
     */
    private void compressUri(final String imgPath) {
        // An empty path does nothing, not even the progress dialog.
        if (!TextUtils.isEmpty(imgPath)) {
            showDialog();
            mProDialog.setMessage("图片压缩中...");
            // The Thread object is used only as a Runnable; the pool runs it on one of its own
            // threads.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //压缩后图片
                        picBitmap = BitmapFun.imgPathToBitmap1(imgPath, BitmapFun.BitmapFunConfig.RGB_565);
                        if (picBitmap == null) {
                            imgfile = "";
                        } else {
                            picBitmap = BitmapFun.compressBitmapByRatio(picBitmap, 400, 400, BitmapFun.BitmapFunConfig.RGB_565, BitmapFun.BitmapFunCompressFormat.JPEG);
                            imgfile = bitMapToBase64(picBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The handler is read into a local once, so onDestroy nulling myHandler
                    // between the check and the send cannot cause a null dereference, and no
                    // message is sent once that field is null.
                    MyHandler handler = myHandler;
                    if (handler != null) handler.sendEmptyMessage(3);
                }
            });
            // onDestroy shuts the pool down, so a new cached pool is made whenever the old one is
            // gone.
            if (mExecutorService == null || mExecutorService.isShutdown()) {
                mExecutorService = Executors.newCachedThreadPool();
            }
            mExecutorService.execute(thread);
        }
    }

    /**
     * bitmap转为base64
     *
     * @param bitmap bitmap
     * @return base64字符串
     */
    private String bitMapToBase64(Bitmap bitmap) {
        // Encodes at JPEG quality 80 on top of the earlier ratio compression; Base64.DEFAULT wraps
        // the text into lines. Any exception gives null instead of a string.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            String result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            baos.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Runs on the main thread through MyHandler message 2, after a successful load has replaced
     * data.
     */
    private void executeBasicInfoData() {
        if (data != null) {
            String member_avatar_url = data.getMember_avatar_url();
            // An empty URL shows the default picture; otherwise Picasso fits the image to the view
            // and crops it to a circle, using the default picture while loading and on error.
            if (TextUtils.isEmpty(member_avatar_url)) {
                picImg.setImageResource(R.mipmap.init_pic);
            } else {
                PicassoUtil.getPicasso()
                        .load(member_avatar_url)
                        .placeholder(R.mipmap.init_pic)
                        .error(R.mipmap.init_pic)
                        .fit()
                        .transform(new CircleTransformation())
                        .into(picImg);
            }
            // Empty values and the literal "null", which optString returns for a JSON null, both
            // show 未填写.
            birthdayTv.setText(TextUtils.isEmpty(data.getMember_birthday()) || "null".equals(data.getMember_birthday()) ? "未填写" : data.getMember_birthday());
            // member_sex is kept because showSexDialog builds its first checks from it.
            member_sex = data.getMember_sex();
            sexTv.setText(TextUtils.isEmpty(member_sex) || "null".equals(member_sex) ? "未填写" : member_sex);
            nickNameTv.setText(TextUtils.isEmpty(data.getNick_name()) || "null".equals(data.getNick_name()) ? "未填写" : data.getNick_name());
            skinTv.setText(TextUtils.isEmpty(data.getCurrent_skin()) || "null".equals(data.getCurrent_skin()) ? "未填写" : data.getCurrent_skin());
            String wx_is_bind = data.getWx_is_bind();
            // Only a value other than "0" changes the icon here; "0" keeps whatever icon the
            // layout or an earlier click set.
            if (!"0".equals(wx_is_bind)) bindImg.setImageResource(R.mipmap.account_wechat);
            nameTv.setText(data.getWx_name());
            bindTipTv.setText(data.getWx_bind_tip());
            statusTv.setText(data.getWx_bind_status());
        }
    }

    /**
     * Holder for one profile response; userBasciMessage fills it through the setters, one per
     * field of repsoneContent, and skin_list stays null when the response has no skin_type_list.
     */
    private class BasicInfoData {
        String member_avatar_url;
        String nick_name;
        String member_truename;
        String member_sex;
        ArrayList<BasicInfoEntity> skin_list;
        String current_skin;
        String member_birthday;
        String wx_is_bind;
        String wx_avatar_url;
        String wx_name;
        String wx_bind_tip;
        String wx_bind_status;

        public BasicInfoData() {
        }

        public BasicInfoData(String member_avatar_url, String nick_name, String member_truename, String member_sex, ArrayList<BasicInfoEntity> skin_list, String current_skin, String member_birthday, String wx_is_bind, String wx_avatar_url, String wx_name, String wx_bind_tip, String wx_bind_status) {
            this.member_avatar_url = member_avatar_url;
            this.nick_name = nick_name;
            this.member_truename = member_truename;
            this.member_sex = member_sex;
            this.skin_list = skin_list;
            this.current_skin = current_skin;
            this.member_birthday = member_birthday;
            this.wx_is_bind = wx_is_bind;
            this.wx_avatar_url = wx_avatar_url;
            this.wx_name = wx_name;
            this.wx_bind_tip = wx_bind_tip;
            this.wx_bind_status = wx_bind_status;
        }

        public String getMember_avatar_url() {
            return member_avatar_url;
        }

        public void setMember_avatar_url(String member_avatar_url) {
            this.member_avatar_url = member_avatar_url;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getMember_truename() {
            return member_truename;
        }

        public void setMember_truename(String member_truename) {
            this.member_truename = member_truename;
        }

        public String getMember_sex() {
            return member_sex;
        }

        public void setMember_sex(String member_sex) {
            this.member_sex = member_sex;
        }

        public ArrayList<BasicInfoEntity> getSkin_list() {
            return skin_list;
        }

        public void setSkin_list(ArrayList<BasicInfoEntity> skin_list) {
            this.skin_list = skin_list;
        }

        public String getCurrent_skin() {
            return current_skin;
        }

        public void setCurrent_skin(String current_skin) {
            this.current_skin = current_skin;
        }

        public String getMember_birthday() {
            return member_birthday;
        }

        public void setMember_birthday(String member_birthday) {
            this.member_birthday = member_birthday;
        }

        public String getWx_is_bind() {
            return wx_is_bind;
        }

        public void setWx_is_bind(String wx_is_bind) {
            this.wx_is_bind = wx_is_bind;
        }

        public String getWx_avatar_url() {
            return wx_avatar_url;
        }

        public void setWx_avatar_url(String wx_avatar_url) {
            this.wx_avatar_url = wx_avatar_url;
        }

        public String getWx_name() {
            return wx_name;
        }

        public void setWx_name(String wx_name) {
            this.wx_name = wx_name;
        }

        public String getWx_bind_tip() {
            return wx_bind_tip;
        }

        public void setWx_bind_tip(String wx_bind_tip) {
            this.wx_bind_tip = wx_bind_tip;
        }

        public String getWx_bind_status() {
            return wx_bind_status;
        }

        public void setWx_bind_status(String wx_bind_status) {
            this.wx_bind_status = wx_bind_status;
        }

        @Override
        public String toString() {
            return "BasicInfoData{" +
                    "member_avatar_url='" + member_avatar_url + '\'' +
                    ", nick_name='" + nick_name + '\'' +
                    ", member_truename='" + member_truename + '\'' +
                    ", member_sex='" + member_sex + '\'' +
                    ", skin_list=" + skin_list +
                    ", current_skin='" + current_skin + '\'' +
                    ", member_birthday='" + member_birthday + '\'' +
                    ", wx_is_bind='" + wx_is_bind + '\'' +
                    ", wx_avatar_url='" + wx_avatar_url + '\'' +
                    ", wx_name='" + wx_name + '\'' +
                    ", wx_bind_tip='" + wx_bind_tip + '\'' +
                    ", wx_bind_status='" + wx_bind_status + '\'' +
                    '}';
        }
    }

    /**
     * Created eagerly for compressUri and shut down in onDestroy.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    /**
     * Created by the first request; each request subscriber is added so onDestroy can end them all
     * at once.
     */
    private CompositeSubscription mSubscription;

    /**
     * Each request keeps its subscriber in its own field so onStop can unsubscribe it singly;
     * starting the same request again replaces the field, while the older subscriber stays in
     * mSubscription.
     */
    private Subscriber<String> userBasciMessageSubscriber;

    private void userBasciMessage() {
        // Without a connection only a toast shows and data stays null, so onRestart tries again.
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            userBasciMessageSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Message 100 matches no case in MyHandler; its only effect is that
                    // handleMessage first closes the progress and picker dialogs.
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.optString("status");
                        // Only status "success" with a repsoneContent object replaces data.
                        // Success without that object sends nothing here, so onCompleted alone
                        // closes the dialog and data keeps its old value; any other status toasts
                        // longMessage.
                        if ("success".equals(status)) {
                            JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                            if (repsoneContent != null) {
                                // data is replaced, not updated, and optString turns each missing
                                // field into an empty string.
                                data = new BasicInfoData();
                                String member_avatar_url = repsoneContent.optString("member_avatar_url");
                                data.setMember_avatar_url(member_avatar_url);
                                String nick_name = repsoneContent.optString("nick_name");
                                data.setNick_name(nick_name);
                                String member_truename = repsoneContent.optString("member_truename");
                                data.setMember_truename(member_truename);
                                String member_sex = repsoneContent.optString("member_sex");
                                data.setMember_sex(member_sex);
                                JSONArray skin_type_list = repsoneContent.optJSONArray("skin_type_list");
                                if (skin_type_list != null) {
                                    ArrayList<BasicInfoEntity> list = new ArrayList<>();
                                    // Array items that are not objects are skipped, so the skin
                                    // list can be shorter than the JSON array and dialog positions
                                    // follow the kept items only.
                                    for (int i = 0; i < skin_type_list.length(); i++) {
                                        JSONObject basicInfoObject = skin_type_list.optJSONObject(i);
                                        if (basicInfoObject != null) {
                                            BasicInfoEntity entity = new BasicInfoEntity();
                                            String skin_type_id = basicInfoObject.optString("skin_type_id");
                                            entity.setSkin_type_id(skin_type_id);
                                            String skin_type = basicInfoObject.optString("skin_type");
                                            entity.setSkin_type(skin_type);
                                            list.add(entity);
                                        }
                                    }
                                    data.setSkin_list(list);
                                }
                                String member_birthday = repsoneContent.optString("member_birthday");
                                data.setMember_birthday(member_birthday);
                                String current_skin = repsoneContent.optString("current_skin");
                                data.setCurrent_skin(current_skin);
                                String wx_is_bind = repsoneContent.optString("wx_is_bind");
                                data.setWx_is_bind(wx_is_bind);
                                String wx_avatar_url = repsoneContent.optString("wx_avatar_url");
                                data.setWx_avatar_url(wx_avatar_url);
                                String wx_name = repsoneContent.optString("wx_name");
                                data.setWx_name(wx_name);
                                String wx_bind_tip = repsoneContent.optString("wx_bind_tip");
                                data.setWx_bind_tip(wx_bind_tip);
                                String wx_bind_status = repsoneContent.optString("wx_bind_status");
                                data.setWx_bind_status(wx_bind_status);
                                // The views are filled from data on the main thread through
                                // message 2.
                                myHandler.sendEmptyMessage(2);
                            }
                        } else {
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
                }
            };
            // The request starts first and its subscriber is added to mSubscription after it.
            HttpMethods.getInstance().userBasciMessage(userBasciMessageSubscriber);
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(userBasciMessageSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    private Subscriber<String> settingAvatarSubscriber;

    /**
     * Called from MyHandler case 3 after the rounded preview is shown; it sends imgfile with the
     * format "JPEG".
     */
    private void updatePic() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            settingAvatarSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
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
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    String image_url = repsoneContent.optString("image_url");
                                    // The new image URL goes out as a sticky event so subscribers
                                    // that register later still get it; this class subscribes only
                                    // to the nickname and skin events.
                                    EventBus.getDefault().postSticky(new UpdatePicSuccessEvent(image_url));
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = "上传成功";
                                    myHandler.sendMessage(message);
                                }
                            } else {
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
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "获取数据失败";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().settingAvatar(settingAvatarSubscriber, imgfile, "JPEG");
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(settingAvatarSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    private Subscriber<String> settingBirthdaySubscriber;

    /**
     * Sends member_birthday, which the birth dialog has already shown in birthdayTv.
     */
    private void settingBirthday() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            settingBirthdaySubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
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
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                // The success toast also needs a repsoneContent object; settingSex
                                // shows its toast on the status alone.
                                if (repsoneContent != null) {
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = "设置成功";
                                    myHandler.sendMessage(message);
                                }
                            } else {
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
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "获取数据失败";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().settingBirthday(settingBirthdaySubscriber, member_birthday);
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(settingBirthdaySubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    private Subscriber<String> settingSexSubscriber;

    /**
     * Sends the code held in sex, "2" or "3" after a tap in the sex dialog.
     */
    private void settingSex() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            settingSexSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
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
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "设置成功";
                                myHandler.sendMessage(message);
                            } else {
                                String longMessage = jsonObject.optString("longMessage");
                                Message message = new Message();
                                message.what = 1;
                                message.obj = longMessage;
                                myHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "Json解析异常";
                            myHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "获取数据失败";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().settingSex(settingSexSubscriber, sex);
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(settingSexSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }


    /**
     * Created with the activity on the main thread, so it is bound to the main looper and every
     * handleMessage runs there, whichever thread sent the message.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Routes request and compression results to the activity; it is static with a weak reference
     * so queued messages do not keep a finished activity alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast relies on the handler having been made for a BasicInfoActivity.
            BasicInfoActivity activity = (BasicInfoActivity) mActivity.get();
            // Every message first closes the progress dialog and both pickers, which is all that
            // message 100 does.
            activity.closeDialog();
            activity.closeWindowDialog();
            // 1 toasts obj, 2 fills the views from data, 3 shows the compressed avatar and uploads
            // it, 4 follows a successful bind, 5 follows a successful unbind.
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.shortToast(activity, msg.obj.toString());
                    }
                    break;
                case 2:
                    activity.executeBasicInfoData();
                    break;
                case 3:
                    if (activity.picBitmap != null) {
                        CircleImageView civ = new CircleImageView();
                        // The rounded copy is shown at once as a preview; the upload that follows
                        // reports through message 1.
                        Bitmap toRoundCorner = civ.toRoundCorner(activity.picBitmap);
                        activity.picImg.setImageBitmap(toRoundCorner);
                        activity.updatePic();
                    } else {
                        ToastUtil.shortToast(activity, "图片获取失败");
                    }
                    break;
                case 4:
                    if (activity.mShareAPI == null) {
                        activity.mShareAPI = UMShareAPI.get(activity);
                    }
                    // release runs even when the API was only just created here; the profile is
                    // then reloaded so the bind texts and icon follow the server.
                    activity.mShareAPI.release();
                    activity.userBasciMessage();
                    break;
                case 5:
                    activity.userBasciMessage();
                    break;
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 222, 223 and 224 all retry startPhoto when exactly one result is present and it is
        // a grant; a denial or any other result count shows a toast naming that permission.
        switch (requestCode) {
            case 222://拍照权限
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePictrueDialog.startPhoto();
                } else {
                    Toast.makeText(this, "获取拍照权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 223://读取SD卡权限
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePictrueDialog.startPhoto();
                } else {
                    Toast.makeText(this, "sdcard中读取数据的权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 224://写入SD卡权限
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePictrueDialog.startPhoto();
                } else {
                    Toast.makeText(this, "写入数据到扩展存储卡(SD)权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    private Subscriber<String> settingNickNameSubscriber;

    /**
     * Sends nick_name; the dialog that called it has already closed.
     */
    private void settingNickName() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            settingNickNameSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    // Success shows no toast; the sticky event reaches
                                    // executeSettingNickNameSuccessEvent, which shows the name
                                    // returned by the server rather than the typed one.
                                    String nickName = repsoneContent.optString("nickName");
                                    EventBus.getDefault().postSticky(new SettingNickNameSuccessEvent(nickName));
                                }
                            } else {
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
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "获取数据失败";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().settingNickName(settingNickNameSubscriber, nick_name);
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(settingNickNameSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    private Subscriber<String> setttingSkinSubscriber;

    /**
     * Called with the skin_type_id of the tapped entry in the skin dialog.
     */
    private void setttingSkin(String skin_type_id) {
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            setttingSkinSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    // The server's skin_type text, not the id, is posted so
                                    // executeSettingSkinSuccessEvent can show it.
                                    String skin_type = repsoneContent.optString("skin_type");
                                    EventBus.getDefault().postSticky(new SettingSkinSuccessEvent(skin_type));
                                }
                            } else {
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
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "获取数据失败";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().setttingSkin(setttingSkinSubscriber, skin_type_id);
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(setttingSkinSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    /**
     * Callbacks for the authorization started from the status text; a result with data goes to
     * wxBind, and every other outcome grays the icon and closes the progress dialog.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(BasicInfoActivity.this, "授权成功", Toast.LENGTH_LONG).show();
            if (data != null) {
                // 只记录字段名，避免把授权凭证写进日志
                Log.d("Rredata", data.keySet().toString());
                // Renames the platform keys to the server's names: openid to open_id, name to
                // nick_name, profile_image_url to head_img_url, gender to sex; province, city and
                // country keep theirs. A missing key puts a null value in the map.
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("open_id", data.get("openid"));
                map.put("nick_name", data.get("name"));
                map.put("head_img_url", data.get("profile_image_url"));
                map.put("sex", data.get("gender"));
                map.put("province", data.get("province"));
                map.put("city", data.get("city"));
                map.put("country", data.get("country"));
                wxBind(map);
            } else {
                bindImg.setImageResource(R.mipmap.account_wechat_gray);
                closeDialog();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(BasicInfoActivity.this, "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
            bindImg.setImageResource(R.mipmap.account_wechat_gray);
            closeDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(BasicInfoActivity.this, "授权失败，请重新登录", Toast.LENGTH_LONG).show();
            bindImg.setImageResource(R.mipmap.account_wechat_gray);
            closeDialog();
        }
    };

    private Subscriber<String> wxBindSubscriber;

    /**
     * Sends the renamed authorization fields; success toasts the server's success_tip and then
     * reloads the profile through message 4.
     */
    private void wxBind(ArrayMap<String, Object> map) {
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            wxBindSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    String success_tip = repsoneContent.optString("success_tip");
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = success_tip;
                                    myHandler.sendMessage(message);
                                    // Queued after the toast message, so it runs after it: it
                                    // releases the share API and reloads the profile.
                                    myHandler.sendEmptyMessage(4);
                                }
                            } else {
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
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "获取数据失败";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().wxBind(wxBindSubscriber, map);
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(wxBindSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }

    private Subscriber<String> wxUnbindSubscriber;

    /**
     * Takes no arguments; success toasts success_tip and message 5 reloads the profile so
     * wx_is_bind and the bind texts follow the server.
     */
    private void wxUnbind() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showDialog();
            wxUnbindSubscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    myHandler.sendEmptyMessage(100);
                }

                @Override
                public void onError(Throwable e) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "错误：" + e.getMessage();
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.optString("status");
                            if ("success".equals(status)) {
                                JSONObject repsoneContent = jsonObject.optJSONObject("repsoneContent");
                                if (repsoneContent != null) {
                                    String success_tip = repsoneContent.optString("success_tip");
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = success_tip;
                                    myHandler.sendMessage(message);
                                    myHandler.sendEmptyMessage(5);
                                }
                            } else {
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
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = "获取数据失败";
                        myHandler.sendMessage(message);
                    }
                }
            };
            HttpMethods.getInstance().wxUnbind(wxUnbindSubscriber);
            if (mSubscription == null) mSubscription = new CompositeSubscription();
            mSubscription.add(wxUnbindSubscriber);
        } else {
            ToastUtil.shortToast(this, "网络不给力，请稍后重试！");
        }
    }
}
