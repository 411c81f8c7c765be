/*
 * Serves the checkout pages from in-memory ShopState. settlement builds per-warehouse regions from
 * the token's cart lines and stores the chosen cart_ids and coupon ids in state.settlements.
 * couponPop, useVoucherCode, orderCoupon and process reread that entry through checkout and
 * regions, so settlement has to run first. process passes the lines and per-warehouse amounts to
 * OrderRoutes.placeOrder; it then drops the ordered cart lines, lowers storage, marks the chosen
 * coupons used and clears the settlement. Payment goes pay, then processPay, which records
 * payment_code on the orders, then notification, which marks them paid only when that code
 * matches; paySuccess and payFailed only read the orders.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.Route.signedIn;

/**
 * Checkout (checkout/confirmation/*): the settlement of the chosen cart lines with the coupons chosen per
 * warehouse, placing the order (OrderRoutes.placeOrder), payment and its result pages; the user's coupons
 * (user/coupon/*, exchange codes) and the real-name check before ordering.
 * <p>
 * A user's coupon is a copy of a shop.json coupon (voucher_id as there) with state "1" unused or "2" used
 * (with the pay_sn it paid), start and end ("yyyy-MM-dd"); coupons marked new_user are given to every user.
 * ShopState.settlements[app_token] holds the checkout in progress: {cart_ids[], vouchers{entrepot_type:
 * [voucher_id]}}. Payment: processPay records the chosen payment_code/payment_name on the orders; the app's
 * synchronous notification of a successful payment marks them paid (OrderRoutes: paid, pay_time).
 */
final class CheckoutRoutes {

    private static final String WX_APP_ID = "wx7e1c2b3a4d5f6091";
    private static final String WX_PARTNER_ID = "1500000001";
    private static final String INVITE_URL = "http://m.shop.example/zc/user/invite/index.html";
    private static final String POINTS_COUPON_URL = "http://m.shop.example/zc/integral/coupon.html";

    private CheckoutRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("checkout/confirmation/index.html", signedIn(CheckoutRoutes::settlement));
        routes.put("checkout/confirmation/choose_coupon_pop.html", signedIn(CheckoutRoutes::couponPop));
        routes.put("checkout/confirmation/use_voucher_code.html", signedIn(CheckoutRoutes::useVoucherCode));
        routes.put("checkout/confirmation/unset_coupon.html", signedIn(CheckoutRoutes::unsetCoupon));
        routes.put("user/coupon/get_normal_coupon.html", signedIn(CheckoutRoutes::normalCoupon));
        routes.put("user/coupon/get_coupon.html", signedIn(CheckoutRoutes::orderCoupon));
        routes.put("user/coupon/process_redeem_code.html", signedIn(CheckoutRoutes::redeemCode));
        routes.put("user/authentication/get_user_card_message.html", signedIn(CheckoutRoutes::userCardMessage));
        routes.put("checkout/confirmation/process.html", signedIn(CheckoutRoutes::process));
        routes.put("checkout/confirmation/pay.html", signedIn(CheckoutRoutes::pay));
        routes.put("checkout/confirmation/process_pay.html", signedIn(CheckoutRoutes::processPay));
        routes.put("checkout/confirmation/app_synchronization_notification.html", signedIn(CheckoutRoutes::notification));
        routes.put("checkout/confirmation/pay_success.html", signedIn(CheckoutRoutes::paySuccess));
        routes.put("checkout/confirmation/pay_failed.html", signedIn(CheckoutRoutes::payFailed));
    }

    // ---------------- settlement ----------------

    /** One warehouse of the checkout: its goods rows, money and chosen coupons. */
    private static final class Region {
        JsonObject warehouse;
        String type;
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> chosen = new ArrayList<>();
        CartRoutes.Totals totals;
    }

    /** cart_id "cartId|qty@cartId|qty": the lines to check out, with the coupons chosen so far kept. */
    private static Reply settlement(Request request, ShopState.User user) {
        String cartIds = request.str("cart_id");
        List<String> ids = new ArrayList<>();
        for (String entry : String.valueOf(cartIds).split("@"))
            if (!entry.trim().isEmpty())
                ids.add(entry.split("\\|")[0].trim());
        if (cartIds == null || ids.isEmpty())
            return Reply.fail("请选择要结算的商品");
        JsonObject saved = request.state.settlements.get(request.token());
        JsonArray idArray = new JsonArray();
        for (String id : ids)
            idArray.add(id);
        if (saved == null || !saved.getAsJsonArray("cart_ids").equals(idArray)) {
            saved = new JsonObject();
            saved.add("cart_ids", idArray);
            saved.add("vouchers", new JsonObject());
        }
        List<Region> regions = new ArrayList<>();
        String error = regions(request.state, user, request.token(), saved, regions);
        if (error != null)
            return Reply.fail(error);
        request.state.settlements.put(request.token(), saved);
        return Reply.ok(settlementContent(request.state, user, saved, regions));
    }

    /**
     * Builds the regions of the saved checkout from the token's cart (dropping chosen coupons that no
     * longer apply); the reason it can't be checked out, else null.
     */
    private static String regions(ShopState state, ShopState.User user, String token, JsonObject saved, List<Region> into) {
        List<JsonObject> cart = state.carts.getOrDefault(token, new ArrayList<>());
        for (JsonElement id : saved.getAsJsonArray("cart_ids")) {
            JsonObject line = null;
            for (JsonObject candidate : cart)
                if (candidate.get("cart_id").getAsString().equals(id.getAsString()))
                    line = candidate;
            if (line == null)
                return "购物车商品已变化，请返回购物车重新结算";
            JsonObject row = CartRoutes.goodsRow(state, line);
            if (row.get("status").getAsInt() != 1)
                return "「" + row.get("goods_name").getAsString() + "」库存不足或已下架";
            Region region = null;
            for (Region candidate : into)
                if (candidate.type.equals(row.get("entrepot_type").getAsString()))
                    region = candidate;
            if (region == null) {
                region = new Region();
                region.type = row.get("entrepot_type").getAsString();
                region.warehouse = CartRoutes.warehouse(state, region.type);
                into.add(region);
            }
            region.rows.add(row);
        }
        into.sort((a, b) -> a.type.compareTo(b.type));
        JsonObject vouchers = saved.getAsJsonObject("vouchers");
        for (Region region : into) {
            region.totals = new CartRoutes.Totals(region.warehouse, region.rows);
            if (region.totals.products > region.warehouse.get("order_limit").getAsDouble())
                return region.warehouse.get("name").getAsString() + "订单金额不能超过"
                        + region.warehouse.get("order_limit").getAsInt() + "元";
            JsonArray kept = new JsonArray();
            double discount = 0;
            if (vouchers.has(region.type))
                for (JsonElement voucherId : vouchers.getAsJsonArray(region.type)) {
                    JsonObject coupon = coupon(state, user, voucherId.getAsString());
                    if (coupon != null && usable(state, coupon, region.rows)) {
                        region.chosen.add(coupon);
                        kept.add(voucherId);
                        discount += Math.min(coupon.get("amount").getAsDouble(), scopeAmount(state, coupon, region.rows));
                    }
                }
            vouchers.add(region.type, kept);
            region.totals.discount = CartRoutes.cents(Math.min(discount, region.totals.products));
        }
        return null;
    }

    private static JsonObject settlementContent(ShopState state, ShopState.User user, JsonObject saved, List<Region> regions) {
        JsonObject content = new JsonObject();
        JsonArray cartIds = saved.getAsJsonArray("cart_ids");
        List<String> ids = new ArrayList<>();
        for (JsonElement id : cartIds)
            ids.add(id.getAsString());
        content.add("cartId", cartIds);
        content.addProperty("formatCartId", String.join(",", ids));
        content.addProperty("json_cart_ids", cartIds.toString());
        content.addProperty("groupDiscountTotal", 0);

        JsonObject address = defaultEntry(state.addresses.get(user.user_id));
        if (address != null) {
            JsonObject shipping = new JsonObject();
            shipping.add("shippingId", address.get("address_id"));
            shipping.add("shippingName", address.get("true_name"));
            shipping.add("shippingPhone", address.get("mob_phone"));
            shipping.addProperty("shippingAddress", shippingAddress(address));
            shipping.add("is_default", address.get("is_default"));
            content.add("addressArray", shipping);
            content.addProperty("defaultAddressId", address.get("address_id").getAsInt());
        }
        JsonObject contact = defaultEntry(state.contacts.get(user.user_id));
        if (contact != null) {
            JsonObject row = contact.deepCopy();
            String card = contact.get("card_id").getAsString();
            row.addProperty("card_id", card.length() > 10 ? card.substring(0, 6) + "********" + card.substring(card.length() - 4) : card);
            content.add("contact", row);
        }

        JsonArray regionRows = new JsonArray();
        JsonArray favourable = new JsonArray(), used = new JsonArray(), freightAndTax = new JsonArray();
        CartRoutes.Totals all = new CartRoutes.Totals();
        boolean bonded = false;
        for (Region region : regions) {
            all.add(region.totals);
            bonded |= "1".equals(region.type);
            JsonObject row = new JsonObject();
            row.addProperty("entrepot_type", region.type);
            row.add("webGoodsSource", region.warehouse.get("source"));
            row.add("label", region.warehouse.get("name"));
            int okCount = 0;
            for (JsonObject coupon : available(state, user))
                if (usable(state, coupon, region.rows) && !chosenElsewhere(regions, region, coupon))
                    okCount++;
            row.addProperty("voucherMsg", !region.chosen.isEmpty() ? "已优惠" + ShopState.money(region.totals.discount)
                    : okCount > 0 ? okCount + "张优惠券可用" : "暂无可用优惠券");
            row.addProperty("cartTotal", region.totals.total());
            row.addProperty("formatCartTotal", ShopState.money(region.totals.total()));
            row.addProperty("warehouseTotal", CartRoutes.plain(region.totals.total()));
            row.addProperty("formatWarehouseTotal", ShopState.money(region.totals.total()));
            row.addProperty("warehouseCartQty", String.valueOf(region.totals.qty));
            row.add("detail", region.totals.detail());
            JsonArray goods = new JsonArray();
            for (JsonObject goodsRow : region.rows)
                goods.add(goodsRow);
            row.add("cartProductsArray", goods);
            regionRows.add(row);
            for (JsonObject coupon : region.chosen) {
                double amount = Math.min(coupon.get("amount").getAsDouble(), scopeAmount(state, coupon, region.rows));
                JsonObject entry = new JsonObject();
                entry.add("text", coupon.get("title"));
                entry.addProperty("formatFavourablePrice", "-" + ShopState.money(amount));
                favourable.add(entry);
                JsonObject usedEntry = new JsonObject();
                usedEntry.add("text", coupon.get("title"));
                usedEntry.addProperty("formatTax", "-" + ShopState.money(amount));
                usedEntry.addProperty("formatFreight", "");
                used.add(usedEntry);
            }
            JsonArray group = new JsonArray();
            group.add(freightAndTaxRow("运费", region.totals.freight, region.warehouse));
            group.add(freightAndTaxRow("税费", region.totals.tax, region.warehouse));
            freightAndTax.add(group);
        }
        content.add("cartRegionList", regionRows);
        content.addProperty("discountProductsTotal", all.discount);
        content.addProperty("formatDiscountProductsTotal", "-" + ShopState.money(all.discount));
        content.add("favourableArray", favourable);
        content.add("usedVoucherArray", used);
        int normalOk = 0, privilegeOk = 0;
        for (JsonObject coupon : available(state, user))
            for (Region region : regions)
                if (usable(state, coupon, region.rows)) {
                    if ("2".equals(coupon.get("voucher_categories").getAsString()))
                        privilegeOk++;
                    else
                        normalOk++;
                    break;
                }
        content.addProperty("voucherOkCnt", normalOk);
        content.addProperty("voucherOkCntMsg", normalOk > 0 ? normalOk + "张可用" : "暂无可用");
        content.addProperty("privilegeVoucherOkCnt", privilegeOk);
        content.addProperty("privilegeVoucherOkCntMsg", privilegeOk > 0 ? privilegeOk + "张可用" : "暂无可用");
        content.addProperty("cartTotal", all.total());
        content.addProperty("formatCartTotal", ShopState.money(all.total()));
        content.addProperty("cartQty", String.valueOf(all.qty));
        content.addProperty("is_bonded", bonded ? 1 : 0);
        content.add("freightAndTax", freightAndTax);
        return content;
    }

    private static JsonObject freightAndTaxRow(String text, double value, JsonObject warehouse) {
        JsonObject row = new JsonObject();
        row.addProperty("text", text);
        row.addProperty("formatValue", ShopState.money(value));
        row.add("label", warehouse.get("name"));
        return row;
    }

    /** The entry marked is_default "1", else the first; null for none. */
    private static JsonObject defaultEntry(List<JsonObject> list) {
        if (list == null || list.isEmpty())
            return null;
        for (JsonObject entry : list)
            if ("1".equals(entry.get("is_default").getAsString()))
                return entry;
        return list.get(0);
    }

    private static String shippingAddress(JsonObject address) {
        return address.get("area_info").getAsString() + " " + address.get("address").getAsString();
    }

    /** The checkout in progress with its regions, or the reason there is none. */
    private static Object checkout(Request request, ShopState.User user, List<Region> regions) {
        JsonObject saved = request.state.settlements.get(request.token());
        if (saved == null)
            return "请返回购物车重新结算";
        String error = regions(request.state, user, request.token(), saved, regions);
        return error != null ? error : saved;
    }

    private static Region region(List<Region> regions, String type) {
        for (Region region : regions)
            if (region.type.equals(type))
                return region;
        return null;
    }

    // ---------------- coupons at checkout ----------------

    /** The coupons to choose from for one warehouse of the checkout, usable ones first. */
    private static Reply couponPop(Request request, ShopState.User user) {
        List<Region> regions = new ArrayList<>();
        Object saved = checkout(request, user, regions);
        if (saved instanceof String)
            return Reply.fail((String) saved);
        Region region = region(regions, request.str("voucherEntrepotType"));
        if (region == null)
            return Reply.fail("请返回购物车重新结算");
        JsonArray normal = new JsonArray(), privilege = new JsonArray();
        int normalOk = 0, privilegeOk = 0;
        for (boolean usableFirst : new boolean[]{true, false})
            for (JsonObject coupon : available(request.state, user)) {
                if (chosenElsewhere(regions, region, coupon))
                    continue;
                boolean ok = usable(request.state, coupon, region.rows);
                if (ok != usableFirst)
                    continue;
                JsonObject row = couponRow(request.state, coupon, ok);
                row.addProperty("is_select", region.chosen.contains(coupon) ? "1" : "0");
                boolean isPrivilege = "2".equals(coupon.get("voucher_categories").getAsString());
                (isPrivilege ? privilege : normal).add(row);
                if (ok && isPrivilege)
                    privilegeOk++;
                else if (ok)
                    normalOk++;
            }
        JsonObject content = new JsonObject();
        content.addProperty("voucherOkCnt", normalOk);
        content.addProperty("privilegeVoucherOkCnt", privilegeOk);
        content.add("normal", normal);
        content.add("privilege", privilege);
        return Reply.ok(content);
    }

    private static boolean chosenElsewhere(List<Region> regions, Region region, JsonObject coupon) {
        for (Region other : regions)
            if (other != region && other.chosen.contains(coupon))
                return true;
        return false;
    }

    /** voucher_codes "normalId,privilegeId" (either, or "" for none) for one warehouse of the checkout. */
    private static Reply useVoucherCode(Request request, ShopState.User user) {
        List<Region> regions = new ArrayList<>();
        Object saved = checkout(request, user, regions);
        if (saved instanceof String)
            return Reply.fail((String) saved);
        String type = request.str("voucherEntrepotType");
        Region region = region(regions, type);
        if (region == null)
            return Reply.fail("请返回购物车重新结算");
        JsonArray chosen = new JsonArray();
        Set<String> categories = new LinkedHashSet<>();
        for (String id : String.valueOf(request.str("voucher_codes")).split(",")) {
            if (id.trim().isEmpty() || "null".equals(id.trim()))
                continue;
            JsonObject coupon = coupon(request.state, user, id.trim());
            if (coupon == null || !"1".equals(coupon.get("state").getAsString()) || expired(coupon))
                return Reply.fail("优惠券不存在或已失效");
            if (!usable(request.state, coupon, region.rows) || chosenElsewhere(regions, region, coupon))
                return Reply.fail("「" + coupon.get("title").getAsString() + "」不满足使用条件");
            if (!categories.add(coupon.get("voucher_categories").getAsString()))
                return Reply.fail("同类优惠券每单限用一张");
            chosen.add(id.trim());
        }
        ((JsonObject) saved).getAsJsonObject("vouchers").add(type, chosen);
        return Reply.ok();
    }

    /** Stops using the chosen coupons of a category ("1" ordinary, "2" privilege) in the checkout. */
    private static Reply unsetCoupon(Request request, ShopState.User user) {
        JsonObject saved = request.state.settlements.get(request.token());
        if (saved == null)
            return Reply.fail("请返回购物车重新结算");
        String category = request.str("voucher_categories");
        JsonObject vouchers = saved.getAsJsonObject("vouchers");
        for (Map.Entry<String, JsonElement> entry : vouchers.entrySet()) {
            JsonArray kept = new JsonArray();
            for (JsonElement id : entry.getValue().getAsJsonArray()) {
                JsonObject coupon = coupon(request.state, user, id.getAsString());
                if (coupon != null && !coupon.get("voucher_categories").getAsString().equals(category))
                    kept.add(id);
            }
            entry.setValue(kept);
        }
        return Reply.ok();
    }

    // ---------------- the user's coupons ----------------

    /** type 1 available, 2 used, 3 expired; voucher_categories "0" all, "1" ordinary, "2" privilege. */
    private static Reply normalCoupon(Request request, ShopState.User user) {
        JsonArray rows = new JsonArray();
        for (JsonObject coupon : coupons(request.state, user))
            if (inList(coupon, request.num("type", 1), request.str("voucher_categories")))
                rows.add(couponRow(request.state, coupon, request.num("type", 1) == 1));
        return Reply.ok(couponList(request.state, user, rows));
    }

    /** As getNormalCoupon; available coupons are usable when they apply to some warehouse of the checkout. */
    private static Reply orderCoupon(Request request, ShopState.User user) {
        List<Region> regions = new ArrayList<>();
        Object saved = checkout(request, user, regions);
        if (saved instanceof String)
            return Reply.fail((String) saved);
        int type = request.num("type", 1);
        JsonArray rows = new JsonArray();
        for (JsonObject coupon : coupons(request.state, user)) {
            if (!inList(coupon, type, request.str("voucher_categories")))
                continue;
            boolean ok = false;
            for (Region region : regions)
                ok |= type == 1 && usable(request.state, coupon, region.rows);
            rows.add(couponRow(request.state, coupon, ok));
        }
        return Reply.ok(couponList(request.state, user, rows));
    }

    private static boolean inList(JsonObject coupon, int type, String category) {
        if (category != null && !"0".equals(category) && !category.equals(coupon.get("voucher_categories").getAsString()))
            return false;
        boolean unused = "1".equals(coupon.get("state").getAsString());
        return type == 2 ? !unused : unused && expired(coupon) == (type == 3);
    }

    private static JsonObject couponList(ShopState state, ShopState.User user, JsonArray rows) {
        JsonObject content = new JsonObject();
        content.add("couponArray", rows);
        content.addProperty("inviter_code", user.inviter_code != null ? user.inviter_code : "");
        content.addProperty("inviterFriendCouponUrl", INVITE_URL);
        content.addProperty("pointsCouponUrl", POINTS_COUPON_URL);
        JsonObject invite = state.find("home", "style", "banner").getAsJsonObject("fourth_items");// the invite texts
        for (String key : new String[]{"share_title", "share_description", "share_img_url"})
            content.add(key, invite.get(key));
        return content;
    }

    private static JsonObject couponRow(ShopState state, JsonObject coupon, boolean usable) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"voucher_id", "voucher_type", "voucher_categories", "title", "use_scope",
                "use_scope_desc"})
            row.add(key, coupon.get(key));
        double amount = coupon.get("amount").getAsDouble();
        String plain = amount == Math.floor(amount) ? String.valueOf((long) amount) : CartRoutes.plain(amount);
        row.addProperty("amount", plain);
        row.addProperty("format_amount", "¥" + plain);
        row.addProperty("valid_date", date(coupon.get("start").getAsString()) + "-" + date(coupon.get("end").getAsString()));
        row.addProperty("is_valid", usable ? 1 : 0);
        row.addProperty("is_new", coupon.get("start").getAsString().equals(LocalDate.now().toString()) ? 1 : 0);
        row.addProperty("is_mapping", 0);
        row.addProperty("mapping_url", "");
        row.addProperty("is_select", "0");
        String scope = coupon.get("use_scope").getAsString();
        row.addProperty("gc_id", "1".equals(scope) ? coupon.get("brand_id").getAsInt() : 0);
        row.addProperty("gc_name", "1".equals(scope) ? state.find("brands", "brand_id", coupon.get("brand_id").getAsString())
                .get("brand_name").getAsString() : "");
        row.addProperty("group_id", "2".equals(scope) ? coupon.get("group_id").getAsInt() : 0);
        String group = "2".equals(scope) ? state.find("groups", "xianshi_id", coupon.get("group_id").getAsString())
                .get("xianshi_name").getAsString() : "";
        row.addProperty("group_name", group);
        row.addProperty("group_title", group);
        JsonArray desc = new JsonArray();
        JsonObject condition = new JsonObject();
        condition.addProperty("type_str", "使用条件：");
        condition.addProperty("detail", coupon.get("limit").getAsDouble() > 0
                ? "满" + coupon.get("limit").getAsInt() + "元可用" : "无门槛");
        desc.add(condition);
        JsonObject range = new JsonObject();
        range.addProperty("type_str", "适用范围：");
        range.add("detail", coupon.get("use_scope_desc"));
        desc.add(range);
        row.add("desc", desc);
        return row;
    }

    private static String date(String isoDate) {
        return isoDate.replace('-', '.');
    }

    /** An exchange code gives its coupon once per user. */
    private static Reply redeemCode(Request request, ShopState.User user) {
        String code = request.str("code");
        JsonObject template = null;
        for (JsonElement element : request.state.list("coupons")) {
            JsonObject candidate = element.getAsJsonObject();
            if (code != null && candidate.has("redeem_code") && candidate.get("redeem_code").getAsString().equalsIgnoreCase(code.trim()))
                template = candidate;
        }
        if (template == null)
            return Reply.fail("兑换码不存在或已失效");
        List<JsonObject> coupons = coupons(request.state, user);
        if (coupon(request.state, user, template.get("voucher_id").getAsString()) != null)
            return Reply.fail("您已兑换过该优惠券");
        coupons.add(0, grant(template));
        JsonObject content = new JsonObject();
        content.addProperty("message", "兑换成功，获得「" + template.get("title").getAsString() + "」");
        return Reply.ok(content);
    }

    /** user_id -> coupons; a user's list starts with the new-user coupons. */
    static List<JsonObject> coupons(ShopState state, ShopState.User user) {
        return state.coupons.computeIfAbsent(user.user_id, id -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : state.list("coupons"))
                if (element.getAsJsonObject().has("new_user") && element.getAsJsonObject().get("new_user").getAsBoolean())
                    list.add(grant(element.getAsJsonObject()));
            return list;
        });
    }

    private static JsonObject grant(JsonObject template) {
        JsonObject coupon = template.deepCopy();
        coupon.remove("redeem_code");
        coupon.remove("new_user");
        coupon.addProperty("state", "1");
        coupon.addProperty("start", LocalDate.now().toString());
        coupon.addProperty("end", LocalDate.now().plusDays(template.get("valid_days").getAsLong() - 1).toString());
        return coupon;
    }

    private static JsonObject coupon(ShopState state, ShopState.User user, String voucherId) {
        for (JsonObject coupon : coupons(state, user))
            if (coupon.get("voucher_id").getAsString().equals(voucherId))
                return coupon;
        return null;
    }

    /** Unused, unexpired coupons of the user. */
    static List<JsonObject> available(ShopState state, ShopState.User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject coupon : coupons(state, user))
            if (inList(coupon, 1, null))
                list.add(coupon);
        return list;
    }

    private static boolean expired(JsonObject coupon) {
        return LocalDate.parse(coupon.get("end").getAsString()).isBefore(LocalDate.now());
    }

    /** Unused, unexpired, and the goods in its scope reach its threshold. */
    private static boolean usable(ShopState state, JsonObject coupon, List<JsonObject> rows) {
        double amount = scopeAmount(state, coupon, rows);
        return inList(coupon, 1, null) && amount > 0 && amount >= coupon.get("limit").getAsDouble();
    }

    /** The goods amount of the rows the coupon applies to: all, a brand ("1") or a flash-sale group ("2"). */
    private static double scopeAmount(ShopState state, JsonObject coupon, List<JsonObject> rows) {
        double amount = 0;
        for (JsonObject row : rows) {
            JsonObject goods = state.goods(row.get("goods_id").getAsString());
            String scope = coupon.get("use_scope").getAsString();
            boolean in = "0".equals(scope)
                    || "1".equals(scope) && goods.get("brand_id").equals(coupon.get("brand_id"))
                    || "2".equals(scope) && state.find("groups", "xianshi_id", coupon.get("group_id").getAsString())
                    .getAsJsonArray("goods").contains(row.get("goods_id"));
            if (in)
                amount += row.get("final_products_total").getAsDouble();
        }
        return CartRoutes.cents(amount);
    }

    // ---------------- placing the order ----------------

    /** Success when the user's default purchaser has an ID number on file. */
    private static Reply userCardMessage(Request request, ShopState.User user) {
        JsonObject contact = defaultEntry(request.state.contacts.get(user.user_id));
        if (contact == null || contact.get("card_id").getAsString().isEmpty())
            return Reply.fail("请先进行实名认证");
        return Reply.ok();
    }

    /** Places the checkout in progress: address_id, contact_id (needed for bonded goods). */
    private static Reply process(Request request, ShopState.User user) {
        ShopState state = request.state;
        List<Region> regions = new ArrayList<>();
        Object saved = checkout(request, user, regions);
        if (saved instanceof String)
            return Reply.fail((String) saved);
        JsonObject address = null;
        for (JsonObject candidate : state.addresses.getOrDefault(user.user_id, new ArrayList<>()))
            if (candidate.get("address_id").getAsString().equals(request.str("address_id")))
                address = candidate;
        if (address == null)
            return Reply.fail("请选择收货地址");
        if (region(regions, "1") != null) {
            boolean known = false;
            for (JsonObject contact : state.contacts.getOrDefault(user.user_id, new ArrayList<>()))
                known |= contact.get("contact_person_id").getAsString().equals(request.str("contact_id"));
            if (!known)
                return Reply.fail("保税商品需填写订购人信息");
        }
        List<JsonObject> lines = new ArrayList<>();
        JsonObject amounts = new JsonObject();
        for (Region region : regions) {
            for (JsonObject row : region.rows) {
                JsonObject line = state.card(state.goods(row.get("goods_id").getAsString()));
                line.add("cart_qty", row.get("cart_qty"));
                lines.add(line);
            }
            JsonObject part = new JsonObject();
            part.addProperty("shipping_fee", region.totals.freight);
            part.addProperty("order_tax", region.totals.tax);
            part.addProperty("voucher_price", region.totals.discount);
            part.addProperty("promotion_price", 0);
            amounts.add(region.type, part);
        }
        JsonObject shipping = address.deepCopy();
        shipping.addProperty("shipping_address", shippingAddress(address));
        JsonObject placed = OrderRoutes.placeOrder(state, user, lines, shipping, amounts);

        Set<String> ordered = new LinkedHashSet<>();
        for (JsonElement id : ((JsonObject) saved).getAsJsonArray("cart_ids"))
            ordered.add(id.getAsString());
        state.carts.get(request.token()).removeIf(line -> ordered.contains(line.get("cart_id").getAsString()));
        for (JsonObject line : lines) {
            JsonObject goods = state.goods(line.get("goods_id").getAsString());
            goods.addProperty("storage", goods.get("storage").getAsInt() - line.get("cart_qty").getAsInt());
        }
        for (JsonElement element : placed.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            for (JsonObject coupon : region(regions, order.get("entrepot_type").getAsString()).chosen) {
                coupon.addProperty("state", "2");
                coupon.add("pay_sn", order.get("pay_sn"));
            }
            if (order.get("order_amount").getAsDouble() == 0)// nothing to pay: the coupons paid it
                markPaid(order, "", "优惠券抵扣");
        }
        state.settlements.remove(request.token());
        JsonObject content = new JsonObject();
        content.add("pay_sns", placed.get("pay_sns"));
        content.add("userid", placed.get("userid"));
        content.add("item", placed.get("item"));
        content.add("amount", placed.get("amount"));
        return Reply.ok(content);
    }

    // ---------------- payment ----------------

    /** The ways to pay: payment code and name. */
    private static final String[][] PAYMENTS = {{"alipay", "支付宝"}, {"bf_alipay", "支付宝快捷支付"}, {"wxpay", "微信支付"}};

    /** The orders of a pay_sns list (comma separated), or the reason they can't be listed. */
    private static Object orders(Request request, ShopState.User user, String paySns) {
        List<JsonObject> orders = new ArrayList<>();
        for (String sn : String.valueOf(paySns).split(",")) {
            JsonObject order = OrderRoutes.find(request.state, user, sn.trim());
            if (order == null)
                return "订单不存在";
            if (!orders.contains(order))
                orders.add(order);
        }
        return orders;
    }

    /** The orders still to be paid, or why they can't be paid. */
    @SuppressWarnings("unchecked")
    private static Object payable(Request request, ShopState.User user, String paySns) {
        Object found = orders(request, user, paySns);
        if (found instanceof String)
            return found;
        for (JsonObject order : (List<JsonObject>) found) {
            if (order.get("cancelled").getAsBoolean())
                return "订单已取消";
            if (order.get("paid").getAsBoolean())
                return "订单已支付，请勿重复付款";
            if (OrderRoutes.secondsLeft(order) <= 0)
                return "订单已超过支付时间，请重新下单";
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static Reply pay(Request request, ShopState.User user) {
        Object found = payable(request, user, request.str("pay_sn"));
        if (found instanceof String)
            return Reply.fail((String) found);
        List<JsonObject> orders = (List<JsonObject>) found;
        double amount = 0;
        long left = OrderRoutes.PAY_SECONDS;
        for (JsonObject order : orders) {
            amount += order.get("order_amount").getAsDouble();
            left = Math.min(left, OrderRoutes.secondsLeft(order));
        }
        JsonArray methods = new JsonArray();
        for (String[] payment : PAYMENTS) {
            JsonObject method = new JsonObject();
            method.addProperty("payment", payment[0]);
            method.addProperty("name", payment[1]);
            method.addProperty("payment_pic", "img/pay/" + payment[0] + ".png");
            method.addProperty("is_default", payment == PAYMENTS[0] ? "1" : "0");
            methods.add(method);
        }
        JsonObject content = new JsonObject();
        content.addProperty("pay_sn", request.str("pay_sn"));
        content.addProperty("order_amount", CartRoutes.plain(amount));
        content.addProperty("countDownTime", left);
        content.addProperty("defaultPayment", PAYMENTS[0][0]);
        content.add("paymentMethodArray", methods);
        return Reply.ok(content);
    }

    /** Starts paying with the chosen payment: the parameters its payment app needs. */
    @SuppressWarnings("unchecked")
    private static Reply processPay(Request request, ShopState.User user) {
        String paySns = request.str("pay_sn");
        Object found = payable(request, user, paySns);
        if (found instanceof String)
            return Reply.fail((String) found);
        String code = request.str("payment");
        String name = null;
        for (String[] payment : PAYMENTS)
            if (payment[0].equals(code))
                name = payment[1];
        if (name == null)
            return Reply.fail("请选择支付方式");
        double amount = 0;
        for (JsonObject order : (List<JsonObject>) found) {
            order.addProperty("payment_code", code);
            order.addProperty("payment_name", name);
            amount += order.get("order_amount").getAsDouble();
        }
        JsonObject content = new JsonObject();
        content.addProperty("payment_code", code);
        content.addProperty("pay_sn", paySns);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        switch (code) {
            case "alipay":
                // In this stub the Alipay order string is built locally with a fixed app_id and
                // has no sign field. Alipay's app payment expects an order string signed with the
                // merchant's private key.
                content.addProperty("alipay_param", "app_id=2021000000000001&method=alipay.trade.app.pay&charset=utf-8"
                        + "&biz_content={\"out_trade_no\":\"" + paySns + "\",\"total_amount\":\"" + CartRoutes.plain(amount)
                        + "\",\"subject\":\"teltatra订单\"}&timestamp=" + LocalDateTime.now().format(OrderRoutes.TIME) + "&version=1.0");
                break;
            case "bf_alipay":
                // The token is the random nonce with a prefix, made up here. No payment service
                // issues or checks it.
                content.addProperty("token_id", "JH" + nonce.substring(0, 24).toUpperCase(Locale.US));
                break;
            default:// wxpay
                String timestamp = String.valueOf(Instant.now().getEpochSecond());
                // The prepay id is taken from the random nonce. In WeChat Pay the prepay id comes
                // back from the unified order request to the service.
                String prepayId = "wx" + nonce.substring(0, 28);
                content.addProperty("appid", WX_APP_ID);
                content.addProperty("partnerid", WX_PARTNER_ID);
                content.addProperty("prepayid", prepayId);
                content.addProperty("package", "Sign=WXPay");
                content.addProperty("noncestr", nonce);
                content.addProperty("timestamp", timestamp);
                // The sign is the uppercase MD5 of the parameters in key order, with nothing
                // appended. WeChat Pay's MD5 signature appends "&key=" and the merchant API key
                // before hashing.
                content.addProperty("sign", md5("appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                        + WX_PARTNER_ID + "&prepayid=" + prepayId + "&timestamp=" + timestamp));
                break;
        }
        return Reply.ok(content);
    }

    /**
     * The app's report of its payment app's result (URL-encoded): a paid result for these orders marks them
     * paid. Alipay: its result names the orders' pay_sn and trade code 10000; quick pay: the pay_sns it
     * paid; WeChat: code "0".
     */
    @SuppressWarnings("unchecked")
    private static Reply notification(Request request, ShopState.User user) {
        String paySns = request.str("pay_sn");
        Object found = payable(request, user, paySns);
        if (found instanceof String)
            return Reply.fail((String) found);
        String result;
        try {
            // A null result becomes the text "null" through String.valueOf, so it can never match
            // a pay_sn or "0".
            result = URLDecoder.decode(String.valueOf(request.str("result")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String code = String.valueOf(request.str("payment"));
        // Success is judged only from the decoded result text the app sends. For Alipay the text
        // only has to contain the pay_sn and the quoted "10000"; no provider is queried and no
        // signature is verified.
        boolean paid = "alipay".equals(code) ? result.contains(paySns) && result.contains("\"10000\"")
                : "bf_alipay".equals(code) ? result.equals(paySns) : "wxpay".equals(code) && "0".equals(result);
        List<JsonObject> orders = (List<JsonObject>) found;
        // An order that never went through processPay has no payment_code, so its notification is
        // always refused.
        for (JsonObject order : orders)
            if (!order.has("payment_code") || !order.get("payment_code").getAsString().equals(code))
                paid = false;
        if (!paid)
            return Reply.fail("支付未完成");
        for (JsonObject order : orders)
            markPaid(order, code, order.get("payment_name").getAsString());
        JsonObject content = new JsonObject();
        // The reply names only the first sub-order of the first order, even when several pay_sns
        // were paid together.
        content.add("order_sn", orders.get(0).getAsJsonArray("sub_orders").get(0).getAsJsonObject().get("order_sn"));
        return Reply.ok(content);
    }

    private static void markPaid(JsonObject order, String code, String name) {
        order.addProperty("paid", true);
        order.addProperty("payment_code", code);
        order.addProperty("payment_name", name);
        order.addProperty("pay_time", LocalDateTime.now().format(OrderRoutes.TIME));
        OrderRoutes.step(order, "您的订单已付款，等待仓库发货");
    }

    @SuppressWarnings("unchecked")
    private static Reply paySuccess(Request request, ShopState.User user) {
        String paySns = request.str("pay_sns");
        Object found = orders(request, user, paySns);
        if (found instanceof String)
            return Reply.fail((String) found);
        List<JsonObject> orders = (List<JsonObject>) found;
        for (JsonObject order : orders)
            if (!order.get("paid").getAsBoolean())
                return Reply.fail("订单尚未支付");
        JsonObject content = payResult(orders, paySns);
        int items = 0;
        List<String> from = new ArrayList<>(), tips = new ArrayList<>();
        for (JsonObject order : orders) {
            items += OrderRoutes.quantity(order);
            from.add(order.get("order_title").getAsString());
            tips.add(CartRoutes.warehouse(request.state, order.get("entrepot_type").getAsString()).get("tip").getAsString());
        }
        content.addProperty("amount", content.get("order_amount").getAsDouble());
        content.remove("order_amount");
        content.addProperty("item", items);
        content.addProperty("shipping_from", String.join("、", from));
        content.addProperty("tip", String.join("；", tips));
        content.addProperty("userid", user.user_id);
        return Reply.ok(content);
    }

    @SuppressWarnings("unchecked")
    private static Reply payFailed(Request request, ShopState.User user) {
        String paySns = request.str("pay_sns");
        Object found = orders(request, user, paySns);
        if (found instanceof String)
            return Reply.fail((String) found);
        JsonObject content = payResult((List<JsonObject>) found, paySns);
        content.remove("order_amount");
        return Reply.ok(content);
    }

    /** What both result pages show: amount, pay serials and the payment used. */
    private static JsonObject payResult(List<JsonObject> orders, String paySns) {
        double amount = 0;
        JsonArray serials = new JsonArray();
        for (JsonObject order : orders) {
            amount += order.get("order_amount").getAsDouble();
            serials.add(order.get("pay_sn"));
        }
        JsonObject content = new JsonObject();
        content.addProperty("order_amount", CartRoutes.cents(amount));
        content.addProperty("format_order_amount", ShopState.money(amount));
        content.add("pay_sn", serials.get(0));
        content.add("pay_sn_array", serials);
        content.addProperty("pay_sns", paySns);
        JsonObject first = orders.get(0);
        content.addProperty("payment_name", first.has("payment_name") ? first.get("payment_name").getAsString() : "");
        return content;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
