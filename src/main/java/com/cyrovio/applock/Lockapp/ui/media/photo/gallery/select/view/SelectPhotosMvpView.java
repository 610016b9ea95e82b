package com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;

import java.util.Vector;

/**
 * Screen callbacks driven by SelectPhotosPresenter; displayPhotosInAlbum always receives a Vector
 * separate from the album's own.
 */
public interface SelectPhotosMvpView extends BaseMvpView {
    void confirmMovePhotosToPrivateVault();

    void emptyPhotoNeedPrivate();

    void showTitleToolbar(String title);

    void backToPrivatePhotoVault();

    void displayPhotosInAlbum(Vector<MediaObj> photos);

    void confirmOnBackPressed();

    /**
     * Closes with no prompt; confirmOnBackPressed ends here once OK is chosen, and an empty
     * selection goes straight here.
     */
    void onFinish();
}
