/*
 * Binds ForgotPassActivity's code input and root view from its layout, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. A second unbind call
 * throws because target is nulled first.
 */
package com.cyrovio.applock.Lockapp.ui.forgot_password;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class ForgotPassActivity_ViewBinding implements Unbinder {
  private ForgotPassActivity target;

  public ForgotPassActivity_ViewBinding(ForgotPassActivity target) {
    // The decor view contains the whole content layout, so both ids can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPassActivity_ViewBinding(ForgotPassActivity target, View source) {
    this.target = target;

    target.mEdtCodeToResetPass = Utils.findRequiredViewAsType(source, R.id.edt_code_to_reset_pass, "field 'mEdtCodeToResetPass'", EditText.class);
    // A plain View is enough here because the root is only handed to the toolbar.
    target.viewRoot = Utils.findRequiredView(source, R.id.activity_forgot_pass, "field 'viewRoot'");
  }

  @Override
  public void unbind() {
    ForgotPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtCodeToResetPass = null;
    target.viewRoot = null;
  }
}
