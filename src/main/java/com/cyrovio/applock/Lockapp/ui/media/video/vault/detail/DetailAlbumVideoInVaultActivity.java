/*
 * Shows the videos of one vault album in a list and lets the user switch between a viewing mode
 * and an edit mode for picking videos to unlock or delete. onCreate builds the presenter, attaches
 * this activity as its view, gives it the helper, sets up the views, then asks it for the default
 * screen and the album named by the launching Intent. The presenter answers through the view
 * methods here (title, video list, which mode to draw), while taps on the toolbar, the adapter
 * rows and the bottom buttons are passed back to it. Opening a video starts DetailVideoActivity
 * for a result, which can close this screen or remove one video from it. videoList is shared with
 * the adapter and refilled in place.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail;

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
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.model.DetailAlbumVideoInVaultHelper;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.presenter.DetailAlbumVideoInVaultPresenter;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video.DetailVideoActivity;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.view.DetailAlbumVideoInVaultMvpView;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.view.adapter.DetailVideoInVaultAdapter;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.cyrovio.applock.Lockapp.utils.MyAnimationUtils;

import java.util.ArrayList;

/**
 * Acts as the presenter's view and as listener for both the toolbar and the adapter, so it is
 * registered in three places; onDestroy clears the two listener registrations it set and detaches
 * from the presenter.
 */
public class DetailAlbumVideoInVaultActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener, DetailAlbumVideoInVaultMvpView, DetailVideoInVaultAdapter.ItfDetailVideoInVaultListener {
    @BindView(R.id.bottom_tabs)
    View bottomTabs;
    @BindView(R.id.contaner_banner_ads)
    View contanerBannerAds;
    private AlertDialog mConfirmActionDialog;
    private DetailAlbumVideoInVaultHelper mDetailVaultHelper;
    public DetailAlbumVideoInVaultPresenter mDetailVaultPresenter;
    private ViewToolBar mToolbar;
    /**
     * Request code given to startActivityForResult in loadDetailVideo and matched in
     * onActivityResult; the two uses must stay equal.
     */
    public final int REQUEST_CODE_VIDEO_DETAIL = 1234;
    @BindView(R.id.rv_videos)
    RecyclerView rvVideos;
    private DetailVideoInVaultAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in initViews; displayVideoInAlbum changes
     * its contents instead of replacing it, so the adapter keeps seeing the current data.
     */
    ArrayList<MediaObj> videoList;
    @BindView(R.id.view_banner_ads)
    FrameLayout viewBannerAds;
    @BindView(R.id.view_root)
    View viewRoot;

    private void initViews() {
        // Must run first: it fills viewRoot, rvVideos and the other bound fields through the
        // matching _ViewBinding class, and the lines below use them; before it they are null.
        ButterKnife.bind(this);
        this.mToolbar = new ViewToolBar(this, this.viewRoot);
        this.mToolbar.setItfToolbarClickListener(this);
        this.mToolbar.setVisibilityImgRight(View.VISIBLE);
        this.videoList = new ArrayList<>();
        this.mAdapter = new DetailVideoInVaultAdapter(this, this.videoList);
        this.mAdapter.setItfDetailVideoInVaultListener(this);
        this.rvVideos.setAdapter(this.mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_album_video_in_vault);
        // The presenter gets this view and the helper before anything is asked of it, and the two
        // load calls come after initViews because their callbacks use mToolbar, mAdapter and the
        // bound views.
        this.mDetailVaultPresenter = new DetailAlbumVideoInVaultPresenter();
        this.mDetailVaultPresenter.attachView(this);
        this.mDetailVaultHelper = new DetailAlbumVideoInVaultHelper(this);
        this.mDetailVaultPresenter.setDetailAlbumVideoInVaultHelper(this.mDetailVaultHelper);
        initViews();
        this.mDetailVaultPresenter.loadDefaultScreen();
        this.mDetailVaultPresenter.getVideoAlbumInVault(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared and an open dialog is dismissed so no callback reaches this
        // finished activity; presenter tasks are cancelled before the view is detached.
        this.mAdapter.setItfDetailVideoInVaultListener(null);
        this.mToolbar.setItfToolbarClickListener(null);
        if (this.mConfirmActionDialog != null && this.mConfirmActionDialog.isShowing()) {
            this.mConfirmActionDialog.dismiss();
        }
        this.mDetailVaultPresenter.cancelAllTaskExisted();
        this.mDetailVaultPresenter.detachView();
    }

    @Override
    public void showTitleToolbar(String title) {
        this.mToolbar.showTextTitle(title);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes here directly; the decision goes to the presenter, and
        // onClickImgLeft reuses this same path.
        this.mDetailVaultPresenter.onBackPressed();
    }

    @Override
    public void loadScreenViewVideo() {
        // View mode: edit icon on the right, banner container shown, bottom action tabs and row
        // checkboxes hidden; loadScreenEditVideos sets each of these the opposite way.
        this.mToolbar.setImageForImgRight(R.drawable.ic_edit_white_large);
        this.contanerBannerAds.setVisibility(View.VISIBLE);
        this.bottomTabs.setVisibility(View.GONE);
        this.mAdapter.hideCheckboxSelectVideo();
    }

    @Override
    public void loadScreenEditVideos() {
        this.mToolbar.setImageForImgRight(R.drawable.ic_done_white);
        this.contanerBannerAds.setVisibility(View.GONE);
        this.bottomTabs.setVisibility(View.VISIBLE);
        // The tabs are made visible before the slide-in animation starts on them.
        MyAnimationUtils.showToTop(this, this.bottomTabs);
        this.mAdapter.showCheckboxSelectVideos();
    }

    @Override
    public void confirmOnBackPressed() {
        // A dialog still on screen is closed first so only one confirmation shows at a time; all
        // three confirm methods share mConfirmActionDialog.
        if (this.mConfirmActionDialog != null && this.mConfirmActionDialog.isShowing()) {
            this.mConfirmActionDialog.dismiss();
            this.mConfirmActionDialog = null;
        }
        // Not cancelable, so the user must pick OK, which finishes through onReturnVideoVault, or
        // No, which only closes the dialog.
        this.mConfirmActionDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.msg_discard_selected)).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
                DetailAlbumVideoInVaultActivity.this.onReturnVideoVault();
            }
        }).setNegativeButton(R.string.action_no, DialogCancelClickListener.INSTANCE).setCancelable(false).create();
        // An exception from show() is printed and swallowed, leaving the screen open with no
        // dialog.
        try {
            this.mConfirmActionDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void confirmUnlockVideoSeleted() {
        if (this.mConfirmActionDialog != null && this.mConfirmActionDialog.isShowing()) {
            this.mConfirmActionDialog.dismiss();
            this.mConfirmActionDialog = null;
        }
        this.mConfirmActionDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title_move_out)).setMessage(getString(R.string.msg_confirm_move_out)).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
                DetailAlbumVideoInVaultActivity.this.mDetailVaultPresenter.unLockAllVideoSelected();
                // After unlocking, runs the right-toolbar-button path: clears the adapter
                // selection and asks the presenter to update the current screen.
                DetailAlbumVideoInVaultActivity.this.onClickImgRight();
            }
        }).setNegativeButton(R.string.no, DialogCancelClickListener.INSTANCE).setCancelable(false).show();
    }

    @Override
    public void confirmRemoveVideoSelected() {
        if (this.mConfirmActionDialog != null && this.mConfirmActionDialog.isShowing()) {
            this.mConfirmActionDialog.dismiss();
            this.mConfirmActionDialog = null;
        }
        this.mConfirmActionDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title_delete)).setMessage(getString(R.string.msg_confirm_delete_video_action)).setPositiveButton(getString(R.string.action_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Unlike unlocking, deleting leaves the screen mode to the presenter; the cancel
                // button only closes the dialog.
                DetailAlbumVideoInVaultActivity.this.mDetailVaultPresenter.deleteAllVideoSelected();
            }
        }).setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setCancelable(false).show();
    }

    @Override
    public void emptyVideoSelected() {
        showToast(R.string.msg_please_choose_at_least_one);
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onReturnVideoVault() {
        finish();
    }

    @Override
    public void justSelectedAllVideos() {
        this.mAdapter.updateFlagSelectAllVideos(true);
    }

    @Override
    public void justUnSelectAllVideos() {
        this.mAdapter.updateFlagSelectAllVideos(false);
    }

    @Override
    public void onVideoClick(MediaObj mediaObj) {
        this.mDetailVaultPresenter.loadDetailVideo(mediaObj);
    }

    @Override
    public void displayVideoInAlbum(ArrayList<MediaObj> listOfVideo) {
        // The items are copied into the shared list, so later changes to listOfVideo do not reach
        // the adapter until the next call; notifyDataSetChanged redraws every row.
        this.videoList.clear();
        this.videoList.addAll(listOfVideo);
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadDetailVideo(int indexFocus, MediaAlbum album) {
        Intent intent = new Intent(this, DetailVideoActivity.class);
        // Passes the position to open first and the whole album under the keys "indexFocus" and
        // "video_album".
        intent.putExtra("indexFocus", indexFocus);
        intent.putExtra("video_album", album);
        startActivityForResult(intent, REQUEST_CODE_VIDEO_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_VIDEO_DETAIL:
                // RESULT_OK closes this screen too; REMOVE_VIDEO_AND_REFRESH_IN_VAULT means one video was
                // removed, and its URI comes in the "REMOVE_MEDIA_URI" extra. Other codes are
                // ignored.
                if (resultCode == RESULT_OK) {
                    finish();
                    return;
                } else if (resultCode == DetailVideoActivity.REMOVE_VIDEO_AND_REFRESH_IN_VAULT) {
                    this.mDetailVaultPresenter.removeVideoAndRefreshView(data.getStringExtra("REMOVE_MEDIA_URI"));
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onClickImgRight() {
        // Clears the adapter's checkmarks before asking the presenter to update the current
        // screen; the unlock dialog also calls this method.
        this.mAdapter.unSelectAllVideos();
        this.mDetailVaultPresenter.updateCurrScreen();
    }

    @Override
    public void onVideoSelectedAll(boolean isCheckedAll, ArrayList<MediaObj> listVideoInAlbum) {
        this.mDetailVaultPresenter.updateAllVideoSelected(listVideoInAlbum);
    }

    @Override
    public void loadBannderAds() {
        // Posting defers the banner load until the current message on this thread's looper has
        // finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                MyAdUtil.loadBannerTo(DetailAlbumVideoInVaultActivity.this.viewBannerAds);
            }
        });
    }

    @Override
    public void onVideoSelect(MediaObj mediaObj) {
        this.mDetailVaultPresenter.updateListVideoSelect(mediaObj);
    }

    @OnClick({2131296532, 2131296526, 2131296533})
    public void onClick(View view) {
        // The shared click animation plays on each of the three buttons before dispatching on the
        // view id.
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        switch (view.getId()) {
            case R.id.img_select_all /*2131296526*/:
                // Select all is handled inside the adapter; trash and unlock go to presenter
                // validation, and in this class the actual delete or unlock runs only from a
                // confirm dialog's positive button.
                this.mAdapter.updateAllVideoSelect();
                return;
            case R.id.img_trash /*2131296532*/:
                this.mDetailVaultPresenter.validateForRemoveAllVideoSelected();
                return;
            case R.id.img_unlock /*2131296533*/:
                this.mDetailVaultPresenter.validateForUnLockAllVideoSelected();
                return;
            default:
                return;
        }
    }
}
