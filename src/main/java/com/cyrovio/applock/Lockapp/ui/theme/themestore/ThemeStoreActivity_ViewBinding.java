/*
 * Binds the tab layout, pager, banner container and root view of ThemeStoreActivity, and clears
 * them in unbind. The fields are looked up from the window's decor view, so binding needs the
 * content view set first.
 */
package com.cyrovio.applock.Lockapp.ui.theme.themestore;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;
import com.google.android.material.tabs.TabLayout;

public class ThemeStoreActivity_ViewBinding implements Unbinder {
    private ThemeStoreActivity target;

    public ThemeStoreActivity_ViewBinding(ThemeStoreActivity target) {
        // Searches from the window decor view, which holds the content only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public ThemeStoreActivity_ViewBinding(ThemeStoreActivity target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.viewBannerAdsBottom = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAdsBottom'", FrameLayout.class);
        // Bound as a plain View, since the activity only passes it on to build its toolbar.
        target.viewRoot = Utils.findRequiredView(source, R.id.activity_theme_store, "field 'viewRoot'");
    }

    @Override
    public void unbind() {
        ThemeStoreActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.viewBannerAdsBottom = null;
        target.viewRoot = null;
    }
}
