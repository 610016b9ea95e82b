/*
 * Binds the select screen's grid and root view to the activity and sends taps on the OK button to
 * its onClick through a debouncing listener, which ignores repeated taps in quick succession.
 * unbind clears the fields and the button listener, and a second call throws.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class SelectPhotosActivity_ViewBinding implements Unbinder {
  private SelectPhotosActivity target;

  private View btnOkView;

  public SelectPhotosActivity_ViewBinding(SelectPhotosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectPhotosActivity_ViewBinding(final SelectPhotosActivity target, View source) {
    this.target = target;

    View view;
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
    target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
    // The button is kept in btnOkView only so that unbind can remove its listener, because the
    // activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectPhotosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhotos = null;
    target.viewRoot = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
