/*
 * Drives the vault video detail screen: it turns the album from the Intent into a list of its
 * videos with a focused index, moves focus on next and previous, and forwards delete and unlock to
 * DetailVideoHelper. Delete results come back through VideoDetailResult and unlock results through
 * an UNLOCK_MEDIA_SUCCESS EventBus event; both end in removeVideoInAlbumAndRefreshView, which
 * shrinks the list and moves focus. setDetailVideoHelper must be called before any method that
 * uses the helper, and events are received only between attachView and detachView.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video.model.DetailVideoHelper;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video.model.VideoDetailResult;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video.view.DetailVideoMvpView;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.MessageEvent;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailVideoPresenter extends BasePresenter<DetailVideoMvpView> implements VideoDetailResult {

    /**
     * Starts false; each showVideoFullScreen call flips it.
     */
    private boolean mIsShowVideoFullScreen;
    /**
     * Only the album's items whose isVideo is true, in album order; created on the first
     * getVideoComplete.
     */
    private Vector<MediaObj> mVideos;
    /**
     * Index into mVideos of the video being shown.
     */
    private int mIdCurFocus;

    private DetailVideoHelper mDetailVideoHelper;

    public void cancelAllTask() {
        mDetailVideoHelper.cancelTask();
    }

    public void confirmForRemoveCurrVideo() {
        getMvpView().confirmRemoveCurrVideo();
    }

    public void confirmUnlockCurrVideo() {
        getMvpView().confirmUnlockCurrVideo();
    }

    @Override
    public void attachView(DetailVideoMvpView mvpView) {
        super.attachView(mvpView);
        // Registered after the view is attached so events that reach the view find one; detachView
        // must run before attaching again, since EventBus throws when the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * get the focused video index and the video album
     */
    public void getAlbumAndVideoFocus(Intent data) {
        mDetailVideoHelper.getAlbumAndVideoFocusFromIntent(data);
    }

    @Override
    public void getVideoComplete(MediaAlbum mediaAlbum, int idCurFocus) {
        // idCurFocus indexes the whole album list, which may hold non-videos, so it must be valid
        // there, and the focused item's name is kept to find it again after filtering.
        String currentName = mediaAlbum.getMediaList().get(idCurFocus).getName();

        if (mVideos == null) {
            mVideos = new Vector<>();
        }
        mVideos.clear();

        for (MediaObj mediaObj : mediaAlbum.getMediaList()) {
            if (mediaObj.isVideo()) {
                mVideos.add(mediaObj);
            }
        }

        // Example: album [photo, videoA, videoB] with focus 2 gives mVideos [videoA, videoB] and
        // focus 1; if no video has that name, the album index is kept as is.
        for (MediaObj mediaObj : mVideos) {
            if (mediaObj.getName().equals(currentName)) {
                idCurFocus = mVideos.indexOf(mediaObj);
                break;
            }
        }

        mIdCurFocus = idCurFocus;

        getMvpView().displayVideos(mVideos, mIdCurFocus);
    }

    public void loadDetailVideo(MediaObj mediaObj) {
        getMvpView().loadDetailInfoVideo(mediaObj);
    }

    /**
     * Runs on the main thread, so view calls are allowed; the video is matched by URI rather than
     * by object, and only the first match is handled.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getEvent() == Event.UNLOCK_MEDIA_SUCCESS) {
            if (event.getMediaObj() != null) {
                MediaObj unlockVideo = event.getMediaObj();

                DebugLog.loge(event.getEvent());

                if (!UtilsLib.isEmptyList(mVideos)) {
                    for (MediaObj video : mVideos) {
                        if (TextUtils.equals(video.getUri(), unlockVideo.getUri())) {
                            unlockVideoComplete(video);

                            break;
                        }
                    }
                }
            }
        }
    }

    public void playNextVideo() {
        // Focus stops at the last video; the view is redrawn even when focus did not move.
        if (mIdCurFocus < mVideos.size() - 1) {
            mIdCurFocus++;
        }

        getMvpView().displayVideos(mVideos, mIdCurFocus);
    }

    public void playPrevVideo() {
        // Focus stops at 0; the redraw happens whether or not it moved.
        if (mIdCurFocus > 0) {
            mIdCurFocus--;
        }
        getMvpView().displayVideos(mVideos, mIdCurFocus);
    }

    public void removeVideo(MediaObj mediaObj) {
        mDetailVideoHelper.removeVideo(mediaObj);
    }

    @Override
    public void removeVideoComplete(MediaObj mediaObj) {
        // The view hears about the delete before the list shrinks.
        getMvpView().removeVideoSuccess(mediaObj);
        removeVideoInAlbumAndRefreshView(mediaObj);
    }

    /**
     * This function remove mediaObj in album of activity and refresh view
     *
     * @param mediaObj : mediaObj to remove
     */
    public void removeVideoInAlbumAndRefreshView(MediaObj mediaObj) {
        // A delete arrives twice (the UNLOCK_MEDIA_SUCCESS event, then removeVideoComplete), so a
        // video no longer in the list changes nothing. After removal, focus steps back by one,
        // stopping at 0, so it stays within the shorter list.
        if (!mVideos.remove(mediaObj)) return;

        // Example: removing the focused third of three videos leaves two and focus 2 becomes 1;
        // removing the only video shows the empty state instead.
        if (mVideos.isEmpty()) {
            getMvpView().emptyVideo();
        } else {
            playPrevVideo();
        }
    }

    public void setDetailVideoHelper(DetailVideoHelper detailVideoHelper) {
        mDetailVideoHelper = detailVideoHelper;
        // Links both ways, so the helper's results reach this presenter.
        mDetailVideoHelper.setVideoDetailResult(this);
    }

    public void shareVideoViaSocialApps() {
        getMvpView().shareCurrVideoViaOtherApps();
    }

    public void showVideoFullScreen() {
        mIsShowVideoFullScreen = !mIsShowVideoFullScreen;
        getMvpView().showVideoFullScreen(mIsShowVideoFullScreen);
    }

    public void unlockVideo(MediaObj currVideo) {
        mDetailVideoHelper.unlockVideoFromVault(currVideo);
    }

    @Override
    public void unlockVideoComplete(MediaObj mediaObj) {
        // The view is told first, then the list is updated.
        getMvpView().unlockVideoSuccess(mediaObj);
        removeVideoInAlbumAndRefreshView(mediaObj);
    }
}
