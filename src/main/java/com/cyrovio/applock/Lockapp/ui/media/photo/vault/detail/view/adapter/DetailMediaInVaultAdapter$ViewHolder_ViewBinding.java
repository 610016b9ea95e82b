/*
 * Binds one adapter row's views to the holder's fields and routes clicks on the overflow button
 * and the row container to the holder's handlers, then undoes all of it on unbind. The constructor
 * fills the fields, and unbind may run only once: a second call throws because the target has
 * already been cleared.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.view.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class DetailMediaInVaultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DetailMediaInVaultAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach this view's click listener, while the holder's button field is
   * nulled separately.
   */
  private View viewOpenMore;

  private View viewContainer;

  public DetailMediaInVaultAdapter$ViewHolder_ViewBinding(
      final DetailMediaInVaultAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.ckbSelect = Utils.findRequiredViewAsType(source, R.id.ckb_select, "field 'ckbSelect'", AppCompatCheckBox.class);
    target.imvPhoto = Utils.findRequiredViewAsType(source, R.id.imv_photo, "field 'imvPhoto'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_more, "field 'btnOpenMore' and method 'openMore'");
    target.btnOpenMore = Utils.castView(view, R.id.open_more, "field 'btnOpenMore'", ImageButton.class);
    viewOpenMore = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap opens the menu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMore();
      }
    });
    // The container has no field of its own; only its listener is bound, and it passes the clicked
    // view so onClick can check its id.
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailMediaInVaultAdapter.ViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ckbSelect = null;
    target.imvPhoto = null;
    target.ivVideo = null;
    target.tvName = null;
    target.btnOpenMore = null;

    viewOpenMore.setOnClickListener(null);
    viewOpenMore = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
  }
}
