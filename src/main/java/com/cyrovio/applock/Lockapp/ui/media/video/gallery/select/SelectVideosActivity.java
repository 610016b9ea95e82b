/*
 * Screen for picking videos from one gallery album and moving the picked ones into the private
 * vault. onCreate wires a SelectVideosPresenter and a SelectVideosHelper, builds the grid, and
 * then asks the presenter to load from the launching intent. The presenter pushes results back
 * through displayVideosInAlbum and the other view methods. Video taps, the OK button and back
 * presses are all forwarded to the presenter, which drives the dialogs, the toasts and finishing.
 * When a move succeeds, the activity returns RESULT_OK to its caller.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.select;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.model.SelectVideosHelper;
import com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.presenter.SelectVideosPresenter;
import com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.view.SelectVideosMvpView;
import com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.view.adapter.SelectVideoAdapter;
import com.cyrovio.applock.Lockapp.utils.MyAnimationUtils;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;

import java.util.ArrayList;

public class SelectVideosActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener, SelectVideosMvpView, SelectVideoAdapter.ItfSelectVideoListener {

    @BindView(R.id.view_root)
    View viewRoot;

    @BindView(R.id.rv_videos)
    RecyclerView rvVideos;
    protected SelectVideoAdapter selectVideoAdapter;

    private ViewToolBar mToolbar;

    /**
     * Only one confirmation dialog is tracked at a time; each confirm method dismisses a showing
     * one before building its replacement.
     */
    private AlertDialog mConfirmActionDialog;


    /**
     * Backing list shared with the adapter. displayVideosInAlbum changes this same instance in
     * place rather than replacing it, so the adapter keeps seeing the current contents.
     */
    private ArrayList<MediaObj> mPairVideos;
    private SelectVideosPresenter mSelectVideoPresenter;
    private SelectVideosHelper mSelectVideosHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_videos);
        mSelectVideoPresenter = new SelectVideosPresenter(this);
        mSelectVideoPresenter.attachView(this);

        mSelectVideosHelper = new SelectVideosHelper(this);
        // The helper must be handed to the presenter before getVideoInAlbums runs, which reads the
        // album from the launching intent.
        mSelectVideoPresenter.setSelectVideoHelper(mSelectVideosHelper);

        // initViews creates mPairVideos and the adapter that displayVideosInAlbum writes to, so it
        // has to run before the load starts.
        initViews();

        mSelectVideoPresenter.getVideoInAlbums(getIntent());
    }

    @Override
    public void onDestroy() {
        // Removes the toolbar and adapter listeners that point back at this activity, then
        // detaches it from the presenter.
        super.onDestroy();
        mToolbar.setItfToolbarClickListener(null);
        selectVideoAdapter.setItfSelectVideoListener(null);
        mSelectVideoPresenter.detachView();
    }

    @Override
    public void showTitleToolBar(String title) {
        mToolbar.showTextTitle(title);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void confirmOnBackPressed() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
        // OK discards the selection by finishing through onFinish, and No only closes the dialog;
        // setCancelable(false) means one of the two buttons must be pressed to close it.
        mConfirmActionDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.msg_discard_selected))
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SelectVideosActivity.this.onFinish();
                    }
                }).setNegativeButton(R.string.action_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void confirmMoveVideoToPrivateVault() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
        // The presenter's moveVideosToVault runs only on Yes; No just closes the dialog, and the
        // selection is kept.
        mConfirmActionDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title_move_in_media))
                .setMessage(getString(R.string.msg_confirm_to_move_into_private_vault))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        mSelectVideoPresenter.moveVideosToVault();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setIcon(R.drawable.ic_lock).setCancelable(false).show();
    }

    @Override
    public void emptyVideoNeedPrivate() {
        Utils.showToast(getApplicationContext(), getString(R.string.msg_please_choose_at_least_one));
    }

    @Override
    public void backToPrivateVideoVault() {
        ToastUtils.show(R.string.move_to_vault_successfully);
        // RESULT_OK is set before finish so the screen that launched this one can tell that videos
        // were moved.
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void initViews() {
        // ButterKnife.bind fills viewRoot and rvVideos, so it must come before the toolbar and
        // adapter setup that use them.
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);

        mPairVideos = new ArrayList<>();
        selectVideoAdapter = new SelectVideoAdapter(this, mPairVideos);
        selectVideoAdapter.setItfSelectVideoListener(this);
        // The grid's column count comes from the span_count_gallery integer resource, so it can
        // differ per device configuration.
        selectVideoAdapter.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.span_count_gallery)));
        rvVideos.setAdapter(selectVideoAdapter);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so a back press never closes the screen directly; the
        // presenter decides what happens.
        mSelectVideoPresenter.onBackPressed();
    }


    @OnClick({R.id.btn_ok})
    public void onClick(View view) {
        // The click animation plays before the presenter is asked to act.
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        switch (view.getId()) {
            case R.id.btn_ok:
                // The OK button does not move videos straight away; it asks the presenter to check
                // the selection first.
                mSelectVideoPresenter.validateBeforeToPrivateVault();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickImgLeft() {
        // The toolbar's left image goes through the same presenter-controlled back handling as the
        // system back key.
        onBackPressed();
    }

    /**
     * The right toolbar image has no action on this screen.
     */
    @Override
    public void onClickImgRight() {
    }

    @Override
    public void displayVideosInAlbum(ArrayList<MediaObj> mListVideosInAlbum) {
        // The list is cleared before the new album's videos are added, so earlier entries never
        // stay mixed in.
        mPairVideos.clear();
        mPairVideos.addAll(mListVideosInAlbum);
        selectVideoAdapter.notifyDataSetChanged();
    }


    @Override
    public void onVideoClick(MediaObj mediaObj) {
        // Each tap is passed to the presenter, which keeps the list of videos to move.
        mSelectVideoPresenter.updateListVideoNeedPrivate(mediaObj);
    }

}
