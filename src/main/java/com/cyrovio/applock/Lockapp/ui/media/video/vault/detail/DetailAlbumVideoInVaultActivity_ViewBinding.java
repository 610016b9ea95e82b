/*
 * Wires the activity's bound fields and its three button clicks to views found under a source
 * view, and undoes that wiring in unbind. The one-argument constructor uses the window's decor
 * view as the source, then the two-argument one assigns each required view to the activity's
 * fields and gives trash, select-all and unlock debounced listeners that all call the activity's
 * single onClick. The button views are kept in fields so unbind can detach their listeners; unbind
 * can succeed once only.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class DetailAlbumVideoInVaultActivity_ViewBinding implements Unbinder {
    private DetailAlbumVideoInVaultActivity target;
    private View viewImgTrash;
    private View viewImgSelectAll;
    private View viewImgUnlock;

    public DetailAlbumVideoInVaultActivity_ViewBinding(DetailAlbumVideoInVaultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DetailAlbumVideoInVaultActivity_ViewBinding(final DetailAlbumVideoInVaultActivity target, View source) {
        this.target = target;
        target.bottomTabs = Utils.findRequiredView(source, R.id.bottom_tabs, "field 'bottomTabs'");
        target.contanerBannerAds = Utils.findRequiredView(source, R.id.contaner_banner_ads, "field 'contanerBannerAds'");
        target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rvVideos'", RecyclerView.class);
        target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads, "field 'viewBannerAds'", FrameLayout.class);
        target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
        // findRequiredView throws if the id is not found, with the text naming what needed it; the
        // same holds for each lookup here.
        View view = Utils.findRequiredView(source, R.id.img_trash, "method 'onClick'");
        this.viewImgTrash = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after an accepted one, then
        // calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_select_all, "method 'onClick'");
        this.viewImgSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_unlock, "method 'onClick'");
        this.viewImgUnlock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DetailAlbumVideoInVaultActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before the other fields, so a repeat call is detected by the check
            // above.
            this.target = null;
            target.bottomTabs = null;
            target.contanerBannerAds = null;
            target.rvVideos = null;
            target.viewBannerAds = null;
            target.viewRoot = null;
            this.viewImgTrash.setOnClickListener(null);
            this.viewImgTrash = null;
            this.viewImgSelectAll.setOnClickListener(null);
            this.viewImgSelectAll = null;
            this.viewImgUnlock.setOnClickListener(null);
            this.viewImgUnlock = null;
        }
    }
}
