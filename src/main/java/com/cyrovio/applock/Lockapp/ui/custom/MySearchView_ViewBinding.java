/*
 * Binds MySearchView's EditText, clear button and two container views from a source view, and
 * routes debounced clicks on the clear button to target.onClick. unbind nulls those fields and
 * detaches that one listener; a second call to unbind throws.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class MySearchView_ViewBinding implements Unbinder {
  private MySearchView target;

  /**
   * Only the clear button has a listener, so it is the only view kept for unbind.
   */
  private View imvDelStrSearchBoundView;

  public MySearchView_ViewBinding(MySearchView target, View source) {
    this.target = target;

    View view;
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_dimmis, "field 'imvDelStrSearch' and method 'onClick'");
    target.imvDelStrSearch = Utils.castView(view, R.id.img_dimmis, "field 'imvDelStrSearch'", ImageView.class);
    imvDelStrSearchBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two containers are bound as plain View without a cast, matching the View type of the
    // target fields.
    target.mainSearchView = Utils.findRequiredView(source, R.id.main_search_view, "field 'mainSearchView'");
    target.searchView = Utils.findRequiredView(source, R.id.search_view, "field 'searchView'");
  }

  @Override
  public void unbind() {
    MySearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.imvDelStrSearch = null;
    target.mainSearchView = null;
    target.searchView = null;

    imvDelStrSearchBoundView.setOnClickListener(null);
    imvDelStrSearchBoundView = null;
  }
}
