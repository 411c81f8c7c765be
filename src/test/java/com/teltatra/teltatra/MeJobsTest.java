package com.teltatra.teltatra;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltatra.teltatra.activity.AddAddrActivity;
import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.activity.MeAddrManagerActivityXin;
import com.teltatra.teltatra.fragment.MeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Me tab, addresses, purchasers, coupons, help and web pages, each job from the start:
 * IndexActivity → MeFragment → the screens it opens.
 */
public class MeJobsTest extends AppTestBase {

    private ShopState.User user;
    private IndexActivity index;

    @Test
    public void userCentre() {
        user = signIn("13800000021");
        shop().favourites.put(user.user_id, new ArrayList<>(Arrays.asList("1", "3")));
        user.points = 30;
        View me = openMe();
        String text = StartTest.visibleText(me);
        assertTrue(text, text.contains("13800000021") && text.contains("签到"));
        assertEquals("2", ((TextView) me.findViewById(R.id.tv_collection)).getText().toString());
        assertEquals("2", ((TextView) me.findViewById(R.id.tv_coupon)).getText().toString());// the new-user coupons
        assertEquals("30", ((TextView) me.findViewById(R.id.tv_integral)).getText().toString());
    }

    @Test
    public void addAddress() {
        user = signIn("13800000022");
        MeAddrManagerActivityXin manager = open(R.id.ly_addrmanager, MeAddrManagerActivityXin.class);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.layout_noresult).getVisibility());

        tap(manager.findViewById(R.id.tv_add_addr));
        AddAddrActivity add = startNext(manager, AddAddrActivity.class);
        settle();
        ((EditText) add.findViewById(R.id.ed_receiver_name)).setText("张三");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.ed_address)).setText("科技园1号");
        tap(add.findViewById(R.id.tv_provincial_city));
        Dialog picker = ShadowDialog.getLatestDialog();
        pick(picker, R.id.lv_prov, 2);// 广东省
        pick(picker, R.id.lv_city, 1);// 深圳市
        pick(picker, R.id.lv_area, 1);// 南山区
        tap(picker.findViewById(R.id.tv_ensure));
        assertEquals("广东省-深圳市-南山区", ((TextView) add.findViewById(R.id.tv_provincial_city)).getText().toString());
        settle();
        tap(add.findViewById(R.id.tv_save));
        settle();

        assertTrue(add.isFinishing());
        List<JsonObject> saved = shop().addresses.get(user.user_id);
        assertEquals(1, saved.size());
        assertEquals("440305", saved.get(0).get("area_id").getAsString());
        ListView list = manager.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        String row = StartTest.visibleText(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("张三") && row.contains("[默认]广东省 深圳市 南山区 科技园1号"));
    }

    // ---------------- helpers ----------------

    private View openMe() {
        index = startApp();
        tap(index.findViewById(R.id.layout_me));
        settle();
        for (Fragment fragment : index.getSupportFragmentManager().getFragments())
            if (fragment instanceof MeFragment)
                return fragment.getView();
        throw new AssertionError("no Me tab");
    }

    /** Taps an entry of the Me tab and follows the screen it opens. */
    private <T extends Activity> T open(int entry, Class<T> type) {
        tap(openMe().findViewById(entry));
        T screen = startNext(index, type);
        settle();
        return screen;
    }

    private static void pick(Dialog dialog, int listId, int position) {
        ListView list = dialog.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
