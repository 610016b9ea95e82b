/*
 * Entry screen of the app lock. If setup is not finished, it hands off to setup and finishes.
 * Otherwise it shows an unlock view, where a password or fingerprint leads to the main activity.
 * Startup checks the database, starts the cached-apps task and shows a two-second splash. Outside
 * the gallery-vault flavor, it also gets the overlay permission before starting the app-check
 * service and its periodic check. Fingerprint scanning runs between onResume and onStop, and an
 * EventBus FINGER_AUTH_SUCCESS event counts as an unlock.
 */
package com.cyrovio.applock.Lockapp.ui.unlock_app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cyrovio.applock.Lockapp.BaseApplication;
import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.db.sqlite.AppDbHelper;
import com.cyrovio.applock.Lockapp.data.db.sqlite.SqliteDataController;
import com.cyrovio.applock.Lockapp.service.AppCheckServices;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.base.LoadAdsCallback;
import com.cyrovio.applock.Lockapp.ui.forgot_password.ForgotPassActivity;
import com.cyrovio.applock.Lockapp.ui.setup.SetupActivity;
import com.cyrovio.applock.Lockapp.utils.AdsUtils;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.cyrovio.applock.Lockapp.utils.ChinaDeviceUtils;
import com.cyrovio.applock.Lockapp.utils.Constants;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.cyrovio.applock.Lockapp.utils.MyAnimationUtils;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.NetworkUtil;
import com.cyrovio.applock.Lockapp.utils.SelfieHelper;
import com.cyrovio.applock.Lockapp.utils.SystemWindowUtils;
import com.cyrovio.applock.Lockapp.utils.TimeOutUtils;
import com.cyrovio.applock.Lockapp.utils.TimeSpan;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.linchaolong.android.floatingpermissioncompat.FloatingPermissionCompat;
import com.pelvero.custom.CheckAuthUnlockListener;
import com.pelvero.custom.UnlockAppView;
import com.pelvero.data.preference.PreferencesThemeHelper;
import com.pelvero.utils.ModuleEvent;
import com.pelvero.utils.ThemeUtils;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StartupActivity extends BaseActivity
        implements CheckAuthUnlockListener, UnlockAppView.InflaterAdsListener,
        UnlockAppView.OnGiftClickListener {
    public UnlockAppView mUnlockAppView;
    /**
     * Used by onGiftClick to wait up to five seconds for the interstitial to load; null when no
     * wait is running.
     */
    public CountDownTimer mCountdownTimer;
    /**
     * Set asynchronously in getInterstitialAd's callback, so it may still be null when the gift
     * button is clicked.
     */
    public InterstitialAd mInterstitialAd;
    ImageButton backgroundServiceButton;
    Animation shakeAnimation;
    private View splashView;
    private AlertDialog mAlertDialog;
    /**
     * True while the user is sent off to grant the overlay permission; onResume then repeats the
     * check.
     */
    private boolean mIsNeedCheckOverlayPermissonFlag;
    /**
     * True between onResume and onStop; onAuthenSuccess navigates only while it is true.
     */
    private boolean mIsInforeGround;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        // Runs before anything else reads the database; a failure is only logged.
        createDbIfNotExist();
        // Set before init, so initView skips the splash when the activity is restored from saved
        // state.
        isRecreated = savedInstanceState != null;
        AppDbHelper.getInstance(this).runGetCacheAppsTask();
        init();
        // Needed for onModuleEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackToPrevious() {

    }

    public Class<? extends Activity> getSetupActivityClass() {
        return SetupActivity.class;
    }

    private void cancelCountDountTimer() {
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
            mCountdownTimer = null;
        }
    }

    /**
     * In the gallery-vault flavor, neither the permission nor the service is touched.
     */
    private void checkPermissonAndStartServiceAlarmReceiver() {
        if (FlavorHelper.isGalleryVaultFlavor()) {
            return;
        }

        // If the overlay permission is missing and can be requested, the user is sent to grant it,
        // and the flag makes onResume retry. In every other case, including unsupported devices,
        // the periodic check and the service start at once.
        if (!SystemWindowUtils.isFloatWindowPermisionsEnable(this)
                && FloatingPermissionCompat.get().isSupported()) {
            mIsNeedCheckOverlayPermissonFlag = true;
            SystemWindowUtils.checkForEnableFloatWindowPermisions(this);
        } else {
            periodicCheckRunServiceLock();

            // start service check app
            startAppCheckService();
            mIsNeedCheckOverlayPermissonFlag = false;
        }
    }

    /**
     * Once the ad loads, the gift button becomes visible; initView keeps it invisible until then.
     */
    private void getInterstitialAd() {
        MyAdUtil.interstitialGift(this, new LoadAdsCallback<InterstitialAd>() {
            @Override
            public void onAdLoad(InterstitialAd object, String... desc) {
                mInterstitialAd = object;
                if (mUnlockAppView != null) {
                    mUnlockAppView.setVisibilityPromotionAdsBtn(View.VISIBLE);
                }
            }
        });
    }

    private void hideAppLockFeatureInGalleryFlavor() {
        if (FlavorHelper.isGalleryVaultFlavor()) {
            getDataManager().setIsAskLockingNewApp(false);
            getDataManager().saveIsLockIncommingCall(false);
            getDataManager().setAppLockEnable(false);
        }
    }


    /**
     * Posted so the banner load runs after the current message, which is after initView returns;
     * mUnlockAppView must already be set.
     */
    private void loadBottomAd() {
        new Handler().post(
                () -> MyAdUtil.loadBannerTo(mUnlockAppView.viewAdBottom(), new LoadAdsCallback() {
                    @Override
                    public void onAdLoad(Object object, String... desc) {
                    }
                })
        );
    }

    /**
     * Any dialog still showing is dismissed first, so only one notice is on screen. The dialog
     * cannot be cancelled, only confirmed.
     */
    private void requestOverlayPermission() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        mAlertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title_notice))
                .setMessage(getString(R.string.msg_enable_app_lock_for_use))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApplicationModules.getInstant().getCheckPermissions()
                                .requestOverlayPermission(StartupActivity.this);
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void forgotPassword() {
        startActivityNow(ForgotPassActivity.class);
    }

    /**
     * Exceptions are swallowed so startup continues even if the database check fails.
     */
    public void createDbIfNotExist() {
        try {
            SqliteDataController.getInstance(this).isCreatedDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.d("IOException ecetion");
        }
    }

    /**
     * Loaded once and reused for every wrong-password shake.
     */
    public Animation getAnimShake() {
        if (shakeAnimation == null) {
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        }
        return shakeAnimation;
    }

    /**
     * The empty click listener makes the splash consume taps, so the unlock view underneath cannot
     * be used. After 2000 ms the main activity opens if the lock was just unlocked; otherwise the
     * splash is hidden.
     */
    private void showSplashView() {
        splashView.setOnClickListener(v -> {
        });
        splashView.setVisibility(View.VISIBLE);
        splashView.postDelayed(() -> {
            DebugLog.loge("showSplashView - postDelayed");
            if (TimeOutUtils.isAppLockHasJustBeenUnlocked()) {
                AppLogger.d("isAppHasJustBeenUnlocked");
                startActivityAndFinish(mainActivity());
            } else {
                splashView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void inflateBannerAds(FrameLayout viewAdBottom) {
    }

    /**
     * A View can have only one parent, so the banner is detached from any earlier parent before it
     * is added to viewBottom.
     */
    @Override
    public void inflateBannerAds(AdView bannerAdView, FrameLayout viewBottom) {
        viewBottom.removeAllViews();
        if (bannerAdView.getParent() != null) {
            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
        }
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AppLogger.d("onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AppLogger.d("onAdLoaded");
            }

            // Records that an ad is opening, and shows a toast when there is no connection.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdsUtils.setIsOpeningAds(true);
                if (!NetworkUtil.isConnectInternet(BaseApplication.getInstance())) {
                    ToastUtils.show(R.string.msg_please_check_internet_connect);
                }
            }
        });
        viewBottom.addView(bannerAdView);
    }

    /**
     * Full-screen ads are prepared first when needed. If setup is unfinished, the setup activity
     * opens with no transition and this one finishes. So initView and the permission check run
     * only after setup is done.
     */
    public void init() {
        if (AdsUtils.isNeedShowAd()) {
            getBaseApplication().initOnCreateFullAd();
        }
        if (!AppUtils.isAppSetupFinished()) {
            overridePendingTransition(0, 0);
            startActivityNow(getSetupActivityClass());
            finish();
        } else {
            initView();
            checkPermissonAndStartServiceAlarmReceiver();
        }
    }

    public void initView() {
        getDataManager().saveLinkToMoreApps("");
        hideAppLockFeatureInGalleryFlavor();

        mUnlockAppView = findViewById(R.id.view_unlock_app);
        splashView = findViewById(R.id.splash_view);
        if (!isRecreated) {
            showSplashView();
        }
        getBaseApplication().getCacheApps();

        mUnlockAppView.setIconAppLocked(ContextCompat.getDrawable(this, R.drawable.ic_lock_default_large));
        mUnlockAppView.setOnPasswordCheckListener(this);
        mUnlockAppView.setInflaterAdsListener(this);
        mUnlockAppView.setOnGiftClickListener(this);
        mUnlockAppView.setOnSelfieCaptureRequest(new SelfieHelper.CaptureRequestHandler(this));
        // The gift button stays invisible until getInterstitialAd's callback shows it.
        mUnlockAppView.setVisibilityPromotionAdsBtn(View.INVISIBLE);
        mUnlockAppView.getTextViewBelowGift().setVisibility(View.INVISIBLE);
        if (MyAdUtil.isNeedShowAds()) {
            getInterstitialAd();
            loadBottomAd();
            mUnlockAppView.initInterstialAds(mInterstitialAd);
        }
        mUnlockAppView.getTextViewBelowGift().setText(getString(R.string.action_remove_ads));
        mUnlockAppView.getTextViewBelowGift().setVisibility(View.INVISIBLE);
        MyViewUtils.setUnderlineTextView(mUnlockAppView.getTextViewBelowGift());
        mUnlockAppView.getTextViewBelowGift().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Reset here; the permission check that init runs right after initView sets it again if
        // the permission is missing.
        mIsNeedCheckOverlayPermissonFlag = false;

        // Button to enable the background service, hidden until needed

        backgroundServiceButton = findViewById(R.id.btn_enable_backgroud_service);
        // Hidden by default. On China devices, onResume shows it when the service is not running
        // or the background screen has not been opened. A click records that the screen was
        // opened, so afterwards the button reappears only while the service is not running.
        backgroundServiceButton.setVisibility(View.GONE);
        backgroundServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChinaDeviceUtils.startEnableRestartService(StartupActivity.this);
                backgroundServiceButton.setVisibility(View.GONE);
                getDataManager().setScreenEnableBackgroundOpen(true);
            }
        });

    }

    public void OnClickForgotPassword(View view) {
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        startActivityNow(ForgotPassActivity.class);
    }

    /**
     * Called from the unlock view or on a FINGER_AUTH_SUCCESS event. The unlocked flag is saved
     * even in the background, but the main activity starts on a cleared task only while in the
     * foreground.
     */
    @Override
    public void onAuthenSuccess() {
        DebugLog.loge("onAuthenSuccess");
        PreferencesThemeHelper.getInstance(this).saveBoolean("KEY_APP_IS_UNLOCKED", true);
        // app is unlocked
        if (mIsInforeGround) {
            startActivityClearTask(mainActivity());
        }
    }

    /**
     * Unregisters from EventBus and cancels any pending gift-ad wait, so the timer's callbacks
     * cannot run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelCountDountTimer();
    }

    /**
     * Does nothing when ads are removed. A loaded interstitial shows at once; when offline, a
     * toast is shown. Otherwise the ad reloads behind a progress dialog and is polled every second
     * for five seconds. Example: if it loads after 2 s, that tick calls onFinish, which dismisses
     * the progress and shows the ad, and then cancels the timer. If it never loads, onFinish at 5
     * s only dismisses the progress.
     */
    @Override
    public void onGiftClick() {
        if (!AdsUtils.isRemoveAds()) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                if (!NetworkUtil.isConnectInternet(getContext())) {
                    ToastUtils.show(R.string.msg_please_check_internet_connect);
                } else {
                    // Cancels any earlier wait so only one timer runs at a time.
                    cancelCountDountTimer();
                    if (mInterstitialAd != null) {
                        Utils.showProgress(getContext());
                        mInterstitialAd.loadAd(Constants.ADS_REQUEST);
                        mCountdownTimer = new CountDownTimer(TimeSpan.fromSeconds(5), TimeSpan.fromSeconds(1)) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (mInterstitialAd.isLoaded()) {
                                    onFinish();
                                    mCountdownTimer.cancel();
                                }
                            }

                            @Override
                            public void onFinish() {
                                Utils.dismissProgress();
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                }
                            }
                        };
                        mCountdownTimer.start();
                    }
                }
            }
        }
    }

    @Subscribe
    public void onModuleEvent(ModuleEvent moduleEvent) {
        if (moduleEvent == ModuleEvent.FINGER_AUTH_SUCCESS) {
            onAuthenSuccess();
        }
    }

    /**
     * When the launching intent's action is OPEN_NAVIGATION_SCREEN, the main activity receives
     * that action and this activity finishes. Otherwise the main activity starts on a cleared
     * task. Unlike onAuthenSuccess, this does not check whether the screen is in the foreground.
     */
    @Override
    public void onPasswordConfirmed(String password) {
        DebugLog.loge("");
        PreferencesThemeHelper.getInstance(this).saveBoolean("KEY_APP_IS_UNLOCKED", true);

        final String action = getIntent().getStringExtra("action");
        if ("OPEN_NAVIGATION_SCREEN".equals(action)) {
            Intent intent = new Intent(this, mainActivity());
            intent.putExtra("action", action);
            startActivity(intent);
            finish();
        } else {
            startActivityClearTask(mainActivity());
        }
    }

    @Override
    public void onPasswordNotCorrect(String message) {
        // Falls back to a generic retry message when none is given, vibrates for 100 ms and shakes
        // the lock icon; animation errors are ignored.
        ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.please_try_again) : message);
        ThemeUtils.vibrate(this, 100L);
        try {
            mUnlockAppView.getIconAppLocked().startAnimation(getAnimShake());
        } catch (Exception ex) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the overlay check after the user returns from the permission screen.
        if (mIsNeedCheckOverlayPermissonFlag) {
            checkPermissonAndStartServiceAlarmReceiver();
        }
        mIsInforeGround = true;
        // Scanning is tied to the visible period: it starts here and stops in onStop. The listener
        // is set again before each start.
        if (isFingerprintAvailable()) {
            DebugLog.loge("startAuthIfEnableFinger");
            mUnlockAppView.setOnPasswordCheckListener(this);
            mUnlockAppView.startAuthIfEnableFinger();
        }
        if (ChinaDeviceUtils.isChinaDevice()) {
            if (!AppCheckServices.isAmRunning(this) || !getDataManager().isScreenEnableBackgroundOpened()) {
                backgroundServiceButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsInforeGround = false;
        if (isFingerprintAvailable()) {
            DebugLog.loge("stopAuthIfEnableFinger");
            mUnlockAppView.stopAuthIfEnableFinger();
        }
    }

}
