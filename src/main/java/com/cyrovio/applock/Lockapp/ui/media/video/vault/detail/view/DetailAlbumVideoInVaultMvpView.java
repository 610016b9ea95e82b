/*
 * Operations a screen of one vault album's videos provides: confirming back, remove and unlock,
 * showing the video list, reacting to select-all and unselect-all, setting the toolbar title, and
 * opening the view, edit or detail screens; loadDetailVideo takes an int with the album.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;

import java.util.ArrayList;

public interface DetailAlbumVideoInVaultMvpView extends BaseMvpView {
    void confirmOnBackPressed();

    void confirmRemoveVideoSelected();

    void confirmUnlockVideoSeleted();

    void displayVideoInAlbum(ArrayList<MediaObj> mediaObjs);

    void emptyVideoSelected();

    void justSelectedAllVideos();

    void justUnSelectAllVideos();

    void loadBannderAds();

    void loadDetailVideo(int videoId, MediaAlbum album);

    void loadScreenEditVideos();

    void loadScreenViewVideo();

    void onReturnVideoVault();

    void showTitleToolbar(String title);
}
