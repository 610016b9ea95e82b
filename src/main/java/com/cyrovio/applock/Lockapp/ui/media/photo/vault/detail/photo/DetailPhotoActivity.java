/*
 * Shows an album's vault photos one page at a time in a ViewPager and lets the user delete, move
 * out of the vault, share, rotate or inspect the photo on screen. onCreate attaches a
 * PhotoDetailPresenter with a PhotoDetailHelper, builds the views, then asks the presenter to read
 * the album and focused photo from the launching intent; the presenter answers through the
 * PhotoDetailMvpView methods here. mPhotos is the list the adapter pages over, and currentPhoto
 * follows the page shown. Deletes, moves and refreshes are recorded in mReturnActivityOnResult and
 * mBackIntent, which onBackPressed hands back as the activity result.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.media.base.FileManager;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.model.PhotoDetailHelper;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.presenter.PhotoDetailPresenter;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.view.PhotoDetailMvpView;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.view.adapter.SlidingImageAdapter;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.MyAnimationUtils;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.TimeSpan;
import com.utility.UtilsLib;

import java.util.Vector;

public class DetailPhotoActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener,
        PhotoDetailMvpView, SlidingImageAdapter.ItfSlidingImageListener {

    /**
     * Result codes for the caller: REFRESH asks it to reload the vault list, REMOVE also carries
     * the removed photo's uri under "REMOVE_MEDIA_URI".
     */
    public static final int REFRESH_PHOTOS_IN_VAULT = 2322;
    public static final int REMOVE_PHOTO_AND_REFRESH_IN_VAULT = 2323;

    /**
     * Not bound by annotation; initViews builds it over viewRoot after binding.
     */
    protected ViewToolBar toolbar;
    @BindView(R.id.bottom_tabs)
    View bottomTabs;
    @BindView(R.id.pager_photos)
    ViewPager pagerPhotos;
    @BindView(R.id.lnl_more_actions)
    View viewMoreActions;
    @BindView(R.id.view_root)
    View viewRoot;

    /**
     * The same Vector given to SlidingImageAdapter in initViews; it is cleared and refilled in
     * place so the adapter sees the new photos.
     */
    public Vector<MediaObj> mPhotos;

    public PhotoDetailPresenter mPhotoDetailPresenter;
    private PhotoDetailHelper mPhotoDetailHelper;
    public MediaObj currentPhoto;
    private AlertDialog mConfirmActionDialog;
    private SlidingImageAdapter mAdapter;

    /**
     * Zero until a delete, move or refresh; whichever of these ran last sets the code
     * onBackPressed returns.
     */
    public int mReturnActivityOnResult;
    private Intent mBackIntent;

    @OnClick({R.id.img_trash, R.id.img_unlock, R.id.img_share, R.id.img_more,
            R.id.btn_detail, R.id.btn_rotate_left, R.id.btn_rotate_right})
    public void onClick(View view) {
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        switch (view.getId()) {
            case R.id.img_trash:
                // While the more-actions panel is open, a tap on trash, unlock or share only
                // closes the panel and the action is not started.
                if (!isViewMoreActionShowing())
                    mPhotoDetailPresenter.confirmForRemoveCurrPhoto();
                break;
            case R.id.img_unlock:
                if (!isViewMoreActionShowing())
                    mPhotoDetailPresenter.confirmUnlockCurrPhoto();
                break;
            case R.id.img_share:
                if (!isViewMoreActionShowing())
                    mPhotoDetailPresenter.shareImageViaSocialApps();
                break;
            case R.id.img_more:
                mPhotoDetailPresenter.loadMorActionWithThisPhoto();
                break;
            case R.id.btn_detail:
                mPhotoDetailPresenter.loadDetailPhotoInfo(currentPhoto);
                break;
            case R.id.btn_rotate_left:
                viewMoreActions.setVisibility(View.GONE);
                // Rotation needs a photo with a positive size; a size of 0 shows a not-available
                // toast instead. The panel is hidden in both cases.
                if (currentPhoto.getSize() > 0)
                    mPhotoDetailPresenter.rotateLeft(currentPhoto);
                else
                    showToast(R.string.feature_not_avaiable);
                break;
            case R.id.btn_rotate_right:
                viewMoreActions.setVisibility(View.GONE);
                if (currentPhoto.getSize() > 0)
                    mPhotoDetailPresenter.rotateRight(currentPhoto);
                else
                    showToast(R.string.feature_not_avaiable);
                break;
        }
    }

    /**
     * Returns true after hiding a visible panel with its slide-down animation; returns false and
     * changes nothing when the panel is not visible.
     */
    private boolean isViewMoreActionShowing() {
        if (viewMoreActions.getVisibility() != View.VISIBLE)
            return false;

        viewMoreActions.setVisibility(View.GONE);
        MyAnimationUtils.hideToBottomFrom50Percent(this, viewMoreActions);
        return true;
    }

    /* PhotoDetailMvpView implementations */
    @Override
    public void shareCurrPhotoViaOtherApps() {
        // A second tap in quick succession is dropped so the chooser opens once.
        if (MyViewUtils.isFastDoubleClick()) return;

        Uri photoUri = UtilsLib.getUriFromPath(getContext(), currentPhoto.getUri());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// Temp permission for receiving app to read this file
        startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share)));
    }

    @Override
    public void confirmRemoveCurrPhoto() {
        // Any confirm or info dialog still open is dismissed first, so the field holds just the
        // new dialog.
        if (this.mConfirmActionDialog != null && this.mConfirmActionDialog.isShowing()) {
            this.mConfirmActionDialog.dismiss();
            this.mConfirmActionDialog = null;
        }
        this.mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_delete))
                .setMessage(getString(R.string.msg_confirm_delete_photo_action))
                .setPositiveButton(getString(R.string.action_delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // currentPhoto is read when the button is pressed, not when the dialog was
                        // built.
                        mPhotoDetailPresenter.removePhoto(currentPhoto);
                    }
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
    public void confirmUnlockCurrPhoto() {
        if (this.mConfirmActionDialog != null && this.mConfirmActionDialog.isShowing()) {
            this.mConfirmActionDialog.dismiss();
            this.mConfirmActionDialog = null;
        }
        // Same pattern as the delete confirmation, ending in unlockPhoto for the photo on screen.
        this.mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_move_out))
                .setMessage(getString(R.string.msg_confirm_move_out))
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    dialog.cancel();
                    mPhotoDetailPresenter.unlockPhoto(currentPhoto);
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
    public void displayPhotos(Vector<MediaObj> photos, int idFocuse) {
        if (mPhotos == null)
            mPhotos = new Vector<>();

        // idFocuse must be a valid index into photos, or Vector.get throws; with five photos and
        // idFocuse 2 the pager opens on the third page and the toolbar shows that photo's real
        // name.
        mPhotos.clear();
        mPhotos.addAll(photos);
        currentPhoto = mPhotos.get(idFocuse);
        // The adapter is notified before the pager moves, so page idFocuse exists when
        // setCurrentItem runs.
        mAdapter.notifyDataSetChanged();
        pagerPhotos.setCurrentItem(idFocuse);
        toolbar.showTextTitle(currentPhoto.getRealName());
    }

    @Override
    public void reloadPhoto(MediaObj mediaObj, int position) {
        // Rebuilds the pages, so the rotated photo is decoded again from its file.
        mAdapter.prevLoadRotateImage(position);
    }

    @Override
    public void loadMoreActions() {
        if (viewMoreActions.getVisibility() == View.VISIBLE) {
            viewMoreActions.setVisibility(View.GONE);
            MyAnimationUtils.hideToBottomFrom50Percent(this, viewMoreActions);
        } else {
            viewMoreActions.setVisibility(View.VISIBLE);
            MyAnimationUtils.showToTop(this, viewMoreActions);
        }
    }

    @Override
    public void loadDetailInfoPhoto(MediaObj currentPhoto) {
        // The panel is closed and any open dialog dismissed so the info dialog is the only one
        // showing.
        viewMoreActions.setVisibility(View.GONE);
        if (this.mConfirmActionDialog != null && this.mConfirmActionDialog.isShowing()) {
            this.mConfirmActionDialog.dismiss();
            this.mConfirmActionDialog = null;
        }

        // The message is MyTextUtils.format over a tab-indented first info string, filled with the
        // readable file size, a blank line plus the second info string, and the formatted
        // last-modified date. currentPhoto here is the parameter passed by the presenter, not the
        // field.
        String info = getString(R.string.info_photo_detail_1);
        StringBuilder info2 = new StringBuilder();
        info2.append("\n\n");
        info2.append(getString(R.string.info_photo_detail_2));
        this.mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(currentPhoto.getRealName())
                .setMessage(MyTextUtils.format(
                        "\n\t" + info,
                        FileManager.readableFileSize(currentPhoto.getSize())
                                , info2.toString()
                                , TimeSpan.formatDate(currentPhoto.getLastModifyDated())))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void removePhotoSuccess(MediaObj mediaObj) {
        // Only records the outcome; the caller receives the removed uri when back is pressed.
        mBackIntent = new Intent();
        mBackIntent.putExtra("REMOVE_MEDIA_URI", mediaObj.getUri());
        mReturnActivityOnResult = REMOVE_PHOTO_AND_REFRESH_IN_VAULT;
    }

    @Override
    public void unlockPhotoSuccess(MediaObj mediaObj) {
        // Gives the same result as a delete, since a photo moved out also leaves the vault list.
        mBackIntent = new Intent();
        mBackIntent.putExtra("REMOVE_MEDIA_URI", mediaObj.getUri());
        mReturnActivityOnResult = REMOVE_PHOTO_AND_REFRESH_IN_VAULT;
    }

    @Override
    public void refreshPhotos(Vector<MediaObj> photos, int idFocuse) {
        AppLogger.d("idFocuse show: " + idFocuse);

        // Unlike displayPhotos, this expects mPhotos to exist already and calls the adapter's
        // refreshAllPhotos; idFocuse has the same range rule.
        mPhotos.clear();
        mPhotos.addAll(photos);

        currentPhoto = mPhotos.get(idFocuse);
        mAdapter.refreshAllPhotos();
        pagerPhotos.setCurrentItem(idFocuse);
        toolbar.showTextTitle(currentPhoto.getRealName());

        // Overwrites an earlier REMOVE code, so a refresh after a delete returns REFRESH and no
        // back intent.
        mReturnActivityOnResult = REFRESH_PHOTOS_IN_VAULT;
    }

    @Override
    public void showPhotoFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            // Entering full screen also hides the more-actions panel; leaving it shows the bottom
            // bar and toolbar again but keeps the panel closed.
            MyViewUtils.setVisibility(View.GONE, viewMoreActions, bottomTabs, toolbar.getToolbar());
        } else {
            MyViewUtils.setVisibility(View.VISIBLE, bottomTabs, toolbar.getToolbar());
        }
    }

    @Override
    public void emptyPhoto() {
        // Once no photos remain the screen closes with RESULT_OK and no data, without going
        // through onBackPressed.
        setResult(Activity.RESULT_OK);
        finish();
    }


    public int getLayoutId() {
        return R.layout.activity_photo_detail;
    }

    @Override
    public void onBackPressed() {
        // Only the REMOVE code sends mBackIntent; REFRESH or the initial zero go back with no
        // data.
        if (mReturnActivityOnResult == REMOVE_PHOTO_AND_REFRESH_IN_VAULT)
            setResult(REMOVE_PHOTO_AND_REFRESH_IN_VAULT, mBackIntent);
        else
            setResult(mReturnActivityOnResult);
        super.onBackPressed();
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {

    }

    public void initViews() {
        // Binding comes first: the toolbar, adapter and pager setup below use the bound views.
        ButterKnife.bind(this);
        toolbar = new ViewToolBar(this, viewRoot);
        toolbar.setVisibilityImgRight(View.INVISIBLE);
        toolbar.setItfToolbarClickListener(this);
        toolbar.setBackGround(R.drawable.gradient_violet_selector);
        mPhotos = new Vector<>();
        mAdapter = new SlidingImageAdapter(this, mPhotos);
        mAdapter.setItfSlidingImageListener(this);
        pagerPhotos.setAdapter(mAdapter);
        pagerPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // The presenter gets the new index, then currentPhoto and the title follow the
                // page and the panel is closed.
                mPhotoDetailPresenter.updateCurIdFocus(position);
                // position of selected photo
                currentPhoto = mPhotos.get(position);
                toolbar.showTextTitle(currentPhoto.getRealName());
                viewMoreActions.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // The presenter and its helper are set up before initViews, since the page listener calls
        // the presenter, and initViews runs before getAlbumAndPhotoFocus, whose answers use the
        // adapter, pager and toolbar.
        mPhotoDetailPresenter = new PhotoDetailPresenter();
        mPhotoDetailPresenter.attachView(this);

        mPhotoDetailHelper = new PhotoDetailHelper(this);
        mPhotoDetailPresenter.setPhotoDetailHelper(mPhotoDetailHelper);

        initViews();
        mPhotoDetailPresenter.getAlbumAndPhotoFocus(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared and any open dialog dismissed, then the presenter's tasks are
        // cancelled before the view is detached.
        toolbar.setItfToolbarClickListener(null);
        mAdapter.setItfSlidingImageListener(null);
        if (this.mConfirmActionDialog != null && this.mConfirmActionDialog.isShowing()) {
            this.mConfirmActionDialog.dismiss();
        }
        mPhotoDetailPresenter.onCancelTask();
        mPhotoDetailPresenter.detachView();
    }

    @Override
    public void onTapInPhoto() {
        // A single tap and a double tap make the same presenter call.
        mPhotoDetailPresenter.showPhotoFullScreen();
    }

    @Override
    public void onDoubleTapInPhoto() {
        mPhotoDetailPresenter.showPhotoFullScreen();
    }
}
