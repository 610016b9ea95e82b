/*
 * Builds a video thumbnail from the file path given to execute, on a background thread, and sets
 * it on an ImageView. The view is held through a WeakReference, so the task does not keep a
 * discarded view alive.
 */
package com.cyrovio.applock.Lockapp.ui.media.base;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore.Video.Thumbnails;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class LoadThumbnailVideoTask extends AsyncTask<String, Void, Bitmap> {
    private WeakReference<ImageView> imageViewReference;
    private boolean mIsGetMiCroThumbnail;

    public LoadThumbnailVideoTask(ImageView imageView) {
        this.imageViewReference = new WeakReference<>(imageView);
    }

    public LoadThumbnailVideoTask(ImageView imageView, boolean mIsGetMiCroThumbnail) {
        this(imageView);
        this.mIsGetMiCroThumbnail = mIsGetMiCroThumbnail;
    }

    @Override
    public Bitmap doInBackground(String... params) {

        // MICRO_KIND gives a smaller thumbnail than the MINI_KIND default. Only params[0] is read.
        if (mIsGetMiCroThumbnail) {
            return ThumbnailUtils.createVideoThumbnail(params[0], Thumbnails.MICRO_KIND);
        }

        return ThumbnailUtils.createVideoThumbnail(params[0], Thumbnails.MINI_KIND);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {

        // A cancelled task discards its bitmap, so a recycled view is not given a stale image.
        if (isCancelled()) {
            bitmap = null;
        }

        // No image is set when thumbnail creation returned null or the view has been collected.
        if (imageViewReference != null && bitmap != null) {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

}
