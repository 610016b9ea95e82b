/*
 * Loads the device's video albums through a GetVideoInDeviceTask and hands the outcome to a single
 * GetAlbumMediaResults listener. getGalleryAlbums starts a fresh task and routes its result to
 * either the success or the empty callback, and onCancelTask stops and drops the current task. The
 * listener has to be set through setGetAlbumMediaResults before a load completes, because the
 * completion callback calls it without a null check.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.model;

import android.content.Context;

import com.cyrovio.applock.Lockapp.ui.media.base.GetAlbumMediaResults;
import com.cyrovio.applock.Lockapp.ui.media.base.GetVideoInDeviceTask;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

import java.util.Vector;

public class GalleryVideoHelper {

    private Context mContext;
    private GetVideoInDeviceTask mGetVideoInDeviceTask;
    public GetAlbumMediaResults mGetAlbumMediaResults;

    public GalleryVideoHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * At most one task is kept: any earlier task is cancelled and replaced before the new one is
     * created and executed.
     */
    public void getGalleryAlbums() {
        onCancelTask();
        mGetVideoInDeviceTask = new GetVideoInDeviceTask("GET_GALLERY_VIDEO", mContext);
        mGetVideoInDeviceTask.setGetVideoInDeviceListener(new GetVideoInDeviceTask.GetVideoInDeviceListener() {

            @Override
            public void onGetVideosComplete(Vector<MediaAlbum> video) {

                // A null result and a vector with no albums both end in emptyAlbumMedia;
                // getAlbumMediaError is never called from here.
                if (video != null && !video.isEmpty()) {
                    mGetAlbumMediaResults.getAlbumMediaSuccess(video);
                } else {
                    mGetAlbumMediaResults.emptyAlbumMedia();
                }
            }

        });
        mGetVideoInDeviceTask.execute();
    }

    public void onCancelTask() {
        if (mGetVideoInDeviceTask != null) {
            mGetVideoInDeviceTask.cancel(true);
            // The field is cleared so that a second cancel call, or the cancel at the start of the
            // next load, does nothing.
            mGetVideoInDeviceTask = null;
        }
    }

    public void setGetAlbumMediaResults(GetAlbumMediaResults getAlbumMediaResults) {
        this.mGetAlbumMediaResults = getAlbumMediaResults;
    }

}
