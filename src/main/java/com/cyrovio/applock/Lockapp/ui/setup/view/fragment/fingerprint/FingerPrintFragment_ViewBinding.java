/*
 * Connects the fingerprint setup fragment's three buttons to its handlers: btn_not_now to
 * notUseFingerPrintNow, btn_back to onClickBack and btn_enable to useFingerPrint. Each view is
 * looked up as required, given a DebouncingOnClickListener, and stored in a field so unbind can
 * remove that listener later.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.fingerprint;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

public class FingerPrintFragment_ViewBinding implements Unbinder {
    private FingerPrintFragment target;
    /**
     * Holds btn_not_now; the next two fields hold btn_back and btn_enable, in the order they are
     * bound below.
     */
    private View view2131296365;
    private View view2131296348;
    private View view2131296353;

    public FingerPrintFragment_ViewBinding(final FingerPrintFragment target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.btn_not_now, "method 'notUseFingerPrintNow'");
        this.view2131296365 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.notUseFingerPrintNow();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        this.view2131296348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_enable, "method 'useFingerPrint'");
        this.view2131296353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.useFingerPrint();
            }
        });
    }

    public void unbind() {
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later call fail the check above; each view then
            // loses its listener before its reference is dropped.
            this.target = null;
            this.view2131296365.setOnClickListener(null);
            this.view2131296365 = null;
            this.view2131296348.setOnClickListener(null);
            this.view2131296348 = null;
            this.view2131296353.setOnClickListener(null);
            this.view2131296353 = null;
        }
    }
}
