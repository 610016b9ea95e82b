/*
 * Keeps a cached list of installed apps in one SQLite table and reads it back as AppEntity
 * objects. getInstance returns one shared instance built on the application context, and both
 * public methods synchronize on it, so calls through that instance run one at a time.
 * saveCacheApps empties the table and inserts the given list inside a single transaction, and
 * getInstalledApps reads the rows ordered by _id. Errors in either method are logged and not
 * thrown.
 */
package com.cyrovio.applock.Lockapp.data.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached list of installed apps in table "installed_apps" of the bundled database. Icons are
 * not stored; the lists load them by package name.
 */
public class SqliteInstalledAppController extends SqliteDataController {
    private static final String TABLE_INSTALLED_APPS = "installed_apps";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_PACKAGE_NAME = "package_name";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_APP_TYPE = "app_type";
    private static final String COLUMN_PRIORITY = "priority";
    private static SqliteInstalledAppController instance;

    public SqliteInstalledAppController(Context context) {
        super(context);
    }

    public static SqliteInstalledAppController getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the shared instance does not hold on to the
            // activity or service that first asked for it.
            instance = new SqliteInstalledAppController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Rows come back in the order they were saved. A missing table or an unreadable row gives the
     * apps read so far, never null.
     */
    public synchronized List<AppEntity> getInstalledApps() {
        List<AppEntity> apps = new ArrayList<>();
        Cursor cursor = null;
        try {
            openDatabase();
            // Passing null for the column list selects every column, so each getter below can find
            // its column by name.
            cursor = getDatabase().query(TABLE_INSTALLED_APPS, null, null, null, null, null, COLUMN_ID);
            while (cursor.moveToNext()) {
                AppEntity app = new AppEntity();
                app.setPackageName(getStringByColumn(cursor, COLUMN_PACKAGE_NAME));
                app.setName(getStringByColumn(cursor, COLUMN_NAME));
                app.setDescription(getStringByColumn(cursor, COLUMN_DESCRIPTION));
                app.setAppType(getIntByColumn(cursor, COLUMN_APP_TYPE));
                app.setPriority(getIntByColumn(cursor, COLUMN_PRIORITY));
                apps.add(app);
            }
        } catch (Exception e) {
            AppLogger.d("getInstalledApps error: " + e.getMessage());
        } finally {
            // The cursor is closed in every case, including when the query or a row read has
            // thrown.
            if (cursor != null) {
                cursor.close();
            }
        }
        return apps;
    }

    /**
     * Replaces the whole cache with the list, in one transaction, keeping the list's order.
     */
    public synchronized void saveCacheApps(List<AppEntity> apps) {
        SQLiteDatabase database = null;
        try {
            openDatabase();
            database = getDatabase();
            database.beginTransaction();
            // The delete runs inside the transaction, so if any later step throws before commit,
            // the old rows come back with the rollback.
            deleteData_From_Table(TABLE_INSTALLED_APPS);
            for (AppEntity app : apps) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_PACKAGE_NAME, app.getPackageName());
                values.put(COLUMN_NAME, app.getName());
                values.put(COLUMN_DESCRIPTION, app.getDescription());
                values.put(COLUMN_APP_TYPE, app.getAppType());
                values.put(COLUMN_PRIORITY, app.getPriority());
                // insert returns -1 rather than throwing when a row fails, so that row is skipped
                // and the rest still commit.
                database.insert(TABLE_INSTALLED_APPS, null, values);
            }
            // For an empty list the table is emptied and that is committed, leaving an empty
            // cache.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.d("saveCacheApps error: " + e.getMessage());
        } finally {
            // The null and inTransaction checks cover failures before beginTransaction, where
            // there is no transaction to end.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }
}
