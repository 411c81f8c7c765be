package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Route.signedIn;

/**
 * Discover articles (front/recommend/*): the feed, an article with its goods, likes, comments and
 * replies; and the daily sign-in for points (user/center/daily_attendance.html).
 * A comment is kept as {review_id, recommend_id, parent_id (0 for a comment, else the comment a reply
 * belongs to), member_name, member_avatar_url, review_content, review_type "1" (member),
 * replay_name, replay_review_type, gmt_create (epoch ms)}.
 */
final class DiscoverRoutes {

    private static final int PAGE_SIZE = 20;
    /** Comments shown with an article, replies shown under each there. */
    private static final int ARTICLE_REVIEWS = 3;
    private static final int ARTICLE_REPLIES = 2;
    private static final int REVIEW_MAX_LENGTH = 200;
    private static final String REVIEW_PROMPT = "说说你的看法吧~";
    /** Points for a sign-in: 5 per day of the current run of days, at most 25. */
    private static final int POINTS_PER_DAY = 5;
    private static final int POINTS_MAX = 25;

    private DiscoverRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("front/recommend/index.html", DiscoverRoutes::feed);
        routes.put("front/recommend/recommend_detail.html", DiscoverRoutes::detail);
        routes.put("front/recommend/recommend_dig.html", request -> dig(request, true));
        routes.put("front/recommend/remove_recommend_dig.html", request -> dig(request, false));
        routes.put("front/recommend/recommend_review.html", DiscoverRoutes::reviews);
        routes.put("front/recommend/insert_recomment_review.html", signedIn(DiscoverRoutes::insertReview));
        routes.put("user/center/daily_attendance.html", signedIn(DiscoverRoutes::dailyAttendance));
    }

    /** The article of the request's recommend_id, else null. */
    private static JsonObject article(Request request) {
        return request.state.find("articles", "recommend_id", request.str("recommend_id"));
    }

    private static List<JsonObject> articleGoods(ShopState state, JsonObject article) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement id : article.getAsJsonArray("goods"))
            if (state.goods(id.getAsString()) != null)
                goods.add(state.goods(id.getAsString()));
        return goods;
    }

    private static List<JsonObject> comments(ShopState state, String recommendId, int parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject review : state.articleReviews)
            if (review.get("recommend_id").getAsString().equals(recommendId) && review.get("parent_id").getAsInt() == parentId)
                list.add(review);
        return list;
    }

    private static int reviewCount(ShopState state, String recommendId) {
        int count = 0;
        for (JsonObject review : state.articleReviews)
            count += review.get("recommend_id").getAsString().equals(recommendId) ? 1 : 0;
        return count;
    }

    /** The counts and texts of an article that the feed and the detail both send. */
    private static JsonObject summary(Request request, JsonObject article) {
        ShopState state = request.state;
        String id = article.get("recommend_id").getAsString();
        Set<String> digs = state.articleDigs.getOrDefault(id, new HashSet<>());
        ShopState.User user = request.user();
        int bought = 0;
        for (JsonObject goods : articleGoods(state, article))
            bought += goods.get("sales").getAsInt();
        JsonObject row = new JsonObject();
        row.addProperty("new_items_recommend_id", id);
        for (String key : new String[]{"recommend_title", "sub_recommend_title", "introduction", "pic_width", "pic_height", "gmt_pulished"})
            row.add(key, article.get(key));
        row.add("format_entry_pic_url", article.get("entry_pic"));
        row.add("label", article.get("labels"));
        row.addProperty("dig_total", digs.size());
        row.addProperty("is_dig", user != null && digs.contains(user.user_id) ? 1 : 0);
        row.addProperty("review_total", reviewCount(state, id));
        row.addProperty("goods_total", articleGoods(state, article).size());
        row.addProperty("purchase_number_total", bought);
        return row;
    }

    /** The articles, newest first, page by page. */
    private static Reply feed(Request request) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement article : request.state.list("articles"))
            articles.add(article.getAsJsonObject());
        articles.sort((a, b) -> b.get("gmt_pulished").getAsString().compareTo(a.get("gmt_pulished").getAsString()));
        JsonArray rows = new JsonArray();
        for (JsonObject article : articles)
            rows.add(summary(request, article));
        JsonObject content = new JsonObject();
        content.add("recommendList", request.page(rows, PAGE_SIZE));
        return Reply.ok(content);
    }

    /**
     * One article: each paragraph is a content group followed by the goods of the same place in the
     * article's goods list; all its goods again for the goods popup; the latest comments.
     */
    private static Reply detail(Request request) {
        ShopState state = request.state;
        JsonObject article = article(request);
        if (article == null)
            return Reply.fail("该文章不存在或已下架");
        JsonObject content = summary(request, article);
        List<JsonObject> goods = articleGoods(state, article);
        JsonArray groups = new JsonArray();
        JsonArray groupItems = new JsonArray();
        JsonArray paragraphs = article.getAsJsonArray("content");
        for (int i = 0; i < paragraphs.size(); i++) {
            JsonObject text = new JsonObject();
            text.addProperty("type", "text");
            text.add("string", paragraphs.get(i));
            JsonArray group = new JsonArray();
            group.add(text);
            groups.add(group);
            JsonArray items = new JsonArray();
            if (i < goods.size())
                items.add(CatalogRoutes.row(state, goods.get(i)));
            groupItems.add(items);
        }
        JsonObject body = new JsonObject();
        body.add("groupContent", groups);
        body.add("groupItemsContent", groupItems);
        content.add("content", body);
        content.add("recommentItemsArray", CatalogRoutes.rows(state, goods));
        JsonArray labels = new JsonArray();
        for (JsonElement label : article.getAsJsonArray("labels"))
            labels.add(label.getAsJsonObject().get("label_title"));
        content.add("recommendLabelArray", labels);
        content.addProperty("meta_keywords", String.join(",", toStrings(labels)));
        content.add("meta_description", article.get("introduction"));
        ShopState.User user = request.user();
        content.addProperty("member_avatar_url", user != null && user.member_avatar_url != null ? user.member_avatar_url : "");
        content.add("share_title", article.get("recommend_title"));
        content.add("share_description", article.get("introduction"));
        content.addProperty("share_keywords", String.join(",", toStrings(labels)));
        content.add("share_image_url", article.get("entry_pic"));
        content.addProperty("share_url", "http://m.shop.example/recommend/" + article.get("recommend_id").getAsString() + ".html");
        content.addProperty("review_text_prompt", REVIEW_PROMPT);
        List<JsonObject> comments = comments(state, article.get("recommend_id").getAsString(), 0);
        content.addProperty("reviewTotal", comments.size());
        JsonArray latest = new JsonArray();
        for (int i = comments.size() - 1; i >= 0 && latest.size() < ARTICLE_REVIEWS; i--)
            latest.add(reviewRow(state, comments.get(i), ARTICLE_REPLIES));
        content.add("reviewArray", latest);
        return Reply.ok(content);
    }

    private static List<String> toStrings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : array)
            list.add(element.getAsString());
        return list;
    }

    /** A like or its removal; the app shows repsoneContent.longMessage either way. */
    private static Reply dig(Request request, boolean add) {
        ShopState.User user = request.user();
        JsonObject article = article(request);
        String error = user == null ? "请先登录" : article == null ? "该文章不存在或已下架" : null;
        Set<String> digs = article == null ? null
                : request.state.articleDigs.computeIfAbsent(article.get("recommend_id").getAsString(), k -> new HashSet<>());
        if (error == null && add && digs.contains(user.user_id))
            error = "您已经点过赞了";
        if (error == null && !add && !digs.contains(user.user_id))
            error = "您还没有点赞";
        Reply reply = error != null ? Reply.fail(error) : Reply.ok();
        if (error == null) {
            if (add)
                digs.add(user.user_id);
            else
                digs.remove(user.user_id);
        }
        JsonObject content = new JsonObject();
        content.addProperty("longMessage", error != null ? error : add ? "点赞成功" : "已取消点赞");
        reply.repsoneContent = content;
        return reply;
    }

    private static JsonObject reviewRow(ShopState state, JsonObject review, int replies) {
        JsonObject row = replyRow(review);
        List<JsonObject> replay = comments(state, review.get("recommend_id").getAsString(), review.get("review_id").getAsInt());
        JsonArray rows = new JsonArray();
        for (int i = 0; i < replay.size() && i < replies; i++)
            rows.add(replyRow(replay.get(i)));
        row.add("replay", rows);
        row.addProperty("replay_total", replay.size());
        return row;
    }

    private static JsonObject replyRow(JsonObject review) {
        JsonObject row = review.deepCopy();
        row.remove("gmt_create");
        row.remove("parent_id");
        row.addProperty("format_gmt_create",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(review.get("gmt_create").getAsLong())));
        return row;
    }

    /** An article's comments, newest first, page by page, each with all its replies. */
    private static Reply reviews(Request request) {
        ShopState state = request.state;
        JsonObject article = article(request);
        if (article == null)
            return Reply.fail("该文章不存在或已下架");
        List<JsonObject> comments = comments(state, article.get("recommend_id").getAsString(), 0);
        JsonArray rows = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--)
            rows.add(reviewRow(state, comments.get(i), Integer.MAX_VALUE));
        int pageSize = request.num("pageSize", PAGE_SIZE);
        JsonObject content = new JsonObject();
        content.add("reviewArray", request.page(rows, PAGE_SIZE));
        content.addProperty("reviewTotal", comments.size());
        content.addProperty("pageTotal", (comments.size() + pageSize - 1) / pageSize);
        content.addProperty("review_text_prompt", REVIEW_PROMPT);
        return Reply.ok(content);
    }

    /**
     * A comment (review_id 0) or a reply to the comment or reply with that review_id; a reply is
     * kept under its comment and names whom it answers.
     */
    private static Reply insertReview(Request request, ShopState.User user) {
        ShopState state = request.state;
        JsonObject article = article(request);
        if (article == null)
            return Reply.fail("该文章不存在或已下架");
        String text = request.str("review_content") == null ? "" : request.str("review_content").trim();
        if (text.isEmpty())
            return Reply.fail("请输入评价内容");
        if (text.length() > REVIEW_MAX_LENGTH)
            return Reply.fail("评价内容不能超过" + REVIEW_MAX_LENGTH + "个字");
        int targetId = request.num("review_id", 0);
        JsonObject target = null;
        for (JsonObject review : state.articleReviews)
            if (review.get("review_id").getAsInt() == targetId && review.get("recommend_id").equals(article.get("recommend_id")))
                target = review;
        if (targetId != 0 && target == null)
            return Reply.fail("该评论不存在");
        JsonObject review = new JsonObject();
        review.addProperty("review_id", Integer.parseInt(state.newId()));
        review.add("recommend_id", article.get("recommend_id"));
        review.addProperty("parent_id", target == null ? 0 : target.get("parent_id").getAsInt() == 0
                ? targetId : target.get("parent_id").getAsInt());
        review.addProperty("member_name", user.user_name);
        review.addProperty("member_avatar_url", user.member_avatar_url != null ? user.member_avatar_url : "");
        review.addProperty("review_content", text);
        review.addProperty("review_type", "1");
        review.addProperty("replay_name", target == null ? "" : target.get("member_name").getAsString());
        review.addProperty("replay_review_type", target == null ? "" : target.get("review_type").getAsString());
        review.addProperty("gmt_create", System.currentTimeMillis());
        state.articleReviews.add(review);
        JsonObject content = new JsonObject();
        content.add("replay", replyRow(review));
        return Reply.ok(content);
    }

    /**
     * Signs the user in for today: points for the run of days signed in a row, and today's best
     * seller to share. Once a day.
     */
    private static Reply dailyAttendance(Request request, ShopState.User user) {
        ShopState state = request.state;
        List<String> days = state.checkIns.computeIfAbsent(user.user_id, k -> new ArrayList<>());
        LocalDate today = LocalDate.now();
        if (days.contains(today.toString()))
            return Reply.fail("今天已经签到过了，明天再来吧");
        days.add(today.toString());
        int run = 0;
        while (days.contains(today.minusDays(run).toString()))
            run++;
        int earned = Math.min(run * POINTS_PER_DAY, POINTS_MAX);
        user.points += earned;
        JsonObject best = null;
        for (JsonObject goods : CatalogRoutes.sorted(CatalogRoutes.allGoods(state), "sales-volume-desc"))
            if (best == null && goods.get("goods_state").getAsInt() == 1)
                best = goods;
        JsonObject content = new JsonObject();
        content.addProperty("title", "签到成功，获得" + earned + "积分" + (run > 1 ? "（已连续签到" + run + "天）" : ""));
        content.addProperty("success_title", "已签到");
        content.add("recommend_title", best.get("goods_name"));
        content.add("recommend_detail", best.get("goods_link_name"));
        content.add("recommend_image_url", best.get("goods_image"));
        content.addProperty("share_title", "每日签到领积分");
        content.addProperty("share_description", "我今天签到获得了" + earned + "积分，一起来签到吧");
        content.add("share_img_url", best.get("goods_image"));
        content.add("share_url", state.find("home", "style", "banner").getAsJsonObject("third_items").get("url"));
        return Reply.ok(content);
    }
}
