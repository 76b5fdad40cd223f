/*
 * Runs once a day around 20:00 and posts a reminder when no record has been added today. schedule
 * registers the daily time window with the job library. When the job fires, NotifyJobCreator turns
 * TAG back into this class, so the tag must match in both. onRunDailyJob reads the last-add date
 * from shared preferences and compares it with now. showNotification builds a notification that
 * opens MainActivity. Every run returns SUCCESS, including when the date can't be read.
 */
package net.selletia.endmyday.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import java.text.ParseException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import net.selletia.endmyday.R;
import net.selletia.endmyday.base.AppConstants;
import net.selletia.endmyday.ui.activity.MainActivity;
import net.selletia.endmyday.utils.SharedPreferenceHelper;
import net.selletia.endmyday.utils.Utils;

public class NotifyJob extends DailyJob {

    public static final String TAG = "notify_add_job";
    /**
     * A fixed id, so each new reminder replaces the earlier one instead of stacking.
     */
    public static final int NOTIFY_ID = 101;
    /**
     * Hour of the day, 0 to 23; schedule turns it into an offset from midnight.
     */
    public static final int HOUR_ALARM = 20;

    @Override
    @NonNull
    protected DailyJobResult onRunDailyJob(@NonNull Job.Params params) {
        Log.i("notify_log", "onRunDailyJob");

        try {
            // A value that doesn't parse in dateFormatSaveDb ends up in the catch below.
            String lastDate = SharedPreferenceHelper.getStringValue(AppConstants.SHARED_PREF_LAST_ADD);

            // compareDays returning 0 means the same day. Any other result means nothing was added
            // today.
            if (Utils.compareDays(Utils.dateFormatSaveDb.parse(lastDate), Calendar.getInstance().getTime()) != 0) {
                // if not added record today, show notification
                showNotification(getContext());
            }
        } catch (ParseException e) {
            // A last date that can't be read counts as no record today, so the reminder still
            // shows.
            e.printStackTrace();
            showNotification(getContext());
        }

        return DailyJobResult.SUCCESS;
    }

    public static void showNotification(Context context) {
        Log.i("notify_log", "showNotification");
        // Request code 0 and flags 0; tapping the notification opens MainActivity.
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);

        // On Android 8 and later, a channel with NOTIFICATION_CHANNEL_ID must exist, or the
        // notification is not shown.
        Notification notification = new NotificationCompat.Builder(context, AppConstants.NOTIFICATION_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_message))
                .setAutoCancel(true)
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.notification_icon)
                .setShowWhen(true)
                .setLocalOnly(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();

        NotificationManagerCompat.from(context).notify(NOTIFY_ID, notification);
    }


    public static void schedule() {
        Log.i("notify_log", "schedule");
        // Both bounds are offsets from midnight. The start is 20 h = 72,000,000 ms and the end
        // adds 10 s to give 72,010,000 ms, so the job runs between 20:00:00 and 20:00:10. The
        // zero-minute terms add nothing.
        DailyJob.schedule(new JobRequest.Builder(TAG), TimeUnit.HOURS.toMillis(HOUR_ALARM) + TimeUnit.MINUTES.toMillis(0),
                TimeUnit.HOURS.toMillis(HOUR_ALARM) + TimeUnit.MINUTES.toMillis(0) + TimeUnit.SECONDS.toMillis(10));
    }
}
