/*
 * Shows one page of the app list, either every installed app or only the apps marked for locking,
 * depending on the page type passed to newInstance. Rows come from the three app lists held by
 * BaseApplication: updateMainList puts them into mList as a sensitive group, then a user-added
 * group, then a system group, each as a header entry followed by its members. mListClone holds
 * every entity eligible for this page, including those a search has hidden, and updateStatusSearch
 * re-flags it before mList is rebuilt. Lock toggles go to the presenter set through
 * setInstalledAppsPresenter, and an empty list is reported to the registered listener.
 */
package com.cyrovio.applock.Lockapp.ui.main.locked.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyrovio.applock.Lockapp.BaseApplication;
import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.data.model.GroupAppInfo;
import com.cyrovio.applock.Lockapp.ui.base.BaseFragment;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyRecyclerView;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyView;
import com.cyrovio.applock.Lockapp.ui.main.MainActivity;
import com.cyrovio.applock.Lockapp.ui.main.locked.presenter.InstalledAppsPresenter;
import com.cyrovio.applock.Lockapp.ui.main.locked.view.adapter.InstalledAppsAdapter;
import com.cyrovio.applock.Lockapp.utils.DialogUtils;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;

import java.util.ArrayList;

public class InstalledAppsFragment extends BaseFragment implements InstalledAppsAdapter.ItfAppsAdapterListener {
    /**
     * Bundle key under which newInstance stores the page type and onCreate reads it back.
     */
    private static final String TYPE_PAGE_APPS = "TYPE_PAGE_APPS";

    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.rv_all_apps)
    EmptyRecyclerView rvAllApps;

    private Unbinder mUnbinder;
    /**
     * Page type from the arguments; isInAllAppsScreen and isLockedAppScreen compare it to fixed
     * strings, and any other value, null included, matches neither, so only entities marked for
     * locking qualify and hide flags go to the all-list side.
     */
    private String mTypePageApps;

    private LinearLayoutManager mLlManager;

    public InstalledAppsAdapter mAdapter;
    private ArrayList<AppEntity> mAllApps = new ArrayList<>();
    private ArrayList<AppEntity> mList = new ArrayList<>();
    /**
     * Search base for this page, filled only by passes with isGetListClone true; it holds every
     * eligible entity whether or not the current query hides it.
     */
    private ArrayList<AppEntity> mListClone = new ArrayList<>();

    /**
     * Last query handleSearch applied, stored after accent removal.
     */
    private String mPrequerySearch;
    /**
     * Group headers whose size and show state drive the header rows and their members' hide flags.
     */
    private GroupAppInfo mSensitiveGroup;
    private GroupAppInfo mUserAddGroup;
    private GroupAppInfo mSystemGroup;
    InstalledAppsPresenter installedAppsPresenter;
    ItfInstallAppsFrmListener installAppsListener;
    PackageManager packageManager;

    public static InstalledAppsFragment newInstance(String typePageApps) {

        InstalledAppsFragment fragment = new InstalledAppsFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_PAGE_APPS, typePageApps);
        fragment.setArguments(args);
        return fragment;
    }

    public interface ItfInstallAppsFrmListener {

        void onAppFrmCreateViewSuccess(String typePageApps);

        void emptyLockedApps(String typePageApps);
    }

    public InstalledAppsFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTypePageApps = getArguments().getString(TYPE_PAGE_APPS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installed_apps, container, false);
        packageManager = context.getPackageManager();
        initViews(view);
        initListener();
        return view;
    }

    private void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; after this emptyView and rvAllApps are null until the view is
        // rebuilt. The adapter's Picasso is shut down with them; the next view builds a new
        // adapter with its own.
        mUnbinder.unbind();
        mAdapter.mPicasso.shutdown();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener dropped, displayApps skips emptyLockedApps until a new one is set.
        installAppsListener = null;
    }

    private void initViews(View view) {
        // Headers are built anew with every view, so state toggled on the previous headers through
        // onGroupAppClick is not carried over.
        mSensitiveGroup = new GroupAppInfo(getString(R.string.titile_sensitive_app), 0);
        mUserAddGroup = new GroupAppInfo(getString(R.string.third_party_app), 0);
        mSystemGroup = new GroupAppInfo(getString(R.string.system_app), 0);

        // This list goes to the adapter just below; updateMainList only clears and refills it in
        // place, so it must not be reassigned after this point.
        mList = new ArrayList<>();
        mUnbinder = ButterKnife.bind(this, view);

        mLlManager = new LinearLayoutManager(context);
        mAdapter = new InstalledAppsAdapter(context, mList, isLockedAppScreen());
        mAdapter.setItfAppsAdapterListener(this);
        rvAllApps.setLayoutManager(mLlManager);
        rvAllApps.setAdapter(mAdapter);
        rvAllApps.setEmptyView(emptyView);
        // The no-result text shows only on the all-apps page.
        emptyView.setTextNoResultVisible(isInAllAppsScreen() ? View.VISIBLE : View.GONE);
        displayApps();
        if (isLockedAppScreen()) {
            mainActivity().setTextSlidingTabLocked();
        }
    }

    /**
     * Rebuilds mList and mListClone from the application lists and refreshes the adapter. When
     * nothing qualifies, the listener hears emptyLockedApps at once. The banner check is posted to
     * a Handler on the calling thread's looper, so it runs after the current work finishes, for
     * example after onCreateView has returned.
     */
    public void displayApps() {
        if (mListClone == null) {
            mListClone = new ArrayList<>();
        }
        mListClone.clear();
        updateMainList(true);
        if (mList.isEmpty()) {
            if (installAppsListener != null)
                installAppsListener.emptyLockedApps(mTypePageApps);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAdsIfEmpty();
                }
            });
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the sensitive group. Each member that passes isNeedAdd gets this page's hide flag
     * from the group's show state, so a collapsed group keeps its members in mList but marks them
     * hidden. For example, 3 qualifying apps add one header of size 3 plus 3 rows, 4 in all; if
     * none qualify, no header is added.
     */
    private void addSensitiveApps(boolean isGetListClone) {
        ArrayList<AppEntity> tmpList = new ArrayList<>();
        for (AppEntity entity: myApp().mSensitiveApps) {
            if (isNeedAdd(entity)) {
                if (isLockedAppScreen()) {
                    entity.setIsHideInLockList(!mSensitiveGroup.isShowApps());
                } else {
                    entity.setIsHideInAllList(!mSensitiveGroup.isShowApps());
                }
                tmpList.add(entity);
            } else if (isGetListClone && entity.isIgnoreBySearch() && (isInAllAppsScreen() || entity.isNeedLock())) {
                // still part of the search base, so a later query can bring it back
                mListClone.add(entity);
            }
        }
        if (tmpList.size() > 0) {
            mSensitiveGroup.setSize(tmpList.size());
            AppEntity appEntity = new AppEntity();
            appEntity.setGroupAppInfo(mSensitiveGroup);
            mList.add(appEntity);
            mList.addAll(tmpList);
            if (isGetListClone) mListClone.addAll(tmpList);
        }
    }
    /**
     * The call order fixes row order: sensitive, user-added, system. Passing false leaves
     * mListClone as it is, which search and group toggles rely on so the search base is not
     * narrowed to the apps that currently match.
     */
    private void updateMainList(boolean isGetListClone) {
        mList.clear();
        if (isGetListClone) {
            mListClone.clear();
        }
        addSensitiveApps(isGetListClone);
        addUserAddApps(isGetListClone);
        addSystemApps(isGetListClone);
    }

    /**
     * Same steps as addSensitiveApps, for the system list and its header.
     */
    private void addSystemApps(boolean isGetListClone) {
        ArrayList<AppEntity> tmpList = new ArrayList<>();
        for (AppEntity entity: myApp().mSystemApps) {
            if (isNeedAdd(entity)) {
                if (isLockedAppScreen()) {
                    entity.setIsHideInLockList(!mSystemGroup.isShowApps());
                } else {
                    entity.setIsHideInAllList(!mSystemGroup.isShowApps());
                }
                tmpList.add(entity);
            } else if (isGetListClone && entity.isIgnoreBySearch() && (isInAllAppsScreen() || entity.isNeedLock())) {
                // still part of the search base, so a later query can bring it back
                mListClone.add(entity);
            }
        }
        if (tmpList.size() > 0) {
            mSystemGroup.setSize(tmpList.size());
            AppEntity appEntity = new AppEntity();
            appEntity.setGroupAppInfo(mSystemGroup);
            mList.add(appEntity);
            mList.addAll(tmpList);
            if (isGetListClone) {
                mListClone.addAll(tmpList);
            }
        }
    }

    private void handleSearchLongTask(final String query) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                updateStatusSearch(query);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }


    /**
     * Counts mList entries marked for locking, so apps hidden by the current search are not
     * counted; a null list gives 0.
     */
    public int lockAppSize() {
        int count = 0;
        if (mList != null) {
            for (AppEntity app : mList) {
                if (app.isNeedLock()) {
                    count += 1;
                }
            }
        }
        return count;
    }

    @Override
    public void openThisApp(String packageName) {
        Utils.openAppInDevice(context, packageName);
    }

    /**
     * With app lock on, the change goes straight to the presenter, if one is set. Otherwise a
     * dialog asks first and cannot be dismissed by back or an outside touch. Confirming turns app
     * lock on, applies the same change and tells MainActivity; any exception from that last call
     * is only printed.
     */
    @Override
    public void handleLockApps(AppEntity appEntity) {
        if (getDataManager().isAppLockEnabled()) {
            if (installedAppsPresenter != null) installedAppsPresenter.changeCurStatusLockApp(appEntity);
        } else {
            DialogUtils.getConfirmDialog(context).setTitle(getString(R.string.title_notice))
                    .setMessage(getString(R.string.msg_enable_app_lock_for_use))
                    .setPositiveButton(R.string.action_enable, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            getDataManager().setAppLockEnable(true);
                            if (installedAppsPresenter != null) installedAppsPresenter.changeCurStatusLockApp(appEntity);
                            try {
                                ((MainActivity) getActivity()).onUserConfirmEnableApplockFromListApp();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(R.string.action_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).setCancelable(false).show();
        }
    }

    public void setEmptyViewByVisibleSearchViewStatus(boolean visible) {
        if (emptyView != null) {
            emptyView.setTextNoResultVisible(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * True from the ButterKnife binding in initViews until unbind in onDestroyView.
     */
    public boolean isFrmReady() {
        return rvAllApps != null;
    }

    /**
     * Does nothing when the query equals the last one applied or a list is null; otherwise it
     * re-flags the search base and redraws on the calling thread.
     */
    public void handleSearch(String query) {
        if (!MyTextUtils.isEquals(query, mPrequerySearch) && mListClone != null && mList != null) {
            String normalizedQuery = MyTextUtils.removeAccents(query);
            updateStatusSearch(normalizedQuery);
            mAdapter.notifyDataSetChanged();
            mPrequerySearch = normalizedQuery;
        }
    }


    /**
     * Marks each named entity in mListClone as hidden or shown by whether its lower-cased,
     * trimmed, accent-free name contains query. It then rebuilds mList from the application lists
     * without touching mListClone. For example, query "cam" shows "Camera" and hides "Clock". The
     * flags are set on the same entity objects the application lists hold.
     */
    public void updateStatusSearch(String query) {
        int i = 0;
        while (i < mListClone.size()) {
            // apps without a name keep their current search state
            if (mListClone.get(i).getName() != null) {
                if (MyTextUtils.removeAccents(mListClone.get(i).getName().toLowerCase().trim())
                        .contains(query)) {
                    mListClone.get(i).setIgnoreBySearch(false);
                } else {
                    mListClone.get(i).setIgnoreBySearch(true);
                }
            }
            i++;
        }
        updateMainList(false);
    }

    /**
     * True when the last rebuild produced no rows, which also holds if mList is null.
     */
    public boolean isEmptyApps() {
        return mList == null || mList.isEmpty();
    }


    /**
     * Same as addSensitiveApps for user-added apps, except that an exception while setting an
     * entity's hide flag is printed and that entity is left out of the group.
     */
    private void addUserAddApps(boolean isGetListClone) {
        ArrayList<AppEntity> tmpList = new ArrayList<>();
        for (AppEntity entity: myApp().mUserAddApps) {
            if (isNeedAdd(entity)) {
                try {
                    if (isLockedAppScreen()) {
                        entity.setIsHideInLockList(!mUserAddGroup.isShowApps());
                    } else {
                        entity.setIsHideInAllList(!mUserAddGroup.isShowApps());
                    }
                    tmpList.add(entity);
                }catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (isGetListClone && entity.isIgnoreBySearch() && (isInAllAppsScreen() || entity.isNeedLock())) {
                // still part of the search base, so a later query can bring it back
                mListClone.add(entity);
            }
        }
        if (tmpList.size() > 0) {
            mUserAddGroup.setSize(tmpList.size());
            AppEntity appEntity = new AppEntity();
            appEntity.setGroupAppInfo(mUserAddGroup);
            mList.add(appEntity);
            mList.addAll(tmpList);
            if (isGetListClone) {
                mListClone.addAll(tmpList);
            }
        }
    }

    /**
     * Entities hidden by search never qualify; otherwise the all-apps page takes every entity and
     * any other page takes only those marked for locking.
     */
    private boolean isNeedAdd(AppEntity entity) {
        if (entity.isIgnoreBySearch()) {
            return false;
        }
        return isInAllAppsScreen() ||entity.isNeedLock();
    }

    private boolean isInAllAppsScreen() {
        return "INSTALLED_APPS_TAB".equals(mTypePageApps);
    }

    private boolean isLockedAppScreen() {
        return "LOCKED_APPS_TAB".equals(mTypePageApps);
    }

    private MainActivity mainActivity () {
        return (MainActivity)getActivity();
    }

    private BaseApplication myApp() {
        return BaseApplication.getInstance();
    }

    public void setInstalledAppsPresenter(InstalledAppsPresenter installedAppsPresenter) {
        this.installedAppsPresenter = installedAppsPresenter;
    }

    /**
     * Does nothing until initViews has created the adapter.
     */
    public void refreshListApps() {
        if (mAdapter != null) {
            displayApps();
        }
    }

    /**
     * Shows a banner in the empty view only while mList is empty and MainActivity reports its
     * locked-apps tab showing, and then expands the sliding tab. Any exception, such as a null
     * getActivity() after detach or a null emptyView after onDestroyView, is printed and ignored.
     */
    public void loadBannerAdsIfEmpty() {
        try {
            // A non-empty list or a hidden locked tab hides the ad area instead.
            if (!mList.isEmpty() || !((MainActivity) getActivity()).isLockedAppsTabShowing()) {
                emptyView.getViewCenterAd().setVisibility(View.GONE);
                return;
            }
            MyAdUtil.loadBannerEmptyData(emptyView.getViewCenterAd());
            ((MainActivity) getActivity()).expandSlidingTab();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes only on the all-apps page, and only when appEntity sits in mList past index 0;
     * index 0 is always a group header when mList is non-empty, and -1 means the entity is absent.
     */
    public void notifyDataChanged(AppEntity appEntity) {
        if (mList == null || mAdapter == null || mList.indexOf(appEntity) <= 0 || !isInAllAppsScreen()) {
            return;
        }

        mAdapter.notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips the group's show state and rebuilds mList so that each member's hide flag is reset
     * from it; mListClone is left alone.
     */
    @Override
    public void onGroupAppClick(GroupAppInfo groupAppInfo) {
        groupAppInfo.setShowApps(!groupAppInfo.isShowApps());
        updateMainList(false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * After this, the next handleSearch call runs unless its query compares equal to an empty
     * string.
     */
    public void resetPrevQuerySearch() {
        mPrequerySearch = "";
    }

    public void setItfInstallAppsFrmListener(ItfInstallAppsFrmListener itfInstallAppsFrmListener) {
        this.installAppsListener = itfInstallAppsFrmListener;
    }
}
