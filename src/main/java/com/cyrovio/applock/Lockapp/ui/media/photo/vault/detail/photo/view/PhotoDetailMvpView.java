/*
 * Declares the callbacks a photo-detail screen offers its presenter: showing, reloading and
 * refreshing a Vector of photos at a position, toggling full screen, confirming and reporting
 * unlock or removal of the current photo, showing its details, sharing it, and handling an empty
 * list.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;

import java.util.Vector;

public interface PhotoDetailMvpView extends BaseMvpView {

    void displayPhotos(Vector<MediaObj> photos, int position);

    void reloadPhoto(MediaObj mediaObj, int mPos);

    void refreshPhotos(Vector<MediaObj> mPhotos, int mPos);

    void loadMoreActions();

    void showPhotoFullScreen(boolean mStartFullScreenMode);

    void unlockPhotoSuccess(MediaObj mediaObj);

    void removePhotoSuccess(MediaObj mediaObj);

    void confirmUnlockCurrPhoto();

    void confirmRemoveCurrPhoto();

    void emptyPhoto();

    void loadDetailInfoPhoto(MediaObj mCurrPhoto);

    void shareCurrPhotoViaOtherApps();
}
