package com.teltatra.teltatra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltatra.teltatra.activity.BasicInfoActivity;
import com.teltatra.teltatra.activity.BindPhoneActivity;
import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.activity.LoginActivity;
import com.teltatra.teltatra.activity.LoginPhoneActivity;
import com.teltatra.teltatra.activity.MyCouponActivityXin;
import com.teltatra.teltatra.activity.MyInviterActivity;
import com.teltatra.teltatra.activity.SetActivity;
import com.teltatra.teltatra.activity.UpdatePhoneActivity;
import com.teltatra.teltatra.activity.UpdatePhoneTwoActivity;
import com.teltatra.teltatra.sqlite.SQLiteDaoImpl;
import com.teltatra.teltatra.fragment.MeFragment;
import com.teltatra.teltatra.utils.ConstantUtil;
import cc.ibooker.zmalllib.utils.DateUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import server.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Accounts from the start: SMS and WeChat login, logout, the new-user gift bag, the profile, WeChat
 * binding, changing the phone, the settings and the inviter, through the stand-in server.
 */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void smsLoginRegistersStoresTheLoginAndReloadsTheMeTab() {
        IndexActivity index = startApp();
        LoginActivity login = openLogin(index);
        press(login.findViewById(R.id.layout_phone_login));
        LoginPhoneActivity phone = startNext(login, LoginPhoneActivity.class);
        smsLogin(phone, "13800000301");

        ShopState.User user = shop().usersByPhone.get("13800000301");
        assertEquals(user.user_id, ConstantUtil.user_id);
        assertSame(user, shop().sessions.get(ConstantUtil.app_token));
        assertEquals(ConstantUtil.app_token, new SQLiteDaoImpl(index).selectUser().getApp_token());
        returnTo(login, phone);
        assertTrue(login.isFinishing());
        returnTo(index, login);
        waitFor("Me tab shows the account", () -> "138****0301".equals(text(index, R.id.tv_name)));
    }

    @Test
    public void weChatLoginWithoutWeChatFailsAndAnsweredLoginBindsAPhone() throws Exception {
        IndexActivity index = startApp();
        LoginActivity login = openLogin(index);
        press(login.findViewById(R.id.layout_wx_login));
        assertEquals("授权失败：没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("", ConstantUtil.user_id);

        // As an installed WeChat would answer: wxSign asks to bind a phone.
        shop().usersByPhone.get("13900000001").wx_open_id = "wx-other";
        weChatAnswers(login, "wx-open-1");
        BindPhoneActivity bind = startNext(login, BindPhoneActivity.class);
        bindPhone(bind, "13900000001");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue("phone bound to another WeChat (60000007)", tip.isShowing());
        press(tip.findViewById(R.id.tv_login_byphone));
        assertTrue(bind.isFinishing());
        startNext(bind, LoginPhoneActivity.class);
        returnTo(login, bind);

        weChatAnswers(login, "wx-open-1");
        bind = startNext(login, BindPhoneActivity.class);
        bindPhone(bind, "13800000401");
        waitFor("bound and signed in", bind::isFinishing);
        ShopState.User user = shop().usersByPhone.get("13800000401");
        assertEquals("wx-open-1", user.wx_open_id);
        assertEquals(user.user_id, ConstantUtil.user_id);
        assertEquals(user.user_id, new SQLiteDaoImpl(index).selectUser().getUser_id());
        returnTo(login, bind);
        assertTrue(login.isFinishing());

        // Now bound, the WeChat signs straight in; dropping its authorization after that sends no wx_sign.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        press(again.findViewById(R.id.layout_wx_login));
        weChatAnswers(again, "wx-open-1");
        assertTrue(again.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutGetsAFreshDeviceTokenAndForgetsTheLogin() {
        signIn("13800000501");
        IndexActivity index = startApp();
        String token = ConstantUtil.app_token;
        SetActivity set = openSettings(index);
        press(set.findViewById(R.id.tv_quit));
        waitFor("logged out", set::isFinishing);
        assertFalse(shop().sessions.containsKey(token));
        assertTrue(shop().sessions.containsKey(ConstantUtil.app_token));
        assertNull(shop().sessions.get(ConstantUtil.app_token));
        assertEquals("", ConstantUtil.user_id);
        assertNull(new SQLiteDaoImpl(index).selectUser());
    }

    @Test
    public void giftBagLeadsToLoginOnceADayThenToTheNewUsersCoupons() {
        IndexActivity index = startApp();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        assertEquals(View.VISIBLE, gift.findViewById(R.id.img_cancel).getVisibility());
        assertNotNull(new SQLiteDaoImpl(index).selectNewGiftBagDiyDialog("", DateUtil.getCurrentDate()));
        ShadowDialog.reset();
        startApp();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue("once a day", again == null || again.findViewById(R.id.img_login) == null);

        press(gift.findViewById(R.id.img_login));
        LoginActivity login = startNext(index, LoginActivity.class);
        press(login.findViewById(R.id.layout_phone_login));
        smsLogin(startNext(login, LoginPhoneActivity.class), "13800000601");
        assertTrue(gift.isShowing());
        assertEquals("new user's gift", View.VISIBLE, gift.findViewById(R.id.img_close).getVisibility());
        press(gift.findViewById(R.id.img_login));
        MyCouponActivityXin coupons = startNext(index, MyCouponActivityXin.class);
        settle();
        assertTrue(StartTest.visibleText(coupons.getWindow().getDecorView()).contains("新人专享券"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileEditsReachTheServerAndTheMeTab() throws Exception {
        ShopState.User user = signIn("13800000701");
        IndexActivity index = startApp();
        BasicInfoActivity info = openProfile(index);
        assertEquals("13800000701", text(info, R.id.tv_nickname));
        assertEquals("未填写", text(info, R.id.tv_sex));

        press(info.findViewById(R.id.layout_nickname));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_nickname)).setText("小鹿");
        press(dialog.findViewById(R.id.tv_ensure));
        settle();
        assertEquals("小鹿", text(info, R.id.tv_nickname));

        press(info.findViewById(R.id.layout_sex));
        pick(ShadowDialog.getLatestDialog(), R.id.lv_sex, 1);
        press(info.findViewById(R.id.layout_skin));
        pick(ShadowDialog.getLatestDialog(), R.id.lv_choose_skin, 2);
        press(info.findViewById(R.id.layout_birthday));
        dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.lv_year, 30);
        press(dialog.findViewById(R.id.tv_ensure));
        settle();
        assertEquals("女", text(info, R.id.tv_sex));
        assertEquals("混合性肌肤", text(info, R.id.tv_skin));
        assertEquals("3", user.sex);
        assertEquals("3", user.skin_type_id);
        assertEquals(DateUtil.getCurrentYear() - 30 + "-", user.member_birthday.substring(0, 5));

        // Avatar: a picture from the gallery, cropped by the crop app, compressed and uploaded.
        press(info.findViewById(R.id.img_pic));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pickIntent = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(info).receiveResult(pickIntent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
            Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        Shadows.shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor("avatar uploaded", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user.member_avatar_url.startsWith("files/avatar/"));
        assertTrue(shop().files.get(user.member_avatar_url).length > 0);

        info.finish();
        for (Fragment fragment : index.getSupportFragmentManager().getFragments())
            if (fragment instanceof MeFragment)
                ((MeFragment) fragment).onRefresh();// pull to refresh
        waitFor("Me tab shows the new name", () -> "小鹿".equals(text(index, R.id.tv_name)));
    }

    @Test
    public void weChatUnbindsAndBindsFromTheProfile() throws Exception {
        ShopState.User user = signIn("13800000801");
        user.wx_open_id = "wx-open-8";
        user.wx_name = "微信小鹿";
        IndexActivity index = startApp();
        BasicInfoActivity info = openProfile(index);
        assertEquals("微信小鹿", text(info, R.id.tv_name));
        assertEquals("解除绑定", text(info, R.id.tv_status));

        press(info.findViewById(R.id.tv_status));
        settle();
        assertNull(user.wx_open_id);
        assertEquals("去绑定", text(info, R.id.tv_status));

        press(info.findViewById(R.id.tv_status));
        assertEquals("授权失败：没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(user.wx_open_id);
        weChatAnswers(info, "wx-open-8b");// as an installed WeChat would answer
        assertEquals("wx-open-8b", user.wx_open_id);
        assertEquals("解除绑定", text(info, R.id.tv_status));
    }

    @Test
    public void changingThePhoneVerifiesTheOldOneThenBindsTheNewOne() {
        ShopState.User user = signIn("13800000901");
        IndexActivity index = startApp();
        SetActivity set = openSettings(index);
        assertEquals("更换手机号码", text(set, R.id.tv_phone_tip));
        assertEquals("138****0901", text(set, R.id.tv_phone));

        press(set.findViewById(R.id.layout_change_phone));
        UpdatePhoneActivity verify = startNext(set, UpdatePhoneActivity.class);
        settle();
        assertEquals("手机号   138****0901", text(verify, R.id.tv_phone));
        press(verify.findViewById(R.id.tv_get_code));
        waitFor("code sent", () -> shop().smsCodes.containsKey("13800000901"));
        ((EditText) verify.findViewById(R.id.ed_code)).setText(shop().smsCodes.get("13800000901"));
        press(verify.findViewById(R.id.tv_verify_identity));
        settle();
        UpdatePhoneTwoActivity next = startNext(verify, UpdatePhoneTwoActivity.class);

        bindPhone(next, "13800000902");
        waitFor("new phone bound", next::isFinishing);
        assertSame(user, shop().usersByPhone.get("13800000902"));
        assertFalse(shop().usersByPhone.containsKey("13800000901"));
        returnTo(verify, next);
        assertTrue(verify.isFinishing());
    }

    @Test
    public void settingsOfferLoginWhenLoggedOutShowTheAccountAndClearTheCache() throws Exception {
        IndexActivity index = startApp();
        press(openLogin(index).findViewById(R.id.img_cancel));
        press(index.findViewById(R.id.img_set));
        SetActivity set = startNext(index, SetActivity.class);
        assertEquals("登录", text(set, R.id.tv_quit));
        assertEquals(View.GONE, set.findViewById(R.id.layout).getVisibility());
        press(set.findViewById(R.id.tv_quit));
        startNext(set, LoginActivity.class);

        signIn("13800001001");
        index = startApp();
        press(index.findViewById(R.id.layout_me));
        press(index.findViewById(R.id.ly_score));
        assertEquals("rate: no app store here", "未安装相关应用", ShadowToast.getTextOfLatestToast());
        File cached = new File(index.getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        set = openSettings(index);
        assertEquals("138****1001", text(set, R.id.tv_phone));
        assertTrue(text(set, R.id.tv_clear_cache).endsWith("KB"));
        press(set.findViewById(R.id.layout_clear_cache));
        settle();
        assertFalse(cached.exists());
        assertEquals("", text(set, R.id.tv_clear_cache));
        press(set.findViewById(R.id.tv_about_teltatra));
        assertEquals("com.teltatra.teltatra.activity.AboutTeltatraActivity",
                Shadows.shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviterCodeIsSavedAndShownInTheSettings() {
        ShopState.User user = signIn("13800001101");
        IndexActivity index = startApp();
        SetActivity set = openSettings(index);
        press(set.findViewById(R.id.layout_my_inviter));
        MyInviterActivity inviter = startNext(set, MyInviterActivity.class);
        ((EditText) inviter.findViewById(R.id.ed_recommended_code)).setText("TT0001");
        press(inviter.findViewById(R.id.btn_save));
        waitFor("saved", inviter::isFinishing);
        assertEquals("小美", user.inviter.user_name);
        assertEquals("小美", text(set, R.id.tv_inviter));
        assertFalse(set.findViewById(R.id.layout_my_inviter).isEnabled());
    }

    // ---------------- rules and mistakes ----------------

    @Test
    public void smsLoginChecksThePhoneAndTheCode() {
        IndexActivity index = startApp();
        LoginActivity login = openLogin(index);
        press(login.findViewById(R.id.layout_phone_login));
        LoginPhoneActivity phone = startNext(login, LoginPhoneActivity.class);
        View getCode = phone.findViewById(R.id.tv_get_code_login), loginBtn = phone.findViewById(R.id.btn_login);
        press(loginBtn);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.ed_phone_login, "1380000120");
        assertFalse(getCode.isEnabled());
        press(getCode);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.ed_phone_login, "13800001201");
        assertTrue(getCode.isEnabled());
        assertFalse("no code yet", loginBtn.isEnabled());
        press(loginBtn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(phone, R.id.ed_code_login, "000000");
        press(loginBtn);
        settle();
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());
        assertFalse(shop().usersByPhone.containsKey("13800001201"));
    }

    @Test
    public void accountMistakesShowTheirMessages() {
        ShopState.User user = signIn("13800001301");
        IndexActivity index = startApp();
        SetActivity set = openSettings(index);
        press(set.findViewById(R.id.layout_my_inviter));
        MyInviterActivity inviter = startNext(set, MyInviterActivity.class);
        press(inviter.findViewById(R.id.btn_save));
        assertEquals("请填写邀请人推荐码", ShadowToast.getTextOfLatestToast());
        ((EditText) inviter.findViewById(R.id.ed_recommended_code)).setText("TT9999");
        press(inviter.findViewById(R.id.btn_save));
        settle();
        assertEquals("邀请码不存在，请核对后重新填写", ShadowToast.getTextOfLatestToast());
        assertNull(user.inviter);

        press(set.findViewById(R.id.layout_change_phone));
        UpdatePhoneActivity verify = startNext(set, UpdatePhoneActivity.class);
        settle();
        ((EditText) verify.findViewById(R.id.ed_code)).setText("123456");
        press(verify.findViewById(R.id.tv_verify_identity));
        settle();
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(verify).getNextStartedActivity());

        press(set.findViewById(R.id.tv_basic_info));
        BasicInfoActivity info = startNext(set, BasicInfoActivity.class);
        settle();
        press(info.findViewById(R.id.layout_nickname));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("13800001301", user.user_name);
    }

    // ---------------- helpers ----------------

    /** Logged out, the Me tab opens the login screen. */
    private LoginActivity openLogin(IndexActivity index) {
        press(index.findViewById(R.id.layout_me));
        return startNext(index, LoginActivity.class);
    }

    private SetActivity openSettings(IndexActivity index) {
        press(index.findViewById(R.id.layout_me));
        settle();
        press(index.findViewById(R.id.img_set));
        SetActivity set = startNext(index, SetActivity.class);
        settle();
        return set;
    }

    private BasicInfoActivity openProfile(IndexActivity index) {
        press(index.findViewById(R.id.layout_me));
        settle();
        press(index.findViewById(R.id.img_pic));
        BasicInfoActivity info = startNext(index, BasicInfoActivity.class);
        settle();
        return info;
    }

    /** Phone login: asks for a code and types the one the server sent. */
    private void smsLogin(LoginPhoneActivity screen, String phone) {
        type(screen, R.id.ed_phone_login, phone);
        press(screen.findViewById(R.id.tv_get_code_login));
        waitFor("code sent", () -> shop().smsCodes.containsKey(phone));
        type(screen, R.id.ed_code_login, shop().smsCodes.get(phone));
        press(screen.findViewById(R.id.btn_login));
        waitFor("signed in", screen::isFinishing);
    }

    /** BindPhoneActivity / UpdatePhoneTwoActivity: phone, code from the server, confirm. */
    private void bindPhone(Activity screen, String phone) {
        type(screen, R.id.ed_phone, phone);
        press(screen.findViewById(R.id.tv_get_code));
        waitFor("code sent", () -> shop().smsCodes.containsKey(phone));
        type(screen, R.id.ed_code, shop().smsCodes.get(phone));
        press(screen.findViewById(R.id.btn_ensure));
        settle();
    }

    /** The profile an installed WeChat app hands to the screen's sign-in listener (this phone has none). */
    private static void weChatAnswers(Activity screen, String openId) throws Exception {
        Field listener = screen.getClass().getDeclaredField("umAuthListener");
        listener.setAccessible(true);
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", openId);
        profile.put("name", "微信小鹿");
        profile.put("profile_image_url", "http://wx.example/head.jpg");
        profile.put("gender", "女");
        ((UMAuthListener) listener.get(screen)).onComplete(SHARE_MEDIA.WEIXIN, 2, profile);
        settle();
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
        settle();
    }

    private static void pick(Dialog dialog, int listId, int position) {
        ListView list = dialog.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A tap more than the app's 500 ms double-tap guard after the last one. */
    private void press(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        tap(view);
    }
}
