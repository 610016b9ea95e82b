/*
 * Connects DetailPhotoActivity to its layout: the constructor looks up the bottom bar, pager,
 * more-actions panel and root view by id and stores them in the activity's fields, then finds the
 * seven action buttons and routes each one to activity.onClick through ButterKnife's
 * DebouncingOnClickListener. Utils.findRequiredView throws if an id is absent from the source
 * view, naming the field or method in its message. unbind undoes both steps and may run once; a
 * second call throws IllegalStateException.
 */
package com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class DetailPhotoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the bindings as already released.
     */
    private DetailPhotoActivity target;
    /**
     * Each button view is kept so unbind can remove its click listener.
     */
    private View trashView;
    private View unlockView;
    private View shareView;
    private View moreView;
    private View detailView;
    private View rotateLeftView;
    private View rotateRightView;

    public DetailPhotoActivity_ViewBinding(DetailPhotoActivity activity) {
        // With only the activity, lookups start from the window's decor view, so the content view
        // must already be set, as onCreate does before initViews.
        this(activity, activity.getWindow().getDecorView());
    }

    public DetailPhotoActivity_ViewBinding(final DetailPhotoActivity activity, View source) {
        target = activity;

        // The toolbar field is not set here; the activity builds it from viewRoot itself.
        activity.bottomTabs = Utils.findRequiredView(source, R.id.bottom_tabs, "field 'bottomTabs'");
        // The pager is fetched with its type checked as ViewPager, unlike the plain View fields.
        activity.pagerPhotos = Utils.findRequiredViewAsType(source, R.id.pager_photos, "field 'pagerPhotos'", ViewPager.class);
        activity.viewMoreActions = Utils.findRequiredView(source, R.id.lnl_more_actions, "field 'viewMoreActions'");
        activity.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
        
        trashView = Utils.findRequiredView(source, R.id.img_trash, "method 'onClick'");
        // Each listener passes an accepted click to the shared onClick, which switches on the view
        // id.
        trashView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        unlockView = Utils.findRequiredView(source, R.id.img_unlock, "method 'onClick'");
        unlockView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        shareView = Utils.findRequiredView(source, R.id.img_share, "method 'onClick'");
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        moreView = Utils.findRequiredView(source, R.id.img_more, "method 'onClick'");
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        detailView = Utils.findRequiredView(source, R.id.btn_detail, "method 'onClick'");
        detailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        rotateLeftView = Utils.findRequiredView(source, R.id.btn_rotate_left, "method 'onClick'");
        rotateLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        rotateRightView = Utils.findRequiredView(source, R.id.btn_rotate_right, "method 'onClick'");
        rotateRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DetailPhotoActivity activity = target;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so a repeated unbind fails at the check above
        // instead of touching released fields.
        target = null;

        // The activity's bound fields are nulled, so they must not be used after unbind.
        activity.bottomTabs = null;
        activity.pagerPhotos = null;
        activity.viewMoreActions = null;
        activity.viewRoot = null;

        // Removing each listener drops its reference to the activity before the stored view is
        // released.
        trashView.setOnClickListener(null);
        trashView = null;
        unlockView.setOnClickListener(null);
        unlockView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        detailView.setOnClickListener(null);
        detailView = null;
        rotateLeftView.setOnClickListener(null);
        rotateLeftView = null;
        rotateRightView.setOnClickListener(null);
        rotateRightView = null;
    }
}
