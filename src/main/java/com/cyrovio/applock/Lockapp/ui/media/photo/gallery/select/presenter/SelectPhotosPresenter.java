/*
 * Holds the logic for choosing media from one album and moving it into the vault. The helper
 * delivers the album name and then the album, which fills the grid and seeds the selection with
 * any items already flagged as selected. Taps add items to the selection or remove them, and OK
 * confirms and then hands a copy of the selection to the helper. While attached, the presenter
 * listens on EventBus for lock results and removes moved items from both the album and the
 * selection, refreshing the grid and the title count.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.model.GetAlbumPhotoAndMoveToVaultResult;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.model.SelectPhotosHelper;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.view.SelectPhotosMvpView;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.MessageEvent;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the photos picked for the vault in mListNeedPrivate and shows its size in the toolbar
 * title.
 */
public class SelectPhotosPresenter extends BasePresenter<SelectPhotosMvpView>
        implements GetAlbumPhotoAndMoveToVaultResult {

    private SelectPhotosHelper mSelectPhotosHelper;
    private String mAlbumName;
    /**
     * This is the activity itself, which checkExistMedia casts to Activity in order to call its
     * onBackPressed.
     */
    private Context mContext;
    private MediaAlbum mMediaAlbum;

    private ArrayList<MediaObj> mListNeedPrivate = new ArrayList<>();

    public SelectPhotosPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void attachView(SelectPhotosMvpView mvpView) {
        super.attachView(mvpView);
        // Paired with the unregister in detachView; moved items come back as LOCK_MEDIA_SUCCESS.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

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
        getMvpView().showTitleToolbar(name);
    }

    public void updateListPhotoNeedPrivate(MediaObj mediaObj) {
        // isSelected already holds the new state. remove drops the first element equal to mediaObj
        // and does nothing if there is none.
        if (mediaObj.isSelected()) {
            mListNeedPrivate.add(mediaObj);
        } else {
            mListNeedPrivate.remove(mediaObj);
        }

        updateTitleToolbar();
    }

    private void updateTitleToolbar() {
        if (mListNeedPrivate.isEmpty()) {
            getMvpView().showTitleToolbar(mAlbumName);
        } else {
            // Example: album "Camera" with 3 picks shows "Camera (3)", and going back to zero
            // picks shows just "Camera".
            getMvpView().showTitleToolbar(mAlbumName + " (" + mListNeedPrivate.size() + ")");
        }
    }

    private void checkExistMedia() {
        if (mMediaAlbum != null) {
            ArrayList<MediaObj> listDeletedMedia = new ArrayList<>();
            // Missing files are collected first and removed afterwards, because removing from the
            // list while iterating over it would break the iteration.
            for (MediaObj mediaObj : mMediaAlbum.getMediaList()) {
                if (!new File(mediaObj.getUri()).exists()) {
                    listDeletedMedia.add(mediaObj);
                }
            }
            mMediaAlbum.getMediaList().removeAll(listDeletedMedia);
            // When no file survives, the activity's back handling runs. It finishes if nothing is
            // selected and otherwise asks whether to discard the selection.
            if (UtilsLib.isEmptyList(mMediaAlbum.getMediaList())) {
                ((Activity) mContext).onBackPressed();
            } else if (isViewAttached()) {
                // The view gets its own copy, so later removals from the album do not change it.
                getMvpView().displayPhotosInAlbum(new Vector<>(mMediaAlbum.getMediaList()));
            }
        }
    }

    @Override
    public void onSuccess(MediaAlbum mediaAlbum) {
        mMediaAlbum = mediaAlbum;
        // Items that arrive already flagged as selected join the selection, and the contains check
        // adds each of them only once.
        Vector<MediaObj> list = new Vector<>(mediaAlbum.getMediaList());
        for (MediaObj mediaObj : list) {
            if (mediaObj.isSelected() && !mListNeedPrivate.contains(mediaObj)) mListNeedPrivate.add(mediaObj);
        }

        updateTitleToolbar();
        // getAlbumNameComplete ran just before this, so mAlbumName is set when the title count is
        // drawn. The grid is filled after the title.
        getMvpView().displayPhotosInAlbum(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getEvent() == Event.LOCK_MEDIA_SUCCESS) {
            // Removes the locked photo by matching URI. The summary event, which carries no
            // object, rechecks the files on disk instead.
            if (mMediaAlbum != null && !UtilsLib.isEmptyList(mMediaAlbum.getMediaList()) && messageEvent.getMediaObj() != null) {
                MediaObj mediaObj = messageEvent.getMediaObj();
                for (MediaObj item : mMediaAlbum.getMediaList()) {
                    if (TextUtils.equals(item.getUri(), mediaObj.getUri())) {
                        // Returning right after the removal ends the loop before its iterator sees
                        // the changed list, so only the first item with a matching URI is removed.
                        mMediaAlbum.getMediaList().remove(item);
                        // A moved photo leaves the selection too, so the count and a second OK
                        // hold only what is still in the gallery.
                        mListNeedPrivate.remove(item);
                        if (isViewAttached()) {
                            getMvpView().displayPhotosInAlbum(new Vector<>(mMediaAlbum.getMediaList()));
                            updateTitleToolbar();
                        }
                        return;
                    }
                }
            } else {
                // This is also reached when the album is null, where checkExistMedia does nothing,
                // and when the album is empty, where it runs the back handling.
                checkExistMedia();
            }
        }
    }

    public void validateBeforeToPrivateVault() {
        // An empty selection only shows a toast. Otherwise the move waits for the user's
        // confirmation, which then calls movePhotosToVault.
        if (mListNeedPrivate.isEmpty()) {
            getMvpView().emptyPhotoNeedPrivate();
        } else {
            getMvpView().confirmMovePhotosToPrivateVault();
        }
    }

    public void movePhotosToVault() {
        // Passes a copy, since moved photos later leave the selection list.
        mSelectPhotosHelper.movePhotosToPrivateVault(new ArrayList<>(mListNeedPrivate));
    }

    public void setSelectPhotoHelper(SelectPhotosHelper selectPhotosHelper) {
        mSelectPhotosHelper = selectPhotosHelper;
        // This registers the presenter as the helper's listener, which getAlbumFromIntent needs
        // before it runs.
        mSelectPhotosHelper.setGetAlbumPhotoAndMoveToVaultResult(this);
    }

    public void getPhotoInAlbums(Intent data) {
        mSelectPhotosHelper.getAlbumFromIntent(data);
    }
}
