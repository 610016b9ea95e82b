/*
 * Presenter for the vault photo detail screen, holding the photo list and the focused index that
 * the view pages through. User actions go to PhotoDetailHelper, and its results come back through
 * the PhotosDetailResult methods, which update mPhotos and mIdCurFocus and then redraw the view.
 * Unlocks and deletes also arrive as UNLOCK_MEDIA_SUCCESS events on EventBus while the view is
 * attached. setPhotoDetailHelper must run before any call that delegates to the helper.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.model.PhotoDetailHelper;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.model.PhotosDetailResult;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.view.PhotoDetailMvpView;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.MessageEvent;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.Iterator;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoDetailPresenter extends BasePresenter<PhotoDetailMvpView> implements PhotosDetailResult {
    /**
     * Index into mPhotos of the photo on screen; it is kept in step by updateCurIdFocus and
     * adjusted on removal.
     */
    private int mIdCurFocus;
    private boolean mIsShowPhotoFullScreen;
    private PhotoDetailHelper mPhotoDetailHelper;
    /**
     * Holds only photos, filtered from the album; it stays null until getPhotosComplete first
     * runs.
     */
    private Vector<MediaObj> mPhotos;

    private void removePhotoInAlbumAndRefreshView(MediaObj photoObj) {
        // Removal relies on MediaObj equality. A delete arrives twice (the UNLOCK_MEDIA_SUCCESS
        // event, then removePhotoComplete), so a photo no longer in the list changes nothing.
        if (!this.mPhotos.remove(photoObj)) return;
        if (this.mPhotos.isEmpty()) {
            getMvpView().emptyPhoto();
            return;
        }
        // Focus moves back one whichever photo was removed, and stays at 0 at the start. With 3
        // photos and focus 2, removing one leaves 2 photos and focus 1, which is still in range.
        if (this.mIdCurFocus > 0) {
            this.mIdCurFocus--;
        }
        getMvpView().displayPhotos(this.mPhotos, this.mIdCurFocus);
    }

    @Override
    public void attachView(PhotoDetailMvpView mvpView) {
        super.attachView(mvpView);
        // Paired with the unregister in detachView. EventBus rejects registering the same
        // subscriber twice, so attachView must not repeat without a detach in between.
        EventBus.getDefault().register(this);
    }

    public void confirmForRemoveCurrPhoto() {
        getMvpView().confirmRemoveCurrPhoto();
    }

    public void confirmUnlockCurrPhoto() {
        getMvpView().confirmUnlockCurrPhoto();
    }

    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void getAlbumAndPhotoFocus(Intent intent) {
        this.mPhotoDetailHelper.getAlbumAndPhotoFocusFromIntent(intent);
    }

    public void getPhotosComplete(MediaAlbum photoAlbum, int idFocus) {
        // idFocus indexes the album's full list, which may include non-photos, so the focused item
        // is read before filtering and the index must be in range.
        MediaObj currPhoto = photoAlbum.getMediaList().get(idFocus);
        if (mPhotos == null) {
            mPhotos = new Vector<>();
        }
        mPhotos.clear();
        for (MediaObj photo : photoAlbum.getMediaList()) {
            if (photo.isPhoto()) {
                mPhotos.add(photo);
            }
        }
        // Finds the focused item again by name in the filtered list and takes the first match.
        // With [video, photoA, photoB] and idFocus 2, mPhotos becomes [photoA, photoB] and focus
        // becomes 1. If no name matches, the original index is kept.
        for (MediaObj photo2 : mPhotos) {
            if (photo2.getName().equals(currPhoto.getName())) {
                idFocus = mPhotos.indexOf(photo2);
                break;
            }
        }
        this.mIdCurFocus = idFocus;
        getMvpView().displayPhotos(mPhotos, this.mIdCurFocus);
    }

    public void loadDetailPhotoInfo(MediaObj photoObj) {
        getMvpView().loadDetailInfoPhoto(photoObj);
    }

    public void loadMorActionWithThisPhoto() {
        getMvpView().loadMoreActions();
    }

    public void onCancelTask() {
        this.mPhotoDetailHelper.cancelTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Matches by URI rather than by MediaObj equality, so an event carrying a different object
        // for the same file still removes the list's own instance; only the first match is
        // handled.
        if (event.getEvent() == Event.UNLOCK_MEDIA_SUCCESS && event.getMediaObj() != null) {
            MediaObj mediaObj = event.getMediaObj();
            DebugLog.loge(event.getEvent());
            if (!UtilsLib.isEmptyList(this.mPhotos)) {
                Iterator<MediaObj> it = this.mPhotos.iterator();
                while (it.hasNext()) {
                    MediaObj item = it.next();
                    if (TextUtils.equals(item.getUri(), mediaObj.getUri())) {
                        unlockPhotoComplete(item);
                        return;
                    }
                }

            }
        }
    }

    public void reloadPhoto(MediaObj photoObj) {
        getMvpView().reloadPhoto(photoObj, this.mIdCurFocus);
    }

    public void reloadPhotos() {
        getMvpView().refreshPhotos(this.mPhotos, this.mIdCurFocus);
    }

    public void removePhoto(MediaObj photoObj) {
        this.mPhotoDetailHelper.removePhoto(photoObj);
    }

    public void removePhotoComplete(MediaObj photoObj) {
        // The view is told first, then the list shrinks and the view is redrawn with the adjusted
        // focus.
        getMvpView().removePhotoSuccess(photoObj);
        removePhotoInAlbumAndRefreshView(photoObj);
    }

    public void rotateLeft(MediaObj photoObj) {
        this.mPhotoDetailHelper.rotateLeftPhoto(photoObj);
    }

    public void rotateRight(MediaObj photoObj) {
        this.mPhotoDetailHelper.rotateRightPhoto(photoObj);
    }

    public void setPhotoDetailHelper(PhotoDetailHelper photoDetailHelper) {
        this.mPhotoDetailHelper = photoDetailHelper;
        // Makes this presenter the helper's only listener, replacing any earlier one.
        this.mPhotoDetailHelper.setGetPhotosDetailResult(this);
    }

    public void shareImageViaSocialApps() {
        getMvpView().shareCurrPhotoViaOtherApps();
    }

    public void showPhotoFullScreen() {
        // Each call flips full-screen on or off and passes the new state to the view.
        boolean showFullScreen = true;
        if (this.mIsShowPhotoFullScreen) {
            showFullScreen = false;
        }
        this.mIsShowPhotoFullScreen = showFullScreen;
        getMvpView().showPhotoFullScreen(this.mIsShowPhotoFullScreen);
    }

    public void unlockPhoto(MediaObj photoObj) {
        this.mPhotoDetailHelper.unlockPhotoFromVault(photoObj);
    }

    public void unlockPhotoComplete(MediaObj photoObj) {
        getMvpView().unlockPhotoSuccess(photoObj);
        removePhotoInAlbumAndRefreshView(photoObj);
    }

    /**
     * Called as the user pages so that later reloads and removals use the photo actually shown;
     * the index is not range-checked.
     */
    public void updateCurIdFocus(int idFocus) {
        this.mIdCurFocus = idFocus;
    }
}
