/*
 * Runs a GetVideoInDeviceTask in the GET_PRIVATE_VIDEO mode and forwards its outcome to the
 * registered GetAlbumMediaResults. At most one task is held at a time, and starting a new load
 * first cancels the one before it.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.model;

import android.content.Context;
import android.os.AsyncTask;

import com.cyrovio.applock.Lockapp.ui.media.base.GetAlbumMediaResults;
import com.cyrovio.applock.Lockapp.ui.media.base.GetVideoInDeviceTask;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

import java.util.Vector;

/**
 * Loads private vault videos off the main thread and reports to one results callback.
 */
public class PrivateVideoHelper {
    private Context mContext;
    private GetVideoInDeviceTask mGetVideoInDeviceTask;
    private GetAlbumMediaResults mGetPrivateVideoResults;

    public PrivateVideoHelper(Context context) {
        this.mContext = context;
    }

    /**
     * The results callback must be set before the task finishes.
     */
    public void getPrivateVideos() {
        // Stops any earlier load before the new one starts, so the field never points at two
        // tasks.
        onCancelTask();
        mGetVideoInDeviceTask = new GetVideoInDeviceTask("GET_PRIVATE_VIDEO", mContext);
        mGetVideoInDeviceTask.setGetVideoInDeviceListener(new GetVideoInDeviceTask.GetVideoInDeviceListener() {
            @Override
            public void onGetVideosComplete(Vector<MediaAlbum> videoAlbums) {
                // A null list is handled like an empty one, so getAlbumMediaSuccess only ever gets
                // at least one album from here.
                if (videoAlbums == null || videoAlbums.isEmpty()) {
                    mGetPrivateVideoResults.emptyAlbumMedia();
                } else {
                    mGetPrivateVideoResults.getAlbumMediaSuccess(videoAlbums);
                }
            }
        });
        // The thread pool executor lets this load run beside other AsyncTasks instead of waiting
        // in the serial queue.
        mGetVideoInDeviceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onCancelTask() {
        if (mGetVideoInDeviceTask != null) {
            mGetVideoInDeviceTask.cancel(true);
            // Cleared so a second cancel is a no-op and the next load starts with no task held.
            mGetVideoInDeviceTask = null;
        }
    }

    public void setGetAlbumVideoResults(GetAlbumMediaResults getPrivateVideoResults) {
        this.mGetPrivateVideoResults = getPrivateVideoResults;
    }
}
