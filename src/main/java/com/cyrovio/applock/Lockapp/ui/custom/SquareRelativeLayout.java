/*
 * A RelativeLayout that measures itself as a square: after the usual measure pass, its height is
 * replaced by its measured width.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured at 300 by 120, the layout reports 300 by 300, while its children keep
        // the sizes from the first pass.
        int width = getMeasuredWidth();


        // Square only
        setMeasuredDimension(width, width);
    }
}
