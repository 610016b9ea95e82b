/*
 * Binds the select-videos layout to SelectVideosActivity. It copies the grid and the root view
 * into the activity's fields and puts a click listener on the OK button that calls the activity's
 * onClick. unbind reverses this, and it can only be called once.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.select;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class SelectVideosActivity_ViewBinding implements Unbinder {
  private SelectVideosActivity target;

  private View btnOkView;

  public SelectVideosActivity_ViewBinding(SelectVideosActivity target) {
    // The window's decor view is used as the root to search for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  public SelectVideosActivity_ViewBinding(final SelectVideosActivity target, View source) {
    this.target = target;

    View view;
    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rvVideos'", RecyclerView.class);
    target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOkView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after one has just
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectVideosActivity target = this.target;
    // target is nulled on the first unbind, so calling unbind again throws instead of clearing the
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideos = null;
    target.viewRoot = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
