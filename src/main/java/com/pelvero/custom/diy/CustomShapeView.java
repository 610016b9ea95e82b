/*
 * Draws one theme picture clipped to a theme shape and centred in the view, with a mask bitmap
 * drawn over it. When the view gets its size, onSizeChanged decodes the shape and the mask at the
 * configured scale. It then starts a DecodePhotoTask: the background step decodes the picture,
 * from mPhotoPath if set or else from the theme's image list at position, and the UI-thread step
 * composites it into the shape and redraws. onDraw draws the composite only once isDecodeFinished
 * is true, and draws the mask once a size is known. setPhotoPath, setPosition and setScaledSize
 * must be called before the size change to affect the decode.
 */
package com.pelvero.custom.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.pelvero.data.entity.DiyTheme;
import com.pelvero.data.theme.ThemeHelper;
import com.pelvero.utils.ThemeImageUtils;

public class CustomShapeView extends View {
  private Drawable mImage;
  /**
   * -1 means no size has been received yet, and onDraw skips the mask while mWidth is still -1.
   */
  private int mHeight = -1;
  private Paint mMaskPaint = new Paint();
  private Bitmap mMask;
  private Bitmap mShape;
  private int mWidth = -1;
  private DiyTheme mTheme;
  /**
   * Multiplies the decoded shape size; for example, 0.5 turns a 200x100 shape into 100x50.
   */
  private float scale = 1f;
  private Bitmap imageBm;
  private int shapeHeight;
  private int shapeWidth;
  float aspectRatio = 1f;
  private Bitmap scaledBm;
  private Bitmap bitmap;
  private boolean isDecodeFinished = false;
  private int position;
  private String mPhotoPath;
  private DecodePhotoTask decodeTask;

  public CustomShapeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initTheme();
  }

  public void decodeResource() {
    // A shape 150 wide and 300 tall gives 2, and 300 wide and 150 tall gives 0.5. A shapeWidth of 0
    // makes createScaledBitmap below throw.
    aspectRatio = (float) shapeHeight / shapeWidth;

    // Resizes the shape so it matches the mask and the target bitmap pixel for pixel.
    mShape = Bitmap.createScaledBitmap(mShape, shapeWidth, shapeHeight, true);

    if (mPhotoPath != null) {
      imageBm = ThemeImageUtils.createBitmap(getContext(), mPhotoPath, mWidth);
    } else {
      imageBm = ThemeImageUtils.decodeSampledBitmapFromResource(getResources(),
          mTheme.imgIds[position], mWidth, mHeight);
    }
    // Scales the picture to shapeWidth wide and keeps its ratio, multiplying before dividing; for
    // example, a 400x600 picture with shapeWidth 200 becomes 200x300.
    scaledBm =
        Bitmap.createScaledBitmap(imageBm, shapeWidth, imageBm.getHeight() * shapeWidth / imageBm.getWidth(),
            true);

    // A blank target the size of the shape; mImage wraps this bitmap, so what drawCanvas paints
    // into it is what onDraw shows.
    bitmap = Bitmap.createBitmap(shapeWidth, shapeHeight, Bitmap.Config.ARGB_8888);
    mImage = new BitmapDrawable(getResources(), bitmap);
  }

  public void drawCanvas() {
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // DST_IN keeps the picture's pixels only where the shape is opaque, scaled by the shape's
    // alpha.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    // The picture goes down first as the destination, and the shape is then drawn over it as the
    // source.
    canvas.drawBitmap(scaledBm, 0, 0, null);
    canvas.drawBitmap(mShape, 0, 0, paint);
    paint.setXfermode(null);
    setImageBounds();

    // scaledBm is recycled here, so each drawCanvas call needs its own preceding decodeResource to
    // have made a fresh one.
    scaledBm.recycle();
  }

  private void init() {
    mShape = ThemeImageUtils.decodeSampledBitmapFromResource(getContext().getResources(), mTheme.getShapeId(),
        mWidth, mHeight);
    // Integer casts truncate the scaled sizes, so 101 * 0.5 gives 50.
    shapeWidth = (int) (mShape.getWidth() * scale);
    shapeHeight = (int) (mShape.getHeight() * scale);
    mMask =
        Bitmap.createScaledBitmap(ThemeImageUtils.decodeSampledBitmapFromResource(getContext().getResources(),
            mTheme.getMaskId(), mWidth, mHeight), shapeWidth, shapeHeight, true);
  }

  private void initTheme() {
    mTheme = ThemeHelper.getInstance(getContext()).getDiyThemeSelect(getContext());
  }

  private void setImageBounds() {
    // Centres the image; for example, a 300x400 view with a 200x100 shape gives bounds (50, 150,
    // 250, 250). Integer halving can lose a pixel on odd sizes.
    mImage.setBounds(
        mWidth / 2 - shapeWidth / 2,
        mHeight / 2 - shapeHeight / 2,
        mWidth / 2 + shapeWidth / 2,
        mHeight / 2 + shapeHeight / 2);
  }

  public boolean isDecodeFinished() {
    return isDecodeFinished;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    //Draw image
    if (isDecodeFinished()) {
      mImage.draw(canvas);
    }
    //Draw mask
    if (mWidth != -1) {
      // Uses the same top-left corner as the image bounds, and is drawn after the image so the
      // mask sits on top.
      canvas.drawBitmap(mMask, mWidth / 2 - shapeWidth / 2, mHeight / 2 - shapeHeight / 2, mMaskPaint);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height takes the width spec's mode and its size times the shape's aspect ratio.
    int height = MeasureSpec.makeMeasureSpec((int) (aspectRatio * MeasureSpec.getSize(widthMeasureSpec)),
        MeasureSpec.getMode(widthMeasureSpec));
    super.onMeasure(widthMeasureSpec, height);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
    mWidth = w;
    mHeight = h;
    init();
    // A new decode starts on every size change. The earlier task is cancelled, so its onPostExecute
    // does not draw (and recycle) the bitmaps that the new task decodes.
    if (decodeTask != null) {
      decodeTask.cancel(false);
    }
    decodeTask = new DecodePhotoTask();
    decodeTask.execute(new Object[0]);
  }

  public void setDecodeFinished(boolean decodeFinished) {
    isDecodeFinished = decodeFinished;
  }

  public void setPhotoPath(String photoPath) {
    mPhotoPath = photoPath;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setScaledSize(float scale) {
    this.scale = scale;
  }

  private class DecodePhotoTask extends AsyncTask<Object[], Void, Object> {

    @Override
    public Object doInBackground(Object[]... params) {
      decodeResource();
      return null;
    }

    @Override
    public void onPostExecute(Object result) {
      // Runs on the UI thread after the decode: it sets the flag, composites the picture, then
      // invalidates so onDraw shows the result.
      setDecodeFinished(true);
      drawCanvas();
      invalidate();
    }
  }
}
