/*
 * ButterKnife view binding for DiySelectPhotosActivity. It assigns the btn_ok image, the photo
 * list and the root view, and routes btn_ok clicks to the activity's onClick. unbind reverses this
 * by clearing the fields and removing the click listener.
 */
package com.cyrovio.applock.Lockapp.ui.diysetup.selectphotos.select;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class DiySelectPhotosActivity_ViewBinding implements Unbinder {
  private DiySelectPhotosActivity target;

  private View btnOkView;

  public DiySelectPhotosActivity_ViewBinding(DiySelectPhotosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiySelectPhotosActivity_ViewBinding(final DiySelectPhotosActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the layout lacks btn_ok; the description string names the field
    // and the method for that error.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mImgSelectPhoto' and method 'onClick'");
    target.mImgSelectPhoto = Utils.castView(view, R.id.btn_ok, "field 'mImgSelectPhoto'", ImageView.class);
    // Kept so that unbind can remove the click listener.
    btnOkView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
    target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
  }

  @Override
  public void unbind() {
    DiySelectPhotosActivity target = this.target;
    // Unbinding twice fails, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgSelectPhoto = null;
    target.rvPhotos = null;
    target.viewRoot = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
