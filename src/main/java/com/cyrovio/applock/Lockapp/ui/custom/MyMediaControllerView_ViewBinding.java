/*
 * Wires a MyMediaControllerView to views found under a source view. Five ImageView buttons and a
 * SeekBar are looked up by id, cast and stored in the target's fields. The five buttons and the
 * media_controller container also get debounced click listeners that all forward to
 * target.onClick. The constructor binds everything at once, and unbind reverses it by nulling the
 * target's fields, detaching each listener and dropping the kept view references. unbind may run
 * only once: a second call finds target null and throws.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class MyMediaControllerView_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the target's fields; unbind sets it to null, which marks the bindings
   * as cleared.
   */
  private MyMediaControllerView target;

  /**
   * Each *BoundView field keeps the view that received a click listener, so unbind can still
   * detach that listener after the target's own field is nulled.
   */
  private View btnFfwdBoundView;

  private View btnNextBoundView;

  private View btnPauseBoundView;

  private View btnPrevBoundView;

  private View btnRewBoundView;

  /**
   * The media_controller view gets only a click listener and no target field, so this reference is
   * the only handle unbind has on it.
   */
  private View mediaControllerBoundView;

  public MyMediaControllerView_ViewBinding(MyMediaControllerView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing in source, so the layout must contain every id
    // bound here; the description string names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.btn_ffwd, "field 'btnFfwd' and method 'onClick'");
    target.btnFfwd = Utils.castView(view, R.id.btn_ffwd, "field 'btnFfwd'", ImageView.class);
    btnFfwdBoundView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together; every listener here
    // calls the same target.onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_video, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next_video, "field 'btnNext'", ImageView.class);
    btnNextBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onClick'");
    target.btnPause = Utils.castView(view, R.id.btn_pause, "field 'btnPause'", ImageView.class);
    btnPauseBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev_video, "field 'btnPrev' and method 'onClick'");
    target.btnPrev = Utils.castView(view, R.id.btn_prev_video, "field 'btnPrev'", ImageView.class);
    btnPrevBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rew, "field 'btnRew' and method 'onClick'");
    target.btnRew = Utils.castView(view, R.id.btn_rew, "field 'btnRew'", ImageView.class);
    btnRewBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The SeekBar is bound by type only and gets no listener, so unbind only nulls its field.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.time_progress, "field 'mProgress'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.media_controller, "method 'onClick'");
    mediaControllerBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyMediaControllerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFfwd = null;
    target.btnNext = null;
    target.btnPause = null;
    target.btnPrev = null;
    target.btnRew = null;
    target.mProgress = null;

    // Removing listeners drops the anonymous listeners, which capture the target, from the views.
    btnFfwdBoundView.setOnClickListener(null);
    btnFfwdBoundView = null;
    btnNextBoundView.setOnClickListener(null);
    btnNextBoundView = null;
    btnPauseBoundView.setOnClickListener(null);
    btnPauseBoundView = null;
    btnPrevBoundView.setOnClickListener(null);
    btnPrevBoundView = null;
    btnRewBoundView.setOnClickListener(null);
    btnRewBoundView = null;
    mediaControllerBoundView.setOnClickListener(null);
    mediaControllerBoundView = null;
  }
}
