/*
 * Connects the activity's annotated fields and its click handler to views found under a root view,
 * and undoes this on unbind. The one-argument constructor uses the window's decor view as the
 * root. Every lookup is required, so an id missing from the layout throws an exception that names
 * the field or method. The three button views are kept so unbind can remove their listeners.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class DetailAlbumMediaInVaultActivity_ViewBinding implements Unbinder {
  private DetailAlbumMediaInVaultActivity target;

  private View imgTrash;

  private View imgSelectAll;

  private View imgUnlock;

  public DetailAlbumMediaInVaultActivity_ViewBinding(
      DetailAlbumMediaInVaultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailAlbumMediaInVaultActivity_ViewBinding(
      final DetailAlbumMediaInVaultActivity target, View source) {
    this.target = target;

    View view;
    target.bottomTabs = Utils.findRequiredView(source, R.id.bottom_tabs, "field 'bottomTabs'");
    target.contanerBannerAds = Utils.findRequiredView(source, R.id.contaner_banner_ads, "field 'contanerBannerAds'");
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads, "field 'viewBannerAds'", FrameLayout.class);
    target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
    view = Utils.findRequiredView(source, R.id.img_trash, "method 'onClick'");
    imgTrash = view;
    // The debouncing listener drops clicks that follow another too closely, so one fast double tap
    // cannot run an action twice. All three buttons send their clicks to the same onClick, which
    // branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_all, "method 'onClick'");
    imgSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_unlock, "method 'onClick'");
    imgUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DetailAlbumMediaInVaultActivity target = this.target;
    // target is cleared right after this check, so a second unbind call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomTabs = null;
    target.contanerBannerAds = null;
    target.rvPhotos = null;
    target.viewBannerAds = null;
    target.viewRoot = null;

    imgTrash.setOnClickListener(null);
    imgTrash = null;
    imgSelectAll.setOnClickListener(null);
    imgSelectAll = null;
    imgUnlock.setOnClickListener(null);
    imgUnlock = null;
  }
}
