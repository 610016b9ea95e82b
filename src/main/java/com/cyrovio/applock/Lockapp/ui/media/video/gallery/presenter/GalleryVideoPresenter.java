/*
 * Sits between the video gallery view and GalleryVideoHelper. It asks the helper for albums and
 * turns the helper's callbacks into calls on the view. setGalleryVideoHelper must run before
 * getGalleryAlbums or onCancelTask, because it both stores the helper and registers this presenter
 * as the helper's result listener. The empty callback and the error callback both show the same
 * empty-gallery state.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.presenter;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.media.base.GetAlbumMediaResults;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.video.gallery.model.GalleryVideoHelper;
import com.cyrovio.applock.Lockapp.ui.media.video.gallery.view.GalleryVideoMvpView;
import com.cyrovio.applock.Lockapp.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Vector;

public class GalleryVideoPresenter extends BasePresenter<GalleryVideoMvpView> implements GetAlbumMediaResults {

    private GalleryVideoHelper mGalleryVideoHelper;


    /**
     * Banner ads are requested only when NetworkUtil reports an internet connection; otherwise
     * nothing is shown or retried.
     */
    public void checkForLoadBannerAds() {
        if (NetworkUtil.isConnectInternet(getMvpView().getContext())) {
            getMvpView().loadBannerAds();
        }
    }

    public void getGalleryAlbums() {
        mGalleryVideoHelper.getGalleryAlbums();
    }


    @Override
    public void emptyAlbumMedia() {
        getMvpView().emptyGallery();
    }

    @Override
    public void getAlbumMediaError() {
        getMvpView().emptyGallery();
    }

    @Override
    public void getAlbumMediaSuccess(Vector<? extends MediaAlbum> listAlbum) {
        // The albums are copied because the view takes an ArrayList of MediaAlbum while the helper
        // delivers a Vector of a MediaAlbum subtype.
        ArrayList<MediaAlbum> mListAlbums = new ArrayList<>();
        mListAlbums.addAll(listAlbum);
        getMvpView().loadGalleryAlbums(mListAlbums);
    }

    public void setGalleryVideoHelper(GalleryVideoHelper mGalleryVideoHelper) {
        this.mGalleryVideoHelper = mGalleryVideoHelper;
        // This registration is what connects helper results back to this presenter, so skipping it
        // would leave the helper with no listener.
        this.mGalleryVideoHelper.setGetAlbumMediaResults(this);
    }

    public void onCancelTask() {
        mGalleryVideoHelper.onCancelTask();
    }


}
