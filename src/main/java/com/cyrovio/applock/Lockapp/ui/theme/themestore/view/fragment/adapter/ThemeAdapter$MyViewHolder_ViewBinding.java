/*
 * Attaches a ThemeAdapter.MyViewHolder to its row. The constructor copies two views into the
 * holder's fields and sends container clicks to the holder's onClick. unbind clears the fields and
 * the listener, and it throws if called twice.
 */
package com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class ThemeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.MyViewHolder target;

  private View llContainer;

  public ThemeAdapter$MyViewHolder_ViewBinding(final ThemeAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    target.imvSelected = Utils.findRequiredViewAsType(source, R.id.img_item_them_check, "field 'imvSelected'", ImageView.class);
    target.imvTheme = Utils.findRequiredViewAsType(source, R.id.img_theme, "field 'imvTheme'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_container, "method 'onClick'");
    llContainer = view;
    // The debouncing listener swallows rapid repeat taps, so a quick double tap does not select
    // the theme twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ThemeAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvSelected = null;
    target.imvTheme = null;

    // The listener closes over target, so it is removed before the container reference is dropped.
    llContainer.setOnClickListener(null);
    llContainer = null;
  }
}
