/*
 * Loads private photos on a background task and reports the outcome to a single registered results
 * callback, either as empty or as the loaded list. Each load cancels any task still held before
 * starting a new one, and the results callback must be set before a load completes, because the
 * completion handler calls it directly.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.model;

import android.content.Context;
import android.os.AsyncTask;

import com.cyrovio.applock.Lockapp.ui.media.base.GetAlbumMediaResults;
import com.cyrovio.applock.Lockapp.ui.media.base.GetPhotoInDeviceTask;

import java.util.Vector;

public class PrivatePhotoHelper {
    private Context mContext;
    private GetPhotoInDeviceTask mGetPhotoInDeviceTask;
    private GetAlbumMediaResults mGetPrivatePhotoResults;

    public PrivatePhotoHelper(Context context) {
        this.mContext = context;
    }

    public void getPrivatePhotos() {
        onCancelTask(); // huy task cu
        mGetPhotoInDeviceTask = new GetPhotoInDeviceTask("GET_PRIVATE_PHOTO", mContext);
        mGetPhotoInDeviceTask.setGetPhotoInDeviceListener(new GetPhotoInDeviceTask.GetPhotoInDeviceListener() {
            @Override
            public void onGetPhotoComplete(Vector photoFiles) {
                // A null result is reported the same way as an empty one.
                if (photoFiles == null || photoFiles.isEmpty()) {
                    mGetPrivatePhotoResults.emptyAlbumMedia();
                } else {
                    mGetPrivatePhotoResults.getAlbumMediaSuccess(photoFiles);
                }
            }
        });
        // Uses the thread pool executor so this task can run alongside other AsyncTasks instead of
        // waiting in the serial queue.
        mGetPhotoInDeviceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onCancelTask() {
        if (mGetPhotoInDeviceTask != null) {
            mGetPhotoInDeviceTask.cancel(true);
            mGetPhotoInDeviceTask = null;
        }
    }

    public void setGetAlbumPhotoResults(GetAlbumMediaResults getPrivatePhotoResults) {
        this.mGetPrivatePhotoResults = getPrivatePhotoResults;
    }
}
