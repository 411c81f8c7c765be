package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's state: the shop data (shop.json, read-only) and what requests change,
 * all in memory. Only the server thread touches it.
 */
public final class ShopState {

    public static final class User {
        public String user_id;
        public String phone;
        public String user_name;
        public String member_avatar_url;
        public String inviter_code;
        /** Profile (AccountRoutes): birthday as set, sex "1" unset / "2" male / "3" female, skin_types id. */
        public String member_birthday;
        public String sex;
        public String skin_type_id;
        /** The bound WeChat account; wx_open_id null when none is bound. */
        public String wx_open_id;
        public String wx_name;
        public String wx_avatar_url;
        /** The user whose inviter_code this user entered; null before one is entered. */
        public User inviter;
        /** The current phone was confirmed by SMS, so it may be changed (UpdatePhone steps). */
        public boolean phone_checked;
        /**
         * Points (积分): the daily sign-in earns some (DiscoverRoutes), so does sharing a product once a day
         * (share_points_day "yyyy-MM-dd").
         */
        public int points;
        public String share_points_day;
    }

    /** shop.json: goods (with specs), categories, brands, topics, articles, coupons, regions, faq, home, ... */
    public final JsonObject data;
    /** app_token -> signed-in user; a device (anonymous) token maps to null. */
    public final Map<String, User> sessions = new HashMap<>();
    public final Map<String, User> usersByPhone = new LinkedHashMap<>();
    /** phone -> last SMS code sent (the code is also written to the server log). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** app_token -> cart lines. */
    public final Map<String, List<JsonObject>> carts = new HashMap<>();
    /** user_id -> shipping addresses. */
    public final Map<String, List<JsonObject>> addresses = new HashMap<>();
    /** user_id -> purchasers (real name + ID card no.). */
    public final Map<String, List<JsonObject>> contacts = new HashMap<>();
    /** user_id -> favourite goods ids, newest first (CartRoutes). */
    public final Map<String, List<String>> favourites = new HashMap<>();
    /** user_id -> coupons (CheckoutRoutes: a shop.json coupon with state "1" unused / "2" used, dates). */
    public final Map<String, List<JsonObject>> coupons = new HashMap<>();
    /** app_token -> the checkout in progress (CheckoutRoutes: its cart ids and chosen coupons). */
    public final Map<String, JsonObject> settlements = new HashMap<>();
    public final List<JsonObject> orders = new ArrayList<>();
    /** app_token (or imei without one) -> last reported position. */
    public final Map<String, JsonObject> positions = new HashMap<>();
    /** open_id -> WeChat profile sent to wxSign, kept until the account is bound to a phone. */
    public final Map<String, JsonObject> wxProfiles = new HashMap<>();
    /** Files served under "files/..." (uploaded avatars), by path. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Discover: recommend_id -> user_ids who liked the article; comments and replies, oldest first. */
    public final Map<String, java.util.Set<String>> articleDigs = new HashMap<>();
    public final List<JsonObject> articleReviews = new ArrayList<>();
    /** Daily sign-in: user_id -> days signed in ("yyyy-MM-dd"); the points go to User.points. */
    public final Map<String, List<String>> checkIns = new HashMap<>();
    /** special_subject_id -> views of the topic page (added to its page_view). */
    public final Map<String, Integer> topicViews = new HashMap<>();
    private int lastId = 1000;

    ShopState(JsonObject data) {
        this.data = data;
        for (JsonElement user : list("users")) {// registered users (shop.json "users")
            User seed = new Gson().fromJson(user, User.class);
            usersByPhone.put(seed.phone, seed);
        }
    }

    static ShopState load() throws IOException {
        try (InputStream in = ShopState.class.getResourceAsStream("/server/shop.json")) {
            if (in == null)
                throw new IOException("/server/shop.json not on the class path");
            return new ShopState(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    public String newId() {
        return String.valueOf(++lastId);
    }

    /** Issues a device token (not signed in). */
    public String newToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, null);
        return token;
    }

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The entry of the shop.json list whose field key is id, else null. */
    public JsonObject find(String name, String key, String id) {
        for (JsonElement entry : list(name))
            if (entry.getAsJsonObject().get(key).getAsString().equals(id))
                return entry.getAsJsonObject();
        return null;
    }

    public JsonObject goods(String goodsId) {
        return find("goods", "goods_id", goodsId);
    }

    /** A goods row as the lists send it: the data fields plus image URL, labels and formatted prices. */
    public JsonObject card(JsonObject goods) {
        JsonObject card = goods.deepCopy();
        card.addProperty("goods_image_url", goods.get("goods_image").getAsString());
        card.add("labelArray", goods.get("labels"));
        card.add("label_array", goods.get("labels"));
        card.addProperty("format_list_price", money(goods.get("list_price").getAsDouble()));
        card.addProperty("format_final_price", money(goods.get("final_price").getAsDouble()));
        card.addProperty("format_market_price", money(goods.get("market_price").getAsDouble()));
        card.addProperty("products_url", "http://m.shop.example/product/" + goods.get("goods_id").getAsString() + ".html");
        return card;
    }

    public static String money(double amount) {
        return String.format(Locale.US, "¥%.2f", amount);
    }

    /**
     * Today's seckill rounds (shop.json seckill.rounds, times "HH:mm", end may be "24:00") at the
     * given moment: each a copy with seckill_status (0 not started, 1 running, 2 over),
     * surplus_second (to its start while 0, to its end while 1), start_time/end_time (epoch seconds)
     * and display_time.
     */
    public List<JsonObject> seckillRounds(LocalDateTime now) {
        long midnight = now.toLocalDate().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long nowSecond = now.atZone(ZoneId.systemDefault()).toEpochSecond();
        List<JsonObject> rounds = new ArrayList<>();
        for (JsonElement element : data.getAsJsonObject("seckill").getAsJsonArray("rounds")) {
            JsonObject round = element.getAsJsonObject().deepCopy();
            String start = round.get("start").getAsString();
            long startTime = midnight + minutes(start) * 60L;
            long endTime = midnight + minutes(round.get("end").getAsString()) * 60L;
            int status = nowSecond < startTime ? 0 : nowSecond < endTime ? 1 : 2;
            round.addProperty("seckill_status", status);
            round.addProperty("surplus_second", status == 0 ? startTime - nowSecond : status == 1 ? endTime - nowSecond : 0);
            round.addProperty("start_time", startTime);
            round.addProperty("end_time", endTime);
            round.addProperty("display_time", start);
            rounds.add(round);
        }
        return rounds;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
