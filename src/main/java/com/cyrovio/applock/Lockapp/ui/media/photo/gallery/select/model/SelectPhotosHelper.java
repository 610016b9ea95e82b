package com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.model;

import android.content.Context;
import android.content.Intent;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.service.vault.LockMediaService;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Reads the chosen album from the launching intent and passes picked items to LockMediaService.
 */
public class SelectPhotosHelper {
    private static final String TAG = "SelectPhotosHelper";

    private Context mContext;
    private String mNameAlbum;

    private GetAlbumPhotoAndMoveToVaultResult mGetAlbumPhotoAndMoveToVaultResult;

    public SelectPhotosHelper(Context context) {
        mContext = context;
    }

    /**
     * Reads the MediaAlbum stored under "photo_album"; a null intent or a missing album reports
     * nothing. The listener must be set beforehand. It receives the name first, then the album.
     */
    public void getAlbumFromIntent(Intent data) {
        if (data == null) return;
        // The cast throws ClassCastException if "photo_album" holds a different Serializable type.
        MediaAlbum mediaAlbum = (MediaAlbum) data.getSerializableExtra("photo_album");
        if (mediaAlbum != null) {
            mNameAlbum = mediaAlbum.getName();
            mGetAlbumPhotoAndMoveToVaultResult.getAlbumNameComplete(mNameAlbum);
            mGetAlbumPhotoAndMoveToVaultResult.onSuccess(mediaAlbum);
        }
    }

    /**
     * Hands the whole list to LockMediaService in one call and shows a toast when the move starts.
     */
    public void movePhotosToPrivateVault(ArrayList<MediaObj> mediaObjs) {
        ToastUtils.show(R.string.msg_start_move_media);
        // Nothing here checks for an empty list; the presenter reaches this only from the
        // confirmation dialog shown for a non-empty selection.
        LockMediaService.enqueueWork(mContext, mediaObjs);
    }

    public void setGetAlbumPhotoAndMoveToVaultResult(GetAlbumPhotoAndMoveToVaultResult getAlbumPhotoAndMoveToVaultResult) {
        mGetAlbumPhotoAndMoveToVaultResult = getAlbumPhotoAndMoveToVaultResult;
    }
}
