/*
 * Connects one grid cell's thumbnail, video badge, name and selection cover to its holder fields,
 * and sends taps on the card container to the holder's onClick through a debouncing listener. The
 * holder constructor triggers this through ButterKnife.bind(this, itemView), so source is the
 * inflated item view.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.gallery.select.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class SelectMediaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectMediaAdapter.ViewHolder target;

  private View cvContainerView;

  public SelectMediaAdapter$ViewHolder_ViewBinding(final SelectMediaAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imv_photo, "field 'imgPhoto'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imv_cover, "field 'imgCover'", ImageView.class);
    // Only the container gets a click listener. Its reference is kept so that unbind can clear the
    // listener, because the holder has no field for it.
    View view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    cvContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectMediaAdapter.ViewHolder target = this.target;
    // unbind may be called only once, and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPhoto = null;
    target.ivVideo = null;
    target.tvName = null;
    target.imgCover = null;

    cvContainerView.setOnClickListener(null);
    cvContainerView = null;
  }
}
