/*
 * Checks that MainActivity covers the screen with a full-screen dialog while neither Wi-Fi nor
 * mobile data reports connected. The dialog goes away only when a tap on its root finds either
 * network connected. online() rewrites Robolectric's connectivity shadow between steps, so the
 * activity sees the new state at its next check: a tap on the dialog, or a resume.
 */
package net.selletia.endmyday;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.net.NetworkInfo.DetailedState.CONNECTED;
import static android.net.NetworkInfo.DetailedState.DISCONNECTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;

import net.selletia.endmyday.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NoInternetTest extends AppTestBase {
    @Test
    public void offlineShowsTheScreenUntilATapFindsWifiOrMobile() {
        // Both networks are disconnected before the activity starts, so its first check finds no
        // network.
        online(false, false);
        ActivityController<MainActivity> main = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        View root = dialog.findViewById(R.id.rl_root);
        root.performClick();
        // A tap while still offline leaves the dialog up.
        assertTrue(dialog.isShowing());
        online(true, false);
        root.performClick();
        assertFalse(dialog.isShowing());

        online(false, false);
        // Pausing and resuming makes the activity check again, and being offline shows the same
        // dialog once more.
        main.pause().resume();
        assertTrue(dialog.isShowing());
        // Mobile data alone counts as online, just as Wi-Fi alone did above.
        online(false, true);
        root.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlineAtStartShowsNoDialog() {
        online(true, true);
        startMain();
        // A null latest dialog means no dialog was shown at all in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void online(boolean wifi, boolean mobile) {
        ShadowConnectivityManager manager = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Each type is marked available, and its state and connected flag follow the argument:
        // online(true, false) gives Wi-Fi CONNECTED and mobile DISCONNECTED.
        manager.setNetworkInfo(TYPE_WIFI, ShadowNetworkInfo.newInstance(wifi ? CONNECTED : DISCONNECTED, TYPE_WIFI, 0, true, wifi));
        manager.setNetworkInfo(TYPE_MOBILE, ShadowNetworkInfo.newInstance(mobile ? CONNECTED : DISCONNECTED, TYPE_MOBILE, 0, true, mobile));
    }
}
