/*
 * Assigns MainActivity's view fields from views found by id under a source view, and wires the add
 * button to addToVault. The constructor does every lookup, and each lookup fails if its view is
 * missing or has the wrong type. unbind later nulls every bound field and the button's listener,
 * and it can run only once.
 */
package com.cyrovio.applock.Lockapp.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.custom.navigationdrawer.MyNavigationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can detach the click listener after target.btnAdd has been cleared.
   */
  private View btnAddView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.adBottomCotainer = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'adBottomCotainer'", ViewGroup.class);
    target.adsBottom = Utils.findRequiredViewAsType(source, R.id.ads_bottom, "field 'adsBottom'", FrameLayout.class);
    target.appBarSlidingTab = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarSlidingTab'", AppBarLayout.class);
    View view;
    // The description names both the field and the method, so the error for a missing view reports
    // both.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'addToVault'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", ImageButton.class);
    btnAddView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a burst of taps calls addToVault
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToVault();
      }
    });
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mMyNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mMyNavigationView'", MyNavigationView.class);
    target.mProgressBar = Utils.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", TabLayout.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    target.viewRoot = Utils.findRequiredView(source, R.id.main_container, "field 'viewRoot'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null)throw new IllegalStateException("Bindings already cleared.");
    
    this.target = null;

    target.adBottomCotainer = null;
    target.adsBottom = null;
    target.appBarSlidingTab = null;
    target.btnAdd = null;
    target.mDrawerLayout = null;
    target.mMyNavigationView = null;
    target.mProgressBar = null;
    target.slidingTabs = null;
    target.tvLoading = null;
    target.viewRoot = null;
    target.mToolbar = null;

    // Removing the listener stops the view from calling addToVault on an unbound activity.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
