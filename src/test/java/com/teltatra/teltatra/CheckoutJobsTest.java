/*
 * Drives the app through checkout as a user would, against an in-process shop whose carts, orders,
 * coupons, addresses and sessions the tests seed beforehand and read afterwards. Each test signs
 * in or stays signed out, and may seed saved addresses and a purchaser through saved. It then
 * calls settle(index, goodsId), which puts goods in the cart and opens the settlement screen from
 * the cart tab. From there the test taps through the address, coupon and payment screens,
 * following each started activity with startNext. It checks toasts, screen text and the stored
 * order, calling the no-argument settle after each tap that starts work.
 */
package com.teltatra.teltatra;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltatra.teltatra.activity.AddAddrActivity;
import com.teltatra.teltatra.activity.AddrManagerActivityXin;
import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.activity.LoginActivity;
import com.teltatra.teltatra.activity.MyCouponActivityXin;
import com.teltatra.teltatra.activity.OrderSettlementActivityXin;
import com.teltatra.teltatra.activity.PayChooseActivityXin;
import com.teltatra.teltatra.activity.PayFailedActivity;
import com.teltatra.teltatra.activity.PaySuccessActivity;
import com.teltatra.teltatra.activity.SearchAddrActivity;
import com.teltatra.teltatra.event.ChooseCouponEvent;
import com.teltatra.teltatra.utils.ConstantUtil;
import com.teltatra.teltatra.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.CartRoutes;
import server.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Checkout, coupons and payment, each job from the start: IndexActivity → the cart tab with the goods the
 * user put there → 结算 → the order, its coupons and the payment screens.
 */
public class CheckoutJobsTest extends AppTestBase {

    /**
     * Full path: the default address is shown, then another is chosen through search and the
     * address list. The order is then submitted, and the stored order, the emptied cart and the
     * stock are checked.
     */
    @Test
    public void checkout() {
        ShopState.User user = signIn("13800000011");
        // true also saves the purchaser 王五, whom the settlement screen must show next to the
        // default address of 张三.
        saved(user, true);
        IndexActivity index = startApp();
        // Goods 8 goes into the cart, so the screen lists one item at ¥258.00, the amount the
        // stored order carries later.
        OrderSettlementActivityXin settlement = settle(index, "8");
        String text = BrowseJobsTest.text(settlement);
        assertTrue(text, text.contains("张三") && text.contains("广东省 深圳市 南山区 科技园1号") && text.contains("小树苗婴儿配方奶粉1段 800g")
                && text.contains("共1件商品") && text.contains("¥258.00") && text.contains("王五"));

        // The first row of the settlement list holds the address; tapping its top part opens the
        // address manager.
        tap(settlement.<RecyclerView>findViewById(R.id.recyclerview).getChildAt(0).findViewById(R.id.layout_top));
        AddrManagerActivityXin addresses = startNext(settlement, AddrManagerActivityXin.class);
        settle();
        tap(addresses.findViewById(R.id.img_search));
        SearchAddrActivity search = startNext(addresses, SearchAddrActivity.class);
        ((EditText) search.findViewById(R.id.ed_search)).setText("李四");
        settle();
        ListView found = search.findViewById(R.id.listview);
        assertEquals(1, found.getAdapter().getCount());
        // Builds a fresh row for position 0 and clicks it, so the single search hit 李四 is chosen
        // without the list having laid out.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // The search screen hands its pick back with RESULT_OK and closes; the manager still needs
        // its own row tap below.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
        ListView list = addresses.findViewById(R.id.listview);
        // Child 1 is the second saved address, 李四 in Shanghai; choosing it closes the manager, and
        // the settlement screen then shows that address.
        tap(list.getChildAt(1).findViewById(R.id.layout_top));
        assertTrue(addresses.isFinishing());
        assertTrue(BrowseJobsTest.text(settlement).contains("上海市 上海市 浦东新区 世纪大道2号"));

        // Submitting sends the chosen address, not the default one, with the order.
        tap(settlement.findViewById(R.id.tv_submit_order));
        settle();
        // Submitting creates the order and goes straight to the payment chooser, whose pay_sn must
        // match the stored order.
        PayChooseActivityXin pay = startNext(settlement, PayChooseActivityXin.class);
        JsonObject order = shop().orders.get(0);
        assertEquals(order.get("pay_sn").getAsString(), pay.getIntent().getStringExtra("pay_sn"));
        assertEquals("李四", order.get("shipping_name").getAsString());
        // City and area come from the chosen Shanghai address, which proves the choice reached the
        // order.
        assertEquals("上海市浦东新区", order.get("shipping_city").getAsString() + order.get("shipping_area").getAsString());
        assertEquals(258.0, order.get("order_amount").getAsDouble(), 0);
        // The bought goods leave the cart held under the app token.
        assertTrue(shop().carts.get(ConstantUtil.app_token).isEmpty());
        // The stock of goods 8 as the shop records it after the order.
        assertEquals(89, shop().goods("8").get("storage").getAsInt());
    }

    /**
     * Leaving the coupon unused must be accepted by the server: a refused request keeps the coupon
     * screen open, and an accepted one closes it.
     */
    @Test
    public void notUsingACouponAtCheckout() throws Exception {
        ShopState.User user = signIn("13800001401");
        saved(user, false);
        OrderSettlementActivityXin settlement = settle(startApp(), "16");
        // A sticky post stays with EventBus, so a subscriber that registers when the coupon screen
        // starts still receives it.
        EventBus.getDefault().postSticky(new ChooseCouponEvent());// the order's coupon row
        MyCouponActivityXin coupons = startNext(settlement, MyCouponActivityXin.class);
        settle();
        // A null session under the app token makes the shop answer as if the user were signed out.
        shop().sessions.put(ConstantUtil.app_token, null);// the session has ended: the server refuses
        BrowseJobsTest.userTap(coupons.findViewById(R.id.no_use_coupon));
        settle();
        // The server's refusal reaches the user only as a toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The refusal must not close the screen, so the user can try again.
        assertFalse(coupons.isFinishing());

        // Restoring the session makes the same tap succeed.
        shop().sessions.put(ConstantUtil.app_token, user);
        BrowseJobsTest.userTap(coupons.findViewById(R.id.no_use_coupon));
        settle();
        assertTrue(coupons.isFinishing());
    }

    /**
     * Redeeming a code on the settlement screen closes it. Reopened, the screen offers the new
     * coupon for the item, and using it brings the total to ¥0.00, so no payment screen is needed.
     */
    @Test
    public void couponsAtCheckoutAndAZeroTotal() {
        ShopState.User user = signIn("13800000012");
        saved(user, false);
        IndexActivity index = startApp();
        OrderSettlementActivityXin settlement = settle(index, "16");
        tap(settlement.findViewById(R.id.tv_exchange_code));
        Dialog exchange = ShadowDialog.getLatestDialog();
        ((EditText) exchange.findViewById(R.id.ed_coupon_code)).setText("free50");
        // Redeeming free50 gives the user a coupon; the toast names it and the settlement screen
        // closes, so it must be opened again.
        tap(exchange.findViewById(R.id.tv_ensure));
        settle();
        assertEquals("兑换成功，获得「无门槛50元券」", ShadowToast.getTextOfLatestToast());
        assertTrue(settlement.isFinishing());

        // null adds no goods: the cart still holds goods 16 from the first visit.
        settlement = settle(index, null);
        // row lays the list out at full height and finds the row showing 共1件商品; its voucher entry
        // opens the coupon panel.
        tap(row(settlement, "共1件商品").findViewById(R.id.rl_voucher));
        settle();
        // The panel lists one usable coupon.
        assertTrue(BrowseJobsTest.text(settlement), BrowseJobsTest.text(settlement).contains("优享券(1)"));
        View coupons = settlement.findViewById(R.id.ll_coupon);
        // Selects the first coupon card; tv_use then applies it.
        tap(CartJobsTest.first(coupons, RecyclerView.class).getChildAt(0).findViewById(R.id.carview));
        settle();
        tap(settlement.findViewById(R.id.tv_use));
        settle();
        // The discount shown is ¥39.00 and the amount to pay is ¥0.00.
        assertTrue(BrowseJobsTest.text(settlement).contains("已优惠¥39.00"));
        assertTrue(BrowseJobsTest.text(settlement).contains("¥0.00"));

        tap(settlement.findViewById(R.id.tv_submit_order));
        settle();
        // With nothing to pay, submitting opens the success screen directly instead of the payment
        // chooser.
        PaySuccessActivity success = startNext(settlement, PaySuccessActivity.class);
        settle();
        JsonObject order = shop().orders.get(0);
        assertTrue(order.get("paid").getAsBoolean());
        // The success screen shows the stored order's pay_sn.
        assertTrue(BrowseJobsTest.text(success).contains("订单编号：" + order.get("pay_sn").getAsString()));
        assertTrue(BrowseJobsTest.text(success).contains("优惠券抵扣"));
        // Coupon 606 is stored with state 2, the value the coupon helper in MeJobsTest uses for a
        // used coupon.
        assertEquals("2", coupon(user, "606").get("state").getAsString());
    }

    /**
     * An attempt with quick pay ends on the failure screen and leaves the order unpaid. Paying
     * again from there, with a success result fed to the pay dialog, marks the same order paid.
     */
    @Test
    public void payUnpaidThenPaid() {
        ShopState.User user = signIn("13800000013");
        saved(user, false);
        IndexActivity index = startApp();
        OrderSettlementActivityXin settlement = settle(index, "4");
        tap(settlement.findViewById(R.id.tv_submit_order));
        settle();
        PayChooseActivityXin pay = startNext(settlement, PayChooseActivityXin.class);
        settle();
        String text = BrowseJobsTest.text(pay);
        // Goods 4 costs ￥109.00 here, and the chooser offers both payment ways.
        assertTrue(text, text.contains("￥109.00") && text.contains("支付宝") && text.contains("微信支付"));

        payByQuickPay(pay);
        // Taps the text button of the quick-pay dialog; in this environment the attempt ends on
        // the failure screen.
        tap(CartJobsTest.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去支付宝付款"));
        settle();
        PayFailedActivity failed = startNext(pay, PayFailedActivity.class);
        settle();
        text = BrowseJobsTest.text(failed);
        // The failure screen repeats the amount and the payment way.
        assertTrue(text, text.contains("¥109.00") && text.contains("支付宝快捷支付"));
        JsonObject order = shop().orders.get(0);
        // The failed attempt leaves the stored order unpaid.
        assertFalse(order.get("paid").getAsBoolean());

        // Repay starts a new payment chooser for the same order.
        tap(failed.findViewById(R.id.tv_repay));
        PayChooseActivityXin again = startNext(failed, PayChooseActivityXin.class);
        settle();
        payByQuickPay(again);
        // The payment app reports a paid order to the screen's own result handler.
        Dialog quickPay = ReflectionHelpers.getField(again, "juHeAliPay");
        // Reads the dialog from the private field juHeAliPay and calls its private ret method with
        // a JSON result string, as the payment app's callback would.
        ReflectionHelpers.callInstanceMethod(quickPay, "ret",
                ReflectionHelpers.ClassParameter.from(String.class, "{\"retCode\":\"0000\",\"retMsg\":\"支付成功\"}"));
        settle();
        PaySuccessActivity success = startNext(again, PaySuccessActivity.class);
        settle();
        // order is the object read before the first attempt, so this check relies on the shop
        // updating that stored object in place.
        assertTrue(order.get("paid").getAsBoolean());
        assertTrue(BrowseJobsTest.text(success).contains("订单编号：" + order.get("pay_sn").getAsString()));
    }

    /**
     * With no WeChat installed, choosing WeChat pays nothing. A cancel answer sent through the
     * open SDK then reaches WXPayEntryActivity, which closes and opens the failure screen.
     */
    @Test
    public void weChatPayCancelled() {
        ShopState.User user = signIn("13800000015");
        saved(user, false);
        OrderSettlementActivityXin settlement = settle(startApp(), "4");
        tap(settlement.findViewById(R.id.tv_submit_order));
        settle();
        PayChooseActivityXin pay = startNext(settlement, PayChooseActivityXin.class);
        settle();
        ListView ways = pay.findViewById(R.id.lv_pay_way);
        ways.performItemClick(ways.getAdapter().getView(2, null, ways), 2, 2);// 微信支付
        settle();
        tap(pay.findViewById(R.id.tv_immediate_pay));
        settle();
        assertNull(Shadows.shadowOf(pay).getNextStartedActivity());// no WeChat on this phone: nothing is paid

        // WeChat's answer "cancelled", sent as the open SDK sends a message to the app's pay result screen.
        PayResp resp = new PayResp();
        // A cancelled payment, which must leave the order unpaid.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = pay.getPackageName();
        answer.targetClassName = WXPayEntryActivity.class.getName();
        answer.bundle = new Bundle();
        // The response writes its fields into the bundle, and the token key marks the bundle as an
        // SDK message.
        resp.toBundle(answer.bundle);
        answer.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The wrapper reports WeChat's entry package as its own package, so the message looks as
        // if it came from WeChat; send must report success for the test to go on.
        assertTrue(MMessageActV2.send(new ContextWrapper(pay.getApplicationContext()) {
            @Override
            public String getPackageName() {
                return MMessageActV2.MM_ENTRY_PACKAGE_NAME;
            }
        }, answer));
        // The entry screen handles the answer and finishes at once; the failure screen is started
        // next, with a 支付失败 toast.
        assertTrue(startNext(pay, WXPayEntryActivity.class).isFinishing());
        startNext(pay, PayFailedActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(shop().orders.get(0).get("paid").getAsBoolean());
    }

    /**
     * Settling needs at least one checked item and then a signed-in user, and the rules are
     * checked in that order.
     */
    @Test
    public void rulesBeforeSettling() {
        IndexActivity index = startApp();
        // CartRoutes.add returns null when the item is added; no user is signed in here.
        assertNull(CartRoutes.add(shop(), ConstantUtil.app_token, shop().goods("8"), 1));
        tap(index.findViewById(R.id.layout_shopping_cart));
        settle();
        View cart = CartJobsTest.cart(index);
        // The added item starts checked, so this first tap clears the selection and settling is
        // refused.
        tap(cart.findViewById(R.id.ly_check_all));
        settle();
        tap(cart.findViewById(R.id.btn_settlement));
        assertEquals("请选择你要购买的商品", ShadowToast.getTextOfLatestToast());
        settle();
        // Checking everything again passes the selection rule and hits the sign-in rule, which
        // opens the login screen.
        tap(cart.findViewById(R.id.ly_check_all));
        settle();
        tap(cart.findViewById(R.id.btn_settlement));
        assertEquals("您还未登录，请登录后再购买", ShadowToast.getTextOfLatestToast());
        startNext(index, LoginActivity.class);
    }

    /**
     * Submitting needs an address first, then a purchaser, and a bad redeem code is refused; no
     * order is created at any step.
     */
    @Test
    public void rulesBeforeOrdering() {
        ShopState.User user = signIn("13800000014");
        IndexActivity index = startApp();
        OrderSettlementActivityXin settlement = settle(index, "8");
        tap(settlement.findViewById(R.id.tv_submit_order));
        // With no saved address, the tap shows a toast and also opens the add-address screen.
        assertEquals("请您先添加地址", ShadowToast.getTextOfLatestToast());
        startNext(settlement, AddAddrActivity.class);

        // Addresses now exist but no purchaser, which goods 8 needs.
        saved(user, false);
        // null keeps goods 8 from the first visit in the cart.
        settlement = settle(index, null);
        tap(settlement.findViewById(R.id.tv_submit_order));
        // With addresses saved, the next rule asks for a purchaser.
        assertEquals("请您先添加订购人", ShadowToast.getTextOfLatestToast());
        settle();

        tap(settlement.findViewById(R.id.tv_exchange_code));
        Dialog exchange = ShadowDialog.getLatestDialog();
        ((EditText) exchange.findViewById(R.id.ed_coupon_code)).setText("NOSUCHCODE");
        tap(exchange.findViewById(R.id.tv_ensure));
        settle();
        assertEquals("兑换码不存在或已失效", ShadowToast.getTextOfLatestToast());
        // None of the refused steps placed an order.
        assertTrue(shop().orders.isEmpty());
    }

    /**
     * The settlement screen is built through a controller the test keeps, so its lifecycle can be
     * run through stop and restart around the add-address screen.
     */
    @Test
    public void firstAddressAddedAtCheckout() {
        signIn("13800000016");
        IndexActivity index = startApp();
        assertNull(CartRoutes.add(shop(), ConstantUtil.app_token, shop().goods("8"), 1));
        tap(index.findViewById(R.id.layout_shopping_cart));
        settle();
        tap(CartJobsTest.cart(index).findViewById(R.id.btn_settlement));
        // buildActivity takes the intent the cart tab started, instead of using startNext, so the
        // test owns the controller.
        ActivityController<OrderSettlementActivityXin> screen = Robolectric.buildActivity(OrderSettlementActivityXin.class,
                Shadows.shadowOf(index).getNextStartedActivity()).setup();
        settle();
        OrderSettlementActivityXin settlement = screen.get();
        tap(settlement.findViewById(R.id.tv_submit_order));
        assertEquals("请您先添加地址", ShadowToast.getTextOfLatestToast());
        AddAddrActivity add = startNext(settlement, AddAddrActivity.class);
        // Pauses and stops the settlement screen as Android would once another screen covers it.
        screen.pause().stop();
        settle();
        ((EditText) add.findViewById(R.id.ed_receiver_name)).setText("张三");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.ed_address)).setText("科技园1号");
        tap(add.findViewById(R.id.tv_provincial_city));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));// the first province, city and area
        tap(add.findViewById(R.id.cb_set));// 设为默认
        settle();
        tap(add.findViewById(R.id.tv_save));
        settle();
        // Saving closes the add screen.
        assertTrue(add.isFinishing());

        // Coming back runs restart, start and resume; the screen then shows the new address, which
        // means it reloads on return.
        screen.restart().start().resume();
        settle();
        String text = BrowseJobsTest.text(settlement);
        assertTrue(text, text.contains("张三") && text.contains("科技园1号"));
    }

    // ---------------- helpers ----------------

    /** Puts the goods (if any) in the cart as the user did before, then settles the cart from its tab. */
    private OrderSettlementActivityXin settle(IndexActivity index, String goodsId) {
        // With goodsId null, only the cart tab and its settle button are used, relying on goods
        // already in the cart.
        if (goodsId != null)
            assertNull(CartRoutes.add(shop(), ConstantUtil.app_token, shop().goods(goodsId), 1));
        tap(index.findViewById(R.id.layout_shopping_cart));
        settle();
        tap(CartJobsTest.cart(index).findViewById(R.id.btn_settlement));
        // The tap on btn_settlement starts the settlement screen, which startNext follows.
        OrderSettlementActivityXin settlement = startNext(index, OrderSettlementActivityXin.class);
        settle();
        return settlement;
    }

    /** Chooses 支付宝快捷支付 and pays: its payment dialog opens. */
    private void payByQuickPay(PayChooseActivityXin pay) {
        ListView ways = pay.findViewById(R.id.lv_pay_way);
        // Position 1 of the payment list is 支付宝快捷支付.
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        settle();
        tap(pay.findViewById(R.id.tv_immediate_pay));
        settle();
        // The newest dialog must be the quick-pay dialog, shown after the pay tap.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Lays the list out 1080 wide and 100000 tall so every row exists as a child. Returns the
     * first row whose visible text contains text, and throws AssertionError if none does.
     */
    private static View row(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (StartTest.visibleText(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /**
     * Finds the user's stored coupon with that voucher_id, and throws AssertionError if there is
     * none.
     */
    private static JsonObject coupon(ShopState.User user, String voucherId) {
        for (JsonObject coupon : shop().coupons.get(user.user_id))
            if (coupon.get("voucher_id").getAsString().equals(voucherId))
                return coupon;
        throw new AssertionError("no coupon " + voucherId);
    }

    /** Two addresses (the first the default) and, when asked, a purchaser the user saved on the Me tab before. */
    private static void saved(ShopState.User user, boolean purchaser) {
        // computeIfAbsent appends to any list already there, and each entry gets a fresh id from
        // newId.
        List<JsonObject> addresses = shop().addresses.computeIfAbsent(user.user_id, id -> new ArrayList<>());
        // The first address, 张三 in Shenzhen, has is_default '1' and is the one the settlement
        // screen shows first.
        addresses.add(entry("{address_id:'" + shop().newId() + "',member_id:'" + user.user_id + "',true_name:'张三',mob_phone:'13800000111',"
                + "tel_phone:'',email:'',province_id:'440000',city_id:'440300',area_id:'440305',area_info:'广东省 深圳市 南山区',"
                + "address:'科技园1号',is_default:'1'}"));
        // The second address, 李四 in Shanghai, is not default; the checkout test chooses it.
        addresses.add(entry("{address_id:'" + shop().newId() + "',member_id:'" + user.user_id + "',true_name:'李四',mob_phone:'13800000222',"
                + "tel_phone:'',email:'',province_id:'310000',city_id:'310100',area_id:'310115',area_info:'上海市 上海市 浦东新区',"
                + "address:'世纪大道2号',is_default:'0'}"));
        // The purchaser 王五 is saved, marked default, only when purchaser is true.
        if (purchaser)
            shop().contacts.computeIfAbsent(user.user_id, id -> new ArrayList<>()).add(entry("{contact_person_id:'" + shop().newId()
                    + "',member_id:'" + user.user_id + "',member_true_name:'王五',card_id:'11010519491231002X',gmt_create:'2024-05-01 10:00:00',is_default:'1'}"));
    }

    /**
     * Gson's parseString is lenient, so the single-quoted, unquoted-key text above parses into an
     * object.
     */
    private static JsonObject entry(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
