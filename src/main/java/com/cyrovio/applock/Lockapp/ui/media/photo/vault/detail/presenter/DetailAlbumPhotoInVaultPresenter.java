/*
 * Drives the album screen for photos in the vault. The helper reads the album from the launching
 * Intent and reports back through onSuccess and getAlbumNameComplete; the presenter then keeps
 * mMediaAlbum and either shows its list or returns to the vault when it is empty. It tracks
 * selected photos for batch unlock or delete, shows the count in the toolbar title, and toggles
 * between view and edit screens. setDetailAlbumInVaultHelper must run before getPhotoAlbumInVault,
 * and methods that read the album need onSuccess to have run first.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.model.DetailAlbumPhotoInVaultHelper;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.model.GetPhotoAlbumInVaultResult;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.view.DetailAlbumMediaInVaultMvpView;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.MessageEvent;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailAlbumPhotoInVaultPresenter extends BasePresenter<DetailAlbumMediaInVaultMvpView> implements GetPhotoAlbumInVaultResult {
    private Intent mIntent;
    private DetailAlbumPhotoInVaultHelper mAlbumInVaultHelper;
    /**
     * Photos in the order they were reported selected; cleared after a batch unlock or delete
     * completes.
     */
    private ArrayList<MediaObj> mListPhotoSelected = new ArrayList<>();
    /**
     * True while the view screen is shown, false while the edit screen is shown.
     */
    private boolean mScreenViewPhotosIsShowing;
    private String mAlbumName;
    private MediaAlbum mMediaAlbum;

    public DetailAlbumPhotoInVaultPresenter() {
        // Registering here means events arrive as soon as the presenter exists; detachView is the
        // matching unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void getPhotoAlbumInVault(Intent mIntent) {
        this.mIntent = mIntent;
        mAlbumInVaultHelper.getAlbumFromIntent(mIntent);
    }

    public void cancelAllTaskExisted() {
        mAlbumInVaultHelper.cancelAllTasks();
    }

    public void setDetailAlbumInVaultHelper(DetailAlbumPhotoInVaultHelper _helper) {
        this.mAlbumInVaultHelper = _helper;
        // Makes this presenter the helper's result callback, so the onSuccess and completion
        // methods below are called by the helper.
        this.mAlbumInVaultHelper.setGetPhotoAlbumInVaultResult(this);
    }

    public void onBackPressed() {
        // With photos still selected, the view is asked to confirm leaving instead of returning
        // straight to the vault.
        if (!mListPhotoSelected.isEmpty()) {
            getMvpView().confirmOnBackPressed();
        } else {
            getMvpView().onReturnPhotoVault();
        }
    }

    private void removePhotoSelectedGetOutAlbumAndUpdateView() {
        for (MediaObj mPhotoDel : mListPhotoSelected) {
            // Uses remove(Object), so each selected photo is matched through MediaObj equality.
            mMediaAlbum.getMediaList().remove(mPhotoDel);
        }

        // Cleared before updateTitleBar so the title drops the selection count.
        mListPhotoSelected.clear();

        updateTitleBar();

        refreshAndDisplayPhotos();
    }

    public void loadDefaultScreen() {
        getMvpView().loadBannderAds();
        mScreenViewPhotosIsShowing = true;
        getMvpView().loadScreenViewPhotos();
    }

    public void updateCurrScreen() {
        // Flips the mode first; the first call after loadDefaultScreen therefore switches to the
        // edit screen.
        mScreenViewPhotosIsShowing = !mScreenViewPhotosIsShowing;
        if (mScreenViewPhotosIsShowing) {
            getMvpView().loadScreenViewPhotos();
        } else {
            getMvpView().loadScreenEditPhotos();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getEvent() == Event.UNLOCK_MEDIA_SUCCESS) {
            // Matches on URI with TextUtils.equals, which also treats two null URIs as equal. It
            // returns right after removing, so the loop never advances over the list it just
            // changed and only the first match is removed.
            if (mMediaAlbum != null && !UtilsLib.isEmptyList(mMediaAlbum.getMediaList()) && null != event.getMediaObj()) {
                for (MediaObj mediaObj : mMediaAlbum.getMediaList()) {
                    if (TextUtils.equals(mediaObj.getUri(), event.getMediaObj().getUri())) {
                        mMediaAlbum.getMediaList().remove(mediaObj);
                        refreshAndDisplayPhotos();
                        return;
                    }
                }
            }

        }
    }

    public void loadDetail(MediaObj mediaObj) {
        if (mediaObj != null) {
            // Opens the detail screen at the index of the first URI match; if nothing matches,
            // nothing happens.
            for (int i = 0; i < mMediaAlbum.getMediaList().size(); i++){
                if (mediaObj.getUri().equals(mMediaAlbum.getMediaList().get(i).getUri())){
                    getMvpView().loadDetailMedia(i, mMediaAlbum);
                    break;
                }
            }

        }
    }

    public void updateListPhotoSelect(MediaObj _photo) {
        if (_photo != null) {
            if (_photo.isSelected()) {
                mListPhotoSelected.add(_photo);
            } else {
                if (mListPhotoSelected.contains(_photo)) {
                    mListPhotoSelected.remove(_photo);
                }
            }

            if (mListPhotoSelected.isEmpty()) {
                getMvpView().justUnSelectAllPhotos();
            } else {
                // The all-selected state is signalled only when the counts are equal, for example
                // 5 selected in an album of 5; 4 of 5 sends neither call.
                if (mListPhotoSelected.size() == mMediaAlbum.getMediaList().size()) {
                    getMvpView().justSelectedAllPhotos();
                }
            }

            updateTitleBar();
        }
    }

    private void updateTitleBar() {
        if (mListPhotoSelected.isEmpty()) {
            getMvpView().showTitleToolbar(mAlbumName);
        } else {
            // For example, album "Trip" with 3 selected shows "Trip (3)".
            String _title = mAlbumName + " (" + mListPhotoSelected.size() + ")";
            getMvpView().showTitleToolbar(_title);
        }
    }

    public void removeMediaAndRefreshView(String mPath) {
        AppLogger.d("removeMediaAndRefreshView: " + mPath);
        // First removes the entry with this exact path, then drops every entry whose file no
        // longer exists. For example, with A, B and C, path B and C's file missing, only A is
        // shown.
        int pos = -1;
        for (int i = 0; i < mMediaAlbum.getMediaList().size(); i++) {
            if (mMediaAlbum.getMediaList().get(i).getUri().equals(mPath)) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            mMediaAlbum.getMediaList().remove(pos);
        }
        /*refresh list*/
        ArrayList<MediaObj> arrayList = new ArrayList<>();

        for (MediaObj mediaObj : mMediaAlbum.getMediaList()) {
            if (new File(mediaObj.getUri()).exists()) {
                arrayList.add(mediaObj);
            }
        }

        // Rewrites the album's own list in place, so anything holding that list object sees the
        // pruned contents.
        mMediaAlbum.getMediaList().clear();
        mMediaAlbum.getMediaList().addAll(arrayList);

        refreshAndDisplayPhotos();
    }

    private void refreshAndDisplayPhotos() {
        // An empty album sends the user back to the vault instead of showing an empty screen.
        if (!mMediaAlbum.getMediaList().isEmpty()) {
            getMvpView().displayPhotosInAlbum(mMediaAlbum.getMediaList());
        } else {
            getMvpView().onReturnPhotoVault();
        }
    }

    public void updateAllPhotoSelected(ArrayList<MediaObj> _listPhotos) {
        // Rebuilds the selection from scratch; updateListPhotoSelect keeps only photos whose
        // isSelected is true and refreshes the title once per photo.
        mListPhotoSelected.clear();
        for (MediaObj _photo : _listPhotos) {
            updateListPhotoSelect(_photo);
        }
    }

    /*Unlock & remove all photos selected*/
    public void validateForUnLockAllPhotoSelected() {
        if (mListPhotoSelected.isEmpty()) {
            getMvpView().emptyPhotoSelected();
        } else {
            getMvpView().confirmUnlockPhotoSeleted();
        }
    }

    public void unLockAllPhotoSelected() {
        // Passes a copy of the selection, so the helper's list does not change when the selection
        // is cleared after completion.
        mAlbumInVaultHelper.unLockPhotos(new ArrayList<>(mListPhotoSelected));
    }

    public void validateForRemoveAllPhotoSelected() {
        if (mListPhotoSelected.isEmpty()) {
            getMvpView().emptyPhotoSelected();
        } else {
            getMvpView().confirmRemovePhotoSelected();
        }
    }

    public void deleteAllPhotoSelected() {
        // Passes the live selection list itself, not a copy.
        mAlbumInVaultHelper.deletePhotos(mListPhotoSelected);
    }

    /*Callback*/
    @Override
    public void onSuccess(MediaAlbum _mediaAlbum) {
        // Replaces the album; every later list operation in this presenter works on this object.
        this.mMediaAlbum = _mediaAlbum;
        refreshAndDisplayPhotos();
    }

    @Override
    public void getAlbumNameComplete(String _albumName) {
        this.mAlbumName = _albumName;
        getMvpView().showTitleToolbar(this.mAlbumName);
    }

    @Override
    public void unlockPhotoSelectedComplete() {
        // Unlock and delete end the same way: the selected photos leave the album, the selection
        // resets and the view refreshes.
        removePhotoSelectedGetOutAlbumAndUpdateView();
    }

    @Override
    public void deletePhotoSelectedComplete() {
        removePhotoSelectedGetOutAlbumAndUpdateView();
    }
}
