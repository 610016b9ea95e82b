package com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.model;

import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

/**
 * Callbacks from SelectPhotosHelper; the album name is reported before onSuccess.
 */
public interface GetAlbumPhotoAndMoveToVaultResult {
    void onSuccess(MediaAlbum mediaAlbum);

    /**
     * Carries the album's name; the presenter shows it as the toolbar title.
     */
    void getAlbumNameComplete(String name);
}
