/*
 * Holds the album shown on the vault video detail screen and the set of videos the user has
 * ticked, and turns user actions into view updates. It registers itself as the helper's listener.
 * Album loading and deletion go out through the helper and return as callbacks that trim the album
 * and redraw it. Unlock results arrive instead on the EventBus, one video at a time. Methods that
 * read the album expect onSuccess to have stored one first.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.model.DetailAlbumVideoInVaultHelper;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.model.GetVideoAlbumInVaultResult;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.view.DetailAlbumVideoInVaultMvpView;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.MessageEvent;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailAlbumVideoInVaultPresenter
        extends BasePresenter<DetailAlbumVideoInVaultMvpView>
        implements GetVideoAlbumInVaultResult {
    // model
    private DetailAlbumVideoInVaultHelper mDetailAlbumVideoInVaultHelper;

    // values
    private MediaAlbum mMediaAlbum;
    /**
     * Videos the user has ticked, in tick order. It is cleared after a delete completes.
     */
    private ArrayList<MediaObj> mListVideoSelected = new ArrayList<>();
    private String mAlbumName;

    // variables
    private boolean mScreenViewVideoIsShowing;

    public DetailAlbumVideoInVaultPresenter() {
        // This registration is paired with the unregister in detachView, which stops event
        // delivery once the view is gone.
        EventBus.getDefault().register(this);
    }

    private void refreshAndDisplayVideos() {
        // Works on a copy of the album list. When the album has become empty, for example after
        // its last video is removed, it returns to the vault screen instead.
        ArrayList<MediaObj> mediaObjs = new ArrayList<>(mMediaAlbum.getMediaList());

        if (!mediaObjs.isEmpty()) {
            getMvpView().displayVideoInAlbum(mediaObjs);
        } else {
            getMvpView().onReturnVideoVault();
        }
    }

    private void removeVideoSelectedGetOutAlbumAndUpdateView() {
        // Removes each selected item from the album using equals. Items not found in the album are
        // ignored.
        for (MediaObj videoObj : mListVideoSelected
                ) {
            mMediaAlbum.getMediaList().remove(videoObj);
        }

        // The selection is cleared before the title is rebuilt, so the title falls back to the
        // plain album name.
        mListVideoSelected.clear();

        // update title bar
        updateTitleBar();

        // display the remaining videos
        refreshAndDisplayVideos();
    }

    private void updateTitleBar() {
        // update title bar
        String title = mListVideoSelected.isEmpty() ? mAlbumName : mAlbumName + " (" + mListVideoSelected.size() + ")";
        getMvpView().showTitleToolbar(title);
    }

    public void cancelAllTaskExisted() {
        mDetailAlbumVideoInVaultHelper.cancelAllTasks();
    }

    public void deleteAllVideoSelected() {
        // Hands over the live selection list. The result comes back through
        // deleteVideoSelectedComplete.
        mDetailAlbumVideoInVaultHelper.deleteVideos(mListVideoSelected);
    }

    @Override
    public void deleteVideoSelectedComplete() {
        removeVideoSelectedGetOutAlbumAndUpdateView();
    }

    @Override
    public void detachView() {
        super.detachView();

        //unbinds
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getAlbumNameComplete(String albumName) {
        mAlbumName = albumName;
        // The name is stored because later titles append a selection count to it.
        getMvpView().showTitleToolbar(albumName);
    }

    public void getVideoAlbumInVault(Intent data) {
        mDetailAlbumVideoInVaultHelper.getAlbumFromIntent(data);
    }

    public void loadDefaultScreen() {
        getMvpView().loadBannderAds();
        // Starts in view mode, so the first updateCurrScreen call switches to edit mode.
        mScreenViewVideoIsShowing = true;
        getMvpView().loadScreenViewVideo();
    }

    public void loadDetailVideo(MediaObj mediaObj) {
        if (mediaObj != null) {
            // Searches the album by URI for the tapped video's index. With null input or no match,
            // the view is not told anything.
            for (int i = 0; i < mMediaAlbum.getMediaList().size(); i++) {
                MediaObj videoObj = mMediaAlbum.getMediaList().get(i);
                if (mediaObj.getUri().equals(videoObj.getUri())) {
                    getMvpView().loadDetailVideo(i, mMediaAlbum);
                    return;
                }
            }
        }
    }

    public void onBackPressed() {
        // If a selection is pending, the view is asked to confirm; otherwise it goes straight
        // back.
        if (!mListVideoSelected.isEmpty())
            getMvpView().confirmOnBackPressed();
        else {
            getMvpView().onReturnVideoVault();
        }
    }

    /**
     * Removes a video from the album once it has been unlocked.
     *
     * @param messageEvent event posted on the bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Only UNLOCK_MEDIA_SUCCESS is handled, on the main thread as the subscription mode sets.
        // Other events are ignored.
        if (messageEvent.getEvent() == Event.UNLOCK_MEDIA_SUCCESS) {
            DebugLog.loge(messageEvent.getEvent());
            if (mMediaAlbum != null && !UtilsLib.isEmptyList(mMediaAlbum.getMediaList()) && messageEvent.getMediaObj() != null) {
                for (MediaObj mediaObj : mMediaAlbum.getMediaList()) {
                    // TextUtils.equals treats two null URIs as equal.
                    if (TextUtils.equals(mediaObj.getUri(), messageEvent.getMediaObj().getUri())) {
                        mMediaAlbum.getMediaList().remove(mediaObj);
                        refreshAndDisplayVideos();
                        // Breaking right after the removal means only the first match is removed.
                        // It also keeps the for-each loop from advancing over the changed list,
                        // which would throw ConcurrentModificationException.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(MediaAlbum mediaAlbum) {
        mMediaAlbum = mediaAlbum;

        refreshAndDisplayVideos();
    }

    public void removeVideoAndRefreshView(String uriVideoDeleted) {
        AppLogger.d("removeVideoAndRefreshView: " + uriVideoDeleted);
        // -1 marks "not found", in which case the album is left untouched and nothing is redrawn.
        int positionVideo = -1;
        for (int i = 0; i < mMediaAlbum.getMediaList().size(); i++) {
            if (mMediaAlbum.getMediaList().get(i).getUri().equals(uriVideoDeleted)) {
                positionVideo = i;
                break;
            }
        }

        if (positionVideo >= 0) {
            mMediaAlbum.getMediaList().remove(positionVideo);
            refreshAndDisplayVideos();
        }
    }

    public void setDetailAlbumVideoInVaultHelper(DetailAlbumVideoInVaultHelper helper) {
        mDetailAlbumVideoInVaultHelper = helper;
        // Makes this presenter the helper's listener. This must run before getVideoAlbumInVault or
        // deleteAllVideoSelected for their callbacks to reach it.
        mDetailAlbumVideoInVaultHelper.setGetVideoAlbumInVaultResult(this);
    }

    public void unLockAllVideoSelected() {
        // Passes a copy, so later changes to the selection do not alter the list handed to the
        // service.
        mDetailAlbumVideoInVaultHelper.unLockVideos(new ArrayList<>(mListVideoSelected));
    }

    @Override
    public void unlockVideoSelectedComplete() {
        removeVideoSelectedGetOutAlbumAndUpdateView();
    }

    public void updateAllVideoSelected(ArrayList<MediaObj> listVideoSelected) {
        // Rebuilds the selection from scratch. Each item runs through updateListVideoSelect, so
        // only items marked selected are added, and the title and select-all signals are refreshed
        // per item.
        mListVideoSelected.clear();
        for (MediaObj videoObj : listVideoSelected
                ) {
            updateListVideoSelect(videoObj);
        }
    }

    public void updateCurrScreen() {
        mScreenViewVideoIsShowing = !mScreenViewVideoIsShowing;
        if (mScreenViewVideoIsShowing)
            getMvpView().loadScreenViewVideo();
        else {
            getMvpView().loadScreenEditVideos();
        }
    }

    public void updateListVideoSelect(MediaObj videoObj) {
        // A null item is ignored, and the title is not refreshed.
        if (videoObj == null) return;

        // The item's own isSelected flag decides whether it is added or removed.
        if (videoObj.isSelected()) {
            mListVideoSelected.add(videoObj);
        } else {
            mListVideoSelected.remove(videoObj);
        }

        // For example, in an album of 4 videos, reaching 4 selected fires justSelectedAllVideos
        // and dropping to 0 fires justUnSelectAllVideos. Counts in between fire neither.
        if (mListVideoSelected.isEmpty()) {
            getMvpView().justUnSelectAllVideos();
        } else if (mListVideoSelected.size() == mMediaAlbum.getMediaList().size()) {
            getMvpView().justSelectedAllVideos();
        }

        // update title bar
        updateTitleBar();
    }

    public void validateForRemoveAllVideoSelected() {
        // An empty selection is reported to the view instead of asking for confirmation. The
        // delete itself starts from deleteAllVideoSelected.
        if (mListVideoSelected.isEmpty()) {
            getMvpView().emptyVideoSelected();
        } else {// confirm before removing
            getMvpView().confirmRemoveVideoSelected();
        }
    }

    public void validateForUnLockAllVideoSelected() {
        // The same check guards unlocking, which then starts from unLockAllVideoSelected.
        if (mListVideoSelected.isEmpty()) {
            getMvpView().emptyVideoSelected();
        } else {
            getMvpView().confirmUnlockVideoSeleted();
        }
    }


}
