/*
 * Binds IntruderManagerActivity's layout. It assigns the container, list, root, toolbar and ad
 * views to the activity's fields by id, and routes clicks on the save, delete and cancel buttons
 * to onViewClicked. References to the three buttons are kept so unbind can detach their listeners
 * and release every bound field.
 */
package com.cyrovio.applock.Lockapp.ui.media.intruder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class IntruderManagerActivity_ViewBinding implements Unbinder {
    private IntruderManagerActivity target;
    private View cancelView;
    private View deleteView;
    private View saveToGalleryView;

    /**
     * Uses the window's decor view as the root, so the activity's content view must be set before
     * this runs.
     */
    public IntruderManagerActivity_ViewBinding(IntruderManagerActivity intruderManagerActivity) {
        this(intruderManagerActivity, intruderManagerActivity.getWindow().getDecorView());
    }

    public IntruderManagerActivity_ViewBinding(final IntruderManagerActivity intruderManagerActivity, View view) {
        this.target = intruderManagerActivity;
        intruderManagerActivity.llBottomNavContainer = Utils.findRequiredViewAsType(view, R.id.ll_bottom_nav_container, "field 'llBottomNavContainer'", LinearLayout.class);
        intruderManagerActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        intruderManagerActivity.rlViewRoot = Utils.findRequiredViewAsType(view, R.id.rl_view_root, "field 'rlViewRoot'", RelativeLayout.class);
        intruderManagerActivity.toolBar = Utils.findRequiredViewAsType(view, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        intruderManagerActivity.viewAd = Utils.findRequiredViewAsType(view, R.id.view_ad, "field 'viewAd'", FrameLayout.class);
        // Missing button ids fail here, with a message naming onViewClicked.
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_save_to_gallery, "method 'onViewClicked'");
        this.saveToGalleryView = findRequiredView;
        // The debouncing listener ignores a click that follows another too quickly, so a double
        // tap cannot open two confirm dialogs.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                intruderManagerActivity.onViewClicked(view);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.tv_delete, "method 'onViewClicked'");
        this.deleteView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                intruderManagerActivity.onViewClicked(view);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.tv_cancel, "method 'onViewClicked'");
        this.cancelView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                intruderManagerActivity.onViewClicked(view);
            }
        });
    }

    /**
     * Calling this a second time throws. After unbind the activity's bound fields are null and the
     * buttons no longer call into it.
     */
    @Override
    public void unbind() {
        IntruderManagerActivity intruderManagerActivity = this.target;
        if (intruderManagerActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        intruderManagerActivity.llBottomNavContainer = null;
        intruderManagerActivity.recyclerView = null;
        intruderManagerActivity.rlViewRoot = null;
        intruderManagerActivity.toolBar = null;
        intruderManagerActivity.viewAd = null;
        this.saveToGalleryView.setOnClickListener(null);
        this.saveToGalleryView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
    }
}
