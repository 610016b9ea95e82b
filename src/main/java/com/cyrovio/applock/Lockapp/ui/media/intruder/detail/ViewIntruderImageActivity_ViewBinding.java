/*
 * Sets the activity's two view fields and wires the save and delete buttons to onViewClicked, all
 * looked up from the given root; unbind undoes each of these steps. The one-argument constructor
 * uses the window's decor view as the root, so it must run after setContentView, as
 * ButterKnife.bind(this) does in onCreate.
 */
package com.cyrovio.applock.Lockapp.ui.media.intruder.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.custom.zoom_image.ImageViewTouch;

public class ViewIntruderImageActivity_ViewBinding implements Unbinder {
    private ViewIntruderImageActivity target;
    private View saveToGalleryView;
    private View deleteView;

    public ViewIntruderImageActivity_ViewBinding(ViewIntruderImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ViewIntruderImageActivity_ViewBinding(final ViewIntruderImageActivity target, View source) {
        this.target = target;
        // If the id is not in the layout, findRequiredView throws with the quoted description, so
        // a missing view fails at bind time rather than on first use.
        target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageViewTouch.class);
        View view = Utils.findRequiredView(source, R.id.tv_save_to_gallery, "method 'onViewClicked'");
        saveToGalleryView = view;
        // The debouncing listener ignores clicks that arrive right after one was handled, so a
        // quick double tap does not open two confirm dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ViewIntruderImageActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewRoot = null;
        target.imageView = null;
        saveToGalleryView.setOnClickListener(null);
        saveToGalleryView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
