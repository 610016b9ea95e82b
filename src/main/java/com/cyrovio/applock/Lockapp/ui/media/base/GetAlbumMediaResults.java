/*
 * Callback contract for album loading: albums found, a failure, or no media.
 */
package com.cyrovio.applock.Lockapp.ui.media.base;

import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

import java.util.Vector;

public interface GetAlbumMediaResults {
    void getAlbumMediaSuccess(Vector<? extends MediaAlbum> medias);

    void getAlbumMediaError();

    void emptyAlbumMedia();
}
