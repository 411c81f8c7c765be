package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Route.signedIn;

/**
 * My orders and after-sales (user/order/*, user/pre_sale/customer_service_list.html), and the orders
 * that checkout makes (placeOrder).
 * <p>
 * An order in ShopState.orders is one main order: the checked-out lines that ship the same way
 * (entrepot_type "1" bonded warehouse, "2" direct mail), paid under its own pay_sn. Stored fields:
 * <ul>
 * <li>main_order_id, pay_sn, user_id, entrepot_type, order_title, gmt_create ("yyyy-MM-dd HH:mm:ss"),
 * created (epoch seconds);</li>
 * <li>amounts (numbers): goods_amount, shipping_fee, order_tax, voucher_price, promotion_price,
 * order_amount (= goods + freight + tax - coupon - promotion, at least 0);</li>
 * <li>shipping_name, shipping_phone, shipping_province, shipping_city, shipping_area,
 * shipping_address (copied from the address);</li>
 * <li>flags (booleans): paid, shipped, received, evaluated, cancelled. Payment sets paid (with
 * payment_name, pay_time); the shop sets shipped with each sub-order's shipping_method and
 * shipping_code; confirm receipt (confrim_logistics) sets received; a review sets evaluated;
 * cancel_order sets cancelled (goods back to stock, coupons back to the user); buy_again puts the
 * goods back into the cart (CartRoutes.add). Each change adds a logistics step (step(order, text));</li>
 * <li>sub_orders[]: {order_id, order_sn, shipping_method, shipping_code, trade_no_code,
 * logistics[]{time, context, location} (oldest first), goods[]{order_products_id, goods_id,
 * goods_commonid, goods_name, goods_spec_value, goods_image, goods_image_url, goods_num (int),
 * goods_price (number), label_type, entrepot_type; after a review also evaluate_type (1 normal,
 * 2 bad), geval_content, geval_time}};</li>
 * <li>service (absent until the user applies for after-sales on the shop's web page):
 * {state "1" applied | "2" withdrawn, refund_money (number), goods_num, gmt_create}.</li>
 * </ul>
 * front_status (what the order screens read) follows from the flags: "1" awaiting payment,
 * "2" cancelled, "3" paid awaiting shipment, "4" shipped awaiting receipt, "5" completed.
 * Action codes per status (the codes the order screens switch on; the server accepts only an
 * order's current ones): 1 cancel_order, immediate_pay; 2 delete_order, buy_again; 3 apply_refund
 * (web page); 4 confrim_logistics; 5 apply_service (web page) or Service_Details once applied,
 * buy_again, evaluate until reviewed then delete_order. After-sales rows: applied
 * Service_Details, modify_service, cancel_apply_service; withdrawn Service_Details,
 * again_apply_service.
 */
public final class OrderRoutes {

    /** Page size of the order lists (the screens page on until a page comes back empty). */
    private static final int PAGE_SIZE = 10;
    /** Time allowed for paying an order, in seconds. */
    static final long PAY_SECONDS = 30 * 60;
    private static final String SERVICE_URL = "http://m.shop.example/zc/user/service/";
    private static final String SERVICE_ONLINE_URL = "http://m.shop.example/zc/user/service/online.html";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private OrderRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("user/order/index.html", signedIn((request, user) -> list(request, user, null)));
        routes.put("user/order/waitting_pay_orders.html", signedIn((request, user) -> list(request, user, "1")));
        routes.put("user/order/waitting_send_orders.html", signedIn((request, user) -> list(request, user, "3")));
        routes.put("user/order/send_orders.html", signedIn((request, user) -> list(request, user, "4")));
        routes.put("user/order/completed_orders.html", signedIn((request, user) -> list(request, user, "5")));
        routes.put("user/pre_sale/customer_service_list.html", signedIn((request, user) -> list(request, user, "service")));
        routes.put("user/order/order_detail.html", signedIn(OrderRoutes::orderDetail));
        routes.put("user/order/do_order_action.html", signedIn(OrderRoutes::doOrderAction));
        routes.put("user/order/logistics.html", signedIn(OrderRoutes::logistics));
        routes.put("user/order/get_waitting_evaluate_products.html", signedIn(OrderRoutes::waittingEvaluateProducts));
        routes.put("user/order/process_evaluate.html", signedIn(OrderRoutes::processEvaluate));
    }

    /**
     * Makes the orders of one checkout: one main order per entrepot_type of the lines.
     *
     * @param lines      cart lines: goods cards (ShopState.card) with the cart's cart_qty
     * @param address    the chosen entry of ShopState.addresses (true_name, mob_phone, the region ids
     *                   province_id, city_id, area_id, and shipping_address)
     * @param settlement per entrepot_type ("1", "2") an object of the checkout's amounts
     *                   shipping_fee, order_tax, voucher_price, promotion_price (missing = 0)
     * @return {pay_sns (comma list), amount (number), item (goods count), userid, orders[] (the stored
     * main orders, each with pay_sn, order_amount and sub_orders[].order_sn)}
     */
    public static JsonObject placeOrder(ShopState state, ShopState.User user, List<JsonObject> lines,
                                        JsonObject address, JsonObject settlement) {
        Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
        for (JsonObject line : lines)
            byType.computeIfAbsent(line.get("entrepot_type").getAsString(), type -> new ArrayList<>()).add(line);
        String day = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        List<String> paySns = new ArrayList<>();
        JsonArray orders = new JsonArray();
        double total = 0;
        int items = 0;
        for (Map.Entry<String, List<JsonObject>> entry : byType.entrySet()) {
            String type = entry.getKey();
            JsonObject order = new JsonObject();
            String id = state.newId();
            order.addProperty("main_order_id", id);
            order.addProperty("pay_sn", "8" + day + id);
            order.addProperty("user_id", user.user_id);
            order.addProperty("entrepot_type", type);
            order.addProperty("order_title", "2".equals(type) ? "海外直邮" : "保税仓发货");
            order.addProperty("gmt_create", LocalDateTime.now().format(TIME));
            order.addProperty("created", Instant.now().getEpochSecond());

            JsonArray goods = new JsonArray();
            double goodsAmount = 0;
            for (JsonObject line : entry.getValue()) {
                JsonObject row = new JsonObject();
                row.addProperty("order_products_id", state.newId());
                for (String key : new String[]{"goods_id", "goods_commonid", "goods_name", "goods_spec_value",
                        "goods_image", "goods_image_url", "label_type", "entrepot_type"})
                    row.add(key, line.get(key));
                int qty = line.get("cart_qty").getAsInt();
                double price = line.get("final_price").getAsDouble();
                row.addProperty("goods_num", qty);
                row.addProperty("goods_price", price);
                goods.add(row);
                goodsAmount += price * qty;
                items += qty;
            }
            JsonObject part = settlement != null && settlement.has(type) ? settlement.getAsJsonObject(type) : new JsonObject();
            double fee = amount(part, "shipping_fee"), tax = amount(part, "order_tax");
            double voucher = amount(part, "voucher_price"), promotion = amount(part, "promotion_price");
            double orderAmount = Math.max(0, goodsAmount + fee + tax - voucher - promotion);
            order.addProperty("goods_amount", goodsAmount);
            order.addProperty("shipping_fee", fee);
            order.addProperty("order_tax", tax);
            order.addProperty("voucher_price", voucher);
            order.addProperty("promotion_price", promotion);
            order.addProperty("order_amount", orderAmount);
            total += orderAmount;

            order.addProperty("shipping_name", text(address, "true_name"));
            order.addProperty("shipping_phone", text(address, "mob_phone"));
            for (String level : new String[]{"province", "city", "area"}) {// the names of the address's regions
                JsonObject region = state.find("regions", "id", text(address, level + "_id"));
                order.addProperty("shipping_" + level, region != null ? region.get("name").getAsString() : "");
            }
            order.addProperty("shipping_address", text(address, "shipping_address"));
            for (String flag : new String[]{"paid", "shipped", "received", "evaluated", "cancelled"})
                order.addProperty(flag, false);

            JsonObject sub = new JsonObject();
            String subId = state.newId();
            sub.addProperty("order_id", subId);
            sub.addProperty("order_sn", "1" + day + subId);
            sub.addProperty("shipping_method", "");
            sub.addProperty("shipping_code", "");
            sub.addProperty("trade_no_code", "");
            sub.add("logistics", new JsonArray());
            sub.add("goods", goods);
            JsonArray subs = new JsonArray();
            subs.add(sub);
            order.add("sub_orders", subs);
            step(order, "您提交了订单，请等待付款");

            state.orders.add(order);
            orders.add(order);
            paySns.add(order.get("pay_sn").getAsString());
        }
        JsonObject result = new JsonObject();
        result.addProperty("pay_sns", String.join(",", paySns));
        result.addProperty("amount", total);
        result.addProperty("item", items);
        result.addProperty("userid", user.user_id);
        result.add("orders", orders);
        return result;
    }

    /** Adds a logistics step (now) to each sub-order of the order. */
    public static void step(JsonObject order, String context) {
        for (JsonElement sub : order.getAsJsonArray("sub_orders")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("time", LocalDateTime.now().format(TIME));
            entry.addProperty("context", context);
            entry.addProperty("location", "");
            sub.getAsJsonObject().getAsJsonArray("logistics").add(entry);
        }
    }

    /** Seconds left for paying the order (negative once the time is up). */
    static long secondsLeft(JsonObject order) {
        return order.get("created").getAsLong() + PAY_SECONDS - Instant.now().getEpochSecond();
    }

    /** The front_status of an order (see the class comment). */
    public static String frontStatus(JsonObject order) {
        if (flag(order, "cancelled"))
            return "2";
        if (!flag(order, "paid"))
            return "1";
        if (!flag(order, "shipped"))
            return "3";
        return flag(order, "received") ? "5" : "4";
    }

    /** The user's order whose main_order_id, pay_sn or sub-order order_sn/order_id is id; else null. */
    public static JsonObject find(ShopState state, ShopState.User user, String id) {
        if (id == null)
            return null;
        for (JsonObject order : state.orders) {
            if (!user.user_id.equals(order.get("user_id").getAsString()))
                continue;
            if (id.equals(order.get("main_order_id").getAsString()) || id.equals(order.get("pay_sn").getAsString()))
                return order;
            for (JsonElement sub : order.getAsJsonArray("sub_orders"))
                if (id.equals(sub.getAsJsonObject().get("order_sn").getAsString())
                        || id.equals(sub.getAsJsonObject().get("order_id").getAsString()))
                    return order;
        }
        return null;
    }

    /**
     * A page of the user's orders, newest first: of one front_status (null = all), or with "service"
     * the after-sales list (the orders with an after-sales application).
     */
    private static Reply list(Request request, ShopState.User user, String status) {
        boolean forService = "service".equals(status);
        JsonArray rows = new JsonArray();
        for (int i = request.state.orders.size() - 1; i >= 0; i--) {
            JsonObject order = request.state.orders.get(i);
            if (user.user_id.equals(order.get("user_id").getAsString()) && (forService ? order.has("service")
                    : status == null || status.equals(frontStatus(order))))
                rows.add(row(order, forService));
        }
        return Reply.ok(request.page(rows, PAGE_SIZE));
    }

    /** One row of the order lists; forService: the after-sales list's row. */
    private static JsonObject row(JsonObject order, boolean forService) {
        String status = frontStatus(order);
        JsonObject row = new JsonObject();
        row.add("main_order_id", order.get("main_order_id"));
        row.add(forService ? "pay_sns" : "pay_sn", order.get("pay_sn"));
        row.add("order_title", order.get("order_title"));
        row.add("entrepot_type", order.get("entrepot_type"));
        row.add("gmt_create", order.get("gmt_create"));
        row.addProperty("front_status", status);
        row.addProperty("format_front_status", statusText(status));
        row.addProperty("order_status", status);
        row.addProperty("format_order_status", statusText(status));
        row.addProperty("order_amount", plain(order, "order_amount"));
        row.addProperty("format_order_amount", ShopState.money(order.get("order_amount").getAsDouble()));
        row.addProperty("order_tax", plain(order, "order_tax"));
        row.addProperty("format_order_tax", ShopState.money(order.get("order_tax").getAsDouble()));
        row.addProperty("goods_num_total", quantity(order));
        row.addProperty("order_goods_qty_total", quantity(order));
        row.addProperty("pay_time_left", "1".equals(status) ? Math.max(0, secondsLeft(order)) : 0);
        JsonObject service = order.getAsJsonObject("service");
        row.addProperty("format_refund_money", service == null ? "" : ShopState.money(service.get("refund_money").getAsDouble()));
        JsonArray subs = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("sub_orders")) {
            JsonObject sub = element.getAsJsonObject();
            JsonObject subRow = new JsonObject();
            subRow.add("order_id", sub.get("order_id"));
            subRow.add("order_sn", sub.get("order_sn"));
            subRow.addProperty("format_front_status", statusText(status));
            JsonArray images = new JsonArray();
            for (JsonElement goods : sub.getAsJsonArray("goods"))
                images.add(goods.getAsJsonObject().get("goods_image_url"));
            subRow.add("goods_image_array", images);
            subs.add(subRow);
        }
        row.add("sub_order_array", subs);
        if (forService) {
            boolean applied = "1".equals(service.get("state").getAsString());
            row.addProperty("format_front_status", applied ? "售后处理中" : "已撤销申请");
            row.add("goods_num_total", service.get("goods_num"));
            row.addProperty("url", serviceUrl("detail", order));
            row.add("action", serviceActions(order));
        } else {
            row.add("action", actions(order));
        }
        return row;
    }

    /** order_sn: the pay_sn the lists and pay pages pass (main_order_id and sub-order numbers work too). */
    private static Reply orderDetail(Request request, ShopState.User user) {
        JsonObject order = find(request.state, user, request.str("order_sn"));
        if (order == null)
            return Reply.fail("订单不存在");
        String status = frontStatus(order);
        JsonObject detail = new JsonObject();
        detail.addProperty("front_status", status);
        detail.addProperty("format_front_status", statusText(status));
        detail.addProperty("order_detail_msg", detailMessage(status));
        detail.addProperty("action_html", "");
        for (String key : new String[]{"main_order_id", "pay_sn", "entrepot_type", "shipping_name", "shipping_phone",
                "shipping_province", "shipping_city", "shipping_area", "shipping_address"})
            detail.add(key, order.get(key));
        for (String key : new String[]{"order_amount", "voucher_price", "promotion_price", "order_tax", "shipping_fee"})
            detail.addProperty(key, plain(order, key));
        detail.addProperty("totalQty", String.valueOf(quantity(order)));
        JsonArray lines = new JsonArray();
        lines.add(CartRoutes.detailRow("订单原价", ShopState.money(order.get("goods_amount").getAsDouble())));
        lines.add(CartRoutes.detailRow("订单运费", "+" + ShopState.money(order.get("shipping_fee").getAsDouble())));
        lines.add(CartRoutes.detailRow("订单税费", "+" + ShopState.money(order.get("order_tax").getAsDouble())));
        if (order.get("promotion_price").getAsDouble() > 0)
            lines.add(CartRoutes.detailRow("活动优惠", "-" + ShopState.money(order.get("promotion_price").getAsDouble())));
        if (order.get("voucher_price").getAsDouble() > 0)
            lines.add(CartRoutes.detailRow("使用优惠券", "-" + ShopState.money(order.get("voucher_price").getAsDouble())));
        detail.add("detail", lines);
        detail.add("action", actions(order));
        detail.add("big_action", new JsonArray());
        JsonArray goodsList = new JsonArray();
        JsonArray subs = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("sub_orders")) {
            JsonObject sub = element.getAsJsonObject();
            for (JsonElement goods : sub.getAsJsonArray("goods"))
                goodsList.add(goodsRow(goods.getAsJsonObject()));
            JsonArray steps = sub.getAsJsonArray("logistics");
            JsonObject subRow = new JsonObject();
            subRow.add("order_id", sub.get("order_id"));
            subRow.add("order_sn", sub.get("order_sn"));
            subRow.addProperty("format_front_status", statusText(status));
            subRow.add("gmt_create", steps.get(steps.size() - 1).getAsJsonObject().get("time"));
            subs.add(subRow);
        }
        detail.add("orderGoodsList", goodsList);
        detail.add("sub_order_array", subs);
        return Reply.ok(detail);
    }

    private static Reply doOrderAction(Request request, ShopState.User user) {
        JsonObject order = find(request.state, user, request.str("main_order_id"));
        if (order == null)
            return Reply.fail("订单不存在");
        String code = request.str("action_code");
        boolean current = false;
        JsonArray offered = actions(order);
        if (order.has("service"))
            offered.addAll(serviceActions(order));
        for (JsonElement action : offered)
            current |= action.getAsJsonObject().get("action_code").getAsString().equals(code);
        if (!current)
            return Reply.fail("当前订单状态不能进行该操作");
        switch (code) {
            case "cancel_order":// an unpaid order: its goods go back into stock and its coupons back to the user
                order.addProperty("cancelled", true);
                step(order, "您取消了订单");
                for (JsonObject bought : goods(order)) {
                    JsonObject goods = request.state.goods(bought.get("goods_id").getAsString());
                    if (goods != null)
                        goods.addProperty("storage", goods.get("storage").getAsInt() + bought.get("goods_num").getAsInt());
                }
                for (JsonObject coupon : CheckoutRoutes.coupons(request.state, user))
                    if (coupon.has("pay_sn") && coupon.get("pay_sn").equals(order.get("pay_sn"))) {
                        coupon.addProperty("state", "1");
                        coupon.remove("pay_sn");
                    }
                break;
            case "delete_order":
                request.state.orders.remove(order);
                break;
            case "confrim_logistics":
                order.addProperty("received", true);
                step(order, "您已确认收货，感谢您的购买");
                break;
            case "buy_again":// the bought goods go back into the cart; fails only when none can
                String error = null;
                boolean added = false;
                for (JsonObject bought : goods(order)) {
                    JsonObject goods = request.state.goods(bought.get("goods_id").getAsString());
                    String reason = goods == null ? "商品不存在或已下架"
                            : CartRoutes.add(request.state, request.token(), goods, bought.get("goods_num").getAsInt());
                    added |= reason == null;
                    error = error != null ? error : reason;
                }
                if (!added)
                    return Reply.fail(error);
                break;
            case "cancel_apply_service":
                order.getAsJsonObject("service").addProperty("state", "2");
                break;
            case "again_apply_service":
                order.getAsJsonObject("service").addProperty("state", "1");
                break;
            default:// the other codes open web pages in the app
                return Reply.fail("当前订单状态不能进行该操作");
        }
        return Reply.ok();
    }

    /** order_sn and order_id of a sub-order. */
    private static Reply logistics(Request request, ShopState.User user) {
        JsonObject order = find(request.state, user, request.str("order_sn"));
        if (order == null)
            order = find(request.state, user, request.str("order_id"));
        if (order == null)
            return Reply.fail("订单不存在");
        JsonObject sub = order.getAsJsonArray("sub_orders").get(0).getAsJsonObject();
        for (JsonElement element : order.getAsJsonArray("sub_orders"))
            if (element.getAsJsonObject().get("order_sn").getAsString().equals(request.str("order_sn")))
                sub = element.getAsJsonObject();
        String status = frontStatus(order);
        String type = order.get("entrepot_type").getAsString();
        int schedule;
        if ("2".equals(type))// direct mail: 1 awaiting payment, 2 awaiting shipment, 3 on the way, 4 signed for
            schedule = "1".equals(status) ? 1 : "3".equals(status) ? 2 : "4".equals(status) ? 3 : "5".equals(status) ? 4 : 0;
        else// bonded: 1 awaiting payment, 2 awaiting customs, 3 cleared, 4 on the way, 5 signed for
            schedule = "1".equals(status) ? 1 : "3".equals(status) ? 2 : "4".equals(status) ? 4 : "5".equals(status) ? 5 : 0;
        JsonObject content = new JsonObject();
        content.addProperty("delivery_schedule", schedule);
        content.addProperty("entrepot_type", type);
        content.addProperty("order_sn", sub.get("order_sn").getAsString());
        content.addProperty("order_state", status);
        content.addProperty("title", statusText(status));
        content.addProperty("logistisc_state", statusText(status));
        content.add("shipping_method", sub.get("shipping_method"));
        content.add("shipping_code", sub.get("shipping_code"));
        content.addProperty("no_shipping_str", "暂无物流单号");
        content.add("trade_no_code", sub.get("trade_no_code"));
        content.addProperty("serviceOnlineUrl", SERVICE_ONLINE_URL);
        JsonArray steps = new JsonArray();
        JsonArray stored = sub.getAsJsonArray("logistics");
        for (int i = stored.size() - 1; i >= 0; i--) {
            JsonObject step = stored.get(i).getAsJsonObject().deepCopy();
            String time = step.get("time").getAsString();
            step.addProperty("logistic_date", time.substring(0, 10));
            step.addProperty("logistic_time", time.substring(11, 16));
            steps.add(step);
        }
        content.add("logistisc", steps);
        JsonArray goodsList = new JsonArray();
        for (JsonElement element : sub.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("entrepot_type", goods.get("entrepot_type"));
            row.add("goods_image", goods.get("goods_image"));
            row.add("goods_image_url", goods.get("goods_image_url"));
            row.addProperty("goods_num", goods.get("goods_num").getAsString());
            goodsList.add(row);
        }
        content.add("orderGoodsList", goodsList);
        return Reply.ok(content);
    }

    /** The goods of a received, not yet reviewed order; order_sn is its main_order_id or pay_sn. */
    private static Reply waittingEvaluateProducts(Request request, ShopState.User user) {
        JsonObject order = find(request.state, user, request.str("order_sn"));
        String refusal = evaluateRefusal(order);
        if (refusal != null)
            return Reply.fail(refusal);
        JsonObject products = new JsonObject();
        for (JsonObject goods : goods(order)) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"order_products_id", "goods_id", "goods_name", "goods_image_url", "goods_spec_value"})
                item.add(key, goods.get(key));
            item.addProperty("evaluate_type", 1);
            item.addProperty("geval_content", "");
            item.addProperty("geval_content_next", "");
            item.addProperty("geval_explain", "");
            item.add("gmt_create", order.get("gmt_create"));
            products.add(goods.get("order_products_id").getAsString(), item);
        }
        JsonObject content = new JsonObject();
        content.add("order_id", order.get("main_order_id"));
        content.add("order_sn", order.get("pay_sn"));
        content.addProperty("evaluate_type", 1);
        content.add("evaluateProductsArray", products);
        return Reply.ok(content);
    }

    /** evaluate_type_&lt;order_products_id&gt; (1 normal, 2 bad) and evaluate_content_&lt;id&gt; for every goods. */
    private static Reply processEvaluate(Request request, ShopState.User user) {
        JsonObject order = find(request.state, user, request.str("order_sn"));
        String refusal = evaluateRefusal(order);
        if (refusal != null)
            return Reply.fail(refusal);
        List<JsonObject> goodsList = goods(order);
        for (JsonObject goods : goodsList) {
            String id = goods.get("order_products_id").getAsString();
            String content = request.str("evaluate_content_" + id);
            String type = request.str("evaluate_type_" + id);
            if (content == null || content.trim().isEmpty())
                return Reply.fail("请输入评价内容");
            if (!"1".equals(type) && !"2".equals(type))
                return Reply.fail("请选择评价类型");
        }
        String now = LocalDateTime.now().format(TIME);
        for (JsonObject goods : goodsList) {
            String id = goods.get("order_products_id").getAsString();
            goods.addProperty("evaluate_type", Integer.parseInt(request.str("evaluate_type_" + id)));
            goods.addProperty("geval_content", request.str("evaluate_content_" + id).trim());
            goods.addProperty("geval_time", now);
        }
        order.addProperty("evaluated", true);
        return Reply.ok();
    }

    private static String evaluateRefusal(JsonObject order) {
        if (order == null)
            return "订单不存在";
        if (!"5".equals(frontStatus(order)))
            return "确认收货后才能评价";
        return flag(order, "evaluated") ? "该订单已评价" : null;
    }

    /** The buttons of an order in the lists and the detail page, in display order. */
    private static JsonArray actions(JsonObject order) {
        JsonArray actions = new JsonArray();
        switch (frontStatus(order)) {
            case "1":
                actions.add(action("cancel_order", "取消订单", ""));
                actions.add(action("immediate_pay", "立即付款", ""));
                break;
            case "2":
                actions.add(action("delete_order", "删除订单", ""));
                actions.add(action("buy_again", "再次购买", ""));
                break;
            case "3":
                actions.add(action("apply_refund", "申请退款", serviceUrl("refund", order)));
                break;
            case "4":
                actions.add(action("confrim_logistics", "确认收货", ""));
                break;
            default:
                actions.add(order.has("service") ? action("Service_Details", "售后详情", serviceUrl("detail", order))
                        : action("apply_service", "申请售后", serviceUrl("apply", order)));
                actions.add(action("buy_again", "再次购买", ""));
                actions.add(flag(order, "evaluated") ? action("delete_order", "删除订单", "") : action("evaluate", "评价晒单", ""));
                break;
        }
        return actions;
    }

    /** The buttons of an after-sales row. */
    private static JsonArray serviceActions(JsonObject order) {
        JsonArray actions = new JsonArray();
        actions.add(action("Service_Details", "售后详情", serviceUrl("detail", order)));
        if ("1".equals(order.getAsJsonObject("service").get("state").getAsString())) {
            actions.add(action("modify_service", "修改申请", serviceUrl("modify", order)));
            actions.add(action("cancel_apply_service", "撤销申请", serviceUrl("cancel", order)));
        } else {
            actions.add(action("again_apply_service", "重新申请", ""));
        }
        return actions;
    }

    private static JsonObject action(String code, String text, String url) {
        JsonObject action = new JsonObject();
        action.addProperty("action_code", code);
        action.addProperty("text", text);
        action.addProperty("url", url);
        return action;
    }

    private static String serviceUrl(String page, JsonObject order) {
        return SERVICE_URL + page + ".html?main_order_id=" + order.get("main_order_id").getAsString();
    }

    private static String statusText(String status) {
        switch (status) {
            case "1":
                return "待付款";
            case "2":
                return "已取消";
            case "3":
                return "待发货";
            case "4":
                return "待收货";
            default:
                return "已完成";
        }
    }

    private static String detailMessage(String status) {
        switch (status) {
            case "1":
                return "订单已提交，请在30分钟内完成支付";
            case "2":
                return "订单已取消";
            case "3":
                return "订单已支付，仓库正在备货";
            case "4":
                return "商品已发出，请注意查收";
            default:
                return "订单已完成，感谢您的购买";
        }
    }

    private static JsonObject goodsRow(JsonObject goods) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"goods_id", "goods_name", "goods_spec_value", "goods_image", "goods_image_url",
                "entrepot_type", "label_type"})
            row.add(key, goods.get(key));
        double price = goods.get("goods_price").getAsDouble();
        row.addProperty("goods_num", goods.get("goods_num").getAsString());
        row.addProperty("goods_price", CartRoutes.plain(price));
        row.addProperty("final_price", CartRoutes.plain(price));
        row.addProperty("format_final_price", ShopState.money(price));
        return row;
    }

    /** The goods bought in the order, of all its sub-orders. */
    private static List<JsonObject> goods(JsonObject order) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement sub : order.getAsJsonArray("sub_orders"))
            for (JsonElement element : sub.getAsJsonObject().getAsJsonArray("goods"))
                goods.add(element.getAsJsonObject());
        return goods;
    }

    /** The number of items bought in the order. */
    static int quantity(JsonObject order) {
        int qty = 0;
        for (JsonObject goods : goods(order))
            qty += goods.get("goods_num").getAsInt();
        return qty;
    }

    private static boolean flag(JsonObject order, String name) {
        return order.has(name) && order.get(name).getAsBoolean();
    }

    private static String plain(JsonObject order, String key) {
        return CartRoutes.plain(order.get(key).getAsDouble());
    }

    private static double amount(JsonObject part, String key) {
        return part.has(key) ? part.get(key).getAsDouble() : 0;
    }

    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
