/*
 * Application object that sets up shared modules, logging, preference storage and a crash handler
 * when the process starts, then holds state that screens share. It loads interstitial ads by
 * moving through an array of ad unit ids, trying the next id each time a load fails. Showing is
 * limited to once every fifteen minutes, using a time kept in preferences. It sorts installed apps
 * into sensitive, user and system groups held in public lists, and caches banner views by ad unit
 * id. getInstance returns null until onCreate has assigned it.
 */
package com.cyrovio.applock.Lockapp;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.data.model.OnGetInstalledAppResult;
import com.cyrovio.applock.Lockapp.data.prefs.PreferencesHelper;
import com.cyrovio.applock.Lockapp.service.AppCheckServices;
import com.cyrovio.applock.Lockapp.ui.main.locked.model.InstalledAppsHelper;
import com.cyrovio.applock.Lockapp.ui.media.base.FileManager;
import com.cyrovio.applock.Lockapp.utils.AdsUtils;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.CheckPermissions;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;
import com.cyrovio.applock.Lockapp.utils.LocaleManager;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseApplication extends Application {
    private static BaseApplication mInstance;
    /**
     * True when every unit id has been tried or ads are not allowed; set to false while a load is
     * pending.
     */
    public boolean mInterstitialOPAFailedToLoad;
    public InterstitialAd mInterstitialOPA;
    private final String TAG = this.getClass().getSimpleName();

    private InstalledAppsHelper mInstalledAppsHelper;
    private AdView mBottomBanner;
    /**
     * Index of the next unit id to try in the interstitial_opa array; reset to 0 when the array is
     * used up or ads are skipped.
     */
    private int mOPAPosition = 0;
    private long timeOpaShow;
    public List<AppEntity> mSensitiveApps = new ArrayList<>();
    public List<AppEntity> mSystemApps = new ArrayList<>();

    /**
     * Logs the stack trace and, outside the gallery-vault flavor, schedules AppCheckServices to
     * start again before the process ends with status 2.
     */
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            AppLogger.d("Uncaught exception start!");
            e.printStackTrace();
            if (!FlavorHelper.isGalleryVaultFlavor()) {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(getApplicationContext(), AppCheckServices.class);
                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1001, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                // ELAPSED_REALTIME counts from boot, so a trigger at 1000 ms is already past and
                // the alarm fires at once after the exit.
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, pendingIntent);
            }
            System.exit(2);
        }
    };

    public List<AppEntity> mUserAddApps = new ArrayList<>();
    private HashMap<String, AdView> mapCacheBanner = new HashMap<>();


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before mInstance is assigned, so anything called from initModules gets null from
        // getInstance.
        initModules();
        this.mInstance = this;
        AppLogger.init();
        DebugLog.DEBUG = true;
        SharedPreference.setPreferenceMode(this, SharedPreference.PreferenceMode.MODE_DEFAULT);
        Paper.init(this);
        // Only crashes after this point reach the restart handler; failures earlier in onCreate do
        // not.
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
        MyAdUtil.setIsUseAdmobIdTest(false);
        FileManager.migrateMappingExtensionData();
    }


    private void initModules() {
        PreferencesHelper preferencesHelper = providePreferencesHelper(this);
        ApplicationModules.getInstant().setDataManager(provideDataManager(preferencesHelper));
        ApplicationModules.getInstant().setPreferencesHelper(preferencesHelper);
        ApplicationModules.getInstant().setCheckPermissions(CheckPermissions.getInstant());
    }

    private PreferencesHelper providePreferencesHelper(Context context) {
        return new PreferencesHelper(context);
    }

    private DataManager provideDataManager(PreferencesHelper preferencesHelper) {
        return new DataManager(preferencesHelper);
    }

    public static BaseApplication getInstance() {
        return mInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Runs before onCreate, so the context returned by LocaleManager.setLocale is the base for
        // all later resource lookups.
        super.attachBaseContext(LocaleManager.setLocale(base));
        MultiDex.install(this);
    }

    /**
     * Also stores the last shown time in timeOpaShow. The limit is 900000 ms: last shown at t and
     * now t+899999 gives false, now t+900001 gives true.
     */
    public boolean canShowOPA() {
        timeOpaShow = PreferencesHelper.getPreviousTimeOPAShowed(this);
        return System.currentTimeMillis() - timeOpaShow > 15 * 60 * 1000;
    }

    /**
     * A failed load calls this method again, which moves to the next id. With 3 ids that all fail,
     * ids 0, 1 and 2 are tried, then the fourth call sees 3 >= 3, resets the position and sets the
     * failed flag.
     */
    public void initOnCreateFullAd() {
        if (mInterstitialOPA != null) {
            mInterstitialOPA = null;
        }
        if (AdsUtils.isNeedShowAd() && canShowOPA()) {
            String[] interstitialOPA = getResources().getStringArray(R.array.interstitial_opa);
            if (mOPAPosition >= interstitialOPA.length) {
                mOPAPosition = 0;
                mInterstitialOPAFailedToLoad = true;
                return;
            }
            String unitIdOPA = interstitialOPA[mOPAPosition];
            mOPAPosition++;
            mInterstitialOPAFailedToLoad = false;
            mInterstitialOPA = MyAdUtil.initInterstitialAd(this, unitIdOPA, new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    initOnCreateFullAd();
                }
            });
        } else {
            // When ads are not allowed or the interval has not passed, the ad is marked as failed
            // so callers do not wait for it.
            mOPAPosition = 0;
            mInterstitialOPAFailedToLoad = true;
        }
    }

    /**
     * Callers must make sure mInterstitialOPA is non-null, for example after initOnCreateFullAd
     * created it. Saving the time starts a new fifteen-minute window.
     */
    public void showInterstitialOPA() {
        if (canShowOPA()) {
            mInterstitialOPA.show();
            PreferencesHelper.saveOPAShowedTime(this, System.currentTimeMillis());
        }
    }

    public void setBottomBanner(AdView mBottomBanner) {
        this.mBottomBanner = mBottomBanner;
    }

    public AdView getBottomBanner() {
        return mBottomBanner;
    }


    /**
     * True if at least one of the three groups holds an app.
     */
    public boolean isAtleastOneAppGet() {
        return Utils.isNotNullOrEmpty(mSensitiveApps) || Utils.isNotNullOrEmpty(mUserAddApps) || Utils.isNotNullOrEmpty(mSystemApps);
    }

    public void getCacheApps() {
        // The helper is created once and reused. Its callback refills the groups, and an error
        // leaves them as they were.
        if (mInstalledAppsHelper == null) {
            mInstalledAppsHelper = new InstalledAppsHelper(this, new OnGetInstalledAppResult() {
                @Override
                public void onGetInstalledAppsSuccess(List<AppEntity> apps, boolean isCached) {
                    updateGroupApps(apps);
                }

                @Override
                public void onGetInstalledAppsError() {
                }
            });
        }

        mInstalledAppsHelper.getCacheApps();
    }

    /**
     * A null list leaves all groups untouched. Otherwise all groups are cleared and refilled. For
     * example, a system app with priority 2 goes to sensitive, and a user app with priority 0 goes
     * to user-added.
     */
    public void updateGroupApps(List<AppEntity> allApps) {
        List<AppEntity> list;

        if (allApps != null) {
            mSensitiveApps.clear();
            mUserAddApps.clear();
            mSystemApps.clear();
            for (AppEntity app : allApps) {
                // Priority outranks type: an app with positive priority is sensitive even if it is
                // a system app.
                if (app.getPriority() > 0) {
                    list = mSensitiveApps;
                } else if (app.getAppType() != AppEntity.SYSTEM_APP) {
                    list = mUserAddApps;
                } else {
                    // System apps named like a package are left out of every group
                    if (app.getName().startsWith("com.")) {
                        // A new list takes the add below, so a single add statement serves every
                        // branch.
                        list = new ArrayList<>();
                    } else {
                        list = mSystemApps;
                    }
                }

                list.add(app);
            }
        }
    }

    /**
     * Keyed by ad unit id, so a second view with the same id replaces the first.
     */
    public void addToCached(AdView adView) {
        mapCacheBanner.put(adView.getAdUnitId(), adView);
    }

    /**
     * Removes whatever view is stored under this view's unit id, even if it is a different
     * instance.
     */
    public void removeFromCached(AdView adView) {
        mapCacheBanner.remove(adView.getAdUnitId());
    }

    public AdView getAdviewCached(String adUnitId) {
        return mapCacheBanner.get(adUnitId);
    }

    /**
     * Clears the search-ignore flag on every app in all three groups.
     */
    public void resetIgnoreBySearchAll() {
        for (AppEntity app : mSensitiveApps) {
            app.setIgnoreBySearch(false);
        }
        for (AppEntity app : mUserAddApps) {
            app.setIgnoreBySearch(false);
        }
        for (AppEntity app : mSystemApps) {
            app.setIgnoreBySearch(false);
        }
    }
}
