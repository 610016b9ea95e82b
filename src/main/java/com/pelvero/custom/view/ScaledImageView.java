package com.pelvero.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view used for the indicator dots, their delete and confirm buttons and the default lock
 * icons; it scales its image to its bounds like any ImageView.
 */
public class ScaledImageView extends AppCompatImageView {

    /**
     * For views built in code; the constructor with attributes serves layout inflation.
     */
    public ScaledImageView(Context context) {
        super(context);
    }

    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
