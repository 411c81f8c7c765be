package com.teltatra.teltatra;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.activity.NewItemsActivity;
import com.teltatra.teltatra.activity.WebViewActivity;
import com.teltatra.teltatra.fragment.MainFragmentThree;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;
import server.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Browsing from the start: the home page, search, categories, brands, flash and timed sales, new
 * arrivals, recommended goods, special topics and the scan button, through the stand-in server.
 */
public class BrowseJobsTest extends AppTestBase {

    @Test
    public void homeShowsFloorsPagesRecommendationsAndKeepsACopy() {
        IndexActivity index = startApp();
        RecyclerView list = home(index).getView().findViewById(R.id.recyclerview);
        String first = listText(list);
        assertTrue(first, first.contains("为你推荐") && first.contains("澜汐烟酰胺亮肤精华 30ml") && first.contains("种草指南"));
        assertFalse("second page not loaded yet", first.contains("轻盈膳食纤维粉 30袋"));

        // A banner opens its link as the app opens links: a goods link opens the goods page.
        tap(((ViewGroup) find(list, ViewPager.class)).getChildAt(0));
        WebViewActivity web = startNext(index, WebViewActivity.class);
        assertEquals("1", Shadows.shadowOf(web).getNextStartedActivity().getStringExtra("goods_id"));

        tap(index.findViewById(R.id.layout_new_express));
        NewItemsActivity newItems = startNext(index, NewItemsActivity.class);
        settle();
        assertTrue(text(newItems).contains("轻盈膳食纤维粉 30袋"));

        scrollToEnd(list);
        waitFor("second page of recommendations", () -> listText(list).contains("轻盈膳食纤维粉 30袋"));

        // The server is gone: the next start shows the home page kept from the last visit.
        ShopServer.stop();
        IndexActivity again = startApp();
        assertTrue(listText(home(again).getView().findViewById(R.id.recyclerview)).contains("澜汐烟酰胺亮肤精华 30ml"));
    }

    @Test
    public void dailySignInOnHomeThenOnceADayOnMe() {
        ShopState.User user = signIn("13800000001");
        IndexActivity index = startApp();
        listText(home(index).getView().findViewById(R.id.recyclerview));
        tap(index.findViewById(R.id.layout_sign));
        waitFor("sign-in reward", () -> ShadowDialog.getLatestDialog() != null
                && dialogText().contains("签到成功，获得5积分"));
        assertTrue(dialogText().contains("软云超薄纸尿裤 M码 64片"));
        assertEquals(Integer.valueOf(5), shop().points.get(user.user_id));

        tap(index.findViewById(R.id.layout_me));
        settle();
        tap(index.findViewById(R.id.tv_sign));
        waitFor("refusal", () -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.valueOf(5), shop().points.get(user.user_id));
    }

    // ---------------- helpers ----------------

    static MainFragmentThree home(IndexActivity index) {
        Fragment fragment = index.getSupportFragmentManager().findFragmentById(R.id.content);
        return (MainFragmentThree) fragment;
    }

    static String dialogText() {
        return StartTest.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The first view of the type in the tree. */
    static View find(View view, Class<?> type) {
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

    static String text(Activity activity) {
        return StartTest.visibleText(activity.getWindow().getDecorView());
    }

    /** The text of every row of a list, laid out at once as on a very tall screen. */
    static String listText(RecyclerView list) {
        int width = Math.max(list.getWidth(), 1080);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 100000);
        String text = StartTest.visibleText(list);
        list.requestLayout();
        idle();
        return text;
    }

    /** Drags the list to its end as a user does, which asks for the next page there. */
    static void scrollToEnd(RecyclerView list) {
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 500);
            idle();
        }
    }
}
