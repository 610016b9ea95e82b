package com.cyrovio.applock.Lockapp.ui.main.locked;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.cyrovio.applock.Lockapp.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

/**
 * Lets Picasso load the launcher icon of an installed app. Build the uri with getUri(packageName);
 * the icon itself comes from Utils.getIconLauncherOfApp.
 */
public class AppIconRequestHandler extends RequestHandler {
    public static final String SCHEME_APP_ICON = "app-icon";

    /**
     * The context is not kept: Utils looks the icon up through the application's PackageManager.
     */
    public AppIconRequestHandler(Context context) {
    }

    /**
     * For example "app-icon:com.android.settings".
     */
    public static Uri getUri(String packageName) {
        // The package name becomes the scheme-specific part, which load reads back with
        // getSchemeSpecificPart.
        return Uri.fromParts(SCHEME_APP_ICON, packageName, null);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // Requests made from a resource id have no uri, hence the null check.
        return data.uri != null && SCHEME_APP_ICON.equals(data.uri.getScheme());
    }

    /**
     * Returns null when the app has no icon to give (for example it was just uninstalled), so
     * Picasso reports the request as failed.
     */
    @Override
    public Result load(Request request, int networkPolicy) {
        Drawable icon = Utils.getIconLauncherOfApp(request.uri.getSchemeSpecificPart());
        if (icon == null) {
            return null;
        }
        // LoadedFrom only labels the source for Picasso; nothing was read from the network.
        return new Result(drawableToBitmap(icon), Picasso.LoadedFrom.DISK);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable whose bitmap is null falls through and is drawn like any other
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Adaptive and vector icons are drawn into a bitmap of their own size; an icon without an
        // intrinsic size gets a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are matched to the bitmap so that the drawing fills it exactly.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
