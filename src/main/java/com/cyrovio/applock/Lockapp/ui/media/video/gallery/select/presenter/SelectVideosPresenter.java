/*
 * Presenter for picking videos from one album to move into the vault. It asks SelectVideosHelper
 * for the album carried by an Intent and receives it back through the callback interface. It keeps
 * mListNeedPrivate as the running selection, which drives the toolbar count, the back-press prompt
 * and the move. When a LOCK_MEDIA_SUCCESS event arrives on the EventBus, the matching video is
 * dropped from the album and from the selection, and the grid is redrawn. setSelectVideoHelper
 * must run before getVideoInAlbums or moveVideosToVault.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.model.GetAlbumVideoAndMoveToVaultResult;
import com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.model.SelectVideosHelper;
import com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.view.SelectVideosMvpView;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.MessageEvent;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectVideosPresenter extends BasePresenter<SelectVideosMvpView>
        implements GetAlbumVideoAndMoveToVaultResult {

    private SelectVideosHelper mSelectVideosHelper;
    private String mAlbumName;
    private Context mContext;
    private MediaAlbum mMediaAlbum;

    /**
     * Videos chosen for the move, in tap order; its size is the count shown in the toolbar title.
     */
    private ArrayList<MediaObj> mListNeedPrivate = new ArrayList<>();

    public SelectVideosPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void attachView(SelectVideosMvpView mvpView) {
        super.attachView(mvpView);
        // Paired with the unregister in detachView, so onMessageEvent receives the moved videos.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With a pending selection the view is asked to confirm leaving, so unsent choices are not
     * dropped silently; otherwise the screen finishes.
     */
    public void onBackPressed() {
        if (!mListNeedPrivate.isEmpty()) {
            getMvpView().confirmOnBackPressed();
        } else {
            getMvpView().onFinish();
        }
    }

    @Override
    public void getAlbumNameComplete(String name) {
        mAlbumName = name;
        getMvpView().showTitleToolBar(name);
    }

    /**
     * Called after the adapter has already flipped the flag, so isSelected() reads the new state:
     * a selected video is added, a deselected one is removed by equals.
     */
    public void updateListVideoNeedPrivate(MediaObj mediaObj) {
        if (mediaObj.isSelected()) {
            mListNeedPrivate.add(mediaObj);
        } else {
            mListNeedPrivate.remove(mediaObj);
        }

        updateTitleToolbar();
    }

    /**
     * For album "Camera" with three selected videos the title reads "Camera (3)"; with none it is
     * just "Camera".
     */
    private void updateTitleToolbar() {
        if (mListNeedPrivate.isEmpty()) {
            getMvpView().showTitleToolBar(mAlbumName);
        } else {
            getMvpView().showTitleToolBar(mAlbumName + " (" + mListNeedPrivate.size() + ")");
        }
    }

    /**
     * Fallback used when a lock event lacks the album, its videos or a video object. Files no
     * longer on disk are pruned from the album, and an album that is or ends up empty closes the
     * screen through the activity's back press, so mContext must be an Activity here.
     */
    private void checkExistMedia() {
        if (mMediaAlbum != null) {
            if (Utils.isEmptyList(mMediaAlbum.getMediaList())) {
                ((Activity) mContext).onBackPressed();
            } else {
                ArrayList<MediaObj> listDeletedMedia = new ArrayList<>();
                // Walks a copy so the album list is not changed while it is iterated; the removal
                // happens afterwards in a single removeAll.
                ArrayList<MediaObj> listMedia = new ArrayList<>(mMediaAlbum.getMediaList());
                for (MediaObj mediaObj : listMedia) {
                    File file = new File(mediaObj.getUri());
                    if (!file.exists()) {
                        listDeletedMedia.add(mediaObj);
                    }
                }

                ArrayList<MediaObj> temp = new ArrayList<>();
                mMediaAlbum.getMediaList().removeAll(listDeletedMedia);
                temp.addAll(mMediaAlbum.getMediaList());
                if (UtilsLib.isEmptyList(mMediaAlbum.getMediaList())) {
                    ((Activity) mContext).onBackPressed();
                } else {
                    if (isViewAttached()) {
                        getMvpView().displayVideosInAlbum(temp);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(MediaAlbum mediaAlbum) {
        mMediaAlbum = mediaAlbum;
        // Videos already flagged selected in the album are merged into the selection, and the
        // contains check keeps the same video from being added twice.
        ArrayList<MediaObj> list = new ArrayList<>(mediaAlbum.getMediaList());
        for (MediaObj mediaObj : list) {
            if (mediaObj.isSelected() && !mListNeedPrivate.contains(mediaObj)) mListNeedPrivate.add(mediaObj);
        }

        updateTitleToolbar();
        getMvpView().displayVideosInAlbum(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {

        if (messageEvent.getEvent() == Event.LOCK_MEDIA_SUCCESS) {
            if (mMediaAlbum != null && !UtilsLib.isEmptyList(mMediaAlbum.getMediaList()) && messageEvent.getMediaObj() != null) {
                MediaObj mediaObj = messageEvent.getMediaObj();
                // Matches by file path rather than object identity, since the event carries its
                // own MediaObj. The return right after the removal ends the loop before the
                // changed list is iterated again, which would otherwise throw
                // ConcurrentModificationException.
                for (MediaObj item : mMediaAlbum.getMediaList()) {
                    if (TextUtils.equals(item.getUri(), mediaObj.getUri())) {
                        mMediaAlbum.getMediaList().remove(item);
                        // A moved video leaves the selection too, so the count and a second OK
                        // hold only what is still in the gallery.
                        mListNeedPrivate.remove(item);
                        if (isViewAttached()) {
                            getMvpView().displayVideosInAlbum(new ArrayList<>(mMediaAlbum.getMediaList()));
                            updateTitleToolbar();
                        }
                        return;
                    }
                }
            } else {
                checkExistMedia();
            }
        }
    }

    /**
     * Guards the move: an empty selection gets a notice, and any non-empty selection asks the view
     * for confirmation.
     */
    public void validateBeforeToPrivateVault() {
        if (mListNeedPrivate.isEmpty()) {
            getMvpView().emptyVideoNeedPrivate();
        } else {
            getMvpView().confirmMoveVideoToPrivateVault();
        }
    }

    public void moveVideosToVault() {
        // Passes a copy, since moved videos later leave the selection list.
        mSelectVideosHelper.moveVideosToPrivateVault(new ArrayList<>(mListNeedPrivate));
    }

    @Override
    public void moveAllVideoToVaultSuccess() {
        getMvpView().backToPrivateVideoVault();
    }

    @Override
    public void moveAllVideoToVaultFailed() {
        ToastUtils.show(R.string.msg_move_file_to_vault_failed);
    }

    /**
     * Registers this presenter as the helper's callback; this must come before getVideoInAlbums,
     * or the album report has no receiver.
     */
    public void setSelectVideoHelper(SelectVideosHelper selectVideosHelper) {
        mSelectVideosHelper = selectVideosHelper;
        mSelectVideosHelper.setGetAlbumVideoAndMoveToVaultResult(this);
    }

    public void getVideoInAlbums(Intent data) {
        mSelectVideosHelper.getAlbumFromIntent(data);
    }
}
