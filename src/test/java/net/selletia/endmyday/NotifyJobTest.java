/*
 * Tests NotifyJob. The creator maps only NotifyJob.TAG to a job, and schedule() stores a request
 * whose daily window opens at 20:00. Running the job posts a reminder unless the stored
 * last-record date is today. run() clears old notifications, sets the preference, schedules, and
 * executes the request through the job library's JobProxy.Common. It then reads the result back by
 * NotifyJob.NOTIFY_ID.
 */
package net.selletia.endmyday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;

import java.util.Date;

import net.selletia.endmyday.base.AppConstants;
import net.selletia.endmyday.service.NotifyJob;
import net.selletia.endmyday.service.NotifyJobCreator;
import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.utils.SharedPreferenceHelper;
import net.selletia.endmyday.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotifyJobTest extends AppTestBase {
    @Test
    public void creatorMakesTheJobWhichIsScheduledDailyAt2000() {
        assertTrue(new NotifyJobCreator().create(NotifyJob.TAG) instanceof NotifyJob);
        // Any other tag gives null, so the library looks for another creator.
        assertNull(new NotifyJobCreator().create("other"));
        NotifyJob.schedule();
        JobRequest request = request();
        // Both extras are milliseconds after midnight: 72,000,000 ms is 20 h (20:00), and the end
        // 72,010,000 ms is 10 s later.
        assertEquals(72_000_000L, request.getExtras().getLong("EXTRA_START_MS", -1));
        assertEquals(72_010_000L, request.getExtras().getLong("EXTRA_END_MS", -1));
    }

    @Test
    public void remindsUnlessARecordWasAddedToday() throws Exception {
        // A last record dated now, in the format the app saves, means no reminder is posted.
        assertNull(run(Utils.dateFormatSaveDb.format(new Date())));
        // An old date and a missing date both lead to a reminder.
        for (String last : new String[]{"2001-02-03_04-05-06", null}) {
            Notification n = run(last);
            assertNotNull(last, n);
            assertEquals(AppConstants.NOTIFICATION_CHANNEL_ID, n.getChannelId());
            // The channel must actually exist in the NotificationManager, not only be named on the
            // notification.
            assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
            // Tapping the reminder opens MainActivity.
            assertEquals(MainActivity.class.getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    private static JobRequest request() {
        // Takes the first request for the tag, and throws NoSuchElementException when none has
        // been scheduled.
        return JobManager.instance().getAllJobRequestsForTag(NotifyJob.TAG).iterator().next();
    }

    /** Runs the scheduled job as the library does, after this last record date (null: none). */
    private Notification run(String lastAdd) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Cancelling everything first makes the notification read back come from this run only.
        manager.cancelAll();
        SharedPreferenceHelper.storeStringValue(AppConstants.SHARED_PREF_LAST_ADD, lastAdd); // null removes
        NotifyJob.schedule();
        JobRequest request = request();
        // A service built by Robolectric serves as the context the library would get from the
        // platform job service.
        new JobProxy.Common(Robolectric.setupService(PlatformJobService.class), new JobCat("test"), request.getJobId())
                .executeJobRequest(request, null);
        return shadowOf(manager).getNotification(NotifyJob.NOTIFY_ID);
    }
}
