package com.cyrovio.applock.Lockapp.ui.custom.zoom_image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image to the view and lets the user zoom it (pinch, or double tap to
 * toggle) and pan it while zoomed. Single and double taps are also reported to optional listeners.
 * While the zoomed image can still pan sideways, canScrollHorizontally says so, which keeps a
 * parent ViewPager from taking the drag.
 */
public class ImageViewTouch extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    /**
     * Fits the drawable into the view; mSuppMatrix holds the user's zoom and pan on top of it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The drawn matrix is mBaseMatrix followed by mSuppMatrix, rebuilt in applyMatrix.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    /**
     * Scratch array reused by getScale so that no array is allocated on each touch event.
     */
    private final float[] mValues = new float[9];

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private OnImageViewTouchSingleTapListener mSingleTapListener;
    private OnImageViewTouchDoubleTapListener mDoubleTapListener;

    public ImageViewTouch(Context context) {
        super(context);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Only the MATRIX scale type draws with setImageMatrix; other types would ignore the zoom
        // and pan.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..MAX_ZOOM: at 3.5 a factor of 1.5 would give 5.25 and becomes 4,
                // and the image never shrinks below its fitted size.
                float scale = Math.max(1f, Math.min(MAX_ZOOM, getScale() * detector.getScaleFactor()));
                zoomTo(scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleTapListener != null) {
                    mSingleTapListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed in goes back to fit; fit zooms in around the tapped point.
                zoomTo(getScale() > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                if (mDoubleTapListener != null) {
                    mDoubleTapListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted size there is nothing to pan; canScrollHorizontally also reports false
                // then.
                if (getScale() <= 1f) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the new one, so they are
                // negated to move the image with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                // center clamps the pan so that no edge of a larger image pulls into view.
                center();
                applyMatrix();
                return true;
            }
        });
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        mSingleTapListener = listener;
    }

    public void setDoubleTapListener(OnImageViewTouchDoubleTapListener listener) {
        mDoubleTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets an android:src drawable before this class's fields exist.
        if (mBaseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A size change refits the image and drops the user's zoom.
        if (changed) {
            resetMatrix();
        }
    }

    /**
     * Fits and centres the drawable and drops any zoom; nothing is fitted until both the view and
     * the drawable have a size.
     */
    private void resetMatrix() {
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable drawable = getDrawable();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float drawableWidth = drawable.getIntrinsicWidth();
            float drawableHeight = drawable.getIntrinsicHeight();
            // Example: a 2000x1000 image in a 1080x1920 view gives min(0.54, 1.92) = 0.54, so it
            // is drawn at 1080x540 and offset by (0, 690).
            float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
        }
        applyMatrix();
    }

    /**
     * Zoom on top of the fitted size: 1 is fitted.
     */
    public float getScale() {
        // Reading the x scale is enough because zoom is only ever applied with equal x and y
        // factors and translations leave it unchanged.
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float centerX, float centerY) {
        // Relative step: going from 2 to 1 gives a delta of 0.5. Scaling around the focus keeps
        // that screen point fixed.
        float delta = scale / getScale();
        mSuppMatrix.postScale(delta, delta, centerX, centerY);
        // Zooming out can leave gaps, so the image is re-clamped before drawing.
        center();
        applyMatrix();
    }

    private void applyMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        // mSuppMatrix comes after the base fit, so its pivots and translations are in view
        // coordinates.
        mDisplayMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDisplayMatrix);
    }

    /**
     * Where the drawable lies on screen with the current zoom and pan, or null without a drawable.
     */
    private RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // Works on a copy so that mBaseMatrix stays unchanged.
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the image on screen: a side smaller than the view is centred, a larger side may not
     * leave a gap at its edges.
     */
    private void center() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        float deltaX = 0;
        float deltaY = 0;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Example: an image 540 wide with its left edge at 100 in a 1080 view gets deltaX = 270 -
        // 100 = 170.
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        // This only changes mSuppMatrix; callers apply the matrix afterwards.
        mSuppMatrix.postTranslate(deltaX, deltaY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event; the gesture detector is skipped during a pinch so
        // that two fingers do not also pan or tap.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always consumed, so that the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getScale() <= 1f) {
            return false;
        }
        // The half-pixel slack absorbs float rounding: a right edge at 1080.3 in a 1080 px view
        // counts as no room left.
        RectF rect = getBitmapRect();
        if (rect == null) {
            return false;
        }
        // direction > 0 asks whether content lies beyond the right edge.
        return direction > 0 ? rect.right > getWidth() + 0.5f : rect.left < -0.5f;
    }

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }

    public interface OnImageViewTouchDoubleTapListener {
        void onDoubleTap();
    }
}
