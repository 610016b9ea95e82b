/*
 * Same fingerprint lock view as its parent, but it inflates the landscape layout; that layout must
 * contain the same view ids, since scan state and callbacks are inherited.
 */
package com.pelvero.custom.fingerprint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrovio.applock.R;

public class FingerPrintViewWithIndicatorLanscape extends FingerPrintViewWithIndicator {

    public FingerPrintViewWithIndicatorLanscape(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public View inflateLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_fingerprint_lock_lanscape, this);
    }
}
