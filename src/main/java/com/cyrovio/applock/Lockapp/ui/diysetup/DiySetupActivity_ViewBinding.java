/*
 * Binds the viewRoot field of DiySetupActivity to the view with id view_root. It also clears that
 * binding again on unbind.
 */
package com.cyrovio.applock.Lockapp.ui.diysetup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class DiySetupActivity_ViewBinding implements Unbinder {
  private DiySetupActivity target;

  public DiySetupActivity_ViewBinding(DiySetupActivity target) {
    // With no source view given, the lookup runs over the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DiySetupActivity_ViewBinding(DiySetupActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the layout has no view_root, so a renamed or missing id fails at
    // bind time instead of leaving a null field.
    target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
  }

  @Override
  public void unbind() {
    DiySetupActivity target = this.target;
    // unbind may run only once. A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
  }
}
