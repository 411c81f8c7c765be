/*
 * Drives the app's browsing screens under Robolectric. Each test starts the app with startApp and
 * moves from screen to screen by tapping views as a user would, then asserts on the laid-out text
 * that the shop server's data produced. userTap spaces each click past the app's double-tap
 * window, and tapText finds a visible TextView by its exact text and climbs to the view or list
 * item that handles it. text and listText lay out every RecyclerView on a 100000-pixel-tall canvas
 * so rows below the fold are counted, and CartJobsTest reads its screens through them too. One
 * test stops ShopServer to check the copy of the home page kept from the last start.
 */
package com.teltatra.teltatra;

import android.app.Activity;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.teltatra.teltatra.activity.BrandInfoActivity;
import com.teltatra.teltatra.activity.BrandProductActivity;
import com.teltatra.teltatra.activity.CaptureActivity;
import com.teltatra.teltatra.activity.CategoriesProductActivity;
import com.teltatra.teltatra.activity.CategoryXinActivity;
import com.teltatra.teltatra.activity.FlashSaleActivity;
import com.teltatra.teltatra.activity.FlashSaleProjectActivity;
import com.teltatra.teltatra.activity.GoodsRecommendActivity;
import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.activity.MyCouponActivityXin;
import com.teltatra.teltatra.activity.NewItemsActivity;
import com.teltatra.teltatra.activity.ProjectActivity;
import com.teltatra.teltatra.activity.ProjectInfoActivity;
import com.teltatra.teltatra.activity.SearchMainActivity;
import com.teltatra.teltatra.activity.SearchMainResultActivity;
import com.teltatra.teltatra.activity.TimedSaleActivity;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.app.MyApplication;
import com.teltatra.teltatra.fragment.MainFragmentThree;
import com.teltatra.teltatra.sqlite.SQLiteDaoImpl;
import com.teltatra.teltatra.utils.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.ShopServer;
import server.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Browsing from the start: the home page, search, categories, brands, flash and timed sales, new
 * arrivals, recommended goods, special topics and the scan button, through the stand-in server.
 */
public class BrowseJobsTest extends AppTestBase {

    @Test
    public void homeShowsFloorsPagesRecommendationsAndKeepsACopy() throws Exception {
        IndexActivity index = startApp();
        // The home tab is the MainFragmentThree held in R.id.content; its RecyclerView carries the
        // floors, banners and recommendation pages.
        RecyclerView list = home(index).getView().findViewById(R.id.recyclerview);
        // listText lays out every row at once, so the whole first page of recommendations is
        // readable without scrolling.
        String first = listText(list);
        assertTrue(first, first.contains("为你推荐") && first.contains("澜汐烟酰胺亮肤精华 30ml") && first.contains("种草指南"));
        assertFalse("second page not loaded yet", first.contains("轻盈膳食纤维粉 30袋"));

        // A banner opens its link as the app opens links: a goods link opens the goods page.
        userTap(((ViewGroup) find(list, ViewPager.class)).getChildAt(0));
        // The banner opens WebViewActivity, which in turn starts the goods page; the goods id is
        // read from the intent that web screen started next.
        WebViewActivity web = startNext(index, WebViewActivity.class);
        assertEquals("1", Shadows.shadowOf(web).getNextStartedActivity().getStringExtra("goods_id"));

        userTap(index.findViewById(R.id.layout_new_express));
        NewItemsActivity newItems = startNext(index, NewItemsActivity.class);
        settle();
        assertTrue(text(newItems).contains("轻盈膳食纤维粉 30袋"));

        // listText left the list 100000 px tall, where nothing can scroll, so scrollToEnd first
        // restores the real height and then drags to the end.
        scrollToEnd(list);
        // The second page arrives only after the drag, so the check is handed to waitFor as a
        // condition rather than asserted once.
        waitFor("second page of recommendations", () -> listText(list).contains("轻盈膳食纤维粉 30袋"));

        // The server is gone: the next start shows the home page kept from the last visit.
        ShopServer.stop();
        // With the server stopped, this fresh start can only show the first-page goods from the
        // copy kept by the earlier start.
        IndexActivity again = startApp();
        assertTrue(listText(home(again).getView().findViewById(R.id.recyclerview)).contains("澜汐烟酰胺亮肤精华 30ml"));
    }

    @Test
    public void dailySignInShownOnMeOnceADay() throws Exception {
        // Signing in first gives a user whose points the server keeps; the test reads them
        // straight from this object.
        ShopState.User user = signIn("13800000001");
        IndexActivity index = startApp();
        // The home list is laid out before the sign button is tapped, so the button is part of a
        // laid-out tree.
        listText(home(index).getView().findViewById(R.id.recyclerview));
        userTap(index.findViewById(R.id.layout_sign));
        waitFor("sign-in reward", () -> ShadowDialog.getLatestDialog() != null
                && dialogText().contains("签到成功，获得5积分"));
        assertTrue(dialogText().contains("软云超薄纸尿裤 M码 64片"));
        // One sign-in adds exactly 5 points on the server.
        assertEquals(5, user.points);

        userTap(index.findViewById(R.id.layout_me));// the Me tab shows the sign-in and its points
        settle();
        TextView sign = index.findViewById(R.id.tv_sign);
        // After signing in, the Me tab's sign label shows the signed state and is disabled.
        assertTrue("已签到".contentEquals(sign.getText()) && !sign.isEnabled());
        assertEquals("5", ((TextView) index.findViewById(R.id.tv_integral)).getText().toString());
        // Back on the home tab, a second sign-in on the same day is refused.
        userTap(index.findViewById(R.id.layout_main));
        userTap(index.findViewById(R.id.layout_sign));
        waitFor("refusal", () -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        // The refused sign-in leaves the points at 5 and does not add another 5.
        assertEquals(5, user.points);
    }

    @Test
    public void searchWithHotWordsSuggestionsHistoryAndResults() throws Exception {
        IndexActivity index = startApp();
        userTap(index.findViewById(R.id.ll_search));
        SearchMainActivity search = startNext(index, SearchMainActivity.class);
        settle();
        assertTrue(text(search).contains("软云"));// the best-selling brand leads the hot words
        ((EditText) search.findViewById(R.id.ed_search)).setText("奶");
        // Typing one character shows suggestions, and settle lets them load before the assertion
        // reads them.
        settle();
        assertTrue(text(search).contains("小树苗婴儿配方奶粉1段 800g"));
        ((EditText) search.findViewById(R.id.ed_search)).setText("面霜");
        // The search button runs the search for the word in the box and opens the result screen.
        userTap(search.findViewById(R.id.tv_search));
        SearchMainResultActivity result = startNext(search, SearchMainResultActivity.class);
        settle();
        String found = text(result);
        // Both sizes of the cream match; the lipstick, which does not contain the word, must be
        // absent.
        assertTrue(found, found.contains("澜汐玻尿酸保湿面霜 50ml") && found.contains("澜汐玻尿酸保湿面霜 100ml"));
        assertFalse(found.contains("口红"));

        // The next visit lists the search among the recent ones until they are cleared.
        SearchMainActivity again = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        settle();
        // Exactly one recent entry exists, because only one search was run in this test.
        assertTrue(((ViewGroup) again.findViewById(R.id.flowlayout_recent_search)).getChildCount() == 1
                && text(again).contains("面霜"));
        userTap(again.findViewById(R.id.tv_clear));
        // Clearing is checked in the database itself through SQLiteDaoImpl, not only on screen.
        assertTrue(new SQLiteDaoImpl(again).selectSearchHistory().isEmpty());
    }

    @Test
    public void searchNeedsWordsAndSaysWhenNothingIsFound() throws Exception {
        IndexActivity index = startApp();
        userTap(index.findViewById(R.id.ll_search));
        SearchMainActivity search = startNext(index, SearchMainActivity.class);
        ((EditText) search.findViewById(R.id.ed_search)).setText("   ");
        // The box holds only spaces, which counts as empty and gives the prompt toast instead of a
        // search.
        userTap(search.findViewById(R.id.tv_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.ed_search)).setText("榴莲");
        userTap(search.findViewById(R.id.tv_search));
        // A word with no matches still opens the result screen.
        SearchMainResultActivity result = startNext(search, SearchMainResultActivity.class);
        settle();
        // The no-result layout becomes visible in place of an empty list.
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_noresult).getVisibility());
    }

    @Test
    public void categoriesSubCategoriesSortsAndThirdLevelGoods() throws Exception {
        IndexActivity index = startApp();
        // The classify tab lists the top categories and their sub-categories in the home window,
        // which is why tapText searches the index decor view.
        userTap(index.findViewById(R.id.layout_classify));
        settle();
        tapText(index.getWindow().getDecorView(), "面部护理");
        // Tapping a sub-category opens CategoryXinActivity, which lists that category's goods
        // only.
        CategoryXinActivity category = startNext(index, CategoryXinActivity.class);
        settle();
        String shown = text(category);
        assertTrue(shown, shown.contains("美妆护肤") && shown.contains("澜汐温和氨基酸洁面乳 120g"));
        assertFalse(shown.contains("口红"));
        userTap(category.findViewById(R.id.layout_price));// highest price first
        settle();
        shown = text(category);
        // After the price sort, the 100ml cream (the dearer size) must come before the 50ml one.
        assertTrue(shown, shown.indexOf("澜汐玻尿酸保湿面霜 100ml") < shown.indexOf("澜汐玻尿酸保湿面霜 50ml"));
        // The sub-category tabs inside the screen switch the goods list in place.
        tapText(category.getWindow().getDecorView(), "彩妆");
        settle();
        assertTrue(text(category).contains("绯色丝绒哑光口红 #01 正红"));
        // The title opens the other top categories.
        userTap(category.findViewById(R.id.ll_title));
        // The title's popup lists the top categories; picking another one reloads the same screen
        // with that category's goods.
        tapText(Shadows.shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView(), "母婴用品");
        settle();
        shown = text(category);
        assertTrue(shown, shown.contains("母婴用品") && shown.contains("小树苗有机米粉 225g"));

        // The classify tab of IndexActivity is still open underneath; a top category and then a
        // third-level one open the leaf goods list.
        tapText(index.getWindow().getDecorView(), "母婴用品");
        tapText(index.getWindow().getDecorView(), "纸尿裤");
        CategoriesProductActivity leaf = startNext(index, CategoriesProductActivity.class);
        settle();
        assertTrue(text(leaf).contains("软云超薄纸尿裤 L码 54片"));
    }

    @Test
    public void brandsListBrandPageSortsAndBrandCoupon() throws Exception {
        // A signed-in user is needed for the coupon exchange further down.
        ShopState.User user = signIn("13800000002");
        IndexActivity index = startApp();
        userTap(index.findViewById(R.id.layout_classify));
        // The brand tab of the classify screen lists the brands by name.
        userTap(index.findViewById(R.id.tv_brand));
        settle();
        tapText(index.getWindow().getDecorView(), "澜汐");
        BrandInfoActivity brand = startNext(index, BrandInfoActivity.class);
        settle();
        String shown = text(brand);
        assertTrue(shown, shown.contains("专注温和补水护肤") && shown.contains("品牌热卖"));
        // lastIndexOf compares positions in the goods list, which comes after the hot-sale section
        // where the same names may also appear.
        assertTrue(shown.lastIndexOf("澜汐玻尿酸保湿面霜 50ml") < shown.lastIndexOf("澜汐温和氨基酸洁面乳 120g"));
        userTap(brand.findViewById(R.id.layout_sales_volume));// best sellers first
        waitFor("goods by sales", () -> {
            String now = text(brand);
            return now.lastIndexOf("澜汐温和氨基酸洁面乳 120g") < now.lastIndexOf("澜汐玻尿酸保湿面霜 50ml");
        });
        // count finds the brand description once, so the re-sort did not add the brand header a
        // second time.
        assertEquals(1, count(text(brand), "专注温和补水护肤"));

        // A brand coupon opens the brand's goods.
        userTap(index.findViewById(R.id.layout_me));
        // The coupon screen is opened from the Me tab and a code is exchanged through its dialog.
        userTap(index.findViewById(R.id.layout_coupon));
        MyCouponActivityXin coupons = startNext(index, MyCouponActivityXin.class);
        userTap(coupons.findViewById(R.id.tv_exchange_code));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_coupon_code)).setText("LANXI15");
        // The dialog's confirm button sends the typed code.
        userTap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        settle();
        // Tapping the exchanged brand coupon opens BrandProductActivity with that brand's goods.
        tapText(coupons.getWindow().getDecorView(), "澜汐品牌券");
        BrandProductActivity goods = startNext(coupons, BrandProductActivity.class);
        settle();
        assertTrue(text(goods).contains("澜汐烟酰胺亮肤精华 30ml"));
        // Goods of another brand are left out of the coupon's list.
        assertFalse(text(goods).contains("口红"));
    }

    @Test
    public void flashSaleRoundsAndOneGroup() throws Exception {
        IndexActivity index = startApp();
        // The home floor's flash-sale entry is found by its visible text.
        tapText(index.getWindow().getDecorView(), "限时抢购");
        FlashSaleActivity flash = startNext(index, FlashSaleActivity.class);
        settle();
        String shown = text(flash);
        assertTrue(shown, shown.contains("小树苗有机米粉 225g") && shown.contains("健源深海鱼油软胶囊 200粒"));
        // The top image of the flash-sale screen opens a single flash-sale group.
        userTap(flash.findViewById(R.id.img_top_flash_sale));
        FlashSaleProjectActivity group = startNext(flash, FlashSaleProjectActivity.class);
        settle();
        shown = text(group);
        assertTrue(shown, shown.contains("护肤专场") && shown.contains("澜汐温和氨基酸洁面乳 120g"));
        // Only the group's goods are listed, so goods of another brand that are on the round are
        // absent.
        assertFalse(shown.contains("小树苗"));
    }

    @Test
    public void timedSaleSwitchesRounds() throws Exception {
        IndexActivity index = startApp();
        tapText(index.getWindow().getDecorView(), "限时特卖");
        TimedSaleActivity sale = startNext(index, TimedSaleActivity.class);
        settle();
        // Each round label switches the list to that round's goods.
        tapText(sale.getWindow().getDecorView(), "14:00");
        waitFor("14:00 round", () -> text(sale).contains("轻盈代餐奶昔 巧克力味 500g"));
        tapText(sale.getWindow().getDecorView(), "20:00");
        waitFor("20:00 round", () -> text(sale).contains("健源深海鱼油软胶囊 200粒"));
        // Switching to the 20:00 round drops the goods of the 14:00 round.
        assertFalse(text(sale).contains("轻盈代餐奶昔 巧克力味 500g"));
    }

    @Test
    public void recommendedGoodsAndSpecialTopicToCart() throws Exception {
        IndexActivity index = startApp();
        // The home list is laid out first so the recommend entry exists in the tree.
        listText(home(index).getView().findViewById(R.id.recyclerview));
        userTap(index.findViewById(R.id.layout_grass_guide));
        GoodsRecommendActivity recommend = startNext(index, GoodsRecommendActivity.class);
        settle();
        assertTrue(text(recommend).contains("干皮救星，清爽不黏腻"));
        assertFalse("no line, not recommended", text(recommend).contains("轻薄服帖 持妆12小时"));

        // The special-topic entry on the home page is reached by its text.
        tapText(index.getWindow().getDecorView(), "专题推荐");
        ProjectActivity topics = startNext(index, ProjectActivity.class);
        settle();
        tapText(topics.getWindow().getDecorView(), "新手爸妈必备清单");
        ProjectInfoActivity topic = startNext(topics, ProjectInfoActivity.class);
        settle();
        String shown = text(topic);
        assertTrue(shown, shown.contains("婴儿奶粉") && shown.contains("纸尿裤") && shown.contains("软云超薄纸尿裤 M码 64片"));
        // Opening the topic once records exactly one view for topic id 402 on the server.
        assertEquals(Integer.valueOf(1), shop().topicViews.get("402"));
        // The first cart icon inside the topic's list opens the add-to-cart popup.
        userTap(topic.findViewById(R.id.recyclerview).findViewById(R.id.img_shopping_cart));
        settle();
        userTap(Shadows.shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_add_shopping_cart));
        // Carts are keyed by the app token; getOrDefault gives an empty list until the first line
        // is added, so the size check never meets null.
        waitFor("goods in the cart", () -> shop().carts.getOrDefault(ConstantUtil.app_token, new ArrayList<>()).size() == 1);
    }

    @Test
    public void scanOpensTheScannedGoodsLink() throws Exception {
        IndexActivity index = startApp();
        userTap(index.findViewById(R.id.iv_scan));
        CaptureActivity capture = startNext(index, CaptureActivity.class);
        // Robolectric's camera supplies a preview size, and the QR image is drawn at exactly that
        // size so every code pixel maps to one frame byte.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("http://m.shop.example/product/12.html", BarcodeFormat.QR_CODE, size.width, size.height);
        // For a 640x480 preview this is 307200 brightness bytes plus 153600 colour bytes, 460800
        // in all; the colour part is left at zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];// NV21: the brightness plane comes first
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        // The frame is handed straight to the preview callback, as a camera would, with no real
        // capture.
        capture.onPreviewFrame(frame, camera);
        WebViewActivity web = startNext(capture, WebViewActivity.class);
        // The scanned link's goods id, 12, reaches the goods page started by WebViewActivity.
        assertEquals("12", Shadows.shadowOf(web).getNextStartedActivity().getStringExtra("goods_id"));
    }

    // ---------------- helpers ----------------

    static MainFragmentThree home(IndexActivity index) {
        // The cast fails if another tab's fragment occupies R.id.content.
        return (MainFragmentThree) index.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps as a user does, not within 500 ms of the last tap (the app drops those as double taps). */
    static void userTap(View view) throws InterruptedException {
        // A missing view fails here with a clear assertion rather than a NullPointerException
        // inside performClick.
        assertNotNull(view);
        Thread.sleep(600);
        view.performClick();
        // idle follows the click so that work the click posted runs before the caller checks the
        // screen.
        idle();
    }

    static int count(String text, String part) {
        // The quoted pattern makes the part literal, and the limit -1 keeps trailing empty pieces:
        // "abab" split on "b" gives three pieces, so the count is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    static String dialogText() {
        // It assumes a dialog has been shown; the sign-in test checks that first inside waitFor.
        return StartTest.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The first view of the type in the tree. */
    static View find(View view, Class<?> type) {
        // The search is depth-first and checks the root itself first; it returns null when no view
        // of the type exists.
        if (type.isInstance(view))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The text the screen shows, with every list laid out in full. */
    static String text(Activity activity) {
        // Lists are laid out first so rows below the screen are part of the tree that visibleText
        // reads.
        layoutLists(activity.getWindow().getDecorView());
        return StartTest.visibleText(activity.getWindow().getDecorView());
    }

    static void layoutLists(View view) {
        // A RecyclerView is laid out as a whole and not descended into further, so lists nested
        // inside its rows are laid out only by its own layout.
        if (view instanceof RecyclerView)
            listText((RecyclerView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                layoutLists(((ViewGroup) view).getChildAt(i));
    }

    /** Taps the text as a user does: on the view that handles it, or as an item of its list. */
    static void tapText(View root, String text) throws InterruptedException {
        // Lists are laid out first so an item below the fold can be found and tapped.
        layoutLists(root);
        View view = textView(root, text);
        assertNotNull(text, view);
        // The climb stops at the first view with a click listener, at a child of an AdapterView,
        // or at the root, whose parent is not a View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView))
            view = (View) view.getParent();
        // A row of an AdapterView without its own listener is tapped through the list's item
        // click, with the row's position and id, as a real touch would.
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            // The same 600 ms gap as userTap keeps the app's double-tap check from dropping this
            // tap.
            Thread.sleep(600);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            idle();
        } else {
            // Either the view has a listener or the climb reached the root; in both cases a plain
            // click is sent.
            userTap(view);
        }
    }

    static View textView(View view, String text) {
        // A hidden or gone view is skipped together with all its children, so only text a user can
        // see is matched.
        if (view.getVisibility() != View.VISIBLE)
            return null;
        // The match is exact equality, not containment, so "母婴用品" does not match a longer title.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The text of every row of a list, laid out at once as on a very tall screen. */
    static String listText(RecyclerView list) {
        // An unmeasured list has width 0, so at least 1080 px is used to give the rows a
        // phone-like width.
        int width = Math.max(list.getWidth(), 1080);
        // An exact height of 100000 px makes the RecyclerView bind every row, as long as all rows
        // fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 100000);
        return StartTest.visibleText(list);
    }

    /** Drags the list to its end as a user does, which asks for the next page there. */
    static void scrollToEnd(RecyclerView list) {
        list.requestLayout();// back to the screen's height
        idle();
        // At most 100 drags of 500 px, 50000 px in all; the loop ends early once the list cannot
        // scroll further down.
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 500);
            idle();
        }
    }
}
