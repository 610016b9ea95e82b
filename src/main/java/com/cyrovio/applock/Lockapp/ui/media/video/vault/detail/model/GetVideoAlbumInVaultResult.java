/*
 * Callbacks a helper uses to hand back a loaded album, its name, and finished delete or unlock
 * results.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.model;

import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

public interface GetVideoAlbumInVaultResult {
    void onSuccess(MediaAlbum mediaAlbum);

    void deleteVideoSelectedComplete();

    void unlockVideoSelectedComplete();

    void getAlbumNameComplete(String mAlbumName);
}
