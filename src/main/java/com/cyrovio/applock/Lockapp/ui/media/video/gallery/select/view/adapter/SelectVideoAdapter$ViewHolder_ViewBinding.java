/*
 * Binds the views of a SelectVideoAdapter row to its ViewHolder fields and forwards clicks on the
 * cv_container view to the holder's onClick. unbind reverses this and can run only once per
 * binding.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.gallery.select.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class SelectVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectVideoAdapter.ViewHolder target;

  private View cvContainerView;

  public SelectVideoAdapter$ViewHolder_ViewBinding(SelectVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch shows up as soon as the row is created.
    target.imgCoverLeft = Utils.findRequiredViewAsType(source, R.id.imv_cover_left, "field 'imgCoverLeft'", ImageView.class);
    target.imgVideoLeft = Utils.findRequiredViewAsType(source, R.id.imv_video_left, "field 'imgVideoLeft'", ImageView.class);
    target.tvNameVideoLeft = Utils.findRequiredViewAsType(source, R.id.tv_name_video_left, "field 'tvNameVideoLeft'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    cvContainerView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not toggle the
    // selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectVideoAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCoverLeft = null;
    target.imgVideoLeft = null;
    target.tvNameVideoLeft = null;

    cvContainerView.setOnClickListener(null);
    cvContainerView = null;
  }
}
