/*
 * Drawer panel that mirrors the app's settings as switchable items: initViews reads the current
 * values from DataManager, ThemeModules and PreferencesThemeHelper into the bound NavigationItems,
 * and onViewClicked turns each tap into a preference write, a confirmation dialog, a dialog
 * fragment or a call on the hosting MainActivity. initViews must run before any click handler,
 * because it casts the context to MainActivity and creates and attaches the SettingsPresenter that
 * several handlers use; onActivityResume simply reruns it to resync the items. As a
 * SettingsMvpView, the view is also the target the presenter calls back into for share, rate,
 * password and mail actions. A single mConfirmActionDialog field is shared by the enable-applock
 * and fingerprint confirmations, and each new one dismisses any that is still showing.
 */
package com.cyrovio.applock.Lockapp.ui.custom.navigationdrawer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.service.AppCheckServices;
import com.cyrovio.applock.Lockapp.ui.base.dialog.BaseDialogFragment;
import com.cyrovio.applock.Lockapp.ui.custom.BaseCustomView;
import com.cyrovio.applock.Lockapp.ui.custom.ChangeSecurityMailDialog;
import com.cyrovio.applock.Lockapp.ui.main.MainActivity;
import com.cyrovio.applock.Lockapp.ui.main.MainHelper;
import com.cyrovio.applock.Lockapp.ui.media.intruder.IntruderManagerActivity;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.PrivatePhotoActivity;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.PrivateVideoActivity;
import com.cyrovio.applock.Lockapp.ui.settings.model.SettingsHelper;
import com.cyrovio.applock.Lockapp.ui.settings.presenter.SettingsPresenter;
import com.cyrovio.applock.Lockapp.ui.settings.preventuninstall.PolicyManager;
import com.cyrovio.applock.Lockapp.ui.settings.view.AutoLockTimeOutChooserDialogFragment;
import com.cyrovio.applock.Lockapp.ui.settings.view.HideMySelfGuideDialogFragment;
import com.cyrovio.applock.Lockapp.ui.settings.view.IntruderCountChooserDialogFragment;
import com.cyrovio.applock.Lockapp.ui.settings.view.SettingsMvpView;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.cyrovio.applock.Lockapp.utils.DialogUtils;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;
import com.cyrovio.applock.Lockapp.utils.LocaleManager;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.multidots.fingerprintauth.FingerPrintUtils;
import com.pelvero.ThemeModules;
import com.pelvero.data.preference.PreferencesThemeHelper;
import com.pelvero.utils.FingerPrintStatus;
import com.pelvero.utils.ThemeAndroidUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

/**
 * The context this view is inflated with must be a MainActivity, since initViews casts it and most
 * handlers call into it.
 */
public class MyNavigationView extends BaseCustomView implements SettingsMvpView {
    /**
     * Request code handed to the external-storage permission check when intruder selfie capture is
     * switched on.
     */
    public final int REQ_CODE_SELFIE = 11;
    /**
     * Request code handed to the phone-state permission check when incoming-call locking is
     * switched on.
     */
    public final int REQ_CODE_PHONE_STATE = 12;
    /**
     * Null until initViews assigns it from getContext(); every handler below dereferences it.
     */
    public MainActivity mainActivity;

    @BindView(R.id.item_enable_applock)
    NavigationItem itemEnableApplock;
    @BindView(R.id.item_ask_locking_new_app)
    NavigationItem itemAskLockNewApp;
    @BindView(R.id.item_get_pro_version)
    NavigationItem itemGetProVersion;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.item_share)
    NavigationItem itemShare;
    @BindView(R.id.item_more_app)
    NavigationItem itemMoreApp;
    @BindView(R.id.item_rate)
    NavigationItem itemRate;
    @BindView(R.id.item_ads)
    NavigationItem itemAds;
    @BindView(R.id.item_change_pass)
    NavigationItem itemChangePass;
    @BindView(R.id.item_auto_lock_time_out)
    NavigationItem itemAutoLockTimeOut;
    @BindView(R.id.item_use_finger_print)
    NavigationItem itemUseFingerPrint;
    @BindView(R.id.item_hide_myself)
    NavigationItem itemHideMyself;
    @BindView(R.id.item_show_system_apps)
    NavigationItem itemShowSystemApps;
    @BindView(R.id.item_themes)
    NavigationItem itemThemes;
    @BindView(R.id.item_private_photo)
    NavigationItem itemPrivatePhoto;
    @BindView(R.id.item_private_video)
    NavigationItem itemPrivateVideo;
    @BindView(R.id.item_lock_incomming_call)
    NavigationItem itemLockIncomingCall;
    @BindView(R.id.item_change_email)
    NavigationItem itemChangeEmail;
    @BindView(R.id.item_prevent_uninstall)
    NavigationItem itemPreventUninstall;
    @BindView(R.id.item_intruder_selfie)
    NavigationItem itemIntruderSelfie;
    @BindView(R.id.item_intruder_manager)
    NavigationItem itemIntruderManager;
    @BindView(R.id.item_visible_pattern)
    NavigationItem itemVisiblePattern;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Cached in initViews from the same ApplicationModules singleton that dataManager() reads on
     * each call.
     */
    private DataManager mDataManager;
    private SettingsPresenter mSettingPresenter;
    private SettingsHelper mSettingHelper;
    /**
     * The enable-applock warning or fingerprint confirmation currently owned by this view, kept so
     * the next one can dismiss it first; button clicks cancel the dialog but do not clear this
     * field.
     */
    private AlertDialog mConfirmActionDialog;

    public MyNavigationView(Context context) {
        super(context);
    }

    public MyNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_navigation_view;
    }

    @Override
    public void loadBannerAdds() {

    }

    @Override
    public void initViews() {
        mainActivity = (MainActivity) getContext();
        scrollView.setVerticalScrollBarEnabled(false);
        mSettingPresenter = new SettingsPresenter();
        mSettingPresenter.attachView(this);
        mSettingHelper = new SettingsHelper(mainActivity);
        mSettingPresenter.setSettingsHelper(mSettingHelper);
        mDataManager = ApplicationModules.getInstant().getDataManager();
        // The subtitle shows the restore email stored in ThemeModules, the same value
        // changeSecurityMail passes to the dialog.
        itemChangeEmail.setText2(mainActivity.getThemeModules().getRestoreEmail(mainActivity));
        itemEnableApplock.setChecked(mDataManager.isAppLockEnabled());
        hideAppLockFeatureInGalleryFlavor();
        itemAskLockNewApp.setChecked(mDataManager.isAskLockingNewApp());
        itemUseFingerPrint.setChecked(mainActivity.getThemeModules().isEnableUseFingerPrint(mainActivity));
        itemLockIncomingCall.setChecked(mDataManager.isLockIncommingCall());
        // Runs after hideAppLockFeatureInGalleryFlavor, so this item ends up GONE in every flavor
        // even though that method may have made it VISIBLE.
        itemLockIncomingCall.setVisibility(GONE);
        refreshUiItemHideMySelf();

        // Each init resets the stored show-system-apps flag to false and hides its item, so a
        // value set through handleShowHideSystemApp does not outlive the next initViews.
        dataManager().saveBoolean("KEY_SHOW_SYSTEM_APP", false);
        itemShowSystemApps.setVisibility(GONE);

        // Same preference key and false default that updateIntruderManagerStatus and
        // handleClickIntruderSelfie use, keeping the switch and the manager item in step.
        itemIntruderSelfie.setChecked(PreferencesThemeHelper.getInstance(mainActivity).getBoolean("ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD", false));
        updatePreventUninstallStatus();
        updateIntruderManagerStatus();
        hideRateAppAction();
        initFingerPrintOption();
        initOptionVisiblePattern();
        // The version label is the mgs_version_app string formatted with the literal "1".
        tvVersion.setText(MyTextUtils.format(mainActivity.getString(R.string.mgs_version_app), "1"));
    }

    /**
     * Looked up on each call rather than read from mDataManager, so it works even in helpers
     * reached before initViews has cached the field.
     */
    private DataManager dataManager() {
        return ApplicationModules.getInstant().getDataManager();
    }

    /**
     * Gallery vault flavor drops the four app-lock-only items; every other flavor shows them.
     */
    private void hideAppLockFeatureInGalleryFlavor() {
        int visibility = FlavorHelper.isGalleryVaultFlavor() ? GONE : VISIBLE;
        MyViewUtils.setVisibility(visibility, itemAskLockNewApp, itemLockIncomingCall, itemEnableApplock, itemAutoLockTimeOut);
    }

    private void hideRateAppAction() {
        if (Utils.ignoreRateMe(getContext())) {
            itemRate.setVisibility(GONE);
        } else {
            itemRate.setVisibility(VISIBLE);
        }
    }

    /**
     * The intruder manager entry is offered only while selfie capture on wrong password is
     * enabled; with the preference unset the default false hides it.
     */
    private void updateIntruderManagerStatus() {
        boolean isEnable = PreferencesThemeHelper.getInstance(getContext()).getBoolean("ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD", false);
        DebugLog.loge("isEnable: " + isEnable);
        if (isEnable) {
            itemIntruderManager.setVisibility(VISIBLE);
        } else {
            itemIntruderManager.setVisibility(GONE);
        }
    }


    /**
     * Takes the live device-admin state as the source of truth: the stored prevent-uninstall flag
     * and the item's checked state are both overwritten with it on every init, while the item
     * itself is kept hidden.
     */
    private void updatePreventUninstallStatus() {
        itemPreventUninstall.setVisibility(GONE);
        boolean isActive = PolicyManager.getInstance().isAdminActive(getContext());
        Utils.setPreventUninstallApp(isActive);
        updatePreventUnInstallUi(isActive);
    }

    @OnClick({R.id.item_enable_applock,
            R.id.item_ask_locking_new_app,
            R.id.item_lock_incomming_call,
            R.id.item_change_email,
            R.id.item_hide_myself,
            R.id.item_get_pro_version,
            R.id.item_prevent_uninstall,
            R.id.item_show_system_apps,
            R.id.item_change_pass,
            R.id.item_private_photo,
            R.id.item_private_video,
            R.id.item_intruder_selfie,
            R.id.item_auto_lock_time_out,
            R.id.item_share,
            R.id.item_rate,
            R.id.item_more_app,
            R.id.item_use_finger_print,
            R.id.item_intruder_manager,
            R.id.item_language,
            R.id.item_themes,
            R.id.item_visible_pattern,
            R.id.item_ads,
            R.id.ll_version})
    public void onViewClicked(View view) {
        // Only the vault entries set activity. For those, the activity opens after the switch,
        // and failures are logged, not rethrown.
        Class<? extends Activity> activityClass = null;
        // Stays null for every case except the two vault entries, which is what gates the launch
        // after the switch.
        MainActivity activity = null;
        switch (view.getId()) {
            case R.id.item_enable_applock:
                handleSwitchEnableApplock();
                break;
            case R.id.item_ask_locking_new_app:
                handleSwitchAskingLockNewApp();
                break;
            case R.id.item_lock_incomming_call:
                onLockIncomingCall();
                break;
            case R.id.item_change_email:
                mSettingPresenter.changeSecurityMail();
                break;
            case R.id.item_change_pass:
                mSettingPresenter.changePassword();
                break;
            case R.id.item_share:
                mSettingPresenter.shareApp();
                break;
            case R.id.item_rate:
                rateApp();
                break;
            case R.id.item_more_app:
                mSettingPresenter.moreApps();
                break;
            case R.id.item_private_photo:
                activity = mainActivity;
                activityClass = PrivatePhotoActivity.class;
                break;
            case R.id.item_private_video:
                activity = mainActivity;
                activityClass = PrivateVideoActivity.class;
                break;
            case R.id.item_hide_myself:
                handleClickHideMySelf();
                break;
            case R.id.item_show_system_apps:
                handleShowHideSystemApp();
                break;
            case R.id.item_use_finger_print:
                // Passes the state the user is asking for (the inverse of the current check), not
                // the current state.
                handleUseFingerPrint(!itemUseFingerPrint.isChecked());
                break;
            case R.id.item_prevent_uninstall:
                handleClickPreventUninstall();
                break;
            case R.id.item_intruder_selfie:
                handleClickIntruderSelfie();
                break;
            case R.id.item_intruder_manager:
                handleClickIntruderManager();
                break;
            case R.id.item_language:
                handleChangeLanguage();
                break;
            case R.id.item_auto_lock_time_out:
                handleSetAutoLockTimeOut();
                break;
            case R.id.item_themes:
                // The themes entry goes to the same lock-type screen as changePassword below.
                mainActivity.startChangeTypeLock();
                break;
            case R.id.item_visible_pattern:
                // The item is flipped first and its new checked state is then read back and
                // persisted, so UI and stored value match.
                itemVisiblePattern.setChecked(!itemVisiblePattern.isChecked());
                setVisiblePatternDrawing(itemVisiblePattern.isChecked());
                break;
            case R.id.item_ads:
                mainActivity.showPromotionAd();
                break;

        }

        if (activity != null) {
            try {
                activity.toActivityNow(activityClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setVisiblePatternDrawing(boolean visiblePattern) {
        mainActivity.getThemeModules().setIsPatternVisibleOnDrawing(mainActivity, visiblePattern);
    }

    /**
     * The requested state is the inverse of the current check; enableAppLock sets the item itself,
     * and a disable request only takes effect once its dialog is confirmed.
     */
    private void handleSwitchEnableApplock() {
        boolean isChecked = !itemEnableApplock.isChecked();
        enableAppLock(isChecked);
    }

    /**
     * Writes the new value, then re-reads it from storage for the check mark so the item shows
     * what was actually persisted; the new-app receiver helper is consulted after every change.
     */
    private void handleSwitchAskingLockNewApp() {
        boolean isChecked = !itemAskLockNewApp.isChecked();
        dataManager().setIsAskLockingNewApp(isChecked);
        itemAskLockNewApp.setChecked(dataManager().isAskLockingNewApp());
        Utils.checkAndRegisterReceiverNewAppInstalled(getContext());
    }

    /**
     * Switching on needs the phone-state permission: when the helper returns false a toast is
     * shown and the stored value stays false; switching off writes false without any permission
     * check.
     */
    private void onLockIncomingCall() {
        boolean isAllow = dataManager().isLockIncommingCall();
        if (!isAllow) {
            Boolean permissions = AppUtils.CheckOrRequestPermission_ReadPhoneState((FragmentActivity) getContext(), REQ_CODE_PHONE_STATE);
            if (permissions) {
                boolean newValue = !isAllow;
                dataManager().saveIsLockIncommingCall(newValue);
                itemLockIncomingCall.setChecked(dataManager().isLockIncommingCall());
            } else {
                UtilsLib.showToast(getContext(), R.string.msg_alert_not_grant_permissions);
            }
        } else {
            boolean newValue = !isAllow;
            dataManager().saveIsLockIncommingCall(newValue);
            itemLockIncomingCall.setChecked(dataManager().isLockIncommingCall());
        }
    }

    /**
     * Shown through the activity's fragment manager with a fixed tag.
     */
    private void handleSetAutoLockTimeOut() {
        AutoLockTimeOutChooserDialogFragment.getInstance().show(mainActivity.getSupportFragmentManager(),
                "AutoLockTimeOutChooserDialogFragment");
    }

    /**
     * Explains that usage data access is needed; Allow closes the dialog and opens usage access
     * settings, Cancel does nothing, and setCancelable(false) forces one of the two buttons.
     */
    private void actionWithNotYetUseDataAccess() {
        DialogUtils.getConfirmDialog(getContext())
                .setTitle(getContext().getString(R.string.title_notice))
                .setMessage(getContext().getString(R.string.msg_confirm_enable_use_access_data))
                .setPositiveButton(R.string.action_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        MyViewUtils.startUsageAccessSettings(mainActivity);
                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).show();
    }

    /**
     * In gallery vault flavor, or once the Settings app is already locked, the device-admin toggle
     * happens directly. Otherwise three gates apply in order: app lock must be enabled, then usage
     * data access granted, then the user confirms locking the Settings app, and only that
     * confirmation toggles the admin.
     */
    private void handleClickPreventUninstall() {
        if (Utils.isSettingsAppLocked() || FlavorHelper.isGalleryVaultFlavor()) {
            handleSettingDeviceAdmin();
        } else {
            if (!dataManager().isAppLockEnabled()) {
                ToastUtils.show(R.string.please_enable_applock_for_use_this_func);
            } else if (!Utils.isEnableUseDataAccess()) {
                actionWithNotYetUseDataAccess();
            } else {
                DialogUtils.showConfirmDialog(mainActivity, R.string.prevent_uninstall_request_lock_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.lockSettingsApp();
                        handleSettingDeviceAdmin();
                    }
                });
            }
        }
    }

    private void handleClickIntruderManager() {
        mainActivity.startActivityNow(IntruderManagerActivity.class);
    }

    /**
     * The requested state is the inverse of the current check. Enabling goes through the storage
     * permission: on success the preference is saved, the switch checked, the manager entry shown,
     * and 250 ms later the intruder count chooser is shown, with any exception from showing it
     * only logged. Without the permission a toast is shown and nothing is saved. Disabling saves
     * false and hides the manager entry without asking.
     */
    private void handleClickIntruderSelfie() {
        Context context = getContext();
        boolean isChecked = !itemIntruderSelfie.isChecked();
        if (isChecked) {
            Boolean permissions = AppUtils.CheckOrRequestPermission_ExternalStorage((FragmentActivity) context, REQ_CODE_SELFIE);
            if (permissions) {
                PreferencesThemeHelper.getInstance(context).saveBoolean("ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD", isChecked);
                itemIntruderSelfie.setChecked(isChecked);
                updateIntruderManagerStatus();
                new Handler().postDelayed(() -> {
                    try {
                        IntruderCountChooserDialogFragment dialogFragment = new IntruderCountChooserDialogFragment();
                        dialogFragment.show(mainActivity.getSupportFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 250);
            } else {
                UtilsLib.showToast(context, R.string.msg_alert_not_grant_permissions);
            }
        } else {
            PreferencesThemeHelper.getInstance(context).saveBoolean("ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD", isChecked);
            itemIntruderSelfie.setChecked(isChecked);
            updateIntruderManagerStatus();
        }
    }

    /**
     * Showing the icon again happens at once. Hiding needs at least one locked app (an empty
     * locked list only gives a toast) and then the guide dialog's confirm, which updates the item,
     * stores the flag, shows a toast and hides the launcher icon, in that order.
     */
    private void handleClickHideMySelf() {
        if (mainActivity.getDataManager().getBoolean("KEY_APP_ICON_IS_HIDED", false)) {
            refreshUiItemHideMySelf(false);
            mainActivity.getDataManager().saveBoolean("KEY_APP_ICON_IS_HIDED", false);
            ToastUtils.show(R.string.app_icon_will_be_shown);
            AppUtils.setAppIconVisibility(mainActivity, true);
        } else {
            if (mainActivity.getDataManager().getAppsLocked().size() == 0) {
                ToastUtils.show(R.string.lock_at_least_1_app_to_enable_hide_my_self);
            } else {
                HideMySelfGuideDialogFragment guideDialogFragment = new HideMySelfGuideDialogFragment();
                guideDialogFragment.setDialogListener(new BaseDialogFragment.DialogListener() {
                    @Override
                    public void onClickConfirm() {
                        refreshUiItemHideMySelf(true);
                        mainActivity.getDataManager().saveBoolean("KEY_APP_ICON_IS_HIDED",
                                true);
                        ToastUtils.show(R.string.app_icon_will_be_hide_in_a_few_seconds);
                        AppUtils.setAppIconVisibility(mainActivity, false);
                    }
                });
                guideDialogFragment.show(mainActivity.getSupportFragmentManager(), "");
            }
        }
    }

    /**
     * Toggles the item, stores the new value under the same key initViews resets, and asks
     * MainActivity to reload its app list with it.
     */
    private void handleShowHideSystemApp() {
        boolean showSystemApp = itemShowSystemApps.isChecked();
        itemShowSystemApps.setChecked(!showSystemApp);
        mainActivity.getDataManager().saveBoolean("KEY_SHOW_SYSTEM_APP", !showSystemApp);
        mainActivity.reloadListApps();
    }

    /**
     * isChecked is the requested state. Off is saved at once. On is saved immediately only when
     * the fingerprint status is READY_FOR_USE; otherwise the confirmation dialog is opened and the
     * item is shown checked while it is pending, and the dialog's buttons decide what is stored.
     */
    private void handleUseFingerPrint(boolean isChecked) {
        if (!isChecked) {
            ThemeModules themeModules = mainActivity.getThemeModules();
            themeModules.saveIsUseFingerPrint(mainActivity, false);
            itemUseFingerPrint.setChecked(isChecked);
            return;
        }

        if (ThemeAndroidUtils.myFingerPrintStatus(mainActivity) == FingerPrintStatus.READY_FOR_USE) {
            ThemeModules themeModules = mainActivity.getThemeModules();
            themeModules.saveIsUseFingerPrint(mainActivity, true);
            itemUseFingerPrint.setChecked(isChecked);
        } else {
            confirmOpenFingerPrintDialog();
            itemUseFingerPrint.setChecked(isChecked);
        }
    }

    /**
     * Acts as a toggle: an active device admin is removed through disableDeviceAdmin, otherwise
     * MainActivity is asked to request admin rights.
     */
    private void handleSettingDeviceAdmin() {
        if (PolicyManager.getInstance().isAdminActive(getContext())) {
            disableDeviceAdmin();
        } else {
            mainActivity.requestDeviceAdmin();
        }
    }

    /**
     * The current configuration locale, as a string, is passed to the language dialog as the
     * present choice.
     */
    private void handleChangeLanguage() {
        String language = getResources().getConfiguration().locale.toString();
        LocaleManager.showDialog(mainActivity, language, true);
    }

    /**
     * Reads the stored hidden-icon flag, treating an unset flag as not hidden.
     */
    private void refreshUiItemHideMySelf() {
        refreshUiItemHideMySelf(mainActivity.getDataManager().getBoolean("KEY_APP_ICON_IS_HIDED", false));
    }

    /**
     * Only ever sets GONE, never VISIBLE, so once the icon is reported as shown the item stays
     * hidden for the life of this view.
     */
    public void refreshUiItemHideMySelf(boolean isHideApp) {
        itemHideMyself.setChecked(isHideApp);
        if (!isHideApp) {
            itemHideMyself.setVisibility(GONE);
        }
    }

    /**
     * Outside gallery vault flavor, prevent-uninstall is tied to the Settings app being locked:
     * when Settings is not locked, an active device admin is turned off.
     */
    public void refreshPreventUnInstallApps() {
        if (!Utils.isSettingsAppLocked() && !FlavorHelper.isGalleryVaultFlavor()) {
            boolean isActive = PolicyManager.getInstance().isAdminActive(getContext());
            if (isActive) disableDeviceAdmin();
        }
    }

    /**
     * Any warning or fingerprint dialog still showing is dismissed first, and the item is set to
     * the requested value straight away. Enabling saves the flag, starts AppCheckServices and
     * reloads MainActivity data 200 ms later. Disabling only asks: the message gains a hide-myself
     * note when the icon is hidden, Disable turns app lock off through the presenter, stops the
     * service, removes device admin, shows the icon again if it was hidden and reloads data, while
     * Keep it re-checks the item.
     */
    @Override
    public void enableAppLock(boolean isEnable) {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }

        itemEnableApplock.setChecked(isEnable);

        String message = mainActivity.getString(R.string.msg_disable_app_lock_2);

        if (isEnable) {
            mDataManager.setAppLockEnable(isEnable);
            AppCheckServices.startMy(mainActivity);
            new Handler().postDelayed(() -> mainActivity.reloadData(), 200);
        } else {
            if (mainActivity.getDataManager().getBoolean("KEY_APP_ICON_IS_HIDED")) {
                message += "\n" + mainActivity.getString(R.string.confirm_disable_applock_hide_myself);
            }
            mConfirmActionDialog = new AlertDialog.Builder(mainActivity)
                    .setTitle(mainActivity.getString(R.string.title_warning))
                    .setMessage(message)
                    .setNegativeButton(mainActivity.getString(R.string.action_disable), (dialog, which) -> {
                        dialog.cancel();
                        mSettingPresenter.setEnableAppLock(false);
                        itemEnableApplock.setChecked(false);
                        stopForegroundService();
                        disableDeviceAdmin();
                        if (mainActivity.getDataManager().getBoolean("KEY_APP_ICON_IS_HIDED")) {
                            refreshUiItemHideMySelf(false);
                            mainActivity.getDataManager().saveBoolean("KEY_APP_ICON_IS_HIDED", false);
                            ToastUtils.show(R.string.app_icon_will_be_shown);
                            AppUtils.setAppIconVisibility(mainActivity, true);
                        }
                        mainActivity.reloadData();
                    }).setPositiveButton(mainActivity.getString(R.string.action_keep_it), (dialog, which) -> {
                        dialog.cancel();
                        itemEnableApplock.setChecked(true);
                    }).setCancelable(false).show();
        }
    }

    /**
     * Only the AppLock2 flavor does this: it sends the stop action to AppCheckServices through
     * startForegroundService; other flavors skip it.
     */
    private void stopForegroundService() {
        if (FlavorHelper.isAppLock2Flavor()) {
            Intent serviceIntent = new Intent(mainActivity, AppCheckServices.class);
            serviceIntent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
            ContextCompat.startForegroundService(mainActivity, serviceIntent);
        }
    }

    /**
     * Resyncs every item with state that may have changed while the activity was paused, for
     * example device admin granted in system settings.
     */
    public void onActivityResume() {
        initViews();
    }

    /**
     * The SettingsMvpView callbacks below pass straight through to MainHelper or MainActivity with
     * the host activity.
     */
    @Override
    public void shareApp() {
        MainHelper.shareApp(mainActivity);
    }

    @Override
    public void rateApp() {
        MainHelper.rateApp(mainActivity);
    }

    @Override
    public void moreApp() {
        MainHelper.moreApp(mainActivity);
    }

    @Override
    public void gift() {
        mainActivity.showPromotionAd();
    }

    @Override
    public void changePassword() {
        mainActivity.startChangeTypeLock();
    }

    @Override
    public void changeSecurityMail() {
        // The dialog is pre-filled with the restore email currently stored in ThemeModules.
        MyViewUtils.showDialogFragment(mainActivity, ChangeSecurityMailDialog.newInstance(mainActivity.getThemeModules().getRestoreEmail(mainActivity)), "ChangeSecurityMailDialog");
    }

    /**
     * Receives the newly entered mail; the presenter saves it, then a success toast is shown and
     * the item subtitle is updated to the same value.
     */
    public void changeMailSuccess(String mail) {
        mSettingPresenter.saveNewSecurityEmail(mail);
        Utils.showToast(mainActivity, mainActivity.getString(R.string.msg_success));
        itemChangeEmail.setText2(mail);
    }

    /**
     * Removes device admin, then clears the stored prevent-uninstall flag and the check mark to
     * match, mirroring what updatePreventUninstallStatus does when admin is inactive.
     */
    public void disableDeviceAdmin() {
        PolicyManager.getInstance().disableAdmin(getContext());
        Utils.setPreventUninstallApp(false);
        updatePreventUnInstallUi(false);
    }

    public void updatePreventUnInstallUi(boolean isActive) {
        itemPreventUninstall.setChecked(isActive);
    }

    public void setVisiblityItemAd(int visibility) {
        itemAds.setVisibility(visibility);
    }

    /**
     * Any status other than READY_FOR_USE forces a stored "use fingerprint" back to false, which
     * undoes a true saved by the confirmation dialog when the user returns without setting up a
     * fingerprint. The item is then hidden only for NOT_SUPPORT and otherwise shows the stored
     * value.
     */
    private void initFingerPrintOption() {
        if (ThemeAndroidUtils.myFingerPrintStatus(mainActivity) != FingerPrintStatus.READY_FOR_USE &&
                mainActivity.getThemeModules().isEnableUseFingerPrint(mainActivity)) {
            itemUseFingerPrint.setChecked(false);
            mainActivity.getThemeModules().saveIsUseFingerPrint(mainActivity, false);
        }

        if (ThemeAndroidUtils.myFingerPrintStatus(mainActivity) == FingerPrintStatus.NOT_SUPPORT) {
            itemUseFingerPrint.setVisibility(GONE);
        } else {
            itemUseFingerPrint.setVisibility(VISIBLE);
            itemUseFingerPrint.setChecked(mainActivity.getThemeModules().isEnableUseFingerPrint(mainActivity));
        }
    }

    /**
     * Offered only while getCurrentTypeTheme returns 0; the check mark comes from the stored
     * pattern-visibility setting either way.
     */
    private void initOptionVisiblePattern() {
        int value = (mainActivity.getThemeModules().getCurrentTypeTheme(mainActivity) ==
                0) ? VISIBLE : GONE;
        itemVisiblePattern.setVisibility(value);
        itemVisiblePattern.setChecked(mainActivity.getThemeModules().isPatternVisibleOnDrawing(mainActivity));
    }

    /**
     * OK saves the setting as on before opening the security settings, so it is already true when
     * the user returns; Cancel unchecks the item and saves false. setCancelable(false) forces one
     * of the two buttons.
     */
    public void confirmOpenFingerPrintDialog() {
        dismissConfirmActionDialog();
        mConfirmActionDialog = new AlertDialog.Builder(mainActivity)
                .setTitle(mainActivity.getString(R.string.action_use_finger_print))
                .setMessage(mainActivity.getString(R.string.msg_at_least_one_fingerprint))
                .setPositiveButton(mainActivity.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mainActivity.getThemeModules().saveIsUseFingerPrint(mainActivity, true);
                        FingerPrintUtils.openSecuritySettings(mainActivity);
                    }
                })
                .setNegativeButton(mainActivity.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        itemUseFingerPrint.setChecked(false);
                        mainActivity.getThemeModules().saveIsUseFingerPrint(mainActivity, false);
                    }
                }).setCancelable(false).show();
    }

    /**
     * Acts only on a dialog that is still showing; one closed by its own buttons stays referenced
     * until the next call replaces it.
     */
    public void dismissConfirmActionDialog() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
    }
}
