/*
 * Starts each listed activity, and attaches each listed fragment to a plain FragmentActivity,
 * checking that a window or view comes up. Every failure is recorded and the run goes on, so a
 * single run reports all broken screens. The test then fails once with every name and error, one
 * per line.
 */
package com.teltatra.teltatra;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.teltatra.teltatra.activity.*;
import com.teltatra.teltatra.fragment.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

/**
 * The versions of screens that nothing routes to open when started directly, against the same layer.
 * LoginRegActivityOld and MainFragmentXin share a layout with the reached version and cast its views to other
 * types (README), so they are not opened here.
 */
public class OtherVersionsTest extends AppTestBase {

    @Test
    public void otherVersionsOpen() {
        // asSubclass throws ClassCastException if a non-Activity class is listed here, and that is
        // recorded like any other failure.
        Class<?>[] activities = {ProductInfoActivity.class, ProductInfoActivityOld.class, ProductInfoActivityTwo.class,
                ProductInfoActivityXin.class, OrderSettlementActivity.class, OrderSettlementActivityOld.class,
                PayChooseActivity.class, PayChooseActivityOld.class, MyCouponActivity.class, MyCouponActivityOld.class,
                DiscountCouponActivity.class, AddrManagerActivity.class, AddrManagerActivityOld.class,
                MeAddrManagerActivity.class, MeAddrManagerActivityOld.class, LoginRegActivity.class,
                PopularBurstActivity.class, InviteFriendActivity.class,
                RealNameIdentifyActivity.class, SetNameActivity.class, SetNickNameActivity.class, UpdateCodeActivity.class,
                UpdateCodeTwoActivity.class, LoadActivity.class, WelcomeActivity.class, ForgetOneActivity.class,
                ProtocolActivity.class};
        StringBuilder failed = new StringBuilder();
        for (Class<?> type : activities) {
            try {
                // setup() takes the activity through create, start, postCreate, resume and
                // visible. A fresh activity is built for each class, so one screen's state does
                // not carry into the next.
                Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
                settle();
                assertNotNull(activity.getWindow().getDecorView());
            } catch (Throwable e) {
                // Throwable is caught so that assertion errors and linkage errors are recorded
                // too, and the loop moves on to the next class.
                failed.append(type.getSimpleName()).append(": ").append(e).append('\n');
                e.printStackTrace();
            }
        }
        Class<?>[] fragments = {MainFragment.class, ShoppingCartFragment.class,
                ClassifyFragment.class, CategoryFragment.class, BrandFragment.class, MyOrdersWaitevalFragment.class};
        for (Class<?> type : fragments) {
            try {
                // Each fragment gets its own bare host, so it does not rely on any of the app's
                // activities. android.R.id.content is that host's content frame.
                FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                // newInstance needs a public no-argument constructor; otherwise it throws, and the
                // fragment is reported as failed.
                Fragment fragment = (Fragment) type.newInstance();
                // commitNow runs the transaction synchronously, so the fragment's view exists
                // before the check.
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
                settle();
                assertNotNull(fragment.getView());
            } catch (Throwable e) {
                failed.append(type.getSimpleName()).append(": ").append(e).append('\n');
                e.printStackTrace();
            }
        }
        if (failed.length() > 0)
            throw new AssertionError(failed.toString());
    }
}
