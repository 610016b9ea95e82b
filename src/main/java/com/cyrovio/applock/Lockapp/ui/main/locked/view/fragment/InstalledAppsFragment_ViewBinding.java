/*
 * Binds the fragment's empty view and list view to their fields by resource id, and on unbind sets
 * both fields back to null.
 */
package com.cyrovio.applock.Lockapp.ui.main.locked.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyRecyclerView;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyView;

public class InstalledAppsFragment_ViewBinding implements Unbinder {
  private InstalledAppsFragment target;

  public InstalledAppsFragment_ViewBinding(InstalledAppsFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has the wrong
    // type.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.rvAllApps = Utils.findRequiredViewAsType(source, R.id.rv_all_apps, "field 'rvAllApps'", EmptyRecyclerView.class);
  }

  @Override
  public void unbind() {
    InstalledAppsFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.rvAllApps = null;
  }
}
