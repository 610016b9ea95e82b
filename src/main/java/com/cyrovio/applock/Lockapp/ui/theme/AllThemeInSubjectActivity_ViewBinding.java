/*
 * Binds the three view fields and the back button click of AllThemeInSubjectActivity, and releases
 * them again in unbind. The views are looked up in the window's decor view, so binding must happen
 * after setContentView.
 */
package com.cyrovio.applock.Lockapp.ui.theme;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class AllThemeInSubjectActivity_ViewBinding implements Unbinder {
    private AllThemeInSubjectActivity target;

    private View viewBack;

    public AllThemeInSubjectActivity_ViewBinding(AllThemeInSubjectActivity target) {
        // Searches from the window decor view, which holds the content only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public AllThemeInSubjectActivity_ViewBinding(final AllThemeInSubjectActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout, naming the field in
        // the message.
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.rvThemes = Utils.findRequiredViewAsType(source, R.id.rv_themes, "field 'rvThemes'", RecyclerView.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imv_back, "method 'onClickBack'");
        viewBack = view;
        // A debouncing listener drops a click that follows another too quickly, so onClickBack
        // does not run twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        AllThemeInSubjectActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefresh = null;
        target.rvThemes = null;
        target.tvSubject = null;

        // Removing the listener stops the back view from holding the activity through this
        // binding.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
