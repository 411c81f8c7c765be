package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.Route.signedIn;

/**
 * Product detail, favourites, share points, specs, the cart (keyed by app_token, anonymous or signed in)
 * and the add-on list. Cart lines are {cart_id, goods_id, cart_qty, selected (1/0)}; the cart, its
 * warehouses (shop.json "warehouses": free-shipping threshold, freight, order limit) and the money rules
 * (label_type 1/3 tax included, 2/3 free shipping) are computed here and reused by CheckoutRoutes.
 */
public final class CartRoutes {

    private static final int COLLECTION_PAGE_SIZE = 20;
    private static final int ADD_ON_PAGE_SIZE = 10;
    /** Most goods of the brand shown on the product page. */
    private static final int BRAND_GOODS_SHOWN = 6;
    /** Cap of one cart line, whatever the stock. */
    private static final int MAX_LINE_QTY = 99;
    /** Points for sharing a product, once a day. */
    private static final int SHARE_POINTS = 5;

    private CartRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("product/product/index.html", CartRoutes::productInfo);
        routes.put("product/product/get_products_message_by_id.html", CartRoutes::specs);
        routes.put("product/product/collection_goods.html", signedIn(CartRoutes::collectionGoods));
        routes.put("user/center/my_collection.html", signedIn(CartRoutes::myCollection));
        routes.put("user/center/delete_collection_goods.html", signedIn(CartRoutes::deleteCollectionGoods));
        routes.put("user/user_basic/share_goods_get_points.html", signedIn(CartRoutes::shareGoodsGetPoints));
        routes.put("checkout/cart/add_to_cart.html", CartRoutes::addToCart);
        routes.put("checkout/cart/index.html", request -> Reply.ok(cart(request.state, request.token())));
        routes.put("checkout/cart/update_cart_qty.html", CartRoutes::updateCartQty);
        routes.put("checkout/cart/remove_cart.html", CartRoutes::removeCart);
        routes.put("checkout/cart/select_cart.html", CartRoutes::selectCart);
        routes.put("checkout/cart/add_on.html", CartRoutes::addOn);
    }

    // ---------------- product ----------------

    private static Reply productInfo(Request request) {
        ShopState state = request.state;
        JsonObject goods = request.str("goods_id") == null ? null : state.goods(request.str("goods_id"));
        if (goods == null)
            return Reply.fail("商品不存在或已下架");
        String goodsId = goods.get("goods_id").getAsString();
        JsonObject card = state.card(goods);
        JsonObject warehouse = warehouse(state, goods.get("entrepot_type").getAsString());
        JsonObject brand = state.find("brands", "brand_id", goods.get("brand_id").getAsString());
        ShopState.User user = request.user();

        JsonObject base = new JsonObject();
        for (String key : new String[]{"goods_id", "goods_commonid", "goods_name", "goods_link_name", "brand_id",
                "entrepot_type", "list_price", "final_price", "format_list_price", "format_final_price", "label_type",
                "snap_up_label"})
            base.add(key, card.get(key));
        base.add("label_array", goods.get("labels"));
        base.addProperty("entrepot_name", warehouse.get("source").getAsString());
        base.addProperty("goods_format_tax", taxRate(goods) == 0 ? "本商品已包税" : "税费：商品金额的"
                + percent(taxRate(goods)) + "，结算时计算");
        base.addProperty("postage", freeShipping(goods) ? "包邮" : "满" + warehouse.get("free_shipping").getAsInt() + "元包邮");
        base.addProperty("collection", user != null && favourites(state, user).contains(goodsId) ? 1 : 0);
        base.addProperty("cart_product_num", cartQty(state, request.token()));
        base.addProperty("link_number", "");
        base.addProperty("goods_seo_keywords", goods.get("goods_name").getAsString());
        base.addProperty("goods_seo_description", goods.get("goods_jingle").getAsString());

        JsonArray images = new JsonArray();
        images.add(goods.get("goods_image"));

        JsonObject specInfo = new JsonObject();
        specInfo.add("goods_spec_name", goods.get("goods_spec_value"));
        int specNum = specGoods(state, goods).size();
        specInfo.addProperty("goods_spec_num", specNum);
        specInfo.addProperty("format_spec_num", "共" + specNum + "种" + goods.get("spec_title").getAsString() + "可选");
        JsonObject welfare = new JsonObject();
        welfare.addProperty("hyf_link_url", "");
        JsonObject extend = new JsonObject();
        extend.add("spec_info", specInfo);
        extend.add("service_array", warehouse.get("services"));
        extend.add("public_welfare", welfare);

        JsonObject content = new JsonObject();
        content.add("goods_base_info", base);
        content.add("goods_main_image_array", images);
        JsonObject group = groupInfo(state, goodsId);
        if (group != null)
            content.add("group_info", group);
        content.add("goods_extend_info", extend);
        content.add("brand_info", brandInfo(state, brand, goodsId));
        content.add("attribute_array", attributes(goods, brand, warehouse));

        JsonObject share = new JsonObject();
        share.add("share_goods_name", goods.get("goods_name"));
        share.add("share_goods_url", card.get("products_url"));
        share.add("share_goods_image_url", goods.get("goods_image"));
        share.add("share_description", goods.get("goods_link_name"));
        share.addProperty("share_keywords", brand.get("brand_name").getAsString() + "," + goods.get("goods_name").getAsString());
        content.add("goods_share_info", share);
        return Reply.ok(content);
    }

    /** The flash-sale group the goods is in, if any: its end as a countdown within a day, else as a date. */
    private static JsonObject groupInfo(ShopState state, String goodsId) {
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement element : state.list("groups")) {
            JsonObject group = element.getAsJsonObject();
            if (!group.getAsJsonArray("goods").contains(new JsonPrimitive(goodsId)))
                continue;
            LocalDateTime end = now.toLocalDate().atStartOfDay().plusDays(group.get("days").getAsLong());
            long seconds = Duration.between(now, end).getSeconds();
            JsonObject info = new JsonObject();
            info.add("group_id", group.get("xianshi_id"));
            info.add("group_title", group.get("xianshi_name"));
            info.add("group_describe", group.get("xianshi_price"));
            info.addProperty("group_is_begin", "1");
            info.addProperty("group_surplus_seconds", seconds);
            info.addProperty("group_time_title", "距结束");
            info.addProperty("str_group_time", end.format(DateTimeFormatter.ofPattern("M月d日 HH:mm")) + "结束");
            info.addProperty("time_show_type", seconds > 24 * 60 * 60 ? "0" : "1");
            return info;
        }
        return null;
    }

    private static JsonObject brandInfo(ShopState state, JsonObject brand, String goodsId) {
        String brandId = brand.get("brand_id").getAsString();
        JsonArray shown = new JsonArray();
        int count = 0;
        for (JsonElement element : state.list("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (!goods.get("brand_id").getAsString().equals(brandId))
                continue;
            count++;
            if (goods.get("goods_id").getAsString().equals(goodsId) || shown.size() == BRAND_GOODS_SHOWN)
                continue;
            JsonObject row = new JsonObject();
            row.add("goods_id", goods.get("goods_id"));
            row.add("goods_name", goods.get("goods_name"));
            row.add("goods_link_name", goods.get("goods_link_name"));
            row.add("goods_image_url", goods.get("goods_image"));
            shown.add(row);
        }
        JsonObject info = new JsonObject();
        info.addProperty("brand_id", brandId);
        info.add("name", brand.get("brand_name"));
        info.add("image_url", brand.get("brand_img_url"));
        info.addProperty("product_num", count);
        info.addProperty("show_product_num", shown.size());
        info.addProperty("is_show_more", count - 1 > shown.size() ? 1 : 0);
        info.add("product_array", shown);
        return info;
    }

    private static JsonArray attributes(JsonObject goods, JsonObject brand, JsonObject warehouse) {
        JsonArray attributes = new JsonArray();
        attributes.add(attribute("品牌", brand.get("brand_name").getAsString()));
        attributes.add(attribute(goods.get("spec_title").getAsString(), goods.get("goods_spec_value").getAsString()));
        attributes.add(attribute("发货仓", warehouse.get("source").getAsString()));
        if (!goods.get("goods_jingle").getAsString().isEmpty())
            attributes.add(attribute("商品卖点", goods.get("goods_jingle").getAsString()));
        return attributes;
    }

    private static JsonObject attribute(String name, String describe) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("type", 0);// 0 text
        attribute.addProperty("name", name);
        attribute.addProperty("describe", describe);
        attribute.addProperty("image_url", "");
        attribute.addProperty("width", 0);
        attribute.addProperty("height", 0);
        attribute.addProperty("is_shrink", "0");
        return attribute;
    }

    /** The specs of the goods' common item (one goods each), the requested one selected. */
    private static Reply specs(Request request) {
        ShopState state = request.state;
        JsonObject goods = request.str("goods_id") == null ? null : state.goods(request.str("goods_id"));
        if (goods == null)
            return Reply.fail("商品不存在或已下架");
        JsonArray specs = new JsonArray();
        int specId = 0;
        for (JsonObject spec : specGoods(state, goods)) {
            JsonObject card = state.card(spec);
            JsonObject row = new JsonObject();
            row.addProperty("spec_id", ++specId);
            row.add("spec_title", spec.get("spec_title"));
            row.add("spec_value", spec.get("goods_spec_value"));
            row.add("goods_id", spec.get("goods_id"));
            row.add("goods_spec_name", spec.get("goods_spec_value"));
            row.add("cosme_title", spec.get("goods_name_pre"));
            row.add("goods_image", spec.get("goods_image"));
            row.addProperty("goods_state", buyable(spec) ? 1 : 0);
            row.addProperty("storage", buyable(spec) ? spec.get("storage").getAsInt() : 0);
            row.addProperty("total_storage", buyable(spec) ? spec.get("storage").getAsInt() : 0);
            row.addProperty("storage_label", storageLabel(spec));
            row.addProperty("is_selected", spec == goods ? 1 : 0);
            int higher = higherLimit(spec);
            row.addProperty("is_purchase_limit", higher > 0 ? 1 : 0);
            row.addProperty("is_sku_limit", higher > 0 ? 1 : 0);
            row.addProperty("lower_limit", 1);
            row.addProperty("higher_limit", higher);
            row.addProperty("limit_msg", limitMessage(spec));
            row.add("list_price", spec.get("list_price"));
            row.add("final_price", spec.get("final_price"));
            row.add("format_list_price", card.get("format_list_price"));
            row.add("format_final_price", card.get("format_final_price"));
            row.add("label_type", spec.get("label_type"));
            specs.add(row);
        }
        JsonObject content = new JsonObject();
        content.add("spec_title", goods.get("spec_title"));
        content.add("specs", specs);
        return Reply.ok(content);
    }

    private static List<JsonObject> specGoods(ShopState state, JsonObject goods) {
        List<JsonObject> specs = new ArrayList<>();
        for (JsonElement element : state.list("goods"))
            if (element.getAsJsonObject().get("goods_commonid").equals(goods.get("goods_commonid")))
                specs.add(element.getAsJsonObject());
        return specs;
    }

    // ---------------- favourites and share points ----------------

    /** Toggles the goods in the user's favourites; replies the new state. */
    private static Reply collectionGoods(Request request, ShopState.User user) {
        JsonObject goods = request.str("goods_id") == null ? null : request.state.goods(request.str("goods_id"));
        if (goods == null)
            return Reply.fail("商品不存在或已下架");
        List<String> favourites = favourites(request.state, user);
        String goodsId = goods.get("goods_id").getAsString();
        JsonObject content = new JsonObject();
        if (favourites.remove(goodsId)) {
            content.addProperty("collection", 0);
        } else {
            favourites.add(0, goodsId);
            content.addProperty("collection", 1);
        }
        return Reply.ok(content);
    }

    private static Reply myCollection(Request request, ShopState.User user) {
        JsonArray all = new JsonArray();
        for (String goodsId : favourites(request.state, user)) {
            JsonObject goods = request.state.goods(goodsId);
            JsonObject row = new JsonObject();
            row.add("goods_id", goods.get("goods_id"));
            row.add("goods_commonid", goods.get("goods_commonid"));
            row.add("goods_name", goods.get("goods_name"));
            row.add("goods_image_url", goods.get("goods_image"));
            row.addProperty("goods_state", buyable(goods) ? "1" : "0");
            row.add("min_price", goods.get("final_price"));
            row.addProperty("format_min_price", ShopState.money(goods.get("final_price").getAsDouble()));
            row.addProperty("promotion_label", 0);
            all.add(row);
        }
        return Reply.ok(request.page(all, COLLECTION_PAGE_SIZE));
    }

    private static Reply deleteCollectionGoods(Request request, ShopState.User user) {
        String ids = request.str("goods_ids");
        if (ids == null || ids.replace(",", "").trim().isEmpty())
            return Reply.fail("请选择要删除的商品");
        favourites(request.state, user).removeAll(Arrays.asList(ids.split(",")));
        return Reply.ok();
    }

    /** user_id -> favourite goods ids, newest first. */
    static List<String> favourites(ShopState state, ShopState.User user) {
        return state.favourites.computeIfAbsent(user.user_id, id -> new ArrayList<>());
    }

    /** Sharing a product earns points once a day. */
    private static Reply shareGoodsGetPoints(Request request, ShopState.User user) {
        String today = LocalDate.now().toString();
        JsonObject content = new JsonObject();
        if (today.equals(user.share_points_day)) {
            content.addProperty("points", 0);
            content.addProperty("message", "今日分享积分已领取");
        } else {
            user.share_points_day = today;
            user.points += SHARE_POINTS;
            content.addProperty("points", SHARE_POINTS);
            content.addProperty("message", "分享成功，获得" + SHARE_POINTS + "积分");
        }
        return Reply.ok(content);
    }

    // ---------------- cart ----------------

    private static Reply addToCart(Request request) {
        ShopState state = request.state;
        JsonObject goods = request.str("goods_id") == null ? null : state.goods(request.str("goods_id"));
        if (goods == null)
            return Reply.fail("商品不存在或已下架");
        int count = request.num("count", 0);
        if (count <= 0)
            return Reply.fail("请添加购买数量");
        String error = add(state, request.token(), goods, count);
        if (error != null)
            return Reply.fail(error);
        JsonObject content = new JsonObject();
        content.addProperty("longMessage", "加入购物车成功");
        content.add("item", goods.get("goods_name"));
        content.addProperty("amount", count);
        content.addProperty("total_price", cents(goods.get("final_price").getAsDouble() * count));
        return Reply.ok(content);
    }

    /**
     * Adds count of the goods to the token's cart (merged into its line, selected); the reason when it
     * can't be bought (off shelf, stock, purchase limit), else null. Also used by "buy again".
     */
    public static String add(ShopState state, String token, JsonObject goods, int count) {
        if (!buyable(goods))
            return goods.get("goods_state").getAsInt() == 1 ? "商品已售罄" : "商品已下架";
        List<JsonObject> cart = state.carts.computeIfAbsent(token, t -> new ArrayList<>());
        JsonObject line = null;
        for (JsonObject candidate : cart)
            if (candidate.get("goods_id").equals(goods.get("goods_id")))
                line = candidate;
        int qty = count + (line == null ? 0 : line.get("cart_qty").getAsInt());
        String error = qtyError(goods, qty);
        if (error != null)
            return error;
        if (line == null) {
            line = new JsonObject();
            line.addProperty("cart_id", state.newId());
            line.add("goods_id", goods.get("goods_id"));
            cart.add(0, line);
        }
        line.addProperty("cart_qty", qty);
        line.addProperty("selected", 1);
        return null;
    }

    /** Why qty of the goods can't be in one cart line, else null. */
    static String qtyError(JsonObject goods, int qty) {
        if (qty > goods.get("storage").getAsInt())
            return "库存不足，仅剩" + goods.get("storage").getAsInt() + "件";
        if (higherLimit(goods) > 0 && qty > higherLimit(goods))
            return limitMessage(goods);
        if (qty > MAX_LINE_QTY)
            return "单个商品最多添加" + MAX_LINE_QTY + "件商品";
        return null;
    }

    private static Reply updateCartQty(Request request) {
        JsonObject line = line(request.state, request.token(), request.str("cart_id"));
        if (line == null)
            return Reply.fail("购物车中没有该商品");
        int qty = request.num("cart_qty", 0);
        if (qty < 1)
            return Reply.fail("该商品最低1件起购");
        String error = qtyError(request.state.goods(line.get("goods_id").getAsString()), qty);
        if (error != null)
            return Reply.fail(error);
        line.addProperty("cart_qty", qty);
        return Reply.ok(cart(request.state, request.token()));
    }

    /** Removes the lines of the given goods ids (comma separated, possibly with a leading comma). */
    private static Reply removeCart(Request request) {
        Set<String> ids = new HashSet<>();
        for (String id : String.valueOf(request.str("goods_id")).split(","))
            if (!id.trim().isEmpty())
                ids.add(id.trim());
        List<JsonObject> cart = request.state.carts.get(request.token());
        if (ids.isEmpty() || cart == null || !cart.removeIf(line -> ids.contains(line.get("goods_id").getAsString())))
            return Reply.fail("购物车中没有该商品");
        return Reply.ok();
    }

    /**
     * Single line: (cart_id, "0", entrepot_type) toggles it. Whole warehouse or cart: ("1", "1" all |
     * "2" none, entrepot_type or "0" every warehouse). Only buyable lines can be selected.
     */
    private static Reply selectCart(Request request) {
        ShopState state = request.state;
        String typeCart = request.str("typeCart");
        if ("0".equals(typeCart)) {
            JsonObject line = line(state, request.token(), request.str("cart_id"));
            if (line == null)
                return Reply.fail("购物车中没有该商品");
            if (!buyable(state.goods(line.get("goods_id").getAsString())))
                return Reply.fail("该商品已失效，无法选择");
            line.addProperty("selected", line.get("selected").getAsInt() == 1 ? 0 : 1);
        } else if ("1".equals(typeCart) || "2".equals(typeCart)) {
            String entrepotType = request.str("entrepot_type");
            for (JsonObject line : state.carts.getOrDefault(request.token(), new ArrayList<>())) {
                JsonObject goods = state.goods(line.get("goods_id").getAsString());
                if ("0".equals(entrepotType) || goods.get("entrepot_type").getAsString().equals(entrepotType))
                    line.addProperty("selected", "1".equals(typeCart) && buyable(goods) ? 1 : 0);
            }
        } else {
            return Reply.fail("参数错误");
        }
        return Reply.ok(cart(state, request.token()));
    }

    private static JsonObject line(ShopState state, String token, String cartId) {
        for (JsonObject line : state.carts.getOrDefault(token, new ArrayList<>()))
            if (line.get("cart_id").getAsString().equals(cartId))
                return line;
        return null;
    }

    /** The cart as the cart tab reads it; an empty cart sends recommendations instead. */
    static JsonObject cart(ShopState state, String token) {
        List<JsonObject> lines = state.carts.getOrDefault(token, new ArrayList<>());
        JsonObject content = new JsonObject();
        if (lines.isEmpty()) {
            content.addProperty("isEmptyCart", 0);
            JsonArray recommended = new JsonArray();
            for (JsonElement element : state.list("goods")) {
                JsonObject goods = element.getAsJsonObject();
                if (buyable(goods) && recommended.size() < 6)
                    recommended.add(state.card(goods));
            }
            content.add("cartGroupProductsArray", recommended);
            return content;
        }
        content.addProperty("isEmptyCart", 1);
        content.addProperty("bsOrderAmountLimit", warehouse(state, "1").get("order_limit").getAsInt());
        content.addProperty("jpOrderAmountLimit", warehouse(state, "2").get("order_limit").getAsInt());
        content.addProperty("send_type", "");
        JsonArray regions = new JsonArray();
        Totals all = new Totals();
        boolean allSelected = true;
        int qtyTotal = 0;
        for (JsonElement element : state.list("warehouses")) {
            JsonObject warehouse = element.getAsJsonObject();
            String entrepotType = warehouse.get("entrepot_type").getAsString();
            JsonArray goodsRows = new JsonArray();
            List<JsonObject> selected = new ArrayList<>();
            boolean regionSelected = true, regionFree = true;
            for (JsonObject line : lines) {
                JsonObject goods = state.goods(line.get("goods_id").getAsString());
                if (!goods.get("entrepot_type").getAsString().equals(entrepotType))
                    continue;
                JsonObject row = goodsRow(state, line);
                goodsRows.add(row);
                qtyTotal += line.get("cart_qty").getAsInt();
                regionFree &= freeShipping(goods);
                if (row.get("status").getAsInt() == 1 && line.get("selected").getAsInt() == 1)
                    selected.add(row);
                else if (row.get("status").getAsInt() == 1)
                    regionSelected = false;
            }
            if (goodsRows.size() == 0)
                continue;
            allSelected &= regionSelected;
            Totals totals = new Totals(warehouse, selected);
            all.add(totals);
            JsonObject group = new JsonObject();
            group.addProperty("groupId", 0);
            group.addProperty("groupLink", "");
            group.addProperty("activityTypeStr", "");
            group.addProperty("currentRuleStr", "");
            group.addProperty("activityDiscountAmount", "0.00");
            group.addProperty("buyMore", 0);
            group.addProperty("difference", "");
            group.addProperty("totalPrice", plain(totals.products));
            group.add("goods", goodsRows);
            JsonArray groups = new JsonArray();
            groups.add(group);

            JsonObject region = new JsonObject();
            region.add("entrepot_id", warehouse.get("entrepot_id"));
            region.addProperty("entrepot_type", entrepotType);
            region.add("webGoodsSource", warehouse.get("source"));
            region.add("warehouseLabel", warehouse.get("name"));
            region.addProperty("warehouseType", warehouse.get("entrepot_id").getAsInt());
            region.addProperty("selected", regionSelected ? 1 : 0);
            double difference = warehouse.get("free_shipping").getAsDouble() - totals.products;
            boolean buyMore = !regionFree && difference > 0;
            region.addProperty("buyMore", buyMore ? 1 : 0);
            region.addProperty("difference", buyMore ? plain(difference) : "");
            region.addProperty("shippingStatus", buyMore ? "还差" + plain(difference) + "元包邮去凑单"
                    : totals.products > 0 ? "已满足包邮条件" : "");
            region.addProperty("freeShipping", buyMore ? 0 : 1);
            region.addProperty("freight", plain(totals.freight));
            region.addProperty("cartQtyTotal", totals.qty);
            totals.addTo(region);
            region.add("detail", totals.detail());
            region.add("cartProdutsArray", groups);
            regions.add(region);
        }
        content.addProperty("selected", allSelected ? 1 : 0);
        content.addProperty("cartQtyTotal", qtyTotal);
        all.addTo(content);
        content.addProperty("formatCartTotal", ShopState.money(all.total()));
        content.addProperty("formatCartProductsTotal", ShopState.money(all.products));
        content.addProperty("formatCartProductsTax", ShopState.money(all.tax));
        content.addProperty("cartFreightTotal", ShopState.money(all.freight));// shown as it is, unlike a warehouse's number
        content.addProperty("formatDiscountProductsTotal", ShopState.money(all.discount));
        content.add("cartRegionList", regions);
        return content;
    }

    /** A cart line as the cart and the settlement list it: goods data, prices, totals and status. */
    static JsonObject goodsRow(ShopState state, JsonObject line) {
        JsonObject goods = state.goods(line.get("goods_id").getAsString());
        JsonObject card = state.card(goods);
        int qty = line.get("cart_qty").getAsInt();
        double price = goods.get("final_price").getAsDouble();
        double listPrice = goods.get("list_price").getAsDouble();
        double rate = taxRate(goods);
        JsonObject row = new JsonObject();
        row.add("cart_id", line.get("cart_id"));
        row.addProperty("cart_qty", String.valueOf(qty));
        for (String key : new String[]{"goods_id", "goods_commonid", "goods_name", "goods_link_name", "goods_image_url",
                "list_price", "final_price", "market_price", "format_list_price", "format_final_price",
                "format_market_price", "label_type", "labelArray", "snap_up_label", "entrepot_type"})
            row.add(key, card.get(key));
        row.addProperty("foramt_spec_value", goods.get("spec_title").getAsString() + "：" + goods.get("goods_spec_value").getAsString());
        row.add("selected", line.get("selected"));
        row.addProperty("status", buyable(goods) && qty <= goods.get("storage").getAsInt() ? 1 : 0);
        row.addProperty("dashed", 0);
        row.add("storage", goods.get("storage"));
        row.addProperty("storage_label", storageLabel(goods));
        row.addProperty("lower_limit", 1);
        row.addProperty("higher_limit", higherLimit(goods));
        row.addProperty("limit_msg", limitMessage(goods));
        row.addProperty("list_products_total", cents(listPrice * qty));
        row.addProperty("format_list_products_total", ShopState.money(listPrice * qty));
        row.addProperty("final_products_total", cents(price * qty));
        row.addProperty("products_total", cents(price * qty));
        row.addProperty("format_final_products_total", ShopState.money(price * qty));
        row.addProperty("tax", rate);
        row.addProperty("format_tax", percent(rate));
        row.addProperty("tax_price", cents(price * qty * rate));
        row.addProperty("format_tax_price", ShopState.money(price * qty * rate));
        row.addProperty("single_tax_price", plain(price * rate));
        return row;
    }

    /**
     * Money of goods rows of one warehouse (or, added up, of several): goods at final and list prices,
     * tax (rate of the goods unless tax is included), freight (unless free: label, threshold), discount.
     */
    static final class Totals {
        double products, orig, tax, freight, discount;
        int qty;

        Totals() {
        }

        Totals(JsonObject warehouse, List<JsonObject> rows) {
            boolean allFree = true;
            for (JsonObject row : rows) {
                products += row.get("final_products_total").getAsDouble();
                orig += row.get("list_products_total").getAsDouble();
                tax += row.get("tax_price").getAsDouble();
                qty += Integer.parseInt(row.get("cart_qty").getAsString());
                allFree &= row.get("label_type").getAsInt() >= 2;// free shipping
            }
            products = cents(products);
            orig = cents(orig);
            tax = cents(tax);
            if (!rows.isEmpty() && !allFree && products < warehouse.get("free_shipping").getAsDouble())
                freight = warehouse.get("freight").getAsDouble();
        }

        void add(Totals other) {
            products = cents(products + other.products);
            orig = cents(orig + other.orig);
            tax = cents(tax + other.tax);
            freight = cents(freight + other.freight);
            discount = cents(discount + other.discount);
            qty += other.qty;
        }

        /** Goods less discount (never below zero), plus freight and tax. */
        double total() {
            return cents(Math.max(products - discount, 0) + freight + tax);
        }

        void addTo(JsonObject into) {
            into.addProperty("cartTotal", total());
            into.addProperty("cartProductsTotal", products);
            into.addProperty("cartProductsTax", tax);
            into.addProperty("cartFreightTotal", freight);
            into.addProperty("cartFreightTax", cents(freight + tax));
            into.addProperty("origProductsTotal", orig);
            into.addProperty("discountProductsTotal", discount);
        }

        JsonArray detail() {
            JsonArray detail = new JsonArray();
            detail.add(detailRow("商品金额", ShopState.money(products)));
            detail.add(detailRow("运费", ShopState.money(freight)));
            detail.add(detailRow("税费", ShopState.money(tax)));
            if (discount > 0)
                detail.add(detailRow("优惠券", "-" + ShopState.money(discount)));
            return detail;
        }
    }

    /** A {text, value} line of money details. */
    static JsonObject detailRow(String text, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("text", text);
        row.addProperty("value", value);
        return row;
    }

    /** Total quantity in the token's cart (the cart badge). */
    static int cartQty(ShopState state, String token) {
        int qty = 0;
        for (JsonObject line : state.carts.getOrDefault(token, new ArrayList<>()))
            qty += line.get("cart_qty").getAsInt();
        return qty;
    }

    // ---------------- add-on ----------------

    /** Goods of the warehouse not in the cart yet, cheapest first, to reach free shipping. */
    private static Reply addOn(Request request) {
        ShopState state = request.state;
        String entrepotType = request.str("entrepot_type");
        Set<String> inCart = new HashSet<>();
        for (JsonObject line : state.carts.getOrDefault(request.token(), new ArrayList<>()))
            inCart.add(line.get("goods_id").getAsString());
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonElement element : state.list("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (goods.get("entrepot_type").getAsString().equals(entrepotType) && buyable(goods)
                    && !inCart.contains(goods.get("goods_id").getAsString()))
                candidates.add(goods);
        }
        candidates.sort((a, b) -> Double.compare(a.get("final_price").getAsDouble(), b.get("final_price").getAsDouble()));
        JsonArray all = new JsonArray();
        for (JsonObject goods : candidates) {
            JsonObject row = new JsonObject();
            row.add("goods_id", goods.get("goods_id"));
            row.add("goods_name", goods.get("goods_name"));
            row.add("goods_spec_value", goods.get("goods_spec_value"));
            row.addProperty("goods_price", plain(goods.get("final_price").getAsDouble()));
            row.addProperty("goods_num", "1");
            row.add("goods_image", goods.get("goods_image"));
            row.add("goods_image_url", goods.get("goods_image"));
            row.add("entrepot_type", goods.get("entrepot_type"));
            row.addProperty("final_price", plain(goods.get("final_price").getAsDouble()));
            row.addProperty("format_final_price", ShopState.money(goods.get("final_price").getAsDouble()));
            row.add("label_type", goods.get("label_type"));
            all.add(row);
        }
        JsonObject content = new JsonObject();
        content.add("goodsList", request.page(all, ADD_ON_PAGE_SIZE));
        return Reply.ok(content);
    }

    // ---------------- shared rules ----------------

    static boolean buyable(JsonObject goods) {
        return goods.get("goods_state").getAsInt() == 1 && goods.get("storage").getAsInt() > 0;
    }

    /** Tax rate of the goods: none when tax is included (label_type 1 or 3) or for direct mail. */
    static double taxRate(JsonObject goods) {
        int label = goods.get("label_type").getAsInt();
        if (label == 1 || label == 3 || !"1".equals(goods.get("entrepot_type").getAsString()))
            return 0;
        return goods.get("tax_rate").getAsDouble();
    }

    /** Free shipping (label_type 2 or 3). */
    static boolean freeShipping(JsonObject goods) {
        return goods.get("label_type").getAsInt() >= 2;
    }

    static int higherLimit(JsonObject goods) {
        return goods.has("higher_limit") ? goods.get("higher_limit").getAsInt() : 0;
    }

    static String limitMessage(JsonObject goods) {
        return higherLimit(goods) > 0 ? "该商品每人限购" + higherLimit(goods) + "件" : "";
    }

    private static String storageLabel(JsonObject goods) {
        return buyable(goods) ? "库存" + goods.get("storage").getAsInt() + "件" : "已售罄";
    }

    static JsonObject warehouse(ShopState state, String entrepotType) {
        return state.find("warehouses", "entrepot_type", entrepotType);
    }

    static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** An amount as "12.50". */
    static String plain(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static String percent(double rate) {
        return new BigDecimal(String.valueOf(rate * 100)).stripTrailingZeros().toPlainString() + "%";
    }
}
