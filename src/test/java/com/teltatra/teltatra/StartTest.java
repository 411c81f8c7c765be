/*
 * Exercises the start screen: the home fragment in R.id.content and its list filled from the
 * server, switching through the five tabs, and the no-network view being replaced after the
 * connection returns. Native graphics mode makes view drawing produce real pixels, so writePng
 * saves an actual picture of the screen. visibleText is package-visible and is also used by
 * StartJobsTest to read dialog text.
 */
package com.teltatra.teltatra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.app.MyApplication;
import com.teltatra.teltatra.fragment.ClassifyXinFragment;
import com.teltatra.teltatra.fragment.FanMiFragment;
import com.teltatra.teltatra.fragment.MainFragmentThree;
import com.teltatra.teltatra.fragment.MeFragment;
import com.teltatra.teltatra.fragment.ShoppingCartFragmentXin;
import com.teltatra.teltatra.utils.ConstantUtil;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher's SplashActivity hands over to IndexActivity, which registers the device and
 * shows the home tab from the stand-in server. Run alone (README) it prints the screen and writes
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void startShowsHomeFromServer() throws Exception {
        IndexActivity index = startApp();
        assertTrue("device token from getAppToken", shop().sessions.containsKey(ConstantUtil.app_token));
        Fragment home = index.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(home instanceof MainFragmentThree);
        String text = visibleText(index.getWindow().getDecorView());
        System.out.println("---- screen ----\n" + text + "----------------");
        writePng(index.getWindow().getDecorView(), new File("target/start.png"));
        // getView() is not null here because startApp() has already attached and laid out the home
        // fragment.
        RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.recyclerview);
        // More than five adapter items means the server's home floors arrived, not just a header.
        assertTrue("home floors shown", list.getAdapter().getItemCount() > 5);
        assertTrue("the notice from the server on screen", text.contains("新用户注册即送新人优惠券"));
    }

    @Test
    public void tabsSwitch() {
        IndexActivity index = startApp();
        // tabs and shown are parallel arrays: tapping tabs[i] must leave shown[i] visible. The
        // sequence ends on layout_main, which also checks that returning home shows
        // MainFragmentThree again.
        int[] tabs = {R.id.layout_classify, R.id.layout_shopping_cart, R.id.layout_me, R.id.layout_fanmi, R.id.layout_main};
        Class<?>[] shown = {ClassifyXinFragment.class, ShoppingCartFragmentXin.class, MeFragment.class, FanMiFragment.class,
                MainFragmentThree.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(index.findViewById(tabs[i]));
            settle();
            // The last visible fragment in the manager's list wins. If none is visible, visible
            // stays null and getClass() throws NullPointerException, failing the test.
            Fragment visible = null;
            for (Fragment fragment : index.getSupportFragmentManager().getFragments())
                if (fragment.isVisible())
                    visible = fragment;
            assertEquals(shown[i], visible.getClass());
        }
    }

    @Test
    public void reconnectingReloadsTheStart() {
        ConnectivityManager connectivity = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so that it can be restored further down.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app start as if offline.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        IndexActivity index = startApp();
        View home = index.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_nonet).getVisibility());
        assertEquals("网络不给力，请稍后重试！", ShadowToast.getTextOfLatestToast());

        Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
        // Sends the connectivity broadcast the system would send when the connection returns.
        index.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertTrue("device token from getAppToken", shop().sessions.containsKey(ConstantUtil.app_token));
        // The same home view is reused after reconnecting, and its no-network layout must now be
        // GONE.
        assertEquals(View.GONE, home.findViewById(R.id.layout_nonet).getVisibility());
        assertTrue(((RecyclerView) home.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 5);
    }

    /**
     * Walks the tree depth-first, parent before children, and returns one line per visible,
     * non-empty TextView (buttons included). An INVISIBLE or GONE view drops its whole subtree.
     * For example, a layout holding TextViews "A", an empty one, and a GONE "B" gives "A\n".
     */
    static String visibleText(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(visibleText(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    static void writePng(View view, File file) throws Exception {
        // Bitmap.createBitmap throws on a zero width or height, so a view not yet laid out gives a
        // 1×1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // mkdirs creates target/ if it is missing, so the stream below can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
