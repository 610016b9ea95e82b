/*
 * Binds a video-gallery row's views to its GalleryVideoAdapter.ViewHolder by looking up the
 * thumbnail image and the album-name text by id, and forwards taps on the row container to the
 * holder's onClick through a debouncing listener. The container view is kept so that unbind can
 * detach that listener; unbind then nulls the holder's view fields.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class GalleryVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GalleryVideoAdapter.ViewHolder target;

    private View viewContainer;

    public GalleryVideoAdapter$ViewHolder_ViewBinding(final GalleryVideoAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imv_gallery_left, "field 'imgThumb'", ImageView.class);
        target.tvAlbums = Utils.findRequiredViewAsType(source, R.id.tv_albums_left, "field 'tvAlbums'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
        viewContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        GalleryVideoAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgThumb = null;
        target.tvAlbums = null;

        viewContainer.setOnClickListener(null);
        viewContainer = null;
    }
}
