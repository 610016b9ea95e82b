/*
 * Binds an AppViewHolder to its row layout. The constructor looks up each required view by id and
 * stores it in the holder's fields. It also sends clicks on the card, the lock icon and the ad
 * container to the holder's single onClick method. unbind undoes this once: it clears the holder's
 * fields and all three listeners, and a second call throws. The three private View fields keep the
 * clickable views so unbind can still remove their listeners after the holder's references are
 * nulled.
 */
package com.cyrovio.applock.Lockapp.ui.main.locked.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class InstalledAppsAdapter$AppViewHolder_ViewBinding implements Unbinder {
  private InstalledAppsAdapter.AppViewHolder target;

  private View cvContainerClick;

  private View imgLockClick;

  private View containerAdsClick;

  @UiThread
  public InstalledAppsAdapter$AppViewHolder_ViewBinding(InstalledAppsAdapter.AppViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the message string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.cv_container, "field 'cvContainer' and method 'onClick'");
    target.cvContainer = Utils.castView(view, R.id.cv_container, "field 'cvContainer'", CardView.class);
    cvContainerClick = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has finished
    // with the previous one, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_lock, "field 'imvLock' and method 'onClick'");
    target.imvLock = Utils.castView(view, R.id.img_lock, "field 'imvLock'", ImageView.class);
    imgLockClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imvThumbnail = Utils.findRequiredViewAsType(source, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads, "field 'viewBannerAds'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.container_ads, "field 'viewContainerAds' and method 'onClick'");
    target.viewContainerAds = view;
    containerAdsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstalledAppsAdapter.AppViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means any later unbind call fails the check above
    // instead of nulling fields twice.
    this.target = null;

    target.cvContainer = null;
    target.imvLock = null;
    target.imvThumbnail = null;
    target.tvName = null;
    target.tvNote = null;
    target.viewBannerAds = null;
    target.viewContainerAds = null;

    cvContainerClick.setOnClickListener(null);
    cvContainerClick = null;
    imgLockClick.setOnClickListener(null);
    imgLockClick = null;
    containerAdsClick.setOnClickListener(null);
    containerAdsClick = null;
  }
}
