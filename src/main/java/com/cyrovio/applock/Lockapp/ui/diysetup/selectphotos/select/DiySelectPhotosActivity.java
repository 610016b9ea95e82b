/*
 * Photo grid for one album inside the DIY setup, where the user builds a selection of exactly 10
 * photos that may span several albums. The presenter loads the album from the launching intent and
 * calls back displayPhotosInAlbum, which reloads the selection passed in EXTRA_SELECTED_PHOTOS and
 * marks the matching photos. Taps add photos up to the cap, delete marks remove them, and each
 * change refreshes the adapter and the confirm button. Back hands the selection to the caller with
 * RESULT_OK; the confirm button, enabled only at 10, opens DiySetupConfirmPassActivity instead.
 */
package com.cyrovio.applock.Lockapp.ui.diysetup.selectphotos.select;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseMediaActivity;
import com.cyrovio.applock.Lockapp.ui.custom.CustomButton;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.diysetup.confirmpass.DiySetupConfirmPassActivity;
import com.cyrovio.applock.Lockapp.ui.diysetup.selectphotos.select.view.DiySelectPhotosAdapter;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.model.SelectPhotosHelper;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.presenter.SelectPhotosPresenter;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.view.SelectPhotosMvpView;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.MyAnimationUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;

import java.util.ArrayList;
import java.util.Vector;

public class DiySelectPhotosActivity extends BaseMediaActivity implements
        ViewToolBar.ItfToolbarClickListener, DiySelectPhotosAdapter.ItfSelectPhotoListener, SelectPhotosMvpView {
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    /**
     * Photos shown in the grid; initViews hands this same list object to the adapter, so it is
     * only refilled, never reassigned.
     */
    private ArrayList<MediaObj> mPairPhotos;
    private ViewToolBar mToolbar;
    protected SelectPhotosPresenter presenter;
    protected DiySelectPhotosAdapter adapter;

    /**
     * This field has no binding annotation, so initViews looks it up by id.
     */
    CustomButton btnConfirm;

    /**
     * Selection across all albums, matched by id; displayPhotosInAlbum replaces it with the
     * intent's list.
     */
    private ArrayList<MediaObj> mListGallerySelectedPhotos = new ArrayList<>();
    private SelectPhotosHelper mSelectPhotosHelper;
    /**
     * Only one confirmation dialog is tracked; each new one first dismisses a predecessor that is
     * still showing.
     */
    private AlertDialog mConfirmActionDialog;

    @BindView(R.id.view_root)
    public View viewRoot;
    @BindView(R.id.btn_ok)
    ImageView mImgSelectPhoto;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        presenter = new SelectPhotosPresenter(this);
        presenter.attachView(this);
        mSelectPhotosHelper = new SelectPhotosHelper(this);
        presenter.setSelectPhotoHelper(mSelectPhotosHelper);
        initViews();
        // Loading starts only after initViews because displayPhotosInAlbum fills mPairPhotos and
        // notifies the adapter, and both are created there.
        presenter.getPhotoInAlbums(getIntent());
    }

    /**
     * Only sets the flag on matches; photos that are not in the selection keep whatever flag they
     * already carry.
     */
    private void checkSelectedPhoto(Vector<MediaObj> vtPhotosInAlbum) {
        for (MediaObj obj : vtPhotosInAlbum) {
            if (isSelectedPhoto(obj, mListGallerySelectedPhotos)) {
                obj.setSelected(true);
            }
        }
    }

    public void gotoPasswordConfirm() {
        Intent i = new Intent(this, DiySetupConfirmPassActivity.class);
        i.putExtra("EXTRA_SELECTED_PHOTOS", mListGallerySelectedPhotos);
        // INDEX_THEME and the secondary-password flag are passed on unchanged from this screen's
        // own intent.
        i.putExtra("INDEX_THEME", getIntent().getIntExtra("INDEX_THEME", 0));
        if (getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            i.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
        }
        AppLogger.d("INDEX_THEME: " + getIntent().getIntExtra("INDEX_THEME", 0));
        startActivityForResult(i, 101);
    }

    private void initListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPasswordConfirm();
            }
        });
    }

    /**
     * Matches by id, so a different MediaObj instance of the same photo still counts as selected;
     * a null photo or an empty list gives false.
     */
    private boolean isSelectedPhoto(MediaObj doingPhotoInSearching, ArrayList<MediaObj> listSelectedPhotos) {
        for (MediaObj selectedPhoto : listSelectedPhotos) {
            if (doingPhotoInSearching != null && doingPhotoInSearching.getId() == selectedPhoto.getId()) {
                return true;
            }
        }
        return false;
    }

    private void removePhotoFromSelectedList(MediaObj obj) {
        // Walks backwards so a removal does not shift entries still to be visited, and it removes
        // every entry with the id: ids [3, 5, 3] minus 3 leave [5].
        for (int i = mListGallerySelectedPhotos.size() - 1; i >= 0; i--) {
            if (mListGallerySelectedPhotos.get(i).getId() == obj.getId()) {
                mListGallerySelectedPhotos.remove(i);
            }
        }
    }

    private void updateConfirmButton() {
        StringBuilder builder = new StringBuilder(getResources().getString(R.string.confirm_photos))
                .append(" (")
                .append(mListGallerySelectedPhotos.size())
                .append("/")
                .append(10)
                .append(")");
        btnConfirm.setText(builder.toString());
        // Same rule as the album list screen: the button is enabled only at exactly 10.
        btnConfirm.setEnabled(mListGallerySelectedPhotos.size() == 10);
    }

    @Override
    public void backToPrivatePhotoVault() {
        // The dialog cannot be cancelled, so the only way out is Yes, which returns RESULT_OK and
        // finishes.
        new AlertDialog.Builder(this).
                setTitle(getString(R.string.title_operation_success_full)).
                setMessage(getString(R.string.msg_done_let_go_to_the_photo_vault)).
                setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }).
                setCancelable(false).
                show();
    }

    @Override
    public void confirmMovePhotosToPrivateVault() {
        // Dismissing first keeps an older dialog from staying on screen under the new one.
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }

        mConfirmActionDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title_move_in_media)).
                setMessage(getString(R.string.msg_confirm_to_move_into_private_vault)).
                setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The vault move runs only after Yes; No just closes the dialog.
                        presenter.movePhotosToVault();
                    }
                }).
                setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setIcon(R.drawable.ic_lock).
                setCancelable(false).show();
    }


    @Override
    public void confirmOnBackPressed() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
        // OK finishes through onFinish without returning a selection; No keeps the screen open.
        mConfirmActionDialog = new AlertDialog.Builder(this).
                setMessage(getString(R.string.msg_discard_selected)).
                setPositiveButton(R.string.action_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                                onFinish();
                            }
                        }).
                setNegativeButton(R.string.action_no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                            }
                        }).setCancelable(false).show();
    }

    @Override
    public void displayPhotosInAlbum(Vector<MediaObj> vtPhotos) {
        Bundle bundle = getIntent().getExtras();
        // Reloads the selection from the launch intent, so the list the caller passed in is the
        // starting point.
        mListGallerySelectedPhotos = (ArrayList<MediaObj>) bundle.getSerializable("EXTRA_SELECTED_PHOTOS");
        checkSelectedPhoto(vtPhotos);

        // Cleared and refilled in place so the adapter keeps seeing the same list.
        mPairPhotos.clear();
        mPairPhotos.addAll(vtPhotos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void emptyPhotoNeedPrivate() {
        Utils.showToast(getApplicationContext(),
                getString(R.string.msg_please_choose_at_least_one));
    }

    public void initViews() {
        // Binding comes first because the toolbar, adapter and background set below use viewRoot
        // and rvPhotos.
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mPairPhotos = new ArrayList<MediaObj>();
        adapter = new DiySelectPhotosAdapter(this, mPairPhotos);
        adapter.setItfSelectPhotoListener(this);
        rvPhotos.setAdapter(adapter);
        btnConfirm = findViewById(R.id.btn_diy_confirm);
        btnConfirm.setVisibility(View.VISIBLE);
        // The vault-move button is hidden in this flow, and the confirm button takes its place.
        mImgSelectPhoto.setVisibility(View.GONE);
        if (mListGallerySelectedPhotos.size() != 10) {
            btnConfirm.setEnabled(false);
        }
        viewRoot.setBackgroundResource(R.drawable.gradient_pink_selector);
        initListener();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter("INTENT_FILTER_FINISH_ACTIVITY"));

        overridePendingTransition(0, 0);
    }

    /**
     * Back always keeps the selection: it returns the current list as EXTRA_SELECTED_PHOTOS with
     * RESULT_OK, which GalleryPhotoDiyActivity reads in onActivityResult under request 9999.
     */
    @Override
    public void onBackPressed() {
        Intent iReturn = new Intent();
        iReturn.putExtra("EXTRA_SELECTED_PHOTOS", mListGallerySelectedPhotos);
        setResult(Activity.RESULT_OK, iReturn);
        finish();
    }

    @OnClick({R.id.btn_ok})
    public void onClick(View view) {
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        switch (view.getId()) {
            case R.id.btn_ok:
                // Reached only if btn_ok is visible, since initViews hides it.
                presenter.validateBeforeToPrivateVault();
                break;
        }
    }

    @Override
    public void onClickImgLeft() {
        // The toolbar's left icon behaves like back and returns the selection.
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {

    }

    @Override
    public void onDeleteClick(MediaObj photo) {
        // Removes by id, so the entry goes even when the list holds a different instance of the
        // photo.
        removePhotoFromSelectedList(photo);
        photo.setSelected(false);
        adapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared and the presenter is detached so that no callback reaches this
        // destroyed activity.
        mToolbar.setItfToolbarClickListener(null);
        adapter.setItfSelectPhotoListener(null);
        presenter.detachView();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onPhotoClick(MediaObj obj) {
        // Caps selection at 10; an 11th tap only shows a toast. Tapping an already selected photo
        // leaves the selection as it is (its delete mark removes it).
        if (isSelectedPhoto(obj, mListGallerySelectedPhotos)) {
            return;
        }
        if (mListGallerySelectedPhotos.size() < 10) {
            mListGallerySelectedPhotos.add(obj);
            obj.setSelected(true);
        } else {
            // At 10 the tap is refused with a toast, but the adapter and the button are still
            // refreshed.
            showToast(R.string.select_at_most_10_photos);
        }
        adapter.notifyDataSetChanged();
        updateConfirmButton();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Keeps the count label current each time the screen comes to the front.
        updateConfirmButton();
    }

    @Override
    public void showTitleToolbar(String title) {
        mToolbar.showTextTitle(title);
    }
}
