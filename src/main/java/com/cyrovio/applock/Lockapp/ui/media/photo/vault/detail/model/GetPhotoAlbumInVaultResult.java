/*
 * Callbacks a screen implements to receive the album, its name and the end of a delete from
 * DetailAlbumPhotoInVaultHelper.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.model;

import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

/**
 * callback for DetailAlbumPhotoInVaultHelper
 */
public interface GetPhotoAlbumInVaultResult {
    void onSuccess(MediaAlbum photoAlbum);

    void getAlbumNameComplete(String albumName);

    void deletePhotoSelectedComplete();

    void unlockPhotoSelectedComplete();

}
