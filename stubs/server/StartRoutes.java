/*
 * Maps the start-up and home-page paths to handlers, each building its reply from the ShopState
 * that the request carries. The token route puts a fresh device token into the sessions map. The
 * version route compares the client's "version" with shop.json's verName number by number. The
 * position route stores the whole params object under the app_token, or under the imei when there
 * is no token. The home route deep-copies each shop.json "home" block and fills it, according to
 * its style, from the goods, groups, brands, topics and seckill rounds, so shop.json itself is
 * left unchanged. The recommended list holds a card for every goods item in catalogue order, paged
 * by Request.page at 16 per page.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * App start-up (filter/init/*) and the home page (front/home/index.html, "recommended for you").
 */
final class StartRoutes {

    /** Page size of "recommended for you" (the home page asks for 16 per page). */
    private static final int RECOMMEND_PAGE_SIZE = 16;

    private StartRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("filter/init/initparam.html", StartRoutes::appToken);
        routes.put("filter/init/check_get_btn_url.html", request -> Reply.ok(request.state.data.get("tab_icons")));
        routes.put("filter/init/version_check.html", StartRoutes::versionCheck);
        routes.put("filter/init/push_position.html", StartRoutes::pushPosition);
        routes.put("front/home/index.html", StartRoutes::index);
        routes.put("front/home/get_recommended_for_fou.html",
                request -> Reply.ok(request.page(recommended(request.state), RECOMMEND_PAGE_SIZE)));
    }

    /** A new device token; the app asks for one when nobody is signed in. */
    private static Reply appToken(Request request) {
        JsonObject content = new JsonObject();
        content.addProperty("app_token", request.state.newToken());
        return Reply.ok(content);
    }

    /** flag "2" forced update, "1" optional, "0" none (the client is not older than verName). */
    private static Reply versionCheck(Request request) {
        JsonObject version = request.state.data.getAsJsonObject("version").deepCopy();
        boolean force = version.remove("force_update").getAsBoolean();
        String client = request.str("version");
        String flag = "0";
        if (client != null && compareVersions(client, version.get("verName").getAsString()) < 0)
            flag = force ? "2" : "1";
        version.addProperty("flag", flag);
        return Reply.ok(version);
    }

    private static Reply pushPosition(Request request) {
        String key = request.token() != null ? request.token() : request.str("imei");
        if (key == null)
            return Reply.fail("缺少设备信息");
        request.state.positions.put(key, request.params);
        return Reply.ok();
    }

    /** The home page: shop.json "home" blocks in order, filled from the catalogue. */
    private static Reply index(Request request) {
        ShopState state = request.state;
        JsonArray blocks = new JsonArray();
        for (JsonElement element : state.list("home")) {
            JsonObject block = element.getAsJsonObject().deepCopy();
            String style = block.get("style").getAsString();
            switch (style) {
                case "banner":
                    ShopState.User user = request.user();
                    block.getAsJsonObject("fourth_items").addProperty("inviter_code",
                            user != null && user.inviter_code != null ? user.inviter_code : "");
                    break;
                case "seckill":
                    seckill(state, block);
                    break;
                case "group":
                    block.add("group", groups(state));
                    break;
                case "home_page_brand":
                    block.add("home_page_brand", state.list("brands"));
                    break;
                case "special_subject_list":
                    JsonArray topics = new JsonArray();
                    for (JsonElement topic : state.list("topics")) {
                        JsonObject row = topic.getAsJsonObject().deepCopy();
                        row.remove("goods");
                        topics.add(row);
                    }
                    block.add("special_subject_list", topics);
                    break;
                case "recommended_for_fou":
                    block.add("recommended_for_fou", CatalogRoutes.first(recommended(state), RECOMMEND_PAGE_SIZE));
                    break;
                default:// banner content, notify and banner_frame are sent as they are
                    break;
            }
            blocks.add(block);
        }
        return Reply.ok(blocks);
    }

    /** The running round, else the next one today, else tomorrow's first; at most 3 goods. */
    private static void seckill(ShopState state, JsonObject block) {
        JsonObject round = CatalogRoutes.round(state.seckillRounds(LocalDateTime.now()), null);
        if (round.get("seckill_status").getAsInt() == 2) {// all of today's are over
            round.addProperty("seckill_status", 0);
            round.addProperty("surplus_second", round.get("start_time").getAsLong() + 24 * 60 * 60
                    - System.currentTimeMillis() / 1000);
        }
        boolean running = round.get("seckill_status").getAsInt() == 1;
        block.addProperty("groupId", round.get("group_id").getAsString());
        block.addProperty("seckill_title", round.get("display_time").getAsString() + "场");
        block.addProperty("seckill_status", round.get("seckill_status").getAsString());
        block.addProperty("display_status", running ? "距结束" : "距开始");
        block.addProperty("surplus_day", 0);
        block.addProperty("surplus_second", round.get("surplus_second").getAsLong());
        JsonArray goods = new JsonArray();
        for (JsonElement element : round.getAsJsonArray("goods")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject data = state.goods(item.get("goods_id").getAsString());
            if (data == null || goods.size() == 3)
                continue;
            JsonObject card = state.card(data);
            card.addProperty("activity_label", running ? "秒杀中" : "即将开抢");
            card.add("final_price", item.get("price"));
            card.addProperty("format_final_price", ShopState.money(item.get("price").getAsDouble()));
            goods.add(card);
        }
        block.add("seckill", goods);
    }

    /** Flash-sale groups (shop.json "groups"), each ending "days" days after today's midnight. */
    private static JsonArray groups(ShopState state) {
        JsonArray groups = new JsonArray();
        LocalDateTime midnight = LocalDateTime.now().toLocalDate().atStartOfDay();
        for (JsonElement element : state.list("groups")) {
            JsonObject group = element.getAsJsonObject().deepCopy();
            LocalDateTime end = midnight.plusDays(group.remove("days").getAsLong());
            group.addProperty("start_time", midnight.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            group.addProperty("end_time", end.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            group.addProperty("format_end_time", end.format(DateTimeFormatter.ofPattern("M月d日 HH:mm")) + "结束");
            JsonArray goods = new JsonArray();
            for (JsonElement id : group.remove("goods").getAsJsonArray()) {
                JsonObject data = state.goods(id.getAsString());
                if (data != null)
                    goods.add(state.card(data));
            }
            group.add("goods", goods);
            groups.add(group);
        }
        return groups;
    }

    /** "Recommended for you": every goods in catalogue order. */
    private static JsonArray recommended(ShopState state) {
        JsonArray all = new JsonArray();
        for (JsonElement goods : state.list("goods"))
            all.add(state.card(goods.getAsJsonObject()));
        return all;
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"); non-digits are ignored. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q)
                return p < q ? -1 : 1;
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
