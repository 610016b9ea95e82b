/*
 * Connects DetailVideoActivity's view fields and click handler to the inflated layout, and later
 * undoes that link. The constructor looks up each required view by id and assigns it to the
 * activity, then wraps the five clickable views in debounced listeners that all forward to the
 * activity's onClick. Those clickable views are kept here so unbind can detach their listeners.
 * unbind can run only once; a second call throws.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class DetailVideoActivity_ViewBinding implements Unbinder {
    private DetailVideoActivity target;

    private View imgUnlockView;
    private View imgTrashView;
    private View imgShareView;
    private View imgDetailView;
    private View containerVideoView;

    public DetailVideoActivity_ViewBinding(DetailVideoActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public DetailVideoActivity_ViewBinding(final DetailVideoActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing, and the message names the field or method
        // that needed it.
        target.mediaControllerLayout = Utils.findRequiredView(source, R.id.media_controller, "field 'mediaControllerLayout'");
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
        target.viewBottomTabs = Utils.findRequiredView(source, R.id.bottom_tabs, "field 'viewBottomTabs'");
        target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
        View view;
        view = Utils.findRequiredView(source, R.id.img_trash, "method 'onClick'");
        imgTrashView = view;
        // The debouncing listener drops a second click that arrives before the first one is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_unlock, "method 'onClick'");
        imgUnlockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_share, "method 'onClick'");
        imgShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_detail, "method 'onClick'");
        imgDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.container_video_view, "method 'onClick'");
        containerVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DetailVideoActivity target = this.target;
        // Nulling target marks the binding as cleared, so a repeated unbind hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mediaControllerLayout = null;
        target.videoView = null;
        target.viewBottomTabs = null;
        target.viewRoot = null;

        // Clearing the listeners removes the views' references back to the activity.
        imgTrashView.setOnClickListener(null);
        imgTrashView = null;
        imgUnlockView.setOnClickListener(null);
        imgUnlockView = null;
        imgShareView.setOnClickListener(null);
        imgShareView = null;
        imgDetailView.setOnClickListener(null);
        imgDetailView = null;
        containerVideoView.setOnClickListener(null);
        containerVideoView = null;
    }
}
