/*
 * Callbacks for finished album loading, rotation, deletion and unlock. PhotoDetailHelper calls all
 * but unlockPhotoComplete, which the presenter calls itself from its event handler.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.model;

import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;

public interface PhotosDetailResult {
    void getPhotosComplete(MediaAlbum mediaAlbum, int indexFocus);

    void reloadPhoto(MediaObj mediaObj);

    void reloadPhotos();

    void removePhotoComplete(MediaObj mediaObj);

    void unlockPhotoComplete(MediaObj mediaObj);
}
