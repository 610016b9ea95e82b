/*
 * Static helpers for screens: click debouncing, showing dialog fragments, launching other apps,
 * viewers and settings through intents, soft keyboard control, Glide image loading, building file
 * or MediaStore URIs, and small view tweaks. Shared state is lastClickTime for debouncing and
 * isPreKeyBoardShow for the keyboard-driven ad toggle. openWithMediaFile turns a path into a URI
 * through getUriFromPath, which on API 24 and later looks up or inserts a MediaStore row via
 * getUriFromFile. startUsageAccessSettings schedules the guide service before opening the settings
 * screen. The intent launches catch their failures and ignore, log or toast them instead of
 * throwing.
 */
package com.cyrovio.applock.Lockapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.service.GuideEnableUsageAccessService;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.lang.reflect.Field;

public class MyViewUtils {
    /**
     * Elapsed-realtime stamp of the last click accepted by isFastDoubleClick; it is shared by
     * every caller, so a click on one button can make a click on another within 500 ms count as
     * fast.
     */
    private static long lastClickTime;

    /**
     * Returns true when less than 500 ms have passed since the last accepted click; only an
     * accepted click (a false result) updates the stamp, so a burst of taps is measured against
     * its first one. Example: accepted at 1000 ms, a tap at 1300 gives true, one at 1600 gives a
     * gap of 600, false, and records 1600.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void showDialogFragment(Context context, DialogFragment dialogFragment, String tag) {
        // Does nothing when the context is not an AppCompatActivity, so a service or application
        // context gets no dialog and no error.
        if (context instanceof AppCompatActivity) {
            showDialogFragment((AppCompatActivity) context, dialogFragment, tag);
        }
    }

    public static void showDialogFragment(AppCompatActivity appCompatActivity, DialogFragment dialogFragment, String tag) {
        FragmentTransaction transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        Fragment prev = appCompatActivity.getSupportFragmentManager().findFragmentByTag(tag);
        // Any fragment already under the same tag is removed in the same transaction, so a second
        // call replaces the dialog instead of stacking a duplicate.
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        // show() adds the dialog to this transaction and commits it, so the removal, back-stack
        // entry and add take effect together.
        dialogFragment.show(transaction, tag);
    }

    public static void openInGalleryApp(Context context, String path, boolean isVideo) {
        // Runs only from an Activity context; any failure, such as a path outside the provider's
        // configured roots or no app able to view the type, is silently dropped.
        if (context instanceof Activity) {
            try {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                File file = new File(path);
                // A content URI from the app's FileProvider, with read access granted to the app
                // that opens it; a plain file URI may not leave the app on API 24 and later.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.setDataAndType(uri, (isVideo) ? "video/*" : "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    public static void openAppInstalled(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage gives null for a package that is not installed or has no
            // launcher entry; starting that fails and the catch swallows it.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntent);
        } catch (Exception e) {

        }
    }

    public static void openAppInStore(Context context, String packageName) {
        try {
            // Needs an app that handles the market: scheme; without one only a debug log is
            // written. No new-task flag is set, so from a non-Activity context use
            // openAppInStoreFromOutSizeActivity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            AppLogger.d("ERROR_OPEN_APP_INSTORE: " + e.getMessage());
        }
    }

    public static void disableShiftMode(BottomNavigationView view) {
        // Assumes the first child of the navigation view is its menu view.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // turn off the shifting mode through reflection
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                itemView.setChecked(itemView.getItemData().isChecked());

            }
        } catch (NoSuchFieldException e) {
            Log.e("disableShiftMode", "Unable to get shift mode field");
        } catch (IllegalAccessException e) {
            Log.e("disableShiftMode", "Unable to change value of shift mode");
        }
    }

    public static void showKeyboardFrom(Context context, View view) {
        // The keyboard is requested only if the view actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Dropping focusability clears the view's focus; turning touch-mode focus back on also
        // makes it focusable again, so a later tap can focus it.
        view.setFocusable(false);
        view.setFocusableInTouchMode(true);
    }

    public static void showHideKeyboadFrom(Context context, View view, boolean isShowKeyBoard) {
        if (isShowKeyBoard) {
            showKeyboardFrom(context, view);
        } else {
            hideKeyboardFrom(context, view);
        }
    }

    public static void loadPhotoWithGlide(Context context, String photoPath, ImageView imageView, int placeHolderId) {
        // Skips the load for a null context or view or a path that MyTextUtils.isEmpty rejects;
        // the placeholder shows until Glide delivers the image.
        if (context != null && !MyTextUtils.isEmpty(photoPath) && imageView != null) {
            Glide.with(context)
                    .load(photoPath)
                    .placeholder(placeHolderId)
                    .into(imageView);
        }
    }

    public static Uri getUriFromPath(Context context, String path) {
        Uri uri = null;
        try {
            if ((path == null || path.isEmpty())) {
                return null;
            } else {
                // Below API 24 a plain file URI is returned; from 24 on the path goes through
                // MediaStore, because a file URI passed to another app fails there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uri = Uri.fromFile(new File(path));
                } else {
                    uri = getUriFromFile(path, context);
                }
                return uri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    public static Uri getUriFromFile(String path, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // Finds MediaStore Files rows whose DATA equals the path, newest first, so the latest row
        // wins when several match.
        Cursor cursor = contentResolver
                .query(MediaStore.Files.getContentUri("external"), new String[] {MediaStore.Files.FileColumns._ID}
                        , MediaStore.Files.FileColumns.DATA + "=? ", new String[] {path}, MediaStore.Files.FileColumns.DATE_ADDED + " desc");
        Uri uri;
        cursor.moveToFirst();
        // No match: a new row holding just the path is inserted and its content URI returned;
        // insert may return null, which openWithMediaFile treats as nothing to open.
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, path);
            uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values);
        } else {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            // A match becomes the external Files content URI with the row id appended, e.g. id 42
            // adds the segment 42.
            uri = MediaStore.Files.getContentUri("external").buildUpon()
                    .appendPath(Integer.toString(id)).build();
            cursor.close();
        }
        return uri;
    }

    public static void loadPhotoFitXyNoCache(Context context, String url, ImageView imageView) {
        if (context != null && !MyTextUtils.isEmpty(url) && imageView != null) {
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        }
    }

    public static void loadPhotoFitXyCache(Context context, String url, ImageView imageView) {
        if (context != null && !MyTextUtils.isEmpty(url) && imageView != null) {
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        }
    }

    public static void loadPhotoWithRefreshFlag(Context context, String url, ImageView imageView, boolean refreshStoreImg) {
        MyViewUtils.loadPhotoFitXyNoCache(context, url, imageView);
    }

    public static void loadPhoto(Context context, String photoPath, ImageView imageView) {
        if (context != null && !MyTextUtils.isEmpty(photoPath) && imageView != null) {
            Glide.with(context).load(photoPath).into(imageView);
        }
    }

    public static void hideShowFabEditWhenScrollRview(RecyclerView recyclerView, final FloatingActionButton iconAdd) {
        // Adds a new listener on every call, so calling twice on one list attaches two; a positive
        // dy hides the button, a negative dy shows it, and 0 leaves it as is.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    if (iconAdd.isShown()) {
                        iconAdd.hide();
                    }
                } else if (dy < 0) {
                    if (!iconAdd.isShown()) {
                        iconAdd.show();
                    }
                }
            }
        });
    }

    public static void setUnderlineTextView(TextView... textViews) {
        for (TextView textView : textViews) {
            if (textView != null) {
                // ORs in the underline flag so the text's other paint flags stay set.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }
    }

    public static void hideSoftKeyBoard(Activity activity) {
        View view = activity.getWindow().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The fragment must be attached and its dialog already created, since getActivity() and
     * getDialog() are dereferenced directly; the dialog gets the full screen width and a
     * content-wrapping height.
     */
    public static void setSizeOfDialog(DialogFragment fragment) {
        int screenWidth = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = fragment.getActivity().getWindowManager()
                .getDefaultDisplay();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        Dialog dialog = fragment.getDialog();
        Window window = dialog.getWindow();
        window.setLayout(screenWidth, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public static void setVisibility(int visibility, View... v) {
        if (v != null) {
            for (View view : v) {
                if (view != null) {
                    view.setVisibility(visibility);
                }
            }
        }
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Margins are applied only when the layout params support them; requestLayout makes them
        // take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static void setBackground(View view, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackground(ContextCompat.getDrawable(view.getContext(), resId));
        } else {
            view.setBackgroundDrawable(ContextCompat.getDrawable(view.getContext(), resId));
        }
    }

    public static void setUpAdsIfShowKeyBoard(final View rootView, final ViewGroup layoutAds) {
        // Hides the ad container while the soft keyboard is up and shows it again after it closes;
        // nothing is registered once ads are removed.
        if (!AdsUtils.isRemoveAds()) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    rootView.getWindowVisibleDisplayFrame(r);
                    // heightDiff is the part of the root view outside the visible frame. Example:
                    // root 1920 px, visible frame 1100 px, diff 820 exceeds 1920 / 3 = 640, so the
                    // keyboard counts as shown.
                    int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);

                    // keyboard counts as shown when it covers more than 1/3 of the screen
                    boolean isShown = heightDiff > (rootView.getRootView().getHeight() / 3);
                    // Acts only when the state differs from the shared isPreKeyBoardShow, so
                    // repeated layout passes don't repeat the toggle; every listener registered
                    // here reads and writes that same field.
                    if (isShown != isPreKeyBoardShow) {
                        if (isShown) {
                            if (layoutAds != null) layoutAds.setVisibility(View.GONE);
                        } else {
                            // Hiding is immediate but showing waits 250 ms; Handler() binds to the
                            // current thread's looper, which for layout callbacks is the main
                            // thread.
                            new android.os.Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (layoutAds != null) layoutAds.setVisibility(View.VISIBLE);
                                }
                            }, 250);
                        }
                        isPreKeyBoardShow = isShown;
                    }
                }
            });
        }

    }

    public static boolean isMaskedPassword(EditText editText) {
        // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (1 | 128), the masked type
        // showHidePassWord sets; any extra input-type flag makes this false.
        return editText.getInputType() == 129;
    }

    public static void showHidePassWord(EditText edtPassword) {
        edtPassword.setInputType(isMaskedPassword(edtPassword) ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Puts the cursor back at the end of the text after the input type change.
        edtPassword.setSelection(edtPassword.length());
    }

    public static void openAppInStoreFromOutSizeActivity(Context context, String packageAppNextVersion) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageAppNextVersion));
            // The new-task flag lets this start from a context that is not an Activity, such as a
            // service or the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.d("ERROR_OPEN_APP_INSTORE: " + e.getMessage());
        }
    }

    public static void openWithMediaFile(Context mContext, MediaObj mediaFile) {
        // The media object's URI string is used as a file path; a null result from getUriFromPath
        // ends the call with nothing opened.
        Uri uri = getUriFromPath(mContext, new File(mediaFile.getUri()).getAbsolutePath());
        Intent intent = new Intent();
        if (uri == null) return;
        // From API 24 on, read and write grants are added because the URI is then a MediaStore
        // content URI.
        intent.addFlags(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Intent.FLAG_ACTIVITY_NEW_TASK : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Media that is neither video nor photo keeps an empty type and gets no action.
        String type = "";
        if (mediaFile.isVideo()) {
            intent.setAction(Intent.ACTION_VIEW);
            type = "video/*";
        } else if (mediaFile.isPhoto()) {
            intent.setAction(Intent.ACTION_VIEW);
            type = "image/*";
        }
        intent.setDataAndType(uri, type);
        try {
            // If starting the chooser fails, a toast reports the feature as unavailable.
            mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.lbl_choose_app)));
        } catch (Exception e) {
            ToastUtils.show(R.string.feature_not_avaiable);
        }
    }

    public static void startUsageAccessSettings(final Activity activity) {
        if (activity != null) {
            // The guide service is scheduled with a 200 ms delay, so it starts after the settings
            // screen below has been requested.
            MyViewUtils.startGuideEnableUseAccess(activity);
            try {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // Falls back to the general settings screen when no activity handles the
                // usage-access screen; any start failure shows a retry toast.
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                activity.startActivity(intent);
            } catch (Exception e) {
                Utils.showToast(activity, activity.getString(R.string.please_try_again));
            }
        }
    }

    public static void startGuideEnableUseAccess(final Activity activity) {
        // new Handler() uses the calling thread's looper, so the caller needs a thread that has
        // one, such as the main thread; failures starting the service are only printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(activity, GuideEnableUsageAccessService.class);
                    ContextCompat.startForegroundService(activity, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);

    }

    public static long timeAlarmReceive() {
        // Fixed 15-minute interval, in milliseconds.
        return TimeSpan.fromMinutes(15);
    }

    /**
     * Last keyboard state seen by the listeners from setUpAdsIfShowKeyBoard; it starts false and
     * all of them share it.
     */
    public static boolean isPreKeyBoardShow;

    public static void test(Context context, String url, ImageView imageView) {
        if (context != null && !MyTextUtils.isEmpty(url) && imageView != null) {
        }
    }
}
