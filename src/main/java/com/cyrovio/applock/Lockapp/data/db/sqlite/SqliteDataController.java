/*
 * Manages a SQLite database that ships prebuilt in the app's assets and is copied into the
 * databases folder when missing. isCreatedDatabase performs the copy, and openDatabase then opens
 * the file into a static handle. getDatabase, deleteData_From_Table and realCloseDatabase all use
 * that handle. onCreate and onUpgrade are empty, so the schema comes entirely from the asset file.
 */
package com.cyrovio.applock.Lockapp.data.db.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SqliteDataController extends SQLiteOpenHelper {
    public final String TAG = getClass().getSimpleName();
    /**
     * The constructor replaces this default with the app's real databases folder plus a trailing
     * separator.
     */
    private static String DB_PATH = "//data//data//%s//databases//";
    private static String DB_NAME = "cache_list_app.sqlite";
    /**
     * Static, so every instance shares one connection; it is null until openDatabase runs.
     */
    private static SQLiteDatabase mDatabase;
    protected Context context;
    private static SqliteDataController instance;
    protected Gson gson;

    public SqliteDataController(Context context) {
        super(context, DB_NAME, null, 1);
        // The asset is copied into the folder where SQLiteOpenHelper and openDatabase find it.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
        this.context = context;
        gson = new Gson();
    }

    /**
     * Any error while checking counts as the file being absent, which leads isCreatedDatabase to
     * copy again.
     */
    private boolean checkExistDataBase() {
        try {
            return new File(DB_PATH + DB_NAME).exists();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Overwrites the target file with the asset of the same name in 1 KB chunks.
     * Try-with-resources closes both streams even when reading or writing fails.
     */
    private void copyDatabaseFromAsset() throws IOException {
        try (InputStream mInput = context.getAssets().open(DB_NAME);
             FileOutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME)) {
            byte[] buffer = new byte[1024];
            int size = 0;
            while ((size = mInput.read(buffer)) > 0) {
                mOutput.write(buffer, 0, size);
            }
            mOutput.flush();
        }
    }

    /**
     * Keeps the application context, so the shared instance does not hold on to the caller's
     * context.
     */
    public static SqliteDataController getInstance(Context context) {
        if (instance == null) {
            instance = new SqliteDataController(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Nothing is caught here. A missing column makes getColumnIndex return -1 and the read fail,
     * unlike getIntByColumn.
     */
    public String getStringByColumn(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * Any failure, such as a missing column, is logged and yields 0, so the result cannot be told
     * apart from a stored zero.
     */
    public int getIntByColumn(Cursor cursor, String columnName) {
        try {
            return cursor.getInt(cursor.getColumnIndex(columnName));
        } catch (Exception e) {
            AppLogger.d("getInt Error: " + columnName + "|" + e.getMessage());
        }
        return 0;
    }

    /**
     * Returns the number of rows deleted, or -1 when no database is open or the delete throws.
     */
    public int deleteData_From_Table(String tableName) {
        if (mDatabase == null) {
            AppLogger.d("Database is null when delete");
            return -1;
        }
        try {
            return mDatabase.delete(tableName, null, null);
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return -1;
    }

    public void closeDatabase() {
    }

    /**
     * Removes only the file; a handle already open in mDatabase is left as it is.
     */
    public boolean deleteDatabase() {
        String pathToDB = DB_PATH + DB_NAME;
        File file = new File(pathToDB);
        return file.exists() && file.delete();
    }

    public SQLiteDatabase getDatabase() {
        if (mDatabase == null) {
            AppLogger.d("SqliteDataController getDatabase failed, mDatabase is null");
        }
        return mDatabase;
    }

    /**
     * Returns true when the file already exists, and false after a copy, whether it succeeded or
     * failed (the failure is logged with its cause, and the file is removed so that the next start
     * copies it again).
     */
    public boolean isCreatedDatabase() {
        if (checkExistDataBase()) {
            return true;
        }
        // Calls getReadableDatabase first so the databases directory and an empty file exist
        // before the asset is copied over them; that handle is closed before the file is
        // overwritten.
        this.getReadableDatabase();
        close();
        try {
            copyDatabaseFromAsset();
        } catch (Exception ex) {
            AppLogger.d("isCreatedDatabase %s", "Error copying mDatabase: " + ex);
            deleteDatabase();
            return false;
        }
        return false;
    }

    /**
     * Synchronized so that concurrent callers cannot both open a new handle; the current handle is
     * reused while it is open.
     */
    public synchronized void openDatabase() {
        String pathToDB = context.getDatabasePath(DB_NAME).getPath();
        if (mDatabase != null && mDatabase.isOpen()) {
            AppLogger.d("openDatabase : db is already opened");
            return;
        }
        // The corruption handler only logs the problem and takes no further action.
        mDatabase = SQLiteDatabase.openDatabase(pathToDB, null, Context.MODE_PRIVATE, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                AppLogger.d("openDatabase error onCorruption");
            }
        });
        AppLogger.d("openDatabase ");
    }

    /**
     * Closes the handle but keeps the reference, so the next openDatabase sees it is not open and
     * opens a fresh one.
     */
    public void realCloseDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
    }
}
