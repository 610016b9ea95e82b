/*
 * Connects a ClickAppActionDialog to its inflated view. The constructor looks up the required
 * views and stores btn_unlock, imv_app and progressbar in the dialog's fields. It routes clicks on
 * btn_unlock, view_root and btn_open to the dialog's onClick, which tells them apart by id. The
 * three clicked views are kept so unbind can remove their listeners, and unbind clears the
 * dialog's fields and these references in one pass.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class ClickAppActionDialog_ViewBinding implements Unbinder {
  private ClickAppActionDialog target;

  private View btnUnlockView;

  private View viewRootView;

  private View btnOpenView;

  /**
   * Every lookup is required, so a layout missing one of these ids fails here; the message names
   * the field or method that needed the view.
   */
  public ClickAppActionDialog_ViewBinding(ClickAppActionDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_unlock, "field 'btnLockUnlock' and method 'onClick'");
    target.btnLockUnlock = Utils.castView(view, R.id.btn_unlock, "field 'btnLockUnlock'", TextView.class);
    btnUnlockView = view;
    // Forwards the click to the dialog's onClick with the clicked view, so the switch there can
    // pick the branch by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imvApp = Utils.findRequiredViewAsType(source, R.id.imv_app, "field 'imvApp'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.view_root, "method 'onClick'");
    viewRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open, "method 'onClick'");
    btnOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClickAppActionDialog target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLockUnlock = null;
    target.imvApp = null;
    target.mProgressBar = null;

    // Removing the listeners stops these views from calling back into the dialog after unbinding.
    btnUnlockView.setOnClickListener(null);
    btnUnlockView = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
  }
}
