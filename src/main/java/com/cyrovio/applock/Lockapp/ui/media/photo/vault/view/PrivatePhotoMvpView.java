package com.cyrovio.applock.Lockapp.ui.media.photo.vault.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;

import java.util.ArrayList;

/**
 * Callbacks the private photo screen implements: the album list, the empty state and the banner.
 */
public interface PrivatePhotoMvpView extends BaseMvpView {

    void addNewPrivatePhotos();

    void emptyPrivatePhoto();

    void loadBannerAdds();

    /**
     * Receives a fresh ArrayList that the presenter copied from the helper's Vector.
     */
    void loadPrivateAlbumPhotos(ArrayList<MediaAlbum> albums);
}
