/*
 * Behaves as DiyViewWithIndicator, except that its inflateLayout override, called from the base
 * constructor, inflates the landscape small layout instead.
 */
package com.pelvero.custom.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrovio.applock.R;

public class DiyViewWithIndicatorLanscape extends DiyViewWithIndicator {
    public DiyViewWithIndicatorLanscape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View inflateLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_diy_view_with_indicator_small_lanscape, this);
    }

}
