/*
 * Keeps IndicatorView's behaviour, but its inflateView override loads the small indicator layout,
 * which the parent constructor inflates before it looks up the icons.
 */
package com.pelvero.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.cyrovio.applock.R;

public class IndicatorViewSmall extends IndicatorView {

    public IndicatorViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_password_indicator_small, this);
    }
}
