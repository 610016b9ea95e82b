/*
 * Connects a ViewToolBar to the views under a given source view and later disconnects it. The
 * constructor looks up four views by id and stores them in the target's fields. Clicks on the left
 * and right images are routed to the target's single onClick method. Unbind reverses this by
 * nulling those fields and removing both listeners. The two click views are kept here, not read
 * back from the target, so unbind still reaches them after the target's fields are cleared.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class ViewToolBar_ViewBinding implements Unbinder {
  private ViewToolBar target;

  private View imgLeftClickView;

  private View imgRightClickView;

  @UiThread
  public ViewToolBar_ViewBinding(ViewToolBar target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws IllegalStateException when the id is missing under source, and puts the
    // description string in the message.
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    imgLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onClick'");
    target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    imgRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewToolBar target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.imgRight = null;
    target.toolbar = null;
    target.tvTitle = null;

    imgLeftClickView.setOnClickListener(null);
    imgLeftClickView = null;
    imgRightClickView.setOnClickListener(null);
    imgRightClickView = null;
  }
}
