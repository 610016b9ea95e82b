/*
 * Callback contract for video album loading: albums found, an error, or no videos.
 */
package com.cyrovio.applock.Lockapp.ui.media.base;

import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

import java.util.Vector;

public interface GetAlbumVideoResults {

    void getAlbumVideoSuccess(Vector<MediaAlbum> albums);

    void getPhotosError();

    void emptyVideo();
}
