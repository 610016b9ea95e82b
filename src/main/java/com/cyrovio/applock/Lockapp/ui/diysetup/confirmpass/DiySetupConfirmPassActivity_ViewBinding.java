/*
 * Binds the viewRoot field of DiySetupConfirmPassActivity to the view with id view_root and clears
 * it on unbind. The activity's other views are looked up by hand with findViewById.
 */
package com.cyrovio.applock.Lockapp.ui.diysetup.confirmpass;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class DiySetupConfirmPassActivity_ViewBinding implements Unbinder {
  private DiySetupConfirmPassActivity target;

  public DiySetupConfirmPassActivity_ViewBinding(DiySetupConfirmPassActivity target) {
    // Uses the window's decor view as the search root when no source view is supplied.
    this(target, target.getWindow().getDecorView());
  }

  public DiySetupConfirmPassActivity_ViewBinding(DiySetupConfirmPassActivity target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks view_root, so the activity never continues with a
    // null root for its toolbar.
    target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
  }

  @Override
  public void unbind() {
    DiySetupConfirmPassActivity target = this.target;
    // Bindings can be cleared only once. A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
  }
}
