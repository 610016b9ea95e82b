package com.pelvero.custom.diy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.pelvero.utils.ThemeImageUtils;

/**
 * One DIY key: a photo (or a default image) cut to the theme's shape, with the theme's mask
 * drawable drawn over it as a frame.
 */
public class CustomShapeImageView extends MyPorterShapeImageView {
    private Drawable mMask;

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The mask is drawn after the shaped image so it lies on top as a frame; with no mask only
        // the cut image shows.
        super.onDraw(canvas);
        if (mMask != null) {
            // Bounds are set on every draw so the mask follows the view's current size.
            mMask.setBounds(0, 0, getWidth(), getHeight());
            mMask.draw(canvas);
        }
    }

    /**
     * Shows a default image in place of a photo, cut to the shape like a photo.
     */
    public void setBackgroundDrawable(int resId) {
        setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setMask(int resId) {
        mMask = ContextCompat.getDrawable(getContext(), resId);
        // Redraws so the new frame shows at once.
        invalidate();
    }

    /**
     * Decodes the photo file at filePath, sampled to about a quarter of the screen width, since
     * a key is smaller than that.
     */
    public void setPhoto(String filePath) {
        // For example a 1080 pixel wide screen asks for a bitmap of about 270 pixels.
        setImageBitmap(ThemeImageUtils.createBitmap(getContext(), filePath,
                getResources().getDisplayMetrics().widthPixels / 4));
    }

    @Override
    public void setShape(int resourceId) {
        super.setShape(resourceId);
        // The cut depends on the shape, so the view is redrawn after it changes.
        invalidate();
    }
}
