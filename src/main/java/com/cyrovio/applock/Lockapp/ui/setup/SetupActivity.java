/*
 * Runs the first-launch setup flow: a swipe-locked pager of setup pages (password, access grants
 * and, in some cases, fingerprint) with a step indicator, a language button, an optional bottom
 * banner, and an interstitial ad shown behind a splash and progress overlay. onCreate binds views,
 * attaches the presenter, starts caching installed apps and builds the pages on a posted runnable,
 * so the adapter and page list exist only after onCreate returns. goToNextStep moves forward; past
 * the last page, establishedAndGoToMain marks setup complete and replaces the task with the main
 * screen. onPause and onResume toggle a volatile flag that the ad timer reads, so the ad is not
 * shown while the screen is paused.
 */
package com.cyrovio.applock.Lockapp.ui.setup;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.db.sqlite.AppDbHelper;
import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.data.model.OnGetInstalledAppResult;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.base.BaseFragment;
import com.cyrovio.applock.Lockapp.ui.custom.LockedSwipeViewpager;
import com.cyrovio.applock.Lockapp.ui.main.locked.model.InstalledAppsHelper;
import com.cyrovio.applock.Lockapp.ui.setup.presenter.SetupPresenter;
import com.cyrovio.applock.Lockapp.ui.setup.view.SetupMvpView;
import com.cyrovio.applock.Lockapp.ui.setup.view.adapter.SetupPagerAdapter;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.fingerprint.FingerPrintFragment;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.grandaccess.GrandAccessFragment;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.SetupPasswordFragment;
import com.cyrovio.applock.Lockapp.utils.AdsUtils;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.cyrovio.applock.Lockapp.utils.ChinaDeviceUtils;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;
import com.cyrovio.applock.Lockapp.utils.LocaleManager;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.cyrovio.applock.Lockapp.utils.SystemWindowUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.pelvero.utils.FingerPrintStatus;
import com.pelvero.utils.ThemeAndroidUtils;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class SetupActivity extends BaseActivity
        implements View.OnClickListener, OnGetInstalledAppResult, SetupMvpView{
    @BindView(R.id.fr_bottom_banner) ViewGroup adsBottom;
    @BindView(R.id.btn_enable_backgroud_service) ImageButton btnEnableBackgroundService;
    @BindView(R.id.fr_splash) View frSplash;
    @BindView(R.id.fr_fake_progress) View mProgressBar;

    protected Button languageButton;

    private SetupPresenter mPresenter;
    /**
     * Step indicator drawables indexed by pager position; the three entries cover positions 0 to
     * 2, so a fourth page would throw inside onPageSelected, where the exception is only printed.
     */
    public int[] imgSetupStepIds = { R.drawable.check1, R.drawable.check2,
                                                                R.drawable.check3 };

    private InstalledAppsHelper mAppHelper;
    private SetupPagerAdapter mPagerAdapter;
    private LockedSwipeViewpager mViewPager;
    public ImageView mImgSetupStep;
    private ImageView mImgBackground;

    private GrandAccessFragment grandAccessFrm;
    private SetupPasswordFragment setPasswordFrm;
    private FingerPrintFragment fingerPrintFrm;
    ArrayList<BaseFragment> fragments;
    /**
     * True when the fingerprint status is anything other than READY_FOR_USE; set in initView
     * before initFragment reads it, and it decides both the access page argument and whether a
     * fingerprint page is added.
     */
    private boolean mIsFingerPrintNotYetReady = false;

    /**
     * Written by the lifecycle callbacks and read by fullAdOnCreateIsLoadedSuccess from the ad
     * timer callbacks.
     */
    private volatile boolean onPause = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        ButterKnife.bind(this);

        languageButton = this.findViewById(R.id.btn_language);
        languageButton.setOnClickListener(this);

        // isRecreated belongs to the base class; a non-null bundle means the system is restoring
        // this activity.
        isRecreated = savedInstanceState != null;

        mPresenter = new SetupPresenter();
        mPresenter.attachView(this);
        mAppHelper = new InstalledAppsHelper(this, this);

        initTheme();
        // initView must run before initListener, because initListener registers on mViewPager,
        // which initView assigns.
        initView();
        initListener();
        mPresenter.initData();

        // init cache all app installed
        mAppHelper.getAppsInstalled();

        checkAndLoadOPA();
        checkFloatWindowPermissons();
        DebugLog.loge("");
    }

    /**
     * Shows the splash and progress overlay while waiting up to five seconds for the interstitial,
     * only when ads are needed and setup is not finished; otherwise, or if the application already
     * recorded a load failure, the overlay is hidden at once. Any earlier timer is cancelled first
     * so two timers never drive the overlay together.
     */
    private void checkAndLoadOPA() {
        if (AdsUtils.isNeedShowAd() && ! AppUtils.isAppSetupFinished()) {
            cancelCountDownTimer();
            if (getBaseApplication().mInterstitialOPAFailedToLoad) {
                hideProgressBar();
            } else {
                frSplash.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                // Ticks every 100 ms for 5000 ms; once the ad is loaded, a tick runs onFinish
                // itself and cancels the timer, so the ad can appear before the five seconds end.
                countDownTimer = new CountDownTimer(5000, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (fullAdOnCreateIsLoadedSuccess()) {
                            this.onFinish();
                            countDownTimer.cancel();
                        } else {
                            // Elapsed time is 5000 minus the remaining time; for example 2900
                            // remaining gives 2100 elapsed, so after two seconds the splash is
                            // dropped and only the progress view stays until the ad loads or time
                            // runs out.
                            if ((5000 - millisUntilFinished) >= 2000) {
                                if (frSplash != null) {
                                    frSplash.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    public void onFinish() {
                        // With the ad shown, the overlay is hidden only when it is closed, through
                        // the listener set right after showing; if the ad is not loaded, the
                        // activity is paused or canShowOPA refuses, it is hidden immediately.
                        if (fullAdOnCreateIsLoadedSuccess() && getBaseApplication().canShowOPA()) {
                            getBaseApplication().showInterstitialOPA();
                            getBaseApplication().mInterstitialOPA.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    hideProgressBar();
                                }
                            });
                        } else {
                            hideProgressBar();
                        }
                    }
                }.start();
            }
        } else {
            hideProgressBar();
        }
    }

    /**
     * When the floating-window permission is missing, a progress dialog is shown for 500 ms and
     * dismissed before the permission check or request runs against this activity.
     */
    private void checkFloatWindowPermissons() {
        if (! SystemWindowUtils.isFloatWindowPermisionsEnable(this)) {
            Utils.showProgress(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.dismissProgress();
                    SystemWindowUtils.checkForEnableFloatWindowPermisions(SetupActivity.this);
                }
            }, 500);
        }
    }

    /**
     * Needs a loaded interstitial and an activity that is not paused; returns false when the
     * application holds no interstitial.
     */
    public boolean fullAdOnCreateIsLoadedSuccess() {
        return getBaseApplication().mInterstitialOPA != null
                && getBaseApplication().mInterstitialOPA.isLoaded() && !onPause;
    }

    private void getFragment() {
        if (isRecreated) {
            Fragment passFrm = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:2131296928:0");

            if (passFrm != null && passFrm instanceof SetupPasswordFragment) {
                setPasswordFrm = (SetupPasswordFragment) passFrm;
            }

            Fragment grandFrm = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:2131296928:1");

            if (grandFrm != null && grandFrm instanceof GrandAccessFragment) {
                grandAccessFrm = (GrandAccessFragment) grandFrm;
            }

            Fragment fingerFrm = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:2131296928:2");
            if (fingerFrm != null && fingerFrm instanceof FingerPrintFragment) {
                fingerPrintFrm = (FingerPrintFragment) fingerFrm;
            }
        }
    }

    public void hideProgressBar() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
        if (frSplash != null)
            frSplash.setVisibility(View.GONE);
    }

    /**
     * Posted to a Handler so it runs after onCreate finishes; until then fragments and the adapter
     * are null, which onBackPressed checks for. Fragments captured by onAttachFragment during
     * recreation are reused instead of new instances, and any exception is logged and leaves the
     * pager without an adapter.
     */
    private void initFragment() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    fragments = new ArrayList<>();

                    if (setPasswordFrm == null) {
                        setPasswordFrm = SetupPasswordFragment.newInstance();
                    }

                    fragments.add(setPasswordFrm);

                    if (grandAccessFrm == null) {
                        grandAccessFrm = GrandAccessFragment.newInstance(mIsFingerPrintNotYetReady);
                    }

                    fragments.add(grandAccessFrm);

                    // In the AppLock2 flavor no fingerprint page is added; the fingerprint
                    // preference is instead saved as true only when the status is READY_FOR_USE.
                    // Other flavors add the fingerprint page when mIsFingerPrintNotYetReady is
                    // true.
                    if (FlavorHelper.isAppLock2Flavor()) {
                        getThemeModules().saveIsUseFingerPrint(SetupActivity.this,
                                (ThemeAndroidUtils.myFingerPrintStatus(SetupActivity.this) == FingerPrintStatus.READY_FOR_USE));
                    } else {
                        if (mIsFingerPrintNotYetReady) {
                            if (fingerPrintFrm == null) {
                                fingerPrintFrm = FingerPrintFragment.newInstance();
                            }
                            fragments.add(fingerPrintFrm);
                        }
                    }

                    mPagerAdapter = new SetupPagerAdapter(getSupportFragmentManager(), fragments);
                    mViewPager.setAdapter(mPagerAdapter);
                    // A limit of one less than the page count keeps all pages attached: three
                    // pages give 2, two pages give 1.
                    mViewPager.setOffscreenPageLimit(fragments.size() - 1);
                } catch (Exception e) {
                    DebugLog.loge(e);
                }
            }
        });
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    languageButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                    fragments.get(position).onRefresh();
                    mImgSetupStep.setImageDrawable(ContextCompat.getDrawable(
                            getContext(), imgSetupStepIds[position]));
                    if(position == 1){
                        showEnableBackgroundService();
                    } else {
                        btnEnableBackgroundService.setVisibility(View.GONE);
                    }
                    mImgSetupStep.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initView() {

        // Computed before initFragment runs, because the page list and the access page argument
        // depend on it.
        mIsFingerPrintNotYetReady =
                ThemeAndroidUtils.myFingerPrintStatus(this) != FingerPrintStatus.READY_FOR_USE;
        mViewPager = findViewById(R.id.vp_setup);
        mImgSetupStep = findViewById(R.id.img_setup_step_viewer);
        mImgBackground = findViewById(R.id.img_setup_bg);
        setBackgroundImage(FlavorHelper.getFirstSetupImageBackground());
        initFragment();
    }

    static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * Reached through the debounced click listener set up by the binding class; after handing off
     * to ChinaDeviceUtils it hides the button and records in the data manager that the background
     * screen was opened.
     */
    @OnClick(R.id.btn_enable_backgroud_service)
    public void enableBackgroundService(){
        ChinaDeviceUtils.startEnableRestartService(this);
        btnEnableBackgroundService.setVisibility(View.GONE);
        getDataManager().setScreenEnableBackgroundOpen(true);
    }

    public void initTheme() {

    }

    /**
     * The fingerprint preference is set to true only when the sensor is ready and is otherwise
     * left as it was; the setup flag is stored before the main activity starts with a cleared
     * task, so this screen leaves the back stack.
     */
    public void establishedAndGoToMain(){
        periodicCheckRunServiceLock();
        if(ThemeAndroidUtils.myFingerPrintStatus(this) == FingerPrintStatus.READY_FOR_USE) {
            getThemeModules().saveIsUseFingerPrint(getContext(), true);
        }
        startAppCheckService();
        ApplicationModules.getInstant().getDataManager().setAppSetupStatus(true);
        startActivityClearTask(mainActivity());
    }

    /**
     * Advances one page with animation unless on the last page, where setup completes; with three
     * pages, item 1 moves to 2 and item 2 finishes. Needs fragments, which exist only once the
     * posted initFragment has run.
     */
    public void goToNextStep(){
        if(mViewPager.getCurrentItem() < (fragments.size() - 1))
        {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            return;
        }
        establishedAndGoToMain();
    }

    @Override
    public void hideFirstSetupIcons() {
        mImgSetupStep.setVisibility(View.GONE);
    }

    public void showLanguageDialog() {
        // Passes the current configuration locale in Locale.toString form, such as en_US.
        LocaleManager.showDialog(this, getResources().getConfiguration().locale.toString(), false);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof SetupPasswordFragment && setPasswordFrm == null) {
            setPasswordFrm = (SetupPasswordFragment) fragment;
        } else if (fragment instanceof GrandAccessFragment && grandAccessFrm == null) {
            grandAccessFrm = (GrandAccessFragment)fragment;
        }else if (fragment instanceof FingerPrintFragment && fingerPrintFrm == null) {
            fingerPrintFrm = (FingerPrintFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        if (mViewPager == null || fragments == null || fragments.isEmpty()) {
            super.onBackPressed();
            return;
        }
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        } else if (!fragments.get(0).handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_language){
            showLanguageDialog();
        }
    }

    @Override
    public void onGetInstalledAppsSuccess(List<AppEntity> installedApps, boolean isLoadedFromCached) {
        AppDbHelper.getInstance(this).saveCacheApps(installedApps);
    }

    @Override
    public void onGetInstalledAppsError() {

    }

    @Override
    public void onPause() {
        super.onPause();
        onPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        onPause = false;
        // The banner is loaded into the bottom container again on every resume while ads are
        // needed.
        if(MyAdUtil.isNeedShowAds()){
            MyAdUtil.loadBannerTo(adsBottom);
        }
    }

    @Override
    public void setBackgroundImage(int drawable) {
        mImgBackground.setImageDrawable(ContextCompat.getDrawable(SetupActivity.this,
                drawable));
    }

    public void showEnableBackgroundService() {
        if(btnEnableBackgroundService != null){
            btnEnableBackgroundService.setVisibility(View.GONE);
        }
    }

}
