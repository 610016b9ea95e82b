/*
 * onCreate binds the layout, sets up the toolbar and picks the photo out of the album extra, then
 * shows its name and image. Each action asks for confirmation first, then wraps the one photo in a
 * single-item list for IntruderMvpModel. Saving reports the result in a toast and keeps the screen
 * open; deleting closes the screen once the delete task reports done. onDestroy clears the toolbar
 * listener.
 */
package com.cyrovio.applock.Lockapp.ui.media.intruder.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.custom.zoom_image.ImageViewTouch;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.intruder.IntruderMvpModel;
import com.cyrovio.applock.Lockapp.utils.DialogUtils;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.Vector;

/**
 * Shows one intruder photo (the "indexFocus" item of the "photo_album" extra) full screen, and
 * saves it to the gallery or deletes it. A delete returns RESULT_OK so the list reloads.
 */
public class ViewIntruderImageActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener {

    @BindView(R.id.view_root)
    View viewRoot;
    @BindView(R.id.image)
    ImageViewTouch imageView;

    private ViewToolBar mToolbar;
    private MediaObj mPhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_intruder_image);
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        // INVISIBLE hides the right icon but keeps its space in the toolbar; onClickImgRight does
        // nothing in any case.
        mToolbar.setVisibilityImgRight(View.INVISIBLE);

        MediaAlbum album = (MediaAlbum) getIntent().getSerializableExtra("photo_album");
        // The index is 0 when the extra is missing, and it has to lie within the album's media
        // list.
        mPhoto = album.getMediaList().get(getIntent().getIntExtra("indexFocus", 0));
        mToolbar.showTextTitle(mPhoto.getRealName());
        MyViewUtils.loadPhotoFitXyNoCache(this, mPhoto.getUri(), imageView);
    }

    /**
     * Builds a new one-element Vector on each call, because both model methods take a list of
     * photos.
     */
    private Vector<MediaObj> getCurrentPhoto() {
        Vector<MediaObj> photos = new Vector<>();
        photos.add(mPhoto);
        return photos;
    }

    private void onClickSaveImageToGallery() {
        DialogUtils.showConfirmDialog(this, R.string.confirm_save_intruder_images_to_gallery, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                IntruderMvpModel.copyPhotosToGallery(getCurrentPhoto(), new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) {
                        // success is true only when the copy of every photo in the list worked.
                        ToastUtils.show(success ? R.string.msg_success : R.string.msg_save_to_gallery_failed);
                    }
                });
            }
        });
    }

    private void onClickDeleteImage() {
        DialogUtils.showConfirmDialog(this, R.string.confirm_delete_intruder_image, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                IntruderMvpModel.deletePhotos(ViewIntruderImageActivity.this, getCurrentPhoto(), new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean done) {
                        // The flag is not checked because deletePhotos only ever reports true.
                        // RESULT_OK tells the caller that the photo is gone.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    @OnClick({R.id.tv_save_to_gallery, R.id.tv_delete})
    public void onViewClicked(View view) {
        // Only the two ids bound through @OnClick reach this method.
        switch (view.getId()) {
            case R.id.tv_save_to_gallery:
                onClickSaveImageToGallery();
                break;
            case R.id.tv_delete:
                onClickDeleteImage();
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
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener removes the toolbar's reference to this activity.
        mToolbar.setItfToolbarClickListener(null);
    }
}
