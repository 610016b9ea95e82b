/*
 * Hosts the unlock screen: it inflates one layout holding pattern, passcode, DIY and fingerprint
 * sub-views, and shows one of them according to the stored theme style (0 pattern, 1 passcode, 2
 * DIY). It then applies the current theme and background to that view. Secrets entered in the
 * sub-views come back through onPasswordDetected, which compares them with the stored password and
 * reports the result to a CheckAuthUnlockListener. Fingerprint failures are counted, and reaching
 * the retry limit falls back to the themed view; wrong attempts also feed a counter that can
 * request a selfie capture. Construction runs in a fixed order: inflate, find the views, resolve
 * theme data and show the matching view, register listeners, then decide whether the fingerprint
 * view takes over.
 */
package com.pelvero.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cyrovio.applock.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.multidots.fingerprintauth.AuthErrorCodes;
import com.pelvero.ResourceThemeHelper;
import com.pelvero.ThemeModules;
import com.pelvero.custom.diy.DiyViewWithIndicator;
import com.pelvero.custom.fingerprint.FingerPrintViewWithIndicator;
import com.pelvero.custom.passcode.PasscodeViewWithIndicator;
import com.pelvero.custom.pattern.PatternViewWithIndicator;
import com.pelvero.data.entity.BaseTheme;
import com.pelvero.data.entity.DiyTheme;
import com.pelvero.data.entity.PasscodeTheme;
import com.pelvero.data.entity.PatternTheme;
import com.pelvero.data.preference.PreferencesThemeHelper;
import com.pelvero.data.theme.ThemeHelper;
import com.pelvero.utils.FingerPrintStatus;
import com.pelvero.utils.ThemeAndroidUtils;
import com.pelvero.utils.ThemeUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.utility.DebugLog;

import java.util.ArrayList;

/**
 * The generic T is filled by an unchecked cast in getCurrentTheme, and the show methods cast
 * currentTheme to DiyTheme, PasscodeTheme or PatternTheme by mThemStyle, so a stored theme that
 * does not match the style throws there; initData catches that and retries with the default
 * themes.
 */
public class UnlockAppView<T extends BaseTheme> extends RelativeLayout implements OnPasswordListener,
        FingerPrintViewWithIndicator.ItfFingerPrintListener {

    private static final String TAG = "UnlockAppView";
    public static final boolean IS_USE_VIEW_STUB_TECH = false;
    private DiyViewWithIndicator mDiyViewWithIndicator;
    private PasscodeViewWithIndicator mPasscodeViewWithIndicator;
    private PatternViewWithIndicator mPatternViewWithIndicator;
    private SurfaceView mSurrfaceView;
    private TextView tvBelowGift;
    /**
     * Set by loadDataToUnLockView before any show method runs, because showPatternView,
     * showPasscodeView, showDiyView and setTextAndColorForBtnForgotPass all read it.
     */
    T currentTheme;//currentTheme modules be apply for Unlockview
    /**
     * Most branches test 2 and 1 explicitly and send every other value, including unexpected ones,
     * down the pattern path.
     */
    public int mThemStyle; //themStyle always type current : 1 : pass, 0: pattern, 2: diy

    private Resources mThemeResouces;
    private View mViewContainerRoot;
    /**
     * Raised on every wrong password and every non-final fingerprint failure, and cleared on a
     * confirmed password or resetToDefault; isNeedToCaptureSelfie compares it against the stored
     * threshold.
     */
    private int incorrectPasswordInputCount = 0;
    /**
     * Looked up only while fingerprint use is enabled, so it can stay null; every use below checks
     * for null first.
     */
    private FingerPrintViewWithIndicator mFingerPrintWithIndicator = null;
    private ImageView mImgGift;
    private CheckAuthUnlockListener mOnCheckAuthenUnlockListener;

    private InterstitialAd mInterstitialAd;
    public OnGiftClickListener mOnGiftClickListener;
    private FrameLayout mViewAdBottom;
    private OnAdsCloseListener mOnAdsCloseListener;

    private InflaterAdsListener mInflaterAdsListener;

    private Camera mCamera;
    private OnSelfieCaptureRequest mOnSelfieCaptureRequest;

    private Animation animShake;

    /**
     * Pixel value read from the XML attribute; 0 means keep the layout's own top margin, and
     * initInterstialAds applies it only when non-zero.
     */
    private int mMarginTopGift = 0;
    /**
     * Blocks only showing the forgot-password button; hiding it still works, see
     * showBtnForgotPass.
     */
    private boolean isDisableActionOpenAndForgotPass;
    /**
     * Counts unrecognised fingerprints since the last reset and is compared with
     * ThemeAndroidUtils.MAX_RETRY_AUTH_FINGER in onAuthFingerPrintFailed.
     */
    private int mMaxTimeTryAuthFingerPrint = 0;
    private View mImgBackground;

    /**
     * Code-created views have no attributes, so mMarginTopGift stays 0 and the gift keeps its
     * layout margin.
     */
    public UnlockAppView(Context context) {
        super(context);
        init();
    }

    private ResourceThemeHelper getResourceThemeHelper() {
        return ResourceThemeHelper.getInstance();
    }

    /**
     * When the preference and fingerprint readiness both allow it, the fingerprint view replaces
     * the themed view. Otherwise an existing fingerprint view is hidden, but authentication is
     * still started, so a finger can unlock while the pattern, passcode or DIY view is on screen.
     */
    private void handleForShowFingerView() {
        if (PreferencesThemeHelper.getInstance(getContext()).isShowFingerPrintViewOnUnlockScreen() && isEnableUseFingerPrint()) {
            showFingerView();
        } else if (mFingerPrintWithIndicator != null) {
            mFingerPrintWithIndicator.setVisibility(GONE);
            mFingerPrintWithIndicator.startAuthFinger();
        }
    }


    /**
     * The order matters: initView needs the inflated root, initData needs the found views to show
     * the chosen one, and the fingerprint decision runs last because showFingerView hides whatever
     * initData made visible.
     */
    private void init() {
        mViewContainerRoot = inflateRootView();
        initView(mViewContainerRoot);
        initData();
        initListener();
        handleForShowFingerView();
    }

    /**
     * Attributes are read before init so the gift margin is known by the time the layout is built.
     */
    public UnlockAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * inflate view for theme
     *
     * @return
     */
    public View inflateRootView() {
        // Attaching to this (the true argument) makes the returned view this layout itself, so
        // later findViewById calls on it search the inflated children.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_view_unlock_app_2_old, this, true);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = null;
        try {
            // getDimension returns pixels as a float, which is truncated to int; the finally block
            // recycles the TypedArray even if reading throws.
            a = getContext().obtainStyledAttributes(attrs, R.styleable.UnlockAppView, 0, 0);
            mMarginTopGift = (int) a.getDimension(R.styleable.UnlockAppView_uavGiftMarginTop, 0);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        init();
    }

    private void initListener() {
        if (mPatternViewWithIndicator != null) {
            mPatternViewWithIndicator.setOnPasswordListener(this);
        }
        if (mPasscodeViewWithIndicator != null) {
            mPasscodeViewWithIndicator.setOnPasswordListener(this);
        }
        if (mDiyViewWithIndicator != null) {
            mDiyViewWithIndicator.setOnPasswordListener(this);
        }
        if (mFingerPrintWithIndicator != null) {
            // This setter is static on FingerPrintViewWithIndicator, so the registration is
            // class-wide rather than per view; onDetachedFromWindow removes it again.
            FingerPrintViewWithIndicator.setItfFingerPrintListener(this);
        }

        mImgGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(ThemeUtils.ANIM_BTN_CLICKED);
                if (mOnGiftClickListener != null) {
                    mOnGiftClickListener.onGiftClick();
                }
            }
        });
    }

    private void initView(View view) {
        mImgBackground = view.findViewById(R.id.img_background);
        mPatternViewWithIndicator = view.findViewById(R.id.pv_pattern_view_full);
        // mViewContainerRoot is the same object as view during init, so both lookups search the
        // same tree.
        mPasscodeViewWithIndicator = mViewContainerRoot.findViewById(R.id.pv_passcode_view);
        mDiyViewWithIndicator = mViewContainerRoot.findViewById(R.id.pv_diy_view);
        // When fingerprint use is off at construction, the field stays null; showFingerView
        // repeats the lookup if fingerprint is enabled later.
        if (isEnableUseFingerPrint()) {
            if (mFingerPrintWithIndicator == null)
                mFingerPrintWithIndicator = view.findViewById(R.id.finger_print_view);
        }
        mImgGift = view.findViewById(R.id.img_gift_unlock_app_view);
        tvBelowGift = view.findViewById(R.id.tv_below_gift);
        mViewAdBottom = view.findViewById(R.id.layout_ads_container);
    }

    private boolean isAppLock2Flavor(){
        return getContext().getApplicationContext().getPackageName().equals("com.tohsoft.app.locker.applock") ||
                getContext().getApplicationContext().getPackageName().equals("com.tohsoft.app.locker.applock.pro");
    }

    private void loadDataToUnLockView() {
        // The theme must be loaded first because the show methods and the forgot-button colour
        // both read currentTheme; a cast failure here propagates to initData's catch.
        currentTheme = getCurrentTheme();
        showUnLockViewMatchStyleTheme();
        setTextAndColorForBtnForgotPass();
    }

    /**
     * Clears the input of the visible view only: style 0 resets the pattern, 1 the passcode, and
     * any other value the DIY view.
     */
    private void reset() {
        if (mThemStyle == 0) {
            mPatternViewWithIndicator.reset();
        } else if (mThemStyle == 1) {
            mPasscodeViewWithIndicator.resetToDefault();
        } else {
            mDiyViewWithIndicator.resetToDefault();
        }
    }

    /**
     * Switches to the built-in themes at index 0 and clears the selected theme package name, so a
     * following loadDataToUnLockView reads bundled resources instead of an uninstalled package.
     */
    private void resetToThemeDefault() {
        //set theme default for this function
        getThemeModules().setUseThemeDefaults(getContext(), true);
        getThemeModules().setIndexUseThemeDefaults(getContext(), 0);
        getThemeModules().saveApkThemeSelected(getContext(), "");
    }

    private void showDiyView() {
        if (mDiyViewWithIndicator != null) {
            mDiyViewWithIndicator.setVisibility(VISIBLE);
        }
        // Throws ClassCastException when the current theme is not a DiyTheme, which initData turns
        // into a reset to defaults.
        mDiyViewWithIndicator.setTheme((DiyTheme) currentTheme);
        if (Utils.isEnableUseFingerPrint(getContext()))
            mDiyViewWithIndicator.setFingerGuideVisible(true);

        // The DIY view receives the photo path list from ThemeHelper; the other three views are
        // hidden afterwards, the fingerprint view included.
        mDiyViewWithIndicator.show(getListPhotosDiy());
        ThemeUtils.setVisibility(GONE, mPasscodeViewWithIndicator, mPatternViewWithIndicator, mFingerPrintWithIndicator);
    }

    private void showFingerView() {
        Log.e(TAG, "showFingerView");
        // Repeats the lookup skipped in initView when fingerprint use was disabled at construction
        // time.
        if (mFingerPrintWithIndicator == null)
            mFingerPrintWithIndicator = mViewContainerRoot.findViewById(R.id.finger_print_view);
        if (mFingerPrintWithIndicator != null) {
            mFingerPrintWithIndicator.setVisibility(VISIBLE);
        }
        // Authentication starts before the other views are hidden; the finger view stays the only
        // visible unlock method.
        startAuthIfEnableFinger();
        ThemeUtils.setVisibility(GONE, mPasscodeViewWithIndicator, mPatternViewWithIndicator, mDiyViewWithIndicator);
    }

    /**
     * Shows the view for mThemStyle and labels the fingerprint view's back button with the method
     * it falls back to. DIY always uses its bundled background resource. Pattern and passcode use
     * the bundled background when defaults are active, otherwise a drawable loaded from the
     * selected theme package.
     */
    private void showUnLockViewMatchStyleTheme() {
        Log.w(TAG, "showUnLockViewMatchStyleTheme themstyle: " + mThemStyle);
        if (mThemStyle == 2) {//diy
            showDiyView();
            ThemeUtils.setBackground(mImgBackground, ContextCompat.getDrawable(getContext(), currentTheme.getImgBgId()));
            setTextBtnBackFingerPrintIfExist(getContext().getString(R.string.action_back_use_diy));
        } else if (mThemStyle == 1) {//password
            showPasscodeView();
            setTextBtnBackFingerPrintIfExist(getContext().getString(R.string.action_back_use_passcode));
        } else {
            showPatternView();
            setTextBtnBackFingerPrintIfExist(getContext().getString(R.string.action_back_use_pattern));
        }
        if (mThemStyle == 0 || mThemStyle == 1) {
            if (isUseThemeDefaults()) {
                Log.w(TAG, "showUnLockViewMatchStyleTheme: isUseThemeDefaults");
                ThemeUtils.setBackground(mImgBackground, ContextCompat.getDrawable(getContext(), currentTheme.getImgBgId()));
            } else {
                Log.w(TAG, "showUnLockViewMatchStyleTheme: not default");
                ThemeUtils.setBackground(mImgBackground, getBkgApkThemeApplied());
            }
        }

    }

    /**
     * Picks the pending theme package and index if that package is installed, otherwise the
     * currently selected package and index. For example, a pending package that is not installed
     * falls back to the selected one. If the chosen package is installed, its pattern icons are
     * copied in over the given theme.
     */
    private void updateBtnPatternTheme(PatternTheme patternTheme) {
        String apkInstalled = getThemeModules().getApkThemeMaybeSelectInFuture(getContext());
        int indexMaybeUseInFuture = 0;
        if (ThemeUtils.isAppInstalled(getContext(), apkInstalled)) {
            indexMaybeUseInFuture = getThemeModules().getThemeIndexMaybeSelectInFuture(getContext());
        } else {
            apkInstalled = getThemeModules().getApkThemeSelected(getContext());
            indexMaybeUseInFuture = getThemeModules().getThemeIndexSelected(getContext());
        }
        if (ThemeUtils.isAppInstalled(getContext(), apkInstalled)) {
            PatternTheme themePatternIninstalled = getResourceThemeHelper().getPatternThemeApkByIndex(getContext(), apkInstalled, indexMaybeUseInFuture);
            // Iterates over the source theme's array length, so patternTheme's icon arrays must be
            // at least that long.
            for (int i = 0; i < themePatternIninstalled.imgActiveIconIds.length; i++) {
                patternTheme.imgActiveIconIds[i] = themePatternIninstalled.imgActiveIconIds[i];
                patternTheme.imgIconIds[i] = themePatternIninstalled.imgIconIds[i];
            }
            patternTheme.setAppThemeId(apkInstalled);
        }

    }


    /**
     * method check the theme may be applied in future
     * maybe user has chosen a theme before , but then the associated plugin uninstall by user
     * i need save the theme already used in cache
     */
    public void checkAppThemeMaybeApplyInFuture() {
        // A pending theme package is promoted to the selected theme only when it is installed, its
        // type equals the current style, and that type is pattern (0) or passcode (1). Example:
        // pending type 1 while the current style is 0 is not applied, but the pending name is
        // still cleared.
        mThemStyle = getCurrentTypeTheme();
        String apkThemeMaybeInstalledFuture = getThemeModules().getApkThemeMaybeSelectInFuture(getContext());
        if (!apkThemeMaybeInstalledFuture.isEmpty()) {//check user may be waiting an plugin install in future
            int themeIndexMaybeInstalledFuture = getThemeModules().getThemeIndexMaybeSelectInFuture(getContext());
            int themeTypeMaybeInstalledFuture = getThemeModules().getThemeTypeMaybeSelectInFuture(getContext());
            if ((themeTypeMaybeInstalledFuture == mThemStyle) && (themeTypeMaybeInstalledFuture == 0 || themeTypeMaybeInstalledFuture == 1)) {
                if (ThemeUtils.isAppInstalled(getContext(), apkThemeMaybeInstalledFuture)) {
                    getThemeModules().setUseThemeDefaults(getContext(), false);//dont use theme default
                    getThemeModules().saveApkThemeSelected(getContext(), apkThemeMaybeInstalledFuture);
                    getThemeModules().saveThemeIndexSelected(getContext(), themeIndexMaybeInstalledFuture);
                    getThemeModules().setCurrentTypeTheme(getContext(), themeTypeMaybeInstalledFuture);
                }
            }
            //always check and clear cache
            getThemeModules().saveApkThemeMaybeSelectInFuture(getContext(), "");
        }

    }


    /**
     * Plain string equality with the stored value, so password must not be null. A match notifies
     * the listener, hides the forgot button and clears the input; a mismatch goes through
     * onPasswordNotCorrect.
     */
    public void checkPassword(String password) {
        String mPassSavedLocal = getSavedPassword();
        Log.i(TAG, "checkPassword");
        if (password.equals(mPassSavedLocal)) {
            onPasswordConfirmed(password);
            showBtnForgotPass(false);
            reset();
        } else {
            onPasswordNotCorrect();
        }
    }

    /**
     * @param disable : is not using to call show layout : forgot + show
     */
    public void disableActionOpenAndForgotPass(boolean disable) {
        this.isDisableActionOpenAndForgotPass = disable;
    }

    /**
     * Loaded once on first use and reused for every later shake.
     */
    public Animation getAnimShake() {
        if (animShake == null)
            animShake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        return animShake;
    }


    /**
     * Only style 1 reads the passcode theme; every other value loads the pattern theme's
     * background from its theme package.
     */
    public Drawable getBkgApkThemeApplied() {

        if (mThemStyle == 1) {
            PasscodeTheme passcodeTheme = getThemeModules().getPasscodeThemeApkSelected(getContext());
            return getThemeModules().getDrawableFromApkTheme(getContext(), passcodeTheme.getAppThemeId(), passcodeTheme.getImgBgId());
        } else {
            PatternTheme patternTheme = getThemeModules().getPatternThemeApkSelected(getContext());
            return getThemeModules().getDrawableFromApkTheme(getContext(), patternTheme.getAppThemeId(), patternTheme.getImgBgId());
        }


    }

    /**
     * @return current theme applied
     */
    public T getCurrentTheme() {
        // Unchecked cast; a mismatch with T shows up only when a show method casts currentTheme.
        return (T) ThemeHelper.getInstance(getContext()).getCurrentTheme(getContext());
    }

    public int getCurrentTypeTheme() {
        return getThemeModules().getCurrentTypeTheme(getContext());
    }

    /**
     * @return locked icon to set for notification or another
     */
    public View getIconAppLocked() {
        // Returns the icon of the first visible view among pattern, passcode and fingerprint, and
        // falls back to the pattern view's icon otherwise, which includes the DIY style.
        if (mPatternViewWithIndicator != null && mPatternViewWithIndicator.getVisibility() == VISIBLE)
            return mPatternViewWithIndicator.getIconAppLocked();
        else if (mPasscodeViewWithIndicator != null && mPasscodeViewWithIndicator.getVisibility() == VISIBLE)
            return mPasscodeViewWithIndicator.getIconAppLocked();
        else if (mFingerPrintWithIndicator != null && mFingerPrintWithIndicator.getVisibility() == VISIBLE) {
            return mFingerPrintWithIndicator.getIconAppLocked();
        } else
            return mPatternViewWithIndicator.getIconAppLocked();
    }

    public ImageView getImgGift() {
        return mImgGift;
    }

    /**
     * @return a list path image to show for view diytheme
     */
    public ArrayList<String> getListPhotosDiy() {
        return ThemeHelper.getInstance(getContext()).getDiyPathPhotos(getContext());
    }

    /**
     * @return password saved locally in sharejpref
     */
    public String getSavedPassword() {
        String savedPassword = ThemeModules.getInstance().getLockedPassword(getContext());
        Log.i(TAG, "getSavedPassword");
        return savedPassword;
    }

    public TextView getTextViewBelowGift() {
        return tvBelowGift;
    }

    public ThemeModules getThemeModules() {
        return ThemeModules.getInstance();
    }

    /**
     * The counter rises on every call, even while capture is disabled. The ViewStub is inflated
     * once and the resulting SurfaceView is cached, because an inflated stub is removed from the
     * tree and a second lookup by its id would not return it.
     */
    public void handleCaptureSelfieOnPasswordNotCorrect() {
        incorrectPasswordInputCount++;
        if (isNeedToCaptureSelfie(getContext(), incorrectPasswordInputCount)
                && mOnSelfieCaptureRequest != null) {
            if (mSurrfaceView == null) {
                mSurrfaceView = (SurfaceView) ((ViewStub) findViewById(R.id.view_stub_surface)).inflate();
            }
            mOnSelfieCaptureRequest.onSelfieCaptureRequest(mCamera, mSurrfaceView);
        }
    }

    /**
     * checkAppThemeMaybeApplyInFuture may promote a pending theme, so the style is read again
     * afterwards. A selected theme package that is no longer installed forces defaults. Any
     * exception while loading resets to defaults and retries once; a second failure propagates out
     * of the constructor.
     */
    public void initData() {
        checkAppThemeMaybeApplyInFuture();
        mThemStyle = getCurrentTypeTheme();
        if ((mThemStyle == 0 || mThemStyle == 1) && !isUseThemeDefaults()) {
            if (!ThemeUtils.isAppInstalled(getContext(), getThemeModules().getApkThemeSelected(getContext())))
                resetToThemeDefault();
        }
        try {
            loadDataToUnLockView();
        } catch (Exception e) {
            resetToThemeDefault();
            loadDataToUnLockView();
        }
    }

    /**
     * Only the top margin is replaced, and only when the XML attribute gave a non-zero value; the
     * other three margins are kept.
     */
    public void initInterstialAds(InterstitialAd mInterstitialAd) {
        if (mMarginTopGift != 0) {
            RelativeLayout.LayoutParams params = (LayoutParams) mImgGift.getLayoutParams();
            params.setMargins(params.leftMargin, mMarginTopGift, params.rightMargin, params.bottomMargin);
            mImgGift.setLayoutParams(params);
        }
        this.mInterstitialAd = mInterstitialAd;
    }

    /**
     * check if enable use finger print
     *
     * @return
     */
    public boolean isEnableUseFingerPrint() {
        // Requires both a fingerprint status of READY_FOR_USE and the stored user setting; the
        // setting is not read when the status is anything else.
        return ThemeAndroidUtils.myFingerPrintStatus(getContext()) == FingerPrintStatus.READY_FOR_USE ?
                ThemeModules.getInstance().isEnableUseFingerPrint(getContext()) : false;
    }

    /**
     * Disabled capture always answers false. The threshold defaults to 3 and is compared with >=,
     * so after the third wrong attempt every further one also requests a capture until the counter
     * is reset.
     */
    public boolean isNeedToCaptureSelfie(Context context, int incorrectPasswordInputCount) {
        boolean isEnableCaptureSelfie = PreferencesThemeHelper.getInstance(context).getBoolean("ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD", false);
        if (!isEnableCaptureSelfie) {
            return false;
        }
        int maxIncorrectPasswordInputCount = PreferencesThemeHelper.getInstance(context).getInt("KEY_COUNT_TO_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD",
                3);
        return incorrectPasswordInputCount >= maxIncorrectPasswordInputCount;
    }

    /**
     * @return true : use pattern, passcode or diy theme default, false : apk theme
     * @see #resetToThemeDefault()
     */
    public boolean isUseThemeDefaults() {
        return getThemeModules().isUseThemeDefaults(getContext());
    }

    /**
     * Hitting the limit switches back to the themed view, stops the sensor and clears the count.
     * An unrecognised finger counts as one try, so with a limit of 3 the third mismatch falls back
     * at once. A recoverable error forwards a retry message, and a non-recoverable one does
     * nothing here. Every failure that does not start at the limit also counts toward selfie
     * capture.
     */
    @Override
    public void onAuthFingerPrintFailed(int errorCode, String message) {
        if (mFingerPrintWithIndicator != null) {
            if (mMaxTimeTryAuthFingerPrint >= ThemeAndroidUtils.MAX_RETRY_AUTH_FINGER) {
                mFingerPrintWithIndicator.backToOtherAuthenUnlock();
                mFingerPrintWithIndicator.stopAuthFinger();
                mMaxTimeTryAuthFingerPrint = 0;
                Toast.makeText(getContext(), R.string.exccess_tim_try_finger, Toast.LENGTH_LONG).show();
            } else {
                switch (errorCode) {
                    case AuthErrorCodes.CANNOT_RECOGNIZE_ERROR:
                        Toast.makeText(getContext(), getResources().getString(R.string.finger_not_match), Toast.LENGTH_SHORT).show();
                        mMaxTimeTryAuthFingerPrint++;
                        DebugLog.loge("mMaxTimeTryAuthFingerPrint: " + mMaxTimeTryAuthFingerPrint);
                        if (mMaxTimeTryAuthFingerPrint >= ThemeAndroidUtils.MAX_RETRY_AUTH_FINGER) {
                            mFingerPrintWithIndicator.backToOtherAuthenUnlock();
                            mFingerPrintWithIndicator.stopAuthFinger();
                            mMaxTimeTryAuthFingerPrint = 0;
                            Toast.makeText(getContext(), getResources().getString(R.string.exccess_tim_try_finger), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case AuthErrorCodes.NON_RECOVERABLE_ERROR:
                        break;
                    case AuthErrorCodes.RECOVERABLE_ERROR:
                        if (mOnCheckAuthenUnlockListener != null) {
                            mOnCheckAuthenUnlockListener.onPasswordNotCorrect(getContext().getString(R.string.please_try_again));
                        }
                        break;
                    default:
                        break;
                }
                handleCaptureSelfieOnPasswordNotCorrect();
            }

        }
    }

    /**
     * Stops the sensor before notifying, so no further callbacks arrive after success.
     */
    @Override
    public void onAuthFingerPrintSuccess() {
        stopAuthIfEnableFinger();
        if (mOnCheckAuthenUnlockListener != null)
            mOnCheckAuthenUnlockListener.onAuthenSuccess();
        mMaxTimeTryAuthFingerPrint = 0;
    }

    @Override
    public void onBackToOtherUnLock() {
        showUnLockViewMatchStyleTheme();
        if (mFingerPrintWithIndicator != null)
            mFingerPrintWithIndicator.setStatusAuthenText(mThemStyle == 2 ?
                    getContext().getString(R.string.please_use_diy_to_unlock) : mThemStyle == 1 ?
                    getContext().getString(R.string.please_use_passcode_to_unlock) :
                    getContext().getString(R.string.please_use_pattern_to_unlock));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLog.logd("UnlockAppView - onDetachedFromWindow");
        // Both registrations are static on the fingerprint class, so they must be removed here or
        // they keep pointing at this detached view.
        FingerPrintViewWithIndicator.removeFingerPrintListener(this);
        FingerPrintViewWithIndicator.removePasswordCheckListener(mOnCheckAuthenUnlockListener);
        if (mFingerPrintWithIndicator != null) {
            mFingerPrintWithIndicator.checkAndStopAuthWhenDetachedFromWindow();
        }
        if (mCamera != null) {
            try {
                // Release failures are only printed, so detaching never throws from here.
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A confirmed password clears both the fingerprint retry count and the wrong-attempt count.
     */
    public void onPasswordConfirmed(String password) {
        if (mOnCheckAuthenUnlockListener != null) mOnCheckAuthenUnlockListener.onPasswordConfirmed(password);
        mMaxTimeTryAuthFingerPrint = 0;
        incorrectPasswordInputCount = 0;
    }

    @Override
    public void onPasswordDetected(String password) {
        checkPassword(password);
    }

    @Override
    public void onPasswordInput(int numOfDrawnPoint) {

    }

    /**
     * Notifies with an empty message, shows the forgot button, clears the input, then counts the
     * attempt toward selfie capture.
     */
    public void onPasswordNotCorrect() {
        if (mOnCheckAuthenUnlockListener != null) {
            mOnCheckAuthenUnlockListener.onPasswordNotCorrect("");
        }
        showBtnForgotPass(true);
        reset();
        handleCaptureSelfieOnPasswordNotCorrect();
    }

    @Override
    public void onPasswordStart() {

    }

    /**
     * Restores the state a freshly built view has: forgot button hidden, fingerprint decision
     * redone, input cleared and both counters at zero.
     */
    public void resetToDefault() {
        showBtnForgotPass(false);
        handleForShowFingerView();
        reset();
        mMaxTimeTryAuthFingerPrint = 0;
        incorrectPasswordInputCount = 0;
    }

    public void setAlwaysHideIconAndBtnForgotPass(boolean isAlwaysHide) {
        if (mPatternViewWithIndicator != null) {
            mPatternViewWithIndicator.setAlwaysHideIconAndBtnForgotPass(isAlwaysHide);
        }
        if (mPasscodeViewWithIndicator != null) {
            mPasscodeViewWithIndicator.setAlwaysHideIconAndBtnForgotPass(isAlwaysHide);
        }
        if (mDiyViewWithIndicator != null) {
            mDiyViewWithIndicator.setAlwaysHideIconAndBtnForgotPass(isAlwaysHide);
        }
        if (mFingerPrintWithIndicator != null) {
            mFingerPrintWithIndicator.setAlwaysHideIconAndBtnForgotPass(isAlwaysHide);
        }
    }

    /**
     * method hide guide : show finger print etc : used after already showFingerView
     *
     * @param isVisible
     */
    public void setFingerGuideVisible(boolean isVisible) {

        DebugLog.loge("setFingerGuideVisible: " + isVisible);
        // The themed view is re-shown first, which hides the fingerprint view; when the guide
        // becomes visible, handleForShowFingerView may bring the fingerprint view back on top.
        if (mThemStyle == 0) {
            showPatternView();
            mPatternViewWithIndicator.setFingerGuideVisible(isVisible);
        } else if (mThemStyle == 1) {
            showPasscodeView();
            mPasscodeViewWithIndicator.setFingerGuideVisible(isVisible);
        } else {
            showDiyView();
            mDiyViewWithIndicator.setFingerGuideVisible(isVisible);
        }
        if (isVisible) handleForShowFingerView();
    }

    /**
     * set icon than draw for all view:
     * pattern
     * passcode
     * finger
     *
     * @param drawable
     */
    public void setIconAppLocked(Drawable drawable) {
        // The DIY view is not given the icon here.
        if (mPatternViewWithIndicator != null) {
            mPatternViewWithIndicator.setIconAppLocked(drawable);
        }
        if (mPasscodeViewWithIndicator != null) {
            mPasscodeViewWithIndicator.setIconAppLocked(drawable);
        }
        if (mFingerPrintWithIndicator != null) {
            mFingerPrintWithIndicator.setIconLocked(drawable);
        }
    }

    public void setInflaterAdsListener(InflaterAdsListener inflaterAdsListener) {
        this.mInflaterAdsListener = inflaterAdsListener;
    }

    public void setOnAdsCloseListener(OnAdsCloseListener listener) {
        mOnAdsCloseListener = listener;
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        mOnGiftClickListener = listener;
    }

    public void setOnPasswordCheckListener(CheckAuthUnlockListener checkListener) {
        mOnCheckAuthenUnlockListener = checkListener;
        // The static fingerprint registration always gets the listener, but only the child
        // matching mThemStyle does, with pattern as the fallback. Call it again if the style
        // changes after construction.
        FingerPrintViewWithIndicator.setOnPasswordCheckListener(mOnCheckAuthenUnlockListener);
        if (mDiyViewWithIndicator != null && mThemStyle == 2) {
            mDiyViewWithIndicator.setOnPasswordCheckListener(mOnCheckAuthenUnlockListener);
        } else if (mPasscodeViewWithIndicator != null && mThemStyle == 1) {
            mPasscodeViewWithIndicator.setOnPasswordCheckListener(mOnCheckAuthenUnlockListener);
        } else {
            mPatternViewWithIndicator.setOnPasswordCheckListener(mOnCheckAuthenUnlockListener);
        }
    }

    public void setOnSelfieCaptureRequest(OnSelfieCaptureRequest onSelfieCaptureRequest) {
        this.mOnSelfieCaptureRequest = onSelfieCaptureRequest;
    }

    public void setTextAndColorForBtnForgotPass() {
        // The theme supplies a colour resource id, resolved here. The label is the forgot-password
        // string with "?" appended.
        int textColor = ContextCompat.getColor(getContext(), currentTheme.getTextColor());
        String forgotPassStr = String.format("%s?", getResources().getString(R.string.forgot_password));
        if (mThemStyle == 2) {
            mDiyViewWithIndicator.setTextAndColorForBtnForgotPass(textColor, forgotPassStr);
        } else if (mThemStyle == 1) {
            mPasscodeViewWithIndicator.setTextAndColorForBtnForgotPass(textColor, forgotPassStr);
        } else {
            // For the pattern style and any unknown value, every existing child gets the text and
            // colour, not only the pattern view.
            if (mPatternViewWithIndicator != null)
                mPatternViewWithIndicator.setTextAndColorForBtnForgotPass(textColor, forgotPassStr);
            if (mPasscodeViewWithIndicator != null)
                mPasscodeViewWithIndicator.setTextAndColorForBtnForgotPass(textColor, forgotPassStr);
            if (mDiyViewWithIndicator != null)
                mDiyViewWithIndicator.setTextAndColorForBtnForgotPass(textColor, forgotPassStr);
        }
    }

    public void setTextBtnBackFingerPrintIfExist(String text) {
        if (mFingerPrintWithIndicator != null)
            mFingerPrintWithIndicator.setTextBtnBack(text);
    }

    /**
     * Same selection as setTextAndColorForBtnForgotPass: DIY or passcode alone, otherwise every
     * existing child.
     */
    public void setTextBtnForgotPass(String text) {
        if (mThemStyle == 2) {
            mDiyViewWithIndicator.setTextBtnForgotPass(text);
        } else if (mThemStyle == 1) {
            mPasscodeViewWithIndicator.setTextBtnForgotPass(text);
        } else {
            if (mPatternViewWithIndicator != null)
                mPatternViewWithIndicator.setTextBtnForgotPass(text);
            if (mPasscodeViewWithIndicator != null)
                mPasscodeViewWithIndicator.setTextBtnForgotPass(text);
            if (mDiyViewWithIndicator != null)
                mDiyViewWithIndicator.setTextBtnForgotPass(text);
        }
    }

    public void setVisibilityPromotionAdsBtn(int visibility) {
        if (mImgGift != null) {
            mImgGift.setVisibility(visibility);
        }
    }

    public void shakeIconLock() {
        try {
            // Posting delays the shake until the view is laid out; the icon is looked up again
            // when the Runnable runs, and that run happens outside this try block.
            getIconAppLocked().post(new Runnable() {
                @Override
                public void run() {
                    getIconAppLocked().startAnimation(getAnimShake());
                }
            });
        } catch (Exception ignored) {
        }
    }


    /**
     * show btn forgot password
     *
     * @param isShow
     */
    public void showBtnForgotPass(boolean isShow) {
        // The only blocked case is showing while disabled: (true, true) does nothing, and every
        // hide request still reaches the active child.
        if (!(isShow && isDisableActionOpenAndForgotPass)) {
            if (mThemStyle == 2) {
                mDiyViewWithIndicator.showBtnForgotPass(isShow);
            } else if (mThemStyle == 1) {
                mPasscodeViewWithIndicator.showBtnForgotPass(isShow);
            } else {
                mPatternViewWithIndicator.showBtnForgotPass(isShow);
            }
        }

    }

    public void showPasscodeView() {
        if (mPasscodeViewWithIndicator != null) {
            mPasscodeViewWithIndicator.setVisibility(VISIBLE);
        }
        // The passcode length is the number of comma-separated items in the saved password; for
        // example, "1,2,3,4" gives 4 indicator slots.
        mPasscodeViewWithIndicator.setPasswordLength(getSavedPassword().split(",").length);
        mPasscodeViewWithIndicator.setTheme((PasscodeTheme) currentTheme);

        ThemeUtils.setVisibility(GONE, mPatternViewWithIndicator, mDiyViewWithIndicator, mFingerPrintWithIndicator);
    }

    public void showPatternView() {

        if (mPatternViewWithIndicator != null) {
            mPatternViewWithIndicator.setVisibility(VISIBLE);
        }
        mPatternViewWithIndicator.setTheme((PatternTheme) currentTheme);
        ThemeUtils.setVisibility(GONE, mPasscodeViewWithIndicator, mDiyViewWithIndicator, mFingerPrintWithIndicator);
    }

    public void startAuthIfEnableFinger() {
        // Re-registers both static listeners so callbacks reach this instance, then resets the
        // retry count before starting the sensor.
        FingerPrintViewWithIndicator.setItfFingerPrintListener(this);
        FingerPrintViewWithIndicator.setOnPasswordCheckListener(mOnCheckAuthenUnlockListener);
        if (mFingerPrintWithIndicator != null) {
            mMaxTimeTryAuthFingerPrint = 0;
            mFingerPrintWithIndicator.startAuthFinger();
        }
    }

    /**
     * The retry count is cleared even when no fingerprint view exists.
     */
    public void stopAuthIfEnableFinger() {
        if (mFingerPrintWithIndicator != null) {
            mFingerPrintWithIndicator.stopAuthFinger();
        }
        mMaxTimeTryAuthFingerPrint = 0;
    }

    public ViewGroup viewAdBottom() {
        return mViewAdBottom;
    }

    public interface InflaterAdsListener {
        /**
         * One overload gives only the container to fill; the other also passes an AdView for it.
         */
        void inflateBannerAds(FrameLayout container);

        void inflateBannerAds(AdView adView, FrameLayout container);
    }

    // used when show camera capture selfie
    public interface OnSelfieCaptureRequest {
        void onSelfieCaptureRequest(Camera camera, SurfaceView surfaceView);
    }

    public interface OnGiftClickListener {
        void onGiftClick();
    }

    public interface OnAdsCloseListener {
        void onAdsClosed();
    }

    public void captureSelfie() {

    }
}
