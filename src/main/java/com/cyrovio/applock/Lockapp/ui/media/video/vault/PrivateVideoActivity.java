/*
 * Screen that lists the user's hidden video albums and lets them open one or add more. A
 * PrivateVideoPresenter, given a PrivateVideoHelper as its model, does the loading and calls back
 * through the PrivateVideoMvpView methods, which refill the list that the GalleryVideoAdapter
 * shares by reference. Each time the screen resumes, it checks the storage permission, asks the
 * presenter to reload, and loads the bottom banner. The add button opens the media gallery for
 * videos, and tapping an album opens its detail screen; onDestroy drops the listeners and detaches
 * the presenter.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseMediaActivity;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyRecyclerView;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyView;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.GalleryMediaActivity;
import com.cyrovio.applock.Lockapp.ui.media.video.gallery.view.adapter.GalleryVideoAdapter;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.DetailAlbumVideoInVaultActivity;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.model.PrivateVideoHelper;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.presenter.PrivateVideoPresenter;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.view.PrivateVideoMvpView;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.utility.UtilsLib;

import java.util.ArrayList;

public class PrivateVideoActivity extends BaseMediaActivity implements ViewToolBar.ItfToolbarClickListener, GalleryVideoAdapter.ItfGalleryVideoListener, PrivateVideoMvpView {

    /**
     * Request code that ties onRequestPermissionsResult to the storage request made in
     * loadPrivateVideos.
     */
    final int REQ_CODE_VIDEO = 11;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAdsBottom;
    @BindView(R.id.rv_vault)
    EmptyRecyclerView rvVideoVault;
    @BindView(R.id.activity_private_video)
    View viewRoot;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    private ArrayList<MediaAlbum> mPairAlbums;
    private GalleryVideoAdapter mAdapter;
    private PrivateVideoHelper mVideoHelper;
    private PrivateVideoPresenter mVideoPresenter;
    private ViewToolBar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_video);
        // init presenter
        mVideoPresenter = new PrivateVideoPresenter(this);
        // Attaching first gives the presenter its view before the helper and the ad check are
        // handed to it.
        mVideoPresenter.attachView(this);

        //init model
        mVideoHelper = new PrivateVideoHelper(this);
        mVideoPresenter.setPrivateVideoHelper(mVideoHelper);
        mVideoPresenter.checkForLoadBannerAds();
        initViews();
    }

    private void initViews() {
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.showTextTitle(getString(R.string.title_private_video));
        mToolbar.setVisibilityImgRight(View.INVISIBLE);

        // The adapter receives this same list object, so loadPrivateAlbumVideos and
        // emptyPrivateVideo change it in place rather than replacing it.
        mPairAlbums = new ArrayList<>();
        mAdapter = new GalleryVideoAdapter(this, mPairAlbums);
        mAdapter.setItfGalleryVideoListener(this);
        rvVideoVault.setAdapter(mAdapter);
        rvVideoVault.setEmptyView(emptyView);
    }

    /**
     * Static entry point that takes the activity explicitly: true starts the presenter's reload,
     * and false shows a toast and closes the screen.
     */
    public static void onPermissionResult(PrivateVideoActivity activity, Boolean isGrant) {
        if (isGrant) {
            activity.mVideoPresenter.getPrivateVideos();
        } else {
            UtilsLib.showToast(activity, R.string.msg_alert_not_grant_storage_permissions);
            activity.finish();
        }
    }

    private void loadEmptyAd() {
        // Posting runs the ad load on a later turn of the main looper, after the current callback
        // has returned.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                MyAdUtil.loadBannerEmptyData(emptyView.getViewCenterAd());
            }
        });

    }

    private void loadPrivateVideos() {
        // This runs from onResume, so the permission check and reload repeat every time the screen
        // returns to the front. Without the permission the request is shown and
        // onRequestPermissionsResult decides.
        if (AppUtils.CheckOrRequestPermission_ExternalStorage(this, REQ_CODE_VIDEO)) {
            PrivateVideoActivity.onPermissionResult(this, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the superclass call above.
        if (requestCode != REQ_CODE_VIDEO) return;
        // A refusal closes the screen; a grant is followed by onResume, which loads the videos.
        for (int result : grantResults) {
            // An empty results array, which Android gives when the request is interrupted, skips
            // this loop, so the screen stays open.
            if (result != PackageManager.PERMISSION_GRANTED) {
                PrivateVideoActivity.onPermissionResult(this, false);
                return;
            }
        }
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {

    }

    @Override
    public void addNewPrivateVideos() {
        Intent intent = new Intent(this, GalleryMediaActivity.class);
        // The TYPE extra set to GET_GALLERY_VIDEO is the only input passed to the gallery screen.
        intent.putExtra("TYPE", "GET_GALLERY_VIDEO");
        startActivity(intent);
    }

    @Override
    public void emptyPrivateVideo() {
        // Clearing the shared list and notifying drops any rows left from an earlier load.
        mPairAlbums.clear();
        mAdapter.notifyDataSetChanged();

        loadEmptyAd();
        // Joins the two localized strings around a quoted plus sign, giving first + ' "+" ' +
        // second.
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.title_no_video_yet_1))
                .append(" \"+\" ")
                .append(getString(R.string.title_no_media_yet_2));
        emptyView.setTextBottom(builder.toString());
    }


    @Override
    public void loadBannerAdds() {
        // Called on every resume, so a new banner load is posted each time the screen returns to
        // the front.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                MyAdUtil.loadBannerTo(viewBannerAdsBottom);
            }
        });
    }

    @Override
    public void loadPrivateAlbumVideos(ArrayList<MediaAlbum> albums) {
        // Clear then addAll keeps the adapter's list reference valid, and notifyDataSetChanged
        // then redraws every row.
        mPairAlbums.clear();
        mPairAlbums.addAll(albums);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAlbumClick(MediaAlbum album) {
        Intent intent = new Intent(this, DetailAlbumVideoInVaultActivity.class);
        // The album travels as an extra, so MediaAlbum has to be Serializable or Parcelable for
        // putExtra to accept it.
        intent.putExtra("video_album", album);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the listeners stops taps or toolbar clicks queued after destroy from reaching
        // this activity; the presenter's task is cancelled before the view is detached.
        mAdapter.setItfGalleryVideoListener(null);
        mToolbar.setItfToolbarClickListener(null);
        mVideoPresenter.onCancelTask();
        mVideoPresenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPrivateVideos();
        loadBannerAdds();
    }

    @OnClick(R.id.btn_add)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                addNewPrivateVideos();
                break;
        }
    }
}
