/*
 * Checks what App sets up at start: the notification channel, the job manager, the Firebase
 * references, no signed-in user and an empty record list, then Register before and Home after a
 * registration. The second test puts a cached user and record JSON in the default preferences,
 * runs onCreate again, and checks both are restored.
 */
package net.selletia.endmyday;

import static net.selletia.endmyday.base.AppConstants.*;
import static org.junit.Assert.*;

import android.app.NotificationManager;
import android.preference.PreferenceManager;

import com.evernote.android.job.JobManager;

import net.selletia.endmyday.ui.screen.home.HomeFragment;
import net.selletia.endmyday.ui.screen.register.RegisterFragment;

import org.junit.Test;

public class AppStartTest extends AppTestBase {
    @Test
    public void appSetsUpAndMainShowsRegisterThenHome() {
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(NOTIFICATION_CHANNEL_ID));
        assertNotNull(JobManager.instance());
        for (Object ref : new Object[]{app.getFirebaseAuth(), app.getUserRef(), app.getEntryRef(),
                app.getStorageReferencePicture(), app.getStorageReferenceAudio()}) assertNotNull(ref);
        assertNull(app.getCurrentUser());
        assertTrue(app.getObListRecord().isEmpty());
        // With nobody signed in, MainActivity opens on Register.
        assertTrue(top(startMain().get()) instanceof RegisterFragment);
        register("ann@example.com", "Ann");
        // A new MainActivity after registering opens on Home.
        assertTrue(top(startMain().get()) instanceof HomeFragment);
    }

    @Test
    public void cachedUserAndRecordsAreRestored() {
        // commit, unlike apply, writes synchronously, so the onCreate below reads both values.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(SHARED_PREF_USER, "{\"name\":\"Ann\"}")
                .putString(SHARED_PREF_RECORD_CACHED, "[{\"createdAt\":\"2024-05-01_20-00-00\"}]").commit();
        // onCreate is called by hand to make App reload its cache from the preferences.
        app.onCreate();
        assertEquals("Ann", app.getCurrentUser().getName());
        assertEquals(1, app.getObListRecord().size());
        assertEquals("2024-05-01_20-00-00", app.getObListRecord().get(0).getCreatedAt());
    }
}
