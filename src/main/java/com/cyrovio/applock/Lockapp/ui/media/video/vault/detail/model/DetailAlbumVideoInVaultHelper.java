/*
 * Runs the delete, unlock and album-loading work for a vault video album screen, and reports back
 * through a GetVideoAlbumInVaultResult listener. Callbacks only arrive after
 * setGetVideoAlbumInVaultResult has been called. Deleting runs a DeleteMediaFilesTask that is kept
 * in a field so it can be cancelled. Unlocking hands the list to UnlockMediaService and may show a
 * warning dialog for big batches.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.model;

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

public class DetailAlbumVideoInVaultHelper {
    private static final String TAG = "DetailAlbumVideoInVaultHelper";
    // context
    private Context mContext;

    // class
    private DeleteMediaFilesTask mDeleteFilesTask;
    /**
     * The listener stays null until it is set, and each callback checks it for null before
     * calling.
     */
    public GetVideoAlbumInVaultResult mGetVideoAlbumInVaultResult;
    /**
     * Kept so that a second warning dialog is not stacked on one already on screen.
     */
    private MaterialDialog mMaterialDialog;

    public DetailAlbumVideoInVaultHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Warns the user when a large number of files is being moved.
     *
     * @param listFiles files being moved
     */
    private void showDialogTransferTheLargeData(List listFiles) {
        // Returns early when UtilsLib reports the list empty.
        if (UtilsLib.isEmptyList(listFiles)) return;
        // Only batches of 500 or more trigger the warning. For example, 499 videos show nothing
        // and 500 show the dialog.
        if (listFiles.size() >= 500) {
            // A new dialog is built only when none exists or the last one is no longer showing, so
            // repeated unlocks show it once.
            if (mMaterialDialog == null || !mMaterialDialog.isShowing()) {
                // cancelable(false) keeps back presses and outside taps from closing the dialog,
                // which leaves the got-it button.
                mMaterialDialog = new MaterialDialog.Builder(mContext)
                        .content(R.string.msg_transfer_the_large_amount_of_data)
                        .cancelable(false)
                        .negativeText(R.string.got_it)
                        .build();
                mMaterialDialog.show();
            }
        }
    }

    /**
     * Cancels the held delete task with interruption allowed and drops the reference. It does
     * nothing when no task is held.
     */
    public void cancelAllTasks() {
        if (mDeleteFilesTask != null) {
            mDeleteFilesTask.cancel(true);
            mDeleteFilesTask = null;
        }
    }

    public void deleteVideos(ArrayList<MediaObj> listVideoSelected) {
        // Any earlier delete is cancelled first, so each new request replaces the task held in the
        // field.
        if (mDeleteFilesTask != null) {
            mDeleteFilesTask.cancel(true);
            mDeleteFilesTask = null;
        }

        mDeleteFilesTask = new DeleteMediaFilesTask(mContext, new DeleteMediaFilesTask.DeleteFilesListenter() {
            @Override
            public void onSuccess() {
                // If no listener is set, the completion is dropped.
                if (mGetVideoAlbumInVaultResult != null)
                    mGetVideoAlbumInVaultResult.deleteVideoSelectedComplete();
            }
        });
        mDeleteFilesTask.execute(listVideoSelected);
    }

    public void getAlbumFromIntent(Intent data) {
        if (data != null) {
            // The album arrives as a Serializable extra under the key video_album. The cast throws
            // ClassCastException if another type is stored there.
            MediaAlbum mediaAlbum = (MediaAlbum) data.getSerializableExtra("video_album");
            if (mediaAlbum != null && mGetVideoAlbumInVaultResult != null) {
                // onSuccess runs before getAlbumNameComplete, so the album is stored and drawn
                // before the title is set.
                mGetVideoAlbumInVaultResult.onSuccess(mediaAlbum);

                mGetVideoAlbumInVaultResult.getAlbumNameComplete(mediaAlbum.getName());
            }
        }
    }

    public void setGetVideoAlbumInVaultResult(GetVideoAlbumInVaultResult getVideoAlbumInVaultResult) {
        this.mGetVideoAlbumInVaultResult = getVideoAlbumInVaultResult;
    }

    public void unLockVideos(ArrayList<MediaObj> listVideoSelected) {
        // The toast and enqueue come before the size check, so the warning appears over work that
        // is already queued.
        ToastUtils.show(R.string.msg_start_move_media);
        UnlockMediaService.enqueueWork(mContext, listVideoSelected);

        showDialogTransferTheLargeData(listVideoSelected);
    }

}
