/*
 * An image view, built on PorterImageView, whose mask comes from a drawable shape read from the
 * siShape attribute or set through setShape. The paintMaskCanvas override paints that mask: bitmap
 * shapes are scaled and centred through configureBitmapBounds, and other drawables are stretched
 * over the whole mask. onSizeChanged halves the reported size until it fits within 200 pixels
 * before passing it to the superclass.
 */
package com.pelvero.custom.diy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import com.cyrovio.applock.R;
import com.github.siyamed.shapeimageview.mask.PorterImageView;

public class MyPorterShapeImageView extends PorterImageView {
    private Drawable shape;
    /**
     * Reused on every mask paint; drawMatrix refers to it only when a transform is needed.
     */
    private Matrix matrix;
    private Matrix drawMatrix;

    public MyPorterShapeImageView(Context context) {
        super(context);
        setup(context, null, 0);
    }

    public MyPorterShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs, 0);
    }

    public MyPorterShapeImageView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setup(context, attrs, style);
    }

    /**
     * Scales the shape uniformly to fit width x height and centres it. For example, a 100x50 shape
     * in a 200x200 view gives scale 2 and dx 0, dy 50. drawMatrix stays null when the shape already
     * fits or has no intrinsic size, and paintMaskCanvas() then stretches it to the mask.
     */
    private void configureBitmapBounds(int width, int height) {
        drawMatrix = null;
        final int vwidth = shape.getIntrinsicWidth();
        final int vheight = shape.getIntrinsicHeight();
        // A negative intrinsic size means the shape has none, so that dimension counts as fitting.
        final boolean fits = (vwidth < 0 || width == vwidth)
                && (vheight < 0 || height == vheight);
        //noinspection ConstantConditions
        if (vwidth > 0 && vheight > 0 && !fits) {
            // Bounds set at the intrinsic size so the matrix maps the shape's own pixels.
            shape.setBounds(0, 0, vwidth, vheight);
            final float scale;
            scale = Math.min((float) width / (float) vwidth, (float) height / (float) vheight);
            matrix.setScale(scale, scale);
            // Adding 0.5f before the int cast rounds the offset to the nearest pixel.
            int dx = (int) ((width - vwidth * scale) * 0.5f + 0.5f);
            int dy = (int) ((height - vheight * scale) * 0.5f + 0.5f);
            matrix.postTranslate(dx, dy);
            drawMatrix = matrix;
        }
    }

    private void setup(Context context, AttributeSet attrs, int style) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, style, 0);
            // Stays null when the attribute is absent, and paintMaskCanvas then draws nothing.
            shape = a.getDrawable(R.styleable.ShaderImageView_siShape);

            a.recycle();
        }

        // Every constructor reaches this through setup, so matrix is never null afterwards.
        matrix = new Matrix();
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d("shapeview","w : "+w+" h : "+h);
        // Halve the sizes until both fit within 200 pixels
        while (w>200 || h>200){
            // For example, 500x300 becomes 250x150 and then 125x75; integer division drops
            // remainders.
            w/=2;
            h/=2;
            oldw/=2;
            oldh/=2;
        }
        Log.d("shapeview","w : "+w+" h : "+h);
        // Exceptions and OutOfMemoryError from the superclass are caught and printed rather than
        // propagated.
        try{
            super.onSizeChanged(w, h, oldw, oldh);
        }catch (Exception e){
            e.printStackTrace();
        }catch (OutOfMemoryError error){
            error.printStackTrace();
        }

    }

    @Override
    public void paintMaskCanvas(Canvas mMaskCanvas, Paint mPaint, int w, int h) {
        if (shape != null && mMaskCanvas != null) {
            if (shape instanceof BitmapDrawable) {
                configureBitmapBounds(w, h);

                if (drawMatrix != null) {
                    int saveCount = mMaskCanvas.getSaveCount();
                    mMaskCanvas.save();
                    // matrix is the same object drawMatrix refers to here.
                    mMaskCanvas.concat(matrix);
                    shape.draw(mMaskCanvas);
                    // Returns the canvas to its state before save(), so the transform does not
                    // affect later drawing.
                    mMaskCanvas.restoreToCount(saveCount);

                    return;
                }
            }

            // Used for non-bitmap shapes and for bitmaps that already fit or have no size: the
            // shape is stretched to w x h.
            shape.setBounds(0, 0, w, h);
            shape.draw(mMaskCanvas);
        }
    }

    public void setShape(int resourceId){
        // Replaces the shape; it takes effect the next time the mask is painted.
        shape = getResources().getDrawable(resourceId);
    }
}
