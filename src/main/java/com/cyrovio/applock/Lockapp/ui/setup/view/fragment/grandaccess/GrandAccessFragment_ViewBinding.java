/*
 * Attaches debouncing click listeners to btn_turn_on_use_access and layout_submit, both forwarding
 * the clicked view to GrandAccessFragment.onClick, and keeps the views so unbind can detach them.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.grandaccess;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class GrandAccessFragment_ViewBinding implements Unbinder {
    private GrandAccessFragment target;
    /**
     * Holds the btn_turn_on_use_access view; the next field holds layout_submit.
     */
    private View view2131296379;
    private View view2131296596;

    public GrandAccessFragment_ViewBinding(final GrandAccessFragment target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.btn_turn_on_use_access, "method 'onClick'");
        this.view2131296379 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_submit, "method 'onClick'");
        this.view2131296596 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    public void unbind() {
        // Unbinding twice throws IllegalStateException because target is already null.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Each listener is removed before its view reference is cleared, so the views no
            // longer call back into the fragment.
            this.target = null;
            this.view2131296379.setOnClickListener(null);
            this.view2131296379 = null;
            this.view2131296596.setOnClickListener(null);
            this.view2131296596 = null;
        }
    }
}
