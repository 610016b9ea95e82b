/*
 * Covers the foreground app with a full-screen overlay window until the user unlocks it, then
 * stops itself to remove the overlay. onCreate reads the orientation, takes the root view from
 * AppCheckServices, adds it to the WindowManager, and wires buttons, ads and listeners once the
 * view has been posted. onStartCommand promotes the service to the foreground and schedules the
 * fingerprint screen. A matching password, a fingerprint broadcast with code 442 and message
 * "success", or a FINGER_AUTH_SUCCESS event all go through handleOnPasswordConfirmed, which
 * records the unlock and stops the service. An orientation flip tears the overlay down and builds
 * it again.
 */
package com.cyrovio.applock.Lockapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrovio.applock.Lockapp.BaseApplication;
import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.data.PriorityAppsHelper;
import com.cyrovio.applock.Lockapp.ui.base.LoadAdsCallback;
import com.cyrovio.applock.Lockapp.ui.custom.BackButtonRelativeLayout;
import com.cyrovio.applock.Lockapp.ui.forgot_password.ForgotPassActivity;
import com.cyrovio.applock.Lockapp.ui.unlock_app.AuthFingerPrintActivity;
import com.cyrovio.applock.Lockapp.ui.unlock_app.StartupActivity;
import com.cyrovio.applock.Lockapp.utils.AdsUtils;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.cyrovio.applock.Lockapp.utils.ChinaDeviceUtils;
import com.cyrovio.applock.Lockapp.utils.LocaleManager;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.NetworkUtil;
import com.cyrovio.applock.Lockapp.utils.SelfieHelper;
import com.cyrovio.applock.Lockapp.utils.TimeOutUtils;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.pelvero.ThemeModules;
import com.pelvero.custom.CheckAuthUnlockListener;
import com.pelvero.custom.UnlockAppView;
import com.pelvero.utils.FingerPrintStatus;
import com.pelvero.utils.ModuleEvent;
import com.pelvero.utils.ThemeAndroidUtils;
import com.pelvero.utils.ThemeUtils;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Objects;

public class LockViewService extends Service implements View.OnClickListener, CheckAuthUnlockListener, UnlockAppView.InflaterAdsListener, UnlockAppView.OnAdsCloseListener, UnlockAppView.OnGiftClickListener {
    /**
     * Notification id passed to startForeground for the ongoing lock notification.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 12;
    private final String TAG = getClass().getSimpleName();
    protected WindowManager windowManager;
    protected UnlockAppView unlockAppView;
    protected View lockView;
    /**
     * Orientation the current overlay was built for. onConfigurationChanged compares against it,
     * and onStartCommand passes it as the flag that decides whether the fingerprint activity is
     * launched.
     */
    protected boolean portrait;
    protected View openMyAppLockButton;
    protected View enableBackgroundServiceButton;
    protected View guideHideAppButton;
    private FrameLayout viewCenterAds;
    private RelativeLayout mLayoutAdsContainer;

    private BackButtonRelativeLayout backButtonViewRoot;

    private Context mContext;

    /**
     * Receives results from the fingerprint activity; registered in onStartFingerPrintAuth and
     * unregistered in onDestroy. A back-out by the user stops the service, code 442 with "success"
     * unlocks, and any other result shakes the lock icon.
     */
    public BroadcastReceiver mFingerprintAuthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            int errorCode = intent.getIntExtra("errorCode", 0);
            String message = intent.getStringExtra("errorMessage");
            DebugLog.loge("mFingerprintAuthReceiver - message: " + message);
            if (errorCode == AuthFingerPrintActivity.USER_CLICK_BACK_AND_NOT_AUTHEN) {
                forceUnlockWithAnimation();
            } else if (442 == errorCode && "success".equals(message)) {
                // guideHideAppButton is assigned only in initViews, and handleOnPasswordConfirmed
                // touches it, so an unlock is acted on only after the views are wired.
                if (guideHideAppButton != null) {
                    handleOnPasswordConfirmed();
                }
            } else if (unlockAppView != null) {
                unlockAppView.shakeIconLock();
            }
        }
    };

    /**
     * Runs only when the reshow flag is set: it clears the hidden-icon flag and makes the launcher
     * icon visible again.
     */
    private void checkShowAppInLancherDevice() {
        if (getDataManager().isReShowAppLockInLauncherDevice()) {
            getDataManager().setIsHideAppInLauncherDevice(false);
            AppUtils.setAppIconVisibility(this, true);
        }
    }

    /**
     * Returns true when the ad panel was visible and is now hidden, so a back press first
     * dismisses the panel before leaving the lock screen.
     */
    private boolean closeAdCenterIfShowing() {
        if (mLayoutAdsContainer != null && mLayoutAdsContainer.getVisibility() == View.VISIBLE) {
            mLayoutAdsContainer.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    private void forceUnLock() {
        stopSelf();
    }

    /**
     * Waits 500 ms, then stops the service and clears the stored previous locked app, so that app
     * is not treated as already locked on the next check.
     */
    private void forceUnLockWithDelay() {
        new Handler().postDelayed(() -> {
            forceUnLock();
            getDataManager().savePreviousAppLocked("");
        }, 500);
    }

    public void forceUnlockWithAnimation() {
        stopSelf();
    }

    /**
     * AppCheckServices supplies a portrait or landscape root view depending on the current flag.
     */
    private View getLockView() {
        return AppCheckServices.getLockViewRoot(LockViewService.this, portrait);
    }

    /**
     * A width at least as large as the height counts as landscape, so a square display is
     * landscape; 1080x2340 gives portrait. Any exception falls back to portrait.
     */
    private int getOrientation() {
        try {
            Display display = windowManager.getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            if (screenSize.x >= screenSize.y) {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        } catch (Exception e) {
        }
        return Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * With the ad panel hidden, back sends the user to the home screen instead of unlocking; the
     * overlay stays until the service stops.
     */
    private void handleClickBackPressed() {
        if (closeAdCenterIfShowing()) {
        }
        else {
            try {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }catch (Exception e){
                Log.d(TAG, " KeyEvent.ACTION_UP ERROR: " + e.getMessage());
            }
        }
    }

    /**
     * Marks the current app unlocked and stamps the unlock time for its package id before
     * stopping, so the time-out logic sees the fresh unlock. Any exception is only logged, and the
     * overlay then stays up.
     */
    public void handleOnPasswordConfirmed() {
        try {
            getDataManager().saveIsCurrentAppUnlocked(true);
            TimeOutUtils.saveLastTimeUnlockedApp(getDataManager().getAppIdAppNeedLock());
            checkShowAppInLancherDevice();
            guideHideAppButton.setVisibility(View.GONE);
            forceUnlockWithAnimation();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * The overlay is added and immersive flags are set first, and initViews is posted to run after
     * the view is queued. A failure in either step stops the service.
     */
    private void initUI() {
        lockView = getLockView();

        try {
            displayOverdraw();
            setSystemUiVisibility(lockView);
            lockView.post(() -> {
                try {
                    initViews();
                } catch (Exception e) {
                    DebugLog.loge(e);
                    forceUnLock();
                }
            });
        } catch (Exception e) {
            forceUnLock();
        }
    }

    /**
     * Fingerprint is turned off while the locked app is the settings package right after the
     * package installer opened. Otherwise it needs both ready hardware and the user's setting.
     */
    private boolean isEnableAuthenFingerPrint() {
        boolean isPackageInstallerScreen = getDataManager().getAppIdAppNeedLock().equals("com.android.settings")
                && getDataManager().justOpenPackageInstaller();
        if (isPackageInstallerScreen) {
            return false;
        }

        return ThemeAndroidUtils.myFingerPrintStatus(mContext) == FingerPrintStatus.READY_FOR_USE
                && ThemeModules.getInstance().isEnableUseFingerPrint(this);
    }

    private boolean isPortrait() {
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Hides the remove-ads text first, then loads the bottom banner on a later loop pass; the text
     * is updated again when the banner reports a load.
     */
    private void loadBottomAd() {
        setVisibleRemoveAd(View.GONE);

        new Handler().post(() -> MyAdUtil.loadBannerTo(
                unlockAppView.viewAdBottom(), new LoadAdsCallback() {
                    @Override
                    public void onAdLoad(Object view, String... objects) {
                        setVisibleRemoveAd(View.VISIBLE);
                    }
                })
        );
    }

    /**
     * The promotion button follows the centre ad: it is visible only once the ad loads and
     * invisible if it fails.
     */
    private void loadCenterMediumAd() {
        MyAdUtil.loadBannerEmptyData(viewCenterAds, new LoadAdsCallback() {
            @Override
            public void onAdFailed() {
                super.onAdFailed();
                unlockAppView.setVisibilityPromotionAdsBtn(View.INVISIBLE);
            }

            @Override
            public void onAdLoad(Object view, String... objects) {
                super.onAdLoad(view, objects);
                unlockAppView.setVisibilityPromotionAdsBtn(View.VISIBLE);
            }
        });
    }

    /**
     * Opens password reset with a flag marking the service as its source, then removes the overlay
     * 500 ms later.
     */
    private void onClickForgotPassword() {
        Intent reIntent = new Intent(this, ForgotPassActivity.class);
        reIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reIntent.putExtra("EXTRA_OPEN_RESET_PASS_FROM_SERVICE", true);
        startActivity(reIntent);
        forceUnLockWithDelay();
    }

    /**
     * After 200 ms, either launches the fingerprint activity and listens on
     * "com.tohsoft.result.authen" for its result, or tells an open one to close with "finish_now".
     */
    private void onStartFingerPrintAuth(boolean start) {
        new Handler().postDelayed(() -> {
            if (start) {
                AuthFingerPrintActivity.startMy(BaseApplication.getInstance());
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mFingerprintAuthReceiver, new IntentFilter("com.tohsoft.result.authen"));
            } else {
                sendMessageBroadCast("finish_now");
            }
        }, 200);
    }

    /**
     * Starts the hide-app guide as a foreground service.
     */
    private void openGuideHideMyApp() {
        Intent guideIntent = new Intent(this, GuideHideMySelfService.class);
        ContextCompat.startForegroundService(this, guideIntent);
    }

    /**
     * Restarts the app's own UI in a fresh task. The overlay is removed after the delay whether or
     * not the launch succeeded; a failed launch also shows a retry toast.
     */
    private void openMyAppLock() {
        try {
            Intent startMainIntent = new Intent(this, StartupActivity.class);
            startMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startMainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(startMainIntent);
        } catch (Exception e) {
            ToastUtils.show(getString(R.string.please_try_again));
        }
        forceUnLockWithDelay();
    }

    /**
     * Exceptions are swallowed, which covers the case where the view was never attached, for
     * example after a failed addView.
     */
    private void removeView() {
        try {
            if (lockView != null && windowManager != null) {
                windowManager.removeView(lockView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFingerGuideVisible(boolean isVisible) {
        if (unlockAppView != null) {
            unlockAppView.setFingerGuideVisible(isVisible);
        }
    }

    /**
     * Immersive sticky mode lays the overlay under the system bars and keeps the navigation bar
     * hidden until the user swipes.
     */
    private void setSystemUiVisibility(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void setVisibleRemoveAd(int visibility) {
        if (unlockAppView != null) {
            unlockAppView.getTextViewBelowGift().setVisibility(View.GONE);
        }

    }

    /**
     * The channel has low importance with no sound, lights or vibration, and it is created before
     * startForeground. onStartCommand calls this only on O and above, where channels exist.
     */
    private void startInForeground() {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "app_lock_screen_mute");
        builder.setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.action_lock_screen))
                .setSmallIcon(R.drawable.ic_notification)
                .setSound(null)
                .setCategory(Notification.CATEGORY_SERVICE);

        NotificationChannel screenLockChannel =
                new NotificationChannel(
                        "app_lock_screen_mute",
                        "applock Screen Service",
                        NotificationManager.IMPORTANCE_LOW);
        screenLockChannel.setSound(null, null);
        screenLockChannel.enableLights(false);
        screenLockChannel.enableVibration(false);
        builder.setChannelId("app_lock_screen_mute");
        Objects.requireNonNull(((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE))).createNotificationChannel(screenLockChannel);

        startForeground(FOREGROUND_NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so strings load in the app's chosen locale.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    public DataManager getDataManager() {
        return DataManager.getInstance(getApplicationContext());
    }

    /**
     * Uses TYPE_APPLICATION_OVERLAY on O and above and TYPE_PHONE below, at full size and
     * translucent. An exception from addView reaches initUI, which stops the service.
     */
    public void displayOverdraw() {
        if (lockView == null) {
            stopSelf();
            return;
        }
        WindowManager.LayoutParams params_lockview = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        params_lockview.gravity = Gravity.CENTER;
        windowManager.addView(lockView, params_lockview);
    }

    @Override
    public void forgotPassword() {
        onClickForgotPassword();
    }

    @Override
    public void inflateBannerAds(FrameLayout frameLayout) {
        AppLogger.d("inflateBannerAds ");
    }

    /**
     * An AdView can have only one parent, so it is detached from any previous container before
     * being added. The frame becomes visible only when an ad loads.
     */
    @Override
    public void inflateBannerAds(AdView adView, FrameLayout frameLayout) {
        frameLayout.removeAllViews();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AppLogger.d("onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AppLogger.d("onAdLoaded");
                frameLayout.setVisibility(View.VISIBLE);
            }

            // Flags that an ad is opening and warns when there is no internet connection.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdsUtils.setIsOpeningAds(true);
                if (!NetworkUtil.isConnectInternet(BaseApplication.getInstance())) {
                    ToastUtils.show(R.string.msg_please_check_internet_connect);
                }

            }
        });
        frameLayout.addView(adView);

    }

    @Override
    public void onAdsClosed() {
        AppLogger.d("onAdsClosed ");
    }

    @Override
    public void onAuthenSuccess() {
        DebugLog.loge(TAG + " - onAuthenSuccess");
    }

    /**
     * Fast repeated taps are dropped. The background-service button hides after a tap, and only
     * when the vendor screen opens does it record that and remove the overlay.
     */
    @Override
    public void onClick(View v) {
        if (MyViewUtils.isFastDoubleClick()) return;

        int id = v.getId();
        if (id == R.id.btn_enable_backgroud_service) {
            boolean isCanAcctiveService = ChinaDeviceUtils.startEnableRestartService(this);
            enableBackgroundServiceButton.setVisibility(View.GONE);
            if (isCanAcctiveService) {
                getDataManager().setScreenEnableBackgroundOpen(true);
                forceUnLockWithDelay();
            }

        } else if (id == R.id.btn_guide_hide_app) {
            openGuideHideMyApp();
        } else if (id == R.id.btn_open_my_app_lock) {
            openMyAppLock();
        } else if (id == R.id.layout_ads_container_popup_unlock) {
            closeAdCenterIfShowing();
        }
    }

    /**
     * The overlay is rebuilt only when the portrait flag actually flips, because the layout
     * depends on orientation; other configuration changes leave it alone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean newPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (newPortrait != portrait) {
            portrait = newPortrait;
            removeView();
            initUI();
        }
    }

    /**
     * mContext and windowManager must be set before initUI, since displayOverdraw and
     * getOrientation use them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.loge("LockViewService - onCreate");
        mContext = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        portrait = isPortrait();
        initUI();
        EventBus.getDefault().register(this);
    }

    /**
     * Clears the reshow flag, closes any open fingerprint activity and stops listening for it,
     * resets the unlock view, and removes the overlay before the service is torn down.
     */
    @Override
    public void onDestroy() {
        DebugLog.loge("LockViewService - onDestroy");
        EventBus.getDefault().unregister(this);
        getDataManager().setIsReShowAppLockInLauncherDevice(false);
        sendMessageBroadCast("finish_now");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFingerprintAuthReceiver);
        if (unlockAppView != null) {
            unlockAppView.setIconAppLocked(null);
            unlockAppView.resetToDefault();
            mLayoutAdsContainer.setVisibility(View.GONE);
        }
        removeView();
        super.onDestroy();
    }

    /**
     * Shows the centre ad panel; a tap on the panel or a back press hides it again.
     */
    @Override
    public void onGiftClick() {
        mLayoutAdsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * TextUtils.equals also treats two nulls as equal. A mismatch shows a retry toast and the
     * overlay stays.
     */
    @Override
    public void onPasswordConfirmed(String password) {
        if (TextUtils.equals(password, ThemeModules.getInstance().getLockedPassword(mContext))) {
            handleOnPasswordConfirmed();
        } else {
            ToastUtils.show(R.string.please_try_again);
        }
    }

    /**
     * Shows the given message, or the default retry text when it is empty, then vibrates for 100
     * ms and shakes the lock icon.
     */
    @Override
    public void onPasswordNotCorrect(String message) {
        ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.please_try_again) : message);
        ThemeUtils.vibrate(mContext, 100L);
        unlockAppView.shakeIconLock();
    }

    /**
     * EventBus path for a fingerprint success reported by the theme module, registered in
     * onCreate.
     */
    @Subscribe
    public void onReceiveModuleEvent(ModuleEvent event) {
        if (event == ModuleEvent.FINGER_AUTH_SUCCESS) {
            handleOnPasswordConfirmed();
        }
    }

    /**
     * The fingerprint activity is launched only when portrait is true; otherwise a finish message
     * is sent. START_NOT_STICKY keeps the system from recreating the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInForeground();
        }
        onStartFingerPrintAuth(portrait);
        // The finger guide is hidden 250 ms later, after the 200 ms fingerprint step, when the
        // caller asks for it.
        if (intent.hasExtra(("EXTRA_MUST_HIDE_FINGERPRINT")) && intent.getBooleanExtra("EXTRA_MUST_HIDE_FINGERPRINT", false)) {
            new Handler().postDelayed(() -> {
                if (unlockAppView != null) {
                    unlockAppView.setFingerGuideVisible(false);
                }
            }, 250);
        }
        return START_NOT_STICKY;
    }

    /**
     * Local broadcast on "com.tohsoft.app.locker.applock.action" that carries the text in the
     * "errorMessage" extra; "finish_now" is sent to close the fingerprint activity.
     */
    public void sendMessageBroadCast(String message) {
        Intent intent = new Intent("com.tohsoft.app.locker.applock.action");
        intent.putExtra("errorMessage", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Posted to the view so the icon is set on its thread after layout.
     */
    public void setDrawableIconAppLock() {
        if (unlockAppView != null) {
            unlockAppView.post(() -> unlockAppView.setIconAppLocked(getAppIcon(getDataManager().getAppIdAppNeedLock())));
        }
    }

    /**
     * Phone apps take their icon from PriorityAppsHelper. An unknown package or any other error
     * returns null, so the view shows no icon.
     */
    public Drawable getAppIcon(String packName) {
        try {
            if (PriorityAppsHelper.isPhoneApp(packName)) {
                return PriorityAppsHelper.getAppPhoneInfo(getPackageManager()).getIcon();
            } else {
                return getPackageManager().getApplicationIcon(packName);
            }
        } catch (Exception e) {
            AppLogger.d("getIconLauncherOfApp error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Runs from a post queued in initUI. With no root view it stops the service, because every
     * lookup below needs it.
     */
    public void initViews() {

        if (lockView == null) {
            stopSelf();
            return;
        }
        unlockAppView = lockView.findViewById(R.id.uv_popup_unlock_app);
        backButtonViewRoot = lockView.findViewById(R.id.view_root);
        // Back first closes the hide-app guide when it is showing; only otherwise is it handled as
        // a normal back press.
        backButtonViewRoot.setBackButtonListener(() -> {
            if (DataManager.getInstance(mContext).isUiGuideHideMyAppIsShowing()) {// the hide-app guide UI is showing
                getDataManager().setIsUiGuideHideMyAppIsShowing(false);
            } else {
                handleClickBackPressed();
            }
        });

        mLayoutAdsContainer = lockView.findViewById(R.id.layout_ads_container_popup_unlock);
        mLayoutAdsContainer.setOnClickListener(this);
        mLayoutAdsContainer.setVisibility(View.GONE);
        viewCenterAds = lockView.findViewById(R.id.ads_center);

        openMyAppLockButton = lockView.findViewById(R.id.btn_open_my_app_lock);
        // The background-service button appears only on devices flagged by ChinaDeviceUtils that
        // have not yet opened that settings screen.
        if (ChinaDeviceUtils.isChinaDevice() && !getDataManager().isScreenEnableBackgroundOpened()) {
            enableBackgroundServiceButton = lockView.findViewById(R.id.btn_enable_backgroud_service);
            enableBackgroundServiceButton.setVisibility(View.VISIBLE);
            enableBackgroundServiceButton.setOnClickListener(this);
        } else {
            MyViewUtils.setVisibility(View.GONE, enableBackgroundServiceButton);
        }
        guideHideAppButton = lockView.findViewById(R.id.btn_guide_hide_app);
        // The hide-app guide button appears only while the launcher icon is recorded as hidden.
        boolean isShowGuideHideApp = getDataManager().isHideAppInLauncherDevice();
        guideHideAppButton.setVisibility(isShowGuideHideApp ? View.VISIBLE : View.GONE);
        guideHideAppButton.setOnClickListener(this);

        unlockAppView.setOnPasswordCheckListener(this);

        unlockAppView.setTextBtnForgotPass(String.format("%s?", getString(R.string.forgot_password)));
        unlockAppView.setOnAdsCloseListener(this);
        unlockAppView.setOnGiftClickListener(this);
        unlockAppView.setInflaterAdsListener(this);
        unlockAppView.setOnSelfieCaptureRequest(new SelfieHelper.CaptureRequestHandler(this));

        // With ads disabled, no banners load and the promotion button stays invisible.
        boolean isNeedShowAds = MyAdUtil.isNeedShowAds();
        if (isNeedShowAds) {
            loadBottomAd();
            loadCenterMediumAd();
        } else {
            unlockAppView.setVisibilityPromotionAdsBtn(View.INVISIBLE);
        }

        unlockAppView.getTextViewBelowGift().setText(getString(R.string.action_remove_ads));
        unlockAppView.getTextViewBelowGift().setVisibility(View.INVISIBLE);
        MyViewUtils.setUnderlineTextView(unlockAppView.getTextViewBelowGift());

        unlockAppView.getTextViewBelowGift().setOnClickListener(v -> {
        });

        // The finger guide is shown only when fingerprint unlock can be used for this app.
        setFingerGuideVisible(isEnableAuthenFingerPrint());
        openMyAppLockButton.setOnClickListener(this);

        setDrawableIconAppLock();
    }

    @Override
    public void onBackToPrevious() {
    }

}
