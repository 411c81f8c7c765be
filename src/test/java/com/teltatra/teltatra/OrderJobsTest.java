/*
 * Robolectric tests that drive the app's order and after-sales screens against the in-process shop
 * server. Each test signs in a user and places orders through OrderRoutes.placeOrder. It then sets
 * paid, shipped, received or service data directly on the returned order JSON and opens the
 * screens from IndexActivity through MeFragment. Finally it taps views and checks visible text,
 * started intents, toasts, the clipboard and the shop's stored state. The user field is shared by
 * the helpers, so signIn must run before order(). Taps that load data are followed by settle()
 * before anything is asserted.
 */
package com.teltatra.teltatra;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltatra.teltatra.activity.AddEvalActivity;
import com.teltatra.teltatra.activity.CustomerServiceActivity;
import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.activity.MyOrdersActivity;
import com.teltatra.teltatra.activity.OrderInfoActivity;
import com.teltatra.teltatra.activity.OrderTrackingActivity;
import com.teltatra.teltatra.activity.PayChooseActivityXin;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.fragment.MeFragment;
import com.teltatra.teltatra.fragment.MyOrdersAllFragment;
import com.teltatra.teltatra.fragment.MyOrdersCompletedFragment;
import com.teltatra.teltatra.fragment.MyOrdersWaitpayFragment;
import com.teltatra.teltatra.fragment.MyOrdersWaitreceivingFragment;
import com.teltatra.teltatra.fragment.MyOrdersWaitsippingFragment;
import com.teltatra.teltatra.utils.ConstantUtil;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import server.OrderRoutes;
import server.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Orders and after-sales, each job from the start: IndexActivity → MeFragment → the order screens.
 * Orders are placed as checkout places them (OrderRoutes.placeOrder with the user's cart lines); payment,
 * shipping and after-sales applications (made on the shop's web pages) are set on the order as the shop does.
 */
public class OrderJobsTest extends AppTestBase {

    /**
     * Set by signIn at the start of each test and read by order() as the buyer, so every test
     * assigns it before placing an order.
     */
    private ShopState.User user;

    @Test
    public void ordersByStatus() {
        user = signIn("13800000001");
        // One unit of goods "1" costs ¥129.00 (the refund amount in afterSalesList), so two units
        // give the ¥258.00 checked below.
        JsonObject unpaid = order("1", 2);
        JsonObject shipped = ship(order("4", 1));
        MyOrdersActivity orders = openOrders(R.id.layout_myorder);

        ListView all = list(orders, MyOrdersAllFragment.class);
        assertEquals(2, all.getAdapter().getCount());
        // The list is newest first: the shipped order was placed after the unpaid one, so it is
        // row 0 and the unpaid one is row 1.
        String newest = text(row(all, 0)), older = text(row(all, 1));
        assertTrue(newest, newest.contains("待收货") && newest.contains("海外直邮") && newest.contains("共1件")
                && newest.contains(subOrderSn(shipped)) && newest.contains("确认收货"));
        assertTrue(older, older.contains("待付款") && older.contains("¥258.00") && older.contains("共2件")
                && older.contains("取消订单") && older.contains("立即付款"));

        tap(orders.findViewById(R.id.layout_waitpay));
        settle();
        ListView waitPay = list(orders, MyOrdersWaitpayFragment.class);
        assertEquals(1, waitPay.getAdapter().getCount());
        assertTrue(text(row(waitPay, 0)).contains(subOrderSn(unpaid)));
        tap(orders.findViewById(R.id.layout_waitreceiving));
        settle();
        ListView waitReceive = list(orders, MyOrdersWaitreceivingFragment.class);
        assertEquals(1, waitReceive.getAdapter().getCount());
        assertTrue(text(row(waitReceive, 0)).contains(subOrderSn(shipped)));
        tap(orders.findViewById(R.id.layout_waitsipping));
        settle();
        // Neither order waits for shipping: one is unpaid and the other is already shipped, so
        // this tab shows its empty-result view instead of rows.
        View noOrders = fragment(orders, MyOrdersWaitsippingFragment.class).getView().findViewById(R.id.layout_noresult);
        assertEquals(View.VISIBLE, noOrders.getVisibility());
        assertTrue(text(noOrders).contains("您还没有相关的订单"));
    }

    @Test
    public void orderActionsFromTheTabs() {
        user = signIn("13800000002");
        JsonObject unpaid = order("1", 2);
        JsonObject shipped = ship(order("4", 1));
        MyOrdersActivity orders = openOrders(R.id.layout_myorder);
        ListView all = list(orders, MyOrdersAllFragment.class);

        // Row 1 is the unpaid order, and the pay screen must receive its pay_sn.
        tap(row(all, 1).findViewById(R.id.tv_oper3));// 立即付款
        Intent pay = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals(PayChooseActivityXin.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.get("pay_sn").getAsString(), pay.getStringExtra("pay_sn"));

        // The pay intent has been taken off the queue; settle before the next tap so the list is
        // ready.
        settle();
        // Row views are rebuilt on each row() call, so after the cancel the row is read again to
        // see the new state and buttons.
        tap(row(all, 1).findViewById(R.id.tv_oper2));// 取消订单
        ensure("确定要取消当前订单么？");
        assertTrue(unpaid.get("cancelled").getAsBoolean());
        String cancelled = text(row(all, 1));
        assertTrue(cancelled, cancelled.contains("已取消") && cancelled.contains("删除订单") && cancelled.contains("再次购买"));

        tap(row(all, 0).findViewById(R.id.tv_oper3));// 确认收货
        settle();
        // The same JsonObject the shop stores is checked, so the confirm-receipt route must have
        // changed it in place.
        assertTrue(shipped.get("received").getAsBoolean());
        assertTrue(text(row(all, 0)).contains("已完成"));

        // On a cancelled order the tv_oper2 slot now holds the delete action, and after deletion
        // only the shipped order is left.
        tap(row(all, 1).findViewById(R.id.tv_oper2));// 删除订单
        ensure("删除之后无法恢复");
        assertFalse(shop().orders.contains(unpaid));
        assertEquals(1, all.getAdapter().getCount());

        // Once received, the order offers after-sales in tv_oper1, which opens the shop's apply
        // page for its main_order_id.
        tap(row(all, 0).findViewById(R.id.tv_oper1));// 申请售后
        Intent apply = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), apply.getComponent().getClassName());
        assertTrue(apply.getStringExtra("weburl").contains("service/apply.html?main_order_id=" + shipped.get("main_order_id").getAsString()));

        settle();
        tap(row(all, 0).findViewById(R.id.tv_oper2));// 再次购买
        settle();
        // The cart is keyed by the app token; buying again must put back goods "4" with the
        // ordered quantity of 1.
        List<JsonObject> cart = shop().carts.get(ConstantUtil.app_token);
        assertEquals("4", cart.get(0).get("goods_id").getAsString());
        assertEquals(1, cart.get(0).get("cart_qty").getAsInt());
        assertTrue("the order screen closes for the cart", orders.isFinishing());
    }

    @Test
    public void orderDetail() {
        user = signIn("13800000003");
        JsonObject unpaid = order("1", 2);
        MyOrdersActivity orders = openOrders(R.id.layout_myorder);
        // The only order is row 0; tapping its info area opens the detail screen.
        tap(row(list(orders, MyOrdersAllFragment.class), 0).findViewById(R.id.ll_orderinfo));
        OrderInfoActivity info = startNext(orders, OrderInfoActivity.class);
        settle();

        String shown = text(info.getWindow().getDecorView());
        // Both the half-width ¥ and the full-width ￥ forms of 258.00 are expected, as the detail
        // screen shows the price in two places.
        assertTrue(shown, shown.contains("待付款") && shown.contains("测试用户") && shown.contains("广东省深圳市南山区科技园1号")
                && shown.contains("澜汐玻尿酸保湿面霜 50ml") && shown.contains("x 2") && shown.contains("订单原价")
                && shown.contains("¥258.00") && shown.contains("共2件") && shown.contains("￥258.00")
                && shown.contains(unpaid.get("pay_sn").getAsString()) && shown.contains(subOrderSn(unpaid)));

        tap(info.findViewById(R.id.tv_copy));
        assertEquals("添加剪切板成功", ShadowToast.getTextOfLatestToast());
        // The copy button copies the pay_sn, not the sub-order number.
        assertEquals(unpaid.get("pay_sn").getAsString(), clip(info));

        settle();
        tap(info.findViewById(R.id.tv_oper2));// 取消订单
        ensure("确定要取消当前订单么？");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(unpaid.get("cancelled").getAsBoolean());
        assertEquals("已取消", ((TextView) info.findViewById(R.id.tv_state)).getText().toString());
        // RESULT_OK is set after the cancel so the screen that opened the detail is told the order
        // changed.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(info).getResultCode());
    }

    @Test
    public void refundAPaidOrder() {
        user = signIn("13800000008");
        JsonObject paid = order("1", 1);
        // Paid but not shipped, so the detail screen offers only a refund request.
        paid.addProperty("paid", true);
        MyOrdersActivity orders = openOrders(R.id.layout_myorder);
        tap(row(list(orders, MyOrdersAllFragment.class), 0).findViewById(R.id.ll_orderinfo));
        OrderInfoActivity info = startNext(orders, OrderInfoActivity.class);
        settle();
        assertEquals("申请退款", ((TextView) info.findViewById(R.id.tv_oper3)).getText().toString());
        tap(info.findViewById(R.id.tv_oper3));// the order's one action
        ensure("您确定要取消订单么？");
        String url = nextWebUrl(info);
        // The refund is not done in the app: after confirming, the shop's refund page opens for
        // this main_order_id.
        assertTrue(url, url.contains("service/refund.html?main_order_id=" + paid.get("main_order_id").getAsString()));
    }

    @Test
    public void trackOrder() {
        user = signIn("13800000004");
        JsonObject shipped = ship(order("1", 1));
        // The waiting-for-receipt entry on MeFragment opens the order screen on that tab directly.
        MyOrdersActivity orders = openOrders(R.id.layout_wait_harvest);
        // The flow layout holds one view per sub-order; these orders have one, so child 0 carries
        // the tracking button.
        ViewGroup flow = (ViewGroup) row(list(orders, MyOrdersWaitreceivingFragment.class), 0).findViewById(R.id.flowlayout);
        tap(flow.getChildAt(0).findViewById(R.id.ll_tracking));
        OrderTrackingActivity tracking = startNext(orders, OrderTrackingActivity.class);
        settle();

        String shown = text(tracking.getWindow().getDecorView());
        // The two tracking steps added by ship() must appear with the first step of the order's
        // history.
        assertTrue(shown, shown.contains(subOrderSn(shipped)) && shown.contains("顺丰速运：") && shown.contains("SF1234567890")
                && shown.contains("待收货") && shown.contains("您的包裹已从仓库发出") && shown.contains("您提交了订单，请等待付款"));
        tap(tracking.findViewById(R.id.tv_order_num_copy));
        assertEquals(subOrderSn(shipped), clip(tracking));
        settle();
        tap(tracking.findViewById(R.id.tv_express_info_copy));
        assertEquals("SF1234567890", clip(tracking));
        settle();
        tap(tracking.findViewById(R.id.tv_linkkefu));
        Intent service = Shadows.shadowOf(tracking).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        // The contact-service link opens a web page on the shop's mobile site.
        assertTrue(service.getStringExtra("weburl").startsWith("http://m.shop.example/"));
    }

    @Test
    public void reviewBoughtGoods() {
        user = signIn("13800000005");
        // Only a received order reaches the completed tab with the review button.
        JsonObject received = receive(ship(order("1", 1)));
        MyOrdersActivity orders = openOrders(R.id.layout_myorder);
        tap(orders.findViewById(R.id.layout_complete));
        settle();
        ListView completed = list(orders, MyOrdersCompletedFragment.class);
        assertEquals("评价晒单", ((TextView) row(completed, 0).findViewById(R.id.tv_oper3)).getText().toString());
        tap(row(completed, 0).findViewById(R.id.tv_oper3));
        AddEvalActivity eval = startNext(orders, AddEvalActivity.class);
        settle();

        ListView goods = (ListView) eval.findViewById(R.id.listview);
        View item = row(goods, 0);
        assertTrue(text(item).contains("澜汐玻尿酸保湿面霜 50ml"));
        ((EditText) item.findViewById(R.id.ed_eval)).setText("很滋润，回购");
        tap(eval.findViewById(R.id.tv_submit));
        settle();
        assertEquals("谢谢您的评价，一番街会继续努力", ShadowToast.getTextOfLatestToast());
        assertTrue(eval.isFinishing());
        // The review is stored on the first goods line of the first sub-order, with evaluate_type
        // 1.
        JsonObject line = received.getAsJsonArray("sub_orders").get(0).getAsJsonObject().getAsJsonArray("goods").get(0).getAsJsonObject();
        assertEquals("很滋润，回购", line.get("geval_content").getAsString());
        assertEquals(1, line.get("evaluate_type").getAsInt());
        // After the review the completed list reloads, and the row's tv_oper3 slot now offers
        // deletion instead of a review.
        assertTrue(text(row(completed, 0)).contains("删除订单"));// the lists reload without the review button

        // A refresh that the server refuses (the session has ended) keeps the orders shown.
        shop().sessions.put(ConstantUtil.app_token, null);
        ((MyOrdersCompletedFragment) fragment(orders, MyOrdersCompletedFragment.class)).onRefresh();
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, completed.getAdapter().getCount());
    }

    @Test
    public void afterSalesList() {
        user = signIn("13800000006");
        // State "1" is an open application on goods "1"; state "2" is a withdrawn one on goods
        // "4", placed later and so shown in row 0.
        JsonObject applied = service(receive(ship(order("1", 1))), "1");
        JsonObject withdrawn = service(receive(ship(order("4", 1))), "2");
        CustomerServiceActivity services = openFromMe(R.id.layout_customer_service, CustomerServiceActivity.class);
        ListView list = (ListView) services.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        String first = text(row(list, 0)), second = text(row(list, 1));
        assertTrue(first, first.contains("已撤销申请") && first.contains("重新申请"));
        // ¥129.00 is refund_money, copied from the order amount of one unit of goods "1".
        assertTrue(second, second.contains("售后处理中") && second.contains("申请售后商品共1件") && second.contains("¥129.00")
                && second.contains("修改申请") && second.contains("撤销申请"));

        tap(row(list, 1).findViewById(R.id.tv_oper2));// 修改申请
        assertTrue(nextWebUrl(services).contains("service/modify.html?main_order_id=" + applied.get("main_order_id").getAsString()));
        settle();
        // Withdrawing does not change the stored state here; confirming only opens the shop's
        // cancel page.
        tap(row(list, 1).findViewById(R.id.tv_oper3));// 撤销申请 opens the shop's page once confirmed
        ensure("撤销后将无法再次申请售后，您确认撤销吗");
        assertTrue(nextWebUrl(services).contains("service/cancel.html"));

        settle();
        tap(row(list, 0).findViewById(R.id.tv_oper3));// 重新申请
        settle();
        // Re-applying from the app sets the withdrawn application back to state "1", and the row
        // shows it in progress.
        assertEquals("1", withdrawn.getAsJsonObject("service").get("state").getAsString());
        assertTrue(text(row(list, 0)).contains("售后处理中"));
    }

    @Test
    public void rulesOrdersRestOn() {
        user = signIn("13800000007");
        JsonObject received = receive(ship(order("1", 1)));
        JsonObject last = null;
        // Eleven unpaid orders of goods "2"; the last one is the newest and so row 0 of the
        // waiting-to-pay tab.
        for (int i = 0; i < 11; i++)
            last = order("2", 1);
        MyOrdersActivity orders = openOrders(R.id.layout_wait_obligation);
        ListView waitPay = list(orders, MyOrdersWaitpayFragment.class);
        assertEquals("a page holds 10 orders", 10, waitPay.getAdapter().getCount());
        // Pulling up at the end loads the second page, which holds the one remaining order: 10 + 1
        // = 11.
        pullUpAtEnd(waitPay);
        assertEquals(11, waitPay.getAdapter().getCount());

        // an order paid meanwhile can no longer be cancelled
        last.addProperty("paid", true);
        // The list was not refreshed after payment, so row 0 still offers cancel, but the server
        // refuses it.
        tap(row(waitPay, 0).findViewById(R.id.tv_oper2));// 取消订单
        ensure("确定要取消当前订单么？");
        assertTrue(ShadowToast.showedToast("操作失败"));
        assertFalse("a refused action is not told as done", ShadowToast.showedToast("操作成功"));
        assertFalse(last.get("cancelled").getAsBoolean());

        // a review needs text for every goods
        tap(orders.findViewById(R.id.layout_complete));
        settle();
        // The received order from the start of the test is the only completed one.
        tap(row(list(orders, MyOrdersCompletedFragment.class), 0).findViewById(R.id.tv_oper3));// 评价晒单
        AddEvalActivity eval = startNext(orders, AddEvalActivity.class);
        settle();
        // Submitting with no review text must be refused with a toast and leave the order
        // unevaluated.
        tap(eval.findViewById(R.id.tv_submit));
        settle();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertFalse(received.get("evaluated").getAsBoolean());
    }

    // ---------------- setup as the shop does it ----------------

    /** An order placed as checkout places it: one cart line of the goods, to the user's address. */
    private JsonObject order(String goodsId, int qty) {
        // The cart line is built from the shop's card for the goods, then given the wanted
        // quantity.
        JsonObject line = shop().card(shop().goods(goodsId));
        line.addProperty("cart_qty", qty);
        JsonObject address = new JsonObject();
        address.addProperty("true_name", "测试用户");
        address.addProperty("mob_phone", "13800000000");
        address.addProperty("shipping_address", "广东省深圳市南山区科技园1号");
        // The empty object passes no further checkout options. The first order of the result is
        // returned. The tests rely on the shop serving this very object, so later changes to it
        // (paid, shipped and so on) are what the screens load.
        return OrderRoutes.placeOrder(shop(), user, Collections.singletonList(line), address, new JsonObject())
                .getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    /**
     * Marks payment and shipping in that order, each with its tracking step, so the history reads
     * paid, then sent; the shipping data goes on the first sub-order only.
     */
    private static JsonObject ship(JsonObject order) {
        order.addProperty("paid", true);
        OrderRoutes.step(order, "您的订单已付款，等待仓库发货");
        JsonObject sub = order.getAsJsonArray("sub_orders").get(0).getAsJsonObject();
        sub.addProperty("shipping_method", "顺丰速运");
        sub.addProperty("shipping_code", "SF1234567890");
        order.addProperty("shipped", true);
        OrderRoutes.step(order, "您的包裹已从仓库发出");
        return order;
    }

    /**
     * Sets received and adds the closing step; the review and after-sales setups require this
     * state.
     */
    private static JsonObject receive(JsonObject order) {
        order.addProperty("received", true);
        OrderRoutes.step(order, "您已确认收货，感谢您的购买");
        return order;
    }

    /** An after-sales application as the shop's web page records it: state "1" applied, "2" withdrawn. */
    private static JsonObject service(JsonObject order, String state) {
        JsonObject service = new JsonObject();
        service.addProperty("state", state);
        // The refund equals the whole order amount, e.g. 129.00 for one unit of goods "1", and the
        // goods count is fixed at 1.
        service.addProperty("refund_money", order.get("order_amount").getAsDouble());
        service.addProperty("goods_num", 1);
        service.addProperty("gmt_create", order.get("gmt_create").getAsString());
        order.add("service", service);
        return order;
    }

    /**
     * The first sub-order's order_sn is the number the rows, the detail and the tracking screen
     * show.
     */
    private static String subOrderSn(JsonObject order) {
        return order.getAsJsonArray("sub_orders").get(0).getAsJsonObject().get("order_sn").getAsString();
    }

    // ---------------- the screens ----------------

    private <T extends Activity> T openFromMe(int entry, Class<T> type) {
        // Every screen is reached as a user would reach it: start the app, switch to the Me tab,
        // then tap the entry.
        IndexActivity index = startApp();
        tap(index.findViewById(R.id.layout_me));
        // Settle so MeFragment is attached and its view exists before it is searched for.
        settle();
        MeFragment me = null;
        // If more than one MeFragment is present, the last one listed is used.
        for (Fragment fragment : index.getSupportFragmentManager().getFragments())
            if (fragment instanceof MeFragment)
                me = (MeFragment) fragment;
        tap(me.getView().findViewById(entry));
        T screen = startNext(index, type);
        settle();
        return screen;
    }

    private MyOrdersActivity openOrders(int entry) {
        return openFromMe(entry, MyOrdersActivity.class);
    }

    /**
     * Returns the first fragment of the tab's class, or fails the test with the tab's name.
     */
    private static Fragment fragment(MyOrdersActivity orders, Class<? extends Fragment> tab) {
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments())
            if (tab.isInstance(fragment))
                return fragment;
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static ListView list(MyOrdersActivity orders, Class<? extends Fragment> tab) {
        ListView list = (ListView) fragment(orders, tab).getView().findViewById(R.id.listview);
        // A null adapter means the tab has not loaded its orders yet.
        assertNotNull("list shown", list.getAdapter());
        return list;
    }

    /** The row as the list shows it. */
    private static View row(ListView list, int position) {
        // Passing no view to reuse makes the adapter build a new row from its current data. Tests
        // therefore call row() again after each change rather than keeping an old view, and taps
        // on the new view reach the listeners bound in getView.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the confirm button of the open tip dialog, which must show the message. */
    private static void ensure(String message) {
        // The newest dialog is the one the last tap opened; it must still be showing and carry the
        // expected message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertTrue(text(content).contains(message));
        // The result of tapText is not checked, so a missing 确定 button shows up only in the
        // assertions that follow.
        tapText(content, "确定");
        settle();
    }

    private static boolean tapText(View view, String text) {
        // A depth-first search that clicks the first TextView whose whole text matches and which
        // has a click listener. Labels without a listener are passed over, and only one view is
        // ever clicked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (tapText(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    private static String nextWebUrl(Activity from) {
        // Takes the next started intent off the queue, so each call consumes one started screen.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("weburl");
    }

    private static String clip(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the clipboard's primary clip, i.e. the last value copied by the
        // screen.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String text(View view) {
        // Uses the same visible-text collection as StartTest, so hidden views do not count toward
        // contains checks.
        return StartTest.visibleText(view);
    }
}
