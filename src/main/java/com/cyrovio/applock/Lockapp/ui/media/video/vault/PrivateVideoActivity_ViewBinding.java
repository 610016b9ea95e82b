/*
 * Binds PrivateVideoActivity's empty view, recycler, banner frame and root view by id, and routes
 * taps on the add button to the activity's onClick. Each lookup is required, so a layout missing
 * any of these ids fails at bind time rather than later. The add button is kept so that unbind can
 * remove its listener after the activity fields are nulled.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyRecyclerView;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyView;

public class PrivateVideoActivity_ViewBinding implements Unbinder {
    private PrivateVideoActivity target;

    private View viewBtnAdd;

    public PrivateVideoActivity_ViewBinding(PrivateVideoActivity target) {
        // With no source given, ids are searched from the window's decor view, which holds the
        // whole content layout set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public PrivateVideoActivity_ViewBinding(final PrivateVideoActivity target, View source) {
        this.target = target;

        View view;
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        target.rvVideoVault = Utils.findRequiredViewAsType(source, R.id.rv_vault, "field 'rvVideoVault'", EmptyRecyclerView.class);
        target.viewBannerAdsBottom = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAdsBottom'", FrameLayout.class);
        target.viewRoot = Utils.findRequiredView(source, R.id.activity_private_video, "field 'viewRoot'");
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
        viewBtnAdd = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap on
        // the add button is handled as a single click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PrivateVideoActivity target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyView = null;
        target.rvVideoVault = null;
        target.viewBannerAdsBottom = null;
        target.viewRoot = null;

        viewBtnAdd.setOnClickListener(null);
        viewBtnAdd = null;
    }
}
