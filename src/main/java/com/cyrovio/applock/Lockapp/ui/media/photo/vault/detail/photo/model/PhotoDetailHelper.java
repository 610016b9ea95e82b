/*
 * Runs the photo detail screen's background work and reports back through one PhotosDetailResult
 * listener. It reads the album and focus index from the launching intent, deletes or rotates one
 * photo at a time through task objects, and hands unlocks to UnlockMediaService. Delete and rotate
 * share the cancel step: starting either cancels whatever delete or rotate is pending, so only the
 * newest task is tracked. The listener must be set before results arrive.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.model;

import android.content.Context;
import android.content.Intent;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.service.vault.UnlockMediaService;
import com.cyrovio.applock.Lockapp.ui.media.base.DeleteMediaFilesTask;
import com.cyrovio.applock.Lockapp.ui.media.base.RotateImageTask;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.MessageEvent;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PhotoDetailHelper {
    private static final String TAG = "PhotoDetailHelper";
    private Context mContext;
    private DeleteMediaFilesTask mDeleteFileTask;
    /**
     * Receives every result, set through setGetPhotosDetailResult or directly since it is public.
     * getAlbumAndPhotoFocusFromIntent and removePhoto skip it when null, but the rotation
     * callbacks call it directly, so it must be set before rotating.
     */
    public PhotosDetailResult mGetPhotoDetailResult;
    private RotateImageTask mRotateImageTask;

    public PhotoDetailHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Cancels both task slots and clears them so the next operation builds a new task; a slot that
     * is already null is skipped.
     */
    public void cancelTask() {
        if (mRotateImageTask != null) {
            mRotateImageTask.cancel(true);
            mRotateImageTask = null;
        }
        if (mDeleteFileTask != null) {
            mDeleteFileTask.cancel(true);
            mDeleteFileTask = null;
        }
    }

    public void getAlbumAndPhotoFocusFromIntent(Intent intent) {
        if (intent != null) {
            MediaAlbum album = (MediaAlbum) intent.getSerializableExtra("photo_album");
            // The index defaults to 0 when the extra is absent. It counts positions in the album's
            // full media list, not only photos.
            int idFocus = intent.getIntExtra("indexFocus", 0);
            AppLogger.d("idFocus: " + idFocus);
            // The result is delivered synchronously; with no album or no listener nothing is
            // reported.
            if (album != null && mGetPhotoDetailResult != null) {
                mGetPhotoDetailResult.getPhotosComplete(album, idFocus);
            }
        }
    }

    public void removePhoto(final MediaObj mediaObj) {
        // Cancelling first means a rotation still running is abandoned before the delete starts.
        cancelTask();
        mDeleteFileTask = new DeleteMediaFilesTask(mContext, new DeleteMediaFilesTask.DeleteFilesListenter() {
            @Override
            public final void onSuccess() {
                MessageEvent mMsgEvent = new MessageEvent(Event.UNLOCK_MEDIA_SUCCESS);
                mMsgEvent.setMediaObj(mediaObj);
                EventBus.getDefault().post(mMsgEvent);
                if (mGetPhotoDetailResult != null) {
                    mGetPhotoDetailResult.removePhotoComplete(mediaObj);
                }
            }
        });
        // The task takes a list, so the single photo is wrapped in a one-element list.
        ArrayList<MediaObj> photosDelete = new ArrayList<>();
        photosDelete.add(mediaObj);
        mDeleteFileTask.execute(photosDelete);
    }

    public void rotateLeftPhoto(MediaObj photoObj) {
        // Like rotateRightPhoto, this cancels pending tasks before starting, so a delete in
        // progress is cancelled too.
        cancelTask();
        // Rotates by -90 degrees; rotateRightPhoto is the same except that it passes 90.
        this.mRotateImageTask = new RotateImageTask(this.mContext, -90.0f);
        this.mRotateImageTask.setRotateImageListener(new RotateImageTask.RotateImageListener() {
            @Override
            public void rotateSuccess(MediaObj photoObj) {
                // rotateSuccess reloads just this photo, while rotateAllSuccess asks for the whole
                // list to be redrawn.
                PhotoDetailHelper.this.mGetPhotoDetailResult.reloadPhoto(photoObj);
            }

            @Override
            public void rotateAllSuccess() {
                PhotoDetailHelper.this.mGetPhotoDetailResult.reloadPhotos();
            }
        });
        this.mRotateImageTask.execute(photoObj);
    }

    public void rotateRightPhoto(MediaObj photoObj) {
        cancelTask();
        this.mRotateImageTask = new RotateImageTask(this.mContext, 90.0f);
        this.mRotateImageTask.setRotateImageListener(new RotateImageTask.RotateImageListener() {
            @Override
            public void rotateSuccess(MediaObj photoObj) {
                PhotoDetailHelper.this.mGetPhotoDetailResult.reloadPhoto(photoObj);
            }

            @Override
            public void rotateAllSuccess() {
                PhotoDetailHelper.this.mGetPhotoDetailResult.reloadPhotos();
            }
        });
        this.mRotateImageTask.execute(photoObj);
    }

    public void setGetPhotosDetailResult(PhotosDetailResult getPhotosDetailResult) {
        this.mGetPhotoDetailResult = getPhotosDetailResult;
    }

    public void unlockPhotoFromVault(MediaObj photoObj) {
        // Unlike delete and rotate, this cancels no pending task and registers no callback. The
        // toast only says the move has started, and the presenter drops the photo when an
        // UNLOCK_MEDIA_SUCCESS event for its URI arrives.
        ArrayList<MediaObj> photosHide = new ArrayList<>();
        photosHide.add(photoObj);
        ToastUtils.show(R.string.msg_start_move_media);
        UnlockMediaService.enqueueWork(mContext, photosHide);
    }
}
