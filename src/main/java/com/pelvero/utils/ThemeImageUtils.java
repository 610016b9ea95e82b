package com.pelvero.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images no larger than needed: the sample size is the largest power of two that keeps the
 * decoded image at least as big as the requested size.
 */
public class ThemeImageUtils {

    /**
     * Example: a 4000x3000 image with reqWidth 900 gives 4, decoded as 1000x750, because 4000/8 =
     * 500 < 900 ends the loop. reqWidth of 0 or less gives 1. reqHeight of 0 or less ignores the
     * height. A failed bounds read leaves outWidth at -1, which gives 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0) {
            return inSampleSize;
        }
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && (reqHeight <= 0 || options.outHeight / (inSampleSize * 2) >= reqHeight)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Decodes the photo file at path, sampled down towards reqWidth; null if it cannot be read.
     */
    public static Bitmap createBitmap(Context context, String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels. The flag must
        // be cleared before the second pass, or that pass returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Only the width is constrained here. A height of 0 accepts any height.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, 0);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Same two-pass decode as createBitmap, but both reqWidth and reqHeight must still fit
        // after each halving.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
