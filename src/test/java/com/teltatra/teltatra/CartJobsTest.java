package com.teltatra.teltatra;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.teltatra.teltatra.activity.BrandInfoActivity;
import com.teltatra.teltatra.activity.ImagePagerActivity;
import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.activity.ProductInfoActivityThree;
import com.teltatra.teltatra.app.MyApplication;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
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
        String text = BrowseJobsTest.text(detail);
        assertTrue(text, text.contains("深层补水 长效锁水") && text.contains("澜汐玻尿酸保湿面霜 50ml")
                && text.contains("在售商品 4件") && text.contains("保税仓发货") && text.contains("满199元包邮"));

        tap(detail.findViewById(R.id.layout_pro_service));
        PopupWindow services = Shadows.shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        assertTrue(StartTest.visibleText(services.getContentView()).contains("48小时发货"));
        services.dismiss();
        settle();

        tap(first(detail.findViewById(R.id.generalVpLayout), ViewPager.class).getChildAt(0));
        ImagePagerActivity images = startNext(detail, ImagePagerActivity.class);
        assertEquals("img/goods/1.jpg", images.getIntent().getStringArrayListExtra("imageUrls").get(0).replaceFirst(".*/(img/)", "$1"));
        settle();

        tap(detail.findViewById(R.id.layout_brand));
        BrandInfoActivity brand = startNext(detail, BrandInfoActivity.class);
        assertEquals("1", brand.getIntent().getStringExtra("brand_id"));
        settle();

        tap(detail.findViewById(R.id.layout_shopping_cart));
        assertEquals(2, Shadows.shadowOf(detail).getNextStartedActivity().getIntExtra("index", -1));
    }

    // ---------------- helpers ----------------

    /** The cart tab of a new user shows recommendations; their first tile opens the product page. */
    private ProductInfoActivityThree openFromEmptyCart(IndexActivity index) {
        tap(index.findViewById(R.id.layout_shopping_cart));
        settle();
        GridView grid = index.findViewById(R.id.gw_empty_shopping_cart);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ProductInfoActivityThree detail = startNext(index, ProductInfoActivityThree.class);
        settle();
        return detail;
    }

    /** The first view of the type in the tree. */
    static <T extends View> T first(View view, Class<T> type) {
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
