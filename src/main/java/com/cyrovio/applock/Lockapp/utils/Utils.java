/*
 * Static helpers shared across the app lock screens. They keep package-change listening in step
 * with a stored preference and build AppEntity records and icons from package manager data,
 * sending the phone app through PriorityAppsHelper. They also map file paths to MediaStore URIs or
 * to SD card tree documents, read and write small text files, and show progress dialogs, theme
 * download dialogs and toasts. The receiver and both dialogs live in static fields, so each new
 * registration or show first drops the one held before. Locking the settings package goes through
 * DataManager and is announced on the EventBus.
 */
package com.cyrovio.applock.Lockapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyrovio.applock.Lockapp.BaseApplication;
import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.data.PriorityAppsHelper;
import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.service.NewAppInstalledReceiver;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.pelvero.ThemeModules;
import com.pelvero.object.ThemeSubject;
import com.pelvero.utils.FingerPrintStatus;
import com.pelvero.utils.ThemeAndroidUtils;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.files.FileUtils;

import io.paperdb.Paper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Define global helper methods.
 */
public class Utils {
  /**
   * The progress dialog from the last showProgress call; dismissProgress clears it so the next
   * call starts fresh.
   */
  private static ProgressDialog progressDialog;

  /**
   * The last theme download dialog, kept so a new request can dismiss one that is still visible
   * before showing another.
   */
  private static MaterialDialog mMaterialDialog;

  /**
   * The receiver currently registered on the application context, or null when the
   * ask-to-lock-new-apps option was off at the last check.
   */
  private static NewAppInstalledReceiver sNewAppInstalledReceiver;

  /**
   * Brings package-change listening in line with the stored preference. Any existing receiver is
   * unregistered first, so calling this again after the setting changes does not leave two
   * receivers registered. A new receiver is added only when the option is on.
   */
  public static void checkAndRegisterReceiverNewAppInstalled(Context context) {
    boolean isAskLockingNewApp = ApplicationModules.getInstant().getDataManager().isAskLockingNewApp();
    if (sNewAppInstalledReceiver != null) {
      context.getApplicationContext().unregisterReceiver(sNewAppInstalledReceiver);
      sNewAppInstalledReceiver = null;
    }
    if (isAskLockingNewApp) {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
      intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
      intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
      // Package broadcasts carry a package: data URI, so without this scheme the filter would
      // match none of the three actions.
      intentFilter.addDataScheme("package");
      sNewAppInstalledReceiver = new NewAppInstalledReceiver();
      context.getApplicationContext().registerReceiver(sNewAppInstalledReceiver, intentFilter);
    }
  }

  /**
   * Does nothing when no dialog exists. Otherwise it dismisses the dialog if visible and clears
   * the field either way.
   */
  public static void dismissProgress() {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      progressDialog = null;
    }
  }

  /**
   * Returns the width in pixels of the default display.
   */
  public static int getScreenWidth(Context context) {
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    Point size = new Point();
    // getSize fills both dimensions at once; if the method is missing on the running platform, the
    // fallback reads width and height separately.
    try {
      display.getSize(size);
    } catch (java.lang.NoSuchMethodError ignore) { // Older device
      size.x = display.getWidth();
      size.y = display.getHeight();
    }

    return size.x;
  }

  /**
   * Same lookup as getScreenWidth, but it returns the height.
   */
  public static int getScreenHeight(Context context) {
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    Point size = new Point();
    try {
      display.getSize(size);
    } catch (java.lang.NoSuchMethodError ignore) { // Older device
      size.x = display.getWidth();
      size.y = display.getHeight();
    }

    return size.y;
  }

  /**
   * Builds an AppEntity from an installed package, taking the label and package name from its
   * ApplicationInfo. The phone app gets its icon from PriorityAppsHelper, and system apps are
   * tagged with app type 2 while others keep the entity's default type.
   */
  public static AppEntity getAppInfo(PackageManager pm, PackageInfo packageInfo) {
    AppEntity app = new AppEntity();
    app.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
    app.setPackageName(packageInfo.packageName);

    if (PriorityAppsHelper.isPhoneApp(packageInfo.packageName)) {
      app.setIcon(PriorityAppsHelper.getAppPhoneInfo(pm).getIcon());
    } else {
      app.setIcon(packageInfo.applicationInfo.loadIcon(pm));
    }

    // Masking and then comparing tests only the system bit; for example, flags 0x81 & FLAG_SYSTEM
    // (0x1) gives 0x1, so that package counts as a system app.
    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
      app.setAppType(2);
    }

    return app;
  }

  /**
   * Same mapping as the PackageInfo overload, but from a ResolveInfo, reading the package and
   * flags through activityInfo.
   */
  public static AppEntity getAppInfo(PackageManager pm, ResolveInfo packageInfo) {
    AppEntity app = new AppEntity();
    app.setName(packageInfo.loadLabel(pm).toString());
    app.setPackageName(packageInfo.activityInfo.packageName);
    if (PriorityAppsHelper.isPhoneApp(app.getPackageName())) {
      app.setIcon(PriorityAppsHelper.getAppPhoneInfo(pm).getIcon());
    } else {
      app.setIcon(packageInfo.activityInfo.applicationInfo.loadIcon(pm));
    }

    if ((packageInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
      app.setAppType(2);
    }

    return app;
  }

  /**
   * Returns the launcher icon for a package, or null when the lookup throws, for example for a
   * package that is not installed; errors are only logged.
   */
  public static Drawable getIconLauncherOfApp(String packageName) {
    Drawable icon = null;
    try {
      PackageManager pm = BaseApplication.getInstance().getPackageManager();
      if (PriorityAppsHelper.isPhoneApp(packageName)) {
        icon = PriorityAppsHelper.getAppPhoneInfo(pm).getIcon();
      } else {
        icon = pm.getApplicationIcon(packageName);
      }
    } catch (Exception e) {
      AppLogger.logDebug("getIconLauncherOfApp error: " + e.getMessage());
    }

    return icon;
  }

  /**
   * Produces a one-line summary such as brand:X;model:Y;android_version:33, which sendReport
   * appends to support emails.
   */
  public static String getInfoDevice() {
    String brand = Build.MANUFACTURER;
    String model = Build.MODEL;
    int androidVersion = Build.VERSION.SDK_INT;

    return "brand:" + brand + ";" + "model:" + model + ";" + "android_version:" + androidVersion;
  }

  // Returns the part of the path after the SD card folder, without the leading separator
  private static String getTargetSDCard(Context context, String file) {
    // Returns the empty string if any step throws.
    String mUriSDCard = "";
    try {
      String folderSDCard = FileUtils.getSdcardName(context);
      try {
        mUriSDCard = file.substring(file.indexOf(folderSDCard) + folderSDCard.length()).trim();
      } catch (Exception e) {
        DebugLog.loge(e);
      }

      // Drops exactly one leading character, the separator. For example, with SD folder ABCD-1234
      // and file /storage/ABCD-1234/Pictures/a.jpg, the substring is /Pictures/a.jpg and the
      // result is Pictures/a.jpg.
      if (mUriSDCard.length() > 0) {
        mUriSDCard = mUriSDCard.substring(1).trim();
      }

      return mUriSDCard;
    } catch (Exception e) {
      DebugLog.loge(e);
    }

    return "";
  }

  /**
   * Finds the newest MediaStore files row whose DATA column equals the path and returns its
   * content URI. When no row matches, it inserts a row for the path and returns the URI from that
   * insert. It returns null when the query gives no cursor.
   */
  private static Uri getUriFromFile(String filePath, Context context) {
    ContentResolver cr = context.getContentResolver();
    Cursor cursor = cr.query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Files.FileColumns._ID},
        MediaStore.Files.FileColumns.DATA + " = ?", new String[]{filePath}, MediaStore.Files.FileColumns.DATE_ADDED + " desc");
    if (cursor == null) {
      return null;
    }
    // On an empty cursor moveToFirst leaves the position after the last row, which is how the
    // no-match case below is detected.
    cursor.moveToFirst();
    if (cursor.isAfterLast()) {
      cursor.close();
      ContentValues values = new ContentValues();
      values.put(MediaStore.Files.FileColumns.DATA, filePath);
      return cr.insert(MediaStore.Files.getContentUri("external"), values);
    } else {
      // The row id is appended to the external files URI; for example, id 42 gives that base URI
      // followed by /42.
      @SuppressLint("Range") int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      Uri uri = MediaStore.Files.getContentUri("external").buildUpon().appendPath(
          Integer.toString(id)).build();
      cursor.close();
      return uri;
    }
  }

  /**
   * Returns null for a null or empty path and on any exception. Below Android N it returns a plain
   * file URI; from N on it returns a MediaStore content URI through getUriFromFile.
   */
  public static Uri getUriFromPath(Context context, String path) {
    if (path != null && !path.isEmpty()) {
      try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
          return Uri.fromFile(new File(path));
        } else {
          return getUriFromFile(path, context);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    } else {
      return null;
    }
  }

  /**
   * True only when the fingerprint status reports the hardware as not supported.
   */
  public static boolean ignoreRateMe(Context context) {
    FingerPrintStatus fingerPrintStatus = ThemeAndroidUtils.myFingerPrintStatus(context);
    return fingerPrintStatus == FingerPrintStatus.NOT_SUPPORT;
  }

  public static boolean isEmptyList(List list) {
    return list == null || list.isEmpty();
  }

  /**
   * Passes the application context to the permission checker, so callers need no activity.
   */
  public static boolean isEnableUseDataAccess() {
    return ApplicationModules.getInstant().getCheckPermissions().isEnabledUseDataAccess(BaseApplication.getInstance());
  }

  /**
   * The theme module's fingerprint setting is read only when the sensor reports READY_FOR_USE; any
   * other status gives false.
   */
  public static boolean isEnableUseFingerPrint(Context context) {
    FingerPrintStatus fingerPrintStatus = ThemeAndroidUtils.myFingerPrintStatus(context);
    boolean isFingerPrint = false;
    if (fingerPrintStatus == FingerPrintStatus.READY_FOR_USE) {
      isFingerPrint = ThemeModules.getInstance().isEnableUseFingerPrint(context);
    }
    return isFingerPrint;
  }

  /**
   * Walks the SD card tree stored under TREE_URI one path segment at a time. It returns true when
   * every segment is found, and also when nothing follows the SD folder. It returns false when a
   * segment is missing or any step throws.
   */
  public static boolean isFileExitedInSDCardV21(Context context, String desPath) {
    try {
      Uri treeUri = Uri.parse(SharedPreference.getString(context, "TREE_URI", ""));
      DocumentFile treeFile = DocumentFile.fromTreeUri(context, treeUri);
      String desTargetPath = getTargetSDCard(context, desPath);
      if (!desTargetPath.isEmpty()) {
        // For example, Pictures/a.jpg splits into Pictures and a.jpg, looked up in order as child
        // and then grandchild.
        String[] subPaths = desTargetPath.split("\\/");
        for (String child : subPaths) {
          treeFile = treeFile.findFile(child);
          if (treeFile == null)
            return false;
        }
      }
      return true;
    } catch (Exception e) {
      DebugLog.loge(e);
    }

    return false;
  }

  /**
   * Same test as isEnableUseFingerPrint, but through the activity's own theme modules; && reads
   * the setting only when the sensor is ready.
   */
  public static boolean isFingerPrintEnabled(BaseActivity activity) {
    return ThemeAndroidUtils.myFingerPrintStatus(activity) == FingerPrintStatus.READY_FOR_USE && activity.getThemeModules().isEnableUseFingerPrint(activity);
  }

  public static <T> boolean isNotNullOrEmpty(List<T> list) {
    return !isNullOrEmpty(list);
  }

  public static <T> boolean isNullOrEmpty(List<T> list) {
    return list == null || list.isEmpty();
  }

  /**
   * True only when every list is null or empty; with no arguments the loop never runs and the
   * result is true.
   */
  public static <T> boolean isNullOrEmptyAlls(List<T>... listArgs) {
    for (List<T> list : listArgs) {
      if (!isNullOrEmpty(list)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Reads the flag from Paper's default book, giving false when it was never written.
   */
  public static boolean isPreventUninstallApp() {
    return Paper.book().read("KEY_ENABLE_PREVENT_UNINSTALL", false);
  }

  /**
   * True when the locked apps from DataManager include the system settings package.
   */
  public static boolean isSettingsAppLocked() {
    return ApplicationModules.getInstant().getDataManager().getAppsLocked().contains("com.android.settings");
  }

  /**
   * Runs from the dialog's positive button: it records the theme so it can be applied later, then
   * opens its store page.
   */
  static void confirmDownloadThemes(Context context, ThemeSubject theme, int screenType, MaterialDialog dialog, DialogAction which) {
    // save apk download to prepare for the future
    ThemeModules.getInstance().saveApkThemeMaybeApplyInFuture(context, theme, screenType);
    openAppInStore(context, theme.getAppId());
  }

  /**
   * Adds the settings package only when app lock is on, then posts APPS_LOCKED_CHANGED so
   * subscribers refresh; nothing is posted when lock is off.
   */
  public static void lockSettingsApp() {
    DataManager dataManager = ApplicationModules.getInstant().getDataManager();
    if (dataManager.isAppLockEnabled()) {
      dataManager.addLocked("com.android.settings");
      EventBus.getDefault().post(Event.APPS_LOCKED_CHANGED);
    }
  }

  public static String modifyDropboxUrl(String url) {
    String tmp = url.replace("www.dropbox.", "dl.dropboxusercontent.");
    tmp = tmp.replace("dropbox.", "dl.dropboxusercontent.");

    AppLogger.logDebug("modifyDropboxUrl: ", url + "|" + tmp);

    return tmp;
  }

  /**
   * The phone app opens the dialer instead of a launch intent; a package with no launch intent
   * gives null, and nothing starts.
   */
  public static void openAppInDevice(Context context, String packageName) {
    Intent launchIntent;
    if (PriorityAppsHelper.isPhoneApp(packageName)) {
      launchIntent = new Intent(Intent.ACTION_DIAL);
    } else {
      launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    if (launchIntent != null) {
      context.startActivity(launchIntent);
    }
  }

  /**
   * Tries the Play Store app scheme first and falls back to the web page when starting the market
   * intent throws.
   */
  private static void openAppInStore(Context context, String packageName) {
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    } catch (Exception e) {
      // if google play app not installed
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
  }

  /**
   * Reads the file line by line and joins the lines without breaks, so a file with lines a and b
   * yields ab. The result is trimmed, and any IOException returns the empty string. The reader is
   * closed in finally even when reading fails.
   */
  public static String readTextInFile(File fileExist) {
    BufferedReader reader = null;
    StringBuilder builder = null;
    try {
      reader = new BufferedReader(new FileReader(fileExist));
      builder = new StringBuilder();
      String line;
      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }
    } catch (IOException e) {
      e.printStackTrace();

      return "";
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ignore) {
        }
      }
    }
    return builder.toString().trim();
  }

  /**
   * Writes the trimmed content as UTF-8, replacing what the file held; locking on Utils.class
   * makes concurrent calls write one after another. Errors are printed, not thrown.
   */
  public static void saveTextToFile(File file, String content) {
    synchronized (Utils.class) {
      PrintWriter out = null;
      try {
        out = new PrintWriter(file, "UTF-8");
        out.write(content.trim());
        out.close();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  public static void sendReport(Activity activity, String email, String subject) {

  }

  /**
   * Opens an email chooser for the recipient, with the subject and the device summary after three
   * blank lines. withNewTask adds FLAG_ACTIVITY_NEW_TASK for callers outside an activity. It
   * returns false, after a toast, only when no activity can handle the chooser.
   */
  public static boolean sendReport(Context mContext, String email, String subject, boolean withNewTask) {
    boolean isSend = true;

    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse("mailto:" + email));
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + Utils.getInfoDevice());

    if (withNewTask) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.title_support_app_seo)));
    } catch (ActivityNotFoundException exception) {
      showToast(mContext, mContext.getString(R.string.please_try_again));
      isSend = false;
    }

    return isSend;
  }

  public static void setPreventUninstallApp(boolean isEnabled) {

  }

  /**
   * A null context or theme shows nothing. A previous dialog still on screen is dismissed first,
   * and errors from its window are ignored.
   */
  public static void showDialogConfirmDownloadThemes(Context context, ThemeSubject theme, int screenType) {
    if (context == null || theme == null) {
      return;
    }
    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
      try {
        mMaterialDialog.dismiss();
      } catch (Exception ignore) {
      }
    }
    mMaterialDialog = new MaterialDialog.Builder(context)
        .content(R.string.msg_confirm_download_theme)
        .positiveText(R.string.action_download)
        .negativeText(R.string.action_cancel)
        .onPositive((dialog, which) -> confirmDownloadThemes(context, theme, screenType, dialog, which))
        .build();
    mMaterialDialog.show();
  }

  /**
   * Shows the default loading message; both shorter overloads lead into the String version.
   */
  public static void showProgress(Context mContext) {
    showProgress(mContext, mContext.getString(R.string.msg_loading));
  }

  public static void showProgress(Context context, int resId) {
    showProgress(context, context.getString(resId));
  }

  /**
   * Replaces any existing progress dialog. A BadTokenException, thrown when the context's window
   * is no longer valid, is caught and printed, so no dialog appears.
   */
  public static void showProgress(Context context, String message) {
    try {
      dismissProgress();
      progressDialog = new ProgressDialog(context);
      progressDialog.setMessage(message);
      progressDialog.show();
    } catch (WindowManager.BadTokenException ignored) {
      ignored.printStackTrace();
    }
  }

  public static void showToast(Context context, String message) {
    // Empty messages and a null context are ignored. A null message throws before the context check.
    if (message.isEmpty() || context == null)
      return;
    Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
    // Centers the toast with a vertical offset of 230.
    toast.setGravity(Gravity.CENTER, 0, 230);
    toast.show();
  }
}
