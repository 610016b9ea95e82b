/*
 * Theme store with five tabs: default pattern, default passcode, DIY, pattern subjects and
 * passcode subjects. onCreate builds the toolbar, ads and pager. It then loads theme subjects from
 * the cache and, on a first start only, from the server, splitting them into mPatterns and
 * mPasscodes, which the fragments read through the getters. Fragments call showAllThemeInSubject,
 * startDiySetup or StartThemeSetup to launch the next screen with a request code. onActivityResult
 * then either refreshes the tabs or returns RESULT_OK and finishes. Going back may show an
 * interstitial ad, and closing that ad finishes the store.
 */
package com.cyrovio.applock.Lockapp.ui.theme.themestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.service.AppCheckServices;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.base.LoadAdsCallback;
import com.cyrovio.applock.Lockapp.ui.change_theme.ChangePassThemeActivity;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.diysetup.DiySetupActivity;
import com.cyrovio.applock.Lockapp.ui.theme.AllThemeInSubjectActivity;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.view.adapter.ThemeStorePagerAdapter;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.DefaultPasscodeFragment;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.DefaultPatternFragment;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.StoreDiyFragment;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.StoreSubjectThemeFragment;
import com.cyrovio.applock.Lockapp.ui.unlock_app.UnlockAppOnResume2Activity;
import com.cyrovio.applock.Lockapp.utils.AdsUtils;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.pelvero.object.ThemeSubject;

import java.util.ArrayList;

public class ThemeStoreActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener {
    /**
     * Request codes telling onActivityResult which screen returned; the two subject codes get a
     * refresh, and every other code falls into the finishing branch.
     */
    private static final int RQ_CHANGE_PASSWORD = 954;
    private static final int RQ_THEME_IN_SUBJECT_INSTALLED = 9323;
    private static final int RQ_THEME_IN_SUBJECT_NOT_YET_INSTALL = 9324;

    private ViewToolBar mToolbar;
    private ThemeStorePagerAdapter mPagerAdapter;

    private DefaultPatternFragment mDefaultFrm;
    private DefaultPasscodeFragment mDefaultPassFrm;
    private StoreSubjectThemeFragment mPatternFrm;
    private StoreSubjectThemeFragment mPasscodeFrm;
    private StoreDiyFragment mDiyFrm;

    /**
     * Cleared and refilled in place by getCacheThemes, so a reference obtained earlier through a
     * getter sees new data.
     */
    public ArrayList<ThemeSubject> mPasscodes = new ArrayList<>();
    public ArrayList<ThemeSubject> mPatterns = new ArrayList<>();

    @BindView(R.id.sliding_tabs)
    TabLayout mTabLayout;

    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAdsBottom;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Set only once an ad has loaded; onBackPressed shows it only when it is present and loaded.
     */
    InterstitialAd interstitialAd;

    @BindView(R.id.activity_theme_store)
    View viewRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored screen skips the server fetch in loadThemeSubjects and uses only the cache.
        isRecreated = savedInstanceState != null;
        setContentView(R.layout.activity_theme_store);
        // Views and fragments exist before loading starts, so the server callback's
        // notifyDataChangedTheme can reach the fragments.
        initViews();
        loadThemeSubjects();
    }



    private void initAds() {
        MyAdUtil.interstitialGift(this, new LoadAdsCallback<InterstitialAd>() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad replaces normal back navigation: if the app is locked, the unlock
                // screen opens and the lock is cleared, and the store always finishes.
                if (isAppLocked()) {
                    startActivityNow(UnlockAppOnResume2Activity.class);
                    unLockApp();
                }
                finish();
            }

            @Override
            public void onAdLoad(InterstitialAd data, String... params) {
                interstitialAd = data;
            }
        });
    }

    /**
     * Each fragment is created only when its field is still null, so fragments already attached
     * through onAttachFragment are reused, not duplicated.
     */
    private void initFragment() {
        if (mDefaultFrm == null) mDefaultFrm = DefaultPatternFragment.newInstance(0);

        if (mDefaultPassFrm == null) mDefaultPassFrm = DefaultPasscodeFragment.newInstance(1);

        if (mDiyFrm == null) {
            mDiyFrm = StoreDiyFragment.newInstance(this);
        }

        // The argument 0 here and 1 below match the type values that getCacheThemes sorts into
        // mPatterns and mPasscodes.
        if (mPatternFrm == null) mPatternFrm = StoreSubjectThemeFragment.newInstance(0);

        if (mPasscodeFrm == null) mPasscodeFrm = StoreSubjectThemeFragment.newInstance(1);
    }

    private void initViewPager() {
        initFragment();
        mPagerAdapter = new ThemeStorePagerAdapter(getSupportFragmentManager());
        mPagerAdapter.addFragment(mDefaultFrm, getString(R.string.pattern));
        mPagerAdapter.addFragment(mDefaultPassFrm, getString(R.string.passcode));
        mPagerAdapter.addFragment(mDiyFrm, getString(R.string.diy));
        mPagerAdapter.addFragment(mPatternFrm, getString(R.string.store_pattern_subjects));
        mPagerAdapter.addFragment(mPasscodeFrm, getString(R.string.store_passcode_subjects));
        mViewPager.setAdapter(mPagerAdapter);
        // The pager order, pattern then passcode then DIY, then the pattern and passcode subject
        // lists, sets the tab order and the page indexes.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initViews() {
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.showTextTitle(getString(R.string.title_theme_store));
        mToolbar.setVisibilityImgRight(View.INVISIBLE);
        initAds();
        initViewPager();
    }

    public ArrayList<ThemeSubject> getAllPasscodes() {
        return mPasscodes;
    }

    public ArrayList<ThemeSubject> getAllPatterns() {
        return mPatterns;
    }

    public void getCacheThemes() {
        // listTemp starts as a throwaway list. A subject whose type is neither 0 nor 1 goes into
        // whichever list the previous subject used, or into this throwaway list if none came
        // before. For types 0, 1, 2 the third subject ends up in mPasscodes.
        ArrayList<ThemeSubject> listTemp = new ArrayList<>();
        ArrayList<ThemeSubject> listSubjectTheme = getThemeModules().cacheThemeSubjects(this);
        mPasscodes.clear();
        mPatterns.clear();
        for (ThemeSubject s : listSubjectTheme) {
            if (s.getTypeTheme() == 1) listTemp = mPasscodes;
            else if (s.getTypeTheme() == 0) listTemp = mPatterns;
            listTemp.add(s);
        }
    }

    public void loadThemeSubjects() {
        getCacheThemes();
        // The cache gives content at once; the server is asked only on a fresh start.
        if (!isRecreated) getAllThemesServer();
    }

    public void notifyDataAllThemeChanged() {
        // Refreshes only the two default tabs; the subject tabs are refreshed by
        // notifyDataChangedTheme.
        if (mDefaultFrm != null) mDefaultFrm.notifyDataChanged();
        if (mDefaultPassFrm != null) mDefaultPassFrm.notifyDataChanged();
    }

    public void notifyDataChangedTheme() {
        if (mPatternFrm != null) mPatternFrm.updateListSubjectThemes();
        if (mPasscodeFrm != null) mPasscodeFrm.updateListSubjectThemes();
    }

    public void showAllThemeInSubject(ThemeSubject themeSubject, boolean isAppThemeInstalled) {
        Intent intent = new Intent(this, AllThemeInSubjectActivity.class);
        intent.putExtra("THEME_SUBJECT", themeSubject);
        if (getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            Log.i(className, "showAllThemeInSubject: isSetupSecondaryPass");
            intent.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
        }
        int requestCode;
        if (isAppThemeInstalled) {
            intent.putExtra("IS_APP_THEM_INSTALLED", true);
            requestCode = RQ_THEME_IN_SUBJECT_INSTALLED;
        } else {
            // Without the theme app and with no themes carried by the subject, nothing can be
            // listed, so the download dialog opens at index 0 and no screen starts.
            if (Utils.isNullOrEmpty(themeSubject.getAllThemes())) {
                Utils.showDialogConfirmDownloadThemes(getContext(), themeSubject, 0);
                return;
            } else {
                intent.putExtra("IS_APP_THEM_INSTALLED", false);

                requestCode = RQ_THEME_IN_SUBJECT_NOT_YET_INSTALL;
            }
        }
        startActivityForResult(intent, requestCode);
    }

    public void startDiySetup(int indexTheme) {
        // The chosen DIY index is saved before the setup screen opens.
        getThemeModules().saveIndexDiyThemeSelect(this, indexTheme);
        // The code stays 0 unless a secondary password is being set up; both values end in the
        // finishing branch of onActivityResult.
        int requestCode = 0;
        Intent intent = new Intent(this, DiySetupActivity.class);
        intent.putExtra("INDEX_THEME", indexTheme);
        if (getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            intent.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
            requestCode = 14121;

        }
        startActivityForResult(intent, requestCode);
    }

    public void updateFragments() {
        if (mDiyFrm != null) mDiyFrm.update();
    }

    public void StartThemeSetup(ThemeSubject mThemesubject, int indexTheme) {
        Intent intent = new Intent(this, ChangePassThemeActivity.class);
        intent.putExtra("INDEX_THEME", indexTheme);
        intent.putExtra("THEME_SUBJECT", mThemesubject);
        if (getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            Log.i(className, "processToChangePassTheme: SETUP_SECONDARY_PASSWORD");
            intent.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
        }
        startActivityForResult(intent, RQ_CHANGE_PASSWORD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // For subject screens, the tabs refresh only on success outside secondary password setup.
        // The lock view reset and service restart happen whatever the result, unless the flavor
        // check excludes them.
        if (requestCode == RQ_THEME_IN_SUBJECT_INSTALLED || requestCode == RQ_THEME_IN_SUBJECT_NOT_YET_INSTALL) {
            if (resultCode == Activity.RESULT_OK) {
                if (!getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
                    notifyDataAllThemeChanged();
                    updateFragments();
                }
            }
            if (!FlavorHelper.isGalleryVaultFlavor()) {
                AppCheckServices.resetLockView();
                startAppCheckService();
            }

        } else {
            // Every other request, including DIY setup with either code, ends the store with
            // RESULT_OK whatever the child returned; only a canceled change password screen keeps
            // it open.
            if (requestCode == RQ_CHANGE_PASSWORD && resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void getAllThemesServer() {
        // The remote list is cached before the callback, so re-reading the cache shows it.
        getThemeModules().getRemoteThemeSubjects(this, getThemeModules().getVersion(), (patterns, passcodes) -> {
            getCacheThemes();
            notifyDataChangedTheme();
        });
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof StoreSubjectThemeFragment) {
            // Pager fragment tags end in ":" and the position, so ":3" marks the pattern subjects
            // page. Fields are only set when still null, so fragments made in initFragment win.
            if (fragment.getTag().endsWith(":3") && mPatternFrm == null) {
                mPatternFrm = (StoreSubjectThemeFragment) fragment;
            } else if (mPasscodeFrm == null) {
                // Any subject fragment not taken as the pattern page lands here, including a ":3"
                // one when mPatternFrm is already set.
                mPasscodeFrm = (StoreSubjectThemeFragment) fragment;
            }

        } else if (fragment instanceof StoreDiyFragment) {
            if (mDiyFrm == null) {
                mDiyFrm = (StoreDiyFragment) fragment;
            }
        }
    }

    public void BackPressEvent() {

    }



    @Override
    public void onBackPressed() {
        // Once ads are removed, back works normally. Otherwise a loaded interstitial is shown
        // instead, and its close callback in initAds finishes the store.
        if (AdsUtils.isRemoveAds()) {
            super.onBackPressed();
        } else {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is loaded again on every resume.
        MyAdUtil.loadBannerTo(viewBannerAdsBottom);
    }


}
