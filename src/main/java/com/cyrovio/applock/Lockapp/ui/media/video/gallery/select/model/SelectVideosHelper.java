/*
 * Reads a video album passed in an Intent and reports its name and contents to a registered
 * callback. It also starts moving selected videos to the vault by enqueuing them on
 * LockMediaService. The callback must be set with setGetAlbumVideoAndMoveToVaultResult before
 * getAlbumFromIntent finds an album.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.model;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.service.vault.LockMediaService;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;

import java.util.ArrayList;

public class SelectVideosHelper {
    private static final String TAG = "SelectVideosHelper";

    private Context mContext;
    private String mNameAlbum;

    private MaterialDialog mMaterialDialog;
    private GetAlbumVideoAndMoveToVaultResult mGetAlbumVideoAndMoveToVaultResult;

    public SelectVideosHelper(Context context) {
        mContext = context;
    }

    public void onCancelTask() {

    }

    private void showDialogTransferTheLargeData() {
        if (mMaterialDialog == null || !mMaterialDialog.isShowing()) {
        }
    }

    /**
     * Returns quietly on a null Intent or when the "video_album" extra is absent. Otherwise the
     * name is reported before the album itself, so the title is set before the videos are shown.
     */
    public void getAlbumFromIntent(Intent data) {
        if (data == null) return;
        MediaAlbum mediaAlbum = (MediaAlbum) data.getSerializableExtra("video_album");
        if (mediaAlbum != null) {
            mNameAlbum = mediaAlbum.getName();
            mGetAlbumVideoAndMoveToVaultResult.getAlbumNameComplete(mNameAlbum);
            mGetAlbumVideoAndMoveToVaultResult.onSuccess(mediaAlbum);
        }
    }

    /**
     * Shows a start toast, then hands the whole list to the service in one call. Lists of more
     * than 500 items also go through the large-data dialog check.
     */
    public void moveVideosToPrivateVault(ArrayList<MediaObj> mediaObjs) {
        ToastUtils.show(R.string.msg_start_move_media);
        LockMediaService.enqueueWork(mContext, mediaObjs);
        if (mediaObjs.size() > 500) showDialogTransferTheLargeData();
    }


    public void setGetAlbumVideoAndMoveToVaultResult(GetAlbumVideoAndMoveToVaultResult getAlbumVideoAndMoveToVaultResult) {
        mGetAlbumVideoAndMoveToVaultResult = getAlbumVideoAndMoveToVaultResult;
    }

}
