/*
 * Specializes LockViewService for the lock screen shown over one particular app. It takes the icon
 * from PriorityAppsHelper.getAppPhoneInfo and hides the open-app-lock button, the promotion button
 * and the text below the gift. It also disables the open and forgot-password actions. Its window
 * may show over the keyguard and dismiss it. onDestroy restores every view change before handing
 * off to the parent.
 */
package com.cyrovio.applock.Lockapp.service;

import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cyrovio.applock.Lockapp.data.PriorityAppsHelper;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.utility.DebugLog;

public class LockViewPhoneCallService extends LockViewService {

    private String TAG = this.getClass().getSimpleName();

    @Override
    public Drawable getAppIcon(String packageName) {
        try {
            return PriorityAppsHelper.getAppPhoneInfo(getPackageManager()).getIcon();
        } catch (Exception e) {
            AppLogger.d("getIconLauncherOfApp error: " + e.getMessage());
            return super.getAppIcon(packageName);
        }
    }

    @Override
    public void initViews() {
        // The parent builds the views first, and they are then adjusted here. An exception in the
        // adjustments is printed without undoing the parent's setup.
        super.initViews();
        try {
            openMyAppLockButton.setVisibility(View.INVISIBLE);
            unlockAppView.setVisibilityPromotionAdsBtn(View.INVISIBLE);
            unlockAppView.disableActionOpenAndForgotPass(true);
            unlockAppView.getTextViewBelowGift().setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void displayOverdraw() {
        // TYPE_SYSTEM_ERROR is used before O. FLAG_SHOW_WHEN_LOCKED and FLAG_DISMISS_KEYGUARD let
        // the lock view appear above the lock screen.
        WindowManager.LayoutParams update = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);

        // Orientation follows the inherited portrait field instead of always using portrait.
        update.screenOrientation = portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        update.gravity = Gravity.CENTER;
        update.windowAnimations = android.R.style.Animation_Translucent;
        windowManager.addView(lockView,update);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.loge(TAG + " - onCreate");
    }

    @Override
    public void onDestroy() {

        DebugLog.loge(TAG + " - onDestroy");
        // Reverses each change initViews made before the parent tears down.
        if(unlockAppView != null) {
            unlockAppView.disableActionOpenAndForgotPass(false);
            unlockAppView.getTextViewBelowGift().setVisibility(View.GONE);
            unlockAppView.setVisibilityPromotionAdsBtn(View.VISIBLE);
            openMyAppLockButton.setVisibility(View.VISIBLE);
        }
        super.onDestroy();
    }


}
