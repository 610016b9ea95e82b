/*
 * Main screen that locks and unlocks installed apps and hosts a private media vault, with a
 * navigation drawer, a toolbar search and ads. onCreate binds the views and creates and attaches
 * the InstalledAppsPresenter. It then calls InitToolbar, which builds the tabs through
 * setupViewPager, and finally schedules the check for the opening full-screen ad. The presenter
 * reports back through the InstalledAppsMvpView callbacks (displayAllApps, displayLockedApps,
 * showStatusLockApp and others), which push data into the two app fragments and refresh the
 * locked-tab title. Tab positions depend on the build flavor, and every onResume asks the
 * presenter for the installed apps again.
 */
package com.cyrovio.applock.Lockapp.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.BaseApplication;
import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.data.model.ErrorObj;
import com.cyrovio.applock.Lockapp.data.network.core.ApiListener;
import com.cyrovio.applock.Lockapp.service.AppCheckServices;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.base.LoadAdsCallback;
import com.cyrovio.applock.Lockapp.ui.custom.ChangeSecurityMailDialog;
import com.cyrovio.applock.Lockapp.ui.custom.MySearchView;
import com.cyrovio.applock.Lockapp.ui.custom.navigationdrawer.MyNavigationView;
import com.cyrovio.applock.Lockapp.ui.main.locked.PrivateVaultFragment;
import com.cyrovio.applock.Lockapp.ui.main.locked.presenter.InstalledAppsPresenter;
import com.cyrovio.applock.Lockapp.ui.main.locked.view.InstalledAppsMvpView;
import com.cyrovio.applock.Lockapp.ui.main.locked.view.fragment.InstalledAppsFragment;
import com.cyrovio.applock.Lockapp.ui.media.base.MediaHelper;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.photo.gallery.GalleryMediaActivity;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.DetailAlbumMediaInVaultActivity;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.DetailPhotoActivity;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.ThemeStoreActivity;
import com.cyrovio.applock.Lockapp.utils.AdsUtils;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.cyrovio.applock.Lockapp.utils.ChinaDeviceUtils;
import com.cyrovio.applock.Lockapp.utils.DialogUtils;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.cyrovio.applock.Lockapp.utils.MyAnimationUtils;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the dialog, search view, vault, presenter-view and fragment listener interfaces, so
 * those objects call straight back into this activity.
 */
public class MainActivity extends BaseActivity
        implements ChangeSecurityMailDialog.ChangeSecurityMailListener,
        MySearchView.ItfSearchViewListener, PrivateVaultFragment.ItfOnVaultListener, InstalledAppsMvpView, InstalledAppsFragment.ItfInstallAppsFrmListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    MyNavigationView mMyNavigationView;
    @BindView(R.id.tool_bar)
    public Toolbar mToolbar;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.btn_add)
    ImageButton btnAdd;
    @BindView(R.id.sliding_tabs)
    TabLayout slidingTabs;
    @BindView(R.id.view_banner_ads_bottom)
    ViewGroup adBottomCotainer;
    @BindView(R.id.main_container)
    View viewRoot;
    @BindView(R.id.ads_bottom)
    FrameLayout adsBottom;
    @BindView(R.id.app_bar)
    AppBarLayout appBarSlidingTab;
    @BindView(R.id.progressbar)
    protected View mProgressBar;


    /**
     * Looked up by id in InitToolbar rather than bound, and set just before setupViewPager uses
     * it.
     */
    public ViewPager mViewPager;
    /**
     * Created in InitToolbar; the page listener, back handling and the presenter callbacks all
     * read it, so it must exist before any of them run.
     */
    protected MySearchView searchView;
    /**
     * Reused from the FragmentManager after recreation (see initFragment), otherwise created in
     * setupViewPager.
     */
    public PrivateVaultFragment mVaultFragment;
    public InstalledAppsFragment mLockedAppFrm;
    /**
     * Set only when the gift interstitial finishes loading in initGiftAds.
     */
    public InterstitialAd mInterstitialGiftAd;
    private ActionBarDrawerToggle mActToggle;
    private InstalledAppsFragment mAllAppsFrm;
    /**
     * The three menu items are assigned in onCreateOptionsMenu and stay null until the menu is
     * created, which is why their users check for null.
     */
    private MenuItem menuSearch;
    private MenuItem menuGift;
    private MenuItem menuEnableBackgroundService;


    private ViewPagerAdapter mViewpagerAdapter;
    public DataManager mDataManager;

    /**
     * Restored from saved state under "menu_search" and applied the next time the options menu is
     * built.
     */
    private boolean isMenuSearchShow = true;
    /**
     * Set when the user taps Allow in the usage-access dialog; onResume consumes it once after
     * access is granted, then clears it.
     */
    private boolean isShowEnableUsageAccessSettings = false;
    public InstalledAppsPresenter mAppPresenter;

    public AdView mQuitAView;
    private AlertDialog mEnableAccessDialog;
    public Handler mRateHandler = new Handler();
    /**
     * True between onPause and onResume; isInterstitialOPALoaded returns false while it is set, so
     * the opening ad is not shown while the screen is in the background.
     */
    private boolean onPause = false;
    BaseApplication baseApplication;
    /**
     * Once posted, it re-posts itself on mRateHandler every 100 ms and does nothing else.
     */
    public Runnable mRateRunnable = new Runnable() {
        @Override
        public void run() {
            mRateHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        baseApplication = BaseApplication.getInstance();

        // isRecreated tells initFragment whether the FragmentManager already holds restored tab
        // fragments that should be reused.
        isRecreated = (savedInstanceState != null);
        // The presenter is created and attached before InitToolbar, because setupViewPager hands
        // it to the app fragments.
        mAppPresenter = new InstalledAppsPresenter(this);
        mAppPresenter.attachView(this);
        mAppPresenter.createPrivateVaultFolder();
        MediaHelper.createPrivateIntruderFolder();
        mDataManager = DataManager.getInstance(getApplicationContext());
        // The toolbar must be the support action bar before InitToolbar builds the drawer toggle
        // and sets the navigation icon on it.
        setSupportActionBar(mToolbar);

        InitToolbar();
        initLibRate();
        // With ads removed, no gift interstitial or quit-dialog banner is requested, so the gift
        // menu item and mQuitAView keep their defaults.
        if (!AdsUtils.isRemoveAds()) {
            initGiftAds();
            initQuitAdView();
        }

        checkForLoadOpaAdApp();

        // Registered for Event posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Decides whether to show the opening interstitial before hiding the progress view. If the ad
     * already failed, it continues at once. Otherwise a 3 s timer polls every 100 ms, and on the
     * first tick that sees the ad loaded or failed it calls onFinish itself and cancels the timer.
     * For example, if the ad loads at about 800 ms, the tick near 900 ms finishes early. When no
     * ad is needed, the pro-version prompt is skipped.
     */
    public void checkForLoadOnCreateFullAd() {
        if (AdsUtils.isNeedShowAd()) {
            // Stops a timer left from an earlier call, so only one countdown can drive onFinish.
            cancelCountDownTimer();

            if (getBaseApplication().mInterstitialOPAFailedToLoad) {
                mProgressBar.setVisibility(View.GONE);
                checkOpenNavigationScreenIfNeed();
                checkProVersionPrompt();
            } else {
                countDownTimer = new CountDownTimer(3000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (getBaseApplication().mInterstitialOPAFailedToLoad
                                || isInterstitialOPALoaded()) {
                            onFinish();
                            countDownTimer.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The ad is shown only if it is loaded, the activity is not paused and the
                        // application allows it. Otherwise the post-ad steps run immediately.
                        if (isInterstitialOPALoaded() && getBaseApplication().canShowOPA()) {
                            getBaseApplication().showInterstitialOPA();
                            // When the ad is shown, the progress view, drawer check and pro prompt
                            // wait until the ad is closed.
                            getBaseApplication().mInterstitialOPA.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    mProgressBar.setVisibility(View.GONE);
                                    checkOpenNavigationScreenIfNeed();
                                    checkProVersionPrompt();
                                }
                            });

                        } else {
                            mProgressBar.setVisibility(View.GONE);
                            checkOpenNavigationScreenIfNeed();
                            checkProVersionPrompt();
                        }
                    }
                }.start();
            }
        } else {
            mProgressBar.setVisibility(View.GONE);
            checkOpenNavigationScreenIfNeed();
        }
    }

    /**
     * Opens the drawer only when the launching intent carries the extra "action" equal to
     * "OPEN_NAVIGATION_SCREEN"; any other intent leaves it closed.
     */
    public void checkOpenNavigationScreenIfNeed() {
        if ("OPEN_NAVIGATION_SCREEN".equals(getIntent().getStringExtra("action"))) {
            if (mDrawerLayout != null) {
                mDrawerLayout.openDrawer(Gravity.START, true);
            }
        }
    }

    private void checkRateDialogStopped() {
        mRateHandler.postDelayed(mRateRunnable, 100);
    }

    /**
     * Page positions must match the order of addFragment calls in setupViewPager: default flavor
     * all apps 0, locked 1, vault 2. In the gallery-vault flavor only the vault page is added, at
     * 0, so the indices 1 and 2 point past the adapter.
     */
    private int indexAllApps() {
        return FlavorHelper.isGalleryVaultFlavor() ? 1 : 0;
    }

    public int indexFrmVault() {
        return FlavorHelper.isGalleryVaultFlavor() ? 0 : 2;
    }

    private int indexLockApps() {
        return FlavorHelper.isGalleryVaultFlavor() ? 2 : 1;
    }

    /**
     * After recreation the FragmentManager restores the old pager fragments under tags of the form
     * "android:switcher:<pager id>:<position>", and FragmentPagerAdapter reuses them instead of
     * calling getItem. Picking them up here keeps the fields pointing at the fragments actually on
     * screen. On a fresh start nothing is found and the fields stay null.
     */
    private void initFragment() {
        if (isRecreated) {
            Fragment fragmentAll = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + indexAllApps());
            if (fragmentAll != null && fragmentAll instanceof InstalledAppsFragment) {
                mAllAppsFrm = (InstalledAppsFragment) fragmentAll;
            }
            Fragment fragmentLockApps = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + indexLockApps());
            if (fragmentLockApps != null && fragmentLockApps instanceof InstalledAppsFragment) {
                mLockedAppFrm = (InstalledAppsFragment) fragmentLockApps;
            }
            Fragment fragmentPrivateVault = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + indexFrmVault());
            if (fragmentPrivateVault != null && fragmentPrivateVault instanceof PrivateVaultFragment) {
                mVaultFragment = (PrivateVaultFragment) fragmentPrivateVault;
            }
        }
    }


    /**
     * Shows the gift menu item and drawer entry only once the interstitial has loaded, and hides
     * them if loading fails.
     */
    private void initGiftAds() {
        MyAdUtil.interstitialGift(this, new LoadAdsCallback<InterstitialAd>() {
            @Override
            public void onAdLoad(InterstitialAd interstitialAd, String... args) {
                mInterstitialGiftAd = interstitialAd;
                showMenuGift(true);
            }

            @Override
            public void onAdFailed() {
                super.onAdFailed();
                showMenuGift(false);
            }

        });
    }

    /**
     * True only when the application's opening interstitial exists, has loaded and this activity
     * is not paused.
     */
    public boolean isInterstitialOPALoaded() {
        return getBaseApplication().mInterstitialOPA != null &&
                getBaseApplication().mInterstitialOPA.isLoaded() && !onPause;
    }

    /**
     * Reuses restored fragments or creates new ones, then wires the presenter into both app
     * fragments every time, including restored ones. Only the locked-apps fragment gets this
     * activity as its listener, so emptyLockedApps only comes from that tab.
     */
    private void setupViewPager() {
        initFragment();
        if (mAllAppsFrm == null) {
            mAllAppsFrm = InstalledAppsFragment.newInstance("INSTALLED_APPS_TAB");
        }
        mAllAppsFrm.setInstalledAppsPresenter(mAppPresenter);

        if (mLockedAppFrm == null) {
            mLockedAppFrm = InstalledAppsFragment.newInstance("LOCKED_APPS_TAB");
        }
        mLockedAppFrm.setInstalledAppsPresenter(mAppPresenter);
        mLockedAppFrm.setItfInstallAppsFrmListener(this);

        if (mVaultFragment == null) {
            mVaultFragment = PrivateVaultFragment.newInstance("GET_PRIVATE_VIDEO_AND_PHOTO");
        }

        mViewpagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // In the gallery-vault flavor the app tabs are skipped and the vault is the only page.
        if (!FlavorHelper.isGalleryVaultFlavor()) {
            mViewpagerAdapter
                    .addFragment(mAllAppsFrm, getString(R.string.title_all_apps).toUpperCase());
            mViewpagerAdapter
                    .addFragment(mLockedAppFrm, getString(R.string.title_locked_apps).toUpperCase());
        }
        mViewpagerAdapter
                .addFragment(mVaultFragment, getString(R.string.tab_vault).toUpperCase());
        mViewPager.setAdapter(mViewpagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The add button is meaningful only on the vault tab.
                    btnAdd.setVisibility(position == indexFrmVault() ? View.VISIBLE : View.GONE);

                    //Close search mode if showing when change tab
                    searchView.resetSearchView();
                    // Runs the query on the newly selected tab's fragment (locked or all apps) so
                    // its list matches the search box.
                    onQuerySearch(searchView.getQuerySearch());
                    if (searchView.isShowing()) {
                        showHideSearchViews(false);
                        getBaseApplication().resetIgnoreBySearchAll();
                        setTextSlidingTabLocked();
                    }


                    if (isVaultTabIsShowing()) {
                        showSearchAction(false);
                        mVaultFragment.loadBannerAdsIfEmpty();
                        // A limit of 3 keeps all three pages alive once the vault has been
                        // visited, so switching tabs does not destroy the app lists.
                        mViewPager.setOffscreenPageLimit(3);
                    } else if (isLockedAppsTabShowing()) {
                        // An empty locked list has nothing to search, so the search action is
                        // hidden and a banner fills the empty space.
                        if (mLockedAppFrm.isEmptyApps()) {
                            showSearchAction(false);
                            mLockedAppFrm.loadBannerAdsIfEmpty();
                        } else {
                            showSearchAction(true);
                            mLockedAppFrm.refreshListApps();
                        }
                    } else {
                        showSearchAction(true);
                    }
                } catch (Exception ex) {
                    //Do nothing
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Exit confirmation that can embed the preloaded quit banner and lets the user opt out of
     * seeing this dialog again.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.msg_exit_app);

        //Quit ads
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);
        final LinearLayout llRemoveAds = dialogView.findViewById(R.id.ll_ads_container_exit);
        llRemoveAds.removeAllViews();
        if (MyAdUtil.isNeedShowAds() && mQuitAView != null) {
            // A view can have only one parent, and the same mQuitAView is reused by every dialog,
            // so it is detached from the previous dialog before addView; otherwise addView throws
            // IllegalStateException.
            if (mQuitAView.getParent() != null) {
                //remove from its parent
                ((ViewGroup) mQuitAView.getParent()).removeView(mQuitAView);
            }
            llRemoveAds.addView(mQuitAView);
        }
        CheckBox cbNeverShowAgain = dialogView.findViewById(R.id.cb_never_show_again);
        cbNeverShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The flag stored here is read by onBackPressed; once it is checked, back exits
                // without this dialog.
                mDataManager.setNeverShowAgainLibRate(isChecked);
            }
        });

        builder.setView(dialogView);
        builder.setPositiveButton(R.string.msg_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(R.string.msg_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Switches between search mode and the normal toolbar and tabs. The toolbar becomes INVISIBLE,
     * so it keeps its space, while the tabs are removed. The search menu item is disabled while
     * search is open. Failures, for example menuSearch still null before the menu exists, are only
     * logged.
     */
    public void showHideSearchViews(boolean isShow) {
        try {
            MyViewUtils.showHideKeyboadFrom(this, searchView.getSearchView(), isShow);
            mToolbar.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
            menuSearch.setEnabled(!isShow);
            searchView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            MyViewUtils.setVisibility(isShow ? View.GONE : View.VISIBLE, slidingTabs);
            mLockedAppFrm.setEmptyViewByVisibleSearchViewStatus(isShow);
        } catch (Exception ex) {
            AppLogger.d("showHideSearchViews: "
                    + ex.getMessage());
        }
    }

    /**
     * Ignored until the options menu has been created.
     */
    public void showSearchAction(boolean isShow) {
        if (menuSearch != null) {
            menuSearch.setVisible(isShow);
        }
    }

    @Override
    public void addMediaToVault() {
        Intent intent = new Intent(this, GalleryMediaActivity.class);
        // The "TYPE" extra tells the gallery screen to pick photos and videos for the vault.
        intent.putExtra("TYPE", "GET_GALLERY_PHOTO_AND_VIDEO");
        startActivity(intent);
    }

    /**
     * Acts only on the vault tab; pressed on any other tab, the button just hides itself.
     */
    @OnClick({R.id.btn_add})
    public void addToVault() {
        btnAdd.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);

        if (isVaultTabIsShowing()) {
            addMediaToVault();
        } else {
            btnAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeMail(String newEmail) {
        mMyNavigationView.changeMailSuccess(newEmail);
    }

    /**
     * Delays the opening-ad check by 100 ms, so it runs after onCreate has finished building the
     * screen.
     */
    public void checkForLoadOpaAdApp() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForLoadOnCreateFullAd();
            }
        }, 100);
    }

    /**
     * Presenter callback with the app list. While loading is still in progress and at least one
     * app is known, it shows a wait dialog, refreshes the all-apps tab (reapplying an open search
     * there) and the locked tab, then returns with the dialog still up. When loading is done, or
     * no app is known yet, it dismisses the dialog and redraws the all-apps tab. An exception
     * calls dieByOtherAppCleanKilled and then still falls through to the dismiss.
     */
    @Override
    public void displayAllApps(List<AppEntity> appEntities, boolean isLoadingApps) {
        tvLoading.setVisibility(View.GONE);
        // The application keeps the shared app grouping that both fragments read.
        baseApplication.updateGroupApps(appEntities);

        try {
            if (isLoadingApps && baseApplication.isAtleastOneAppGet()) {
                Utils.showProgress(this, getString(R.string.status_please_waiting));
                //check if fragment ready and refresh app list
                if (mAllAppsFrm != null && mAllAppsFrm.isFrmReady()) {
                    mAllAppsFrm.displayApps();
                    if (!isLockedAppsTabShowing() && searchView.isShowing()) {
                        mAllAppsFrm.resetPrevQuerySearch();
                        mAllAppsFrm.handleSearch(searchView.getQuerySearch());
                    }
                }
                displayLockedApps();
                return;
            }
        } catch (Exception ex) {
            dieByOtherAppCleanKilled();
        }
        Utils.dismissProgress();
        mAllAppsFrm.displayApps();

    }

    /**
     * Refreshes the locked tab and its count title only if that fragment's view is ready, and
     * reapplies an open search when that tab is current.
     */
    public void displayLockedApps() {
        tvLoading.setVisibility(View.GONE);
        try {
            //check if fragment ready and refresh locked apps
            if (mLockedAppFrm != null && mLockedAppFrm.isFrmReady()) {
                mLockedAppFrm.displayApps();
                setTextSlidingTabLocked();
                if (isLockedAppsTabShowing() && searchView.isShowing()) {
                    mLockedAppFrm.resetPrevQuerySearch();
                    mLockedAppFrm.handleSearch(searchView.getQuerySearch());
                }
            }
        } catch (Exception ex) {
            AppLogger.d("displayLockedApps ERROR: "
                    + ex.getMessage());

            dieByOtherAppCleanKilled();
        }
    }

    /**
     * Only the locked-apps tab triggers this, and only while it is on screen: an open search is
     * closed and the search action is hidden, because there is nothing to search.
     */
    @Override
    public void emptyLockedApps(String idTabFrm) {
        if ("LOCKED_APPS_TAB".equals(idTabFrm)) {
            if (isLockedAppsTabShowing()) {
                if (searchView.isShowing()) {
                    onDismissSearch();
                }
                showSearchAction(false);
            }
        }
    }

    public void expandSlidingTab() {
        // Expands the app bar without animation so the tabs become visible immediately.
        appBarSlidingTab.setExpanded(true, false);
    }

    @Override
    public void cancelCountDownTimer() {
        super.cancelCountDownTimer();
    }

    /**
     * Builds the search view, pager, tabs and drawer toggle. The order matters: the search view
     * must exist before setupViewPager registers the page listener that uses it, and the pager
     * must have its adapter before btnAdd checks the current page.
     */
    public void InitToolbar() {
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        if (FlavorHelper.isGalleryVaultFlavor()) {
            // The gallery-vault flavor has no app list to load and only one page, so the loading
            // text and tab bar are hidden.
            MyViewUtils.setVisibility(View.GONE, tvLoading, appBarSlidingTab);
        } else {
            // The loading text stays until at least one app is known; onOptionsItemSelected
            // refuses search while it is visible.
            tvLoading.setVisibility(getBaseApplication().isAtleastOneAppGet() ? View.GONE : View.VISIBLE);
        }
        searchView = new MySearchView(this, viewRoot);
        searchView.setItfViewSearchListener(this);
        searchView.setBkgSearchView(R.drawable.nav_bg);

        mViewPager = findViewById(R.id.viewpager);
        setupViewPager();
        btnAdd.setVisibility(isVaultTabIsShowing() ? View.VISIBLE : View.GONE);
        slidingTabs.setTabGravity(TabLayout.GRAVITY_FILL);

        slidingTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        slidingTabs.setupWithViewPager(mViewPager);

        mActToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.open_drawer, R.string.close_drawer) {
            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Refreshes the drawer's prevent-uninstall state each time the drawer fully opens,
                // since it can change outside this screen.
                mMyNavigationView.refreshPreventUnInstallApps();
            }
        };
        mDrawerLayout.addDrawerListener(mActToggle);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        mActToggle.syncState();

        try {
            mToolbar.setNavigationIcon(R.drawable.vec_humburger);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MyViewUtils.setUpAdsIfShowKeyBoard(findViewById(R.id.main_container), adBottomCotainer);
    }

    /**
     * Posts initRateLib so it runs after the current message, not inside onCreate; initRateLib
     * currently has no body.
     */
    public void initLibRate() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initRateLib();
            }
        });
    }

    public void initRateLib() {

    }

    /**
     * Preloads the banner used in the exit dialog. On failure mQuitAView stays null and the dialog
     * shows no ad.
     */
    public void initQuitAdView() {
        MyAdUtil.getAdviewQuitApp(this, new ApiListener<AdView>() {
            @Override
            public void onSuccess(AdView result, String... args) {
                mQuitAView = result;
            }

            @Override
            public void onFailure(ErrorObj error) {

            }
        });
    }

    /**
     * The tab checks compare the pager's current position with the flavor-dependent indices, so in
     * the gallery-vault flavor the locked check is always false.
     */
    public boolean isLockedAppsTabShowing() {
        return mViewPager.getCurrentItem() == indexLockApps();
    }

    public boolean isVaultTabIsShowing() {
        return mViewPager.getCurrentItem() == indexFrmVault();
    }

    /**
     * Posted so the banner loads after the current layout pass; onResume calls this on every
     * resume while ads are needed.
     */
    @Override
    public void loadBannerAds() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                MyAdUtil.loadBannerTo(adsBottom);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.loge("\nrequestCode: " + requestCode + "\nresultCode: " + resultCode);
        // 3456 comes from onMediaAlbumClick. Only the two refresh result codes mark the vault to
        // reload its photos on its next refresh.
        if (requestCode == 3456) {
            if (resultCode == DetailPhotoActivity.REFRESH_PHOTOS_IN_VAULT
                    || resultCode == DetailPhotoActivity.REMOVE_PHOTO_AND_REFRESH_IN_VAULT) {
                mVaultFragment.setIsRefreshAllPhotos(true);
            }
        } else if (requestCode == 173) {
            if (!FlavorHelper.isGalleryVaultFlavor()) {
                //Re-init view of all apps
                AppCheckServices.resetLockView();
            }
            startAppCheckService();
        } else if (resultCode == RESULT_OK && requestCode == 100) {
            Utils.setPreventUninstallApp(true);
            mMyNavigationView.updatePreventUnInstallUi(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The first back press closes an open search; otherwise it shows the exit dialog unless the
     * user opted out, in which case the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (searchView.isShowing()) {
            searchView.resetSearchView();
            onDismissSearch();
            return;
        }

        if (!mDataManager.isNeverShowAgainLibRate()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Menu items are taken by position (0 enable-background, 1 gift, 2 search), so this depends on
     * the item order in menu_main. The enable-background item shows only on the devices
     * ChinaDeviceUtils detects, and only until that screen has been opened once.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menuEnableBackgroundService = menu.getItem(0);
        menuEnableBackgroundService.setVisible(ChinaDeviceUtils.isChinaDevice()
                && !getDataManager().isScreenEnableBackgroundOpened());

        menuGift = menu.getItem(1);
        menuSearch = menu.getItem(2);

        // Restores search visibility saved before recreation; the gallery-vault flavor always
        // hides search.
        showSearchAction(isMenuSearchShow);

        if (FlavorHelper.isGalleryVaultFlavor()) {
            menuSearch.setVisible(false);
        }
        return true;
    }

    /**
     * Unregisters from the event bus, stops the presenter's pending app queries and detaches it,
     * clears the search listener, and removes any wait dialog and countdown, all before the
     * superclass tears the activity down.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        mAppPresenter.cancelGetInstalledTasks();
        mAppPresenter.detachView();
        searchView.setItfViewSearchListener(null);
        Utils.dismissProgress();
        cancelCountDownTimer();

        super.onDestroy();
    }

    /**
     * Leaves search mode, clears the search-based filtering state in the application, and
     * refreshes the locked list and its title so they show unfiltered data.
     */
    @Override
    public void onDismissSearch() {
        showHideSearchViews(false);
        getBaseApplication().resetIgnoreBySearchAll();
        if (isLockedAppsTabShowing()) {
            mLockedAppFrm.refreshListApps();
        }
        setTextSlidingTabLocked();
    }

    @Override
    public void onMediaAlbumClick(MediaAlbum mediaAlbum) {
        Intent intent = new Intent(this, DetailAlbumMediaInVaultActivity.class);
        intent.putExtra("photo_album", mediaAlbum);
        // Request code 3456 is matched in onActivityResult to refresh the vault.
        startActivityForResult(intent, 3456);
    }


    @Override
    public void onAppFrmCreateViewSuccess(String idTabFrm) {

    }

    /**
     * EventBus subscriber; only OFF_PREVENT_UNINSTALL_APP is handled, and it turns off device
     * admin in the drawer.
     */
    @Subscribe
    public void onMessageEvent(Event event) {
        switch (event) {
            case OFF_PREVENT_UNINSTALL_APP:
                if (mMyNavigationView != null) {
                    mMyNavigationView.disableDeviceAdmin();
                }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // Search stays blocked while the loading text shows, since the app list is not ready.
            if (tvLoading.getVisibility() == View.VISIBLE) {
                return true;
            }
            showHideSearchViews(true);
            return true;
        } else if (id == R.id.action_enable_device) {
            ChinaDeviceUtils.startEnableRestartService(this);
            // Hides the item and records that the screen was opened, so both this and onResume
            // keep it hidden afterwards.
            menuEnableBackgroundService.setVisible(false);
            getDataManager().setScreenEnableBackgroundOpen(true);
            return true;
        } else if (id == R.id.action_gift) {
            showPromotionAd();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Blocks the opening ad from showing while paused; see isInterstitialOPALoaded.
        onPause = true;
    }

    public void showPromotionAd() {

    }

    /**
     * Sends the query to the locked-apps fragment when that tab is current, otherwise to the
     * all-apps fragment, including when the vault tab is current. Errors are only logged.
     */
    @Override
    public void onQuerySearch(String query) {
        try {
            InstalledAppsFragment currentFrm = isLockedAppsTabShowing() ? mLockedAppFrm : mAllAppsFrm;
            currentFrm.handleSearch(query);
        } catch (Exception ex) {
            AppLogger.d("onQuerySearch: "
                    + ex.getMessage());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same "menu_search" key that onSaveInstanceState writes.
        isMenuSearchShow = savedInstanceState.getBoolean("menu_search");
    }

    /**
     * Refreshes everything that can change while the screen is away: usage-access default locks,
     * the one-time restart-service check after the Allow dialog, banner ads, queued lock requests,
     * the installed-apps list, the drawer, and the enable-background menu item.
     */
    @Override
    public void onResume() {
        super.onResume();

        onPause = false;

        if (ApplicationModules.getInstant().getCheckPermissions().isEnabledUseDataAccess(this)) {
            mAppPresenter.checkForAddSettingsAppToLockDefault();
            if (isShowEnableUsageAccessSettings) {
                ChinaDeviceUtils.checkEnableRestartService(this);
                isShowEnableUsageAccessSettings = false;
            }
        }
        if (MyAdUtil.isNeedShowAds()) {
            loadBannerAds();
        }
        // Pending lock requests are handled before the app list is fetched again, so the new list
        // reflects them.
        mAppPresenter.handleLockQueueAppsIfExist();
        mAppPresenter.getInstalledApps();
        mMyNavigationView.onActivityResume();

        if (menuEnableBackgroundService != null) {
            menuEnableBackgroundService.setVisible(ChinaDeviceUtils.isChinaDevice()
                    && !getDataManager().isScreenEnableBackgroundOpened());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Saves false when the menu has not been created yet, so search starts hidden after
            // recreation in that case.
            savedInstanceState.putBoolean("menu_search",
                    menuSearch != null && menuSearch.isVisible());
        }
    }

    public void onUserConfirmEnableApplockFromListApp() {
        if (mMyNavigationView != null) {
            mMyNavigationView.enableAppLock(true);
        }
    }

    /**
     * Same data refresh as onResume, without the ads, drawer and menu updates.
     */
    public void reloadData() {
        if (ApplicationModules.getInstant().getCheckPermissions().isEnabledUseDataAccess(this)) {
            mAppPresenter.checkForAddSettingsAppToLockDefault();
        }
        mAppPresenter.handleLockQueueAppsIfExist();
        mAppPresenter.getInstalledApps();
    }

    /**
     * An exception from either fragment, for example one still null, is printed and stops the
     * refresh of the other.
     */
    public void reloadListApps() {
        try {
            mAllAppsFrm.refreshListApps();
            mLockedAppFrm.refreshListApps();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When disabled, the drawer is locked closed and its hamburger indicator is hidden. If the
     * drawer layout is missing, nothing changes.
     */
    public void setDrawerEnabled(boolean enabled) {
        int lockMode = enabled ?
                DrawerLayout.LOCK_MODE_UNLOCKED :
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(lockMode);
            mActToggle.setDrawerIndicatorEnabled(enabled);
        }
    }

    /**
     * Count comes from the all-apps fragment. With 5 locked apps and lock enabled, the title
     * becomes the locked title plus " (5)". A zero count or a disabled lock shows the plain title.
     * In the gallery-vault flavor the index is past the title list, so setPageTitle ignores it.
     * notifyDataSetChanged makes the tabs read the titles again.
     */
    public void setTextSlidingTabLocked() {
        int amountLockedApps = mAllAppsFrm.lockAppSize();
        if (amountLockedApps != 0 && getDataManager().isAppLockEnabled()) {
            mViewpagerAdapter.setPageTitle(indexLockApps(),
                    getString(R.string.title_locked_apps) + " (" + amountLockedApps + ")");
        } else {
            mViewpagerAdapter
                    .setPageTitle(indexLockApps(), getString(R.string.title_locked_apps));
        }
        mViewpagerAdapter.notifyDataSetChanged();
    }

    public void showMenuGift(boolean isShow) {
        if (menuGift != null) {
            // The menu item also stays hidden when ads are removed, while the drawer entry follows
            // isShow alone.
            menuGift.setVisible(!AdsUtils.isRemoveAds() && isShow);
        }
        if (mMyNavigationView != null) {
            mMyNavigationView.setVisiblityItemAd(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showSettingEnableAccess() {
        // Skips building a new dialog while one is already showing, so repeated callbacks do not
        // stack dialogs.
        if (mEnableAccessDialog == null || !mEnableAccessDialog.isShowing()) {
            mEnableAccessDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.msg_confirm_enable_use_access_data))
                    .setPositiveButton(getString(R.string.action_allow), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Marks that the user went to usage-access settings, so onResume can
                            // run the restart-service check once access is granted.
                            isShowEnableUsageAccessSettings = true;
                            MyViewUtils.startUsageAccessSettings(MainActivity.this);
                        }
                    })
                    .setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Declining drops queued lock requests and reloads the list, so the
                            // switches show the real lock state again.
                            mAppPresenter.resetQueueLockApps();
                            mAppPresenter.getInstalledApps();
                        }
                    })
                    .setCancelable(false).show();
        }
    }

    /**
     * After a lock change, updates that app's row in the all-apps list, then refreshes the locked
     * list, its count title and the empty-state banner. Those steps run only if both fragments
     * exist. The toast always shows.
     */
    @Override
    public void showStatusLockApp(AppEntity app) {
        String strResultAction = getString(app.isNeedLock() ? R.string.msg_lock_this_app : R.string.msg_unlock_this_app);
        if (mAllAppsFrm != null) {
            mAllAppsFrm.notifyDataChanged(app);

            if (mLockedAppFrm != null) {
                mLockedAppFrm.refreshListApps();
                setTextSlidingTabLocked();
                mLockedAppFrm.loadBannerAdsIfEmpty();
            }
        }
        ToastUtils.show(strResultAction + " " + app.getName());
    }

    /**
     * Confirming changes the lock on the app, clears the stored hidden-icon flag and shows the
     * launcher icon again. Declining just reloads the installed apps.
     */
    @Override
    public void showWarningDisableHideMySelf(AppEntity appEntity) {
        DialogUtils.showConfirmDialog(this, R.string.warning_unlock_app_hide_my_self,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAppPresenter.changeLockApp(appEntity);
                        getDataManager().saveBoolean("KEY_APP_ICON_IS_HIDED", false);
                        AppUtils.setAppIconVisibility(MainActivity.this, true);
                        ToastUtils.show(R.string.app_icon_will_be_shown);

                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAppPresenter.getInstalledApps();
                    }
                });
    }

    public void startChangeTypeLock() {
        // The 200 ms delay lets the caller's current UI action settle; result code 173 is handled
        // in onActivityResult.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent(MainActivity.this, ThemeStoreActivity.class), 173);
            }
        }, 200);
    }

    public void toActivityNow(final Class<? extends Activity> cls) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MainActivity.this, cls));
            }
        }, 200);
    }


    /**
     * Keeps pages and titles in two parallel lists, where the index in both is the page position,
     * so addFragment must always add to both together. setPageTitle ignores positions past the end
     * instead of throwing.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
        private final ArrayList<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public void setPageTitle(int position, String title) {
            if (position < mFragmentTitleList.size()) {
                mFragmentTitleList.set(position, title);
            }
        }
    }
}
