/*
 * Shows one album's media in a selectable grid and sends the chosen items to the vault after a
 * confirmation. onCreate wires the presenter, the helper and the views, then asks the presenter to
 * read the album from the launching intent. The presenter answers through the view methods here,
 * which refill the shared list and the toolbar title. Taps on items, the OK button and back all go
 * to the presenter, which decides whether to warn, confirm or finish. When backToPrivatePhotoVault
 * is called, the screen returns RESULT_OK to its caller.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.model.SelectPhotosHelper;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.presenter.SelectPhotosPresenter;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.view.SelectPhotosMvpView;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.view.adapter.SelectMediaAdapter;
import com.cyrovio.applock.Lockapp.utils.MyAnimationUtils;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Picks photos (and the videos of a mixed album) from one gallery album and moves them into the
 * vault.
 */
public class SelectPhotosActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener, SelectPhotosMvpView, SelectMediaAdapter.ItfSelectMediaListener {

    @BindView(R.id.view_root)
    View viewRoot;

    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    protected SelectMediaAdapter selectMediaAdapter;

    private ViewToolBar mToolbar;

    private AlertDialog mConfirmActionDialog;

    private ArrayList<MediaObj> mPairPhotos;
    private SelectPhotosPresenter mSelectPhotosPresenter;
    private SelectPhotosHelper mSelectPhotosHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        mSelectPhotosPresenter = new SelectPhotosPresenter(this);
        mSelectPhotosPresenter.attachView(this);

        mSelectPhotosHelper = new SelectPhotosHelper(this);
        mSelectPhotosPresenter.setSelectPhotoHelper(mSelectPhotosHelper);

        initViews();

        // This runs last because the helper calls back at once, setting the toolbar title and
        // filling mPairPhotos, so mToolbar and the adapter must already exist.
        mSelectPhotosPresenter.getPhotoInAlbums(getIntent());
    }

    @Override
    public void onDestroy() {
        // Listeners are cleared and the presenter is detached, which also unregisters it from
        // EventBus, so later lock events no longer reach this finished screen.
        super.onDestroy();
        mToolbar.setItfToolbarClickListener(null);
        selectMediaAdapter.setItfSelectMediaListener(null);
        mSelectPhotosPresenter.detachView();
    }

    @Override
    public void showTitleToolbar(String title) {
        mToolbar.showTextTitle(title);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void confirmOnBackPressed() {
        // Any dialog still showing is closed before a new one replaces it, so only one
        // confirmation is on screen at a time.
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
        // The presenter calls this only while it holds a selection. OK discards the selection by
        // finishing, No keeps the screen open, and setCancelable(false) stops the back key from
        // dismissing the dialog.
        mConfirmActionDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.msg_discard_selected))
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SelectPhotosActivity.this.onFinish();
                    }
                }).setNegativeButton(R.string.action_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void confirmMovePhotosToPrivateVault() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
        mConfirmActionDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title_move_in_media))
                .setMessage(getString(R.string.msg_confirm_to_move_into_private_vault))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Yes starts the move and the screen stays open. Moved items then leave
                        // the grid as the presenter receives their lock events.
                        mSelectPhotosPresenter.movePhotosToVault();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setIcon(R.drawable.ic_lock).setCancelable(false).show();
    }

    @Override
    public void emptyPhotoNeedPrivate() {
        Utils.showToast(getApplicationContext(), getString(R.string.msg_please_choose_at_least_one));
    }

    @Override
    public void backToPrivatePhotoVault() {
        // RESULT_OK lets the activity that started this one for a result know that items were
        // moved.
        ToastUtils.show(R.string.move_to_vault_successfully);
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void initViews() {
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);

        // The adapter keeps this same list, so later updates change it in place.
        mPairPhotos = new ArrayList<>();
        selectMediaAdapter = new SelectMediaAdapter(this, mPairPhotos);
        selectMediaAdapter.setItfSelectMediaListener(this);
        rvPhotos.setAdapter(selectMediaAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. With a selection the presenter asks for confirmation,
        // otherwise it calls onFinish.
        mSelectPhotosPresenter.onBackPressed();
    }

    @OnClick({R.id.btn_ok})
    public void onClick(View view) {
        // The click animation plays before the check, so it also shows when the selection is empty
        // and only a toast follows.
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        switch (view.getId()) {
            case R.id.btn_ok:
                mSelectPhotosPresenter.validateBeforeToPrivateVault();
                break;
            default:
                break;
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
    public void displayPhotosInAlbum(Vector<MediaObj> photos) {
        // photos is a fresh copy from the presenter, so the grid never shares the album's own
        // list. notifyDataSetChanged redraws every cell, since no change to a single item is
        // tracked.
        mPairPhotos.clear();
        mPairPhotos.addAll(photos);
        selectMediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMediaClick(MediaObj mediaObj) {
        // The adapter has already flipped the item's selected flag, so the presenter adds or
        // removes the item according to that new state.
        mSelectPhotosPresenter.updateListPhotoNeedPrivate(mediaObj);
    }
}
