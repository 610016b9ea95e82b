/*
 * Binds a GroupAppViewHolder to its header layout. The constructor fills the holder's arrow and
 * title fields and sends debounced clicks on the card to onGroupItemClick. unbind clears those
 * fields and the listener, and throws if it is called a second time.
 */
package com.cyrovio.applock.Lockapp.ui.main.locked.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class InstalledAppsAdapter$GroupAppViewHolder_ViewBinding implements Unbinder {
  private InstalledAppsAdapter.GroupAppViewHolder target;

  private View cvContainerClick;

  @UiThread
  public InstalledAppsAdapter$GroupAppViewHolder_ViewBinding(InstalledAppsAdapter.GroupAppViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The card is looked up only for its click listener. The holder has no field for it, so this
    // binding keeps it in cvContainerClick for unbind.
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onGroupItemClick'");
    cvContainerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstalledAppsAdapter.GroupAppViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvClose = null;
    target.tvName = null;

    cvContainerClick.setOnClickListener(null);
    cvContainerClick = null;
  }
}
