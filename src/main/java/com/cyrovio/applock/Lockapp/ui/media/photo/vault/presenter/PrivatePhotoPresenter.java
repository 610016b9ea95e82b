/*
 * Presenter of the private photo vault: it hands the load to a PrivatePhotoHelper and turns the
 * helper's results into view calls. setPrivatePhotoHelper must come before getPrivatePhotos or
 * onCancelTask, which use the helper without a null check. Empty results and errors both end in
 * the view's empty state. Each callback calls getMvpView() directly, so a view must be attached
 * when results arrive.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.presenter;

import android.content.Context;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.media.base.GetAlbumMediaResults;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.model.PrivatePhotoHelper;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.view.PrivatePhotoMvpView;
import com.cyrovio.applock.Lockapp.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Vector;

public class PrivatePhotoPresenter extends BasePresenter<PrivatePhotoMvpView> implements GetAlbumMediaResults {

    private Context mContext;
    private PrivatePhotoHelper mPrivatePhotoHelper;

    public PrivatePhotoPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Banner ads load only with an internet connection; offline this call does nothing.
     */
    public void checkForLoadBannerAds() {
        if (NetworkUtil.isConnectInternet(mContext)) {
            getMvpView().loadBannerAdds();
        }
    }

    public void getPrivatePhotos() {
        mPrivatePhotoHelper.getPrivatePhotos();
    }

    @Override
    public void emptyAlbumMedia() {
        getMvpView().emptyPrivatePhoto();
    }

    /**
     * An error shows the same empty state as having no albums, so the user sees no separate error
     * message.
     */
    @Override
    public void getAlbumMediaError() {
        getMvpView().emptyPrivatePhoto();
    }

    @Override
    public void getAlbumMediaSuccess(Vector<? extends MediaAlbum> listAlbum) {
        // The view takes an ArrayList while the helper hands over a Vector.
        getMvpView().loadPrivateAlbumPhotos(new ArrayList<MediaAlbum>(listAlbum));
    }

    public void setPrivatePhotoHelper(PrivatePhotoHelper privatePhotoHelper) {
        this.mPrivatePhotoHelper = privatePhotoHelper;
        // Call this before getPrivatePhotos or the load callback has no target.
        this.mPrivatePhotoHelper.setGetAlbumPhotoResults(this);
    }

    public void onCancelTask() {
        mPrivatePhotoHelper.onCancelTask();
    }
}
