/*
 * Butter Knife binding for PrivateVaultFragment. The constructor looks up four views in the
 * inflated layout and assigns them to the fragment's fields, failing if an id is missing or has
 * the wrong type. unbind sets those fields back to null and can succeed only once.
 */
package com.cyrovio.applock.Lockapp.ui.main.locked;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyRecyclerView;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyView;

public class PrivateVaultFragment_ViewBinding implements Unbinder {
  private PrivateVaultFragment target;

  public PrivateVaultFragment_ViewBinding(PrivateVaultFragment target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.rvVault = Utils.findRequiredViewAsType(source, R.id.rv_vault, "field 'rvVault'", EmptyRecyclerView.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivateVaultFragment target = this.target;
    // Clearing target makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.mProgressBar = null;
    target.rvVault = null;
    target.tvLoading = null;
  }
}
