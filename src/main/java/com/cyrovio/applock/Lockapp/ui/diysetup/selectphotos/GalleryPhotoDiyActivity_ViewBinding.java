/*
 * ButterKnife view binding for GalleryPhotoDiyActivity. The superclass binding fills the inherited
 * fields first, then the confirm button is looked up and assigned to mBtnConfirm; unbind clears
 * that field before handing over to the superclass.
 */
package com.cyrovio.applock.Lockapp.ui.diysetup.selectphotos;

import android.view.View;

import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.custom.CustomButton;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.GalleryMediaActivity_ViewBinding;

public class GalleryPhotoDiyActivity_ViewBinding extends GalleryMediaActivity_ViewBinding {
  private GalleryPhotoDiyActivity target;

  public GalleryPhotoDiyActivity_ViewBinding(GalleryPhotoDiyActivity target) {
    // Uses the window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  public GalleryPhotoDiyActivity_ViewBinding(GalleryPhotoDiyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_diy_confirm, "field 'mBtnConfirm'", CustomButton.class);
  }

  @Override
  public void unbind() {
    GalleryPhotoDiyActivity target = this.target;
    // A second unbind fails, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnConfirm = null;

    super.unbind();
  }
}
