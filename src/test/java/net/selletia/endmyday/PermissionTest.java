/*
 * Checks AddEndMyDayActivity's audio permission flow. Requesting the permission asks the system
 * when it isn't held. A grant for the activity's own request code is announced on the EventBus as
 * a MessageEvent flagged PERMISSION_GRANTED, carrying the permission name. Grants subscribes to
 * that bus and records those names.
 */
package net.selletia.endmyday;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import net.selletia.endmyday.model.MessageEvent;
import net.selletia.endmyday.ui.activity.AddEndMyDayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class PermissionTest extends AppTestBase {
    /**
     * Keeps the permission name of each granted event in arrival order and ignores events with
     * other flags.
     */
    public static class Grants {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            if (event.getFlags() == MessageEvent.PERMISSION_GRANTED) got.add(event.getStrVal());
        }
    }

    @Test
    public void grantsPostAnEventAndOthersAskOrDoNothing() {
        register("ann@example.com", "Ann");
        AddEndMyDayActivity activity = Robolectric.buildActivity(AddEndMyDayActivity.class).setup().get();
        settle();
        Grants grants = new Grants();
        // It subscribes only after setup, so events posted while the activity started aren't
        // recorded.
        EventBus.getDefault().register(grants);

        activity.requestAudioPermission();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{RECORD_AUDIO}, asked.requestedPermissions);
        // Asking alone posts nothing; only the answer can.
        assertEquals(emptyList(), grants.got);

        String[] audio = {RECORD_AUDIO};
        // Neither a denial nor a grant under a foreign request code (99) posts anything.
        activity.onRequestPermissionsResult(asked.requestCode, audio, new int[]{PERMISSION_DENIED});
        activity.onRequestPermissionsResult(99, audio, new int[]{PERMISSION_GRANTED});
        assertEquals(emptyList(), grants.got);
        // Only a grant answered under the code the activity used gets through.
        activity.onRequestPermissionsResult(asked.requestCode, audio, new int[]{PERMISSION_GRANTED});
        assertEquals(asList(RECORD_AUDIO), grants.got);

        grants.got.clear();
        // Once the app already holds the permission, a request posts the event straight away
        // without asking again.
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        activity.requestAudioPermission();
        assertEquals(asList(RECORD_AUDIO), grants.got);
    }
}
