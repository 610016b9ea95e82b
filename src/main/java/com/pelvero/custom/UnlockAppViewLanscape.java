/*
 * Landscape variant of UnlockAppView that only overrides inflateRootView: inflating with this as
 * root and attach set to true adds the landscape layout and returns this view itself.
 */
package com.pelvero.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrovio.applock.R;

public class UnlockAppViewLanscape extends UnlockAppView {
    public UnlockAppViewLanscape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnlockAppViewLanscape(Context context) {
        super(context);
    }

    @Override
    public View inflateRootView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_view_unlock_app_lanscape_old, this, true);
    }
}
