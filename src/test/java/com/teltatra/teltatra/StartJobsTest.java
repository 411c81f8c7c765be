/*
 * Starts the app and checks what start-up leaves in the shop() server state. It checks the device
 * token's session, the position passed on through the location listener, and that a second start
 * restores a stored login without asking for a new token. It also checks the update dialog when
 * the server's version entry names a newer verName. The version entry is changed before
 * startApp(), because the dialog is looked for right after the start.
 */
package com.teltatra.teltatra;

import android.app.Dialog;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;
import com.teltatra.teltatra.activity.IndexActivity;
import com.teltatra.teltatra.utils.ConstantUtil;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Start-up: device registration, restoring a stored login, the version check and the app update.
 */
public class StartJobsTest extends AppTestBase {

    @Test
    public void startRegistersTheDeviceOrRestoresTheStoredLogin() throws Exception {
        IndexActivity index = startApp();
        String token = ConstantUtil.app_token;
        // A fresh start leaves the device token as a key in sessions with a null user: registered,
        // not signed in.
        assertTrue("device token", shop().sessions.containsKey(token));
        assertNull("not signed in", shop().sessions.get(token));
        // This check passes only if the latest dialog is not a showing dialog that contains
        // btn_update.
        assertFalse("up to date: no update dialog", updateDialogShown());

        // the location client reports the device's fix (the device is not here: the test hands it on)
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setProvince("广东省");
        fix.setCity("深圳市");
        // The listener is a private field, so it is reached by reflection. Renaming the field
        // makes this throw NoSuchFieldException.
        Field listener = IndexActivity.class.getDeclaredField("mLocationListener");
        listener.setAccessible(true);
        ((AMapLocationListener) listener.get(index)).onLocationChanged(fix);
        settle();
        // The server keeps positions per device token, and the city sent in the fix must be stored
        // under the current token.
        assertEquals("深圳市", shop().positions.get(token).get("city").getAsString());

        ShopState.User user = signIn("13800000101");
        // The session count is taken after sign-in, so a second start that asked for a new token
        // would raise it by one.
        int sessions = shop().sessions.size();
        startApp();
        assertEquals(user.user_id, ConstantUtil.user_id);
        assertEquals("stored token, none asked for", sessions, shop().sessions.size());
        assertEquals(user, shop().sessions.get(ConstantUtil.app_token));
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsTheApk() {
        // The test relies on 9.9.9 being newer than the installed version name; otherwise no
        // dialog appears.
        version().addProperty("verName", "9.9.9");
        IndexActivity index = startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = StartTest.visibleText(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("优化购物车与结算体验\n修复已知问题"));
        assertEquals("optional: can be closed", View.VISIBLE, dialog.findViewById(R.id.img_cancel).getVisibility());

        // Package-install requests are allowed before the tap, because the next assertion expects
        // the download toast.
        Shadows.shadowOf(index.getPackageManager()).setCanRequestPackageInstalls(true);
        tap(dialog.findViewById(R.id.btn_update));
        assertEquals("APP下载中...", ShadowToast.getTextOfLatestToast());
        // The placeholder the server sends is no signed package of this app, which the app refuses to install.
        waitFor("download checked", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed download, no installer or other activity is started.
        assertNull(Shadows.shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateCannotBeClosed() {
        version().addProperty("verName", "9.9.9");
        version().addProperty("force_update", true);
        startApp();
        assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.img_cancel).getVisibility());
    }

    private static JsonObject version() {
        return shop().data.getAsJsonObject("version");
    }

    private static boolean updateDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can be null when no dialog was shown. Checking for btn_update tells the
        // update dialog apart from any other dialog.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_update) != null;
    }
}
