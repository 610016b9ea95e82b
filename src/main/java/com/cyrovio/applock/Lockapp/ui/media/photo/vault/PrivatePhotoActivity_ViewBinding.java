/*
 * Binds the private photo screen's views into fields of a PrivatePhotoActivity, routes taps on the
 * add button to its onClick, and undoes both in unbind. The one-argument constructor searches the
 * whole window, so it must run after the activity has set its content view; the two-argument one
 * searches any given view tree. Each lookup fails if the id is missing or has another type, and
 * the error names the field or method. unbind may run only once.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyRecyclerView;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyView;

public class PrivatePhotoActivity_ViewBinding implements Unbinder {
    private PrivatePhotoActivity target;

    /**
     * Kept only so unbind can detach the click listener, since the button has no field on the
     * target.
     */
    private View viewBtnAdd;

    public PrivatePhotoActivity_ViewBinding(PrivatePhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrivatePhotoActivity_ViewBinding(final PrivatePhotoActivity target, View source) {
        this.target = target;

        View view;
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        target.rvPhotoVault = Utils.findRequiredViewAsType(source, R.id.rv_vault, "field 'rvPhotoVault'", EmptyRecyclerView.class);
        target.viewBannerAdsBottom = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAdsBottom'", FrameLayout.class);
        target.viewRoot = Utils.findRequiredView(source, R.id.activity_private_photo, "field 'viewRoot'");
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
        viewBtnAdd = view;
        // A DebouncingOnClickListener drops a repeat tap that lands before the first one has been
        // handled, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PrivatePhotoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind hits the check above instead of clearing the fields
        // again.
        this.target = null;

        target.emptyView = null;
        target.rvPhotoVault = null;
        target.viewBannerAdsBottom = null;
        target.viewRoot = null;

        // Removing the listener drops the anonymous class's reference to the activity, which it
        // holds through target.
        viewBtnAdd.setOnClickListener(null);
        viewBtnAdd = null;
    }
}
