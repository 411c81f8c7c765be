/*
 * Exercises the product page, favourites, sharing, spec choice and the cart, each test starting
 * from IndexActivity. Most tests reach the product page through the empty cart's recommendation
 * grid, either started by openFromEmptyCart or only built by buildFromEmptyCart when a test drives
 * the lifecycle itself. Cart lines are seeded on the server with CartRoutes.add under
 * ConstantUtil.app_token. Results are checked both on screen and in shop()'s stored carts and
 * favourites. Screens are read with BrowseJobsTest.text and listText, while row, first, fragment
 * and cart find the views to tap.
 */
package com.teltatra.teltatra;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltatra.teltatra.activity.AddOnActivity;
import com.teltatra.teltatra.activity.BrandInfoActivity;
import com.teltatra.teltatra.activity.FlashSaleProjectActivity;
import com.teltatra.teltatra.activity.ImagePagerActivity;
import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.activity.MyCollectionActivity;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.app.MyApplication;
import com.teltatra.teltatra.fragment.MeFragment;
import com.teltatra.teltatra.fragment.ShoppingCartFragmentXin;
import com.teltatra.teltatra.utils.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.CartRoutes;
import server.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Product, favourites, share, specs and the cart, each job from the start: IndexActivity → the cart tab
 * (its empty-cart grid is the first goods tile a new user sees) → the product page and its popups.
 */
public class CartJobsTest extends AppTestBase {

    @Test
    public void productDetail() {
        IndexActivity index = startApp();
        ProductInfoActivityThree detail = openFromEmptyCart(index);
        // The product page's text, read with every list laid out, must show the goods' details,
        // shipping and free-shipping rule.
        String text = BrowseJobsTest.text(detail);
        assertTrue(text, text.contains("深层补水 长效锁水") && text.contains("澜汐玻尿酸保湿面霜 50ml")
                && text.contains("在售商品 4件") && text.contains("保税仓发货") && text.contains("满199元包邮"));

        // The service row opens a popup listing the delivery promises.
        tap(detail.findViewById(R.id.layout_pro_service));
        PopupWindow services = Shadows.shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        assertTrue(StartTest.visibleText(services.getContentView()).contains("48小时发货"));
        // The service popup is closed before the test goes back to the page.
        services.dismiss();
        settle();

        // The first image of the page's pager opens the full-screen image viewer.
        tap(first(detail.findViewById(R.id.generalVpLayout), ViewPager.class).getChildAt(0));
        ImagePagerActivity images = startNext(detail, ImagePagerActivity.class);
        // The regex drops everything up to the last "/img/", so ".../static/img/goods/1.jpg"
        // becomes "img/goods/1.jpg" whatever host serves it.
        assertEquals("img/goods/1.jpg", images.getIntent().getStringArrayListExtra("imageUrls").get(0).replaceFirst(".*/(img/)", "$1"));
        settle();

        tap(detail.findViewById(R.id.layout_brand));
        BrandInfoActivity brand = startNext(detail, BrandInfoActivity.class);
        // The brand row passes the goods' brand id, 1, to the brand page.
        assertEquals("1", brand.getIntent().getStringExtra("brand_id"));
        settle();

        tap(detail.findViewById(R.id.ind_pithree_two));// 限时优惠: the goods' flash-sale group
        FlashSaleProjectActivity group = startNext(detail, FlashSaleProjectActivity.class);
        settle();
        text = BrowseJobsTest.text(group);
        assertTrue(text, text.contains("护肤专场") && text.contains("澜汐烟酰胺亮肤精华 30ml"));

        tap(detail.findViewById(R.id.layout_shopping_cart));
        // The cart button hands IndexActivity an "index" extra of 2; the default -1 makes a
        // missing extra fail.
        assertEquals(2, Shadows.shadowOf(detail).getNextStartedActivity().getIntExtra("index", -1));
    }

    @Test
    public void productDetailLeftBeforeItsReply() {
        IndexActivity index = startApp();
        // the page opens and the user leaves at once, before its first frame and the product's reply
        ActivityController<ProductInfoActivityThree> screen = buildFromEmptyCart(index).create().start().resume();
        // The page is paused and stopped before settle runs, so the product's reply arrives while
        // it is in the background.
        screen.pause().stop();
        settle();
        // After coming back, the page must still show the product and shipping data from the reply
        // it received while stopped.
        screen.restart().start().resume();
        settle();
        String text = BrowseJobsTest.text(screen.get());
        assertTrue(text, text.contains("澜汐玻尿酸保湿面霜 50ml") && text.contains("保税仓发货"));
    }

    @Test
    public void favourites() {
        // Favourites are kept per user on the server, so a signed-in user is needed.
        ShopState.User user = signIn("13800000002");
        IndexActivity index = startApp();
        ProductInfoActivityThree detail = openFromEmptyCart(index);
        tap(detail.findViewById(R.id.layout_coll));
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The server's list for this user is exactly goods "1", with no duplicates.
        assertEquals(Collections.singletonList("1"), shop().favourites.get(user.user_id));

        tap(index.findViewById(R.id.layout_me));
        settle();
        // The Me fragment's view is searched, because its favourites row shares the id layout_coll
        // with the product page's button.
        tap(fragment(index, MeFragment.class).getView().findViewById(R.id.layout_coll));
        MyCollectionActivity collection = startNext(index, MyCollectionActivity.class);
        settle();
        assertTrue(BrowseJobsTest.text(collection).contains("澜汐玻尿酸保湿面霜 50ml"));
        // Edit mode shows a checkbox on each row; the first one is picked and deleted.
        tap(collection.findViewById(R.id.tv_edit));
        settle();
        tap(collection.findViewById(R.id.cb_choose));
        settle();
        tap(collection.findViewById(R.id.tv_del));
        settle();
        // Deleting clears the server's list as well as the screen.
        assertTrue(shop().favourites.get(user.user_id).isEmpty());
        assertFalse(BrowseJobsTest.text(collection).contains("澜汐玻尿酸保湿面霜 50ml"));
    }

    @Test
    public void shareWithoutTheAppsInstalled() {
        IndexActivity index = startApp();
        ProductInfoActivityThree detail = openFromEmptyCart(index);
        // The first share happens from the product page.
        shareToWeChat(detail, R.id.img_share);
        settle();

        // The share button is also tried on the image viewer and then on the brand page.
        tap(first(detail.findViewById(R.id.generalVpLayout), ViewPager.class).getChildAt(0));
        ImagePagerActivity images = startNext(detail, ImagePagerActivity.class);
        shareToWeChat(images, R.id.img_share);

        tap(detail.findViewById(R.id.layout_brand));
        BrandInfoActivity brand = startNext(detail, BrandInfoActivity.class);
        settle();
        shareToWeChat(brand, R.id.img_share);
    }

    @Test
    public void chooseSpecAndAddToCart() {
        IndexActivity index = startApp();
        ProductInfoActivityThree detail = openFromEmptyCart(index);
        tap(detail.findViewById(R.id.btn_add_shopping_cart));
        settle();
        View popup = Shadows.shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        // The goods offers two spec options in the popup's first flow layout.
        ViewGroup specs = popup.findViewById(R.id.flowlayout_spec_one);
        assertEquals(2, specs.getChildCount());
        // The second option, 100ml, updates both the chosen-spec label and the price.
        tap(specs.getChildAt(1));
        assertEquals("已选：100ml", ((TextView) popup.findViewById(R.id.tv_choose_spec)).getText().toString());
        assertEquals("¥318.00", ((TextView) popup.findViewById(R.id.tv_original_price)).getText().toString());
        ((EditText) popup.findViewById(R.id.ed_update_count)).setText("2");
        // The popup's own add button shares its id with the page's button, so it is looked up
        // inside the popup view.
        tap(popup.findViewById(R.id.btn_add_shopping_cart));
        settle();
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // The cart's first line belongs to goods "2", the 100ml spec, with the typed quantity of
        // 2.
        JsonObject line = shop().carts.get(ConstantUtil.app_token).get(0);
        assertEquals("2", line.get("goods_id").getAsString());
        assertEquals(2, line.get("cart_qty").getAsInt());
        // After adding, the page shows the chosen spec's name.
        assertTrue(BrowseJobsTest.text(detail).contains("澜汐玻尿酸保湿面霜 100ml"));
    }

    @Test
    public void chosenSpecKeptAfterLeaving() {
        // Favourites are kept per user, which is how the kept spec is checked at the end.
        ShopState.User user = signIn("13800000003");
        IndexActivity index = startApp();
        // setup() creates, starts and resumes the page from the intent the grid click started.
        ActivityController<ProductInfoActivityThree> screen = buildFromEmptyCart(index).setup();
        settle();
        ProductInfoActivityThree detail = screen.get();
        tap(detail.findViewById(R.id.layout_spec));
        settle();
        PopupWindow popup = Shadows.shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        // Picks the second option, the 100ml spec.
        tap(popup.getContentView().<ViewGroup>findViewById(R.id.flowlayout_spec_one).getChildAt(1));// 100ml
        popup.dismiss();
        settle();
        assertTrue(BrowseJobsTest.text(detail).contains("澜汐玻尿酸保湿面霜 100ml"));
        screen.pause().stop();// the user leaves and comes back
        screen.restart().start().resume();
        settle();
        // The favourite lands on goods "2", so the 100ml choice survived the stop and restart.
        tap(detail.findViewById(R.id.layout_coll));
        settle();
        assertEquals(Collections.singletonList("2"), shop().favourites.get(user.user_id));
    }

    @Test
    public void viewAndEditTheCart() {
        IndexActivity index = startApp();
        // Lines are put straight into the server's cart for this app token, so the cart tab loads
        // them on open.
        CartRoutes.add(shop(), ConstantUtil.app_token, shop().goods("1"), 1);
        CartRoutes.add(shop(), ConstantUtil.app_token, shop().goods("4"), 1);
        RecyclerView list = openCart(index);
        // 129 bonded goods below the free-shipping line (10 freight) + 109 direct mail with free shipping
        assertEquals("¥248.00", total(index));
        // Unticking the bonded cream leaves only the direct-mail line, whose shipping is free:
        // ¥109.00.
        tap(row(list, "澜汐玻尿酸保湿面霜 50ml").findViewById(R.id.iv_scart));
        settle();
        assertEquals(0, cartLine("1").get("selected").getAsInt());
        assertEquals("¥109.00", total(index));
        // One more of goods 4 gives quantity 2, and 2 × 109 = ¥218.00.
        tap(row(list, "澜汐温和氨基酸洁面乳 120g").findViewById(R.id.img_add));
        settle();
        assertEquals(2, cartLine("4").get("cart_qty").getAsInt());
        assertEquals("¥218.00", total(index));
        // Ticking all again gives 129 + 10 freight + 218 = ¥357.00.
        tap(cart(index).findViewById(R.id.ly_check_all));
        settle();
        assertEquals("¥357.00", total(index));

        // Edit mode shows a delete tick on each row; only goods 4 is ticked before the bulk
        // delete.
        tap(cart(index).findViewById(R.id.tv_edit));
        settle();
        tap(row(list, "澜汐温和氨基酸洁面乳 120g").findViewById(R.id.iv_del_scart));
        settle();
        tap(cart(index).findViewById(R.id.btn_del));
        // The bulk delete asks for confirmation, and ensure confirms it.
        ensure("是否确认删除?");
        assertEquals(Collections.singletonList("1"), cartGoods());
        assertFalse(BrowseJobsTest.listText(list).contains("澜汐温和氨基酸洁面乳 120g"));

        // The row's own delete button removes the last line at once, with no confirmation step.
        tap(row(list, "澜汐玻尿酸保湿面霜 50ml").findViewById(R.id.tv_delete));
        settle();
        assertTrue(cartGoods().isEmpty());
        // An empty cart shows the empty-cart message in the cart tab.
        assertTrue(StartTest.visibleText(cart(index)).contains("购物车是空的"));
    }

    @Test
    public void addOnToFreeShipping() {
        IndexActivity index = startApp();
        CartRoutes.add(shop(), ConstantUtil.app_token, shop().goods("1"), 1);
        RecyclerView list = openCart(index);
        String text = BrowseJobsTest.listText(list);
        assertTrue(text, text.contains("还差") && text.contains("70.00") && text.contains("去凑单"));
        // The go-shopping link on the cart row opens the add-on screen for that warehouse.
        tap(list.findViewById(R.id.tv_shopping));
        AddOnActivity addOn = startNext(index, AddOnActivity.class);
        settle();
        text = BrowseJobsTest.text(addOn);
        assertTrue(text, text.contains("保税商品") && text.contains("还差70.00元可享包邮"));
        // the bonded goods not in the cart, cheapest first
        assertTrue(text, text.indexOf("轻盈膳食纤维粉 30袋") < text.indexOf("软云超薄纸尿裤 M码 64片")
                && !text.contains("澜汐玻尿酸保湿面霜 50ml") && !text.contains("澜汐温和氨基酸洁面乳"));
    }

    @Test
    public void addOnScreenWhenFreeShippingIsMet() {
        IndexActivity index = startApp();
        // Two creams give 258, above the bonded threshold, so the cart row shows the rule as met.
        CartRoutes.add(shop(), ConstantUtil.app_token, shop().goods("1"), 2);// 258, above the bonded 199
        RecyclerView list = openCart(index);
        assertTrue(BrowseJobsTest.listText(list), BrowseJobsTest.listText(list).contains("已满足包邮条件"));
        // The rule text still opens the add-on screen, which then says free shipping is met and
        // keeps listing goods.
        tap(list.findViewById(R.id.tv_currentRuleStr));
        AddOnActivity addOn = startNext(index, AddOnActivity.class);
        settle();
        String text = BrowseJobsTest.text(addOn);
        assertTrue(text, text.contains("已满足保税仓免邮") && text.contains("轻盈膳食纤维粉 30袋"));
    }

    @Test
    public void quantityLimitsAndStock() {
        IndexActivity index = startApp();
        // Five of goods 8, whose per-person limit is 6, are seeded.
        CartRoutes.add(shop(), ConstantUtil.app_token, shop().goods("8"), 5);
        RecyclerView list = openCart(index);
        // The first plus reaches the limit of 6.
        tap(row(list, "小树苗婴儿配方奶粉1段 800g").findViewById(R.id.img_add));
        settle();
        assertEquals(6, cartLine("8").get("cart_qty").getAsInt());
        // A seventh is refused with the limit toast, and the server quantity stays at 6.
        tap(row(list, "小树苗婴儿配方奶粉1段 800g").findViewById(R.id.img_add));
        settle();
        assertEquals("该商品每人限购6件", ShadowToast.getTextOfLatestToast());
        assertEquals(6, cartLine("8").get("cart_qty").getAsInt());

        // One more from the product page: the popup allows it, the server refuses it.
        tap(row(list, "小树苗婴儿配方奶粉1段 800g").findViewById(R.id.tv_title));
        // Tapping the row's title opens the product page for goods 8.
        ProductInfoActivityThree detail = startNext(index, ProductInfoActivityThree.class);
        settle();
        tap(detail.findViewById(R.id.btn_add_shopping_cart));
        settle();
        View popup = Shadows.shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        // The popup's add button sends the default quantity; the server refuses it and the cart
        // line stays at 6.
        tap(popup.findViewById(R.id.btn_add_shopping_cart));
        settle();
        assertEquals("该商品每人限购6件", ShadowToast.getTextOfLatestToast());
        assertEquals(6, cartLine("8").get("cart_qty").getAsInt());

        // More than the stock of a goods without a limit
        tap(detail.findViewById(R.id.btn_add_shopping_cart));
        // The popup is opened again for a second, larger attempt.
        settle();
        popup = Shadows.shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        // Picks the spec option tagged 1; goods "9" is the one checked as absent below.
        tap(popup.findViewById(R.id.flowlayout_spec_one).findViewWithTag(1));
        ((EditText) popup.findViewById(R.id.ed_update_count)).setText("101");
        tap(popup.findViewById(R.id.btn_add_shopping_cart));
        // A quantity of 101, above the stock, gives the stock-limit toast instead of an add.
        assertEquals("您购买的数量已经达到库存上限！", ShadowToast.getTextOfLatestToast());
        // Nothing is added for goods "9".
        assertFalse(cartGoods().contains("9"));
    }

    // ---------------- helpers ----------------

    /** The cart tab of a new user shows recommendations; their first tile opens the product page. */
    private ProductInfoActivityThree openFromEmptyCart(IndexActivity index) {
        // For a cart with no lines, the cart tab shows a grid of recommended goods.
        tap(index.findViewById(R.id.layout_shopping_cart));
        settle();
        GridView grid = cart(index).findViewById(R.id.gw_empty_shopping_cart);
        // A fresh view for position 0 is made from the adapter, since the grid may not be laid
        // out; the item id is 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ProductInfoActivityThree detail = startNext(index, ProductInfoActivityThree.class);
        settle();
        return detail;
    }

    /** As openFromEmptyCart, but the product page is only built, for the test to drive through its lifecycle. */
    private ActivityController<ProductInfoActivityThree> buildFromEmptyCart(IndexActivity index) {
        tap(index.findViewById(R.id.layout_shopping_cart));
        settle();
        GridView grid = cart(index).findViewById(R.id.gw_empty_shopping_cart);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The activity is built from the intent the grid click started, but not created, so the
        // caller controls every lifecycle step.
        return Robolectric.buildActivity(ProductInfoActivityThree.class, Shadows.shadowOf(index).getNextStartedActivity());
    }

    private RecyclerView openCart(IndexActivity index) {
        tap(index.findViewById(R.id.layout_shopping_cart));
        settle();
        return cart(index).findViewById(R.id.recyclerview);
    }

    /** The cart tab's view. */
    static View cart(IndexActivity index) {
        // The view of the ShoppingCartFragmentXin among IndexActivity's fragments.
        return fragment(index, ShoppingCartFragmentXin.class).getView();
    }

    private static String total(IndexActivity index) {
        // The total label, formatted by the app, such as "¥248.00".
        return ((TextView) cart(index).findViewById(R.id.tv_total)).getText().toString();
    }

    /** The row of the list whose title shows the name, every row laid out as on a very tall screen. */
    static View row(RecyclerView list, String name) {
        // The same tall-canvas layout as listText, but at a fixed 1080 px width, so every row is a
        // child of the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a title view are skipped, and the title only needs to contain the name.
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && title.getText().toString().contains(name))
                return list.getChildAt(i);
        }
        // The failure message includes the list's text to show which rows did exist.
        throw new AssertionError("no row " + name + " in\n" + BrowseJobsTest.listText(list));
    }

    private static JsonObject cartLine(String goodsId) {
        // It assumes the token already has a cart; a missing goods id fails with an
        // AssertionError.
        for (JsonObject line : shop().carts.get(ConstantUtil.app_token))
            if (line.get("goods_id").getAsString().equals(goodsId))
                return line;
        throw new AssertionError("not in the cart: " + goodsId);
    }

    private static List<String> cartGoods() {
        // Goods ids of the token's cart lines, in the server's order.
        List<String> ids = new ArrayList<>();
        for (JsonObject line : shop().carts.get(ConstantUtil.app_token))
            ids.add(line.get("goods_id").getAsString());
        return ids;
    }

    /** Opens the share board of the screen and picks WeChat, which this phone doesn't have. */
    private void shareToWeChat(Activity screen, int shareButton) {
        tap(screen.findViewById(shareButton));
        // Picks the fourth item of the share board.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        settle();
        String toast = ShadowToast.getTextOfLatestToast();
        // Either toast counts, since the share fails whether the client is missing or the share
        // itself fails.
        assertTrue(toast, toast.equals("没有安装微信客户端") || toast.endsWith("分享失败啦"));
    }

    /** Taps the confirm button of the open tip dialog, which must show the message. */
    void ensure(String message) {
        // The latest dialog's text must include the message before it is confirmed.
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StartTest.visibleText(content).contains(message));
        // The confirm button is the first clickable view whose text is exactly "确定".
        tap(first(content, "确定"));
        settle();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The first fragment of the type is returned; an AssertionError names the type when none
        // is attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first clickable text view showing the text. */
    static View first(View view, String text) {
        // A text view matches only with the exact text and a click listener, so labels that cannot
        // be tapped are passed over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.hasOnClickListeners())
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The first view of the type in the tree. */
    static <T extends View> T first(View view, Class<T> type) {
        // The depth-first search returns the root itself when it matches, and null when no view of
        // the type exists.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
