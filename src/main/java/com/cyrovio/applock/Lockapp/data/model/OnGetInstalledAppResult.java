/*
 * Callback for loading installed apps, reporting either the list with a backup flag or a failure.
 */
package com.cyrovio.applock.Lockapp.data.model;

import java.util.List;

public interface OnGetInstalledAppResult {
    void onGetInstalledAppsSuccess(List<AppEntity> result, boolean isBackup);
    void onGetInstalledAppsError();
}
