/*
 * Lists the vault's private photo albums and leads to adding new photos or opening an album.
 * onCreate wires the presenter, the helper and the views and asks the presenter whether to load
 * the banner. onResume checks the storage permission, has the presenter fetch the albums and loads
 * the banner. The presenter answers with loadPrivateAlbumPhotos or emptyPrivatePhoto, which both
 * refresh the shared album list. Album taps open the detail screen and the add button opens the
 * gallery picker. onDestroy drops the listeners and cancels the presenter's task before detaching.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault;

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
import com.cyrovio.applock.Lockapp.ui.media.GalleryMediaAdapter;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.GalleryMediaActivity;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.DetailAlbumMediaInVaultActivity;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.model.PrivatePhotoHelper;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.presenter.PrivatePhotoPresenter;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.view.PrivatePhotoMvpView;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.utility.UtilsLib;

import java.util.ArrayList;

/**
 * Vault screen listing private photo albums. It is the presenter's view, the toolbar's click
 * target and the adapter's album listener.
 */
public class PrivatePhotoActivity extends BaseMediaActivity implements ViewToolBar.ItfToolbarClickListener, GalleryMediaAdapter.ItfGalleryMediaListener, PrivatePhotoMvpView {

    /**
     * This request code ties the storage permission request to the check in
     * onRequestPermissionsResult.
     */
    final int REQ_CODE_PHOTO = 13;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAdsBottom;
    @BindView(R.id.rv_vault)
    EmptyRecyclerView rvPhotoVault;
    @BindView(R.id.activity_private_photo)
    View viewRoot;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    private ArrayList<MediaAlbum> mPairAlbums;
    private GalleryMediaAdapter mAdapter;
    private PrivatePhotoHelper mPhotoHelper;
    private PrivatePhotoPresenter mPhotoPresenter;
    private ViewToolBar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_photo);
        mPhotoPresenter = new PrivatePhotoPresenter(this);
        mPhotoPresenter.attachView(this);

        mPhotoHelper = new PrivatePhotoHelper(this);
        mPhotoPresenter.setPrivatePhotoHelper(mPhotoHelper);
        mPhotoPresenter.checkForLoadBannerAds();
        initViews();
    }

    private void initViews() {
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.showTextTitle(getString(R.string.title_private_photo));
        // INVISIBLE hides the right toolbar icon but keeps its space, and its click handler does
        // nothing.
        mToolbar.setVisibilityImgRight(View.INVISIBLE);

        // The adapter shares this list, so later clear/addAll plus notifyDataSetChanged update the
        // cards.
        mPairAlbums = new ArrayList<>();
        mAdapter = new GalleryMediaAdapter(this, mPairAlbums);
        mAdapter.setItfGalleryMediaListener(this);
        rvPhotoVault.setAdapter(mAdapter);
        // emptyView is handed to the recycler, and emptyPrivatePhoto later fills its text and its
        // center ad.
        rvPhotoVault.setEmptyView(emptyView);
    }

    private void loadEmptyAd() {
        // Posting to the current thread's queue defers the ad load until the running callback has
        // returned. Both ad loaders here work this way.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                MyAdUtil.loadBannerEmptyData(emptyView.getViewCenterAd());
            }
        });
    }

    /**
     * Runs from onResume, so the photos reload every time the screen returns to the front. Without
     * the permission the request is shown and onRequestPermissionsResult decides.
     */
    private void loadPrivatePhotos() {
        if (AppUtils.CheckOrRequestPermission_ExternalStorage(this, REQ_CODE_PHOTO)) {
            mPhotoPresenter.getPrivatePhotos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_CODE_PHOTO) return;
        // A refusal closes the screen; a grant is followed by onResume, which loads the photos.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                UtilsLib.showToast(this, R.string.msg_alert_not_grant_storage_permissions);
                finish();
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
    public void addNewPrivatePhotos() {
        Intent intent = new Intent(this, GalleryMediaActivity.class);
        intent.putExtra("TYPE", "GET_GALLERY_PHOTO");
        // This starts the picker without asking for a result. Albums added there still appear,
        // because onResume reloads the list on return.
        startActivity(intent);
    }

    @Override
    public void emptyPrivatePhoto() {
        // Stale cards are dropped before the empty message and ad are shown.
        mPairAlbums.clear();
        mAdapter.notifyDataSetChanged();

        loadEmptyAd();
        // The message is the first string, then the plus sign in quotes with a space on each side,
        // then the second string.
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.title_no_media_yet_1))
                .append(" \"+\" ")
                .append(getString(R.string.title_no_media_yet_2));
        emptyView.setTextBottom(builder.toString());
    }

    @Override
    public void loadBannerAdds() {
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                MyAdUtil.loadBannerTo(viewBannerAdsBottom);
            }
        });
    }

    @Override
    public void loadPrivateAlbumPhotos(ArrayList<MediaAlbum> albums) {
        // The list is refilled in place because the adapter holds this same list object. Assigning
        // a new list here would leave the adapter showing the old one.
        mPairAlbums.clear();
        mPairAlbums.addAll(albums);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAlbumClick(MediaAlbum album) {
        Intent intent = new Intent(this, DetailAlbumMediaInVaultActivity.class);
        // The album screen reads it under "photo_album".
        intent.putExtra("photo_album", album);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.setItfGalleryMediaListener(null);
        mToolbar.setItfToolbarClickListener(null);
        // onCancelTask runs while the view is still attached, and detachView follows it.
        mPhotoPresenter.onCancelTask();
        mPhotoPresenter.detachView();
    }

    @Override
    public void onResume() {
        // Photos and the banner reload each time the screen returns to the front, including after
        // the gallery picker or the permission dialog closes.
        super.onResume();
        loadPrivatePhotos();
        loadBannerAdds();
    }

    @OnClick(R.id.btn_add)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                addNewPrivatePhotos();
                break;
        }
    }
}
