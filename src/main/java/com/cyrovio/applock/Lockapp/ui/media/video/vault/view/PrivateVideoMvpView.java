package com.cyrovio.applock.Lockapp.ui.media.video.vault.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

import java.util.ArrayList;

/**
 * Callbacks the private video screen implements: the album list, the empty state and the banner.
 */
public interface PrivateVideoMvpView extends BaseMvpView {

    void addNewPrivateVideos();

    void emptyPrivateVideo();

    void loadBannerAdds();

    /**
     * Called only with a non-empty list, because PrivateVideoHelper sends null or empty results to
     * emptyAlbumMedia.
     */
    void loadPrivateAlbumVideos(ArrayList<MediaAlbum> albums);
}
