/*
 * Tests the discover tab from the app's start. openArticle taps the tab, lays its lists out, finds
 * the row by article title and follows the ArticleActivity it opens. The tests then like and
 * unlike an article, open its goods popup, post a comment and a reply, and check that signed-out
 * taps go to login. Each result is checked on screen and in the shop state, with waitFor used for
 * changes that arrive after a request.
 */
package com.teltatra.teltatra;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltatra.teltatra.activity.ArticleActivity;
import com.teltatra.teltatra.activity.ArticleReviewActivity;
import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.activity.LoginActivity;
import com.teltatra.teltatra.app.MyApplication;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import server.ShopState;

import static com.teltatra.teltatra.BrowseJobsTest.tapText;
import static com.teltatra.teltatra.BrowseJobsTest.text;
import static com.teltatra.teltatra.BrowseJobsTest.userTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The discover tab: articles with their goods, likes, and comments with replies.
 */
public class DiscoverJobsTest extends AppTestBase {

    /**
     * Liking article 501 stores the user in its like set and shows 1; a second tap takes the like
     * back.
     */
    @Test
    public void articleLikeUnlikeAndItsGoods() throws Exception {
        ShopState.User user = signIn("13800000003");
        ArticleActivity article = openArticle(startApp(), "干皮星人的保湿秘诀");
        String shown = text(article);
        assertTrue(shown, shown.contains("面霜取黄豆大小，由内向外轻轻按压。") && shown.contains("澜汐烟酰胺亮肤精华 30ml"));
        TextView zan = article.findViewById(R.id.tv_zan1);
        userTap(zan);
        waitFor("liked", () -> "1".equals(zan.getText().toString()));
        assertTrue(shop().articleDigs.get("501").contains(user.user_id));
        userTap(zan);
        // Once undone, the text goes back to 点赞 and the like set is left empty.
        waitFor("like taken back", () -> "点赞".equals(zan.getText().toString()));
        assertTrue(shop().articleDigs.get("501").isEmpty());

        userTap(article.findViewById(R.id.tv_shopping_cart));
        // The goods list opens as a popup window, read from the application's latest popup.
        View popup = Shadows.shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        // Lays the popup's lists out so their rows carry text.
        BrowseJobsTest.layoutLists(popup);
        String goods = StartTest.visibleText(popup);
        assertTrue(goods, goods.contains("澜汐温和氨基酸洁面乳 120g") && goods.contains("澜汐玻尿酸保湿面霜 50ml"));
    }

    @Test
    public void commentAndReplyOnAnArticle() throws Exception {
        signIn("13800000004");
        ArticleActivity article = openArticle(startApp(), "宝宝辅食添加时间表");
        tapText(article.getWindow().getDecorView(), "说说你的看法吧~");
        ArticleReviewActivity reviews = startNext(article, ArticleReviewActivity.class);
        settle();
        EditText input = reviews.findViewById(R.id.ed_eval);
        // A char array of 201 zeros, each replaced by 好, gives 201 characters, one past the
        // 200-character limit the toast names.
        input.setText(new String(new char[201]).replace('\0', '好'));
        userTap(reviews.findViewById(R.id.tv_send));
        waitFor("too long", () -> "评价内容不能超过200个字".equals(ShadowToast.getTextOfLatestToast()));
        // The too-long comment is never stored.
        assertTrue(shop().articleReviews.isEmpty());
        input.setText("米粉要选强化铁的");
        userTap(reviews.findViewById(R.id.tv_send));
        waitFor("comment shown", () -> input.length() == 0 && text(reviews).contains("米粉要选强化铁的"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // tv_reply on the shown comment turns the next send into a reply to it.
        userTap(reviews.findViewById(R.id.tv_reply));
        input.setText("谢谢提醒");
        userTap(reviews.findViewById(R.id.tv_send));
        waitFor("reply shown", () -> input.length() == 0 && text(reviews).contains("谢谢提醒"));
        assertEquals(2, shop().articleReviews.size());
        // The reply's parent_id is the first review's review_id.
        assertEquals(shop().articleReviews.get(0).get("review_id"), shop().articleReviews.get(1).get("parent_id"));
    }

    @Test
    public void signedOutLikeAndSignInOpenLogin() throws Exception {
        IndexActivity index = startApp();
        // Builds the home list's rows before views are looked up by id from the activity.
        BrowseJobsTest.listText(BrowseJobsTest.home(index).getView().findViewById(R.id.recyclerview));
        userTap(index.findViewById(R.id.layout_sign));
        startNext(index, LoginActivity.class);
        ArticleActivity article = openArticle(index, "上班族的营养补充");
        userTap(article.findViewById(R.id.tv_zan1));
        startNext(article, LoginActivity.class);
        // getOrDefault covers article 503 never having a like set; neither a like nor a check-in
        // was stored.
        assertTrue(shop().articleDigs.getOrDefault("503", new HashSet<>()).isEmpty() && shop().checkIns.isEmpty());
    }

    ArticleActivity openArticle(IndexActivity index, String title) throws Exception {
        userTap(index.findViewById(R.id.layout_fanmi));
        settle();
        BrowseJobsTest.layoutLists(index.getWindow().getDecorView());
        // The title's text view sits in the article row, so its parent holds the details link.
        View row = (View) BrowseJobsTest.textView(index.getWindow().getDecorView(), title).getParent();
        userTap(row.findViewById(R.id.tv_checkinfo));// "n款商品 | 查看详情"
        ArticleActivity article = startNext(index, ArticleActivity.class);
        settle();
        return article;
    }
}
