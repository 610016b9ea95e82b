/*
 * Scheduled job that starts AppCheckServices when it is not running, except in the gallery vault
 * flavor. It returns false from onStartJob because the work finishes synchronously, and false from
 * onStopJob so a stopped job is not rescheduled.
 */
package com.cyrovio.applock.Lockapp.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;

public class MyJobService extends JobService {

    public static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters params) {
        AppLogger.d("onStartJobH: ");
        if (!FlavorHelper.isGalleryVaultFlavor()) {
            if (!AppCheckServices.isAmRunning(this))
                AppCheckServices.startMy(getApplicationContext());
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

}
