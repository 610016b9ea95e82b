/*
 * Loads device media albums of one type on a background task and reports to a GetAlbumMediaResults
 * callback. A non-null, non-empty list goes to getAlbumMediaSuccess; anything else goes to
 * emptyAlbumMedia. Each request cancels the previous one first, and setGetAlbumMediaResults must
 * be called before a load completes.
 */
package com.cyrovio.applock.Lockapp.ui.media;

import android.content.Context;
import android.os.AsyncTask;

import com.cyrovio.applock.Lockapp.ui.media.base.GetAlbumMediaResults;
import com.cyrovio.applock.Lockapp.ui.media.base.GetMediaInDeviceTask;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

import java.util.Vector;

public class PrivateMediaHelper {

    private Context mContext;
    private GetMediaInDeviceTask mGetMediaTask;
    private GetAlbumMediaResults mGetMediaResults;

    public PrivateMediaHelper(Context context) {
        this.mContext = context;
    }

    public void getPrivateMedia(final String mediaType , boolean isShowLoading) {
        // Cancelling first means only one load task is tracked at a time, so repeated calls do not
        // stack up tasks.
        onCancelTask();
        mGetMediaTask = new GetMediaInDeviceTask(mediaType, mContext , isShowLoading);
        mGetMediaTask.setItfMediaInDeviceListener(new GetMediaInDeviceTask.ItfMediaInDeviceListener() {

            @Override
            public void onGetComplete(Vector<MediaAlbum> publicMedia) {
                if (publicMedia != null && !publicMedia.isEmpty()) {
                    mGetMediaResults.getAlbumMediaSuccess(publicMedia);
                } else {
                    mGetMediaResults.emptyAlbumMedia();
                }
            }
        });
        // THREAD_POOL_EXECUTOR lets this load run in parallel with other AsyncTasks instead of
        // waiting in the default serial queue.
        mGetMediaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onCancelTask() {
        if (mGetMediaTask != null) {
            // cancel(true) also interrupts the worker thread if it is running; clearing the field
            // makes a second call do nothing.
            mGetMediaTask.cancel(true);
            mGetMediaTask = null;
        }
    }

    public void setGetAlbumMediaResults(GetAlbumMediaResults result) {
        this.mGetMediaResults = result;
    }
}
