/*
 * Keeps an in-memory list of installed apps in front of the SQLite store reached through
 * SqliteInstalledAppController. runGetCacheAppsTask fills the list on a background thread.
 * getCacheApps hands the list to a listener at once if it is loaded, or polls for it every 200 ms
 * for up to 10 seconds. saveCacheApps replaces the list and writes a copy in the background, while
 * updateCacheApps rebuilds it in memory only. The field mCacheApps is the state all of these read
 * and write, from both the main thread and background tasks.
 */
package com.cyrovio.applock.Lockapp.data.db.sqlite;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;

import com.cyrovio.applock.Lockapp.data.db.DbListener;
import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class AppDbHelper {

    private final String TAG = getClass().getSimpleName();
    private static AppDbHelper instance;
    private Context mContext;
    /**
     * Null until runGetCacheAppsTask, saveCacheApps or updateCacheApps sets it; getCacheApps
     * treats null as not yet loaded.
     */
    public List<AppEntity> mCacheApps;

    public AppDbHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Creates the shared instance on the first call; later calls ignore their context argument.
     */
    public static AppDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppDbHelper(context);
        }
        return instance;
    }

    public List<AppEntity> getCacheAppLists(){
        return mCacheApps;
    }

    public SqliteInstalledAppController getSqliteInstalledAppController() {
        return SqliteInstalledAppController.getInstance(mContext);
    }

    public void runGetCacheAppsTask() {
        Log.d("AppDbHelper", "runGetCacheAppsTask start");
        new AsyncTask<Void, Void, List<AppEntity>>() {
            @Override
            public List<AppEntity> doInBackground(Void... params) {
                // Assigns the field directly from the background thread, and this assignment is
                // what the polling timer in getCacheApps waits for.
                mCacheApps = getSqliteInstalledAppController().getInstalledApps();
                Log.d("AppDbHelper", "runGetCacheAppsTask done");
                return mCacheApps;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void saveCacheApps(List<AppEntity> list) {
        saveCacheApps(list, null);
    }

    public CountDownTimer mCountDownTimer;

    /**
     * With 10000 ms at 200 ms intervals the timer ticks up to 50 times. If the list never appears,
     * onFinish still calls the listener, passing null.
     */
    public void getCacheApps(DbListener<List<AppEntity>> dbListener) {
        long time = System.currentTimeMillis();
        mCountDownTimer = new CountDownTimer(10000, 200) {
            @Override
            public void onTick(long milliSeconds) {
                if (mCacheApps != null) {
                    // Delivering early from onTick relies on onFinish cancelling this timer, so the
                    // listener is not called again.
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                Log.d("AppDbHelper", "getCacheApp time : " + (System.currentTimeMillis() - time));
                dbListener.onSuccess(mCacheApps);
                cancel();
            }
        };
        // When the cache is already loaded, the listener runs synchronously on the caller's thread
        // and no timer starts.
        if (mCacheApps == null) {
            mCountDownTimer.start();
        } else {
            dbListener.onSuccess(mCacheApps);
        }
    }


    /**
     * Updates the memory cache at once and persists a copy of it in the background, so a later
     * change to the list does not reach the write; the listener, if any, runs on the main thread
     * after the write.
     */
    public void saveCacheApps(List<AppEntity> list, DbListener<Boolean> dbListener) {
        mCacheApps = list;
        List<AppEntity> saved = new ArrayList<>(list);
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                getSqliteInstalledAppController().saveCacheApps(saved);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (dbListener != null) {
                    dbListener.onSuccess(true);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Rebuilds the cache in place from the given lists in order; for example, lists of 3 and 5
     * apps give 8 entries. Nothing is written to the database. Because saveCacheApps keeps the
     * caller's own list, clearing here also empties that list.
     */
    public void updateCacheApps(List<AppEntity>... lists){
        if(mCacheApps==null){
            mCacheApps =new ArrayList<>();
        }

        mCacheApps.clear();
        for(List<AppEntity> l : lists) {
            mCacheApps.addAll(l);
        }
        AppLogger.d("updateCacheApps: "+mCacheApps.size());
    }
}
