/*
 * Connects SortAppDialog to the views inside its inflated layout. The OK button and five checked
 * text views are looked up by id, cast and stored in the dialog's fields, and each gets a
 * debounced click listener that calls target.onClick. unbind undoes this in two passes: it first
 * nulls the dialog's fields, then detaches every listener and drops the kept views. A second call
 * to unbind throws because target is already null. All six ids must exist in the source view,
 * since findRequiredView fails on a missing one.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class SortAppDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated call is detected.
   */
  private SortAppDialog target;

  /**
   * The six *BoundView fields keep each clicked view apart from the target's fields, so listeners
   * can still be removed after those fields are nulled.
   */
  private View btnOkBoundView;

  private View ckTVAscendingBoundView;

  private View ckTVDateBoundView;

  private View ckTVDescendingBoundView;

  private View ckTVNameBoundView;

  private View ckTVSizeBoundView;

  public SortAppDialog_ViewBinding(SortAppDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    // castView checks the found view against the field's type, so changing a view's class in the
    // layout without changing the field makes binding fail here.
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkBoundView = view;
    // All six listeners call the same onClick, which branches on view id; debouncing drops a click
    // that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_tv_acs, "field 'ckTVAscending' and method 'onClick'");
    target.ckTVAscending = Utils.castView(view, R.id.ck_tv_acs, "field 'ckTVAscending'", AppCompatCheckedTextView.class);
    ckTVAscendingBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_tv_by_date, "field 'ckTVDate' and method 'onClick'");
    target.ckTVDate = Utils.castView(view, R.id.ck_tv_by_date, "field 'ckTVDate'", AppCompatCheckedTextView.class);
    ckTVDateBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_tv_des, "field 'ckTVDescending' and method 'onClick'");
    target.ckTVDescending = Utils.castView(view, R.id.ck_tv_des, "field 'ckTVDescending'", AppCompatCheckedTextView.class);
    ckTVDescendingBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_tv_by_name, "field 'ckTVName' and method 'onClick'");
    target.ckTVName = Utils.castView(view, R.id.ck_tv_by_name, "field 'ckTVName'", AppCompatCheckedTextView.class);
    ckTVNameBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_tv_by_size, "field 'ckTVSize' and method 'onClick'");
    target.ckTVSize = Utils.castView(view, R.id.ck_tv_by_size, "field 'ckTVSize'", AppCompatCheckedTextView.class);
    ckTVSizeBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SortAppDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.ckTVAscending = null;
    target.ckTVDate = null;
    target.ckTVDescending = null;
    target.ckTVName = null;
    target.ckTVSize = null;

    // Detaching listeners releases the anonymous classes that capture the target dialog.
    btnOkBoundView.setOnClickListener(null);
    btnOkBoundView = null;
    ckTVAscendingBoundView.setOnClickListener(null);
    ckTVAscendingBoundView = null;
    ckTVDateBoundView.setOnClickListener(null);
    ckTVDateBoundView = null;
    ckTVDescendingBoundView.setOnClickListener(null);
    ckTVDescendingBoundView = null;
    ckTVNameBoundView.setOnClickListener(null);
    ckTVNameBoundView = null;
    ckTVSizeBoundView.setOnClickListener(null);
    ckTVSizeBoundView = null;
  }
}
