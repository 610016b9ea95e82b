/*
 * Callbacks through which the helper hands a loaded album, its name and the outcome of a move back
 * to the presenter.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.model;

import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

public interface GetAlbumVideoAndMoveToVaultResult {
    void onSuccess(MediaAlbum mediaAlbum);

    void getAlbumNameComplete(String name);

    void moveAllVideoToVaultSuccess();

    void moveAllVideoToVaultFailed();
}
