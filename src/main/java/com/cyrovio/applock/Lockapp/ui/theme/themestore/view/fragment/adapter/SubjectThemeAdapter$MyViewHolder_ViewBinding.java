/*
 * Attaches a SubjectThemeAdapter.MyViewHolder to its inflated row. The constructor copies three
 * views from source into the holder's fields and routes clicks on the container to the holder's
 * onClick. unbind undoes both and may run only once per binding.
 */
package com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class SubjectThemeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SubjectThemeAdapter.MyViewHolder target;

  private View viewContainer;

  public SubjectThemeAdapter$MyViewHolder_ViewBinding(final SubjectThemeAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is missing or the view has
    // another type.
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_item_them_check, "field 'imgCheck'", ImageView.class);
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.img_item_theme_preview, "field 'imgPreview'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_container, "method 'onClick'");
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SubjectThemeAdapter.MyViewHolder target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCheck = null;
    target.imgPreview = null;
    target.tvName = null;

    // Clearing the listener drops the listener's hold on the old holder.
    viewContainer.setOnClickListener(null);
    viewContainer = null;
  }
}
