/*
 * Carries out the album-detail screen's vault actions for photos: it reads the album passed in the
 * launching intent, deletes selected photos through a background delete task, and hands selected
 * photos to UnlockMediaService to move them out. Results go back through a single
 * GetPhotoAlbumInVaultResult listener, which has to be set with setGetPhotoAlbumInVaultResult
 * first, or getAlbumFromIntent and a finished delete report nothing. At most one delete task is
 * held at a time, and cancelAllTasks stops it.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.model;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.service.vault.UnlockMediaService;
import com.cyrovio.applock.Lockapp.ui.media.base.DeleteMediaFilesTask;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

/**
 * Handle logic this screen
 */
public class DetailAlbumPhotoInVaultHelper {
    private static final String TAG = DetailAlbumPhotoInVaultHelper.class.getSimpleName();
    private GetPhotoAlbumInVaultResult mGetPhotoAlbumInVaultResult;
    private Context mContext;

    /**
     * Kept so a second large move does not stack another notice while the first is still on
     * screen.
     */
    private MaterialDialog mMaterialDialog;

    /**
     * The one delete in flight; a new deletePhotos call or cancelAllTasks cancels it with
     * interruption allowed and clears the reference.
     */
    private DeleteMediaFilesTask mDeleteFilesTask;

    public DetailAlbumPhotoInVaultHelper(Context context) {
        mContext = context;
    }

    /**
     * Show dialog tell condition move large amount of data
     */
    private void showDialogTransferTheLargeData(List datas) {
        // Only batches of 500 or more get the notice: 499 photos show nothing, 500 show the
        // dialog. A null or empty list is skipped by the isEmptyList check before size is read.
        if (!UtilsLib.isEmptyList(datas) && datas.size() >= 500) {
            if (mMaterialDialog == null || !mMaterialDialog.isShowing()) {
                // Non-cancelable, so the user has to press the single button to close it.
                mMaterialDialog = new MaterialDialog.Builder(mContext)
                        .content(R.string.msg_transfer_the_large_amount_of_data)
                        .cancelable(false)
                        .negativeText(R.string.got_it)
                        .build();
                mMaterialDialog.show();
            }
        }
    }

    public void cancelAllTasks() {
        if (mDeleteFilesTask != null) {
            mDeleteFilesTask.cancel(true);
            mDeleteFilesTask = null;
        }
    }

    /**
     * delete all select photo
     */
    public void deletePhotos(ArrayList<MediaObj> datas) {
        // cancel delete task before start to do a new delete task.
        if (mDeleteFilesTask != null) {
            // The previous delete is cancelled before the new one starts, so only the latest task
            // can report success.
            mDeleteFilesTask.cancel(true);
            mDeleteFilesTask = null;
        }
        mDeleteFilesTask = new DeleteMediaFilesTask(mContext, new DeleteMediaFilesTask.DeleteFilesListenter() {
            @Override
            public void onSuccess() {
                // With no listener set, a finished delete is not reported anywhere.
                if (mGetPhotoAlbumInVaultResult != null) {
                    mGetPhotoAlbumInVaultResult.deletePhotoSelectedComplete();
                }
            }
        });
        mDeleteFilesTask.execute(datas);
    }

    /**
     * Get album photos at last screen
     */
    public void getAlbumFromIntent(Intent intent) {
        if (intent == null)
            return;

        // The album arrives under the "photo_album" extra; a missing extra gives null and the
        // listener is not called.
        MediaAlbum photoAlbum = (MediaAlbum) intent.getSerializableExtra("photo_album");
        if (photoAlbum != null) {
            if (mGetPhotoAlbumInVaultResult != null) {
                // The listener gets the album first, then its name for the title.
                mGetPhotoAlbumInVaultResult.onSuccess(photoAlbum);
                mGetPhotoAlbumInVaultResult.getAlbumNameComplete(photoAlbum.getName());
            }
        }
    }

    public void setGetPhotoAlbumInVaultResult(GetPhotoAlbumInVaultResult getPhotoAlbumInVaultResult) {
        mGetPhotoAlbumInVaultResult = getPhotoAlbumInVaultResult;
    }

    public void unLockPhotos(ArrayList<MediaObj> datas) {
        ToastUtils.show(R.string.msg_start_move_media);
        // The move runs in the service, so this method returns at once; the large-batch notice is
        // shown after the work is queued.
        UnlockMediaService.enqueueWork(mContext, datas);

        showDialogTransferTheLargeData(datas);
    }
}
