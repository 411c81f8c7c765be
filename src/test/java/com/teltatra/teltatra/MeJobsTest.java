/*
 * Tests the Me tab and the screens it opens, starting each job from IndexActivity. The fields user
 * and index are shared with the helpers: signIn sets user, and openMe starts the app into index on
 * first use. JUnit gives each test its own instance, so each test begins with both unset. Helpers
 * such as address, contact and coupon write records straight into the shop state before the
 * screens load. The tests then tap through with tap, userTap and the list helpers, and check
 * toasts, screen text and the stored records.
 */
package com.teltatra.teltatra;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltatra.teltatra.activity.AboutTeltatraActivity;
import com.teltatra.teltatra.activity.AddAddrActivity;
import com.teltatra.teltatra.activity.AddPurchaserActivity;
import com.teltatra.teltatra.activity.AddrUpdateActivity;
import com.teltatra.teltatra.activity.BrandProductActivity;
import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.activity.LoginActivity;
import com.teltatra.teltatra.activity.MeAddrManagerActivityXin;
import com.teltatra.teltatra.activity.MyCouponActivityXin;
import com.teltatra.teltatra.activity.OrderSettlementActivityXin;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.activity.PurchaserActivity;
import com.teltatra.teltatra.activity.RealNameIdentifyManagerActivity;
import com.teltatra.teltatra.activity.SearchMeAddrActivity;
import com.teltatra.teltatra.activity.SearchPurchaserActivity;
import com.teltatra.teltatra.activity.SearchRealNameIdentifyActivity;
import com.teltatra.teltatra.activity.ServiceCenterActivity;
import com.teltatra.teltatra.activity.SetActivity;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.app.MyApplication;
import com.teltatra.teltatra.fragment.AlreadyUseFragment;
import com.teltatra.teltatra.fragment.AvailableFragment;
import com.teltatra.teltatra.fragment.ExpiredFragment;
import com.teltatra.teltatra.fragment.MeFragment;
import com.teltatra.teltatra.utils.ConstantUtil;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.CartRoutes;
import server.OrderRoutes;
import server.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Me tab, addresses, purchasers, coupons, help and web pages, each job from the start:
 * IndexActivity → MeFragment → the screens it opens.
 */
public class MeJobsTest extends AppTestBase {

    /**
     * Set by signIn in the tests that need it; address and contact read its user_id.
     */
    private ShopState.User user;
    /**
     * The running main screen; it stays null until openMe starts the app, so a test that starts
     * the app itself assigns it here.
     */
    private IndexActivity index;

    /**
     * The Me tab shows the user's counts and an unpaid order, and a refused sign-in or refused
     * refresh leaves what is shown unchanged.
     */
    @Test
    public void userCentre() {
        user = signIn("13800000021");
        // Two favourites, so the collection count reads 2.
        shop().favourites.put(user.user_id, new ArrayList<>(Arrays.asList("1", "3")));
        user.points = 30;
        JsonObject line = shop().card(shop().goods("8"));
        line.addProperty("cart_qty", 1);
        // placeOrder goes straight to the shop, so the order exists before the Me tab first loads,
        // and it stays unpaid.
        OrderRoutes.placeOrder(shop(), user, Collections.singletonList(line), address("张三", "1"), new JsonObject());
        View me = openMe();
        String text = StartTest.visibleText(me);
        assertTrue(text, text.contains("13800000021") && text.contains("签到"));
        assertEquals("2", ((TextView) me.findViewById(R.id.tv_collection)).getText().toString());
        assertEquals("2", ((TextView) me.findViewById(R.id.tv_coupon)).getText().toString());// the new-user coupons
        assertEquals("30", ((TextView) me.findViewById(R.id.tv_integral)).getText().toString());
        assertEquals("1\n", StartTest.visibleText((View) me.findViewById(R.id.img_wait_obligation).getParent()));// awaiting payment

        // Signed in for today elsewhere meanwhile: the refused sign-in leaves the button as it was.
        shop().checkIns.put(user.user_id, new ArrayList<>(Collections.singletonList(LocalDate.now().toString())));
        TextView sign = me.findViewById(R.id.tv_sign);
        userTap(sign);
        settle();
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        // Because the server refused, the button is neither disabled nor relabelled 已签到.
        assertTrue(sign.isEnabled() && !"已签到".contentEquals(sign.getText()));

        // A refresh that the server refuses (the session has ended) keeps the profile shown.
        shop().sessions.put(ConstantUtil.app_token, null);
        // onRefresh is called on the fragment directly rather than through a pull gesture.
        CartJobsTest.fragment(index, MeFragment.class).onRefresh();
        settle();
        // The refused refresh only shows a toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(StartTest.visibleText(me).contains("13800000021"));
        assertEquals("2", ((TextView) me.findViewById(R.id.tv_collection)).getText().toString());
    }

    /**
     * With no addresses, the empty view shows; a saved address then appears in the manager's list.
     */
    @Test
    public void addAddress() {
        user = signIn("13800000022");
        MeAddrManagerActivityXin manager = open(R.id.ly_addrmanager, MeAddrManagerActivityXin.class);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.layout_noresult).getVisibility());

        tap(manager.findViewById(R.id.tv_add_addr));
        AddAddrActivity add = startNext(manager, AddAddrActivity.class);
        settle();
        ((EditText) add.findViewById(R.id.ed_receiver_name)).setText("张三");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.ed_address)).setText("科技园1号");
        tap(add.findViewById(R.id.tv_provincial_city));
        Dialog picker = ShadowDialog.getLatestDialog();
        pick(picker, R.id.lv_prov, 2);// 广东省
        pick(picker, R.id.lv_city, 1);// 深圳市
        pick(picker, R.id.lv_area, 1);// 南山区
        tap(picker.findViewById(R.id.tv_ensure));
        // The picker writes its choice into the field, joined with hyphens.
        assertEquals("广东省-深圳市-南山区", ((TextView) add.findViewById(R.id.tv_provincial_city)).getText().toString());
        settle();
        tap(add.findViewById(R.id.tv_save));
        settle();

        // Saving closes the add screen, and the manager's list reloads with the new address.
        assertTrue(add.isFinishing());
        List<JsonObject> saved = shop().addresses.get(user.user_id);
        assertEquals(1, saved.size());
        // 440305 is the stored area id of the area picked at positions 2, 1 and 1.
        assertEquals("440305", saved.get(0).get("area_id").getAsString());
        ListView list = manager.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        String row = StartTest.visibleText(list.getAdapter().getView(0, null, list));
        // cb_set was not tapped, yet the only address is shown as default.
        assertTrue(row, row.contains("张三") && row.contains("[默认]广东省 深圳市 南山区 科技园1号"));
    }

    /**
     * Sets a default, edits an address, deletes one from the list and one from the edit screen,
     * then searches what is left.
     */
    @Test
    public void manageAddresses() {
        user = signIn("13800000023");
        // address numbers streets by list size, so these three live at 科技园1号, 2号 and 3号; only the
        // first is default.
        JsonObject first = address("张三", "1"), second = address("李四", "0"), third = address("赵六", "0");
        MeAddrManagerActivityXin manager = open(R.id.ly_addrmanager, MeAddrManagerActivityXin.class);
        ListView list = manager.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());

        // Checking row 1 makes 李四 the default and clears the flag on 张三, and both changes show in
        // the stored objects.
        tap(row(list, 1).findViewById(R.id.cb));// 设置默认
        settle();
        assertEquals("设置默认地址成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", second.get("is_default").getAsString());
        assertEquals("0", first.get("is_default").getAsString());
        assertTrue(StartTest.visibleText(row(list, 1)).contains("[默认]"));

        // A row click opens the edit screen for that address with its fields filled.
        list.performItemClick(row(list, 0), 0, 0);
        AddrUpdateActivity edit = startNext(manager, AddrUpdateActivity.class);
        settle();
        EditText name = edit.findViewById(R.id.ed_receiver_name);
        assertEquals("张三", name.getText().toString());
        name.setText("王五");
        tap(edit.findViewById(R.id.tv_save));
        settle();
        assertTrue(edit.isFinishing());
        // The edit changes the stored object in place, and the list shows the new name.
        assertEquals("王五", first.get("true_name").getAsString());
        assertTrue(StartTest.visibleText(row(list, 0)).contains("王五"));

        settle();
        tap(row(list, 0).findViewById(R.id.tv_del));
        // Deleting asks for confirmation first; ensure checks the message and confirms.
        ensure("确认删除该地址？");
        // The shop list now holds second and third, in that order.
        assertEquals(Arrays.asList(second, third), shop().addresses.get(user.user_id));
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 is now 赵六; deleting from the edit screen closes it.
        list.performItemClick(row(list, 1), 1, 1);
        edit = startNext(manager, AddrUpdateActivity.class);
        settle();
        tap(edit.findViewById(R.id.tv_del));
        ensure("确认删除该地址？");
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList(second), shop().addresses.get(user.user_id));

        settle();
        tap(manager.findViewById(R.id.img_search));
        SearchMeAddrActivity search = startNext(manager, SearchMeAddrActivity.class);
        ((EditText) search.findViewById(R.id.ed_search)).setText("李四");
        settle();
        ListView found = search.findViewById(R.id.listview);
        assertEquals(1, found.getAdapter().getCount());
        // 李四's address is 科技园2号 because it was added second.
        assertTrue(StartTest.visibleText(row(found, 0)).contains("广东省 深圳市 南山区 科技园2号"));
    }

    /**
     * Adds a purchaser, deletes one by long press and searches; the manager list counts one tip
     * row besides the purchasers.
     */
    @Test
    public void purchasers() {
        user = signIn("13800000024");
        JsonObject earlier = contact("李四", "440305199001011213");
        RealNameIdentifyManagerActivity manager = open(R.id.ly_realnameidentify, RealNameIdentifyManagerActivity.class);
        ListView list = manager.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());// the purchaser and the tip row

        tap(manager.findViewById(R.id.tv_add_realnameidentify));
        AddPurchaserActivity add = startNext(manager, AddPurchaserActivity.class);
        ((EditText) add.findViewById(R.id.ed_realname)).setText("张三");
        ((EditText) add.findViewById(R.id.ed_national_num)).setText("11010519491231002x");
        userTap(add.findViewById(R.id.tv_save));
        settle();
        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        List<JsonObject> saved = shop().contacts.get(user.user_id);
        // The ID number was typed with a lower-case x and is stored with an upper-case X; the new
        // entry follows the earlier one.
        assertEquals("11010519491231002X", saved.get(1).get("card_id").getAsString());
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(StartTest.visibleText(row(list, 1)).contains("张三"));

        // Calls the long-click listener directly; it opens a confirm dialog whose positive button
        // deletes.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The earlier purchaser is gone from both the stored list and the screen.
        assertFalse(saved.contains(earlier));
        assertEquals(2, list.getAdapter().getCount());

        tap(manager.findViewById(R.id.img_search));
        SearchRealNameIdentifyActivity search = startNext(manager, SearchRealNameIdentifyActivity.class);
        ((EditText) search.findViewById(R.id.ed_search)).setText("张");
        settle();
        ListView found = search.findViewById(R.id.listview);
        assertEquals(1, found.getAdapter().getCount());
        assertTrue(StartTest.visibleText(row(found, 0)).contains("11010519491231002X"));
    }

    /**
     * At checkout the default purchaser is shown, and choosing another from the list or from
     * search makes that one the default.
     */
    @Test
    public void choosePurchaserAtCheckout() {
        user = signIn("13800000031");
        address("张三", "1");
        JsonObject first = contact("李四", "440305199001011213"), second = contact("王五", "11010519491231002X");
        // contact marks every new entry default, so second is set back to 0, which leaves 李四 the
        // only default.
        second.addProperty("is_default", "0");
        index = startApp();
        assertNull(CartRoutes.add(shop(), ConstantUtil.app_token, shop().goods("8"), 1));// bonded goods need a purchaser
        tap(index.findViewById(R.id.layout_shopping_cart));
        settle();
        tap(CartJobsTest.cart(index).findViewById(R.id.btn_settlement));
        OrderSettlementActivityXin settlement = startNext(index, OrderSettlementActivityXin.class);
        settle();
        // layOut lays the settlement list out so the purchaser row's text can be read.
        assertTrue(layOut(settlement).contains("李四"));

        userTap(settlement.findViewById(R.id.tv_choose));
        PurchaserActivity purchasers = startNext(settlement, PurchaserActivity.class);
        settle();
        ListView list = purchasers.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());// two purchasers and the tip row
        // Row 1 is 王五; picking it closes the list and moves the default flag to that entry.
        list.performItemClick(row(list, 1), 1, 1);
        settle();
        assertTrue(purchasers.isFinishing());
        assertEquals("1", second.get("is_default").getAsString());
        assertEquals("0", first.get("is_default").getAsString());
        assertTrue(layOut(settlement).contains("王五"));

        userTap(settlement.findViewById(R.id.tv_choose));
        purchasers = startNext(settlement, PurchaserActivity.class);
        settle();
        tap(purchasers.findViewById(R.id.img_search));
        SearchPurchaserActivity search = startNext(purchasers, SearchPurchaserActivity.class);
        ((EditText) search.findViewById(R.id.ed_search)).setText("李");
        settle();
        ListView found = search.findViewById(R.id.listview);
        assertTrue(StartTest.visibleText(row(found, 0)).contains("440305199001011213"));
        // Picking the search hit makes 李四 the default again and closes the search.
        found.performItemClick(row(found, 0), 0, 0);
        settle();
        assertTrue(search.isFinishing());
        assertEquals("1", first.get("is_default").getAsString());
    }

    /**
     * Coupons are sorted into the available, used and expired tabs. A code adds a brand coupon
     * that leads to the brand's goods, and the title menu filters to privilege coupons.
     */
    @Test
    public void myCoupons() {
        user = signIn("13800000025");
        // 601 and 605 are unused and end in 29 days, 602 is used, and 604 ended yesterday (-1
        // days), so only 601 and 605 are available.
        List<JsonObject> coupons = new ArrayList<>(Arrays.asList(coupon("601", "1", 29), coupon("605", "1", 29),
                coupon("602", "2", 10), coupon("604", "1", -1)));
        // The test keeps the same list the shop holds, so the redeemed coupon shows up in coupons.
        shop().coupons.put(user.user_id, coupons);
        MyCouponActivityXin screen = open(R.id.layout_coupon, MyCouponActivityXin.class);
        // 602 is used, so its 满199减30 is not among the available ones.
        String available = BrowseJobsTest.listText(couponList(screen, AvailableFragment.class));
        assertTrue(available, available.contains("新人专享券") && available.contains("特权抵扣券") && !available.contains("满199减30"));

        tap(screen.findViewById(R.id.tv_exchange_code));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_coupon_code)).setText("LANXI15");
        settle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        settle();
        assertEquals("兑换成功，获得「澜汐品牌券」", ShadowToast.getTextOfLatestToast());
        // The four seeded coupons plus the redeemed one.
        assertEquals(5, coupons.size());
        RecyclerView list = couponList(screen, AvailableFragment.class);
        assertTrue(BrowseJobsTest.listText(list).contains("限澜汐品牌商品"));

        // Creates and binds a holder for position 0 by hand, so the brand coupon can be tapped
        // without a layout pass.
        RecyclerView.ViewHolder brandCoupon = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(brandCoupon, 0);
        tap(brandCoupon.itemView.findViewById(R.id.carview));
        BrandProductActivity goods = startNext(screen, BrandProductActivity.class);
        // The brand coupon opens its brand's goods with brand_id 1.
        assertEquals("1", goods.getIntent().getStringExtra("brand_id"));

        settle();
        tap(screen.findViewById(R.id.layout_already_use));
        settle();
        // 602, the only used coupon, shows as 满199减30 on the used tab, and 604 shows as 母婴专场券 on
        // the expired tab.
        assertTrue(BrowseJobsTest.listText(couponList(screen, AlreadyUseFragment.class)).contains("满199减30"));
        tap(screen.findViewById(R.id.layout_expired));
        settle();
        assertTrue(BrowseJobsTest.listText(couponList(screen, ExpiredFragment.class)).contains("母婴专场券"));

        tap(screen.findViewById(R.id.layout_available));
        settle();
        tap(screen.findViewById(R.id.tv_title));
        // Chooses 特权券 in the title popup; the title changes and the available tab keeps only
        // privilege coupons.
        userTap(Shadows.shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_privilege_coupon));
        settle();
        assertEquals("特权券", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        available = BrowseJobsTest.listText(couponList(screen, AvailableFragment.class));
        assertTrue(available, available.contains("特权抵扣券") && !available.contains("新人专享券"));
    }

    /**
     * The invite popup shows the user's code and copies it, sharing fails without WeChat, and the
     * coupon screen's invite popup copies the invite link.
     */
    @Test
    public void inviteFriends() {
        user = signIn("13800000026");
        // Sets the user's invite code, which the popup must show.
        user.inviter_code = "TT" + user.user_id;
        index = startApp();
        // Lays the home list out before the invite entry is looked up from the activity.
        BrowseJobsTest.listText(BrowseJobsTest.home(index).getView().findViewById(R.id.recyclerview));
        userTap(index.findViewById(R.id.layout_invite_friends));
        View invite = Shadows.shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        TextView code = invite.findViewById(R.id.tv_invite_code);
        assertEquals(user.inviter_code, code.getText().toString());
        tap(code);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Tapping the code put it on the clipboard.
        assertEquals(user.inviter_code, clip());
        tap(invite.findViewById(R.id.tv_wxfriends));
        settle();
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());// no WeChat on this phone

        MyCouponActivityXin coupons = open(R.id.layout_coupon, MyCouponActivityXin.class);
        tap(coupons.findViewById(R.id.tv_invite_friend_coupon));
        invite = Shadows.shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        assertEquals(user.inviter_code, ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString());
        tap(invite.findViewById(R.id.tv_copylink));
        // The copy-link button puts the shop's invite page address on the clipboard.
        assertEquals("http://m.shop.example/zc/user/invite/index.html", clip());
    }

    /**
     * The help list has five questions: a tap opens an answer and a second tap closes it. The
     * service link opens a web page.
     */
    @Test
    public void helpCentre() {
        ServiceCenterActivity help = open(R.id.ly_service, ServiceCenterActivity.class);
        ListView list = help.findViewById(R.id.listview);
        assertEquals(5, list.getAdapter().getCount());
        // row builds each view anew from the adapter, so the shown answer must come from the
        // adapter's own state, not from the tapped view.
        View question = row(list, 1);
        assertTrue(StartTest.visibleText(question).contains("为什么需要填写身份证信息？"));
        assertFalse(StartTest.visibleText(question).contains("清关"));
        tap(question.findViewById(R.id.layout_question));
        assertTrue(StartTest.visibleText(row(list, 1)).contains("跨境商品清关需要订购人实名信息"));
        tap(row(list, 1).findViewById(R.id.layout_question));
        assertFalse(StartTest.visibleText(row(list, 1)).contains("清关"));

        tap(help.findViewById(R.id.tv_linkkefu));
        WebViewActivity web = startNext(help, WebViewActivity.class);
        // The service page gets the app token appended as a query parameter.
        assertEquals("http://m.shop.example/zc/user/service/online.html?app_token=" + ConstantUtil.app_token,
                Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * The about screen's contact dialog dials the service number.
     */
    @Test
    public void aboutUs() {
        signIn("13800000027");
        SetActivity settings = open(R.id.img_set, SetActivity.class);
        tap(settings.findViewById(R.id.tv_about_teltatra));
        AboutTeltatraActivity about = startNext(settings, AboutTeltatraActivity.class);
        settle();
        String text = BrowseJobsTest.text(about);
        assertTrue(text, text.contains("公司介绍") && text.contains("正品保障"));
        tap(about.findViewById(R.id.tv_linkus));
        String dialog = BrowseJobsTest.dialogText();
        assertTrue(dialog, dialog.contains("客服热线") && dialog.contains("工作时间：每天 9:00-21:00"));
        userTap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dial));
        // The dial button starts an ACTION_DIAL intent, which opens the dialer without placing the
        // call.
        Intent dial = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    /**
     * Web pages opened from the Me tab pass the app token to shop pages, and certain page
     * addresses open native screens instead.
     */
    @Test
    public void webPagesOpenNativeScreens() {
        user = signIn("13800000028");
        // The points entry opens a web screen at the points page, with the app token.
        WebViewActivity web = open(R.id.layout_myintegral, WebViewActivity.class);
        WebView page = web.findViewById(R.id.webview);
        assertEquals("http://m.shop.example/zc/integral/index.html?app_token=" + ConstantUtil.app_token,
                Shadows.shadowOf(page).getLastLoadedUrl());
        // The client's shouldOverrideUrlLoading is called directly, as the web view would for a
        // link.
        WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        // A shop page loads in the same view with app_token added.
        client.shouldOverrideUrlLoading(page, "http://m.shop.example/zc/user/center/sign.html");
        assertEquals("http://m.shop.example/zc/user/center/sign.html?app_token=" + ConstantUtil.app_token,
                Shadows.shadowOf(page).getLastLoadedUrl());

        // A product page opens the goods screen with the id taken from the page address.
        client.shouldOverrideUrlLoading(page, "http://m.shop.example/product/8.html");
        assertEquals("8", startNext(web, ProductInfoActivityThree.class).getIntent().getStringExtra("goods_id"));
        client.shouldOverrideUrlLoading(page, "http://m.shop.example/zc/checkout/confirmation/pay.html?pay_sn=PS123");
        // A pay page opens a screen with the pay_sn from the query string.
        assertEquals("PS123", Shadows.shadowOf(web).getNextStartedActivity().getStringExtra("pay_sn"));
        client.shouldOverrideUrlLoading(page, "http://m.shop.example/zc/user/login/sign.html");
        // The login page opens the native login screen.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // The shop's home address opens the main screen and closes the web screen.
        client.shouldOverrideUrlLoading(page, "http://m.shop.example/");
        assertEquals(IndexActivity.class.getName(), Shadows.shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    // ---------------- rules and error paths ----------------

    @Test
    public void meTabWhenLoggedOutOpensLogin() {
        // Signed out, tapping the Me tab opens login instead of the profile.
        openMe();
        startNext(index, LoginActivity.class);
    }

    /**
     * The app checks the name first, then the region, before the server checks the phone number,
     * and nothing is saved.
     */
    @Test
    public void addressFormChecks() {
        user = signIn("13800000029");
        MeAddrManagerActivityXin manager = open(R.id.ly_addrmanager, MeAddrManagerActivityXin.class);
        tap(manager.findViewById(R.id.tv_add_addr));
        AddAddrActivity add = startNext(manager, AddAddrActivity.class);
        settle();
        tap(add.findViewById(R.id.tv_save));
        // With nothing filled in, the name is asked for first.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.ed_receiver_name)).setText("张三");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("12345");
        ((EditText) add.findViewById(R.id.ed_address)).setText("科技园1号");
        userTap(add.findViewById(R.id.tv_save));
        // With a bad phone number the region is still asked for first, so the phone is not checked
        // before the region.
        assertEquals("请输入省市区", ShadowToast.getTextOfLatestToast());
        userTap(add.findViewById(R.id.tv_provincial_city));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));// the first province, city and area
        userTap(add.findViewById(R.id.tv_save));
        settle();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());// the server's check
        assertFalse(add.isFinishing());
        assertTrue(shop().addresses.get(user.user_id).isEmpty());
    }

    /**
     * The device refuses a one-character name and an invalid ID number, and the server refuses an
     * ID number already saved. Empty and unknown redeem codes are refused too.
     */
    @Test
    public void purchaserAndRedeemCodeChecks() {
        user = signIn("13800000030");
        contact("李四", "440305199001011213");
        RealNameIdentifyManagerActivity manager = open(R.id.ly_realnameidentify, RealNameIdentifyManagerActivity.class);
        tap(manager.findViewById(R.id.tv_add_realnameidentify));
        AddPurchaserActivity add = startNext(manager, AddPurchaserActivity.class);
        EditText name = add.findViewById(R.id.ed_realname), id = add.findViewById(R.id.ed_national_num);
        name.setText("张");
        id.setText("440305199001011221");
        userTap(add.findViewById(R.id.tv_save));
        assertEquals("请输入正确的真实姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        id.setText("440305199001011222");
        userTap(add.findViewById(R.id.tv_save));
        assertEquals("身份证号码无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        id.setText("440305199001011213");
        userTap(add.findViewById(R.id.tv_save));
        settle();
        // This ID number is already saved for 李四, so the server refuses it and the count stays 1.
        assertEquals("该身份证号已添加", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shop().contacts.get(user.user_id).size());

        MyCouponActivityXin coupons = open(R.id.layout_coupon, MyCouponActivityXin.class);
        tap(coupons.findViewById(R.id.tv_exchange_code));
        userTap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        // An empty code is refused before any request is made.
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_coupon_code)).setText("NOSUCH");
        userTap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        settle();
        // An unknown code goes to the server, which refuses it.
        assertEquals("兑换码不存在或已失效", ShadowToast.getTextOfLatestToast());
    }

    // ---------------- helpers ----------------

    /** A coupon of the user as the server keeps it: state "1" unused / "2" used, ending in the given days. */
    private static JsonObject coupon(String voucherId, String state, int endsInDays) {
        // Deep-copies the catalogue coupon with that voucher_id, so setting its state and dates
        // leaves the catalogue as it was.
        JsonObject coupon = null;
        for (JsonElement element : shop().list("coupons"))
            if (element.getAsJsonObject().get("voucher_id").getAsString().equals(voucherId))
                coupon = element.getAsJsonObject().deepCopy();
        coupon.addProperty("state", state);
        coupon.addProperty("start", LocalDate.now().minusDays(1).toString());
        // endsInDays -1 gives an end of yesterday, which makes the coupon expired; start is always
        // yesterday.
        coupon.addProperty("end", LocalDate.now().plusDays(endsInDays).toString());
        return coupon;
    }

    /**
     * Finds the tab's fragment by type among the coupon screen's fragments and returns its list;
     * throws AssertionError if that tab has no fragment.
     */
    private static RecyclerView couponList(MyCouponActivityXin screen, Class<? extends Fragment> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments())
            if (tab.isInstance(fragment))
                return fragment.getView().findViewById(R.id.recyclerview);
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * Reads the text of the clipboard's first item.
     */
    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A purchaser the user added earlier, as the server keeps it. */
    private JsonObject contact(String name, String cardId) {
        // Every new purchaser is marked default; tests that need another default change the flag
        // afterwards.
        JsonObject contact = new JsonObject();
        // The id comes from newId, so entries stay distinct.
        contact.addProperty("contact_person_id", shop().newId());
        contact.addProperty("member_id", user.user_id);
        contact.addProperty("member_true_name", name);
        contact.addProperty("card_id", cardId);
        contact.addProperty("gmt_create", "2024-05-01 10:00:00");
        contact.addProperty("is_default", "1");
        shop().contacts.computeIfAbsent(user.user_id, id -> new ArrayList<>()).add(contact);
        return contact;
    }

    /** An address the user saved earlier, as the server keeps it. */
    private JsonObject address(String name, String isDefault) {
        JsonObject address = new JsonObject();
        address.addProperty("address_id", shop().newId());
        address.addProperty("member_id", user.user_id);
        address.addProperty("true_name", name);
        address.addProperty("mob_phone", "13912345678");
        address.addProperty("province_id", "440000");
        address.addProperty("city_id", "440300");
        address.addProperty("area_id", "440305");
        address.addProperty("area_info", "广东省 深圳市 南山区");
        // The street number is one more than the count of addresses already saved: the first gets
        // 科技园1号, the second 科技园2号.
        address.addProperty("address", "科技园" + (shop().addresses.getOrDefault(user.user_id, new ArrayList<>()).size() + 1) + "号");
        address.addProperty("is_default", isDefault);
        shop().addresses.computeIfAbsent(user.user_id, id -> new ArrayList<>()).add(address);
        return address;
    }

    /** The screen's text with its list laid out at once as on a very tall screen. */
    private static String layOut(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return BrowseJobsTest.text(screen);
    }

    /**
     * Asks the adapter for the position's view with nothing to reuse, so the list need not be laid
     * out; each call builds a new view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the confirm button of the open tip dialog, which must show the message. */
    private static void ensure(String message) {
        // The newest dialog must contain message; tapText then clicks its 确定 button.
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StartTest.visibleText(content).contains(message));
        tapText(content, "确定");
        settle();
    }

    /**
     * Depth-first search for the first text view whose whole text equals text and that has a click
     * listener. It clicks that view and returns true, or returns false if none matches.
     */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.hasOnClickListeners())
            return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (tapText(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /** Opens the Me tab (starting the app first unless it runs). */
    private View openMe() {
        // Starts the app only once per test, so later calls reuse the same main screen.
        if (index == null)
            index = startApp();
        tap(index.findViewById(R.id.layout_me));
        settle();
        // Returns the Me fragment's view once the tab tap has added it, and throws AssertionError
        // if none exists.
        for (Fragment fragment : index.getSupportFragmentManager().getFragments())
            if (fragment instanceof MeFragment)
                return fragment.getView();
        throw new AssertionError("no Me tab");
    }

    /** Taps an entry of the Me tab and follows the screen it opens. */
    private <T extends Activity> T open(int entry, Class<T> type) {
        // Taps an entry on the Me tab and follows the activity it starts from index.
        tap(openMe().findViewById(entry));
        T screen = startNext(index, type);
        settle();
        return screen;
    }

    /** Taps as a user does, not within 500 ms of the last tap (the app drops those as double taps). */
    private static void userTap(View view) {
        try {
            // 600 ms keeps 100 ms clear of the 500 ms double-tap window.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the interrupt is not lost.
            Thread.currentThread().interrupt();
        }
        view.performClick();
        // idle runs after the click so that work the click posts is done before the caller checks.
        idle();
    }

    private static void pick(Dialog dialog, int listId, int position) {
        ListView list = dialog.findViewById(listId);
        // Clicks a freshly built view for that position, so the picker list need not be laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
