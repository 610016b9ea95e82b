/*
 * Fills the gallery activity's root view, album list and empty-state text fields from a view tree,
 * and clears them again in unbind. The one-argument constructor searches the window's decor view.
 * Each lookup throws an exception naming the field when its id is absent from the tree.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.gallery;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

/**
 * Binds the gallery screen's views; subclasses (GalleryPhotoDiyActivity) extend it and call
 * unbind last.
 */
public class GalleryMediaActivity_ViewBinding implements Unbinder {
    private GalleryMediaActivity target;

    public GalleryMediaActivity_ViewBinding(GalleryMediaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GalleryMediaActivity_ViewBinding(GalleryMediaActivity target, View source) {
        this.target = target;

        target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
        target.rvGallery = Utils.findRequiredViewAsType(source, R.id.rv_gallery, "field 'rvGallery'", RecyclerView.class);
        target.tvEmptyGallery = Utils.findRequiredViewAsType(source, R.id.tv_empty_gallery, "field 'tvEmptyGallery'", TextView.class);
    }

    @Override
    public void unbind() {
        GalleryMediaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields are cleared marks this binding as used, so a second
        // unbind throws at the check above instead of clearing twice.
        this.target = null;

        target.viewRoot = null;
        target.rvGallery = null;
        target.tvEmptyGallery = null;
    }
}
