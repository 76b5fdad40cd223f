/*
 * Rebuilds jobs by tag for the job library: NotifyJob.TAG gives a NotifyJob, and any other tag
 * returns null.
 */
package net.selletia.endmyday.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class NotifyJobCreator implements JobCreator {
    @Override
    @Nullable
    public Job create(@NonNull String tag) {
        switch (tag) {
            case NotifyJob.TAG:
                return new NotifyJob();
            default:
                return null;
        }
    }
}
