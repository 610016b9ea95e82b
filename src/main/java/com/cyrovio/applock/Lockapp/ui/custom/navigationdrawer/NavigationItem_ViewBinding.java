/*
 * Fills NavigationItem's four child view fields from a source view and clears them on unbind. The
 * one-argument constructor searches the item's own hierarchy, and each lookup throws if its id is
 * missing or the view has the wrong type. No listeners are set, so unbind only nulls fields.
 */
package com.cyrovio.applock.Lockapp.ui.custom.navigationdrawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class NavigationItem_ViewBinding implements Unbinder {
  private NavigationItem target;

  @UiThread
  public NavigationItem_ViewBinding(NavigationItem target) {
    this(target, target);
  }

  @UiThread
  public NavigationItem_ViewBinding(NavigationItem target, View source) {
    this.target = target;

    target.navIcon = Utils.findRequiredViewAsType(source, R.id.nav_icon, "field 'navIcon'", ImageView.class);
    target.navSwitch = Utils.findRequiredViewAsType(source, R.id.nav_switch, "field 'navSwitch'", SwitchCompat.class);
    target.navText1 = Utils.findRequiredViewAsType(source, R.id.nav_text1, "field 'navText1'", TextView.class);
    target.navText2 = Utils.findRequiredViewAsType(source, R.id.nav_text2, "field 'navText2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationItem target = this.target;
    // Throws on a second call, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, NavigationItem methods that touch these views, such as isChecked, throw
    // NullPointerException.
    target.navIcon = null;
    target.navSwitch = null;
    target.navText1 = null;
    target.navText2 = null;
  }
}
