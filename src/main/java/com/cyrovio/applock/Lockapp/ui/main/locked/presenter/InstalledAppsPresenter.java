package com.cyrovio.applock.Lockapp.ui.main.locked.presenter;

import android.content.Context;

import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.data.model.OnGetInstalledAppResult;
import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.main.locked.model.InstalledAppsHelper;
import com.cyrovio.applock.Lockapp.ui.main.locked.view.InstalledAppsMvpView;
import com.cyrovio.applock.Lockapp.ui.media.base.FileManager;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter for the installed-apps list; it loads apps through the helper, toggles lock state, and
 * queues toggles made before usage-data access is granted.
 */
public class InstalledAppsPresenter extends BasePresenter<InstalledAppsMvpView>  implements OnGetInstalledAppResult {

    private Context mContext;
    private InstalledAppsHelper mAppHelper;

    private List<AppEntity> mQueueLockApps;

    public InstalledAppsPresenter(Context context) {
        mContext = context;
        mAppHelper = new InstalledAppsHelper(context, this);
        // Registered for the whole presenter lifetime so lock-list changes reload the apps;
        // detachView must run or the bus keeps a reference to this presenter.
        EventBus.getDefault().register(this);
    }

    public void createPrivateVaultFolder(){
        FileManager.createPrivateVaultFolder();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unregistering after super.detachView means an event arriving in between can still reach
        // a presenter whose view is gone.
        EventBus.getDefault().unregister(this);
    }

    public void  getInstalledApps(){
        if( mAppHelper != null){
            mAppHelper.getAppsInstalled();
        }
    }


    public void checkForAddSettingsAppToLockDefault(){
        mAppHelper.checkForAddSettingsAppToLockDefault();
    }

    /**
     * Without usage-data access the toggle is not applied but queued, and the settings screen is
     * shown so the user can grant access.
     */
    public void changeCurStatusLockApp( AppEntity app){
        boolean hasAccess = ApplicationModules.getInstant().getCheckPermissions().isEnabledUseDataAccess(mContext);

        // Chưa được cấp quyền: k thực hiện hành động LOCK/UN LOCK app. Mà thêm app vào queue và mở
        // màn hình settings cấp quyền cho user. User cấp quyền xong trở lại app thì thực thi tiếp
        // hành động LOCK/UN LOCK app đã add vào trước đó.
        if( !hasAccess ){
            addAppsToQueueLocks( app);
            getMvpView().showSettingEnableAccess();
            return;
        }

        DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        boolean isVersionHideMySelf = dataManager.getBoolean("KEY_APP_ICON_IS_HIDED", false);
        List<String> listAppsLocked = dataManager.getAppsLocked();
        // Unlocking the last locked app while the app icon is hidden goes through a warning
        // instead of toggling; isNeedLock true here means the app is currently locked.
        if( app.isNeedLock() && isVersionHideMySelf && listAppsLocked.size() == 1){
            getMvpView().showWarningDisableHideMySelf(app);
        }else{
            changeLockApp(app);
        }
    }

    public void changeLockApp(AppEntity app){
        // Flips the flag first so handleLockApp and the view both see the new state.
        app.setNeedLock(!app.isNeedLock());
        mAppHelper.handleLockApp(app);
        getMvpView().showStatusLockApp(app);
    }

    private void addAppsToQueueLocks(AppEntity app){
        if( mQueueLockApps == null){
            mQueueLockApps = new ArrayList<>();
        }
        // A duplicate tap on the same app before access is granted queues it once, so it is
        // toggled only once later.
        if( !mQueueLockApps.contains( app)){
            mQueueLockApps.add( app);
        }
    }

    /**
     * Call when returning from the settings screen: with access granted each queued app is toggled
     * again; without it the queue is dropped.
     */
    public void handleLockQueueAppsIfExist(){


        // sẽ thực hiện hành động Lock lại các app add vào queue khi
        // user cấp  quyền xong  trở lại app.
        boolean hasAccess = ApplicationModules.getInstant().getCheckPermissions().isEnabledUseDataAccess(mContext);
        if( hasAccess ) {
            if (mQueueLockApps != null && !mQueueLockApps.isEmpty()) {
                for (AppEntity appLock : mQueueLockApps) {
                    // Access was just checked, so changeCurStatusLockApp does not re-queue here
                    // and the loop does not modify the list it iterates.
                    changeCurStatusLockApp( appLock);
                }
                // Cleared after the loop; clearing inside it would throw a
                // ConcurrentModificationException.
                mQueueLockApps.clear();
            }
        }else{
            if (mQueueLockApps != null && !mQueueLockApps.isEmpty()) {
                mQueueLockApps.clear();
            }
        }
    }

    public void resetQueueLockApps() {

        // reset các app đã add vào queue  trước đó
        if (mQueueLockApps != null && !mQueueLockApps.isEmpty()) {
            mQueueLockApps.clear();
        }
    }


    public void checkForLoadBannerAds(){
        if( NetworkUtil.isConnectInternet(mContext)){
            getMvpView().loadBannerAds();
        }
    }


    public void cancelGetInstalledTasks(){
        if( mAppHelper != null){
            mAppHelper.onCancelTask();
        }
    }

    @Subscribe
    public void onEvent(Event event) {
        // Any other event is ignored; a lock-list change reloads all installed apps.
        if (event == Event.APPS_LOCKED_CHANGED) {
            if( mAppHelper != null){
                mAppHelper.getAppsInstalled();
            }
        }
    }

    @Override
    public void onGetInstalledAppsSuccess(List<AppEntity> allApps, boolean stopPublishEvent) {
        AppLogger.d("size allApps: " + allApps.size());
        getMvpView().displayAllApps( allApps, stopPublishEvent);
    }

    @Override
    public void onGetInstalledAppsError() {

    }
}
