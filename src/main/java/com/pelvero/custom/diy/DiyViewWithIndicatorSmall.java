/*
 * Behaves as DiyViewWithIndicator; its inflateLayout override inflates the same small layout the
 * base class already uses, so the result matches the base.
 */
package com.pelvero.custom.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrovio.applock.R;

public class DiyViewWithIndicatorSmall extends DiyViewWithIndicator {
    public DiyViewWithIndicatorSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View inflateLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_diy_view_with_indicator_small, this);
    }
}
