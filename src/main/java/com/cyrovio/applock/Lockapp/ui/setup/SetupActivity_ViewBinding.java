/*
 * ButterKnife binding for SetupActivity: construction finds the four annotated views in the given
 * root, assigns them to the activity's fields and attaches a debounced click listener that calls
 * enableBackgroundService; unbind reverses this once.
 */
package com.cyrovio.applock.Lockapp.ui.setup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class SetupActivity_ViewBinding implements Unbinder {
  private SetupActivity target;

  /**
   * Kept so unbind can remove the click listener from the background-service button.
   */
  private View view7f090062;

  public SetupActivity_ViewBinding(SetupActivity target) {
    // Uses the window's decor view as root, so the layout must already be set, as SetupActivity
    // does with setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public SetupActivity_ViewBinding(final SetupActivity target, View source) {
    this.target = target;

    View view;
    target.adsBottom = Utils.findRequiredViewAsType(source, R.id.fr_bottom_banner, "field 'adsBottom'", ViewGroup.class);
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // missing, and castView checks that the view is an ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_enable_backgroud_service, "field 'btnEnableBackgroundService' and method 'enableBackgroundService'");
    target.btnEnableBackgroundService = Utils.castView(view, R.id.btn_enable_backgroud_service, "field 'btnEnableBackgroundService'", ImageButton.class);
    view7f090062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enableBackgroundService();
      }
    });
    target.frSplash = Utils.findRequiredView(source, R.id.fr_splash, "field 'frSplash'");
    target.mProgressBar = Utils.findRequiredView(source, R.id.fr_fake_progress, "field 'mProgressBar'");
  }

  @Override
  public void unbind() {
    SetupActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adsBottom = null;
    target.btnEnableBackgroundService = null;
    target.frSplash = null;
    target.mProgressBar = null;

    view7f090062.setOnClickListener(null);
    view7f090062 = null;
  }
}
