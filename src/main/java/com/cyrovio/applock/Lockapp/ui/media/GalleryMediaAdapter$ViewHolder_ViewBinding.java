/*
 * Binds a gallery album row's views to the fields of its holder and sends taps on the row's
 * container to the holder's onClick. unbind releases those references exactly once, and throws if
 * it is called a second time.
 */
package com.cyrovio.applock.Lockapp.ui.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class GalleryMediaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryMediaAdapter.ViewHolder target;

  /**
   * Kept so unbind can remove the click listener attached in the constructor.
   */
  private View cvContainerView;

  public GalleryMediaAdapter$ViewHolder_ViewBinding(GalleryMediaAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.img = Utils.findRequiredViewAsType(source, R.id.imv_gallery, "field 'img'", ImageView.class);
    target.ivHasVideo = Utils.findRequiredViewAsType(source, R.id.iv_has_video, "field 'ivHasVideo'", ImageView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_albums, "field 'tvAlbum'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // The container is looked up as a plain View because only its click listener is needed, not a
    // typed field.
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    cvContainerView = view;
    // DebouncingOnClickListener ignores repeated taps that arrive before the first one has been
    // handled, so one burst of taps calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GalleryMediaAdapter.ViewHolder target = this.target;
    // A null target marks a binding that was already released, so a second unbind fails loudly
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.ivHasVideo = null;
    target.tvAlbum = null;
    target.tvCount = null;

    cvContainerView.setOnClickListener(null);
    cvContainerView = null;
  }
}
