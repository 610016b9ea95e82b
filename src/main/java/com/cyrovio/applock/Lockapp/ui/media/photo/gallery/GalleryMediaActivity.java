package com.cyrovio.applock.Lockapp.ui.media.photo.gallery;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseMediaActivity;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.media.GalleryMediaAdapter;
import com.cyrovio.applock.Lockapp.ui.media.base.DeviceMediaManager;
import com.cyrovio.applock.Lockapp.ui.media.base.GetAlbumMediaResults;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.SelectPhotosActivity;
import com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.SelectVideosActivity;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Device gallery album browser. The "TYPE" extra (GET_GALLERY_PHOTO, GET_GALLERY_VIDEO or
 * GET_GALLERY_PHOTO_AND_VIDEO) chooses what the albums hold; an album click opens the screen that
 * picks items to move into the vault.
 */
public class GalleryMediaActivity extends BaseMediaActivity implements ViewToolBar.ItfToolbarClickListener,
        GalleryMediaAdapter.ItfGalleryMediaListener, GetAlbumMediaResults {

    /**
     * Used to match this screen's storage permission request in onRequestPermissionsResult.
     */
    final int REQ_CODE_GALLERY = 14;
    @BindView(R.id.view_root)
    View viewRoot;
    @BindView(R.id.rv_gallery)
    RecyclerView rvGallery;
    @BindView(R.id.tv_empty_gallery)
    TextView tvEmptyGallery;

    protected String mType;
    private ArrayList<MediaAlbum> mAlbums;
    private GalleryMediaAdapter mAdapter;
    private ViewToolBar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_media);
        // A missing "TYPE" stays null; onAlbumClick then opens the photo picker.
        mType = getIntent().getStringExtra("TYPE");
        initViews();
    }

    private void initViews() {
        // Binding must follow setContentView, which has already run.
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.showTextTitle(getString(R.string.title_gallery));
        mToolbar.setVisibilityImgRight(View.INVISIBLE);

        // The adapter keeps this list, so it is refilled in place on every load.
        mAlbums = new ArrayList<>();
        mAdapter = new GalleryMediaAdapter(this, mAlbums);
        mAdapter.setItfGalleryMediaListener(this);
        rvGallery.setAdapter(mAdapter);
    }

    /**
     * Reloads on every resume, so albums whose items were moved into the vault show their new
     * counts. Without the permission the request is shown and onRequestPermissionsResult decides.
     */
    private void loadGalleryAlbums() {
        // Returns true only when storage access is already granted; otherwise it shows the request
        // and the albums are loaded later.
        if (AppUtils.CheckOrRequestPermission_ExternalStorage(this, REQ_CODE_GALLERY)) {
            // Results arrive through the GetAlbumMediaResults callbacks of this activity.
            DeviceMediaManager.getMediaAlbumsInDevice(this, mType, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to super.
        if (requestCode != REQ_CODE_GALLERY) return;
        // A refusal closes the screen; a grant is followed by onResume, which loads the albums.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                UtilsLib.showToast(this, R.string.msg_alert_not_grant_storage_permissions);
                finish();
                return;
            }
        }
    }

    @Override
    public void getAlbumMediaSuccess(Vector<? extends MediaAlbum> albums) {
        // Cleared and refilled in place, because the adapter holds this same list instance.
        mAlbums.clear();
        mAlbums.addAll(albums);
        mAdapter.notifyDataSetChanged();
        tvEmptyGallery.setVisibility(View.GONE);
    }

    @Override
    public void getAlbumMediaError() {
        emptyAlbumMedia();
    }

    @Override
    public void emptyAlbumMedia() {
        mAlbums.clear();
        mAdapter.notifyDataSetChanged();
        tvEmptyGallery.setVisibility(View.VISIBLE);
    }

    /**
     * Video albums go to the video picker under "video_album"; photo and mixed albums go to the
     * photo picker under "photo_album".
     */
    @Override
    public void onAlbumClick(MediaAlbum album) {
        Intent intent;
        // Only an exact "GET_GALLERY_VIDEO" opens the video picker; photo-and-video and null types
        // open the photo picker.
        if ("GET_GALLERY_VIDEO".equals(mType)) {
            intent = new Intent(this, SelectVideosActivity.class);
            intent.putExtra("video_album", album);
        } else {
            intent = new Intent(this, SelectPhotosActivity.class);
            intent.putExtra("photo_album", album);
        }
        startActivity(intent);
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when the permission dialog closes, which is how a grant leads to a
        // load.
        loadGalleryAlbums();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners are cleared so that the adapter and toolbar drop their references to this
        // activity.
        mAdapter.setItfGalleryMediaListener(null);
        mToolbar.setItfToolbarClickListener(null);
    }
}
