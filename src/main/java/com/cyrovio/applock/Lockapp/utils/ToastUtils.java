package com.cyrovio.applock.Lockapp.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.cyrovio.applock.Lockapp.BaseApplication;

/**
 * Toasts that need no context: they are shown through the application, in the style of
 * Utils.showToast.
 */
public class ToastUtils {

    public static void show(int resId) {
        // resId must be a string resource; it is resolved through the application.
        show(BaseApplication.getInstance().getString(resId));
    }

    public static void show(String message) {
        Utils.showToast(BaseApplication.getInstance(), message);
    }

    public static void showLong(String message) {
        Toast toast = Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_LONG);
        // Centred, then moved 230 pixels down from the centre, in the style of Utils.showToast.
        toast.setGravity(Gravity.CENTER, 0, 230);
        toast.show();
    }
}
