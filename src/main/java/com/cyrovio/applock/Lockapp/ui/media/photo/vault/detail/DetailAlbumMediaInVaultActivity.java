/*
 * Shows the media of one vault album in a grid and switches between a viewing mode and an editing
 * mode, where items can be selected, deleted or moved out. The activity is the view for a
 * presenter. onCreate wires the presenter to a helper, builds the toolbar and adapter, then asks
 * the presenter for the default screen and for the album described by the launching intent. Clicks
 * from the toolbar, the bottom buttons and the adapter are forwarded to the presenter, which calls
 * back into the display and confirm methods here. Opening an item starts a photo or video detail
 * screen for a result; that result code is stored and later handed back when this screen finishes.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.model.DetailAlbumPhotoInVaultHelper;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.DetailPhotoActivity;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.presenter.DetailAlbumPhotoInVaultPresenter;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.view.DetailAlbumMediaInVaultMvpView;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.view.adapter.DetailMediaInVaultAdapter;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video.DetailVideoActivity;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.cyrovio.applock.Lockapp.utils.MyAnimationUtils;

import java.util.ArrayList;
import java.util.Vector;

public class DetailAlbumMediaInVaultActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener,
        DetailAlbumMediaInVaultMvpView, DetailMediaInVaultAdapter.ItfDetailPhotoInVaultListener {

    @BindView(R.id.bottom_tabs)
    View bottomTabs;
    @BindView(R.id.contaner_banner_ads)
    View contanerBannerAds;
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    @BindView(R.id.view_banner_ads)
    FrameLayout viewBannerAds;
    @BindView(R.id.view_root)
    View viewRoot;

    /**
     * Holds the last result code any detail screen returned, for photo and video alike. It stays 0
     * (RESULT_CANCELED) until a result arrives, and onReturnPhotoVault passes it on as this
     * screen's own result.
     */
    public int mReturnActivityOnResult;
    /**
     * A single dialog slot is shared by all three confirm methods. Each of them dismisses a dialog
     * that is still showing before building its own, so at most one confirm dialog is shown at a
     * time.
     */
    private AlertDialog mConfirmActionDialog;
    private ViewToolBar mToolbar;
    private DetailAlbumPhotoInVaultPresenter mDetailVaultPresenter;
    private DetailMediaInVaultAdapter mAdapter;
    private ArrayList<MediaObj> mPhotos;
    private DetailAlbumPhotoInVaultHelper mDetailVaultHelper;
    /**
     * These codes tell onActivityResult which kind of detail screen is reporting back.
     */
    public final int REQUEST_CODE_PHOTO_DETAIL = 1234;
    public final int REQUEST_CODE_VIDEO_DETAIL = 1235;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_album_photo_in_vault);
        mDetailVaultPresenter = new DetailAlbumPhotoInVaultPresenter();
        mDetailVaultPresenter.attachView(this);

        mDetailVaultHelper = new DetailAlbumPhotoInVaultHelper(this);
        mDetailVaultPresenter.setDetailAlbumInVaultHelper(mDetailVaultHelper);
        // The views and adapter are set up before the presenter calls below, because presenter
        // callbacks such as displayPhotosInAlbum and loadScreenViewPhotos use the toolbar, adapter
        // and bound views.
        initViews();
        mDetailVaultPresenter.loadDefaultScreen();
        mDetailVaultPresenter.getPhotoAlbumInVault(getIntent());
    }

    private void initViews() {
        // Binding fills the @BindView fields and wires onClick. It has to run before the toolbar
        // is built, since ViewToolBar needs viewRoot.
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.setVisibilityImgRight(View.VISIBLE);
        mPhotos = new ArrayList<>();
        // The adapter gets this same list instance, so displayPhotosInAlbum refills it in place
        // instead of replacing it.
        mAdapter = new DetailMediaInVaultAdapter(this, mPhotos);
        mAdapter.setItfDetailPhotoInVaultListener(this);
        rvPhotos.setAdapter(mAdapter);
    }

    @Override
    public void confirmOnBackPressed() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }

        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.msg_discard_selected))
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    // Confirming discards the selection and leaves the screen with whatever result
                    // is stored in mReturnActivityOnResult.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        onReturnPhotoVault();
                    }
                })
                .setNegativeButton(R.string.action_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void confirmRemovePhotoSelected() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }

        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_delete))
                .setMessage(getString(R.string.msg_confirm_delete_photo_action))
                .setPositiveButton(getString(R.string.action_delete), (dialog, id) -> {
                    dialog.cancel();
                    mDetailVaultPresenter.deleteAllPhotoSelected();
                })
                .setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void confirmUnlockPhotoSeleted() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }

        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_move_out))
                .setMessage(getString(R.string.msg_confirm_move_out))
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    dialog.cancel();
                    // After moving the items out, this does what the toolbar's right button does:
                    // it clears the selection and lets the presenter update the current screen.
                    mDetailVaultPresenter.unLockAllPhotoSelected();
                    onClickImgRight();
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void displayPhotosInAlbum(Vector<MediaObj> listPhotos) {
        // The list is cleared and refilled in place rather than reassigned, because the adapter
        // holds this exact instance.
        mPhotos.clear();
        mPhotos.addAll(listPhotos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void emptyPhotoSelected() {
        showToast(R.string.msg_please_choose_at_least_one);
    }

    @Override
    public void justSelectedAllPhotos() {
        mAdapter.updateFlagSelectAllPhotos(true);
    }

    @Override
    public void justUnSelectAllPhotos() {
        mAdapter.updateFlagSelectAllPhotos(false);
    }

    @Override
    public void loadBannderAds() {
        // The banner load is posted to the current thread's looper, so it runs after the work in
        // progress, such as onCreate, has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                MyAdUtil.loadBannerTo(viewBannerAds);
            }
        });
    }

    @Override
    public void loadDetailMedia(int position, MediaAlbum mediaAlbum) {
        // The position indexes the album's own media list, not mPhotos. An out-of-range position
        // throws before any screen opens.
        MediaObj mediaObj = mediaAlbum.getMediaList().get(position);
        Intent intent = null;
        int requestCode = -1;
        // The item's type picks the screen, the extra key and the request code. A photo at
        // position 3 opens DetailPhotoActivity with indexFocus=3 and photo_album. An item that is
        // neither a photo nor a video opens nothing.
        if (mediaObj.isPhoto()) {
            intent = new Intent(this, DetailPhotoActivity.class);
            intent.putExtra("indexFocus", position);
            intent.putExtra("photo_album", mediaAlbum);
            requestCode = REQUEST_CODE_PHOTO_DETAIL;
        } else if (mediaObj.isVideo()) {
            intent = new Intent(this, DetailVideoActivity.class);
            intent.putExtra("indexFocus", position);
            intent.putExtra("video_album", mediaAlbum);
            requestCode = REQUEST_CODE_VIDEO_DETAIL;
        } else {
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void loadScreenEditPhotos() {
        // Edit mode: the right icon becomes a done mark, the banner is hidden, the bottom action
        // bar slides up and the checkboxes appear. loadScreenViewPhotos reverses each of these
        // steps.
        mToolbar.setImageForImgRight(R.drawable.ic_done_white);
        contanerBannerAds.setVisibility(View.GONE);
        bottomTabs.setVisibility(View.VISIBLE);
        MyAnimationUtils.showToTop(this, bottomTabs);
        mAdapter.showCheckboxSelectPhotos();
    }

    @Override
    public void loadScreenViewPhotos() {
        mToolbar.setImageForImgRight(R.drawable.ic_edit_white_large);
        contanerBannerAds.setVisibility(View.VISIBLE);
        bottomTabs.setVisibility(View.GONE);
        mAdapter.hideCheckboxSelectPhotos();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code is stored before the request code is checked, so even result codes that neither
        // switch handles are passed on later by onReturnPhotoVault.
        mReturnActivityOnResult = resultCode;
        // Photo results: REFRESH_PHOTOS_IN_VAULT reloads the list and the screen stays open;
        // REMOVE_PHOTO_AND_REFRESH_IN_VAULT and RESULT_OK close it. Any other code is ignored and
        // the screen stays as it is.
        if (requestCode == REQUEST_CODE_PHOTO_DETAIL) {
            switch (resultCode) {
                // The list reloads and this screen stays open.
                case DetailPhotoActivity.REFRESH_PHOTOS_IN_VAULT:
                    // photos changed: reload without cache
                    mAdapter.setLoadImageWithCache(false);
                    mAdapter.refreshAllPhotos();
                    break;
                // Falls through on purpose: cache is turned off, then the screen finishes as with
                // RESULT_OK, passing the child's result on so the vault list refreshes.
                case DetailPhotoActivity.REMOVE_PHOTO_AND_REFRESH_IN_VAULT:
                    mAdapter.setLoadImageWithCache(false);
                case RESULT_OK:
                    onReturnPhotoVault();
                    break;
            }
        } else if (requestCode == REQUEST_CODE_VIDEO_DETAIL) {
            // Either a removed video or RESULT_OK closes the screen. finish() is called here
            // without setResult, unlike onReturnPhotoVault.
            switch (resultCode) {
                case DetailVideoActivity.REMOVE_VIDEO_AND_REFRESH_IN_VAULT:
                case RESULT_OK:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is left to the presenter; confirmOnBackPressed and onReturnPhotoVault are
        // the callbacks it can use.
        mDetailVaultPresenter.onBackPressed();
    }

    @OnClick({R.id.img_trash, R.id.img_select_all, R.id.img_unlock})
    public void onClick(View view) {
        // The click animation plays on every button before the action is routed.
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        switch (view.getId()) {
            case R.id.img_trash:
                mDetailVaultPresenter.validateForRemoveAllPhotoSelected();
                break;
            case R.id.img_select_all:
                // Select-all is handled by the adapter; the resulting list comes back through
                // onMediaSelectedAll.
                mAdapter.updateAllPhotoSelect();
                break;
            case R.id.img_unlock:
                mDetailVaultPresenter.validateForUnLockAllPhotoSelected();
                break;
        }
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {
        // Turns cached image loading back on, clears any selection, and then lets the presenter
        // switch the screen mode.
        if (mAdapter != null) {
            mAdapter.setLoadImageWithCache(true);
            mAdapter.unSelectAllPhotos();
            mDetailVaultPresenter.updateCurrScreen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toolbar listener is cleared and any open dialog is dismissed so the window is not
        // kept past destruction. The presenter's tasks are cancelled before the view is detached.
        mToolbar.setItfToolbarClickListener(null);
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
        }
        mDetailVaultPresenter.cancelAllTaskExisted();
        mDetailVaultPresenter.detachView();
    }

    @Override
    public void onMediaClick(MediaObj mediaObj) {
        mDetailVaultPresenter.loadDetail(mediaObj);
    }

    @Override
    public void onMediaSelect(MediaObj mediaObj) {
        mDetailVaultPresenter.updateListPhotoSelect(mediaObj);
    }

    @Override
    public void onMediaSelectedAll(boolean isSelectAll, ArrayList<MediaObj> photos) {
        // Only the list is forwarded to the presenter; the isSelectAll flag is not used here.
        mDetailVaultPresenter.updateAllPhotoSelected(photos);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReturnPhotoVault() {
        // If no detail screen has returned yet, the result is 0, which is RESULT_CANCELED.
        setResult(mReturnActivityOnResult);
        finish();
    }

    @Override
    public void showTitleToolbar(String titlePhotos) {
        mToolbar.showTextTitle(titlePhotos);
    }
}
