/*
 * Binds one photo row's views and click handlers to a DiySelectPhotosAdapter.ViewHolder, and
 * undoes that binding on request. The constructor finds four required views in the row and stores
 * them in the holder's fields. It attaches click listeners to the delete icon and the container
 * card, and both forward to the holder's single onClick. unbind nulls the fields and detaches both
 * listeners, so the views no longer reach the holder.
 */
package com.cyrovio.applock.Lockapp.ui.diysetup.selectphotos.select.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class DiySelectPhotosAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiySelectPhotosAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the listener later; the same view is also stored as imgDele.
   */
  private View imgDeleteClickView;

  private View containerClickView;

  public DiySelectPhotosAdapter$ViewHolder_ViewBinding(DiySelectPhotosAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imv_covert, "field 'imgCover'", ImageView.class);
    // A missing id makes findRequiredView throw, and the quoted description appears in that error.
    view = Utils.findRequiredView(source, R.id.img_delete_item_diy_photo_select, "field 'imgDele' and method 'onClick'");
    target.imgDele = Utils.castView(view, R.id.img_delete_item_diy_photo_select, "field 'imgDele'", ImageView.class);
    imgDeleteClickView = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps, so a double tap does not
    // fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imv_photo, "field 'imgPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The container card has no field on the holder; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    containerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DiySelectPhotosAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second call to unbind hit the check above and throw.
    this.target = null;

    target.imgCover = null;
    target.imgDele = null;
    target.imgPhoto = null;
    target.tvName = null;

    imgDeleteClickView.setOnClickListener(null);
    imgDeleteClickView = null;
    containerClickView.setOnClickListener(null);
    containerClickView = null;
  }
}
