/*
 * Callbacks from DetailVideoHelper to its owner: the loaded album with its focus index, and a
 * finished delete; DetailVideoPresenter also calls unlockVideoComplete itself on an unlock event.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video.model;

import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;

public interface VideoDetailResult {
    public void getVideoComplete(MediaAlbum mediaAlbum, int idCurFocus);

    public void unlockVideoComplete(MediaObj mediaObj);

    public void removeVideoComplete(MediaObj mediaObj);

}
