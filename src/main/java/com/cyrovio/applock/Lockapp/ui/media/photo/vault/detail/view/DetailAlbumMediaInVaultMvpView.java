/*
 * Declares the callbacks that drive the vault album detail screen: showing an album's media,
 * switching between viewing and editing, confirming removal, unlock and back navigation, reporting
 * full or empty selection, setting the toolbar title and loading a banner.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;

import java.util.Vector;

public interface DetailAlbumMediaInVaultMvpView extends BaseMvpView {
    void loadDetailMedia(int idView, MediaAlbum mediaAlbum);

    void displayPhotosInAlbum(Vector<MediaObj> photoFiles);

    void loadScreenViewPhotos();

    void loadScreenEditPhotos();

    void confirmRemovePhotoSelected();

    void confirmUnlockPhotoSeleted();

    void confirmOnBackPressed();

    void onReturnPhotoVault();

    void justSelectedAllPhotos();

    void emptyPhotoSelected();

    void showTitleToolbar(String toolbarTile);

    void justUnSelectAllPhotos();

    void loadBannderAds();
}
