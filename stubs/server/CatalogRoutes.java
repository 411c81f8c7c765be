package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Browsing the catalogue: search, categories, brands, flash-sale groups (front/home/group*),
 * timed sale rounds (seckill), new arrivals, recommended goods and special topics.
 * Lists are sorted by orderBy: "sales-volume-desc", "price-asc", "price-desc", else catalogue order.
 */
final class CatalogRoutes {

    /** Page sizes the screens count on (categories 20, timed sale 10). */
    private static final int PAGE_SIZE = 20;
    private static final int SECKILL_PAGE_SIZE = 10;
    private static final int HOT_SEARCH_COUNT = 8;
    private static final int SUGGEST_COUNT = 10;
    private static final DateTimeFormatter DEAD_LINE = DateTimeFormatter.ofPattern("M月d日 HH:mm");

    private CatalogRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("front/search/get_hot_search.html", CatalogRoutes::hotSearch);
        routes.put("front/search/suggest.html", CatalogRoutes::suggest);
        routes.put("product/search/index.html", CatalogRoutes::search);
        routes.put("front/categories/index.html", CatalogRoutes::categories);
        routes.put("front/categories/categories_products_list.html", CatalogRoutes::categoriesProductsList);
        routes.put("front/categories/get_products_by_categories_id.html", CatalogRoutes::productsByCategory);
        routes.put("front/categories/get_brand_list.html", CatalogRoutes::brandList);
        routes.put("product/product/get_brand_products.html", CatalogRoutes::brandProducts);
        routes.put("front/home/group_list2.html", CatalogRoutes::flashSale);
        routes.put("front/home/get_xianshi_goods.html",
                request -> Reply.ok(request.page(flashSaleGoods(request.state, false), PAGE_SIZE)));
        routes.put("front/home/get_xianshi_predition_goods.html",
                request -> Reply.ok(request.page(flashSaleGoods(request.state, true), PAGE_SIZE)));
        routes.put("front/home/group.html", CatalogRoutes::group);
        routes.put("activity/activity/seckill_list.html", CatalogRoutes::seckillList);
        routes.put("activity/activity/seckill_product_list.html", CatalogRoutes::seckillProductList);
        routes.put("activity/activity/new_items.html", CatalogRoutes::newItems);
        routes.put("front/goods_recommend/index.html", CatalogRoutes::goodsRecommend);
        routes.put("special_subject/special_subject/index.html", CatalogRoutes::topics);
        routes.put("special_subject/special_subject/detail.html", CatalogRoutes::topicDetail);
    }

    // ---------------- goods rows ----------------

    /** A goods row with the names the list screens read (card() plus spec, flags and aliases). */
    static JsonObject row(ShopState state, JsonObject goods) {
        JsonObject row = state.card(goods);
        String spec = goods.get("goods_spec_value").getAsString();
        String labels = goods.get("labels").toString();
        row.addProperty("goods_sologan", goods.get("goods_name").getAsString());
        row.addProperty("products_title", goods.get("goods_name").getAsString());
        row.addProperty("products_image_url", goods.get("goods_image").getAsString());
        row.addProperty("image_url", goods.get("goods_image").getAsString());
        row.addProperty("prefix", goods.get("goods_name_pre").getAsString());
        row.addProperty("goods_common_id", goods.get("goods_commonid").getAsString());
        row.addProperty("format_spec", spec);
        row.addProperty("spec_value", spec);
        row.addProperty("goods_spec", spec);
        row.addProperty("format_price", row.get("format_final_price").getAsString());
        row.addProperty("goods_storage", goods.get("storage").getAsInt());
        row.addProperty("status", goods.get("goods_state").getAsInt());
        row.addProperty("is_eqals", goods.get("list_price").getAsDouble() == goods.get("final_price").getAsDouble());
        row.addProperty("is_free_shipping", labels.contains("包邮") ? 1 : 0);
        row.addProperty("is_free_tax", labels.contains("包税") ? 1 : 0);
        return row;
    }

    static List<JsonObject> allGoods(ShopState state) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement goods : state.list("goods"))
            all.add(goods.getAsJsonObject());
        return all;
    }

    /** The goods sorted by orderBy (a copy; ties keep catalogue order). */
    static List<JsonObject> sorted(List<JsonObject> goods, String orderBy) {
        List<JsonObject> list = new ArrayList<>(goods);
        Comparator<JsonObject> price = Comparator.comparingDouble(g -> g.get("final_price").getAsDouble());
        if ("sales-volume-desc".equals(orderBy))
            list.sort(Comparator.comparingInt((JsonObject g) -> g.get("sales").getAsInt()).reversed());
        else if ("price-asc".equals(orderBy))
            list.sort(price);
        else if ("price-desc".equals(orderBy))
            list.sort(price.reversed());
        return list;
    }

    static JsonArray rows(ShopState state, List<JsonObject> goods) {
        JsonArray rows = new JsonArray();
        for (JsonObject item : goods)
            rows.add(row(state, item));
        return rows;
    }

    /** The category node with this id at any level, or null. */
    private static JsonObject category(JsonArray nodes, String gcId) {
        if (nodes == null)
            return null;
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            JsonObject found = gcId.equals(node.get("gc_id").getAsString()) ? node : category(node.getAsJsonArray("sub"), gcId);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The node's id and the ids of every category below it. */
    private static Set<String> subtree(JsonObject node, Set<String> into) {
        into.add(node.get("gc_id").getAsString());
        if (node.has("sub"))
            for (JsonElement sub : node.getAsJsonArray("sub"))
                subtree(sub.getAsJsonObject(), into);
        return into;
    }

    private static List<JsonObject> goodsIn(ShopState state, JsonObject node) {
        Set<String> ids = subtree(node, new LinkedHashSet<>());
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject item : allGoods(state))
            if (ids.contains(item.get("gc_id").getAsString()))
                goods.add(item);
        return goods;
    }

    /** The names of the categories from the top down to the goods' own. */
    private static List<String> categoryPath(JsonArray nodes, String gcId) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            List<String> path = gcId.equals(node.get("gc_id").getAsString()) ? new ArrayList<>()
                    : node.has("sub") ? categoryPath(node.getAsJsonArray("sub"), gcId) : null;
            if (path != null) {
                path.add(0, node.get("gc_name").getAsString());
                return path;
            }
        }
        return null;
    }

    // ---------------- search ----------------

    /** The words a goods is found by: its names, its brand and its categories. */
    private static String searchText(ShopState state, JsonObject goods) {
        JsonObject brand = state.find("brands", "brand_id", goods.get("brand_id").getAsString());
        List<String> path = categoryPath(state.list("categories"), goods.get("gc_id").getAsString());
        return (goods.get("goods_name").getAsString() + " " + goods.get("goods_link_name").getAsString() + " "
                + (brand != null ? brand.get("brand_name").getAsString() : "") + " "
                + (path != null ? String.join(" ", path) : "")).toLowerCase(Locale.ROOT);
    }

    /** Brands and leaf categories ranked by the sales of their goods; the first three get the red box. */
    private static Reply hotSearch(Request request) {
        ShopState state = request.state;
        Map<String, Integer> sales = new LinkedHashMap<>();
        for (JsonObject goods : allGoods(state)) {
            JsonObject brand = state.find("brands", "brand_id", goods.get("brand_id").getAsString());
            List<String> path = categoryPath(state.list("categories"), goods.get("gc_id").getAsString());
            int sold = goods.get("sales").getAsInt();
            if (brand != null)
                sales.merge(brand.get("brand_name").getAsString(), sold, Integer::sum);
            if (path != null)
                sales.merge(path.get(path.size() - 1), sold, Integer::sum);
        }
        List<String> words = new ArrayList<>(sales.keySet());
        words.sort(Comparator.comparingInt((String word) -> sales.get(word)).reversed());
        JsonArray hot = new JsonArray();
        for (int i = 0; i < words.size() && i < HOT_SEARCH_COUNT; i++) {
            JsonObject word = new JsonObject();
            word.addProperty("hot_search_name", words.get(i));
            word.addProperty("hot_search_add_red_box", i < 3 ? "1" : "0");
            hot.add(word);
        }
        JsonObject content = new JsonObject();
        content.add("hotSearch", hot);
        return Reply.ok(content);
    }

    /** Brand, category and goods names containing the typed text. */
    private static Reply suggest(Request request) {
        ShopState state = request.state;
        String typed = request.str("keywords") == null ? "" : request.str("keywords").trim().toLowerCase(Locale.ROOT);
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement brand : state.list("brands"))
            names.add(brand.getAsJsonObject().get("brand_name").getAsString());
        collectNames(state.list("categories"), names);
        for (JsonObject goods : allGoods(state))
            names.add(goods.get("goods_name").getAsString());
        JsonArray data = new JsonArray();
        for (String name : names)
            if (!typed.isEmpty() && data.size() < SUGGEST_COUNT && name.toLowerCase(Locale.ROOT).contains(typed))
                data.add(name);
        JsonObject content = new JsonObject();
        content.add("data", data);
        return Reply.ok(content);
    }

    private static void collectNames(JsonArray nodes, Set<String> into) {
        for (JsonElement element : nodes) {
            into.add(element.getAsJsonObject().get("gc_name").getAsString());
            if (element.getAsJsonObject().has("sub"))
                collectNames(element.getAsJsonObject().getAsJsonArray("sub"), into);
        }
    }

    /** Goods matching every word of keywords, sorted by orderBy (or sort), one page with the total. */
    private static Reply search(Request request) {
        ShopState state = request.state;
        String keywords = request.str("keywords") == null ? "" : request.str("keywords").trim();
        if (keywords.isEmpty())
            return Reply.fail("请输入搜索内容");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : allGoods(state)) {
            String text = searchText(state, goods);
            boolean all = true;
            for (String word : keywords.toLowerCase(Locale.ROOT).split("\\s+"))
                all &= text.contains(word);
            if (all)
                found.add(goods);
        }
        String orderBy = request.str("orderBy") != null && !request.str("orderBy").isEmpty() ? request.str("orderBy") : request.str("sort");
        int pageSize = request.num("pageSize", PAGE_SIZE);
        JsonObject content = new JsonObject();
        content.add("productInfo", request.page(rows(state, sorted(found, orderBy)), PAGE_SIZE));
        content.addProperty("total", found.size());
        content.addProperty("pageTotal", (found.size() + pageSize - 1) / pageSize);
        content.addProperty("sort", 0);
        return Reply.ok(content);
    }

    // ---------------- categories ----------------

    private static Reply categories(Request request) {
        JsonArray top = new JsonArray();
        for (JsonElement category : request.state.list("categories"))
            top.add(category.getAsJsonObject().get("gc_name").getAsString());
        JsonObject content = new JsonObject();
        content.add("top_categories_array", top);
        content.add("categories_array", request.state.list("categories"));
        return Reply.ok(content);
    }

    /**
     * One top category: the top categories (this one first, the rest for switching), its second-level
     * tabs ("全部" = categories_id "") with the chosen one selected, and a page of 20 goods.
     */
    private static Reply categoriesProductsList(Request request) {
        ShopState state = request.state;
        String topId = request.str("top_categories_id");
        String subId = request.str("categories_id") == null ? "" : request.str("categories_id");
        JsonObject top = state.find("categories", "gc_id", topId);
        JsonObject chosen = subId.isEmpty() ? top : category(top == null ? null : top.getAsJsonArray("sub"), subId);
        if (chosen == null)
            return Reply.fail("该分类不存在");
        JsonArray tops = new JsonArray();
        tops.add(topCategory(top, "1"));
        for (JsonElement element : state.list("categories"))
            if (element.getAsJsonObject() != top)
                tops.add(topCategory(element.getAsJsonObject(), "0"));
        JsonArray tabs = new JsonArray();
        tabs.add(tab("", "全部", subId.isEmpty()));
        for (JsonElement sub : top.getAsJsonArray("sub")) {
            String id = sub.getAsJsonObject().get("gc_id").getAsString();
            tabs.add(tab(id, sub.getAsJsonObject().get("gc_name").getAsString(), id.equals(subId)));
        }
        JsonObject content = new JsonObject();
        content.add("top_categories_array", tops);
        content.add("categories_array", tabs);
        content.add("goods_array", request.page(rows(state, sorted(goodsIn(state, chosen), request.str("orderBy"))), PAGE_SIZE));
        return Reply.ok(content);
    }

    private static JsonObject topCategory(JsonObject category, String show) {
        JsonObject row = new JsonObject();
        row.add("gc_id", category.get("gc_id"));
        row.add("gc_name", category.get("gc_name"));
        row.addProperty("gc_show", show);
        return row;
    }

    private static JsonObject tab(String id, String name, boolean selected) {
        JsonObject tab = new JsonObject();
        tab.addProperty("categories_id", id);
        tab.addProperty("categories_name", name);
        tab.addProperty("is_selected", selected ? 1 : 0);
        return tab;
    }

    /** A page of a category's goods as an object keyed by goods_id, with the total. */
    private static Reply productsByCategory(Request request) {
        JsonObject node = category(request.state.list("categories"), String.valueOf(request.str("categories_id")));
        if (node == null)
            return Reply.fail("该分类不存在");
        List<JsonObject> goods = goodsIn(request.state, node);
        JsonObject content = new JsonObject();
        content.addProperty("categoriesId", node.get("gc_id").getAsString());
        content.addProperty("orderBy", request.str("orderBy") == null ? "" : request.str("orderBy"));
        content.addProperty("total", goods.size());
        content.add("categoriesProductsArray", byId(request.page(rows(request.state, sorted(goods, request.str("orderBy"))), PAGE_SIZE)));
        return Reply.ok(content);
    }

    private static JsonObject byId(JsonArray rows) {
        JsonObject map = new JsonObject();
        for (JsonElement row : rows)
            map.add(row.getAsJsonObject().get("goods_id").getAsString(), row);
        return map;
    }

    // ---------------- brands ----------------

    /** key: "热" (hot brands) then the initials A-Z in use; value: the brands of each, parallel to key. */
    private static Reply brandList(Request request) {
        Map<String, JsonArray> sections = new TreeMap<>();
        JsonArray hot = new JsonArray();
        for (JsonElement element : request.state.list("brands")) {
            JsonObject brand = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("brand_id", brand.get("brand_id"));
            row.add("brand_name", brand.get("brand_name"));
            row.add("brand_pic_url", brand.get("brand_pic_url"));
            row.add("goods_pic_url", brand.get("goods_image_url"));
            if (brand.get("hot").getAsBoolean())
                hot.add(row);
            sections.computeIfAbsent(brand.get("initial").getAsString(), k -> new JsonArray()).add(row);
        }
        JsonArray key = new JsonArray();
        JsonArray value = new JsonArray();
        key.add("热");
        value.add(hot);
        for (Map.Entry<String, JsonArray> section : sections.entrySet()) {
            key.add(section.getKey());
            value.add(section.getValue());
        }
        JsonObject content = new JsonObject();
        content.add("key", key);
        content.add("value", value);
        return Reply.ok(content);
    }

    /**
     * A brand's goods. The brand page (BrandInfoActivity) gets blocks: on its first load (no orderBy)
     * the brand and its best sellers, then a "goods_array" page of 10. An empty orderBy asks for the
     * plain list of the coupon screen (BrandProductActivity): goods keyed by id with the total.
     */
    private static Reply brandProducts(Request request) {
        ShopState state = request.state;
        JsonObject brand = state.find("brands", "brand_id", request.str("brand_id"));
        if (brand == null)
            return Reply.fail("该品牌不存在");
        String orderBy = request.str("orderBy");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject item : allGoods(state))
            if (item.get("brand_id").getAsString().equals(brand.get("brand_id").getAsString()))
                goods.add(item);
        if ("".equals(orderBy)) {
            JsonObject content = new JsonObject();
            content.add("brandId", brand.get("brand_id"));
            content.addProperty("orderBy", "");
            content.addProperty("total", goods.size());
            content.add("goodsArray", byId(request.page(rows(state, goods), PAGE_SIZE)));
            return Reply.ok(content);
        }
        JsonArray blocks = new JsonArray();
        if (orderBy == null && request.num("page", 1) == 1) {
            JsonObject head = new JsonObject();
            head.addProperty("style", "brand");
            for (String key : new String[]{"brand_id", "brand_name", "brand_img_url", "brand_banner_url", "brand_describe"})
                head.add(key, brand.get(key));
            int onSale = 0;
            for (JsonObject item : goods)
                onSale += item.get("goods_state").getAsInt() == 1 ? 1 : 0;
            head.addProperty("sell_goods_num", onSale);
            head.addProperty("share_title", brand.get("brand_name").getAsString() + "品牌馆");
            head.addProperty("share_description", brand.get("brand_describe").getAsString());
            head.add("share_img_url", brand.get("brand_img_url"));
            head.addProperty("share_url", "http://m.shop.example/brand/" + brand.get("brand_id").getAsString() + ".html");
            blocks.add(head);
            JsonObject recommend = new JsonObject();
            recommend.addProperty("style", "recommend");
            recommend.addProperty("title", "品牌热卖");
            recommend.addProperty("sub_title", "大家都在买");
            List<JsonObject> best = sorted(goods, "sales-volume-desc");
            recommend.add("goods_array", rows(state, best.subList(0, Math.min(3, best.size()))));
            blocks.add(recommend);
        }
        JsonObject list = new JsonObject();
        list.addProperty("style", "goods_array");
        list.add("goods_array", request.page(rows(state, sorted(goods, orderBy)), 10));
        blocks.add(list);
        return Reply.ok(blocks);
    }

    // ---------------- flash sale groups ----------------

    /**
     * Running groups (shop.json "groups", from today's midnight for "days" days) or the coming ones
     * ("next_groups", starting "starts_in" days from today), each with start/end and dead_line text.
     */
    private static List<JsonObject> groups(ShopState state, boolean next) {
        List<JsonObject> groups = new ArrayList<>();
        LocalDateTime midnight = LocalDateTime.now().toLocalDate().atStartOfDay();
        for (JsonElement element : state.list(next ? "next_groups" : "groups")) {
            JsonObject group = element.getAsJsonObject().deepCopy();
            LocalDateTime start = midnight.plusDays(next ? group.get("starts_in").getAsLong() : 0);
            LocalDateTime end = start.plusDays(group.get("days").getAsLong());
            group.addProperty("dead_line", next ? start.format(DEAD_LINE) + "开抢" : end.format(DEAD_LINE) + "结束");
            groups.add(group);
        }
        return groups;
    }

    private static JsonObject group(ShopState state, String groupId) {
        for (boolean next : new boolean[]{false, true})
            for (JsonObject group : groups(state, next))
                if (group.get("xianshi_id").getAsString().equals(groupId))
                    return group;
        return null;
    }

    /** The goods of the running (or coming) groups, each once, as flash-sale rows. */
    private static JsonArray flashSaleGoods(ShopState state, boolean next) {
        JsonArray rows = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject group : groups(state, next))
            for (JsonElement id : group.getAsJsonArray("goods")) {
                JsonObject goods = state.goods(id.getAsString());
                if (goods != null && seen.add(id.getAsString()))
                    rows.add(saleRow(state, goods, group));
            }
        return rows;
    }

    private static JsonObject saleRow(ShopState state, JsonObject goods, JsonObject group) {
        JsonObject row = row(state, goods);
        row.add("xianshi_id", group.get("xianshi_id"));
        row.add("xianshi_name", group.get("xianshi_name"));
        row.add("dead_line", group.get("dead_line"));
        return row;
    }

    private static JsonArray groupRows(ShopState state, boolean next) {
        JsonArray rows = new JsonArray();
        for (JsonObject group : groups(state, next)) {
            JsonObject row = new JsonObject();
            row.add("xianshi_id", group.get("xianshi_id"));
            row.add("xianshi_name", group.get("xianshi_name"));
            row.add("dead_line", group.get("dead_line"));
            row.add("entryImg", group.get("tuangou_image"));
            row.add("isMapping", group.get("isMapping"));
            row.add("xianshi_click_url", group.get("xianshi_url"));
            JsonArray goods = new JsonArray();
            for (JsonElement id : group.getAsJsonArray("goods"))
                if (state.goods(id.getAsString()) != null)
                    goods.add(row(state, state.goods(id.getAsString())));
            row.add("goods", goods);
            rows.add(row);
        }
        return rows;
    }

    /** The flash-sale screen: share data, both rounds' groups and the first page of their goods. */
    private static Reply flashSale(Request request) {
        ShopState state = request.state;
        JsonObject block = state.find("home", "style", "group");
        JsonObject share = new JsonObject();
        share.add("share_title", block.get("title"));
        share.add("share_description", block.get("sub_title"));
        share.addProperty("share_keywords", "限时抢购");
        share.addProperty("share_url", "http://m.shop.example/zc/xianshi/index.html");
        int pageSize = request.num("pageSize", PAGE_SIZE);
        JsonObject content = new JsonObject();
        content.add("share", share);
        content.add("xianshiArray", groupRows(state, false));
        content.add("xianshiGoodsArray", first(flashSaleGoods(state, false), pageSize));
        content.add("nextXianshiArray", groupRows(state, true));
        content.add("nextXianshiGoodsArray", first(flashSaleGoods(state, true), pageSize));
        return Reply.ok(content);
    }

    /** The first count elements of the array. */
    static JsonArray first(JsonArray all, int count) {
        JsonArray page = new JsonArray();
        for (int i = 0; i < all.size() && i < count; i++)
            page.add(all.get(i));
        return page;
    }

    /** One group's page: its picture, its best seller with picture, and all its goods. */
    private static Reply group(Request request) {
        ShopState state = request.state;
        JsonObject group = group(state, request.str("group_id"));
        if (group == null)
            return Reply.fail("该专场不存在或已结束");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement id : group.getAsJsonArray("goods"))
            if (state.goods(id.getAsString()) != null)
                goods.add(state.goods(id.getAsString()));
        JsonObject image = new JsonObject();
        image.add("image_url", group.get("tuangou_image"));
        image.add("image_size", group.get("image_size"));
        JsonArray images = new JsonArray();
        images.add(image);
        JsonArray withImage = new JsonArray();
        if (!goods.isEmpty()) {
            JsonObject best = sorted(goods, "sales-volume-desc").get(0);
            JsonObject promoted = new JsonObject();
            promoted.add("goods_id", best.get("goods_id"));
            promoted.add("image_url", best.get("goods_image"));
            withImage.add(promoted);
        }
        JsonObject content = new JsonObject();
        content.add("appImgArray", images);
        content.add("promotionGoodsWithImgArray", withImage);
        content.add("promotionGoodsWithoutPicArray", rows(state, goods));
        content.add("share_title", group.get("xianshi_name"));
        content.addProperty("share_description", group.get("xianshi_price").getAsString() + "，" + group.get("dead_line").getAsString());
        content.add("share_keywords", group.get("xianshi_label"));
        content.add("share_image_url", group.get("tuangou_image"));
        content.addProperty("share_xianshi_url", "http://m.shop.example/zc/xianshi/" + group.get("xianshi_id").getAsString() + ".html");
        return Reply.ok(content);
    }

    // ---------------- timed sale (seckill rounds) ----------------

    /** The round asked for, else the running one, else the next today, else the first. */
    static JsonObject round(List<JsonObject> rounds, String groupId) {
        for (JsonObject round : rounds)
            if (round.get("group_id").getAsString().equals(groupId))
                return round;
        for (int status : new int[]{1, 0})
            for (JsonObject round : rounds)
                if (round.get("seckill_status").getAsInt() == status)
                    return round;
        return rounds.get(0);
    }

    private static String[] statusTexts(int status) {
        return status == 1 ? new String[]{"抢购中", "正在疯抢"} : status == 0 ? new String[]{"即将开始", "即将开抢"} : new String[]{"已结束", "已结束"};
    }

    /** A page of a round's goods at the round's price; the button text follows the round and the stock. */
    private static JsonArray roundGoods(ShopState state, JsonObject round, int page) {
        int status = round.get("seckill_status").getAsInt();
        JsonArray items = new JsonArray();
        JsonArray goods = round.getAsJsonArray("goods");
        for (int i = (Math.max(page, 1) - 1) * SECKILL_PAGE_SIZE; i < goods.size() && items.size() < SECKILL_PAGE_SIZE; i++) {
            JsonObject item = goods.get(i).getAsJsonObject();
            JsonObject data = state.goods(item.get("goods_id").getAsString());
            if (data == null)
                continue;
            JsonObject row = row(state, data);
            row.add("final_price", item.get("price"));
            row.addProperty("format_final_price", ShopState.money(item.get("price").getAsDouble()));
            row.addProperty("seckill_status", status);
            row.addProperty("coupon_is_available", 0);
            boolean soldOut = data.get("goods_state").getAsInt() != 1;
            row.addProperty("display_status", status == 1 ? (soldOut ? "已抢光" : "马上抢") : statusTexts(status)[0]);
            items.add(row);
        }
        return items;
    }

    private static Reply seckillList(Request request) {
        ShopState state = request.state;
        List<JsonObject> rounds = state.seckillRounds(LocalDateTime.now());
        JsonObject chosen = round(rounds, request.str("group_id"));
        JsonArray tabs = new JsonArray();
        for (JsonObject round : rounds) {
            JsonObject tab = new JsonObject();
            for (String key : new String[]{"group_id", "start_time", "end_time", "display_time", "seckill_status", "surplus_second"})
                tab.add(key, round.get(key));
            String[] texts = statusTexts(round.get("seckill_status").getAsInt());
            tab.addProperty("display_status", texts[0]);
            tab.addProperty("seckill_tip", texts[1]);
            tabs.add(tab);
        }
        JsonObject content = new JsonObject();
        content.add("group_id", chosen.get("group_id"));
        content.add("banner_list", state.find("home", "style", "banner").get("banner"));
        content.add("seckill_list", tabs);
        content.add("item_list", roundGoods(state, chosen, 1));
        return Reply.ok(content);
    }

    private static Reply seckillProductList(Request request) {
        for (JsonObject round : request.state.seckillRounds(LocalDateTime.now()))
            if (round.get("group_id").getAsString().equals(request.str("group_id")))
                return Reply.ok(roundGoods(request.state, round, request.num("page", 1)));
        return Reply.fail("该场次不存在");
    }

    // ---------------- new arrivals, recommended goods ----------------

    /** Newest goods first (the higher goods_id, the later listed), with the spec count of each. */
    private static Reply newItems(Request request) {
        ShopState state = request.state;
        List<JsonObject> goods = allGoods(state);
        goods.sort(Comparator.comparingInt((JsonObject g) -> g.get("goods_id").getAsInt()).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject item : goods) {
            JsonObject row = row(state, item);
            int specs = 0;
            for (JsonObject other : goods)
                specs += other.get("goods_commonid").equals(item.get("goods_commonid")) ? 1 : 0;
            row.addProperty("speciticationCnt", specs);
            row.addProperty("promotion_label", item.get("promotion_label").getAsString().isEmpty() ? 0 : 1);
            rows.add(row);
        }
        return Reply.ok(request.page(rows, PAGE_SIZE));
    }

    /**
     * Goods with a recommendation line (goods_jingle), best sellers first. The first page holds one
     * more than the later ones (its first card is the large one): page 1 of 15, then pages of 14.
     */
    private static Reply goodsRecommend(Request request) {
        ShopState state = request.state;
        JsonArray all = new JsonArray();
        for (JsonObject goods : sorted(allGoods(state), "sales-volume-desc")) {
            if (goods.get("goods_jingle").getAsString().isEmpty())
                continue;
            JsonObject row = row(state, goods);
            row.addProperty("recommend_title", goods.get("goods_jingle").getAsString());
            row.addProperty("recommend_reason", goods.get("goods_link_name").getAsString());
            row.add("recommend_image_url", goods.get("goods_image"));
            row.addProperty("promotion_tag", !goods.get("snap_up_label").getAsString().isEmpty() ? 2
                    : !goods.get("promotion_label").getAsString().isEmpty() ? 1 : 0);
            all.add(row);
        }
        int page = Math.max(request.num("page", 1), 1);
        int size = request.num("pageSize", 14);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size + (page > 1 ? 1 : 0), end = i + size; i < all.size() && i < end; i++)
            rows.add(all.get(i));
        return Reply.ok(rows);
    }

    // ---------------- special topics ----------------

    private static int pageView(ShopState state, JsonObject topic) {
        return topic.get("page_view").getAsInt() + state.topicViews.getOrDefault(topic.get("special_subject_id").getAsString(), 0);
    }

    private static String topicUrl(JsonObject topic) {
        return "http://m.shop.example/special_subject/" + topic.get("special_subject_id").getAsString() + ".html";
    }

    /** The topics page by page; page 1 starts with a banner of the most viewed topic. */
    private static Reply topics(Request request) {
        ShopState state = request.state;
        JsonArray topics = new JsonArray();
        JsonObject top = null;
        for (JsonElement element : state.list("topics")) {
            JsonObject topic = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"special_subject_id", "title", "sub_title", "image_url"})
                row.add(key, topic.get(key));
            row.addProperty("page_view", String.valueOf(pageView(state, topic)));
            topics.add(row);
            if (top == null || pageView(state, topic) > pageView(state, top))
                top = topic;
        }
        JsonArray banner = new JsonArray();
        if (top != null && request.num("page", 1) == 1) {
            JsonObject adv = new JsonObject();
            adv.add("adv_id", top.get("special_subject_id"));
            adv.addProperty("ap_id", "2");
            adv.addProperty("adv_class", "1");
            adv.add("adv_title", top.get("title"));
            adv.add("adv_pic_url", top.get("image_url"));
            adv.addProperty("adv_click_url", topicUrl(top));
            adv.addProperty("adv_sort", "1");
            adv.addProperty("adv_start_date", "");
            adv.addProperty("adv_end_date", "");
            adv.addProperty("group_id", "");
            banner.add(adv);
        }
        JsonObject content = new JsonObject();
        content.add("banner", banner);
        content.add("special_subject", request.page(topics, PAGE_SIZE));
        return Reply.ok(content);
    }

    /**
     * A topic's page: picture, intro, an anchor bar with one entry per category of its goods, then per
     * category a title and its goods, the other topics, and the share data. Each view is counted.
     */
    private static Reply topicDetail(Request request) {
        ShopState state = request.state;
        JsonObject topic = state.find("topics", "special_subject_id", request.str("special_subject_id"));
        if (topic == null)
            return Reply.fail("该专题不存在");
        String id = topic.get("special_subject_id").getAsString();
        state.topicViews.merge(id, 1, Integer::sum);
        Map<String, List<JsonObject>> byCategory = new LinkedHashMap<>();
        for (JsonElement goodsId : topic.getAsJsonArray("goods")) {
            JsonObject goods = state.goods(goodsId.getAsString());
            if (goods == null)
                continue;
            List<String> path = categoryPath(state.list("categories"), goods.get("gc_id").getAsString());
            byCategory.computeIfAbsent(path == null ? "其他" : path.get(path.size() - 1), k -> new ArrayList<>()).add(goods);
        }
        JsonArray modules = new JsonArray();
        JsonObject picture = module(modules, "one-img");
        picture.add("image_height", topic.get("image_height"));
        JsonObject image = new JsonObject();
        image.add("image_url", topic.get("image_url"));
        image.addProperty("url", "");
        image.addProperty("url_type", 0);
        JsonArray images = new JsonArray();
        images.add(image);
        picture.add("detail", images);
        JsonObject text = module(modules, "add-text");
        text.add("content", topic.get("sub_title"));
        text.addProperty("color", "#333333");
        text.addProperty("background", "#FFFFFF");
        JsonObject anchor = module(modules, "anchor");
        JsonArray anchors = new JsonArray();
        anchor.add("detail", anchors);
        for (Map.Entry<String, List<JsonObject>> group : byCategory.entrySet()) {
            JsonObject title = module(modules, "title");
            title.addProperty("title", group.getKey());
            JsonObject entry = new JsonObject();
            entry.add("bind_modular_id", title.get("modular_id"));
            entry.addProperty("index", anchors.size());
            entry.addProperty("title", group.getKey());
            anchors.add(entry);
            module(modules, "list1").add("goods_array", rows(state, group.getValue()));
        }
        JsonArray others = new JsonArray();
        for (JsonElement element : state.list("topics"))
            if (element.getAsJsonObject() != topic) {
                JsonObject other = element.getAsJsonObject().deepCopy();
                other.remove("goods");
                other.remove("page_view");
                others.add(other);
            }
        if (others.size() > 0) {
            JsonObject more = module(modules, "top_special_subject_list");
            more.addProperty("title", "更多专题");
            more.addProperty("sub_title", "");
            more.add("top_special_subject_list", others);
        }
        JsonObject share = module(modules, "share");
        share.add("share_title", topic.get("title"));
        share.add("share_description", topic.get("sub_title"));
        share.add("share_img_url", topic.get("image_url"));
        share.addProperty("share_url", topicUrl(topic));
        return Reply.ok(modules);
    }

    private static JsonObject module(JsonArray modules, String type) {
        JsonObject module = new JsonObject();
        module.addProperty("modular_id", String.valueOf(modules.size() + 1));
        module.addProperty("modular_type", type);
        modules.add(module);
        return module;
    }
}
