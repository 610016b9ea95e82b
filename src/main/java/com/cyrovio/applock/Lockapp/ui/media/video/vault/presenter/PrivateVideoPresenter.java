/*
 * Presenter of the private video vault, passing the load to a PrivateVideoHelper and mapping the
 * helper's results to the view. setPrivateVideoHelper has to be called before getPrivateVideos or
 * onCancelTask, since both use the helper with no null check. No albums and a load error lead to
 * the same empty state. The callbacks use getMvpView() unchecked, so the view must still be
 * attached when a result comes in.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.presenter;

import android.content.Context;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.media.base.GetAlbumMediaResults;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.model.PrivateVideoHelper;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.view.PrivateVideoMvpView;
import com.cyrovio.applock.Lockapp.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Vector;

public class PrivateVideoPresenter extends BasePresenter<PrivateVideoMvpView> implements GetAlbumMediaResults {

    private Context mContext;
    private PrivateVideoHelper mPrivateVideoHelper;

    public PrivateVideoPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * With no internet connection this does nothing, and the banner is not requested.
     */
    public void checkForLoadBannerAds() {
        if (NetworkUtil.isConnectInternet(mContext)) {
            getMvpView().loadBannerAdds();
        }
    }

    public void getPrivateVideos() {
        mPrivateVideoHelper.getPrivateVideos();
    }

    @Override
    public void emptyAlbumMedia() {
        getMvpView().emptyPrivateVideo();
    }

    /**
     * Errors reuse the empty state, so nothing on screen tells a failed load from an empty vault.
     */
    @Override
    public void getAlbumMediaError() {
        getMvpView().emptyPrivateVideo();
    }

    @Override
    public void getAlbumMediaSuccess(Vector<? extends MediaAlbum> listAlbum) {
        // The view takes an ArrayList while the helper hands over a Vector.
        getMvpView().loadPrivateAlbumVideos(new ArrayList<MediaAlbum>(listAlbum));
    }

    public void setPrivateVideoHelper(PrivateVideoHelper privateVideoHelper) {
        this.mPrivateVideoHelper = privateVideoHelper;
        // Call this before getPrivateVideos or the load callback has no target.
        this.mPrivateVideoHelper.setGetAlbumVideoResults(this);
    }

    public void onCancelTask() {
        mPrivateVideoHelper.onCancelTask();
    }
}
