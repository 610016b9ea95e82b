/*
 * Screen that lists intruder photos and lets the user select, save to the gallery or delete them.
 * On create it binds the views, builds the adapter, loads data once storage permission is
 * available and registers itself as the adapter's listener. Loading goes through
 * IntruderMvpModel.emitIntruderPhotos, whose album is stored in mAlbum and mListPhotos and pushed
 * into the adapter. Save and delete act on the photos at the adapter's selected positions, and the
 * bottom action bar is visible only while something is selected.
 */
package com.cyrovio.applock.Lockapp.ui.media.intruder;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.intruder.detail.ViewIntruderImageActivity;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.DetailPhotoActivity;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.cyrovio.applock.Lockapp.utils.DialogUtils;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.utility.UtilsLib;

import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;

import java.util.Vector;

public class IntruderManagerActivity extends BaseActivity implements IntruderAdapter.OnItemClickListener {
    public IntruderAdapter mAdapter;
    private MediaAlbum mAlbum = new MediaAlbum();
    private Vector<MediaObj> mListPhotos = new Vector<MediaObj>();
    @BindView(R.id.ll_bottom_nav_container)
    LinearLayout llBottomNavContainer;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_view_root)
    RelativeLayout rlViewRoot;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.view_ad)
    FrameLayout viewAd;
    /**
     * Request code that matches the permission result back to this screen's storage request.
     */
    final int REQ_CODE_STORAGE = 12;

    /**
     * The order matters. Views must be bound before initView uses recyclerView and toolBar, and
     * initView must create mAdapter before initData, because updateData ends in
     * mAdapter.updateData.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_intruder_manager);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    /**
     * After the model reports completion, the album is reloaded so the list and positions reflect
     * what remains.
     */
    public void deletePhotos() {
        IntruderMvpModel.deletePhotos(this, getSelectedPhotos(),new Consumer<Boolean>() {
            @Override
            public void accept(Boolean done) {
                updateData();
            }
        });
    }

    /**
     * Maps the adapter's selected positions onto the current mListPhotos, so it depends on the
     * adapter and this list holding the same data.
     */
    private Vector<MediaObj> getSelectedPhotos() {
        return IntruderMvpModel.getSelectedPhotos(mListPhotos, mAdapter.getSelectedPos());
    }

    /**
     * Without the permission the request is shown and onRequestPermissionsResult decides.
     */
    private void initData() {
        if (AppUtils.CheckOrRequestPermission_ExternalStorage(this, REQ_CODE_STORAGE)) {
            updateData();
        }
    }

    /**
     * All returned results must be granted. An empty grantResults array, as for an interrupted
     * request, counts as denied. For example, results of [GRANTED, DENIED] give false, and the
     * screen shows a toast and closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_CODE_STORAGE) return;
        boolean isGrant = grantResults.length > 0;
        for (int result : grantResults) {
            isGrant &= result == PackageManager.PERMISSION_GRANTED;
        }
        handlePermissionResult(this, isGrant);
    }

    private void initListener() {
        mAdapter.setListener(this);
    }

    private void initView() {
        mAdapter = new IntruderAdapter();
        recyclerView.setAdapter(mAdapter);
        toolBar.setTitle(R.string.intruder_manager);
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                IntruderManagerActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Without the permission the screen cannot show anything, so it finishes after the toast.
     */
    public static void handlePermissionResult(IntruderManagerActivity intruderManagerActivity, Boolean isGrant) {
        if (isGrant) {
            intruderManagerActivity.updateData();
            return;
        }
        UtilsLib.showToast(intruderManagerActivity, R.string.msg_alert_not_grant_storage_permissions);
        intruderManagerActivity.finish();
    }

    /**
     * mAlbum, mListPhotos and the adapter all receive the same sorted list, so positions in the
     * adapter index directly into mListPhotos.
     */
    public static void applyAlbum(IntruderManagerActivity intruderManagerActivity, MediaAlbum mediaAlbum) {
        intruderManagerActivity.mAlbum = mediaAlbum;
        intruderManagerActivity.mListPhotos = mediaAlbum.getMediaList();
        intruderManagerActivity.mAdapter.updateData(intruderManagerActivity.mListPhotos);
    }

    private void onClickCancel() {
        mAdapter.clearSelectedPos();
    }

    /**
     * Deletion happens only after the user confirms in the dialog.
     */
    private void onClickDeleteImages() {
        DialogUtils.showConfirmDialog(this, R.string.confirm_delete_intruder_image, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                IntruderManagerActivity.this.deletePhotos();
            }
        });
    }

    private void onClickSaveImagesToGallery() {
        DialogUtils.showConfirmDialog(this, R.string.confirm_save_intruder_images_to_gallery, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                IntruderManagerActivity.this.savePhotosToGallery();
            }
        });
    }

    /**
     * The progress indicator shown here is dismissed in the callback, together with clearing the
     * selection and a toast for success or failure.
     */
    public void savePhotosToGallery() {
        Utils.showProgress(this, R.string.saving);
        IntruderMvpModel.copyPhotosToGallery(getSelectedPhotos(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) {
                IntruderManagerActivity.this.mAdapter.clearSelectedPos();
                Utils.dismissProgress();
                ToastUtils.show(success ? R.string.msg_success : R.string.msg_save_to_gallery_failed);
            }
        });
    }

    /**
     * The emitter passes only a successful album to applyAlbum. An error does nothing, so the
     * previous list stays on screen.
     */
    public void updateData() {
        IntruderMvpModel.emitIntruderPhotos(new SingleEmitter<MediaAlbum>() {
            @Override
            public void setDisposable(Disposable disposable) {

            }

            @Override
            public void setCancellable(Cancellable cancellable) {

            }

            @Override
            public boolean isDisposed() {
                return false;
            }

            @Override
            public void onSuccess(MediaAlbum mediaAlbum) {
                IntruderManagerActivity.applyAlbum(IntruderManagerActivity.this, mediaAlbum);
            }

            @Override
            public void onError(Throwable th) {

            }

            @Override
            public boolean tryOnError(Throwable th) {
                return false;
            }
        });
    }

    /**
     * Posts the banner load to the current thread's looper, so it runs after onResume returns
     * rather than inside it.
     */
    public void loadBannerAds() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                MyAdUtil.loadBannerTo(viewAd);
            }
        });
    }

    public void loadDetailPhotos(int i, MediaAlbum mediaAlbum) {
        Intent intent = new Intent(this, DetailPhotoActivity.class);
        intent.putExtra("indexFocus", i);
        intent.putExtra("photo_album", mediaAlbum);
        startActivity(intent);
    }

    /**
     * Reloads the album for any request or result code, including a return from the image viewer
     * opened by onClickViewImage.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateData();
    }

    /**
     * With photos selected, back asks before leaving instead of closing. Any earlier prompt is
     * dismissed first so only one is showing. The dialog cannot be cancelled from outside, and OK
     * finishes the screen with the selection discarded.
     */
    public void onBackPressed() {
        if (!getSelectedPhotos().isEmpty()) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            alertDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.msg_discard_selected)).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    IntruderManagerActivity.this.finish();
                }
            }).setNegativeButton(R.string.action_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            }).setCancelable(false).show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Passes the position and the whole album so the viewer can open at that index. It is started
     * for a result so that onActivityResult reloads the list afterwards.
     */
    public void onClickViewImage(int i) {
        Intent intent = new Intent(this, ViewIntruderImageActivity.class);
        intent.putExtra("indexFocus", i);
        intent.putExtra("photo_album", mAlbum);
        startActivityForResult(intent, 0);
    }

    public void onResume() {
        super.onResume();
        loadBannerAds();
    }

    /**
     * Called by the adapter on every selection change. The action bar is shown exactly while at
     * least one item is selected.
     */
    public void onSelectedChanged() {
        int visibility = View.GONE;
        if (mAdapter.isSelectMode()) {
            visibility = View.VISIBLE;
        }
        llBottomNavContainer.setVisibility(visibility);
    }

    /**
     * One handler serves all three bottom buttons, dispatching on the clicked view's id.
     */
    @OnClick({R.id.tv_save_to_gallery, R.id.tv_delete, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel :
                onClickCancel();
                return;
            case R.id.tv_delete :
                onClickDeleteImages();
                return;
            case R.id.tv_save_to_gallery :
                onClickSaveImagesToGallery();
                return;
            default :
                return;
        }
    }
}
